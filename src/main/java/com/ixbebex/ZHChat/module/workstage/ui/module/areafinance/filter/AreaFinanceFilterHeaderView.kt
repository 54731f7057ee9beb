/*
 * Shows a row of filter labels above the area finance list and keeps a shared `Result` in step
 * with what the user picks. A label click builds that label's option list and opens a
 * `CheckBoxFilterPopup` (or a `DateFilterPopup` for the date label). On confirm, the checkbox
 * popup's callback rewrites the matching condition list inside `filter`, then calls
 * `notifyResultChanged` and `refreshFilterStates`. `refreshFilterStates` shows each label in its
 * default or highlighted look depending on whether its conditions are empty. `setResult` must
 * supply `filter` before clicks can keep any choice, since a null `filter` makes every option
 * start unchecked and every write a no-op.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Predicate

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.AreaUserAuthResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.OrgProAssociationGroup
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.AreaFinanceFragment
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.push.BondQuoteUtils
import com.ixbebex.ZHChat.utils.DrawableUtils
import com.ixbebex.ZHChat.utils.DateUtils

/**
 * Filter header of the area finance list.
 */
class AreaFinanceFilterHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    /**
     * Label views found once in init; each may be null if the layout lacks the id, so every later
     * use is null-guarded.
     */
    private var dueBanksPrdTv: TextView? = null
    private var updateDateTv: TextView? = null
    private var prdTv: TextView? = null
    private var productTv: TextView? = null
    private var dirTv: TextView? = null
    private var stateTv: TextView? = null

    /**
     * Built by `loadIcons`: `normalIcon` and `checkIcon` mark the idle look, and `arrowIcon` marks
     * a label whose popup is open.
     */
    private var normalIcon: Drawable? = null
    private var checkIcon: Drawable? = null
    private var arrowIcon: Drawable? = null

    /**
     * Receives the mutated `filter` each time a popup confirms; nothing is sent while `filter` is
     * null.
     */
    var commonListener: CommonListener<Result>? = null

    // sets from outside
    var filter: Result? = null
    /**
     * Copied from `filter.tabType` in `setResult`; the state label's option list is chosen from
     * this field, while the direction label reads `filter?.tabType` directly.
     */
    var tabType: Int? = null
    /**
     * Picks the direction option set on the offer and deal tabs, and is passed to
     * `BondQuoteUtils.requestOrgCodes` for the first label.
     */
    var childTabType: Int? = null
    var associationGroup: OrgProAssociationGroup? = null

    /**
     * Fonts and colors are resolved once here, and `applyFilterColor` switches between them for
     * the default and highlighted looks.
     */
    val checkTypeface: Typeface? = ResourcesCompat.getFont(context, R.font.source_hansanscn_medium)
    val normalTypeface: Typeface? = ResourcesCompat.getFont(context, R.font.source_hansanscn_light)
    val normalColor: Int = resources.getColor(R.color.color_212121)
    val checkColor: Int = resources.getColor(R.color.color_3897F1)

    var topicName = ""

    /**
     * A new popup replaces this one on each date click.
     */
    private var datePopup: DateFilterPopup? = null

    init {
        // Inflating into `this` must come before the `findViewById` calls below, or they would all
        // return null.
        LayoutInflater.from(context).inflate(R.layout.work_area_finance_filter_header_layout, this)
        dueBanksPrdTv = findViewById(R.id.due_banks_prd_tv)
        updateDateTv = findViewById(R.id.update_date_tv)
        prdTv = findViewById(R.id.prd_tv)
        productTv = findViewById(R.id.product_tv)
        dirTv = findViewById(R.id.dir_tv)
        stateTv = findViewById(R.id.state_iv)
        if (dueBanksPrdTv != null) {
            dueBanksPrdTv!!.setOnClickListener { v ->
                BondQuoteUtils.requestOrgCodes(
                    associationGroup,
                    childTabType,
                    object : CommonListener<List<String>> {
                        // Runs when `requestOrgCodes` hands back names. The 全部 entry gets id 1000,
                        // and each name gets the list size at its insertion; for ["A","B"] the ids
                        // are 1000, 1, 2.
                        override fun onBack(strings: List<String>?) {
                            val list: MutableList<CheckBoxModel> = ArrayList()
                            list.add(CheckBoxModel(1000, "全部"))
                            if (strings != null) {
                                for (str in strings) {
                                    list.add(CheckBoxModel(list.size, str))
                                }
                            }
                            // Uses names rather than ids as stored values and writes to
                            // "key_term", the same list the term label uses, so a choice in either
                            // popup shows in both.
                            showFilterPopup(v as TextView, "key_term", list, true)
                        }
                    })
            }
        }
        if (updateDateTv != null) {
            // The label is highlighted before the popup opens; if the popup is dismissed without
            // confirming, `refreshFilterStates` puts the look back.
            updateDateTv!!.setOnClickListener {
                setTextSelectState(updateDateTv)
                showDatePopup()
            }
        }
        if (prdTv != null) {
            prdTv!!.setOnClickListener { v ->
                setTextSelectState(prdTv)
                // The option list is rebuilt on every click, so each popup starts from a fresh
                // list whose checked states come from the predicate in `showFilterPopup`.
                val data: MutableList<CheckBoxModel> = ArrayList()
                data.add(CheckBoxModel(1000, "全部"))
                for (value in Filter.TERM.values()) {
                    data.add(CheckBoxModel(value))
                }
                showIdFilterPopup(v as TextView, "key_term", data)
            }
        }
        if (productTv != null) {
            productTv!!.setOnClickListener { v ->
                setTextSelectState(productTv)
                val data2: MutableList<CheckBoxModel> = ArrayList()
                data2.add(CheckBoxModel(1000, "全部"))
                for (value in Filter.PRODUCT_OBJ.values()) {
                    data2.add(CheckBoxModel(value))
                }
                showIdFilterPopup(v as TextView, "key_product_obj", data2)
            }
        }
        if (dirTv != null) {
            dirTv!!.setOnClickListener { v ->
                setTextSelectState(dirTv)
                val data2: MutableList<CheckBoxModel> = ArrayList()
                data2.add(CheckBoxModel(1000, "全部"))
                // Apply tab uses its own direction set. On offer or deal, `childTabType` picks
                // direct or lending directions, and any other child type leaves only 全部. Any other
                // tab also gets only 全部.
                if (filter?.tabType == AreaFinanceFragment.TAB_APPLY) {
                    for (value in Filter.APPLY_DIRECTION.values()) {
                        data2.add(CheckBoxModel(value))
                    }
                    this@AreaFinanceFilterHeaderView.showIdFilterPopup(
                        v as TextView,
                        "key_sender_direction", data2
                    )
                    return@setOnClickListener
                } else if (filter?.tabType == AreaFinanceFragment.TAB_OFFER || filter?.tabType == AreaFinanceFragment.TAB_DEAL) {
                    when (childTabType) {
                        AreaFinanceFragment.SUB_TYPE_DIRECT -> {
                            for (value in Filter.DIRECTION.values()) {
                                data2.add(CheckBoxModel(value))
                            }
                        }
                        AreaFinanceFragment.SUB_TYPE_LENDING -> {
                            for (value in Filter.LENDING_DIRECTION.values()) {
                                data2.add(CheckBoxModel(value))
                            }
                        }
                    }
                    showIdFilterPopup(v as TextView, "key_sender_direction", data2)
                    return@setOnClickListener
                }
                showIdFilterPopup(v as TextView, "key_sender_direction", data2)
            }
        }
        if (stateTv != null) {
            stateTv!!.setOnClickListener { v ->
                setTextSelectState(stateTv)
                val data2: MutableList<CheckBoxModel> = ArrayList()
                data2.add(CheckBoxModel(1000, "全部"))
                // Options follow `tabType`; the apply tab's fixed ids are stored as strings such
                // as "9", so their list order does not affect the stored values.
                when (tabType) {
                    AreaFinanceFragment.TAB_OFFER -> {
                        for (value1 in Filter.OFFER_STATES.values()) {
                            data2.add(CheckBoxModel(value1))
                        }
                    }
                    AreaFinanceFragment.TAB_DEAL -> {
                        for (value in Filter.DEAL_STATES.values()) {
                            data2.add(CheckBoxModel(value))
                        }
                    }
                    AreaFinanceFragment.TAB_APPLY -> {
                        data2.add(CheckBoxModel(0, "已提交"))
                        data2.add(CheckBoxModel(2, "已受理"))
                        data2.add(CheckBoxModel(9, "已退回"))
                        data2.add(CheckBoxModel(1, "已撤销"))
                        data2.add(CheckBoxModel(3, "已反馈"))
                    }
                }
                showIdFilterPopup(v as TextView, "key_states", data2)
            }
        }
        // Icons must exist before any refresh applies them.
        loadIcons()
        // Deferred to the message queue. If `setResult` has not run by then, `filter` is still
        // null and the refresh returns at once.
        post { refreshFilterStates() }
    }

    /**
     * Stores option ids as strings instead of names.
     */
    private fun showIdFilterPopup(
        filterTv: TextView?,
        civ: String,
        list: List<CheckBoxModel>
    ) {
        showFilterPopup(filterTv, civ, list, false)
    }

    private fun showFilterPopup(
        filterTv: TextView?,
        civ: String,
        list: List<CheckBoxModel>,
        useNameId: Boolean
    ) {
        setTextSelectState(filterTv)
        // Decides each option's initial check. It is true only when the option's name (or id as a
        // string, e.g. 9 → "9") is already in the filter's list for `civ`, and false whenever
        // `filter` is null.
        val checkFun = Predicate<CheckBoxModel> { t ->
            if (useNameId) {
                val condition1 = t?.name
                val conditionList1 = filter?.getConditionList(civ) ?: return@Predicate false
                if (conditionList1.contains(condition1)) {
                    return@Predicate true
                }
            } else {
                val condition = t?.id.toString()
                val conditionList = filter?.getConditionList(civ) ?: return@Predicate false
                if (conditionList.contains(condition)) {
                    return@Predicate true
                }
            }
            false
        }
        val checkPopup = CheckBoxFilterPopup(context, checkFun, filter, list)
        // Shared by the confirm callback and the dismiss listener so a plain dismiss can be told
        // apart from a confirm.
        var resultSet = false
        checkPopup.setListener(object : CommonListener<List<CheckBoxModel>> {
            override fun onBack(data: List<CheckBoxModel>) {
                resultSet = true
                // Clears and rebuilds the list, so unchecked options vanish. The id 1000 entry is
                // never stored, so checking only 全部 leaves the list empty and the label returns to
                // its default look.
                filter?.getConditionList(civ)?.clear()
                for (checkBoxModel in data) {
                    if (checkBoxModel.id != 1000) {
                        if (checkBoxModel.isChecked) {
                            if (useNameId) {
                                filter?.getConditionList(civ)?.add(checkBoxModel.name)
                            } else {
                                filter?.getConditionList(civ)?.add(checkBoxModel.id.toString())
                            }
                        } else {
                            continue
                        }
                        // On the apply tab, direction id 1 also stores "2" and "3"; checking it
                        // yields ["1","2","3"], and on reopen any option with id 2 or 3 starts
                        // checked too.
                        if ("key_sender_direction" == civ && tabType != null && tabType == AreaFinanceFragment.TAB_APPLY && checkBoxModel.id == 1) {
                            filter?.getConditionList(civ)?.add("2")
                            filter?.getConditionList(civ)?.add("3")
                        }
                    }
                }
                // Listeners are told first, then the labels are redrawn from the updated lists.
                notifyResultChanged()
                refreshFilterStates()
            }
        })
        checkPopup.showAsDropDown(filterTv)
        // Without a confirm, the highlight set by `setTextSelectState` would stay on; refreshing
        // restores the look implied by the unchanged filter.
        checkPopup.setOnDismissListener {
            if (!resultSet) {
                refreshFilterStates()
            }
        }
    }

    private fun showDatePopup() {
        setTextSelectState(updateDateTv)
        // The popup gets the same `filter` object, and confirmation is signalled only through the
        // listener below.
        datePopup = DateFilterPopup(context, filter)
        var resultSet = false
        datePopup!!.setListener(object : CommonListener<Boolean> {
            // The Boolean is not read, so any callback counts as a confirmation.
            override fun onBack(aBoolean: Boolean?) {
                resultSet = true
                notifyResultChanged()
                refreshFilterStates()
            }
        })
        if (datePopup != null) {
            datePopup!!.setOnDismissListener {
                if (!resultSet) {
                    refreshFilterStates()
                }
            }
        }
        datePopup!!.showAsDropDown(updateDateTv)
    }

    /**
     * Load icons to display to the experience.
     */
    private fun loadIcons() {
        val normalColor: Int = resources.getColor(R.color.color_212121)
        val checkColor: Int = resources.getColor(R.color.color_3897F1)
        // Rotates the `backview_right` bitmap by 90 and tints it in the two idle colors; the
        // 270-degree copy below is tinted only in the selected color.
        val rightIcon: Drawable = BitmapDrawable(
            resources,
            DrawableUtils.rotateBitmap90Degree(
                DrawableUtils.getBitmapFromDrawable(resources.getDrawable(R.mipmap.backview_right)), 90
            )
        )
        normalIcon = DrawableUtils.getThemeDrawable(context, rightIcon, normalColor)
        checkIcon = DrawableUtils.getThemeDrawable(context, rightIcon, checkColor)
        val upIcon: Drawable = BitmapDrawable(
            resources,
            DrawableUtils.rotateBitmap90Degree(
                DrawableUtils.getBitmapFromDrawable(resources.getDrawable(R.mipmap.backview_right)), 270
            )
        )
        arrowIcon = DrawableUtils.getThemeDrawable(context, upIcon, checkColor)
    }

    /**
     * Notify outside the result filter set have changed.
     */
    private fun notifyResultChanged() {
        // Guards the listener from receiving null.
        if (filter != null) {
            commonListener?.onBack(filter)
        }
    }

    /**
     * Set text to selecting state.
     *
     */
    private fun setTextSelectState(filterTv: TextView?) {
        // Marks the label as active while its popup is open, using `arrowIcon`;
        // `refreshFilterStates` later overwrites these settings.
        filterTv?.setTextColor(resources.getColor(R.color.color_3897F1))
        filterTv?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowIcon, null)
        filterTv?.setTypeface(
            ResourcesCompat.getFont(
                context,
                R.font.source_hansanscn_medium
            )
        )
    }

    /**
     * Applies only on the offer tab when `AreaFinanceFragment.userAuth` exists and
     * `assertBusinessAssociation()` returns true. It then hides `filter1` and moves `filter2` to
     * its place.
     */
    fun adjustFilterLayout() {
        val filter1 = findViewById<View>(R.id.filter1)
        val filter2 = findViewById<View>(R.id.filter2)
        if (filter != null && filter!!.tabType == AreaFinanceFragment.TAB_OFFER) {
            val userAuth: AreaUserAuthResponse? = AreaFinanceFragment.userAuth
            if (userAuth != null && userAuth.assertBusinessAssociation()) {
                filter1.visibility = GONE
                // let filter2 take the room of the hidden filter1
                val layoutParams = filter2.layoutParams as ConstraintLayout.LayoutParams?
                if (layoutParams != null) {
                    // 0 is ConstraintLayout's parent id, so `filter2`'s start is pinned to the
                    // parent's start.
                    layoutParams.startToStart = 0
                }
                if (layoutParams != null) {
                    layoutParams.horizontalChainStyle = 1
                }
                // The params are set again so the changed constraints take effect on the next
                // layout.
                filter2.layoutParams = layoutParams
            }
        }
    }

    fun refreshFilterStates() {
        // Skips the whole refresh until a filter is bound, which is the case for the posted call
        // made from init.
        if (updateDateTv == null || filter == null) {
            return
        }
        // Formatted as "yyyy-MM-dd" to compare directly with the stored date strings.
        val nowDate = DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd")
        // default state: each date is unset or today
        val udt = TextUtils.isEmpty(filter?.getField("key_start_date_1")) ||
                TextUtils.equals(filter?.getField("key_start_date_1"), nowDate)
        // The date label shows the default look only if both the start and the end date are empty
        // or today. If the start is today and the end is empty, the label is default; a start on
        // an earlier day highlights it.
        val udtCondition =
            udt && (TextUtils.isEmpty(filter?.getField("key_end_date_1"))
                    || TextUtils.equals(filter?.getField("key_end_date_1"), nowDate))
        applyFilterColor(updateDateTv, udtCondition)
        // Each remaining label is default when its condition list is empty and highlighted
        // otherwise; the first two labels both read "key_term".
        applyFilterColor(dueBanksPrdTv, filter?.getConditionList("key_term")?.size!! <= 0)
        applyFilterColor(prdTv, filter?.getConditionList("key_term")?.size!! <= 0)
        applyFilterColor(productTv, filter?.getConditionList("key_product_obj")?.size!! <= 0)
        applyFilterColor(dirTv, filter?.getConditionList("key_sender_direction")?.size!! <= 0)
        applyFilterColor(stateTv, filter?.getConditionList("key_states")?.size!! <= 0)
    }

    /**
     * True selects the default color, icon and light font; false selects the highlighted set.
     */
    fun applyFilterColor(tv: TextView?, condition: Boolean) {
        if (condition) {
            tv?.setTextColor(normalColor)
            tv?.setCompoundDrawablesWithIntrinsicBounds(null, null, normalIcon, null)
            tv?.setTypeface(normalTypeface)
        } else {
            tv?.setTextColor(checkColor)
            tv?.setCompoundDrawablesWithIntrinsicBounds(null, null, checkIcon, null)
            tv?.setTypeface(checkTypeface)
        }
    }

    /**
     * Binds the filter result and adapts the header to its tab type and the given child tab type.
     *
     * @param filter
     */
    fun setResult(filter: Result?, childTabType: Int?) {
        // Stores the filter object itself, so popup edits change the caller's `Result`. `tabType`
        // is copied from it, and `childTabType` is taken separately.
        this.filter = filter
        this.tabType = filter?.tabType
        this.childTabType = childTabType
        val filter2 = findViewById<View>(R.id.filter2)
        // Offer and deal show `filter2` and hide `filter3`, apply does the reverse, and any other
        // tab type leaves both as they were.
        if (this.filter?.tabType == AreaFinanceFragment.TAB_OFFER || this.filter?.tabType == AreaFinanceFragment.TAB_DEAL) {
            updateDateTv?.text = "更新日期"
            dirTv?.text = "发起方方向"
            filter2.visibility = VISIBLE
            val filter3 = findViewById<View>(R.id.filter3)
            filter3.visibility = GONE
        } else if (this.filter?.tabType == AreaFinanceFragment.TAB_APPLY) {
            updateDateTv?.text = "申报日期"
            dirTv?.text = "发起方方向"
            filter2.visibility = GONE
            val filter3 = findViewById<View>(R.id.filter3)
            filter3.visibility = VISIBLE
        }
        // For these child states the container `filter_parent` is hidden and only the first label
        // is shown. Labels are not recolored here; that happens in `refreshFilterStates`.
        if (childTabType == AreaFinanceFragment.STATE_PENDING || childTabType == AreaFinanceFragment.STATE_QUOTED) {
            val llContainer = findViewById<View>(R.id.filter_parent)
            llContainer.visibility = GONE
            val sortTv = findViewById<View>(R.id.due_banks_prd_tv)
            sortTv.visibility = VISIBLE
        }
    }
}
