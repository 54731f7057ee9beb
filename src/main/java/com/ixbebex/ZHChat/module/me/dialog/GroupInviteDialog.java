/*
 * Shows a full-screen picker for who may invite the user into group chats: mode 0 lets anyone
 * invite, and mode 1 requires verification. The constructor wires both rows, then sets inviteMode
 * and the ticks from the cached setting. A row tap calls submitInviteSetting, which posts the new
 * mode and, on success, stores it in inviteMode and the cache. When a request fails or is
 * rejected, showCurrentMode redraws the ticks from inviteMode, so inviteMode always holds the last
 * mode the server accepted.
 */
package com.ixbebex.ZHChat.module.me.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.utils.database.CacheHelper;
import com.ixbebex.ZHChat.utils.DialogUtils;

import java.util.HashMap;

public class GroupInviteDialog extends Dialog {
    /**
     * The last confirmed mode, 0 or 1. After a failed request the boxes are redrawn from it.
     */
    private int inviteMode;
    private final CheckBox alwaysAllowBox;
    private final CheckBox needVerifyBox;

    public GroupInviteDialog(Context context) {
        super(context, R.style.dialog_fullscreen);
        setContentView(R.layout.dialog_group_invert_verify_layout);
        View tmpLayout = findViewById(R.id.always_allow_parent);
        alwaysAllowBox = findViewById(R.id.always_allow);
        View vertifyLayout = findViewById(R.id.need_verify_parent);
        needVerifyBox = findViewById(R.id.need_verify);
        // The boxes ignore direct taps, so every change goes through the row listeners below.
        alwaysAllowBox.setClickable(false);
        tmpLayout.setOnClickListener(v -> {
            if (inviteMode == 0) {
                return;
            }
            if (!alwaysAllowBox.isChecked()) {
                // The box is not ticked here. onSuccess ticks it once the server accepts mode 0.
                submitInviteSetting(0);
            }
        });
        needVerifyBox.setClickable(false);
        vertifyLayout.setOnClickListener(v -> {
            if (inviteMode == 1) {
                return;
            }
            if (!needVerifyBox.isChecked()) {
                // Unlike the other row, verify is ticked before the request is sent. If the
                // request fails, showCurrentMode puts the ticks back.
                needVerifyBox.toggle();
                alwaysAllowBox.setChecked(false);
                submitInviteSetting(1);
                // The notice's confirm button runs InviteDismissListener, which dismisses this
                // GroupInviteDialog.
                DialogUtils.showSingleContentDialog(context, "若您选择开启验证，请确认接受陌生人聊天，否则将无法收到陌生人发来的群聊邀请", "确认",
                        new InviteDismissListener(this));
            }
        });
        // Any cached value other than "0", including null, starts the dialog in mode 1.
        String inviteSettings = CacheHelper.getUserGroupInviteState(context);
        if (TextUtils.equals(inviteSettings, "0")) {
            inviteMode = 0;
            alwaysAllowBox.toggle();
        } else {
            inviteMode = 1;
            needVerifyBox.toggle();
        }
    }

    private void submitInviteSetting(final int setting) {
        // Requests are sent only while the dialog is on screen. A tap that arrives after it has
        // closed does nothing.
        if (!isShowing()) {
            return;
        }
        if (inviteMode == setting) {
            return;
        }
        ApiSubscriber subscriber = new ApiSubscriber<BaseResponse3>() {

            @Override
            public void onError(String message) {
                CustomToast.showAppToast(message);
                showCurrentMode();
            }

            @Override
            public void onSuccess(BaseResponse3 baseResponse) {
                // Only code 0 counts as success. A null response restores the ticks without
                // showing a toast.
                if(baseResponse != null && baseResponse.getCode()==0) {
                    // Taps for mode 0 left the boxes untouched, so the ticks change here. Ticks
                    // for mode 1 were already set before the request.
                    if (setting == 0) {
                        alwaysAllowBox.toggle();
                        needVerifyBox.setChecked(false);
                    }
                    inviteMode = setting;
                    // Stored as "0" or "1", together with getIdentifier2().
                    CacheHelper.setUserGroupInviteState(getContext(), MyApplication.getInstance().getIdentifier2(), String.format("%d", inviteMode));
                } else {
                    if (baseResponse != null) {
                        CustomToast.showAppToast(baseResponse.getMessage());
                    }
                    showCurrentMode();
                }
            }
        };
        // The request body holds the account and session fields plus inviteSet, which is the
        // chosen mode.
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("account", MyApplication.getInstance().getIdentifier2());
        parameters.put("token", MyApplication.getInstance().getToken());
        parameters.put("userlogin", MyApplication.getInstance().getLoginName());
        parameters.put("userFrom", Constant.USER_FROM);
        parameters.put("deviceNo", "android");
        parameters.put("inviteSet", setting);
        ApiClient.getInstance().updateInviteSetting(parameters,subscriber);
    }

    private void showCurrentMode() {
        // Exactly one box ends up ticked, matching inviteMode.
        alwaysAllowBox.setChecked(inviteMode == 0);
        needVerifyBox.setChecked(inviteMode == 1);
    }
}
