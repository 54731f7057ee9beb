/*
 * Image view that clips its drawing to a rounded rectangle covering the whole view. The corner
 * radius comes from the first attribute of the AvatarImageView styleable, defaults to 18dp in
 * pixels, and can be changed later through setRadius.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.utils.DensityUtil2;

public class AvatarImageView extends androidx.appcompat.widget.AppCompatImageView {
    private int radius;
    private RectF bounds;
    private Path clipPath = new Path();

    @Override
    protected void onDraw(Canvas canvas) {
        // The path and bounds are also created lazily here, so onDraw still works if either one is
        // null.
        if (clipPath == null){
            clipPath = new Path();
        }
        if (bounds == null){
            // Bounds are refreshed on every draw so they follow the current width and height.
            bounds = new RectF();
        }
        bounds.set(0,0,getWidth(),getHeight());
        clipPath.reset();
        // The same radius is used for x and y, so a radius of half the side turns a square view
        // into a circle.
        clipPath.addRoundRect(bounds,radius,radius,Path.Direction.CW);
        // Clipping happens before super.onDraw, so the image itself is drawn inside the rounded
        // shape.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    /**
     * The new radius takes effect at the next draw; this method does not request one.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public AvatarImageView(Context context) {
        this(context, null);
    }
    public AvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvatarImageView);
        // Index 0 is the first attribute declared in the styleable, and DensityUtil2.dpToPx
        // converts the 18dp default to pixels.
        radius = typedArray.getDimensionPixelSize(0, DensityUtil2.dpToPx(18f));
        // recycle must come after the read, because the TypedArray cannot be used once recycled.
        typedArray.recycle();
    }

}
