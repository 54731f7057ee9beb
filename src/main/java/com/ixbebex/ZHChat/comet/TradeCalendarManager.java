/*
 * Holds the trading-holiday and trade-reminder data for a calendar in one lazily created shared
 * instance, and fetches that data through ApiClient. requestHolidays fetches holidays and then,
 * through AppExecutor, rebuilds rawHolidays (per-day currency lists) and fills filteredHolidays
 * from it, then posts an EventBus message. filterByCcy later narrows filteredHolidays to chosen
 * currency sort keys or, when none are chosen, resets it from rawHolidays. requestReminders
 * replaces the reminder list and the set of reminder days and posts its own message; deleteRemind
 * removes one reminder on the server and then re-runs requestReminders. The getters hand out the
 * live collections, not snapshots.
 */
package com.ixbebex.ZHChat.comet;

import com.google.gson.GsonBuilder;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.common.AppExecutor;
import com.ixbebex.ZHChat.model.BaseResponse4;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.TradeHolidayDateModel;
import com.ixbebex.ZHChat.model.TradeHolidayResponse;
import com.ixbebex.ZHChat.model.TradeRemindResponse;
import com.ixbebex.ZHChat.model.tradeholiday.TradeHolidayCCyEnum;
import com.ixbebex.ZHChat.model.tradeholiday.TradeHolidayHelpBean;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.UuidUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TradeCalendarManager {
    public static boolean loaded;
    /**
     * Created on the first getInstance call; every caller then shares the collections below.
     */
    private static TradeCalendarManager instance;
    /**
     * Per-day holiday data keyed by millis parsed from a yyyy/MM/dd string, holding every
     * recognised currency for that day; filterByCcy reads these entries but never removes them.
     */
    Map<Long, TradeHolidayDateModel> rawHolidays = new HashMap<>();
    /**
     * What the calendar shows: after a load it has the same keys as rawHolidays, but filterByCcy
     * drops days that have none of the selected currencies.
     */
    Map<Long, TradeHolidayDateModel> filteredHolidays = new HashMap<>();
    /**
     * Copy-on-write, so getRemindsForDate iterates a snapshot even while requestReminders clears
     * and refills the list.
     */
    CopyOnWriteArrayList<TradeRemindResponse.TradeRemindInnerBean> tradeRemindList = new CopyOnWriteArrayList<>();
    /**
     * One entry per distinct reminder day, in the order the days first appear in the response.
     */
    List<Long> remindDates = new ArrayList<>();

    public static TradeCalendarManager getInstance() {
        if (instance == null) {
            instance = new TradeCalendarManager();
        }
        return instance;
    }

    /**
     * Merges the rows into rawHolidays by date: two rows with the same hldy_dt but different
     * currency codes end up as one model whose ccy set holds both sort keys and whose list holds
     * two beans. Callers clear both maps first, so the result holds only this response.
     */
    private void cacheHolidays(List<TradeHolidayResponse.TradeHolidayInnerBean> data, int userType) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                TradeHolidayResponse.TradeHolidayInnerBean item = data.get(i);
                long holidayDate = DateUtils.parseToMillis(item.getHldy_dt(), "yyyy/MM/dd");
                TradeHolidayDateModel holidayDateModel;
                if (rawHolidays.containsKey(holidayDate)) {
                    holidayDateModel = rawHolidays.get(holidayDate);
                } else {
                    holidayDateModel = new TradeHolidayDateModel();
                    holidayDateModel.setHolidayDate(holidayDate);
                }
                HashSet<Integer> ccySet = holidayDateModel.getCcy();
                if (ccySet == null) {
                    ccySet = new HashSet<>();
                    holidayDateModel.setCcy(ccySet);
                }
                // A row whose currency code maps to no TradeHolidayCCyEnum is skipped, so a date
                // whose rows all fail this lookup never enters rawHolidays.
                TradeHolidayCCyEnum tradeHolidayCCyEnum = TradeHolidayCCyEnum.getEnumByCCY(item.getCcy_cd());
                if (tradeHolidayCCyEnum != null) {
                    ccySet.add(tradeHolidayCCyEnum.getSort());
                    List<TradeHolidayHelpBean> holidayList = holidayDateModel.getHolidayCcyList();
                    if(holidayList == null){
                        holidayList = new ArrayList<>();
                    }
                    TradeHolidayHelpBean newData = new TradeHolidayHelpBean();
                    newData.setCcy(item.getCcy_cd());
                    newData.setHolidayType(item.getHldy_ctgry());
                    newData.setSort(tradeHolidayCCyEnum.getSort());
                    holidayList.add(newData);
                    holidayDateModel.setHolidayCcyList(holidayList);
                    rawHolidays.put(holidayDate, holidayDateModel);
                }
            }
            // Entries are only put after their list is set, so every model here has a non-null
            // list to sort.
            if (rawHolidays != null && rawHolidays.size() > 0) {
                for (long key : rawHolidays.keySet()) {
                    TradeHolidayDateModel model = rawHolidays.get(key);
                    Collections.sort(model.getHolidayCcyList());
                    // holidayType stores the sorted list as JSON; HTML escaping is off so
                    // characters such as < or & stay literal.
                    model.setHolidayType(new GsonBuilder().disableHtmlEscaping().create().toJson(model.getHolidayCcyList()));
                    model.setUserFrom("" + userType);
                    // filteredHolidays receives the model returned by instanceNewModel, not the
                    // raw model itself.
                    filteredHolidays.put(key, model.instanceNewModel());
                }
            }
            Logger.error("test", rawHolidays.toString());
        }
    }

    /**
     * Deletes a reminder by id on the server; queryTime is only kept for the refresh that follows.
     */
    public void deleteRemind(int id, final String queryTime) {
        String key = UuidUtils.randomUuid();
        ApiSubscriber<BaseResponse4> apiSubscriber = new ApiSubscriber<BaseResponse4>(key) {
            @Override
            public void onSuccess(BaseResponse4 response) {
                // Only error code "0" counts as success; the reminders are then re-fetched for the
                // same queryTime so remindDates and the list drop the deleted entry.
                if (response.getErrorCode().equals("0")) {
                    requestReminders(queryTime);
                }
            }

            @Override
            public void onError(String err) {
                Logger.error(getClass().getName(), err);
            }
        };
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("userlogin", MyApplication.getInstance().getLoginName());
        parameters.put("token", MyApplication.getInstance().getToken());
        parameters.put("id", id);
        ApiClient.getInstance().deleteTradeRemind(parameters, apiSubscriber);
    }

    public List<Long> getRemindDates() {
        return remindDates;
    }

    /**
     * date must be in the same day-level form as the entries of remindDates. Scans every reminder
     * and returns a new list, which is empty when no reminder falls on that day.
     */
    public List<TradeRemindResponse.TradeRemindInnerBean> getRemindsForDate(long date){
        List<TradeRemindResponse.TradeRemindInnerBean> result = new ArrayList<>();
        for (TradeRemindResponse.TradeRemindInnerBean item : tradeRemindList) {
            long userDate = DateUtils.parseToMillis(DateUtils.formatDate(item.getRemindTime(), "yyyy-MM-dd"), "yyyy-MM-dd");
            if (userDate == date) {
                result.add(item);
            }
        }
        return result;
    }

    public Map<Long, TradeHolidayDateModel> getFilteredHolidays() {
        return filteredHolidays;
    }

    /**
     * Sends login, token and user type; on error code 0 the maps are rebuilt, and on failure only
     * a log line is written and the old data stays.
     */
    public void requestHolidays() {
        String key = UuidUtils.randomUuid();
        ApiSubscriber<TradeHolidayResponse> apiSubscriber = new ApiSubscriber<TradeHolidayResponse>(key) {
            @Override
            public void onSuccess(final TradeHolidayResponse response) {
                Logger.error("TradeHolidayResponse", response.toString());
                if (response.getError_code() == 0) {
                    // Clearing, rebuilding and posting the finish event run in this order inside
                    // one task, so listeners reacting to the event see fully rebuilt maps.
                    AppExecutor.runOnThread(new Runnable() {
                        @Override
                        public void run() {
                            rawHolidays.clear();
                            filteredHolidays.clear();
                            // The same user type sent as userFrom is written into each model's
                            // userFrom as a string.
                            cacheHolidays(response.getData(), MyApplication.getInstance().getUserInfo().getUserType());
                            Logger.debug("onHolidaysBack", "aaaaaaaaaaaaaaaa");
                            EventBus.getDefault().post(new EventMessage<>(EventMessage.TYPE_TRADE_HOLIDAY_UPDATE_FINISH));
                        }
                    });
                }
            }

            @Override
            public void onError(String err) {
                Logger.error(getClass().getName(), err);
            }
        };

        HashMap<String, Object> params = new HashMap<>();
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());

        ApiClient.getInstance().getTradeHolidays(params, apiSubscriber);
    }

    /**
     * Fetches reminders for queryTime and replaces the cached reminders only when the error code
     * is "0".
     */
    public void requestReminders(String queryTime){
        final String queryDate = queryTime;
        String key = UuidUtils.randomUuid();
        ApiSubscriber<TradeRemindResponse> apiSubscriber = new ApiSubscriber<TradeRemindResponse>(key) {
            @Override
            public void onSuccess(final TradeRemindResponse response) {
                if (response.getErrorCode().equals("0")) {
                    // Both collections are cleared before refilling, so they reflect only the
                    // latest response.
                    remindDates.clear();
                    tradeRemindList.clear();
                    for (int i = 0; i < response.getData().size(); i++) {
                        TradeRemindResponse.TradeRemindInnerBean item = response.getData().get(i);
                        // Formatting the remind time to yyyy-MM-dd and parsing it back drops the
                        // time of day, so all reminders on one day produce the same key; contains
                        // then keeps one entry per day.
                        long userDate = DateUtils.parseToMillis(DateUtils.formatDate(item.getRemindTime(), "yyyy-MM-dd"), "yyyy-MM-dd");
                        if (!remindDates.contains(userDate)) {
                            remindDates.add(userDate);
                        }
                        tradeRemindList.add(item);
                    }
                    // Posted only after both collections are refilled.
                    EventBus.getDefault().post(new EventMessage<>(EventMessage.TYPE_TRADE_REMIND_UPDATE_FINISH));
                }
            }

            @Override
            public void onError(String err) {
                Logger.error(getClass().getName(), err);
            }
        };

        HashMap<String, Object> params = new HashMap<>();
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("queryType", "1");
        params.put("queryTime", queryDate);

        ApiClient.getInstance().getTradeReminds(params, apiSubscriber);
    }

    /**
     * Rebuilds filteredHolidays from rawHolidays for the selected currency sort keys. Example: a
     * day whose beans have sorts 1 and 3 with sorts [3,5] keeps only the bean with sort 3; with
     * sorts [5] that day is removed; a null or empty sorts restores every day from rawHolidays.
     */
    public void filterByCcy(List<Integer> sorts) {
        for (long key : rawHolidays.keySet()) {
            TradeHolidayDateModel model = rawHolidays.get(key);
            TradeHolidayDateModel filteredModel = filteredHolidays.get(key);
            if (sorts != null && sorts.size() != 0) {
                HashSet<Integer> ccySet = model.getCcy();
                int firstSort = 0;
                if (ccySet == null) {
                    ccySet = new HashSet<>();
                    model.setCcy(ccySet);
                }
                List<TradeHolidayHelpBean> holidayCcyList = new ArrayList<>();
                List<TradeHolidayHelpBean> srcHolidayCcyList = model.getHolidayCcyList();
                // Finds the first selected sort the day actually has, then collects every bean of
                // that day whose sort is in sorts; the break ensures the collection runs once.
                // firstSort ends as the sort of the last bean collected.
                for(Integer sort: sorts) {
                    if(!ccySet.contains(sort)){
                        continue;
                    }
                    if(srcHolidayCcyList != null && srcHolidayCcyList.size() > 0) {
                        for (TradeHolidayHelpBean data : srcHolidayCcyList) {
                            if (sorts.contains(data.getSort())) {
                                holidayCcyList.add(data);
                                firstSort = data.getSort();
                            }
                        }
                    }
                    break;
                }
                String holidayTypestr = new GsonBuilder().disableHtmlEscaping().create().toJson(holidayCcyList);
                // firstSort stays 0 when none of the selected sorts occur on that day, and that
                // day is then removed from filteredHolidays.
                if (firstSort > 0) {
                    if(filteredModel == null) {
                        filteredModel = model.instanceNewModel();
                    }
                    filteredModel.setHolidayType(holidayTypestr);
                    filteredModel.setHolidayCcyList(holidayCcyList);
                    ccySet.add(firstSort);
                    filteredHolidays.put(key, filteredModel);
                } else {
                    if (filteredModel != null) {
                        filteredHolidays.remove(key);
                    }
                }
            } else {
                // With no selection, an existing filtered entry is refreshed in place from the raw
                // model and a missing one is recreated, so every raw day becomes visible again.
                if (filteredModel != null) {
                    TradeHolidayDateModel realModel = filteredHolidays.get(key);
                    realModel.instanceNewModel(model);
                } else {
                    filteredHolidays.put(key, model.instanceNewModel());
                }
            }
        }
    }
}
