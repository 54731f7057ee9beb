package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixbebex.ZHChat.common.CustomListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.view.CheckBoxGroupView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.view.CheckBoxListView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.view.StaggeredCheckBoxListView;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Helpers for the checkbox lists of the bond filter. Item 0 of each list is the "all" item,
 * the items from index 1 on are the single options.
 */
public class BondFilterHelper
{
  // Counts the checked options, leaving out the "all" item at index 0.
  public static int countChecked(CheckBoxListView paramCheckBoxListView)
  {
    // A null or empty list counts as 0, and so does a list that holds only the "all" item.
    List<CheckBoxModel> localList = paramCheckBoxListView.getDatas();
    int i = 0;
    if ((localList != null) && (!localList.isEmpty()))
    {
      for (int j = 1; j < localList.size(); j++)
      {
        CheckBoxModel localCheckBoxModel = localList.get(j);
        // Null entries are skipped, not counted.
        if ((localCheckBoxModel != null) && (localCheckBoxModel.isChecked()))
          i += 1;
      }
    }
    return i;
  }

  // Counts the checked options, leaving out the "all" item at index 0.
  public static int countCheckedStaggered(StaggeredCheckBoxListView paramStaggeredCheckBoxListView)
  {
    // Same rules as countChecked.
    List<CheckBoxModel> localList = paramStaggeredCheckBoxListView.getDatas();
    int i = 0;
    if ((localList != null) && (!localList.isEmpty()))
    {
      for (int j = 1; j < localList.size(); j++)
      {
        CheckBoxModel localCheckBoxModel = localList.get(j);
        if ((localCheckBoxModel != null) && (localCheckBoxModel.isChecked()))
          i += 1;
      }
    }
    return i;
  }

  // Builds a year/month/day picker; the picked date is passed to the listener and shown on the clicked TextView.
  public static TimePickerView buildDatePicker(Context paramContext, RelativeLayout paramRelativeLayout, Calendar selectedDate, Calendar startDate, Calendar endDate, CustomListener<Date> paramCustomListener)
  {
    // The listener may be null. It is still given the date when the clicked view is not a
    // TextView, and that view is left unchanged.
    TimePickerBuilder localBuilder = new TimePickerBuilder(paramContext, (paramDate, paramView) -> {
      if (paramCustomListener != null)
        paramCustomListener.onBack(paramDate);
      if ((paramView != null) && ((paramView instanceof TextView)))
      {
        ((TextView)paramView).setText(DateUtils.formatDate(paramDate, "yyyy-MM-dd"));
        // The Date is kept as the tag so callers can read the picked value back without parsing
        // the text.
        paramView.setTag(paramDate);
      }
    });
    localBuilder.setDecorView(paramRelativeLayout);
    localBuilder.setType(new boolean[] { true, true, true, false, false, false });
    localBuilder.setLabel("\u5e74", "\u6708", "\u65e5", "", "", "");
    localBuilder.isCenterLabel(false);
    localBuilder.setTitleText("");
    localBuilder.setTitleSize(15);
    localBuilder.setSubCalSize(15);
    localBuilder.setBgColor(Color.parseColor("#ffffff"));
    localBuilder.setTitleBgColor(paramContext.getResources().getColor(R.color.color_F1F1F1));
    localBuilder.setTitleColor(paramContext.getResources().getColor(R.color.pickerview_title_text_color));
    localBuilder.setCancelText("     \u53d6\u6d88");
    localBuilder.setCancelColor(paramContext.getResources().getColor(R.color.color_9E9E9E));
    localBuilder.setSubmitText("   \u786e\u5b9a");
    localBuilder.setSubmitColor(paramContext.getResources().getColor(R.color.color_3897F1));
    localBuilder.setContentTextSize(14);
    localBuilder.setTextColorCenter(paramContext.getResources().getColor(R.color.pickerview_center_text_color));
    localBuilder.setLineSpacingMultiplier(2.4F);
    localBuilder.setDividerColor(paramContext.getResources().getColor(R.color.diver_gray_line));
    localBuilder.setRangDate(startDate, endDate);
    localBuilder.setDate(selectedDate);
    localBuilder.isCyclic(false);
    localBuilder.isDialog(true);
    return localBuilder.build();
  }

