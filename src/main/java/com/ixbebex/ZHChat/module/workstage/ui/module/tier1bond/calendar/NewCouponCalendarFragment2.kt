/*
 * Shows a bottom-sheet list of months for picking a day plus one of three date kinds (issue, pay,
 * listing), and reports the pick to a listener. newInstance packs the starting Calendar and the
 * date kind into arguments. initViews reads them, builds the adapter over dates, styles the radio
 * buttons and sets up the sheet. onLazyLoad then fills months from the epoch month up to the given
 * month, and the adapter's load-more hook appends about fifty more years after the last month.
 * Picking a day, tapping the mask or close icon, or letting the sheet settle below half removes
 * this fragment from its Tier1BondFragment parent.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.calendar

import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.base.LazyFragment
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.home.chatmessage.search.calendar.NewCouponCalendarMonthView
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.Tier1BondFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.calendar.adapter.NewCouponDateAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.NewCouponDate
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.ViewDrawableHelper
import java.util.Calendar
import java.util.Date

/**
 * 日历选择
 */
class NewCouponCalendarFragment2 : LazyFragment<BaseView2, BasePresenter<BaseView2>>() {
    companion object {
        /**
         * Arguments are read back in initViews under the same keys. A missing calendar falls back
         * to the current time, and a missing or unknown filterDataType selects the issue-date
         * button.
         */
        fun newInstance(calendar: Calendar, filterDataType: String): NewCouponCalendarFragment2 {
            val fragment = NewCouponCalendarFragment2()
            val bundle = Bundle()
            bundle.putSerializable("calendar", calendar)
            bundle.putString("filterDataType", filterDataType)
            fragment.arguments = bundle

            return fragment
        }
    }
    private val tag = "NewCouponCalendarSelectFragment"

    private var recyclerView: RecyclerView? = null

    /**
     * Month rows. This list is passed to the adapter's constructor in initViews and filled by
     * initMonths.
     */
    private val dates: MutableList<NewCouponDate> = mutableListOf()
    private var adapter: NewCouponDateAdapter? = null
    private var selectedCalendar: Calendar? = null
    /**
     * Set in initViews from the arguments. initMonths reads it, so initViews must run first or the
     * lateinit access throws.
     */
    private lateinit var calendar: Calendar
    /**
     * Loop bounds shared as scratch state by initMonths and appendMonths; both overwrite them
     * before use.
     */
    private var startYear = 0
    private var startMonth = 0
    /**
     * Receives the picked day and its date kind, for example Pair(day, "payDate"), once per
     * selection.
     */
    var listener: CommonListener<Pair<Calendar, String>>? = null

    /**
     * 首次加载数据
     */
    private fun postInitMonths() {
        initMonths()
    }

    /**
     * 加载更多
     */
    private fun onLoadMore() {
        appendMonths()
    }

    private fun setSelectedCalendar(calendar: Calendar) {
        this.selectedCalendar = calendar
    }

    /**
     * Fills dates with one Calendar per month, each set to the first day at midnight. The start is
     * the month holding Date(0) in the default time zone, and the end is the month of calendar.
     * For example, a calendar in March 2024 gives 1970-01 through 2024-03, with 12 rows for every
     * year except the first and last.
     */
    private fun initMonths() {
        //起始年份
        val instance = Calendar.getInstance()
        instance.time = Date(0)
        startYear = instance.get(Calendar.YEAR)
        startMonth = instance.get(Calendar.MONTH) + 1
        AppLogger.debug(tag, "startYear:${startYear},startMonth:${startMonth}")
        //结束年份
        val endYear = calendar.get(Calendar.YEAR)
        val endMonth = calendar.get(Calendar.MONTH) + 1
        AppLogger.debug(tag, "endYear:${endYear},endMonth:${endMonth}")

        for (year in startYear..endYear) {
            // This local startMonth shadows the field. Only the first year can start mid-year;
            // later years begin at January.
            var startMonth = 1
            if (year == startYear) {
                startMonth = this.startMonth
            }
            if (year > startYear) {
                startMonth = 1
            }
            var lastMonth = 1
            if (year == endYear) {
                lastMonth = endMonth
            }
            if (year < endYear) {
                lastMonth = 12
            }

            for (month in startMonth..lastMonth) {
                //初始化日历
                val instance = Calendar.getInstance()
                instance.set(Calendar.YEAR, year)
                instance.set(Calendar.MONTH, month - 1)
                instance.set(Calendar.DAY_OF_MONTH, 1)
                instance.set(Calendar.HOUR_OF_DAY, 0)
                instance.set(Calendar.MINUTE, 0)
                instance.set(Calendar.SECOND, 0)
                instance.set(Calendar.MILLISECOND, 0)

                val newCouponDate = NewCouponDate()
                newCouponDate.calendar = instance
                dates.add(newCouponDate)
            }
        }

        // Rows were added to dates directly rather than through the adapter, so the adapter is
        // told to redraw all of them.
        adapter?.notifyDataSetChanged()

        recyclerView?.run {
            // Jumps to the last row, the month of calendar, because the list runs oldest first.
            scrollToPosition(this@NewCouponCalendarFragment2.adapter!!.data.size - 1)
        }
    }

