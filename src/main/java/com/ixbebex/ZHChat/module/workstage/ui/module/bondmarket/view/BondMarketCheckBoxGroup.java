/*
 * Shows one toggleable label per BondMarketLending.LendVariety code in a four-column grid and
 * reports which codes are checked. setSelectCodes must run first to fill the grid. It rebuilds
 * every item in enum order and marks those found in a comma-separated string, passing the joined
 * list of all codes as the fallback to PreferenceUtils.defaultIfEmpty. Taps flip the shared
 * CheckBoxItem objects in place, and selectAll and getSelectCodeList read the adapter's data, so
 * all three see the same state. A tap that would leave nothing checked is undone.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.module.workstage.model.CheckBoxItem;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondMarketLending;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BondMarketCheckBoxGroup extends RecyclerView {

    /**
     * Item list reused on every setSelectCodes call: it is cleared, refilled and then handed to
     * the adapter.
     */
    private final List<CheckBoxItem> checkItems = new ArrayList<>();

    private CheckBoxAdapter adapter;


    public BondMarketCheckBoxGroup(Context context) {
        super(context);
        init(context);
    }

    public BondMarketCheckBoxGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BondMarketCheckBoxGroup(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        setLayoutManager(gridLayoutManager);
        adapter = new CheckBoxAdapter();
        adapter.bindToRecyclerView(this);
    }

    public void setSelectCodes(String selectCodes) {
        List<String> allCodes = new ArrayList<>();
        for (BondMarketLending.LendVariety lendVariety : BondMarketLending.LendVariety.values()) {
            allCodes.add(lendVariety.getLend());
        }
        // Example: with codes A, B and C and input "A,C", A and C are checked and B is not.
        // Entries matching no code are ignored, and because split keeps spaces, " C" would not
        // match C.
        String joinCheckCodes = PreferenceUtils.defaultIfEmpty(selectCodes, ValidateUtils.join(allCodes, ","));
        List<String> checkCodes = Arrays.asList(joinCheckCodes.split(","));

        checkItems.clear();
        for (String allCode : allCodes) {
            CheckBoxItem item = new CheckBoxItem();
            item.setName(allCode);
            item.setChecked(checkCodes.contains(allCode));
            checkItems.add(item);
        }
        adapter.setNewData(checkItems);
    }

    /**
     * Checks every item without the at-least-one rule coming into play, then redraws the whole
     * grid.
     */
    public void selectAll() {
        for (CheckBoxItem checkItem : adapter.getData()) {
            checkItem.setChecked(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Codes come back in grid order, which is enum order, not the order of the string given to
     * setSelectCodes.
     */
    public List<String> getSelectCodeList() {
        List<String> codeList = new ArrayList<>();
        for (CheckBoxItem checkItem : adapter.getData()) {
            if (checkItem.isChecked()) {
                codeList.add(checkItem.getName());
            }
        }
        return codeList;
    }

    public static class CheckBoxAdapter extends BaseQuickAdapter<CheckBoxItem, BaseViewHolder> {

        public CheckBoxAdapter() {
            super(R.layout.money_market_dark_type_grid_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, CheckBoxItem item) {
            // Each bind sets the text, selected state, font and a fresh click listener from the
            // item, so a recycled view never keeps another item's state.
            AppCompatTextView view = (AppCompatTextView) helper.getView(R.id.checkbox);
            view.setText(item.getName());
            view.setSelected(item.isChecked());
            view.setTypeface(ResourcesCompat.getFont(mContext, item.isChecked() ? R.font.roboto_medium : R.font.roboto_light));
            view.setOnClickListener(view1 -> {
                item.setChecked(!item.isChecked());
                view.setSelected(item.isChecked());
                // Counts unchecked items after this tap's toggle. If the count equals the list
                // size, this tap cleared the last checked item. Example: with three items and only
                // this one checked, the count is 3, so it is checked again.
                int noCheckCount = 0;
                for (CheckBoxItem datum : mData) {
                    if (!datum.isChecked()) {
                        noCheckCount++;
                    }
                }
                // 如果取消掉所有的, 那么当前的不取消
                if (noCheckCount == mData.size()) {
                    view.setSelected(true);
                    item.setChecked(true);
                }
                // The font is set after the possible revert so it matches the final state: medium
                // when checked, light when not.
                view.setTypeface(ResourcesCompat.getFont(mContext, item.isChecked() ? R.font.roboto_medium : R.font.roboto_light));
            });
        }
    }
}
