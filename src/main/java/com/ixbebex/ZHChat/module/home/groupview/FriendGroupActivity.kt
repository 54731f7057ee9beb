/*
 * Shows the friend contacts screen as expandable group views plus a search mode, filling in the
 * hooks of GroupViewActivity. loadGroupInfos fetches the group views and orders them by type
 * weight, and getGroupMembers loads and sorts each group's users. Row actions call the server
 * first and change the adapter only on success: removeItem calls UserApi.removeBlacklist, and
 * setItemTop pins or unpins through TopConversationManager. When a pin cannot be added to an
 * existing group, a new group with id "T999999" is inserted at the top. Keyword search builds a
 * HashSearchOption for the shared Searcher and replaces the search adapter's data on every update.
 */
package com.ixbebex.ZHChat.module.home.groupview

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.adapter.SearchResultAdapter
import com.ixbebex.ZHChat.comet.TopConversationManager
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.model.BaseResponse
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.GroupViewInfo
import com.ixbebex.ZHChat.model.SearchResult
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity
import com.ixbebex.ZHChat.module.home.creategroup.adapter.ContactItem
import com.ixbebex.ZHChat.module.home.creategroup.adapter.ExpandableGroupAdapter
import com.ixbebex.ZHChat.module.home.creategroup.adapter.FriendContactAdapter
import com.ixbebex.ZHChat.module.home.groupview.data.GroupViewItem
import com.ixbebex.ZHChat.module.selectcontact.w.SearchResultBuilder
import com.ixbebex.ZHChat.module.user.ContactMoreDetailActivity
import com.ixbebex.ZHChat.module.user.UserApi
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.Logger
import com.ixbebex.ZHChat.utils.compare.ClassifySorter
import com.ixbebex.ZHChat.utils.compare.ListTextSource
import com.ixbebex.ZHChat.utils.database.FriendGroupViewHelper
import com.ixbebex.ZHChat.utils.database.FriendGroupViewRepo
import com.ixbebex.ZHChat.utils.searcher.SearchResult2
import com.ixbebex.ZHChat.utils.searcher.Searcher
import com.ixbebex.ZHChat.utils.search.option.HashSearchOption
import java.util.Collections

class FriendGroupActivity: GroupViewActivity<SearchResultAdapter>() {

    /**
     * One Searcher instance is reused for every keyword search on this screen.
     */
    private val searchHelper = Searcher()


    override val titleText: String
        get() {
        return "好友"
    }

    override val groupViewType: Int
        get() {
        return 0
    }

    override val groupKey: String
        get() {
        return "4"
    }

    /**
     * Higher weight sorts earlier in loadGroupInfos, so the order is "4" (1000), "1" (900), "0"
     * (800), "2" (700), "3" (600), and any other type (0) comes last.
     */
    private fun getTypeSortWeight(type: String): Int {
        return when (type) {
            "0" -> 800
            "1" -> 900
            "2" -> 700
            "3" -> 600
            "4" -> 1000
            else -> 0
        }
    }

    override val searchHint: String
        get() {
        return if (Constant.isFromLocal()) "搜索姓名/机构/标签" else "搜索姓名/机构"
    }

    /**
     * Group ids that start with "T999999" keep the repository's order, and every other group is
     * sorted by nickName through ClassifySorter. The result is returned as a new mutable list of
     * ContactItem.
     */
    override fun getGroupMembers(groupViewId: String): MutableList<ContactItem>? {
        val list = FriendGroupViewRepo.listUsersByGroupIds(getActivity(), listOf(groupViewId))
        if (!groupViewId.startsWith("T999999")) {
            ClassifySorter.sort(object : ListTextSource<UserInfo>(list) {
                override fun toText(t: UserInfo): String {
                    return t.nickName
                }
            });
        }
        return list.toMutableList<ContactItem>()
    }

