/*
 * Presenter with no view-specific type and no members of its own.
 */
package com.ixbebex.ZHChat.module.home.file;

import com.ixbebex.ZHChat.base.BasePresenter;

public class OpenFilePresenter extends BasePresenter<Object> {
}
