/*
 * Draws a depth-market line chart whose x axis holds tenor keys, on top of the base term line
 * graph, and changes how its axis labels, legend and tooltip are painted. The caller picks the
 * tooltip layout with setmType, and drawTooltip reads that value on each draw. Both drawing
 * methods read the inherited seriesList, and the first series sets the x positions and tenor keys
 * for every line at a given index. A point whose state() is -1000 counts as missing: the tooltip
 * prints "--" for it, and the y-axis labels skip it when they choose a number format.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.point.SimplePoint;
import com.ixbebex.ZHChat.graph.point.TextLabel;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.view.term.NormalTermLineGraphView;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Depth Market报价的折线
 */

public class DepthNormalTermLineGraphView extends NormalTermLineGraphView {
    /**
     * Holds the tooltip mode. Only the value 5 is checked, and it selects the tenor layout with
     * one row per curve; any other value gives the time/tenor/value layout.
     */
    private int mType;

    public DepthNormalTermLineGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DepthNormalTermLineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DepthNormalTermLineGraphView(Context context) {
        super(context);
    }

    @Override
    protected ChartStyle getAttribute() {
        // Builds the style passed to the base chart. When graphTopPadding is negative, the second
        // padding entry falls back to 23.
        ChartStyle.ChartStyleBuilder chartStyleBuilder = new ChartStyle.ChartStyleBuilder();
        chartStyleBuilder.setFlags(false, false, true);
        chartStyleBuilder.setArrays(
                new int[]{10, this.graphTopPadding < 0 ? 23 : this.graphTopPadding, 10, 20},
                new int[]{6, 0, 6, 0},
                new int[]{18, 5});
        chartStyleBuilder.setStyles(true, true, false, false);
        chartStyleBuilder.setEnabled(false);
        chartStyleBuilder.setCount(5);
        chartStyleBuilder.setLimit(Color.parseColor("#e6e6e6"));
        return chartStyleBuilder.build();
    }

    @Override
    public boolean isCustomFormat() {
        // Returning true makes drawAxisLabels build its y-label DecimalFormat from a real point's
        // valueYString instead of using the fixed "0.00" pattern.
        return true;
    }

