/*
 * Plain View subclass with no behavior of its own; each constructor passes straight to the
 * matching View constructor.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.view;

import android.content.Context;
import android.os.Build;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

public class HighLightView extends View {

    public HighLightView(Context context) {
        super(context);
    }

    public HighLightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HighLightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * The four-argument View constructor exists only from API 21, so this form carries the
     * annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HighLightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
