/*
 * Shows variety codes for a concept as a five-column grid of toggle cells. loadItems builds one
 * item per code in MoneyMarketFilterHelper's default list and checks those found in the saved
 * selection. syncSelection re-marks the items already loaded against getVarieties(concept, true),
 * and getSelectCodeList reads the checked codes back in grid order. Taps change only the in-memory
 * items, and the adapter refuses to leave every item unchecked.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.view;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.module.workstage.model.CheckBoxItem;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.util.MoneyMarketFilterHelper;
import com.ixbebex.ZHChat.utils.DensityUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 品种选择单元
 */
public class MoneyMarketCheckBoxGroup extends RecyclerView {

    /**
     * This one list is cleared and refilled on each load, then handed to the adapter.
     */
    private final List<CheckBoxItem> items = new ArrayList<>();
    private CheckBoxAdapter adapter;


    public MoneyMarketCheckBoxGroup(Context context) {
        super(context);
        setupGrid(context);
    }

    public MoneyMarketCheckBoxGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupGrid(context);
    }

    public MoneyMarketCheckBoxGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupGrid(context);
    }

    private void setupGrid(Context context) {
        setLayoutManager(new GridLayoutManager(context, 5));
        // Cell width is the screen width minus 60 dp, split five ways; if the screen is 1080 px
        // and dp2px returns 180, each cell is 180 px.
        int itemWidth = (DensityUtils2.getScreenWidth() - DensityUtils2.dp2px(60.0F)) / 5;
        adapter = new CheckBoxAdapter(itemWidth);
        adapter.bindToRecyclerView(this);
    }

    public void loadItems(String concept) {
        List<String> allSelectCodes = MoneyMarketFilterHelper.getInstance().getDefaultVarieties(concept);
        List<String> selectsCodes = MoneyMarketFilterHelper.getInstance().getSelectedVarieties(getContext(), concept);
        items.clear();
        for (String code : allSelectCodes) {
            CheckBoxItem item = new CheckBoxItem();
            item.setCode(code);
            // Saved codes that are not in the default list get no cell, so they drop out of
            // getSelectCodeList.
            item.setChecked(selectsCodes.contains(code));
            items.add(item);
        }
        adapter.setNewData(items);
    }

    public void syncSelection(String concept) {
        // Only items already present are updated, so this has no visible effect before loadItems.
        List<String> selectedList = MoneyMarketFilterHelper.getInstance().getVarieties(concept, true);
        List<CheckBoxItem> itemList = adapter.getData();
        for (CheckBoxItem item : itemList) {
            item.setChecked(selectedList.contains(item.getCode()));
        }
        adapter.notifyDataSetChanged();
    }

    public List<String> getSelectCodeList() {
        List<String> selectedList = new ArrayList<>();
        List<CheckBoxItem> itemList = adapter.getData();
        for (CheckBoxItem item : itemList) {
            if (item.isChecked()) {
                selectedList.add(item.getCode());
            }
        }
        return selectedList;
    }

    public static class CheckBoxAdapter extends BaseQuickAdapter<CheckBoxItem, BaseViewHolder> {

        private final int itemWidth;

        public CheckBoxAdapter(int itemWidth) {
            super(R.layout.money_market_type_grid_item);
            this.itemWidth = itemWidth;
        }

        @Override
        protected void convert(BaseViewHolder holder, CheckBoxItem item) {
            AppCompatTextView textView = holder.getView(R.id.checkbox);
            ViewGroup.LayoutParams lp = textView.getLayoutParams();
            // Width is forced on every bind, so recycled cells keep the grid width.
            lp.width = itemWidth;
            textView.setLayoutParams(lp);
            textView.setText(item.getCode());
            textView.setSelected(item.isChecked());
            // The listener is replaced on each bind and captures this item.
            textView.setOnClickListener((view) -> {
                item.setChecked(!item.isChecked());
                textView.setSelected(item.isChecked());
                // After the toggle, count the unchecked items; if the tap unchecked the last
                // checked one, count equals the size and that item is checked again.
                int count = 0;
                for (CheckBoxItem checkBoxItem : mData) {
                    if (!checkBoxItem.isChecked()) {
                        count++;
                    }
                }
                // 不允许全部取消选中
                if (count == mData.size()) {
                    textView.setSelected(true);
                    item.setChecked(true);
                }
            });
        }
    }
}
