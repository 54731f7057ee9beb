/*
 * Static entry points that turn a clicked chat message into navigation. Most of them decode a
 * payload from the message's content or param1, either JSON or a prefix followed by a comma and
 * Base64 JSON. They then set up a WorkStageActionBuilder with an app id, action type, target data
 * and the message and session ids before calling build. openTransmit also posts the built config
 * on the default EventBus in some cases, openGroupAnnouncement fetches the announcement from the
 * server before opening a detail screen, and openGroupInvite opens the verification screen. Where
 * a method catches a parse error, it prints the trace and returns without feedback.
 */
package com.ixbebex.ZHChat.chatting.adapter.action;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.DataResponse;
import com.ixbebex.ZHChat.model.DepthMarketPermissionResponse;
import com.ixbebex.ZHChat.model.GroupAnnounceResponse;
import com.ixbebex.ZHChat.model.TransmitBean;
import com.ixbebex.ZHChat.module.communicate.verify.VerifyMessageActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.announcement.GroupAnnouncementDetailActivity;
import com.ixbebex.ZHChat.module.workstage.helper.TargetData;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionBuilder;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionConfig;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.BrokerAppFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.DepthMarketFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.MarketDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketCache;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.ResultCallback;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.Base64Utils;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.plugin.cometd.util.NetworkUtils;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.database.CacheHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Opens work-stage pages and workflows triggered by chat messages and cards.
 */
