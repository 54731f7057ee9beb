package com.ixbebex.ZHChat.commonview;

import android.content.Context;

/**
 * The medal dialog under the names the contact pages use: the same dialog as
 * {@link PerfectUserInfoDialog}. Another user's medal is shown lit, without description or action.
 */
public class MedalPopup extends PerfectUserInfoDialog {
    public static final int TYPE_INFO = TYPE_PROFILE;
    public static final int TYPE_ATTENDANCE = TYPE_ACTIVE;
    public static final int TYPE_TRADE = TYPE_DEALER;
    public static final int TYPE_FRIEND = TYPE_SOCIAL;

    public static final int MEDAL_AVATAR = TYPE_AVATAR;
    public static final int MEDAL_USER_INFO = TYPE_PROFILE;
    public static final int MEDAL_ATTEND = TYPE_ACTIVE;
    public static final int MEDAL_TRADE = TYPE_DEALER;
    public static final int MEDAL_FRIEND = TYPE_SOCIAL;

    public MedalPopup(Context context) {
        super(context);
    }

    /** Another user's medal. */
    public void showOthersMedal(int type) {
        updateBadge(type, false, false, false);
    }

    /** Another user's medal, as the older contact page names it. */
    public void setMedalType(int type) {
        showOthersMedal(type);
    }

    /** One's own medal: isNormal is true while it is not earned yet. */
    public void showOwnMedal(int type, boolean isNormal, boolean needShow, boolean canToPerfect) {
        updateBadge(type, isNormal, needShow, canToPerfect);
    }

    /** One's own avatar or profile medal, with the button to complete it while unlit. */
    public void showOwnProfileMedal(int type, boolean isNormal) {
        showBadge(type, isNormal);
    }
}
