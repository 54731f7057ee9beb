/*
 * A text field that shows a clear icon in its right compound-drawable slot while it has focus and
 * holds text. A tap over that icon clears the text and notifies a ClearListener. When the icon is
 * hidden, the slot shows emptyDrawable if one is set, otherwise nothing. The view registers itself
 * as its own touch, focus and text listener. The public touch and focus setters only store outside
 * listeners, which are called after the internal handling.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import cn.com.chinamoney.ideal.rmb.R;

public class ClearableSearchBarEditText extends AppCompatEditText implements
        View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {

    /**
     * clearIcon is the drawable a tap clears on; emptyDrawable is shown in its place while it is
     * hidden.
     */
    private android.graphics.drawable.Drawable clearIcon;
    private android.graphics.drawable.Drawable emptyDrawable;

    private OnFocusChangeListener focusListener;
    private OnTouchListener touchListener;
    private ClearListener listener;

    public interface ClearListener {
        void onClear();
    }

    public ClearableSearchBarEditText(Context context) {
        super(context);
        initView();
    }


    public ClearableSearchBarEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ClearableSearchBarEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Index 2 of getCompoundDrawables is the right drawable. A right drawable declared in the
        // layout becomes both the clear icon and emptyDrawable. onTouch ignores a slot holding
        // emptyDrawable, so tapping it does not clear the text until setEmptyDrawable supplies a
        // different drawable.
        clearIcon = getCompoundDrawables()[2];
        emptyDrawable = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.mipmap.ic_clear_text);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without these the icon
        // would have zero size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // super is called because this class's own setters only store outside listeners.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // On gaining focus, the icon follows the current text.
            setClearIconVisible(!TextUtils.isEmpty(getText()));
        } else {
            setClearIconVisible(false);
        }

        if (focusListener != null) {
            focusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Visibility changes only while focused, so text set in code on an unfocused field keeps
        // the icon hidden.
        if (isFocused()) {
            setClearIconVisible(!TextUtils.isEmpty(s));
        }
        if (TextUtils.isEmpty(getText().toString())&&emptyDrawable!=null){
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                    emptyDrawable, getCompoundDrawables()[3]);
        }
        super.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (getCompoundDrawables()[2] != null&&getCompoundDrawables()[2]!=emptyDrawable) {
            // The hit area is the horizontal strip from the icon's left edge to the view's right
            // border, padding included.
            boolean touchable = motionEvent.getX() > (getWidth()
                    - getPaddingRight() - clearIcon.getIntrinsicWidth());

            if (touchable) {
                // Text is cleared only on ACTION_UP, but every event in the area returns true, so
                // down and move events are consumed too and never reach the outside touch
                // listener.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Focus is requested first, so the onTextChanged call triggered by setText
                    // sees the field as focused and hides the icon for the now empty text.
                    requestFocus();
                    setText("");
                    if (listener != null) {
                        listener.onClear();
                    }
                    if (emptyDrawable!=null){
                        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                                emptyDrawable, getCompoundDrawables()[3]);
                    }
                }
                return true;
            }
        }

        if (touchListener != null) {
            return touchListener.onTouch(view, motionEvent);
        }

        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void setClearIconVisible(boolean visible) {
        android.graphics.drawable.Drawable x = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                x, getCompoundDrawables()[3]);
        // A hidden icon is replaced by emptyDrawable when one is set, so the slot is left empty
        // only without one.
        if (!visible&&emptyDrawable!=null){

            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                    emptyDrawable, getCompoundDrawables()[3]);
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setListener(ClearListener listener) {
        this.listener = listener;
    }

    public void setEmptyDrawable(android.graphics.drawable.Drawable emptyDrawable) {
        this.emptyDrawable = emptyDrawable;
    }
}
