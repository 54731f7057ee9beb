package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;

import com.ixbebex.ZHChat.graph.point.TextLabel;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.graph.base.LineMixedView;
import com.ixbebex.ZHChat.graph.base.ValuePoint;
import com.ixbebex.ZHChat.graph.base.AxisGrid;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.text.DecimalFormat;
import java.util.List;

public class MMarketHistoryLineMixedView extends LineMixedView {
    private int labelColor = 0xFFA2A4B1;
    private int upperLabelColor= 0xFF6D728A;
    private int lowerLabelColor= 0xFFA2A4B1;
    private String barName="成交量";

    public MMarketHistoryLineMixedView(Context context) {
        super(context);
    }

    public MMarketHistoryLineMixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MMarketHistoryLineMixedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override protected void adjustRange() {
    }

    @Override
    protected void expandRange() {
        // A negative range means no data has been seen yet. In that case a fixed 0..100 range is
        // used.
        double range = upperMax - upperMin;
        if (range < 0) {
            // when has no data range
            upperMax = 100.0;
            upperMin = 0.0;
        } else {
            // all values are equal
            if (range == 0) {
                // When all values are equal, the range is widened by 10 on each side so the line
                // is not drawn on a zero-height scale.
                upperMax += 10d;
                upperMin -= 10d;
                range = upperMax - upperMin;
            }

            // Padding is applied as a fraction of the range. With the 0.5/0.5 set in initDefaults,
            // a range of 2..4 becomes 1..5.
            upperMax += (rangePadding[0] * range);
            upperMin -= (range * rangePadding[1]);
        }

        // The bar axis only grows upward. lowerMin is never changed here, so bars keep their
        // baseline.
        double barRange = lowerMax - lowerMin;
        if (barRange < 0) {
            // when has no data range
            lowerMax = 10.0;
        } else {
            // all values are equal
            if (barRange == 0) {
                lowerMax += 10d;
                barRange = lowerMax - lowerMin;
            }

            lowerMax += getScaleXValue((float) barRange);
        }
    }