  /**
   * Changes only the "all" item and refreshes the view. With a null or empty list, or a null first
   * item, nothing changes and no refresh happens.
   */
  public static void setAllItemChecked(boolean paramBoolean, CheckBoxListView paramCheckBoxListView)
  {
    List localList = paramCheckBoxListView.getDatas();
    if ((localList != null) && (!localList.isEmpty()))
    {
      CheckBoxModel localCheckBoxModel = (CheckBoxModel)localList.get(0);
      if (localCheckBoxModel != null)
      {
        localCheckBoxModel.setChecked(paramBoolean);
        paramCheckBoxListView.setDatas(localList);
      }
    }
  }

  /**
   * Same rules as setAllItemChecked.
   */
  public static void setAllItemCheckedStaggered(boolean paramBoolean, StaggeredCheckBoxListView paramStaggeredCheckBoxListView)
  {
    List localList = paramStaggeredCheckBoxListView.getDatas();
    if ((localList != null) && (!localList.isEmpty()))
    {
      CheckBoxModel localCheckBoxModel = (CheckBoxModel)localList.get(0);
      if (localCheckBoxModel != null)
      {
        localCheckBoxModel.setChecked(paramBoolean);
        paramStaggeredCheckBoxListView.setDatas(localList);
      }
    }
  }

  // Checks only the item at the given position and unchecks all others.
  public static void selectSingleInListBase(int paramInt, CheckBoxGroupView paramCheckBoxGroupView)
  {
    // paramInt must lie in [0, size), otherwise List.get throws. A null item at that position
    // leaves every item unchanged. Index 0 gets no special handling, so choosing it checks only
    // "all". Every item must be non-null, because each one is unchecked without a null check.
    List<CheckBoxModel> localList = paramCheckBoxGroupView.getDatas();
    if ((localList != null) && (!localList.isEmpty()))
    {
      CheckBoxModel localCheckBoxModel = localList.get(paramInt);
      if (localCheckBoxModel == null)
        return;
      for (CheckBoxModel localCheckBoxModel1 : localList)
        localCheckBoxModel1.setChecked(false);
      localCheckBoxModel.setChecked(true);
      paramCheckBoxGroupView.setDatas(localList);
    }
  }

  // Checks only the item at the given position and unchecks all others.
  public static void selectSingleItem(int paramInt, CheckBoxListView paramCheckBoxListView)
  {
    // Same rules as selectSingleInListBase.
    List<CheckBoxModel> localList = paramCheckBoxListView.getDatas();
    if ((localList != null) && (!localList.isEmpty()))
    {
      CheckBoxModel localCheckBoxModel = localList.get(paramInt);
      if (localCheckBoxModel == null)
        return;
      for (CheckBoxModel localCheckBoxModel1 : localList)
        localCheckBoxModel1.setChecked(false);
      localCheckBoxModel.setChecked(true);
      paramCheckBoxListView.setDatas(localList);
    }
  }

  /**
   * Sets every option from index 1 on and leaves "all" as it is. Null options are skipped, and the
   * view is refreshed even when the list holds only "all".
   */
  public static void setOtherItemsChecked(boolean paramBoolean, CheckBoxListView paramCheckBoxListView)
  {
    List localList = paramCheckBoxListView.getDatas();
    if ((localList != null) && (!localList.isEmpty()))
    {
      int i = 1;
      while (true)
      {
        if (i < localList.size())
        {
          CheckBoxModel localCheckBoxModel = (CheckBoxModel)localList.get(i);
          if (localCheckBoxModel != null)
            localCheckBoxModel.setChecked(paramBoolean);
        }
        else
        {
          paramCheckBoxListView.setDatas(localList);
          return;
        }
        i += 1;
      }
    }
  }

  /**
   * Same rules as setOtherItemsChecked.
   */
  public static void setOtherItemsCheckedStaggered(boolean paramBoolean, StaggeredCheckBoxListView paramStaggeredCheckBoxListView)
  {
    List localList = paramStaggeredCheckBoxListView.getDatas();
    if ((localList != null) && (!localList.isEmpty()))
    {
      int i = 1;
      while (true)
      {
        if (i < localList.size())
        {
          CheckBoxModel localCheckBoxModel = (CheckBoxModel)localList.get(i);
          if (localCheckBoxModel != null)
            localCheckBoxModel.setChecked(paramBoolean);
        }
        else
        {
          paramStaggeredCheckBoxListView.setDatas(localList);
          return;
        }
        i += 1;
      }
    }
  }

