/*
 * Lets the user pick Chinese or English from a radio group. The stored language type selects the
 * starting button, and a checked change only updates pendingLanguage. Confirming a new value saves
 * the locale, applies it, recreates the multi-login activity and closes this screen; cancelling or
 * confirming the same value only closes it.
 */
package com.ixbebex.ZHChat.module.multimodallogin.language;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.ActivityTracker;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

public class LanguageSettingActivity extends BaseActivity {
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    // language types: 1 is Chinese, 2 is English
    private int selectedLanguage;
    /**
     * Holds the choice made in the radio group until confirm; it starts equal to selectedLanguage.
     */
    private int pendingLanguage;

    @Override
    protected int setContentView() {
        return R.layout.activity_language_setting;
    }

    @Override
    protected void initViews() {
        setIMTitle(getResources().getString(R.string.Setting));
        setImmersiveStatusBar(true, findViewById(R.id.im_title_layout));

        selectedLanguage = PreferenceUtils.getLanguageType();
        pendingLanguage = selectedLanguage;
        // The type is used as a 1-based child index, so type 1 checks child 0 and type 2 checks
        // child 1; this needs the two buttons in that order and a stored type of 1 or 2.
        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(selectedLanguage - 1);
        // This runs before the listener is added, so setting the starting button does not change
        // pendingLanguage.
        radioButton.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the two language buttons leaves pendingLanguage as it
                // was.
                int id = group.getCheckedRadioButtonId();
                switch (id) {
                    case R.id.china:
                        pendingLanguage = 1;
                        break;
                    case R.id.english:
                        pendingLanguage = 2;
                        break;
                }

            }
        });
    }

    @OnClick({R.id.sure, R.id.cancel})
    void onClickView(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.sure:
                // An unchanged choice closes the screen without saving anything or recreating the
                // other activity.
                if (pendingLanguage == selectedLanguage) {
                    finish();
                    break;
                }
                // Every value other than 1 maps to "en".
                String lang = pendingLanguage == 1 ? "zh" : "en";
                // The language is saved before the locale is applied, and the multi-login activity
                // is recreated after that, so it rebuilds its text with the new locale.
                PreferenceUtils.setLanguage(lang);
                LanguageHelper.applyLocale(getApplicationContext());
                ActivityTracker.getMultiLoginActivity().recreate();
                finish();
                break;
        }
    }
}
