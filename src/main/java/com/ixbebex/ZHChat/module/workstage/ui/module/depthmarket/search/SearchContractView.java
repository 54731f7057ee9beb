/*
 * Callbacks a search screen implements to receive filtered market beans and show short messages,
 * on top of BaseView2.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.search;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.DepthMarketBean;

import java.util.List;

public interface SearchContractView extends BaseView2 {
    void onSearchResult(List<DepthMarketBean> beans);
    void showMessage(String message);
}
