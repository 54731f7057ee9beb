/*
 * Draws a line chart of one or more series and places each point's x by its raw value rather than
 * by its index. updateCount first finds the largest raw value in the first series, and computeX
 * uses it as the x scale; adjustRange then pads the y range. On each draw, drawFrame fills and
 * outlines the plot, drawGrid2 adds the inner horizontal lines and vertical lines at each label
 * that fits, and drawSeries draws the lines and then all axis text and the legend. When a point is
 * selected, drawTooltip marks that index in every series and shows one text row per series in a
 * bubble. The first series drives the x labels, the index lookup and the x of the tooltip.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.view.term;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.LineGraphBaseView;
import com.ixbebex.ZHChat.graph.point.SimplePoint;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds on LineGraphBaseView by overriding its draw hooks, its x mapping and its range padding,
 * and keeps no drawing state of its own beyond the fields below.
 */
public class NormalTermLineGraphView extends LineGraphBaseView {

    /**
     * Created in init, then recolored for each piece of text inside drawTooltip, so its color
     * after a draw is whatever the last text run set.
     */
    protected Paint tooltipPaint;

    /**
     * Cleared and refilled on every drawTooltip call with the selected point of each series, in
     * seriesList order, so row i lines up with seriesList.get(i).
     */
    protected List<SimplePoint> tooltipPoints = new ArrayList<>();
    /**
     * Smallest horizontal clearance allowed between the right edge of one drawn x label and the
     * left edge of the next; closer labels are skipped.
     */
    protected float labelGap = labelOffset;
    protected int textColor = Color.parseColor("#0C0C0C");
    /**
     * A negative value makes getAttribute fall back to 23 for the top entry of the first array.
     */
    protected int graphTopPadding = -1;
    /**
     * Largest raw value of the first series, with a floor of 1; updateCount recomputes it.
     */
    private float maxScaleValue = 1f;

    /**
     * Drawn at the top-left corner above the plot and appended to every value shown in the
     * tooltip.
     */
    protected String leftCornerString = "%";

    protected String valueEndString = "";

    /** The least distance between two points, and where the last touch went down. */
    private int minPointGap;
    private float[] touchPoint;

    /**
     * Horizontal lines split the plot height into thirdArray[1] - 1 bands, skipping the bottom and
     * top lines where the frame already sits; with 5, lines are drawn at 1/4, 2/4 and 3/4 of the
     * height.
     */
    private void drawGridLines(Canvas canvas) {
        if (isSolidGrid()) {
            gridPaint.setPathEffect(null);
        } else {
            gridPaint.setPathEffect(dashEffect);
        }

        gridPaint.setColor(gridColor);
        float lastLabelRight = 0f;
        for (int i = 0; i < style.thirdArray[1]; i++) {
            if (i == 0 || i == style.thirdArray[1] - 1) {
                continue;
            }
            canvas.drawLine(plotRect.left, plotRect.bottom - i * (plotRect.height() / (style.thirdArray[1] - 1)),
                    plotRect.right, plotRect.bottom - i * (plotRect.height() / (style.thirdArray[1] - 1)), gridPaint);
        }

        if (seriesList == null || seriesList.isEmpty()) {
            return;
        }
        // Vertical lines use the same greedy skipping as drawAxisLabels, so a vertical line
        // appears only under a label that gets drawn; since lastLabelRight starts at 0, even the
        // first label needs left > labelGap.
        gridPaint.setColor(labelColor);
        for (int i = 0; i < seriesList.get(0).getPoints().size(); i++) {
            String label = seriesList.get(0).getPoints().get(i).key();
            // The width is measured on the displayed text, so "ON" is measured as the wider "O/N".
            if (TextUtils.equals(label, "ON")) {
                label = "O/N";
            }
            float x = seriesList.get(0).getPoints().get(i).pointF().x;
            int w = measureTextWidth(labelPaint, label);
            float left = x - w / 2;
            if (left > lastLabelRight + labelGap) {
                gridPaint.setPathEffect(null);
                canvas.drawLine(x, plotRect.bottom, x, plotRect.top, gridPaint);
                lastLabelRight = left + w;
            }
        }
    }

    @Override
    public void onClearState() {
    }

    @Override
    public void onReset() {
        super.onReset();
    }

