/*
 * Shows a badge or medal detail dialog placed partway down the screen, with an icon, a title, an
 * optional description and an optional action button. Callers pick the content through showBadge,
 * showBadgeDetail or updateBadge. The first two chain down to updateBadge, with needShow and
 * canToPerfect set to true where the caller does not pass them. updateBadge picks an icon and
 * strings by type, then sets visibility and icon size. The views are looked up once in the
 * constructor and reused on every update, so the same dialog can be reconfigured between shows.
 * Window placement and the dismiss handlers are set in onCreate, which runs when the dialog is
 * first shown.
 */
package com.ixbebex.ZHChat.commonview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.utils.ScreenAdapter;

public class PerfectUserInfoDialog extends Dialog implements View.OnClickListener {
    /**
     * Type codes passed to updateBadge. Codes 0 to 5 are badges that may offer the action button,
     * and 6 to 11 are medals that never do, because their branches force canToPerfect to false.
     */
    public static int TYPE_AVATAR = 0;      //头像
    public static int TYPE_PROFILE = 1;     //个人资料
    public static int TYPE_ACTIVE = 2;
    public static int TYPE_DEALER = 3;
    public static int TYPE_SOCIAL = 4;
    public static int TYPE_IPASSPORT = 5;   //创建Ipassport
    public static int TYPE_CHARITY = 6;     //慈善公益徽章
    public static int TYPE_RMB_2023_MAKE = 7;
    public static int TYPE_RMB_2023_PERSON = 8;
    public static int TYPE_RMB_2023_ORG = 9;
    public static int TYPE_PHOTOGRAPHER = 10;
    public static int TYPE_PAINTER = 11;

    private final ImageView iconView;
    private final TextView desView;
    private final TextView perfectButton;
    /**
     * Text the layout gives the action button. It is put back at the start of every update, so
     * text set for one type does not carry over to the next type.
     */
    private final CharSequence defaultButtonText;
    private final View layout;
    private final TextView hintView;
    private final Activity activity;
    private final Context context;

    public PerfectUserInfoDialog(Context context) {
        super(context, R.style.centerDialogTheme);
        // The context must be an Activity or this cast throws ClassCastException. The activity is
        // needed later to read the display height when positioning the window.
        activity = (Activity) context;
        this.context = context;
        setContentView(R.layout.layout_perfect_userinfo);
        hintView = findViewById(R.id.perfect_userinfo_hint);
        desView = findViewById(R.id.perfect_userinfo_des);
        iconView = findViewById(R.id.perfect_userinfo_icon);
        layout = findViewById(R.id.layoutX);
        perfectButton = findViewById(R.id.perfect_userinf_perfect);
        defaultButtonText = perfectButton.getText();
        ImageView cancel = findViewById(R.id.perfect_userinf_cancle);
        cancel.setOnClickListener(view -> dismiss());
    }

    @Override
    public void onClick(View view) {
    }

    public void setDes(String des) {
        desView.setText(des);
    }

    /**
     * Full view of a badge, with the description visible and the action allowed; same as
     * updateBadge(type, isNormal, true, true).
     */
    public void showBadge(int type, boolean isNormal) {
        showBadgeDetail(type, isNormal, true);
    }

    /**
     * Like showBadge but lets the caller hide the description. The action stays allowed unless the
     * type's branch forbids it.
     */
    public void showBadgeDetail(int type, boolean isNormal, boolean needShow) {
        updateBadge(type, isNormal, needShow, true);
    }

