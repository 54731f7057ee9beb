/*
 * Draws a real-time intraday chart on top of LineMixedView, with the x axis spanning one trading
 * session instead of point indices. reloadData first loads the session start, end and an optional
 * pivot time from DepthMarketHelper, using the market type and code stored by setPara, and then
 * hands off to the base reload. prepareData drops labels and points outside the session and sorts
 * labels and series by timestamp. Bars and the axis time labels are placed by the share of the
 * session that a timestamp covers, scaled to computeRangeWidth and shifted by firstPointX. The
 * legend differs by orientation: portrait draws underlined series names plus a tooltip on touch,
 * and landscape writes one row of values for the selected index.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.graph.base.AxisGrid;
import com.ixbebex.ZHChat.graph.base.BaseView;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.GraphBaseView;
import com.ixbebex.ZHChat.graph.base.LineMixedView;
import com.ixbebex.ZHChat.graph.base.ValuePoint;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.graph.point.TextLabel;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.ComposeData;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.IRealTimeVisibilitySetting;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.ISetting;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.OptionalEntry;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.Setting;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 实时行情坐标轴
 * 包括
 * 1、x轴的范围控制
 * 2、y轴的范围控制
 * 3、Touch点的控制，以及标签
 */

public class RealTimeLineMixedView extends LineMixedView implements IRealTimeVisibilitySetting, ISetting<Setting.RealTime> {
    /** Set when new data needs the session bounds reloaded; cleared once they are. */
    private boolean dirty = true;
    //画笔信息
    private Paint labelPaint;
    /**
     * Fill for the portrait tooltip box, while labelPaint draws its text; initPaints creates both.
     */
    private Paint markerPaint;

    //x轴的最大最小值—日期（与点的显示，x轴的布局相关）
    private long startTime;
    private long endTime;
    /**
     * Time that splits the session, taken from the late-session end. loadTimeRange sets it to 0
     * when it is not before endTime, and drawPoints draws the middle label only when it is above
     * 0.
     */
    private long pivotTime;

    /**
     * Stored by setPara and read by loadTimeRange, so they must be set before reloadData for the
     * session bounds to belong to this market.
     */
    int marketType;
    String marketCode;

    /**
     * Colours for the price labels in drawPoints: the two lowest steps are green and the steps
     * above the middle one are red.
     */
    protected int redColor = Color.parseColor("#EA4949");
    protected int greenColor = Color.parseColor("#51AF1E");

    //手指触碰的index
    private int selectedIndex;
    //是否是竖版的实时图
    private boolean portrait = true;
    //柱状数据的名称
    private String barName = "";

    public RealTimeLineMixedView(Context context) {
        super(context);
        Color.parseColor("#7E7E86");
        // -1 means nothing is selected, so the landscape legend starts with "--" placeholders.
        selectedIndex = -1;
        Color.parseColor("#7E7E86");
        Color.parseColor("#0C0C0C");
    }

