/*
 * Builds a header bar of bond filter labels. Each label opens a drop-down popup, and the labels'
 * text, color, font and arrow are kept in step with the filter state stored in
 * BondBrokerDataManager. Clicking a label first paints it in an open style with an oppositely
 * rotated arrow, then shows its popup. When a popup reports a result, the result gets the account
 * identifier, is saved through FilterHelper and is posted on EventBus; if the popup is dismissed
 * with no result, refreshLabels restores the label from stored state. Skin changes arrive through
 * ThemeAware: setOptions stores the Options, and attachThemeStyle rebuilds the arrow drawables
 * before relabeling. The private-holdings button toggles its own selected state, copies it into
 * the filter info and posts its own event.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.MessageEvent
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BondAttentionGroupInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.FilterResult
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.FilterHelper
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.BondAttentionFilterPopup
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.BondFilterBasicPop
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.BondFilterTypePop
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.BondSortFilterPopup
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.TermFilterPopup
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.FilterBondInfoType
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.BonderType
import com.ixbebex.ZHChat.utils.ClickUtils
import com.ixbebex.ZHChat.utils.DrawableUtils
import com.ixbebex.ZHChat.utils.skin.Options
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import com.ixbebex.ZHChat.utils.skin.ThemeAware

import org.greenrobot.eventbus.EventBus

/**
 * 债券经纪头部过滤视图组件
 * ==================================================
 */
class BondFilterHeaderView : LinearLayout, ThemeAware {

    // ============================================================
    // 视图成员
    // ============================================================
    var bond_sort_tv: TextView? = null
    var bond_filter_tv: TextView? = null
    var bond_term_tv: TextView? = null
    var bond_attention_tv: TextView? = null
    var bond_type_tv: TextView? = null
    /**
     * Toggle button for private holdings. Its isSelected flag holds that state inside this view;
     * it is copied into the filter info on each click and read back by refreshLabels to pick the
     * icon.
     */
    var bond_private_filter: Button? = null

    // ============================================================
    // 弹窗引用
    // ============================================================
    private var sortPop: BondSortFilterPopup? = null
    /**
     * Popup references are kept so dismissPopups can close whichever one is open. Every label
     * click except the basic filter replaces the old instance with a newly built one.
     */
    private var termPop: TermFilterPopup? = null
    private var typePop: BondFilterTypePop? = null
    private var attentionPop: BondAttentionFilterPopup? = null
    /**
     * basicPop is built once and then reused; later openings call loadFilterData on it instead of
     * constructing a new popup.
     */
    private var basicPop: BondFilterBasicPop? = null

    // ============================================================
    // 业务数据
    // ============================================================
    /** 传入参数 - 决定排序标签读取的排序字段 */
    var type: Int = 0
    /** 是否今日最优 */
    private var todayOptimal: Boolean = true
    /** 皮肤选项 */
    var option: Options? = null

    // ============================================================
    // 资源（初始化一次，attachThemeStyle 中刷新）
    // ============================================================
    private var arrowNormal: Drawable? = null
    /**
     * arrowNormal (idle) and arrowActive (filter applied) share the 90-degree rotation and differ
     * only in tint. arrowRotated is turned 270 degrees and is shown while a label's popup is open.
     */
    private var arrowActive: Drawable? = null
    private var arrowRotated: Drawable? = null

