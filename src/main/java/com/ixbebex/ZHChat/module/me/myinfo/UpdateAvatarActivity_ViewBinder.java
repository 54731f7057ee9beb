/*
 * Butter Knife entry point for UpdateAvatarActivity. bind builds an UpdateAvatarActivity_Unbinder,
 * whose constructor performs the view lookups.
 */
package com.ixbebex.ZHChat.module.me.myinfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpdateAvatarActivity_ViewBinder implements ViewBinder<UpdateAvatarActivity> {
	@Override
	public Unbinder bind(final Finder finder, final UpdateAvatarActivity target, Object source) {
		return new UpdateAvatarActivity_Unbinder(target, finder, source);
	}
}
