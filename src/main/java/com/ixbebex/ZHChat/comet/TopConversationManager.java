/*
 * Handles conversation settings: it applies settings pushed from other devices and sends pin and
 * unpin requests to the server. handleTopPush decodes the push and turns the target account into a
 * local conversation key with AesUtil according to its prefix. It then stores the new flag through
 * SettingFlagUtils together with the existing ConversationSettingDao record. setTop, cancelTop and
 * fetchPassiveList each build a request map with the account and token, send it through ApiClient
 * and report the server's code and message to the caller's callback.
 */
package com.ixbebex.ZHChat.comet;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.model.BaseResponse;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.PassiveableResponse;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.Base64Utils;
import com.ixbebex.ZHChat.utils.SettingFlagUtils;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.database.CacheHelper;
import com.ixbebex.ZHChat.utils.database.ConversationSettingDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TopConversationManager {

    private static TopConversationManager instance;

    public static TopConversationManager getInstance() {
        if (instance == null) {
            instance = new TopConversationManager();
        }
        return instance;
    }


    /**
     * 处理会话设置推送消息，逗号之后为 Base64 编码的 JSON
     */
    public static void handleTopPush(Context context, String message) {
        try {
            String tempBase64 = message.substring(message.indexOf(",") + 1);
            String tempStr = new String(Base64Utils.decode(tempBase64));
            JSONObject jsonObject = new JSONObject(tempStr);
            final String device = jsonObject.optString("device");
            final String sendAccount = jsonObject.optString("sendAccount");
            final String subType = jsonObject.optString("subType");
            JSONObject dataJs = jsonObject.optJSONObject("data");
            final String resultValue = dataJs.optString("value");
            dataJs.optString("oldViewId");

            // For these four sub-types, value "1" means pinned and anything else unpinned. A
            // topAccount starting with "g" uses buildGroupConversationKey, one starting with "ms"
            // uses buildGroupHairConversationKey, exactly "rx_notify1" uses the broadcast key, and
            // any other account uses the private key built with sendAccount.
            if (TextUtils.equals(subType, "GT") || TextUtils.equals(subType, "CT") || TextUtils.equals(subType, "ST") || TextUtils.equals(subType, "BT")) {
                String inpoint = dataJs.optString("topAccount");
                boolean top = TextUtils.equals(resultValue, "1");
                String id;
                if (inpoint.startsWith("g")) {
                    id = AesUtil.buildGroupConversationKey(sendAccount, inpoint);
                } else if (inpoint.startsWith("ms")) {
                    id = AesUtil.buildGroupHairConversationKey(sendAccount, inpoint);
                } else if (inpoint.equals("rx_notify1")) {
                    id = AesUtil.buildBroadcastConversationKeyFor(sendAccount);
                } else {
                    id = AesUtil.buildPrivateConversationKeyForUser(sendAccount, inpoint);
                }
                SettingFlagUtils.setFlag4(id, top, ConversationSettingDao.findSetting(context, id));
            } else if (TextUtils.equals(subType, "MR")) {
                String groupId = dataJs.optString("groupId");
                boolean block = TextUtils.equals(resultValue, "2");
                String id;
                if (groupId.startsWith("g")) {
                    id = AesUtil.buildGroupConversationKey(sendAccount, groupId);
                } else {
                    id = AesUtil.buildPrivateConversationKeyForUser(sendAccount, groupId);
                }
                SettingFlagUtils.setFlag2(id, block, ConversationSettingDao.findSetting(context, id));
            } else if (TextUtils.equals(subType, "SN")) {
                String friendAccount = dataJs.optString("friendAccount");
                boolean noDisturb = TextUtils.equals(resultValue, "1");
                if (!TextUtils.isEmpty(friendAccount)) {
                    String id = AesUtil.buildPrivateConversationKeyForUser(sendAccount, friendAccount);
                    SettingFlagUtils.setFlag2(id, noDisturb, ConversationSettingDao.findSetting(context, id));
                }

            } else if (TextUtils.equals(subType, "GI")) {
                if (!TextUtils.equals(device, "android")) {
                    CacheHelper.setUserGroupInviteState(context, sendAccount, resultValue);
                }
            } else if (TextUtils.equals(subType, "GF")) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 置顶会话
     */
    public void setTop(final String topAccount, final TopCallback callback) {
        String requestId = UuidUtils.randomUuid();
        ApiSubscriber<BaseResponse3> baseCallback = new ApiSubscriber<BaseResponse3>(requestId) {
            // Only delegates to ApiSubscriber's own handling.
            @Override
            public void onError2(BaseResponse3 result) {
                super.onError2(result);
            }

            @Override
            public void onError(final String msg) {
                if (callback != null) {
                    callback.onFail("", msg);
                }
            }

            @Override
            public void onSuccess(final BaseResponse3 rs) {
                if (rs.getCode() == 0) {
                    if (callback != null) {
                        if (!Constant.isFromLocal()) {
                            ToastUtil.showShortToast(MyApplication.appContext.getString(R.string.set_sticky_on_top));
                        }
                        callback.onSuccess(rs);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(rs.getCode() + "", rs.getMessage());
                    }
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("account", MyApplication.getInstance().getIdentifier2());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("topAccount", topAccount);
        // topType comes from the account prefix: "g" gives 2, "ms" gives 3, exactly "broadcast"
        // gives 4, and anything else gives 1. Example: "g123" gives 2 and "ms9" gives 3. Order
        // matters only for the "broadcast" check, which runs after the prefix checks.
        int type;
        if (topAccount.startsWith("g")) {
            type = 2;
        } else if (topAccount.startsWith("ms")) {
            type = 3;
        } else if (topAccount.equals("broadcast")) {
            type = 4;
        } else {
            type = 1;
        }
        params.put("topType", type);
        // getUserInfo() must be non-null here because its user type is read directly.
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        params.put("deviceType", "android");
        ApiClient.getInstance().setTop(params, baseCallback);
    }

    /**
     * 取消置顶
     */
    public void cancelTop(final String topAccount, final TopCallback callback) {
        final String requestId = UuidUtils.randomUuid();
        ApiSubscriber<BaseResponse3> baseCallback = new ApiSubscriber<BaseResponse3>(requestId) {
            @Override
            public void onError(final String msg) {
                if (callback != null) {
                    callback.onFail("", msg);
                }
            }

            @Override
            public void onSuccess(final BaseResponse3 rs) {
                if (rs.getCode() == 0) {
                    if (!Constant.isFromLocal()) {
                        ToastUtil.showShortToast(MyApplication.appContext.getString(R.string.cancel_top));
                    }
                    callback.onSuccess(rs);
                } else {
                    callback.onFail(rs.getCode() + "", rs.getMessage());
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("account", MyApplication.getInstance().getIdentifier2());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("topAccount", topAccount);
        int type;
        if (topAccount.startsWith("g")) {
            type = 2;
        } else if (topAccount.startsWith("ms")) {
            type = 3;
        } else if (topAccount.equals("broadcast")) {
            type = 4;
        } else {
            type = 1;
        }
        params.put("topType", type);
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        params.put("deviceType", "android");
        ApiClient.getInstance().cancelTop(params, baseCallback);
    }

    /**
     * On code 0 it passes rs.getData() to the callback. userFrom here is Constant.USER_FROM rather
     * than the logged-in user's type, and onError calls the callback without a null check.
     */
    public void fetchPassiveList(final PassiveListCallback<List<PassiveableResponse.PassiveBean>> callback) {
        String requestId = UuidUtils.randomUuid();
        ApiSubscriber<PassiveableResponse> baseCallback = new ApiSubscriber<PassiveableResponse>(requestId) {
            @Override
            public void onSuccess(PassiveableResponse rs) {
                if (rs.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(rs.getData());
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(rs.getCode() + "", rs.getMessage());
                    }
                }
            }

            @Override
            public void onError(final String msg) {
                callback.onFail("", msg);
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("account", MyApplication.getInstance().getIdentifier2());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", Constant.USER_FROM);
        ApiClient.getInstance().queryPassiveList(params, baseCallback);
    }


    /**
     * onSuccess receives the raw response; onFail receives the code as a string, which is empty
     * for transport errors.
     */
    public interface TopCallback {
        void onSuccess(BaseResponse response);

        void onFail(String errCode, String errMsg);
    }

    public interface PassiveListCallback<T> {
        void onFail(String errCode, String errMsg);

        void onSuccess(T list);
    }
}