    /**
     * Load-more handler that continues from the last row's month. For example, a last row of March
     * 2024 (MONTH 2) gives startMonth 4, endYear 2074 and endMonth 4, so April 2024 through April
     * 2074 are added. Every exit path except the null-adapter one calls loadMoreComplete.
     */
    private fun appendMonths() {
        if (adapter == null) {
            return
        }
        if (adapter!!.data == null) {
            adapter!!.loadMoreComplete()
            return
        }
        val data = adapter!!.data
        var currentMonth: Calendar? = null
        data?.run {
            val newCouponDate = data[data.size - 1]
            newCouponDate?.run {
                currentMonth = newCouponDate.calendar
            }
        }
        if (currentMonth == null) {
            adapter?.loadMoreComplete()
            return
        }
        val newCouponDates: MutableList<NewCouponDate> = mutableListOf()

        //起始年份
        startYear = currentMonth!!.get(Calendar.YEAR)
        // Adding 2 turns the 0-based month into the 1-based month after it. For a December last
        // row this gives 13, so the first year's range is empty and filling starts at January of
        // the next year.
        startMonth = currentMonth!!.get(Calendar.MONTH) + 2
        AppLogger.debug(tag, "loadMoreMonthView. startYear:${startYear},startMonth:${startMonth}")
        //结束年份
        val endYear = currentMonth!!.get(Calendar.YEAR) + 50
        val endMonth = currentMonth!!.get(Calendar.MONTH) + 2
        AppLogger.debug(tag, "loadMoreMonthView. endYear:${endYear},endMonth:${endMonth}")

        for (year in startYear..endYear) {
            var startMonth = 1
            if (year == startYear) {
                startMonth = this.startMonth
            }
            if (year > startYear) {
                startMonth = 1
            }
            var lastMonth = 1
            if (year == endYear) {
                lastMonth = endMonth
            }
            if (year < endYear) {
                lastMonth = 12
            }

            for (month in startMonth..lastMonth) {
                //初始化日历
                val instance = Calendar.getInstance()
                instance.set(Calendar.YEAR, year)
                instance.set(Calendar.MONTH, month - 1)
                instance.set(Calendar.DAY_OF_MONTH, 1)
                instance.set(Calendar.HOUR_OF_DAY, 0)
                instance.set(Calendar.MINUTE, 0)
                instance.set(Calendar.SECOND, 0)
                instance.set(Calendar.MILLISECOND, 0)

                val newCouponDate = NewCouponDate()
                newCouponDate.calendar = instance
                newCouponDates.add(newCouponDate)
            }
        }
        // New rows go through the adapter, not into dates, and then the adapter's load-more state
        // is ended.
        this.adapter?.addData(newCouponDates)
        this.adapter?.loadMoreComplete()
    }

    override fun getLayoutId(): Int {
        return R.layout.tier_new_coupin_calendar_select
    }

    /**
     * Defers the first fill to the main-thread queue through the RecyclerView. If recyclerView is
     * null, nothing is loaded.
     */
    override fun onLazyLoad() {
        recyclerView?.post {
            postInitMonths()
        }
    }

    /**
     * No presenter; the fragment does all its own work.
     */
    override fun createPresenter(): BasePresenter<BaseView2>? {
        return null
    }

