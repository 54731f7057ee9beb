/*
 * Draws a translucent mask over its whole area, cuts a shaped hole in it for each registered
 * highlight, and can tint those holes, while taps inside a hole go to that highlight's click
 * listener. Callers chain the add methods to fill the highlights list. onDraw then paints the mask
 * color, clears each shape with a blurred CLEAR-mode paint, lets each highlight's draw listener
 * paint over its hole, and tints the shapes when prefix is non-zero. Hole rectangles are
 * recomputed from the parent on every draw and every touch release, so the layout must sit inside
 * a ViewGroup.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.HighlightRectF;
import com.app.hubert.guide.model.HighlightView;
import com.app.hubert.guide.model.e_2;

import java.util.ArrayList;
import java.util.List;

public class HighLightLayout extends FrameLayout {

    /**
     * 默认的遮罩层颜色
     */
    public final static int DEFAULT_MASK_COLOR = Color.parseColor("#a0000000");
    /**
     * 高亮区域集合
     */
    private List<HighLight> highLights;

    /**
     * 高亮区域画笔，在遮罩上挖空高亮区域
     */
    private Paint highlightPaint;
    /**
     * Keeps Paint's default fill style, so each frame fills the whole shape with paintColor
     * instead of outlining it.
     */
    private Paint framePaint;

    /**
     * 0 is read as unset, and onDraw replaces it with DEFAULT_MASK_COLOR.
     */
    private int backgroundColor;
    private int paintColor = 0;
    /**
     * Serves as the alpha of the frame color; 0 turns off the frame pass completely.
     */
    private int prefix;

    /**
     * 解决点击穿透
     */
    private float downX, downY;
    /**
     * Largest movement in pixels between press and release that still counts as a tap, taken from
     * the platform's scaled touch slop.
     */
    private int touchSlop;

    /**
     * Every constructor creates the list and the paints, because drawing and touch handling use
     * both without null checks on the paints.
     */
    public HighLightLayout(@NonNull Context context) {
        super(context);
        highLights = new ArrayList<>();
        initPaints();
    }


    public HighLightLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        highLights = new ArrayList<>();
        initPaints();
    }

    public HighLightLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        highLights = new ArrayList<>();
        initPaints();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HighLightLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        highLights = new ArrayList<>();
        initPaints();
    }

    /**
     * Clears each shape out of the mask already on the canvas. CIRCLE uses the rect's center with
     * getRadius, not the rect's size, and any other shape falls back to a plain rectangle.
     */
    private void drawHighLights(Canvas canvas) {
        //画高亮的形状
        if (highLights != null) {
            for (HighLight highLight : highLights) {
                // The cast throws ClassCastException unless the parent is a ViewGroup.
                RectF rectF = highLight.getRectF((ViewGroup) getParent());

                switch (highLight.getShape()) {
                    case ROUND_RECTANGLE:
                        canvas.drawRoundRect(rectF, highLight.getRound(), highLight.getRound(), highlightPaint);
                        break;
                    case CIRCLE:
                        canvas.drawCircle(rectF.centerX(), rectF.centerY(), highLight.getRadius(), highlightPaint);
                        break;
                    case OVAL:
                        canvas.drawOval(rectF, highlightPaint);
                        break;
                    case RECTANGLE:
                    default:
                        canvas.drawRect(rectF, highlightPaint);
                        break;
                }

                //回调高亮区域的自定义绘制
                drawHighLightOverlay(canvas, highLight, rectF);
            }
        }
    }

    /**
     * Second pass over the same shapes, drawn with the normal paint on top of the holes cleared by
     * the first pass.
     */
    private void drawHighLightFrames(Canvas canvas) {
        framePaint.setColor(paintColor);
        // With prefix 0 nothing is drawn, and setPrefix(0) has also made paintColor fully
        // transparent.
        if (prefix == 0)
            return;
        //画高亮的形状
        if (highLights != null) {
            for (HighLight highLight : highLights) {
                RectF rectF = highLight.getRectF((ViewGroup) getParent());

                switch (highLight.getShape()) {
                    case ROUND_RECTANGLE:

                        canvas.drawRoundRect(rectF, highLight.getRound(), highLight.getRound(), framePaint);
                        break;
                    case CIRCLE:
                        canvas.drawCircle(rectF.centerX(), rectF.centerY(), highLight.getRadius(), framePaint);
                        break;
                    case OVAL:
                        canvas.drawOval(rectF, framePaint);
                        break;
                    case RECTANGLE:
                    default:
                        canvas.drawRect(rectF, framePaint);
                        break;
                }
            }
        }
    }

    private void initPaints() {
        highlightPaint = new Paint();
        framePaint = new Paint();

        highlightPaint.setAntiAlias(true);
        framePaint.setAntiAlias(true);

        // CLEAR erases destination pixels, so each shape drawn with this paint becomes a
        // see-through hole in the mask.
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        highlightPaint.setXfermode(xfermode);

        // An INNER blur with radius 10 softens the hole's edge inward.
        highlightPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.INNER));
        // BlurMaskFilter is not supported under hardware acceleration, so the view is drawn in
        // software for the blur to appear.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // FrameLayout skips onDraw by default, and without this call the mask would never be
        // painted.
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 点击时分发
     */
    private void dispatchClick(HighLight highLight) {
        // The clicked view passed on is this layout, not the highlighted target. A highlight with
        // no options or no listener ignores the tap.
        HighlightOptions viewPosInfo = highLight.getOptions();
        if (viewPosInfo != null && viewPosInfo.onClickListener != null) {
            viewPosInfo.onClickListener.onClick(this);
        }
    }

    /**
     * 回调高亮区域的自定义绘制
     */
    private void drawHighLightOverlay(Canvas canvas, HighLight highLight, RectF rectF) {
        // Runs right after the hole is cleared, so the listener draws into the same rectangle on
        // top of it.
        HighlightOptions viewPosInfo = highLight.getOptions();
        if (viewPosInfo != null) {
            OnHighlightDrewListener overlay = viewPosInfo.onHighlightDrewListener;
            if (overlay != null) {
                overlay.onHighlightDrew(canvas, rectF);
            }
        }
    }

    /**
     * 添加矩形高亮区域
     *
     * @return HighLightLayout
     */
    public HighLightLayout addRectHighLight(RectF rectF) {
        return addHighLightWithListener(rectF, HighLight.Shape.RECTANGLE, 0, null);
    }

    /**
     * 添加自定义形状的高亮区域
     *
     * @return HighLightLayout
     */
    public HighLightLayout addShapeHighLight(RectF rectF, HighLight.Shape shape) {
        return addHighLightWithListener(rectF, shape, 0, null);
    }

    /**
     * 添加自定义半径的高亮区域
     *
     * @return HighLightLayout
     */
    public HighLightLayout addRadiusHighLight(RectF rectF, HighLight.Shape shape, int radius) {
        return addHighLightWithListener(rectF, shape, radius, null);
    }

    /**
     * 添加高亮区域和设置监听器
     *
     * @return HighLightLayout
     */
    public HighLightLayout addHighLightWithListener(RectF rectF, HighLight.Shape shape, int radius, e_2 onViewClickListener) {
        // A non-null listener is linked to this highlight and wrapped into its options, which
        // dispatchClick later reads.
        HighlightRectF highLight = new HighlightRectF(rectF, shape, radius);
        if (onViewClickListener != null) {
            onViewClickListener.a_4 = highLight;
            HighlightOptions viewPosInfo = new HighlightOptions.Builder().d(onViewClickListener).build();
            highLight.setOptions(viewPosInfo);
        }
        // Order of addition is the order of hit-testing: when holes overlap, the highlight added
        // first gets the tap.
        highLights.add(highLight);
        return this;
    }

    /**
     * 添加矩形高亮区域和设置监听器
     *
     * @return HighLightLayout
     */
    public HighLightLayout addRectHighLightWithListener(RectF rectF, e_2 onViewClickListener) {
        return addHighLightWithListener(rectF, HighLight.Shape.RECTANGLE, 0, onViewClickListener);
    }

    /**
     * 添加View的高亮区域和设置监听器
     *
     * @return HighLightLayout
     */
    public HighLightLayout addViewHighLight(View targetView, HighLight.Shape shape,
                                            int radius, int padding, @Nullable e_2 onViewClickListener) {

        // The area comes from targetView plus padding, not from a fixed rectangle.
        HighlightView highLight = new HighlightView(targetView, shape, radius, padding);

        if (onViewClickListener != null) {
            onViewClickListener.a_4 = highLight;
            HighlightOptions viewPosInfo = new HighlightOptions.Builder().d(onViewClickListener).build();
            highLight.setOptions(viewPosInfo);
        }
        highLights.add(highLight);
        return this;
    }

    public void clearPaintColor() {
        this.paintColor = 0;
        // postInvalidate lets these setters be called off the UI thread.
        postInvalidate();
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
        postInvalidate();
    }

    public void setPrefix(int prefix) {
        this.prefix = prefix;
        // Example: setPrefix(128) gives argb(128, 0, 0, 155), a half-opaque blue tint over each
        // hole.
        setPaintColor(Color.argb(prefix, 0, 0, 155));
    }

    public int getPrefix() {
        return prefix;
    }


    /**
     * 清除所有高亮区域
     */
    public void clearHighLights() {
        highLights.clear();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        //画背景，默认使用的背景色为半透明
        canvas.drawColor(backgroundColor == 0 ? DEFAULT_MASK_COLOR : backgroundColor);
        // Holes must be cleared after the mask fill so CLEAR removes mask pixels, and frames come
        // after the holes so they are not erased.
        drawHighLights(canvas);
        drawHighLightFrames(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press point is kept for the slop test at release.
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                // True only for a tap ending in UP; a CANCEL is never a tap.
                boolean invalid = event.getAction() == MotionEvent.ACTION_UP && Math.abs(upX - downX) < touchSlop && Math.abs(upY - downY) < touchSlop;
                // Example with touchSlop 24: press at (100,100) and release at (110,95) is a tap,
                // but release at (130,100) is not.
                if (invalid) {
                    // The first highlight containing the release point consumes the event, and
                    // super is skipped.
                    for (HighLight highLight : highLights) {
                        RectF rectF = highLight.getRectF((ViewGroup) getParent());
                        if (rectF.contains(upX, upY)) {
                            dispatchClick(highLight);
                            return true;
                        }
                    }
                    // A tap outside every highlight goes to the layout's own click handling, and
                    // the event still reaches super.
                    performClick();
                }
                break;
        }
        return super.onTouchEvent(event);
    }


    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Only stores the mask color for onDraw and does not set a View background.
        this.backgroundColor = backgroundColor;
    }
}