    @Override
    public void drawGrid2(Canvas canvas) {
        drawGridLines(canvas);
    }

    @Override
    public void drawSeries(Canvas canvas) {
        super.drawSeries(canvas);
        drawAxisLabels(canvas);
    }

    /**
     * Fills the plot with fillColor first, then leaves framePaint as a stroke in borderColor
     * before the base frame drawing runs, so the outline lands on top of the fill.
     */
    @Override
    public void drawFrame(Canvas canvas) {
        framePaint.setStyle(Paint.Style.FILL);
        framePaint.setColor(fillColor);
        canvas.drawRect(plotRect, framePaint);
        framePaint.setColor(borderColor);
        framePaint.setStyle(Paint.Style.STROKE);
        super.drawFrame(canvas);
    }

    protected boolean isClipEnabled() {
        return true;
    }

    @Override
    protected float computeX(ChartPoint point, int index) {
        SimplePoint simplePoint = (SimplePoint) point;
        // Maps a point's raw value linearly across the usable width, scaled by the largest raw
        // value. For example, raw 5 with maxScaleValue 10 and width 300 gives plotRect.left + 150.
        // maxScaleValue is never below 1, so the divisor is never zero.
        return plotRect.left + getUseageWidth() * simplePoint.getRawValue() / maxScaleValue;
    }

    /**
     * Needs a non-null seriesList, selectedIndex >= 0, and a point at selectedIndex in every
     * series; the bubble's x comes from the first series.
     */
    @Override
    protected void drawTooltip(Canvas canvas) {
        if (seriesList == null) {
            return;
        }
        if (selectedIndex < 0) {
            return;
        }

        //标记点
        SimplePoint simplePoint;
        float x = seriesList.get(0).getPoints().get(selectedIndex).pointF().x;
        tooltipPoints.clear();
        int dateH = measureTextHeight(tooltipPaint, "期限");
        int max = 0;
        for (ChartLine chartLine : seriesList) {
            simplePoint = (SimplePoint) chartLine.getPoints().get(selectedIndex);
            tooltipPoints.add(simplePoint);
            pointPaint.setColor(chartLine.getColor());
            canvas.drawCircle(chartLine.getPoints().get(selectedIndex).pointF().x,
                    chartLine.getPoints().get(selectedIndex).pointF().y,
                    seriesPaint.getStrokeWidth()  + dp2, pointPaint);
            // Adds alpha 0x30 to a six-digit hex, so #FF0000 becomes #30FF0000, a faint halo of
            // radius stroke + dp5 drawn over the solid dot of radius stroke + dp2.
            pointPaint.setColor(Color.parseColor(chartLine.getColorHex().replace("#", "#30")));
            canvas.drawCircle(chartLine.getPoints().get(selectedIndex).pointF().x,
                    chartLine.getPoints().get(selectedIndex).pointF().y,
                    seriesPaint.getStrokeWidth()  + dp5, pointPaint);
            // This string only measures width; state -1000 marks a missing value, so spaces stand
            // in for it, and max ends as the widest row, which sizes the bubble.
            String str = String.format("%s:%s  %s%s%s", "期限", simplePoint.getKey(),
                    chartLine.name(), simplePoint.getState() == -1000 ? "     " : simplePoint.valueYString(), leftCornerString);
            max = Math.max(measureTextWidth(tooltipPaint, str), max);
        }

        //tooltip气泡
        RectF tooltipRect = new RectF();
        int size = textSize;
        int gap = dp9;
        // Past the plot's middle the bubble opens to the left of the point, otherwise to the
        // right; with size 30 and max 200 on the right half, left is x - 290 and right is x - 30.
        // The height is rows * dateH + (rows - 1) * gap + 2 * size, and the top sits one sixth of
        // the way down the plot.
        if ((x - plotRect.left) > plotRect.width() / 2) {
            tooltipRect.left = x - size - (size * 2) - max;
            tooltipRect.top = plotRect.top + 1.f * (plotRect.height()) / (6);
            tooltipRect.right = x - size;
            tooltipRect.bottom = tooltipRect.top + tooltipPoints.size() * dateH + (tooltipPoints.size() - 1)* gap + size * 2;
        } else {
            tooltipRect.left = x + size;
            tooltipRect.top = plotRect.top + 1.f * (plotRect.height()) / (6);
            tooltipRect.right = x + size + size * 2 + max;
            tooltipRect.bottom = tooltipRect.top + tooltipPoints.size() * dateH + (tooltipPoints.size() - 1)* gap + size * 2;
        }
        canvas.drawRect(tooltipRect, tooltipBackgroundPaint);

        //text
        float nameX;
        float valueX;
        float valueY;
        float keyX;
        float monthX;
        String key;
        String value;
        String name;
        for (int i = 0; i < tooltipPoints.size(); i++) {
            simplePoint = tooltipPoints.get(i);
            ChartLine chartLine = seriesList.get(i);
            keyX = tooltipRect.left + size;
            monthX = keyX;
            nameX = monthX + measureTextWidth(tooltipPaint, "期限:");
            // The baseline for row i is top + size + (i + 1.5) * dateH + i * gap, so row 0 sits at
            // top + size + 1.5 * dateH.
            valueY = tooltipRect.top + size + (i + 1 + 0.5f) * dateH + i * gap;
            key = simplePoint.getKey();
            if (TextUtils.equals(key, "ON")) {
                key = "O/N";
            }
            valueX = nameX + (measureTextWidth(tooltipPaint, key) + dp2);
            name = chartLine.name() + ":";
            // A missing value (state -1000) shows as "--" with no suffix; otherwise
            // leftCornerString follows the value.
            value = simplePoint.getState() == -1000 ? "--" : simplePoint.valueYString() + leftCornerString;
            // Each row draws four runs left to right: the label in series color, the key in
            // textColor, the series name in series color, then the value in textColor.
            tooltipPaint.setColor(chartLine.getColor());
            canvas.drawText("期限:", monthX, valueY, tooltipPaint);
            tooltipPaint.setColor(textColor);
            canvas.drawText(key, nameX, valueY, tooltipPaint);
            tooltipPaint.setColor(chartLine.getColor());
            canvas.drawText(name, valueX, valueY, tooltipPaint);
            tooltipPaint.setColor(textColor);
            canvas.drawText(value, valueX + measureTextWidth(tooltipPaint, name), valueY, tooltipPaint);
        }
    }