    @Override
    protected ChartStyle getAttribute() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true, true, true);
        builder.setArrays(
                new int[] { 16, 38, 56, 20 },
                new int[] { 2, 0, 2, 0 },
                new int[] { 0, 0 });
        builder.setStyles(false, true, true, true);
        builder.setEnabled(true);
        builder.setSecondaryEnabled(true); builder.setSpacing(0);
        return builder.build();
    }

    @Override
    public void initDefaults() {
        super.initDefaults();
        touchLineStartColor=0xFFFFFFFF;
        touchLineEndColor=0xFF1B2344;
        // Half the data range is added above and below the line; see expandRange.
        rangePadding = new float[] { 0.5f, 0.5f };
        scaleFactors = new float[] { 0.2f, 0f };
        barColor = 0xFF4A546D;
    }
    @Override
    public int getIndexAtX(float x) {
        if (chartData == null || chartData.getLines() == null || chartData.getLines().size() <= 0) {
            return -1;
        }

        if (chartData.getValuePoints().size()<=0) {
            return -1;
        }

        // Touches left of minTouchX pick the first point.
        if (x<=minTouchX) {
            return 0;
        }
        List<ChartPoint> points = chartData.getLines().get(0).getPoints();
        PointF lastF=chartData.getLines().get(0).getPoints().get(chartData.getLines().get(0).getPoints().size()-1).pointF();
        // Touches past the last point pick it, but only once that point has a non-zero position.
        // Before layout its coordinates are still 0.
        if (x>=lastF.x&&lastF.x!=0&&lastF.y!=0) {
            return chartData.getLines().get(0).getPoints().size()-1;
        }
        // Anywhere between the ends, the point is searched over the whole index range [0, size).
        return findIndex(0, points.size(), x);
    }

    @Override protected boolean isLabelOnAxis() {
        return false;
    }

    @Override protected boolean isShowBars() {
        return true;
    }

    // There must be limits for ViewPort
    @Override
    protected void limitScale() {
        // check scale max
        if (scaleValue > viewWidth) {
            scaleValue = viewWidth;
        }

        if (scaleValue < 1) {
            scaleValue = 1;
        }
    }

    @Override
    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    @Override
    public AxisGrid createBottomAxisConfig() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true, true, true);
        builder.setArrays(
                new int[] { 16, 10, 0, 0 },
                new int[] { 0, 0, 0, 0 },
                new int[] { 0, 0 });
        builder.setStyles(false, true, false, true);
        builder.setEnabled(false);
        builder.setCount(3); builder.setLimit(0xFF000000);
        return builder.build();
    }

    @Override
    public ChartStyle createTopAxisConfig() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true, true, true);
        builder.setArrays(new int[] { 16, 0, 10, 20 }, new int[] { 0, 0, 0, 0 },
                new int[] { 0, 5 });
        builder.setStyles(false, true, true, true);
        builder.setEnabled(true);
        builder.setCount(5);
        builder.setLimit(0xFF000000);
        return builder.build();
    }

    @Override
    protected void drawContent(Canvas aCanvas) {
        // The content offset is reset to zero before every draw.
        contentOffset = 0;
        super.drawContent(aCanvas);
    }


    DecimalFormat decimalFormat = new DecimalFormat(getDecimalPattern("0.0000"));
    @Override protected DecimalFormat getWidthDecimalFormat() {
        return decimalFormat;
    }
    @Override
    public void drawBackground(Canvas canvas) {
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
    public void layoutRects() {
        if (portrait) {
            // The portrait view shows fewer bars than landscape. This cap also decides when
            // updateBarSpacing stops spreading the bars.
            maxBarCount=50;
        }else {
            maxBarCount=90;
        }
        upperRatio = 100;
        lowerRatio = 20;

        gapHeight = 0;

        contentRect.left = marginLeft;
        contentRect.top = marginTop;
        contentRect.right = viewWidth - marginRight;
        contentRect.bottom = viewHeight - marginBottom;

        outerRect.left = marginLeft;
        outerRect.top = 0;
        outerRect.right = viewWidth - marginRight;
        outerRect.bottom = viewHeight;

        frameRect.left = contentRect.left;
        frameRect.right = contentRect.right;
        frameRect.top = contentRect.top;
        frameRect.bottom = contentRect.bottom;

        upperRect.left = contentRect.left;
        upperRect.top = contentRect.top+ dpToPx(topAxisConfig.paddings[1]);
        upperRect.right = contentRect.right;
        upperRect.bottom = contentRect.top+ (getUseageHeight() - gapHeight - dpToPx(topAxisConfig.paddings[3] + topAxisConfig.paddings[1]));
        lowerRect.left = upperRect.left;
        // The bar area is the bottom lowerRatio/upperRatio of the upper area and overlaps it, so
        // bars sit under the line. A 500px upper area gives a 100px bar strip.
        lowerRect.top = upperRect.bottom - upperRect.height() * lowerRatio / upperRatio;
        lowerRect.right = upperRect.right;
        lowerRect.bottom = upperRect.bottom;

        upperPlotRect.left = upperRect.left;
        upperPlotRect.right = upperRect.right;
        upperPlotRect.top = upperRect.top;
        upperPlotRect.bottom = upperRect.bottom;

        lowerPlotRect.left = lowerRect.left;
        lowerPlotRect.right = lowerRect.right;
        lowerPlotRect.top = lowerRect.top;
        lowerPlotRect.bottom = lowerRect.bottom;

        calcBarLayout();
    }
    private void updateBarSpacing() {
        if (chartData == null || chartData.getValuePoints() == null || chartData.getValuePoints().size() <= 0) {
            return;
        }
        int count = chartData.getValuePoints().size();
        // Spacing is only recomputed for 2 or more points and fewer than maxBarCount. One point
        // has no gap to divide, and a full window keeps the spacing set by the base class.
        if (count <= 1 || count >= maxBarCount) {
            return;
        }

        float totalContentWidth = getUseageWidth();
        float gapCount = count - 1;
        // The first guess is half of each gap's share of the width. For example, 1000px over 11
        // points gives 10 gaps and a bar width of 1000 / 10 / 2 = 50.
        float newBarWidth = totalContentWidth / gapCount/2;

        // Limit the max width to avoid overly large gaps when data is sparse.
        if (newBarWidth > getBarSpaceLimit()) {
            newBarWidth = getBarSpaceLimit();
        }
        // Never shrink below the minimum width.
        if (newBarWidth < baseSpacing) {
            newBarWidth = baseSpacing;
        }

        float totalBarWidth= newBarWidth* count;
        barGap = (getUseageWidth()-totalBarWidth)/gapCount;
        // Shrinks the bar width 1px at a time until the gap between bars reaches the default
        // minimum gap.
        while (barGap < getDefaultBarGap()) {
            newBarWidth--;
            totalBarWidth= newBarWidth* count;
            barGap = (getUseageWidth()-totalBarWidth)/gapCount;
        }
        Logger.debug(TAG,"333barSpace:"+ barGap);
        // Bar width is recomputed from the final gap, so bars and gaps fill the usable width
        // exactly. In the example, 11 bars of 50 leave a gap of 450 / 10 = 45, and the width comes
        // back as (1000 - 450) / 11 = 50.
        barWidth = (getUseageWidth()-gapCount* barGap)/count;
        Logger.debug(TAG,"333barWidth:"+ barWidth);
        // Zoom scale, bar step and item step all get the same value (95 in the example). This
        // keeps scrolling, drawing and hit testing aligned.
        scaleValue =   barGap+ barWidth;
        barStepX =  barGap+ barWidth;
        itemStep =   barGap+ barWidth;
        clampOffset();
        postInvalidate();
    }

    private float getBarSpaceLimit() {
        return textSpacing * 2;
    }

    @Override public void updateOffsetForCount() {
        super.updateOffsetForCount();
        updateBarSpacing();
    }


    @Override protected boolean isTouchLineGradient() {
        return true;
    }
    @Override
    public void initPaints() {
        // The touch line colours are set again here before super.initPaints() runs.
        touchLineStartColor=0xFFFFFFFF;
        touchLineEndColor=0xFF1B2344;
        maskColor=0xAF000000;
        super.initPaints();
        infoTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        infoTextPaint.setColor(Color.parseColor("#0C0C0C"));
        infoTextPaint.setStyle(Paint.Style.FILL);
        infoTextPaint.setStrokeWidth(1f);
        infoTextPaint.setTextSize(textSize);

        infoBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The info box background depends on the skin, and a missing skinOptions counts as the
        // non-default skin.
        if (skinOptions!=null&&skinOptions.isDefaultState()) {
            infoBgPaint.setColor(Color.parseColor("#abDEEAF7"));
        }else {
            infoBgPaint.setColor(Color.parseColor("#bb101427"));
        }
        infoBgPaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(1.0f);

        linePaint.setAlpha(250);

        legendPaint.setColor(labelColor);
        legendPaint.setFakeBoldText(true);

        upperLabelPaint.setColor(upperLabelColor);
        lowerLabelPaint.setColor(lowerLabelColor);

        upperLabelPaint.setTypeface(ResourcesCompat.getFont(getContext(), cn.com.chinamoney.ideal.rmb.R.font.sora_light));
        lowerLabelPaint.setTypeface(ResourcesCompat.getFont(getContext(), cn.com.chinamoney.ideal.rmb.R.font.sora_light));
        legendPaint.setTypeface(ResourcesCompat.getFont(getContext(),
                cn.com.chinamoney.ideal.rmb.R.font.source_hansanscn_light));
        infoBgPaint.setTypeface(ResourcesCompat.getFont(getContext(),
                cn.com.chinamoney.ideal.rmb.R.font.source_hansanscn_light));
    }

    @Override
    protected float getDefaultBarGap() {
        return minBarGap;
    }

    @Override
    protected void drawTouchLine(Canvas aCanvas) {
        if (!isTouchLineVisible()) {
            return;
        }
        int index = selectedIndex;
        if (index < 0) {
            return;
        }

        float x = getXPosition(index);

        // isTouchLineGradient() returns true here, so the gradient is always applied. The other
        // branch would apply it only for a non-default skin.
        if (!isTouchLineGradient()) {
            if (skinOptions!=null&&!skinOptions.isDefaultState()) {
                // The gradient spans 1.5px each side of the touch x.
                applyGradient(touchLinePaint, x - 1.5f, x + 1.5f, touchLineStartColor, touchLineEndColor);
            }
        } else {
            applyGradient(touchLinePaint, x - 1.5f, x + 1.5f, touchLineStartColor, touchLineEndColor);
        }
        // The touch line spans only the upper plot area.
        aCanvas.drawLine(x, upperPlotRect.bottom, x, upperPlotRect.top, touchLinePaint);
    }

    @Override
    public void drawSelection(Canvas aCanvas) {
        if (selectedIndex < 0) {
            return;
        }

        super.drawSelection(aCanvas);
    }
    @Override
    public void drawLines(Canvas aCanvas) {
    }

    @Override
    public void drawGrid(Canvas aCanvas) {
    }
    @Override
    protected float getXPosition(int i) {
        return chartData.getValuePoints().get(i).getPointF().x;
    }

    @Override
    public void drawLabels(Canvas aCanvas) {
        if (chartData != null && seriesList.size() > 0) {
            float startX = frameRect.left;
            // The legend is drawn above the frame, six base spacings up.
            float startY = frameRect.top - baseSpacing * 6;
            TextLabelList totalTextLabels = new TextLabelList();
            for (int i = 0; i < seriesList.size(); i++) {
                ChartLine lineData = seriesList.get(i);
                totalTextLabels.add(new TextLabel(lineData.getColor(), lineData.name()));
            }
            legendPaint.setColor(labelColor);
            drawLegend(aCanvas, legendPaint, startX, startY, totalTextLabels, preferRowCount);
        }

        if (chartData != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size()>0) {
            // The dates at both ends come from the points found at the left and right content
            // edges, so they follow scrolling.
            ChartPoint start = seriesList.get(0).getPoints().get(getIndexAtX(contentRect.left));
            ChartPoint end = seriesList.get(0).getPoints().get(getIndexAtX(contentRect.right));
            // originalKey must hold a decimal long of epoch milliseconds. Long.parseLong throws on
            // anything else.
            String timeString=DateUtils.DATE_FORMAT.get().format(Long.parseLong(start.originalKey()));
            aCanvas.drawText(timeString, frameRect.left, upperPlotRect.bottom + getTextHeight(upperLabelPaint, timeString) + textSpacing*2, upperLabelPaint);
            timeString=DateUtils.DATE_FORMAT.get().format(Long.parseLong(end.originalKey()));
            aCanvas.drawText(timeString, frameRect.right - getTextWidth(upperLabelPaint, timeString),
                    upperPlotRect.bottom + getTextHeight(upperLabelPaint, timeString) + textSpacing*2, upperLabelPaint);
        }

        if (chartData != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size()>0) {
            if (topAxisConfig.lineCounts[1] > 2) {
                // The label precision is copied from the first point's value string, so axis
                // labels show as many decimals as the data.
                DecimalFormat format = new DecimalFormat(getDecimalPattern(seriesList.get(0).getPoints().get(0).valueYString()));
                upperLabelPaint.setAlpha(255);
                // labelCount labels split the range into labelCount - 1 steps. With 5 labels over
                // 1..5, each step is 1.
                double dStep = (upperMax - upperMin) / (topAxisConfig.labelCount - 1);
                float top = upperPlotRect.height() / (topAxisConfig.labelCount - 1);
                float left=upperPlotRect.right+textSize;
                if(isLabelOnAxis()) {
                    left=axisLabelX+textSize;
                }
                // move the labels left so the widest one stays inside the view
                for (int index = 0; index < topAxisConfig.labelCount; index++) {
                    // This first pass only measures. It moves the shared x left until the widest
                    // label ends before getRight() - edgePadding.
                    String text = format.format(upperMin + dStep * index);
                    if (left + getTextWidth(lowerLabelPaint, text) > getRight() - edgePadding) {
                        if ((getRight() - getTextWidth(lowerLabelPaint, text) - edgePadding) < left)
                            left = getRight() - getTextWidth(lowerLabelPaint, text) - edgePadding;
                    }
                }
                for (int index = 0; index < topAxisConfig.labelCount; index++) {
                    String text = format.format(upperMin + dStep * index);
                    // draw from bottom to top
                    aCanvas.drawText(text, left,
                            upperPlotRect.bottom - index * top + getTextHeight(lowerLabelPaint, text) / 2f, lowerLabelPaint);
                }
            }
        }
    }

    @Override
    protected float getBarX(ChartPoint point, int index) {
        float x = super.getBarX(point, index);
        return x ;
    }

    //-------------------十字架
    @Override
    public void drawHighlights(Canvas aCanvas) {
        if (chartData == null ||
                chartData.getLines() == null ||
                chartData.getLines().size() <= 0 ||
                chartData.getLines().get(0).getPoints().size() <= 0) {
            return;
        }

        if (selectedIndex < 0) {
            return;
        }

        // selectedIndex indexes both the first line's points and the value points, so both lists
        // must be at least that long.
        ChartPoint point = chartData.getLines().get(0).getPoints().get(selectedIndex);
        ValuePoint point1 = chartData.getValuePoints().get(selectedIndex);
        float x = point.pointF().x;
        TextLabelList[] rows = buildLabelRows(
                new String[]{"时间", "" + DateUtils.DATE_FORMAT.get().format(Long.parseLong(point.originalKey()))},
                new String[]{chartData.getLines().get(0).name(), point.state() == -1000 ? "--" : point.valueYString()},
                new String[]{barName, point1.getState() != -1000 ? point1.getRawValue()+"亿" : "--"});
        drawInfoBox(aCanvas, infoBgPaint, infoTextPaint, x, rows);
    }


    @Override
    public void applyDefaultStyle() {
        // Without skinOptions the current bar colour and resource colours are left as they are.
        if (skinOptions==null){
            return;
        }
        if (skinOptions.isDefaultState()) {
            barColor = 0xFF0089CE;
        }else {
            barColor = 0xFF5CC0F6;
        }
        skinOptions.setHorizontalGridColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.money_graph_line_horizontal_color)
        .setBgColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.transparent)
        .setOutBgColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.transparent)
        .setOutBorderColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.transparent)
        .setXAxisTextColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.money_graph_x_text_color)
        .setYAxisTextColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.money_graph_y_text_color)
        .setTitleTextColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.money_graph_y_text_color)
        .setStartColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.white)
        .setTouchKeyColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.graph_touch_key_text_color)
        .setTouchValueColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.graph_touch_value_text_color)
        .setTouchLineStartColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.white)
        .setTouchLineEndColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.money_graph_touch_line_end_color);
    }

    @Override
    protected boolean isRoundedBars() {
        return true;
    }

    @Override
    protected boolean isDrawAllUpperXLines() {
        return true;
    }
    protected boolean portrait = true;


    @Override
    protected void onDraw(Canvas canvas) {
        if (chartData != null && chartData.getValuePoints() != null && chartData.getValuePoints().size() > 0 && selectedIndex < 0) {
            // With nothing selected, the last point is chosen so the info box shows the latest
            // value without a touch.
            selectedIndex = chartData.getValuePoints().size() - 1;
        }

        super.onDraw(canvas);
    }

    public void setBarName(String barName) {
        this.barName = barName;
    }


}
