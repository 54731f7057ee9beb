/*
 * Builds the data beans behind the calculator's two sliding tables and creates the date picker
 * used to edit a date. Each result entry becomes exactly six grid cells, in the column order of
 * the header built by buildTopItems, plus one left-column caption. The list table is padded with
 * blank rows up to a target count. The detail table holds a single entry whose left cell shows a
 * term and a day count. bindTables loads both tables with empty data and opens the date picker
 * when an item of the second table is clicked, reporting the chosen date back.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.calculator;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixbebex.ZHChat.common.CustomListener;
import com.ixbebex.ZHChat.common.OnSucceedListener;
import com.ixbebex.ZHChat.model.CalculatorResult;
import com.ixbebex.ZHChat.model.DoubleSlideBean;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalculatorHelper {
  /**
   * Target row count for the list table. It is public and mutable, and buildDefaultSlideBean falls
   * back to 10 when it is zero or negative.
   */
  public static int defaultColumnCount = 9;
  private static String TAG = CalculatorHelper.class.getSimpleName();

  /**
   * Fixed headers for the last five columns, in the same order as cells two to six of buildRows:
   * deviation, USD rate, RMB rate, swap points, all-in rate.
   */
  private static String[] labels = {
      "偏差",
      "美元利率（%）",
      "人民币利率（%）",
      "掉期点（BP）",
      "全价汇率"
  };

  /**
   * Returns six cells for one entry, in column order. First comes the implied value selected by
   * dateType (40, 50 or 60), then its deviation (type 70, 80 or 90). After those come the USD
   * rate, CNY rate, swap points and all-in rate. A null entry yields six empty cells of type 0,
   * which the grid shows as dashes. Each getValue reads the bean when it is called, not when the
   * row is built.
   */
  private static List<CalculatorItem> buildRows(int dateType, CalculatorResult.ResultBean.DataBean data) {
    final List<CalculatorItem> rows = new ArrayList<>();
    if (data == null) {
      for (int i = 0; i < 6; i++) {
        rows.add(new CalculatorItem() {
          @Override
          public String getValue() {
            return "";
          }

          @Override
          public int type() {
            return 0;
          }
        });
      }
      return rows;
    }

    rows.add(new CalculatorItem() {
      @Override
      public String getValue() {
        // Types 40 and 50 both read the same implied interest rate field; only the header label
        // and the type code differ.
        switch (dateType) {
          case 40:
            //内涵美元利率
            return data.getImpld_intrst_rt();
          case 50:
            //内含人民币利率
            return data.getImpld_intrst_rt();
          case 60:
            //内含掉期点
            return data.getImpld_swap_pnt();
          default:
            return "";
        }
      }

      @Override
      public int type() {
        return dateType;
      }
    });
    rows.add(new CalculatorItem() {
      @Override
      public String getValue() {
        switch (dateType) {
          case 40:
            //内涵美元利率
            return data.getIntrst_rt_dvtn();
          case 50:
            //内含人民币利率
            return data.getIntrst_rt_dvtn();
          case 60:
            //内含掉期点
            return data.getSwap_pnt_dvtn();
          default:
            return "";
        }
      }

      @Override
      public int type() {
        // Maps each implied type to its deviation type, so the grid applies sign coloring with the
        // matching precision: four decimals for 70 and 80, two for 90.
        switch (dateType) {
          case 40:
            //内涵美元利率
            return 70;
          case 50:
            //内含人民币利率
            return 80;
          case 60:
            //内含掉期点
            return 90;
          default:
            return 0;
        }
      }
    });

    rows.add(new CalculatorItem() {
      @Override
      public String getValue() {
        return data.getUsd_intrst_rate();
      }

      @Override
      public int type() {
        return 10;
      }
    });


    rows.add(new CalculatorItem() {
      @Override
      public String getValue() {
        return data.getCny_rate();
      }

      @Override
      public int type() {
        return 20;
      }
    });


    rows.add(new CalculatorItem() {
      @Override
      public String getValue() {
        return data.getSwap_pnt();
      }

      @Override
      public int type() {
        return 30;
      }
    });


    rows.add(new CalculatorItem() {
      @Override
      public String getValue() {
        return data.getAll_prc_rate();
      }

      @Override
      public int type() {
        return 100;
      }
    });

    return rows;
  }

  public static DoubleSlideBean buildDefaultSlideBean(int dateType, boolean usRateChange, boolean rmbRateChanged, boolean dqPointChanged, List<CalculatorResult.ResultBean.DataBean> dataBeanList) {
    // Example: with defaultColumnCount at 9 the table is padded to nine rows; if it were set to 0,
    // ten rows would be used.
    return buildSlideBean(dateType, usRateChange, rmbRateChanged, dqPointChanged, dataBeanList, defaultColumnCount > 0 ? defaultColumnCount : 10);
  }

  /**
   * dataRangeCount is the minimum number of rows; a longer input list is kept whole, as a negative
   * delta adds nothing.
   */
  public static DoubleSlideBean buildSlideBean(int dateType, boolean usaRateChange, boolean rmbRateChange, boolean dqPointChange, List<CalculatorResult.ResultBean.DataBean> dataBeanList, int dataRangeCount) {
    Logger.info(TAG, "selectedCondition:" + dateType);
    final DoubleSlideBean bean = new DoubleSlideBean();
    bean.setCornerTitle("到期日/期限");
    String topColumnLabel = "";
    // An unknown dateType leaves the label empty, and buildTopItems then omits the first header.
    switch (dateType) {
      case 40:
        //内涵美元利率
        topColumnLabel = "隐含美元利率(%)";
        break;
      case 50:
        //内含人民币利率
        topColumnLabel = "隐含人民币利率(%)";
        break;
      case 60:
        //内含掉期点
        topColumnLabel = "隐含掉期点(BP)";
        break;
      default:
        break;
    }

    final List<CalculatorItem> content = new ArrayList<>();
    final List<DescribedItem> left = new ArrayList<>();
    // Content and left lists grow in step, six cells and one caption per row, so grid row i lines
    // up with caption i.
    if (dataBeanList != null && dataBeanList.size() > 0) {
      for (CalculatorResult.ResultBean.DataBean data : dataBeanList) {
        content.addAll(buildRows(dateType, data));
        left.add(new DescribedItem() {
          @Override
          public String description() {
            return data.getMrty_dt() + " " + data.getPrd();
          }
        });
      }

      // Example: 4 entries with dataRangeCount 9 gives delta 5, adding 5 blank rows for 54 cells
      // and 9 captions in total.
      int delta = dataRangeCount - dataBeanList.size();
      if (delta > 0) {
        for (int i = 0; i < delta; i++) {
          content.addAll(buildRows(dateType, null));
          left.add(new DescribedItem() {
            @Override
            public String description() {
              return "";
            }
          });
        }
      }
    } else {
      // With a null or empty list the table still shows dataRangeCount blank rows instead of
      // collapsing.
      for (int i = 0; i < dataRangeCount; i++) {
        content.addAll(buildRows(dateType, null));
        left.add(new DescribedItem() {
          @Override
          public String description() {
            return "";
          }
        });
      }
    }
    bean.setUsaRateChange(usaRateChange);
    bean.setRmbRateChange(rmbRateChange);
    bean.setDQPointChange(dqPointChange);
    bean.setTop(buildTopItems(topColumnLabel));
    bean.setLeft(left);
    bean.setContent(content);
    return bean;
  }

  public static List<DescribedItem> buildTopItems(String firstColumnLabel) {
    final List<DescribedItem> top = new ArrayList<>();
    // The first header is optional; an empty label means it is left out.
    if (!LinkTextUtils.isEmptyText(firstColumnLabel)) {
      top.add(new StringDescription(firstColumnLabel));
    }
    for (int i = 0; i < labels.length; i++) {
      // Copy of the loop index, since the anonymous class can only capture an effectively final
      // local.
      int finalI = i;
      top.add(new DescribedItem() {
        @Override
        public String description() {
          return labels[finalI];
        }
      });
    }
    return top;
  }

  public static TimePickerView showDatePicker(Context context, RelativeLayout pickerContainerView, Calendar currentDate, final CustomListener<Date> listener) {
    Calendar startDate = Calendar.getInstance();
    startDate.setTime(new Date());
    Calendar endDate = Calendar.getInstance();
    // Calendar months are zero-based, so 12 - 1 selects December; the selectable range starts at
    // the current moment.
    endDate.set(2099, 12 - 1, 31);
    return createDatePicker(context, pickerContainerView, currentDate, startDate, endDate, listener);
  }

  public static TimePickerView createDatePicker(Context ctx, RelativeLayout pickerContainerView, Calendar selectedDate, Calendar startDate, Calendar endDate, final CustomListener<Date> listener) {
    // On confirm, the listener is told first. Then, if the callback's view is a TextView, that
    // view gets the yyyy-MM-dd text and keeps the Date in its tag.
    final TimePickerBuilder pvTime = new TimePickerBuilder(ctx, (date, v) -> {
      if (listener != null) {
        listener.onBack(date);
      }
      if (v != null && v instanceof TextView) {
        ((TextView) v).setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
        v.setTag(date);
      }
    });
    // Attaches the picker inside the given container instead of the default decor view.
    pvTime.setDecorView(pickerContainerView);
    // Only the year, month and day wheels are shown; the hour, minute and second wheels are off.
    pvTime.setType(new boolean[]{true, true, true, false, false, false});
    pvTime.setLabel("年", "月", "日", "", "", "");
    pvTime.isCenterLabel(false);

    pvTime.setTitleText("");
    pvTime.setTitleSize(15);
    pvTime.setSubCalSize(15);
    pvTime.setBgColor(Color.parseColor("#ffffff"));
    pvTime.setTitleBgColor(ctx.getResources().getColor(R.color.color_F1F1F1));
    pvTime.setTitleColor(ctx.getResources().getColor(R.color.pickerview_title_text_color));
    pvTime.setCancelText("     取消");
    pvTime.setCancelColor(ctx.getResources().getColor(R.color.color_9E9E9E));
    pvTime.setSubmitText("   确定");
    pvTime.setSubmitColor(ctx.getResources().getColor(R.color.color_3897F1));
    pvTime.setContentTextSize(14);
    pvTime.setTextColorCenter(ctx.getResources().getColor(R.color.pickerview_center_text_color));

    pvTime.setLineSpacingMultiplier(2.4f);
    pvTime.setDividerColor(ctx.getResources().getColor(R.color.diver_gray_line));

    //时间选择范围设置
    pvTime.setRangDate(startDate, endDate);
    pvTime.setDate(selectedDate);
    // Wheels wrap around at their ends.
    pvTime.isCyclic(true);
    pvTime.isDialog(true);
    return pvTime.build();
  }

  /**
   * Builds a one-row table for a single entry. The left cell carries termText as its text. Its
   * value is the day count with a D suffix, e.g. 30 becomes "30D", or the period string when
   * getDays() returns -10000. A null entry gives six empty cells and a left cell with no value.
   */
  public static DoubleSlideBean buildDetailSlideBean(int dateType, boolean usRateChange, boolean rmbRateChanged, boolean dqPointChanged, CalculatorResult.ResultBean.DataBean data, String termText) {
    final DoubleSlideBean bean = new DoubleSlideBean();
    bean.setCornerTitle("到期日");
    bean.setCornerTitle2("期限");

    String topColumnLabel = "";
    switch (dateType) {
      case 40:
        //内涵美元利率
        topColumnLabel = "隐含美元利率(%)";
        break;
      case 50:
        //内含人民币利率
        topColumnLabel = "隐含人民币利率(%)";
        break;
      case 60:
        //内含掉期点
        topColumnLabel = "隐含掉期点(BP)";
        break;
      default:
        break;
    }

    final List<CalculatorItem> content = buildRows(dateType, data);
    final List<DescribedItem> left = new ArrayList<>();
    final MutableDescription mutableDescription = new MutableDescription();
    mutableDescription.setText(termText);
    if (data != null) {
      if (data.getDays() == -10000) {
        mutableDescription.setValue(data.getPrd());
      } else {
        mutableDescription.setValue(data.getDays() + "D");
      }
    }
    left.add(mutableDescription);
    bean.setUsaRateChange(usRateChange);
    bean.setRmbRateChange(rmbRateChanged);
    bean.setDQPointChange(dqPointChanged);
    bean.setTop(buildTopItems(topColumnLabel));
    bean.setLeft(left);
    bean.setContent(content);
    return bean;
  }


  /**
   * Fills both tables with placeholder data: the list table gets default-count blank rows with the
   * swap-point flag set, and the detail table gets one blank row with its corner title shown.
   * Clicks on the detail table open the date picker, and a picked date is written into the clicked
   * TextView.
   */
  public static void bindTables(final DoubleSlideTableView tableView1, final DoubleSlideTableView tableView2, final RelativeLayout container, int selectedCondition,OnSucceedListener listener) {
    tableView1.setData(buildDefaultSlideBean(selectedCondition, false, false, true, null));
    tableView1.bindData();

    tableView2.setData(buildDetailSlideBean(selectedCondition, false, false, false, null, ""));
    tableView2.showCornerTitle();
    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //优化:使用弹框时，在这里可以增一个FrameLayout蒙层，类似PopupWindow;
        final FrameLayout bgContainer = new FrameLayout(container.getContext());
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bgContainer.setId(R.id.bg_dark);
        bgContainer.setBackgroundColor(Color.parseColor("#80000000"));
        bgContainer.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            container.removeView(bgContainer);
          }
        });
        if (view instanceof TextView) {
          // Seeds the picker with the date already shown in the clicked cell; when parsing yields
          // null, today is used.
          Date date = DateUtils.parseDate(((TextView) view).getText().toString(), "yyyy-MM-dd");
          if (date == null) {
            date = new Date();
          }
          Calendar c = Calendar.getInstance();
          c.setTime(date);

          // This callback writes the picked date into the clicked cell and passes the same
          // yyyy-MM-dd text to listener.onSucceed; with a null listener only the cell changes.
          TimePickerView pickerView = showDatePicker(container.getContext(), container, c, new CustomListener<Date>() {
            @Override
            public void onBack(Date obj) {
              String text= DateUtils.formatDate(obj, "yyyy-MM-dd");
              ((TextView) view).setText(text);
              if (listener != null){
                listener.onSucceed(text);
              }
            }
          });
          pickerView.show();
        }
      }
    };
    tableView2.setOnItemClickListener(onItemClickListener);
    tableView2.bindData();
  }
}
