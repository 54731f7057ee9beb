/*
 * Presenter base with an untyped Object view and no members of its own.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import com.ixbebex.ZHChat.base.BasePresenter;

public class BrokerEmptyBase extends BasePresenter<Object> {

}
