/*
 * Draws two price series as smoothed curves against a time axis that closes up the two gaps
 * between three time ranges. It also draws a computed y scale, a header with title and legend, a
 * corner badge, and a tooltip for a held finger. Callers pass the lines through setLine1 and
 * setLine2 and a value range through setYValues, which builds the axis labels;
 * recalculatePositions then places the first point. When both lines have points, onDraw maps every
 * point to screen coordinates in getPoints and stores x and y back into each ChartPoint through
 * setHigh and setLow, and the later draw steps and touch selection read those values. Pinches
 * change zoomFactor and scrollOffsetF, drags pan, and a 180 ms hold switches touches into point
 * selection.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.chatview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.core.content.res.ResourcesCompat;

import com.ixbebex.ZHChat.utils.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own ScaleGestureDetector. Horizontal geometry lives in firstPointX, scrollOffsetF
 * and zoomFactor, and vertical geometry in minValueY, maxValueY and rowSpacing.
 */
public class IDealChartView4 extends MarkView implements ScaleGestureDetector.OnScaleGestureListener {
private final String tag = this.getClass().getSimpleName();
private int textSize = spToPx(10);
protected float minIntervalX;
/**
 * Both start at 40 dp. minIntervalX is later replaced by getMinIntervalX, and targetSpacing
 * becomes the spacing the current pinch asks for.
 */
protected float targetSpacing = minIntervalX = dpToPx(40);
/**
 * Spacing before the current scale step. It stays zero until the first onScale, where
 * adjustSpacing seeds it.
 */
protected float scaleSpacingPx;
private int edgeMargin = dpToPx(10);
/**
 * Pixel gap between horizontal grid rows. The 80 only holds until onLayout divides the plot height
 * by the five row gaps.
 */
private int rowSpacing = 80;
private int topMargin = dpToPx(70);
private int leftMargin = dpToPx(52);
private int rightMargin = dpToPx(12);
private int bottomMargin = dpToPx(45);
// 折线第一个点的横坐标
public int firstPointX;
/**
 * Bounds for clamping firstPointX, set in onLayout and recalculatePositions. firstMaxX sits
 * edgeMargin to the right of the resting start.
 */
private int firstMinX;
private int firstMaxX;
/**
 * Six labels give five equal intervals; computeYAxis and every grid loop depend on this count.
 */
private int labelYCount = 6;
/**
 * Pan offset in pixels. clampScrollOffset keeps it at or below zero, so the chart never starts to
 * the right of its resting place.
 */
protected float scrollOffsetF = 0;
/**
 * Integer step between y labels when that step is at least 1; smaller steps are kept in a local
 * inside computeYAxis instead.
 */
private int labelYInterval4;
private int innerPadding = dpToPx(5);
/**
 * After computeYAxis these hold the snapped axis range, not the raw data extremes. setYValues
 * first sets them to Integer.MAX_VALUE and Integer.MIN_VALUE as an empty marker.
 */
private float minValueY = 0;
private float maxValueY;
private String[] labels;
/**
 * Left edge of the plot, equal to leftMargin minus innerPadding, set in onLayout.
 */
private int plotLeft;
/**
 * Baseline y of the plot, equal to viewHeight minus bottomMargin.
 */
private int plotBottom;
private int viewWidth;
private int viewHeight;
private Paint gridPaint;
private Paint linePaint;
private Paint haloPaint;
private Paint clearPaint;
private Paint labelPaint;
private Paint crosshairPaint;
private Paint tooltipBgPaint;
private Paint tooltipTextPaint;
private Paint maskPaint;
private Paint valuePaint;
private Paint titlePaint;
private Paint legendDotPaint;
private int backgroundColor = Color.parseColor("#00000000");
private boolean showTouchPoint = true;
/**
 * Set by the delayed handler message once a finger has been held. While it is true, touches select
 * points instead of panning.
 */
private boolean isLongPressing;
protected String title;
private String label;
private String line1Name;
private String line2Name;
private String line1LatestValue = "  --";
private String line2LatestValue = "  --";
private int line1Color;
private int line2Color;
/**
 * Index into line1Points and line2Points of the selected point, or -1 when nothing is selected.
 * selectPoints always sets both to the same index.
 */
int touchIndex1 = -1;
int touchIndex2 = -1;
/**
 * Model points. Each getPoints pass overwrites their high and low fields with screen x and y.
 */
private List<ChartPoint> line1Points = new ArrayList<>();
private List<ChartPoint> line2Points = new ArrayList<>();
SimpleDateFormat timeFormat = new SimpleDateFormat("MM/dd HH:mm");
protected long minTimestamp;
protected long maxTimestamp;
/**
 * A point's x is firstPointX plus getScaledWidth times (compressed time minus minTimestamp)
 * divided by timeSpan.
 */
protected long timeSpan;
/**
 * Each range is a start and end pair. getPoints removes the gap between the end of primaryRange
 * and the start of gapRange, and the gap between the end of gapRange and the start of
 * secondaryRange, so the three ranges sit back to back on the x axis.
 */
protected long[] primaryRange;   // 第一段时间区间
protected long[] gapRange;       // 第二段时间区间
protected long[] secondaryRange; // 第三段时间区间
/**
 * Copies of the selected points for the tooltip. Their high and low hold the raw touch position,
 * not the point position.
 */
private ChartPoint touchPoint1;
private ChartPoint touchPoint2;
/**
 * Posted 180 ms after a down event; it only forwards message 0 to longPressHandler.
 */
Runnable longPressRunnable;
private GestureDetector gestureDetector;
private ScaleGestureDetector scaleDetector;
private int strokeWidth = dpToPx(1);
private int minSpacing = dpToPx(2);
private int dotRadius = dpToPx(3);
private int smallGap = dpToPx(4);
private int mediumGap = dpToPx(5);
private int haloRadius = dpToPx(6);
private int largeGap = dpToPx(7);
private float scaleRatio = 4.0f;
/**
 * Screen points of the curves, rebuilt by getPoints. Points whose price is -56.7891f are left out,
 * so indices here need not match those of line1Points.
 */
private List<PointF> linePoints1 = new ArrayList<>();
private List<PointF> linePoints2 = new ArrayList<>();
/**
 * Message 0 turns on long-press mode and replays the stored down event, so GestureHandler.onDown
 * selects the point under the finger at once.
 */
private Handler longPressHandler = new Handler(new Handler.Callback() {
	@Override
	public boolean handleMessage(Message msg) {
		if (0 == msg.what) {
			Logger.debug("isLongPressing------------------");
			isLongPressing = true;
			if (null != lastEvent) {
				gestureDetector.onTouchEvent(lastEvent);
			}
		}
		return false;
	}
});
/**
 * Touch bookkeeping for onTouchEvent. downX and downY anchor the 5 px move test, and lastEvent is
 * a copy of the down event used for the long-press replay.
 */
boolean isMoved;
int downX;
int downY;
private MotionEvent lastEvent;
/**
 * isScaling is true between onScaleBegin and onScaleEnd and blocks panning. isPinching stays true
 * from the first two-pointer event until up or cancel.
 */
private boolean isScaling;
private int lastPointerCount = 0;
private boolean isPinching = false;
/**
 * Multiplier of the usable width that the whole compressed time span covers. onScale keeps it
 * between 3 and 20, and drawTimeAxis treats exactly 3 as fully zoomed out.
 */
protected float zoomFactor = 3.0f;

/**
 * Every constructor ends in initView, so the paints and gesture detectors exist before the first
 * draw or touch.
 */
public IDealChartView4(Context context) {
	super(context);
	dpToPx(6);
	dpToPx(10);
	this.initView(context);
}

public IDealChartView4(Context context, AttributeSet attrs) {
	super(context, attrs);
	dpToPx(6);
	dpToPx(10);
	this.initView(context);
}

public IDealChartView4(Context context, AttributeSet attrs, int defStyleAttr) {
	super(context, attrs, defStyleAttr);
	dpToPx(6);
	dpToPx(10);
	this.initView(context);
}

/**
 * Records the spacing before this scale step, which adjustScrollForScale compares with the new
 * one. On the first call it is seeded from minIntervalX times zoomFactor; after that it takes the
 * targetSpacing left by the previous step.
 */
private void adjustSpacing(ScaleGestureDetector detector) {
	if (0 == scaleSpacingPx) {
		scaleSpacingPx = minIntervalX * zoomFactor;
	} else {
		scaleSpacingPx = targetSpacing;
	}
}

/**
 * 计算y轴刻度
 */
private void computeYAxis() {
	Logger.debug(tag, "minValueY == " + minValueY + " maxValueY==" + maxValueY);
	float d = 0; // 相邻刻度间距的估算值
	int pos_c = 0; // y轴大于零的刻度点
	boolean isSmall = false; // 相邻y轴刻度点距离是否小于1
	float smallDistance = 0.1f;//小刻度尺
	// If both markers are still set, setYValues found no valid price. The scale becomes 0 to 100
	// in steps of (int)(100 / 5) = 20, giving labels 0, 20, 40, 60, 80, 100, and the shared
	// labelling after the branches produces the same strings.
	if (minValueY == Integer.MAX_VALUE && maxValueY == Integer.MIN_VALUE) {
		// 没有有效数据时使用默认区间 0~100
		minValueY = 0;
		maxValueY = 100;
		labelYInterval4 = (int) Math.ceil((int) ((maxValueY - minValueY) / (labelYCount - 1)));
		labels = new String[labelYCount];
		DecimalFormat format = new DecimalFormat("0.0000");
		for (int i = 0; i < labelYCount; i++) {
			if (i == 0) {
				labels[i] = stripTrailingZeros(format.format(0L));
			} else if (i == labelYCount - 1) {
				labels[i] = stripTrailingZeros(format.format(100L));
			} else {
				labels[i] = stripTrailingZeros(format.format(labelYInterval4 * i));
			}
		}
	} else if (maxValueY == 0 && minValueY == 0) {
		maxValueY = 100;
		minValueY = 0;
		labelYInterval4 = 20;
	} else if (maxValueY <= 0) {
		// 最大值小于等于0
		maxValueY = 0;
		d = (Math.abs(minValueY) / 9) * 2;

		// 根据d算出保留小数进位后的d值的相邻y轴刻度值
		double result1 = ceilToStep(d);
		Logger.debug("calculate_d", "d = " + d);
		Logger.debug("calculate_d", "result = " + result1);
		// Steps under 1 go to smallDistance, rounded half-up to four decimals, and labelYInterval4
		// keeps its old value. The labelling below chooses between the two steps by isSmall.
		if (result1 < 1) {
			isSmall = true;
			smallDistance = new BigDecimal(Double.toString(result1)).setScale(4, RoundingMode.HALF_UP)
					.floatValue();
		} else {
			labelYInterval4 = (int) Math.ceil(result1);
		}

		if (isSmall) {
			minValueY = (labelYCount - 1) * -smallDistance;
		} else {
			minValueY = (labelYCount - 1) * -labelYInterval4;
		}
	} else if (minValueY >= 0) {
		// 最小值大于等于0
		minValueY = 0;
		d = maxValueY / 9;
		d = d * 2;
		Logger.debug("calculate_d", "d = " + d);
		// 根据d算出保留小数进位后的d值的相邻y轴刻度值
		double result1 = ceilToStep(d);
		Logger.debug("calculate_d", "result = " + result1);
		if (result1 < 1) {
			isSmall = true;
			smallDistance = new BigDecimal(Double.toString(result1)).setScale(4, RoundingMode.HALF_UP)
					.floatValue();
			maxValueY = (labelYCount - 1) * smallDistance;
		} else {
			labelYInterval4 = (int) Math.ceil(result1);
			maxValueY = (labelYCount - 1) * labelYInterval4;
		}
	} else if (maxValueY > 0 && minValueY < 0) {

		float ratio = maxValueY / Math.abs(minValueY);
		// For example, max 30 and min -10 give ratio 3, then ceil(5 / 4) = 2 negative intervals
		// and 3 positive ones.
		int abs_min_c = (int) Math.ceil((labelYCount - 1) / (ratio + 1)); // y轴为负分布刻度个数
		if (abs_min_c == 0) {
			abs_min_c = 1;
		}
		if (abs_min_c >= labelYCount - 1) {
			abs_min_c -= 1;
		}

		pos_c = (labelYCount - 1) - abs_min_c;
		Logger.debug("calculate_d", "pos_c = " + pos_c);
		Logger.debug("calculate_d", "neg_c = " + abs_min_c);

		// 为了让y轴上下间距一致，按正负刻度个数较多的一侧计算间距
		d = Math.abs(maxValueY - minValueY) / (Math.max(pos_c, abs_min_c) * 2 - 1);
		d = d * 2;
		Logger.debug("calculate_d", "d = " + d);
		// 根据d算出保留小数进位后的d值的相邻y轴刻度值
		double result1 = ceilToStep(d);
		Logger.debug("calculate_d", "result = " + result1);
		if (result1 < 1) {
			isSmall = true;
			BigDecimal b = new BigDecimal(Double.toString(result1));
			smallDistance = b.setScale(4, RoundingMode.HALF_UP).floatValue();
		} else {
			labelYInterval4 = (int) Math.ceil(result1);
		}
		if (isSmall) {
			minValueY = 0 - abs_min_c * smallDistance;
			maxValueY = pos_c * smallDistance;
		} else {
			minValueY = 0 - abs_min_c * labelYInterval4;
			maxValueY = pos_c * labelYInterval4;
		}
	}
	Logger.debug("calculate_d", "smallDistance = " + smallDistance);
	Logger.debug("calculate_d", "lableCountYDistence = " + labelYInterval4);
	// Builds the six label strings, all formatted with four decimals and passed through
	// stripTrailingZeros. The two ends come from the snapped min and max, and the inner labels
	// from min plus i steps. drawTimeAxis looks for the exact string "0" among them.
	labels = new String[labelYCount];
	DecimalFormat format = new DecimalFormat("0.0000");
	if (isSmall) {
		// 小刻度
		for (int i = 0; i < labelYCount; i++) {
			if (i == 0) {
				labels[i] = stripTrailingZeros(format.format(minValueY));
			} else if (i == labelYCount - 1) {
				labels[i] = stripTrailingZeros(format.format(maxValueY));
			} else {
				labels[i] = stripTrailingZeros(format.format(minValueY + i * smallDistance));
			}
		}
	} else {
		// 正常刻度
		for (int i = 0; i < labelYCount; i++) {
			if (i == 0) {
				labels[i] = stripTrailingZeros(format.format(minValueY));
			} else if (i == labelYCount - 1) {
				labels[i] = stripTrailingZeros(format.format(maxValueY));
			} else {
				labels[i] = stripTrailingZeros(format.format(minValueY + i * labelYInterval4));
			}
		}
	}
}

/**
 * GestureDetector's own long press is turned off because onTouchEvent times long presses itself
 * with longPressRunnable. Quick scale is turned off on API 19 and later, so a double-tap-and-drag
 * does not zoom.
 */
private void initView(Context context) {
	this.initPaints();
	this.gestureDetector = new GestureDetector(context, new GestureHandler());
	this.scaleDetector = new ScaleGestureDetector(context, this);

	this.gestureDetector.setIsLongpressEnabled(false);
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		scaleDetector.setQuickScaleEnabled(false);
	}

