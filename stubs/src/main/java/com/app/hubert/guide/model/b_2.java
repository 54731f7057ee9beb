// Stand-in for NewbieGuide's HighlightOptions (obfuscated b_2): what a click on a highlight does
// (field a) and what is drawn over it (field c).
package com.app.hubert.guide.model;

import android.view.View;

public class b_2 {
    public View.OnClickListener a;
    public com.app.hubert.guide.c.c_2 c;

    /** The options' builder. */
    public static class a {
        private final b_2 options = new b_2();

        /** setOnClickListener. */
        public a d(View.OnClickListener listener) {
            options.a = listener;
            return this;
        }

        /** build. */
        public b_2 a() {
            return options;
        }
    }
}
