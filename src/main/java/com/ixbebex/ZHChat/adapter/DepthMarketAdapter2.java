/*
 * Fills each row of a RecyclerView from a DepthMarketBean: a label column with currency, term and
 * a trading-type badge, a latest-value column coloured by the sign of latestdp, two more value
 * columns coloured by a direction code, and a bell icon shown when the row's key is in notifyMap.
 * A bind with no payloads goes through toBindViewHolder and sets every view. A bind with payloads
 * repaints only the columns whose flags are set on the bean, plus the bell. When a column's flag
 * is set and its direction is "1" or "2", it is highlighted, and a runnable posted 2000 ms later
 * restores the normal look and clears the flag on the bean, so the bean carries flash state
 * between binds. Each colour comes from the inherited options object when it is present and not in
 * its default state, and from fixed colours otherwise; listMode, fixed at construction, picks
 * number formatting and column widths.
 */
package com.ixbebex.ZHChat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.DepthMarketBean;
import com.ixbebex.ZHChat.model.DepthNotifyResponse;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;

import java.util.List;
import java.util.Map;

/**
 * Relies on members of BaseRecyclerAdapter that are not declared here: mContext, mData, options
 * and setOnClickListener.
 */
public class DepthMarketAdapter2 extends BaseRecyclerAdapter<DepthMarketBean> {
    // List type code given by the caller; selects number formatting and column weights.
    private int listMode;

    /**
     * Shows the span only when it holds at least one character, otherwise the "— —" placeholder.
     * Both branches reset the size to 14 (setTextSize(float) uses sp), so a view shrunk earlier by
     * the label sizing is not left small. The gravity argument is accepted but not applied.
     */
    private void setSpannableOrDash(TextView targetView, SpannableStringBuilder spannableStringBuilder, int gravity) {
        if (spannableStringBuilder != null && !TextUtils.isEmpty(spannableStringBuilder.toString())) {
            targetView.setTextSize(14);
            targetView.setText(spannableStringBuilder);
        } else {
            targetView.setTextSize(14);
            targetView.setText("— —");
        }
    }

    /**
     * Same contract as setSpannableOrDash for a plain String: null or "" shows the "— —"
     * placeholder at size 14.
     */
    private void setTextOrDash(TextView targetView, String text, int gravity) {
        if (text != null && !TextUtils.isEmpty(text)) {
            targetView.setTextSize(14);
            targetView.setText(text);
        } else {
            targetView.setTextSize(14);
            targetView.setText("— —");
        }
    }

    /**
     * Colours and formats a tab value by direction: "2" takes the down colour, "1" the up colour,
     * and anything else, null included, the normal colour. An empty value returns without touching
     * the view, so the "- -" set earlier by toBindViewHolder stays. Note that colorResId holds the
     * resolved colour int returned by getColor, not a resource id.
     */
    private void bindTrendText(String value, TextView targetView, String direction) {
        if (!TextUtils.isEmpty(value)) {
            int colorResId;
            if (TextUtils.equals(direction, "2")) {
                if (options != null && !options.isDefaultState()) {
                    colorResId = options.getColor(mContext, R.color.depth_home_down_other_color);
                } else {
                    colorResId = mContext.getResources().getColor(R.color.color_219730);
                }
            } else if (TextUtils.equals(direction, "1")) {
                if (options != null && !options.isDefaultState()) {
                    colorResId = options.getColor(mContext, R.color.depth_home_up_color);
                } else {
                    colorResId = mContext.getResources().getColor(R.color.color_EA4949);
                }
            } else {
                if (options != null && !options.isDefaultState()) {
                    colorResId = options.getColor(mContext, R.color.depth_home_normal_color);
                } else {
                    colorResId = mContext.getResources().getColor(R.color.color_2B2B2B);
                }
            }

            // Mode 327688 passes 5 and mode 327696 passes 2 to buildSmallDecimalSpan, which
            // receives the colour directly. Modes 327697 and 327689 instead colour the whole view
            // and show the raw value. Any other listMode leaves the text as it is.
            if (listMode == 327688) {
                setSpannableOrDash(targetView, TextFormatUtils2.buildSmallDecimalSpan(mContext, value, 5, colorResId),
                        Gravity.CENTER);
            } else if (listMode == 327696) {
                setSpannableOrDash(targetView, TextFormatUtils2.buildSmallDecimalSpan(mContext, value, 2, colorResId),
                        Gravity.CENTER);
            } else if (listMode == 327697 || listMode == 327689) {
                targetView.setTextColor(colorResId);
                setSpannableOrDash(targetView, new SpannableStringBuilder(value), Gravity.CENTER);
            }
        }
    }