    /**
     * isNormal means the badge is not yet earned, so the not-yet text is chosen and the action
     * button may be offered. needShow controls the description and the icon size, and canToPerfect
     * can veto the button. An unknown type leaves the icon id at 0 and both texts empty, so the
     * title gets hidden.
     */
    public void updateBadge(int type, boolean isNormal, boolean needShow, boolean canToPerfect) {
        String hint = "", content = "";
        int imgId = 0;
        perfectButton.setText(defaultButtonText);
        if (type == TYPE_AVATAR) {
            imgId = R.mipmap.icon_useravatar_big;
            hint = getContext().getString(R.string.avater_badge);
            content = isNormal ?
                    getContext().getString(R.string.you_haven_set_your_avatar_yet) :
                    getContext().getString(R.string.you_set_your_avatar_the_badge_is_lit_up);
        } else if (type == TYPE_PROFILE) {
            imgId = R.mipmap.icon_userinfo_big;
            hint = getContext().getString(R.string.profile_badge);
            content = isNormal ?
                    getContext().getString(R.string.you_haven_set_your_profile_yet) :
                    getContext().getString(R.string.you_set_your_profile_the_badge_is_lit_up);
        } else if (type == TYPE_ACTIVE) {
            imgId = R.mipmap.icon_honor_attend_light;
            hint = getContext().getString(R.string.active_badge);
            content = isNormal ?
                    getContext().getString(R.string.participate_in_ideal_activity_to_light_up_this_badge) :
                    getContext().getString(R.string.you_completed_the_task_the_badge_is_lit_up);
        } else if (type == TYPE_DEALER) {
            imgId = R.mipmap.icon_honor_trade_light;
            hint = getContext().getString(R.string.dealer_badge);
            content = isNormal ?
                    getContext().getString(R.string.participate_in_ideal_activity_to_light_up_this_badge) :
                    getContext().getString(R.string.you_completed_the_task_the_badge_is_lit_up);
        } else if (type == TYPE_SOCIAL) {
            imgId = R.mipmap.icon_honor_friend_light;
            hint = getContext().getString(R.string.social_badge);
            content = isNormal ?
                    getContext().getString(R.string.participate_in_ideal_activity_to_light_up_this_badge) :
                    getContext().getString(R.string.you_completed_the_task_the_badge_is_lit_up);
        } else if (type == TYPE_IPASSPORT) {
            imgId = R.mipmap.icon_honor_passport_light;
            hint = getContext().getString(R.string.iPassport_badge);
            content = isNormal ?
                    getContext().getString(R.string.you_havent_created_ipassport_yet) :
                    getContext().getString(R.string.you_have_created_ipassport_and_the_badge_is_lit);
            // Only the iPassport type sets the button text. The charity and medal types clear it,
            // and types 0–4 show the layout's default text.
            perfectButton.setText(getContext().getString(R.string.to_create));
        } else if (type == TYPE_CHARITY) {
            imgId = R.mipmap.icon_medal_charity_light;
            hint = getContext().getString(R.string.medal_charity_badge);
            content = "";
            // Medal types override the caller's canToPerfect, so these types never show the action
            // button whatever is passed in.
            canToPerfect = false;
            perfectButton.setText("");
        } else if (type == TYPE_RMB_2023_MAKE) {
            imgId = R.mipmap.icon_medal_rmb_2023_make_light;
            hint = getContext().getString(R.string.medal_rmb_2023_make_badge);
            canToPerfect = false;
            // With needShow false the description text is empty; the description view is also
            // hidden further down.
            content = needShow ? isNormal ?
                    getContext().getString(R.string.medal_rmb_2023_make_badge_normal) :
                    getContext().getString(R.string.medal_rmb_2023_make_badge_light) : "";
            perfectButton.setText("");
        } else if (type == TYPE_RMB_2023_PERSON) {
            imgId = R.mipmap.icon_medal_rmb_2023_person_light;
            hint = getContext().getString(R.string.medal_rmb_2023_person_badge);
            canToPerfect = false;
            content = needShow ? isNormal ?
                    getContext().getString(R.string.medal_rmb_2023_person_badge_normal) :
                    getContext().getString(R.string.medal_rmb_2023_person_badge_light) : "";
            perfectButton.setText("");
        } else if (type == TYPE_RMB_2023_ORG) {
            imgId = R.mipmap.icon_medal_rmb_2023_org_light;
            hint = getContext().getString(R.string.medal_rmb_2023_org_badge);
            canToPerfect = false;
            content = needShow ? isNormal ?
                    getContext().getString(R.string.medal_rmb_2023_org_badge_normal) :
                    getContext().getString(R.string.medal_rmb_2023_org_badge_light) : "";
            perfectButton.setText("");
        } else if (type == TYPE_PHOTOGRAPHER) {
            imgId = R.mipmap.icon_medal_photographer_light;
            hint = getContext().getString(R.string.medal_photographer_badge);
            canToPerfect = false;
            content = needShow ? isNormal ?
                    getContext().getString(R.string.medal_photographer_badge_normal) :
                    getContext().getString(R.string.medal_photographer_badge_light) : "";
            perfectButton.setText("");
        } else if (type == TYPE_PAINTER) {
            imgId = R.mipmap.icon_medal_painter_light;
            hint = getContext().getString(R.string.medal_painter_badge);
            canToPerfect = false;
            content = needShow ? isNormal ?
                    getContext().getString(R.string.medal_painter_badge_normal) :
                    getContext().getString(R.string.medal_painter_badge_light) : "";
            perfectButton.setText("");
        }

        setIcon(imgId);
        setHint(hint);
        setDes(content);

        // The action button and its divider take the place of pane3 only when the badge is
        // unearned and the action is allowed. For example, TYPE_PROFILE with isNormal true shows
        // the button, while TYPE_PAINTER with isNormal true shows pane3.
        if (isNormal && canToPerfect) {
            perfectButton.setVisibility(View.VISIBLE);
            findViewById(R.id.line).setVisibility(View.VISIBLE);
            findViewById(R.id.pane3).setVisibility(View.GONE);
        } else {
            perfectButton.setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
            findViewById(R.id.pane3).setVisibility(View.VISIBLE);
        }
        // With the description shown the icon is 30 by 33 dp, and without it 40 by 44 dp. Existing
        // layout params are edited in place when present, so their other fields, such as margins,
        // stay.
        if (needShow) {
            desView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            // A new params object is made only if the view has none yet.
            if (params == null) params = new ViewGroup.LayoutParams(0, 0);
            params.width = ScreenAdapter.dpToPxWithContext(context, 30.0F);
            params.height = ScreenAdapter.dpToPxWithContext(context, 33.0F);
            iconView.setLayoutParams(params);
        } else {
            desView.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            if (params == null) params = new ViewGroup.LayoutParams(0, 0);
            params.width = ScreenAdapter.dpToPxWithContext(context, 40.0F);
            params.height = ScreenAdapter.dpToPxWithContext(context, 44.0F);
            iconView.setLayoutParams(params);
        }
    }

