/*
 * Callback contract for bid-gathering outcomes: bookkeeping data, a tender result or an error tied
 * to an order number, and plain messages.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.bidgather;

import com.ixbebex.ZHChat.model.tierbond.BidBookKeepBean;

public interface BidGatherListener {

    void showBidBookKeep(BidBookKeepBean mBidBookKeepBean);
    void showTenderResult(String orderNo,String message);
    void showBidError(String orderNo,String error);
    void showMessage(String message);
}
