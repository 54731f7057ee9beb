/*
 * Draws a dark-themed history chart on top of LineMixedView, with a line series in an upper area
 * and bars in a lower area. The configuration hooks (applyGraphOptions, initConfig, initPaints,
 * initLayout and the ChartStyle builders) set colours, number formats, padding fractions and
 * upper/lower ratios of 70 and 30. calculateRange pads the value ranges of both areas. Each frame,
 * onDraw selects the last point when nothing is selected and then hands off to the base class. The
 * label and tooltip overrides read the line series and the label list, which holds BarPointModel
 * bars, at that same selected index. Dates are taken from each point's originalKey, parsed as
 * epoch milliseconds.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.graph.base.BarPointModel;
import com.ixbebex.ZHChat.graph.base.AxisGrid;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.graph.base.LineMixedView;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 资金市场横屏历史走势图
 */
public class MMMarketHorientalHistoryLineMixedView extends LineMixedView {
    /**
     * Runs the base version first, then replaces its colours with this dark theme's resources; a
     * null graphOptions leaves the base settings as they are.
     */
    @Override
    public void applyGraphOptions() {
        super.applyGraphOptions();
        if (graphOptions == null){
            return;
        }
        graphOptions.setGridColorResourceId(R.color.black)
                .setBgColorResourceId(R.color.transparent)
                .setHorizontalGridColorResourceId(R.color.color_black_tran_30)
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
     * 折线Y轴标签颜色：中线以上
     */
    private int leftGridColor = -1423031;
    /**
     * 折线Y轴标签颜色：中线以下
     */
    private int rightGridColor = -11423970;
    /**
     * 折线Y轴标签颜色：中线
     */
    private int centerGridColor = -6118223;
    /**
     * 坐标轴标签文字颜色
     */
    private int labelColor = 0xFF6D728A;

    /**
     * 柱状图Y轴标签颜色
     */
    private int gridColor = -6118223;

    /**
     * 柱状图名称
     */
    private String barName = "成交量";
    /**
     * Scratch paint shared by every header draw; drawAxisLabels resets it before use so settings
     * from an earlier frame never carry over.
     */
    private Paint tempPaint = new Paint();

    /**
     * Each of these hooks returns true unconditionally here; alignYLabelsToAxis is also read by
     * drawAxisLabels and drawYAxisLabels, which place Y labels at rightAxisX plus spacing when it
     * is true.
     */
    protected boolean checkScrollRight(){
        return true;
    }

    protected boolean showLineArea() {
        return true;
    }

    protected boolean showBarArea() {
        return true;
    }

    protected boolean checkScrollLeft(){
        return true;
    }

    protected boolean showXAxisLabel(){
        return true;
    }

    protected boolean alignYLabelsToAxis(){
        return true;
    }

    /**
     * Created only in initConfig and null until it runs. priceFormat (four decimals) formats the
     * line-area Y labels and percentFormat (two decimals) the bar-area labels, both rounding half
     * up: 1.03125 prints as 1.0313 and 0.125 as 0.13.
     */
    private DecimalFormat priceFormat;
    private DecimalFormat percentFormat;


    public MMMarketHorientalHistoryLineMixedView(Context context) {
        super(context);
    }

    public MMMarketHorientalHistoryLineMixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MMMarketHorientalHistoryLineMixedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public MMMarketHorientalHistoryLineMixedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewOrientation(int orientation){
    }

    public void setBarName(String barName) {
        this.barName = barName;
    }

    @Override
    public void initConfig() {
        // The base configuration runs first, so every assignment below overrides what it set.
        super.initConfig();
        textColor = Color.WHITE;
        backgroundColor = -14998716;

        // calculateRange pads the line range by these fractions, zoomDeltas[0] on top and
        // zoomDeltas[1] at the bottom, one sixth of the range each.
        zoomDeltas = new float[]{0.16666667f,  0.16666667f};
        scaleFactors = new float[]{1/3f  ,0};
        barColor = -10567435;
        // The formats are built only once; later calls reuse them and just reapply the rounding
        // mode.
        if (priceFormat == null){
            priceFormat = new DecimalFormat("0.0000");
            percentFormat = new DecimalFormat("0.00");
        }
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);
        percentFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public void initPaints() {
        // The colours and labelPadding are assigned before super.initPaints() so they are in place
        // when it runs, while the two tooltip paints are created after it, so these instances are
        // the ones kept.
        textColor = Color.WHITE;
        backgroundColor = -14998716;
        maskColor = -1358954496;
        labelPadding = labelSpacing;
        super.initPaints();

        tooltipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipPaint.setColor(Color.parseColor("#0C0C0C"));
        tooltipPaint.setStyle(Paint.Style.FILL);
        tooltipPaint.setStrokeWidth(1);
        tooltipPaint.setTextSize(textSize);

        tooltipBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipBackgroundPaint.setColor(Color.parseColor("#bb101427"));
        tooltipBackgroundPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStrokeWidth(1);
        strokePaint.setAlpha(250);
        legendPaint.setColor(0xFFA2A4B1);
        strokePaint.setStrokeWidth(1);
        strokePaint.setAlpha(250);
        legendPaint.setColor(0xFFA2A4B1);
        xAxisTextPaint.setColor(labelColor);
    }

    @Override
    protected DecimalFormat getWidthDecimalFormat(){
        // Hands back the single widthFormat instance, built from the four-decimal pattern when the
        // object is constructed.
        return widthFormat;
    }

    DecimalFormat widthFormat = new DecimalFormat(createFormatPattern("0.0000"));

    @Override
    public AxisGrid createBottomAxisConfig() {
        return new ChartStyle.ChartStyleBuilder()
                .setFlags(true,true,true)
                .setArrays(new int[]{0, 10, 0, 0},
                        new int[]{0, 0, 0, 0},
                        new int[]{0, 3})
                .setStyles(false, true, false, true)
                .setEnabled(false)
                .setCount(3)
                .setLimit(0xFF000000)
                .build();
    }

    @Override
    public ChartStyle createTopAxisConfig() {
        return new ChartStyle.ChartStyleBuilder()
                .setFlags(true,true,true)
                .setArrays(new int[]{5, 0, 10, 10},
                        new int[]{0, 0, 0, 0},
                        new int[]{0, 5})
                .setStyles(false,true,true,true)
                .setEnabled(true)
                .setCount(5)
                .setLimit(0xFF000000)
                .build();
    }

    @Override
    protected ChartStyle getAttribute() {
        return new ChartStyle.ChartStyleBuilder()
                .setFlags(true,true,true)
                .setArrays(new int[]{5, 10, 10, 10},
                        new int[]{0, 0, 0, 0},
                        new int[]{0, 0})
                .setStyles(false,true,true,true)
                .setEnabled(true)
                .setFlagA(true)
                .build();
    }

    @Override
    public void initLayout() {
        // These values are all assigned before super.initLayout() runs. A portrait view allows 50
        // bars and any other orientation allows 90.
        maxPadding = textSize * 5;
        labelOffset = smallSpacing;
        if (portrait) {
            maxBarCount = 50;
        } else {
            maxBarCount = 90;
        }
        upperRatio = 70;
        lowerRatio = 30;
        super.initLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 未选中时默认指向最后一个点
        if (chartData != null && chartData.getLabels() != null && chartData.getLabels().size() > 0){
            // Only an unset (negative) selection is replaced, so a point the user picked stays
            // selected. Because the field keeps the value, the last point remains selected on
            // later frames as well.
            if (selectedIndex < 0){
                selectedIndex = chartData.getLabels().size() - 1;
            }
        }
        super.onDraw(canvas);

    }

    @Override
    public void draw(Canvas canvas) {
        // Zoom never drops below 1.0 when the base class draws, so the chart is never shown zoomed
        // out past its normal scale.
        if (zoomScale < 1.0F) {
            zoomScale = 1.0F;
        }
        super.draw(canvas);
    }

    @Override
    protected float getXPosition(int index) {
        // The X position comes from the bar model's stored point, not from the line series, so
        // every label entry must be a BarPointModel.
        return ((BarPointModel)chartData.getLabels().get(index)).getPointF().x;
    }

    @Override
    protected float getBarX(ChartPoint point, int index) {
        return super.getBarX(point, index);
    }

    /**
     * 限制网格宽度范围
     */
    @Override
    protected void clampScale() {
        // Keeps pointSpacing between 1 and viewWidth: with viewWidth 1080, a spacing of 1500
        // becomes 1080 and 0.4 becomes 1. The lower bound is checked second, so it wins when
        // viewWidth itself is below 1.
        if(pointSpacing > viewWidth){
            pointSpacing = viewWidth;
        }
        if (pointSpacing < 1){
            pointSpacing = 1;
        }
    }

    /**
     * 计算折线和柱状图的取值范围并留出上下边距
     */
    @Override
    protected void calculateRange() {
        adjustRange();
        // Worked example: max 3.1 and min 2.5 give a range of 0.6, which is padded by 0.1 each way
        // to 3.2 and 2.4. A flat 2.5 becomes 12.5 and -7.5 (range 20) and then about 15.83 and
        // -10.83. A negative range falls back to 0..100 with no padding.
        double range = maxYValue - minYValue;
        if (range < 0.0) {
            maxYValue = 100.0;
            minYValue = 0.0;
        } else {
            if (range == 0.0) {
                maxYValue = maxYValue + 10.0;
                minYValue = minYValue - 10.0;
                range = maxYValue - minYValue;
            }
            maxYValue = maxYValue + zoomDeltas[0] * range;
            minYValue = minYValue - range * zoomDeltas[1];
        }
        double barRange = maxBarY - minBarY;
        // A negative bar range sets only maxBarY to 10 and leaves minBarY unchanged. A flat bar
        // range adds 10, and only the top is padded.
        if (barRange < 0.0) {
            maxBarY = 10.0;
        } else {
            if (barRange == 0.0) {
                maxBarY = maxBarY + 10.0;
                barRange = maxBarY - minBarY;
            }
            maxBarY = maxBarY + scaleXValue((float) barRange);
        }
    }

    @Override
    public void drawGrid(Canvas canvas) {
        // contentOffset is zeroed on every grid pass before the base grid is drawn.
        contentOffset = 0;
        super.drawGrid(canvas);
    }

    /**
     * The empty bodies replace the base selection line and selection label drawing for this view.
     */
    @Override
    public void drawSelectionLine(Canvas canvas) {
    }

    @Override
    public void drawSelectionLabel(Canvas canvas) {
    }

    protected void prepareExtraData() {
    }

    /**
     * 根据X坐标查找对应的数据下标
     */
    @Override
    public int getIndexAtX(float x) {
        // Returns -1 when there is no series or no label, and 0 for any x at or left of originX.
        // Positions are always taken from the first series.
        if (chartData != null && chartData.getSeries() != null && chartData.getSeries().size() > 0 && chartData.getLabels().size() > 0) {
            if (x <= originX) {
                return 0;
            }
            List<ChartPoint> points = ((ChartLine) chartData.getSeries().get(0)).getPoints();
            PointF lastPoint = ((DataPoint) points.get(points.size() - 1)).pointF();
            float lastX = lastPoint.x;
            // The last index is returned directly only when x reaches the last point and that
            // point has a nonzero position; any other x goes to searchIndex over the full point
            // range.
            if (x >= lastX && lastX != 0.0F && lastPoint.y != 0.0F) {
                return points.size() - 1;
            }
            return searchIndex(0, points.size(), x);
        }
        return -1;
    }

    /**
     * 画顶部标题、X轴起止时间及折线Y轴标签
     */
    @Override
    public void drawAxisLabels(Canvas canvas){
        // Without data the method returns before anything is drawn, including the header and the
        // time labels.
        if (chartData == null || seriesList.size() <= 0){
            return;
        }
        // 这里单独画点头部的title
        float tooltipWidth = chartRect.width() / 3;
        float tooltipX = chartRect.left + spacing;
        if (selectedIndex >= 0){
            if (seriesList.get(0).getPoints().size() > selectedIndex){
                // The guard checks only the line points, so the label list read below at the same
                // selectedIndex must be at least as long.
                DataPoint point = (DataPoint) seriesList.get(0).getPoints().get(selectedIndex);
                // The header formats originalKey as epoch milliseconds, like the X-axis labels below.
                String dateValue = "" + DateUtils.DATE_FORMAT.get().format(Long.parseLong(point.originalKey()));
                tempPaint.reset();
                tempPaint.setTextSize(textSize);
                tempPaint.setColor(labelColor);
                canvas.drawText(dateValue,tooltipX,chartRect.top - labelSpacing,tempPaint);

                tempPaint.setColor(seriesList.get(0).getColor());
                String chartSeriseName = seriesList.get(0).name();
                tooltipX = tooltipX + tooltipWidth;
                canvas.drawText(chartSeriseName, tooltipX,chartRect.top - labelSpacing,tempPaint);

                // The value follows its name, offset by the measured name width plus textSpacing,
                // so longer names push the value right.
                tooltipX = tooltipX + measureTextWidth(tempPaint, chartSeriseName) + textSpacing;
                String chartSeriseValue = point.valueYString();
                tempPaint.setColor(Color.WHITE);
                canvas.drawText(chartSeriseValue, tooltipX,chartRect.top - labelSpacing,tempPaint);

                tooltipX = chartRect.left + spacing + tooltipWidth * 2;
                String barName = this.barName;
                tempPaint.setColor(barColor);
                canvas.drawText(barName, tooltipX, chartRect.top - labelSpacing, tempPaint);

                tooltipX = tooltipX + measureTextWidth(tempPaint,barName) + textSpacing;
                String barValue = ((BarPointModel) chartData.getLabels().get(selectedIndex)).valueString();
                tempPaint.setColor(Color.WHITE);
                canvas.drawText(barValue, tooltipX, chartRect.top - labelSpacing, tempPaint);
            }
        }
        seriesList.get(0).getColor();



        // The first and last visible points are found by hit-testing the content edges, so the
        // time labels follow scrolling and zoom.
        if (chartData == null || seriesList.size() <= 0 || seriesList.get(0).getPoints().size() <= 0){
            return;
        }
        DataPoint bPoint = (DataPoint) seriesList.get(0).getPoints().get(getIndexAtX(contentRect.left));
        DataPoint ePoint = (DataPoint) seriesList.get(0).getPoints().get(getIndexAtX(contentRect.right));
        String bTime = DateUtils.DATE_FORMAT.get().format(Long.parseLong(bPoint.originalKey()));
        canvas.drawText(bTime, chartRect.left, lineRect.bottom + measureTextHeight(xAxisTextPaint,bTime) + textSpacing, xAxisTextPaint);
        String eTime = DateUtils.DATE_FORMAT.get().format(Long.parseLong(ePoint.originalKey()));

        // The end time is right-aligned by subtracting its measured width from chartRect.right;
        // both times sit one text height plus textSpacing below lineRect.
        canvas.drawText(eTime, (chartRect.right - measureTextWidth(xAxisTextPaint,eTime)), lineRect.bottom + measureTextHeight(xAxisTextPaint,eTime) + textSpacing, xAxisTextPaint);

        // 折线Y轴标签
        if (topAxisConfig.thirdArray[1] <= 2) {
            return;
        }
        // Only reached when thirdArray[1] is above 2. uD is the value step and wH the pixel step,
        // each over count-1 gaps: count 5 with min 2.3 and max 3.1 gives uD 0.2 and labels 2.3000,
        // 2.5000 … 3.1000.
        xAxisTextPaint.setAlpha(255); // 设置系统绘图的透明度值0~255
        double uD = ((double)(this.maxYValue - this.minYValue)) / ((double)(this.topAxisConfig.count - 1));
        float wH = this.lineRect.height() / ((float)(this.topAxisConfig.count - 1)); //每个网格的高度
        // Labels start to the right of the line area; alignYLabelsToAxis moves them to rightAxisX
        // instead.
        float realX = lineRect.right + spacing;

        if (alignYLabelsToAxis()){
            realX = this.rightAxisX + spacing;
        }
        for (int i = 0; i < this.topAxisConfig.count; ++i) {
            String yStr = this.priceFormat.format(this.minYValue + (double)i*uD);
            // The integer division happens before Math.ceil: count 5 gives 5/2 = 2, so centerIndex
            // is 1. Index 1 then takes centerGridColor, index 0 takes rightGridColor, and indices
            // 2 to 4 take leftGridColor.
            int centerIndex = (int) Math.ceil((topAxisConfig.count  / 2) ) - 1;
            if (centerIndex < i){
                yAxisTextPaint.setColor(leftGridColor);
            }else if (centerIndex > i){
                yAxisTextPaint.setColor(rightGridColor);
            }else {
                yAxisTextPaint.setColor(centerGridColor);
            }

            // The bottom label is lifted by smallSpacing and the top label lowered by its text
            // height plus smallSpacing, so both stay inside lineRect; middle labels are centred on
            // their grid line by half the text height.
            if (i == 0) {
                canvas.drawText(yStr, realX, this.lineRect.bottom - (float) i * wH - smallSpacing, yAxisTextPaint);
            } else if (i == this.topAxisConfig.count - 1) {
                canvas.drawText(yStr, realX, this.lineRect.bottom - (float) i * wH + (this.measureTextHeight(yAxisTextPaint,yStr) + smallSpacing), yAxisTextPaint);
            } else {
                canvas.drawText(yStr, realX, this.lineRect.bottom - (float) i * wH + this.measureTextHeight(yAxisTextPaint,yStr) / 2, yAxisTextPaint);
            }

        }
    }

    /**
     * 画柱状图Y轴标签
     */
    @Override
    public void drawYAxisLabels(Canvas canvas) {
        yAxisTextPaint.setColor(Color.parseColor("#3897F1"));
        yAxisTextPaint.setColor(Color.parseColor("#7E7E86"));
        // Bar labels are drawn only when there are labels and thirdArray[1] of the bottom config
        // is above 2.
        if (chartData != null && chartData.getLabels().size() > 0 && bottomAxisConfig.thirdArray[1] > 2) {
            for (BarPointModel bar : (List<BarPointModel>) (List<?>) chartData.getLabels()) {
                if (bar.valueState() != -1000) {
                    bar.valueString();
                    break;
                }
            }
            // For minBarY 0, maxBarY 120 and 4 labels, the step is 40, giving 0.00, 40.00, 80.00,
            // 120.00.
            double step = (maxBarY - minBarY) / (double) (bottomAxisConfig.count - 1);
            // The pixel height of each gap between bar labels: count 4 over a 90px lowerPlotRect
            // gives 30px.
            float rowHeight = lowerPlotRect.height() / (bottomAxisConfig.count - 1);
            yAxisTextPaint.setColor(gridColor);
            float labelX = lineRect.right + spacing;
            if (alignYLabelsToAxis()) {
                labelX = rightAxisX + spacing;
            }
            for (int i = 0; i < bottomAxisConfig.count; i++) {
                String label = percentFormat.format(minBarY + i * step);
                // Unlike the line labels, the bottom bar label sits exactly on
                // lowerPlotRect.bottom, and the top one is lowered by its full text height to stay
                // inside the area.
                if (i == 0) {
                    canvas.drawText(label, labelX, lowerPlotRect.bottom, yAxisTextPaint);
                } else if (i == bottomAxisConfig.count - 1) {
                    canvas.drawText(label, labelX, lowerPlotRect.bottom - i * rowHeight + measureTextHeight(yAxisTextPaint, label), yAxisTextPaint);
                } else {
                    canvas.drawText(label, labelX, lowerPlotRect.bottom - i * rowHeight + measureTextHeight(yAxisTextPaint, label) / 2.0F, yAxisTextPaint);
                }
            }
        }
    }

    /**
     * 画触摸点的提示框
     */
    @Override
    public void drawTooltip(Canvas canvas) {
        // No tooltip is drawn without points in the first series or without a selection.
        if (chartData == null || chartData.getSeries() == null || chartData.getSeries().size() <= 0
                || ((ChartLine) chartData.getSeries().get(0)).getPoints().size() <= 0) {
            return;
        }
        if (selectedIndex < 0) {
            return;
        }
        tooltipKeyColor = -2960165;
        tooltipValueColor = Color.WHITE;
        ChartLine series = (ChartLine) chartData.getSeries().get(0);
        // The point and the bar are both read at selectedIndex, so the two lists must line up in
        // length.
        DataPoint point = (DataPoint) series.getPoints().get(selectedIndex);
        BarPointModel bar = (BarPointModel) chartData.getLabels().get(selectedIndex);
        float x = point.pointF().x;
        // Three rows: the formatted time, the series value, and the bar value with the 亿 suffix. A
        // state or valueState of -1000 shows "--" instead of a value. The box is anchored at the
        // point's X position.
        TextLabelList[] items = {
                createLabelList(new String[]{"Time：", "" + DateUtils.DATE_FORMAT.get().format(Long.parseLong(point.originalKey()))}),
                createLabelList(new String[]{series.name() + "：", point.state() == -1000 ? "--" : point.valueYString()}),
                createLabelList(new String[]{barName + "：", bar.valueState() != -1000 ? bar.valueString() + "亿" : "--"})};
        drawTooltip(canvas, tooltipBackgroundPaint, tooltipPaint, x, items);
    }

    /**
     * 绘制三列图例文字
     */
    private void drawLegendRow(Canvas canvas, float columnWidth, float x, float y, String timeKey, String timeValue,
            String lineKey, String lineValue, String barKey, String barValue) {
        // Three columns start at x, x+columnWidth-spacing and x+2·columnWidth+spacing. Each value
        // follows its key by the key's measured width, with the key drawn in the column's colour
        // and the value drawn in grey.
        legendPaint.setColor(Color.parseColor("#7E7E86"));
        canvas.drawText(timeKey, x, y, legendPaint);
        canvas.drawText(timeValue, measureTextWidth(legendPaint, timeKey) + x, y, legendPaint);
        legendPaint.setColor(((ChartLine) chartData.getSeries().get(0)).getColor());
        float lineX = x + columnWidth;
        canvas.drawText(lineKey, lineX - spacing, y, legendPaint);
        legendPaint.setColor(Color.parseColor("#434343"));
        canvas.drawText(lineValue, lineX - spacing + measureTextWidth(legendPaint, lineKey), y, legendPaint);
        legendPaint.setColor(barColor);
        float barX = x + columnWidth * 2.0F;
        canvas.drawText(barKey, spacing + barX, y, legendPaint);
        legendPaint.setColor(Color.parseColor("#434343"));
        canvas.drawText(barValue, barX + spacing + measureTextWidth(legendPaint, barKey), y, legendPaint);
    }
}
