/*
 * Builds GradientDrawable backgrounds from a fill colour, a corner radius and an optional stroke,
 * and installs touch listeners that tint a view while it is pressed. The drawable helpers create a
 * new drawable on each call. The press helpers replace any touch listener already on the view and
 * still pass every event to the view's onTouchEvent.
 */
package com.ixbebex.ZHChat.utils;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * View 背景创建工具，统一 GradientDrawable 与 Touch 高亮逻辑。
 */
public class ViewDrawableHelper {

    /**
     * radius is in pixels, since GradientDrawable.setCornerRadius takes pixels; color is a packed
     * ARGB int.
     */
    public static GradientDrawable createRoundedDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * strokeWidth is in pixels as well; strokeColor and backgroundColor are packed ARGB ints.
     */
    public static GradientDrawable createStrokedDrawable(
            int strokeWidth, int radius, int strokeColor, int backgroundColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * Builds the same drawable as createStrokedDrawable and sets it as the view's background,
     * replacing the old one.
     */
    public static void setStrokedBackground(View view, int strokeWidth, int radius, int strokeColor, int backgroundColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        view.setBackground(drawable);
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void setPressBackgroundColor(View view, int highlightColor) {
        if (view == null) {
            return;
        }
        // On release or cancel the background becomes transparent, not whatever it was before the
        // press.
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundColor(highlightColor);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setBackgroundColor(Color.TRANSPARENT);
                    break;
                default:
                    break;
            }
            // Returning the view's own result keeps click and long-press handling working.
            return v.onTouchEvent(event);
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void setPressColorFilter(View view, int highlightColor) {
        if (view == null) {
            return;
        }
        // The view must be an ImageView; any other view throws ClassCastException on its first
        // press.
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ((ImageView) v).setColorFilter(highlightColor);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ((ImageView) v).clearColorFilter();
                    break;
                default:
                    break;
            }
            return v.onTouchEvent(event);
        });
    }

}
