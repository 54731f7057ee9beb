/*
 * Draws an intraday money-market chart over a fixed window, from the time DateUtils builds for
 * 9:00 to the one it builds for 17:00. Line values and bars share one time axis, and layout gives
 * that axis one bar slot per minute. prepareData drops labels and the matching points of each
 * series that fall outside the window, sorts the rest by timestamp, then hands them to the base
 * view. getBarX maps each timestamp linearly onto the usable width. Before each draw, onDraw
 * selects the last label if none is selected; drawSelectionLine, drawLabels and drawPoints then
 * draw the crosshair, tooltip, legend, time labels and Y labels. startTime and endTime are set in
 * initDefaults and read by layoutRects, prepareData, getBarX and drawPoints.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.graph.point.TextLabel;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.graph.base.AxisGrid;
import com.ixbebex.ZHChat.graph.base.BaseView;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.LineMixedView;
import com.ixbebex.ZHChat.graph.base.ValuePoint;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 资金市场实时数据曲线图
 */

public class MMarketRealTimeLineMixedView extends LineMixedView {

    public MMarketRealTimeLineMixedView(Context context) {
        super(context);
    }

    public MMarketRealTimeLineMixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MMarketRealTimeLineMixedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 文字画笔
     */
    private Paint textPaint;

    /**
     * 工具提示背景画笔
     */
    private Paint tooltipPaint;

    /**
     * 图例颜色
     */
    private int labelColor = 0xFFA2A4B1;

    /**
     * X轴标签颜色
     */
    private int firstLineColor = 0xFF6D728A;

    /**
     * Y轴标签颜色
     */
    private int secondLineColor = 0xFFA2A4B1;

    /**
     * 开始时间（X轴）
     */
    private long startTime;

    /**
     * 结束时间（X轴）
     */
    private long endTime;

    /**
     * 高亮时间
     */
    private long highlightTime;

    /**
     * 工具提示中 柱状图的名称
     */
    private String barName = "成交量";
    /**
     * Reset to 0 each time drawBounds runs, before the base class draws the bounds.
     */
    private int touchIndex;

    /**
     * Pattern derived by createFormatPattern from the four-decimal sample "0.0000", and handed to
     * the base class through getWidthDecimalFormat.
     */
    DecimalFormat decimalFormat = new DecimalFormat(createFormatPattern("0.0000"));

    /**
     * If both times fall on the same day, the span is 8 hours, which is 28,800,000 ms; layoutRects
     * turns this into 480 one-minute bar slots.
     */
    private void initTimeRange() {
        // 初始化时间跨度
        startTime = DateUtils.getTimeMillis(9, 0, 0);
        endTime = DateUtils.getTimeMillis(17, 0, 0);
    }

    /**
     * The time window is set here, after super.initDefaults, so it exists before layoutRects
     * divides by its length.
     */
    @Override
    public void initDefaults() {
        super.initDefaults();
        // 设置十字线高亮渐变色
        crosshairStartColor = Color.WHITE;
        crosshairEndColor = 0xFF1B2344;
        // 表格空间调整
        zoomDeltas = new float[]{0.5f, 0.5f};
        scaleFactors = new float[]{0.2f, 0.0f};
        barColor = 0xFF4A546D;

        // 初始化时间跨度
        initTimeRange();
    }

    /**
     * Always true, so drawSelectionLine applies the crosshair gradient whatever the skin state.
     */
    @Override
    protected boolean isCrosshairEnabled() {
        return true;
    }

