/*
 * Draws a tenor curve whose x positions come from four weighted segments rather than even spacing:
 * computeX puts each point in the segment its type selects and moves it across by its rate, and
 * distanceStep (plot width over the weight sum) turns weights into pixels. updateLayout reads
 * fullTerm and displayMode to choose the weights and the label keys, so setFullTerm and setPara
 * take effect only when it next runs. drawBackground draws the horizontal and tenor grid lines.
 * drawSeries lets the base draw the lines, then drawXAxis draws labels, margin masks, legend and
 * the latest-timestamp caption over them. drawTooltip draws the dots and the info box at
 * selectedIndex, and adjustRange snaps the y range to ticks before the base sees it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.com.chinamoney.ideal.rmb.R;
import com.ixbebex.ZHChat.graph.base.BaseView;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.LineGraphBaseView;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.graph.point.MarkerList;
import com.ixbebex.ZHChat.graph.point.PooledMarker;
import com.ixbebex.ZHChat.graph.point.TemplatePoint;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 折线图(期限曲线)
 */
public class TermLineGraphView extends LineGraphBaseView {

    public TermLineGraphView(Context context) {
        super(context);
    }

    public TermLineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TermLineGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Weight of each of the four x segments; updateLayout always replaces these defaults. A
     * segment's pixel width is its weight times distanceStep.
     */
    private float[] segmentRates = new float[]{2, 2, 6, 18};
    /**
     * Number of rate units each segment is divided into. A point with rate r in segment i sits
     * r/divisor of the way across it. With {7, 8, 24, 32} and {3, 3, 9, 6} and distanceStep 10,
     * type 2 rate 3 lands 70 + 80 + 240/9*3 = 230 px past the start.
     */
    private float[] segmentDivisors = new float[]{3, 3, 9, 9};
    /**
     * Pixels per weight unit; set only by updateDistanceStep.
     */
    private float distanceStep;
    /**
     * Created in setupView with two decimals and HALF_UP. Display mode 4 replaces it with a
     * one-decimal format, and only setupView brings two decimals back. drawXAxis and drawTooltip
     * use it, so they need setupView to have run first.
     */
    private DecimalFormat valueFormat;


    /**
     * Read only in updateLayout; true selects the weights {7, 8, 24, 48}, which sum to 87.
     */
    private boolean fullTerm = true;
    /**
     * Filled by drawTooltip from the series with ids 1 and 2 at the selected index, and kept
     * between draws.
     */
    ChartPoint firstSeriesPoint, secondSeriesPoint;

    @Override
    public void updateLayout() {
        // The base runs first; the segment arrays are then chosen, and distanceStep is recomputed
        // last so it uses the new weight sum.
        super.updateLayout();
        labelKeys = ChartFactory.shortTenors;
        // In mode 6 the first three weights are 0, so those segments take no width: segment 3
        // starts at the left offset and its 32 weights are split into 6 rate units.
        if (fullTerm){
            segmentRates = new float[]{7, 8, 24, 48};
            segmentDivisors = new float[]{3, 3, 9, 9};
        }else {
            if (displayMode == 6){
                // Only mode 6 replaces labelKeys; every other layout keeps the short tenors set above.
                labelKeys = ChartFactory.longTenors;
                //长期
                segmentRates = new float[]{0, 0, 0,32};
                segmentDivisors = new float[]{0, 0, 0 ,6};
            }else {
                segmentRates = new float[]{7, 8, 24, 32};
                segmentDivisors = new float[]{3, 3, 9, 6};
            }

        }
        // distanceStep is derived from segmentRates, so it must follow every change to them.
        updateDistanceStep();

    }


    /**
     * Set only through setPara. The code tests 2, 4 and 6: mode 6 uses long tenors and draws every
     * y label, mode 4 uses one decimal, and mode 2 hides the timestamp caption.
     */
    int displayMode;

    /**
     * Only stores the flag; the layout changes at the next updateLayout.
     */
    public void setFullTerm(boolean fullTerm) {
        this.fullTerm = fullTerm;
    }

    public void setTermTitle(String leftName ){
    }


    /**
     * Point keys that get an x label and a vertical grid line; a key must equal an entry exactly,
     * as TextUtils.equals compares.
     */
    private String[] labelKeys = ChartFactory.shortTenors;

    @Override
    protected boolean isScalable() {
        return super.isScalable();
    }

    @Override
    protected float computeXAt(int position) {
        // Reads the x already stored on the first series' point, so positions must have been
        // computed before this is called.
        return seriesList.get(0).getPoints().get(position).pointF().x;
    }

