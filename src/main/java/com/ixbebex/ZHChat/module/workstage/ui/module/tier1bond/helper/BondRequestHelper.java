/*
 * Wraps the tier-one bond backend requests and the jumps into the bond work-stage pages as static
 * methods that keep no state between calls. Each request method builds a parameter map, in most
 * cases adding the current token from MyApplication. It then wraps the caller's listener in an
 * ApiSubscriber that forwards results and errors, and passes both to the matching ApiClient
 * method. Each navigation method packs a page payload into a TargetData with a target number.
 * postWorkStageAction then turns that into a WorkStageActionConfig and posts it on the default
 * EventBus, so whichever component handles that event opens the page.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper;

import android.app.Activity;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.base.ERSResponseList;
import com.ixbebex.ZHChat.module.workstage.helper.TargetData;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionBuilder;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionConfig;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondDetailModelsResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModelBase;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondResultResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IsSubscribeResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuersltList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.LabelSumOrderList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.NcdsDetail;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TabSave;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TierOrderAction;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TierPurchaseAction;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TierStaticsAction;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.UuidUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BondRequestHelper {

    /**
     * 查询债券订单详情
     */
    public static void queryOrderDetail(String orderID, String receiverId, String senderId, String token, ICommonListener callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderID", orderID);
        map.put("receiverID", receiverId);
        map.put("senderID", senderId);
        map.put("token", MyApplication.getInstance().getToken());

        // The listener can hear back in three ways: onSucceed with the parsed response, onFailed
        // with the typed error body from onError2, or onFailed with the plain error string from
        // onError. A listener must therefore check whether the onFailed argument is a response
        // object or a String.
        ApiSubscriber apiSubscriber = new ApiSubscriber<BondDetailModelsResponse<BondModel>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(BondDetailModelsResponse<BondModel> data) {
                if (callback != null) {
                    callback.onSucceed(data);
                }
            }

            @Override
            public void onError2(BondDetailModelsResponse<BondModel> data) {
                if (callback != null) {
                    callback.onFailed(data);
                }
            }

            @Override
            public void onError (String error){
                if (callback != null) {
                    callback.onFailed(error);
                }
            }

        };

        ApiClient.getInstance().queryOrderDetail(map, apiSubscriber);
    }

    /**
     * 分享订阅
     */
    public static void subscribeUsersAndGroups(String bondId, LinkedHashMap<String, Object> maps, ICommonListener callback) {
        // Only success and string errors are forwarded here; onError2 is not overridden, so
        // ApiSubscriber's own handling applies to typed error bodies.
        ApiSubscriber apiSubscriber = new ApiSubscriber<BaseResponse3>(UuidUtils.randomUuid()) {

            @Override
            public void onSuccess(BaseResponse3 data) {
                if (callback != null) {
                    callback.onSucceed(data);
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("userLogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", Constant.USER_FROM);
        // The bond id is sent under the key dpstRdshwCds, next to the login name, token and
        // USER_FROM.
        params.put("dpstRdshwCds", bondId);
        List<String> auths = new ArrayList<>();
        List<String> groups = new ArrayList<>();
        // Selected entries are split by runtime type and any other value is ignored. For example,
        // a map holding two UserInfo and one Groupbean yields two login names in subscriberIds and
        // one multi-chat id in groupIds.
        for (Object o : maps.values()) {
            if (o instanceof UserInfo) {
                auths.add(((UserInfo) o).getLoginname());
            } else if (o instanceof Groupbean) {
                groups.add(((Groupbean) o).getMultiChatID());
            }
        }
        // Both arrays are always sent, as zero-length String arrays when nothing of that kind was
        // selected. Because the map is a LinkedHashMap, the ids keep the order in which they were
        // put.
        params.put("subscriberIds", auths.toArray(new String[0]));
        params.put("groupIds", groups.toArray(new String[0]));
        ApiClient.getInstance().subscribeBond(params, apiSubscriber);
    }


    public static void submitOrder(String orderID, String receiverId, String senderId, String token, ICommonListener callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderID", orderID);
        map.put("receiverID", receiverId);
        map.put("senderID", senderId);

        map.put("token", MyApplication.getInstance().getToken());

        ApiSubscriber apiSubscriber = new ApiSubscriber<BaseResponse3>(UuidUtils.randomUuid()) {

            @Override
            public void onSuccess(BaseResponse3 data) {
                // A successful call whose body is null reaches neither onSucceed nor onFailed.
                if (data != null && callback != null) {
                    callback.onSucceed(data);
                }
            }

            @Override
            public void onError (String s){
                if (callback != null) {
                    callback.onFailed(s);
                }
            }

            @Override
            public void onError2(BaseResponse3 baseResponse3) {
                // The superclass handling of the error body runs first, and only then does the
                // listener receive the same object through onFailed.
                super.onError2(baseResponse3);

                if (callback != null) {
                    callback.onFailed(baseResponse3);
                }
            }
        };
        ApiClient.getInstance().submitOrder(map, apiSubscriber);

    }


    public static void queryBondGroup(String bondGroupID, String receiverID, String senderId, ICommonListener callback) {
        ApiSubscriber apiSubscriber = new ApiSubscriber<BondResultResponse<BondModelBase>>(UuidUtils.randomUuid()) {

            @Override
            public void onSuccess(BondResultResponse<BondModelBase> data) {
                if (callback != null) {
                    callback.onSucceed(data);
                }
            }

            @Override
            public void onError (String error){
                if (callback != null) {
                    callback.onFailed(error);
                }
            }

        };
        Map<String, Object> map = new HashMap<>();
        map.put("bondGroupID", bondGroupID);
        map.put("receiverID", receiverID);
        map.put("senderID", senderId);
        map.put("token", MyApplication.getInstance().getToken());
        ApiClient.getInstance().queryBondGroup(map, apiSubscriber);
    }


    public static void queryIssuerList(String issueGrpId, String reviverId, ICommonListener callback) {
        ApiSubscriber apiSubscriber = new ApiSubscriber<IssuersltList>(UuidUtils.randomUuid()) {

            @Override
            public void onSuccess(IssuersltList data) {
                if (callback != null) {
                    callback.onSucceed(data);
                }
            }

            @Override
            public void onError2(IssuersltList issuersltList) {
                super.onError2(issuersltList);
            }

            @Override
            public void onError (String error){
                if (callback != null) {
                    callback.onFailed(error);
                }
            }

        };
        Map<String, Object> map = new HashMap<>();
        // The server takes a list of group ids, so the single id is wrapped in a one-element
        // array. The request also carries the login name of the current UserInfo under userlogin.
        map.put("issueGrpIds", new String[]{issueGrpId});
        map.put("token", MyApplication.getInstance().getToken());
        map.put("receiverId", reviverId);
        map.put("userlogin", MyApplication.getInstance().getUserInfo().getLoginname());
        ApiClient.getInstance().queryIssuerList(map, apiSubscriber);
    }


    /**
     * 查询发行总金额
     */
    public static void queryLabelSumOrderList(String labelSumOrderIDList, ICommonListener callback) {
        ApiSubscriber apiSubscriber = new ApiSubscriber<LabelSumOrderList>(UuidUtils.randomUuid()) {

            @Override
            public void onSuccess(LabelSumOrderList data) {
                if (callback != null) {
                    callback.onSucceed(data);
                }
            }

            @Override
            public void onError (String error){
                if (callback != null) {
                    callback.onFailed(error);
                }
            }

        };
        Map<String, Object> map = new HashMap<>();
        // As with issuer lists, the single id is sent as a one-element array.
        map.put("labelSumOrderIDList", new String[]{labelSumOrderIDList});
        map.put("token", MyApplication.getInstance().getToken());
        ApiClient.getInstance().queryLabelSumOrderList(map, apiSubscriber);
    }


    /**
     * 债券关注或者取消关注
     *
     * @param isAttention 是否需要关注
     */
    public static void forwardBondMessage(String bondId, boolean isAttention, String receiverID, String senderID, ICommonListener callback) {
        // Pure delegation: the same arguments, including the listener, go unchanged to
        // Tier1BondApi.setBondAttention.
        Tier1BondApi.setBondAttention(bondId, isAttention, receiverID, senderID, callback);
    }


    /**
     * 是否订阅
     *
     * @param userType 用户类型
     */
    public static void queryIsSubscribe(String bondId,String orderID,String senderID,String receiverID,int userType,ICommonListener callback){
        ApiSubscriber apiSubscriber = new ApiSubscriber<IsSubscribeResponse>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(IsSubscribeResponse data) {
                if (callback != null) {
                    callback.onSucceed(data);
                }
            }

            @Override
            public void onError (String error){
                if(callback !=null){
                    callback.onFailed(error);
                }
            }

        };
        Map<String, Object> map = new HashMap<>();
        map.put("bondId", bondId);
        map.put("orderID", orderID);
        map.put("senderID", senderID);
        map.put("receiverID", receiverID);
        // userType is autoboxed and sent as an Integer alongside the four id strings.
        map.put("userType", userType);
        ApiClient.getInstance().queryIsSubscribe(map, apiSubscriber);
    }

    /**
     * 获取ncds， detail
     */
    public static void queryNcdsDetail(String sendGroupId, CommonListener<List<NcdsDetail>> callback) {
        // The listener always gets exactly one onBack call. It receives the list only when it is
        // non-empty, and null for a null body, null or empty data, or a request error, so a caller
        // cannot tell "no records" from a failure.
        ApiSubscriber<ERSResponseList<NcdsDetail>> subscriber = new ApiSubscriber<ERSResponseList<NcdsDetail>>() {
            @Override
            public void onSuccess(ERSResponseList<NcdsDetail> data) {
                if (callback != null){
                    if (data != null && data.getData() != null && data.getData().size() > 0) {
                        callback.onBack(data.getData());
                    }else {
                        callback.onBack(null);
                    }
                }
            }

            @Override
            public void onError (String error){
                if (callback != null) {
                    callback.onBack(null);
                }
            }

        };
        Map<String, Object> params = new HashMap<>();
        params.put("userLogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", Constant.USER_FROM);
        params.put("sendGroupId", sendGroupId);
        ApiClient.getInstance().queryNcdsDetail(params, subscriber);
    }


    /*********************************** 跳转二级页面 *****************************/
    private static void postWorkStageAction(Activity activity,
                                            String localMsgId,
                                            String sessionId,
                                            TargetData data) {
        // Builds the config in a fixed order: the fixed app id string, action type 4, the page
        // payload, the message and session ids, return index 0, and a new main UI. build() is
        // called only after all setters have run.
        EventBus eventBus = EventBus.getDefault();
        WorkStageActionBuilder builder = new WorkStageActionBuilder<>(activity);
        builder.setAppId("7b2e7fcd979798654b1764c62b19508f1641a191");
        builder.setActionType(4);
        builder.setData(data);
        builder.setLocalMsgAndSessionId(localMsgId, sessionId);
        builder.setReturnIndexUI(0);
        builder.setNewOpenMainUI();
        WorkStageActionConfig config = builder.build();

        // This is fire-and-forget: nothing is returned, and the page opens only if some subscriber
        // handles this MessageEvent type.
        eventBus.post(new MessageEvent(MessageEvent.ENTER_WORK_STAGE_ANDROID_OPEN_WEB, config));
    }

    /**
     * 跳转到Tab，type: 0：发行结果；1: 认购结果
     */
    public static void jumpToBondTab(Activity activity, int tabType, String receiverId, String senderId) {
        TabSave tabSave = new TabSave();
        // A tabType of 0 selects RELEASE_RESULT. Every other value, 1 or anything else, selects
        // PUBLISH_RESULTS.
        if (tabType == 0) {
            tabSave.setSubTabCode(SUB_TAB.RELEASE_RESULT.code);
        } else {
            tabSave.setSubTabCode(SUB_TAB.PUBLISH_RESULTS.code);
        }
        // The preference key is suffixed with getIdentifier2(), so each identifier value gets its
        // own saved TabSave entry. It is written before the jump is posted.
        PreferenceUtils.putObject("tier_bond_tab_tag" + MyApplication.getInstance().getIdentifier2(), tabSave);
        tabSave.setTabType(0);
        // Target 5 carries no data; the tab choice travels only through the saved preference.
        TargetData targetData = new TargetData<>().setTarget(5);
        postWorkStageAction(activity, receiverId, senderId, targetData);
    }

    /**
     * 跳转到认购界面
     */
    public static void openPurchaseAction(Activity activity, String orderId, String userId, String ncdsNo, String direction, String extraInfo, String receiverId, String senderId,int orderType) {
        // The direction must be non-null because equals is called on it. "0" maps to flag 1, and
        // any other value, such as "1", maps to flag 0.
        int flag = direction.equals("0") ? 1 : 0;
        TierPurchaseAction purchaseAction = new TierPurchaseAction(orderId, userId, ncdsNo, flag, extraInfo, Integer.valueOf(orderType));
        TargetData targetData = new TargetData<>().setTarget(4).setData(purchaseAction);
        postWorkStageAction(activity, receiverId, senderId, targetData);
    }



    public static void openSimpleAction(Activity activity, String receiverId, String senderId,String name) {
        // The plain name string itself is the payload for target 7.
        TargetData targetData = new TargetData<>().setTarget(7).setData(name);
        postWorkStageAction(activity, receiverId, senderId, targetData);
    }

    /**
     * 打开到交易主体表单
     */
    public static void openOrderAction(Activity activity, String receiverId, String senderId, OrderModel order, int tabType, int orderType, String showId) {
        // This is the same as openOrderActionWithType with actionType fixed at 0.
        TierOrderAction orderAction = new TierOrderAction(tabType, orderType, showId, order, Integer.valueOf(0));
        TargetData targetData = new TargetData<>().setTarget(4).setData(orderAction);
        postWorkStageAction(activity, receiverId, senderId, targetData);
    }

    public static void openOrderActionWithType(Activity activity, String receiverId, String senderId, OrderModel order, int tabType, int orderType, String showId, int actionType) {
        TierOrderAction orderAction = new TierOrderAction(tabType, orderType, showId, order, Integer.valueOf(actionType));
        TargetData targetData = new TargetData<>().setTarget(4).setData(orderAction);
        postWorkStageAction(activity, receiverId, senderId, targetData);
    }

    public static void openStatisticsAction(Activity activity, String bondID, String direction, String receiverId, String senderId) {
        // Uses the same direction-to-flag mapping as openPurchaseAction: "0" gives 1, anything
        // else gives 0.
        int flag = direction.equals("0") ? 1 : 0;
        TierStaticsAction statics = new TierStaticsAction(flag, bondID);
        TargetData targetData = new TargetData<>().setTarget(3).setData(statics);
        postWorkStageAction(activity, receiverId, senderId, targetData);
    }


}
