/*
 * Builds a square avatar bitmap from several source bitmaps and leaves the layout to a subclass.
 * initPaints must run first, because it sets gap, creates the paints and makes a fresh grey
 * RGB_565 result. The subclass then fills dstRects. loadMissingBitmaps needs one rect per bitmap,
 * because it replaces null entries with a default icon and scales and centre-crops each bitmap to
 * its rect. drawBitmaps then paints every tile through the canvas from createCanvas, which centres
 * tiles smaller than their rect, and fills borderPath over the gaps.
 */
package com.ixbebex.ZHChat.utils.avatar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

public abstract class AvatarComposer {

    /**
     * Destination area for each bitmap, index-aligned with bitmaps; the subclass layout sets it
     * before loadMissingBitmaps or drawBitmaps read it.
     */
    protected Rect[] dstRects;
    /**
     * Spacing between tiles in pixels, computed from 2dp in initPaints.
     */
    protected int gap;

    protected Paint circlePaint;
    protected Paint maskPaint;

    protected Path borderPath;
    protected Paint borderPaint;

    /**
     * When cached is set and cache exists, drawBitmaps paints cache instead of the individual
     * tiles.
     */
    private boolean cached;
    private Bitmap cache;

    private int color;

    protected Bitmap[] bitmaps;
    protected int size;

    /**
     * Square size-by-size target that subclasses draw into; initPaints replaces it on each call.
     */
    protected Bitmap result;
    /**
     * Reused source rectangle; drawBitmaps resets it for every tile before drawing.
     */
    protected Rect srcRect;


    /**
     * Offscreen canvas that subclasses reuse for intermediate bitmaps.
     */
    protected Canvas workCanvas;

    public AvatarComposer(Bitmap[] bitmaps, int size) {
        // The caller's array itself is kept, so loadMissingBitmaps writes its scaled copies back
        // into that array.
        this.bitmaps = bitmaps;
        this.size = size;
    }

    /**
     * Creates the grey cache bitmap only when caching is enabled and no cache exists yet.
     */
    private void ensureCache() {
        if (cached && cache == null) {
            cache = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
            cache.eraseColor(Color.parseColor("#d5d5d5"));
            new Canvas(cache);
        }
    }

    /**
     * 按比例缩放图片
     *
     * @param origin 原图
     * @return 新的bitmap
     */
    protected Bitmap scaleToFit(Bitmap origin, int minSize) {
        // Scales by the shorter side, so that side becomes minSize and the other side is at least
        // as long, keeping the aspect ratio; for example 200x100 with minSize 50 gives s = 0.5 and
        // a 100x50 bitmap.
        int width = origin.getWidth();
        int height = origin.getHeight();

        Matrix matrix = new Matrix();
        if (width > height) {
            float s = (float) minSize / height;
            matrix.postScale(s, s);
        } else {
            float s = (float) minSize / width;
            matrix.postScale(s, s);
        }

        Bitmap scaledBitmap = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return scaledBitmap;
    }

    /**
     * 居中裁剪
     */
    protected Bitmap cropCenter(Bitmap source, int maxWidth, int maxHeight) {
        // Crops a centred window of at most maxWidth by maxHeight, and returns the source
        // unchanged when both of its sides are below maxWidth; a 120x120 source with a 59x120
        // target gives a 59x120 window at x = 30, y = 0.
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        if (sourceHeight < maxWidth && sourceWidth < maxWidth) {
            return source;
        }
        maxWidth = Math.min(sourceWidth, maxWidth);
        maxHeight = Math.min(sourceHeight, maxHeight);

        int x = (sourceWidth - maxWidth) / 2;
        x = x < 0 ? 0 : x;

        int y = (sourceHeight - maxHeight) / 2;
        y = y < 0 ? 0 : y;

        return Bitmap.createBitmap(source, x, y, maxWidth, maxHeight);
    }

