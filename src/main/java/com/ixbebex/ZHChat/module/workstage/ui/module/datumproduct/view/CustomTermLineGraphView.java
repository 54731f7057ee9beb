/*
 * Renders an abstract line chart whose points sit at x positions derived from weighted term groups
 * and whose y bounds snap to rounded steps before the base class uses them. setTermGroups stores
 * the groups, and updateLayout turns them into a pixel-per-weight factor. computeX reads that
 * factor to place each TemplatePoint by its group index and in-group offset; the grid, x labels
 * and tooltip later read the positions stored on the first series' points. Drawing is layered: the
 * grid goes under the base content, and the axes, labels and legend go over the series. Every
 * point is cast to TemplatePoint, so series must be built from that type.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.graph.GraphValue;
import com.ixbebex.ZHChat.graph.point.TemplatePoint;
import com.ixbebex.ZHChat.graph.base.BaseView;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.LineGraphBaseView;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Line chart whose x positions come from weighted term groups rather than even spacing. Each group
 * takes spacing + (gapWeight + weight) * perDistanceStep pixels, laid out left to right from
 * plotRect.left.
 */
public abstract class CustomTermLineGraphView extends LineGraphBaseView {
    /**
     * Holds the reference passed to setTermGroups and starts as an empty list; its order is the
     * left-to-right order of groups on the x axis.
     */
    private List<GraphValue> termGroups = new ArrayList<>();
    /**
     * Pixels per unit of weight, written only by updateLayout, so it holds its old value until the
     * next layout pass.
     */
    private float perDistanceStep;
    private Paint textPaint;
    private DecimalFormat priceFormat;

