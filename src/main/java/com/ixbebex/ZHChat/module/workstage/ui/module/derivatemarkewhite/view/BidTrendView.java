/*
 * Draws a step chart of bid and offer prices across one trading day on a Canvas, with a rotated
 * half-hour time axis, a dashed price grid and a tooltip for the point nearest a touch. setmDatas
 * removes duplicates, sorts by time, keeps only points in today's 08:30–16:30 window, stores a
 * missing price as -1000 and computes the padded price range. onSizeChanged fixes the layout
 * bounds, and onDraw computes pixelsPerMinute and pixelsPerPrice before the curves and tooltip use
 * timeToX and priceToY. Touches go through a GestureDetector to selectAt, which sets selectedBean
 * and touchX; lifting the finger resets touchX.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivatemarkewhite.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model.Bean;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model.BidBean;
import com.ixbebex.ZHChat.utils.DensityUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * Bid/Offer 报价走势图（Canvas 绘制）
 */
public class BidTrendView extends View
{
	/**
	 * 274dp in pixels; vertical margins are defined as dp values relative to this height and
	 * rescaled to the real view height.
	 */
	private float referenceHeight;
	/**
	 * Taken from the display, not from the view's width; chartRight is derived from it.
	 */
	private int screenWidth;
	// 左右边界
	private float chartLeft;
	private float chartRight;
	// 上下边界
	private float plotTop;
	private float plotBottom;
	// 上下边距（图表上方文字区高，下方日期文字区高）
	private float topMargin;
	private float bottomMargin;
	/**
	 * Height of the price area between plotTop and plotBottom; priceToY and drawPriceGrid scale
	 * prices into it.
	 */
	private float plotHeight;
	// 画笔
	private final Paint labelPaint = new Paint();
	private final Paint linePaint = new Paint();
	private final Paint axisPaint = new Paint();
	private final Paint vGridPaint = new Paint();
	private final Paint hGridPaint = new Paint();
	private final Paint valuePaint = new Paint();
	private final Paint timePaint = new Paint();
	private final Paint pointPaint = new Paint();
	private final Paint tooltipPaint = new Paint();
	private final Paint tooltipTextPaint = new Paint();
	private final Paint markerPaint = new Paint();
	// 当前选中的点
	private float touchX = -1;
	// 数据
	private List<Bean> beans = new ArrayList<>();
	/**
	 * Bean under the touch, set by selectAt; the tooltip is drawn only while touchX is also
	 * positive.
	 */
	private Bean selectedBean;
	// 最大最小值
	private double maxBidPrice = Double.MIN_VALUE;
	/**
	 * Running extremes across kept points, reset at the start of each setmDatas call; min starts
	 * at Double.MAX_VALUE so the first Math.min takes the first parsed price.
	 */
	private double minBidPrice = Double.MAX_VALUE;
	private double maxOfferPrice = Double.MIN_VALUE;
	private double minOfferPrice = Double.MAX_VALUE;
	// （两类值的总最大最小值）
	private double maxValue;
	/**
	 * Combined range padded by 40% of its span, or by ±10 when the span is zero; priceToY maps
	 * minValue to the bottom of the plot.
	 */
	private double minValue;
	// 交易时段起止时间
	private long sessionStart;
	/**
	 * Bounds of the 08:30–16:30 window; setmDatas sets them from the current date and drawCurves
	 * resets them from the first bean's date.
	 */
	private long sessionEnd;
	/**
	 * Set in drawTimeLabels on every draw and read by timeToX and drawVerticalGrid, so it is zero
	 * until the first draw.
	 */
	private float pixelsPerMinute;
	// 每单位价格对应的像素
	private float pixelsPerPrice;
	// text相对于线的框的垂直位置
	private float labelBaseline;
	/**
	 * Like labelBaseline, these are added to a y coordinate to centre text vertically on it.
	 */
	private float valueBaseline;
	private float timeBaseline;
	private float legendBaseline;
	// 颜色配置
	private int bidColor = 0xFFEA4949;
	private int offerColor = 0xFF3897F1;
	// 曲线名称
	private String bidLabel = "Bid";
	private String offerLabel = "Offer";
	private String contractText = "";
	
	private boolean pending;
	
	/**
	 * Kept so drawTimeLabels can rescale dp values the same way onSizeChanged does.
	 */
	private float viewHeight;
	
	public BidTrendView(Context context)
	{
		this(context, null);
	}
	
