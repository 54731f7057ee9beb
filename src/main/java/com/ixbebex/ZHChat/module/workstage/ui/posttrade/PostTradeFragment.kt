/*
 * Hosts the post-trade screen: a radio-button tab bar kept in step with a ViewPager of five child
 * fragments, plus a remembered tab index and a one-time authorization query. initViews binds the
 * views and maps radio checks to pages and page changes back to radio checks. It also saves each
 * selected position under a per-identifier preference key and restores that position on start. The
 * authorization result then reaches the child fragments through PostTradeAuthDispatcher.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.viewpager.widget.ViewPager
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.adapter.TabPagerAdapter2
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.auth.PostTradeAuthFragment
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm.PostTradeConfirmFragment
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.notice.PostTradeNoticeListFragment
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.register.PostTradeWriteOffFragment
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.trialverify.detail.PostTradeTrialVerifyFragment
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.PreferenceUtils

class PostTradeFragment : WorkStageFragment2<PostTradeView, PostTradePresenter>() {
    private lateinit var radioGroup: RadioGroup

    private lateinit var viewpager: ViewPager

    private lateinit var postTradeLine: View

    private lateinit var customView: FrameLayout
    /**
     * Prefix of the preference key for the last selected tab. identifier2 is appended, so each
     * identifier keeps its own index.
     */
    private val tabIndexKeyPrefix = "WORK_POST_TRADE_TAB_INDEX2_"

    override fun getHideViews(): Array<View> {
        return arrayOf(
            titleBar,
            radioGroup, postTradeLine, viewpager
        )
    }

    override fun getContainerView(): ViewGroup? {
        return customView
    }

    override fun createPresenter(): PostTradePresenter {
        return PostTradePresenter()
    }

    override fun initViews() {
        super.initViews()
        setTitleBar(
            TitleBarConfigBuilder()
                .setTitle(getString(R.string.work_app_post_tarde))
                .setLeftClick { callBackHandle?.showPage(1) }
                .builder()
        )
        radioGroup = findViewById(R.id.radio_group) as RadioGroup
        viewpager = findViewById(R.id.viewpager) as ViewPager
        postTradeLine = findViewById(R.id.post_trade_line)
        customView = findViewById(R.id.custom_view) as FrameLayout
        radioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // Finds the page index by scanning the children for the checked id, so radio
                // children must be RadioButtons in the same order as the pages. Any other child
                // type makes the cast throw.
                for (i in 0 until group.childCount) {
                    if ((group.getChildAt(i) as RadioButton).id == checkedId) {
                        viewpager.currentItem = i
                    }
                }
            }
        })
        val tabPagerAdapter = TabPagerAdapter2(requireActivity(), childFragmentManager, viewpager)
        val tradeFragment = PostTradeConfirmFragment()
        val registerFragment = PostTradeWriteOffFragment()
        val trialVerifyFragment = PostTradeTrialVerifyFragment()
        val authFragment = PostTradeAuthFragment()
        val noticeListFragment = PostTradeNoticeListFragment()
        tabPagerAdapter.addFragments(
            tradeFragment,
            registerFragment,
            trialVerifyFragment,
            authFragment,
            noticeListFragment
        )
        // Setting the limit to the page count (5) keeps every tab fragment loaded, so the
        // dispatcher can update tabs that are not on screen.
        viewpager.offscreenPageLimit = tabPagerAdapter.count
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                val radioButton = radioGroup.getChildAt(position)
                if (radioButton != null) {
                    // Checking the button fires onCheckedChanged, which sets currentItem to the
                    // page that is already shown.
                    radioGroup.check(radioButton.id)
                }
                PreferenceUtils.putInt2(
                    tabIndexKeyPrefix + MyApplication.getInstance().identifier2,
                    position
                )
                val fragment = tabPagerAdapter.getItem(position)
                if (fragment is PostTradeConfirmFragment) {
                    // Each tab type has its own refresh call. The confirm tab refreshes only at
                    // position 0, which is where addFragments placed it.
                    if (position == 0) {
                        fragment.refreshTradeUsers()
                    }
                } else if (fragment is PostTradeWriteOffFragment) {
                    fragment.refreshUsers()
                } else if (fragment is PostTradeTrialVerifyFragment) {
                    fragment.reloadUser()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        //选中默认 显示当前trade的项目
        var index = PreferenceUtils.getInt2(
            tabIndexKeyPrefix + MyApplication.getInstance().identifier2, 2
        )
        // When nothing is saved, the default is 2, the trial-verify tab. A saved index past the
        // last page, for example 7 with 5 pages, is ignored and the pager stays on page 0.
        if (index <= tabPagerAdapter.count - 1) {
            // Index 0 is already the current page, so setting currentItem would not fire
            // onPageSelected and the radio bar would stay unchecked. Checking button 0 directly
            // marks the tab instead.
            if (index == 0) {
                val radioButton =
                    radioGroup.getChildAt(0) as RadioButton
                radioGroup.check(radioButton.id)
            } else {
                // For any other index, onPageSelected runs: it checks the matching radio button,
                // saves the index again and refreshes that tab.
                viewpager.currentItem = index
            }
        }
        ///////////////////读取设置的默认权限///////////////////////
        presenter?.queryPostTradeAuth(
            PostTradeAuthDispatcher(
                authFragment, noticeListFragment, tradeFragment,
                registerFragment, trialVerifyFragment
            )
        )
        ///////////////////读取设置的默认权限///////////////////////
    }

    /**
     * Exposes the prefix so other code can build the same preference key.
     */
    fun getTabIndexKeyPrefix(): String {
        return tabIndexKeyPrefix
    }

    fun checkFourthTab() {
        // The guard reads the pager's child views, not the adapter count. Checking radio 3 then
        // moves the pager to index 3, the auth tab, through onCheckedChanged.
        if (viewpager.childCount >= 4) {
            val radioButton = radioGroup.getChildAt(3)
            if (radioButton != null) {
                radioGroup.check(radioButton.id)
            }
        }
    }

    override fun hasOwnTitleBar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_post_trade
    }
}
