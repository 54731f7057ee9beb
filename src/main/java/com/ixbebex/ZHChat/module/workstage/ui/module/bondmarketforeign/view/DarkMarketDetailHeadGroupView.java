/*
 * A header for a dark-market detail screen that arranges title and value item views in two rows,
 * with a more icon that toggles an expandable area. On construction it inflates its layout into
 * itself. It then collects the item-view children of the first row, followed by those of the
 * second row, into one list, so every item is addressed by a single 1-based index across both
 * rows. setTitles fills titles in that order and hides the items left over. setTopInfo writes a
 * value into one item and shows "- -" when the value is empty. Tapping the more icon toggles the
 * expand layout and reports to an optional PanelListener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.calculator.view.ExpandLayout;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.DepthMarketUtils;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view.dark.DarkMarketDetailHeadListItemView;

import java.util.ArrayList;
import java.util.List;

public class DarkMarketDetailHeadGroupView extends RelativeLayout {


    /**
     * The list holds first-row items, then second-row items, in layout order, and getItemView
     * reads it with indexes starting at 1.
     */
    private final List<DarkMarketDetailHeadListItemView> itemViews = new ArrayList<>();


    private ImageView moreIcon;
    DepthMarketUtils.PanelListener listener;
    private ExpandLayout expandLayout;

    public DarkMarketDetailHeadGroupView(Context context) {
        this(context, null);
    }

    /**
     * Both expand and collapse call toggle, so the icon and callback they set depend on the caller
     * choosing the branch from the current state.
     */
    private void expand() {
        expandLayout.toggle();
        moreIcon.setImageResource(R.mipmap.icon_dark_market_expand);
        if (listener != null) {
            listener.onPanelShown();
        }
    }

    private void collapse() {
        expandLayout.toggle();
        moreIcon.setImageResource(R.mipmap.icon_dark_market_collapse);
        if (listener != null) {
            listener.onPanelHidden();
        }
    }

    public DarkMarketDetailHeadGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.dark_market_foreign_detail_head_view, this, true);
        expandLayout = headView.findViewById(R.id.expand_layout);
        moreIcon = headView.findViewById(R.id.iv_more);
        moreIcon.setOnClickListener((View view) -> {
            // isExpanded picks the branch. A closed layout goes through collapse(), which toggles
            // it and sets the collapse icon and onPanelHidden, and an open layout goes through
            // expand().
            if (!expandLayout.isExpanded()) {
                collapse();
            } else {
                expand();
            }
        });
        // Clearing first means the list holds only the items from this inflation.
        itemViews.clear();
        ViewGroup firstRow = findViewById(R.id.first_row);
        for (int i = 0; i < firstRow.getChildCount(); i++) {
            View child = firstRow.getChildAt(i);
            // Children of other types, such as spacers, are skipped and take no index.
            if (child instanceof DarkMarketDetailHeadListItemView) {
                DarkMarketDetailHeadListItemView itemView = (DarkMarketDetailHeadListItemView) child;
                itemViews.add(itemView);
            }
        }

        ViewGroup secondRow = findViewById(R.id.second_row);
        for (int i = 0; i < secondRow.getChildCount(); i++) {
            View child = secondRow.getChildAt(i);
            if (child instanceof DarkMarketDetailHeadListItemView) {
                DarkMarketDetailHeadListItemView itemView = (DarkMarketDetailHeadListItemView) child;
                itemViews.add(itemView);
            }
        }
    }

    @Nullable
    public DarkMarketDetailHeadListItemView getItemView(int index) {
        // For example, with 8 items, index 0 or 9 returns null and index 1 returns the first item
        // of the first row.
        if (index < 1 || itemViews.size() < index) {
            return null;
        }

        return itemViews.get(index - 1);
    }

    public void setTitles(String... titles) {
        int size = itemViews.size();
        for (int i = 0; i < size; i++) {
            // i + 1 converts the zero-based loop counter to getItemView's 1-based index.
            DarkMarketDetailHeadListItemView itemView = getItemView(i + 1);
            if (itemView == null) {
                continue;
            }
            // For example, with 6 items and 4 titles, items 1 to 4 get titles and items 5 and 6
            // become INVISIBLE, keeping their space. Titles beyond the item count are ignored, and
            // nothing here makes a hidden item visible again.
            if ((titles.length - 1) >= i) {
                itemView.setTitleText(titles[i]);
            } else {
                itemView.setVisibility(INVISIBLE);
            }
        }
        // The more icon depends only on the number of titles passed, shown at five or more, not on
        // how many items exist.
        if (titles.length >= 5) {
            moreIcon.setVisibility(VISIBLE);
        } else {
            moreIcon.setVisibility(GONE);
        }
    }

    public void setListener(DepthMarketUtils.PanelListener listener) {
        this.listener = listener;
    }

    public void setTopInfo(int index, String topInfo) {
        DarkMarketDetailHeadListItemView itemView = getItemView(index);
        if (itemView != null) {
            // A null or empty value is shown as "- -", and an index outside 1 to the item count is
            // ignored silently.
            itemView.setTopText(valueOrDefault(topInfo));
        }
    }

    private String valueOrDefault(String value) {
        return TextUtils.isEmpty(value) ? "- -" : value;
    }
}
