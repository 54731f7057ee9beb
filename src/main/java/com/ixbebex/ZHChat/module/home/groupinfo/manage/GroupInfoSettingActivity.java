/*
 * Group management settings screen: it reads a Groupbean from the launching intent, checks the
 * local database to decide whether the current user is owner or admin, and enables the approval
 * switch, mute switch, owner transfer and dissolve action to match. Each toggle asks
 * GroupInfoPresenter to update the server, and only its success callback flips the switch, flips
 * the matching flag on groupBean, logs it and saves it with DataBaseUtil. The activity registers
 * with EventBus in initViews and unregisters in onDestroy. Matching RefreshGroup events replace
 * groupBean and rebuild the items. Dissolving calls quitGroup first, and onQuitGroupSuccess then
 * calls dissolveGroup.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.manage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.common.helper.ZHContentMenuPopHelper;
import com.ixbebex.ZHChat.common.pop.ZHBottomListPopWindow;
import com.ixbebex.ZHChat.commonview.SettingItem;
import com.ixbebex.ZHChat.commonview.SwitchView;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.model.GroupAnnounceResponse;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.NewGroupMemberResponse;
import com.ixbebex.ZHChat.model.QuiteGroupBean;
import com.ixbebex.ZHChat.model.RefreshGroup;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupInfoPresenter;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupInfoView;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群设置界面：群管理
 */
@SuppressLint("NonConstantResourceId")
public class GroupInfoSettingActivity extends BaseMVPActivity<GroupInfoView, GroupInfoPresenter> implements GroupInfoView {
    @BindView(R.id.group_setting_approval)
    SwitchView mSettingApproval;//需要审批
    @BindView(R.id.group_setting_ban)
    SwitchView mSettingBan;//群聊禁言
    @BindView(R.id.group_setting_update_leader)
    SettingItem mGroupUpdateLeader;//更新群主
    @BindView(R.id.group_setting_manager)
    SettingItem mGroupManager;//群管理员
    @BindView(R.id.group_manage_cancel)
    TextView mGroupManageCancel;//注销群

    /**
     * Group being edited; null when the intent lacks the "group" extra, in which case
     * refreshSettingItems leaves every view at its layout defaults.
     */
    private Groupbean groupBean;
    //是否为群主
    private boolean isOwner;
    //是否为群管理员
    private boolean isAdmin;

    @Override
    protected int setContentView() {
        return R.layout.activity_group_info_setting_layout;
    }

    @Override
    protected void initViews() {
        // This registration is paired with the unregister in onDestroy; without it updateGroupInfo
        // never receives RefreshGroup events.
        EventBus.getDefault().register(this);
        setImmersiveStatusBar(true, getTitleBarView());
        setTitle(getStrings(R.string.group_manage));
        Intent intent = getIntent();
        if (null != intent) {
            // The key and Serializable type match what start() puts into the intent.
            groupBean = (Groupbean) intent.getSerializableExtra("group");
        }
        refreshSettingItems();
    }

