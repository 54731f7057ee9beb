package com.imuxuan.floatingview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in (see {@link FloatingView}): the floating button itself. It shows the given layout, or an
 * image of the icon when there is none; a tap goes to the listener.
 */
public class FloatingMagnetView extends FrameLayout {

    private final ImageView iconView;
    private MagnetViewListener listener;

    public FloatingMagnetView(Context context, int layoutRes) {
        super(context);
        if (layoutRes != 0) {
            LayoutInflater.from(context).inflate(layoutRes, this, true);
        }
        iconView = findImage();
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this);
            }
        });
    }

    private ImageView findImage() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ImageView) {
                return (ImageView) getChildAt(i);
            }
        }
        ImageView image = new ImageView(getContext());
        addView(image);
        return image;
    }

    public void setIcon(int resId) {
        if (resId != 0) {
            iconView.setImageResource(resId);
        }
    }

    public void setListener(MagnetViewListener listener) {
        this.listener = listener;
    }
}
