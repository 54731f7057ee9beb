/*
 * Runs a screen with a transparent window that shows only a dialog, where the user picks how to
 * set up an account; the time is recorded when they leave through a completing path. Every layout
 * goes into one fullscreen, non-cancelable Dialog, which swaps its content between three inflated
 * layouts. These are the identity guide (in one of two forms chosen by isRmb), an account guide
 * that leads into the identity guide, and a skip confirmation. The checkboxChecked field is shared
 * by all layouts; when an exit path runs while it is true, saveReminderTime stores the current
 * time for the current user identifier. Option touches are handled by hand: a press highlights, a
 * release restores, and a release inside the option's bounds fires its click.
 */
package com.ixbebex.ZHChat.module.register.guide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.module.me.accountmanager.AccountManagerActivity;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.util.HashMap;

public class UserIdentityGuideUI extends BaseActivity {

    /**
     * Created on the first showDialog call and reused afterwards; later layouts replace its
     * content instead of opening a second dialog.
     */
    private Dialog dialog;
    /**
     * Starts true and is written only by the checkbox listener. It outlives each inflated layout,
     * so the choice made in one layout still decides whether the later exit paths call
     * saveReminderTime.
     */
    private boolean checkboxChecked = true;

    @Override
    protected int setContentView() {
        return R.layout.empty_layout;
    }