  // Selecting "all" clears the options; an option unchecks "all", and "all" comes back once no option is left.
  public static void toggleItem(int paramInt, CheckBoxListView paramCheckBoxListView)
  {
    List<CheckBoxModel> localList = paramCheckBoxListView.getDatas();
    if ((localList != null) && (!localList.isEmpty()))
    {
      CheckBoxModel localCheckBoxModel = localList.get(0);
      if (localCheckBoxModel == null)
        return;
      // Tapping "all" while it is checked does nothing, so "all" can only be cleared by picking an
      // option.
      if (paramInt == 0)
      {
        if (!localCheckBoxModel.isChecked())
        {
          // "all" is set before the call below because that call refreshes the view from this same
          // list.
          localCheckBoxModel.setChecked(true);
          setOtherItemsChecked(false, paramCheckBoxListView);
        }
      }
      else
      {
        // paramInt must be below the list size, otherwise List.get throws. A null option leaves
        // the list unchanged and skips the refresh.
        CheckBoxModel localCheckBoxModel1 = localList.get(paramInt);
        if (localCheckBoxModel1 == null)
          return;
        localCheckBoxModel1.setChecked(!localCheckBoxModel1.isChecked());
        if (localCheckBoxModel1.isChecked())
        {
          if (localCheckBoxModel.isChecked())
            localCheckBoxModel.setChecked(false);
        }
        else if (countChecked(paramCheckBoxListView) == 0)
          localCheckBoxModel.setChecked(true);
      }
      // Refreshes even when tapping a checked "all" changed nothing.
      paramCheckBoxListView.setDatas(localList);
    }
  }

  // Same rules as toggleItem; only the toggled option and the "all" item are refreshed in the adapter.
  public static void toggleStaggeredItem(int paramInt, StaggeredCheckBoxListView paramStaggeredCheckBoxListView)
  {
    List<CheckBoxModel> localList = paramStaggeredCheckBoxListView.getDatas();
    if ((localList != null) && (!localList.isEmpty()))
    {
      CheckBoxModel localCheckBoxModel = localList.get(0);
      if (localCheckBoxModel == null)
        return;
      // Choosing "all" refreshes the whole list through setOtherItemsCheckedStaggered, while an
      // option refreshes only its own row and the "all" row below.
      if (paramInt == 0)
      {
        if (!localCheckBoxModel.isChecked())
        {
          localCheckBoxModel.setChecked(true);
          setOtherItemsCheckedStaggered(false, paramStaggeredCheckBoxListView);
        }
      }
      else
      {
        // paramInt must be below the list size, otherwise List.get throws.
        CheckBoxModel localCheckBoxModel1 = localList.get(paramInt);
        if (localCheckBoxModel1 == null)
          return;
        localCheckBoxModel1.setChecked(!localCheckBoxModel1.isChecked());
        if (localCheckBoxModel1.isChecked())
        {
          if (localCheckBoxModel.isChecked())
            localCheckBoxModel.setChecked(false);
        }
        else if (countCheckedStaggered(paramStaggeredCheckBoxListView) == 0)
          localCheckBoxModel.setChecked(true);
        paramStaggeredCheckBoxListView.getAdapter().notifyItemChanged(paramInt);
        paramStaggeredCheckBoxListView.getAdapter().notifyItemChanged(0);
      }
    }
  }
  // Options of the "term" filter: code is the check box id kept in BondFilterResult, desc its label.
  public enum term
  {
    TYPE_1M(1, "1M"),
    TYPE_3M(2, "3M"),
    TYPE_6M(3, "6M"),
    TYPE_9M(4, "9M"),
    TYPE_1Y(5, "1Y"),
    TYPE_3Y(6, "3Y"),
    TYPE_5Y(7, "5Y"),
    TYPE_7Y(8, "7Y"),
    TYPE_10Y(9, "10Y"),
    TYPE_10Y_MORE(10, "10Y以上");

    private final int code;
    private final String desc;

    term(int code, String desc)
    {
      this.code = code;
      this.desc = desc;
    }

    public int getCode()
    {
      return code;
    }

    public String getDesc()
    {
      return desc;
    }

    // The option with this code, or null for an unknown code.
    public static term getInstance(int code)
    {
      for (term item : values())
        if (item.code == code)
          return item;
      return null;
    }
  }

  // Options of the "corporateRate" filter: code is the check box id kept in BondFilterResult, desc its label.
  public enum corporateRate
  {
    LEVEL_AAA(1, "AAA"),
    LEVEL_AA_PLUS(2, "AA+"),
    LEVEL_AA(3, "AA"),
    LEVEL_AA_MINUS(4, "AA-"),
    LEVEL_OTHER(5, "其他");

    private final int code;
    private final String desc;

    corporateRate(int code, String desc)
    {
      this.code = code;
      this.desc = desc;
    }

