/*
 * Counts daily steps from the Android step counter or step detector sensor and keeps them in a
 * cached JSON map of per-day records plus a "TOTAL_KEY" snapshot of the last sensor total. The
 * constructor loads the cache and the 62 date keys, registers a broadcast receiver with its own
 * save thread, registers the sensor on an executor thread and starts a repeating save timer. The
 * first sensor event runs checkSevenData, which estimates steps missed while not counting and sets
 * checkSevenDataDone. Later events add deltas to currentStep, and saveCurrentStep, posted to the
 * save thread by the timer and broadcasts, writes that count only after that flag is set.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.health.steps;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.common.AppExecutor;
import com.ixbebex.ZHChat.model.CacheBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.health.step.HealthStepManager;
import com.ixbebex.ZHChat.utils.database.CacheHelper;
import com.ixbebex.ZHChat.utils.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Counts steps with the hardware step sensor and caches the daily step data.
 */
public class StepCounter implements SensorEventListener {

    private final String tag = Logger.getSimpleClassName(StepCounter.class);

    /**
     * Countdown length of SaveTimer and the grace period after a day's end in saveCurrentStep;
     * screen broadcasts switch it between 30 and 60 seconds, and being static it is shared by all
     * instances.
     */
    private static int saveDelayMillis = 30 * 1000;

    /**
     * Step listener.
     */
    private StepListener stepListener;

    /**
     * Whether the initial sensor count has been taken.
     */
    private boolean hasInitialCount = false;
    /**
     * Whether checkSevenData has finished.
     */
    private volatile boolean checkSevenDataDone = false;

    /**
     * Total sensor steps at the first sensor event, used as the initial value;
     * new total steps minus this value give the increase.
     */
    private int firstTotalSteps = 0;
    /**
     * Steps counted since the initial count at the previous sensor event.
     */
    private int stepsSinceLast = 0;

    /**
     * Stays -1 until registerStepSensor picks a sensor; onSensorChanged ignores events while it
     * matches neither step type, and being static it is shared across instances.
     */
    private static int sensorType = -1;

    /**
     * Shared by the sensor, executor and save threads, so formatDate and getDayMillis synchronize
     * on it because SimpleDateFormat keeps mutable parse state.
     */
    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Cached date keys of the last 62 days.
     */
    private final List<String> dates = new ArrayList<>();

    /**
     * screen on/off receiver
     */
    private BroadcastReceiver screenReceiver;

    /**
     * Steps counted today.
     */
    private int currentStep;


    /**
     * Latest sensor event; saveCurrentStep copies its values[0] and timestamp into the TOTAL_KEY
     * snapshot that the next checkSevenData uses as its reference.
     */
    private SensorEvent lastEvent;
    /**
     * Current step count date.
     */
    private static String currentDate = "";
    /**
     * The context.
     */
    private final Context context;
    /**
     * sensor manager
     */
    private SensorManager sensorManager;
    /**
     * Step data cache object.
     */
    private CacheBean stepBean;
    /**
     * Today's record in the cached step data.
     */
    private JSONObject todayRecord;
    /**
     * Thread on which the step data is saved.
     */
    private HandlerThread saveThread;
    /**
     * Handler of the save thread.
     */
    private Handler saveHandler;
    /**
     * If the step count save variable is the same as the previous save variable,
     * skip the save logic to reduce unnecessary dropping operations.
     */
    private int lastSaveStep = 0;
    /**
     * Countdown timer that triggers saving.
     */
    private SaveTimer saveTimer;

    /**
     * The order matters: initTodayData fills stepBean and the date keys before any sensor event
     * can reach checkSevenData, and registerScreenReceiver creates saveThread and saveHandler
     * before the timer posts saves to them.
     */
    public StepCounter(Context context) {
        this.context = context;
        logDebug(tag, "onCreate()");
        initTodayData();
        registerScreenReceiver();
        AppExecutor.runOnThread(this::startStepDetector);
        startSaveTimer();
    }

    /**
     * Changes the static delay for every instance and returns the value passed in.
     */
    static int setSaveDelay(int saveDelayMillis) {
        StepCounter.saveDelayMillis = saveDelayMillis;
        return saveDelayMillis;
    }

