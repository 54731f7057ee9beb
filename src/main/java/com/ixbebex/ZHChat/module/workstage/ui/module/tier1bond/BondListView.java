/*
 * Contract the presenter relies on: filter parameters come from getQueryParams and each result
 * list goes to showItems.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem;

import java.util.HashMap;
import java.util.List;

public interface BondListView extends BaseView2 {

   /**
     * 显示搜索结果
     *
     * @param items  AdapterItem
     * @param append 是否添加在列表末尾
     */
    <T extends BondDataItem> void showItems(List<T> items, boolean append);

    HashMap<String, Object> getQueryParams();

}
