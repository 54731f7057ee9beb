/*
 * Shows help for turning on notifications: a step text loaded from an HTML string resource, and a
 * button that opens the system notification settings. The shared head bar and notify header are
 * hidden on this screen.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify;

import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.utils.NotificationUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

public class NotifySettingFragment extends NotifyBaseFragment {

    private TextView stepTextView;
    private TextView goOpenButton;


    /**
     * Replaces each newline with a br tag before parsing, because HTML parsing would otherwise
     * fold the line breaks into spaces.
     */
    private Spanned getHtmlText(int resId) {
        return Html.fromHtml(getContext().getString(resId).replaceAll("\n", "<br />"));
    }

    @Override
    protected void setupChildViews() {
        stepTextView = viewContent.findViewById(R.id.step_2);
        goOpenButton = viewContent.findViewById(R.id.go_open_2);
        stepTextView.setText(getHtmlText(R.string.use_help_info6_2));
        goOpenButton.setOnClickListener(v ->
                NotificationUtils.openNotificationSettings(getActivity()));
        SkinUtils.skinBaseActivity(this);
    }



    @Override
    protected String getTitleText() {
        return getString(R.string.notify_how_to_open);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_notify_setting;
    }

    /**
     * Both bars are turned off, so only the help content is shown.
     */
    @Override
    protected boolean showHeadBar() {
        return false;
    }

    @Override
    protected boolean showNotifyHeader() {
        return false;
    }
}
