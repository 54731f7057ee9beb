/*
 * Draws a tenor curve chart on top of LineGraphBaseView, where computeX places four weighted
 * segments side by side across chartRect and puts each point inside the segment chosen by its
 * type, according to its rate. updateLayout must run before points are positioned, because it
 * picks the segment weights from fullTerm and derives perDistanceStep, which is zero until then.
 * The drawing overrides add inner horizontal grid rows, solid verticals and rotated labels at keys
 * found in ChartFactory.shortTenors, inner Y labels, a legend row, an optional latest-tenor date
 * and a tooltip for selectedIndex. adjustRange rounds the value range to tick steps before the
 * base class finishes it. decimalMode switches displayed values between two decimals and one.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.graph.base.BaseView;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.LineGraphBaseView;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.graph.point.TemplatePoint;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class TermLineGraphView extends LineGraphBaseView
{

    /*词权重*/
    private float[] rateWeights = {2,2,6,18};
    /*词基础余量*/
    private float[] rateBase = {3,3,9,9};

    /**
     * Paint for tooltip text; drawTooltip switches its color between labelColor and valueColor for
     * each label/value pair, so after a draw it is left in valueColor.
     */
    private Paint textPaint;
    /**
     * Formatter for every displayed value. setupView makes it two decimals with HALF_UP; once
     * decimalMode is 4 it is replaced with a one-decimal pattern that keeps DecimalFormat's
     * default HALF_EVEN rounding until setupView runs again.
     */
    private DecimalFormat decimalFormat2;

    /**
     * Horizontal pixels per unit of segment weight, set by updateLayout; while it is still 0,
     * computeX returns the same x (chartRect.left + startOffset) for every point.
     */
    private float perDistanceStep;
    /**
     * Formatted date of the largest numeric point name, filled by updateCount for single-series
     * data and drawn at the top right by drawAxisLabels.
     */
    private String maxTenor;
    /**
     * Chooses the segment weights in updateLayout, so a change through setFullTerm moves no points
     * until the next updateLayout.
     */
    private boolean fullTerm = true;

    public TermLineGraphView(Context context)
    {
        super(context);
    }

    public TermLineGraphView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TermLineGraphView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setFullTerm(boolean fullTerm)
    {
        this.fullTerm = fullTerm;
    }

    /**
     * Stores decimalMode; a value of 4 later selects one-decimal formatting and 2 hides the
     * maxTenor label.
     */
    public void setPara(int decimalMode, String s, String s1)
    {
        this.decimalMode = decimalMode;
    }

    @Override
    public void init()
    {
        // super.init runs first because linePaint and axisPaint are only adjusted below, not
        // created here, while the other paints are replaced with new instances.
        super.init();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFF0C0C0C);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1);

        textPaint.setTextSize(dp10);


        linePaint.setStrokeWidth(dp1);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(Color.DKGRAY);
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointPaint.setStrokeWidth(3.0f);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        xLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xLabelPaint.setColor(0xFF7E7E86);
        xLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        xLabelPaint.setStrokeWidth(1);
        xLabelPaint.setTextSize(dp9);

        yLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        yLabelPaint.setColor(Color.DKGRAY);
        yLabelPaint.setStyle(Paint.Style.FILL);
        yLabelPaint.setStrokeWidth(2);

        yLabelPaint.setTextSize(dp10);
        legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        legendPaint.setColor(0xFF7E7E86);
        legendPaint.setStyle(Paint.Style.FILL);
        legendPaint.setStrokeWidth(3);

        legendPaint.setTextSize(dp6 * 2);

        // The tooltip fill has alpha 0xab, so series under the tooltip stay partly visible.
        tooltipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipPaint.setColor(0xabDEEAF7);
        tooltipPaint.setStyle(Paint.Style.FILL);
        axisPaint.setColor(0xFFAEAEAE);
    }

    @Override
    public void setupView()
    {
        super.setupView();
        decimalFormat2 = new DecimalFormat("0.00");
        decimalFormat2.setRoundingMode(RoundingMode.HALF_UP);

        offsets = new float[] { 0, 0 };
    }

    @Override
    public void updateLayout()
    {
        super.updateLayout();

        // Both variants share the first three segments (7, 8 and 24 weight units, with bases 3, 3
        // and 9); only the last differs, 48 units spanning a rate of 9 in full-term mode versus 32
        // units spanning 6.
        if (fullTerm)
        {
            rateWeights = new float[] { 7, 8, 24, 48 };
            rateBase = new float[] { 3, 3, 9, 9 };
        }
        else
        {
            rateWeights = new float[] { 7, 8, 24, 32 };
            rateBase = new float[] { 3, 3, 9, 6 };
        }

        // The sum is 87 with fullTerm and 71 without; for an 870 px wide chartRect in full-term
        // mode, perDistanceStep comes out at 10 px per unit.
        float rateSum = 0;
        for (int i = 0; i < rateWeights.length; i++)
        {
            rateSum += rateWeights[i];
        }
        Logger.info(className, "rateSum:" + rateSum);

        //每单位权重对应的横向距离
        perDistanceStep = chartRect.width() / rateSum;
        Logger.info(className, "perDistanceStep:" + perDistanceStep);
    }

    @Override
    protected void onReset() {

    }

    public void setTitle(String title) {

    }

    /**
     * Draws the inner horizontal grid rows, dashed unless animating, then solid vertical lines in
     * borderColor at each first-series point whose key appears in ChartFactory.shortTenors.
     */
    private void drawVerticalGrid(Canvas canvas)
    {
        // gridCounts[1] counts lines including the top and bottom edges, so with 5 lines rowHeight
        // is a quarter of the content height; the loop skips i = 0 and the last index because
        // those fall on the edges.
        float rowHeight = contentRect.height() / (gridCounts[1] - 1);

        if (isAnimating())
        {
            gridPaint.setPathEffect(null);
        }
        else
        {
            gridPaint.setPathEffect(dashEffect);
        }

        gridPaint.setColor(gridColor);
        for (int i = 0; i < gridCounts[1]; i++)
        {
            if (i == 0 || i == gridCounts[1] - 1)
            {

            }
            else
            {
                RectF rectF =  contentRect;
                canvas.drawLine(rectF.left, rectF.bottom - i * rowHeight, rectF.right, rectF.bottom - i * rowHeight, gridPaint);
            }
        }

        //绘制纵轴
        gridPaint.setColor(borderColor);

        // Vertical lines use the x already stored on the first series' points, so they line up
        // with positions from computeX; the path effect is cleared here and only set again at the
        // top of the next call.
        if (null != seriesList)
        {
            for (int i = 0; i < seriesList.get(0).getPoints().size(); i++)
            {
                boolean search = false;
                String key=seriesList.get(0).getPoints().get(i).key();
                for (int j = 0; j < ChartFactory.shortTenors.length; j++)
                {
                    if(TextUtils.equals(key,ChartFactory.shortTenors[j])) {
                        search=true;
                        break;
                    }
                }

                if (search)
                {
                    float x = seriesList.get(0).getPoints().get(i).pointF().x;
                    gridPaint.setPathEffect(null);
                    canvas.drawLine(x , contentRect.bottom , x, contentRect.top, gridPaint);
                }
            }
        }


    }

    /**
     * Only decimalMode decides the pattern: mode 4 switches to one decimal, and nothing here
     * switches back to two.
     */
    private void updateFormat(TemplatePoint marketQuotePrice)
    {
        if (decimalMode == 4)
        {
            decimalFormat2 = new DecimalFormat("0.0");
        }




    }

    /**
     * Points of the series with id 1 and id 2 at the last tooltip index; they stay set between
     * draws and feed the bid/ask text.
     */
    ChartPoint nearNode;
    ChartPoint farNode;

    int decimalMode;

    @Override
    protected void drawTooltip(Canvas canvas)
    {

        if (null == seriesList)
        {
            return;
        }

        if (selectedIndex < 0)
        {
            return;
        }


        // The tooltip is anchored to the x of the selected point in the first series, and every
        // series is indexed with the same selectedIndex, so each series needs a point at that
        // index.
        float x = seriesList.get(0).getPoints().get(selectedIndex).pointF().x;
        String  s = String.format("%s:%s:%s", seriesList.get(0).getPoints().get(selectedIndex).key(),seriesList.get(0).getPoints().get(selectedIndex).valueYString(),
            ""+seriesList.get(0).getPoints().get(selectedIndex).pointF().x    );


        String nearText = null;
        String farText = null;
        for (ChartLine chartItem : seriesList)
        {
            // Each series gets a solid dot of radius dp2 and a halo of radius dp6 around the
            // selected point.
            pointPaint.setColor(chartItem.getColor());
            canvas.drawCircle(chartItem.getPoints().get(selectedIndex).pointF().x,
                chartItem.getPoints().get(selectedIndex).pointF().y,dp2 , pointPaint);
            // The halo color puts alpha 0x30 in front of the hex color, so "#1E88E5" becomes
            // "#301E88E5"; this relies on getColorHex returning a "#RRGGBB" string.
            pointPaint.setColor(Color.parseColor(chartItem.getColorHex().replace("#", "#30")));
            canvas.drawCircle(chartItem.getPoints().get(selectedIndex).pointF().x,
                chartItem.getPoints().get(selectedIndex).pointF().y, dp6, pointPaint);
            // A state of -1000 marks a point without a value and is shown as "--"; ids 1 and 2
            // supply the near and far unit texts that are joined into line0.
            if (chartItem.id() == 1)
            {
                nearNode = chartItem.getPoints().get(selectedIndex);
                nearText = nearNode.state()==-1000?"--": ((TemplatePoint)nearNode).getUnit();
            }
            else if (chartItem.id() == 2)
            {
                farNode = chartItem.getPoints().get(selectedIndex);
                farText =farNode.state()==-1000?"--": ((TemplatePoint)farNode).getUnit();
            }
            else if (chartItem.id() == 3)
            {
                ChartPoint node = chartItem.getPoints().get(selectedIndex);

            }
        }




        String bid_ask = "";
        if (seriesList.size() >= 3)
        {

            bid_ask =String.format("%s:%s",seriesList.get(0).name() + "/" + seriesList.get(1).name(),nearNode.state()==-1000?"--":  decimalFormat2.format(nearNode.valueY())
                +"/"
                +(farNode.state()==-1000?"--": decimalFormat2.format(farNode.valueY())));
        }


        int contentWidth = 0;
        int contentHeight = 0;
        RectF rectF = new RectF();
        String line0 = "";
        String line1 = "";
        String line2= "";

        int dp=dp10;
        // With one series the tooltip has two rows, Tenor and Swap Point (the value followed by
        // the series name). Otherwise it has Tenor, Latest from the third series and Bid/Ask from
        // the first two, plus the near/far units on an extra row.
        if (seriesList.size() == 1)
        {
            TemplatePoint node = (TemplatePoint)seriesList.get(0).getPoints().get(selectedIndex);
            updateFormat(node);


            line0= String.format("%s%s","Tenor：", node.getKey());

            line1 = String.format("%s%s%s","Swap Point：",
                node.state()==-1000?"--": decimalFormat2.format(node.valueY()),
                node.state()==-1000?"": seriesList.get(0).name());

            int w0 = measureTextWidth(textPaint, line0 );
            int w1 = measureTextWidth(textPaint, line1 );

            contentHeight =  Math.max(   measureTextHeight(tooltipPaint, line0),measureTextHeight(textPaint, line1)  );

            contentWidth = Math.max(w0, w1);
        }
        else
        {
            TemplatePoint nodeNear = (TemplatePoint)seriesList.get(0).getPoints().get(selectedIndex);
            TemplatePoint nodeFar = (TemplatePoint)seriesList.get(1).getPoints().get(selectedIndex);
            TemplatePoint nodeBidAsk = (TemplatePoint)seriesList.get(2).getPoints().get(selectedIndex);
            updateFormat(nodeNear);
            line0 = String.format("%s/%s",
                    LinkTextUtils.isEmptyText(nearText) ? "--" : nearText,
                    LinkTextUtils.isEmptyText(farText) ? "--" : farText);
            line1 = String.format("%s%s","Tenor：", nodeNear.getKey() );
            line2 = String.format("%s%s","Latest：",
                nodeBidAsk.state()==-1000?"--":decimalFormat2.format(nodeBidAsk.valueY())
                );
            bid_ask =String.format("Bid/Ask：%s/%s",nodeNear.state()==-1000?"--":  decimalFormat2.format(nodeNear.valueY()),
                nodeFar.state()==-1000?"--":  decimalFormat2.format(nodeFar.valueY()));
            int w1 = measureTextWidth(textPaint, line1) ;
            int w2 = measureTextWidth(textPaint, line2);
            int w3 = measureTextWidth(textPaint, bid_ask);
           contentHeight = measureTextHeight( textPaint,bid_ask);
            // The units row is drawn starting after the "Bid/Ask：" label, so that label's width is
            // added to it before the widths are compared.
            int w4 = measureTextWidth(textPaint,bid_ask.substring(0,bid_ask.indexOf("：")+1))+ measureTextWidth(textPaint, line0) ;


            contentWidth =  Math.max(  w1,w2);
            contentWidth =  Math.max(  contentWidth,w3);
            contentWidth =  Math.max(  contentWidth,w4);
        }

        if (skinOptions != null && !skinOptions.isDefaultState())
        {
            setTouchGradient(rectF, tooltipPaint);
        }

        // The box goes left of the touch point when the point is in the right half of contentRect
        // and right of it otherwise, with its top one third down the content area; for a content
        // area from 0 to 600 and x at 400, it spans 400 - dp - contentWidth - 2dp to 400 - dp.
        if (x - contentRect.left > contentRect.width() / 2.0f)
        {
            rectF.left = x - dp - contentWidth - dp*2;
            rectF.top = contentRect.top + contentRect.height() * 1.0f / 3;
            rectF.right = x - dp;
            // The height reserves 3.7 rows of contentHeight + dp5 plus dp padding above and below,
            // room for three rows and the units row; for contentHeight 12, dp5 5 and dp 10 this
            // gives 17 * 3.7 - 5 + 20 = 77.9.
            rectF.bottom = rectF.top + (contentHeight+dp5) * 3.7f - dp5 + dp*2;
        }
        else
        {
            rectF.left = x + dp;
            rectF.top = contentRect.top + contentRect.height() * 1.0f / 3;
            rectF.right = x + dp+contentWidth+dp*2;
            rectF.bottom = rectF.top + (contentHeight+dp5) * 3.7f - dp5 + dp*2;
        }

        if(seriesList.size() == 1) {

            // One-series boxes shrink to two rows: with the same numbers, 17 * 2 - 5 + 20 = 49.
            rectF.bottom = rectF.top + (contentHeight+dp5) * 2 -dp5 +dp*2;
            canvas.drawRoundRect(rectF, dp3, dp3, tooltipPaint);

            // Each row is split after its full-width colon "：": the label part, colon included, is
            // drawn in labelColor and the rest follows it in valueColor. A row without that colon
            // gets indexOf -1, an empty label part and the whole text drawn as value.
            String line1_0 = line0.substring(0, line0.indexOf("：")+1);
            String line1_1 = line0.substring(line0.indexOf("：")+1,line0.length());
            String line2_0 = line1.substring(0, line1.indexOf("：")+1);
            String line2_1 = line1.substring(line1.indexOf("：")+1,line1.length());



            textPaint.setColor(labelColor);
            canvas.drawText(line1_0, rectF.left+dp , rectF.top+dp+contentHeight, textPaint);
                textPaint.setColor(valueColor);
            canvas.drawText(line1_1, rectF.left+dp + measureTextWidth(textPaint,line1_0) , rectF.top+dp+contentHeight, textPaint);

            textPaint.setColor(labelColor);
            // Row k's baseline is top + dp + k * (contentHeight + dp5) - dp5, which for k = 1
            // reduces to top + dp + contentHeight.
            canvas.drawText(line2_0, rectF.left+dp , rectF.top+dp+(contentHeight+dp5) * 2 -dp5, textPaint);
                textPaint.setColor(valueColor);
            canvas.drawText(line2_1, rectF.left+dp + measureTextWidth(textPaint,line2_0), rectF.top+dp+(contentHeight+dp5) * 2 -dp5, textPaint);
        }
        else {
            canvas.drawRoundRect(rectF, dp3, dp3, tooltipPaint);

            String line1_0 = line1.substring(0, line1.indexOf("：")+1);
            String line1_1 = line1.substring(line1.indexOf("：")+1,line1.length());
            String line2_0 = line2.substring(0, line2.indexOf("：")+1);
            String line2_1 = line2.substring(line2.indexOf("：")+1,line2.length());
            String line3_0 = bid_ask.substring(0, bid_ask.indexOf("：")+1);
            String line3_1 = bid_ask.substring(bid_ask.indexOf("：")+1,bid_ask.length());


            textPaint.setColor(labelColor);
            canvas.drawText(line1_0, rectF.left+dp , rectF.top+dp+contentHeight, textPaint);
                textPaint.setColor(valueColor);
            canvas.drawText(line1_1, rectF.left+dp + measureTextWidth(textPaint,line1_0) , rectF.top+dp+contentHeight, textPaint);

            textPaint.setColor(labelColor);
            canvas.drawText(line2_0, rectF.left+dp , rectF.top+dp+(contentHeight+dp5) * 2 -dp5, textPaint);
                textPaint.setColor(valueColor);
            canvas.drawText(line2_1, rectF.left+dp + measureTextWidth(textPaint,line2_0), rectF.top+dp+(contentHeight+dp5) * 2 -dp5, textPaint);

            textPaint.setColor(labelColor);
            canvas.drawText(line3_0, rectF.left+dp , rectF.top+dp+(contentHeight+dp5) * 3 -dp5, textPaint);
                textPaint.setColor(valueColor);
            canvas.drawText(line3_1, rectF.left+dp + measureTextWidth(textPaint, line3_0), rectF.top+dp+(contentHeight+dp5) * 3 -dp5, textPaint);
            // The units row starts at the value column of the Bid/Ask row and sits one
            // contentHeight lower, less dp3, so the units appear under the numbers; it keeps
            // valueColor.
            canvas.drawText(line0, rectF.left+dp + measureTextWidth(textPaint,line3_0), rectF.top+dp+(contentHeight+dp5) * 3 -dp3+contentHeight, textPaint);
        }
    }

    /**
     * Only this view's grid is drawn here; the base class drawGrid is not called.
     */
    @Override
    public void drawGrid(Canvas canvas)
    {
        drawVerticalGrid(canvas);
    }

    @Override
    public void drawSeries(Canvas canvas)
    {

        // Axis labels are drawn after super.drawSeries, so they and the masking strips in
        // drawAxisLabels cover the series.
        super.drawSeries(canvas);

        drawAxisLabels(canvas);
    }

    @Override
    public void drawBackground(Canvas canvas)
    {

        // contentRect is filled with backgroundColor, and backgroundPaint is then left as a
        // borderColor stroke when super.drawBackground runs.
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);
        canvas.drawRect(contentRect, backgroundPaint);
        backgroundPaint.setColor(borderColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);

        super.drawBackground(canvas);
    }

    /**
     * Draws, in this order, rotated X labels at short-tenor keys, masking strips beside the chart
     * bottom, inner Y labels when any point has a value, the legend row and the maxTenor date.
     */
    protected void drawAxisLabels(Canvas canvas)
    {

        if (null == seriesList || seriesList.size() <= 0)
        {

            return;
        }


        //画X轴刻度
        for (int i = 0; i < seriesList.get(0).getPoints().size(); i++)
        {
            boolean search = false;
            String key=seriesList.get(0).getPoints().get(i).key();
            for (int j = 0; j < ChartFactory.shortTenors.length; j++)
            {
                if(TextUtils.equals(key,ChartFactory.shortTenors[j])) {
                    search=true;
                    break;
                }
            }

            if (search)
            {
                // save and restoreToCount keep each -45 degree rotation from carrying over to the
                // next label or to later drawing.
                int state = canvas.save();//保存画布状态

                float x = seriesList.get(0).getPoints().get(i).pointF().x;

                // Each label pivots on its own start point, three quarters of the way from
                // chartRect.bottom to the view bottom, so the text rises to the right at 45
                // degrees.
                canvas.rotate(-45, x, chartRect.bottom + (getHeight() - chartRect.bottom) * 3 / 4);//任意角度旋转坐标系
                canvas.drawText(key, x, chartRect.bottom + (getHeight() - chartRect.bottom) * 3 / 4, xLabelPaint);


                canvas.restoreToCount(state);//恢复状态
            }
        }
        // From chartRect.bottom down to the view height, these strips fill the area left of
        // chartRect and right of chartRect.right + dp3 with fillPaint, hiding anything already
        // drawn there.
        canvas.drawRect(new RectF(0, chartRect.bottom, chartRect.left, viewHeight), fillPaint);
        canvas.drawRect(new RectF(chartRect.right+dp3, chartRect.bottom, viewWidth, viewHeight), fillPaint);
        // Y labels are shown only if at least one point in any series has a state other than
        // -1000.
        boolean empty = true;
        for (ChartLine sereisLine : seriesList)
        {
            for (ChartPoint chartItem :sereisLine.getPoints())
            {
                if (chartItem.state() != -1000)
                {
                    empty = false;
                    break;
                }
            }
        }

        if (!empty)
        {
            float y = 0;
            if (yLabelCount > 1)
            {
                y = chartRect.height() / (yLabelCount-1);
                for (int i = 0; i < yLabelCount; i++)
                {

                    // The bottom and top labels are skipped; inner label i shows minY + stepValue * i
                    // at i/(yLabelCount-1) of the height.
                    if (i == 0 || i == yLabelCount - 1)
                    {
                        continue;
                    }

                    if (decimalMode == 4)
                    {
                        decimalFormat2 = new DecimalFormat("0.0");
                    }
                    // Example: yLabelCount 5, minY 0 and stepValue 30 give labels 30, 60 and 90 at
                    // one, two and three quarters of the height; half the text height is added to
                    // the baseline so each label is centred on its row.
                    String text = decimalFormat2.format(minY + stepValue * i);

                    canvas.drawText(text, yLabelX + dp2,
                            chartRect.bottom - i * y + measureTextHeight(yLabelPaint, text) / 2, yLabelPaint);


                }
            }

        }


        // 绘制标记

        float lineStarColX = contentRect.left ;
        // Legend entries run left to right from contentRect.left: each name sits dp7 above the
        // content and is underlined dp4 above it in the series color. The next entry starts after
        // the name's width plus 2 * dp8.
        for (ChartLine chartItem : seriesList)
        {
            canvas.drawText(chartItem.name(), lineStarColX, contentRect.top - dp7, legendPaint);

            pointPaint.setColor(chartItem.getColor());
            canvas.drawLine(lineStarColX, contentRect.top - dp4, lineStarColX + measureTextWidth(legendPaint, chartItem.name()), contentRect.top - dp4, pointPaint);
            lineStarColX += measureTextWidth(legendPaint, chartItem.name()) + dp8 * 2;
        }

        // The latest tenor date is right-aligned dp3 inside contentRect and drawn above it;
        // decimalMode 2 hides it.
        if (!TextUtils.isEmpty(maxTenor) && (decimalMode != 2))
        {
            canvas.drawText(maxTenor, contentRect.right - measureTextWidth(xLabelPaint, maxTenor) - dp3, contentRect.top - dp2 - measureTextHeight(xLabelPaint, maxTenor), xLabelPaint);
        }
    }

    @Override
    public BaseView getView(){
        super.getView();
        return this;
    }

    /**
     * x is the start of segment getType() plus the rate scaled so that a rate equal to rateBase
     * fills that segment's weight. In full-term mode with perDistanceStep 10, type 2 and rate 4.5
     * give left + startOffset + (7 + 8) * 10 + 24 * 10 / 9 * 4.5, which is left + startOffset +
     * 270. A type outside 0 to 3 lands at the end of the last segment.
     */
    @Override
    protected float computeX(ChartPoint node, int index)
    {

        // Every point must be a TemplatePoint, otherwise this cast throws ClassCastException.
        TemplatePoint mNode = (TemplatePoint) node;

        float startxis=chartRect.left + startOffset;;
        for(int i=0; i<rateWeights.length; i++) {


            if (i == mNode.getType())
            {
                Logger.info(className, "term:"+mNode.getKey()+ " rate:"+mNode.getRate());

               return startxis+rateWeights[i]*perDistanceStep/rateBase[i]*mNode.getRate();
            }
            else {
                startxis+=perDistanceStep*rateWeights[i];
            }



        }



        return startxis;
    }

    /**
     * Reads back the x already stored on the first series' point, so it only matches computeX once
     * the points have been positioned.
     */
    @Override
    protected float computeXAt(int index)
    {

        return seriesList.get(0).getPoints().get(index).pointF().x;
    }

    @Override
    protected ChartStyle getAttribute() {

        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(false, false, true);
        builder.setArrays(new int[]{10, 26, 10, 30},
                new int[]{0, 0, 0, 0},
                new int[]{18, 4});
        builder.setStyles(true, true, false, true);
        builder.setEnabled(false);
        builder.setCount(5);
        builder.setLimit(Color.parseColor("#e6e6e6"));
        ChartStyle chartStyle1 = builder.build();

        return chartStyle1;
    }



    @Override
    public void updateCount()
    {

        // Only single-series data updates maxTenor: the largest name parsed as a long is formatted
        // by DateUtils.formatTimestamp. Empty names are skipped, and a non-numeric name makes
        // Long.parseLong throw NumberFormatException.
        if (seriesList != null && seriesList.size() == 1)
        {
            long max = 0;
            for (ChartPoint node : seriesList.get(0).getPoints())
            {
                TemplatePoint templatePrice = (TemplatePoint) node;
                String tenorDate = templatePrice.getName();
                if (!TextUtils.isEmpty(tenorDate))
                {
                    long tentorTime = Long.parseLong(tenorDate);
                    if (tentorTime > max)
                    {
                        max = tentorTime;
                    }
                }
            }

            // When no name is positive, maxTenor keeps whatever value it held before.
            if (max > 0)
            {
                maxTenor = DateUtils.formatTimestamp(String.valueOf(max));
            }
        }

        super.updateCount();
    }

    @Override
    protected void adjustRange()
    {
        // All-zero data gets a fixed range of 0 to 120.
        if (maxY == 0 && minY == 0)
        {
            maxY = 120;
            minY = 0;
        }
        else
        if (maxY <= 0)
        {
            // For all non-positive data the top is pinned at 0. The bottom becomes yLabelCount - 1
            // steps, each derived from a quarter of |minY|: a step below 1 is rounded half up to
            // four decimals and a larger one is rounded up to a whole number. A step of 10 with
            // yLabelCount 5 gives minY = -40.
            maxY = 0;
            // 修正最小值
            double start = Math.abs(minY);
            double d = start >= 1 ? start / 4.0 : start/ 4.0F;
            double result = ChartFactory.roundUpToTick(d);
            Logger.debug("calculate_d", "d = " + d);
            Logger.debug("calculate_d", "result = " + result);
            float step = 0;
            if (result < 1)
            {
                BigDecimal b = new BigDecimal(Double.toString(result));
                // 四舍五入保留小数点后4位
                step = b.setScale(4, RoundingMode.HALF_UP).floatValue();
            }
            else
            {
                step = (int) Math.ceil(result);
            }
            minY = -(yLabelCount - 1) * step;
        }
        // 最小值不小于零
        else if (minY >= 0)
        {
            // 修正最小值
            minY = 0;
            // 修正最大值
            double d = maxY >= 1 ? maxY / 4.0 : maxY/ 4.0F;
            // This mirrors the non-positive case: the bottom is pinned at 0 and maxY becomes
            // yLabelCount - 1 steps derived from a quarter of maxY.
            Logger.debug("calculate_d", "d = " + d);
            double result = ChartFactory.roundUpToTick(d);
            Logger.debug("calculate_d", "result = " + result);
            float step = 0;
            if (result < 1)
            {
                BigDecimal b = new BigDecimal(Double.toString(result));
                // 四舍五入保留小数点后4位
                step = b.setScale(4, RoundingMode.HALF_UP).floatValue();
            }
            else
            {
                step = (int) Math.ceil(result);
            }
            maxY = (yLabelCount - 1) * step;
        }
        else if (maxY > 0 && minY < 0) {
            double start = Math.max(Math.abs(maxY), Math.abs(minY));
            double result = ChartFactory.roundUpToTick(start / 2);

            // For mixed signs, v_update and w_update are the magnitudes of the top and bottom of
            // the range.
            double v_update = Math.abs(maxY);
            double w_update = Math.abs(minY);

            //最大值为正、最小值为负
            if(v_update>w_update) {
                // When the smaller side exceeds half the larger, the range becomes symmetric at ±2
                // * roundUpToTick(larger / 2). Otherwise it is split 3:1 around zero using the
                // tick of the larger of a third of the top and the bottom, so zero sits a quarter
                // of the way up. maxY 90 with minY -10 uses roundUpToTick(30); a tick of 30 gives
                // -30 to 90.
                if((v_update*0.5 )<w_update) {
                    v_update=maxY;
                    minY=-v_update;
                    minY=-(maxY=(float)(ChartFactory.roundUpToTick(Math.max(v_update, w_update)*0.5)*2));
                }
                else {
                    v_update=maxY;
                    minY=-v_update*0.5;
                    double temp= ChartFactory.roundUpToTick(Math.max(v_update/3,w_update));
                    maxY= (float) (temp*3);
                    minY= (float) -temp;

                }

            }
            else if(w_update>v_update) {
                // Same rules with the negative side larger: the 3:1 split puts zero a quarter of
                // the way down from the top, so minY -90 with maxY 10 gives -3 * roundUpToTick(30)
                // to roundUpToTick(30).
                if((w_update*0.5 )<v_update) {
                    maxY=w_update;
                    minY=-w_update;
                    minY=-(maxY=(float)(ChartFactory.roundUpToTick(Math.max(v_update, w_update)*0.5)*2));
                }
                else {
                    maxY=w_update*0.5;
                    minY=-w_update;
                    double temp= ChartFactory.roundUpToTick(Math.max(v_update, w_update/3));
                    maxY=(float)temp;
                    minY=(float)(-temp*3);

                }
            }

            else {
                // Equal magnitudes give a symmetric range of ±2 * roundUpToTick(v_update / 2).
                maxY=v_update;
                minY=-w_update;
                minY=-(maxY=(float)(ChartFactory.roundUpToTick(Math.max(v_update, w_update)*0.5)*2));
            }



        }
        // After every branch, the adjusted maxY and minY are passed on to super.adjustRange.
        super.adjustRange();
    }
}
