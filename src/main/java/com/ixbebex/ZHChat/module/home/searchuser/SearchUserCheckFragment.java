/*
 * Lists the hosting CreateGroupActivity's users that match a search keyword, and keeps the
 * activity's selection in step as rows are checked or unchecked. initViews reads the group type,
 * the existing members and the candidate users from the activity once. It then filters with the
 * keyword set earlier through setSearchKeyword. Each filter re-reads the selection from the
 * activity, and the check callbacks push the changed list back through setSelectedUsers. Select
 * mode 1 allows only one user; any other value allows many.
 */
package com.ixbebex.ZHChat.module.home.searchuser;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.SearchUserAdapter;
import com.ixbebex.ZHChat.base.BaseFragment;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.home.creategroup.CreateGroupActivity;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchUserCheckFragment extends BaseFragment implements SearchUserAdapter.OnItemCheckListener {

    @BindView(R.id.fragment_search_user_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.fragment_search_user_nodata)
    View mNoDataView;
    @BindView(R.id.fragment_search_user_nodata_tv)
    TextView mHintTv;
    SearchUserAdapter adapter;

    private List<UserInfo> selectedUsers = new ArrayList<>();
    private List<UserInfo> initialUsers;

    private List<UserInfo> allUsers;


    /**
     * 999 is simply not 1, so multi-select is the default until setSelectMode(1) is called.
     */
    private int selectMode = 999;
    private int chatType;
    private Context hostContext;
    private String searchKeyword;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_user;
    }

    @Override
    protected void initViews() {
        // Stored here because filterUsers casts it to the activity and can be called from outside
        // after this method.
        hostContext = getContext();
        chatType = ((CreateGroupActivity) hostContext).getGroupType();
        initialUsers = ((CreateGroupActivity) hostContext).getMembers();
        allUsers = ((CreateGroupActivity) hostContext).getFilteredUsers();
        //列表联系人
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        filterUsers(searchKeyword);
        if (MyApplication.isModeThree())
            mHintTv.setText(LanguageHelper.getAppString(R.string.Username_not_exist));

    }



    /**
     * Needs initViews to have run first, since it uses hostContext and allUsers. The adapter is
     * built on the first non-empty result and only refreshed after that. An empty result hides the
     * list but does not clear the adapter.
     */
    public void filterUsers(String keyword) {
        selectedUsers = ((CreateGroupActivity) hostContext).getSelectedUsers();
        if (selectedUsers == null) {
            selectedUsers = new ArrayList<>();
        }

        Logger.error("contact", allUsers.toString());
        List<UserInfo> filterUsers = MiscUtils.filterUsers(this.allUsers, keyword);

        if (filterUsers != null && filterUsers.size() > 0) {
            mNoDataView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new SearchUserAdapter(hostContext, chatType, initialUsers, filterUsers, selectedUsers);
                adapter.setOnItemCheckListener(SearchUserCheckFragment.this);
                mRecyclerView.setAdapter(adapter);
            } else
                adapter.updateData(filterUsers, selectedUsers);
        } else {
            mNoDataView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }


    }

    public void setSelectMode(int mode) {
        selectMode = mode;
    }

    public void setSearchKeyword(String keyword) {
        this.searchKeyword = keyword;
    }

    @Override
    public void onItemChecked(UserInfo userInfo, int position) {
        // Mode 1 allows a single selection: clear previous checks before selecting this one
        if (selectMode == 1) {
            // The first pick needs no clearing. Later picks reset every checked row state, mark
            // only this row and empty the list. For example, picking B after A leaves only B
            // selected.
            if (selectedUsers.size() < 1) {
            } else {
                for (Map.Entry<Integer, Boolean> integerBooleanEntry : adapter.getSelectionStates().entrySet()) {
                    if (integerBooleanEntry.getValue()) {
                        integerBooleanEntry.setValue(false);
                    }
                }
                adapter.getSelectionStates().put(position, true);
                adapter.notifyDataSetChanged();
                selectedUsers.clear();
            }
            selectedUsers.add(userInfo);
            ((CreateGroupActivity) context).setSelectedUsers(selectedUsers);


        } else {
            // Multi-select ignores a user who is already selected, so this path never adds
            // duplicates.
            if (!selectedUsers.contains(userInfo)) {
                selectedUsers.add(userInfo);
                ((CreateGroupActivity) context).setSelectedUsers(selectedUsers);

            }
        }


    }

    @Override
    public void onItemUnchecked(UserInfo userInfo) {
        // The activity is updated only when a user is actually removed.
        if (selectedUsers.contains(userInfo)) {
            selectedUsers.remove(userInfo);
            ((CreateGroupActivity) context).setSelectedUsers(selectedUsers);
        }

    }
}
