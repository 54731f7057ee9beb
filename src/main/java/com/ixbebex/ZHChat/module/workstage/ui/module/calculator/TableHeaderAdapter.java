/*
 * Binds header labels into a one-text-view item layout. An empty description sets no text, so the
 * view keeps whatever text it already had rather than showing a dash placeholder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.calculator;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

import java.util.List;

public class TableHeaderAdapter extends BaseQuickAdapter<DescribedItem, BaseViewHolder> {

  public TableHeaderAdapter(List<DescribedItem> data) {
    super(R.layout.item_table_header, data);
  }

  @Override
  protected void convert(BaseViewHolder holder, DescribedItem item) {
    if (!LinkTextUtils.isEmptyText(item.description())) {
      holder.setText(R.id.tv, item.description());
    }
  }
}
