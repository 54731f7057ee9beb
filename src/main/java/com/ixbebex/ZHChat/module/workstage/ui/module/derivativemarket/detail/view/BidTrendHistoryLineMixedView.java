/*
 * Draws a price line in an upper pane over a bar series in a lower pane, both sharing one list of
 * labels and a selected index. calculateRange pads both value ranges, layoutRects fixes the pane
 * split and bar cap, and updateBarLayout, run after updateOffsetForCount, spreads a small bar set
 * across the width. Drawing hooks add right-side value labels for both panes, the first and last
 * visible dates, and a legend in portrait. The selected point is shown as a tooltip in portrait or
 * as a header row in landscape. onDraw selects the last label whenever nothing is selected, so the
 * selection output always has a point to show once data exists.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.graph.base.AxisGrid;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.LineMixedView;
import com.ixbebex.ZHChat.graph.base.ValuePoint;
import com.ixbebex.ZHChat.graph.point.TextLabel;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Fills in the hooks of LineMixedView: it supplies axis styles, scaling rules, paints, skin colors
 * and label drawing, and leaves the plotting of lines and bars to the base class.
 */
public class BidTrendHistoryLineMixedView extends LineMixedView {

    /**
     * Upper Y labels above the middle row take risingColor, those below take fallingColor, and the
     * middle row takes neutralColor, which the portrait legend also uses; applyDefaultStyle
     * replaces all three from the skin state.
     */
    private int risingColor = -1423031;
    private int fallingColor = -11423970;
    private int neutralColor = -6118223;
    /**
     * Key shown next to the bar value in the tooltip and header row; setBarName changes it, but
     * not the literal title drawn over the lower pane.
     */
    private String barName = "成交量";
    private int axisTextColor3 = -9604470;

    /** The widest item step that a pinch may give. */
    private final float maxItemWidth = dp10 * 3;
    /**
     * priceFormat (four decimals) formats the upper-pane labels and volumeFormat (two decimals)
     * the lower-pane labels; both are created once in initDefaults.
     */
    private DecimalFormat priceFormat;
    private DecimalFormat volumeFormat;
    /**
     * Formats the selected line value in both the tooltip and the header, and doubles as the width
     * format the base class asks for.
     */
    DecimalFormat valueFormat5 = new DecimalFormat(createFormatPattern("0.0000"));

    @Override
    protected DecimalFormat getWidthDecimalFormat() {
        return valueFormat5;
    }

