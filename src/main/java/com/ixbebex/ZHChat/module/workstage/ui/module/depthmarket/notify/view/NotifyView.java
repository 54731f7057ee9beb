package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.AllNetStrategyModel;

import java.util.List;

/**
 * The page of all notify strategies, as StrategyListPresenter reports to it.
 */
public interface NotifyView extends BaseView2 {
    void onSaveSuccess();

    void onDeleteSuccess();

    void showError(String message);

    /** isLoad: the page follows the ones already shown. */
    void showStrategies(List<AllNetStrategyModel> data, boolean isLoad);
}
