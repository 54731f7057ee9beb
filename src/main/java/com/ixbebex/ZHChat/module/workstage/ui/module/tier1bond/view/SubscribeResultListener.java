/*
 * Handles the operation-status reply after a subscribe tap in the self view. On success with bond
 * info, a subscribe status of "1" shows the existing-order dialog. Any other status passes the
 * row's bean to the adapter listener, which closes the popup and forwards the bean.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view;

import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BaseBondInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondOperateStatusResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondReceiverResponse;
import com.ixbebex.ZHChat.utils.DialogUtils;

class SubscribeResultListener implements ICommonListener {
    final BondReceiverResponse.BondReceiver bean;
    final SubscriptionPopup.SubscriptionAdapter adapter;

    SubscribeResultListener(SubscriptionPopup.SubscriptionAdapter adapter, BondReceiverResponse.BondReceiver bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onSucceed(Object data) {
        // Only code 0 with bond info proceeds. Other codes and failures show an error dialog.
        if (data instanceof BondOperateStatusResponse && (((BondOperateStatusResponse) data).getCode() == 0)) {
            BaseBondInfoModel bond = ((BondOperateStatusResponse) data).getBondInfo();
            // A code 0 reply without bond info ends here, with no dialog and no callback.
            if (null == bond) {
                return;
            }
            // With no adapter listener the reply is dropped without any dialog, even for an
            // already-subscribed bond.
            if (null != adapter.listener) {
                if ("1".equals(bond.getSubscribeStatus())) {
                    DialogUtils.showSingleButtonDialog(adapter.mContext, "该笔债券已存在申购订单，请查看原订单", "确定", view -> {
                    });
                } else {
                    adapter.listener.onSucceed(bean);
                }
            }
        } else {
            showFailedDialog();
        }
    }

    @Override
    public void onFailed(Object data) {
        showFailedDialog();
    }

    /**
     * Shared by the nonzero-code branch and onFailed, so both paths show the same retry message.
     */
    private void showFailedDialog() {
        DialogUtils.showSingleButtonDialog(adapter.mContext, "操作失败，请稍后重试", "确定", view -> {
        });
    }
}
