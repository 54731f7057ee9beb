/*
 * Butter Knife binding for MyInfoActivity. The constructor looks up the recycler view and the
 * container layout in source and stores them in the target's fields, and unbind clears both
 * fields.
 */
package com.ixbebex.ZHChat.module.me.myinfo;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class MyInfoActivity_Unbinder<T extends MyInfoActivity> implements Unbinder {
	protected T target;

	public MyInfoActivity_Unbinder(T target, Finder finder, Object source) {
		this.target = target;
		target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.containerView = finder.findRequiredView(source, R.id.memyinfo_layout, "field 'containerView'");
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second call to unbind throws, because the target is cleared after the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.recyclerView = null;
		target.containerView = null;

		this.target = null;
	}
}
