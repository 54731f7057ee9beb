/*
 * Shows the details of a pushed group invitation: the inviter in a header, the invited members in
 * a five-column grid, and an agree button in a footer. initViews reads a group id and an invite
 * JSON string from the intent, starts a group lookup in GroupCache, and splits the JSON array into
 * the host and the member list. It then builds the header and footer and hands the members to
 * InviteMemberAdapter. Profiles for the host and for each member are requested from UserInfoCache,
 * and their callbacks fill the header views or update the adapter. The static start method builds
 * the intent in the form initViews expects.
 */
package com.ixbebex.ZHChat.module.home.invitemember;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.adapter.InviteMemberAdapter;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.ImageLoader;
import com.ixbebex.ZHChat.utils.cache.CacheCallback;
import com.ixbebex.ZHChat.utils.cache.GroupCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送邀请详情
 */
public class PushInviteManageActivity extends BaseMVPActivity<PushInviteManageView, PushInviteManagePresenter>
        implements PushInviteManageView {

    @BindView(R.id.invite_rv)
    RecyclerView mRecyclerView;

    private Context context;


    /**
     * Null when the intent holds no "key" array or an empty one; otherwise it holds the entries
     * between the first and the last, so a one-entry array leaves it empty but not null.
     */
    private List<UserInfo> members;
    /**
     * Taken from the first array entry, then replaced by the full cached profile when the lookup
     * started in createHeadView returns.
     */
    private UserInfo host;
    /**
     * Set only by the GroupCache callback; createHeadView reads it once for the group name, so the
     * hint shows an empty name if the callback has not run by then.
     */
    private Groupbean group;

    private InviteMemberAdapter adapter;

    private View headView;
    private View footView;


    /**
     * 群ID
     */
    public static final String EXTRA_GROUP = "group";


    /**
     * 邀请成员JSON
     */
    public static final String EXTRA_INVITE_MEMBER_STRING = "invite_member_string";

    @Override
    protected void initViews() {
        setTitle(LanguageHelper.getAppString(R.string.Invitation_details));
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            String groupId = intent.getStringExtra(
                    com.ixbebex.ZHChat.module.home.invitemember.PushInviteManageActivity.EXTRA_GROUP);

            GroupCache.getInstance(context).loadGroup(groupId, new CacheCallback<Groupbean>() {
                @Override
                public void onCacheLoader(Groupbean data) {
                    group = data;
                }
            });
            String invite_string = intent.getStringExtra(
                    com.ixbebex.ZHChat.module.home.invitemember.PushInviteManageActivity.EXTRA_INVITE_MEMBER_STRING);
            try {
                JSONObject jsonObject = new JSONObject(invite_string);
                // Expects an object whose "key" array holds entries with "keyValue", stored as the
                // identifier, and "userName", stored as the nickname.
                JSONArray array = jsonObject.optJSONArray("key");
                if (array != null && array.length() > 0) {
                    members = new ArrayList<>();
                    // Example: with four entries, index 0 becomes host, indexes 1 and 2 go to
                    // members, and index 3 is dropped; with one entry only host is set.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        UserInfo info = new UserInfo();
                        info.setIdentifier(object.optString("keyValue"));
                        info.setNickName(object.optString("userName"));
                        // 第一位是邀请人，最后一位不计入成员
                        if (i == 0) {
                            host = info;
                        } else if (i != array.length() - 1) {
                            members.add(info);
                        }

                    }
                }
            } catch (JSONException e) {

            }

        }

        // Five cells per row, with the header and footer spanning all five so each fills a row;
        // for example, 7 members give a header row, rows of 5 and 2 members, then a footer row.
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // adapter is assigned further down, before setAdapter, and the lookup only runs
                // during layout, so it is set by then.
                if (adapter.isFooterPosition(position)) {
                    return layoutManager.getSpanCount();
                }
                if (adapter.isHeaderPosition(position)) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);

        // These calls must stay after the JSON parsing above, because createHeadView reads host
        // and members.
        footView = createFootView();
        headView = createHeadView();
        adapter = new InviteMemberAdapter(context,members);
        adapter.addFooterView(footView);
        adapter.addHeaderView(headView);
        mRecyclerView.setAdapter(adapter);

        // Starts one cache request per member and passes each non-null profile to
        // adapter.updateUser when it is delivered.
        if (members != null) {
            for (int i = 0; i < members.size(); i++) {
                UserInfo info = members.get(i);
                UserInfoCache.getInstance(context).loadUserInfo("" + info.getIdentifier(), new CacheCallback<UserInfo>() {
                    @Override
                    public void onCacheLoader(UserInfo data) {
                        if (data != null)
                            adapter.updateUser(data);
                    }
                });
            }

        }

    }


    /**
     * Inflates the header, starts the host profile lookup that fills the avatar and name, and
     * writes the invitation hint only when members is not null.
     */
    private View createHeadView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_invite_push_head, null);
        ImageView avatarView = view.findViewById(R.id.item_invite_push_icon);
        TextView nameView = view.findViewById(R.id.item_invite_push_name);
        TextView hintView = view.findViewById(R.id.item_invite_push_hint);

        if (host != null) {
            UserInfoCache.getInstance(context).loadUserInfo(host.getIdentifier(), new CacheCallback<UserInfo>() {
                @Override
                public void onCacheLoader(UserInfo data) {
                    if (data != null) {
                        host = data;
                        ImageLoader.loadAvatar(context, data.getAvatar(), avatarView);
                        nameView.setText(data.getNickName());
                    }
                }
            });
        }

        // Example: 2 members in a group named "Team" give the English hint invites 2 friend to
        // join the group "Team"; the Chinese form is used when LanguageHelper.isChinese() is true.
        if (members != null) {

            StringBuffer buffer = new StringBuffer();
            StringBuffer bufferEn = new StringBuffer();
            buffer.append("邀请").append(members.size()).append("位朋友加入群聊\"")
                    .append(group != null ? group.getMultiChatName() : "").append("\"");
            bufferEn.append("invites ").append(members.size() + " friend ")
                    .append("to join the group \"").append(group != null ? group.getMultiChatName() : "").append("\"");
            hintView.setText(LanguageHelper.isChinese() ? buffer.toString() : bufferEn.toString());
        }

        return view;
    }

    private View createFootView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_invite_push_foot, null);
        TextView agreeBtn = view.findViewById(R.id.btn_invite_push_agree);

        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return view;
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public PushInviteManagePresenter createPresenter() {
        return new PushInviteManagePresenter();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_invite_push_manage;
    }


    /**
     * Stores the group id and the raw invite JSON under the two keys that initViews reads back.
     */
    public static void start(Context context, String groupId, String invite_string) {
        Intent intent = new Intent(context, com.ixbebex.ZHChat.module.home.invitemember.PushInviteManageActivity.class);
        intent.putExtra(com.ixbebex.ZHChat.module.home.invitemember.PushInviteManageActivity.EXTRA_GROUP, groupId);
        intent.putExtra(com.ixbebex.ZHChat.module.home.invitemember.PushInviteManageActivity.EXTRA_INVITE_MEMBER_STRING, invite_string);
        context.startActivity(intent);
    }
}
