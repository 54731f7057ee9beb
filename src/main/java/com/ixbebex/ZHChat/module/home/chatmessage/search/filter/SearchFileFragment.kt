/*
 * Lists the file messages of one chat table, found through a Searcher query, and fills each row's
 * sender asynchronously from the user and organization caches. doSearch builds the query from
 * fields of the base fragment (tableName, selectedMemberId, adapter). A call with offset 0
 * replaces the list. A nonzero offset puts the next page above the rows already shown. Tapping a
 * file row opens the download screen, and long pressing it offers a menu that jumps to the message
 * in the chat.
 */
package com.ixbebex.ZHChat.module.home.chatmessage.search.filter

import android.text.TextUtils
import android.view.View
import cn.com.chinamoney.ideal.rmb.R
import com.google.gson.Gson
import com.ixbebex.ZHChat.common.helper.ZHContentMenuPopHelper
import com.ixbebex.ZHChat.model.FileBean
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.model.search.SearchChatBean
import com.ixbebex.ZHChat.module.broadcast.filedown.FileDownLoadActivity
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity
import com.ixbebex.ZHChat.module.home.chatmessage.search.adapter.FileSearchAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener
import com.ixbebex.ZHChat.utils.cache.OrganizationCache
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2
import com.ixbebex.ZHChat.utils.resource.LanguageHelper
import com.ixbebex.ZHChat.utils.searcher.SearchResult2
import com.ixbebex.ZHChat.utils.searcher.Searcher
import com.ixbebex.ZHChat.utils.search.option.HashSearchOption

class SearchFileFragment : BaseSearchChatFragment() {
	private val searchExecutor = Searcher()
	override fun onLazyLoad() {

		// The first load has no keyword, so the query falls back to the "%" keyword and the
		// results replace the adapter data.
		doSearch(0, null)
	}

	override fun createAdapter(): BaseQuickAdapter<*, *> {
		return FileSearchAdapter(hostActivity)
	}

	override fun doSearch(offset: Int, keyword: String?) {
		// Null and "" both count as no keyword.
		val hasKeyword = !TextUtils.isEmpty(keyword)
		val option = HashSearchOption().apply {
			if (hasKeyword) {
				put("keyword", keyword!!)
			} else {
				put("keyword", "%")
			}
			// The offset argument only works as a flag. The offset actually sent is the number of
			// rows already loaded, so with 20 rows shown it sends offset 20.
			if (offset != 0) {
				val adapter = adapter
				if (adapter != null) {
					val data = adapter.data
					if (data != null) {
						put("offset", data.size)
					}
				}
			}
			// The local copy lets the nullable property be smart-cast.
			val selectedMemberId = selectedMemberId
			if (selectedMemberId != null) {
				put("chatRestrainSender", selectedMemberId)
			}
			put("limit", 20)
			put("searchFlag", 32768)
			put("chatRestrainTableName", tableName)
			put("chatOrderTimeDesc", true)
			put("chatRestrainFileType", true)
		}
		searchExecutor.search(option, object : Searcher.SearchCallback() {
			override fun onUpdate(result: SearchResult2?) {

			}

			override fun onResult(result: SearchResult2?) {
				result?.chats?.apply {
					// The list is reversed in place before it reaches the adapter, so the first
					// page ends with the row that it scrolls to.
					reverse()
					for (i in indices) {
						val bean = get(i)
						// Each sender loads asynchronously, and the callback can run after the
						// list is already in the adapter. It therefore sets senderInfo on the bean
						// and redraws that single row.
						UserInfoCache2.getInstance(hostActivity).loadUserAsync(bean?.sender, object : CacheLoadListener<UserInfo?> {
							override fun onCacheLoader(info: UserInfo?) {
								val organizationBean = OrganizationCache.getInstance(hostActivity).get(
									info?.organizationId
								)
								// The organization is attached only when the cache returns one for
								// the user's organizationId.
								if (organizationBean != null) {
									info!!.organizationBean = organizationBean
								}
								bean?.let {
									it.senderInfo = info
								}
								refreshChatItem(get(i))
							}

						})
					}
					// Later pages go in at index 0, above the current rows. The first page
					// replaces everything and then scrolls to the last row.
					if (offset != 0) {
						(adapter as FileSearchAdapter?)?.let {
							it.addData(0, this)
						}
					} else {
						(adapter as FileSearchAdapter?)?.let {
							it.setNewData(this)
						}
						recyclerView?.scrollToPosition(adapter?.data?.size!! - 1)
					}
					if (this.size >= 20) {
						refreshLayout?.finishRefresh()
					} else {
						refreshLayout?.finishRefresh()
					}
					// The empty view shows only when a keyword search leaves the list empty. An
					// empty result with no keyword keeps the list visible.
					if (hasKeyword && adapter?.data?.size == 0) {
						emptyView?.visibility = View.VISIBLE
						refreshLayout?.visibility = View.GONE
					} else {
						emptyView?.visibility = View.GONE
						refreshLayout?.visibility = View.VISIBLE
					}
				}
			}

			// On error the refresh indicator stops and the shown data stays as it was.
			override fun onError(e: Throwable) {
				refreshLayout?.finishRefresh()
			}

		})
	}

	override fun initViews() {
		super.initViews()
		searchParent?.visibility = View.VISIBLE
		adapter?.setOnItemChildClickListener { adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int ->
			if (view.id == R.id.file_parent) {
				// The message content is parsed as FileBean JSON. If parsing yields null, the tap
				// is ignored.
				val msg = this@SearchFileFragment.adapter?.getItem(position) as SearchChatBean?

				val fileBean = Gson().fromJson(msg?.content, FileBean::class.java)
				fileBean?:return@setOnItemChildClickListener
				FileDownLoadActivity.launchWithMessage(hostContext, fileBean.getRemoteUrl(), fileBean.getFileName(), msg, 4)
			}
		}
		// The listener returns true only for the file container, which consumes the long press.
		// Other child views return false.
		adapter?.setOnItemChildLongClickListener { adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view1: View, position: Int ->
			if (view1.id == R.id.file_parent) {
				val item = this@SearchFileFragment.adapter?.getItem(position) as SearchChatBean?
				val helper = ZHContentMenuPopHelper(hostActivity, ZHContentMenuPopHelper.ListType.GRID2)
						.apply {
							setAnchorView(view1)
							registerListenerForView(view1, { menu, view, v1 ->
								item?:return@registerListenerForView

								// 17: locate the message in the chat
								menu.add(position, 17, 17, LanguageHelper.getAppString(R.string.app_chat_location))
							}, { menuItem, menuPosition ->
								if (null != item) {
									// This reopens the chat at the chosen message, identified by
									// its conversation id, message id and time.
									ChatMessageActivity.startChatWithSearch(hostActivity, item.localconversationID, item.localmessageid, null, item.messagetime)
								}
							})
						}
				helper.show()
				return@setOnItemChildLongClickListener true
			}
			false
		}
	}
}
