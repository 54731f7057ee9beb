/*
 * Draws a horizontally scrolling, pinch-scalable chart with two stacked panels: candles in the
 * upper price rect and bars from a zero line in the lower volume rect, with one candle and one bar
 * per LabeledSeries entry at a shared x. Data arrives through update(), which replaces
 * labeledSeries from the AxisProvider and calls refresh(). layoutCharts splits the height 60:40
 * and sizes bars to the width. The compute methods behind getMaxY and getMinY find the value
 * ranges, updateRange pads them and places zeroY, and getView turns values into pixel points
 * stored back into each CandleItem and ValuePoint. drawCandles builds paths from those stored
 * points, grouped by trend or state into three colours, and clearOutside erases whatever lies past
 * the side edges; subclasses supply the two grids and may fix range ends or round the bars.
 */
package com.ixbebex.ZHChat.graph.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;

import com.ixbebex.ZHChat.common.observer.Observer;
import com.ixbebex.ZHChat.utils.AppLogger;

import java.util.List;

public abstract class KMixedModeGraphBaseView extends GraphBaseView<ChartStyle2> implements Observer<AxisProvider> {
    /**
     * Entry i supplies both the candle and the lower-panel point drawn at originX + i *
     * pointSpacing. It is null until update() delivers data: getView, drawCandles and isReady
     * check for null, while the compute methods, getIndexAt, getDirection and isAtEnd use it
     * directly.
     */
    protected List<LabeledSeries> labeledSeries;
    private AxisProvider axisProvider;

    /**
     * maxHigh and minLow bound the candle values mapped into priceRect, and maxClose and minClose
     * bound the label values mapped into volumeRect. The compute methods fill them, and
     * updateRange widens them in place.
     */
    protected double maxHigh,minLow,maxClose,minClose;
    protected float barGap = 3f;
    protected float barWidth = 0f;
    /**
     * Number of bars that fill the usable width at the unscaled layout; setupChart overwrites it
     * from style.
     */
    protected int barCount = 30;
    private float barStep = defaultBarStep;
    /**
     * Height split between the panels: the price panel gets 60 / (60 + 40) of the height left
     * after the gap and the grid margin.
     */
    private float upperWeight = 60f, lowerWeight = 40f;
    private int chartGap = dp10;
    protected RectF priceRect = new RectF();
    protected RectF volumeRect = new RectF();
    protected RectF priceOuterRect = new RectF();
    protected RectF volumeOuterRect = new RectF();
    /**
     * Fractions of the label span that updateRange adds above ([0], via scaleX) and below ([1],
     * via scaleY). Both are 0 here, so the label range gets no padding unless a subclass sets
     * them.
     */
    protected float[] scale = {0, 0};

    /**
     * Smallest height a nonzero rounded bar is drawn with, so that tiny values stay visible.
     */
    protected float minBarSize = dp1;

    protected AxisGrid priceGrid, volumeGrid;

    float priceHeight, volumeHeight;
    float priceStepX, volumeStepX, priceStepY, volumeStepY;
    /**
     * Pixel y of value 0 in the volume panel, and the base every bar is drawn from. updateRange
     * sets it; getView and addBarPath read it.
     */
    private float zeroY;
    protected int displayMode;

