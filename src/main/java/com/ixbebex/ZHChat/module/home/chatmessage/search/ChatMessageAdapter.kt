/*
 * Binds chat-message search results into a RecyclerView list, showing each message's text with the
 * search keyword coloured, its send time, and the sender's avatar, name, department and role
 * badge. The keyword is set from outside with setKeyword before rows bind. onBindViewHolder either
 * does a full bind through toBindViewHolder or, when payloads are present, refreshes only the
 * sender block through bindSenderInfo, which both paths share.
 */
package com.ixbebex.ZHChat.module.home.chatmessage.search

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter
import com.ixbebex.ZHChat.adapter.CommonViewHolder
import com.ixbebex.ZHChat.model.ChatMessage
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.ImageLoadHelper
import java.util.Date

class ChatMessageAdapter constructor(context: Context) : BaseRecyclerAdapter<ChatMessage>(context) {

    /**
     * Read with !! in highlightKeyword, so it must be set before rows bind; a null value throws
     * there and is only logged by that method's catch.
     */
    private var keyword: String? = null

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    override fun attachLayoutRes(): Int {
        return R.layout.item_search_chatmessage
    }

    /**
     * 高亮显示关键字
     */
    @SuppressLint("ResourceAsColor")
    private fun highlightKeyword(content: String, textView: TextView) {
        // Newlines and spaces are stripped first, so matching and display both ignore them. When
        // the match starts past index 10, the shown text becomes "···" plus the 10 preceding
        // characters, which puts the keyword at index 13 (3 + 10). For example, keyword "ab" at
        // index 13 of "0123456789012ab" gives "···3456789012ab" with the colour over 13..15. A
        // match at index 10 or less keeps the whole text and colours from the match start.
        try {
            val len = keyword!!.length
            val temp = content.replace("\\n".toRegex(), "")
            val content = temp.replace(" ".toRegex(), "")
            val sb = StringBuilder(content)
            val start = sb.indexOf(keyword!!)
            // No match: show the stripped text with no colour.
            if (start < 0) {
                textView.setText(content)
                return
            }
            var showBegin = start

            if (start > 10) {
                sb.clear()
                sb.append("···")
                sb.append(content.substring(start - 10, start))
                sb.append(keyword)
                sb.append(content.substring(start + len))
                showBegin = 13
            }
            val showContent = sb.toString()
            val style = SpannableString(showContent)
            //设置色块
            val textColor = mContext.getResources().getColor(R.color.color_3897F1)
            val span = ForegroundColorSpan(textColor)
            style.setSpan(span, showBegin, showBegin + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.setText(style)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Role 1, 2 and 3 each map to their own badge image, and any other role hides the badge. A
     * null sender or null organization resets the affected fields to empty, so a recycled row
     * never keeps the previous sender's data.
     */
    private fun bindSenderInfo(holder: CommonViewHolder, position: Int) {
        val userIcon = holder.getView(R.id.user_icon) as ImageView
        val userName = holder.getView(R.id.username) as TextView
        val userRule = holder.getView(R.id.activity_chatmessage_role) as ImageView
        val userDept = holder.getView(R.id.activity_chatmessage_dept) as TextView

        val data = mData.get(position)
        val senderInfo = data.senderInfo

        senderInfo?.let {
            ImageLoadHelper.loadImageRoundedCorners(mContext, if (TextUtils.isEmpty(it.avatar)) "" else it.avatar, userIcon)
            userName.setText(it.nickName)
            it.organizationBean?.let {
                userDept.setText(it.nameAddAt)
            } ?: kotlin.run {
                userDept.setText("")
            }
            when (it.role) {
                1 -> {
                    userRule.setVisibility(View.VISIBLE)
                    userRule.setImageResource(R.mipmap.icon_small_v)
                }
                2 -> {
                    userRule.setVisibility(View.VISIBLE)
                    userRule.setImageResource(R.mipmap.icon_big_v)
                }
                3 -> {
                    userRule.setVisibility(View.VISIBLE)
                    userRule.setImageResource(R.mipmap.icon_normal_v)
                }
                else -> {
                    userRule.setVisibility(View.GONE)
                }
            }
        } ?: kotlin.run {
            ImageLoadHelper.loadImageRoundedCorners(mContext, "", userIcon)
            userName.setText("")
            userDept.setText("")
            userRule.setVisibility(View.GONE)
        }
    }

    /**
     * A non-empty payload list means a partial change: only the sender block is redrawn, and the
     * content, time and click listener stay as they were.
     */
    override fun onBindViewHolder(
        holder: CommonViewHolder,
        position: Int,
        payloads: List<Any?>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        if(payloads.isEmpty()) {
            toBindViewHolder(holder, position, mData.get(position))
        }else {
            bindSenderInfo(holder, position)
        }
    }



    override fun toBindViewHolder(holder: CommonViewHolder, position: Int, data: ChatMessage) {
        val userIcon = holder.getView(R.id.user_icon) as ImageView
        val userName = holder.getView(R.id.username) as TextView
        val userRule = holder.getView(R.id.activity_chatmessage_role) as ImageView
        val userDept = holder.getView(R.id.activity_chatmessage_dept) as TextView
        val content = holder.getView(cn.bertsir.zbar.R.id.content) as TextView
        val time = holder.getView(cn.bertsir.zbar.R.id.time) as TextView

        val value: String = data.content
        highlightKeyword(value, content)
        // messagetime is read as epoch milliseconds for the today check; today's messages show
        // HH:mm, older ones yyyy/MM/dd.
        val messageTime = data.messagetime.toLong()
        if(DateUtils.isToday(Date(messageTime))) {//今天
            time.text = DateUtils.formatTime(data.messagetime, "HH:mm")
        }else {
            time.text = DateUtils.formatTime(data.messagetime, "yyyy/MM/dd")
        }
        bindSenderInfo(holder, position)
        // The listener captures this bind's data and position, so after a payload-only rebind it
        // still reports the values from the last full bind.
        holder.itemView.setOnClickListener {
            setOnClickListener?.onItemClick(data, position)
        }
    }

}
