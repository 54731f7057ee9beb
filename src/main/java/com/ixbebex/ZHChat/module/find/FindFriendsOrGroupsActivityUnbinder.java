/*
 * ButterKnife binding that fills FindFriendsOrGroupsActivity's four view fields from the source as
 * soon as it is constructed. The library reports an error if any ID is missing or has the wrong
 * type. It keeps the activity so unbind can null the same fields afterwards. unbind works only
 * once: it clears the fields and the target, and a second call throws IllegalStateException.
 */
package com.ixbebex.ZHChat.module.find;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class FindFriendsOrGroupsActivityUnbinder<T extends FindFriendsOrGroupsActivity> implements Unbinder {
  protected T target;

  public FindFriendsOrGroupsActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The description string names the field in the library's error message if the lookup fails.
    target.left_pane = finder.findRequiredViewAsType(source, R.id.left_pane, "field 'left_pane'", LinearLayout.class);
    target.tv_user_tab = finder.findRequiredViewAsType(source, R.id.tv_user_tab, "field 'tv_user_tab'", TextView.class);
    target.tv_group_tab = finder.findRequiredViewAsType(source, R.id.tv_group_tab, "field 'tv_group_tab'", TextView.class);
    target.vp_fragment = finder.findRequiredViewAsType(source, R.id.vp_fragment, "field 'vp_fragment'", ViewPager.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.left_pane = null;
    target.tv_user_tab = null;
    target.tv_group_tab = null;
    target.vp_fragment = null;

    this.target = null;
  }
}