    override fun loadGroupInfos(): List<GroupViewInfo> {
        // In local mode the default group views are left out, and otherwise all group views are
        // loaded.
        val list = if (Constant.isFromLocal()) {
            FriendGroupViewHelper.getNonDefaultGroupViews(getActivity())
        } else {
            FriendGroupViewHelper.getAllGroupViews(getActivity())
        }


        if (list != null) {
            // diff = weight2 - weight1 gives a descending order. With o1 of type "4" and o2 of
            // type "0", diff = 800 - 1000 = -200, so the comparator returns -1 and o1 comes first.
            // Groups of equal weight keep their loaded order because the sort is stable.
            Collections.sort(list) { o1, o2 ->
                val weight1 = getTypeSortWeight(o1.type())
                val weight2 = getTypeSortWeight(o2.type())
                val diff = weight2 - weight1
                if (diff > 0) 1
                else if (diff < 0) -1
                else 0
            };
        }

        // A null list from the helper becomes an empty list, so callers never get null.
        return list ?: emptyList()
    }

    override fun createAdapter(): ExpandableGroupAdapter {
        return FriendContactAdapter(mutableListOf())
    }


    /**
     * itemId() must not be null here, or the !! throws before the request is sent. On success the
     * group count is decremented, the sub-item and adapter row are removed, and the whole list is
     * redrawn. On failure nothing local changes.
     */
    override fun removeItem(groupViewInfo: GroupViewItem, group: ContactItem, position: Int) {
        UserApi.removeBlacklist(group.itemId()!!, object : CustomListener<Boolean> {
            override fun onBack(success: Boolean) {
                if (success) {
                    groupViewInfo.groupViewInfo.groupCount -= 1
                    groupViewInfo.removeSubItem(group)
                    mAdapter.remove(position)
                    mAdapter.notifyDataSetChanged()
                }
            }
        })
    }


    /**
     * Only groups of type "4" count as editable.
     */
    override fun isGroupEditable(groupViewInfo: GroupViewItem): Boolean {
        return groupViewInfo.type == "4";
    }

    fun isSpecialGroup(groupViewInfo: GroupViewItem): Boolean {
        return groupViewInfo.type == "3";
    }

    override fun searchByKeyword(matchKey: String) {
        val option = HashSearchOption()
        option.put("keyword", matchKey)
        option.put("limit", 50)
        option.put("offset", 0)
        option.put("searchFlag", 2056)
        option.put("searchLabel", true)
        // Each update puts hit users first and then user infos, and it replaces the previous
        // search data. A null result passes null lists to the builder.
        searchHelper.search(option, object : Searcher.SearchCallback() {
            override fun onUpdate(result: SearchResult2?) {
                super.onUpdate(result)
                val attention = ArrayList<SearchResult>()
                attention.addAll(SearchResultBuilder.buildSearchResultsWithLimit(this@FriendGroupActivity,
                        result?.getHitUsers(), 2, 100, true))
                attention.addAll(SearchResultBuilder.buildSearchResultsWithLimit(this@FriendGroupActivity,
                        result?.getUserInfos(), 20, 100, true))
                searchAdapter.setNewData(attention)
            }
        })
    }

    override fun createSearchAdapter(): SearchResultAdapter {
        return SearchResultAdapter(this)
    }

