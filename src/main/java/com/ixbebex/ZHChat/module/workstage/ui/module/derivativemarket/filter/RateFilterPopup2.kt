/*
 * A popup that lets the user choose tenors for each interest-rate benchmark, shown as checkbox
 * groups under a tab strip. On creation it reads a stored query config, copies that config's
 * tenors into selectedNames, builds one checkbox list per allowed rate and binds it, then posts
 * the tab setup. A tap on an item flips it and updates selectedNames; refreshSelection then marks
 * the tabs that have checked items and restyles the reset button. Tab clicks scroll to a group and
 * scroll changes select the matching tab, and the scrolling flag keeps the two from re-triggering
 * each other. Confirm writes the names into the config and hands it to listener; reset clears them
 * and rebuilds the lists.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.filter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.FilterPopup
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.BondFilterTabRecyclerView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.CheckBoxListView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.FilterPopupView
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper.DerivateLocalStore
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper.DerivateHelper.DerivativeRate
import com.ixbebex.ZHChat.utils.ViewDrawableHelper
import com.ixbebex.ZHChat.utils.DrawableUtils
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import com.ixbebex.ZHChat.utils.DensityUtil2

/**
 * 利率期限筛选弹窗
 *
 * <p>按利率分组展示期限多选列表，维护 selectedNames 选择状态，
 * 点击确定后通过 CommonListener 回调结果。</p>
 *
 * <h3>组件结构</h3>
 * <ul>
 *   <li>BondFilterTabRecyclerView  — 顶部 Tab 滚动导航（id=filterRecycleView）</li>
 *   <li>CheckBoxListView — 利率期限分组列表，每个利率一个（id=cvXxx）</li>
 * </ul>
 */
class RateFilterPopup2(context: Context) : FilterPopup(context) {

    /**
     * Checkbox models per rate, in the order the rates were kept by loadRates; LinkedHashMap keeps
     * that insertion order.
     */
    private val rateDatas = LinkedHashMap<DerivativeRate, List<CheckBoxModel>>()
    /**
     * Group container and its header text, added in the same loop pass as the matching tab item,
     * so a tab position is used to index this list.
     */
    private val groupViews = ArrayList<Pair<ViewGroup?, TextView?>>()
    private val tabItems = ArrayList<BondFilterTabRecyclerView.TabItem>()
    /**
     * Checked item names in the form key_tenor; buildItems reads it to set initial checks, and
     * confirm writes it into deadLine.
     */
    private val selectedNames = mutableListOf<String>()

    private var tabRecycler: BondFilterTabRecyclerView? = null
    /**
     * Query config loaded from DerivateLocalStore; its page index limits the rates shown and its
     * tenors seed the selection.
     */
    private var deadLine: DerivateQueryParams? = null

    private var fr007View: CheckBoxListView? = null
    private var shibor3mView: CheckBoxListView? = null
    private var fdr007View: CheckBoxListView? = null
    private var lpr1yView: CheckBoxListView? = null
    private var lpr5yView: CheckBoxListView? = null
    /**
     * True while a tab click is scrolling the ScrollView, so the scroll listener does not select a
     * tab again during that jump.
     */
    private var scrolling = false

    var listener: CommonListener<DerivateQueryParams>? = null

    /**
     * The fields above are initialized before this block runs, which loadData depends on because
     * it is called at the end; declaring them below init would leave them unset during loading.
     */
    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isShowMask = false
        setBackgroundDrawable(null)
        val popupView = LayoutInflater.from(context).inflate(R.layout.work_derivate_filter_varitey_pop_layout, null)
        contentView = popupView
        SkinUtils.skinThemeAware(context, this)