    @Override
    protected float computeX(ChartPoint point, int position) {
        // Every point must be a TemplatePoint or the cast throws ClassCastException.
        TemplatePoint templatePoint = (TemplatePoint) point;
        // Starts at the plot's left edge plus the base's leftOffset, then adds the full width of
        // each earlier segment until the point's own segment is reached.
        float result = plotRect.left + leftOffset;
        for (int i = 0; i < segmentRates.length; i++) {
            if (i == templatePoint.getType()) {
                float step = segmentRates[i] * distanceStep / segmentDivisors[i];
                result = result + step * templatePoint.getRate();
                return result;
            } else {
                result += segmentRates[i] * distanceStep;
            }
        }

        // Reached only when the type is outside 0–3: all segment widths add up to
        // plotRect.width(), so the point lands at the right end of the plot, shifted by
        // leftOffset.
        return result;
    }

    /**
     * Spreads the plot's width across the segment rates. With {7, 8, 24, 32} the sum is 71,
     * so distanceStep = width / 71.
     */
    private void updateDistanceStep() {
        float sum = 0;
        for (int i = 0; i < segmentRates.length; i++) {
            sum += segmentRates[i];
        }
        AppLogger.info(className, "rateSum:" + sum);
        // Before layout a zero plot width gives a step of 0, so every x collapses to the left edge
        // until updateAxisWidth runs again.
        distanceStep = plotRect.width() / sum;
        AppLogger.info(className, "perDistanceStep:" + distanceStep);
    }

    @Override
    protected void updateAxisWidth() {
        super.updateAxisWidth();
        // The step depends on the plot's width, so it must be recomputed whenever the axis width
        // changes.
        updateDistanceStep();
    }

    private String maxValueLabel;
    private Paint circlePaint;

    @Override
    protected void initConfig() {

        super.initConfig();
    }

    @Override
    public void drawBackground(Canvas canvas) {
        // Does not call super; only the term grid is drawn as background.
        drawTermGrid(canvas);
    }

    @Override
    protected void drawFrame(Canvas canvas) {
        // 先填充绘图区背景，再以描边样式交给父类
        framePaint.setStyle(Paint.Style.FILL);
        framePaint.setColor(backgroundColor);
        canvas.drawRect(plotRect, framePaint);
        // After the fill, the paint is reset to borderColor and STROKE so the base frame is drawn
        // with them.
        framePaint.setColor(borderColor);
        framePaint.setStyle(Paint.Style.STROKE);
        super.drawFrame(canvas);
    }

    private void drawTermGrid(Canvas canvas) {
        // The top and bottom rows lie on the frame, so only inner lines are drawn. With
        // gridCounts[1] = 5 and a height of 400, rowHeight is 100 and lines are drawn 100, 200 and
        // 300 px above the bottom.
        float rowHeight = plotRect.height() / (gridCounts[1] - 1);

        // Horizontal lines are dashed unless the style asks for solid ones.
        if (isSolidGrid()) {
            gridPaint.setPathEffect(null);
        } else {
            gridPaint.setPathEffect(dashEffect);
        }
        gridPaint.setColor(gridColor);


        for (int i = 0; i < gridCounts[1]; i++) {
            if (i != 0 && i != gridCounts[1] - 1) {
                canvas.drawLine(plotRect.left, plotRect.bottom - i * rowHeight,
                        plotRect.right, plotRect.bottom - i * rowHeight, gridPaint);
            }
        }
        // Vertical tenor lines use borderColor, and the path effect is cleared for each one so
        // they are always solid.
        gridPaint.setColor(borderColor);
        // Returns early before any vertical line when no series has been set.
        if (seriesList == null) {
            return;
        }
        // Vertical lines follow the first series' points, at the x computeX gave them.
        for (int j = 0; j < seriesList.get(0).getPoints().size(); j++) {
            String pKey = seriesList.get(0).getPoints().get(j).key();
            boolean show = false;
            for (int i = 0; i < labelKeys.length; i++) {
                if (TextUtils.equals(pKey, labelKeys[i])) {
                    show = true;
                    break;
                }
            }
            if (show) {
                // 在带标签的期限处画竖线
                float x = seriesList.get(0).getPoints().get(j).pointF().x;
                gridPaint.setPathEffect(null);
                canvas.drawLine(x, plotRect.bottom, x, plotRect.top, gridPaint);
            }
        }
    }

