package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop

import android.content.Context
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.commonview.SwitchView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.FilterResult
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.FilterHelper
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view.CheckBoxSelectDialog
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view.LssuerSelectDialog
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.BondFilterTabRecyclerView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.CheckBoxListView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import com.ixbebex.ZHChat.view.ClearableEditText

/**
 * Popup holding the basic bond filter groups. Each group is a CheckBoxListView whose row 0 is "全部"
 * with id 0, followed by one row per option of a BondBrokerHeler enum, each using that option's
 * index as its id.
 */
class BondFilterBasicPop constructor(context: Context) : FilterPopup(context) {

    /**
     * Null until assigned. Every init*Filter method reads it with !!, so calling one of them
     * before this is set throws a NullPointerException.
     */
    private var filterResult: FilterResult? = null
    private var resultListener: CommonListener<FilterResult>? = null

    private var tabRecyclerView: BondFilterTabRecyclerView? = null

    private var firstSwitchLabel: TextView? = null
    private var firstSwitch: SwitchView? = null
    private var searchEdit: ClearableEditText? = null
    private var secondSwitchLabel: TextView? = null
    private var secondSwitch: SwitchView? = null

    private var firstRangeLayout: ViewGroup? = null
    private var firstRangeTitle: TextView? = null
    private var firstRangeMinEdit: EditText? = null
    private var firstRangeMaxEdit: EditText? = null
    private var secondRangeLayout: ViewGroup? = null
    private var secondRangeTitle: TextView? = null
    private var secondRangeMinEdit: EditText? = null
    private var secondRangeMaxEdit: EditText? = null
    private var thirdRangeLayout: ViewGroup? = null
    private var thirdRangeTitle: TextView? = null
    private var thirdRangeMinEdit: EditText? = null
    private var thirdRangeMaxEdit: EditText? = null
    private var fourthRangeLayout: ViewGroup? = null
    private var fourthRangeTitle: TextView? = null
    private var fourthRangeMinEdit: EditText? = null
    private var fourthRangeMaxEdit: EditText? = null

    private var extraLayout: ViewGroup? = null
    private var extraTitleView: TextView? = null
    private var extraStartView: TextView? = null
    private var extraEndView: TextView? = null

    private var firstWatcher: TextWatcher? = null
    private var secondWatcher: TextWatcher? = null
    private var thirdWatcher: TextWatcher? = null
    private var fourthWatcher: TextWatcher? = null
    private var fifthWatcher: TextWatcher? = null
    private var sixthWatcher: TextWatcher? = null
    private var seventhWatcher: TextWatcher? = null
    private var eighthWatcher: TextWatcher? = null
    private var ninthWatcher: TextWatcher? = null

    private var firstCheckList: CheckBoxListView? = null
    private var secondCheckList: CheckBoxListView? = null
    private var thirdCheckList: CheckBoxListView? = null
    private var fourthCheckList: CheckBoxListView? = null
    private var fifthCheckList: CheckBoxListView? = null
    private var sixthCheckList: CheckBoxListView? = null
    private var seventhCheckList: CheckBoxListView? = null
    private var eighthCheckList: CheckBoxListView? = null
    private var ninthCheckList: CheckBoxListView? = null
    private var tenthCheckList: CheckBoxListView? = null

    private var bilateralSelected: Boolean = false
    private var otherSelected: Boolean = false

    private var issuerLayout: ViewGroup? = null
    private var issuerTitleView: TextView? = null
    private var issuerValueView: TextView? = null
    private var darkTabView: LssuerSelectDialog? = null

    private var firstSelectLayout: ViewGroup? = null
    private var firstSelectTitle: TextView? = null
    private var firstSelectValue: TextView? = null
    private var sidePanelView: CheckBoxSelectDialog? = null

    private var secondSelectLayout: ViewGroup? = null
    private var secondSelectTitle: TextView? = null
    private var secondSelectValue: TextView? = null
    private var areaSelector: CheckBoxSelectDialog? = null

