package com.ixbebex.ZHChat.commonview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that shows an image beside its text: position 0 left, 1 right, 2 top, 3 bottom.
 */
public class ImageTextView extends AppCompatTextView {

    public ImageTextView(Context context) {
        super(context);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageInView(int position, int resId) {
        Drawable drawable = resId != 0 ? getResources().getDrawable(resId, getContext().getTheme()) : null;
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        setCompoundDrawables(position == 0 ? drawable : null, position == 2 ? drawable : null,
                position == 1 ? drawable : null, position == 3 ? drawable : null);
    }
}