    /**
     * Called from drawSeries after the base draws the lines, so labels, masks and legend sit on
     * top of them.
     */
    protected void drawXAxis(Canvas canvas) {
        if (seriesList == null || seriesList.size() <= 0){
            return;
        }
        // The x label is centred on the point by subtracting half its measured width; its baseline
        // is three quarters of labelTextSize below the plot.
        for (int i = 0; i < seriesList.get(0).getPoints().size(); i++) {
            String pKey = seriesList.get(0).getPoints().get(i).key();
            boolean show = false;
            for (int j = 0; j < labelKeys.length; j++) {
                if (TextUtils.equals(pKey, labelKeys[j])) {
                    show = true;
                    break;
                }
            }
            if (show) {
                //show x axis label
                canvas.drawText(pKey, seriesList.get(0).getPoints().get(i).pointF().x - measureTextWidth(xLabelPaint, pKey) / 2,
                        plotRect.bottom + labelTextSize * 3 / 4, xLabelPaint);
            }
        }
        // These rectangles are painted after the series, covering anything drawn below the plot to
        // the left of the plot and more than dp3 to the right of it.
        canvas.drawRect(new RectF(0, plotRect.bottom, plotRect.left, viewHeight), fillPaint);
        canvas.drawRect(new RectF(plotRect.right + dp3, plotRect.bottom, viewWidth, viewHeight), fillPaint);

        // State -1000 marks a missing value, which the tooltip shows as "--". Y labels are skipped
        // only when every point of every series is missing.
        boolean isNoData = true;
        for (ChartLine series : seriesList) {
            for (ChartPoint point : series.getPoints()) {
                if (point.state() != -1000) {
                    isNoData = false;
                    break;
                }
            }
        }

        //绘制y轴label
        float labelXStart = dp10;
        // useOffsetLabels returns false here, so y labels start at dp10.
        if (useOffsetLabels()) {
            labelXStart = labelOffset + dp2;
        }
        // labelCount must exceed 1, or yStep would divide by zero.
        if (!isNoData && labelCount > 1) {
            float yStep = plotRect.height() / (float) (labelCount - 1);
            for (int i = 0; i < labelCount; i++) {
                // Mode 6 draws every label. The bottom one sits just above the bottom edge, the
                // top one is moved down by its own height to stay inside the plot, and the middle
                // ones are centred on their grid line.
                if (displayMode == 6){

                    String label = valueFormat.format(minY + stepValue * i);
                    if (i == 0) {
                        //最下面
                        canvas.drawText(label, labelXStart, plotRect.bottom - dp1, yLabelPaint);
                    } else if (i == labelCount - 1) {
                        //最上面
                        canvas.drawText(label, labelXStart, plotRect.bottom - i * yStep + measureTextHeight(yLabelPaint, label) + dp1, yLabelPaint);
                    } else {
                        //中间
                        canvas.drawText(label, labelXStart, plotRect.bottom - i * yStep + measureTextHeight(yLabelPaint, label) / 2, yLabelPaint);
                    }
                }else {
                    // Other modes skip the bottom and top labels and draw only the centred middle
                    // ones.
                    if (i == 0 || i == labelCount  - 1) {
                        continue;
                    }
                    // Mode 4 builds a new one-decimal format on every label pass.
                    if (displayMode == 4){
                        valueFormat = new DecimalFormat("0.0");
                    }
                    String label = valueFormat.format(minY + stepValue * i);
                    //中间
                    canvas.drawText(label, labelXStart, plotRect.bottom - i * yStep + measureTextHeight(yLabelPaint, label) / 2, yLabelPaint);
                }


            }
        }


        //绘制图例
        float legendStartY = plotRect.top - dp8;
        // Each series adds one legend entry; a hidden series has both its swatch and its text
        // drawn in defaultColor.
        int markradius = dp3;
        float legendStartX = dp10;
        MarkerList markerList = new MarkerList();
        for (ChartLine series : seriesList) {
            boolean hidden = isHidden(series);
            PooledMarker marker = PooledMarker.obtain();
            marker.setLeft(hidden ? defaultColor : series.getColor());
            marker.setTop(hidden ? defaultColor : legendTextColor);
            marker.setLabel(series.name());
            markerList.add(marker);
        }
        drawLegend(canvas, legendPaint, legendStartX, legendStartY, markerList, markradius);
        // The timestamp caption is right-aligned dp3 inside the plot's right edge, above the top.
        // It is set only by updateCount and is not shown in mode 2.
        if (!TextUtils.isEmpty(maxValueLabel) && displayMode != 2){
            canvas.drawText(maxValueLabel,plotRect.right - measureTextWidth(xLabelPaint, maxValueLabel) - dp3,plotRect.top - dp2 - measureTextHeight(xLabelPaint,maxValueLabel), xLabelPaint);

        }
    }

