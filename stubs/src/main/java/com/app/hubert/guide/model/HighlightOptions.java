// Stand-in for NewbieGuide's HighlightOptions: what a click on a highlight does
// (field onClickListener) and what is drawn over it (field onHighlightDrewListener).
package com.app.hubert.guide.model;

import android.view.View;

public class HighlightOptions {
    public View.OnClickListener onClickListener;
    public com.app.hubert.guide.listener.OnHighlightDrewListener onHighlightDrewListener;

    /** The options' builder. */
    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        /** setOnClickListener. */
        public Builder d(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
