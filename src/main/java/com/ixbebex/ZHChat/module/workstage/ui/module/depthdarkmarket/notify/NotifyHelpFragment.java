/*
 * Shows help text on turning on notifications and a tap target that opens the system notification
 * settings through NotificationUtils. The help text comes from a string resource, with its
 * newlines kept as HTML line breaks, and the base class's title and notify headers are switched
 * off.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify;

import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.utils.NotificationUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

public class NotifyHelpFragment extends NotifyDarkBaseFragment {
    private TextView stepTextView;
    private TextView goOpenTextView;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_notify_setting;
    }

    @Override
    protected void initContentViews() {
        stepTextView = (TextView) viewContent.findViewById(R.id.step_2);
        goOpenTextView = (TextView) viewContent.findViewById(R.id.go_open_2);

        stepTextView.setText(fromHtmlResource(R.string.use_help_info6_2));
        goOpenTextView.setOnClickListener(v -> NotificationUtils.openNotificationSettings(getActivity()));
        SkinUtils.skinBaseActivity(this);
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

    /***
     * @param Id 字符串资源id
     * @return 带换行的html
     */
    private Spanned fromHtmlResource(int Id) {
        String content = getContext().getString(Id);
        // Html.fromHtml ignores plain newlines, so each newline is swapped for a br tag to keep
        // the resource's line breaks; for example "a\nb" becomes "a<br />b" and renders on two
        // lines.
        String htmlContext = content.replaceAll("\n", "<br />");
        return Html.fromHtml(htmlContext);
    }
}
