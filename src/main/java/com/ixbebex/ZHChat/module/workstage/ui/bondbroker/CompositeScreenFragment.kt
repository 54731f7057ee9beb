/*
 * Hosts a screen with a title bar, a four-page matrix pager switched by a MarketTabLayout, and a
 * two-button RadioGroup that switches a second pager of money-market and derivative pages.
 * onViewCreated applies a theme, finds the views, builds the title bar with back, theme-toggle and
 * rise/drop settings actions, calls setupTabs, wires the two "more" links and requests user
 * authorization, storing a non-null response in BondQuoteManager. Each "more" link either removes
 * this fragment when its parent already is the target market fragment or opens that market
 * fragment in the container; otherwise it shows a contact dialog. applyThemeColors and isLoading
 * restyle the radio buttons, links and title bar for the current skin, and refreshFragments pushes
 * rise/drop setting changes into the child pages of both adapters.
 */
package com.ixbebex.ZHChat.module.workstage.ui.bondbroker

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.adapter.TabPagerAdapter2
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.commonview.MeasureViewpager
import com.ixbebex.ZHChat.commonview.MyViewPager
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager
import com.ixbebex.ZHChat.module.workstage.ui.bond.quote.CompositeScreenDetailFragment
import com.ixbebex.ZHChat.module.workstage.ui.compositescreen.CompositeScreenMatrixFragment
import com.ixbebex.ZHChat.module.workstage.ui.compositescreen.DerivateMarketFragment2
import com.ixbebex.ZHChat.module.workstage.ui.compositescreen.MoneyMarketTabsFragment
import com.ixbebex.ZHChat.module.workstage.ui.compositescreen.push.RiseDropSetting
import com.ixbebex.ZHChat.module.workstage.ui.risedropmenu.RiseDropPopup
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondBrokerUserAuthResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.BondMarketFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.MarketTabLayout
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.DerivateMarketFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.MoneyMarketFragment
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.DrawableUtils
import com.ixbebex.ZHChat.utils.StatusBarUtils
import com.ixbebex.ZHChat.utils.kotlin.DialogFactory
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import com.ixbebex.ZHChat.view.WhaleLoadingDialog
import cn.com.chinamoney.ideal.rmb.R

/**
 * 综合大屏
 */
class CompositeScreenFragment : WorkStageFragment2<Any,BondBrokerAuthTask>(),BaseView2{

    /**
     * Holds the four CompositeScreenMatrixFragment pages; it is created in setupTabs, and
     * refreshFragments walks its fragments after the rise/drop popup calls back.
     */
    private var tabAdapter : TabPagerAdapter2?=null
    /**
     * Holds the money-market and derivative pages, in the same order as the radio buttons, so a
     * radio index is also a page index.
     */
    private var bondAdapter : TabPagerAdapter2?=null


    private var bondTextView : TextView?=null
    private var moreBondTextView : TextView?=null

    /**
     * Opens money market or derivatives, chosen by which radio button is checked when it is
     * tapped.
     */
    private var moreBondTextView2 : TextView?=null
    private var marketTabLayout : MarketTabLayout?=null

    private var contentViewPager : MeasureViewpager ?=null
    private var tabRadioGroup: RadioGroup ?= null
    private var bondViewPager : MyViewPager ?= null



    /**
     * Empty array: no views are hidden.
     */
    override fun getHideViews(): Array<View> {
        return arrayOf()
    }



    /**
     * True because onViewCreated builds its own title bar through setTitleBar.
     */
    override fun hasOwnTitleBar(): Boolean {
        return true
    }