    /**
     * Variant of bindTrendText used while a column flashes. In the themed state, the up and down
     * cases take the splash colours instead of the regular ones. Mode 327697 is formatted through
     * buildSmallDecimalSpan with -1 instead of showing raw text. Mode 327689 uses setTextOrDash
     * because it sets a plain String.
     */
    private void bindTrendSplashText(String value, TextView targetView, String direction) {
        if (!TextUtils.isEmpty(value)) {
            int colorResId;
            if (TextUtils.equals(direction, "2")) {
                if (options != null && !options.isDefaultState()) {
                    colorResId = options.getColor(mContext, R.color.depth_home_down_splash_color);
                } else {
                    colorResId = mContext.getResources().getColor(R.color.color_219730);
                }
            } else if (TextUtils.equals(direction, "1")) {
                if (options != null && !options.isDefaultState()) {
                    colorResId = options.getColor(mContext, R.color.depth_home_up_splash_color);
                } else {
                    colorResId = mContext.getResources().getColor(R.color.color_EA4949);
                }
            } else {
                if (options != null && !options.isDefaultState()) {
                    colorResId = options.getColor(mContext, R.color.depth_home_normal_color);
                } else {
                    colorResId = mContext.getResources().getColor(R.color.color_2B2B2B);
                }
            }

            if (listMode == 327688) {
                setSpannableOrDash(targetView, TextFormatUtils2.buildSmallDecimalSpan(mContext, value, 5, colorResId),
                        Gravity.CENTER);
            } else if (listMode == 327689) {
                targetView.setTextColor(colorResId);
                setTextOrDash(targetView, value, Gravity.CENTER);
            } else if (listMode == 327696) {
                setSpannableOrDash(targetView, TextFormatUtils2.buildSmallDecimalSpan(mContext, value, 2, colorResId),
                        Gravity.CENTER);
            } else if (listMode == 327697) {
                setSpannableOrDash(targetView, TextFormatUtils2.buildSmallDecimalSpan(mContext, value, -1, colorResId),
                        Gravity.CENTER);
            }
        }
    }

    /**
     * Keys are the lowercase "ccy/deadline/trading" strings built in the bind methods. The map
     * stays null until setNotifyMap gets a non-null map, and until then no bell is shown.
     */
    private Map<String, DepthNotifyResponse.NotifyNetBean> notifyMap;