	public BidTrendView(Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public BidTrendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		// Text sizes and baselines depend on the context's density, so paints are configured once
		// here, after the superclass constructor.
		initPaints();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// At a view height of exactly 274dp, the margins become 34dp on top, 200dp of plot and
		// 40dp below, which adds up to the full height; other heights scale all three in
		// proportion.
		referenceHeight = DensityUtils.dp2px(getContext(), 274);
		viewHeight = h;
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;// 屏幕宽度（像素）
		chartLeft = DensityUtils.dp2px(getContext(), 10);
		// Right edge uses the screen width with a 10dp inset, so the chart assumes the view spans
		// the screen.
		chartRight = screenWidth - DensityUtils.dp2px(getContext(), 10);
		topMargin = DensityUtils.dp2px(getContext(), 34) / referenceHeight * h;
		plotHeight = DensityUtils.dp2px(getContext(), 200) / referenceHeight * h;
		plotTop = topMargin;
		plotBottom = plotTop + plotHeight;
		bottomMargin = DensityUtils.dp2px(getContext(), 40) / referenceHeight * h;
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * 设置画笔参数
	 */
	private void initPaints()
	{
		labelPaint.setAntiAlias(true);
		labelPaint.setColor(0xFF7E7E86);
		labelPaint.setTextSize(DensityUtils.sp2px(getContext(), 12));
		// Baseline offset is half the font box height minus its bottom; with top -14 and bottom 4
		// it is 9 - 4 = 5, so drawing at y + 5 centres the text on y.
		Paint.FontMetrics labelFontMetrics = labelPaint.getFontMetrics();
		// 文字竖直居中的基线偏移
		labelBaseline = (labelFontMetrics.bottom - labelFontMetrics.top) / 2 - labelFontMetrics.bottom;
		
		// NOTE: 折线
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);// NOTE: 不填充
		linePaint.setStrokeWidth(3);
		
		// NOTE: 坐标轴（灰色）
		
		axisPaint.setAntiAlias(true);
		axisPaint.setColor(0xFF979797);
		axisPaint.setStrokeWidth(1);
		
		// NOTE: 纵向网格(底部坐标轴对应的时间序列刻度线)（浅灰色）
		
		vGridPaint.setAntiAlias(true);
		vGridPaint.setColor(0xFFe6e6e6);
		vGridPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 0.5F));// NOTE: 根据不同分辨率转换
		
		// NOTE: 横向网格(价格刻度线)（灰色）
		
		hGridPaint.setAntiAlias(true);
		hGridPaint.setColor(0xFFdadada);
		hGridPaint.setStyle(Paint.Style.STROKE);// NOTE: 不填充
		// Half a dp wide; the dash effect set next alternates 10px drawn with 10px gap.
		hGridPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 0.5F));
		
		// NOTE: 设置path效果，虚线(DashPathEffect,以实线长度,虚线长度为一组连接绘制)
		
		hGridPaint.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 0));// NOTE: 后面是偏移量
		
		// NOTE: 纵坐标（价格文字）
		
		valuePaint.setAntiAlias(true);
		valuePaint.setColor(0xFF7E7E86);
		valuePaint.setTextSize(DensityUtils.sp2px(getContext(), 12));
		Paint.FontMetrics valueFontMetrics = valuePaint.getFontMetrics();
		valueBaseline = (valueFontMetrics.bottom - valueFontMetrics.top) / 2 - valueFontMetrics.bottom;
		
		timePaint.setAntiAlias(true);
		timePaint.setColor(0xFF7E7E86);
		timePaint.setTextSize(DensityUtils.sp2px(getContext(), 10));
		
		Paint.FontMetrics timeFontMetrics = timePaint.getFontMetrics();
		timeBaseline = (timeFontMetrics.bottom - timeFontMetrics.top) / 2 - timeFontMetrics.bottom;
		
		pointPaint.setAntiAlias(true);
		
		tooltipPaint.setAntiAlias(true);
		tooltipPaint.setColor(0xFFDEEAF7);
		
		markerPaint.setAntiAlias(true);
		markerPaint.setAntiAlias(true);
		markerPaint.setColor(0xFFDEEAF7);
		markerPaint.setStyle(Paint.Style.FILL);
		
		tooltipTextPaint.setAntiAlias(true);
		tooltipTextPaint.setTextSize(DensityUtils.sp2px(getContext(), 10));
		
		// Read from timePaint, which has the same 10sp size as tooltipTextPaint; the result
		// centres the tooltip's Bid row.
		Paint.FontMetrics tooltipFontMetrics = timePaint.getFontMetrics();
		
		legendBaseline = (tooltipFontMetrics.bottom - tooltipFontMetrics.top) / 2 - tooltipFontMetrics.bottom;
		
		// The detector already exists because field initializers run before the constructor body;
		// with long press disabled, a held finger does not stop later onScroll calls from
		// following the drag.
		gestureDetector.setIsLongpressEnabled(false);
	}
	
	/**
	 * Order matters: drawTimeLabels sets pixelsPerMinute and drawPriceGrid sets pixelsPerPrice
	 * before drawCurves and drawTooltip convert data to coordinates.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		// y轴是从上往下的,y值向下不断增加。
		// 背景区域
		drawBackground(canvas);
		// 顶部图例
		drawLegend(canvas);
		// 底部刻度数值
		drawTimeLabels(canvas);
		// 图中的曲线
		if(beans != null && !beans.isEmpty())
		{
			// 横向虚线及价格刻度
			drawPriceGrid(canvas);
			// 曲线
			drawCurves(canvas);
		}
		// 标记点
		if(selectedBean != null && touchX > 0) drawTooltip(canvas);
	}
	
	private void drawBackground(Canvas canvas)
	{
		RectF rect = new RectF(chartLeft, topMargin, chartRight, plotBottom);
		// A new Paint is created on each draw; the fill covers the plot area only, not the legend
		// or time labels.
		Paint backgroundPaint = new Paint();
		backgroundPaint.setColor(Color.parseColor("#fafafa"));
		canvas.drawRect(rect, backgroundPaint);
	}
	
	private void drawPriceGrid(Canvas canvas)
	{
		// The usable height leaves out two axis stroke widths; with a plotHeight of 400, a stroke
		// of 1 and a span of 0.5, pixelsPerPrice is 398 / 0.5 = 796.
		double areaHeight = plotHeight - axisPaint.getStrokeWidth() * 2;
		pixelsPerPrice = (float) (areaHeight / (maxValue - minValue));
		// A third of the span, so the two dashed lines and their labels sit at one third and two
		// thirds of the range.
		float step = (float) (maxValue - minValue) / 3;
		
		// 横向虚线
		Path path = new Path();
		path.moveTo(chartLeft, plotBottom - pixelsPerPrice * step);
		path.lineTo(chartRight, plotBottom - pixelsPerPrice * step);
		canvas.drawPath(path, hGridPaint);
		path.moveTo(chartLeft, plotBottom - pixelsPerPrice * 2 * step);
		path.lineTo(chartRight, plotBottom - pixelsPerPrice * 2 * step);
		canvas.drawPath(path, hGridPaint);
		
		// 纵坐标
		float y;
		y = plotBottom - pixelsPerPrice * 2 * step;
		DecimalFormat decimalFormat = new DecimalFormat("#0.0000");
		// The label is left-aligned at chartLeft, with four decimals, and centred on its dashed
		// line by valueBaseline.
		canvas.drawText(decimalFormat.format(minValue + 2 * step), chartLeft, y + valueBaseline, valuePaint);
		
		y = plotBottom - pixelsPerPrice * step;
		DecimalFormat decimalFormat1 = new DecimalFormat("#0.0000");
		canvas.drawText(decimalFormat1.format(minValue + step), chartLeft, y + valueBaseline, valuePaint);
	}
	
	/**
	 * 折线
	 *
	 * @param canvas
	 */
	private void drawCurves(Canvas canvas)
	{
		// Each series becomes one stepped path; points whose price is -1000 break nothing and only
		// extend the previous level.
		Path bidPath = new Path();
		Path offerPath = new Path();
		
		// Counts valid prices per series; onlyBid and onlyOffer end up holding the last valid
		// point, which is drawn as a marker when the count is exactly one.
		int validBidCount = 0;
		int validOfferCount = 0;
		
		PointF onlyBid = new PointF();
		PointF onlyOffer = new PointF();
		
		// 初始值设为负数
		float previousBidY = -1;
		// -1 means the series has no start point yet; the first valid price turns it into a
		// moveTo.
		float previousBidX = -1;
		float previousOfferY = -1;
		float previousOfferX = -1;
		
		for(int i = 0; i < beans.size(); i++)
		{
			Bean bean = beans.get(i);
			// NOTE: 统计有效点，只有一个有效点时单独画出
			if(!isInvalid(bean.getBidQtPrc()))
			{
				validBidCount++;
				onlyBid.set(timeToX(bean.getUpdTm()), priceToY(bean.getBidQtPrc()));
			}
			if(!isInvalid(bean.getTrdQnty()))
			{
				validOfferCount++;
				onlyOffer.set(timeToX(bean.getUpdTm()), priceToY(bean.getTrdQnty()));
			}
			// The session window is recomputed from the first bean's date; setmDatas only keeps
			// points from today, so it covers the same day.
			if(i == 0)
			{
				// NOTE: 以首条数据的日期计算交易时段
				Calendar calendarStart = Calendar.getInstance();
				calendarStart.setTimeInMillis(bean.getUpdTm());
				calendarStart.set(Calendar.HOUR_OF_DAY, 8);
				calendarStart.set(Calendar.MINUTE, 30);
				sessionStart = calendarStart.getTimeInMillis();
				calendarStart.set(Calendar.HOUR_OF_DAY, 16);
				sessionEnd = calendarStart.getTimeInMillis();
				
				if(!isInvalid(bean.getBidQtPrc()))
				{
					// NOTE: 起点需要 moveTo
					previousBidY = priceToY(bean.getBidQtPrc());
					previousBidX = timeToX(bean.getUpdTm());
					bidPath.moveTo(previousBidX, previousBidY);
				}
				if(!isInvalid(bean.getTrdQnty()))
				{
					previousOfferY = priceToY(bean.getTrdQnty());
					previousOfferX = timeToX(bean.getUpdTm());
					offerPath.moveTo(previousOfferX, previousOfferY);
				}
			}
			else
			{
				Bean previous = beans.get(i - 1);
				// NOTE: bid的折线图
				if(previousBidY < 0)
				{
					// NOTE: 还没有起点
					if(!isInvalid(bean.getBidQtPrc()))
					{
						previousBidY = priceToY(bean.getBidQtPrc());
						previousBidX = timeToX(bean.getUpdTm());
						bidPath.moveTo(previousBidX, previousBidY);
					}
				}
				else
				{
					// NOTE: 上一个点的y位置设置
					if(!isInvalid(previous.getBidQtPrc()))
					{
						previousBidY = priceToY(previous.getBidQtPrc());
					}
					if(!isInvalid(bean.getBidQtPrc()))
					{
						// Step shape: 1.20 at 9:00 then 1.30 at 9:10 draws a horizontal line at
						// y(1.20) to x(9:10), then a vertical line up to y(1.30).
						previousBidX = timeToX(bean.getUpdTm());
						float currentY = priceToY(bean.getBidQtPrc());
						// 阶梯线：先水平到当前时间，再竖直到当前价格
						bidPath.lineTo(previousBidX, previousBidY);
						bidPath.lineTo(previousBidX, currentY);
					}
					else
					{
						// With no current price, this repeats the pen position, so it adds no
						// visible segment; the next valid price draws the flat run from there.
						bidPath.lineTo(previousBidX, previousBidY);
					}
				}
				// NOTE: offer的折线图
				if(previousOfferY < 0)
				{
					if(!isInvalid(bean.getTrdQnty()))
					{
						previousOfferY = priceToY(bean.getTrdQnty());
						previousOfferX = timeToX(bean.getUpdTm());
						offerPath.moveTo(previousOfferX, previousOfferY);
					}
				}
				else
				{
					// NOTE: 上一个点的y位置设置
					if(!isInvalid(previous.getTrdQnty()))
					{
						previousOfferY = priceToY(previous.getTrdQnty());
					}
					if(!isInvalid(bean.getTrdQnty()))
					{
						previousOfferX = timeToX(bean.getUpdTm());
						float currentY = priceToY(bean.getTrdQnty());
						offerPath.lineTo(previousOfferX, previousOfferY);
						offerPath.lineTo(previousOfferX, currentY);
					}
					else
					{
						offerPath.lineTo(previousOfferX, previousOfferY);
					}
				}
			}
		}
		linePaint.setColor(bidColor);
		canvas.drawPath(bidPath, linePaint);
		
		linePaint.setColor(offerColor);
		canvas.drawPath(offerPath, linePaint);
		
		// A single valid price makes no line, so it gets a filled 4dp circle plus a point in the
		// series colour.
		if(validBidCount == 1)
		{
			linePaint.setColor(bidColor);
			markerPaint.setColor(0xFFFF9A9A);
			canvas.drawCircle(onlyBid.x, onlyBid.y, DensityUtils.dp2px(getContext(), 4), markerPaint);
			canvas.drawPoint(onlyBid.x, onlyBid.y, linePaint);
		}
		if(validOfferCount == 1)
		{
			linePaint.setColor(offerColor);
			markerPaint.setColor(0xFF84C3FF);
			canvas.drawCircle(onlyOffer.x, onlyOffer.y, DensityUtils.dp2px(getContext(), 4), markerPaint);
			canvas.drawPoint(onlyOffer.x, onlyOffer.y, linePaint);
		}
	}
	
	/**
	 * 标记点
	 *
	 * @param canvas
	 */
	private void drawTooltip(Canvas canvas)
	{
		if(selectedBean == null) return;
		
		float smallPointerRadius = DensityUtils.dp2px(getContext(), 2);
		float bigPointerRadius = DensityUtils.dp2px(getContext(), 4);
		
		// 圆点
		double bidQtPrc = selectedBean.getBidQtPrc();
		double trdQnty = selectedBean.getTrdQnty();
		pointPaint.setColor(bidColor);
		if(!isInvalid(bidQtPrc))
		{
			canvas.drawCircle(touchX, priceToY(bidQtPrc), smallPointerRadius, pointPaint);
		}
		pointPaint.setColor(offerColor);
		if(!isInvalid(trdQnty))
		{
			canvas.drawCircle(touchX, priceToY(trdQnty), smallPointerRadius, pointPaint);
		}
		// The paint switches to stroke for rings: radius 4dp and width (4 - 2) * 2 = 4dp give a
		// ring from 2dp to 6dp whose inner edge meets the small dot.
		pointPaint.setStyle(Paint.Style.STROKE);
		pointPaint.setStrokeWidth((bigPointerRadius - smallPointerRadius) * 2);
		pointPaint.setColor(0xFFFF9A9A);
		if(!isInvalid(bidQtPrc))
		{
			canvas.drawCircle(touchX, priceToY(bidQtPrc), bigPointerRadius, pointPaint);
		}
		pointPaint.setColor(0xFF84C3FF);
		if(!isInvalid(trdQnty))
		{
			canvas.drawCircle(touchX, priceToY(trdQnty), bigPointerRadius, pointPaint);
		}
		
		// 垂直线
		canvas.drawLine(touchX, plotTop, touchX, plotBottom, axisPaint);
		
		// Used as is only when neither price is valid; the box then spans from 30dp above the
		// view's middle to 10dp below it.
		float tooltipTop = getHeight() / 2 - DensityUtils.dp2px(getContext(), 30);
		float tooltipBottom = getHeight() / 2 + DensityUtils.dp2px(getContext(), 10);
		
		double bidPrice = selectedBean.getBidQtPrc();
		double offerPrice = selectedBean.getTrdQnty();
		
		float tooltipLeft = touchX + DensityUtils.dp2px(getContext(), 12);
		float tooltipRight = tooltipLeft + DensityUtils.dp2px(getContext(), 150);
		
		// 提示框
		if(!isInvalid(bidPrice) && !isInvalid(offerPrice))
		{
			// In both branches top is the midpoint of the two dots minus 20dp and bottom is that
			// midpoint plus 20dp; with dots at y 100 and 160 the box runs from 130 - 20dp to 130 +
			// 20dp.
			if(bidPrice > offerPrice)
			{
				float height = (priceToY(offerPrice) - priceToY(bidPrice)) / 2;
				tooltipTop = priceToY(offerPrice) - height - DensityUtils.dp2px(getContext(), 20);
				tooltipBottom = priceToY(bidPrice) + height + DensityUtils.dp2px(getContext(), 20);
			}
			else
			{
				float height = (priceToY(bidPrice) - priceToY(offerPrice)) / 2;
				tooltipTop = priceToY(bidPrice) - height - DensityUtils.dp2px(getContext(), 20);
				tooltipBottom = priceToY(offerPrice) + height + DensityUtils.dp2px(getContext(), 20);
			}
		}
		else
		{
			// With one valid price, the 40dp box is centred on that price's y.
			if(!isInvalid(bidPrice))
			{
				tooltipTop = priceToY(bidPrice) - DensityUtils.dp2px(getContext(), 20);
				tooltipBottom = priceToY(bidPrice) + DensityUtils.dp2px(getContext(), 20);
			}
			if(!isInvalid(offerPrice))
			{
				tooltipTop = priceToY(offerPrice) - DensityUtils.dp2px(getContext(), 20);
				tooltipBottom = priceToY(offerPrice) + DensityUtils.dp2px(getContext(), 20);
			}
		}
		// NOTE: 超出右边界时画在选中点左侧
		if(tooltipRight > chartRight)
		{
			// When the box would cross chartRight, it flips to the left of touchX, keeping the
			// 150dp width and 12dp gap.
			tooltipRight = touchX - DensityUtils.dp2px(getContext(), 12);
			tooltipLeft = tooltipRight - DensityUtils.dp2px(getContext(), 150);
		}
		canvas.drawRect(tooltipLeft, tooltipTop, tooltipRight, tooltipBottom, tooltipPaint);
		
		// Bid 文字
		tooltipTextPaint.setColor(bidColor);
		// The Bid row is centred 10dp below the box top; the Offer row's baseline sits 10dp above
		// the bottom. Both values start after the Offer label's width plus 20px so they line up.
		float tooltipLabelLeft = tooltipLeft + DensityUtils.dp2px(getContext(), 10);
		float tooltipLabelTop = tooltipTop + DensityUtils.dp2px(getContext(), 10);
		canvas.drawText(bidLabel, tooltipLabelLeft, tooltipLabelTop + legendBaseline, tooltipTextPaint);
		// Bid 文字内容
		tooltipTextPaint.setColor(0xFF0C0C0C);
		// A missing price shows as "--"; contractText follows a slash after each value.
		String bidString = isInvalid(bidQtPrc) ? "--" : new DecimalFormat("#0.0000").format(selectedBean.getBidQtPrc());
		canvas.drawText(bidString + "/" + contractText, tooltipLabelLeft + tooltipTextPaint.measureText(offerLabel) + 20, tooltipLabelTop + legendBaseline, tooltipTextPaint);
		// Offer 文字
		tooltipTextPaint.setColor(offerColor);
		float tooltipLabelLeft1 = tooltipLeft + DensityUtils.dp2px(getContext(), 10);
		float tooltipLabelTop1 = tooltipBottom - DensityUtils.dp2px(getContext(), 10);
		canvas.drawText(offerLabel, tooltipLabelLeft1, tooltipLabelTop1, tooltipTextPaint);
		// Offer 文字内容
		tooltipTextPaint.setColor(0xFF0C0C0C);
		String trdQntyString = isInvalid(trdQnty) ? "--" : new DecimalFormat("#0.0000").format(selectedBean.getTrdQnty());
		canvas.drawText(trdQntyString + "/" + contractText, tooltipLabelLeft1 + tooltipTextPaint.measureText(offerLabel) + 20, tooltipLabelTop1, tooltipTextPaint);
	}
	
	/**
	 * 选中与触摸位置最接近的数据点
	 */
	private boolean selectAt(MotionEvent event)
	{
		// Returning false for the down event leaves the gesture unconsumed, so its later moves
		// never reach this view.
		if(beans == null || beans.isEmpty()) return false;
		// A single bean is selected by any touch strictly between the chart edges; otherwise the
		// loop below finds no pair and the selection is cleared.
		if(beans.size() == 1)
		{
			if(event.getX() > chartLeft && event.getX() < chartRight)
			{
				selectedBean = beans.get(0);
				touchX = timeToX(beans.get(0).getUpdTm());
				invalidate();
				return true;
			}
		}
		// For each adjacent pair, a touch left of the first point picks it, a touch past the last
		// point picks the last, and otherwise the nearer point wins by midpoint; with x1 100 and
		// x2 140, a touch at 115 picks x 100 and 130 picks x 140.
		for(int i = 0; i < beans.size(); i++)
		{
			Bean bean = beans.get(i);
			if(i != 0)
			{
				// 左点
				float x1 = timeToX(beans.get(i - 1).getUpdTm());
				// 右点
				float x2 = timeToX(bean.getUpdTm());
				// 中点
				float x3 = x1 + (x2 - x1) / 2;
				// Touches exactly on a point or midpoint fail the strict tests for this pair and
				// are left to later pairs or the fallback.
				if(event.getX() < x1)
				{
					selectedBean = beans.get(i - 1);
					touchX = x1;
					invalidate();
					return true;
				}
				else if(event.getX() > timeToX(beans.get(beans.size() - 1).getUpdTm()))
				{
					selectedBean = beans.get(beans.size() - 1);
					touchX = timeToX(beans.get(beans.size() - 1).getUpdTm());
					invalidate();
					return true;
				}
				else if(event.getX() > x1 && event.getX() < x3)
				{
					selectedBean = beans.get(i - 1);
					touchX = x1;
					invalidate();
					return true;
				}
				else if(event.getX() > x3 && event.getX() < x2)
				{
					selectedBean = bean;
					touchX = x2;
					invalidate();
					return true;
				}
			}
		}
		// With no match the selection is cleared, but true is still returned so the gesture keeps
		// being delivered.
		selectedBean = null;
		touchX = -1;
		invalidate();
		return true;
	}
	
	/**
	 * The detector is created in a field initializer, so it exists before the constructor calls
	 * initPaints.
	 */
	private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener()
	{
		@Override
		public boolean onDown(MotionEvent e)
		{
			return selectAt(e);
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			// A fling hides the tooltip by resetting touchX, without forcing a redraw.
			touchX = -1;
			return super.onFling(e1, e2, velocityX, velocityY);
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			// Each scroll step re-selects at the current finger position, so the tooltip follows
			// the drag.
			return selectAt(e2);
		}
	});
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// 抬起或取消时清除选中，其余交给手势检测
		if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			// Only touchX is reset; selectedBean stays set, but onDraw's touchX > 0 check hides
			// the tooltip.
			touchX = -1;
			invalidate();
			return false;
		}
		else
		{
			return gestureDetector.onTouchEvent(event);
		}
	}
	
	/**
	 * 图例
	 *
	 * @param canvas
	 */
	private void drawLegend(Canvas canvas)
	{
		// Bid 图例
		float labelWidth = labelPaint.measureText(bidLabel);
		float labelLeft = chartLeft;
		float labelTop = topMargin - DensityUtils.dp2px(getContext(), 20);
		canvas.drawText(bidLabel, labelLeft, labelTop + labelBaseline, labelPaint);
		float lineLeft1 = labelLeft - DensityUtils.dp2px(getContext(), 4);
		float lineRight1 = lineLeft1 + labelWidth + DensityUtils.dp2px(getContext(), 8);
		float lineTop1 = labelTop + DensityUtils.dp2px(getContext(), 10);
		linePaint.setColor(bidColor);
		canvas.drawLine(lineLeft1, lineTop1, lineRight1, lineTop1, linePaint);
		// Offer 图例
		float labelWidth1 = labelPaint.measureText(offerLabel);
		float labelLeft1 = lineRight1 + DensityUtils.dp2px(getContext(), 20);
		float labelTop1 = labelTop;
		canvas.drawText(offerLabel, labelLeft1, labelTop1 + labelBaseline, labelPaint);
		float lineLeft = labelLeft1 - DensityUtils.dp2px(getContext(), 4);
		float lineRight = lineLeft + labelWidth1 + DensityUtils.dp2px(getContext(), 8);
		float lineTop = labelTop1 + DensityUtils.dp2px(getContext(), 10);
		linePaint.setColor(offerColor);
		canvas.drawLine(lineLeft, lineTop, lineRight, lineTop, linePaint);
	}
	
	/**
	 * 底部时间刻度
	 *
	 * @param canvas
	 */
	private void drawTimeLabels(Canvas canvas)
	{
		// 上下横线
		canvas.drawLine(chartLeft, plotTop, chartRight, plotTop, axisPaint);
		canvas.drawLine(chartLeft, plotBottom, chartRight, plotBottom, axisPaint);
		
		// With a bottom margin of 40dp, restHeight is -10dp scaled, so the label row sits (40 +
		// 10) / 2 = 25dp below plotBottom, plus timeBaseline.
		float restHeight = bottomMargin - DensityUtils.dp2px(getContext(), 50) / referenceHeight * viewHeight;
		
		float y = (bottomMargin - restHeight) / 2 + timeBaseline + plotBottom;
		float textMargin = DensityUtils.dp2px(getContext(), 4);
		
		float arrivalsWidth = this.chartRight - this.chartLeft;
		// The usable width leaves out two axis strokes, and 510 minutes fill it; at a usable width
		// of 1000px this gives about 1.96px per minute and 58.8px per half hour.
		float usableWidth = arrivalsWidth - axisPaint.getStrokeWidth() * 2;
		// 横轴覆盖 8:00-16:30，共510分钟
		pixelsPerMinute = usableWidth / 510;
		float timeMillisecond = pixelsPerMinute * 30;
		
		String label;
		int intervalHour = 8;
		// Produces 17 labels from 08:30 to 16:30: odd indexes advance the hour and use ":00", even
		// ones use ":30", so index 16 is hour 16 with ":30".
		for(int i = 0; i < 17; i++)
		{
			if((i % 2 == 1))
			{
				intervalHour++;
				label = "00";
			}
			else
			{
				label = "30";
			}
			// 构造时间标签
			String timeLable = (intervalHour < 10 ? "0" + intervalHour : intervalHour) + ":" + label;
			if(i > 0)
			{
				// The anchor starts 4dp from the canvas edge and moves one half-hour width per
				// label; each label is placed half a step beyond that.
				textMargin = textMargin + timeMillisecond;
			}
			
			// 旋转文字
			int saved = canvas.save();
			float rotationX = textMargin + timeMillisecond / 2;
			float rotationY = y + DensityUtils.dp2px(getContext(), 1);
			canvas.rotate(-45, rotationX, rotationY);
			
			canvas.drawText(timeLable, rotationX, rotationY, timePaint);
			// NOTE: 恢复
			canvas.restoreToCount(saved);
		}
		// Called here so the vertical lines use the pixelsPerMinute just computed for this draw.
		drawVerticalGrid(canvas);
	}
	
	/**
	 * 垂线
	 */
	@SuppressLint("Range")
	private void drawVerticalGrid(Canvas canvas)
	{
		// NOTE: 左右边界线
		canvas.drawLine(chartLeft, plotTop, chartLeft, plotBottom, axisPaint);
		canvas.drawLine(chartRight, plotTop, chartRight, plotBottom, axisPaint);
		
		// Lines start one half hour right of chartLeft, at 08:30, and the 17th lands at chartLeft
		// plus 510 minutes, at 16:30.
		float x = chartLeft;
		
		// drawLines reads four floats per segment, start x and y then end x and y.
		float[] gridLinePoints = new float[17 * 4];//每条线 4 个值
		
		for(int i = 0; i < 17; i++)
		{
			x += pixelsPerMinute * 30;
			setLinePoints(gridLinePoints, i, x, plotTop, x, plotBottom);
		}
		
		canvas.drawLines(gridLinePoints, vGridPaint);
	}
	
	private void setLinePoints(float[] points, int i, float startX, float startY, float stopX, float stopY)
	{
		// Slot i starts at index i * 4; with i = 2 it writes indexes 8 to 11.
		int startIndex = i * 4;
		points[startIndex++] = startX;
		points[startIndex++] = startY;
		points[startIndex++] = stopX;
		points[startIndex++] = stopY;
	}
	
	// ********************** 坐标转换 *********************
	
	/**
	 * 时间转横坐标，左侧预留30分钟
	 */
	private float timeToX(long timeMillis)
	{
		// Minutes are counted from 08:30 and offset by 30 because the axis begins at 08:00; 9:15
		// gives 45 + 30 = 75 minutes from chartLeft. Exact session endpoints are nudged inward by
		// half the line width.
		long minute = minutesBetween(sessionStart, timeMillis);
		float x = chartLeft + pixelsPerMinute * (30 + minute);
		if(sessionStart == timeMillis)
		{
			return x + linePaint.getStrokeWidth() / 2;// 不然第一根线看不完全
		}
		else if(sessionEnd == timeMillis)
		{
			return x - linePaint.getStrokeWidth() / 2;// 不然最后一根线看不完全
		}
		return x;
	}
	
	private long minutesBetween(long start, long end)
	{
		// Integer division truncates, so 59.9 seconds counts as 0 minutes and a point snaps to the
		// minute before it.
		return (end - start) / (60 * 1000);
	}
	
	/**
	 * 价格转纵坐标
	 */
	private float priceToY(double price)
	{
		// minValue maps to one stroke width above plotBottom, and higher prices move up; with
		// minValue 1.0 and pixelsPerPrice 800, a price of 1.25 sits 200px above that.
		return plotBottom - axisPaint.getStrokeWidth() - (float) (price - minValue) * pixelsPerPrice;
	}
	
	/**
	 * 设置数据并计算最大最小值
	 */
	public void setmDatas(List<BidBean> originBeans)
	{
		// Null input leaves the current data and range untouched.
		if(originBeans == null) return;
		// NOTE: 去重后按时间升序排序
		HashSet<BidBean> datas = new HashSet<BidBean>(originBeans);
		// Duplicates are removed as defined by BidBean's equals and hashCode. The comparator
		// returns the sign of the long difference instead of casting it to int, so large gaps
		// cannot overflow.
		List<BidBean> data = new ArrayList<BidBean>(datas);
		Collections.sort(data, new Comparator<BidBean>()
		{
			@Override
			public int compare(BidBean o1, BidBean o2)
			{
				long i = o1.getUpdTm() - o2.getUpdTm();
				if(i > 0)
				{
					return 1;
				}
				else if(i < 0)
				{
					return -1;
				}
				return 0;
			}
		});
		// The extremes are reset before rescanning; an empty list clears the chart and only
		// triggers a redraw.
		beans.clear();
		maxBidPrice = Double.MIN_VALUE;
		minBidPrice = Double.MAX_VALUE;
		maxOfferPrice = Double.MIN_VALUE;
		minOfferPrice = Double.MAX_VALUE;
		if(data.isEmpty())
		{
			invalidate();
			return;
		}
		// NOTE: 当天交易时段
		Calendar calendarStart = Calendar.getInstance();
		// The window uses today's date, so points from other days are dropped. The minute stays at
		// 30 when the hour is set to 16, making the window 08:30:00.000 to 16:30 inclusive.
		calendarStart.setTimeInMillis(System.currentTimeMillis());
		calendarStart.set(Calendar.HOUR_OF_DAY, 8);
		calendarStart.set(Calendar.MINUTE, 30);
		calendarStart.set(Calendar.SECOND, 0);
		calendarStart.set(Calendar.MILLISECOND, 0);
		sessionStart = calendarStart.getTimeInMillis();
		calendarStart.set(Calendar.HOUR_OF_DAY, 16);
		sessionEnd = calendarStart.getTimeInMillis();
		for(BidBean msgInfoVO : data)
		{
			// NOTE: 8:30-16:00 之间
			if(msgInfoVO.getUpdTm() < sessionStart || msgInfoVO.getUpdTm() > sessionEnd)
			{
				continue;
			}
			Bean data1 = new Bean();
			data1.setQuoteId(msgInfoVO.getQuoteId());
			data1.setUpdTm(msgInfoVO.getUpdTm());
			if(!TextUtils.isEmpty(msgInfoVO.getBidQtPrc()))
			{
				// The price string is parsed with parseDouble; an empty string stores the -1000
				// sentinel instead. The ask price is stored through setTrdQnty and treated as the
				// offer series everywhere.
				data1.setBidQtPrc(Double.parseDouble(msgInfoVO.getBidQtPrc()));
				// NOTE: 限定绘画范围
				maxBidPrice = Math.max(maxBidPrice, data1.getBidQtPrc());
				minBidPrice = Math.min(minBidPrice, data1.getBidQtPrc());
			}
			else
			{
				data1.setBidQtPrc(-1000);
			}
			if(!TextUtils.isEmpty(msgInfoVO.getAskQtPrc()))
			{
				data1.setTrdQnty(Double.parseDouble(msgInfoVO.getAskQtPrc()));
				// NOTE: 限定绘画范围
				maxOfferPrice = Math.max(maxOfferPrice, data1.getTrdQnty());
				minOfferPrice = Math.min(minOfferPrice, data1.getTrdQnty());
			}
			else
			{
				data1.setTrdQnty(-1000);
			}
			beans.add(data1);
			// The range is recomputed after every kept point from the running extremes, so the
			// last point's pass decides it; prices from 1.20 to 1.30 have a span of 0.10 and give
			// 1.16 to 1.34.
			maxValue = Math.max(maxBidPrice, maxOfferPrice);
			minValue = Math.min(minBidPrice, minOfferPrice);
			// CHECK 避免范围为零
			double totalValue = maxValue - minValue;
			if(totalValue <= 0)
			{
				maxValue += 10;
				minValue -= 10;
			}
			else
			{
				// NOTE: 扩大 40%
				maxValue += totalValue * 0.4;
				minValue -= totalValue * 0.4;
			}
		}
		invalidate();
	}
	
	private boolean isInvalid(double v)
	{
		// Exact equality works because the sentinel is stored as the literal -1000 and is never
		// computed.
		return v == -1000;
	}
	
	public void setContractText(String contractText)
	{
		// Appended after the slash in both tooltip rows; the text appears at the next redraw.
		this.contractText = contractText;
	}
}
