/*
 * An empty final presenter that adds nothing to BasePresenter over Object.
 */
package com.ixbebex.ZHChat.module.home.chatmessage.search;

import com.ixbebex.ZHChat.base.BasePresenter;

public final class SearchResultBase extends BasePresenter<Object> {
}
