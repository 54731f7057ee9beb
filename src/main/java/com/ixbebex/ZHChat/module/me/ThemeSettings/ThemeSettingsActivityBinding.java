/*
 * A Butter Knife binding: the constructor looks up the three theme radio views in source and
 * assigns them to ThemeSettingsActivity's fields, and unbind() sets those fields back to null.
 * unbind() works only once, because it clears target and a second call throws
 * IllegalStateException.
 */
package com.ixbebex.ZHChat.module.me.ThemeSettings;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class ThemeSettingsActivityBinding<T extends ThemeSettingsActivity> implements Unbinder {
  protected T target;

  public ThemeSettingsActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or has the wrong type, and the quoted
    // field name is used in that error.
    target.mThemeSettings_Rg = finder.findRequiredViewAsType(source, R.id.theme_settings, "field 'mThemeSettings_Rg'", RadioGroup.class);
    target.mRadioButtonDarkBlue_Rb = finder.findRequiredViewAsType(source, R.id.radioButton_dark_blue, "field 'mRadioButtonDarkBlue_Rb'", RadioButton.class);
    target.mRadioButtonLightColour_Rb = finder.findRequiredViewAsType(source, R.id.radioButton_light_colour, "field 'mRadioButtonLightColour_Rb'", RadioButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mThemeSettings_Rg = null;
    target.mRadioButtonDarkBlue_Rb = null;
    target.mRadioButtonLightColour_Rb = null;

    this.target = null;
  }
}
