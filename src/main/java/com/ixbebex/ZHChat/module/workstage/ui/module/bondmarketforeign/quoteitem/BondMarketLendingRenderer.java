/*
 * Renders one interbank lending row: trade type code, latest rate and its change, weighted rate
 * and its change, and total deal amount. The latest-rate change drives the deal area's color
 * through the shared applyChangeColors. The weighted change drives the bid column through
 * applyBidChangeStyle. Both changes are shown without a minus sign, and direction comes only from
 * color and arrow. Binding also takes the row's trade type code out of the highlight set for the
 * current display mode.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quoteitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketLending;

import java.util.Objects;

/**
 * 拆借行情列表子项渲染。
 */
public class BondMarketLendingRenderer extends BondMarketItemRenderer {

    public BondMarketLendingRenderer(int displayMode) {
        super(displayMode);
    }

    /**
     * 加权利率（bid 列）变动 -> 背景及箭头（涨红 / 跌绿 / 平无背景）。
     */
    private void applyBidChangeStyle(Context ctx, String changeFlag, BaseViewHolder holder) {
        // changeFlag "1" gives a red background with an up arrow, and "2" gives green with a down
        // arrow. Any other value clears the background and hides the arrow. The price and volume
        // text is set to white first, whatever the flag.
        ImageView changeIcon = holder.getView(R.id.bond_market_bid_change);
        TextView bidVol = holder.getView(R.id.bond_market_bid_vol);
        TextView bidPrice = holder.getView(R.id.bond_market_bid);
        View container = holder.getView(R.id.bond_market_bid_parent);

        bidPrice.setTextColor(ctx.getResources().getColor(R.color.white));
        bidVol.setTextColor(ctx.getResources().getColor(R.color.white));
        if (TextUtils.equals(changeFlag, "1")) {
            container.setBackgroundColor(ctx.getResources().getColor(R.color.color_FE2F3E));
            changeIcon.setVisibility(View.VISIBLE);
            changeIcon.setImageResource(R.mipmap.icon_triangle_white_up);
        } else if (TextUtils.equals(changeFlag, "2")) {
            container.setBackgroundColor(ctx.getResources().getColor(R.color.color_34C451));
            changeIcon.setVisibility(View.VISIBLE);
            changeIcon.setImageResource(R.mipmap.icon_triangle_white_down);
        } else {
            container.setBackground(null);
            changeIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
    }

    @Override
    public void bind(Context context, BaseQuickAdapter adapter, BaseViewHolder holder, boolean selected, MultiItemEntity item) {
        // The adapter must give this renderer only BondMarketLending items; anything else throws
        // ClassCastException.
        BondMarketLending lending = (BondMarketLending) item;

        holder.setText(R.id.trade_type_code, textHelper.displayOrDash(lending.getTradeTypeCode()));
        holder.setText(R.id.bond_market_latest, formatPrice(lending.getLatestRate()));
        // The minus sign is stripped because direction is shown by color. For example, "-0.05"
        // shows as "0.05", and a null change becomes "" and then a dash.
        holder.setText(R.id.bond_market_change_point, textHelper.displayOrDash(Objects.toString(lending.getLatestRateChange(), "").replace("-","")));

        // 加权利率列：加权利率（bid）+ 加权变动（bid_vol）
        holder.setText(R.id.bond_market_bid, formatPrice(lending.getWeighted()));
        // The weighted change is shown unsigned in the same way; applyBidChangeStyle shows its
        // sign through color and arrow.
        holder.setText(R.id.bond_market_bid_vol, textHelper.displayOrDash(Objects.toString(lending.getWeightedChange(), "").replace("-","")));

        // 总成交量（复用 ofr_vol）
        holder.setText(R.id.bond_market_ofr_vol, textHelper.displayOrDash(lending.getTotalDealAmount()));

        // 利率涨跌 -> 成交区背景
        applyChangeColors(context, holder, lending.getLatestRateChange());

        ImageView bondOnline = holder.getView(R.id.bond_latest);
        // The marker is shown when either the latest rate or its change is present. INVISIBLE
        // keeps its layout space, so the columns stay aligned.
        if (!TextUtils.isEmpty(lending.getLatestRate()) || !TextUtils.isEmpty(lending.getLatestRateChange())) {
            bondOnline.setVisibility(View.VISIBLE);
        } else {
            bondOnline.setVisibility(View.INVISIBLE);
        }

        // 移除已处理的高亮标记
        if (textHelper.getValidCodes(displayMode).contains(lending.getTradeTypeCode())) {
            // Removing the code makes the mark one-shot: the next bind of this row no longer finds
            // it in the set.
            textHelper.getValidCodes(displayMode).remove(lending.getTradeTypeCode());
        }

        // "3" is the neutral flag. It stays when either weighted field is empty, when the change
        // is zero, or when the change fails to parse. For example, "0.12" gives "1", "-0.3" gives
        // "2" and "0" stays "3".
        String changeFlag = "3";
        if (!TextUtils.isEmpty(lending.getWeightedChange()) && !TextUtils.isEmpty(lending.getWeighted())) {
            try {
                double change = Double.parseDouble(lending.getWeightedChange());
                if (change > 0) changeFlag = "1";
                else if (change < 0) changeFlag ="2";
            } catch (Exception ex) {
                // A parse failure is only logged, so the bid column is still styled as neutral.
                ex.printStackTrace();
            }
        }
        applyBidChangeStyle(context, changeFlag, holder);
    }
}
