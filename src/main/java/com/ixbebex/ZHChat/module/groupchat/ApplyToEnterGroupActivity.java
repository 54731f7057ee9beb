/*
 * Screen where a user asks to join a group, opened through newIntent with the group id as an
 * intent extra. initViews reads that id and asks GroupEnterPresenter for the group detail.
 * showGroupDetail keeps the detail and goes straight to the chat when the local database already
 * lists the user as a member. Otherwise it fills in the name, member count and photo. Tapping the
 * apply button checks the organisations of dual-organisation groups, asks for confirmation and
 * sends the join request. The result comes back through onGroupInfoLoaded or joinGroupChat.
 */
package com.ixbebex.ZHChat.module.groupchat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.common.MsgBitmap;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.model.AllMemberGroupBeanResponse;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.BitmapLoader;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.cache.GroupCache;

import java.util.ArrayList;
import java.util.List;

public class ApplyToEnterGroupActivity extends BaseMVPActivity<GroupEnterView, GroupEnterPresenter> implements GroupEnterView {

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_names)
    TextView tvNames;
    @BindView(R.id.apply_to)
    TextView applyTo;
    @BindView(R.id.tv_person_count)
    TextView tvPersonCount;

    /**
     * Group id read from the intent; it is used for the detail load, the join request, the
     * membership check and the conversation key in joinGroupChat.
     */
    String groupId;

    public static void newIntent(Context context, String groupId) {
        Intent intent = new Intent(context, ApplyToEnterGroupActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    public void onGroupInfoLoaded(Groupbean groupbean) {
        if (groupbean != null) {
            // With invitation audit on, the user is only told that the owner must approve, and the
            // screen closes when the dialog is confirmed.
            if (groupbean.isInvitationAudit()) {
                DialogUtils.showSingleButtonDialog(getActivity(), getActivity().getString(R.string.approved_by_group_owner_hint), "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ApplyToEnterGroupActivity.this.finish();
                    }
                });
            } else {
                // The local group cache is refreshed before the chat opens. The conversation key
                // uses the group's MultiChatID, not the intent's group id.
                GroupCache.getInstance(getActivity()).refreshGroupData(getActivity(), groupbean);
                if (groupbean != null) {
                    String convId = AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), groupbean.getMultiChatID());
                    ChatMessageActivity.startChatById(getActivity(), convId, 1);
                    finish();
                }
            }
        }
    }

    @Override
    public void joinGroupChat() {
        // Opens the group conversation keyed by the current account and the intent's group id,
        // then finishes this screen so that back does not return to it.
        String convId = AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), groupId);
        ChatMessageActivity.startChatById(getActivity(), convId, 1);
        finish();
    }

    @Override
    public GroupEnterPresenter createPresenter() {
        return new GroupEnterPresenter();
    }

    public void setMemberCount(int count) {
        // The apply button is enabled here, once a group detail has arrived.
        applyTo.setEnabled(true);
        tvPersonCount.setText(String.format(getStrings(R.string.group_person_count), count));
    }

    public void setGroupPhoto(final Bitmap bitmap) {
        if (bitmap != null) {
            // The bitmap is set on the UI thread and skipped when the image view has already been
            // unbound to null.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ivPhoto != null) {
                        ivPhoto.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_apply_to_enter_group;
    }

    /**
     * Set by showGroupDetail, possibly to null; the apply button does nothing while it is null.
     */
    AllMemberGroupBeanResponse groupDetail;

    @Override
    protected void initViews() {
        setTitle("");
        if (getIntent() != null) {
            groupId = getIntent().getStringExtra("groupId");
            presenter.loadGroupDetail(this, groupId);
            applyTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (groupDetail == null)
                        return;
                    // Only group type 56 goes through validateOrganizations first. A null result
                    // means a toast has already been shown and nothing more happens.
                    if (groupDetail.getGroupType() == 56) {
                        // 双机构群
                        List<AllMemberGroupBeanResponse.GroupOrg> organizationGroups = groupDetail.getGroupOrg();
                        Boolean hasValidOrganization = validateOrganizations(organizationGroups);
                        if (hasValidOrganization == null) {
                            return;
                        }
                        if (hasValidOrganization) {
                            DialogUtils.showCustomConfirmDialog(ApplyToEnterGroupActivity.this, null, "请确认是否加入该群", view -> presenter.applyToJoinGroup(groupId));
                        } else {
                            CustomToast.showAppToastWithIcon(getString(R.string.dualmechanism_tips1), 1);
                        }
                    } else {
                        DialogUtils.showCustomConfirmDialog(ApplyToEnterGroupActivity.this, null, "请确认是否加入该群", view -> presenter.applyToJoinGroup(groupId));
                    }
                }
            });
        }
    }

    /**
     * Returns one of three results. Null means a toast was already shown and the join must stop;
     * true means the user's organisation is one of the group's two; false means it is not, or the
     * list is null. Worked cases: more than 2 organisations gives null, 0 or 1 gives null, and two
     * entries with the same code give null. Codes A and B give true for a user in B and false for
     * a user in C.
     */
    private Boolean validateOrganizations(List<AllMemberGroupBeanResponse.GroupOrg> organizationGroups) {
        if (organizationGroups != null) {
            if (organizationGroups.size() > 2) {
                CustomToast.showAppToastWithIcon("当前群机构数量已超限制", 1);
                AppLogger.warn("当前群机构数量已超限制");
                return null;
            } else {
                boolean hasValidOrganization = organizationGroups.size() < 2;
                if (hasValidOrganization) {
                    CustomToast.showAppToastWithIcon("双机构群，请先联系群主补全第二家机构信息，再申请加入", 1);
                    return null;
                } else if (organizationGroups.size() == 2 && TextUtils.equals(organizationGroups.get(0).getOrgCode(), organizationGroups.get(1).getOrgCode())) {
                    CustomToast.showAppToastWithIcon("双机构群，请先联系群主补全第二家机构信息，再申请加入", 1);
                    return null;
                }
                // Reaching here means exactly two different codes and a false flag, so this loop
                // always runs. It compares each code with the user's organisation id.
                if (!hasValidOrganization) {
                    for (int i = 0; i < organizationGroups.size(); i++) {
                        if (TextUtils.equals(organizationGroups.get(i).getOrgCode(), MyApplication.getInstance().getUserInfo().getOrganizationId())) {
                            hasValidOrganization = true;
                            break;
                        }
                    }
                }
                return hasValidOrganization;
            }
        } else {
            return false;
        }
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(getActivity());
    }

    @Override
    public void showGroupDetail(AllMemberGroupBeanResponse detail) {
        groupDetail = detail;
        if (detail != null) {
            // An existing member skips the apply screen and goes straight into the chat.
            if (presenter.isMemberOfGroup(getActivity(), MyApplication.getInstance().getIdentifier2(), groupId)) {
                joinGroupChat();
                return;
            }
            tvPersonCount.setEnabled(true);
            setMemberCount(detail.getMemberCount());
            tvNames.setText(detail.getGroupName());
            // Without a group photo, the image is built from the member photos. If there are none
            // of those either, loadGroupImage gets an empty path.
            if (TextUtils.isEmpty(detail.getGroupPhoto())) {
                List<String> photos = detail.getMemberPhotos();
                if (photos == null || photos.isEmpty()) {
                    ImageLoadHelper.loadGroupImage(getActivity(), "", ivPhoto);
                } else {
                    List<String> uris = new ArrayList<>();
                    for (String photo : photos) {
                        // Empty entries are kept as they are and http URLs unchanged. Other paths
                        // get Constant.IP_PATH in front, so "a.png" becomes IP_PATH + "a.png".
                        if (TextUtils.isEmpty(photo)) {
                            uris.add(photo);
                        } else if (photo.startsWith("http")) {
                            uris.add(photo);
                        } else {
                            uris.add(Constant.IP_PATH + photo);
                        }
                    }
                    BitmapLoader.getInstance().loadBitmaps(uris, new BitmapLoader.BitmapCallback() {
                        @Override
                        public void onBitmapCreated(MsgBitmap bitmap) {
                            // Only the bitmap inside the MsgBitmap is used.
                            onBitmapReady(bitmap.bitmap);
                        }

                        public void onBitmapReady(Bitmap bitmap) {
                            setGroupPhoto(bitmap);
                        }
                    });
                }
            } else {
                ImageLoadHelper.loadGroupImage(getActivity(), detail.getGroupPhoto(), ivPhoto);
            }
        }
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }
}
