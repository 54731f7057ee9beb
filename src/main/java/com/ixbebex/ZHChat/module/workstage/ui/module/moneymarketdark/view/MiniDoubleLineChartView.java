/*
 * Draws a small two-line chart on top of LineGraphBaseView, with an empty calculateRange so the
 * base range calculation does not run. prepareData sorts each series by numeric originalKey before
 * the base preparation. onDraw spreads the points across the full content width, draws the base
 * chart, and then overlays a dashed horizontal line and a dashed vertical line. update tints a
 * view stored in this view's tag with the first line's colour. Most drawing steps sit in try/catch
 * blocks that print the stack trace instead of letting the exception escape.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.graph.base.BaseView;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.ChartData;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.graph.base.LineGraphBaseView;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * 资金市场双线迷你图
 */
public class MiniDoubleLineChartView extends LineGraphBaseView {

    /**
     * Ten slots filled by initDayStarts, newest first: index 0 is today's start and index 9 is
     * nine days earlier.
     */
    private long[] dayStartMillis = new long[10];
    /**
     * One day in milliseconds, 24·60·60·1000.
     */
    private final long dayMillis = 86400000;

    @Override
    protected ChartStyle getAttribute() {
        return new ChartStyle.ChartStyleBuilder()
                .setFlags(false, false, false)
                .setArrays(new int[]{5, 5, 2, 5},
                        new int[]{0, 0, 0, 0},
                        new int[]{0, 0})
                .setStyles(false, false, false, false)
                .setEnabled(true)
                .setFlagA(true)
                .build();
    }

    @Override
    public void initLayout(){
        super.initLayout();
        // Default spacing of five grid columns; onDraw replaces it with a spacing that fits
        // itemCount whenever valid data is present.
        pointSpacing = getDefaultGridWidth();
    }

    /**
     * 每个网格的宽度
     */
    protected float getDefaultGridWidth() {
        // A 300px content width gives 60px per grid column.
        return contentRect.width() / 5f;
    }

    public MiniDoubleLineChartView(Context context) {
        super(context);
    }

    public MiniDoubleLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MiniDoubleLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public MiniDoubleLineChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseView prepareData(){
        // With a null or empty list, nothing is sorted, super.prepareData() is skipped, and this
        // view is returned.
        if (seriesList != null && seriesList.size() > 0){
            for (ChartLine chartSeries:seriesList) {
                // 对每一个series中的data按时间排序
                try {
                    Collections.sort(chartSeries.getPoints(), new Comparator<ChartPoint>() {
                        @Override
                        public int compare(ChartPoint o1, ChartPoint o2) {
                            // Keys are compared as numbers, so "9" sorts before "10", which plain
                            // string order would reverse; equal keys return 0.
                            if (Long.parseLong(o1.originalKey()) > Long.parseLong(o2.originalKey())){
                                return 1;
                            }else if (Long.parseLong(o1.originalKey()) < Long.parseLong(o2.originalKey())){
                                return -1;
                            }
                            return 0;
                        }
                    });
                }catch (Exception e){
                    // A key that is not a number makes Long.parseLong throw inside the comparator;
                    // the exception is printed and the loop moves on to the next series.
                    e.printStackTrace();
                }
            }
            return super.prepareData();
        }
        return this;
    }

    @Override
    protected void drawGrid(Canvas canvas){
        // offsetX is zeroed on each grid pass, so the grid never scrolls.
        offsetX = 0;
        super.drawGrid(canvas);
    }

    @Override
    public void drawContent(Canvas canvas) {
        super.drawContent(canvas);
        if (seriesList == null) {}
    }

