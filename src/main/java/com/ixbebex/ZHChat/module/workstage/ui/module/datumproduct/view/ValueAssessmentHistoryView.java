/*
 * Draws a scrollable single-series history line chart on top of LineGraphBaseView, adding its own
 * grid, y-axis value labels, up to four date labels along the x axis and a readout for the
 * selected point. Only the first series in seriesList is read for labels, selection and spacing.
 * drawSeries lets the base class draw the line and then paints the axis labels over it.
 * updateSpacing and clampOffset keep originX, offsetX and pointSpacing in step so the series fills
 * the usable width and its last point does not stop short of the right edge.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.graph.base.LineGraphBaseView;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.text.DecimalFormat;

public class ValueAssessmentHistoryView extends LineGraphBaseView {

    /**
     * Appended to the value in the selection title; setUnitString replaces it.
     */
    private String unitSuffix = "%";
    /** Where the last touch went down; cleared with the selection. */
    private float[] lastTouchPoint;

    public ValueAssessmentHistoryView(Context context) {
        super(context);
    }

    public ValueAssessmentHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValueAssessmentHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawGrid(Canvas canvas) {

        // With style.flagA off, no grid lines of either direction are drawn.
        if (!style.flagA) return;

        // draw vertical lines
        if (style.flagB) {
            gridPaint.setPathEffect(null);
        } else {
            gridPaint.setPathEffect(dashEffect);
        }
        // thirdArray[0] lines are spaced over the full width, but indexes 0 and the last are
        // skipped so no line sits on the left or right border. Example: thirdArray[0] 4, width 300
        // gives lines at left+100 and left+200.
        for (int i = 0; i < style.thirdArray[0]; i++) {
            if (i == 0 || i == style.thirdArray[0] - 1) continue;
            Path path = new Path();
            path.moveTo(chartRect.left + chartRect.width() / (style.thirdArray[0] - 1) * i, chartRect.bottom);
            path.lineTo(chartRect.left + chartRect.width() / (style.thirdArray[0] - 1) * i, chartRect.top);
            canvas.drawPath(path, gridPaint);
        }

        // draw horizontal lines
        if (style.flagC) {
            gridPaint.setPathEffect(null);
        } else {
            gridPaint.setPathEffect(dashEffect);
        }
        // Unlike the vertical loop, every index is drawn, including the bottom and top borders.
        // Example: thirdArray[1] 4, height 300 gives lines at bottom, bottom-100, bottom-200 and
        // top.
        for (int i = 0; i < style.thirdArray[1]; i++) {
            Path path = new Path();
            path.moveTo(chartRect.left, chartRect.bottom - chartRect.height() / (style.thirdArray[1] - 1) * i);
            path.lineTo(chartRect.right, chartRect.bottom - chartRect.height() / (style.thirdArray[1] - 1) * i);
            canvas.drawPath(path, gridPaint);
        }
    }

    @Override
    public void onClearState() {

    }

    @Override
    public void drawSeries(Canvas canvas) {
        super.drawSeries(canvas);
        // Labels are drawn after the series so they sit on top of it.
        drawAxisLabels(canvas);
    }

    @Override
    protected void drawSelectedPoint(Canvas canvas) {
        // draw selection
        if (seriesList == null || seriesList.size() <= 0 || seriesList.get(0).getPoints().size() <= 0)
            return;
        // An out-of-range selectedIndex, such as a negative value when nothing is selected, draws
        // nothing.
        if (selectedIndex >= 0 && selectedIndex < seriesList.get(0).getPoints().size()) {
            DataPoint selected = (DataPoint) seriesList.get(0).getPoints().get(selectedIndex);
            // Points whose state is -1000 still get the title and circles but no horizontal guide
            // line.
            if (selected.state() != -1000) {
                canvas.drawLine(chartRect.left, selected.pointF().y, chartRect.right, selected.pointF().y, touchLinePaint);
            }
            // The title reads date, two spaces, series name, a full-width colon, then the value
            // text with unitSuffix, and is placed a text height plus dp5 above the chart's top
            // edge.
            String title = String.format("%s  %s：%s", DateUtils.dateFormat.get().format(selected.getTimestamp()), seriesList.get(0).name(), selected.valueYString() + unitSuffix);
            canvas.drawText(title, chartRect.left + dp5, chartRect.top - measureTextHeight(titlePaint, title) - dp5, titlePaint);
            // The solid dot in the line colour is drawn first, then a larger circle of radius dp6
            // over it.
            pointPaint.setColor(linePaint.getColor());
            canvas.drawCircle(selected.pointF().x, selected.pointF().y, pointRadius, pointPaint);
            // Inserting 88 after the '#' of the series colour hex adds an alpha byte, giving a
            // translucent version of the same colour for the outer circle.
            pointPaint.setColor(Color.parseColor(seriesList.get(0).getColorHex().replace("#", "#88")));
            canvas.drawCircle(selected.pointF().x, selected.pointF().y, dp6, pointPaint);
        }
    }

    protected void drawAxisLabels(Canvas canvas) {
        // draw y axis labels
        if (seriesList == null || seriesList.size() <= 0 || seriesList.get(0).getPoints().size() <= 0)
            return;

        // A single label would make the yLabelCount - 1 divisor below zero, so one or fewer labels
        // draws nothing.
        if (yLabelCount <= 1) return;
        // The number pattern comes from createFormatPattern applied to the first point's value
        // text, so every y label is formatted with one shared pattern.
        DecimalFormat df = new DecimalFormat(createFormatPattern(((ChartPoint) seriesList.get(0).getPoints().get(0)).valueYString()));
        for (int i = 0; i < yLabelCount; i++) {
            // Labels step evenly from minY at the bottom to maxY at the top. Example: minY 0, maxY
            // 3, yLabelCount 4 gives 0, 1, 2, 3.
            String value = df.format(minY + (maxY - minY) / (yLabelCount - 1) * i);
            // Adding half the text height centres each label vertically on its grid position; x
            // right-aligns it baseSpacing to the left of the chart.
            float y = chartRect.bottom - i * chartRect.height() / (yLabelCount - 1) + measureTextHeight(yLabelPaint, value) / 2.0F;
            float x = chartRect.left - measureTextWidth(yLabelPaint, value) - baseSpacing;
            canvas.drawText(value, x, y, yLabelPaint);
        }

        // draw x axis labels
        float baseline = chartRect.bottom + dp5 * 2;
        // The four date slots sit at left+chartPaddingLeft, one third, two thirds and the right
        // edge; each shows the date of the point indexAt returns for that x.
        float width = chartRect.width() / 3.0f;
        float startPos = chartRect.left + chartPaddingLeft;
        // A slot is labelled only if it lies left of the last point's x, so a short series leaves
        // the later slots blank.
        if (startPos < ((ChartPoint) seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1)).pointF().x) {
            String s = DateUtils.dateFormat.get().format(((DataPoint) seriesList.get(0).getPoints().get(indexAt(startPos))).getTimestamp());
            canvas.drawText(s, startPos - measureTextWidth(xLabelPaint, s) / 2, baseline + measureTextHeight(xLabelPaint, s), xLabelPaint);
        }
        startPos = chartRect.left + width;
        if (startPos < ((ChartPoint) seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1)).pointF().x) {
            String s = DateUtils.dateFormat.get().format(((DataPoint) seriesList.get(0).getPoints().get(indexAt(startPos))).getTimestamp());
            canvas.drawText(s, startPos - measureTextWidth(xLabelPaint, s) / 2, baseline + measureTextHeight(xLabelPaint, s), xLabelPaint);
        }
        startPos = chartRect.left + width + width;
        if (startPos < ((ChartPoint) seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1)).pointF().x) {
            String s = DateUtils.dateFormat.get().format(((DataPoint) seriesList.get(0).getPoints().get(indexAt(startPos))).getTimestamp());
            canvas.drawText(s, startPos - measureTextWidth(xLabelPaint, s) / 2, baseline + measureTextHeight(xLabelPaint, s), xLabelPaint);
        }
        startPos = chartRect.left + width + width + width;
        // The right-edge slot gets extra slack of width - pointSpacing, and its label is
        // right-aligned so it ends at the edge instead of being centred.
        if (startPos < ((ChartPoint) seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1)).pointF().x + width - pointSpacing) {
            String s = DateUtils.dateFormat.get().format(((DataPoint) seriesList.get(0).getPoints().get(indexAt(startPos))).getTimestamp());
            canvas.drawText(s, startPos - measureTextWidth(xLabelPaint, s), baseline + measureTextHeight(xLabelPaint, s), xLabelPaint);
        }
    }

    // Resets scrolling and spreads all points over the usable width.
    public void updateSpacing() {
        // Series of 10 or fewer points keep their current spacing. Example: usable width 900 with
        // 91 points gives a spacing of 900 / 90 = 10.
        if (seriesList == null || seriesList.size() <= 0 || seriesList.get(0).getPoints().size() <= 10)
            return;
        offsetX = 0;
        originX = chartRect.left + chartPaddingLeft;
        // lastPointStep is kept equal to the new spacing.
        pointSpacing = lastPointStep = getUseageWidth() / (seriesList.get(0).getPoints().size() - 1);
        invalidate();
    }

    @Override
    protected void resetState() {
        super.resetState();
        // Runs after the base reset so the touch point is back at 0,0 whenever the base state is
        // reset.
        lastTouchPoint = new float[]{0f, 0f};
    }

    @Override
    public void init() {
        // The base init must run first: gridPaint, linePaint and touchLinePaint are only adjusted
        // here, not created, while the label and title paints are replaced outright.
        super.init();
        gridPaint.setAlpha(255);
        linePaint.setStrokeWidth(baseSpacing);
        xLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xLabelPaint.setColor(Color.parseColor("#7E7E86"));
        xLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        xLabelPaint.setStrokeWidth(1);
        xLabelPaint.setTextSize(labelTextSize);
        yLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yLabelPaint.setColor(Color.parseColor("#7E7E86"));
        yLabelPaint.setStyle(Paint.Style.FILL);
        yLabelPaint.setStrokeWidth(3);
        yLabelPaint.setTextSize(labelTextSize);
        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(Color.parseColor("#7E7E86"));
        titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        titlePaint.setStrokeWidth(1);
        // The selection title is drawn at twice baseTextSize, larger than the axis labels.
        titlePaint.setTextSize(baseTextSize * 2);
        touchLinePaint.setColor(Color.parseColor("#AEAEAE"));
    }

    public void setUnitString(String unit) {
        this.unitSuffix = unit;
    }

    @Override
    protected void clampOffset() {
        // The first call clamps with the incoming values; the check below can then move the series
        // right.
        super.clampOffset();
        if (seriesList == null || seriesList.size() <= 0 || seriesList.get(0).getPoints().size() <= 0)
            return;
        int count = seriesList.get(0).getPoints().size();
        // If the series would end short of chartRect.right - endPadding, it is shifted so the last
        // point lands there. Example: right 1000, endPadding 20, 51 points, spacing 10 gives
        // originX 480. offsetX is then derived to match.
        if (originX + (count - 1) * pointSpacing < chartRect.right - endPadding) {
            originX = chartRect.right - (count - 1) * pointSpacing - endPadding;
            // offsetX is set so that originX equals chartRect.left + chartPaddingLeft + offsetX,
            // the same relation updateSpacing sets up with offsetX 0.
            offsetX = originX - chartRect.left - chartPaddingLeft;
        }
        // Clamping again applies the base class limits to the shifted originX and offsetX.
        super.clampOffset();
    }

    @Override
    protected ChartStyle getAttribute() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true, false, false);
        builder.setArrays(new int[]{50, 40, 10, 50}, new int[]{0, 0, 0, 0}, new int[]{4, 4});
        builder.setStyles(false, true, true, true);
        builder.setEnabled(true);
        builder.setCount(4);
        builder.setLimit(Color.parseColor("#e6e6e6"));
        return builder.build();
    }

}
