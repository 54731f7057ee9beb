/*
 * Draws a scrollable, pinch-zoomable line chart of several rate series on top of
 * LineGraphBaseView. It adds interior grid lines, a highlight ring on every series at the selected
 * index, value labels on the right axis, dates at the left and right plot edges, and a one-line
 * tooltip above the plot. Point spacing defaults to fitting 50 points across the content width.
 * Scaling and offset clamps keep the last point from ending left of the right edge. When no point
 * is selected, the tooltip follows the point under the right edge; while touching, it follows the
 * selection.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.LineGraphBaseView;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.model.benchmarket.CFETS_BOCFResponse;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.Logger;

import java.text.DecimalFormat;

public class BocHisRateView extends LineGraphBaseView {

    /**
     * Paints the two date labels under the plot.
     */
    private Paint dateTextPaint;

    /**
     * Paints the Y-axis value labels drawn beside rightAxisX.
     */
    private Paint valueTextPaint;

    /**
     * Draws the tooltip row; its colour is switched between series colours and tooltipTextColor
     * for each segment.
     */
    private Paint tooltipTextPaint;

    /**
     * Number of points that fit across the content width at the default spacing; scrollToLatest
     * also uses it as the threshold for scrolling.
     */
    private int visiblePointCount = 50;

    /** The widest point spacing that a pinch may give. */
    private final float maxSpacing = dp10 * 3;

    /** Where the last touch went down; cleared with the selection. */
    private float[] touchPoint;

    @Override
    public void updateLayout() {
        super.updateLayout();
        // Runs after the base layout so contentRect is current; each layout pass therefore resets
        // pointSpacing to the default and replaces any pinch zoom.
        pointSpacing = computeSpacing();
    }

    @Override
    public void drawGrid(Canvas canvas) {
        if (!hasData()) {
            return;
        }

        // Vertical lines are dashed unless style.flagB is set; horizontal lines below follow
        // style.flagC the same way.
        if (style.flagB) {
            gridPaint.setPathEffect(null);
        } else {
            gridPaint.setPathEffect(dashEffect);
        }


        // The first and last positions are skipped, so only interior lines are drawn, at equal
        // fractions of plotRect; with thirdArray[0] = 4 they fall at 1/3 and 2/3 of the width.
        for (int i = 0; i < style.thirdArray[0]; i++) {
            if (i == 0 || i == style.thirdArray[0] - 1) {
                continue;
            }
            Path path = new Path();
            path.moveTo(plotRect.left + plotRect.width() / (style.thirdArray[0] - 1) * i, plotRect.bottom);
            path.lineTo(plotRect.left + plotRect.width() / (style.thirdArray[0] - 1) * i, plotRect.top);
            canvas.drawPath(path, gridPaint);
        }

        if (style.flagC) {
            gridPaint.setPathEffect(null);
        } else {
            gridPaint.setPathEffect(dashEffect);
        }

        for (int i = 0; i < style.thirdArray[1]; i++) {
            if (i == 0 || i == style.thirdArray[1] - 1) {
                continue;
            }
            Path path = new Path();
            path.moveTo(plotRect.left, plotRect.bottom - plotRect.height() / (style.thirdArray[1] - 1) * i);
            path.lineTo(plotRect.right, plotRect.bottom - plotRect.height() / (style.thirdArray[1] - 1) * i);
            canvas.drawPath(path, gridPaint);

        }
    }


    @Override
    public void drawSeries(Canvas canvas) {
        super.drawSeries(canvas);
        // Labels are drawn after the series so the text stays on top of the lines.
        drawLabels(canvas);
    }

    @Override
    public void drawBackground(Canvas canvas) {
        // The dash effect is set on axisPaint before the base class draws the background.
        axisPaint.setPathEffect(dashEffect);
        super.drawBackground(canvas);
    }


    @Override
    protected void drawHighlight(Canvas canvas) {
        // Returns early with no series, no points or a selection outside the first series' range,
        // so the get(selectedIndex) calls below stay in bounds.
        if (seriesList == null || seriesList.size() <= 0) {
            return;
        }
        if (seriesList.get(0).getPoints().size() <= 0) {
            return;
        }
        if (selectedIndex < 0 || selectedIndex >= seriesList.get(0).getPoints().size()) {
            return;
        }
        // 对所有数值点进行高亮拐点
        DataPoint highlightPoint = (DataPoint) seriesList.get(0).getPoints().get(selectedIndex);
        // The x comes from the first series and each y from that series' own point at the same
        // index. A solid dot of pointRadius is drawn, then a dp6 circle whose "#RRGGBB" colour
        // gets an 0x88 alpha prefix, giving a translucent ring.
        for (ChartLine chartLine : seriesList) {
            pointPaint.setColor(chartLine.getColor());
            canvas.drawCircle(highlightPoint.pointF().x, ((ChartPoint) chartLine.getPoints().get(selectedIndex)).pointF().y, pointRadius, pointPaint);
            pointPaint.setColor(Color.parseColor(chartLine.getColorHex().replace("#", "#88")));
            canvas.drawCircle(highlightPoint.pointF().x, ((ChartPoint) chartLine.getPoints().get(selectedIndex)).pointF().y, dp6, pointPaint);
        }
    }


    protected float computeSpacing() {
        // Float division over 49 gaps; a 980px content width gives 20px per point.
        return contentRect.width() / (visiblePointCount - 1);
    }

    private int tooltipTextColor = Color.parseColor("#7E7E86");

    protected void drawLabels(Canvas canvas) {
        // 显示Y轴的坐标值
        if (seriesList == null || seriesList.size() <= 0) {
            return;
        }
        if (seriesList.get(0).getPoints().size() <= 0) {
            return;
        }
        if (style.count <= 1) {
            return;
        }
        // Needs at least two Y labels (checked above) so the divisor is never zero.
        float avgVerticalDistance = contentRect.height() / (style.count - 1);
        // 画出Y轴交点的值
        DecimalFormat decimalFormat = new DecimalFormat(createFormatPattern(((ChartPoint) seriesList.get(0).getPoints().get(0)).valueYString()));
        for (int i = 0; i < style.count; i++) {
            // Labels are evenly spaced between minY and maxY; with minY 2, maxY 4 and count 9, the
            // step is 0.25, giving 2.00, 2.25 … 4.00 in the pattern built from the first point's
            // text.
            String y = decimalFormat.format(minY + (maxY - minY) / (style.count - 1) * i);
            // The bottom label is raised by dp1 and the top one pushed down by a full text
            // height so both stay inside the plot. Middle labels are centred on their grid line.
            if (i == 0) {
                canvas.drawText(y, rightAxisX + pointRadius, contentRect.bottom - dp1, valueTextPaint);
            } else if (i == style.count - 1) {
                canvas.drawText(y, rightAxisX + pointRadius, contentRect.bottom - (i * avgVerticalDistance) + measureTextHeight(valueTextPaint, y) + dp1, valueTextPaint);
            } else {
                canvas.drawText(y, rightAxisX + pointRadius, contentRect.bottom - (i * avgVerticalDistance) + measureTextHeight(valueTextPaint, y) / 2, valueTextPaint);
            }
        }

        // 显示X轴的坐标值
        float horizontalStep = contentRect.width() / (style.thirdArray[0] - 1);
        int tooltipIndex = 0;
        // Only the two edge positions get a date; the interior positions are skipped.
        for (int i = 0; i < style.thirdArray[0]; i++) {
            // 只显示最左侧和最右侧的
            if (i != 0 && i != style.thirdArray[0] - 1) {
                continue;
            }
            float currX = contentRect.left + i * horizontalStep;
            // 如果是最右侧的Item，则直接显示本本身的数据即可
            if (i == style.thirdArray[0] - 1) {
                Logger.debug("---------------" + touching);
                // The right label is drawn, right-aligned to end at currX, only while the last
                // point lies close enough to the edge. Its index also becomes the default tooltip
                // index; if the test fails, tooltipIndex stays 0 and the tooltip shows the first
                // point.
                if (currX < ((ChartPoint) seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1)).pointF().x + horizontalStep - pointSpacing) {
                    tooltipIndex = indexAt(currX);
                    DataPoint point = (DataPoint) seriesList.get(0).getPoints().get(tooltipIndex);
                    String dateText = DateUtils.dateFormat.get().format(point.getTimestamp());
                    canvas.drawText(dateText, currX - measureTextWidth(dateTextPaint, dateText), contentRect.bottom + measureTextHeight(dateTextPaint, dateText) + dp5 * 2, dateTextPaint);
                }
            } else {
                // The left label needs a point at or beyond currX, that is, the last point must
                // lie to the right of the left edge.
                if (currX < ((ChartPoint) seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1)).pointF().x) {
                    DataPoint point = (DataPoint) seriesList.get(0).getPoints().get(indexAt(currX));
                    String dateText = DateUtils.dateFormat.get().format(point.getTimestamp());
                    canvas.drawText(dateText, i == 0 ? currX : currX - measureTextWidth(dateTextPaint, dateText) / 2, contentRect.bottom + measureTextHeight(dateTextPaint, dateText) + dp5 * 2, dateTextPaint);
                }
            }
        }

        // While a touch is active, the tooltip shows the selected point instead of the right-edge
        // point.
        if (touching) {
            tooltipIndex = selectedIndex;
        }

        // Reads series 0, 1 and 2 at the same index, so the chart expects at least three equally
        // long series. The point's user data must be a CFETS_BOCFResponse, which supplies the
        // duration, convexity and basis point value text.
        if (tooltipIndex >= 0 && tooltipIndex < seriesList.get(0).getPoints().size()) {
            DataPoint point = (DataPoint) seriesList.get(0).getPoints().get(tooltipIndex);
            String dateTooltipText = DateUtils.dateFormat.get().format(point.getTimestamp());
            String text1 = seriesList.get(0).name() + "：";
            String text2 = String.format("%s", ((ChartPoint) seriesList.get(0).getPoints().get(tooltipIndex)).valueYString());
            String text3 = seriesList.get(1).name() + "：";
            String text4 = String.format("%s", ((ChartPoint) seriesList.get(1).getPoints().get(tooltipIndex)).valueYString());
            String text5 = seriesList.get(2).name() + "：";
            String text6 = String.format("%s", ((ChartPoint) seriesList.get(2).getPoints().get(tooltipIndex)).valueYString());
            CFETS_BOCFResponse response = (CFETS_BOCFResponse) point.getUserData();
            String text7 = String.format("久期：%s  凸性：%s  基点价值：%s", response.getAvgMdfdDrtn(), response.getAvgCnvxty(), response.getIndexAvgPvbp() + "");

            float xTextStart = contentRect.left;
            // The tooltip row sits above the content area, laid out left to right with dp10
            // between entries.
            float yTextStart = contentRect.top - measureTextHeight(tooltipTextPaint, dateTooltipText) - dp5;
            tooltipTextPaint.setColor(tooltipTextColor);
            canvas.drawText(dateTooltipText, xTextStart, yTextStart, tooltipTextPaint);
            // Each value is placed right after its label, with dp10 before the next entry.
            xTextStart = xTextStart + measureTextWidth(tooltipTextPaint, dateTooltipText) + dp10;

            tooltipTextPaint.setColor(seriesList.get(0).getColor());
            canvas.drawText(text1, xTextStart, yTextStart, tooltipTextPaint);
            xTextStart = xTextStart + measureTextWidth(tooltipTextPaint, text1);
            tooltipTextPaint.setColor(tooltipTextColor);
            canvas.drawText(text2, xTextStart, yTextStart, tooltipTextPaint);
            xTextStart = xTextStart + measureTextWidth(tooltipTextPaint, text2) + dp10;

            tooltipTextPaint.setColor(seriesList.get(1).getColor());
            canvas.drawText(text3, xTextStart, yTextStart, tooltipTextPaint);
            xTextStart = xTextStart + measureTextWidth(tooltipTextPaint, text3);
            tooltipTextPaint.setColor(tooltipTextColor);
            canvas.drawText(text4, xTextStart, yTextStart, tooltipTextPaint);
            xTextStart = xTextStart + measureTextWidth(tooltipTextPaint, text4) + dp10;

            tooltipTextPaint.setColor(seriesList.get(2).getColor());
            canvas.drawText(text5, xTextStart, yTextStart, tooltipTextPaint);
            xTextStart = xTextStart + measureTextWidth(tooltipTextPaint, text5);
            tooltipTextPaint.setColor(tooltipTextColor);
            canvas.drawText(text6, xTextStart, yTextStart, tooltipTextPaint);
            xTextStart = xTextStart + measureTextWidth(tooltipTextPaint, text6) + dp10;
            canvas.drawText(text7, xTextStart, yTextStart, tooltipTextPaint);
        }


    }

    public void scrollToLatest() {
        if (seriesList == null || seriesList.size() <= 0) {
            return;
        }
        if (seriesList.get(0).getPoints().size() <= 0) {
            return;
        }
        // Only scrolls when the series is at least as long as the visible window. With 120 points
        // and a spacing of 20, the offset becomes -(120 − 50 + 1) × 20 = −1420, and clampOffset
        // then pins the last point to the right edge. Shorter series keep their offset and are
        // only redrawn.
        if (seriesList.get(0).getPoints().size() >= visiblePointCount) {
            offsetX = -1 * (seriesList.get(0).getPoints().size() - visiblePointCount + 1) * pointSpacing;
            clampOffset();
        }
        invalidate();
    }


    @Override
    protected void resetState() {
        super.resetState();
        // Gives touchPoint a zeroed two-element array after the base reset, so it is never null
        // after a reset.
        touchPoint = new float[]{0, 0};
    }

    public void resetStartOffset() {
    }

    @Override
    public void init() {
        // The base init runs first so gridPaint, linePaint and borderPaint exist before they are
        // adjusted here.
        super.init();
        gridPaint.setAlpha(255);
        gridPaint.setColor(gridColor);

        linePaint.setStrokeWidth(dp1);


        dateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dateTextPaint.setColor(Color.parseColor("#7E7E86"));
        // Fill plus a 1px stroke renders the date text slightly heavier than the value text, and
        // alpha 200 softens it.
        dateTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dateTextPaint.setStrokeWidth(1f);
        dateTextPaint.setTextSize(textSize);
        dateTextPaint.setAlpha(200);

        valueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valueTextPaint.setColor(Color.parseColor("#7E7E86"));
        valueTextPaint.setStyle(Paint.Style.FILL);
        valueTextPaint.setStrokeWidth(5);
        valueTextPaint.setTextSize(textSize);

        tooltipTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipTextPaint.setColor(tooltipTextColor);
        tooltipTextPaint.setStyle(Paint.Style.FILL);
        tooltipTextPaint.setStrokeWidth(3);
        tooltipTextPaint.setTextSize(textSize);

        borderPaint.setColor(Color.parseColor("#AEAEAE"));
    }


    public BocHisRateView(Context context) {
        super(context);
    }

    public BocHisRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BocHisRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int indexAt(float touchX) {
        // Corrects the base result when the point found lies outside contentRect horizontally,
        // moving one step inward and staying within the series. For example, if index 10 lies left
        // of contentRect.left, 11 is returned.
        int index = super.indexAt(touchX);
        if (index < 0 || index >= seriesList.get(0).getPoints().size()) {
            return index;
        }
        ChartPoint currentPoint = (ChartPoint) seriesList.get(0).getPoints().get(index);
        if (currentPoint.pointF().x < contentRect.left) {
            return Math.min(index + 1, seriesList.get(0).getPoints().size() - 1);
        }
        if (currentPoint.pointF().x > contentRect.right) {
            return Math.max(index - 1, 0);
        }
        return index;
    }


    protected boolean isSnapToGrid() {
        return true;
    }

    @Override
    protected void onReset() {
        super.onReset();
    }

    @Override
    protected boolean canDrawAt() {
        // With nothing selected, the last point is selected before the base check, so the tooltip
        // and highlight start at the newest value; the first series must be non-empty here.
        if (selectedIndex == -1) {
            selectedIndex = seriesList.get(0).getPoints().size() - 1;
        }
        return super.canDrawAt();
    }

    @Override
    protected void clampScale() {
        // dp1 is checked last, so it wins if maxSpacing is smaller than it.
        if (pointSpacing > maxSpacing) {
            pointSpacing = maxSpacing;
        }
        if (pointSpacing < dp1) {
            pointSpacing = dp1;
        }
    }

    @Override
    protected void clampOffset() {
        // The base clamp runs first. If the last point (originX + (n−1) × spacing) then ends left
        // of contentRect.right, the origin moves so it sits on the right edge. With 30 points,
        // spacing 20 and right 1000, originX becomes 420. offsetX is derived again, and the base
        // clamp runs once more on the new offset.
        super.clampOffset();
        float curEnd = originX + (seriesList.get(0).getPoints().size() - 1) * pointSpacing;
        if (curEnd < contentRect.right) {
            originX = contentRect.right - (seriesList.get(0).getPoints().size() - 1) * pointSpacing;
            offsetX = originX - contentRect.left - chartPaddingLeft;
        }
        super.clampOffset();
    }

    protected float getPaddingRatio() {
        return 0.3f;
    }

    @Override
    protected ChartStyle getAttribute() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true, false, false);
        int padding = 10;
        int spacing = 40;
        builder.setArrays(new int[]{padding, spacing, padding, spacing}, new int[]{0, 0, 0, 0}, new int[]{4, 9});
        builder.setStyles(true, true, true, true);
        builder.setEnabled(false);
        builder.setCount(9);
        String defaultLimitLineColor = "#e6e6e6";
        builder.setLimit(Color.parseColor(defaultLimitLineColor));
        builder.setSpacing(1);
        return builder.build();
    }
}
