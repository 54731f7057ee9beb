/*
 * Candlestick chart base: candles arrive from a CandleData source through update(), live in
 * seriesList and become screen points and one filled path each. computeBarLayout makes barCount
 * candles with barGap between them fill the usable width and sets pointSpacing and originX, so a
 * candle's x is originX plus its index times pointSpacing. refreshPoints maps prices to y between
 * minY and maxY, or in sight mode repositions x and narrows minY and maxY to the candles on
 * screen. drawSeries clips to the plot area, draws candles by trend in the style's colours and
 * clears the strips beside chartRect.
 */
package com.ixbebex.ZHChat.graph.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;

import com.ixbebex.ZHChat.common.observer.Observer;
import com.ixbebex.ZHChat.utils.Logger;

import java.text.DecimalFormat;
import java.util.List;

public abstract class KGraphBaseView extends GraphBaseView<ChartStyle2> implements Observer<CandleData> {
    /**
     * Pixel gap between neighbouring candles; applyStyle replaces it from the style and pinch
     * scaling multiplies it.
     */
    protected float barGap = 3f;
    protected float barWidth = 0;
    /**
     * How many candles the usable width is divided into before any scaling.
     */
    private int barCount = 30;
    protected int chartMode;
    private float barStep = defaultBarStep;
    protected List<CandleItem> seriesList;
    private CandleData dataSource;
    DecimalFormat valueFormat = new DecimalFormat(createFormatPattern("0.0000"));

    public KGraphBaseView(Context paramContext) {
        super(paramContext);
    }

