/*
 * Presenter for the search screen that adds nothing to BasePresenter.
 */
package com.ixbebex.ZHChat.module.search;

import com.ixbebex.ZHChat.base.BasePresenter;

public class SearchPresenter extends BasePresenter<Object> {
}
