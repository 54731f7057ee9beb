/*
 * Gives a FrameLayout rounded corners by drawing its children into an offscreen layer, then
 * erasing a wedge at each corner with a DST_OUT paint before the layer is composited back. Each
 * corner has its own radius, read from XML with a shared default. A radius not above 0 skips that
 * corner, and without attributes all four stay 0, so nothing is rounded.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixbebex.ZHChat.R;

public class RoundAngleFrameLayout extends FrameLayout {

    private float topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    private Paint cornerPaint, layerPaint;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);
            // Styleable indices: 0 is the default radius, 3 top-left, 4 top-right, 1 bottom-left
            // and 2 bottom-right; each unset corner falls back to the default, which itself
            // defaults to 0.
            float defaultRadius = typedArray.getDimension(0, 0);
            topLeftRadius = typedArray.getDimension(3, defaultRadius);
            topRightRadius = typedArray.getDimension(4, defaultRadius);
            bottomLeftRadius = typedArray.getDimension(1, defaultRadius);
            bottomRightRadius = typedArray.getDimension(2, defaultRadius);
            typedArray.recycle();
        }

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        // DST_OUT ignores the white colour and uses only the fill's alpha, so the opaque path
        // clears whatever the layer already holds beneath it.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        // No transfer mode on the layer paint, so restore() composites the layer back normally.
        layerPaint.setXfermode(null);
    }

    /**
     * Builds the region between the corner and the quarter circle. Lines run from (0,r) to the
     * corner and on to (r,0), then the arc in box (0,0,2r,2r) runs from -90°, which is (r,0),
     * sweeping -90° to 180°, which is (0,r). With r = 10 this erases a 10×10 square minus the
     * quarter disc.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            RectF arcRectF = new RectF(0, 0, 2 * topLeftRadius, 2 * topLeftRadius);
            // 添加弧线, 逆时针旋转
            path.arcTo(arcRectF, -90, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * The same shape mirrored: the arc in box (w-2r,0,w,2r) runs from 0°, the point (w,r), back
     * 90° to 270°, the point (w-r,0), where the path started.
     */
    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            RectF arcRectF = new RectF(width - 2 * topRightRadius, 0, width, 2 * topRightRadius);
            path.arcTo(arcRectF, 0, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            RectF arcRectF = new RectF(0, height - 2 * bottomLeftRadius, 2 * bottomLeftRadius, height);
            // 添加弧线, 顺时针旋转
            path.arcTo(arcRectF, 90, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            RectF arcRectF = new RectF(width - 2 * bottomRightRadius, height - 2 * bottomRightRadius, width, height);
            path.arcTo(arcRectF, 0, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw into the layer first and the corners are erased afterwards. Without the
        // layer, DST_OUT would also clear what the parent drew under the corners. restore()
        // composites the whole-canvas layer back.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);

        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);

        canvas.restore();
    }
}