    protected void drawAxisLabels(Canvas canvas) {
        if (seriesList == null || seriesList.size() <= 0) {
            return;
        }

        //绘制X轴期限标签
        float lastLabelRight = 0f;
        // Math.pow(1, 0.5) is 1, so w is just the text width and the label skipping matches
        // drawGridLines.
        float slope = (float) Math.pow(1, 0.5);
        for (int j = 0; j < seriesList.get(0).getPoints().size(); j++) {
            String label = seriesList.get(0).getPoints().get(j).key();
            if (TextUtils.equals(label, "ON")) {
                label = "O/N";
            }
            float x = seriesList.get(0).getPoints().get(j).pointF().x;
            float w = measureTextWidth(labelPaint, label) * slope;
            float left = x - w / 2;
            if (left > lastLabelRight + labelGap) {
                // The canvas is saved and restored around each label, so the -45 degree rotation
                // about that label's anchor affects only that label.
                int saveCount = canvas.save();
                canvas.rotate(-45, x, contentRect.bottom + labelTextSize * 3 / 4 - labelOffset);
                canvas.drawText(label, left, contentRect.bottom + labelTextSize * 3 / 4 - labelOffset, labelPaint);
                canvas.restoreToCount(saveCount);
                lastLabelRight = left + w;
            }
        }

        //绘制X左右轴线
        canvas.drawRect(new RectF(0, contentRect.bottom, contentRect.left, viewHeight), axisPaint);
        canvas.drawRect(new RectF(contentRect.right + dp2, contentRect.bottom, viewWidth, viewHeight), axisPaint);

        //左侧刻度标签
        DecimalFormat df2 = null;
        boolean allMissing = true;
        // The break only leaves the inner loop, so df2 comes from the first valid point of the
        // last series that has one. allMissing stays true only if every point is missing, and in that
        // case no y labels are drawn.
        for (ChartLine series : seriesList) {
            for (ChartPoint point : series.getPoints()) {
                if (point.state() != -1000) {
                    allMissing = false;
                    if (isCustomFormat()) {
                        df2 = new DecimalFormat(createFormatPattern(point.valueYString()));
                        df2.setRoundingMode(RoundingMode.HALF_UP);
                    }
                    break;
                }
            }
        }

        // Falls back to two decimals with HALF_UP, so 1.125 shows as 1.13; with isCustomFormat
        // false this is the format always used here.
        if (df2 == null) {
            df2 = new DecimalFormat("0.00");
            df2.setRoundingMode(RoundingMode.HALF_UP);
        }

        // Labels sit step pixels apart and show minY + stepValue * i. The bottom label is lifted
        // by strokeWidth, the top one is pushed down by its text height to stay inside, and the
        // middle ones are shifted by half a text height; with labelCount 5 and height 400, label 2
        // sits at bottom - 200 + h/2.
        if (!allMissing && labelCount > 1) {
            float step = 1.F * contentRect.height() / (labelCount - 1);
            for (int i = 0; i < labelCount; i++) {
                String text = df2.format(minY + stepValue * i);
                if (i == 0) {
                    canvas.drawText(text, rightAxisX + labelOffset, contentRect.bottom - (strokeWidth),
                            yLabelPaint);
                } else if (i == labelCount - 1) {
                    canvas.drawText(text, rightAxisX + labelOffset, contentRect.bottom - (i * step)
                                    + measureTextHeight(yLabelPaint, text) + (strokeWidth), yLabelPaint);
                } else {
                    canvas.drawText(text, rightAxisX + labelOffset, contentRect.bottom - (i * step)
                            + measureTextHeight(yLabelPaint, text) / 2, yLabelPaint);
                }
            }
        }

        //绘制标题
        float drawX = plotRect.left;
        canvas.drawText(leftCornerString, plotRect.left, plotRect.top - dp5, legendPaint);
        drawX += measureTextWidth(legendPaint, leftCornerString) + labelSpacing;
        for (ChartLine line : seriesList) {
            if (StringUtils.isEmptyText(line.name())) {
                continue;
            }

            canvas.drawText(line.name(), drawX, plotRect.top - legendOffset, legendPaint);
            pointPaint.setColor(line.getColor());
            float drawXA = drawX + measureTextWidth(legendPaint, line.name());
            canvas.drawLine(drawX, plotRect.top - labelSpacing, drawXA, plotRect.top - labelSpacing, pointPaint);
            drawX = drawXA + dp9 * 2;
        }
    }

