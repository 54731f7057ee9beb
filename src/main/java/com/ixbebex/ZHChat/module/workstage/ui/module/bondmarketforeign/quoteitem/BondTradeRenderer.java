/*
 * Renders one trade row: name and term, latest price with its unsigned yield change, bid and ofr
 * prices and amounts, a T+0/T+1 settlement tag, and price-change flashes. attachContext must run
 * before bind, because it builds the tag backgrounds and sets the Context that bindSettlementSpeed
 * reads. A side's price flashes when its highlight id is in the text helper's set. The id is then
 * removed, the cell is filled red or green, and after 2 seconds it reverts to colored text on no
 * background. pendingFlashes keeps the revert task posted on each price container so that a rebind
 * can cancel it before restyling.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quoteitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.DensityUtil2;

import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

public class BondTradeRenderer extends BondMarketItemRenderer {

    // T+0 / T+1 标签背景
    private Drawable tagT0Background;
    /**
     * Built in attachContext; until then both are null and the tags draw with no background.
     */
    private Drawable tagT1Background;

    // 每个价格容器上尚未执行的闪动恢复任务
    private final Map<View, Runnable> pendingFlashes = new WeakHashMap<>();

    public BondTradeRenderer(int displayMode) {
        super(displayMode);
    }

    /**
     * Settlement speed "1" gives a blue "T+0" tag. Any other value, including null, gives an amber
     * "T+1" tag. It reads the context field, so it needs attachContext to have run.
     */
    private void bindSettlementSpeed(TextView tv, String settlementSpeed) {
        boolean isSpot = Objects.equals(settlementSpeed, "1");
        tv.setText(isSpot ? "T+0" : "T+1");

        if (isSpot) {
            tv.setTextColor(context.getResources().getColor(R.color.color_5CC0F6));
            tv.setBackground(tagT0Background);
        } else {
            tv.setTextColor(Color.parseColor("#FCB556"));
            tv.setBackground(tagT1Background);
        }
    }

    @Override
    public void attachContext(Context context) {
        super.attachContext(context);

        // 结算速度标签背景
        tagT0Background = ViewDrawableHelper.createStrokedDrawable(DensityUtil2.dpToPx(0.5F),
                DensityUtil2.dpToPx(6.0F), context.getResources().getColor(R.color.color_5CC0F6), 0);
        // Both tags share a 0.5dp outline and a 6dp radius and differ only in color, which matches
        // their text colors.
        tagT1Background = ViewDrawableHelper.createStrokedDrawable(DensityUtil2.dpToPx(0.5F),
                DensityUtil2.dpToPx(6.0F), Color.parseColor("#FCB556"), 0);
    }

    @Override
    public void bind(Context context, BaseQuickAdapter adapter, BaseViewHolder holder, boolean selected, MultiItemEntity item) {
        BondMarketQuoteInfo quoteInfo = (BondMarketQuoteInfo) item;

        // 公共：名称 + 期限
        bindNameAndTerm(holder, textHelper.getBondBaseInfo(quoteInfo.getShowCode()), quoteInfo);

        // 最新价 / 收益率涨跌 / bid / ofr / 卖方
        holder.setText(R.id.bond_market_latest, textHelper.displayOrDash(quoteInfo.getLatestPrice()));
        // The yield change is shown unsigned; applyChangeColors shows its direction through the
        // background color and triangle.
        holder.setText(R.id.bond_market_change_point, textHelper.displayOrDash(Objects.toString(quoteInfo.getYieldChangePoint(), "").replace("-", "")));
        holder.setText(R.id.bond_market_bid, textHelper.displayOrDash(quoteInfo.getBidPrice()));
        holder.setText(R.id.bond_market_bid_vol, textHelper.displayOrDash(quoteInfo.getBidAmount()));
        holder.setText(R.id.bond_market_ofr, textHelper.displayOrDash(quoteInfo.getOfrPrice()));
        holder.setText(R.id.bond_market_ofr_vol, textHelper.displayOrDash(quoteInfo.getOfrAmount()));

        // T+0 / T+1
        TextView speedTV = holder.getView(R.id.bond_speed);
        bindSettlementSpeed(speedTV, quoteInfo.getSettlementSpeed());

        // 涨跌色
        applyChangeColors(context, holder, quoteInfo.getYieldChangePoint());

        // 无最新价及涨跌时隐藏
        ImageView onlineTV = holder.getView(R.id.bond_latest);
        // The marker is shown when either the latest price or the yield change is present.
        // INVISIBLE keeps its layout space.
        if (!TextUtils.isEmpty(quoteInfo.getLatestPrice()) || !TextUtils.isEmpty(quoteInfo.getYieldChangePoint())) {
            onlineTV.setVisibility(View.VISIBLE);
        } else {
            onlineTV.setVisibility(View.INVISIBLE);
        }

        // 价格改变闪动
        boolean highLight = textHelper.getValidCodes(displayMode).contains(quoteInfo.getBidHighLightSoleId());
        // Removing the id makes the flash one-shot: the next bind of this row gets highLight false
        // and shows the steady color.
        if (highLight) {
            textHelper.getValidCodes(displayMode).remove(quoteInfo.getBidHighLightSoleId());
        }
        // Each side has its own container, so the two sides' pending revert tasks are tracked and
        // cancelled separately.
        View priceContainer = holder.getView(R.id.bond_market_bid_parent);
        TextView priceView = holder.getView(R.id.bond_market_bid);
        flashPriceChange(context, quoteInfo.getBidPriceChangeFlag(), highLight, priceContainer, priceView);

        highLight = textHelper.getValidCodes(displayMode).contains(quoteInfo.getOfrHighLightSoleId());
        if (highLight) {
            textHelper.getValidCodes(displayMode).remove(quoteInfo.getOfrHighLightSoleId());
        }
        priceContainer = holder.getView(R.id.bond_market_ofr_parent);
        priceView = holder.getView(R.id.bond_market_ofr);
        flashPriceChange(context, quoteInfo.getOfrPriceChangeFlag(), highLight, priceContainer, priceView);

        // 自定义点击
        holder.addOnLongClickListener(R.id.bond_code_name_parent);
        // A plain click on the name area is forwarded to the adapter's item click listener, using
        // the item's current position rather than one captured at bind time.
        holder.getView(R.id.bond_code_name_parent).setOnClickListener(v -> {
            if (adapter.getOnItemClickListener() != null)
                adapter.getOnItemClickListener().onItemClick(adapter, v, adapter.getItemPosition(item));
        });
    }

    /**
     * 闪动变色。
     */
    public void flashPriceChange(Context context, String flag, boolean highLight, View priceContainer, TextView priceView) {
        // The earlier revert task is cancelled first so it cannot overwrite the new style when a
        // recycled or rebound container is restyled. The WeakHashMap keys let views that are
        // dropped be collected.
        Runnable pending = pendingFlashes.remove(priceContainer);
        if (pending != null) {
            priceContainer.removeCallbacks(pending);
        }
        // Flag "1" means a rise shown in red and "2" a fall shown in green; any other flag gives
        // white text on no background. For example, flag "2" with highLight true gives a green
        // fill and white text, then after 2000 ms a cleared fill and green text.
        if (TextUtils.equals(flag, "1")) {
            if (highLight) {
                priceContainer.setBackgroundColor(context.getResources().getColor(R.color.color_FE2F3E));
                priceView.setTextColor(context.getResources().getColor(R.color.white));
                Runnable settle = () -> {
                    priceContainer.setBackground(null);
                    priceView.setTextColor(context.getResources().getColor(R.color.color_FE2F3E));
                };
                // The task is recorded before posting so the next call on this container can find
                // it and cancel it.
                pendingFlashes.put(priceContainer, settle);
                priceContainer.postDelayed(settle, 2000);
            } else {
                // With no highlight, the colored text is applied at once and no task is posted.
                priceContainer.setBackground(null);
                priceView.setTextColor(context.getResources().getColor(R.color.color_FE2F3E));
            }
        } else if (TextUtils.equals(flag, "2")) {
            if (highLight) {
                priceContainer.setBackgroundColor(context.getResources().getColor(R.color.color_34C451));
                priceView.setTextColor(context.getResources().getColor(R.color.white));
                Runnable settle = () -> {
                    priceContainer.setBackground(null);
                    priceView.setTextColor(context.getResources().getColor(R.color.color_34C451));
                };
                pendingFlashes.put(priceContainer, settle);
                priceContainer.postDelayed(settle, 2000);
            } else {
                priceContainer.setBackground(null);
                priceView.setTextColor(context.getResources().getColor(R.color.color_34C451));
            }
        } else {
            // The neutral case also clears any fill left from an earlier flash that was cancelled
            // above.
            priceContainer.setBackground(null);
            priceView.setTextColor(context.getResources().getColor(R.color.white));
        }
    }
}
