/*
 * Lets ButterKnife bind LanguageSettingActivity by creating a LanguageSettingActivityUnbinder,
 * which does the lookups and listener setup when it is constructed.
 */
package com.ixbebex.ZHChat.module.multimodallogin.language;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LanguageSettingActivity_ViewBinder implements ViewBinder<LanguageSettingActivity> {
    @Override
    public Unbinder bind(Finder finder, LanguageSettingActivity target, Object source) {
        return new LanguageSettingActivityUnbinder<>(target, finder, source);
    }
}
