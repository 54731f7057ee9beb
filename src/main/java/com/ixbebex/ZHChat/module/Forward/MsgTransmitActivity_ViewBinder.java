/*
 * Butter Knife binder for the forwarding activity. bind returns a new ActivityViewBinder built
 * from the target, finder and source as its Unbinder.
 */
package com.ixbebex.ZHChat.module.Forward;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MsgTransmitActivity_ViewBinder implements ViewBinder<MsgTransmitActivity> {
	@Override
	public Unbinder bind(Finder finder, MsgTransmitActivity target, Object source) {
		return new ActivityViewBinder<>(target, finder, source);
	}
}