    @Override
    protected void setupChart() {
        super.setupChart();
        displayMode = style.mode;

        barCount = style.barCount;
        barGap = style.barGap;

        // layoutCharts, onPostAttach and the draw methods all dereference both grids, so the grids
        // must exist before those run.
        priceGrid = createPriceGrid();
        volumeGrid = createVolumeGrid();
        // Only horizontal dragging is handled. Nested scrolling is also turned off, behind a guard
        // because View has setNestedScrollingEnabled only from API 21.
        setVerticalScrollEnable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(false);
        }
    }

    @Override
    public void initialize() {
        super.initialize();

        // FILL_AND_STROKE fills each closed candle and bar path and also strokes its outline at
        // style.strokeWidth.
        candlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        candlePaint.setStrokeWidth(style.strokeWidth);
    }

    /**
     * When any of these four hooks returns true, the matching compute method keeps the field's
     * current value instead of rescanning the data.
     */
    protected boolean isHighMaxFixed() {
        return false;
    }

    protected boolean isLowMinFixed() {
        return false;
    }

    protected boolean isCloseMaxFixed() {
        return false;
    }

    protected boolean isCloseMinFixed() {
        return false;
    }

    /**
     * Selects the addRoundRect branch of addBarPath, which also applies minBarSize.
     */
    protected boolean isRoundedBars() {
        return false;
    }

    /**
     * Both edge hooks return false, so the grid loops skip their outermost lines, and the dashed
     * panel borders lie on those edges instead.
     */
    @Override
    protected boolean drawHorizontalEdges() {
        return false;
    }

    @Override
    protected boolean drawVerticalEdges() {
        return false;
    }

    @Override
    protected boolean isScalable() {
        return true;
    }

    public KMixedModeGraphBaseView(Context context) {
        super(context);
    }

    public KMixedModeGraphBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KMixedModeGraphBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public BaseView getView(){
        // With no data there is nothing to map, so the view is returned unchanged.
        if (labeledSeries == null){
            return this;
        }
        AppLogger.debug("----------1111111111111111111111");
        // Price mapping is y = priceRect.bottom - priceHeight * (value - minLow) / (maxHigh -
        // minLow). For example, with range 88..112, bottom 400 and height 300, a value of 100 maps
        // to 400 - 300 * 0.5 = 250.
        double max = this.maxHigh;
        double min = minLow;
        double h = max - min;

        double maxClose = this.maxClose;
        double minClose = this.minClose;
        double hMaxClose = maxClose - minClose;

        int i = 0;
        for (LabeledSeries labeledSeries : labeledSeries) {
            CandleItem candleItem = labeledSeries.getSeries();
            ValuePoint valuePoint = labeledSeries.getLabel();
            double open,close;
            // For trend 100 the two body values are exchanged, so highPoint takes getOpen and
            // closePoint takes getClose. For any other trend, highPoint takes getClose and
            // closePoint takes getOpen.
            if (candleItem.getTrend() == 100){
                open = candleItem.getClose();
                close = candleItem.getOpen();
            }else{
                open = candleItem.getOpen();
                close = candleItem.getClose();
            }

            // Same x formula as getItemX and getIndexAt, so drawing, crosshair and hit testing
            // agree on each item's centre.
            float x = originX + i * pointSpacing;

            float highY = (float) ((close - min) / h);
            highY = priceRect.bottom - priceHeight * highY;

            candleItem.getHighPoint().set(x, highY);

            float closeY = (float) ((open - min) / h);
            closeY = priceRect.bottom - priceHeight * closeY;

            candleItem.getClosePoint().set(x, closeY);

            // lowPoint and openPoint carry the getLow and getHigh values; addCandlePath uses them
            // as the two wick ends.
            float lowY = (float)((candleItem.getLow() - min) / h);
            lowY = priceRect.bottom - priceHeight * lowY;

            candleItem.getLowPoint().set(x, lowY);

            float openY = (float) ((candleItem.getHigh() - min) / h);
            openY = priceRect.bottom - priceHeight * openY;

            candleItem.getOpenPoint().set(x, openY);

            // The label shares the candle's x; its y is set in the second pass, which measures
            // from zeroY.
            valuePoint.setX(x);

            i++;
        }
        // Label mapping is y = zeroY - valueY / (maxClose - minClose) * volumeHeight. For example,
        // with range -40..120, height 200 and zeroY 550, a value of 80 lands at 450 and a value of
        // -40 at 600, the panel bottom.
        for (LabeledSeries labeledSeries : labeledSeries) {
            ValuePoint point = labeledSeries.getLabel();
            double a = point.getValueY() - 0;
            double v = (a / hMaxClose) * volumeHeight;
            if (v != 0){
                point.setY((float) (zeroY - v ));
            }else {
                point.setY(zeroY);
            }
        }
        AppLogger.debug("----------2222222222222");
        return this;
    }

    @Override
    public void onPostAttach() {
        super.onPostAttach();
        // n grid lines span the rect from edge to edge and leave n - 1 gaps, so 5 lines over 400
        // px give a step of 100. The steps use the rects from the latest layoutCharts, and a count
        // of 1 divides by zero.
        priceStepX = priceRect.width() / (priceGrid.thirdArray[0] - 1);
        priceStepY = priceRect.height() / (priceGrid.thirdArray[1] - 1);

        volumeStepX = volumeRect.width() / (volumeGrid.thirdArray[0] - 1);
        volumeStepY = volumeRect.height() / (volumeGrid.thirdArray[1] - 1);
    }

    @Override
    public void layoutCharts() {
        super.layoutCharts();

        // The price panel top moves down by firstArray[1] dp. Its bottom takes the upper weight of
        // the height left after chartGap and the firstArray[3] dp margin; for example, 500 px
        // usable, a 20 px gap and a 30 px margin put the bottom 270 px below contentRect.top.
        priceOuterRect.left = contentRect.left;
        priceOuterRect.top = contentRect.top + dpToPx(priceGrid.firstArray[1]);
        priceOuterRect.right = contentRect.right;
        priceOuterRect.bottom = contentRect.top + (getUseageHeight() - chartGap - dpToPx(priceGrid.firstArray[3])) * upperWeight / (upperWeight + lowerWeight);


        // The volume panel starts below the gap and both grids' margins and runs down to the
        // content bottom less bottomPadding, taking whatever height the price panel leaves.
        volumeOuterRect.left =  contentRect.left;
        volumeOuterRect.top = priceOuterRect.bottom + chartGap + dpToPx(volumeGrid.firstArray[1]) + dpToPx(priceGrid.firstArray[3]);
        volumeOuterRect.right = contentRect.right;
        volumeOuterRect.bottom = contentRect.bottom - bottomPadding;

        // The inner rects copy the outer ones, so the plotted area and the dashed borders
        // coincide.
        priceRect.left = priceOuterRect.left;
        priceRect.right = priceOuterRect.right;
        priceRect.top = priceOuterRect.top;
        priceRect.bottom = priceOuterRect.bottom;

        volumeRect.left = volumeOuterRect.left;
        volumeRect.right = volumeOuterRect.right;
        volumeRect.top = volumeOuterRect.top;
        volumeRect.bottom = volumeOuterRect.bottom;

        priceHeight = priceRect.height();
        volumeHeight = volumeRect.height();

        // barCount bars and barCount - 1 gaps fill the usable width exactly. For example, 300 px,
        // 30 bars and a gap of 3 give a width of (300 - 87) / 30 = 7.1 and a step of 10.1.
        barWidth = (getUseageWidth() - (barCount - 1) * barGap) / barCount;
        AppLogger.debug(className, "barWidth:" + barWidth);
        barStep = barWidth + barGap;
        // pointSpacing is the per-item step that getView, getItemX and getIndexAt multiply by the
        // index.
        pointSpacing = getBarStep();
        // originX is the centre of the first bar, moved by the scroll offset.
        originX = offsetX + contentRect.left + chartPaddingLeft + barWidth / 2f;
    }

    /** Keeps offsetX at or below 0 and puts the first item where the offset puts it, as layoutCharts does. */
    @Override
    protected void clampOffset() {
        super.clampOffset();
        originX = offsetX + contentRect.left + chartPaddingLeft + barWidth / 2f;
    }

    @Override
    public void updateDataCount() {
        // A null list counts as zero items.
        if (labeledSeries != null && labeledSeries.size() >= 0) {
            itemCount = labeledSeries.size();
        }else {
            itemCount = 0;
        }
    }

    @Override
    protected void onScale(ScaleGestureDetector detector) {
        super.onScale(detector);
        // Width and gap are scaled by the same ratio so their sum follows pointSpacing. For example, a
        // step change from 10 to 15 turns width 7 and gap 3 into 10.5 and 4.5.
        float p = pointSpacing / lastPointStep;
        barWidth *= p;
        barGap *= p;
    }

    @Override
    protected float getBarStep() {
        return barStep;
    }

    /**
     * These helpers turn a span into the padding amount through the scale array; updateRange
     * applies them only to the label range.
     */
    protected float scaleY(final float gesture) {
        return gesture * scale[1];
    }

    protected float scaleX(final float gesture) {
        return gesture * scale[0];
    }



    /**
     * general implementation to compute min y value
     * @return min y value
     */
    protected double computeMinClose() {
        // The scan starts from 0 rather than from the first value, so minClose never exceeds 0
        // here and an empty list leaves 0. Labels with state -1000 are left out.
        if (!isCloseMinFixed()) {
            minClose = 0;
            double a;
            for (LabeledSeries l : labeledSeries) {
                ValuePoint valuePoint = l.getLabel();
                if (valuePoint.getState() != -1000) {
                    a = valuePoint.getValueY();
                    if (minClose > a) {
                        minClose = a;
                    }
                }
            }
        }
        return minClose;
    }


    protected double computeMinLow() {
        if (!isLowMinFixed()) {
            // The scan starts from Integer.MAX_VALUE and skips candles with trend -1000. If every
            // candle is skipped or the list is empty, minLow stays Integer.MAX_VALUE.
            minLow = Integer.MAX_VALUE;
            double a;
            for (LabeledSeries l : labeledSeries) {
                CandleItem candleItem = l.getSeries();
                if (candleItem.getTrend() != -1000) {
                    a = candleItem.getMin();
                    if (minLow > a) {
                        minLow = a;
                    }
                }
            }
        }
        return minLow;
    }

    protected double computeMaxHigh() {
        if (!isHighMaxFixed()) {
            // Mirrors computeMinLow, comparing getMax and starting from Integer.MIN_VALUE, which
            // stays in place when no candle counts.
            maxHigh = Integer.MIN_VALUE;
            double a;
            for (LabeledSeries l : labeledSeries) {
                CandleItem candleItem = l.getSeries();
                if (candleItem.getTrend() != -1000) {
                    a = candleItem.getMax();
                    if (maxHigh < a) {
                        maxHigh = a;
                    }
                }
            }
        }
        return maxHigh;
    }


    protected double computeMaxClose() {
        if (!isCloseMaxFixed()) {
            // The scan starts from 0, so maxClose never drops below 0 and the label range always
            // spans the zero line. Labels with state -1000 are skipped.
            maxClose = 0;
            double a;
            for (LabeledSeries l : labeledSeries) {
                ValuePoint valuePoint = l.getLabel();
                if (valuePoint.getState() != -1000) {
                    a = valuePoint.getValueY();
                    if (maxClose < a) {
                        maxClose = a;
                    }
                }
            }
        }
        return maxClose;
    }

    @Override
    protected float getItemX(int index) {
        // Same centre formula as getView, so an index maps to the drawn candle's centre.
        return originX + index * pointSpacing;
    }

    @Override
    protected boolean isAtEnd(float offset) {
        // True only for a positive offset while the point one step past the last item already lies
        // left of contentRect.right - rightMargin.
        return (offset > 0 &&
                originX + pointSpacing * labeledSeries.size() < contentRect.right - rightMargin);
    }

    @Override
    public int getDirection(float offset, int i) {
        // Returns -1, 0 or 1 as offset lies left of, inside or right of item i's slot. The slot
        // edges lie halfway to the neighbouring highPoint x values set by getView; negative i and
        // single-item lists give 0.
        if (i < 0) {
            return 0;
        }

        if(labeledSeries.size() == 1){
            return 0;
        }

        // With two items, item 0 can only report 1 and item 1 only -1, each split at their
        // midpoint.
        if(labeledSeries.size() == 2){
            if(i == 0){
                CandleItem candleItem = labeledSeries.get(i).getSeries();
                float stepX = labeledSeries.get(i+1).getSeries().getHighPoint().x - candleItem.getHighPoint().x;

                if(offset >= candleItem.getHighPoint().x + stepX / 2){
                    return 1;
                }
                return 0;
            }else if(i == 1){
                CandleItem cPre = labeledSeries.get(i-1).getSeries();
                CandleItem cCur = labeledSeries.get(i).getSeries();
                float stepX = cCur.getHighPoint().x - cPre.getHighPoint().x;
                if(cCur.getHighPoint().x - stepX / 2 > offset){
                    return -1;
                }
                return 0;
            }
        }
        // The last index, any index past it and an empty list give 0 here, because no following
        // item exists to measure against.
        if(i > labeledSeries.size() - 2){
            return 0;
        }

        // The first item has no left edge, so it reports 1 only once offset reaches the midpoint
        // to item 1.
        if(i == 0){
            CandleItem candleItem = labeledSeries.get(i).getSeries();
            float stepX = labeledSeries.get(i+1).getSeries().getHighPoint().x - candleItem.getHighPoint().x;

            if(offset >= candleItem.getHighPoint().x + stepX / 2){
                return 1;
            }
            return 0;
        }


        CandleItem cPre = labeledSeries.get(i-1).getSeries();
        CandleItem cCur = labeledSeries.get(i).getSeries();
        CandleItem cNext = labeledSeries.get(i+1).getSeries();


        // A middle item's slot is [cur - stepXPre / 2, cur + stepXNext / 2). For example, with x
        // at 100, 110 and 120 and i = 1, offset 104 gives -1, 105 gives 0 and 115 gives 1.
        float stepXPre = cCur.getHighPoint().x - cPre.getHighPoint().x;
        float stepXNext = cNext.getHighPoint().x - cCur.getHighPoint().x;

        if(cCur.getHighPoint().x - stepXPre / 2 <= offset &&
           offset < cCur.getHighPoint().x + stepXNext / 2){
            return 0;
        }

        if(cCur.getHighPoint().x - stepXPre / 2 > offset){
            return -1;
        }

        if(offset >= cCur.getHighPoint().x + stepXNext / 2){
            return 1;
        }
        return 0;
    }

    @Override
    protected double getMaxY() {
        // Called for their side effect on maxHigh and maxClose. The return value is the inherited
        // maxY.
        computeMaxHigh();
        computeMaxClose();
        return maxY;
    }

    @Override
    protected double getMinY() {
        // Like getMaxY, this fills minLow and minClose for updateRange and returns the inherited
        // minY.
        computeMinLow();
        computeMinClose();
        return minY;
    }

    @Override
    public void updateRange() {
        // The price range is padded by zoomDeltas fractions of its span. For example, 90..110
        // with 0.1 padding becomes 88..112. A flat range gets ±10 so later divisions by the span
        // are nonzero.
        float h =(float) ( maxHigh - minLow );
        if(h == 0){
            maxHigh += 10;
            minLow -= 10;
        }else {
            maxHigh += h * zoomDeltas[0];
            minLow -= h * zoomDeltas[1];
        }

        // The label range is padded through the scale fractions instead of zoomDeltas, and a flat
        // range again gets ±10, so all-zero labels become -10..10.
        float hClose =(float) ( maxClose - minClose );
        if(hClose == 0){
            maxClose += 10;
            minClose -= 10;
        }else {
            maxClose += scaleX(hClose);
            minClose -= scaleY(hClose);
        }
        // A positive minimum puts 0 below the panel, so bars start at the bottom edge; otherwise 0
        // sits at its proportional height. For example, range -40..120, height 200 and bottom 600
        // give zeroY = 600 - 200 * 40 / 160 = 550.
        if (minClose > 0){
            zeroY = volumeRect.bottom;
        }else {
            zeroY =(float)( volumeRect.bottom - volumeHeight * (0 - minClose) / (maxClose - minClose) );
        }

    }

    /**
     * flagA picks solid or dashed vertical lines and flagB the horizontal ones. gridPaint keeps
     * the last effect set on it, so each loop sets the effect first; with edges off, 5 lines draw
     * only the three inner ones.
     */
    protected void drawPriceGrid(Canvas canvas) {
        if (priceGrid.flagA) {
            gridPaint.setPathEffect(null);
        } else {
            gridPaint.setPathEffect(dashEffect);
        }
        for (int i = 0; i < priceGrid.thirdArray[0]; i++) {
            if (drawVerticalEdges()) {
                canvas.drawLine(priceRect.left + i * priceStepX, priceRect.bottom,
                        priceRect.left + i * priceStepX, priceRect.top, gridPaint);
            } else if (i != 0 && i != priceGrid.thirdArray[0] - 1) {
                canvas.drawLine(priceRect.left + i * priceStepX, priceRect.bottom,
                        priceRect.left + i * priceStepX, priceRect.top, gridPaint);
            }
        }
        if (priceGrid.flagB) {
            gridPaint.setPathEffect(null);
        } else {
            gridPaint.setPathEffect(dashEffect);
        }
        for (int i = 0; i < priceGrid.thirdArray[1]; i++) {
            if (drawHorizontalEdges()) {
                canvas.drawLine(priceRect.left, priceRect.bottom - i * priceStepY,
                        priceRect.right, priceRect.bottom - i * priceStepY, gridPaint);
            } else if (i != 0 && i != priceGrid.thirdArray[1] - 1) {
                canvas.drawLine(priceRect.left, priceRect.bottom - i * priceStepY,
                        priceRect.right, priceRect.bottom - i * priceStepY, gridPaint);
            }
        }
    }

    public abstract AxisGrid createPriceGrid();
    public abstract AxisGrid createVolumeGrid();

    /**
     * Same scheme as drawPriceGrid, applied to volumeRect with volumeGrid's counts, flags and the
     * volume steps.
     */
    protected void drawVolumeGrid(Canvas canvas) {
        if (volumeGrid.flagA) {
            gridPaint.setPathEffect(null);
        } else {
            gridPaint.setPathEffect(dashEffect);
        }
        for (int i = 0; i < volumeGrid.thirdArray[0]; i++) {
            if (drawVerticalEdges()) {
                canvas.drawLine(volumeRect.left + i * volumeStepX, volumeRect.bottom,
                        volumeRect.left + i * volumeStepX, volumeRect.top, gridPaint);
            } else if (i != 0 && i != volumeGrid.thirdArray[0] - 1) {
                canvas.drawLine(volumeRect.left + i * volumeStepX, volumeRect.bottom,
                        volumeRect.left + i * volumeStepX, volumeRect.top, gridPaint);
            }
        }
        if (volumeGrid.flagB) {
            gridPaint.setPathEffect(null);
        } else {
            gridPaint.setPathEffect(dashEffect);
        }
        for (int i = 0; i < volumeGrid.thirdArray[1]; i++) {
            if (drawHorizontalEdges()) {
                canvas.drawLine(volumeRect.left, volumeRect.bottom - i * volumeStepY,
                        volumeRect.right, volumeRect.bottom - i * volumeStepY, gridPaint);
            } else if (i != 0 && i != volumeGrid.thirdArray[1] - 1) {
                canvas.drawLine(volumeRect.left, volumeRect.bottom - i * volumeStepY,
                        volumeRect.right, volumeRect.bottom - i * volumeStepY, gridPaint);
            }
        }
    }

    @Override
    public void drawGrid(Canvas canvas) {
        drawPriceGrid(canvas);
        drawVolumeGrid(canvas);
    }

    /**
     * Dashed outline of the outer rect, drawn only when the grid is enabled; the grid stays null
     * until setupChart creates it.
     */
    public void drawPriceBorder(Canvas canvas) {
        if (priceGrid != null && priceGrid.enabled) {
            borderPaint.setPathEffect(dashEffect);
            canvas.drawRect(priceOuterRect, borderPaint);
        }
    }

    public void drawVolumeBorder(Canvas canvas) {
        if (volumeGrid != null && volumeGrid.enabled) {
            borderPaint.setPathEffect(dashEffect);
            canvas.drawRect(volumeOuterRect, borderPaint);
        }
    }


    @Override
    public void drawCandles(Canvas canvas) {
        if (labeledSeries != null && labeledSeries.size() > 0) {
            // Items are sorted into six paths by trend or state, so each colour needs one setColor
            // call instead of one per item.
            Path pUp = new Path();
            Path pDown = new Path();
            Path pUpGuard = new Path();
            Path pDownGuard = new Path();
            Path pUpFS = new Path();
            Path pDownFS = new Path();

            AppLogger.debug("----------33333333");
            for (LabeledSeries labeledSeries : labeledSeries) {
                CandleItem candleItem = labeledSeries.getSeries();
                // A null candle returns from the whole method, so nothing gathered so far is drawn
                // and clearOutside is skipped for this frame; a null label below does the same.
                if (candleItem == null) {
                    return;
                }

                // Trend 100 joins the rise group, 0 the fall group and -100 the flat group; any
                // other value, -1000 included, is not drawn.
                switch (candleItem.getTrend()) {
                    case 100:
                        addCandlePath(pUp, candleItem);
                        break;
                    case 0:
                        addCandlePath(pDown, candleItem);
                        break;
                    case -100:
                        addCandlePath(pUpGuard, candleItem);
                        break;
                    default:
                        break;
                }

                ValuePoint valuePoint = labeledSeries.getLabel();
                if (valuePoint == null) {
                    return;
                }
                // Label states use the same three values: 100 for rise, 0 for fall and -100 for
                // flat.
                switch (valuePoint.getState()) {
                    case 100:
                        addBarPath(pUpFS, valuePoint);
                        break;
                    case 0:
                        addBarPath(pDownFS, valuePoint);
                        break;
                    case -100:
                        addBarPath(pDownGuard, valuePoint);
                        break;
                    default:
                        break;
                }
            }


            AppLogger.debug("----------444444");
            // Candles and bars of one group share a colour, and the flat colour covers both -100
            // paths.
            candlePaint.setColor(style.riseColor);
            canvas.drawPath(pUp, candlePaint);
            canvas.drawPath(pUpFS, candlePaint);

            candlePaint.setColor(style.flatColor);
            canvas.drawPath(pUpGuard, candlePaint);
            canvas.drawPath(pDownGuard, candlePaint);

            candlePaint.setColor(style.fallColor);
            canvas.drawPath(pDown, candlePaint);
            canvas.drawPath(pDownFS, candlePaint);

            // Runs after all paths so that parts of candles and bars that scrolled past the side
            // edges are erased.
            clearOutside(canvas);
            AppLogger.debug("----------55555");
        }
    }

    public void clearOutside(Canvas canvas) {
        // Both strips stop one border stroke width short of contentRect so the border line
        // survives. save and restore keep each clip limited to its own clear.
        RectF clearLeft = new RectF(0, 0, contentRect.left - borderPaint.getStrokeWidth(), viewHeight);
        RectF clearRight = new RectF(contentRect.right + borderPaint.getStrokeWidth(), 0, viewWidth, viewHeight);
        canvas.save();
        canvas.clipRect(clearLeft);
        canvas.drawColor(clearColor, PorterDuff.Mode.CLEAR);
        canvas.restore();
        canvas.save();
        canvas.clipRect(clearRight);
        canvas.drawColor(clearColor, PorterDuff.Mode.CLEAR);
        canvas.restore();
    }

    public void addCandlePath(Path path, CandleItem candleItem) {
        // x and x2 are the body's left and right edges around highPoint.x. A candle whose whole
        // body lies outside priceRect is skipped, while a partly visible one is added and trimmed
        // later by clearOutside.
        float x = candleItem.getHighPoint().x - barWidth / 2;
        float x2 = x + barWidth;
        if (x + barWidth < priceRect.left) {
            return;
        }
        if (x > priceRect.right) {
            return;
        }
        // One closed outline: the wick runs from lowPoint up to the body, then the left half of
        // the body, a wick out to openPoint and back, and the right half back to highPoint. The
        // body spans the highPoint and closePoint y values.
        path.moveTo(candleItem.getLowPoint().x, candleItem.getLowPoint().y);
        path.lineTo(candleItem.getHighPoint().x, candleItem.getHighPoint().y);
        path.lineTo(x, candleItem.getHighPoint().y);
        path.lineTo(x, candleItem.getClosePoint().y);
        path.lineTo(candleItem.getClosePoint().x, candleItem.getClosePoint().y);
        path.lineTo(candleItem.getClosePoint().x, candleItem.getOpenPoint().y);
        path.lineTo(candleItem.getClosePoint().x, candleItem.getClosePoint().y);
        path.lineTo(x2, candleItem.getClosePoint().y);
        path.lineTo(x2, candleItem.getHighPoint().y);
        path.lineTo(candleItem.getHighPoint().x, candleItem.getHighPoint().y);
        path.close();
    }

    public void addBarPath(Path path, ValuePoint valuePoint) {
        // Bars whose centre lies more than one barWidth beyond either side of volumeRect are
        // skipped.
        if (valuePoint.getPointF().x < volumeRect.left - barWidth) {
            return;
        }
        if (valuePoint.getPointF().x > volumeRect.right + barWidth) {
            return;
        }
        if (!isRoundedBars()) {
            // The rect runs between the label y and zeroY with the smaller y on top, so bars above
            // and below the zero line both get a nonnegative height.
            if (valuePoint.getPointF().y < zeroY) {
                path.addRect(valuePoint.getPointF().x - barWidth / 2, valuePoint.getPointF().y,
                        valuePoint.getPointF().x + barWidth / 2, zeroY, Path.Direction.CCW);
            } else {
                path.addRect(valuePoint.getPointF().x - barWidth / 2, zeroY,
                        valuePoint.getPointF().x + barWidth / 2, valuePoint.getPointF().y, Path.Direction.CCW);
            }
        } else {
            // For an upward bar, a nonzero height under minBarSize is raised to minBarSize by
            // moving the top up, keeping the base on zeroY.
            if (valuePoint.getPointF().y < zeroY) {
                RectF rect = new RectF(valuePoint.getPointF().x - barWidth / 2, valuePoint.getPointF().y,
                        valuePoint.getPointF().x + barWidth / 2, zeroY);
                float v = rect.height();
                if (v != 0 && v < minBarSize) {
                    rect.top = rect.bottom - minBarSize;
                }
                // A radius of half the shorter side fully rounds the narrow ends; for example, a
                // bar 8 px wide and 20 px tall gets radius 4.
                float radius = Math.min(rect.width(), rect.height()) / 2;

                path.addRoundRect(rect, new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, Path.Direction.CCW);
            } else {
                // For a downward bar, the bottom moves down to reach minBarSize, while a
                // zero-height bar stays empty with radius 0.
                RectF rect = new RectF(valuePoint.getPointF().x - barWidth / 2, zeroY,
                        valuePoint.getPointF().x + barWidth / 2, valuePoint.getPointF().y);
                float v = rect.height();
                if (v > 0 && v < minBarSize) {
                    rect.bottom = rect.top + minBarSize;
                }

                float radius = Math.min(rect.width(), rect.height()) / 2;
                path.addRoundRect(rect, new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, Path.Direction.CCW);
            }
        }
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        super.drawOverlay(canvas);
        // The borders are drawn after the inherited overlay, so they sit on top of it.
        drawPriceBorder(canvas);
        drawVolumeBorder(canvas);
    }

    @Override
    protected void drawCrosshair(Canvas canvas) {
        if(!isCrosshairEnabled()){
            return;
        }
        // The line is skipped for a negative selectedIndex; otherwise one vertical line crosses
        // both panels at the selected item's centre.
        if (selectedIndex < 0) {
            return;
        }
        float x = getItemX(selectedIndex);
        canvas.drawLine(x, volumeRect.bottom, x, priceRect.top, crosshairPaint);
    }

    @Override
    public boolean isReady() {
        // Also waits for data, since the compute methods iterate labeledSeries without a null
        // check.
        return super.isReady() && labeledSeries != null;
    }

    @Override
    public int getIndexAt(float position) {
        float x0 = originX;
        // Positions left of the first centre clamp to 0, and positions right of the last centre
        // clamp to the last index; between them, searchIndex covers the full range. An empty list
        // returns -1 for positions right of originX.
        if (position <= x0) {
            return 0;
        }
        if (position >= x0 + pointSpacing * (labeledSeries.size() - 1)) {
            return labeledSeries.size() - 1;
        }
        return searchIndex(0,
                labeledSeries.size(), position);
    }

    @Override
    public void update(AxisProvider data, int type) {
        // Each notification replaces the whole list and a null provider clears it; refresh() then
        // runs with the new data.
        this.axisProvider = data;
        if (data != null) {
            labeledSeries = data.getAxes();
        }else{
            labeledSeries = null;
        }
        refresh();
    }

}
