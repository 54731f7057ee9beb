/*
 * Presenter with model type Object and no behaviour; RegisterActivity creates it through
 * createPresenter.
 */
package com.ixbebex.ZHChat.module.register;

import com.ixbebex.ZHChat.base.BasePresenter;

public class RegisterActivityPresenter extends BasePresenter<Object> {

}
