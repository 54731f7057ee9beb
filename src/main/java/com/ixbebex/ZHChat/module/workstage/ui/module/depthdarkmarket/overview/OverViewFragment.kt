/*
 * Shows a product page and a tenor page in a ViewPager, switched by a RadioGroup whose checked
 * button and the current page follow each other. Checking a button restyles both buttons, saves
 * the index in DepthMarketCache and moves the pager. Selecting a page checks the matching button
 * and, while pageActive is true, sends that page's paths to the parent DepthDarkMarketFragment.
 * setParentView must run before initViews, since initViews hands parentView to both child pages.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.overview

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.adapter.TabPagerAdapter2
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.DepthDarkMarketFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketCache
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2

class OverViewFragment : WorkStageFragment2<BaseView2, BasePresenter<BaseView2>>() {

    companion object Factory {
        /**
         * Stores the type under the "type" key in the arguments Bundle, which survives fragment
         * recreation.
         */
        fun newInstance(type: Int): OverViewFragment {
            val fragment = OverViewFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var fragmentAdapter: TabPagerAdapter2;
    private var radioGroup: RadioGroup? = null
    private var productButton: RadioButton? = null
    private var tenorButton: RadioButton? = null
    private var viewPager: ViewPager? = null
    private lateinit var overViewProductFragment: OverViewProductFragment
    private lateinit var overViewTenorFragment: OverViewTenorFragment
    private var parentView: View? = null
    /**
     * Stays false until setPageActive(true), and while false syncItemsToParent sends nothing to
     * the parent.
     */
    private var pageActive: Boolean = false

    /**
     * Takes the default colour of the colour state list for the given resource.
     */
    private fun color(res: Int): Int = getColorStateList2(res).defaultColor

    override fun initViews() {
        super.initViews()
        val bundle = arguments
        if (bundle != null) {
            bundle.getInt("type", 7)
        }

        // Each view may be null, so every later use goes through a safe call and does nothing when
        // its view is missing.
        radioGroup = findView(R.id.over_view_radio) as RadioGroup?
        productButton = findView(R.id.over_view_product) as RadioButton?
        tenorButton = findView(R.id.over_view_tenor) as RadioButton?
        viewPager = findView(R.id.depth_over_view_viewpager) as ViewPager?

        radioGroup?.setOnCheckedChangeListener { radioGroup, checkId ->
            if (productButton?.id == checkId) {
                // 商品button
                productButton?.setBackgroundResource(R.drawable.bg_r15_solid_515d91)
                productButton?.setTextColor(color(R.color.white))
                productButton?.typeface = ResourcesCompat.getFont(requireContext(), R.font.roboto_medium)

                tenorButton?.setBackgroundResource(0)
                tenorButton?.setTextColor(color(R.color.color_515D91))
                tenorButton?.typeface = ResourcesCompat.getFont(requireContext(), R.font.roboto_light)
                DepthMarketCache.getInstance(getContext()).saveOverviewIndex(0)
                viewPager?.setCurrentItem(0)
            } else {
                // Any checked id other than the product button's lands here, so it is treated as
                // the tenor choice.
                productButton?.setBackgroundResource(0)
                productButton?.setTextColor(color(R.color.color_515D91))
                productButton?.typeface = ResourcesCompat.getFont(requireContext(), R.font.roboto_light)

                tenorButton?.setBackgroundResource(R.drawable.bg_r15_solid_515d91)
                tenorButton?.setTextColor(color(R.color.white))
                tenorButton?.typeface = ResourcesCompat.getFont(requireContext(), R.font.roboto_medium)
                // Index 1 is saved so that the next initViews opens on the tenor page.
                DepthMarketCache.getInstance(getContext()).saveOverviewIndex(1)
                viewPager?.setCurrentItem(1)
            }
        }

        fragmentAdapter = TabPagerAdapter2(requireActivity(), getChildFragmentManager(), viewPager);

        // 商品产品
        overViewProductFragment = OverViewProductFragment.newInstance()
        // Hands the RadioGroup to the product page.
        overViewProductFragment.onCheckChanged(radioGroup)
        overViewProductFragment.setAnchorView(parentView)
        // 期限
        overViewTenorFragment = OverViewTenorFragment.newInstance()
        overViewTenorFragment.headerView = parentView
        // Fragments are added in the order product, then tenor, so pager index 0 is product and 1
        // is tenor, matching the saved cache index.
        fragmentAdapter.addFragments(overViewProductFragment, overViewTenorFragment);

        // Sets the offscreen limit to the number of pages, so both pages are kept alive when
        // switching.
        viewPager?.setOffscreenPageLimit(fragmentAdapter.fragments?.size()!!)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Assumes the group's child at each position is the button for that page. Checking
                // it runs the radio listener, which restyles the buttons and saves the index.
                radioGroup?.getChildAt(position)?.id?.let { checkId ->
                    radioGroup?.check(checkId)
                }

                syncItemsToParent()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

        })
        // Restores the last choice: a saved index of 0 checks the product button, any other value
        // checks the tenor button. The check fires the listener above, which styles the buttons
        // and moves the pager.
        val marketCache = DepthMarketCache.getInstance(getContext())
        if (marketCache.overviewIndex == 0) {
            productButton?.id?.let { radioGroup?.check(it) }
        } else {
            tenorButton?.id?.let { radioGroup?.check(it) }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_depth_over_view
    }


    // Asks the fragment of the current page
    override fun isSectionVisible(position: Int): Boolean {
        // Returns false when the pager is missing or sits on a page other than 0 or 1.
        if (viewPager?.currentItem == 0 && overViewProductFragment.isSectionVisible(position)) {
            return true
        }
        if (viewPager?.currentItem == 1 && overViewTenorFragment.isSectionVisible(position)) {
            return true
        }
        return false
    }

    fun getCurrentPageItems(): List<String> {
        // With no pager the result is an empty list. Page 0 gives the product subscription paths,
        // and any other index gives the tenor quote paths.
        return when (viewPager?.currentItem) {
            null -> ArrayList()
            0 -> overViewProductFragment.collectSubscribePaths()
            else -> overViewTenorFragment.getQuotePaths()
        }
    }

    fun syncItemsToParent() {
        // Does nothing unless the page is active. When it is, the parent fragment receives the
        // current page's paths, and the call is skipped if the parent is not a
        // DepthDarkMarketFragment.
        if (!pageActive) return
        (this.getParentFragment() as? DepthDarkMarketFragment)?.updateChannelSubscriptions(getCurrentPageItems())
    }

    fun setPageActive(active: Boolean) {
        pageActive = active
    }

    fun setParentView(parentView: View?) {
        this.parentView = parentView
    }
}
