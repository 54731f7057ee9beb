package com.ixbebex.ZHChat.commonview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The search field shown before searching: a hint that, when tapped, makes way for the real
 * {@link SearchBarView}.
 */
public class SearchHolderView extends AppCompatTextView {

    public SearchHolderView(Context context) {
        super(context);
    }

    public SearchHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
