// Stand-in for NewbieGuide's click listener of a highlight (obfuscated e_2): it is told which
// highlight it belongs to through field a_4.
package com.app.hubert.guide.model;

import android.view.View;

public abstract class e_2 implements View.OnClickListener {
    public HighLight a_4;
}
