/*
 * Renders one or more LineSeries as smoothed curves with translucent gradient fills on a dashed
 * grid, along with y-axis labels, start and end dates, and a header or callout for one point.
 * Mutators such as addLine, clearLines and setLines mark the view dirty. onDraw rebuilds an
 * off-screen bitmap only when it is missing or dirty, and otherwise just copies it to the canvas.
 * During a rebuild each DataPoint gets its pixel position written back; when hasRedLine is on,
 * onTouchEvent reads those positions from the first series to set selectedPoint and trigger
 * another rebuild with a marker. Sizes come from setContext for the normal layout, or from
 * enableCompactMode, which drops the header and shows the selected value in a callout box.
 */
package com.ixbebex.ZHChat.widget.line;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LineGraph extends View {
    /**
     * Called when a point is clicked
     *
     */
    public interface OnPointClickListener {
        void onPointClicked(int lineIndex, int pointIndex);
    }
    /**
     * Series in drawing order. The first series also drives the header text, the touch selection
     * and the selection marker.
     */
    private ArrayList<LineSeries> lines = new ArrayList<LineSeries>();//LineSeries集合
    /**
     * Shared paint that is reset and reconfigured several times within one onDraw. After the curve
     * loop it keeps the last series' color and stroke width 3, and the selection line and circle
     * then use those settings.
     */
    Paint linePaint = new Paint();//绘画线的画笔

    public String title;
    public String yText;
    /**
     * Cached axis bounds. getMaxX, getMinX, getMaxY and getMinY overwrite them on every call,
     * unless setRangeY has fixed the y pair.
     */
    private float rangeMinY = 0, rangeMinX = 0, rangeMaxY = 0, rangeMaxX = 0;
    /**
     * When true, getMinY and getMaxY return the fixed range from setRangeY as given, with no 0.01
     * padding.
     */
    private boolean hasRangeY = false;

    private int lineToFill = -1;

    private GestureDetector gestureDetector;
    private OnPointClickListener pointClickListener;
    private int pendingIndex = -1;
    /**
     * Set by addLine, clearLines, setLines, setLineToFill and touch selection. setRangeY, setTitle
     * and setYText leave it alone, so their effect shows only at the next rebuild.
     */
    private boolean dirty = false;//脏位：用于标记视图是否需要重新绘制。
    /**
     * Recreated at the view's current size on each rebuild, so a size change appears only once the
     * bitmap is missing or something sets dirty.
     */
    private Bitmap cacheBitmap;//缓存最终渲染的画布对象
    private boolean hasRedLine = false;
    /**
     * Index into the first series, or -1 for none. While it is -1 the header shows the first
     * series' last point.
     */
    public int selectedPoint = -1; //选中点
    int titleTextSize;//文字大小
    int axisTextSize;//坐标轴文字大小
    /**
     * Raw pixel defaults; setContext and enableCompactMode replace all four with dp-based values.
     */
    float bottomPadding = 20;
    float topPadding = 100;
    float leftPadding = 70;
    float rightPadding = 20;

    public void addLine(LineSeries lineSeries) {
        if (this.lines.size() > 1) {
            try {
                throw new Exception();
            } catch (Exception e) {

            }
        }
        // Stores the series itself, marks the cache stale and posts an invalidate, which may be
        // called from a thread other than the UI thread.
        this.lines.add(lineSeries);
        this.dirty = true;
        this.postInvalidate();
    }

    /**
     * 将dp转换为与之相等的px
     */
    public int dpToPx(Context context, float dp) {
        // Rounds half up. At density 2.0, 12dp gives 24.5 and casts to 24; at density 1.5, 11dp
        // gives 16.5 + 0.5 = 17.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    boolean compactMode = false;//紧凑模式

    /**
     * First stage appends zeros while the index stays below 4 minus the current length, which is
     * rechecked on each pass. Traces: "12" becomes "12." then "12.0"; "5%" becomes "5." then "5.0"
     * then "5.0%"; "1.5" becomes "1.50"; "5" becomes "5." then "5.0". Strings without % and of
     * four or more characters skip this stage unchanged.
     */
    public String formatValue(String value) {
        if (value.contains("%") && value.contains(".") && value.length() < 5) {
            value = value.replace("%", "");
            for (int i = 0; i < 4 - value.length(); i++) {

                value += "0";
            }
            value += "%";
        } else if (value.contains("%") && !value.contains(".") && value.length() < 5) {
            value = value.replace("%", ".");
            for (int i = 0; i < 4 - value.length(); i++) {

                value += "0";
            }
            value += "%";

        } else if (!value.contains("%") && value.contains(".") && value.length() < 4) {
            for (int i = 0; i < 4 - value.length(); i++) {
                value += "0";
            }
        } else if (!value.contains("%") && !value.contains(".") && value.length() < 4) {
            value += ".";
            for (int i = 0; i < 4 - value.length(); i++) {
                value += "0";
            }
        }
        // Each pass prepends two spaces, and the bound 6 minus length is recomputed. So "12.0"
        // gets one pass ("  12.0"), "5.0%" gets one ("  5.0%"), and "5.0" gets two ("    5.0").
        if (value.length() < 6) {
            for (int i = 0; i <= 6 - value.length(); i++) {
                value = "  " + value;
            }

        }
        return value;
    }

    public LineSeries getLine(int index) {
        return this.lines.get(index);
    }

    public boolean isHasRedLine() {
        return hasRedLine;
    }

    public void clearLines() {
        // Empties the existing list object in place rather than replacing it, so a list handed to
        // setLines is emptied too. The selection is dropped because its index would no longer
        // point at data.
        selectedPoint = -1;
        while (lines.size() > 0) {
            lines.remove(0);
        }
        this.dirty = true;
        this.postInvalidate();
    }

    /**
     * 启用紧凑模式
     *
     */
    public void enableCompactMode(Context context) {
        this.compactMode = true;
        // Compact sizes. The 5dp top padding leaves no room for a header, and onDraw skips the
        // header in compact mode.
        titleTextSize = dpToPx(context, 12);
        axisTextSize = dpToPx(context, 11);
        bottomPadding = dpToPx(context, 13);
        topPadding = dpToPx(context, 5);
        leftPadding = dpToPx(context, 40);
        rightPadding = dpToPx(context, 1);
        gridSpacingY = dpToPx(context, 20);
        valueSpacing = dpToPx(context, 10);
    }

    public int getLineToFill() {
        return lineToFill;
    }

    public ArrayList<LineSeries> getLines() {
        return lines;
    }

    public float getMaxX() {
        // Returns the largest point count over all series minus one, which is the highest point
        // index; series of 5 and 8 points give 7. At least one series must exist.
        float max = this.lines.get(0).getCount();

        for (LineSeries l : this.lines) {

            if (l.getCount() > max) {
                max = l.getCount();
            }
        }
        this.rangeMaxX = max - 1;
        return this.rangeMaxX;
    }

    public float getMaxY() {
        if (this.hasRangeY) {
            return this.rangeMaxY;
        }
        // Without a fixed range, starts from the first point of the first series and then scans
        // every point of every series, so that first point must exist.
        this.rangeMaxY = this.lines.get(0).getPoint(0).getValue();

        for (LineSeries l : this.lines) {
            for (DataPoint p : l.getPoints()) {
                if (p.getValue() > this.rangeMaxY) {
                    this.rangeMaxY = p.getValue();
                }
            }
        }
        // Pads by 0.01, and getMinY pads downward by the same amount, so equal values still give
        // maxY - minY = 0.02 and the divisions in onDraw have a nonzero divisor. Values from 1.0
        // to 3.0 yield the range 0.99 to 3.01.
        return this.rangeMaxY+0.01f;
    }

    public float getMinX() {
        // The x axis always starts at index 0.
        this.rangeMinX = 0;
        return 0;
    }

    public float getMinY() {
        if (this.hasRangeY) {
            return this.rangeMinY;
        }

        this.rangeMinY = this.lines.get(0).getPoint(0).getValue();

        for (LineSeries l : this.lines) {
            for (DataPoint p : l.getPoints()) {
                if (p.getValue() < this.rangeMinY) {
                    this.rangeMinY = p.getValue();
                }
            }
        }
        return this.rangeMinY - 0.01f;
    }

    public int getSize() {
        return this.lines.size();
    }

    class GestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            int x = (int) e.getX();
            int y = (int) e.getY();

            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

    }

    public LineGraph(Context context) {
        super(context);
        // Sets only the title size. The axis text size and the dp-based paddings wait for
        // setContext or enableCompactMode.
        titleTextSize = dpToPx(context, 12);
    }

    public LineGraph(Context context, AttributeSet attrs) {
        // Leaves both text sizes at zero until setContext or enableCompactMode is called.
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Rebuilds the cached image only when it is missing or dirty. Otherwise execution skips
        // straight to the final drawBitmap.
        if (cacheBitmap == null || this.dirty) {
            this.cacheBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas tempCanvas = new Canvas(cacheBitmap);

            // With no series, it returns before the final drawBitmap, so this frame draws nothing
            // and dirty is not cleared.
            if (lines == null || lines.size() == 0) {
                return;
            }

            // Plot area size in pixels inside the four paddings; all curve coordinates are scaled
            // into this area.
            float height = (float) (this.getHeight() - bottomPadding - topPadding);
            float width = (float) (this.getWidth() - leftPadding - rightPadding);


            Paint textPaint = new Paint();
            textPaint.reset();
            textPaint.setAlpha(255);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(axisTextSize);
            textPaint.setColor(this.getResources().getColor(R.color.gray));


            linePaint.reset();
            linePaint.setColor(Color.BLACK);
            linePaint.setAlpha(50);
            linePaint.setAntiAlias(true);

            // Draws four border lines at alpha 50, then fills the inside of the border white using
            // the same paint.
            tempCanvas.drawLine(leftPadding, topPadding, this.getWidth() - rightPadding, topPadding, linePaint);
            tempCanvas.drawLine(leftPadding, this.getHeight() - bottomPadding, this.getWidth() - rightPadding, this.getHeight() - bottomPadding, linePaint);
            tempCanvas.drawLine(leftPadding, topPadding, leftPadding, this.getHeight() - bottomPadding, linePaint);
            tempCanvas.drawLine(this.getWidth() - rightPadding, topPadding, this.getWidth() - rightPadding, this.getHeight() - bottomPadding, linePaint);

            linePaint.setColor(Color.WHITE);
            tempCanvas.drawRect(leftPadding, topPadding, this.getWidth() - rightPadding, this.getHeight() - bottomPadding, linePaint);

            //画点-水平
            linePaint.reset();
            linePaint.setColor(Color.BLACK);
            linePaint.setAlpha(50);
            linePaint.setAntiAlias(true);
            // Dash pattern of 5px on and 5px off. horizontalNum counts the whole gridSpacingY
            // bands in the plot height, and horizontalNum - 1 interior lines split it evenly: a
            // height of 300 with spacing 100 gives 3 bands, with lines at 100 and 200 below the
            // top.
            DashPathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
            linePaint.setPathEffect(effect);
            textPaint.setTextAlign(Paint.Align.LEFT);
            int horizontalNum = (int) ((this.getHeight() - topPadding - bottomPadding)/ gridSpacingY);
            if (horizontalNum > 1) {
                float v = (this.getHeight() - topPadding - bottomPadding) / horizontalNum;
                for (int i = 1; i < horizontalNum; i++) {
                    tempCanvas.drawLine(leftPadding, topPadding + i * v, this.getWidth() - rightPadding, topPadding + i * v, linePaint);
                }
            }
            if (lines.size() > 0 && lines.get(0).getCount() > 0) {
                // Forcing at least one band avoids dividing by zero and still draws both the max
                // and the min label.
                if(horizontalNum==0){
                    horizontalNum = 1;
                }
                float v1 = (this.getHeight() - topPadding - bottomPadding) / horizontalNum;
                String text;
                for (int i = 0; i < horizontalNum+1; i++) {
                    // Labels step linearly from getMaxY at the top to getMinY at the bottom,
                    // horizontalNum + 1 of them. With setRangeY(0, 10) and 2 bands they read 10, 5
                    // and 0.
                    float labelValue = this.getMaxY() - (this.getMaxY() - this.getMinY()) * i / horizontalNum;
                    if (yText == null) {
                        yText = "";
                    }
                    // Truncates toward zero at two decimals: 3.14159 becomes 3.14 and -1.239
                    // becomes -1.23. The unit suffix is then appended and formatValue pads the
                    // result.
                    text = ((int) (100 * labelValue) / 100.0f) + yText;
                    // Labels start at x 0 inside the left padding. The top one drops 10px below
                    // its grid line rather than 5px, so it sits under the top border.
                    if (i == 0) {
                        tempCanvas.drawText(formatValue("" + text), 0, topPadding + i * v1 + 10, textPaint);
                    } else {
                        tempCanvas.drawText(formatValue("" + text), 0, topPadding + i * v1 + 5, textPaint);
                    }

                }

            }
            //画点-垂直
            int verticalNum = (int) ((this.getWidth() - leftPadding - rightPadding) / gridSpacingY);
            // The vertical grid reuses gridSpacingY as its horizontal spacing across the plot
            // width.
            if (verticalNum > 1) {
                float v = (this.getWidth() - leftPadding - rightPadding) / verticalNum;
                for (int i = 1; i < verticalNum; i++) {
                    tempCanvas.drawLine(leftPadding + i * v, topPadding, leftPadding + i * v, this.getHeight() - bottomPadding, linePaint);
                }
            }

            //芯绘制
            Path line = new Path();
            // Collects the curve path of each non-empty series in order, for the fill pass below
            // to reuse.
            List<Path> fillPaths = new ArrayList<Path>();
            for (LineSeries series : lines) {

                if (series.getCount() > 0) {
                    //y轴和x轴，坐标轴的最大值最小值
                    float maxY = this.getMaxY();
                    // Bounds are recomputed for every series but cover all series together, so
                    // every curve shares one scale.
                    float minY = this.getMinY();
                    float maxX = this.getMaxX();
                    float minX = this.getMinX();


                    linePaint.reset();
                    linePaint.setColor(Color.parseColor(series.getColor2()));
                    linePaint.setAlpha(255);//画笔透明度
                    linePaint.setAntiAlias(true);//抗锯齿
                    linePaint.setStrokeWidth(3);//画笔宽度

                    PointF startPoint = new PointF();
                    PointF endPoint = new PointF();
                    Path graphPath = new Path();

                    // Curve stroke is 5px wide in the series color. linePaint, set just above, has
                    // the same color at width 3.
                    Paint mPBesier = new Paint(Paint.ANTI_ALIAS_FLAG);
                    mPBesier.setColor(Color.parseColor(series.getColor2()));
                    mPBesier.setStrokeWidth(5);
                    mPBesier.setStyle(Paint.Style.STROKE);
                    int k = 0;
                    float preX = 0;

                    for (int i = 0; i < series.getPoints().size(); i++) {
                        // Normalises to the range 0 to 1. With a range of 0.99 to 3.01, a value of
                        // 2.0 maps to 0.5 and is drawn at height * 0.5 above the bottom edge,
                        // since screen y grows downward. x uses the index k over maxX, so with 5
                        // points index 2 lands at half the width; a single point has maxX 0 and
                        // sits at the left edge.
                        float y = (series.getPoint(i).getValue() - minY) / (maxY - minY);
                        float x = maxX > minX ? (((float) k) - minX) / (maxX - minX) : 0;
                        float pointX;
                        float pointY;
                        if (k == 0) {
                            pointX = leftPadding + x * width;
                            pointY = this.getHeight() - bottomPadding - y * height;
                            graphPath.moveTo(pointX, pointY);

                            startPoint.x = pointX;
                            startPoint.y = pointY;
                        } else {
                            pointX = leftPadding + x * width;
                            pointY = (float) (this.getHeight() - bottomPadding - y * height);
                            endPoint.x = pointX;
                            endPoint.y = pointY;
                            // Both control points share the horizontal midpoint, the first at the
                            // previous y and the second at the current y, so each segment leaves
                            // and enters flat. From (100, 200) to (200, 150) the controls are
                            // (150, 200) and (150, 150).
                            float midX = (preX + pointX) / 2;

                            PointF ctrlPoint1 = new PointF();
                            PointF ctrlPoint2 = new PointF();
                            ctrlPoint1.y = startPoint.y;
                            ctrlPoint1.x = midX;

                            ctrlPoint2.y = endPoint.y;
                            ctrlPoint2.x = midX;

                            // 渐变填充沿用该曲线路径
                            line = graphPath;
                            line.cubicTo(ctrlPoint1.x, ctrlPoint1.y, midX, ctrlPoint2.y, endPoint.x, endPoint.y);

                            tempCanvas.drawPath(graphPath, mPBesier);

                            //重新赋值==将当前点坐标传递给starX,相当于每一次循环都会指定该点坐标
                            startPoint.x = pointX;
                            startPoint.y = pointY;
                        }
                        // Writes the screen coordinates back into each DataPoint. onTouchEvent's
                        // nearest-x search and the selection marker use these values, which
                        // reflect the most recent rebuild.
                        series.getPoint(k).x = pointX;
                        series.getPoint(k).y = pointY;

                        k++;
                        preX = pointX;

                    }
                    fillPaths.add(graphPath);


                    // 画日期文本
                    textPaint.setTextAlign(Paint.Align.LEFT);

                    // Dates of the first and last points sit in the bottom padding, with the
                    // baseline at the view's bottom edge, aligned to the left and right plot
                    // edges. With several series, each draws at the same spots.
                    tempCanvas.drawText(series.getPoint(0).getDate(), leftPadding, this.getHeight(), textPaint);
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    tempCanvas.drawText(series.getPoint(series.getCount() - 1).getDate(), this.getWidth() - rightPadding, this.getHeight(), textPaint);
                }

                this.dirty = false;
            }
            //画渐变
            for (LineSeries series : lines) {
                if (series.getCount() > 0) {
                    //画渐变背景
                    //y轴和x轴，坐标轴的最大值最小值
                    line = fillPaths.remove(0);
                    // fillPaths.remove(0) pairs with the loop above because both loops skip the
                    // same empty series in the same order.
                    float maxY = this.getMaxY();
                    float minY = this.getMinY();
                    float maxX = this.getMaxX();
                    float minX = this.getMinX();
                    List<DataPoint> points = series.getPoints();
                    //逆序添加点数
                    for (int i = points.size() - 1; i >= 0; i--) {
                        // From the last point, the outline runs right to the plot edge at that
                        // point's height, then down to the bottom-right and bottom-left corners.
                        // The x value here is computed only for the log message.
                        if (i == points.size() - 1) {

                            float y = (series.getPoints().get(i).getValue() - minY) / (maxY - minY);
                            float x = (float) (leftPadding + ((float)i - minX) / (maxX - minX) * width);
                            float _y = (float) (this.getHeight() - bottomPadding - height * y);
                            LogUtils.log("line","-moveTo--" + x + "---" + _y );
                            line.lineTo(getWidth() - rightPadding, _y);
                            line.lineTo(getWidth() - rightPadding, getHeight() - bottomPadding);
                            LogUtils.log("line","-lineTo--" + (getWidth() - rightPadding) + "---" + (getHeight() - bottomPadding ));
                            line.lineTo(leftPadding,  getHeight() - bottomPadding);
                            LogUtils.log("line","-lineTo--" + (leftPadding) + "---" + (getHeight() - bottomPadding));

                        }
                        // At the first point the outline rises to the left edge at that point's
                        // height. Filling treats the path as closed, so the area ends back at the
                        // curve's start.
                        if (i == 0) {
                            float y = (series.getPoints().get(i).getValue() - minY) / (maxY - minY);
                            float bottom = this.getHeight() - bottomPadding;
                            float offsetY = y * height;
                            line.lineTo(leftPadding, bottom - offsetY);
                            LogUtils.log("line","-lineTo--" + leftPadding + "---" + (getHeight() - bottomPadding - offsetY));
                        }


                    }
                    Paint mPGradientBg = new Paint();
                    // Vertical gradient over the whole view height, from the series color at alpha
                    // 0x50 (about 31 percent) at the top to fully transparent at the bottom.
                    // Prefixing the alpha works when getColor2 is in #RRGGBB form.
                    mPGradientBg.setShader(new LinearGradient(0, 0, 0, getHeight(),
                            Color.parseColor("#50" + series.getColor2().replace("#", "")),
                            Color.parseColor("#00" + series.getColor2().replace("#", "")),
                            Shader.TileMode.CLAMP));
                    mPGradientBg.setAntiAlias(true);
                    mPGradientBg.setStyle(Paint.Style.FILL_AND_STROKE);
                    tempCanvas.drawPath(line, mPGradientBg);
                }

            }

            //更新title数据
            if (lines.size() > 0 && lines.get(0).getCount() > 0) {
                int p = lines.get(0).getCount() - 1;
                if (selectedPoint != -1) {
                    p = selectedPoint;
                }
                // The header row is drawn only outside compact mode, at baseline titleTextSize.
                if (!compactMode) {
                    textPaint.setTextSize(titleTextSize);
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    textPaint.setColor(Color.BLACK);
                    tempCanvas.drawText(title, 0, titleTextSize, textPaint);

                    textPaint.setColor(getResources().getColor(R.color.gray2));
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    tempCanvas.drawText(lines.get(0).getPoint(p).getDate(), this.getWidth() - rightPadding, titleTextSize, textPaint);

                /* 净值文本*/
                    if (lines.get(0).getPoint(p).getNetValue() != null && !lines.get(0).getPoint(p).getNetValue().equals("")) {
                        // The net value's right edge sits the date's measured width plus
                        // valueSpacing to the left of the right padding. Its label goes a further
                        // value width plus 5px left, so the row reads label, value, date from left
                        // to right.
                        float v_width = 0;
                        float[] widths2 = new float[lines.get(0).getPoint(p).getDate().length()];
                        int count2 = textPaint.getTextWidths(lines.get(0).getPoint(p).getDate(), widths2);
                        for (int i = 0; i < count2; i++) {
                            v_width += widths2[i];
                        }
                        v_width = v_width + valueSpacing;//画值的位置
                        String v = lines.get(0).getPoint(p).getNetValue();
                        // A minus sign anywhere selects green, otherwise the red color. The same
                        // test colors the point value and the callout text.
                        if (v.contains("-")) {
                            textPaint.setColor(Color.rgb(0, 160, 0));
                            tempCanvas.drawText(v, this.getWidth() - rightPadding - v_width, titleTextSize, textPaint);
                        } else {
                            textPaint.setColor(Color.parseColor("#b61500"));
                            tempCanvas.drawText(v, this.getWidth() - rightPadding - v_width, titleTextSize, textPaint);
                        }
                        //画文本
                        float text_width = 0;
                        float[] widths1 = new float[v.length()];
                        int count = textPaint.getTextWidths(v, widths1);
                        for (int i = 0; i < count; i++) {
                            text_width += widths1[i];
                        }
                        textPaint.setColor(getResources().getColor(R.color.gray2));
                        textPaint.setColor(Color.BLACK);
                        tempCanvas.drawText("净值", this.getWidth() - rightPadding - v_width - (text_width + 5), titleTextSize, textPaint);//画值的位置
                    }
                    float v_width = 0;
                    // title.length() requires setTitle to have been called. The paddings and
                    // valueSpacing cancel out below, leaving x = title width + 3; a title 60px
                    // wide puts the value at 63.
                    float[] widths2 = new float[title.length()];
                    int count2 = textPaint.getTextWidths(title, widths2);
                    for (int i = 0; i < count2; i++) {
                        v_width += widths2[i];
                    }
                    v_width = v_width + valueSpacing;
                    // yText is non-null here because the label loop, under the same condition,
                    // replaced null with an empty string.
                    String v = (int) (100 * lines.get(0).getPoint(p).getValue()) / 100.0f + yText;
                    if (v.contains("-")) {
                        textPaint.setColor(Color.rgb(0, 160, 0));
                        textPaint.setTextAlign(Paint.Align.LEFT);
                        tempCanvas.drawText(v, leftPadding + v_width - valueSpacing + 3 - leftPadding, titleTextSize, textPaint);
                    } else {
                        textPaint.setColor(Color.parseColor("#b61500"));
                        textPaint.setTextAlign(Paint.Align.LEFT);
                        tempCanvas.drawText(v, leftPadding + v_width - valueSpacing + 3 - leftPadding, titleTextSize, textPaint);
                    }

                }

                // Selection marker: a vertical line through the point across the plot height, plus
                // a circle of radius 5 on it, both in linePaint's current settings.
                if (selectedPoint != -1) {//点击选择时
                    tempCanvas.drawLine(lines.get(0).getPoint(selectedPoint).x, topPadding, lines.get(0).getPoint(selectedPoint).x, this.getHeight() - bottomPadding, linePaint);
                    tempCanvas.drawCircle(lines.get(0).getPoint(selectedPoint).x, lines.get(0).getPoint(selectedPoint).y, 5, linePaint);

                    // h and w are the plot's center, and the callout goes toward it. A point right
                    // of w gets its leader ends 50px and 80px to the left; a point below h (larger
                    // y) gets them 50px above.
                    float h = (topPadding + this.getHeight() - bottomPadding) / 2;
                    float w = (leftPadding + this.getWidth() - rightPadding) / 2;
                    float line1_w, line2_w;
                    if (lines.get(0).getPoint(selectedPoint).x > w) {
                        line1_w = lines.get(0).getPoint(selectedPoint).x - 50;
                        line2_w = lines.get(0).getPoint(selectedPoint).x - 50 - 30;
                    } else {
                        line1_w = lines.get(0).getPoint(selectedPoint).x + 50;
                        line2_w = lines.get(0).getPoint(selectedPoint).x + 50 + 30;

                    }
                    float line_h;
                    if (lines.get(0).getPoint(selectedPoint).y > h) {
                        line_h = lines.get(0).getPoint(selectedPoint).y - 50;
                    } else {
                        line_h = lines.get(0).getPoint(selectedPoint).y + 50;

                    }
                    // Callout appears only in compact mode. Because linePaint is in its default
                    // fill style after the reset, the open V leader from the point renders as a
                    // filled triangle in the highlight color.
                    if (compactMode) {
                        Path path = new Path();
                        path.moveTo(line1_w, line_h);
                        path.lineTo(lines.get(0).getPoint(selectedPoint).x, lines.get(0).getPoint(selectedPoint).y);
                        path.lineTo(line2_w, line_h);
                        linePaint.setColor(Color.parseColor("#ffc000"));
                        tempCanvas.drawPath(path, linePaint);

                        //画方
                        RectF rectF = new RectF();


                        // The box edge starts 3px from the point and extends 120px toward the
                        // center. Vertically it spans 50px from line_h, away from the point.
                        if (lines.get(0).getPoint(selectedPoint).x > w) {
                            rectF.right = lines.get(0).getPoint(selectedPoint).x - 3;
                            rectF.left = rectF.right - 120;
                        } else {
                            rectF.left = lines.get(0).getPoint(selectedPoint).x + 3;
                            rectF.right = rectF.left + 120;
                        }
                        if (lines.get(0).getPoint(selectedPoint).y > h) {
                            rectF.bottom = line_h;
                            rectF.top = line_h - 50;
                        } else {
                            rectF.top = line_h;
                            rectF.bottom = line_h + 50;

                        }
                        tempCanvas.drawRoundRect(rectF, 10, 10, linePaint);


                        float text_rect_w = (rectF.left + rectF.right) / 2;
                        // Baseline centers the text roughly: box mid-height plus half the text
                        // size, minus 5px. The text uses point p, which equals selectedPoint in
                        // this branch.
                        float text_rect_h = (rectF.top + rectF.bottom + titleTextSize) / 2 - 5;

                        String text_rect_value = (int) (100 * lines.get(0).getPoint(p).getValue()) / 100.0f + yText;//画文本的内容

                        textPaint.setTextSize(titleTextSize);
                        textPaint.setTextAlign(Paint.Align.CENTER);
                        if (text_rect_value != null && text_rect_value.contains("-")) {
                            textPaint.setColor(Color.rgb(0, 160, 0));
                        } else {
                            //  red
                            textPaint.setColor(Color.parseColor("#b61500"));
                        }
                        tempCanvas.drawText(text_rect_value, text_rect_w, text_rect_h, textPaint);
                    }

                }

                this.dirty = false;
            }
        }

        // Copies the cached image every frame, whether or not it was just rebuilt.
        canvas.drawBitmap(cacheBitmap, 0, 0, null);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);

        // Without hasRedLine the view returns false, so it receives no further touch events of
        // that gesture.
        if (hasRedLine) {
            if (!compactMode) {
                if ((event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) && lines.size() > 0) {
                    // On down or move, selects the first-series point whose stored x is closest to
                    // the finger, ignoring points 999px away or farther. Ties keep the lower index
                    // because the test is strict; returning true keeps the rest of the gesture
                    // coming.
                    float min_distance = 999;
                    for (int i = 0; i < lines.get(0).getCount(); i++) {
                        if (Math.abs(lines.get(0).getPoint(i).x - event.getX()) < min_distance) {
                            min_distance = Math.abs(lines.get(0).getPoint(i).x - event.getX());
                            selectedPoint = i;

                        }
                    }
                    this.dirty = true;
                    this.postInvalidate();
                    return true;
                }
            }
            return result;
        }
        return false;

    }

    public void setContext(Context context) {

        // Normal-mode sizes, with a 35dp top padding to hold the header row. It sets no dirty
        // flag, so the new sizes apply at the next rebuild.
        this.titleTextSize = dpToPx(context, 12);//标题字号
        this.axisTextSize = dpToPx(context, 11);//坐标轴字号
        bottomPadding = dpToPx(context, 15);
        topPadding = dpToPx(context, 35);
        leftPadding = dpToPx(context, 40);
        rightPadding = dpToPx(context, 2);
        this.gridSpacingY = dpToPx(context, 30);
        valueSpacing = dpToPx(context, 10);
    }

    public void setHasredLine(boolean hasredLine) {
        this.hasRedLine = hasredLine;
    }

    public void setLineToFill(int lineToFill) {
        this.lineToFill = lineToFill;
        this.dirty = true;
        this.postInvalidate();
    }

    /**
     * Unlike addLine, this does not invalidate the view.
     */
    public void setLines(ArrayList<LineSeries> lines) {
        // Keeps the caller's list itself, so later changes to that list reach the graph. The
        // selection is cleared because old indices may not fit the new data.
        selectedPoint = -1;
        this.lines = lines;
        this.dirty = true;
    }

    public void setMinY(float abc) {
    }

    public void setOnPointClickedListener(LineGraph.OnPointClickListener dc) {
        this.pointClickListener = dc;
    }

    public void setRangeY(float a, float b) {
        // a becomes the bottom value and b the top, returned later exactly as given, without the
        // 0.01 padding.
        this.rangeMinY = a;
        this.rangeMaxY = b;
        this.hasRangeY = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYText(String text) {
        this.yText = text;
    }

    /**
     * Spacing in pixels for both horizontal and vertical grid lines; it stays 100 until setContext
     * or enableCompactMode replaces it.
     */
    int gridSpacingY = 100;  // 网格线之间的间隔
    /**
     * Gap between the date and the net value. It is also subtracted back out when placing the
     * point value next to the title.
     */
    int valueSpacing = 20; // 价格和文字间距

}