    @Override
    public void drawSeries(Canvas canvas) {
        // The base draws the series first; the labels and masks then cover any line overflow below
        // the plot.
        super.drawSeries(canvas);
        drawXAxis(canvas);

    }

    public void onDataReset() {
    }

    @Override
    protected void drawTooltip(Canvas canvas) {
        if (seriesList == null) {
            return;
        }
        // Negative selectedIndex means nothing is selected.
        if (selectedIndex < 0) {
            return;
        }
        float touchX = seriesList.get(0).getPoints().get(selectedIndex).pointF().x;
        String title = String.format("%s:%s:%s",
                seriesList.get(0).getPoints().get(selectedIndex).key(),
                seriesList.get(0).getPoints().get(selectedIndex).valueYString(),
                "" + seriesList.get(0).getPoints().get(selectedIndex).pointF().x);

        //画点
        String firstLine = null, secondLine = null, bidLine, latestLine, pairLine = "";
        // Each series gets a solid dot of radius dp2 and a halo of radius dp6. The halo colour
        // inserts "30" after "#", so a six-digit "#RRGGBB" becomes "#30RRGGBB", with alpha 0x30. A
        // colour hex in any other length makes Color.parseColor throw.
        for (ChartLine cl : seriesList) {
            circlePaint.setColor(cl.getColor());
            canvas.drawCircle(cl.getPoints().get(selectedIndex).pointF().x, cl.getPoints().get(selectedIndex).pointF().y, dp2, circlePaint);
            circlePaint.setColor(Color.parseColor(cl.getColorHex().replace("#", "#30")));
            canvas.drawCircle(cl.getPoints().get(selectedIndex).pointF().x, cl.getPoints().get(selectedIndex).pointF().y, dp6, circlePaint);
            // The units of series 1 and 2 feed pairLine; a missing point gives "--" instead.
            if (cl.id() == 1) {
                firstSeriesPoint = cl.getPoints().get(selectedIndex);
                firstLine = firstSeriesPoint.state() == -1000 ? "--" : ((TemplatePoint) firstSeriesPoint).getUnit();
            } else if (cl.id() == 2) {
                secondSeriesPoint = cl.getPoints().get(selectedIndex);
                secondLine = secondSeriesPoint.state() == -1000 ? "--" : ((TemplatePoint) secondSeriesPoint).getUnit();
            } else if (cl.id() == 3) {
                ChartPoint lastPoint = cl.getPoints().get(selectedIndex);
            }
        }
        if (seriesList.size() >= 3) {
            String key = seriesList.get(0).name() + "/" + seriesList.get(1).name();
            String value = firstSeriesPoint.state() == -1000 ? "--"
                    : valueFormat.format(firstSeriesPoint.valueY())
                    + "/" + (secondSeriesPoint.state() == -1000 ? "--" : valueFormat.format(secondSeriesPoint.valueY()));
            title = String.format("%s:%s",
                    key,
                    value);
        } else {
            title = "";
        }

        String tenorLine;

        RectF rectF = new RectF();
        // With one series the box has two rows, Tenor and Swap Point, and the series name follows
        // the value as its unit unless the value is missing.
        if (seriesList.size() == 1) {

            TemplatePoint bd = (TemplatePoint) seriesList.get(0).getPoints().get(selectedIndex);
            setupValueFormat(bd);
            tenorLine = String.format("%s%s", "Tenor：", bd.getKey());
            String bidValue = bd.state() == -1000 ? "--" : valueFormat.format(bd.valueY());
            latestLine = String.format("%s%s%s", "Swap Point：", bidValue, bd.state() == -1000 ? "" : seriesList.get(0).name());

            // The box is as wide as its widest line plus dp10 padding on each side.
            int tenorTitleLength = measureTextWidth(tooltipPaint, tenorLine);
            int latestTitleLength = measureTextWidth(tooltipPaint, latestLine);
            int totalLength = Math.max(tenorTitleLength, latestTitleLength);

            int fontHeight = measureTextHeight(tooltipBackgroundPaint, tenorLine);
            int fontHeight2 = measureTextHeight(tooltipPaint, latestLine);
            int maxHeight = Math.max(fontHeight, fontHeight2);

            if (graphOptions != null && !graphOptions.isDefaultState()) {
                setTouchGradient(rectF, tooltipBackgroundPaint);
            }

            // When the touch is in the right half of the plot, the box goes left of the touch line
            // and ends dp10 before it; otherwise it starts dp10 after it. Its top is one third of
            // the way down the plot. With the plot from 0 to 600 and touchX 400, 400 > 300, so
            // right = 400 - dp10.
            if (touchX - plotRect.left > plotRect.width() / 2f) {
                rectF.left = (touchX - dp10) - totalLength - 2 * dp10;
                rectF.top = plotRect.top + plotRect.height() * 1f / 3;
                rectF.right = touchX - dp10;
                rectF.bottom = rectF.top + (maxHeight + dp5) * 3.7f - dp5 + 2 * dp10;
            } else {
                rectF.left = touchX + dp10;
                rectF.top = plotRect.top + plotRect.height() * 1f / 3;
                rectF.right = touchX + dp10 + totalLength + 2 * dp10;
                rectF.bottom = rectF.top + (maxHeight + dp5) * 3.7f - dp5 + 2 * dp10;
            }
            // Overrides the bottom set above with a two-row height: two rows of maxHeight plus dp5
            // gaps, minus the last gap, plus dp10 padding top and bottom.
            rectF.bottom = rectF.top + (maxHeight + dp5) * 2 - dp5 + 2 * dp10;

            int borderWidth = dp3;

            canvas.drawRoundRect(rectF, borderWidth, borderWidth, tooltipBackgroundPaint);

            // Each line is split at the full-width colon "：". The key keeps its text plus a
            // trailing space and is drawn in tooltipKeyColor; the value follows at the key's
            // measured width in tooltipValueColor.
            String tenorKey = !tenorLine.contains("：") ? "" : tenorLine.substring(0, tenorLine.indexOf("：")) + " ";
            String tenorValue = !tenorLine.contains("：") ? "" : tenorLine.substring(tenorLine.indexOf("：") + 1, tenorLine.length());

            String latestKey = !latestLine.contains("：") ? "" : latestLine.substring(0, latestLine.indexOf("：")) + " ";
            String latestValue = !latestLine.contains("：") ? "" : latestLine.substring(latestLine.indexOf("：") + 1, latestLine.length());

            tooltipPaint.setColor(tooltipKeyColor);
            canvas.drawText(tenorKey, rectF.left + dp10, rectF.top + dp10 + maxHeight, tooltipPaint);

            tooltipPaint.setColor(tooltipValueColor);
            canvas.drawText(tenorValue, rectF.left + dp10 + measureTextWidth(tooltipPaint, tenorKey), rectF.top + dp10 + maxHeight, tooltipPaint);

            tooltipPaint.setColor(tooltipKeyColor);
            // The second baseline is one row (maxHeight + dp5) below the first.
            canvas.drawText(latestKey, rectF.left + dp10, rectF.top + dp10 + (maxHeight + dp5) * 2 - dp5, tooltipPaint);

            tooltipPaint.setColor(tooltipValueColor);
            canvas.drawText(latestValue, rectF.left + dp10 + measureTextWidth(tooltipPaint, latestKey), rectF.top + dp10 + (maxHeight + dp5) * 2 - dp5, tooltipPaint);

            return;
        } else {
            // With two or more series, series 0 gives the bid, series 1 the ask and series 2, if
            // present, the latest value. The rows are Tenor, Latest and Bid/Ask, with the unit
            // pair under the bid value.
            TemplatePoint bidP = (TemplatePoint) seriesList.get(0).getPoints().get(selectedIndex);
            TemplatePoint askP = (TemplatePoint) seriesList.get(1).getPoints().get(selectedIndex);
            // With exactly two series there is no latest point, so the Latest row shows "--".
            TemplatePoint lastP = seriesList.size() > 2 ? (TemplatePoint) seriesList.get(2).getPoints().get(selectedIndex) : null;
            setupValueFormat(bidP);
            // Empty or null units show as "--", so the pair always reads "x/y".
            pairLine = String.format("%s/%s", StringUtils.isEmptyText(firstLine) ? "--" : firstLine, StringUtils.isEmptyText(secondLine) ? "--" : secondLine);
            tenorLine = String.format("%s%s", "Tenor：", bidP.getKey());
            latestLine = String.format("%s%s", "Latest：", lastP == null || lastP.state() == -1000 ? "--" : (valueFormat.format(lastP.valueY())));
            bidLine = String.format("Bid/Ask：%s/%s", (bidP.state() == -1000 ? "--" : valueFormat.format(bidP.valueY())),
                    askP.state() == -1000 ? "--" : valueFormat.format(askP.valueY()));
            int tenorTitleLength = measureTextWidth(tooltipPaint, tenorLine);
            int latestTitleLength = measureTextWidth(tooltipPaint, latestLine);
            int bidTitleLength = measureTextWidth(tooltipPaint, bidLine);

            int fontHeight = measureTextHeight(tooltipPaint, bidLine);
            int maxHeight = fontHeight;

            // The pair line is drawn under the Bid/Ask value, indented by the key, so its width
            // counts as the key width plus its own width.
            int pairLength = measureTextWidth(tooltipPaint, bidLine.substring(0, bidLine.indexOf("：") + 1)) + measureTextWidth(tooltipPaint, pairLine);
            int totalLength = Math.max(Math.max(Math.max(tenorTitleLength, latestTitleLength), bidTitleLength), pairLength);

            if (graphOptions != null && !graphOptions.isDefaultState()) {
                setTouchGradient(rectF, tooltipBackgroundPaint);
            }

            if (touchX - plotRect.left > plotRect.width() / 2f) {
                rectF.left = (touchX - dp10) - totalLength - 2 * dp10;
                rectF.top = plotRect.top + plotRect.height() * 1f / 3;
                rectF.right = touchX - dp10;
                // 3.7 row heights leave room for the three rows plus the pair line under the third
                // one.
                rectF.bottom = rectF.top + (maxHeight + dp5) * 3.7f - dp5 + 2 * dp10;
            } else {
                rectF.left = touchX + dp10;
                rectF.top = plotRect.top + plotRect.height() * 1f / 3;
                rectF.right = touchX + dp10 + totalLength + 2 * dp10;
                rectF.bottom = rectF.top + (maxHeight + dp5) * 3.7f - dp5 + 2 * dp10;
            }

            int borderWidth = dp3;

            canvas.drawRoundRect(rectF, borderWidth, borderWidth, tooltipBackgroundPaint);

            String tenorKey = !tenorLine.contains("：") ? "" : tenorLine.substring(0, tenorLine.indexOf("：")) + " ";
            String tenorValue = !tenorLine.contains("：") ? "" : tenorLine.substring(tenorLine.indexOf("：") + 1, tenorLine.length());

            String latestKey = !latestLine.contains("：") ? "" : latestLine.substring(0, latestLine.indexOf("：")) + " ";
            String latestValue = !latestLine.contains("：") ? "" : latestLine.substring(latestLine.indexOf("：") + 1, latestLine.length());

            String bidKey = !bidLine.contains("：") ? "" : bidLine.substring(0, bidLine.indexOf("：")) + " ";
            String bidValue = !bidLine.contains("：") ? "" : bidLine.substring(bidLine.indexOf("：") + 1, bidLine.length());

            tooltipPaint.setColor(tooltipKeyColor);
            canvas.drawText(tenorKey, rectF.left + dp10, rectF.top + dp10 + maxHeight, tooltipPaint);

            tooltipPaint.setColor(tooltipValueColor);
            canvas.drawText(tenorValue, rectF.left + dp10 + measureTextWidth(tooltipPaint, tenorKey), rectF.top + dp10 + maxHeight, tooltipPaint);

            tooltipPaint.setColor(tooltipKeyColor);
            canvas.drawText(latestKey, rectF.left + dp10, rectF.top + dp10 + (maxHeight + dp5) * 2 - dp5, tooltipPaint);

            tooltipPaint.setColor(tooltipValueColor);
            canvas.drawText(latestValue, rectF.left + dp10 + measureTextWidth(tooltipPaint, latestKey), rectF.top + dp10 + (maxHeight + dp5) * 2 - dp5, tooltipPaint);

            tooltipPaint.setColor(tooltipKeyColor);
            canvas.drawText(bidKey, rectF.left + dp10, rectF.top + dp10 + (maxHeight + dp5) * 3 - dp5, tooltipPaint);

            tooltipPaint.setColor(tooltipValueColor);
            canvas.drawText(bidValue, rectF.left + dp10 + measureTextWidth(tooltipPaint, bidKey), rectF.top + dp10 + (maxHeight + dp5) * 3 - dp5, tooltipPaint);

            // The pair line's baseline is maxHeight + dp5 - dp3 below the third row's baseline,
            // and it is drawn in the value colour still set on tooltipPaint.
            canvas.drawText(pairLine, rectF.left + dp10  + measureTextWidth(tooltipPaint, bidKey), rectF.top + dp10 + (maxHeight + dp5) * 3 - dp3 + maxHeight, tooltipPaint);

        }

    }


