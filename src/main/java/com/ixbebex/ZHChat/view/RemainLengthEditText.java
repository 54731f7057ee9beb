/*
 * A compound view that inflates a text field and a counter showing how many characters are left
 * out of totalLimit. It caps the length and drops typed newlines. setTotalInputLimit() and
 * setLines() only store values, and setupEditor() is what applies them to the field. The
 * constructors call setupEditor() once through initView() with the defaults of 200 characters and
 * 5 lines, so later changes need another setupEditor() call.
 */
package com.ixbebex.ZHChat.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.ZHChat.R;

public class RemainLengthEditText extends LinearLayout {
    private int totalLimit = 200;
    private int remainCount = 200;

    EditText inputView;
    TextView remainCountView;
    private int lineCount = 5;
    private TextWatcher textWatcher;

    public RemainLengthEditText(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_feedback_edit, this, true);
        inputView = view.findViewById(R.id.inputEditText);
        remainCountView = view.findViewById(R.id.remainTextCount);
        setupEditor();
    }

    public void setupEditor() {
        // The length cap is fixed when the filters are set, so a later setTotalInputLimit() has no
        // effect on it until setupEditor() runs again.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(totalLimit),newlineFilter});
        inputView.setLines(lineCount);

        // Removing the watcher from an earlier call stops repeated setupEditor() calls from
        // stacking listeners; on the first call the field is still null.
        inputView.removeTextChangedListener(textWatcher);
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The expression reduces to totalLimit minus the current length, so with a limit
                // of 200 and 15 characters typed the counter shows 185.
                remainCount = remainCount - (remainCount - (totalLimit - inputView.getText().toString().length()));
                remainCountView.setText("" + remainCount);
            }
        };
        // Shows the stored remainCount right away, before any edit triggers the watcher.
        remainCountView.setText("" + remainCount);
        inputView.removeTextChangedListener(textWatcher);
        inputView.addTextChangedListener(textWatcher);
    }

    // 过滤换行输入
    InputFilter newlineFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Only a source that is exactly "\n" is dropped; pasted text that contains a newline
            // among other characters gets through. Returning null accepts the input as it is.
            if (source.toString().contentEquals("\n"))
                return "";

            return null;
        }
    };

    public EditText getEditText() {
        return inputView;
    }

    public String getText() {
        if (TextUtils.isEmpty(inputView.getText().toString())) {
            return "";
        }
        return inputView.getText().toString();
    }

    /**
     * Only stores the count; setupEditor() applies it to the field.
     */
    public void setLines(int lineCount) {
        this.lineCount = lineCount;
    }

    public void setText(CharSequence charSequence) {
        inputView.setText(charSequence);
    }

    /**
     * Resets the remaining count to the full limit whatever text is already in the field; the new
     * cap on the field takes effect after setupEditor().
     */
    public void setTotalInputLimit(int totalInputLimit) {
        this.totalLimit = totalInputLimit;
        this.remainCount = totalInputLimit;
    }

    public RemainLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RemainLengthEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
