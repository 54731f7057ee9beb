/*
 * View contract for price data. Update and delete callbacks carry the item's list position and a
 * qryAction, and two methods supply request parameter maps.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.MyPriceData;

import java.util.HashMap;

public interface MyPriceView extends BaseView2{

    void updatePrice(MyPriceData priceData, int position, int qryAction);
    void deletePrice(MyPriceData priceData, int position, int qryAction);
    HashMap<String, Object> buildPriceParams(String qryAction);
    HashMap<String, Object> getPriceParams();
    void onPriceSaved(HashMap<String, Object> params);
}
