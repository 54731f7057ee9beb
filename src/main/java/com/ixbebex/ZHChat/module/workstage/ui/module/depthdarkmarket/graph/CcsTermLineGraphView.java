/*
 * Draws a tenor line chart whose x positions come only from point index, with the value range
 * padded by a sixth of its span on each side. When a point is selected, drawTooltip circles that
 * index on every series and lists the tenor of the first series followed by one name/value row per
 * series. After the superclass labels, drawLabels writes the formatted update time, right-aligned
 * above the content area, once setUpdateTime has supplied one.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.point.TemplatePoint;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CcsTermLineGraphView extends TermLineGraphView {
	/**
	 * Raw time string handed to DateUtils.formatTime at draw time; null means no time is drawn.
	 */
	private String updateTime;
	private final Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public CcsTermLineGraphView(Context context) {
		super(context);
	}

	public CcsTermLineGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CcsTermLineGraphView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void adjustRange() {
		// Widens the value range around the data; an empty range gets a fixed margin of 10.
		double a = maxY - minY;
		if (a < 0) {
			maxY = 0;
			minY = 0;
		} else if (a == 0) {
			maxY = maxY + 10;
			minY = minY - 10;
		} else {
			// With the sixth-based deltas from setupView, min 2 and max 8 give a span of 6, so the
			// range grows to 1..9.
			maxY = maxY + zoomDeltas[0] * a;
			minY = minY - a * zoomDeltas[1];
		}
	}

	@Override
	public void setupView() {
		super.setupView();
		// Set after super.setupView so these deltas replace any the superclass assigned.
		zoomDeltas = new float[]{1f / 6, 1f / 6};
	}

	@Override
	protected float computeX(ChartPoint point, int i) {
		// The point is ignored; for example index 3 lands at originX + 3 * pointSpacing.
		return originX + i * pointSpacing;
	}

	@Override
	protected void drawTooltip(Canvas canvas) {
		if (seriesList == null)
			return;
		if (selectedIndex < 0) {
			return;
		}
		float x = seriesList.get(0).getPoints().get(selectedIndex).pointF().x;

		// The first series' points must be TemplatePoint instances, and selectedIndex must be
		// valid in every series.
		TemplatePoint basePoint = (TemplatePoint) seriesList.get(0).getPoints().get(selectedIndex);
		List<String[]> tooltipList = new ArrayList<>();

		tooltipList.add(new String[]{"Tenor", basePoint.getKey()});

		for (ChartLine seriesItem : seriesList) {
			ChartPoint modelPoint = seriesItem.getPoints().get(selectedIndex);
			pointPaint.setColor(seriesItem.getColor());
			canvas.drawCircle(modelPoint.pointF().x, modelPoint.pointF().y, pointRadius, pointPaint);
			// A six-digit #RRGGBB becomes #30RRGGBB, which parseColor reads as the same colour
			// with alpha 0x30, drawn as a translucent halo at twice the radius.
			pointPaint.setColor(Color.parseColor(seriesItem.getColorHex().replace("#", "#30")));
			canvas.drawCircle(modelPoint.pointF().x, modelPoint.pointF().y, pointRadius * 2, pointPaint);

			// state -1000 marks a point without a value
			String[] row = new String[2];
			row[0] = seriesItem.name();
			row[1] = modelPoint.state() == -1000 ? "--" : modelPoint.valueYString();
			tooltipList.add(row);
		}
		tooltipKeyColor = -2960165;
		tooltipValueColor = Color.WHITE;

		TextLabelList[] lines = new TextLabelList[tooltipList.size()];
		for (int i = 0; i < lines.length; i++) lines[i] = createLabelList(tooltipList.get(i));
		drawTooltip(canvas, tooltipBgPaint, tooltipTextPaint, x, lines);
	}

	@Override
	protected void drawLabels(Canvas canvas) {
		super.drawLabels(canvas);
		if (seriesList != null && seriesList.size() > 0) {

			if (seriesList.get(0).getPoints() == null || seriesList.get(0).getPoints().size() <= 0)
				return;

			float timeY = contentRect.top - labelPadding;

			if (updateTime != null) {
				String formatTime = DateUtils.formatTime(updateTime);
				// reset clears any earlier settings before the size and colour are applied again
				// on each draw.
				timePaint.reset();
				timePaint.setTextSize(labelTextSize + smallSpacing);
				timePaint.setColor(Color.parseColor("#5cc0f6"));
				// Subtracting the measured width makes the text end exactly at chartRect.right.
				canvas.drawText(formatTime, chartRect.right - measureTextWidth(timePaint, formatTime), timeY, timePaint);
			}
		}
	}

	/**
	 * Only stores the value; it is used on the next drawLabels pass.
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