    /**
     * 初始化留白比例和虚线样式
     */
    @Override
    public void initDefaults() {
        super.initDefaults();
        // No padding on one side and a quarter on the other. The dash pattern draws spacing-long
        // dashes with textSpacing-long gaps and is used for both guide lines in onDraw.
        zoomDeltas = new float[]{0,  0.25f};
        dashEffect = new DashPathEffect(new float[]{spacing, textSpacing}, 0);
    }
    /**
     * 设置线条端点样式和宽度
     */
    @Override
    public void initPaints() {
        super.initPaints();
        // Applied after super.initPaints() so round caps and this width are the ones that stay.
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(smallSpacing);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // 是否存在有效数据点
        boolean hasdata = false;

        // Valid data means at least one point whose state is not -1000 in any series, but the scan
        // runs only when the first series has points.
        if (seriesList != null && seriesList.size() > 0 && seriesList.get(0).getPoints() != null && seriesList.get(0).getPoints().size() > 0){
            try {
                for (ChartLine series:seriesList) {
                    for (ChartPoint point:series.getPoints()) {
                        if (point.state() != -1000){
                            hasdata = true;
                            break;
                        }
                    }
                }
                // Spreads itemCount points across the full width: 6 points over 300px gives 60px.
                // itemCount must be above 1 to avoid dividing by zero.
                if (hasdata && itemCount > 1){
                    pointSpacing = contentRect.width() / (itemCount - 1);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        try {
            // Any exception from the base drawing is printed and swallowed, so the guide lines
            // below are still attempted.
            super.onDraw(canvas);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Without a valid point, no guide lines are drawn.
        if (!hasdata){
            return;
        }
        try {
            // The horizontal guide runs across the full content width at the height of the first
            // valid point of the first series.
            ChartPoint upPoint = null;
            for (ChartPoint point:seriesList.get(0).getPoints()) {
                if (point.state() != -1000){
                    upPoint = point;
                    break;
                }
            }
            if (upPoint != null){
                // The paint is reset first so no earlier setting leaks into this line before the
                // dash and colour are applied.
                crosshairPaint.reset();
                crosshairPaint.setPathEffect(dashEffect);
                crosshairPaint.setAlpha(120);
                crosshairPaint.setColor(seriesList.get(0).getColor());
                canvas.drawLine(contentRect.left, upPoint.pointF().y, contentRect.right, upPoint.pointF().y, crosshairPaint);
            }
            ChartPoint midpoint = null;
            // The vertical guide sits at the fourth point (index 3) of the second series. With
            // only one series, get(1) throws and the catch below ends the method without it.
            if (seriesList.get(1).getPoints().size() > 3){
                midpoint = seriesList.get(1).getPoints().get(3);
            }
            if (!hasdata || midpoint == null) return;

            crosshairPaint.reset();
            crosshairPaint.setPathEffect(dashEffect);
            crosshairPaint.setAlpha(120);
            crosshairPaint.setColor(seriesList.get(0).getColor());
            canvas.drawLine(midpoint.pointF().x, contentRect.top, midpoint.pointF().x, contentRect.bottom, crosshairPaint);
        }catch (Exception e){
            e.printStackTrace();
        }


    }


    @Override
    public void update(ChartData data,int animTime){
        // After the base update, a View stored under the R.id.item1 tag gets its background
        // recoloured with the first line's hex colour.
        super.update(data,animTime);
        if (data == null || data.getLines() == null || data.getLines().size() <= 0) return;
        ChartLine series = (ChartLine) data.getLines().get(0);
        View item = (View) getTag(R.id.item1);
        if (item != null){
            // The cast requires that background to be a GradientDrawable; any other drawable
            // throws ClassCastException, which is not caught here.
            GradientDrawable drawable = (GradientDrawable) item.getBackground();
            drawable.setColor(Color.parseColor(series.getColorHex()));
            item.setBackground(drawable);
        }
    }

    protected void drawXLabels(Canvas canvas){

    }

    protected void drawYLabels(Canvas canvas){

    }

    /**
     * The empty body means the base range calculation never runs for this view.
     */
    @Override
    public void calculateRange(){

    }

    /**
     * 计算最近10天每天零点的时间戳
     */
    private void initDayStarts() {
        // Each entry is exactly dayMillis before the previous one, so the entries are fixed
        // 24-hour steps back from today's start rather than separately computed calendar
        // midnights.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long todayStart = calendar.getTimeInMillis();
        for (int i = 0; i < dayStartMillis.length; i++) {
            dayStartMillis[i] = todayStart - i * dayMillis;
        }
    }

    private void resetTimestamp(long timestamp){
    }


    private Bitmap cacheBitmap;
    private Canvas overlayCanvas;
}