    /**
     * listMode is stored once here and read by every bind, so a different mode needs a new
     * adapter.
     */
    public DepthMarketAdapter2(Context context, int listMode) {
        super(context);
        this.listMode = listMode;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_depth_market;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder commonViewHolder, int position, @NonNull List<Object> list) {
        if (list.isEmpty()) {
            toBindViewHolder(commonViewHolder, position, mData.get(position));
        } else {
            DepthMarketBean item = mData.get(position);
            // The latest column is repainted only while isSHowLast is true. bindLatestColors
            // clears that flag only when latestdp is negative.
            if (item.isSHowLast()) {
                View itemLayout2 = commonViewHolder.getView(R.id.item_depth_market_item2_layout);
                TextView itemUp2 = (TextView) commonViewHolder.getView(R.id.item_depth_market_item2_up);
                TextView itemDown2 = (TextView) commonViewHolder.getView(R.id.item_depth_market_item2_down);
                itemLayout2.setTag(position);
                bindLatestColors(item, itemLayout2, itemUp2, itemDown2);
            }
            if (item.isShowTab3()) {
                View itemLayout3 = commonViewHolder.getView(R.id.item_depth_market_item3_layout);
                TextView itemUp3 = (TextView) commonViewHolder.getView(R.id.item_depth_market_item3_up);
                itemLayout3.setTag(position);
                itemUp3.setTag(position);
                bindTabFlash(item, itemLayout3, itemUp3, true);
            }
            if (item.isShowTab4()) {
                View itemLayout4 = commonViewHolder.getView(R.id.item_depth_market_item4_layout);
                TextView itemUp4 = (TextView) commonViewHolder.getView(R.id.item_depth_market_item4_up);
                itemLayout4.setTag(position);
                itemUp4.setTag(position);
                bindTabFlash(item, itemLayout4, itemUp4, false);
            }

            ImageView openImg = (ImageView) commonViewHolder.getView(R.id.item_depth_market_open_img);
            // Builds the same key as toBindViewHolder. For example, ccy "USD/CNY", deadline "1M"
            // and empty trading give "USD/CNY/1M/Mixed", which is lowercased to "usd/cny/1m/mixed"
            // for the lookup. An empty deadline drops both the deadline and its slash.
            StringBuffer sb = new StringBuffer();
            sb.append(item.getCcy());
            sb.append("/");
            if (!TextUtils.isEmpty(item.getDeadline())) {
                sb.append(item.getDeadline());
                sb.append("/");
            }
            sb.append(TextUtils.isEmpty(item.getTrading()) ? "Mixed" : item.getTrading());

            if (notifyMap != null && notifyMap.containsKey(sb.toString().toLowerCase())) {
                openImg.setVisibility(View.VISIBLE);
                if (options != null && !options.isDefaultState()) {
                    openImg.setImageResource(R.mipmap.icon_white_bell);
                } else {
                    openImg.setImageResource(R.mipmap.icon_yellow_bell);
                }
            } else {
                openImg.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, final int position, DepthMarketBean bean) {
        // With recycling switched off, RecyclerView does not return this holder to its pool, so
        // the views touched by the delayed flash reset below are not rebound to another row in the
        // meantime.
        holder.setIsRecyclable(false);

        RelativeLayout itemLayout1 = (RelativeLayout) holder.getView(R.id.item_depth_market_item1_layout);
        TextView itemUp1 = (TextView) holder.getView(R.id.item_depth_market_item1_up);
        TextView itemDown1 = (TextView) holder.getView(R.id.item_depth_market_item1_down);

        View itemLayout2 = holder.getView(R.id.item_depth_market_item2_layout);
        TextView itemUp2 = (TextView) holder.getView(R.id.item_depth_market_item2_up);
        TextView itemDown2 = (TextView) holder.getView(R.id.item_depth_market_item2_down);

        View itemLayout3 = holder.getView(R.id.item_depth_market_item3_layout);
        TextView itemUp3 = (TextView) holder.getView(R.id.item_depth_market_item3_up);

        View itemLayout4 = holder.getView(R.id.item_depth_market_item4_layout);
        TextView itemUp4 = (TextView) holder.getView(R.id.item_depth_market_item4_up);

        ImageView openImg = (ImageView) holder.getView(R.id.item_depth_market_open_img);
        // Empty trading is keyed as "Mixed", matching the badge text shown for that case.
        StringBuffer sb = new StringBuffer();
        sb.append(bean.getCcy());
        sb.append("/");
        if (!TextUtils.isEmpty(bean.getDeadline())) {
            sb.append(bean.getDeadline());
            sb.append("/");
        }
        sb.append(TextUtils.isEmpty(bean.getTrading()) ? "Mixed" : bean.getTrading());

        if (notifyMap != null && notifyMap.containsKey(sb.toString().toLowerCase())) {
            openImg.setVisibility(View.VISIBLE);
            if (options != null && !options.isDefaultState()) {
                openImg.setImageResource(R.mipmap.icon_white_bell);
            } else {
                openImg.setImageResource(R.mipmap.icon_yellow_bell);
            }
        } else {
            openImg.setVisibility(View.INVISIBLE);
        }

        // The cast assumes the label layout sits in a LinearLayout parent. Mode 327689 widens the
        // column to weight 1.4 and also sizes the label text. For example, "100JPY/CNY" with
        // deadline "18M" gets 10sp, any other pair with "18M" gets 12sp, and otherwise 11sp or
        // 13sp. Modes 327697 and 327688 use 1.4, and every other mode uses 1.3.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) itemLayout1.getLayoutParams();
        if (listMode == 327689) {
            p.weight = 1.4f;
            if (TextUtils.equals(bean.getCcy(), "100JPY/CNY")) {
                if (TextUtils.equals(bean.getDeadline(), "18M")) {
                    itemUp1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                } else {
                    itemUp1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                }
            } else {
                if (TextUtils.equals(bean.getDeadline(), "18M")) {
                    itemUp1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                } else {
                    itemUp1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                }
            }
        } else if (listMode == 327697 || listMode == 327688) {
            p.weight = 1.4f;
        } else {
            p.weight = 1.3f;
        }
        // Setting the params back makes the view request a new layout, so the changed weight takes
        // effect.
        itemLayout1.setLayoutParams(p);

        // The label is "ccy deadline". An empty deadline leaves a trailing space, as in "USD/CNY
        // ". Only mode 327697 drops a "SPOT" deadline and shows the bare ccy.
        if (listMode != 327697) {
            itemUp1.setText(String.format("%s %s", bean.getCcy(), TextUtils.isEmpty(bean.getDeadline()) ? "" : bean.getDeadline()));
        } else {
            if (TextUtils.equals(bean.getDeadline(), "SPOT")) {
                itemUp1.setText(bean.getCcy());
            } else {
                itemUp1.setText(String.format("%s %s", bean.getCcy(), TextUtils.isEmpty(bean.getDeadline()) ? "" : bean.getDeadline()));
            }
        }

        // A non-empty trading value outside the seven listed below gets its text but keeps the
        // badge's existing background and text colour. An empty value is styled exactly like
        // "Mixed".
        itemDown1.setText(TextUtils.isEmpty(bean.getTrading()) ? "Mixed" : bean.getTrading());

        if (!TextUtils.isEmpty(bean.getTrading())) {
            String trading = bean.getTrading();
            if (TextUtils.equals(trading, "BIL")) {
                if (options != null && !options.isDefaultState()) {
                    itemDown1.setBackground(options.getDrawable(mContext, R.drawable.depth_home_list_bil_trade));
                    itemDown1.setTextColor(options.getColor(mContext, R.color.depth_home_list_bil_color));
                } else {
                    itemDown1.setTextColor(mContext.getResources().getColor(R.color.white));
                    itemDown1.setBackgroundResource(R.drawable.bg_solide_43a5f7);
                }
            } else if (TextUtils.equals(trading, "ODM")) {
                if (options != null && !options.isDefaultState()) {
                    itemDown1.setBackground(options.getDrawable(mContext, R.drawable.depth_home_list_odm_trade));
                    itemDown1.setTextColor(options.getColor(mContext, R.color.depth_home_list_bil_color));
                } else {
                    itemDown1.setTextColor(mContext.getResources().getColor(R.color.white));
                    itemDown1.setBackgroundResource(R.drawable.bg_solide_ffac40);
                }
            } else if (TextUtils.equals(trading, "C-Swap")) {
                if (options != null && !options.isDefaultState()) {
                    itemDown1.setBackground(options.getDrawable(mContext, R.drawable.depth_home_list_cswap_trade));
                    itemDown1.setTextColor(options.getColor(mContext, R.color.depth_home_list_bil_color));
                } else {
                    itemDown1.setTextColor(mContext.getResources().getColor(R.color.white));
                    itemDown1.setBackgroundResource(R.drawable.bg_solide_928be0);
                }
            } else if (TextUtils.equals(trading, "SPOT")) {
                if (options != null && !options.isDefaultState()) {
                    itemDown1.setBackground(options.getDrawable(mContext, R.drawable.depth_home_list_spot_trade));
                    itemDown1.setTextColor(options.getColor(mContext, R.color.depth_home_list_spot_color));
                } else {
                    itemDown1.setBackgroundResource(R.drawable.bg_stroke_00a8c8);
                    itemDown1.setTextColor(mContext.getResources().getColor(R.color.color_00A8CB));
                }
            } else if (TextUtils.equals(trading, "SWAP")) {
                if (options != null && !options.isDefaultState()) {
                    itemDown1.setBackground(options.getDrawable(mContext, R.drawable.depth_home_list_swap_trade));
                    itemDown1.setTextColor(options.getColor(mContext, R.color.depth_home_list_swap_color));
                } else {
                    itemDown1.setBackgroundResource(R.drawable.bg_stroke_d746ef);
                    itemDown1.setTextColor(mContext.getResources().getColor(R.color.color_D746EF));
                }
            } else if (TextUtils.equals(trading, "C-Lending")) {
                if (options != null && !options.isDefaultState()) {
                    itemDown1.setBackground(options.getDrawable(mContext, R.drawable.depth_home_list_clending_trade));
                    itemDown1.setTextColor(options.getColor(mContext, R.color.depth_home_list_fcl_clending_color));
                } else {
                    itemDown1.setBackgroundResource(R.drawable.bg_solide_e08bd2);
                    itemDown1.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            } else if (TextUtils.equals(trading, "Mixed")) {
                if (options != null && !options.isDefaultState()) {
                    itemDown1.setBackground(options.getDrawable(mContext, R.drawable.depth_home_list_mix_trade));
                    itemDown1.setTextColor(options.getColor(mContext, R.color.depth_home_list_bil_color));
                } else {
                    itemDown1.setTextColor(mContext.getResources().getColor(R.color.white));
                    itemDown1.setBackgroundResource(R.drawable.bg_gradient_ff98a_ff8066);
                }
            }
        } else {
            if (options != null && !options.isDefaultState()) {
                itemDown1.setBackground(options.getDrawable(mContext, R.drawable.depth_home_list_mix_trade));
                itemDown1.setTextColor(options.getColor(mContext, R.color.depth_home_list_bil_color));
            } else {
                itemDown1.setTextColor(mContext.getResources().getColor(R.color.white));
                itemDown1.setBackgroundResource(R.drawable.bg_gradient_ff98a_ff8066);
            }
        }

        // Plain placeholders are set first. For tab 3 and tab 4, bindTabFlash then overwrites the
        // text when the value is non-empty and listMode is one it formats.
        itemUp2.setText(TextUtils.isEmpty(bean.getLatest()) ? "- -" : bean.getLatest());
        itemDown2.setText(TextUtils.isEmpty(bean.getLatestdp()) ? "- -" : bean.getLatestdp());
        itemUp3.setText(TextUtils.isEmpty(bean.getTab3()) ? "- -" : bean.getTab3());
        itemUp4.setText(TextUtils.isEmpty(bean.getTab4()) ? "- -" : bean.getTab4());

        itemLayout2.setTag(position);
        // The latest column gets its colours only after its text is set; this call may also clear
        // isSHowLast on the bean.
        bindLatestColors(bean, itemLayout2, itemUp2, itemDown2);

        itemLayout3.setTag(position);
        itemUp3.setTag(position);
        bindTabFlash(bean, itemLayout3, itemUp3, true);

        itemLayout4.setTag(position);
        itemUp4.setTag(position);
        bindTabFlash(bean, itemLayout4, itemUp4, false);

        // The listener passes the bean and position captured at this bind, and does nothing while
        // no setOnClickListener is registered.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (setOnClickListener != null) {
                    setOnClickListener.onItemClick(bean, position);
                }
            }
        });
    }

    /**
     * Colours the latest column from the sign of latestdp; an empty latestdp counts as 0.
     * Double.parseDouble throws NumberFormatException on non-numeric text, and that propagates out
     * of the bind. For example, "-0.0012" takes the down branch, "0.5" the up branch, and "0" the
     * neutral branch.
     */
    private void bindLatestColors(DepthMarketBean bean, View itemLayout2, TextView itemUp2, TextView itemDown2) {
        double dpValue = 0;
        if (!TextUtils.isEmpty(bean.getLatestdp())) {
            dpValue = Double.parseDouble(bean.getLatestdp());
        }

        if (dpValue < 0) {
            int latestUpColor;
            int latestDownColor;
            if (options != null && !options.isDefaultState()) {
                itemLayout2.setBackground(options.getDrawable(mContext, R.drawable.depth_home_down_bg));
                latestUpColor = options.getColor(mContext, R.color.depth_home_down_last_up_color);
                latestDownColor = options.getColor(mContext, R.color.depth_home_down_last_down_color);
            } else {
                itemLayout2.setBackgroundResource(R.drawable.bg_color_d4f5dc_r4);
                latestUpColor = Color.parseColor("#219730");
                latestDownColor = Color.parseColor("#219730");
            }
            itemUp2.setTextColor(latestUpColor);
            itemDown2.setTextColor(latestDownColor);
            itemLayout2.setActivated(false);
            // Only the down branch clears isSHowLast, so a positive change keeps the flag set and
            // later "data" payloads keep repainting this column.
            bean.setSHowLast(false);
        } else if (dpValue > 0) {
            int latestUpColor;
            int latestDownColor;
            if (options != null && !options.isDefaultState()) {
                itemLayout2.setBackground(options.getDrawable(mContext, R.drawable.depth_home_up_bg));
                latestUpColor = options.getColor(mContext, R.color.depth_home_up_last_up_color);
                latestDownColor = options.getColor(mContext, R.color.depth_home_up_last_down_color);
            } else {
                itemLayout2.setBackgroundResource(R.drawable.bg_color_ffe0e6_r4);
                latestUpColor = Color.parseColor("#EA4949");
                latestDownColor = Color.parseColor("#EA4949");
            }
            itemUp2.setTextColor(latestUpColor);
            itemDown2.setTextColor(latestDownColor);
            itemLayout2.setActivated(false);
        } else {
            // A zero change removes any up or down background left by an earlier bind.
            itemLayout2.setBackground(null);
            int normalColor;
            if (options != null && !options.isDefaultState()) {
                normalColor = options.getColor(mContext, R.color.depth_home_normal_color);
            } else {
                normalColor = Color.parseColor("#2B2B2B");
            }
            itemUp2.setTextColor(normalColor);
            itemDown2.setTextColor(normalColor);
        }
    }

    /**
     * Shared by tab 3 and tab 4; isTab3 chooses which bean fields are read and which flag is
     * cleared. bindTrendText runs first for the base text and colour. The branches below then add
     * the highlight for direction "2" or "1" when the column's flag is set, or settle the column
     * immediately when it is not.
     */
    private void bindTabFlash(DepthMarketBean bean, View itemLayout, TextView itemUp, boolean isTab3) {
        String tabDp = isTab3 ? bean.getTab3dp() : bean.getTab4dp();
        boolean needFlash = isTab3 ? bean.isShowTab3() : bean.isShowTab4();
        String tabText = isTab3 ? bean.getTab3() : bean.getTab4();

        bindTrendText(tabText, itemUp, tabDp);

        // Direction "2" with the flag set: the themed path re-renders through bindTrendSplashText
        // and a themed down background; the default path uses a fixed down background. In both,
        // the text takes the splash colour and the layout is marked activated.
        if (TextUtils.equals(tabDp, "2")) {
            if (needFlash) {
                int splashColor;
                if (options != null && !options.isDefaultState()) {
                    bindTrendSplashText(tabText, itemUp, tabDp);
                    splashColor = options.getColor(mContext, R.color.depth_home_down_splash_color);
                    itemLayout.setBackground(options.getDrawable(mContext, R.drawable.depth_home_down_bg));
                } else {
                    itemLayout.setBackgroundResource(R.drawable.bg_color_d4f5dc_r4);
                    splashColor = Color.parseColor("#219730");
                }
                itemUp.setTextColor(splashColor);
                itemLayout.setActivated(true);
                // After 2000 ms the runnable restores the regular text and colour, removes the
                // background, deactivates the layout and clears the column's flag on the bean.
                // Until it runs, the flag stays true, so any payload bind in that window starts
                // the flash again.
                itemLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int otherColor;
                        if (options != null) {
                            otherColor = options.getColor(mContext, R.color.depth_home_down_other_color);
                        } else {
                            otherColor = Color.parseColor("#219730");
                        }
                        bindTrendText(tabText, itemUp, tabDp);
                        itemUp.setTextColor(otherColor);
                        itemLayout.setBackground(null);
                        itemLayout.setActivated(false);
                        if (isTab3) {
                            bean.setShowTab3(false);
                        } else {
                            bean.setShowTab4(false);
                        }
                    }
                }, 2000);
            } else {
                // Without a flag the column settles at once: no background, the direction colour,
                // and the flag cleared.
                int otherColor;
                if (options != null && !options.isDefaultState()) {
                    otherColor = options.getColor(mContext, R.color.depth_home_down_other_color);
                } else {
                    otherColor = Color.parseColor("#219730");
                }
                itemLayout.setBackground(null);
                itemUp.setTextColor(otherColor);
                itemLayout.setActivated(false);
                if (isTab3) {
                    bean.setShowTab3(false);
                } else {
                    bean.setShowTab4(false);
                }
            }
        } else if (TextUtils.equals(tabDp, "1")) {
            // Direction "1" mirrors the "2" branch with the up splash colour and up background,
            // followed by the same 2000 ms reset.
            if (needFlash) {
                int splashColor;
                if (options != null && !options.isDefaultState()) {
                    bindTrendSplashText(tabText, itemUp, tabDp);
                    splashColor = options.getColor(mContext, R.color.depth_home_up_splash_color);
                    itemLayout.setBackground(options.getDrawable(mContext, R.drawable.depth_home_up_bg));
                } else {
                    itemLayout.setBackgroundResource(R.drawable.bg_color_ffe0e6_r4);
                    splashColor = Color.parseColor("#EA4949");
                }
                itemUp.setTextColor(splashColor);
                itemLayout.setActivated(true);
                itemLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bindTrendText(tabText, itemUp, tabDp);
                        // The reset applies the regular up colour only in the themed state, and a
                        // fixed colour otherwise.
                        itemUp.setTextColor(options != null && !options.isDefaultState()
                                ? options.getColor(mContext, R.color.depth_home_up_color) : Color.parseColor("#EA4949"));
                        itemLayout.setBackground(null);
                        itemLayout.setActivated(false);
                        if (isTab3) {
                            bean.setShowTab3(false);
                        } else {
                            bean.setShowTab4(false);
                        }
                    }
                }, 2000);
            } else {
                itemLayout.setBackground(null);
                itemUp.setTextColor(options != null && !options.isDefaultState()
                        ? options.getColor(mContext, R.color.depth_home_up_color) : Color.parseColor("#EA4949"));
                itemLayout.setActivated(false);
                if (isTab3) {
                    bean.setShowTab3(false);
                } else {
                    bean.setShowTab4(false);
                }
            }
        } else {
            // Any other direction code, null included, removes the background and applies the
            // normal colour. The flag is not cleared here, so it stays set on the bean.
            int normalColor;
            itemLayout.setBackground(null);
            if (options != null && !options.isDefaultState()) {
                normalColor = options.getColor(mContext, R.color.depth_home_normal_color);
            } else {
                normalColor = Color.parseColor("#2B2B2B");
            }
            itemUp.setTextColor(normalColor);
        }
    }

    /**
     * The row is found with mData.indexOf, so the match uses the bean's equals; a bean that is not
     * found, or an empty list, does nothing.
     */
    public void updateItem(DepthMarketBean bean) {
        if (bean == null || mData.size() <= 0) {
            return;
        }
        int i = mData.indexOf(bean);
        if (i >= 0) {
            mData.set(i, bean);
            // When any flash flag is set, a "data" payload change is sent first so the partial
            // path in onBindViewHolder can run. A plain notifyItemChanged follows in every case.
            if (bean.isSHowLast() || bean.isShowTab4() || bean.isShowTab3()) {
                notifyItemChanged(i, "data");
            }
            notifyItemChanged(i);
        }
    }

    /**
     * A null map is ignored, so this cannot clear an existing map. A non-null map rebinds every
     * row so each bell is re-evaluated against the new keys.
     */
    public void setNotifyMap(Map<String, DepthNotifyResponse.NotifyNetBean> notifyMap) {
        if (notifyMap != null) {
            this.notifyMap = notifyMap;
            notifyDataSetChanged();
        }
    }

    /**
     * Rebinds every visible row without a payload. Only LinearLayoutManager, or a subclass, is
     * handled; any other layout manager returns. For example, first 3 and last 10 give count 8 for
     * positions 3 to 10. With nothing visible, both finders return RecyclerView.NO_POSITION (-1),
     * so start is -1 and count is 1.
     */
    public void notifyVisibleRange(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lm;
        int start = linearLayoutManager.findFirstVisibleItemPosition();
        int end = linearLayoutManager.findLastVisibleItemPosition();
        int count = end - start + 1;
        notifyItemRangeChanged(start, count);
    }
}
