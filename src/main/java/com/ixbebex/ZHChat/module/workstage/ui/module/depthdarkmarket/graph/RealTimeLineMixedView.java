/*
 * Draws an intraday chart over one session window, from startTime to endTime, with a fixed 0–10
 * lower panel. setPara stores the type and key that refreshTimeRange passes to DepthMarketHelper
 * to load the window, so setPara has to run before refresh. prepareData drops labels and series
 * points outside the window and sorts them by time, and getBarX places each timestamped point in
 * proportion across getChartWidth. While drawing, drawPoints writes the time and price axis
 * labels, drawBarLayer strokes the lower panel path or delegates to the base bars, and drawLines
 * and drawLabels draw the legend and tooltip for the selected index. Visibility settings add or
 * remove lower-cased series names in hiddenSeriesNames, which the portrait legend reads.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.graph;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.LinearGradient;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;

import cn.com.chinamoney.ideal.rmb.R;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.graph.point.ItemList;
import com.ixbebex.ZHChat.graph.point.MarkerList;
import com.ixbebex.ZHChat.graph.point.PooledEntry;
import com.ixbebex.ZHChat.graph.point.PooledMarker;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.graph.base.BaseView;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.AxisGrid;
import com.ixbebex.ZHChat.graph.base.GraphBaseView;
import com.ixbebex.ZHChat.graph.base.LineMixedView;
import com.ixbebex.ZHChat.graph.base.ValuePoint;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.ComposeData;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.IRealTimeVisibilitySetting;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.ISetting;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.OptionalEntry;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.Setting;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.skin.GraphOptions;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 分时线性图
 */
public class RealTimeLineMixedView extends LineMixedView implements IRealTimeVisibilitySetting, ISetting<Setting.RealTime> {
    /** Share of the usable width that the time range spans. */
    private float usageRatio = 1f;
    /** Share of a bar step left free beside each bar. */
    private float paddingRatio;
    /**
     * Cleared to false on every refresh.
     */
    private boolean isParsed;
    /**
     * Reset to 0 at the start of every drawBounds call.
     */
    private float drawOffset;
    /**
     * Window start in epoch milliseconds, loaded by refreshTimeRange; prepareData keeps only
     * labels whose parsed name lies within [startTime, endTime], both ends inclusive.
     */
    private long startTime;
    private long endTime;
    /**
     * Optional time label drawn between the start and end labels; 0 means none.
     */
    private long markTime;
    /**
     * Created in initPaints and used only by the portrait tooltip in drawLabels.
     */
    private Paint tooltipTextPaint,tooltipBackgroundPaint;
    /**
     * Passed with paraValue to DepthMarketHelper when the session window is reloaded.
     */
    int paraType;//品种
    String paraValue;//品种值

    /**
     * 涨的颜色，跌的颜色，持平的颜色
     */
    private int riseColor = Color.parseColor("#EA4949"), dropColor = Color.parseColor("#51AF1E"), parColor = Color.parseColor("#7E7E86");
    /**
     * Name shown for the lower panel series in the legend and the tooltip.
     */
    private String barName = "";
    /**
     * This class's own copy of the selection; drawLines fills it from super.selectedIndex in
     * landscape, while onClearState resets only the base one.
     */
    private int selectedIndex = -1;
    public RealTimeLineMixedView(Context context) {
        super(context);
    }

    public RealTimeLineMixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealTimeLineMixedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Usable width scaled by usageRatio; with the default ratio of 1 the time range spans the full
     * usable width.
     */
    private float getChartWidth() {
        return (getUseageWidth() * usageRatio);
    }
    /**
     * With false, the y labels start at dp10 rather than at chartPaddingLeft + dp2.
     */
    protected boolean isAxisInset() {
        return false;
    }

    @Override
    protected boolean isRoundedBars() {
        return true;
    }

    @Override
    protected boolean isDrawAllLowerYLines() {
        return true;
    }

    /**
     * Left empty, so no grid is drawn.
     */
    @Override
    public void drawGrid(Canvas canvas) {
    }

    @Override
    public void onClearState() {
        // Resets the base selection so that the legend and tooltip show no point until a new
        // touch.
        super.selectedIndex = -1;
        super.onClearState();
    }

