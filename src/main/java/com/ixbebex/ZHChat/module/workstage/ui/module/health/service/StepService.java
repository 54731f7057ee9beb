/*
 * Counts steps in a background Android service and stores them in a cached JSON map. The map has
 * one entry per yyyy-MM-dd date, plus a TOTAL_KEY entry that holds the last sensor total, the
 * sensor timestamp and the wall-clock save time. onCreate loads the cache and builds the 62-date
 * list, then starts a save HandlerThread and a broadcast receiver, registers a step sensor on an
 * executor thread, and starts a repeating save timer. The first sensor event runs checkSevenData,
 * which estimates steps for missing or stale days from an average hourly rate, writes the map and
 * sets sevenDaysChecked; later events add only new steps to currentStep. saveStepData runs on the
 * save thread and does nothing until that check has run, and checkNewDay reinitializes the state
 * when the date rolls over.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.health.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixbebex.ZHChat.common.AppExecutor;
import com.ixbebex.ZHChat.model.CacheBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.health.step.HealthStepManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.health.steps.StepListener;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.ZHChat.utils.database.CacheHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts both as the sensor listener and as the bound-service target: clients get the instance
 * through LocalBinder, then read getCurrentStep or set a StepListener that receives currentStep
 * after every sensor event.
 */
public class StepService extends Service implements SensorEventListener, StepCountHost {

    /**
     * Number of dates taken from HealthStepManager.getDateDaysAgo(0..61); used both for dateList and for
     * the search for the last recorded date in checkSevenData.
     */
    public static final int DAY_COUNT = 62;
    private final String tag = LogUtils.getTag(StepService.class);
    /**
     * 判断是否已记录初始步数
     */
    private boolean hasInitialCount = false;

    /**
     * Registered in registerReceivers and unregistered in onDestroy, so onDestroy relies on
     * onCreate having run registerReceivers.
     */
    private BroadcastReceiver screenReceiver;

    /**
     * Date key that all in-memory state belongs to; set by initTodayData and compared with the
     * real current date by checkNewDay and saveStepData to detect a day change. It is static, so
     * every instance of the service shares it.
     */
    private static String todayDate = "";

    private SensorManager sensorManager;

    /**
     * Most recent sensor event; saveStepData copies its values[0] and timestamp into TOTAL_KEY, so
     * the next checkSevenData measures step and time differences from that save.
     */
    private SensorEvent lastEvent;

    /**
     * Today's map entry, loaded lazily by saveStepData and reused by later saves; initTodayData
     * clears it so a new day reloads from the stored map.
     */
    private JSONObject todayRecord;

    /**
     * currentStep as of the last save; saveStepData rewrites today's entry only when currentStep
     * differs from it.
     */
    private int lastSaveStep = 0;

    /**
     * sensor类型
     */
    private static int sensorType = -1;

    /**
     * 当前步数
     */
    private int currentStep;
    private StepListener stepListener;
    private CacheBean stepBean;
    /**
     * Set once checkSevenData has written its estimate and cleared again by initTodayData and
     * onDestroy. It makes checkSevenData run once per initialization and keeps saveStepData from
     * saving before that. It is volatile because the save thread reads it.
     */
    private volatile boolean sevenDaysChecked = false;
    /**
     * Created in registerReceivers; timer and broadcast saves are posted to its handler, so they
     * run one after another on this thread.
     */
    private HandlerThread saveThread;
    private Handler saveHandler;
    /**
     * Counter baseline: the sensor total at the first event after initialization, and how far past
     * that baseline the total had already moved at the previous event.
     */
    private int initialStepCount = 0;
    private int previousStepCount = 0;
    private StepSaveTimer timer;
    private final LocalBinder binder = new LocalBinder();
    /**
     * Delay in ms given to the save timer when it is first created. The screen broadcasts set it
     * to 60000 when the screen goes off and 30000 on unlock. saveStepData also uses it as a grace
     * period after the end of the day.
     */
    private static int saveDelay = 30000;

    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * DAY_COUNT keys built from getDateDaysAgo(0) through getDateDaysAgo(61) by initTodayData;
     * checkSevenData walks a copy of it in that order.
     */
    private final List<String> dateList = new ArrayList<>();