    /**
     * Shared by the identity guide and account guide layouts: the skip text opens the skip
     * confirmation in the same dialog, and the icon only shows a toast.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.skip_step_tv == v.getId()) {
                showSkipGuide();
            } else if (android.R.id.icon == v.getId()) {
                CustomToast.showAppToast(LanguageHelper.getAppString(R.string.No_prompt_within_this_month));
            }
        }
    };

    /**
     * Keeps checkboxChecked in step with the box and swaps the box background between the on and
     * off images, since the look comes from the background resource.
     */
    private CompoundButton.OnCheckedChangeListener cl = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            checkboxChecked = isChecked;
            if (isChecked) {
                buttonView.setBackgroundResource(R.mipmap.icon_user_identity_guide_on);
            } else {
                buttonView.setBackgroundResource(R.mipmap.icon_user_identity_guide_off);
            }
        }
    };

    /**
     * Only the first call shows the dialog. Each later call installs the new view in the existing
     * dialog and scales it from 98% to full size over 300 ms, so the swap is visible.
     */
    private void showDialog(View indetityView) {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.dialog_fullscreen);
            dialog.setContentView(indetityView);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            dialog.setContentView(indetityView);
            indetityView.setScaleX(0.98f);
            indetityView.setScaleY(0.98f);
            indetityView.animate()
                    .setDuration(300)
                    .scaleX(1.f)
                    .scaleY(1.f)
                    .start();
        }
    }

    /**
     * Builds the identity guide; isRmb picks the option icons, the option texts, the type sent to
     * the step screen, and whether the underlined description line is shown.
     */
    private void showIdentityGuide(boolean isRmb) {
        View indetityView = LayoutInflater.from(this).inflate(R.layout.dialog_user_identity_guide, null);
        showDialog(indetityView);

        indetityView.findViewById(R.id.skip_step_tv).setOnClickListener(click);
        indetityView.findViewById(android.R.id.icon).setOnClickListener(click);

        CheckBox checkBox = indetityView.findViewById(android.R.id.checkbox);
        checkBox.setOnCheckedChangeListener(cl);
        // Tapping anywhere in the checkbox row flips the box, which in turn runs cl.
        indetityView.findViewById(R.id.checkbox_parent).setOnClickListener(v -> {
            checkBox.toggle();
        });

        final View userIdentityContent1 = indetityView.findViewById(R.id.user_identity_content1);
        // First option: records the reminder time when the box is checked, opens the account
        // manager screen, and closes both the dialog and this activity.
        userIdentityContent1.setOnClickListener(v -> {
            if (checkboxChecked) {
                String userIdentifier = MyApplication.getInstance().getIdentifier2();
                saveReminderTime(userIdentifier);
            }
            startActivity(new Intent(getActivity(), AccountManagerActivity.class));
            dialog.dismiss();
            runOnUiThread(() -> finish());
        });
        // Only DOWN, UP and CANCEL are handled; MOVE and any other action return false. Returning
        // true on DOWN claims the gesture so the later UP or CANCEL comes back here. DOWN draws
        // the light icon and the selected state, while UP or CANCEL restores the normal look.
        userIdentityContent1.setOnTouchListener((v, event) -> {
            if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_CANCEL && event.getAction() != MotionEvent.ACTION_UP)
                return false;

            boolean isDown = event.getAction() == MotionEvent.ACTION_DOWN;

            ImageView iconView = indetityView.findViewById(android.R.id.icon1);

            if (isRmb) {
                iconView.setImageResource(isDown ? R.mipmap.icon_benbi_log_light : R.mipmap.icon_benbi_log_normal);
            } else {
                iconView.setImageResource(isDown ? R.mipmap.icon_waihui_log_light : R.mipmap.icon_waihui_log_normal);
            }

            TextView titleView = indetityView.findViewById(android.R.id.text1);
            CheckBox checkBox1 = indetityView.findViewById(R.id.checkbox1);

            setOptionSelected(isDown, v, iconView, titleView, checkBox1);

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Raw screen coordinates are compared against the view's bounds. Only ACTION_UP
                // reaches this check, so ACTION_CANCEL never clicks.
                if (isTouchInside(v, event.getRawX(), event.getRawY())) {
                    // performClick runs the OnClickListener set above, so the click logic lives in
                    // one place for both taps and this manual release check.
                    v.performClick();
                }
            }
            return isDown;
        });

        final View userIdentityContent2 = indetityView.findViewById(R.id.user_identity_content2);
        // Second option opens the step screen for a result, passing type 2 when isRmb is true and
        // 1 otherwise. The dialog stays open until onActivityResult sees RESULT_OK.
        userIdentityContent2.setOnClickListener(v -> {
            Intent intent = new Intent(UserIdentityGuideUI.this, UserAccountGuideStepActivity.class);
            intent.putExtra("type", isRmb ? 2 : 1);
            startActivityForResult(intent, 1);
        });
        userIdentityContent2.setOnTouchListener((v, event) -> {
            if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_CANCEL && event.getAction() != MotionEvent.ACTION_UP)
                return false;

            boolean isDown = event.getAction() == MotionEvent.ACTION_DOWN;

            ImageView iconView = indetityView.findViewById(android.R.id.icon2);
            iconView.setImageResource(isDown ? R.mipmap.icon_register_account_light : R.mipmap.icon_register_account_normal);

            // Also recolours the description line, white while pressed and light grey after
            // release.
            TextView desView = indetityView.findViewById(cn.bertsir.zbar.R.id.text);
            desView.setTextColor(isDown ? Color.WHITE : Color.parseColor("#CCCCCC"));

            TextView titleView = indetityView.findViewById(android.R.id.text2);
            CheckBox checkBox2 = indetityView.findViewById(R.id.checkbox2);

            setOptionSelected(isDown, v, iconView, titleView, checkBox2);

            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (isTouchInside(v, event.getRawX(), event.getRawY())) {
                    v.performClick();
                }
            }
            return isDown;
        });

        // The description line is made visible and underlined only in the isRmb form; otherwise it
        // keeps the visibility the layout gives it.
        TextView desView = indetityView.findViewById(cn.bertsir.zbar.R.id.text);
        if (isRmb) {
            desView.setVisibility(View.VISIBLE);
            desView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }

        CheckBox checkBox1 = indetityView.findViewById(R.id.checkbox1);
        TextView option1View = indetityView.findViewById(android.R.id.text1);
        ImageView option1IconView = indetityView.findViewById(android.R.id.icon1);
        // Both options start unpressed, so the first frame matches the state a touch restores on
        // release.
        setOptionSelected(false, userIdentityContent1, option1IconView, option1View, checkBox1);

        CheckBox checkBox2 = indetityView.findViewById(R.id.checkbox2);
        TextView option2View = indetityView.findViewById(android.R.id.text2);
        ImageView option2IconView = indetityView.findViewById(android.R.id.icon2);
        setOptionSelected(false, userIdentityContent2, option2IconView, option2View, checkBox2);

        indetityView.findViewById(android.R.id.button1).setVisibility(View.GONE);
        indetityView.findViewById(android.R.id.button1).setOnClickListener(v -> showAccountGuide());

        // The touch handlers replace these icons on every press and release, so these calls set
        // only the first look.
        option1IconView.setImageResource(isRmb ? R.mipmap.icon_benbi_log_normal : R.mipmap.icon_waihui_log_normal);
        option2IconView.setImageResource(R.mipmap.icon_register_account_normal);

        option1View.setTextSize(14);
        option1View.setText(isRmb ? LanguageHelper.getAppString(R.string.Bind_RMB_account) : LanguageHelper.getAppString(R.string.Bind_FX_account));

        option2View.setTextSize(14);
        option2View.setText(isRmb ? LanguageHelper.getAppString(R.string.currency_account_at_the_pc) : LanguageHelper.getAppString(R.string.Apply__FX_account));

    }

    /**
     * Marks the row, icon and checkbox as selected only while value is true, and always marks them
     * activated. The title turns white when value is true and takes the C7CEE4 colour otherwise.
     */
    private void setOptionSelected(boolean value, View parent, ImageView option1IconView, TextView option1View, CheckBox checkBox1) {
        parent.setSelected(value);
        parent.setActivated(true);
        option1View.setTextColor(getResources().getColor(value ? R.color.white : R.color.color_C7CEE4));
        option1IconView.setSelected(value);
        option1IconView.setActivated(true);
        checkBox1.setSelected(value);
        checkBox1.setActivated(true);
    }

    /**
     * Swaps the dialog content to the skip confirmation. The first button closes the screen,
     * saving the reminder time if the box is checked. The second button returns to the identity
     * guide in its non-isRmb form.
     */
    private void showSkipGuide() {
        View indetityView = LayoutInflater.from(this).inflate(R.layout.dialog_user_identity_skip, null);
        showDialog(indetityView);
        indetityView.findViewById(android.R.id.button1).setOnClickListener(v -> {
            if (checkboxChecked) {
                String userIdentifier = MyApplication.getInstance().getIdentifier2();
                saveReminderTime(userIdentifier);
            }
            dialog.dismiss();
            finish();
        });
        indetityView.findViewById(android.R.id.button2).setOnClickListener(v -> {
            showIdentityGuide(false);
        });
    }

    @Override
    protected void initViews() {
        // A transparent window background leaves only the dialog visible over whatever lies
        // beneath.
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The screen always opens on the identity guide with isRmb false.
        showIdentityGuide(false);
    }


    /**
     * Any RESULT_OK closes the screen; request code 1 is the only one started here. A step screen
     * that returns without RESULT_OK leaves the dialog showing, so the user can choose again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (checkboxChecked) {
                String userIdentifier = MyApplication.getInstance().getIdentifier2();
                saveReminderTime(userIdentifier);
            }
            // dialog is null only if no layout was ever shown.
            if (dialog != null) {
                dialog.dismiss();
            }
            finish();
        }
    }

    /**
     * The strict comparisons exclude the edges: with bounds left 0 and right 100, an x of 100
     * counts as outside, so releasing exactly on the border does not click.
     */
    private boolean isTouchInside(View view, float x, float y) {
        RectF rect = MiscUtils.getViewBounds(view);
        return rect.left < x && rect.right > x && rect.top < y && rect.bottom > y;
    }

    /**
     * Keeps one JSON object under a single preference key. It maps each user identifier to its
     * last save time in milliseconds, stored as a string.
     */
    public static void saveReminderTime(String userId) {
        String savedTimes = PreferenceUtils.getString2("user_identity_guide_reminder", null);
        try {
            HashMap<String, String> map;
            // When nothing is stored yet, an empty map is used; otherwise the stored JSON is
            // parsed, so entries for other users are kept.
            if (savedTimes == null) {
                map = new HashMap<>();
            } else {
                map = GsonUtils.fromJson(savedTimes, HashMap.class);
            }
            // A repeated user identifier overwrites its earlier time: saving twice for the same
            // user leaves only the later millisecond value.
            map.put(userId, String.valueOf(System.currentTimeMillis()));
            PreferenceUtils.putString2("user_identity_guide_reminder", GsonUtils.toJson(map));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the account guide from the same layout as the identity guide. Option one leads to the
     * isRmb form of the identity guide and option two to the other form, each replacing the dialog
     * content in place.
     */
    private void showAccountGuide() {
        View indetityView = LayoutInflater.from(this).inflate(R.layout.dialog_user_identity_guide, null);
        showDialog(indetityView);

        indetityView.findViewById(R.id.skip_step_tv).setOnClickListener(click);
        indetityView.findViewById(android.R.id.icon).setOnClickListener(click);

        CheckBox checkBox = indetityView.findViewById(android.R.id.checkbox);
        checkBox.setOnCheckedChangeListener(cl);
        indetityView.findViewById(R.id.checkbox_parent).setOnClickListener(v -> {
            checkBox.toggle();
        });

        final View userIdentityContent1 = indetityView.findViewById(R.id.user_identity_content1);
        userIdentityContent1.setOnClickListener(src -> showIdentityGuide(true));
        // Same press handling as in showIdentityGuide, but each option here has one fixed icon
        // pair.
        userIdentityContent1.setOnTouchListener((v, event) -> {
            if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_CANCEL && event.getAction() != MotionEvent.ACTION_UP)
                return false;

            boolean isDown = event.getAction() == MotionEvent.ACTION_DOWN;

            ImageView iconView = indetityView.findViewById(android.R.id.icon1);

            iconView.setImageResource(isDown ? R.mipmap.icon_benbi_log_light : R.mipmap.icon_benbi_log_normal);

            TextView titleView = indetityView.findViewById(android.R.id.text1);
            CheckBox checkBox1 = indetityView.findViewById(R.id.checkbox1);

            setOptionSelected(isDown, v, iconView, titleView, checkBox1);

            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (isTouchInside(v, event.getRawX(), event.getRawY())) {
                    v.performClick();
                }
            }
            return isDown;
        });

        final View userIdentityContent2 = indetityView.findViewById(R.id.user_identity_content2);
        userIdentityContent2.setOnClickListener(src -> {
            showIdentityGuide(false);
        });
        userIdentityContent2.setOnTouchListener((v, event) -> {
            if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_CANCEL && event.getAction() != MotionEvent.ACTION_UP)
                return false;

            boolean isDown = event.getAction() == MotionEvent.ACTION_DOWN;

            ImageView iconView = indetityView.findViewById(android.R.id.icon2);
            iconView.setImageResource(isDown ? R.mipmap.icon_waihui_log_light : R.mipmap.icon_waihui_log_normal);

            TextView titleView = indetityView.findViewById(android.R.id.text2);
            CheckBox checkBox2 = indetityView.findViewById(R.id.checkbox2);

            setOptionSelected(isDown, v, iconView, titleView, checkBox2);

            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (isTouchInside(v, event.getRawX(), event.getRawY())) {
                    v.performClick();
                }
            }
            return isDown;
        });

        CheckBox checkBox1 = indetityView.findViewById(R.id.checkbox1);
        TextView option1View = indetityView.findViewById(android.R.id.text1);
        ImageView option1IconView = indetityView.findViewById(android.R.id.icon1);
        setOptionSelected(false, userIdentityContent1, option1IconView, option1View, checkBox1);

        CheckBox checkBox2 = indetityView.findViewById(R.id.checkbox2);
        TextView option2View = indetityView.findViewById(android.R.id.text2);
        ImageView option2IconView = indetityView.findViewById(android.R.id.icon2);
        setOptionSelected(false, userIdentityContent2, option2IconView, option2View, checkBox2);
    }
}
