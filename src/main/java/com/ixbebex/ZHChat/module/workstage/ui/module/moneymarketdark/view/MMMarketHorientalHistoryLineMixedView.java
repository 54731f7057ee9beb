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
import com.ixbebex.ZHChat.graph.base.ChartAttribute;
import com.ixbebex.ZHChat.graph.base.ChartAttribute2;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.graph.base.LineMixedView;
import com.ixbebex.ZHChat.graph.legend.LegendList;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 资金市场横屏历史走势图
 */
public class MMMarketHorientalHistoryLineMixedView extends LineMixedView {
    /**
     * super runs first so the colours below replace the base defaults. Returns early when no
     * options object exists, since there is nothing to style.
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
     * These fixed true answers turn on scrolling both ways, both the line and bar areas, X labels,
     * and Y labels placed at the axis.
     */
    @Override
    protected boolean checkScrollRight(){
        return true;
    }

    @Override
    protected boolean showLineArea() {
        return true;
    }

    @Override
    protected boolean showBarArea() {
        return true;
    }

    @Override
    protected boolean checkScrollLeft(){
        return true;
    }

    @Override
    protected boolean showXAxisLabel(){
        return true;
    }

    @Override
    protected boolean alignYLabelsToAxis(){
        return true;
    }

    /**
     * Neither field has an initializer, so a value set by initConfig() during the superclass
     * constructor is kept afterwards. The label drawing below needs both set.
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
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setViewOrientation(int orientation){
    }

    public void setBarName(String barName) {
        this.barName = barName;
    }

    @Override
    public void initConfig() {
        super.initConfig();
        textColor = Color.WHITE;
        bgColor = -14998716;

        // adjustValueRange() adds range * 1/6 above the line maximum and below the minimum. For
        // 2.0–3.2 the range is 1.2, so the axis becomes 1.8–3.4.
        paddingRatio = new float[]{0.16666667f,  0.16666667f};
        barPaddingRatio = new float[]{1/3f  ,0};
        barColor = -10567435;
        // Formats are created once and reused on later calls, but the rounding mode is set on
        // every call. With HALF_UP, percentFormat turns 0.125 into "0.13" instead of the default
        // "0.12".
        if (priceFormat == null){
            priceFormat = new DecimalFormat("0.0000");
            percentFormat = new DecimalFormat("0.00");
        }
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);
        percentFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public void initPaint() {
        // Assigned before super.initPaint(), so that call runs with these values already in place.
        textColor = Color.WHITE;
        bgColor = -14998716;
        maskColor = -1358954496;
        labelMarginLeft = labelSpacing;
        super.initPaint();

        // The tooltip paints are built after super.initPaint(), so these instances are the ones
        // that stay.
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
        // Set last so the X-axis text keeps labelColor whatever the base setup left on that paint.
        xAxisTextPaint.setColor(labelColor);
    }

    @Override
    protected DecimalFormat getWidthDecimalFormat(){
        return widthFormat;
    }

    /**
     * This field initializer runs only after the superclass constructor returns, so
     * getWidthDecimalFormat() gives null before then.
     */
    DecimalFormat widthFormat = new DecimalFormat(formatPattern("0.0000"));

    @Override
    public ChartAttribute getSubAttribute() {
        return new ChartAttribute2.ChartAttributeBuilder()
                .showAxes(true,true,true)
                .setSpacing(new int[]{0, 10, 0, 0},
                        new int[]{0, 0, 0, 0},
                        new int[]{0, 3})
                .showBorders(false, true, false, true)
                .showPoints(false)
                .lineWidth(3)
                .axisTextColor(0xFF000000)
                .build();
    }

    @Override
    public ChartAttribute2 getMainAttribute() {
        return new ChartAttribute2.ChartAttributeBuilder()
                .showAxes(true,true,true)
                .setSpacing(new int[]{5, 0, 10, 10},
                        new int[]{0, 0, 0, 0},
                        new int[]{0, 5})
                .showBorders(false,true,true,true)
                .showPoints(true)
                .lineWidth(5)
                .axisTextColor(0xFF000000)
                .build();
    }

    /**
     * Unlike the main and sub attributes, this one sets startFromZero.
     */
    @Override
    protected ChartAttribute2 getAttribute() {
        return new ChartAttribute2.ChartAttributeBuilder()
                .showAxes(true,true,true)
                .setSpacing(new int[]{5, 10, 10, 10},
                        new int[]{0, 0, 0, 0},
                        new int[]{0, 0})
                .showBorders(false,true,true,true)
                .showPoints(true)
                .startFromZero(true)
                .build();
    }

