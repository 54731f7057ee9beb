/*
 * Binds the left caption column of a calculator table in one of two modes. In single-column mode
 * each caption shows a dash placeholder when empty. Its background alternates by position,
 * matching the grid's even and odd rows. In two-column mode only MutableDescription items get
 * text, with text and value side by side. A click on the first text view is forwarded to the
 * listener set through setOnDateClickListener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.calculator;

import android.text.TextUtils;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

import java.util.List;

public class TableLeftColumnAdapter extends BaseQuickAdapter<DescribedItem, BaseViewHolder> {
  private boolean showSecondColumn;
  private BaseQuickAdapter.OnItemClickListener onItemClickListener;

  public TableLeftColumnAdapter(List<DescribedItem> data) {
    super(R.layout.item_table_left_colum, data);
  }

  @Override
  protected void convert(final BaseViewHolder holder, DescribedItem item) {
    // Items that are not MutableDescription only get the second view made visible and the
    // backgrounds in this mode, no text.
    if (showSecondColumn) {
      holder.setVisible(R.id.tv2, true);
      holder.setBackgroundRes(R.id.tv, R.drawable.calculator_item_middle_color_bg);
      holder.setBackgroundRes(R.id.tv2, R.drawable.calculator_item_light_color_bg);
      if (item instanceof MutableDescription) {
        final MutableDescription decription = (MutableDescription) item;
        holder.setText(R.id.tv, decription.description());
        // The listener field is read at click time, so setting it after binding still works; a
        // null listener makes the click do nothing.
        holder.getView(R.id.tv).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (onItemClickListener != null) {
              onItemClickListener.onItemClick(TableLeftColumnAdapter.this, v, holder.getAdapterPosition());
            }
          }
        });
        if (TextUtils.isEmpty(decription.description())) {
          holder.setText(R.id.tv, "— —");
        } else {
          holder.setText(R.id.tv, decription.description());
        }

        if (TextUtils.isEmpty(decription.getValue())) {
          holder.setText(R.id.tv2, "— —");
        } else {
          holder.setText(R.id.tv2, decription.getValue());
        }
      }
    } else {
      holder.setVisible(R.id.tv2, false);
      if (LinkTextUtils.isEmptyText(item.description())) {
        holder.setText(R.id.tv, "— —");
      } else {
        holder.setText(R.id.tv, item.description());
      }
      if (holder.getAdapterPosition() % 2 == 0) {
        holder.setBackgroundRes(R.id.tv, R.drawable.calculator_item_light_color_bg);
      } else {
        holder.setBackgroundRes(R.id.tv, R.drawable.calculator_item_middle_color_bg);
      }
    }
  }

  /**
   * Read when items bind, so it must be set before binding for the chosen mode to apply.
   */
  public void setShowSecondColumn(boolean showSecondColumn) {
    this.showSecondColumn = showSecondColumn;
  }

  public void setOnDateClickListener(BaseQuickAdapter.OnItemClickListener listener) {
    this.onItemClickListener = listener;
  }
}