    public CustomTermLineGraphView(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();
        // Two-decimal HALF_UP format for y labels and tooltip values, for example 3.14159 gives
        // "3.14" and 2.5 gives "2.50".
        priceFormat = new DecimalFormat("0.00");
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);
        offsets = new float[]{0, 0};
    }

    @Override
    public void updateCount() {
        super.updateCount();
    }

    @Override
    public void updateLayout() {
        // Runs after the base layout so getUseageWidth reflects the current size. Calling
        // setTermGroups alone does not refresh perDistanceStep; this method must run before
        // computeX reads it.
        super.updateLayout();
        if (null != termGroups) {
            float weightSum = 0f, gap = 0f;
            for (int i = 0; i < termGroups.size(); i++) {
                GraphValue value = termGroups.get(i);
                weightSum = weightSum + value.getWeight() + value.getGapWeight();
                gap = gap + value.getSpacing();
            }
            AppLogger.info(className, "weightSum:" + weightSum);
            // Fixed spacings are taken out of the width first and the rest is shared by weight.
            // For example, with a usable width of 290 and groups (spacing 20, gap 0, weight 4) and
            // (spacing 20, gap 0, weight 1), weightSum is 5, gap is 40 and the step is (290 - 40)
            // / 5 = 50. With no groups weightSum stays 0 and the float division gives Infinity or
            // NaN instead of throwing.
            perDistanceStep = (getUseageWidth() - gap) / weightSum;
            AppLogger.info(className, "perDistanceStep:" + perDistanceStep);
        }
    }

    public void setTermGroups(List<GraphValue> termGroups) {
        this.termGroups = termGroups;
    }

    @Override
    protected void adjustRange() {
        // The branches are checked in order, so the mixed-sign branch only ever sees maxY > 0
        // and minY < 0. If both bounds are 0 the axis falls back to 0..120.
        if (maxY == 0.0 && minY == 0.0) {
            maxY = 120;
            minY = 0;
        } else if (maxY <= 0) {
            maxY = 0;
            // All-negative data: the axis top is pinned at 0 and a quarter of |minY| is rounded up
            // to a step. For example, minY -37 gives d 9.25, rounded to 10, so with yLabelCount 5
            // minY becomes -40.
            double d = Math.abs(minY) / 4d;
            double result = roundToStep(d);
            AppLogger.debug("calculate_d", "d = " + d);
            AppLogger.debug("calculate_d", "result = " + result);
            double newStep = 0;
            if (result >= 1) {
                newStep = (int) Math.ceil(result);
            } else {
                // roundToStep multiplies by a float step such as 0.01f, which carries binary
                // noise, so the value goes through BigDecimal at scale 4 to strip it, turning
                // about 0.0800000002 into 0.08.
                BigDecimal b = new BigDecimal(Double.toString(result));
                newStep = b.setScale(4, RoundingMode.HALF_UP).doubleValue();
            }
            minY = -(yLabelCount - 1) * newStep;
        } else if (minY >= 0) {
            minY = 0;
            // Mirror of the all-negative case: the bottom is pinned at 0 and maxY is rebuilt from
            // a rounded quarter. maxY 0.3 gives d 0.075, which rounds to 0.08, so with yLabelCount
            // 5 the top becomes 0.32.
            double d = maxY / 4d;
            AppLogger.debug("calculate_d", "d = " + d);
            double result = roundToStep(d);
            AppLogger.debug("calculate_d", "result = " + result);
            double newStep = 0;
            if (result >= 1) {
                newStep = (int) Math.ceil(result);
            } else {
                BigDecimal b = new BigDecimal(Double.toString(result));
                newStep = b.setScale(4, RoundingMode.HALF_UP).doubleValue();
            }
            maxY = (yLabelCount - 1) * newStep;
        } else if (maxY > 0 && minY < 0) {
            //正负值同时存在时，按绝对值比例对称划分或按 1:3 划分
            roundToStep(Math.max(Math.abs(maxY), Math.abs(minY)) / 2f);
            double maxAbs = Math.abs(maxY);
            double minAbs = Math.abs(minY);
            if (maxAbs > minAbs) {
                // When the smaller side is more than half the larger, the axis is made symmetric.
                // For example, maxY 60 and minY -40 give roundToStep(30) = 30, so the axis runs
                // from -60 to 60.
                if (maxAbs * 0.5 < minAbs) {
                    maxY = maxAbs;
                    minY = -maxAbs;
                    maxY = (float) roundToStep(Math.max(maxAbs, minAbs) * 0.5) * 2;
                    minY = -maxY;
                }
                else {
                    maxY = maxAbs;
                    minY = -maxAbs * 0.5;
                    // Otherwise the axis is split 3:1 in favour of the larger side. maxY 90 and
                    // minY -10 give d = roundToStep(max(30, 10)) = 30, so the axis runs from -30
                    // to 90.
                    double d = roundToStep(Math.max(maxAbs / 3d, minAbs));
                    maxY = (float) (d * 3);
                    minY = (float) -d;
                }
            } else if (minAbs > maxAbs){
                if (minAbs * 0.5 < maxAbs){
                    maxY = minAbs;
                    minY = -minAbs;
                    maxY = (float) roundToStep(Math.max(maxAbs, minAbs) * 0.5) * 2;
                    minY = -maxY;
                }else {
                    maxY = minAbs * 0.5;
                    minY = -minAbs;
                    // Same 1:3 split with the roles swapped, so the negative side takes three
                    // parts.
                    double d = roundToStep(Math.max(maxAbs, minAbs / 3d));
                    maxY = (float) d;
                    minY = (float) (-d * 3);
                }
            } else {
                maxY = maxAbs;
                minY = -maxAbs;
                maxY = (float) roundToStep(Math.max(maxAbs, minAbs) * 0.5) * 2;
                minY = -maxY;
            }
        }
        // The base class receives the already snapped bounds.
        super.adjustRange();
    }

    //均分轴
    private void drawVerticalGrid(Canvas canvas) {
        //横纵坐标轴
        if (isSolidGrid()) {
            gridPaint.setPathEffect(null);
        } else {
            gridPaint.setPathEffect(dashEffect);
        }
        // Horizontal lines are spaced evenly over the plot height. The first and last indices are
        // skipped, so only interior lines are drawn.
        float gridStep = plotRect.height() / (gridCounts[1] - 1);
        for (int i = 0; i < gridCounts[1]; i++) {
            if (i == 0 || i == gridCounts[1] - 1) {
                continue;
            }
            canvas.drawLine(plotRect.left, plotRect.bottom - i * gridStep, plotRect.right, plotRect.bottom - i * gridStep,
                    gridPaint);
        }
        // A vertical line is drawn at every point of the first series, so the columns follow term
        // positions, not even spacing. The path effect is reset to null each time, so these lines
        // are always solid and gridPaint is left without dashes afterwards. This needs at least
        // one series.
        for (int j = 0; j < seriesList.get(0).getPoints().size(); j++) {
            seriesList.get(0).getPoints().get(j).key();
            float x = seriesList.get(0).getPoints().get(j).pointF().x;
            gridPaint.setPathEffect(null);
            canvas.drawLine(x, plotRect.bottom, x, plotRect.top, gridPaint);
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        // The grid is drawn first so the base content paints over it.
        drawVerticalGrid(canvas);
        super.drawContent(canvas);
    }

    @Override
    protected boolean canDrawAt() {
        return super.canDrawAt();
    }

    @Override
    public void drawSeries(Canvas canvas) {
        super.drawSeries(canvas);
        // Axes come after the series so labels, legend and the corner fills lie on top of the
        // plotted lines.
        drawAxes(canvas);
    }

    @Override
    public void drawBackground(Canvas canvas) {
        backgroundPaint.setStyle(Paint.Style.FILL);
        // Fills the plot area itself, then leaves backgroundPaint set as a borderColor stroke
        // before the base class draws.
        backgroundPaint.setColor(fillColor);
        canvas.drawRect(plotRect, backgroundPaint);
        backgroundPaint.setColor(borderColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);

        super.drawBackground(canvas);
    }

    @Override
    protected float computeX(ChartPoint point, int index) {
        TemplatePoint termPoint = (TemplatePoint) point;
        // Walks the groups from the plot's left edge, adding each whole group's width until it
        // reaches the point's group. If no group index matches, the x just past the last group is
        // returned.
        float offX = plotRect.left;
        for (int i = 0; i < termGroups.size(); i++) {
            GraphValue value = termGroups.get(i); float scaleV = perDistanceStep * value.getWeight();
            // x = start of the group + its spacing + its gap + groupOffset times the group's
            // weighted width. Continuing the example above, group 1 starts at plotRect.left + 220, so
            // offset 0.5 lands at plotRect.left + 265.
            if (i == termPoint.getGroupIndex()) return offX + value.getSpacing() + perDistanceStep * value.getGapWeight() + termPoint.getGroupOffset() * scaleV;
            offX += (value.getWeight() + value.getGapWeight()) * perDistanceStep + value.getSpacing();
        }
        return offX;
    }

    @Override
    protected float computeXAt(int index) {
        // Reads the position already stored on the first series' point instead of recomputing it
        // from the groups.
        return seriesList.get(0).getPoints().get(index).pointF().x;
    }

    /**
     * Cleared and refilled with the selected point of each series on every drawTooltip call.
     */
    List<ChartPoint> hitPoints = new ArrayList<>();

    @Override
    protected void drawTooltip(Canvas canvas) {
        if (seriesList == null) return;
        // A negative selectedIndex means nothing is selected, so no marker or bubble is drawn.
        if (selectedIndex < 0) return;
        // The bubble is anchored to the first series' x; every series is indexed by the same
        // selectedIndex, so all series must have at least that many points.
        float boardX = seriesList.get(0).getPoints().get(selectedIndex).pointF().x;
        hitPoints.clear();
        int dialogBoardViewWidth = 0;
        for (ChartLine line : seriesList) {
            TemplatePoint point = (TemplatePoint) line.getPoints().get(selectedIndex);
            hitPoints.add(point);
            pointPaint.setColor(line.getColor());
            canvas.drawCircle(line.getPoints().get(selectedIndex).pointF().x, line.getPoints().get(selectedIndex).pointF().y, dp2, pointPaint);
            // Prefixes "30" after the '#' so a six-digit colour becomes a translucent ARGB copy of
            // the line colour for the dp6 halo around the dp2 dot.
            pointPaint.setColor(Color.parseColor(line.getColorHex().replace("#","#30")));
            canvas.drawCircle(line.getPoints().get(selectedIndex).pointF().x, line.getPoints().get(selectedIndex).pointF().y, dp6, pointPaint);
            String text = String.format("%s:%s  %s%s", "期限", point.getTerm(), line.name(), point.valueYString());
            int curWidth = measureTextWidth(textPaint, text);
            dialogBoardViewWidth = Math.max(curWidth, dialogBoardViewWidth);
            measureTextHeight(tooltipPaint, text);
        }
        RectF bubble = new RectF();
        if (seriesList.size() == 1) {
            TemplatePoint point = (TemplatePoint) seriesList.get(0).getPoints().get(selectedIndex);
            String tenor = String.format("%s%s", "Tenor：",  point.getTenor());
            // Points whose state is -1000 show "--" and no series name in place of a formatted
            // value.
            String amount = String.format("%s%s%s", "Swap Point：", point.state() != -1000  ? priceFormat.format(point.valueY()) : "--", point.state() != -1000 ? seriesList.get(0).name() : "");
            int tenorTextSize = measureTextWidth(textPaint, tenor);
            int amountTextSize = measureTextWidth(textPaint, amount);
            int boardViewHeight = Math.max(measureTextHeight(tooltipPaint, tenor), measureTextHeight(textPaint, amount));
            dialogBoardViewWidth = Math.max(tenorTextSize, amountTextSize);

            //气泡显示在选中点的左侧或右侧
            if (boardX - plotRect.left > plotRect.width() / 2) {
                bubble.left = boardX - dp10 - dialogBoardViewWidth - 2 * dp10;
                bubble.right = boardX - dp10;
                bubble.top = (plotRect.top + plotRect.height() * 1f / 3);
                // Height is the same on both sides: 3.7 text rows of boardViewHeight + dp5, less
                // one dp5, plus dp10 padding above and below.
                bubble.bottom = (bubble.top + (boardViewHeight + dp5) * 3.7f) - dp5 + 2 * dp10;
            } else {
                bubble.left = boardX + dp10;
                bubble.top = (plotRect.top + plotRect.height() * 1f / 3);
                bubble.right = boardX + dp10 + dialogBoardViewWidth + 2 * dp10;
                bubble.bottom = (bubble.top + (boardViewHeight + dp5) * 3.7f) - dp5 + 2 * dp10;
            }
            canvas.drawRect(bubble, tooltipPaint);
            // Each string is split after the full-width colon so the label draws grey and the
            // value draws dark right after it, offset by the label's measured width.
            String tempTenor = tenor.substring(0, tenor.indexOf("：")+1);
            tenor = tenor.substring(tenor.indexOf("：")+1, tenor.length());
            String tempAmount = amount.substring(0, amount.indexOf("：")+1);
            amount = amount.substring(amount.indexOf("：")+1, amount.length());
            textPaint.setColor(Color.parseColor("#7E7E86"));
            canvas.drawText(tempTenor, bubble.left + dp10, bubble.top + dp10 + boardViewHeight, textPaint);
            textPaint.setColor(Color.parseColor("#0C0C0C"));
            canvas.drawText(tenor, bubble.left + dp10 + measureTextWidth(textPaint, tempTenor), bubble.top + dp10 + boardViewHeight, textPaint);
            textPaint.setColor(Color.parseColor("#7E7E86"));
            // The second row's baseline is one row pitch (boardViewHeight + dp5) below the first.
            canvas.drawText(tempAmount, bubble.left + dp10, bubble.top + dp10 + 2 * (boardViewHeight + dp5) - dp5, textPaint);
            textPaint.setColor(Color.parseColor("#0C0C0C"));
            canvas.drawText(amount, bubble.left + dp10 + measureTextWidth(textPaint, tempAmount), bubble.top + dp10 + 2 * (boardViewHeight + dp5) - dp5, textPaint);
        } else {
            // The multi-series branch reads series 0, 1 and 2 directly, so it needs at least three
            // series; exactly two would index past the list.
            TemplatePoint bid = (TemplatePoint) seriesList.get(0).getPoints().get(selectedIndex);
            TemplatePoint ask = (TemplatePoint) seriesList.get(1).getPoints().get(selectedIndex);
            TemplatePoint latest = (TemplatePoint) seriesList.get(2).getPoints().get(selectedIndex);
            String compare = String.format("%s/%s", StringUtils.isEmptyText(null) ? "--" : null, StringUtils.isEmptyText(null) ? "--" : null);
            String tenor = String.format("%s%s", "Tenor：",  bid.getTenor());
            String lastPrice = String.format("%s%s", "Latest：", latest.state() == -1000 ? "--" : priceFormat.format(latest.valueY()));
            String bidAsk = String.format("Bid/Ask：%s/%s", bid.state() == -1000 ? "--" : priceFormat.format(bid.valueY()), ask.state() != -1000  ? priceFormat.format(ask.valueY()) : "--");
            int tenorTextSize = measureTextWidth(textPaint, tenor);
            int lastPriceTextSize = measureTextWidth(textPaint, lastPrice);
            int bidAskTextSize = measureTextWidth(textPaint, bidAsk);
            int boardViewHeight = measureTextHeight(textPaint, bidAsk);
            int bidTextSize = measureTextWidth(textPaint, bidAsk.substring(0, bidAsk.indexOf("：")+1));
            int compareCharSize = measureTextWidth(textPaint, compare);
            // The width also covers the "Bid/Ask：" label plus the compare text, since compare is
            // drawn under the bid/ask value starting at the same x.
            dialogBoardViewWidth = Math.max(Math.max(Math.max(tenorTextSize, lastPriceTextSize), bidAskTextSize), bidTextSize + compareCharSize);

            //气泡显示在选中点的左侧或右侧
            if (boardX - plotRect.left > plotRect.width() / 2) {
                bubble.left = boardX - dp10 - dialogBoardViewWidth - 2 * dp10;
                bubble.right = boardX - dp10;
                bubble.top = plotRect.top + plotRect.height() * 1f / 3;
                bubble.bottom = bubble.top + (boardViewHeight + dp5) * 3.7f - dp5 + 2 * dp10;
            } else {
                bubble.left = boardX + dp10;
                bubble.top = plotRect.top + plotRect.height() * 1f / 3;
                bubble.right = boardX + dp10 + dialogBoardViewWidth + 2 * dp10;
                bubble.bottom = bubble.top + (boardViewHeight + dp5) * 3.7f - dp5 + 2 * dp10;
            }
            canvas.drawRect(bubble, tooltipPaint);
            String tempTenor = tenor.substring(0, tenor.indexOf("：")+1);
            tenor = tenor.substring(tenor.indexOf("：")+1, tenor.length());
            String tempLastPrice = lastPrice.substring(0, lastPrice.indexOf("：")+1);
            lastPrice = lastPrice.substring(lastPrice.indexOf("：")+1, lastPrice.length());
            String tempBidAsk = bidAsk.substring(0, bidAsk.indexOf("：")+1);
            bidAsk = bidAsk.substring(bidAsk.indexOf("：")+1, bidAsk.length());
            textPaint.setColor(Color.parseColor("#7E7E86"));
            canvas.drawText(tempTenor, bubble.left + dp10, bubble.top + dp10 + boardViewHeight, textPaint);
            textPaint.setColor(Color.parseColor("#0C0C0C"));
            canvas.drawText(tenor, bubble.left + dp10 + measureTextWidth(textPaint, tempTenor), bubble.top + dp10 + boardViewHeight, textPaint);
            textPaint.setColor(Color.parseColor("#7E7E86"));
            canvas.drawText(tempLastPrice, bubble.left + dp10, bubble.top + dp10 + 2 * (boardViewHeight + dp5) - dp5, textPaint);
            textPaint.setColor(Color.parseColor("#0C0C0C"));
            canvas.drawText(lastPrice, bubble.left + dp10 + measureTextWidth(textPaint, tempLastPrice), bubble.top  + dp10 + 2 * (boardViewHeight + dp5) - dp5, textPaint);
            textPaint.setColor(Color.parseColor("#7E7E86"));
            canvas.drawText(tempBidAsk, bubble.left + dp10, bubble.top  + dp10 + 3 * (boardViewHeight + dp5) - dp5, textPaint);
            textPaint.setColor(Color.parseColor("#0C0C0C"));
            canvas.drawText(bidAsk, bubble.left + dp10 + measureTextWidth(textPaint, tempBidAsk), bubble.top  + dp10 + 3 * (boardViewHeight + dp5) - dp5, textPaint);
            // The fourth line sits dp3 lower than a plain row pitch would put it, directly under
            // the bid/ask value.
            canvas.drawText(compare, bubble.left + dp10 + measureTextWidth(textPaint, tempBidAsk), bubble.top  + dp10 + 3 * (boardViewHeight + dp5) - dp3 + boardViewHeight, textPaint);
        }
    }

    @Override
    public BaseView getView() {
        super.getView();
        return this;
    }

    protected void drawAxes(Canvas canvas) {
        if (seriesList == null || seriesList.size() <= 0)
            return;

        for (int j = 0; j < seriesList.get(0).getPoints().size(); j++) {
            String key = seriesList.get(0).getPoints().get(j).key();
            // Each label is saved and then restored to its own count, so its -45 degree rotation
            // about its anchor does not pile onto the next label.
            int save = canvas.save();
            float x = seriesList.get(0).getPoints().get(j).pointF().x;
            canvas.rotate(-45, x, bounds.bottom + dp8 * 3 / 4);

            canvas.drawText(key, x, bounds.bottom + dp8 * 3 / 4, xLabelPaint);
            canvas.restoreToCount(save);
        }

        // Painted after the labels, these fills cover whatever reaches below the bounds to the
        // left of bounds.left or right of bounds.right + dp3.
        canvas.drawRect(new RectF(0,  bounds.bottom, bounds.left, viewHeight), fillPaint);
        canvas.drawRect(new RectF(bounds.right + dp3,  bounds.bottom, viewWidth, viewHeight), fillPaint);

        //所有点都无数据时不绘制纵轴刻度
        boolean allEmpty = true;
        // The break leaves only the inner loop, but one point whose state is not -1000 is enough
        // to clear allEmpty for good.
        for (ChartLine chartLine : seriesList) {
            for (ChartPoint chartPoint : chartLine.getPoints()) {
                if (chartPoint.state() != -1000) {
                    allEmpty = false;
                    break;
                }
            }
        }

        if (!allEmpty && this.yLabelCount > 1) {
            // Labels follow the bounds height, not plotRect, and skip both ends. Each value is
            // minY + stepValue * i, and its baseline is moved down by half the text height so the
            // text centres on its tick.
            float stepY = (this.bounds.height() / (this.yLabelCount - 1));

            for (int i = 0; i < this.yLabelCount; i++) {
                if (i == 0 || i == this.yLabelCount - 1) {
                    continue;
                }
                String value = priceFormat.format(this.minY + this.stepValue * i);
                canvas.drawText(value,
                        this.yLabelX + this.dp2,
                        this.bounds.bottom - i * stepY + measureTextHeight(yLabelPaint, value) / 2, yLabelPaint);
            }
        }

        // Legend entries run left to right above the plot: the name in legendPaint, a line under
        // it in the series colour, and the next entry starts two legendSpacing units after the
        // name.
        float lastEndX = plotRect.left;
        for (int j = 0; j < seriesList.size(); j++) {
            ChartLine chartLine = seriesList.get(j);
            String name = chartLine.name();
            canvas.drawText(name, lastEndX, (plotRect.top - dp7), legendPaint);
            pointPaint.setColor(chartLine.getColor());
            float endX = lastEndX + measureTextWidth(legendPaint, name);
            canvas.drawLine(lastEndX, plotRect.top - dp4, endX, plotRect.top - dp4, pointPaint);
            lastEndX = endX + this.legendSpacing * 2;
        }
    }

    @Override
    protected ChartStyle getAttribute() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(false, false, true);
        builder.setArrays(new int[]{10, 30, 10, 30}, new int[]{0, 0, 8, 0}, new int[]{18, 4});
        builder.setStyles(true, true, false, true);
        builder.setEnabled(false);
        builder.setCount(5);
        builder.setLimit(Color.parseColor("#e6e6e6"));
        return builder.build();
    }

    @Override
    public void init() {
        // linePaint and borderPaint are changed in place, so they must already exist from
        // super.init, while pointPaint and the label, legend and tooltip paints are replaced
        // outright. textPaint exists only after this call, which drawTooltip depends on.
        super.init();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#0C0C0C"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1f);
        textPaint.setTextSize(dp10);
        linePaint.setStrokeWidth(dp1);
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(Color.DKGRAY);
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointPaint.setStrokeWidth(3f);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        xLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xLabelPaint.setColor(Color.parseColor("#7E7E86"));
        xLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        xLabelPaint.setStrokeWidth(1f);
        xLabelPaint.setTextSize(dp9);
        yLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yLabelPaint.setColor(Color.DKGRAY);
        yLabelPaint.setStyle(Paint.Style.FILL);
        yLabelPaint.setStrokeWidth(2f);
        yLabelPaint.setTextSize(dp10);
        legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        legendPaint.setColor(Color.parseColor("#7E7E86"));
        legendPaint.setStyle(Paint.Style.FILL);
        legendPaint.setStrokeWidth(3f);
        legendPaint.setTextSize(dp6 * 2);

        tooltipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipPaint.setColor(Color.parseColor("#abDEEAF7"));
        tooltipPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(Color.parseColor("#AEAEAE"));
    }


    public CustomTermLineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTermLineGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Rounds value up to a multiple of a step chosen by its size, for example 237 uses step 50 and
     * gives 250, and 9.25 uses step 1 and gives 10. Positive values below 0.0001 keep step 1 and
     * round up to 1, and 0 stays 0.
     */
    protected double roundToStep(double value) {
        float v2 = 1f;
        if (value >= 10000) {
            v2 = 5000f;
        } else if (value >= 1000) {
            v2 = 500f;
        } else if (value >= 100) {
            v2 = 50f;
        } else if (value >= 10) {
            v2 = 5;
        } else if (value >= 1) {
            v2 = 1;
        } else if (value >= 0.1) {
            v2 = 0.1f;
        } else if (value >= 0.001) {
            v2 = 0.01f;
        } else if (value >= 0.0001) {
            v2 = 0.0001f;
        }
        return Math.ceil(value / v2) * v2;
    }

    //不使用父类的默认处理
    @Override
    protected void updateAxisWidth() {}
}
