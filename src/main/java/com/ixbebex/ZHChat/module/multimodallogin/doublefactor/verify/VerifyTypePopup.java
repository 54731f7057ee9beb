/*
 * Small dropdown for picking SMS or email verification. The constructor highlights the tab for the
 * given type. Tapping either tab re-highlights it, reports the choice to the callback as a boolean
 * (true for SMS, false for email) and dismisses the popup.
 */
package com.ixbebex.ZHChat.module.multimodallogin.doublefactor.verify;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;

public class VerifyTypePopup extends BasePopupWindow {

    private final TextView smsTab;
    private final TextView emailTab;

    /**
     * @param type 1: 短信验证
     */
    public VerifyTypePopup(Context context, int type, CommonListener<Boolean> callback) {
        this(context, type, true, callback);
    }

    /**
     * @param type 1: 短信验证
     */
    public VerifyTypePopup(Context context, int type, boolean showEmailText, CommonListener<Boolean> callback) {
        super(context);
        setShowMask(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setTouchable(true);
        View contentView =
                LayoutInflater.from(context).inflate(R.layout.login_double_factor_verify_type_pop_layout, null);
        setContentView(contentView);

        smsTab = contentView.findViewById(R.id.tv_message);
        emailTab = contentView.findViewById(R.id.tv_email);
        // When showEmailText is false, both tab labels are replaced with fixed texts.
        if (!showEmailText) {
            smsTab.setText("短信验证");
            emailTab.setText("邮箱验证");

        }

        // Only type 1 highlights SMS; any other value highlights email. This runs before the
        // listeners are attached, so the first view matches the caller's current choice.
        updateTabs(type == 1);

        smsTab.setOnClickListener(v -> {
            updateTabs(true);
            // The callback may be null; the tab is still highlighted and the popup still
            // dismissed.
            if (callback != null) {
                callback.onBack(true);
            }
            dismiss();
        });

        emailTab.setOnClickListener(v -> {
            updateTabs(false);
            if (callback != null) {

                callback.onBack(false);
            }
            dismiss();
        });
    }

    /**
     * Keeps exactly one tab highlighted. The selected tab gets a blue background, white text and a
     * white icon; the other gets a transparent background, gray text and a gray icon. Both
     * branches load drawables through smsTab's context.
     */
    private void updateTabs(boolean isSmsSelected) {
        if (isSmsSelected) {
            // Message Verification
            smsTab.setBackgroundColor(0xFF3697DD); // #3697dd
            smsTab.setTextColor(0xFFFFFFFF);
            smsTab.setCompoundDrawablesWithIntrinsicBounds(
                    smsTab.getContext().getResources().getDrawable(R.mipmap.icon_double_factor_phone_white), null,
                    null, null);

            emailTab.setBackgroundColor(Color.TRANSPARENT);
            emailTab.setTextColor(0xFF58697C);
            emailTab.setCompoundDrawablesWithIntrinsicBounds(
                    smsTab.getContext().getResources().getDrawable(R.mipmap.icon_double_factor_mail_gray), null, null,
                    null);

        } else {
            // Email Verification
            emailTab.setBackgroundColor(0xFF3697DD); // #3697dd
            emailTab.setTextColor(0xFFFFFFFF);
            emailTab.setCompoundDrawablesWithIntrinsicBounds(
                    smsTab.getContext().getResources().getDrawable(R.mipmap.icon_double_factor_mail_white), null, null,
                    null);

            smsTab.setBackgroundColor(Color.TRANSPARENT);
            smsTab.setTextColor(0xFF58697C);
            smsTab.setCompoundDrawablesWithIntrinsicBounds(
                    smsTab.getContext().getResources().getDrawable(R.mipmap.icon_double_factor_phone_gray), null, null,
                    null);
        }
    }
}