    // ============================================================
    // 构造
    // ============================================================
    constructor(context: Context?, attrs: AttributeSet)
        : super(context, attrs) {
        // 加载布局
        LayoutInflater.from(context)
            .inflate(R.layout.bond_broker_dark_filter_header_layout, this, true)

        // 绑定 View 引用
        bond_sort_tv = findViewById(R.id.bond_sort_tv)
        // The views are looked up after inflating with this as root and attachToRoot true, so the
        // layout's children sit directly under this LinearLayout.
        bond_term_tv = findViewById(R.id.bond_term_tv)
        bond_type_tv = findViewById(R.id.bond_type_tv)
        bond_attention_tv = findViewById(R.id.bond_attention_tv)
        bond_filter_tv = findViewById(R.id.bond_filter_tv)
        bond_private_filter = findViewById(R.id.bond_private_filter)

        // 点击事件
        bond_sort_tv?.setOnClickListener { showSortPop() }
        SkinUtils.skinThemeAware(context, this)
        bond_term_tv?.setOnClickListener { showTermPop() }
        bond_type_tv?.setOnClickListener { showTypePop() }
        bond_attention_tv?.setOnClickListener { showAttentionPop() }
        bond_filter_tv?.setOnClickListener { showBasicPop() }
        bond_private_filter?.setOnClickListener { privateFilterEvent() }

        // Arrows must exist before any label refresh, because refreshLabels passes them to
        // setCompoundDrawablesWithIntrinsicBounds. If option is still null, the default-skin
        // colors are used until attachThemeStyle reloads them. The posted refresh runs later on
        // the UI thread, so values such as type, set by the caller right after construction, are
        // in place when the labels first render.
        loadArrowDrawables()
        // 初始化时刷新标签状态
        post { refreshLabels() }
    }

    // ============================================================
    // 皮肤引擎
    // ============================================================
    override fun setOptions(options: Options?) { option = options }

    /**
     * Reloads the arrows before relabeling because refreshLabels reads arrowNormal and
     * arrowActive; in the other order, labels would be painted with arrows tinted for the previous
     * skin.
     */
    override fun attachThemeStyle() {
        loadArrowDrawables()
        refreshLabels()
    }

    /**
     * Only stored here. It takes effect at the next refreshLabels call or the next sort popup,
     * where it picks between the optimal and deal sort fields for any type other than 1, 2 or 4.
     */
    fun setTodayOptimal(todayOptimal: Boolean) {
        this.todayOptimal = todayOptimal
    }

    // ============================================================
    // 资源初始化
    // ============================================================

    /**
     * 初始化箭头 Drawable
     */
    private fun loadArrowDrawables() {
        // A null option counts as the default skin, and the other branch gives the alternative
        // palette. refreshLabels chooses the same color pair again, so arrows and label text
        // match.
        val unselectedColor: Int = if (option == null || option!!.isDefaultState) {
            resources.getColor(R.color.color_4A819C)
        } else {
            resources.getColor(R.color.color_6D7DAB)
        }
        val selectedColor: Int = if (option == null || option!!.isDefaultState) {
            resources.getColor(R.color.color_0089CE)
        } else {
            resources.getColor(R.color.color_5CC0F6)
        }
        // The right-pointing mipmap is converted to a bitmap, rotated 90 degrees and wrapped in a
        // BitmapDrawable on this view's resources. It is then tinted separately for the idle and
        // active states.
        val baseDrawable = BitmapDrawable(
            resources,
            DrawableUtils.rotateBitmap(
                DrawableUtils.drawableToBitmap(resources.getDrawable(R.mipmap.backview_right)),
                90
            )
        )
        arrowNormal = DrawableUtils.tintDrawable(context, baseDrawable, unselectedColor)
        arrowActive = DrawableUtils.tintDrawable(context, baseDrawable, selectedColor)

        // Decoded a second time rather than reusing baseDrawable, and rotated 270 degrees,
        // opposite to the idle arrow. It gets only the selected tint because it appears only on
        // the label whose popup is opening.
        val rotatedDrawable = BitmapDrawable(
            resources,
            DrawableUtils.rotateBitmap(
                DrawableUtils.drawableToBitmap(resources.getDrawable(R.mipmap.backview_right)),
                270
            )
        )
        arrowRotated = DrawableUtils.tintDrawable(context, rotatedDrawable, selectedColor)
    }

