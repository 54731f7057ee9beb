/*
 * A filter screen for the area-finance lists. It reads the tab type, child tab type, association
 * group and an optional saved Result from the Intent, then builds check-box groups, a date range
 * and a search field, all prefilled from that Result. filterResult is the shared state: every
 * builder reads it and every collector writes it. Reset swaps in a fresh Result and rebuilds the
 * views, while OK copies the views back into filterResult, sends it through CustomInterface with
 * code 100310 and finishes. The pending and quoted child tabs fill the term group asynchronously
 * with organisation names and match those entries by name instead of id.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter
import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.CustomInterface
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.AreaFinanceFragment
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.push.BondQuoteUtils
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.OrgProAssociationGroup
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.view.DateSelector
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.view.CheckBoxGroupView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.view.CheckBoxListView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.view.StaggeredCheckBoxListView
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.ViewDrawableHelper
import com.ixbebex.ZHChat.view.ClearableEditText

/**
 * 地方金融 - 筛选条件页面
 *
 * 需要的 Intent 参数：
 *   "tab_type"         Int
 *   "child_tab_type"   Int
 *   "associationGroup" OrgProAssociationGroup
 *   "param_result"     Result   可选，进入时回填的已保存结果
 *
 * 回调：CustomInterface（100310），传回 Result
 */
class AreaFinanceFilterActivity : BaseActivity() {

    // ---- View 引用 ----
    lateinit var searchBar: ClearableEditText

    lateinit var btnReset: View
    lateinit var btnOk: View
    lateinit var searchParent: View
    lateinit var searchClear: ImageView
    lateinit var dateSelector1: DateSelector
    /**
     * Holds term options, or organisation names on the pending and quoted child tabs; both cases
     * are saved under "key_term".
     */
    lateinit var cvTermItem: CheckBoxListView
    lateinit var cvProductItem: StaggeredCheckBoxListView
    lateinit var cvSenderDirector: CheckBoxListView
    lateinit var scState: CheckBoxListView
    /**
     * Read with getIntExtra and a default of 0, so it is non-null once initViews has run; the
     * tabType!! calls rely on that.
     */
    private var tabType: Int? = null
    var childTabType: Int? = null
    private var associationGroup: OrgProAssociationGroup? = null
    /**
     * The working set of conditions: builders read it to prefill views, resetResult replaces it,
     * and the collectors change its lists in place before it is sent back.
     */
    lateinit var filterResult: Result

    override fun setContentView(): Int = R.layout.activity_area_finance_filter

    lateinit var rlParnetView: RelativeLayout

    override fun initViews() {
        searchBar = findViewById(R.id.search_bar)
        btnReset = findViewById(R.id.btn_reset)
        btnOk = findViewById(R.id.btn_ok)
        searchParent = findViewById(R.id.search_parent)
        searchClear = findViewById(R.id.search_clear)
        dateSelector1 = findViewById(R.id.date_selector_1)
        cvTermItem = findViewById(R.id.cv_term_item)
        cvProductItem = findViewById(R.id.cv_product_item)
        cvSenderDirector = findViewById(R.id.cv_sender_director)
        scState = findViewById(R.id.sc_state)
        rlParnetView = findViewById(R.id.rl_parnet_view)
        setTitle("筛选")

        // Missing extras fall back to 0. This includes launches through start, which does not put
        // "child_tab_type".
        tabType = intent.getIntExtra("tab_type", 0)
        childTabType = intent.getIntExtra("child_tab_type", 0)
        // Null when the extra is absent; it is passed as is to BondQuoteUtils.requestOrgCodes.
        associationGroup = intent.getSerializableExtra("associationGroup") as OrgProAssociationGroup?
        filterResult = intent.getSerializableExtra("param_result") as Result?
            ?: Result.create(tabType!!)

        // filterResult must already be assigned here, because every bind and build step below
        // reads from it.
        bindSearchBar()
        bindClickListeners()
        bindFilterViews()
    }

