/*
 * A label showing one text over a tinted background from item_sub_state_stamp. The XML constructor
 * takes the text from the bond_state styleable at index 1, tints the background color_FFE7C3 at
 * alpha 60 and colours the text color_6F4912. setStateColor later retints both from one colour
 * resource.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BoldTextView;

/**
 * 子状态
 */
public class SubStateView extends LinearLayout {
    private BoldTextView stateText;
    private LinearLayout stateContainer;

    public SubStateView(Context context) {
        super(context);
    }

    public SubStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.bond_state);
        String stateStr = ta.getString(1);


        // mutate() keeps the alpha change from reaching other views that share this background;
        // the cast requires the background to be a GradientDrawable.
        stateContainer.getBackground().mutate().setAlpha(60);
        ((GradientDrawable)stateContainer.getBackground()).setColor(getResources().getColor(R.color.color_FFE7C3));

        ta.recycle();

        stateText.setText(stateStr);
        stateText.setTextColor(getResources().getColor(R.color.color_6F4912));
        // The minimum width is in pixels, not dp.
        stateContainer.setMinimumWidth(100);

    }

    private void initView(final Context context) {
        final View view = inflate(context, R.layout.item_sub_state_stamp, this);
        stateText = view.findViewById(R.id.tv_state);
        stateContainer = view.findViewById(R.id.ll_state);
    }

    /**
     * Takes a colour resource id; the background alpha drops to 10.
     */
    public void setStateColor(int color) {
        stateContainer.getBackground().mutate().setAlpha(10);
        ((GradientDrawable)stateContainer.getBackground()).setColor(getResources().getColor(color));
        stateText.setTextColor(getResources().getColor(color));
    }

    public void setText(String text) {
        stateText.setText(text);
    }



}
