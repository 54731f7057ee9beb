/*
 * Draws a tenor line chart in a dark colour scheme on top of NormalTermLineGraphView.
 * drawAxisLabels writes x-axis tenor labels, skipping any that would overlap, then y-axis labels
 * formatted from the data, then a legend of the named series. drawTooltip marks the selected index
 * on every series and builds rows whose layout depends on the type stored by setmType: type 5
 * pairs the first two series in one row and gives each later series its own, while any other type
 * shows time, tenor and the first series' value. onCreateLayout sets colour resources and
 * getAttribute builds the chart style.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.point.SimplePoint;
import com.ixbebex.ZHChat.graph.point.TextLabel;
import com.ixbebex.ZHChat.graph.point.MarkerList;
import com.ixbebex.ZHChat.graph.point.PooledMarker;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.view.term.NormalTermLineGraphView;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DepthNormalTermLineGraphView extends NormalTermLineGraphView {
	/**
	 * Only the value 5 is distinguished, selecting the paired tooltip layout.
	 */
	private int graphType = 0;
	/**
	 * Built once from createFormatPattern("0.0000") and returned by getWidthDecimalFormat.
	 */
	DecimalFormat widthFormat = new DecimalFormat(createFormatPattern("0.0000"));

	public DepthNormalTermLineGraphView(Context context) {
		super(context);
	}

	public DepthNormalTermLineGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DepthNormalTermLineGraphView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void drawTooltip(Canvas canvas) {
		if (seriesList == null)
			return;
		if (selectedIndex < 0) {
			return;
		}
		float x = seriesList.get(0).getPoints().get(selectedIndex).pointF().x;
		// tooltipPoints is shared between draws, so it is emptied before this selection's points
		// are collected.
		tooltipPoints.clear();
		for (ChartLine seriesItem : seriesList) {
			// Each series' points must be SimplePoint instances, and selectedIndex must be valid
			// in all of them.
			SimplePoint point = (SimplePoint) seriesItem.getPoints().get(selectedIndex);
			tooltipPoints.add(point);
			pointPaint.setColor(seriesItem.getColor());
			canvas.drawCircle(seriesItem.getPoints().get(selectedIndex).pointF().x, seriesItem.getPoints().get(selectedIndex).pointF().y, pointRadius, pointPaint);

			pointPaint.setColor(Color.parseColor(seriesItem.getColorHex().replace("#", "#30")));
			canvas.drawCircle(seriesItem.getPoints().get(selectedIndex).pointF().x, seriesItem.getPoints().get(selectedIndex).pointF().y, dp6, pointPaint);

		}
		if (tooltipPoints.size() <= 0)
			return;
		// state -1000 marks a point without a value
		if (graphType != 5) {
			// The label holds epoch milliseconds as text; an empty label shows "--", and a
			// non-numeric one makes Long.parseLong throw.
			String time = !StringUtils.isEmptyText(tooltipPoints.get(0).getLabel()) ? DateUtils.timeFormat.get().format(Long.parseLong(tooltipPoints.get(0).getLabel())) : "--";
			List<TextLabelList> tooltipRows = new ArrayList<>();
			TextLabel textLabel1k1 = new TextLabel(tooltipKeyColor, "Time");
			TextLabel textLabel1v1 = new TextLabel(tooltipValueColor, time);
			TextLabelList row1 = new TextLabelList();
			row1.add(textLabel1k1);
			row1.add(textLabel1v1);
			tooltipRows.add(row1);

			TextLabel textLabel2k1 = new TextLabel(tooltipKeyColor, "Tenor");
			TextLabel textLabel2v1 = new TextLabel(tooltipValueColor, tooltipPoints.get(0).getKey());
			TextLabelList row2 = new TextLabelList();
			row2.add(textLabel2k1);
			row2.add(textLabel2v1);
			tooltipRows.add(row2);

			TextLabel textLabel3k1 = new TextLabel(tooltipKeyColor, "USD CIROR");
			// Only the first series' value is shown in this layout, with leftCornerString
			// appended.
			String tooltipValue = tooltipPoints.get(0).state() == -1000 ? "--" : tooltipPoints.get(0).getDisplayValue() + leftCornerString;
			TextLabel textLabel3v1 = new TextLabel(tooltipValueColor, tooltipValue);
			TextLabelList row3 = new TextLabelList();
			row3.add(textLabel3k1);
			row3.add(textLabel3v1);
			tooltipRows.add(row3);
			drawTooltip(canvas, tooltipBgPaint, tooltipPaint, x, tooltipRows.toArray(new TextLabelList[tooltipRows.size()]));
		} else {
			List<TextLabelList> tooltipRows = new ArrayList<>();
			TextLabel textLabel1k = new TextLabel(tooltipKeyColor, "Tenor");
			String key = tooltipPoints.get(0).getKey();
			if (TextUtils.equals("ON", key)) {
				key = "O/N";
			}
			TextLabel textLabel1v = new TextLabel(tooltipValueColor, key);
			TextLabelList row1 = new TextLabelList();
			row1.add(textLabel1k);
			row1.add(textLabel1v);
			tooltipRows.add(row1);
			// With fewer than two series this returns before any box is drawn, though the point
			// markers above are already on the canvas.
			if (seriesList.size() < 2)
				return;
			int i = 0;
			ChartLine g1 = seriesList.get(0);
			ChartLine g2 = seriesList.get(1);

			ChartPoint p1 = g1.getPoints().get(selectedIndex);
			ChartPoint p2 = g2.getPoints().get(selectedIndex);
			// For series named A and B this gives the key "A/B" and a value such as
			// "1.25<suffix>/--" when B has no value at this index.
			String k1 = String.format("%s/%s", g1.name(), g2.name());
			String v1 = String.format("%s/%s", p1.state() == -1000 ? "--" : p1.valueYString() + valueEndString, p2.state() == -1000 ? "--" : p2.valueYString() + valueEndString);
			TextLabel textLabel2k = new TextLabel(tooltipKeyColor, k1);
			TextLabel textLabel2v = new TextLabel(tooltipValueColor, v1);
			TextLabelList row2 = new TextLabelList();
			row2.add(textLabel2k);
			row2.add(textLabel2v);
			tooltipRows.add(row2);
			// Series from index 2 onward each get their own name/value row.
			for (i = 2; i < seriesList.size(); i++) {
				ChartPoint p = seriesList.get(i).getPoints().get(selectedIndex);
				String k = seriesList.get(i).name();
				String v = p.state() == -1000 ? "--" : p.valueYString() + valueEndString;
				TextLabel textLabelKKK = new TextLabel(tooltipKeyColor, k);
				TextLabel textLabelVVV = new TextLabel(tooltipValueColor, v);
				TextLabelList rowTmp = new TextLabelList();
				rowTmp.add(textLabelKKK);
				rowTmp.add(textLabelVVV);
				tooltipRows.add(rowTmp);
			}
			drawTooltip(canvas, tooltipBgPaint, tooltipPaint, x, tooltipRows.toArray(new TextLabelList[tooltipRows.size()]));
		}
	}

	@Override
	public boolean isCustomFormat() {
		// Returning true makes drawAxisLabels derive the y-label pattern from the data rather than
		// always using "0.00".
		return true;

	}

	@Override
	protected void drawAxisLabels(Canvas canvas) {
		if (seriesList != null && seriesList.size() > 0) {
			float previousTermStartX = 0;
			// 1 raised to any power is 1, so termWidth2 always equals termWidth.
			double rate = Math.pow(1d, 0.5);
			for (int j = 0; j < seriesList.get(0).getPoints().size(); j++) {
				String term = seriesList.get(0).getPoints().get(j).key();
				float x = seriesList.get(0).getPoints().get(j).pointF().x;
				if (TextUtils.equals(term, "ON")) {
					term = "O/N";
				}
				float termWidth = measureTextWidth(xLabelPaint, term);
				float termWidth2 = (float) (termWidth * rate);
				float termX = x - termWidth2 / 2;

				// skip terms that would overlap the previous one
				if (termX > (previousTermStartX + labelGap)) {
					// The baseline sits three quarters of the way down the band below the chart,
					// lifted by pointRadius.
					canvas.drawText(term, termX, chartRect.bottom + (viewHeight - chartRect.bottom) * 3 / 4 - pointRadius, xLabelPaint);
					previousTermStartX = termX + termWidth2;
				}
			}
			// These two rectangles fill the areas below the axis to the left of the chart and to
			// the right of it with gridPaint.
			canvas.drawRect(new RectF(0, chartRect.bottom, chartRect.left, viewHeight), gridPaint);
			canvas.drawRect(new RectF(chartRect.right + dp1, chartRect.bottom, viewWidth, viewHeight), gridPaint);
			boolean allEmpty = true;
			DecimalFormat pattern = null;
			for (ChartLine lineData : seriesList) {

				List<ChartPoint> displayData = lineData.getPoints();
				// The break leaves only this inner loop, so each series with a valued point
				// replaces the pattern, and the last such series decides it.
				for (ChartPoint modelPoint : displayData) {

					if (modelPoint.state() != -1000) {
						allEmpty = false;
						if (isCustomFormat()) {
							String printExt = createFormatPattern(modelPoint.valueYString());
							pattern = new DecimalFormat(printExt);
							pattern.setRoundingMode(RoundingMode.HALF_UP);
						}
						break;
					}
				}
			}
			// Used when no point has a value, or when isCustomFormat returns false.
			if (pattern == null) {
				pattern = new DecimalFormat("0.00");
				pattern.setRoundingMode(RoundingMode.HALF_UP);
			}
			float labelEndY = dp10;
			// When the hook returns true, labels start at yLabelX + pointRadius instead of dp10.
			if (shouldOffsetLabels()) {
				labelEndY = yLabelX + pointRadius;
			}
			// No y labels are drawn when every point lacks a value; requiring more than one label
			// also keeps the division below from using zero.
			if (!allEmpty && yLabelCount > 1) {
				// For example a 400-pixel chart with 5 labels puts them 100 pixels apart, and
				// label j shows minY + j * stepValue.
				float labelHeight = chartRect.height() / (yLabelCount - 1);
				for (int j = 0; j < yLabelCount; j++) {
					double value = minY + stepValue * j;

					String label = pattern.format(value);
					// The bottom label sits smallSpacing above the axis, the top label is pushed
					// down by its height to stay inside, and the middle ones are centred.
					if (j == 0) {
						canvas.drawText(label, labelEndY, chartRect.bottom - smallSpacing, yLabelPaint);
					} else if (j == yLabelCount - 1) {
						canvas.drawText(label, labelEndY, chartRect.bottom - j * labelHeight + measureTextHeight(yLabelPaint, label) + smallSpacing, yLabelPaint);

					} else {
						canvas.drawText(label, labelEndY, chartRect.bottom - j * labelHeight + measureTextHeight(yLabelPaint, label) / 2, yLabelPaint);
					}

				}

			}
			float legendY = contentRect.top - legendOffset;
			int legendX = dp5;
			String legendText;
			float legendEndX = dp10;

			MarkerList labels = new MarkerList();
			for (ChartLine lineData : seriesList) {
				// Series without a name get no legend entry.
				if (StringUtils.isEmptyText(lineData.name()))
					continue;
				// Hidden series appear in the legend in defaultColor rather than their own colour.
				final int color = isHidden(lineData) ? defaultColor : lineData.getColor();
				legendText = lineData.name();
				PooledMarker marker = PooledMarker.obtain();
				marker.setLeft(color);
				marker.setTop(color);
				marker.setLabel(legendText);
				labels.add(marker);
			}
			drawLegend(canvas, legendPaint, legendEndX, legendY, labels, legendX);

		}
	}

	/**
	 * Hook for subclasses; returning true shifts the y labels as described in drawAxisLabels.
	 */
	protected boolean shouldOffsetLabels() {
		return false;
	}

	@Override
	public void setupView() {
		super.setupView();
	}

	@Override
	protected DecimalFormat getWidthDecimalFormat() {
		return widthFormat;

	}

	@Override
	public void onCreateLayout() {
		super.onCreateLayout();
		// Without graphOptions the colour resources are left unchanged.
		if (graphOptions == null) return;
		graphOptions
				.setGridColorResourceId(R.color.black)
				.setBgColorResourceId(R.color.transparent)
				.setHorizontalGridColorResourceId(R.color.black)
				.setTitleTextColorResourceId(R.color.color_A2A4B1)
				.setTouchKeyColorResourceId(R.color.depth_black_graph_touch_key_text_color)
				.setTouchValueColorResourceId(R.color.depth_black_graph_touch_value_text_color)
				.setStartColorResourceId(R.color.color_101427)
				.setEndColorResourceId(R.color.color_101427)
				.setXAxisTextColorResourceId(R.color.color_6D728A)
				.setYAxisTextColorResourceId(R.color.color_A2A4B1)
				.setTouchLineStartColorResourceId(R.color.depth_black_graph_touch_line_start_color)
				.setTouchLineEndColorResourceId(R.color.depth_black_graph_touch_line_end_color);
	}

	/**
	 * Only stores the type; it is read on the next tooltip draw.
	 */
	public void setmType(int mType) {
		this.graphType = mType;

	}

	@Override
	protected ChartStyle getAttribute() {
		ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
		builder.setFlags(false, false, true);
		// A negative graphTopPadding is replaced by 23 in the second slot of the first array.
		builder.setArrays(new int[]{52, graphTopPadding < 0 ? 23 : graphTopPadding, 10, 20}, new int[]{6, 0, 6, 0}, new int[]{18, 5});
		builder.setStyles(true, true, false, false);
		builder.setEnabled(false);
		builder.setCount(5);
		builder.setLimit(Color.parseColor("#e6e6e6"));
		return builder.build();
	}
}
