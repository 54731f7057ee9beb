/*
 * Presenter with an Object view type, adding nothing to BasePresenter.
 */
package com.ixbebex.ZHChat.module.me.ewm;

import com.ixbebex.ZHChat.base.BasePresenter;

public class BaseObjectHolder extends BasePresenter<Object> {}
