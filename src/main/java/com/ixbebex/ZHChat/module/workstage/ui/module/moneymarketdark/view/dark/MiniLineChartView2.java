/*
 * Draws a compact line chart on top of the shared line-graph base. It sorts each series by numeric
 * key before the base prepares the data. It spreads the points so that the first and last ones sit
 * at the edges of the usable width, and it draws thin lines with round caps. The overlay and
 * foreground hooks draw nothing. After each draw it colours an optional indicator view, stored as
 * a tag, with the first series' colour, or hides that view when there is no data.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view.dark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.ixbebex.ZHChat.utils.LogUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MiniLineChartView2 extends LineGraphBaseView {
    private Canvas drawCanvas;
    private Bitmap bitmap;
    private String coinCode;
    private int scaleFactor = 1;
    /**
     * Reset to 0 at the start of every series draw pass.
     */
    private int drawStartIndex;

    public MiniLineChartView2(Context context) {
        super(context);
    }

    public MiniLineChartView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiniLineChartView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public MiniLineChartView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseView prepareData() {
        // With no series, this returns without sorting and without calling super.prepareData.
        if (seriesList == null || seriesList.size() <= 0) {
            return this;
        }
        for (ChartLine chartSeries : seriesList) {
            try {
                // Orders the points by their original key parsed as a long, ascending and numeric.
                // For example, the keys "20" and "3" sort as 3 then 20, not in string order.
                Collections.sort(chartSeries.getPoints(), new Comparator<ChartPoint>() {
                    @Override
                    public int compare(ChartPoint o1, ChartPoint o2) {
                        if (Long.parseLong(o1.originalKey()) > Long.parseLong(o2.originalKey())) {
                            return 1;
                        } else if (Long.parseLong((o1.originalKey())) < Long.parseLong(o2.originalKey())) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.prepareData();
    }

    @Override
    public void drawSeries(Canvas canvas) {
        drawStartIndex = 0;
        super.drawSeries(canvas);
    }

    @Override
    public void init() {
        super.init();
        // Round caps soften the ends of the thinner line.
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // 线宽取一半
        linePaint.setStrokeWidth(strokeWidth / 2.0F);
    }

    public void releaseResources() {

    }

    protected void drawForeground(Canvas canvas) {

    }

    @Override
    public void updateLayout() {
        super.updateLayout();
        // Replaces the spacing set by super.updateLayout with this view's own value.
        pointSpacing = getPointSpacing();
    }

    @Override
    public void setupView() {
        super.setupView();
        // Zeroes both offsets after the base setup, replacing whatever super.setupView assigned.
        offsets = new float[]{0, 0};
    }

    @Override
    protected void drawOverlay(Canvas canvas) {

    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (seriesList != null && seriesList.size() > 0 && seriesList.get(0).getPoints() != null && seriesList.get(0).getPoints().size() > 0) {
            // Spacing equals the usable width divided by the gaps between points. For example, a
            // width of 300 with 4 points gives 100, placing the points at 0, 100, 200 and 300.
            pointSpacing = getUseageWidth() / (seriesList.get(0).getPoints().size() - 1);
        } else {
            pointSpacing = getPointSpacing();
        }
        super.onDraw(canvas);

        // Paired with the start-time log in update to time one update-to-draw cycle.
        LogUtils.debug(className,"coin:"+coinCode+"endTime:"+System.currentTimeMillis());

        // The indicator view is optional and is attached by the caller under this tag id.
        View imgView = (View) getTag(R.id.item1);
        if (seriesList != null && seriesList.size() > 0 && seriesList.get(0).getPoints() != null && seriesList.get(0).getPoints().size() > 0) {
            ChartLine chartSeries = seriesList.get(0);
            if (imgView != null) {
                imgView.setVisibility(View.VISIBLE);
                // 用序列颜色填充圆点背景
                GradientDrawable drawable = (GradientDrawable) imgView.getBackground();
                // Color.parseColor throws IllegalArgumentException if the series colour string is
                // not a valid colour.
                drawable.setColor(Color.parseColor(chartSeries.getColorHex()));
                imgView.setBackground(drawable);
            }
        } else {
            if (imgView != null) {
                // INVISIBLE keeps the indicator's space in the layout.
                imgView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void update(ChartData chartData, int yAxisRatio) {

        LogUtils.debug(className,toString()+"、coin:"+coinCode+"startTime:"+System.currentTimeMillis());

        super.update(chartData, yAxisRatio);
    }

    public void refresh() {
        super.refresh();
    }

    //MiniLine的点的间距就是可用宽度除以点的间隔数
    protected float getPointSpacing() {
        if (seriesList != null && seriesList.size() > 0 && seriesList.get(0).getPoints() != null && seriesList.get(0).getPoints().size() > 0) {
            return getUseageWidth() / (seriesList.get(0).getPoints().size() - 1);
        } else {
            // Without points, the current spacing is kept unchanged.
            return pointSpacing;
        }
    }

    private void setAnimTime(long time) {

    }

    @Override
    protected ChartStyle getAttribute() {
        // Supplies the fixed style that the base view reads when it sets itself up.
        return new ChartStyle.ChartStyleBuilder()
                .setFlags(true, false, false)
                .setArrays(new int[]{5, 5, 5, 5},
                        new int[]{0, 0, 0, 0}, new int[]{0, 0})
                .setStyles(false, false, false,false)
                .setEnabled(true)
                .setFlagA(true)
                .build();
    }

}