	this.longPressRunnable = new Runnable() {
		@Override
		public void run() {
			Logger.debug("mLongPressRunnable------------------");
			longPressHandler.sendMessage(longPressHandler.obtainMessage(0));
		}
	};
}

/**
 * 计算最小间距
 *
 * @return
 */
private float getMinIntervalX() {
	// Spacing between neighbouring points when they spread evenly over the zoomed width. With
	// fewer than two line1 points it stays 0.1. Otherwise the scaled width is split into n - 1
	// gaps, where n is the length of the longer line, or into four gaps when n is at most 4, and
	// the result never goes below 0.1. For example, a scaled width of 900 and 10 points give 100.
	float tempIntervalX = 0.1f;
	if (null != line1Points && line1Points.size() >= 2) {
		float countWidth = getScaledWidth();
		int pointSize = Math.max(line1Points.size(), line2Points.size());
		tempIntervalX = countWidth / (pointSize - 1);
		if (pointSize <= 4) {
			tempIntervalX = countWidth / 4;
		}
		if (tempIntervalX < 0.1f) {
			tempIntervalX = 0.1f;
		}
		Logger.debug(tag, "getMinIntervalX==" + tempIntervalX);
	}
	return tempIntervalX;
}

/**
 * Width the full compressed time span occupies at the current zoom; at the minimum zoom of 3 it is
 * three times the visible data width.
 */
