package com.ixbebex.ZHChat.graph.base;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;

import com.ixbebex.ZHChat.utils.Logger;

/**
 * Bar chart base: a bar is drawn per point, centred on its x and running from the point's y to the
 * base line.
 */
public abstract class BarGraphBaseView extends LineGraphBaseView {
   
	protected float barSpacing = 10;//柱子间距离
    protected float barWidth = 0;
    protected int barCount = 10;
    private float barStep = defaultBarStep;
    private float baseY;
	
    public BarGraphBaseView(Context paramContext) {
        super(paramContext);

    }

    public BarGraphBaseView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }


    public BarGraphBaseView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);

    }
    
    @Override
    public void computeBarLayout() {
        super.computeBarLayout();
        // Fits barCount bars and the gaps between them into the usable width. For example 300 px,
        // 10 bars and a spacing of 10 give (300 - 90) / 10 = 21 px per bar. barCount must be above
        // zero.
        float u = (getUseageWidth() - (barCount - 1) * barSpacing) / barCount;
        barWidth = u;
        Logger.debug(className, "barWidth:" + barWidth);
        barStep = barSpacing + barWidth;
        pointSpacing = getBarStep();
        // originX is the centre of the first bar, half a bar in from the left edge, so the first
        // bar is not cut off.
        originX = offsetX + chartRect.left + chartPaddingLeft + (u) / 2;
    }

    @Override
    protected void scaleBars(ScaleGestureDetector detector) {
        super.scaleBars(detector);
        // Width and spacing change by the same ratio as pointSpacing, so bars keep their share of
        // each step.
        float scale = pointSpacing / lastPointStep;
        barWidth = barWidth * scale;
        barSpacing = barSpacing * scale;
    }

    @Override
    protected float getBarStep() {
        return barStep;
    }
	protected void addBarToPath(Path path, ChartPoint point) {
        // Points more than one bar width past either chart edge add nothing. Bars inside that
        // margin are still added, partly outside.
        if (point.pointF().x < (chartRect.left - barWidth)) {
            return;
        }
        if (point.pointF().x > (chartRect.right + barWidth)) {
            return;
        }
        // Screen y grows downward, so y above baseY means a value above the base. Both branches
        // pass the smaller y as top.
        if (point.pointF().y < baseY) {
            path.addRect(point.pointF().x - barWidth/2, point.pointF().y, point.pointF().x + barWidth / 2, baseY, Path.Direction.CCW);
        } else {
            path.addRect(point.pointF().x - barWidth / 2, baseY, point.pointF().x + barWidth / 2, point.pointF().y, Path.Direction.CCW);
        }
    }
	@Override
	protected float computeXAt(int i) {
        return originX + i * pointSpacing;
    }
	@Override
	public void initialize() {
        super.initialize();
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setStrokeWidth(0.5f);
    }
	@Override
	public BaseView refreshPoints() {
	    if (seriesList != null && seriesList.size() > 0) {
	        // With only positive values the base line sits at the bottom of the values' height, where
	        // the points put the minimum. Otherwise it is raised to where zero falls, e.g. min -50,
	        // max 150 and height 200 raise it by 200 * 50 / 200 = 50 px.
	        if (minY > 0 || maxY == minY) {
	            float baseY = contentRect.bottom - bottomPadding;
	            this.baseY = baseY;
	        } else {
	            float baseY = contentRect.bottom - bottomPadding;
	            this.baseY = (float) (baseY - getUseageHeight() * (0 - minY) / (maxY - minY));
	        }
	        super.refreshPoints();
	    }
	    return this;
	}
	
	@Override
	protected double computeMax() {
        if (!isMaxFixed()) {
            // max starts at 0, so the range always includes zero. Points with state -1000 are left
            // out.
            double max = 0;
            for (ChartLine serial : seriesList) {
                for (ChartPoint point : serial.getPoints()) {
                    if (point.state() != -1000
                    		&& max < point.valueY()) {
                        max = point.valueY();
                    }
                }
            }
            maxY = max;
        }
        return maxY;
    }
	@Override
	protected double computeMin() {
        if (!isMinFixed()) {
            // min also starts at 0, so all-positive data keeps 0 as the minimum.
            double min = 0;
            for (ChartLine serial : seriesList) {
                for (ChartPoint point : serial.getPoints()) {
                    if (point.state() != -1000
                    		&& min > point.valueY()) {
                        min = point.valueY();
                    }
                }
            }
            minY = min;
        }
        return minY;
    }

	@Override
	public void onReset() {
		
	}
}
