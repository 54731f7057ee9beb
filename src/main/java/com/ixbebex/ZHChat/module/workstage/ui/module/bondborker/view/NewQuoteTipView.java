package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The tip over a quote list that tells of new quotes while the list is scrolled away from its top.
 */
public class NewQuoteTipView extends AppCompatTextView {

    public NewQuoteTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showTip() {
        setText("有新报价");
        setVisibility(VISIBLE);
    }
}