    /**
     * Keeps a single StepSaveTimer; start() restarts its countdown, and onFinish calls back here,
     * so a save is scheduled every cycle for as long as the timer is not cancelled.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new StepSaveTimer(saveDelay, 1000);
        }
        timer.start();
    }

    /**
     * 定时保存步数，结束后重新开始计时
     */
    class StepSaveTimer extends CountDownTimer {


        StepSaveTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        /**
         * Each finished countdown posts one save and immediately starts the next countdown; onTick
         * does nothing.
         */
        @Override
        public void onFinish() {
            timer.cancel();
            if (saveThread != null && saveHandler != null) {
                // The guard fails once onDestroy has nulled saveThread, so no work is posted to a
                // quit looper.
                saveHandler.post(() -> saveStepData());
            }
            startTimer();
        }
    }

    /**
     * 传感器时间戳（纳秒）转换为小时
     */
    private float nanosToHours(long nanos) {
        // Example: 7,200,000,000,000 ns is 7200 s, which is 2.0 hours; checkSevenData applies it
        // to the event timestamp as the time since boot.
        return (float) (((double) nanos / 1000000000.0) / 3600.0);
    }

    /**
     * Returned from onBind so a client in the same process can call getService and use the
     * instance directly.
     */
    public class LocalBinder extends Binder {
        public StepService getService() {
            return StepService.this;
        }
    }

