package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.view;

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
import com.ixbebex.ZHChat.graph.base.BarPointModel;
import com.ixbebex.ZHChat.graph.base.ChartAttribute;
import com.ixbebex.ZHChat.graph.base.ChartAttribute2;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.graph.base.LineMixedView;
import com.ixbebex.ZHChat.graph.base.LegendItem;
import com.ixbebex.ZHChat.graph.legend.LegendList;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Line chart of one history series with a volume bar strip along the bottom 20% of the same area.
 */
public class MMarketHistoryLineMixedView extends LineMixedView {

    private int legendColor = -6118223;
    private int timeTextColor = -9604470;
    private int valueTextColor = -6118223;
    private String barName = "成交量";

    protected boolean portrait = true;

    public MMarketHistoryLineMixedView(Context context) {
        super(context);
    }

    public MMarketHistoryLineMixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MMarketHistoryLineMixedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MMarketHistoryLineMixedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void drawForeground(Canvas canvas) {

    }

    /**
     * The x position comes from the bar point, so the crosshair and selection line up with the
     * bars.
     */
    @Override
    protected float getPointX(int i) {
        return ((BarPointModel) chartData.getBarPoints().get(i)).getPoint().x;
    }

    @Override
    protected float getPointY(DataPoint dataPoint, int i) {
        return super.getPointY(dataPoint, i);
    }

    @Override
    public void drawAxisLabels(Canvas canvas) {
        if (chartData != null && seriesList.size() > 0) {
            float startX = axisRect.left;
            // The legend sits four legend text heights below the plot.
            float startY = lineRect.bottom + legendTextSize * 4;
            int spaceX = legendSpacing;
            LegendList legendList = new LegendList();
            for (int i = 0; i < seriesList.size(); i++) {
                ChartLine cs = seriesList.get(i);
                legendList.add(new LegendItem(cs.getColor(), cs.name()));
            }
            legendPaint.setColor(legendColor);
            drawLegend(canvas, legendPaint, startX, startY, legendList, spaceX);
        }
        // 绘制横坐标设置项
        if (chartData != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0) {
            // Shows dates only for the first and last visible points. originalKey must be a
            // numeric millisecond timestamp, or Long.parseLong throws.
            DataPoint firstP = (DataPoint) (((ChartLine) seriesList.get(0)).getPoints()).get(getIndexAt(contentRect.left));
            DataPoint endP = (DataPoint) (((ChartLine) seriesList.get(0)).getPoints()).get(getIndexAt(contentRect.right));
            // 第一个点
            String text = DateUtils.DATE_FORMAT.get().format(Long.parseLong(firstP.originalKey()));
            canvas.drawText(text, axisRect.left, lineRect.bottom + getTextHeight(xLabelPaint, text) + xLabelMargin, xLabelPaint);
            // 结束点
            text = DateUtils.DATE_FORMAT.get().format(Long.parseLong(endP.originalKey()));
            canvas.drawText(text, axisRect.right - getTextWidth(xLabelPaint, text), lineRect.bottom + getTextHeight(xLabelPaint, text) + xLabelMargin, xLabelPaint);
        }

        // 绘制纵坐标设置
        if (chartData != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0 && attribute.labelCounts[1] > 2) {

            // The decimal pattern is taken from the first point's string, so every label keeps its
            // precision.
            DecimalFormat decimalFormat = new DecimalFormat(getDecimalPattern(((DataPoint) (((ChartLine) seriesList.get(0)).getPoints()).get(0)).valueYString()));
            xLabelPaint.setAlpha(255);
            int size = attribute.yLabelCount;
            double loss = maxValue - minValue;
            // The labels are evenly spaced. For example, min 1.0, max 2.0 and 5 labels give a step
            // of 0.25: 1.00, 1.25, 1.50, 1.75, 2.00.
            double len = loss / (size - 1);
            float gap = lineRect.height() / (attribute.yLabelCount - 1);
            float right = lineRect.right + yLabelMargin;
            if (isYAxisRight()) {
                right = yLabelX + yLabelMargin;
            }
            for (int i = 0; i < attribute.yLabelCount; i++) {
                String txt = decimalFormat.format(minValue + len * i);
                // The bottom label is lifted and the top label is lowered by its text height, so
                // both stay inside lineRect. Middle labels are centred on their grid line.
                if (i == 0) {
                    canvas.drawText(txt, right, lineRect.bottom - i * gap - labelPadding, yLabelPaint);
                } else if (i == attribute.yLabelCount - 1) {
                    canvas.drawText(txt, right, lineRect.bottom - i * gap + getTextHeight(yLabelPaint, txt) + labelPadding, yLabelPaint);
                } else {
                    canvas.drawText(txt, right, lineRect.bottom - i * gap + getTextHeight(yLabelPaint, txt) / 2.0F, yLabelPaint);
                }
            }
        }
    }

