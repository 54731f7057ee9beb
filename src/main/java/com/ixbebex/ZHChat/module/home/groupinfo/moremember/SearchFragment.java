/*
 * Lists group members that match a keyword, sorted by nickname, and shows a no-data view when
 * nothing matches. The caller sets the mode, the keyword, and either a group or a broadcast id
 * before the fragment is shown. initViews builds the list adapter and calls searchMembers, which
 * loads every member except the current user once, and filterUsers then narrows that list. Later
 * keywords go straight to filterUsers against the same loaded list. Taps open contact details in
 * MODE_DETAIL or go to the listener in MODE_SELECT.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.moremember;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.SearchMemberAdapter;
import com.ixbebex.ZHChat.base.BaseFragment;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.user.ContactMoreDetailActivity;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.compare.ClassifySorter;
import com.ixbebex.ZHChat.utils.compare.ListTextSource;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil2;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment {
    @BindView(R.id.fragment_search_recyclerview)
    RecyclerView mRecyclerView;
    //如果找不到要显示这里
    @BindView(R.id.search_no_data)
    View mNoDataView;

    @BindView(R.id.router_account_unexist_label)
    TextView mHintTv;

    /**
     * The first keyword, used only by the filter at the end of searchMembers; later keywords are
     * passed to filterUsers directly.
     */
    private String keyword;
    private Groupbean groupBean;

    //群成员列表
    private List<UserInfo> userInfos;

    private SearchMemberAdapter adapter;
    /**
     * Used only in MODE_SELECT; if it is null, a selection is ignored.
     */
    private OnUserSelectedListener listener;


    //选择模式：选择某个用户回调给调用方；详情模式：查看用户详情
    public static int MODE_SELECT = 17;
    public static int MODE_DETAIL = 18;

    /**
     * Starts at 0, which matches neither mode constant, so taps do nothing unless setMode is
     * called.
     */
    private int mode;

    //广播组id
    private String groupHairId;


    public void setGroupHairId(String groupHairId) {
        this.groupHairId = groupHairId;
    }

    public void setGroupBean(Groupbean groupBean) {
        this.groupBean = groupBean;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnUserSelectedListener(OnUserSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SearchMemberAdapter(context);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener<UserInfo>() {
            @Override
            public void onItemClick(UserInfo item, int pos) {
                //默认模式，跳转到用户详情
                if (mode == MODE_DETAIL) {
                    //跳转 用户详情

                    ContactMoreDetailActivity.Companion.start(context, item.getIdentifier());

                }
                //选择模式，回调给调用方
                else if (mode == MODE_SELECT) {
                    if (listener != null) {
                        listener.onUserSelected(item);
                    }
                }
            }
        });

        if (MyApplication.isModeThree()) {
            mHintTv.setText(LanguageHelper.getAppString(R.string.Username_not_exist));
        }

        // The search runs as soon as the views exist, so the keyword and the member source must be
        // set before the fragment is added.
        searchMembers();
    }

    private void searchMembers() {
        if (userInfos == null) {
            userInfos = new ArrayList<>();
        }
        // Cleared so that a repeated call does not duplicate members.
        userInfos.clear();

        List<RelationshipBean> relationships = null;
        // groupBean takes priority over groupHairId when both are set.
        if (groupBean != null) {
            relationships = DataBaseUtil.getGroupRelationships(context, groupBean.getMultiChatID());
        } else if (groupHairId != null) {
            relationships = GroupDataUtil2.getOtherMembers(context, groupHairId);
        }

        // A list with one entry or none skips filtering, leaving both views as the layout set
        // them.
        if (relationships != null && relationships.size() > 1) {
            int size = relationships.size();


            for (int i = 0; i < size; i++) {
                RelationshipBean relationship = relationships.get(i);
                //不检索自己
                if (TextUtils.equals(relationship.getSubID(), MyApplication.getInstance().getIdentifier2())) {
                    continue;
                }

                // Members are read synchronously from the cache's database; any member not found
                // there is left out of the search.
                UserInfo userInfo = UserInfoCache2.getInstance(context).loadFromDb(relationship.getSubID() + "");
                if (userInfo != null) {
                    userInfos.add(userInfo);
                }
            }
            filterUsers(keyword);
        }
    }

    /**
     * 根据关键词搜索用户
     *
     * @param keyword
     */
    public void filterUsers(String keyword) {
        // The matches from MiscUtils.filterUsers are ordered by nickname through ClassifySorter
        // before they are shown.
        List<UserInfo> userInfos = MiscUtils.filterUsers(this.userInfos, keyword);

        ClassifySorter.sort(new ListTextSource<UserInfo>(userInfos) {
            @Override
            public String toText(UserInfo userInfo) {
                return userInfo.getNickName();
            }
        });

        // When nothing matches, the adapter is not refreshed; its old rows stay, hidden behind the
        // no-data view.
        if (userInfos != null && userInfos.size() > 0) {
            mNoDataView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            adapter.refreshData(userInfos);
        } else {
            mNoDataView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * Callback for MODE_SELECT; it receives the tapped member.
     */
    public interface OnUserSelectedListener {
        public void onUserSelected(UserInfo userInfo);
    }

}
