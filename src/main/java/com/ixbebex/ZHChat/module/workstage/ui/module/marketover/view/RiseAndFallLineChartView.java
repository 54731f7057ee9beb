/*
 * Line chart on LineGraphBaseView that sets its style through ChartStyle and spaces points evenly
 * across the content area, centring a lone point. updateCount sets pointSpacing and originX from
 * itemCount and copies the first series colour into seriesPaint. drawContent resets currentIndex
 * before the base class draws.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketover.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.LineGraphBaseView;

public class RiseAndFallLineChartView extends LineGraphBaseView {
    /**
     * Colour of the first series, captured in updateCount.
     */
    private int seriesColor;
    private int currentIndex;

    public RiseAndFallLineChartView(Context context) {
        super(context);
    }
    public RiseAndFallLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public RiseAndFallLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ChartStyle getAttribute() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true,false, false);
        builder.setArrays(new int[]{5,5,5,5}, new int[]{0,0,0,0}, new int[]{0,3});
        builder.setStyles(false,false, false, false);
        builder.setEnabled(true);
        builder.setFlagA(true);
        return  builder.build();
    }

    @Override
    public void init() {
        super.init();
        // Rounds the ends of the drawn line; the width comes from the inherited strokeWidth.
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void setupView() {
        super.setupView();
        // Replaces the offsets left by the base setup with zeros.
        offsets = new float[]{0,0};
    }

    public void onPrepareDraw() {
    }

    @Override
    public void updateCount() {
        super.updateCount();
        if(itemCount>1){
            // Spreads points across the usable width. Example: 300 wide with 4 points gives steps
            // of 100. A single point leaves pointSpacing unchanged.
            pointSpacing = getUseageWidth() / (itemCount-1);
        }
        // A single point is centred in the content rect; otherwise drawing starts offsetX from its
        // left edge.
        if(itemCount == 1 ){
            originX = contentRect.left + contentRect.width()/2;
        }else{
            originX = offsetX + contentRect.left;
        }
        // Only the first series is read; its colour is stored in seriesColor and applied to
        // seriesPaint.
        if(seriesList!=null && seriesList.get(0) !=null){
            seriesColor = seriesList.get(0).getColor();
            seriesPaint.setColor(seriesList.get(0).getColor());
        }
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Reset before each draw pass so every pass starts from index 0.
        currentIndex = 0;
        super.drawContent(canvas);
    }

    protected void drawExtras(Canvas canvas) {
    }
}
