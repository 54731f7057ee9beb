/*
 * Entry point ButterKnife uses to bind CreateAndModifyRemindFragment; the Unbinder it returns must
 * be kept and called when the views go away.
 */
package com.ixbebex.ZHChat.calendar.remind;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreateAndModifyRemindFragment_ViewBinder implements ViewBinder<CreateAndModifyRemindFragment> {
  @Override
  public Unbinder bind(Finder finder, final CreateAndModifyRemindFragment target, Object source) {
    return new CreateAndModifyRemindFragmentUnbinder<>(target, finder, source);
  }
}