    protected void drawBitmaps(Canvas canvas) {
        // The cached bitmap stands for the whole tile set, so no per-tile drawing happens in that
        // case.
        if (cached && cache != null) {
            canvas.drawBitmap(cache, 0, 0, null);
        } else {
            for (int i = 0; i < dstRects.length; i++) {
                // src is the top-left region the size of the target rect, which matches the bitmap
                // once loadMissingBitmaps has cropped it to that rect.
                srcRect.left = 0;
                srcRect.right = dstRects[i].width();

                srcRect.top = 0;
                srcRect.bottom = dstRects[i].height();

                canvas.drawBitmap(bitmaps[i], srcRect, dstRects[i], null);
            }
        }

        // The border is filled rather than stroked, painting the gap strips in borderPaint's
        // colour over the tiles.
        if (borderPath != null) {
            borderPaint.setStrokeWidth(1);
            borderPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(borderPath, borderPaint);
        }
    }

    /**
     * Canvas whose rect-to-rect drawBitmap centres a bitmap that is smaller than its destination.
     */
    private class CenteredCanvas extends Canvas {

        public CenteredCanvas(Bitmap bitmap) {
            super(bitmap);
            //根据实际情况指定图片的拉伸方式
            setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG));
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            // When dst is wider or taller than the bitmap, left or top moves in by half the
            // surplus, so a 60 px wide dst with a 40 px bitmap moves left by 10; dst is changed in
            // place, so the caller's Rect keeps the shift.
            int sourceWidth = bitmap.getWidth();
            int sourceHeight = bitmap.getHeight();
            int dstWidth = (dst.right - dst.left);
            int dstHeight = (dst.bottom - dst.top);

            // v = a + (b - a) /2
            if (dstWidth > sourceWidth) {
                dst.left += (dstWidth - sourceWidth) / 2;
            }

            if (dstHeight > sourceHeight) {
                dst.top += (dstHeight - sourceHeight) / 2;
            }

            super.drawBitmap(bitmap, src, dst, paint);
        }
    }


    protected void loadMissingBitmaps() {
        Bitmap defaultBitmap = null;
        // A null array leaves nothing to fill or scale.
        if (bitmaps == null) {
            return;
        }
        for (int i = 0; i < bitmaps.length; i++) {

            if (bitmaps[i] == null) {
                // The default icon is decoded at most once per call and then scaled to size by
                // size for every empty slot.
                if (defaultBitmap == null) {
                    defaultBitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.mipmap.icon_default_50);
                }
                bitmaps[i] = Bitmap.createScaledBitmap(defaultBitmap, size, size, false);
            }

            // Scaling the shorter side to the rect's longer side makes the bitmap cover the whole
            // rect before the centred crop trims the excess.
            int maxSize = Math.max(dstRects[i].width(), dstRects[i].height());
            bitmaps[i] = scaleToFit(bitmaps[i], maxSize);
            bitmaps[i] = cropCenter(bitmaps[i], dstRects[i].width(), dstRects[i].height());
        }
    }

    protected CenteredCanvas createCanvas(Bitmap bitmap) {
        return new CenteredCanvas(bitmap);
    }

    protected void initPaints() {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps drawn pixels only where the destination already has content, so a circle
        // drawn first acts as a mask.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Opaque grey background that shows wherever no tile is drawn.
        result = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
        result.eraseColor(Color.parseColor("#d5d5d5"));

        gap = ScreenAdapter.dpToPxWithContext(MyApplication.getInstance(), 2f);
        borderPaint = new Paint();
        // Zero means no colour was chosen, which gives white separators.
        if (color == 0) {
            borderPaint.setColor(Color.WHITE);
        } else {
            borderPaint.setColor(color);
        }

        ensureCache();

        new Rect(0, 0, this.size, this.size);
        // Default source rect sized as a half-width column; drawBitmaps overwrites it for each
        // tile.
        srcRect = new Rect(0, 0, (this.size - gap) / 2, this.size);

    }
}
