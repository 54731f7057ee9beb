/*
 * Draws a single-day price trend chart whose x axis covers 08:30 to 17:30 with the 12:00–13:30
 * midday break removed. prepareData drops points outside the trading window and sorts the rest by
 * time. computeX maps each timestamp onto the usable width using the session bounds from
 * updateSessionTimes, which setupView refreshes. indexAt and computeXAt then depend on that
 * sorted, laid-out order. drawLabels draws the time and price axis labels plus a legend, and
 * drawSelectedPoint adds a touch tooltip; what these show depends on isPortrait and on the
 * selected index.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivative.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.graph.base.BaseView;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.graph.base.LineGraphBaseView;
import com.ixbebex.ZHChat.graph.model.DepthPoint;
import com.ixbebex.ZHChat.graph.model.GraphPoint;
import com.ixbebex.ZHChat.graph.point.TextLabel;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.DepthGraph;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class BidTrendLineGraphView extends LineGraphBaseView implements DepthGraph {
    private int axisTextColor = 0xff6d728a;
    private int lineColor = 0xffa2a4b1;

    /**
     * Set in updateSessionTimes: 17:30 minus 08:30 is 9 h, less the 1.5 h break, giving 27,000,000
     * ms (7.5 h) of plotted time.
     */
    private long sessionSpan;//一段交易时间的跨度
    private final long intervalMillis = 60L * 30 * 1000;   //固定间隔30分钟
    /**
     * Evaluates to 19 tick positions, one every 30 minutes from 08:30 to 17:30 inclusive: 9 h / 30
     * min = 18 gaps, plus one.
     */
    private final int sectionCount = 60 * 9 / 30 + 1;
    /**
     * 5,400,000 ms is 90 minutes. Points at or after afternoonEnd are shifted left by this amount
     * in computeX.
     */
    private final long nightOffsetMillis = 5400000L;
    /**
     * Portrait shows a name-only legend and a touch tooltip with a highlighted point; landscape
     * shows a value panel with the time and each series' value instead of the tooltip.
     */
    private boolean isPortrait = true;
    private String contractText = "";
    private boolean showsDepth = false;

    public void setPortrait(boolean portrait) {
        isPortrait = portrait;
    }

    /**
     * Shadows the base class selectedIndex and is only read by the landscape legend: it copies the
     * base value when one is set, otherwise onDraw points it at the last point.
     */
    private int selectedIndex = -1;

    public BidTrendLineGraphView(Context context) {
        super(context);
    }

    public BidTrendLineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BidTrendLineGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BidTrendLineGraphView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ChartStyle getAttribute() {
        return new ChartStyle.ChartStyleBuilder()
                .setFlags(true, true, true)
            .setArrays(new int[]{16, 30, 56, 22}, new int[]{0, 0, 0, 0},
                new int[]{sectionCount, 4})
                .setStyles(false, true, false, false)
                .setEnabled(false)
                .setCount(4)
                .setSpacing(3)
                .setLimit(0xff000000)
                .build();
    }

    DataPoint minPoint;
    DataPoint maxPoint;
    DataPoint currentPoint;
    private DecimalFormat priceFormat;
    private long lastUpdateTime;

    DecimalFormat widthFormat = new DecimalFormat(createFormatPattern("0.0000"));
    private Paint textPaint;

    public void setContractText(String contractText) {
        this.contractText = contractText;
    }

    /**
     * When overridden to return true, drawLabels anchors the price labels at rightAxisX instead of
     * just right of chartRect.
     */
    protected boolean showsOverNight() {
        return false;
    }

    @Override
    public BaseView prepareData() {
        if (seriesList == null || seriesList.size() <= 0) {
            return this;
        }

        for (ChartLine s : seriesList) {
            List<DataPoint> deleteItems = new ArrayList<>();
            for (int i = 0; i < s.getPoints().size(); i++) {
                // Each originalKey must parse as a long epoch-millisecond time, because it is
                // compared with today's session bounds.
                long xkey = Long.parseLong(((DataPoint) s.getPoints().get(i)).originalKey());
                // Worked cases: a 12:45 point is dropped, a 13:30 point is kept (the break's end
                // is exclusive), 17:30 is kept but 17:31 is dropped, and any point from another
                // day falls outside today's bounds and is dropped.
                if (xkey >= afternoonStart && xkey < afternoonEnd) {
                    deleteItems.add((DataPoint) s.getPoints().get(i));

                } else if (xkey < morningStart || xkey > morningEnd) {
                    deleteItems.add((DataPoint) s.getPoints().get(i));
                }
            }

            // Removal happens after the scan, because removing by index inside the first loop
            // would shift the list and skip the element after each removed one.
            for (int i = 0; i < deleteItems.size(); i++) {
                s.getPoints().remove(deleteItems.get(i));
            }

            try {
                // Sorts ascending by time. computeXAt and indexAt rely on points being in x order.
                Collections.sort(s.getPoints(), new Comparator<ChartPoint>() {
                    @Override
                    public int compare(ChartPoint lhs, ChartPoint rhs) {
                        if (Long.parseLong(lhs.originalKey()) > Long.parseLong(rhs.originalKey())) {
                            return 1;

                        } else if (Long.parseLong(lhs.originalKey()) < Long.parseLong(rhs.originalKey())) {
                            return -1;
                        } else {
                            return 0;
                        }

                    }
                });
            } catch (Exception e) {
                // If a key fails to parse during sorting, the exception is only printed, the
                // points stay in whatever order the sort reached, and super.prepareData still
                // runs.
                e.printStackTrace();
            }

        }

        return super.prepareData();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Resets contentOffset to zero on every draw, before the base class draws the content.
        contentOffset = 0;
        super.drawContent(canvas);
    }

    @Override
    public void initPaints() {
        backgroundColor = Color.WHITE;
        borderColor = 0xFF1B2344;
        shadowColor = 0xAF000000;
        backgroundColor = Color.WHITE;
        borderColor = 0xFF1B2344;
        // linePaint and gridPaint are not created in this method, so they are only adjusted after
        // super.initPaints() has run.
        super.initPaints();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#0C0C0C"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(labelTextSize);

        linePaint.setStrokeWidth(lineWidth);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(Color.DKGRAY);
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointPaint.setStrokeWidth(3);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);

        axisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisTextPaint.setColor(Color.parseColor("#7E7E86"));
        axisTextPaint.setStyle(Paint.Style.FILL);
        axisTextPaint.setStrokeWidth(1);
        axisTextPaint.setTextSize(axisTextSize);

        valueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valueTextPaint.setColor(Color.DKGRAY);
        valueTextPaint.setStyle(Paint.Style.FILL);
        valueTextPaint.setStrokeWidth(2f);
        valueTextPaint.setTextSize(labelTextSize);

        legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        legendPaint.setColor(0xFFA2A4B1);
        legendPaint.setStyle(Paint.Style.FILL);
        legendPaint.setStrokeWidth(3);
        legendPaint.setTextSize(dp6 * 2);
        // These overrides come after the earlier setColor calls, so the axis text ends up
        // axisTextColor and the value text ends up lineColor.
        axisTextPaint.setColor(axisTextColor);
        valueTextPaint.setColor(lineColor);
        tooltipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipPaint.setColor(Color.parseColor("#bb101427"));
        tooltipPaint.setStyle(Paint.Style.FILL);
        gridPaint.setStrokeWidth(1);
        gridPaint.setAlpha(250);
        legendPaint.setColor(0xFFA2A4B1);

        axisTextPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        valueTextPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        legendPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.source_hansanscn_light));
        tooltipPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.source_hansanscn_light));

    }

    public void drawForeground(Canvas canvas) {
        drawLabels(canvas);
    }

    @Override
    protected DecimalFormat getWidthDecimalFormat() {
        return widthFormat;
    }


    @Override
    public void setupView() {
        super.setupView();
        // The session bounds must be set here before any computeX call, because they are divided
        // into and subtracted from there.
        updateSessionTimes();

        zoomDeltas = new float[]{0.25f, 0.25f};
        // Created lazily here, so drawLabels needs setupView to have run before the first draw.
        if (priceFormat == null) priceFormat = new DecimalFormat("0.0000");
        // Prices are shown with four decimals, and halves are rounded away from zero.
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public int indexAt(float x) {
        // Touches at or left of the plot's left edge select the first point.
        if (x <= plotRect.left) {
            return 0;
        }
        List<ChartPoint> mAllDatas = seriesList.get(0).getPoints();
        // Series 0 must be non-empty here, or get(size - 1) fails.
        PointF lastPoint = ((DataPoint) seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1)).pointF();
        // A last point at (0, 0) is treated as not yet laid out, so the code falls through to
        // searchIndex rather than picking the last index.
        if (x >= lastPoint.x && lastPoint.x != 0 && lastPoint.y != 0) {
            return seriesList.get(0).getPoints().size() - 1;
        } else {
            // The search covers the whole of series 0, from index 0 up to size (end exclusive).
            return searchIndex(0, mAllDatas.size(), x);
        }

    }

    @Override
    protected float computeX(ChartPoint value, int idx) {
        long time = ((GraphPoint) value).getTime();
        // 午间休市之后的点向前平移
        if (time >= afternoonEnd) {
            time -= nightOffsetMillis;
        }
        // Worked example: 14:00 shifts to 12:30, giving an offset of 4 h = 14,400,000 ms and a
        // fraction 14.4/27 ≈ 0.533. Both 12:00 and 13:30 land at 3.5/7.5 ≈ 0.467, so the break
        // collapses to one x, and 17:30 lands at exactly 1.0.
        long offset = time - morningStart;
        return chartRect.left + leftOffset + getUseageWidth() * (float) ((double) offset / (double) sessionSpan);
    }

    @Override
    protected float computeXAt(int index) {
        // Reads the x coordinate already stored on the point, so it is only meaningful after
        // layout has filled pointF for series 0.
        return ((DataPoint) seriesList.get(0).getPoints().get(index)).pointF().x;
    }

    private long morningStart;
    private long morningEnd;
    private long afternoonStart;
    private long afternoonEnd;

    public void updateSessionTimes() {
        // Uses today's date in the device's default time zone, recomputed on every setupView.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());//当前时间
        // Clears the time of day first. The millisecond field stays zero for all four later
        // bounds.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.HOUR_OF_DAY, 8);
        cal.set(Calendar.MINUTE, 30);
        cal.set(Calendar.SECOND, 0);
        morningStart = cal.getTimeInMillis();

        cal.set(Calendar.HOUR_OF_DAY, 17);
        cal.set(Calendar.MINUTE, 30);
        cal.set(Calendar.SECOND, 0);
        morningEnd = cal.getTimeInMillis();
        // Example: 17:30 − 08:30 = 32,400,000 ms, which the next line reduces to 27,000,000 ms.
        sessionSpan = morningEnd - morningStart;
        sessionSpan = sessionSpan - 90 * 60 * 1000;   //宽度计算扣除午间休市1.5小时

        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        afternoonStart = cal.getTimeInMillis();

        cal.set(Calendar.HOUR_OF_DAY, 13);
        cal.set(Calendar.MINUTE, 30);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        afternoonEnd = cal.getTimeInMillis();
    }

    //在onDraw中 赋默认值
    @Override
    protected void onDraw(Canvas canvas) {
        if (!isPortrait) {
            if (seriesList != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0) {
                // In landscape with no touch selection, the legend defaults to the latest point,
                // which is the last one after the time sort.
                if (super.selectedIndex == -1) {
                    selectedIndex = seriesList.get(0).getPoints().size() - 1;
                }
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void drawLabels(Canvas canvas) {

        if (seriesList == null || seriesList.size() <= 0) {
            return;
        }
        // The usable width is split into 18 equal gaps, for example 0.0556 of the width per 30
        // minutes.
        float cut = getUseageWidth() / (sectionCount - 1);

        float x = chartRect.left + leftOffset + lineWidth;  //画刻度线x始点
        float y = chartRect.bottom + labelSpacing * 2;  //交易时间
        long start = morningStart;

        for (int i = 0; i < sectionCount; i++) {
            if (i == 0 || i == sectionCount - 1) {
                String xLabel = null;
                // Only the two ends are labelled. i = 0 gives 08:30 at the left, and i = 18 gives
                // 08:30 + 18 × 30 min = 17:30 at the right. This matches computeX, which maps
                // those two times to fractions 0 and 1. Each label is centred on its tick.
                xLabel = DateUtils.formatTime(start + i * 60L * 30 * 1000, DateUtils.timeFormat);
                canvas.drawText(xLabel, i * cut + x - measureTextWidth(axisTextPaint, xLabel) / 2, y, axisTextPaint);
            }

        }


        String drawStr = DateUtils.timeFormat.format(afternoonStart) + "/" + DateUtils.timeFormat.format(afternoonEnd);

        String mLabelFirst = DateUtils.timeFormat.format(afternoonStart) + "/";
        float mLabelLastWidth = measureTextWidth(axisTextPaint, mLabelFirst);
        // Shifts the break label left by the width of its first time plus the slash, so the text
        // after the slash starts at the horizontal centre of contentRect.
        canvas.drawText(drawStr, contentRect.left + (contentRect.right - contentRect.left) / 2 - mLabelLastWidth, y, axisTextPaint);
        float xLabelX = chartRect.right + labelTextSize;

        if (showsOverNight()) {
            xLabelX = this.rightAxisX + labelTextSize;
        }


        //处理价格标签不画到y轴外的情况
        if (seriesList != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0) {
            // Guards the division by (gridLineCount - 1) below. The top and bottom labels are
            // skipped.
            if (gridLineCount > 1) {
                for (int j = 0; j < gridLineCount; j++) {
                    if (j != 0 && j != gridLineCount - 1) {
                        String t = priceFormat.format((double) minY + (double) stepValue * j);
                        if (xLabelX + measureTextWidth(valueTextPaint, t) > getRight() - rightMargin) {
                            // Keeps the smaller of the current and the fitted x, so the shared
                            // label column only moves left. It ends where the widest inner label
                            // still fits inside the right margin.
                            xLabelX = getRight() - (measureTextWidth(valueTextPaint, t)) - rightMargin < xLabelX ? getRight() - (measureTextWidth(valueTextPaint, t)) - rightMargin : xLabelX;
                        }
                    }

                }
            }
        }


        if (seriesList != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0) {
            if (gridLineCount > 1) {
                for (int j = 0; j < gridLineCount; j++) {
                    if (j != 0 && j != gridLineCount - 1) {
                        valueTextPaint.setColor(lineColor);
                        String t = priceFormat.format((double) minY + (double) stepValue * j);
                        // Centres label j on grid line j counted up from the bottom. With four
                        // grid lines, for example, only j = 1 and 2 are drawn, at one third and
                        // two thirds of the chart height.
                        canvas.drawText(t, xLabelX, chartRect.bottom - j * chartRect.height() / (gridLineCount - 1) + measureTextHeight(valueTextPaint, t) / 2, valueTextPaint);
                    }

                }
            }

        }


        float legendY = (contentRect.top - dp4 * 3);
        int itemSpacing = legendSpacing;

        if (!isPortrait) {
            if (super.selectedIndex != -1) {
                selectedIndex = super.selectedIndex;
            }
            TextLabelList zeroLegend = new TextLabelList();
            float legendCol = (chartRect.left);
            float legendRow = (contentRect.top - legendOffset);

            // The bounds check covers series 0 only, and every other series is read at the same
            // index, so all series must be at least as long.
            if (seriesList != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0 && selectedIndex >= 0 && selectedIndex < seriesList.get(0).getPoints().size()) {
                String date = DateUtils.formatTime(Long.parseLong(((DataPoint) seriesList.get(0).getPoints().get(selectedIndex)).originalKey()), DateUtils.timeFormat);
                if (date == null) date = "--";
                zeroLegend.add(new TextLabel(legendTextColor, date));
                for (int k = 0; k < seriesList.size(); k++) {
                    ChartLine s = seriesList.get(k);
                    DataPoint dataPoint = (DataPoint) s.getPoints().get(selectedIndex);
                    TextLabel header = new TextLabel(s.getColor(), String.format("     %s:", s.name()));
                    // A state of -1000 shows "--". When showsDepth is set, the point must be a
                    // DepthPoint, because it is cast for its display value.
                    TextLabel value = new TextLabel(legendTextColor, dataPoint.state() == -1000 ? "--" : showsDepth ? ((DepthPoint) dataPoint).getDisplayValue() : dataPoint.valueYString());
                    zeroLegend.add(header);
                    zeroLegend.add(value);
                }
            } else {
                zeroLegend.add(new TextLabel(legendTextColor, "--"));
                for (int k = 0; k < seriesList.size(); k++) {
                    ChartLine s = seriesList.get(k);
                    TextLabel header = new TextLabel(s.getColor(), String.format("     %s:", s.name()));
                    TextLabel value = new TextLabel(legendTextColor, "--");
                    zeroLegend.add(header);
                    zeroLegend.add(value);
                }
            }
            // The panel row sits legendOffset above the content area and starts at the chart's
            // left edge.
            drawTooltipPanel(canvas, legendPaint, legendCol, legendRow, zeroLegend);

        } else {
            float startx = (contentRect.left);
            TextLabelList ls1 = new TextLabelList();
            for (int k = 0; k < seriesList.size(); k++) {
                ChartLine s = seriesList.get(k);
                ls1.add(new TextLabel(s.getColor(), s.name()));
            }
            // Portrait legend: series names only, in series colour, drawn 3 × dp4 above the
            // content area.
            drawLegend(canvas, legendPaint, startx, legendY, ls1, itemSpacing);
        }
    }

    protected boolean isSmoothCurve() {
        return true;
    }

    public void updateTitle() {
    }

    protected boolean showsXLabels() {
        return true;
    }

    protected boolean showsYLabels() {
        return true;
    }

    @Override
    protected void drawSelectedPoint(Canvas canvas) {

        // In landscape the values appear in the drawLabels panel instead, so no tooltip is drawn.
        if (!isPortrait) return;
        if (seriesList == null) return;
        // super.selectedIndex must be a valid index in every series, not just series 0.
        if (super.selectedIndex < 0) return;

        List<String[]> data = new ArrayList<>();
        // The tooltip time comes from series 0's key(), parsed as epoch milliseconds.
        String ktime = ((DataPoint) seriesList.get(0).getPoints().get(super.selectedIndex)).key();
        String kTitle = "时间";
        data.add(new String[]{kTitle, DateUtils.formatTime(Long.parseLong(ktime), DateUtils.timeFormat)});
        for (int i = 0; i < seriesList.size(); i++) {
            ChartLine s = seriesList.get(i);
            DataPoint p = (DataPoint) s.getPoints().get(super.selectedIndex);
            pointPaint.setColor(s.getColor());
            canvas.drawCircle(p.pointF().x, p.pointF().y, pointRadius, pointPaint);
            // Draws the halo in the same colour at alpha 0x30, by turning a "#RRGGBB" string into
            // "#30RRGGBB". This assumes getColorHex returns the six-digit form with a leading '#'.
            pointPaint.setColor(Color.parseColor(s.getColorHex().replace("#", "#30")));
            canvas.drawCircle(p.pointF().x, p.pointF().y, dp6, pointPaint);


            // Only GraphPoint series add a tooltip row. Other series still get their circles.
            if (p instanceof GraphPoint) {
                data.add(new String[]{s.name(), String.format("%s/%s", p.valueYString(), contractText)});
            }
        }

        tooltipKeyColor = -2960165;
        tooltipValueColor = Color.WHITE;
        // The tooltip is anchored horizontally at series 0's selected point.
        float x = ((DataPoint) seriesList.get(0).getPoints().get(super.selectedIndex)).pointF().x;

        drawTooltip(canvas, tooltipPaint, textPaint, x, createTooltip(data.toArray(new String[][]{})));

    }

    /** One tooltip line for each row of texts, keys and values alternating. */
    private TextLabelList[] createTooltip(String[][] rows) {
        // Each row produces one label list through createLabelList, and an empty rows array gives
        // an empty result.
        TextLabelList[] lines = new TextLabelList[rows.length];
        for (int i = 0; i < rows.length; i++) {
            lines[i] = createLabelList(rows[i]);
        }
        return lines;
    }

    /** The landscape value panel: the labels side by side from left, each in its colour. */
    private void drawTooltipPanel(Canvas canvas, Paint paint, float left, float y, TextLabelList labels) {
        // legendPaint is shared with drawLegend, so its colour is saved here and restored after
        // the labels are drawn.
        int color = paint.getColor();
        for (TextLabel label : labels) {
            paint.setColor(label.getColor());
            canvas.drawText(label.getText(), left, y, paint);
            // Labels abut with no extra gap. The visible spacing comes from the leading spaces in
            // each header's text.
            left += paint.measureText(label.getText());
        }
        paint.setColor(color);
    }
}
