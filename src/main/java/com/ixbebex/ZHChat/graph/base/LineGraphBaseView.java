/*
 * Base view that draws one or more line series over a value axis. Data arrives through the
 * Observer update callback, which swaps in the ChartData lines and reloads; layout then gives each
 * point an x from its index and a y scaled between minY and maxY, with no-value points (state
 * -1000) parked far above the view at y -9.999999E06. drawSeries walks each non-hidden series to
 * build a path in one of four modes (straight, curved, bar, step), draws dots and an optional
 * gradient fill, then covers whatever spilled past the axis rect. Positions live in the ChartPoint
 * objects themselves, so layout must run before drawing; updateAxisWidth measures the axis labels
 * to set the right padding and content rect.
 */
package com.ixbebex.ZHChat.graph.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.common.observer.Observer;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.skin.Options;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public abstract class LineGraphBaseView extends GraphBaseView<ChartStyle> implements Observer<ChartData> {
    /**
     * The same list object ChartData.getLines returns; the first series alone sets the item count,
     * hit-testing and the visible y-range.
     */
    protected List<ChartLine> seriesList;
    private ChartData dataSource;
    protected Paint linePaint;

    /**
     * isHidden lower-cases each series name before the lookup, so entries only match when stored
     * in lower case.
     */
    protected HashSet<String> hiddenNames = new HashSet<>();
    protected int defaultColor = 0xffb8b8bc;
    /**
     * X of the last point placed by the latest layout pass, which is the final point of the final
     * series; isInViewport compares it with the right margin.
     */
    protected float lastX;

    public LineGraphBaseView(Context context) {
        super(context);
    }

    // 渲染
    @Override
    public void drawSeries(Canvas canvas) {
        if (seriesList == null || seriesList.size() <= 0) return;
        // Mode 0 joins points with straight segments, 1 with curves, 2 adds bars through
        // BarGraphBaseView, 3 draws steps.
        int drawMode = getDrawMode();
        for (ChartLine chartLine : seriesList) {
            if (isHidden(chartLine)) continue; //不绘图
            List<ChartPoint> points = chartLine.getPoints();
            Path linePath = new Path();
            Path fillPath = new Path();

            strokePaint.setColor(chartLine.getColor()); // 线颜色
            // Dots are one dp wider in radius than the line's stroke width.
            float drawRadius = strokePaint.getStrokeWidth() + dp1;
            // Inserts alpha bb after the hash, so "#ff0000" becomes "#bbff0000"; colorHex must be
            // in #RRGGBB form, as longer text makes Color.parseColor throw.
            dotPaint.setColor(Color.parseColor(chartLine.getColorHex().replace("#", "#bb")));
            ChartPoint previousPoint = null;
            ChartPoint goodPoint = null;
            ChartPoint lastPoint = null;
            // End of the previous curve segment; it is not moved at no-value points, so curves
            // bridge gaps.
            PointF lastBrokenLine = null;
            int legalCount = 0;
            boolean hasPath = false;
            for (int i = 0; i < points.size(); i++) {
                ChartPoint point = points.get(i);
                // 可视区域外的点跳过，除非上一个点（无论是否绘制）无数值
                boolean skip = clipToBounds && (
                        (point.pointF().x + pointSpacing < contentRect.left)
                                || (point.pointF().x - pointSpacing > contentRect.right))
                        && !(previousPoint != null && previousPoint.state() == -1000);
                // previousPoint advances even for skipped points, so the skip test always checks
                // the true neighbour in the list.
                previousPoint = point;
                if (skip) continue;

                // No-value points add nothing and leave lastPoint unchanged, so the next valued
                // point joins straight to the last valued one across the gap.
                if (point.state() == -1000) {

                    // When the only valued point is followed by trailing no-value points, no
                    // segment will ever be drawn, so that point is marked with a single dot here.
                    if (i == points.size() - 1 && legalCount == 1 && goodPoint != null) {
                        if (drawMode != 2) {
                            canvas.drawCircle(goodPoint.pointF().x, goodPoint.pointF().y, drawRadius, dotPaint); // 画点
                        }
                    }
                    continue;
                }
                legalCount++;
                if (legalCount == 1) {
                    goodPoint = point;
                }

                // A series whose one valued point is also its last point is drawn as a lone dot.
                if (i == points.size() - 1 && legalCount == 1 && drawMode != 2) {
                    canvas.drawCircle(point.pointF().x, point.pointF().y, drawRadius, dotPaint); // 画点
                    continue;
                }

                // For such a series every drawn point gets a dot, not only the lone-point cases.
                if (chartLine.isVisible()) {
                    canvas.drawCircle(point.pointF().x, point.pointF().y, drawRadius, dotPaint); // 画点
                }

                // The first valued point opens the path; the other modes then move on to the next
                // point, while bar mode falls through so the first point also gets its bar.
                if (!hasPath && point.state() != -1000) {
                    hasPath = true;
                    if (drawMode == 1) {
                        lastBrokenLine = point.pointF();
                    }
                    linePath.moveTo(point.pointF().x, point.pointF().y);
                    lastPoint = point;
                    if (drawMode != 2) {
                        continue;
                    }
                }

                //连线
                if (drawMode == 0) {
                    linePath.lineTo(point.pointF().x, point.pointF().y);
                } else if (drawMode == 1) {//曲线
                    if (lastBrokenLine != null) {
                        PointF tmp = point.pointF();
                        float midx = (lastBrokenLine.x + tmp.x) / 2;
                        PointF pointa = new PointF();
                        PointF pointb = new PointF();
                        pointa.y = lastBrokenLine.y;
                        pointa.x = midx;
                        pointb.y = tmp.y;
                        pointb.x = midx;
                        // Both control points sit at the horizontal midpoint, one at each end's
                        // height, so each segment leaves and enters its points flat. Example: from
                        // (0,100) to (40,60) the controls are (20,100) and (20,60).
                        linePath.cubicTo(pointa.x, pointa.y, midx, tmp.y, tmp.x, tmp.y);
                    }
                    lastBrokenLine = point.pointF();
                } else if (drawMode == 2) {
                    if (this instanceof BarGraphBaseView) {
                        ((BarGraphBaseView) this).addBarToPath(linePath, point);
                    }
                } else if (drawMode == 3) {
                    // A horizontal run at the previous height to the new x, then a vertical move
                    // to the new value.
                    if (lastPoint != null)
                        linePath.lineTo(point.pointF().x, lastPoint.pointF().y);
                    linePath.lineTo(point.pointF().x, point.pointF().y);
                }
                lastPoint = point;
            }
            // 绘制线
            strokePaint.setAlpha(251);
            canvas.drawPath(linePath, strokePaint);

            //填充渐变背景
            drawFill(canvas, chartLine, goodPoint, lastPoint, linePath, fillPath);
        }

        // 清除画多或者画少的线
        RectF rect1 = new RectF(0, 0, axisRect.left - axisPaint.getStrokeWidth(), viewHeight);
        // rect1 covers everything left of the axis rect and rect2 everything right of it, each
        // moved out by the axis stroke width so the axis line itself stays visible.
        RectF rect2 = new RectF(axisRect.right + axisPaint.getStrokeWidth(), 0, viewWidth, viewHeight);
        // Under a non-default skin the margins are cleared to transparent, since CLEAR ignores the
        // colour passed; otherwise fillPaint paints over them with normal blending.
        if (skinOptions != null && !skinOptions.isDefaultState()) {
            canvas.save();
            canvas.clipRect(rect1);
            canvas.drawColor(backgroundColor, PorterDuff.Mode.CLEAR);
            canvas.restore();

            canvas.save();
            canvas.clipRect(rect2);
            canvas.drawColor(backgroundColor, PorterDuff.Mode.CLEAR);
            canvas.restore();
        } else {
            fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            canvas.drawRect(rect1, fillPaint);
            canvas.drawRect(rect2, fillPaint);
        }
    }


    /**
     * Runs only when the style enables filling and the series has both a first and a last valued
     * point. The outline goes from the last point down to the content bottom, left to below the
     * first valued point, up to it, and then takes in the line path, covering the area under the
     * line.
     */
    protected void drawFill(Canvas canvas, ChartLine chartLine, ChartPoint goodPoint, ChartPoint lastPoint, Path linePath, Path fillPath) {
        if (style.enabled) {// 填充背景
            if (goodPoint != null && lastPoint != null) {
                fillPath.moveTo(lastPoint.pointF().x, lastPoint.pointF().y);
                fillPath.lineTo(lastPoint.pointF().x, contentRect.bottom);
                fillPath.lineTo(goodPoint.pointF().x, contentRect.bottom);
                fillPath.lineTo(goodPoint.pointF().x, goodPoint.pointF().y);
                fillPath.addPath(linePath);

                Paint tempPaint = new Paint();
                // The gradient spans the whole view height, from the series colour at alpha 0x80
                // (about half) at the top to fully transparent at the bottom.
                Shader mShader = new LinearGradient(0, 0, 0, getHeight(),
                        Color.parseColor("#80" + chartLine.getColorHex().replace("#", "")),
                        Color.parseColor("#00" + chartLine.getColorHex().replace("#", "")), Shader.TileMode.CLAMP);
                tempPaint.setShader(mShader);
                tempPaint.setAntiAlias(true);
                tempPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawPath(fillPath, tempPaint);
            }
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Plain character-by-character search. Only start positions up to line.length() -
     * search.length() are tried.
     */
    protected int indexOfString(String line, String search) {
        int i, j;
        for (i = 0; i <= line.length() - search.length(); ++i) {
            // j advances only while characters match; reaching search.length() means a full match
            // at i. An empty search returns 0, and one longer than line returns -1.
            for (j = 0; j < search.length() && line.charAt(i + j) == search.charAt(j); ++j) continue;
            if (j == search.length()) return i;
        }
        return -1;
    }

    protected boolean isHidden(ChartLine chartLine) {
        return hiddenNames.size() > 0 && hiddenNames.contains(chartLine.name().toLowerCase());
    }

    /**
     * Position depends only on the index: originX 10, spacing 20 and index 3 give x 70.
     */
    protected float computeX(ChartPoint data, int index) {
        return originX + index * pointSpacing;
    }


    /**
     * Full relayout: sets every point's x, rescans the first series for the y-range of what is on
     * screen plus one valued point on each side, updates the axis range, then sets every y.
     */
    public void recalculateLayout() {
        float calculateHeight = getUseageHeight();

        for (ChartLine ln : seriesList) { // 计算X坐标
            int dataIdx = 0;
            List<ChartPoint> copyPoints = new ArrayList();
            // Works on a copy of the list, but the ChartPoint objects are shared, so the positions
            // set here land in the series' own points.
            copyPoints.addAll(ln.getPoints());
            for (ChartPoint data : copyPoints) {
                float calculateX = computeX(data, dataIdx++);
                lastX = calculateX;
                if (data.state() == -1000) {
                    // No-value points keep their x but get y -9.999999E06, far above the view.
                    data.pointF().set(calculateX, -9.999999E06F);
                } else {
                    data.pointF().x = calculateX;
                }
            }
        }

        // sightStartIndex stays 0; both indices are only logged.
        int sightStartIndex = 0;
        int sightEndIndex = seriesList.get(0).getPoints().size();
        double curMaxY = Integer.MIN_VALUE;
        double curMinY = Integer.MAX_VALUE;
        List<ChartPoint> dataList = seriesList.get(0).getPoints();
        ChartPoint lastGood = null;
        for (int i = 0; i < dataList.size(); i++) {
            ChartPoint point = dataList.get(i);
            // Points more than one spacing left of the content are not measured, but the latest
            // valued one is remembered; the first point measured on screen then counts it, keeping
            // a line that enters from the left inside the range.
            if (point.pointF().x + pointSpacing < contentRect.left) {
                if (point.state() != -1000) {
                    lastGood = point;
                }
                continue;
            }
            // Beyond the right edge no-value points are skipped, while the first valued one is
            // measured and then ends the scan, so the line leaving on the right stays in range.
            if (point.pointF().x - pointSpacing > contentRect.right) {
                if (point.state() == -1000) {
                    continue;
                } else {
                    lastGood = point;
                }
            } else {
                if (point.state() != -1000) {
                    lastGood = point;
                }
            }

            // A visible no-value point re-measures lastGood, which only repeats a value and cannot
            // change the result.
            if (lastGood != null) {
                if (lastGood.valueY() > curMaxY)
                    curMaxY = lastGood.valueY();
                if (lastGood.valueY() < curMinY)
                    curMinY = lastGood.valueY();
            }
            if (point.pointF().x > contentRect.right + pointSpacing) {
                if (point != null && point.state() != -1000) {
                    sightEndIndex = i;
                    break;
                }
            }
        }
        Logger.debug("sightIndex", "sightStartIndex==" + sightStartIndex + " sightEndIndex==" + sightEndIndex);
        // If no valued point was found the sentinels remain and the previous maxY and minY are
        // kept.
        if (curMaxY != Integer.MIN_VALUE && curMinY != Integer.MAX_VALUE) {
            maxY = curMaxY;
            minY = curMinY;
            updateAxisRange();
        }

        double range = maxY - minY;
        // Example: maxY 10, minY 0 and gridLineCount 5 give a step of 2.5 between grid lines.
        stepValue = (maxY - minY) / (gridLineCount - 1);

        float vanishingPoint = contentRect.bottom - bottomPadding;

        for (ChartLine ln : seriesList) {
            List<ChartPoint> copyPoints = new ArrayList();
            copyPoints.addAll(ln.getPoints());
            for (ChartPoint data : copyPoints) {
                double axisY = data.valueY();
                // minY maps to vanishingPoint and maxY to calculateHeight above it. Example:
                // bottom 500, bottomPadding 20, height 400, range 0 to 10, value 2.5 gives 480 -
                // 100 = 380. When maxY equals minY the range is zero and y becomes NaN or infinite
                // rather than throwing.
                float calculateY = (float) (vanishingPoint - calculateHeight * ((axisY - minY) / range));
                if (data.state() == -1000)
                    data.pointF().y = -9.999999E06F;
                else
                    data.pointF().y = calculateY;
            }
        }
    }


    /**
     * 更新数据，由数据源主动触发
     */
    @Override
    public void update(ChartData data, int kind) {
        // With null data the series are dropped, so drawSeries and refreshPoints return early and
        // hasData is false.
        dataSource = data;
        if (data != null)
            seriesList = data.getLines();
        else seriesList = null;
        reloadData();
    }

    @Override
    protected float getDotRadius() {
        return dotRadius;
    }

    @Override
    protected String createFormatPattern(String maxValSample) {
        // The pattern keeps as many decimals as the sample shows: "12.345" has its dot at index 2,
        // so 6 - 2 - 1 = 3 zeros give "0.000". Null, text without a dot or a dot at index 0 fall
        // back to four decimals.
        String axisPattern = "0.0000";
        if (maxValSample != null) {
            int idx = indexOfString(maxValSample, ".");
            if (idx > 0) {
                StringBuilder builder = new StringBuilder();
                builder.append("0.");
                for (int i = 0; i < maxValSample.length() - idx - 1; i++) builder.append("0");
                axisPattern = builder.toString();
            }
        }
        return axisPattern;
    }

    @Override
    protected float computeXAt(int index) {
        return originX + index * pointSpacing;
    }

    @Override
    protected boolean canDrawAt() {
        if (seriesList == null) return false;
        if (selectedIndex < 0) return false;
        // selectedIndex must fall within the first series' points before the base class is asked.
        if ((seriesList.size() <= 0) || selectedIndex >= seriesList.get(0).getPoints().size()) return false;

        return super.canDrawAt();
    }

    @Override
    public void initPaints() {
        super.initPaints();
        // The series lines are drawn with strokePaint; linePaint is that paint under its other name,
        // set here so that a subclass's initPaints finds it after super.initPaints().
        strokePaint.setStrokeWidth(lineWidth);
        linePaint = strokePaint;
    }

    @Override
    public void init() {
        super.init();
        textPaint.setStrokeWidth(2);
        textPaint.setTextSize(dp10);
        // Width of the widest expected label; it caps calibrationWidth in updateAxisWidth.
        maxAxisLabelWidth = measureTextWidth(textPaint, "-000.0000");
    }

    /** The width of the series lines, kept when the paints are created again. */
    public void setLinePaintStrokeWidth(int width) {
        lineWidth = width;
        if (strokePaint != null) strokePaint.setStrokeWidth(width);
    }

    @Override
    public void setupView() {
        super.setupView();
        setVerticalScrollEnable(false);
        // View.setNestedScrollingEnabled exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setNestedScrollingEnabled(false);
    }

    @Override
    protected void onReset() {

    }

    @Override
    public int indexAt(float x) {
        // x left of the origin maps to 0 and x past the last point to the last index; only x in
        // between reaches searchIndex. Example: originX 10, spacing 20, five points put the last
        // at 90, so x 95 gives 4. seriesList must hold at least one series.
        if (x <= originX) return 0;

        List<ChartPoint> dataList = seriesList.get(0).getPoints();
        if (x >= originX + (dataList.size() - 1) * pointSpacing)
            return seriesList.get(0).getPoints().size() - 1;

        return searchIndex(0, dataList.size(), x);
    }

    @Override
    public BaseView refreshPoints() {
        if (seriesList == null) return this;
        // While animating the y-range is rebuilt from the visible points; otherwise the current
        // maxY and minY are reused and only positions are recomputed.
        if (isAnimating()) {
            recalculateLayout();
            return this;
        }

        float calculateHeight = getUseageHeight();

        double range = maxY - minY;
        float bottomY = contentRect.bottom - bottomPadding;

        for (ChartLine seriesData : seriesList) {
            int index = 0;
            List<ChartPoint> copyPoints = new ArrayList();
            copyPoints.addAll(seriesData.getPoints());

            for (ChartPoint data : copyPoints) {

                double axisY = data.valueY();
                double percentage = (axisY - minY) / range;
                float dataY = (float) (bottomY - calculateHeight * percentage);
                float dataX = computeX(data, index++);
                lastX = dataX;
                if (data.state() == -1000) {
                    data.pointF().set(dataX, -9.999999E06F);
                }
                else data.pointF().set(dataX, dataY);
            }
        }
        return this;
    }

    @Override
    public boolean hasData() {
        return super.hasData() && seriesList != null && seriesList.size() > 0 && seriesList.get(0).getPoints() != null && seriesList.get(0).getPoints().size() > 0;
    }

    @Override
    public int nearestIndex(float x, int index) {
        // Returns the step from index to the point nearest x: -1, 0 or +1, switching halfway to
        // each neighbour. Example: points at x 10, 30, 50 and index 1: x 19 is left of 30 - 10 =
        // 20, giving -1; x 41 is at or past 30 + 10 = 40, giving +1.
        List<ChartPoint> points = seriesList.get(0).getPoints();
        if (points.size() == 1)
            return 0;
        // With two points the same halfway test runs against the single neighbour, from either
        // end.
        if (points.size() == 2) {
            if (index == 0) {
                ChartPoint currentPoint = points.get(index);
                ChartPoint nextPoint = points.get(index + 1);
                float sideWidth;
                sideWidth = nextPoint.pointF().x - currentPoint.pointF().x;
                return x >= currentPoint.pointF().x + sideWidth / 2 ? 1 : 0;
            }
            if (index == 1) {
                ChartPoint currentPoint = points.get(index - 1);
                ChartPoint nextPoint = points.get(index);
                float sideWidth;
                sideWidth = nextPoint.pointF().x - currentPoint.pointF().x;
                return nextPoint.pointF().x - sideWidth / 2 > x ? -1 : 0;
            }
        }

        // For three or more points the last index, and any larger one, returns 0.
        if (index > points.size() - 2)
            return 0;

        // From the first index the only move is to the right.
        if (index == 0) {
            ChartPoint currentPoint = points.get(index);
            ChartPoint nextPoint = points.get(index + 1);
            float sideWidth;
            sideWidth = nextPoint.pointF().x - currentPoint.pointF().x;
            return x >= currentPoint.pointF().x + sideWidth / 2 ? 1 : 0;
        }

        ChartPoint leftPoint = points.get(index - 1);
        ChartPoint currentPoint = points.get(index);
        ChartPoint rightPoint = points.get(index + 1);

        float sideWidthLeft = currentPoint.pointF().x - leftPoint.pointF().x;
        float sideWidthRight = rightPoint.pointF().x - currentPoint.pointF().x;

        if (currentPoint.pointF().x - sideWidthLeft / 2 > x)
            return -1;
        if (x >= currentPoint.pointF().x + sideWidthRight / 2)
            return 1;

        return 0;
    }


    // 提供竖轴小数位信息
    protected DecimalFormat decimalFormat = new DecimalFormat(createFormatPattern("0.00"));

    /**
     * Subclasses can override this to change the format used to measure axis labels;
     * updateAxisWidth stores the result back into decimalFormat, which starts as "0.00".
     */
    protected DecimalFormat getWidthDecimalFormat() {
        return decimalFormat;
    }

    @Override
    protected boolean isInViewport(float x) {
        // True when x is positive and the last laid-out point lies left of the right margin; x
        // itself is not compared with the right edge.
        return x > 0 && lastX < contentRect.right - rightMargin;
    }


    public LineGraphBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGraphBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void updateCount() {
        // The item count follows the first series; a missing, empty or null-headed list gives 0.
        if (seriesList == null || seriesList.isEmpty() || seriesList.get(0) == null)
            itemCount = 0;
        else {
            itemCount = seriesList.get(0).getPoints().size();
        }
    }

    @Override
    protected double computeMax() {
        // Unless fixed, scans the valued points of every series, unlike recalculateLayout, which
        // uses the first series and only the visible window. With no valued points maxY stays
        // Integer.MIN_VALUE, the sentinel updateAxisWidth checks.
        if (!isMaxFixed()) {
            double maxy = Integer.MIN_VALUE;
            if (seriesList != null)
                for (ChartLine series : seriesList) {
                    for (ChartPoint data : series.getPoints()) {
                        if (data.state() != -1000 && maxy < data.valueY())
                            maxy = data.valueY();
                    }
                }
            maxY = maxy;
        }
        return maxY;
    }

    @Override
    protected double computeMin() {
        if (!isMinFixed()) {
            // Mirrors computeMax, leaving Integer.MAX_VALUE when there are no valued points.
            double miny = Integer.MAX_VALUE;
            if (seriesList != null)
                for (ChartLine series : seriesList) {
                    for (ChartPoint data : series.getPoints()) {
                        if (data.state() != -1000 && miny > data.valueY())
                            miny = data.valueY();
                    }
                }
            minY = miny;
        }
        return minY;
    }


    @Override
    protected void updateAxisWidth() {
        super.updateAxisWidth();
        if (textPaint == null)
            return;
        // Skips measuring while either bound still holds its sentinel.
        if (minY != Integer.MAX_VALUE && maxY != Integer.MIN_VALUE) {
            decimalFormat = getWidthDecimalFormat();

            float VMinYAxisTextLen = measureTextWidth(textPaint, decimalFormat.format(minY));
            float VMaxYAxisTextLen = measureTextWidth(textPaint, decimalFormat.format(maxY));
            float fartherTextLen = Math.max(VMinYAxisTextLen, VMaxYAxisTextLen);
            rightAxisX = getWidth() - fartherTextLen - autoFitRightPadding;
            // rightAxisX uses the uncapped label width, while calibrationWidth and paddingRight
            // use the capped one. Example: label widths 40 and 55, cap 60, autoFitRightPadding 8
            // give calibrationWidth 55 and paddingRight 63, so in a 1080-wide view
            // contentRect.right and rightAxisX are both 1017.
            calibrationWidth = Math.min(fartherTextLen, maxAxisLabelWidth);
            paddingRight = (int) calibrationWidth + autoFitRightPadding;

            Logger.warn("==Width:minY" + decimalFormat.format(minY));
            Logger.warn("==Width:maxY" + decimalFormat.format(maxY));
            Logger.warn("==Width:" + fartherTextLen);
            Logger.warn("==Width:yAxisAutoFitWidthRightPadding:" + autoFitRightPadding);
            Logger.warn("==Width:yCalibrationRightAxis:" + rightAxisX);
            Logger.warn("==Width:yCalibrationWidth:" + calibrationWidth);
            Logger.warn("==Width:paddingRight:" + paddingRight);

            // Content and axis rects share the new right edge, and refreshLayout runs only after
            // both are moved.
            contentRect.right = getWidth() - paddingRight;
            axisRect.right = contentRect.right;

            refreshLayout();
        }

    }
}
