/*
 * Draws a rounded-rectangle bubble with a triangular tail, filled with a plain color or a theme
 * gradient and outlined by a stroke with a solid blur. The constructor reads styled attributes and
 * sets up a stroke paint, a fill paint copied from it and a part paint copied from the fill.
 * onDraw places the tail with computeArrowMatrix, insets bubbleRect on the tail side, unions the
 * two, then fills, lets a PartPainter draw an extra region, and strokes last. Both shapes stay
 * cached, so geometry changes after the first draw show only after forceRedraw.
 */
package com.ixbebex.ZHChat.module.home.expression;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

public class EmotionPreviewCornerView extends RelativeLayout implements ThemeAware {

    /**
     * 表情预览窗口小尾巴的方位，用以指定其指向的位置
     */
    public enum BubbleCornerOrientation {
        TOP,
        LEFT,
        RIGHT,
        BOTTOM,
        NONE
    }

    Options options;

    private BubbleCornerOrientation orientation = BubbleCornerOrientation.LEFT;
    /**
     * Used three ways: as the half-height base of the tail triangle, as the bubble's inset from
     * each view edge, and as the base of the padding computed in setPadding(int).
     */
    public int arrowSize = 20; //尾巴宽度的一半长度
    public int arrowWidth = 30;
    public float strokeWidth = 1f; //包含浮动阴影宽度的值（在设置画笔宽度前需要把dp转px）
    public int strokeColor = Color.argb(255, 0, 137, 206);
    public int shadowColor = Color.argb(0, 255, 255, 255);
    public float cornerRadius = 3f; //表情预览窗口圆角角度
    private float blurMaskWidth = 1f; //范围浮动阴影的边框分散宽度
    public interface PartPainter {
        /**
         * 是否需要绘制部分填充（或者擦除）
         *
         * @param outerRect 需要部分填充的区域
         * @param paint     部分填充使用的画笔
         * @return 是否绘制部分填充
         */
        boolean shouldDrawPart(RectF outerRect, Paint paint);
    }

    /**
     * Computed at field initialisation from the defaults (20 + 30 = 50) and recomputed in the
     * constructor after the attributes are read; setPadding(int) changes arrowSize without
     * updating it.
     */
    public float arrowOffset = arrowSize + arrowWidth; //尾巴指示方向的长度

    private Path arrowPath = null;
    private float bubbleLegOffset = 30f;
    /**
     * When false, computeArrowMatrix ignores both the anchor view and the clamping and uses
     * bubbleLegOffset as the exact tail coordinate along the edge; setBubbleLegOffset(float,
     * boolean) sets it.
     */
    private boolean useCustomLegOffset = true;
    private int fillColor = Color.argb(255, 255, 255, 255);
    /**
     * Distance of the tail tip from the view edge; set only by setStrokeWidth to strokeWidth times
     * the square root of two, so it stays 0 until that runs.
     */
    private float legInset;
    private final Path bubblePath = new Path();
    private final Paint strokePaint = new Paint();
    private final Paint fillPaint;
    private final Paint partPaint;
    private RectF bubbleRect;
    private boolean needsRebuild = false;
    PartPainter partPainter; //需要填充部分圆角时处理指示

    private View anchorView;

    public EmotionPreviewCornerView(Context context) {
        this(context, null);
    }

