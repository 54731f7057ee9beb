/*
 * Shows the user's group chats arranged in expandable group views, with keyword search, pinning
 * and opening a chat. Views come from GroupViewDao through loadGroupInfos, and each view's members
 * come from getGroupMembers, sorted by chat name. Search runs on an IO thread and hands its
 * results to searchAdapter on the main thread. Pinning and unpinning first call
 * TopConversationManager, then change mAdapter's data only when the server reports success.
 * Tapping a member or a search result builds a conversation key from the current account and the
 * group id, then opens ChatMessageActivity.
 */
package com.ixbebex.ZHChat.module.home.groupview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.comet.TopConversationManager
import com.ixbebex.ZHChat.comet.TopConversationManager.TopCallback
import com.ixbebex.ZHChat.model.BaseResponse
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.GroupViewInfo
import com.ixbebex.ZHChat.model.Groupbean
import com.ixbebex.ZHChat.model.search.SearchGroupBean
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity
import com.ixbebex.ZHChat.module.home.creategroup.adapter.ContactItem
import com.ixbebex.ZHChat.module.home.creategroup.adapter.ExpandableGroupAdapter
import com.ixbebex.ZHChat.module.home.creategroup.adapter.GroupSearchAdapter
import com.ixbebex.ZHChat.module.home.creategroup.adapter.MultiChatGroupAdapter
import com.ixbebex.ZHChat.module.home.groupview.data.GroupViewItem
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity
import com.ixbebex.ZHChat.utils.AesUtil
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.Logger
import com.ixbebex.ZHChat.utils.compare.ClassifySorter
import com.ixbebex.ZHChat.utils.compare.ListTextSource
import com.ixbebex.ZHChat.utils.database.GroupSearchQueries
import com.ixbebex.ZHChat.utils.database.GroupViewDao
import com.ixbebex.ZHChat.utils.search.option.HashSearchOption
import com.ixbebex.ZHChat.utils.searcher.Searcher
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@SuppressLint("CheckResult")
class MultipleChatGroupActivity : GroupViewActivity<GroupSearchAdapter>() {
    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, MultipleChatGroupActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Observable.just emits the keyword once, so each call runs exactly one query. A limit of
     * Int.MAX_VALUE and an offset of 0 return every match in a single page.
     */
    override fun searchByKeyword(matchKey: String) {
        Observable.just(matchKey)
            .map {
                val searcher = Searcher()
                val option = HashSearchOption()
                option.put("keyword", matchKey)
                option.put("limit", Int.MAX_VALUE)
                option.put("offset", 0)
                option.put("marryGroupId", true)
                option.put("searchLabel", true)
                option.put("searchFlag", 64)
                // This mutates the option before the query reads it, so it has to run before
                // searchGroupsByKeywordAndLabel.
                searcher.fillLabelKeywords(option)
                GroupSearchQueries.searchGroupsByKeywordAndLabel(option)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { list: List<SearchGroupBean> ->
                searchAdapter.setQuery(matchKey)
                // The query is stored before the list is replaced, so the adapter holds it when it
                // rebinds the new rows.
                searchAdapter.setNewData(list)
            }
    }

    /**
     * When isPinned is true the group is unpinned and dropped from its section. Otherwise it is
     * pinned and moved into the pinned section, and that section is created when it does not yet
     * exist.
     */
    override fun setItemTop(groupViewInfo: GroupViewItem, group: ContactItem, position: Int, isPinned: Boolean) {
        // The check comes before showLoading, so an early return never leaves the dialog on
        // screen.
        if (group.itemId() == null) {
            Logger.w(TAG, "groupId is null")
            return
        }
        // Both callbacks of each request dismiss the dialog, on success and on failure alike.
        LoadingDialogUtil.showLoading(getActivity())
        if (isPinned) {
            TopConversationManager.getInstance().cancelTop(group.itemId(), object : TopCallback {
                override fun onSuccess(response: BaseResponse) {
                    LoadingDialogUtil.dismissLoading()
                    // A reply that arrives but is not marked succeeded leaves the list as it was.
                    if (response.isSucceed()) {
                        removeItemFromGroup(groupViewInfo, group, position)
                    }
                }

                override fun onFail(code: String?, message: String?) {
                    LoadingDialogUtil.dismissLoading()
                    Logger.e(TAG, "pinnedGroupChat error:$message")
                }
            })
        } else {
            TopConversationManager.getInstance().setTop(group.itemId(), object : TopCallback {
                override fun onSuccess(response: BaseResponse) {
                    LoadingDialogUtil.dismissLoading()
                    if (response.isSucceed()) {
                        // 已有置顶分组时直接刷新
                        if (addItemToGroup(group)) {
                            mAdapter.notifyItemChanged(0, position)
                            val recyclerView = recyclerView
                            // Posting delays the header refresh until after the pending layout
                            // pass has handled the change.
                            recyclerView.post { recyclerView.refreshOverHeader(recyclerView) }
                            return
                        }
                        // 否则新建置顶群聊分组并插入到最前面
                        val info = GroupViewInfo()
                        // The count is raised by one from the new object's initial value, to
                        // account for the single group added below.
                        info.setGroupCount(info.getGroupCount() + 1)
                        info.setGroupType("0")
                        info.setGroupViewId("-0X1000")
                        info.setOwner(MyApplication.getInstance().getAccount())
                        info.setGroupViewName("置顶群聊")
                        info.setUpdateTime(System.currentTimeMillis())
                        val item = GroupViewItem(info, ManagerFragment.getGroupViewType())
                        item.addSubItem(group)
                        // Index 0 puts the new section first. Because every later position shifts,
                        // the whole data set is announced as changed.
                        mAdapter.data.add(0, item)
                        mAdapter.notifyDataSetChanged()
                        val recyclerView = recyclerView
                        recyclerView.post { recyclerView.refreshOverHeader(recyclerView) }
                    }
                }

                override fun onFail(code: String?, message: String?) {
                    LoadingDialogUtil.dismissLoading()
                    Logger.e(TAG, "pinnedGroupChat error:$message")
                }
            })
        }
    }

    /**
     * A null multiChatName is sorted as empty text instead of failing. The result is returned as a
     * new ArrayList built from the loaded list.
     */
    override fun getGroupMembers(groupViewId: String): MutableList<ContactItem> {
        val list = GroupViewDao.getGroupsOfView(getActivity(), groupViewId)
        ClassifySorter.sort(object : ListTextSource<Groupbean>(list) {
            override fun toText(t: Groupbean): String = t.multiChatName ?: ""
        })
        return ArrayList<ContactItem>(list)
    }

    override fun onSearchItemClick(adapter: GroupSearchAdapter, view: View, position: Int) {
        val bean = searchAdapter.data[position]
        val groupbean = bean.groupbean
        val multiChatID = groupbean.multiChatID
        // The key is built the same way as in onMemberClick, so a search hit and a list tap open
        // the same conversation.
        val chatId = AesUtil.buildGroupConversationKey(MyApplication.getInstance().getAccount(), multiChatID)
        ChatMessageActivity.startChatById(getActivity(), chatId, 1)
    }

    override fun loadGroupInfos(): MutableList<GroupViewInfo> {
        return GroupViewDao.getGroupViewInfos(this.getActivity())
    }

    override fun createAdapter(): ExpandableGroupAdapter {
        return MultiChatGroupAdapter(mutableListOf())
    }

    override fun createSearchAdapter(): GroupSearchAdapter {
        return GroupSearchAdapter()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list is reloaded after every returned result, whatever the request or result code.
        loadGroupList()
    }

    override fun isGroupEditable(groupViewInfo: GroupViewItem): Boolean {
        return groupViewInfo.getType() == "0"
    }

    override fun onMemberClick(parentItem: MultiItemEntity, position: Int) {
        // The position is looked up in mAdapter's flattened data. Section headers are not
        // ContactItem, so taps on them do nothing.
        val item = mAdapter.getItem(position)
        if (item is ContactItem) {
            val groupId = item.itemId()
            val chatId = AesUtil.buildGroupConversationKey(MyApplication.getInstance().getAccount(), groupId)
            ChatMessageActivity.startChatById(getActivity(), chatId, 1)
        }
    }

    override val searchHint: String
        get() {
        // The hint mentions labels only when Constant.isFromLocal() is true.
        return if (Constant.isFromLocal()) "群名称/群ID/标签" else "群名称/群ID"
    }

    override val groupViewType: Int
        get() {
        return 1
    }

    override val titleText: String
        get() {
        return "群聊"
    }

    override fun removeItem(groupViewInfo: GroupViewItem, group: ContactItem, position: Int) {
    }

    override val groupKey: String
        get() {
        return "0"
    }
}