    @Override
    public void drawSelectedInfo(Canvas canvas) {
        if (chartData == null || chartData.getSeries() == null || chartData.getSeries().size() <= 0 || ((ChartLine) chartData.getSeries().get(0)).getPoints().size() <= 0) {
            return;
        }
        if (selectedIndex < 0)
            return;
        DataPoint point = (DataPoint) (((ChartLine) chartData.getSeries().get(0)).getPoints()).get(selectedIndex);
        // selectedIndex indexes both the series points and the bar points, so the two lists must
        // stay aligned.
        BarPointModel pointModel = (BarPointModel) chartData.getBarPoints().get(selectedIndex);
        float x = point.pointF().x;
        // State -1000 marks a missing value and shows as "--".
        LegendList[] legendLists = buildInfoLines(new String[]{"Time：", "" + DateUtils.DATE_FORMAT.get().format(Long.parseLong(point.originalKey()))},
                new String[]{((ChartLine) chartData.getSeries().get(0)).name() + "：", point.state() == -1000 ? "--" : point.valueYString()},
                new String[]{barName + "：", pointModel.getState() != -1000 ? pointModel.getValueString() : "--"});
        infoBorderColor = -2960165;
        infoTextColor = -1;
        drawInfoBox(canvas, infoBgPaint, infoTextPaint, x, legendLists);
    }

    @Override
    protected void adjustRange() {
        double d10 = maxValue - minValue;
        // A negative span means no range was found, and it falls back to 0..100.
        if (d10 < 0.0D) {
            maxValue = 100.0D;
            minValue = 0.0D;
        } else {
            // A flat series is widened by ±10. Then each side is padded by rangeMargins times the
            // span. For example, 1.8..2.4 has a span of 0.6, which pads by 0.1 to 1.7..2.5.
            if (d10 == 0.0D) {
                maxValue += 10.0D;
                minValue -= 10.0D;
                d10 = maxValue - minValue;
            }
            maxValue += rangeMargins[0] * d10;
            minValue -= rangeMargins[1] * d10;
        }
        // Only the bar maximum is padded, so the bars keep their base.
        double d11 = maxBarValue - minBarValue;
        if (d11 < 0.0D) {
            maxBarValue = 10.0D;
        } else {
            if (d11 == 0.0D) {
                maxBarValue += 10.0D;
                d11 = maxBarValue - minBarValue;
            }
            maxBarValue += getRangePadding((float) d11);
        }
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Resets drawOffset on every pass, so the base content is drawn without a shift.
        drawOffset = 0;
        super.drawContent(canvas);
    }

    @Override
    protected void clampScale() {
        // Keeps zoomScale within [1, viewWidth].
        if (zoomScale > viewWidth) zoomScale = viewWidth;
        if (zoomScale < 1) zoomScale = 1.0f;
    }