    /**
     * 刷新item设置
     */
    private void refreshSettingItems() {
        if (groupBean == null) {
            return;
        }
        // Ownership is decided by comparing the current user's identifier with the subID of the
        // record getGroupMember returns for this group.
        RelationshipBean relationshipBean = DataBaseUtil.getGroupMember(this, groupBean.getMultiChatID());
        if (null != relationshipBean) {
            String currentUser = MyApplication.getInstance().getIdentifier2();
            isOwner = TextUtils.equals(currentUser, relationshipBean.getSubID());
            if (!isOwner) {
                // The admin lookup only runs for non-owners, so an owner never has isAdmin set
                // here.
                RelationshipBean adminRelationship = DataBaseUtil.getGroupRelationship(this, groupBean.getMultiChatID());
                isAdmin = adminRelationship != null && Objects.equals(currentUser, adminRelationship.getSubID());
            }
        }
        //需要审批
        mSettingApproval.setAutoCheck(false);
        // The checked state comes from groupBean and changes afterwards only in the success
        // callback below.
        mSettingApproval.setChecked(groupBean.isInvitationAudit());
        // Owners and admins get the green and white colours; everyone else sees grey (#E5E5E5) in
        // both states, so the switch looks inert.
        mSettingApproval.setEnabled(isOwner || isAdmin);
        if (isOwner || isAdmin) {
            mSettingApproval.setOpenBgColor(Color.parseColor("#3ADB55"));
            mSettingApproval.setOffBgColor(Color.parseColor("#FFFFFF"));
        } else {
            mSettingApproval.setOpenBgColor(Color.parseColor("#E5E5E5"));
            mSettingApproval.setOffBgColor(Color.parseColor("#E5E5E5"));
        }
        mSettingApproval.setOnClickListener(v -> {
            // The current state picks the prompt: a checked switch (approval on) shows
            // group_no_verification, an unchecked one shows group_owner_approved.
            String tipContent = mSettingApproval.isChecked() ? getString(R.string.group_no_verification) : getString(R.string.group_owner_approved);
            DialogUtils.showSingleButtonDialog(GroupInfoSettingActivity.this, tipContent, getString(R.string.dialog_confirm), view -> {
                showLoading();
                presenter.updateInvitationAudit(groupBean, success -> {
                    hideLoading();
                    // On failure the switch and groupBean keep their old values, so the UI never
                    // shows a state the server rejected.
                    if (!success) {
                        return;
                    }
                    // Switch, bean and database are all flipped together so that they stay
                    // consistent after a successful update.
                    mSettingApproval.setChecked(!mSettingApproval.isChecked());
                    groupBean.setInvitationAudit(!groupBean.isInvitationAudit());
                    AppLogger.info(GroupInfoSettingActivity.class.getSimpleName(), groupBean.toString());
                    DataBaseUtil.saveGroup(GroupInfoSettingActivity.this, groupBean);
                });
            });
        });
        //禁言
        mSettingBan.setAutoCheck(false);
        // Muting is owner-only; admins see it disabled and grey.
        mSettingBan.setEnabled(isOwner);
        if (isOwner) {
            mSettingBan.setOpenBgColor(Color.parseColor("#3ADB55"));
            mSettingBan.setOffBgColor(Color.parseColor("#FFFFFF"));
        } else {
            mSettingBan.setOpenBgColor(Color.parseColor("#E5E5E5"));
            mSettingBan.setOffBgColor(Color.parseColor("#E5E5E5"));
        }
        mSettingBan.setChecked(groupBean.isWordsProhibited());
        mSettingBan.setOnClickListener(v -> {
            // Turning mute on needs a confirmation dialog, while turning it off runs at once.
            if (!mSettingBan.isChecked()) {
                DialogUtils.showCustomConfirmDialog(GroupInfoSettingActivity.this, null, "是否确认禁言", view -> {
                    showLoading();
                    presenter.updateWordsProhibited(groupBean, success -> {
                        hideLoading();
                        if (!success) {
                            return;
                        }
                        CustomToast.showAppToast("禁言成功");
                        // The switch is set explicitly to true, while the bean flag is toggled;
                        // starting unmuted, both end up muted.
                        mSettingBan.setChecked(true);
                        groupBean.setWordsProhibited(!groupBean.isWordsProhibited());
                        AppLogger.info(GroupInfoSettingActivity.class.getSimpleName(), groupBean.toString());
                        DataBaseUtil.saveGroup(GroupInfoSettingActivity.this, groupBean);
                    });
                });
            } else {
                showLoading();
                presenter.updateWordsProhibited(groupBean, success -> {
                    hideLoading();
                    if (!success) {
                        return;
                    }
                    CustomToast.showAppToast("解除禁言成功");
                    mSettingBan.setChecked(false);
                    groupBean.setWordsProhibited(!groupBean.isWordsProhibited());
                    AppLogger.info(GroupInfoSettingActivity.class.getSimpleName(), groupBean.toString());
                    DataBaseUtil.saveGroup(GroupInfoSettingActivity.this, groupBean);
                });
            }
        });
        //转让群主
        mGroupUpdateLeader.setAccessoryType(isOwner ? 1 : 0);
        // Only the owner gets an enabled transfer item, with accessory type 1 instead of 0.
        mGroupUpdateLeader.setEnabled(isOwner);
        mGroupUpdateLeader.setOnClickListener(v -> TransferGroupOwnerUI.Launcher.launch(this, groupBean));
        //群管理员
        mGroupManager.setOnClickListener(v -> SeeGroupManagerUI.Launcher.launch(this, groupBean));
        //解散、退出群聊
        mGroupManageCancel.setEnabled(isOwner);
        // The owner sees red text and an enabled action; others see grey and cannot tap it, and
        // the label is always group_chat_dissolve.
        mGroupManageCancel.setTextColor(isOwner ? getResources().getColor(R.color.color_F45B5B) : getResources().getColor(R.color.color_E0E0E0));
        mGroupManageCancel.setText(getString(R.string.group_chat_dissolve));
        mGroupManageCancel.setOnClickListener(v -> showDissolveMenu());
    }

