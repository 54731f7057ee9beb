/*
 * A callback that, on success, sends the host's fragment back through goBack; failures are ignored
 * and leave the screen where it is.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import com.ixbebex.ZHChat.common.ICommonListener;

class NavigateOnSuccessListener implements ICommonListener {

    final BondDetailActionListener host;

    NavigateOnSuccessListener(BondDetailActionListener host) {
        this.host = host;
    }

    @Override
    public void onSucceed(Object t) {
        host.fragment.goBack();
    }

    @Override
    public void onFailed(Object t) {

    }

}
