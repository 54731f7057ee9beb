/*
 * Shows one group's list of DueBanks rows for a pending or quoted child tab, where each row holds
 * a list of org rates. onLazyLoad marks the fragment loaded, fetches org codes for the adapter and
 * asks FundingOfferPresenter for data through requestData. Results come back through showItems,
 * which fills the adapter, sorts it and switches between the list and the empty view. Pin toggles
 * and rate-direction clicks are handled in the adapter's child-click listener. EventBus messages
 * with code 1800 either trigger a reload or update a row's pin state in place, and the EventBus
 * registration in initViews is paired with the unregistration in onDestroy.
 */
package com.ixbebex.ZHChat.module.workstage.ui.areafinance.tab

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R

import com.alibaba.fastjson2.JSON
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.MessageEvent
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.AreaFinanceFragment
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.BondListView
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.FundingOfferPresenter
import com.ixbebex.ZHChat.module.workstage.ui.bond.list.DueBanksAdapter
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.push.BondQuoteUtils
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.DueBanks
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.DueBanksOrgs
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.OrgProAssociationGroup
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.Result
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.PreferenceUtils

import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DueBanksListFragment : WorkStageFragment2<BondListView, FundingOfferPresenter>(),
  BondListView {
  /**
   * Set only by onLazyLoad; requestData does nothing while this is false, so setParams calls
   * before the first lazy load only store parameters.
   */
  private var loaded = false
  /**
   * Must be set by the caller before data can load: requestData returns early while it is null,
   * and its groupId filters incoming EventBus updates.
   */
  var group: OrgProAssociationGroup? = null
    set
  private var recyclerView: RecyclerView? = null
  private var emptyView: TextView? = null
  /**
   * Fixed to AreaFinanceFragment.TAB_OFFER in initViews and passed both to the presenter and to
   * each new filter Result.
   */
  private var tabType = 0

  /**
   * Read from the fragment arguments in initViews; it selects pending or quoted data, the
   * request's type value and which EventBus messages apply.
   */
  var childTabCode = 0
    private set
  var adapter: DueBanksAdapter? = null
    private set

  var filterResult: Result? = null

  private val pageSize = 20
  /**
   * Kept across requests; only setParams and resetFilter clear it, so keys added by requestData
   * persist between loads.
   */
  private val params = HashMap<String, Any?>()
  override fun onLazyLoad() {
    super.onLazyLoad()
    loaded = true
    // Org codes arrive asynchronously and go to the adapter; the data request below is sent
    // without waiting for them.
    BondQuoteUtils.requestOrgCodes(
      group, childTabCode,
      object : CommonListener<List<String>> {
        override fun onBack(list: List<String>?) {
          onSortTypesLoaded(list)
          if (adapter != null) {
            adapter!!.setPrdList(list)
          }
        }
      }
    )
    requestData()
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  /**
   * Replaces every stored parameter with the given map and reloads; the map must not be null
   * because of the non-null assertion.
   */
  fun setParams(map: HashMap<String, Any?>?) {
    params.clear()
    params.putAll(map!!)
    requestData()
  }

  override fun <T : BondDataItem?> showItems(data: List<T>, append: Boolean) {
    // An empty page in refresh mode (append false) clears the list. Either way, loading more stops.
    if (data.isEmpty()) {
      if (!append) {
        adapter!!.setNewData(null)
      }
      adapter!!.loadMoreEnd(true)
      updateEmptyView()
      return
    }
    data.size
    pageSize
    // When append is true the page is appended. Otherwise the list and its highlights are replaced.
    if (append) {
      if (adapter != null) {
        adapter!!.addData(data)
      }
    } else {
      if (adapter != null) {
        adapter!!.clearHighlights()
      }
      if (adapter != null) {
        adapter!!.setNewData(data)
      }
    }
    // Every non-empty page resorts the whole list, so appended rows are merged into pinned-first
    // order instead of staying at the end.
    sortBanksAndOrgs()
    updateEmptyView()
  }

  /**
   * Does nothing until the fragment is loaded and both presenter and group exist. groupId is
   * written first and the filter's params are merged after it, so a filter key with the same name
   * overrides it.
   */
  fun requestData() {
    if (!loaded) {
      return
    }
    if (presenter == null || group == null) {
      return
    }
    params["groupId"] = group!!.groupId
    if (filterResult != null && filterResult!!.getParams() != null) {
      params.putAll(filterResult!!.getParams())
    }
    presenter?.loadData(tabType, childTabCode, params)
  }

  override fun initViews() {
    super.initViews()
    // This subscription feeds updateDueBanks and is released in onDestroy.
    EventBus.getDefault().register(this)
    //获取fragment参数
    val dataBundle = arguments
    if (dataBundle != null) {
      if (dataBundle.containsKey("childTabCode")) {
        childTabCode = dataBundle.getInt("childTabCode")
      }
    }
    tabType = AreaFinanceFragment.TAB_OFFER
    recyclerView = rootView.findViewById(R.id.recyclerView)
    emptyView = rootView.findViewById(R.id.empty_view)
    // A fresh filter for this tab; resetFilter rebuilds it the same way.
    filterResult = Result(tabType)
    filterResult!!.childTabType = childTabCode
    adapter = DueBanksAdapter()
    //获取本地存储的排序规则
    val sortMode =
      PreferenceUtils.getInt2("work_area_due_banks_sort", 0)
    if (adapter != null) {
      adapter!!.setSortMode(sortMode)
    }
    if (adapter != null) {
      adapter!!.bindToRecyclerView(recyclerView)
    }
    if (adapter != null) {
      adapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
          when (view!!.id) {
            R.id.due_banks_top -> {
              // Toggles the pin: a row whose top is "1" becomes "0", and anything else, including
              // a missing row, becomes "1".
              val dueBanks = this@DueBanksListFragment.adapter?.getItem(position) as DueBanks?
              val newTop = if ("1" == dueBanks?.top) "0" else "1"
              // The local row changes only after the server confirms. A pinned row gets the
              // current time as updTm so it sorts first among pinned rows, and an unpinned row
              // gets null, which the comparator reads as 0.
              BondQuoteUtils
                .submitConfirm(group, childTabCode, dueBanks?.prd, newTop, object : CommonListener<Boolean> {
                  override fun onBack(confirmed: Boolean?) {
                    if (confirmed!!) {
                      dueBanks?.top = newTop
                      if ("1" == newTop) dueBanks?.updTm = System.currentTimeMillis()
                        .toString() else dueBanks?.updTm = null
                      sortDueBanks()
                    }
                  }
                })
            }
            R.id.rate_change_up, R.id.rate_change_down -> {
              //切换机构利率排序方向并保存到本地
              val sort =
                if (this@DueBanksListFragment.adapter?.getSortMode() == 1) 0 else 1
              // Mode 1 becomes 0 and any other value becomes 1. The choice is stored under the
              // same key that initViews reads, and then rows and orgs are resorted.
              this@DueBanksListFragment.adapter?.setSortMode(sort)
              PreferenceUtils.putInt2("work_area_due_banks_sort", sort)
              sortBanksAndOrgs()
            }
          }
        }
      })
    }
    emptyView?.setText(adapter?.getTitle())
    Tier1BondApi.scaleTextSizes(rootView)
  }

  override fun createPresenter(): FundingOfferPresenter? {
    return FundingOfferPresenter()
  }

  override fun getLayoutId(): Int {
    return R.layout.bondlist_base_fragment
  }

  override fun fillRequestParams(param: HashMap<String, Any?>): Boolean {
    // Adds the current user's login name, token and user type plus a type flag: "0" for the
    // pending tab and "1" for any other child tab. It always returns false.
    param["senderId"] = MyApplication.getInstance()!!.loginName
    param["token"] = MyApplication.getInstance()!!.token
    val userInfo: UserInfo = MyApplication.getInstance()!!.userInfo
    param["userFrom"] = userInfo.userType
    param["type"] =
      if (childTabCode == AreaFinanceFragment.STATE_PENDING) "0" else "1"
    return false
  }

  /**
   * Restores a blank filter, clears stored params and refetches org codes. It does not call
   * requestData, so the list reloads only on a later request.
   */
  fun resetFilter() {
    filterResult = Result(tabType)
    filterResult!!.childTabType = childTabCode
    params.clear()
    BondQuoteUtils.requestOrgCodes(
      group, childTabCode,
      object : CommonListener<List<String>> {
        override fun onBack(list: List<String>?) {
          onSortTypesLoaded(list)
          if (adapter != null) {
            adapter!!.setPrdList(list)
          }
        }
      }
    )
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun updateDueBanks(event: MessageEvent?) {
    // Only code 1800 events whose message is a non-null string are handled.
    if (event == null || event.code != 1800) return
    val message = event.message as String?
    if (message != null) {
      val jsonObject = JSON.parseObject(
        message
      )
      // A message carrying nothing but type is a reload signal. It reloads only when type matches
      // this tab, pending with "0" or quoted with "1", whatever the group.
      if (jsonObject.keys.size == 1 && jsonObject.containsKey("type")) {
        val type = jsonObject.getString("type")
        if (childTabCode == AreaFinanceFragment.STATE_PENDING && type == "0" || childTabCode == AreaFinanceFragment.STATE_QUOTED && type == "1"
        ) {
          //当前tab页筛选请求中心接口才, 否则不处理
          requestData()
        }
        return
      }
      // Any other message must name this fragment's group and carry a type matching this tab
      // before a row is touched.
      val groupId = jsonObject.getString("groupId")
      if (group?.groupId != groupId) return
      val type = jsonObject.getString("type")
      if (childTabCode == AreaFinanceFragment.STATE_PENDING
        && type == "0"
        || childTabCode == AreaFinanceFragment.STATE_QUOTED
        && type == "1"
      ) {
        //更新当前列表中数据的置顶状态
        val data = jsonObject.getJSONObject("data")
        val prd = data.getString("prd")
        val top = data.getString("top")
        val updTm = data.getString("updTm")
        if (adapter != null) {
          // Every DueBanks row whose prd matches takes the message's top value. Its updTm is set
          // to the local current time rather than taken from the message, and the list is then
          // resorted by the default comparator.
          val items = adapter!!.data
          if (items != null) {
            for (i in items) {
              if (i is DueBanks) {
                if (i.prd == prd) {
                  i.top = top
                  i.updTm = System.currentTimeMillis().toString()
                }
              }
            }
            sortDueBanks()
          }
        }
      }
    }
  }

  override fun showLoading() {}
  /**
   * Ends the adapter's load-more state after each request.
   */
  override fun hideLoading() {
    if (adapter != null) {
      adapter!!.loadMoreComplete()
    }
  }

  /**
   * 排序类型加载完成回调，默认不处理
   */
  fun onSortTypesLoaded(list: List<String>?) {}

  /**
   * 对银行列表置顶排序
   */
  private fun sortDueBanks() {
        // Reorders rows only, by pin state; the org lists inside rows keep their order.
        val adapter = adapter ?: return
        val data = adapter.data
        if (data != null && data.size > 0) {
            Collections.sort(data, DueBanksDefaultComparator)
            adapter.notifyDataSetChanged()
        }
    }

  /**
   * 对银行列表和数据机构列表进行排序
   */
  private fun sortBanksAndOrgs() {
        // Sorts rows pinned-first, then sorts each row's org list by rate in the adapter's current
        // sort mode, and refreshes the whole adapter once.
        val adapter = adapter ?: return
        val data = adapter.data
        val sortMode = this.adapter?.getSortMode()
        if (data != null && data.size > 0) {
            Collections.sort(data, DueBanksTopFirstComparator)
            for (item in data) {
                val banks = item as DueBanks?
                if (banks != null) {
                    val orgs = banks.orgs
                    if (orgs != null) {
                        Collections.sort(orgs, OrgRateComparator(sortMode))
                    }
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

  /**
   * Shows the list when the adapter holds rows and the empty view otherwise; it returns early
   * until initViews has created both.
   */
  private fun updateEmptyView() {
    if (adapter == null || emptyView == null) return
    val data = adapter!!.data
    if (data != null && !data.isEmpty()) {
      emptyView?.visibility = View.GONE
      recyclerView?.visibility = View.VISIBLE
    } else {
      showEmptyView()
    }
  }

  /**
   * INVISIBLE rather than GONE keeps the list's layout space while the empty view shows.
   */
  open fun showEmptyView() {
    emptyView?.visibility = View.VISIBLE
    recyclerView?.visibility = View.INVISIBLE
  }

  /**
   * Sort mode 1 orders orgs by rate ascending; any other value, including null, orders them
   * descending. A null rate counts as 0, and other rates must parse as doubles. Example with rates
   * 2.5, null and 3.1: mode 1 gives null, 2.5, 3.1, and mode 0 gives 3.1, 2.5, null.
   */
  private class OrgRateComparator(private val sortMode: Int?) : Comparator<DueBanksOrgs?> {
    override fun compare(orgs: DueBanksOrgs?, orgs1: DueBanksOrgs?): Int {
      val rate = (orgs!!.rate ?: "0").toDouble()
      val rate1 = (orgs1!!.rate ?: "0").toDouble()
      return if (sortMode != null && sortMode == 1)
        java.lang.Double.compare(rate, rate1) else java.lang.Double.compare(rate1, rate)
    }
  }

  /**
   * Rows with top "1" come before rows with "0" because the top strings are compared in reverse.
   * Two pinned rows order by updTm descending, so the newest pin comes first. Any other tie orders
   * by sort ascending, with nulls read as 0. Example: pinned at 200, pinned at 100, unpinned sort
   * 3 and unpinned sort 1 end up as 200, 100, sort 1, sort 3.
   */
  private object DueBanksDefaultComparator : Comparator<BondDataItem?> {
    override fun compare(a1: BondDataItem?, a2: BondDataItem?): Int {
      val b1 = a1 as DueBanks?
      val b2 = a2 as DueBanks?
      val top1 = b1?.top ?: ""
      val top2 = b2?.top ?: ""
      var compare = top2.compareTo(top1)
      if (compare == 0) {
        //按置顶时间重新排列
        if ("1" == top1 && "1" == top2) {
          val t1 = java.lang.Long.parseLong(b1?.updTm ?: "0")
          val t2 = java.lang.Long.parseLong(b2?.updTm ?: "0")
          compare = t2.compareTo(t1)
        } else {
          val i1 = Integer.parseInt(b1?.sort ?: "0")
          val i2 = Integer.parseInt(b2?.sort ?: "0")
          compare = i1.compareTo(i2)
        }
      }
      return compare
    }
  }

  /**
   * Applies the same ordering as DueBanksDefaultComparator; sortBanksAndOrgs uses this one, while
   * sortDueBanks uses the default.
   */
  private object DueBanksTopFirstComparator : Comparator<BondDataItem?> {
    override fun compare(a1: BondDataItem?, a2: BondDataItem?): Int {
      val b1 = a1 as DueBanks?
      val b2 = a2 as DueBanks?
      val top1 = b1?.top ?: ""
      val top2 = b2?.top ?: ""
      var compare = top2.compareTo(top1)
      if (compare == 0) {
        //按置顶时间重新排列
        if ("1" == top1 && "1" == top2) {
          val t1 = java.lang.Long.parseLong(b1?.updTm ?: "0")
          val t2 = java.lang.Long.parseLong(b2?.updTm ?: "0")
          compare = t2.compareTo(t1)
        } else {
          val i1 = Integer.parseInt(b1?.sort ?: "0")
          val i2 = Integer.parseInt(b2?.sort ?: "0")
          compare = i1.compareTo(i2)
        }
      }
      return compare
    }
  }

  /**
   * Stores childTabCode in the arguments under the key that initViews reads back.
   */
  companion object FragmentFactory {
    /**
     * 创建fragment并通过bundle传入childTabCode
     */
    fun newInstance(childTabCode: Int): DueBanksListFragment {
      val result = DueBanksListFragment()
      val dataBundle = Bundle()
      dataBundle.putInt("childTabCode", childTabCode)
      result.arguments = dataBundle
      return result
    }
  }
}
