/*
 * Draws a combined chart with a line series in an upper plot and bars in a lower plot, plus axis
 * labels and a one-line info row above them. Data comes from the base class fields chartData and
 * seriesList. Series points are read as DataPoint and labels as BarPointModel, and the same index
 * is used on both lists, so they must line up. calculateRange pads the line range on both sides by
 * zoomDeltas, but pads the bar range only at the top. onDraw selects the last label when nothing
 * is selected, and drawExtraLabels then shows that entry's date, rate and volume.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.graph.base.BarPointModel;
import com.ixbebex.ZHChat.graph.base.AxisGrid;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.graph.base.LineMixedView;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * @description 折线和柱状图整合
 **/
@Deprecated
public class MoneyMarketHistoryLineMixedView extends LineMixedView {

    private Paint titlePaint;
    private Paint fillPaint;
    /**
     * Set in initDefaults; colors the second label of the info row, while the first label takes
     * the first chart series' color.
     */
    private int accentColor;

    public MoneyMarketHistoryLineMixedView(Context context) {
        super(context);
    }

    public MoneyMarketHistoryLineMixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyMarketHistoryLineMixedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MoneyMarketHistoryLineMixedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Writes three label and value pairs on one baseline, each value placed right after its label
     * by measuring the label's width with textPaint. The pairs start at xPos, xPos + cellWidth -
     * spacing and xPos + 2 * cellWidth + spacing; with xPos 0, cellWidth 100 and spacing 8 that
     * gives 0, 92 and 208. It needs at least one chart series for the first label's color, and it
     * leaves textPaint set to the last value color.
     */
    private void drawInfoRow(Canvas canvas, float cellWidth, float xPos, float yPos,
                             String dateLabel, String dateValue, String firstLabel, String firstValue,
                             String secondLabel, String secondValue) {
        textPaint.setColor(Color.parseColor("#7E7E86"));
        canvas.drawText(dateLabel, xPos, yPos, textPaint);
        canvas.drawText(dateValue, measureTextWidth(textPaint, dateLabel) + xPos, yPos, textPaint);

        textPaint.setColor(chartData.getSeries().get(0).getColor());
        canvas.drawText(firstLabel, xPos + cellWidth - spacing, yPos, textPaint);
        textPaint.setColor(Color.parseColor("#434343"));
        canvas.drawText(firstValue, xPos + cellWidth - spacing + measureTextWidth(textPaint, firstLabel), yPos, textPaint);

        textPaint.setColor(accentColor);
        canvas.drawText(secondLabel, xPos + cellWidth * 2 + spacing, yPos, textPaint);
        textPaint.setColor(Color.parseColor("#434343"));
        canvas.drawText(secondValue, xPos + cellWidth * 2 + spacing + measureTextWidth(textPaint, secondLabel), yPos, textPaint);
    }

    /**
     * 取一个柱状的中心点
     */
    @Override
    protected float getXPosition(int position) {
        // Reads the x stored on the label at this position instead of computing one, so position
        // must be a valid label index and the labels must already hold laid-out points.
        return this.chartData.getLabels().get(position).getPointF().x;
    }

    @Override
    protected float getBarX(ChartPoint p, int index) {
        return super.getBarX(p, index);
    }

