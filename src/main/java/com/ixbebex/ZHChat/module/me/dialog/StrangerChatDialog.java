/*
 * Lets the user choose whether strangers can message them: strangerMode 1 accepts everyone, and 0
 * requires verification. The constructor loads the current mode from the user's profile. Each row
 * tap ticks its box, calls submitStrangerSetting and closes the dialog, and the "always allow" row
 * first asks for confirmation through StrangerAcceptListener. strangerMode changes only when the
 * server accepts the request, while the ticks change at tap time and stay as tapped.
 */
package com.ixbebex.ZHChat.module.me.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.module.user.UserApi;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.DialogUtils;

import java.util.HashMap;

public class StrangerChatDialog extends Dialog {
    private int strangerMode;
    /**
     * Package-private so that StrangerAcceptListener can tick and clear these boxes.
     */
    final CheckBox alwaysAllowBox;
    final CheckBox needVerifyBox;

    public StrangerChatDialog(Context context) {
        super(context, R.style.dialog_fullscreen);
        setContentView(R.layout.dialog_stranger_chat_accept_layout);
        final View tmpLayout = findViewById(R.id.always_allow_parent);
        alwaysAllowBox = findViewById(R.id.always_allow);
        View vertifyLayout = findViewById(R.id.need_verify_parent);
        needVerifyBox = findViewById(R.id.need_verify);

        // The boxes ignore direct taps, so the rows handle every change.
        alwaysAllowBox.setClickable(false);
        // Tapping "always allow" only opens a confirm/cancel prompt, which warns that refusing
        // strangers blocks their group invites. Confirm runs StrangerAcceptListener, and cancel
        // closes this dialog.
        tmpLayout.setOnClickListener(v -> DialogUtils.showCustomTwoButtonDialog(getContext(),
                "",
                "确认",
                "取消",
                "不接受陌生人聊天则无法收到陌生人发来的群聊邀请",
                new StrangerAcceptListener(this),
                button -> dismiss()));
        needVerifyBox.setClickable(false);
        vertifyLayout.setOnClickListener(v -> {
            // A verify row that is already ticked is ignored. Otherwise mode 0 is sent and the
            // dialog closes without waiting for the answer.
            if (!needVerifyBox.isChecked()) {
                needVerifyBox.toggle();
                alwaysAllowBox.setChecked(false);
                submitStrangerSetting(0);
                dismiss();
            }
        });
        loadStrangerSetting();
    }

    final void submitStrangerSetting(final int setting) {
        // Skips the request when the mode is unchanged. Until loadStrangerSetting receives its
        // answer, strangerMode holds its default value of 0.
        if (strangerMode == setting) {
            return;
        }
        ApiSubscriber subscriber = new ApiSubscriber<BaseResponse3>() {
            @Override
            public void onError(String message) {
                // A failure only shows a toast, and strangerMode keeps its old value.
                CustomToast.showAppToast(message);
            }

            @Override
            public void onSuccess(BaseResponse3 baseResponse) {
                if(baseResponse.isSucceed()) {
                    strangerMode = setting;
                } else if(baseResponse != null) {
                    CustomToast.showAppToast(baseResponse.msg());
                }
            }
        };
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("token", MyApplication.getInstance().getToken());
        parameters.put("userlogin", MyApplication.getInstance().getLoginName());
        parameters.put("userFrom", Constant.USER_FROM);
        // strangersetting carries the chosen mode, 0 or 1.
        parameters.put("strangersetting", setting);
        ApiClient.getInstance().updateStrangerSetting(parameters, subscriber);
    }

    private void loadStrangerSetting() {
        // Looks up the signed-in user by getIdentifier2() and ticks the matching box inside the
        // callback.
        UserApi.Companion.searchUser(getContext(), MyApplication.getInstance().getIdentifier2(),
                userInfoBean -> {
                    String refstranmsgflag = userInfoBean.getRefstranmsgflag();
                    // An empty flag counts as "0", meaning verification. A non-numeric flag makes
                    // parseInt throw NumberFormatException.
                    if (StringUtils.isEmptyText(refstranmsgflag)) {
                        refstranmsgflag = "0";
                    }
                    strangerMode = Integer.parseInt(refstranmsgflag);
                    // Flag 0 ticks verify, and any other number ticks always-allow; for example,
                    // "1" ticks alwaysAllowBox.
                    if (strangerMode == 0) {
                        needVerifyBox.toggle();
                    } else {
                        alwaysAllowBox.toggle();
                    }
                });
    }
}
