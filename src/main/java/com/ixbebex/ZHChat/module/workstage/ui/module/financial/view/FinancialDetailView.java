/*
 * Callbacks that deliver detail data as a string-keyed map with a refresh flag, or signal that the
 * detail is empty.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.view;

import com.ixbebex.ZHChat.base.BaseView2;

import java.util.Map;

public interface FinancialDetailView extends BaseView2 {

  void onDetailEmpty();

  void onDetailLoaded(Map<String, Object> detailDataMap, boolean isRefresh);
}