    /**
     * The cumulative counter sensor is preferred over the per-step detector; if neither exists no
     * listener is registered, checkSevenDataDone is never set and every saveCurrentStep call
     * returns early.
     */
    private void registerStepSensor() {
        Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        Sensor detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if (countSensor != null) {
            sensorType = Sensor.TYPE_STEP_COUNTER;
            Logger.verbose(tag, "Sensor.TYPE_STEP_COUNTER");
            sensorManager.registerListener(this, countSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else if (detectorSensor != null) {
            sensorType = Sensor.TYPE_STEP_DETECTOR;
            Logger.verbose(tag, "Sensor.TYPE_STEP_DETECTOR");
            sensorManager.registerListener(this, detectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            Logger.verbose(tag, "Count sensor not available!");
        }
    }

    /**
     * Check if there is an accumulation of steps after restart, and assign a value.
     *
     * @param tempStep  After the sensor is triggered, the total number of steps taken from boot.
     * @param timesTamp sensor working time
     */
    private void checkSevenData(int tempStep, long timesTamp) {
        // Runs once after each initTodayData; later sensor events skip straight to the live
        // counting in onSensorChanged.
        if (checkSevenDataDone) {
            return;
        }
        logDebug(tag, String.format("%s:%s,%s:%s", "boot_time_after_temp_step", tempStep, "boot_time_stamp", timesTamp));
        // Average steps per hour since boot.
        float toHours = nanosToHours(timesTamp);
        // Average rate since boot, e.g. 6000 steps with a timestamp of 3 hours in nanoseconds
        // gives 2000 per hour; the detector path passes 0 steps, so the rate is 0, and a zero
        // duration gives an out-of-range or zero value that the clamp below turns into 0.
        int everyHoursStep = (int) (tempStep / toHours);
        logDebug(tag, String.format("initSevenStepData:hours:%s,everyHoursStep:%s", toHours, String.valueOf(everyHoursStep)));
        // After initTodayData stepBean is never null, so first use here means the cached data
        // string is empty.
        boolean firstUse = (stepBean == null || TextUtils.isEmpty(stepBean.getData2()));
        JSONObject sevenObj;
        if (firstUse) {
            sevenObj = new JSONObject();
        } else {
            sevenObj = JSON.parseObject(stepBean.getData2());
        }
        // Find the recorded time of the most recent stored day.
        long initialStartDate = -1;
        // Scans the keys from 0 to 61 days ago and stops at the first record that has a
        // recorded_time; that time becomes the reference for the missed-steps estimate below.
        for (int i = 0; i < 62; i++) {
            Date date = HealthStepManager.getInstance().getDateDaysAgo(i);
            String key = formatDate(date.getTime());
            if (sevenObj.containsKey(key)) {
                JSONObject jsonObject = sevenObj.getJSONObject(key);
                if (jsonObject.containsKey("recorded_time")) {
                    initialStartDate = jsonObject.getLong("recorded_time");
                    long recordEndTime = jsonObject.getLong("record_end_time");
                    long secondsToEnd = (recordEndTime - initialStartDate) / 1000;
                    // A record saved within 2 seconds of its day's end counts as closed, so its
                    // end time is the reference instead, e.g. recorded 23:59:58 against an end of
                    // 23:59:59 gives 1 second.
                    if (secondsToEnd < 2) {
                        logInfo(tag, "recordEndTime - recordedTime < 2seconds,continue");
                        initialStartDate = recordEndTime;
                    }
                    break;
                }
            }
        }
        logDebug(tag, String.format("check seven data before：%s,firstUse:%s", sevenObj.toJSONString(), firstUse));
        // Fill in every cached date: on first use the steps are estimated from the steps since boot,
        // otherwise from the steps since the last saved total.
        List<String> tempDays = new ArrayList<>(dates);
        for (String date : tempDays) {
            boolean exist = sevenObj.containsKey(date);
            logDebug(tag, String.format("whether local contains the current date:%s,date:%s",
                    exist ? "contains" : " does not contain", date));
            JSONObject jsonObject;
            if (!exist) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = sevenObj.getJSONObject(date);
            }
            long beginMillis = getDayMillis(date, true);
            long endMillis = getDayMillis(date, false);
            // On first use every date gets its day bounds; only today gets an estimate, while
            // other days get 0 steps with recorded_time at the day's end, so later runs see them
            // as closed.
            if (firstUse) {
                jsonObject.put("record_begin_time", beginMillis);
                jsonObject.put("record_end_time", endMillis);
                if (date.equals(currentDate)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    jsonObject.put("recorded_time", currentTimeMillis);
                    logDebug(tag, "everyHoursStep before:" + everyHoursStep + ",tempStep:" + tempStep + ",hours:" + toHours);
                    // Rates outside 0 to 30000 per hour, including those from a zero or tiny
                    // uptime, are treated as no data.
                    everyHoursStep = everyHoursStep >= 0 && everyHoursStep <= 30000 ? everyHoursStep : 0;
                    logDebug(tag, "everyHoursStep after:" + everyHoursStep + ",tempStep:" + tempStep + ",hours:" + toHours);
                    long step_ = currentTimeMillis - beginMillis;
                    float millisecondsToHours = millisecondsToHours(step_);
                    logDebug(tag, "millisecondsToHours toHours:" + millisecondsToHours);
                    // Estimate since midnight, e.g. 2000 steps per hour at 09:30 gives 9.5 hours
                    // and 19000 steps.
                    int step = (int) (everyHoursStep * millisecondsToHours);
                    if (step < 0) {
                        logDebug(tag, "step < 0, reset step, before step:" + step);
                        step = 0;
                    }
                    jsonObject.put("step", step);
                    logInfo(tag, String.format("Calculation steps,currentTimeMillis:%s,:millisecondsToHours:%s,everyHoursStep:%s,currentDate:%s,CURRENT_STEP:%s",
                            currentTimeMillis, millisecondsToHours(step_), String.valueOf(everyHoursStep), date, currentStep));
                } else {
                    jsonObject.put("recorded_time", endMillis);
                    jsonObject.put("step", 0);
                }
            } else {
                // Without a TOTAL_KEY snapshot there is no earlier sensor total to compare, so the
                // date is skipped and left unchanged, because continue also skips the write-back
                // at the end of the loop.
                if (!sevenObj.containsKey("TOTAL_KEY")) {
                    logDebug(tag, "sevenObj does not contain TOTAL_KEY,continue");
                    continue;
                }
                JSONObject totalObj = sevenObj.getJSONObject("TOTAL_KEY");
                long bootTimeStamp = totalObj.getLong("boot_time_stamp");
                long bootTimeAfterTempStep = totalObj.getLong("boot_time_after_temp_step");
                long recordedTime = totalObj.getLong("recorded_time");
                long currentTimeMillis = System.currentTimeMillis();
                // The most recent open day record found above takes precedence over the snapshot's
                // own recorded_time.
                if (initialStartDate == -1) {
                    logDebug(tag, "There is no matching to 7th data.");
                } else {
                    recordedTime = initialStartDate;
                }
                // If the last record is more than two seconds old, use the time since it;
                // otherwise use the sensor time since the last saved event.
                // The record time used here is carried over to the following dates.
                long step_, stepDiff;
                // If the reference time is more than 2 seconds old, the rate is the sensor
                // difference over wall-clock hours, e.g. a saved total of 5000, a current total of
                // 8000 and 2 hours give 1500 per hour.
                if (currentTimeMillis - recordedTime > 2000) {
                    float millisecondsToHours = millisecondsToHours(currentTimeMillis - recordedTime);
                    // Storing the reference here makes every later date in the loop use the same
                    // reference time, and today's branch below compares its date with it.
                    initialStartDate = recordedTime;
                    stepDiff = tempStep - bootTimeAfterTempStep;
                    // A total lower than the saved one means the counter restarted, so every step
                    // since boot counts as new.
                    if (stepDiff < 0) {
                        logDebug(tag, "The phone Rebooted,reset tempStep.");
                        step_ = tempStep;
                    } else {
                        step_ = stepDiff;
                    }
                    everyHoursStep = (int) (step_ / millisecondsToHours);
                    logDebug(tag, "calculate every hours step,current date:" + date + ",everyHoursStep:" + everyHoursStep + ",stepPoor:" + step_ + ",toHours:" + millisecondsToHours);
                    everyHoursStep = everyHoursStep >= 0 && everyHoursStep <= 30000 ? everyHoursStep : 0;
                } else {
                    // Within 2 seconds of the reference, sensor time is used instead: the
                    // difference of the two event timestamps in nanoseconds; if the new timestamp
                    // is not later, the date is skipped.
                    if (timesTamp > bootTimeStamp) {
                        float toHours_ = nanosToHours(timesTamp - bootTimeStamp);
                        initialStartDate = recordedTime;
                        stepDiff = tempStep - bootTimeAfterTempStep;
                        if (stepDiff < 0) {
                            logDebug(tag, "The phone Rebooted,reset tempStep.");
                            step_ = tempStep;
                        } else {
                            step_ = stepDiff;
                        }
                        everyHoursStep = (int) (step_ / toHours_);
                        logDebug(tag, "calculate every hours step,current date:" + date + ",everyHoursStep:" + everyHoursStep + ",stepPoor:" + step_ + ",toHours:" + toHours_);
                        everyHoursStep = everyHoursStep >= 0 && everyHoursStep <= 30000 ? everyHoursStep : 0;
                    } else {
                        initialStartDate = recordedTime;
                        logDebug(tag, "No conditions in accordance with,continue");
                        continue;
                    }
                }
                // Dates without a record get an estimated step count;
                // existing records get the missed steps added.
                if (!sevenObj.containsKey(date)) {
                    // A date with no stored record gets day bounds and a step estimate from the
                    // rate computed above.
                    jsonObject.put("record_begin_time", beginMillis);
                    jsonObject.put("record_end_time", endMillis);
                    if (currentDate.equals(date)) {
                        float millisecondsToHours = millisecondsToHours(currentTimeMillis - beginMillis);
                        // Today's estimate also becomes the live count, e.g. 1500 per hour at
                        // 08:00 gives 12000 steps.
                        currentStep = (int) (everyHoursStep * millisecondsToHours);
                        if (currentStep < 0) {
                            logDebug(tag, "CURRENT_STEP < 0, reset CURRENT_STEP, before CURRENT_STEP:" + currentStep);
                            currentStep = 0;
                        }
                        jsonObject.put("step", currentStep);
                        logDebug(tag, String.format("Calculation steps,currentTimeMillis:%s,:millisecondsToHours:%s,everyHoursStep:%s,currentDate:%s,CURRENT_STEP:%s",
                                currentTimeMillis, millisecondsToHours(currentTimeMillis - beginMillis), String.valueOf(everyHoursStep), date, currentStep));
                        jsonObject.put("recorded_time", currentTimeMillis);
                    } else {
                        // A missed past day gets a full-day estimate over 23:59:59, about 23.9997
                        // hours, but its recorded_time is set to now rather than the day's end.
                        float millisecondsToHours = millisecondsToHours(endMillis - beginMillis);
                        int step = (int) (everyHoursStep * millisecondsToHours);
                        jsonObject.put("step", step);
                        logDebug(tag, String.format("Calculation steps,currentTimeMillis:%s,:millisecondsToHours:%s,everyHoursStep:%s,currentDate:%s,step:%s",
                                currentTimeMillis, millisecondsToHours(currentTimeMillis - beginMillis), String.valueOf(everyHoursStep), date, step));
                        jsonObject.put("recorded_time", currentTimeMillis);
                    }
                    sevenObj.put(date, jsonObject);
                } else {
                    // An existing record keeps its stored steps and gets the estimated missed
                    // steps added on top.
                    int tempStep_ = jsonObject.getIntValue("step");
                    long recordedTimeLong = jsonObject.getLong("recorded_time");
                    long recordBeginTime = jsonObject.getLong("record_begin_time");
                    long recordEndTime = jsonObject.getLong("record_end_time");
                    long secondsToEnd = (recordEndTime - recordedTimeLong) / 1000;
                    // Records within 2 seconds of their day's end are already closed and are left
                    // unchanged.
                    if (secondsToEnd < 2) {
                        logInfo(tag, "recordEndTime - recordedTime < 2seconds,continue");
                        continue;
                    }
                    int repairSteps;
                    // For a past day the gap runs from its recorded_time to its end, and
                    // recorded_time is then set to the end to close the record.
                    if (!currentDate.equals(date)) {
                        float millisecondsToHours = millisecondsToHours(recordEndTime - recordedTimeLong);
                        repairSteps = (int) (everyHoursStep * millisecondsToHours);
                        jsonObject.put("recorded_time", recordEndTime);
                    } else {
                        // When the reference record is today's, the exact sensor difference is
                        // added instead of a rate estimate, e.g. 3000 stored steps plus a
                        // difference of 1200 gives 4200.
                        if (currentDate.equals(formatDate(initialStartDate))) {
                            repairSteps = (int) step_;
                            jsonObject.put("recorded_time", currentTimeMillis);
                        } else {
                            // Otherwise today's gap is estimated from midnight, using the rate
                            // from the older reference.
                            float millisecondsToHours = millisecondsToHours(currentTimeMillis - recordBeginTime);
                            repairSteps = (int) (everyHoursStep * millisecondsToHours);
                            jsonObject.put("recorded_time", currentTimeMillis);
                        }
                    }
                    // A negative estimate, from a reference time later than the end time, adds
                    // nothing.
                    if (repairSteps < 0) {
                        logInfo(tag, "repairSteps < 0,reset repairSteps, before value is:" + repairSteps);
                        repairSteps = 0;
                    }
                    int totalSteps = repairSteps + tempStep_;
                    jsonObject.put("step", totalSteps);
                    logInfo(tag, String.format("Start update current date steps，date:%s，\n" +
                            "Before the update steps：%s，\n" +
                            "Through the steps of：%s，\n" +
                            "After the update steps：%s", date, tempStep_, repairSteps, totalSteps));
                    sevenObj.put(date, jsonObject);
                }
            }
            // Writes the record back; on first use this is the only place new records enter the
            // map.
            sevenObj.put(date, jsonObject);
        }
        JSONObject tempObject;
        if (sevenObj.containsKey("TOTAL_KEY")) {
            tempObject = sevenObj.getJSONObject("TOTAL_KEY");
        } else {
            tempObject = new JSONObject();
        }
        // The new snapshot of sensor total, sensor timestamp and wall time becomes the reference
        // for the next run after a restart.
        tempObject.put("boot_time_after_temp_step", tempStep);
        tempObject.put("boot_time_stamp", timesTamp);
        tempObject.put("recorded_time", System.currentTimeMillis());
        sevenObj.put("TOTAL_KEY", tempObject);
        // The live count continues from today's stored steps, so steps added above are not lost
        // when counting resumes.
        JSONObject jsonObject = sevenObj.getJSONObject(currentDate);
        if (jsonObject != null) {
            if (jsonObject.containsKey("step")) {
                currentStep = jsonObject.getIntValue("step");
            }
        }
        logInfo(tag, String.format("check seven data after：%s", sevenObj.toJSONString()));
        logInfo(tag, String.format("current step：%s, everyHoursStep:%s", String.valueOf(currentStep), String.valueOf(everyHoursStep)));
        // The flag is set only after the cache is written, so saveCurrentStep cannot overwrite the
        // data before the repaired map is stored.
        stepBean.setData2(sevenObj.toJSONString());
        CacheHelper.saveCacheBean(context, stepBean);
        checkSevenDataDone = true;
    }

    private String getToday() {
        return formatDate(System.currentTimeMillis());
    }

    /**
     * Produces the yyyy-MM-dd key used for every day record, in the device's default time zone.
     */
    private String formatDate(long millis) {
        Date date = new Date(millis);
        synchronized (dateFormat) {
            return dateFormat.format(date);
        }
    }

    /**
     * Register the screen event broadcast.
     */
    private void registerScreenReceiver() {
        // Screen actions change the save delay, and shutdown, dialog-close, date, time and
        // minute-tick actions trigger a save.
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);

        // All saves and day-change checks run one after another on this thread, so they never
        // overlap with each other.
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
                    // The delay is read by saveCurrentStep's end-of-day grace check; the running
                    // SaveTimer keeps the length it was built with.
                    setSaveDelay(60 * 1000);
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    logInfo(tag, "screen unlock");
                    setSaveDelay(30 * 1000);
                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                    logDebug(tag, " receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
                    if (saveThread != null && saveHandler != null) {
                        saveHandler.post(() -> saveCurrentStep());
                    }
                } else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
                    logDebug(tag, " receive ACTION_SHUTDOWN");
                    if (saveThread != null && saveHandler != null) {
                        saveHandler.post(() -> saveCurrentStep());
                    }
                } else if (Intent.ACTION_DATE_CHANGED.equals(action)) {
                    logDebug(tag, " receive Intent.ACTION_DATE_CHANGED");
                    if (saveThread != null && saveHandler != null) {
                        // Update step data.
                        saveHandler.post(() -> {
                            saveCurrentStep();
                            checkNewDay();
                        });
                    }
                } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
                    logDebug(tag, " receive Intent.ACTION_TIME_CHANGED");
                    if (saveThread != null && saveHandler != null) {
                        // Update step data.
                        saveHandler.post(() -> {
                            saveCurrentStep();
                            checkNewDay();
                        });
                    }
                } else if (Intent.ACTION_TIME_TICK.equals(action)) {
                    logDebug(tag, " receive Intent.ACTION_TIME_TICK");
                    if (saveThread != null && saveHandler != null) {
                        // Update step data.
                        saveHandler.post(() -> {
                            saveCurrentStep();
                            checkNewDay();
                        });
                    }
                }
            }
        };
        context.registerReceiver(screenReceiver, filter);

    }


    /**
     * Resets the state for a new day: today's key, the cached bean, the 62 keys and both flags.
     */
    private void initTodayData() {
        logDebug(tag, "initTodayData...");

        currentDate = getToday();

        // Load the cached step data, or create an empty record.
        stepBean = CacheHelper.findCacheBean(context, "work_health_campaign_step");
        logInfo(tag, "bean:" + stepBean);
        // With no cached data a fresh bean is created; otherwise the counters are zeroed and
        // todayRecord is cleared, so the next save re-reads today's record.
        if (stepBean == null || TextUtils.isEmpty(stepBean.getData2())) {
            stepBean = new CacheBean("work_health_campaign_step", 0, null);
        } else {
            currentStep = 0;
            lastSaveStep = 0;
            todayRecord = null;
        }
        dates.clear();
        // One key for each of the last 62 days, starting 0 days ago; checkSevenData fills or
        // repairs a record for each.
        for (int i = 0; i < 62; i++) {
            Date date = HealthStepManager.getInstance().getDateDaysAgo(i);
            String key = formatDate(date.getTime());
            dates.add(key);
        }

        // Clearing both flags makes the next sensor event take a new baseline and rerun
        // checkSevenData, and blocks saves until that run ends.
        hasInitialCount = false;
        checkSevenDataDone = false;
    }

    @SuppressLint("SimpleDateFormat")
    private void checkNewDay() {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String time = format.format(new Date());
        // A new day starts at the 00:00 minute or when the stored date no longer matches the
        // current date.
        if ("00:00".equals(time) || (!TextUtils.isEmpty(currentDate) && !currentDate.equals(getToday()))) {
            logDebug(tag, "Start new day.");
            initTodayData();
        }
    }

    /**
     * Only reads the debug flag; nothing is logged.
     */
    private void logInfo(String tag, String msg) {
        boolean debug = Logger.debugEnabled;
    }

    /**
     * Only reads the debug flag; nothing is logged.
     */
    private void logDebug(String tag, String msg) {
        boolean debug = Logger.debugEnabled;
    }

    /**
     * Save the current step value and sensor last sampling time.
     */
    private void saveCurrentStep() {
        // Saving before checkSevenData finishes would write a count that has not yet been repaired
        // or reloaded.
        if (!checkSevenDataDone) {
            logDebug(tag, "Wait checkSevenData method finished.");
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // After the date changes, saves still go to the old date for saveDelayMillis past its
        // 23:59:59 end, e.g. until 00:00:29 with a 30-second delay, and stop after that until
        // initTodayData runs.
        if (!TextUtils.equals(getToday(), currentDate)
                && currentTimeMillis >= getDayMillis(currentDate, false) + saveDelayMillis) {
            Logger.error(tag, "The CURRENT_DATE is not today's DATE，wait initTodayData method finished.");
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
        // Save today's step count and the latest sensor total.
        JSONObject sevenObj = JSON.parseObject(stepBean.getData2());
        // Nothing is saved when the cached data does not parse to an object.
        if (sevenObj == null) {
            return;
        }
        // Today's record changes only when the count differs from the last save, but the TOTAL_KEY
        // snapshot below is refreshed on every save.
        if (tempStep != lastSaveStep) {
            if (todayRecord == null) {
                boolean exist = sevenObj.containsKey(currentDate);
                if (exist) {
                    todayRecord = sevenObj.getJSONObject(currentDate);
                } else {
                    todayRecord = new JSONObject();
                    todayRecord.put("record_begin_time", getDayMillis(currentDate, true));
                    todayRecord.put("record_end_time", getDayMillis(currentDate, false));
                }
            }
            long recordedTime = todayRecord.getLong("recorded_time");
            long recordEndTime = todayRecord.getLong("record_end_time");
            long secondsToEnd = (recordEndTime - recordedTime) / 1000;
            // A closed record, within 2 seconds of its end, is no longer written, and writes stop
            // once the grace period after the day's end has passed.
            if (secondsToEnd > 2) {
                if (currentTimeMillis < recordEndTime + saveDelayMillis) {
                    todayRecord.put("step", tempStep);
                    todayRecord.put("recorded_time", currentTimeMillis);
                }
            }
            sevenObj.put(currentDate, todayRecord);
        }
        // The snapshot stores the raw sensor total and event timestamp that checkSevenData
        // compares against after a restart.
        if (lastEvent != null && checkSevenDataDone) {
            JSONObject tempObject;
            if (sevenObj.containsKey("TOTAL_KEY")) {
                tempObject = sevenObj.getJSONObject("TOTAL_KEY");
            } else {
                tempObject = new JSONObject();
            }
            tempObject.put("boot_time_after_temp_step", (int) lastEvent.values[0]);
            tempObject.put("boot_time_stamp", lastEvent.timestamp);
            tempObject.put("recorded_time", System.currentTimeMillis());
            sevenObj.put("TOTAL_KEY", tempObject);
            logInfo(tag, "save current step and timestamp.");
            logDebug(tag, String.format("%s:%s,%s:%s", "boot_time_after_temp_step", (int) lastEvent.values[0], "boot_time_stamp", lastEvent.timestamp));
        }
        stepBean.setData2(sevenObj.toJSONString());
        CacheHelper.saveCacheBean(context, stepBean);
        logDebug(tag, String.format("update today step, lastSaveStep:%s,tempStep:%s", lastSaveStep, tempStep));
        JSONObject jsonObject = sevenObj.getJSONObject(currentDate);
        logDebug(tag, String.format("save seven data after：%s", jsonObject.toJSONString()));
        // Updated after the cache write, so the next save compares against the value just stored.
        lastSaveStep = tempStep;
    }

    /**
     * Runs on an executor thread from the constructor; a fresh SensorManager is fetched each time
     * before registering.
     */
    private void startStepDetector() {
        logDebug(tag, "startStepDetector");
        if (sensorManager != null) {
            sensorManager = null;
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Step counter and detector sensors were introduced in API 19, so older devices register
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Get the sensor and register
            registerStepSensor();
        }

    }

    /**
     * Reuses one timer, so its length is the delay in force when it was first built; onFinish
     * calls this again to form a repeating cycle.
     */
    private void startSaveTimer() {
        if (saveTimer == null) {
            saveTimer = new SaveTimer(saveDelayMillis, 1000L);
        }
        saveTimer.start();
    }

    /**
     * Countdown timer that saves the step data when it finishes and then restarts.
     */
    class SaveTimer extends CountDownTimer {
        /**
         * @param millisInFuture    {@code millisInFuture} The number of millis in the future
         *                          from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        SaveTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Each cycle posts one save to the save thread and starts the next countdown.
            saveTimer.cancel();
            if (saveThread != null && saveHandler != null) {
                saveHandler.post(() -> saveCurrentStep());
            }
            startSaveTimer();
        }
    }


    /**
     * Get the start or end timestamp for the corresponding date.
     *
     * @param date    date string, format yyyy-MM-dd.
     * @param isBegin The timestamp of the start or end time in the requested date.
     * @return long, timestamp, unit:milliseconds.
     */
    @SuppressLint("SimpleDateFormat")
    public long getDayMillis(String date, Boolean isBegin) {
        // On a parse failure the calendar keeps the current time, so the result falls on today
        // instead of the given date.
        Calendar calendar = Calendar.getInstance();
        try {
            synchronized (dateFormat) {
                calendar.setTime(dateFormat.parse(date));
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Logger.error(tag, e.getMessage());
        }
        // Begin is 00:00:00 and end is 23:59:59; after a successful parse the millisecond field is
        // already 0, so end minus begin is 86,399,000 ms.
        if (isBegin) {
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DATE), 0, 0, 0);
        } else {
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DATE), 23, 59, 59);
        }
        return calendar.getTimeInMillis();
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Kept for saveCurrentStep, which stores its total and timestamp in the snapshot.
        lastEvent = event;
        int stepCounts = 0;
        if (sensorType == Sensor.TYPE_STEP_COUNTER) {
            // Get the total number of steps from starting up to the current one.
            int stepSinceBoot = (int) event.values[0];
            // Restore the stored step data once, on the first event.
            checkSevenData(stepSinceBoot, event.timestamp);
            // The first event after a reset takes a baseline and adds nothing, because the counter
            // reports a total since boot, not an increase.
            if (!hasInitialCount) {
                hasInitialCount = true;
                // The first event sets the initial count.
                firstTotalSteps = stepSinceBoot;
                stepsSinceLast = 0;
                logDebug(tag, "reset hasStepCount value, hasStepCount:" + firstTotalSteps);
            } else {
                // Steps since the initial count, minus those already counted.
                int total = stepSinceBoot - firstTotalSteps;
                // Increase since the previous event, e.g. a baseline of 10000, a new total of
                // 10050 and stepsSinceLast of 30 add 20 steps and set stepsSinceLast to 50.
                stepCounts = total - stepsSinceLast;

                // Negative increases (sensor reload or reboot) are ignored.
                stepCounts = stepCounts >= 0 ? stepCounts : 0;
                currentStep += stepCounts;
                stepsSinceLast = total;
            }
            logInfo(tag, "sensorEvent:current total step:" + stepSinceBoot + ",previousStepCount:" + stepsSinceLast);
        } else if (sensorType == Sensor.TYPE_STEP_DETECTOR) {
            // Restore the stored step data once; the detector has no counter total.
            checkSevenData(0, event.timestamp);
            // The detector sends one event with a value of 1.0 for each step detected.
            if (event.values[0] == 1.0) {
                currentStep++;
            }
        }
        logInfo(tag, "onSensorChanged,CURRENT_STEP：" + currentStep);
        // Called on the thread that delivers the sensor callbacks, with the running total for
        // today.
        if (stepListener != null) {
            stepListener.onStepChanged(currentStep);
        }

    }

    /**
     * Register step listener.
     */
    public void setStepListener(StepListener listener) {
        this.stepListener = listener;
    }


    /**
     * Sensor timestamps are in nanoseconds, e.g. 7.2e12 ns gives 2.0 hours.
     */
    private float nanosToHours(long today) {
        // Convert nanoseconds to hours.
        return (float) (today / 1E9 / 3600.0);
    }

    /**
     * E.g. 5,400,000 ms gives 1.5 hours.
     */
    private float millisecondsToHours(long today) {
        // Convert milliseconds to hours.
        return (float) (today / 1000.0 / 3600.0);
    }
}
