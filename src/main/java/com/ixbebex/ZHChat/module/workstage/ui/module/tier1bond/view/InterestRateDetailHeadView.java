/*
 * Inflates custom_interest_rate_detail_head into itself only when constructed with an
 * AttributeSet, as from XML; built with just a Context it stays an empty LinearLayout.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.com.chinamoney.ideal.rmb.R;

/**
 * 用于展示利率详情的header
 */
public class InterestRateDetailHeadView extends LinearLayout {



    public InterestRateDetailHeadView(Context context) {
        super(context);

    }


    public InterestRateDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    private void initView(final Context context) {
        inflate(context, R.layout.custom_interest_rate_detail_head, this);

    }
}
