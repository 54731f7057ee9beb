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
import com.ixbebex.ZHChat.graph.base.ChartAttribute;
import com.ixbebex.ZHChat.graph.base.ChartAttribute2;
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
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void drawInfoRow(Canvas canvas, float cellWidth, float xPos, float yPos,
                             String dateLabel, String dateValue, String firstLabel, String firstValue,
                             String secondLabel, String secondValue) {
        textPaint.setColor(Color.parseColor("#7E7E86"));
        canvas.drawText(dateLabel, xPos, yPos, textPaint);
        canvas.drawText(dateValue, textWidth(textPaint, dateLabel) + xPos, yPos, textPaint);

        // The first info label takes the colour of the first line series; the second uses
        // accentColor.
        textPaint.setColor(chartData.lines().get(0).color());
        canvas.drawText(firstLabel, xPos + cellWidth - valueInset, yPos, textPaint);
        textPaint.setColor(Color.parseColor("#434343"));
        canvas.drawText(firstValue, xPos + cellWidth - valueInset + textWidth(textPaint, firstLabel), yPos, textPaint);

        textPaint.setColor(accentColor);
        canvas.drawText(secondLabel, xPos + cellWidth * 2 + valueInset, yPos, textPaint);
        textPaint.setColor(Color.parseColor("#434343"));
        canvas.drawText(secondValue, xPos + cellWidth * 2 + valueInset + textWidth(textPaint, secondLabel), yPos, textPaint);
    }

    /**
     * 取一个柱状的中心点
     */
    @Override
    protected float getBarCenterX(int position) {
        return this.chartData.bars().get(position).center().x;
    }

    @Override
    protected float getPointX(DataPoint p, int index) {
        return super.getPointX(p, index);
    }

    @Override
    public void drawLeftAxis(Canvas canvas) {
        labelPaint.setColor(Color.parseColor("#3897F1"));
        String yLabel = String.format("%s", "成交量(亿)");

        canvas.drawText(yLabel, this.yAxisRect.left, this.yAxisRect.top - titleSpacing, labelPaint);

        labelPaint.setColor(Color.parseColor("#7E7E86"));
        // The axis title above is drawn even when the tick labels are skipped.
        if (chartData == null || chartData.bars().size() <= 0 || this.leftAxisSpec.counts[1] <= 2) {
            return;
        }
        String formatValue = "0.00";
        for (BarPointModel barPointModel : this.chartData.bars()) {
            // -1000 marks a missing value
            if (barPointModel.state() != -1000) {
                formatValue = barPointModel.valueString();
                break;
            }
        }
        // The pattern is derived from the first non-missing bar value, so axis labels use that
        // value's decimal places. "0.00" is used when every bar is missing.
        String matchFormat = getFormatPattern(formatValue);
        DecimalFormat decimalFormat = new DecimalFormat(matchFormat);
        double valueSpan = this.barMax - this.barMin;
        // Evenly spaced ticks. For example, barMin 0, barMax 12 and tickCount 4 give a step of 4,
        // with labels 0, 4, 8 and 12.
        double step = valueSpan / (double)(this.leftAxisSpec.tickCount - 1);
        float d = this.yAxisRect.height() / (float)(this.leftAxisSpec.tickCount - 1);

        for(int i = 0; i < this.leftAxisSpec.tickCount; ++i) {
            double value = this.barMin + (double)i * step;
            String valueStr = decimalFormat.format(value);
            // The bottom label sits on the bottom edge, the top label is pushed down a full text
            // height to stay inside the rect, and middle labels are centred on their tick by half
            // the text height.
            if (i == 0) {
                canvas.drawText(valueStr, this.yAxisRect.left + (float)this.labelPadding, this.yAxisRect.bottom, this.labelPaint);
            } else if (i == this.leftAxisSpec.tickCount - 1) {
                canvas.drawText(valueStr, this.yAxisRect.left + (float)this.labelPadding, this.yAxisRect.bottom - (float)i * d + this.getTextHeight(this.labelPaint, valueStr), this.labelPaint);
            } else {
                canvas.drawText(valueStr, this.yAxisRect.left + (float)this.labelPadding, this.yAxisRect.bottom - (float)i * d + this.getTextHeight(this.labelPaint, valueStr) / 2.0F, this.labelPaint);
            }
        }
    }

    @Override
    public void drawRightAxis(Canvas canvas) {
        // 绘制x轴左右刻度间距
        if (chartData != null && this.seriesList.size() > 0 && this.seriesList.get(0).points().size() > 0) {
            // Start and end dates come from the points under the left and right edges of the data
            // rect.
            DataPoint left = this.seriesList.get(0).points().get(this.indexAt(this.dataRect.left));
            DataPoint right = this.seriesList.get(0).points().get(this.indexAt(this.dataRect.right));

            // originalKey holds epoch milliseconds as text. A non-numeric key throws
            // NumberFormatException here.
            String startDate = DateUtils.DATE_FORMAT.get().format(Long.parseLong(left.originalKey()));
            canvas.drawText(startDate, this.xAxisRect.left,
                    this.rightAxisRect.bottom + getTextHeight(this.dateLabelPaint, startDate) + this.dateSpacing, this.dateLabelPaint);

            String endDate = DateUtils.DATE_FORMAT.get().format(Long.parseLong(right.originalKey()));
            canvas.drawText(endDate, this.xAxisRect.right - textWidth(this.dateLabelPaint, endDate),
                    this.rightAxisRect.bottom + getTextHeight(this.dateLabelPaint, endDate) + this.dateSpacing, this.dateLabelPaint);
        }

        if (chartData == null || seriesList.size() <= 0 || this.seriesList.get(0).points().size() <= 0) {
            return;
        }
        if (this.rightAxisSpec.counts[1] <= 2) {
            return;
        }

        DataPoint valuePoint = this.seriesList.get(0).points().get(0);
        String formatValue = valuePoint.valueYString();
        String matchFormat = this.getFormatPattern(formatValue);
        DecimalFormat decimalFormat = new DecimalFormat(matchFormat);
        this.dateLabelPaint.setAlpha(255);
        double valueSpan = this.valueMax - this.valueMin;
        double step = valueSpan / (double)(this.rightAxisSpec.tickCount - 1);
        float d = this.rightAxisRect.height() / (float)(this.rightAxisSpec.tickCount - 1);

        for(int i = 0; i < this.rightAxisSpec.tickCount; ++i) {
            double value = this.valueMin + (double)i * step;
            String valueStr = decimalFormat.format(value);
            if (i == 0) {
                canvas.drawText(valueStr, this.rightAxisRect.left + (float)this.labelPadding, this.rightAxisRect.bottom - (float)i * d - (float)this.labelPadding, this.labelPaint);
            } else if (i == this.rightAxisSpec.tickCount - 1) {
                canvas.drawText(valueStr, this.rightAxisRect.left + (float)this.labelPadding, this.rightAxisRect.bottom - (float)i * d + this.getTextHeight(this.labelPaint, valueStr) + (float)this.labelPadding, this.labelPaint);
            } else {
                canvas.drawText(valueStr, this.rightAxisRect.left + (float)this.labelPadding, this.rightAxisRect.bottom - (float)i * d + this.getTextHeight(this.labelPaint, valueStr) / 2.0F, this.labelPaint);
            }
        }
    }

    /**
     * 调整范围
     */
    @Override
    protected void adjustRange() {
        double valueRange = this.valueMax - this.valueMin;
        if (valueRange < 0.0D) {
            this.valueMax = 100.0D;
            this.valueMin = 0.0D;
        } else {
            if (valueRange == 0.0D) {
                this.valueMax += 10.0D;
                this.valueMin -= 10.0D;
                valueRange = this.valueMax - this.valueMin;
            }

            this.valueMax += valueRange * (double)this.rangePadding[0];
            this.valueMin -= valueRange * (double)this.rangePadding[1];
        }
        double barRange = this.barMax - this.barMin;
        if (barRange < 0.0D) {
            this.barMax = 10.0D;
        } else {
            if (barRange == 0.0D) {
                this.barMax += 10.0D;
                barRange = this.barMax - this.barMin;
            }
            // Bars get headroom only at the top, one tick step from getTickStep for this range;
            // barMin is left as is.
            this.barMax += (double)this.getTickStep((float)barRange);
        }
    }

    @Override
    protected void clampZoom() {
        // Keeps zoom within 1..maxZoom. If maxZoom is below 1, the lower bound wins and zoom
        // becomes 1.
        if (this.zoom > this.maxZoom) {
            this.zoom = this.maxZoom;
        }

        if (this.zoom < 1.0F) {
            this.zoom = 1.0F;
        }

    }

    @Override
    protected void updateLayout() {
    }

    @Override
    public void initPaints() {
        super.initPaints();
        // Softens the grid lines set up by the base class.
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
        // minScale is floored at 1 before every draw.
        if (this.minScale < 1.0F) {
            this.minScale = 1.0F;
        }
        super.draw(canvas);
    }

    @Override
    public void drawCursor(Canvas canvas) {

    }

    @Override
    public void drawInfo(Canvas canvas) {
        if (this.seriesList ==null || seriesList.size() <=0) {
            return;
        }
        // The row is laid out in quarters of the data width. The first label ends up at one cell
        // minus valueInset, the second at two cells plus valueInset.
        float cellWidth = this.dataRect.width() / 4.0F;
        float xPos = this.xAxisRect.left;
        float yPos = this.xAxisRect.top - this.infoTopOffset;
        if (this.seriesList.get(0).points().size() <= 0) {
            drawInfoRow(canvas, cellWidth, xPos, yPos, "", "--", "加权利率:", "--", "成交量:", "--");
            return;
        }
        // get by x index
        int targetIndex = this.selectedIndex;
        // An out-of-range selection draws the same "--" placeholder row as an empty series.
        if (targetIndex < 0 || targetIndex >= this.seriesList.get(0).points().size()) {
            drawInfoRow(canvas, cellWidth, xPos, yPos, "", "--", "加权利率:", "--", "成交量:", "--");
            return;
        }
        DataPoint curCandlePoint = this.seriesList.get(0).points().get(targetIndex);
        // Bars are read with the line-point index, so bars must have at least as many entries as
        // the first series.
        BarPointModel curVolBarPoint = this.chartData.bars().get(targetIndex);
        drawInfoRow(canvas, cellWidth, xPos, yPos,
                "", DateUtils.DATE_FORMAT.get().format(Long.parseLong(curCandlePoint.originalKey())),
                "加权利率:", curCandlePoint.state() == -1000 ? "--" : curCandlePoint.valueYString(),
                "成交量:", curVolBarPoint.state() == -1000 ? "--" : curVolBarPoint.valueString() + "亿");
    }

    @Override
    public void initLayout() {
        this.labelOffset = textSize * 2;

        // These are assigned before super.initLayout() so they are already set when it runs.
        barWidthRatio = 2.0F;
        this.maxBarCount = 50;
        super.initLayout();
    }

    @Override
    public void initValues() {
        // Runs after super.initValues(), so these overwrite whatever the base sets. accentColor
        // also colours the second info label.
        super.initValues();
        this.rangePadding = new float[]{1.0F / 6, 1.0F / 6};
        this.barPadding = new float[]{1.0F / 6, 0};
        this.accentColor = Color.parseColor("#3897F1");
    }

    @Override
    public int indexAt(final float xPos) {
        // Returns -1 when there are no lines or no bars. Positions at or left of leftBound map to
        // 0.
        if (chartData != null && chartData.lines() != null && chartData.lines().size() > 0) {
            if (chartData.bars().size() <= 0) {
                return -1;
            }
            if (xPos <= leftBound) {
                return 0;
            }
            List<DataPoint> dataPointList = chartData.lines().get(0).points();
            PointF endPoint = chartData.lines().get(0).points().get(chartData.lines().get(0).points().size() - 1).pointF();
            // Snaps to the last index past the final point, but only once that point has a
            // non-zero position.
            if (xPos >= endPoint.x && endPoint.x != 0f && endPoint.y != 0f) {
                return chartData.lines().get(0).points().size() - 1;
            }
            // Otherwise searchIndex covers the whole range [0, size).
            return searchIndex(0, dataPointList.size(), xPos);
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With nothing selected, the last bar is selected, so the info row shows the most recent
        // entry.
        if (this.chartData != null && this.chartData.bars() != null && this.chartData.bars().size() > 0 && selectedIndex < 0) {
            this.selectedIndex = this.chartData.bars().size()-1;
        }
        super.onDraw(canvas);
    }

    @Override
    public void drawBackground(Canvas canvas) {
    }

    @Override
    public ChartAttribute getBarAttribute() {
        return new ChartAttribute2.ChartAttributeBuilder()
                .setGrid(true, false, false)
                .setInsets(new int[]{0, 10, 0, 0}, new int[]{0, 0, 0, 0}, new int[]{2, 3})
                .setBorders(true, true, false, true)
                .setAnimated(false)
                .setLineWidth(3)
                .setGridColor(Color.parseColor("#e6e6e6"))
                .build();
    }

    @Override
    public ChartAttribute2 getLineAttribute() {
        return new ChartAttribute2.ChartAttributeBuilder()
                .setGrid(false, false, true)
                .setInsets(new int[]{10, 0, 10, 0}, new int[]{0, 0, 0, 0}, new int[]{2, 5})
                .setBorders(true, true, true, true)
                .setAnimated(false)
                .setLineWidth(5)
                .setGridColor(Color.parseColor("#e6e6e6"))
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
    protected ChartAttribute2 getAttribute() {
        return new ChartAttribute2.ChartAttributeBuilder()
                .setGrid(false, false, true)
                .setInsets(new int[]{10, 30, 10, 10}, new int[]{0, 0, 0, 0}, new int[]{18, 4})
                .setBorders(true, true, true, true)
                .setFillAlpha(0)
                .build();
    }
}
