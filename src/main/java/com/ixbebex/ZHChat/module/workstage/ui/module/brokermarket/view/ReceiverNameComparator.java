/*
 * Adapts a list of price receivers to ListTextSource, giving each receiver's user name as its
 * text.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.view;

import com.ixbebex.ZHChat.model.PriceReceiver;
import com.ixbebex.ZHChat.utils.compare.ListTextSource;

import java.util.List;

class ReceiverNameComparator extends ListTextSource<PriceReceiver.ReceiverBean> {

    ReceiverNameComparator(MyPriceFilterPopup myPriceFilterPopup, List<PriceReceiver.ReceiverBean> devices) {
        super(devices);
    }

    @Override
    public String toText(PriceReceiver.ReceiverBean item) {
        return item.getUserName();
    }
}
