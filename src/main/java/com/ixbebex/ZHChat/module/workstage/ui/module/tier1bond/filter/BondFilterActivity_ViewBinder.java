/*
 * Gives ButterKnife its binding entry point for BondFilterActivity; each bind call creates a new
 * BondFilterActivityUnbinder, which performs all lookups and listener wiring immediately.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BondFilterActivity_ViewBinder
  implements ViewBinder<BondFilterActivity>
{
  @Override
  public Unbinder bind(Finder paramFinder, BondFilterActivity paramBondFilterActivity, Object paramObject)
  {
    return new BondFilterActivityUnbinder<>(paramBondFilterActivity, paramFinder, paramObject);
  }
}
