package com.ixbebex.ZHChat.module.discover;

import com.ixbebex.ZHChat.base.BasePresenter;

/**
 * Presenter of the discover tab; it has no behaviour of its own.
 */
public class DiscoverPresenter extends BasePresenter<DiscoverView> {
}