protected float getScaledWidth() {
	return getUseageWidth() * zoomFactor;
}

/**
 * Keeps the area under the pinch focus roughly in place. It moves the offset by the spacing change
 * times how many new spacings the focus lies from the offset. For example, old spacing 120, new
 * 150, focus 300 and offset 0 give -30 * 2 = -60, after which clampScrollOffset applies.
 */
protected void adjustScrollForScale(ScaleGestureDetector detector) {
	float newSpacing = scaleSpacingPx - targetSpacing;
	float focusX = detector.getFocusX();
	float scaleFactor = Math.abs((focusX - scrollOffsetF) / targetSpacing);
	scrollOffsetF += newSpacing * scaleFactor;
	clampScrollOffset();
}

/**
 * Draws both curves, their single-point or selected-point markers and the vertical touch line,
 * clipped to the plot between plotLeft and the right margin. It reads the coordinates getPoints
 * just stored, so it must run after getPoints in the same frame.
 */
public void drawSeries(Canvas canvas) {

	// 在canvas对象中声明了一段“可绘制区域”
	canvas.save();
	canvas.clipRect(new RectF(plotLeft, 0, getRight() - rightMargin, viewHeight));
	PointF point1 = new PointF();
	PointF point2 = new PointF();
	Path path1 = new Path();
	if (null != this.linePoints1 && this.linePoints1.size() > 0) {
		// A single point cannot form a path, so it gets a dot, plus a halo while any point is
		// selected.
		if (this.linePoints1.size() == 1) {
			Paint point = new Paint();
			point.setStyle(Paint.Style.FILL);
			point.setColor(line1Color);
			if (touchIndex1 != -1) {
				haloPaint.setColor(0x495CC0F6);
				canvas.drawCircle(this.linePoints1.get(0).x, this.linePoints1.get(0).y, haloRadius, haloPaint);
			}
			canvas.drawCircle(this.linePoints1.get(0).x, this.linePoints1.get(0).y, dotRadius, point);
		} else if (touchIndex1 != -1) {
			Paint point = new Paint();
			point.setStyle(Paint.Style.FILL);
			point.setColor(line1Color);
			ChartPoint touchPoint = line1Points.get(touchIndex1);
			if (-56.7891f != touchPoint.getPrice()) {
				haloPaint.setColor(0x495CC0F6);
				// 绘制折点
				canvas.drawCircle(touchPoint.getHigh(), touchPoint.getLow(), haloRadius, haloPaint);
				canvas.drawCircle(touchPoint.getHigh(), touchPoint.getLow(), dotRadius, point);
			}
		}
		// Placing both control points at the middle x, each with its own end's y, makes the curve
		// flat at every data point and keeps it between the two neighbouring y values.
		path1.moveTo(this.linePoints1.get(0).x, this.linePoints1.get(0).y);
		for (int i = 0; i < this.linePoints1.size() - 1; i++) {
			point1 = this.linePoints1.get(i);
			point2 = this.linePoints1.get(i + 1);
			// 三次贝塞尔曲线，两个控制点的x取相邻两点的中点
			float wt = (point1.x + point2.x) / 2;
			PointF p3 = new PointF();
			PointF p4 = new PointF();
			p3.y = point1.y;
			p3.x = wt;
			p4.y = point2.y;
			p4.x = wt;
			path1.cubicTo(p3.x, p3.y, p4.x, p4.y, point2.x, point2.y);
		}
	}
	// linePaint is shared by both curves, so its colour is set right before each stroke.
	linePaint.setColor(line1Color);
	// 绘制曲线
	canvas.drawPath(path1, linePaint);
	Path path2 = new Path();
	if (null != this.linePoints2 && this.linePoints2.size() > 0) {
		if (this.linePoints2.size() == 1) {
			Paint point = new Paint();
			point.setStyle(Paint.Style.FILL);
			point.setColor(line2Color);
			if (touchIndex2 != -1) {
				haloPaint.setColor(0x49F2950A);
				canvas.drawCircle(this.linePoints2.get(0).x, this.linePoints2.get(0).y, haloRadius, haloPaint);
			}
			canvas.drawCircle(this.linePoints2.get(0).x, this.linePoints2.get(0).y, dotRadius, point);
		} else if (touchIndex2 != -1) {
			Paint point = new Paint();
			point.setStyle(Paint.Style.FILL);
			point.setColor(line2Color);
			ChartPoint touchPoint = line2Points.get(touchIndex2);
			if (-56.7891f != touchPoint.getPrice()) {
				if (touchIndex2 != -1) {
					haloPaint.setColor(0x49F2950A);
					canvas.drawCircle(touchPoint.getHigh(), touchPoint.getLow(), haloRadius, haloPaint);
				}
				canvas.drawCircle(touchPoint.getHigh(), touchPoint.getLow(), dotRadius, point);
			}
		}
		path2.moveTo(this.linePoints2.get(0).x, this.linePoints2.get(0).y);
		for (int i = 0; i < this.linePoints2.size() - 1; i++) {
			point1 = this.linePoints2.get(i);
			point2 = this.linePoints2.get(i + 1);
			float wt = (point1.x + point2.x) / 2;
			PointF p3 = new PointF();
			PointF p4 = new PointF();
			p3.y = point1.y;
			p3.x = wt;
			p4.y = point2.y;
			p4.x = wt;
			path2.cubicTo(p3.x, p3.y, p4.x, p4.y, point2.x, point2.y);
		}
		linePaint.setColor(line2Color);
		// 绘制曲线
		canvas.drawPath(path2, linePaint);
	}
	// 绘制触摸竖线
	if (touchIndex1 != -1) {
		// The vertical line runs from the plot baseline to just above topMargin, at the x stored
		// for the selected line1 point. setGradientShader shades it from white at the top to dark
		// at the bottom.
		ChartPoint touchPoint = line1Points.get(touchIndex1);
		Path linesPath = new Path();
		linesPath.moveTo(touchPoint.getHigh(), plotBottom);
		linesPath.lineTo(touchPoint.getHigh(), topMargin - dotRadius);
		setGradientShader(crosshairPaint, touchPoint.getHigh() - 1.5f,
				touchPoint.getHigh() + 1.5f,
				0xFFFFFFFF, 0xFF1B2344);
		canvas.drawPath(linesPath, crosshairPaint);
	}
	// Undoes the clip so the axis and header drawing that follows can use the margins.
	canvas.restore();
}

/**
 * Paints the top-right corner badge, the title, the two legend entries with their latest values,
 * and the rotated badge label. The second legend entry starts at fixed offsets from the view
 * centre, not from the end of the first entry's text.
 */
