/*
 * Binds HelpCenterFragment's tab layout, view pager and frame layout to views found in source by
 * id, then nulls them in unbind. Every lookup is required, so a missing or mistyped view fails in
 * the constructor. Clearing target at the end of unbind makes any later unbind call throw instead
 * of repeating the work.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter;

import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;

public class HelpCenterFragmentUnbinder<T extends HelpCenterFragment> implements Unbinder {
	protected T target;

	public HelpCenterFragmentUnbinder(T target, Finder finder, Object source) {
		this.target = target;
		target.mTabLayout = finder.findRequiredViewAsType(source, R.id.help_center_tab, "field 'mTabLayout'", TabLayout.class);
		target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
		target.mFrameLayout = finder.findRequiredViewAsType(source, R.id.feedback_frame, "field 'mFrameLayout'", FrameLayout.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target.mTabLayout = null;
		target.mViewPager = null;
		target.mFrameLayout = null;

		this.target = null;
	}
}
