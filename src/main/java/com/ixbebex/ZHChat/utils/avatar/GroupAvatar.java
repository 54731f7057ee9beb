/*
 * Renders a circular group avatar from up to four bitmaps. render prepares the paints and the
 * result bitmap, lays out one rect per bitmap with layoutRects and fits the bitmaps to those
 * rects. It then either draws three bitmaps as 120 degree pie sectors or draws tiles and
 * separators through drawBitmaps. The square result is masked to a circle on a new ARGB_8888
 * bitmap, which becomes result and the return value. layoutRects writes the shared dstRects,
 * borderPath and possibly a trimmed bitmaps array that later steps read, so the steps must keep
 * this order.
 */
package com.ixbebex.ZHChat.utils.avatar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class GroupAvatar extends AvatarComposer implements BitmapRenderer {

    Bitmap firstHalf;
    Bitmap secondHalf;


    public GroupAvatar(Bitmap[] bitmaps, int size) {
        super(bitmaps, size);
    }

    @Override
    public Bitmap render() {
        // initPaints must come first, since layoutRects reads gap and the drawing needs the
        // paints.
        initPaints();

        layoutRects();


        loadMissingBitmaps();

        Canvas canvas = null;

        canvas = createCanvas(result);

        // With three bitmaps the tiles are clipped to sectors, whereas drawBitmaps would draw them
        // as plain rectangles.
        if (this.dstRects.length == 3) {
            RectF rectF = new RectF(0, 0, size, size);
            drawSectors(canvas, rectF);
            if (borderPath != null) {
                borderPaint.setStrokeWidth(1);
                borderPaint.setStyle(Paint.Style.FILL);
                borderPaint.setAntiAlias(true);
                canvas.drawPath(borderPath, borderPaint);
            }
        } else {
            drawBitmaps(canvas);
        }


        // ARGB_8888 keeps transparency outside the circle, which the RGB_565 result cannot hold.
        Bitmap output = Bitmap.createBitmap(result.getWidth(),
                result.getHeight(), Bitmap.Config.ARGB_8888);
        float radius = Math.min(size, size) / 2f;
        workCanvas = new Canvas(output);
        workCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        // The opaque circle is drawn first so the SRC_IN mask paint keeps result's pixels only
        // inside it; for size 100 the circle is centred at 50,50 with radius 50.
        workCanvas.drawCircle(size / 2f, size / 2f, radius, circlePaint);
        workCanvas.drawBitmap(result, 0, 0, maskPaint);

        canvas.drawBitmap(output, 0, 0, null);
        result = output;
        return output;
    }


    Rect[] layoutRects() {
        // The local size is the width of a half tile, while this.size is the side of the whole
        // avatar.
        int size = 0;
        Rect[] rects = null;
        if (bitmaps != null) {
            // Only the first four bitmaps are kept, so larger groups show four tiles.
            if (bitmaps.length > 4) {
                Bitmap[] bts = new Bitmap[4];
                for (int i = 0; i < 4; i++) {
                    bts[i] = bitmaps[i];
                }
                bitmaps = bts;
            }
            rects = new Rect[bitmaps.length];
            switch (bitmaps.length) {
                case 1:
                    // A single bitmap fills the square inset by gap on every side, and this case
                    // does not set borderPath.
                    rects[0] = new Rect(gap, gap, this.size - gap, this.size - gap);

                    break;
                case 2:
                    // Two columns: with this.size 100 and gap 6, size is 47, giving rects from 0
                    // to 47 and from 53 to 100, and borderPath covers the strip from 47 to 53.
                    size = (this.size - gap) / 2;
                    rects[0] = new Rect(0, 0, size, this.size);
                    rects[1] = new Rect(size + gap, 0,
                            this.size, this.size);

                    borderPath = new Path();
                    borderPath.moveTo(size, 0);
                    borderPath.lineTo(size + gap, 0);
                    borderPath.lineTo(size + gap, size);
                    borderPath.lineTo(size + gap, this.size);
                    borderPath.lineTo(size, this.size);

                    break;
                case 3:
                    // ohter is half the width of the top tile, sqrt(3)/2 of size; with this.size
                    // 100 and gap 6 it is 40, so the rects are (7,0,93,50), (0,16,47,100) and
                    // (53,16,100,100), while angle and offset shape a three-armed separator path
                    // from the gap width.
                    size = (this.size - gap) / 2;
                    int ohter = (int) (Math.pow(3, 0.5) * size / 2);
                    double angle = 2 * Math.asin(gap / (2 * (double) size));

                    double ohterHeightTop = size - this.size / 2.0 * Math.sin((30 - angle * 180 / Math.PI) * Math.PI / 180);
                    int offset = (int) ((ohterHeightTop - size / 2.0) / 2);

                    rects[0] = new Rect(size - ohter, 0, this.size - (size - ohter), this.size / 2);
                    rects[1] = new Rect(0, this.size / 6, size, this.size);
                    rects[2] = new Rect(size + gap, this.size / 6, this.size, this.size);

                    borderPath = new Path();
                    borderPath.moveTo(size - ohter, size / 2 - offset);
                    borderPath.lineTo(size + gap / 2, size);
                    borderPath.lineTo(this.size + ohter - size, size / 2 - offset);
                    borderPath.lineTo(this.size + ohter - size + offset, (float) ohterHeightTop);
                    borderPath.lineTo(size + gap, (float) (size + gap * Math.pow(3, 0.5) / 2));
                    borderPath.lineTo(size + gap, this.size);
                    borderPath.lineTo(size, this.size);
                    borderPath.lineTo(size, (float) (size + gap * Math.pow(3, 0.5) / 2));
                    borderPath.lineTo(size - ohter - offset, (float) ohterHeightTop);

                    borderPath.close();

                    break;
                case 4:
                    // Two-by-two grid; borderPath traces a cross of gap width between the four
                    // tiles.
                    size = (this.size - gap) / 2;
                    rects[0] = new Rect(0, 0, size, size);
                    rects[1] = new Rect(size + gap, 0, this.size, size);
                    rects[2] = new Rect(0, size + gap, size, this.size);
                    rects[3] = new Rect(size + gap, size + gap, this.size, this.size);

                    borderPath = new Path();
                    borderPath.moveTo(size, 0);
                    borderPath.lineTo(size + gap, 0);
                    borderPath.lineTo(size + gap, size);
                    borderPath.lineTo(this.size, size);
                    borderPath.lineTo(this.size, size + gap);
                    borderPath.lineTo(size + gap, size + gap);
                    borderPath.lineTo(size + gap, this.size);
                    borderPath.lineTo(size, this.size);
                    borderPath.lineTo(size, size + gap);
                    borderPath.lineTo(0, size + gap);
                    borderPath.lineTo(0, size);
                    borderPath.lineTo(size, size);
                    borderPath.close();
                    break;
            }

        } else {
            // A null bitmaps array gives no rects, so no tiles are drawn.
            rects = new Rect[0];
        }
        // Stored for loadMissingBitmaps and the drawing steps, which index it in step with
        // bitmaps.
        dstRects = rects;
        return rects;
    }


    void drawSectors(final Canvas canvas, RectF rectF) {
        // Each half is a full-size transparent layer: the first collects two sectors and the
        // second collects the last one.
        firstHalf = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        secondHalf = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        workCanvas = new Canvas(firstHalf);
        workCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));

        Rect srcRect = new Rect();
        // Indexes run 2, 1, 0, and the start angle 210 - index*120 gives -30 for index 2 (lower
        // right), 90 for index 1 (lower left) and 210 for index 0 (top), each sweeping 120 degrees
        // clockwise from the right-hand axis.
        for (int i = 0; i < dstRects.length; i++) {
            srcRect.left = 0;
            srcRect.right = dstRects[2 - i].width();

            srcRect.top = 0;
            srcRect.bottom = dstRects[2 - i].height();

            // The wedge is drawn opaque first, so the SRC_IN bitmap draw keeps only the part of
            // the tile inside it; this plain Canvas does no centring.
            workCanvas.drawArc(rectF, 210 - (2 - i) * (120), 120, true, circlePaint);
            workCanvas.drawBitmap(bitmaps[2 - i], srcRect, dstRects[2 - i], maskPaint);

            // After two sectors the first layer is composited onto the avatar, and drawing moves
            // to the second layer for the last sector.
            if (i == 1) {
                canvas.drawBitmap(firstHalf, 0, 0, circlePaint);
                workCanvas = new Canvas(secondHalf);
                workCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                        | Paint.FILTER_BITMAP_FLAG));
            } else if (i == 2) {
                canvas.drawBitmap(secondHalf, 0, 0, circlePaint);
            }
        }
    }
}
