/*
 * Extends TimeLineGraphView with a crosshair that is always on, a state reset, and its own tooltip
 * and time-axis drawing. For the selectedIndex held by the base class, drawTooltip marks each
 * visible series at that index. It reads values from the series with ids 1, 2 and 3 into the
 * shared bidPoint, askPoint and extraPoint fields, then builds rows in the reused tooltipRows
 * list. drawTimeAxis writes start, optional middle and end timestamps under the plot, then paints
 * masks beside it. Both depend on seriesList, plotRect and time bounds already set by the base
 * class.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.point.LabelPoint;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 可显示十字星的时间轴折线图
 */
public class VisibilityTimeLineGraph extends TimeLineGraphView {

    public VisibilityTimeLineGraph(Context context) {
        super(context);
    }

    public VisibilityTimeLineGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisibilityTimeLineGraph(Context context, AttributeSet attrs, int defStyleInt) {
        super(context, attrs, defStyleInt);
    }

    @Override
    protected boolean isCrosshairEnabled() {
        return true;
    }


    /**
     * Sets legendIndex to -1 and uses postInvalidate, which may be called from any thread, to
     * schedule a redraw.
     */
    @Override
    public void onClearState() {
        legendIndex = -1;
        postInvalidate();
    }

    @Override
    protected void drawTooltip(Canvas canvas) {
        // Each guard exits without drawing: landscape mode, no series, no selection, or an index
        // past the first series' points.
        if (!portrait) {
            return;
        }
        if (seriesList == null) {
            return;
        }
        if (selectedIndex < 0) {
            return;
        }
        // Bounds are checked only against the first series. Every other series is indexed with the
        // same selectedIndex, so each must have at least as many points.
        if (selectedIndex >= seriesList.get(0).getPoints().size()) {
            return;
        }
        ChartPoint point = seriesList.get(0).getPoints().get(selectedIndex);
        // The first series' point supplies the horizontal anchor for the tooltip.
        float x = point.pointF().x;
        // The point key is parsed as epoch milliseconds, so a non-numeric key throws
        // NumberFormatException. The full-width colon is what the later substring splits search
        // for.
        String time = String.format("%s：%s", "Time", DateUtils.formatDate(Long.parseLong(seriesList.get(0).getPoints().get(selectedIndex).key()), DateUtils.TIME_PATTERN));

        // These stay null when no series has id 1 or 2, and c stays empty when none has id 3.
        String bidValue = null;
        String askValue = null;
        String c = "";
        // 所有的点
        for (ChartLine line : seriesList) {
            // Markers are drawn only for visible lines, but values below are still read from
            // hidden ones.
            if (!isHidden(line)) {
                // 绘制外圆
                pointPaint.setColor(line.getColor());
                ChartPoint p = line.getPoints().get(selectedIndex);
                canvas.drawCircle(p.pointF().x, p.pointF().y, dp6, pointPaint);

                // 绘制内圆
                pointPaint.setColor(Color.parseColor(line.getColorHex().replace("#", "#30")));
                canvas.drawCircle(p.pointF().x, p.pointF().y, dp3, pointPaint);
            }
            if (line.id() == 1) {
                bidPoint = line.getPoints().get(selectedIndex);
                // State -1000 marks a point without a value, shown as "--"; other id-1 points must
                // be LabelPoint or the cast fails.
                if (bidPoint.state() == -1000) {
                    bidValue = "--";
                } else {
                    bidValue = ((LabelPoint) bidPoint).getLabel();
                }
            } else if (line.id() == 2) {
                askPoint = line.getPoints().get(selectedIndex);
                if (askPoint.state() == -1000) {
                    askValue = "--";
                } else {
                    askValue = ((LabelPoint) askPoint).getLabel();
                }
            } else if (line.id() == 3) {
                extraPoint = line.getPoints().get(selectedIndex);
                // bidAskUnit chooses between the point's label text and its formatted Y value.
                if (bidAskUnit) {
                    c = String.format("%s：%s", line.name(), extraPoint.state() == -1000 ? "--" : ((LabelPoint) extraPoint).getLabel());
                } else {
                    c = String.format("%s：%s", line.name(), extraPoint.state() == -1000 ? "--" : extraPoint.valueYString());
                }
            }
        }

        // 只有一条线的情况
        if (seriesList.size() == 1) {
            // Splits at the first full-width colon into caption and value cells, e.g. "Time：12:30"
            // gives "Time：" and "12:30"; an empty c yields two empty strings because indexOf
            // returns -1.
            String t = time.substring(0, time.indexOf("：") + 1);
            String st = time.substring(time.indexOf("：") + 1, time.length());
            String ty = c.substring(0, c.indexOf("：") + 1);
            String sty = c.substring(c.indexOf("：") + 1, c.length());

            drawTooltip(canvas, tooltipBgPaint, textPaint, x, new TextLabelList[]{createLabelList(new String[]{t, st}), createLabelList(new String[]{ty, sty})});
        } else {
            // Empty bid or ask text falls back to "--" before being joined into rows.
            if (LinkTextUtils.isEmptyText(bidValue)) bidValue = "--";
            if (LinkTextUtils.isEmptyText(askValue)) askValue = "--";
            String t = time.substring(0, time.indexOf("：") + 1);
            String st = time.substring(time.indexOf("：") + 1, time.length());
            String ty = c.substring(0, c.indexOf("：") + 1);
            String sty = c.substring(c.indexOf("：") + 1, c.length());

            // Hidden state is read by list position (0, 1, 2), while values were read by id, so
            // ids 1 and 2 must sit at positions 0 and 1 for rows to match.
            boolean bidHidden = isHidden(seriesList.get(0));
            boolean askHidden = isHidden(seriesList.get(1));
            boolean thirdHidden = false;
            if (seriesList.size() > 2) {
                thirdHidden = isHidden(seriesList.get(2));
            }

            // tooltipRows is reused between draws, so it is cleared first to stop rows piling up.
            tooltipRows.clear();
            tooltipRows.add(createLabelList(new String[][]{{t, st}}));

            // Row order here is time, then the third line if visible, then one combined "bid/ask"
            // row.
            if (!bidHidden && !askHidden) {
                // 第一条(买入)和第二条(卖出)都未隐藏
                String ba = String.format("%s：%s", seriesList.get(0).name() + "/" + seriesList.get(1).name(), (bidPoint.state() == -1000 ? "--" : bidValue) + "/" + (askPoint.state() == -1000 ? "--" : askValue));
                if (!bidAskUnit) {
                    // Without bidAskUnit the values are reformatted from valueY through
                    // priceFormat instead of using labels.
                    ba = String.format("%s：%s", seriesList.get(0).name() + "/" + seriesList.get(1).name(), (bidPoint.state() == -1000 ? "--" : priceFormat.format(bidPoint.valueY())) + "/" + (askPoint.state() == -1000 ? "--" : priceFormat.format(askPoint.valueY())));
                }

                String bat = ba.substring(0, ba.indexOf("：") + 1);
                String bast = ba.substring(ba.indexOf("：") + 1, ba.length());
                if (!thirdHidden) {
                    // 第三条线
                    tooltipRows.add(createLabelList(new String[][]{{ty, sty}}));
                }
                tooltipRows.add(createLabelList(new String[][]{{bat, bast}}));
            } else if (bidHidden && askHidden) {
                // 第一条(买入)和第二条(卖出)都隐藏，只显示第三条
                tooltipRows.add(createLabelList(new String[][]{{ty, sty}}));
            } else if (bidHidden) {
                // 只有第一条(买入)隐藏，显示第三条和第二条(卖出)
                if (!thirdHidden) {
                    tooltipRows.add(createLabelList(new String[][]{{ty, sty}}));
                }
                // Only the ask value is shown, formatted the same way as in the combined row.
                tooltipRows.add(createLabelList(new String[][]{{seriesList.get(1).name() + "：", askPoint.state() == -1000 ? "--" : (bidAskUnit ? askValue : priceFormat.format(askPoint.valueY()))}}));
            } else {
                if (!thirdHidden) {
                    tooltipRows.add(createLabelList(new String[][]{{ty, sty}}));
                }
                tooltipRows.add(createLabelList(new String[][]{{seriesList.get(0).name() + "：", bidPoint.state() == -1000 ? "--" : (bidAskUnit ? bidValue : priceFormat.format(bidPoint.valueY()))}}));
            }

            drawTooltip(canvas, tooltipBgPaint, textPaint, x, tooltipRows.toArray(new TextLabelList[]{}));
        }
    }

