/*
 * Draws a line chart with 35 evenly spaced x slots, so neighbouring points sit one thirty-fourth
 * of the plot width apart. onDraw returns early when the first series has no points. Otherwise it
 * lets the base view draw and then overlays two dashed guide lines through drawCrosshair. The
 * drawSeries override strokes each non-hidden series through drawSeries2 in one of several path
 * modes read from getDrawMode, can add rotated value labels, and then blanks the strips left and
 * right of the plot. update passes the data to the base view and tints a tagged companion view
 * with the first line's colour.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.graph.base.BaseView;
import com.ixbebex.ZHChat.graph.base.ChartData;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.LineGraphBaseView;
import com.ixbebex.ZHChat.utils.skin.Options;

import java.util.List;

public class FiveDaysChart35PointView extends LineGraphBaseView {
    public FiveDaysChart35PointView(Context context) {
        super(context);
    }

    public FiveDaysChart35PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FiveDaysChart35PointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    protected void drawPlaceholder(Canvas canvas) {

    }
    public void clearData() {

    }

    /**
     * 绘制虚线
     * @param canvas
     */
    protected void drawCrosshair(Canvas canvas) {
        // reset() wipes anything left on the shared paint from an earlier pass, so the dash
        // effect, alpha and colour are applied fresh on every call.
        crosshairPaint.reset();
        crosshairPaint.setPathEffect(dashEffect); // 灰色虚线
        crosshairPaint.setAlpha(120);
        if (skinOptions != null && !skinOptions.isDefaultState())
            crosshairPaint.setColor(Color.parseColor("#88ffffff"));
        else
            crosshairPaint.setColor(Color.parseColor("#4D323435"));

        // Finds the first point whose state is not -1000, the marker for a point without data.
        // Series are scanned in order and points within each series in order, and hidden series
        // are included.
        ChartPoint chartPo = null;
        try {
            boolean  existValidData = false;
            for (ChartLine chartLine : seriesList) {
                for (ChartPoint chartPoint : chartLine.getPoints()) {
                    if (chartPoint.state() != -1000) {
                        existValidData = true;
                        chartPo = chartPoint;
                        break;
                    }
                }
                // The inner break only leaves the point loop, so this flag stops the series loop
                // too.
                if (existValidData)
                    break;
            }

            // When no series has a valid point, neither line is drawn. The horizontal line spans
            // the whole bounds at that point's y.
            if (chartPo != null) {
                canvas.drawLine(bounds.left, chartPo.pointF().y, bounds.right, chartPo.pointF().y, crosshairPaint);
                // The vertical line sits at slot 27 counted from originX; with a 10 px spacing it
                // falls 270 px right of originX.
                canvas.drawLine(originX + (pointSpacing * 27), bounds.top, originX + (pointSpacing * 27), bounds.bottom, crosshairPaint);
            }
        } catch (Exception e) {
            // The exception is printed and swallowed, so the rest of the frame is unaffected.
            e.printStackTrace();
        }
    }

    @Override
    public void updateLayout() {
        super.updateLayout();
        // pointSpacing must be recomputed after super.updateLayout(), because getPointWidth reads
        // bounds.
        pointSpacing = getPointWidth();
    }

    protected float getPointWidth() {
        // 35 points leave 34 gaps, so a 340 px wide plot puts points 10 px apart.
        return bounds.width() / 34f;
    }

    /**
     * The chart writes no value labels, so its plot keeps the width its 35 points span instead of
     * leaving room right of it for labels (where the strips beside the plot are cleared).
     */
    @Override
    protected void updateAxisWidth() {
    }

    private float[] dashIntervals;
    private int drawCount;

    /**
     * 折线顶点的文字
     */
    public boolean showPointText = false;

    /**
     * 绘制顶点的文字坐标点
     * @param canvas
     */
    @Override
    public void drawSeries(Canvas canvas) {
        // Lines and markers are drawn first so the labels land on top of them.
        drawSeries2(canvas);
        if (showPointText) {
            if (seriesList== null) {
                return;
            }
            for (ChartLine chartLine : seriesList) {
                // i restarts for each series, so label colours alternate by a point's index within
                // its own line.
                int i = 0;
                for (ChartPoint chartPoint : chartLine.getPoints()) {
                    if(i % 2 == 0){
                        labelPaint.setColor(0xFFF67C28);
                    }else{
                        labelPaint.setColor(0xFFFFFF00);
                    }
                    labelPaint.setTextSize(dp6);
                    labelPaint.setStrokeWidth(1);
                    int w = 0;
                    // Only the last point's label is moved, left by its own text width plus dp2,
                    // so the text starts left of the point instead of at it.
                    if(i==0){

                    }else{
                        if(i==chartLine.getPoints().size()-1){
                            //末尾判断宽度
                            w = -measureTextWidth(labelPaint, chartPoint.valueYString()) - dp2;
                        }
                    }
                    canvas.save();
                    // The text is rotated 45 degrees about its start, one text height plus dp1
                    // below the point. Labels are written for every point, including those with
                    // state -1000, and save/restore keeps the rotation out of later drawing.
                    canvas.rotate(45,chartPoint.pointF().x+w,chartPoint.pointF().y + measureTextHeight(labelPaint, chartPoint.valueYString()) + dp1);
                    canvas.drawText(chartPoint.valueYString(), chartPoint.pointF().x+w, chartPoint.pointF().y + measureTextHeight(labelPaint, chartPoint.valueYString()) + dp1, labelPaint);
                    canvas.restore();
                    i++;
                }
            }
        }
    }
    @Override
    public void update(ChartData chartData, int type) {
        super.update(chartData,type);
        // Only the first line's colour is used; with no lines the tagged view is left alone.
        if (chartData != null && chartData.getLines() != null && chartData.getLines().size() > 0) {
            ChartLine chartLine;
            chartLine = chartData.getLines().get(0);
            // The view stored under R.id.item1 is optional, but when present its background must
            // be a GradientDrawable or the cast throws.
            View item = (View) getTag(R.id.item1);
            if (item != null) {
                GradientDrawable gradientDrawable = (GradientDrawable) item.getBackground();
                gradientDrawable.setColor(Color.parseColor(chartLine.getColorHex()));
                item.setBackground(gradientDrawable);
            }
        }
    }
    @Override
    public BaseView refreshPoints() {
        super.refreshPoints();
        // Returns this view so calls can be chained.
        return this;
    }

    public void drawSeries2(Canvas canvas) {
        if (seriesList == null || seriesList.size() <= 0)
            return;
        // Counts valid points across all non-hidden series; exactly one means the chart holds a
        // single value, which is then drawn as a lone dot.
        int SEdraws = 0;
        for (ChartLine chartLine : seriesList) {
            if (isHidden(chartLine))
                continue;
            for (ChartPoint chartPoint : chartLine.getPoints()) {
                if (chartPoint.state() == -1000)
                    continue;
                SEdraws++;
            }
        }
        boolean onlyOne = false;
        if (SEdraws == 1)
            onlyOne = true;
        // Mode 0 draws straight segments, 1 smooth cubic curves, 2 markers with no line, and 3
        // steps. Any other value falls through every branch below and also leaves markers only.
        int curveType = getDrawMode();
        RectF rect, rectR;
        for (ChartLine chartLine : seriesList) {
            if (isHidden(chartLine))
                continue;
            List<ChartPoint> listPoint = chartLine.getPoints();
            Path path = new Path();
            Path fillPath = new Path();
            linePaint.setColor(chartLine.getColor());
            linePaint.setAlpha(251);
            // With the dp1 stroke set in init, this gives a marker radius of 2 × dp1.
            float circleRadius = linePaint.getStrokeWidth() + dp1;
            // Inserting BB after the hash turns a six-digit colour such as "#F67C28" into
            // "#BBF67C28", the same colour at alpha 0xBB.
            pointPaint.setColor(Color.parseColor(chartLine.getColorHex().replace("#", "#BB")));
            PointF lastPoint = null;
            // pointF holds the line's first valid point and lastChartPoint its latest; drawFill
            // later receives both as the ends of the fill.
            ChartPoint pointF = null;
            ChartPoint lastChartPoint = null;
            boolean hasData = false;
            int chartPointDraw = 0;
            for (int i = 0; i < listPoint.size(); i++) {
                ChartPoint chartPoint = listPoint.get(i);
                ChartPoint previousPoint = i > 0 ? listPoint.get(i - 1) : null;
                // With clipping on, a point more than one spacing outside bounds is skipped unless
                // the point before it is invalid. Keeping one extra point on each side lets
                // segments reach the plot edge, and the overflow is covered when the strips are
                // blanked at the end.
                if (clipToBounds) {
                    if ((chartPoint.pointF().x + pointSpacing < bounds.left
                            || chartPoint.pointF().x - pointSpacing > bounds.right)
                            //超出屏幕时，上一个点为无效数据则仍然处理
                            && !(previousPoint != null && previousPoint.state() == -1000))
                        continue;
                }
                // Invalid points add nothing to the path, so the next valid point is joined
                // straight to the previous one across the gap.
                if (chartPoint.state() == -1000) {
                    // If the line ends on an invalid point after exactly one valid point, that
                    // point is drawn as a dot, but only when it is the chart's only value and the
                    // mode is not 2.
                    if (i == listPoint.size() - 1 && chartPointDraw == 1)
                        if (pointF != null && curveType != 2 && onlyOne)
                            canvas.drawCircle(pointF.pointF().x, pointF.pointF().y, circleRadius, pointPaint);
                } else {
                    chartPointDraw++;

                    if(chartPointDraw==1){
                        pointF = chartPoint;
                    }

                    // A valid point that is both the last point and the line's first valid one
                    // cannot form a segment. Outside mode 2 it gets a dot only when it is the
                    // chart's only value, and the loop ends; in mode 2 it falls through to the
                    // ordinary marker.
                    if (i == listPoint.size() - 1 && chartPointDraw == 1) {
                        if (curveType != 2) {
                            if (onlyOne)
                                canvas.drawCircle(chartPoint.pointF().x, chartPoint.pointF().y, circleRadius, pointPaint);
                            break;
                        }
                    }
                    // isVisible is a separate check from isHidden above; each valid point gets a
                    // marker only when the line reports itself visible.
                    if (chartLine.isVisible())
                        canvas.drawCircle(chartPoint.pointF().x, chartPoint.pointF().y, circleRadius, pointPaint);
                    // The first valid point only starts the path. In mode 2 it is not skipped: it
                    // reaches the empty mode-2 branch and still becomes lastChartPoint.
                    if (!hasData && chartPoint.state() != -1000) {
                        if (curveType == 1)
                            lastPoint = chartPoint.pointF();
                        path.moveTo(chartPoint.pointF().x, chartPoint.pointF().y);
                        hasData = true;
                        if (curveType != 2) {
                            lastChartPoint = chartPoint;
                            continue;
                        }

                    }
                    if (curveType == 0) {
                        path.lineTo(chartPoint.pointF().x, chartPoint.pointF().y);
                    } else if (curveType == 1) {
                        if (lastPoint != null) {
                            PointF p1 = new PointF();
                            PointF p2 = new PointF();
                            PointF p3 = lastPoint;
                            PointF p4 = chartPoint.pointF();
                            // Both control points share the midpoint x, the first at the previous
                            // y and the second at the new y, which gives flat tangents at both
                            // ends. From (0,10) to (20,30) the controls are (10,10) and (10,30).
                            float wt = (p3.x + p4.x) / 2f; // 直线中点
                            p1.x = wt;
                            p1.y = p3.y;
                            p2.x = wt;
                            p2.y = p4.y;
                            path.cubicTo(p1.x, p1.y, p2.x, p2.y, p4.x, p4.y);
                        }
                        lastPoint = chartPoint.pointF();
                    } else if (curveType == 2) {

                    } else if (curveType == 3) {
                        if (lastChartPoint != null) {
                            // A step runs horizontally at the previous height to the new x, then
                            // vertically to the new point.
                            path.lineTo(chartPoint.pointF().x, lastChartPoint.pointF().y);
                        }
                        path.lineTo(chartPoint.pointF().x, chartPoint.pointF().y);
                    }
                    lastChartPoint = chartPoint;
                }
            }
            canvas.drawPath(path, linePaint);
            drawFill(canvas, chartLine, pointF, lastChartPoint, path, fillPath);
        }
        // The strips cover the full view height, from the left edge to just outside the left
        // border and from just outside the right border to the right edge, so the border stroke
        // itself stays visible.
        rect = new RectF(0, 0, contentRect.left - borderPaint.getStrokeWidth(), viewHeight);
        rectR = new RectF(contentRect.right + borderPaint.getStrokeWidth(), 0, viewWidth, viewHeight);
        // On a non-default skin the strips are cleared to transparency; otherwise they are painted
        // over with fillPaint.
        if (skinOptions != null && !skinOptions.isDefaultState()) {
            canvas.save();
            canvas.clipRect(rect);
            canvas.drawColor(clearColor, PorterDuff.Mode.CLEAR);
            canvas.restore();
            canvas.save();
            canvas.clipRect(rectR);
            canvas.drawColor(clearColor, PorterDuff.Mode.CLEAR);
            canvas.restore();
        } else {
            // SRC_OVER makes the strips cover whatever spilled there; the mode stays set on
            // fillPaint afterwards.
            fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)); // 覆盖
            canvas.drawRect(rect, fillPaint);
            canvas.drawRect(rectR, fillPaint);
        }
    }

    @Override
    public void init() {
        super.init();

        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(dp1);
    }

    @Override
    protected ChartStyle getAttribute() {
        // Every boolean option passed to the builder here is off, except setEnabled.
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(false, false, false);
        builder.setArrays(new int[]{3, 0, 3, 0}, new int[]{0, 0, 0, 0}, new int[]{0, 0});
        builder.setStyles(false, false, false, false);
        builder.setEnabled(true);
        builder.setFlagA(false);
        return builder.build();
    }

    public void setShowPointText(boolean showPointText) {
        this.showPointText = showPointText;
    }

    @Override
    public void setupView() {
        super.setupView();
        dashIntervals = new float[] { 2.0f / 6, 2.0f / 6 };
         // drawCrosshair draws with this effect: dashes dp2 long with dp3 gaps, starting at phase
         // 0. It is assigned after super.setupView(), so it replaces any effect set there.
         dashEffect = new DashPathEffect(new float[] { dp2, dp3 }, 0);

}

    @Override
    protected void drawBounds(Canvas canvas) {
        // drawCount is zeroed at the start of each bounds pass, before the base drawing runs.
        drawCount = 0;
        super.drawBounds(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the first series is checked. While it is missing or empty, nothing from the base
        // view is drawn and neither are the guide lines.
        if (seriesList == null || seriesList.size() <= 0 || seriesList.get(0).getPoints() == null || seriesList.get(0).getPoints().size() <= 0)
            return;
        try {
            // Exceptions from the base drawing are printed and swallowed, so the guide lines are
            // still drawn.
            super.onDraw(canvas);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The guides are drawn last, so they sit over the series and the blanked strips.
        drawCrosshair(canvas);
    }
}
