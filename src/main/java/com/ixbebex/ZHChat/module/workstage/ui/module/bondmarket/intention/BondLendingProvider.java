/*
 * Binds one row of a lending-market list. bindItem casts the entity to BondMarketLending, writes
 * the rate, change, weighted value and deal amount texts, and then styles two cells by direction.
 * bindLatestPrice colors the latest-rate cell from the sign of the rate change. applyBidStyle
 * colors the weighted cell from a status string that bindItem derives from the weighted change.
 * Change values are shown without their minus sign, so direction is carried only by the cell color
 * and the up or down arrow.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.intention;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondMarketLending;
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE;

import java.util.Objects;

public class BondLendingProvider extends BondItemRenderer {

    public BondLendingProvider(int type) {
        super(type);
    }

    @Override
    public void bindItem(Context context, BaseQuickAdapter adapter, BaseViewHolder helper, MultiItemEntity data, THEMESTYLE themestyle) {
        // The cast requires that this renderer only receives BondMarketLending entities; any other
        // MultiItemEntity throws ClassCastException here.
        BondMarketLending item = (BondMarketLending) data;
        helper.setText(R.id.trade_type_code, quoteHelper.formatText(item.getTradeTypeCode()));
        helper.setText(R.id.bond_market_latest, formatPrice(item.getLatestRate()));
        // Objects.toString turns a null change into "" before replace, so null does not throw.
        // Stripping "-" makes "-1.25" display as "1.25", and bindLatestPrice's arrow and color
        // carry the sign.
        helper.setText(R.id.bond_market_change_point, quoteHelper.formatText(Objects.toString(item.getLatestRateChange(), "").replace("-", "")));
        helper.setText(R.id.bond_market_bid, formatPrice(item.getWeighted()));
        helper.setText(R.id.bond_market_bid_vol, quoteHelper.formatText(Objects.toString(item.getWeightedChange(), "").replace("-", "")));
        // In this row type the bond_market_ofr_vol view shows the total deal amount.
        helper.setText(R.id.bond_market_ofr_vol, quoteHelper.formatText(item.getTotalDealAmount()));

        // Runs after the texts are set and changes only colors, arrow visibility and backgrounds,
        // never the text values.
        bindLatestPrice(context, helper, item.getLatestRateChange(), themestyle);

        ImageView bondLatest = helper.getView(R.id.bond_latest);
        // The marker is hidden only when both the latest rate and its change are empty. INVISIBLE,
        // unlike GONE, keeps the view's layout space.
        if (TextUtils.isEmpty(item.getLatestRate()) && TextUtils.isEmpty(item.getLatestRateChange())) {
            bondLatest.setVisibility(View.INVISIBLE);
        } else {
            bondLatest.setVisibility(View.VISIBLE);
        }
        //移除最近成交高亮
        if (quoteHelper.getReceivedIds(displayType).contains(item.getTradeTypeCode())) {
            quoteHelper.getReceivedIds(displayType).remove(item.getTradeTypeCode());
        }

        // "3" is the neutral default and stays when either weighted field is empty or the change
        // cannot be parsed. For example, "0.25" gives "1", "-0.10" gives "2", and both "0" and
        // "abc" leave "3".
        String status = "3";
        //加权和涨跌，给新添加的数据刷上颜色
        if (!TextUtils.isEmpty(item.getWeightedChange()) && !TextUtils.isEmpty(item.getWeighted())) {
            try {
                double change = Double.parseDouble(item.getWeightedChange());
                if (change > 0.00d) {
                    status = "1";
                } else if (change < 0.00d) {
                    status = "2";
                } else {
                    status = "3";
                }
            } catch (Exception e) {
                // A parse failure is only logged, and status keeps its neutral value.
                e.printStackTrace();
            }
        }
        applyBidStyle(context, status, helper, themestyle);
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    //绑定最近成交颜色变化
    @Override
    public void bindLatestPrice(Context context, BaseViewHolder holder, String changepoint, THEMESTYLE themeStyle) {
        View bondMarketDeal = holder.getView(R.id.bond_market_deal_parent);
        TextView bondMarketLatest = holder.getView(R.id.bond_market_latest);
        TextView bondMarketChangePoint = holder.getView(R.id.bond_market_change_point);
        ImageView bondMarketChange = holder.getView(R.id.bond_market_change);
        ImageView bondLatest = holder.getView(R.id.bond_latest);
        // change stays 0.0 for a null, empty or unparsable changepoint, which falls into the
        // neutral last branch. For example, "-0.5" picks the green background with the down arrow,
        // and "0.5" picks the red background with the up arrow.
        double change = 0.0;
        if (!TextUtils.isEmpty(changepoint)) {
            try {
                change = Double.parseDouble(changepoint);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (change < 0) { //跌
            bondMarketDeal.setBackgroundColor(context.getResources().getColor(R.color.color_34C451));
            bondMarketLatest.setTextColor(context.getResources().getColor(R.color.white));
            bondMarketChangePoint.setTextColor(context.getResources().getColor(R.color.white));
            bondMarketChange.setVisibility(View.VISIBLE);
            bondMarketChange.setImageResource(R.mipmap.icon_triangle_white_down);
            bondLatest.setBackgroundResource(R.drawable.bg_r2_5_solide_34c451);
        } else if (change > 0) { //涨
            bondMarketDeal.setBackgroundColor(context.getResources().getColor(R.color.color_FE2F3E));
            bondMarketLatest.setTextColor(context.getResources().getColor(R.color.white));
            bondMarketChangePoint.setTextColor(context.getResources().getColor(R.color.white));
            bondMarketChange.setVisibility(View.VISIBLE);
            bondMarketChange.setImageResource(R.mipmap.icon_triangle_white_up);
            bondLatest.setBackgroundResource(R.drawable.bg_r2_5_solide_fe2f3e);
        } else {
            // The neutral branch resets every view the other branches touch (background, both text
            // colors, arrow and marker drawable), so a recycled row keeps no earlier colors. Text
            // is color_323435 for STYLE_DEFAULT and white for any other theme.
            bondMarketDeal.setBackground(null);
            if (themeStyle == THEMESTYLE.STYLE_DEFAULT) {
                bondMarketLatest.setTextColor(context.getResources().getColor(R.color.color_323435));
                bondMarketChangePoint.setTextColor(context.getResources().getColor(R.color.color_323435));
            } else {
                bondMarketLatest.setTextColor(context.getResources().getColor(R.color.white));
                bondMarketChangePoint.setTextColor(context.getResources().getColor(R.color.white));
            }
            bondMarketChange.setVisibility(View.GONE);
            bondLatest.setBackgroundResource(R.drawable.bg_r2_5_solide_abafc1);
        }
    }

    //加权部分状态
    private void applyBidStyle(Context context, String state, BaseViewHolder holder, THEMESTYLE themeStyle) {
        // Status "1" gives the red background with an up arrow and "2" gives green with a down
        // arrow. Any other value, including "3" and null, removes the background, hides the arrow
        // and uses the theme's text color.
        ImageView bondMarketBidChange = holder.getView(R.id.bond_market_bid_change);
        TextView bondMarketbidVol = holder.getView(R.id.bond_market_bid_vol);
        TextView bondMarketBid = holder.getView(R.id.bond_market_bid);
        View bondMarketBidParent = holder.getView(R.id.bond_market_bid_parent);
        if (TextUtils.equals(state, "1")) {
            bondMarketBid.setTextColor(context.getResources().getColor(R.color.white));
            bondMarketbidVol.setTextColor(context.getResources().getColor(R.color.white));
            bondMarketBidParent.setBackgroundColor(context.getResources().getColor(R.color.color_FE2F3E));
            bondMarketBidChange.setVisibility(View.VISIBLE);
            bondMarketBidChange.setImageResource(R.mipmap.icon_triangle_white_up);
        } else if (TextUtils.equals(state, "2")) {
            bondMarketBid.setTextColor(context.getResources().getColor(R.color.white));
            bondMarketbidVol.setTextColor(context.getResources().getColor(R.color.white));
            bondMarketBidParent.setBackgroundColor(context.getResources().getColor(R.color.color_34C451));
            bondMarketBidChange.setVisibility(View.VISIBLE);
            bondMarketBidChange.setImageResource(R.mipmap.icon_triangle_white_down);
        } else {
            if (themeStyle == THEMESTYLE.STYLE_DEFAULT) {
                bondMarketBid.setTextColor(context.getResources().getColor(R.color.color_323435));
                bondMarketbidVol.setTextColor(context.getResources().getColor(R.color.color_323435));
            } else {
                bondMarketBid.setTextColor(context.getResources().getColor(R.color.white));
                bondMarketbidVol.setTextColor(context.getResources().getColor(R.color.white));
            }
            bondMarketBidParent.setBackground(null);
            bondMarketBidChange.setVisibility(View.GONE);
        }
    }
}
