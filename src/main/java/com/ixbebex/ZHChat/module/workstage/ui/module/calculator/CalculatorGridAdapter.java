/*
 * Renders calculator result cells in a grid RecyclerView. Each cell's raw numeric string is
 * parsed, then formatted by its type code. It is colored either by a change flag or by the sign of
 * the formatted text. Rows are striped by dividing the adapter position by the grid's span count,
 * so each stripe covers a whole table row. The change flags come from setChangeFlags and are only
 * read when a cell is bound.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.calculator;

import android.graphics.Color;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

import java.math.BigDecimal;
import java.util.List;

public class CalculatorGridAdapter extends BaseQuickAdapter<CalculatorItem, BaseViewHolder> {
  /**
   * Span count of the attached GridLayoutManager, captured once in the constructor and used to
   * turn an adapter position into a row index.
   */
  private int columnCount;
  private boolean usaRateChange;
  private boolean rmbRateChange;
  private boolean dqPointChange;

  /**
   * The RecyclerView must already have a GridLayoutManager, because its layout manager is cast and
   * its span count read here.
   */
  public CalculatorGridAdapter(RecyclerView recyclerView, List<CalculatorItem> items) {
    super(R.layout.item_text_grid, items);
    this.bindToRecyclerView(recyclerView);
    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
    columnCount = layoutManager.getSpanCount();
  }

  private void bindValue(BaseViewHolder holder, CalculatorItem item) {
    final String text = item.getValue();
    // Resets the color first so a recycled view never keeps a highlight or negative color from its
    // previous cell; type 100 and unknown types keep this color.
    holder.setTextColor(R.id.tv, Color.parseColor("#666666"));
    if (LinkTextUtils.isEmptyText(text)) {
      holder.setText(R.id.tv, "— —");
    } else {
      // Non-empty values must be numeric strings, since the BigDecimal constructor throws
      // NumberFormatException otherwise.
      final BigDecimal decimal = new BigDecimal(text);
      // 10/20/30: rates highlighted when changed; 40-90: implied values and deviations, negatives in red; 100: all-in rate
      switch (item.type()) {
        case 10:
          setHighlightColor(holder, usaRateChange);
          setValueText(holder, TextFormatUtils2.formatFourDecimalsAlt(decimal.doubleValue()));
          break;
        case 20:
          setHighlightColor(holder, rmbRateChange);
          setValueText(holder, TextFormatUtils2.formatFourDecimalsAlt(decimal.doubleValue()));
          break;
        case 30:
          setHighlightColor(holder, dqPointChange);
          setValueText(holder, TextFormatUtils2.formatTwoDecimals(decimal.doubleValue()));
          break;
        case 40:
          // setValueText returns the formatted string, so the sign check runs on the displayed
          // text: a value whose formatted form starts with a minus is colored as negative, any
          // other keeps the default.
          setChangeColor(holder, setValueText(holder, TextFormatUtils2.formatFourDecimalsAlt(decimal.doubleValue())));
          break;
        case 50:
          setChangeColor(holder, setValueText(holder, TextFormatUtils2.formatFourDecimalsAlt(decimal.doubleValue())));
          break;
        case 60:
          setChangeColor(holder, setValueText(holder, TextFormatUtils2.formatTwoDecimals(decimal.doubleValue())));
          break;
        case 70:
          setChangeColor(holder, setValueText(holder, TextFormatUtils2.formatFourDecimalsAlt(decimal.doubleValue())));
          break;
        case 80:
          setChangeColor(holder, setValueText(holder, TextFormatUtils2.formatFourDecimalsAlt(decimal.doubleValue())));
          break;
        case 90:
          setChangeColor(holder, setValueText(holder, TextFormatUtils2.formatTwoDecimals(decimal.doubleValue())));
          break;
        case 100:
          setValueText(holder, TextFormatUtils2.formatSixDecimals(decimal.doubleValue()));
          break;
        default:
          break;
      }
    }
  }

  /**
   * Decides the color from the already formatted text. A leading minus selects the negative color;
   * anything else, including null or empty text, gets the default.
   */
  private void setChangeColor(BaseViewHolder holder, String value) {
    if (!LinkTextUtils.isEmptyText(value)) {
      if (value.startsWith("-")) {
        holder.setTextColor(R.id.tv, Color.parseColor("#EA4949"));
      } else {
        holder.setTextColor(R.id.tv, Color.parseColor("#666666"));
      }
    } else {
      holder.setTextColor(R.id.tv, Color.parseColor("#666666"));
    }
  }

  /**
   * Uses the highlight color when the matching input was changed, else the default color.
   */
  private void setHighlightColor(BaseViewHolder holder, boolean change) {
    if (change) {
      holder.setTextColor(R.id.tv, Color.parseColor("#F59700"));
    } else {
      holder.setTextColor(R.id.tv, Color.parseColor("#666666"));
    }
  }

  /**
   * Shows a dash placeholder for empty text and returns the input unchanged, so callers can chain
   * a color check on the same string.
   */
  private String setValueText(BaseViewHolder holder, String text) {
    if (LinkTextUtils.isEmptyText(text)) {
      holder.setText(R.id.tv, "— —");
    } else {
      holder.setText(R.id.tv, text);
    }
    return text;
  }

  @Override
  protected void convert(BaseViewHolder holder, CalculatorItem item) {

    // Example: with 6 spans, position 13 is row 2, an even row, so it gets the light background.
    int row = holder.getAdapterPosition() / columnCount;
    if (row % 2 == 0) {
      holder.setBackgroundRes(R.id.tv, R.drawable.calculator_item_light_color_bg);
    } else {
      holder.setBackgroundRes(R.id.tv, R.drawable.calculator_item_middle_color_bg);
    }
    holder.setTextColor(R.id.tv, getRecyclerView().getResources().getColor(R.color.color_666666));
    bindValue(holder, item);
  }

  /**
   * Only cells bound after this call see the new flags; nothing here rebinds views already on
   * screen.
   */
  public void setChangeFlags(boolean usaRateChange, boolean rmbRateChange, boolean dqPointChange) {
    this.dqPointChange = dqPointChange;
    this.rmbRateChange = rmbRateChange;
    this.usaRateChange = usaRateChange;
  }
}