    /**
     * Uses the system display density rather than this view's resources and rounds to nearest: at
     * density 3, 4dp gives 4 × 3 + 0.5 = 12.5, truncated to 12.
     */
    public static int dpToPx(float dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 绘制渐变色
     */
    private void drawGradientPath(Canvas canvas, Paint paint, Path path) {
        // Draws nothing without options or in the default state; onDraw checks the same condition
        // and draws the plain fill in that case instead.
        if (options == null || options.isDefaultState()) {
            return;
        }

        try {
            int startColor = (Integer) options.get("bubblecornerview_key_start_color");
            int endColor = (Integer) options.get("bubblecornerview_key_end_color");
            paint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), startColor, endColor, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawPath(path, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 三角形重定向匹配表情预览窗口需要展示位置
     *
     * @param width  表情预览窗口可以使用区域
     * @param height 表情预览窗口可以使用区域
     * @return 箭头的变换矩阵
     */
    private Matrix computeArrowMatrix(float width, float height) {
        // lt_oft is the larger of the leg offset and arrowOffset, and rb_oft clamps it to keep
        // arrowOffset from the far edge: offset 30, arrowOffset 50 and height 80 give lt_oft 50
        // and rb_oft 30.
        float lt_oft = Math.max(bubbleLegOffset, arrowOffset);
        float rb_oft = Math.min(lt_oft, height - arrowOffset);
        int[] location = new int[2];
        if (anchorView != null) {
            anchorView.getLocationOnScreen(location);
        }
        int[] rect_location = new int[2];
        getLocationOnScreen(rect_location);
        float tx = 0;
        float ty = rb_oft;
        float angle = 0;
        Matrix matrix;
        switch (orientation) {
            case RIGHT: {
                tx = width - legInset;
                rb_oft = Math.min(lt_oft, height - arrowOffset);
                angle = 180;
                if (anchorView != null) {
                    // Centres the tail on the anchor in this view's coordinates: anchor at screen
                    // y 500, this view at 420 and anchor height 40 give ty = 500 - 420 + 20 = 100.
                    ty = location[1] - rect_location[1] + anchorView.getHeight() / 2.f;
                } else {
                    ty = rb_oft;
                }
                if (!useCustomLegOffset)
                    ty = bubbleLegOffset;
                break;
            }
            case BOTTOM: {
                // For the horizontal edges the clamp uses width instead of height; tx keeps this
                // clamped value only when there is no anchor.
                tx = rb_oft = Math.min(lt_oft, width - arrowOffset);
                ty = height - legInset;
                angle = 270;
                if (anchorView != null) {
                    tx = location[0] - rect_location[0] + anchorView.getWidth() / 2.f;
                }
                if (!useCustomLegOffset)
                    tx = bubbleLegOffset;
                break;
            }
            case LEFT: {
                tx = (int) legInset;
                rb_oft = Math.min(lt_oft, height - arrowOffset);
                angle = 0;
                if (anchorView != null) {
                    ty = location[1] - rect_location[1] + anchorView.getHeight() / 2.f;
                } else {
                    ty = rb_oft;
                }
                if (!useCustomLegOffset)
                    ty = bubbleLegOffset;
                break;
            }
            case TOP: {
                tx = rb_oft = Math.min(lt_oft, width - arrowOffset);
                ty = legInset;
                angle = 90;
                if (anchorView != null) {
                    tx = location[0] - rect_location[0] + anchorView.getWidth() / 2.f;
                }
                if (!useCustomLegOffset)
                    tx = bubbleLegOffset;
                break;
            }
        }
        matrix = new Matrix();
        // Rotation comes first about the tip at the origin, then translation moves the tip to (tx,
        // ty); 0 degrees points it left, 180 right, 90 up and 270 down.
        matrix.postRotate(angle);
        matrix.postTranslate(tx, ty);
        return matrix;
    }

    /**
     * Builds the tail in local coordinates: tip at the origin and base at x = 1.3 × arrowSize,
     * reaching about arrowSize / 1.3 above and below; arrowSize 20 puts the base at x = 26, y
     * ±15.4.
     */
    private void buildArrowPath() {
        int w = arrowSize;
        arrowPath = new Path();
        arrowPath.moveTo(0, 0);
        arrowPath.lineTo(w*1.3f, -w/1.3f);
        arrowPath.lineTo(w*1.3f, w/1.3f);
        arrowPath.close();
    }

    @Override
    public void attachThemeStyle() {
        invalidate();
    }

    public void forceRedraw() {
        needsRebuild = true;
        invalidate();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();

        if (arrowPath == null || needsRebuild) {
            buildArrowPath();
            arrowPath.transform(computeArrowMatrix(width, height));
        }

        if (bubbleRect == null || needsRebuild) {
            // This local shadows the legInset field: the bubble is inset by arrowSize on all
            // sides, then the tail side by 1.3 × arrowSize; arrowSize 20 and width 200 facing LEFT
            // give left 26, top 20, right 180.
            int legInset = (int) arrowSize;

            bubbleRect = new RectF(
                    legInset
                    , legInset
                    , width - legInset
                    , height - legInset);

            switch (orientation) {
                case LEFT:
                    bubbleRect.left = arrowSize * 1.3f;
                    break;
                case TOP:
                    bubbleRect.top = arrowSize * 1.3f;
                    break;
                case RIGHT:
                    bubbleRect.right = width - arrowSize * 1.3f;
                    break;
                case BOTTOM:
                    bubbleRect.bottom = height - arrowSize * 1.3f;
                    break;

            }
        }

        bubblePath.rewind();
        bubblePath.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CW);
        bubblePath.op(arrowPath, Path.Op.UNION);

        if (options != null && !options.isDefaultState()) {
            drawGradientPath(canvas, fillPaint, bubblePath);
        } else {
            fillPaint.setShader(null);
            fillPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(bubblePath, fillPaint);
        }

        // The painter gets the bubble rectangle raised by 1.3 × arrowSize plus partPaint, which it
        // may change; on true, that region is filled with rounded bottom corners joined with the
        // tail, then its top band is filled again as a plain rectangle.
        if (partPainter != null) {
            RectF preRectF = new RectF(bubbleRect);
            preRectF.top -= arrowSize * 1.3f;

            if (partPainter.shouldDrawPart(preRectF, this.partPaint)) {
                Path partPath = new Path(bubblePath);
                partPath.rewind();
                partPath.addRoundRect(preRectF, new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, Path.Direction.CW);
                partPath.op(arrowPath, Path.Op.UNION);
                canvas.drawPath(partPath, partPaint);
                partPath.rewind();
                partPath.addRect(preRectF.left, preRectF.top, preRectF.right, (preRectF.top + arrowSize * 1.3f), Path.Direction.CW);
                canvas.drawPath(partPath, partPaint);
            }
        }

        canvas.drawPath(bubblePath, strokePaint);
        needsRebuild = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBlurMaskWidth(float blurMaskWidth) {
        this.blurMaskWidth = blurMaskWidth;
        if (strokePaint != null && blurMaskWidth > 0)
            strokePaint.setMaskFilter(new BlurMaskFilter(this.blurMaskWidth, BlurMaskFilter.Blur.SOLID));
    }

    /**
     * 指定尾巴放置的方式为相对于自身的leftwidth偏移
     */
    public void setBubbleLegOffset(float bubbleLegOffset) {
        this.bubbleLegOffset = bubbleLegOffset;
    }

    /**
     * -1 means the attribute was absent and LEFT stays; other values index the enum in declaration
     * order, so 0 is TOP and 3 BOTTOM, and values beyond 4 throw.
     */
    public void setBubbleOrientation(int orientation) {
        if (orientation == -1) {
            return;
        }
        this.orientation = BubbleCornerOrientation.values()[orientation];
    }

    /**
     * 指定尾巴放置的面以及偏移量（相对于自身的leftwidth或topheight偏移）
     *
     * @param or
     *            相对于自身坐标系的方位
     * @param offset
     *            尾巴的偏移量
     */
    public void setBubbleParams(BubbleCornerOrientation or, float offset) {
        this.orientation = or;
        this.bubbleLegOffset = offset;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = dpToPx(cornerRadius);
    }

    /**
     * During construction this runs before fillPaint is assigned, so only the field is stored; the
     * constructor then applies it to fillPaint.
     */
    public void setFillColor(int fillColor) {
        int old = this.fillColor;
        this.fillColor = fillColor;
        if (fillPaint == null || fillColor == old) {
            return;
        }
        fillPaint.setColor(this.fillColor);
    }

    @Override
    public void setOptions(Options options) {
        this.options = options;
    }

    /**
     * Overload that also sets arrowSize; inset is arrowSize + strokeWidth + 4dp and the side
     * padding drops the 4dp: arrowSize 20, stroke 3 px and density 3 give 35 px top and bottom, 23
     * px left and right.
     */
    public void setPadding(int arrowSize) {
        this.arrowSize = arrowSize;

        int inset = (int) (arrowSize + strokeWidth + dpToPx(4.f));
        this.setPadding(inset - dpToPx(4.f), inset, inset - dpToPx(4.f), inset);
    }

    public void setPartPaintListener(PartPainter listener) {
        this.partPainter = listener;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        strokePaint.setColor(strokeColor);
    }

    /**
     * Converts dp to pixels and sets the tail tip inset to that width times √2, for example 3 px
     * gives about 4.24 px.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = dpToPx(strokeWidth);
        legInset = (float) (this.strokeWidth * Math.pow(2, .5));
        strokePaint.setStrokeWidth(this.strokeWidth);
    }

    public EmotionPreviewCornerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setBubbleLegOffset(float bubbleLegOffset, boolean fixedOrientation) {
        this.bubbleLegOffset = bubbleLegOffset;
        this.useCustomLegOffset = fixedOrientation;
    }

    public void setBubbleOrientation(BubbleCornerOrientation or) {
        this.orientation = or;
    }

    /**
     * Attributes are read by index; arrowOffset is recomputed right after the two sizes so later
     * geometry uses them. Without attrs, strokeWidth stays 1 px and legInset 0.
     */
    public EmotionPreviewCornerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BubbleCornerView);
            try {
                arrowSize = ta.getDimensionPixelSize(7, (int) arrowSize);
                arrowWidth = ta.getDimensionPixelSize(6, (int) arrowWidth);
                arrowOffset = arrowSize + arrowWidth;
                setFillColor(ta.getColor(5, fillColor));
                setStrokeColor(ta.getColor(9, strokeColor));
                setShadowColor(ta.getColor(8, shadowColor));
                setStrokeWidth(ta.getFloat(10, strokeWidth));
                setCornerRadius(ta.getFloat(3, cornerRadius));
                setBlurMaskWidth(ta.getFloat(0, blurMaskWidth));
                int direction = ta.getInt(2, -1);
                setBubbleOrientation(direction);
            } finally {
                if (ta != null) {
                    ta.recycle();
                }
            }
        }

        setBackgroundColor(Color.TRANSPARENT);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        // BlurMaskFilter needs software rendering, so a software layer is used; each later call
        // only replaces the layer paint.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, strokePaint);

        // Copied before the blur filter is set below, so fill and part paints carry the stroke
        // width but no blur.
        fillPaint = new Paint(strokePaint);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, fillPaint);

        partPaint = new Paint(fillPaint);
        partPaint.setColor(fillColor);
        partPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, partPaint);

        strokePaint.setStrokeJoin(Paint.Join.ROUND);

        strokePaint.setStrokeMiter(20);

        strokePaint.setMaskFilter(new BlurMaskFilter(blurMaskWidth, BlurMaskFilter.Blur.SOLID)); // this would give you a shadow

        setPadding(arrowSize);
    }

    /**
     * 指定尾巴的放置方式为相对于指定view的位置进行居中
     */
    public void setBubbleParams(BubbleCornerOrientation or, View anchor) {
        this.orientation = or;
        this.anchorView = anchor;
    }
}