    public KGraphBaseView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public KGraphBaseView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }
    
    /**
     * Add candle path to  the path object.
     *
     * @param path The drawing path for the candle stick
     */
    private void addCandlePath(Path path, CandleItem candle) {
        // The point names do not match what refreshPoints stores: highPoint and lowPoint hold the
        // two body edges, closePoint the y of the low price and openPoint the y of the high price.
        // The path runs from the low price up the wick to one body edge, round the left half of
        // the body, up to the high price and back, then round the right half. The wick segments
        // have no area and show only through the stroke.
        path.moveTo(candle.getClosePoint().x, candle.getClosePoint().y);
        path.lineTo(candle.getHighPoint().x, candle.getHighPoint().y);
        path.lineTo(candle.getHighPoint().x - barWidth / 2, candle.getHighPoint().y);
        path.lineTo(candle.getHighPoint().x - barWidth / 2, candle.getLowPoint().y);
        path.lineTo(candle.getLowPoint().x, candle.getLowPoint().y);
        path.lineTo(candle.getLowPoint().x, candle.getOpenPoint().y);
        path.lineTo(candle.getLowPoint().x, candle.getLowPoint().y);
        path.lineTo(candle.getLowPoint().x + barWidth / 2, candle.getLowPoint().y);
        path.lineTo(candle.getLowPoint().x + barWidth / 2, candle.getHighPoint().y);
        path.lineTo(candle.getHighPoint().x, candle.getHighPoint().y);
    }
    @Override
    public void computeBarLayout() {
        super.computeBarLayout();
        // For example a usable width of 300, 30 candles and a gap of 3 give (300 - 29 * 3) / 30 =
        // 7.1 px per candle and a step of 10.1 px.
        float u = (getUseageWidth() - (barCount - 1) * barGap) / barCount;
        barWidth = u;
        Logger.debug(className, "barWidth:" + barWidth);
        barStep = barGap + barWidth;
        pointSpacing = getBarStep();
        // originX is the centre of the first candle.
        originX = offsetX + chartRect.left + chartPaddingLeft + (u) / 2;
    }

    /** Keeps offsetX at or below 0 and puts the first candle where the offset puts it, as computeBarLayout does. */
    @Override
    protected void clampOffset() {
        super.clampOffset();
        originX = offsetX + chartRect.left + chartPaddingLeft + barWidth / 2;
    }

    @Override
    protected void scaleBars(ScaleGestureDetector detector) {
        super.scaleBars(detector);
        // Width and gap change by the same ratio as pointSpacing.
        float scale = pointSpacing / lastPointStep;
        barWidth = barWidth * scale;
        barGap = barGap * scale;
    }
    
	@Override
	public void drawSeries(Canvas canvas) {
		if (seriesList == null || seriesList.size() <= 0) {
	         return;
	       }
	       canvas.save();
	       // The clip stops candles scrolled past the plot edges, and the overlay, from drawing
	       // over the padding and right margin.
	       canvas.clipRect(new RectF(chartRect.left + chartPaddingLeft, chartRect.top + topPadding, chartRect.right - rightMargin, chartRect.bottom - bottomPadding));
	       drawCandles(canvas);
	       drawOverlay(canvas);
	       canvas.restore();
	       RectF leftRect = new RectF(0, 0, chartRect.left, viewHeight);
	       RectF rightRect = new RectF(chartRect.right, 0, viewWidth, viewHeight);
	       canvas.save();
	       canvas.clipRect(leftRect);
	       // CLEAR mode wipes these strips outside chartRect whatever the colour, so nothing drawn
	       // there stays on the canvas.
	       canvas.drawColor(backgroundColor, PorterDuff.Mode.CLEAR);
	    	canvas.restore();
	       canvas.save();
	      	canvas.clipRect(rightRect);
	      	canvas.drawColor(backgroundColor, PorterDuff.Mode.CLEAR);
	    	canvas.restore();

	}

	protected void layoutPoints() {
        // Sets only the y of each point, with the same price mapping as refreshPoints; x values
        // are left as they are.
        float useageHeight = getUseageHeight();
        double bound = maxY - minY;
        double open, close;
        double kt;
        double ks;
        double pt;
        double ps;
        for (CandleItem candle : seriesList) {
            if (candle.getTrend() == 100) {
                open = candle.getOpen();
                close = candle.getClose();
            } else {
                open = candle.getClose();
                close = candle.getOpen();
            }
            // Each price becomes its fraction of the range times the usable height, measured up
            // from the bottom: minY 10, maxY 20, open 12 and a height of 100 give 0.2 * 100 = 20
            // px above chartRect.bottom.
            ks = (open - minY) / bound;
            float y1 = chartRect.bottom - (float) ks * useageHeight;
            candle.getHighPoint().y = y1;
            kt = (close - minY) / bound;
            float y2 = chartRect.bottom - (float) kt * useageHeight;
            candle.getLowPoint().y = y2;
            ks = (candle.getLow() - minY) / bound;
            float y3 = chartRect.bottom - (float) ks * useageHeight;
            candle.getClosePoint().y = y3;
            ps = (candle.getHigh() - minY) / bound;
            // The high-price y is measured from (contentRect.bottom - bottomPadding), not from
            // chartRect.bottom.
            float y4 = (contentRect.bottom - bottomPadding) - (float) ps * useageHeight;
            candle.getOpenPoint().y = y4;
            if (hasExtraPoints()) {
                pt = (candle.getClose() - minY) / bound;
                float yt = (contentRect.bottom - bottomPadding) - (float) pt * useageHeight;
                candle.getCenterPoint().y = yt;
            }

        }
    }
	
	/**
	 * Subclasses return true to also place centerPoint at the close price.
	 */
	protected boolean hasExtraPoints() {
        return false;
    }

	protected void drawOverlay(Canvas canvas) {
	}
    
    public boolean isSightMode() {
    	return sightMode;
    }

    protected void drawCandles(Canvas canvas) {
        Path risePath = new Path();
        Path fallPath = new Path();
        Path equalPath = new Path();
        for (CandleItem candle : seriesList) {
            // Any trend other than -100, 100 or 0, such as -1000, adds nothing, so that candle is
            // not drawn.
            switch (candle.getTrend()) {
                case -100:
                    addCandlePath(fallPath, candle);
                    break;
                case 100:
                    addCandlePath(risePath, candle);
                    break;
                case 0:
                    addCandlePath(equalPath, candle);
                    break;
            }
        }
        // All three paths share strokePaint, so the colour is set right before each draw.
        strokePaint.setColor(style.riseColor);
        canvas.drawPath(risePath, strokePaint);
        strokePaint.setColor(style.fallColor);
        canvas.drawPath(fallPath, strokePaint);
        strokePaint.setColor(style.flatColor);
        canvas.drawPath(equalPath, strokePaint);
    }

    public void updateSightRange(){//当前是坐标范围模式
    	// x positions are set again from originX and pointSpacing first, because indexOfX and the edge
    	// checks below read them.
    	int j = 0;
    	for (CandleItem candle : seriesList){
    		float newX = originX + j*pointSpacing;
            candle.getHighPoint().x = newX;
            candle.getLowPoint().x = newX;
            candle.getClosePoint().x = newX;
            candle.getOpenPoint().x = newX;
            candle.getCenterPoint().x = newX;
    		j++;
    	}
    	
    	CandleItem endPoint = null;
    	int sightStartIndex = 0;//视图范围内的头一个数据
    	int sightEndIndex = seriesList.size();//视图范围内的尾一个数据
    	// Only candles whose index lies between the indices at the plot's left and right edges are
    	// looked at.
    	int sightEndX = indexAt(chartRect.right - rightMargin);
    	int sightStartX = indexAt(chartRect.left + chartPaddingLeft);
    	double value_v2 = Integer.MIN_VALUE;
    	double value_w = Integer.MAX_VALUE;
        for (int i=0; i < seriesList.size(); i++) {

           if (!(i>=sightStartX && i<=sightEndX)) {
        	   continue;
           }
           CandleItem point = seriesList.get(i);

           // endPoint is the latest candle with a trend other than -1000, so a -1000 candle adds
           // the range of the valid one before it again. With visible indices 3 to 8 and candle 5
           // at -1000, candle 4's max and min are read twice.
           if (point.getHighPoint().x + pointSpacing < chartRect.left){//点在视图范围外
        	   if (point.getTrend() != -1000) {
             	  endPoint = point;
               }
        	   continue;
           }
           if (point.getHighPoint().x - pointSpacing > chartRect.right){//点在视图范围外
        	   if (point.getTrend() != -1000) {
             	  endPoint = point;
               }else{
            	   continue;
               }
           }else{//点在视图范围内
        	   if (point.getTrend() != -1000) {
             	  endPoint = point;
               }
        	   
           }
           // The visible highs and lows are collected into value_v2 and value_w, starting from the
           // int sentinels.
           if (endPoint != null) {
        	   if (endPoint.getMax() > value_v2){
        		   value_v2 = endPoint.getMax();
        	   }
        	   if (endPoint.getMin() < value_w){
        		   value_w = endPoint.getMin();
        	   }
           }
           
           if (point.getHighPoint().x > chartRect.right + pointSpacing && point != null && point.getTrend() != -1000) {//点在视图范围右外一格点处
        	   sightEndIndex =	i;
        	   break;
           }
        }
        // sightStartIndex and sightEndIndex are only logged here.
        Logger.debug("sightIndex", "sightStartIndex==" + sightStartIndex + " sightEndIndex==" + sightEndIndex);
        // If no visible candle had a usable trend, the sentinels are unchanged and the old maxY
        // and minY stay.
        if (value_v2 != Integer.MIN_VALUE && value_w != Integer.MAX_VALUE){//视图范围内有数据时
        	maxY = value_v2;
        	minY = value_w;
        }
    }
    
    @Override
    protected float getBarStep() {
        return barStep;
    }
    
	@Override
	public void update(CandleData data, int status) {
		// Null data clears the list. reloadData() runs either way.
		dataSource = data;
		if (dataSource != null) {
			seriesList = dataSource.getCandles();
		}else {
			seriesList = null;
		}
		
		reloadData();
	}

	@Override
	protected float computeXAt(int i) {
         return originX + i * pointSpacing;
    }
    
    @Override
    protected void applyStyle() {
    	super.applyStyle();
		// barCount and barGap take effect at the next computeBarLayout.
		chartMode = style.mode;
		this.barCount = style.barCount;
		this.barGap = style.barGap;
		setVerticalScrollEnable(false);
		// setNestedScrollingEnabled exists on View only from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    setNestedScrollingEnabled(false);
        }
	}
	@Override
	public void initialize() {
    	super.initialize();
	    strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setStrokeWidth(style.strokeWidth);
	}

	// Get index for xpos
	@Override
    public int indexAt(float xPos) {
        // Positions left of the first candle clamp to 0 and right of the last to the last index:
        // with originX 5, spacing 10 and 30 candles the last x is 295, so xPos 400 gives 29. Needs
        // a non-null seriesList.
        if (xPos <= originX) {
            return 0;
        }
        float maxXFloat = originX + (float) (seriesList.size() - 1) * pointSpacing;
        if (xPos >= maxXFloat) {
            return seriesList.size() - 1;
        }
        return searchIndex(0, seriesList.size(), xPos);
    }
	@Override
	public BaseView refreshPoints() {
	    if (seriesList == null) {
            return this;
        }
        // In sight mode this only repositions x and narrows maxY and minY; the y values are not
        // set here.
        if (isSightMode()) {
            updateSightRange();
            return this;
        }

	    float useageHeight = getUseageHeight();
        double bound = maxY - minY;
        double open, close;
        double kt;
        double ks;
        double pt;
        double ps;
        float x;
        int i=0;
        for (CandleItem candle : seriesList) {
            if (candle.getTrend() == 100) {
                open = candle.getOpen();
                close = candle.getClose();
            } else {
                open = candle.getClose();
                close = candle.getOpen();
            }
            ks = (open - minY) / bound;
            x = originX + i*pointSpacing;
            float y1 = chartRect.bottom - (float) ks * useageHeight;
            candle.getHighPoint().set(x, y1);

            kt = (close - minY) / bound;
            float y2 = chartRect.bottom - (float) kt * useageHeight;
            candle.getLowPoint().set(x, y2);

            ks = (candle.getLow() - minY) / bound;
            float y3 = chartRect.bottom - (float) ks * useageHeight;
            candle.getClosePoint().set(x, y3);

            ps = (candle.getHigh() - minY) / bound;
            // As in layoutPoints, the high price is measured up from contentRect.bottom -
            // bottomPadding rather than chartRect.bottom.
            float y4 = (contentRect.bottom - bottomPadding) - (float) ps * useageHeight;
            candle.getOpenPoint().set(x, y4);

            i++;

        }
    return this;
    }

	@Override
	protected boolean canDrawAt() {
		return super.canDrawAt() && (seriesList!=null);
	}
	
	 /*
     * 0 1 2 3 4 5 6 7
     * 基准点是当前index和index-1连线的中心点
     */	
	@Override
	public int nearestIndex(float x, int index) {
        // Returns -1, 0 or 1: the step from index to the candle whose half-way bounds hold x. With
        // candles at 100, 110 and 120 and index 1, the bounds are 105 and 115, so x 104 gives -1,
        // x 112 gives 0 and x 115 gives 1.
        if (index < 0) {
            return 0;
        }
        if (seriesList.size() == 1) {
            return 0;
        }
        if (seriesList.size() == 2) {
            if (index == 0) {
                CandleItem item1 = seriesList.get(index);
                float s1 = (seriesList.get(index + 1).getHighPoint().x - item1.getHighPoint().x);
                if (x >= item1.getHighPoint().x + s1 / 2f) {
                    return 1;
                }
                return 0;
            } else if (index == 1) {
                CandleItem item1 = seriesList.get(index - 1);
                CandleItem item2 = seriesList.get(index);
                float s1 = (item2.getHighPoint().x - item1.getHighPoint().x);
                if (item2.getHighPoint().x - s1 / 2f > x) {
                    return -1;
                }
                return 0;
            }
        }
        // With three or more candles the last index always answers 0.
        if (index > seriesList.size() - 2) {
            return 0;
        }
        if (index == 0) {
            CandleItem item1 = seriesList.get(index);
            float s1 = (seriesList.get(index + 1).getHighPoint().x - item1.getHighPoint().x);
            if (x >= item1.getHighPoint().x + s1 / 2f) {
                return 1;
            }
            return 0;
        }
        CandleItem temp = seriesList.get(index - 1);
        CandleItem item = seriesList.get(index);
        CandleItem temp1 = seriesList.get(index + 1);
        float s1 = (item.getHighPoint().x - temp.getHighPoint().x);
        float s2 = (temp1.getHighPoint().x - item.getHighPoint().x);
        if (item.getHighPoint().x - s1 / 2f <= x
                && x < item.getHighPoint().x + s2 / 2f) {
            return 0;
        } else if (item.getHighPoint().x - s1 / 2f > x) {
            return -1;
        } else if (x >= item.getHighPoint().x + s2 / 2f) {
            return 1;
        }
        return 0;
    }

	@Override
	protected boolean isInViewport(float xToScroll) {
		// True only for a positive scroll while the whole series ends left of the plot's right
		// edge, e.g. originX 5, spacing 10 and 20 candles end at 205, left of an edge at 300.
		return xToScroll > 0 && (originX+pointSpacing*seriesList.size() < chartRect.right-rightMargin);
	}

	@Override
	public void updateCount() {
		if (seriesList==null || seriesList.size()<0) {
			// A null list counts as zero items.
			itemCount = 0;
		}else {
			itemCount = seriesList.size();
		}
	}

	/**
	 * Subclasses can return another format; updateAxisWidth reads it to size the label column.
	 */
	protected DecimalFormat getWidthDecimalFormat() {
		return valueFormat;
	}
	
	@Override
	protected double computeMax() {
        if (!isMaxFixed()) {
            // Candles with trend -1000 are skipped; if none remain, maxY becomes
            // Integer.MIN_VALUE. A fixed maximum is returned unchanged. Needs a non-null
            // seriesList.
            double max = Integer.MIN_VALUE;
            for (CandleItem stick : seriesList) {
                if (stick.getTrend() != -1000
                		&& max < stick.getMax()) {
                    max = stick.getMax();
                }
            }
            maxY = max;
        }
        return maxY;
    }
	
	@Override
	protected double computeMin() {
        if (!isMinFixed()) {
            // As in computeMax: with no usable candle minY becomes Integer.MAX_VALUE, and a fixed
            // minimum is returned unchanged.
            double min = Integer.MAX_VALUE;
            for (CandleItem stick : seriesList) {
                if (stick.getTrend() != -1000
                		&& min > stick.getMin()) {
                    min = stick.getMin();
                }
            }
            minY = min;
        }
        return minY;
    }
	/**
     *  更新label区域范围
     */
	@Override
	protected void updateAxisWidth() {
        super.updateAxisWidth();
        valueFormat = getWidthDecimalFormat();
        if (textPaint == null) {
			return;
		}
        // The label column fits the wider of the formatted min and max, up to maxAxisLabelWidth. For
        // example a width of 40, padding of 8 and a cap of 60 give 48 px, and chartRect.right
        // moves left by that amount.
        float width = Math.max(measureTextWidth(textPaint, valueFormat.format(minY)),
                measureTextWidth(textPaint, valueFormat.format(maxY)));
        // rightAxisX uses the full measured width, while paddingRight below uses the width capped
        // at maxAxisLabelWidth.
        rightAxisX = getWidth() - width - autoFitRightPadding;
        paddingRight = (int) (calibrationWidth = Math.min(width, maxAxisLabelWidth)) + autoFitRightPadding;
        chartRect.right = getWidth() - paddingRight;
		contentRect.right = chartRect.right;

		// chartRect and contentRect have just changed, so the layout is rebuilt from the new right
		// edge.
		refreshLayout();
    }
	
}
