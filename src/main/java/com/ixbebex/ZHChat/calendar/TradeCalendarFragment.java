/*
 * Hosts the trade calendar: four AbstractCalendarFragment pages under tabs, one shared static
 * CalendarDateState, and toolbar actions for holiday messages, a holiday filter and reminders. A
 * page broadcasts a selected time through CustomInterface. onComplete stores that time in
 * currentDate, updates the header, lets every page recompute its index and selects the tab named
 * by the message. Pages are added to R.id.h_fragment lazily and swapped by hide and show. EventBus
 * messages refresh the visible page or open the reminder editor, and the chosen tab and filter are
 * saved through PreferenceUtils and restored at the end of initViews.
 */
package com.ixbebex.ZHChat.calendar;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.calendar.message.TradeHolidayMessageFragment;
import com.ixbebex.ZHChat.calendar.remind.CreateAndModifyRemindFragment;
import com.ixbebex.ZHChat.calendar.view.TradeSelectedPopup;
import com.ixbebex.ZHChat.comet.TradeCalendarManager;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.common.CustomInterface;
import com.ixbebex.ZHChat.model.CustomMsgData;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.TradeRemindResponse;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeCalendarFragment extends WorkStageFragment2 implements CustomInterface.OnTimeSelectedListener {
    /**
     * Created in initViews and read statically by every calendar page, so it must be set before
     * any page initialises; each new instance of this fragment replaces it.
     */
    public static CalendarDateState currentDate;
    private Date currentMonth;

    private SimpleDateFormat formatMonth;

    /**
     * Indexed like tabTextViews: 0 YearCalendarFragment, 1 week, 2 month, 3 YearCalendarFragment2.
     */
    private List<AbstractCalendarFragment> pages;

    /**
     * Overlay screens created on first use and set to null on back, so the next open builds a
     * fresh one.
     */
    WorkStageFragment2 holidayFragment;
    WorkStageFragment2 remindFragment;
    private TradeSelectedPopup holidayPicker;

    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_index_day)
    TextView tv_index_day;
    @BindView(R.id.tv_index_week)
    TextView tv_index_week;
    @BindView(R.id.tv_index_month)
    TextView tv_index_month;
    @BindView(R.id.tv_index_year)
    TextView tv_index_year;


    @BindView(R.id.iv_clock)
    ImageView iv_clock;
    @BindView(R.id.iv_select)
    ImageView iv_select;
    @BindView(R.id.iv_bell)
    ImageView iv_bell;

    @BindView(R.id.iv_current)
    ImageView iv_current;
    @BindView(R.id.parent)
    ViewGroup parent;

    private List<TextView> tabTextViews = new ArrayList<>();
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Index into pages and tabTextViews; set to 3 in initViews, matching the page added there.
     */
    private int selectedTab;
    /**
     * Filter codes passed to filterByCcy; seeded with 1 in initViews and replaced by a restored or
     * popup choice.
     */
    public List<Integer> selectedHolidays= new ArrayList<>();
    /**
     * Map saved whole under "trade_calendar1_" plus getIdentifier2(), holding "index" and
     * "selectedResult"; created on first write if nothing was restored.
     */
    private Map<String, Object> savedState;
    /**
     * Page currently shown; switchPage hides it before showing the next.
     */
    private AbstractCalendarFragment currentPage;
    /**
     * Formatted selected date passed to a new add-reminder screen; null until the first
     * onComplete.
     */
    private String currentDateText;
    private YearCalendarFragment yearFragment;

    public TradeCalendarFragment() {
        currentMonth = new Date();
        formatMonth = new SimpleDateFormat("yyyy/MM/dd");
    }

    private void bindClickListeners() {
        iv_current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the range start on the current tab; the broadcast goes first so that,
                // once it reaches onComplete, page indexes are updated before applySelectedPage
                // moves there.
                CustomInterface.invokMethod(new CustomInterface.InvokeObject(CustomInterface.InvokeObject.CALENDAR_TIME_SELECTED_CODE, new CustomMsgData(currentDate.getRangeStart(), selectedTab)));
                pages.get(selectedTab).applySelectedPage();

            }
        });


        iv_clock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holidayFragment == null) {
                    holidayFragment = TradeHolidayMessageFragment.newInstance(getWorkStageApp());
                }
                showContentAtContainer(holidayFragment);
                setTitleText("消息提醒");
            }
        });
        iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup and its callback are built once; the callback saves the choice,
                // filters the holiday data and redraws the visible page.
                if (holidayPicker == null) {
                    holidayPicker = new TradeSelectedPopup(getActivity());
                    holidayPicker.setSelectListener(new CommonListener<List<Integer>>() {
                        @Override
                        public void onBack(List<Integer> value) {
                            selectedHolidays = value;
                            if (savedState == null) savedState = new HashMap<>();
                            savedState.put("selectedResult", selectedHolidays);
                            PreferenceUtils.putObject("trade_calendar1_" + MyApplication.getInstance().getIdentifier2(), savedState);

                            TradeCalendarManager.getInstance().filterByCcy(value);
                            currentPage.applySelectedPage();
                        }
                    });
                }
                // Checks are reset from the current selection on every show.
                holidayPicker.setCheckedCodes(selectedHolidays);
                holidayPicker.show(v);
            }
        });
        iv_bell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remindFragment == null) {
                    // The date text is taken when the screen is created; until back clears it,
                    // later clicks reuse the screen with that date.
                    remindFragment = CreateAndModifyRemindFragment.newAddInstance(getWorkStageApp(), currentDateText);
                }
                showContentAtContainer(remindFragment);
                setTitleText("新增提醒");
            }
        });

        // Each tab's tag holds its index; a click saves that index before switching, so
        // restoreState reopens the same tab.
        for (int i = 0; i < tabTextViews.size(); i++) {
            tabTextViews.get(i).setTag(i);
            tabTextViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    if (savedState == null) savedState = new HashMap<>();
                    savedState.put("index", index);
                    PreferenceUtils.putObject("trade_calendar1_" + MyApplication.getInstance().getIdentifier2(), savedState);
                    selectTab(index);
                }
            });
        }
    }

    private void showPage(int tab) {
        switchPage(pages.get(tab));
    }

    /**
     * A page not yet added is added to R.id.h_fragment, otherwise shown; either way the current
     * page is hidden and the change goes on the back stack.
     */
    private void switchPage(AbstractCalendarFragment fragment) {
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            trans.hide(currentPage);

            trans.add(R.id.h_fragment, fragment);
            trans.addToBackStack(null);
            trans.commit();
        } else {
            trans.hide(currentPage);
            trans.show(fragment);
            trans.addToBackStack(null);
            trans.commit();
        }
        currentPage = fragment;
    }

    private void restoreState() {
        // Null when nothing has been saved for this identifier, in which case the defaults stay.
        Map<String, Object> map = (Map<String, Object>) PreferenceUtils.getObject("trade_calendar1_" + MyApplication.getInstance().getIdentifier2(), null);
        if (map != null) {
            savedState = map;
            // Selecting the saved tab switches pages unless it is 3, the tab already shown.
            if (savedState.containsKey("index"))
                selectTab((Integer) savedState.get("index"));
            if (savedState.containsKey("selectedResult")) {
                List<Integer> selectedHolidays = (List<Integer>) savedState.get("selectedResult");
                if (selectedHolidays != null)
                    this.selectedHolidays = selectedHolidays;
            }
        }
    }

    /**
     * Returns early for the current tab, so only a real change restyles tabs and switches page;
     * when unselected, the last tab gets a plain colour and the others a shadow drawable.
     */
    private void selectTab(int index) {
        if (index == selectedTab) return;
        selectedTab = index;
        for (int i = 0; i < tabTextViews.size(); i++) {
            if (index == i) {
                tabTextViews.get(i).setBackgroundResource(R.drawable.btn_right_shadow_bg2);
                tabTextViews.get(i).setTextColor(Color.parseColor("#73A8FF"));
                showPage(index);
            } else {
                if (i == tabTextViews.size() - 1) {
                    tabTextViews.get(i).setBackgroundResource(R.color.color_F0F4F7);
                } else {
                    tabTextViews.get(i).setBackgroundResource(R.drawable.btn_right_shadow_bg);
                }
                tabTextViews.get(i).setTextColor(Color.parseColor("#5B75A0"));
            }
        }
    }

    @Override
    public boolean onBackPressed(int requestCode) {
        // Back closes an open overlay first, the holiday messages before the reminder editor, and
        // restores the title; only with neither open does the base class handle it.
        if (holidayFragment != null && holidayFragment.isAdded()) {
            removeFromContainer(holidayFragment);
            holidayFragment = null;
            setTitleText("交易日历");
            return true;
        }
        if (remindFragment != null && remindFragment.isAdded()) {
            removeFromContainer(remindFragment);
            remindFragment = null;
            setTitleText("交易日历");
            return true;
        }
        return super.onBackPressed(requestCode);
    }

    @Override
    public boolean useChildManager() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations made in initViews.
        CustomInterface.removeListener(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onComplete(CustomMsgData data) {
        // A null message is ignored.
        if (data == null) {
            return;
        }
        currentDate.setSelectedTime(data.getTime());

        tv_time.setText(DateUtils.formatDate(currentDate.getSelectedTime()));
        currentDateText = DateUtils.formatDate(currentDate.getSelectedTime());
        // Before initViews has built pages only the date and header change; an index equal to
        // selectedTab switches nothing.
        if (pages != null) {
            for (AbstractCalendarFragment abstractCalendarFragment : pages) {
                abstractCalendarFragment.updateSelectedPageIndex();
            }
            selectTab(data.getIndex());

        }
    }

    @Override
    public ViewGroup getContainerView() {
        return parent;
    }

    /**
     * 处理节假日刷新与提醒新增、编辑事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHolidaysBack(EventMessage eventMsg) {
        // Holiday updates re-filter with the current selection before redrawing, while reminder
        // updates only redraw; both wait until pages exist.
        if (eventMsg != null && eventMsg.getType() == EventMessage.TYPE_TRADE_HOLIDAY_UPDATE_FINISH) {
            AppLogger.debug("LazyFragment", "onHolidaysBack-------------");
            if (pages != null) {
                TradeCalendarManager.getInstance().filterByCcy(selectedHolidays);
                currentPage.applySelectedPage();
            }
        }else if (eventMsg != null && eventMsg.getType() == EventMessage.TYPE_TRADE_REMIND_UPDATE_FINISH) {
            if (pages != null) {
                currentPage.applySelectedPage();
            }
        }else if (eventMsg != null && eventMsg.getType() == EventMessage.TYPE_TRADE_ADD_REMIND) {

            if (remindFragment == null) {
                remindFragment =CreateAndModifyRemindFragment.newAddInstance(getWorkStageApp(),currentDateText);
            }
            showContentAtContainer(remindFragment);
            setTitleText("新增提醒");
        }else if (eventMsg != null && eventMsg.getType() == EventMessage.TYPE_TRADE_MODIFY_REMIND) {

            // The edited item is read from the message only when no reminder screen exists; an
            // open one is shown as it is.
            if (remindFragment == null) {
                TradeRemindResponse.TradeRemindInnerBean data= (TradeRemindResponse.TradeRemindInnerBean) eventMsg.getData();
                remindFragment = CreateAndModifyRemindFragment.newEditInstance(getWorkStageApp(),data);
            }
            showContentAtContainer(remindFragment);
            setTitleText("编辑提醒");
        }
    }

    @Override
    protected void initViews() {
        // Registered first, so callbacks and events raised during the setup below are received.
        EventBus.getDefault().register(this);
        CustomInterface.setOnTimeSelectedListener(this);
        selectedHolidays.add(1);
        // Must precede creating and showing any page, since their configurePages and findPageIndex
        // read it.
        currentDate = new CalendarDateState(System.currentTimeMillis());
        // Tab order day, week, month, year must match the order of pages below.
        tabTextViews.add(tv_index_day);
        tabTextViews.add(tv_index_week);
        tabTextViews.add(tv_index_month);
        tabTextViews.add(tv_index_year);
        fragmentManager = getChildFragmentManager();
        transaction = fragmentManager.beginTransaction();
        pages = new ArrayList<>();
        YearCalendarFragment yearCalendarFragment = new YearCalendarFragment();
        AbstractCalendarFragment.attachApp(yearCalendarFragment, getWorkStageApp());
        this.yearFragment = yearCalendarFragment;

        this.pages.add(this.yearFragment);

        AbstractCalendarFragment weekCalendarFragment = new WeekCalendarFragment();
        AbstractCalendarFragment.attachApp(weekCalendarFragment, getWorkStageApp());
        pages.add(weekCalendarFragment);
        AbstractCalendarFragment monthCalendarFragment = new MonthCalendarFragment();
        AbstractCalendarFragment.attachApp(monthCalendarFragment, getWorkStageApp());
        pages.add(monthCalendarFragment);
        AbstractCalendarFragment yearCalendarFragment2 = new YearCalendarFragment2();
        AbstractCalendarFragment.attachApp(yearCalendarFragment2, getWorkStageApp());
        pages.add(yearCalendarFragment2);
        // Only page 3 is added now, and the others are added on first selection by switchPage;
        // commitAllowingStateLoss avoids an exception if state is already saved.
        transaction.add(R.id.h_fragment, pages.get(3));
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        selectedTab = 3;
        // Set to match the added page, so selectTab(3) does nothing.
        currentPage = pages.get(3);
        bindClickListeners();
        // Initial broadcast of the range start for tab 3.
        CustomInterface.invokMethod(new CustomInterface.InvokeObject(CustomInterface.InvokeObject.CALENDAR_TIME_SELECTED_CODE, new CustomMsgData(currentDate.getRangeStart(), selectedTab)));

        // Holidays are requested before the saved filter is restored; onHolidaysBack filters with
        // whatever selection is current when the update event arrives.
        TradeCalendarManager.getInstance().requestHolidays();
        restoreState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade_calendar;
    }
}