    @Override
    protected void drawTimeAxis(Canvas canvas) {
        // Nothing is drawn until at least one series exists.
        if (seriesList == null || seriesList.size() <= 0) {
            return;
        }
        float chartWidth = getUsableWidth();
        float value_start = plotRect.left + chartPaddingLeft;
        // Time at the visible left edge, found by linear interpolation. E.g. an offset of 100 on a
        // width of 1000 over a 60000 span gives startTime + 6000. At or before originX it
        // clamps to startTime.
        long time = (plotRect.left + chartPaddingLeft <= originX) ? startTime : startTime + (long) ((plotRect.left + chartPaddingLeft - originX) * (endTime - startTime) / chartWidth);
        String value_start_string = DateUtils.formatDate(time, DateUtils.TIME_PATTERN);
        // The start label's width is reused to place and space the middle and end labels.
        int xxLength = measureTextWidth(axisTextPaint, value_start_string);
        canvas.drawText(value_start_string, value_start, plotRect.bottom + measureTextHeight(axisTextPaint, value_start_string) + dp3, axisTextPaint);

        // 有中间时间时绘制中间时间戳
        if (middleTime > 0) {
            // Fraction of the span rounded up to six places, e.g. 30000 of 120000 gives 0.25; on a
            // usable width of 800 the label is centred at originX + 200.
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(middleTime - startTime)).divide(new BigDecimal(String.valueOf(timeSpan)), 6, RoundingMode.UP);
            float floa = bigDecimal.floatValue();
            float value_middle = originX + getUsableWidth() * floa - xxLength / 2;
            // The middle label is drawn only when it clears the start label and stays two label
            // widths left of the end label, so labels never overlap.
            if (value_middle > plotRect.left + chartPaddingLeft + xxLength + dp3 && value_middle < plotRect.right - rightMargin - xxLength * 2 - dp3) {
                canvas.drawText(DateUtils.formatDate(middleTime, DateUtils.TIME_PATTERN), value_middle, plotRect.bottom + measureTextHeight(axisTextPaint, value_start_string) + dp3, axisTextPaint);
            }
        }

