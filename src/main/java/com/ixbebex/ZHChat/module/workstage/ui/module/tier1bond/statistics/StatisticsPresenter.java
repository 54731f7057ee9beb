/*
 * Requests bond statistics through Tier1BondApi and passes typed results to the attached
 * StatisticsView. Both loaders follow one pattern: a failure shows the error text as a toast. A
 * success is forwarded only when the value has the expected model type and is dropped otherwise.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.statistics;

import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.StatisticsDetailModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.StatisticsListModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;

public class StatisticsPresenter extends BasePresenter<StatisticsView> {

  /**
   * Uses the same fetchStatisticsList call as the list fragment's forward check, keyed by tabType
   * and bond id.
   */
  public void loadStatisticsList(int tabType, String bondId) {
    Tier1BondApi.fetchStatisticsList(
        tabType,
        bondId,
        new ICommonListener() {
          @Override
          public void onFailed(Object errMsg) {
            CustomToast.showAppToast(errMsg.toString());
          }

          @Override
          public void onSucceed(Object value) {
            if (value != null && value instanceof StatisticsListModel) {
              // view comes from BasePresenter and is called without a null check, so a view must
              // be attached when the reply arrives.
              view.onListLoaded((StatisticsListModel) value);
            }
          }
        });
  }

  public void loadStatisticsDetail(String bondId) {
    Tier1BondApi.fetchStatisticsDetail(
        bondId,
        new ICommonListener() {
          @Override
          public void onFailed(Object errMsg) {
            CustomToast.showAppToast(errMsg.toString());
          }

          @Override
          public void onSucceed(Object value) {
            if (value != null && value instanceof StatisticsDetailModel) {
              // Same rule as the list loader: only a StatisticsDetailModel reaches the view, and a
              // view must be attached.
              view.onDetailLoaded((StatisticsDetailModel) value);
            }
          }
        });
  }
}
