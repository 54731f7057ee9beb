/*
 * An EditText that shows a clear icon in its right compound slot while focused and non-empty, and
 * empties itself when that icon area is tapped. init registers the view as its own touch, focus
 * and text listener. The public setters are overridden to store outside listeners, which are
 * called after the view's own handling. An optional emptyDrawable takes the right slot whenever
 * the clear icon is hidden or the text becomes empty, and touches on it go to the outside listener
 * instead of clearing.
 */
package com.ixbebex.ZHChat.view;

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

public class ClearableEditText extends AppCompatEditText implements View.OnTouchListener,
        View.OnFocusChangeListener, TextWatcher {

    private View.OnFocusChangeListener focusListener;
    private View.OnTouchListener touchListener;
    private Drawable clearDrawable;
    private Drawable emptyDrawable;
    private OnClearListener clearListener;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Compound drawables come as left, top, right, bottom, so a right drawable set in XML
        // becomes the clear icon; otherwise the mipmap is used.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.mipmap.ic_clear_text);
        }
        // Bounds are needed because setCompoundDrawables draws with each drawable's existing
        // bounds.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // The super calls install this view as the real listener, because the overridden setters
        // only store an outside listener.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // On gaining focus the icon shows only if text is present.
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
        // The icon follows the text only while focused, so text set from code without focus leaves
        // it hidden.
        if (isFocused()) {
            setClearIconVisible(!TextUtils.isEmpty(s));
        }
        if (TextUtils.isEmpty(getText().toString()) && emptyDrawable != null) {
            setCompoundDrawables(getCompoundDrawables()[0] , getCompoundDrawables()[1] , emptyDrawable ,
                    getCompoundDrawables()[3] );
        }
        super.onTextChanged(s, start, before, count);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the clear icon reacts. When the slot is empty or holds emptyDrawable, the event
        // falls through to the outside listener.
        if (getCompoundDrawables()[2] != null && getCompoundDrawables()[2] != emptyDrawable) {
            // The hit zone is a strip of icon width inside the right padding. For example, width
            // 600, paddingRight 20 and icon width 48 give x > 532.
            boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth());
            if (touchable) {
                // Text is cleared only on release, but down and move events in the zone are still
                // consumed so the outside listener never sees them.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    requestFocus();
                    // setText("") runs onTextChanged, which hides the icon now that focus was
                    // requested.
                    setText("");
                    if (clearListener != null) {
                        clearListener.onClear();
                    }
                    if (emptyDrawable != null) {
                        setCompoundDrawables(getCompoundDrawables()[0] , getCompoundDrawables()[1] , emptyDrawable ,
                                getCompoundDrawables()[3] );
                    }
                }
                return true;
            }
        }

        if (touchListener != null) {
            return touchListener.onTouch(v, event);
        }
        return false;
    }

    /**
     * The right slot is first set to the icon or null. When hiding, emptyDrawable then replaces
     * null if one was given.
     */
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
                getCompoundDrawables()[3]);
        if (!visible && emptyDrawable != null) {
            setCompoundDrawables(getCompoundDrawables()[0] , getCompoundDrawables()[1] , emptyDrawable ,
                            getCompoundDrawables()[3] );
        }
    }

    public void setEmptyDrawable(Drawable drawable) {
        emptyDrawable = drawable;
    }

    public void setListener(OnClearListener listener) {
        this.clearListener = listener;
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        this.focusListener = listener;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface OnClearListener {
        void onClear();
    }
}
