/*
 * Callbacks that a bond detail screen implements on top of BaseView2. It supplies four maps of
 * request parameters and receives bond info, detail responses, model lists per tab, action-button
 * wiring and errors to display.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import android.view.View;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BaseBondInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondDetailModelsResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModel;

import java.util.HashMap;

public interface BondDetailView extends BaseView2 {

    HashMap<String, Object> getBondParams();

    HashMap<String, Object> getTenderParams();

    HashMap<String, Object> getDetailParams();

    HashMap<String, Object> getCashFlowParams();

    void updateBondInfo(int count, BaseBondInfoModel info);

    void showBondDetail(BondDetailModelsResponse detailModelsResponse);

    void showBondModels(BondDetailModelsResponse<BondModel> response, String tab);

    void showDetailModels(BondDetailModelsResponse<BondModel> response);

    /**
     * The implementer decides from the response which buttons to bind to the given listener, and
     * reports the outcome as the boolean result.
     */
    boolean bindActionButtons(BondDetailModelsResponse<BondModel> response, View.OnClickListener listener);

    void showError(int btnCode, String message);
}
