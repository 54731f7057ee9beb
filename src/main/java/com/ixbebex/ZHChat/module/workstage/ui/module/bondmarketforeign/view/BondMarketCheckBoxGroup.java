/*
 * Shows every lending variety from BondMarketLending.LendVariety as a four-column grid of toggle
 * cells and tracks which ones are checked. setSelectCodes builds the BondInfo list that the
 * adapter then holds. selectAll and getSelectCodeList read and change that same adapter data.
 * Tapping a cell flips its BondInfo flag directly, and the adapter does not let the last checked
 * cell be cleared.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.model.BondInfo;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketLending;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// 债券外汇选择债券品种
public class BondMarketCheckBoxGroup extends RecyclerView
{
	private CheckBoxAdapter adapter;

	private final List<BondInfo> items = new ArrayList<>();

	public BondMarketCheckBoxGroup(Context context)
	{
		super(context);
		initView(context);
	}

	private void initView(Context context)
	{
		// Four cells per row; each constructor calls initView, so the adapter exists before any
		// public method can use it.
		GridLayoutManager manager = new GridLayoutManager(context, 4);
		setLayoutManager(manager);
		adapter = new CheckBoxAdapter();
		adapter.bindToRecyclerView(this);
	}

	public void setSelectCodes(String selectCodes)
	{
		// The full code list is joined with commas as the second argument to
		// PreferenceUtils.getString2; the result is split on commas so the membership test below
		// compares whole codes.
		List<String> allCode = new ArrayList<>();
		for (BondMarketLending.LendVariety variety : BondMarketLending.LendVariety.values())
		{
			allCode.add(variety.getLend());
		}

		// 设置是否选中
		List<String> selectedCodeList = Arrays.asList(PreferenceUtils.getString2(selectCodes, MiscUtils.joinList(allCode, ",")).split(","));

		// 设置选择项
		items.clear();
		// Items keep the enum order whatever the order of the selected string, and a selected code
		// that is not a lend variety is ignored.
		for (String code : allCode)
		{
			BondInfo bondInfo = new BondInfo();
			bondInfo.setData(code);
			bondInfo.setChecked(selectedCodeList.contains(code));
			items.add(bondInfo);
		}
		adapter.setNewData(items);
	}

	public void selectAll()
	{
		for (BondInfo bondInfo : adapter.getData())
		{
			bondInfo.setChecked(true);
		}
		// Only the model flags change above, so a full rebind is needed to refresh the selection
		// state and font of the visible cells.
		adapter.notifyDataSetChanged();
	}

	public List<String> getSelectCodeList()
	{
		List<String> result = new ArrayList<>();
		for (BondInfo bondInfo : adapter.getData())
		{
			if (bondInfo.isChecked())
			{
				// The result follows grid order, not the order in which cells were tapped.
				result.add(bondInfo.getData());
			}
		}
		return result;
	}


	public BondMarketCheckBoxGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BondMarketCheckBoxGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public static class CheckBoxAdapter extends BaseQuickAdapter<BondInfo, BaseViewHolder>
	{
		public CheckBoxAdapter()
		{
			super(R.layout.money_market_foreign_dark_type_grid_item);
		}

		@Override
		protected void convert(BaseViewHolder baseViewHolder, BondInfo bondInfo)
		{
			AppCompatTextView checkBoxTv =  baseViewHolder.getView(cn.bertsir.zbar.R.id.checkbox);
			checkBoxTv.setText(bondInfo.getData());
			checkBoxTv.setSelected(bondInfo.isChecked());
			checkBoxTv.setTypeface(ResourcesCompat.getFont(mContext, bondInfo.isChecked() ? R.font.roboto_medium : R.font.roboto_light));

			checkBoxTv.setOnClickListener(view -> {

				// The click updates the model and this cell's view directly, without notifying the
				// adapter.
				bondInfo.setChecked(!bondInfo.isChecked());

				checkBoxTv.setSelected(bondInfo.isChecked());

				// Example: with three cells and only this one checked, the toggle leaves
				// unSelectCount at 3, equal to mData.size(), so the flag and selection are
				// restored and at least one variety stays checked.
				int unSelectCount = 0;
				for (BondInfo bondInfo1 : mData)
				{
					if (!bondInfo1.isChecked())
					{
						unSelectCount++;
					}
				}

				// 不允许全部取消
				if (unSelectCount == mData.size())
				{
					checkBoxTv.setSelected(true);
					bondInfo.setChecked(true);
				}

				// The font is set after the guard so it matches the final state: medium when
				// checked, light when not.
				checkBoxTv.setTypeface(ResourcesCompat.getFont(mContext, bondInfo.isChecked() ? R.font.roboto_medium : R.font.roboto_light));
			});
		}
	}
}
