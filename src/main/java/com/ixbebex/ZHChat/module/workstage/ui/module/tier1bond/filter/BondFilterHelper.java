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
  public static TimePickerView buildDatePicker(Context paramContext, RelativeLayout paramRelativeLayout, Calendar paramCalendar1, Calendar paramCalendar2, Calendar paramCalendar3, CustomListener<Date> paramCustomListener)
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
    localBuilder.setRangDate(paramCalendar2, paramCalendar3);
    localBuilder.setDate(paramCalendar1);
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

  // Same rules as toggleItem; only the toggled option is refreshed in the adapter.
  public static void toggleStaggeredItem(int paramInt, StaggeredCheckBoxListView paramStaggeredCheckBoxListView)
  {
    List<CheckBoxModel> localList = paramStaggeredCheckBoxListView.getDatas();
    if ((localList != null) && (!localList.isEmpty()))
    {
      CheckBoxModel localCheckBoxModel = localList.get(0);
      if (localCheckBoxModel == null)
        return;
      // Choosing "all" refreshes the whole list through setOtherItemsCheckedStaggered, while an
      // option refreshes only its own row below.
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
      }
    }
  }
}
