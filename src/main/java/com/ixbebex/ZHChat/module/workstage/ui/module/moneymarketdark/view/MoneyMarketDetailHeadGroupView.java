/*
 * Renders the header of a money-market quote detail: the update time, the weighted average rate
 * with its change, and the latest rate with its change. It then hands the same quote to the
 * embedded MoneyMarketDetailHeadView grid. setQuoteInfo picks a direction for each rate by
 * comparing it with its previous value. The weighted direction drives an arrow and a block
 * background; the latest direction drives an arrow and a text colour. Options arrives through
 * setOptions and is read both by attachThemeStyle and by setQuoteInfo when it picks the flat text
 * colour.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.model.MoneyMarketQuoteInfo;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

import java.util.Objects;

public class MoneyMarketDetailHeadGroupView extends RelativeLayout implements ThemeAware {
    private TextView uptimeText;
    private View weightedParent;
    private TextView weightedAveRateText;
    private TextView weightedAveRateDpText;
    private ImageView weightedAveRateDpIcon;

    private TextView latestRateText;
    private TextView latestRateBpText;
    private ImageView latestRateBpIcon;
    private MoneyMarketDetailHeadView weightedListGroup;

    private View detailHeaderParent ;

    private Options options;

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
        LayoutInflater.from(getContext()).inflate(R.layout.money_market_dark_detail_head_group_view, this, true);
        View tagMarketState = findViewById(R.id.open_state);
        detailHeaderParent = findViewById(R.id.detail_header_parent);
        uptimeText = findViewById(R.id.market_uptime);

        weightedParent = findViewById(R.id.money_market_weighted_parent);
        weightedAveRateText = findViewById(R.id.money_market_weighted_ave_rate);
        weightedAveRateDpText = findViewById(R.id.money_market_weighted_ave_rate_dp);
        weightedAveRateDpIcon = findViewById(R.id.money_market_weighted_ave_rate_dp_iv);

        latestRateText = findViewById(R.id.money_market_latest);
        latestRateBpText = findViewById(R.id.money_market_latest_bp);
        latestRateBpIcon = findViewById(R.id.money_market_latest_bp_iv);
        weightedListGroup = findViewById(R.id.money_market_weighted_list_group);

        SkinUtils.skinThemeAware(getContext(), this);

        int radius = DensityUtil2.dpToPx(10.0F);

        // Options is read after the skinThemeAware call; while it is still null, the default-state
        // colour is used for the tag.
        tagMarketState.setBackground(ViewDrawableHelper.createStrokedDrawable(0, radius, 0, (options != null && !options.isDefaultState()) ? Color.parseColor("#5EC0F5") : Color.parseColor("#0089CE")));

        // The fade runs for 300 ms, from 55% to full alpha, matching the 300 ms delay used in
        // setQuoteInfo.
        fadeAnimation.setDuration(300);
    }

    /**
     * One animation instance is shared by both weighted text views. As a field initializer it
     * already exists when initViews sets its duration.
     */
    final Animation fadeAnimation = new AlphaAnimation(0.55f, 1.0f);
    private void fadeIn(TextView view){
        if (view == null){
            return;
        }
        view.setAnimation(fadeAnimation);
        fadeAnimation.start();
    }

    private void setTextOrDash(TextView tv, String source) {
        // Every hyphen is removed, not only a lone placeholder: null or "-" becomes "- -", and
        // "-1.5bp" shows as "1.5bp". The direction is shown by the arrow icon set in setQuoteInfo
        // instead.
        String s = Objects.toString(source, "").replace("-", "");
        if (TextUtils.isEmpty(s)) {
            tv.setText("- -");
        } else {
            tv.setText(s);
        }
    }

    @Override
    public void attachThemeStyle() {
        // The views are bound in initViews, so this guard covers calls made before binding has
        // happened.
        if (uptimeText == null)
            return;

        boolean invertState = options != null && !options.isDefaultState();
        if (!invertState) {
            detailHeaderParent.setBackgroundColor(Color.parseColor("#EAF2F7"));
            uptimeText.setTextColor(Color.parseColor("#49545A"));
        } else {
            detailHeaderParent.setBackgroundColor(Color.parseColor("#1F274B"));
            uptimeText.setTextColor(Color.parseColor("#6C6C7B"));
        }
    }
    public void setQuoteInfo(MoneyMarketQuoteInfo quoteInfo) {
        if (quoteInfo == null)
            return;

        try {
            String updateTime = quoteInfo.getUpdateTime();
            // An empty or "0" time clears the label. Any other value must parse as a long for
            // DateUtils.formatTime; a non-numeric value throws, is caught, and leaves the previous
            // text in place.
            if (TextUtils.isEmpty(updateTime) || "0".equals(updateTime)) {
                if (uptimeText != null) {
                    uptimeText.setText("");
                }
            } else {
                if (uptimeText != null) {
                    long updateAt = Long.parseLong(updateTime);
                    uptimeText.setText(DateUtils.formatTime(updateAt, "yyyy-MM-dd HH:mm"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String open1 = "3";     // 1涨 2跌 3平
        String open2 = "3";     // 1涨 2跌 3平
        // 加权平均利率与前加权平均利率比较大小，决定是红还是绿
        if (TextUtils.isEmpty(quoteInfo.getWeighted()) || TextUtils.isEmpty(quoteInfo.getPreWeightedAveRate()) || TextUtils.isEmpty(quoteInfo.getWeightedChange())) {
            open1 = "3";
        } else {
            // All three fields must be present, but the change value is only checked, never
            // compared. For example, weighted 1.85 against previous 1.80 gives va 0.05 and so "1".
            // A parse failure leaves open1 at "3".
            try {
                double weighted = Double.parseDouble(quoteInfo.getWeighted());
                double preWeightedAveRate = Double.parseDouble(quoteInfo.getPreWeightedAveRate());
                double va = weighted - preWeightedAveRate;
                if (va>0){
                    open1 = "1";
                }else if (va<0){
                    open1 = "2";
                }else {
                    open1 = "3";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.equals(open1,"1")) {
            weightedAveRateDpIcon.setImageResource(R.mipmap.icon_triangle_white_up);
            weightedParent.setBackgroundColor(getContext().getResources().getColor(R.color.color_FE2F3E));
        } else if(TextUtils.equals(open1,"2")){
            weightedAveRateDpIcon.setImageResource(R.mipmap.icon_triangle_white_down);
            weightedParent.setBackgroundColor(getContext().getResources().getColor(R.color.color_34C451));
        }else {
            weightedAveRateDpIcon.setImageDrawable(null);
            weightedParent.setBackgroundColor(getContext().getResources().getColor(R.color.color_8087B3));
        }
        // The texts are blanked and the icon hidden now, then refilled after 300 ms with the fade,
        // so each update visibly reappears. open1 is reused to hold the empty string.
        open1 = "";
        weightedAveRateDpIcon.setVisibility(INVISIBLE);

        weightedAveRateText.setText(open1);
        weightedAveRateDpText.setText(open1);

        // Each call posts its own runnable over the captured quoteInfo. Earlier pending runnables
        // are not cancelled, so rapid updates run in post order and the last one to run wins.
        weightedAveRateText.postDelayed(()->{
            weightedAveRateDpIcon.setVisibility(VISIBLE);

            String weighted = TextUtils.isEmpty(quoteInfo.getWeighted()) ? "" : quoteInfo.getWeighted();
            setTextOrDash(weightedAveRateText, weighted);
            fadeIn(weightedAveRateText);

            // The "bp" suffix is added before the hyphen strip, so "-2.5" shows as "2.5bp". An
            // empty change shows "- -".
            String weightedChange = TextUtils.isEmpty(quoteInfo.getWeightedChange()) ? "" : String.format("%sbp", quoteInfo.getWeightedChange());
            setTextOrDash(weightedAveRateDpText, weightedChange);
            fadeIn(weightedAveRateDpText);

        },300);

        // 最新价与前收盘价比较大小，决定是红还是绿
        if (TextUtils.isEmpty(quoteInfo.getLatestRate()) || TextUtils.isEmpty(quoteInfo.getPreClosingRate()) ||
                TextUtils.isEmpty(quoteInfo.getLatestRateChange())) {
            open2 = "3";
        } else {
            // The same three-field presence rule applies. Unlike the weighted block, a zero
            // difference simply leaves open2 at its initial "3".
            try {
                double latestRate = Double.parseDouble(quoteInfo.getLatestRate());
                double preClosingRate = Double.parseDouble(quoteInfo.getPreClosingRate());
                double va = latestRate - preClosingRate;
                if (va>0){
                    open2 = "1";
                }else if (va<0){
                    open2 = "2";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.equals(open2,"1")) {
            latestRateBpIcon.setImageResource(R.mipmap.icon_triangle_red);
            latestRateBpText.setTextColor(getContext().getResources().getColor(R.color.color_FE2F3E));
        } else if(TextUtils.equals(open2,"2")){
            latestRateBpIcon.setImageResource(R.mipmap.icon_triangle_green);
            latestRateBpText.setTextColor(getContext().getResources().getColor(R.color.color_34C451));
        }else {
            latestRateBpIcon.setImageDrawable(null);
            // 跟随白天黑夜模式
            if (options != null && !options.isDefaultState()) {
                latestRateBpText.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                latestRateBpText.setTextColor(getContext().getResources().getColor(R.color.color_323435));
            }
        }

        setTextOrDash(latestRateText, quoteInfo.getLatestRate());

        // open1 is reused here to hold the latest change text; for example, "1.2" becomes "1.2bp".
        open1 = TextUtils.isEmpty(quoteInfo.getLatestRateChange()) ? "" : String.format("%sbp", quoteInfo.getLatestRateChange());
        setTextOrDash(latestRateBpText, open1);

        // The secondary grid receives the same quote object, unmodified.
        weightedListGroup.bindQuote(quoteInfo);
    }

    @Override
    public void setOptions(Options options) {
        // Only stores the options; nothing is recoloured until attachThemeStyle or setQuoteInfo
        // runs.
        this.options = options;
    }

}