    /**
     * Puts the group under the "group" key that initViews reads back.
     */
    public static void start(Context context, Groupbean groupbean) {
        Intent intent = new Intent(context, GroupInfoSettingActivity.class);
        intent.putExtra("group", groupbean);
        context.startActivity(intent);
    }

    private void showDissolveMenu() {
        ZHContentMenuPopHelper helper = new ZHContentMenuPopHelper(getActivity(), ZHContentMenuPopHelper.ListType.BOTTOM_LIST);
        helper.setAnchorView(mGroupManageCancel);
        helper.registerListenerForView(mGroupManageCancel, (contentMenu, view, menuInfo) -> {
            // The menu holds a single "apply" entry under a header that depends on isOwner.
            contentMenu.setHeaderTitle(isOwner ? "是否确认解散该群？" : "是否确定退出该群？");
            contentMenu.add(R.string.apply);
        }, (item, position) -> {
            // isOwner is read again when the entry is chosen, so a RefreshGroup update made after
            // the menu opened is honoured.
            if (!isOwner) {
                CustomToast.showAppToast("解散失败，您已不是群主");
                return;
            }
            // Only the quit request is sent here; the dissolve follows in onQuitGroupSuccess once
            // err_code is 0.
            presenter.quitGroup(groupBean.getMultiChatID());
        });
        helper.setOnBuildActionMenuTextListener((textView, item) -> textView.setTextColor(textView.getResources().getColor(R.color.color_F45B5B)));
        ((ZHBottomListPopWindow) helper.getListPop()).setShowCancel(true);

        helper.show();
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(getActivity());
    }

    @Override
    public GroupInfoPresenter createPresenter() {
        return new GroupInfoPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivery on the main thread lets refreshSettingItems touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGroupInfo(RefreshGroup refreshGroup) {
        Groupbean newGroup = refreshGroup.getGroupbean();
        if (newGroup == null) {
            return;
        }
        int type = refreshGroup.getType();
        if (groupBean != null) {
            if (TextUtils.equals(groupBean.getMultiChatID(), newGroup.getMultiChatID())) {
                // Only types 36 and 41 for this same group trigger a rebuild; other events and
                // other groups are ignored.
                if (type != 36 && type != 41) {
                    return;
                }
                groupBean = newGroup;
                // Rebuilding reapplies roles, colours and listeners from the new bean.
                refreshSettingItems();
            }
        }
    }

    @Override
    public void onQuitGroupSuccess(QuiteGroupBean quiteGroupBean) {
        if (groupBean == null) {
            return;
        }
        // A non-zero err_code leaves the group untouched and shows nothing.
        if (quiteGroupBean.getErr_code() == 0) {
            presenter.dissolveGroup(getActivity(), groupBean);
        }
    }

    @Override
    public void showGroupMembers(NewGroupMemberResponse newGroupMemberResponse) {

    }

    @Override
    public void showErrorMessage(String errMsg) {
        CustomToast.showAppToast(errMsg);
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    public void showGroupAnnounce(GroupAnnounceResponse announceResponse) {
    }
}
