/*
 * Reads step data points from the HiHealth kit for a time window and turns them into
 * HealthStepPoint objects for a StepQueryCallback. queryStepPoints checks the network, runs the
 * HiHealth query for the sample type held in the type constant, and converts each returned point
 * with toStepPoint. Duplicates are dropped through a HashSet before the list is delivered.
 * queryStepPointsDaysAgo works out a window that ends today at 23:59:59 and hands it to
 * queryStepPoints. requestAuthorization asks for access to the data types and only logs the
 * outcome.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.health;

import android.content.Context;

import com.huawei.hihealth.listener.ResultCallback;
import com.huawei.hihealthkit.HiHealthDataQuery;
import com.huawei.hihealthkit.HiHealthDataQueryOption;
import com.huawei.hihealthkit.auth.HiHealthAuth;
import com.huawei.hihealthkit.auth.IAuthorizationListener;
import com.huawei.hihealthkit.data.HiHealthPointData;
import com.huawei.hihealthkit.data.store.HiHealthDataStore;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.HealthStepPoint;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.KeyboardUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

public class HiHealthStepQuery {

    public static void queryStepPoints(Context mContext, long start, long end, final StepQueryCallback callback) {
        // Without a network connection, the query is not sent and the callback gets -100 straight
        // away.
        if (!KeyboardUtils.isNetworkAvailable(mContext)) {
            if (callback != null){
                callback.onError(-100);
            }
            return;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        AppLogger.debug("HiHealthKit", String.format("execQuery start=%s end =%s", format.format(start), format.format(end)));

        HiHealthDataQueryOption option = new HiHealthDataQueryOption();
        // The query is built from the class constant type and the given start and end times in
        // milliseconds.
        option.g(1);
        HiHealthDataQuery query = new HiHealthDataQuery(type, start, end, option);

        AppLogger.debug("HiHealthKit", String.format("sampletype = %d", query.getSampleType()));
        // The result handler fires later, on whatever thread HiHealthDataStore uses, so this
        // method returns before any callback runs.
        HiHealthDataStore.execQuery(mContext, query, 1000, new ResultCallback() {
            @Override
            public void onResult(int i, Object o) {
                AppLogger.debug("HiHealthKit", String.format("enter query onSuccess i= %d", i));
                // Only result code 0 with a non-null object is treated as data; every other code
                // is forwarded unchanged to onError.
                if (i == 0 && o != null) {
                    AppLogger.debug("HiHealthKit", "enter query not null");
                    try {
                        final List<HiHealthPointData> datas = (List<HiHealthPointData>) o;
                        // An empty or null list is reported as onSuccess(null) rather than as an
                        // empty list, so callers must handle null.
                        if (datas != null && datas.size() > 0) {
                            // No scheduler is set on this Observable, so the conversion and the
                            // onSuccess call run at once on the thread that delivered the HiHealth
                            // result.
                            rx.Observable.just(datas)
                                    .flatMap(new Func1<List<HiHealthPointData>, rx.Observable<List<HealthStepPoint>>>() {
                                        @Override
                                        public rx.Observable<List<HealthStepPoint>> call(List<HiHealthPointData> hiHealthDatas) {
                                            List<HealthStepPoint> points = new ArrayList<>();

                                            // Duplicates are dropped only as far as
                                            // HealthStepPoint's equals and hashCode treat two
                                            // points as equal, and the output keeps HashSet
                                            // iteration order, not time order.
                                            HashSet res = new HashSet();
                                            for (
                                                    HiHealthPointData data : hiHealthDatas) {
                                                res.add(toStepPoint(data));
                                            }
                                            //集合去重
                                            for (Object item : res) {
                                                HealthStepPoint point = (HealthStepPoint) item;
                                                points.add(point);
                                            }
                                            return rx.Observable.just(points);
                                        }
                                    })
                                    .subscribe(new Action1<List<HealthStepPoint>>() {
                                        @Override
                                        public void call(List<HealthStepPoint> healthStepPoints) {
                                            if (callback != null){
                                                callback.onSuccess(healthStepPoints);
                                            }
                                        }
                                    });
                        } else {
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the cast or the conversion throws, onError receives i, which is 0 on
                        // this path, so a 0 error code means the reply could not be processed.
                        if (callback != null) {
                            callback.onError(i);
                        }
                    }

                } else {
                    // This covers both a non-zero result code and a null result object.
                    if (callback != null) {
                        callback.onError(i);
                    }
                }
            }
        });
    }

    public static void queryStepPointsDaysAgo(Context mContext, int daysAgo, final StepQueryCallback callback){
        if (!KeyboardUtils.isNetworkAvailable(mContext)) {
            if (callback != null){
                callback.onError(-100);
            }
            return;
        }

        long nowTime = System.currentTimeMillis();
        AppLogger.debug("HiHealthKit", String.format("queryDayData nowTime=%d", nowTime));
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(nowTime);
        // Sets today's date with the time 23:59:59 in the device's default time zone.
        startCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                startCalendar.get(Calendar.DATE), 23,59,59);
        // set does not touch milliseconds, so they are cleared here; otherwise the end time would
        // keep the current millisecond.
        startCalendar.set(Calendar.MILLISECOND, 0);
        long endTime = startCalendar.getTimeInMillis(); // 今天23:59:59

        // For example, with daysAgo 7 the end is today 23:59:59.000, and subtracting 7 days then
        // adding one second gives 00:00:00 six days back, so the window spans seven calendar days
        // including today. With daysAgo 0 the start ends up one second after the end. daysAgo
        // times 86400 is multiplied as an int before the long factor applies.
        long startTime = endTime - daysAgo * 24 * 60 * 60 * 1000L + 1000L;  // 往前daysAgo天的23:59:59再加1s

        queryStepPoints(mContext,startTime, endTime,  callback);
    }

    public static void requestAuthorization(Context mContext) {
        // The type constant comes first and is the same sample type that queryStepPoints reads.
        int[] dataTypes = {type, 30005, 30006};
        // The request uses the application instance, not the mContext argument, and the result
        // code is only logged, so callers are not told whether access was granted.
        HiHealthAuth.requestAuthorization(MyApplication.getInstance(), null, dataTypes, new IAuthorizationListener() {
            @Override
            public void onResult(int i, Object o) {
                AppLogger.debug("HiHealthKit", String.format("requestAuthorization onResult:%d", i));
            }
        });
    }

    /**
     * Each point is stored as covering one day: the end is the start plus 86,400,000 ms minus
     * 1,000 ms, so a start of 00:00:00 gives an end of 23:59:59 the same day.
     */
    public static HealthStepPoint toStepPoint(HiHealthPointData data) {
        HealthStepPoint point = new HealthStepPoint();
        point.setStartTime(data.getStartTime())
                .setEndTime((data.getStartTime() + 1000 * 24 * 60 * 60) - 1000)
                .setStepCount(data.getValue());
        return point;
    }

    /**
     * Receives the converted step points, or an error code: -100 when there is no network,
     * otherwise the HiHealth result code.
     */
    public interface StepQueryCallback {
        public void onSuccess(List<HealthStepPoint> healthStepPoints);

        public void onError(int i);
    }

    /**
     * The sample type used for the query and the first entry in the authorization request.
     */
    public static final int type = 40002;
}
