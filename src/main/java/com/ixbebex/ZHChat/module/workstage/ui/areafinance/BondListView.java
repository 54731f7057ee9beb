/*
 * Callbacks from the presenter to a list screen for delivering pages and adding request
 * parameters.
 */
package com.ixbebex.ZHChat.module.workstage.ui.areafinance;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem;

import java.util.HashMap;
import java.util.List;

public interface BondListView extends BaseView2 {

    /**
     * @param data 待填充的数据
     * @param append     首次加载还是加载更多
     */
    <T extends BondDataItem> void showItems(List<T> data, boolean append);

    /**
     * Adds common fields to params before a request.
     */
    boolean fillRequestParams(HashMap<String, Object> params);
}