    /** 搜索词 */
    private fun bindSearchBar() {
        // Restores the saved keyword, or an empty string when none is stored.
        searchBar.setText(if (!TextUtils.isEmpty(filterResult.getField("keyWord"))) filterResult.getField("keyWord") else "")
        // Gives the search field's container a 1dp stroked background, using the two colour
        // resources for stroke and fill.
        ViewDrawableHelper.setStrokedBackground(
            searchParent,
            DensityUtil2.dpToPx(1f),
            100,
            resources.getColor(R.color.color_E0E0E0),
            resources.getColor(R.color.white)
        )
        // Clearing only empties the text field; the keyword reaches filterResult when OK runs
        // collectFields.
        searchClear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@AreaFinanceFilterActivity.searchBar.setText("")
            }

        })
    }

    /** 交易方向 */
    private fun buildSenderDirectionOptions() {
        // The id 1000 "全部" entry is the "all" option. The collectors store no condition for a
        // group when it is checked.
        val options = ArrayList<CheckBoxModel>()
        options.add(CheckBoxModel(1000, "全部"))
        // Tabs 0 and 1 choose the enum by child tab, and any other child tab leaves only "全部". For
        // tab types other than 0, 1 and 2, this group is never set up.
        when (tabType) {
            0, 1 -> {
                when (childTabType) {
                    AreaFinanceFragment.SUB_TYPE_DIRECT -> {
                        for (value in Filter.DIRECTION.values()) {
                            options.add(CheckBoxModel(value))
                        }
                    }
                    AreaFinanceFragment.SUB_TYPE_LENDING -> {
                        for (value in Filter.LENDING_DIRECTION.values()) {
                            options.add(CheckBoxModel(value))
                        }
                    }
                }
                setupCheckBox(
                    cvSenderDirector,
                    "key_sender_direction",
                    "发起方方向：",
                    options
                )
            }

            2 -> {
                for (value in Filter.APPLY_DIRECTION.values()) {
                    options.add(CheckBoxModel(value))
                }
                setupCheckBox(
                    cvSenderDirector,
                    "key_sender_direction",
                    "交易方向：",
                    options
                )
            }
        }
    }

    /** 状态 */
    private fun buildStateOptions() {
        val options = ArrayList<CheckBoxModel>()
        options.add(CheckBoxModel(1000, "全部"))
        when (tabType) {
            0 -> {
                for (value in Filter.OFFER_STATES.values()) {
                    options.add(CheckBoxModel(value))
                }
            }

            1 -> {
                for (value in Filter.DEAL_STATES.values()) {
                    options.add(CheckBoxModel(value))
                }
            }

            // Hard-coded ids that do not follow the display order. The collectors save the ids as
            // strings, so checking "已退回" stores "9".
            2 -> {
                options.add(CheckBoxModel(0, "已提交"))
                options.add(CheckBoxModel(2, "已受理"))
                options.add(CheckBoxModel(9, "已退回"))
                options.add(CheckBoxModel(1, "已撤销"))
                options.add(CheckBoxModel(3, "已反馈"))

            }
        }
        // Runs for every tab type. A tab other than 0, 1 or 2 gets a state group holding only
        // "全部".
        setupCheckBox(
            scState,
            "key_states",
            "状态：",
            options
        )
    }

    /**
     * 按已保存的条件回显选中状态（供各组复用）
     * @param useNames true 用 Name 比对，false 用 ID 比对
     */
    private fun markChecked(cbView: CheckBoxGroupView, values: List<out Any?>, useNames: Boolean) {
        // Marks an option when its name or id, turned into a string, appears in the saved list. It
        // only sets items to checked and never clears them, so it expects freshly set data.
        // Example: saved ["2","9"] compared by id checks the items with ids 2 and 9.
        val datas = cbView.getDatas()
        for (i in 0 until datas.size) {
            (datas[i] as CheckBoxModel).apply {
                val checkValue = if (useNames) name.toString() else id.toString()
                if (values.contains(checkValue)) {
                    setChecked(true)
                }
            }
        }
    }

    private fun setupCheckBox(
        cbView: CheckBoxGroupView,
        key: String,
        groupName: String,
        options: List<CheckBoxModel>
    ) {
        // Makes sure the list for this key exists before getConditionList is read below and by the
        // collectors.
        filterResult.initListKeyIfNot(key)
        (cbView as View).setVisibility(View.VISIBLE)
        cbView.setGroupName(groupName)
        cbView.setDatas(options)
        cbView.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(model: CheckBoxModel?, position: Int) {
                // Pending and quoted child tabs allow a single choice per group; the other tabs
                // toggle items in whichever list type the group is.
                if (childTabType == AreaFinanceFragment.STATE_PENDING ||
                    childTabType == AreaFinanceFragment.STATE_QUOTED
                ) {
                    BondFilterHelper.selectSingleInListBase(position, cbView)
                } else {
                    when (cbView) {
                        is CheckBoxListView -> {
                            BondFilterHelper.toggleItem(position, cbView)
                        }
                        is StaggeredCheckBoxListView -> {
                            BondFilterHelper.toggleStaggeredItem(position, cbView)
                        }
                    }
                }

            }

        })


        // 回显
        if (!filterResult.isNullCondition() && !filterResult.getConditionList(key).isEmpty()) {
            // Matching by name on pending and quoted tabs follows how collectFields saves
            // "key_term" there. On those tabs the term ids are just positions in the fetched list.
            markChecked(
                cbView,
                filterResult.getConditionList(key),
                childTabType == AreaFinanceFragment.STATE_PENDING ||
                        childTabType == AreaFinanceFragment.STATE_QUOTED
            )
        } else {
            // 无回显条件时默认全选
            when (cbView) {
                is CheckBoxListView -> {
                    // An empty condition list means "all", because the collectors return with an
                    // empty list when "全部" is checked. Checking everything here keeps that round
                    // trip consistent.
                    BondFilterHelper.setAllItemChecked(true, cbView)
                }
                is StaggeredCheckBoxListView -> {
                    BondFilterHelper.setAllItemCheckedStaggered(true, cbView)
                }
            }
        }
    }

    /** 期限 */
    private fun buildTermOptions() {
        val options = ArrayList<CheckBoxModel>()
        options.add(CheckBoxModel(1000, "全部"))
        for (value in Filter.TERM.values()) {
            options.add(CheckBoxModel(value))
        }
        setupCheckBox(
            cvTermItem,
            "key_term",
            "期限：",
            options
        )
    }

    /** 产品品种 */
    private fun buildProductOptions() {
        val options = ArrayList<CheckBoxModel>()
        options.add(CheckBoxModel(1000, "全部"))
        for (value in Filter.PRODUCT_OBJ.values()) {
            options.add(CheckBoxModel(value))
        }
        setupCheckBox(
            cvProductItem,
            "key_product_obj",
            "产品品种：",
            options
        )
    }

    /** 日期 */
    private fun bindDateSelector(title: String) {
        // On tab 0 the date range is hidden when the user's auth asserts a business association. A
        // null userAuth leaves it visible.
        if (tabType == 0 && AreaFinanceFragment.userAuth?.assertBusinessAssociation() == true) {
            dateSelector1.setVisibility(View.GONE)
        }else{
            dateSelector1.setVisibility(View.VISIBLE)
        }
        dateSelector1.tabType = tabType
        dateSelector1.rlParentView = rlParnetView
        dateSelector1.setGroupName(title)
        // Each end of the range defaults to today's date as yyyy-MM-dd when no date has been
        // saved.
        if (TextUtils.isEmpty(filterResult.getField("key_start_date_1"))) {
            dateSelector1.setStartDate(DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"))
        } else {
            dateSelector1.setStartDate(filterResult.getField("key_start_date_1"))
        }
        if (TextUtils.isEmpty(filterResult.getField("key_end_date_1"))) {
            dateSelector1.setEndDate(DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"))
        } else {
            dateSelector1.setEndDate(filterResult.getField("key_end_date_1"))
        }
    }

    // ──────────────── 重置 ────────────────

    private fun resetResult() {
        // The new Result drops the saved keyword, dates and conditions. Rebinding then clears the
        // search text, resets the dates to today and re-checks every group because all lists are
        // empty.
        filterResult = Result.create(tabType!!)
        bindFilterViews()
    }

    private fun bindFilterViews() {
        // Pending and quoted child tabs take precedence over the tab type. Only the search bar and
        // the term group are bound on that path.
        when (childTabType) {
            AreaFinanceFragment.STATE_PENDING, AreaFinanceFragment.STATE_QUOTED -> {
                searchBar.setHint("请输入报价机构")
                bindSearchBar()
                // The term group is filled only when the callback runs. Entries get ids from
                // options.size, so with "全部" at id 1000 two names become ids 1 and 2, and a null
                // list leaves just "全部".
                BondQuoteUtils.requestOrgCodes(
                    associationGroup,
                    childTabType,
                    object : CommonListener<List<String>> {
                        override fun onBack(values: List<String>?) {
                            val options = ArrayList<CheckBoxModel>()
                            options.add(CheckBoxModel(1000, "全部"))
                            if (values != null) {
                                for (m in values) {
                                    options.add(
                                        CheckBoxModel(
                                            options.size,
                                            m
                                        )
                                    )
                                }
                            }
                            setupCheckBox(
                                cvTermItem,
                                "key_term",
                                "期限：",
                                options
                            )
                        }

                    }
                )
            }

            else -> {
                when (tabType) {
                    0, 1 -> {
                        searchBar.setHint("请输入订单编号/交易员/机构")

                        bindSearchBar()
                        bindDateSelector("更新日期：")
                        buildTermOptions()
                        buildSenderDirectionOptions()
                        buildStateOptions()
                        // Both branches are empty, so the child tab only matters through
                        // buildSenderDirectionOptions.
                        when (childTabType) {
                            AreaFinanceFragment.SUB_TYPE_DIRECT -> {
                            }
                            AreaFinanceFragment.SUB_TYPE_LENDING -> {
                            }
                        }
                    }

                    // Tab 2 shows product types in place of terms and never sets up the term
                    // group.
                    2 -> {
                        searchBar.setHint("请输入申报人/行社名称/交易对手")
                        bindSearchBar()
                        buildSenderDirectionOptions()
                        bindDateSelector("申报日期：")
                        buildProductOptions()
                        buildStateOptions()
                    }
                }
            }
        }

    }

    // ──────────────── 绑定按钮事件 ────────────────

    private fun bindClickListeners() {
        // 重置
        btnReset.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                resetResult()
            }

        });

        // 确定（提交）

        btnOk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The views must be read into filterResult before it is sent. Otherwise the
                // receiver would get the state from entry or the last reset.
                collectFields()
                // Hands the same filterResult instance to whatever handles code 100310, then
                // closes the screen.
                CustomInterface.invokMethod(CustomInterface.InvokeObject(100310, filterResult))
                finish()
            }

        });
    }

    /**
     * Dates are written from the selector even when it is hidden. In that case they are the saved
     * or today's values set by bindDateSelector.
     */
    private fun collectFields() {
        // 保存日期
        filterResult.putField(
            "key_start_date_1",
            dateSelector1.getStartDate()
        )
        filterResult.putField(
            "key_end_date_1",
            dateSelector1.getEndDate()
        )
        // 搜索词
        filterResult.putField("keyWord", searchBar.getText().toString())

        // Matches the name-based check in setupCheckBox, so organisation names are saved instead
        // of position ids.
        if (childTabType == AreaFinanceFragment.STATE_PENDING
            || childTabType == AreaFinanceFragment.STATE_QUOTED
        ) {
            collectChecked(
                cvTermItem,
                "key_term", true
            )
        } else {
            collectCheckedIds(
                cvTermItem,
                "key_term"
            )
        }
        // Product, direction and state are collected on every path, including tabs where those
        // groups were never built.
        collectStaggeredChecked(cvProductItem, "key_product_obj")
        collectCheckedIds(cvSenderDirector, "key_sender_direction")
        collectCheckedIds(scState, "key_states")
    }

    // ──────────────── 收集选中结果 ────────────────

    /**
     * 从 CheckBoxListView 中收集选中项，写入 result 的指定 key
     * 若选中"全部"，则该 key 的条件列表为空
     */
    fun collectCheckedIds(cvItem: CheckBoxListView, key: String) {
        collectChecked(cvItem, key, false)
    }

    /**
     * Rebuilds the key's list from the checked items. With isName true it stores names; otherwise
     * it stores ids as strings.
     */
    fun collectChecked(cvItem: CheckBoxListView, key: String, isName: Boolean) {
        val datas = cvItem.getDatas()
        // With no data the saved conditions for this key are left as they were.
        if (datas == null || datas.isEmpty()) return
        // Cleared first, so the list holds only the current selection and no duplicates from
        // earlier saves.
        filterResult.getConditionList(key).clear()
        for (i in 0 until datas.size) {
            val m = datas[i]
            // A checked "全部" stops collection with the list already cleared. Since "全部" comes
            // first in every list built here, that always yields an empty list, meaning "all".
            if (m.id == 1000 && m.isChecked()) {
                return
            }
            if (m.isChecked()) {
                if (isName) {
                    filterResult.getConditionList(key).add(m.name.toString())
                } else {
                    filterResult.getConditionList(key).add(m.id.toString())
                }

                // 申报查询的交易方向 id 为 1 时，同时加入 2 和 3
                if (key == "key_sender_direction"
                    && tabType != null && tabType == 2
                    && m.id == 1
                ) {
                    // On tab 2, checking direction id 1 saves "1", "2" and "3". Checking only that
                    // item gives ["1","2","3"].
                    filterResult.getConditionList(key).add("2")
                    filterResult.getConditionList(key).add("3")
                }
            }
        }
    }

    /**
     * 收集 StaggeredCheckBoxListView 的选中项
     */
    fun collectStaggeredChecked(cvItem: StaggeredCheckBoxListView, key: String) {
        // Same rules as collectChecked, always by id, for the staggered product list; null entries
        // are skipped.
        val datas: List<CheckBoxModel?>? =
            cvItem.getDatas()
        if (datas == null || datas.isEmpty()) return
        filterResult.getConditionList(key).clear()
        for (i in datas.indices) {
            val m = datas[i]
            if (m != null) {
                if (m.id == 1000 && m.isChecked()) {
                    return
                }
                if (m.isChecked()) {
                    filterResult.getConditionList(key).add(m.id.toString())
                }
            }
        }
    }

    companion object {
        /** Opens the filter for a tab, refilled with the result saved for it. */
        fun start(activity: Activity?, result: Result?, tabType: Int) {
            // A null activity opens nothing.
            activity ?: return
            // Only the tab type and saved result are passed, so the new screen reads
            // child_tab_type as 0 and associationGroup as null.
            activity.startActivity(Intent(activity, AreaFinanceFilterActivity::class.java)
                .putExtra("tab_type", tabType)
                .putExtra("param_result", result))
        }
    }
}
