/*
 * Draws a bubble: a rounded rectangle joined with a small triangular leg that points out of one
 * side, filled and then outlined. onDraw builds the leg triangle and moves it to the chosen edge
 * with the matrix from computeLegMatrix. It then insets the rectangle bounds and unions both into
 * one path. The dirty flag, set by size changes, requestRebuild and the orientation setters, makes
 * onDraw rebuild leg and bounds; other setters only store values. When Options is set and not in
 * its default state, the fill becomes a diagonal gradient taken from the options.
 */
package com.ixbebex.ZHChat.commonview;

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

/**
 * 带圆角的有弹框的View
 */
public class BubbleCornerView extends RelativeLayout implements ThemeAware {

    // 箭头定位
    public enum BubbleCornerOrientation {
        /**
         * Declaration order matters: the integer orientation attribute indexes values(), so 0 is
         * TOP and 4 is NONE, which draws no leg.
         */
        TOP, LEFT, RIGHT, BOTTOM, NONE
    }

    // 默认值
    // 箭头的长度
    public int legLength = 30;
    // 边角大小
    private int cornerSize = 20;
    // 考虑了一些边距
    public float innerMargin = cornerSize + legLength;
    /**
     * Minimum distance, in computeLegMatrix, of a leg without an anchor from both ends of its
     * side; 50 with the defaults, recomputed in the constructor after attributes are read.
     */
    public int strokeColor = Color.argb(255, 0, 137, 206);//线的颜色
    public float strokeWidthPx = 1.0f;//线的宽度
    public int shadowColor = Color.argb(0, 0xff, 0xff, 0xff);
    public float cornerRadius = 3.0f;//圆角的半径
    public int padding = 20;
    // 设置弹框的方向
    private BubbleCornerOrientation orientation = BubbleCornerOrientation.LEFT;
    /**
     * Radius of the SOLID blur mask on the outline; a value of 0 or below leaves the current
     * filter as it is.
     */
    private float blurMaskWidth = 1.0f;
    // 三角路径
    private Path legPath = null;
    /**
     * Requested position of the leg tip along its side, clamped by innerMargin, or used as is when
     * legOffsetEnabled is false.
     */
    private float legOffset = 30;
    /**
     * How far the leg tip sits inside the view edge: stroke width times the square root of two, 0
     * until setStrokeWidth runs.
     */
    private float legInset;
    // 是否模糊边角
    private boolean bubbleBlurEnabled = true;
    // 弹框的位置是否固定
    private boolean legOffsetEnabled = true;
    // 填充的颜色
    private int fillColor = Color.argb(255, 0xff, 0xff, 0xff);
    // 整个view的位置
    private RectF bounds;

    // 合起来的view
    private final Path bubblePath = new Path();
    private final Paint fillPaint;
    private final Paint strokePaint = new Paint();
    //点击弹框，触发的view
    private View anchorView;
    /**
     * When set, onDraw rebuilds the leg path and bounds. Set by requestRebuild, a size change and
     * the orientation and anchor setters. Cleared at the end of every draw.
     */
    private boolean dirty = false;
    /**
     * Skin options; when present and not in the default state, onDraw fills with a gradient
     * instead of fillColor.
     */
    Options options;

    public BubbleCornerView(Context context) {
        this(context, null);
    }

    public BubbleCornerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleCornerView(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);

