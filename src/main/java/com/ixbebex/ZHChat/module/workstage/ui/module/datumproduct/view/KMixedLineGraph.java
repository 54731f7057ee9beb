/*
 * Draws a chart on top of KMixedModeGraphBaseView, which supplies labeledSeries, selectedIndex,
 * the price, volume and plot rectangles, the scroll state (originX, offsetX, pointSpacing) and the
 * paints. This subclass sets the grid styles and paint colours, keeps the item spacing between dp2
 * and a tenth of the usable width, and right-aligns content that is too short to fill the plot.
 * After the base draws, onDraw adds an info bar with one item's open, close, high and low values
 * and its lower-panel value, then a price scale, first and last item labels and a lower scale from
 * minClose to maxClose. The number format must exist before drawing, which setupView ensures.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.graph.base.AxisGrid;
import com.ixbebex.ZHChat.graph.base.CandleItem;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.ChartStyle2;
import com.ixbebex.ZHChat.graph.base.KMixedModeGraphBaseView;
import com.ixbebex.ZHChat.graph.base.ValuePoint;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 折线图
 */
public class KMixedLineGraph extends KMixedModeGraphBaseView {

    /**
     * Colour for labelPaint, used by the value after the info-bar caption and by both scales.
     */
    private int textColor = Color.parseColor("#7E7E86");
    /**
     * Shared by gridPaint and strokePaint, and restored on strokePaint after drawFrame fills the
     * background.
     */
    private int gridColor = Color.parseColor("#979797");
    /**
     * Fill colour that drawFrame paints over contentRect before the base frame is drawn.
     */
    private int backgroundColor = Color.parseColor("#FFFFFF");
    private Paint dotPaint, linePaint;

    /**
     * Formats the info-bar prices and the price scale. setupView defaults it to two decimals and
     * sets HALF_UP only on the format present at that time, so a format passed in later keeps its
     * own rounding mode.
     */
    private DecimalFormat format;

    public void setFormat(DecimalFormat format) {
        this.format = format;
    }

    public KMixedLineGraph(Context context) {
        super(context);
    }

    public KMixedLineGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KMixedLineGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected float getChartRatio() {
        return 0.2f;
    }

    /**
     * The maxCount of 50 set here is the value scrollToLatest reads back from the style.
     */
    @Override
    protected ChartStyle2 getAttribute() {
        ChartStyle2.AttributeBuilder builder = new ChartStyle2.AttributeBuilder();
        builder.setAxisVisible(false, false, true);
        builder.setMargins(new int[]{10, 0, 10, 10}, new int[]{0, 0, 0, 0}, new int[]{4, 3});
        builder.setTouchOptions(false, true, true, true);
        builder.setScaleOptions(7, 50, dp5, 3f);
        builder.setMaxCount(50);
        return builder.build();
    }