    private var industryList: CheckBoxListView? = null
    private var ncdListView: CheckBoxListView? = null
    private var companyKindListView: CheckBoxListView? = null
    private var goPublicListView: CheckBoxListView? = null
    private var cityCastListView: CheckBoxListView? = null
    private var groupListView: CheckBoxListView? = null
    private var checkBoxListView: CheckBoxListView? = null
    private var cumRightsListView: CheckBoxListView? = null
    private var listedListView: CheckBoxListView? = null

    init {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        setShowMask(false)
        setBackgroundDrawable(null)
        // Inflated with a null parent, so the root's own layout_width/layout_height are not
        // applied. The popup size set above is what takes effect.
        val rootView: View = LayoutInflater.from(context).inflate(
            R.layout.work_bond_dark_filter_basic_pop_layout, null
        )
        // Must be assigned before any findViewById lookup. The group setup methods find their list
        // views through the popup's content.
        contentView = rootView
        tabRecyclerView = rootView.findViewById(R.id.filterRecycleView)
        SkinUtils.skinThemeAware(context, this)
        loadFilterData()
    }

    //城投
    private fun initCityCastFilter() {
        cityCastListView = findViewById(R.id.cvCityCastItem)
        cityCastListView?.setGroupName("城投");
        val list: MutableList<CheckBoxModel> = ArrayList()
        list.add(CheckBoxModel(0, "全部"))
        list.add(
            CheckBoxModel(
                BondBrokerHeler.CityCast.CITY_CAST.index,
                BondBrokerHeler.CityCast.CITY_CAST.getName()
            )
        )
        list.add(
            CheckBoxModel(
                BondBrokerHeler.CityCast.NO_CITY_CAST.index,
                BondBrokerHeler.CityCast.NO_CITY_CAST.getName()
            )
        )
        cityCastListView?.setDatas(list)
        // Two-option group (全部 plus two rows). It uses the Three variants both for toggling and
        // for restoring from item10Checked, like the other two-option groups here.
        cityCastListView?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            // The adapter position is passed, not the model. Position 0 is the 全部 row, and row k
            // (k ≥ 1) is the k-th option added above.
            override fun onItemClick(t: CheckBoxModel?, position: Int) {
                FilterHelper.toggleThreeCheckItem(
                    position,
                    cityCastListView
                )
                // Runs after the toggle, so it sees the updated check state.
                invokeResetFilter()
            }
        })
        // Restores the saved selection only after setDatas, so it acts on the rows just added.
        // Relies on filterResult already being set.
        FilterHelper.selectByBitMaskThree(filterResult!!.item10Checked, cityCastListView)
    }

    //票面
    private fun initParValueFilter() {
        // Four rows (全部 plus three options), so this group uses the general toggleCheckItem /
        // selectByBitMask pair rather than a Three variant.
        checkBoxListView = findViewById(R.id.cvCouponTypeItem)
        checkBoxListView?.setGroupName("票面");
        val list: MutableList<CheckBoxModel> = ArrayList()
        list.add(CheckBoxModel(0, "全部"))
        list.add(
            CheckBoxModel(
                BondBrokerHeler.ParValue.SHIBOR.index,
                BondBrokerHeler.ParValue.SHIBOR.getName()
            )
        )
        list.add(
            CheckBoxModel(
                BondBrokerHeler.ParValue.DEPO.index,
                BondBrokerHeler.ParValue.DEPO.getName()
            )
        )
        list.add(
            CheckBoxModel(
                BondBrokerHeler.ParValue.BTP.index,
                BondBrokerHeler.ParValue.BTP.getName()
            )
        )
        checkBoxListView?.setDatas(list)
        checkBoxListView?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(t: CheckBoxModel?, position: Int) {
                FilterHelper.toggleCheckItem(
                    position,
                    checkBoxListView
                )
                invokeResetFilter()
            }
        })
        // Restored from the *CheckedAll field, as every multi-option group here is. Two-option
        // groups read an itemNChecked field instead.
        FilterHelper.selectByBitMask(filterResult!!.item13CheckedAll, checkBoxListView)
    }

    //含权
    private fun initCumRightsFilter() {
        cumRightsListView = findViewById(R.id.cvCumRightsItem)
        cumRightsListView?.setGroupName("含权");
        val list: MutableList<CheckBoxModel> = ArrayList()
        list.add(CheckBoxModel(0, "全部"))
        list.add(
            CheckBoxModel(
                BondBrokerHeler.CumRights.RIGHTS.index,
                BondBrokerHeler.CumRights.RIGHTS.getName()
            )
        )
        list.add(
            CheckBoxModel(
                BondBrokerHeler.CumRights.NO_RIGHTS.index,
                BondBrokerHeler.CumRights.NO_RIGHTS.getName()
            )
        )
        cumRightsListView?.setDatas(list)
        // Two-option group: Three variants for both toggle and restore, restored from
        // item14Checked.
        cumRightsListView?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(t: CheckBoxModel?, position: Int) {
                FilterHelper.toggleThreeCheckItem(
                    position,
                    cumRightsListView
                )
                invokeResetFilter()
            }
        })
        // Called after setDatas so the selection applies to the three rows above.
        FilterHelper.selectByBitMaskThree(filterResult!!.item14Checked, cumRightsListView)
    }

    //企业性质
    private fun initCompanyKindFilter() {
        // Six rows (全部 plus five kinds). It uses the general toggle and restores from
        // item6CheckedAll.
        companyKindListView = findViewById(R.id.cvEnterpriseItem)
        companyKindListView?.setGroupName("企业性质");
        val list: MutableList<CheckBoxModel> = ArrayList()
        list.add(CheckBoxModel(0, "全部"))
        list.add(
            CheckBoxModel(
                BondBrokerHeler.CompanyKind.CENTRAL_ENTERPRISE.index,
                BondBrokerHeler.CompanyKind.CENTRAL_ENTERPRISE.getName()
            )
        )
        list.add(
            CheckBoxModel(
                BondBrokerHeler.CompanyKind.STATE_OWNER_COMPANY.index,
                BondBrokerHeler.CompanyKind.STATE_OWNER_COMPANY.getName()
            )
        )
        list.add(
            CheckBoxModel(
                BondBrokerHeler.CompanyKind.FOREIGN_COMPANY.index,
                BondBrokerHeler.CompanyKind.FOREIGN_COMPANY.getName()
            )
        )
        list.add(
            CheckBoxModel(
                BondBrokerHeler.CompanyKind.PRIVATE_COMPANY.index,
                BondBrokerHeler.CompanyKind.PRIVATE_COMPANY.getName()
            )
        )
        list.add(
            CheckBoxModel(
                BondBrokerHeler.CompanyKind.OTHER.index,
                BondBrokerHeler.CompanyKind.OTHER.getName()
            )
        )
        companyKindListView?.setDatas(list)
        // The listener reads the companyKindListView field at click time, not a local captured at
        // setup.
        companyKindListView?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(t: CheckBoxModel?, position: Int) {
                FilterHelper.toggleCheckItem(
                    position,
                    companyKindListView
                )
                invokeResetFilter()
            }
        })
        FilterHelper.selectByBitMask(filterResult!!.item6CheckedAll, companyKindListView)
    }


    //上市
    private fun initGoPublicFilter() {
        goPublicListView = findViewById(R.id.cvGoPublicItem)
        goPublicListView?.setGroupName("上市");
        val list: MutableList<CheckBoxModel> = ArrayList()
        list.add(CheckBoxModel(0, "全部"))
        list.add(
            CheckBoxModel(
                BondBrokerHeler.GoPublic.GO_PUBLIC.index,
                BondBrokerHeler.GoPublic.GO_PUBLIC.getName()
            )
        )
        list.add(
            CheckBoxModel(
                BondBrokerHeler.GoPublic.NO_GO_PUBLIC.index,
                BondBrokerHeler.GoPublic.NO_GO_PUBLIC.getName()
            )
        )
        goPublicListView?.setDatas(list)
        // Two-option group, restored from item8Checked with selectByBitMaskThree.
        goPublicListView?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(t: CheckBoxModel?, position: Int) {
                FilterHelper.toggleThreeCheckItem(
                    position,
                    goPublicListView
                )
                invokeResetFilter()
            }
        })
        FilterHelper.selectByBitMaskThree(filterResult!!.item8Checked, goPublicListView)
    }

    //是否担保
    private fun initGuaranteeFilter() {
        // Two-option group (担保 / 不担保 rows plus 全部). It is restored from item11Checked with the
        // Three variant.
        groupListView = findViewById(R.id.cvGuaranteedItem)
        groupListView?.setGroupName("担保");
        val list: MutableList<CheckBoxModel> = ArrayList()
        list.add(CheckBoxModel(0, "全部"))
        list.add(
            CheckBoxModel(
                BondBrokerHeler.Guarantee.GUARANTEE.index,
                BondBrokerHeler.Guarantee.GUARANTEE.getName()
            )
        )
        list.add(
            CheckBoxModel(
                BondBrokerHeler.Guarantee.NO_GUARANTEE.index,
                BondBrokerHeler.Guarantee.NO_GUARANTEE.getName()
            )
        )
        groupListView?.setDatas(list)
        groupListView?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(t: CheckBoxModel?, position: Int) {
                FilterHelper.toggleThreeCheckItem(
                    position,
                    groupListView
                )
                invokeResetFilter()
            }
        })
        FilterHelper.selectByBitMaskThree(filterResult!!.item11Checked, groupListView)
    }

    //行业
    private fun initIndustryFilter() {
        // Twelve rows: 全部 plus eleven industries. Row order follows the add order below, and
        // clicks are handled by position.
        industryList = findViewById(R.id.cvIndustryItem)
        industryList?.setGroupName("行业");
        val list: MutableList<CheckBoxModel> = ArrayList()
        list.add(CheckBoxModel(0, "全部"))
        list.add(
            CheckBoxModel(
                BondBrokerHeler.Trade.PROPERTY.index,
                BondBrokerHeler.Trade.PROPERTY.getName()
            )
        )
        list.add(
            CheckBoxModel(
                BondBrokerHeler.Trade.ENERGY.index,
                BondBrokerHeler.Trade.ENERGY.getName()
            )
        )
        list.add(
            CheckBoxModel(
                BondBrokerHeler.Trade.RAW_MATERIAL.index,
                BondBrokerHeler.Trade.RAW_MATERIAL.getName()
            )
        )
        list.add(
            CheckBoxModel(
                BondBrokerHeler.Trade.INDUSTRIAL.index,
                BondBrokerHeler.Trade.INDUSTRIAL.getName()
            )
        )
        list.add(
            CheckBoxModel(
                BondBrokerHeler.Trade.NO_DAY_EXPEND.index,
                BondBrokerHeler.Trade.NO_DAY_EXPEND.getName()
            )
        )
        list.add(
            CheckBoxModel(
                BondBrokerHeler.Trade.DAY_EXPEND.index,
                BondBrokerHeler.Trade.DAY_EXPEND.getName()
            )
        )
        list.add(
            CheckBoxModel(
                BondBrokerHeler.Trade.FINANCE.index,
                BondBrokerHeler.Trade.FINANCE.getName()
            )
        )
        list.add(
            CheckBoxModel(
                BondBrokerHeler.Trade.MEDICAL_TREATMENT.index,
                BondBrokerHeler.Trade.MEDICAL_TREATMENT.getName()
            )
        )
        list.add(
            CheckBoxModel(
                BondBrokerHeler.Trade.INFORMATION.index,
                BondBrokerHeler.Trade.INFORMATION.getName()
            )
        )
        list.add(
            CheckBoxModel(
                BondBrokerHeler.Trade.TELE_COM.index,
                BondBrokerHeler.Trade.TELE_COM.getName()
            )
        )
        list.add(
            CheckBoxModel(
                BondBrokerHeler.Trade.PUBLIC.index,
                BondBrokerHeler.Trade.PUBLIC.getName()
            )
        )
        industryList?.setDatas(list)
        // Multi-option group: general toggle, restored from item5CheckedAll.
        industryList?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(t: CheckBoxModel?, position: Int) {
                FilterHelper.toggleCheckItem(
                    position,
                    industryList
                )
                invokeResetFilter()
            }
        })
        FilterHelper.selectByBitMask(filterResult!!.item5CheckedAll, industryList)
    }

    //上市地点
    private fun initListedLocationFilter() {
        // Five rows (全部 plus four locations). It uses the general toggle and restores from
        // itemListedCheckedAll.
        listedListView = findViewById(R.id.cvGoPublicLocationItem)
        listedListView?.setGroupName("上市地点");
        val list: MutableList<CheckBoxModel> = ArrayList()
        list.add(CheckBoxModel(0, "全部"))
        list.add(
            CheckBoxModel(
                BondBrokerHeler.ListedLocation.INTER_BANK.index,
                BondBrokerHeler.ListedLocation.INTER_BANK.getName()
            )
        )
        list.add(
            CheckBoxModel(
                BondBrokerHeler.ListedLocation.EXCHANGE_SH.index,
                BondBrokerHeler.ListedLocation.EXCHANGE_SH.getName()
            )
        )
        list.add(
            CheckBoxModel(
                BondBrokerHeler.ListedLocation.EXCHANGE_SZ.index,
                BondBrokerHeler.ListedLocation.EXCHANGE_SZ.getName()
            )
        )
        list.add(
            CheckBoxModel(
                BondBrokerHeler.ListedLocation.OTHER.index,
                BondBrokerHeler.ListedLocation.OTHER.getName()
            )
        )
        listedListView?.setDatas(list)
        listedListView?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(t: CheckBoxModel?, position: Int) {
                FilterHelper.toggleCheckItem(
                    position,
                    listedListView
                )
                invokeResetFilter()
            }
        })
        FilterHelper.selectByBitMask(filterResult!!.itemListedCheckedAll, listedListView)

    }

    //NCD
    private fun initNcdFilter() {
        // Six rows (全部 plus five NCD kinds). It uses the general toggle and restores from
        // itemNcdCheckedAll.
        ncdListView = findViewById(R.id.cvNcdItem)
        ncdListView?.setGroupName("NCD");
        val list: MutableList<CheckBoxModel> = ArrayList()
        list.add(CheckBoxModel(0, "全部"))
        list.add(
            CheckBoxModel(
                BondBrokerHeler.NCD.STATE_OWNED.index,
                BondBrokerHeler.NCD.STATE_OWNED.getName()
            )
        )
        list.add(CheckBoxModel(BondBrokerHeler.NCD.INTEREST.index, BondBrokerHeler.NCD.INTEREST.getName()))
        list.add(
            CheckBoxModel(
                BondBrokerHeler.NCD.RURAL_MERCHANT.index,
                BondBrokerHeler.NCD.RURAL_MERCHANT.getName()
            )
        )
        list.add(
            CheckBoxModel(
                BondBrokerHeler.NCD.CITY_MERCHANT.index,
                BondBrokerHeler.NCD.CITY_MERCHANT.getName()
            )
        );
        list.add(
            CheckBoxModel(
                BondBrokerHeler.NCD.OTHER.index,
                BondBrokerHeler.NCD.OTHER.getName()
            )
        );
        // Items are set before the click listener and the restore below, so both operate on this
        // list.
        ncdListView?.setDatas(list)
        ncdListView?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(t: CheckBoxModel?, position: Int) {
                FilterHelper.toggleCheckItem(
                    position,
                    ncdListView
                )
                invokeResetFilter()
            }
        })
        FilterHelper.selectByBitMask(filterResult!!.itemNcdCheckedAll, ncdListView)
    }

}
