/*
 * Lists chat messages found by search, with one view type per message kind. SearchChatTypeDelegate
 * and this adapter share rowItems, which maps each view type to the ChatRow that creates and binds
 * its holder. Creating a holder inflates the delegate's layout for the type into a
 * ChattingItemContainer and asks that row for a holder. Binding finds the same row from the item's
 * type and lets it bind. It then shows the message time, hides the row's own timestamp and greys a
 * visible sender name and department.
 */
package com.ixbebex.ZHChat.module.home.chatmessage.search.adapter

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost
import com.ixbebex.ZHChat.chatting.adapter.RecyclerProvider
import com.ixbebex.ZHChat.chatting.adapter.action.ChattingClickListener
import com.ixbebex.ZHChat.chatting.adapter.action.ChattingListLongClickListener
import com.ixbebex.ZHChat.chat.row.renderer.BaseChattingRow
import com.ixbebex.ZHChat.chat.row.renderer.ChatRow
import com.ixbebex.ZHChat.model.search.SearchChatBean
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder
import com.ixbebex.ZHChat.module.im.ui.chatting.view.ChattingItemContainer
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.Logger

class SearchChatAdapter(private val pageAble: ChatAdapterHost) :
    BaseQuickAdapter<SearchChatBean, ChattingBaseViewHolder>(null), RecyclerProvider {

    var clickListener : ChattingClickListener
        private set
    var longClickListener : ChattingListLongClickListener
        private set
    /** 文字颜色  */
    private val colors: Array<ColorStateList>

    /**key,  itemType, value row bean  */
    private val rowItems = HashMap<Int, ChatRow>()

    override fun getChattingRecyclerView(): RecyclerView? {
        return super.getRecyclerView()
    }

    init {
        // The delegate fills rowItems with its rows here, which works only because rowItems is
        // initialised above this block. mContext must be set before the resource lookups below.
        multiTypeDelegate = SearchChatTypeDelegate(rowItems)
        mContext = pageAble.activity2
        clickListener = ChattingClickListener(pageAble)
        longClickListener = ChattingListLongClickListener(pageAble)
        mContext.resources.getDimensionPixelSize(R.dimen.SmallestPadding)
        mContext.resources.getDimensionPixelSize(R.dimen.smallPadding)
        colors = arrayOf(
            mContext.resources.getColorStateList(R.color.white),
            mContext.resources.getColorStateList(R.color.color_9E9E9E)
        )
    }

    override fun convert(helper: ChattingBaseViewHolder, bean: SearchChatBean?) {
        // The row comes from the item's position. getRowItem maps that position to a view type and
        // then to the shared row.
        val pos = getItemPosition(bean)
        val rowItem = getRowItem(pos)
        rowItem?.bindRow(pageAble, helper, bean, pos)

        //消息时间戳显示
        val time = helper.historyMsgTime
        time?.let {
            // A null messagetime is formatted as "0".
            it.text = DateUtils.formatTime(bean?.messagetime?:"0",DateUtils.dateFormat)
        }

        //不想显示系统的时间戳
        helper.timeText?.let {
            it.visibility = View.GONE
        }

        // 发送者名称可见时改为灰色文字
        if (helper.userName != null) {
            val chattingUser = helper.userName
            // Only a name the row left visible is recoloured to the grey colors[1], and the
            // department follows it.
            if (chattingUser.visibility == View.VISIBLE) {
                helper.userName.setTextColor(colors[1])
                if (helper.userDept != null) {
                    helper.userDept.setTextColor(colors[1])
                }
            }
        }
    }

    fun getRowItem(position: Int): BaseChattingRow? {
        val itemViewType = getDefItemViewType(position)
        // A view type of -1 has no row, so convert skips row binding.
        if (itemViewType == -1) {
            return null
        }
        return rowItems[itemViewType] as BaseChattingRow?
    }

    override fun onCreateDefViewHolder(group: ViewGroup?, viewType: Int): ChattingBaseViewHolder {
        // When a delegate is set, its layout for this type replaces the adapter's single layout.
        var layoutId = mLayoutResId
        if (multiTypeDelegate != null) {
            layoutId = multiTypeDelegate.getLayoutId(viewType)
        }

        Logger.debug("SearchChatNormalAdapter", "onCreateDefViewHolder viewType:$viewType,layoutId:$layoutId")
        val view = getItemView(layoutId, group)
        val rowItem = rowItems[viewType]
        if (rowItem != null) {
            // A row may return null, in which case the plain holder from createBaseViewHolder is
            // used.
            val viewHolder = rowItem.createViewHolder(view)
            if (viewHolder != null) {
                return viewHolder
            }
        }
        return createBaseViewHolder(view)
    }

    override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
        // The parent is ignored, and every item view is a ChattingItemContainer built from the
        // inflater and layout id.
        return ChattingItemContainer(mLayoutInflater, layoutResId)
    }

}
