/*
 * Hosts the trial registration flow: a single TrialRegisterFragment placed in a frame layout
 * through a show/hide fragment switcher. Leaving through the title back button or the hardware
 * back key first asks the fragment about unsaved input and shows a leave confirmation if there is
 * any. initViews also initializes GalleryFinal when it has no core configuration yet.
 */
package com.ixbebex.ZHChat.module.trial;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;
import cn.finalteam.galleryfinal.GalleryFinal;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.module.register.fragment.RegisterFormValidator;
import com.ixbebex.ZHChat.module.trial.fragment.TrialRegisterFragment;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

public class TrialRegisterActivity extends BaseActivity {

    /**
     * Set to this in initViews. switchFragment reaches the fragment manager through it, so calling
     * switchFragment before initViews throws, and the exception is caught and only printed.
     */
    private Context context;

    /**
     * The fragment now visible in the container; null until the first switch.
     */
    private Fragment currentFragment;

    @BindView(R.id.schedule_rl1)
    RelativeLayout scheduleRl1;
    private TrialRegisterFragment registerFragment;

    @Override
    protected int setContentView() {
        return R.layout.activity_trial_registe;
    }


    /**
     * On the first call the fragment is added. Later calls hide the current fragment, then add the
     * target or show it if it is already added. Switching to the current fragment does nothing.
     */
    public void switchFragment(Fragment to) {
        try {
            FragmentTransaction transaction = ((TrialRegisterActivity) context)
                    .getSupportFragmentManager().beginTransaction();
            if (currentFragment == null) {
                transaction.add(R.id.trial_fragment_framelayout, to);
                transaction.commit();
                currentFragment = to;
            } else {
                if (currentFragment != to) {
                    if (!to.isAdded()) {
                        transaction.hide(currentFragment).add(R.id.trial_fragment_framelayout, to).commit();
                    } else {
                        transaction.hide(currentFragment).show(to).commit();
                    }
                    // Updated only after commit returns, so a failed transaction leaves the old
                    // fragment recorded.
                    currentFragment = to;
                }
            }

        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        setIMTitle(LanguageHelper.getAppString(R.string.ideal_register), v -> {
            // Same leave rule as onKeyDown, so both back paths act alike.
            if (registerFragment != null && registerFragment.hasUnsavedInput()) {
                RegisterFormValidator.confirmLeaveRegister(this);
            } else {
                finish();
            }
        });
        setImmersiveStatusBar(true, findViewById(R.id.im_title_layout));
        context = this;
        scheduleRl1.setSelected(true);

        registerFragment = new TrialRegisterFragment();
        // Runs after context is set, which switchFragment needs.
        switchFragment(registerFragment);

        if (GalleryFinal.getCoreConfig() == null) {
            MyApplication.getInstance().initGalleryFinal();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the back key. Other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 有未保存的输入则提示确认离开
            if (registerFragment != null && registerFragment.hasUnsavedInput()) {
                RegisterFormValidator.confirmLeaveRegister(this);
            } else {
                finish();
            }
            return true;
        }
        return false;
    }
}
