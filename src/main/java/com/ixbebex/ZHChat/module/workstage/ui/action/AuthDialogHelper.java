/*
 * Shows a bottom popup asking the current user to let a work-stage app read their profile details,
 * and remembers who agreed. Consent is kept in preferences under an authorized key as a list of
 * user identifiers. A user already in that list skips the popup, and the callback fires at once.
 * While the popup is up, a status flag is set and a push listener, keyed by the app's resource id,
 * watches for a message naming this app. That message clears stored consent and closes the popup.
 * requestAuth uses keys built from the app id, while requestEbondAuth uses fixed keys.
 */
package com.ixbebex.ZHChat.module.workstage.ui.action;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.comet.RmbCometHelper;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.login.AgreeActivity;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.helper.AppRegistry;
import com.ixbebex.ZHChat.utils.BottomPopupManager;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;
import com.ixbebex.ZHChat.workstage.callback.WorkStageCallback;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthDialogHelper {

    /**
     * Supplies the activity the popup is shown in. With no page or no activity the popup is not
     * shown.
     */
    private WorkStageView page;

    public AuthDialogHelper(WorkStageView page) {
        this.page = page;
    }

    /**
     * 显示授权的框
     */
    @SuppressLint("InflateParams")
    private void showAuthDialog(WorkStageApp app, String statusKey, String authorizedKey, WorkStageCallback<Boolean> callback) {
        String userIds = PreferenceUtils.getString2(authorizedKey, "");
        // Agreed users are kept as one comma-terminated string, e.g. "a1,b2,". The check splits
        // on commas and compares whole entries.
        boolean isAuthorized = !TextUtils.isEmpty(userIds) && Arrays.asList(userIds.split(",")).contains(MyApplication.getInstance().getIdentifier2());

        // Already agreed: the callback gets true straight away, and no popup, status flag or
        // listener is set up.
        if (isAuthorized) {
            if (callback != null) {
                callback.onResult(app, true);
            }
            return;
        }

        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // Returns without calling the callback, so the caller gets no result when there is no
        // activity or no signed-in user.
        if (page == null || page.getActivity() == null || userInfo == null) {
            return;
        }

        // Set true while the popup is up. The dismiss listener and the removal message both set it
        // back to false.
        PreferenceUtils.putBoolean2(statusKey, true);
        Activity context = page.getActivity();
        LayoutInflater inflater = LayoutInflater.from(context);
        //底部弹窗内容View
        View contentView = inflater.inflate(R.layout.work_pop_ebond_auth_layout, null);
        View authParentView = contentView.findViewById(R.id.work_pop_ebond_auth_parent);
        View tipParentView = contentView.findViewById(R.id.work_pop_ebond_auth_tip_parent);
        // 用户头像
        ImageView authAvatar = contentView.findViewById(R.id.work_app_auth_avatar);
        ImageLoadHelper.loadThumbImage(context, userInfo.getAvatar(), authAvatar);
        //应用图标
        ((ImageView) contentView.findViewById(R.id.work_app_icon)).setImageResource(app.getAppResId());
        // 应用名称
        TextView appNameView = contentView.findViewById(R.id.work_app_name);
        appNameView.setText(app.getAppName());
        // 用户昵称
        ((TextView) contentView.findViewById(R.id.work_app_auth_name)).setText(userInfo.getNickName());

        // 用户手机号
        String phone = TextFormatUtils2.maskPhone(userInfo.getPhone());

        // 用户邮箱
        String email = TextFormatUtils2.maskEmail(userInfo.getEmail());

        //机构名
        TextView orgView = contentView.findViewById(R.id.work_app_auth_org);
        // The organisation name is cut to 6 characters plus "..." when longer, so a 9-character
        // name shows its first 6 followed by "...".
        setTruncatedText(orgView, 6, userInfo.getOrganizationBean().getName());

        // 账号
        TextView accountView = contentView.findViewById(R.id.work_app_auth_account);
        setTruncatedText(accountView, 4, userInfo.getNickName());

        // 申请理由描述
        List<String> infoGroupApps = Arrays.asList("6f041508ef1b0a2057a371bc2191a174c7bb4b75",
                "8e2c76433855e1a5cc5c58e0d014dd2a06d503d0", "c03230f005926125");
        boolean isEmailOnlyApp = "31780fd0b42248567bd5b38e612ca4b26dc36786".equals(app.getAppId());
        String appId = app.getAppId();
        // Three description variants. Apps in infoGroupApps ask for phone and email, the
        // email-only app asks for email, and all others ask only for account, organisation and
        // name. A masked phone or email is shown in brackets only when it is non-empty.
        if (infoGroupApps.contains(appId)) {
            // 需要手机、邮箱、账号、机构、姓名
            TextView authDes = contentView.findViewById(R.id.work_app_auth_des);
            authDes.setText(String.format("%s%s%s%s", "申请获取您的手机",
                    TextUtils.isEmpty(phone) ? "" : "(" + phone + ")",
                    "、邮箱" + (TextUtils.isEmpty(email) ? "" : "(" + email + ")"),
                    "、账号、机构、姓名等相关信息。"));
        } else {
            if (isEmailOnlyApp) {
                TextView authDes = contentView.findViewById(R.id.work_app_auth_des);
                authDes.setText(String.format("%s%s%s", "申请获取您的",
                        "邮箱" + (TextUtils.isEmpty(email) ? "" : "(" + email + ")"),
                        "、账号、机构、姓名等相关信息。"));
            } else {
                //授权账号、机构、姓名
                TextView authDes = contentView.findViewById(R.id.work_app_auth_des);
                authDes.setText(String.format("%s%s", "申请获取您的", "账号、机构、姓名等相关信息。"));
            }
        }

        // 底部弹窗
        final BasePopupWindow[] popupWindow = {BottomPopupManager.getInstance().showBottomPopup(contentView, context.getWindow().getDecorView())};
        popupWindow[0].setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 底部弹窗消失监听
        popupWindow[0].setOnDismissListener(() -> {
            RmbCometHelper.getInstance().removeListener(app.getAppResId());
            PreferenceUtils.putBoolean2(statusKey, false);
        });
        // 查看应用权限详情
        contentView.findViewById(R.id.work_app_auth_tip).setOnClickListener(v -> {
            authParentView.setVisibility(View.GONE);
            tipParentView.setVisibility(View.VISIBLE);
            TextView appNameView1 = tipParentView.findViewById(R.id.app_auth_name);
            String appName = app.getAppName();
            appNameView1.setText(String.format("%s授权", appName));
            TextView detailTipView = tipParentView.findViewById(R.id.work_pop_ebond_tip);

            if (infoGroupApps.contains(app.getAppId())) {
                // Each masked value that is present is followed by "、" and a line break. An empty
                // value leaves only the label followed by "、".
                detailTipView.setText(String.format("%s%s%s%s", "授权后，第三方应用程序开发者将获得您的\n", "手机" + (TextUtils.isEmpty(phone) ? "、" : "(" + phone + ")、\n"), "邮箱" + (!TextUtils.isEmpty(email) ? "(" + email + ")、\n" : "、"), "账号、机构、姓名等相关信息。"));
            } else if (isEmailOnlyApp) {
                detailTipView.setText(String.format("%s%s%s", "授权后，第三方应用程序开发者将获得您的\n", "邮箱" + (!TextUtils.isEmpty(email) ? "(" + email + ")、\n" : "、"), "账号、机构、姓名等相关信息。"));
            } else {
                detailTipView.setText(String.format("%s%s", "授权后，第三方应用程序开发者将获得您的\n", "账号、机构、姓名等相关信息。"));
            }
            // 返回按钮
            View backBtn = tipParentView.findViewById(R.id.back_btn);
            backBtn.setOnClickListener(v1 -> {
                authParentView.setVisibility(View.VISIBLE);
                tipParentView.setVisibility(View.GONE);
            });
        });
        // 同意授权按钮
        contentView.findViewById(R.id.agree_btn).setOnClickListener(v -> {
            // Appends to userIds as it was read when the popup was built, adding the identifier
            // and a trailing comma so the split check matches it next time.
            PreferenceUtils.putString2(authorizedKey, String.format("%s%s,", userIds, MyApplication.getInstance().getIdentifier2()));
            popupWindow[0].dismiss();
            if (callback != null) {
                callback.onResult(app, true);
            }
        });
        // 取消按钮
        contentView.findViewById(R.id.cancel_btn).setOnClickListener(v -> popupWindow[0].dismiss());
        // 授权协议
        contentView.findViewById(R.id.user_agreement_auth_tv).setOnClickListener(v -> AgreeActivity.startWithTitleAndType(context, "iDeal用户授权协议", 3));
        // 消息通知是否在允许的应用范围内
        List<String> appIdList = Arrays.asList(AppRegistry.appIds);
        // Acts only on messages from the RMB channel whose JSON payload has an appId that is both
        // listed in AppRegistry.appIds and equal to this app's id.
        RmbCometHelper.getInstance().addListener(app.getAppResId(), null, (target, msg) -> {
            if (RmbCometHelper.getInstance().isRmbChannel(msg.getChannel())) {
                JSONObject object = null;
                // A payload that is not valid JSON leaves object null, and the message is ignored.
                try {
                    object = new JSONObject((String) msg.getData());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (object != null && object.has("appId")) {
                    String appId1 = object.optString("appId");
                    if (appIdList.contains(appId1) && appId1.equals(app.getAppId())) {
                        // Popup and dialog calls have to run on the UI thread. This step clears
                        // the whole stored consent list for this key, not just the current user's
                        // entry, then closes the popup and tells the user the app was removed.
                        context.runOnUiThread(() -> {
                            PreferenceUtils.putString2(authorizedKey, "");
                            PreferenceUtils.putBoolean2(statusKey, false);

                            popupWindow[0].dismiss();
                            RmbCometHelper.getInstance().removeListener(app.getAppResId());
                            DialogUtils.showAppRemoveDialog(context, app.getAppName(), context.getString(R.string.ok), null).setCanceledOnTouchOutside(false);
                        });
                    }
                }
            }
        });
    }

    /**
     * 将字符串末尾用"..."去代替
     *
     * @param textView  目标tv
     * @param maxLength 字符串最大长度
     * @param currStr   原字符串
     */
    private void setTruncatedText(TextView textView, int maxLength, String currStr) {
        // Null or empty input shows as an empty string. Text up to maxLength stays whole, and
        // longer text keeps its first maxLength characters plus "...". For example, maxLength 4
        // and "abcdefg" give "abcd...".
        if (TextUtils.isEmpty(currStr)) {
            currStr = "";
        }
        Logger.error("resetTextView", "text.length()" + currStr.length());
        if (currStr.length() <= maxLength) {
            textView.setText(currStr);
        } else {
            String substring = currStr.substring(0, maxLength) + "...";
            textView.setText(substring);
        }
    }

    /**
     * 展示授权弹窗
     */
    public void requestAuth(WorkStageApp app, WorkStageCallback<Boolean> callback) {
        // Both keys include the app id, so consent and dialog status are tracked separately for
        // each app.
        String statusKey = "work_app_dialog_status_key_" + app.getAppId();
        String authorizedKey = "work_app_authorized_key_" + app.getAppId();
        showAuthDialog(app, statusKey, authorizedKey, callback);
    }

    public void requestEbondAuth(WorkStageApp app, WorkStageCallback<Boolean> callback) {
        // These fixed keys are not tied to an app id, so consent stored through this method is
        // shared by every app that uses it.
        String statusKey = "work_app_dialog_status_key";
        String authorizedKey = "work_app_ebond_key";
        showAuthDialog(app, statusKey, authorizedKey, callback);
    }
}
