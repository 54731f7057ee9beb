package com.ixbebex.ZHChat.module.me.accountmanager.bind.phone;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * {@link BindPhoneNumberActivity} 的 {@link ViewBinder} 实现，
 * 通过 {@link BindPhoneNumberActivityUnbinder} 为其绑定控件。
 */
public final class BindPhoneNumberActivity_ViewBinder implements ViewBinder<BindPhoneNumberActivity> {
  /**
   * 创建 {@link BindPhoneNumberActivityUnbinder}，在其构造方法中完成控件赋值与点击监听的注册
   *
   * @param finder 控件查找类
   * @param target 目标对象{@link BindPhoneNumberActivity}
   * @param source 查找控件的来源
   * @return 用于解除绑定的 {@link Unbinder}
   */
  @Override
  public Unbinder bind(Finder finder, BindPhoneNumberActivity target, Object source) {
    // Each call builds a new unbinder, so every bind gets its own Unbinder, and its unbind()
    // clears only the views that binding assigned.
    return new BindPhoneNumberActivityUnbinder<>(target, finder, source);
  }
}