    public RealTimeLineMixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Color.parseColor("#7E7E86");
        selectedIndex = -1;
        Color.parseColor("#7E7E86");
        Color.parseColor("#0C0C0C");
    }

    public RealTimeLineMixedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Color.parseColor("#7E7E86");
        selectedIndex = -1;
        Color.parseColor("#7E7E86");
        Color.parseColor("#0C0C0C");
    }

    protected boolean allowsInteraction() {
        return true;
    }

    /**
     * Pixel width of the whole session: the usable width times widthRatio. For example, 300 usable
     * px and a widthRatio of 2 give 600 px, so at any offset half of the session lies outside a
     * 300 px view.
     */
    private float computeRangeWidth(){
        return getUseageWidth() * widthRatio;
    }

    //根据开关状态更新隐藏的曲线
    private void updateHiddenSeries(ComposeData composeData) {
        // Names are compared in lowercase, so a toggle matches its series regardless of case. Open
        // entries are removed from the hidden set and closed ones are added. Series not listed in
        // composeData keep their current state.
        for (OptionalEntry withInfo: composeData.getArrays()) {
            if(withInfo.isOpen()){
                hiddenSeriesNames.remove(withInfo.getName().toLowerCase());
            }else{
                hiddenSeriesNames.add(withInfo.getName().toLowerCase());
            }
        }
    }

    @Override
    public void onRealTimeChange(ComposeData composeData) {
        // Updates the hidden set only. Unlike applySetting, it does not post a redraw.
        updateHiddenSeries(composeData);
    }

    private void loadTimeRange() {
        //设置X轴范围
        startTime = DepthMarketHelper.getSessionStartTime(marketType, marketCode);
        endTime = DepthMarketHelper.getSessionEndTime(marketType, marketCode);
        //中间demarcation日期
        pivotTime = DepthMarketHelper.getLateSessionEndTime(marketType, marketCode);
        // A pivot at or after the session end counts as absent. For example, a pivot equal to
        // endTime becomes 0, so drawPoints skips the middle time label.
        pivotTime = pivotTime < endTime ? pivotTime : 0;
    }

    @Override
    public void layoutRects() {
        barGap = 0.2f;
        //每分钟一根bar
        maxBarCount = (int) ((endTime - startTime) / (60 * 1000));
        super.layoutRects();
    }

    @Override
    protected void adjustRange() {
        // The limits are wrapped in AxisRange objects so adjustAxisRange can change both of them,
        // and the results are copied back afterwards.
        GraphBaseView.AxisRange minYRange = new GraphBaseView.AxisRange();
        minYRange.setValue(minYValue);
        GraphBaseView.AxisRange maxYRange = new GraphBaseView.AxisRange();
        maxYRange.setValue(maxYValue);
        //主要针对于最大值与最小值相同时的处理
        adjustAxisRange(minYRange,maxYRange);
        //记录最大值与最小值
        minYValue = minYRange.value;
        maxYValue = maxYRange.value;
    }

    @Override
    public BaseView prepareData() {
        //数据为空的时候的保护
        if (chartData == null) return this;
        // With no labels there is nothing to filter or sort. Past this point the series list must
        // also be non-null.
        if (chartData.getLabels() == null) return this;
        //排除不在时间范围内的点

        //直接筛选出不需要多的点，然后删除，这样子是不破坏之前的数据结构，因为它们是多个list
        List<ValuePoint> tempValuePoints = new ArrayList();
        HashMap<Integer, List<ChartPoint>> tempChartPoints = new HashMap();
        for (int i = 0; i < chartData.getSeries().size(); i++) {
            List<ChartPoint> tempPointList = new ArrayList();
            tempChartPoints.put(i,tempPointList);
        }
        for (int i = 0; i < chartData.getLabels().size(); i++) {
            ValuePoint valuePoint = chartData.getLabels().get(i);
            // Label names hold epoch milliseconds as decimal text. A non-numeric name throws
            // NumberFormatException.
            long timestamp = Long.parseLong(valuePoint.getName());
            // Both bounds are inclusive, so a point stamped exactly at startTime or endTime is
            // kept.
            if(startTime <= timestamp && endTime >= timestamp) continue;
            tempValuePoints.add(valuePoint);
            for (int i1 = 0; i1 < chartData.getSeries().size(); i1++) {
                ChartPoint point = chartData.getSeries().get(i1).getPoints().get(i);
                tempChartPoints.get(i1).add(point);
            }
        }
        for (int i = 0; i < tempValuePoints.size(); i++) {
            // remove(Object) deletes the first matching element for each collected entry.
            chartData.getLabels().remove(tempValuePoints.get(i));
        }
        for (int i = 0; i < chartData.getSeries().size(); i++) {
            for (ChartPoint point:tempChartPoints.get(i)){
                chartData.getSeries().get(i).getPoints().remove(point);
            }
        }

        //按时间排序，确保数值从小到大
        Collections.sort(chartData.getLabels(), (o1, o2) ->{
            long o1Time = Long.parseLong(o1.getName());
            long o2Time = Long.parseLong(o2.getName());
            return Long.compare(o1Time,o2Time);
        });
        for (ChartLine line:chartData.getSeries()) {
            // Every series point is cast to DataPoint, so any other ChartPoint type throws
            // ClassCastException here. Labels and series are sorted independently, so index i
            // still pairs a label with its points only when both carry the same timestamps.
            Collections.sort(line.getPoints(), (o1, o2) -> {
                DataPoint first = (DataPoint) o1;
                DataPoint second = (DataPoint) o2;
                return Long.compare(first.getTimestamp(),second.getTimestamp());
            });
        }
        // The base preparation runs last, so it sees only in-session data in time order.
        super.prepareData();
        return this;
    }

    @Override
    public AxisGrid createBottomAxisConfig() {
        // The bottom axis is built disabled with a count of 3, so drawLowerHighlight returns early
        // while it stays disabled.
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true,false,false);
        builder.setArrays(new int[]{0,10,0,0},new int[]{0,0,0,0},new int[]{2,3});
        builder.setStyles(true,true,true,true);
        builder.setEnabled(false);
        builder.setCount(3);
        builder.setLimit(Color.parseColor("#e6e6e6"));
        return builder.build();
    }

    @Override
    public ChartStyle createTopAxisConfig() {
        // The top axis is built disabled with a count of 5. drawPoints uses count for the number
        // of price labels, and thirdArray[1] is 5, which passes its greater-than-2 check.
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(false,false,true);
        builder.setArrays(new int[]{10,0,10,0},new int[]{0,0,0,0},new int[]{18,5});
        builder.setStyles(true,true,true,true);
        builder.setEnabled(false);
        builder.setCount(5);
        builder.setLimit(Color.parseColor("#e6e6e6"));
        return builder.build();
    }

    /**
     * Left empty so that no grid lines are drawn behind this chart.
     */
    @Override
    public void drawGrid(Canvas canvas) {

    }

    @Override
    protected float getXPosition(int valueIndex) {
        // Returns the screen x that layout stored on the label, rather than computing it from the
        // index. valueIndex must lie within the labels list.
        ValuePoint point =chartData.getLabels().get(valueIndex);
        return point.getPointF().x;
    }

    @Override
    public void drawLowerHighlight(Canvas canvas) {
        if (bottomAxisConfig == null || !bottomAxisConfig.enabled)
            return;
        // The path effect is cleared so the frame is drawn solid, even if the shared paint carried
        // a dash effect from an earlier draw.
        highlightPaint.setPathEffect(null);
        highlightPaint.setColor(getResources().getColor(cn.com.chinamoney.ideal.rmb.R.color.color_979797));
        canvas.drawRect(lowerRect, highlightPaint);
    }

    @Override
    public void drawUpperHighlight(Canvas canvas) {
        if (topAxisConfig == null || !topAxisConfig.enabled)
            return;
        highlightPaint.setPathEffect(null);
        highlightPaint.setColor(highlightStroke);
        canvas.drawRect(upperRect, highlightPaint);
    }

    @Override
    public void initPaints() {
        super.initPaints();
        // Alpha 200 out of 255 makes the bars partly transparent.
        barPaint.setAlpha(200);
        //标签
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.parseColor("#0C0C0C"));
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setStrokeWidth(1);
        labelPaint.setTextSize(dp10);
        //实时操作
        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // An eight-digit colour string is read as ARGB, so the leading byte sets the tooltip
        // fill's transparency.
        markerPaint.setColor(Color.parseColor("#abDEEAF7"));
        markerPaint.setStyle(Paint.Style.FILL);
        //文字的画笔
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#7E7E86"));
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(3);
        linePaint.setTextSize(2 * dp5);
    }

    @Override
    public void reloadData() {
        // Session bounds are reloaded before the base preparation, so the market type and code set
        // through setPara take effect here.
        loadTimeRange();
        super.reloadData();
        //收拾数据完毕
        dirty = false;
    }

    @Override
    public void drawBackground(Canvas canvas) {
        //画y轴上的三个标记10，5，0
        yAxisTextPaint.setColor(this.yTextColor);
        //10
        canvas.drawText("10", lowerRect.left + dp1,lowerRect.top + measureTextHeight(yAxisTextPaint,"9") + dp2 ,yAxisTextPaint);
        //5
        canvas.drawText("5", lowerRect.left + dp1,lowerRect.bottom - lowerRect.height()/2 + measureTextHeight(yAxisTextPaint,"5")/2 ,yAxisTextPaint);
        //0
        canvas.drawText("0", lowerRect.left + dp1,lowerRect.bottom - dp2 ,yAxisTextPaint);
        if (chartData == null) return;
        if (chartData.getLabels().size() <= 0) return;
        int numbers = bottomAxisConfig.thirdArray[1];
    }

    @Override
    public int getIndexAtX(float x) {
        // The method returns -1 when there is nothing to hit. An x at or left of the first point
        // gives index 0.
        if (chartData == null) return -1;
        if (chartData.getSeries() == null || chartData.getSeries().size() <= 0) return -1;
        if (chartData.getLabels().size() <= 0) return -1;
        if(x <= firstPointX) return 0;
        //可能出现的刚刚好的时候（点直接被挤到最右边了）
        List<ChartPoint> lineBox = chartData.getSeries().get(0).getPoints();
        PointF lastF = chartData.getSeries().get(0).getPoints().get(chartData.getSeries().get(0).getPoints().size() - 1).pointF();
        // When x is at or beyond the last point of series 0 and that point has non-zero
        // coordinates, the method returns the last index directly. A point still at 0 falls
        // through to the binary search over [0, size).
        if(x>= lastF.x && lastF.x != 0 && lastF.y != 0) return chartData.getSeries().get(0).getPoints().size() - 1;
        return searchIndex(0,lineBox.size(),x);

    }

    @Override
    public void draw(Canvas canvas) {
        // Bar width is kept at least 1 px so dense sessions still show bars. For example, 240
        // slots in 200 px would give under 1 px and are raised to 1.
        if(barWidth < 1) barWidth = 1;
        super.draw(canvas);
    }

    @Override
    public void drawLines(Canvas canvas) {
        if (!portrait) {
            // While a touch is active, the base selection is copied into this class's own field.
            // The last touched values therefore stay on screen after the finger lifts, until
            // onClearState resets the field to -1.
            if(touching && super.selectedIndex != -1) selectedIndex = super.selectedIndex;
            TextLabelList labels = new TextLabelList();
            //X轴时间的label，只显示单条记录，因为这个数据只能单个单个显示
            float startX = contentRect.left;
            float y = plotRect.top - dp7;
            // With no data or no valid selection, the row shows "--" for the time, for each series
            // and for the bar value.
            if (chartData == null || chartData.getLabels() == null ||
                    selectedIndex < 0 || selectedIndex >= chartData.getLabels().size()) {
                //初始化的时候显示文字
                labels.add(new TextLabel(labelColor, "--"));
                for (int index = 0; chartData != null && index < chartData.getSeries().size(); index ++) {
                    ChartLine line = chartData.getSeries().get(index);
                    //颜色
                    labels.add(new TextLabel(line.getColor(), String.format("     %s:", line.name())));
                    //文字
                    labels.add(new TextLabel(labelColor, "--"));
                }
                //底部的barName
                labels.add(new TextLabel(barColor, String.format("     %s:", barName)));
                labels.add(new TextLabel(labelColor, "--"));
            } else {
                // The same index picks the label and the point in every series, so each series
                // needs at least as many points as there are labels.
                ValuePoint barValue = chartData.getLabels().get(selectedIndex);
                String xLabel = DateUtils.formatTime(Long.parseLong(barValue.getName()),DateUtils.TIME_FORMAT);
                if(xLabel == null) xLabel = "--";
                labels.add(new TextLabel(labelColor, xLabel));
                for (int index = 0; index < chartData.getSeries().size(); index ++) {
                    ChartLine line = chartData.getSeries().get(index);
                    //颜色
                    labels.add(new TextLabel(line.getColor(), String.format("     %s:", line.name())));
                    ChartPoint chartPoint= line.getPoints().get(selectedIndex);
                    // A state of -1000 marks a missing value, which is shown as "--" instead of a
                    // number.
                    String value = chartPoint.state() == -1000 ? "--" : chartPoint.valueYString();
                    TextLabel textLabel = new TextLabel(labelColor, value);
                    labels.add(textLabel);
                }
                //底部的barName
                String value = barValue.getState() != -1000
                        ? barValue.getRawValue()
                        : "--";
                labels.add(new TextLabel(barColor, String.format("     %s:", barName)));
                labels.add(new TextLabel(labelColor, value));
            }
            // The pieces are drawn one after another from the content's left edge, so their order
            // sets the reading order.
            drawTextLabels(canvas, legendPaint, startX, y, labels);
            return;
        }
        // Portrait mode draws a legend of series names, each underlined in its series colour.
        if (seriesList == null) return;

        float x = plotRect.left;
        for (int index = 0; index < seriesList.size(); index ++) {
            ChartLine info = seriesList.get(index);
            // A hidden series keeps its place in the legend but is drawn in defaultColor with a
            // transparent underline. A visible series gets an underline in its own colour.
            if(isSeriesHidden(info)){
                linePaint.setColor(defaultColor);
                canvas.drawText(info.name(), x, plotRect.top - dp7, linePaint);
                strokePaint.setColor(Color.TRANSPARENT);
            }else{
                canvas.drawText(info.name(), x, plotRect.top - dp7, legendPaint);
                strokePaint.setColor(info.getColor());
            }

            float namelen = measureTextWidth(legendPaint, info.name());
            canvas.drawLine(x, plotRect.top - dp4, x + namelen, plotRect.top - dp4, strokePaint);
            // Moves past the name plus two dp8 gaps before drawing the next entry.
            x += namelen + (dp8 * 2);
        }

        // The bar legend comes after the series and is drawn only when a bar name has been set.
        if(!TextUtils.isEmpty(barName)){
            canvas.drawText(barName, x, plotRect.top - dp7, legendPaint);
            strokePaint.setColor(barColor);
            float nameLen = measureTextWidth(legendPaint, barName);
            canvas.drawLine(x, plotRect.top - dp4, x + nameLen, plotRect.top - dp4, strokePaint);
        }
    }

    @Override
    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    @Override
    public void applySetting(Setting.RealTime composeData) {
        //需要过滤
        updateHiddenSeries(composeData.getData());
        // postInvalidate schedules a redraw and may be called off the UI thread.
        postInvalidate();
    }

    @Override
    public void onClearState() {
        // Clears the landscape selection, so the next draw shows the "--" placeholders again.
        selectedIndex = -1;
        postInvalidate();
    }

    @Override
    protected boolean canScrollMore(float value) {
        // Only a positive value can report more room. It does so when the session range's right
        // end, or the last point, lies left of the content's right edge minus padding. A zero or
        // negative value always returns false.
        boolean moreToScroll = false;
        if(value > 0){
            boolean firstBoolean= (firstPointX + computeRangeWidth() < contentRect.right - paddingRight);
            boolean lastBoolean = (lastPointX < contentRect.right - paddingRight);
            moreToScroll = firstBoolean || lastBoolean;
        }
        return moreToScroll;
    }

    @Override
    protected void clampScale() {
        // Keeps pointSpacing between 1 px and the view width.
        if(pointSpacing > viewWidth){
            pointSpacing = viewWidth;
        }
        if(pointSpacing < 1.0f) pointSpacing = 1.0f;
    }

    @Override
    protected void clampOffset() {
        // The offset is never positive, so the session start can't move right of the content
        // start. For example, an offsetX of -50 with a left edge of 10 and chartPaddingLeft of 5
        // gives a firstPointX of -35.
        if(offsetX > 0){
            offsetX = 0.0f;
        }
        //偏移量（初始位置点）的更新
        firstPointX = offsetX + contentRect.left + chartPaddingLeft;
        Logger.debug(className,"firstPointX:"+firstPointX);
    }

    @Override
    public void drawPoints(Canvas canvas) {
        //x轴的value值（value值的均匀切割）
        float startX = contentRect.left + chartPaddingLeft;
        float rangeWidth = computeRangeWidth();
        //实时行情X轴的画法
        long startValue = startX <= firstPointX ? startTime : startTime + (long) ((startX - firstPointX)*(endTime - startTime)/rangeWidth);
        String startTimeValue = DateUtils.formatTime(startValue,DateUtils.TIME_FORMAT);
        //开始时间的长度
        int startLabelWidth = measureTextWidth(axisPaint,startTimeValue);
        canvas.drawText(startTimeValue,startX,upperPlotRect.bottom + measureTextHeight(axisPaint,startTimeValue)+ dp6,axisPaint);
        if(pivotTime > 0){
            BigDecimal pivotV = new BigDecimal(String.valueOf(pivotTime - startTime));
            BigDecimal rangeV = new BigDecimal(String.valueOf(endTime - startTime));
            // The pivot's share of the session, rounded up to 6 decimal places. For example, a
            // pivot 2 hours into a 6-hour session gives 0.333334.
            float pivotPrecent = pivotV.divide(rangeV, 6,RoundingMode.UP).floatValue();
            float centerPointX = firstPointX + computeRangeWidth() * pivotPrecent;
            // The label is shifted left by half the start label's width, which centres a label of
            // similar width on the pivot.
            centerPointX -= startLabelWidth / 2;
            // The pivot label is drawn only when it stays clear of the start and end labels by at
            // least dp3.
            if((centerPointX > (upperPlotRect.left + chartPaddingLeft + startLabelWidth + dp3))
                    && (centerPointX < (upperPlotRect.right - paddingRight - startLabelWidth * 2 - dp3)))
                canvas.drawText(DateUtils.formatTime(pivotTime,DateUtils.TIME_FORMAT),centerPointX,upperPlotRect.bottom + measureTextHeight(axisPaint,startTimeValue)+ dp6,axisPaint);
        }

        // The time at the right edge of the plot, or endTime when the whole session range ends
        // inside the view.
        long endValue = (contentRect.right - paddingRight) >= (firstPointX + rangeWidth) ? endTime : startTime + (long) (((contentRect.right - paddingRight) - firstPointX)/rangeWidth * (endTime - startTime));
        String endTimeValue = DateUtils.formatTime(endValue,DateUtils.TIME_FORMAT);
        // The end label is right-aligned using the start label's width, since both use the same
        // time format.
        canvas.drawText(endTimeValue,contentRect.right - paddingRight - startLabelWidth,upperPlotRect.bottom + measureTextHeight(axisPaint,endTimeValue)+ dp6,axisPaint);


        if(chartData == null || seriesList.size() <= 0)
            return;
        //x轴画完，开始画y轴的
        //y轴的value值等分
        if(seriesList.get(0).getPoints().size() > 0
                && topAxisConfig.thirdArray[1] > 2){
            // The number of decimal places follows the text of the first point in the first
            // series.
            DecimalFormat decimalFormat = new DecimalFormat(createFormatPattern(seriesList.get(0).getPoints().get(0).valueYString()));
            axisPaint.setAlpha(255);
            double yRange = maxYValue - minYValue;
            // With a count of 5 there are four steps. For example, a min of 1.0 and a max of 2.0
            // give labels at 1.00, 1.25, 1.50, 1.75 and 2.00. Steps 0 and 1 are green, step 2 uses
            // yTextColor, and steps 3 and 4 are red.
            double forward = yRange / ((topAxisConfig.count - 1));
            float distance = upperPlotRect.height() /(topAxisConfig.count - 1);
            for (int index=0;index < topAxisConfig.count;index ++){
                String value = decimalFormat.format(minYValue + index*forward);
                if(index < 2 ) yAxisTextPaint.setColor(greenColor);
                else if(index > 2) yAxisTextPaint.setColor(redColor);
                else yAxisTextPaint.setColor(yTextColor);
                // The bottom label sits just above the bottom edge and the top label is pushed
                // down by its text height. The labels between them are centred vertically on their
                // grid line.
                if(index == 0 ){
                    canvas.drawText(value, upperPlotRect.left + dp1,upperPlotRect.bottom - index*distance - dp1,yAxisTextPaint);
                }else if (index == (topAxisConfig.count - 1)){
                    canvas.drawText(value, upperPlotRect.left + dp1,upperPlotRect.bottom - index*distance +measureTextHeight(yAxisTextPaint,value) + dp1 ,yAxisTextPaint);
                }else{
                    canvas.drawText(value, upperPlotRect.left + dp1,upperPlotRect.bottom - index*distance +measureTextHeight(yAxisTextPaint,value)/2.0f,yAxisTextPaint);
                }
            }
        }
    }

    @Override
    protected float getBarX(ChartPoint e,int index){
        // The bar x is the timestamp's share of the session times the range width. For example, 90
        // minutes into a 240-minute session is 0.375, which at a width of 800 places the bar 300
        // px right of firstPointX. Non-DataPoint entries fall back to the base placement.
        if(e instanceof DataPoint){
            DataPoint entity = (DataPoint)e;
            float percent = (float)(entity.getTimestamp() - startTime) / (endTime - startTime);
            return firstPointX + computeRangeWidth() * percent;
        }
        return super.getBarX(e,index);
    }

    @Override
    public void drawLabels(Canvas canvas) {
        //竖版时只有touch情况下才显示
        if(portrait && chartData !=null && chartData.getSeries() != null && chartData.getSeries().size() > 0
                && chartData.getSeries().get(0).getPoints().size() > 0){
            //通过touch点与touch的value点
            if (super.selectedIndex < 0)
                return;
            if (super.selectedIndex >= chartData.getSeries().get(0).getPoints().size())
                return;
            ChartPoint barCoord = chartData.getSeries().get(0).getPoints().get(super.selectedIndex);
            // The label at the same index supplies the bar value. The point's originalKey is
            // parsed as epoch milliseconds for the time row.
            ValuePoint barTouch = chartData.getLabels().get(super.selectedIndex);
            float touchX = barCoord.pointF().x;
            TextLabelList[] labels = buildTextLabels(
                    new String[]{"Time",""+ DateUtils.formatTime(Long.parseLong(barCoord.originalKey()),DateUtils.TIME_FORMAT)},
                    new String[]{chartData.getSeries().get(0).name(),barCoord.state() == -1000 ? "--":barCoord.valueYString()},
                    new String[]{barName + ":",barTouch.getState() != -1000 ? barTouch.getRawValue() : "--"}
            );
            drawTooltip(canvas, markerPaint, labelPaint,touchX, labels);
        }
    }

    @Override
    protected ChartStyle getAttribute() {
        // Style with 5 count steps and no spacing, returned to the base as this view's attributes.
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(false,false,true);
        builder.setArrays(new int[]{10,30,10,10},new int[]{10,0,10,0},new int[]{18,5});
        builder.setStyles(true,true,true,true);
        builder.setSpacing(0);
        builder.setCount(5);
        return builder.build();
    }

    @Override
    public boolean isMaxBarFixed() {
        // Each call pins the bar axis maximum to 10, and the next method pins the minimum to 0.
        // This is the range that drawBackground labels.
        maxBarY = 10;
        return true;
    }

    @Override
    public boolean isMinBarFixed() {
        minBarY = 0;
        return true;
    }

    public void setBarName(String name){
        this.barName = name;
    }

    public void setPara(int marketType,String marketCode,String name){
        // Stores the market identifiers. Call this before reloadData so that loadTimeRange uses
        // them.
        this.marketType = marketType;
        this.marketCode = marketCode;
    }

    /** Draws the labels one after another along the line at y, each in its own colour. */
    private void drawTextLabels(Canvas canvas, Paint paint, float x, float y, TextLabelList labels) {
        // The paint's colour is saved and restored afterwards, so the shared paint that is passed
        // in keeps its colour for later draws. Each label is drawn at the running x, which then
        // advances by that label's measured width.
        int color = paint.getColor();
        for (TextLabel label : labels) {
            paint.setColor(label.getColor());
            canvas.drawText(label.getText(), x, y, paint);
            x += paint.measureText(label.getText());
        }
        paint.setColor(color);
    }
}
