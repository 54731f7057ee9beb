/*
 * Draws a line chart whose x axis is numeric: each point's key is parsed as a float and placed
 * linearly across the usable width, and the y range is rounded outward to tidy steps. prepareData
 * sorts every series by key, updateCount then takes the x maximum from the sorted ends, and
 * calculateRange picks the y bounds before the base finishes them. Drawing is layered: drawGrid2
 * adds thinned vertical lines, and drawSeries paints the lines, then axis labels, corner masks and
 * the legend on top. drawTooltip boxes the values at selectedIndex for every series and reports
 * them to a SelectionListener, and setFrom and setLeftCornerString choose the tooltip wording and
 * unit text.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.graph.base.BaseView;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.LineGraphBaseView;
import com.ixbebex.ZHChat.graph.point.LabelPoint;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RateLineGraphView extends LineGraphBaseView {

    /**
     * Filled by drawTooltip with one point per series, in seriesList order. The listener gets this
     * same list, which the next tooltip draw clears and refills.
     */
    List<LabelPoint> selectedPoints = new ArrayList<>();
    private Paint popupPaint;
    /**
     * Optional. When it is null, drawTooltip still draws the box but reports nothing.
     */
    private SelectionListener listener;

    /**
     * When set, x labels and vertical grid lines sit at these values, placed the same way as point
     * keys. When null they follow the first series' points instead.
     */
    private float[] axisValues;
    /** The least points kept in sight, and the scroll offsets of the two ends. */
    private int pointLimit;
    private float[] scrollOffsets;
    /**
     * Minimum space in pixels between one kept x label and the next. A label closer than this to
     * the previous one is skipped.
     */
    private float labelGap = dp4;
    /**
     * The x domain used by computeX. computeRange only replaces maxValue, and nothing shown
     * assigns minValue, so the x axis starts at 0.
     */
    private float minValue = 0;
    private float maxValue = 50;
    /**
     * Text color for the value parts of each tooltip row. The start string and series name use the
     * series color.
     */
    private int valueColor = Color.parseColor("#0C0C0C");
    /**
     * Formats the y-axis labels. Setting it before setupView replaces the default, but setupView
     * forces HALF_UP rounding either way.
     */
    DecimalFormat valueFormat;
    /**
     * 0 makes the tooltip show each point's label after "剩余期限:". Any other value shows originalKey
     * after "期限:".
     */
    private int from = 0;
    /**
     * Unit text drawn at the plot's top-left corner and appended to every tooltip value.
     */
    private String leftCornerString = "%";

    public RateLineGraphView(Context context) {
        super(context);
    }

    public RateLineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RateLineGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads only the first and last key of each series, so the points must already be sorted
     * ascending by key (see prepareData). Every key must parse as a float, or Float.parseFloat
     * throws.
     */
    private void computeRange() {
        if (seriesList == null) return;
        // Starting at the opposite extremes lets the first series with points replace both values.
        float maxTmp = Integer.MIN_VALUE;
        float minTmp = Integer.MAX_VALUE;

        for (ChartLine line : seriesList) {
            if (line.getPoints() != null && line.getPoints().size() > 0) {
                minTmp = Math.min(Float.parseFloat(line.getPoints().get(0).key()), minTmp);
                maxTmp = Math.max(Float.parseFloat(line.getPoints().get(line.getPoints().size() - 1).key()), maxTmp);
            }
        }

        if (maxTmp != Integer.MAX_VALUE) {
            maxValue = maxTmp;
        }

        // Example: a single point with key 5 gives minTmp and maxTmp both 5, so maxValue becomes
        // 10 and computeX puts the point mid-width.
        if (minValue == maxValue || minTmp == maxTmp) {//当最新值和最早值一样、或者只有一个点的时候放大两倍 显示折线图
            maxValue = maxTmp + maxTmp;
        }
    }

    public void onPrepare() {
    }

    /**
     * 画横竖网格
     * @param canvas
     */
    private void drawGridLines(Canvas canvas) {
        // horizontal
        if (isSolidGrid()) {
            gridPaint.setPathEffect(null);
        } else {
            gridPaint.setPathEffect(dashEffect);
        }

        // With n = style.thirdArray[1], this draws lines i*height/(n-1) above the bottom for i
        // from 1 to n-2, skipping the two that coincide with the frame. For n = 4 that gives lines
        // at one third and two thirds of the height.
        for (int i = 0; i < style.thirdArray[1]; i++) {
            if (i != 0 && i != style.thirdArray[1] - 1) {
                canvas.drawLine(plotRect.left, plotRect.bottom - i * (plotRect.height() / (style.thirdArray[1] - 1)), plotRect.right, plotRect.bottom - i * (plotRect.height() / (style.thirdArray[1] - 1)), gridPaint);
            }
        }
        
        // vertical
        int rotate = 1;
        // rotate is 1, so sizeGap is 1 and label widths are used unscaled.
        float sizeGap = (float) Math.pow(rotate, 0.5);
        float x = 0;
        if (axisValues != null) {
            // This repeats drawAxes' label layout, so each vertical line lands exactly where an x
            // label is drawn.
            DecimalFormat decimalFormat = new DecimalFormat("#.####");
            float rightPos = plotRect.right - rightMargin;

            float range = getMaxValue() - getMinValue();
            float lastX = 0;

            for (int i = 0; i < axisValues.length; i++) {
                float value = axisValues[i];
                String label = decimalFormat.format(value);
                // Same linear mapping as computeX.
                x = originX + getUseageWidth() * (value - getMinValue()) / range;
                if (i == 0) {
                    // rightPos is the x of the last axis value. Middle labels must end before it,
                    // which leaves room for the last label.
                    rightPos = originX + getUseageWidth() * (axisValues[axisValues.length - 1] - getMinValue()) / range;
                }

                float textWidth = measureTextWidth(xLabelPaint, label) * sizeGap;
                float left = x - textWidth / 2;
                // A value whose label would start past the plot's right edge gets neither a line
                // nor a label.
                if (left < plotRect.right) {
                    boolean append = true;
                    // The first value is always kept. A middle value is kept only if it starts
                    // more than labelGap after the previous kept label's right end and ends
                    // labelGap before rightPos less half its width. The last value is always kept,
                    // even if it crowds its neighbour.
                    if (i == 0) {
                    } else if (left > lastX + labelGap && left + textWidth + labelGap <= rightPos - measureTextWidth(xLabelPaint, label) * sizeGap / 2) {
                    } else if (i == axisValues.length - 1) {
                    } else {
                        append = false;
                    }
                    if (append) {
                		// Vertical lines are always solid. This also leaves gridPaint without the
                		// dash effect when super.drawGrid2 runs next.
                		gridPaint.setPathEffect(null);
                        canvas.drawLine(x, plotRect.bottom, x, plotRect.top, gridPaint);
            			lastX = left + textWidth;
                    }
                }
            }
        } else if (seriesList != null && seriesList.get(0).getPoints() != null) {
            // Without axisValues, the candidates are the first series' laid-out points and their
            // key text. Unlike the branch above, the first point is not forced, and the room kept
            // at the right uses the last key's width.
            float lastX = 0;
            float rightPos = 0;
            String lastKey = null;
            for (int i = 0; i < seriesList.get(0).getPoints().size(); i++) {
                if (i == 0) {
                    // The last point has the largest x because prepareData sorted the points by
                    // key.
                    rightPos = seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1).pointF().x;
                    lastKey = seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1).key();
                }
                ChartPoint pointItem = seriesList.get(0).getPoints().get(i);
                String label = pointItem.key();
                x = pointItem.pointF().x;
                float textWidth = measureTextWidth(xLabelPaint, label) * sizeGap;
                float left = x - textWidth / 2;
                if (left > lastX + labelGap && left + textWidth + labelGap <= rightPos - measureTextWidth(xLabelPaint, lastKey) / 2) {

                } else if (i == seriesList.get(0).getPoints().size() - 1) {

                } else {
                    continue;
                }
                gridPaint.setPathEffect(null);
                canvas.drawLine(x, plotRect.bottom, x, plotRect.top, gridPaint);
                lastX = left + textWidth;
            }
        }
    }

    private float getMaxValue() {
        return maxValue;
    }

    private float getMinValue() {
        return minValue;
    }

    /**
     * 线
     * @param canvas
     */
    @Override
    public void drawSeries(Canvas canvas) {
        super.drawSeries(canvas);
        // The axes are drawn after the series, so labels, corner masks and the legend sit on top
        // of the lines.
        drawAxes(canvas);
    }

    @Override
    public void drawGrid2(Canvas canvas) {
        // grid lines
        drawGridLines(canvas);
        // This view's grid lines are drawn first, then the base's grid.
        super.drawGrid2(canvas);
    }

    @Override
    public void drawFrame(Canvas canvas) {
        // fill
        framePaint.setStyle(Paint.Style.FILL);
        // Fills the plot area first, then leaves framePaint in stroke mode with borderColor for
        // super.drawFrame.
        framePaint.setColor(fillColor);
        canvas.drawRect(plotRect, framePaint);
        // stroke
        framePaint.setColor(borderColor);
        framePaint.setStyle(Paint.Style.STROKE);
        super.drawFrame(canvas);
    }

    protected boolean shouldClipLines() {
        return true;
    }

    protected boolean shouldShowLabels() {
        return true;
    }

    /** drawAxes writes the y values beside the plot in valueFormat; the base adds no second column. */
    @Override
    protected boolean isRightAxisEnabled() {
        return false;
    }

    /**
     * 该点x
     * @param point
     * @param count
     * @return
     */
    @Override
    protected float computeX(ChartPoint point, int count) {
        // Maps originalKey from [minValue, maxValue] onto the usable width starting at originX.
        // With minValue 0 and maxValue 30, key "15" lands at originX plus half the usable width.
        // originalKey must parse as a float.
        float range = getMaxValue() - getMinValue();
        float x = Float.parseFloat(point.originalKey());
        return originX + getUseageWidth() * (x - getMinValue()) / range;
    }

    /**
     * 当有数据点被选中时
     * @param canvas
     */
    @Override
    protected void drawTooltip(Canvas canvas) {
        if (seriesList == null) return;
        // A negative index means nothing is selected, so no tooltip is drawn.
        if (selectedIndex < 0) {
            return;
        }
        // Each selected point gets a solid dot of legendRadius inside a tinted halo of
        // selectedRadius.
        int legendRadius = dp2;
        int selectedRadius = dp6;

        // Every series must have a point at selectedIndex; indices are assumed aligned across series.
        float touchX = seriesList.get(0).getPoints().get(selectedIndex).pointF().x;

        selectedPoints.clear();
        int limg = dp10;
        // One row height, measured from a sample string, is used for every row.
        int textHeight = measureTextHeight(popupPaint, "到期");
        int maxPopLength = 0;
        for (ChartLine series : seriesList) {
            // The cast needs every point in every series to be a LabelPoint.
            LabelPoint labelPoint = (LabelPoint) series.getPoints().get(selectedIndex);
            selectedPoints.add(labelPoint);
            pointPaint.setColor(series.getColor());
            canvas.drawCircle(series.getPoints().get(selectedIndex).pointF().x, series.getPoints().get(selectedIndex).pointF().y, legendRadius, pointPaint);
            // Assumes getColorHex returns "#RRGGBB". Inserting "30" after "#" gives an "#AARRGGBB"
            // string, so the halo is the series color with that alpha.
            pointPaint.setColor(Color.parseColor(series.getColorHex().replace("#", "#30")));//加透明度
            canvas.drawCircle(series.getPoints().get(selectedIndex).pointF().x, series.getPoints().get(selectedIndex).pointF().y, selectedRadius, pointPaint);

            String valueXString = labelPoint.originalKey();
            if (from == 0) {
                valueXString = labelPoint.getLabel();
            }
            String startString = getTouchStartString();
            String popString = String.format("%s:%s  ", startString, valueXString);
            // The measured string has an extra colon and two spaces that the drawn row lacks, and
            // a -1000 state measures as six spaces where "--" is drawn. The box is therefore sized
            // a little wider than its text.
            String lineString = String.format("%s:%s", series.name(), labelPoint.state() == -1000 ? "      " : labelPoint.valueYString() + leftCornerString);
            popString += lineString;
            int popLength = measureTextWidth(popupPaint, popString);
            // The widest row sets the box width.
            maxPopLength = Math.max(popLength, maxPopLength);
        }
        //描述框
        /*
         * 这里做了一些处理,防止弹框弹出来之后显示不全
         * 原则：当被点击的点 x 坐标大于整个折线图 《X坐标》 一半的时候 弹到点击点的左边，否则弹到右边
         */
        RectF rect = new RectF();
        if (touchX - plotRect.left > plotRect.width() / 2) {//大部分落在右边了
            // Both branches make the box maxPopLength + 2*limg wide, with limg of padding on each
            // side. Example, right case: limg 10, widest row 200, touch at 500 gives a box from
            // 270 to 490.
            rect.left = touchX - limg - 2 * limg - maxPopLength;
            rect.top = plotRect.top + plotRect.height() * 1 / 6;
            rect.right = touchX - limg;
            // Height is n rows of textHeight, dp8 between rows, and limg above and below. Two
            // series with textHeight 12 and dp8 8 give 24 + 8 + 20 = 52.
            rect.bottom = rect.top + textHeight * selectedPoints.size() + dp8 * (selectedPoints.size() - 1) + 2 * limg;
        } else {//落在左边
            // dp10 equals limg, so the box starts one padding to the right of the touch.
            rect.left = touchX + dp10;
            rect.top = plotRect.top + plotRect.height() * 1 / 6;
            rect.right = touchX + limg + 2 * limg + maxPopLength;
            rect.bottom = rect.top + textHeight * selectedPoints.size() + dp8 * (selectedPoints.size() - 1) + 2 * limg;
        }

        canvas.drawRect(rect, tooltipBackgroundPaint);
        for (int i = 0; i < selectedPoints.size(); i++) {
            LabelPoint labelPoint = selectedPoints.get(i);
            ChartLine series = seriesList.get(i);
            float paddingX = rect.left + limg;
            float paddingY = rect.top + limg;
            // Baseline of row i sits textHeight*(i+1.5) below the inner top, plus dp8 for each row
            // above it.
            float textY = paddingY + textHeight * (i + 1 + 0.5f) + dp8 * i;
            String value = labelPoint.originalKey();
            if (from == 0) {
                value = labelPoint.getLabel();
            }
            if (LinkTextUtils.isEmptyText(value)) {
                // An empty x value shows as "--".
                value = "--";
            }
            String startString = getTouchStartString();
            String name = series.name() + ":";
            // A point with state -1000 shows "--" in place of its y value.
            String content = labelPoint.state() == -1000 ? "--" : labelPoint.valueYString() + leftCornerString;
            popupPaint.setColor(series.getColor());
            // Each row is drawn as four runs, each starting where the previous measured text
            // ended, with dp3 extra after the x value.
            canvas.drawText(startString, paddingX, textY, popupPaint);//期限
            paddingX += measureTextWidth(popupPaint, startString);

            popupPaint.setColor(valueColor);
            canvas.drawText(value, paddingX, textY, popupPaint);
            paddingX += measureTextWidth(popupPaint, value) + dp3;

            popupPaint.setColor(series.getColor());
            canvas.drawText(name, paddingX, textY, popupPaint);//name
            paddingX += measureTextWidth(popupPaint, name);

            popupPaint.setColor(valueColor);
            canvas.drawText(content , paddingX, textY, popupPaint);//值+%
        }

        if (listener != null) {
            // Called on every tooltip draw, not only when the selected index changes.
            listener.onSelectionChanged(selectedPoints);
        }
    }

    private String getTouchStartString() {
        String name = "剩余期限:";
        if (from == 0) {
            name = "剩余期限:";
        } else {
            name = "期限:";
        }
        return name;
    }

    @Override
    public BaseView prepareData() {
        // Attached before its curve arrives, it has no lines yet (as the base's prepareData and updateCount).
        if (seriesList == null) return this;
        // 排序
        for (ChartLine series : seriesList) {
            // Sorting ascending by parsed key makes the first and last points the x minimum and
            // maximum. computeRange, the label loops' rightPos and indexAt rely on this order. A
            // non-numeric key throws NumberFormatException, and the sort runs before
            // super.prepareData so the base sees ordered points.
            Collections.sort(series.getPoints(), new Comparator<ChartPoint>() {
                @Override
                public int compare(ChartPoint o1, ChartPoint o2) {
                    Float x1 = Float.parseFloat(o1.key());
                    Float x2 = Float.parseFloat(o2.key());
                    return x1.compareTo(x2);
                }
            });
        }
        super.prepareData();
        return this;
    }

    public void resetLines() {
        // Public entry to the base's resetState.
        super.resetState();
    }

    @Override
    public void onClearState() {

    }

    protected double niceStep(double d) {
        //按数量级选取步长，再把 d 向上取整到步长的整数倍
        float result = 1;

        // Below 0.0001 no branch matches and the step stays 1, so any smaller positive d rounds up
        // to 1, and 0 stays 0.
        if (d >= 10000)
            result = 5000;
        else if (d >= 1000)
            result = 500;
        else if (d >= 100)
            result = 50;
        else if (d >= 10)
            result = 5;
        else if (d >= 1)
            result = 1;
        else if (d >= 0.1)
            result = 0.1f;
        else if (d >= 0.001)
            result = 0.01f;
        else if (d >= 0.0001)
            result = 0.0001f;

        // Examples: 9.25 uses step 1 and gives 10. 37 uses step 5, ceil(7.4) = 8, so it gives 40.
        // 0.37 uses step 0.1f and gives about 0.4, carrying float noise from the float constant.
        return Math.ceil(d / result) * result;
    }

    protected void drawAxes(Canvas canvas) {

        // Nothing is drawn until at least one series exists.
        if (seriesList != null && seriesList.size() > 0) {
            float range = getMaxValue() - getMinValue();

            int rotate = 1;
            float sizeGap = (float) Math.pow(rotate, 0.5);
            // Baseline for the x labels, just under the plot bottom and shifted by the label text
            // size.
            float axis_x = plotRect.bottom + labelTextSize * 3 / 4 - dp9;
            float x = 0;
            if (axisValues != null) {
                // The same thinning rules as drawGridLines, so the labels and vertical lines
                // match.
                DecimalFormat decimalFormat = new DecimalFormat("#.####");
                float rightPos = plotRect.right - rightMargin;
                float lastX = 0;
                for (int i = 0; i < axisValues.length; i++) {
                    float value = axisValues[i];
                    String label = decimalFormat.format(value);
                    x = originX + getUseageWidth() * (value - getMinValue()) / range;
                    if (i == 0) {
                        rightPos = originX + getUseageWidth() * (axisValues[axisValues.length - 1] - getMinValue()) / range;
                    }

                    float textWidth = measureTextWidth(xLabelPaint, label) * sizeGap;
                    float left = x - textWidth / 2;
                    if (left < plotRect.right) {
                        boolean append = true;
                        if (i == 0) {
                        } else if (left > lastX + labelGap && left + textWidth + labelGap <= rightPos - measureTextWidth(xLabelPaint, label) * sizeGap / 2) {
                        } else if (i == axisValues.length - 1) {
                        } else {
                            append = false;
                        }
                        if (append) {
                    		int saved = canvas.save();
                    		// Negative angles turn counter-clockwise on an Android canvas. Each
                    		// kept label is tilted 45 degrees about a point below its centre, and
                    		// restoreToCount undoes the turn before the next label.
                    		canvas.rotate(-45, x, axis_x + measureTextWidth(xLabelPaint, label) / 3.2f);
                            canvas.drawText(label, left, axis_x + measureTextWidth(xLabelPaint, label) / 3.2f, xLabelPaint);
                    		canvas.restoreToCount(saved);
                			lastX = left + textWidth;
                		}
                    }
                }
            } else if (seriesList.get(0).getPoints() != null) {
                float lastX = 0;
                float rightPos = 0;
                String lastKey = null;
                for (int i = 0; i < seriesList.get(0).getPoints().size(); i++) {
                    if (i == 0) {
                        rightPos = seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1).pointF().x;
                        lastKey = seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1).key();
                    }
                    ChartPoint pointItem = seriesList.get(0).getPoints().get(i);
                    String label = pointItem.key();
                    x = pointItem.pointF().x;
                    float textWidth = measureTextWidth(xLabelPaint, label) * sizeGap;
                    float left = x - textWidth / 2;
                    // A point's label is kept if it clears the previous kept label by labelGap and
                    // leaves room before the last point. The last point's label is always drawn.
                    if (left > lastX + labelGap && left + textWidth + labelGap <= rightPos - measureTextWidth(xLabelPaint, lastKey) * sizeGap / 2) {

                    } else if (i == seriesList.get(0).getPoints().size() - 1) {

                    } else {
                        continue;
                    }
                    //绘制x轴坐标时候旋转45度
                    int saved = canvas.save();
                    canvas.rotate(-45, x, axis_x + textWidth / 3.2f);
                    canvas.drawText(label, left, axis_x + textWidth / 3.2f, xLabelPaint);
                    canvas.restoreToCount(saved);
                    lastX = left + textWidth;
                }
            }
            //截取底部 X 轴
            canvas.drawRect(new RectF(0, plotRect.bottom, plotRect.left, viewHeight), fillPaint);
            //截取右侧最后一条数据的 Y 轴
            canvas.drawRect(new RectF(plotRect.right + dp3, plotRect.bottom, viewWidth, viewHeight), fillPaint);

            // 绘制Y轴左侧坐标
            boolean zero = true;
            // zero stays true only if every point of every series has state -1000, in which case
            // no y labels are drawn.
            for (ChartLine chartLine : seriesList
                    ) {
                for (ChartPoint point : chartLine.getPoints()
                        ) {
                    if (point.state() != -1000) {
                        zero = false;
                        break;
                    }
                }
            }
            // style.count > 1 keeps yGap from dividing by zero.
            if (!zero && style.count > 1) {
                // Draws style.count labels with values minY + i*stepValue, evenly spaced. For
                // example, minY 0 and stepValue 10 give 0.00 up to 40.00 with the default format.
                float yGap = plotRect.height() / (style.count - 1);
                for (int i = 0; i < style.count; i++) {
                    double yValue = minY + (i * stepValue);
                    String valueY = valueFormat.format(yValue);
                    if (i == 0) {
                        // The bottom label is raised dp1. The top label is pushed down by its own
                        // height so it stays inside the plot, and the middle ones are centred on
                        // their grid lines.
                        canvas.drawText(valueY, rightAxisX + dp2, plotRect.bottom - dp1, yLabelPaint);
                    } else if (i == style.count - 1) {
                        canvas.drawText(valueY, rightAxisX + dp2, plotRect.bottom - i * yGap + measureTextHeight(yLabelPaint, valueY) + dp1, yLabelPaint);
                    } else {
                        canvas.drawText(valueY, rightAxisX + dp2, plotRect.bottom - i * yGap + measureTextHeight(yLabelPaint, valueY) / 2, yLabelPaint);
                    }
                }
            }

            // Legend: the unit string first, then each series name with a line in the series color
            // beneath it.
            float legendX = plotRect.left;
            float legentY = plotRect.top - dp5;
            //添加折线图左上角的 单位：%
            canvas.drawText(leftCornerString, legendX, legentY, legendPaint);

            legendX += measureTextWidth(legendPaint, leftCornerString) + dp4;
            for (ChartLine series : seriesList) {
                String name = series.name();
                // Names sit dp9 above the plot top, and their coloured lines sit dp4 above it.
                float x1 = plotRect.top - dp9;
                canvas.drawText(name, legendX, x1, legendPaint);

                pointPaint.setColor(series.getColor());
                float startX = legendX;
                float startY = plotRect.top - dp4;
                legendX += measureTextWidth(legendPaint, series.name());
                canvas.drawLine(startX, startY, legendX, startY, pointPaint);


                // Leaves a gap of 2*dp8 before the next series' name.
                legendX += dp8 * 2;
            }
        }
    }

    @Override
    protected float computeXAt(int index) {
        // Reads the laid-out x of the first series' point, so this is only meaningful after
        // layout.
        return seriesList.get(0).getPoints().get(index).pointF().x;
    }

    public RateLineGraphView setAxisValues(float[] values) {
        // Nothing here triggers a redraw. Passing null returns the labels to the point keys.
        this.axisValues = values;
        return this;
    }

    @Override
    public void init() {
        // The base must run first: strokePaint and axisPaint are its objects and are only adjusted
        // here, while the other paints are replaced with new ones.
        super.init();
        // touch select
        popupPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        popupPaint.setColor(Color.parseColor("#0C0C0C"));
        popupPaint.setStyle(Paint.Style.FILL);
        popupPaint.setStrokeWidth(1);
        // Tooltip row heights and widths are measured with this dp10 text size.
        popupPaint.setTextSize(dp10);
        // 描边渲染
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(dp1);
        // 画点渲染
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(Color.DKGRAY);
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointPaint.setStrokeWidth(4);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        //X轴底部label渲染
        xLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xLabelPaint.setColor(Color.parseColor("#7E7E86"));
        xLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        xLabelPaint.setStrokeWidth(1);
        xLabelPaint.setTextSize(dp8);
        //Y轴左侧label渲染
        yLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yLabelPaint.setColor(Color.DKGRAY);
        yLabelPaint.setStyle(Paint.Style.FILL);
        yLabelPaint.setStrokeWidth(2);
        yLabelPaint.setTextSize(dp10);

        //图例 文字渲染
        legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        legendPaint.setColor(Color.parseColor("#7E7E86"));
        legendPaint.setStyle(Paint.Style.FILL);
        legendPaint.setStrokeWidth(3);
        legendPaint.setTextSize(dp5 * 2);
        //浮窗背景
        tooltipBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipBackgroundPaint.setColor(Color.parseColor("#abDEEAF7"));
        tooltipBackgroundPaint.setStyle(Paint.Style.FILL);

        axisPaint.setColor(Color.parseColor("#AEAEAE"));

    }

    @Override
    public void setupView() {
        super.setupView();
        // Keeps a valueFormat set by the caller. The default "0.00" shows 12.5 as "12.50".
        if (valueFormat == null) {
            valueFormat = new DecimalFormat("0.00");
        }
        valueFormat.setRoundingMode(RoundingMode.HALF_UP);
        // Both are reset on every setupView call.
        pointLimit = 16;
        scrollOffsets = new float[]{0, 0};
    }

    @Override
    protected ChartStyle getAttribute() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(false, false, true);
        builder.setArrays(new int[]{10, 23, 10, 23}, new int[]{11, 0, 11, 0}, new int[]{18, 4});
        builder.setStyles(true, true, false, false);
        builder.setEnabled(false);
        // Five y labels mean four gaps, matching calculateRange, which divides by 4 and spans four
        // steps.
        builder.setCount(5);
        builder.setLimit(Color.parseColor("#e6e6e6"));
        return builder.build();
    }

    @Override
    public int indexAt(float targetX) {
        // A touch at or left of the origin selects the first point.
        if (targetX <= originX)
            return 0;

        List<ChartPoint> buffer = seriesList.get(0).getPoints();

        PointF p1 = seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1).pointF();
        // A touch at or right of the last point's x selects the last index. This check is skipped
        // while either of that point's coordinates is 0.
        if (targetX >= p1.x && p1.x != 0 && p1.y != 0) {
            return seriesList.get(0).getPoints().size() - 1;
        }
        // Otherwise searchIndex looks over the whole range [0, size).
        return searchIndex(0, buffer.size(), targetX);
    }

    @Override
    public void updateCount() {
        super.updateCount();
        // Refreshes maxValue from the sorted keys each time the base updates its counts.
        computeRange();
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setLeftCornerString(String leftCornerString) {
        this.leftCornerString = leftCornerString;
    }

    public interface SelectionListener {
        /**
         * Receives the live selectedPoints list on every tooltip draw.
         */
        void onSelectionChanged(List<LabelPoint> selectedPoints);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * 求Y轴的最大值、最小值 《重写》
     */
    @Override
    protected void calculateRange() {
        double d;
        double result;
        float step = 0;
        if (maxY == 0 && minY == 0) {
            // When both bounds are 0, a fixed 0..120 range is used with no rounding.
            maxY = 120;
            minY = 0;
        } else if (maxY <= 0) {//负数
            maxY = 0;
            // Divides by 4 for four gaps. minY -37 gives d 9.25, which rounds to 10. With
            // style.count 5 the axis runs -40..0.
            d = (Math.abs(minY) / 4.0);
            result = niceStep(d);
            Logger.debug("calculate_d", "d = " + d);
            Logger.debug("calculate_d", "result = " + result);
            // A step below 1 is rounded to four decimals through BigDecimal to drop float noise
            // from niceStep. A step of 1 or more is already whole and is cast to int.
            if(result < 1) {
                BigDecimal bd = new BigDecimal(Double.toString(result));
                step = bd.setScale(4, RoundingMode.HALF_UP).floatValue();
            } else {
                step = (int) Math.ceil((result));
            }
            minY = -(style.count - 1) * step;
        } else if (minY >= 0) {//正数
            minY = 0;
            // Example: maxY 37 gives d 9.25, which rounds to 10. With style.count 5 the axis runs
            // 0..40.
            d = maxY / 4.0;
            Logger.debug("calculate_d", "d = " + d);
            result = niceStep(d);
            Logger.debug("calculate_d", "result = " + result);
            if(result < 1) {
                BigDecimal bd = new BigDecimal(Double.toString(result));
                step = bd.setScale(4, RoundingMode.HALF_UP).floatValue();
            } else {
                step = (int) Math.ceil((result));
            }
            maxY = (style.count - 1) * step;
        } else if (maxY > 0 && minY < 0) {//正负
            // With mixed signs the result always spans four steps (2+2, 3+1 or 1+3), so with count
            // 5 zero lands on a grid line.
            double temp1 = Math.max(Math.abs(maxY), Math.abs(minY));
            temp1 = niceStep(temp1 / 2);
            double temp2;
            temp2 = Math.abs(maxY);
            d = Math.abs(minY);
            if (temp2 > d) {
                //正多
                if (temp2 * 0.5 < d) {
                    //负数超过正数的一半
                    maxY = (float) temp2;
                    minY = (float) -temp2;

                    // Example: maxY 30 and minY -20. Since 15 < 20, niceStep(15) = 15 (step 5),
                    // giving -30..30.
                    double max = Math.max(temp2, d);
                    result = niceStep(max * 0.5);
                    maxY = (float) (result * 2);
                    minY = (float) -(result * 2);
                } else {
                    //负数不足正数的一半
                    maxY = (float) temp2;
                    minY = (float) -temp2 * 0.5f;

                    // Example: maxY 30 and minY -5. d = max(10, 5) = 10, and niceStep keeps 10,
                    // giving -10..30.
                    d = Math.max(temp2 / 3, d);
                    result = niceStep(d);
                    maxY = (float) (result * 3);
                    minY = (float) -(result * 1);
                }
            } else if (d > temp2) {
                //负多
                if ((d * 0.5) < temp2) {
                    //正数超过负数的一半
                    maxY = (float) d;
                    minY = (float) -d;

                    // Mirror of the positive case. Example: minY -30 and maxY 20 give niceStep(15)
                    // = 15, so -30..30.
                    double max = Math.max(temp2, d);
                    result = niceStep(max * 0.5);
                    maxY = (float) (result * 2);
                    minY = (float) -(result * 2);
                } else {
                    //正数不足负数的一半
                    maxY = (float) d * 0.5f;
                    minY = (float) -d;

                    // Example: minY -30 and maxY 5. temp2 = max(5, 10) = 10, giving -30..10.
                    temp2 = Math.max(temp2, d / 3);
                    result = niceStep(temp2);
                    maxY = (float) result;
                    minY = (float) -(result * 3);
                }
            } else {
                //正负相等
                maxY = (float) temp2;
                minY = (float) -temp2;

                double max = Math.max(temp2, d);
                // Example: maxY 20 and minY -20 give niceStep(10) = 10, so -20..20.
                result = niceStep(max * 0.5);
                maxY = (float) (result * 2);
                minY = (float) -(result * 2);
            }
        }
        // The base adjustment runs last, on the rounded minY and maxY.
        super.calculateRange();
    }
}
