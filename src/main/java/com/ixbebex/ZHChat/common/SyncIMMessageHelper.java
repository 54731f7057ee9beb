/*
 * Handles push messages that arrive on cometd channels and applies them to the local session.
 * dealIMSyncMessage converts the message data to JSON and routes it by channel name to the
 * kick-off, bind, passport, user-state, profile, feedback, advert and friend-disable handlers.
 * Most handlers unwrap a JSON string stored under "data". Bind notifications pass through
 * dealBindOrUnBind, which keeps the last payload in a static field to skip repeats. Every public
 * handler is static synchronized, so they share one class lock and run one at a time, and nested
 * calls such as syncBindAndUnBind into dealBindOrUnBind reenter that lock.
 */
package com.ixbebex.ZHChat.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.yuntongxun.ecsdk.ECDevice;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.ActivityTracker;
import com.ixbebex.ZHChat.comet.AdvertManager;
import com.ixbebex.ZHChat.comet.ImCometHelper;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.workstage.model.IssueFeedback;
import com.ixbebex.ZHChat.module.workstage.model.IssueFeedbackInfo;
import com.ixbebex.ZHChat.ronglian.util.RongXinSdkHelper;
import com.ixbebex.ZHChat.service.SyncDataService;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.cache.LocalAccount;
import com.ixbebex.ZHChat.utils.cache.TypeAccount;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;
import com.ixbebex.ZHChat.utils.cache.CacheMissListener;
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.database.UserInfoDao;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.DialogUtils;

import java.util.Map;