    override fun initViews() {
        super.initViews()

        // Headers are invalidated on every data change, so the sticky headers are rebuilt after
        // setNewData.
        val headerItemDecoration = StickyRecyclerHeadersDecoration(searchAdapter)
        searchRecyclerView.addItemDecoration(headerItemDecoration)
        searchAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                headerItemDecoration.invalidateHeaders()
            }
        })

        // The group manager entry is shown only when Constant.isFromForeign() is true.
        tvGroupManager.visibility = if (Constant.isFromForeign()) View.VISIBLE else View.GONE
    }

    override fun onMemberClick(parentItem: MultiItemEntity, subPosition: Int) {
        // subPosition indexes mAdapter directly. Items that are not UserInfo are ignored.
        val item = mAdapter.getItem(subPosition)
        if (item is UserInfo) {
            // Editable ("4") and special ("3") groups open a chat, and every other group opens the
            // contact detail page.
            val editable = parentItem is GroupViewItem && (isGroupEditable(parentItem) ||
                    isSpecialGroup(parentItem))
            if (editable) {
                ChatMessageActivity.startChatWithContact(this, item)
            } else {
                ContactMoreDetailActivity.start(getActivity(), item.identifier)
            }
        }
    }

    /**
     * isTop means the item is currently pinned, so true unpins it and false pins it. A null id
     * returns before the loading dialog is shown, and each callback dismisses the dialog.
     */
    override fun setItemTop(groupViewInfo: GroupViewItem, group: ContactItem, position: Int, isTop: Boolean) {
        val groupId = group.itemId()
        if (groupId == null) {
            Logger.warn(TAG, "groupId is null");
            return;
        }
        LoadingDialogUtil.showLoading(getActivity())
        if (isTop) {
            //取消置顶
            TopConversationManager.getInstance().cancelTop(groupId, object : TopConversationManager.TopCallback {
                override fun onSuccess(response: BaseResponse) {
                    LoadingDialogUtil.dismissLoading()
                    if (response.isSucceed()) {
                        removeItemFromGroup(groupViewInfo, group, position)
                    }
                }

                override fun onFail(code: String?, message: String?) {
                    LoadingDialogUtil.dismissLoading()
                    Logger.error(TAG, "pinnedGroupChat error:$message")
                }
            })
        } else {
            //开始置顶
            TopConversationManager.getInstance().setTop(groupId, object : TopConversationManager.TopCallback {
                override fun onSuccess(response: BaseResponse) {
                    LoadingDialogUtil.dismissLoading()
                    if (response.isSucceed()) {
                        // If addItemToGroup returns true, the list is only refreshed on the UI
                        // thread and the method returns. Otherwise a new pinned group is built
                        // below.
                        if (addItemToGroup(group)) {
                            runOnUiThread {
                                mAdapter.notifyDataSetChanged()
                                recyclerView?.run {
                                    post {
                                        refreshOverHeader(this)
                                    }
                                }
                            }
                            return
                        }
                        val groupViewInfo = GroupViewInfo()
                        // The count is incremented once for the single member added below.
                        groupViewInfo.groupCount++
                        groupViewInfo.groupType = "4"
                        // This id matches the "T999999" prefix check in getGroupMembers, so this
                        // group's members are not re-sorted.
                        groupViewInfo.groupViewId = "T999999"
                        groupViewInfo.owner = MyApplication.getInstance().identifier2
                        groupViewInfo.groupViewName = "置顶好友"
                        groupViewInfo.updateTime = System.currentTimeMillis()
                        val groupViewItem = GroupViewItem(groupViewInfo, ManagerFragment.getFriendViewType())
                        groupViewItem.addSubItem(group)
                        // Index 0 puts the new pinned group at the top of the list. The header
                        // refresh is posted so that it runs after the list has laid out.
                        mAdapter.addData(0, groupViewItem)
                        mAdapter.notifyDataSetChanged()
                        recyclerView?.run {
                            post {
                                refreshOverHeader(this)
                            }
                        }
                    }
                }

                override fun onFail(code: String?, message: String?) {
                    LoadingDialogUtil.dismissLoading()
                    Logger.error(TAG, "pinnedGroupChat error:$message")
                }
            })
        }
    }

    override fun onSearchItemClick(adapter: SearchResultAdapter, view: View, position: Int) {
        // A null entry, or a result without a user bean, does nothing. Otherwise the user's
        // contact detail page opens.
        val searchResult: SearchResult? = searchAdapter.data[position]
        searchResult?.getmSearchUserInfoBean()?.run {
            ContactMoreDetailActivity.start(getActivity(), this.user.identifier)
        }
    }

    companion object {
        /**
         * Opens this screen from any Context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, FriendGroupActivity::class.java))
        }
    }

}
