/*
 * Defines a BondMarketQuoteListFragment variant that only swaps in its own layout. newInstance
 * stores the tab type and sub-tab in the arguments bundle under "tabType" and "subTab".
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket

import android.os.Bundle
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2

class BondMarketTopicListFragment : BondMarketQuoteListFragment(){

    override fun getLayoutId(): Int {
        return R.layout.fragment_bond_market_topic_list
    }

    companion object {
        /**
         * A null loginTab is stored as a null string. The result is returned typed as the
         * WorkStageFragment2 base.
         */
        fun newInstance(loginType: Int, loginTab: String?): WorkStageFragment2<BaseView2, BasePresenter<BaseView2?>?> {
            val fragment = BondMarketTopicListFragment()
            val bundle = Bundle()
            bundle.putInt("tabType", loginType)
            bundle.putString("subTab", loginTab)
            fragment.arguments = bundle
            return fragment
        }
    }
}
