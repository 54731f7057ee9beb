/*
 * Draws a scrollable, zoomable multi-series line chart by overriding the drawing and range hooks
 * of LineGraphBaseView. adjustRange snaps the Y range to tick-aligned bounds before the base class
 * finishes it, and drawAxes prints the legend, the first and last visible times and the Y labels
 * from that range. The first series supplies the x positions and time keys used for vertical grid
 * lines, hit testing and the axis and tooltip times. The tooltip reads series in pairs, two per
 * row. A point whose state is -1000 has no value and is shown as "--".
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph;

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
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.graph.base.LineGraphBaseView;
import com.ixbebex.ZHChat.graph.point.LabelPoint;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Title and unit suffix set through the two public setters are appended after every tooltip value;
 * a non-empty title also appears first in the legend and switches the tooltip time label.
 */
public class FclLineGraphView extends LineGraphBaseView {

    /**
     * Reused on every tooltip draw: cleared, then filled with one point per series at
     * selectedIndex.
     */
    List<LabelPoint> selectedPoints = new ArrayList<>();
    private Paint labelPaint;
    /**
     * Minimum horizontal space between two x labels before a vertical grid line is drawn for the
     * later one.
     */
    private float labelGap = dotRadius;
    /**
     * Fixed point count used only by getBarStepX; 30 points give 29 gaps, so a 580px content width
     * yields a step of 20.
     */
    private int pointCount = 30;
    private String unitSuffix = "";
    private String title;

    public FclLineGraphView(Context context) {
        super(context);
    }

    public FclLineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FclLineGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean isScalable() {
        return true;
    }

    public void onDataChanged() {
    }

    @Override
    public void drawGrid(Canvas canvas) {
        drawGridLines(canvas);
    }

    @Override
    public void drawSeries(Canvas canvas) {
        super.drawSeries(canvas);
        // Axes and legend are drawn after the series so their text sits above the lines.
        drawAxes(canvas);
    }

