/*
 * Shows a full-width popup of bond filter sections and turns the choices made in it into a
 * FilterResult. Construction loads a stored FilterResult, or a default one, fills the sections
 * from it, builds a tab bar whose entries line up by index with the sections, and tags each tab
 * whose section differs from its default. Each edit calls resetFilter, which builds a throwaway
 * result from the views only to refresh the tab tags and the reset button. OK writes the views
 * into the stored result and passes it to the listener. Choosing a saved plan decodes its JSON
 * into the stored result through applyFilterPlan.
 */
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
import android.os.Build
import android.widget.ScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixbebex.ZHChat.utils.DensityUtil2
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.model.LssuerModel
import com.ixbebex.ZHChat.model.base.ERSResponseList3
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.MainPart
import com.ixbebex.ZHChat.ronglian.util.ToastUtil
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.DrawableUtils
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.cache.CacheMissListener
import com.ixbebex.ZHChat.utils.skin.Options
import java.util.Calendar
import java.util.Date
import androidx.core.content.res.ResourcesCompat
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BondFilterPlan
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BondSubjectGroupInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerUtil
import com.alibaba.fastjson2.JSON
import com.alibaba.fastjson2.JSONException
import com.alibaba.fastjson2.JSONObject
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BondSubjectGroup
import com.ixbebex.ZHChat.utils.ViewDrawableHelper
import android.text.Editable
import android.text.InputFilter
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs

// EditTextWatcher restricts the length and format of numeric text typed into an input field.
/**
 * Popup holding the basic bond filter groups. Each group is a CheckBoxListView whose row 0 is "全部"
 * with id 0, followed by one row per option of a BondBrokerHeler enum, each using that option's
 * index as its id.
 *
 * Popup for the basic bond filter. It marks each tab that holds a non-default value and styles the
 * reset button to match.
 */
class BondFilterBasicPop constructor(context: Context) : FilterPopup(context) {

    /**
     * Null until assigned. Every init*Filter method reads it with !!, so calling one of them
     * before this is set throws a NullPointerException.
     *
     * When this is null, applyFilterPlan changes nothing and returns null, because every field
     * update sits inside filterResult?.let.
     */
    // 统一的FilterResult结果集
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
    private var toIssueListView: CheckBoxListView? = null
    private var fifthCheckList: CheckBoxListView? = null
    private var sixthCheckList: CheckBoxListView? = null
    private var seventhCheckList: CheckBoxListView? = null
    private var eighthCheckList: CheckBoxListView? = null
    private var ninthCheckList: CheckBoxListView? = null
    private var tenthCheckList: CheckBoxListView? = null

    //是否展开状态
    private var bilateralSelected: Boolean = false
    private var otherSelected: Boolean = false

    private var issuerLayout: ViewGroup? = null
    private var issuerTitleView: TextView? = null
    private var issuerValueView: TextView? = null
    /**
     * Issuer picker dialog, created in initIssuerViews. Its confirm callback writes straight into
     * filterResult.lssuerModels, and loadIssuerList opens it once the issuer list has arrived.
     */
    private var darkTabView: LssuerSelectDialog? = null

    private var firstSelectLayout: ViewGroup? = null
    private var firstSelectTitle: TextView? = null
    private var firstSelectValue: TextView? = null
    /**
     * Year picker dialog. Each initYearsView call creates a new one, and showYearsDialog opens
     * whichever was created last.
     */
    private var sidePanelView: CheckBoxSelectDialog? = null

    private var secondSelectLayout: ViewGroup? = null
    private var secondSelectTitle: TextView? = null
    private var secondSelectValue: TextView? = null
    // 区域
    private var areaSelector: CheckBoxSelectDialog? = null

    // 行业列表
    private var industryList: CheckBoxListView? = null
    // NCD
    // NCD类型
    private var ncdListView: CheckBoxListView? = null
    // 企业性质
    private var companyKindListView: CheckBoxListView? = null
    // 上市情况
    private var goPublicListView: CheckBoxListView? = null
    // 是否涉及城投
    private var cityCastListView: CheckBoxListView? = null
    private var guaranteedListView: CheckBoxListView? = null
    // 票面
    private var couponTypeListView: CheckBoxListView? = null
    private var cumRightsListView: CheckBoxListView? = null
    // 上市地点
    // 是否上市
    private var listedListView: CheckBoxListView? = null

    /**
     * The popup fills the screen width, wraps its content height, and has no mask or background.
     * contentView and tabRecyclerView must be set before loadFilterData runs, because bindActions
     * reads contentView and initTabsAndScroll fills tabRecyclerView.
     */
    init {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        setShowMask(false)
        setBackgroundDrawable(null)
        val rootView: View = LayoutInflater.from(context).inflate(
            R.layout.work_bond_dark_filter_basic_pop_layout, null
        )
        contentView = rootView
        tabRecyclerView = rootView.findViewById(R.id.filterRecycleView)
        SkinUtils.skinThemeAware(context, this)
        // loadFilterData runs inside the constructor, so every section is bound and the tabs are
        // tagged by the time the popup object is returned.
        loadFilterData()
    }

