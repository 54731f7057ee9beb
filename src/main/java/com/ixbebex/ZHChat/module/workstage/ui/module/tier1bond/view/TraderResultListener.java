package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view;

import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TraderModel;

/**
 * Keeps the fetched traders on the row's model and shows them when the row is still expanded.
 */
class TraderResultListener implements ICommonListener {
    final ExpandToggleListener listener;

    TraderResultListener(ExpandToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSucceed(Object data) {
        if (data instanceof TraderModel.TradersResponse) {
            ExpandRowRunnable runnable = listener.runnable;
            runnable.model.setTraderModels(((TraderModel.TradersResponse) data).getUserList());
            if (runnable.adapter.expandedPositions.contains(runnable.position)) {
                runnable.traderAdapter.setNewData(runnable.model.getTraderModels());
            }
        }
    }

    @Override
    public void onFailed(Object data) {
    }
}