public void drawHeader(Canvas canvas) {
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	paint.setColor(Color.parseColor("#5CC0F6"));
	paint.setStyle(Paint.Style.FILL);
	paint.setStrokeWidth(3);
	int width = dpToPx(46);
	int rx = mediumGap;
	int ry = mediumGap;
	// 在canvas对象中声明了一段“可绘制区域”
	canvas.save();
	RectF rect = new RectF();
	// The badge square is 46 dp wide, inset by rightMargin from the right, and spans from
	// dotRadius down to 46 dp.
	rect.set(getRight() - width - rightMargin, dotRadius, getRight() - rightMargin, width);
	// 右上角三角形角标，裁掉左下半部分
	Path rectPath = new Path();
	rectPath.moveTo(rect.left, rect.top - dotRadius);
	rectPath.lineTo(rect.left, rect.bottom);
	rectPath.lineTo(rect.right + dotRadius, rect.bottom);
	rectPath.close();
	// On API 26 and later, the lower-left triangle, pushed out by dotRadius past the top and
	// right, is clipped away so only the upper-right half of the rounded square shows. Older
	// versions draw the whole square.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		canvas.clipOutPath(rectPath);
	}
	canvas.drawRoundRect(rect, rx, ry, paint);
	canvas.restore();
	valuePaint.setColor(0xFF5CC0F6);
	valuePaint.setTextSize(spToPx(11));
	canvas.drawText(title, innerPadding, dpToPx(15), valuePaint);
	// 图例圆点
	legendDotPaint.setColor(line1Color);
	// Legend dots are centred half a text height above the dpToPx(35) baseline so they line up
	// with the middle of the legend name.
	canvas.drawCircle(innerPadding + dotRadius, dpToPx(35) - getTextHeight(valuePaint, line1Name) / 2, dotRadius,
			legendDotPaint);
	valuePaint.setColor(0xFFA2A4B1);
	valuePaint.setTextSize(spToPx(11));
	// 图例名字
	canvas.drawText(line1Name, innerPadding + smallGap * 4, dpToPx(35), valuePaint);
	// 最新值
	canvas.drawText("  " + line1LatestValue,
			innerPadding + haloRadius * 5 - dotRadius + getTextWidth(valuePaint, line1Name), dpToPx(35), titlePaint);
	// 图例圆点
	legendDotPaint.setColor(line2Color);
	canvas.drawCircle(viewWidth / 2 - largeGap * 4,
			dpToPx(35) - getTextHeight(valuePaint, line2Name) / 2, dotRadius, legendDotPaint);
	// 图例名字
	canvas.drawText(line2Name, viewWidth / 2 - haloRadius * 2,
			dpToPx(35), valuePaint);
	// 最新值
	canvas.drawText("  " + line2LatestValue,
			viewWidth / 2 - strokeWidth + getTextWidth(valuePaint, line2Name), dpToPx(35),
			titlePaint);
	canvas.save(); //保存之前坐标系的状态
	paint.setTextSize(spToPx(11));
	paint.setColor(Color.parseColor("#32323F"));
	// Rotates 45 degrees about the label's own start point so the text runs along the badge
	// diagonal; the save and restore confine the rotation to this label.
	canvas.rotate(45, rect.left + width / 2 - getTextWidth(paint, label) / 2 + mediumGap * 2 + strokeWidth, width / 2 - getTextHeight(paint, label));
	canvas.drawText(label, rect.left + width / 2 - getTextWidth(paint, label) / 2 + mediumGap * 2 + strokeWidth, width / 2 - getTextHeight(paint, label), paint);//旋转后再在对应的坐标绘制角标文字
	canvas.restore();//恢复之前的canvas状态，不影响后面在其他点的绘制
}

/**
 * Draws a three-line box with the date, the line1 value and the line2 value of the selection,
 * placed just below topMargin. It reads touchPoint1 before its null check, so it must only be
 * called with touchPoint1 set, as onDraw does.
 */
public void drawTouchTooltip(Canvas canvas) {
	float cx = touchPoint1.getHigh();
	float cy = touchPoint1.getLow();
	if (null != touchPoint1 && null != touchPoint2) {
		String textLable1 = "" + touchPoint1.getDateText();
		String textLable2 = line1Name + "：" + touchPoint1.getValueText();
		String textLable3 = line2Name + "：" + touchPoint2.getValueText();
		int textLableWidth1 = getTextWidth(tooltipTextPaint, textLable1);
		int textLableWidth2 = getTextWidth(tooltipTextPaint, textLable2);
		int textLableWidth3 = getTextWidth(tooltipTextPaint, textLable3);
		int maxTextLableWidth = Math.max(textLableWidth2, textLableWidth3);
		maxTextLableWidth = Math.max(maxTextLableWidth, textLableWidth1);
		int border = mediumGap;
		// Width is the widest line plus four borders, and height is eight largeGap. rempadding
		// splits the space left after three text rows with topPadding equally above and below.
		int headerWidth = maxTextLableWidth + border * 4;
		int headerHeight = largeGap * 8;
		int topPadding = mediumGap;
		int leftPadding = mediumGap * 2;
		int halfWidth = headerWidth / 2;
		// 悬浮框默认位于触摸点右侧
		int centerX = (int) cx + halfWidth + leftPadding;
		int h = getTextHeight(tooltipTextPaint, textLable1);
		int rempadding = (headerHeight - (topPadding + h) * 3) / 2;
		// Touches left of the plot's horizontal middle keep the default placement, with the date
		// centred in the box.
		if (cx < (viewWidth - innerPadding - plotLeft) / 2 + plotLeft) {
			RectF rect = new RectF(centerX - halfWidth,
					topMargin + largeGap,
					centerX + halfWidth,
					topMargin + largeGap + headerHeight);
			canvas.drawRoundRect(rect, strokeWidth, strokeWidth, tooltipBgPaint);
			canvas.drawText(textLable1, rect.left + rect.width() / 2 - getTextWidth(tooltipTextPaint, textLable1) / 2,
					rect.top + rempadding + mediumGap, tooltipTextPaint);
			canvas.drawText(textLable2, rect.left + leftPadding,
					rect.top + rempadding + (topPadding * 3 + h),
					tooltipTextPaint);
			canvas.drawText(textLable3, rect.left + leftPadding,
					rect.top + rempadding + (h + topPadding * 2) * 2 + mediumGap,
					tooltipTextPaint);
		} else {
			// 触摸点在右半边时，悬浮框移到触摸点左侧
			float shift = headerWidth + leftPadding * 2.0f;
			// Shifting by headerWidth plus two leftPadding puts the right edge leftPadding to the
			// left of the touch, mirroring the default placement. Here the date is left-aligned
			// instead of centred.
			RectF rect = new RectF(
					centerX - halfWidth - shift,
					topMargin + largeGap,
					centerX + halfWidth - shift,
					topMargin + largeGap + headerHeight);
			canvas.drawRoundRect(rect, strokeWidth, strokeWidth, tooltipBgPaint);
			canvas.drawText(textLable1, rect.left + leftPadding, rect.top + rempadding + mediumGap,
					tooltipTextPaint);
			canvas.drawText(textLable2, rect.left + leftPadding, rect.top + rempadding + (topPadding * 3 + h),
					tooltipTextPaint);
			canvas.drawText(textLable3, rect.left + leftPadding,
					rect.top + rempadding + (h + topPadding * 2) * 2 + mediumGap, tooltipTextPaint);
		}

	}

}

/**
 * Draws the start and end time labels of the visible window in the strip under the plot, then the
 * horizontal grid rows. The labels are drawn only when minTimestamp is non-zero, and the time math
 * then reads all three range arrays.
 */
