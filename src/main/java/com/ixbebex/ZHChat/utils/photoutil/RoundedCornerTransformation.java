/*
 * Glide bitmap transformation that redraws an image with all four corners rounded to a radius
 * given in dp.
 */
package com.ixbebex.ZHChat.utils.photoutil;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 *      圆角图片变换
 */
public class RoundedCornerTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    /**
     * Per instance, so each transformation keeps its own radius, including in getId.
     */
    private float radius;

    public RoundedCornerTransformation(Context context, int radius_dp) {
        super(context);
        // Uses the system display density rather than the passed context, so at density 3 a 4dp
        // argument becomes a 12px radius.
        radius = Resources.getSystem().getDisplayMetrics().density * radius_dp;
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The output always has the source's size; the requested outWidth and outHeight are not
        // used.
        return roundBitmap(pool, toTransform);
    }

    @Override
    public String getId() {
        // This ID is Glide's cache key for the transformed result, and the radius is rounded, so
        // radii that round to the same pixel count share cached output.
        return RoundedCornerTransformation.class.getName() + Math.round(radius);
    }
    private Bitmap roundBitmap(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
        if (source == null)
            return null;

        // 从缓存中取出合适宽高的Bitmap
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        // 若没有匹配合适的，就创建
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }
        // 根据Bitmap初始化画布
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // 用给定的Bitmap创建着色器
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // The clamped shader paints the source's own pixels inside the rounded rectangle, and
        // anti-aliasing smooths the curved corner edges.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return bitmap;
    }
}
