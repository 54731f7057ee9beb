/*
 * A row with a title, a content text and an optional drop-down image, inflated from a layout into
 * this view. The two-argument constructor copies XML attributes into fields before initView, which
 * finds the child views and applies those fields once. The other constructors leave the fields at
 * false, 0 or null, so the layout's own styling stays. After that, the public setters change the
 * child views directly, and each one ignores an empty string or a zero value.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

public class BondCalculatorInfoItemView extends RelativeLayout {
    private TextView titleView;
    private TextView contentView;
    private ImageView dropDownImg;
    private Context context;

    /**
     * Only the apply methods read these fields, during initView, so changing them afterwards does
     * not restyle the views.
     */
    String title;
    Boolean titleBold = false;
    int titleColor;
    int titleSize;
    String content;
    Boolean contentBold = false;
    int contentColor;
    int contentSize;
    Boolean showRightImg = false;

    public BondCalculatorInfoItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BondCalculatorInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Only this constructor reads attributes, the others keep the defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.ixbebex.ZHChat.R.styleable.bond_calculator);
        title = typedArray.getString(com.ixbebex.ZHChat.R.styleable.bond_calculator_bond_calculator_i_title);
        titleBold = typedArray.getBoolean(com.ixbebex.ZHChat.R.styleable.bond_calculator_bond_calculator_g_titleBold, false);
        titleColor = typedArray.getColor(com.ixbebex.ZHChat.R.styleable.bond_calculator_bond_calculator_f_titleColor, 0);
        titleSize = typedArray.getColor(com.ixbebex.ZHChat.R.styleable.bond_calculator_bond_calculator_h_titleSize, 0);
        content = typedArray.getString(com.ixbebex.ZHChat.R.styleable.bond_calculator_bond_calculator_d_content);
        contentBold = typedArray.getBoolean(com.ixbebex.ZHChat.R.styleable.bond_calculator_bond_calculator_b_contentBold, false);
        contentColor = typedArray.getColor(com.ixbebex.ZHChat.R.styleable.bond_calculator_bond_calculator_a_contentColor, 0);
        contentSize = typedArray.getColor(com.ixbebex.ZHChat.R.styleable.bond_calculator_bond_calculator_c_contentSize, 0);
        showRightImg = typedArray.getBoolean(com.ixbebex.ZHChat.R.styleable.bond_calculator_bond_calculator_e_showRightImg, false);
        // The array is recycled only after every attribute is read, and before initView, which
        // needs the fields already filled.
        typedArray.recycle();
        initView();
    }

    public BondCalculatorInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Attaching to this view makes the layout's children its own, so the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.view_calculator_info_item, this, true);
        RelativeLayout rootLayout = findViewById(R.id.root_layout);
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        dropDownImg = findViewById(R.id.drop_down_img);

        //初始化样式
        applyTitleStyle();
        applyContentStyle();
    }

    private void applyContentStyle() {
        if (contentBold) {
            contentView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // Zero is the default of the attribute reads and means not set, so the value from the
        // layout stays.
        if (contentSize != 0) {
            contentView.setTextSize(contentSize);
        }

        if (contentColor != 0) {
            contentView.setTextColor(contentColor);
        }

        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }

        // Visibility is always set here, so with no attribute the image is GONE and takes no
        // space.
        if (showRightImg) {
            dropDownImg.setVisibility(VISIBLE);
        } else {
            dropDownImg.setVisibility(GONE);
        }
    }

    private void applyTitleStyle() {
        if (titleBold) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (titleSize != 0) {
            titleView.setTextSize(titleSize);
        }

        if (titleColor != 0) {
            titleView.setTextColor(titleColor);
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * 获取中间内容，为空时返回"--"
     */
    public String getCenter() {
        String content = (String) contentView.getText();
        if (TextUtils.isEmpty(content)) {
            return "--";
        }
        return content;
    }

    public TextView getCenterView() {
        return contentView;
    }

    public void setCenter(String num) {
        // A null or empty string is ignored, so this cannot clear the text and the old value
        // stays.
        if (!TextUtils.isEmpty(num)) {
            contentView.setText(num);
        }
    }

    /**
     * A nonzero color is applied and a nonzero Bool makes the text bold. Zero leaves each one
     * unchanged, so bold cannot be turned off here.
     */
    public void setCenterColor(int colorWithWitchToChange, int Bool) {
        if (colorWithWitchToChange != 0) {
            contentView.setTextColor(colorWithWitchToChange);
        }
        if (Bool != 0) {
            contentView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    public void setCenterSize(Float widthWitchToChange) {
        // The Float is unboxed for the compare. setTextSize(float) takes scaled pixels, and zero
        // keeps the current size.
        if (widthWitchToChange != 0) {
            contentView.setTextSize(widthWitchToChange);
        }
    }

    public void setShowRightImg(Boolean show) {
        if (show) {
            dropDownImg.setVisibility(VISIBLE);
        } else {
            dropDownImg.setVisibility(GONE);
        }
    }

    public void setTitle(String num) {
        if (!TextUtils.isEmpty(num)) {
            titleView.setText(num);
        }
    }

    /**
     * Same rules as setCenterColor, applied to the title.
     */
    public void setTitleColor(int colorWithWitchToChange, int Bool) {
        if (colorWithWitchToChange != 0) {
            titleView.setTextColor(colorWithWitchToChange);
        }
        if (Bool != 0) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    public void setTitleSize(Float widthWitchToChange) {
        if (widthWitchToChange != 0) {
            titleView.setTextSize(widthWitchToChange);
        }
    }

    /**
     * Only the image gets the listener, so taps on the rest of the row are not handled here.
     */
    public void setdRopDownListener(View.OnClickListener onClickListener){
        dropDownImg.setOnClickListener(onClickListener);
    }
}