public void drawTimeAxis(Canvas canvas) {

	canvas.save();
	// 绘制X轴底部时间
	canvas.clipRect(plotLeft, viewHeight - bottomMargin, getRight() - rightMargin, viewHeight);
	if (minTimestamp != 0) {
		float uw = getScaledWidth();
		float left = plotLeft + innerPadding;
		// When fully zoomed out with the end in view, the labels are simply the start and end of
		// secondaryRange.
		if (isRightEdgeVisible() && zoomFactor == 3.0f) {
			canvas.drawText(timeFormat.format(secondaryRange[0]), left, plotBottom + dpToPx(15), labelPaint);
			canvas.drawText(timeFormat.format(secondaryRange[1]), getUseageWidth(), plotBottom + dpToPx(15), labelPaint);
		} else {
			// Otherwise the time at the left edge comes from inverting the x mapping over the
			// compressed span (the total span minus both gaps) and is clamped to minTimestamp. The
			// gaps are then added back in turn, once the value passes the end of primaryRange and
			// then the end of gapRange.
			long leftvalue = left <= firstPointX ? minTimestamp :
					(long) (minTimestamp + (double) (left - firstPointX - innerPadding) * ((maxTimestamp - minTimestamp) - (gapRange[0] - primaryRange[1]) - (secondaryRange[0] - gapRange[1])) / uw);
			leftvalue = Math.max(minTimestamp, leftvalue);
			if (primaryRange[1] < leftvalue) {
				leftvalue += gapRange[0] - primaryRange[1];
			}
			if (gapRange[1] < leftvalue) {
				leftvalue += secondaryRange[0] - gapRange[1];
			}
			canvas.drawText(timeFormat.format(leftvalue), left, plotBottom + dpToPx(15), labelPaint);
			if (isRightEdgeVisible()) {
				canvas.drawText(timeFormat.format(secondaryRange[1]), getUseageWidth(), plotBottom + dpToPx(15), labelPaint);
			} else {
				// The right label is found the same way for the x just inside the right margin,
				// and is capped at maxTimestamp.
				long rightvalue = (long) (minTimestamp + (double) (viewWidth - innerPadding - rightMargin - firstPointX) / uw * ((maxTimestamp - minTimestamp) - (gapRange[0] - primaryRange[1]) - (secondaryRange[0] - gapRange[1])));
				rightvalue = Math.min(maxTimestamp, rightvalue);
				if (primaryRange[1] < rightvalue) {
					rightvalue += gapRange[0] - primaryRange[1];
				}
				if (gapRange[1] < rightvalue) {
					rightvalue += secondaryRange[0] - gapRange[1];
				}
				canvas.drawText(timeFormat.format(rightvalue), getUseageWidth(), plotBottom + dpToPx(15), labelPaint);
			}
		}
	}
	canvas.restore(); //恢复之前的画布
	// 绘制水平网格线
	int WindowTop = innerPadding;
	if (minValueY == 0) {
		WindowTop = 0;
	}
	Path xpath = new Path();
	for (int i = 0; i < labelYCount; i++) {
		xpath.moveTo(plotLeft, viewHeight - bottomMargin - WindowTop - rowSpacing * i);
		xpath.lineTo(viewWidth - rightMargin, viewHeight - bottomMargin - WindowTop - rowSpacing * i);
	}
	canvas.drawPath(xpath, gridPaint);
	for (int i = 0; i < labelYCount; i++) {
		// 零刻度线再绘制一次
		if (TextUtils.equals("0", labels[i])) {
			Path zeroxpath = new Path();
			zeroxpath.moveTo(plotLeft, viewHeight - bottomMargin - WindowTop - rowSpacing * i);
			zeroxpath.lineTo(viewWidth - rightMargin, viewHeight - bottomMargin - WindowTop - rowSpacing * i);
			canvas.drawPath(zeroxpath, gridPaint);
		}
	}
}

/**
 * True when the x of the last compressed instant lies left of the plot's right edge. That x is
 * firstPointX plus the scaled width times the compressed span over timeSpan.
 * GestureHandler.canScrollBy repeats the same test.
 */
protected boolean isRightEdgeVisible() {
	float lastPointX = (float) ((double) ((maxTimestamp - minTimestamp) - (gapRange[0] - primaryRange[1]) - (secondaryRange[0] - gapRange[1])) / timeSpan);
	return firstPointX + getScaledWidth() * lastPointX < viewWidth - rightMargin;
}

/**
 * Draws the six labels on the left, the axis line through all rows with a short stub above the top
 * row, and then fills the right margin with maskPaint. Each label is vertically centred on its
 * grid row using half the height of "00.00".
 */
public void drawYAxis(Canvas canvas) {
	// 绘制Y轴上的刻度
	int WindowTop = innerPadding;
	Path YPath = new Path();
	YPath.moveTo(plotLeft, plotBottom - mediumGap * 2);
	if (minValueY == 0) {
		WindowTop = 0;
	}
	for (int i = 0; i < labelYCount; i++) {
		//绘制y轴刻度值
		YPath.lineTo(plotLeft, viewHeight - bottomMargin - WindowTop - rowSpacing * i);
		canvas.drawText(String.valueOf(labels[i]), innerPadding,
				viewHeight - bottomMargin - WindowTop - rowSpacing * i + getTextHeight(labelPaint, "00.00") / 2,
				labelPaint);
	}

	int tempPlotTop = viewHeight - bottomMargin - WindowTop - (labelYCount - 1) * rowSpacing;
	int tempOffsetY = tempPlotTop - innerPadding - WindowTop / 2 - largeGap * 2;

	//绘制y轴
	canvas.drawLine(plotLeft, tempPlotTop, plotLeft, tempOffsetY, gridPaint);
	canvas.drawPath(YPath, gridPaint);
	clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
	canvas.drawRect(new RectF(viewWidth - rightMargin, 0, viewWidth, viewHeight), maskPaint);
}

/**
 * Creates every paint once. The draw methods change colours, text sizes and shaders on these
 * shared objects, so a value set for one element stays until the next set.
 */
public void initPaints() {
	// 网格线
	this.gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	this.gridPaint.setColor(Color.parseColor("#4C000000"));
	this.gridPaint.setStyle(Paint.Style.STROKE);
	this.gridPaint.setStrokeWidth(strokeWidth);
	// 曲线
	this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	this.linePaint.setColor(Color.DKGRAY);
	this.linePaint.setStrokeWidth(5);
	this.linePaint.setStyle(Paint.Style.STROKE);
	// 外大圈
	this.haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	this.haloPaint.setColor(Color.WHITE);
	this.haloPaint.setStrokeWidth(1);
	this.haloPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	//清扫画布
	this.clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	this.clearPaint.setColor(Color.parseColor("#ffffff"));
	this.clearPaint.setStyle(Paint.Style.FILL);
	// 坐标轴文字
	this.labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	this.labelPaint.setColor(Color.parseColor("#757575"));
	this.labelPaint.setTextSize(this.textSize);
	this.labelPaint.setStrokeWidth(2);
	this.labelPaint.setTypeface(ResourcesCompat.getFont(getContext(),
			cn.com.chinamoney.ideal.rmb.R.font.sora_light));
	// 头部图例文字
	this.valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	this.valuePaint.setColor(Color.parseColor("#A2A4B1"));
	this.valuePaint.setTextSize(this.textSize);
	this.valuePaint.setStrokeWidth(8);
	this.valuePaint.setTypeface(ResourcesCompat.getFont(getContext(),
			cn.com.chinamoney.ideal.rmb.R.font.roboto_light));
	this.titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	this.titlePaint.setColor(Color.parseColor("#FFFFFF"));
	this.titlePaint.setTextSize(spToPx(11));
	this.titlePaint.setStrokeWidth(3);
	this.titlePaint.setTypeface(ResourcesCompat.getFont(getContext(),
			cn.com.chinamoney.ideal.rmb.R.font.sora_medium));
	// 触摸竖线
	this.crosshairPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	this.crosshairPaint.setColor(Color.DKGRAY);
	this.crosshairPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	this.crosshairPaint.setStrokeWidth(3.5f);
	// 悬浮框背景
	this.tooltipBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	this.tooltipBgPaint.setColor(Color.parseColor("#101427"));
	this.tooltipBgPaint.setAlpha(200);
	this.tooltipBgPaint.setStyle(Paint.Style.FILL);
	this.tooltipBgPaint.setStrokeWidth(3);
	//圆点
	this.legendDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	this.legendDotPaint.setColor(Color.DKGRAY);
	this.legendDotPaint.setStyle(Paint.Style.FILL);
	this.legendDotPaint.setStrokeWidth(3);
	// 悬浮框文字
	this.tooltipTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	this.tooltipTextPaint.setColor(Color.parseColor("#ffffff"));
	this.tooltipTextPaint.setStyle(Paint.Style.FILL);
	// Tooltip text size is 26 raw pixels, not a value converted from sp like the other text
	// paints.
	this.tooltipTextPaint.setTextSize(26);
	// 右侧遮罩
	maskPaint = new Paint();
	maskPaint.setColor(Color.TRANSPARENT);
	maskPaint.setAntiAlias(true);
}

