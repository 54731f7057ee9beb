/*
 * Draws a bond history chart with a price area above a volume area. drawData sorts candles and
 * volume bars into one path per trend and fills each path in its rise, fall or flat colour, then
 * can add a close-price line drawn straight or as cubic curves, and finally clears the strips
 * beside the plot. onDraw lets the base draw first and then adds a header with the date, close,
 * open, high, low and volume of the selected item or the rightmost item, followed by the price and
 * volume axis labels. getView places the close-line points from minLow, maxHigh and priceRect
 * before drawing reads them. The header and labels use the number formats that refresh or
 * setFormat supply.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.graph.base.AxisGrid;
import com.ixbebex.ZHChat.graph.base.BaseView;
import com.ixbebex.ZHChat.graph.base.CandleItem;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.ChartStyle2;
import com.ixbebex.ZHChat.graph.base.KMixedModeGraphBaseView;
import com.ixbebex.ZHChat.graph.base.LabeledSeries;
import com.ixbebex.ZHChat.graph.base.LineSeries2;
import com.ixbebex.ZHChat.graph.base.ValuePoint;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.skin.Options;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class BondTrendHistoryKMixedLineGraph extends KMixedModeGraphBaseView {

    private Paint barPaint;
    private Paint linePaint;

    private int axisTextColor = Color.parseColor("#A2A4B1");
    /**
     * A Boolean wrapper: null counts as hidden, because drawData draws the line only when this
     * equals Boolean.TRUE.
     */
    public Boolean closePriceLineVisible;
    private DecimalFormat priceFormat;
    private DecimalFormat volumeFormat;
    /**
     * True shows the volume key and the "(亿)" caption with two-decimal axis values. False switches
     * both labels to the trade-count text and cuts the fraction off the volume axis values.
     */
    public Boolean isLineBar = true;

    /**
     * Points get their screen positions in updatePointPositions and are drawn in drawData inside
     * the clipped plot rect.
     */
    public ChartLine closePriceLine;
    private int gridColor = Color.BLACK;
    private int outBackgroundColor = Color.TRANSPARENT;
    private Paint topInfoPaint;
    private Paint bottomTextPaint;
    private float[] dashPatternAlt;
    /**
     * Items wanted on one screen; refresh sets it from the style's barCount, and limitToMax reads
     * it to scroll to the newest items.
     */
    private int screenXCalibrationCount;
    private int drawIndex;

    public BondTrendHistoryKMixedLineGraph(Context context)
    {
        super(context);
    }

    public BondTrendHistoryKMixedLineGraph(Context context, AttributeSet set)
    {
        super(context, set);
    }

    public BondTrendHistoryKMixedLineGraph(Context context, AttributeSet set, int defStyleAttr)
    {
        super(context, set, defStyleAttr);
    }

    protected float getVolumeRatio()
    {
        return 0.2F;
    }

    protected boolean isAlignRight()
    {
        return true;
    }

    @Override
    public void resetState()
    {
    }

    protected boolean isShowVolume()
    {
        return true;
    }

    protected boolean isShowAverage()
    {
        return false;
    }

    protected boolean isYAxisLeft()
    {
        return false;
    }

    @Override
    protected void drawBounds(Canvas canvas) {
        drawIndex = 0;
        super.drawBounds(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base draws first so the header text and axis labels land on top of the chart.
        super.onDraw(canvas);
        drawTopInfo(canvas);
    }

    @Override
    public void drawData(Canvas canvas)
    {
        // With no items nothing is drawn, and the side strips are not cleared either.
        if ((this.labeledSeries == null) || (this.labeledSeries.size() <= 0))
            return;
        // One path per trend and per area lets each colour be painted with a single drawPath. Code
        // 100 goes to the up paths, -100 to the down paths and 0 to the flat paths; any other
        // code, such as -1000, adds nothing.
        Path upCandlePath = new Path();
        Path downCandlePath = new Path();
        Path flatCandlePath = new Path();
        Path upVolumePath = new Path();
        Path downVolumePath = new Path();
        Path flatVolumePath = new Path();
        Logger.debug("----------33333333");
        for (LabeledSeries labeledSeries : this.labeledSeries)
        {
            CandleItem candleItem = labeledSeries.getSeries();
            // A null candle or a null label ends the method before any path is painted, so no
            // later item is drawn either.
            if (candleItem == null)
                return;
            switch (candleItem.getTrend())
            {
            default:
                break;
            case 0:
                addCandlePath(flatCandlePath, candleItem);
                break;
            case 100:
                addCandlePath(upCandlePath, candleItem);
                break;
            case -100:
                addCandlePath(downCandlePath, candleItem);
            }
            ValuePoint valuePoint = labeledSeries.getLabel();
            if (valuePoint == null)
                return;
            switch (valuePoint.getState())
            {
            default:
                break;
            case 0:
                addBarPath(flatVolumePath, valuePoint);
                break;
            case 100:
                addBarPath(upVolumePath, valuePoint);
                break;
            case -100:
                addBarPath(downVolumePath, valuePoint);
            }
        }
        Logger.debug("----------444444");
        // Up and down volume bars share the candle colours. Flat bars get a blue that depends on
        // the skin instead of flatColor.
        this.fillPaint.setColor(((ChartStyle2) this.style).riseColor);
        canvas.drawPath(upCandlePath, this.fillPaint);
        canvas.drawPath(upVolumePath, this.fillPaint);
        this.fillPaint.setColor(((ChartStyle2) this.style).fallColor);
        canvas.drawPath(downCandlePath, this.fillPaint);
        canvas.drawPath(downVolumePath, this.fillPaint);
        this.fillPaint.setColor(((ChartStyle2)this.style).flatColor);
        canvas.drawPath(flatCandlePath, this.fillPaint);
        Options options = skinOptions;
        if (options != null && options.isDefaultState()) {
            fillPaint.setColor(Color.parseColor("#0089CE"));
        } else {
            fillPaint.setColor(Color.parseColor("#5CC0F6"));
        }
        canvas.drawPath(flatVolumePath, this.fillPaint);
        drawCandles(canvas);
        Logger.debug("----------55555");
        // The clip is the plot rect minus its paddings, so close-line segments and dots outside it
        // are cut off.
        canvas.save();
        canvas.clipRect(new RectF(plotRect.left + chartPaddingLeft, plotRect.top
                + topPadding, this.plotRect.right - paddingRight, this.plotRect.bottom - bottomPadding));
        if (this.closePriceLine != null && Boolean.TRUE.equals(this.closePriceLineVisible)) {
            // A close line that is a selected LineSeries2 is not drawn by this method.
            if ((this.closePriceLine instanceof LineSeries2) && ((LineSeries2)this.closePriceLine).isSelected())
                return;

            List<ChartPoint> points = this.closePriceLine.getPoints();

            Path linePath = new Path();
            this.linePaint.setColor(this.closePriceLine.getColor());
            // Dot radius equals the line stroke width, so dots match the line's thickness.
            float radius = this.linePaint.getStrokeWidth();
            ChartPoint firstPoint = null;
            PointF nextPoint = null;
            // validCount counts points that have a value and firstPoint keeps the first of them.
            // Together they let a lone point still show as a dot.
            int validCount = 0;
            int curveDrawn = 0;
            int pathStarted = 0;
            for (int i = 0; i < points.size(); i++) {
                ChartPoint chartPoint = points.get(i);
                if (chartPoint == null)
                    continue;

                // -1000 marks a point without value
                if (chartPoint.state() == -1000) {
                    // When the last point has no value and only one valued point came before it,
                    // that point gets a dot because no segment can reach it. For example, states
                    // [v, -1000, -1000] draw one dot at index 0.
                    if (i == points.size() - 1 && validCount == 1 && firstPoint != null)
                        canvas.drawCircle(firstPoint.pointF().x, firstPoint.pointF().y, radius, this.pointPaint);
                    continue;
                }
                validCount++;
                if (validCount == 1)
                    firstPoint = chartPoint;
                // A single valued point that is also the last point, as in [-1000, v], gets a dot
                // and ends the loop.
                if ((i == points.size() - 1) && (validCount == 1)) {
                    canvas.drawCircle(chartPoint.pointF().x, chartPoint.pointF().y, radius, this.pointPaint);
                    break;
                }

                // Dots on every valued point are drawn only while the close line reports itself
                // visible.
                if (this.closePriceLine.isVisible()) {
                    canvas.drawCircle(chartPoint.pointF().x, chartPoint.pointF().y, radius, this.pointPaint);
                }
                // The first valued point only opens the path; segments start from the next valued
                // point.
                if ((pathStarted == 0) && (chartPoint.state() != -1000)) {
                    linePath.moveTo(chartPoint.pointF().x, chartPoint.pointF().y);
                    pathStarted = 1;
                    continue;
                }
                // Mode 1 draws curves. The last point ends the loop because it has no following
                // point to curve towards.
                if (getDrawMode() == 1) {
                    if (i == points.size() - 1) {
                        break;
                    }

                    if (chartPoint.state() != -1000) {
                        // Each cubic always starts at the path's current end. startPoint only sets
                        // the control x and the first control y: it is the current point right
                        // after a curve, otherwise the nextPoint kept from the previous step,
                        // which is null until a following point has been seen.
                        PointF startPoint = curveDrawn != 0 ? chartPoint.pointF() : nextPoint;
                        ChartPoint followingPoint = points.get(i + 1);
                        if ((followingPoint != null) && (followingPoint.state() != -1000)) {
                            nextPoint = followingPoint.pointF();
                            if ((startPoint != null) && (nextPoint != null)) {
                                // smooth curve with both control points on the middle x
                                float f = (startPoint.x + nextPoint.x) / 2.0F;
                                PointF controlPoint1 = new PointF();
                                PointF controlPoint2 = new PointF();
                                controlPoint1.y = startPoint.y;
                                controlPoint1.x = f;
                                controlPoint2.y = nextPoint.y;
                                controlPoint2.x = f;
                                linePath.cubicTo(controlPoint1.x, controlPoint1.y, f, controlPoint2.y, nextPoint.x, nextPoint.y);
                                curveDrawn = 1;
                                continue;
                            }
                        }
                    }
                    // A missing or valueless following point, or a null start, adds no segment.
                    // The flag is cleared, so the next step takes its start from nextPoint.
                    curveDrawn = 0;
                    continue;
                }
                // In other modes valued points are joined with straight segments.
                linePath.lineTo(chartPoint.pointF().x, chartPoint.pointF().y);
            }
            canvas.drawPath(linePath, this.linePaint);
        }

        canvas.restore();
        // clear everything left and right of the plot area
        RectF leftRect = new RectF(0.0F, 0.0F, this.contentRect.left - this.borderPaint.getStrokeWidth(), this.viewHeight);
        RectF rightRect = new RectF(this.contentRect.right + this.borderPaint.getStrokeWidth(), 0.0F, this.viewWidth, this.viewHeight);
        canvas.save();
        canvas.clipRect(leftRect);
        canvas.drawColor(this.clearColor, PorterDuff.Mode.CLEAR);
        canvas.restore();
        canvas.save();
        canvas.clipRect(rightRect);
        canvas.drawColor(this.clearColor, PorterDuff.Mode.CLEAR);
        canvas.restore();
    }

    @Override
    public void drawFrame(Canvas canvas) {
        // The content rect is filled with outBackgroundColor first. borderPaint is then put back
        // to a stroke in the grid colour before the base frame drawing.
        borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        borderPaint.setColor(outBackgroundColor);
        canvas.drawRect(contentRect, borderPaint);
        borderPaint.setColor(gridColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        super.drawFrame(canvas);
    }

    @Override
    protected void drawSelectedPoint(Canvas canvas)
    {
        // A rising candle (100) gets a horizontal line at its low. Any other trend except the
        // valueless -1000 gets one at its high. Only a negative index is guarded against, not one
        // past the list end.
        if ((selectedIndex >= 0) && (this.labeledSeries != null) && (this.labeledSeries.size() > 0))
        {
            CandleItem candleItem = this.labeledSeries.get(selectedIndex).getSeries();
            if (candleItem.getTrend() == 100) {
                canvas.drawLine(this.plotRect.left, candleItem.getLowPoint().y, this.plotRect.right, candleItem.getLowPoint().y, this.crosshairPaint);
            } else if (candleItem.getTrend() != -1000) {
                canvas.drawLine(this.plotRect.left, candleItem.getHighPoint().y, this.plotRect.right, candleItem.getHighPoint().y, this.crosshairPaint);
            }
        }
    }

    @Override
    public AxisGrid createVolumeGrid()
    {
        // Count 3 sets how many volume axis labels drawYAxisLabels draws, spaced evenly over
        // volumeRect.
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true, true, true);
        builder.setArrays(new int[] { 0, 20, 0, 0 }, new int[] { 0, 0, 0, 0 }, new int[] { 0, 3 });
        builder.setStyles(false, true, false, true);
        builder.setEnabled(false);
        builder.setCount(3);
        builder.setLimit(-16777216);
        return builder.build();
    }

    @Override
    public AxisGrid createPriceGrid()
    {
        // Count 4 sets how many price labels drawXAxisLabels draws; four labels give three equal
        // steps.
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true, true, true);
        builder.setArrays(new int[] { 0, 30, 0, 15 }, new int[] { 0, 0, 0, 0 }, new int[] { 0, 4 });
        builder.setStyles(false, true, false, true);
        builder.setEnabled(false);
        builder.setCount(4);
        builder.setLimit(-16777216);
        return builder.build();
    }

    @Override
    protected void initLayout()
    {
        super.initLayout();
        resetLayout();
    }

    /**
     * Does nothing here. It is the hook run after base layout init, after refreshLayout and on
     * data reset.
     */
    public void resetLayout() {
    }

    @Override
    public void refreshLayout()
    {
        super.refreshLayout();
        resetLayout();
    }

    @Override
    protected void clampScale()
    {
        // Spacing stays between dp1 and a tenth of the usable width, so at least ten items always
        // fit. For example, a width of 1000 px caps spacing at 100 px.
        float maxStep = getUseageWidth() / 10.0F;
        if (this.pointSpacing > maxStep)
            this.pointSpacing = maxStep;
        if (this.pointSpacing < this.dp1)
            this.pointSpacing = this.dp1;
    }

    @Override
    protected void clampOffset()
    {
        super.clampOffset();
        // lastX is the x of the last item plus half the end padding. For example, originX 100, 20
        // items, spacing 10 and endPadding 20 give 100 + 190 + 10 = 300. With plotRect.right 500
        // the origin moves to 500 - 190 - 10 = 300.
        float lastX = this.originX + (this.labeledSeries.size() - 1) * this.pointSpacing + this.endPadding / 2.0F;
        float right = this.plotRect.right;
        if (lastX < right) {
            // keep the last candle at the right edge
            this.originX = right - (this.labeledSeries.size() - 1) * this.pointSpacing - this.endPadding / 2.0F;
            // offsetX is brought in line with the new origin so the second base update keeps
            // this position rather than undoing it.
            this.offsetX = this.originX - this.plotRect.left - this.chartPaddingLeft - this.barWidth / 2.0F;
        }
        super.clampOffset();
    }

    @Override
    public void updateSelection()
    {
        List<LabeledSeries> list = this.labeledSeries;
        if (list == null) {
            return;
        }
        // With nothing selected the last item becomes the selection before the base runs. An empty
        // list gives -1, so nothing stays selected.
        if (selectedIndex == -1) {
            selectedIndex = (list.size() - 1);
        }
        super.updateSelection();
    }

    @Override
    public void initPaints() {
        // borderPaint and axisTextPaint get new Paint objects after the base call, so any paint
        // the base had put in these fields is replaced.
        super.initPaints();
        bgPaint.setAlpha(255);
        bgPaint.setColor(gridColor);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(Color.DKGRAY);
        barPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        barPaint.setStrokeWidth(3.0f);
        barPaint.setStrokeCap(Paint.Cap.ROUND);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.DKGRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2.0f);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(gridColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1);

        bottomTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomTextPaint.setColor(Color.parseColor("#7E7E86"));
        bottomTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bottomTextPaint.setStrokeWidth(1.0f);
        bottomTextPaint.setTextSize(dp9);

        axisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisTextPaint.setColor(axisTextColor);
        axisTextPaint.setStyle(Paint.Style.FILL);
        axisTextPaint.setStrokeWidth(2.0f);
        axisTextPaint.setTextSize(dp10);

        topInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        topInfoPaint.setColor(Color.parseColor("#7E7E86"));
        topInfoPaint.setStyle(Paint.Style.FILL);
        topInfoPaint.setStrokeWidth(3.0f);
        // The header text is twice dp6 in size, larger than the axis text at dp10 only when dp6
        // exceeds half of dp10.
        topInfoPaint.setTextSize(2*dp6);

        crosshairPaint.setColor(Color.parseColor("#AEAEAE"));
    }

    @Override
    protected ChartStyle2 getAttribute()
    {
        ChartStyle2.AttributeBuilder attributeBuilder = new ChartStyle2.AttributeBuilder();
        attributeBuilder.setAxisVisible(true, true, true);
        attributeBuilder.setMargins(new int[] { 10, 20, 50, 10 }, new int[] { 0, 0, 0, 0 }, new int[] { 0,  4 });
        attributeBuilder.setTouchOptions(false, true, true, true);
        attributeBuilder.setScaleOptions(4, 50, dp2, 3.0f);
        attributeBuilder.setMaxCount(50);
        attributeBuilder.setColors(Color.parseColor("#52AF1E"), Color.parseColor("#EA4949"), Color.parseColor("#EA4949"),Color.parseColor("#e6e6e6"));
        return attributeBuilder.build();
    }

    @Override
    public void refresh()
    {
        super.refresh();

        // The per-screen count is taken from the style again on every refresh, overwriting any
        // value set through setScreenXCalibrationCount.
        this.screenXCalibrationCount =  ((ChartStyle2) this.style).barCount;

        this.dashPattern = new float[] { 0.25F, 0.25F };
        this.dashPatternAlt = new float[] { 0.25F, 0.0F };
        // Formats are created only when null, so a format passed to setFormat before refresh is
        // kept. HALF_UP is applied to whichever format is in place; for example 1.23456 shows as
        // 1.2346.
        if (priceFormat == null) {
            priceFormat = new DecimalFormat("0.0000");
        }
        if (volumeFormat == null) {
            volumeFormat = new DecimalFormat("0.00");
        }
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);
        volumeFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    public void setScreenXCalibrationCount(int screenXCalibrationCount) {
        this.screenXCalibrationCount = screenXCalibrationCount;
    }

    public void limitToMax()
    {
        // Nothing scrolls until the items fill a screen; fewer items than the per-screen count
        // leave the offset alone.
        if ((this.labeledSeries == null) || (this.labeledSeries.size() <= 0) || (this.labeledSeries.size() < this.screenXCalibrationCount)) {
            return;
        }
        // For example, 60 items, 50 per screen, spacing 10 and endPadding 20 give -(11 * 10) - 20
        // = -130. clampOffset then pins the last item to the right edge if needed.
        this.offsetX = (-(this.labeledSeries.size() - this.screenXCalibrationCount + 1) * this.pointSpacing - this.endPadding);
        clampOffset();
        invalidate();
    }

    @Override
    public BaseView getView()
    {
        // With no data the base is skipped. Otherwise the point positions are recomputed after the
        // base call, so they read minLow, maxHigh and the rects as the base left them.
        if (this.labeledSeries == null) {
            return this;
        }
        super.getView();
        updatePointPositions();
        return this;
    }

    private void updatePointPositions() {
        // y scales a value linearly into priceRect. For example, minLow 2.0, maxHigh 2.4, bottom
        // 300 and height 200 put 2.1 at 0.25, giving y = 300 - 50 = 250.
        double valueRange = maxHigh - minLow;
        float graphHeight = priceRect.height();

        if (closePriceLine != null) {
            if (closePriceLine.getPoints() != null) {
                int i = 0;
                for (ChartPoint chartPoint : closePriceLine.getPoints()) {
                    if (chartPoint != null) {
                        double valuePercentage = (chartPoint.valueY() - minLow ) / valueRange;
                        // i also counts null entries, so x stays tied to the point's list
                        // position. It matches the candles placed from originX with the same
                        // spacing.
                        float x = calcPointX(chartPoint, i);
                        float y = (float) (priceRect.bottom  - graphHeight * valuePercentage);
                        if (chartPoint.state() == -1000) {
                            // move points without value far out of the visible area
                            chartPoint.pointF().set(x, -9999999.0F);
                        } else {
                            chartPoint.pointF().set(x, y);
                        }
                    }
                    i++;
                }
            }
        }
    }

    protected void onDataReset()
    {
        resetLayout();
    }

    protected void drawTopInfo(Canvas canvas) {
        String date;
        String open;
        String close;
        String high;
        String low;
        String value;

        // With no selection the header shows the item under the right edge of the price rect. An
        // index outside the list shows "--" in every field.
        int topInfoIndex = selectedIndex;
        if (selectedIndex < 0) {
            topInfoIndex = indexAt(priceRect.right);
        }

        if ((topInfoIndex >= 0) && (this.labeledSeries != null) && (this.labeledSeries.size() > 0) && (topInfoIndex < this.labeledSeries.size())) {
            CandleItem candleItem = this.labeledSeries.get(topInfoIndex).getSeries();
            date = candleItem.getLabel();

            // Valueless candles (trend -1000) show "--" for every price. The volume shows the
            // label's raw text, not a number run through a format.
            open = candleItem.getTrend() == -1000 ? "--" : priceFormat.format(candleItem.getOpen());
            close = candleItem.getTrend() == -1000 ? "--" : priceFormat.format(candleItem.getClose());
            high = candleItem.getTrend() == -1000 ? "--" : priceFormat.format(candleItem.getHigh());
            low = candleItem.getTrend() == -1000 ? "--" : priceFormat.format(candleItem.getLow());

            ValuePoint label = labeledSeries.get(topInfoIndex).getLabel();
            value = label.getState() == -1000 ? "--" : label.getRawValue();
        } else {
            date = "--";
            open = "--";
            close = "--";
            high = "--";
            low = "--";
            value = "--";
        }

        float tx = plotRect.left + dp2;
        float ty = plotRect.top + 2 * dp3;

        Options options = skinOptions;
        boolean isDayMode = options != null && options.isDefaultState();

        // Each field is drawn as a key in the accent colour and then its value in a dark or white
        // colour. tx grows by each measured width so the parts sit side by side; the two trailing
        // spaces leave gaps between fields.
        String strTime = String.format("%s  ", date);
        topInfoPaint.setColor(Color.parseColor(isDayMode ? "#49545A" : "#6C6C7B"));
        canvas.drawText(strTime, tx, ty, topInfoPaint);
        tx += measureTextWidth(this.topInfoPaint, strTime);

        String strKey;

        this.topInfoPaint.setColor(Color.parseColor(isDayMode?"#0089CE":"#5CC0F6"));
        strKey = "收";
        canvas.drawText(strKey, tx, ty, topInfoPaint);
        tx += measureTextWidth(this.topInfoPaint, strKey);
        String strCloseValue = String.format(" %s  ", close);
        this.topInfoPaint.setColor(isDayMode ? Color.parseColor("#323435") : Color.WHITE);
        canvas.drawText(strCloseValue, tx, ty, topInfoPaint);
        tx += measureTextWidth(this.topInfoPaint, strCloseValue);

        this.topInfoPaint.setColor(Color.parseColor(isDayMode?"#0089CE":"#5CC0F6"));
        strKey = "开";
        canvas.drawText(strKey, tx, ty, topInfoPaint);
        tx += measureTextWidth(this.topInfoPaint, strKey);
        String strOpenValue = String.format(" %s  ", open);
        this.topInfoPaint.setColor(isDayMode ? Color.parseColor("#323435") : Color.WHITE);
        canvas.drawText(strOpenValue, tx, ty, topInfoPaint);
        tx += measureTextWidth(this.topInfoPaint, strOpenValue);

        this.topInfoPaint.setColor(Color.parseColor(isDayMode?"#0089CE":"#5CC0F6"));
        strKey = "高";
        canvas.drawText(strKey, tx, ty, topInfoPaint);
        tx += measureTextWidth(this.topInfoPaint, strKey);
        String strHighValue = String.format(" %s  ", high);
        this.topInfoPaint.setColor(isDayMode ? Color.parseColor("#323435") : Color.WHITE);
        canvas.drawText(strHighValue, tx, ty, topInfoPaint);
        tx += measureTextWidth(this.topInfoPaint, strHighValue);

        this.topInfoPaint.setColor(Color.parseColor(isDayMode?"#0089CE":"#5CC0F6"));
        strKey = "低";
        canvas.drawText(strKey, tx, ty, topInfoPaint);
        tx += measureTextWidth(this.topInfoPaint, strKey);
        String strLowValue = String.format(" %s  ", low);
        this.topInfoPaint.setColor(isDayMode ? Color.parseColor("#323435") : Color.WHITE);
        canvas.drawText(strLowValue, tx, ty, topInfoPaint);
        tx += measureTextWidth(this.topInfoPaint, strLowValue);

        strKey = isLineBar?"量":"成交笔数";
        this.topInfoPaint.setColor(Color.parseColor(isDayMode?"#0089CE":"#5CC0F6"));
        canvas.drawText(strKey, tx, ty, topInfoPaint);
        tx += measureTextWidth(this.topInfoPaint, strKey);
        String strValue = String.format(" %s  ", value);
        this.topInfoPaint.setColor(isDayMode ? Color.parseColor("#323435") : Color.WHITE);
        canvas.drawText(strValue, tx, ty, topInfoPaint);

        strKey = isLineBar?"成交量(亿)":"成交笔数";
        // The volume caption is right-aligned to volumeRect and sits dp8 above it.
        float x = volumeRect.right - measureTextWidth(bottomTextPaint, strKey);
        float y = volumeRect.top - dp8;
        bottomTextPaint.setColor(Color.parseColor(isDayMode ? "#434E54" : "#7E7E86"));
        canvas.drawText(strKey, x, y, bottomTextPaint);

        // The axis labels are drawn from here, so they follow the base drawing and stay on top.
        drawXAxisLabels(canvas);
        drawYAxisLabels(canvas);
    }

    private void drawXAxisLabels(Canvas canvas) {
        // Draws the price scale beside the price rect and the dates at the plot's two edges. It
        // stops early when there is no data or the grid's thirdArray[1] is 2 or less.
        if ((labeledSeries == null) || (labeledSeries.size() <= 0) || (priceGrid.thirdArray[1] <= 2))
            return;

        // Evenly spaced price labels from minLow up to maxHigh. For example, count 4, min 2.0
        // and max 2.3 give 2.0000, 2.1000, 2.2000 and 2.3000.
        double valueRange = (maxHigh - minLow) / (priceGrid.count-1);
        float graphHeight = priceRect.height()/(priceGrid.count-1);
        float x = priceRect.right + dp10;
        if(isYAxisLeft())
            x = contentRect.left + dp10;

        // move the labels left if the widest one would leave the view
        if (labeledSeries != null && labeledSeries.size() > 0 && priceGrid.count > 1) {
            for (int i=0;i<priceGrid.count;i++) {
                String str = priceFormat.format(minLow + i * valueRange);
                if (measureTextWidth(axisTextPaint,str) + x  > getRight() - dp5) {
                    float newX = getRight() - measureTextWidth(axisTextPaint,str) -  dp5;
                    if (newX < x) {
                        x = newX;
                    }
                }
            }
        }

        for (int i=0;i<priceGrid.count;i++) {
            String str = priceFormat.format(minLow + i * valueRange);
            // Label i sits i steps above priceRect.bottom. Half the text height is added so the
            // text lines up with its grid line.
            canvas.drawText(str,x, priceRect.bottom  - i * graphHeight + measureTextHeight(axisTextPaint,str)/2.0f, axisTextPaint);
        }

        float left = plotRect.left;
        // indexAt results are used directly as list positions for the dates of the items at the
        // left and right plot edges. The right date is right-aligned to the plot edge.
        String leftStr = labeledSeries.get(indexAt(left)).getSeries().getLabel();
        canvas.drawText(leftStr, left,
                priceRect.bottom + measureTextHeight(bottomTextPaint, leftStr) + dp10, bottomTextPaint);

        float right = plotRect.right;
        String rightStr = labeledSeries.get(indexAt(right)).getSeries().getLabel();
        canvas.drawText(rightStr, right - measureTextWidth(bottomTextPaint, rightStr),
                priceRect.bottom + measureTextHeight(bottomTextPaint, rightStr) + dp10, bottomTextPaint);
    }

    /**
     * Draws the volume scale beside the volume rect, using minClose and maxClose as its range.
     */
    private void drawYAxisLabels(Canvas canvas) {
        if ((labeledSeries == null) || (labeledSeries.size() <= 0) || (volumeGrid.thirdArray[1] <= 2))
            return;

        float x = plotRect.right  + dp10;
        if(isYAxisLeft())
            x = contentRect.left + dp10;

        // move the labels left if the widest one would leave the view
        if (labeledSeries != null && labeledSeries.size() > 0 && labelCount > 1) {
            // The width check runs over labelCount values, while the drawing below uses
            // volumeGrid.count, so the two loops can cover different label sets.
            for (int i=0;i<labelCount;i++) {
                String str = volumeFormat.format(minClose + (maxClose - minClose) / (labelCount - 1) * i);
                if (measureTextWidth(axisTextPaint,str) + x  > getRight() - dp5) {
                    float newX = getRight() - measureTextWidth(axisTextPaint,str) -  dp5;
                    if (newX < x) {
                        x = newX;
                    }
                }
            }
        }

        // Volume axis labels run evenly from minClose at the bottom to maxClose at the top.
        double step = (maxClose - minClose) / (volumeGrid.count-1);
        float graphHeight = volumeRect.height()/(volumeGrid.count-1);
        for (int i=0;i<volumeGrid.count;i++) {
            String finalValue = volumeFormat.format(minClose + i * step);
            // In trade-count mode the fraction is cut off, not rounded. For example, "12.99" is
            // shown as "12".
            if (!isLineBar && finalValue.contains(".")) {
                finalValue = finalValue.substring(0 , finalValue.indexOf("."));
            }
            canvas.drawText(finalValue,x, volumeRect.bottom  - i * graphHeight + measureTextHeight(axisTextPaint,finalValue)/2.0f, axisTextPaint);
        }
    }

    /**
     * x depends only on the index, so each item sits one spacing step right of the one before,
     * starting at originX.
     */
    protected float calcPointX(ChartPoint chartPoint, int i) {
        return originX + i * pointSpacing;
    }

    @Override
    public void onCreateLayout() {
        Options options = skinOptions;
        // Without skin options no colour resources are set.
        if (options == null) {
            return;
        }
        options.isDefaultState();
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
     * Replaces only the price format. A later refresh keeps it because it is not null, and sets
     * HALF_UP rounding on it.
     */
    public void setFormat(DecimalFormat format) {
        this.priceFormat = format;
    }
}
