/*
 * Draws an arc-shaped step gauge with these layers: a gray track, a round head disc at the start,
 * a tail bitmap at the far end, a gradient progress arc, a label near the end and a thumb bitmap
 * riding on the progress tip. setProgress turns a value into a sweep in degrees and starts a
 * ValueAnimator from 0 to that sweep. Each frame of that animation writes progressAngle and the
 * tip position, invalidates the view and passes the animator to the listener. onDraw recomputes
 * arcRect from the view width on every pass and builds the tail bitmaps on its first pass. Set the
 * geometry (startAngle, angleSize, maxProgress) before setProgress, because the sweep is computed
 * when setProgress is called.
 */
package com.ixbebex.ZHChat.widget.sport;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.OnCommonListener;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.widget.CommonView;

public class StepProgressBar extends CommonView {

    /**
     * Left and right colours of the gradient that drawProgressArc stretches across the whole view
     * width.
     */
    int[] gradientColors = new int[]{Color.parseColor("#FFC45C"), Color.parseColor("#FDD58D")};//设置渐变色数组
    //三个参数说明： 起始角度，扫过角度，是否显示中心（true表示饼状图，false表示圆环）
    RectF arcRect = new RectF();
    /**
     * Thickness of the progress stroke in pixels; it also sets the arc insets, the head radius,
     * the label offset and the tail bitmap size.
     */
    private int strokeWidth = dpToPx(20);//圆弧线的宽度
    //进度条默认值
    private float startAngle = 135;
    /**
     * The arc ends at startAngle + angleSize, e.g. 135 + 270 = 405, which is the 45° point at the
     * lower right.
     */
    private float angleSize = 270;//圆弧的角度
    private int arcBgColor = Color.parseColor("#E9EDF4");//圆弧默认颜色
    /**
     * The value that maps to a full sweep; the XML constructors replace this 500 with the
     * attribute value or 100.
     */
    private float maxProgress = 500f;//最大进度
    /**
     * Sweep of the progress arc in degrees, written by setProgress and then by every animation
     * frame; drawFishTails and drawThumb compare it with angleSize to detect a full arc.
     */
    private float progressAngle = 0f;//当前进度角度
    private String centerText = "";
    /**
     * Holds the clamped value given to setProgress; drawing only tests whether it is above 0.
     */
    private float progress = 0;//当前进度
    //Value Animator
    private long animatorDuration = 1300;//动画时长
    /**
     * animateProgress uses this when it is set, otherwise a new AccelerateInterpolator for each
     * animation.
     */
    TimeInterpolator interpolator;//动画加速器
    private int progressColor = Color.RED;
    /**
     * Canvas coordinates of the progress tip; both stay 0 until the first animation frame runs.
     */
    private float thumbY;//缩略图垂直方向偏移量
    private float thumbX;//缩略图水平方向偏移量
    /**
     * Absolute angle of the tip (startAngle + progressAngle), which drawThumb reuses to turn its
     * offset.
     */
    private float currentAngle;//当前角度
    private Bitmap thumbBitmap;//缩略图
    /**
     * Shared by drawHead, drawFishTails and drawCenterText; each sets its colour before drawing
     * because the previous caller leaves its colour and text size behind.
     */
    private Paint paint = new Paint();
    /**
     * Built together with yellowTailBitmap on the first onDraw, sized from strokeWidth at that
     * moment.
     */
    private Bitmap grayTailBitmap;
    private Bitmap yellowTailBitmap;
    public OnCommonListener<ValueAnimator> listener;

    //dp和px转换
    private int dpToPx(float dpValue) {
        // Example at density 2: 20 dp gives 40 + 0.5, cast to 40; 20.3 dp gives 40.6 + 0.5 = 41.1,
        // cast to 41.
        float scale = getResources().getDisplayMetrics().density;
        //加0.5是为了四舍五入
        return (int) (dpValue * scale + (dpValue >= 0 ? 0.5f : -0.5F));
    }

