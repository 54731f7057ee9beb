/*
 * Shows one group invitation or join application taken from a chat message, with the inviter in a
 * header, the invitees in a five-column grid and an agree button in a footer. initViews reads the
 * intent extras, wraps InviteUserAdapter in a HeaderFooterAdapter, sets up the header and footer,
 * and then calls loadData, which fills them from UserInfoCache. Clicking agree may first check the
 * group's organization codes through the presenter. sendInvite then asks the presenter either to
 * invite the members or to apply to join. The presenter reports back through onAddResult, which
 * records the message as handled in InviteStateUtils.
 */
package com.ixbebex.ZHChat.module.invite;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.HeaderFooterAdapter;
import com.ixbebex.ZHChat.adapter.InviteUserAdapter;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.common.OnCommonListener;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.ronglian.util.ToastUtils;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.GroupOrgCodeResponse;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.user.ContactMoreDetailActivity;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.ImageLoader;
import com.ixbebex.ZHChat.utils.LoadingUtils;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.ZHChat.utils.TextCodec;
import com.ixbebex.ZHChat.utils.cache.CacheCallback;
import com.ixbebex.ZHChat.utils.cache.CacheMissListener;
import com.ixbebex.ZHChat.utils.cache.GroupCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache;
import com.ixbebex.ZHChat.utils.invite.InviteStateUtils;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class InviteDetailActivity extends BaseMVPActivity<com.ixbebex.ZHChat.module.invite.InviteDetailView, InviteDetailPresenter>
        implements com.ixbebex.ZHChat.module.invite.InviteDetailView {

    @BindView(R.id.rv_invite_users)
    RecyclerView rv_invite_users;

    /**
     * Intent extra keys shared by start, which writes them, and initViews, which reads them back.
     */
    private static String GROUP_ID_EXTRA = "groupId";
    private static String INVITE_ID_EXTRA = "inviteId";
    private static String INVITEES_IDS_EXTRA = "inviteesIds";
    private static String EXT_EXTRA = "ext";
    private static String CHAT_MESSAGE_EXTRA = "chat_message";

    /**
     * Set when the activity object is created; used as the Context for the caches, loaders, image
     * loading and InviteStateUtils.
     */
    private Context context = this;
    private ImageView avatarView;
    private TextView nameView;
    private TextView descView;
    private TextView agreeButton;
    private View divider;

    private String groupId;
    private String inviteId;
    /**
     * Ids of the users being invited; null or empty means the message is a join application, so
     * sendInvite calls applyJoin.
     */
    private List<String> inviteeIds;
    private List<UserInfo> inviteUsers;
    private String extJson;
    /**
     * The netmessageid of this message is the key under which InviteStateUtils stores whether the
     * invitation was handled.
     */
    private ChatMessage chatMessage;


    private InviteUserAdapter adapter;
    private HeaderFooterAdapter wrapAdapter;


    /**
     * inviteesIds must be an ArrayList or null because it is cast for putStringArrayListExtra;
     * chatMessage is read back with getSerializableExtra.
     */
    public static void start(Context context, String groupId, String inviteId, List<String> inviteesIds, String ext, ChatMessage chatMessage) {
        Intent intent = new Intent(context, InviteDetailActivity.class);
        intent.putExtra(GROUP_ID_EXTRA, groupId);
        intent.putExtra(INVITE_ID_EXTRA, inviteId);
        intent.putExtra(EXT_EXTRA, ext);
        intent.putExtra(CHAT_MESSAGE_EXTRA, chatMessage);
        intent.putStringArrayListExtra(INVITEES_IDS_EXTRA,(ArrayList<String>)inviteesIds);
        context.startActivity(intent);
    }

    @Override
    public void showLoading() {
        LoadingUtils.show(context);
    }

    @Override
    public void hideLoading() {
        LoadingUtils.dismiss();
    }

    @Override
    public InviteDetailPresenter createPresenter() {
        return new InviteDetailPresenter();
    }

    @Override
    protected void initViews() {
        setTitleBar(new TitleBarConfigBuilder()
                .setLeftText(LanguageHelper.getAppString(R.string.title_return))
                .setLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setTitle(LanguageHelper.getAppString(R.string.Invitation_details))
                .builder()
        );

        // inviteeIds and chatMessage may come back null; the agree button is only wired when
        // chatMessage is present.
        groupId = getIntent().getStringExtra(GROUP_ID_EXTRA);
        inviteId = getIntent().getStringExtra(INVITE_ID_EXTRA);
        inviteeIds = getIntent().getStringArrayListExtra(INVITEES_IDS_EXTRA);
        extJson = getIntent().getStringExtra(EXT_EXTRA);
        chatMessage = (ChatMessage) getIntent().getSerializableExtra(CHAT_MESSAGE_EXTRA);
        LogUtils.log("ext:", extJson);

        // Five cells per row; the header and footer take all five so each fills its own row.
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // wrapAdapter is assigned below, before setAdapter, and the lookup only runs
                // during layout, so it is set by then.
                if (wrapAdapter.isFooterPosition(position)) {
                    return layoutManager.getSpanCount();
                }
                if (wrapAdapter.isHeaderPosition(position)) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        rv_invite_users.setLayoutManager(layoutManager);
        adapter = new InviteUserAdapter(context);
        wrapAdapter = new HeaderFooterAdapter(adapter);

        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_invite_head_view, null, false);
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_invite_foot_view, null, false);

        // initHeadView must run before loadData, which writes into the views it looks up;
        // initAgreeButton sets agreeButton, which onAddResult changes later.
        initHeadView(headView);
        initAgreeButton(footView);

        wrapAdapter.addHeaderView(headView);
        wrapAdapter.addFooterView(footView);

        // Tapping an invitee cell opens that user's contact details.
        adapter.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener<UserInfo>() {
            @Override
            public void onItemClick(UserInfo data, int position) {
                ContactMoreDetailActivity.Companion.start(getActivity(), data.getIdentifier());
            }
        });
        rv_invite_users.setAdapter(wrapAdapter);

        loadData();

    }

    /**
     * An unhandled message gets a blue agree button with a click handler; a handled one gets the
     * agreed style and no handler. When chatMessage is null the button stays as inflated.
     */
    private void initAgreeButton(final View footView) {
        agreeButton = footView.findViewById(R.id.tv_agree);
        if (chatMessage != null) {
            if (InviteStateUtils.isUnhandled(context, chatMessage.getNetmessageid())) {
                agreeButton.setBackground(getResources().getDrawable(R.drawable.btn_bg_blue));
                agreeButton.setText(LanguageHelper.getAppString(R.string.agree));
                agreeButton.setOnClickListener(new View.OnClickListener() {//邀请成员
                    @Override
                    public void onClick(View v) {
                        // The organization checks apply only when Constant.isFromLocal() is true
                        // and the cached group is a double group; every other case sends at once.
                        if (Constant.isFromLocal()) {
                            if (GroupCache.getInstance(getActivity()).getGroup(groupId).isDoubleGroup()) {
                                // The presenter fetches the group's organization codes, and this
                                // listener decides whether to send or to show a toast.
                                presenter.queryGroupOrgCode(groupId, new OnCommonListener<GroupOrgCodeResponse>() {
                                    @Override
                                    public void onSucceed(GroupOrgCodeResponse result) {
                                        if (result == null) {
                                            ToastUtils.show("查询群机构失败");
                                        } else {
                                            List<String> list = result.getData();
                                            boolean isNot = false;
                                            if (list != null) {
                                                // Fewer than two codes, or two identical codes,
                                                // means the second organization is missing, so a
                                                // toast is shown and nothing is sent.
                                                isNot = list.size() < 2;
                                                if (isNot) {
                                                    ToastUtils.showWithDuration("双机构群，请先联系群主补全第二家机构信息，再申请加入", 1);
                                                    return;
                                                }
                                                if (list.size() == 2 && TextUtils.equals(list.get(0), list.get(1))) {
                                                    ToastUtils.showWithDuration("双机构群，请先联系群主补全第二家机构信息，再申请加入", 1);
                                                    return;
                                                }
                                                // 邀请人所属机构需在群机构之中
                                                UserInfoCache.getInstance(getActivity()).loadUserInfo(inviteId, new CacheCallback<UserInfo>() {
                                                    @Override
                                                    public void onCacheLoader(UserInfo data) {
                                                        for (int j = 0; j < list.size(); j++) {
                                                            if (TextUtils.equals(list.get(j), data.getOrganizationId())) {
                                                                sendInvite();
                                                                return;
                                                            }
                                                        }
                                                        ToastUtils.showWithDuration(getString(R.string.dualmechanism_tips1), 1);
                                                    }
                                                });
                                                // The send or the toast is decided inside the cache
                                                // callback, so this return keeps the code below from
                                                // also running.
                                                return;
                                            }
                                            // Reached only when the code list is null; isNot is
                                            // still false there, so the dualmechanism_tips1 toast
                                            // is shown.
                                            if (isNot) {
                                                sendInvite();
                                            } else {
                                                ToastUtils.showWithDuration(getString(R.string.dualmechanism_tips1), 1);
                                            }
                                        }
                                    }
                                });
                            } else {
                                sendInvite();
                            }
                        } else {
                            sendInvite();
                        }
                    }
                });
            } else {
                agreeButton.setBackground(getResources().getDrawable(R.drawable.btn_bg_blue_agree));
                agreeButton.setText(LanguageHelper.getAppString(R.string.Agreed));
            }
        }
    }

    /**
     * Looks up the header views that loadData later fills; tapping the avatar opens the inviter's
     * contact details.
     */
    private void initHeadView(View headView) {
        avatarView = headView.findViewById(R.id.iv_user_img);
        nameView = headView.findViewById(R.id.tv_name);
        descView = headView.findViewById(R.id.tv_add_group_desc);
        divider = headView.findViewById(R.id.line);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactMoreDetailActivity.Companion.start(getActivity(), inviteId);
            }
        });
    }

    /**
     * Backslashes are removed from extJson before it is encoded. If there are any invitee ids,
     * they are sent as an invite; otherwise this is a join application by the inviter's id.
     */
    private void sendInvite() {
        String ext = TextCodec.encode(extJson.replace("\\", "").getBytes());
        LogUtils.log("ext:", ext);
        if (inviteeIds != null && !inviteeIds.isEmpty()) {
            // The ids come from the intent's inviteeIds, so they do not depend on the cache
            // fetches having delivered by click time.
            String[] inviteeIdsArr = inviteeIds.toArray(new String[0]);
            presenter.inviteMembers(groupId, inviteId, inviteeIdsArr, ext);
        } else {
            presenter.applyJoin(groupId, inviteId, ext);
        }
    }

    /**
     * Receives the presenter's outcome after sendInvite. On success the message is marked handled,
     * so the button shows agreed now and initAgreeButton keeps it that way on later visits. On
     * failure a toast is shown and the button stays clickable.
     */
    @Override
    public void onAddResult(boolean result) {
        if (result) {
            InviteStateUtils.setHandled(context, chatMessage.getNetmessageid());
            agreeButton.setBackground(getResources().getDrawable(R.drawable.btn_bg_blue_agree));
            agreeButton.setText(LanguageHelper.getAppString(R.string.Agreed));
        } else {
            ToastUtil.showToast(LanguageHelper.getAppString(R.string.Add_Failed));
        }
    }

    /**
     * Fills the header from the inviter's cached profile, writes the description line based on
     * whether there are invitee ids, and starts one cache lookup per invitee.
     */
    private void loadData() {
        if (!TextUtils.isEmpty(inviteId)) {
            // A cache miss only logs the key, so the avatar and name stay as inflated.
            UserInfoCache.getInstance(context).loadUserInfo(inviteId, new CacheMissListener<UserInfo>() {
                @Override
                public void onCacheLoader(UserInfo data) {
                    if (data != null) {
                        ImageLoader.loadRoundAvatar(context, data.getAvatar(), avatarView);
                        nameView.setText(data.getNickName());
                    }
                }

                @Override
                public void onNoCacheLoader(String key) {
                    LogUtils.logError(key);
                }
            });
        }

        // Example: three invitee ids give "3  people invited " in English and show the divider; no
        // ids give the join-application text and hide the divider.
        if (inviteeIds != null && !inviteeIds.isEmpty()) {
            if (LanguageHelper.isChinese()) {
                descView.setText("邀请 " + inviteeIds.size() + " 位朋友加入群聊");
            } else {
                StringBuffer bufferEn = new StringBuffer();
                bufferEn.append(inviteeIds.size() + "  people invited ");
                descView.setText(bufferEn.toString());
            }
            divider.setVisibility(View.VISIBLE);

        } else {
            descView.setText(LanguageHelper.isChinese() ? "申请加入本群" : " Apply to join the group");
            divider.setVisibility(View.GONE);
        }

        // With no invitee ids, inviteUsers stays null and sendInvite calls applyJoin.
        if (inviteeIds != null && !inviteeIds.isEmpty()) {
            inviteUsers = new ArrayList<>();
            for (String userId : inviteeIds) {
                // Each profile found is appended to inviteUsers, the same list passed to
                // adapter.refreshData below.
                UserInfoCache.getInstance(context).loadUserInfo(userId, new CacheMissListener<UserInfo>() {
                    @Override
                    public void onCacheLoader(UserInfo data) {
                        if (data != null) {
                            inviteUsers.add(data);
                        }
                    }

                    @Override
                    public void onNoCacheLoader(String key) {
                        LogUtils.logError(key);
                    }
                });
            }
            // Called once, right after all fetches are started. Users delivered later are still
            // appended to inviteUsers.
            adapter.refreshData(inviteUsers);
        }
    }

    /**
     * Layout resource returned to BaseMVPActivity as this screen's content view.
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_invite_detail;
    }
}
