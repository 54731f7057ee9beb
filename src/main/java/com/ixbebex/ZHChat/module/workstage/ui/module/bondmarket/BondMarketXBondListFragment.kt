/*
 * Defines a BondMarketQuoteListFragment variant with its own layout and a filter header. Arguments
 * are built the same way as in the other list fragments, under "tabType" and "subTab". Once the
 * view exists, onViewCreated sets the header's type to 1, and refreshFilterHeader later asks it to
 * redraw its labels. Both look the header up by id each time, and do nothing if it is absent.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket

import android.os.Bundle
import android.view.View
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view.BondFilterHeaderView
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2

class BondMarketXBondListFragment : BondMarketQuoteListFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_bond_market_topic_xbond_list
    }

    companion object {
        fun newInstance(loginType: Int, loginTab: String?): WorkStageFragment2<BaseView2, BasePresenter<BaseView2?>?> {
            val fragment = BondMarketXBondListFragment()
            val bundle = Bundle()
            bundle.putInt("tabType", loginType)
            bundle.putString("subTab", loginTab)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Looks the header up fresh on each call, so it acts on whatever view is currently inflated.
     */
    fun refreshFilterHeader() {
        val filterHeaderView = findView(R.id.filter_header) as BondFilterHeaderView?
        filterHeaderView?.refreshLabels()
    }

    /**
     * The base setup runs first, then the header type is set, so this value is applied after the
     * base class's setup.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val filterHeaderView = findView(R.id.filter_header) as BondFilterHeaderView?
        filterHeaderView?.type = 1
    }
}
