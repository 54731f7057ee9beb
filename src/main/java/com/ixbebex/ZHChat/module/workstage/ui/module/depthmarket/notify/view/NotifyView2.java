package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NetStrategyDetailModel;

import java.util.List;

/**
 * The strategies of one product, as StrategyDetailPresenter reports to it.
 */
public interface NotifyView2 extends BaseView2 {
    void onSaveSuccess();

    void onDeleteSuccess();

    void showError(String message);

    /** createTime: the time the query started from, 0 for the first page. */
    void showStrategyDetail(List<NetStrategyDetailModel> data, long createTime);
}
