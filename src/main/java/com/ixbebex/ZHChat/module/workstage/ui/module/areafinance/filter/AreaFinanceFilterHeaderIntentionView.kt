/*
 * A header strip of five filter tabs (term, quote product, direction, rate, amount) over one
 * shared Result filter. Tapping a tab gives it the "open" look and shows a popup anchored below
 * it. When a popup confirms, the view passes the whole filter to commonListener and recolours
 * every tab from the filter's contents. When a popup closes without confirming, the view recolours
 * from the unchanged filter, which undoes the "open" look. setResult must supply the filter first:
 * until then the popups get null and refreshTextStates does nothing.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Predicate

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel
import com.ixbebex.ZHChat.utils.DrawableUtils

class AreaFinanceFilterHeaderIntentionView : FrameLayout {
    /** 全局筛选对象 */
    var filter: com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.Result? = null
    /**
     * Set only by setResult; this view never reads it.
     */
    var tabType: Int? = null
    var childTabType: Int? = null

    private var quoteProductView: TextView? = null

    private var directionView: TextView? = null

    private var rateView: TextView? = null

    private var termView: TextView? = null

    private var amountView: TextView? = null

    /**
     * Idle-tab icon: the backview_right bitmap rotated 90 degrees and tinted grey; checkDrawable
     * is the same rotation tinted blue.
     */
    private var normalDrawable: Drawable? = null
    private var checkDrawable: Drawable? = null
    /**
     * Icon for the tab whose popup is open: the same bitmap rotated 270 degrees and tinted blue.
     */
    private var selectedDrawable: Drawable? = null

    var commonListener: CommonListener<com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.Result>? = null

    /**
     * The typeface and colour pairs below are the idle and applied looks used by applyTextState.
     */
    val checkTypeface = ResourcesCompat.getFont(context, R.font.source_hansanscn_medium)
    val normalTypeface = ResourcesCompat.getFont(context, R.font.source_hansanscn_light)

    @ColorInt
    val normalColor = resources.getColor(R.color.color_212121)
    @ColorInt
    val checkColor = resources.getColor(R.color.color_3897F1)

    var topicName = ""

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.work_area_finance_filter_header_intention_layout, this)

        directionView = findViewById(R.id.dir_tv)

        quoteProductView = findViewById(R.id.product_tv)

        rateView = findViewById(R.id.rate_tv)
        termView = findViewById(R.id.prd_tv)
        amountView = findViewById(R.id.amount_iv)

        // The term, rate and amount popups receive the filter object itself, not a copy, and
        // report back through onBack.
        termView?.setOnClickListener { view ->
            setTextSelectState(termView)
            // Records whether onBack ran, so the dismiss listener refreshes only when the popup
            // closed unconfirmed; otherwise the tab would keep its "open" look.
            var isChanged = false
            PrdTermFilterPopup(context, filter).let {
                it.resultListener = object : CommonListener<com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.Result> {
                    override fun onBack(result: com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.Result?) {
                        isChanged = true
                        invokeCommonListener()
                        refreshTextStates()
                    }
                }
                it.setOnDismissListener {
                    if (!isChanged) {
                        refreshTextStates()
                    }
                }
                it.showAsDropDown(view)
            }
        }

        quoteProductView?.setOnClickListener {
            setTextSelectState(quoteProductView)
            // Id 1000 is the "全部" row; showCheckBoxPopup never stores it, so choosing it alone
            // leaves the product list empty.
            val list = arrayListOf(
                    CheckBoxModel(1000, "全部"),
                    CheckBoxModel(1, "质押式回购"),
                    CheckBoxModel(2, "同业拆借"),
                    CheckBoxModel(3, "买断式回购")
            )
            showCheckBoxPopup(it as TextView, "key_quote_product", list, 4)
        }

        directionView?.setOnClickListener {
            setTextSelectState(directionView)
            val list = arrayListOf(
                    CheckBoxModel(1000, "全部"),
                    CheckBoxModel(0, "出"),
                    CheckBoxModel(1, "收")
            )
            showCheckBoxPopup(it as TextView, "key_sender_direction", list, 5)
        }

        rateView?.setOnClickListener { view ->
            setTextSelectState(rateView)
            var isChanged = false
            RateFilterPopup(context, filter).let {
                it.setListener(object : CommonListener<com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.Result> {
                    override fun onBack(result: com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.Result?) {
                        isChanged = true
                        invokeCommonListener()
                        refreshTextStates()
                    }

                })
                it.setOnDismissListener {
                        if (!isChanged) {
                            refreshTextStates()
                        }
                }
                it.showAsDropDown(view)
            }
        }

        // The amount popup follows the same confirm and dismiss pattern as term and rate.
        amountView?.setOnClickListener { view ->
            setTextSelectState(amountView)
            var isChanged = false
            AmountFilterPopup(context, filter).let {
                it.resultListener = object : CommonListener<com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.Result?> {
                    override fun onBack(result: com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.Result?) {
                        isChanged = true
                        invokeCommonListener()
                        refreshTextStates()
                    }

                }
                it.setOnDismissListener {
                    if (!isChanged) {
                        refreshTextStates()
                    }
                }
                it.showAsDropDown(view)
            }
        }

        // The drawables must exist before the first refresh, because applyTextState reads them.
        initDrawables()

        /** Post刷新一下状态 */
        post {
            // Deferring the refresh lets a setResult call made right after construction take
            // effect first; while filter is null, refresh returns at once.
            refreshTextStates()
        }
    }

    /**
     * The predicate pre-checks a row when its id, as a string, is in the filter's list under key.
     * On confirm, that list is cleared and refilled from the checked rows, skipping id 1000.
     * Example: checking 质押式回购 and 同业拆借 stores ["1","2"] under key_quote_product.
     */
    private fun showCheckBoxPopup(view: TextView, key: String, list: List<CheckBoxModel>, filterType: Int) {
        var isChanged = false
        setTextSelectState(view)
        CheckBoxFilterPopup(context, object : Predicate<CheckBoxModel> {
            override fun test(o: CheckBoxModel?): Boolean {
                if (filter != null) {
                    val set = filter!!.getConditionList(key)
                    if (set.contains(o?.id.toString())) {
                        return true
                    }
                }
                return false
            }
        }, filter, list).let {
            it.filterType = filterType
            it.setListener(object : CommonListener<List<CheckBoxModel>> {
                override fun onBack(result: List<CheckBoxModel>) {
                    isChanged = true
                    // The list is rebuilt rather than diffed, so rows that were unchecked drop
                    // out.
                    if (filter != null) {
                        filter!!.getConditionList(key).clear()
                    }
                    for (model in result) {
                        if (model.id != 1000 && model.isChecked) {
                            if (filter != null) {
                                filter!!.getConditionList(key).add(model.id.toString())
                            }
                        }
                    }
                    invokeCommonListener()
                    refreshTextStates()
                }
            })
            it.showAsDropDown(view)
            it.setOnDismissListener {
                    if (!isChanged) {
                        refreshTextStates()
                    }
            }
        }
    }

    /**
     * Both arrows come from one icon: rotated 90 degrees for the idle and applied states, and 270
     * degrees for the "open" state.
     */
    private fun initDrawables() {
        @ColorInt val dirCheckColor = resources.getColor(R.color.color_212121)
        @ColorInt val titleBlueColor = resources.getColor(R.color.color_3897F1)

        val dirCheckTint = BitmapDrawable(resources, DrawableUtils.rotateBitmap(DrawableUtils.drawableToBitmap(resources.getDrawable(R.mipmap.backview_right)), 90))
        normalDrawable = DrawableUtils.tintDrawable(context, dirCheckTint, dirCheckColor)
        checkDrawable = DrawableUtils.tintDrawable(context, dirCheckTint, titleBlueColor)

        val selectTint = BitmapDrawable(resources, DrawableUtils.rotateBitmap(DrawableUtils.drawableToBitmap(resources.getDrawable(R.mipmap.backview_right)), 270))
        selectedDrawable = DrawableUtils.tintDrawable(context, selectTint, titleBlueColor)
    }

    /**
     * 全局筛选 点击确定之后主动回调
     */
    private fun invokeCommonListener() {
        // Sends the full filter, not just the changed part. It does nothing if setResult or
        // commonListener has not been set.
        if (filter != null && commonListener != null) {
            commonListener!!.onBack(filter!!)
        }
    }

    /**
     * Temporary look while a popup is open. refreshTextStates overwrites it after the popup
     * confirms or dismisses.
     */
    private fun setTextSelectState(view: TextView?) {
        view?.setTextColor(resources.getColor(R.color.color_3897F1))
        view?.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedDrawable, null)
        view?.typeface = ResourcesCompat.getFont(context, R.font.source_hansanscn_medium)
    }

    /**
     * Each tab shows idle when all its keys are empty and applied otherwise. The null check on
     * termView stands in for all five tabs, which are found together in the constructor.
     */
    fun refreshTextStates() {
        if (termView == null || filter == null) {
            return
        }

            // The term tab is applied if any term condition is ticked or either custom period
            // bound (key_start_prd_1 / key_end_prd_1) is non-empty.
            applyTextState(termView, (filter!!.getConditionList("key_term").isEmpty() && TextUtils.isEmpty(filter!!.getField("key_start_prd_1")) && TextUtils.isEmpty(filter!!.getField("key_end_prd_1"))))
        // Product and direction depend only on their checkbox lists, which showCheckBoxPopup
        // fills.
        applyTextState(quoteProductView, filter!!.getConditionList("key_quote_product").size <= 0)
        // Rate has no list; it is applied when either bound string is non-empty.
        applyTextState(rateView, (TextUtils.isEmpty(filter!!.getField("key_start_rate")) && TextUtils.isEmpty(filter!!.getField("key_end_rate"))))
        applyTextState(directionView, filter!!.getConditionList("key_sender_direction").size <= 0)

            applyTextState(amountView, filter!!.getConditionList("key_amount").isEmpty() && TextUtils.isEmpty(filter!!.getField("key_start_amount")) && TextUtils.isEmpty(filter!!.getField("key_end_amount")))
    }

    /**
     * isNullCondition true gives grey text, a light typeface and normalDrawable; false gives blue
     * text, a medium typeface and checkDrawable.
     */
    fun applyTextState(view: TextView?, isNullCondition: Boolean) {
        if (isNullCondition) {
            view?.setTextColor(normalColor)
            view?.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null)
            view?.typeface = normalTypeface
        } else {
            view?.setTextColor(checkColor)
            view?.setCompoundDrawablesWithIntrinsicBounds(null, null, checkDrawable, null)
            view?.typeface = checkTypeface
        }
    }

    /**
     * Keeps the caller's Result by reference, so popup edits change the caller's object. It does
     * not refresh the tabs itself; callers call refreshTextStates when needed.
     */
    fun setResult(result: com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.Result?, childTabType: Int?) {
        filter = result
        tabType = result?.tabType
        this.childTabType = childTabType
    }

}