    //城投
    private fun initCityCastFilter() {
        // Three-row groups such as this one ("全部" plus two options) use toggleThreeCheckItem on
        // click, selectByBitMaskThree on restore and combineThreeCheckedIds in buildFilterResult.
        // Multi-option groups use toggleCheckItem, selectByBitMask and resolveCheckedId instead.
        // When changing a group, keep all three of its calls in the same family.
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
        cityCastListView?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(t: CheckBoxModel?, position: Int) {
                FilterHelper.toggleThreeCheckItem(
                    position,
                    cityCastListView
                )
                // Only the tab tags and the reset button react to this click. resetFilter builds a
                // new FilterResult from the views and leaves the stored filterResult untouched
                // until OK is pressed.
                resetFilter()
            }
        })
        // Restores the checks from item10Checked. buildFilterResult fills this field from this
        // list, and applyFilterPlan fills it from citTypeList, where "9" maps to CITY_CAST and "0"
        // to NO_CITY_CAST.
        FilterHelper.selectByBitMaskThree(filterResult!!.item10Checked, cityCastListView)
    }

    //票面
    private fun initParValueFilter() {
        couponTypeListView = findViewById(R.id.cvCouponTypeItem)
        couponTypeListView?.setGroupName("票面");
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
        couponTypeListView?.setDatas(list)
        couponTypeListView?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(t: CheckBoxModel?, position: Int) {
                FilterHelper.toggleCheckItem(
                    position,
                    couponTypeListView
                )
                resetFilter()
            }
        })
        // Restores from item13CheckedAll. buildFilterResult fills it from this list, and
        // applyFilterPlan fills it by matching parValueList entries against each ParValue name.
        FilterHelper.selectByBitMask(filterResult!!.item13CheckedAll, couponTypeListView)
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
        cumRightsListView?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(t: CheckBoxModel?, position: Int) {
                FilterHelper.toggleThreeCheckItem(
                    position,
                    cumRightsListView
                )
                resetFilter()
            }
        })
        // Restores from item14Checked. applyFilterPlan sets it from hasRightsList, where the
        // number 1 selects RIGHTS and 2 selects NO_RIGHTS.
        FilterHelper.selectByBitMaskThree(filterResult!!.item14Checked, cumRightsListView)
    }

    //企业性质
    private fun initCompanyKindFilter() {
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
        companyKindListView?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(t: CheckBoxModel?, position: Int) {
                FilterHelper.toggleCheckItem(
                    position,
                    companyKindListView
                )
                resetFilter()
            }
        })
        // Restores from item6CheckedAll. applyFilterPlan fills it from enterprise names looked up
        // with CompanyKind.getName and skips names that have no match.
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
        goPublicListView?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(t: CheckBoxModel?, position: Int) {
                FilterHelper.toggleThreeCheckItem(
                    position,
                    goPublicListView
                )
                resetFilter()
            }
        })
        // Restores from item8Checked. applyFilterPlan fills it from listedFlag, whose quoted
        // strings "1" and "2" pick GoPublic constants by 1-based position.
        FilterHelper.selectByBitMaskThree(filterResult!!.item8Checked, goPublicListView)
    }

    //是否担保
    private fun initGuaranteeFilter() {
        guaranteedListView = findViewById(R.id.cvGuaranteedItem)
        guaranteedListView?.setGroupName("担保");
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
        guaranteedListView?.setDatas(list)
        guaranteedListView?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(t: CheckBoxModel?, position: Int) {
                FilterHelper.toggleThreeCheckItem(
                    position,
                    guaranteedListView
                )
                resetFilter()
            }
        })
        // Restores from item11Checked. applyFilterPlan fills it from guaranteeList, where "1"
        // selects GUARANTEE and "2" selects NO_GUARANTEE.
        FilterHelper.selectByBitMaskThree(filterResult!!.item11Checked, guaranteedListView)
    }

    //行业
    private fun initIndustryFilter() {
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
        industryList?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(t: CheckBoxModel?, position: Int) {
                FilterHelper.toggleCheckItem(
                    position,
                    industryList
                )
                resetFilter()
            }
        })
        // Restores from item5CheckedAll. applyFilterPlan fills it from industry names resolved
        // through Trade.getName and drops any name that resolves to null.
        FilterHelper.selectByBitMask(filterResult!!.item5CheckedAll, industryList)
    }

    //上市地点
    private fun initListedLocationFilter() {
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
                resetFilter()
            }
        })
        // Restores from itemListedCheckedAll. applyFilterPlan fills it from listedLocationList
        // numbers, used as 1-based positions in ListedLocation.values().
        FilterHelper.selectByBitMask(filterResult!!.itemListedCheckedAll, listedListView)

    }

    //NCD
    private fun initNcdFilter() {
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
        ncdListView?.setDatas(list)
        ncdListView?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(t: CheckBoxModel?, position: Int) {
                FilterHelper.toggleCheckItem(
                    position,
                    ncdListView
                )
                resetFilter()
            }
        })
        // Restores from itemNcdCheckedAll. applyFilterPlan fills it from ncdType names looked up
        // with NCD.getName; unmatched names are skipped.
        FilterHelper.selectByBitMask(filterResult!!.itemNcdCheckedAll, ncdListView)
    }

    companion object {
        /**
         * Height in dp that initTabsAndScroll gives to both the section ScrollView and the tab
         * bar, so the two columns are the same height.
         */
        private const val POP_TAB_HEIGHT_DP = 468f

        /**
         * 获取第十四项
         */
        @JvmStatic
        fun getItem14ListView(pop: BondFilterBasicPop): CheckBoxListView? {
            return pop.cumRightsListView
        }

        /**
         * 获取第四项
         */
        @JvmStatic
        fun getItem4ListView(pop: BondFilterBasicPop): CheckBoxListView? {
            return pop.debtListView
        }

        /**
         * 获取第六项
         */
        @JvmStatic
        fun getItem6ListView(pop: BondFilterBasicPop): CheckBoxListView? {
            return pop.companyKindListView
        }

        /**
         * 获取方案筛选
         */
        @JvmStatic
        fun getFilterPlanListView(pop: BondFilterBasicPop): CheckBoxListView? {
            return pop.filterPlanListView
        }

        /**
         * Returns the 清算速度 (settlement speed) list built by initSettlementSpeed.
         */
        fun getBondTypeList(pop: BondFilterBasicPop): CheckBoxListView? {
            return pop.speedListView
        }

        /**
         * Returns the 关注主体 group list built by initSubjectView.
         */
        fun getBondTermList(pop: BondFilterBasicPop): CheckBoxListView? {
            return pop.filterSubjectListView
        }
    }

    private var bilateralSwitch: SwitchView? = null

    private var bilateralTitle: TextView? = null

    // 有效开关
    private var validSwitch: SwitchView? = null

    private var validTitle: TextView? = null

    private var bidLayout : ViewGroup? = null

    private var bidNumberTitle: TextView? = null

    private var ofrNumberTitle: TextView? = null

    private var yearsParent: ViewGroup? = null

    private var bidAssessNumberParent: ViewGroup? = null

    private var bidAssessNumberTitle: TextView? = null

    private var ofrAssessNumberParent: ViewGroup? = null

    private var ofrAssessNumberTitle: TextView? = null

    private var speedListView: CheckBoxListView? = null

    // 报价方式列表
    // 价格方式
    private var priceMethodList: CheckBoxListView? = null

    // 方案选择
    private var filterPlanListView: CheckBoxListView? = null

    private var filterSubjectListView: CheckBoxListView? = null

    // 到期日父容器
    private var expiryDateParent: ViewGroup? = null

    //到期日时间标签
    private var expiryDateTitle: TextView? = null

    private var subjectListView: CheckBoxListView? = null

    private var debtListView: CheckBoxListView? = null

    private var issuerParent: ViewGroup? = null

    private var areaTitleText: TextView? = null

    // 地区数据列表
    private var areaParent: ViewGroup? = null

    private var ofrNumberParent: ViewGroup? = null

    private var yearsTitle: TextView? = null

    // 发行人标签
    private var issuerLabel: TextView? = null

    // 展望
    private var outlookListView: CheckBoxListView? = null

    // 是否永续债
    private var sustainedListView: CheckBoxListView? = null

    // 特殊
    private var specialListView: CheckBoxListView? = null

    private var bilateralWatcher: TextWatcher? = null

    private var bidMinWatcher: TextWatcher? = null

    private var bidAssessMinWatcher: TextWatcher? = null

    private var ofrMinEdit: EditText? = null

    private var minAmountEdit: EditText? = null

    private var bidAssessMaxWatcher: TextWatcher? = null

    private var ofrAssessMinWatcher: TextWatcher? = null

    private var ofrAssessMaxWatcher: TextWatcher? = null

    /**
     * 存续期限选择
     */
    private var minExpiryDateView: TextView? = null

    private fun initOutlookList() {
        outlookListView = findViewById(R.id.cvOutlookItem)
        outlookListView?.setGroupName("展望")
        val generateOutlookList = mutableListOf<CheckBoxModel>()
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
        outlookListView?.setDatas(generateOutlookList)
        outlookListView?.setItemClickListener(object :
            BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(showModel: CheckBoxModel, pos: Int) {
                FilterHelper.toggleCheckItem(pos, outlookListView)
                resetFilter()
            }
        })
        // Restores from item7CheckedAll. applyFilterPlan fills it from expectationList strings
        // "1".."n", used as 1-based positions in Exception.values().
        FilterHelper.selectByBitMask(filterResult!!.item7CheckedAll, outlookListView)
    }


    private fun initPriceMethodList() {
        priceMethodList = findViewById(R.id.cvFilterPriceMethodItem)
        priceMethodList?.setGroupName("报价类型")
        val priceMethodItems = mutableListOf<CheckBoxModel>()
        priceMethodItems.add(0, CheckBoxModel(0, "全部"))
        priceMethodItems.add(
            1,
            CheckBoxModel(
                BondBrokerHeler.PriceMethod.FIRM_OFFER.index,
                BondBrokerHeler.PriceMethod.FIRM_OFFER.getName()
            )
        )
        priceMethodItems.add(
            2,
            CheckBoxModel(
                BondBrokerHeler.PriceMethod.INTENTION.index,
                BondBrokerHeler.PriceMethod.INTENTION.getName()
            )
        )
        priceMethodItems.add(
            3,
            CheckBoxModel(
                BondBrokerHeler.PriceMethod.PARTIALLY_EXECUTABLE.index,
                BondBrokerHeler.PriceMethod.PARTIALLY_EXECUTABLE.getName()
            )
        )
        // A 12-span grid whose span sizes come from BasicSpanSizeLookup. Vertical scrolling is
        // turned off, so this list does not scroll by itself inside the popup's ScrollView.
        val layoutManager =
            object : GridLayoutManager(hostContext, 12) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        layoutManager.spanSizeLookup = BasicSpanSizeLookup()
        priceMethodList?.mRvList?.setLayoutManager(layoutManager)
        priceMethodList?.setDatas(priceMethodItems)
        priceMethodList?.setItemClickListener(object :
            BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(showModel: CheckBoxModel, pos: Int) {
                FilterHelper.toggleCheckItem(pos, priceMethodList)
                resetFilter()
            }
        })
        // Restores from itemPriceMethod. applyFilterPlan never writes this field, and a plan click
        // writes back the value it read before the click, so switching plans keeps the
        // price-method choice.
        FilterHelper.selectByBitMask(filterResult!!.itemPriceMethod, priceMethodList)
    }


    // 特殊列表
    private fun initSpecialList() {
        specialListView = findViewById(R.id.cvSpecialItem)
        specialListView?.setGroupName("特殊")
        val specialItems = mutableListOf<CheckBoxModel>()
        // Row 0 here reads "不限" rather than "全部", but it keeps id 0 like the other groups.
        specialItems.add(0, CheckBoxModel(0, "不限"))
        specialItems.add(
            1,
            CheckBoxModel(
                BondBrokerHeler.Special.NEW_LISTING.index,
                BondBrokerHeler.Special.NEW_LISTING.getName()
            )
        )
        specialItems.add(
            2,
            CheckBoxModel(
                BondBrokerHeler.Special.GREEN_DEBT.index,
                BondBrokerHeler.Special.GREEN_DEBT.getName()
            )
        )
        specialItems.add(
            3,
            CheckBoxModel(
                BondBrokerHeler.Special.BREACH_DEBT.index,
                BondBrokerHeler.Special.BREACH_DEBT.getName()
            )
        )
        specialItems.add(
            4,
            CheckBoxModel(
                BondBrokerHeler.Special.PANDA_DEBT.index,
                BondBrokerHeler.Special.PANDA_DEBT.getName()
            )
        )
        specialListView?.setDatas(specialItems)
        specialListView?.setItemClickListener(object :
            BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(showModel: CheckBoxModel, pos: Int) {
                FilterHelper.toggleCheckItem(pos, specialListView)
                resetFilter()
            }
        })
        // Restores from item15CheckedAll. applyFilterPlan maps the specialList codes "1", "4", "5"
        // and "10" to NEW_LISTING, GREEN_DEBT, BREACH_DEBT and PANDA_DEBT.
        FilterHelper.selectByBitMask(filterResult!!.item15CheckedAll, specialListView)
    }

    // 永续债初始化
    private fun initSustainedList() {
        sustainedListView = findViewById(R.id.cvSustainedItem)
        sustainedListView?.setGroupName("永续债")
        val sustainedItems = mutableListOf<CheckBoxModel>()
        sustainedItems.add(0, CheckBoxModel(0, "全部"))
        sustainedItems.add(
            1,
            CheckBoxModel(
                BondBrokerHeler.SustainedBond.SUSTAINED.index,
                BondBrokerHeler.SustainedBond.SUSTAINED.getName()
            )
        )
        sustainedItems.add(
            2,
            CheckBoxModel(
                BondBrokerHeler.SustainedBond.NO_SUSTAINED.index,
                BondBrokerHeler.SustainedBond.NO_SUSTAINED.getName()
            )
        )
        sustainedListView?.setDatas(sustainedItems)
        sustainedListView?.setItemClickListener(object :
            BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(showModel: CheckBoxModel, pos: Int) {
                FilterHelper.toggleThreeCheckItem(pos, sustainedListView)
                resetFilter()
            }
        })
        // Restores from item9Checked. applyFilterPlan fills it from perpetualDebtList numbers,
        // used as 1-based positions in SustainedBond.values().
        FilterHelper.selectByBitMaskThree(filterResult!!.item9Checked, sustainedListView)
    }

    // 是否发行初始化
    private fun initToIssueList() {
        toIssueListView = findViewById(R.id.cvToIssueItem)
        toIssueListView?.setGroupName("发行")
        val toIssueItems = mutableListOf<CheckBoxModel>()
        toIssueItems.add(0, CheckBoxModel(0, "全部"))
        toIssueItems.add(
            1,
            CheckBoxModel(
                BondBrokerHeler.ToIssue.PUBLIC.index,
                BondBrokerHeler.ToIssue.PUBLIC.getName()
            )
        )
        toIssueItems.add(
            2,
            CheckBoxModel(
                BondBrokerHeler.ToIssue.NO_PUBLIC.index,
                BondBrokerHeler.ToIssue.NO_PUBLIC.getName()
            )
        )
        toIssueListView?.setDatas(toIssueItems)
        toIssueListView?.setItemClickListener(object :
            BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(showModel: CheckBoxModel, pos: Int) {
                FilterHelper.toggleThreeCheckItem(pos, toIssueListView)
                resetFilter()
            }
        })
        // Restores from item12Checked. applyFilterPlan maps issuerList "1" to PUBLIC and "0" to
        // NO_PUBLIC.
        FilterHelper.selectByBitMaskThree(filterResult!!.item12Checked, toIssueListView)
    }

    // 选项卡集合
    private fun initTabsAndScroll() {
        // Index i of this list belongs to tab i. Each pair holds the section container, whose top
        // and bottom drive scroll matching, and the title, whose colour marks the current section.
        // The list reads fields that refreshViews binds, so it must be filled after refreshViews
        // has run.
        val positionToTitleMap = ArrayList<Pair<ViewGroup?, TextView?>>()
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
        // TabItem 0 starts out selected, which agrees with title 0 getting the highlight colour
        // further down and with the scroll starting at the top.
        tabRecyclerView?.setData(tabs)
        tabRecyclerView?.scrollToPosition(0)

        // The section ScrollView and the tab bar both get their height from POP_TAB_HEIGHT_DP. The
        // scroll is reset to the top so that it agrees with tab 0 being selected.
        val scrollView: ScrollView? = findViewById(cn.bertsir.zbar.R.id.scrollView)
        scrollView?.getLayoutParams()?.height = DensityUtil2.dpToPx(POP_TAB_HEIGHT_DP)
        tabRecyclerView?.getLayoutParams()?.height = DensityUtil2.dpToPx(POP_TAB_HEIGHT_DP)
        scrollView?.scrollTo(0, 0)
        // add(index, …) with an index equal to the current size behaves as an append, so these
        // calls must stay in order from 0 to 28; skipping one makes the next add throw
        // IndexOutOfBoundsException. The two switch sections have no container field, so each
        // switch's parent serves as its container.
        positionToTitleMap.add(
            0,
            Pair(bilateralSwitch?.parent as ViewGroup?, bilateralTitle)
        )
        positionToTitleMap.add(
            1,
            Pair(validSwitch?.parent as ViewGroup?, validTitle)
        )
        positionToTitleMap.add(
            2,
            Pair(bidLayout, bidNumberTitle)
        )
        positionToTitleMap.add(
            3,
            Pair(ofrNumberParent, ofrNumberTitle)
        )
        positionToTitleMap.add(
            4,
            Pair(bidAssessNumberParent, bidAssessNumberTitle)
        )
        positionToTitleMap.add(5, Pair(ofrAssessNumberParent, ofrAssessNumberTitle))
        positionToTitleMap.add(6, Pair(speedListView, speedListView?.mTvGroupName))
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

        positionToTitleMap.add(9, Pair(filterSubjectListView, filterSubjectListView?.mTvGroupName))
        positionToTitleMap.add(
            10, Pair(
                expiryDateParent,
                expiryDateTitle
            )
        )
        positionToTitleMap.add(11, Pair(subjectListView, subjectListView?.mTvGroupName))
        positionToTitleMap.add(
            12, Pair(
                debtListView,
                debtListView?.mTvGroupName
            )
        )
        positionToTitleMap.add(13, Pair(issuerParent, issuerLabel))
        positionToTitleMap.add(14, Pair(industryList, industryList?.mTvGroupName))
        positionToTitleMap.add(15, Pair(ncdListView, ncdListView?.mTvGroupName))
        positionToTitleMap.add(
            16, Pair(
                companyKindListView,
                companyKindListView?.mTvGroupName
            )
        )
        positionToTitleMap.add(17, Pair(outlookListView, outlookListView?.mTvGroupName))
        positionToTitleMap.add(18, Pair(goPublicListView, goPublicListView?.mTvGroupName))
        positionToTitleMap.add(19, Pair(sustainedListView, sustainedListView?.mTvGroupName))
        positionToTitleMap.add(
            20, Pair(
                cityCastListView,
                cityCastListView?.mTvGroupName
            )
        )
        positionToTitleMap.add(21, Pair(guaranteedListView, guaranteedListView?.mTvGroupName))
        positionToTitleMap.add(
            22, Pair(
                toIssueListView,
                toIssueListView?.mTvGroupName
            )
        )
        positionToTitleMap.add(23, Pair(couponTypeListView, couponTypeListView?.mTvGroupName))
        positionToTitleMap.add(
            24, Pair(
                cumRightsListView,
                cumRightsListView?.mTvGroupName
            )
        )
        positionToTitleMap.add(25, Pair(areaParent, areaTitleText))
        positionToTitleMap.add(26, Pair(yearsParent, yearsTitle))
        positionToTitleMap.add(27, Pair(listedListView, listedListView?.mTvGroupName))
        positionToTitleMap.add(
            28, Pair(
                specialListView,
                specialListView?.mTvGroupName
            )
        )

        // The tab click listener receives the same index-aligned list and the ScrollView, which
        // keeps tab i paired with section i when the user taps a tab.
        tabRecyclerView?.itemClickListener = (ItemScrollListener(positionToTitleMap, scrollView))
        // When options exist and are not in the default state, titles use R.color.white and the
        // highlight uses color_5CC0F6. A null options object or the default state uses
        // color_323435 and color_0089CE.
        val normalTextColor = if (getOptions() != null && getOptions()?.isDefaultState != true) {
            hostContext.resources.getColor(R.color.white)
        } else {
            hostContext.resources.getColor(R.color.color_323435)
        }
        val highlightColor = if (getOptions() != null && getOptions()?.isDefaultState != true) {
            hostContext.resources.getColor(R.color.color_5CC0F6)
        } else {
            hostContext.resources.getColor(R.color.color_0089CE)
        }
        // Only title 0 starts highlighted; the scroll listener below recolours the titles as the
        // user scrolls.
        for (i in 0 until positionToTitleMap.size) {
            if (i == 0) {
                positionToTitleMap[i].second?.setTextColor(highlightColor)
            } else {
                positionToTitleMap[i].second?.setTextColor(normalTextColor)
            }
        }
        // View.setOnScrollChangeListener exists only from API 23, so on older devices scrolling
        // does not move the tab selection or change the title colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView?.let {
                it.setOnScrollChangeListener(object : View.OnScrollChangeListener {
                    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                        for (index in 0 until positionToTitleMap.size) {
                            val child = positionToTitleMap[index].first
                            if (child != null) {
                                // A section matches while scrollY lies between its top and bottom;
                                // for example, top 400 and bottom 700 match scrollY 450. At a
                                // shared boundary, such as scrollY 700 with the next section
                                // starting at 700, both sections match and the later index ends up
                                // selected.
                                val isMatched = scrollY >= child.top && scrollY <= child.bottom
                                if (isMatched) {
                                    positionToTitleMap.get(index).second?.setTextColor(highlightColor)
                                    selectTab(index)
                                    // findViewByPosition returns null for a tab that has no
                                    // laid-out view, so the tab bar scrolls to bring the matched
                                    // tab into view. The variable holds a View, not a position.
                                    val layoutManager = tabRecyclerView?.layoutManager as LinearLayoutManager?
                                    val lastVisibleItemPosition = layoutManager?.findViewByPosition(index)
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

    //是否展开状态
    private var dirty = false

    private var maxExpiryDateView: TextView? = null

    private var rateList: CheckBoxListView? = null

    private var areaText: TextView? = null

    private var ofrMinWatcher: TextWatcher? = null

    private var ofrAssessMaxEdit: EditText? = null

    // 发行主体
    private var issuerText: TextView? = null

    private var yearsText: TextView? = null

    /**
     * The settlement-speed ids are 1, 2, 4 and 16. Checking 16 ("其他") also adds bit 8 in
     * buildFilterResult, so the stored itemSettlementSpeed can hold a bit that no row uses as its
     * id.
     */
    private fun initSettlementSpeed() {
        speedListView = findViewById<CheckBoxListView>(R.id.cvFilterSpeedItem)
        speedListView?.setGroupName("清算速度")
        val datas = mutableListOf<CheckBoxModel>()
        datas.add(CheckBoxModel(0, "全部"))
        datas.add(CheckBoxModel(1, "T+0"))
        datas.add(CheckBoxModel(2, "T+1"))
        datas.add(CheckBoxModel(4, "Tom+0"))
        datas.add(CheckBoxModel(16, "其他"))
        speedListView?.setDatas(datas)
        speedListView?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(model: CheckBoxModel?, position: Int) {
                FilterHelper.toggleCheckItem(position, speedListView)
                resetFilter()
            }
        })
        // Restores from the stored speed value. applyFilterPlan never writes it, and a plan click
        // writes back the value read before the click.
        FilterHelper.selectByBitMask(filterResult!!.getItemSettlementSpeed(), speedListView)
    }



    /**
     * Rating rows take their ids from MainPart.getIndex(). applyFilterPlan fills item3CheckedAll
     * from subjectList by matching MainPart names, so plan entries must use the same text these
     * rows show.
     */
    private fun initSubjectList() {
        subjectListView = findViewById<CheckBoxListView>(R.id.cvSubjectItem)
        subjectListView?.setGroupName("主体")
        val datas = mutableListOf<CheckBoxModel>()
        datas.add(CheckBoxModel(0, "全部"))
        datas.add(CheckBoxModel(MainPart.AAA_PLUS.getIndex(), MainPart.AAA_PLUS.getName()))
        datas.add(CheckBoxModel(MainPart.AAA.getIndex(), MainPart.AAA.getName()))
        datas.add(CheckBoxModel(MainPart.AA_PLUS.getIndex(), MainPart.AA_PLUS.getName()))
        datas.add(CheckBoxModel(MainPart.AA.getIndex(), MainPart.AA.getName()))
        datas.add(CheckBoxModel(MainPart.AA_MINUS.getIndex(), MainPart.AA_MINUS.getName()))
        datas.add(CheckBoxModel(MainPart.A_PLUS.getIndex(), MainPart.A_PLUS.getName()))
        datas.add(CheckBoxModel(MainPart.OTHER.getIndex(), MainPart.OTHER.getName()))
        subjectListView?.setDatas(datas)
        subjectListView?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(model: CheckBoxModel?, position: Int) {
                FilterHelper.toggleCheckItem(position,subjectListView)
                resetFilter()
            }
        })
        // Unlike the other lists, this restore is skipped instead of throwing when filterResult is
        // null.
        filterResult?.let { FilterHelper.selectByBitMask(it.getItem3CheckedAll(), subjectListView) }
    }


    //年限逻辑
    private fun initYearsView() {
        // The years section has a summary text, a clear icon and a CheckBoxSelectDialog. Picks go
        // into filterResult.yearsModels at once, while the years string is rebuilt from yearsText
        // only when buildFilterResult runs.
        yearsParent = findViewById<ViewGroup>(R.id.years_parent)
        yearsTitle = findViewById<TextView>(R.id.tv_years_title)
        yearsText = findViewById<TextView>(R.id.tv_years_text)
        yearsText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showYearsDialog()
            }

        })// 点击出现弹窗选择

        val clearImageView : ImageView? = findViewById<ImageView>(R.id.iv_years_clear_text) // 清除按钮

        clearImageView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Clearing stores "不限" without the trailing "_" that the "不限_" default has. The
                // stored string is rewritten from yearsText only when OK runs buildFilterResult.
                if (!TextUtils.equals("不限",yearsText?.text.toString())){
                    filterResult?.years = "不限"
                    yearsText?.setText(filterResult?.years)
                    if (filterResult?.yearsModels != null) {
                        filterResult?.yearsModels?.clear()
                    }
                }
                clearImageView?.visibility = View.INVISIBLE
                resetFilter()
            }
        })

        // In the default skin state, the clear icon is tinted and the black arrow is used; in
        // other states, the untinted icon and the white arrow are used.
        val skinOptions = getOptions()
        if(skinOptions != null && skinOptions.isDefaultState()){
            clearImageView?.setImageDrawable(DrawableUtils.tintDrawable(this.hostContext, ContextCompat.getDrawable(this.hostContext, R.mipmap.bond_market_clear_icon), Color.parseColor("#0089CE")))
            yearsText?.setCompoundDrawablesWithIntrinsicBounds(null, null, this.hostContext.resources.getDrawable(R.mipmap.ic_black_down_arrow), null)
        } else {
            clearImageView?.setImageResource(R.mipmap.bond_market_clear_icon)
            yearsText?.setCompoundDrawablesWithIntrinsicBounds(null, null, this.hostContext.resources.getDrawable(R.mipmap.ic_white_down_arrow), null)
        }

        val text = filterResult?.years

        // Only the part before the first "_" is shown; for example, "共2条 A,B_" shows "共2条 A,B". A
        // null or empty value shows "不限".
        if (text!= null && text.isNotEmpty()){
            val yearsArray = text.split("_").toTypedArray()
            if (yearsArray.isNotEmpty()){
                yearsText?.text = yearsArray[0]
            }
        } else {
            yearsText?.text = "不限"
        }

        // The clear icon is hidden only when the stored value is exactly "不限_".
        clearImageView?.visibility = if (text == "不限_") View.INVISIBLE else View.VISIBLE

        // A new dialog is created on every initYearsView call and replaces the one that
        // showYearsDialog opens.
        sidePanelView = CheckBoxSelectDialog(hostContext)

        sidePanelView?.setOnSaveListener(object : CheckBoxSelectDialog.OnSaveListener {
            override fun onSave(result: MutableList<CheckBoxModel>?) {
                // A null result leaves everything unchanged. Otherwise yearsModels is emptied and
                // refilled with only the checked rows, in the order the dialog returned them.
                if (result == null) {return}

                if (filterResult?.yearsModels == null) {
                    filterResult?.yearsModels = mutableListOf<CheckBoxModel>()
                }else {
                    filterResult?.yearsModels?.clear()// 删除旧的数据，保存新的数据
                }
                var selectedAll = ""
                var count = 0
                for (i in result.indices) {
                    val checkBoxModel = result[i]
                    if (checkBoxModel != null && checkBoxModel.isChecked) {
                        ++count
                        selectedAll = selectedAll + checkBoxModel.name + ","
                        filterResult!!.yearsModels.add(checkBoxModel)
                    }
                }
                if (count > 0) {
                    // Trace: checked rows named A and B give "共2条:A,B". The substring removes the
                    // trailing comma, and it runs only when count > 0, so selectedAll is never
                    // empty at that point.
                    yearsText?.text = "共" + count + "条:" + selectedAll.substring(0, selectedAll.length - 1)
                    clearImageView?.visibility = View.VISIBLE
                } else {
                    yearsText?.text = "不限"
                    clearImageView?.visibility = View.INVISIBLE
                }
                resetFilter()
            }
        })
    }


    /**
     * Sets or clears the tag mark on one tab. An index past the end of the data is ignored, and
     * the adapter is notified only when the mark actually changes. getData()!! throws if the tab
     * bar has no data list.
     */
    private fun setTabSelected(index: Int, selected: Boolean) {
        val list = tabRecyclerView?.getData()!!
        if (list.size - 1 < index) {
            return
        }
        val item = list[index] ?: return
        if (item.tagVisible != selected) {
            item.tagVisible = selected
            tabRecyclerView?.basicAdapter?.notifyItemChanged(index)
        }
    }

    /**
     * Makes index the only selected tab and updates the adapter's selectedPosition. It returns
     * early when that tab is already selected, so the scroll listener, which calls it on every
     * scroll event, does not refresh the adapter each time.
     */
    private fun selectTab(index: Int) {
        val list = tabRecyclerView?.getData()!!
        if (list.size - 1 < index) {
            return
        }
        val item = list[index]
        if (item == null || item.selected) {
            return
        }
        for (i in list.indices) {
            val selectItem = list[i] as BondFilterTabRecyclerView.TabItem
            selectItem.selected = i == index
        }
        tabRecyclerView?.basicAdapter?.selectedPosition = index
        tabRecyclerView?.refresh()
    }

    /**
     * Checks the rows of a freshly loaded area list whose name equals the name of a stored area
     * model. Matching is by name, so the ids that applyFilterPlan gives area models (their
     * positions in the array) play no part here.
     */
    private fun showAreaDialog() {
        val bean = FilterHelper.loadAreaList(hostContext)
        if (filterResult?.areaModels != null && !filterResult!!.areaModels.isEmpty()) {
            for (i in 0 until filterResult!!.areaModels.size) {
                val model = filterResult?.areaModels!!.get(i)
                if (model != null) {
                    for (j in bean.indices) {
                        if (model.name == bean[j].name) {
                            bean[j].isChecked = true
                        }

                    }
                }
            }
        }

        areaSelector?.show()
        areaSelector?.setTitle("地区")
        areaSelector?.setDatas(bean)
    }

    /**
     * Shows a loading dialog while FilterHelper.loadLssuerList fetches issuers; both callbacks
     * dismiss it before doing anything else.
     */
    private fun loadIssuerList() {

        LoadingDialogUtil.showLoading(hostContext)

        FilterHelper.loadLssuerList(object : CacheMissListener<ERSResponseList3<LssuerModel>> {

            override fun onCacheLoader(response: ERSResponseList3<LssuerModel>?) {
                LoadingDialogUtil.dismissLoading()
                val list =  response?.result
                // The issuer dialog opens only while the popup is still showing, so a reply that
                // arrives after dismissal opens nothing. The stored lssuerModels are passed along
                // with the fetched list.
                if (isShowing()) {
                    darkTabView?.show()
                    darkTabView?.setData(list, filterResult!!.lssuerModels)
                }
            }

            // On failure, the error text is shown and the issuer dialog stays closed.
            override fun onNoCacheLoader(errmsg: String) {
                LoadingDialogUtil.dismissLoading()
                ToastUtil.showShortToast(errmsg)
            }

        })
    }


    // refresh filter state
    private fun refreshFilterState(filterResult: FilterResult?) {
        // Tags a tab when its field in the given result differs from the default that
        // resetFilterResult writes, then styles the reset button by whether any tab is tagged. A
        // null result changes nothing.
        if (filterResult == null) {
            return
        }

        var hasChecked = false

        // basic

        if (filterResult.bilateral != "0__") {
            // Bilateral is tagged for any value other than "0__"; for example, the switch on with
            // empty text builds "1_ _".
            setTabSelected(0, true)
        } else {
            setTabSelected(0, false)
        }
        // Tab 1 is tagged when valid is not "1_", that is, when the valid switch is off, because
        // on is the default. The range tabs compare against " _ _"; for example, entering only a
        // Bid minimum of 2.5 builds "2.5_ _" and tags tab 2.
        setTabSelected(1, filterResult.valid != "1_")
        setTabSelected(2, filterResult.bidValue != " _ _")
        setTabSelected(3, filterResult.ofrValue != " _ _")
        setTabSelected(4, filterResult.bidAssessValue != " _ _")
        setTabSelected(5, filterResult.ofrAssessValue != " _ _")

        // Settlement speed, price method and 方案 are tagged when their stored Int is non-zero. The
        // 关注主体 tab checks subjectBondInfo, which buildFilterResult never sets, so when the result
        // comes from resetFilter this tag reflects whatever a new FilterResult starts with.
        // expiryDate "__" means both date texts are empty.
        setTabSelected(6, filterResult.itemSettlementSpeed != 0)
        setTabSelected(7, filterResult.itemPriceMethod != 0)

        // filter plan
        setTabSelected(8, filterResult.filterPlan != 0)

        // subject group
        setTabSelected(9, filterResult.subjectBondInfo != null)

        // time
        setTabSelected(10, filterResult.expiryDate != "__")

        // The rating and check-list tabs are tagged when their Int is non-zero. The issuer tab
        // compares against "_", which is what empty issuer text builds, so an empty issuer leaves
        // it untagged.
        setTabSelected(11, filterResult.item3CheckedAll != 0)
        setTabSelected(12, filterResult.item4CheckedAll != 0)
        // issuer
        setTabSelected(13, filterResult.lssuer != "_")
        setTabSelected(14, filterResult.item5CheckedAll != 0)
        setTabSelected(15, filterResult.itemNcdCheckedAll != 0)
        setTabSelected(16, filterResult.item6CheckedAll != 0)
        setTabSelected(17, filterResult.item7CheckedAll != 0)
        setTabSelected(18, filterResult.item8Checked != 0)
        setTabSelected(19, filterResult.item9Checked != 0)
        setTabSelected(20, filterResult.item10Checked != 0)
        setTabSelected(21, filterResult.item11Checked != 0)
        setTabSelected(22, filterResult.item12Checked != 0)
        setTabSelected(23, filterResult.item13CheckedAll != 0)
        // The area and years tabs below compare against "不限_". Years text "不限" builds exactly that
        // value, while an empty area text is built as " _" and so differs.
        setTabSelected(24, filterResult.item14Checked != 0)
        //地区
        setTabSelected(25, filterResult.area != "不限_")
        //年份
        setTabSelected(26, filterResult.years != "不限_")
        //上市属性
        setTabSelected(27, filterResult.itemListedCheckedAll != 0)
        setTabSelected(28, filterResult.item15CheckedAll != 0)

        // When the tab bar has no data, the method returns early and the reset button keeps its
        // current style.
        val childNum = tabRecyclerView?.getData() ?: return

        for (item in childNum) {
            if (item != null && item.tagVisible) {
                hasChecked = true
                break
            }
        }

        val btnReset = contentView.findViewById<TextView>(R.id.btn_reset)
        // If any tab is tagged, the button gets the active colours for the skin and a medium font.
        // If none is tagged, it gets color_B7B8BF text and a light font.
        if (hasChecked) {
            if (getOptions() != null && getOptions()!!.isDefaultState) {
                // Default State Style
                btnReset?.setTextColor(hostContext.resources.getColor(R.color.color_3C474C))
                btnReset?.setBackgroundColor(hostContext.resources.getColor(R.color.color_EAF2F7))
            } else {
                btnReset?.setTextColor(Color.WHITE)
                btnReset?.setBackgroundColor(hostContext.resources.getColor(R.color.color_6D7DAB))
            }

            btnReset?.typeface = ResourcesCompat.getFont(hostContext, R.font.source_hansanscn_medium)

        } else {
            if (getOptions() != null && getOptions()!!.isDefaultState) {
                // Default State Style
                btnReset?.setTextColor(hostContext.resources.getColor(R.color.color_B7B8BF))
                btnReset?.setBackgroundColor(hostContext.resources.getColor(R.color.color_EAF2F7))
            } else {
                btnReset?.setTextColor(hostContext.resources.getColor(R.color.color_B7B8BF))
                btnReset?.setBackgroundColor(hostContext.resources.getColor(R.color.color_6D7DAB))
            }

            btnReset?.typeface = ResourcesCompat.getFont(hostContext, R.font.source_hansanscn_light)
        }
    }


    /**
     * The picker's earliest date is ten years before the current date. Its latest is the date in
     * maxExpiryDateView, or twenty years ahead when that is empty, a thirty-year span.
     */
    private fun showDatePicker() {
        val startDate: Calendar = Calendar.getInstance()
        startDate.setTime(DateUtils.currentDate())
        startDate.add(Calendar.YEAR, -10)
        val minDate: Date?
        val selectedDateStr: String = minExpiryDateView?.text.toString()
        // minDate is the date in minExpiryDateView, or the current date when that text is empty.
        // The picker opens on minDate in every case except the one the when below picks out.
        minDate = if (TextUtils.isEmpty(selectedDateStr)) {
            DateUtils.currentDate()
        } else {
            DateUtils.parseDate(selectedDateStr, "yyyy-MM-dd")
        }
        var selectDate: Calendar = Calendar.getInstance()
        var minCalendar: Calendar
        val maxValue = maxExpiryDateView?.text.toString()
        if (TextUtils.isEmpty(maxValue)) {
            minCalendar = Calendar.getInstance()
            minCalendar.setTime(DateUtils.currentDate())
            minCalendar.add(Calendar.YEAR, 20)
            selectDate.setTime(minDate)
        } else {
            val maxDate = DateUtils.parseDate(maxValue, "yyyy-MM-dd")

            minCalendar = Calendar.getInstance()
            // If DateUtils.parseDate returns null for the maximum text, the upper bound stays at
            // the current time from Calendar.getInstance().
            if (null != maxDate) {
                minCalendar.time = maxDate
            }
            when {
                // The picker opens on the maximum date only when no minimum is set and that
                // maximum is already in the past; for example, an empty minimum with a maximum one
                // year back opens a year back. Every other case opens on minDate.
                TextUtils.isEmpty(selectedDateStr) && minCalendar.timeInMillis < System.currentTimeMillis() -> {
                    selectDate = minCalendar
                }
                else -> {
                    selectDate = Calendar.getInstance()
                    selectDate.time = minDate
                }
            }

        }
        FilterHelper.createDatePickerWithOptions(
            hostContext,
            findViewById(R.id.filter_parent),
            selectDate,
            startDate,
            minCalendar,
            getOptions(),
            object : CustomListener<Date?> {
                // The chosen date is written back as yyyy-MM-dd, the same format both pickers
                // parse and buildFilterResult copies into expiryDate.
                override fun onBack(value: Date?) {
                    val formatDate: String = DateUtils.formatDate(value, "yyyy-MM-dd")
                    minExpiryDateView?.setText(formatDate)
                    resetFilter()
                }
            }
        ).show()
    }


    /** Picks the latest expiry date, no earlier than the earliest one. */
    private fun showMaxDatePicker() {
        // Trace: with both texts empty, the range runs from today to twenty years ahead and the
        // picker opens on today. With a minimum set, the lower bound becomes that date, and the
        // picker opens on the stored maximum when it parses, or on the minimum otherwise.
        val lowerDate: Calendar = Calendar.getInstance()
        lowerDate.time = DateUtils.parseDate(minExpiryDateView?.text.toString(), "yyyy-MM-dd") ?: DateUtils.currentDate()
        val upperDate: Calendar = Calendar.getInstance()
        upperDate.time = DateUtils.currentDate()
        upperDate.add(Calendar.YEAR, 20)
        val selectDate: Calendar = Calendar.getInstance()
        selectDate.time = DateUtils.parseDate(maxExpiryDateView?.text.toString(), "yyyy-MM-dd") ?: lowerDate.time
        FilterHelper.createDatePickerWithOptions(hostContext, findViewById(R.id.filter_parent), selectDate,
            lowerDate, upperDate, getOptions(), object : CustomListener<Date?> {
                override fun onBack(value: Date?) {
                    maxExpiryDateView?.text = DateUtils.formatDate(value, "yyyy-MM-dd")
                    resetFilter()
                }
            }).show()
    }

    /** Turns the bilateral and valid switches on or off. */
    private fun setSwitchesChecked(checked: Boolean) {
        bilateralSwitch?.isChecked = checked
        validSwitch?.isChecked = checked
    }

    private fun showYearsDialog() {
        // Rows from createYearList are checked when an equal model is found in yearsModels.
        // indexOf relies on CheckBoxModel equality, so a stored model that equals no row stays
        // unchecked.
        val selectData = FilterHelper.createYearList()

        if (filterResult?.yearsModels != null) {
            filterResult?.let {
                if (it.yearsModels != null && !it.yearsModels.isEmpty()) {
                    for (i in 0 until filterResult!!.yearsModels.size) {
                        val selected = filterResult!!.yearsModels[i]
                        if (selected != null) {
                            val index = selectData.indexOf(selected)
                            if (index >= 0 && index < selectData.size) {
                                selectData[index].isChecked = true
                            }
                        }
                    }
                }
            }
        }


        sidePanelView?.show()
        sidePanelView?.setTitle("年份")
        sidePanelView?.setDatas(selectData)
    }

    /**
     * Builds a new FilterResult from the current views and refreshes the tab tags and reset button
     * from it. The stored filterResult is neither read nor changed, so this can run on every edit
     * without committing anything.
     */
    private fun resetFilter() {
        val filterResult = FilterResult()
        buildFilterResult(filterResult)
        refreshFilterState(filterResult)
    }


    /**
     * 加载过滤方案
     */
    private fun loadFilterPlans(listener: CustomListener<MutableList<BondFilterPlan>>?) {

        // When BondBrokerDataManager already holds plans, the listener is called before this
        // method returns. Otherwise the same listener, cast to its List form, goes to
        // BondBrokerUtil.fetchFilterPlans.
        val bondBroker: BondBrokerDataManager = BondBrokerDataManager.getInstance()

        val plans: List<BondFilterPlan>? = bondBroker.filterPlans
        if (!(plans != null)) {
            BondBrokerUtil.fetchFilterPlans(listener as CustomListener<List<BondFilterPlan>>?)
        }else{
            listener?.onBack(plans as MutableList<BondFilterPlan>)
        }
    }

    /**
     * 加载筛选主体
     */
    private fun loadSubjectGroups(listener: CustomListener<MutableList<BondSubjectGroupInfo>>?) {

        // Follows the same pattern as loadFilterPlans for 关注主体 groups: a cached list goes straight
        // to the listener, otherwise BondBrokerUtil.fetchSubjectGroups receives it.
        val list: List<BondSubjectGroupInfo>? = BondBrokerDataManager.getInstance().subjectGroups
        if (!(list != null)) {
            BondBrokerUtil.fetchSubjectGroups(listener as CustomListener<List<BondSubjectGroupInfo>>?)
        }else{
            listener?.onBack(list as MutableList<BondSubjectGroupInfo>)
        }
    }

    // Turns the JSON filter settings of a bond filter plan into the values of the
    // filter result, covering the term, date, type, issuer, industry and similar criteria.
    private fun applyFilterPlan(filterPlan: BondFilterPlan): FilterResult? {
        // Null or empty content, JSON that fails to parse, or content without a "value" object all
        // return the stored result with no field changed. The placeholder content "{}" takes the
        // last of these paths.
        if (filterPlan.projectContent==null||filterPlan.projectContent.length==0) {
            return filterResult
        }

        var value:JSONObject?
       try{
           value =  JSON.parseObject(filterPlan.projectContent).getJSONObject("value")
        }catch (e:JSONException){
            value =null
            e.printStackTrace()
        }

        if (value==null){
            return filterResult
        }

        // Every key below overwrites its field, and a missing key resets the field to its default,
        // so a plan replaces these filters rather than merging with them. Fields that have no key
        // here, such as bilateral, valid, the four ranges, settlement speed, price method and the
        // 关注主体 group, keep their current values.
        filterResult?.let {
            // filterPlan is set only here, after parsing succeeds, so a plan whose content fails
            // to parse leaves the previous plan id in place.
            it.filterPlan = filterPlan.projectId!!

            if (value.containsKey("term")){

                // fastjson2's JSONArray is an ArrayList, so this unchecked cast succeeds whatever
                // the element types are, and contains(i) matches only Integer elements; a quoted
                // "1" does not match. The numbers are 1-based positions in Term.values(): [1, 3]
                // ORs the index of the first and third constants and stores the result as
                // "<bits>_".
                val ts:ArrayList<Int> = value.getJSONArray("term") as ArrayList<Int>
                var bits = 0
                val allValue = BondBrokerHeler.Term.values()
                for (i in 1..allValue.size ) {
                    if (ts.contains(i)) {
                        bits = bits or allValue.get(i - 1).index
                    }
                }
                it.item2CheckedAll=bits.toString()+"_"
            }else if (value.containsKey("termStart")||value.containsKey("termEnd")){
                // Without a term array, termStart and termEnd values such as "6D" or "2Y" are
                // split into number and unit; for example, termStart "6D" with termEnd "2Y" gives
                // "6_D_2_Y_". A missing key adds "__", a value not ending in D or Y gives "__",
                // and a null value adds nothing.
                var term=""
                if (value.containsKey("termStart")){
                  val termStart =value.getString("termStart")
                    term =  if (termStart != null) "${
                        if (termStart.endsWith("D")||termStart.endsWith("Y")){
                                "${termStart.subSequence(0,termStart.length-1)}_${termStart.subSequence(termStart.length-1,termStart.length)}_"
                            }else{
                                "__"
                            }
                    }" else ""
                }else{
                    term+="__"
                }
                if (value.containsKey("termEnd")){
                   val  termEnd =value.getString("termEnd")
                    term+= if (termEnd != null) "${
                        if (termEnd.endsWith("D")||termEnd.endsWith("Y")){
                            "${termEnd.subSequence(0,termEnd.length-1)}_${termEnd.subSequence(termEnd.length-1,termEnd.length)}_"
                        }else{
                            "__"
                        }

                    }" else ""
                }else{
                    term+="__"
                }


                it.item2CheckedAll=term
            }else{
                // When the plan has no term information at all, "0_" is stored.
                it.item2CheckedAll="0_"
            }
            // Dates pass through the java.util.Date(String) constructor and DateUtils.dateFormat,
            // giving "<start>_<end>_", "<start>__", "_<end>_" or "__", which initViews later
            // splits into the two date views. A string that Date cannot parse throws
            // IllegalArgumentException, and nothing here catches it.
            if (value.containsKey("startDate")&&value.containsKey("endDate")){
                it.expiryDate =  "${DateUtils.dateFormat.get().format(Date(value.getString("startDate")))}_${DateUtils.dateFormat.get().format(
                    Date(value.getString("endDate")))}_"
            }else if (value.containsKey("startDate")){
                it.expiryDate = "${DateUtils.dateFormat.get().format(Date(value.getString("startDate")))}__"
            }else if (value.containsKey("endDate")){
                it.expiryDate = "_${DateUtils.dateFormat.get().format(Date(value.getString("endDate")))}_"
            }else{
                it.expiryDate = "__"
            }

            // bondType strings "1".."n" are 1-based positions in BonderType.values(). The result
            // goes to item1CheckedAll, which no list in this popup restores from.
            if (value.containsKey("bondType")){
                val bt:ArrayList<String> = value.getJSONArray("bondType") as ArrayList<String>
                var bits = 0
                val allValue = BondBrokerHeler.BonderType.values()
                for (i in 1..allValue.size) {
                    if (bt.contains(i.toString())) {
                        bits = bits or allValue.get(i - 1).index
                    }
                }
                it.item1CheckedAll = bits
            }else{
                it.item1CheckedAll = 0
            }
            // Subject ratings are matched by MainPart.getName(), so a plan entry must carry
            // exactly the text that the matching row shows.
            if (value.containsKey("subjectList")){
                val  sjecjt:ArrayList<String> = value.getJSONArray("subjectList") as ArrayList<String>
//               主体评级
                var bits = 0
                val allValue = BondBrokerHeler.MainPart.values()
                for (i in allValue) {
                    if (sjecjt.contains(i.getName())) {
                        bits = bits    or i.index
                    }
                }
                it.item3CheckedAll= bits


            }else{
                it.item3CheckedAll=0
            }
            // Debt ratings are matched by Debt.getName() in the same way as subject ratings.
            if (value.containsKey("debtOptionsList")){
                var bits = 0
                val  dot:ArrayList<String> = value.getJSONArray("debtOptionsList") as ArrayList<String>
//                债项评级
                val allValue = BondBrokerHeler.Debt.values()
                for (i in allValue) {
                    if (dot.contains(i.getName())) {
                        bits = bits    or i.index
                    }
                }

                it.item4CheckedAll = bits


            }else{
                it.item4CheckedAll = 0
            }
            // Each issuer becomes a checked LssuerModel that holds only the issuer name, and the
            // summary reads "共<n>条 <a>,<b>_"; for example, ["X","Y"] gives "共2条 X,Y_". An empty
            // array stores an empty string with no trailing "_".
            if (value.containsKey("issuePeople")){
                val  ip:ArrayList<String> = value.getJSONArray("issuePeople") as ArrayList<String>
                val items = mutableListOf<LssuerModel>()
                var itemString=""
                for (i in 0 until ip.size) {
                    val item= LssuerModel()
                    item.isChecked=true
                    item.issuer = ip[i]
                    items.add(item)
                    itemString += ip[i]
                    if (i != ip.size-1) {
                        itemString += ","
                    }
                }
                it.lssuer=if (items.size>0) "共${items.size}条 ${itemString}_" else itemString

                it.lssuerModels = items

            }else{
                it.lssuer = "_"

                it.lssuerModels=null
            }
            // industry, ncdType and enterprise entries are resolved by name with each enum's
            // getName(String). Names that resolve to null are skipped rather than causing a
            // failure.
            if (value.containsKey("industry")){
                val  industry:ArrayList<String> = value.getJSONArray("industry") as ArrayList<String>
                var bits = 0
                for (i in 0 until industry.size) {
                    val bonderBreed = BondBrokerHeler.Trade.getName(industry[i])
                    if (bonderBreed!=null)
                        bits = bits or bonderBreed.index
                }
                it.item5CheckedAll = bits


            }else{
                it.item5CheckedAll = 0
            }
            if (value.containsKey("ncdType")){
                var bits = 0
                val  ncdType :ArrayList<String> = value.getJSONArray("ncdType") as ArrayList<String>
                for (i in ncdType.indices) {
                    val  data= BondBrokerHeler.NCD.getName(ncdType[i]) ?: continue
                    bits = bits or data.index
                }
                it.itemNcdCheckedAll = bits


            }else{
                it.itemNcdCheckedAll = 0
            }
            if (value.containsKey("enterprise")){
                val  partner :ArrayList<String> = value.getJSONArray("enterprise") as ArrayList<String>
                var bits = 0
                for (i in partner.indices) {
                    val  data= BondBrokerHeler.CompanyKind.getName(partner[i]) ?: continue
                    bits = bits or data.index
                }
                it.item6CheckedAll = bits


            }else{
                it.item6CheckedAll = 0
            }
            // expectationList and listedFlag hold quoted strings "1".."n", which are used as
            // 1-based positions in Exception.values() and GoPublic.values().
            if (value.containsKey("expectationList")){
                // Exception
                val  exception :ArrayList<String> = value.getJSONArray("expectationList") as ArrayList<String>

                var bits = 0
                val allValue = BondBrokerHeler.Exception.values()
                for (i in 1..allValue.size) {
                    if (exception.contains(i.toString())) {
                        bits = bits or allValue.get(i - 1).index
                    }
                }
                it.item7CheckedAll = bits


            }else{
                it.item7CheckedAll = 0
            }
            if (value.containsKey("listedFlag")){
                // GoPublic
                val  listedFlag :ArrayList<String> = value.getJSONArray("listedFlag") as ArrayList<String>
                var bits = 0
                val allValue = BondBrokerHeler.GoPublic.values()
                for (i in 1..allValue.size) {
                    if (listedFlag.contains(i.toString())) {
                        bits = bits or allValue.get(i - 1).index
                    }
                }
                it.item8Checked = bits


            }else{
                it.item8Checked = 0
            }

            // Like term, perpetualDebtList (and later hasRightsList and listedLocationList) is
            // read as Int elements, so only unquoted numbers match contains.
            if (value.containsKey("perpetualDebtList")){
                // SustainedBond
                val  sb :ArrayList<Int> = value.getJSONArray("perpetualDebtList") as ArrayList<Int>
                var bits = 0
                val allValue = BondBrokerHeler.SustainedBond.values()
                for (i in 1..allValue.size) {
                    if (sb.contains(i)) {
                        bits = bits or allValue.get(i - 1).index
                    }
                }

                it.item9Checked = bits

            }else{
                it.item9Checked = 0
            }
            // citTypeList, guaranteeList, issuerList and specialList map fixed codes to constants
            // one by one, and codes not listed are ignored. For example, ["9","0"] in citTypeList
            // sets both CITY_CAST and NO_CITY_CAST.
            if (value.containsKey("citTypeList")){
                // 城投
                val  ct :ArrayList<String> = value.getJSONArray("citTypeList") as ArrayList<String>
                var bits = 0
                if (ct.contains("9"))
                bits = bits or BondBrokerHeler.CityCast.CITY_CAST.index

                if (ct.contains("0"))
                bits = bits or BondBrokerHeler.CityCast.NO_CITY_CAST.index

                it.item10Checked = bits


            }else{
                it.item10Checked = 0
            }
            if (value.containsKey("guaranteeList")){
//                 担保品种
                val   gt :ArrayList<String> = value.getJSONArray("guaranteeList") as ArrayList<String>
                var bits = 0
                if (gt.contains("1"))
                bits = bits or BondBrokerHeler.Guarantee.GUARANTEE.index

                if (gt.contains("2"))
                bits = bits or BondBrokerHeler.Guarantee.NO_GUARANTEE.index

                it.item11Checked = bits


            }else{
                it.item11Checked = 0
            }

            if (value.containsKey("issuerList")){
//                是否是公募
                val   public:ArrayList<String> = value.getJSONArray("issuerList") as ArrayList<String>
                var bits = 0
                if (public.contains("1"))
                bits = bits or BondBrokerHeler.ToIssue.PUBLIC.index

                if (public.contains("0"))
                bits = bits or BondBrokerHeler.ToIssue.NO_PUBLIC.index
                it.item12Checked = bits

            }else{
                it.item12Checked = 0
            }
            if (value.containsKey("parValueList")){
//                面值
                val     pv:ArrayList<String> = value.getJSONArray("parValueList") as ArrayList<String>
                var bits = 0
                val allValue = BondBrokerHeler.ParValue.values()
                for (i in allValue) {
                    if (pv.contains(i.getName())) {
                        bits = i.index  or bits
                    }
                }
                it.item13CheckedAll = bits

            }else{
                it.item13CheckedAll = 0
            }


            if (value.containsKey("hasRightsList")){
//                         权息登记
                val  ccr:ArrayList<Int> = value.getJSONArray("hasRightsList") as ArrayList<Int>
                var bits = 0
                if (ccr.contains(1))
                    bits = bits or BondBrokerHeler.CumRights.RIGHTS.index

                if (ccr.contains(2))
                    bits = bits or BondBrokerHeler.CumRights.NO_RIGHTS.index
                it.item14Checked = bits

            }else{
                it.item14Checked = 0
            }

            // Area names become checked CheckBoxModel rows whose ids are their positions in the
            // array, and the summary follows the issuer format. A missing key restores "不限_" and a
            // null model list.
            if (value.containsKey("area")){
//          区域
                val   area:ArrayList<String> = value.getJSONArray("area") as ArrayList<String>

                val items = mutableListOf<CheckBoxModel>()
                var itemString=""

                for (i in 0 until area.size) {
                    val item= CheckBoxModel(i,area[i],true)
                    items.add(item)
                    itemString += area[i]
                    if (i != area.size-1) {
                        itemString += ","
                    }



                }

                it.area=if (items.size>0) "共${items.size}条 ${itemString}_" else itemString

                it.areaModels = items



            }else{
                it.area =  "不限"+"_"

                it.areaModels = null
            }

            if (value.containsKey("yearsList")){
//          年份
                val   years:ArrayList<String> = value.getJSONArray("yearsList") as ArrayList<String>
                val items = mutableListOf<CheckBoxModel>()
                var itemString=""
                for (i in 0 until years.size) {
                    // Each year string is also parsed with toInt() to serve as the row id, so a
                    // non-numeric entry throws NumberFormatException.
                    val item= CheckBoxModel(years[i].toInt(),years[i],true)
                    items.add(item)
                    itemString += years[i]
                    if (i != years.size-1) {
                        itemString += ","
                    }
                }
                it.years = if (items.size>0) "共${items.size}条 ${itemString}_" else itemString
                it.yearsModels = items


            }else{
                it.years = "不限_"
                it.yearsModels = null
            }
            if (value.containsKey("listedLocationList")){
//        上市地点
                val   ll:ArrayList<Int> = value.getJSONArray("listedLocationList") as ArrayList<Int>
                var bits = 0
                val allValue = BondBrokerHeler.ListedLocation.values()
                for (i in 1..allValue.size) {
                    if (ll.contains(i)) {
                        bits = bits or allValue.get(i - 1).index
                    }
                }
                it.itemListedCheckedAll = bits

            }else{
                it.itemListedCheckedAll = 0
            }
            if (value.containsKey("specialList")){
//        特殊品种
                val   special:ArrayList<String> = value.getJSONArray("specialList") as ArrayList<String>
                var bits = 0
                if (special.contains("1"))
                bits = bits or BondBrokerHeler.Special.NEW_LISTING.index

                if (special.contains("5"))
                bits = bits or BondBrokerHeler.Special.BREACH_DEBT.index

                if (special.contains("4"))
                bits = bits or BondBrokerHeler.Special.GREEN_DEBT.index

                if (special.contains("10"))
                bits = bits or BondBrokerHeler.Special.PANDA_DEBT.index
                it.item15CheckedAll = bits


            }else{
                it.item15CheckedAll = 0
            }
        }
        // Returns the stored result itself, now changed in place, so callers and the field refer
        // to the same object.
        return this.filterResult
    }

    private var maxAmountEdit: EditText? = null

    private var ofrMaxEdit: EditText? = null

    private var bidAssessMinEdit: EditText? = null

    private var bidAssessMaxEdit: EditText? = null

    private var ofrAssessMinEdit: EditText? = null

    private var bilateralEdit: ClearableEditText? = null

    private var itemGuaList: CheckBoxListView? = null

    private var bidAssessValueView: TextView? = null


    /**
     * 构建筛选数据
     */
    private fun buildFilterResult(filterResult: FilterResult?): FilterResult? {
        // Writes the current view state into the given result and returns it; a null target
        // returns null. resetFilter passes in a fresh object, while OK passes the stored one so
        // that the views overwrite it.
        if (filterResult == null) return null
        val app = MyApplication.getInstance()
        filterResult.account = app.identifier2
        // Bilateral becomes "1_<text>_" when the switch is on, with a single space standing for
        // empty text (for example "1_ _"), and "0__" when the switch is off.
        filterResult.bilateral = if (bilateralSwitch != null && bilateralSwitch!!.isChecked) {
            val bilateralText = bilateralEdit?.text.toString().trim()
            "1_" + (if (TextUtils.isEmpty(bilateralText)) " " else bilateralText) + "_"
        } else {
            "0__"
        }
        filterResult.valid = if (validSwitch != null && validSwitch!!.isChecked) "1_" else "0_"

        // Each range becomes "<min>_<max>_", with a space for an empty side. A min of 2.5 with an
        // empty max gives "2.5_ _", and two empty sides give the default " _ _".
        var bidMin = minAmountEdit?.text.toString().trim()
        if (TextUtils.isEmpty(bidMin)) {
            bidMin = " "
        }
        val bidMax = maxAmountEdit?.text.toString().trim()
        filterResult.bidValue = bidMin + "_" + (if (TextUtils.isEmpty(bidMax)) " " else bidMax) + "_"

        var ofrMin = ofrMinEdit?.text.toString().trim()
        if (TextUtils.isEmpty(ofrMin)) {
            ofrMin = " "
        }
        val ofrMax = ofrMaxEdit?.text.toString().trim()
        filterResult.ofrValue = ofrMin + "_" + (if (TextUtils.isEmpty(ofrMax)) " " else ofrMax) + "_"

        var bidAssessMin = bidAssessMinEdit?.text.toString().trim()
        if (TextUtils.isEmpty(bidAssessMin)) {
            bidAssessMin = " "
        }
        val bidAssessMax = bidAssessMaxEdit?.text.toString().trim()
        filterResult.bidAssessValue = bidAssessMin + "_" + (if (TextUtils.isEmpty(bidAssessMax)) " " else bidAssessMax) + "_"

        var ofrAssessMin = ofrAssessMinEdit?.text.toString().trim()
        if (TextUtils.isEmpty(ofrAssessMin)) {
            ofrAssessMin = " "
        }
        val ofrAssessMax = ofrAssessMaxEdit?.text.toString().trim()
        filterResult.ofrAssessValue = ofrAssessMin + "_" + (if (TextUtils.isEmpty(ofrAssessMax)) " " else ofrAssessMax) + "_"


        // Whatever resolveCheckedId returns, bit 8 is added when the "其他" row (id 16) is checked;
        // for example, a resolved 16 is stored as 24 (16 or 8).
        filterResult.itemSettlementSpeed = FilterHelper.resolveCheckedId(speedListView?.getDatas())
        if (null != speedListView) {
            val datas = speedListView?.getDatas()
            if (datas != null) {
                for (m in datas) {
                    if (m.id == 16 && m.isChecked) {
                        filterResult.itemSettlementSpeed = filterResult.itemSettlementSpeed or 8
                    }
                }
            }
        }

        // A -1 from resolveCheckedId is stored as 0, the same value the "不限" row uses.
        val checkedId = FilterHelper.resolveCheckedId(filterPlanListView?.getDatas())
        filterResult.filterPlan = if (checkedId == -1) 0 else checkedId

        // Two empty date texts give "__", the default; a start date alone gives "<start>__".
        filterResult.expiryDate = minExpiryDateView?.text.toString() + "_" + maxExpiryDateView?.text.toString() + "_" // 存续期限
        filterResult.item3CheckedAll = FilterHelper.resolveCheckedId(subjectListView?.getDatas())
        filterResult.item4CheckedAll = FilterHelper.resolveCheckedId(debtListView?.getDatas())
        // The issuer summary text plus "_" is stored, for example "共2条:X,Y_" after a dialog pick.
        // The chosen models themselves are already in filterResult.lssuerModels.
        filterResult.lssuer = issuerText?.text.toString().trim() + "_" // 发行主体
        filterResult.item5CheckedAll = FilterHelper.resolveCheckedId(industryList?.getDatas())
        filterResult.itemNcdCheckedAll = FilterHelper.resolveCheckedId(ncdListView?.getDatas())

        filterResult.item6CheckedAll = FilterHelper.resolveCheckedId(companyKindListView?.getDatas())
        filterResult.item7CheckedAll = FilterHelper.resolveCheckedId(outlookListView?.getDatas())
        filterResult.item8Checked = FilterHelper.combineThreeCheckedIds(goPublicListView?.getDatas())
        filterResult.item9Checked = FilterHelper.combineThreeCheckedIds(sustainedListView?.getDatas())
        filterResult.item10Checked = FilterHelper.combineThreeCheckedIds(cityCastListView?.getDatas())
        filterResult.item11Checked = FilterHelper.combineThreeCheckedIds(guaranteedListView?.getDatas())
        filterResult.item12Checked = FilterHelper.combineThreeCheckedIds(toIssueListView?.getDatas())
        filterResult.item13CheckedAll = FilterHelper.resolveCheckedId(couponTypeListView?.getDatas())

        filterResult.item14Checked = FilterHelper.combineThreeCheckedIds(cumRightsListView?.getDatas())
        filterResult.itemPriceMethod = FilterHelper.resolveCheckedId(priceMethodList?.getDatas())
        // An empty area text becomes " ", so the stored area is " _" rather than the "不限_"
        // default.
        var areaText = areaText?.text.toString()
        if (TextUtils.isEmpty(areaText)) {
            areaText = " "
        }
        filterResult.area = "${areaText}_" // 区域
        // The years text is copied as it is, so "不限" produces the default "不限_".
        filterResult.years = ("${yearsText?.text.toString()}_") // 剩余年限

        filterResult.itemListedCheckedAll = FilterHelper.resolveCheckedId(listedListView?.getDatas())

        filterResult.item15CheckedAll = FilterHelper.resolveCheckedId(specialListView?.getDatas())
        return filterResult
    }

    /**
     *绑定区域筛选选择按钮
     */
    private fun bindAreaViews() {
        // Binds the area section the same way as the years section: a summary text, a clear icon,
        // and a CheckBoxSelectDialog whose picks go into filterResult.areaModels at once.
        areaParent = findViewById<ViewGroup>(R.id.area_parent)
        areaTitleText = findViewById<TextView>(R.id.tv_area_title)
        areaText = findViewById<TextView>(R.id.tv_area_text)
        areaText?.setOnClickListener { showAreaDialog() }
        val clear = findViewById<ImageView>(R.id.iv_area_clear_text)
        clear?.setOnClickListener {
            // Clearing stores "不限" without the trailing "_". buildFilterResult rewrites the stored
            // area from the text when OK is pressed.
            if (!TextUtils.equals("不限", areaText?.text.toString())) {
                filterResult?.area = "不限"
                areaText?.text = filterResult?.area
                if (null != filterResult?.areaModels) {
                    filterResult?.areaModels?.clear()
                }
            }
            clear?.visibility = View.INVISIBLE
            resetFilter()
        }
        val options = getOptions()
        if (options != null && options.isDefaultState) {
            clear?.setImageDrawable(
                    DrawableUtils.tintDrawable(
                            hostContext,
                            ContextCompat.getDrawable(hostContext, R.mipmap.bond_market_clear_icon),
                            Color.parseColor("#0089CE")
                    )
            )
            areaText?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    hostContext.resources.getDrawable(R.mipmap.ic_black_down_arrow),
                    null
            )
        } else {
            clear?.setImageResource(R.mipmap.bond_market_clear_icon)
            areaText?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    hostContext.resources.getDrawable(R.mipmap.ic_white_down_arrow),
                    null
            )
        }

        // Shows the part before the first "_". The last visibility assignment decides the icon: it
        // is hidden only for exactly "不限_", so a null or empty stored area also ends with the icon
        // visible.
        val text = filterResult?.area
        if (text != null && text.isNotEmpty()) {
            val areaParts = text.split("_").toTypedArray()
            if (areaParts.isNotEmpty()) {
                areaText?.text = areaParts[0]
            }
        } else {
            clear?.visibility = View.INVISIBLE
        }
        clear?.visibility = if (text != "不限_") View.VISIBLE else View.INVISIBLE

        // A new dialog is created each time this runs, and showAreaDialog uses whichever was
        // created last.
        areaSelector = CheckBoxSelectDialog(hostContext)
        areaSelector!!.setOnSaveListener(object : CheckBoxSelectDialog.OnSaveListener {
            override fun onSave(selectedAreas: List<CheckBoxModel>?) {
                // A null list keeps the old areas. Otherwise areaModels is emptied and refilled
                // with the checked rows, and the text becomes "共<n>条:<names>", or "不限" when
                // nothing is checked.
                if (selectedAreas == null) return

                if (null == filterResult?.areaModels) {
                    filterResult?.areaModels = ArrayList<CheckBoxModel>()
                } else {
                    filterResult?.areaModels?.clear()
                }
                val size = selectedAreas.size
                var b = ""
                var result = 0
                var i = 0
                while (i < size) {
                    val m = selectedAreas[i]

                    if (m != null && m.isChecked) {
                        result += 1
                        b += m.name + ','
                        // areaModels存放选中的区域数据
                        filterResult?.areaModels?.add(m)
                    }
                    i++
                }
                if (result > 0) {
                    areaText?.text = "共" + result + "条:" + b.substring(0, b.length - 1)
                    clear?.visibility = View.VISIBLE
                } else {
                    areaText?.text = "不限"
                    clear?.visibility = View.INVISIBLE
                }
                resetFilter()
            }
        })
    }

    private var bidMaxWatcher: TextWatcher? = null

    private var ofrMaxWatcher: TextWatcher? = null

    private var ratingList: CheckBoxListView? = null

    /**
     * Looks up the fixed sections, colours the switches for the skin, wires listeners, fills the
     * views from the stored strings, then reattaches the text watchers. It runs on every
     * refreshViews call, so each step has to be safe to repeat.
     */
    private fun initViews() {
        bilateralTitle = findViewById(R.id.tv_bilateral_title) as TextView?
        bilateralSwitch = findViewById(R.id.iv_bilateral_switch) as SwitchView?
        bilateralEdit = findViewById(R.id.et_profit_difference) as ClearableEditText?
        validTitle = findViewById(R.id.tv_valid_title) as TextView?
        validSwitch = findViewById(R.id.iv_valid_switch) as SwitchView?
        bidLayout = findViewById(R.id.bid_number_parent) as ViewGroup?
        bidNumberTitle = findViewById(R.id.tv_bid_number_title) as TextView?
        minAmountEdit = findViewById(R.id.et_bid_min_number) as EditText?
        maxAmountEdit = findViewById(R.id.et_bid_max_number) as EditText?
        ofrNumberParent = findViewById(R.id.ofr_number_parent) as ViewGroup?
        ofrNumberTitle = findViewById(R.id.tv_ofr_number_title) as TextView?
        ofrMinEdit = findViewById(R.id.et_ofr_min_number) as EditText?
        ofrMaxEdit = findViewById(R.id.et_ofr_max_number) as EditText?
        bidAssessNumberParent = findViewById(R.id.bid_assess_number_parent) as ViewGroup?
        bidAssessNumberTitle = findViewById(R.id.tv_bid_assess_number_title) as TextView?
        bidAssessMinEdit = findViewById(R.id.et_bid_assess_min_number) as EditText?
        bidAssessMaxEdit = findViewById(R.id.et_bid_assess_max_number) as EditText?
        ofrAssessNumberParent = findViewById(R.id.ofr_assess_number_parent) as ViewGroup?
        ofrAssessNumberTitle = findViewById(R.id.tv_ofr_assess_number_title) as TextView?
        ofrAssessMinEdit = findViewById(R.id.et_ofr_assess_min_number) as EditText?
        ofrAssessMaxEdit = findViewById(R.id.et_ofr_assess_max_number) as EditText?
        expiryDateParent = findViewById(R.id.expiry_date_parent) as ViewGroup?
        expiryDateTitle = findViewById(R.id.tv_expiry_date_title) as TextView?
        minExpiryDateView = findViewById(R.id.tv_min_expiry_date_text) as TextView?
        maxExpiryDateView = findViewById(R.id.tv_max_expiry_date_text) as TextView?
        if (minAmountEdit == null || contentView == null) {
            // Without the Bid minimum edit or a content view, the method stops here, so no switch
            // colours, listeners, restored values or text watchers are set up.
            return
        }
        val currentOptions: Options? = getOptions()
        // Both switches get identical colour sets, chosen by whether the skin is in its default
        // state.
        if (currentOptions != null && currentOptions.isDefaultState) {
            if (validSwitch != null) {
                validSwitch!!.setColor(
                    Color.parseColor("#5B6183"),
                    Color.parseColor("#5B6183"),
                    Color.parseColor("#0089CE"),
                    -0x1,
                    -0x1,
                    -0x1, -0xcccccd
                )
            }
            if (bilateralSwitch != null) {
                bilateralSwitch!!.setColor(
                    Color.parseColor("#5B6183"),
                    Color.parseColor("#5B6183"),
                    Color.parseColor("#0089CE"),
                    -0x1,
                    -0x1,
                    -0x1, -0xcccccd
                )
            }

        } else {
            if (validSwitch != null) {
                validSwitch!!.setColor(
                    Color.parseColor("#5B6183"),
                    Color.parseColor("#5B6183"),
                    Color.parseColor("#5CC0F6"),
                    -0x1,
                    Color.parseColor("#DFDFDF"),
                    Color.parseColor("#DFDFDF"), -0xcccccd
                )
            }
            if (bilateralSwitch != null) {
                bilateralSwitch!!.setColor(
                    Color.parseColor("#5B6183"),
                    Color.parseColor("#5B6183"),
                    Color.parseColor("#5CC0F6"),
                    -0x1,
                    Color.parseColor("#DFDFDF"),
                    Color.parseColor("#DFDFDF"), -0xcccccd
                )
            }
        }

        // Watchers are removed before bindTextWatchers adds them back, so repeated calls leave one
        // copy per field instead of stacking them. This also stops the restoring setText calls
        // below from running resetFilter through EditTextWatcher.
        if (bilateralEdit != null) {
            bilateralEdit!!.removeTextChangedListener(bilateralWatcher)
        }
        if (minAmountEdit != null) {
            minAmountEdit!!.removeTextChangedListener(bidMinWatcher)
        }
        if (maxAmountEdit != null) {
            maxAmountEdit!!.removeTextChangedListener(bidMaxWatcher)
        }
        if (ofrMinEdit != null) {
            ofrMinEdit!!.removeTextChangedListener(ofrMinWatcher)
        }
        if (ofrMaxEdit != null) {
            ofrMaxEdit!!.removeTextChangedListener(ofrMaxWatcher)
        }
        if (bidAssessMinEdit != null) {
            bidAssessMinEdit!!.removeTextChangedListener(bidAssessMinWatcher)
        }
        if (bidAssessMaxEdit != null) {
            bidAssessMaxEdit!!.removeTextChangedListener(bidAssessMaxWatcher)
        }
        if (ofrAssessMinEdit != null) {
            ofrAssessMinEdit!!.removeTextChangedListener(ofrAssessMinWatcher)
        }
        if (ofrAssessMaxEdit != null) {
            ofrAssessMaxEdit!!.removeTextChangedListener(ofrAssessMaxWatcher)
        }
        if (bilateralSwitch != null) {
            // Turning bilateral on shows its margin edit; turning it off empties and hides the
            // edit, so no stale text is built into "1_<text>_" later.
            bilateralSwitch!!.setOnClickListener(View.OnClickListener { view ->
                if (bilateralSwitch != null && bilateralSwitch!!.isChecked) {
                    bilateralEdit?.setVisibility(View.VISIBLE)
                } else {
                    bilateralEdit?.setText("")
                    bilateralEdit?.setVisibility(View.GONE)
                }
                // turning on the bilateral filter also turns on the valid filter
                if (bilateralSwitch != null && bilateralSwitch!!.isChecked && ((validSwitch == null || !validSwitch!!.isChecked) && validSwitch != null)) {
                    validSwitch!!.isChecked = true
                }
                resetFilter()
            })
        }
        if (validSwitch != null) {
            validSwitch!!.setOnClickListener(View.OnClickListener { view -> resetFilter() })
        }
        if (minExpiryDateView != null) {
            minExpiryDateView!!.setOnClickListener(View.OnClickListener { view -> showDatePicker() })
        }
        if (maxExpiryDateView != null) {
            maxExpiryDateView!!.setOnClickListener(View.OnClickListener { view ->
                showMaxDatePicker()
            })
        }
        // stored values have the form "first_second"
        val bilateralStatus = filterResult?.bilateral
        // Restores from "flag_text_": "1_12_" splits into ["1","12",""], which turns the switch on
        // with text "12". "0__", or an empty or null value, turns it off and hides the edit.
        if (bilateralStatus != null && !TextUtils.isEmpty(bilateralStatus)) {
            val parts: Array<String> = bilateralStatus.split("_").toTypedArray()
            if (parts.size >= 2 && !TextUtils.equals("0", parts[0])) {
                if (bilateralSwitch != null) {
                    bilateralSwitch!!.isChecked = true
                }
                if (bilateralEdit != null) {
                    bilateralEdit!!.visibility = View.VISIBLE
                }
                if (bilateralEdit != null) {
                    bilateralEdit!!.setText(
                        if (!TextUtils.isEmpty(parts[1])) parts[1] else ""
                    )
                }
            } else {
                if (bilateralSwitch != null) {
                    bilateralSwitch!!.isChecked = false
                }
                if (bilateralEdit != null) {
                    bilateralEdit!!.setText("")
                }
                if (bilateralEdit != null) {
                    bilateralEdit!!.visibility = View.GONE
                }
            }
        } else {
            if (bilateralSwitch != null) {
                bilateralSwitch!!.isChecked = false
            }
            if (bilateralEdit != null) {
                bilateralEdit!!.setText("")
            }
            if (bilateralEdit != null) {
                bilateralEdit!!.visibility = View.GONE
            }
        }
        val validStatus = filterResult?.valid
        // valid is on unless its first part is "0". An empty or null value also turns it on,
        // matching the "1_" default.
        if (validStatus != null && validStatus.isNotEmpty()) {
            val parts: Array<String> = validStatus.split("_").toTypedArray()
            if (parts.size > 0) {
                if (validSwitch != null) {
                    validSwitch!!.isChecked = !TextUtils.equals("0", parts[0])
                }
            }
        } else {
            if (validSwitch != null) {
                validSwitch!!.isChecked = true
            }
        }
        val bidAmountStatus = filterResult?.bidValue
        // The four range blocks split values shaped like " _ _" and turn a single-space side back
        // into empty text; for example, "2.5_ _" gives a min of 2.5 and an empty max.
        if (bidAmountStatus != null && bidAmountStatus.isNotEmpty()) {
            val parts: Array<String> = bidAmountStatus.split("_").toTypedArray()
            if (parts.size >= 2) {
                if (minAmountEdit != null) {
                    minAmountEdit!!.setText(
                        if (!TextUtils.equals(" ", parts[0])) parts[0] else ""
                    )
                }
                if (maxAmountEdit != null) {
                    maxAmountEdit!!.setText(
                        if (!TextUtils.equals(" ", parts[1])) parts[1] else ""
                    )
                }
            }
        } else {
            if (minAmountEdit != null) {
                minAmountEdit!!.setText("")
            }
            if (maxAmountEdit != null) {
                maxAmountEdit!!.setText("")
            }
        }
        val askAmountStatus = filterResult?.ofrValue
        if (askAmountStatus != null && askAmountStatus.isNotEmpty()) {
            val parts: Array<String> = askAmountStatus.split("_").toTypedArray()
            if (parts.size >= 2) {
                if (ofrMinEdit != null) {
                    ofrMinEdit!!.setText(
                        if (!TextUtils.equals(" ", parts[0])) parts[0] else ""
                    )
                }
                if (ofrMaxEdit != null) {
                    ofrMaxEdit!!.setText(
                        if (!TextUtils.equals(" ", parts[1])) parts[1] else ""
                    )
                }
            }
        } else {
            if (ofrMinEdit != null) {
                ofrMinEdit!!.setText("")
            }
            if (ofrMaxEdit != null) {
                ofrMaxEdit!!.setText("")
            }
        }
        val bidAssessStatus = filterResult?.bidAssessValue
        if (bidAssessStatus != null && bidAssessStatus.isNotEmpty()) {
            val parts: Array<String> = bidAssessStatus.split("_").toTypedArray()
            if (parts.size >= 2) {
                if (bidAssessMinEdit != null) {
                    bidAssessMinEdit!!.setText(
                        if (!TextUtils.equals(" ", parts[0])) parts[0] else ""
                    )
                }
                if (bidAssessMaxEdit != null) {
                    bidAssessMaxEdit!!.setText(
                        if (!TextUtils.equals(" ", parts[1])) parts[1] else ""
                    )
                }
            }
        } else {
            if (bidAssessMinEdit != null) {
                bidAssessMinEdit!!.setText("")
            }
            if (bidAssessMaxEdit != null) {
                bidAssessMaxEdit!!.setText("")
            }
        }
        val askAssessStatus = filterResult?.ofrAssessValue
        if (askAssessStatus != null && askAssessStatus.isNotEmpty()) {
            val parts: Array<String> = askAssessStatus.split("_").toTypedArray()
            if (parts.size >= 2) {
                if (ofrAssessMinEdit != null) {
                    ofrAssessMinEdit!!.setText(
                        if (!TextUtils.equals(" ", parts[0])) parts[0] else ""
                    )
                }
                if (ofrAssessMaxEdit != null) {
                    ofrAssessMaxEdit!!.setText(if (!TextUtils.equals(" ", parts[1])) parts[1] else "")
                }
            }
        } else {
            if (ofrAssessMinEdit != null) {
                ofrAssessMinEdit!!.setText("")
            }
            if (ofrAssessMaxEdit != null) {
                ofrAssessMaxEdit!!.setText("")
            }
        }
        val expiryDateStatus = filterResult?.expiryDate
        // minExpiryDateView holds the start of the expiry range and maxExpiryDateView the end. Both
        // are cleared when nothing is stored.
        if (expiryDateStatus == null || expiryDateStatus.isEmpty()) {
            if (minExpiryDateView != null) {
                minExpiryDateView!!.text = ""
            }
            if (maxExpiryDateView != null) {
                maxExpiryDateView!!.text = ""
            }
        } else {
            // Split traces: "__" gives ["","",""] and clears both views, "<a>__" sets only the
            // minimum, and "_<b>_" sets only the maximum. A value with no "_" splits into one
            // part, which goes to the minimum view.
            val parts: Array<String> = expiryDateStatus.split("_").toTypedArray()
            if (parts.size == 1) {
                if (expiryDateStatus.contains("_")) {
                    if (maxExpiryDateView != null) {
                        maxExpiryDateView!!.text = parts[0]
                    }
                } else {
                    if (minExpiryDateView != null) {
                        minExpiryDateView!!.text = parts[0]
                    }
                }
            } else if (parts.size >= 2) {
                if (minExpiryDateView != null) {
                    minExpiryDateView!!.text = parts[0]
                }
                if (maxExpiryDateView != null) {
                    maxExpiryDateView!!.text = parts[1]
                }
            } else {
                if (minExpiryDateView != null) {
                    minExpiryDateView!!.text = ""
                }
                if (maxExpiryDateView != null) {
                    maxExpiryDateView!!.text = ""
                }
            }
        }
        // The watchers are attached only after every text has been restored, so restoring does not
        // trigger resetFilter.
        bindTextWatchers()
    }

    /**
     * Wires the mask, reset and OK buttons once, at construction.
     */
    private fun bindActions() {
        val root = contentView
        val mask = root.findViewById<View>(R.id.mask)
        mask.alpha = 1f
        // Tapping the mask dismisses the popup without calling the listener, so the stored result
        // keeps its last committed state.
        mask.setOnClickListener { dismiss() }
        // Reset writes the defaults into the stored result, turns both switches off, and retags
        // the tabs from the stored result. The other section views are not redrawn here.
        root.findViewById<View>(R.id.btn_reset).setOnClickListener {
            filterResult = resetFilterResult()
            setSwitchesChecked(false)
            refreshFilterState(filterResult)
        }
        root.findViewById<View>(R.id.btn_ok).setOnClickListener {
            // Inside the block given to dismissWithCallback, the views are copied into the stored
            // result, which is kept and then passed to the listener.
            dismissWithCallback {
                val selectedFilter = filterResult
                buildFilterResult(selectedFilter)
                filterResult = selectedFilter
                listener?.onBack(filterResult)
            }
        }
    }

    private var amountWatcher: TextWatcher? = null

    private var termWatcher: TextWatcher? = null

    private var subjectBondList: CheckBoxListView? = null

    private var bidYearTitle: TextView? = null

    /**
     * Debt rows use Debt index values as ids and restore from item4CheckedAll, which
     * applyFilterPlan fills from debtOptionsList names.
     */
    private fun initDeptView() {
        debtListView = findViewById(R.id.cvDeptItem)
        debtListView?.setGroupName("债项")
        val debtDataList: MutableList<CheckBoxModel> = mutableListOf()
        debtDataList.add(CheckBoxModel(0, "全部"))
        debtDataList.add(CheckBoxModel(BondBrokerHeler.Debt.AAA.index, BondBrokerHeler.Debt.AAA.getName()))
        debtDataList.add(CheckBoxModel(BondBrokerHeler.Debt.A_1.index, BondBrokerHeler.Debt.A_1.getName()))
        debtDataList.add(CheckBoxModel(BondBrokerHeler.Debt.AA_PLUS.index, BondBrokerHeler.Debt.AA_PLUS.getName()))
        debtDataList.add(CheckBoxModel(BondBrokerHeler.Debt.AA.index, BondBrokerHeler.Debt.AA.getName()))
        debtDataList.add(CheckBoxModel(BondBrokerHeler.Debt.AA_MINUS.index, BondBrokerHeler.Debt.AA_MINUS.getName()))
        debtDataList.add(CheckBoxModel(BondBrokerHeler.Debt.A_PLUS.index, BondBrokerHeler.Debt.A_PLUS.getName()))
        debtDataList.add(CheckBoxModel(BondBrokerHeler.Debt.OTHER.index, BondBrokerHeler.Debt.OTHER.getName()))
        debtListView?.setDatas(debtDataList)
        debtListView?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(model: CheckBoxModel?, position: Int) {
                /*
                选中条目
                 */
                FilterHelper.toggleCheckItem(position, debtListView)
                resetFilter()
            }

        })
        FilterHelper.selectByBitMask(filterResult!!.getItem4CheckedAll(), debtListView)
    }

    /**
     * Builds the 方案 list. With resetLevel2 true it collapses the list (bilateralSelected false);
     * with false it keeps the current expand state. The arrow click flips bilateralSelected and
     * rebuilds the list, and the arrow is rotated 180° while the list is expanded.
     */
    private fun initPlanView(resetLevel2: Boolean) {
        filterPlanListView = findViewById(R.id.cvFilterPlanItem)
        filterPlanListView?.setGroupName("方案", R.mipmap.arrow_down_empty_white)
        val checkBoxBackgroundDrawable = ViewDrawableHelper.createStrokedDrawable(Color.TRANSPARENT,
            DensityUtil2.dpToPx(2f), Color.TRANSPARENT, Color.parseColor("#5CC0F6"))
        val params = filterPlanListView?.checkRightImg?.layoutParams
        params?.width = DensityUtil2.dpToPx(14f)
        params?.height = DensityUtil2.dpToPx(14f)
        filterPlanListView?.checkRightImg?.background = checkBoxBackgroundDrawable
        filterPlanListView?.checkRightImg?.setOnClickListener {
            bilateralSelected = !bilateralSelected
            initPlanView(false)
        }
        if (resetLevel2) {
            bilateralSelected = false
            filterPlanListView?.checkRightImg?.rotation = 0f
        } else {
            if (bilateralSelected) {
                filterPlanListView?.checkRightImg?.rotation = 180f
            } else {
                filterPlanListView?.checkRightImg?.rotation = 0f
            }
        }
        // When the plans have to be fetched, this listener may run later, so the list is filled
        // whenever the plans arrive.
        loadFilterPlans(object : CustomListener<MutableList<BondFilterPlan>> {
            override fun onBack(back: MutableList<BondFilterPlan>?) {
                if (back == null) {
                    return
                }
                // An empty plan list gets a placeholder plan with id 1 and content "{}". A click
                // treats id 1 like "不限", so the placeholder never reaches applyFilterPlan.
                if (back.isEmpty()) {
                    back.add(BondFilterPlan(1, "{}", "方案1"))
                }
                // The arrow shows only when there are more than six plans. Collapsed, the list
                // keeps six rows including "不限"; for example, eight plans show "不限" and the first
                // five plans.
                if (back.size > 6) {
                    filterPlanListView?.checkRightImg?.visibility = View.VISIBLE
                } else {
                    filterPlanListView?.checkRightImg?.visibility = View.GONE
                }
                var filterPlans: MutableList<CheckBoxModel> = mutableListOf()
                // Row checks come from the stored filterPlan: 0 checks "不限", and any other value
                // checks the plan whose projectId equals it.
                val planCheckedItem = filterResult!!.filterPlan == 0
                filterPlans.add(CheckBoxModel(0, "不限", planCheckedItem))
                for (plan in back) {
                    val projectId = plan.projectId
                    if (projectId != null) {
                        val planId = projectId.toInt()
                        filterPlans.add(CheckBoxModel(planId, plan.getLabel(),
                            filterResult!!.filterPlan == planId))
                    }
                }

                // Collapsed list shows at most six entries
                if (!bilateralSelected && filterPlans.size > 6) {
                    filterPlans = filterPlans.subList(0, 6)
                }
                filterPlanListView?.setDatas(filterPlans)
                filterPlanListView?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
                    override fun onItemClick(model: CheckBoxModel?, position: Int) {
                        // The speed and price-method values are read before the reset below wipes
                        // them in the stored result, and written back afterwards, so a plan change
                        // keeps those two choices.
                        val typeList = FilterHelper.resolveCheckedId(speedListView?.datas)
                        val list = FilterHelper.resolveCheckedId(priceMethodList?.datas)
                        // Clicking an unchecked row selects that plan; clicking the checked row
                        // clears the plan and resets the filters.
                        if (model == null || !model.isChecked) {
                            FilterHelper.toggleCheckItem(position, filterPlanListView)
                            var plan: BondFilterPlan? = null
                            loop@ for (plan1 in back) {
                                // Ids 0 and 1 reset the stored result and record the id as
                                // filterPlan without applying any content. Any other id applies
                                // the matching plan's JSON. The id check sits inside the loop, so
                                // it is decided on the first pass.
                                if (model != null && model.id == 0 || model != null && model.id == 1) {
                                    filterResult = resetFilterResult()
                                    filterResult?.filterPlan = model.id
                                    filterResult?.item1CheckedAll = 0
                                    filterResult?.item2CheckedAll = "0_"
                                    break@loop
                                }
                                if (model?.id == plan1.projectId) {
                                    plan = plan1
                                    break@loop
                                }
                            }
                            // applyFilterPlan changes the stored result in place; if the content
                            // does not parse, nothing changes, including filterPlan.
                            if (plan != null) {
                                applyFilterPlan(plan)
                            }
                        } else {
                            /*
                             * 1.重置所有的筛选
                             * */
                            filterResult = resetFilterResult()
                            // resetFilterResult does not touch item1CheckedAll or item2CheckedAll,
                            // so both are cleared here by hand, as in the id 0/1 path.
                            filterResult?.item1CheckedAll = 0
                            filterResult?.item2CheckedAll = "0_"
                            FilterHelper.toggleCheckItem(position, filterPlanListView)
                        }
                        filterResult?.itemSettlementSpeed = typeList
                        filterResult?.itemPriceMethod = list
                        // Rebuilding the list re-derives its checks from filterResult.filterPlan,
                        // and resetFilter then retags the tabs from the views.
                        initPlanView(false)
                        resetFilter()
                    }
                })
            }
        })
    }

    /**
     * Works the same way as the 方案 list for 关注主体 groups, with dirty as the expand flag and an
     * empty list replaced by a placeholder group with id 1 named "关注组1".
     */
    private fun initSubjectView(resetLevel2: Boolean) {
        filterSubjectListView = findViewById(R.id.cvFilterSubjectItem)
        filterSubjectListView?.setGroupName("关注主体", R.mipmap.arrow_down_empty_white)
        val checkBoxBackgroundDrawable = ViewDrawableHelper.createStrokedDrawable(Color.TRANSPARENT,
            DensityUtil2.dpToPx(2f), Color.TRANSPARENT, Color.parseColor("#5CC0F6"))
        val params = filterSubjectListView?.checkRightImg?.layoutParams
        params?.width = DensityUtil2.dpToPx(14f)
        params?.height = DensityUtil2.dpToPx(14f)
        filterSubjectListView?.checkRightImg?.background = checkBoxBackgroundDrawable
        filterSubjectListView?.checkRightImg?.setOnClickListener {
            dirty = !dirty
            initSubjectView(false)
        }
        if (resetLevel2) {
            dirty = false
            filterSubjectListView?.checkRightImg?.rotation = 0f
        } else {
            if (dirty) {
                filterSubjectListView?.checkRightImg?.rotation = 180f
            } else {
                filterSubjectListView?.checkRightImg?.rotation = 0f
            }
        }
        loadSubjectGroups(object : CustomListener<MutableList<BondSubjectGroupInfo>> {
            override fun onBack(back: MutableList<BondSubjectGroupInfo>?) {
                if (back == null) {
                    return
                }
                if (back.isEmpty()) {
                    back.add(BondSubjectGroupInfo(1, "关注组1", ArrayList<BondSubjectGroup>()))
                }
                if (back.size > 6) {
                    filterSubjectListView?.checkRightImg?.visibility = View.VISIBLE
                } else {
                    filterSubjectListView?.checkRightImg?.visibility = View.GONE
                }
                var subjectGroups: MutableList<CheckBoxModel> = mutableListOf()
                // Checks come from subjectBondInfo: null checks "不限", and any other value checks
                // the group whose groupId equals the stored groupId.
                val noLimitChecked = filterResult!!.subjectBondInfo == null
                subjectGroups.add(CheckBoxModel(0, "不限", noLimitChecked))
                for (info in back) {
                    val groupId = info.groupId
                    if (groupId != null) {
                        val intValue = groupId.toInt()
                        val groupName = info.groupName
                        val checkedGroupId = filterResult!!.subjectBondInfo?.groupId
                        subjectGroups.add(CheckBoxModel(intValue, groupName,
                            checkedGroupId != null && checkedGroupId == intValue))
                    }
                }

                // Collapsed list shows at most six entries
                if (!dirty && subjectGroups.size > 6) {
                    subjectGroups = subjectGroups.subList(0, 6)
                }
                filterSubjectListView?.setDatas(subjectGroups)
                filterSubjectListView?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
                    override fun onItemClick(model: CheckBoxModel?, position: Int) {
                        if (model == null || !model.isChecked) {
                            // selectSingleItem leaves only one group checked. Ids 0 and 1 clear
                            // the group. Any other id stores the group together with the set of
                            // issuer names from its sbjctIssuers, and duplicate names collapse in
                            // the HashSet.
                            FilterHelper.selectSingleItem(position, filterSubjectListView)
                            var group: BondSubjectGroupInfo? = null
                            loop@ for (info1 in back) {
                                if (model != null && model.id == 0 || model != null && model.id == 1) {
                                    filterResult?.subjectBondInfo = null
                                    filterResult?.subjectBond = null
                                    break@loop
                                }
                                if (model?.id == info1.groupId) {
                                    group = info1
                                    break@loop
                                }
                            }
                            if (group != null) {
                                filterResult?.subjectBondInfo = group
                                val issuers: MutableSet<String> = HashSet()
                                val sbjctIssuers = group.sbjctIssuers
                                if (sbjctIssuers != null) {
                                    for (subject in sbjctIssuers) {
                                        issuers.add(subject.issuer)
                                    }
                                }
                                filterResult?.subjectBond = issuers
                            }
                        } else {
                            // Clicking the checked group clears it from the stored result and
                            // unchecks the row; the list itself is not rebuilt here.
                            filterResult?.subjectBondInfo = null
                            filterResult?.subjectBond = null
                            FilterHelper.toggleCheckItem(position, filterSubjectListView)
                        }
                        resetFilter()
                    }
                })
            }
        })
    }

    private var ratingListView: CheckBoxListView? = null

    /**
     * Receives the stored result when OK is pressed; it is set through setListener.
     */
    private var listener: CommonListener<FilterResult>? = null

    /**
     * Binds the issuer section. Tapping the text loads issuers into an LssuerSelectDialog, the
     * clear icon empties both the text and the stored models, and confirming writes the picks into
     * filterResult.lssuerModels at once.
     */
    private fun initIssuerViews() {
        issuerParent = findViewById(R.id.issuer_parent)
        issuerLabel = findViewById(R.id.tv_issuer_title)
        issuerText = findViewById(R.id.tv_issuer)
        issuerText?.setOnClickListener {
            loadIssuerList()
        }
        /** 发行人 清空按钮 */
        val clearBtn = findViewById<ImageView?>(R.id.iv_clear_text)
        clearBtn?.setOnClickListener {
            // Clearing stores "" rather than the "_" default. buildFilterResult rebuilds "_" from
            // the empty text when OK is pressed.
            filterResult?.lssuer = ""
            issuerText?.text = filterResult?.lssuer
            filterResult?.lssuerModels?.clear()
            it.visibility = View.INVISIBLE
            resetFilter()
        }

        if (getOptions()?.isDefaultState() == true) {
            clearBtn?.setImageDrawable(
                DrawableUtils.tintDrawable(
                    this.hostContext,
                    ContextCompat.getDrawable(hostContext, R.mipmap.bond_market_clear_icon),
                    Color.parseColor("#0089CE")
                )
            )
            issuerText?.setCompoundDrawablesWithIntrinsicBounds(
                null, null, hostContext.resources.getDrawable(
                    R.mipmap.ic_black_down_arrow
                ), null
            )
        } else {
            clearBtn?.setImageResource(R.mipmap.bond_market_clear_icon)
            issuerText?.setCompoundDrawablesWithIntrinsicBounds(
                null, null, hostContext.resources.getDrawable(
                    R.mipmap.ic_white_down_arrow
                ), null
            )

        }
        // Shows the summary before the first "_". The clear icon is visible only when that text is
        // non-empty.
        val issuerValue = filterResult?.lssuer
        if (!(issuerValue.isNullOrEmpty())) {
            val tempTabs = issuerValue.split("_").toTypedArray()
            if (tempTabs.isNotEmpty()) {
                issuerText?.text = tempTabs[0]
            } else {
                issuerText?.text = ""
            }
        } else {
            issuerText?.text = ""
        }
        clearBtn?.visibility = if (issuerText == null || (issuerText?.text?.length
                ?: 0) <= 0
        ) View.INVISIBLE else View.VISIBLE
        // Typing a search in the dialog calls searchIssuers, which replaces the dialog's list
        // through applyFilter.
        darkTabView = LssuerSelectDialog(hostContext)
        darkTabView?.setOnSearchListener(object : LssuerSelectDialog.OnSearchListener {
            override fun onSearch(keyword: String) {
                this@BondFilterBasicPop.searchIssuers(keyword)
            }
        })

        /** 发行人弹框  确定*/
        darkTabView?.setOnConfirmListener(object : LssuerSelectDialog.OnConfirmListener {
            override fun onConfirm(selected: MutableList<LssuerModel>?) {
                if (selected == null) {
                    return
                }
                var content = ""
                var size = 0
                // size counts only the non-null picks, naming each with getBondShortName, while
                // addAll keeps every element of selected. Two picks X and Y give "共2条:X,Y".
                val selectCount = selected.size
                for (index in 0 until selectCount) {
                    val model = selected[index]
                    model?.let {
                        size++
                        content += model.getBondShortName() + ","
                    }
                }
                if (filterResult?.lssuerModels == null) {
                    filterResult?.lssuerModels = ArrayList()
                }
                filterResult?.lssuerModels?.clear()
                filterResult?.lssuerModels?.addAll(selected)
                if (size > 0) {
                    issuerText?.text =
                        "共" + size + "条" + ":" + content.substring(0, content.length - 1)
                    clearBtn?.visibility = View.VISIBLE
                } else {
                    issuerText?.text = ""
                    clearBtn?.visibility = View.INVISIBLE
                }
                resetFilter()
            }
        })
    }

    /**
     * Calls initViews first and then each section method; every section method reads filterResult,
     * so it must be set before this call. backup is passed to the 方案 and 关注主体 lists as their
     * collapse flag.
     */
    private fun refreshViews(
        backup: Boolean
    ) {
        initViews()
        initSettlementSpeed()
        initPriceMethodList()
        initPlanView(backup)
        initSubjectView(backup)
        initSubjectList()
        initDeptView()
        initIssuerViews()
        initIndustryFilter()
        initNcdFilter()
        initCompanyKindFilter()
        initOutlookList()
        initGoPublicFilter()
        initSustainedList()
        initCityCastFilter()
        initGuaranteeFilter()
        initToIssueList()
        initParValueFilter()
        initCumRightsFilter()
        bindAreaViews()
        initYearsView()
        initListedLocationFilter()
        initSpecialList()
    }

    /**
     * Queries issuers matching keyword using the login name and token from MyApplication. A reply
     * with error_code 0 replaces the dialog's list; any other reply, or a transport error, shows a
     * toast.
     */
    fun searchIssuers(keyword: String) {
        val callback = object : ApiSubscriber<ERSResponseList3<LssuerModel>>() {
            override fun onSuccess(result: ERSResponseList3<LssuerModel>?) {
                if (result != null && result.getError_code() == 0) {
                    darkTabView?.applyFilter(result.getResult())
                } else result?.getError_msg()?.let { AlertDialogs.showToast(it) }
            }

            override fun onError(errorMsg: String) {
                AlertDialogs.showToast(errorMsg)
            }
        }
        var paramMap: MutableMap<String, Any> = HashMap()
        paramMap.put("userlogin", MyApplication.getInstance().loginName)
        paramMap.put("token", MyApplication.getInstance().getToken())
        paramMap.put("key", keyword)
        ApiClient.getInstance().queryLssuerList(paramMap, callback)
    }

    fun setListener(listener: CommonListener<FilterResult>?) {
        this.listener = listener
    }

    /**
     * Creates each watcher once and attaches it. initViews removes the watchers first, so calling
     * this again does not attach duplicates. The bilateral watcher limits input like
     * EditTextWatcher but does not call resetFilter.
     */
    fun bindTextWatchers() {
        if (bilateralWatcher == null) {
            // 负号开头最多7位，否则最多6位；小数点后最多4位
            bilateralWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    val text = s.toString()

                    // The first character sets the length cap: "-" allows 7 characters, anything
                    // else 6. A lone "+" is wiped.
                    if (text.length == 1) {
                        if (TextUtils.equals("-", text)) {
                            bilateralEdit?.filters =
                                arrayOf(InputFilter.LengthFilter(7))
                        } else {
                            bilateralEdit?.filters =
                                arrayOf(InputFilter.LengthFilter(6))
                        }
                        if (TextUtils.equals("+", text)) {
                            bilateralEdit?.setText("")
                            return
                        }
                    }
                    // A leading "." becomes "0." and "-." becomes "-0.", with the cursor moved to
                    // the end. setText re-enters this watcher, so each rewrite returns straight
                    // away.
                    if (text.length == 1 && text == ".") {
                        bilateralEdit?.setText("0.")
                        bilateralEdit?.setSelection(2)
                        return
                    }
                    if (text.length == 2 && TextUtils.equals("-.", text)) {
                        bilateralEdit?.setText("-0.")
                        bilateralEdit?.setSelection(3)
                        return
                    }
                    // Without a decimal point the integer part is capped: a sixth positive digit
                    // is cut back ("123456" becomes "12345"), and a negative entry is cut from 7
                    // characters to 6.
                    if (text.startsWith("-")) {
                        if (text.length <= 1) {
                            bilateralEdit?.filters =
                                arrayOf(InputFilter.LengthFilter(7))
                        } else if (text.length == 7 && !text.contains(".")) {
                            bilateralEdit?.setText(
                                text.substring(
                                    0,
                                    6
                                )
                            )
                            bilateralEdit?.setSelection(6)
                            return
                        }
                    } else {
                        if (text.length <= 1) {
                            bilateralEdit?.filters =
                                arrayOf(InputFilter.LengthFilter(6))
                        } else if (text.length == 6 && !text.contains(".")) {
                            bilateralEdit?.setText(
                                text.substring(
                                    0,
                                    5
                                )
                            )
                            bilateralEdit?.setSelection(5)
                            return
                        }
                    }

                    // When "." has just been typed at the end, the cap becomes the point index +
                    // 5. For example, "12." has the point at index 2, so the cap is 7 and
                    // "12.3456" is the longest entry.
                    val pointIndex: Int = text.indexOf(".")
                    if (pointIndex == text.length - 1) {
                        if (pointIndex != -1) {
                            bilateralEdit?.filters =
                                arrayOf(InputFilter.LengthFilter(pointIndex + 5))
                        }
                    }
                }

                override fun afterTextChanged(s: Editable) {

                }
            }
        }
        bilateralEdit?.addTextChangedListener(bilateralWatcher)
        // All eight range watchers are created together under the bidMinWatcher null check and
        // share one listener that calls resetFilter after each change.
        if (bidMinWatcher == null) {
            val commonListener = object : CommonListener<Editable> {
                override fun onBack(data: Editable?) {
                    resetFilter()
                }
            }
            bidMinWatcher = EditTextWatcher(minAmountEdit, commonListener)
            bidMaxWatcher = EditTextWatcher(maxAmountEdit, commonListener)
            ofrMinWatcher = EditTextWatcher(ofrMinEdit, commonListener)
            ofrMaxWatcher = EditTextWatcher(ofrMaxEdit, commonListener)
            bidAssessMinWatcher = EditTextWatcher(bidAssessMinEdit, commonListener)
            bidAssessMaxWatcher = EditTextWatcher(bidAssessMaxEdit, commonListener)
            ofrAssessMinWatcher = EditTextWatcher(ofrAssessMinEdit, commonListener)
            ofrAssessMaxWatcher = EditTextWatcher(ofrAssessMaxEdit, commonListener)
        }
        minAmountEdit?.addTextChangedListener(bidMinWatcher)
        maxAmountEdit?.addTextChangedListener(bidMaxWatcher)
        ofrMinEdit?.addTextChangedListener(ofrMinWatcher)
        ofrMaxEdit?.addTextChangedListener(ofrMaxWatcher)
        bidAssessMinEdit?.addTextChangedListener(bidAssessMinWatcher)
        bidAssessMaxEdit?.addTextChangedListener(bidAssessMaxWatcher)
        ofrAssessMinEdit?.addTextChangedListener(ofrAssessMinWatcher)
        ofrAssessMaxEdit?.addTextChangedListener(ofrAssessMaxWatcher)
    }

    fun getListener(): CommonListener<FilterResult>? {
        return listener
    }

    /**
     * Writes into the stored result the default of every field that refreshFilterState checks and
     * returns the same object, so every tab tag clears when the tabs are refreshed from it.
     * account, item1CheckedAll and item2CheckedAll are left as they are.
     */
    fun resetFilterResult(): FilterResult? {
        filterResult?.bilateral = "0__"
        filterResult?.valid = "1_"
        filterResult?.bidValue = " _ _"
        filterResult?.ofrValue = " _ _"
        filterResult?.bidAssessValue = " _ _"
        filterResult?.ofrAssessValue = " _ _"
        filterResult?.filterPlan = 0

        filterResult?.subjectBondInfo = null
        filterResult?.subjectBond = null

        filterResult?.expiryDate = "__"
        filterResult?.item3CheckedAll = 0
        filterResult?.item4CheckedAll = 0
        filterResult?.itemSettlementSpeed = 0
        filterResult?.itemPriceMethod = 0
        filterResult?.lssuer = "_"
        filterResult?.lssuerModels = null

        filterResult?.item5CheckedAll = 0
        filterResult?.item6CheckedAll = 0
        filterResult?.item7CheckedAll = 0
        filterResult?.item8Checked = 0
        filterResult?.item9Checked = 0
        filterResult?.item10Checked = 0
        filterResult?.item11Checked = 0
        filterResult?.item12Checked = 0
        filterResult?.item13CheckedAll = 0
        filterResult?.item14Checked = 0
        filterResult?.area = "不限_"
        filterResult?.areaModels = null
        filterResult?.years = "不限_"
        filterResult?.yearsModels = null
        filterResult?.itemListedCheckedAll = 0
        filterResult?.item15CheckedAll = 0
        filterResult?.itemNcdCheckedAll = 0
        return filterResult
    }

    /**
     * Loads the stored result, or a default one, then binds the buttons, fills the sections
     * collapsed, builds the tab bar and tags the tabs. refreshViews must come after filterResult
     * is set, and initTabsAndScroll after refreshViews, because it reads the section views.
     */
    fun loadFilterData() {
        filterResult = FilterHelper.loadFilterResult(hostContext)
        // When nothing is loaded, FilterHelper's default is used, so the later filterResult!!
        // reads do not throw.
        if (filterResult == null) {
            filterResult = FilterHelper.createDefaultFilterResult()
        }
        // bindActions runs first, which matters for refreshFilterState at the end because it
        // styles the btn_reset view from contentView.
        bindActions()
        refreshViews(true)
        initTabsAndScroll()
        refreshFilterState(filterResult)
    }

    /**
     * Applies the same length and decimal rules as the bilateral watcher and, after every change,
     * hands the Editable to the listener.
     */
    class EditTextWatcher(
        private val editText: EditText?,
        private val listener: CommonListener<Editable>
    ) : TextWatcher {

        override fun beforeTextChanged(
            sequence: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
            val s = sequence.toString()
            // The first character sets the cap: "-" allows 7 characters, anything else 6, and a
            // lone "+" is cleared. setText re-enters this watcher, which is why each rewrite
            // returns immediately.
            if (s.length == 1) {
                if (TextUtils.equals("-", s)) {
                    editText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(7))
                } else {
                    editText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
                }
                if (TextUtils.equals("+", s)) {
                    editText?.setText("")
                    return
                }
            }

            if (s.length == 1 && s == ".") {
                editText?.setText("0.")
                editText?.setSelection(2)
                return
            }
            if (s.length == 2 && TextUtils.equals("-.", s)) {
                editText?.setText("-0.")
                editText?.setSelection(3)
                return
            }
            // With a minus sign, a 7-character entry without a point is cut to 6. Without one,
            // "123456" is cut to "12345" and the cursor is placed at 5.
            if (s.startsWith("-")) {//负数
                if (s.length > 1) {
                    if (s.length == 7 && !s.contains(".")) {
                        editText?.setText(s.substring(0, 6))
                        editText?.setSelection(6)
                        return
                    }
                } else {//只有1位,限制长度
                    editText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(7))
                }
            } else {//正数
                if (s.length > 1) {
                    if (s.length == 6 && !s.contains(".")) {
                        editText?.setText(s.substring(0, 5))
                        editText?.setSelection(5)
                        return
                    }
                } else {//只有1位,限制长度
                    editText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
                }
            }


            //小数点左侧最大位数是5位
            val index = s.indexOf(".")
            // For example, "123." has the point at index 3, so the cap becomes 8 and "123.4567"
            // fits exactly.
            if (index == s.length - 1 && index != -1) {//小数点在最后时，最多再输入4位小数
                editText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(index + 5))
            }
        }

        /**
         * Runs after every change, including the rewrites above, so resetFilter can run more than
         * once for a single keystroke.
         */
        override fun afterTextChanged(s: Editable) {
            listener.onBack(s)
        }
    }
}