    @Override
    public void initLayout() {
        // Set before super.initLayout() so the layout uses these sizes. The line and bar areas
        // split the height 70/30.
        yLabelWidth = textSize * 5;
        axisSpacing = smallSpacing;
        if (compactLayout) {
            topAreaHeight = 50;
        } else {
            topAreaHeight = 90;
        }
        lineAreaPercent = 70;
        barAreaPercent = 30;
        super.initLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 未选中时默认指向最后一个点
        if (chartData != null && chartData.barList() != null && chartData.barList().size() > 0){
            if (touchIndex < 0){
                touchIndex = chartData.barList().size() - 1;
            }
        }
        super.onDraw(canvas);

    }

    @Override
    public void draw(Canvas canvas) {
        // Zoom is never below 1, so the chart cannot shrink under its unzoomed scale.
        if (zoomScale < 1.0F) {
            zoomScale = 1.0F;
        }
        super.draw(canvas);
    }

    @Override
    protected float getBarX(int index) {
        // X is taken from the point stored on the bar model, not recomputed from the index.
        return ((BarPointModel)chartData.barList().get(index)).barPointF().x;
    }

    @Override
    protected float getBarLeft(DataPoint point, int index) {
        return super.getBarLeft(point, index);
    }

    /**
     * 限制网格宽度范围
     */
    @Override
    protected void adjustGridWidth() {
        // The lower bound is checked last, so the width is 1 even when maxGridWidth is below 1.
        if(gridWidth > maxGridWidth){
            gridWidth = maxGridWidth;
        }
        if (gridWidth < 1){
            gridWidth = 1;
        }
    }

    /**
     * 计算折线和柱状图的取值范围并留出上下边距
     */
    @Override
    protected void adjustValueRange() {
        // A negative range (min above max) falls back to 0–100 with no padding.
        double range = lineMax - lineMin;
        if (range < 0.0) {
            lineMax = 100.0;
            lineMin = 0.0;
        } else {
            // A flat line is widened by 10 each way before padding. For 3.5 this gives 13.5/-6.5,
            // range 20, then ±3.33, ending at about 16.83/-9.83.
            if (range == 0.0) {
                lineMax = lineMax + 10.0;
                lineMin = lineMin - 10.0;
                range = lineMax - lineMin;
            }
            lineMax = lineMax + paddingRatio[0] * range;
            lineMin = lineMin - range * paddingRatio[1];
        }
        double barRange = barMax - barMin;
        // A negative bar range sets only barMax to 10 and leaves barMin unchanged. A flat bar
        // range adds 10, and only the top is padded.
        if (barRange < 0.0) {
            barMax = 10.0;
        } else {
            if (barRange == 0.0) {
                barMax = barMax + 10.0;
                barRange = barMax - barMin;
            }
            barMax = barMax + calcBarPadding((float) barRange);
        }
    }

    @Override
    protected void drawGrid(Canvas canvas) {
        // Reset before super.drawGrid() so grid lines start with no offset.
        gridOffset = 0;
        super.drawGrid(canvas);
    }

    /**
     * Kept empty so no touch line is drawn.
     */
    @Override
    public void drawTouchLine(Canvas canvas) {
    }

    /**
     * Kept empty. The header row is drawn in drawAxisLabels() instead.
     */
    @Override
    public void drawHeader(Canvas canvas) {
    }

    @Override
    protected void prepareExtraData() {
    }

