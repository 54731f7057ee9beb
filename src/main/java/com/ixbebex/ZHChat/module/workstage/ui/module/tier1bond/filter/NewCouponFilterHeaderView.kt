/*
 * Shows a header bar of three filter labels (bond type, term and subject) that each open a
 * drop-down popup, and styles the labels from the filter state held by the BondFilterCallback in
 * result. A click first gives the label its open style, then builds a new popup from result and
 * bondBookMark. When the popup reports a BondFilterResult, it is stored back through result and
 * all labels are restyled from it. If the popup closes without reporting, the dismiss listener
 * restyles from the unchanged stored state instead. setTabType decides whether the subject label
 * is shown.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondFilterCallback
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondFilterResult
import com.ixbebex.ZHChat.utils.DrawableUtils

class NewCouponFilterHeaderView constructor(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs) {

    private var bondTypeTv: TextView? = null
    private var prdTv: TextView? = null
    private var subjectTv: TextView? = null

    // 筛选条件回调
    var result: BondFilterCallback? = null

    // 筛选结果监听
    var commonListener: CommonListener<BondFilterResult>? = null

    // 弹框
    private var bondTypePop: NewCouponFilterBondTypePop? = null
    private var prdPop: NewCouponTermFilterPop? = null
    private var corporateRatePop: CorporateRateFilterPopup? = null

    /**
     * Handed to every popup when it is built and set by setTabType; a value of 1 hides the subject
     * label.
     */
    var bondBookMark: Int? = 0

    var topicName: String = ""

    // 预加载的箭头 Drawable
    private var arrowNormal: Drawable? = null   // 有筛选条件（蓝色）
    private var arrowGray: Drawable? = null     // 无筛选条件（灰色）
    private var arrowSelected: Drawable? = null // 弹框展开时（蓝色，反向）

    init {
        LayoutInflater.from(context).inflate(R.layout.work_tier_new_coupon_filter_header_layout, this)
        bondTypeTv = findViewById(R.id.filter_bond_type_tv)
        prdTv = findViewById(R.id.filter_prd_tv)
        subjectTv = findViewById(R.id.filter_subject_tv)
        bondTypeTv?.setOnClickListener { showBondTypePop() }
        prdTv?.setOnClickListener { showPrdPop() }
        subjectTv?.setOnClickListener { showCorporateRatePop() }

        // 预加载三种箭头 Drawable
        setupArrowDrawables()
        // 布局完成后刷新文字状态
        post { refreshTextStates() }
    }

    private fun showBondTypePop() {
        // The clicked label takes the open style at once; one of the refresh paths below later
        // replaces it.
        setTextSelectState(bondTypeTv)
        // Becomes true only when the popup reports a result, which tells the dismiss listener that
        // the labels were already restyled from the new state.
        var areNoCloseOnTouchOutside = false

        // A new popup is built on every click, so it reads the current filter state and tab value
        // each time.
        bondTypePop = NewCouponFilterBondTypePop(context, result, bondBookMark)
        bondTypePop?.setFilterListener(object : CommonListener<BondFilterResult> {
            override fun onBack(filterResult: BondFilterResult?) {
                areNoCloseOnTouchOutside = true
                updateFilterParams(filterResult)
                refreshTextStates()
            }
        })
        bondTypePop?.setOnDismissListener {
            // false点击外部关闭，回滚状态
            if (!areNoCloseOnTouchOutside) {
                refreshTextStates()
            }
        }
        bondTypePop?.showAsDropDown(bondTypeTv)
    }

    private fun showPrdPop() {
        var areNoCloseOnTouchOutside = false
        setTextSelectState(prdTv)

        prdPop = NewCouponTermFilterPop(context, result, bondBookMark)
        prdPop?.listener = object : CommonListener<BondFilterResult> {
            override fun onBack(filterResult: BondFilterResult?) {
                areNoCloseOnTouchOutside = true
                updateFilterParams(filterResult)
                refreshTextStates()
            }
        }
        prdPop?.showAsDropDown(prdTv)
        prdPop?.setOnDismissListener {
            // false点击外部关闭，回滚状态
            if (!areNoCloseOnTouchOutside) {
                refreshTextStates()
            }
        }
    }

    private fun showCorporateRatePop() {
        var areNoCloseOnTouchOutside = false
        setTextSelectState(subjectTv)

        corporateRatePop = CorporateRateFilterPopup(context, result, bondBookMark)
        corporateRatePop?.setListener(object : CommonListener<BondFilterResult?> {
            override fun onBack(filterResult: BondFilterResult?) {
                areNoCloseOnTouchOutside = true
                updateFilterParams(filterResult)
                refreshTextStates()
            }
        })
        corporateRatePop?.showAsDropDown(subjectTv)
        corporateRatePop?.setOnDismissListener {
            // false点击外部关闭，回滚状态
            if (!areNoCloseOnTouchOutside) {
                refreshTextStates()
            }
        }
    }

    /**
     * 根据筛选结果刷新文字颜色
     */
    private fun refreshTextStates() {
        // Leaves the labels unchanged when no callback is set, when it has no result, or when the
        // views were not found.
        val filterResult = result?.getFilterResult() ?: return
        if (bondTypeTv == null) return

        val typefaceMedium = ResourcesCompat.getFont(context, R.font.source_hansanscn_medium)
        val typefaceLight = ResourcesCompat.getFont(context, R.font.source_hansanscn_light)
        val colorGray = resources.getColor(R.color.color_666666)
        val colorSelected = resources.getColor(R.color.ytx_color_normal)

        // Each label follows its own list: an empty list means no condition and gives gray text, a
        // light font and the gray arrow; any entry gives the selected color, a medium font and the
        // normal arrow. For example, a termList holding one code styles only prdTv as selected.
        filterResult?.apply {
            if (bondTypeList.isEmpty()) {
                bondTypeTv?.setTextColor(colorGray)
                bondTypeTv?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowGray, null)
                bondTypeTv?.typeface = typefaceLight
            } else {
                bondTypeTv?.setTextColor(colorSelected)
                bondTypeTv?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowNormal, null)
                bondTypeTv?.typeface = typefaceMedium
            }

            if (termList.isEmpty()) {
                prdTv?.setTextColor(colorGray)
                prdTv?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowGray, null)
                prdTv?.typeface = typefaceLight
            } else {
                prdTv?.setTextColor(colorSelected)
                prdTv?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowNormal, null)
                prdTv?.typeface = typefaceMedium
            }

            if (corporateRateList.isEmpty()) {
                subjectTv?.setTextColor(colorGray)
                subjectTv?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowGray, null)
                subjectTv?.typeface = typefaceLight
            } else {
                subjectTv?.setTextColor(colorSelected)
                subjectTv?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowNormal, null)
                subjectTv?.typeface = typefaceMedium
            }
        }
    }

    /**
     * Builds all three arrows once from one bitmap resource: rotated 90 degrees and tinted gray or
     * selected for the closed states, and rotated 270 degrees with the selected tint for the open
     * state, so the open arrow points the opposite way.
     */
    private fun setupArrowDrawables() {
        val arrowResId = R.mipmap.backview_right
        val colorGray = resources.getColor(R.color.color_666666)
        val colorSelected = resources.getColor(R.color.ytx_color_normal)

        // 旋转90度：灰色、蓝色
        val normalScaled = BitmapDrawable(
            resources,
            DrawableUtils.rotateBitmap(
                DrawableUtils.drawableToBitmap(resources.getDrawable(arrowResId)), 90
            )
        )
        arrowGray = DrawableUtils.tintDrawable(context, normalScaled, colorGray)
        arrowNormal = DrawableUtils.tintDrawable(context, normalScaled, colorSelected)

        // 旋转270度：蓝色
        val upScaled = BitmapDrawable(
            resources,
            DrawableUtils.rotateBitmap(
                DrawableUtils.drawableToBitmap(resources.getDrawable(arrowResId)), 270
            )
        )
        arrowSelected = DrawableUtils.tintDrawable(context, upScaled, colorSelected)
    }

    /**
     * A null result is ignored and the stored filter is kept; the parameter shadows the property,
     * which is why the callback is reached through this.result.
     */
    private fun updateFilterParams(result: BondFilterResult?) {
        if (result != null) {
            this.result?.setFilterResult(result)
        }
    }

    /**
     * Open style shown while a popup is up: a fixed hex color, the reversed arrow and the medium
     * font, whatever the filter state.
     */
    private fun setTextSelectState(textView: TextView?) {
        textView?.setTextColor(Color.parseColor("#3897F1"))
        textView?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowSelected, null)
        textView?.typeface = ResourcesCompat.getFont(context, R.font.source_hansanscn_medium)
    }

    /**
     * Stores the tab value for later popups and rewires the constraints: for any value other than
     * 1, prdTv sits between bondTypeTv and subjectTv and subjectTv is visible; for 1, prdTv is
     * unhooked from both and pinned to the parent end, and subjectTv is gone.
     */
    fun setTabType(cur: Int) {
        bondBookMark = cur
        if (cur != 1) {
            val lp = prdTv?.layoutParams as ConstraintLayout.LayoutParams?
            lp?.endToStart = subjectTv!!.id
            lp?.startToEnd = bondTypeTv!!.id
            lp?.endToEnd = ConstraintLayout.LayoutParams.UNSET
            prdTv?.layoutParams = lp
            subjectTv?.visibility = VISIBLE
        } else {
            val lp = prdTv?.layoutParams as ConstraintLayout.LayoutParams?
            lp?.endToStart = ConstraintLayout.LayoutParams.UNSET
            lp?.startToEnd = ConstraintLayout.LayoutParams.UNSET
            lp?.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            prdTv?.layoutParams = lp
            subjectTv?.visibility = GONE
        }
        // tab类型变化（主体评级显隐变化）后刷新
        refreshTextStates()
    }

}
