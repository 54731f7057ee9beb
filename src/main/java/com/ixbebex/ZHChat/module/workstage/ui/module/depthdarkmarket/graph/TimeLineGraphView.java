/*
 * Draws a real-time line chart of market series on a time axis, where each point's x comes from
 * where its timestamp falls between startTime and endTime, not from its index. setPara stores the
 * market type and product code and picks a DecimalFormat. setupView then loads the time window.
 * prepareData drops points outside that window and sorts the rest by timestamp before passing them
 * to the base class. When drawing, each segment gets a gradient fill, then axis labels and a
 * legend are added, and a tooltip appears for the selected index. Settings and real-time changes
 * show or hide series by adding or removing their lowercased names in hiddenNames.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.graph.base.BaseView;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.LineGraphBaseView;
import com.ixbebex.ZHChat.graph.point.ItemList;
import com.ixbebex.ZHChat.graph.point.LabelPoint;
import com.ixbebex.ZHChat.graph.point.MarkerList;
import com.ixbebex.ZHChat.graph.point.PooledEntry;
import com.ixbebex.ZHChat.graph.point.PooledMarker;
import com.ixbebex.ZHChat.graph.point.TimeLinePoint;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.TimeRange;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.CurrencyPairs;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.ComposeData;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.IRealTimeVisibilitySetting;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.ISetting;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.OptionalEntry;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.Setting;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Both interfaces it implements end in toggleEntries. Only applySetting also requests a redraw.
 */
public class TimeLineGraphView extends LineGraphBaseView implements IRealTimeVisibilitySetting, ISetting<Setting.RealTime> {
    /** Zoom of the time axis; pinch zoom is off for this chart, so it stays 1. */
    private float zoomScale = 1f;
    /**
     * Set to false in setupView; no other code here reads or writes it.
     */
    private boolean zoomEnabled = true;
    /**
     * Set to dp10 in setupView.
     */
    private float axisLabelMargin;
    /**
     * Start of the trading window, filled by loadTimeRange. prepareData keeps only points whose
     * key lies in [startTime, endTime], both ends included.
     */
    protected long startTime;
    protected long endTime;
    /**
     * Equal to endTime - startTime. computeX and drawTimeLabels divide by it, so loadTimeRange
     * must run before points are positioned.
     */
    protected long timeSpan;
    /**
     * The middle axis label is drawn only when this is greater than 0.
     */
    protected long middleTime;
    /**
     * Set by setupValueFormat, defaulted to "0.00" in setupView when still null, and replaced for
     * market types 5 to 7 in drawAxisAndLegend.
     */
    protected DecimalFormat valueFormat;
    /**
     * Paint for tooltip text, created in init. Its colour is switched between key and value colour
     * for each piece of text.
     */
    protected Paint textPaint;
    /**
     * Market codes 1 to 7 get the custom fills in drawFill; only 1 and 4 choose a format in
     * setupValueFormat.
     */
    int marketType;
    String productCode;
    /**
     * Points picked at selectedIndex by drawTooltip from the series with ids 1, 2 and 3. The
     * multi-series tooltip reads them after the loop.
     */
    ChartPoint bidPoint, askPoint, borrowPoint;
    protected boolean portrait = true; //是否竖版，如果是，文本数据刷新在坐标轴，否则文本刷新到最其左上角的坐标文本框
    protected int touchIndex = -1;//横屏状态当前触摸的点的下标
    protected boolean bidAskUnit = false;//true 时显示点的标签文本，否则显示数值

    public TimeLineGraphView(Context context) {
        super(context);
        Color.parseColor("#EA4949");
        Color.parseColor("#51AF1E");
        Color.parseColor("#7E7E86");
    }

