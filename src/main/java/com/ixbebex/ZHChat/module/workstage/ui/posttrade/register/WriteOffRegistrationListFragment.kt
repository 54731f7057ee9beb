/*
 * Shows one calendar year of write-off registration sessions, grouped by month, for the product
 * code derived from the fragment's market type. onViewCreated wires the pull-to-refresh, the year
 * filter, the batch button and the per-date popup, and onLazyLoad triggers the first presenter
 * load. showRegistrationList copies the result and builds month buckets on a background executor,
 * then posts them to the adapter on the UI thread. Registration outcomes come back through
 * onRegistrationResult or as sticky EventBus RegistrationResponse events, and each one either
 * patches a single date in place or reloads the whole list.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.register

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.ixbebex.ZHChat.common.AppExecutor
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.commonview.BubbleCornerView
import com.ixbebex.ZHChat.utils.StatusBarUtils
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader
import com.ixbebex.ZHChat.module.home.chatmessage.search.calendar.WriteOffCalendarMonthView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view.BondBrokerBubblePopup
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.PostTradeFragment
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.adapter.WriteOffCalendarAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeUser
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeWriteOffData
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeWriteOffRegistration
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.RegistrationInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.RegistrationResponse
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup.RegistrationResultDialog
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup.WriteOffRegistrationPopup
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup.WriteOffRegistrationPopup2
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.DialogUtils
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.Date

class WriteOffRegistrationListFragment : WorkStageFragment2<WriteOffRegistrationView, PostTradeRegistrationPresenter>(), WriteOffRegistrationView {
    /**
     * Selected year as a string; initViews fills it with the current year while null, and the year
     * picker replaces it.
     */
    var year: String? = null
    /**
     * Set by onLazyLoad; refreshIfInitialized reloads only once this is true.
     */
    private var initialized = false
    /**
     * Private copy of the last loaded list, kept intact for the batch button's availability check;
     * stays null until the first load arrives.
     */
    var registrations: MutableList<PostTradeWriteOffRegistration>? = null
        private set
    private var refreshLayout: SmartRefreshLayout? = null
    var recyclerView: RecyclerView? = null
        private set
    private var filterView: View? = null
    private var marketType = 0
    var adapter: WriteOffCalendarAdapter? = null
        private set
    var postTradeUser: PostTradeUser? = null
    /**
     * Stays empty unless marketType maps to a known code; sticky events are matched against this
     * value.
     */
    var productCode = ""
        private set

    override fun getLayoutId(): Int = R.layout.trade_write_off_registration_list_fragemnt

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroy; the subscriber is sticky, so the latest
        // RegistrationResponse posted earlier is delivered as soon as this call runs.
        EventBus.getDefault().register(this)
        refreshLayout = findView(R.id.refreshLayout) as SmartRefreshLayout?
        recyclerView = findView(R.id.recyclerView) as RecyclerView?
        filterView = findView(R.id.tv_filter)
        filterView?.setOnClickListener { showYearPicker() }
        val tvAll = findView<View>(R.id.btn_batch)
        // If no list has loaded yet (registrations is null), the check is skipped and navigation
        // goes ahead.
        tvAll?.setOnClickListener {
            //判断是否有未过期的可报名场次，有的话才可以跳转批量报名页面，没有的话提示无可报名的场次
            if (registrations != null) {
                val today = Calendar.getInstance()
                var found = false
                // Clearing the time fields makes the cutoff midnight today, so a session dated
                // today parses to exactly that instant, passes the >= test and still counts as
                // open.
                today[Calendar.HOUR_OF_DAY] = 0
                today[Calendar.MINUTE] = 0
                today[Calendar.SECOND] = 0
                today[Calendar.MILLISECOND] = 0
                for (temp in registrations!!) {
                    if ("1" != temp.isRegistrationDate) {
                        continue
                    }
                    if (DateUtils.parseTimeMillis(temp.date, "yyyy-MM-dd") >= today.getTimeInMillis()) {
                        found = true
                        break
                    }
                }
                if (!found) {
                    AlertDialogs.showToast("无可报名的场次")
                    return@setOnClickListener
                }
            }
            // The cast requires the parent to be PostTradeWriteOffFragment; the page opens only
            // when that parent sits inside a PostTradeFragment.
            if ((parentFragment as PostTradeWriteOffFragment).parentFragment is PostTradeFragment) {
                // Batch mode: no single registration is passed, the flag is true, and the selected
                // year and product code go along.
                val fragment = WriteOffRegistrationFragment.Factory.newInstance(null, postTradeUser, true, year, productCode)
                ((parentFragment as PostTradeWriteOffFragment).parentFragment as PostTradeFragment).showContentAtContainer(fragment)
            }
        }
        findView<View>(R.id.batch_registration_tip).setOnClickListener(BatchTipClickListener)
        // Starts empty; buildMonthList at the end of this method fills it with twelve empty months
        // until data arrives.
        adapter = WriteOffCalendarAdapter(ArrayList())
        adapter!!.bindToRecyclerView(recyclerView)
        adapter!!.listener = object : WriteOffCalendarMonthView.OnDateSelectedListener {
            override fun onDateSelected(registration: PostTradeWriteOffRegistration?) {
                // The listener expects a non-null registration; the !! throws otherwise.
                val data = registration!!
                val popup = WriteOffRegistrationPopup(context, data)
                popup.listener = object : CommonListener<Int> {
                    // Popup codes: 0 opens the info page, 1 opens the single registration page, 2
                    // asks to confirm a cancellation; null or any other value does nothing.
                    override fun onBack(p: Int?) {
                        if (p != null && p == 0) {
                            if ((parentFragment as PostTradeWriteOffFragment).parentFragment is PostTradeFragment) {
                                val fragment = WriteOffRegistrationInfoFragment.Factory.newInstance(data, postTradeUser, productCode)
                                ((parentFragment as PostTradeWriteOffFragment).parentFragment as PostTradeFragment).showContentAtContainer(fragment)
                            }
                            // The list is reloaded right after navigating, without the loading
                            // flag.
                            loadRegistrations(false)
                        } else if (p != null && p == 1) {
                            if ((parentFragment as PostTradeWriteOffFragment).parentFragment is PostTradeFragment) {
                                val fragment = WriteOffRegistrationFragment.Factory.newInstance(data, postTradeUser, false, year, productCode)
                                ((parentFragment as PostTradeWriteOffFragment).parentFragment as PostTradeFragment).showContentAtContainer(fragment)
                            }
                            loadRegistrations(false)
                        } else if (p != null && p == 2) {
                            // Only the confirm button calls the presenter, with false meaning
                            // cancel; the cancel button passes no action.
                            DialogUtils.showNormalDialog(
                                    activity,
                                    "是否确定取消报名？",
                                    "确定",
                                    "取消",
                                    { presenter?.submitRegistration(false, data) }, null
                            )
                        }
                    }
                }
                popup.showAtLocation(view, Gravity.BOTTOM, 0, 0)
            }
        }
        // Pull-to-refresh only, with no load-more; a pull reloads with showLoading false, and
        // hideLoading or showRegistrationList end the spinner.
        refreshLayout?.setEnableLoadmore(false)
        refreshLayout?.setEnableRefresh(true)
        refreshLayout?.setRefreshHeader(NormalClassicsHeader(activity))
        refreshLayout?.setEnableOverScrollDrag(false)
        refreshLayout?.setOnRefreshListener { loadRegistrations(false) }
        // Passing null builds empty months and also scrolls to the current month; year must
        // already be set here or the !! in buildMonthList throws.
        buildMonthList(null)
    }

    override fun initViews() {
        super.initViews()
        // Mapping: 0 gives IRS, 10 SIRS, 20 FXSWP, 30 FXO, anything else an empty code; without
        // the key, marketType stays 0 but productCode stays empty.
        if (arguments != null && arguments!!.containsKey("marketType")) {
            marketType = if (arguments != null) arguments!!.getInt("marketType", 0) else 0
            productCode = if (marketType == 0) {
                "IRS"
            } else if (marketType == 10) {
                "SIRS"
            } else if (marketType == 20) {
                "FXSWP"
            } else if (marketType == 30) {
                "FXO"
            } else {
                ""
            }
        }
        if (arguments != null && arguments!!.containsKey("postTradeUser")) {
            postTradeUser = arguments?.getSerializable("postTradeUser") as PostTradeUser?
        }
        // Defaulted only while null, so a year chosen in the picker survives a later initViews.
        if (year == null) {
            val calendar = Calendar.getInstance()
            calendar.setTime(Date())
            year = calendar[Calendar.YEAR].toString()
        }
    }

    fun reload() {
        loadRegistrations(true)
    }

    /**
     * The picker's chosen year replaces the current one and triggers a reload; the returned
     * postTradeName is not used.
     */
    private fun showYearPicker() {
        val popup = WriteOffRegistrationPopup2(requireActivity(), this)
        popup.writeOffListener = object : WriteOffRegistrationPopup2.WriteOffListener {
            override fun onResult(postTradeName: String, year: String) {
                this@WriteOffRegistrationListFragment.year = year
                setRefreshPending(true)
                reload()
            }
        }
        // Vertical offset is the dip_50 dimension plus the status bar height minus 4 px; for
        // example 150 px and 72 px give y = 218, just below the header.
        popup.showAtLocation(filterView, Gravity.TOP, 0, (activity?.resources?.getDimension(R.dimen.dip_50)?.toInt() ?: 0) + StatusBarUtils.getStatusBarHeight(activity) - 4)
    }

    /**
     * Stateless singleton shared by every click; each click builds a new bubble popup anchored to
     * the tapped view.
     */
    private object BatchTipClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val context: Context = v.getContext()
            val popup = BondBrokerBubblePopup(context)
            popup.setAnchorView(v)
            (popup.contentView as BubbleCornerView?)?.setStrokeColor(Color.parseColor("#D4DEED"))
            (popup.contentView as BubbleCornerView?)?.setShadowColor(Color.parseColor("#DBDBDB"))
            popup.setCornerSize(0)
            (popup.contentView.findViewById<View>(R.id.market_remarks) as TextView).setText("一键报名可报名该市场下所有场次")
            popup.showAtAnchor()
        }
    }

    override fun createPresenter(): PostTradeRegistrationPresenter {
        return PostTradeRegistrationPresenter()
    }

    /**
     * First visible load marks the fragment initialized and fetches without the loading flag.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        initialized = true
        loadRegistrations(false)
    }

    /**
     * Without a postTradeUser no request is sent and only the refresh spinner is stopped;
     * otherwise the presenter answers through showRegistrationList or onLoadError.
     */
    fun loadRegistrations(showLoading: Boolean) {
        if (postTradeUser == null) {
            hideLoading()
        } else {
            if (showLoading) {
                showLoading()
            }
            presenter.loadWriteOffList(marketType, year, productCode, postTradeUser)
        }
    }

    fun refreshIfInitialized() {
        if (initialized) {
            loadRegistrations(false)
        }
    }

    /**
     * Ignores responses whose productCode differs or whose successData is null.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun updateRegistrationInfo(registrationResponse: RegistrationResponse) {
        //如果产品代码不一致，则不刷新列表
        val successData: List<RegistrationInfo>? = registrationResponse.successData
        if (successData != null && (registrationResponse.productCode == productCode)) {
            val size = successData.size
            // One success is patched in place: every registration in every month whose date equals
            // the result's date takes the new flag, and that month row is redrawn. Zero or several
            // successes fall through to a full reload.
            if (size == 1) {
                val info = successData[0]
                val data = adapter?.data
                if (data != null) {
                    for ((position, item) in data.withIndex()) {
                        if (item != null && item.registrations != null) {
                            for (registration in item.registrations!!) {
                                if (registration.date == info.date) {
                                    registration.registrationFlag = info.registrationFlag
                                    adapter?.notifyItemChanged(position)
                                }
                            }
                        }
                    }
                }
            } else {
                //多条结果时重新加载列表
                loadRegistrations(false)
            }
        }
    }

    /**
     * Left empty, so the only visible progress is the refresh header.
     */
    override fun showLoading() {
    }

    /**
     * finishRefresh is called only while a refresh is running.
     */
    override fun hideLoading() {
        if (refreshLayout != null) {
            if (refreshLayout!!.isRefreshing) {
                refreshLayout!!.finishRefresh()
            }
        }
    }

    /**
     * The incoming list is copied first because buildMonthList removes matched items from the list
     * it receives; the copy keeps the full set for the batch check.
     */
    override fun showRegistrationList(registrations: MutableList<PostTradeWriteOffRegistration>, code: Int) {
        if (null == this.registrations) {
            this.registrations = ArrayList()
        }
        this.registrations?.clear()
        this.registrations?.addAll(registrations)
        refreshLayout?.finishRefresh()
        // Month building runs off the main thread; buildMonthList posts the adapter update back
        // through the RecyclerView.
        AppExecutor.getExecutor().execute { buildMonthList(registrations) }
    }

    private fun buildMonthList(registrations: MutableList<PostTradeWriteOffRegistration>?) {
        // Start and end years are both the selected year, so the outer loop runs once and builds
        // months 1 to 12.
        val startYear = year!!.toInt()
        AppLogger.debug("LazyFragment", "startYear:$startYear,startMonth:1")
        val endYear = year!!.toInt()
        AppLogger.debug("LazyFragment", "endYear:$endYear,endMonth:12")
        val months: MutableList<PostTradeWriteOffData> = ArrayList()
        if (startYear <= endYear) {
            for (i in startYear..endYear) {
                var startMonth = 1
                // For the end year endMonth is 12; earlier years are also raised to 12 by the next
                // check.
                var endMonth = if (i == endYear) 12 else startMonth
                if (i < endYear) {
                    endMonth = 12
                }
                if (startMonth <= endMonth) {
                    for (j in startMonth..endMonth) {
                        val calendar = Calendar.getInstance()
                        calendar[Calendar.YEAR] = i
                        // Calendar.MONTH is zero-based, so j = 1 sets January (0) and j = 12 sets
                        // December (11).
                        calendar[Calendar.MONTH] = j - 1
                        calendar[Calendar.DAY_OF_MONTH] = 1
                        calendar[Calendar.HOUR_OF_DAY] = 0
                        calendar[Calendar.MINUTE] = 0
                        calendar[Calendar.SECOND] = 0
                        calendar[Calendar.MILLISECOND] = 0
                        val monthData = PostTradeWriteOffData()
                        monthData.calendar = calendar
                        val thisMonthRegistrations: MutableList<PostTradeWriteOffRegistration> = ArrayList()
                        if (registrations != null) {
                            // Matched registrations are removed so later months scan fewer items;
                            // entries outside the selected year never match and remain in the
                            // list.
                            val iterator: MutableIterator<PostTradeWriteOffRegistration> = registrations.iterator()
                            while (iterator.hasNext()) {
                                val registration = iterator.next()
                                val timeStamp = DateUtils.parseTimeMillis(registration.date, "yyyy-MM-dd")
                                // Compares the first day of the month with the session date at
                                // year-month precision, so 2 March and 31 March both land in the
                                // March bucket.
                                if (DateUtils.isSameMonth(calendar.getTimeInMillis(), timeStamp, "yyyy-MM")) {
                                    thisMonthRegistrations.add(registration)
                                    iterator.remove()
                                }
                            }
                        }
                        monthData.registrations = thisMonthRegistrations
                        months.add(monthData)
                        if (j == endMonth) break
                    }
                }
                if (i == endYear) break
            }
        }
        // Based on today's month, not the selected year: in March monthIndex is 3, so position 2
        // is shown.
        val monthIndex = Calendar.getInstance()[Calendar.MONTH] + 1
        recyclerView?.post {
            adapter?.setNewData(months)
            // Only the initial empty build scrolls; reloads keep the user's scroll position.
            if (registrations == null) { //首次显示需要直接滚动定位到本月
                recyclerView?.scrollToPosition(monthIndex - 1)
            }
        }
    }

    fun setRefreshPending(refreshPending: Boolean) {}
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * All three result lists are merged only to count outcomes; nothing is shown when the fragment
     * has no context.
     */
    override fun onRegistrationResult(isRegistration: Boolean, result: RegistrationResponse) {
        val data: MutableList<RegistrationInfo> = ArrayList()
        result.failData?.let { data.addAll(it) }
        result.otherData?.let { data.addAll(it) }
        result.successData?.let { data.addAll(it) }
        val context: Context? = context
        if (context != null) {
            val size = data.size
            // Exactly one outcome that is a success gets a toast and is patched in place through
            // updateRegistrationInfo, which still applies the productCode check; one failed or
            // other outcome, or any other count, opens the result dialog with the total size.
            if (size == 1) {
                val successData = result.successData
                if (successData != null && successData.size == 1) { //只有一条且报名操作成功
                    if (isRegistration) {
                        AlertDialogs.showToast("报名成功")
                    } else {
                        AlertDialogs.showToast("取消报名成功")
                    }
                    updateRegistrationInfo(result)
                } else {
                    RegistrationResultDialog(context, true, size, result, isRegistration).show()
                }
            } else {
                RegistrationResultDialog(context, false, size, result, isRegistration).show()
            }
        }
    }

    override fun onLoadError() {}
    /**
     * Fills the presenter's request map: usrNm only when a user is present, the selected year and
     * product code, the session date (null without a registration), and registrationFlag "1" to
     * register or "0" to cancel.
     */
    override fun onWriteOffRegistered(registration: PostTradeWriteOffRegistration?, isRegistration: Boolean, map: HashMap<String, Any?>) {
        if (postTradeUser != null) {
            map["usrNm"] = postTradeUser!!.postTradeAccount
        }
        map["year"] = year
        map["productCode"] = productCode
        map["date"] = registration?.date
        map["registrationFlag"] = if (isRegistration) "1" else "0"
    }

    companion object {
        /**
         * Stores marketType, the user and the title in the arguments; initViews reads the first
         * two, and the title is not read in this fragment.
         */
        fun newInstance(marketType: Int, title: String, postTradeUser: PostTradeUser): WriteOffRegistrationListFragment {
            val fragment = WriteOffRegistrationListFragment()
            val bundle = Bundle()
            bundle.putInt("marketType", marketType)
            bundle.putSerializable("postTradeUser", postTradeUser)
            bundle.putString("title", title)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