    @Override
    protected void drawTooltip(Canvas canvas) {
        // Nothing is drawn until a series list exists and an index has been selected.
        if (seriesList == null)
            return;

        if (selectedIndex < 0)
            return;

        // The tooltip is anchored at the selected point's x on the first series, so all series
        // must have a point at selectedIndex.
        float x = seriesList.get(0).getPoints().get(selectedIndex).pointF().x;

        tooltipPoints.clear();
        for (ChartLine line : seriesList) {
            SimplePoint point = (SimplePoint) line.getPoints().get(selectedIndex);
            tooltipPoints.add(point);
            // 绘制选中位置的圆点
            linePaint.setColor(line.getColor());
            canvas.drawCircle(line.getPoints().get(selectedIndex).pointF().x, line.getPoints().get(selectedIndex).pointF().y, pointRadius, linePaint);
            // Inserting "30" after "#" adds an alpha byte to the line's hex color, so "#ff0000"
            // becomes "#30ff0000", a faint halo of radius dp6 around the solid dot.
            linePaint.setColor(Color.parseColor(line.getColorHex().replace("#", "#30")));
            canvas.drawCircle(line.getPoints().get(selectedIndex).pointF().x, line.getPoints().get(selectedIndex).pointF().y, dp6, linePaint);
        }
        // The list is empty only when seriesList has no lines, because every line adds exactly one
        // point above.
        if (tooltipPoints.size() <= 0)
            return;

        String timeText = "--";
        String tenorText;
        String value0Text;

        // 类型5：展示期限及各条曲线在该期限的值
        if (this.mType == 5) {
            tenorText = tooltipPoints.get(0).getKey();
            if (TextUtils.equals("ON", tenorText)) {
                tenorText = "O/N";
            }
            TextLabelList list0 = new TextLabelList();
            list0.add(new TextLabel(tooltipKeyColor, "Tenor:"));
            list0.add(new TextLabel(tooltipValueColor, tenorText));
            List<TextLabelList> lists = new ArrayList<>();
            lists.add(list0);

            if (seriesList.size() > 2) {
                ChartLine buyLine = seriesList.get(0);
                ChartLine sellLine = seriesList.get(1);
                ChartPoint point0 = buyLine.getPoints().get(selectedIndex);
                ChartPoint point1 = sellLine.getPoints().get(selectedIndex);
                String buySellKey = String.format("%s/%s:", buyLine.name(), sellLine.name());
                // Each side shows "--" on its own when its point is missing, for example
                // "3.10%/--" if valueEndString is "%".
                String buySellValue = String.format("%s/%s", point0.state() == -1000 ? "--" : point0.valueYString() + valueEndString, point1.state() == -1000 ? "--" : point1.valueYString() + valueEndString);
                TextLabelList list1 = new TextLabelList();
                list1.add(new TextLabel(tooltipKeyColor, buySellKey));
                list1.add(new TextLabel(tooltipValueColor, buySellValue));
                lists.add(list1);
                for (int i = 2; i < seriesList.size(); i++) {
                    ChartPoint p = seriesList.get(i).getPoints().get(selectedIndex);
                    String key = seriesList.get(i).name() + ":";
                    String value1Text = p.state() == -1000 ? "--" : p.valueYString() + valueEndString;
                    TextLabelList list2 = new TextLabelList();
                    list2.add(new TextLabel(tooltipKeyColor, key));
                    list2.add(new TextLabel(tooltipValueColor, value1Text));
                    lists.add(list2);
                }
                drawTooltip(canvas, tooltipTextPaint, tooltipPaint, x, lists.toArray(new TextLabelList[lists.size()]));
            }
            return;
        }
        // The point label is read as epoch milliseconds and formatted as a date-time. An empty
        // label leaves the time as "--", and a label that is not a number would make parseLong
        // throw.
        if (!StringUtils.isEmptyText(tooltipPoints.get(0).getLabel()))
            timeText = DateUtils.DATE_TIME_FORMAT.get().format(Long.parseLong(tooltipPoints.get(0).getLabel()));
        tenorText = tooltipPoints.get(0).getKey();
        value0Text = "--";
        if (tooltipPoints.get(0).state() != -1000)
            value0Text = tooltipPoints.get(0).getDisplayValue() + leftCornerString;

        List<TextLabelList> lists = new ArrayList<>();
        TextLabelList list0 = new TextLabelList();
        list0.add(new TextLabel(tooltipKeyColor, "Time:"));
        list0.add(new TextLabel(tooltipValueColor, timeText));
        lists.add(list0);
        TextLabelList list1 = new TextLabelList();
        list1.add(new TextLabel(tooltipKeyColor, "Tenor:"));
        list1.add(new TextLabel(tooltipValueColor, tenorText));
        lists.add(list1);
        TextLabelList list2 = new TextLabelList();
        list2.add(new TextLabel(tooltipKeyColor, "USD CIROR:"));
        list2.add(new TextLabel(tooltipValueColor, value0Text));
        lists.add(list2);
        drawTooltip(canvas, tooltipTextPaint, tooltipPaint, x, lists.toArray(new TextLabelList[lists.size()]));
    }

