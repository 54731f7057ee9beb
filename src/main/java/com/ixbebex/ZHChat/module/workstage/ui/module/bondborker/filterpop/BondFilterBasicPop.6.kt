package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop

import android.graphics.Color
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.commonview.SwitchView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.FilterResult
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.FilterHelper
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view.CheckBoxSelectDialog
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.CheckBoxListView
import com.ixbebex.ZHChat.utils.DrawableUtils
import com.ixbebex.ZHChat.view.ClearableEditText

class BondFilterBasicPop : FilterPopup() {
    private var titleView: TextView? = null
    private var validSwitch: SwitchView? = null

    private var minAmountEdit: EditText? = null

    private var maxAmountEdit: EditText? = null

    private var bilateralSwitch: SwitchView? = null

    private var maxValueInput: EditText? = null
    private var fourthEdit: EditText? = null

    private var bidAssessMinEdit: EditText? = null
    private var bidAssessMaxEdit: EditText? = null

    private var minTermEdit: EditText? = null
    private var eighthEdit: EditText? = null

    private var bilateralEdit: ClearableEditText? = null

    private var firstTextWatcher: TextWatcher? = null
    private var deptTextWatcher: TextWatcher? = null


    /**
     * 存续期限选择
     */
    private var confirmView: TextView? = null
    private var cancelView: TextView? = null

    private var bidAssessNumberParent: ViewGroup? = null
    private var bidTypeList: CheckBoxListView? = null
    private var bidChannelList: CheckBoxListView? = null

    private var sidePanelView: CheckBoxSelectDialog? = null

    private var bondTypeList: CheckBoxListView? = null

    private var bondTypeListView: CheckBoxListView? = null
    private var industryList: CheckBoxListView? = null
    private var companyKindListView: CheckBoxListView? = null
    private var goPublicListView: CheckBoxListView? = null
    private var issuerList: CheckBoxListView? = null
    private var cityCastListView: CheckBoxListView? = null
    private var groupListView: CheckBoxListView? = null
    private var itemGuaList: CheckBoxListView? = null
    private var checkBoxListView: CheckBoxListView? = null
    // 发行主体
    private var issuerText: TextView? = null
    private var cumRightsListView:CheckBoxListView? = null
    private var couponList:CheckBoxListView? = null
    // 是否上市
    private var listedListView:CheckBoxListView? = null
    // NCD类型
    private var ncdListView:CheckBoxListView? = null

    // 价格方式
    private var priceMethodList:CheckBoxListView? = null

    // 方案选择
    private var filterPlanListView:CheckBoxListView? = null

    private var advancedContainer: ViewGroup? = null

    // 区域
    private var areaSelector: CheckBoxSelectDialog? = null
    private var areaTitleText: TextView? = null
    private var areaText: TextView? = null

    private var amountContainer: ViewGroup? = null
    private var bidAssessValueView: TextView? = null
    private var assessValueView: TextView? = null
    private var bidLabel2: TextView? = null
    // 统一的FilterResult结果集
    private var filterResult: FilterResult? = null