    /**
     * layoutRects reads entries 0, 1 and 3 of the first array as the left, top and bottom insets
     * in dp (16, 38 and 20).
     */
    @Override
    protected ChartStyle getAttribute() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true, true, true);
        builder.setArrays(new int[]{16,38,56,20}, new int[]{0,0,0,0}, new int[]{0,0});
        builder.setStyles(false, true, true, false);
        builder.setEnabled(true);
        builder.setFlagA(true);
        builder.setSpacing(1);
        return builder.build();
    }

    /**
     * calcBarLayout subtracts entries 1 and 3 of this config's second array from the lower plot
     * height; both are 0 here.
     */
    @Override
    public AxisGrid createBottomAxisConfig() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true, true, true);
        builder.setArrays(new int[]{16,10,0,0}, new int[]{0,0,0,0}, new int[]{0,0});
        builder.setStyles(false, true, false, false);
        builder.setEnabled(false);
        builder.setCount(3);
        builder.setLimit(0xFF000000);
        return builder.build();
    }

    /**
     * count 5 gives five Y labels. thirdArray[1] is 5, above the threshold of 2 that drawPoints
     * checks, so Y labels are drawn. layoutRects uses firstArray[1] (0 dp) as the upper area's top
     * offset and firstArray[3] (20 dp) as its bottom reserve.
     */
    @Override
    public ChartStyle createTopAxisConfig() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true, true, true);
        builder.setArrays(new int[]{16,0,10,20}, new int[]{0,0,0,0}, new int[]{0,5});
        builder.setStyles(false, true, true, true);
        builder.setEnabled(true);
        builder.setCount(5);
        builder.setLimit(0xFF000000);
        return builder.build();
    }

    @Override
    public void layoutRects() {
        upperRatio = 100f;
        lowerRatio = 20f;
        gapHeight = 0;

        // 根据时间跨度计算柱子数量 分钟
        maxBarCount = (int) ((endTime - startTime) / 60000);
        // 1 计算图表绘制区域
        chartRect.left = dpToPx(attribute.firstArray[0]);
        chartRect.top = dpToPx(attribute.firstArray[1]);
        chartRect.right = viewWidth - paddingRight;
        chartRect.bottom = viewHeight - dpToPx(attribute.firstArray[3]);

        // 2 计算全区域（包含标签）
        axisRect.left = dpToPx(attribute.firstArray[0]);
        axisRect.top = 0;
        axisRect.right = viewWidth - paddingRight;
        axisRect.bottom = viewHeight;

        // 5 contentRect设置为原始绘制区域
        contentRect.left = chartRect.left;
        contentRect.right = chartRect.right;
        contentRect.top = chartRect.top;
        contentRect.bottom = chartRect.bottom;

        // 6 计算上下区域
        upperRect.left = chartRect.left;
        upperRect.top = chartRect.top + dpToPx(topAxisConfig.firstArray[1]);
        upperRect.right = chartRect.right;
        // The bottom is the chart top plus the usable height, minus the gap and the top config's
        // dp offsets (0 + 20 dp).
        upperRect.bottom = chartRect.top + (getUseageHeight() - gapHeight - dpToPx(topAxisConfig.firstArray[3] + topAxisConfig.firstArray[1]));
        lowerRect.left = upperRect.left;
        // The lower (bar) area overlaps the bottom lowerRatio / upperRatio = 20% of the upper
        // area. Example: an upper area from 100 to 300 px gives a lower top of 300 - 200 * 20 /
        // 100 = 260.
        lowerRect.top = upperRect.bottom - upperRect.height() * lowerRatio / upperRatio;
        lowerRect.right = upperRect.right;
        lowerRect.bottom = upperRect.bottom;

        // 7 设置图表实际绘制区域
        upperPlotRect.left = upperRect.left;
        upperPlotRect.right = upperRect.right;
        upperPlotRect.top = upperRect.top;
        upperPlotRect.bottom = upperRect.bottom;

        lowerPlotRect.left = lowerRect.left;
        lowerPlotRect.right = lowerRect.right;
        lowerPlotRect.top = lowerRect.top;
        lowerPlotRect.bottom = lowerRect.bottom;

        // 8 计算柱状图布局
        calcBarLayout();
    }

    @Override
    protected void drawSelectionLine(Canvas canvas) {
        // isCrosshairEnabled returns true here, so the highlight is always drawn. The other branch only
        // matters if a subclass returns false.
        if (!hasData()) return;
        // Normally onDraw has already set the selection to the last label, so this returns early
        // only when there are no labels.
        if (selectedIndex < 0) return;

        // The gradient spans 3 px centred on the label's x, and the line runs the full height of
        // the upper plot.
        float posX = getXPosition(selectedIndex);

        if (!isCrosshairEnabled()) {
            if (skinOptions != null && !skinOptions.isDefaultState()) {
                setGradient(crosshairPaint, posX - 1.5f, posX + 1.5f, crosshairStartColor, crosshairEndColor);
            }
        } else {
            setGradient(crosshairPaint, posX - 1.5f, posX + 1.5f, crosshairStartColor, crosshairEndColor);
        }

        canvas.drawLine(posX, upperPlotRect.bottom, posX, upperPlotRect.top, crosshairPaint);
    }

    protected boolean isGridShown() {
        return true;
    }

    /**
     * Runs only when labels are present; with null labels it returns without calling
     * super.prepareData. Label names and point original keys are treated as epoch-millisecond
     * strings, and every point must be a DataPoint for the sort below.
     */
    @Override
    public BaseView prepareData() {
        if (chartData != null && chartData.getLabels() != null) {
            // 首先移除范围外的数据
            List<ValuePoint> labelsTemp = new ArrayList<>();
            HashMap<Integer, List<ChartPoint>> pointsTemp = new HashMap<>();

            // 初始化字段
            for (int i = 0; i < chartData.getSeries().size(); i++) {
                List<ChartPoint> temp = new ArrayList<>();
                pointsTemp.put(i, temp);
            }

            // 循环数据
            for (int k = 0; k < chartData.getLabels().size(); k++) {
                ValuePoint v = chartData.getLabels().get(k);
                // 过滤不符合时间点的标签数据
                long labelTime = Long.parseLong(v.getName());
                // 如果不在有效区间范围
                if (startTime > labelTime || endTime < labelTime) {
                    // 对标签 点进行移除
                    labelsTemp.add(v);
                    // 对柱状图 线点进行移除
                    for (int s = 0; s < chartData.getSeries().size(); s++) {
                        pointsTemp.get(s).add(chartData.getSeries().get(s).getPoints().get(k));
                    }
                }
            }

            // 从集合中移除所有节点
            for (int k = 0; k < labelsTemp.size(); k++) {
                chartData.getLabels().remove(labelsTemp.get(k));
            }

            // 从点集合中移除所有点
            for (int k = 0; k < chartData.getSeries().size(); k++) {
                List<ChartPoint> temp = pointsTemp.get(k);
                for (ChartPoint p : temp) {
                    chartData.getSeries().get(k).getPoints().remove(p);
                }
            }

            // 对标签 arrayList对象进行排序
            Collections.sort(chartData.getLabels(), (ValuePoint o1, ValuePoint o2) -> Long.compare(Long.parseLong(o1.getName()), Long.parseLong(o2.getName())));
            for (ChartLine chartLine : chartData.getSeries()) {
                Collections.sort(chartLine.getPoints(), (ChartPoint o1, ChartPoint o2) -> Long.compare(((DataPoint) o1).getTimestamp(), ((DataPoint) o2).getTimestamp()));
            }

            // The base class receives only the trimmed and sorted data.
            super.prepareData();
        }
        return this;
    }

    @Override
    public void initPaints() {
        // Colors are assigned before super.initPaints runs, so any paint the base builds from
        // these fields sees these values.
        crosshairStartColor = Color.WHITE;
        crosshairEndColor = 0xFF1B2344;
        shadowColor = 0xAF000000;

        super.initPaints();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#0C0C0C"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(dp10);

        tooltipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // A translucent light background is used only in the default skin state; a null
        // skinOptions falls to the translucent dark one.
        if (skinOptions != null && skinOptions.isDefaultState()) {
            tooltipPaint.setColor(Color.parseColor("#abDEEAF7"));
        } else {
            tooltipPaint.setColor(Color.parseColor("#bb101427"));
        }
        tooltipPaint.setStyle(Paint.Style.FILL);

        // These paints are changed after super.initPaints, so the values set here override the
        // base settings.
        strokePaint.setStrokeWidth(1);
        strokePaint.setAlpha(250);

        // 图例Paint
        legendPaint.setColor(labelColor);
        legendPaint.setFakeBoldText(true);

        // X轴标签Paint
        xLabelPaint.setColor(firstLineColor);

        // Y轴标签Paint
        yLabelPaint.setColor(secondLineColor);

        xLabelPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        yLabelPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        legendPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.source_hansanscn_light));
        tooltipPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.source_hansanscn_light));
    }

    /**
     * This override and the next two are empty, so this view draws no background, grid or line
     * series of its own in those steps.
     */
    @Override
    public void drawBackground(Canvas canvas) {

    }

    @Override
    public void drawGrid(Canvas canvas) {

    }

    @Override
    public void drawLines(Canvas canvas) {

    }

    /**
     * Despite its name, this draws the legend (six times dp4 above the content top), the start,
     * highlight and end time labels under the upper plot, and the right-hand Y labels.
     */
    @Override
    public void drawPoints(Canvas canvas) {
        if (chartData != null && seriesList.size() > 0) {
            // 绘制图例
            float legendPosX = contentRect.left;
            float legendPosY = contentRect.top - dp4 * 6;
            int spacing = dp3;
            TextLabelList labels = new TextLabelList();
            for (int i = 0; i < seriesList.size(); i++) {
                ChartLine lineSet = seriesList.get(i);
                labels.add(new TextLabel(lineSet.getColor(), lineSet.name()));
            }

            legendPaint.setColor(labelColor);
            drawLegend(canvas, legendPaint, legendPosX, legendPosY, labels, spacing);
        }

        String startText = DateUtils.formatTime(startTime, DateUtils.timeFormat);
        canvas.drawText(startText, contentRect.left, upperPlotRect.bottom + measureTextHeight(xLabelPaint, startText) + dp7 * 2, xLabelPaint);

        // 根据highlight渲染时间
        if (highlightTime > 0) {
            // BigDecimal division to 6 places, rounding up, avoids float error on large
            // millisecond values.
            float tempNProgress = new BigDecimal(String.valueOf(highlightTime - startTime)).divide(new BigDecimal(String.valueOf(endTime - startTime)), 6, RoundingMode.UP).floatValue();
            float posX = chartRect.left + chartPaddingLeft + getUseageWidth() * tempNProgress;
            String highlightText = DateUtils.formatTime(highlightTime, DateUtils.timeFormat);
            canvas.drawText(highlightText, posX, upperPlotRect.bottom + measureTextHeight(xLabelPaint, startText) + dp7 * 2, xLabelPaint);
        }

        String endText = DateUtils.formatTime(endTime, DateUtils.timeFormat);
        // Right-aligned, so the end label finishes at the content's right edge.
        canvas.drawText(endText, contentRect.right - measureTextWidth(xLabelPaint, endText), upperPlotRect.bottom + measureTextHeight(xLabelPaint, endText) + dp7 * 2, xLabelPaint);

        if (chartData != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0) {
            if (topAxisConfig.thirdArray[1] > 2) {
                // 绘制Y轴标签
                DecimalFormat df = new DecimalFormat(createFormatPattern(seriesList.get(0).getPoints().get(0).valueYString()));
                yLabelPaint.setAlpha(255);
                // Example: min 1.0, max 3.0 and five labels give step 0.5 (labels 1.0, 1.5, 2.0,
                // 2.5, 3.0), placed a quarter of the plot height apart from the bottom up.
                double stepY = (maxYValue - minYValue) / (topAxisConfig.count - 1);
                float interval = upperPlotRect.height() / (topAxisConfig.count - 1);
                float startX = upperPlotRect.right + dp10;
                if (hasRightOffset()) {
                    startX = rightOffset + dp10;
                }
                // First pass: startX moves left to the smallest start that lets the widest label
                // end dp5 before the view edge. All labels then share one left-aligned x.
                for (int i = 0; i < topAxisConfig.count; i++) {
                    String label = df.format(minYValue + i * stepY);
                    if (measureTextWidth(yLabelPaint, label) + startX > getWidth() - dp5) {
                        float f = getWidth() - measureTextWidth(yLabelPaint, label) - dp5;
                        if (f < startX) {
                            startX = f;
                        }
                    }
                }
                for (int i = 0; i < topAxisConfig.count; i++) {
                    String label = df.format(minYValue + i * stepY);
                    // Adding half the text height centres each label vertically on its grid level.
                    canvas.drawText(label, startX, upperPlotRect.bottom - i * interval + measureTextHeight(yLabelPaint, label) / 2.0f, yLabelPaint);
                }
            }
        }
    }

    @Override
    protected DecimalFormat getWidthDecimalFormat() {
        return decimalFormat;
    }

    /**
     * Bars are placed by time, not by index, so gaps in the data leave empty slots. Example: a 480
     * px usable width over 9:00 to 17:00 puts a 10:30 bar 90 px past the left padding. Points that
     * are not DataPoint fall back to the base placement.
     */
    @Override
    protected float getBarX(ChartPoint v, int index) {
        // 根据时间点计算x坐标
        if (v instanceof DataPoint) {
            long time = ((DataPoint) v).getTimestamp();
            return chartRect.left + chartPaddingLeft + (time - startTime) * getUseageWidth() / (endTime - startTime);
        }

        return super.getBarX(v, index);
    }

    /**
     * Uses the x already stored on the label's point, so the index must be within the label list.
     */
    @Override
    protected float getXPosition(int index) {
        return chartData.getLabels().get(index).getPointF().x;
    }

    /**
     * Example: a usable width of 480 with 480 slots and a gap of 0.2 gives (480 - 0.2 * 479) / 480
     * ≈ 0.80 per bar and a step of about 1.0. originX is the centre of the first slot, shifted by
     * offsetX.
     */
    @Override
    protected void calcBarLayout() {
        barGap = getDefaultBarGap();
        float upperHeight = upperPlotRect.height() - dpToPx(topAxisConfig.secondArray[1]) - dpToPx(topAxisConfig.secondArray[3]);
        plotHeight = lowerPlotRect.height() - dpToPx(bottomAxisConfig.secondArray[1]) - dpToPx(bottomAxisConfig.secondArray[3]);
        float uW = getUseageWidth();
        Logger.debug(className, "getUseageWidth:" + uW);
        Logger.debug(className, "111barSpace:" + barGap);
        barWidth = (uW - barGap * (maxBarCount - 1)) / maxBarCount;
        Logger.debug(className, "111barWidth:" + barWidth);
        barStepX = barWidth + barGap;

        pointSpacing = getBarStepX();
        Logger.debug(className, "111currentIntervalX:" + pointSpacing);
        originX = offsetX + chartRect.left + chartPaddingLeft + (barWidth / 2.0f);
    }

    /**
     * Returns -1 when there is no data, 0 at or left of originX, and the last index at or past the
     * last point's x. Anything else goes to searchIndex over the first series' points. prepareData
     * keeps that list aligned with the labels.
     */
    @Override
    public int getIndexAtX(float touchPoint) {
        if (chartData == null || chartData.getSeries() == null) {
            return -1;
        }
        if (chartData.getSeries().size() <= 0 || chartData.getLabels().size() <= 0) {
            return -1;
        }

        // 超出高亮下限，默认为最左边
        if (touchPoint <= originX) {
            return 0;
        }

        List<ChartPoint> points = chartData.getSeries().get(0).getPoints();
        PointF lastPoint = chartData.getSeries().get(0).getPoints().get(chartData.getSeries().get(0).getPoints().size()-1).pointF();

        // 超出高亮上限，默认为最右边
        if (touchPoint >= lastPoint.x && (lastPoint.x != 0 && lastPoint.y != 0)) {
            return chartData.getSeries().get(0).getPoints().size()-1;
        }

        int index = searchIndex(0, points.size(), touchPoint);

        return index;
    }

    /**
     * The clamp runs before super.draw, so this pass draws every bar with the clamped width, while
     * barStepX keeps its computed value.
     */
    @Override
    public void draw(Canvas canvas) {
        // 柱子宽度最小为1
        if (barWidth < 1f) {
            barWidth = 1f;
        }

        if (chartData != null && chartData.getLabels() != null && chartData.getLabels().size() > 0 && selectedIndex == -1) {
            chartData.getLabels().size();
        }

        super.draw(canvas);
    }

    @Override
    public boolean isMinBarFixed() {
        // Sets minBarY to 0 as a side effect, so bars always rise from zero and calculateRange only
        // moves maxBarY.
        minBarY = 0f;
        return true;
    }

    @Override
    protected void drawBounds(Canvas canvas) {
        touchIndex = 0;
        super.drawBounds(canvas);
    }

    /**
     * Runs before super.onDraw, so drawSelectionLine and drawLabels see a valid index at the first
     * paint.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 未选中时默认选中最后一个标签
        if (chartData != null && chartData.getLabels() != null && chartData.getLabels().size() > 0 && selectedIndex < 0) {
            selectedIndex = chartData.getLabels().size() - 1;
        }

        super.onDraw(canvas);
    }

    protected boolean hasRightOffset() {
        return false;
    }

    /**
     * calcBarLayout uses this as the gap between the 480 one-minute slots.
     */
    @Override
    protected float getDefaultBarGap() {
        return 0.2f;
    }

    /**
     * With no skinOptions, nothing changes. Otherwise the bar color depends on the default state,
     * and the chained setters assign the color resources used by the skin.
     */
    @Override
    public void applyDefaultStyle() {
        if (skinOptions == null) {
            return;
        }

        if (skinOptions.isDefaultState()) {
            barColor = 0xFF0089CE;
        } else {
            barColor = 0xFF5CC0F6;
        }

        skinOptions.setHorizontalGridColorResourceId(R.color.money_graph_line_horizontal_color)
                .setBgColorResourceId(R.color.transparent)
                .setOutBgColorResourceId(R.color.transparent)
                .setOutBorderColorResourceId(R.color.transparent)
                .setXAxisTextColorResourceId(R.color.money_graph_x_text_color)
                .setYAxisTextColorResourceId(R.color.money_graph_y_text_color)
                .setTitleTextColorResourceId(R.color.money_graph_y_text_color)
                .setStartColorResourceId(R.color.white)
                .setTouchKeyColorResourceId(R.color.graph_touch_key_text_color)
                .setTouchValueColorResourceId(R.color.graph_touch_value_text_color)
                .setTouchLineStartColorResourceId(R.color.white)
                .setTouchLineEndColorResourceId(R.color.money_graph_touch_line_end_color);
    }

    /**
     * Sets the key of the tooltip's bar row; it defaults to "成交量".
     */
    public void setBarName(String barName) {
        this.barName = barName;
    }

    /**
     * Shows the time, the first series' value and the bar value at selectedIndex. That index must
     * be valid both for the first series' points and for the labels. A state of -1000 shows "--",
     * and the bar value gets the "亿" suffix.
     */
    @Override
    public void drawLabels(Canvas canvas) {
        if (chartData != null && chartData.getSeries() != null && chartData.getSeries().size() > 0) {
            if (chartData.getSeries().get(0).getPoints().size() > 0) {
                if (selectedIndex < 0) {
                    return;
                }

                ChartPoint point = chartData.getSeries().get(0).getPoints().get(selectedIndex);
                ValuePoint label = chartData.getLabels().get(selectedIndex);
                float pos = point.pointF().x;

                String[] keys = new String[2];
                keys[0] = "时间";
                // The time is read from the point's original key as epoch milliseconds.
                String yt = DateUtils.formatTime(Long.parseLong(point.originalKey()), DateUtils.timeFormat);
                keys[1] = "" + yt;
                String[] values = new String[2];
                values[0] = chartData.getSeries().get(0).name();
                values[1] = point.state() == -1000?"--":point.valueYString();
                String[] values2 = new String[2];
                values2[0] = barName;
                values2[1] = label.getState() == -1000?"--":(label.getRawValue() + "亿");
                TextLabelList[] list = buildTextLabels(keys, values, values2);
                drawTooltip(canvas, tooltipPaint, textPaint, pos, list);
            }
        }
    }

    @Override
    protected boolean isDrawAllUpperYLines() {
        return true;
    }

    @Override
    protected void calculateRange() {
        adjustRange();
        // A negative range falls back to 0..100. A flat range is first widened by ±10. Then half
        // the range is added on each side (zoomDeltas 0.5). Example: 1.5..2.5 becomes 1.0..3.0.
        // Flat at 2.0 becomes -8..12, then -18..22.
        double minRange = maxYValue - minYValue;
        if (minRange < 0) {
            maxYValue = 100;
            minYValue = 0;
        } else {
            if (minRange == 0) {
                maxYValue += 10;
                minYValue -= 10;
                minRange = maxYValue - minYValue;
            }
            maxYValue += minRange * zoomDeltas[0];
            minYValue -= minRange * zoomDeltas[1];
        }

        // isMinBarFixed sets minBarY to 0. A negative range falls back to a maximum of 10. A zero
        // range first raises maxBarY by 10, then adds scaleXValue of the new range as headroom.
        double minRangeTemp = maxBarY - minBarY;
        if (minRangeTemp < 0) {
            maxBarY = 10;
        } else {
            if (minRangeTemp == 0) {
                maxBarY += 10;
                minRangeTemp = maxBarY - minBarY;
            }
            maxBarY += scaleXValue((float) minRangeTemp);
        }
    }

    /**
     * Keeps pointSpacing within 1 px and the view width.
     */
    @Override
    protected void clampScale() {
        if (pointSpacing > viewWidth) {
            pointSpacing = viewWidth;
        }

        if (pointSpacing < 1) {
            pointSpacing = 1;
        }
    }
}
