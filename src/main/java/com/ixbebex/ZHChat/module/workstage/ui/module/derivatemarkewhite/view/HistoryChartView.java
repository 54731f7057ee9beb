/*
 * Draws a price chart whose upper panel joins each item's getClsngPrc value into a line and whose
 * lower panel draws each item's getTrdQnty value as a bar. The chart supports horizontal
 * scrolling, pinch zoom, and a crosshair that appears after a long press. setmDatas removes
 * duplicate items, sorts them by getUpdTm and computes padded price and volume extremes.
 * onSizeChanged lays out both panels in proportion to the view height, and onDraw turns items into
 * pixels from those extremes and the current scroll and zoom. The gesture callbacks change
 * scrollX, zoomScale, touchState and the press point, and each redraw reads them. Inside onDraw,
 * drawCrosshair runs before the header and volume area so that they read the selectedBean it picks
 * in the same frame.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivatemarkewhite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model.HistoryBean;
import com.ixbebex.ZHChat.utils.DensityUtils;
import com.ixbebex.ZHChat.utils.LogUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Custom view with two stacked panels that share one horizontal item layout, so index i has the
 * same x in both panels.
 */
public class HistoryChartView extends View {
    /**
     * Values for setViewOrientation; drawPriceInfo reads them to choose the header layout. The
     * default of 0 matches neither value.
     */
    public static final int MODE_LINE = 1;
    public static final int MODE_LATEST = 2;
    /**
     * The idle state must stay the lowest value because onDraw, drawPriceInfo and drawVolumeArea
     * test touchState > STATE_IDLE to mean any touch is in progress.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_TAP = 1;
    private static final int STATE_LONG_PRESS = 2;
    private static final int STATE_DRAG = 3;
    private static final int STATE_SCROLL = 4;
    private static final int STATE_SCALE = 5;
    private final String logTag = HistoryChartView.class.getSimpleName();
    /**
     * labelPaint draws the header label and the volume title. boldTextPaint draws volume numbers,
     * and dateTextPaint draws dates in the 10sp size.
     */
    private final Paint labelPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private final Paint barPaint = new Paint();
    private final Paint linePaint = new Paint();
    private final Paint crosshairPaint = new Paint();
    private final Paint gridPaint = new Paint();
    private final Paint axisTextPaint = new Paint();
    private final Paint dateTextPaint = new Paint();
    private final Paint boldTextPaint = new Paint();
    /**
     * Vertical inset inside the price panel, so the padded minimum and maximum prices sit
     * textPadding away from the panel edges.
     */
    private float textPadding = DensityUtils.dp2px(getContext(), 1.5f);
    /**
     * Pixels per price unit. drawPriceGrid recomputes it each frame, and priceToY reads it.
     */
    private float priceScale;
    /**
     * Pixels per volume unit in the bar area. computeLayout sets it at the start of every onDraw.
     */
    private float volumeScale;
    private List<HistoryBean> dataList;
    /**
     * Price panel sizes come from onSizeChanged as fractions of the view height. The volume fields
     * below them are derived from those values in computeLayout.
     */
    private float chartHeight;
    private float strokeWidth;
    private float volumeHeight;
    private float volumeBottomY;
    private float topMargin;
    private float gapHeight;
    private float volumeTop;
    private float volumeBottom;
    private float volumeChartHeight;
    private float left;
    private float right;
    private float chartTop;
    private float chartBottom;
    /**
     * Horizontal offset added to every bar centre. The scroll handler keeps it at or below 0: 0
     * puts the first item at the left edge, and negative values move the data left.
     */
    private float scrollX;
    private int touchState;
    /**
     * Multiplies the slot width. The pinch handler keeps it between 1 and 20.
     */
    private float zoomScale = 1f;
    private ChartClickListener clickListener;
    private float gapWidth = DensityUtils.dp2px(getContext(), 10f);
    /**
     * Extremes of the current data after padding. setmDatas replaces them from a non-empty list,
     * and minVolume is always left at 0.
     */
    private double maxPrice = Double.MIN_VALUE;
    private double minPrice = Double.MAX_VALUE;
    private double maxVolume = Double.MIN_VALUE;
    private double minVolume;
    /**
     * Offsets added to a vertical centre to get a text baseline, so the text is centred on that
     * line. Example: with top -14 and bottom 4, the offset is -(4 - 9) = 5.
     */
    private float labelBaselineOffset;
    private float dateBaselineOffset;
    private float volumeLabelOffset;
    private float axisLabelOffsetY;
    private String startDateText;
    private String endDateText;
    /**
     * Last touch point used for the crosshair, written by the long-press timer and by drags.
     */
    private float pressX;
    private float pressY;
    private double lastClose;
    /**
     * hasLayout and pendingInit let setmDatas and onSizeChanged run in either order. Data that
     * arrives before the first layout has its initial scroll applied once a size is known.
     */
    private boolean hasLayout;
    private boolean pendingInit;
    /**
     * Pixel gap kept between the volume bars and the bottom edge of the volume panel.
     */
    private int textPaddingInt = 2;
    /**
     * The item under the crosshair. drawCrosshair sets it, drawPriceInfo and drawVolumeArea read
     * it, and resetTouchState clears it.
     */
    private HistoryBean selectedBean;
    private int viewOrientation;
    /**
     * Custom long-press timer; GestureDetector's own long press is switched off in onTouchEvent.
     */
    Timer longPressTimer;
    boolean isLongPressed = false;
    private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(final MotionEvent e) {
            // Every down event starts a 500 ms timer, and only scroll or resetTouchState cancels
            // it.
            longPressTimer = new Timer();
            longPressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's thread, not the UI thread, so it requests a redraw with
                    // postInvalidate instead of invalidate.
                    touchState = STATE_LONG_PRESS;
                    isLongPressed = true;
                    pressX = e.getX();
                    pressY = e.getY();
                    postInvalidate();
                }
            }, 500);
            // Returning true from onDown lets the detector go on to report scrolls and taps for
            // this gesture.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Any movement cancels a pending long press, so a finger that moves within 500 ms
            // scrolls the chart instead of showing the crosshair.
            if (longPressTimer != null) {
                longPressTimer.cancel();
                longPressTimer = null;
            }
            if (touchState == STATE_SCALE) {
                return false;
            } else if (isLongPressed) {
                touchState = STATE_DRAG;
                pressX = e2.getX();
                pressY = e2.getY();
                invalidate();
            } else {
                touchState = STATE_SCROLL;
                // minScroll is the negative of how far the content is wider than the view.
                // Example: 100 items in a 1000 px view at zoom 1 give 20 px slots, 2000 px of
                // content and a minScroll of -1000.
                float minScroll = -(dataList.size() * getChartSpaceWidth() - right);
                // distanceX is positive when the finger moves left, so subtracting it moves the
                // content with the finger.
                float nextScroll = scrollX - distanceX;
                // When the content is wider than the view, scrollX is clamped into [minScroll, 0].
                if (minScroll < 0) {
                    if (nextScroll <= minScroll) {
                        scrollX = minScroll;
                    } else {
                        if (nextScroll <= 0) {
                            scrollX = nextScroll;
                        } else {
                            scrollX = 0;
                        }
                    }
                } else {
                    if (nextScroll <= minScroll) {
                        scrollX = 0;
                    } else {
                        if (nextScroll <= 0) {
                            scrollX = nextScroll;
                        } else {
                            scrollX = 0;
                        }
                    }
                }
                invalidate();
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A tap counts only outside a long press or pinch. Otherwise the tap ends that mode
            // and clears the crosshair.
            if (!isLongPressed && touchState != STATE_SCALE) {
                touchState = STATE_TAP;
                if (clickListener != null) {
                    clickListener.onChartClick();
                    return true;
                }
                return super.onSingleTapConfirmed(e);
            } else {
                resetTouchState();
            }
            return true;
        }
    });
    ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(),
            new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Records the data's right end at the old slot width before zoomScale changes,
                    // so adjustScrollForScale can measure how far that end moved.
                    saveScrollBeforeScale(detector);
                    float scale = zoomScale * detector.getScaleFactor();// 将当前缩放值与本次缩放比例相乘，确定当前缩放值
                    zoomScale = Math.max(1F, Math.min(scale, 20F));// 最大放大至20
                    adjustScrollForScale(detector);// 调整滚动位置
                    invalidate();
                    return true;
                }

                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    return super.onScaleBegin(detector);
                }

                @Override
                public void onScaleEnd(ScaleGestureDetector detector) {
                    super.onScaleEnd(detector);
                }
            });

    public HistoryChartView(Context context) {
        this(context, null);
    }

    public HistoryChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistoryChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All drawing for this view, including the dashed grid paths, goes through a software
        // layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initPaints();
    }

    private void initPaints() {
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(0xFF7E7E86);
        labelPaint.setTextSize(DensityUtils.sp2px(getContext(), 12f));
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        // labelBaselineOffset and, further down, volumeLabelOffset both come from labelPaint's
        // metrics, so the two offsets are equal.
        labelBaselineOffset = -(fm.bottom - (fm.bottom - fm.top) / 2f);
        backgroundPaint.setColor(0xFFFAFAFA);
        barPaint.setAntiAlias(true);
        barPaint.setColor(0xFF3F74C5);
        strokeWidth = DensityUtils.dp2px(getContext(), 1.5f);
        barPaint.setStrokeWidth(strokeWidth);
        linePaint.setAntiAlias(true);
        linePaint.setColor(0xFF3F74C5);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);
        crosshairPaint.setAntiAlias(true);
        crosshairPaint.setColor(0xFF979797);
        crosshairPaint.setStrokeWidth(1F);
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(0xFFDADADA);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 0.5f));
        gridPaint.setPathEffect(new DashPathEffect(new float[]{20, 20}, 0));
        axisTextPaint.setAntiAlias(true);
        axisTextPaint.setColor(0xFF7E7E86);
        axisTextPaint.setTextSize(DensityUtils.sp2px(getContext(), 12f));
        Paint.FontMetrics afm = axisTextPaint.getFontMetrics();
        axisLabelOffsetY = -(afm.bottom - (afm.bottom - afm.top) / 2f);
        dateTextPaint.setAntiAlias(true);
        dateTextPaint.setColor(0xFF7E7E86);
        dateTextPaint.setTextSize(DensityUtils.sp2px(getContext(), 10f));
        Paint.FontMetrics dfm = dateTextPaint.getFontMetrics();
        dateBaselineOffset = -(dfm.bottom - (dfm.bottom - dfm.top) / 2f);
        boldTextPaint.setAntiAlias(true);
        boldTextPaint.setColor(0xFF434343);
        boldTextPaint.setTextSize(DensityUtils.sp2px(getContext(), 12f));
        boldTextPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        Paint.FontMetrics volfm = labelPaint.getFontMetrics();
        volumeLabelOffset = -(volfm.bottom - (volfm.bottom - volfm.top) / 2f);
    }

    /**
     * Rebuilt on every onDraw from the price panel geometry. The volume panel starts gapHeight
     * below chartBottom, a 22dp title strip sits at its top, and the bar area lies between
     * volumeBottomY and volumeBottom, less 2 px of padding at each end.
     */
    private void computeLayout() {
        volumeTop = chartBottom + gapHeight;
        volumeBottom = volumeTop + volumeHeight;
        volumeBottomY = volumeTop + DensityUtils.dp2px(getContext(), 22.0f);
        volumeChartHeight = volumeBottom - volumeBottomY - textPaddingInt * 2;
        // With minVolume held at 0 by setmDatas, this makes volumeToY(maxVolume) land 2 px below
        // volumeBottomY. The padded maximum therefore reaches the top of the bar area.
        volumeScale = (float) (volumeChartHeight / maxVolume - minVolume);
    }

    /**
     * Only stops the data start from moving right of the left edge. adjustScrollForScale calls it
     * after every zoom step.
     */
    private void clampScroll() {
        if (scrollX > left) {
            scrollX = left;
        }
        LogUtils.log(logTag, "scrollX3 = " + scrollX);
    }

    /**
     * Picks the items lying under the left and right edges with getBeanAt and formats their
     * getUpdTm values as the date labels. The right-edge item also sets lastClose.
     */
    private void updateDateLabels() {
        HistoryBean liftBarBean = getBeanAt(left);
        HistoryBean rightBarBean = getBeanAt(right);
        if (liftBarBean != null) {
            startDateText = formatDate(liftBarBean.getUpdTm());
        }
        if (rightBarBean != null) {
            endDateText = formatDate(rightBarBean.getUpdTm());
            lastClose = rightBarBean.getClsngPrc();
        }
    }

    private String formatDate(long timestamp) {
        // Each call builds a new formatter with the default locale and time zone. Formatting a
        // Long treats it as epoch milliseconds.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        return fmt.format(timestamp);
    }

    /**
     * Slot width per item: the view width divided among the items, but never more than 50 slots
     * per screen at zoom 1. Example: 1000 px with 20 items gives 50 px, with 200 items gives 20
     * px, and zoom 2 doubles either.
     */
    private float getChartSpaceWidth() {
        if (dataList == null || dataList.isEmpty()) {
            return 0;
        }
        if (dataList.size() < 50) {
            return ((right - left) / dataList.size()) * zoomScale;
        }
        return ((right - left) / 50f) * zoomScale;
    }

    /**
     * Bar width at zoom 1, equal to 80% of the unzoomed slot; callers multiply it by zoomScale.
     * Example: a 20 px slot gives a 16 px bar, which leaves a 4 px gap.
     */
    private float getRectWidth() {
        if (dataList == null || dataList.isEmpty()) {
            return 0;
        }
        if (dataList.size() < 50) {
            return (float) (((right - left) / dataList.size()) * 0.8);
        }
        return (float) (((right - left) / 50f) * 0.8);
    }

    /**
     * 保存缩放前数据末端的横坐标
     */
    private void saveScrollBeforeScale(ScaleGestureDetector detector) {
        LogUtils.log(logTag, "scrollX1 = " + scrollX);
        // x of the right end of the data: the start offset plus all the slots.
        scrollXBeforeScale = scrollX + dataList.size() * getChartSpaceWidth();
    }

    /**
     * Ends any touch mode. It runs on ACTION_UP, at the start of a multi-touch, and on a tap that
     * ends a long press; the crosshair and the selected values disappear on the next draw.
     */
    private void resetTouchState() {
        if (longPressTimer != null) {
            longPressTimer.cancel();
            longPressTimer = null;
        }
        isLongPressed = false;
        touchState = STATE_IDLE;
        selectedBean = null;
        invalidate();
    }

    /**
     * 处理缩放后scrollX，避免数据跳离屏幕范围
     */
    private void adjustScrollForScale(ScaleGestureDetector detector) {
        LogUtils.log(logTag, "scale = " + zoomScale);
        float endPointX = scrollX + dataList.size() * getChartSpaceWidth();
        LogUtils.log(logTag, "endPointX = " + endPointX);
        float distance = scrollXBeforeScale - endPointX;
        LogUtils.log(logTag, "distance = " + distance);
        // The guard skips the division when the old end is not right of scrollX, for example when
        // the slot width is 0.
        if (scrollXBeforeScale > scrollX) {
            scrollX = scrollX + distance * Math.abs((detector.getFocusX() - scrollX) / (scrollXBeforeScale - scrollX));
        }
        LogUtils.log(logTag, "scrollX2 = " + scrollX);
        clampScroll();
    }

    private float scrollXBeforeScale;

    /**
     * computeLayout must run first because the drawing methods read the volume geometry it sets.
     * The crosshair is drawn before the header and volume area because that is where selectedBean
     * gets chosen.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        computeLayout();
        drawBackground(canvas);
        if (touchState > STATE_IDLE) {
            if (touchState == STATE_LONG_PRESS || touchState == STATE_DRAG) {
                drawCrosshair(canvas);
            }
        }
        drawPriceInfo(canvas);
        drawPriceGrid(canvas);
        drawDateLabels(canvas);
        if (dataList != null && !dataList.isEmpty()) {
            drawPriceLine(canvas);
            drawVolumeBars(canvas);
        }
        drawVolumeArea(canvas);
    }

    private void drawBackground(Canvas canvas) {
        RectF bgRect = new RectF();
        bgRect.set(left, chartTop, right, chartBottom);
        canvas.drawRect(bgRect, backgroundPaint);
        bgRect.set(left, volumeTop, right, volumeBottom);
        canvas.drawRect(bgRect, backgroundPaint);
    }

    /**
     * Draws the frame of the price panel and splits the price range into four equal bands. Dashed
     * lines mark the 1/4 and 3/4 levels, and the middle level is drawn in another colour.
     */
    private void drawPriceGrid(Canvas canvas) {
        canvas.drawLine(left, chartTop, right, chartTop, crosshairPaint);
        canvas.drawLine(left, chartBottom, right, chartBottom, crosshairPaint);
        canvas.drawLine(left + 1, chartTop, left + 1, chartBottom, crosshairPaint);
        canvas.drawLine(right - 1, chartTop, right - 1, chartBottom, crosshairPaint);
        // Pixels per price unit over the panel height minus the top and bottom insets.
        priceScale = (float) ((chartHeight - 2 * textPadding) / (maxPrice - minPrice));
        float priceDiff = (float) (maxPrice - minPrice) / 4;
        gridPaint.setColor(0xFFDADADA);
        Path path = new Path();
        path.moveTo(left, chartBottom - priceScale * priceDiff);
        path.lineTo(right, chartBottom - priceScale * priceDiff);
        canvas.drawPath(path, gridPaint);
        path.moveTo(left, chartBottom - priceScale * (3 * priceDiff));
        path.lineTo(right, chartBottom - (3 * priceDiff) * priceScale);
        canvas.drawPath(path, gridPaint);
        gridPaint.setColor(0xFF939393);// 浅灰色（中间虚线）
        Path path2 = new Path();
        path2.moveTo(left, chartBottom - priceScale * (2 * priceDiff));
        path2.lineTo(right, chartBottom - (2 * priceDiff) * priceScale);
        canvas.drawPath(path2, gridPaint);
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // Writes five price labels at minPrice + i × priceDiff. Example: prices padded to 9 and 13
        // give labels 9.0000, 10.0000, 11.0000, 12.0000 and 13.0000.
        for (int i = 0; i <= 4; i++) {
            // The i == 1 test comes first, so the i < 2 branch handles only i == 0; that label
            // sits just above the bottom line instead of centred on it.
            if (i == 1) {
                axisTextPaint.setColor(0xFF28AB35);
                canvas.drawText(new DecimalFormat("#0.0000").format(minPrice + priceDiff * i), left + crosshairPaint.getStrokeWidth(),
                        chartBottom - priceDiff * i * priceScale + axisLabelOffsetY, axisTextPaint);
            } else if (i < 2) {
                axisTextPaint.setColor(0xFF28AB35);
                canvas.drawText(new DecimalFormat("#0.0000").format(minPrice + priceDiff * i), left + crosshairPaint.getStrokeWidth(),
                        chartBottom - priceDiff * i * priceScale - textPaddingInt, axisTextPaint);
            } else if (i == 2) {
                axisTextPaint.setColor(0xFF434343);
                canvas.drawText(new DecimalFormat("#0.0000").format(minPrice + priceDiff * i), left + crosshairPaint.getStrokeWidth(),
                        chartBottom - priceDiff * i * priceScale + axisLabelOffsetY, axisTextPaint);
            } else if (i == 3) {
                axisTextPaint.setColor(0xFFEA4949);
                canvas.drawText(new DecimalFormat("#0.0000").format(minPrice + priceDiff * i), left + crosshairPaint.getStrokeWidth(),
                        chartBottom - priceDiff * i * priceScale + axisLabelOffsetY, axisTextPaint);
            } else if (i == 4) {
                // The top label is placed under the top border by one 12sp text height less 5 px.
                // This branch sets no colour, so it reuses the colour set for i == 3.
                canvas.drawText(new DecimalFormat("#0.0000").format(minPrice + priceDiff * i), left + crosshairPaint.getStrokeWidth(),
                        chartTop + DensityUtils.sp2px(getContext(), 12f) - 5, axisTextPaint);
            }
        }
    }

    /**
     * Joins all item centres with a single path; parts outside the view are clipped by the canvas.
     */
    private void drawPriceLine(Canvas canvas) {
        if (dataList == null) return;
        Path path = new Path();
        for (int i = 0; i < dataList.size(); i++) {
            HistoryBean bean = dataList.get(i);
            if (i == 0) {
                // A path holding only a moveTo draws nothing, so a one-item list is drawn as a
                // single point with barPaint.
                if (dataList.size() == 1) {
                    canvas.drawPoint(getBarCenter(i), priceToY(bean.getClsngPrc()), barPaint);
                } else {
                    path.moveTo(getBarCenter(i), priceToY(bean.getClsngPrc()));
                }
            } else {
                path.lineTo(getBarCenter(i), priceToY(bean.getClsngPrc()));
            }
        }
        canvas.drawPath(path, linePaint);
    }

    private float getBarRight(int i) {
        return getBarCenter(i) + (getRectWidth() * zoomScale) / 2;
    }

    private float getBarLeft(int i) {
        return getBarCenter(i) - (getRectWidth() * zoomScale) / 2;
    }

    /**
     * Maps a volume to y in the bar area, where minVolume sits textPaddingInt above volumeBottom.
     */
    private float volumeToY(double volume) {
        return volumeBottom - textPaddingInt - (float) (volume - minVolume) * volumeScale;
    }

    /**
     * Item i's centre: half the zoomed bar width from the left edge, plus i slots, plus scrollX.
     * Example: 20 px slots, a 16 px bar and scrollX -1000 put item 60 at 8 + 1200 - 1000 = 208.
     */
    private float getBarCenter(int i) {
        return left + (getRectWidth() / 2) * zoomScale + i * getChartSpaceWidth() + scrollX;
    }

    /**
     * minPrice maps to chartBottom - textPadding, and maxPrice maps to chartTop + textPadding,
     * because priceScale spans chartHeight less both insets.
     */
    private float priceToY(double price) {
        return chartBottom - textPadding - (float) (price - minPrice) * priceScale;
    }

    /**
     * Touches outside the horizontal span of the chart draw nothing, and selectedBean keeps its
     * earlier value.
     */
    private void drawCrosshair(Canvas canvas) {
        if (pressX < left || pressX > right) {
            return;
        }
        // 计算 spacing，使图形与文字、指示线对齐
        float spacing = getChartSpaceWidth() - (getRectWidth() * zoomScale);
        float centerX = 0;
        HistoryBean bean = null;
        // Each bar's hit region is widened by half the gap on both sides, so neighbouring regions
        // meet and the first matching index wins.
        for (int i = 0; i < dataList.size(); i++) {
            if ((pressX >= getBarLeft(i) - spacing / 2) && (pressX < getBarRight(i) + spacing / 2)) {
                bean = dataList.get(i);
                centerX = getBarCenter(i);
                break;
            }
        }
        if (bean != null) {
            selectedBean = bean;
            float priceY = priceToY(bean.getClsngPrc());
            float volumeY = volumeToY(selectedBean.getTrdQnty());
            // The vertical line runs from the price panel's top down to the top of the selected
            // volume bar.
            canvas.drawLine(centerX, chartTop, centerX, volumeY, crosshairPaint);
            canvas.drawLine(left, priceY, right, priceY, crosshairPaint);
            crosshairPaint.setColor(0xFF979797);
        }
    }

    private void drawDateLabels(Canvas canvas) {
        // Before any dates exist, both labels show today's date. Afterwards they are refreshed
        // each frame from the items under the edges, so they follow scrolling and zoom.
        if (TextUtils.isEmpty(startDateText) || TextUtils.isEmpty(endDateText)) {
            startDateText = formatDate(System.currentTimeMillis());
            endDateText = formatDate(System.currentTimeMillis());
        } else {
            HistoryBean leftBarBean = getBeanAt(left);
            HistoryBean rightBarBean = getBeanAt(right);
            if (leftBarBean != null) {
                startDateText = formatDate(leftBarBean.getUpdTm());
            }
            if (rightBarBean != null) {
                endDateText = formatDate(rightBarBean.getUpdTm());
                lastClose = rightBarBean.getClsngPrc();
            }
        }
        // Places the baseline in the gap between the two panels, 10dp less than gapHeight below
        // chartBottom.
        float x = gapHeight - DensityUtils.dp2px(getContext(), 10);
        float y = chartBottom + x + dateBaselineOffset;
        canvas.drawText(startDateText, left, y, dateTextPaint);
        String rightDate = endDateText;
        float rightWidth = dateTextPaint.measureText(rightDate);
        canvas.drawText(rightDate, right - rightWidth, y, dateTextPaint);
    }

    /**
     * Draws the header above the price panel, with the label vertically centred in the band
     * between infoHeight and chartTop.
     */
    private void drawPriceInfo(Canvas canvas) {
        float infoHeight = DensityUtils.dp2px(getContext(), 4);
        String closeLabel = "收盘价";
        float labelWidth = labelPaint.measureText(closeLabel);
        // 上线居中
        float baseCloseY = infoHeight + (chartTop - infoHeight) / 2f + labelBaselineOffset;
        canvas.drawText(closeLabel, left, baseCloseY, labelPaint);
        // While a crosshair is active and an item is selected, the header shows that item's date
        // and padded price. MODE_LINE also draws an underline under the label.
        if (touchState > STATE_IDLE) {
            if (touchState == STATE_LONG_PRESS || touchState == STATE_DRAG) {
                if (selectedBean != null) {
                    String dateText = formatDate(selectedBean.getUpdTm());
                    double close = selectedBean.getClsngPrc();
                    canvas.drawText(dateText, left, infoHeight + DensityUtils.dp2px(getContext(), 4), dateTextPaint);
                    float priceStartX = left + labelWidth + DensityUtils.dp2px(getContext(), 4);
                    DecimalFormat priceFormat = new DecimalFormat("#0.0000");
                    String closeText = priceFormat.format(close);
                    canvas.drawText(closeText, priceStartX, baseCloseY, labelPaint);
                    if (viewOrientation == MODE_LINE) {
                        float lineStartX = left - DensityUtils.dp2px(getContext(), 4);
                        float labelPriceLineW = labelWidth + lineStartX + DensityUtils.dp2px(getContext(), 4);
                        //  价格下画线，反馈价格可以选中
                        float lineY = baseCloseY + DensityUtils.dp2px(getContext(), 4);
                        canvas.drawLine(lineStartX, lineY, labelPriceLineW, lineY, barPaint);
                    }
                }
            }
        } else if (viewOrientation == MODE_LATEST) {
            if (dataList != null && !dataList.isEmpty()) {
                String dateText = formatDate(dataList.get(dataList.size() - 1).getUpdTm());
                canvas.drawText(dateText, left, infoHeight, dateTextPaint);
                float priceStartX = left + labelWidth + DensityUtils.dp2px(getContext(), 4);
                DecimalFormat priceFormat = new DecimalFormat("#0.0000");
                String closeText = priceFormat.format(dataList.get(dataList.size() - 1).getClsngPrc());
                canvas.drawText(closeText, priceStartX, baseCloseY, labelPaint);
                String dateText2 = formatDate(dataList.get(dataList.size() - 1).getUpdTm());
                canvas.drawText(dateText2, left, infoHeight, dateTextPaint);
            } else {
                String dateText = formatDate(System.currentTimeMillis());
                canvas.drawText(dateText, left, infoHeight, dateTextPaint);
                float priceStartX = left + labelWidth + DensityUtils.dp2px(getContext(), 4);
                DecimalFormat priceFormat = new DecimalFormat("#0.0000");
                String closeText = priceFormat.format(0L);
                canvas.drawText(closeText, priceStartX, baseCloseY, labelPaint);
                String dateText2 = formatDate(System.currentTimeMillis());
                canvas.drawText(dateText2, left, infoHeight, dateTextPaint);
            }
        } else {
            float lineStartX = left - DensityUtils.dp2px(getContext(), 4);
            float labelPriceLineW = labelWidth + lineStartX + DensityUtils.dp2px(getContext(), 4);
            //  价格下画线，反馈价格可以选中
            float lineY = baseCloseY + DensityUtils.dp2px(getContext(), 4);
            canvas.drawLine(lineStartX, lineY, labelPriceLineW, lineY, barPaint);
        }
    }

    /**
     * Draws the frame of the volume panel, a title with the current value, a dashed line at half
     * the range, and labels for the bottom, middle and top values.
     */
    private void drawVolumeArea(Canvas canvas) {
        canvas.drawLine(left, volumeTop, right, volumeTop, crosshairPaint);
        canvas.drawLine(left, volumeBottom, right, volumeBottom, crosshairPaint);
        canvas.drawLine(left + 1, volumeTop, left + 1, volumeBottom, crosshairPaint);
        canvas.drawLine(right - 1, volumeTop, right - 1, volumeBottom, crosshairPaint);
        // 成交量标题
        canvas.drawText("成交量(亿)：", left, ((volumeBottomY - volumeTop) / 2 + volumeLabelOffset) + volumeTop, labelPaint);
        canvas.drawLine(left, volumeBottomY, right, volumeBottomY, crosshairPaint);
        // 成交量数字位置
        String volumeText;
        // The title shows the selected item's volume during a touch, the last item's volume
        // otherwise, and 0.00 with no data.
        if (touchState > STATE_IDLE && selectedBean != null) {
            volumeText = new DecimalFormat("#0.00").format(selectedBean.getTrdQnty());
        } else if (dataList != null && !dataList.isEmpty()) {
            volumeText = new DecimalFormat("#0.00").format(dataList.get(dataList.size() - 1).getTrdQnty());
        } else {
            volumeText = "0.00";
        }
        float volumeTextStartX = labelPaint.measureText("成交量(亿)：") + DensityUtils.dp2px(getContext(), 6);
        canvas.drawText(volumeText, volumeTextStartX, ((volumeBottomY - volumeTop) / 2 + volumeLabelOffset) + volumeTop, boldTextPaint);

        // Half the volume range, so the three labels are minVolume, the midpoint and maxVolume.
        float volumeDiff = (float) (maxVolume - minVolume) / 2;

        gridPaint.setColor(0xFF939393);// 浅灰色（中间虚线）
        Path path = new Path();
        path.moveTo(left, volumeBottom - volumeScale * volumeDiff);
        path.lineTo(right, volumeBottom - volumeScale * volumeDiff);
        canvas.drawPath(path, gridPaint);
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        canvas.drawText(new DecimalFormat("#0.00").format(minVolume), left + crosshairPaint.getStrokeWidth(),
                volumeBottom - textPaddingInt, boldTextPaint);
        // Drawn with boldTextPaint but offset by labelPaint's metrics; both paints use 12sp text.
        canvas.drawText(new DecimalFormat("#0.00").format(minVolume + volumeDiff), left + crosshairPaint.getStrokeWidth(),
                volumeBottom - volumeScale * volumeDiff + labelBaselineOffset, boldTextPaint);
        canvas.drawText(new DecimalFormat("#0.00").format(minVolume + volumeDiff * 2), left + crosshairPaint.getStrokeWidth(),
                volumeBottomY + DensityUtils.sp2px(getContext(), 12f) - 5f, boldTextPaint);
    }

    /**
     * Each bar runs from its volume's y down to the zero line, so a volume of 0 draws a bar of no
     * height.
     */
    private void drawVolumeBars(Canvas canvas) {
        for (int i = 0; i < dataList.size(); i++) {
            HistoryBean bean = dataList.get(i);
            canvas.drawRect(getBarLeft(i), volumeToY(bean.getTrdQnty()),
                    getBarRight(i), volumeBottom - textPaddingInt, barPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        left = 0;
        right = w;
        float baseHeight = DensityUtils.dp2px(getContext(), 285);
        topMargin = DensityUtils.dp2px(getContext(), 34) / baseHeight * h;
        chartHeight = DensityUtils.dp2px(getContext(), 140) / baseHeight * h;
        chartTop = topMargin;
        chartBottom = chartTop + chartHeight;
        gapHeight = DensityUtils.dp2px(getContext(), 20) / baseHeight * h;
        volumeHeight = DensityUtils.dp2px(getContext(), 84) / baseHeight * h;
        hasLayout = true;
        // Runs at most once for data that arrived before the first layout. More than 50 items
        // scroll to show the last 50 at the current zoom.
        if (pendingInit) {
            pendingInit = false;// 防止多次初始化
            if (dataList != null && dataList.size() > 50) {
                scrollX = -(dataList.size() * getChartSpaceWidth() - right);
                startDateText = formatDate(dataList.get(dataList.size() - 50).getUpdTm());
                endDateText = formatDate(dataList.get(dataList.size() - 1).getUpdTm());
            } else {
                // An empty list throws inside this block and the exception is caught, which leaves
                // the date labels as they were.
                try {
                    startDateText = formatDate(dataList.get(0).getUpdTm());
                    endDateText = formatDate(dataList.get(dataList.size() - 1).getUpdTm());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data, touches are not consumed, so the gestures do nothing.
        if (dataList == null || dataList.isEmpty()) return false;
        // Multi-touch events go only to the scale detector, so GestureDetector does not see them,
        // and the scroll handler ignores movement while touchState is STATE_SCALE.
        if (event.getPointerCount() > 1) {
            resetTouchState();
            touchState = STATE_SCALE;
            return scaleDetector.onTouchEvent(event);
        }
        // The built-in long press stays off; the 500 ms timer from onDown does that job.
        gestureDetector.setIsLongpressEnabled(false);
        boolean consume = gestureDetector.onTouchEvent(event);// 返回手势检测是否消费了事件
        // Lifting the finger always clears the crosshair and the selection.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            resetTouchState();
        }
        return consume;
    }

    /**
     * Uses the same widened hit regions as drawCrosshair and returns null when x falls on no item.
     * Regions exclude their right boundary, so x == right falls back to the last item when nothing
     * matched.
     */
    private HistoryBean getBeanAt(float x) {
        float spacing = getChartSpaceWidth() - (getRectWidth() * zoomScale);
        if (dataList == null) return null;
        HistoryBean bean = null;
        for (int i = 0; i < dataList.size(); i++) {
            if ((x >= getBarLeft(i) - spacing / 2) && (x < getBarRight(i) + spacing / 2)) {
                bean = dataList.get(i);
                break;
            }
        }
        if (bean == null && x == right) {
            if (dataList != null && dataList.size() > 0) {
                bean = dataList.get(dataList.size() - 1);
            }
        }
        return bean;
    }

    /**
     * Notified when a single tap happens outside a long press or pinch.
     */
    public interface ChartClickListener {
        void onChartClick();
    }

    public void setClickListener(ChartClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Chooses the header layout in drawPriceInfo: MODE_LINE or MODE_LATEST, with any other value
     * taking the underline-only idle branch.
     */
    public void setViewOrientation(int mode) {
        this.viewOrientation = mode;
    }

    /**
     * A null list is ignored, keeping the current data. Duplicates are removed using HistoryBean's
     * equals and hashCode, and the rest is sorted by ascending getUpdTm; the comparator returns
     * only the sign, so a large long difference is never cast to int.
     */
    public void setmDatas(List<HistoryBean> listDatas) {
        if (listDatas == null) return;
        HashSet<HistoryBean> set = new HashSet<>(listDatas);
        List<HistoryBean> noDuplicateList = new ArrayList<>(set);
        Collections.sort(noDuplicateList, new Comparator<HistoryBean>() {
            @Override
            public int compare(HistoryBean o1, HistoryBean o2) {
                long l = o1.getUpdTm() - o2.getUpdTm();
                if (l > 0) {
                    return 1;
                } else if (l < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        // The extremes start again from the new list, so a later call does not keep the old range.
        if (!noDuplicateList.isEmpty()) {
            // An empty list skips this block, so the old extremes stay, while dataList still
            // becomes empty.
            maxPrice = Double.MIN_VALUE;
            minPrice = Double.MAX_VALUE;
            maxVolume = Double.MIN_VALUE;
            // For non-negative volumes, minVolume stays 0 through this loop because it starts at
            // 0.
            for (int i = 0; i < noDuplicateList.size(); i++) {
                maxPrice = Math.max(maxPrice, noDuplicateList.get(i).getClsngPrc());
                minPrice = Math.min(minPrice, noDuplicateList.get(i).getClsngPrc());
                maxVolume = Math.max(maxVolume, noDuplicateList.get(i).getTrdQnty());
                minVolume = Math.min(minVolume, noDuplicateList.get(i).getTrdQnty());
            }
            // Pads the price range by 15% at each end, or by 10 when all prices are equal.
            // Example: prices 10 to 20 become 8.5 to 21.5.
            if (maxPrice - minPrice <= 0) {
                double priceDiff = 10;
                maxPrice = maxPrice + priceDiff;
                minPrice = minPrice - priceDiff;
            } else {
                double priceDiff = ((maxPrice - minPrice) * 0.15);
                maxPrice = maxPrice + priceDiff;
                minPrice = minPrice - priceDiff;
            }
            // Raises only the volume top, by 40% of the range or by 10 for a flat range. Example:
            // a peak of 50 with minVolume 0 becomes 70.
            if (maxVolume - minVolume <= 0) {
                double volumeDiff = 10;
                maxVolume = maxVolume + volumeDiff;
            } else {
                double volumeDiff = ((maxVolume - minVolume) * 0.4);
                maxVolume = maxVolume + volumeDiff;
            }
            // The volume axis always starts at 0, whatever the smallest volume.
            minVolume = 0;
        }

        this.dataList = noDuplicateList;
        // With a size known, jump to the last 50 items now (a shorter list ends at the right
        // edge too). Otherwise onSizeChanged does it.
        if (hasLayout) {
            // At zoom 1 with more than 50 items, this shows the last 50. Example: 120 items in
            // 1000 px give 20 px slots and scrollX -1400, which puts item 70 at the left edge.
            if (this.dataList.size() > 50) {
                scrollX = -(this.dataList.size() * getChartSpaceWidth() - right);
                startDateText = formatDate(this.dataList.get(this.dataList.size() - 50).getUpdTm());
                endDateText = formatDate(this.dataList.get(this.dataList.size() - 1).getUpdTm());
            } else if (!noDuplicateList.isEmpty()) {
                // For 50 or fewer items, n × slot equals the width × zoomScale, so the data ends
                // at the right edge at any zoom.
                scrollX = -(this.dataList.size() * getChartSpaceWidth() - right);
                startDateText = formatDate(this.dataList.get(0).getUpdTm());
                endDateText = formatDate(this.dataList.get(this.dataList.size() - 1).getUpdTm());
            }
        } else {
            // onSizeChanged applies the initial scroll and dates once a size is known.
            pendingInit = true;
        }
        invalidate();
    }

}
