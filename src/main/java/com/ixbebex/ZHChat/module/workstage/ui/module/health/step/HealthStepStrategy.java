/*
 * Turns daily step points from HiHealthStepQuery into day maps and uploads them through
 * HealthStepManager. When the query fails, it falls back to the manager's locally cached counts.
 * getDistanceDays, worked out from the stored last upload time, sets how many days both this path
 * and the local one cover.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.health.step;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.OnCommonListener;
import com.ixbebex.ZHChat.model.HealthStepPoint;
import com.ixbebex.ZHChat.module.workstage.ui.module.health.HiHealthStepQuery;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthStepStrategy {

    /**
     * Upper bound on the days covered, and also the count used when no last upload time is stored;
     * it is public and static, so one change affects both paths.
     */
    public static int maxUploadDays = 62;

    private String tag = "HiHealthStrategy";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile HealthStepStrategy instance = null;

    private HealthStepStrategy() {

    }

    public static HealthStepStrategy getInstance() {
        if (instance == null) {
            synchronized (HealthStepStrategy.class) {
                if (instance == null) {
                    instance = new HealthStepStrategy();
                }
            }
        }
        return instance;
    }

    /**
     * Counts days on UTC day boundaries, since epoch milliseconds are divided by a day's length,
     * and includes today. An upload one UTC day earlier gives 2, one earlier today gives 1, and
     * one 100 days ago is capped to 62. A stored time at or after now gives 7.
     */
    public int getDistanceDays() {
        Long lastTime = PreferenceUtils.getObject("tag_health_last_upload_time", Long.class);
        if (lastTime == null) {
            return maxUploadDays;
        }
        int distanceDay = 1;
        if (System.currentTimeMillis() - lastTime <= 0) return 7;
        long lastTimeDays = lastTime / (24 * 60 * 60 * 1000);
        long nowDays = System.currentTimeMillis() / (24 * 60 * 60 * 1000);
        distanceDay = (int) (nowDays - lastTimeDays) + 1;

        distanceDay = distanceDay < 1 ? 1 : distanceDay;
        distanceDay = distanceDay > maxUploadDays ? maxUploadDays : distanceDay;
        return distanceDay;
    }

    /**
     * Keeps the first min(size, uploadDays) points in list order and maps each to its walkCount
     * and a start day formatted by DateUtils.DAY_FORMAT; it returns null only for a null input.
     */
    public List<Map<String, Object>> toDayMaps(List<HealthStepPoint> allData, int uploadDays) {
        if (allData == null) return null;
        int distance = Math.min(allData.size(), uploadDays);
        List<HealthStepPoint> stepList = allData.subList(0, distance);
        List<Map<String, Object>> mapList = new ArrayList<>();
        //转换成每日的list
        for (int i = 0; i < stepList.size(); i++) {
            HealthStepPoint point = stepList.get(i);
            // when only today is requested, stop if the point does not belong to today
            if (uploadDays == 1 && !DateUtils.isSameDay(System.currentTimeMillis(), point.getStartTime())) {
                Logger.info(tag, "today data point is not match the system time");
                break;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("walkCount", point.getStepCount());
            map.put("walkDay", DateUtils.DAY_FORMAT.get().format(new Date(point.getStartTime())));
            mapList.add(map);
        }
        return mapList;
    }

    /**
     * @param distance true: query every day since the last upload, false: query today only
     * @param force    passed to the local fallback upload, true skips its throttle
     */
    public void queryAndUpload(boolean distance, boolean force, OnCommonListener<Boolean> listener) {
        int distanceDays;
        if (distance) {
            distanceDays = getDistanceDays();
        } else {
            distanceDays = 1;
        }
        // distanceDays is fixed before the asynchronous query, so the callback converts and logs
        // with the same count that was requested.
        HiHealthStepQuery.queryStepPointsDaysAgo(MyApplication.getInstance(), distanceDays, new HiHealthStepQuery.StepQueryCallback() {
            @Override
            public void onSuccess(List<HealthStepPoint> pointList) {
                Logger.info(tag, String.format("distanceDays = %d", distanceDays));

                List<Map<String, Object>> mapList = toDayMaps(pointList, distanceDays);
                // An empty result reports false without uploading.
                if (mapList != null && mapList.size() > 0) {
                    HealthStepManager.getInstance().uploadSteps(mapList, listener);
                } else {
                    Logger.info(tag, "onSucceed mapList is nul or the size of mapList is zero");
                    if (listener != null) {
                        listener.onSucceed(false);
                    }
                }
            }

            @Override
            public void onError(int errCode) {
                Logger.info(tag, String.format("on Hihealth queryDayData Failed code is %d", errCode));
                // On query failure the local cache is uploaded instead, and force skips its
                // two-minute throttle.
                HealthStepManager.getInstance().publishSevenDaySteps(distance, force, listener);
            }
        });
    }
}