    /**
     * 构建筛选数据
     */
    private fun buildFilterResult1(filterResult: FilterResult?): FilterResult? {
        // A null result returns null with nothing written; otherwise the same instance is filled
        // in place and returned.
        if (filterResult == null) return null
        val app = MyApplication.getInstance()
        filterResult.account = app.identifier2
        // When the switch is on, the value is "1_<text>_" with a blank text sent as " ". When it
        // is off, the value is "0__" and the edit text is ignored.
        filterResult.bilateral = if (bilateralSwitch != null && bilateralSwitch!!.isChecked) {
            val bilateralText = bilateralEdit?.text.toString().trim()
            "1_" + (if (TextUtils.isEmpty(bilateralText)) " " else bilateralText) + "_"
        } else {
            "0__"
        }
        filterResult.valid = if (validSwitch != null && validSwitch!!.isChecked) "1_" else "0_"

        var bidMin = minAmountEdit?.text.toString().trim()
        if (TextUtils.isEmpty(bidMin)) {
            bidMin = " "
        }
        val bidMax = maxAmountEdit?.text.toString().trim()
        // Each range is encoded as "min_max_", with an empty side replaced by a single space so
        // both slots always exist. For example, min "1" and empty max gives "1_ _".
        filterResult.bidValue = bidMin + "_" + (if (TextUtils.isEmpty(bidMax)) " " else bidMax) + "_"

        var ofrMin = maxValueInput?.text.toString().trim()
        if (TextUtils.isEmpty(ofrMin)) {
            ofrMin = " "
        }
        val ofrMax = fourthEdit?.text.toString().trim()
        filterResult.ofrValue = ofrMin + "_" + (if (TextUtils.isEmpty(ofrMax)) " " else ofrMax) + "_"

        var bidAssessMin = bidAssessMinEdit?.text.toString().trim()
        if (TextUtils.isEmpty(bidAssessMin)) {
            bidAssessMin = " "
        }
        val bidAssessMax = bidAssessMaxEdit?.text.toString().trim()
        filterResult.bidAssessValue = bidAssessMin + "_" + (if (TextUtils.isEmpty(bidAssessMax)) " " else bidAssessMax) + "_"

        var ofrAssessMin = minTermEdit?.text.toString().trim()
        if (TextUtils.isEmpty(ofrAssessMin)) {
            ofrAssessMin = " "
        }
        val ofrAssessMax = eighthEdit?.text.toString().trim()
        filterResult.ofrAssessValue = ofrAssessMin + "_" + (if (TextUtils.isEmpty(ofrAssessMax)) " " else ofrAssessMax) + "_"


        filterResult.itemSettlementSpeed = FilterHelper.resolveCheckedId(bondTypeList?.getDatas())
        if (null != bondTypeList) {
            val datas = bondTypeList?.getDatas()
            if (datas != null) {
                for (m in datas) {
                    // A checked entry with id 16 also sets bit 8 on top of the mask from
                    // resolveCheckedId. For example, a resolved value of 3 becomes 3 or 8 = 11.
                    if (m.id == 16 && m.isChecked) {
                        filterResult.itemSettlementSpeed = filterResult.itemSettlementSpeed or 8
                    }
                }
            }
        }

        val checkedId = FilterHelper.resolveCheckedId(filterPlanListView?.getDatas())
        // resolveCheckedId gives -1 when no plan is checked, and that is stored as 0.
        filterResult.filterPlan = if (checkedId == -1) 0 else checkedId

        // Unlike the ranges, empty texts here are not replaced with a space, so "" and "" give
        // "__".
        filterResult.expiryDate = confirmView?.text.toString() + "_" + cancelView?.text.toString() + "_" // 存续期限
        filterResult.item3CheckedAll = FilterHelper.resolveCheckedId(bidTypeList?.getDatas())
        filterResult.item4CheckedAll = FilterHelper.resolveCheckedId(bidChannelList?.getDatas())
        filterResult.lssuer = issuerText?.text.toString().trim() + "_" // 发行主体
        filterResult.item5CheckedAll = FilterHelper.resolveCheckedId(industryList?.getDatas())
        filterResult.itemNcdCheckedAll = FilterHelper.resolveCheckedId(ncdListView?.getDatas())

        filterResult.item6CheckedAll = FilterHelper.resolveCheckedId(companyKindListView?.getDatas())
        filterResult.item7CheckedAll = FilterHelper.resolveCheckedId(bondTypeListView?.getDatas())
        filterResult.item8Checked = FilterHelper.combineThreeCheckedIds(goPublicListView?.getDatas())
        filterResult.item9Checked = FilterHelper.combineThreeCheckedIds(issuerList?.getDatas())
        filterResult.item10Checked = FilterHelper.combineThreeCheckedIds(cityCastListView?.getDatas())
        filterResult.item11Checked = FilterHelper.combineThreeCheckedIds(groupListView?.getDatas())
        filterResult.item12Checked = FilterHelper.combineThreeCheckedIds(itemGuaList?.getDatas())
        filterResult.item13CheckedAll = FilterHelper.resolveCheckedId(checkBoxListView?.getDatas())

        filterResult.item14Checked = FilterHelper.combineThreeCheckedIds(cumRightsListView?.getDatas())
        filterResult.itemPriceMethod = FilterHelper.resolveCheckedId(priceMethodList?.getDatas())
        // An empty area text is sent as " _", keeping the trailing-underscore format.
        var areaText = areaText?.text.toString()
        if (TextUtils.isEmpty(areaText)) {
            areaText = " "
        }
        filterResult.area = "${areaText}_" // 区域
        // No blank substitution here; empty text gives just "_".
        filterResult.years = ("${assessValueView?.text.toString()}_") // 剩余年限

        filterResult.itemListedCheckedAll = FilterHelper.resolveCheckedId(listedListView?.getDatas())

        filterResult.item15CheckedAll = FilterHelper.resolveCheckedId(couponList?.getDatas())
        return filterResult
    }