    public int getCode()
    {
      return code;
    }

    public String getDesc()
    {
      return desc;
    }
  }

  // Options of the "send_method" filter: code is the check box id kept in BondFilterResult, desc its label.
  public enum send_method
  {
    ALL(1000, "全部"),
    ORIENTATION(1, "定向"),
    WHOLE_MARKET(2, "全市场");

    private final int code;
    private final String desc;

    send_method(int code, String desc)
    {
      this.code = code;
      this.desc = desc;
    }

    public int getCode()
    {
      return code;
    }

    public String getDesc()
    {
      return desc;
    }
  }

  // Options of the "quick_filter" filter: code is the check box id kept in BondFilterResult, desc its label.
  public enum quick_filter
  {
    ALL(1000, "全部"),
    ISSUED_TODAY(1, "今日发行"),
    LISTED_TODAY(2, "今日上市"),
    PAY_TODAY(3, "今日缴款");

    private final int code;
    private final String desc;

    quick_filter(int code, String desc)
    {
      this.code = code;
      this.desc = desc;
    }

    public int getCode()
    {
      return code;
    }

    public String getDesc()
    {
      return desc;
    }
  }

  // Options of the "issued_date" filter: code is the check box id kept in BondFilterResult, desc its label.
  public enum issued_date
  {
    ALL(1000, "全部"),
    TODAY(1, "今天"),
    TOMMORROW(2, "明天"),
    THE_THREE_DAYS(3, "近三天");

    private final int code;
    private final String desc;

    issued_date(int code, String desc)
    {
      this.code = code;
      this.desc = desc;
    }

    public int getCode()
    {
      return code;
    }

    public String getDesc()
    {
      return desc;
    }
  }

  // Options of the "order_source" filter: code is the check box id kept in BondFilterResult, desc its label.
  public enum order_source
  {
    ALL(1000, "全部"),
    COMMON(1, "普通"),
    SUMMARY(2, "汇总");

    private final int code;
    private final String desc;

    order_source(int code, String desc)
    {
      this.code = code;
      this.desc = desc;
    }

    public int getCode()
    {
      return code;
    }

    public String getDesc()
    {
      return desc;
    }
  }

  // Options of the "bond_source" filter: code is the check box id kept in BondFilterResult, desc its label.
  public enum bond_source
  {
    ALL(1000, "全部"),
    NEW_COUPON_INFORMATION(1, "新券信息"),
    OUR_ENTRY(2, "本方录入");

    private final int code;
    private final String desc;

    bond_source(int code, String desc)
    {
      this.code = code;
      this.desc = desc;
    }

    public int getCode()
    {
      return code;
    }

    public String getDesc()
    {
      return desc;
    }
  }

  // Options of the "all_visible" filter: code is the check box id kept in BondFilterResult, desc its label.
  public enum all_visible
  {
    ALL(1000, "全部"),
    YES(1, "是"),
    NO(0, "否");

    private final int code;
    private final String desc;

    all_visible(int code, String desc)
    {
      this.code = code;
      this.desc = desc;
    }

    public int getCode()
    {
      return code;
    }

    public String getDesc()
    {
      return desc;
    }
  }

  // Options of the "bond_type" filter: code is the check box id kept in BondFilterResult, desc its label.
  public enum bond_type
  {
    COUNTRY_DEBT(1, "国债"),
    CENTRAL_DEBT(2, "央票"),
    LOCAL_DEBT(3, "地方政府债"),
    FINANCIAL_DEBT(4, "金融债"),
    SECURITIES_FINANCE_DEBT(5, "证券公司短期融资券"),
    SHORT_FINANCE(6, "短期融资券"),
    MIDDLE_TICKET(7, "中期票据"),
    ENTERPRISE_DEBT(8, "企业债"),
    PPN(9, "定向工具"),
    ABS(10, "资产支持证券"),
    NCD(11, "同业存单"),
    OTHER(12, "其他");

    private final int code;
    private final String desc;

    bond_type(int code, String desc)
    {
      this.code = code;
      this.desc = desc;
    }

    public int getCode()
    {
      return code;
    }

    public String getDesc()
    {
      return desc;
    }
  }

  // Options of the "CDR_STATE" filter: code is the check box id kept in BondFilterResult, desc its label.
  public enum CDR_STATE
  {
    RECRUITING(5, "募集中"),
    STOPPED(1, "已终止");

    private final int code;
    private final String desc;

    CDR_STATE(int code, String desc)
    {
      this.code = code;
      this.desc = desc;
    }

