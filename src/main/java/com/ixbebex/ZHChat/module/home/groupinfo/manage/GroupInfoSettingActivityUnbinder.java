/*
 * Binds the five views of GroupInfoSettingActivity by resource ID in the constructor and nulls
 * them in unbind. The lookups are ButterKnife required ones, so a missing ID or a view of the
 * wrong type fails at bind time rather than later in refreshSettingItems. The fields must be bound
 * before initViews runs, since that method dereferences each of them.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.manage;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.SettingItem;
import com.ixbebex.ZHChat.commonview.SwitchView;

public class GroupInfoSettingActivityUnbinder<T extends GroupInfoSettingActivity> implements Unbinder {
    protected T target;

    public GroupInfoSettingActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Both switches are bound as SwitchView, so the layout must declare that type for these
        // IDs.
        target.mSettingApproval = finder.findRequiredViewAsType(source, R.id.group_setting_approval, "field 'mSettingApproval'", SwitchView.class);
        target.mSettingBan = finder.findRequiredViewAsType(source, R.id.group_setting_ban, "field 'mSettingBan'", SwitchView.class);
        target.mGroupUpdateLeader = finder.findRequiredViewAsType(source, R.id.group_setting_update_leader, "field 'mGroupUpdateLeader'", SettingItem.class);
        target.mGroupManager = finder.findRequiredViewAsType(source, R.id.group_setting_manager, "field 'mGroupManager'", SettingItem.class);
        target.mGroupManageCancel = finder.findRequiredViewAsType(source, R.id.group_manage_cancel, "field 'mGroupManageCancel'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because the target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSettingApproval = null;
        target.mSettingBan = null;
        target.mGroupUpdateLeader = null;
        target.mGroupManager = null;
        target.mGroupManageCancel = null;

        // Releasing the activity reference lets the activity be collected after it is destroyed.
        this.target = null;
    }
}
