/*
 * A drawable that paints a rounded rectangle, or a circle, filled with one color or a gradient and
 * with a blurred drop shadow under it. The Builder gathers the colors, corner radius and shadow
 * settings, and the static apply helpers build a drawable and set it as a view's background.
 * setBounds must run before draw, because setBounds is the only place that computes the shape
 * rectangle. The shape is inset from the bounds so that the shadow's blur and offset fit inside
 * them.
 */
package com.ixbebex.ZHChat.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.core.view.ViewCompat;

public class RoundShadowDrawable extends Drawable {

    private final Paint shadowPaint;
    private final Paint fillPaint;

    // 1: 圆角  2：圆形
    private final int shapeType;
    private final int[] colors;
    private final Shader shader;

    private final int cornerRadius;
    private final int shadowRadius;
    private final int shadowDx;
    private final int shadowDy;

    /**
     * Null until setBounds runs, so draw depends on the bounds having been set first.
     */
    private RectF rect;

    /**
     * Kept apart from the fill paint because draw resets that paint's alpha for a single color and
     * must scale it again by this value.
     */
    private int fillAlpha = 255;

    public static void applyShadow(View view, int color, int cornerRadius, int shadowColor, int shadowRadius,
                                   int dx, int dy) {
        RoundShadowDrawable drawable = new RoundShadowDrawable.Builder()
                .setSingleColor(color)
                .setCornerRadius(cornerRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setShadowDx(dx)
                .setShadowDy(dy)
                .build();
        // The shadow layer on a non-text paint is drawn only in software rendering, so the view is
        // switched to a software layer on API 19 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        ViewCompat.setBackground(view, drawable);
    }

    /**
     * Same as applyShadow, but fills with a diagonal gradient when colors holds more than one
     * entry.
     */
    public static void applyShadowColors(View view, int[] colors, int cornerRadius, int shadowColor, int shadowRadius,
                                         int dx, int dy) {
        RoundShadowDrawable drawable = new RoundShadowDrawable.Builder()
                .setColors(colors)
                .setCornerRadius(cornerRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setShadowDx(dx)
                .setShadowDy(dy)
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        ViewCompat.setBackground(view, drawable);
    }

    @Override
    public void draw(Canvas canvas) {
        if (colors != null) {
            if (colors.length == 1) {
                fillPaint.setColor(colors[0]);
                // Scales the color's own alpha by the drawable alpha; for example a color alpha of
                // 128 with fillAlpha 128 gives 128 * 128 / 255 = 64.
                fillPaint.setAlpha(Color.alpha(colors[0]) * fillAlpha / 255);
            } else {
                if (shader != null) {
                    fillPaint.setShader(shader);
                } else {
                    // With no shader given, a new gradient runs from the top-left to the
                    // bottom-right of the current rect on every draw, so it follows size changes.
                    fillPaint.setShader(new LinearGradient(rect.left, rect.top,
                            rect.right, rect.bottom, colors, null, Shader.TileMode.CLAMP));
                }
            }
        }
        // The shadow pass comes first so that the fill is drawn over it and only the blurred edge
        // stays visible.
        if (shapeType == 1) {
            //先绘制阴影
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint);
            //再绘制矩形
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
        } else {
            //先绘制阴影
            canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2, shadowPaint);
            //再绘制圆形
            canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2, fillPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        shadowPaint.setAlpha(alpha);
        fillPaint.setAlpha(alpha);
        fillAlpha = alpha;
    }

    @Override
    public int getOpacity() {
        // Rounded corners and the blurred shadow leave partly transparent pixels, so the result is
        // never reported as opaque.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Insets by the shadow radius and shifts against the offset; bounds 0,0,100,100 with
        // radius 18, dx 4 and dy 6 give rect 14,12,78,76, so the shadow spreads to 14+4-18 = 0 on
        // the left and 78+4+18 = 100 on the right.
        rect = new RectF(left + shadowRadius - shadowDx, top + shadowRadius - shadowDy,
                right - shadowRadius - shadowDx, bottom - shadowRadius - shadowDy);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
        fillPaint.setColorFilter(colorFilter);
    }

    private RoundShadowDrawable(int shapeType, int[] colors, int cornerRadius, int shadowColor, int shadowRadius,
                                int dx, int dy, Shader shader) {
        this.shapeType = shapeType;
        this.colors = colors;
        this.shader = shader;
        this.cornerRadius = cornerRadius;
        this.shadowRadius = shadowRadius;
        this.shadowDx = dx;
        this.shadowDy = dy;
        shadowPaint = new Paint();
        // The shadow paint's own color is transparent, so only its shadow layer shows.
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        // With DST_ATOP the shadow pass is blended with what the canvas already holds, not simply
        // drawn over it.
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    }

    public static class Builder {

        private int shapeType = 1;
        /**
         * A fresh one-element array per Builder, which setSingleColor writes into in place.
         */
        private int[] colors = new int[]{Color.TRANSPARENT};
        private Shader shader;

        /**
         * Radii and offsets go straight to the canvas calls, so they are in canvas pixels.
         */
        private int cornerRadius = 12;
        private int shadowColor = Color.parseColor("#4d000000");
        private int shadowRadius = 18;
        private int shadowDx = 0;
        private int shadowDy = 0;

        public RoundShadowDrawable build() {
            return new RoundShadowDrawable(shapeType, colors, cornerRadius, shadowColor, shadowRadius,
                    shadowDx, shadowDy, shader);
        }

        public Builder setShadowDy(int shadowDy) {
            this.shadowDy = shadowDy;
            return this;
        }

        public Builder setSingleColor(int color) {
            // Writes into slot 0 of the current array, so it applies to whichever array setColors
            // last set, if it was called first.
            colors[0] = color;
            return this;
        }

        public Builder setColors(int[] colors) {
            this.colors = colors;
            return this;
        }

        public Builder setShadowDx(int shadowDx) {
            this.shadowDx = shadowDx;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }
    }
}