/**
 * Bounds targetSpacing between minSpacing and the full scaled width.
 */
protected void clampSpacing() {

	if (targetSpacing > getScaledWidth()) {
		targetSpacing = getScaledWidth();
	}
	if (targetSpacing < minSpacing) {
		targetSpacing = minSpacing;
	}

}

/**
 * Keeps scrollOffsetF at or below zero and derives firstPointX from it; pan and zoom changes go
 * through here so the two stay in step. For example, an offset of -200 puts the first point 200 px
 * left of leftMargin + innerPadding.
 */
protected void clampScrollOffset() {
	if (scrollOffsetF > 0) {
		scrollOffsetF = 0;
	}
	firstPointX = (int) (scrollOffsetF + leftMargin + innerPadding);
	Logger.debug(tag, "firstPointX:" + firstPointX);
}

/**
 * Builder-style setter returning this. drawHeader reads the label and the title on every frame, so
 * both should be set before the view draws.
 */
public IDealChartView4 setLabel(String label) {
	this.label = label;
	return this;
}

public IDealChartView4 setTitle(String title) {
	this.title = title;
	return this;
}

/**
 * Data width: the view width minus the plot's left edge, innerPadding on both sides, and the right
 * margin.
 */
protected float getUseageWidth() {
	return viewWidth - plotLeft - innerPadding * 2 - rightMargin;
}

/**
 * Installs a linear gradient from startx just above the plot top to endx at the plot baseline,
 * clamped beyond those ends, and switches the paint to fill-and-stroke.
 */
protected void setGradientShader(Paint paint, float startx, float endx, int startColor, int endColor) {
	LinearGradient lg = new LinearGradient(startx,
			this.topMargin - dotRadius,
			endx,
			plotBottom,
			startColor,
			endColor,
			Shader.TileMode.CLAMP);
	paint.setShader(lg);
	paint.setAntiAlias( true );
	paint.setStyle( Paint.Style.FILL_AND_STROKE);
}

/**
 * Runs after a 10 ms delay through the view's message queue. It recomputes minIntervalX and resets
 * firstPointX to the resting start, clamped between firstMinX and firstMaxX. When secondaryRange
 * is set, it then scrolls so the start of secondaryRange sits at the plot's left edge, and
 * redraws.
 */
protected void recalculatePositions() {
	// 延迟10毫秒后重新计算间距和起点位置
	postDelayed(new Runnable() {

		@Override
		public void run() {
			minIntervalX = getMinIntervalX();
			int useWidth = viewWidth - plotLeft - innerPadding * 2 - rightMargin;
			int pointSize = Math.max(line1Points.size(), line2Points.size());
			// 数据点较少时不放大
			if (pointSize <= 4) {
				scaleRatio = 1f;
			} else {
				// scaleRatio is the usable width over three spacings. Because minIntervalX splits
				// the zoomed width into n - 1 gaps, this is about (n - 1) / (3 * zoomFactor).
				scaleRatio = useWidth / (minIntervalX * 3);
			}
			Logger.debug(tag, "scal=" + scaleRatio);
			// At a ratio of 1 or less, the spacing is recomputed from the unzoomed usable width by
			// integer division, with a floor of 0.1. For example, a width of 301 with 4 points
			// gives 75.
			if (scaleRatio <= 1) {
				scaleRatio = 1;
				if (pointSize <= 4) {
					minIntervalX = useWidth / 4;
				} else {
					minIntervalX = useWidth / (Math.max(line1Points.size(), line2Points.size()) - 1);
				}
				if (minIntervalX < 0.1f) {
					minIntervalX = 0.1f;
				}
			}
			// firstMinX lets the line1 points scroll until the last one reaches the right side,
			// with edgeMargin of slack. Data that fits without scrolling gets the resting start
			// minus edgeMargin.
			if (line1Points.size() == 0) {
				firstMinX = plotLeft + innerPadding - edgeMargin;
			} else {
				float maxShowWidth = viewWidth - plotLeft - innerPadding * 2;
				float realUsedWidth = (line1Points.size() - 1) * minIntervalX;
				float maxed = realUsedWidth - maxShowWidth;
				if (maxed < 0) {
					firstMinX = plotLeft + innerPadding - edgeMargin;
				} else {
					firstMinX = (int) (plotLeft + innerPadding - maxed - edgeMargin);
				}
			}
			firstPointX = plotLeft + innerPadding;
			Logger.debug(tag, "firstPointX1 : " + firstPointX);
			Logger.debug(tag, "firstMaxX1 : " + firstMaxX);
			if (firstPointX > firstMaxX) {
				firstPointX = firstMaxX;
			} else if (firstPointX < firstMinX) {
				firstPointX = firstMinX;
			}
			// Moves the start so the compressed time of secondaryRange[0] lands where firstPointX
			// was. scrollOffsetF is derived the same way clampScrollOffset derives it, so later
			// pans continue from this position.
			if (null != secondaryRange) {
				float leftEnd = (float) (secondaryRange[0] - (gapRange[0] - primaryRange[1]) - (secondaryRange[0] - gapRange[1]));
				float lastPointX = (float) (((leftEnd - minTimestamp) / (double) timeSpan));
				firstPointX += -(int) (getScaledWidth() * lastPointX);
				scrollOffsetF = firstPointX - leftMargin - innerPadding;
			}
			invalidate();
		}
	}, 10);

}

/**
 * Converts every model point to screen space: x from its compressed time and y from its price,
 * both stored back through setHigh and setLow. The curve lists collect only points whose price is
 * not -56.7891f.
 */
public void getPoints() {

	linePoints1.clear();
	linePoints2.clear();
	float distanceY_PointToPoint = 0;
	if (maxValueY > minValueY) {
		// Pixels per value unit: five rows divided by the axis range. It is zero when the range is
		// empty, and every point then sits innerPadding above the baseline.
		distanceY_PointToPoint = ((labelYCount - 1) * rowSpacing) / (maxValueY - minValueY);// 单位数值对应的像素
	}
	for (int i = 0; i < this.line1Points.size(); i++) {
		ChartPoint mPoint = (ChartPoint) this.line1Points.get(i);
		float price = mPoint.getPrice();
		long recTimestamp = mPoint.getTimestamp();
		// 去掉区间之间的空档时间
		if (primaryRange[0] > recTimestamp || primaryRange[1] < recTimestamp) {
			// Times inside gapRange lose the first gap, times inside secondaryRange lose both
			// gaps, and times outside all three ranges are left as they are. For example, with
			// primaryRange ending at 100 and gapRange running from 130 to 200, time 150 becomes
			// 120.
			if (gapRange[0] <= recTimestamp && gapRange[1] >= recTimestamp) {
				recTimestamp = recTimestamp - (gapRange[0] - primaryRange[1]);
			} else if (secondaryRange[0] <= recTimestamp && secondaryRange[1] >= recTimestamp) {
				recTimestamp = recTimestamp - (gapRange[0] - primaryRange[1]) - (secondaryRange[0] - gapRange[1]);
			}
		}
		float lastPointX = (float) (((recTimestamp - minTimestamp) / (double) timeSpan));
		float x = firstPointX + getScaledWidth() * lastPointX;//x坐标计算
		// y is the baseline, minus innerPadding unless the axis starts at 0, minus (price -
		// minValueY) times the pixels per unit. For example, 100 px rows and an axis from -20 to
		// 30 give 10 px per unit, so price 10 sits 300 px above the padded baseline.
		int y = (int) ((viewHeight - bottomMargin) - (minValueY == 0 ? 0 : innerPadding) -
				price * distanceY_PointToPoint +
				minValueY * distanceY_PointToPoint);
		if (0 == distanceY_PointToPoint) {
			y = plotBottom - innerPadding;
		}
		mPoint.setHigh(x);
		mPoint.setLow(y);
		if (price != -56.7891f) {
			linePoints1.add(new PointF(x, y));
		}
	}

	// line2 goes through the same mapping, so both lines share one time scale and one value scale.
	for (int i = 0; i < this.line2Points.size(); i++) {
		ChartPoint mPoint = (ChartPoint) this.line2Points.get(i);
		float price = mPoint.getPrice();
		long time = mPoint.getTimestamp();
		long recTimestamp = mPoint.getTimestamp();
		if (primaryRange[0] > recTimestamp || primaryRange[1] < recTimestamp) {
			if (gapRange[0] <= recTimestamp && gapRange[1] >= recTimestamp) {
				recTimestamp = recTimestamp - (gapRange[0] - primaryRange[1]);
			} else if (secondaryRange[0] <= recTimestamp && secondaryRange[1] >= recTimestamp) {
				recTimestamp = recTimestamp - (gapRange[0] - primaryRange[1]) - (secondaryRange[0] - gapRange[1]);
			}
		}
		float lastPointX = (float) (((recTimestamp - minTimestamp) / (double) timeSpan));
		float x = firstPointX + getScaledWidth() * lastPointX;

		int y = (int) ((viewHeight - bottomMargin) - (minValueY == 0 ? 0 : innerPadding) -
				price * distanceY_PointToPoint +
				minValueY * distanceY_PointToPoint);
		if (0 == distanceY_PointToPoint) {
			y = plotBottom - innerPadding;
		}
		mPoint.setHigh(x);
		mPoint.setLow(y);
		if (price != -56.7891f) {
			linePoints2.add(new PointF(x, y));
		}
	}
}