    @Override
    public void drawYAxisLabels(Canvas canvas) {
        // The unit title is drawn before the guard below, so it shows even when there is no data
        // to label.
        labelPaint.setColor(Color.parseColor("#3897F1"));
        String yLabel = String.format("%s", "成交量(亿)");

        canvas.drawText(yLabel, this.lowerPlotRect.left, this.lowerPlotRect.top - labelSpacing, labelPaint);

        labelPaint.setColor(Color.parseColor("#7E7E86"));
        if (chartData == null || chartData.getLabels().size() <= 0 || this.bottomAxisConfig.thirdArray[1] <= 2) {
            return;
        }
        // Stays "0.00" when every label is marked missing, so the tick format still has a sample
        // to build from.
        String formatValue = "0.00";
        for (BarPointModel barPointModel : (List<BarPointModel>) (List<?>) this.chartData.getLabels()) {
            // -1000 marks a missing value
            if (barPointModel.state() != -1000) {
                formatValue = barPointModel.valueString();
                break;
            }
        }
        String matchFormat = createFormatPattern(formatValue);
        DecimalFormat decimalFormat = new DecimalFormat(matchFormat);
        double valueSpan = this.maxBarY - this.minBarY;
        // Evenly spaced ticks. For example, minBarY 0, maxBarY 12 and tickCount 4 give a step of 4,
        // with labels 0, 4, 8 and 12.
        double step = valueSpan / (double)(this.bottomAxisConfig.count - 1);
        // Pixel distance between neighbouring ticks, so tick i sits i * d above the lower plot's
        // bottom.
        float d = this.lowerPlotRect.height() / (float)(this.bottomAxisConfig.count - 1);

        for(int i = 0; i < this.bottomAxisConfig.count; ++i) {
            double value = this.minBarY + (double)i * step;
            String valueStr = decimalFormat.format(value);
            // The bottom tick sits on the plot's bottom edge. The top tick moves down by its full
            // text height so it stays inside the plot, and the rest move down by half their height
            // so the text centers on the tick.
            if (i == 0) {
                canvas.drawText(valueStr, this.lowerPlotRect.left + (float)this.labelPadding, this.lowerPlotRect.bottom, this.labelPaint);
            } else if (i == this.bottomAxisConfig.count - 1) {
                canvas.drawText(valueStr, this.lowerPlotRect.left + (float)this.labelPadding, this.lowerPlotRect.bottom - (float)i * d + this.measureTextHeight(this.labelPaint, valueStr), this.labelPaint);
            } else {
                canvas.drawText(valueStr, this.lowerPlotRect.left + (float)this.labelPadding, this.lowerPlotRect.bottom - (float)i * d + this.measureTextHeight(this.labelPaint, valueStr) / 2.0F, this.labelPaint);
            }
        }
    }

    @Override
    public void drawXAxisLabels(Canvas canvas) {
        // 绘制x轴左右刻度间距
        if (chartData != null && this.seriesList.size() > 0 && this.seriesList.get(0).getPoints().size() > 0) {
            DataPoint left = (DataPoint) this.seriesList.get(0).getPoints().get(this.indexAt(this.plotRect.left));
            DataPoint right = (DataPoint) this.seriesList.get(0).getPoints().get(this.indexAt(this.plotRect.right));

            String startDate = DateUtils.DATE_FORMAT.get().format(Long.parseLong(left.originalKey()));
            canvas.drawText(startDate, this.chartRect.left,
                    this.upperPlotRect.bottom + measureTextHeight(this.xLabelPaint, startDate) + this.labelPadding, this.xLabelPaint);

            String endDate = DateUtils.DATE_FORMAT.get().format(Long.parseLong(right.originalKey()));
            canvas.drawText(endDate, this.chartRect.right - measureTextWidth(this.xLabelPaint, endDate),
                    this.upperPlotRect.bottom + measureTextHeight(this.xLabelPaint, endDate) + this.labelPadding, this.xLabelPaint);
        }

        if (chartData == null || seriesList.size() <= 0 || this.seriesList.get(0).getPoints().size() <= 0) {
            return;
        }
        if (this.topAxisConfig.thirdArray[1] <= 2) {
            return;
        }

        // The first point's y string is the sample passed to createFormatPattern, and the
        // resulting format is used for every upper tick.
        DataPoint valuePoint = (DataPoint) this.seriesList.get(0).getPoints().get(0);
        String formatValue = valuePoint.valueYString();
        String matchFormat = this.createFormatPattern(formatValue);
        DecimalFormat decimalFormat = new DecimalFormat(matchFormat);
        this.xLabelPaint.setAlpha(255);
        // Ticks run from minYValue to maxYValue as padded by calculateRange; with a count of 5 and
        // a range of 1.4 to 2.2, step is 0.2 and the labels are 1.4, 1.6, 1.8, 2.0 and 2.2 before
        // formatting.
        double valueSpan = this.maxYValue - this.minYValue;
        double step = valueSpan / (double)(this.topAxisConfig.count - 1);
        float d = this.upperPlotRect.height() / (float)(this.topAxisConfig.count - 1);

        for(int i = 0; i < this.topAxisConfig.count; ++i) {
            double value = this.minYValue + (double)i * step;
            String valueStr = decimalFormat.format(value);
            // Unlike the lower axis, labelPadding also raises the bottom tick and lowers the top
            // tick, keeping both clear of the plot edges.
            if (i == 0) {
                canvas.drawText(valueStr, this.upperPlotRect.left + (float)this.labelPadding, this.upperPlotRect.bottom - (float)i * d - (float)this.labelPadding, this.labelPaint);
            } else if (i == this.topAxisConfig.count - 1) {
                canvas.drawText(valueStr, this.upperPlotRect.left + (float)this.labelPadding, this.upperPlotRect.bottom - (float)i * d + this.measureTextHeight(this.labelPaint, valueStr) + (float)this.labelPadding, this.labelPaint);
            } else {
                canvas.drawText(valueStr, this.upperPlotRect.left + (float)this.labelPadding, this.upperPlotRect.bottom - (float)i * d + this.measureTextHeight(this.labelPaint, valueStr) / 2.0F, this.labelPaint);
            }
        }
    }

