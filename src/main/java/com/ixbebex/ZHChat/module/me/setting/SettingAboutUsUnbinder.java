/*
 * Binds and releases the six view fields of the about screen. The constructor looks up each view
 * by id in the given source and assigns it to the activity. unbind later nulls those fields and
 * drops the activity reference, and it may run only once.
 */
package com.ixbebex.ZHChat.module.me.setting;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.SettingItem;

public class SettingAboutUsUnbinder<T extends SettingAboutUSActivity> implements Unbinder {

    /**
     * Holds the bound activity until unbind and is null afterwards, which is how a second unbind
     * is detected.
     */
    protected T target;


    public SettingAboutUsUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // These are required lookups: if an id is missing or its view is of another type, binding
        // fails with a message naming the field text given here.
        target.mLauncherIv = finder.findRequiredViewAsType(source, R.id.about_launcher_iv, "field 'mLauncherIv'", ImageView.class);
        target.mNameTv = finder.findRequiredViewAsType(source, R.id.about_name_tv, "field 'mNameTv'", TextView.class);
        target.mVersionTv = finder.findRequiredViewAsType(source, R.id.about_version_tv, "field 'mVersionTv'", TextView.class);
        target.mUserLicense = finder.findRequiredViewAsType(source, R.id.about_user_license, "field 'mUserLicense'", SettingItem.class);
        target.mPrivacy = finder.findRequiredViewAsType(source, R.id.about_privacy, "field 'mPrivacy'", SettingItem.class);
        target.mAboutIcpCode = finder.findRequiredViewAsType(source, R.id.about_icp_code, "field 'mAboutIcpCode'", TextView.class);
    }


    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws rather than passing silently, since the first call set target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLauncherIv = null;
        target.mNameTv = null;
        target.mVersionTv = null;
        target.mUserLicense = null;
        target.mPrivacy = null;
        target.mAboutIcpCode = null;

        this.target = null;
    }
}