public class ChatMessageActions {
    /**
     * content is JSON whose "originData" value is the notice's domain as received,
     * "customtype=903,<base64 JSON>". Only the SPOT and SWAP instruments open anything. Any parse
     * failure returns without feedback.
     */
    public static void openDepthMarket(final Activity activity, final ChatMessage message, boolean shouldLoading) {
        String content = message.getContent();
        final String insName, code, type, product;
        try {
            JSONObject json = new JSONObject(content);
            String originData = json.optString("originData");
            // Everything up to and including the first comma of originData is dropped, and the
            // rest is Base64-decoded as JSON. With no comma, indexOf gives -1, so the whole string
            // is decoded.
            json = new JSONObject(new String(Base64Utils.decode(originData.substring(originData.indexOf(",") + 1))));
            insName = json.optString("instrmnt");
            code = json.optString("ccy_pair_cd"); //货币对
            type = json.optString("qt_tp");//报价类型
            product = json.optString("prd");//产品代码
            //目前只处理SPOT,SWAP
            if (TextUtils.isEmpty(insName)) return;
            if (!TextUtils.equals(insName, "SPOT") && !TextUtils.equals(insName, "SWAP")) {
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


        // SWAP is the only other instrument accepted, so instrType is 1 for SPOT and 2 for SWAP. A
        // quote type of MIXED is rewritten to Mixed; other values pass through unchanged.
        final int instrType = TextUtils.equals("SPOT", insName) ? 1 : 2;
        final String quoteType = TextUtils.equals(type, "MIXED") ? "Mixed" : type;

        // The network check runs before the loading indicator is shown, so an offline click shows
        // only the toast.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            CustomToast.showAppToast("请检查网络");
            return;
        }
        if (shouldLoading && activity instanceof BaseView2) {
            ((BaseView2) activity).showLoading();
        }

        // The permission fetch decides the route: success opens a target-1 action of type 4, and
        // failure opens the depth market page with action type 1. Both callbacks hide the loading
        // view on the UI thread, even when shouldLoading was false, and build the action on the
        // Android main thread.
        DepthMarketCache.fetchPermission(new ResultCallback<DepthMarketPermissionResponse>() {
            @Override
            public void onSuccess(DepthMarketPermissionResponse dataResponse) {
                if (activity == null) {
                    return;
                }
                if (activity instanceof BaseView2) {
                    activity.runOnUiThread(() -> ((BaseView2) activity).hideLoading());
                }
                // The same instrType, code, product and quoteType feed both the success and
                // failure routes.
                TargetData<?> data = new TargetData<>()
                        .setTarget(1)
                        .setData(MarketDetailFragment.buildDepthMarketAction(instrType, code, product, quoteType));
                Observable.just(data)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(delegate -> {
                            WorkStageActionBuilder workActionBuilder = new WorkStageActionBuilder<>(activity);
                            workActionBuilder.setAppId("11");
                            workActionBuilder.setActionType(4);
                            workActionBuilder.setData(data);
                            workActionBuilder.setLocalMsgAndSessionId(message.getLocalmessageid(), message.getLocalconversationID());
                            // The return screen follows WorkStageManager's current mode, whereas
                            // openTransmit always passes 0.
                            workActionBuilder.setReturnIndexUI(WorkStageManager.getInstance().getMode());
                            workActionBuilder.setNewOpenMainUI();
                            workActionBuilder.build();
                        });
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (activity == null) {
                    return;
                }
                if (activity instanceof BaseView2) {
                    activity.runOnUiThread(() -> ((BaseView2) activity).hideLoading());
                }
                Observable.just(DepthMarketFragment.newAction(instrType, code, product, quoteType))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(delegate -> {
                            WorkStageActionBuilder workActionBuilder = new WorkStageActionBuilder<>(activity);
                            workActionBuilder.setAppId("11");
                            workActionBuilder.setActionType(1);
                            workActionBuilder.setData(delegate);
                            workActionBuilder.setLocalMsgAndSessionId(message.getLocalmessageid(), message.getLocalconversationID());
                            workActionBuilder.setReturnIndexUI(WorkStageManager.getInstance().getMode());
                            workActionBuilder.setNewOpenMainUI();
                            workActionBuilder.build();
                        });

            }
        }, insName);

    }

    /**
     * Only the id is taken from the parsed content. The group id comes from the message receiver,
     * and the token, account and user type come from the application instance. A response code of
     * 0 opens the detail screen and marks that announcement read for its group; any other code
     * shows the server message as a toast.
     */
    public static void openGroupAnnouncement(Activity activity, ChatMessage message) {
        GroupAnnounceResponse announceResponse = new Gson().fromJson(message.getContent(), GroupAnnounceResponse.class);

        ApiSubscriber<DataResponse<GroupAnnounceResponse>> subscriber = new ApiSubscriber<DataResponse<GroupAnnounceResponse>>(UuidUtils.randomUuid()) {

            @Override
            public void onError2(DataResponse<GroupAnnounceResponse> result) {
                super.onError2(result);
                // Code 10113 shows a one-button dialog whose click handler is empty; other error
                // codes get only the base class handling.
                if (result.getCode() == 10113) {
                    DialogUtils.showSingleButtonDialog(activity, "该群公告已被删除", "确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            }

            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onSuccess(DataResponse<GroupAnnounceResponse> result) {
                if (result.getCode() == 0) {
                    GroupAnnouncementDetailActivity.startWithResponse(activity, result.getData());
                    CacheHelper.markGroupAnnounceRead(activity,
                            result.getData().getGroupId(),
                            result.getData().getId(),
                            true);
                } else {
                    ToastUtil.showShortToast(result.msg());
                }

            }
        };

        HashMap<String, Object> map = new HashMap<>();
        map.put("id", announceResponse.getId());
        map.put("groupId", message.getReceiver());
        map.put("token", MyApplication.getInstance().getToken());
        map.put("account", MyApplication.getInstance().getIdentifier2());
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        map.put("deviceNo", "android");
        ApiClient.getInstance().requestGroupAnnouncement(map, subscriber);

    }

    /**
     * param1 uses the prefix, comma, Base64 JSON layout, and the verification screen opens only
     * when that JSON has a groupInviteId key. A null message or an empty param1 does nothing.
     */
    public static void openGroupInvite(Activity activity, ChatMessage message) {
        if (message != null && !TextUtils.isEmpty(message.getParam1())) {
            try {
                String params = message.getParam1();
                params = params.substring(params.indexOf(",") + 1);
                params = new String(Base64Utils.decode(params));
                JSONObject object = new JSONObject(params);
                if (object.has("groupInviteId")) {
                    VerifyMessageActivity.newIntent(activity, object.optString("groupInviteId"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only types 6 and 5 are handled; any other type returns without action. Type 6 builds a
     * type-3 action from the raw content and posts the built config on the default EventBus as
     * ENTER_WORK_STAGE_ANDROID_OPEN_WEB.
     */
    public static void openTransmit(Activity activity, ChatMessage message, String sessionId) {
        int type = message.getMessagetype();
        if (type == 6) {
            EventBus eventBus = EventBus.getDefault();
            WorkStageActionBuilder actionBuilder = new WorkStageActionBuilder<>(activity);
            // The session id comes from the caller, whereas openDepthMarket and openAnnouncement
            // use the message's own local conversation id.
            actionBuilder.setLocalMsgAndSessionId(message.getLocalmessageid(), sessionId);
            actionBuilder.setActionType(3);
            actionBuilder.setData(message.getContent());
            actionBuilder.setReturnIndexUI(0);
            actionBuilder.setNewOpenMainUI();
            WorkStageActionConfig actionConfig = actionBuilder.build();
            MessageEvent messageEvent = new MessageEvent(MessageEvent.ENTER_WORK_STAGE_ANDROID_OPEN_WEB, actionConfig);
            eventBus.post(messageEvent);
        } else if (type == 5) {
            Gson gson = new Gson();
            TransmitBean bean = gson.fromJson(message.getContent(), TransmitBean.class);
            // A type-5 param1 that is plain JSON holding both releaseMethod and id is handled as
            // an advert: id is read as an int with 0 as the fallback, becomes the advert id, and
            // the method returns after posting. Example: param1 {"releaseMethod":1,"id":42} gives
            // advert id "42". Otherwise, or on invalid JSON, control falls through to open the
            // card's title and link URL.
            if (!TextUtils.isEmpty(message.getParam1())) {
                try {
                    String param = message.getParam1();
                    JSONObject object = new JSONObject(param);
                    if (object.has("releaseMethod") && object.has("id")) {


                        EventBus eventBus = EventBus.getDefault();
                        WorkStageActionBuilder actionBuilder = new WorkStageActionBuilder<>(activity);
                        actionBuilder.setLocalMsgAndSessionId(message.getLocalmessageid(), sessionId);
                        actionBuilder.setActionType(2);
                        actionBuilder.setData(message.getParam1());
                        actionBuilder.setAdvertId(String.valueOf(object.optInt("id", 0)));
                        actionBuilder.setReturnIndexUI(0);
                        actionBuilder.setNewOpenMainUI();
                        WorkStageActionConfig actionConfig = actionBuilder.build();
                        MessageEvent messageEvent = new MessageEvent(MessageEvent.ENTER_WORK_STAGE_ANDROID_OPEN_WEB, actionConfig);
                        eventBus.post(messageEvent);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            WorkStageActionBuilder actionBuilder = new WorkStageActionBuilder<>(activity);
            actionBuilder.setTitle(bean.getTitle());
            actionBuilder.setWebUrl(bean.getLinkUrl());
            actionBuilder.setWebUrl(bean.getLinkUrl());
            actionBuilder.setLocalMsgAndSessionId(message.getLocalmessageid(), sessionId);
            actionBuilder.setReturnIndexUI(0);
            actionBuilder.setNewOpenMainUI();
            actionBuilder.build();
        }
    }

    /**
     * Decodes param1 after its first comma as Base64 JSON and, when announcementId is present,
     * opens app 30 with target 6 carrying that id. An empty param1 or a missing key does nothing.
     */
    public static void openAnnouncement(Activity activity, ChatMessage message) {
        String param = message.getParam1();
        if (!TextUtils.isEmpty(param)) {
            param = param.substring(param.indexOf(",") + 1);
            try {
                String originData = new String(Base64Utils.decode(param));
                JSONObject jsonObject = new JSONObject(originData);
                if (jsonObject.has("announcementId")) {
                    String announceId = jsonObject.optString("announcementId");
                    TargetData<?> data = new TargetData<>()
                            .setTarget(6)
                            .setData(announceId);

                    WorkStageActionBuilder workActionBuilder = new WorkStageActionBuilder<>(activity);
                    workActionBuilder.setAppId("30");
                    workActionBuilder.setActionType(4);
                    workActionBuilder.setData(data);
                    workActionBuilder.setLocalMsgAndSessionId(message.getLocalmessageid(), message.getLocalconversationID());
                    workActionBuilder.setReturnIndexUI(WorkStageManager.getInstance().getMode());
                    workActionBuilder.setNewOpenMainUI();
                    workActionBuilder.build();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The payload is nested three deep: content is JSON whose content field is JSON, whose
     * originData field is JSON again. sender_deptinfo becomes the instrument passed to
     * buildBrokerAction. prdType is 2 only when the product code equals FXO ignoring case, and 0
     * otherwise. A JSONException at any level prints the trace and opens nothing.
     */
    public static void openBrokerApp(Activity activity, ChatMessage message, String sessionId) {
        try {
            JSONObject jsonObject = new JSONObject(message.getContent());
            String originDataStr = jsonObject.optString("content");
            jsonObject = new JSONObject(originDataStr);
            String orDataStr = jsonObject.optString("originData");
            jsonObject = new JSONObject(orDataStr);
            String instrum = jsonObject.optString("sender_deptinfo");
            int prdType = 0;
            String product = jsonObject.optString("prdct_cd");
            if (product.equalsIgnoreCase("FXO")) {
                prdType = 2;
            }
            WorkStageActionBuilder actionBuilder = new WorkStageActionBuilder<>(activity);
            actionBuilder.setAppId("6");
            actionBuilder.setActionType(1);
            actionBuilder.setData(BrokerAppFragment.buildBrokerAction(instrum, 1, prdType));
            actionBuilder.setLocalMsgAndSessionId(message.getLocalmessageid(), sessionId);
            actionBuilder.setReturnIndexUI(WorkStageManager.getInstance().getMode());
            actionBuilder.setNewOpenMainUI();
            actionBuilder.build();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
