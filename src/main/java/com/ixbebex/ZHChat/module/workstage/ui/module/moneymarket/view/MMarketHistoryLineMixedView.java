/*
 * Draws a money-market history chart: one line series over volume bars, with a legend, the first
 * and last visible dates, right-side value labels, a tooltip and a crosshair for the selected
 * point. layoutRects makes the line area fill upperRect and puts the bar strip in its bottom
 * fifth. calculateRange pads the value and bar ranges before drawing. onDraw selects the last
 * label when nothing is selected, and drawTooltip and drawCrosshair then follow selectedIndex.
 * Series 0 supplies the dates and tooltip values, and its point keys must parse as long
 * timestamps. The labels list must hold BarPointModel entries aligned index for index with series
 * 0's points.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.graph.base.BarPointModel;
import com.ixbebex.ZHChat.graph.base.AxisGrid;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.graph.base.LineMixedView;
import com.ixbebex.ZHChat.graph.point.TextLabel;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.text.DecimalFormat;
import java.util.List;

public class MMarketHistoryLineMixedView extends LineMixedView {

    /**
     * Colours are packed ARGB ints; initPaints applies them, and drawAxisLabels sets the legend
     * colour again each time it draws.
     */
    private int legendColor = -6118223;
    private int timeTextColor = -9604470;
    private int valueTextColor = -6118223;
    /**
     * Label for the bar row in the tooltip; setBarName replaces it.
     */
    private String barName = "成交量";

    /**
     * Chooses maxBarCount in layoutRects: 50 when portrait, 90 otherwise.
     */
    protected boolean portrait = true;

    public MMarketHistoryLineMixedView(Context context) {
        super(context);
    }

    public MMarketHistoryLineMixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MMarketHistoryLineMixedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * defStyleRes is not passed on; only the three-argument super constructor is called.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MMarketHistoryLineMixedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawFrame(Canvas canvas) {

    }

    @Override
    protected float getXPosition(int i) {
        // The x position comes from the label's BarPointModel point, not from the line point, so
        // labels must have an entry at index i.
        return ((BarPointModel) chartData.getLabels().get(i)).getPointF().x;
    }

    @Override
    public void drawAxisLabels(Canvas canvas) {
        if (chartData != null && seriesList.size() > 0) {
            float startX = chartRect.left;
            // The legend row sits below the line area, four label-text heights under its bottom.
            float startY = lineRect.bottom + labelTextSize * 4;
            int spaceX = legendSpacing;
            TextLabelList legendList = new TextLabelList();
            for (int i = 0; i < seriesList.size(); i++) {
                ChartLine cs = seriesList.get(i);
                legendList.add(new TextLabel(cs.getColor(), cs.name()));
            }
            legendPaint.setColor(legendColor);
            drawLegend(canvas, legendPaint, startX, startY, legendList, spaceX);
        }
        // 绘制横坐标设置项
        if (chartData != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0) {
            // The dates shown are those of the points under the left and right content edges, so
            // they follow scrolling and zoom, not the ends of the whole series.
            DataPoint firstP = (DataPoint) (((ChartLine) seriesList.get(0)).getPoints()).get(getIndexAtX(contentRect.left));
            DataPoint endP = (DataPoint) (((ChartLine) seriesList.get(0)).getPoints()).get(getIndexAtX(contentRect.right));
            // 第一个点
            String text = DateUtils.DATE_FORMAT.get().format(Long.parseLong(firstP.originalKey()));
            canvas.drawText(text, chartRect.left, lineRect.bottom + measureTextHeight(xLabelPaint, text) + textSpacing, xLabelPaint);
            // 结束点
            text = DateUtils.DATE_FORMAT.get().format(Long.parseLong(endP.originalKey()));
            // The end date is right-aligned by subtracting its measured width from
            // chartRect.right.
            canvas.drawText(text, chartRect.right - measureTextWidth(xLabelPaint, text), lineRect.bottom + measureTextHeight(xLabelPaint, text) + textSpacing, xLabelPaint);
        }

        // 绘制纵坐标设置
        if (chartData != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0 && topAxisConfig.thirdArray[1] > 2) {

            // All value labels use a decimal pattern derived from the first point's value string.
            DecimalFormat decimalFormat = new DecimalFormat(createFormatPattern(((DataPoint) (((ChartLine) seriesList.get(0)).getPoints()).get(0)).valueYString()));
            xLabelPaint.setAlpha(255);
            int size = topAxisConfig.count;
            double loss = maxYValue - minYValue;
            // Evenly spaced values from min to max. For example, a range of 1.7 to 2.5 with a
            // count of 5 gives a step of 0.2 and the labels 1.7, 1.9, 2.1, 2.3 and 2.5, one every
            // quarter of lineRect's height.
            double len = loss / (size - 1);
            float gap = lineRect.height() / (topAxisConfig.count - 1);
            float right = lineRect.right + textSize;
            if (isYAxisRight()) {
                right = yLabelX + textSize;
            }
            for (int i = 0; i < topAxisConfig.count; i++) {
                String txt = decimalFormat.format(minYValue + len * i);
                // The bottom label is lifted by labelPadding, the top one is pushed down by its
                // own height, and the middle ones are centred on their grid line, so all labels
                // stay inside lineRect.
                if (i == 0) {
                    canvas.drawText(txt, right, lineRect.bottom - i * gap - labelPadding, yLabelPaint);
                } else if (i == topAxisConfig.count - 1) {
                    canvas.drawText(txt, right, lineRect.bottom - i * gap + measureTextHeight(yLabelPaint, txt) + labelPadding, yLabelPaint);
                } else {
                    canvas.drawText(txt, right, lineRect.bottom - i * gap + measureTextHeight(yLabelPaint, txt) / 2.0F, yLabelPaint);
                }
            }
        }
    }

    @Override
    public void drawTooltip(Canvas canvas) {
        if (chartData == null || chartData.getSeries() == null || chartData.getSeries().size() <= 0 || ((ChartLine) chartData.getSeries().get(0)).getPoints().size() <= 0) {
            return;
        }
        // No tooltip while nothing is selected; onDraw normally sets the last index first.
        if (selectedIndex < 0)
            return;
        DataPoint point = (DataPoint) (((ChartLine) chartData.getSeries().get(0)).getPoints()).get(selectedIndex);
        BarPointModel pointModel = (BarPointModel) chartData.getLabels().get(selectedIndex);
        float x = point.pointF().x;
        // Three rows: the date, the series value and the bar value. A point or bar whose state is
        // -1000 shows "--" in place of its value.
        TextLabelList[] legendLists = {createLabelList(new String[]{"Time：", "" + DateUtils.DATE_FORMAT.get().format(Long.parseLong(point.originalKey()))}),
                createLabelList(new String[]{((ChartLine) chartData.getSeries().get(0)).name() + "：", point.state() == -1000 ? "--" : point.valueYString()}),
                createLabelList(new String[]{barName + "：", pointModel.getState() != -1000 ? pointModel.getValueString() : "--"})};
        // The tooltip colours are set again on every call before the base drawTooltip runs.
        tooltipKeyColor = -2960165;
        tooltipValueColor = Color.WHITE;
        drawTooltip(canvas, tooltipPaint, textPaint, x, legendLists);
    }

    @Override
    protected void calculateRange() {
        adjustRange();
        double ySpan = maxYValue - minYValue;
        // A negative span means no usable range was found, so the axis falls back to 0 to 100.
        if (ySpan < 0.0D) {
            maxYValue = 100.0D;
            minYValue = 0.0D;
        } else {
            // A flat series is widened by ±10. Then each side is padded by zoomDeltas times the
            // span. For example, 1.8..2.4 has a span of 0.6, which pads by 0.1 to 1.7..2.5.
            if (ySpan == 0.0D) {
                maxYValue += 10.0D;
                minYValue -= 10.0D;
                ySpan = maxYValue - minYValue;
            }
            maxYValue += zoomDeltas[0] * ySpan;
            minYValue -= zoomDeltas[1] * ySpan;
        }
        double barSpan = maxBarY - minBarY;
        // Bars get headroom only at the top: a negative span sets max to 10, a flat span first
        // adds 10, then scaleXValue of the span is added to max and minBarY is left as it was.
        if (barSpan < 0.0D) {
            maxBarY = 10.0D;
        } else {
            if (barSpan == 0.0D) {
                maxBarY += 10.0D;
                barSpan = maxBarY - minBarY;
            }
            maxBarY += scaleXValue((float) barSpan);
        }
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // The offset is reset to zero before each base drawContent call.
        contentOffset = 0;
        super.drawContent(canvas);
    }

    @Override
    protected void clampScale() {
        // Keeps zoomScale between 1 and viewWidth.
        if (zoomScale > viewWidth) zoomScale = viewWidth;
        if (zoomScale < 1) zoomScale = 1.0f;
    }

    @Override
    public void initPaints() {
        crosshairStartColor = Color.WHITE;
        crosshairEndColor = -14998716;
        maskColor = -1358954496;
        // The colours above are set before super.initPaints(), and the paints below are created or
        // changed after it, so they replace what the base set up.
        super.initPaints();
        u_initInfoTextPaint();

        tooltipPaint = new Paint();
        tooltipPaint.setAntiAlias(true);
        tooltipPaint.setColor(Color.parseColor("#bb101427"));
        tooltipPaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(1);
        linePaint.setAlpha(250);

        legendPaint.setColor(legendColor);
        xLabelPaint.setColor(timeTextColor);
        yLabelPaint.setColor(valueTextColor);

        xLabelPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        yLabelPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        legendPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.source_hansanscn_light));
    }

    private void u_initInfoTextPaint() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#0C0C0C"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1);
        // Uses labelTextSize as it is when initPaints runs.
        textPaint.setTextSize(labelTextSize);
    }

    /**
     * Fixed switches read by the base view; this chart always allows touch and selection, scales
     * automatically, shades the crosshair and puts the y axis on the right.
     */
    @Override
    protected boolean isTouchEnabled() {
        return true;
    }

    protected boolean isSelectable() {
        return true;
    }

    protected boolean isAutoScale() {
        return true;
    }

    protected boolean isCrossLineShaded() {
        return true;
    }

    protected boolean isYAxisRight() {
        return true;
    }

    @Override
    public void drawOverlay(Canvas canvas) {

    }

    protected boolean isDrawXAxis() {
        return true;
    }

    @Override
    public void drawLabels(Canvas canvas) {

    }

    @Override
    protected void onDataChanged() {

    }

    @Override
    public void draw(Canvas canvas) {
        // Keeps each bar at least one pixel wide before the base draw.
        if (barWidth < 1.0f) barWidth = 1.0f;
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 未选中时默认选中最后一个点
        if (chartData != null && chartData.getLabels() != null && chartData.getLabels().size() > 0 && selectedIndex < 0) {
            selectedIndex = chartData.getLabels().size() - 1;
        }
        super.onDraw(canvas);
    }

    @Override
    public void layoutRects() {

        labelOffset = labelPadding;
        // Caps how many bars fit across the width: 50 in portrait, 90 otherwise.
        if (portrait) maxBarCount = 50;
        else maxBarCount = 90;
        upperRatio = 100;
        lowerRatio = 20;
        gapHeight = 0;
        // Insets in dp are read from attribute.firstArray in left, top, right, bottom order.
        contentRect.left = dpToPx(attribute.firstArray[0]);
        contentRect.top = dpToPx(attribute.firstArray[1]);
        contentRect.right = viewWidth - dpToPx(attribute.firstArray[2]);
        contentRect.bottom = viewHeight - dpToPx(attribute.firstArray[3]);
        axisRect.left = contentRect.left;
        axisRect.right = contentRect.right;
        axisRect.top = 0;
        axisRect.bottom = viewHeight;
        chartRect.left = contentRect.left;
        chartRect.right = contentRect.right;
        chartRect.top = contentRect.top;
        chartRect.bottom = contentRect.bottom;

        // 布局成交量部分
        upperRect.left = contentRect.left;
        upperRect.top = contentRect.top + dpToPx(topAxisConfig.firstArray[1]);
        upperRect.right = contentRect.right;
        // upperRect ends at the usable height, less the gap and the top axis config's top and
        // bottom insets.
        upperRect.bottom = contentRect.top + (getUseageHeight() - gapHeight - dpToPx(topAxisConfig.firstArray[3] + topAxisConfig.firstArray[1]));

        lowerRect.left = upperRect.left;
        // lowerRatio/upperRatio puts the bar strip in the bottom 20% of upperRect. For example, a
        // height of 500 gives a 100 tall strip.
        lowerRect.top = upperRect.bottom - (upperRect.height() * lowerRatio) / upperRatio;
        lowerRect.right = upperRect.right;
        lowerRect.bottom = upperRect.bottom;

        // lineRect covers all of upperRect, so the line is drawn over the bars.
        lineRect.left = upperRect.left;
        lineRect.right = upperRect.right;
        lineRect.top = upperRect.top;
        lineRect.bottom = upperRect.bottom;

        lowerPlotRect.left = lowerRect.left;
        lowerPlotRect.right = lowerRect.right;
        lowerPlotRect.top = lowerRect.top;
        lowerPlotRect.bottom = lowerRect.bottom;
        // Runs last, once every rect above is final.
        calcBarLayout();
    }

    @Override
    public void initDefaults() {
        super.initDefaults();

        crosshairStartColor = Color.WHITE;
        crosshairEndColor = -14998716;
        // Source of the one-sixth padding that calculateRange adds on each side of the value
        // range.
        zoomDeltas = new float[]{1 / 6f, 1 / 6f};
        scaleFactors = new float[]{1 / 6f, 0};
        gridColor = -11905939;
    }

    @Override
    public int getIndexAtX(float x) {
        // Returns -1 when there is no data, 0 for any x at or left of originX, and the last index
        // for any x at or beyond the last point. Anything in between goes to searchIndex over the
        // whole series.
        if (chartData == null || chartData.getSeries() == null || chartData.getSeries().size() <= 0 || chartData.getLabels().size() <= 0) {
            return -1;
        }
        //当前X轴位置是否大于第一个点的X轴
        if (x <= originX) {
            return 0;
        }

        //当前X轴位置是否大于或等于最后一个点的X轴
        List<ChartPoint> dataPoints = ((ChartLine) chartData.getSeries().get(0)).getPoints();
        // Despite its name, firstPoint is the last point of series 0.
        PointF firstPoint = ((DataPoint) ((ChartLine) chartData.getSeries().get(0)).getPoints().get(((ChartLine) chartData.getSeries().get(0)).getPoints().size() - 1)).pointF();
        float firstX = firstPoint.x;
        // The last-index shortcut applies only once that point has a non-zero position.
        if (x >= firstX && firstX != 0 && firstPoint.y != 0) {
            return ((ChartLine) chartData.getSeries().get(0)).getPoints().size() - 1;
        }
        return searchIndex(0, dataPoints.size(), x);
    }

    @Override
    protected void drawCrosshair(Canvas canvas) {
        if (!isCrosshairEnabled()) return;
        int idx = selectedIndex;
        if (idx < 0)
            return;
        float x = getXPosition(idx);
        // isCrossLineShaded is always true here, so the gradient is always applied.
        if (!isCrossLineShaded()) {
            if (!(skinOptions == null || skinOptions.isDefaultState())) {
                setGradient(crossLinePaint, x - 1.5f, x + 1.5f, crosshairStartColor, crosshairEndColor);
            }
        } else {
            setGradient(crossLinePaint, x - 1.5f, x + 1.5f, crosshairStartColor, crosshairEndColor);
        }
        // A vertical line across the full height of lineRect at the selected label's x.
        canvas.drawLine(x, lineRect.bottom, x, lineRect.top, crossLinePaint);
    }

    @Override
    protected ChartStyle getAttribute() {
        // Chart-wide style; its first array holds the content insets that layoutRects reads.
        return new ChartStyle.ChartStyleBuilder().setFlags(true, true, true)
                .setArrays(new int[]{10, 10, 10, 38}, new int[]{8, 0, 8, 0}, new int[]{0, 0})
                .setStyles(false, true, true, true)
                .setEnabled(true).setFlagA(true).setSpacing(1).build();
    }

    @Override
    public ChartStyle createTopAxisConfig() {
        // The count of 5 sets how many value labels drawAxisLabels draws.
        return new ChartStyle.ChartStyleBuilder().setFlags(true, true, true).setArrays(new int[]{10, 10, 10, 25},
                new int[]{0, 0, 0, 0}, new int[]{0, 5})
                .setStyles(false, true, true, true)
                .setEnabled(true).setCount(5).setLimit(-16777216).build();
    }

    @Override
    public AxisGrid createBottomAxisConfig() {
        return new ChartStyle.ChartStyleBuilder().setFlags(true, true, true)
                .setArrays(new int[]{0, 10, 0, 0}, new int[]{0, 0, 0, 0}, new int[]{0, 0})
                .setStyles(false, true, false, true)
                .setEnabled(false).setCount(3).setLimit(-16777216).build();
    }

    /**
     * Changes the tooltip label for the bar value; it shows on the next draw.
     */
    public void setBarName(String barName) {
        this.barName = barName;
    }

    @Override
    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }


}
