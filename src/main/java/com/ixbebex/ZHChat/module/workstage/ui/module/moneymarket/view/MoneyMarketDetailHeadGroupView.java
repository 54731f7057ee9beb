/*
 * Inflates the detail header layout into this RelativeLayout and keeps references to the two
 * weighted-average rate text views. All constructors chain to the three-argument one, so initViews
 * runs once per instance. The fade animation, from 0.55 to full opacity over 300 ms, is configured
 * here but not started.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbebex.ZHChat.R;

public class MoneyMarketDetailHeadGroupView extends RelativeLayout {

    TextView rateView, rateDpView;
    final Animation fadeAnimation = new AlphaAnimation(0.55f, 1.0f);

    public MoneyMarketDetailHeadGroupView(Context context) {
        this(context, null);
    }

    public MoneyMarketDetailHeadGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoneyMarketDetailHeadGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.money_market_detail_head_group_view, this, true);
        rateView = view.findViewById(R.id.money_market_weighted_ave_rate);
        rateDpView = view.findViewById(R.id.money_market_weighted_ave_rate_dp);
        fadeAnimation.setDuration(300);
    }


}