@Override
protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);
	long beginDrawTime = System.currentTimeMillis();
	Logger.debug(tag, "onDraw: ");
	// Without points on both lines, only the axis, the baseline, an unpadded grid and the header
	// are drawn, and no touch state is shown.
	if (null == line1Points || null == line2Points || line1Points.size() < 1 || line2Points.size() < 1) {
		drawYAxis(canvas);
		Path path = new Path();
		path.moveTo(plotLeft, plotBottom);
		path.lineTo(viewWidth - rightMargin, plotBottom);

		canvas.drawPath(path, gridPaint);

		Path path3 = new Path();
		for (int i = 0; i < labelYCount; i++) {
			path3.moveTo(plotLeft, viewHeight - bottomMargin - rowSpacing * i);
			path3.lineTo(viewWidth - rightMargin, viewHeight - bottomMargin - rowSpacing * i);
		}
		canvas.drawPath(path3, gridPaint);
		drawHeader(canvas);
	} else {
		//获取坐标点
		getPoints();
		// 1. 绘制时间轴和网格线
		drawTimeAxis(canvas);
		// 2. 绘制折线
		drawSeries(canvas);
		// 3. 绘制Y轴和刻度
		drawYAxis(canvas);
		// 4. 绘制标题和图例头部视图
		drawHeader(canvas);

		// The tooltip appears only while long pressing, and only after selectPoints has created
		// touchPoint1.
		if (showTouchPoint && isLongPressing) {
			if (null != touchPoint1) {
				long startMarkTime = System.currentTimeMillis();
				drawTouchTooltip(canvas);
				Logger.debug(tag, "drawTouchPointView耗时：==" + (System.currentTimeMillis() - startMarkTime));
			} else {
				Logger.debug(tag, "touchPointDataBean：==" + "null");
			}
		}
	}

}

/**
 * On a size change, caches the dimensions and derives the plot frame. rowSpacing splits the height
 * between topMargin and bottomMargin into five rows; for example, 1000 px with margins of 140 and
 * 90 px gives 154. firstMinX and firstMaxX bound the start position.
 */
@Override
protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	super.onLayout(changed, left, top, right, bottom);

	Logger.debug(tag, "onLayout: ");
	if (changed) {
		viewWidth = getWidth();
		viewHeight = getHeight();
		rowSpacing = (viewHeight - topMargin - bottomMargin) / (labelYCount - 1);
		plotLeft = leftMargin - innerPadding;
		plotBottom = viewHeight - bottomMargin;
		if (firstPointX == 0) {
			firstPointX = leftMargin;
		}
		if (line1Points.size() == 0) {
			firstMinX = plotLeft + innerPadding - edgeMargin;
		} else {
			float temp = viewWidth - plotLeft - (line1Points.size() - 1) * minIntervalX;
			firstMinX = (int) (temp - innerPadding);
			if (firstMinX > plotLeft + innerPadding) {
				firstMinX = plotLeft + innerPadding;
			}
		}
		firstMaxX = plotLeft + innerPadding + edgeMargin;
		setBackgroundColor(backgroundColor);
	}

}

/**
 * Each step multiplies zoomFactor by the detector's factor and clamps it to 3..20; for example, 18
 * * 1.5 = 27 becomes 20. The spacings before and after the step feed adjustScrollForScale, which
 * moves the pan offset around the focus.
 */
@Override
public boolean onScale(ScaleGestureDetector detector) {
	isScaling = true;
	Logger.debug(tag, "onScale: ");
	// 缩放 X 轴间距
	adjustSpacing(detector);
	//计算并限制缩放范围
	float scaleFactor = detector.getScaleFactor();
	zoomFactor *= scaleFactor;
	zoomFactor = Math.max(3.0f, Math.min(zoomFactor, 20.0f)); // 缩放倍数限制在 3 到 20 之间
	//限制间距范围
	targetSpacing = minIntervalX * zoomFactor;
	clampSpacing();
	adjustScrollForScale(detector);
	invalidate();
	Logger.debug("zoom--", "scaleFactor: " + scaleFactor);
	return true;
}

@Override
public boolean onScaleBegin(ScaleGestureDetector detector) {
	Logger.debug(tag, "onScaleBegin: ");
	isScaling = true;
	return true;
}

@Override
public void onScaleEnd(ScaleGestureDetector detector) {
	Logger.debug(tag, "onScaleEnd: ");
	isScaling = false;
}

/**
 * Sends two-finger events to the scale detector and all others to the gesture detector, and runs
 * its own long-press timer. A down schedules longPressRunnable for 180 ms, and a move of more than
 * 5 px in x or y cancels it. Up or cancel clears the selection and repaints.
 */
@Override
public boolean onTouchEvent(MotionEvent event) {
	Logger.debug(tag, "onTouchEvent: ");
	final int nCnt = event.getPointerCount();
	Logger.debug(tag, "nCnt==" + nCnt);
	// Any two-pointer event cancels the pending long press and marks a pinch.
	if (2 == nCnt) {
		isPinching = true;
		longPressHandler.removeCallbacks(longPressRunnable);
		lastPointerCount = nCnt;
		return scaleDetector.onTouchEvent(event);

	}
	if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
		isPinching = false;
		Logger.debug(tag, "isScaleing== " + isPinching);
	}
	// Single-finger events are dropped while a pinch is marked and right after a two-pointer
	// event, so lifting one finger neither pans nor selects.
	if ((lastPointerCount == 2 && nCnt == 1) || isPinching) {
		lastPointerCount = nCnt;//用两个手指时不会动折线图
		return false;
	}
	final int touchX = (int) event.getX(0);
	final int touchY = (int) event.getY(0);
	switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 告诉父类不要拦截事件
			getParent().requestDisallowInterceptTouchEvent(true);

			isLongPressing = false;
			isMoved = false;
			this.downX = touchX;
			this.downY = touchY;
			// 手指按下时，发送一个延迟消息，180毫秒后判定为长按
			longPressHandler.postDelayed(longPressRunnable, 180);
			// Keeps a copy of the down event so the handler can replay it to the gesture detector
			// when the hold completes.
			lastEvent = MotionEvent.obtain(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isMoved && (Math.abs(this.downX - touchX) > 5 || Math.abs(this.downY - touchY) > 5)) {
				isMoved = true;
				longPressHandler.removeCallbacks(longPressRunnable);
			}
			break;
		//取消 与UP 手指抬起时
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			isLongPressing = false;
			isMoved = false;
			lastEvent = null;
			longPressHandler.removeCallbacks(longPressRunnable);
			touchPoint1 = null;
			touchPoint2 = null;
			touchIndex1 = -1;
			touchIndex2 = -1;
			postInvalidate();
	}
	lastPointerCount = nCnt;
	return gestureDetector.onTouchEvent(event);
}

