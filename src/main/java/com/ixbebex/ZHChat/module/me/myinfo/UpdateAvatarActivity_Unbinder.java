/*
 * Butter Knife binding for UpdateAvatarActivity. The constructor finds the avatar image view and
 * the screen view and stores them in the target, and unbind clears both fields.
 */
package com.ixbebex.ZHChat.module.me.myinfo;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class UpdateAvatarActivity_Unbinder<T extends UpdateAvatarActivity> implements Unbinder {
	protected T target;

	public UpdateAvatarActivity_Unbinder(T target, Finder finder, Object source) {
		this.target = target;
		target.userAvatar = finder.findRequiredViewAsType(source, R.id.acImgUserAvatar, "field 'userAvatar'", AppCompatImageView.class);
		// The screen view is looked up by an id from the zbar library's R class, not the app's own
		// R.
		target.screen = finder.findRequiredView(source, cn.bertsir.zbar.R.id.screen, "field 'screen'");
	}

	@Override
	public void unbind() {
		T target = this.target;
		// Unbinding twice throws, because the target is cleared after the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.userAvatar = null;
		target.screen = null;

		this.target = null;
	}
}
