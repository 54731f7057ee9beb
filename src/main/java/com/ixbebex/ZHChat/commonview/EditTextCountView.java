/*
 * Compound input view: it inflates a layout holding an EditText, a counter TextView and a parent
 * container, then configures them from styled attributes. After every edit, a TextWatcher cuts the
 * text back to maxCount characters and shows the current length as "length/max". The container
 * carries the normal background and swaps to the error background when validateNotEmpty finds
 * blank text. It swaps back once text is typed. Tapping the container focuses the EditText only
 * while it is focusable.
 */
package com.ixbebex.ZHChat.commonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;


/**
 * Desc: 带有字数统计的输入框，不是激活状态不能编辑edittext
 */
public class EditTextCountView extends LinearLayout {

    private EditText editText;
    private TextView countView;
    private View editParent;
    // 最大的限制数
    private int maxCount;
    // html设置
    private boolean hintHtmlEnabled = false;
    private boolean htmlEnabled = false;

    // 背景
    private Drawable normalBackground;
    private Drawable errorTipBackground;//设置错误的背景


    public EditTextCountView(Context context) {
        this(context, null);
    }

    public EditTextCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children must exist before the setters below run, since those write straight to
        // editText, countView and editParent.
        initViews();

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EditTextCountView);
        // Goes through the overridden setBackground, so it lands on the container and is kept as
        // normalBackground.
        setBackground(array.getDrawable(0));
        setErrorTipBackground(array.getDrawable(1));
        // 最大的数量限制
        setMaxCount(array.getInt(2, 200));
        setTextColor(array.getInt(5, context.getResources().getColor(R.color.base_text_light_color)));
        setTextSize(array.getInt(11, 16));
        // The HTML flags are read before text and hint, so setText and setHintText already see
        // them.
        setHtmlEnabled(array.getBoolean(9, false));
        setHintHtmlEnabled(array.getBoolean(7, false));
        // setText fires the watcher, which trims to the maxCount set above and updates the
        // counter.
        setText(array.getString(10));
        setHintText(array.getString(8));
        setStatTextColor(array.getInt(3, context.getResources().getColor(R.color.base_text_light_color)));
        setStatTextSize(array.getInt(4, 16));
        array.recycle();
    }

    // 初始化子view
    private void initViews() {
        // 创建的xml文件
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_edit_text_count, this);
        editText = (EditText) view.findViewById(R.id.edit_text);
        countView = (TextView) view.findViewById(R.id.text_count);
        editParent = view.findViewById(R.id.edit_parent);

        editText.addTextChangedListener(textWatcher);
        editParent.setOnClickListener(v -> {
            if(editText.isFocusable()){
                editText.requestFocus();
            }
        });
    }

    /**
     * 验证不能为空， 空设置好背景颜色
     */
    public boolean validateNotEmpty() {
        // Returns true when the trimmed text is empty, which is when the check fails, and only
        // then shows the error background.
        if (getText().trim().length() == 0) {
            if (null != errorTipBackground) {
                editParent.setBackground(errorTipBackground);

            }
            return true;

        }
        return false;
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Field initializers run before the constructor body, so this watcher exists when initViews
     * registers it.
     */
    TextWatcher textWatcher = new TextWatcher() {

        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // 获取编辑后的字数
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            // 先去掉监听器，否则会出现栈溢出
            editText.removeTextChangedListener(textWatcher);

            // Deletes one character before the cursor per pass until the count fits: with maxCount
            // 5, "abcdef" and the cursor at 6, it removes index 5 and leaves "abcde". A cursor at
            // 0 is first moved to the end, so trimming then works from the tail.
            while (countChars(editable.toString()) > maxCount) {
                if (selectionStart <= 0) {
                    selectionStart = selectionEnd = editable.length();
                }
                // With a selection, the first pass deletes the selected range together with the
                // character before it.
                editable.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }
            // Re-registered only after trimming, so the deletes above do not call back into this
            // method.
            editText.addTextChangedListener(textWatcher);

            // The expression equals textLength(): maxCount 200 and 12 characters give 200 − 188 =
            // 12, shown as "12/200".
            setStatText((int) (maxCount - (maxCount - textLength())));
            // Reference comparison: only a container still showing errorTipBackground goes back to
            // normalBackground, which may be null.
            if (textLength() > 0 && editParent.getBackground() == errorTipBackground) {
                editParent.setBackground(normalBackground);
            }
        }

        private long textLength() {
            return countChars(editText.getText().toString());
        }

        /**
         * 计算字符数
         */
        long countChars(CharSequence v) {
            // Every char adds 1, so the result equals v.length(); a character outside the Basic
            // Multilingual Plane takes two chars and counts 2.
            double count = 0.0;
            for (int i = 0; i < v.length(); i++) {
                char c = v.charAt(i);
                // ASCLL中可见字符的值都是大于0的
                double n = c > 0 ? 1 : 1;
                count += n;
            }
            return Math.round(count);
        }
    };

    // 设置正常的背景
    @Override
    public void setBackground(Drawable background) {
        // Calls made before initViews assigns editParent, such as any from the superclass
        // constructor, go to the layout itself.
        if (null == editParent) {
            super.setBackground(background);
            return;
        }
        normalBackground = background;
        // A null background is stored as normalBackground but leaves the container's current
        // background in place.
        if (null != background) {
            editParent.setBackground(background);
        }
    }

    public void setErrorTipBackground(Drawable background) {
        errorTipBackground = background;
    }

    public void setHintHtmlEnabled(boolean enabled) {
        hintHtmlEnabled = enabled;
    }

    public void setHintText(String text) {
        // A null text, as from an absent attribute, leaves the current hint unchanged.
        if (null != text) {
            if (hintHtmlEnabled) {
                editText.setHint(Html.fromHtml(text));
            } else {
                editText.setHint(text);
            }
        }
    }

    public void setHintTextColor(int color) {
        editText.setHintTextColor(color);
    }

    public void setHtmlEnabled(boolean enabled) {
        htmlEnabled = enabled;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        // The counter is then reset to "0/max" whatever text is present; the next edit brings it
        // up to date.
        editText.setMaxEms(maxCount);
        // 显示
        setStatText(0);
    }

    public void setStatText(int text) {
        String format = String.format("%s/%s", text, maxCount);
        countView.setText(format);
    }

    public void setStatTextColor(int color) {
        countView.setTextColor(color);
    }

    public void setStatTextSize(int textSize) {
        // Size is in dp; the constructor reads it as an int with 16 as fallback.
        countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    public void setText(String text) {
        // A null text, as from an absent attribute, keeps the current text and does not fire the
        // watcher.
        if (null != text) {
            if (htmlEnabled) {
                editText.setText(Html.fromHtml(text));
            } else {
                editText.setText(text);
            }
        }
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    public void setTextSize(int textSize) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

}
