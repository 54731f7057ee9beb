package com.ixbebex.ZHChat.module.stranger;

import com.ixbebex.ZHChat.base.BasePresenter;

/**
 * Presenter of the stranger page. The page adds a friend through PostScriptActivity, so it asks
 * nothing of its presenter.
 */
public class StrangerPresenter extends BasePresenter<StrangerView> {
}