    /**
     * 绘制圆弧背景，绘制背景圆弧要比绘制原型圆弧线的在宽度上要宽
     *
     * @param canvas
     * @param rect
     */
    private void drawArcBg(Canvas canvas, RectF rect) {
        Paint arcBgPaint = new Paint();
        arcBgPaint.setStyle(Paint.Style.STROKE);
        arcBgPaint.setStrokeWidth(strokeWidth+stepSize);//圆弧的宽度比进度弧线的宽度粗
        arcBgPaint.setAntiAlias(true);//设置抗锯齿模式
        arcBgPaint.setColor(arcBgColor);//设置颜色
        arcBgPaint.setStrokeCap(Paint.Cap.ROUND);//设置线帽
        // Round caps add half the stroke width to each end, so the wider track also covers the
        // rounded ends of the progress arc.
        canvas.drawArc(rect, startAngle, angleSize, false, arcBgPaint);
    }

    /**
     * 绘制进度弧线
     *
     * @param canvas
     * @param rect
     */
    private void drawProgressArc(Canvas canvas, RectF rect) {
        Paint arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);//设置为圆环（非饼状图）
        arcPaint.setAntiAlias(true);//设置抗锯齿模式
        arcPaint.setStrokeCap(Paint.Cap.ROUND);//设置线帽
        arcPaint.setStrokeWidth(strokeWidth);//圆弧的宽度
        arcPaint.setColor(progressColor);//设置颜色
        // The gradient runs from x = 0 to the view width, so a point's colour depends on its
        // screen x and not on how far along the arc it lies; the shader replaces progressColor for
        // this stroke.
        arcPaint.setShader(
                new LinearGradient(//设置渐变色数组
                        0,                            //x0
                        0,                            //y0
                        getWidth(),                   //x1
                        0,                            //y1
                        gradientColors[0],            //color0
                        gradientColors[1],            //color1
                        Shader.TileMode.CLAMP         //TileMode
                )
        );//颜色渐变
        canvas.drawArc(rect, startAngle, progressAngle, false, arcPaint);
    }

    /**
     * Centres the gray tail on the arc's end point, then lays the yellow tail over it once the
     * sweep is full.
     */
    private void drawFishTails(Canvas canvas) {
        // This is the horizontal radius of arcRect (width minus two insets of 2×strokeWidth,
        // halved); e.g. width 400 and stroke 40 give 120.
        int viewRaius = (getWidth() - strokeWidth * 4) / 2;//弧形半径
        paint.setColor(arcBgColor);//设置颜色
        paint.setStrokeCap(Paint.Cap.ROUND);//设置线帽
        // Android angles grow clockwise from 3 o'clock with y pointing down, so cos and sin give
        // the offset from the centre directly.
        float endX = (float) (viewRaius * Math.cos(Math.toRadians(startAngle + angleSize)));
        float endY = (float) (viewRaius * Math.sin(Math.toRadians(startAngle + angleSize)));

        int fishTailWidth = grayTailBitmap.getWidth();
        int fishTailHeight = grayTailBitmap.getHeight();
        // Subtracting half the bitmap size centres it on the end point; smallSize moves it further
        // left.
        canvas.drawBitmap(grayTailBitmap, arcRect.centerX() + endX - fishTailWidth / 2 - smallSize, arcRect.centerY() + endY - fishTailHeight / 2, paint);

        // The ratio reaches 1 only at a full sweep; when angleSize is negative both values are
        // negative, so the ratio stays positive.
        if (progressAngle / angleSize >= 1) {

            int yellowTailWidth = yellowTailBitmap.getWidth();
            int yellowTailHeight = yellowTailBitmap.getHeight();
            canvas.drawBitmap(yellowTailBitmap, arcRect.centerX() + endX - yellowTailWidth / 2 - smallSize, arcRect.centerY() + endY - yellowTailHeight / 2, paint);
        }
    }

    /**
     * Paints the rounded start of the gauge: a track-coloured disc slightly larger than the
     * stroke, then a progressColor disc once progress is positive.
     */
    private void drawHead(Canvas canvas) {
        int viewRaius = (getWidth() - strokeWidth * 4) / 2;//弧形半径
        paint.setAntiAlias(true);//设置抗锯齿模式
        paint.setColor(arcBgColor);//设置颜色
        paint.setStrokeCap(Paint.Cap.ROUND);//设置线帽
        float startX = (float) (viewRaius * Math.cos(Math.toRadians(startAngle)));
        float startY = (float) (viewRaius * Math.sin(Math.toRadians(startAngle)));
        // A radius of strokeWidth makes the disc twice as wide as the stroke, so the head stands
        // out as a knob at the start point.
        canvas.drawCircle(arcRect.centerX() + startX, arcRect.centerY() + startY, strokeWidth + smallSize, paint);

        // The head uses the solid progressColor, not the gradient.
        if (progress > 0) {
            paint.setColor(progressColor);
            canvas.drawCircle(arcRect.centerX() + startX, arcRect.centerY() + startY, strokeWidth, paint);
        }

    }

    /**
     * Places the label below the arc's end point by strokeWidth*10/16 (integer arithmetic: stroke
     * 40 gives 25), centred on the tail; a null label draws nothing.
     */
    private void drawCenterText(Canvas canvas) {
        int viewRaius = (getWidth() - strokeWidth * 4) / 2;//弧形半径
        float endX = (float) (viewRaius * Math.cos(Math.toRadians(startAngle + angleSize)));
        float endY = (float) (viewRaius * Math.sin(Math.toRadians(startAngle + angleSize)));
        if (centerText != null) {
            paint.setTextSize(stepSize * 2);
            paint.setColor(Color.parseColor("#9CB5F7"));
            canvas.drawText(centerText, arcRect.centerX() + endX - measureTextWidth(paint, centerText) / 2 - smallSize, arcRect.centerY() + endY - measureTextHeight(paint, centerText) / 2 + strokeWidth * 10 / 16, paint);
        }
    }

    /**
     * init attrs from custom attributes
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Attributes missing from the XML fall back to the defaults given here, which differ from
        // the field initialisers: max 100, progress 80, yellow track and a 10 dp stroke.
        TypedArray array = context.obtainStyledAttributes(attrs, com.ixbebex.ZHChat.R.styleable.ArcProgressBar);
        maxProgress = array.getFloat(com.ixbebex.ZHChat.R.styleable.ArcProgressBar_apb_maxProgress, 100f);
        arcBgColor = array.getColor(com.ixbebex.ZHChat.R.styleable.ArcProgressBar_apb_backgroundColor, Color.YELLOW);
        // getDimension already returns pixels, so dpToPx is not applied here, unlike in
        // setStrokeWidth.
        strokeWidth = (int) array.getDimension(com.ixbebex.ZHChat.R.styleable.ArcProgressBar_apb_strokeWidth, dpToPx(10f));
        // No sweep is derived from this value here; the arc stays at 0° until setProgress runs.
        progress = array.getFloat(com.ixbebex.ZHChat.R.styleable.ArcProgressBar_apb_progress, 80f);
        progressColor = array.getColor(com.ixbebex.ZHChat.R.styleable.ArcProgressBar_apb_progressColor, Color.RED);
        angleSize = array.getFloat(com.ixbebex.ZHChat.R.styleable.ArcProgressBar_apb_angleSize, 270);
        startAngle = array.getFloat(com.ixbebex.ZHChat.R.styleable.ArcProgressBar_apb_startAngle, 135);
        // Recycling returns the array to the pool, so it must not be read after this line.
        array.recycle();
    }

    /**
     * 根据进度显示进度弧线
     *
     * @param start
     * @param end
     */
    private void animateProgress(float start, float end) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(animatorDuration);
        valueAnimator.setInterpolator(interpolator != null ? interpolator : new AccelerateInterpolator());
        // The float is boxed into a separate object, so progressAngle changes only through the
        // update listener below.
        valueAnimator.setTarget(progressAngle);//设置动画的目标对象
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressAngle = (float) animation.getAnimatedValue();
                int arcCenterX = (int) arcRect.centerX(); //圆心x坐标
                int arcCenterY = (int) arcRect.centerY(); //圆心y坐标
                currentAngle = startAngle + progressAngle;
                //根据当前进度的角度计算已画的尖角的坐标
                int viewRaius = (getWidth() - strokeWidth * 4) / 2;//弧形半径
                float endX = (float) (viewRaius * Math.cos(Math.toRadians(currentAngle)));
                float endY = (float) (viewRaius * Math.sin(Math.toRadians(currentAngle)));
                // The tip is only stored here; invalidate schedules onDraw, where drawThumb uses
                // it.
                thumbX = arcCenterX + endX;
                thumbY = arcCenterY + endY;
                invalidate();//一定要刷新view
                if (null != listener) {
                    // The listener receives the animator itself, so it can read the animated
                    // fraction for the frame being redrawn.
                    listener.onSucceed(animation);
                }
            }
        });
        valueAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Geometry depends only on the width; doubling arcHeight rounds an odd width down, e.g.
        // 401 becomes 400.
        int arcHeight = getWidth() / 2;//宽度的一半
        if (grayTailBitmap == null) {
            // Tail sizes are fixed at this point: a 40 px stroke gives 164 px wide and 164*96/208
            // = 75 px tall; the yellow tail is narrower by stepSize + 2 and uses an 80:192 ratio.
            int tailSize = (int) (strokeWidth * 4.1f);
            grayTailBitmap = DrawableUtils.drawableToBitmap(getContext().getResources().getDrawable(R.mipmap.fish_tail_gray));
            grayTailBitmap = DrawableUtils.scaleBitmap(grayTailBitmap, tailSize, tailSize * 96 / 208);
            yellowTailBitmap = DrawableUtils.drawableToBitmap(getContext().getResources().getDrawable(R.mipmap.fish_tail_yellow));
            yellowTailBitmap = DrawableUtils.scaleBitmap(yellowTailBitmap, tailSize - stepSize - 2, (tailSize - stepSize - 2) * 80 / 192);
        }

        //确定弧形的矩形边界
        //rectRight, rectBottom， 判断矩形的右下坐标，为总宽度减去矩形边界的距离
        int ar = arcHeight * 2;
        // With width 400 and stroke 40, the arc spans x 80..320; the bottom inset also subtracts
        // mediumSize.
        arcRect.left = strokeWidth * 2;
        arcRect.top = strokeWidth;
        arcRect.right = ar - strokeWidth * 2;
        arcRect.bottom = ar - strokeWidth - mediumSize;
        // Later draws cover earlier ones, so the progress arc lies over the track, head and tail,
        // and the thumb ends up on top.
        drawArcBg(canvas, arcRect);
        drawHead(canvas);
        drawFishTails(canvas);
        // At zero progress only the gray track, head and tail show.
        if (progress > 0) {
            drawProgressArc(canvas, arcRect);
        }
        drawCenterText(canvas);
        //绘制缩略图
        drawThumb(canvas);

    }

    /**
     * 缩略图使用中心距离绘制
     *
     * @param canvas
     */
    public void drawThumb(Canvas canvas) {
        // No thumb is drawn without a bitmap, once the sweep is full (the yellow tail marks that
        // state) or at zero progress.
        if (null == thumbBitmap) {
            return;
        }
        if (progressAngle / angleSize >= 1) {
            return;
        }

        if (progress <= 0) {
            return;
        }

        //通过drawThumb方法可以在非onDraw的刷新中使用
        Paint paint = new Paint();//重新申请内存，防止重用导致
        paint.setAntiAlias(true);
        //基于thumbY向下偏移高度的1/6
        float thumY = (float) (thumbBitmap.getHeight() / 6 * Math.sin(Math.toRadians(currentAngle + 8)));
        float thumX = (float) (thumbBitmap.getHeight() / 6 * Math.cos(Math.toRadians(currentAngle + 8)));
        Bitmap bitmap = thumbBitmap;
        // The bitmap is centred on the tip and shifted vertically by the cosine term, e.g. at
        // currentAngle 0 that is 24·cos 8° ≈ 23.8 px.
        canvas.drawBitmap(bitmap, thumbX - bitmap.getWidth() / 2, thumbY - thumbBitmap.getHeight() / 2 + thumX, paint);
    }

    /**
     * Takes effect on the next draw or the next setProgress; a negative value makes the computed
     * sweeps negative too.
     */
    public void setAngleSize(int angelSize) {
        this.angleSize = angelSize;
    }

    /**
     * 设置动画时间
     *
     * @param duration
     */
    public void setAnimatorDuration(long duration) {
        // Zero is accepted; the animation then jumps straight to its end value.
        if (duration < 0)
            throw new IllegalArgumentException("Duration value can not be less than 0");

        this.animatorDuration = duration;
    }

    /**
     * 设置圆弧背景颜色
     *
     * @param arcBgColor
     */
    public void setArcBgColor(int arcBgColor) {
        // 0 is rejected because it is fully transparent (Color.TRANSPARENT).
        if (arcBgColor == 0)
            throw new IllegalArgumentException("Color can no be 0");

        this.arcBgColor = arcBgColor;
    }

    public void setListener(OnCommonListener<ValueAnimator> listener) {
        // Only one listener is kept, and it is called on every animation frame.
        this.listener = listener;
    }

    /**
     * 设置最大进度值
     *
     * @param maxProgress
     */
    public void setMaxProgress(int maxProgress) {
        // Zero passes this check; setProgress then clamps every value to 0, and 0/0 gives NaN,
        // which the int cast turns into a 0° sweep.
        if (maxProgress < 0)
            throw new IllegalArgumentException("Progress value can not be less than 0 ");

        this.maxProgress = maxProgress;
    }

    /**
     * 设置当前进度值
     *
     * @param progress
     */
    public void setProgress(float progress) {
        if (progress < 0)
            throw new IllegalArgumentException("Progress value can not be less than 0");
        if (progress > maxProgress)
            progress = maxProgress;
        this.progress = progress;
        // Truncated to whole degrees: 270 × 250/500 = 135; 270 × 1/3 ≈ 89.99 becomes 89; angleSize
        // -135 at half progress gives -67.5, which becomes -67.
        progressAngle = (int) (angleSize * (progress / maxProgress));//扫过的角度=扫过角度*进度所占比例
        // Every call animates from 0, so the sweep restarts at the start angle instead of
        // continuing from the previous value.
        animateProgress(0, progressAngle);
    }

    /**
     * 设置进度弧线颜色
     *
     * @param progressColor
     */
    public void setProgressColor(int progressColor) {
        if (progressColor == 0)
            throw new IllegalArgumentException("Color can no be 0");

        this.progressColor = progressColor;
    }

    /**
     * Degrees, clockwise from 3 o'clock; nothing is redrawn until the next invalidate or
     * animation.
     */
    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }

    /**
     * 设置圆弧线宽度
     *
     * @param strokeWidth
     */
    public void setStrokeWidth(int strokeWidth) {
        if (strokeWidth < 0)
            throw new IllegalArgumentException("strokeWidth value can not be less than 0");

        // Unlike the XML attribute, this value is given in dp; tail bitmaps that are already built
        // keep their old size.
        this.strokeWidth = dpToPx(strokeWidth);
    }

    /**
     * set bitmap thumb
     *
     * @param idRes
     * @return this
     */
    public StepProgressBar setThumbResource(int idRes) {
        thumbBitmap = DrawableUtils.decodeBitmap(getContext().getResources(), idRes, 136, 148);
        return this;
    }

    public StepProgressBar setCenterText(String text) {
        // A null label is allowed and hides the text.
        this.centerText = text;
        return this;
    }

    public StepProgressBar(Context context) {
        super(context, null);
        // Without initAttributes, the field defaults stay in place: max 500, progress 0 and a 20
        // dp stroke.
        initSizes(4);
    }

    public StepProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initSizes(4);
        // initSizes runs first, then initAttributes overrides the field defaults from the XML.
        initAttributes(context, attrs);
    }

    public StepProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes(4);
        initAttributes(context, attrs);
    }

}
