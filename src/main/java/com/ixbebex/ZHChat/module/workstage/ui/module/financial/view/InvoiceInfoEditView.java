/*
 * Provides a labeled form field for invoice data: a title (with a red asterisk when required), an
 * editable value, a divider and a tip icon that flags errors. XML attributes set the initial text,
 * colors, hints and tip visibility. setValue(value, maxLength, required, setMode) supplies the
 * length limit, the required flag and the baseline that isChanged compares against. A text watcher
 * and isValid both drive the tip icon from the length limit, and tapping the icon shows a toast
 * explaining the problem.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.StringUtils;

public class InvoiceInfoEditView extends LinearLayout {

    private EditText        contentEdit;
    private TextView        titleView;
    private View   lineView;
    private ImageView       tipImage;
    /**
     * Zero means no length limit. Only the four-argument setValue sets it, so the watcher and the
     * length checks stay inactive until then.
     */
    private int             maxLength;
    /**
     * Baseline for isChanged, recorded only when setValue is called with setMode true. While it is
     * null, isChanged reports true even for empty text, because TextUtils.equals("", null) is
     * false.
     */
    private String          originalValue;
    private String          title;
    private boolean         required;

    public InvoiceInfoEditView(Context context) {
        super(context);
        initViews(context);
    }

    public InvoiceInfoEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        // Attributes are read by index into the InvoiceInfoEditView styleable array, so these
        // positions must follow that array's declared order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.ixbebex.ZHChat.R.styleable.InvoiceInfoEditView);
        title = typedArray.getString(8);
        int titleEms = typedArray.getInt(10, 8);
        // This local only controls the asterisk below. The required field used by isValid is set
        // solely by the four-argument setValue.
        boolean required = typedArray.getBoolean(11, false);
        int titleColor = typedArray.getColor(9, getResources().getColor(R.color.color_787878));
        String value = typedArray.getString(0);
        String hint = typedArray.getString(3);
        String errorHint = typedArray.getString(5);
        String emptyErrorHint = typedArray.getString(2);

        // Without its own error hint, the tip toast falls back to the field's hint text.
        if (StringUtils.isEmptyText(errorHint)) {
            errorHint = hint;
        }

        int tipStyle = typedArray.getInt(6, 1);
        int valueColor = typedArray.getColor(1, getResources().getColor(R.color.color_787878));
        boolean showLine = typedArray.getBoolean(7, true);
        String valueErrorLengthHint = typedArray.getString(4);
        typedArray.recycle();

        // title
        SpannableString spannableTitle = new SpannableString(title + (required ? "*" : ""));
        // The red span covers only the appended asterisk. For title "税号" marked required, the text
        // is "税号*" and the span runs from 2 to 3; when not required, the span is empty.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F45B5B"));
        spannableTitle.setSpan(foregroundColorSpan, title.length(), spannableTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableTitle);
        titleView.setEms(titleEms);

        // content view
        contentEdit.setText(value);
        contentEdit.setHint(hint);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // With no limit the watcher leaves the tip alone, so a tip shown by tipStyle 0
                // stays visible while typing.
                if (maxLength == 0) {
                    return;
                }

                // With maxLength 20, typing a 21st character shows the tip, and deleting it hides
                // the tip again; INVISIBLE keeps its space in the layout.
                if (content.length() > maxLength) {
                    tipImage.setVisibility(VISIBLE);
                } else {
                    tipImage.setVisibility(INVISIBLE);
                }
            }
        };
        contentEdit.addTextChangedListener(textWatcher);

        titleView.setTextColor(titleColor);
        contentEdit.setTextColor(valueColor);

        lineView.setVisibility(showLine ? VISIBLE : GONE);

        int visibilityState;
        // tipStyle 0 shows the tip, 1 (the default) reserves its space invisibly, and any other
        // value removes it from layout. Style 3 additionally gets no click handler.
        if (tipStyle == 0) {
            visibilityState = VISIBLE;
        } else if (tipStyle == 1) {
            visibilityState = INVISIBLE;
        } else {
            visibilityState = GONE;
        }
        if (tipStyle == 3) {
            tipImage.setVisibility(GONE);
        } else {
            tipImage.setVisibility(visibilityState);
            // errorHint is copied here because it is reassigned above, and a lambda may only
            // capture effectively final locals.
            String hintString = errorHint;
            tipImage.setOnClickListener(v ->  {
                // A length overflow takes priority over the empty-value message.
                if (maxLength != 0 && getValue().length() > maxLength) {
                    if (!StringUtils.isEmptyText(valueErrorLengthHint)) {
                        CustomToast.showAppToast(valueErrorLengthHint);
                    } else {
                        CustomToast.showAppToast("输入内容超过长度限制");
                    }
                    return;
                }
                if (StringUtils.isEmptyText(contentEdit.getText()) && !StringUtils.isEmptyText(emptyErrorHint)) {
                    CustomToast.showAppToast(emptyErrorHint);
                } else {
                    CustomToast.showAppToast(hintString);
                }
            });
        }
    }

    public EditText getInfoContent() {
        return contentEdit;
    }

    public String getInfoTitle() {
        return title;
    }

    private void initViews(Context context) {
        View rootView = View.inflate(context, R.layout.item_invoice_info_edit, this);
        titleView = rootView.findViewById(R.id.info_title);
        contentEdit = rootView.findViewById(R.id.info_content);
        lineView = rootView.findViewById(R.id.info_view_line);
        tipImage = rootView.findViewById(R.id.info_content_tip);
    }

    public String getValue() {
        return contentEdit.getText().toString();
    }

    public void setKey(String key) {
        // Replaces the title text with no asterisk and leaves the title field untouched.
        titleView.setText(key);
    }

    /**
     * Required fields fail when empty or over the limit, and the tip is hidden when they pass.
     * Optional fields fail only over the limit and leave the tip as it was when they pass. With
     * maxLength 10, a 12-character value fails in both cases.
     */
    public boolean isValid() {
        String value = getValue();
        if (required) { // 必填
            if (StringUtils.isEmptyText(value) || (maxLength > 0 && value.length() > maxLength)) {
                tipImage.setVisibility(VISIBLE);
                return false;
            } else {
                tipImage.setVisibility(INVISIBLE);
            }
        } else if (maxLength > 0 && value.length() > maxLength){
            tipImage.setVisibility(VISIBLE);
            return false;
        }
        return true;
    }

    public boolean isChanged() {
        String value = getValue();
        return !TextUtils.equals(value, originalValue);
    }

    public void setValue(String value) {
        contentEdit.setText(value);
    }

    public void setValue(String value, int maxLength, boolean required, boolean setMode) {
        this.required = required;
        this.maxLength = maxLength;
        if (setMode) {
            // setMode true records this value as the isChanged baseline; false only displays it.
            this.originalValue = value;
        }
        contentEdit.setText(value);
        // title
        if (title == null) {
            title = titleView.getText().toString();
        }
        SpannableString spannableTitle = new SpannableString(title + (required ? "*" : ""));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F45B5B"));
        spannableTitle.setSpan(foregroundColorSpan, title.length(), spannableTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableTitle);
    }

    public void showError() {
        tipImage.setVisibility(VISIBLE);
    }

    public void setLineShow(boolean show) {
        lineView.setVisibility(show ? VISIBLE : GONE);
    }
}
