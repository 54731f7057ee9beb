package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.commonview.SwitchView
import com.ixbebex.ZHChat.model.LssuerModel
import com.ixbebex.ZHChat.model.base.ERSResponseList3
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.FilterResult
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.FilterHelper
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view.CheckBoxSelectDialog
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view.LssuerSelectDialog
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.BondFilterTabRecyclerView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.CheckBoxListView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.MainPart
import com.ixbebex.ZHChat.ronglian.util.ToastUtil
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.DrawableUtils
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.cache.CacheMissListener
import com.ixbebex.ZHChat.utils.skin.Options
import java.util.Calendar
import java.util.Date

class BondFilterBasicPop(
        parentActivity: Activity,
        mOptions: Options?) : FilterPopup(parentActivity, mOptions) {

    private var filterResult: FilterResult? =  null

    private var filterPlanListView: CheckBoxListView? = null

    private var bilateralSelected : Boolean = false

    private var dirty = false

    private var tabRecyclerView: BondFilterTabRecyclerView? = null

    private var bidTypeList: CheckBoxListView? = null

    private var cancelButton: TextView? = null
    private var cancelView: TextView? = null

    private var bidChannelList: CheckBoxListView? = null

    private var confirmView: TextView? = null

    private var bondTypeList: CheckBoxListView? = null
    private var bondTypeListView: CheckBoxListView? = null

    private var bondTermList: CheckBoxListView? = null

    private var bidAssessNumberTitle: TextView? = null
    private var bilateralSwitch: SwitchView? = null

    private var filterContainer: ViewGroup? = null
    private var amountContainer: ViewGroup? = null
    private var filterSummaryView: TextView? = null

    private var validSwitch: SwitchView? = null
    private var rateList: CheckBoxListView? = null

    private var bidLabel: TextView? = null
    private var bidLabel2: TextView? = null
    private var areaText: TextView? = null

    private var firstTextWatcher: TextWatcher? = null
    private var deptTextWatcher: TextWatcher? = null
    private var eighthEditWatcher: TextWatcher? = null
    private var minAmountEdit: EditText? = null
    private var eighthEdit: EditText? = null

    private var darkTabView: LssuerSelectDialog? = null
    private var sidePanelView: CheckBoxSelectDialog? = null
    private var areaSelector: CheckBoxSelectDialog? = null

    private var issuerLabel: TextView? = null
    private var issuerText: TextView? = null
    private var assessValueView: TextView? = null
    private var titleView: TextView? =  null
    private var groupListView: CheckBoxListView? = null

    private fun initSettlementSpeed() {
        bondTypeList = findViewById<CheckBoxListView>(R.id.cvFilterSpeedItem)
        bondTypeList?.setGroupName("清算速度")
        // Apart from 0 for "全部", the ids are distinct powers of two (1, 2, 4, 16), so any
        // combination fits in one mask. For example, T+1 plus Tom+0 gives 6.
        val datas = mutableListOf<CheckBoxModel>()
        datas.add(CheckBoxModel(0, "全部"))
        datas.add(CheckBoxModel(1, "T+0"))
        datas.add(CheckBoxModel(2, "T+1"))
        datas.add(CheckBoxModel(4, "Tom+0"))
        datas.add(CheckBoxModel(16, "其他"))
        bondTypeList?.setDatas(datas)
        bondTypeList?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(model: CheckBoxModel?, position: Int) {
                FilterHelper.toggleCheckItem(position, bondTypeList)
                invokeResetFilter()
            }
        })
        // Unlike the subject list, this dereferences filterResult directly, so it must be assigned
        // before this runs or it throws.
        FilterHelper.selectByBitMask(filterResult!!.getItemSettlementSpeed(), bondTypeList)
    }



    private fun initSubjectList() {
        bidTypeList = findViewById<CheckBoxListView>(R.id.cvSubjectItem)
        bidTypeList?.setGroupName("主体")
        val datas = mutableListOf<CheckBoxModel>()
        datas.add(CheckBoxModel(0, "全部"))
        datas.add(CheckBoxModel(MainPart.AAA_PLUS.getIndex(), MainPart.AAA_PLUS.getName()))
        datas.add(CheckBoxModel(MainPart.AAA.getIndex(), MainPart.AAA.getName()))
        datas.add(CheckBoxModel(MainPart.AA_PLUS.getIndex(), MainPart.AA_PLUS.getName()))
        datas.add(CheckBoxModel(MainPart.AA.getIndex(), MainPart.AA.getName()))
        datas.add(CheckBoxModel(MainPart.AA_MINUS.getIndex(), MainPart.AA_MINUS.getName()))
        datas.add(CheckBoxModel(MainPart.A_PLUS.getIndex(), MainPart.A_PLUS.getName()))
        datas.add(CheckBoxModel(MainPart.OTHER.getIndex(), MainPart.OTHER.getName()))
        bidTypeList?.setDatas(datas)
        bidTypeList?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(model: CheckBoxModel?, position: Int) {
                FilterHelper.toggleCheckItem(position,rateList)
                invokeResetFilter()
            }
        })
        filterResult?.let { FilterHelper.selectByBitMask(it.getItem3CheckedAll(), bidTypeList) }
    }


    //年限逻辑
    private fun initYearsView() {
        amountContainer = findViewById<ViewGroup>(R.id.years_parent)
        filterSummaryView = findViewById<TextView>(R.id.tv_years_title)
        assessValueView = findViewById<TextView>(R.id.tv_years_text)
        assessValueView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                invokeShowYearsDialog()
            }

        })// 点击出现弹窗选择

        val clearImageView : ImageView? = findViewById<ImageView>(R.id.iv_years_clear_text) // 清除按钮

        clearImageView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The stored value and models are reset only when something other than "不限" is
                // displayed. The icon is hidden and the filter re-run either way.
                if (!TextUtils.equals("不限",assessValueView?.text.toString())){
                    filterResult?.years = "不限"
                    assessValueView?.setText(filterResult?.years)
                    if (filterResult?.yearsModels != null) {
                        filterResult?.yearsModels?.clear()
                    }
                }
                clearImageView?.visibility = View.INVISIBLE
                invokeResetFilter()
            }
        })

        val skinOptions = options
        // The default skin tints the clear icon a fixed blue and uses the black arrow. Every other
        // skin, or no options at all, gets the untinted icon and the white arrow.
        if(skinOptions != null && skinOptions.isDefaultState()){
            clearImageView?.setImageDrawable(DrawableUtils.tintDrawable(this.hostContext, ContextCompat.getDrawable(this.hostContext, R.mipmap.bond_market_clear_icon), Color.parseColor("#0089CE")))
            assessValueView?.setCompoundDrawablesWithIntrinsicBounds(null, null, this.hostContext.resources.getDrawable(R.mipmap.ic_black_down_arrow), null)
        } else {
            clearImageView?.setImageResource(R.mipmap.bond_market_clear_icon)
            assessValueView?.setCompoundDrawablesWithIntrinsicBounds(null, null, this.hostContext.resources.getDrawable(R.mipmap.ic_white_down_arrow), null)
        }

        val text = filterResult?.years

        if (text!= null && text.isNotEmpty()){
            // years is stored as "_"-separated text and only the first segment is displayed. For
            // example, "不限_" shows "不限".
            val yearsArray = text.split("_").toTypedArray()
            if (yearsArray.isNotEmpty()){
                assessValueView?.text = yearsArray[0]
            }
        } else {
            assessValueView?.text = "不限"
        }

        // The clear icon is hidden only for the exact stored value "不限_"; any other value,
        // including plain "不限", shows it.
        clearImageView?.visibility = if (text == "不限_") View.INVISIBLE else View.VISIBLE

        sidePanelView = CheckBoxSelectDialog(hostContext)

        sidePanelView?.setOnSaveListener(object : CheckBoxSelectDialog.OnSaveListener {
            override fun onSave(result: MutableList<CheckBoxModel>?) {
                // A null result leaves the previous selection and display unchanged.
                if (result == null) {return}

                // The list is reused and cleared rather than appended to, so each save replaces
                // the previous selection.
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
                    // count > 0 guarantees at least one trailing comma, which substring drops.
                    // Checking "1年" and "3年" shows "共2条:1年,3年".
                    assessValueView?.text = "共" + count + "条:" + selectedAll.substring(0, selectedAll.length - 1)
                    clearImageView?.visibility = View.VISIBLE
                } else {
                    assessValueView?.text = "不限"
                    clearImageView?.visibility = View.INVISIBLE
                }
                invokeResetFilter()
            }
        })
    }


    private fun setTabSelected(index: Int, selected: Boolean) {
        // This throws if tabRecyclerView is not set yet.
        val list = tabRecyclerView?.getData()!!
        // An index past the end is ignored, but a negative index still reaches list[index] and
        // throws.
        if (list.size - 1 < index) {
            return
        }
        val item = list[index] ?: return
        // The adapter is notified only when the tag state actually changes.
        if (item.isTagVisible() != selected) {
            item.setTagVisible(selected)
            tabRecyclerView?.getBasicAdapter()?.notifyItemChanged(index)
        }
    }

    private fun selectTab(index: Int) {
        val list = tabRecyclerView?.getData()!!
        if (list.size - 1 < index) {
            return
        }
        val item = list[index]
        // Selecting the tab that is already selected does nothing. Otherwise exactly one item ends
        // up selected.
        if (item == null || item.isSelected()) {
            return
        }
        for (i in list.indices) {
            val selectItem = list[i] as BondFilterTabRecyclerView.TabItem
            selectItem.setSelected(i == index)
        }
        tabRecyclerView?.getBasicAdapter()?.setSelectedPosition(index)
        tabRecyclerView?.refresh()
    }

    private fun showAreaDialog() {
        // The area list is loaded fresh each time, so earlier choices are restored by matching
        // names, not ids.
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

        // The dialog is shown before its title and data are set.
        areaSelector?.show()
        areaSelector?.setTitle("地区")
        areaSelector?.setDatas(bean)
    }

    private fun loadIssuerList() {

        LoadingDialogUtil.showLoading(hostContext)

        FilterHelper.loadLssuerList(object : CacheMissListener<ERSResponseList3<LssuerModel>> {

            // The loading dialog is dismissed on both the success and the failure path.
            override fun onCacheLoader(response: ERSResponseList3<LssuerModel>?) {
                LoadingDialogUtil.dismissLoading()
                val list =  response?.result
                // The response can arrive after the popup has closed, so the issuer dialog only
                // opens while the popup is still showing.
                if (isShowing()) {
                    darkTabView?.show()
                    darkTabView?.setData(list, filterResult!!.lssuerModels)
                }
            }

            override fun onNoCacheLoader(errmsg: String) {
                LoadingDialogUtil.dismissLoading()
                ToastUtil.showShortToast(errmsg)
            }

        })
    }

    //时间逻辑
    private fun showDatePicker() {
        val maxDate = Calendar.getInstance()
        maxDate.add(Calendar.YEAR,20)

        val time1 = cancelView?.text.toString()
        val defaultCalendar = if (TextUtils.isEmpty(time1) ){
            Date()
        }else{
            DateUtils.parseDate(time1,"yyyy-MM-dd")
        }

        val time2 = confirmView?.text.toString()
        val minCalendar :Calendar
        val maxCalendar :Calendar
        // With no end date, the lower calendar is 10 years before the current date. Otherwise it
        // starts from the end date.
        if (TextUtils.isEmpty(time2)){
            minCalendar = Calendar.getInstance()
            minCalendar.time = DateUtils.getCurrentDate()
            minCalendar.add(Calendar.YEAR,-10)

            maxCalendar = Calendar.getInstance()
            maxCalendar.time = defaultCalendar
        }else{
            // This local maxDate shadows the outer one; the picker always receives the outer
            // value, which is 20 years after now.
            val maxDate = DateUtils.parseDate(time2,"yyyy-MM-dd")
            minCalendar = Calendar.getInstance()
            // If the end text cannot be parsed, minCalendar keeps the current time.
            if (maxDate != null)
                minCalendar.time = maxDate
            // 未选结束日期且起始日期晚于今天时，默认选中起始日期
            if (TextUtils.isEmpty(time1) && minCalendar.timeInMillis > System.currentTimeMillis()){
                maxCalendar = minCalendar
            }else{
                maxCalendar = Calendar.getInstance()
                maxCalendar.time = defaultCalendar
            }
        }

        FilterHelper.buildDatePicker(
            hostContext,
            findViewById<RelativeLayout>(R.id.filter_parent),
            maxCalendar,
            minCalendar,
            maxDate,
            options,
            object : CustomListener<Date?> {
                // The picked date is written back as yyyy-MM-dd, the same pattern parsed above
                // when the picker is opened again.
                override fun onBack(obj: Date?) {
                    val mBondDate = DateUtils.formatDate(obj,"yyyy-MM-dd")
                    cancelView?.text = mBondDate
                    invokeResetFilter()
                }
            }
        ).show()
    }
}
