/*
 * Draws a line chart of market prices against a fixed trading-time window, with y-axis price
 * labels, a legend and a touch tooltip. setPara stores marketType and symbol and picks
 * priceFormat. initConfig then calls initTimeRange, which asks DepthMarketHelper for start, middle
 * and end times, so setPara must come first for the window to match. prepareData removes points
 * outside that window and sorts each line by time, computeX maps timestamps onto the usable width,
 * and drawSeries and drawTooltip render the result. Legend visibility comes from ComposeData
 * entries stored in hiddenNames, and priceFormat is shared by the y labels and the tooltip.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.graph.point.LabelPoint;
import com.ixbebex.ZHChat.graph.point.TextLabel;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.graph.point.TimeLinePoint;
import com.ixbebex.ZHChat.graph.base.BaseView;
import com.ixbebex.ZHChat.graph.base.LineGraphBaseView;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.TimeRange;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.CurrencyPairs;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.ComposeData;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.IRealTimeVisibilitySetting;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.ISetting;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.OptionalEntry;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.Setting;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.skin.GraphOptions;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 分时图表
 */
public class TimeLineGraphView extends LineGraphBaseView implements IRealTimeVisibilitySetting,
        ISetting<Setting.RealTime> {
    /** Zoom of the time axis; pinch zoom is off for this chart, so it stays 1. */
    private float zoomScale = 1f;
    /**
     * initConfig switches this off.
     */
    private boolean scrollEnabled = true;
    /** Colour and paint of a hidden line's legend. */
    private int disabledColor = -4671300;
    /**
     * Created in initPaints and used only by the portrait legend to draw the names of hidden
     * lines.
     */
    private Paint disabledTextPaint;
    /**
     * Fills the strips below the plot, left and right of it, with clearColor in drawTimeAxis,
     * hiding anything drawn there.
     */
    protected final Paint maskPaint = new Paint();
    /**
     * startTime, middleTime and endTime come from initTimeRange and are compared directly with
     * point keys, so they share the keys' time unit.
     */
    protected long startTime;
    protected long endTime;
    /**
     * endTime - startTime; it is the divisor in computeX and drawTimeAxis, so a zero span makes
     * computeX produce Infinity or NaN.
     */
    protected long timeSpan;
    /**
     * Drawn on the time axis only when greater than zero.
     */
    protected long middleTime;
    /**
     * Set by setPara, defaulted to two decimals in initConfig if still null, and replaced in
     * drawLabels for marketType 5, 6 and 7. Each new DecimalFormat keeps the default HALF_EVEN
     * rounding; only the instance present in initConfig gets HALF_UP.
     */
    protected DecimalFormat priceFormat;

    /**
     * Y labels above the middle index use upColor, those below use downColor and the middle one
     * uses axisTextColor, which updateTheme may replace.
     */
    private int upColor = Color.parseColor("#EA4949");
    private int downColor = Color.parseColor("#51AF1E");
    private int axisTextColor = Color.parseColor("#7E7E86");


    /**
     * Paint for tooltip text; its colour is switched between key and value colours for each piece
     * drawn.
     */
    protected Paint textPaint;
    /**
     * Selects the price format, the fill style and the trading window.
     */
    int marketType;
    String symbol;
    /**
     * The tooltip is drawn only in portrait; in landscape the legend shows the values of the
     * touched point instead.
     */
    protected boolean portrait = true;
    /**
     * Stays -1 until a touch selects a point, and then keeps the last selected index.
     */
    protected int legendIndex = -1;
    /**
     * When true, tooltip and legend values come from the LabelPoint label instead of the numeric y
     * value.
     */
    protected boolean bidAskUnit = false;



    public TimeLineGraphView(Context ctx) {
        super(ctx);

    }

    public TimeLineGraphView(Context context, AttributeSet set) {
        super(context, set);
    }

    public TimeLineGraphView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
    }



    /**
     * Open entries are removed from hiddenNames and closed ones added, both lowercased. The view
     * is not invalidated here; applySetting does that, while onRealTimeChange leaves the redraw to
     * the next draw.
     */
    private void toggleLegendItems(ComposeData composeData) {
        List<OptionalEntry> legends = composeData.getArrays();
        for (OptionalEntry o : legends) {
            if (o.isOpen())
                hiddenNames.remove(o.getName().toLowerCase());
            else
                hiddenNames.add(o.getName().toLowerCase());
        }
    }


    /**
     * 更新Y轴数据格式
     *
     * @param symbol     货币
     * @param marketFlag SWAP 或 SPOT
     */
    private void updateDecimalFormat(String symbol, String marketFlag) {
        // For marketType 1 the pair lists are checked in order: cnyKrw, then jpy, then common, and
        // the first match wins. A symbol that matches both a jpy pair and a common pair gets
        // "0.000". With no match the format falls back to four decimals. A null symbol throws at
        // contains.
        if (marketType == 1) {
            for (String pair : CurrencyPairs.cnyKrwPairs) {
                if (symbol.contains(pair)) {
                    priceFormat = new DecimalFormat("0.00");
                    return;
                }
            }
            for (String pair : CurrencyPairs.jpyPairs) {
                if (symbol.contains(pair)) {
                    priceFormat = new DecimalFormat("0.000");
                    return;
                }
            }
            for (String pair : CurrencyPairs.commonPairs) {
                if (symbol.contains(pair)) {
                    priceFormat = new DecimalFormat("0.00000");
                    return;
                }
            }
            priceFormat = new DecimalFormat("0.0000");

        }

        // For marketType 4 any flag other than SWAP or SPOT leaves priceFormat as it was. That can
        // be null until initConfig sets its default. Other market types also leave it unchanged.
        if (marketType == 4) {
            if (TextUtils.equals("SWAP", marketFlag)) {
                priceFormat = new DecimalFormat("0.0");
            } else if (TextUtils.equals("SPOT", marketFlag)) {
                priceFormat = new DecimalFormat("0.00");
            }
        }
    }



    @Override
    public void drawSeries(Canvas canvas) {
        // Labels are drawn after the series so the axis text and legend sit on top of the lines.
        super.drawSeries(canvas);

        drawLabels(canvas);
    }

    @Override
    protected void drawBackground(Canvas canvas) {
        // Fills chartRect with backgroundColor, then leaves framePaint as a borderColor stroke for
        // the base call that follows.
        framePaint.setStyle(Paint.Style.FILL);
        framePaint.setColor(backgroundColor);
        canvas.drawRect(chartRect, framePaint);

        framePaint.setColor(borderColor);
        framePaint.setStyle(Paint.Style.STROKE);

        super.drawBackground(canvas);
    }

    /**
     * Set during drawTooltip from the lines with id 1, 2 and 3; they keep the point from the last
     * tooltip draw.
     */
    ChartPoint bidPoint;
    ChartPoint askPoint;
    ChartPoint extraPoint;

    @Override
    protected void drawFill(Canvas canvas, ChartLine line, ChartPoint p0, ChartPoint pX, Path strokePath, Path fillPath) {
        // Under a non-default theme no area fill is drawn for any line.
        if (graphOptions != null && !(graphOptions).isDefaultState())
            return;
        // For these market types only lines named Bid/Borrow or Ask/Lend are filled, and other
        // names get no fill. Other market types use the base fill.
        if (marketType == 5 || marketType == 2 || marketType == 1 || marketType == 4 || marketType == 3 || marketType == 6 || marketType == 7) {
            if (TextUtils.equals(line.name(), "Bid") || TextUtils.equals(line.name(), "Borrow")) {
                if (p0 == null || pX == null)
                    return;
                // The path goes from the last point down to the plot bottom, across to the first
                // point's x, up to the first point, and then adds the line's own stroke path to
                // close the area under the curve.
                fillPath.moveTo(pX.pointF().x, pX.pointF().y);
                fillPath.lineTo(pX.pointF().x, plotRect.bottom);
                fillPath.lineTo(p0.pointF().x, plotRect.bottom);
                fillPath.lineTo(p0.pointF().x, p0.pointF().y);
                fillPath.addPath(strokePath);

                Paint linePaint = new Paint();
                // The colour hex must be "#RRGGBB": the "50" or "00" alpha prefix turns, for
                // example, "#1E90FF" into "#501E90FF". A hex that already has alpha would give ten
                // digits and parseColor would throw IllegalArgumentException. The gradient spans
                // the whole view height and fades from tinted at the top to transparent at the
                // bottom, so the fill below the line is densest next to it.
                Shader mShader = new LinearGradient(
                        0, 0, 0, getHeight(),
                        Color.parseColor("#50" + line.getColorHex().replace("#", "")),
                        Color.parseColor("#00" + line.getColorHex().replace("#", "")),
                        Shader.TileMode.CLAMP);
                linePaint.setShader(mShader);
                linePaint.setAntiAlias(true);
                linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawPath(fillPath, linePaint);
            } else if (TextUtils.equals(line.name(), "Ask") || TextUtils.equals(line.name(), "Lend")) {
                if (p0 == null || pX == null)
                    return;
                // Mirror of the Bid case: the area runs from the line up to the plot top.
                fillPath.moveTo(pX.pointF().x, pX.pointF().y);
                fillPath.lineTo(pX.pointF().x, plotRect.top);
                fillPath.lineTo(p0.pointF().x, plotRect.top);
                fillPath.lineTo(p0.pointF().x, p0.pointF().y);
                fillPath.addPath(strokePath);
                Paint linePaint = new Paint();
                // The gradient is reversed, transparent at the top and tinted at the bottom, so
                // the fill above the line is again densest next to it.
                Shader mShader = new LinearGradient(
                        0, 0, 0, getHeight(),
                        Color.parseColor("#00" + line.getColorHex().replace("#", "")),
                        Color.parseColor("#50" + line.getColorHex().replace("#", "")),
                        Shader.TileMode.CLAMP);
                linePaint.setShader(mShader);
                linePaint.setAntiAlias(true);
                linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawPath(fillPath, linePaint);
            }
        } else
            super.drawFill(canvas, line, p0, pX, strokePath, fillPath);
    }

    @Override
    protected float computeX(ChartPoint point, int index) {
        // Maps the point's time to a fraction of the window. For example, with startTime 1000,
        // timeSpan 600 and timestamp 1300, x0 is 0.5 and x lands halfway across the usable width.
        // The cast requires every point to be a TimeLinePoint, or a ClassCastException follows.
        float x0 = (float) ((double) (((TimeLinePoint) point).getTimestamp() - startTime) / timeSpan);
        return originX + getUsableWidth() * x0;
    }

    @Override
    protected void drawTooltip(Canvas canvas) {
        // Draws nothing in landscape, with no series, or with no selection.
        if (!portrait) {
            return;
        }
        if (seriesList == null) {
            return;
        }
        if (selectedIndex < 0)
            return;
        // The crosshair x and the time come from the first series. Every line is then indexed by
        // the same selectedIndex, so a line shorter than the first throws
        // IndexOutOfBoundsException.
        float draw_dark_line_x = seriesList.get(0).getPoints().get(selectedIndex).pointF().x;

        StringBuilder time = new StringBuilder();
        // Each row uses the full-width colon "：" as its separator, which the substring splits
        // below rely on to colour the key and value separately.
        time.append(String.format("%s：%s", "Time", DateUtils.format(Long.parseLong(seriesList.get(0).getPoints().get(selectedIndex).key()), DateUtils.TIME_PATTERN)));
        String bid_ask = "";
        String bid = null;
        String ask = null;
        // Each visible line gets a small dot of radius dp2 in its colour and a halo of radius dp6
        // with alpha "30" put in front of the hex. Lines with id 1, 2 and 3 supply the bid, ask
        // and extra texts whether hidden or not.
        for (ChartLine line : seriesList) {
            if (!isHidden(line)) {
                pointPaint.setColor(line.getColor());
                canvas.drawCircle(line.getPoints().get(selectedIndex).pointF().x, line.getPoints().get(selectedIndex).pointF().y, dp2, pointPaint);
                pointPaint.setColor(Color.parseColor(line.getColorHex().replace("#", "#30")));
                canvas.drawCircle(line.getPoints().get(selectedIndex).pointF().x, line.getPoints().get(selectedIndex).pointF().y, dp6, pointPaint);
            }
            // state 为 -1000 表示该点无数据
            if (line.id() == 1) {
                bidPoint = line.getPoints().get(selectedIndex);
                bid = bidPoint.state() == -1000 ? "--" : ((LabelPoint) bidPoint).getLabel();
                continue;
            } else if (line.id() == 2) {
                askPoint = line.getPoints().get(selectedIndex);
                ask = askPoint.state() == -1000 ? "--" : ((LabelPoint) askPoint).getLabel();
                continue;
            } else if (line.id() == 3) {
                extraPoint = line.getPoints().get(selectedIndex);
                if (bidAskUnit) {
                    bid_ask = String.format("%s：%s", line.name(), extraPoint.state() == -1000 ? "--" : ((LabelPoint) extraPoint).getLabel());
                } else {
                    bid_ask = String.format("%s：%s", line.name(), extraPoint.state() == -1000 ? "--" : extraPoint.valueYString());
                }
            }

        }
        // With a single series the box has two rows, time and bid_ask. If that series is not id 3,
        // bid_ask stays empty: indexOf returns -1, both substrings come out empty and the second
        // row draws nothing.
        if (seriesList.size() == 1) {
            RectF roundRect = new RectF();
            int time_width = measureTextWidth(textPaint, time.toString());
            int oil_width = measureTextWidth(textPaint, bid_ask.toString());
            int height = measureTextHeight(textPaint, bid_ask.toString());
            int res_width = Math.max(time_width, oil_width);
            int padding = dp10;
            // The box flips to the left of the crosshair once it is past the chart's horizontal
            // middle, so it stays inside the chart. On either side its width is res_width plus two
            // paddings, and its top sits one third of the way down the chart.
            if (draw_dark_line_x - chartRect.left > chartRect.width() / 2f) {
                roundRect.left = draw_dark_line_x - padding - res_width - padding * 2;
                roundRect.top = chartRect.top + chartRect.height() * 1f / 3;
                roundRect.right = draw_dark_line_x - padding;
                // Height covers two and a half rows plus padding. For example, with height 12, dp5
                // 5 and padding 10 it is 17 * 2.5 - 5 + 20 = 57.5.
                roundRect.bottom = roundRect.top + (height + dp5) * 2.5f - dp5 + padding * 2;
            } else {
                roundRect.left = draw_dark_line_x + dp10;
                roundRect.top = chartRect.top + chartRect.height() * 1f / 3;
                roundRect.right = draw_dark_line_x + dp10 + res_width + padding * 2;
                roundRect.bottom = roundRect.top + (height + dp5) * 2.5f - dp5 + padding * 2;
            }
            if (graphOptions != null && !(graphOptions).isDefaultState())
                setTouchGradient(roundRect, tooltipPaint);
            canvas.drawRoundRect(roundRect, dp3, dp3, tooltipPaint);

            String time_text = time.substring(0, time.indexOf("：") + 1);
            String time_value = time.substring(time.indexOf("：") + 1, time.length());
            String bid_ask_text = bid_ask.substring(0, bid_ask.indexOf("：") + 1);
            String bid_ask_value = bid_ask.substring(bid_ask.indexOf("：") + 1, bid_ask.length());
            textPaint.setColor(tooltipKeyColor);
            // Row n has its baseline at top + padding + (height + dp5) * n - dp5, so row 1 sits at
            // top + padding + height. Each value starts right after the measured width of its key.
            canvas.drawText(time_text, roundRect.left + padding, roundRect.top + padding + height, textPaint);
            textPaint.setColor(tooltipValueColor);
            canvas.drawText(time_value, roundRect.left + padding + measureTextWidth(textPaint, time_text), roundRect.top + padding + height, textPaint);
            textPaint.setColor(tooltipKeyColor);
            canvas.drawText(bid_ask_text, roundRect.left + padding, roundRect.top + padding + (height + dp5) * 2 - dp5, textPaint);
            textPaint.setColor(tooltipValueColor);
            canvas.drawText(bid_ask_value, roundRect.left + padding + measureTextWidth(textPaint, bid_ask_text), roundRect.top + padding + (height + dp5) * 2 - dp5, textPaint);
        } else {
            // With two or more series the box has three rows: time, the extra line, and a combined
            // first/second row built from the names of seriesList entries 0 and 1. bidPoint and
            // askPoint are read directly here, so the lines with id 1 and 2 must exist or have
            // been set by an earlier draw, or a NullPointerException follows.
            bid = LinkTextUtils.isEmptyText(bid) ? "--" : bid;
            ask = LinkTextUtils.isEmptyText(ask) ? "--" : ask;
            StringBuilder bid_ask_all = new StringBuilder();
            bid_ask_all.append(String.format("%s/%s", bid, ask));
            StringBuilder bid_ask_single = new StringBuilder();
            if (bidAskUnit) {
                bid_ask_single.append(String.format("%s：%s", seriesList.get(0).name() + "/" + seriesList.get(1).name(), ((bidPoint.state() == -1000 ? "--" : bid) + "/" + (askPoint.state() == -1000 ? "--" : ask))));
            } else {
                // Without bidAskUnit the combined values are formatted from valueY with
                // priceFormat rather than taken from the label texts.
                bid_ask_single.append(String.format("%s：%s", seriesList.get(0).name() + "/" + seriesList.get(1).name(), ((bidPoint.state() == -1000 ? "--" : priceFormat.format(bidPoint.valueY())) + "/" + (askPoint.state() == -1000 ? "--" : priceFormat.format(askPoint.valueY())))));
            }
            RectF roundRect = new RectF();
            int time_width = measureTextWidth(textPaint, time.toString());
            int oil_width = measureTextWidth(textPaint, bid_ask.toString());
            int single_width = measureTextWidth(textPaint, bid_ask_single.toString());
            int height = measureTextHeight(textPaint, bid_ask_single.toString());
            // Width is the widest of the three rows, or of the combined key followed by the
            // "bid/ask" text, whichever is larger.
            int res_width = Math.max(Math.max(Math.max(time_width, oil_width), single_width), measureTextWidth(textPaint, bid_ask_single.substring(0, bid_ask_single.indexOf("：") + 1)) + measureTextWidth(textPaint, bid_ask_all.toString()));
            int padding = dp10;
            if (draw_dark_line_x - chartRect.left > chartRect.width() / 2f) {
                roundRect.left = draw_dark_line_x - padding - res_width - padding * 2;
                roundRect.top = chartRect.top + chartRect.height() * 1f / 3;
                roundRect.right = draw_dark_line_x - padding;
                // Three rows of height plus spacing, less one trailing spacing, plus padding top
                // and bottom.
                roundRect.bottom = roundRect.top + (height + dp5) * 3 - dp5 + padding * 2;
            } else {
                roundRect.left = draw_dark_line_x + dp10;
                roundRect.top = chartRect.top + chartRect.height() * 1f / 3;
                roundRect.right = draw_dark_line_x + dp10 + res_width + padding * 2;
                roundRect.bottom = roundRect.top + (height + dp5) * 3 - dp5 + padding * 2;
            }
            if (graphOptions != null && !(graphOptions).isDefaultState())
                setTouchGradient(roundRect, tooltipPaint);
            canvas.drawRoundRect(roundRect, dp3, dp3, tooltipPaint);
            String time_text = time.substring(0, time.indexOf("：") + 1);
            String time_value = time.substring(time.indexOf("：") + 1, time.length());
            String bid_ask_text = bid_ask.substring(0, bid_ask.indexOf("：") + 1);
            String bid_ask_value = bid_ask.substring(bid_ask.indexOf("：") + 1, bid_ask.length());
            String bid_ask_single_text = bid_ask_single.substring(0, bid_ask_single.indexOf("：") + 1);
            String bid_ask_single_value = bid_ask_single.substring(bid_ask_single.indexOf("：") + 1, bid_ask_single.length());
            textPaint.setColor(tooltipKeyColor);
            canvas.drawText(time_text, roundRect.left + padding, roundRect.top + padding + height, textPaint);
            textPaint.setColor(tooltipValueColor);
            canvas.drawText(time_value, roundRect.left + padding + measureTextWidth(textPaint, time_text), roundRect.top + padding + height, textPaint);
            textPaint.setColor(tooltipKeyColor);
            canvas.drawText(bid_ask_text, roundRect.left + padding, roundRect.top + padding + (height + dp5) * 2 - dp5, textPaint);
            textPaint.setColor(tooltipValueColor);
            canvas.drawText(bid_ask_value, roundRect.left + padding + measureTextWidth(textPaint, bid_ask_text), roundRect.top + padding + (height + dp5) * 2 - dp5, textPaint);
            textPaint.setColor(tooltipKeyColor);
            canvas.drawText(bid_ask_single_text, roundRect.left + padding, roundRect.top + padding + (height + dp5) * 3 - dp5, textPaint);
            textPaint.setColor(tooltipValueColor);
            canvas.drawText(bid_ask_single_value, roundRect.left + padding + measureTextWidth(textPaint, bid_ask_single_text), roundRect.top + padding + (height + dp5) * 3 - dp5, textPaint);
        }
    }

    /**
     * Points outside [startTime, endTime] (both ends kept) are dropped, and each line is sorted by
     * time before the base class lays them out. That way computeX and the touch lookup see an
     * ordered list inside the window. An empty seriesList skips super.prepareData entirely.
     */
    @Override
    public BaseView prepareData() {
        if (seriesList != null && seriesList.size() > 0) {
            for (ChartLine line : seriesList) {
                // 移除交易时间范围之外的点
                List<ChartPoint> outOfRange = new ArrayList<>();
                for (int i = 0; i < line.getPoints().size(); i++) {
                    long key = Long.parseLong(line.getPoints().get(i).originalKey());
                    if (startTime > key || endTime < key) {
                        outOfRange.add(line.getPoints().get(i));
                    }
                }
                for (int i = 0; i < outOfRange.size(); i++) {
                    // remove(Object) drops the first point equal to each collected one.
                    line.getPoints().remove(outOfRange.get(i));
                }
                // A failure while sorting is only printed, and preparation goes on with that line
                // in whatever order it is left.
                try {
                    Collections.sort(line.getPoints(), new Comparator<ChartPoint>() {
                        @Override
                        public int compare(ChartPoint o1, ChartPoint o2) {
                            // Ascending by numeric key. Equal keys compare as 0, and
                            // Collections.sort is stable, so such points keep their input order.
                            if (Long.parseLong(o1.originalKey()) > Long.parseLong(o2.originalKey())) {
                                return 1;
                            }
                            if (Long.parseLong(o1.originalKey()) < Long.parseLong(o2.originalKey())) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.prepareData();
        }
        return this;
    }

    protected float getUsableWidth() {
        // With zoomScale fixed at 1 this equals the base usable width; computeX, drawTimeAxis and
        // canScrollMore all measure against it.
        return getUseageWidth() * zoomScale;
    }

    @Override
    public void applySetting(Setting.RealTime time) {
        // Unlike onRealTimeChange, this also posts a redraw, which postInvalidate allows from any
        // thread.
        toggleLegendItems(time.getData());
        postInvalidate();
    }

    @Override
    protected float computeXAt(int index) {
        // Reads the already-computed x of the first series, so the points must have been laid out
        // first.
        return seriesList.get(0).getPoints().get(index).pointF().x;
    }

    protected void drawLabels(Canvas canvas) {
        if (seriesList != null && seriesList.size() > 0) {
            drawTimeAxis(canvas);
            // Y labels need at least one point in the first series and more than one label slot,
            // since the position divides by yLabelCount - 1.
            if (seriesList != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0 && yLabelCount > 1) {
                // 5、6、7 类型按首个有效点的小数位数格式化
                if (marketType == 5 || marketType == 6 || marketType == 7) {
                    for (ChartPoint point : seriesList.get(0).getPoints()) {
                        if (point.state() != -1000) {
                            priceFormat = new DecimalFormat(createFormatPattern(point.valueYString()));
                            break;
                        }
                    }
                }
                // The first and last labels are skipped. With yLabelCount 5, indices 1, 2 and 3
                // are drawn, and 5 / 2 = 2 in integer division, so 1 is downColor, 2 is
                // axisTextColor and 3 is upColor.
                for (int i = 0; i < yLabelCount; i++) {
                    if (i == 0 || i == yLabelCount - 1) {
                        continue;
                    }
                    if (yLabelCount / 2 < i) {
                        yAxisPaint.setColor(upColor);
                    } else if (yLabelCount / 2 > i) {
                        yAxisPaint.setColor(downColor);
                    } else {
                        yAxisPaint.setColor(axisTextColor);
                    }
                    // Label i has the value minY + stepValue * i. It is placed i / (yLabelCount - 1)
                    // of the plot height above the bottom and shifted down by half the text height
                    // to centre it.
                    String label = priceFormat.format(minY + stepValue * i);
                    // For example, with plot bottom 500, plot height 400 and yLabelCount 5, label
                    // 3 sits at 500 - 3 * 400 / 4 = 200, before the half-text-height shift.
                    canvas.drawText(label, yLabelX + dp2, plotRect.bottom - i * plotRect.height() / (yLabelCount - 1) + measureTextHeight(yAxisPaint, label) / 2f, yAxisPaint);
                }
            }
            // In landscape the legend shows values. legendIndex changes only while touching, so
            // the legend keeps the last touched point after release.
            if (!portrait) {
                if (touching && selectedIndex != -1) {
                    legendIndex = selectedIndex;
                }
                TextLabelList labels = new TextLabelList();
                float left = plotRect.left;
                float top = chartRect.top - legendOffset;
                // legendIndex is checked only against the first series, yet every line is indexed
                // with it, so lines of unequal length can throw.
                if (seriesList != null && seriesList.size() > 0 && legendIndex >= 0 && legendIndex < seriesList.get(0).getPoints().size()) {
                    // The legend takes its time from originalKey, while the tooltip uses key().
                    String time = DateUtils.format(Long.parseLong(seriesList.get(0).getPoints().get(legendIndex).originalKey()), DateUtils.TIME_PATTERN);
                    labels.add(new TextLabel(legendTextColor, time == null ? "--" : time));
                    for (int i = 0; i < seriesList.size(); i++) {
                        ChartLine line = seriesList.get(i);
                        boolean hidden = isHidden(line);
                        ChartPoint point = line.getPoints().get(legendIndex);
                        // The five leading spaces separate each name from the preceding value.
                        // Hidden lines are drawn in disabledColor and always show "--".
                        TextLabel name = new TextLabel(hidden ? disabledColor : line.getColor(), String.format("     %s:", line.name()));
                        TextLabel value = new TextLabel(hidden ? disabledColor : legendTextColor,
                                point.state() != -1000 && !hidden
                                        ? bidAskUnit ? ((LabelPoint) point).getLabel() : point.valueYString() : "--");
                        labels.add(name);
                        labels.add(value);
                    }
                    drawTextLabels(canvas, legendPaint, left, top, labels);
                    return;
                }
                // With no valid touched index every value reads "--", but all names are still
                // listed.
                labels.add(new TextLabel(legendTextColor, "--"));
                for (int i = 0; i < seriesList.size(); i++) {
                    ChartLine line = seriesList.get(i);
                    boolean hidden = isHidden(line);
                    TextLabel name = new TextLabel(hidden ? disabledColor : line.getColor(), String.format("     %s:", line.name()));
                    TextLabel value = new TextLabel(hidden ? disabledColor : legendTextColor, "--");
                    labels.add(name);
                    labels.add(value);
                }
                drawTextLabels(canvas, legendPaint, left, top, labels);
                return;
            }
            // The portrait legend lays the names out side by side, each with a short underline in
            // the line's colour. Hidden lines get a transparent underline and greyed text. Both
            // paints have text size dp6 * 2, so measuring with legendPaint also fits hidden names.
            // The next name starts two legendSpacings after the previous one.
            float left = chartRect.left;
            for (ChartLine line : seriesList) {
                if (isHidden(line)) {
                    disabledTextPaint.setColor(disabledColor);
                    canvas.drawText(line.name(), left, chartRect.top - legendOffset, disabledTextPaint);
                    pointPaint.setColor(Color.TRANSPARENT);
                } else {
                    canvas.drawText(line.name(), left, chartRect.top - legendOffset, legendPaint);
                    pointPaint.setColor(line.getColor());
                }
                float right = left + measureTextWidth(legendPaint, line.name());
                float top = chartRect.top;
                canvas.drawLine(left, top - legendLineOffset, right, top - legendLineOffset, pointPaint);
                left = right + legendSpacing * 2;
            }
        }
    }

    protected void drawTimeAxis(Canvas canvas) {
        String start = DateUtils.format(startTime, DateUtils.TIME_PATTERN);
        // The start label is left-aligned at originX and the end label right-aligned at the end of
        // the usable width. All time labels sit one text height plus dp6 below the plot.
        canvas.drawText(start, originX, plotRect.bottom + measureTextHeight(xAxisTextPaint, start) + dp6, xAxisTextPaint);
        if (middleTime > 0L) {
            // The middle label's x is middleTime's fraction of the window, divided to six
            // decimals, rounding up. With start 0, middle 300 and span 600 the ratio is 0.5. A
            // zero timeSpan makes this divide throw ArithmeticException. The label starts at that
            // x rather than being centred on it.
            float ratio = new BigDecimal(String.valueOf(middleTime - startTime))
                    .divide(new BigDecimal(String.valueOf(timeSpan)), 6, RoundingMode.UP).floatValue();
            float x = originX + getUsableWidth() * ratio;
            canvas.drawText(DateUtils.format(middleTime, DateUtils.TIME_PATTERN), x, plotRect.bottom + measureTextHeight(xAxisTextPaint, start) + dp6, xAxisTextPaint);
        }
        String end = DateUtils.format(endTime, DateUtils.TIME_PATTERN);
        canvas.drawText(end, originX + getUsableWidth() - measureTextWidth(xAxisTextPaint, end), plotRect.bottom + measureTextHeight(xAxisTextPaint, end) + dp6, xAxisTextPaint);
        // The masks are drawn after the labels, so any part of a label outside the plot's
        // horizontal bounds is covered.
        maskPaint.setColor(clearColor);
        canvas.drawRect(new RectF(0f, plotRect.bottom, plotRect.left, viewHeight), maskPaint);
        canvas.drawRect(new RectF(plotRect.right + dp3, plotRect.bottom, viewWidth, viewHeight), maskPaint);
    }

    public void initTimeRange() {
        // Reads marketType and symbol, so setPara has to run first. timeSpan is derived only after
        // all three times are stored.
        TimeRange range = DepthMarketHelper.getTradingWindow(marketType, symbol);
        startTime = range.start;
        middleTime = range.middle;
        endTime = range.end;
        Logger.debug(className, "tradeDay:" + DateUtils.format(range.tradeDay, DateUtils.DATE_TIME_PATTERN));
        Logger.debug(className, "startTime:" + DateUtils.format(startTime, DateUtils.DATE_TIME_PATTERN));
        Logger.debug(className, "middleTime:" + DateUtils.format(middleTime, DateUtils.DATE_TIME_PATTERN));
        Logger.debug(className, "endTime:" + DateUtils.format(endTime, DateUtils.DATE_TIME_PATTERN));
        timeSpan = endTime - startTime;
    }

    @Override
    public void initPaints() {
        // The base paints are created first. linePaint and crossLinePaint are only adjusted here,
        // so they must already exist from super.initPaints.
        super.initPaints();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#0C0C0C"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1f);
        textPaint.setTextSize(dp10);
        linePaint.setStrokeWidth(lineWidth);
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(Color.DKGRAY);
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointPaint.setStrokeWidth(3f);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        xAxisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xAxisTextPaint.setColor(Color.parseColor("#7E7E86"));
        xAxisTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        xAxisTextPaint.setStrokeWidth(1f);
        xAxisTextPaint.setTextSize(axisTextSize);
        yAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yAxisPaint.setColor(Color.DKGRAY);
        yAxisPaint.setStyle(Paint.Style.FILL);
        yAxisPaint.setStrokeWidth(2f);
        yAxisPaint.setTextSize(dp10);
        legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        legendPaint.setColor(Color.parseColor("#7E7E86"));
        legendPaint.setStyle(Paint.Style.FILL);
        legendPaint.setStrokeWidth(3f);
        legendPaint.setTextSize(dp6 * 2);
        disabledTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        disabledTextPaint.setColor(disabledColor);
        disabledTextPaint.setStyle(Paint.Style.FILL);
        disabledTextPaint.setStrokeWidth(3f);
        disabledTextPaint.setTextSize(dp6 * 2);
        tooltipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipPaint.setColor(Color.parseColor("#abDEEAF7"));
        tooltipPaint.setStyle(Paint.Style.FILL);
        crossLinePaint.setColor(Color.parseColor("#AEAEAE"));
    }

    @Override
    public void initConfig() {
        super.initConfig();
        // The trading window is fixed here from whatever marketType and symbol are set at this
        // point.
        initTimeRange();
        zoomDeltas = new float[]{0.25f, 0.25f};
        // A format set earlier by setPara is kept, and only a null one gets the two-decimal
        // default.
        if (priceFormat == null) {
            priceFormat = new DecimalFormat("0.00");
        }
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);
        scrollEnabled = false;
    }

    @Override
    public int indexAt(float x) {
        // Any x at or left of the origin selects the first point.
        if (x <= originX) {
            return 0;
        }
        List<ChartPoint> points = seriesList.get(0).getPoints();
        // The last point counts only if its position is non-zero in both x and y, meaning it has
        // been laid out. Otherwise the lookup falls through to searchIndex over the whole list. An
        // empty first series throws at get(size - 1).
        PointF last = seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1).pointF();
        if (x >= last.x && last.x != 0f && last.y != 0f) {
            return seriesList.get(0).getPoints().size() - 1;
        }
        return searchIndex(0, points.size(), x);
    }

    @Override
    protected boolean canScrollMore(float distance) {
        boolean canScroll = false;
        // Only a positive distance can scroll, and only while the line's end or lastX still falls
        // short of the right padding edge. Zero or negative distances always return false.
        if (distance > 0f) {
            boolean lineInside = originX + getUsableWidth() < plotRect.right - paddingRight;
            boolean contentInside = lastX < plotRect.right - paddingRight;
            if (lineInside || contentInside) {
                canScroll = true;
            }
        }
        return canScroll;
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTimeOverlay(canvas);
    }

    @Override
    public void onRealTimeChange(ComposeData data) {
        // Updates hidden lines without invalidating; the change shows on the next draw.
        toggleLegendItems(data);
    }

    public void setBidAskUnit(boolean bidAskUnit) {
        this.bidAskUnit = bidAskUnit;
    }

    public void setPara(int marketType, String symbol, String marketFlag) {
        // Also updates priceFormat from marketType, symbol and marketFlag. The trading window is
        // not recomputed until initTimeRange runs.
        this.marketType = marketType;
        this.symbol = symbol;
        updateDecimalFormat(symbol, marketFlag);
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    @Override
    public void updateTheme() {
        // axisTextColor takes the options' y-axis colour unless that value is -99999999, which
        // keeps the current colour. disabledColor depends on whether the theme is in its default
        // state, and null options get the same value as the default state.
        super.updateTheme();
        GraphOptions options = graphOptions;
        if (options != null) {
            int yAxisTextColorResource = options.getYAxisTextColorResource();
            if (yAxisTextColorResource != -99999999) {
                axisTextColor = yAxisTextColorResource;
            }
            if (graphOptions.isDefaultState()) {
                disabledColor = -4671300;
            } else {
                disabledColor = -8487290;
            }
        } else {
            disabledColor = -4671300;
        }
    }

    @Override
    protected ChartStyle getAttribute() {
        // Builds the fixed chart style that the base class reads; none of these values depend on
        // marketType or theme.
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true, false, true);
        builder.setArrays(new int[]{10, 30, 10, 24}, new int[]{8, 0, 8, 0}, new int[]{18, 4});
        builder.setStyles(true, true, true, true);
        builder.setEnabled(false);
        builder.setCount(7);
        builder.setLimit(Color.parseColor("#e6e6e6"));
        return builder.build();
    }

    private void drawTimeOverlay(Canvas canvas) {
    }

    protected boolean isTimeAxisFixed() {
        return true;
    }

    public void setDataFrom(int dataFrom) {
    }

    public void resetTouch() {
    }

    /** Draws the labels one after another along the line at y, each in its own colour. */
    private void drawTextLabels(Canvas canvas, Paint paint, float x, float y, TextLabelList labels) {
        // Each label's width is measured with its own colour set before x advances. The paint's
        // original colour is restored afterwards so the caller's paint is left as it was.
        int color = paint.getColor();
        for (TextLabel label : labels) {
            paint.setColor(label.getColor());
            canvas.drawText(label.getText(), x, y, paint);
            x += paint.measureText(label.getText());
        }
        paint.setColor(color);
    }
}
