/*
 * Shows up to ten market-detail cells in a fixed layout, with a "more" text that expands or
 * collapses part of the layout. Data arrives as a list of MarketListModel, where list index i
 * fills the cell at position i, so indexes 0–9 map to item1–item10 and later indexes are ignored.
 * setListDatas and setListDatasMarket fill the whole list and attach click handlers. They differ
 * in which two positions also get a ranked centre text: 5 and 6 for the first, 0 and 1 for the
 * second. bindItem refreshes a single position the way setListDatas does, but attaches no click
 * handler. Empty top or bottom text is shown as "--".
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.MarketListModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.calculator.view.ExpandLayout;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.DepthMarketUtils;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.DepthMarketUtils.PanelListener;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.List;

public class MarketDetailHeadViewGroup extends RelativeLayout {
    /**
     * The ten cells are looked up once in initViews and stay fixed; getItemView maps positions 0–9
     * onto them.
     */
    private MarketDetailHeadListItemView item1;
    private MarketDetailHeadListItemView item2;
    private MarketDetailHeadListItemView item3;
    private MarketDetailHeadListItemView item4;
    private MarketDetailHeadListItemView item5;
    private MarketDetailHeadListItemView item6;
    private MarketDetailHeadListItemView item7;
    private MarketDetailHeadListItemView item8;
    private MarketDetailHeadListItemView item9;
    private MarketDetailHeadListItemView item10;
    private ExpandLayout expandLayout;
    private TextView moreText;
    /**
     * Told about panel changes: onPanelShown when the click opens the layout, onPanelHidden when
     * it closes it.
     */
    private PanelListener moreListener;

    public void setMoreListener(PanelListener moreListener) {
        this.moreListener = moreListener;
    }

    public void setMoreVisibility(boolean visible) {
        // moreText is always set, because every constructor runs initViews.
        this.moreText.setVisibility(visible ? VISIBLE : GONE);
    }

    public MarketDetailHeadViewGroup(Context context) {
        this(context, null);
    }

    public MarketDetailHeadViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketDetailHeadViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs when the layout is currently expanded: it flips the layout back, switches the icon to
     * the expand arrow and reports the panel as hidden.
     */
    private void onExpanded() {
        expandLayout.toggle();
        DepthMarketUtils.setCompoundDrawable(getContext(), moreText, R.mipmap.icon_dark_market_expand);
        if (moreListener != null) {
            moreListener.onPanelHidden();
        }
    }

    /**
     * Runs when the layout is currently collapsed: it flips the layout open, switches the icon to
     * the collapse arrow and reports the panel as shown.
     */
    private void onCollapsed() {
        expandLayout.toggle();
        DepthMarketUtils.setCompoundDrawable(getContext(), moreText, R.mipmap.icon_dark_market_collapse);
        if (moreListener != null) {
            moreListener.onPanelShown();
        }
    }

    private void initViews() {
        // Attached to this view group, so the layout's views become children of it.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_dark_market_detail_head_view_group, this, true);

        item1 = (MarketDetailHeadListItemView) rootView.findViewById(R.id.cv_item1);
        item2 = (MarketDetailHeadListItemView) rootView.findViewById(R.id.cv_item2);
        item3 = (MarketDetailHeadListItemView) rootView.findViewById(R.id.cv_item3);
        item4 = (MarketDetailHeadListItemView) rootView.findViewById(R.id.cv_item4);
        item5 = (MarketDetailHeadListItemView) rootView.findViewById(R.id.cv_item5);
        item6 = (MarketDetailHeadListItemView) rootView.findViewById(R.id.cv_item6);
        item7 = (MarketDetailHeadListItemView) rootView.findViewById(R.id.cv_item7);
        item8 = (MarketDetailHeadListItemView) rootView.findViewById(R.id.cv_item8);
        item9 = (MarketDetailHeadListItemView) rootView.findViewById(R.id.cv_item9);
        item10 = (MarketDetailHeadListItemView) rootView.findViewById(R.id.cv_item10);

        // Each cell is registered separately so it follows theme changes.
        SkinUtils.skinThemeAware(getContext(), item1);
        SkinUtils.skinThemeAware(getContext(), item2);
        SkinUtils.skinThemeAware(getContext(), item3);
        SkinUtils.skinThemeAware(getContext(), item4);
        SkinUtils.skinThemeAware(getContext(), item5);
        SkinUtils.skinThemeAware(getContext(), item6);
        SkinUtils.skinThemeAware(getContext(), item7);
        SkinUtils.skinThemeAware(getContext(), item8);
        SkinUtils.skinThemeAware(getContext(), item9);
        SkinUtils.skinThemeAware(getContext(), item10);

        expandLayout = (ExpandLayout) rootView.findViewById(R.id.expand_layout);

        moreText = (TextView) rootView.findViewById(R.id.tv_more);

        moreText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current expanded state, read before toggling, decides which handler runs, so
                // each click alternates between the two.
                if (!expandLayout.isExpanded()) {
                    onCollapsed();
                } else {
                    onExpanded();
                }
            }
        });
    }

    private void setItem6CenterText(String text, int rankType) {
        item6.setCenterText(text, rankType);
    }

    private void setItem1CenterText(String text, int rankType) {
        item1.setCenterText(text, rankType);
    }

    private void setItem7CenterText(String text, int rankType) {
        item7.setCenterText(text, rankType);
    }

    private void setItem2CenterText(String text, int rankType) {
        item2.setCenterText(text, rankType);
    }

    /**
     * Positions with no cell are ignored; null or empty text is shown as "--", so old values never
     * stay in place.
     */
    private void setBottomText(int position, String bottomText) {
        MarketDetailHeadListItemView view = getItemView(position);
        if (view == null) {
            return;
        }
        if (!TextUtils.isEmpty(bottomText))
            view.setBootomText(bottomText);
        else
            view.setBootomText("--");
    }

    private void setTopText(int position, String topText) {
        MarketDetailHeadListItemView view = getItemView(position);
        if (view == null) {
            return;
        }
        if (!TextUtils.isEmpty(topText))
            view.setTopText(topText);
        else
            view.setTopText("--");
    }

    /**
     * Returns null for any position outside 0–9, and callers skip that position.
     */
    public MarketDetailHeadListItemView getItemView(int pos) {
        if (0 == pos) {
            return item1;
        } else if (1 == pos) {
            return item2;
        } else if (2 == pos) {
            return item3;
        } else if (3 == pos) {
            return item4;
        } else if (4 == pos) {
            return item5;
        } else if (5 == pos) {
            return item6;
        } else if (6 == pos) {
            return item7;
        } else if (7 == pos) {
            return item8;
        } else if (8 == pos) {
            return item9;
        } else if (9 == pos) {
            return item10;
        }
        return null;
    }

    /**
     * A null or empty list, an out-of-range index or a null model leaves the cell unchanged.
     */
    public void bindItem(int i, List<MarketListModel> itemDatas) {
        if (itemDatas == null || itemDatas.isEmpty() || i < 0 || i >= itemDatas.size()) {
            return;
        }

        MarketListModel model = itemDatas.get(i);
        if (model == null)
            return;

        // The rank type comes from the model's ratio: "1" gives 1, "2" gives 2, and any other
        // value, including null, gives 3.
        if (i == 5) {
            int type = 3;
            if (TextUtils.equals("1", model.getRatio())) {
                type = 1;
            } else if (TextUtils.equals("2", model.getRatio())) {
                type = 2;
            }

            setItem6CenterText(model.getCenter(), type);
        }
        if (i == 6) {
            int type = 3;
            if (TextUtils.equals("1", model.getRatio())) {
                type = 1;
            } else if (TextUtils.equals("2", model.getRatio())) {
                type = 2;
            }

            setItem7CenterText(model.getCenter(), type);
        }

        // Runs for every position; for index 10 or above, getItemView returns null and the setters
        // do nothing.
        setTopText(i, model.getTop());
        setBottomText(i, model.getBottom());
    }


    /**
     * Null models are skipped and keep whatever the cell showed before; a list shorter than ten
     * leaves the remaining cells untouched.
     */
    public void setListDatas(List<MarketListModel> itemDatas) {
        if (itemDatas != null && !itemDatas.isEmpty()) {
            for (int i = 0; i < itemDatas.size(); i++) {
                final MarketListModel model = itemDatas.get(i);
                if (model == null) {
                    continue;
                }

                // Only positions 5 and 6 get a ranked centre text in this variant, using the same
                // ratio-to-type mapping as bindItem.
                if (i == 5) {
                    int type = 3;
                    if (TextUtils.equals("1", model.getRatio())) {
                        type = 1;
                    } else if (TextUtils.equals("2", model.getRatio())) {
                        type = 2;
                    }

                    setItem6CenterText(model.getCenter(), type);
                }
                if (i == 6) {
                    int type = 3;
                    if (TextUtils.equals("1", model.getRatio())) {
                        type = 1;
                    } else if (TextUtils.equals("2", model.getRatio())) {
                        type = 2;
                    }

                    setItem7CenterText(model.getCenter(), type);
                }

                setTopText(i, model.getTop());
                setBottomText(i, model.getBottom());

                // Positions past the last cell get no click handler.
                if (getItemView(i) == null) {
                    continue;
                }
                // Each handler captures its own model and reads itemClickListener when tapped, so
                // a listener set after binding still gets the clicks. Binding again replaces the
                // handler.
                getItemView(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(model);
                    }
                });
            }
        }
    }
    /**
     * Same as setListDatas, except that positions 0 and 1 get the ranked centre text (item1 and
     * item2) instead of 5 and 6.
     */
    public void setListDatasMarket(List<MarketListModel> itemDatas) {
        if (itemDatas != null && !itemDatas.isEmpty())
            for (int i = 0; i < itemDatas.size(); i++) {
                final MarketListModel model = itemDatas.get(i);
                if (model == null) {
                    continue;
                }

                // Ratio "1" gives type 1, "2" gives type 2, and anything else gives 3.
                if (i == 0) {
                    int type = 3;
                    if (TextUtils.equals("1", model.getRatio())) {
                        type = 1;
                    } else if (TextUtils.equals("2", model.getRatio())) {
                        type = 2;
                    }

                    setItem1CenterText(model.getCenter(), type);
                }
                if (i == 1) {
                    int type = 3;
                    if (TextUtils.equals("1", model.getRatio())) {
                        type = 1;
                    } else if (TextUtils.equals("2", model.getRatio())) {
                        type = 2;
                    }

                    setItem2CenterText(model.getCenter(), type);
                }

                setTopText(i, model.getTop());
                setBottomText(i, model.getBottom());

                if (getItemView(i) == null) {
                    continue;
                }
                getItemView(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(model);
                    }
                });
            }
    }

    /**
     * Can be set before or after binding, because the click handlers read this field at click
     * time.
     */
    public void setmClickItemListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(MarketListModel item);
    }
}