    @Override
    protected void calcBarLayout() {
        // Must be set before super.calcBarLayout, which computes the layout from these values.
        this.paddingRatio = 0.2f;
        // 按分钟计算数据点数量
        this.maxBarCount = (int) ((endTime - startTime) / 60000L);
        super.calcBarLayout();
    }

    public  void  setBarName(String name)
    {
        this.barName=name;
    }
    public  void  setPara(int paraType,String key,String value){
        this.paraType = paraType;
        this.paraValue = key;
    }
    @Override
    protected void adjustRange() {
        // The limits are wrapped so that adjustAxisRange can change them in place, and they are
        // copied back afterwards.
        GraphBaseView.AxisRange maxRange = new GraphBaseView.AxisRange();
        maxRange.setValue(maxYValue);

        GraphBaseView.AxisRange minRange = new GraphBaseView.AxisRange();
        minRange.setValue(minYValue);

        adjustAxisRange(minRange, maxRange);
        minYValue = minRange.value;
        maxYValue = maxRange.value;
    }

    @Override
    public BaseView prepareData() {
        // Without labels, nothing is filtered and the base preparation is skipped.
        if(chartData==null||chartData.getLabels()==null)
        {
            return  this;
        }

        // One list per series index collects that series' points to drop.
        List<ValuePoint> removeIt = new ArrayList<>();
        HashMap<Integer, List<ChartPoint>> rmList = new HashMap<>();
        for (int i = 0; i < chartData.getSeries().size(); i++) {
            List empty = new ArrayList<ChartPoint>();
            rmList.put(i, empty);
        }

        for (int p = 0; p < chartData.getLabels().size(); p++) {
            ValuePoint point = chartData.getLabels().get(p);
            // Label names must be numeric timestamps; otherwise parseLong throws
            // NumberFormatException.
            long valuePoint = Long.parseLong(point.getName());

            // A label outside the window is dropped together with the point at the same position p
            // in every series, so series are expected to line up with labels by index.
            if (startTime > valuePoint
                      || endTime < valuePoint) {
                removeIt.add(point);

                for (int i = 0; i < chartData.getSeries().size(); i++) {
                    // For this lookup, every series needs at least as many points as there are
                    // labels.
                    rmList.get(i).add(chartData.getSeries().get(i).getPoints().get(p));
                }
            }
        }

        // Removal waits until the scan is over so that the index p still matches labels and points
        // while it runs.
        for (int i = 0; i < removeIt.size(); i++) {
            chartData.getLabels().remove(removeIt.get(i));
        }

        for (int i = 0; i < chartData.getSeries().size(); i++) {
            for (ChartPoint tt : rmList.get(i)) {
                chartData.getSeries().get(i).getPoints().remove(tt);
            }
        }


        // Sorts labels by parsed timestamp and points by DataPoint timestamp, both ascending; a
        // point that is not a DataPoint makes the cast throw.
        Collections.sort(chartData.getLabels(), (o1, o2) -> Long.compare(Long.parseLong(o1.getName()), Long.parseLong(o2.getName())));
        for (ChartLine series : chartData.getSeries()) {
            Collections.sort(series.getPoints(), (o1, o2) -> Long.compare(((DataPoint) o1).getTimestamp(), ((DataPoint) o2).getTimestamp()));
        }

        // The base preparation runs on the filtered and sorted data.
        super.prepareData();
        return this;
    }

    @Override
    public int getIndexAtX(float x) {
        if (chartData != null && chartData.getSeries() != null && chartData.getSeries().size() > 0 && chartData.getLabels().size() > 0) {
            // A touch left of the first point selects index 0.
            if (x <= firstPointX) {
                return 0;
            }
            List<ChartPoint> points = chartData.getSeries().get(0).getPoints();
            PointF lastPoint = points.get(points.size() - 1).pointF();
            float lastX = lastPoint.x;
            // Beyond the last point of series 0, the last index is chosen, unless that point still
            // has x or y at 0.
            if (x >= lastX && lastX != 0.0F && lastPoint.y != 0.0F) {
                return points.size() - 1;
            }
            // Otherwise searchIndex looks for the index over the range [0, size) of series 0.
            return searchIndex(0, points.size(), x);
        }
        return -1;
    }