        // Without attributes the defaults are used as given; the dp-to-px conversion in
        // setStrokeWidth and setCornerRadius runs only when those setters are called.
        if (null != attrs) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BubbleCornerView);
            try {
                // 一系列的属性设置
                padding = array.getDimensionPixelSize(7, padding);
                legLength = array.getDimensionPixelSize(6, legLength);
                cornerSize = array.getDimensionPixelSize(4, cornerSize);
                // Recomputed because legLength and cornerSize may have been changed by the
                // attributes just read.
                innerMargin = cornerSize + legLength;
                // fillPaint is still null here, so setFillColor only stores the color; it is
                // applied when fillPaint is built below.
                setFillColor(array.getColor(5, fillColor));
                setStrokeColor(array.getColor(9, strokeColor));
                setShadowColor(array.getColor(8, shadowColor));
                setStrokeWidth(array.getFloat(10, strokeWidthPx));
                setCornerRadius(array.getFloat(3, cornerRadius));
                setBlurMaskWidth(array.getFloat(0, blurMaskWidth));
                // -1 is the fallback for an absent attribute, and setBubbleOrientation(int) then
                // keeps LEFT.
                setBubbleOrientation(array.getInt(2, -1));
                setBubbleBlurSlid(array.getBoolean(1, true));
            } finally {
                if (null != array) {
                    array.recycle();
                }
            }
        }

        setBackgroundColor(Color.TRANSPARENT);

        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidthPx);

        // Both calls select a software layer; the second only replaces the layer paint with
        // fillPaint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, strokePaint);

        // Copies strokePaint's settings, including anti-aliasing, width and any blur filter
        // already set while reading attributes, then turns the copy into a plain fill.
        fillPaint = new Paint(strokePaint);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        setLayerType(View.LAYER_TYPE_SOFTWARE, fillPaint);

        // min miter is needed, or the joint won't be created.
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeMiter(20.0f);
        // configure blur filter
        if (bubbleBlurEnabled) {
            // Reached with the default true when no attributes were given, or when the blur
            // attribute was true.
            strokePaint.setMaskFilter(new BlurMaskFilter(blurMaskWidth, BlurMaskFilter.Blur.SOLID));
        }

        // Uses setPadding(int) below, which adds stroke width and 4dp to every side.
        setPadding(padding);
    }

    //转换位px单位
    public static int dpToPx(float dps) {
        // Uses the system display density and rounds by adding 0.5 before truncating: 3dp at
        // density 2.75 gives 8.25 + 0.5 = 8.75, so 8px.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dps * scale + 0.5f);
    }

    public void setBlurMaskWidth(float width) {
        blurMaskWidth = width;
        // Replaces the filter only for a positive width while blur is enabled; otherwise the
        // current filter stays.
        if (null != strokePaint && width > 0 && bubbleBlurEnabled) {
            strokePaint.setMaskFilter(new BlurMaskFilter(blurMaskWidth, BlurMaskFilter.Blur.SOLID));
        }
    }

    public void setBubbleBlurSlid(boolean isSlid) {
        bubbleBlurEnabled = isSlid;
        if (!isSlid) {
            strokePaint.setMaskFilter(null);
        } else if (blurMaskWidth > 0) {
            strokePaint.setMaskFilter(new BlurMaskFilter(blurMaskWidth, BlurMaskFilter.Blur.SOLID));
        }
    }

    /**
     * Only stores the size; innerMargin keeps its current value, and leg and bounds use the new
     * size at the next dirty rebuild.
     */
    public void setBubbleCornerSize(int cornerSize) {
        this.cornerSize = cornerSize;
    }

    /**
     * Neither offset overload sets dirty, so a new offset shows only after requestRebuild, a size
     * change or an orientation setter.
     */
    public void setBubbleLegOffset(float offset) {
        legOffset = offset;
    }

    /**
     * With isLegOffsetEnabled false, computeLegMatrix places the leg at offset exactly, ignoring
     * the innerMargin clamp and any anchor view.
     */
    public void setBubbleLegOffset(float offset, boolean isLegOffsetEnabled) {
        legOffset = offset;
        legOffsetEnabled = isLegOffsetEnabled;
    }

    public void setBubbleOrientation(BubbleCornerOrientation orientation) {
        this.orientation = orientation;
        dirty = true;
    }

    public void setBubbleOrientation(int orientation) {
        if (orientation != -1) {
            // Maps the attribute integer by enum position; a value outside 0 to 4 throws
            // ArrayIndexOutOfBoundsException.
            this.orientation = BubbleCornerOrientation.values()[orientation];
            dirty = true;
        }
    }

    public void setBubbleParams(BubbleCornerOrientation orientation, float offset) {
        this.orientation = orientation;
        legOffset = offset;
        dirty = true;
    }

    /**
     * The leg is centered on the anchor's middle along the chosen side, measured from both views'
     * screen positions each time the leg is rebuilt.
     */
    public void setBubbleParams(BubbleCornerOrientation orientation, View anchorView) {
        this.orientation = orientation;
        this.anchorView = anchorView;
        dirty = true;
    }

    public void setCornerRadius(float cornerRadius) {
        // Takes dp and stores pixels, which addRoundRect in onDraw uses for both radii.
        this.cornerRadius = dpToPx(cornerRadius);
    }

    public void setFillColor(int color) {
        int oldColor = fillColor;
        fillColor = color;
        if (null != fillPaint && color != oldColor) {
            fillPaint.setColor(color);
        }
    }

    @Override
    public void setOptions(Options o) {
        this.options = o;
    }

    public void setPadding(int padding) {
        this.padding = padding;
        // Inset is padding + stroke width + 4dp, truncated to int: padding 20 and a 2px stroke at
        // density 2 give 20 + 2 + 8 = 30 on each side.
        int innerMargin = (int) (padding + strokeWidthPx + dpToPx(4));
        setPadding(innerMargin, innerMargin, innerMargin, innerMargin);
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        strokePaint.setColor(color);
    }

    public void setStrokeWidth(float width) {
        // Converts dp to px, then derives legInset from the pixel width: 2px gives about 2.83px.
        strokeWidthPx = dpToPx(width);
        // 获取根号二
        legInset = (float) (Math.pow(2.0, 0.5) * strokeWidthPx);
        strokePaint.setStrokeWidth(strokeWidthPx);
    }

    private void buildLegPath() {
        // Triangle with its tip at the origin pointing left and its base at x = 1.3·cornerSize
        // spanning ±cornerSize/1.3; cornerSize 20 puts the base at x 26 from y −15.4 to 15.4,
        // matching the 1.3·cornerSize inset that onDraw gives the leg side of the rectangle.
        int legWidth = cornerSize;
        int legHeight = cornerSize;
        legPath = new Path();
        legPath.moveTo(0, 0);
        legPath.lineTo(legWidth * 1.3f, -legHeight / 1.3f);
        legPath.lineTo(legWidth * 1.3f, legHeight / 1.3f);
        legPath.close();
    }

    /**
     * 更新边框的样式
     */
    @Override
    public void attachThemeStyle() {
        //更新style的时候刷新view
        invalidate();
    }

    private Matrix computeLegMatrix(float width, float height) {
        float minLegOffsetX;// 箭头左偏移的最小距离
        float minLegOffsetY;// 箭头上偏移的最小距离
        float legOffsetX = 0;
        float legOffsetY = 0;

        // Clamps to innerMargin from both ends: legOffset 30, innerMargin 50 and height 200 give
        // max(30, 50) = 50, then min(50, 150) = 50.
        minLegOffsetX = Math.max(legOffset, innerMargin);
        minLegOffsetY = Math.min(minLegOffsetX, height - innerMargin);

        // Stays {0, 0} without an anchor view, and is read only when one is set.
        int[] location = new int[2];

        if (anchorView != null) {
            anchorView.getLocationOnScreen(location);
        }

        int[] locationParent = new int[2];
        this.getLocationOnScreen(locationParent);

        // Rotations turn the triangle about its tip at the origin before the translate moves the
        // tip onto the edge: 180 points the leg right, 90 up, 270 down and no rotation left.
        Matrix matrix = new Matrix();
        // 计算箭头的位置
        switch (this.orientation) {
            case RIGHT: {
                // 右边
                matrix.postRotate(180);
                legOffsetX = width - legInset;
                minLegOffsetY = Math.min(minLegOffsetY, height - innerMargin);
                // Anchor top relative to this view plus half the anchor's height, which is the
                // anchor's vertical center in this view's coordinates.
                legOffsetY = anchorView == null ? minLegOffsetY : (location[1] - locationParent[1] + anchorView.getHeight() / 2f);
                if (!legOffsetEnabled)
                    legOffsetY = legOffset;
                break;
            }
            case TOP: {
                // 上边
                matrix.postRotate(90);
                minLegOffsetX = Math.min(minLegOffsetX, width - innerMargin);
                legOffsetY = legInset;
                legOffsetX = anchorView == null ? minLegOffsetX : (location[0] - locationParent[0] + anchorView.getWidth() / 2f);
                if (!legOffsetEnabled)
                    legOffsetX = legOffset;
                break;
            }
            case BOTTOM: {
                // 下边
                matrix.postRotate(270);
                minLegOffsetX = Math.min(minLegOffsetX, width - innerMargin);
                legOffsetY = height - legInset;
                legOffsetX = anchorView == null ? minLegOffsetX : (location[0] - locationParent[0] + anchorView.getWidth() / 2f);
                if (!legOffsetEnabled)
                    legOffsetX = legOffset;
                break;
            }
            case LEFT: {
                // 左边
                legOffsetX = (int) legInset;
                minLegOffsetY = Math.min(minLegOffsetY, height - innerMargin);
                legOffsetY = anchorView == null ? minLegOffsetY : (location[1] - locationParent[1] + anchorView.getHeight() / 2f);
                if (!legOffsetEnabled)
                    legOffsetY = legOffset;
                break;
            }
            // NONE still gets a matrix with no x offset, but onDraw does not union the leg for it.
            default: {
                legOffsetY = minLegOffsetY;
            }
        }
        // 移动箭头到指定的位置
        matrix.postTranslate(legOffsetX, legOffsetY);
        return matrix;
    }

    /**
     * Needed after offset or corner size changes, since those setters leave dirty unset.
     */
    public void requestRebuild() {
        dirty = true;
        invalidate();
    }

    /**
     * Reads two Integer colors from options and fills with a gradient from the view's top-left to
     * bottom-right corner; if a value is missing or not an Integer, the catch skips the fill for
     * this frame while onDraw still draws the outline.
     */
    private void drawSkinnedPath(Canvas canvas, Paint fillPaint, final Path bubblePath) {

        //如果有皮肤样式，则使用皮肤样式
        if (options != null && !options.isDefaultState()) {
            try {
                int startColor = (Integer) options.get("bubblecornerview_key_start_color");
                int end = (Integer) options.get("bubblecornerview_key_end_color");
                // This shader and the FILL_AND_STROKE style stay on the shared fillPaint until
                // onDraw resets them for a plain fill.
                fillPaint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), startColor, end, Shader.TileMode.CLAMP));
                fillPaint.setAntiAlias(true);
                fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawPath(bubblePath, fillPaint);
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // Leg and bounds are rebuilt together on the first draw and whenever dirty is set;
        // otherwise the cached ones are reused.
        if (null == legPath || dirty) {
            buildLegPath();
            legPath.transform(computeLegMatrix(width, height));
        }

        if (bounds == null || dirty) {
            // Inset by cornerSize on every side and by 1.3·cornerSize on the leg side, where the
            // triangle base lies: cornerSize 20 gives 26 on that side and 20 elsewhere.
            float edgeOffset = cornerSize;
            bounds = new RectF(edgeOffset, edgeOffset,
                    width - edgeOffset, height - edgeOffset);

            switch (this.orientation) {
                case RIGHT: {
                    bounds.right = width - edgeOffset * 1.3f;
                    break;
                }
                case TOP: {
                    bounds.top = edgeOffset * 1.3f;
                    break;
                }
                case BOTTOM: {
                    bounds.bottom = height - edgeOffset * 1.3f;
                    break;
                }
                case LEFT: {
                    bounds.left = edgeOffset * 1.3f;
                    break;
                }
                default: {

                }
            }
        }


        // Clears the reused path while keeping its storage.
        bubblePath.rewind();


        bubblePath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        if (this.orientation != BubbleCornerOrientation.NONE) {
            // The union makes rectangle and triangle one outline, so fill and stroke show no seam
            // between them.
            bubblePath.op(legPath, Path.Op.UNION);
        }

        //有皮肤样式时在onDraw中按皮肤绘制
        if (options != null && !options.isDefaultState()){
            drawSkinnedPath(canvas, fillPaint, bubblePath);
        } else {
            // Undoes the gradient and FILL_AND_STROKE that a skinned draw leaves on the shared
            // paint.
            fillPaint.setShader(null);
            fillPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(bubblePath, fillPaint);
        }

        // The outline is drawn after the fill so it stays on top.
        canvas.drawPath(bubblePath, strokePaint);
        // Cleared only after leg and bounds were rebuilt above.
        dirty = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Leg position and bounds depend on width and height, so the next draw rebuilds them.
        dirty = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
