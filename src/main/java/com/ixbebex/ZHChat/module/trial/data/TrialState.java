/*
 * Maps a trial application's server state code to the background drawable, text color and label
 * string used to show it. getTrialFromState scans the constants in declaration order and returns
 * NOT_APPLIED for any code that matches none, including null.
 */
package com.ixbebex.ZHChat.module.trial.data;

import android.graphics.Color;

import com.ixbebex.ZHChat.R;

public enum TrialState {

    NOT_APPLIED1("", R.drawable.bg_solid_3897f1, Color.WHITE, R.string.trial_state_apply),
    NOT_APPLIED("3", R.drawable.bg_solid_3897f1, Color.WHITE, R.string.trial_state_apply),
    PENDING_REVIEW("0", R.drawable.bg_solid_fff0da_r40, 0xFFE99700, R.string.trial_state_pending),
    PASSED("1", R.drawable.bg_solid_e99700_r10, 0xFFEBA014, R.string.trial_state_pass),
    REFUSE("2", R.drawable.bg_solid_f8e1e1_r100, 0xFFCD3232, R.string.trial_state_refuse);

    public String state;
    public int bgResource;
    public int textColor;
    public int desc;

    TrialState(String state, int bgResource,int textColor,int desc) {
        this.state = state;
        this.bgResource = bgResource;
        this.textColor = textColor;
        this.desc = desc;
    }

    /**
     * An empty code matches NOT_APPLIED1 before NOT_APPLIED is reached, but the two render
     * identically.
     */
    public static TrialState getTrialFromState(String state) {
        for (TrialState trialState : values()) {
            if (trialState.state.equals(state)) {
                return trialState;
            }
        }
        return NOT_APPLIED;
    }

}
