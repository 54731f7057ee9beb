/*
 * A bar chart built on BarGraphBaseView that fixes its style and paints, reports touch as disabled
 * and draws no crosshair. Its y range starts from 0 up to maxY before adjustAxisRange. When there
 * are too few bars to reach the right edge, it shifts them so the last one ends there. Drawing
 * adds dashed or solid inner grid lines, a row of series names with coloured underlines above the
 * plot, x labels under each bar, and y labels at only the bottom and top.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.graph.base.BarGraphBaseView;
import com.ixbebex.ZHChat.graph.base.BaseView;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.GraphBaseView;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

import java.text.DecimalFormat;

/**
 * 统计柱状图
 */

public class StatisticsBarView extends BarGraphBaseView {

    public StatisticsBarView(Context context) {
        super(context);
    }

    public StatisticsBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatisticsBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initDefaults() {
        // Sets 30dp of extra top space and six visible bars before the base sizing runs. The
        // legend is drawn above contentRect.top.
        topPadding = ScreenAdapter.dp2px(getContext(), 30.0F);
        barCount = 6;
        super.initDefaults();
    }

    @Override
    protected ChartStyle getAttribute() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true, false, false);
        builder.setArrays(new int[]{10, 30, 10, 18}, new int[]{30, 0, 0,0}, new int[]{2, 9});
        builder.setStyles(true, true, true, false);
        builder.setEnabled(false);
        builder.setCount(5);
        builder.setSpacing(2);
        builder.setLimit(Color.parseColor("#e6e6e6"));
        return builder.build();
    }

    @Override
    public void init() {
        super.init();
        // These settings come after super.init, so they replace the base paints; the three label
        // paints are new objects sized from textSize and dp5.
        gridPaint.setAlpha(255);
        backgroundPaint.setColor(Color.parseColor("#FAFAFA"));
        axisPaint.setStrokeWidth(lineWidth);
        legendPaint.setStrokeWidth(strokeWidth / 2.0F);

        xLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xLabelPaint.setColor(Color.parseColor("#7E7E86"));
        xLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        xLabelPaint.setStrokeWidth(1);
        xLabelPaint.setTextSize(textSize);

        yLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yLabelPaint.setColor(Color.parseColor("#7E7E86"));
        yLabelPaint.setStyle(Paint.Style.FILL);
        yLabelPaint.setStrokeWidth(3);
        yLabelPaint.setTextSize(textSize);

        legendTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        legendTextPaint.setColor(Color.parseColor("#7E7E86"));
        legendTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        legendTextPaint.setStrokeWidth(1);
        legendTextPaint.setTextSize(dp5 * 2);

        strokePaint.setColor(Color.parseColor("#AEAEAE"));
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // Set after super.initConfig so this ratio overrides the base default.
        widthRatio = 0.25f;
    }

    @Override
    protected void calculateRange() {
        // axisX here only carries the lower bound. It starts at 0 and axisY at maxY,
        // adjustAxisRange may move both, and the results become minY and maxY before updateRange.
        GraphBaseView.AxisRange axisY = new GraphBaseView.AxisRange();
        axisY.setValue(maxY);
        GraphBaseView.AxisRange axisX = new GraphBaseView.AxisRange();
        axisX.setValue(0.0);
        adjustAxisRange(axisX, axisY);
        minY = axisX.value;
        maxY = axisY.value;
        updateRange();
    }

    @Override
    public BaseView refreshPoints() {
        // The first pass places the points from originX and pointSpacing; the second pass repositions them
        // after right alignment.
        super.refreshPoints();
        // With no series or no points the alignment is skipped and the first pass stands.
        if (seriesList != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0) {
            int dataSetCount = seriesList.get(0).getPoints().size();
            // 数据不足一屏时靠右对齐: the last bar ends at the plot's inner right edge
            if (originX + (dataSetCount - 1) * pointSpacing < contentRect.right - rightMargin - barWidth / 2) {
                // Example: right 500, rightMargin 10, barWidth 20, pointSpacing 50 and 3 points
                // give a target of 480 and originX 380; if originX was 100 the last bar sat at
                // 200, so it moves. offsetX is recomputed from the new originX.
                originX = contentRect.right - (dataSetCount - 1) * pointSpacing - rightMargin - barWidth / 2;
                offsetX = originX - contentRect.left - chartPaddingLeft;
            }
            super.refreshPoints();
        }
        return this;
    }

    @Override
    protected void drawCrosshair(Canvas canvas) {

    }

    @Override
    public void onResetState() {

    }

    @Override
    protected boolean isTouchEnabled() {
        return false;
    }

    @Override
    public void drawGrid(Canvas canvas) {
        if (!style.flagA) {
            return;
        }

        if (isSolidGrid()) {
            gridPaint.setPathEffect(null);
        }else{
            gridPaint.setPathEffect(dashEffect);
        }

        // Only inner lines are drawn: i runs from 1 to count-2, so both border lines are skipped
        // and the divisor count-1 is used only when count is at least 3. Example: gridCounts[0] =
        // 5 and width 400 draw lines at left+100, +200 and +300.
        for (int i = 0; i < gridCounts[0]; i++) {
            if (i != 0 && i != gridCounts[0] -1) {
                Path path = new Path();
                path.moveTo(contentRect.left + i * contentRect.width() / (gridCounts[0] - 1), contentRect.bottom);
                path.lineTo(contentRect.left + i * contentRect.width() / (gridCounts[0] - 1), contentRect.top);
                canvas.drawPath(path, gridPaint);
            }
        }

        if (isSolidGrid()) {
            gridPaint.setPathEffect(null);
        }else{
            gridPaint.setPathEffect(dashEffect);
        }


        for (int i = 0; i < gridCounts[1]; i++) {
            if (i != 0 && i != gridCounts[1] -1) {
                Path path = new Path();
                // Horizontal lines step upward from contentRect.bottom.
                path.moveTo(contentRect.left, contentRect.bottom - i * contentRect.height() / (gridCounts[1] - 1));
                path.lineTo(contentRect.right, contentRect.bottom - i * contentRect.height() / (gridCounts[1] - 1));
                canvas.drawPath(path, gridPaint);
            }
        }

    }

    @Override
    public void drawSeries(Canvas canvas) {
        // The legend and labels are drawn after the bars, so they sit on top.
        super.drawSeries(canvas);
        drawLegendAndAxisLabels(canvas);
    }

    /**
     * The legend and x labels need at least one series; the y labels also need a point in the
     * first series.
     */
    protected void drawLegendAndAxisLabels(Canvas canvas) {
        if (seriesList != null && seriesList.size() > 0) {
            float startX = contentRect.left;
            for (ChartLine serie : seriesList) {
                canvas.drawText(serie.name(), startX, contentRect.top - legendOffset, legendTextPaint);
                legendPaint.setColor(serie.getColor());
                canvas.drawLine(startX, contentRect.top - legendLineOffset, startX + measureTextWidth(legendTextPaint, serie.name()), contentRect.top - legendLineOffset, legendPaint);
                // Each legend entry starts after the previous name's width plus twice spacing, and
                // its underline in the series colour is as wide as the name.
                startX = startX + measureTextWidth(legendTextPaint, serie.name()) + spacing * 2;
            }

            // X labels come only from the first series' point keys, each centred on its point's x;
            // empty keys are skipped.
            for (int i = 0; i < seriesList.get(0).getPoints().size(); i++) {
                String x = seriesList.get(0).getPoints().get(i).key();
                float xPos = seriesList.get(0).getPoints().get(i).pointF().x - measureTextWidth(xLabelPaint, x) / 2;
                if (!LinkTextUtils.isEmptyText(x)) {
                    canvas.drawText(x, xPos, contentRect.bottom + dpToPx(style.firstArray[3]) * 3 / 4 - spacing + measureTextHeight(xLabelPaint, x), xLabelPaint);
                }
            }
        }

        if (seriesList != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0 ) {
            // yLabelCount above 1 keeps the (yLabelCount - 1) divisor nonzero.
            if (yLabelCount > 1) {
                DecimalFormat df;
                // The format depends on maxY only: a maxY of 10 or more prints whole numbers and
                // below 10 two decimals, so with maxY 8 a label of 2.5 prints "2.50".
                if (maxY >= 10){
                    df = new DecimalFormat("0");
                } else {
                    df = new DecimalFormat("0.00");
                }
                for (int i = 0; i < yLabelCount; i++) {
                    String value = df.format(minY + stepValue * i);
                    // Only the first and last of the yLabelCount labels are drawn. The bottom one
                    // is raised by lineWidth above contentRect.bottom, and the top one is shifted
                    // down by its text height so it stays inside the plot.
                    if(i == 0) {
                        canvas.drawText(value, contentRect.left + lineWidth, contentRect.bottom - contentRect.height() * i / (yLabelCount-1) - lineWidth, yLabelPaint);
                    } else if ( i == yLabelCount - 1) {
                        canvas.drawText(value, contentRect.left + lineWidth, contentRect.bottom - contentRect.height() * i / (yLabelCount-1) + measureTextHeight(yLabelPaint,value) + lineWidth , yLabelPaint);
                    }
                }
            }
        }
    }
}
