/*
 * Lists customer-service contacts under group headers in a RecyclerView, using a GroupUserAdapter
 * and a GroupItemDecoration that reads the same adapter. initViews builds the adapter first. It
 * then fills it from a user list passed in the launching intent or, when no list is passed, from
 * friend groups read on a background thread. Both paths give the adapter a flat user list plus a
 * map from group id to member count. Tapping a user opens ContactUserInfoMoreActivity for that
 * user.
 */
package com.ixbebex.ZHChat.module.customer;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.adapter.GroupUserAdapter;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.model.FriendGroupInfo;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.communicate.decoration.GroupItemDecoration;
import com.ixbebex.ZHChat.module.contactmore.ContactUserInfoMoreActivity;
import com.ixbebex.ZHChat.utils.compare.FirstCharKeyFunction;
import com.ixbebex.ZHChat.utils.compare.ListSortUtils;
import com.ixbebex.ZHChat.utils.db.FriendRequestDao;
import com.ixbebex.ZHChat.utils.LoadingUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class CustomerActivity extends BaseActivity {
    /**
     * Extra key under which startWithUsers stores the user list and initViews reads it back; when
     * the extra is absent, groups are loaded from the store instead.
     */
    public static final String GROUP_USERS_KEY = "customer_service_group_users";
    private GroupUserAdapter adapter;
    /**
     * Maps each group id to its member count and is passed to the adapter alongside the user list;
     * a loaded group with no members is stored with 0.
     */
    private Map<String, Integer> groupSizes = new HashMap<>();
    /**
     * Flat list of loaded users in sorted group order, filled by the background loader before it
     * is handed to the adapter.
     */
    private List<UserInfo> users = new ArrayList<>();
    private Context activityContext = this;

    public static void newIntent(Context context) {
        Intent intent = new Intent(context, CustomerActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.rv_customer)
    RecyclerView rv_customer;

    /**
     * The title depends on the current user: type 1 gets support1, any other type gets support,
     * and no signed-in user gives an empty title.
     */
    private String getSupportTitle() {
        if (MyApplication.getInstance().getCurrentUser() == null) {
            return "";
        }
        if (MyApplication.getInstance().getCurrentUser().getUserType() == 1) {
            return getString(R.string.support1);
        }
        return getString(R.string.support);
    }

    /**
     * Shows the loading indicator, then on a new thread reads the groups and sorts them by the
     * first character of getS2. It sorts each group's members by nickname and appends them to
     * users in that order.
     */
    private void loadCustomerGroups() {
        LoadingUtils.show(CustomerActivity.this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<FriendGroupInfo> groups = new ArrayList<>();
                Map<String, Integer> groupSizes = new HashMap<>();
                groups = FriendRequestDao.queryFriendGroups("2");
                ListSortUtils.sort(new FirstCharKeyFunction<FriendGroupInfo>(groups) {
                    @Override
                    public String getKey(FriendGroupInfo model) {
                        return model.getS2();
                    }
                });
                for (FriendGroupInfo groupInfo : groups) {
                    if (groupInfo != null) {
                        List<UserInfo> userInfos = groupInfo.getUserInfos() != null
                                ? groupInfo.getUserInfos() : new ArrayList<UserInfo>();
                        ListSortUtils.sort(new FirstCharKeyFunction<UserInfo>(userInfos) {
                            @Override
                            public String getKey(UserInfo model) {
                                return model.getNickName();
                            }
                        });
                        // A group with members records its count and adds its members; an empty
                        // group adds a placeholder UserInfo that carries only the group id and
                        // name, with a count of 0, so the group still has an entry in users.
                        if (userInfos != null && !userInfos.isEmpty()) {
                            groupSizes.put(groupInfo.getS1(), userInfos.size());
                            users.addAll(userInfos);
                            CustomerActivity.this.groupSizes.put(groupInfo.getS1(), userInfos.size());
                        } else if (userInfos.isEmpty()) {
                            UserInfo userInfo = new UserInfo();
                            userInfo.setGroupId(groupInfo.getS1());
                            userInfo.setGroupName(groupInfo.getS2());
                            users.add(userInfo);
                            CustomerActivity.this.groupSizes.put(groupInfo.getS1(), userInfos.size());
                        }
                    }
                }
                // The adapter update and the dismissal of the loading indicator run back on the UI
                // thread, after every group has been processed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setData(CustomerActivity.this.groupSizes, users);
                        LoadingUtils.dismiss();
                    }
                });
            }
        }).start();
    }

    /**
     * Passes the list as a Serializable extra, which makes initViews skip the store and use these
     * users in the order given.
     */
    public static void startWithUsers(Context context, ArrayList<UserInfo> users) {
        Intent intent = new Intent(context, CustomerActivity.class);
        intent.putExtra(GROUP_USERS_KEY, users);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle(getSupportTitle())
                .builder());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_customer.setLayoutManager(layoutManager);
        adapter = new GroupUserAdapter(this);
        adapter.setOnUserClickListener(new GroupUserAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(UserInfo user, int position) {
                ContactUserInfoMoreActivity.startWithUserInfo(activityContext, user);
            }
        });
        rv_customer.setAdapter(adapter);
        rv_customer.addItemDecoration(new GroupItemDecoration(adapter));
        // With a passed list, members are counted per group id as the list is walked; for example,
        // users in groups A, A and B give A=2 and B=1.
        List<UserInfo> groupUsers = (List<UserInfo>) getIntent().getSerializableExtra(GROUP_USERS_KEY);
        if (groupUsers == null) {
            loadCustomerGroups();
        } else {
            for (UserInfo user : groupUsers) {
                Integer size = groupSizes.get(user.getGroupId());
                groupSizes.put(user.getGroupId(), size == null ? 1 : size + 1);
            }
            adapter.setData(groupSizes, groupUsers);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_customer;
    }
}