    @Override
    public void initPaints() {
        super.initPaints();
        // Replaces the base's tooltip, label, legend and tooltip background paints with new ones.
        // circlePaint is created only here, and drawTooltip needs it.
        tooltipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipPaint.setColor(Color.parseColor("#0C0C0C"));
        tooltipPaint.setStyle(Paint.Style.FILL);
        tooltipPaint.setStrokeWidth(1.0F);
        tooltipPaint.setTextSize(dp10);
        linePaint.setStrokeWidth(dp1);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.DKGRAY);
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        circlePaint.setStrokeWidth(3.0F);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        xLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xLabelPaint.setColor(Color.parseColor("#7E7E86"));
        xLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        xLabelPaint.setStrokeWidth(1.0F);
        xLabelPaint.setTextSize(axisTextSize);
        yLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yLabelPaint.setColor(Color.DKGRAY);
        yLabelPaint.setStyle(Paint.Style.FILL);
        yLabelPaint.setStrokeWidth(2.0F);
        yLabelPaint.setTextSize(dp10);
        legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        legendPaint.setColor(Color.parseColor("#7E7E86"));
        legendPaint.setStyle(Paint.Style.FILL);
        legendPaint.setStrokeWidth(3.0F);
        legendPaint.setTextSize(dp6 * 2);
        tooltipBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipBackgroundPaint.setColor(Color.parseColor("#abDEEAF7"));
        tooltipBackgroundPaint.setStyle(Paint.Style.FILL);
        axisPaint.setColor(Color.parseColor("#AEAEAE"));
    }

    @Override
    public void setupView() {
        super.setupView();

        // Two decimals with HALF_UP: 1.125, which a double holds exactly, prints as "1.13".
        valueFormat = new DecimalFormat("0" + ".00");
        valueFormat.setRoundingMode(RoundingMode.HALF_UP);
        offsets = new float[]{0, 0};
    }

    /**
     * The point argument is not read; only mode 4 changes the format, to one decimal.
     */
    private void setupValueFormat(TemplatePoint tp){
        if (displayMode == 4){
            valueFormat = new DecimalFormat("0" + ".0");
        }
    }

    @Override
    protected void adjustRange() {
        // When both limits are 0, the range defaults to 0..120.
        if (maxY == 0.0 && minY == 0.0) {
            maxY = 120.0;
            minY = 0.0;
        } else {
            double originalMax = maxY;
            double step = 0;
            // All values are at most 0: the top is pinned to 0 and the tick comes from a quarter
            // of |minY|. Ticks below 1 are rounded to four decimals through BigDecimal; larger
            // ticks are rounded up to a whole number. If roundUpToTick returned 2 and labelCount
            // were 5, minY would become -8.
            if (originalMax <= 0.0) {
                // 全部为负值：上限取0，按下限计算刻度
                maxY = 0.0;
                double d = Math.abs(minY) / 4.0;
                double result = ChartFactory.roundUpToTick(d);
                AppLogger.debug("calculate_d", "d = " + d);
                AppLogger.debug("calculate_d", "result = " + result);
                if (result < 1.0) {
                    step = new BigDecimal(Double.toString(result)).setScale(4, RoundingMode.HALF_UP).floatValue();
                } else {
                    step = (int) Math.ceil(result);
                }
                minY = -(labelCount - 1) * step;
            } else {
                double originalMin = minY;
                // All values are at least 0: this mirrors the negative case, with the bottom
                // pinned to 0 and the top at (labelCount - 1) ticks.
                if (originalMin >= 0.0) {
                    // 全部为正值：下限取0，按上限计算刻度
                    minY = 0.0;
                    double d = originalMax / 4.0;
                    AppLogger.debug("calculate_d", "d = " + d);
                    double result = ChartFactory.roundUpToTick(d);
                    AppLogger.debug("calculate_d", "result = " + result);
                    if (result < 1.0) {
                        step = new BigDecimal(Double.toString(result)).setScale(4, RoundingMode.HALF_UP).floatValue();
                    } else {
                        step = (int) Math.ceil(result);
                    }
                    maxY = (labelCount - 1) * step;
                } else if (originalMax > 0.0 && originalMin < 0.0) {
                    // 正负值都有：按绝对值较大的一侧对称或按1:3分配
                    ChartFactory.roundUpToTick(Math.max(Math.abs(originalMax), Math.abs(minY)) / 2.0);
                    double absMax = Math.abs(maxY);
                    double absMin = Math.abs(minY);
                    // With both signs present, if the smaller side is more than half the larger,
                    // the range becomes symmetric at twice the tick of half the larger side.
                    // Otherwise it splits 3:1 toward the larger side. With max 9 and min -2, 2 <
                    // 4.5, so unit = roundUpToTick(max(3, 2)), the top is 3 * unit and the bottom
                    // is -unit.
                    if (absMax > absMin) {
                        if (absMax * 0.5 < absMin) {
                            maxY = absMax;
                            minY = -absMax;
                            maxY = (float) (ChartFactory.roundUpToTick(Math.max(absMax, absMin) * 0.5) * 2.0);
                            minY = -maxY;
                        } else {
                            maxY = absMax;
                            minY = -absMax * 0.5;
                            double unit = ChartFactory.roundUpToTick(Math.max(absMax / 3.0, absMin));
                            maxY = (float) (3.0 * unit);
                            minY = (float) -unit;
                        }
                    } else if (absMin > absMax) {
                        // Mirrors the case above for a larger negative side: the split is 1:3,
                        // with the unit at the top and three units below zero.
                        double halfMin = absMin * 0.5;
                        if (halfMin < absMax) {
                            maxY = absMin;
                            minY = -absMin;
                            maxY = (float) (ChartFactory.roundUpToTick(Math.max(absMax, absMin) * 0.5) * 2.0);
                            minY = -maxY;
                        } else {
                            maxY = halfMin;
                            minY = -absMin;
                            double unit = ChartFactory.roundUpToTick(Math.max(absMax, absMin / 3.0));
                            maxY = (float) unit;
                            minY = (float) (-unit * 3.0);
                        }
                    } else {
                        // Equal magnitudes always give a symmetric range.
                        maxY = absMax;
                        minY = -absMax;
                        maxY = (float) (ChartFactory.roundUpToTick(Math.max(absMax, absMin) * 0.5) * 2.0);
                        minY = -maxY;
                    }
                }
            }
        }
        // The base runs after the range is snapped, so it works on the rounded limits.
        super.adjustRange();
    }

    @Override
    public void updateCount(){
        // Only a single-series chart sets the caption. Each point's name is parsed as a long
        // timestamp, and a non-empty name that is not a number makes parseLong throw
        // NumberFormatException.
        if (seriesList != null && seriesList.size() == 1){
            long max = 0;
            for (ChartPoint chartPoint : seriesList.get(0).getPoints()){
                String val = ((TemplatePoint)chartPoint).getName();
                if (!TextUtils.isEmpty(val)){
                    long timestamp = Long.parseLong(val);
                    if (timestamp > max){
                        max = timestamp;
                    }
                }
            }
            // The largest positive timestamp is formatted into the caption. With no positive
            // value, or with more than one series, an earlier caption stays as it was.
            if (max > 0){
                maxValueLabel = DateUtils.formatTime(String.valueOf(max));
            }

        }

        super.updateCount();


    }



    @Override
    public void onCreateLayout() {
        super.onCreateLayout();
        // Without options there is nothing to colour, so the base layout is kept as is.
        if (graphOptions == null) {
            return;
        }
        graphOptions.setGridColorResourceId(R.color.black).
                setBgColorResourceId(R.color.transparent).
                setHorizontalGridColorResourceId(R.color.black).
                setTitleTextColorResourceId(R.color.color_A2A4B1).
                setTouchKeyColorResourceId(R.color.depth_black_graph_touch_key_text_color).
                setTouchValueColorResourceId(R.color.depth_black_graph_touch_value_text_color).
                setStartColorResourceId(R.color.color_101427).
                setEndColorResourceId(R.color.color_101427).
                setXAxisTextColorResourceId(R.color.color_6D728A).
                setYAxisTextColorResourceId(R.color.color_A2A4B1).
                setTouchLineStartColorResourceId(R.color.depth_black_graph_touch_line_start_color).
                setTouchLineEndColorResourceId(R.color.depth_black_graph_touch_line_end_color);
    }

    public void setPara(int mode, String p2, String p3) {
        // Only the mode is stored. Labels and segment weights change at the next updateLayout,
        // while the label formats change on the next draw.
        this.displayMode = mode;
    }

    @Override
    protected ChartStyle getAttribute() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(false, false, true);
        builder.setArrays(new int[]{52, 26, 10, 30}, new int[]{0, 0, 0, 0}, new int[]{18, 5});
        builder.setStyles(true, true, false, true);
        builder.setEnabled(false);
        builder.setCount(5);
        builder.setLimit(Color.BLACK);
        return builder.build();
    }

    /**
     * Returns false, so drawXAxis starts y labels at dp10 instead of labelOffset + dp2.
     */
    protected boolean useOffsetLabels() {
        return false;
    }

    /** drawXAxis writes the values in the left margin; the base adds no second column. */
    @Override
    protected boolean isRightAxisEnabled() {
        return false;
    }

}
