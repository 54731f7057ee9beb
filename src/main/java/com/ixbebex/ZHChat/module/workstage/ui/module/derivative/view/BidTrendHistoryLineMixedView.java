/*
 * Draws a price line over volume bars and adds this chart's own labels and selection readout on
 * top of the LineMixedView base. Series 0's points and the labels list share one index, so
 * selectedIndex, getIndexAtX and the start and end time labels all address both lists at once.
 * calculateRange pads the price range (minYValue to maxYValue) and the volume range (minBarY to
 * maxBarY), and the right-side labels are spread evenly over those ranges. layoutRects sets
 * maxBarCount according to orientation, and updateBarSpacing reads it to decide whether to stretch
 * a short data set across the full width. In portrait the selection appears as a floating tooltip;
 * in landscape it is a fixed row of text above the chart.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivative.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.graph.base.ValuePoint;
import com.ixbebex.ZHChat.graph.base.AxisGrid;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.LineMixedView;
import com.ixbebex.ZHChat.graph.point.TextLabel;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class BidTrendHistoryLineMixedView extends LineMixedView {

    /**
     * Formats line values in the tooltip and in the landscape info row, and is also returned by
     * getWidthDecimalFormat.
     */
    DecimalFormat priceFormat = new DecimalFormat(createFormatPattern("0.0000"));

    /**
     * drawYAxisLabels colours the price labels above the middle row with pastColor and those below
     * it with futureColor; the middle row and the portrait legend use focusColor.
     */
    private int pastColor = 0xffea4949;
    private int futureColor = 0xff51af1e;
    private int focusColor = 0xffa2a4b1;
    /**
     * Used as the colour of axisTextPaint, which draws the start and end times and the volume
     * title.
     */
    private int barTextColor = 0xff6D728A;
    /**
     * Colour of the volume axis labels drawn by drawExtraLabels.
     */
    private int gridColor = 0xffa2a4b1;
    /**
     * Key shown beside the volume value in both selection readouts; setBarName replaces it.
     */
    private String barName = "成交量";
    /** The widest item step that a pinch may give. */
    private final float maxItemWidth = dp10 * 3;
    /**
     * Both formatters are created together in initDefaults, with four decimals for prices and two
     * for volumes, and both round HALF_UP.
     */
    private DecimalFormat axisPriceFormat;
    private DecimalFormat axisVolumeFormat;

    public BidTrendHistoryLineMixedView(Context context) {
        super(context);
    }

    public BidTrendHistoryLineMixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BidTrendHistoryLineMixedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BidTrendHistoryLineMixedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public AxisGrid createBottomAxisConfig() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder()
                .setFlags(true, true, true)
                .setArrays(new int[]{0, 10, 0, 0}, new int[]{0, 0, 0, 0},
                        new int[]{0, 3})
                .setStyles(false, true, false, true)
                .setEnabled(false)
                .setCount(3)
                .setLimit(Color.BLACK);
        return builder.build();
    }

    @Override
    public ChartStyle createTopAxisConfig() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder()
                .setFlags(true, true, true)
                .setArrays(new int[]{16, 0, 10, 0}, new int[]{0, 0, 0, 0},
                        new int[]{0, 5})
                .setStyles(false, true, true, true)
                .setEnabled(true)
                .setCount(5)
                .setLimit(Color.BLACK);
        return builder.build();
    }
    
    /**
     * A new attribute is built on each call, so portrait is read at call time: the top
     * margin is 33 in full screen and 48 otherwise.
     */
    @Override
    protected ChartStyle getAttribute() {
        return new ChartStyle.ChartStyleBuilder()
                .setFlags(true, true, true)
                .setArrays(new int[]{16, portrait ? 33:48, 56, 10}, new int[]{5, 0, 5, 0},
                        new int[]{0, 0})
                .setStyles(false, true, true, true)
                .setEnabled(true)
                .setFlagA(true)
                .build();
    }

    @Override
    protected boolean isTouchEnabled() {
        return true;
    }

    @Override
    protected boolean isCrosshairEnabled() {
        return true;
    }

    @Override
    protected boolean isDrawAllUpperYLines() {
        return true;
    }

    @Override
    protected boolean isDrawAllUpperXLines() {
        return true;
    }

    /**
     * The right-side label methods move their labels to rightAxisX + dp10 only when this returns
     * true.
     */
    protected boolean isLogScale() {
        return false;
    }

    @Override
    protected boolean isBarLabelVisible() {
        return true;
    }

    @Override
    public void updateOffsetForCount() {
        // super runs first so that updateBarSpacing can overwrite the spacing the base has just
        // computed; if the order were reversed, the stretched values would be lost.
        super.updateOffsetForCount();
        updateBarSpacing();
    }

    /**
     * 数据点较少时重新计算柱宽与柱间距，使其铺满可用宽度
     */
    private void updateBarSpacing() {
        // With no labels the spacing from the base is left unchanged.
        if (chartData == null || chartData.getLabels() == null || chartData.getLabels().size() <= 0) {
            return;
        }
        
        int dataSize = chartData.getLabels().size();
        // maxBarCount is set in layoutRects (50 in portrait, 90 in landscape), so the threshold
        // depends on the current orientation.
        int maxVisibleDataSize = maxBarCount;
        
        // With a single bar there is no gap to divide by. Once the data reaches maxBarCount, the
        // spacing from super.updateOffsetForCount() is kept unchanged.
        if (dataSize > 1 && dataSize < maxVisibleDataSize) {
            // 总可用宽度除以 (数据点数量 - 1) 得到每个空隙的可用宽度
            float totalAvailableWidth = getUseageWidth();
            // Example: a usable width of 300 and 4 bars give gaps of 100 and a first bar width of
            // 50; if spacing * 2 is 20, the width is capped at 20, the gap becomes (300 - 80) / 3
            // ≈ 73.3, and pointSpacing ends near 93.3.
            float gapWidth = totalAvailableWidth / (dataSize - 1);
            
            // 柱宽为空隙宽度的一半
            float newBarWidth = gapWidth / 2;
            
            // 限制柱宽范围：最大不超过最大柱宽，最小不小于smallSpacing
            if (newBarWidth > getMaxBarWidth()) {
                newBarWidth = getMaxBarWidth();
            }
            // The lower bound is applied after the cap, so smallSpacing wins if it is larger than
            // getMaxBarWidth().
            if (newBarWidth < smallSpacing) {
                newBarWidth = smallSpacing;
            }
            
            // 重新计算实际间距，间距不足最小间距时缩小柱宽
            barGap = (getUseageWidth() - newBarWidth * dataSize) / (dataSize - 1);
            // Each pass narrows every bar by 1, which frees dataSize pixels across dataSize - 1
            // gaps, so the spacing grows until it reaches getDefaultBarGap(), which is dp2 in
            // this class.
            while (barGap < getDefaultBarGap()) {
                newBarWidth -= 1;
                barGap = (getUseageWidth() - newBarWidth * dataSize) / (dataSize - 1);
            }
            // Derived from the final spacing so that dataSize * barWidth + (dataSize - 1) *
            // barGap equals the usable width. For example, a width of 300 with 4 bars and a
            // spacing of 20 gives (300 - 60) / 4 = 60.
            barWidth = (getUseageWidth() - (dataSize - 1) * barGap) / dataSize;
            
            // 更新每项宽度相关属性
            pointSpacing = barWidth + barGap;
            // The bar step and the last-point step are set equal to pointSpacing, so bars and line
            // points keep the same pitch.
            barStepX = pointSpacing;
            lastPointStep = pointSpacing;
            
            // Runs after pointSpacing changes so the scroll range is computed from the stretched item
            // width.
            clampOffset();
            
            // 触发重绘
            postInvalidate();
        }
    }

    @Override
    protected float getXPosition(int position) {
        // Returns the x already stored on the label point, not an offset computed here, so
        // position must be a valid index into the labels list.
        return ((ValuePoint) chartData.getLabels().get(position)).getPointF().x;
    }

    @Override
    protected float getBarX(ChartPoint item, int i) {
        return super.getBarX(item, i);
    }

    @Override
    public int getIndexAtX(float touchX) {
        // Returns -1 when there is no line or bar data. A touch at or left of plotRect.left maps to
        // index 0.
        if (chartData != null && chartData.getSeries() != null && chartData.getSeries().size() > 0 && chartData.getLabels().size() > 0) {
            if (touchX <= plotRect.left) {
                return 0;
            }
            // Series 0 is expected to hold at least one point whenever the labels list is
            // non-empty.
            List<ChartPoint> points = chartData.getSeries().get(0).getPoints();
            ChartPoint lastPoint = chartData.getSeries().get(0).getPoints().get(chartData.getSeries().get(0).getPoints().size() - 1);
            PointF lastPointF = lastPoint.pointF();
            // The shortcut to the last index applies only once the last point has a non-zero
            // position; otherwise the search below handles the touch.
            if (touchX >= lastPointF.x && lastPointF.x != 0 && lastPointF.y != 0) {
                return chartData.getSeries().get(0).getPoints().size() - 1;
            }
            return searchIndex(0, points.size(), touchX);
        }
        return -1;
    }

    @Override
    protected DecimalFormat getWidthDecimalFormat() {
        return priceFormat;
    }

    @Override
    public void layoutRects() {
        // These fields are set before super.layoutRects() so the base layout uses them: a 65 to 35
        // split between the line area and the bar area, and a gap of dp10 * 5.
        if (portrait) {
            maxBarCount = 50;
        } else {
            maxBarCount = 90;
        }
        upperRatio = 65;
        lowerRatio = 35;

        gapHeight = dp10 * 5;
        super.layoutRects();
    }

    /**
     * Left empty so this step paints nothing behind the chart.
     */
    @Override
    public void drawBackground(Canvas canvas) {

    }

    @Override
    public void drawSeries(Canvas canvas) {
        // contentOffset is reset on every draw, so the base series drawing always starts from zero
        // for this value.
        contentOffset = 0;
        super.drawSeries(canvas);
    }

    @Override
    public void parseAttributes(Context context, AttributeSet attrs) {
        super.parseAttributes(context, attrs);
    }

    public void drawLegendLayer(Canvas canvas) {

    }

    protected void adjustLeftAxisDimensions() {
    }

    /**
     * 视图方向设置
     * @param viewOrientation
     */
    public void setViewOrientation(int viewOrientation) {
    }

    @Override
    public void drawExtraLabels(Canvas canvas) {
        // 绘制成交量坐标轴标题
        String volumeTitle = "成交量(亿)";
        yLabelPaint.setColor(Color.parseColor("#6D728A"));
        // The title is right-aligned to lineRect.right, with its baseline smallSpacing above the
        // top of the bar area.
        canvas.drawText(volumeTitle, lineRect.right - measureTextWidth(axisTextPaint, volumeTitle), lowerRect.top - smallSpacing, axisTextPaint);

        yLabelPaint.setColor(Color.parseColor("#7E7E86"));
        // The title above is always drawn. The volume labels are skipped when there are no bars or
        // when thirdArray[1] is 2 or less.
        if(chartData == null || chartData.getLabels().size() <= 0
                || bottomAxisConfig.thirdArray[1] <= 2){
            return;
        }
        for (ValuePoint point : chartData.getLabels()) {
            if (point.getState() != -1000){
                point.getRawValue();
                break;
            }
        }
        // Volume labels run evenly from minBarY at the bottom of lowerRect to maxBarY at the
        // top. For example, 0 to 8 with 5 grid lines gives steps of 2.
        double maxValue = maxBarY - minBarY;
        // bottomAxisConfig.count must be at least 2 for the value step and the pixel step to be
        // finite.
        double spacingValue = maxValue / (bottomAxisConfig.count - 1);
        float spacingPixel = (lowerRect.height()) / (bottomAxisConfig.count - 1);

        // isLogScale() returns false in this class, so the labels sit dp10 to the right
        // of lineRect.
        float marLeft = lineRect.right + dp10;
        if (isLogScale()) {
            marLeft = rightAxisX + dp10;
        }
        yLabelPaint.setColor(gridColor);
        for (int i = 0; i < bottomAxisConfig.count; i++) {
            String text = axisVolumeFormat.format(minBarY + spacingValue * i);
            float textHeight = measureTextHeight(yLabelPaint, text);
            // Adding half the text height centres each label vertically on its grid line, with i =
            // 0 at the bottom of lowerRect.
            canvas.drawText(text, marLeft,
                    lowerRect.bottom - spacingPixel * i + textHeight / 2, yLabelPaint);
        }
    }

    @Override
    public void drawSelectionLabel(Canvas canvas) {
        // Portrait draws a tooltip anchored at the selected point's x; landscape delegates to the
        // fixed info row.
        if (portrait) {
            if (chartData == null || chartData.getSeries() == null || chartData.getSeries().size() <= 0 || chartData.getSeries().get(0).getPoints().size() <= 0) {
                return;
            }
            if (selectedIndex < 0) {
                return;
            }
            tooltipKeyColor = 0xffd2d4db;
            tooltipValueColor = 0xffffffff;
            // selectedIndex must be in range for both series 0's points and the labels list.
            ChartPoint point = chartData.getSeries().get(0).getPoints().get(selectedIndex);
            ValuePoint bar = chartData.getLabels().get(selectedIndex);
            float shadowX = point.pointF().x;

            // originalKey must parse as a decimal long; Long.parseLong throws on any other text.
            String s = DateUtils.timeFormat.get().format(Long.parseLong(point.originalKey()));
            String[] timeInfo = new String[]{"时间", "" + s};
            // A state of -1000 marks a missing value, which is shown as "--" instead of a number.
            String[] lineValue = new String[]{chartData.getSeries().get(0).name(), point.state() == -1000 ? "--" : priceFormat.format(point.valueY())};
            String[] volValue = new String[]{barName, (bar.getState() != -1000) ? bar.getRawValue() + "亿" : "--"};
            // Builds three key and value rows: the time, the line value and the volume.
            TextLabelList[] listArray = buildTextLabels(timeInfo, lineValue, volValue);
            drawTooltip(canvas, tooltipBgPaint, tooltipTextPaint, shadowX, listArray);
        } else {
            drawSelectedInfo(canvas);
        }
    }

    private void drawSelectedInfo(Canvas canvas) {
        if (chartData == null || chartData.getSeries() == null || chartData.getSeries().size() <= 0 || chartData.getSeries().get(0).getPoints().size() <= 0) {
            return;
        }
        if (selectedIndex < 0) {
            return;
        }
        ChartPoint point = chartData.getSeries().get(0).getPoints().get(selectedIndex);
        ValuePoint bar = chartData.getLabels().get(selectedIndex);

        String t = DateUtils.timeFormat.get().format(Long.parseLong(point.originalKey()));
        String[] values = new String[]{chartData.getSeries().get(0).name(), point.state() == -1000 ? "--" : priceFormat.format(point.valueY())};
        String[] volValues = new String[]{barName, (bar.getState() != -1000) ? bar.getRawValue() + "亿" : "--"};
        RectF contentRect = chartRect;

        // The row sits smallSpacing * 3 above chartRect. The three columns start at the left edge,
        // at one third and at two thirds of the width, and the second and third are each pulled
        // left by dp10 * 2. With a width of 900 and dp10 at 10, they start at 0, 280 and 580.
        float top = contentRect.top - smallSpacing * 3;
        float firstLeft = contentRect.left;
        float secondLeft = firstLeft + contentRect.width() / 3 - dp10 * 2;
        float thirdLeft = firstLeft + contentRect.width() * 2 / 3 - dp10 * 2;
        infoPaint.reset();
        infoPaint.setAntiAlias(true);
        // The fonts are loaded from resources on each call, and the typeface switches between the
        // time, the keys and the values.
        infoPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        infoPaint.setTextSize(dp6 * 2);
        infoPaint.setColor(Color.parseColor("#6C6C7B"));
        canvas.drawText(t, firstLeft, top, infoPaint);

        infoPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.source_hansanscn_light));
        infoPaint.setColor(chartData.getSeries().get(0).getColor());
        canvas.drawText(values[0], secondLeft, top, infoPaint);

        // Each value starts dp5 after its key, measured with the key's typeface before the
        // font is switched for the value.
        float intervalW = dp5 + measureTextWidth(infoPaint, values[0]);
        infoPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        infoPaint.setColor(Color.WHITE);
        canvas.drawText(values[1], secondLeft + intervalW, top, infoPaint);

        measureTextWidth(infoPaint, values[1]);

        infoPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.source_hansanscn_light));
        infoPaint.setColor(barColor);
        canvas.drawText(volValues[0], thirdLeft, top, infoPaint);

        intervalW = dp5 + measureTextWidth(infoPaint, volValues[0]);
        infoPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        infoPaint.setColor(Color.WHITE);
        canvas.drawText(volValues[1], thirdLeft + intervalW, top, infoPaint);
    }

    /**
     * 绘制标签键值对（三个标签）
     * @param canvas 画布
     * @param labelW 单个标签的宽度
     * @param leftX 左侧起始X坐标
     * @param baseline 文本基线坐标
     * @param labelKey1 第一个标签键
     * @param labelValue1 第一个标签值
     * @param labelKey2 第二个标签键
     * @param labelValue2 第二个标签值
     * @param labelKey3 第三个标签键
     * @param labelValue3 第三个标签值
     */
    private void drawLabelPairs(Canvas canvas, float labelW, float leftX, float baseline,
                                String labelKey1, String labelValue1,
                                String labelKey2, String labelValue2,
                                String labelKey3, String labelValue3) {
        // Lays out three columns labelW apart, the second nudged left by dp2 and the third right
        // by dp2. Each value starts right after its key's measured width, with no extra gap.
        float leftPadding = leftX;
        legendPaint.setColor(Color.parseColor("#7E7E86"));
        canvas.drawText(labelKey1, leftPadding, baseline, legendPaint);
        float keyW = measureTextWidth(legendPaint, labelKey1);
        
        canvas.drawText(labelValue1, leftPadding + keyW, baseline, legendPaint);

        leftPadding = leftX + labelW;
        legendPaint.setColor(chartData.getSeries().get(0).getColor());
        canvas.drawText(labelKey2, leftPadding - dp2, baseline, legendPaint);
        keyW = measureTextWidth(legendPaint, labelKey2);
        
        legendPaint.setColor(Color.parseColor("#434343"));
        canvas.drawText(labelValue2, leftPadding - dp2 + keyW, baseline, legendPaint);

        leftPadding = leftX + labelW * 2;
        legendPaint.setColor(barColor);
        canvas.drawText(labelKey3, leftPadding + dp2, baseline, legendPaint);
        keyW = measureTextWidth(legendPaint, labelKey3);
        
        legendPaint.setColor(Color.parseColor("#434343"));
        canvas.drawText(labelValue3, leftPadding + dp2 + keyW, baseline, legendPaint);
    }

    @Override
    public void drawSelectedPoint(Canvas canvas) {
        // A negative selection skips the highlight; onDraw only sets a default when labels exist,
        // so this covers the empty case.
        if (selectedIndex < 0){
            return;
        }
        super.drawSelectedPoint(canvas);
    }

    @Override
    public void drawYAxisLabels(Canvas canvas) {
        // In portrait a legend entry is drawn for every series in its own colour, baseSpacing * 4
        // above chartRect.
        if (chartData != null && seriesList.size() > 0 && portrait) {
            RectF rectF = chartRect;
            float top = rectF.top - baseSpacing * 4;

            int interval = this.legendSpacing;
            TextLabelList list = new TextLabelList();
            for (int i = 0; i < seriesList.size(); i++) {
                ChartLine series = seriesList.get(i);
                TextLabel item = new TextLabel(series.getColor(), series.name());
                list.add(item);
            }
            legendPaint.setColor(focusColor);
            drawLegend(canvas, legendPaint, rectF.left, top, list, interval);
        }

        // In landscape, while no touch is in progress, the info row for the current selection is
        // drawn from here.
        if (!portrait && !touching) {
            if (chartData != null && chartData.getSeries() != null && chartData.getSeries().size() > 0 && chartData.getSeries().get(0).getPoints().size() > 0) {
                drawSelectedInfo(canvas);
            }
        }
        if (chartData != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0) {
            RectF reactContent = plotRect;
            // The start and end times come from the points under the left and right edges of
            // plotRect, so they follow scrolling.
            ChartPoint firstPoint = seriesList.get(0).getPoints().get(getIndexAtX(reactContent.left));
            ChartPoint lastPoint = seriesList.get(0).getPoints().get(getIndexAtX(reactContent.right));
            String text0 = DateUtils.timeFormat.get().format(Long.parseLong(firstPoint.originalKey()));
            // Both times sit one text height plus spacing * 2 below lineRect; the start time is
            // left-aligned to chartRect and the end time is right-aligned to it.
            canvas.drawText(text0, chartRect.left, lineRect.bottom + measureTextHeight(axisTextPaint, text0) + spacing * 2, axisTextPaint);
            String text1 = DateUtils.timeFormat.get().format(Long.parseLong(lastPoint.originalKey()));
            canvas.drawText(text1, chartRect.right - measureTextWidth(axisTextPaint, text1),
                    lineRect.bottom + measureTextHeight(axisTextPaint, text1) + spacing * 2, axisTextPaint);
        }

        // Price labels are skipped unless there is series data and thirdArray[1] is above 2.
        if (chartData == null || seriesList.size() <= 0 || seriesList.get(0).getPoints().size() <= 0 || topAxisConfig.thirdArray[1] <= 2
        ) {
            return;
        }

        axisTextPaint.setAlpha(255);
        // Price labels are spaced evenly from minYValue at the bottom of lineRect to maxYValue at
        // the top. For example, a range of 3.5 to 6.5 with 4 grid lines gives a step of 1.0.
        double maxValue4Left = maxYValue - minYValue;
        double spacingValue4Left = maxValue4Left / (topAxisConfig.count - 1);
        float interval4Left = lineRect.height() / (topAxisConfig.count - 1);
        float marLeft = lineRect.right + dp10;
        if (isLogScale()) {
            marLeft = rightAxisX + dp10;
        }
        // Gap kept between the widest label and the view's right edge: dp6 in portrait and dp10 in
        // landscape.
        int tempWidthLeft = dp10;
        if (portrait) {
            tempWidthLeft = dp6;
        }

        // 右侧价格文字超出视图时整体左移
        for (int j = 0; j < topAxisConfig.count; j++) {
            String text = axisPriceFormat.format(minYValue + spacingValue4Left * j);
            // marLeft ends at the smallest left edge any label needs, so all price labels share
            // one left edge while still fitting.
            if (marLeft + measureTextWidth(yLabelPaint, text) > getRight() - tempWidthLeft) {
                float newMar = getRight() - measureTextWidth(yLabelPaint, text) - tempWidthLeft;
                if (newMar < marLeft) {
                    marLeft = newMar;
                }
            }
        }

        for (int j = 0; j < topAxisConfig.count; j++) {
            String text = axisPriceFormat.format(minYValue + spacingValue4Left * j);
            // For count 5, mid is 2: rows 0 and 1 (bottom) use futureColor, row 2 uses focusColor,
            // and rows 3 and 4 use pastColor. For count 4, mid is 1.
            int mid = (int) Math.ceil(topAxisConfig.count / 2.0) - 1;
            if (mid < j) {
                yLabelPaint.setColor(pastColor);
            } else if (mid > j) {
                yLabelPaint.setColor(futureColor);
            } else {
                yLabelPaint.setColor(focusColor);
            }
            // Row j = 0 is at lineRect.bottom; each later row moves up by interval4Left and is
            // centred on its grid line.
            canvas.drawText(text, marLeft,
                    lineRect.bottom - j * interval4Left + measureTextHeight(yLabelPaint, text) / 2,
                    yLabelPaint);
        }
    }

    @Override
    protected float getDefaultBarGap() {
        // updateBarSpacing narrows the bars until the gap between them reaches this minimum.
        return dp2;
    }

    @Override
    protected void calculateRange() {
        adjustRange();
        // A negative span falls back to a fixed 0 to 100 range. A flat series is first widened by
        // 10 on each side so the axis has height. Then each side is padded by zoomDeltas,
        // which is 0.25 here. For example, a min of 4 and a max of 6 give a span of 2 and an axis
        // from 3.5 to 6.5; a flat 5 becomes -5 to 15 and then -10 to 20.
        double dis = maxYValue - minYValue;
        if (dis < 0) {
            maxYValue = 100;
            minYValue = 0;
        } else {
            if (dis == 0) {
                maxYValue += 10;
                minYValue -= 10;
                dis = maxYValue - minYValue;
            }
            maxYValue += zoomDeltas[0] * dis;
            minYValue -= zoomDeltas[1] * dis;
        }

        // Only the top of the volume range is padded; minBarY is never changed here. A negative
        // span only sets maxBarY to 10.
        dis = maxBarY - minBarY;
        if (dis < 0) {
            maxBarY = 10;
        } else {
            if (dis == 0) {
                maxBarY += 10;
                dis = maxBarY - minBarY;
            }
            maxBarY += scaleXValue((float) dis);
        }
    }

    private float getMaxBarWidth() {
        // Upper cap on the stretched bar width in updateBarSpacing.
        return spacing * 2;
    }

    @Override
    protected void clampScale() {
        // Keeps pointSpacing between 1 and maxItemWidth whatever the scale gesture produced.
        if (pointSpacing > maxItemWidth) {
            pointSpacing = maxItemWidth;
        }
        if (pointSpacing < 1) {
            pointSpacing = 1;
        }
    }

    @Override
    public void initPaints() {
        // These values are assigned before super.initPaints() so that the base call can read them.
        textColor = 0xffffffff;
        borderColor = 0xff1b2344;
        shadowColor = 0xaf000000;
        lineWidth = baseSpacing;
        super.initPaints();

        // The tooltip paints are replaced after the base setup; these are the instances that
        // drawSelectionLabel passes to drawTooltip.
        tooltipTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipTextPaint.setColor(Color.parseColor("#0C0C0C"));
        tooltipTextPaint.setStyle(Paint.Style.FILL);
        tooltipTextPaint.setStrokeWidth(1);
        tooltipTextPaint.setTextSize(dp10);

        tooltipBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipBgPaint.setColor(Color.parseColor("#bb101427"));
        tooltipBgPaint.setStyle(Paint.Style.FILL);

        legendPaint.setColor(0xffa2a4b1);
        
        gridPaint.setStrokeWidth(1);
        gridPaint.setAlpha(250);

        legendPaint.setColor(0xffa2a4b1);
        axisTextPaint.setColor(barTextColor);
        axisTextPaint.setStyle(Paint.Style.FILL);
        axisTextPaint.setStrokeWidth(1);
        // The fonts are loaded from resources, and the axis paints and the legend paint get
        // different typefaces.
        axisTextPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        yLabelPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        legendPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.source_hansanscn_light));
        tooltipBgPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.source_hansanscn_light));
    }

    @Override
    public void initDefaults() {
        // The values below are set after super.initDefaults() so they replace the base defaults;
        // calculateRange reads zoomDeltas for its 0.25 padding.
        super.initDefaults();
        textColor = 0xffffffff;
        borderColor = 0xff1b2344;
        zoomDeltas = new float[]{0.25f, 0.25f};
        scaleFactors = new float[]{0.2f, 0f};
        barColor = 0xff5ec0f5;

        // The formatters are created only when none exist yet, but their rounding mode is reset on
        // every call.
        if (axisPriceFormat == null) {
            axisPriceFormat = new DecimalFormat("0.0000");
            axisVolumeFormat = new DecimalFormat("0.00");
        }
        axisPriceFormat.setRoundingMode(RoundingMode.HALF_UP);
        axisVolumeFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public void onClearState() {
        // Clearing to -1 does not leave the chart blank: if data exists, the next onDraw selects
        // the last label again.
        selectedIndex = -1;
        super.onClearState();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 未选中时默认选中最后一个数据点
        if (chartData != null && chartData.getLabels() != null && chartData.getLabels().size() > 0 && selectedIndex < 0) {
            // Example: with 30 labels and no selection, selectedIndex becomes 29. This runs before
            // super.onDraw so the whole frame sees the new value.
            selectedIndex = chartData.getLabels().size() - 1;
        }
        super.onDraw(canvas);
    }

    @Override
    public void applyDefaultStyle() {
        super.applyDefaultStyle();
        // Without graphOptions only the base styling applies.
        if (graphOptions == null) {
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

    public void setBarName(String barName) {
        // Nothing is invalidated here, so the new name appears on the next draw.
        this.barName = barName;
    }
}