    @Override
    public AxisGrid createVolumeGrid() {

        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true, false, false);
        builder.setArrays(new int[]{0, 20, 0, 0}, new int[]{0, 0, 0, 0}, new int[]{4, 3});
        builder.setStyles(true, true, false, true);
        builder.setEnabled(false);
        builder.setCount(3);
        builder.setLimit(Color.parseColor("#e6e6e6"));
        return builder.build();
    }

    @Override
    public AxisGrid createPriceGrid() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true, false, false);
        builder.setArrays(new int[]{0, 30, 0, 15}, new int[]{0, 0, 0, 0}, new int[]{4, 7});
        builder.setStyles(true, true, false, true);
        builder.setEnabled(false);
        builder.setCount(7);
        builder.setLimit(Color.parseColor("#e6e6e6"));

        return builder.build();
    }

    @Override
    public void initPaints() {
        super.initPaints();

        gridPaint.setAlpha(255);
        gridPaint.setColor(gridColor);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.DKGRAY);
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dotPaint.setStrokeWidth(3f);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.DKGRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        //绘制框框颜色
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(gridColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1f);

        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(Color.parseColor("#7E7E86"));
        axisPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        axisPaint.setStrokeWidth(1f);
        axisPaint.setTextSize(axisTextSize);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(textColor);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setStrokeWidth(2f);
        labelPaint.setTextSize(labelTextSize);

        infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        infoPaint.setColor(Color.parseColor("#7E7E86"));
        infoPaint.setStyle(Paint.Style.FILL);
        infoPaint.setStrokeWidth(3f);
        infoPaint.setTextSize(baseTextSize * 2);

        crosshairPaint.setColor(Color.parseColor("#AEAEAE"));
    }

    @Override
    public void setupView() {
        super.setupView();
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        now.set(Calendar.YEAR, now.get(Calendar.YEAR) - 1);
        now.set(Calendar.DAY_OF_YEAR, now.get(Calendar.DAY_OF_YEAR) + 1);
        dashPattern = new float[]{.25f, .25f};
        if (format == null)
            format = new DecimalFormat("0.00");
        format.setRoundingMode(RoundingMode.HALF_UP);

    }


    @Override
    public void updateSelection() {
        if (labeledSeries == null) {
            return;
        }
        if (selectedIndex == -1) {
            selectedIndex = labeledSeries.size() - 1;
        }
        super.updateSelection();
    }

    @Override
    protected void clampScale() {
        // Item width is capped at a tenth of the usable width, then raised to dp2, so the
        // floor wins when both apply. Example: a usable width of 300 caps it at 30.
        float useWidth = getUseageWidth() / 10.0F;

        if (pointSpacing > useWidth) {
            pointSpacing = useWidth;
        }
        if (pointSpacing < dp2) {
            pointSpacing = dp2;
        }
    }

    @Override
    protected void clampOffset() {
        super.clampOffset();
        // When the content ends before the plot's right edge, shift it so the last item is aligned to the right
        if (originX + (labeledSeries.size() - 1) * pointSpacing + endPadding / 2.0F < plotRect.right) {
            // Example: with plotRect.right 500, pointSpacing 10, 21 items and endPadding 20, the last
            // item sits 210 past originX, so originX becomes 290 and offsetX is rebuilt
            // from it.
            originX = plotRect.right - (labeledSeries.size() - 1) * pointSpacing - endPadding / 2.0F;
            // offsetX is rebuilt by removing plotRect.left, chartPaddingLeft and half a bar width
            // from originX, so the two stay consistent. Continuing the example with left 0,
            // padding 10 and barWidth 8 gives 290 - 0 - 10 - 4 = 276.
            offsetX = originX - plotRect.left - chartPaddingLeft - barWidth / 2.0F;
        }
        // The base adjustment runs again so the recomputed offsetX also passes through it.
        super.clampOffset();
    }

    @Override
    protected void drawSelectedPoint(Canvas canvas) {
        if (selectedIndex >= 0) {
            if (labeledSeries != null && labeledSeries.size() > 0) {
                CandleItem axis1 = labeledSeries.get(selectedIndex).getSeries();
                if (axis1.getTrend() == 100) {
                    canvas.drawLine(plotRect.left, axis1.getLowPoint().y, plotRect.right, axis1.getLowPoint().y, crosshairPaint);
                } else if (axis1.getTrend() != -1000) {
                    canvas.drawLine(plotRect.left, axis1.getHighPoint().y, plotRect.right, axis1.getHighPoint().y, crosshairPaint);
                }
            }
        }
    }

    /**
     * Empty hook reached from onDataLoaded, refresh and updateLayout.
     */
    public void onDataChanged() {
    }

    protected void onDataLoaded() {
        onDataChanged();
    }

    @Override
    public void refresh() {
        super.refresh();
        onDataChanged();
    }

    @Override
    public void drawFrame(Canvas canvas) {
        // strokePaint is borrowed in fill mode for the background and switched back to gridColor
        // in stroke mode before the base frame, which relies on those settings to draw an outline.
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setColor(backgroundColor);
        canvas.drawRect(contentRect, strokePaint);
        strokePaint.setColor(gridColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        super.drawFrame(canvas);
    }



    protected void drawInfoBar(Canvas canvas) {
        int index = selectedIndex;
        // Without a touch, the bar shows the item at priceRect's right edge instead of the selection.
        if (!touching) {
            index = indexAt(priceRect.right);
        }
        float showX = plotRect.left + dp5;
        // An index outside the series, or an empty series, falls to the placeholder branch, which
        // shows "--" for every value.
        if (index >= 0 && labeledSeries != null && labeledSeries.size() > 0 && index < labeledSeries.size()) {
            CandleItem item = labeledSeries.get(index).getSeries();
            infoPaint.setColor(Color.parseColor("#7E7E86"));
            // A trend of -1000 marks an item with no values, so each price is shown as "--"
            // instead of being formatted.
            String Open = item.getTrend() == -1000 ? "--" : format.format(item.getOpen());
            String Close = item.getTrend() == -1000 ? "--" : format.format(item.getClose());
            String Hight = item.getTrend() == -1000 ? "--" : format.format(item.getHigh());
            String Low = item.getTrend() == -1000 ? "--" : format.format(item.getLow());

            String top = item.getLabel();
            canvas.drawText(String.format("%s 开盘：%s 收盘：%s 最高：%s 最低：%s", top, Open, Close, Hight, Low),
                    showX, plotRect.top + dp5 * 2, infoPaint);
            String bottomBottomText = String.format("成交量(百万)：");
            ValuePoint point = labeledSeries.get(index).getLabel();
            // The same -1000 marker on the label point shows "--". Otherwise the raw string is
            // drawn unformatted.
            String Value = point.getState() == -1000 ? "--" : point.getRawValue();
            float labelX = volumeRect.left + dp5;
            float showY = volumeRect.top - dp5;
            // The caption is drawn at alpha 170, and the alpha is reset to 255 before the value.
            // The value uses labelPaint and starts dp5 past the caption's measured width.
            infoPaint.setAlpha(170);
            canvas.drawText(bottomBottomText, labelX, showY,
                    infoPaint);

            infoPaint.setAlpha(255);
            canvas.drawText(Value, labelX + measureTextWidth(infoPaint, bottomBottomText) + dp5, showY,
                    labelPaint);

            // Both scales are drawn only from here, so they appear on every frame whether or not
            // an item is found.
            drawXAxisLabels(canvas);
            drawYAxisLabels(canvas);

        } else {
            String top = "--";
            String Open = "--";
            String Close = "--";
            String Hight = "--";
            String Low = "--";
            canvas.drawText(String.format("%s 开盘：%s 收盘：%s 最高：%s 最低：%s", top, Open, Close, Hight, Low),
                    showX, plotRect.top + dp5 * 2, infoPaint);
            String bottomBottomText = String.format("成交量(百万)：");
            float labelX = volumeRect.left + dp5;
            // The placeholder caption sits baseTextSize above volumeRect rather than dp5, and no
            // value follows it.
            float showY = volumeRect.top - baseTextSize;
            infoPaint.setAlpha(170);
            canvas.drawText(bottomBottomText, labelX, showY,
                    infoPaint);
            infoPaint.setAlpha(255);
            drawXAxisLabels(canvas);
            drawYAxisLabels(canvas);
        }
    }

    private void drawXAxisLabels(Canvas canvas) {
        if (labeledSeries == null || labeledSeries.size() <= 0) {
            return;
        }
        if (labeledSeries.size() <= 0) {
            return;
        }
        // Despite its name, this method draws the price scale inside priceRect and then the first and
        // last dates. With counts[1] of 2 or less, neither is drawn.
        if (priceGrid.thirdArray[1] <= 2) {
            return;
        } else {
            axisPaint.setAlpha(255);
            // Labels run from minLow at the bottom to maxHigh at the top, and count must
            // be at least 2. Example: bounds 10 and 13 with count 4 give 10, 11, 12 and 13.
            double range = (maxHigh - minLow) / (priceGrid.count - 1);
            float step = priceRect.height() / (priceGrid.count - 1);
            for (int i = 0; i < priceGrid.count; i++) {
                String text = format.format(minLow + i * range);
                canvas.drawText(text, priceRect.left + dp2, priceRect.bottom - i * step + measureTextHeight(labelPaint, text) / 2.0F, labelPaint);
            }
        }
        // w is a third of the plot width, and only the first and last slots of thirdArray[0] are
        // labelled. The first is left-aligned at plotRect.left if that lies before the last item's
        // high x. The last is right-aligned to end at plotRect.left + (n-1)·w if that lies before
        // the last high x + w - pointSpacing. For example, 4 slots over a width of 300 put them at
        // left and left + 300.
        float w = plotRect.width() / 3.0F;
        axisPaint.setAlpha(170);
        for (int i = 0; i < priceGrid.thirdArray[0]; i++) {
            if (i == 0 || i == priceGrid.thirdArray[0] - 1) {
                float x = plotRect.left + i * w;
                if (i < priceGrid.thirdArray[0] - 1) {
                    if (x < labeledSeries.get(labeledSeries.size() - 1).getSeries().getHighPoint().x) {
                        int position = indexAt(x);
                        String face = labeledSeries.get(position).getSeries().getLabel();
                        float centeredX = x - measureTextWidth(axisPaint, face) / 2;
                        if (i != 0) {
                            x = centeredX;
                        }
                        canvas.drawText(face, x, priceRect.bottom + measureTextHeight(axisPaint, face) + labelTextSize, axisPaint);
                    }
                } else {
                    if (x < labeledSeries.get(labeledSeries.size() - 1).getSeries().getHighPoint().x + w - pointSpacing) {
                        int position = indexAt(x);
                        String face = labeledSeries.get(position).getSeries().getLabel();
                        x -= measureTextWidth(axisPaint, face);
                        canvas.drawText(face, x, priceRect.bottom + measureTextHeight(axisPaint, face) + labelTextSize, axisPaint);
                    }
                }
            }
        }
        axisPaint.setAlpha(255);
    }

    public void resetIndicators() {

    }

    private void drawYAxisLabels(Canvas canvas) {
        // Draws the lower scale inside volumeRect from minClose at the bottom to maxClose at the
        // top. The pattern comes from the first item's raw value, and count must be at least 2.
        // For example, 2 and 8 with count 3 give 2, 5 and 8.
        if (labeledSeries == null || labeledSeries.size() <= 0) {
            return;
        }
        if (labeledSeries.size() <= 0) {
            return;
        }
        if (volumeGrid.thirdArray[1] <= 2) {
            return;
        } else {
            DecimalFormat decimal = new DecimalFormat(createFormatPattern(labeledSeries.get(0).getLabel().getRawValue()));
            double range = (maxClose - minClose) / (volumeGrid.count - 1);
            float step = this.volumeRect.height() / (volumeGrid.count - 1);
            for (int i = 0; i < volumeGrid.count; i++) {
                // The top label formats maxClose itself rather than minClose plus steps, so summed
                // rounding cannot shift it.
                if (i == (volumeGrid.count - 1)) {
                    String text = decimal.format(maxClose);
                    canvas.drawText(text, volumeRect.left + dp2, volumeRect.bottom - i * step + measureTextHeight(labelPaint, text) / 2.0F, labelPaint);
                } else {
                    String text = decimal.format(minClose + i * range);
                    canvas.drawText(text, volumeRect.left + dp2, volumeRect.bottom - i * step + measureTextHeight(labelPaint, text) / 2.0F, labelPaint);
                }
            }
        }
    }

    public void scrollToLatest() {
        if (labeledSeries == null || labeledSeries.size() <= 0) {
            return;
        }
        // A series shorter than the style's maxCount is left where it is.
        if (labeledSeries.size() < ((ChartStyle2) style).maxCount) {
            return;
        }
        // Example: 60 items, maxCount 50, pointSpacing 10 and endPadding 20 give -130, which
        // clampOffset then aligns.
        offsetX = -(labeledSeries.size() - ((ChartStyle2) style).maxCount + 1) * pointSpacing - endPadding;

        // The raw offset is clamped and then the view is invalidated, so the redraw uses the
        // aligned position.
        clampOffset();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The info bar and scales are drawn after the base, so they sit above the chart.
        super.onDraw(canvas);
        drawInfoBar(canvas);
    }

    @Override
    protected void updateLayout() {
        // Runs after the base layout, so the hook sees the new rectangles.
        super.updateLayout();
        onDataChanged();
    }
}
