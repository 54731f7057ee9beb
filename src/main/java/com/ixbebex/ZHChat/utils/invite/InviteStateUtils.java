package com.ixbebex.ZHChat.utils.invite;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which invitation messages (by their net message id) were already agreed to.
 */
public class InviteStateUtils {
    private static final String PREFS = "invite_state";

    public static boolean isUnhandled(Context context, String netMessageId) {
        return !prefs(context).getBoolean(netMessageId, false);
    }

    public static void setHandled(Context context, String netMessageId) {
        prefs(context).edit().putBoolean(netMessageId, true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
