/*
 * Shows help text on how to turn on system notifications, with a link that opens the notification
 * settings for the hosting activity. It turns off both the title header and the notify header
 * provided by the base fragment.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify;

import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.utils.NotificationUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

public class NotifyDarkSettingFragment extends NotifyDarkBaseFragment {
    private TextView step_2;
    private TextView go_open_2;

    @Override
    protected void initContentViews() {
        step_2 = (TextView) viewContent.findViewById(R.id.step_2);
        go_open_2 = (TextView) viewContent.findViewById(R.id.go_open_2);
        // The second step's text is rendered as HTML so that its markup and line breaks show.
        step_2.setText(getHtmlText(R.string.use_help_info6_2));
        go_open_2.setOnClickListener(l-> NotificationUtils.openNotificationSettings(getActivity()));
        SkinUtils.skinBaseActivity(this);
    }

    // Renders the string resource as HTML, keeping its line breaks
    private Spanned getHtmlText(int id) {
        // Newlines are changed to <br /> because Html.fromHtml treats a plain newline as
        // whitespace and would merge the lines.
        String info = getContext().getString(id).replaceAll("\n", "<br />");

        return Html.fromHtml(info);
    }

    @Override
    protected boolean shouldShowTitleHeader() {
        return false;
    }

    @Override
    protected boolean shouldShowNotifyHeader() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.notify_how_to_open);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_notify_setting;
    }
}
