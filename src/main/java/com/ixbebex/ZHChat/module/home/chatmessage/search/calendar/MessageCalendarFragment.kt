/*
 * Shows a vertical list of calendar months for one conversation, running from the month of its
 * oldest message to the month of its newest, and marks the days that hold messages. initViews
 * reads the conversation id from the arguments, resolves the message table and gives the months
 * list to the adapter. onLazyLoad then fills that list, scrolls to the last month and runs one
 * count query per day to mark days. A tapped date is kept in selectedDate and passed on to the
 * parent ChatSearchFragment.
 */
package com.ixbebex.ZHChat.module.home.chatmessage.search.calendar

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.base.LazyFragment
import com.ixbebex.ZHChat.module.home.chatmessage.search.adapter.CalendarDateAdapter
import com.ixbebex.ZHChat.module.home.chatmessage.search.filter.ChatSearchFragment
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.Logger
import com.ixbebex.ZHChat.utils.database.ChatMessageDb
import com.ixbebex.ZHChat.utils.database.DataBaseUtil
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class MessageCalendarFragment : LazyFragment<BaseView2, BasePresenter<BaseView2>>() {

    /**
     * Set in initViews and read by buildMonthList and markDaysWithMessages, so initViews must run
     * before the lazy load.
     */
    lateinit var mTableName: String
    private val tag = "MessageCalendarFragment"

    private var recyclerView: RecyclerView? = null

    private var adapter: CalendarDateAdapter? = null
    /**
     * Filled oldest month first and handed to the adapter in initViews, so adding entries and
     * notifying the adapter updates the list.
     */
    private val months: MutableList<CalendarSelection> = mutableListOf() // 显示的月份列表
    lateinit var mConversationId: String
    /**
     * End of the month range; replaced by the current time when the oldest time falls in 1970.
     */
    private var lastMessageTime: Long = 0

    private var startYear: Int = 0
    private var startMonth: Int = 0 // 第一个有消息的月份（1-based）
    private var selectedDate: Calendar? = null // 当前选中的日期

    companion object launcher {
        /**
         * Stores the id under "conversationId", the key initViews reads, and returns the same
         * fragment instance.
         */
        fun applyArguments(conversationId: String?, fragment: MessageCalendarFragment): MessageCalendarFragment {
            return fragment.apply {
                arguments = Bundle().apply {
                    putString("conversationId", conversationId)
                }
            }
        }
    }

    /**
     * For each month, counts messages from midnight of each day to midnight of the next and stores
     * the days whose count is above zero. A month whose date is null is skipped, and the adapter
     * is notified once after all months are done.
     */
    private fun markDaysWithMessages() {
        for (selectedMonth in months) {
            val monthMessageDaysList: MutableList<Int> = ArrayList()
            val date = selectedMonth.date
            if (date != null) {
                val daysInMonth = getDaysInMonth(date)
                for (day in 1..daysInMonth) {
                    val calendar = Calendar.getInstance()
                    calendar.time = date.time
                    calendar.set(Calendar.DAY_OF_MONTH, day)
                    val startTime = calendar.time.time
                    Logger.debug(tag, DateUtils.formatTime(startTime))
                    // On the last day this spills into the next month (day 32 of a 31-day month
                    // becomes day 1 of the following month), so the range still ends at the next
                    // midnight.
                    calendar[Calendar.DAY_OF_MONTH] = day + 1
                    val endTime = calendar.time.time
                    Logger.debug(tag, DateUtils.formatTime(endTime))
                    val messageCount = ChatMessageDb.countMessagesInTimeRange(activity, mTableName, startTime, endTime)
                    Logger.debug(tag, "messageCount $messageCount")
                    if (messageCount > 0) {
                        monthMessageDaysList.add(day)
                    }
                }
                selectedMonth.setSelectedDays(monthMessageDaysList)
            }
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Sets day 1 and then rolls the day back by one, which wraps within the same month to its last
     * day, so a 30-day month yields 30. The calendar passed in is changed and left on that day.
     */
    private fun getDaysInMonth(calendar: Calendar): Int {
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendar.roll(Calendar.DAY_OF_MONTH, -1)
        return calendar[Calendar.DAY_OF_MONTH]
    }

    private fun buildMonthList() {
        Logger.debug(tag, "sessionId:$mConversationId")
        // The result of the true call is the end of the range and the result of the false call is
        // its start.
        lastMessageTime = ChatMessageDb.getEdgeMessageTime(activity, mTableName, true)
        Logger.debug(tag, "lastMsgCreateTime:$lastMessageTime")
        val firstMessageTime = ChatMessageDb.getEdgeMessageTime(activity, mTableName, false)
        Logger.debug(tag, "firstMessageTime:$firstMessageTime")

        val calendar = Calendar.getInstance()
        calendar.time = Date(firstMessageTime)
        startYear = calendar[Calendar.YEAR]
        startMonth = calendar[Calendar.MONTH] + 1
        // An oldest time in 1970, such as 0, makes both the start and the end the current month,
        // so the list then holds only that month.
        if (startYear == 1970) {
            lastMessageTime = System.currentTimeMillis()
            calendar.time = Date(lastMessageTime)
            startYear = calendar[Calendar.YEAR]
            startMonth = calendar[Calendar.MONTH] + 1
            Logger.debug(tag, "startYear:$startYear,startMonth:$startMonth")
        }

        val calendar1 = Calendar.getInstance()
        calendar1.time = Date(lastMessageTime)
        val endYear = calendar1[Calendar.YEAR]
        val endMonth = calendar1[Calendar.MONTH] + 1
        Logger.debug(tag, "endYear:$endYear,endMonth:$endMonth")

        // The first and last years are clipped to their months; for example, start year Y month 11
        // and end year Y+1 month 2 give months 11, 12, 1 and 2, four entries.
        for (year in startYear..endYear) {
            val sMonth = if (year == startYear) startMonth else 1
            val eMonth = if (year == endYear) endMonth else 12

            for (month in sMonth..eMonth) {
                val calendar3 = Calendar.getInstance()
                calendar3[Calendar.YEAR] = year
                calendar3[Calendar.MONTH] = month - 1
                calendar3[Calendar.DAY_OF_MONTH] = 1
                // 设置为午夜 00:00:00.000
                calendar3[Calendar.HOUR_OF_DAY] = 0
                calendar3[Calendar.MINUTE] = 0
                calendar3[Calendar.SECOND] = 0
                calendar3[Calendar.MILLISECOND] = 0
                // 添加到 CalendarSelection 对象中
                val selection = CalendarSelection()
                selection.setDate(calendar3)
                months.add(selection) // 添加到 months 列表中
            }
        }
        adapter?.notifyDataSetChanged()
        // Months are in ascending order, so the last position is the newest month.
        recyclerView?.scrollToPosition(adapter?.data!!.size - 1)

        markDaysWithMessages()
    }

    override fun onLazyLoad() {
        buildMonthList()
    }

    override fun initViews() {
        mConversationId = arguments?.getString("conversationId", "") ?: ""
        mTableName = DataBaseUtil.getChatMessageTable(mConversationId)

        recyclerView = findView(R.id.recyclerView) as RecyclerView?
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = manager
        adapter = CalendarDateAdapter(months)
        adapter?.bindToRecyclerView(recyclerView)

        // Stores the tapped date and forwards it to the parent fragment, which must be a
        // ChatSearchFragment.
        adapter?.listener = object : CalendarMonthView.OnDateSelectedListener{
            override fun onDateSelected(calendar: Calendar?) {
                selectedDate = calendar
                (parentFragment as ChatSearchFragment?)?.run {
                    this.onDateSelected(selectedDate)
                }
            }
        }
    }

    override fun createPresenter(): BasePresenter<BaseView2>? {
        return null
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_search_message_calendar
}