import org.cometd.bayeux.Message;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncIMMessageHelper {
    private static final String TAG = "SyncIMMessageHelper";
    /**
     * Holds the syncNotifyToOwnVO string of the last bind payload that passed the connection
     * check; a later identical payload is ignored.
     */
    public static String Async_BIND_UNBIND_DATA = "";

    /**
     * 处理同步
     *
     * @param act
     */
    public static synchronized void dealBindOrUnBind(Activity act, JSONObject _m) throws JSONException {
        Logger.error("dealBindOrUnBind", Async_BIND_UNBIND_DATA + "\n jsonData-->" + _m.toString());
        // Precondition: _m carries a syncNotifyToOwnVO object, because the comparison below calls
        // toString on it.
        JSONObject syncNotifyToOwnVO = _m.optJSONObject("syncNotifyToOwnVO");
        // A repeat is dropped before the connection check, but the record is written only after
        // that check. A payload skipped while offline is therefore processed if it arrives again
        // later.
        if (TextUtils.equals(Async_BIND_UNBIND_DATA, syncNotifyToOwnVO.toString()))
            return;
        if (!ImCometHelper.getInstance().isRunning() && !RongXinSdkHelper.isConnected())//融联易云与 IM 循环请求均不在线时直接返回
            return;

        final Activity activity = act;

        int scene = syncNotifyToOwnVO.optInt("scene");
        LocalAccountCache instance = LocalAccountCache.getInstance(MyApplication.appContext);
        // Recorded before bindUserFrom is read. A payload without bindUserFrom is still
        // remembered, even though getInt then throws JSONException to the caller.
        Async_BIND_UNBIND_DATA = syncNotifyToOwnVO.toString();
        int scene2 = syncNotifyToOwnVO.optInt("scene");
        JSONArray identities = syncNotifyToOwnVO.optJSONArray("identities");
        int bindUserFrom = syncNotifyToOwnVO.getInt("bindUserFrom");
        // Scene 3 unbinds and scene 1 binds for the sending user type; any other scene continues
        // to the check below.
        if (scene2 == 3) {
            MutiLoginHelper.updateMultiUnBind(activity, bindUserFrom);
            return;
        } else if (scene2 == 1) {
            MutiLoginHelper.updateMultiBind(activity, bindUserFrom);
            return;
        }
        // A bindUserFrom equal to the logged-in user type means this account was bound elsewhere.
        // ECDevice is uninitialised, and a non-cancelable dialog is posted to the top activity's
        // UI thread. Its confirm button calls updateMultiAfterModifyPassportPWD with the original
        // activity.
        if (bindUserFrom == MyApplication.getInstance().getUserInfo().getUserType()) {
            ECDevice.unInitial();
            ActivityTracker.getTopActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Context aty = ActivityTracker.getTopActivity();
                    DialogUtils.showSingleButtonNonCancelableDialog(aty, aty.getString(R.string.your_account_has_been_bound_elsewhere_offline), aty.getString(R.string.dialog_confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MutiLoginHelper.updateMultiAfterModifyPassportPWD(activity, false);
                        }
                    });
                }
            });
        } else {
            // A different user type only updates the multi-account binding.
            MutiLoginHelper.updateMultiBind(activity, bindUserFrom);
        }

    }

    /**
     * Routes by channel name. Null data returns at once, and unknown channels are ignored.
     */
    public static synchronized void dealIMSyncMessage(Activity activity, Message m) {
        Logger.debug(TAG, String.valueOf(m.getData()));

        String message = m.getChannel();
        Object data1;
        data1 = m.getData();
        if (data1 == null) return;

        // _m stays null when the data is not a Map; the advert and disable branches check for this
        // before reading it.
        JSONObject _m = null;
        if (data1 instanceof Map) {
            _m = new JSONObject((Map) data1);
        }
        if (TextUtils.equals(message, "/service/message")) {
            syncIMKickEachOther(activity, _m);
        } else if (TextUtils.equals(message, "/service/bindstatus")) {
            syncBindAndUnBind(activity, _m);
        } else if (TextUtils.equals(message, "/service/modipassport")) {
            syncIMModifyPassport(activity, _m);
        } else if (TextUtils.equals(message, "/service/userstatus")) {
            syncIMUserState(activity, _m);
        } else if (TextUtils.equals(message, "/service/personalinfo")) {
            syncIMUpdateInfo(activity, _m);
        } else if (TextUtils.equals(message, "/broadcast/im")
                || TextUtils.equals(message, "/broadcast/rmb")
                || TextUtils.equals(message, "/broadcast/fx")) {
            // The broadcast and service channels for im, rmb and fx all go to the same feedback
            // parser.
            parseFeedbackMessage(activity, _m);
        } else if (TextUtils.equals(message, "/service/im")
                || TextUtils.equals(message, "/service/rmb")
                || TextUtils.equals(message, "/service/fx")) {
            parseFeedbackMessage(activity, _m);
        } else if (TextUtils.equals(message, "/broadcast/imad")) {
            if (_m != null) {
                if (_m.has("data")) {
                    String data = _m.optString("data");
                    // The raw data string is passed to AdvertManager without being parsed here.
                    AdvertManager.getInstance().handleAdvertPush(data);
                }
            }
        } else if (TextUtils.equals(message, "/service/disable")) {
            if (_m != null) {
                if (_m.has("data")) {
                    String data = _m.optString("data");
                    parseFriendDisableMessage(activity, data);
                }
            }
        }
    }

    /**
     * Posts RECEIVER_FEEDBACK_MESSAGE, with no payload, only when the data parses and carries a
     * message id; any exception thrown here is just logged.
     */
    private static void parseFeedbackMessage(Activity activity, JSONObject _m) {
        try {
            IssueFeedback feedback = GsonUtils.fromJson(_m.optString("data"), IssueFeedback.class);
            if (feedback == null) {
                return;
            }
            IssueFeedbackInfo item = feedback;

            if (item != null && item.getMsgId() != null) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.RECEIVER_FEEDBACK_MESSAGE));
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * 解析好友禁用消息
     */
    private static void parseFriendDisableMessage(Activity activity, String message) {
        // Malformed JSON leaves json null and the method does nothing. The account key is
        // required, while a missing userStatus reads as 0.
        JSONObject json = null;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json != null && json.has("account")) {
            final String account = json.optString("account");
            final int userStatus = json.optInt("userStatus");
            Logger.debug(TAG, "parseFriendDisableMessage,account=%s,state=%s", account, userStatus);
            // Asynchronous: the status is applied only when the cache delivers the user, and
            // onNoCacheLoader does nothing.
            UserInfoCache2.getInstance(activity).loadUserAsync(account, new CacheLoadListener<UserInfo>() {
                @Override
                public void onCacheLoader(UserInfo userInfo) {
                    // The new status is persisted first. Status 1 triggers a default friend-view
                    // resync; any other status posts a member-state update carrying the user's
                    // identifier.
                    userInfo.setState(userStatus);
                    UserInfoDao.updateUser(activity, userInfo);
                    if (1 == userInfo.getState()) {
                        SyncDataService.syncFriendViewsDefault();
                    } else {
                        EventBus.getDefault().post(new EventMessage<>(EventMessage.TYPE_MEMBER_STATE_UPDATE, userInfo.getIdentifier()));
                    }
                }

                public void onNoCacheLoader() {
                }
            });
        }
    }

    /**
     * 用于同步绑定
     *
     * @param activity
     * @param _m
     */
    public static synchronized void syncBindAndUnBind(Activity activity, JSONObject _m) {

        // Unwraps the JSON string under "data" and passes that inner object, which holds platform
        // and syncNotifyToOwnVO, to dealBindOrUnBind.
        try {
            JSONObject data = new JSONObject(_m.optString("data"));
            int platform = data.optInt("platform");
            JSONObject syncNotifyToOwnVO = data.optJSONObject("syncNotifyToOwnVO");
            int scene = syncNotifyToOwnVO.optInt("scene");

            // Continues when platform is 1 or scene is 2. For example, platform 2 with scene 2
            // continues, while platform 2 with scene 1 returns.
            if (platform != 1 && scene != 2) return;


            dealBindOrUnBind(activity, data);
        } catch (JSONException e) {
            // Catches parse failures here as well as a missing bindUserFrom thrown by
            // dealBindOrUnBind; both are only printed.
            e.printStackTrace();
        }

    }

    /**
     * 用于同步登出踢人
     *
     * @param activity
     * @param _m
     */
    public static synchronized void syncIMKickEachOther(Activity activity, JSONObject _m) {

        try {
            JSONObject data = new JSONObject(_m.optString("data"));
            // Rebroadcasts the server hint and msgType (0 when absent) as an intent with the
            // kick-off action; nothing else is done here.
            Intent kickoffIntent = new Intent("com.yuntongxun.Intent_ACTION_KICK_OFF");
            int msgType = data.optInt("msgType");
            kickoffIntent.putExtra("kickoffText", data.optString("hint"));
            kickoffIntent.putExtra("msgType", msgType);
            activity.sendBroadcast(kickoffIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 用于同步修改后的通行证帐号。
     *
     * @param activity
     * @param _m
     */
    public static synchronized void syncIMModifyPassport(Activity activity, JSONObject _m) {

        try {
            JSONObject data = new JSONObject(_m.optString("data"));
            int platform = data.optInt("platform");

            // Only platform 1 updates are applied.
            if (platform != 1) return;

            JSONObject syncNotifyToOwnVO = data.optJSONObject("syncNotifyToOwnVO");
            String passport = syncNotifyToOwnVO.optString("passport");//新帐号
            String oldPassport = syncNotifyToOwnVO.optString("oldPassport");//旧帐号

            // The live session is renamed only for user type 3. Identifier, login name and
            // nickname all become the new passport, and the user info is persisted under the
            // "userInfo" preference.
            if (MyApplication.getInstance().getUserInfo().getUserType() == 3) {
                MyApplication.getInstance().setIdentifier(passport);
                MyApplication.getInstance().setLoginName(passport);
                UserInfo userInfo = MyApplication.getInstance().getUserInfo();
                userInfo.setIdentifier(passport);
                userInfo.setLoginname(passport);
                userInfo.setNickName(passport);
                MyApplication.getInstance().setUserInfo(userInfo);
                PreferenceUtils.putObject("userInfo", userInfo);
            }


            // These updates run for every user type: the stored IM user info, the type-3
            // TypeAccount and the latest type-3 local account all take the new passport.
            // Precondition: both type-3 account records exist.
            UserInfo userInfo = MutiLoginHelper.getSPImUsreinfo(activity);
            userInfo.setIdentifier(passport);
            userInfo.setLoginname(passport);
            userInfo.setNickName(passport);
            MutiLoginHelper.updateImUsreinfo(activity, userInfo);

            TypeAccount bbAccount = AppPagePresenter.getTypeAccount(3);
            bbAccount.setIdentify(passport);
            AppPagePresenter.putTyAccount(bbAccount);

            LocalAccountCache cacheInstance = LocalAccountCache.getInstance(activity);
            LocalAccount latestAccountByType = cacheInstance.getLatestAccountByType(3);
            latestAccountByType.setIdentify(passport);
            latestAccountByType.setAccountName(passport);
            LocalAccountCache.getInstance(activity).updateAccount(latestAccountByType);
            // Called with the account's user id and the old and new passports, after the account
            // record already carries the new passport.
            com.ixbebex.ZHChat.utils.database.CacheHelper.renameCacheId(activity, latestAccountByType.getUser_id(), oldPassport, passport);
            // Sticky posts, so subscribers that register later still receive the latest of each
            // event.
            EventBus.getDefault().postSticky(new EventMessage<>(EventMessage.TYPE_MULTI_UPDATE_IMINFO));
            EventBus.getDefault().postSticky(new EventMessage<>(EventMessage.TYPE_MULTI_BIND));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 用于同步昵称头像，手机号码，座机号码，以及电子邮件地址。
     *
     * @param activity
     * @param _m
     */
    public static synchronized void syncIMUpdateInfo(Activity activity, JSONObject _m) {
        try {
            JSONObject data = new JSONObject(_m.optString("data"));

            int platform = data.optInt("platform");

            UserInfoCache2 userInfoCache = UserInfoCache2.getInstance(activity);
            // Fetches the current user's profile from the server by identifier2 and copies it into
            // the stored IM user info; the pushed payload only triggers this refresh.
            userInfoCache.loadFromServer(MyApplication.getInstance().getIdentifier2(), new CacheMissListener<UserInfo>() {
                @Override
                public void onCacheLoader(final UserInfo info) {
                    // 更新个人信息

                    com.ixbebex.ZHChat.model.UserInfo userInfo = MutiLoginHelper.getSPImUsreinfo(activity);
                    userInfo.setNickName(info.getNickName());
                    userInfo.setEmail(info.getEmail());
                    userInfo.setFixedPhone(info.getFixedPhone());
                    userInfo.setPhone(info.getPhone());
                    userInfo.setAddress(info.getAddress());
                    userInfo.setSign(info.getSign());
                    userInfo.setAvatar(info.getAvatar());
                    // An empty or null sex becomes an empty string, and a null organization keeps
                    // the previously stored one.
                    userInfo.setSex(TextUtils.isEmpty(info.getSex()) ? "" : info.getSex());
                    if (info.getOrganizationBean() != null) {
                        userInfo.setOrganizationBean(info.getOrganizationBean());
                    }

                    // The merged info is persisted, made the live user info, and then announced
                    // with a sticky event so late subscribers also see it.
                    MutiLoginHelper.updateImUsreinfo(activity, userInfo);
                    MyApplication.getInstance().setUserInfo(userInfo);

                    EventBus.getDefault().postSticky(new EventMessage<>(EventMessage.TYPE_MULTI_UPDATE_IMINFO));

                }

                @Override
                public void onNoCacheLoader(String id) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用于同步用户禁用状态。
     *
     * @param activity
     * @param _m
     */
    public static synchronized void syncIMUserState(Activity activity, JSONObject _m) {
        // Ignores the message payload and disables the type-3 account with a fixed
        // disabled-account notice.
        MutiLoginHelper.diableAccount(3, "您的账号已被禁用");
    }

}
