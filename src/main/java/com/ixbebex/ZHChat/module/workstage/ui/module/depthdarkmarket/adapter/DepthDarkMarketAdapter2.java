/*
 * Binds rows of a depth market list to the item_depth_dark_market layout. Each row has a title
 * column (currency, deadline and trading type), a latest-price column with its change and an
 * optional volume block, and two tab columns. listType is fixed at construction and chooses the
 * first column's weight, how tab numbers are formatted and whether volume may show.
 * toBindViewHolder does full binds. updateItem sends a "data" payload when the item has show flags
 * set, so onBindViewHolder repaints only the flagged columns. bindTabFlash clears the tab flags
 * once a change has been shown, and bindLatestDp clears the latest flag only on a fall.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.model.DepthMarketBean;
import com.ixbebex.ZHChat.model.DepthNotifyResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;

import java.util.List;
import java.util.Map;

public class DepthDarkMarketAdapter2 extends BaseRecyclerAdapter<DepthMarketBean> {

    /**
     * Passed to the constructor and never changed; the values tested in this class are 327688,
     * 327689, 327696 and 327697.
     */
    private int listType;//交易品种类别
    /**
     * Keys are compared against the lowercased "ccy/deadline/trading" code of each row; while this
     * is null every open icon stays invisible.
     */
    private Map<String, DepthNotifyResponse.NotifyNetBean> notifyMap;
    /**
     * Only the value 0 hides the volume block; the default -1 and any other value leave the choice
     * to listType.
     */
    public int hideVolume = -1;

    public DepthDarkMarketAdapter2(Context context, int listType) {
        super(context);
        this.listType = listType;
    }

    /**
     * The size in dip is applied in both branches; a null or empty builder shows the placeholder
     * "— —" instead, so the cell never keeps the previous row's text.
     */
    private void setSpannableText(TextView tv, SpannableStringBuilder builder, int size) {
        if (builder != null && !TextUtils.isEmpty(builder.toString())) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            tv.setText(builder);
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            tv.setText("— —");
        }
    }

    /**
     * Colour comes from dp: "2" gives color_279a3e, "1" gives color_a72d36, anything else white.
     * Empty text, or a listType outside the four handled below, leaves the view untouched.
     */
    private void setTabText(String text, TextView tvUp, String dp) {
        if (!TextUtils.isEmpty(text)) {
            int textColor;
            if (TextUtils.equals(dp, "2")) {
                textColor = mContext.getResources().getColor(R.color.color_279a3e);
            } else if (TextUtils.equals(dp, "1")) {
                textColor = mContext.getResources().getColor(R.color.color_a72d36);
            } else {
                textColor = mContext.getResources().getColor(R.color.white);
            }
            // For 327688 and 327696 the colour goes into the span from TextFormatUtils2 (5 or 2 as
            // its third argument) at 14dip; for 327697 and 327689 the colour is set on the view
            // and the text is plain at 13dip.
            if (listType == 327688) {
                setSpannableText(tvUp, TextFormatUtils2.buildSmallDecimalSpan(mContext, text, 5, textColor), 14);
            } else if (listType == 327696) {
                setSpannableText(tvUp, TextFormatUtils2.buildSmallDecimalSpan(mContext, text, 2, textColor), 14);
            } else if (listType == 327697 || listType == 327689) {
                tvUp.setTextColor(textColor);
                setSpannableText(tvUp, new SpannableStringBuilder(text), 13);
            }
        }
    }

    /**
     * Same formatting as setTabText, but the caller picks the colour, dp is not read and every
     * case uses 13dip.
     */
    private void setTabTextColor(String text, TextView tvUp, String dp, int textColor) {
        if (!TextUtils.isEmpty(text)) {
            if (listType == 327688) {
                setSpannableText(tvUp, TextFormatUtils2.buildSmallDecimalSpan(mContext, text, 5, textColor), 13);
            } else if (listType == 327696) {
                setSpannableText(tvUp, TextFormatUtils2.buildSmallDecimalSpan(mContext, text, 2, textColor), 13);
            } else if (listType == 327697 || listType == 327689) {
                tvUp.setTextColor(textColor);
                setSpannableText(tvUp, new SpannableStringBuilder(text), 13);
            }
        }
    }

    /**
         * tab3 tab4闪烁
         *
         * @param t          true 为 tab3，false 为 tab4
         */
        private void bindTabFlash(DepthMarketBean item, View itemLayout, TextView tvUp, boolean t) {

            // t picks the tab3 or tab4 fields, so one body serves both columns.
            String dp = t ? item.getTab3dp() : item.getTab4dp();
            boolean showTabFlash = t ? item.isShowTab3() : item.isShowTab4();
            String tabText = t ? item.getTab3() : item.getTab4();
            if (TextUtils.equals(dp, "2")) {
                // Flash: a filled background with white text for 2000 ms. The posted runnable then
                // restores the dp colour, clears the background and activated state, and resets
                // the show flag so the same item does not flash on its next bind.
                if (showTabFlash) {
                    itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_279a3e));
                    int textColor = mContext.getResources().getColor(R.color.white);
                    setTabTextColor(tabText, tvUp, dp, textColor);
                    tvUp.setTextColor(textColor);
                    itemLayout.setActivated(true);
                    itemLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setTabText(tabText, tvUp, dp);
                            tvUp.setTextColor(mContext.getResources().getColor(R.color.color_279a3e));
                            itemLayout.setBackground(null);
                            itemLayout.setActivated(false);
                            if (t) {
                                item.setShowTab3(false);
                            } else {
                                item.setShowTab4(false);
                            }
                        }
                    }, 2000);

                } else {
                    // No flash pending: paint the settled state at once and clear the flag.
                    itemLayout.setBackground(null);
                    tvUp.setTextColor(mContext.getResources().getColor(R.color.color_279a3e));
                    setTabText(tabText, tvUp, dp);
                    itemLayout.setActivated(false);
                    if (t) {
                        item.setShowTab3(false);
                    } else {
                        item.setShowTab4(false);
                    }
                }
            } else if (TextUtils.equals(dp, "1")) {
                // Mirror of the "2" branch, using color_a72d36.
                if (showTabFlash) {
                    int textColor = mContext.getResources().getColor(R.color.white);
                    itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_a72d36));
                    tvUp.setTextColor(textColor);
                    itemLayout.setActivated(true);
                    setTabTextColor(tabText, tvUp, dp, textColor);
                    itemLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setTabText(tabText, tvUp, dp);
                            tvUp.setTextColor(mContext.getResources().getColor(R.color.color_a72d36));
                            itemLayout.setBackground(null);
                            itemLayout.setActivated(false);
                            if (t) {
                                item.setShowTab3(false);
                            } else {
                                item.setShowTab4(false);
                            }
                        }
                    }, 2000);

                } else {
                    itemLayout.setBackground(null);
                    tvUp.setTextColor(mContext.getResources().getColor(R.color.color_a72d36));
                    setTabText(tabText, tvUp, dp);
                    itemLayout.setActivated(false);
                    if (t) {
                        item.setShowTab3(false);
                    } else {
                        item.setShowTab4(false);
                    }
                }
            } else {
                // Any other dp, including null or empty: text in color_FBFCFC, no background, and
                // the show flag is left as it is.
                setTabTextColor(tabText, tvUp, dp, mContext.getResources().getColor(R.color.color_FBFCFC));
                itemLayout.setBackground(null);
                tvUp.setTextColor(mContext.getResources().getColor(R.color.color_FBFCFC));
            }
        }

    /**
     * 最新价涨跌显示
     */
    private void bindLatestDp(DepthMarketBean item, View itemLayout, TextView psUp, TextView psDown, ImageView ivPs, TextView latestUp) {
        // An empty latestdp counts as 0. The sign picks the colours, for example "-0.25" parses to
        // -0.25 and takes the falling branch with a green background and a down arrow.
        double priceDp = 0;
        if (!TextUtils.isEmpty(item.getLatestdp())) {
            priceDp = Double.parseDouble(item.getLatestdp());
        }
        latestUp.setVisibility(View.VISIBLE);
        if (priceDp < 0) {
            itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_279a3e));
            ivPs.setVisibility(View.VISIBLE);
            ivPs.setBackgroundResource(R.mipmap.icon_triangle_white_down);
            latestUp.setBackgroundResource(R.drawable.bg_r2_5_solide_279a3e);
            itemLayout.setActivated(false);
            // Only the falling branch resets isSHowLast; the rising branch leaves it set.
            item.setSHowLast(false);
        } else if (priceDp > 0) {
            itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_a72d36));
            ivPs.setVisibility(View.VISIBLE);
            ivPs.setBackgroundResource(R.mipmap.icon_triangle_white_up);
            latestUp.setBackgroundResource(R.drawable.bg_r2_5_solide_a72d36);
            itemLayout.setActivated(false);
        } else {
            // With no change the arrow is INVISIBLE, so it keeps its space. The background is
            // transparent when there is no latest price, and color_515D91 otherwise.
            ivPs.setVisibility(View.INVISIBLE);
            if (TextUtils.isEmpty(item.getLatest())) {
                latestUp.setBackgroundResource(R.drawable.bg_r2_5_solide_545d84);
                itemLayout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_515D91));
                latestUp.setBackgroundResource(R.drawable.bg_r2_5_solide_abafc1);
            }

        }
    }

    /**
     * 成交量
     */
    private void bindVolume(DepthMarketBean item, View volumeParent, ImageView ivVolume, TextView tvVolume) {
        // Volume is shown only for list types 327688 and 327689, and even then hideVolume 0 hides
        // it.
        if (listType != 327688 && listType != 327689) {
            volumeParent.setVisibility(View.GONE);
            return;
        }
        if (hideVolume == 0) {
            volumeParent.setVisibility(View.GONE);
            return;
        }
        volumeParent.setVisibility(View.VISIBLE);
        // The sign of latestVolume picks the arrow: "-3.1" gives a down arrow, while "0" or empty
        // keeps the text visible and hides the arrow.
        double volume = 0;
        if (!TextUtils.isEmpty(item.getLatestVolume())) {
            volume = Double.parseDouble(item.getLatestVolume());
        }
        tvVolume.setVisibility(View.VISIBLE);
        if (volume < 0) {
            ivVolume.setVisibility(View.VISIBLE);
            ivVolume.setBackgroundResource(R.mipmap.icon_triangle_white_down);
        } else if (volume > 0) {
            ivVolume.setVisibility(View.VISIBLE);
            ivVolume.setBackgroundResource(R.mipmap.icon_triangle_white_up);
        } else {
            ivVolume.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position, @NonNull List<Object> payloads) {
        // No payload means a full bind. A payload repaints only the columns whose show flags are
        // set, and it always recomputes the open icon.
        if (payloads.isEmpty()) {
            toBindViewHolder(holder, position, mData.get(position));
        } else {
            DepthMarketBean item = mData.get(position);
            if (item.isSHowLast()) {
                //二步布局
                View itemLayout = holder.getView(R.id.item_depth_market_item2_layout);
                TextView tvUp = holder.getView(R.id.item_depth_market_item2_up);
                TextView tvDown = holder.getView(R.id.item_depth_market_item2_down);
                ImageView ivPs = holder.getView(R.id.item_depth_market_item2_dp_img);

                TextView latestUp = holder.getView(R.id.item_depth_market_latest_up);

                View volumeParent = holder.getView(R.id.item_depth_market_item2_volume_parent);
                TextView tvVolume = holder.getView(R.id.item_depth_market_item2_volume);
                ImageView ivVolume = holder.getView(R.id.item_depth_market_item2_volume_img);

                itemLayout.setTag(position);
                tvUp.setText(TextUtils.isEmpty(item.getLatest()) ? "- -" : item.getLatest());
                // The minus sign is stripped, so "-0.25" shows as "0.25"; the sign is carried by
                // the background and arrow set in bindLatestDp.
                tvDown.setText(TextUtils.isEmpty(item.getLatestdp()) ? "- -" : "" + (item.getLatestdp().replace("-", "")));
                // "-3.1" is shown as "3.1%".
                tvVolume.setText(TextUtils.isEmpty(item.getLatestVolume()) ? "- -" : item.getLatestVolume().replace("-", "") + "%");
                bindLatestDp(item, itemLayout, tvUp, tvDown, ivPs, latestUp);
                bindVolume(item, volumeParent, ivVolume, tvVolume);
            }
            if (item.isShowTab3()) {
                View tab3Layout = holder.getView(R.id.item_depth_market_item3_layout);
                TextView tab3Up = holder.getView(R.id.item_depth_market_item3_up);
                tab3Layout.setTag(position);
                tab3Up.setTag(position);
                bindTabFlash(item, tab3Layout, tab3Up, true);
            }
            if (item.isShowTab4()) {
                View tab4Layout = holder.getView(R.id.item_depth_market_item4_layout);
                TextView tab4Up = holder.getView(R.id.item_depth_market_item4_up);
                tab4Layout.setTag(position);
                tab4Up.setTag(position);
                bindTabFlash(item, tab4Layout, tab4Up, false);
            }

            ImageView openImg = holder.getView(R.id.item_depth_market_open_img);
            // Built the same way as in toBindViewHolder: ccy, then the deadline if non-empty, then
            // trading or "Mixed", joined by "/" and lowercased. For example, ccy "ABC", deadline
            // "1W" and an empty trading give "abc/1w/mixed".
            StringBuffer code = new StringBuffer();
            code.append(item.getCcy());
            code.append("/");
            if (!TextUtils.isEmpty(item.getDeadline())) {
                code.append(item.getDeadline());
                code.append("/");
            }
            code.append(TextUtils.isEmpty(item.getTrading()) ? "Mixed" : item.getTrading());
            if (notifyMap != null && notifyMap.containsKey(code.toString().toLowerCase())) {
                openImg.setVisibility(View.VISIBLE);
            } else {
                openImg.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, DepthMarketBean item) {
        // Keeps this holder out of RecyclerView's reuse pool, so a restore posted by bindTabFlash
        // cannot land on a view rebound for another row.
        holder.setIsRecyclable(false);

        RelativeLayout item1Layout = holder.getView(R.id.item_depth_market_item1_layout);
        TextView item1Up = holder.getView(R.id.item_depth_market_item1_up);
        TextView item1Down = holder.getView(R.id.item_depth_market_item1_down);

        TextView latestUp = holder.getView(R.id.item_depth_market_latest_up);

        View item2Layout = holder.getView(R.id.item_depth_market_item2_layout);
        TextView item2Up = holder.getView(R.id.item_depth_market_item2_up);
        TextView item2Down = holder.getView(R.id.item_depth_market_item2_down);
        ImageView item2DpImg = holder.getView(R.id.item_depth_market_item2_dp_img);

        View volumeParent = holder.getView(R.id.item_depth_market_item2_volume_parent);
        TextView tvVolume = holder.getView(R.id.item_depth_market_item2_volume);
        ImageView ivVolume = holder.getView(R.id.item_depth_market_item2_volume_img);

        View item3Layout = holder.getView(R.id.item_depth_market_item3_layout);
        TextView item3 = holder.getView(R.id.item_depth_market_item3_up);
        View item4Layout = holder.getView(R.id.item_depth_market_item4_layout);
        TextView item4Up = holder.getView(R.id.item_depth_market_item4_up);

        ImageView openImg = holder.getView(R.id.item_depth_market_open_img);

        StringBuffer code = new StringBuffer();
        code.append(item.getCcy());
        code.append("/");
        if (!TextUtils.isEmpty(item.getDeadline())) {
            code.append(item.getDeadline());
            code.append("/");
        }
        code.append(TextUtils.isEmpty(item.getTrading()) ? "Mixed" : item.getTrading());
        if (notifyMap != null && notifyMap.containsKey(code.toString().toLowerCase())) {
            openImg.setVisibility(View.VISIBLE);
        } else {
            openImg.setVisibility(View.INVISIBLE);
        }

        // The cast needs item1Layout's parent to be a LinearLayout. The weight is 1.4 for 327697,
        // 327688 and 327689 and 1.2 otherwise, and it is set on every bind.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item1Layout.getLayoutParams();
        if (listType == 327697 || listType == 327688 || listType == 327689) {
            params.weight = 1.4f;
        } else {
            params.weight = 1.2f;
        }
        item1Layout.setLayoutParams(params);

        // The title is "ccy deadline", with a trailing space when the deadline is empty (for
        // example "ABC "); only list type 327697 with deadline "SPOT" shows the bare ccy.
        if (listType != 327697) {
            item1Up.setText(String.format("%s %s", item.getCcy(), TextUtils.isEmpty(item.getDeadline()) ? "" : item.getDeadline()));
        } else {
            if (TextUtils.equals(item.getDeadline(), "SPOT")) {
                item1Up.setText(item.getCcy());
            } else {
                item1Up.setText(String.format("%s %s", item.getCcy(), TextUtils.isEmpty(item.getDeadline()) ? "" : item.getDeadline()));
            }
        }


        // The "Mixed" default is both shown and styled, and it matches the default used in the
        // notify key.
        String trading = TextUtils.isEmpty(item.getTrading()) ? "Mixed" : item.getTrading();
        item1Down.setText(trading);
        DepthMarketHelper.applyMarketTypeStyle(mContext,item1Down,trading);


        item2Up.setText(TextUtils.isEmpty(item.getLatest()) ? "- -" : item.getLatest());
        item2Down.setText(TextUtils.isEmpty(item.getLatestdp()) ? "- -" : "" + (item.getLatestdp().replace("-", "")));
        tvVolume.setText(TextUtils.isEmpty(item.getLatestVolume()) ? "- -" : item.getLatestVolume().replace("-", "") + "%");

        // Raw tab text is set here; bindTabFlash below reformats it for the list types handled by
        // the span helpers.
        item3.setText(TextUtils.isEmpty(item.getTab3()) ? "- -" : item.getTab3());
        item4Up.setText(TextUtils.isEmpty(item.getTab4()) ? "- -" : item.getTab4());

        // Tags hold the bound position on the price and tab views.
        item2Layout.setTag(position);
        bindLatestDp(item, item2Layout, item2Up, item2Down, item2DpImg, latestUp);
        bindVolume(item, volumeParent, ivVolume, tvVolume);
        item3Layout.setTag(position);
        item3.setTag(position);
        bindTabFlash(item, item3Layout, item3, true);
        item4Layout.setTag(position);
        item4Up.setTag(position);
        bindTabFlash(item, item4Layout, item4Up, false);
        // The listener captures item and position as they were at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClickListener != null) {
                    setOnClickListener.onItemClick(item, position);
                }
            }
        });
    }

    /**
     * Finds the item with indexOf, which goes by DepthMarketBean equality, and replaces it. A
     * flagged item first gets a "data" payload notify; every found item then also gets a plain
     * notifyItemChanged. Null, an empty list or an item that is not found is ignored.
     */
    public void updateItem(DepthMarketBean item) {
        if (item == null || mData.size() <= 0) {
            return;
        }
        int indexOf = mData.indexOf(item);
        if (indexOf >= 0) {
            mData.set(indexOf, item);
            if (item.isSHowLast() || item.isShowTab4() || item.isShowTab3()) {
                notifyItemChanged(indexOf, "data");
            }
            notifyItemChanged(indexOf);
        }
    }

    public void setNotifyMap(Map<String, DepthNotifyResponse.NotifyNetBean> notifyMap) {
        // A null map is ignored and the previous map is kept; a new map rebinds every row, since
        // any open icon may change.
        if (notifyMap == null)
            return;
        this.notifyMap = notifyMap;
        notifyDataSetChanged();
    }

    public void notifyVisibleRange(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }

        // Only a LinearLayoutManager is handled. The range runs from the first to the last visible
        // position inclusive, for example 3..7 gives a count of 5.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager l = (LinearLayoutManager) layoutManager;
            int start = l.findFirstVisibleItemPosition();
            int count = l.findLastVisibleItemPosition() - start + 1;
            notifyItemRangeChanged(start, count);
        }
    }

    @Override
    protected int attachLayoutRes() {
        // Row layout resource handed to BaseRecyclerAdapter.
        return R.layout.item_depth_dark_market;
    }

}