    /**
     * 调整范围
     */
    @Override
    protected void calculateRange() {
        // adjustRange runs first, then the checks below. A negative span resets to 0..100, and a
        // zero span widens by 10 each way; after that, zoomDeltas pad both ends by a share of the
        // span. Example: min 2 and max 2 become -8..12 with span 20, and 1/6 padding on each end
        // gives about -11.33..15.33.
        adjustRange();
        double valueRange = this.maxYValue - this.minYValue;
        if (valueRange < 0.0D) {
            this.maxYValue = 100.0D;
            this.minYValue = 0.0D;
        } else {
            if (valueRange == 0.0D) {
                this.maxYValue += 10.0D;
                this.minYValue -= 10.0D;
                valueRange = this.maxYValue - this.minYValue;
            }

            this.maxYValue += valueRange * (double)this.zoomDeltas[0];
            this.minYValue -= valueRange * (double)this.zoomDeltas[1];
        }
        // A negative bar span only sets maxBarY to 10 and leaves minBarY alone, with no headroom
        // step. A zero span adds 10 to the top before the headroom step.
        double barRange = this.maxBarY - this.minBarY;
        if (barRange < 0.0D) {
            this.maxBarY = 10.0D;
        } else {
            if (barRange == 0.0D) {
                this.maxBarY += 10.0D;
                barRange = this.maxBarY - this.minBarY;
            }
            // Bars get headroom only at the top, one tick step from getTickStep for this range;
            // minBarY is left as is.
            this.maxBarY += (double)this.scaleXValue((float)barRange);
        }
    }

    @Override
    protected void clampScale() {
        // Keeps pointSpacing between 1 and viewWidth; the lower bound is applied last, so it wins
        // when viewWidth is below 1.
        if (this.pointSpacing > this.viewWidth) {
            this.pointSpacing = this.viewWidth;
        }

        if (this.pointSpacing < 1.0F) {
            this.pointSpacing = 1.0F;
        }

    }

    @Override
    protected void updateLayout() {
    }