    @Override
    public void drawFrame(Canvas canvas) {
        // 画框
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        // The plot background is filled first, then the paint is switched to STROKE so the base
        // frame draws only an outline.
        canvas.drawRect(plotRect, fillPaint);


        // 画边框
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.STROKE);
        super.drawFrame(canvas);
    }

    private void drawGridLines(Canvas canvas) {
        //绘制方格背景
        // 绘制横线
        if (isSolidGrid()) {
            gridPaint.setPathEffect(null);
        } else {
            gridPaint.setPathEffect(dashEffect);
        }
        gridPaint.setColor(gridColor);
        // The first and last rows are skipped because they fall on plotRect.bottom and top; with
        // gridCounts[1] = 5 and a height of 400, lines are drawn at bottom-100, -200 and -300.
        for (int i = 0; i < gridCounts[1]; i++) {
            if (i == 0 || i == gridCounts[1] - 1) {
                continue;
            }
            float y = plotRect.bottom - i * plotRect.height() / (gridCounts[1] - 1);
            canvas.drawLine(plotRect.left, y, plotRect.right, y, gridPaint);
        }
        // 竖线
        if (seriesList == null) return;
        float lastEnd = 0;
        gridPaint.setColor(borderColor);
        // A vertical line is drawn at a point only if its centred x label would start more than
        // labelGap past the end of the last accepted label. For example, a 40px label at x=100
        // starts at 80 and sets lastEnd to 120, so a point at x=130 (start 110) gets no line, and
        // lines thin out as points get denser.
        for (int i = 0; i < seriesList.get(0).getPoints().size(); i++) {
            String labelX = seriesList.get(0).getPoints().get(i).key();
            float x = seriesList.get(0).getPoints().get(i).pointF().x;
            // 计算该点x轴文本宽度
            int width = measureTextWidth(axisTextPaint, labelX);
            float curStart = x - width / 2;
            // 判断是否与上一个文本占位冲突
            if (curStart > lastEnd + labelGap) {
                gridPaint.setPathEffect(null);
                canvas.drawLine(x, plotRect.bottom, x, plotRect.top, gridPaint);
                lastEnd = curStart + width;
            }
        }

    }

    @Override
    protected void drawTooltip(Canvas canvas) {
        if (seriesList == null) return;
        // A negative selectedIndex means nothing is selected, so no tooltip is drawn.
        if (selectedIndex < 0) return;
        float hx = seriesList.get(0).getPoints().get(selectedIndex).pointF().x;
        selectedPoints.clear();

        // The height of a sample string serves as the minimum width before the widest "name:value"
        // text is measured.
        int maxW = measureTextHeight(tooltipBgPaint, "TIME:20");
        int itemHeight = measureTextHeight(tooltipBgPaint, "O/N");
        for (ChartLine line : seriesList) {
            LabelPoint point = (LabelPoint) line.getPoints().get(selectedIndex);
            selectedPoints.add(point);
            seriesPaint.setColor(line.getColor());
            canvas.drawCircle(line.getPoints().get(selectedIndex).pointF().x, line.getPoints().get(selectedIndex).pointF().y, dotRadius, seriesPaint);
            // Inserting "30" after "#" turns a "#RRGGBB" colour into "#30RRGGBB", a translucent
            // version of the line colour for the larger halo of radius dp6.
            seriesPaint.setColor(Color.parseColor(line.getColorHex().replace("#", "#30")));
            canvas.drawCircle(line.getPoints().get(selectedIndex).pointF().x, line.getPoints().get(selectedIndex).pointF().y, dp6, seriesPaint);
            String tagText = String.format("%s:%s%s%s", line.name(), point.state() == -1000 ? "     " : point.valueYString(), unitSuffix, StringUtils.isEmptyText(title) ? "" : title);
            maxW = Math.max(measureTextWidth(labelPaint, tagText), maxW);
        }
        // Each row shows two series side by side, so the widest single entry plus dp5 is doubled.
        maxW = (dp5 + maxW) * 2;
        final RectF box = new RectF();
        final int padding = textSize;
        int viewG = dp6 * 2;
        int rowHeight = itemHeight + viewG;
        //绘制提示框(具体显示的文字)
        if (hx - plotRect.left > plotRect.width() / 2) {
            box.left = hx - padding - maxW - 2 * padding;
            box.top = plotRect.top + plotRect.height() * 1 / 6 - rowHeight;
            box.right = hx - padding;
            // The height covers the time row (rowHeight) plus one itemHeight per pair of points,
            // the gaps between pairs and padding above and below.
            box.bottom = box.top + selectedPoints.size() * itemHeight / 2 + (selectedPoints.size() / 2 - 1) * viewG + 2 * padding + rowHeight;
        } else {
            box.left = hx + padding;
            box.top = plotRect.top + plotRect.height() * 1 / 6 - rowHeight;
            box.right = hx + padding + maxW + 2 * padding;
            box.bottom = box.top + selectedPoints.size() * itemHeight / 2 + (selectedPoints.size() / 2 - 1) * viewG + 2 * padding + rowHeight;
        }
        if (skinOptions != null && !skinOptions.isDefaultState()) {
            setTouchGradient(box, tooltipBgPaint);
        }
        canvas.drawRoundRect(box, dp5, dp5, tooltipBgPaint);
        // Series are taken two at a time (j and j+1), so the count is expected to be even; row y
        // advances by itemHeight + viewG per pair.
        for (int j = 0; j < selectedPoints.size(); j += 2) {
            LabelPoint point = selectedPoints.get(j);
            LabelPoint pointEnd = selectedPoints.get(j + 1);
            ChartLine line = seriesList.get(j);
            ChartLine line2 = seriesList.get(j + 1);
            float x = box.left + padding;
            float y = box.top + padding + ((j / 2) + 1 + 0.5f) * itemHeight + (j / 2) * viewG;
            // Only the first pair draws the time row above it, using the first selected point's
            // key; a non-empty title selects the Chinese label.
            if (j == 0) {
                String time2;
                if (!TextUtils.isEmpty(title)) {
                    time2 = "时间:";
                } else {
                    time2 = "Time:";
                }
                String time = DateUtils.formatTime(selectedPoints.get(0).key());
                canvas.drawText(time2, x, y, labelPaint);
                canvas.drawText(time, x + measureTextWidth(labelPaint, time2) + dotRadius, y, labelPaint);
            }
            // Moves from the time row down to this pair's value row.
            y += itemHeight + viewG;
            String name1 = line.name() + ":";
            String valueOn1 = "--";
            String valueOb2 = "--";
            // A point in state -1000 keeps the "--" placeholder.
            if (point.state() != -1000) {
                if (StringUtils.isEmptyText(title)) {
                    valueOn1 = point.valueYString() + unitSuffix;
                } else {
                    valueOn1 = point.valueYString() + unitSuffix + title;
                }
            }
            String name2 = line2.name() + ":";
            if (pointEnd.state() != -1000) {
                if (StringUtils.isEmptyText(title)) {
                    valueOb2 = pointEnd.valueYString() + unitSuffix;
                } else {
                    valueOb2 = pointEnd.valueYString() + unitSuffix + title;
                }
            }
            labelPaint.setColor(line.getColor());
            canvas.drawText(name1, x, y, labelPaint);
            x += measureTextWidth(labelPaint, name1);
            labelPaint.setColor(valueColor);
            canvas.drawText(valueOn1, x, y, labelPaint);
            // dp5 separates the first value from the second series name on the same row.
            x += measureTextWidth(labelPaint, valueOn1) + dp5;
            labelPaint.setColor(line2.getColor());
            canvas.drawText(name2, x, y, labelPaint);
            x += measureTextWidth(labelPaint, name2);
            labelPaint.setColor(valueColor);
            canvas.drawText(valueOb2, x, y, labelPaint);
        }
    }

    @Override
    protected float getBarStepX() {
        return contentRect.width() / (pointCount - 1);/*point space*/
    }

    @Override
    protected float computeXAt(int index) {
        // X positions come from the already laid-out points of the first series, not from an
        // index-based formula.
        return seriesList.get(0).getPoints().get(index).pointF().x;
    }

    protected void drawAxes(Canvas canvas) {
        if (seriesList == null || seriesList.size() <= 0) return;
        float xPos = plotRect.left;
        // With a title, it is printed first and the series legend entries start after it,
        // separated by twice axisTextSize.
        if (!StringUtils.isEmptyText(title)) {
            // 画图例文字
            canvas.drawText(title, xPos, plotRect.top - legendOffset, legendTextPaint);
            xPos += measureTextWidth(legendTextPaint, title) + axisTextSize * 2;
        }
        for (ChartLine line : seriesList) {
            //画图例文字
            canvas.drawText(line.name(), xPos, plotRect.top - dp5, legendTextPaint);
            //图例颜色
            seriesPaint.setColor((line.getColor()));
            float end = xPos + measureTextWidth(legendTextPaint, line.name());
            // The legend swatch is a line in the series colour, as wide as the name.
            canvas.drawLine(xPos, plotRect.top - legendOffset, end, plotRect.top - legendOffset, seriesPaint);
            xPos = end + axisTextSize * 2;
        }
        // The legend is still drawn when there are no points; only the axis labels need them.
        if (seriesList.get(0).getPoints().size() <= 0) {
            return;
        }
        //画x轴最大最小值
        String xStartSpecial = DateUtils.formatTime(seriesList.get(0).getPoints().get(indexAt(contentRect.left)).key());
        String xEndSpecial = DateUtils.formatTime(seriesList.get(0).getPoints().get(indexAt(contentRect.right)).key());
        // Both times sit three quarters of the way down the space below contentRect, lifted by
        // dotRadius; the end label is right-aligned to contentRect.right.
        canvas.drawText(xStartSpecial, contentRect.left, contentRect.bottom + (viewHeight - contentRect.bottom) * 3 / 4 - dotRadius, axisTextPaint);
        canvas.drawText(xEndSpecial, contentRect.right - measureTextWidth(axisTextPaint, xEndSpecial), contentRect.bottom + (viewHeight - contentRect.bottom) * 3 / 4 - dotRadius, axisTextPaint);

        //画x轴两侧边距
        RectF marginRect = new RectF(0, contentRect.bottom, contentRect.left, viewHeight);
        canvas.drawRect(marginRect, tooltipBgPaint);
        marginRect = new RectF(contentRect.right + dp5, contentRect.bottom, viewWidth, viewHeight);
        canvas.drawRect(marginRect, tooltipBgPaint);
        boolean noYLabels = true;
        DecimalFormat yValueformat = null;
        // 每条曲线取第一个有值的点生成格式, 以最后一条为准
        for (ChartLine chartLine : seriesList) {
            List<ChartPoint> points = chartLine.getPoints();
            for (ChartPoint point : points) {
                if (point.state() != -1000) {
                    noYLabels = false;
                    yValueformat = new DecimalFormat(createFormatPattern(point.valueYString()));
                    yValueformat.setRoundingMode(RoundingMode.HALF_UP);
                    break;/*has value*/
                }
            }
        }
        // Needs at least one valued point to build a format, and more than one label so the gap
        // does not divide by zero.
        if (!noYLabels && yLabelCount > 1) {
            final float yLabelGap = contentRect.height() / (yLabelCount - 1);
            for (int i = 0; i < yLabelCount; i++) {
                // Labels run from minY in steps of stepValue; with minY = -40, a step of 20 and
                // five labels they read -40, -20, 0, 20, 40.
                String yLabel = yValueformat.format(minY + stepValue * i);
                if (i == 0) {
                    // The bottom label's baseline is raised by lineWidth so it sits above the
                    // bottom edge.
                    canvas.drawText(yLabel, yLabelX+dotRadius, contentRect.bottom - lineWidth, yLabelPaint);
                } else if (i == (yLabelCount - 1)) {
                    // The top label is shifted down by its text height so it stays inside the
                    // content area.
                    canvas.drawText(
                            yLabel,
                            yLabelX+dotRadius,
                            contentRect.bottom - (yLabelGap * i) + measureTextHeight(yLabelPaint, yLabel) + lineWidth,
                            yLabelPaint
                    );
                } else {
                    // Middle labels are centred vertically on their grid position.
                    canvas.drawText(
                            yLabel,
                            yLabelX+dotRadius,
                            contentRect.bottom - (yLabelGap * i) + (measureTextHeight(yLabelPaint, yLabel) / 2),
                            yLabelPaint
                    );
                }
            }
        }
    }

    @Override
    public void init() {
        // The base paints are restyled after super.init(), so these settings override any set
        // there.
        super.init();
        // labelPaint exists only in this class and is used for the tooltip text.
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.parseColor("#0C0C0C"));
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setStrokeWidth(1);
        labelPaint.setTextSize(textSize);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(lineWidth);
        seriesPaint.setColor(Color.DKGRAY);
        seriesPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        seriesPaint.setStrokeWidth(4);
        seriesPaint.setStrokeCap(Paint.Cap.ROUND);
        // 画x轴文字
        axisTextPaint.setColor(Color.parseColor("#7E7E86"));
        axisTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        axisTextPaint.setStrokeWidth(1);
        axisTextPaint.setTextSize(axisTextSize);
        // 画y轴文字
        yLabelPaint.setColor(Color.DKGRAY);
        yLabelPaint.setStyle(Paint.Style.FILL);
        yLabelPaint.setStrokeWidth(2);
        yLabelPaint.setTextSize(textSize);
        //图例字体
        legendTextPaint.setColor(Color.parseColor("#7E7E86"));
        legendTextPaint.setStyle(Paint.Style.FILL);
        legendTextPaint.setStrokeWidth(3);
        legendTextPaint.setTextSize(baseTextSize * 2);
        //提示框背景
        tooltipBgPaint.setColor(Color.parseColor("#abDEEAF7"));
        tooltipBgPaint.setStyle(Paint.Style.FILL);

        axisPaint.setColor(Color.parseColor("#AEAEAE"));
    }

    @Override
    public void setupView() {
        super.setupView();
        // Offsets are reset after the base setup so these values win.
        offsets = new float[]{0, 0};
    }

    @Override
    public int indexAt(float touchX) {
        // Touches at or left of offsetX map to the first point.
        if (touchX <= offsetX) {
            return 0;
        }
        List<ChartPoint> list = seriesList.get(0).getPoints();/*0 is the first line point*/
        PointF point = seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1).pointF();
        // Touches at or beyond the last point's x map to the last index, but only once that point
        // has non-zero coordinates, meaning it has been positioned.
        if (touchX >= point.x && point.x != 0 && point.y != 0) {
            return seriesList.get(0).getPoints().size() - 1;
        }
        return searchIndex(0, list.size(), touchX);
    }

    public void setLeftCornerString(String s) {
        // The suffix is appended directly after each tooltip value, before the title.
        unitSuffix = s;
    }

    public void setTitleSpecial(String text) {
        title = text;
    }

    @Override
    protected void adjustRange() {
        // Both bounds at zero means no data, so a default 0..120 range is used.
        if (maxY == 0 && minY == 0) {/*no value*/
            maxY = 120;
            minY = 0;
        } else {
            // For all values at or below zero, max is pinned to 0 and the step is
            // ChartFactory.roundUpToTick(|minY|/4) rounded up. If that gives 10 with yLabelCount 5, minY becomes
            // -40. A step below 1 is kept as a fraction, rounded to four places.
            if (maxY <= 0) {
                maxY = 0;
                double value = Math.abs(minY) / 4;
                double result = ChartFactory.roundUpToTick(value);
                AppLogger.debug("calculate_d", "d = " + value);
                AppLogger.debug("calculate_d", "result = " + result);
                double offset = 0;
                if (result < 1) {
                    BigDecimal bigDecimal = new BigDecimal(Double.toString(result));
                    BigDecimal bigDecimal1 = bigDecimal.setScale(4, RoundingMode.HALF_UP);
                    offset = bigDecimal1.doubleValue();
                } else {
                    offset = (int) Math.ceil(result);
                }
                minY = -(offset * (yLabelCount - 1));
            } else if (minY >= 0) {
                minY = 0;
                double value = maxY / 4;
                AppLogger.debug("calculate_d", "d = " + value);
                double result = ChartFactory.roundUpToTick(value);
                AppLogger.debug("calculate_d", "result = " + result);
                double minus = 0;
                if (result < 1) {
                    BigDecimal bigDecimal = new BigDecimal(Double.toString(result));
                    BigDecimal bigDecimal1 = bigDecimal.setScale(4, RoundingMode.HALF_UP);
                    minus = bigDecimal1.doubleValue();
                } else {
                    minus = (int) Math.ceil(result);
                }
                maxY = (yLabelCount - 1) * minus;
            } else if (maxY > 0 && minY < 0) {
                double value = Math.max(Math.abs(maxY), Math.abs(minY)) / 2;
                ChartFactory.roundUpToTick(value);
                double absMax = Math.abs(maxY);
                double absMin = Math.abs(minY);
                // Mixed signs: the larger magnitude decides the split. If the smaller side exceeds
                // half the larger, the range becomes symmetric, ±2·roundUpToTick(larger/2), which
                // puts zero on the middle label. For example, 100 and -80 give
                // ±2·roundUpToTick(50).
                if (absMax > absMin) {
                    if ((absMax * 0.5) < absMin) {
                        maxY = absMax;
                        minY = -absMax;
                        maxY = (float) (ChartFactory.roundUpToTick(Math.max(absMax, absMin) * 0.5) * 2);
                        minY = -maxY;
                    } else {
                        maxY = absMax;
                        minY = -absMax * 0.5;
                        double valueMax = ChartFactory.roundUpToTick(Math.max(absMax / 3, absMin));
                        maxY = (float) (valueMax * 3);
                        minY = (float) -(valueMax);
                    }
                } else {
                    if (absMin > absMax) {
                        if ((absMin * 0.5) < absMax) {
                            maxY = absMin;
                            minY = -absMin;
                            maxY = (float) (ChartFactory.roundUpToTick(Math.max(absMax, absMin) * 0.5) * 2);
                            minY = -maxY;
                        } else {
                            maxY = absMin * 0.5;
                            minY = -absMin;
                            double valueMax = ChartFactory.roundUpToTick(Math.max(absMax, absMin / 3));
                            maxY = (float) valueMax;
                            minY = (float) (-valueMax * 3);
                        }
                    } else {
                        maxY = absMax;
                        minY = -absMax;
                        maxY = (float) (ChartFactory.roundUpToTick(Math.max(absMax, absMin) * 0.5) * 2);
                        minY = -maxY;
                    }
                }
            }
        }
        // The base adjustment runs after the bounds are snapped, so it works on the rounded range.
        super.adjustRange();
    }

    @Override
    protected ChartStyle getAttribute() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(false, false, true);
        builder.setArrays(new int[]{10, 23, 10, 20}, new int[]{6, 0, 6, 0}, new int[]{18, 5});
        builder.setStyles(true, true, false, false);
        builder.setEnabled(false);
        builder.setCount(5);
        builder.setLimit(Color.parseColor("#e6e6e6"));
        return builder.build();
    }

    public void resetView() {
        // Scrolls back to the start and lays the chart out again.
        offsetX = 0;
        refreshLayout();
    }

    public void fitToWidth() {
        if (seriesList == null || seriesList.size() <= 0) return;
        // Runs only with more than 10 points; 21 points over a usable width of 600 give a spacing
        // of 600/20 = 30, so the whole series fits with the first point at the content's left edge
        // plus padding.
        if (seriesList.get(0).getPoints().size() > 10) {
            offsetX = 0;
            originX = contentRect.left + chartPaddingLeft;
            lastPointStep = pointSpacing = getUseageWidth() / (seriesList.get(0).getPoints().size() - 1);
            // force refresh
            invalidate();
        }
    }

}
