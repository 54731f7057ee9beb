/*
 * Full-screen popup for choosing which bonds, in groups of type 1, 2 and 3, to keep for one market
 * key. On construction it builds the selector items through MarketOverHelper and unchecks those
 * outside the selection saved for that key. It then shows them in a RecyclerView. Apply gathers
 * the checked items per group, saves them and hands the map to the result listener before
 * dismissing; reset checks everything but saves nothing. Dismiss rebuilds the list from the saved
 * selection, discarding unapplied changes, and shows again the title and anchor views that showAt
 * hid.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketover.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.OnCommonListener;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.module.workstage.model.BondCheckItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.filter.MarketSelectorAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.filter.MarketSelectorAdapter.SelectorItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.helper.MarketOverHelper;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MarketOverFilterPopup extends BasePopupWindow {
    private TextView titleView;
    /**
     * Starts true and nothing in this class changes it, so saving, loading the saved selection and
     * the rebuild on dismiss all run.
     */
    private boolean filterEnabled = true;
    private MarketSelectorAdapter filterAdapter;
    /**
     * Key under which the selection is saved and read back through MarketOverHelper.
     */
    private String marketKey;
    /**
     * Receives the map from group type to checked bond strings when apply is pressed.
     */
    private OnCommonListener<HashMap<Integer, List<String>>> resultListener;
    private View anchorView;
    public MarketOverFilterPopup(Context context, String marketKey) {
        // The popup matches its parent in both directions; initPopup fills in the inflated
        // content.
        super(View.inflate(context, R.layout.pop_market_overview, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.marketKey = marketKey;
        initPopup(context, marketKey);
    }

    /**
     * Without a listener nothing is saved either. The dismiss that follows apply then reverts to
     * the earlier selection.
     */
    private void notifyResult() {
        if (filterAdapter == null) {
            return;
        }
        if (resultListener != null) {
            ArrayList<String> cny = new ArrayList<>();
            ArrayList<String> cnh = new ArrayList<>();
            ArrayList<String> swap = new ArrayList<>();
            splitByType(filterAdapter.getData(), cny, cnh, swap);
            // Keys 1, 2 and 3 are each present, possibly with empty lists. The same lists go to
            // the cache and to the listener.
            HashMap<Integer, List<String>> bondMap = new HashMap<>();
            bondMap.put(1, cny);
            bondMap.put(2, cnh);
            bondMap.put(3, swap);

            // 需要过滤数据
            if (filterEnabled) {
                MarketOverHelper.saveSelectorCache(cny, cnh, swap, marketKey);
            }
            resultListener.onSucceed(bondMap);
        }
    }

    private void setupPopupStyle() {
        // 设置动画
        setAnimationStyle(R.style.loading_Animation);
        // 设置可触摸
        setOutsideTouchable(true);
        setLightOffAlpha(1f);
    }

    /**
     * Only checked items are collected, each into the list for its group's type; groups of other
     * types are skipped. Example: a type-2 group with A checked and B unchecked adds only A's bond
     * string to cnh.
     */
    private void splitByType(List<SelectorItem> data, List<String> cny, List<String> cnh, List<String> swap) {
        for (SelectorItem item : data) {
            for (BondCheckItem checkItem : item.getItems()) {
                if (checkItem.isChecked()) {
                    String bondIdx = checkItem.getBond().bondString();
                    switch (item.type()) {
                        case 1:
                            cny.add(bondIdx);
                            break;
                        case 2:
                            cnh.add(bondIdx);
                            break;
                        case 3:
                            swap.add(bondIdx);
                            break;
                    }
                }
            }
        }
    }

    /**
     * A group type with no saved entries keeps its items as built. Otherwise, items whose bond
     * string was not saved are unchecked. Nothing is ever checked here, so saved strings that
     * match no item have no effect. Example: a saved type-1 list [A] over items A and B unchecks B
     * and leaves A as it was.
     */
    private void applySavedFilter(List<SelectorItem> data, String marketKey) {
        HashMap<Integer, List<String>> savedMap = MarketOverHelper.getSelectorMap(marketKey);
        HashMap<String, Boolean> cnyLimits = new HashMap<>();
        HashMap<String, Boolean> cnhLimits = new HashMap<>();
        HashMap<String, Boolean> swapLimits = new HashMap<>();
        if (savedMap.containsKey(1)) {
            for (String s : savedMap.get(1)) {
                cnyLimits.put(s, true);
            }
        }
        if (savedMap.containsKey(2)) {
            for (String s : savedMap.get(2)) {
                cnhLimits.put(s, true);
            }
        }
        if (savedMap.containsKey(3)) {
            for (String s : savedMap.get(3)) {
                swapLimits.put(s, true);
            }
        }
        for (SelectorItem item : data) {
            switch (item.type()) {
                case 1:
                    for (BondCheckItem checkItem : item.getItems()) {
                        String bondIdx = checkItem.getBond().bondString();
                        if (!cnyLimits.isEmpty() && !cnyLimits.containsKey(bondIdx)) {
                            checkItem.setChecked(false);
                        }
                    }
                    break;
                case 2:
                    for (BondCheckItem checkItem : item.getItems()) {
                        String bondIdx = checkItem.getBond().bondString();
                        if (!cnhLimits.isEmpty() && !cnhLimits.containsKey(bondIdx)) {
                            checkItem.setChecked(false);
                        }
                    }
                    break;
                case 3:
                    for (BondCheckItem checkItem : item.getItems()) {
                        String bondIdx = checkItem.getBond().bondString();
                        if (!swapLimits.isEmpty() && !swapLimits.containsKey(bondIdx)) {
                            checkItem.setChecked(false);
                        }
                    }
                    break;
            }
        }
    }

    public void setResultListener(OnCommonListener<HashMap<Integer, List<String>>> resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Shows the popup from the top of root. It hides the given title and anchor views and keeps
     * them so dismiss can show them again; either may be null. Returns this for chaining.
     */
    public MarketOverFilterPopup showAt(View root, TextView titleView, View anchorView) {
        showAtLocation(root, Gravity.TOP, 0, 0);
        if (titleView != null) {
            this.titleView = titleView;
            this.titleView.setVisibility(View.INVISIBLE);
        }

        if (anchorView != null) {
            this.anchorView = anchorView;
            anchorView.setVisibility(View.INVISIBLE);
        }

        return this;
    }

    /**
     * Sets up style, title, list and clicks on the inflated content. filterAdapter exists from
     * here on, and apply, reset and dismiss all read it.
     */
    private void initPopup(Context context, String marketKey) {
        View content = getContentView();
        setContentView(content);
        setupPopupStyle();
        setupTitle(context, content);
        setupRecycler(content, marketKey);
        bindClicks(content);
    }

    private void setupRecycler(View root, String marketKey) {
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        filterAdapter = new MarketSelectorAdapter();
        // 换肤
        SkinUtils.skinAdapterView(root.getContext(), filterAdapter);
        filterAdapter.bindToRecyclerView(recyclerView);
        // Items come fresh from the helper for this market key, and the saved selection is applied
        // before they reach the adapter.
        List<SelectorItem> data = MarketOverHelper.buildSelectorItems(marketKey);
        if (filterEnabled) {
            applySavedFilter(data, marketKey);
        }
        filterAdapter.setNewData(data);
    }

    private void setupTitle(Context context, View content) {
        TextView tvTitle = content.findViewById(R.id.tvTitle);
        tvTitle.setText("Filter");
        tvTitle.setTextColor(context.getResources().getColor(R.color.white));
        View titleBar = content.findViewById(R.id.titleBar);
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        content.findViewById(R.id.line).setVisibility(View.GONE);
        ImageView iv = content.findViewById(R.id.ivLeft);
        // The back icon is tinted white to match the white title on the now transparent bar.
        Drawable res = DrawableUtils.tintDrawable(context, ContextCompat.getDrawable(context,
                R.mipmap.icon_title_back), ContextCompat.getColor(context, R.color.white));
        iv.setImageDrawable(res);
    }

    /**
     * Checks every item in every group and redraws. The change lasts only if apply follows, since
     * dismiss reloads the saved selection.
     */
    private void resetFilters() {
        if (filterAdapter == null) {
            return;
        }
        for (SelectorItem selectorItem : filterAdapter.getData()) {
            for (BondCheckItem checkItem : selectorItem.getItems()) {
                checkItem.setChecked(true);
            }
        }
        filterAdapter.notifyDataSetChanged();
    }

    private void bindClicks(View content) {
        content.findViewById(R.id.ivLeft).setOnClickListener(v -> dismiss());
        content.findViewById(R.id.pop_reset).setOnClickListener(v -> resetFilters());
        // notifyResult must run first. Dismiss replaces the list with the saved selection, so
        // saving afterwards would collect the old state.
        content.findViewById(R.id.pop_apply).setOnClickListener(v -> {
            notifyResult();
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        // Rebuilding from the saved selection throws away checks changed since the last apply, so
        // the next showing starts from what was saved.
        if (filterEnabled) {
            List<SelectorItem> data = MarketOverHelper.buildSelectorItems(marketKey);
            applySavedFilter(data, marketKey);
            filterAdapter.setNewData(data);
        }
        super.dismiss();

        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }

        if (anchorView != null) {
            anchorView.setVisibility(View.VISIBLE);
        }
    }
}