        tabRecycler = popupView.findViewById(R.id.filterRecycleView)
        fr007View = popupView.findViewById(R.id.cvFR007)
        shibor3mView = popupView.findViewById(R.id.cvSHIBOR3M)
        fdr007View = popupView.findViewById(R.id.cvFDR007)
        lpr1yView = popupView.findViewById(R.id.cvLPR1Y)
        lpr5yView = popupView.findViewById(R.id.cvLPR5Y)
        loadData()
    }

    /**
     * Flips the model at position p in the view's list and assigns the list back through datas; an
     * empty or null list is left alone.
     */
    private fun toggleItem(p: Int, view: FilterPopupView?) {
        val list = view?.datas
        if (!list.isNullOrEmpty()) {
            val m = list[p]
            m.isChecked = !m.isChecked()
            view?.datas = list
        }
    }

    /**
     * Wires the mask, reset and confirm buttons; called once from loadData, before the lists are
     * built.
     */
    private fun bindListeners() {
        val contentView = getContentView()
        val mv_mask = contentView.findViewById<View>(R.id.mask)
        mv_mask.setAlpha(1F)
        contentView.findViewById<View>(R.id.mask)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }
            })
        contentView.findViewById<View>(R.id.btn_reset)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Reset only clears the in-memory selection and rebuilds the lists unchecked;
                    // deadLine keeps its old tenors until confirm.
                    selectedNames.clear()
                    loadRates()
                    refreshSelection()
                }
            })
        contentView.findViewById<View>(R.id.btn_ok)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The config is updated and sent inside the Runnable given to
                    // dismissWithCallback; if deadLine is null the listener receives null.
                    dismissWithCallback(Runnable {
                        deadLine?.setTenors(selectedNames)
                        if (listener != null) {
                            listener!!.onBack(deadLine)
                        }
                    })
                }
            })
    }

    /**
     * Rebuilds models, tab items and group pairs from scratch, so it can run again on reset
     * without duplicating entries.
     */
    private fun loadRates() {
        val tenors = ArrayList<String>()
        tenors.add("3M")
        tenors.add("6M")
        tenors.add("9M")
        tenors.add("1Y")
        tenors.add("2Y")
        tenors.add("3Y")
        tenors.add("4Y")
        tenors.add("5Y")
        tenors.add("7Y")
        tenors.add("10Y")

        rateDatas.clear()
        tabItems.clear()
        groupViews.clear()

        val pageIndex = deadLine?.getPageIndex()
        // Example: with pageIndex 5, a rate whose index is 4 is kept (5 and 4 = 4), but one whose
        // index is 2 is skipped (5 and 2 = 0).
        for (phrase in DerivativeRate.values()) {
            // 0 表示不过滤，否则只保留索引位被置上的利率
            if (pageIndex != null && pageIndex != 0 && pageIndex!! and phrase.index != phrase.index) continue
            val models = buildItems(phrase, tenors)
            // A rate with no tenor items gets no tab and no group.
            if (models.size == 0) continue
            rateDatas[phrase] = models
            // The tab label is the rate key plus ":期限"; refreshSelection strips that suffix to
            // find the rate again, so the two must stay in step.
            tabItems.add(BondFilterTabRecyclerView.TabItem(tabItems.size, phrase.key + ":期限"))
            val view = when (phrase) {
                DerivativeRate.FR007 -> fr007View
                DerivativeRate.SHIBOR_3M -> shibor3mView
                DerivativeRate.FDR007 -> fdr007View
                DerivativeRate.LPR1Y -> lpr1yView
                DerivativeRate.LPR5Y -> lpr5yView
            }
            if (view != null) {
                groupViews.add(Pair(view, view.mTvGroupName))
            }
        }
        // Each list is bound whether or not its rate was kept; bindRateView hides the ones missing
        // from rateDatas.
        bindRateView(findViewById<CheckBoxListView>(R.id.cvFR007), DerivativeRate.FR007)
        bindRateView(findViewById<CheckBoxListView>(R.id.cvSHIBOR3M), DerivativeRate.SHIBOR_3M)
        bindRateView(findViewById<CheckBoxListView>(R.id.cvLPR1Y), DerivativeRate.LPR1Y)
        bindRateView(findViewById<CheckBoxListView>(R.id.cvLPR5Y), DerivativeRate.LPR5Y)
        bindRateView(findViewById<CheckBoxListView>(R.id.cvFDR007), DerivativeRate.FDR007)
    }

    /**
     * Resets the scroll position, fills the tab strip, colors the group headers and links tab
     * clicks with scroll position; it is posted from loadData so the views have been laid out.
     */
    @SuppressLint("NewApi")
    private fun setupTabs() {
        val scrollView = findViewById<ScrollView>(cn.bertsir.zbar.R.id.scrollView)
        if (scrollView != null) {
            scrollView.scrollTo(0, 0)
        }
        if (tabItems.size > 0) {
            tabItems[0].selected = true
        }
        val tabRecycler = tabRecycler
        tabRecycler?.setData(tabItems)
        this.tabRecycler?.scrollToPosition(0)
        val defTabColor: Int
        val selectTabColor: Int
        // When options exist and are not in the default state, the lighter pair of colors is used;
        // otherwise the darker pair.
        if (getOptions() != null && ((getOptions() == null) || !getOptions()!!.isDefaultState())) {
            selectTabColor = hostContext!!.getResources().getColor(R.color.white)
        } else {
            selectTabColor = hostContext!!.getResources().getColor(R.color.color_323435)
        }
        if (getOptions() != null && ((getOptions() == null) || !getOptions()!!.isDefaultState())) {
            defTabColor = hostContext!!.getResources().getColor(R.color.color_5CC0F6)
        } else {
            defTabColor = hostContext!!.getResources().getColor(R.color.color_0089CE)
        }

        this.tabRecycler?.itemClickListener = object :
            BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, BaseViewHolder>?,
                view: View,
                p: Int
            ) {
                // The clicked header gets defTabColor and all others get selectTabColor, the same
                // rule the scroll listener applies.
                val pair = groupViews[p]
                // The flag is raised around scrollTo, so the scroll callback fired by that jump
                // only recolors headers and does not reselect or move tabs.
                scrolling = true
                selectTab(p)
                val vg = pair.first
                if (vg != null) {
                    val top = vg.top
                    if (scrollView != null) {
                        scrollView.scrollTo(0, top)
                    }
                    scrolling = false
                    for (ii in 0 until groupViews.size) {
                        if (ii == p) {
                            val tv: TextView? = groupViews[ii].second
                            tv?.setTextColor(defTabColor)
                        } else {
                            val tv: TextView? = groupViews[ii].second
                            tv?.setTextColor(selectTabColor)
                        }
                    }
                }
            }
        }
        // Initial state: the first group is highlighted, matching the first tab marked selected
        // above.
        for (ii in 0 until groupViews.size) {
            val isp = (ii == 0)
            if (isp) {
                val tv: TextView? = groupViews[ii].second
                tv?.setTextColor(defTabColor)
            } else {
                val tv: TextView? = groupViews[ii].second
                tv?.setTextColor(selectTabColor)
            }
        }
        // View.setOnScrollChangeListener needs API 23, so on older devices tabs follow clicks
        // only, not scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (scrollView != null) {
                scrollView.setOnScrollChangeListener(object : View.OnScrollChangeListener {
                    override fun onScrollChange(
                        v: View?,
                        scrollX: Int,
                        scrollY: Int,
                        oldScrollX: Int,
                        oldScrollY: Int
                    ) {
                        for (ii in 0 until groupViews.size) {
                            val pair = groupViews[ii]
                            val vg = pair.first
                            if (vg != null) {
                                // A group counts as current when the scroll offset lies between
                                // its top and bottom; for example, with scrollY 300, a group
                                // spanning 250 to 600 is highlighted.
                                if (scrollY >= vg.top && scrollY <= vg.bottom) {
                                    val tv: TextView? = pair.second
                                    tv?.setTextColor(defTabColor)
                                    if (!scrolling) {
                                        selectTab(ii)
                                        // The tab strip is scrolled only when the tab's view is
                                        // not laid out, meaning it is off screen.
                                        val lm = tabRecycler?.getLayoutManager() as LinearLayoutManager?
                                        if (lm != null && lm.findViewByPosition(ii) == null) {
                                            tabRecycler?.scrollToPosition(ii)
                                        }
                                    }
                                } else {
                                    val tv: TextView? = pair.second
                                    tv?.setTextColor(selectTabColor)
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Shows and fills a checkbox list when its rate has models, otherwise hides it; the header
     * uses the enum name while the tab uses the key.
     */
    private fun bindRateView(view: CheckBoxListView?, rateType: DerivativeRate) {
        if (!rateDatas.containsKey(rateType)) {
            view?.visibility = View.GONE
            return
        }
        view?.visibility = View.VISIBLE
        view?.setGroupName(rateType.name + ":期限")
        view?.setDatas(rateDatas[rateType])
        view?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(data: CheckBoxModel?, p: Int) {
                // The model is toggled first, so isChecked below reads the new state and the name
                // is added only when the item became checked.
                toggleItem(p, view)
                if (data != null) {
                    if (data!!.isChecked()) {
                        selectedNames.add(data.getName())
                    } else {
                        selectedNames.remove(data.getName())
                    }
                }
                refreshSelection()
            }
        })
    }

    /**
     * Sets the marker that shows a tab has checked items, and notifies the adapter only when the
     * value changes, to avoid needless redraws.
     */
    private fun updateTabChecked(p: Int, isSelected: Boolean) {
        val size = tabRecycler?.getData()?.size as Int
        if (size - 1 >= p) {
            val tabItem = tabRecycler?.getData()?.get(p)
            if (tabItem != null && tabItem.tagVisible != isSelected) {
                tabItem.tagVisible = isSelected
                tabRecycler?.basicAdapter?.notifyItemChanged(p)
            }
        }
    }

    /**
     * Makes p the only selected tab and refreshes the strip; nothing happens if p is out of range
     * or already selected.
     */
    private fun selectTab(p: Int) {
        val size = tabRecycler?.getData()?.size as Int
        if (size - 1 >= p) {
            val tabItem = tabRecycler?.getData()?.get(p)
            if (tabItem != null && !tabItem.selected) {
                for (ii in 0 until (tabRecycler?.getData()?.size as Int)) {
                    tabRecycler?.getData()?.get(ii)?.selected = (ii == p)
                }
                tabRecycler?.basicAdapter?.selectedPosition = p
                tabRecycler?.refresh()
            }
        }
    }

    /**
     * Builds one model per tenor named key_tenor, checked if that name is in selectedNames. Ids
     * use result.size so they stay contiguous after the 3M skip: FR007 gets ids 0 to 9, SHIBOR_3M
     * gets 0 to 8.
     */
    private fun buildItems(phrase: DerivativeRate, daysList: List<String>): List<CheckBoxModel> {
        val result = ArrayList<CheckBoxModel>()
        for (pairName in daysList) {
            val subName = phrase.key + "_" + pairName
            // 3M 期限只对 FR007 和 FDR007 提供
            if ((pairName == "3M") && phrase != DerivativeRate.FR007 && phrase != DerivativeRate.FDR007) {
                continue
            }
            val isSel = selectedNames.contains(subName)

            result.add(CheckBoxModel(result.size, subName, isSel))
        }
        return result
    }

    /**
     * Sets each tab's marker from whether its group list has any checked model, then styles the
     * reset button as active or inactive; it returns early if the tab strip has no data.
     */
    @SuppressLint("NewApi")
    private fun refreshSelection() {
        val tabData = tabRecycler?.getData() ?: return
        var isAnyselected = false
        for (ii in 0 until tabData.size) {
            val tabItem = tabData[ii]
            // The tab label is mapped back to its list view by stripping the suffix and comparing
            // with each rate key; an unmatched label counts as unchecked.
            val key = tabItem?.label?.replace(":期限", "")
            val view = if (key == DerivativeRate.FR007.key) {
                fr007View
            } else if (key == DerivativeRate.SHIBOR_3M.key) {
                shibor3mView
            } else if (key == DerivativeRate.FDR007.key) {
                fdr007View
            } else if (key == DerivativeRate.LPR1Y.key) {
                lpr1yView
            } else if (key == DerivativeRate.LPR5Y.key) {
                lpr5yView
            } else {
                null
            }
            val isp = view?.getDatas()?.any { it.isChecked() }?:false
            updateTabChecked(ii, isp)
            if (!isAnyselected && isp) {
                isAnyselected = true
            }
        }
        // Any checked item gives the reset button a medium font and stronger text color; none
        // gives it a light font and grey text, with the background chosen by theme state.
        val resetButton = contentView.findViewById<TextView>(R.id.btn_reset)
        if (isAnyselected) {
            if (getOptions() != null && getOptions()!!.isDefaultState()) {
                resetButton?.setTextColor(hostContext!!.getResources().getColor(R.color.color_3C474C))
                resetButton?.setBackgroundColor(hostContext!!.getResources().getColor(R.color.color_EAF2F7))
            } else {
                resetButton?.setTextColor(Color.WHITE)
                resetButton?.setBackgroundColor(hostContext!!.getResources().getColor(R.color.color_6D7DAB))
            }
            resetButton?.setTypeface(ResourcesCompat.getFont(hostContext!!, R.font.source_hansanscn_medium))
        } else {
            if (getOptions() != null && getOptions()!!.isDefaultState()) {
                resetButton?.setTextColor(hostContext!!.getResources().getColor(R.color.color_B7B8BF))
                resetButton?.setBackgroundColor(hostContext!!.getResources().getColor(R.color.color_EAF2F7))
            } else {
                resetButton?.setTextColor(hostContext!!.getResources().getColor(R.color.color_B7B8BF))
                resetButton?.setBackgroundColor(hostContext!!.getResources().getColor(R.color.color_6D7DAB))
            }
            resetButton?.setTypeface(ResourcesCompat.getFont(hostContext!!, R.font.source_hansanscn_light))
        }
    }

    // ==================== 数据加载 ====================

    fun loadData() {
        // Order matters: selectedNames must be filled before loadRates so buildItems marks the
        // stored tenors as checked.
        val store = DerivateLocalStore.getInstance(hostContext)
        deadLine = store.loadDeadLineConfig()
        selectedNames.clear()
        if (deadLine?.getTenors() != null) {
            selectedNames.addAll(deadLine?.getTenors()!!)
        }
        // Listeners are bound on every call, so calling loadData again replaces the earlier click
        // handlers instead of adding more.
        bindListeners()
        loadRates()
        // The posted setupTabs runs after the current work, so the tab markers are refreshed again
        // once the tab data is set.
        fr007View?.post(object : Runnable {
            override fun run() {
                setupTabs()
                refreshSelection()
            }
        })
        refreshSelection()
    }

    /**
     * Restyles the search row and its input for the current skin, after the base class applies its
     * own theme.
     */
    public override fun attachThemeStyle() {
        super.attachThemeStyle()
        val llSearch = contentView.findViewById<View>(R.id.ll_lssuer_parent)
        val etName = contentView.findViewById<EditText>(R.id.et_lssuer)
        val bg: Drawable?
        if ((getOptions() == null) || getOptions()!!.isDefaultState()) {
            // With no options or the default state, the row gets a rounded drawable with a 15dp
            // radius and the search icon is tinted; otherwise a drawable resource and an untinted
            // icon are used.
            val agradientDrawable =
                ViewDrawableHelper.createStrokedDrawable(0, DensityUtil2.dpToPx(15F), 0, Color.parseColor("#EAF2F7"))
            llSearch?.background = agradientDrawable
            bg = DrawableUtils.tintDrawable(
                hostContext, ContextCompat.getDrawable(
                    hostContext!!, R.mipmap.ico_search_blue_disable
                ), hostContext!!.getResources().getColor(R.color.color_323435)
            )
            etName?.setCompoundDrawablesWithIntrinsicBounds(bg, null, null, null)
            etName?.setTextColor(hostContext!!.getResources().getColor(R.color.color_323435))
        } else {
            llSearch?.setBackgroundResource(R.drawable.shape_bond_broker_filter_dark_issuer_bg)
            bg = hostContext!!.getDrawable(R.mipmap.ico_search_blue_disable)
            etName?.setCompoundDrawablesWithIntrinsicBounds(bg, null, null, null)
            etName?.setTextColor(hostContext!!.getResources().getColor(R.color.color_DCDDE5))
        }
    }
}
