package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop

import android.graphics.Color
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.commonview.SwitchView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BondFilterPlan
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BondSubjectGroup
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BondSubjectGroupInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.FilterResult
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.FilterHelper
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.CheckBoxListView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler
import com.ixbebex.ZHChat.utils.ViewDrawableHelper
import com.ixbebex.ZHChat.utils.DensityUtil2

class BondFilterBasicPop : FilterPopup() {
    private var firstTextWatcher: TextWatcher? = null
    private var amountWatcher: TextWatcher? = null
    private var termWatcher: TextWatcher? = null
    private var bidChannelList: CheckBoxListView? = null
    private var bondTypeList: CheckBoxListView? = null
    private var goPublicListView: CheckBoxListView? = null
    private var filterPlanListView: CheckBoxListView? = null
    //是否展开状态
    private var bilateralSelected = false
    private var bondTermList: CheckBoxListView? = null
    //是否展开状态
    private var dirty = false
    private var filterContainer: ViewGroup? = null
    private var issuerLabel: TextView? = null
    private var issuerText: TextView? = null
    private var ncdListView: CheckBoxListView? = null
    private var companyKindListView: CheckBoxListView? = null
    private var industryList: CheckBoxListView? = null
    private var filterResult: FilterResult? = null
    private var groupListView: CheckBoxListView? = null
    private var bondTypeListView: CheckBoxListView? = null
    private var bilateralSwitch: SwitchView? = null
    private var subjectBondList: CheckBoxListView? = null
    private var advancedContainer: ViewGroup? = null
    private var minAmountEdit: EditText? = null
    private var bidAssessNumberTitle: TextView? = null
    private var bidYearTitle: TextView? = null
    private var minTermEdit: EditText? = null
    private var areaTitleText: TextView? = null
    private var filterSummaryView: TextView? = null
    private var fourthEdit: EditText? = null

