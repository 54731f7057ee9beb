/*
 * Shows the group or group hair members other than the current user, filtered by the keyword typed
 * in DeleteMemberActivity, with already-picked rows marked. The host sets group, groupHair, type,
 * keyword and listener before adding the fragment. initViews runs the first search, and the
 * activity calls search on later keystrokes. Each search reloads relationships from the database
 * and resolves users through UserInfoCache2. It filters them with MiscUtils.filterUsers and passes
 * the results, with the activity's live selectedUsers, to a DeleteGroupMemberAdapter whose picks
 * go to the listener.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.deletemember;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.DeleteGroupMemberAdapter;
import com.ixbebex.ZHChat.base.BaseFragment;
import com.ixbebex.ZHChat.model.GroupHairBean;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil2;

import java.util.ArrayList;
import java.util.List;

public class DeleteSearchFragment extends BaseFragment {
    @BindView(R.id.fragment_delete_search_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.fragment_delete_search_user_nodata)
    View mNoDataView;
    @BindView(R.id.fragment_delete_search_user_nodata_tv)
    TextView mNodataTv;

    private List<UserInfo> members;
    private List<UserInfo> searchResults;
    private DeleteGroupMemberAdapter adapter;
    private String keyword;
    private DeleteGroupMemberAdapter.DeleteMemberSelectListener listener;
    private Groupbean group;
    private GroupHairBean groupHair;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_delete_search_member;
    }

    @Override
    protected void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        search(keyword);

        // In mode three the no-data text is replaced with a fixed text.
        if (MyApplication.isModeThree()) {
            mNodataTv.setText("该用户名不存在");
        }
    }

    /**
     * Rebuilds searchResults in place on every search. More than one relationship row is needed,
     * so a group with a single row, for example, gives no results. Rows whose sub id equals the
     * current user's identifier2, and users missing from the cache, are skipped.
     */
    private void loadSearchResults() {
        if (searchResults == null) {
            searchResults = new ArrayList<>();
        }
        searchResults.clear();
        List<RelationshipBean> relationships = null;
        if (group != null || groupHair != null) {
            if (type == 11) {
                relationships = DataBaseUtil.getGroupRelationships(context, group.getMultiChatID());
            } else if (type == 12) {
                relationships = GroupDataUtil2.getOtherMembers(context, groupHair.getGroupHairID());
            }
            if (relationships != null && relationships.size() > 1) {
                int len = relationships.size();
                for (int i = 0; i < len; ++i) {
                    RelationshipBean r = relationships.get(i);
                    if (!TextUtils.equals(r.getSubID(), MyApplication.getInstance().getIdentifier2())) {
                        UserInfo u = UserInfoCache2.getInstance(context).getUser(r.getSubID() + "");
                        if(u != null){
                            AppLogger.error("deleteseach", "nickname-->" + u.getNickName());
                            searchResults.add(u);
                        }
                    }
                }
            }
        }

    }


    /**
     * The cast ties this fragment to DeleteMemberActivity as its host. members is that activity's
     * selection list, passed on each update so picks made in either view show as selected.
     */
    public void search(String keyword) {
        members = ((DeleteMemberActivity) context).getSelectedUsers();
        if (members == null) {
            members = new ArrayList<>();
        }
        loadSearchResults();

        List<UserInfo> results = MiscUtils.filterUsers(searchResults, keyword);
        if (results != null && results.size() > 0) {
            mNoDataView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // The adapter is built on the first non-empty result, and the listener is attached
            // only at that point; later searches just swap its data.
            if (adapter == null) {
                adapter = new DeleteGroupMemberAdapter(context, results);
                adapter.updateData(results, members);
                if (listener != null) {
                    adapter.setSelectListener(listener);
                }
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.updateData(results, members);
            }
        } else {
            // With no match the list is hidden, but the adapter keeps its last data until the next
            // match replaces it.
            mNoDataView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    public void setGroupHair(GroupHairBean groupHair) {
        this.groupHair = groupHair;
    }

    public void setGroup(Groupbean group) {
        this.group = group;
    }

    public void setListener(DeleteGroupMemberAdapter.DeleteMemberSelectListener listener) {
        this.listener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setType(int type) {
        this.type = type;
    }
}
