/*
 * Butter Knife view binder: bind builds a HealthCampaignBinder for the activity from the given
 * finder and source and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.health;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HealthCampaignActivity_ViewBinder implements ViewBinder<HealthCampaignActivity> {
  @Override
  public Unbinder bind(final Finder finder, final HealthCampaignActivity target, Object source) {
    return new HealthCampaignBinder<>(target, finder, source);
  }
}
