/*
 * Lays out a header of ten fixed item views, each with a top and a bottom text, plus a More/Less
 * control that toggles an ExpandLayout and reports the change to a PanelListener. List entries map
 * to views by position, 0 to item1View through 9 to item10View, and entries beyond index 9 are
 * ignored. setListDatas fills every slot and attaches click listeners that hand the entry's
 * MarketListModel to the ItemClickListener, while bindItem refreshes the texts of a single slot
 * without touching listeners. Positions 5 and 6 also get a center text whose style code comes from
 * the model's ratio.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.view;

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
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.List;

public class MarketDetailHeadViewGroup extends RelativeLayout {

    private MarketDetailHeadListItemView item1View;
    private MarketDetailHeadListItemView item2View;
    private MarketDetailHeadListItemView item3View;
    private MarketDetailHeadListItemView item4View;
    private MarketDetailHeadListItemView item5View;
    private MarketDetailHeadListItemView item6View;
    private MarketDetailHeadListItemView item7View;
    private MarketDetailHeadListItemView item8View;
    private MarketDetailHeadListItemView item9View;
    private MarketDetailHeadListItemView item10View;
    private TextView moreTextView;
    private DepthMarketUtils.PanelListener moreListener;
    private ItemClickListener itemClickListener;
    private ExpandLayout expandLayout;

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

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_market_detail_head_view_group, this, true);
        item1View = (MarketDetailHeadListItemView) view.findViewById(R.id.cv_item1);
        item2View = (MarketDetailHeadListItemView) view.findViewById(R.id.cv_item2);
        item3View = (MarketDetailHeadListItemView) view.findViewById(R.id.cv_item3);
        item4View = (MarketDetailHeadListItemView) view.findViewById(R.id.cv_item4);
        item5View = (MarketDetailHeadListItemView) view.findViewById(R.id.cv_item5);
        item6View = (MarketDetailHeadListItemView) view.findViewById(R.id.cv_item6);
        item7View = (MarketDetailHeadListItemView) view.findViewById(R.id.cv_item7);
        item8View = (MarketDetailHeadListItemView) view.findViewById(R.id.cv_item8);
        item9View = (MarketDetailHeadListItemView) view.findViewById(R.id.cv_item9);
        item10View = (MarketDetailHeadListItemView) view.findViewById(R.id.cv_item10);
        SkinUtils.skinThemeAware(getContext(), item1View);
        SkinUtils.skinThemeAware(getContext(), item2View);
        SkinUtils.skinThemeAware(getContext(), item3View);
        SkinUtils.skinThemeAware(getContext(), item4View);
        SkinUtils.skinThemeAware(getContext(), item5View);
        SkinUtils.skinThemeAware(getContext(), item6View);
        SkinUtils.skinThemeAware(getContext(), item7View);
        SkinUtils.skinThemeAware(getContext(), item8View);
        SkinUtils.skinThemeAware(getContext(), item9View);
        SkinUtils.skinThemeAware(getContext(), item10View);
        expandLayout = (ExpandLayout) view.findViewById(R.id.expand_layout);
        moreTextView = (TextView) view.findViewById(R.id.tv_more);
        moreTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expanded flag is read before toggle runs, so each branch names the state the
                // layout is leaving. A collapsed layout leads to showLessState and onPanelShown,
                // and an expanded one leads to showMoreState and onPanelHidden.
                if (!expandLayout.isExpanded()) {
                    showLessState();
                } else {
                    showMoreState();
                }
            }
        });
    }

    /**
     * This is the collapse path: it toggles the layout, restores the More Data label and the
     * expand icon, then tells the listener, if one is set, that the panel was hidden.
     */
    private void showMoreState() {
        expandLayout.toggle();
        moreTextView.setText("More Data");
        DepthMarketUtils.setCompoundDrawable(getContext(), moreTextView, R.mipmap.ic_expand_market_detail);
        if (moreListener != null) {
            moreListener.onPanelHidden();
        }
    }

    private void showLessState() {
        expandLayout.toggle();
        moreTextView.setText("Less Data");
        DepthMarketUtils.setCompoundDrawable(getContext(), moreTextView, R.mipmap.ic_closed_market_detail);
        if (moreListener != null) {
            moreListener.onPanelShown();
        }
    }

    private void setItem6CenterText(String text, int style) {
        item6View.setCenterText(text, style);
    }

    private void setItem7CenterText(String text, int style) {
        item7View.setCenterText(text, style);
    }

    /**
     * Null or empty text shows "--" so a slot never appears blank. An index with no view, meaning
     * outside 0..9, is ignored.
     */
    private void setItemBottomText(int index, String text) {
        MarketDetailHeadListItemView itemView = getItemView(index);
        if (itemView == null) return;

        if (!TextUtils.isEmpty(text)) {
            itemView.setBootomText(text);
        } else {
            itemView.setBootomText("--");
        }
    }

    /**
     * Uses the same placeholder rule as setItemBottomText, applied to the top line.
     */
    private void setItemTopText(int index, String text) {
        MarketDetailHeadListItemView itemView = getItemView(index);
        if (itemView == null) return;

        if (!TextUtils.isEmpty(text)) {
            itemView.setTopText(text);
        } else {
            itemView.setTopText("--");
        }
    }

    /**
     * Maps a zero-based index to the matching view field. Any other index, negative ones included,
     * returns null, which the setters here treat as nothing to update.
     */
    public MarketDetailHeadListItemView getItemView(int index) {
        if (index == 0) {
            return item1View;
        } else if (1 == index) {
            return item2View;
        } else if (2 == index) {
            return item3View;
        } else if (3 == index) {
            return item4View;
        } else if (4 == index) {
            return item5View;
        } else if (5 == index) {
            return item6View;
        } else if (6 == index) {
            return item7View;
        } else if (7 == index) {
            return item8View;
        } else if (8 == index) {
            return item9View;
        } else if (9 == index) {
            return item10View;
        }

        return null;
    }

    public void bindItem(int index, List<MarketListModel> listModels) {
        // The index selects both the list entry and the view slot, so the list must hold at least
        // index + 1 entries; out-of-range calls do nothing.
        if (null == listModels || listModels.isEmpty() || index < 0 || index >= listModels.size()) {
            return;
        }

        MarketListModel listModel = listModels.get(index);
        if (listModel == null) return;

        // Only slot 5 (item6View) and slot 6 (item7View) have a center text. A ratio of "1" gives
        // style 1, "2" gives style 2, and any other value, null included, gives 3.
        if (index == 5) {
            int ratio = 3;

            if (TextUtils.equals("1", listModel.getRatio())) {
                ratio = 1;

            } else if (TextUtils.equals("2", listModel.getRatio())) {
                ratio = 2;
            }

            setItem6CenterText(listModel.getCenter(), ratio);
        }

        if (index == 6) {
            int ratio = 3;

            if (TextUtils.equals("1", listModel.getRatio())) {
                ratio = 1;

            } else if (TextUtils.equals("2", listModel.getRatio())) {
                ratio = 2;
            }

            setItem7CenterText(listModel.getCenter(), ratio);
        }

        // Unlike setListDatas, this method sets no click listener. The slot keeps whatever
        // listener, and so whatever model, an earlier setListDatas attached.
        setItemTopText(index, listModel.getTop());

        setItemBottomText(index, listModel.getBottom());
    }


    /**
     * 配置显示数据
     */
    public void setListDatas(List<MarketListModel> listModels) {
        // Null or empty input leaves every slot as it was.
        if (null == listModels || listModels.isEmpty()) {
            return;
        }

        for (int i = 0; i < listModels.size(); i++) {
            final MarketListModel model = listModels.get(i);
            // A null entry is skipped entirely, so its slot keeps its earlier text and click
            // listener.
            if (model == null) continue;

            // Follows the same ratio-to-style rule as bindItem; for example, a ratio of "2" on
            // entry 6 renders item7View's center text with style 2.
            if (i == 5) {
                int ratio = 3;

                if (TextUtils.equals("1", model.getRatio())) {
                    ratio = 1;

                } else if (TextUtils.equals("2", model.getRatio())) {
                    ratio = 2;
                }

                setItem6CenterText(model.getCenter(), ratio);
            }

            if (i == 6) {
                int ratio = 3;

                if (TextUtils.equals("1", model.getRatio())) {
                    ratio = 1;

                } else if (TextUtils.equals("2", model.getRatio())) {
                    ratio = 2;
                }

                setItem7CenterText(model.getCenter(), ratio);
            }

            setItemTopText(i, model.getTop());

            setItemBottomText(i, model.getBottom());

            // Entries past index 9 have no view and stop here, after the text setters have already
            // ignored them.
            MarketDetailHeadListItemView itemView = getItemView(i);
            if (itemView == null) continue;
            // Each listener captures this iteration's model, and itemClickListener is read at
            // click time, so setmClickItemListener may be called before or after this method.
            // Calling setListDatas again replaces these listeners.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(model);
                    }
                }
            });

        }
    }

    public void setMoreListener(DepthMarketUtils.PanelListener moreListener) {
        this.moreListener = moreListener;
    }

    public void setMoreVisibility(boolean isVisible) {
        // GONE takes the button out of the layout, not just out of sight.
        moreTextView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setmClickItemListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the MarketListModel captured for the tapped slot by the last setListDatas call that
     * reached it.
     */
    public interface ItemClickListener {
        void onItemClick(MarketListModel model);
    }
}