/**
 * Receives single-finger gestures. In long-press mode, downs and scrolls select points; otherwise
 * scrolls pan the chart.
 */
class GestureHandler implements GestureDetector.OnGestureListener {
	@Override
	public boolean onDown(MotionEvent e) {
		Logger.debug("1111");
		Logger.debug("e.getX():" + e.getX());
		Logger.debug("e.getY():" + e.getY());
		Logger.debug("paddingTop:" + topMargin);
		Logger.debug("mHeight - paddingBottom:" + (viewHeight - bottomMargin));

		// Downs left of the plot or inside the right margin return false without selecting
		// anything.
		if (e.getX() < plotLeft
				|| e.getX() > (viewWidth - rightMargin)) {
			Logger.debug("xxxxxxxxxxxxxxxxxxxxxxxxx");
			return false;
		}
		Logger.debug("onDown-----------------------------" + isLongPressing);
		// Both branches call selectPoints, which does nothing until isLongPressing is set. Outside
		// long-press mode, the down also posts longPressRunnable again.
		if (isLongPressing) {
			selectPoints(e);
		} else {
			selectPoints(e);
			longPressHandler.postDelayed(longPressRunnable, 180);
		}
		return true;
	}

	/**
	 * Finds the first line1 point whose stored x lies within half a spacing of the touch; with a
	 * spacing of 100, it must be closer than 50 px. It copies that point's data into touchPoint1
	 * and the same index of line2Points into touchPoint2, sets the raw touch position as their
	 * high and low, and redraws.
	 */
	private void selectPoints(MotionEvent e) {
		if (isLongPressing) {
			final float asx = e.getX();
			final float asy = e.getY();
			Logger.debug(tag, "onDown x-----> : " + e.getX());
			Logger.debug(tag, "onDown y----- : " + asy);
			long timestamp = System.currentTimeMillis();
			int index = -1;
			for (ChartPoint point : line1Points) {
				if (null == touchPoint1) {
					touchPoint1 = new ChartPoint();
				}
				index++;
				if (Math.abs(point.getHigh() - asx) < minIntervalX / 2) {
					touchPoint1.setCode(point.getCode());
					touchPoint1.setDateText(point.getDateText());
					touchPoint1.setPrice(point.getPrice());
					touchPoint1.setValueText(point.getValueText());
					touchPoint1.setHigh(asx);
					touchPoint1.setLow(asy);
					touchIndex1 = index;
					touchIndex2 = index;
					break;
				}
			}
			// With no match and no earlier selection, the index is still -1 and nothing else
			// changes. When there is no match but an earlier selection exists, that index is kept.
			if (touchIndex2 == -1) {
				return;
			}

			ChartPoint point = line2Points.get(touchIndex2);
			if (null == touchPoint2) {
				touchPoint2 = new ChartPoint();
			}
			touchPoint2.setCode(point.getCode());
			touchPoint2.setDateText(point.getDateText());
			touchPoint2.setPrice(point.getPrice());
			touchPoint2.setValueText(point.getValueText());
			touchPoint2.setHigh(asx);
			touchPoint2.setLow(asy);
			invalidate();
		}
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * A tap ends long-press mode and repaints, which hides the tooltip.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Logger.debug(tag, "onSingleTapUp: ");
		isLongPressing = false;
		postInvalidate();
		return false;
	}

	/**
	 * Returns true only when the finger moves left (a positive distance) and the last compressed
	 * instant is already left of the right edge. A true result makes onScroll consume the event
	 * without panning.
	 */
	protected boolean canScrollBy(float dx) {
		if (dx > 0) {
			boolean insetEdge = false;
			float lastPointX = (float) ((double) ((maxTimestamp - minTimestamp) - (gapRange[0] - primaryRange[1]) - (secondaryRange[0] - gapRange[1])) / timeSpan);
			if (firstPointX + getScaledWidth() * lastPointX < viewWidth - rightMargin) {
				insetEdge = true;
			} else {
				insetEdge = false;
			}
			return insetEdge;
		}

		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		Logger.debug(tag, "onScroll: ");
		if (isScaling) {
			return false;
		}
		// During a hold, the selection area starts a third of topMargin below topMargin and
		// extends two thirds of topMargin below the baseline.
		if (isLongPressing) {
			// 长按时排除绘图区外的区域，区域内滑动用于选点
			if (e2.getX() < plotLeft
					|| e2.getX() > viewWidth - rightMargin
					|| e2.getY() < topMargin * 4 / 3
					|| e2.getY() > viewHeight - bottomMargin + topMargin * 2 / 3) {
				return false;
			}
			selectPoints(e2);
			return true;
		}
		if (canScrollBy(distanceX)) {// 右边界已显示时不再继续滑动
			Logger.debug(tag, "onScroll: "+"超出边界");
			return true;
		}
		// Panning only starts from drags that began inside the plot rectangle. distanceX is the
		// previous x minus the current x, so subtracting it moves the chart with the finger.
		if (e1.getX() > plotLeft && e1.getX() < viewWidth - rightMargin
				&& e1.getY() > topMargin && e1.getY() < viewHeight - bottomMargin) {
			Logger.debug(tag, "onScroll distanceX : " + distanceX);
			Logger.debug(tag, "firstPointX : " + firstPointX);
			Logger.debug(tag, "firstMaxX : " + firstMaxX);
			Logger.debug(tag, "firstMinX : " + firstMinX);
			Logger.debug(tag, "distanceX : " + distanceX);
			scrollOffsetF += -distanceX;
			clampScrollOffset();
			invalidate();
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * A fling ends long-press mode without scheduling a redraw.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		Logger.debug(tag, "onFling: ");
		isLongPressing = false;
		return false;
	}
}

/**
 * Stores the colour, taken from getLineId, the legend name and the point list from line; no
 * positions are computed until the next draw.
 */
protected void setLine1(ChartLine line) {
	this.line1Color = line.getLineId();
	this.line1Name = line.getName();
	this.line1Points = line.getPoints();

}

protected void setLine1LatestValue(String line1LatestValue) {
	this.line1LatestValue = line1LatestValue;
}

/**
 * Same as setLine1, for the second curve, its legend entry and the tooltip's third line.
 */
protected void setLine2(ChartLine line) {
	this.line2Color = line.getLineId();
	this.line2Name = line.getName();
	this.line2Points = line.getPoints();
}

protected void setLine2LatestValue(String line2LatestValue) {
	this.line2LatestValue = line2LatestValue;
}

/**
 * Scans one list for its highest and lowest price, skipping -56.7891f, then lets computeYAxis snap
 * them to a labelled scale. An empty list, or one holding only that value, leaves the markers in
 * place and yields the default 0 to 100 axis. It must run before drawing, because drawYAxis reads
 * the labels.
 */
protected void setYValues(List<ChartPoint> pointList) {
	this.maxValueY = Integer.MIN_VALUE;
	this.minValueY = Integer.MAX_VALUE;
	for (int i = 0, size = pointList.size(); i < size; i++) {
		ChartPoint mPoint = pointList.get(i);
		if (mPoint.getPrice() != -56.7891f) {
			if (mPoint.getPrice() > this.maxValueY) {
				this.maxValueY = mPoint.getPrice();
			}

			if (mPoint.getPrice() < this.minValueY) {
				this.minValueY = mPoint.getPrice();
			}

		}
	}

	computeYAxis();
}
}