    /**
     *绑定区域筛选选择按钮
     */
    private fun bindAreaViews() {
        advancedContainer = findViewById<ViewGroup>(R.id.area_parent)
        areaTitleText = findViewById<TextView>(R.id.tv_area_title)
        areaText = findViewById<TextView>(R.id.tv_area_text)
        areaText?.setOnClickListener { invokeClearSubjects(this) }
        val clear = findViewById<ImageView>(R.id.iv_area_clear_text)
        clear?.setOnClickListener {
            // The stored area and models are reset only when the text is not already "不限". The
            // icon is hidden and the filter reset in every case.
            if (!TextUtils.equals("不限", areaText?.text.toString())) {
                filterResult?.area = "不限"
                areaText?.text = filterResult?.area
                if (null != filterResult?.areaModels) {
                    filterResult?.areaModels?.clear()
                }
            }
            clear?.visibility = View.INVISIBLE
            invokeResetFilter(this)
        }
        // The property is copied into a local so the null check smart-casts for isDefaultState.
        val options = options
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

        // The stored area has the form "text_", so only the part before the first underscore is
        // shown.
        val text = filterResult?.area
        if (text != null && text.isNotEmpty()) {
            val text2 = text.split("_").toTypedArray()
            if (text2.isNotEmpty()) {
                areaText?.text = text2[0]
            }
        } else {
            clear?.visibility = View.INVISIBLE
        }
        // This assignment decides the final visibility and overrides the one just above. Only the
        // exact value "不限_" hides the icon.
        clear?.visibility = if (text != "不限_") View.VISIBLE else View.INVISIBLE

        // A new dialog is created on every bind, replacing any earlier one.
        areaSelector = CheckBoxSelectDialog(hostContext)
        areaSelector!!.setOnSaveListener(object : CheckBoxSelectDialog.OnSaveListener {
            override fun onSave(selectedAreas: List<CheckBoxModel>?) {
                // A null list leaves the stored models and the shown text unchanged.
                if (selectedAreas == null) return

                // The existing list is reused and cleared before refilling, so an earlier save's
                // selections do not accumulate.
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

                    // Null and unchecked entries are skipped, so the count reflects checked areas
                    // only.
                    if (m != null && m.isChecked) {
                        result += 1
                        b += m.name + ','
                        // areaModels存放选中的区域数据
                        filterResult?.areaModels?.add(m)
                    }
                    i++
                }
                if (result > 0) {
                    // result > 0 guarantees b ends with a comma, which substring drops. For
                    // example, areas A and B give "共2条:A,B".
                    areaText?.text = "共" + result + "条:" + b.substring(0, b.length - 1)
                    clear?.visibility = View.VISIBLE
                } else {
                    areaText?.text = "不限"
                    clear?.visibility = View.INVISIBLE
                }
                // The filter is reset after every save, including one that clears all areas back
                // to "不限".
                invokeResetFilter(this@BondFilterBasicPop)
            }
        })
    }

    companion object {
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
            return pop.bidChannelList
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
    }
}
