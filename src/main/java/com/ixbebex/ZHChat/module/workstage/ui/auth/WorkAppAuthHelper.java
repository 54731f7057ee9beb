/*
 * Asks the user to let a work-stage app read their profile details and remembers consent per app
 * in preferences. requestAuthorization derives a preference key from the app id and passes it to
 * showAuthorizeDialog. That method reports true at once when the current user's identifier is
 * already in the stored comma-separated list. Otherwise it shows a bottom popup with the user's
 * avatar, nickname, and truncated organisation and account names. In the popup, a tip link swaps
 * to an explanation panel, agree records the identifier and reports true, and cancel only closes
 * the popup.
 */
package com.ixbebex.ZHChat.module.workstage.ui.auth;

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
import com.ixbebex.ZHChat.utils.BottomPopupManager;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;
import com.ixbebex.ZHChat.workstage.callback.WorkStageCallback;

public class WorkAppAuthHelper {

    /**
     * Shows text cut to length characters plus "..." when it is longer; null or empty text shows
     * nothing. For example, length 6 and a nine-character name shows its first six characters
     * followed by "...".
     */
    private void setTruncatedText(TextView txt, int length, String text) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        Logger.error("resetTextView", "text.length()" + text.length());
        if (text.length() <= length) {
            txt.setText(text);
            return;
        }
        text = text.substring(0, length) + "...";
        txt.setText(text);

    }

    public void requestAuthorization(final Activity context, final WorkStageApp mData, final WorkStageCallback<Boolean> result) {
        // One preference entry per app id; its value lists the identifiers of users who agreed.
        final String key = "work_app_userinfo_authorized_key_" + mData.getAppId();
        showAuthorizeDialog(context, mData, key, result);
    }

    public void showAuthorizeDialog(final Activity context, final WorkStageApp mData, final String key, final WorkStageCallback<Boolean> result) {
        String appAuthorized = PreferenceUtils.getString2(key, "");

        // Each stored identifier ends with a comma, so adding a leading comma lets ",id," match
        // whole entries only. Stored "a1,b2," checked for b2 searches ",a1,b2," for ",b2," and
        // matches, while checking for 2 does not.
        boolean hasAuthorized = !TextUtils.isEmpty(appAuthorized) && ("," + appAuthorized).contains("," + MyApplication.getInstance().getIdentifier2() + ",");
        if (hasAuthorized) {
            if (result != null) {
                result.onResult(mData, true);
            }
        } else {
            UserInfo mUserInfo = MyApplication.getInstance().getUserInfo();
            final View view = LayoutInflater.from(context).inflate(R.layout.work_pop_ebond_auth_layout, null);
            final View workPopEbondAuthParent = view.findViewById(R.id.work_pop_ebond_auth_parent);
            final View workPopEbondAuthTipParent = view.findViewById(R.id.work_pop_ebond_auth_tip_parent);
            ImageView authAvatar = view.findViewById(R.id.work_app_auth_avatar);
            ImageLoadHelper.loadThumbImage(context, mUserInfo.getAvatar(), authAvatar);
            ImageView icon = view.findViewById(R.id.work_app_icon);
            icon.setImageResource(mData.getAppResId());
            TextView name = view.findViewById(R.id.work_app_name);
            name.setText(mData.getAppName());
            TextView authName = view.findViewById(R.id.work_app_auth_name);
            authName.setText(mUserInfo.getNickName());
            TextFormatUtils2.maskPhone(mUserInfo.getPhone());
            TextFormatUtils2.maskEmail(mUserInfo.getEmail());
            TextView orgName = view.findViewById(R.id.work_app_auth_org);
            setTruncatedText(orgName, 6, mUserInfo.getOrganizationBean().getName());
            TextView accountName = view.findViewById(R.id.work_app_auth_account);
            setTruncatedText(accountName, 4, mUserInfo.getNickName());
            TextView authTip = view.findViewById(R.id.work_app_auth_des);
            String add = "手机号码、座机、邮箱和地址等信息";
            authTip.setText(String.format("%s%s", "申请获取您的", add));

            // Single-element array so the click and dismiss lambdas below all reach the same
            // popup.
            BasePopupWindow[] window = new BasePopupWindow[]{BottomPopupManager.getInstance().showBottomPopup(view, context.getWindow().getDecorView())};

            window[0].setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

            // Any dismissal, whether after agree, cancel or outside the buttons, removes the
            // RmbCometHelper listener keyed by the app's resource id.
            window[0].setOnDismissListener(() -> {
                RmbCometHelper.getInstance().removeListener(mData.getAppResId());
            });
            // Hides the main panel and shows the explanation panel; its back button swaps them
            // back without closing the popup.
            view.findViewById(R.id.work_app_auth_tip).setOnClickListener(v -> {
                workPopEbondAuthParent.setVisibility(View.GONE);
                workPopEbondAuthTipParent.setVisibility(View.VISIBLE);
                TextView appAuthName = workPopEbondAuthTipParent.findViewById(R.id.app_auth_name);
                appAuthName.setText(String.format("%s授权", mData.getAppName()));
                TextView tip = workPopEbondAuthTipParent.findViewById(R.id.work_pop_ebond_tip);
                tip.setText(String.format("%s%s", "授权后，第三方应用程序开发者将获得您的\n", add));
                View backBtn = workPopEbondAuthTipParent.findViewById(R.id.back_btn);
                backBtn.setOnClickListener(v1 -> {
                    workPopEbondAuthParent.setVisibility(View.VISIBLE);
                    workPopEbondAuthTipParent.setVisibility(View.GONE);
                });
            });
            view.findViewById(R.id.agree_btn).setOnClickListener(v -> {
                // Appends the identifier and a trailing comma to the value read when the dialog
                // opened, keeping the format the check above depends on: "a1," becomes "a1,b2,".
                String key1 =
                        appAuthorized + MyApplication.getInstance().
                                getIdentifier2() + ",";
                PreferenceUtils.putString2(
                        key, key1);
                window[0].dismiss();
                if (result != null) {
                    result.onResult(mData, true);
                }
            });
            // Cancel only dismisses and result is not called, so the caller gets no answer on
            // refusal.
            view.findViewById(R.id.cancel_btn).setOnClickListener(
                    v -> window[0].dismiss()
            );
            // Opens the user authorisation agreement in AgreeActivity with type 3.
            view.findViewById(R.id.user_agreement_auth_tv).setOnClickListener(v -> {
                AgreeActivity.startWithTitleAndType(
                        context,
                        "iDeal用户授权协议",
                        3);
            });
        }
    }
}
