/*
 * Callbacks a StatisticsPresenter uses to hand results to its screen, one for the list model and
 * one for the detail model, each called only on a successful reply of the matching type.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.statistics;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.StatisticsDetailModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.StatisticsListModel;

public interface StatisticsView extends BaseView2 {
  /** 列表加载成功 */
  void onListLoaded(StatisticsListModel item);

  /** 详细字段加载成功 */
  void onDetailLoaded(StatisticsDetailModel object);
}