    private fun initDeptView() {
        bidChannelList = findViewById(R.id.cvDeptItem)
        bidChannelList?.setGroupName("债项")
        val debtDataList: MutableList<CheckBoxModel> = mutableListOf()
        // Id 0 is the "全部" entry that precedes the rating entries.
        debtDataList.add(CheckBoxModel(0, "全部"))
        debtDataList.add(CheckBoxModel(BondBrokerHeler.Debt.AAA.index, BondBrokerHeler.Debt.AAA.getName()))
        debtDataList.add(CheckBoxModel(BondBrokerHeler.Debt.A_1.index, BondBrokerHeler.Debt.A_1.getName()))
        debtDataList.add(CheckBoxModel(BondBrokerHeler.Debt.AA_PLUS.index, BondBrokerHeler.Debt.AA_PLUS.getName()))
        debtDataList.add(CheckBoxModel(BondBrokerHeler.Debt.AA.index, BondBrokerHeler.Debt.AA.getName()))
        debtDataList.add(CheckBoxModel(BondBrokerHeler.Debt.AA_MINUS.index, BondBrokerHeler.Debt.AA_MINUS.getName()))
        debtDataList.add(CheckBoxModel(BondBrokerHeler.Debt.A_PLUS.index, BondBrokerHeler.Debt.A_PLUS.getName()))
        debtDataList.add(CheckBoxModel(BondBrokerHeler.Debt.OTHER.index, BondBrokerHeler.Debt.OTHER.getName()))
        bidChannelList?.setDatas(debtDataList)
        bidChannelList?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(paramT: CheckBoxModel?, paramInt: Int) {
                /*
                选中条目
                 */
                FilterHelper.toggleCheckItem(paramInt, bidChannelList)
                resetFilter()
            }

        })
        // filterResult must be set before this runs, or this throws. Checked entries are restored
        // from the stored bitmask.
        FilterHelper.selectByBitMask(filterResult!!.getItem4CheckedAll(), bidChannelList)
    }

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
            // Flip the expanded flag, then rebuild the plan list so the six-entry cap is applied
            // or lifted.
            bilateralSelected = !bilateralSelected
            togglePlanList(false)
        }
        // resetLevel2 forces the list collapsed. Otherwise the arrow follows the stored flag,
        // where 180 degrees means expanded.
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
        loadFilterPlans(object : CustomListener<MutableList<BondFilterPlan>> {
            override fun onBack(back: MutableList<BondFilterPlan>?) {
                // A null result leaves the list showing whatever it held before.
                if (back == null) {
                    return
                }
                if (back.isEmpty()) {
                    // An empty server list is replaced in place by one default plan with id 1 and
                    // an empty JSON body, so the list never shows only "不限".
                    back.add(BondFilterPlan(1, "{}", "方案1"))
                }
                // The expand arrow appears only when there are more than six plans. The extra "不限"
                // entry is not counted.
                if (back.size > 6) {
                    filterPlanListView?.checkRightImg?.visibility = View.VISIBLE
                } else {
                    filterPlanListView?.checkRightImg?.visibility = View.GONE
                }
                var filterPlans: MutableList<CheckBoxModel> = mutableListOf()
                // "不限" is checked when filterPlan is 0.
                val planCheckedItem = filterResult!!.filterPlan == 0
                filterPlans.add(CheckBoxModel(0, "不限", planCheckedItem))
                for (plan in back) {
                    val projectId = plan.projectId
                    // Plans without a projectId are skipped and cannot be selected.
                    if (projectId != null) {
                        val planId = projectId.toInt()
                        filterPlans.add(CheckBoxModel(planId, plan.label,
                            filterResult!!.filterPlan == planId))
                    }
                }

                // Collapsed list shows at most six entries
                if (!bilateralSelected && filterPlans.size > 6) {
                    filterPlans = filterPlans.subList(0, 6)
                }
                filterPlanListView?.setDatas(filterPlans)
                filterPlanListView?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
                    override fun onItemClick(paramT: CheckBoxModel?, paramInt: Int) {
                        // Read these two selections before filterResult is replaced below, so they
                        // survive a plan switch or reset and are written back onto the new result
                        // after the branch.
                        val typeList = FilterHelper.resolveCheckedId(bondTypeList?.datas)
                        val list = FilterHelper.resolveCheckedId(goPublicListView?.datas)
                        // Clicking an unchecked entry selects that plan. Clicking the entry that
                        // is already checked unchecks it and resets every filter.
                        if (paramT == null || !paramT.isChecked) {
                            FilterHelper.toggleCheckItem(paramInt, filterPlanListView)
                            var plan: BondFilterPlan? = null
                            loop@ for (plan1 in back) {
                                // Ids 0 ("不限") and 1 both reset the whole filter and store that id
                                // as the plan, instead of applying a saved plan. Id 1 is also the
                                // id of the placeholder plan added when the list is empty. The
                                // check sits inside the loop, but back always holds at least one
                                // entry here, so it is always reached.
                                if (paramT != null && paramT.id == 0 || paramT != null && paramT.id == 1) {
                                    filterResult = resetFilterResult()
                                    filterResult?.filterPlan = paramT.id
                                    filterResult?.item1CheckedAll = 0
                                    filterResult?.item2CheckedAll = "0_"
                                    break@loop
                                }
                                if (paramT?.id == plan1.projectId) {
                                    plan = plan1
                                    break@loop
                                }
                            }
                            // Stays null after the reset path or when no plan has the clicked id.
                            // In both cases filterResult is not rebuilt from a plan.
                            if (plan != null) {
                                buildFilterResult(plan)
                            }
                        } else {
                            /*
                             * 1.重置所有的筛选
                             * */
                            filterResult = resetFilterResult()
                            filterResult?.item1CheckedAll = 0
                            filterResult?.item2CheckedAll = "0_"
                            FilterHelper.toggleCheckItem(paramInt, filterPlanListView)
                        }
                        filterResult?.itemSettlementSpeed = typeList
                        filterResult?.itemPriceMethod = list
                        refreshPlanItems(false)
                        resetFilter()
                    }
                })
            }
        })
    }

    private fun initSubjectView(resetLevel2: Boolean) {
        bondTermList = findViewById(R.id.cvFilterSubjectItem)
        bondTermList?.setGroupName("关注主体", R.mipmap.arrow_down_empty_white)
        val checkBoxBackgroundDrawable = ViewDrawableHelper.createStrokedDrawable(Color.TRANSPARENT,
            DensityUtil2.dpToPx(2f), Color.TRANSPARENT, Color.parseColor("#5CC0F6"))
        val params = bondTermList?.checkRightImg?.layoutParams
        params?.width = DensityUtil2.dpToPx(14f)
        params?.height = DensityUtil2.dpToPx(14f)
        bondTermList?.checkRightImg?.background = checkBoxBackgroundDrawable
        // Flip the expanded flag, then rebuild so the six-entry cap is applied or lifted.
        bondTermList?.checkRightImg?.setOnClickListener {
            dirty = !dirty
            toggleSubjectList(false)
        }
        // resetLevel2 collapses the list. Otherwise the arrow rotation mirrors the stored expanded
        // flag.
        if (resetLevel2) {
            dirty = false
            bondTermList?.checkRightImg?.rotation = 0f
        } else {
            if (dirty) {
                bondTermList?.checkRightImg?.rotation = 180f
            } else {
                bondTermList?.checkRightImg?.rotation = 0f
            }
        }
        loadSubjectGroups(object : CustomListener<MutableList<BondSubjectGroupInfo>> {
            override fun onBack(back: MutableList<BondSubjectGroupInfo>?) {
                if (back == null) {
                    return
                }
                if (back.isEmpty()) {
                    // An empty list gets one placeholder group with id 1 and no issuers.
                    back.add(BondSubjectGroupInfo(1, "关注组1", ArrayList<BondSubjectGroup>()))
                }
                // As with plans, the expand arrow shows only for more than six groups.
                if (back.size > 6) {
                    bondTermList?.checkRightImg?.visibility = View.VISIBLE
                } else {
                    bondTermList?.checkRightImg?.visibility = View.GONE
                }
                var subjectGroups: MutableList<CheckBoxModel> = mutableListOf()
                // "不限" is checked exactly when no subject group is stored. A selected group is
                // matched by its groupId.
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
                bondTermList?.setDatas(subjectGroups)
                bondTermList?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
                    override fun onItemClick(paramT: CheckBoxModel?, paramInt: Int) {
                        // Clicking an unchecked group makes it the only checked one. Clicking the
                        // checked group unchecks it and clears the subject filter.
                        if (paramT == null || !paramT.isChecked) {
                            FilterHelper.checkSingleItem(paramInt, bondTermList)
                            var group: BondSubjectGroupInfo? = null
                            loop@ for (info1 in back) {
                                // Ids 0 ("不限") and 1 clear the subject filter rather than
                                // selecting a group. 1 is also the id of the placeholder group
                                // added for an empty list.
                                if (paramT != null && paramT.id == 0 || paramT != null && paramT.id == 1) {
                                    filterResult?.subjectBondInfo = null
                                    filterResult?.subjectBond = null
                                    break@loop
                                }
                                if (paramT?.id == info1.groupId) {
                                    group = info1
                                    break@loop
                                }
                            }
                            if (group != null) {
                                filterResult?.subjectBondInfo = group
                                // Issuers are collected into a set, so duplicates collapse. A
                                // group with null sbjctIssuers yields an empty set rather than
                                // null, unlike the cleared state.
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
                            filterResult?.subjectBondInfo = null
                            filterResult?.subjectBond = null
                            FilterHelper.toggleCheckItem(paramInt, bondTermList)
                        }
                        // The filter is re-applied after every click, including deselection.
                        resetFilter()
                    }
                })
            }
        })
    }
}
