/*
 * Shows a four-column grid of toggleable code labels for one filter group and reports which codes
 * are checked. setCodes rebuilds the items from the helper's codes for the group and marks each
 * one checked if the group's saved selection contains it. updateSelection re-marks the items
 * against the helper's collected codes, and getSelectCodeList reads the checked codes back in grid
 * order. The adapter's click handler flips an item in place and never lets the last checked item
 * be unchecked.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.module.workstage.model.CheckBoxItem;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.util.MoneyMarketFilterHelper;
import com.ixbebex.ZHChat.utils.DensityUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 暗色模式下类型筛选的复选框组
 */

public class MoneyMarketCheckBoxGroup extends RecyclerView {
    /**
     * Cleared and refilled on each setCodes call before it is handed to the adapter, so it only
     * ever holds the current group's items.
     */
    private final List<CheckBoxItem> checkBoxItems = new ArrayList<>();
    private CheckBoxAdapter adapter;

    public MoneyMarketCheckBoxGroup(Context context) {
        super(context);
        initLayout(context);
    }


    public MoneyMarketCheckBoxGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public MoneyMarketCheckBoxGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * Every constructor calls this, so the adapter is bound before setCodes, updateSelection or
     * getSelectCodeList can be used.
     */
    private void initLayout(Context context) {
        setLayoutManager(new GridLayoutManager(context, 4));
        // The width left for the grid is the screen width minus 75dp, split evenly over the 4
        // columns. For example, a 1080px screen at density 3 leaves 1080 - 225 = 855px, which
        // gives 213px per cell after integer division.
        int parentWidth = DensityUtils2.getScreenWidth() - DensityUtils2.dp2px(75.0F);
        int itemWidth = parentWidth / 4;
        adapter = new CheckBoxAdapter(itemWidth);
        adapter.bindToRecyclerView(this);
    }

    /**
     * 设置一个组的所有的checkBox选项,并根据选择Code处理每个选项是否选中
     *
     * @param group group
     */
    public void setCodes(String group) {
        List<String> codes = MoneyMarketFilterHelper.Companion.getHelper().getVarieties(group);
        List<String> selectCodes = MoneyMarketFilterHelper.Companion.getHelper().loadSelectedState(getContext(), group).getTypeList();
        checkBoxItems.clear();

        // One item per code in the helper's order, so a code listed twice produces two items. An
        // item is checked only if its code appears in the saved selection.
        for (String code : codes) {
            CheckBoxItem item = new CheckBoxItem();
            item.setCode(code);
            item.setChecked(selectCodes.contains(code));
            checkBoxItems.add(item);
        }
        adapter.setNewData(checkBoxItems);
    }

    /**
     * 更新选中的选项
     *
     * @param group group
     */
    public void updateSelection(String group) {
        // Each item's check state is replaced outright rather than merged: it is checked only if
        // its code is in the collected list.
        List<String> selectCodes = MoneyMarketFilterHelper.Companion.getHelper().collectVarieties(group, true);
        for (CheckBoxItem item : adapter.getData()) {
            if (selectCodes.contains(item.getCode())) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }
        }
        // Rebinds every row so that convert redraws the selected state and font weight from the
        // updated models.
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取所有被选中的项
     *
     * @return List
     */
    public List<String> getSelectCodeList() {
        // Returns codes in adapter order, or an empty list when there are no items or none are
        // checked.
        List<String> selectCodes = new ArrayList<>();
        for (CheckBoxItem item : adapter.getData()) {
            if (item.isChecked()) {
                selectCodes.add(item.getCode());
            }
        }
        return selectCodes;
    }

    // 类型选项的适配器
    public static class CheckBoxAdapter extends BaseQuickAdapter<CheckBoxItem, BaseViewHolder> {
        /**
         * Fixed pixel width given to every cell's label so that four cells fill one row.
         */
        private final int itemWidth;

        public CheckBoxAdapter(int width) {
            super(R.layout.money_market_dark_type_grid_item);
            itemWidth = width;
        }

        @Override
        protected void convert(BaseViewHolder helper, CheckBoxItem item) {
            // Check state is shown through the label's selected state and a medium or light font,
            // not through a real checkbox.
            AppCompatTextView checkBox = helper.getView(R.id.checkbox);

            // 设置宽度
            ViewGroup.LayoutParams params = checkBox.getLayoutParams();
            params.width = itemWidth;
            checkBox.setLayoutParams(params);

            checkBox.setText(item.getCode());
            checkBox.setSelected(item.isChecked());
            checkBox.setTypeface(ResourcesCompat.getFont(mContext, item.isChecked() ? R.font.roboto_medium : R.font.roboto_light));
            // Toggles the model and the view directly without notifying the adapter, so only this
            // cell is redrawn.
            checkBox.setOnClickListener(v -> {
                item.setChecked(!item.isChecked());

                checkBox.setSelected(item.isChecked());
                // Counts the unchecked items across all data after the toggle.
                int filterCount = 0;
                for (CheckBoxItem itemTemp : mData) {
                    if (!itemTemp.isChecked()) {
                        filterCount++;
                    }
                }

                // 全部取消时保持当前项选中
                if (filterCount == mData.size()) {
                    checkBox.setSelected(true);
                    item.setChecked(true);
                }
                // Set after the possible revert so that the font always matches the final check
                // state.
                checkBox.setTypeface(ResourcesCompat.getFont(mContext, item.isChecked() ? R.font.roboto_medium : R.font.roboto_light));
            });
        }
    }
}
