/*
 * Binds the recycler view, the empty-state text and the page layout of an OperateLogFragment to
 * its fields, and nulls them in unbind. It sets no listeners, and a second unbind throws
 * IllegalStateException because target is already null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class OperateLogFragmentBinding<T extends OperateLogFragment> implements Unbinder
{
	protected T target;

	public OperateLogFragmentBinding(T target, Finder finder, Object source)
	{
		this.target = target;

		// Each lookup is required, so a layout missing any of these ids fails at binding time.
		target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.empty_view = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", TextView.class);

		target.pageLayout = finder.findRequiredViewAsType(source, R.id.pageLayout, "field 'pageLayout'", LinearLayout.class);
	}

	@Override
	public void unbind()
	{
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.recyclerView = null;
		target.empty_view = null;
		target.pageLayout = null;
		this.target = null;
	}
}
