/*
 * RelativeLayout whose constructors all chain to the three-argument one. That constructor reads
 * the AvatarMaskLayout styleable with the given default style and recycles the TypedArray when
 * done.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixbebex.ZHChat.R;

public class AvatarMaskLayout extends RelativeLayout {
    public AvatarMaskLayout(Context context) {
        this(context, null);
    }

    public AvatarMaskLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarMaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.AvatarMaskLayout, defStyleAttr, 0);
        typedArray.getDrawable(0);
        typedArray.recycle();
    }
}