    /**
     * Five upper labels follow from count 5, which drawYAxisLabels reads as topAxisConfig.count to
     * split the padded price range.
     */
    @Override
    public ChartStyle createTopAxisConfig() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true, true, true);
        builder.setArrays(new int[]{16, 0, 10, 0}, new int[]{0, 0, 0, 0}, new int[]{0, 5});
        builder.setStyles(false, true, true, true);
        builder.setEnabled(true);
        builder.setCount(5);
        builder.setLimit(Color.BLACK);
        return builder.build();
    }

    /**
     * Count 3 gives the three volume labels that drawExtraLabels places at the bottom, middle and
     * top of the lower pane.
     */
    @Override
    public AxisGrid createBottomAxisConfig() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true, true, true);
        builder.setArrays(new int[]{0, 10, 0, 0}, new int[]{0, 0, 0, 0}, new int[]{0, 3});
        builder.setStyles(false, true, false, true);
        builder.setEnabled(false);
        builder.setCount(3);
        builder.setLimit(Color.BLACK);
        return builder.build();
    }

    public BidTrendHistoryLineMixedView(Context context) {
        super(context);
    }


    public BidTrendHistoryLineMixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BidTrendHistoryLineMixedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void parseAttributes(Context context, AttributeSet attrs) {
        super.parseAttributes(context, attrs);
    }

    @Override
    public void drawSeries(Canvas canvas) {
        // contentOffset is reset on every draw, so series are never drawn shifted.
        contentOffset = 0;
        super.drawSeries(canvas);
    }

    @Override
    protected boolean isRoundedBars() {
        return true;
    }

    @Override
    protected float getBarX(ChartPoint currentMaPoint, int i) {
        return super.getBarX(currentMaPoint, i);
    }

    @Override
    protected boolean isDrawAllUpperYLines() {
        return true;
    }

    @Override
    protected boolean isDrawAllLowerYLines() {
        return true;
    }

    @Override
    protected boolean isDrawAllUpperXLines() {
        return true;
    }

    @Override
    public void drawBackground(Canvas canvas) {
    }

    public void drawForeground(Canvas canvas) {

    }

    /**
     * onClearState sets selectedIndex to -1 and it stays there while there are no labels, so this
     * guard keeps the base class from indexing with -1.
     */
    @Override
    protected void drawSelectedPoint(Canvas canvas) {
        if (selectedIndex < 0) {
            return;
        }

        super.drawSelectedPoint(canvas);
    }

    @Override
    protected boolean isBarLabelVisible() {
        return true;
    }

    /**
     * Landscape header row in three columns: the date at the left edge, the line name and value
     * starting a third of the way across, and the bar name and value starting two thirds of the
     * way across, with each column start pulled 2*dp10 to the left. Keys take the series or bar
     * color and values a skin-dependent color. The labels list must hold at least selectedIndex +
     * 1 entries, because it is indexed with the same index as the points.
     */
    private void drawTouchInfo(Canvas canvas) {
        if (chartData == null || chartData.getSeries() == null || chartData.getSeries().size() <= 0 || chartData.getSeries().get(0).getPoints().size() <= 0) {
            return;
        }

        if (selectedIndex < 0) {
            return;
        }

        // 手势触摸到的元素
        ChartPoint kpoint = chartData.getSeries().get(0).getPoints().get(selectedIndex);
        ValuePoint valuePoint = chartData.getLabels().get(selectedIndex);

        // originalKey must be a numeric string; Long.parseLong throws NumberFormatException on
        // anything else, which would abort the draw.
        String date = DateUtils.dateFormat.get().format(Long.parseLong(kpoint.originalKey()));
        String kline_key = chartData.getSeries().get(0).name();
        // A state of -1000 marks a missing value and is shown as "--" instead of a number.
        String kline_val = kpoint.state() == -1000 ? "--" :valueFormat5.format(kpoint.valueY());

        String bar_key = barName;
        // The raw bar value is concatenated unformatted and followed by a unit suffix, so its
        // decimals appear exactly as the object prints them.
        String bar_val = valuePoint.getState() == -1000 ? "--" :valuePoint.getRawValue() + "亿";

        // 触摸的信息 折线
        String[] v1 = new String[2];
        v1[0] = kline_key;
        v1[1] = kline_val;

        // 触摸的信息 成交量
        String[] v2 = new String[2];
        v2[0] = bar_key;
        v2[1] = bar_val;

        // The row sits dp5*3 above chartRect, in the space the top padding of getAttribute leaves.
        float textY = chartRect.top - dp5 * 3;
        float startX = chartRect.left;
        // Example: a chart 900 px wide with dp10 = 30 gives 300 - 60 = 240, so the line column
        // starts 240 px right of the left edge.
        float spacing = chartRect.width()/3 - dp10 * 2;
        infoPaint.reset();
        infoPaint.setAntiAlias(true);
        infoPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        infoPaint.setTextSize(dp6 * 2);
        if (skinOptions != null && !skinOptions.isDefaultState()) {
            infoPaint.setColor(Color.parseColor("#6C6C7B"));
        } else {
            infoPaint.setColor(Color.parseColor("#FF49545A"));
        }
        // The second column starts at the left edge plus a third of the width, minus 2*dp10.
        startX += spacing;

        canvas.drawText(date, chartRect.left, textY, infoPaint);

        infoPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.source_hansanscn_light));
        infoPaint.setColor(chartData.getSeries().get(0).getColor());
        canvas.drawText(v1[0], startX, textY, infoPaint);
        // Each value starts dp5 past the measured width of its key, so long keys push their value
        // right.
        startX = startX + dp5 + measureTextWidth(infoPaint,v1[0]);
        infoPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        if (skinOptions != null && !skinOptions.isDefaultState()) {
            infoPaint.setColor(Color.WHITE);
        } else {
            infoPaint.setColor(Color.parseColor("#FF323435"));
        }
        canvas.drawText(v1[1], startX, textY, infoPaint);
        float x2Width = measureTextWidth(infoPaint,v1[1]);

        // The bar column is placed at a fixed fraction of the width, independent of how wide the
        // line column's text was; with the same 900 px and dp10 = 30 it starts at 600 - 60 = 540.
        startX = chartRect.left + chartRect.width()*2/3 - dp10*2;
        infoPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.source_hansanscn_light));
        infoPaint.setColor(barColor);
        canvas.drawText(v2[0], startX, textY, infoPaint);
        float barWidth = measureTextWidth(infoPaint,v2[0]);
        startX = startX + barWidth + dp5;


        infoPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        if (skinOptions != null && !skinOptions.isDefaultState()) {
            infoPaint.setColor(Color.WHITE);
        } else {
            infoPaint.setColor(Color.parseColor("#FF323435"));
        }
        canvas.drawText(v2[1], startX, textY, infoPaint);
    }

    @Override
    protected void clampScale() {
        // pointSpacing is kept within 1..maxItemWidth. If maxItemWidth is below 1, the lower bound
        // wins.
        if(pointSpacing > maxItemWidth) {
            pointSpacing = maxItemWidth;
        }

        if(pointSpacing < 1) {
            pointSpacing = 1;
        }

    }

    @Override
    protected float getDefaultBarGap() {
        return dp2;
    }

    /**
     * adjustRange runs first and fills the raw min and max values this method then pads.
     */
    @Override
    protected void calculateRange() {
        adjustRange();
        double offsetDiff = (maxYValue - minYValue);
        // A negative span, such as min above max, is replaced by a fixed 0..100 range and left
        // unpadded.
        if (offsetDiff < 0) {
            maxYValue = 100;
            minYValue = 0;
        } else {
            // A flat series at 5 widens to -5..15, so the span becomes 20 and the padding below
            // has something to scale.
            if (offsetDiff == 0) {
                maxYValue += 10;
                minYValue -= 10;
                offsetDiff = (maxYValue - minYValue);
            }
            // With zoomDeltas of 0.25 from initDefaults, a range of 2.0..3.0 becomes 1.75..3.25: a
            // quarter of the span is added above and below.
            maxYValue += zoomDeltas[0] * offsetDiff;
            minYValue -= zoomDeltas[1] * offsetDiff;
        }

        offsetDiff = (maxBarY - minBarY);
        // For bars only the top moves: a negative span sets maxBarY to 10, and a zero span raises
        // the top by 10 before scaleXValue adds headroom from the span.
        if (offsetDiff < 0) {
            maxBarY = 10;
        } else {
            if (offsetDiff == 0) {
                maxBarY += 10;
                offsetDiff = (maxBarY - minBarY);
            }
            maxBarY += scaleXValue((float) offsetDiff);
        }
    }

    @Override
    protected ChartStyle getAttribute() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true, true, true);
        // Only the first array changes with orientation, so portrait and landscape get different
        // values in its second slot.
        builder.setArrays(new int[]{16, portrait ? 33 : 48, 56, 10}, new int[]{5, 0, 5, 0}, new int[]{0, 0});
        builder.setStyles(false, true, true, true);
        builder.setEnabled(true);
        builder.setFlagA(true);
        return builder.build();
    }

    /**
     * X positions come from the label points, not the series points, so the bars and the line must
     * lay out their label points consistently.
     */
    @Override
    protected float getXPosition(int i) {
        return chartData.getLabels().get(i).getPointF().x;
    }

    protected boolean isLogScale() {
        return false;
    }

    @Override
    public void initPaints() {

        // These colors and the right padding are assigned before super.initPaints() so that the
        // base setup sees them.
        textColor = Color.WHITE;
        backgroundColor = -14998716;
        maskColor = -1358954496;
        autoFitRightPadding = dp4;
        super.initPaints();

        // The tooltip paints are rebuilt after the base call, so these replace whatever the base
        // created for the tooltip.
        tooltipTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipTextPaint.setColor(Color.parseColor("#0C0C0C"));
        tooltipTextPaint.setStyle(Paint.Style.FILL);
        tooltipTextPaint.setStrokeWidth(1);
        tooltipTextPaint.setTextSize(dp10);

        tooltipBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipBgPaint.setColor(Color.parseColor("#bb101427"));
        tooltipBgPaint.setStyle(Paint.Style.FILL);

        legendPaint.setColor(-6118223);
        linePaint.setStrokeWidth(1);
        linePaint.setAlpha(250);
        legendPaint.setColor(-6118223);

        axisTextPaint.setColor(axisTextColor3);
        axisTextPaint.setStyle(Paint.Style.FILL);
        axisTextPaint.setStrokeWidth(1);
        // Fonts are loaded from resources through ResourcesCompat; axis and Y value labels use one
        // font, and legend and tooltip text another.
        axisTextPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        yLabelPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));

        legendPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.source_hansanscn_light));
        tooltipBgPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.source_hansanscn_light));
    }

    @Override
    public void initDefaults() {
        // zoomDeltas feed the 25% padding in calculateRange, and barColor here is overwritten
        // again by applyDefaultStyle whenever a skin is present.
        super.initDefaults();
        textColor = Color.WHITE;
        backgroundColor = -14998716;
        zoomDeltas = new float[]{0.25F, 0.25F};
        scaleFactors = new float[]{0.2F, 0.0F};
        barColor = -10567435;
        // The null check keeps existing format instances on repeat calls, while the rounding mode
        // is reset each time.
        if (priceFormat == null) {
            priceFormat = new DecimalFormat("0.0000");
            volumeFormat = new DecimalFormat("0.00");
        }
        // HALF_UP rounds ties away from zero, so 0.125 formats as "0.13" with volumeFormat, where
        // the default HALF_EVEN would give "0.12".
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);
        volumeFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public void applyDefaultStyle() {
        // Without a skin the three label colors keep their field values, which match the
        // non-default branch, and barColor keeps the value set in initDefaults.
        if (skinOptions == null) return;
        if (skinOptions.isDefaultState()) {
            risingColor = -118978;
            fallingColor = -13319087;
            neutralColor = -12826804;

            barColor = -16741938;
        } else {
            risingColor = -1423031;
            fallingColor = -11423970;
            neutralColor = -6118223;

            barColor = -11905939;
        }
        // Each setter returns the options object, so the color resource ids are applied as one
        // chain.
        skinOptions
                .setHorizontalGridColorResourceId(R.color.money_graph_line_horizontal_color)
                .setGridColorResourceId(R.color.money_graph_line_horizontal_color)
                .setBgColorResourceId(R.color.transparent)
                .setOutBgColorResourceId(R.color.transparent)
                .setOutBorderColorResourceId(R.color.transparent)
                .setXAxisTextColorResourceId(R.color.money_graph_x_text_color)
                .setYAxisTextColorResourceId(R.color.money_graph_y_text_color)
                .setTitleTextColorResourceId(R.color.money_graph_y_text_color)
                .setStartColorResourceId(R.color.market_graph_touch_rect_start_color)
                .setEndColorResourceId(R.color.market_graph_touch_rect_end_color)
                .setTouchKeyColorResourceId(R.color.graph_touch_key_text_color)
                .setTouchValueColorResourceId(R.color.graph_touch_value_text_color)
                .setTouchLineStartColorResourceId(R.color.white)
                .setTouchLineEndColorResourceId(R.color.money_graph_touch_line_end_color);
    }

    /**
     * Draws the bar-pane title right-aligned to the upper plot's right edge, dp5 above the lower
     * pane, using axisTextPaint. The volume labels that follow use yLabelPaint, whose color is set
     * first.
     */
    @Override
    protected void drawExtraLabels(Canvas canvas) {
        yLabelPaint.setColor(Color.parseColor("#6D728A"));
        //画右侧Y轴标题
        canvas.drawText("成交量(亿)", upperPlotRect.right - measureTextWidth(axisTextPaint, "成交量(亿)"), lowerRect.top - dp5, axisTextPaint);

        if (chartData != null && chartData.getLabels().size() > 0) {

            // The labels are drawn only when the bottom style's third array has a second entry
            // above 2.
            if (bottomAxisConfig.thirdArray[1] > 2) {
                for (ValuePoint valuePoint : chartData.getLabels()) {
                    if (valuePoint.getState() != -1000) {
                        valuePoint.getRawValue();
                        break;
                    }
                }
                //数据个数，即为Y的个数
                int yValueCount = bottomAxisConfig.count;
                //Y值Interval：就是Y最大值与最小值的差值除以间隔个数-1
                double yInterval = (maxBarY - minBarY) / (yValueCount - 1);
                //Y轴坐标点Interval:Y轴长度/（数据个数-1） 因为有yValueCount个Y，3个则有2个段
                float yAxisInterval = (lowerRect.height() / (float) (yValueCount - 1));

                for (int i = 0; i < yValueCount; i++) {
                    //Y轴坐标值
                    String yLabel = volumeFormat.format(minBarY + i * yInterval);
                    //画Y轴刻度值
                    float rightX = upperPlotRect.right + dp10;
                    if (isLogScale()) {
                        rightX = rightAxisX + dp10;
                    }
                    // Each label's baseline is the pane bottom minus i steps plus half the text
                    // height, which centers the text on its tick.
                    canvas.drawText(yLabel, rightX, lowerRect.bottom - i * yAxisInterval + measureTextHeight(yLabelPaint, yLabel) / 2, yLabelPaint);
                }
            }
        }
    }

    /**
     * In order: a legend in portrait, the header row in landscape while not touching, the first
     * and last visible dates under the upper pane, then the upper Y labels.
     */
    @Override
    protected void drawYAxisLabels(Canvas canvas) {

        // 竖屏时绘制图例
        if (chartData != null && seriesList.size() > 0 && portrait) {
            float left = chartRect.left;
            float top = chartRect.top - dp4 * 4;
            TextLabelList labels = new TextLabelList();
            for (int i = 0; i < seriesList.size(); i++) {
                ChartLine line = seriesList.get(i);
                labels.add(new TextLabel(line.getColor(), line.name()));
            }
            legendPaint.setColor(neutralColor);
            drawLegend(canvas, legendPaint, left, top, labels, legendSpacing);
        }

        // 横屏且未触摸时显示当前数据
        if (!portrait && !touching) {
            if (chartData != null && chartData.getSeries() != null && chartData.getSeries().size() > 0 && chartData.getSeries().get(0).getPoints().size() > 0) {
                drawTouchInfo(canvas);
            }
        }

        // 可见区域首尾的日期
        if (chartData != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0) {
            // getIndexAtX at the two plot edges picks the first and last visible points, so the
            // dates follow scrolling and zooming.
            ChartPoint startPoint = seriesList.get(0).getPoints().get(getIndexAtX(plotRect.left));
            ChartPoint endPoint = seriesList.get(0).getPoints().get(getIndexAtX(plotRect.right));
            String startDate = DateUtils.dateFormat.get().format(Long.parseLong(startPoint.originalKey()));
            // The dates sit under the upper pane, offset by their text height plus spacing * 2.
            canvas.drawText(startDate, chartRect.left, upperPlotRect.bottom + measureTextHeight(axisTextPaint, startDate) + spacing * 2, axisTextPaint);
            String endDate = DateUtils.dateFormat.get().format(Long.parseLong(endPoint.originalKey()));
            canvas.drawText(endDate, chartRect.right - measureTextWidth(axisTextPaint, endDate), upperPlotRect.bottom + measureTextHeight(axisTextPaint, endDate) + spacing * 2, axisTextPaint);
        }

        if (chartData != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0) {

            if(this.topAxisConfig.thirdArray[1] > 2) {
                axisTextPaint.setAlpha(255);

                int count = topAxisConfig.count;
                // Example: count 5 over 1.75..3.25 gives an interval of 0.375 and labels 1.7500,
                // 2.1250, 2.5000, 2.8750 and 3.2500.
                double interval = (maxYValue - minYValue) / (count - 1);
                float spaceX = upperPlotRect.height() / (count -1);
                float x = upperPlotRect.right + dp10;
                if(isLogScale()) {
                    x = rightAxisX + dp10;
                }
                int margin;
                if(portrait) {
                    margin = dp6;
                }else {
                    margin = dp10;
                }
                //增加坐标轴的空间大小，处理数字大小不一的问题.
                for (int i = 0; i < count; i++) {
                    String val2 = priceFormat.format(minYValue + i * interval);
                    if(measureTextWidth(yLabelPaint, val2) + x > getRight() - margin) {
                        float x2 = getRight() - measureTextWidth(yLabelPaint, val2) - margin;
                        if(x2 < x) {
                            x = x2;
                        }
                    }
                }
                for (int i = 0; i < count; i++) {
                    String val2 = priceFormat.format((minYValue + i * interval));
                    // j is the middle row: for count 5 it is ceil(2.5) - 1 = 2, so rows 0 and 1
                    // are falling-colored, row 2 neutral and rows 3 and 4 rising; for count 4 it
                    // is 1.
                    int j = (int) Math.ceil(count / 2.0) - 1;
                    if (j < i) {
                        yLabelPaint.setColor(risingColor);
                    } else if (j > i) {
                        yLabelPaint.setColor(fallingColor);
                    } else {
                        yLabelPaint.setColor(neutralColor);
                    }
                    canvas.drawText(val2, x, upperPlotRect.bottom - i * spaceX + measureTextHeight(yLabelPaint, val2) / 2, yLabelPaint);
                }
            }
        }
    }

    @Override
    protected void drawSelectionLabel(Canvas canvas) {

        // Portrait shows a floating tooltip at the selected point's x; landscape reuses the header
        // row from drawTouchInfo.
        if(portrait) {
            if (chartData == null || chartData.getSeries() == null || chartData.getSeries().size() <= 0 || chartData.getSeries().get(0).getPoints().size() <= 0) {
                return;
            }

            if (selectedIndex < 0) {
                return;
            }

            // The tooltip key and value colors are reassigned on every call, so skin changes
            // elsewhere do not affect them.
            tooltipKeyColor = -2960165;
            tooltipValueColor = Color.WHITE;

            // 手势触摸到的元素
            ChartPoint kpoint = chartData.getSeries().get(0).getPoints().get(selectedIndex);
            ValuePoint valuePoint = chartData.getLabels().get(selectedIndex);

            float dx = kpoint.pointF().x;

            String date = DateUtils.dateFormat.get().format(Long.parseLong(kpoint.originalKey()));

            String time_key = "时间";
            String time_val = "" + date;

            String kline_key = chartData.getSeries().get(0).name();
            String kline_val = kpoint.state() == -1000 ? "--" : valueFormat5.format(kpoint.valueY());

            String bar_key = barName;
            String bar_val = valuePoint.getState() == -1000 ? "--" : valuePoint.getRawValue() + "亿";

            // 触摸的信息 时间
            String[] v1 = new String[2];
            v1[0] = time_key;
            v1[1] = time_val;

            // 触摸的信息 折线
            String[] v2 = new String[2];
            v2[0] = kline_key;
            v2[1] = kline_val;

            // 触摸的信息 成交量
            String[] v3 = new String[2];
            v3[0] = bar_key;
            v3[1] = bar_val;

            // The three key/value pairs (time, line, bar) become the tooltip rows in that order.
            TextLabelList[] textGroup = buildTextLabels(
                    v1,
                    v2,
                    v3);

            drawTooltip(canvas, tooltipBgPaint, tooltipTextPaint, dx, textGroup);
        } else {
            drawTouchInfo(canvas);
        }
    }

    /**
     * Only the selection text uses this name; a new name appears on the next redraw.
     */
    public void setBarName(String name) {
        barName = name;
    }

    public void setViewOrientation(int orientation) {
    }

    protected void adjustLeftAxisDimensions() {

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Selects the newest label whenever nothing is selected, so the header or tooltip shows
        // the latest point by default and again after onClearState.
        if(chartData != null && chartData.getLabels() != null && chartData.getLabels().size() > 0 && selectedIndex < 0) {
            selectedIndex = chartData.getLabels().size() - 1;
        }
        super.onDraw(canvas);
    }

    /**
     * Returns -1 without data and 0 at or left of the plot's left edge. At or past the last
     * point's x it returns the last index, but only once that point has a non-zero x and y.
     * Anything else goes to searchIndex over the whole point range.
     */
    @Override
    public int getIndexAtX(float cx) {
        if (chartData != null && chartData.getSeries() != null && chartData.getSeries().size() > 0 && chartData.getLabels().size() > 0) {
            if (cx <= plotRect.left) {
                return 0;
            } else {
                List<ChartPoint> points = chartData.getSeries().get(0).getPoints();
                PointF pointF = chartData.getSeries().get(0).getPoints().get(chartData.getSeries().get(0).getPoints().size() - 1).pointF();

                if (cx >= pointF.x && pointF.x != 0 && pointF.y != 0) {
                    return chartData.getSeries().get(0).getPoints().size() - 1;
                }
                else {
                    return searchIndex(0, points.size(), cx);
                }
            }
        } else {
            return -1;
        }
    }

    @Override
    public void layoutRects() {
        // Portrait caps the bar count at 50 and landscape at 90; updateBarLayout only respreads
        // sets smaller than this cap.
        if(portrait) {
            maxBarCount = 50;
        }else {
            maxBarCount = 90;
        }
        // The upper and lower panes split the height 65 to 35, with a gap of 5*dp10 between them,
        // before the base class lays out the rectangles.
        upperRatio = 65;
        lowerRatio = 35;
        gapHeight = 5 * dp10;

        super.layoutRects();
    }

    /**
     * Upper bound, twice spacing, on the first estimate in updateBarLayout.
     */
    private float getMinBarSpacing() {
        return spacing * 2;
    }

    // 数据较少时根据可用宽度重新计算柱宽和间距
    private void updateBarLayout() {
        if (chartData != null && chartData.getLabels() != null && chartData.getLabels().size() > 0) {

            int barCount = chartData.getLabels().size();

            // Only 2 to maxBarCount - 1 bars are respread; a single bar would divide by zero in
            // the gap formula.
            if (barCount > 1 && barCount < maxBarCount) {

                // The first estimate is half the average step. It is then capped at
                // getMinBarSpacing() and floored at dp5, and the floor wins if the two
                // conflict.
                float bgap = getUseageWidth() / (barCount - 1) / 2;
                if (bgap > getMinBarSpacing()) {
                    bgap = getMinBarSpacing();
                }
                if (bgap < dp5) {
                    bgap = dp5;
                }
                barGap = (getUseageWidth() - bgap * barCount) / (barCount - 1);

                // While the gap is narrower than dp2, each pass narrows the bars by one pixel and
                // recomputes the gap, trading bar width for spacing.
                while (barGap < getDefaultBarGap()) {
                    bgap -= 1;
                    barGap = (getUseageWidth() - bgap * barCount) / (barCount - 1);
                }

                barWidth = (getUseageWidth() - barGap * (barCount - 1)) / barCount;
                // barWidth + barGap
                pointSpacing = barStepX = lastPointStep = barWidth + barGap;

                // The step has changed, so the scroll offset is clamped again and a redraw is
                // posted to show the new widths.
                clampOffset();

                postInvalidate();
            }
        }
    }

    @Override
    public void updateOffsetForCount() {
        // Runs after the base update, so the respread widths replace whatever step the base
        // computed.
        super.updateOffsetForCount();

        updateBarLayout();
    }

    @Override
    public void onClearState() {
        // Cleared before the base runs; the next onDraw selects the last label again if any exist.
        selectedIndex = -1;
        super.onClearState();
    }
}
