/*
 * Draws a small single-series line chart whose x positions come from each point's timestamp within
 * a trading window, not from the point index. The window is looked up by type and coin in
 * DepthMarketHelper, once in init and again whenever setCoin runs. The fill is transparent and the
 * stroke has round caps. After each draw, a view stored in the chart's tag under R.id.item1 is
 * shown and coloured with the first series' colour, or with a fixed colour when there are no
 * points. Reset and overlay drawing do nothing.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.graph.point.TimeLinePoint;
import com.ixbebex.ZHChat.graph.base.ChartData;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.LineGraphBaseView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.TimeRange;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.List;

/**
 * Mini trend chart
 */
public class MiniLineChartView extends LineGraphBaseView {

    /**
     * startTime, endTime and timeSpan are in the same units as the points' timestamps; timeSpan is
     * the divisor in computeX.
     */
    private long startTime;
    private long endTime;
    private long timeSpan;
    private String coin;
    /**
     * Passed with the coin to getTradingWindow; nothing here changes it from 1.
     */
    private int type = 1;
    private int drawStartIndex;

    public MiniLineChartView(Context context) {
        super(context);
    }

    public MiniLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiniLineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Scales the base class's usable width by widthRatio; computeX and isInViewport both measure
     * from this width.
     */
    private float getChartWidth(){
        float width = getUseageWidth()*widthRatio;
        return width;
    }

    @Override
    protected float computeX(ChartPoint p, int index) {
        // position of the timestamp within the trading window, 0..1
        float offsetValue = (float)((double)(((TimeLinePoint)p).getTimestamp()-startTime)/timeSpan);
        // Continuing the example, with leftOffset 10 and a chart width of 200 the x is 10 + 200 ×
        // 0.5 = 110.
        float x=leftOffset+getChartWidth()* offsetValue;
        return x;
    }

    @Override
    protected float computeXAt(int index) {
        // Reads back the x already stored on the first series' point, so it is only meaningful
        // after points have been positioned.
        return seriesList.get(0).getPoints().get(index).pointF().x;
    }

    @Override
    public void init() {
        super.init();
        // No ground: the line shows on the row's own colour.
        fillPaint.setColor(Color.TRANSPARENT);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(strokeWidth);
        // Runs after super.init so the window is ready before any point is placed; coin may still
        // be null at this point.
        loadTimeRange();
    }

    @Override
    public void update(ChartData datas,int index){
        // Logs a timestamp before the update and onDraw logs another after drawing, which brackets
        // how long a refresh takes.
        Logger.debug(className,toString()+"、coin:"+coin+"startTime:"+System.currentTimeMillis());
        super.update(datas, index);
    }

    @Override
    public void setupView() {
        super.setupView();
        // Replaces whatever offsets the base setup assigned with two zeros.
        offsets = new float[]{0,0};
    }

    /**
     * The first series must hold at least one point. An x at or left of leftOffset maps to 0. An x
     * at or past the last point maps to the last index, unless that point's x or y is 0. Otherwise
     * searchIndex covers the range from 0 to the point count.
     */
    @Override
    public int indexAt(float x) {
        if(x<=leftOffset){
            return 0;
        }
        List<ChartPoint> points = seriesList.get(0).getPoints();
        PointF last = seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size()-1).pointF();
        if(x>=last.x&&last.x!=0&&last.y!=0){
            return seriesList.get(0).getPoints().size()-1;
        }
        return searchIndex(0,points.size(),x);
    }

    @Override
    protected boolean isInViewport(float x){
        // Drawing needs a positive x, and the chart's right edge must stay inside the bounds less
        // paddingRight.
        return x>0&&leftOffset+getChartWidth()<bounds.right-paddingRight;
    }

    public void loadTimeRange(){
        // Example of the reload path: setCoin calls this again, so points laid out afterwards use
        // the new coin's start and end.
        TimeRange mTradingWindow = DepthMarketHelper.getTradingWindow(type, coin);
        startTime = mTradingWindow.start;
        long lunchTime = mTradingWindow.middle;
        endTime = mTradingWindow.end;
        this.timeSpan = endTime - startTime;
    }

    @Override
    protected void onReset() {

    }

    public void setCoin(String coin) {
        this.coin = coin;
        loadTimeRange();
    }

    @Override
    public void drawSeries(Canvas canvas){
        // drawStartIndex returns to 0 before every drawSeries.
        drawStartIndex = 0;
        super.drawSeries(canvas);
    }

    @Override
    protected void drawOverlay(Canvas canvas) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger.debug(className,"coin:"+coin+"endTime:"+System.currentTimeMillis());
        // The tagged view's background must be a GradientDrawable, or the casts below throw.
        View item1 = (View) getTag(R.id.item1);
        if(item1!=null) {
            if(seriesList!=null&&seriesList.size()>0&&seriesList.get(0).getPoints()!=null&&seriesList.get(0).getPoints().size()>0){
                ChartLine chartLine = seriesList.get(0);
                if(item1!=null) {
                    item1.setVisibility(View.VISIBLE);
                    // mutate gives this view its own drawable state, so the colour change does not
                    // reach other views sharing the same background.
                    GradientDrawable drawable = (GradientDrawable) item1.getBackground().mutate();
                    drawable.setColor(Color.parseColor(chartLine.getColorHex()));
                    item1.setBackground(drawable);
                }
            }else {
                item1.setVisibility(View.VISIBLE);
                GradientDrawable drawable = (GradientDrawable) item1.getBackground();
                drawable.setColor(Color.parseColor("#545D84"));
                item1.setBackground(drawable);
            }
        }
    }

    @Override
    protected ChartStyle getAttribute(){
        // Builds a new style on every call instead of caching one.
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true,false,false);
        builder.setArrays(new int[]{5,5,5,5},new int[]{0,0, 0,0},new int[]{0,0});
        builder.setStyles(false,false,false,false);
        builder.setEnabled(true);
        builder.setFlagA(true);
        ChartStyle profile = builder.build();
        return profile;
    }
}