    public int getCode()
    {
      return code;
    }

    public String getDesc()
    {
      return desc;
    }
  }

  // Date fields of the date filter; param is the field name the server filters on.
  public enum date
  {
    ISSUE_DATE(1, "发行日", "issueDate"),
    LISTING_DATE(2, "上市日", "listingDate"),
    PAY_DATE(3, "缴款日", "payDate");

    private final int code;
    private final String desc;
    private final String param;

    date(int code, String desc, String param)
    {
      this.code = code;
      this.desc = desc;
      this.param = param;
    }

    public int getCode()
    {
      return code;
    }

    public String getDesc()
    {
      return desc;
    }

    public String getParam()
    {
      return param;
    }

    // The field with this code, or null for an unknown code.
    public static date getDate(int code)
    {
      for (date item : values())
        if (item.code == code)
          return item;
      return null;
    }
  }

  // bond_status: code as the server sends it, its label and the colour resource of its badge.
  public enum bond_status
  {
    TYPE_VALID(1, "有效", R.color.color_3897F1),
    TYPE_STOP_BIDS(2, "停止投标", R.color.color_737373),
    TYPE_FREEZE(3, "冻结", R.color.color_737373),
    TYPE_OVERDUE(4, "过期", R.color.color_737373),
    TYPE_FORBIDEN(5, "禁用", R.color.color_737373),
    TYPE_DELETE(6, "删除", R.color.color_737373);

    private final int code;
    private final String desc;
    private final int color;

    bond_status(int code, String desc, int color)
    {
      this.code = code;
      this.desc = desc;
      this.color = color;
    }

    public int getCode()
    {
      return code;
    }

    public String getDesc()
    {
      return desc;
    }

    public int getColor()
    {
      return color;
    }

    // The option with this code, or null for an unknown code.
    public static bond_status getBondStatus(int code)
    {
      for (bond_status item : values())
        if (item.code == code)
          return item;
      return null;
    }
  }

  // CDR_ORDER_STATE: code as the server sends it, its label and the colour resource of its badge.
  public enum CDR_ORDER_STATE
  {
    PRE_PUR_SUCCEED(1, "预申购成功", R.color.color_3897F1),
    CANCELED(2, "已撤销", R.color.color_737373),
    ATTEND_ALLOT(3, "待分配", R.color.color_3897F1),
    ATTEND_MAKE_SURE(4, "待确认", R.color.color_3897F1),
    PRE_PUR_SUCCEED_CANCEL_ATTEND_SURE(5, "撤销待确认", R.color.color_3897F1),
    PRE_PUR_SUCCEED_CANCEL_FAILED(6, "撤销失败", R.color.color_737373);

    private final int code;
    private final String status;
    private final int color;

    CDR_ORDER_STATE(int code, String status, int color)
    {
      this.code = code;
      this.status = status;
      this.color = color;
    }

    public int getCode()
    {
      return code;
    }

    public String getStatus()
    {
      return status;
    }

    public int getColor()
    {
      return color;
    }

    // The option with this code, or null for an unknown code.
    public static CDR_ORDER_STATE getBondStatus(int code)
    {
      for (CDR_ORDER_STATE item : values())
        if (item.code == code)
          return item;
      return null;
    }
  }

  // Bond types of the new-coupon filter: index is the check box id, name its label.
  public enum BondType2
  {
    GOVERNMENT_LOAN(1, "国债"),
    CENTRAL_BANK_BILL(2, "央行票据"),
    NATION_OPEN(3, "国开债"),
    NO_NATION_OPEN(4, "非国开政策性金融债"),
    LOCAL_GOVERNMENT_DEBT(5, "地方政府债"),
    COMMERCIAL_BANK_DEBT(6, "商业银行债"),
    SECONDARY_CAPITAL(7, "二级资本债"),
    BANK_SUSTAINED(8, "银行永续债"),
    SHORT_FINANCE(9, "短期融资券"),
    SUPER_SHORT_FINANCE(10, "超短期融资券"),
    MIDDLE_TICKET(11, "中期票据"),
    ENTERPRISE_DEBT(12, "企业债"),
    PPN(13, "定向工具"),
    NCD(14, "同业存单"),
    ABS(15, "资产支持证券"),
    QITA(16, "其他");

    private final int index;
    private final String label;

    BondType2(int index, String label)
    {
      this.index = index;
      this.label = label;
    }

    public int getIndex()
    {
      return index;
    }

    public String getName()
    {
      return label;
    }
  }
}