    /**
     * A loading child WorkStageFragment2 makes this return true before any restyling. Otherwise it
     * restyles the status bar and title bar for the current skin; applyThemeColors and
     * removeContentIn call it for that side effect and ignore the result.
     */
    override fun isLoading(): Boolean {
        currentContent?.let {
            if (it is WorkStageFragment2<*,*>){
               if(it.isLoading()){
                   return true
               }
            }
        }
        // Returns true without touching the title bar when there is no context or callback, or
        // when isAdded() is false. It returns false only when the callback has no status bar view.
        val ctx = context ?: return true
        val callback = callBackHandle
        callback ?: return true
        if (!isAdded()) {
            return true
        }
        // Light status bar first; each branch below then sets the mode for its skin.
        StatusBarUtils.setStatusBarDarkMode(activity, false)
        //状态栏
        val statusBarView = callback.statusBarView ?: return false
        statusBarView.setImmersiveViewHeight(0, true)
        // Reset to transparent; only the non-default branch replaces it with a solid colour, so
        // the default skin keeps a transparent title bar.
        titleBar.setBackgroundColor(Color.TRANSPARENT)

        // A null options falls into the else branch like the default state; only an explicit false
        // selects the dark styling.
        if (options?.isDefaultState == false) {
            StatusBarUtils.setStatusBarDarkMode(activity, false)
            findView<ImageView>(R.id.ivLeft).setImageDrawable(
                DrawableUtils.tint(ctx, ContextCompat.getDrawable(ctx, R.mipmap.icon_title_back), Color.parseColor("#57BEF5")))
            findView<ImageView>(R.id.ivRigth).setImageResource(R.mipmap.icon_change_skin_black)
            findView<ImageView>(R.id.ivRigth2).setImageResource(R.mipmap.icon_composite_screen_setting_black)
            findView<TextView>(R.id.tvTitle).setTextColor(ctx.resources.getColor(R.color.white))
            titleBar.setBackgroundColor(getResources().getColor(R.color.color_333F71))
            statusBarView.setImmersiveViewBgColor(getResources().getColor(R.color.color_333F71))
        } else {
            // Default or unknown skin: dark status bar icons, blue back arrow, dark title text and
            // a white status bar strip.
            StatusBarUtils.setStatusBarDarkMode(activity, true)
            findView<ImageView>(R.id.ivLeft).setImageDrawable(
                DrawableUtils.tint(ctx, ContextCompat.getDrawable(ctx, R.mipmap.icon_title_back), Color.parseColor("#0089CE")))
            findView<ImageView>(R.id.ivRigth).setImageResource(R.mipmap.icon_change_skin_white)
            findView<ImageView>(R.id.ivRigth2).setImageResource(R.mipmap.icon_composite_screen_setting_white)
            findView<TextView>(R.id.tvTitle).setTextColor(ctx.resources.getColor(R.color.color_323435))
            statusBarView.setImmersiveViewBgColor(getResources().getColor(R.color.white))
        }
        return true

    }



