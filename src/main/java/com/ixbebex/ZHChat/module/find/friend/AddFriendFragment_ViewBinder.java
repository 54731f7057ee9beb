/*
 * bind hands ButterKnife an AddFriendViewUnbinder, whose constructor looks up the fragment's views
 * and which later clears them.
 */
package com.ixbebex.ZHChat.module.find.friend;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds the views of {@link AddFriendFragment}.
 */
public final class AddFriendFragment_ViewBinder implements ViewBinder<AddFriendFragment> {
    @Override
    public Unbinder bind(Finder finder, AddFriendFragment target, Object source) {
        return new AddFriendViewUnbinder<>(target, finder, source);
    }
}