    @Override
    protected void drawAxisLabels(Canvas canvas) {
        if (seriesList == null || seriesList.size() <= 0) return;

        // X轴标签
        float lastRight = 0;
        // The square root of 1.0 is 1, so each label's left edge sits half its text width to the
        // left of its point.
        float ratio = (float) Math.pow(1.0, 0.5);
        for (int i = 0; i < seriesList.get(0).getPoints().size(); i++) {
            String distancend = seriesList.get(0).getPoints().get(i).key();
            float x = seriesList.get(0).getPoints().get(i).pointF().x;
            if (TextUtils.equals(distancend, "ON"))
                distancend = "O/N";
            float left = x - (ratio * measureTextWidth(xLabelPaint, distancend)) / 2;
            // A label is skipped when it would start within labelGap of the previous drawn label's
            // right edge. For example, with lastRight 100 and labelGap 8, a label starting at 105
            // is dropped. Because lastRight starts at 0, the first label must also start beyond
            // labelGap.
            if (left > labelGap + lastRight) {// 与上一个标签保持间隔时才绘制
                int save = canvas.save();
                // The canvas is rotated -45 degrees around the text baseline point, and
                // restoreToCount undoes the rotation so later drawing is not tilted.
                canvas.rotate(-45, x, plotRect.bottom + labelTextSize * 3 / 4 - pointRadius);
                canvas.drawText(distancend, left, plotRect.bottom + labelTextSize * 3 / 4 - pointRadius, xLabelPaint);
                canvas.restoreToCount(save);
                lastRight = left + ratio * measureTextWidth(xLabelPaint, distancend);
            }
        }
        // X轴底部两端留白
        canvas.drawRect(new RectF(0, plotRect.bottom, plotRect.left, viewHeight), gridPaint);
        canvas.drawRect(new RectF(plotRect.right + dp1, plotRect.bottom, viewWidth, viewHeight), gridPaint);

        // Y轴标签
        DecimalFormat df = null;
        boolean isNoData = true;
        for (ChartLine line : seriesList) {
            // The break leaves only the inner loop, so the outer loop keeps going. The final
            // format comes from the first non-missing point of the last line that has one.
            for (ChartPoint p : line.getPoints()) {
                if (p.state() != -1000) {
                    if (isCustomFormat()) {
                        df = new DecimalFormat(createFormatPattern(p.valueYString()));
                        df.setRoundingMode(RoundingMode.HALF_UP);
                    }
                    isNoData = false;
                    break;
                }
            }
        }
        // The "0.00" pattern is used when every point is missing or custom formatting is off.
        if (df == null) {
            df = new DecimalFormat("0.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
        }
        // 判断该类别行情数据是否全部为空
        if (!isNoData && labelCount > 1) {
            // Labels are spaced evenly in pixels, and their values rise by stepValue from minY.
            float step = plotRect.height() / (labelCount - 1);
            for (int i = 0; i < labelCount; i++) {
                String text = df.format(minY + stepValue * i);
                // The bottom label is lifted by labelOffset, the top label is pushed down by its
                // text height plus labelOffset so it stays inside the plot, and middle labels are
                // centered on their grid line.
                if (i == 0) {
                    canvas.drawText(text, yLabelX + pointRadius, plotRect.bottom - labelOffset, labelPaint);
                } else if (i == labelCount - 1) {
                    canvas.drawText(text, yLabelX + pointRadius, plotRect.bottom - (i * step) + measureTextHeight(labelPaint, text) + labelOffset, labelPaint);
                } else {
                    canvas.drawText(text, yLabelX + pointRadius, plotRect.bottom - (i * step) + measureTextHeight(labelPaint, text) / 2, labelPaint);
                }
            }
        }

        // 左上
        canvas.drawText(leftCornerString, contentRect.left, contentRect.top - dp6, legendPaint);
        // 图例
        float left = contentRect.left + measureTextWidth(legendPaint, leftCornerString) + spacing;
        for (ChartLine line : seriesList) {
            if (StringUtils.isEmptyText(line.name()))
                continue;
            canvas.drawText(line.name(), left, contentRect.top - spacing, legendPaint);
            linePaint.setColor(line.getColor());
            // The line drawn through each name uses the series color, and the next entry is moved
            // right by the name width plus twice the spacing.
            canvas.drawLine(left, contentRect.top - spacing, left + measureTextWidth(legendPaint, line.name()), contentRect.top - spacing, linePaint);
            left += (measureTextWidth(legendPaint, line.name()) + spacing * 2);
        }
    }

    @Override
    public void setupView() {
        // Only delegates to the base setup.
        super.setupView();
    }

    /**
     * Set this before the next redraw, because drawTooltip reads mType each time it runs.
     */
    public void setmType(int type) {
        this.mType = type;
    }
}
