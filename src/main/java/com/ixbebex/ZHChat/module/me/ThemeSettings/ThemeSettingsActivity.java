/*
 * Lets the user pick one of two themes, light colour or dark blue, from a RadioGroup. On start it
 * reads the current user's stored skin type and puts a check drawable on the matching button, then
 * attaches a listener. The listener moves the drawable and calls SkinUtils.switchDarkTheme with 0
 * for light or 1 for dark blue. lastThemeChangeTime and appliedThemeButtonId together limit how
 * often a theme is applied.
 */
package com.ixbebex.ZHChat.module.me.ThemeSettings;

import android.graphics.drawable.Drawable;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

/**
 * @name 主题设置
 */
public class ThemeSettingsActivity extends BaseMVPActivity<Object, ThemeSettingsPresenter> {

    @BindView(R.id.theme_settings)
    RadioGroup mThemeSettings_Rg;
    @BindView(R.id.radioButton_dark_blue)
    RadioButton mRadioButtonDarkBlue_Rb;
    @BindView(R.id.radioButton_light_colour)
    RadioButton mRadioButtonLightColour_Rb;

    /**
     * Holds the time in ms of the last applied switch. Because it starts at 0, the first tap
     * always passes the 1000 ms check.
     */
    private long lastThemeChangeTime = 0;
    /**
     * Set only when a switch is applied. A throttled tap on the other button checks the group back
     * to this id.
     */
    private int appliedThemeButtonId;

    @Override
    public ThemeSettingsPresenter createPresenter() {
        return new ThemeSettingsPresenter();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_theme_settings;
    }

    @Override
    protected void initViews() {
        // The initial theme is marked before the listener is attached, and initThemeState never
        // calls check, so no switch fires at start.
        initTitleBar();
        initThemeState();
        setupThemeListener();
    }

    private void initTitleBar() {
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle(getString(R.string.str_market_theme))
                .builder());

    }

    private void initThemeState() {
        // The key joins the STYLE_DEPTH_BLACK prefix with the user identifier, so each user keeps
        // a separate setting. An unset key gives -1.
        int skinType = PreferenceUtils.getInt2(THEMESTYLE.STYLE_DEPTH_BLACK.prefix + MyApplication.getInstance().getIdentifier2(), -1);
        // Only 0 selects light colour. Any other value, including the -1 default, marks dark blue.
        if (skinType == 0) {
            markLightColourChecked();
        } else {
            markDarkBlueChecked();
        }
    }

    private void setupThemeListener() {
        mThemeSettings_Rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checkmark moves on every change, but a theme is applied at most once per
                // 1000 ms. A second tap within a second returns the check to the theme last
                // applied, and SkinUtils.switchDarkTheme is not called.
                switch (i) {
                    case R.id.radioButton_light_colour:
                        markLightColourChecked();
                        // Example: last switch at t=4500, tap on dark blue at t=5000. The
                        // difference is 500, which is not more than 1000, so the theme is not
                        // applied. Because the id differs from appliedThemeButtonId, check() moves
                        // the group back, which fires this listener again for the light button.
                        // That second call re-marks light, and since i now equals
                        // appliedThemeButtonId it does nothing more.
                        if (System.currentTimeMillis() - lastThemeChangeTime > 1000) {
                            lastThemeChangeTime = System.currentTimeMillis();
                            appliedThemeButtonId = i;
                            // 0 is the same value initThemeState reads as light colour.
                            SkinUtils.switchDarkTheme(0);
                        } else if (i != appliedThemeButtonId) {
                            radioGroup.check(appliedThemeButtonId);
                        }
                        break;
                    case R.id.radioButton_dark_blue:
                        markDarkBlueChecked();
                        if (System.currentTimeMillis() - lastThemeChangeTime > 1000) {
                            lastThemeChangeTime = System.currentTimeMillis();
                            appliedThemeButtonId = i;
                            SkinUtils.switchDarkTheme(1);
                        } else if (i != appliedThemeButtonId) {
                            radioGroup.check(appliedThemeButtonId);
                        }
                        break;
                }
            }


        });
    }

    private void markDarkBlueChecked() {
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
        // intrinsic size first. The other button is cleared so only one button shows the check.
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_broad_down_file_finish);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mRadioButtonDarkBlue_Rb.setCompoundDrawables(null, null, drawable, null);
        mRadioButtonLightColour_Rb.setCompoundDrawables(null, null, null, null);
    }

    private void markLightColourChecked() {
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_broad_down_file_finish);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mRadioButtonLightColour_Rb.setCompoundDrawables(null, null, drawable, null);
        mRadioButtonDarkBlue_Rb.setCompoundDrawables(null, null, null, null);
    }
}