        float value_end = plotRect.right - rightMargin;
        // The end time clamps to endTime once the right edge reaches the data's end; otherwise,
        // e.g. 500 into a width of 1000 over 60000, it gives startTime + 30000.
        if (plotRect.right - rightMargin >= originX + chartWidth) {
            time = endTime;
        } else {
            time = startTime + (long) ((plotRect.right - rightMargin - originX) / chartWidth * (endTime - startTime));
        }
        String value_end_string = DateUtils.formatDate(time, DateUtils.TIME_PATTERN);
        // Subtracting the label width right-aligns the end label against the right margin.
        canvas.drawText(value_end_string, value_end - xxLength, plotRect.bottom + measureTextHeight(axisTextPaint, value_end_string) + dp3, axisTextPaint);
        // These rectangles are painted after the labels, so they cover any label text that runs
        // past the plot's left side or its right side plus dp3.
        maskPaint.setColor(clearColor);
        canvas.drawRect(new RectF(0, plotRect.bottom, plotRect.left, viewHeight), maskPaint);
        canvas.drawRect(new RectF(plotRect.right + dp3, plotRect.bottom, viewWidth, viewHeight), maskPaint);
    }

    /**
     * Row buffer shared across drawTooltip calls to avoid allocating a new list on every frame.
     */
    List<TextLabelList> tooltipRows = new ArrayList<>();
}
