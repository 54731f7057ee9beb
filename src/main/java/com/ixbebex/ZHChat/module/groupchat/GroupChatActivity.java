/*
 * Lists the user's group chats read from the local database and opens a chat when one is tapped,
 * first encrypting the group id with the user id. Typing in the search box swaps the RecyclerView
 * to searchAdapter and runs a keyword search; its group results are reordered so groups with a
 * local session come first. Clearing the box swaps back to groupAdapter. Sticky RefreshGroup
 * events either update one row in place or reload the whole list, and EventBus registration made
 * at the start of initViews is undone in onDestroy.
 */
package com.ixbebex.ZHChat.module.groupchat;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;
import cn.finalteam.toolsfinal.StringUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.GroupAdapter;
import com.ixbebex.ZHChat.adapter.SearchAdapter;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.common.AppExecutor;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.RefreshGroup;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.search.SearchGroupBean;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.LoadingUtils;
import com.ixbebex.ZHChat.utils.db.FriendRequestDao;
import com.ixbebex.ZHChat.utils.searcher.Searcher;
import com.ixbebex.ZHChat.utils.searcher.SearchResult2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class GroupChatActivity extends BaseMVPActivity<GroupChatView, GroupChatPresenter> implements GroupChatView {
    @BindView(com.ixbebex.ZHChat.R.id.rv_group_chat)
    RecyclerView rv_group_chat;
    @BindView(com.ixbebex.ZHChat.R.id.searc_group_chat)
    EditText searc_group_chat;

    @BindView(com.ixbebex.ZHChat.R.id.group_chat_search_view)
    View search_view;

    @BindView(R.id.tv_empty_view)
    TextView mEmptyLayout;

    private GroupAdapter groupAdapter;
    private SearchAdapter searchAdapter;
    private List<Groupbean> groups = new ArrayList<Groupbean>();
    private Context context = this;

    private void searchGroups() {
        // Searches for the trimmed text; each callback replaces searchAdapter's data, showing the
        // empty view when the result is null or has no groups.
        new Searcher().searchByKeyword(searc_group_chat.getText().toString().trim(),
                Integer.MAX_VALUE, 32, new Searcher.SearchCallback() {
                    @Override
                    public void onResult(SearchResult2 response) {
                        if (response != null) {
                            if (response.getGroups().isEmpty()) {
                                searchAdapter.setData(null);
                                mEmptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                mEmptyLayout.setVisibility(View.GONE);
                                // Results are reordered by filterSearchResults before display.
                                searchAdapter.setData(filterSearchResults(response.getGroups()));
                            }
                        } else {
                            searchAdapter.setData(null);
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }
                });
    }

    @Override
    protected int setContentView() {
        return com.ixbebex.ZHChat.R.layout.activity_group_chat;
    }

    private void initAdapters() {
        // The search adapter is attached first and the group adapter last, so the group list is
        // what shows when the page opens.
        setupSearchAdapter();
        setupGroupAdapter();
    }

    private void setupGroupAdapter() {
        groupAdapter = new GroupAdapter(this, groups);
        groupAdapter.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener<Groupbean>() {
            @Override
            public void onItemClick(Groupbean groupbean, int position) {
                // The chat id is the group's multiChatID encrypted by AesUtil with the current
                // user id, and it is passed with 1 to startChatById.
                String id = AesUtil.encrypt(MyApplication.getInstance().getUserId2(), groupbean.getMultiChatID());
                ChatMessageActivity.startChatById(GroupChatActivity.this, id, 1);
            }
        });
        rv_group_chat.setAdapter(groupAdapter);
        // Loading starts only once groupAdapter exists, since loadGroups refreshes it.
        loadGroups();
    }

    private void setupSearchAdapter() {
        searchAdapter = new SearchAdapter<>(context, 242);
        searchAdapter.setOnSearchClickListener(new SearchAdapter.OnSearchClickListener() {

            @Override
            public void onItemClick(Object s1ByItems) {
                // Only SearchGroupBean items open a chat; any other item type is ignored.
                if (s1ByItems instanceof SearchGroupBean) {
                    String id = AesUtil.encrypt(MyApplication.getInstance().getUserId2(), ((SearchGroupBean) s1ByItems).getGroupbean().getMultiChatID());
                    ChatMessageActivity.startChatById(context, id, 1);
                }
            }
        });
        rv_group_chat.setAdapter(searchAdapter);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, GroupChatActivity.class);
        context.startActivity(intent);
    }

    /**
     * 从本地读取群组并刷新列表
     */
    private void loadGroups() {
        LoadingUtils.show(this);
        // The database query runs on an AppExecutor thread; the avatar requests and the adapter
        // refresh are posted back to the UI thread.
        AppExecutor.runOnThread(new Runnable() {
            @Override
            public void run() {
                final List<Groupbean> groupList = FriendRequestDao.queryGroups(GroupChatActivity.this);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //没有头像的群组获取头像
                        if (groupList != null) {
                            for (int i = 0; i < groupList.size(); i++) {
                                Groupbean groupbean = groupList.get(i);
                                // Groups with an empty avatar are passed to
                                // AppPagePresenter.groupAvatar; null entries are skipped.
                                if (groupbean != null && TextUtils.isEmpty(groupbean.getMultiChatAvatar())) {
                                    AppPagePresenter.groupAvatar(GroupChatActivity.this, groupbean);
                                }
                            }
                        }
                        // A null list from the query is still passed on to refreshData.
                        groupAdapter.refreshData(groupList);
                        LoadingUtils.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void initViews() {
        // Registered before the adapters are created, so a sticky RefreshGroup delivered during
        // registration can find groupAdapter null; updateGroupInfo checks for that.
        EventBus.getDefault().register(this);
        setTitleBar(new TitleBarConfigBuilder().setTitle(getString(com.ixbebex.ZHChat.R.string.contacts_group_chats)).builder());

        searc_group_chat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When StringUtils.isEmpty on the trimmed text is false, the search adapter is shown and a search
                // runs. Otherwise the empty view is hidden, results are cleared and the group list
                // is restored.
                if (!StringUtils.isEmpty(searc_group_chat.getText().toString().trim())) {
                    rv_group_chat.setAdapter(searchAdapter);
                    searchGroups();
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                    searchAdapter.setData(null);
                    rv_group_chat.setAdapter(groupAdapter);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_group_chat.setLayoutManager(layoutManager);
        initAdapters();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches the activity while it is torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public GroupChatPresenter createPresenter() {
        return new GroupChatPresenter();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onGroupsLoaded(List<Groupbean> groups) {

    }

    /**
     * 更新群组数据
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateGroupInfo(RefreshGroup event) {
        int code = event.getType();
        String groupId = event.getGroupId();
        switch (code) {
            // Types 33, 34, 35 and 37 replace the matching row in place; indexOf relies on
            // Groupbean equality, and a group not in the list is ignored.
            case 33:
            case 34:
            case 35:
            case 37:
                //刷新
                Groupbean groupbean = event.getGroupbean();
                if (groupAdapter != null && groupAdapter.getmData() != null) {
                    int index = groupAdapter.getmData().indexOf(groupbean);
                    if (index >= 0) {
                        groupAdapter.getmData().set(index, groupbean);
                        groupAdapter.notifyItemChanged(index);
                    }
                }
                break;
            // Types 38 and 40 reload the full list from the database, but only when the event
            // carries a non-empty group id.
            case 38:
            case 40:
                //刷新列表
                if (!TextUtils.isEmpty(groupId)) {
                    loadGroups();
                }
                break;
            default:
                break;
        }
    }

    private List<SearchGroupBean> filterSearchResults(List<SearchGroupBean> results) {
        // A null result list passes through as null.
        if (results == null) {
            return null;
        }
        // Moves search results whose group has a local session to the front, in session order,
        // then appends the rest in their original order. For sessions [G2, a user, G1] and results
        // [G1, G3, G2] the output is [G2, G1, G3]. The moved entries are removed from the input
        // list as it goes.
        List<Object> sessionList = FriendRequestDao.querySessions(this);
        List<SearchGroupBean> friendAndGroupChatList = new ArrayList<>();
        for (Object object : sessionList) {
            if (object instanceof UserInfo) {
                continue;
            }
            if (object instanceof Groupbean) {
                Groupbean groupbean = (Groupbean) object;
                for (int i = 0; i < results.size(); i++) {
                    SearchGroupBean searchGroupBean = results.get(i);
                    if (groupbean.getMultiChatID().equals(searchGroupBean.getGroupbean().getMultiChatID())) {
                        friendAndGroupChatList.add(searchGroupBean);
                        // Removing shifts later entries down, so i is stepped back to recheck the
                        // same index; every result with a matching multiChatID is moved,
                        // duplicates included.
                        results.remove(searchGroupBean);
                        i--;
                    }
                }
            }
        }
        friendAndGroupChatList.addAll(results);
        return friendAndGroupChatList;
    }
}
