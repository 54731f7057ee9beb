/*
 * Shows an about screen with a transparent title bar, the framed app icon, the app name and
 * version, and rows that open the user license and privacy pages. A footer text opens the
 * registration page in a web view on tap and copies the registration number on long press. The six
 * view fields used here are filled by SettingAboutUsUnbinder.
 */
package com.ixbebex.ZHChat.module.me.setting;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.SettingItem;
import com.ixbebex.ZHChat.module.login.AgreeActivity;
import com.ixbebex.ZHChat.common.WebViewActivity;
import com.ixbebex.ZHChat.ronglian.DeviceUtils;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;

public class SettingAboutUSActivity extends BaseActivity{
    

    @BindView(R.id.about_launcher_iv)
    ImageView mLauncherIv;
    @BindView(R.id.about_name_tv)
    TextView mNameTv;
    @BindView(R.id.about_version_tv)
    TextView mVersionTv;
    @BindView(R.id.about_user_license)
    SettingItem mUserLicense;
    @BindView(R.id.about_privacy)
    SettingItem mPrivacy;
    @BindView(R.id.about_icp_code)
    TextView mAboutIcpCode;

    @Override
    protected void initViews() {
        setTitleBarLineVisibility(View.GONE);
        // An empty title keeps the bar but shows no text, and with the transparent background set
        // next, the header blends into the page.
        setTitleBar(new TitleBarConfigBuilder().setTitle("").builder());
        getTitleBarView().setBackgroundColor(Color.TRANSPARENT);
        mLauncherIv.setImageResource(R.mipmap.app_launcher);
        ViewDrawableHelper.setStrokedBackground(mLauncherIv, Color.TRANSPARENT, DensityUtil2.dp2px(6.0F), Color.WHITE, Color.WHITE);
        mNameTv.setText(getStrings(cn.bertsir.zbar.R.string.app_name));
        // Prefixes the version name with V, so a version name of 2.4.0 shows as V2.4.0.
        mVersionTv.setText(String.format("V%s", MiscUtils.getVersionNameSafe(this)));

        mUserLicense.setOnClickListener(v -> {
            // The int passed to AgreeActivity picks which agreement page opens: 1 here for the
            // license, 2 below for privacy.
            AgreeActivity.startWithType(this, 1);
        });
        mPrivacy.setOnClickListener(v -> {
            AgreeActivity.startWithType(this, 2);
        });

        // The pressed state tints the text with black at alpha 0x30 (48 of 255), so a tap on this
        // target shows visible feedback.
        ViewDrawableHelper.setPressBackgroundColor(mAboutIcpCode, Color.parseColor("#30000000"));
        mAboutIcpCode.setOnClickListener(v -> {
            WebViewActivity.newIntent(this, "https://beian.miit.gov.cn/");
        });
        // Returning true consumes the long press, so the click listener above does not also fire
        // and open the web page.
        mAboutIcpCode.setOnLongClickListener(v -> {
            DeviceUtils.copyToClipboard(this, "沪ICP备05040578号-15A");
            CustomToast.showAppToast("已复制");
            return true;
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_setting_about_us;
    }
}
