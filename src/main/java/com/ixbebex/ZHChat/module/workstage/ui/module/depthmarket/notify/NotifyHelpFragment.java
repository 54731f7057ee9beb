/*
 * Shows a help screen whose second step is read from a string resource and rendered as HTML, with
 * a button that opens the system notification settings for the current activity. The head bar and
 * the notify header of the base fragment are both turned off.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify;

import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.utils.NotificationUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

/**
 * 开启服务
 */
public class NotifyHelpFragment extends NotifyBaseFragment {

    private TextView stepTwoText;
    private TextView goOpenButton;

    @Override
    protected void setupChildViews() {
        stepTwoText = viewContent.findViewById(R.id.step_2);
        goOpenButton = viewContent.findViewById(R.id.go_open_2);

        stepTwoText.setText(getHelpText(R.string.use_help_info6_2));

        goOpenButton.setOnClickListener(view -> {
            NotificationUtils.openNotificationSettings(getActivity());
        });

        SkinUtils.skinBaseActivity(this);
    }

    @Override
    protected boolean showHeadBar() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.notify_how_to_open);
    }

    @Override
    protected boolean showNotifyHeader() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_notify_setting;
    }

    private Spanned getHelpText(int resId) {
        String text = getContext().getString(resId);
        // Newlines are swapped for <br /> before HTML parsing, because Html.fromHtml treats a raw
        // newline as plain whitespace and the step text would collapse onto one line.
        return Html.fromHtml(text.replaceAll("\n", "<br />"));
    }

}
