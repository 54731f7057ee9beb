/*
 * Inflates a detail header with two rows of labelled value cells and a section that a "more" icon
 * expands and collapses. The cells are gathered once, first row and then second row, into one
 * ordered list that the public methods address by a 1-based index. setTitles assigns titles in
 * that order and shows the icon only when there are five or more titles. setTopInfo writes a
 * cell's value, and expanding or collapsing reports the new state to the optional listener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view.dark;

import android.content.Context;
import androidx.annotation.IntRange;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.module.workstage.ui.module.calculator.view.ExpandLayout;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.DepthMarketUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 暗色行情详情页顶部信息组
 */

public class DarkMarketDetailHeadGroupView extends RelativeLayout {

    /**
     * Holds the first row's item views followed by the second row's, in child order. Public index
     * 1 maps to position 0.
     */
    private final List<DarkMarketDetailHeadListItemView> itemViews = new ArrayList<>();
    private ExpandLayout expandLayout;
    private ImageView moreIcon;
    /**
     * May be null, and both toggle paths check it before calling.
     */
    DepthMarketUtils.PanelListener listener;

    public DarkMarketDetailHeadGroupView(Context context) {
        this(context, null);
    }

    public DarkMarketDetailHeadGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * toggle flips the layout state. The icon then offers the opposite action, and the listener
     * callback reports the new state.
     */
    private void expand() {
        expandLayout.toggle();
        moreIcon.setImageResource(R.mipmap.icon_dark_market_collapse);

        if (listener != null) {
            listener.onPanelShown();
        }
    }

    /**
     * Mirrors expand: toggles the layout back, restores the expand icon and reports the hidden
     * state.
     */
    private void collapse() {
        expandLayout.toggle();
        moreIcon.setImageResource(R.mipmap.icon_dark_market_expand);
        if (listener != null) {
            listener.onPanelHidden();
        }
    }

    /**
     * Null and empty strings both show the "- -" placeholder.
     */
    private String valueOrDash(String value) {
        return TextUtils.isEmpty(value) ? "- -" : value;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this view is what lets the later findViewById calls on this view find the
        // rows.
        View root = inflater.inflate(R.layout.dark_market_detail_head_view, this, true);
        expandLayout = root.findViewById(R.id.expand_layout);
        moreIcon = root.findViewById(R.id.iv_more);
        moreIcon.setOnClickListener(v -> {
            // The action is chosen from the state before toggling, so each tap alternates between
            // collapse and expand.
            if (expandLayout.isExpanded()) {
                collapse();
            } else {
                expand();
            }

        });

        itemViews.clear();
        ViewGroup firstRow = (ViewGroup) findViewById(R.id.first_row);
        for (int i = 0; i < firstRow.getChildCount(); i++) {
            View child = firstRow.getChildAt(i);
            // Other child types in a row are skipped and take no index, so numbering counts only
            // item views.
            if (child instanceof DarkMarketDetailHeadListItemView)
                itemViews.add((DarkMarketDetailHeadListItemView) child);
        }
        ViewGroup secondRow = (ViewGroup) findViewById(R.id.second_row);
        for (int i = 0; i < secondRow.getChildCount(); i++) {
            View child = secondRow.getChildAt(i);
            if (child instanceof DarkMarketDetailHeadListItemView)
                itemViews.add((DarkMarketDetailHeadListItemView) child);
        }
    }

    public DarkMarketDetailHeadListItemView getItemView(@IntRange(from = 1, to = 8) int index) {
        if (itemViews.size() < index - 1) {
            return null;
        }
        return itemViews.get(index - 1);
    }

    /**
     * Title i goes to the cell at position i. Cells beyond the number of titles become INVISIBLE
     * and keep their space in the row.
     */
    public void setTitles(String... titles) {
        int listSize = itemViews.size();
        for (int i = 0; i < listSize; i++) {
            DarkMarketDetailHeadListItemView itemView = getItemView(i + 1);
            if (itemView != null) {
                if (titles.length > i) {
                    itemView.setTitleText(titles[i]);
                } else {
                    itemView.setVisibility(INVISIBLE);
                }
            }
        }
        // For example, four titles hide the icon with GONE, while five titles show it.
        if (titles.length >= 5) {
            moreIcon.setVisibility(VISIBLE);
        } else {
            moreIcon.setVisibility(GONE);
        }
    }

    public void setListener(DepthMarketUtils.PanelListener listener) {
        this.listener = listener;
    }

    public void setTopInfo(@IntRange(from = 1, to = 8) int index, String value) {
        // With a null item view nothing is written, and a missing or empty value appears as "- -".
        DarkMarketDetailHeadListItemView itemView = getItemView(index);
        if (itemView != null) itemView.setTopText(valueOrDash(value));
    }
}
