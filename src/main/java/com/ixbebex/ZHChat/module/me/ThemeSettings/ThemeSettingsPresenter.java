/*
 * An empty presenter: ThemeSettingsActivity does all the theme work itself and has no view
 * interface.
 */
package com.ixbebex.ZHChat.module.me.ThemeSettings;

import com.ixbebex.ZHChat.base.BasePresenter;

public class ThemeSettingsPresenter extends BasePresenter<Object> {
}