    @Override
    public void initPaints() {
        // These are set before super.initPaints(), so they are already in place when it runs.
        crossLineStartColor = -1;
        crossLineEndColor = -14998716;
        maskColor = -1358954496;
        super.initPaints();
        u_initInfoTextPaint();

        // The info paints are replaced after super, so these settings win.
        infoBgPaint = new Paint();
        infoBgPaint.setAntiAlias(true);
        infoBgPaint.setColor(Color.parseColor("#bb101427"));
        infoBgPaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(1);
        linePaint.setAlpha(250);

        legendPaint.setColor(legendColor);
        xLabelPaint.setColor(timeTextColor);
        yLabelPaint.setColor(valueTextColor);

        xLabelPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        yLabelPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        legendPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.source_hansanscn_light));
    }

    private void u_initInfoTextPaint() {
        infoTextPaint = new Paint();
        infoTextPaint.setAntiAlias(true);
        infoTextPaint.setColor(Color.parseColor("#0C0C0C"));
        infoTextPaint.setStyle(Paint.Style.FILL);
        infoTextPaint.setStrokeWidth(1);
        infoTextPaint.setTextSize(legendTextSize);
    }

    @Override
    protected boolean isTouchEnabled() {
        return true;
    }

    @Override
    protected boolean isSelectable() {
        return true;
    }

    @Override
    protected boolean isAutoScale() {
        return true;
    }

    @Override
    protected boolean isCrossLineShaded() {
        return true;
    }

    @Override
    protected boolean isYAxisRight() {
        return true;
    }

    @Override
    public void drawOverlay(Canvas canvas) {

    }

    @Override
    protected boolean isDrawXAxis() {
        return true;
    }

    @Override
    public void drawLabels(Canvas canvas) {

    }

    @Override
    protected void onDataChanged() {

    }

    @Override
    public void draw(Canvas canvas) {
        if (drawScale < 1.0f) drawScale = 1.0f;
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 未选中时默认选中最后一个点
        if (chartData != null && chartData.getBarPoints() != null && chartData.getBarPoints().size() > 0 && selectedIndex < 0) {
            selectedIndex = chartData.getBarPoints().size() - 1;
        }
        super.onDraw(canvas);
    }

    @Override
    public void layoutRects() {

        topOffset = labelPadding;
        // The flag is read here, so setPortrait takes effect on the next layout.
        if (portrait) chartHeightPercent = 50;
        else chartHeightPercent = 90;
        totalWeight = 100;
        subWeight = 20;
        bottomOffset = 0;
        contentRect.left = chartPaddingLeft;
        contentRect.top = chartPaddingTop;
        contentRect.right = viewWidth - chartPaddingRight;
        contentRect.bottom = viewHeight - chartPaddingBottom;
        viewRect.left = contentRect.left;
        viewRect.right = contentRect.right;
        viewRect.top = 0;
        viewRect.bottom = viewHeight;
        axisRect.left = contentRect.left;
        axisRect.right = contentRect.right;
        axisRect.top = contentRect.top;
        axisRect.bottom = contentRect.bottom;

        // 布局成交量部分
        mainRect.left = contentRect.left;
        mainRect.top = contentRect.top + dpToPx(attribute.margins[1]);
        mainRect.right = contentRect.right;
        mainRect.bottom = contentRect.top + (getUseageHeight() - bottomOffset - dpToPx(attribute.margins[3] + attribute.margins[1]));

        subRect.left = mainRect.left;
        // subWeight/totalWeight puts the bar strip in the bottom 20% of mainRect. For example, a
        // height of 500 gives a 100 tall strip.
        subRect.top = mainRect.bottom - (mainRect.height() * subWeight) / totalWeight;
        subRect.right = mainRect.right;
        subRect.bottom = mainRect.bottom;

        // lineRect covers all of mainRect, so the line is drawn over the bars.
        lineRect.left = mainRect.left;
        lineRect.right = mainRect.right;
        lineRect.top = mainRect.top;
        lineRect.bottom = mainRect.bottom;

        barRect.left = subRect.left;
        barRect.right = subRect.right;
        barRect.top = subRect.top;
        barRect.bottom = subRect.bottom;
        // This runs last, once every rect has been set.
        afterLayout();
    }

    @Override
    public void initDefaults() {
        // These run after super, so these values override the base defaults.
        super.initDefaults();

        crossLineStartColor = -1;
        crossLineEndColor = -14998716;
        rangeMargins = new float[]{1 / 6f, 1 / 6f};
        barRangeMargins = new float[]{1 / 6f, 0};
        gridColor = -11905939;
    }

    @Override
    public int getIndexAt(float x) {
        // -1 means there is no data to index.
        if (chartData == null || chartData.getSeries() == null || chartData.getSeries().size() <= 0 || chartData.getBarPoints().size() <= 0) {
            return -1;
        }
        //当前X轴位置是否大于第一个点的X轴
        if (x <= firstPointX) {
            return 0;
        }

        //当前X轴位置是否大于或等于最后一个点的X轴
        List<DataPoint> dataPoints = ((ChartLine) chartData.getSeries().get(0)).getPoints();
        // The last point only counts once it has a non-zero position, meaning after it has been
        // laid out.
        PointF firstPoint = ((DataPoint) ((ChartLine) chartData.getSeries().get(0)).getPoints().get(((ChartLine) chartData.getSeries().get(0)).getPoints().size() - 1)).pointF();
        float firstX = firstPoint.x;
        if (x >= firstX && firstX != 0 && firstPoint.y != 0) {
            return ((ChartLine) chartData.getSeries().get(0)).getPoints().size() - 1;
        }
        // Anything between the first and last points is looked up over the whole series range.
        return findIndex(0, dataPoints.size(), x);
    }

    @Override
    protected void drawCrosshair(Canvas canvas) {
        // isCrossLineShaded always returns true here, so the shader is always applied across a 3px
        // band around x.
        if (!isCrossLineVisible()) return;
        int idx = selectedIndex;
        if (idx < 0)
            return;
        float x = getPointX(idx);
        if (!isCrossLineShaded()) {
            if (!(skinOptions == null || skinOptions.isDefaultState())) {
                setCrossLineShader(crossLinePaint, x - 1.5f, x + 1.5f, crossLineStartColor, crossLineEndColor);
            }
        } else {
            setCrossLineShader(crossLinePaint, x - 1.5f, x + 1.5f, crossLineStartColor, crossLineEndColor);
        }
        // The crosshair spans only the line area.
        canvas.drawLine(x, lineRect.bottom, x, lineRect.top, crossLinePaint);
    }

    @Override
    protected ChartAttribute2 getAttribute() {
        return new ChartAttribute2.Builder().setVisibility(true, true, true)
                .setSpacing(new int[]{10, 10, 10, 38}, new int[]{8, 0, 8, 0}, new int[]{0, 0})
                .setBorders(false, true, true, true)
                .setGridEnabled(true).setTouchEnabled(true).setLineWidth(1).build();
    }

    @Override
    public ChartAttribute2 createMainAttribute() {
        return new ChartAttribute2.Builder().setVisibility(true, true, true).setSpacing(new int[]{10, 10, 10, 25},
                new int[]{0, 0, 0, 0}, new int[]{0, 5})
                .setBorders(false, true, true, true)
                .setGridEnabled(true).setYLabelCount(5).setTextColor(-16777216).build();
    }

    @Override
    public ChartAttribute createSubAttribute() {
        return new ChartAttribute2.Builder().setVisibility(true, true, true)
                .setSpacing(new int[]{0, 10, 0, 0}, new int[]{0, 0, 0, 0}, new int[]{0, 0})
                .setBorders(false, true, false, true)
                .setGridEnabled(false).setYLabelCount(3).setTextColor(-16777216).build();
    }

    public void setBarName(String barName) {
        this.barName = barName;
    }

    @Override
    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }


}
