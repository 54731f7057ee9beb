/*
 * Home-module presenter that adds nothing to BasePresenter and uses an untyped Object view.
 */
package com.ixbebex.ZHChat.module.home;

import com.ixbebex.ZHChat.base.BasePresenter;

public class HomePresenter extends BasePresenter<Object> {
}
