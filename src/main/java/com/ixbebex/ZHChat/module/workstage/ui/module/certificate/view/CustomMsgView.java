/*
 * A labelled field row with a title, an EditText value, optional left and right icons and a
 * divider, all set up from XML attributes. The value starts non-editable and ellipsized, and
 * setEditEnabled or setEnabled switch it to typed input and back. The title can carry a red
 * asterisk to mark the field as required.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.certificate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

public class CustomMsgView extends RelativeLayout {
    private TextView titleView;
    private EditText valueEdit;
    /**
     * Plain title text without the asterisk markup, which setRequired reuses to rebuild the label.
     */
    private String title;
    private ImageView leftIcon;
    private ImageView rightIcon;

    public CustomMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);

    }

    public CustomMsgView(Context context) {
        // This constructor does not inflate the layout, so the child view fields stay null; the
        // other methods rely on the attribute constructor.
        super(context);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = View.inflate(context, R.layout.item_custom_message_view, this);
        // 按 CustomMsgView 样式属性的索引读取
        TypedArray attributes = context.obtainStyledAttributes(attrs, com.ixbebex.ZHChat.R.styleable.CustomMsgView);
        // Attributes are read by position in the CustomMsgView styleable array, so these indices
        // must match its order: 0 max length (default 999), 1 left icon, 2 title, 3 value, 4
        // required (default true), 5 right icon, 6 show line (default true), 7 title width.
        title = attributes.getString(2);
        String value = attributes.getString(3);
        boolean is_required = attributes.getBoolean(4,true);
        int title_width = attributes.getDimensionPixelSize(7, LayoutParams.WRAP_CONTENT);
        boolean is_show_line = attributes.getBoolean(6,true);
        int value_max_length = attributes.getInt(0,999);
        int img_left_icon = attributes.getResourceId(1,0);
        int img_right_icon = attributes.getResourceId(5,0);
        attributes.recycle();

        titleView = view.findViewById(R.id.tv_title);
        valueEdit = view.findViewById(R.id.et_value);
        leftIcon = view.findViewById(R.id.img_left_icon);
        rightIcon = view.findViewById(R.id.img_right_icon);
        View line = view.findViewById(R.id.view_line);

        titleView.setWidth(title_width);
        // setRequired, called just below, replaces this plain text with the HTML label.
        titleView.setText(title);
        valueEdit.setText(value);
        valueEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(value_max_length) });
        // A null key listener blocks typing until editing is enabled.
        valueEdit.setKeyListener(null);
        valueEdit.setEllipsize(TextUtils.TruncateAt.END);
        setRequired(is_required);
        line.setVisibility(is_show_line ? VISIBLE : GONE);

        // A resource id of 0 means no icon was set; the icon is then INVISIBLE rather than GONE,
        // so it still takes up its space.
        if(img_left_icon != 0){
            leftIcon.setVisibility(VISIBLE);
            leftIcon.setImageResource(img_left_icon);
        }else{
            leftIcon.setVisibility(INVISIBLE);
        }

        if(img_right_icon != 0){
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setImageResource(img_right_icon);
        }else{
            rightIcon.setVisibility(INVISIBLE);
        }

    }

    public EditText getEt_value() {
        return valueEdit;
    }

    public ImageView getImg_left_icon() {
        return leftIcon;
    }

    public ImageView getImg_right_icon() {
        return rightIcon;
    }


    public String getMsgValue() {
        return valueEdit.getText().toString();
    }

    public void setEditEnabled(boolean enable) {
        if(enable){
            valueEdit.setEnabled(true);
            valueEdit.setEllipsize(null);
            // Enabling restores typing with a TextKeyListener that does no capitalization and no
            // auto-text, and drops ellipsizing so the full value shows while editing.
            valueEdit.setKeyListener(new TextKeyListener(TextKeyListener.Capitalize.NONE, false));
        }else{
            valueEdit.setEnabled(false);
            valueEdit.setKeyListener(null);
            valueEdit.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
    @Override
    public void setEnabled(boolean enable) {
        if(enable){
            titleView.setEnabled(true);
            valueEdit.setEnabled(true);
            valueEdit.setEllipsize(null);
            valueEdit.setKeyListener(new TextKeyListener(TextKeyListener.Capitalize.NONE, false));
            leftIcon.setEnabled(true);
            rightIcon.setEnabled(true);

        }else{
            titleView.setEnabled(false);
            valueEdit.setEnabled(false);
            valueEdit.setKeyListener(null);
            valueEdit.setEllipsize(TextUtils.TruncateAt.END);
            leftIcon.setEnabled(false);
            rightIcon.setEnabled(false);

        }
    }

    public void setMsgValue(String value) {
        valueEdit.setText(value);
    }
    public void setRequired(boolean is_required) {

        if(is_required){
            // The asterisk is appended as HTML in red #CD3232.
            String t = title + "<font color='#CD3232'>*</font>" ;
            titleView.setText(Html.fromHtml(t));
        }else{
            titleView.setText(Html.fromHtml(title ));
        }
    }
    public void setTitle(String t) {
        // The asterisk is always added, and the title field is not updated, so a later setRequired
        // call rebuilds the label from the earlier title.
        t = t + "<font color='#CD3232'>*</font>" ;
        titleView.setText(Html.fromHtml(t));
    }
}