    /**
     * 根据X坐标查找对应的数据下标
     */
    @Override
    public int getIndexAtX(float x) {
        // Returns -1 when there is no series or no bar. A position at or left of startX maps to 0.
        if (chartData != null && chartData.seriesList() != null && chartData.seriesList().size() > 0 && chartData.barList().size() > 0) {
            if (x <= startX) {
                return 0;
            }
            List<DataPoint> points = ((ChartLine) chartData.seriesList().get(0)).points();
            PointF lastPoint = ((DataPoint) points.get(points.size() - 1)).pointF();
            float lastX = lastPoint.x;
            // Positions past the last point map to the last index only once that point has
            // non-zero coordinates. Otherwise searchIndex decides.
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
        if (chartData == null || seriesList.size() <= 0){
            return;
        }
        // 这里单独画点头部的title
        float tooltipWidth = frameRect.width() / 3;
        float tooltipX = frameRect.left + spacing;
        if (touchIndex >= 0){
            // Only the series size is checked here. The bar list is read at the same index, so
            // both lists are expected to be the same length.
            if (seriesList.get(0).points().size() > touchIndex){
                DataPoint point = (DataPoint) seriesList.get(0).points().get(touchIndex);
                // The header shows originalKey unformatted, while the X-axis labels below format
                // it as epoch milliseconds.
                String dateValue = "" + point.originalKey();
                tempPaint.reset();
                tempPaint.setTextSize(textSize);
                tempPaint.setColor(labelColor);
                canvas.drawText(dateValue,tooltipX,frameRect.top - titleSpacing,tempPaint);

                tempPaint.setColor(seriesList.get(0).color());
                String chartSeriseName = seriesList.get(0).name();
                tooltipX = tooltipX + tooltipWidth;
                canvas.drawText(chartSeriseName, tooltipX,frameRect.top - titleSpacing,tempPaint);

                tooltipX = tooltipX + getTextWidth(tempPaint, chartSeriseName) + textSpacing;
                String chartSeriseValue = point.valueYString();
                tempPaint.setColor(Color.WHITE);
                canvas.drawText(chartSeriseValue, tooltipX,frameRect.top - titleSpacing,tempPaint);

                // Measured from the frame's left edge, so the third column starts at a fixed place
                // whatever the widths of the texts before it.
                tooltipX = frameRect.left + spacing + tooltipWidth * 2;
                String barName = this.barName;
                tempPaint.setColor(barColor);
                canvas.drawText(barName, tooltipX, frameRect.top - titleSpacing, tempPaint);

                tooltipX = tooltipX + getTextWidth(tempPaint,barName) + textSpacing;
                String barValue = ((BarPointModel) chartData.barList().get(touchIndex)).valueString();
                tempPaint.setColor(Color.WHITE);
                canvas.drawText(barValue, tooltipX, frameRect.top - titleSpacing, tempPaint);
            }
        }
        seriesList.get(0).color();



        if (chartData == null || seriesList.size() <= 0 || seriesList.get(0).points().size() <= 0){
            return;
        }
        // The start and end dates belong to the points at the content edges. originalKey must be
        // numeric, or Long.parseLong throws NumberFormatException.
        DataPoint bPoint = (DataPoint) seriesList.get(0).points().get(getIndexAtX(contentRect.left));
        DataPoint ePoint = (DataPoint) seriesList.get(0).points().get(getIndexAtX(contentRect.right));
        String bTime = DateUtils.DATE_FORMAT.get().format(Long.parseLong(bPoint.originalKey()));
        canvas.drawText(bTime, frameRect.left, lineRect.bottom + getTextHeight(xAxisTextPaint,bTime) + xLabelSpacing, xAxisTextPaint);
        String eTime = DateUtils.DATE_FORMAT.get().format(Long.parseLong(ePoint.originalKey()));

        // Right-aligned so the end date finishes at the frame's right edge.
        canvas.drawText(eTime, (frameRect.right - getTextWidth(xAxisTextPaint,eTime)), lineRect.bottom + getTextHeight(xAxisTextPaint,eTime) + xLabelSpacing, xAxisTextPaint);

        // 折线Y轴标签
        if (lineAxis.bounds[1] <= 2) {
            return;
        }
        xAxisTextPaint.setAlpha(255); // 设置系统绘图的透明度值0~255
        // uD is the value step and wH the pixel step between labels. For 1.8–3.4 with 5 labels, uD
        // is 0.4, giving 1.8000, 2.2000 … 3.4000.
        double uD = ((double)(this.lineMax - this.lineMin)) / ((double)(this.lineAxis.labelCount - 1));
        float wH = this.lineRect.height() / ((float)(this.lineAxis.labelCount - 1)); //每个网格的高度
        float realX = lineRect.right + spacing;

        if (alignYLabelsToAxis()){
            realX = this.yAxisX + spacing;
        }
        for (int i = 0; i < this.lineAxis.labelCount; ++i) {
            String yStr = this.priceFormat.format(this.lineMin + (double)i*uD);
            // With rowCount 4, centerIndex is 1. Labels above it use leftGridColor, labels below
            // use rightGridColor, and that row uses centerGridColor.
            int centerIndex = (int) Math.ceil((rowCount  / 2) ) - 1;
            if (centerIndex < i){
                yAxisTextPaint.setColor(leftGridColor);
            }else if (centerIndex > i){
                yAxisTextPaint.setColor(rightGridColor);
            }else {
                yAxisTextPaint.setColor(centerGridColor);
            }

            // The bottom label is raised by smallSpacing and the top one lowered by its own
            // height, so both stay inside lineRect. Middle labels are centred on their grid line.
            if (i == 0) {
                canvas.drawText(yStr, realX, this.lineRect.bottom - (float) i * wH - smallSpacing, yAxisTextPaint);
            } else if (i == this.lineAxis.labelCount - 1) {
                canvas.drawText(yStr, realX, this.lineRect.bottom - (float) i * wH + (this.getTextHeight(yAxisTextPaint,yStr) + smallSpacing), yAxisTextPaint);
            } else {
                canvas.drawText(yStr, realX, this.lineRect.bottom - (float) i * wH + this.getTextHeight(yAxisTextPaint,yStr) / 2, yAxisTextPaint);
            }

        }
    }

    /**
     * 画柱状图Y轴标签
     */
    @Override
    public void drawBarYAxisLabels(Canvas canvas) {
        yAxisTextPaint.setColor(Color.parseColor("#3897F1"));
        yAxisTextPaint.setColor(Color.parseColor("#7E7E86"));
        if (chartData != null && chartData.barList().size() > 0 && barAxis.bounds[1] > 2) {
            for (BarPointModel bar : chartData.barList()) {
                if (bar.valueState() != -1000) {
                    bar.valueString();
                    break;
                }
            }
            // For barMin 0, barMax 120 and 4 labels, the step is 40, giving 0.00, 40.00, 80.00,
            // 120.00.
            double step = (barMax - barMin) / (double) (barAxis.labelCount - 1);
            float rowHeight = barRect.height() / (barAxis.labelCount - 1);
            yAxisTextPaint.setColor(gridColor);
            float labelX = lineRect.right + spacing;
            if (alignYLabelsToAxis()) {
                labelX = yAxisX + spacing;
            }
            for (int i = 0; i < barAxis.labelCount; i++) {
                String label = percentFormat.format(barMin + i * step);
                // The bottom label sits right on barRect's bottom, with no extra lift.
                if (i == 0) {
                    canvas.drawText(label, labelX, barRect.bottom, yAxisTextPaint);
                } else if (i == barAxis.labelCount - 1) {
                    canvas.drawText(label, labelX, barRect.bottom - i * rowHeight + getTextHeight(yAxisTextPaint, label), yAxisTextPaint);
                } else {
                    canvas.drawText(label, labelX, barRect.bottom - i * rowHeight + getTextHeight(yAxisTextPaint, label) / 2.0F, yAxisTextPaint);
                }
            }
        }
    }

    /**
     * 画触摸点的提示框
     */
    @Override
    public void drawTouchTooltip(Canvas canvas) {
        if (chartData == null || chartData.seriesList() == null || chartData.seriesList().size() <= 0
                || ((ChartLine) chartData.seriesList().get(0)).points().size() <= 0) {
            return;
        }
        // With no selection there is nothing to show.
        if (touchIndex < 0) {
            return;
        }
        touchLineColor = -2960165;
        touchTextColor = -1;
        ChartLine series = (ChartLine) chartData.seriesList().get(0);
        // The point and the bar are both read at touchIndex, so the two lists must line up in
        // length.
        DataPoint point = (DataPoint) series.points().get(touchIndex);
        BarPointModel bar = (BarPointModel) chartData.barList().get(touchIndex);
        float x = point.pointF().x;
        // A state of -1000 on a point or bar shows "--" instead of a value. Bar values get the "亿"
        // suffix. The time key is parsed as epoch milliseconds.
        LegendList[] items = buildTooltipItems(
                new String[]{"Time：", "" + DateUtils.DATE_FORMAT.get().format(Long.parseLong(point.originalKey()))},
                new String[]{series.name() + "：", point.state() == -1000 ? "--" : point.valueYString()},
                new String[]{barName + "：", bar.valueState() != -1000 ? bar.valueString() + "亿" : "--"});
        drawTooltip(canvas, tooltipBackgroundPaint, tooltipPaint, x, items);
    }

    /**
     * 绘制三列图例文字
     */
    private void drawLegendRow(Canvas canvas, float columnWidth, float x, float y, String timeKey, String timeValue,
            String lineKey, String lineValue, String barKey, String barValue) {
        legendPaint.setColor(Color.parseColor("#7E7E86"));
        canvas.drawText(timeKey, x, y, legendPaint);
        canvas.drawText(timeValue, getTextWidth(legendPaint, timeKey) + x, y, legendPaint);
        legendPaint.setColor(((ChartLine) chartData.seriesList().get(0)).color());
        float lineX = x + columnWidth;
        canvas.drawText(lineKey, lineX - spacing, y, legendPaint);
        legendPaint.setColor(Color.parseColor("#434343"));
        canvas.drawText(lineValue, lineX - spacing + getTextWidth(legendPaint, lineKey), y, legendPaint);
        legendPaint.setColor(barColor);
        float barX = x + columnWidth * 2.0F;
        canvas.drawText(barKey, spacing + barX, y, legendPaint);
        legendPaint.setColor(Color.parseColor("#434343"));
        canvas.drawText(barValue, barX + spacing + getTextWidth(legendPaint, barKey), y, legendPaint);
    }
}
