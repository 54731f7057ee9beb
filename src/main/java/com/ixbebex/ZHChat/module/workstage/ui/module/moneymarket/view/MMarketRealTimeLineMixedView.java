/*
 * Draws an intraday chart of line series with volume bars for the current day from 09:00 to 17:00,
 * on top of LineMixedView. prepareData drops labels and series points whose time falls outside
 * that session, then sorts the remaining ones by time before handing off to the superclass.
 * getBarX and the highlight label place items by their share of the session span rather than by
 * index. layoutRects gives the session one bar slot per minute and overlays the volume area on the
 * bottom fifth of the line area. draw and onDraw move a negative selection to the last label, so
 * the tooltip and crosshair show the latest point.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.graph.base.BarPointModel;
import com.ixbebex.ZHChat.graph.base.BaseView;
import com.ixbebex.ZHChat.graph.base.AxisGrid;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.graph.base.LineMixedView;
import com.ixbebex.ZHChat.graph.point.TextLabel;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.graph.line.LinePoint;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MMarketRealTimeLineMixedView extends LineMixedView {

    /**
     * Session bounds set by initSessionTimes, in the same unit as point times; layoutRects divides
     * their span by 60000 to get one slot per minute.
     */
    private long sessionStart, sessionEnd;
    private int axisTextColor = -6118223;
    private int xLabelColor = -9604470;
    private int yLabelColor = -6118223;
    private String barName = "成交量"; //主柱名称
    /**
     * When positive, drawLabels draws an extra time label at this time's proportional x between
     * the start and end labels.
     */
    private long highlightTime;
    /**
     * Created in initPaints and passed unchanged to the base drawTooltip.
     */
    private Paint tooltipTextPaint, tooltipBackgroundPaint;
    int precision;
    String titleText, subtitleText;

    public MMarketRealTimeLineMixedView(Context context) {
        super(context);
    }

    public MMarketRealTimeLineMixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MMarketRealTimeLineMixedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MMarketRealTimeLineMixedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    private void initSessionTimes() {
        sessionStart = DateUtils.getTodayTime(9, 0, 0);
        sessionEnd = DateUtils.getTodayTime(17, 0, 0);
    }

    @Override
    protected float getXPosition(int i) {
        // Reads the x already stored on the label, so it is only meaningful after the base class
        // has positioned labels; the index must be a valid label index.
        return chartData.getLabels().get(i).getPointF().x;
    }

    @Override
    protected float getBarX(ChartPoint p, int index) {
        if (p instanceof LinePoint) {
            long originalKey = ((LinePoint) p).getTime();
            // x = left + offset + (t - start) / (end - start) * usable width; a 13:00 point in a
            // 09:00–17:00 session gives 4h / 8h = 0.5, which places it halfway across.
            return contentRect.left + offsetX + (originalKey - sessionStart) * getUseageWidth() / (sessionEnd - sessionStart);
        }
        return super.getBarX(p, index);
    }

    @Override
    public BaseView prepareData() {
        // With no labels, nothing is filtered and super.prepareData is skipped, so the view
        // returns itself unchanged.
        if (chartData != null && chartData.getLabels() != null) {
            List<BarPointModel> removeBarPoints = new ArrayList<>();
            // One removal list per series index, filled in step with the label scan.
            HashMap<Integer, List<ChartPoint>> removePointsMap = new HashMap<>();
            for (int i = 0; i < chartData.getSeries().size(); i++) {
                List<ChartPoint> dataPoints = new ArrayList<>();
                removePointsMap.put(i, dataPoints);
            }
            for (int i = 0; i < chartData.getLabels().size(); i++) {
                BarPointModel barPoint = (BarPointModel) chartData.getLabels().get(i);
                // The label key must parse as a long, or parseLong throws; each series is assumed
                // to hold a point at the same index as each label.
                long minute = Long.parseLong(barPoint.getKey());
                // Both bounds are inclusive, so a point stamped exactly at 09:00 or 17:00 is kept.
                if (sessionStart > minute || sessionEnd < minute) {
                    removeBarPoints.add(barPoint);
                    for (int j = 0; j < chartData.getSeries().size(); j++) {
                        ChartPoint dataPoint = chartData.getSeries().get(j).getPoints().get(i);
                        removePointsMap.get(j).add(dataPoint);
                    }
                }
            }
            // Removal happens only after the scan, so the index lookup at i into each series stays
            // aligned with the labels while scanning.
            for (int i = 0; i < removeBarPoints.size(); i++) {
                chartData.getLabels().remove(removeBarPoints.get(i));
            }
            for (int i = 0; i < chartData.getSeries().size(); i++) {
                List<ChartPoint> dataPoints = removePointsMap.get(i);
                for (ChartPoint dataPoint : dataPoints) {
                    chartData.getSeries().get(i).getPoints().remove(dataPoint);
                }
            }
            // Labels are sorted by their name parsed as a long, while the filter above used
            // getKey; labels and points stay paired only if both orderings agree.
            Collections.sort(chartData.getLabels(), (o1, o2) -> Long.compare(Long.parseLong(o1.getName()), Long.parseLong(o2.getName())));
            for (ChartLine dataSeries : chartData.getSeries()) {
                // Every point is cast to LinePoint here, so a series with any other point type
                // throws ClassCastException.
                Collections.sort(dataSeries.getPoints(), (o1, o2) -> Long.compare(((LinePoint) o1).getTime(), ((LinePoint) o2).getTime()));
            }

            return super.prepareData();
        }
        return this;
    }

    @Override
    public void drawLabels(Canvas canvas) {
        if (chartData != null && seriesList.size() > 0) {
            float textX = chartRect.left;
            // The legend row sits four text sizes below the line area, under the time labels.
            float textY = lineRect.bottom + textSize * 4;
            int textPadding = legendSpacing;
            TextLabelList legends = new TextLabelList();
            for (int i = 0; i < seriesList.size(); i++) {
                ChartLine dataSeries = seriesList.get(i);
                legends.add(new TextLabel(dataSeries.getColor(), dataSeries.name()));
            }
            legendPaint.setColor(axisTextColor);
            drawLegend(canvas, legendPaint, textX, textY, legends, textPadding);
        }
        String startTime = DateUtils.formatTime(sessionStart, DateUtils.TIME_FORMAT);
        // The start time is left-aligned at the chart edge and the end time is right-aligned
        // below; both share one baseline under the line area.
        canvas.drawText(startTime, chartRect.left, lineRect.bottom + measureTextHeight(xLabelPaint, startTime) + textSpacing, xLabelPaint);
        if (highlightTime > 0) {
            BigDecimal minute = new BigDecimal(String.valueOf(highlightTime - sessionStart));
            BigDecimal total = new BigDecimal(String.valueOf(sessionEnd - sessionStart));
            // Six decimal places rounded up; a highlight at 11:00 in a 09:00–17:00 session gives
            // 2h / 8h = 0.25 of the usable width, and the text starts at that x.
            float ratio = minute.divide(total, 6, RoundingMode.UP).floatValue();
            float x = contentRect.left + offsetX + getUseageWidth() * ratio;
            canvas.drawText(DateUtils.formatTime(highlightTime, DateUtils.TIME_FORMAT), x, lineRect.bottom + measureTextHeight(xLabelPaint, startTime) + textSpacing, xLabelPaint);
        }
        String acturalEnd = DateUtils.formatTime(sessionEnd, DateUtils.TIME_FORMAT);
        canvas.drawText(acturalEnd, chartRect.right - measureTextWidth(xLabelPaint, acturalEnd), lineRect.bottom + measureTextHeight(xLabelPaint, acturalEnd) + textSpacing, xLabelPaint);

        if (chartData != null && seriesList.size() > 0) {
            // Y labels need at least one point in the first series, because the number format is
            // taken from its first value.
            if (seriesList.get(0).getPoints().size() > 0 && topAxisConfig.thirdArray[1] > 2) {
                //按首个数据的小数位格式化
                DecimalFormat dc;
                dc = new DecimalFormat(createFormatPattern(seriesList.get(0).getPoints().get(0).valueYString()));
                yLabelPaint.setAlpha(255);
                // Labels are spaced evenly from minYValue to maxYValue across yLabelCount - 1 gaps.
                double diff = (maxYValue - this.minYValue) / (topAxisConfig.count - 1);
                float div = lineRect.height() / (topAxisConfig.count - 1);
                float x         = lineRect.right + textSize;
                // isRightAligned returns true in this class, so the labels start one text size to
                // the right of rightAxisX.
                if (isRightAligned()) {
                    x = rightAxisX + textSize;
                }

                for (int i = 0; i < topAxisConfig.count; i++) {
                    String text = dc.format((minYValue + i * diff));
                    // The bottom label is raised by labelPadding, the top label is lowered by its
                    // own height, and the middle ones are centred on their grid line, which keeps
                    // the outer labels inside the line area.
                    if (i == 0) {
                        canvas.drawText(text, x, lineRect.bottom - i * div - labelPadding, yLabelPaint);
                    } else if (i == topAxisConfig.count - 1) {
                        canvas.drawText(text, x, lineRect.bottom - i * div + measureTextHeight(yLabelPaint, text) + labelPadding, yLabelPaint);
                    } else {
                        canvas.drawText(text, x, lineRect.bottom - i * div + measureTextHeight(yLabelPaint, text) / 2.0f, yLabelPaint);
                    }
                }
            }
        }
    }

    /**
     * The frame, background and grid overrides are left empty, so the base class draws none of
     * them.
     */
    @Override
    public void drawFrame(Canvas canvas) {

    }

    protected boolean isTimeAxis() {
        return true;
    }

    @Override
    public void drawBackground(Canvas canvas) {

    }

    @Override
    public void drawGrid(Canvas canvas) {

    }

    @Override
    public boolean isMinBarFixed() {
        // Side effect: each query pins the bottom of the bar scale to zero before calculateRange
        // uses minBarY.
        minBarY = 0.0;
        return true;
    }

    @Override
    public void drawTooltip(Canvas canvas) {
        // A tooltip needs at least one point in the first series.
        if (chartData != null && chartData.getSeries() != null && chartData.getSeries().size() > 0
                && chartData.getSeries().get(0).getPoints().size() > 0) {
            // onDraw fills selectedIndex with the last bar whenever it is negative, so this early
            // return only triggers when there is no bar data.
            if (selectedIndex < 0) {
                return;
            }
            // The same selectedIndex indexes both the first series and the labels, which relies on
            // the two staying parallel after prepareData.
            DataPoint point = (DataPoint) chartData.getSeries().get(0).getPoints().get(selectedIndex);
            BarPointModel barPointModel = (BarPointModel) chartData.getLabels().get(selectedIndex);
            float xPos = point.pointF().x;
            // Three rows: the time from the point's key, the first series value and the bar value;
            // a state of -1000 shows "--" instead of the value.
            TextLabelList[] legends = {createLabelList(new String[]{"Time：", "" + DateUtils.formatTime(Long.parseLong(point.originalKey()), DateUtils.TIME_FORMAT)}),
                    createLabelList(new String[]{chartData.getSeries().get(0).name() + "：", point.state() == -1000 ? "--" : point.valueYString()}),
                    createLabelList(new String[]{barName + "：", barPointModel.getState() != -1000 ? barPointModel.getValueText() : "--"})};
            // These shared colour fields are assigned just before delegating, so this tooltip
            // always uses them whatever was set before.
            tooltipKeyColor = -2960165;
            tooltipValueColor = Color.WHITE;
            drawTooltip(canvas, tooltipBackgroundPaint, tooltipTextPaint, xPos, legends);
        }
    }

    protected boolean isRightAligned() {
        return true;
    }

    protected boolean isHighlightEnabled() {
        return true;
    }

    @Override
    protected void onDataChanged() {

    }

    @Override
    protected void calculateRange() {
        adjustRange();
        double diff = maxYValue - minYValue;
        // A negative span, where max is below min, resets the price range to 0..100.
        if (diff < 0) {
            maxYValue = 100;
            minYValue = 0;
        } else {
            // A flat range is widened by 10 each way, then both ends are padded by zoomDeltas (1/6
            // each); a flat 5..5 becomes -5..15, diff 20, and finally about -8.33..18.33.
            if (diff == 0) {
                maxYValue += 10;
                minYValue -= 10;
                diff = maxYValue - minYValue;
            }
            maxYValue += diff * zoomDeltas[0];
            minYValue -= diff * zoomDeltas[1];
        }

        // minBarY is 0 here because of isMinBarFixed; a zero bar span is lifted to 10 before
        // scaleXValue adds headroom to the top.
        diff = maxBarY - minBarY;

        if (diff < 0) {
            maxBarY = 10;
        } else {
            if (diff == 0) {
                maxBarY += 10;
                diff = maxBarY - minBarY;
            }
            maxBarY += scaleXValue((float) diff);
        }
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // contentOffset is reset to zero on every pass before the base class draws content.
        contentOffset = 0;
        super.drawContent(canvas);
    }

    @Override
    protected void clampScale() {
        // pointSpacing is kept within 1..viewWidth pixels.
        if (pointSpacing > viewWidth) {
            pointSpacing = viewWidth;
        }
        if (pointSpacing < 1) {
            pointSpacing = 1;
        }
    }

    @Override
    public void initPaints() {
        // The crosshair and mask colours are set before super.initPaints; the grid, legend and
        // label paints are touched only after it, which relies on super having created them.
        crosshairStartColor = Color.WHITE;
        crosshairEndColor = -14998716;
        maskColor = 0xaf000000;
        super.initPaints();

        tooltipTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipTextPaint.setColor(Color.parseColor("#0C0C0C"));
        tooltipTextPaint.setStyle(Paint.Style.FILL);
        tooltipTextPaint.setStrokeWidth(1);
        tooltipTextPaint.setTextSize(textSize);

        tooltipBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipBackgroundPaint.setColor(Color.parseColor("#bb101427"));
        tooltipBackgroundPaint.setStyle(Paint.Style.FILL);
        gridPaint.setStrokeWidth(1);
        gridPaint.setAlpha(250);

        legendPaint.setColor(axisTextColor);

        xLabelPaint.setColor(xLabelColor);
        yLabelPaint.setColor(yLabelColor);
        xLabelPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        yLabelPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        legendPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.source_hansanscn_light));
    }

    @Override
    public void draw(Canvas canvas) {
        // Bar width never drops below one pixel.
        if (barWidth < 1) {
            barWidth = 1;
        }
        if (chartData != null && chartData.getLabels() != null && chartData.getLabels().size() > 0) {
            // Only -1 is replaced here, while onDraw replaces any negative value; both choose the
            // last label so something is selected whenever data exists.
            if (selectedIndex == -1) {
                selectedIndex = chartData.getLabels().size() - 1;
            }
        }
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (chartData != null && chartData.getLabels() != null && chartData.getLabels().size() > 0) {
            if (selectedIndex < 0) {
                selectedIndex = chartData.getLabels().size() - 1;
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void layoutRects() {
        gapHeight = 0;
        // One bar slot per minute; 09:00–17:00 in milliseconds is 28,800,000 / 60000 = 480 slots.
        maxBarCount = (int) ((sessionEnd - sessionStart) / 60000);
        // The left, top and bottom insets are dp values from attribute.firstArray; the right edge
        // uses paddingRight instead.
        contentRect.left = dpToPx(attribute.firstArray[0]);
        contentRect.top = dpToPx(attribute.firstArray[1]);
        contentRect.right = viewWidth - paddingRight;
        contentRect.bottom = viewHeight - dpToPx(attribute.firstArray[3]);

        axisRect.left = dpToPx(attribute.firstArray[0]);
        axisRect.top = 0;
        axisRect.right = viewWidth - paddingRight;
        axisRect.bottom = viewHeight;

        chartRect.left = contentRect.left;
        chartRect.right = contentRect.right;
        chartRect.top = contentRect.top;
        chartRect.bottom = contentRect.bottom;

        // The volume area is the bottom 20/100 of upperRect. It overlaps the bottom of the line
        // area rather than sitting below it.
        float upperShare = 100;
        float lowerShare = 20;
        upperRatio = upperShare;
        lowerRatio = lowerShare;

        upperRect.left = contentRect.left;
        upperRect.top = contentRect.top + dpToPx(topAxisConfig.firstArray[1]);
        upperRect.right = contentRect.right;
        // upperRect spans the usable height minus the top axis insets from
        // topAxisConfig.firstArray[1] and [3].
        upperRect.bottom = contentRect.top + (getUseageHeight() - gapHeight - dpToPx(topAxisConfig.firstArray[3] + topAxisConfig.firstArray[1]));
        lowerRect.left = upperRect.left;
        // For example, an upperRect 300 px tall gives lowerRect.top = bottom - 60.
        lowerRect.top = upperRect.bottom - upperRect.height() * lowerShare / upperShare;
        lowerRect.right = upperRect.right;
        lowerRect.bottom = upperRect.bottom;

        lineRect.left = upperRect.left;
        lineRect.right = upperRect.right;
        lineRect.top = upperRect.top;
        lineRect.bottom = upperRect.bottom;
        lowerPlotRect.left = lowerRect.left;
        lowerPlotRect.right = lowerRect.right;
        lowerPlotRect.top = lowerRect.top;
        lowerPlotRect.bottom = lowerRect.bottom;
        // Bar layout is computed only after every rect above is final.
        calcBarLayout();
    }

    @Override
    protected float getDefaultBarGap() {
        return 0.2f;
    }

    @Override
    public void initDefaults() {
        super.initDefaults();
        crosshairStartColor = Color.WHITE;
        crosshairEndColor = -14998716;
        // zoomDeltas pads each end of the price range by a sixth of its span in calculateRange.
        zoomDeltas = new float[]{1 / (float) 6, 1 / (float) 6};
        scaleFactors = new float[]{1 / (float) 6, 0};
        gridColor = -11905939;
        // Session bounds are set here, and prepareData, getBarX, drawLabels and layoutRects all
        // read them.
        initSessionTimes();
    }

    @Override
    public int getIndexAtX(float x) {
        // -1 means there is nothing to select; an x at or left of originX maps to the first index.
        if (chartData == null || chartData.getSeries() == null || chartData.getSeries().size() <= 0) {
            return -1;
        }
        if (chartData.getLabels().size() <= 0) {
            return -1;
        }
        if (x <= originX) {
            return 0;
        }
        List<ChartPoint> values = chartData.getSeries().get(0).getPoints();
        PointF pointLast = chartData.getSeries().get(0).getPoints().get(chartData.getSeries().get(0).getPoints().size() - 1).pointF();
        // The last index is returned only when the last point has already been positioned, meaning
        // nonzero x and y; otherwise the whole range goes to searchIndex.
        if (x >= pointLast.x &&
                pointLast.x != 0f && pointLast.y != 0f) {
            return chartData.getSeries().get(0).getPoints().size() - 1;
        }
        return searchIndex(0, values.size(), x);
    }


    @Override
    public AxisGrid createBottomAxisConfig() {
        // A disabled bottom axis with a count of 3.
        return new ChartStyle.ChartStyleBuilder().setFlags(true, true, true)
                .setArrays(new int[]{0, 10, 0, 0}, new int[]{0, 0, 0, 0}, new int[]{0, 0}).setStyles(false, true, false, true)
                .setEnabled(false).setCount(3).setLimit(0xff000000).build();
    }

    @Override
    public ChartStyle createTopAxisConfig() {
        // An enabled top axis with a count of 5; its firstArray holds the top and bottom insets in
        // dp that layoutRects subtracts when topAxisConfig comes from here.
        return new ChartStyle.ChartStyleBuilder().setFlags(true, true, true)
                .setArrays(new int[]{10, 0, 10, 25}, new int[]{0, 0, 0, 0}, new int[]{0, 5}).setStyles(false, true, true, true)
                .setEnabled(true).setCount(5).setLimit(0xff000000).build();
    }

    /**
     * Sets the heading of the third tooltip row, the bar value.
     */
    public void setBarName(String barName) {
        this.barName = barName;
    }

    @Override
    protected void drawCrosshair(Canvas canvas) {
        if (!isCrosshairEnabled()) {
            return;
        }

        int index = selectedIndex;

        if (index < 0) {
            return;
        }

        // The crosshair is a vertical line across the line area at the selected label's x.
        float x = getXPosition(index);

        // isHighlightEnabled returns true in this class, so the gradient is set on every draw
        // unless a subclass overrides it.
        if (isHighlightEnabled()) {
            setGradient(crosshairPaint, x - 1.5f, x + 1.5f, crosshairStartColor, crosshairEndColor);
        } else if (skinOptions != null && !skinOptions.isDefaultState()) {
            setGradient(crosshairPaint, x - 1.5f, x + 1.5f, crosshairStartColor, crosshairEndColor);
        }

        canvas.drawLine(x, lineRect.bottom, x, lineRect.top, crosshairPaint);
    }

    @Override
    protected ChartStyle getAttribute() {
        // firstArray {10, 20, 10, 25} supplies the dp insets that layoutRects reads through
        // attribute.firstArray.
        return new ChartStyle.ChartStyleBuilder().setFlags(true, true, true)
                .setArrays(new int[]{10, 20, 10, 25}, new int[]{0, 0, 0, 0}, new int[]{0, 0}).setStyles(false, true, true, true)
                .setEnabled(true).setFlagA(true).setSpacing(1).build();
    }

}
