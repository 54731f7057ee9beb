/*
 * Collects, prunes and uploads per-day step counts and sends like or poke chat messages. init must
 * run first, in the main process: it stores a weak context, starts a step counter after a second,
 * prunes old cached day entries on a background thread and starts a 30-minute timer that calls
 * publishSteps each time it ends. publishSteps sends devices passing the DeviceUtils check to
 * HealthStepStrategy and all others to publishSevenDaySteps, which throttles, builds day maps from
 * the cached JSON with loadStepMaps and sends them through uploadSteps. The cache is one CacheBean
 * whose data2 holds a JSON object keyed by yyyy-MM-dd dates.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.health.step;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;

import cn.com.chinamoney.ideal.rmb.R;

import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSON;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.common.OnCommonListener;
import com.ixbebex.ZHChat.model.CBSResponse;
import com.ixbebex.ZHChat.model.CacheBean;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.health.steps.StepCounter;
import com.ixbebex.ZHChat.ronglian.DeviceUtils;
import com.ixbebex.ZHChat.ronglian.util.ChatMessageListener;
import com.ixbebex.ZHChat.ronglian.util.ChatMessageSender;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.database.CacheHelper;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HealthStepManager {

    private String tag = Logger.getSimpleClassName(HealthStepManager.class);

    private static HealthStepManager instance;

    /**
     * Held weakly so this long-lived singleton keeps no context alive. It is null until init, and
     * cache reads and sendThumbOrPoke return early while it is null or cleared.
     */
    private WeakReference<Context> contextRef;

    /**
     * Produces the yyyy-MM-dd keys looked up in the cached JSON and the walkDay values sent
     * upstream.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Start of the current throttle window; its initial 0 lets the first publish through.
     */
    private long lastPublishTime;
    /**
     * Set by loadStepMaps when a day's count is out of range and replaced by 0.
     */
    private boolean hasAbnormalData = false;

    private UploadTimer uploadTimer;

    public static HealthStepManager getInstance() {
        if (instance == null) {
            synchronized (HealthStepManager.class) {
                instance = new HealthStepManager();
            }
        }
        return instance;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so init has to be called on a thread
     * that has one. After one second a StepCounter is created whose listener only logs each count,
     * and errors from creating it are caught and printed.
     */
    private void queryStepCountDelayed(Context context) {
        // 开始获取当前计步
        Handler mHandler = new Handler();
        mHandler.postDelayed(() -> {
            try {
                StepCounter stepCounter = new StepCounter(context);
                stepCounter.setStepListener(step -> Logger.info(HealthStepManager.class.getSimpleName(), "stepCount:" + step));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1000);
    }


    /**
     * One timer is reused, and start() runs its countdown again from the full period.
     */
    private void startUploadTimer() {
        if (uploadTimer == null) {
            uploadTimer = new UploadTimer();
        }
        uploadTimer.start();
    }

    /**
     * Sends the day maps with account, token and user source. Only stored user type 2 gets past
     * the first check, and that early return never calls the listener. A missing user or login
     * name reports false, a response reports true only for code 0, and a network error reports
     * false.
     */
    public void uploadSteps(List<Map<String, Object>> mapList, OnCommonListener<Boolean> listener) {

        int usertype = PreferenceUtils.getInt2("local", 1);
        if (usertype != 2) {
            Logger.debug(tag, "loginer usertype is " + usertype);
            return;
        }
        UserInfo info = MyApplication.getInstance().getUserInfo();
        if (info == null || !MyApplication.getInstance().hasLoginName()) {
            if (listener != null) {
                listener.onSucceed(false);
            }
            return;
        }
        ApiSubscriber<CBSResponse> subscriber = new ApiSubscriber<CBSResponse>() {
            @Override
            public void onSuccess(CBSResponse data) {
                if (listener != null) {
                    listener.onSucceed(data.getCode() == 0);
                }
            }

            @Override
            public void onError(String msg) {
                Logger.error(tag, msg);
                if (listener != null) {
                    listener.onSucceed(false);
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("list", mapList);
        params.put("account", MyApplication.getInstance().getIdentifier2());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", info.getUserType());
        ApiClient.getInstance().uploadHealthSteps(params, subscriber);
    }

    /**
     * Returns local midnight of the day the given number of days before today, or null if parsing
     * fails. Calendar is lenient, so a day below 1 rolls into the previous month: on March 3 with
     * days=5 the field becomes -2, which gives February 26 in a non-leap year.
     */
    @SuppressLint("SimpleDateFormat")
    public Date getDateDaysAgo(int days) {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - days);
        Date startDate = null;
        try {
            startDate = dateFormat.parse(dateFormat.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return startDate;
    }

    /**
     * Needs the main process and a non-null context, and the context stored here is what
     * loadStepMaps, publishing and sendThumbOrPoke depend on.
     */
    public void init(Context context) {
        if (!MyApplication.isMainProcess()) return;
        Logger.info(tag, "initialStep...");
        if (context == null) {
            Logger.logStackTrace("Context cannot be null");
            return;
        }
        this.contextRef = new WeakReference<>(context);
        queryStepCountDelayed(context);
        new Thread(this::cleanExpiredSteps).start();

        startUploadTimer();
    }

    /**
     * Drops dated entries whose record_begin_time is too old and writes the object back only if
     * something was removed. "TOTAL_KEY", empty keys and entries without record_begin_time are
     * kept.
     */
    private void cleanExpiredSteps() {
        if (contextRef == null || contextRef.get() == null) return;
        CacheBean stepBean = CacheHelper.findCacheBean(contextRef.get(), "work_health_campaign_step");
        if (stepBean == null || LinkTextUtils.isEmptyText(stepBean.getData2())) {
            Logger.debug(tag, "stepBean is null or data2 is null.");
            return;
        }
        JSONObject jsonObject = JSON.parseObject(stepBean.getData2());
        if (jsonObject == null) return;
        long currentTime = System.currentTimeMillis();
        Iterator<Map.Entry<String, Object>> entries = jsonObject.entrySet().iterator();
        boolean needUpdate = false;
        while (entries.hasNext()) {
            Map.Entry<String, Object> entry = entries.next();
            if (entry == null) continue;
            String key = entry.getKey();
            if ("TOTAL_KEY".equals(key) || LinkTextUtils.isEmptyText(key)) continue;
            JSONObject item = (JSONObject) entry.getValue();
            if (!item.containsKey("record_begin_time")) continue;
            long diff = currentTime - item.getLong("record_begin_time");
            // entries older than 62 days are dropped
            if (diff > 5356800000L) {
                Logger.info(tag, "Remove exceed max storage time keys,key:" + entry.getKey());
                // Removing through the iterator is what allows deletion while walking the entry
                // set; removing from the map directly would throw ConcurrentModificationException.
                entries.remove();
                needUpdate = true;
            }
        }
        if (needUpdate) {
            stepBean.setData2(jsonObject.toJSONString());
            boolean insert = CacheHelper.saveCacheBean(contextRef.get(), stepBean);
            Logger.info(tag, "checkStepData finish.insert:" + insert);
        }
    }

    /**
     * Builds one map per cached day, walking from today (i=0) back through day dayDiff-1, so the
     * list is newest first. Dates without an entry or without a step field are skipped: dayDiff=3
     * with only today and two days ago cached yields 2 maps. Returns null when the context, cache
     * row or its JSON is missing.
     */
    public List<Map<String, Object>> loadStepMaps(int dayDiff) {
        if (contextRef == null || contextRef.get() == null) return null;
        CacheBean stepBean = CacheHelper.findCacheBean(contextRef.get(), "work_health_campaign_step");
        if (stepBean == null || LinkTextUtils.isEmptyText(stepBean.getData2())) {
            Logger.debug(tag, "stepBean is null or data2 is null.");
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(stepBean.getData2());
        if (jsonObject == null) return null;

        List<Map<String, Object>> mapList = new ArrayList<>();
        for (int i = 0; i < dayDiff; i++) {
            Date dateTime = getDateDaysAgo(i);
            String date = dateFormat.format(dateTime);
            if (!jsonObject.containsKey(date)) continue;
            JSONObject item = jsonObject.getJSONObject(date);
            if (!item.containsKey("step")) continue;
            Map<String, Object> map = new HashMap<>();
            int step = item.getIntValue("step");
            // Negative counts and counts of 216000 or more are logged and sent as 0, so the day is
            // still reported.
            if (step < 0 || step >= 216000.0) {
                Logger.error(tag, "Steps detect abnormal data, walkTime:" + dateTime.getTime() + ",walkCount:" + step);
                hasAbnormalData = true;
                step = 0;
            }
            map.put("walkCount", step);
            map.put("walkDay", date);
            mapList.add(map);
        }
        return mapList;
    }

    /**
     * click true sends the like text and false sends the poke text, as a type-1 message from the
     * current account to account in their private conversation. The listener methods are empty, so
     * send results go unobserved.
     */
    public void sendThumbOrPoke(String account, boolean click) {
        if (contextRef == null) {
            return;
        }
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        //构造发送消息
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        chatMessage.setNetmessageid("");

        chatMessage.setSender(MyApplication.getInstance().getIdentifier2());
        chatMessage.setMessagetype(1);
        if (click) {
            chatMessage.setContent(context.getString(R.string.health_campaign_thumb_msg));
        } else {
            chatMessage.setContent(context.getString(R.string.health_campaign_poke_msg));
        }
        chatMessage.setUniversalinfo("");
        chatMessage.setMessagetime(String.valueOf(System.currentTimeMillis()));
        chatMessage.setSenderoperation(3);

        chatMessage.setReceiver(account);
        String localConversationId = AesUtil.buildPrivateConversationKeyForUser(MyApplication.getInstance().getIdentifier2(), account);
        chatMessage.setLocalconversationID(localConversationId);

        ChatMessageSender.sendWithRecipientCheck(context, chatMessage, new ChatMessageListener() {
            @Override
            public void onMessageReceived(ChatMessage chatMessage) {

            }

            @Override
            public void onMessageSent(ChatMessage chatMessage) {

            }

            @Override
            public void onMessageStatus(ChatMessage chatMessage, String string) {

            }
        }, true);
    }

    /**
     * On devices passing the DeviceUtils check, force chooses between all days since the last
     * upload and today only. Other devices read the local cache, where forceUpload skips the
     * two-minute throttle.
     */
    public void publishSteps(boolean force, boolean forceUpload) {
        if (DeviceUtils.isHuawei()) {
            Logger.info(tag, "is Huawei Devices");
            HealthStepStrategy.getInstance().queryAndUpload(force, forceUpload, null);
        } else {
            Logger.info(tag, "is not Huawei Devices");
            publishSevenDaySteps(force, forceUpload, null);
        }
    }

    public void publishStepsWithListener(boolean distance, boolean forceUpload, OnCommonListener listener) {
        if (DeviceUtils.isHuawei()) {
            HealthStepStrategy.getInstance().queryAndUpload(distance, forceUpload, listener);
        } else {
            publishSevenDaySteps(distance, forceUpload, listener);
        }
    }

    public void publishSevenDaySteps(boolean forceUpload, boolean forceUploadData, OnCommonListener<Boolean> listener) {
        // Math.abs also counts a clock moved backwards as recent. With forceUploadData false, a
        // call 90 s after the last publish reports false, while a call after 3 minutes proceeds.
        if (Math.abs(System.currentTimeMillis() - lastPublishTime) < 2 * 60 * 1000 && !forceUploadData) {
            if (listener != null) {
                listener.onSucceed(false);
            }
            Logger.infoFormat(tag, "publishSevenDayStep--currentTimeMillis=%d", System.currentTimeMillis());
            return;
        }
        // The window starts before loading and uploading, so a failed or empty upload still blocks
        // retries for two minutes.
        lastPublishTime = System.currentTimeMillis();
        // The day count comes from the last recorded upload time and is capped by
        // HealthStepStrategy.maxUploadDays.
        List<Map<String, Object>> mapList = loadStepMaps(HealthStepStrategy.getInstance().getDistanceDays());
        uploadSteps(mapList, listener);
    }

    /**
     * Counts down 30 minutes with one-second ticks that do nothing. onFinish publishes without
     * forcing, so the throttle still applies, then starts the timer again, which gives a repeating
     * cycle.
     */
    private class UploadTimer extends CountDownTimer {

        UploadTimer() {
            super(1800000L, 1000L);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            Logger.info(tag, "The timer finished,start upload seven day step.");
            uploadTimer.cancel();

            publishSteps(false, false);

            startUploadTimer();
        }
    }
}