    public TimeLineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Color.parseColor("#EA4949");
        Color.parseColor("#51AF1E");
        Color.parseColor("#7E7E86");
    }

    public TimeLineGraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Color.parseColor("#EA4949");
        Color.parseColor("#51AF1E");
        Color.parseColor("#7E7E86");
    }

    /**
     * A series is hidden when its name is missing from the settings. An open entry removes its
     * lowercased name from hiddenNames and a closed one adds it, so matching ignores case. It does
     * not trigger a redraw itself.
     */
    private void toggleEntries(ComposeData composeData) {
        List<OptionalEntry> entryList = composeData.getArrays();
        for (OptionalEntry entry : entryList) {
            if (entry.isOpen()) {
                hiddenNames.remove(entry.getName().toLowerCase());
            } else {
                hiddenNames.add(entry.getName().toLowerCase());
            }
        }
    }

    /**
     * Chooses a value format from the market type. The lists are checked in order with contains,
     * so a code that matches several lists takes the format of the first match.
     */
    private void setupValueFormat(String productCode, String swapType) {
        switch (marketType) {
            // Market 1 uses 2 decimals for CNY/KRW pairs, 3 for JPY pairs, 5 for common pairs and
            // 4 otherwise. For example, 1.1 prints as "1.10000" for a common pair.
            case 1:
                for (String code : CurrencyPairs.cnyKrwPairs) {
                    if (productCode.contains(code)) {
                        valueFormat = new DecimalFormat("0.00");
                        return;
                    }
                }
                for (String code : CurrencyPairs.jpyPairs) {
                    if (productCode.contains(code)) {
                        valueFormat = new DecimalFormat("0.000");
                        return;
                    }
                }
                for (String code : CurrencyPairs.commonPairs) {
                    if (productCode.contains(code)) {
                        valueFormat = new DecimalFormat("0.00000");
                        return;
                    }
                }
                valueFormat = new DecimalFormat("0.0000");
                break;
            // Market 4 uses 1 decimal for SWAP and 2 for SPOT. Any other swapType leaves
            // valueFormat as it was, and setupView falls back to "0.00" if it is still null.
            case 4:
                if (TextUtils.equals("SWAP", swapType)) {
                    valueFormat = new DecimalFormat("0.0");
                } else if (TextUtils.equals("SPOT", swapType)) {
                    valueFormat = new DecimalFormat("0.00");
                }
                break;
        }
    }

    @Override
    public void drawSeries(Canvas canvas) {
        super.drawSeries(canvas);
        drawAxisAndLegend(canvas);

    }

    @Override
    public void drawBackground(Canvas canvas) {
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setColor(backgroundColor);
        canvas.drawRect(chartRect, gridPaint);
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        super.drawBackground(canvas);
    }


    @Override
    protected void drawFill(Canvas canvas, ChartLine series, ChartPoint previousPoint, ChartPoint curPoint, Path linePath, Path fillPath) {
        // The gradient fills are drawn only in the default theme state; other states get no fill
        // from this method.
        if (graphOptions != null && !graphOptions.isDefaultState()) {
            return;
        }
        switch (marketType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:

                // Bid and Borrow are filled from the line down to contentRect.bottom, and Ask and
                // Lend up to contentRect.top. Other series names get no fill for market types 1 to
                // 7.
                if (TextUtils.equals(series.name(), "Bid") || TextUtils.equals(series.name(), "Borrow")) {
                    if (previousPoint == null || curPoint == null) {
                        return;
                    }
                    // Builds one quadrilateral per segment: from the current point down to the
                    // edge, across to the previous x, and back up to the previous point. The line
                    // path is then appended.
                    fillPath.moveTo(curPoint.pointF().x, curPoint.pointF().y);
                    fillPath.lineTo(curPoint.pointF().x, contentRect.bottom);//画直线
                    fillPath.lineTo(previousPoint.pointF().x, contentRect.bottom);//画直线
                    fillPath.lineTo(previousPoint.pointF().x, previousPoint.pointF().y);//画直线
                    fillPath.addPath(linePath);
                    Paint mPaint = new Paint();
                    // Prefixing alpha "50" to a six-digit "#RRGGBB" gives "#50RRGGBB", a partly
                    // transparent start colour that fades to "00", fully transparent. getColorHex
                    // must return six hex digits or Color.parseColor throws
                    // IllegalArgumentException. The gradient runs from y 0 to the view height, so
                    // for Bid the fill is strongest near the top.
                    mPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), Color.parseColor("#50" + series.getColorHex().replace("#", ""))
                            , Color.parseColor("#00" + series.getColorHex().replace("#", "")), Shader.TileMode.CLAMP));
                    mPaint.setAntiAlias(true);
                    mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    canvas.drawPath(fillPath, mPaint);
                } else if (TextUtils.equals(series.name(), "Ask") || TextUtils.equals(series.name(), "Lend")) {
                    if (previousPoint == null || curPoint == null) {
                        return;
                    }
                    fillPath.moveTo(curPoint.pointF().x, curPoint.pointF().y);
                    fillPath.lineTo(curPoint.pointF().x, contentRect.top);//画直线
                    fillPath.lineTo(previousPoint.pointF().x, contentRect.top);//画直线
                    fillPath.lineTo(previousPoint.pointF().x, previousPoint.pointF().y);//画直线
                    fillPath.addPath(linePath);
                    Paint mPaint = new Paint();
                    // The gradient is reversed compared with Bid, so Ask and Lend fade out toward
                    // the top edge they are filled to.
                    mPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), Color.parseColor("#00" + series.getColorHex().replace("#", ""))
                            , Color.parseColor("#50" + series.getColorHex().replace("#", "")), Shader.TileMode.CLAMP));
                    mPaint.setAntiAlias(true);
                    mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    canvas.drawPath(fillPath, mPaint);
                }
                break;
            default:
                super.drawFill(canvas, series, previousPoint, curPoint, linePath, fillPath);
                break;
        }
    }

    @Override
    protected float computeX(ChartPoint point, int index) {
        long timeX = ((TimeLinePoint) point).getTimestamp();
        float maxWidth = (float) ((double) (timeX - startTime) / timeSpan);
        return originX + getDrawWidth() * maxWidth;
    }

    @Override
    protected void drawTooltip(Canvas canvas) {
        if (seriesList == null)
            return;
        if (selectedIndex < 0) {
            return;
        }

        // Series 0 gives the x and the time of the selection. Every series is indexed with the
        // same selectedIndex, so each needs more than selectedIndex points.
        float curX = seriesList.get(0).getPoints().get(selectedIndex).pointF().x;
        // The key and value are joined with the full-width colon "：". Later substring calls split
        // at that colon so the key and value can be drawn in different colours.
        String time = String.format("%s：%s", "Time", DateUtils.formatTime(Long.parseLong(seriesList.get(0).getPoints().get(selectedIndex).key()), DateUtils.PATTERN_TIME));
        // borrowtoastinfo starts as "" instead of null, so it can still be measured and split when
        // no series has id 3. indexOf then returns -1, which gives an empty key and an empty
        // value.
        String bidtoastInfo = null, asktoastinfo = null, borrowtoastinfo = "";
        for (ChartLine seriesSelection : seriesList) {
            if (!isHidden(seriesSelection)) {
                pointPaint.setColor(seriesSelection.getColor());
                canvas.drawCircle(seriesSelection.getPoints().get(selectedIndex).pointF().x, seriesSelection.getPoints().get(selectedIndex).pointF().y, dp2, pointPaint);
                // Replacing "#" with "#30" turns "#RRGGBB" into a colour with alpha 0x30, used for
                // the larger halo circle of radius dp6.
                pointPaint.setColor(Color.parseColor(seriesSelection.getColorHex().replace("#", "#30")));
                //外圈遮罩
                canvas.drawCircle(seriesSelection.getPoints().get(selectedIndex).pointF().x, seriesSelection.getPoints().get(selectedIndex).pointF().y, dp6, pointPaint);
            }
            // Ids 2, 1 and 3 stand for ask, bid and borrow. A point whose state is -1000 shows
            // "--" instead of its value.
            if (seriesSelection.id() == 2) {
                askPoint = seriesSelection.getPoints().get(selectedIndex);
                asktoastinfo = askPoint.state() == -1000 ? "--" : ((LabelPoint) askPoint).getLabel();
            } else if (seriesSelection.id() == 1) {
                bidPoint = seriesSelection.getPoints().get(selectedIndex);
                bidtoastInfo = bidPoint.state() == -1000 ? "--" : ((LabelPoint) bidPoint).getLabel();
            } else if (seriesSelection.id() == 3) {
                borrowPoint = seriesSelection.getPoints().get(selectedIndex);
                // bidAskUnit picks the point's label text; otherwise the row shows valueYString.
                borrowtoastinfo = bidAskUnit ? String.format("%s：%s", seriesSelection.name(), borrowPoint.state() == -1000 ? "--" : ((LabelPoint) borrowPoint).getLabel())
                        : String.format("%s：%s", seriesSelection.name(), borrowPoint.state() == -1000 ? "--" : borrowPoint.valueYString());
            }
        }
        // In landscape, drawAxisAndLegend shows the values in the top legend instead, so only the
        // dots and the remembered points come from here.
        if (!portrait) return;
        // One series gives a two-row box with time and the borrow row. More series give three
        // rows, adding the bid/ask row.
        if (seriesList.size() == 1) {
            RectF toastRect = new RectF();
            int timeWidth = measureTextWidth(textPaint, time);
            int bid9WidthbidtoastInfo = measureTextWidth(textPaint, borrowtoastinfo);
            // Despite the name, this holds the text height and serves as the height of every row.
            int askWidthbidtoastInfo = measureTextHeight(textPaint, borrowtoastinfo);
            int margin = Math.max(timeWidth, bid9WidthbidtoastInfo);
            // If the touch is in the right half of chartRect, the box is drawn to the left of it;
            // otherwise to the right. Its top sits one third of the way down chartRect.
            if (curX - chartRect.left > chartRect.width() / 2f) {
                toastRect.left = (float) (curX - dp10 - margin - 2 * dp10);
                toastRect.top = (float) (chartRect.top + chartRect.height() * 1f / 3f);
                toastRect.right = curX - dp10;
                // Height is 2.5 row pitches minus one gap plus padding. For example, text height
                // 12, dp5 5 and dp10 10 give 2.5 * 17 - 5 + 20 = 57.5.
                toastRect.bottom = (float) (toastRect.top + 2.5f * (askWidthbidtoastInfo + dp5) - dp5 + 2 * dp10);

            } else {
                toastRect.left = curX + dp10;
                toastRect.top = (float) (chartRect.top + chartRect.height() * 1f / 3f);
                toastRect.right = curX + dp10 + margin + 2 * dp10;
                toastRect.bottom = (float) (toastRect.top + 2.5f * (askWidthbidtoastInfo + dp5) - dp5 + 2 * dp10);
            }
            // Outside the default theme state, the box background becomes a gradient set by
            // setTouchGradient.
            if (graphOptions != null && !graphOptions.isDefaultState()) {
                setTouchGradient(toastRect, tooltipBgPaint);
            }
            canvas.drawRoundRect(toastRect, dp3, dp3, tooltipBgPaint);
            String timeKey = time.substring(0, time.indexOf("：") + 1);
            String timeValue = time.substring(time.indexOf("：") + 1, time.length());
            String bidKey = borrowtoastinfo.substring(0, borrowtoastinfo.indexOf("：") + 1);
            String bidValue = borrowtoastinfo.substring(borrowtoastinfo.indexOf("：") + 1, borrowtoastinfo.length());
            textPaint.setColor(tooltipKeyColor);
            // First row baseline is top + dp10 + text height. Each later row is one text height
            // plus dp5 lower.
            canvas.drawText(timeKey, toastRect.left + dp10, toastRect.top + dp10 + askWidthbidtoastInfo, textPaint);
            textPaint.setColor(tooltipValueColor);
            canvas.drawText(timeValue, toastRect.left + dp10 + measureTextWidth(textPaint, timeKey), toastRect.top + dp10 + askWidthbidtoastInfo, textPaint);
            textPaint.setColor(tooltipKeyColor);
            canvas.drawText(bidKey, toastRect.left + dp10, toastRect.top + dp10 + (askWidthbidtoastInfo + dp5) * 2 - dp5, textPaint);
            textPaint.setColor(tooltipValueColor);
            canvas.drawText(bidValue, toastRect.left + dp10 + measureTextWidth(textPaint, bidKey), toastRect.top + dp10 + (askWidthbidtoastInfo + dp5) * 2 - dp5, textPaint);

        } else {
            // Missing bid or ask labels become "--" so the combined text always has both halves.
            if (StringUtils.isEmptyText(bidtoastInfo)) {
                bidtoastInfo = "--";
            }
            if (StringUtils.isEmptyText(asktoastinfo)) {
                asktoastinfo = "--";
            }
            String tBsk = String.format("%s/%s", bidtoastInfo, asktoastinfo);
            // Builds a row such as "Bid/Ask：7.1234/7.1250" from the names of the first two series.
            // It reads bidPoint and askPoint, which the loop assigns only when series with ids 1
            // and 2 are present.
            String bskInfo = bidAskUnit ? String.format("%s：%s", seriesList.get(0).name() + "/" + seriesList.get(1).name(), (bidPoint.state() == -1000 ? "--" : bidtoastInfo) + "/" + (askPoint.state() == -1000 ? "--" : asktoastinfo))
                    : String.format("%s：%s", seriesList.get(0).name() + "/" + seriesList.get(1).name(), (bidPoint.state() == -1000 ? "--" : valueFormat.format(bidPoint.valueY())) + "/" + (askPoint.state() == -1000 ? "--" : valueFormat.format(askPoint.valueY())));
            RectF toastRect = new RectF();
            int timeWidth = measureTextWidth(textPaint, time);
            int bid9WidthbidtoastInfo = measureTextWidth(textPaint, borrowtoastinfo);
            int bskInfoWidth = measureTextWidth(textPaint, bskInfo);
            int askWidthbidtoastInfo = measureTextHeight(textPaint, bskInfo);
            // The box width is the widest of the time row, the borrow row, the bid/ask row, and
            // the key width plus the label-form text tBsk. This way either form of the values
            // fits.
            int margin = Math.max(Math.max(Math.max(timeWidth, bid9WidthbidtoastInfo), bskInfoWidth), measureTextWidth(textPaint, bskInfo.substring(0, bskInfo.indexOf("：") + 1)) + measureTextWidth(textPaint, tBsk));
            if (curX - chartRect.left > chartRect.width() / 2f) {
                toastRect.left = (float) (curX - dp10 - margin - 2 * dp10);
                toastRect.top = (float) (chartRect.top + chartRect.height() * 1f / 3f);
                toastRect.right = curX - dp10;
                // Three rows: 3 * (h + dp5) - dp5 plus padding of dp10 above and below.
                toastRect.bottom = (float) (toastRect.top + 3 * (askWidthbidtoastInfo + dp5) - dp5 + 2 * dp10);

            } else {
                toastRect.left = curX + dp10;
                toastRect.top = (float) (chartRect.top + chartRect.height() * 1f / 3f);
                toastRect.right = curX + dp10 + margin + 2 * dp10;
                toastRect.bottom = (float) (toastRect.top + 3 * (askWidthbidtoastInfo + dp5) - dp5 + 2 * dp10);
            }
            if (graphOptions != null && !graphOptions.isDefaultState()) {
                setTouchGradient(toastRect, tooltipBgPaint);
            }
            canvas.drawRoundRect(toastRect, dp3, dp3, tooltipBgPaint);
            String timeKey = time.substring(0, time.indexOf("：") + 1);
            String timeValue = time.substring(time.indexOf("：") + 1, time.length());
            String bidKey = borrowtoastinfo.substring(0, borrowtoastinfo.indexOf("：") + 1);
            String bidValue = borrowtoastinfo.substring(borrowtoastinfo.indexOf("：") + 1, borrowtoastinfo.length());
            String bskKey = bskInfo.substring(0, bskInfo.indexOf("：") + 1);
            String bskValue = bskInfo.substring(bskInfo.indexOf("：") + 1, bskInfo.length());
            textPaint.setColor(tooltipKeyColor);
            canvas.drawText(timeKey, toastRect.left + dp10, toastRect.top + dp10 + askWidthbidtoastInfo, textPaint);
            textPaint.setColor(tooltipValueColor);
            canvas.drawText(timeValue, toastRect.left + dp10 + measureTextWidth(textPaint, timeKey), toastRect.top + dp10 + askWidthbidtoastInfo, textPaint);
            textPaint.setColor(tooltipKeyColor);
            canvas.drawText(bidKey, toastRect.left + dp10, toastRect.top + dp10 + (askWidthbidtoastInfo + dp5) * 2 - dp5, textPaint);
            textPaint.setColor(tooltipValueColor);
            canvas.drawText(bidValue, toastRect.left + dp10 + measureTextWidth(textPaint, bidKey), toastRect.top + dp10 + (askWidthbidtoastInfo + dp5) * 2 - dp5, textPaint);
            textPaint.setColor(tooltipKeyColor);
            // The third row sits one more pitch below the second.
            canvas.drawText(bskKey, toastRect.left + dp10, toastRect.top + dp10 + (askWidthbidtoastInfo + dp5) * 3 - dp5, textPaint);
            textPaint.setColor(tooltipValueColor);
            canvas.drawText(bskValue, toastRect.left + dp10 + measureTextWidth(textPaint, bskKey), toastRect.top + dp10 + (askWidthbidtoastInfo + dp5) * 3 - dp5, textPaint);
        }
    }

    @Override
    public BaseView prepareData() {
        if (seriesList != null && seriesList.size() > 0) {
            for (ChartLine series : seriesList) {
                ArrayList<ChartPoint> tmpChartPoint = new ArrayList<>();
                for (int i = 0; i < series.getPoints().size(); i++) {
                    // Keys are parsed as long timestamps. A key that is not numeric throws
                    // NumberFormatException here, outside the try. For example, with a 9:00 to
                    // 12:00 window a 8:59 point is dropped and a 12:00 point is kept.
                    long timeX = Long.parseLong(series.getPoints().get(i).originalKey());
                    if (!(startTime <= timeX && endTime >= timeX)) {
                        tmpChartPoint.add(series.getPoints().get(i));
                    }
                }
                // Points are gathered first and removed afterwards. Removing inside the indexed
                // loop would shift later points and skip some of them. remove(Object) deletes the
                // first equal element.
                for (int i = 0; i < tmpChartPoint.size(); i++) {
                    series.getPoints().remove(tmpChartPoint.get(i));
                }
                try {
                    // Sorts ascending by numeric key, so computeX positions and searchIndex see
                    // points in time order. A failure is printed and leaves the list as it is.
                    Collections.sort(series.getPoints(), new Comparator<ChartPoint>() {
                        @Override
                        public int compare(ChartPoint o1, ChartPoint o2) {
                            if (Long.parseLong(o1.originalKey()) > Long.parseLong(o2.originalKey())) {
                                return 1;
                            } else if (Long.parseLong(o1.originalKey()) < Long.parseLong(o2.originalKey())) {
                                return -1;
                            } else {
                                return 0;
                            }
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

    /**
     * 获取图形绘制部分宽度（不含轴部分宽度）
     */
    protected float getDrawWidth() {
        // computeX, drawTimeLabels, canScrollMore and the y-label logic all share this width, so
        // changing it moves points and labels together.
        return getUseageWidth() * zoomScale;
    }

    @Override
    public void applySetting(Setting.RealTime setting) {
        toggleEntries(setting.getData());
        postInvalidate();
    }

    public void setDataFrom(int from) {
    }

    @Override
    public void resetState() {
    }

    @Override
    protected float computeXAt(int index) {
        List<ChartPoint> points = seriesList.get(0).getPoints();
        if (index < points.size()) {
            return points.get(index).pointF().x;
        } else {
            return points.get(points.size() - 1).pointF().x;
        }
    }

    /**
     * Draws the bottom time labels, then the y labels at the inner grid lines, then the top
     * legend. In portrait the legend shows markers; in landscape it shows the touched time and
     * values.
     */
    protected void drawAxisAndLegend(Canvas canvas) {
        if (seriesList == null || seriesList.size() <= 0) {
            return;
        }
        //画底部时间
        drawTimeLabels(canvas);
        //画左侧刻度值
        if (seriesList != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0) {
            // More than one grid line is needed because label positions divide by gridLineCount -
            // 1.
            if (gridLineCount > 1) {
                switch (marketType) {
                    // For market types 5 to 7, the format is rebuilt from the value text of the
                    // first point whose state is not -1000. If there is no such point, the
                    // previous format stays. The new object does not get the HALF_UP mode set in
                    // setupView.
                    case 5:
                    case 6:
                    case 7:
                        for (ChartPoint point : seriesList.get(0).getPoints()) {
                            if (point.state() != -1000) {
                                valueFormat = new DecimalFormat(createFormatPattern(point.valueYString()));
                                break;
                            }
                        }
                        break;
                }
                float labelX = dp10;
                if (isFixedBounds()) {
                    labelX = yLabelX + dp2;
                }
                for (int i = 0; i < gridLineCount; ++i) {
                    // Labels go only on inner lines. For example, with gridLineCount 5, minY 7.0
                    // and stepValue 0.1, they read 7.1, 7.2 and 7.3. Half the text height is added
                    // to centre each label on its line.
                    if (i != 0 && i != gridLineCount - 1) {
                        String label = valueFormat.format(minY + i * stepValue);
                        float labelY = (float) (contentRect.bottom - i * contentRect.height() / (gridLineCount - 1)) + measureTextHeight(yAxisTextPaint, label) / 2f;
                        canvas.drawText(label, labelX, labelY, yAxisTextPaint);
                    }
                }
            }
        }
        //画顶部区域，展示指示线和提示文言
        float toastLocationY = chartRect.top - dp8;
        final int MARKER_SIZE = dp3;
        if (portrait) {
            float labelX = dp10;
            MarkerList legendMarkers = new MarkerList();
            for (ChartLine series : seriesList) {
                boolean isHidden = isHidden(series);
                PooledMarker markerEntry = PooledMarker.obtain();
                // A hidden series gets marker colour 0, which is transparent, and defaultColor
                // text, so it stays listed but looks off.
                markerEntry.setLeft(isHidden ? 0 : series.getColor());
                markerEntry.setTop(isHidden ? defaultColor : legendTextColor);
                markerEntry.setLabel(series.name());
                legendMarkers.add(markerEntry);
            }
            drawLegend(canvas, legendTextPaint, labelX, toastLocationY, legendMarkers, MARKER_SIZE);
        } else {
            float labelX = contentRect.left;
            float labelY = chartRect.top - dp7;
            // touchIndex keeps the last selection after selectedIndex goes back to -1, so the
            // landscape legend keeps showing the last touched values.
            if ((selectedIndex != -1)) {
                if (selectedIndex != -1) {
                    touchIndex = selectedIndex;
                }
            }
            ItemList legendList = new ItemList();
            if (seriesList != null && seriesList.size() > 0 && touchIndex >= 0) {
                // If touchIndex is past the end of series 0, only names are shown with blank
                // values.
                if (touchIndex < seriesList.get(0).getPoints().size()) {
                    String time = DateUtils.formatTime(Long.parseLong(seriesList.get(0).getPoints().get(touchIndex).originalKey()), DateUtils.PATTERN_TIME);
                    time = time == null ? "" : time;
                    legendTextPaint.setColor(legendTextColor);
                    canvas.drawText(time, labelX, labelY, legendTextPaint);
                    // A fixed width of 5 * dp9 is reserved for the time text before the entries
                    // start.
                    labelX += 5 * dp9;
                    for (int i = 0; i < seriesList.size(); i++) {
                        ChartLine series = seriesList.get(i);
                        boolean isHidden = isHidden(series);
                        // Each series is read at touchIndex, so every series must be at least as
                        // long as series 0.
                        ChartPoint point = series.getPoints().get(touchIndex);
                        PooledEntry entryList = new PooledEntry(
                                isHidden ? 0 : series.getColor(),
                                legendTextColor,
                                String.format("%s", series.name()),
                                isHidden ? 0 : legendTextColor, point.state() == -1000 || isHidden ? "" : bidAskUnit ? ((LabelPoint) point).getLabel() : point.valueYString());
                        legendList.add(entryList);
                    }
                    drawItemLegend(canvas, legendTextPaint, labelX, labelY, legendList);
                } else {
                    legendTextPaint.setColor(legendTextColor);
                    String time = "";
                    canvas.drawText(time, labelX, labelY, legendTextPaint);
                    labelX += 5 * dp9;
                    for (int i = 0; i < seriesList.size(); i++) {
                        ChartLine series = seriesList.get(i);
                        boolean isHidden = isHidden(series);
                        PooledEntry entryList = new PooledEntry(
                                isHidden ? 0 : series.getColor(),
                                legendTextColor,
                                String.format("%s", series.name()),
                                isHidden ? 0 : legendTextColor, "");
                        legendList.add(entryList);
                    }
                    drawItemLegend(canvas, legendTextPaint, labelX, labelY, legendList);
                }
            } else {
                legendTextPaint.setColor(legendTextColor);
                String time = "";
                canvas.drawText(time, labelX, labelY, legendTextPaint);
                labelX += 5 * dp9;
                for (int i = 0; i < seriesList.size(); i++) {
                    ChartLine series = seriesList.get(i);
                    boolean isHidden = isHidden(series);
                    PooledEntry entryList = new PooledEntry(
                            isHidden ? 0 : series.getColor(),
                            legendTextColor,
                            String.format("%s", series.name()),
                            isHidden ? 0 : legendTextColor, "");
                    legendList.add(entryList);
                }
                drawItemLegend(canvas, legendTextPaint, labelX, labelY, legendList);
            }
        }
    }

    /**
     * The start label sits at originX and the end label is right-aligned to the end of the draw
     * width. The middle label goes at its share of the span: for example, middle - start of
     * 5400000 with span 10800000 gives 0.5, so x = originX + 0.5 * width.
     */
    protected void drawTimeLabels(Canvas canvas) {
        String startTimeStr = DateUtils.formatTime(startTime, DateUtils.PATTERN_TIME);
        canvas.drawText(startTimeStr, originX, contentRect.bottom + measureTextHeight(xAxisTextPaint, startTimeStr) + dp6, xAxisTextPaint);
        if (middleTime > 0) {
            // BigDecimal division keeps 6 decimals rounded up. It throws ArithmeticException if
            // timeSpan is 0.
            float x = new BigDecimal((String.valueOf(middleTime - startTime))).divide(new BigDecimal((String.valueOf(timeSpan))), 6, RoundingMode.UP).floatValue();
            String midTimeStr = DateUtils.formatTime(middleTime, DateUtils.PATTERN_TIME);
            float startX = originX + getDrawWidth() * x;
            canvas.drawText(midTimeStr, startX, contentRect.bottom + measureTextHeight(xAxisTextPaint, startTimeStr) + dp6, xAxisTextPaint);
        }
        String endTimeStr = DateUtils.formatTime(endTime, DateUtils.PATTERN_TIME);
        canvas.drawText(endTimeStr, originX + getDrawWidth() - measureTextWidth(xAxisTextPaint, endTimeStr), contentRect.bottom + measureTextHeight(xAxisTextPaint, endTimeStr) + dp6, xAxisTextPaint);
        // Paints fillPaint over the band below contentRect, from x 0 to contentRect.left and from
        // contentRect.right + dp3 to the view width.
        canvas.drawRect(new RectF(0, contentRect.bottom, contentRect.left, viewHeight), fillPaint);
        canvas.drawRect(new RectF(contentRect.right + dp3, contentRect.bottom, viewWidth, viewHeight), fillPaint);
    }

    @Override
    public void updateTheme() {
        super.updateTheme();
        if (graphOptions != null) {
            graphOptions.getYAxisTextColorResource();
            if (graphOptions.isDefaultState()) {
                defaultColor = -4671300;
            } else {
                defaultColor = -8487290;
            }
        } else {
            defaultColor = -4671300;
        }
    }

    public void loadTimeRange() {
        // Reads the window from marketType and productCode as they are at call time, so setPara
        // must come first. timeSpan is derived last, from the new start and end.
        TimeRange timeRange = DepthMarketHelper.getTradingWindow(marketType, productCode);
        startTime = timeRange.start;
        middleTime = timeRange.middle;
        endTime = timeRange.end;
        AppLogger.debug(className, "tradeDay:" + DateUtils.formatTime(timeRange.tradeDay, DateUtils.PATTERN_DATE_TIME));
        AppLogger.debug(className, "startTime:" + DateUtils.formatTime(startTime, DateUtils.PATTERN_DATE_TIME));
        AppLogger.debug(className, "middleTime:" + DateUtils.formatTime(middleTime, DateUtils.PATTERN_DATE_TIME));
        AppLogger.debug(className, "endTime:" + DateUtils.formatTime(endTime, DateUtils.PATTERN_DATE_TIME));
        timeSpan = endTime - startTime;
    }

    /**
     * Stores the market and product, then picks the value format for them.
     */
    public void setPara(int marketType, String productCode, String swapType) {
        this.marketType = marketType;
        this.productCode = productCode;
        setupValueFormat(productCode, swapType);
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public void setBidAskUnit(boolean bidAskUnit) {
        this.bidAskUnit = bidAskUnit;
    }

    @Override
    public void init() {
        super.init();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#0C0C0C"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1f);
        textPaint.setTextSize(dp10);
        strokePaint.setStrokeWidth(dp1);
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(Color.DKGRAY);
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointPaint.setStrokeWidth(3f);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        //X 轴时间
        xAxisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xAxisTextPaint.setColor(Color.parseColor("#7E7E86"));
        xAxisTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        xAxisTextPaint.setStrokeWidth(1f);
        xAxisTextPaint.setTextSize(dp9);
        //Y 轴刻度值
        yAxisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yAxisTextPaint.setColor(Color.DKGRAY);
        yAxisTextPaint.setStyle(Paint.Style.FILL);
        yAxisTextPaint.setStrokeWidth(2f);
        yAxisTextPaint.setTextSize(dp10);
        //顶部图例与时间
        legendTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        legendTextPaint.setColor(Color.parseColor("#7E7E86"));
        legendTextPaint.setStyle(Paint.Style.FILL);
        legendTextPaint.setStrokeWidth(3f);
        legendTextPaint.setTextSize(dp6 * 2);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(defaultColor);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(3f);
        linePaint.setTextSize(dp6 * 2);
        //悬浮提示背景颜色
        tooltipBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipBgPaint.setColor(Color.parseColor("#abDEEAF7"));
        tooltipBgPaint.setStyle(Paint.Style.FILL);
        axisPaint.setColor(Color.parseColor("#AEAEAE"));
    }

    @Override
    public void setupView() {
        super.setupView();
        loadTimeRange();
        zoomDeltas = new float[]{0.25f, 0.25f};
        if (valueFormat == null) {
            valueFormat = new DecimalFormat("0.00");
        }
        valueFormat.setRoundingMode(RoundingMode.HALF_UP);
        zoomEnabled = false;
        axisLabelMargin = dp10;
    }

    @Override
    public int indexAt(float xValue) {
        if (xValue <= originX) {
            return 0;
        }
        List<ChartPoint> chartPoints = seriesList.get(0).getPoints();
        // The nonzero x and y checks skip this shortcut while the last point still sits at the
        // origin.
        if (xValue >= seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1).pointF().x && seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1).pointF().x != 0 && seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1).pointF().y != 0) {
            return seriesList.get(0).getPoints().size() - 1;
        }
        return searchIndex(0, chartPoints.size(), xValue);
    }

    protected boolean isScrollable() {
        return true;
    }

    @Override
    protected boolean canScrollMore(float interval) {
        // Only a positive interval can drag, and only while the end of the drawing area or lastX
        // is left of contentRect.right - paddingRight.
        boolean leftDragAble = interval > 0;
        boolean startBehindView = originX + getDrawWidth() < contentRect.right - paddingRight;
        boolean endBehindView = lastX < (contentRect.right - paddingRight);
        leftDragAble &= (startBehindView || endBehindView);
        return leftDragAble;
    }

    protected boolean isFixedBounds() {
        return false;
    }

    @Override
    public void onRealTimeChange(ComposeData composeData) {
        toggleEntries(composeData);
    }

    @Override
    public void onCreateLayout() {
        super.onCreateLayout();
        if (graphOptions == null) {
            return;
        }
        //重置画笔:背景色调
        graphOptions.setGridColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.black)
                .setBgColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.transparent) //折线图背景
                .setHorizontalGridColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.black)
                .setTitleTextColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.color_A2A4B1)
                .setTouchKeyColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.depth_black_graph_touch_key_text_color) // 触摸线头部Title 颜色
                .setTouchValueColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.depth_black_graph_touch_value_text_color)// 触摸线尾部数值 颜色
                .setStartColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.color_101427)
                .setEndColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.color_101427)
                .setXAxisTextColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.color_6D728A)
                .setYAxisTextColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.color_A2A4B1)
                .setTouchLineStartColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.depth_black_graph_touch_line_start_color)//悬浮点直线坐标
                .setTouchLineEndColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.depth_black_graph_touch_line_end_color);//悬浮点横线
    }

    @Override
    protected com.ixbebex.ZHChat.graph.base.ChartStyle getAttribute() {
        com.ixbebex.ZHChat.graph.base.ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true, false, true);
        builder.setArrays(new int[]{52, 30, 10, 24}, new int[]{8, 0, 8, 0},
                new int[]{18, 4});
        builder.setStyles(true, true, true, true);
        builder.setEnabled(false);
        builder.setCount(7);
        return builder.build();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawExtra(canvas);
    }

    private void drawExtra(Canvas canvas) {

    }

    /** Draws each entry along the line at y: its mark, its name and its value in their colours. */
    private void drawItemLegend(Canvas canvas, Paint paint, float x, float y, ItemList entries) {
        // The shared paint's colour is saved here and restored at the end, because each entry
        // changes it three times.
        int color = paint.getColor();
        for (PooledEntry entry : entries) {
            paint.setColor(entry.getMarkColor());
            // The mark is a dp8-wide bar, 2 * dp1 tall, centred dp4 above the baseline.
            canvas.drawRect(x, y - dp4 - dp1, x + dp8, y - dp4 + dp1, paint);
            x += dp10;
            paint.setColor(entry.getNameColor());
            canvas.drawText(entry.getName() + " ", x, y, paint);
            // x advances by the measured width of the name plus a space, so the value starts just
            // after it.
            x += paint.measureText(entry.getName() + " ");
            paint.setColor(entry.getValueColor());
            canvas.drawText(entry.getValue(), x, y, paint);
            // Entries are separated by a gap of dp10 after each value.
            x += paint.measureText(entry.getValue()) + dp10;
        }
        paint.setColor(color);
    }
}