    /**
     * Writes the static delay shared by all instances and returns the new value.
     */
    static int setSaveDelay(final int d) {
        return StepService.saveDelay = d;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 注册Sensor
     */
    private void registerSensor() {

        // Prefers the step counter, whose values[0] is a running total since boot; the detector,
        // which fires once per step, is used only when no counter exists. sensorType records the
        // choice for onSensorChanged. With neither sensor no event arrives, checkSevenData never
        // runs, and saveStepData therefore never saves.
        Sensor countSensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        Sensor detectorSensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if (countSensor != null) {
            sensorType = Sensor.TYPE_STEP_COUNTER;
            LogUtils.log(tag, "Sensor.TYPE_STEP_COUNTER");
            sensorManager.registerListener(this, countSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        } else if (detectorSensor != null) {
            sensorType = Sensor.TYPE_STEP_DETECTOR;
            LogUtils.log(tag, "Sensor.TYPE_STEP_DETECTOR");
            sensorManager.registerListener(this, detectorSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            LogUtils.log(tag, "Count sensor not available!");
        }
    }

    /**
     * 首次收到计步数据时，根据开机后的步数补算近几天的数据
     * <p>
     * 每个日期（yyyy-MM-dd）对应的值包含 record_begin_time、record_end_time、step、recorded_time；
     * TOTAL_KEY 保存 boot_time_after_temp_step、boot_time_stamp 以及 recorded_time
     */
    private void checkSevenData(int tempStep, long bootTimeStamp) {
        // Runs only once per initialization; every sensor event calls this, and all calls after
        // the first return here until initTodayData clears the flag.
        if (sevenDaysChecked) {
            return;
        }
        logVerbose(tag, String.format("%s:%s,%s:%s", "boot_time_after_temp_step", tempStep, "boot_time_stamp", bootTimeStamp));
        float toHours = nanosToHours(bootTimeStamp);
        // Average rate since boot, for example 6000 steps at a 3-hour timestamp gives 2000 per
        // hour. A zero timestamp makes the float division infinite, and the int cast then gives
        // Integer.MAX_VALUE, which the range checks below turn into 0.
        int everyHoursStep = (int) (tempStep / toHours);
        logVerbose(tag, String.format("initSevenStepData:hours:%s,everyHoursStep:%s", toHours, String.valueOf(everyHoursStep)));
        // First use means no stored map, so every date is created fresh below instead of being
        // merged.
        boolean firstUse = stepBean == null || TextUtils.isEmpty(stepBean.getData2());
        JSONObject sevenObj = firstUse ? new JSONObject() : JSON.parseObject(stepBean.getData2());
        // 计算用户当前这一次开机后的数据和数据库中的数据
        long recordedTime = -1L;
        // Scans from today backwards and keeps the recorded_time of the newest date that has one.
        // If that time lies within 2 s of the day's end (the day was closed out), the day's end
        // time is used instead. recordedTime stays -1 when no date has one.
        int sevenDayCount = DAY_COUNT;
        if (sevenDayCount > 0) {
            for (int i = 0; i < sevenDayCount; ++i) {
                String date = dateFormat.format(HealthStepManager.getInstance().getDateDaysAgo(i));
                if (sevenObj.containsKey(date)) {
                    JSONObject value = sevenObj.getJSONObject(date);
                    if (value.containsKey("recorded_time")) {
                        recordedTime = value.getLong("recorded_time");
                        long recordEndTime = value.getLong("record_end_time");
                        if ((recordEndTime - recordedTime) / 1000 < 2) {
                            logInfo(tag, "recordEndTime - recordedTime < 2seconds,continue");
                            recordedTime = recordEndTime;
                        }
                        break;
                    }
                }
            }
        }
        long bootTimeAfterTempStep;
        long recordTimeStamp;
        long bootTimeStamp1 = -1L;
        logVerbose(tag, String.format("check seven data before：%s,firstUse:%s", sevenObj.toJSONString(), firstUse));
        // Loops over a snapshot, so the dates stay the same for the whole pass even if
        // initTodayData rebuilds the field list while this runs.
        List<String> dateList = new ArrayList<>(this.dateList);
        for (String date : dateList) {
            logVerbose(tag, String.format("whether local contains the current date:%s,date:%s", sevenObj.containsKey(date) ? "contains" : " does not contain", date));
            JSONObject value;
            if (!sevenObj.containsKey(date)) {
                value = new JSONObject();
            } else {
                value = sevenObj.getJSONObject(date);
            }
            /*
             * 每日采集的时间范围
             **/
            long startTime = getDayBoundaryMillis(date, true);
            long endTime = getDayBoundaryMillis(date, false);
            // Returning user: every date is estimated from the step and time difference since the
            // values stored in TOTAL_KEY.
            if (!firstUse) {
                // 不是第一次使用APP，每一点都计算，并且对数据库中的数据进行填充
                if (!sevenObj.containsKey("TOTAL_KEY")){
                    logVerbose(tag,"sevenObj does not contain TOTAL_KEY,continue");
                    continue;
                }
                JSONObject totalKey = sevenObj.getJSONObject("TOTAL_KEY");
                bootTimeStamp1 = totalKey.getLong("boot_time_stamp");
                bootTimeAfterTempStep = totalKey.getLong("boot_time_after_temp_step"); // 上次记录的步数
                recordTimeStamp = totalKey.getLong("recorded_time");

                long truePre = System.currentTimeMillis();
                // The reference time is the newest date's recorded_time, or TOTAL_KEY's
                // recorded_time when no date had one.
                long truePreElapsedMillis = recordedTime;
                if (recordedTime == -1L) {
                    // 没有7天，直接采用上一次补点的值
                    logVerbose(tag, "There is no matching to 7th data.");
                    truePreElapsedMillis = recordTimeStamp;
                }
                long trueTimeMillis = truePre - truePreElapsedMillis;
                // With more than 2 s of wall-clock gap, the hours come from that gap. With a
                // smaller gap, the hours come from the difference in sensor timestamps, and the
                // date is skipped unless the timestamp grew.
                if (trueTimeMillis > 2000L) {
                    // 相差超过2秒则采用本地标准时间，补点
                    toHours = millisToHours(trueTimeMillis);
                } else {
                    if (bootTimeStamp <= bootTimeStamp1){
                        logVerbose(tag, "No conditions in accordance with,continue");
                        recordedTime = truePreElapsedMillis;
                        continue;
                    }
                    toHours = nanosToHours(bootTimeStamp - bootTimeStamp1);
                }
                // 步数差为负说明手机重启过
                long stepDiff = tempStep - bootTimeAfterTempStep;
                long stepPro = stepDiff;
                if (stepPro < 0) {
                    logVerbose(tag, "The phone Rebooted,reset tempStep.");
                    stepPro = tempStep; // 用本次记录的步数
                }
                // 平均每小时步数
                everyHoursStep = (int) (stepPro
                        / toHours);
                logVerbose(tag, "calculate every hours step,current date:" + date + ",everyHoursStep:" + everyHoursStep + ",stepPoor:" + stepPro + ",toHours:" + toHours);
                // Rates outside 0 to 30000 per hour, including the infinite rates produced by zero
                // hours, count as 0.
                if (everyHoursStep < 0 || everyHoursStep > 30000) {
                    everyHoursStep = 0;
                }
                // Any of the 62 dates with no entry is created here, so gaps in the stored history
                // are filled with an estimate at the current rate.
                if (!sevenObj.containsKey(date)) {
                    // 不存在，添加新的值
                    value.put("record_begin_time", startTime);
                    // 当天默认的结束时间
                    value.put("record_end_time", endTime);
                    if (todayDate.equals(date)) {
                        // 今天日期
                        currentStep = (int) (millisToHours(truePre - startTime) * everyHoursStep);

                        if (currentStep < 0) {
                            logVerbose(tag, "CURRENT_STEP < 0, reset CURRENT_STEP, before CURRENT_STEP:" + currentStep);
                            currentStep = 0;
                        }
                        value.put("step", currentStep);
                        logVerbose(tag, String.format("Calculation steps,currentTimeMillis:%s,:millisecondsToHours:%s,everyHoursStep:%s,currentDate:%s,CURRENT_STEP:%s",
                                String.valueOf(truePre), millisToHours(truePre - startTime), String.valueOf(everyHoursStep), date, currentStep));
                        value.put("recorded_time", truePre);

                    } else {
                        // 非今天日期  补录
                        int repairSteps = (int) (millisToHours(endTime - startTime) * everyHoursStep);
                        value.put("step", repairSteps);
                        logVerbose(tag, String.format("Calculation steps,currentTimeMillis:%s,:millisecondsToHours:%s,everyHoursStep:%s,currentDate:%s,step:%s",
                                String.valueOf(truePre), millisToHours(truePre - startTime), String.valueOf(everyHoursStep), date, repairSteps));
                        value.put("recorded_time", truePre);
                    }
                    sevenObj.put(date, value);
                } else {
                    // 存在，更新步数
                    int laterSteps = value.getIntValue("step"); // 数据库中的步数
                    long laterRecordedTime = value.getLong("recorded_time");
                    long laterRecordBeginTime = value.getLong("record_begin_time");
                    long laterRecordEndTime = value.getLong("record_end_time");

                    long recordEndTime = (laterRecordEndTime - laterRecordedTime);
                    // An entry whose recorded_time is within 2 s of its end time is already
                    // complete and is left unchanged.
                    if (recordEndTime / 1000 < 2) {
                        logInfo(tag, "recordEndTime - recordedTime < 2seconds,continue");
                        recordedTime = truePreElapsedMillis;
                        continue;
                    }
                    int repairSteps;
                    // For a past day, the time from its last record to the end of the day is
                    // estimated, and the entry is marked complete by setting recorded_time to its
                    // end time.
                    if (!todayDate.equals(date)) {
                        // 非今天日期，补录到当天结束时间
                        repairSteps = (int) (millisToHours(recordEndTime) * everyHoursStep);
                        value.put("recorded_time", laterRecordEndTime);
                    } else {
                        // If the reference time falls on an earlier date, today's steps are
                        // estimated from midnight; otherwise the raw step difference since the
                        // stored total is added.
                        String recordedDate = formatDate(truePreElapsedMillis);
                        if (!todayDate.equals(recordedDate)) {
                            // 上次记录不是今天，从当天开始时间补算
                            repairSteps = (int) (millisToHours(truePre - laterRecordBeginTime) * everyHoursStep);
                            value.put("recorded_time", truePre);
                        } else {
                            // 上次记录在今天，直接使用步数差
                            repairSteps = (int) stepPro;
                            value.put("recorded_time", truePre);
                        }
                    }
                    if (repairSteps < 0) {
                        logInfo(tag, "repairSteps < 0,reset repairSteps, before value is:" + repairSteps);
                        repairSteps = 0;
                    }
                    // The estimate is added on top of the steps already stored, never replacing
                    // them.
                    repairSteps += laterSteps;
                    value.put("step", repairSteps);
                    logInfo(tag, String.format("Start update current date steps，date:%s，\nBefore the update steps：%s，\nThrough the steps of：%s，\nAfter the update steps：%s", date, laterSteps, repairSteps - laterSteps, repairSteps));
                    sevenObj.put(date, value);
                }
                // Passes the chosen reference time on to the next date, so once TOTAL_KEY's time
                // has replaced -1, every later date uses that same time.
                recordedTime = truePreElapsedMillis;
            } else {
                // 第一次使用APP
                value.put("record_begin_time", startTime);
                // 当天默认的结束时间
                value.put("record_end_time", endTime);
                // First use: only today gets an estimate, from the rate since boot multiplied by
                // the hours since midnight; for example 2000 per hour at 06:00 gives 12000. Every
                // other date is stored as a completed day with 0 steps.
                if (date.equals(todayDate)) {
                    long tureMillis = System.currentTimeMillis();
                    value.put("recorded_time", tureMillis);
                    logVerbose(tag, "everyHoursStep before:" + everyHoursStep + ",tempStep:" + tempStep + ",hours:" + toHours);
                    logVerbose(tag, "everyHoursStep after:" + everyHoursStep + ",tempStep:" + tempStep + ",hours:" + toHours);
                    if (everyHoursStep < 0 || everyHoursStep > 30000) {
                        everyHoursStep = 0;
                    }
                    long deltaMillis = tureMillis - startTime;
                    float fool = millisToHours(deltaMillis);
                    logVerbose(tag, "millisecondsToHours toHours:" + fool);
                    int step = (int) (everyHoursStep * fool);
                    if (step < 0) {
                        logVerbose(tag, "step < 0, reset step, before step:" + step);
                        step = 0;
                    }
                    value.put("step", step);
                    logInfo(tag, String.format("Calculation steps,currentTimeMillis:%s,:millisecondsToHours:%s,everyHoursStep:%s,currentDate:%s,CURRENT_STEP:%s",
                            String.valueOf(tureMillis), millisToHours(deltaMillis), String.valueOf(everyHoursStep), date, currentStep));
                } else {
                    value.put("recorded_time", endTime);
                    value.put("step", 0);
                }
                sevenObj.put(date, value);
            }
        }

        JSONObject totalKey;
        if (sevenObj.containsKey("TOTAL_KEY")){
            totalKey = sevenObj.getJSONObject("TOTAL_KEY");
        }else {
            totalKey = new JSONObject();
        }
        // Stores the current total and timestamp, so the next fill-in (after a restart or a new
        // day) measures only the steps and time after this point.
        totalKey.put("boot_time_after_temp_step", tempStep);
        totalKey.put("boot_time_stamp", bootTimeStamp);
        totalKey.put("recorded_time", System.currentTimeMillis());
        sevenObj.put("TOTAL_KEY", totalKey);

        // currentStep adopts today's stored count, so later sensor increments are added on top of
        // the estimate.
        JSONObject todayObj = sevenObj.getJSONObject(todayDate);
        if (todayObj != null && todayObj.containsKey("step")) {
            currentStep = todayObj.getIntValue("step");
        }
        logInfo(tag, String.format("check seven data after：%s", sevenObj.toJSONString()));
        logInfo(tag, String.format("current step：%s, everyHoursStep:%s", String.valueOf(currentStep), String.valueOf(everyHoursStep)));
        // The map reaches the cache before the flag is set, so a save cannot read the map before
        // this write.
        stepBean.setData2(sevenObj.toJSONString());
        CacheHelper.saveCacheBean(this, stepBean);
        sevenDaysChecked = true;
    }

    private String getTodayDate() {
        return formatDate(System.currentTimeMillis());
    }

    private String formatDate(long millis) {
        Date date = new Date(millis);
        return dateFormat.format(date);
    }

    /**
     * Creates the save thread before registering the receiver, because every branch that saves
     * posts to saveHandler.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        saveThread = new HandlerThread("StepSaveThread");
        saveThread.start();
        saveHandler = new Handler(saveThread.getLooper());
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    logInfo(tag, "screen on");
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    logInfo(tag, "screen off");
                    // Only changes the static delay value; it does not save.
                    setSaveDelay(60000);
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    logInfo(tag, "screen unlock");
                    setSaveDelay(30000);
                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS
                        .equals(intent.getAction())) {
                    logVerbose(tag, " receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
                    if (saveThread != null && saveHandler != null) {
                        saveHandler.post(() -> saveStepData());
                    }
                } else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
                    logVerbose(tag, " receive ACTION_SHUTDOWN");
                    if (saveThread != null && saveHandler != null) {
                        saveHandler.post(() -> saveStepData());
                    }

                } else if (Intent.ACTION_DATE_CHANGED.equals(action)) {
                    logVerbose(tag, " receive Intent.ACTION_DATE_CHANGED");
                    if (saveThread != null && saveHandler != null) {
                        // Saving first writes pending steps under the old todayDate, within
                        // saveStepData's grace period, before checkNewDay switches to the new day.
                        saveHandler.post(() -> {
                            saveStepData();
                            checkNewDay();
                        });
                    }
                } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
                    logVerbose(tag, " receive Intent.ACTION_TIME_CHANGED");
                    if (saveThread != null && saveHandler != null) {
                        saveHandler.post(() -> {
                            saveStepData();
                            checkNewDay();
                        });
                    }
                } else if (Intent.ACTION_TIME_TICK.equals(action)) {
                    // TIME_TICK arrives once a minute, which gives a save and a day check every
                    // minute on top of the timer.
                    logVerbose(tag, " receive Intent.ACTION_TIME_TICK");
                    if (saveThread != null && saveHandler != null) {
                        saveHandler.post(() -> {
                            saveStepData();
                            checkNewDay();
                        });
                    }
                }
            }
        };
        registerReceiver(screenReceiver, filter);
    }

    /**
     * Gives the in-memory state to the current date and reads the stored map back from the cache
     * under the key work_health_campaign_step.
     */
    private void initTodayData() {
        logVerbose(tag, "initTodayData...");
        todayDate = getTodayDate();
        stepBean = CacheHelper.findCacheBean(this, "work_health_campaign_step");
        logInfo(tag, "bean:" + stepBean);
        // No stored map: starts a new bean with null data, so the next checkSevenData takes its
        // first-use path.
        if (stepBean == null || TextUtils.isEmpty(stepBean.getData2())) {
            stepBean = new CacheBean("work_health_campaign_step", 0, null);
        } else {
            // Counters are zeroed so that checkSevenData can rebuild currentStep from the stored
            // map and todayRecord reloads for the new date.
            if (stepBean != null && !TextUtils.isEmpty((stepBean.getData2()))) {
                // 为了计算补记的步数，重置step，lastSaveStep，todayRecord
                currentStep = 0;
                lastSaveStep = 0;
                todayRecord = null;
            }
        }

        // dateList is rebuilt every time, so the 62-day window moves forward with each new day.
        dateList.clear();
        if (DAY_COUNT > 0) {
            for (int i = 0; i < DAY_COUNT; ++i) {
                Date date = HealthStepManager.getInstance().getDateDaysAgo(i);
                String dateStr = dateFormat.format(date);
                dateList.add(dateStr);
            }
        }
        // Clearing both flags makes the next sensor event run the fill-in again and take a new
        // counter baseline.
        hasInitialCount = false;
        sevenDaysChecked = false;
    }

    /**
     * Reinitializes when the wall clock shows the 00:00 minute or the date no longer matches
     * todayDate. It is synchronized with saveStepData and onSensorChanged, so a reinitialization
     * cannot interleave with them.
     */
    @SuppressLint("SimpleDateFormat")
    private synchronized void checkNewDay() {
        String timeNow = new SimpleDateFormat("HH:mm").format(new Date());
        // 零点或日期已变化时重新初始化当天数据
        if ("00:00".equals(timeNow) || (!TextUtils.isEmpty(todayDate) && !todayDate.equals(getTodayDate()))) {
            logVerbose(tag, "Start new day.");
            initTodayData();
        }
    }

    // 仅读取调试开关，不输出日志
    private void logInfo(String tag, String msg) {
        boolean debug = LogUtils.debugEnabled;
    }

    // 仅读取调试开关，不输出日志
    private void logVerbose(String tag, String msg) {
        boolean debug = LogUtils.debugEnabled;
    }

    /**
     * Example: 5,400,000 ms is 5400 s, which is 1.5 hours.
     */
    private float millisToHours(long millis) {
        return (float) (((double) millis / 1000.0) / 3600.0);
    }

    /**
     * Writes currentStep into today's entry and the latest sensor values into TOTAL_KEY, then
     * saves the whole map back to the cache.
     */
    private synchronized void saveStepData() {
        // Saving before the fill-in would write a map that checkSevenData is about to rebuild.
        if (!sevenDaysChecked) {
            logVerbose(tag, "Wait checkSevenData method finished.");
            return;
        }
        long truePre = System.currentTimeMillis();
        // After midnight, saves still go to the old date until the day's end plus saveDelay. With
        // 30000, a save at 00:00:20 is accepted and one at 00:00:30 waits for initTodayData.
        if (!TextUtils.equals(getTodayDate(), todayDate) && truePre >= getDayBoundaryMillis(todayDate, false) + saveDelay) {
            LogUtils.error(tag, "The CURRENT_DATE is not today's DATE，wait initTodayData method finished.");
            return;
        }
        int tempStep = currentStep;
        logInfo(tag, "start save current step and timestamp.");
        if (stepBean == null) {
            logInfo(tag, "mStepBean is null.");
            return;
        }
        if (tempStep == lastSaveStep) {
            logInfo(tag, "tempStep and lastSaveStep is equal,return...");
        }
        // Parsing yields null only when the bean has no stored data, and then nothing is saved.
        JSONObject update = JSON.parseObject(stepBean.getData2());
        if (update == null) {
            return;
        }
        if (tempStep != lastSaveStep) {
            // 更新当天的记录
            if (todayRecord == null) {
                // Reuses the stored entry when there is one, so its begin, end and recorded times
                // carry over.
                if (update.containsKey(todayDate)) {
                    todayRecord = update.getJSONObject(todayDate);
                } else {
                    todayRecord = new JSONObject();
                    todayRecord.put("record_begin_time", getDayBoundaryMillis(todayDate, true));
                    todayRecord.put("record_end_time", getDayBoundaryMillis(todayDate, false));
                }
            }
            long recordedTime = todayRecord.getLong("recorded_time"); // 上一次记录的时间
            long recordEndTime = todayRecord.getLong("record_end_time");
            long recordEndTimeDiffValue = recordEndTime - recordedTime;
            // The absolute currentStep is written only while the entry is not yet closed and the
            // day's end plus saveDelay has not passed.
            if (recordEndTimeDiffValue / 1000 > 2) {
                if (truePre < recordEndTime + saveDelay) {
                    todayRecord.put("step", tempStep);
                    todayRecord.put("recorded_time", truePre);
                }
            }
            update.put(todayDate, todayRecord);
        }
        // Records the raw sensor total and timestamp, which checkSevenData later compares against.
        if (lastEvent != null && sevenDaysChecked) {
            JSONObject totalKey;
            if (update.containsKey("TOTAL_KEY")){
                totalKey = update.getJSONObject("TOTAL_KEY");
            }else {
                totalKey = new JSONObject();
            }
            totalKey.put("boot_time_after_temp_step", (int) lastEvent.values[0]);
            totalKey.put("boot_time_stamp", lastEvent.timestamp);
            totalKey.put("recorded_time", System.currentTimeMillis());
            update.put("TOTAL_KEY", totalKey);
            logInfo(tag, "save current step and timestamp.");
            logVerbose(tag, String.format("%s:%s,%s:%s", "boot_time_after_temp_step", (int) lastEvent.values[0], "boot_time_stamp", lastEvent.timestamp));
        }
        stepBean.setData2(update.toJSONString());
        CacheHelper.saveCacheBean(this, stepBean);
        logVerbose(tag, String.format("update today step, lastSaveStep:%s,tempStep:%s", lastSaveStep, tempStep));
        JSONObject save = update.getJSONObject(todayDate);
        logVerbose(tag, String.format("save seven data after：%s", save.toJSONString()));
        // Recorded after the write so the next call can detect whether the count has changed.
        lastSaveStep = tempStep;
    }

    /**
     * Runs on an AppExecutor thread from onCreate; sensors are registered only on Android 4.4 and
     * later, otherwise no steps are counted.
     */
    private void startStepDetector() {
        logVerbose(tag, "startStepDetector");
        if (sensorManager != null) {
            sensorManager = null;
        }
        // 获取传感器管理器的实例
        sensorManager = (SensorManager) this
                .getSystemService(SENSOR_SERVICE);
        //android4.4以后可以使用计步传感器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            registerSensor();
        }
    }

    /**
     * Returns midnight (true) or 23:59:59 (false) of the given yyyy-MM-dd date in local time.
     */
    @SuppressLint("SimpleDateFormat")
    public long getDayBoundaryMillis(String dateString, Boolean isStartOfDay) {
        Calendar calendar = Calendar.getInstance();
        try {
            // If parsing fails, the calendar keeps the current time, so the boundaries of today
            // are returned. The parsed date has 0 ms, so the end boundary of a valid key is
            // exactly 23:59:59.000.
            calendar.setTime(dateFormat.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
            LogUtils.error(tag, e.getMessage());
        }
        if (isStartOfDay) {
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        } else {
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Today's count: the estimate from checkSevenData plus the sensor steps counted since then.
     */
    public int getCurrentStep() {
        return currentStep;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * initTodayData runs before registerReceivers, so todayDate and stepBean exist before any
     * broadcast can post a save; sensor registration then happens asynchronously.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        logVerbose(tag, "onCreate()");
        initTodayData();
        registerReceivers();
        AppExecutor.runOnThread(this::startStepDetector);
        startTimer();
    }

    @Override
    public void onDestroy() {
        // Stops the timer, the sensor and the save thread; nulling saveThread makes the receiver's
        // guards stop posting saves.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (saveThread != null) {
            saveThread.quit();
            saveThread = null;
        }
        hasInitialCount = false;
        sevenDaysChecked = false;
        stopForeground(true);
        unregisterReceiver(screenReceiver);
    }

    /**
     * Synchronized with saveStepData, so currentStep and the map are not changed while a save
     * runs.
     */
    @Override
    public synchronized void onSensorChanged(SensorEvent sensorEvent) {
        lastEvent = sensorEvent;
        // Each event runs the fill-in first, so currentStep holds today's stored estimate before
        // any increment is added.
        if (sensorType == Sensor.TYPE_STEP_COUNTER) {
            int tempStep = (int) sensorEvent.values[0];
            // 初始化7天数据
            checkSevenData(tempStep, sensorEvent.timestamp);
            // The first event only sets the baseline. Example with baseline 10000: 10005 adds 5;
            // 10012 adds 7; a reboot total of 50 gives -9950, adds nothing and becomes the new
            // previous value, and a later 60 adds 10.
            if (!hasInitialCount) {
                hasInitialCount = true;
                initialStepCount = tempStep;
                previousStepCount = 0;
                logVerbose(tag, "reset hasStepCount value, hasStepCount:" + initialStepCount);
            } else {
                int aheadStepCount = tempStep - initialStepCount;
                // 减去上次的累计值，只加上新增的步数
                int steps = aheadStepCount - previousStepCount;
                currentStep += (steps >= 0) ? steps : 0;
                previousStepCount = aheadStepCount;
            }
            logInfo(tag, "sensorEvent:current total step:" + tempStep + ",previousStepCount:" + previousStepCount);
        } else if (sensorType == Sensor.TYPE_STEP_DETECTOR) {

            // The detector has no running total, so the fill-in runs with a count of 0.
            checkSevenData(0, sensorEvent.timestamp);
            // A detector event whose value is exactly 1.0 counts one step.
            if (sensorEvent.values[0] == 1.0) {
                currentStep++;
            }
        }
        logInfo(tag, "onSensorChanged,CURRENT_STEP：" + currentStep);
        // The listener is called while this monitor is held, on the thread that delivers the
        // sensor event.
        if (stepListener != null) {
            stepListener.onStepChanged(currentStep);
        }

    }

    /**
     * From Android 8.0 on, the service enters the foreground with notification id 3; START_STICKY
     * asks the system to recreate it after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = new Notification();
            startForeground(3, notification);
        }
        return Service.START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Holds a single listener; each call replaces the previous one, and null stops the callbacks.
     */
    public void setStepListener(StepListener stepListener) {
        this.stepListener = stepListener;
    }
}