    @Override
    public void initPaints() {
        // super.initPaints() runs first so that gridPaint exists before its alpha is lowered to
        // 200 of 255.
        super.initPaints();
        this.gridPaint.setAlpha(200);

        this.titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.titlePaint.setColor(Color.parseColor("#0C0C0C"));
        this.titlePaint.setStyle(Paint.Style.FILL);
        this.titlePaint.setStrokeWidth(1.0F);
        this.titlePaint.setTextSize(textSize);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.parseColor("#abDEEAF7"));
        this.fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.barWidth < 1.0F) {
            this.barWidth = 1.0F;
        }
        super.draw(canvas);
    }

    @Override
    public void drawCrosshair(Canvas canvas) {

    }

    @Override
    public void drawExtraLabels(Canvas canvas) {
        if (this.seriesList ==null || seriesList.size() <=0) {
            return;
        }
        // The row is laid out in quarters of the data width. The first label ends up at one cell
        // minus spacing, the second at two cells plus spacing.
        float cellWidth = this.plotRect.width() / 4.0F;
        float xPos = this.chartRect.left;
        float yPos = this.chartRect.top - this.labelOffset;
        // With no points, or with a selection outside the points, the row still draws with "--"
        // placeholders.
        if (this.seriesList.get(0).getPoints().size() <= 0) {
            drawInfoRow(canvas, cellWidth, xPos, yPos, "", "--", "加权利率:", "--", "成交量:", "--");
            return;
        }
        // get by x index
        int targetIndex = this.selectedIndex;
        if (targetIndex < 0 || targetIndex >= this.seriesList.get(0).getPoints().size()) {
            drawInfoRow(canvas, cellWidth, xPos, yPos, "", "--", "加权利率:", "--", "成交量:", "--");
            return;
        }
        DataPoint curCandlePoint = (DataPoint) this.seriesList.get(0).getPoints().get(targetIndex);
        // The bar label is read with the same index as the point but checked only against the
        // point count, so the label list must be at least as long. A state of -1000 shows "--",
        // and the volume value gets the 亿 suffix.
        BarPointModel curVolBarPoint = (BarPointModel) this.chartData.getLabels().get(targetIndex);
        drawInfoRow(canvas, cellWidth, xPos, yPos,
                "", DateUtils.DATE_FORMAT.get().format(Long.parseLong(curCandlePoint.originalKey())),
                "加权利率:", curCandlePoint.state() == -1000 ? "--" : curCandlePoint.valueYString(),
                "成交量:", curVolBarPoint.state() == -1000 ? "--" : curVolBarPoint.valueString() + "亿");
    }

    @Override
    public void initLayout() {
        // Two text sizes give the gap that drawExtraLabels leaves above chartRect for the info
        // row; both fields are set before super.initLayout() runs.
        this.labelOffset = textSize * 2;

        this.maxBarCount = 50;
        super.initLayout();
    }

    @Override
    protected float getDefaultBarGap() {
        return 2.0F;
    }

    @Override
    public void initDefaults() {
        super.initDefaults();
        // Each 1/6 is the share of the line span that calculateRange adds above and below the
        // data.
        this.zoomDeltas = new float[]{1.0F / 6, 1.0F / 6};
        this.scaleFactors = new float[]{1.0F / 6, 0};
        this.accentColor = Color.parseColor("#3897F1");
    }

    @Override
    public int getIndexAtX(final float xPos) {
        // Returns -1 with no series or no labels, 0 at or left of originX, and the last index at
        // or right of the last point's x. That last-index shortcut is skipped while the last
        // point's x or y is 0. All other positions go to searchIndex over the whole point list.
        if (chartData != null && chartData.getSeries() != null && chartData.getSeries().size() > 0) {
            if (chartData.getLabels().size() <= 0) {
                return -1;
            }
            if (xPos <= originX) {
                return 0;
            }
            List<ChartPoint> dataPointList = chartData.getSeries().get(0).getPoints();
            PointF endPoint = chartData.getSeries().get(0).getPoints().get(chartData.getSeries().get(0).getPoints().size() - 1).pointF();
            if (xPos >= endPoint.x && endPoint.x != 0f && endPoint.y != 0f) {
                return chartData.getSeries().get(0).getPoints().size() - 1;
            }
            return searchIndex(0, dataPointList.size(), xPos);
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A negative selection is replaced with the last label's index before drawing, so the info
        // row shows the newest entry until something else is selected.
        if (this.chartData != null && this.chartData.getLabels() != null && this.chartData.getLabels().size() > 0 && selectedIndex < 0) {
            this.selectedIndex = this.chartData.getLabels().size()-1;
        }
        super.onDraw(canvas);
    }

    @Override
    public void drawBackground(Canvas canvas) {
    }

    @Override
    public AxisGrid createBottomAxisConfig() {
        return new ChartStyle.ChartStyleBuilder()
                .setFlags(true, false, false)
                .setArrays(new int[]{0, 10, 0, 0}, new int[]{0, 0, 0, 0}, new int[]{2, 3})
                .setStyles(true, true, false, true)
                .setEnabled(false)
                .setCount(3)
                .setLimit(Color.parseColor("#e6e6e6"))
                .build();
    }

    @Override
    public ChartStyle createTopAxisConfig() {
        return new ChartStyle.ChartStyleBuilder()
                .setFlags(false, false, true)
                .setArrays(new int[]{10, 0, 10, 0}, new int[]{0, 0, 0, 0}, new int[]{2, 5})
                .setStyles(true, true, true, true)
                .setEnabled(false)
                .setCount(5)
                .setLimit(Color.parseColor("#e6e6e6"))
                .build();
    }

    String barName = "";
    public void setBarName(String name) {
        barName = name;
    }

    int paraIndex;
    String paraName;
    String paraValue;

    public void setPara(int paraIndex, String paraName, String paraValue) {
        this.paraIndex = paraIndex;
        this.paraName = paraName;
        this.paraValue = paraValue;
    }

    @Override
    protected ChartStyle getAttribute() {
        return new ChartStyle.ChartStyleBuilder()
                .setFlags(false, false, true)
                .setArrays(new int[]{10, 30, 10, 10}, new int[]{0, 0, 0, 0}, new int[]{18, 4})
                .setStyles(true, true, true, true)
                .build();
    }
}
