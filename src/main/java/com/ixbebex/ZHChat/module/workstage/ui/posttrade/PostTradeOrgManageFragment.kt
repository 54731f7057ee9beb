/*
 * Hosts the post-trade management screen, using the same radio-bar-and-ViewPager layout as the
 * main post-trade screen but with a single list page. initViews binds the views, maps radio checks
 * to pager indices, adds the list fragment and asks OrgManagePresenter for the post-trade
 * authorization. OrgManageAuthListener then passes a successful result on to the list fragment. No
 * page-change listener or saved tab index is used here.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.viewpager.widget.ViewPager
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.adapter.TabPagerAdapter2
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.orgmanage.PostTradeOrgManageListFragment
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2

class PostTradeOrgManageFragment : WorkStageFragment2<Any, OrgManagePresenter>() {
    private lateinit var radioGroup: RadioGroup

    private lateinit var viewpager: ViewPager

    private lateinit var postTradeLine: View

    private lateinit var customView: FrameLayout
    override fun getHideViews(): Array<View> {
        return arrayOf(
            titleBar,
            radioGroup, postTradeLine, viewpager
        )
    }

    override fun getContainerView(): ViewGroup? {
        return customView
    }

    override fun createPresenter(): OrgManagePresenter {
        return OrgManagePresenter()
    }

    override fun initViews() {
        super.initViews()
        setTitleBar(
            TitleBarConfigBuilder()
                .setTitle(getString(R.string.work_app_post_tarde_manage))
                .setLeftClick { callBackHandle?.showPage(1) }
                .builder()
        )
        radioGroup = findViewById(R.id.radio_group) as RadioGroup
        viewpager = findViewById(R.id.viewpager) as ViewPager
        postTradeLine = findViewById(R.id.post_trade_line)
        customView = findViewById(R.id.custom_view) as FrameLayout
        radioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // Radio buttons are matched to pages by child position, so only the first radio
                // child has a page to show.
                for (i in 0 until group.childCount) {
                    if ((group.getChildAt(i) as RadioButton).id == checkedId) {
                        viewpager.currentItem = i
                    }
                }
            }
        })
        val tabPagerAdapter = TabPagerAdapter2(requireActivity(), childFragmentManager, viewpager)
        val listFragment = PostTradeOrgManageListFragment()

        // The listener created below holds this same list fragment instance, so the result reaches
        // it only while it reports isAlive.
        tabPagerAdapter.addFragments(listFragment)
        // With a single page the limit is 1.
        viewpager.offscreenPageLimit = tabPagerAdapter.count
        ///////////////////读取设置的默认权限///////////////////////
        presenter?.requestPostTradeAuth(OrgManageAuthListener(listFragment))
        ///////////////////读取设置的默认权限///////////////////////
    }

    override fun hasOwnTitleBar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_post_trade_org_manage
    }
}