    /**
     * 根据当前筛选条件刷新各标签的文案与样式
     */
    fun refreshLabels() {
        // Without stored filter info or its result there is nothing to show, so the labels keep
        // what they last displayed. The bond_sort_tv check serves as the sign that the views are
        // bound.
        val filterBondInfo: FilterBondInfoType? = BondBrokerDataManager.getInstance().getFilterBondInfoType()
        if (filterBondInfo == null) {
            return
        }

        val staticFilterResult = filterBondInfo.result
        if (staticFilterResult == null) {
            return
        }

        if (bond_sort_tv == null) {
            return
        }

        // result is the same object as the stored filter result, so the setAttentionBondInfo call
        // below writes back into shared state.
        var result = staticFilterResult

        // Throughout this method the medium font marks an active filter and the light font an idle
        // one.
        val medium: Typeface? = ResourcesCompat.getFont(context, R.font.source_hansanscn_medium)
        val light: Typeface? = ResourcesCompat.getFont(context, R.font.source_hansanscn_light)

        val defaultColor: Int = if (option == null || option!!.isDefaultState) {
            resources.getColor(R.color.color_4A819C)
        } else {
            resources.getColor(R.color.color_6D7DAB)
        }
        val highlightColor: Int = if (option == null || option!!.isDefaultState) {
            resources.getColor(R.color.color_0089CE)
        } else {
            resources.getColor(R.color.color_5CC0F6)
        }

        // ========== 排序 ==========
        val sortItem: Int = when (type) {
            // type selects which stored sort field this header reflects; any value other than 1, 2
            // or 4 falls back to todayOptimal. For example, type 0 with todayOptimal false reads
            // dealBondSort.
            1 -> filterBondInfo.xBondSort
            2 -> filterBondInfo.idealOptimalSort
            4 -> filterBondInfo.idealIntentionSort
            else -> if (todayOptimal) {
                filterBondInfo.optimalBondSort
            } else {
                filterBondInfo.dealBondSort
            }
        }

        // Zero means no explicit sort, shown as the latest-first title with idle styling.
        if (sortItem == 0) {
            bond_sort_tv?.setTextColor(defaultColor)
            bond_sort_tv?.setText("最新优先")
            bond_sort_tv?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowNormal, null)
            bond_sort_tv?.typeface = light
        } else {
            bond_sort_tv?.setTextColor(highlightColor)
            bond_sort_tv?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowActive, null)
            bond_sort_tv?.typeface = medium
            // Codes 1 to 8 form ascending/descending pairs over remaining term, bid price, offer
            // price and deal price; for example, 4 gives bid price descending. An unknown code
            // still gets the active styling but an empty label.
            val sortName = when (sortItem) {
                1 -> "待偿期升序"
                2 -> "待偿期降序"
                3 -> "报买价升序"
                4 -> "报买价降序"
                5 -> "报卖价升序"
                6 -> "报卖价降序"
                7 -> "成交价升序"
                8 -> "成交价降序"
                else -> ""
            }
            bond_sort_tv?.text = sortName
        }

        // ========== 期限 ==========
        val term = result.isDefaultTerm()
        if (term) {
            bond_term_tv?.text = "待偿期"
            bond_term_tv?.setTextColor(defaultColor)
            bond_term_tv?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowNormal, null)
            bond_term_tv?.typeface = light
        } else {
            // item2CheckedAll is an underscore-joined string. When it contains Y or D it is a
            // custom range laid out as lower value, lower unit, upper value, upper unit; otherwise
            // its first field is a bitmask of preset terms.
            val item2CheckedAll: String = result.getItem2CheckedAll()
            val item2CheckedAllArray: Array<String> = item2CheckedAll.split("_").toTypedArray()
            val cs: MutableList<String> = java.util.ArrayList<String>()

            if (item2CheckedAllArray.size > 0) {
                if (item2CheckedAll.contains("Y") || item2CheckedAll.contains("D")) {
                    val zeroUnit = item2CheckedAllArray[1]
                    val oneUnit = item2CheckedAllArray[3]

                    val hasLeft = item2CheckedAllArray[0] != ""
                    val hasRight = item2CheckedAllArray[2] != ""

                    // Example: 1_Y_5_Y renders 1Y-5Y, while _D_30_D has only an upper bound and
                    // renders ≤30D. With both bounds empty it falls back to the plain term title,
                    // which still receives the active styling applied below.
                    if (hasLeft && hasRight) {
                        bond_term_tv?.text = String.format(
                            "%s%s-%s%s",
                            item2CheckedAllArray[0],
                            zeroUnit,
                            item2CheckedAllArray[2],
                            oneUnit
                        )
                    } else if (hasLeft) {
                        bond_term_tv?.text = "≥" + item2CheckedAllArray[0] + zeroUnit
                    } else if (hasRight) {
                        bond_term_tv?.text = "≤" + item2CheckedAllArray[2] + oneUnit
                    } else {
                        bond_term_tv?.text = "待偿期"
                    }
                } else {
                    // Each preset term's getIndex is tested as a bit against termBit. Exactly one
                    // match shows that term's name; zero or several matches show the generic
                    // title. For example, a mask matching both TERM_1_3Y and TERM_3_5Y reads 待偿期
                    // but stays highlighted.
                    val termBit = Integer.parseInt(item2CheckedAllArray[0])
                    if ((BondBrokerHeler.Term.TERM_3M.getIndex() and termBit) > 0) {
                        cs.add(BondBrokerHeler.Term.TERM_3M.getName())
                    }
                    if ((BondBrokerHeler.Term.TERM_3_6M.getIndex() and termBit) > 0) {
                        cs.add(BondBrokerHeler.Term.TERM_3_6M.getName())
                    }
                    if ((BondBrokerHeler.Term.TERM_6_9M.getIndex() and termBit) > 0) {
                        cs.add(BondBrokerHeler.Term.TERM_6_9M.getName())
                    }
                    if ((BondBrokerHeler.Term.TERM_9_12M.getIndex() and termBit) > 0) {
                        cs.add(BondBrokerHeler.Term.TERM_9_12M.getName())
                    }
                    if ((BondBrokerHeler.Term.TERM_1_3Y.getIndex() and termBit) > 0) {
                        cs.add(BondBrokerHeler.Term.TERM_1_3Y.getName())
                    }
                    if ((BondBrokerHeler.Term.TERM_3_5Y.getIndex() and termBit) > 0) {
                        cs.add(BondBrokerHeler.Term.TERM_3_5Y.getName())
                    }
                    if ((BondBrokerHeler.Term.TERM_5_7Y.getIndex() and termBit) > 0) {
                        cs.add(BondBrokerHeler.Term.TERM_5_7Y.getName())
                    }
                    if ((BondBrokerHeler.Term.TERM_7_10Y.getIndex() and termBit) > 0) {
                        cs.add(BondBrokerHeler.Term.TERM_7_10Y.getName())
                    }
                    if ((BondBrokerHeler.Term.TERM_10Y.getIndex() and termBit) > 0) {
                        cs.add(BondBrokerHeler.Term.TERM_10Y.getName())
                    }

                    if (cs.size == 1) {
                        bond_term_tv?.text = cs.get(0)
                    } else {
                        bond_term_tv?.text = "待偿期"
                    }
                }
                bond_term_tv?.setTextColor(highlightColor)
                bond_term_tv?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowActive, null)
                bond_term_tv?.typeface = medium
            }
        }

        // ========== 债券类型 ==========
        val bondType: List<String> = getCheckedTypeNames(
            result.getItem1CheckedAll(),
            BonderType.GOVERNMENT_LOAN,
            BonderType.CENTRAL_BANK_BILL,
            BonderType.NATION_OPEN,
            BonderType.NO_NATION_OPEN,
            BonderType.LOCAL_GOVERNMENT_DEBT,
            BonderType.SHORT_FINANCE,
            BonderType.SUPER_SHORT_FINANCE,
            BonderType.MIDDLE_TICKET,
            BonderType.ENTERPRISE_DEBT,
            BonderType.PPN,
            BonderType.NCD,
            BonderType.ABS,
            BonderType.QITA,
            BonderType.COMMERCIAL_BANK_DEBT,
            BonderType.SECONDARY_CAPITAL,
            BonderType.BANK_SUSTAINED,
            BonderType.COMPANY_DEBT
        )

        // One checked type shows its own name, several collapse to the generic title while still
        // highlighted, and none restores the idle look.
        if (bondType.size > 0) {
            if (bondType.size == 1) {
                bond_type_tv?.text = bondType[0]
            } else {
                bond_type_tv?.text = "债券类型"
            }
            bond_type_tv?.setTextColor(highlightColor)
            bond_type_tv?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowActive, null)
            bond_type_tv?.typeface = medium
        } else {
            bond_type_tv?.text = "债券类型"
            bond_type_tv?.setTextColor(defaultColor)
            bond_type_tv?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowNormal, null)
            bond_type_tv?.typeface = light
        }

        // ========== 关注券 ==========
        val attention: BondAttentionGroupInfo? = result.getAttentionBondInfo()
        if (attention != null) {
            // If a group in the helper's list has the same groupId, it replaces the stored
            // attention info. Any null entry in that list throws at group!!. The label text uses
            // the stored attention info after this replacement.
            val groupNames: List<BondAttentionGroupInfo>? = BondBrokerDataManager.getInstance().attentionGroups
            if (groupNames != null) {
                for (group: BondAttentionGroupInfo? in groupNames) {
                    if (group!!.groupId == attention.groupId) {
                        result.setAttentionBondInfo(group)
                        break
                    }
                }
            }
            bond_attention_tv?.text = (result.getAttentionBondInfo() ?: attention).groupName
            bond_attention_tv?.setTextColor(highlightColor)
            bond_attention_tv?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowActive, null)
            bond_attention_tv?.typeface = medium
        } else {
            bond_attention_tv?.text = "关注券"
            bond_attention_tv?.setTextColor(defaultColor)
            bond_attention_tv?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowNormal, null)
            bond_attention_tv?.typeface = light
        }

        // ========== 基础筛选 ==========
        var filterCount = 0
        // Each check compares a field with the value it holds when untouched, such as 0 or a fixed
        // placeholder string, and any difference counts as one active filter. Only whether the
        // total is non-zero matters below, so changing both the settlement speed and the area
        // gives the same highlighted label as changing one of them.
        if (result.getBilateral() != "0__") ++filterCount
        if (result.getValid() != "1_") ++filterCount
        if (result.getBidValue() != " _ _") ++filterCount
        if (result.getOfrValue() != " _ _") ++filterCount
        if (result.getBidAssessValue() != " _ _") ++filterCount
        if (result.getOfrAssessValue() != " _ _") ++filterCount
        if (result.getItemSettlementSpeed() != 0) ++filterCount
        if (result.getItemPriceMethod() != 0) ++filterCount
        if (result.filterPlan != 0) ++filterCount
        if (result.subjectBondInfo != null) ++filterCount
        if (result.getExpiryDate() != "__") ++filterCount
        if (result.getItem3CheckedAll() != 0) ++filterCount
        if (result.getItem4CheckedAll() != 0) ++filterCount
        if (result.getLssuer() != "_") ++filterCount
        if (result.getItem5CheckedAll() != 0) ++filterCount
        if (result.getItemNcdCheckedAll() != 0) ++filterCount
        if (result.getItem6CheckedAll() != 0) ++filterCount
        if (result.getItem7CheckedAll() != 0) ++filterCount
        if (result.getItem8Checked() != 0) ++filterCount
        if (result.getItem9Checked() != 0) ++filterCount
        if (result.getItem10Checked() != 0) ++filterCount
        if (result.getItem11Checked() != 0) ++filterCount
        if (result.getItem12Checked() != 0) ++filterCount
        if (result.getItem13CheckedAll() != 0) ++filterCount
        if (result.getItem14Checked() != 0) ++filterCount
        if (result.getArea() != "不限_") ++filterCount
        if (result.getYears() != "不限_") ++filterCount
        if (result.getItemListedCheckedAll() != 0) ++filterCount
        if (result.getItem15CheckedAll() != 0) ++filterCount

        if (filterCount != 0) {
            bond_filter_tv?.text = "筛选"
            bond_filter_tv?.setTextColor(highlightColor)
            bond_filter_tv?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowActive, null)
            bond_filter_tv?.typeface = medium
        } else {
            bond_filter_tv?.text = "筛选"
            bond_filter_tv?.setTextColor(defaultColor)
            bond_filter_tv?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowNormal, null)
            bond_filter_tv?.typeface = light
        }

        // ========== 私有仓库 ==========
        if (option == null || option!!.isDefaultState) {
            bond_private_filter?.setTextColor(defaultColor)
            val res = if (bond_private_filter?.isSelected == true) {
                R.mipmap.bond_market_private_selected
            } else {
                R.mipmap.bond_market_private_selected_normal
            }
            bond_private_filter?.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(res),
                null,
                null,
                null
            )
            bond_private_filter?.typeface = light
        } else {
            bond_private_filter?.setTextColor(defaultColor)
            val resDark = if (bond_private_filter?.isSelected == true) {
                R.mipmap.bond_market_private_dark_selected
            } else {
                R.mipmap.bond_market_private_dark_selected_normal
            }
            bond_private_filter?.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(resDark),
                null,
                null,
                null
            )
        }
    }

    /**
     * 收集在勾选位掩码中被选中的债券类型名称
     */
    private fun getCheckedTypeNames(checked: Int, vararg bonderTypes: BondBrokerHeler.BonderType): List<String> {
        // Names come back in the order of the vararg list. A type whose index shares no bit with
        // checked is skipped, so a checked value of 0 gives an empty list.
        val names: MutableList<String> = java.util.ArrayList<String>()
        for (bonderType in bonderTypes) {
            if ((bonderType.getIndex() and checked) > 0) {
                names.add(bonderType.getName())
            }
        }
        return names
    }

    /**
     * 显示私有筛选
     */
    fun showPrivateFilter() {
        // Only makes the button visible. Nothing in this class hides it again, so its starting
        // visibility comes from the layout.
        bond_private_filter?.setVisibility(View.VISIBLE)
    }

    /**
     * 关闭所有正在显示的弹窗
     */
    fun dismissPopups() {
        // Only popups that are currently showing are dismissed. Each dismissal fires that popup's
        // dismiss listener, which relabels if no result was dispatched.
        sortPop?.takeIf { it.isShowing }?.dismiss()
        termPop?.takeIf { it.isShowing }?.dismiss()
        typePop?.takeIf { it.isShowing }?.dismiss()
        attentionPop?.takeIf { it.isShowing }?.dismiss()
        basicPop?.takeIf { it.isShowing }?.dismiss()
    }

    // ============================================================
    // 弹窗显示
    // ============================================================
    private fun showSortPop() {
        // The label is styled as open before the popup is built. resultDispatched stays false
        // unless the listener fires, so a plain dismissal restores the label through
        // refreshLabels; after a confirmed choice, the dismiss listener does not relabel.
        setTextSelectState(bond_sort_tv)
        var resultDispatched = false
        sortPop =
            BondSortFilterPopup(context, type, todayOptimal)
        var popup = sortPop
        popup!!.listener = CommonListener { sortInfo ->
            // The sort popup changes the shared filter info in place; 413 re-sorts by its type.
            resultDispatched = true
            // The sort result is posted directly. Unlike the other popups, it skips
            // publishFilterResult, so no account is set and nothing is saved through FilterHelper
            // here.
            EventBus.getDefault().post(MessageEvent(MessageEvent.CONFIRM_FILTER_SORT_RESULTS, sortInfo))
        }
        popup.setOnDismissListener { if (!resultDispatched) refreshLabels() }
        popup.showAsDropDown(bond_sort_tv)
    }

    private fun showTermPop() {
        setTextSelectState(bond_term_tv)
        var resultDispatched = false
        termPop = TermFilterPopup(context)
        var popup = termPop
        // The cast bridges CommonListener<FilterResult?> to the CommonListener<FilterResult> that
        // setListener takes. Because of type erasure, the cast is not checked at runtime.
        popup!!.setListener(createFilterListener { resultDispatched = true } as CommonListener<FilterResult>)
        popup.setOnDismissListener { if (!resultDispatched) refreshLabels() }
        popup.showAsDropDown(bond_term_tv)
    }

    private fun showTypePop() {
        setTextSelectState(bond_type_tv)
        var resultDispatched = false
        typePop =
            BondFilterTypePop(context)
        var popup = typePop
        popup!!.listener = createFilterListener { resultDispatched = true }
        popup.setOnDismissListener { if (!resultDispatched) refreshLabels() }
        popup.showAsDropDown(bond_type_tv)
    }

    private fun showAttentionPop() {
        setTextSelectState(bond_attention_tv)
        var resultDispatched = false
        attentionPop = BondAttentionFilterPopup(context)
        var popup = attentionPop
        popup!!.listener = createFilterListener { resultDispatched = true }
        popup.setOnDismissListener { if (!resultDispatched) refreshLabels() }
        popup.showAsDropDown(bond_attention_tv)
    }

    private fun showBasicPop() {
        // The listener and dismiss listener are installed again on every opening, so they capture
        // this call's fresh resultDispatched flag even though the popup itself is reused.
        var resultDispatched = false
        if (basicPop == null) {
            basicPop = BondFilterBasicPop(context)
        } else {
            basicPop!!.loadFilterData()
        }
        basicPop?.setListener(createFilterListener { resultDispatched = true } as CommonListener<FilterResult>)
        basicPop?.setOnDismissListener { if (!resultDispatched) refreshLabels() }
        basicPop?.showAsDropDown(bond_filter_tv)
        // Here the open styling is applied after the popup is shown, the reverse of the order used
        // for the other labels.
        setTextSelectState(bond_filter_tv)
    }

    /**
     * 私有仓库过滤
     */
    private fun privateFilterEvent() {
        // Rapid taps are dropped before toggling, so a double tap does not flip the state twice.
        if (ClickUtils.isFastClick()) return
        // 切换私仓选中状态
        bond_private_filter?.let { btn ->
            btn.isSelected = !btn.isSelected
        }
        // 同步到数据管理器
        val filterInfo = BondBrokerDataManager.getInstance().getFilterBondInfoType()
        // If no filter info is stored, the toggle still shows and the event is still posted, but
        // nothing is recorded.
        filterInfo?.let { info ->
            info.isFilterPrivate = bond_private_filter?.isSelected == true
        }
        // 刷新标签并发送事件
        refreshLabels()
        // refreshLabels runs before the post, so the icon already shows the new state; the event
        // carries no payload.
        EventBus.getDefault().post(MessageEvent(MessageEvent.CONFIRM_FILTER_PRIVATE_RESULTS))
    }

    /**
     * 构建过滤监听器（各弹窗共用），收到结果时标记已分发并发布结果
     */
    private fun createFilterListener(onDispatched: () -> Unit): CommonListener<FilterResult?> {
        // The flag is set even for a null result, which publishFilterResult ignores, so such a
        // callback also stops the label from being refreshed when the popup is dismissed.
        return object : CommonListener<FilterResult?> {
            override fun onBack(result: FilterResult?) {
                onDispatched.invoke()
                publishFilterResult(result, false)
            }
        }
    }

    /**
     * 保存过滤结果并发布到 EventBus
     */
    private fun publishFilterResult(result: FilterResult?, isWindowBond: Boolean) {
        // The account identifier is set on the result before it is saved. isWindowBond picks the
        // sort-results event over the general one; the only caller in this class passes false.
        if (result != null) {
            result.setAccount(MyApplication.getInstance().getIdentifier2())
            FilterHelper.saveFilterResult(context, result)
            if (isWindowBond) {
                EventBus.getDefault().post(MessageEvent(MessageEvent.CONFIRM_FILTER_SORT_RESULTS, result))
            } else {
                EventBus.getDefault().post(MessageEvent(MessageEvent.CONFIRM_FILTER_RESULTS, result))
            }
        }
    }

    // ============================================================
    // 标签选中态样式（点击后高亮）
    // ============================================================
    private fun setTextSelectState(textView: TextView?) {
        // Applies the open-popup style: a highlight color chosen by skin, the reversed arrow and
        // the medium font. This style stays until refreshLabels runs again.
        if (option == null || option!!.isDefaultState) {
            textView?.setTextColor(Color.parseColor("#0089CE"))
        } else {
            textView?.setTextColor(Color.parseColor("#5CC0F6"))
        }
        textView?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowRotated, null)
        textView?.setTypeface(ResourcesCompat.getFont(context, R.font.source_hansanscn_medium))
    }
}