    override fun initViews() {
        calendar = arguments?.getSerializable("calendar") as Calendar? ?: Calendar.getInstance()
        val filterDataType = arguments?.getString("filterDataType") ?: ""
        
        val radioGroup = rootView.findViewById<RadioGroup>(R.id.issue_type_group)
        val issueDate  = rootView.findViewById<RadioButton>(R.id.issue_date)
        val payDateTv  = rootView.findViewById<RadioButton>(R.id.pay_date)
        val listingDateTv  = rootView.findViewById<RadioButton>(R.id.listing_date)

        this.recyclerView = rootView.findViewById(R.id.recyclerView)
        this.recyclerView?.layoutManager = LinearLayoutManager(context)

        this.adapter = NewCouponDateAdapter(this.dates)
        this.adapter?.openLoadMore()
        this.adapter?.bindToRecyclerView(recyclerView)
        // Each load-more event appends the next block of months.
        this.adapter?.setOnLoadMoreListener({
            onLoadMore()
        }, recyclerView)
        this.adapter?.calendar = calendar
        this.adapter?.dateSelectedListener = object : NewCouponCalendarMonthView.OnDateSelectedListener {
            // The date kind is read from the radio buttons at tap time, not from the argument. Pay
            // date wins over listing date, and otherwise issue date is used. The listener is
            // called before the fragment removes itself, and the parent cast throws if the parent
            // is a non-null fragment of another type.
            override fun onDateSelected(calendar: Calendar?) {
                if (calendar == null) {
                    return
                }
                setSelectedCalendar(calendar)
                var filterDataType = "issueDate"
                when {
                    payDateTv.isChecked -> {
                        filterDataType = "payDate"
                    }
                    listingDateTv.isChecked -> {
                        filterDataType = "listingDate"
                    }
                }
                listener?.onBack(Pair(calendar, filterDataType))
                (parentFragment as Tier1BondFragment?)?.removeFromContainer(this@NewCouponCalendarFragment2)
            }
        }
        // The mask and the close icon both dismiss the sheet without calling listener.
        val mask = this.rootView.findViewById<View>(R.id.mask)
        mask?.setOnClickListener {
            (parentFragment as Tier1BondFragment?)?.removeFromContainer(this)
        }
        val closeIv = this.rootView.findViewById<View>(R.id.close_iv)
        closeIv?.setOnClickListener {
            (parentFragment as Tier1BondFragment?)?.removeFromContainer(this)
        }
        
        val selectedDrawable = ViewDrawableHelper.createRoundedDrawable(DensityUtil2.dpToPx(5f), Color.parseColor("#3897F1"))
        val normalDrawable = ViewDrawableHelper.createRoundedDrawable(DensityUtil2.dpToPx(5f), Color.WHITE)
        // The listener is attached before check() so the initial selection also gets the blue
        // background and white text.
        radioGroup.setOnCheckedChangeListener(ButtonStateListener(issueDate, payDateTv,listingDateTv,selectedDrawable,normalDrawable))
        when(filterDataType){
            "issueDate" -> radioGroup.check(issueDate.id)
            "payDate" -> radioGroup.check(payDateTv.id)
            "listingDate" -> radioGroup.check(listingDateTv.id)
            else -> radioGroup.check(issueDate.id)
        }

        val offsetY=DensityUtil2.dpToPx(15f)
        val detailParent = rootView.findViewById<View>(R.id.detail_parent)
        detailParent?.outlineProvider = RoundOutlineProvider(offsetY)
        // A peekHeight of 0 together with hideable lets the sheet be dragged fully away; it starts
        // expanded.
        val bottomSheetBehavior = BottomSheetBehavior.from(detailParent)
        bottomSheetBehavior?.peekHeight= 0
        bottomSheetBehavior?.isHideable = true
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            private var slideOffsetCopy = 0f

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                //note 拖动sheet时newState为STATE_DRAGGING(1)
                if (newState != BottomSheetBehavior.STATE_DRAGGING) {
                    // Once the state is anything other than dragging, the last slide offset
                    // decides the outcome. Below 0.5 the sheet is dismissed; otherwise it is put
                    // back to expanded.
                    if (slideOffsetCopy < 0.5) {
                        mask?.alpha = 0f
                        (parentFragment as Tier1BondFragment?)?.removeFromContainer(this@NewCouponCalendarFragment2)
                    } else {
                        //恢复原大小
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    mask?.alpha = 0f
                    (parentFragment as Tier1BondFragment?)?.removeFromContainer(this@NewCouponCalendarFragment2)
                }
            }

            // slideOffset goes below 0 between collapsed and hidden. The mask alpha therefore only
            // follows the 0 to 1 range and keeps its last value outside it.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                this.slideOffsetCopy = slideOffset
                if (slideOffset in 0.0..1.0) {
                    mask?.alpha = slideOffset
                }
            }
        })
    }


    /**
     * Rounds only the top corners. The rectangle extends offsetY past the bottom, so the lower
     * rounded corners fall outside the view. For example, a 1080x800 view with offsetY 45 gets the
     * rect 0,0,1080,845 with radius 45.
     */
    class RoundOutlineProvider(private val offsetY: Int) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            view.clipToOutline = true
            val width = view.width
            val height = view.height
            outline.setRoundRect(0, 0, width, height + offsetY, offsetY.toFloat())
        }
    }

    private class ButtonStateListener(
        private val issueDate: RadioButton,
        val payDate: RadioButton,
        private val listingDate: RadioButton,
        private val selectedDrawable: GradientDrawable,
        private val normalDrawable: GradientDrawable,
    ) : RadioGroup.OnCheckedChangeListener {
        /**
         * Restyles all three buttons on each change. The same two drawable instances are shared
         * across the buttons.
         */
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            val buttons = arrayOf(issueDate, payDate, listingDate)
            buttons.forEach { button ->
                if (button.id == checkedId) {
                    button.background = selectedDrawable
                    button.setTextColor(Color.WHITE)
                } else {
                    button.background = normalDrawable
                    button.setTextColor(Color.parseColor("#2B2B2B"))
                }
            }
        }
    }
}
