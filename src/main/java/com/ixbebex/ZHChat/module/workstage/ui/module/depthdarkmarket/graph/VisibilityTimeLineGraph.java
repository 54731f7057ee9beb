/*
 * Draws a time-line chart whose x-axis shows a start, an optional middle and an end time, and
 * whose tooltip lists the time plus the values of the series with ids 1, 2 and 3 at selectedIndex.
 * A point whose state() is -1000 counts as having no value and is shown as "--". drawTooltip first
 * asks hasVisibleValues, which returns false when no visible series has data there. onClearState
 * resets selectedIndex to -1, so the next draw shows no tooltip. Tooltip rows are built as
 * "title：value" strings and then split on the full-width colon.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.point.LabelPoint;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VisibilityTimeLineGraph extends TimeLineGraphView {
    /**
     * Rows for the multi-series tooltip; kept as a field and cleared at the start of each build,
     * so rows from an earlier draw never carry over.
     */
    List<TextLabelList> labelLines = new ArrayList<>();
    /**
     * Four-decimal format that getWidthDecimalFormat returns instead of the base class one.
     */
    DecimalFormat widthFormat = new DecimalFormat(createFormatPattern("0.0000"));

    public VisibilityTimeLineGraph(Context context) {
        super(context);
    }

    public VisibilityTimeLineGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisibilityTimeLineGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected boolean isVisibilityEnabled() {
        return true;
    }

    /**
     * Whether a visible line has data at the selected index; the tooltip is skipped otherwise.
     */
    private boolean hasVisibleValues() {
        if (seriesList == null) {
            return false;
        }
        // A negative index means nothing is selected; onClearState sets -1.
        if (selectedIndex < 0)
            return false;
        if (selectedIndex >= seriesList.get(0).getPoints().size())
            return false;

        ChartPoint bidPoint = null;
        ChartPoint askPoint = null;
        ChartPoint borrowPoint = null;
        // Matches series by id, not by position, so list order does not decide which point is bid,
        // ask or borrow.
        for (ChartLine series : seriesList) {
            if (series.id() == 1) {
                bidPoint = series.getPoints().get(selectedIndex);
            } else if (series.id() == 2) {
                askPoint = series.getPoints().get(selectedIndex);
            } else if (series.id() == 3) {
                borrowPoint = series.getPoints().get(selectedIndex);
            }
        }

        // With a single series, only an empty borrow point (id 3) hides the tooltip; any other
        // single series passes.
        if (seriesList.size() == 1) {
            if (borrowPoint != null && borrowPoint.state() == -1000)
                return false;
        } else {
            boolean isHid0 = isHidden(seriesList.get(0));
            boolean isHid1 = isHidden(seriesList.get(1));
            // With only two series there is no third slot, so it counts as hidden and only the
            // first two decide the result.
            boolean isHid2 = true;
            if (seriesList.size() > 2)
                isHid2 = isHidden(seriesList.get(2));
            // Checks positions 0, 1 and 2 for hiding but points by id; returns false only when
            // each slot is hidden or its point is missing or empty.
            if ((isHid0 || bidPoint == null || bidPoint.state() == -1000)
                    && (isHid1 || askPoint == null || askPoint.state() == -1000)
                    && (isHid2 || borrowPoint == null || borrowPoint.state() == -1000))
                return false;
        }

        return true;
    }

    @Override
    protected DecimalFormat getWidthDecimalFormat() {
        return widthFormat;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);
    }

    @Override
    public void onClearState() {
        // postInvalidate schedules a redraw from any thread, and with the index at -1 the tooltip
        // is not drawn again.
        selectedIndex = -1;
        postInvalidate();
    }

    @Override
    protected void drawTimeLabels(Canvas canvas) {
        if (seriesList == null || seriesList.size() <= 0)
            return;
        float w = getDrawWidth();
        long start = startTime;

        // sx is the left edge of the visible plot; when the chart origin lies left of it, the
        // start time is interpolated. Example: originX 0, sx 50, w 1000 and a 600000 ms range give
        // start = startTime + 30000.
        float sx = (contentRect.left + chartPaddingLeft);
        if (sx > this.originX) {
            start = this.startTime + (long) ((sx - this.originX) * (this.endTime - this.startTime) / w);
        }
        String startting = DateUtils.formatTime(start, DateUtils.TIME_FORMAT);

        // The start label's width is reused to place the middle and end labels, which share the
        // same time format.
        int textWidth = measureTextWidth(axisTextPaint, startting);
        canvas.drawText(startting, sx, contentRect.bottom + measureTextHeight(axisTextPaint, startting) + spacing, axisTextPaint);

        if (middleTime > 0) {
            // BigDecimal division gives the fraction of the span to six places, rounded up.
            // Example: middleTime 300000 ms after startTime with timeSpan 600000 gives 0.5, so the
            // label is centred at originX + w/2.
            float ratio = new BigDecimal(String.valueOf(middleTime - this.startTime))
                    .divide(new BigDecimal(String.valueOf(this.timeSpan)), 6, RoundingMode.UP).floatValue();
            float middleX = originX + getDrawWidth() * ratio - textWidth / 2;
            // The middle label is drawn only when it clears the start label plus dp3 and leaves
            // room for two label widths before the right edge.
            if (middleX > (contentRect.left + chartPaddingLeft + textWidth + dp3) && middleX < (contentRect.right - rightMargin - 2 * textWidth - dp3)) {
                String middle = DateUtils.formatTime(middleTime, DateUtils.TIME_FORMAT);
                canvas.drawText(middle, middleX, contentRect.bottom + measureTextHeight(axisTextPaint, startting) + spacing, axisTextPaint);
            }
        }

        long end = endTime;
        float ex = (contentRect.right - rightMargin);
        // When the plot extends past the visible right edge, the end time is interpolated at ex in
        // the same way as the start.
        if (ex < (this.originX + w))
            end = startTime + (long) ((ex - this.originX) / w * (endTime - startTime));
        String ending = DateUtils.formatTime(end, DateUtils.TIME_FORMAT);
        canvas.drawText(ending, contentRect.right - rightMargin - textWidth, contentRect.bottom + measureTextHeight(axisTextPaint, ending) + spacing, axisTextPaint);
        // Fills the strips below the chart to the left of the content and to the right of it,
        // covering any label text that runs into them.
        canvas.drawRect(new RectF(0, contentRect.bottom, contentRect.left, viewHeight), fillPaint);
        canvas.drawRect(new RectF(contentRect.right + dp3, contentRect.bottom, viewWidth, viewHeight), fillPaint);
    }

    @Override
    protected void drawTooltip(Canvas canvas) {
        // The guards after this call repeat checks already made in hasVisibleValues.
        if (!hasVisibleValues()) return;
        if (seriesList == null) {
            return;
        }
        if (selectedIndex < 0)
            return;
        if (selectedIndex >= seriesList.get(0).getPoints().size())
            return;

        // The tooltip is anchored at the x of the first series' point; its key() must parse as
        // epoch milliseconds.
        float centerX = seriesList.get(0).getPoints().get(selectedIndex).pointF().x;
        String dataX = String.format("%s：%s", "Time", DateUtils.formatTime(Long.parseLong(seriesList.get(0).getPoints().get(selectedIndex).key()), DateUtils.TIME_FORMAT));
        String strBid = null;
        String strAsk = null;
        String strBorrow = "";
        for (ChartLine series : seriesList) {
            if (!isHidden(series)) {
                pointPaint.setColor(series.getColor());
                ChartPoint pointT = series.getPoints().get(selectedIndex);
                canvas.drawCircle(pointT.pointF().x, pointT.pointF().y, dotRadius, pointPaint);
                // Turns a "#RRGGBB" string into "#30RRGGBB", a translucent halo of radius spacing
                // drawn around the solid dot.
                pointPaint.setColor(Color.parseColor(series.getColorHex().replace("#", "#30")));
                canvas.drawCircle(pointT.pointF().x, pointT.pointF().y, spacing, pointPaint);
            }
            if (series.id() == 1) {
                bidPoint = series.getPoints().get(selectedIndex);
                // The assignments below set bidPoint, askPoint and borrowPoint, which are not
                // declared in this class. When bidAskUnit is off, or a point is empty, no
                // LabelPoint cast happens.
                strBid = bidPoint.state() == -1000 ? "--" : ((LabelPoint) bidPoint).getLabel();
            } else if (series.id() == 2) {
                askPoint = series.getPoints().get(selectedIndex);
                strAsk = askPoint.state() == -1000 ? "--" : ((LabelPoint) askPoint).getLabel();
            } else if (series.id() == 3) {
                borrowPoint = series.getPoints().get(selectedIndex);
                // bidAskUnit chooses the point's own label text, which requires a LabelPoint, over
                // valueYString.
                if (bidAskUnit) {
                    strBorrow = String.format("%s：%s", series.name(), borrowPoint.state() == -1000 ? "--" : ((LabelPoint) borrowPoint).getLabel());
                } else {
                    strBorrow = String.format("%s：%s", series.name(), borrowPoint.state() == -1000 ? "--" : borrowPoint.valueYString());
                }
            }
        }

        // In landscape only the dots are drawn; the text box is skipped.
        if (!portrait)
            return;

        if (seriesList.size() == 1) {
            if (borrowPoint != null && borrowPoint.state() == -1000)
                return;

            // Splits "Time：..." at the full-width colon into a title with one trailing space and a
            // value; text without the colon gives empty parts.
            String bidTitle = !dataX.contains("：") ? "" : (dataX.substring(0, dataX.indexOf("：")) + " ");
            String bidValue = !dataX.contains("：") ? "" : dataX.substring(dataX.indexOf("：") + 1, dataX.length());
            String borrowTitle = !strBorrow.contains("：") ? "" : (strBorrow.substring(0, strBorrow.indexOf("：")) + " ");
            String borrowValue = !strBorrow.contains("：") ? "" : strBorrow.substring(strBorrow.indexOf("：") + 1, strBorrow.length());
            drawTooltip(canvas, tooltipBgPaint, textPaint, centerX, new TextLabelList[]{createLabelList(new String[]{bidTitle, bidValue}), createLabelList(new String[]{borrowTitle, borrowValue})});
        } else {
            boolean isHid0 = isHidden(seriesList.get(0));
            boolean isHid1 = isHidden(seriesList.get(1));
            boolean isHid2 = true;
            if (seriesList.size() > 2)
                isHid2 = isHidden(seriesList.get(2));
            // Bid and ask are both unavailable, so the tooltip now depends on borrow: it is
            // dropped if borrow is hidden or has no value.
            if ((isHid0 || bidPoint == null || bidPoint.state() == -1000)
                    && (isHid1 || askPoint == null || askPoint.state() == -1000)) {
                if (isHid2) {
                    return;
                } else if (borrowPoint == null || borrowPoint.state() == -1000) {
                    return;
                }
            }
            // A series id that never appeared leaves its string null, so it is shown as "--".
            if (LinkTextUtils.isEmptyText(strBid))
                strBid = "--";
            if (LinkTextUtils.isEmptyText(strAsk))
                strAsk = "--";

            String bidTitle = !dataX.contains("：") ? "" : (dataX.substring(0, dataX.indexOf("：")) + " ");
            String bidValue = !dataX.contains("：") ? "" : dataX.substring(dataX.indexOf("：") + 1, dataX.length());
            String borrowTitle = !strBorrow.contains("：") ? "" : (strBorrow.substring(0, strBorrow.indexOf("：")) + " ");
            String borrowValue = !strBorrow.contains("：") ? "" : strBorrow.substring(strBorrow.indexOf("：") + 1, strBorrow.length());

            // Row order is the time row first, then the borrow row when shown, then the bid/ask
            // row.
            labelLines.clear();
            labelLines.add(createLabelList(new String[][]{{bidTitle, bidValue}}));
            if (!isHid0 && !isHid1) {
                if (bidAskUnit) {
                    // Both bid and ask are visible, so they merge into one row such as
                    // "A/B：1.2/1.3", with "--" for an empty side.
                    String bidTemp = String.format("%s：%s", seriesList.get(0).name() + "/" + seriesList.get(1).name(), (bidPoint.state() == -1000 ? "--" : strBid)
                            + "/" + (askPoint.state() == -1000 ? "--" : strAsk));
                    strBid = bidTemp;
                } else {
                    String bidTemp = String.format("%s：%s", seriesList.get(0).name() + "/" + seriesList.get(1).name(), (bidPoint.state() == -1000 ? "--" : bidPoint.valueYString())
                            + "/" + (askPoint.state() == -1000 ? "--" : askPoint.valueYString()));
                    strBid = bidTemp;
                }

                // The bid/ask title gets two trailing spaces, not the single space used for the
                // time title.
                String bidAskTitle = !strBid.contains("：") ? "" : (strBid.substring(0, strBid.indexOf("：")) + "  ");
                String bidAskValue = !strBid.contains("：") ? "" : strBid.substring(strBid.indexOf("：") + 1);
                if(!isHid2){
                    labelLines.add(createLabelList(new String[][]{{borrowTitle, borrowValue}}));
                }
                labelLines.add(createLabelList(new String[][]{{bidAskTitle, bidAskValue}}));
            } else if (isHid0 && isHid1) {
                labelLines.add(createLabelList(new String[][]{{borrowTitle, borrowValue}}));
            } else if (isHid0) {
                if(!isHid2){
                    labelLines.add(createLabelList(new String[][]{{borrowTitle, borrowValue}}));
                }
                // Only ask is visible; the value is its label, or valueY formatted with
                // valueFormat when bidAskUnit is off.
                labelLines.add(createLabelList(new String[][]{{seriesList.get(1).name() + "  ", askPoint.state() == -1000 ? "--" : (bidAskUnit ? strAsk : valueFormat.format(askPoint.valueY()))}}));
            } else {
                if(!isHid2){
                    labelLines.add(createLabelList(new String[][]{{borrowTitle, borrowValue}}));
                }
                // Only bid is visible; this mirrors the ask-only branch.
                labelLines.add(createLabelList(new String[][]{{seriesList.get(0).name() + "  ", bidPoint.state() == -1000 ? "--" : (bidAskUnit ? strBid : valueFormat.format(bidPoint.valueY()))}}));
            }
            drawTooltip(canvas, tooltipBgPaint, textPaint, centerX, labelLines.toArray(new TextLabelList[0]));
        }
    }
}