    /**
     * Rounds up to a multiple of a step chosen by magnitude; 1234 uses step 500 and ceil(2.468) =
     * 3, giving 1500. Values under 0.0001, including negatives, keep a factor of 1, so 0.00005
     * becomes 1.
     */
    protected double roundToNiceStep(double value) {
        float factor = 1;
        if (value >= 10000.0) factor = 5000.F;
        else if (value >= 1000.0) factor = 500.F;
        else if (value >= 100.0) factor = 50.F;
        else if (value >= 10.0) factor = 5.F;
        else if (value >= 1.0) factor = 1.F;
        else if (value >= 0.1) factor = .1F;
        else if (value >= 0.001) factor = .01F;
        else if (value >= 0.0001) factor = .0001F;
        return Math.ceil(value/factor) * factor;
    }

    /**
     * Reads the x already stored on the first series' point instead of mapping again.
     */
    @Override
    protected float computeXAt(int index) {
        return seriesList.get(0).getPoints().get(index).pointF().x;
    }

    public void refreshView() {
        super.refresh();
    }

    /**
     * Only the second entry of the first array depends on this view's state, through
     * graphTopPadding; the other values are fixed.
     */
    @Override
    protected ChartStyle getAttribute() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(false, false, true);
        builder.setArrays(new int[]{10, (graphTopPadding < 0 ? 23 : graphTopPadding), 10,
                        20}, new int[]{6, 0, 6, 0},
                new int[]{18, 5});
        builder.setStyles(true, true, false, false);
        builder.setEnabled(false);
        builder.setCount(5);
        builder.setLimit(Color.parseColor("#e6e6e6"));
        return builder.build();
    }

    public NormalTermLineGraphView(Context context) {
        super(context);
    }

    public NormalTermLineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalTermLineGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * After super.init this view replaces pointPaint, labelPaint, yLabelPaint, legendPaint and
     * tooltipBackgroundPaint with new instances, but changes seriesPaint and touchLinePaint in
     * place.
     */
    @Override
    public void init() {
        super.init();
        tooltipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipPaint.setColor(Color.parseColor("#0C0C0C"));
        tooltipPaint.setStyle(Paint.Style.FILL);
        tooltipPaint.setStrokeWidth(1.F);
        tooltipPaint.setTextSize(textSize);

        seriesPaint.setStrokeCap(Paint.Cap.ROUND);
        seriesPaint.setStrokeWidth(strokeWidth);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(Color.DKGRAY);
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointPaint.setStrokeWidth(4.F);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.parseColor("#7E7E86"));
        labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        labelPaint.setStrokeWidth(1.F);
        labelPaint.setTextSize(dp9);

        yLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yLabelPaint.setColor(Color.DKGRAY);
        yLabelPaint.setStyle(Paint.Style.FILL);
        yLabelPaint.setStrokeWidth(2.F);
        yLabelPaint.setTextSize(textSize);

        legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        legendPaint.setColor(Color.parseColor("#7E7E86"));
        legendPaint.setStyle(Paint.Style.FILL);
        legendPaint.setStrokeWidth(3.F);
        legendPaint.setTextSize(dp6 * 2);

        tooltipBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipBackgroundPaint.setColor(Color.parseColor("#abDEEAF7"));
        tooltipBackgroundPaint.setStyle(Paint.Style.FILL);

        touchLinePaint.setColor(Color.parseColor("#AEAEAE"));
    }

    @Override
    public void setupView() {
        super.setupView();
        minPointGap = 16;
        touchPoint = new float[] {0, 0};
    }

    /**
     * An x at or left of plotRect.left maps to 0. Past the last point it maps to the last index,
     * but only once that point has nonzero coordinates; everything else goes to searchIndex over
     * [0, size).
     */
    @Override
    public int indexAt(float x) {
        if (x <= plotRect.left) {
            return 0;
        }
        List<ChartPoint> list = seriesList.get(0).getPoints();
        PointF s =  seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1).pointF();
        if (x >= s.x && s.x != 0 && s.y != 0) {
            return seriesList.get(0).getPoints().size() - 1;
        }
        return searchIndex(0, list.size(), x);
    }

    @Override
    protected void adjustRange() {
        // Pads the value range above and below
        double dif = maxY - minY;
        // A negative spread collapses the range to 0..0. An equal max and min widen by 10 each
        // way, so 3..3 becomes -7..13. Otherwise each end moves out by a sixth of the spread, so
        // 1..7 becomes 0..8.
        if (dif < 0) {
            maxY = 0;
            minY = 0;
        } else if (dif == 0){
            maxY += 10;
            minY -= 10;
        }else {
            double dif1 = (dif) / 6;
            maxY += dif1;
            minY -= dif1;
        }

    }

    @Override
    public void updateCount() {
        // The reset to 1 keeps an old maximum from outliving new data. When all raw values are
        // below 1 the scale stays 1, so a largest raw value of 0.5 reaches only half the width.
        maxScaleValue = 1;
        if (seriesList != null && seriesList.size() > 0) {
            for (ChartPoint chartPoint : seriesList.get(0).getPoints()) {
                if (maxScaleValue < ((SimplePoint) chartPoint).getRawValue()) {
                    maxScaleValue = ((SimplePoint) chartPoint).getRawValue();
                }
            }
        }

        super.updateCount();
    }

    /**
     * Read only when getAttribute builds the style, so changing it does not alter a style that was
     * already built.
     */
    public void setGraphTopPadding(int graphTopPadding) {
        this.graphTopPadding = graphTopPadding;
    }

    /**
     * Returning false keeps the y labels at "0.00"; an override returning true makes
     * drawAxisLabels build the pattern from a point's value through createFormatPattern.
     */
    public boolean isCustomFormat() {
        return false;
    }

    public void setLeftCornerString(String lefeCornerString) {
        this.leftCornerString = lefeCornerString;
    }

    public void setValueEndString(String valueEndString) {
        this.valueEndString = valueEndString;
    }
}
