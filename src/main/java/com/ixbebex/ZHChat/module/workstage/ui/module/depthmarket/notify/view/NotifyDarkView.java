package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view;

import com.ixbebex.ZHChat.base.BaseView2;

import java.util.Map;

/**
 * The page that sets, changes or deletes one strategy, as SaveStrategyPresenter reports to it.
 */
public interface NotifyDarkView extends BaseView2 {
    void onDeleteSuccess();

    void showError(String message);

    void onStrategySaved(String strategyId);

    /** The request of the save call. */
    Map<String, Object> getStrategyParams();
}
