package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop

import android.content.Context
import android.os.Build
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter
import com.ixbebex.ZHChat.commonview.SwitchView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.FilterResult
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.FilterHelper
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view.DarkTabView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.BondFilterTabRecyclerView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.CheckBoxListView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler
import com.ixbebex.ZHChat.utils.DensityUtil2

class BondFilterBasicPop(
    private val hostContext: Context,
    private var filterResult: FilterResult? = null
) : FilterPopup(hostContext) {

    companion object {
        private const val POP_TAB_HEIGHT_DP = 468f
    }

    private var bilateralSwitch: SwitchView? = null

    private var titleView: TextView? = null

    // 有效开关
    private var validSwitch: SwitchView? = null

    private var bidLabel: TextView? = null

    private var bidLayout : ViewGroup? = null

    private var bidLabel2: TextView? = null

    private var amountTitleView: TextView? = null

    private var amountContainer: ViewGroup? = null

    private var bidAssessNumberParent: ViewGroup? = null

    private var bidAssessNumberTitle: TextView? = null

    private var ofrAssessNumberParent: ViewGroup? = null

    private var cancelButton: TextView? = null

    private var bondTypeList: CheckBoxListView? = null

    // 报价方式列表
    private var priceMethodList: CheckBoxListView? = null

    private var filterPlanListView: CheckBoxListView? = null

    private var bondTermList: CheckBoxListView? = null

    // 到期日父容器
    private var expiryDateParent: ViewGroup? = null

    //到期日时间标签
    private var expiryDateTitle: TextView? = null

    private var bidTypeList: CheckBoxListView? = null

    private var bidChannelList: CheckBoxListView? = null

    private var filterContainer: ViewGroup? = null
    private var areaTitleText: TextView? = null

    // 地区数据列表
    private var advancedContainer: ViewGroup? = null

    private var contentContainer: ViewGroup? = null

    private var filterSummaryView: TextView? = null

    // 发行人标签
    private var issuerLabel: TextView? = null

    private var darkTabView: DarkTabView? = null

    // 行业列表
    private var industryList: CheckBoxListView? = null

    // NCD
    private var ncdListView: CheckBoxListView? = null

    // 企业性质
    private var companyKindListView: CheckBoxListView? = null

    // 展望
    private var bondTypeListView: CheckBoxListView? = null

    // 上市情况
    private var goPublicListView: CheckBoxListView? = null

    // 上市地点
    private var listedListView: CheckBoxListView? = null

    // 是否永续债
    private var issuerList: CheckBoxListView? = null

    // 是否涉及城投
    private var cityCastListView: CheckBoxListView? = null

    private var groupListView: CheckBoxListView? = null

    private var fourthCheckList: CheckBoxListView? = null

    // 票面
    private var checkBoxListView: CheckBoxListView? = null

    private var cumRightsListView: CheckBoxListView? = null

    // 特殊
    private var couponList: CheckBoxListView? = null

    private var tabRecyclerView: BondFilterTabRecyclerView? = null

    private var minPriceWatcher: TextWatcher? = null
    private var maxPriceWatcher: TextWatcher? = null
    private var bidAssessMinWatcher: TextWatcher? = null
    private var maxValueInput: EditText? = null
    private var minAmountEdit: EditText? = null
    private var bidAssessMaxWatcher: TextWatcher? = null
    private var deptTextWatcher: TextWatcher? = null
    private var eighthEditWatcher: TextWatcher? = null

    private var confirmView: TextView? = null

    private fun initOutlookList() {
        bondTypeListView = findViewById(R.id.cvOutlookItem)
        bondTypeListView?.setGroupName("展望")
        val generateOutlookList = mutableListOf<CheckBoxModel>()
        // Item 0 ("全部", index 0) is the select-all entry that toggleCheckItem works against. The
        // remaining items take their indices from BondBrokerHeler.Exception, so the list order
        // must stay the same as the bit mask layout.
        generateOutlookList.add(0, CheckBoxModel(0, "全部"))
        generateOutlookList.add(
            1,
            CheckBoxModel(
                BondBrokerHeler.Exception.FROND.index,
                BondBrokerHeler.Exception.FROND.getName()
            )
        )
        generateOutlookList.add(
            2,
            CheckBoxModel(
                BondBrokerHeler.Exception.STEADY.index,
                BondBrokerHeler.Exception.STEADY.getName()
            )
        )
        generateOutlookList.add(
            3,
            CheckBoxModel(
                BondBrokerHeler.Exception.OBSERVE.index,
                BondBrokerHeler.Exception.OBSERVE.getName()
            )
        )
        generateOutlookList.add(
            4,
            CheckBoxModel(
                BondBrokerHeler.Exception.NEGATIVE.index,
                BondBrokerHeler.Exception.NEGATIVE.getName()
            )
        )
        bondTypeListView?.setDatas(generateOutlookList)
        bondTypeListView?.setItemClickListener(object :
            BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(showModel: CheckBoxModel, pos: Int) {
                FilterHelper.toggleCheckItem(pos, getBondTypeListView(this@BondFilterBasicPop))
                // The reset callback runs after every toggle so the rest of the popup reflects the
                // new selection.
                invokeResetFilter(this@BondFilterBasicPop)
            }
        })
        // filterResult must be non-null by the time this runs, or the !! throws. The checked state
        // is restored from the item7CheckedAll bit mask after setDatas, because the items have to
        // exist before they can be selected.
        FilterHelper.selectByBitMask(filterResult!!.item7CheckedAll, bondTypeListView)
    }


    private fun initPriceMethodList() {
        priceMethodList = findViewById(R.id.cvFilterPriceMethodItem)
        priceMethodList?.setGroupName("报价类型")
        val generatebondTypeList = mutableListOf<CheckBoxModel>()
        generatebondTypeList.add(0, CheckBoxModel(0, "全部"))
        generatebondTypeList.add(
            1,
            CheckBoxModel(
                BondBrokerHeler.PriceMethod.FIRM_OFFER.index,
                BondBrokerHeler.PriceMethod.FIRM_OFFER.getName()
            )
        )
        generatebondTypeList.add(
            2,
            CheckBoxModel(
                BondBrokerHeler.PriceMethod.INTENTION.index,
                BondBrokerHeler.PriceMethod.INTENTION.getName()
            )
        )
        generatebondTypeList.add(
            3,
            CheckBoxModel(
                BondBrokerHeler.PriceMethod.PARTIALLY_EXECUTABLE.index,
                BondBrokerHeler.PriceMethod.PARTIALLY_EXECUTABLE.getName()
            )
        )
        // The grid has 12 spans and BasicSpanSizeLookup decides how many each item takes. Vertical
        // scrolling is disabled so the outer ScrollView handles all scrolling and this list lays
        // out at full height.
        val layoutManager =
            object : GridLayoutManager(getContext(), 12) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        // The lookup is set before the layout manager is attached and before the data is set, so
        // the first layout already uses these span sizes.
        layoutManager.spanSizeLookup = BasicSpanSizeLookup()
        priceMethodList?.mRvList?.setLayoutManager(layoutManager)
        priceMethodList?.setDatas(generatebondTypeList)
        priceMethodList?.setItemClickListener(object :
            BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(showModel: CheckBoxModel, pos: Int) {
                FilterHelper.toggleCheckItem(pos, getMarketListView(this@BondFilterBasicPop))
                invokeResetFilter(this@BondFilterBasicPop)
            }
        })
        // This restores the saved price method selection from itemPriceMethod, which needs a
        // non-null filterResult.
        FilterHelper.selectByBitMask(filterResult!!.itemPriceMethod, priceMethodList)
    }


    // 特殊列表
    private fun initSpecialList() {
        couponList = findViewById(R.id.cvSpecialItem)
        couponList?.setGroupName("特殊")
        val saleItems = mutableListOf<CheckBoxModel>()
        // This group uses "不限" as its index 0 entry instead of "全部", but it plays the same
        // select-all role when toggling and restoring from item15CheckedAll.
        saleItems.add(0, CheckBoxModel(0, "不限"))
        saleItems.add(
            1,
            CheckBoxModel(
                BondBrokerHeler.Special.NEW_LISTING.index,
                BondBrokerHeler.Special.NEW_LISTING.getName()
            )
        )
        saleItems.add(
            2,
            CheckBoxModel(
                BondBrokerHeler.Special.GREEN_DEBT.index,
                BondBrokerHeler.Special.GREEN_DEBT.getName()
            )
        )
        saleItems.add(
            3,
            CheckBoxModel(
                BondBrokerHeler.Special.BREACH_DEBT.index,
                BondBrokerHeler.Special.BREACH_DEBT.getName()
            )
        )
        saleItems.add(
            4,
            CheckBoxModel(
                BondBrokerHeler.Special.PANDA_DEBT.index,
                BondBrokerHeler.Special.PANDA_DEBT.getName()
            )
        )
        couponList?.setDatas(saleItems)
        couponList?.setItemClickListener(object :
            BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(showModel: CheckBoxModel, pos: Int) {
                FilterHelper.toggleCheckItem(pos, getSourceListView(this@BondFilterBasicPop))
                invokeResetFilter(this@BondFilterBasicPop)
            }
        })
        FilterHelper.selectByBitMask(filterResult!!.item15CheckedAll, couponList)
    }

    // 永续债初始化
    private fun initSustainedList() {
        issuerList = findViewById(R.id.cvSustainedItem)
        issuerList?.setGroupName("永续债")
        val pledgeItems = mutableListOf<CheckBoxModel>()
        pledgeItems.add(0, CheckBoxModel(0, "全部"))
        pledgeItems.add(
            1,
            CheckBoxModel(
                BondBrokerHeler.SustainedBond.SUSTAINED.index,
                BondBrokerHeler.SustainedBond.SUSTAINED.getName()
            )
        )
        pledgeItems.add(
            2,
            CheckBoxModel(
                BondBrokerHeler.SustainedBond.NO_SUSTAINED.index,
                BondBrokerHeler.SustainedBond.NO_SUSTAINED.getName()
            )
        )
        issuerList?.setDatas(pledgeItems)
        issuerList?.setItemClickListener(object :
            BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(showModel: CheckBoxModel, pos: Int) {
                // Here the three-item variants are used, covering all and the two exclusive
                // options. Toggling and restoring must both use the Three helpers so the
                // item9Checked mask is read and written the same way.
                FilterHelper.toggleThreeCheckItem(pos, getYearListView(this@BondFilterBasicPop))
                invokeResetFilter(this@BondFilterBasicPop)
            }
        })
        FilterHelper.selectByBitMaskThree(filterResult!!.item9Checked, issuerList)
    }

    // 是否发行初始化
    private fun initToIssueList() {
        fourthCheckList = findViewById(R.id.cvToIssueItem)
        fourthCheckList?.setGroupName("发行")
        val amountItems = mutableListOf<CheckBoxModel>()
        amountItems.add(0, CheckBoxModel(0, "全部"))
        amountItems.add(
            1,
            CheckBoxModel(
                BondBrokerHeler.ToIssue.PUBLIC.index,
                BondBrokerHeler.ToIssue.PUBLIC.getName()
            )
        )
        amountItems.add(
            2,
            CheckBoxModel(
                BondBrokerHeler.ToIssue.NO_PUBLIC.index,
                BondBrokerHeler.ToIssue.NO_PUBLIC.getName()
            )
        )
        fourthCheckList?.setDatas(amountItems)
        fourthCheckList?.setItemClickListener(object :
            BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(showModel: CheckBoxModel, pos: Int) {
                // This is the same three-state handling as the sustained list, backed by
                // item12Checked.
                FilterHelper.toggleThreeCheckItem(pos, getTermListView(this@BondFilterBasicPop))
                invokeResetFilter(this@BondFilterBasicPop)
            }
        })
        FilterHelper.selectByBitMaskThree(filterResult!!.item12Checked, fourthCheckList)
    }

    // 选项卡集合
    private fun initTabsAndScroll() {
        // The list index must equal the tab position, because ItemScrollListener and the scroll
        // listener look sections up by the tab index. Entries are added in order 0 to 28, so
        // add(index, ...) only appends. If a tab is inserted, moved or removed, this list has to
        // change in the same way.
        val positionToTitleMap = ArrayList<Pair<ViewGroup?, TextView?>>()
        // There are 29 tabs, 0 to 28, matching the 29 entries added to positionToTitleMap below.
        // Only tab 0 is created selected, which agrees with the initial highlight on title 0 and
        // the scroll reset to the top.
        val tabs = arrayListOf(
            BondFilterTabRecyclerView.TabItem(0, "只看双边", true),
            BondFilterTabRecyclerView.TabItem(1, "只看有效"),
            BondFilterTabRecyclerView.TabItem(2, "Bid"),
            BondFilterTabRecyclerView.TabItem(3, "Ofr"),
            BondFilterTabRecyclerView.TabItem(4, "Bid-估值"),
            BondFilterTabRecyclerView.TabItem(5, "估值-Ofr"),
            BondFilterTabRecyclerView.TabItem(6, "清算速度"),
            BondFilterTabRecyclerView.TabItem(7, "报价类型"),
            BondFilterTabRecyclerView.TabItem(8, "方案"),
            BondFilterTabRecyclerView.TabItem(9, "关注主体"),
            BondFilterTabRecyclerView.TabItem(10, "到期日"),
            BondFilterTabRecyclerView.TabItem(11, "主体"),
            BondFilterTabRecyclerView.TabItem(12, "债项"),
            BondFilterTabRecyclerView.TabItem(13, "发行人"),
            BondFilterTabRecyclerView.TabItem(14, "行业"),
            BondFilterTabRecyclerView.TabItem(15, "NCD"),
            BondFilterTabRecyclerView.TabItem(16, "企业性质"),
            BondFilterTabRecyclerView.TabItem(17, "展望"),
            BondFilterTabRecyclerView.TabItem(18, "上市"),
            BondFilterTabRecyclerView.TabItem(19, "永续债"),
            BondFilterTabRecyclerView.TabItem(20, "城投"),
            BondFilterTabRecyclerView.TabItem(21, "担保"),
            BondFilterTabRecyclerView.TabItem(22, "发行"),
            BondFilterTabRecyclerView.TabItem(23, "票面"),
            BondFilterTabRecyclerView.TabItem(24, "含权"),
            BondFilterTabRecyclerView.TabItem(25, "地区"),
            BondFilterTabRecyclerView.TabItem(26, "年份"),
            BondFilterTabRecyclerView.TabItem(27, "上市地点"),
            BondFilterTabRecyclerView.TabItem(28, "特殊")
        )
        tabRecyclerView?.setData(tabs)
        // The tab list and the scroll view both start at the top, so tab 0 and the first section
        // line up when the popup opens.
        tabRecyclerView?.scrollToPosition(0)

        val scrollView: ScrollView? = findViewById(cn.bertsir.zbar.R.id.scrollView)
        // The scroll view and the tab list get the same fixed height of 468 dp, so the tab column
        // and the content stay the same size.
        scrollView?.getLayoutParams()?.height = DensityUtil2.dpToPx(POP_TAB_HEIGHT_DP)
        tabRecyclerView?.getLayoutParams()?.height = DensityUtil2.dpToPx(POP_TAB_HEIGHT_DP)
        scrollView?.scrollTo(0, 0)
        positionToTitleMap.add(
            0,
            Pair(bilateralSwitch?.parent as ViewGroup?, titleView)
        )
        positionToTitleMap.add(
            1,
            Pair(validSwitch?.parent as ViewGroup?, bidLabel)
        )
        positionToTitleMap.add(
            2,
            Pair(bidLayout, bidLabel2)
        )
        positionToTitleMap.add(
            3,
            Pair(contentContainer, amountTitleView)
        )
        positionToTitleMap.add(
            4,
            Pair(bidAssessNumberParent, bidAssessNumberTitle)
        )
        positionToTitleMap.add(5, Pair(ofrAssessNumberParent, cancelButton))
        positionToTitleMap.add(6, Pair(bondTypeList, bondTypeList?.mTvGroupName))
        positionToTitleMap.add(
            7, Pair(
                priceMethodList,
                priceMethodList?.mTvGroupName
            )
        )
        positionToTitleMap.add(
            8, Pair(
                filterPlanListView,
                filterPlanListView?.mTvGroupName
            )
        )

        positionToTitleMap.add(9, Pair(bondTermList, bondTermList?.mTvGroupName))
        positionToTitleMap.add(
            10, Pair(
                expiryDateParent,
                expiryDateTitle
            )
        )
        positionToTitleMap.add(11, Pair(bidTypeList, bidTypeList?.mTvGroupName))
        positionToTitleMap.add(
            12, Pair(
                bidChannelList,
                bidChannelList?.mTvGroupName
            )
        )
        positionToTitleMap.add(13, Pair(filterContainer, issuerLabel))
        positionToTitleMap.add(14, Pair(industryList, industryList?.mTvGroupName))
        positionToTitleMap.add(15, Pair(ncdListView, ncdListView?.mTvGroupName))
        positionToTitleMap.add(
            16, Pair(
                companyKindListView,
                companyKindListView?.mTvGroupName
            )
        )
        positionToTitleMap.add(17, Pair(bondTypeListView, bondTypeListView?.mTvGroupName))
        positionToTitleMap.add(18, Pair(goPublicListView, goPublicListView?.mTvGroupName))
        positionToTitleMap.add(19, Pair(issuerList, issuerList?.mTvGroupName))
        positionToTitleMap.add(
            20, Pair(
                cityCastListView,
                cityCastListView?.mTvGroupName
            )
        )
        positionToTitleMap.add(21, Pair(groupListView, groupListView?.mTvGroupName))
        positionToTitleMap.add(
            22, Pair(
                fourthCheckList,
                fourthCheckList?.mTvGroupName
            )
        )
        positionToTitleMap.add(23, Pair(checkBoxListView, checkBoxListView?.mTvGroupName))
        positionToTitleMap.add(
            24, Pair(
                cumRightsListView,
                cumRightsListView?.mTvGroupName
            )
        )
        positionToTitleMap.add(25, Pair(advancedContainer, areaTitleText))
        positionToTitleMap.add(26, Pair(amountContainer, filterSummaryView))
        positionToTitleMap.add(27, Pair(listedListView, listedListView?.mTvGroupName))
        positionToTitleMap.add(
            28, Pair(
                couponList,
                couponList?.mTvGroupName
            )
        )

        tabRecyclerView?.setItemClickListener(ItemScrollListener(positionToTitleMap, scrollView))
        // Options that are present but not in the default state get the light palette (white text,
        // 5CC0F6 highlight). When options are null or isDefaultState is true, the 323435 text and
        // 0089CE highlight colours are used.
        val normalTextColor = if (getOptions() != null && getOptions()?.isDefaultState != true) {
            getContext().resources.getColor(R.color.white)
        } else {
            getContext().resources.getColor(R.color.color_323435)
        }
        val highlightColor = if (getOptions() != null && getOptions()?.isDefaultState != true) {
            getContext().resources.getColor(R.color.color_5CC0F6)
        } else {
            getContext().resources.getColor(R.color.color_0089CE)
        }
        // This sets the starting highlight to match scrollTo(0, 0): title 0 is highlighted and all
        // the others use the normal colour.
        for (i in 0 until positionToTitleMap.size) {
            if (i == 0) {
                positionToTitleMap[i].second?.setTextColor(highlightColor)
            } else {
                positionToTitleMap[i].second?.setTextColor(normalTextColor)
            }
        }
        // View.setOnScrollChangeListener exists only from API 23 (M). On older devices scrolling
        // the content never moves the tab highlight, though tapping a tab still scrolls through
        // ItemScrollListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView?.let {
                it.setOnScrollChangeListener(object : View.OnScrollChangeListener {
                    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                        for (index in 0 until positionToTitleMap.size) {
                            val child = positionToTitleMap[index].first
                            if (child != null) {
                                // top and bottom are in the coordinates of the section's parent,
                                // and both ends are inclusive. If one section's bottom equals the
                                // next one's top, both match and the later index is selected last.
                                val isMatched = scrollY >= child.top && scrollY <= child.bottom
                                if (isMatched) {
                                    positionToTitleMap.get(index).second?.setTextColor(highlightColor)
                                    // selectTab is called for every matching section during each
                                    // scroll event, not only when the match changes.
                                    selectTab(this@BondFilterBasicPop, index)
                                    val layoutManager = tabRecyclerView?.layoutManager as LinearLayoutManager?
                                    val lastVisibleItemPosition = layoutManager?.findViewByPosition(index)
                                    // findViewByPosition returns null when that tab row is not
                                    // laid out, so the tab list is scrolled only when the matched
                                    // tab is off screen.
                                    if (layoutManager != null && lastVisibleItemPosition == null) {
                                        tabRecyclerView?.scrollToPosition(index)
                                    }
                                } else {
                                    positionToTitleMap.get(index).second?.setTextColor(normalTextColor)
                                }
                            }
                        }
                    }
                })
            }
        }
    }
}