    /**
     * Bottom slide-in and slide-out are used only while a CompositeScreenDetailFragment is shown;
     * all other content gets zeros, which set no animation resources.
     */
    override fun getAnimations(): IntArray {
        return if (currentContent is CompositeScreenDetailFragment) {
            intArrayOf(R.anim.push_bottom_in,  R.anim.push_bottom_out_dialog,0,0)
        }else{
            intArrayOf(0,0,0,0)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.composite_screen_layout
    }


    @SuppressLint("WrongViewCast")
    override fun getContainerView(): ViewGroup? {
        // The fragment_container view, cast to ViewGroup, is returned as the container for content
        // views.
        return findView<View>(R.id.fragment_container) as ViewGroup

    }

    /**
     * Runs after the base theme is attached, so the colours set here override it.
     */
    override fun attachThemeStyle() {
        super.attachThemeStyle()
        applyThemeColors()
    }

    override fun createPresenter(): BondBrokerAuthTask {
        return BondBrokerAuthTask()
    }

    override fun shouldAnimate(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Applied before super.onViewCreated, so the base setup already runs with this theme.
        SkinUtils.applyThemeById("5682d6a0b623a8a9")
        super.onViewCreated(view, savedInstanceState)
        // Loads the stored rise/drop setting before setupTabs creates the pages that use it; the
        // return value is not used.
        RiseDropSetting.getStoredSetting()

        bondTextView = findView(R.id.composite_screen_bond)      //债券
        moreBondTextView = findView(R.id.composite_screen_more_bond) //更多债券
        moreBondTextView2 = findView(R.id.composite_screen_more_bond2) //更多资金、衍生品
        marketTabLayout = findView(R.id.composite_screen_tab1)
        contentViewPager = findView(R.id.matrix_view_pager)
        tabRadioGroup = findView(R.id.composite_screen_group)
        bondViewPager = findView(R.id.bond_view_pager)


        SkinUtils.skinBaseActivity(this)

        setLineVisibility(View.GONE)
        setTitleBar(
            TitleBarConfigBuilder()
                .setTitle(getString(R.string.work_app_composite_screen))
                .setLeftClick(View.OnClickListener {
                    callBackHandle?.showPage(1)
                })
                .setRightImgRes(if (isDefaultSkin) R.mipmap.icon_change_skin_white else R.mipmap.icon_change_skin_black)
                .setRightClick(View.OnClickListener {
                    // A loading dialog is shown for 500 while the theme toggles; its text colour
                    // follows the skin before the toggle, white on the default skin and dark grey
                    // otherwise.
                    callBackHandle?.let {
                        it.presenter?.let { dialog ->
                            dialog.show("正在切换主题",500)
                            val loadingDialog = dialog.dialog
                            if (loadingDialog is WhaleLoadingDialog){
                                val textColor = if (isDefaultSkin)  Color.WHITE else Color.parseColor("#323435")
                                loadingDialog.descView.setTextColor(textColor)
                            }
                        }
                    }
                    SkinUtils.toggleThemeById("5682d6a0b623a8a9")
                })
                .setRightImgResAnother(if (isDefaultSkin) R.mipmap.icon_composite_screen_setting_white else R.mipmap.icon_composite_screen_setting_black)
                .setRightClickAnother(View.OnClickListener { v->
                    val act = activity
                    // The popup opens only when the tapped view is an ImageView and the fragment
                    // has an activity; its callback ignores the Int and refreshes every child
                    // page.
                    if (v is ImageView && act != null) {
                        RiseDropPopup(act).apply {
                            setAnchor(v)
                            listener = object : CommonListener<Int> {
                                override fun onBack(top: Int?) {
                                    refreshFragments()
                                }
                            }
                            // Empty listener: dismissing the popup does nothing extra.
                            setOnDismissListener {
                            }
                            show()
                        }
                    }
                })
                .builder()
        )

        //市场Tab初始化
        setupTabs()
        //更多债券跳转，跳转到债券即可
        moreBondTextView?.setOnClickListener {
            // Any one of three conditions grants access: not from local, chat permission, or
            // WorkStageManager loaded.
            if (!Constant.isFromLocal() || MyApplication.getInstance().hasChatPermission() || WorkStageManager.getInstance().loaded){
                // When the parent is already BondMarketFragment, removing this fragment returns to
                // it instead of stacking a second one; a null app lookup below opens nothing.
                if (getParentFragment() is BondMarketFragment){
                    removeFragmentSelf()
                }else{
                    WorkStageManager.getInstance().findAppById("f4f7d7f23efb7bfc0be04e3705e0361029a9b33a")?.let { bean->
                        showContentAtContainer(BondMarketFragment.newInstance(bean))
                    }
                }
            }else{
                // Access denied: a single-button dialog is shown, skipped if the fragment has no
                // activity.
                activity?.let {
                    DialogFactory.showSingleButtonDialog(it,"需聊天及查看更多行情可联系本机构管理员。若有相关问题可联系iDeal场务，场务联系方式：service@mail.example，000-00000000。",getString(R.string.Apply),null)
                }
            }
        }

        moreBondTextView2?.setOnClickListener {
            if (!Constant.isFromLocal() || MyApplication.getInstance().hasChatPermission() || WorkStageManager.getInstance().loaded){
                // The first radio button (资金) leads to money market; any other checked button
                // leads to derivatives.
                if(tabRadioGroup?.checkedRadioButtonId == tabRadioGroup?.getChildAt(0)?.id){
                    if (getParentFragment() is MoneyMarketFragment) {
                        removeFragmentSelf()
                    } else {
                        WorkStageManager.getInstance().findAppById("5682d6a0b623a8a9")
                            ?.let { bean ->
                                showContentAtContainer(MoneyMarketFragment.newInstance(bean))
                            }
                    }
                }else{
                    if (getParentFragment() is DerivateMarketFragment) {
                        removeFragmentSelf()
                    } else {
                        WorkStageManager.getInstance().findAppById("eab75b0079b2b72bf98b006d7188e5d504293606")
                            ?.let { bean ->
                                showContentAtContainer(
                                    DerivateMarketFragment.newInstance(bean)
                                )
                            }
                    }
                }
            }else{
                // Same access-denied dialog as the bond link.
                DialogFactory.showSingleButtonDialog(activity!!,"需聊天及查看更多行情可联系本机构管理员。若有相关问题可联系iDeal场务，场务联系方式：service@mail.example，000-00000000。",getString(R.string.Apply),null)
            }
        }


        // Only a non-null response is stored; a null one leaves the previous userAuth in place.
        presenter?.requestUserAuth(object : CommonListener<BondBrokerUserAuthResponse> {
            override fun onBack(bondBrokerUserAuthResponse: BondBrokerUserAuthResponse?) {
                bondBrokerUserAuthResponse?.let {
                    BondQuoteManager.getInstance().userAuth = it
                }
            }
        })

    }


    /**
     * Matrix pages are created with 1 to 4 in the same order as the tab titles, so 1 pairs with
     * 利率债二级 and 4 with NCD二级.
     */
    private fun setupTabs() {
        marketTabLayout?.let { tabLayout ->
            tabAdapter = TabPagerAdapter2(
                activity, childFragmentManager,
                contentViewPager
            ).apply {
                val dealAcceptFragment: Fragment =
                    CompositeScreenMatrixFragment.FACTORY.create(1)
                val orderFragment: Fragment =
                    CompositeScreenMatrixFragment.FACTORY.create(2)
                val inquiryFragment: Fragment =
                    CompositeScreenMatrixFragment.FACTORY.create(3)
                val offerFragment: Fragment =
                    CompositeScreenMatrixFragment.FACTORY.create(4)
                addFragments(
                    dealAcceptFragment,
                    orderFragment,
                    inquiryFragment,
                    offerFragment
                )
            }
            // The offscreen limit equals the page count (4), so every matrix page stays
            // instantiated.
            contentViewPager?.offscreenPageLimit = tabAdapter!!.count
            contentViewPager?.setNoScroll(true)
            // Titles must match addFragments in count and order, since tab i shows page i.
            tabAdapter?.setupTabs(arrayOf("利率债二级", "信用债二级", "NCD一级","NCD二级"),tabLayout)
            tabLayout.updateTabViews()
        }


        // Both fonts require an attached activity; they mark checked (medium) and unchecked
        // (light) buttons.
        val mediumTypeface: Typeface? = ResourcesCompat.getFont(activity!!,R.font.roboto_medium)
        val lightTypeface: Typeface? = ResourcesCompat.getFont(activity!!,R.font.roboto_light)

        val array = arrayOf("资金","衍生品")


        // Buttons are added without ids; RadioGroup gives each child without an id a generated
        // one, which check and the listener rely on.
        for (i in array.indices) {
            val     radioButton = RadioButton(activity)
            val textColor = if (isDefaultSkin)  R.color.work_bond_today_text_white_selector else R.color.work_bond_today_text_dark_selector
            radioButton.setTextColor(context!!.resources.getColorStateList(textColor))
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            radioButton.setText(array[i])
            // Removing the button drawable leaves the background selector as the only checked
            // indicator.
            radioButton.setButtonDrawable(null)
            val background = if (isDefaultSkin)  R.drawable.work_bond_today_bg_white_selector else R.drawable.work_bond_today_bg_dark_selector
            radioButton.setBackgroundResource(background)
            radioButton.minHeight = DensityUtil2.dpToPx(28f)
            radioButton.gravity = Gravity.CENTER
            radioButton.compoundDrawablePadding = DensityUtil2.dpToPx(2f)
            val hori = DensityUtil2.dpToPx(10f)
            radioButton.setPadding(hori, 0, hori, 0)
            radioButton.typeface = lightTypeface
            tabRadioGroup?.addView(radioButton)
        }


        tabRadioGroup?.let {
            // Checked before the listener is set, so this first check triggers no listener; the
            // first button gets the medium font by hand.
            it.check(it.getChildAt(0).id)
            (it.getChildAt(0) as RadioButton).setTypeface(mediumTypeface)
            // The checked button gets the medium font and moves bondViewPager to its index; all
            // others get the light font.
            it.setOnCheckedChangeListener{ group, checkedId ->
                for (i in 0 until group.childCount) {
                    val rb: RadioButton = group.getChildAt(i) as RadioButton
                    val checked = rb.id == checkedId
                    if (checked) {
                        bondViewPager?.setCurrentItem(i)
                    }
                    rb.setTypeface(if (checked) mediumTypeface else lightTypeface)
                }
            }
            bondViewPager?.setNoScroll(true)
            // The adapter is built after the listener, which moves the pager only on later checks.
            bondAdapter = TabPagerAdapter2(activity, childFragmentManager, bondViewPager)
            bondAdapter?.addFragments(
                MoneyMarketTabsFragment.createFragment(),
                DerivateMarketFragment2.createFragment()
            )
        }
    }



    /**
     * Returns early while marketTabLayout is null, so nothing is restyled until onViewCreated has
     * found the views.
     */
    private fun applyThemeColors() {
        marketTabLayout?:return
        tabRadioGroup?.let { group ->
            val drawable = if (isDefaultSkin)  R.drawable.work_bond_today_bg_white_selector else R.drawable.work_bond_today_bg_dark_selector
            val textColor = if (isDefaultSkin)  R.color.work_bond_today_text_white_selector else R.color.work_bond_today_text_dark_selector
            for (i in 0 until group.childCount) {
                // Only RadioButton children are recoloured; any other child is skipped.
                if (group.getChildAt(i) is RadioButton) {
                    val rb: RadioButton? = group.getChildAt(i) as? RadioButton
                    rb?.let {
                        it.setTextColor(context!!.resources.getColorStateList(textColor))
                        it.setBackgroundResource(drawable)
                    }
                }
            }
            // bondTextView gets the same text and background selectors as the radio buttons, but
            // only when tabRadioGroup exists.
            val colorStateList = context!!.resources.getColorStateList(textColor)
            bondTextView?.setTextColor(colorStateList)
            bondTextView?.setBackgroundResource(drawable)
        }

        // Arrow tint: darker blue on the default skin, lighter blue otherwise; one tinted drawable
        // is shared by both links.
        val color = if (isDefaultSkin)  Color.parseColor("#0089CE") else Color.parseColor("#5CC0F6")
        val wrapDrawable = DrawableUtils.tint(
            context, ContextCompat.getDrawable(
                context!!,
                R.mipmap.single_arrow_right
            ), color
        )
        moreBondTextView?.setCompoundDrawablesWithIntrinsicBounds(null, null, wrapDrawable, null)
        moreBondTextView2?.setCompoundDrawablesWithIntrinsicBounds(null, null, wrapDrawable, null)

        // A null options is treated as the default state.
        marketTabLayout?.setDefaultThemeColor(options?.isDefaultState ?: true)
        // Called only to restyle the title bar; the result is ignored.
        isLoading()
    }

    /**
     * Empty: no loading indicator is shown for this view.
     */
    override fun showLoading() {

    }

    override fun hideLoading() {

    }


    /**
     * The restyle is posted so it runs after the removal has finished, restoring this fragment's
     * title bar styling.
     */
    override fun removeContentIn(customView: ViewGroup, source: Any, awareSkin: Boolean) {
        super.removeContentIn(customView, source, awareSkin)
        tabRadioGroup?.post {
            isLoading()
        }
    }


    /**
     * Walks every fragment in both adapters by index from 0 to size and calls the refresh method
     * for each type; a missing adapter is skipped.
     */
    private fun refreshFragments() {
        val array = tabAdapter?.fragments
        array?.let {
            val size = it.size()
            for (i in 0 until size) {
                val f = it[i]
                if (f is CompositeScreenMatrixFragment) {
                    f.refreshMatrixAdapter()
                }
            }
        }

        val lists = bondAdapter?.fragments
        lists?.let {
            val size = it.size()
            for (i in 0 until size) {
                val f = it[i]
                if (f is MoneyMarketTabsFragment) {
                    f.refreshChildPages()
                }
                // Separate checks, so each page is tested against both types.
                if (f is DerivateMarketFragment2) {
                    f.notifyMarketChanged()
                }
            }

        }
    }

}
