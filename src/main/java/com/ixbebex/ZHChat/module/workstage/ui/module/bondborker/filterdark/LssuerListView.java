/*
 * Callbacks through which LssuerListPresenter delivers a loaded issuer list or an error message.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.LssuerModel;

import java.util.List;

public interface LssuerListView extends BaseView2 {

    void onLssuersLoaded(List<LssuerModel> list);
    void onLoadError(String errorMsg);
}
