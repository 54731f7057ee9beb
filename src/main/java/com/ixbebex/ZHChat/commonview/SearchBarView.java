package com.ixbebex.ZHChat.commonview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.ixbebex.ZHChat.common.OnSucceedListener;

/**
 * Search input. The input listener gets the text once typing has paused for the set time (300 ms
 * unless changed); the search listener runs when the keyboard's search key is pressed.
 */
public class SearchBarView extends AppCompatEditText {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int frequenceDuring = 300;
    private OnSucceedListener inputChangeListener;
    private OnClickListener searchClickListener;

    private final Runnable notifyInput = new Runnable() {
        @Override
        public void run() {
            if (inputChangeListener != null) {
                Editable text = getText();
                inputChangeListener.onSucceed(text == null ? "" : text.toString());
            }
        }
    };

    public SearchBarView(Context context) {
        this(context, null);
    }

    public SearchBarView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(notifyInput);
                if (inputChangeListener != null) {
                    handler.postDelayed(notifyInput, frequenceDuring);
                }
            }
        });
        setOnEditorActionListener(null);
    }

    @Override
    public void setOnEditorActionListener(final OnEditorActionListener listener) {
        super.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (listener != null && listener.onEditorAction(v, actionId, event)) {
                    return true;
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH && searchClickListener != null) {
                    searchClickListener.onClick(v);
                    return true;
                }
                return false;
            }
        });
    }

    /** Pause, in milliseconds, after the last keystroke before the input listener runs. */
    public void setFreqeuence_during(int during) {
        this.frequenceDuring = during;
    }

    public void setOnInputChangeListener(OnSucceedListener listener) {
        this.inputChangeListener = listener;
    }

    public void setOnSearchClickListener(OnClickListener listener) {
        this.searchClickListener = listener;
    }

    public void clearText() {
        setText("");
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(notifyInput);
        super.onDetachedFromWindow();
    }
}