    /**
     * An empty or null hint makes the title INVISIBLE rather than GONE, so its space in the layout
     * is kept.
     */
    public void setHint(String hint) {
        if (TextUtils.isEmpty(hint)) {
            hintView.setText("");
            hintView.setVisibility(View.INVISIBLE);
        } else {
            hintView.setText(hint);
            hintView.setVisibility(View.VISIBLE);
        }
    }

    public void setIcon(int icon) {
        iconView.setImageResource(icon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs once, on the first show, after the constructor has filled the view fields used
        // here.
        super.onCreate(savedInstanceState);
        layout.setOnClickListener(view -> dismiss());
        perfectButton.setOnClickListener(this);
        adjustWindowPosition();
        // Taps outside the window do not close it, but the back key still cancels it. Touch
        // dismissal comes from the layoutX click handler set above.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    /**
     * Pins the window to the top with full width and content height, then moves it down by 45% of
     * the display height. On a display 2000 pixels tall, y is 900, so the dialog's top edge sits
     * 900 px below the top.
     */
    private void adjustWindowPosition() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.y = (int) (activity.getWindowManager().getDefaultDisplay().getHeight() * 0.45);
        // Applies the changed attributes to the window. Because of the TOP gravity, the y offset
        // counts from the top edge.
        onWindowAttributesChanged(lp);
    }
}
