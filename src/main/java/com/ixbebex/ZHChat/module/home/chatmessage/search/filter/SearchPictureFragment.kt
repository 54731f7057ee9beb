/*
 * Shows a chat's pending messages from ChatMessageDb in a four-column grid. It puts date header
 * strings between the messages wherever the formatted date changes. The data loads once on lazy
 * load: doSearch is empty, and refresh and load-more are turned off. Tapping an image opens the
 * preview screen and registers a global ImagePreViewMgr listener that finds the thumbnail view for
 * the opening animation. A long press offers adding the image as an emotion or forwarding it.
 */
package com.ixbebex.ZHChat.module.home.chatmessage.search.filter

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.chatting.adapter.RecyclerProvider
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.UserPermission
import com.ixbebex.ZHChat.common.helper.ZHContentMenuPopHelper
import com.ixbebex.ZHChat.common.tools.ImagePreViewMgr
import com.ixbebex.ZHChat.model.ChatMessage
import com.ixbebex.ZHChat.model.DynamicGraph
import com.ixbebex.ZHChat.model.EventMessage
import com.ixbebex.ZHChat.model.ImageInfo
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessagePresenter
import com.ixbebex.ZHChat.module.home.chatmessage.search.adapter.PictureSearchAdapter
import com.ixbebex.ZHChat.module.home.expression.helper.ExpressionHelper
import com.ixbebex.ZHChat.module.previewphoto.PreviewPhotoInChatActivity
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.GsonUtils
import com.ixbebex.ZHChat.utils.database.ChatMessageDb
import com.ixbebex.ZHChat.utils.database.DataBaseUtil
import com.ixbebex.ZHChat.utils.resource.LanguageHelper
import com.ixbebex.ZHChat.view.GridSpacingItemDecoration
import org.greenrobot.eventbus.EventBus
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class SearchPictureFragment : BaseSearchChatFragment() {

	/**
	 * Created in initViews and used only to forward messages.
	 */
	private var messageActionHandler: ChatMessagePresenter? = null
	private val monthYearFormat: SimpleDateFormat = SimpleDateFormat("M月yyyy年")

	/**
	 * Builds a mixed list of String headers and ChatMessage rows. For example, A and B from today
	 * followed by C from another month give [today label, A, B, month label, C]. Two non-today
	 * messages from the same month share one header, because headers are compared as formatted
	 * strings.
	 */
	private fun loadMessagesWithDates() {
		val pendingMessages = ChatMessageDb.queryPendingMessages(hostActivity, tableName, null)
		val resultList: MutableList<Any> = ArrayList()
		val today = Date(System.currentTimeMillis())
		val todayStr = DateUtils.dateFormat.format(today)
		for (i in pendingMessages.indices) {
			// The first message always gets a header.
			if (i == 0) {
				resultList.add(formatMessageDate(todayStr, (pendingMessages[i] as ChatMessage).messagetime))
				resultList.add(pendingMessages[i])
			}
			if (i > 0) {
				val currentMessage = pendingMessages[i] as ChatMessage
				val previousMessage = pendingMessages[i - 1] as ChatMessage

				val currentDateStr = formatMessageDate(todayStr, currentMessage.messagetime)
				val previousDateStr = formatMessageDate(todayStr, previousMessage.messagetime)
				// Each message is compared with the previous one, so a header is added only where
				// the label changes.
				if (currentDateStr == previousDateStr) {
					resultList.add(currentMessage)
				}

				if (currentDateStr != previousDateStr) {
					resultList.add(currentDateStr)
					resultList.add(currentMessage)
				}
			}
		}
		adapter?.let {
			(it as PictureSearchAdapter).setNewData(resultList)
			// Scrolls to the end so that the last message is visible.
			recyclerView?.scrollToPosition(resultList.size - 1)
		}
	}


	override fun createAdapter(): BaseQuickAdapter<*, *> {
		return PictureSearchAdapter()
	}

	/**
	 * Left empty because the picture list takes no search.
	 */
	override fun doSearch(offset: Int, keyword: String?) {

	}

	/**
	 * Returns an empty ImageEntry when the adapter is not a RecyclerProvider, the layout manager
	 * is not linear, no row matches, or anything throws. GridLayoutManager is a
	 * LinearLayoutManager, so the grid passes this check.
	 */
	private fun findImageEntry(recyclerView: BaseQuickAdapter<*, *>?, targetLocationId: String?): ImagePreViewMgr.ImageEntry {
		try {
			if (recyclerView == null) return ImagePreViewMgr.ImageEntry()
			val recycleviewNew = if (recyclerView is RecyclerProvider) (recyclerView as RecyclerProvider).chattingRecyclerView else null

			if (recycleviewNew != null) {
				val layoutManager = recycleviewNew.layoutManager
				if (layoutManager is LinearLayoutManager) {
					val firstItem: Int = layoutManager.findFirstVisibleItemPosition()
					// The scan runs from the first visible position across as many positions as
					// the adapter holds.
					val lastItem: Int =  firstItem+ recyclerView.getItemCount() - 1
					for (i in firstItem..lastItem) {
						// The safe cast skips header strings.
						val item = recyclerView.getItem(i) as? ChatMessage
						if (item!=null&&targetLocationId==item.localmessageid) {
							// The entry is built only when the matching row is laid out and
							// contains the picture view.
							val viewByPosition: View? = ImagePreViewMgr.getViewByPosition(i, layoutManager)
							val login_action_tv: View? = viewByPosition?.findViewById(R.id.search_picture_iv)
							if (login_action_tv != null) {
								return ImagePreViewMgr.buildImageEntry(viewByPosition?.findViewById(R.id.search_picture_iv))
							}
						}
					}
				}
			}
		} catch (e: Exception) {
		}
		return ImagePreViewMgr.ImageEntry()
	}

	/**
	 * Returns "" for a null timestamp. The timestamp string is parsed as epoch milliseconds.
	 * Today's messages get the today label, and all others get the month-year pattern.
	 */
	private fun formatMessageDate(todayStr: String, timestamp: String?): String {
		if (timestamp != null) {
			val messageDate = Date(timestamp.toLong())
			val messageDateStr = DateUtils.dateFormat.format(messageDate)
			val dateString =
				if (messageDateStr == todayStr) "今天" else monthYearFormat.format(messageDate)
			return dateString
		}
		return ""
	}

	override fun onLazyLoad() {
		loadMessagesWithDates()
	}

	override fun initViews() {
		super.initViews()
		// The search bar is hidden because this list cannot be filtered.
		searchParent?.visibility = View.GONE
		messageActionHandler = ChatMessagePresenter()
		refreshLayout?.setEnableLoadmore(false)
		refreshLayout?.setEnableRefresh(false)
		val space = DensityUtil2.dpToPx(2.0f).toInt()
		// The four columns and the 2dp spacing match the span count of the grid below.
		recyclerView?.addItemDecoration(GridSpacingItemDecoration (4, space, space))
		val layoutManager = GridLayoutManager(hostActivity, 4)
		layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
			override fun getSpanSize(position: Int): Int {
				// View type 0 takes one cell. Every other type, such as the date headers, spans
				// the whole row.
				if (adapter?.getItemViewType(position) == 0) {
					return 1
				}
				return 4
			}
		})
		recyclerView?.layoutManager = layoutManager

		adapter?.setOnItemClickListener { adapter, view2, position ->
			val item = this@SearchPictureFragment.adapter?.getItem(position)
			if (item is ChatMessage) {
				// The listener goes into a static field of ImagePreViewMgr and is replaced on
				// every tap. The preview screen can then ask for the thumbnail of whichever
				// message it shows.
				ImagePreViewMgr.mOnPreviewImageListener = object : ImagePreViewMgr.OnPreviewImageListener {
					override fun onPreviewImage(targetLocationId: String?): ImagePreViewMgr.ImageEntry {
						return findImageEntry(this@SearchPictureFragment.adapter, targetLocationId)
					}
				}
                val intent = Intent(hostActivity, PreviewPhotoInChatActivity::class.java)
                intent.putExtra("conversation_id", conversationId)
				intent.putExtra("from_history_record", true)
				// The tapped message travels to the preview screen as a Serializable extra.
				intent.putExtra("preview_chat", item as Serializable?)
				ImagePreViewMgr.startPreViewAnimationActivity(hostActivity, view2, intent)
			}
		}

		adapter?.setOnItemLongClickListener { adapter, view2, position ->
			val messageObj = this@SearchPictureFragment.adapter?.getItem(position)
			var remoteUrl: String? = null
			var hasExpression = false
			if (messageObj is ChatMessage) {
				// The image content is parsed as ImageInfo JSON. Its remoteUrl is kept for the
				// add-emotion action.
				val info: ImageInfo? = GsonUtils.fromJson(messageObj.content, ImageInfo::class.java)
				remoteUrl = info?.remoteUrl
				// Checks whether this URL is already saved as an expression for the current user.
				// It is checked only when the URL is non-empty.
				if (!TextUtils.isEmpty(info?.remoteUrl)) hasExpression = DataBaseUtil.hasExpression(
					hostContext, remoteUrl,
					MyApplication.getInstance().getIdentifier2()
				)

			}
			// Header rows return false, so their long press is not consumed.
			if (messageObj !is ChatMessage) return@setOnItemLongClickListener false
			val helper =
				ZHContentMenuPopHelper(hostActivity, ZHContentMenuPopHelper.ListType.GRID2).apply {
					setAnchorView(view2)
					registerListenerForView(view2, { menu, view, v1 ->

						// 9: add as emotion, 15: forward
						if (!hasExpression && UserPermission.checkSendEmojiPermission()) {
							menu.add(position, 9, 9, LanguageHelper.getAppString(R.string.add_emotion))
						}
						menu.add(position, 15, 15, LanguageHelper.getAppString(R.string.app_forward))
					}, { item, position ->

						if (item.itemId == 9) {
							ExpressionHelper.addCustomExpression(hostActivity, remoteUrl, object : CommonListener<DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean> {
								override fun onBack(bean: DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean) {
									CustomToast.showAppToast("添加表情成功")
									// Posts an EventMessage with code 327733 and the new
									// expression bean on the default EventBus.
									EventBus.getDefault().post(EventMessage(327733, bean))
								}

							})
						}else{

							messageActionHandler?.forwardMessage(hostActivity, messageObj as ChatMessage?)
						}
					})
				}
			helper.show()
			// Returning true consumes the long press on image rows.
			true
		}
	}
}
