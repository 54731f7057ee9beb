/*
 * Binds an expandable list of derivative quotes to a RecyclerView: each group row shows its
 * parent's name and each child row shows one quote's latest price, change, and ask and bid prices
 * with amounts. onBindViewHolder turns a flat position into group and child indices through the
 * inherited index map, then styles the row from the model's change indicators and the theme
 * options given through setOptions. A changed ask or bid is flashed for 2000 ms by a delayed
 * runnable that first checks the row's tag still holds the same model, then marks the flash as
 * shown on the model. Clicks go to the optional DerivativeItemListener, and attachThemeStyle
 * rebinds every row after a theme change.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.filter.DerivateQueryParams;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateMarketInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateTreaty;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

import java.math.BigDecimal;
import java.util.ArrayList;

public class DerivativeMarketAdapter extends ExpandGroupAdapter<DerivateTreaty, DerivateMarketInfo, RecyclerView.ViewHolder> implements ThemeAware {
    /**
     * Set from outside; when it and its names list are non-null, a child whose getStndrdzdPrdctNm
     * value is in that list gets the attended icon.
     */
    public DerivateQueryParams queryParams;

    /**
     * Used for every colour lookup in binding; the holders inflate from the parent's context
     * instead.
     */
    private final Context context;

    public DerivativeMarketAdapter(Context context) {
        // Starts with an empty group list.
        super(new ArrayList<>());
        this.context = context;
    }

    /**
     * Shows "- -" for null or empty text, so a blank field still shows a placeholder instead of a
     * recycled holder's old value.
     */
    private void setTextOrDash(TextView textView, CharSequence text) {
        if (TextUtils.isEmpty(text))
            textView.setText("- -");
        else
            textView.setText(text);
    }

    /**
     * Formats a quote price to four decimals and colours it by its change indicator: "2" uses
     * color_34C451, "1" uses color_FE2F3E, and any other value uses white under a non-default
     * theme or color_323435 otherwise. An empty or null value leaves the view untouched, so
     * callers write the text first with setTextOrDash.
     */
    private void setChangeText(String value, TextView textView, String indexStatus) {
        if (!TextUtils.isEmpty(value)) {
            int color;
            if (TextUtils.equals(indexStatus, "2"))
                color = context.getResources().getColor(R.color.color_34C451);
            else if (TextUtils.equals(indexStatus, "1")) {
                color = context.getResources().getColor(R.color.color_FE2F3E);
            } else if (options != null && !options.isDefaultState()) {
                color = context.getResources().getColor(R.color.white);
            } else {
                color = context.getResources().getColor(R.color.color_323435);
            }

            // The string goes through BigDecimal before becoming a double, e.g. "101.5" parses to
            // 101.5; a non-numeric string makes the BigDecimal constructor throw
            // NumberFormatException, which is not caught here.
            CharSequence tempValue = TextFormatUtils2.buildLargeDecimalSpan(context, TextFormatUtils2.formatFourDecimals(new BigDecimal(value).doubleValue()), 4, color);
            setTextOrDash(textView, tempValue);
        }
    }

    /**
     * May stay null; every click handler checks it before calling.
     */
    DerivativeItemListener listener;

    @Override
    public void attachThemeStyle() {
        notifyDataSetChanged();
    }

    /**
     * Group-row clicks pass the group's parent model; child-row and attention-icon clicks pass the
     * child model.
     */
    public interface DerivativeItemListener {
        void onGroupClick(DerivateTreaty treaty);

        void onClickItem(DerivateMarketInfo info);

        void onAttentionClick(DerivateMarketInfo info);
    }

    public void setItemListener(DerivativeItemListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPosition) {
        // Type 0 is bound as a group row; every other type is cast to ChildViewHolder, so the type
        // must match what onCreateViewHolder built.
        int viewType = getItemViewType(flatPosition);
        if (viewType == 0) {
            int groupPosition = mIndexMap.get(flatPosition).getGroupIndex();
            ParentViewHolder pHolder = (ParentViewHolder) holder;

            // The group title is the parent's name followed by a colon.
            pHolder.dueTimeText.setText(String.format("%s:", mDataList.get(groupPosition).getParent().getName()));
            // The tag holds the whole group entry, not only its parent model.
            pHolder.itemView.setTag(mDataList.get(groupPosition));
            pHolder.dueTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            // The lambda captures groupPosition at bind time, so it reports the group this holder
            // showed when last bound.
            pHolder.dueTimeLayout.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onGroupClick(mDataList.get(groupPosition).getParent());
                }
            });
            // A non-default theme gives the divider color_4D000000; no options or the default
            // theme gives color_C8D2DA.
            if (options != null && !options.isDefaultState()) {
                pHolder.divider.setBackgroundColor(context.getResources().getColor(R.color.color_4D000000));
            } else {
                pHolder.divider.setBackgroundColor(context.getResources().getColor(R.color.color_C8D2DA));
            }
        } else {
            // Child rows need both indices to reach the model inside its group.
            final int groupPosition = mIndexMap.get(flatPosition).getGroupIndex();
            final int childPosition = mIndexMap.get(flatPosition).getChildIndex();

            ChildViewHolder cHolder = (ChildViewHolder) holder;
            DerivateMarketInfo derivateMarketInfo = mDataList.get(groupPosition).getChildList().get(childPosition);
            int defaultAttention;
            // The not-attended icon depends on theme: icon_bond_no_attention under a non-default
            // theme, icon_bond_no_attention_white otherwise.
            if (options != null && !options.isDefaultState()) {
                defaultAttention = R.mipmap.icon_bond_no_attention;
            } else {
                defaultAttention = R.mipmap.icon_bond_no_attention_white;
            }
            // With no query params or no names, icon_bond_no_attention is used whatever the theme;
            // otherwise membership in the names picks the attended icon.
            if (queryParams != null && queryParams.getNames() != null) {
                int attentionImageResId;
                if (queryParams.getNames().contains(derivateMarketInfo.getStndrdzdPrdctNm())) {
                    attentionImageResId = R.mipmap.icon_bond_attention;
                } else {
                    attentionImageResId = defaultAttention;
                }
                cHolder.attentionIcon.setImageResource(attentionImageResId);
            } else {
                cHolder.attentionIcon.setImageResource(R.mipmap.icon_bond_no_attention);
            }

            // The tag must be set before any flash is posted: each runnable compares the tag with
            // the model it captured, and a later rebind of this holder replaces the tag so stale
            // runnables return early.
            cHolder.itemView.setTag(derivateMarketInfo);

            // The child title joins the treaty name and the deadline name with a space.
            cHolder.dueTimeText.setText(String.format("%s %s", derivateMarketInfo.getTreaty().getName(), derivateMarketInfo.getDeadLine().getName()));
            String indexStatus = derivateMarketInfo.getPrcChngIndctr();
            String newPrice = derivateMarketInfo.getLtstPrc();

            // INVISIBLE keeps the tag's space, so the row layout does not shift when the latest
            // price is missing.
            if (TextUtils.isEmpty(newPrice))
                cHolder.latestTag.setVisibility(View.INVISIBLE);
            else
                cHolder.latestTag.setVisibility(View.VISIBLE);

            CharSequence newTag;
            // The latest price gets two decimals while ask and bid prices get four in
            // setChangeText. An empty price becomes an empty builder, which setTextOrDash then
            // shows as "- -".
            if (TextUtils.isEmpty(newPrice)) {
                newTag = new SpannableStringBuilder();
            } else {
                int color;
                // Status "2" or "1" gives white text because those statuses also fill the price
                // background below; otherwise the theme decides.
                if (TextUtils.equals(indexStatus, "2") ||
                        TextUtils.equals(indexStatus, "1")) {
                    color = context.getResources().getColor(R.color.white);
                } else if (options != null && !options.isDefaultState()) {
                    color = context.getResources().getColor(R.color.white);
                } else {
                    color = context.getResources().getColor(R.color.color_323435);
                }
                newTag = TextFormatUtils2.buildLargeDecimalSpan(context, TextFormatUtils2.formatTwoDecimals(new BigDecimal(derivateMarketInfo.getLtstPrc()).doubleValue()), 4, color);
            }
            setTextOrDash(cHolder.newPriceText, newTag);
            // The change value is shown as given, with no number formatting.
            setTextOrDash(cHolder.upDownText, derivateMarketInfo.getDiffVal());

            String saleIndexStatus = derivateMarketInfo.getAskChngIndctr();
            // Raw ask and bid values are written first so empty fields show "- -"; non-empty
            // prices are overwritten below with formatted spans, while the amounts keep the raw
            // text.
            setTextOrDash(cHolder.salePriceText, derivateMarketInfo.getAskQtPrc());
            setTextOrDash(cHolder.saleAmountText, derivateMarketInfo.getAskQtAmnt());
            String buyIndexStatus = derivateMarketInfo.getBidChngIndctr();
            setTextOrDash(cHolder.buyPriceText, derivateMarketInfo.getBidQtPrc());
            setTextOrDash(cHolder.buyAmountText, derivateMarketInfo.getBidQtAmnt());
            // A flash this holder still shows for its previous model is cleared.
            cHolder.salePriceText.setBackground(null);
            cHolder.buyPriceText.setBackground(null);

            derivateMarketInfo.isUpdate();
            // true selects the flash path; false shows plain prices with no highlight.
            boolean isBuySaleUpdate = derivateMarketInfo.isAskOrBidUpdate();
            // Latest-price styling has four cases: "2" and "1" fill the price background and set
            // an arrow and a tag background, while "3" and any other value clear both backgrounds
            // and use the bg_r2_5_solide_abafc1 tag background.
            if (TextUtils.equals(indexStatus, "2")) {
                cHolder.newPriceText.setBackgroundColor(Color.parseColor("#34C451"));
                cHolder.newPriceText.setTextColor(context.getResources().getColor(R.color.white));
                cHolder.newPriceArrow.setBackgroundResource(R.mipmap.icon_triangle_white_down);
                cHolder.latestTag.setBackgroundResource(R.drawable.bg_r2_5_solide_34c451);
            } else if (TextUtils.equals(indexStatus, "3")) {
                if (options != null && !options.isDefaultState()) {
                    cHolder.newPriceText.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    cHolder.newPriceText.setTextColor(context.getResources().getColor(R.color.color_323435));
                }
                cHolder.newPriceText.setBackground(null);
                cHolder.newPriceArrow.setBackground(null);
                cHolder.latestTag.setBackgroundResource(R.drawable.bg_r2_5_solide_abafc1);
            } else if (TextUtils.equals(indexStatus, "1")) {
                cHolder.newPriceText.setBackgroundColor(Color.parseColor("#FE2F3E"));
                cHolder.newPriceText.setTextColor(context.getResources().getColor(R.color.white));
                cHolder.newPriceArrow.setBackgroundResource(R.mipmap.icon_triangle_white_up);
                cHolder.latestTag.setBackgroundResource(R.drawable.bg_r2_5_solide_fe2f3e);
            } else {
                if (options != null && !options.isDefaultState()) {
                    cHolder.newPriceText.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    cHolder.newPriceText.setTextColor(context.getResources().getColor(R.color.color_323435));
                }
                cHolder.newPriceText.setBackground(null);
                cHolder.newPriceArrow.setBackground(null);
                cHolder.latestTag.setBackgroundResource(R.drawable.bg_r2_5_solide_abafc1);
            }
            // Plain path: text colours follow the theme, both arrows are hidden, and each
            // non-empty price is reformatted with its own indicator colour.
            if (!isBuySaleUpdate) {
                if (options != null && !options.isDefaultState()) {
                    cHolder.salePriceText.setTextColor(context.getResources().getColor(R.color.white));
                    cHolder.saleAmountText.setTextColor(context.getResources().getColor(R.color.white));
                    cHolder.buyPriceText.setTextColor(context.getResources().getColor(R.color.white));
                    cHolder.buyAmountText.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    cHolder.salePriceText.setTextColor(context.getResources().getColor(R.color.color_323435));
                    cHolder.saleAmountText.setTextColor(context.getResources().getColor(R.color.color_323435));
                    cHolder.buyPriceText.setTextColor(context.getResources().getColor(R.color.color_323435));
                    cHolder.buyAmountText.setTextColor(context.getResources().getColor(R.color.color_323435));
                }
                cHolder.saleArrow.setVisibility(View.INVISIBLE);
                cHolder.buyArrow.setVisibility(View.INVISIBLE);

                if (!TextUtils.isEmpty(derivateMarketInfo.getAskQtPrc()))
                    setChangeText(derivateMarketInfo.getAskQtPrc(), cHolder.salePriceText, saleIndexStatus);
                if (!TextUtils.isEmpty(derivateMarketInfo.getBidQtPrc()))
                    setChangeText(derivateMarketInfo.getBidQtPrc(), cHolder.buyPriceText, buyIndexStatus);

            } else {
                // A changed quote is highlighted for 2s, then shown in its change colour
                setChangeText(derivateMarketInfo.getAskQtPrc(), cHolder.salePriceText, "3");

                // A "2" ask flashes only while isShowAskActive is false: the price gets a filled
                // color_34C451 background and white text, then the runnable clears the background
                // and sets the flag, so later binds of the same model take the else branch and
                // show coloured text only.
                if (TextUtils.equals(saleIndexStatus, "2")) {
                    if (!derivateMarketInfo.isShowAskActive()) {
                        cHolder.salePriceText.setBackgroundColor(context.getResources().getColor(R.color.color_34C451));
                        cHolder.salePriceText.setTextColor(context.getResources().getColor(R.color.white));
                        cHolder.salePriceText.setActivated(true);
                        // The runnable captures this holder and this model, not the adapter
                        // position. After 2000 ms it does nothing if the holder shows another model.
                        cHolder.salePriceText.postDelayed(() -> {
                            if (cHolder.saleLayout == null || cHolder.itemView.getTag() != derivateMarketInfo) {
                                return;
                            }
                            cHolder.salePriceText.setActivated(false);
                            cHolder.salePriceText.setBackground(null);
                            derivateMarketInfo.setShowAskActive(true);
                            setChangeText(derivateMarketInfo.getAskQtPrc(), cHolder.salePriceText, saleIndexStatus);
                            cHolder.salePriceText.setTextColor(context.getResources().getColor(R.color.color_34C451));
                        }, 2000);
                    } else {
                        // The flash already ran for this model, so only the change colour is
                        // applied.
                        cHolder.salePriceText.setTextColor(context.getResources().getColor(R.color.color_34C451));
                        setChangeText(derivateMarketInfo.getAskQtPrc(), cHolder.salePriceText, saleIndexStatus);
                    }

                } else if (TextUtils.equals(saleIndexStatus, "3")) {

                    // Status "3" shows the price in the theme's neutral colour with no flash.
                    if (options != null && !options.isDefaultState()) {
                        cHolder.salePriceText.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        cHolder.salePriceText.setTextColor(context.getResources().getColor(R.color.color_323435));
                    }
                    setChangeText(derivateMarketInfo.getAskQtPrc(), cHolder.salePriceText, saleIndexStatus);
                } else if (TextUtils.equals(saleIndexStatus, "1")) {


                    // Same flow as the "2" case with color_FE2F3E: flash once, then the flag keeps
                    // later binds to coloured text only.
                    if (!derivateMarketInfo.isShowAskActive()) {
                        cHolder.salePriceText.setBackgroundColor(context.getResources().getColor(R.color.color_FE2F3E));
                        cHolder.salePriceText.setTextColor(context.getResources().getColor(R.color.white));
                        cHolder.salePriceText.setActivated(true);
                        cHolder.salePriceText.postDelayed(() -> {
                            if (cHolder.salePriceText == null || cHolder.itemView.getTag() != derivateMarketInfo) {
                                return;
                            }
                            cHolder.salePriceText.setActivated(false);
                            cHolder.salePriceText.setBackground(null);
                            derivateMarketInfo.setShowAskActive(true);
                            cHolder.salePriceText.setTextColor(context.getResources().getColor(R.color.color_FE2F3E));
                            setChangeText(derivateMarketInfo.getAskQtPrc(), cHolder.salePriceText, saleIndexStatus);
                        }, 2000);
                    } else {
                        cHolder.salePriceText.setTextColor(context.getResources().getColor(R.color.color_FE2F3E));
                        setChangeText(derivateMarketInfo.getAskQtPrc(), cHolder.salePriceText, saleIndexStatus);
                    }
                } else {
                    // Any other ask status is treated like "3": neutral colour and no flash.
                    if (options != null && !options.isDefaultState()) {
                        cHolder.salePriceText.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        cHolder.salePriceText.setTextColor(context.getResources().getColor(R.color.color_323435));
                    }
                    setChangeText(derivateMarketInfo.getAskQtPrc(), cHolder.salePriceText, "3");
                }

                // The bid price follows the same steps as the ask, using isShowBidActive and
                // setShowBidActive, so the ask and bid flash flags are independent.
                setChangeText(derivateMarketInfo.getBidQtPrc(), cHolder.buyPriceText, "3");


                if (TextUtils.equals(buyIndexStatus, "2")) {

                    // A "2" bid flashes once with color_34C451, as for the ask.
                    if (!derivateMarketInfo.isShowBidActive()) {
                        cHolder.buyPriceText.setBackgroundColor(context.getResources().getColor(R.color.color_34C451));
                        cHolder.buyPriceText.setTextColor(context.getResources().getColor(R.color.white));
                        cHolder.buyPriceText.setActivated(true);
                        cHolder.buyPriceText.postDelayed(() -> {
                            if (cHolder.buyPriceText == null || cHolder.itemView.getTag() != derivateMarketInfo) {
                                return;
                            }
                            cHolder.buyPriceText.setActivated(false);
                            cHolder.buyPriceText.setBackground(null);
                            derivateMarketInfo.setShowBidActive(true);
                            cHolder.buyPriceText.setTextColor(context.getResources().getColor(R.color.color_34C451));
                            setChangeText(derivateMarketInfo.getBidQtPrc(), cHolder.buyPriceText, buyIndexStatus);
                        }, 2000);

                    } else {
                        cHolder.buyPriceText.setTextColor(context.getResources().getColor(R.color.color_34C451));
                        setChangeText(derivateMarketInfo.getBidQtPrc(), cHolder.buyPriceText, buyIndexStatus);
                    }
                } else if (TextUtils.equals(buyIndexStatus, "3")) {

                    if (options != null && !options.isDefaultState()) {
                        cHolder.buyPriceText.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        cHolder.buyPriceText.setTextColor(context.getResources().getColor(R.color.color_323435));
                    }
                    setChangeText(derivateMarketInfo.getBidQtPrc(), cHolder.buyPriceText, buyIndexStatus);
                } else if (TextUtils.equals(buyIndexStatus, "1")) {

                    // A "1" bid flashes once with color_FE2F3E; the runnable's tag check keeps it
                    // from restyling a holder bound to another model.
                    if (!derivateMarketInfo.isShowBidActive()) {
                        cHolder.buyPriceText.setBackgroundColor(context.getResources().getColor(R.color.color_FE2F3E));
                        cHolder.buyPriceText.setTextColor(context.getResources().getColor(R.color.white));
                        cHolder.buyPriceText.setActivated(true);
                        cHolder.buyPriceText.postDelayed(() -> {
                            if (cHolder.buyPriceText == null || cHolder.itemView.getTag() != derivateMarketInfo) {
                                return;
                            }
                            cHolder.buyPriceText.setActivated(false);
                            cHolder.buyPriceText.setBackground(null);
                            derivateMarketInfo.setShowBidActive(true);
                            cHolder.buyPriceText.setTextColor(context.getResources().getColor(R.color.color_FE2F3E));
                            setChangeText(derivateMarketInfo.getBidQtPrc(), cHolder.buyPriceText, buyIndexStatus);
                        }, 2000);
                    } else {
                        cHolder.buyPriceText.setTextColor(context.getResources().getColor(R.color.color_FE2F3E));
                        setChangeText(derivateMarketInfo.getBidQtPrc(), cHolder.buyPriceText, buyIndexStatus);
                    }
                } else {
                    // Any other bid status is formatted as "3" in the theme's neutral colour.
                    if (options != null && !options.isDefaultState()) {
                        cHolder.buyPriceText.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        cHolder.buyPriceText.setTextColor(context.getResources().getColor(R.color.color_323435));
                    }
                    setChangeText(derivateMarketInfo.getBidQtPrc(), cHolder.buyPriceText, "3");
                }
            }

            // Listeners are replaced on every bind and capture the current model, so a recycled
            // holder never reports its previous item.
            cHolder.itemView.setOnClickListener(view -> {
                if (listener != null)
                    listener.onClickItem(derivateMarketInfo);
            });
            cHolder.attentionIcon.setOnClickListener(view -> {
                if (listener != null)
                    listener.onAttentionClick(derivateMarketInfo);
            });
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the group layout and type 1 the child layout; any other type returns
        // null.
        if (viewType == 0) {
            return new ParentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_derivate_parent, parent, false));
        } else if (viewType == 1) {
            return new ChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_derivate_child, parent, false));
        }
        return null;
    }

    /**
     * Null until setOptions is called; every theme check in this adapter treats null like the
     * default theme.
     */
    private Options options;

    @Override
    public void setOptions(Options options) {
        this.options = options;
    }

    /**
     * Holds the group row's title, its clickable container and the divider whose colour follows
     * the theme.
     */
    static class ParentViewHolder extends RecyclerView.ViewHolder {
        TextView dueTimeText;
        View dueTimeLayout;
        View divider;

        public ParentViewHolder(View view) {
            super(view);

            dueTimeText = view.findViewById(R.id.item_derivate_parent_duetime_tv);
            dueTimeLayout = view.findViewById(R.id.item_derivate_parent_duetime_ll);
            divider = view.findViewById(R.id.line);
        }
    }

    /**
     * Looks up the child row's views once at creation so each bind reuses them.
     */
    static class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView dueTimeText;
        TextView newPriceText;
        TextView upDownText;
        ImageView newPriceArrow;
        ImageView attentionIcon;
        TextView buyPriceText;
        TextView buyAmountText;
        ImageView buyArrow;
        TextView salePriceText;
        TextView saleAmountText;
        ImageView saleArrow;
        /**
         * Read in the shown code only by the delayed ask runnable's null check.
         */
        View saleLayout;
        ImageView latestTag;

        public ChildViewHolder(View view) {
            super(view);

            dueTimeText = view.findViewById(R.id.item_derivate_child_duetime_tv);
            attentionIcon = view.findViewById(R.id.bond_attention);
            view.findViewById(R.id.item_derivate_child_newprice_ll);
            newPriceText = view.findViewById(R.id.item_derivate_child_newprice);
            upDownText = view.findViewById(R.id.item_derivate_child_up_down);
            newPriceArrow = view.findViewById(R.id.item_derivate_child_newprice_dp_img);
            view.findViewById(R.id.item_derivate_child_buy_ll);
            buyPriceText = view.findViewById(R.id.item_derivate_child_buy);
            buyAmountText = view.findViewById(R.id.item_derivate_child_buy_amount);
            buyArrow = view.findViewById(R.id.item_derivate_child_buy_dp_img);
            saleLayout = view.findViewById(R.id.item_derivate_child_sale_ll);
            salePriceText = view.findViewById(R.id.item_derivate_child_sale);
            saleAmountText = view.findViewById(R.id.item_derivate_child_sale_amount);
            saleArrow = view.findViewById(R.id.item_derivate_child_sale_dp_img);
            latestTag = view.findViewById(R.id.item_derivate_child_latest_tag);

        }
    }
}
