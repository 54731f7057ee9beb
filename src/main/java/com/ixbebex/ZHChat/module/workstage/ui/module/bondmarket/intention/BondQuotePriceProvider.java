/*
 * Binds one row of a bond price list from a BondMarketQuoteInfo: latest price and yield change,
 * bid and offer prices and amounts, and a T+0/T+1 settlement badge. The inherited bindLatestPrice
 * styles the latest cell from the yield change. applyQuoteChangeStyle styles the bid and offer
 * cells from each side's change flag. A side glows when its highlight id is in quoteHelper's
 * received-id set for displayType; the id is then removed and the glow reverts after 2000 ms. init
 * builds the one stroked frame drawable that every settlement badge uses.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.intention;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE;
import com.ixbebex.ZHChat.utils.DensityUtil2;

import java.util.Objects;

//报价部分
public class BondQuotePriceProvider extends BondItemRenderer {

    public BondQuotePriceProvider(int type) {
        super(type);
    }

    // 处理圆框背景drawable
    private Drawable frameBackground;

    @Override
    public void bindItem(Context context, BaseQuickAdapter adapter, BaseViewHolder helper, MultiItemEntity data, THEMESTYLE themestyle) {
        BondMarketQuoteInfo item = (BondMarketQuoteInfo) data;
        bindBondInfo(helper, quoteHelper.getBondBaseInfo(item.getShowCode()), item, themestyle);
        helper.setText(R.id.bond_market_latest, quoteHelper.formatText(item.getLatestPrice()));
        // The yield change is shown as a magnitude with the minus sign removed, and a null value
        // becomes "" instead of throwing.
        helper.setText(R.id.bond_market_change_point, quoteHelper.formatText(Objects.toString(item.getYieldChangePoint(), "").replace("-", "")));
        helper.setText(R.id.bond_market_bid, quoteHelper.formatText(item.getBidPrice()));
        helper.setText(R.id.bond_market_bid_vol, quoteHelper.formatText(item.getBidAmount()));
        helper.setText(R.id.bond_market_ofr, quoteHelper.formatText(item.getOfrPrice()));
        helper.setText(R.id.bond_market_ofr_vol, quoteHelper.formatText(item.getOfrAmount()));

        //设置结算速度
        TextView bond_speed = helper.getView(R.id.bond_speed);
        // Only "1" gives "T+0"; null or any other value gives "T+1".
        setSettlementSpeed(bond_speed, item.getSettlementSpeed(), themestyle);
        //最新部分状态变化
        bindLatestPrice(context, helper, item.getYieldChangePoint(), themestyle);

        ImageView bondLatest = helper.getView(R.id.bond_latest);
        // The marker is hidden only when both the latest price and the yield change are empty.
        // INVISIBLE keeps the view's layout space.
        if (TextUtils.isEmpty(item.getLatestPrice()) && TextUtils.isEmpty(item.getYieldChangePoint())) {
            bondLatest.setVisibility(View.INVISIBLE);
        } else {
            bondLatest.setVisibility(View.VISIBLE);
        }

        //买价部分状态变化
        boolean isGlow = quoteHelper.getReceivedIds(displayType).contains(item.getBidHighLightSoleId());
        if (isGlow) {
            //刷新完后，消除掉高亮队列
            quoteHelper.getReceivedIds(displayType).remove(item.getBidHighLightSoleId());
        }
        applyQuoteChangeStyle(context, item.getBidPriceChangeFlag(), isGlow, helper.getView(R.id.bond_market_bid_parent), helper.getView(R.id.bond_market_bid), themestyle);

        //卖价部分状态变化
        isGlow = quoteHelper.getReceivedIds(displayType).contains(item.getOfrHighLightSoleId());
        if (isGlow) {
            //刷新完后，消除掉高亮队列
            quoteHelper.getReceivedIds(displayType).remove(item.getOfrHighLightSoleId());
        }
        applyQuoteChangeStyle(context, item.getOfrPriceChangeFlag(), isGlow, helper.getView(R.id.bond_market_ofr_parent), helper.getView(R.id.bond_market_ofr), themestyle);

        bindCeaseNumber(helper, item, themestyle);

        helper.addOnLongClickListener(R.id.bond_code_name_parent);
        helper.addOnClickListener(R.id.bond_attention);
        helper.addOnClickListener(R.id.bond_code_name_parent);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // 设置 frame的drawable
        frameBackground = ViewDrawableHelper.createStrokedDrawable(DensityUtil2.dpToPx(0.5f), DensityUtil2.dpToPx(6.0f), context.getResources().getColor(R.color.color_5CC0F6), 0);
    }

    /**
     * 设置结算速度View的属性
     *
     * @param textView       目标View
     * @param settlementSpeed 结算速度    1,T+0     其他,T+1
     * @param themestyle      皮肤类型
     */
    private void setSettlementSpeed(TextView textView, String settlementSpeed, THEMESTYLE themestyle) {
        //设置字母
        textView.setText(Objects.equals(settlementSpeed, "1") ? "T+0" : "T+1");
        textView.setTextColor(context.getResources().getColor(R.color.color_5CC0F6));
        textView.setBackground(frameBackground);
    }

    /**
     * 应用报价部分微变化样式
     *
     * @param context     上下文
     * @param flag        flag取值 {
     *                    "1":设置绿色
     *                    "2":设置红色
     *                    其他                 按皮肤设置默认颜色
     *                    }
     * @param glow        是否需要发光   true:发光 false:不发光
     * @param bidParent   发光背景设置的view
     * @param bondNumView 字体颜色设置的View
     * @param themeStyle  皮肤类型
     */
    public void applyQuoteChangeStyle(Context context, String flag, boolean glow, View bidParent, TextView bondNumView, THEMESTYLE themeStyle) {
        // A clear task from an earlier glow is kept in the view's tag under the
        // bond_market_bid_parent key, which also serves the offer parent because tags are per
        // view. The task is cancelled and the tag emptied so it cannot reset colors after this
        // bind.
        Object pending = bidParent.getTag(R.id.bond_market_bid_parent);
        if (pending instanceof Runnable) {
            bidParent.removeCallbacks((Runnable) pending);
            bidParent.setTag(R.id.bond_market_bid_parent, null);
        }
        // Flag "2" uses the color_FE2F3E resource and "1" uses color_34C451. With glow, the cell
        // gets a solid background and white text, and 2000 ms later the background is removed and
        // the text takes the flag color, the same end state as the non-glow branch.
        if (TextUtils.equals(flag, "2")) {
            if (glow) {
                bidParent.setBackgroundColor(context.getResources().getColor(R.color.color_FE2F3E));
                bondNumView.setTextColor(context.getResources().getColor(R.color.white));
                //2秒后清除该条背景高亮
                Runnable clearRed = () -> {
                    bidParent.setBackground(null);
                    bondNumView.setTextColor(context.getResources().getColor(R.color.color_FE2F3E));
                };
                bidParent.setTag(R.id.bond_market_bid_parent, clearRed);
                bidParent.postDelayed(clearRed, 2000L);
            } else {
                bidParent.setBackground(null);
                bondNumView.setTextColor(context.getResources().getColor(R.color.color_FE2F3E));
            }
        } else if (TextUtils.equals(flag, "1")) {
            if (glow) {
                bidParent.setBackgroundColor(context.getResources().getColor(R.color.color_34C451));
                bondNumView.setTextColor(context.getResources().getColor(R.color.white));
                //2秒后清除该条背景高亮
                Runnable clearGreen = () -> {
                    bidParent.setBackground(null);
                    bondNumView.setTextColor(context.getResources().getColor(R.color.color_34C451));
                };
                bidParent.setTag(R.id.bond_market_bid_parent, clearGreen);
                bidParent.postDelayed(clearGreen, 2000L);
            } else {
                bidParent.setBackground(null);
                bondNumView.setTextColor(context.getResources().getColor(R.color.color_34C451));
            }
        } else {
            // Any other flag, including null, removes the background and uses the theme's text
            // color: color_323435 for STYLE_DEFAULT, white otherwise.
            bidParent.setBackground(null);
            if (themeStyle == THEMESTYLE.STYLE_DEFAULT) {
                bondNumView.setTextColor(context.getResources().getColor(R.color.color_323435));
            } else {
                bondNumView.setTextColor(context.getResources().getColor(R.color.white));
            }
        }
    }

}
