/*
 * ButterKnife view binder whose bind hands target, finder and source to a new
 * MyInfoActivity_Unbinder, which does the binding.
 */
package com.ixbebex.ZHChat.module.me.myinfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyInfoActivity_ViewBinder implements ViewBinder<MyInfoActivity> {
  @Override public Unbinder bind(Finder finder, MyInfoActivity target, Object source) {
    return new MyInfoActivity_Unbinder<>(target, finder, source);
  }
}