    @Override
    protected float getBarX(ChartPoint point, int index) {
        if (point instanceof DataPoint) {
            long timestamp = ((DataPoint) point).getTimestamp();
            float intervalTime = endTime - startTime;

            float diffTime = ((float) (timestamp - startTime)) / intervalTime;

            return firstPointX + getChartWidth() * (diffTime);
        } else {
            return super.getBarX(point, index);
        }
    }

    /**
     * As a side effect, this fixes the top of the lower axis at 10, matching the "10" label in
     * drawBackground.
     */
    @Override
    public boolean isMaxBarFixed() {
        maxBarY =10d;
        return true;
    }

    /**
     * As a side effect, this fixes the bottom of the lower axis at 0.
     */
    @Override
    public boolean isMinBarFixed() {
        minBarY = 0d;
        return true;
    }

    /**
     * Spacing 2 makes drawBarLayer delegate to the base bar drawing, and with enabled false,
     * drawLowerHighlight draws nothing.
     */
    @Override
    public AxisGrid createBottomAxisConfig() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder(

        );
        builder.setFlags( true,  true,true);
        builder.setArrays(new int[]{0, 10, 0, 0}, new int[]{0, 0, 0, 0}, new int[]{0, 3});
        builder.setStyles(false, true, false, true);
        builder.setEnabled(false);
        builder.setSpacing(2);
        builder.setCount(3);
        builder.setLimit( Color.BLACK);
        return builder.build();
    }

    /**
     * drawPoints reads count, 5, as the number of y labels, and thirdArray[1], 5, which must
     * exceed 2 for the labels to be drawn.
     */
    @Override
    public ChartStyle createTopAxisConfig() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder(

        );
        builder.setFlags( false,  false,true);
        builder.setArrays(new int[]{52, 0, 10, 0}, new int[]{0,  0, 0, 0}, new int[]{18, 5});
        builder.setStyles(false, true, true, true);
        builder.setEnabled(false);
        builder.setCount(5);
        builder.setLimit( Color.BLACK);
        return builder.build();
    }

    @Override
    public void draw(Canvas canvas) {
        // With one slot per minute on a narrow view, the computed bar width can fall below one
        // pixel, so it is raised to 1 before drawing.
        if(this.barWidth<1)
        {
            this.barWidth = 1;
        }

        super.draw(canvas);
    }
    /**
     * Returns the x already stored on the label, so positions follow the timestamp layout rather
     * than even index spacing.
     */
    @Override
    protected float getXPosition(int index) {
        // 获取当前数据点的位置
        ValuePoint point = (ValuePoint) chartData.getLabels().get(index);
        return point.getPointF().x;
    }

    @Override
    public void drawUpperHighlight(Canvas canvas) {
        // Nothing is drawn when the top config is absent or disabled.
        if (topAxisConfig == null || !topAxisConfig.enabled)
            return;
        gridPaint.setPathEffect(null);
        gridPaint.setColor(highlightStroke);
        canvas.drawRect(upperRect, gridPaint);
    }

    @Override
    public void drawLowerHighlight(Canvas canvas) {
        if (bottomAxisConfig == null || !bottomAxisConfig.enabled)
            return;

        gridPaint.setPathEffect(null);
        gridPaint.setColor(getResources().getColor(R.color.color_979797));
        canvas.drawRect(lowerRect, gridPaint);
    }

    /**
     * Unless spacing is 2, the labels are drawn as one stroked path with a gradient fill below it;
     * entries with state -1000 are skipped, and a lone valued point becomes a dot of radius dp3.
     */
    @Override
    protected void drawBarLayer(Canvas canvas) {
        if (bottomAxisConfig.spacing == 2) {
            super.drawBarLayer(canvas);
            return;
        }
        if (chartData.getLabels() == null) {
            return;
        }

        int count = chartData.getLabels().size();
        Path path = new Path();
        List<ValuePoint> list = chartData.getLabels();

        boolean init = false;
        ValuePoint cursor = null, first = null;

        PointF start = null;
        PointF tmpPoint;
        ValuePoint last = null, current;
        int valueCount = 0;
        boolean lastDrawn = false;

        for (int s = 0; s < count; s++) {
            if (s < list.size()) {
                cursor = list.get(s);
            } else {
                continue;
            }

            if (cursor == null) {
                continue;
            }

            if (cursor == null) {
                continue;
            }
            // Entries with state -1000 carry no value; if the last entry is one of these and only
            // one valued entry came before it, that entry is drawn as a dot.
            if (cursor.getState()==-1000) {
                if (s == list.size() - 1 && valueCount == 1) {
                    if (first != null) {
                        canvas.drawCircle(first.getPointF().x, first.getPointF().y, dp3, pointPaint);
                    }
                }
                continue;
            }
            valueCount++;

            if (valueCount == 1) {
                first = cursor;
            }

            /**
             * 只有一个点的时候，不连线
             */
            if (s == list.size() - 1 && valueCount == 1) {

                canvas.drawCircle(cursor.getPointF().x, cursor.getPointF().y, dp3, pointPaint);

                break;
            }

            if (!init) {
                if(cursor.getState()==-1000) {
                    continue;
                }
                // The first valued entry starts the path.
                path.moveTo(cursor.getPointF().x, cursor.getPointF().y);
                last = cursor;

                init = true;
            } else {
                tmpPoint = cursor.getPointF();

                // In mode 1, each step curves to the next label's point, and the last label breaks
                // the loop because it has no next point.
                if (getDrawMode() == 1) {

                    if (s == list.size() - 1) {
                        break;
                    }

                    if (cursor != null && cursor.getState() != -1000) {
                        if (s == list.size() - 1) {
                            break;
                        }
                        // Uses the current point once a segment has been drawn; otherwise it uses
                        // the end saved in the previous step, which is null on the first step, so
                        // that step draws nothing.
                        PointF cPoint = lastDrawn ? tmpPoint : start;

                        current = list.get(s + 1);
                        if (current != null&&current.getState() != -1000) {
                            PointF ePoint = current.getPointF();
                            start = ePoint;

                            if (cPoint != null && ePoint != null) {
                                // Both control points sit at the horizontal midpoint, so the curve
                                // leaves and arrives level: from (0,10) to (20,30), the controls
                                // are (10,10) and (10,30).
                                float cX = (cPoint.x + ePoint.x) / 2f;
                                PointF c1 = new PointF(), c2 = new PointF();
                                c1.y = cPoint.y;
                                c1.x = cX;
                                c2.y = ePoint.y;
                                c2.x = cX;
                                path.cubicTo(c1.x, c1.y, c2.x, c2.y, ePoint.x, ePoint.y);

                                lastDrawn = true;
                                last = cursor;
                            } else {
                                lastDrawn = false;
                            }
                        } else {
                            lastDrawn = false;
                        }
                    }
                } else {
                    // In any other mode, straight segments join consecutive valued points.
                    path.lineTo(tmpPoint.x, tmpPoint.y);
                    last = cursor;
                }
            }
        }


        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(barColor);
        barPaint.setStrokeWidth(dp1);
        canvas.drawPath(path, barPaint);

        // The fill needs both a first and a last drawn point; it drops from the path to the bottom
        // of the lower plot.
        if (first != null && last != null) {

            PointF start1 = first.getPointF();
            PointF middle = last.getPointF();

            drawAreaFill(canvas, "#7E87BF", start1, middle, path, lowerPlotRect.left,
                    lowerPlotRect.top, lowerPlotRect.left, lowerPlotRect.bottom);
        }
    }

    /**
     * Writes the fixed 10, 5 and 0 labels at the top, middle and bottom of lowerRect, matching the
     * 0–10 range set by isMaxBarFixed and isMinBarFixed.
     */
    @Override
    public void drawBackground(Canvas canvas) {
        yAxisPaint.setColor(yTextColor);
        float covertX = this.dp10;
        if(this.isAxisInset())
        {
            covertX = this.chartPaddingLeft+this.dp2;
        }
        canvas.drawText("10", covertX, this.lowerRect.top + measureTextHeight(yAxisPaint, "9") + dp2, yAxisPaint);
        canvas.drawText("5", covertX, this.lowerRect.bottom - this.lowerRect.height() / 2 + measureTextHeight(yAxisPaint, "5") / 2, yAxisPaint);
        canvas.drawText("0", covertX, this.lowerRect.bottom - dp2, yAxisPaint);

        if (this.chartData!=null&&this.chartData.getLabels().size() > 0) {
            int height = this.bottomAxisConfig.thirdArray[1];
        }
    }

    @Override
    public void refresh() {
        // The session window is reloaded only after the base refresh has run.
        super.refresh();
        refreshTimeRange();
        isParsed = false;
    }

    /**
     * Only a mark time strictly before endTime is kept; at or past the end it is set to 0, and
     * drawPoints then skips it.
     */
    public void refreshTimeRange() {
        this.startTime = DepthMarketHelper.getSessionStartTime(paraType, paraValue);
        this.endTime = DepthMarketHelper.getSessionEndTime(paraType, paraValue);
        this.markTime = DepthMarketHelper.getLateSessionEndTime(paraType, paraValue);
        if (this.markTime >= this.endTime) {
            this.markTime = 0;

        }

    }

    @Override
    public void drawPoints(Canvas canvas) {

        String startStr = DateUtils.formatMillis(this.startTime,DateUtils.DATE_PATTERN);

        // The start label is left-aligned at firstPointX, just below the upper plot.
        canvas.drawText(startStr, firstPointX, upperPlotRect.bottom + measureTextHeight(axisPaint, startStr) + dp6, axisPaint);

        if (this.markTime > 0) {
            // The fraction of the window elapsed at the mark, rounded up to 6 places: with a
            // 9:00–15:00 window and a mark at 11:30, 9,000,000 / 21,600,000 gives 0.416667.
            float value = new BigDecimal(String.valueOf(this.markTime - this.startTime)).divide(new BigDecimal(String.valueOf(this.endTime - this.startTime)), 6, RoundingMode.UP).floatValue();

            float offset = firstPointX + getChartWidth() * value;

            canvas.drawText(DateUtils.formatMillis(this.markTime,DateUtils.DATE_PATTERN), offset, upperPlotRect.bottom + measureTextHeight
                    (axisPaint, startStr) + dp6, axisPaint);

        }

        String endStr = DateUtils.formatMillis(this.endTime,DateUtils.DATE_PATTERN);

        float width = measureTextWidth(axisPaint, endStr);
        // The end label is right-aligned to the end of the chart width.
        canvas.drawText(endStr, firstPointX + getChartWidth() - width, upperPlotRect.bottom + measureTextHeight(axisPaint, endStr) + dp6, axisPaint);

        // The y labels need at least one point in the first visible series.
        if (this.chartData==null|| seriesList.size() == 0 || this.seriesList.get(0).getPoints().size() == 0) {
            return;
        }
        int size = this.topAxisConfig.thirdArray[1];

        if (size > 2) {
            DecimalFormat format = null;

            ChartPoint point = this.seriesList.get(0).getPoints().get(0);

            // The decimal pattern comes from the first point's value text through
            // createFormatPattern.
            String pattern = createFormatPattern(point.valueYString());
            format = new DecimalFormat(pattern);
            this.yAxisPaint.setAlpha(255);


            // Step between labels: with min 2.00, max 2.40 and count 5, the step is 0.10, and the
            // labels sit a quarter of the plot height apart.
            double range = (this.maxYValue - this.minYValue) / (this.topAxisConfig.count - 1);
            float height = upperPlotRect.height() / (this.topAxisConfig.count - 1);
            float covertX = this.dp10;
            if(this.isAxisInset())
            {
                covertX = this.chartPaddingLeft+this.dp2;
            }
            for (int i = 0; i < this.topAxisConfig.count; i++) {
                String stamp = format.format(this.minYValue + i * range);

                yAxisPaint.setColor(Color.parseColor("#A2A4B1"));
                // The bottom label sits just above the bottom edge, the top one drops below the
                // top edge by its text height, and the middle ones are centred on their levels.
                if (i == 0) {
                    canvas.drawText(stamp,
                                   covertX, upperPlotRect.bottom - i * height - dp1, yAxisPaint);
                } else if (i == this.topAxisConfig.count - 1) {
                    canvas.drawText(stamp,
                                   covertX, upperPlotRect.bottom - i * height + measureTextHeight(yAxisPaint,
                                                                                                  stamp) + dp1,
                                   yAxisPaint);
                } else {
                    canvas.drawText(stamp,
                                   covertX, upperPlotRect.bottom - i * height + measureTextHeight(yAxisPaint,
                                                                                                                     stamp) / 2f, yAxisPaint);
                }
            }
        }

    }

    /**
     * Tooltip shown only in portrait. selectedIndex indexes both series 0 and the labels, which
     * relies on the alignment kept by filterData.
     */
    @Override
    public void drawLabels(Canvas canvas) {

        // In landscape, drawLines shows the selection in the legend row instead.
        if(!this.portrait){
            return;
        }
        //绘制label
        if (this.chartData==null||this.chartData.getSeries() == null || this.chartData.getSeries().size() == 0 || this.chartData.getSeries().get
                (0).getPoints().size() == 0) {
            return;
        }

        if (super.selectedIndex < 0) {
            return;
        }

        // The same index is used for series 0 and for the labels.
        ChartPoint point = this.chartData.getSeries().get(0).getPoints().get(super.selectedIndex);
        ValuePoint pointV = this.chartData.getLabels().get(super.selectedIndex);
        // Skipped only when both values are empty; if just one is empty, its row shows "--".
        if (point.state() == -1000&&pointV.getState() ==-1000) {

            return;
        }

        float x = point.pointF().x;
        TextLabelList[] labels;


        // Three rows: the time parsed from the point's originalKey, the first series name and
        // value, and the bar name with the label's raw value.
        String name =this.chartData.getSeries().get(0).name();
        labels = buildTextLabels(
                new String[]{"Time ", "" + DateUtils.formatMillis((long) Long.parseLong(point.originalKey()),DateUtils
                        .DATE_PATTERN)},
                new String[]{name+" ",point.state() == -1000?"--" : point.valueYString()},
                new String[]{barName+" ",pointV.getState() ==-1000?"--" : pointV.getRawValue()}
        );

        drawTooltip(canvas, tooltipBackgroundPaint, tooltipTextPaint,
                           x, labels);
    }

    @Override
    protected boolean canScrollMore(float to) {
            // Scrolling in the positive direction is allowed only while the chart's right end is
            // still left of the content's right edge minus padding.
            return to > 0 && (firstPointX + getChartWidth() < contentRect.right - paddingRight);

    }

    @Override
    public void drawLines(Canvas canvas) {
        // Landscape draws a one-row legend with the selected time and values, and portrait draws
        // colour markers with names only.
        boolean multi = !portrait;

        if (multi) {
            int hot = selectedIndex = super.selectedIndex;
            ItemList data = new ItemList();

            float startX = this.contentRect.left;
            float baseLine = this.contentRect.top-dp7;
            String time;
            // With no valid selection, the time is empty and each entry shows a name with an empty
            // value.
            if(this.chartData==null||this.chartData.getLabels()==null|| hot <0|| hot>= this.chartData.getLabels().size())
            {
                time = "";
                legendPaint.setColor(this.legendTextColor);
                canvas.drawText(time, startX, baseLine, legendPaint);
                // Entries start 5 × dp9 to the right so that the time text fits before them.
                float colX = startX + 5 * dp9;
                // When chartData is null, only the bar entry is listed.
                for (int p = 0; chartData != null && p < chartData.getSeries().size(); p++) {
                    ChartLine line = chartData.getSeries().get(p);

                    data.add(new PooledEntry(line.getColor(), legendTextColor, String.format("%s", line.name()), legendTextColor, ""));
                }
                data.add(new PooledEntry(barColor, legendTextColor, String.format("%s", barName), legendTextColor, ""));
                drawItemList(canvas,legendPaint,colX,baseLine,data);
            }
            else {
                ValuePoint point = this.chartData.getLabels().get(hot);

                time = DateUtils.formatMillis(Long.parseLong(point.getName()), DateUtils.DATE_PATTERN);
                if (time == null) {
                    time = "";
                }

                legendPaint.setColor(this.legendTextColor);
                canvas.drawText(time, startX, baseLine, legendPaint);
                float colX = startX + 5 * dp9;
                for (int p = 0; p < chartData.getSeries().size(); p++) {
                    ChartLine line = chartData.getSeries().get(p);
                    // The selected index is applied to every series, so each needs as many points
                    // as there are labels.
                    ChartPoint selected = line.getPoints().get(selectedIndex);
                    String value = "";
                    if(selected.state() !=-1000) {
                        value = selected.valueYString();
                    }

                    data.add(new PooledEntry(line.getColor(), legendTextColor, String.format("%s", line.name()), legendTextColor, value));
                }

                String value = "";
                if(point.getState() !=-1000) {
                    value = point.getRawValue();
                }
                data.add(new PooledEntry(barColor, legendTextColor, String.format("%s", barName), legendTextColor, value));
                drawItemList(canvas, legendPaint, colX, baseLine, data);
            }
        } else {
            if(this.seriesList==null)
            {
                return;
            }

            float startX = this.dp10;
            float startY = this.contentRect.top - this.dp8;

            int radiusx = this.dp3;

            MarkerList data = new MarkerList();
            PooledMarker marker = null;
            for (ChartLine line : seriesList) {
                // Hidden series get a transparent mark and defaultColor text.
                boolean skip = isSeriesHidden(line);

                marker = PooledMarker.obtain();
                marker.setLeft(skip ? Color.TRANSPARENT : line.getColor());
                marker.setTop(skip ? this.defaultColor : this.legendTextColor);
                marker.setLabel(line.name());

                data.add(marker);
            }
            //最后一根柱子
            marker = PooledMarker.obtain();
            marker.setLeft(barColor);
            marker.setTop(this.legendTextColor);
            marker.setLabel(barName);

            data.add(marker);


            drawLegend(canvas, legendPaint, startX, startY, data, radiusx);
        }
    }

    @Override
    public void initPaints() {
        super.initPaints();
        // Area fills are drawn at alpha 200 of 255.
        this.fillPaint.setAlpha(200);

        this.tooltipTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.tooltipTextPaint.setColor(Color.parseColor("#0C0C0C"));
        this.tooltipTextPaint.setStyle(Paint.Style.FILL);
        this.tooltipTextPaint.setStrokeWidth(1);
        this.tooltipTextPaint.setTextSize(dp10);

        this.tooltipBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.tooltipBackgroundPaint.setColor(Color.parseColor("#abDEEAF7"));
        this.tooltipBackgroundPaint.setStyle(Paint.Style.FILL);

        // Created after super.initPaints, so it replaces whatever line paint the base class set
        // up.
        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.linePaint.setColor(Color.parseColor("#7E7E86"));
        this.linePaint.setStyle(Paint.Style.FILL);
        this.linePaint.setStrokeWidth(3);
        this.linePaint.setTextSize(dp5 * 2);

        yAxisPaint.setColor(Color.parseColor("#A2A4B1"));
    }
    /**
     * Keeps pointSpacing between 1 and viewWidth. The lower bound is applied last, so it wins when
     * viewWidth is below 1.
     */
    @Override
    protected void clampScale() {
        // 缩放限制逻辑
        // 不允许缩小到小于1倍的原始大小
        if (this.pointSpacing > this.viewWidth) {
            this.pointSpacing = this.viewWidth;
        }
        if (this.pointSpacing < 1f) {
            this.pointSpacing = 1f;
        }
    }
    @Override
    protected void clampOffset() {
        // 滚动逻辑
        // 防止图表滚动到图形的起始以下
        if (this.offsetX > contentRect.left + chartPaddingLeft) {
            // Caps offsetX at the left edge plus padding: with left 0, padding 20 and offsetX 50,
            // offsetX becomes 20 and firstPointX 40.
            this.offsetX = contentRect.left + chartPaddingLeft;
        }

        // 更新图表数据区域的起始X坐标
        this.firstPointX = this.offsetX + contentRect.left + chartPaddingLeft;
        Logger.debug(className,"firstPointX:"+firstPointX);
    }
    @Override
    protected ChartStyle getAttribute() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder(

        );
        builder.setFlags( false,  false,true);
        builder.setArrays(new int[]{52, 30, 10, 10}, new int[]{10, 0, 10, 0}, new int[]{18, 5});
        builder.setStyles(false, true, true, true);
        builder.setSpacing(0);
        builder.setCount(5);
        return builder.build();
    }

    @Override
    public void applyDefaultStyle() {
        // With no options object, the default style is left unchanged.
        if (this.graphOptions == null) {
            return;
        }
        this.graphOptions
                .setGridColorResourceId(R.color.black)
                .setBgColorResourceId(R.color.transparent)
                .setHorizontalGridColorResourceId(R.color.black)
                .setTitleTextColorResourceId(R.color.color_A2A4B1)
                .setTouchKeyColorResourceId(R.color.depth_black_graph_touch_key_text_color)
                .setTouchValueColorResourceId(R.color.depth_black_graph_touch_value_text_color)
                .setStartColorResourceId(R.color.color_101427)
                .setEndColorResourceId(R.color.color_101427)
                .setXAxisTextColorResourceId(R.color.color_6D728A)
                .setYAxisTextColorResourceId(R.color.color_A2A4B1)
                .setTouchLineStartColorResourceId(R.color.depth_black_graph_touch_line_start_color)
                .setTouchLineEndColorResourceId(R.color.depth_black_graph_touch_line_end_color)
        ;

    }
    @Override
    protected void drawBounds(Canvas canvas)
    {
        this.drawOffset  = 0;
        super.drawBounds(canvas);
    }

    @Override
    public void onRealTimeChange(ComposeData data) {
        applyOptionalEntries(data);
    }

    /**
     * Open entries are removed from hiddenSeriesNames and closed ones added, with names stored in
     * lower case.
     */
    private void applyOptionalEntries(ComposeData data) {
        for (OptionalEntry entry : data.getArrays()) {
            if (entry.isOpen()) {
                hiddenSeriesNames.remove(entry.getName().toLowerCase());
            } else {
                hiddenSeriesNames.add(entry.getName().toLowerCase());
            }
        }
    }

    @Override
    public void setPortrait(boolean value) {
        this.portrait = value;
    }

    @Override
    public void applySetting(Setting.RealTime setting) {
        applyOptionalEntries(setting.getData());
        // postInvalidate queues a redraw and can be called from a thread other than the UI thread.
        postInvalidate();
    }

    /** Fills the area under the path down to the lower plot, fading from color to transparent. */
    private void drawAreaFill(Canvas canvas, String color, PointF start, PointF end, Path path,
                              float x0, float y0, float x1, float y1) {
        // Copies the path, drops from its end to y1, runs back to below its start and closes it.
        Path fill = new Path(path);
        fill.lineTo(end.x, y1);
        fill.lineTo(start.x, y1);
        fill.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        int c = Color.parseColor(color);
        // Masking with 0x00FFFFFF keeps the RGB and clears the alpha, so the fill fades to
        // transparent by (x1, y1).
        paint.setShader(new LinearGradient(x0, y0, x1, y1, c, c & 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawPath(fill, paint);
    }

    /** Draws each entry along the line at y: its mark, its name and its value in their colours. */
    private void drawItemList(Canvas canvas, Paint paint, float x, float y, ItemList entries) {
        int color = paint.getColor();
        for (PooledEntry entry : entries) {
            paint.setColor(entry.getMarkColor());
            // Each mark is a bar dp8 wide and 2×dp1 tall, centred dp4 above the baseline.
            canvas.drawRect(x, y - dp4 - dp1, x + dp8, y - dp4 + dp1, paint);
            x += dp10;
            paint.setColor(entry.getNameColor());
            canvas.drawText(entry.getName() + " ", x, y, paint);
            x += paint.measureText(entry.getName() + " ");
            paint.setColor(entry.getValueColor());
            canvas.drawText(entry.getValue(), x, y, paint);
            // Advances past the value plus a dp10 gap before the next entry.
            x += paint.measureText(entry.getValue()) + dp10;
        }
        // The paint colour is restored so the caller's paint is left as it was.
        paint.setColor(color);
    }
}
