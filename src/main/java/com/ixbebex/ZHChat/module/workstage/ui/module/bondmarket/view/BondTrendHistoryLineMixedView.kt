/*
 * Draws a combined chart with a line series in the upper plot and bars in the lower plot, and
 * shows the values at one selected index. When data changes, updateBarSpacing fits the bar width,
 * gap and step to the usable width, and calculateRange pads the line and bar value ranges. In
 * onDraw a missing selection falls back to the last label, and the draw hooks then read
 * selectedIndex: drawBackground labels the bar axis, and drawPoints adds the legend, the start and
 * end dates and the inner line-axis labels. drawLabels shows a floating tooltip in portrait or a
 * single info row in landscape. The shared barName picks the bar title and unit suffix, and three
 * DecimalFormat fields set the digits of line values, line-axis labels and bar-axis labels.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.graph.base.AxisGrid
import com.ixbebex.ZHChat.graph.base.ChartLine
import com.ixbebex.ZHChat.graph.base.ChartPoint
import com.ixbebex.ZHChat.graph.base.ChartStyle
import com.ixbebex.ZHChat.graph.base.LineMixedView
import com.ixbebex.ZHChat.graph.base.ValuePoint
import com.ixbebex.ZHChat.graph.point.TextLabel
import com.ixbebex.ZHChat.graph.point.TextLabelList
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.skin.Options
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Keeps one selected index and shows it through the tooltip or the info row, and sizes its bars
 * itself from the label count instead of using a fixed width.
 */
class BondTrendHistoryLineMixedView : LineMixedView {

    private val titleColor: Int = 0xFFA2A4B1.toInt()

    private val xLabelColor: Int = 0xFF6D728A.toInt()

    private val yLabelColor: Int = 0xFFA2A4B1.toInt()

    /**
     * Compared by string equality in drawBackground, drawLabels and drawTouchInfo: the exact value
     * "成交量" gives the title "成交量(亿)" and the suffix "亿". Any other value gives the title "成交笔数"
     * and the suffix "笔".
     */
    private var barName: String = "成交量"

    /**
     * Formats the line value in the tooltip and in the info row, through getWidthDecimalFormat.
     * setWidthDecimalFormat1 can replace it.
     */
    private var widthFormat: DecimalFormat = DecimalFormat(createFormatPattern("0.0000"))

    // Made here as well as in resetState, so the labels have their formats before the first touch.
    private var preciseFormat: DecimalFormat? = DecimalFormat("0.0000")

    /**
     * Formats the bar-axis labels in drawBackground. resetState sets its rounding to HALF_UP.
     */
    private var twoDecimalFormat: DecimalFormat? = DecimalFormat("0.00")

    private var mHighlightIndex = -1

    private var mHighlightColor = 0

    private var touchBoxColor = 0

    private var yAxisGap = 0

    /** The widest item step that a pinch may give. */
    private val maxBarStep: Float = dp10 * 3f

    /**
     * Used as the text paint of the portrait tooltip. initPaints replaces it with a new Paint each
     * time it runs.
     */
    private var touchTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Fills the portrait tooltip box. applyDefaultStyle recolours it to match the skin state.
     */
    private var touchRectPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Shared by every drawTouchInfo call, which resets it first, so no settings carry over from an
     * earlier call.
     */
    private val mPaint = Paint()

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Sets these values before calling super.layoutRects(). maxBarCount also bounds
     * updateBarSpacing, which only runs for fewer labels than 50 in portrait or 90 in landscape.
     * The 65/35 ratios split the height between the upper and lower plots.
     */
    override fun layoutRects() {
        maxBarCount = if (portrait) 50 else 90
        upperRatio = 65f
        lowerRatio = 35f
        gapHeight = dp10 * 5

        super.layoutRects()
    }

    /**
     * Empty body: the value range is changed only by calculateRange in this view.
     */
    override fun adjustRange() {

    }

    /**
     * Nothing is overlaid while there is no selection. Since onDraw selects the last label
     * whenever labels exist, this return happens only when there are no labels.
     */
    override fun drawOverlay(canvas: Canvas) {
        if (selectedIndex < 0) {
            return
        }
        super.drawOverlay(canvas)
    }

    /**
     * drawBackground reads count and thirdArray from this config. With a count of 3, the bar axis
     * gets labels at the minimum, the middle and the maximum.
     */
    override fun createBottomAxisConfig(): AxisGrid {
        val builder: ChartStyle.ChartStyleBuilder = ChartStyle.ChartStyleBuilder()
        builder.setFlags(true, true, true)
        builder.setArrays(intArrayOf(0, 10, 0, 0), intArrayOf(0, 0, 0, 0), intArrayOf(0, 3))
        builder.setStyles(false, true, false, true)
        builder.setEnabled(false)
        builder.setCount(3)
        builder.setLimit(0xFF000000.toInt())
        return builder.build()
    }

    /**
     * drawPoints reads count and thirdArray from this config for the line-axis labels. Only the
     * inner labels are drawn, so a count of 4 gives two labels.
     */
    override fun createTopAxisConfig(): ChartStyle {
        val builder: ChartStyle.ChartStyleBuilder = ChartStyle.ChartStyleBuilder()
        builder.setFlags(true, true, true)
        builder.setArrays(intArrayOf(16, 0, 10, 0), intArrayOf(0, 0, 0, 0), intArrayOf(0, 4))
        builder.setStyles(false, true, true, true)
        builder.setEnabled(true)
        builder.setCount(4)
        builder.setLimit(0xFF000000.toInt())
        return builder.build()
    }

    /**
     * Takes x from the label list, not from the series points. It throws ClassCastException if the
     * label at i is not a ValuePoint.
     */
    override fun getXPosition(i: Int): Float {
        return (chartData.labels[i] as ValuePoint).pointF.x
    }

    /**
     * The highlight fields and yAxisGap are set before super.initPaints(). The paint settings come
     * after it, so they are the ones that stay. Typefaces are loaded from font resources through
     * ResourcesCompat.getFont.
     */
    override fun initPaints() {
        mHighlightIndex = -1
        mHighlightColor = -14998716
        touchBoxColor = -1358954496
        yAxisGap = dp10

        super.initPaints()
        touchTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        touchTextPaint.color = Color.parseColor("#0C0C0C")
        touchTextPaint.style = Paint.Style.FILL
        touchTextPaint.strokeWidth = 1f
        touchTextPaint.textSize = dp10.toFloat()
        touchRectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        touchRectPaint.color = Color.parseColor("#bb101427")
        touchRectPaint.style = Paint.Style.FILL
        titlePaint.color = titleColor
        gridPaint.strokeWidth = 1f
        gridPaint.alpha = 250
        titlePaint.color = titleColor
        xLabelPaint.color = xLabelColor
        xLabelPaint.style = Paint.Style.FILL
        xLabelPaint.strokeWidth = 1f
        xLabelPaint.typeface = ResourcesCompat.getFont(context, R.font.sora_light)
        yLabelPaint.typeface = ResourcesCompat.getFont(context, R.font.sora_light)

        titlePaint.typeface = ResourcesCompat.getFont(context, R.font.source_hansanscn_light)
        touchRectPaint.typeface = ResourcesCompat.getFont(context, R.font.source_hansanscn_light)

    }

    /**
     * Line range, with zoomDeltas of 0.25 from resetState: min 2.0 and max 3.0 give a difference
     * of 1.0, so the range becomes 1.75 to 3.25. Equal values of 2.5 first widen to -7.5 and 12.5,
     * a difference of 20, and then become -12.5 and 17.5. A negative difference falls back to 0 to
     * 100. Bars: a negative difference sets only maxBarY to 10 and leaves minBarY as it is. Equal
     * values add 10 to maxBarY before the scaleXValue padding.
     */
    override fun calculateRange() {
        val difference: Double = maxYValue - minYValue
        // 区间异常时使用默认范围，否则按比例上下留白
        if (difference < 0) {
            maxYValue = 100.0
            minYValue = 0.0
        } else {
            var actualDifference = difference
            if (difference == 0.0) {
                maxYValue += 10.0
                minYValue -= 10.0
                actualDifference = maxYValue - minYValue
            }
            maxYValue = maxYValue + zoomDeltas[0] * actualDifference
            minYValue = minYValue - zoomDeltas[1] * actualDifference
        }

        val barDifference: Double = maxBarY - minBarY
        if (barDifference < 0) {
            maxBarY = 10.0
        } else {
            var actualDifference = barDifference
            if (barDifference == 0.0) {
                maxBarY += 10.0
                actualDifference = maxBarY - minBarY
            }
            maxBarY += scaleXValue(actualDifference.toFloat())
        }
    }

    /**
     * Lower limit for the gap between bars. updateBarSpacing shrinks the bar width until the gap
     * reaches this value.
     */
    override fun getDefaultBarGap(): Float {
        return dp2.toFloat()
    }

    override fun getBarX(point: ChartPoint, dataSetIndex: Int): Float {
        return super.getBarX(point, dataSetIndex)
    }

    /**
     * 限制缩放
     * */
    override fun clampScale() {
        // Clamped to [1, maxBarStep]. The lower bound is checked last, so it wins if maxBarStep
        // is below 1.
        if (pointSpacing > maxBarStep) {
            pointSpacing = maxBarStep
        }
        if (pointSpacing < 1) {
            pointSpacing = 1f
        }
    }


    /**
     * Calls super first, so the values set here replace the base values. zoomDeltas of 0.25 give
     * the 25 percent padding above and below the line range in calculateRange. applyDefaultStyle
     * may later replace barColor.
     */
    override fun resetState() {
        super.resetState()
        mHighlightIndex = -1
        mHighlightColor = -14998716
        zoomDeltas = floatArrayOf(0.25f, 0.25f)
        scaleFactors = floatArrayOf(0.2f, 0f)

        barColor = -10567435

        // Both formats are made again only when preciseFormat is null.
        if (preciseFormat == null) {
            preciseFormat = DecimalFormat("0.0000")
            twoDecimalFormat = DecimalFormat("0.00")
        }
        // HALF_UP rounds an exact half upward: 0.125 formatted with "0.00" gives 0.13, where
        // DecimalFormat's default HALF_EVEN would give 0.12.
        preciseFormat!!.roundingMode = RoundingMode.HALF_UP
        twoDecimalFormat!!.roundingMode = RoundingMode.HALF_UP
    }

    /**
     * Draws the bar title with xLabelPaint, right-aligned to upperPlotRect.right and dp5 above the
     * lower plot.
     */
    override fun drawBackground(canvas: Canvas) {
        yLabelPaint.color = Color.parseColor("#6D728A")
        val title = if (barName == "成交量") "成交量(亿)" else "成交笔数"
        canvas.drawText(
            title,
            upperPlotRect.right - xLabelPaint.measureText(title),
            lowerRect.top - dp5,
            xLabelPaint
        )
        yLabelPaint.color = Color.parseColor("#7E7E86")

        // The bar-axis labels need labels to exist and thirdArray[1] of the bottom config to be
        // greater than 2.
        if (chartData != null && chartData.labels.size > 0 && bottomAxisConfig.thirdArray[1] > 2) {
            field@ for (number in chartData.labels) {
                val data = number as ValuePoint
                if (data.state != -1000) {
                    data.rawValue
                    break@field
                }
            }
            // Example: minBarY 0, maxBarY 30 and a count of 3 give an interval of 15, so 0.00,
            // 15.00 and 30.00 are drawn at the bottom, the middle and the top of lowerRect.
            val bottomInterval: Double =
                ((maxBarY - minBarY) / (bottomAxisConfig.count - 1))
            val perHeight: Float = lowerRect.height() / (bottomAxisConfig.count - 1)
            yLabelPaint.color = yLabelColor
            var xAxis = upperPlotRect.right + dp10
            if (isYAxisOnRight()) {
                xAxis = rightAxisX + dp10
            }
            for (i in 0 until bottomAxisConfig.count) {
                val num = minBarY + bottomInterval * i
                val format = twoDecimalFormat!!
                val text = format.format(num)
                // Adding half the text height centres each label on its grid height, because
                // drawText places the baseline at y.
                val y = lowerRect.bottom - perHeight * i + measureTextHeight(yLabelPaint, text) / 2f
                canvas.drawText(text, xAxis, y, yLabelPaint)
            }
        }
    }

    /**
     * Takes effect on the next draw. It selects the bar title and the unit suffix.
     */
    fun setBarName(barName: String) {
        this.barName = barName
    }

    fun getWidthDecimalFormat1(): DecimalFormat {
        return widthFormat
    }

    fun setWidthDecimalFormat1(widthDecimalFormat1: DecimalFormat) {
        this.widthFormat = widthDecimalFormat1
    }

    /**
     * Returns the same object as getWidthDecimalFormat1, so setWidthDecimalFormat1 also changes
     * the value text in the tooltip and in the info row.
     */
    override fun getWidthDecimalFormat(): DecimalFormat {
        return widthFormat
    }

    /**
     * Returns -1 when there is no data. A touch at or left of plotRect.left maps to the first index. A
     * touch at or past the last point maps to the last index, unless that point still has a zero x
     * or y; in that case the search below decides.
     */
    override fun getIndexAtX(touchX: Float): Int {
        if (chartData == null || chartData.series == null || chartData.series.size <= 0 || chartData.labels.size <= 0) {
            return -1
        }
        if (touchX <= plotRect.left) {
            return 0
        }
        // Only the first series is searched, and it must be a ChartLine. Its point count is taken
        // to match the label count.
        val line = (chartData.series[0] as ChartLine)
        val points: List<ChartPoint> = line.points

        val lastPoint = line.points[line.points.size - 1]
        val pointF = lastPoint.pointF()
        if (touchX >= pointF.x && pointF.x != 0f && pointF.y != 0f) {
            return line.points.size - 1
        }

        // searchIndex is given the half-open range from 0 to the point count.
        return searchIndex(0, points.size, touchX)
    }

    override fun parseAttributes(context: Context, attrs: AttributeSet?) {
        super.parseAttributes(context, attrs)
    }

    /**
     * Sets offsetX to 0 before every content draw, so no value set elsewhere carries into
     * super.drawContent.
     */
    override fun drawContent(canvas: Canvas) {
        offsetX = 0f
        super.drawContent(canvas)
    }

    /**
     * Calls super first, then fits the bar spacing to the new label count.
     */
    override fun onDataChanged() {
        super.onDataChanged()
        updateBarSpacing()
    }

    override fun drawPoints(canvas: Canvas) {
        // In portrait only, draws a legend with one coloured name per series, dp10 * 4 above the
        // plot's top-left corner.
        if (chartData != null && seriesList.size > 0 && portrait) {
            val leftX = plotRect.left
            val topY = plotRect.top - dp10 * 4f
            val legendItems = TextLabelList()
            for (i in seriesList.indices) {
                val series = seriesList[i]
                legendItems.add(TextLabel(series.color, series.name()))
            }
            titlePaint.color = titleColor
            drawLegend(
                canvas, titlePaint,
                leftX, topY, legendItems, legendSpacing
            )
        }
        // In landscape, while not touching, the info row of the current selection stays visible.
        if (!portrait && !touching && chartData != null && chartData.series != null && chartData.series.size > 0
            && (chartData.series[0] as ChartLine).points.size > 0
        ) {
            drawTouchInfo(canvas)
        }
        // 绘制横向坐标
        if (chartData != null && seriesList.size > 0 && seriesList[0].points.size > 0) {
            // getIndexAtX(plotRect.left) always returns 0 here. The right edge is mapped through
            // the shortcut or the search in getIndexAtX. Each point's originalKey is parsed as a
            // Long and formatted with DateUtils.timeFormat, below the upper plot.
            val startPoint =
                seriesList[0].points[getIndexAtX(plotRect.left)] as ChartPoint
            val endPoint =
                seriesList[0].points[getIndexAtX(plotRect.right)] as ChartPoint

            val start: String = DateUtils.timeFormat.get().format(startPoint.originalKey().toLong())
            canvas.drawText(
                start, plotRect.left, upperPlotRect.bottom + measureTextHeight(
                    xLabelPaint, start
                ) + spacing * 2f, xLabelPaint
            )

            val end: String = DateUtils.timeFormat.get().format(endPoint.originalKey().toLong())
            canvas.drawText(
                end,
                plotRect.right - xLabelPaint.measureText(end), upperPlotRect.bottom + measureTextHeight(
                    xLabelPaint, end
                ) + spacing * 2f, xLabelPaint
            )
        }

        if (chartData != null && seriesList.size > 0 && seriesList[0].points.size > 0) {
            // Line-axis labels are drawn with preciseFormat to four decimals, on a scale from
            // minYValue to maxYValue split into count - 1 equal steps.
            if (topAxisConfig.thirdArray[1] > 2) {
                xLabelPaint.alpha = 255
                val actualMin: Double = minYValue
                val actualMax: Double = maxYValue
                val topInterval: Double = (actualMax - actualMin) / (topAxisConfig.count - 1)
                val perHeight: Float = upperPlotRect.height() / (topAxisConfig.count - 1)
                var xAxis = upperPlotRect.right + dp10
                if (isYAxisOnRight()) {
                    xAxis = rightAxisX + dp10
                }
                val tempPadding: Int =
                    if (portrait) dp5 else dp10
                // This first pass only moves xAxis left. It keeps the smallest limit, so that
                // every label fits. Example: xAxis 950, view right 1000, padding 10 and a text
                // width 70 give 1020 > 990, so xAxis becomes 920.
                for (i in 0 until topAxisConfig.count) {
                    val text: String = preciseFormat!!.format(actualMin + topInterval * i)
                    val textWidth: Float = yLabelPaint.measureText(text)
                    if (xAxis + textWidth > this.right - tempPadding) {
                        val limitX = (this.right - yLabelPaint.measureText(text)
                                - tempPadding)
                        if (limitX < xAxis) {
                            xAxis = limitX
                        }
                    }
                }
                // The first and last labels are skipped. With a count of 4 and a range of 2.0 to
                // 5.0, only 3.0000 at one third and 4.0000 at two thirds of the plot height are
                // drawn.
                for (i in 0 until topAxisConfig.count) {
                    if (i == 0 || i == topAxisConfig.count - 1) {
                        continue
                    }
                    val text: String = preciseFormat!!.format(actualMin + topInterval * i)
                    yLabelPaint.color = titleColor
                    canvas.drawText(
                        text, xAxis,
                        upperPlotRect.bottom - i * perHeight + measureTextHeight(yLabelPaint, text) / 2f,
                        yLabelPaint
                    )
                }
            }
        }
    }

    /**
     * Runs only for more than one label, which keeps the (sets - 1) divisions away from zero, and
     * below maxBarCount. The width starts at half the space per gap and is clamped to
     * [dp5, maxBarWidth()]. It then shrinks 1 px at a time until the gap reaches
     * getDefaultBarGap(). For example, 400 usable, 5 labels and spacing 10: the width is 50, clamped to
     * 20, the gap is (400 - 100) / 4 = 75, and pointSpacing is 95.
     */
    private fun updateBarSpacing() {
        if (chartData != null && chartData.labels != null && chartData.labels.size > 0) {
            val sets = chartData.labels.size

            if (sets > 1 && sets < maxBarCount) {
                var width = getUseageWidth() / (sets - 1).toFloat() / 2
                if (width > maxBarWidth()) {
                    width = maxBarWidth()
                }
                if (width < dp5) {
                    width = dp5.toFloat()
                }
                barGap = (getUseageWidth() - width * sets) / (sets - 1).toFloat()
                while (barGap < getDefaultBarGap()) {
                    width -= 1f
                    barGap = (getUseageWidth() - width * sets) / (sets - 1).toFloat()
                }

                // Taken from the final gap, so barWidth matches the width after the shrinking
                // loop.
                barWidth = (getUseageWidth() - (sets - 1) * barGap) / sets.toFloat()
                // The step is stored in both pointSpacing and barStepX. refreshPoints then
                // recomputes point positions, and postInvalidate queues a redraw.
                pointSpacing = barGap + barWidth
                barStepX = pointSpacing
                refreshPoints()
                postInvalidate()
            }
        }
    }

    /**
     * Twice spacing: a spacing of 10 gives the cap of 20 used in the updateBarSpacing example.
     */
    private fun maxBarWidth(): Float {
        return (spacing * 2).toFloat()
    }

    /**
     * Portrait shows a tooltip anchored at the x of the selected point. Landscape delegates to
     * drawTouchInfo.
     */
    override fun drawLabels(canvas: Canvas) {
        if (portrait) {

            if (chartData == null || chartData.series == null || chartData.series.size <= 0
                || (chartData.series[0] as ChartLine).points.size <= 0
            ) {
                return
            }
            if (selectedIndex < 0) {
                return
            }
            val point = (chartData.series[0] as ChartLine).points[selectedIndex] as ChartPoint
            val valuePoint = chartData.labels[selectedIndex] as ValuePoint
            val finalX = point.pointF().x

            // Each array pairs a name with its text: the time, the line series with its value, and
            // the bar with its value. A point whose state is -1000 shows "--".
            val keys = arrayOf("时间", "" + DateUtils.timeFormat.get().format(point.originalKey().toLong()))
            val values = arrayOf<String>(
                (chartData.series[0] as ChartLine).name(),
                if (point.state() == -1000) "--" else getWidthDecimalFormat().format(
                    point.valueY().toDouble()
                )
            )
            // For example, a rawValue of 12.5 gives "12.5亿" when barName is "成交量" and "12.5笔"
            // otherwise. A state of -1000 gives "--" either way.
            val value =
                if (barName == "成交量") if (valuePoint.state != -1000) valuePoint.rawValue + "亿" else "--" else if (valuePoint.state != -1000) valuePoint.rawValue + "笔" else "--"
            val barTips = arrayOf(barName, value)
            val tips = buildTextLabels(keys, values, barTips)
            drawTooltip(
                canvas, touchRectPaint, touchTextPaint,
                finalX, tips
            )
        } else {
            drawTouchInfo(canvas)
        }
    }

    /**
     * Draws a single row at dp5 * 3 above the plot: the time at the left, the line name and value
     * from one third across, and the bar name and value from two thirds across.
     */
    private fun drawTouchInfo(canvas: Canvas) {
        if (chartData == null || chartData.series == null || chartData.series.size <= 0
            || (chartData.series[0] as ChartLine).points.size <= 0
        ) {
            return
        }
        if (selectedIndex < 0) {
            return
        }

        // The point and the label are read at the same selectedIndex, so the series and the label
        // list must be the same length.
        val point = (chartData.series[0] as ChartLine).points[selectedIndex] as ChartPoint
        val valuePoint = chartData.labels[selectedIndex] as ValuePoint

        val dq: String =
            DateUtils.timeFormat.get().format(point.originalKey().toLong())
        val seriesInfo = arrayOf(
            (chartData.series[0] as ChartLine).name(),
            if (point.state() == -1000) "--" else getWidthDecimalFormat().format(
                point.valueY().toDouble()
            )
        )
        val value =
            if (barName == "成交量") if (valuePoint.state != -1000) valuePoint.rawValue + "亿" else "--" else if (valuePoint.state != -1000) valuePoint.rawValue + "笔" else "--"
        val barLabelData = arrayOf(barName, value)

        val startX: Float = plotRect.left
        val startY: Float = plotRect.top - dp5 * 3f

        // The line series and the bar values start about one third and two thirds across the plot,
        // pulled left by two units. Each value follows its name after dp5.
        val sk: Float = plotRect.width() / 3f - dp10 * 2
        val barX: Float = plotRect.left + plotRect.width() * 2 / 3f - dp10 * 2
        mPaint.reset()
        mPaint.isAntiAlias = true
        //时间
        mPaint.typeface = ResourcesCompat.getFont(context, R.font.sora_light)
        // Twice dp5, that is, the same size as dp10.
        mPaint.textSize = dp5 * 2f
        mPaint.color = Color.parseColor("#6C6C7B")
        canvas.drawText(
            dq,
            startX,
            startY,
            mPaint
        )
        // 折线

        mPaint.typeface = ResourcesCompat.getFont(context, R.font.source_hansanscn_light)
        mPaint.color = (chartData.series[0] as ChartLine).color
        canvas.drawText(
            seriesInfo[0],
            startX + sk,
            startY,
            mPaint
        )
        mPaint.typeface = ResourcesCompat.getFont(context, R.font.sora_light)
        // -0x1 is the ARGB int 0xFFFFFFFF, opaque white, for the line value.
        mPaint.color = -0x1
        canvas.drawText(
            seriesInfo[1],
            startX + sk + (dp5 + mPaint.measureText(seriesInfo[0])),
            startY,
            mPaint
        )
        mPaint.measureText(seriesInfo[1])
        // 柱状数据
        mPaint.typeface = ResourcesCompat.getFont(context, R.font.source_hansanscn_light)
        // The bar name takes barColor, so it follows the colour chosen in resetState or
        // applyDefaultStyle.
        mPaint.color = barColor
        canvas.drawText(
            barLabelData[0],
            barX,
            startY,
            mPaint
        )
        mPaint.typeface = ResourcesCompat.getFont(context, R.font.sora_light)
        mPaint.color = Color.WHITE
        canvas.drawText(
            barLabelData[1],
            barX + (dp5 + mPaint.measureText(barLabelData[0])),
            startY,
            mPaint
        )
    }

    /**
     * 是否在 Y 轴右侧
     */
    fun isYAxisOnRight(): Boolean {
        return false
    }

    protected override fun isDrawAllUpperXLines(): Boolean {
        return true
    }

    /**
     * Does nothing when skinOptions is null. Otherwise isDefaultState picks the bar colour and the
     * tooltip fill, and the chained setters store the colour resource ids on the skin options.
     */
    override fun applyDefaultStyle() {
        val currentOptions: Options = skinOptions ?: return

        barColor = if (currentOptions.isDefaultState) -16741938 else -11905939
        if (currentOptions.isDefaultState) {
            touchRectPaint?.let {
                it.color = Color.parseColor("#abDEEAF7")
            }
        } else {
            touchRectPaint?.let {
                it.color = Color.parseColor("#bb101427")
            }
        }
        skinOptions.setHorizontalGridColorResourceId(R.color.money_graph_line_horizontal_color)
            .setBgColorResourceId(R.color.transparent)
            .setOutBgColorResourceId(R.color.transparent)
            .setOutBorderColorResourceId(R.color.transparent)
            .setXAxisTextColorResourceId(R.color.money_graph_x_text_color)
            .setYAxisTextColorResourceId(R.color.money_graph_y_text_color)
            .setTitleTextColorResourceId(R.color.money_graph_y_text_color)
            .setStartColorResourceId(R.color.white)
            .setTouchKeyColorResourceId(R.color.graph_touch_key_text_color)
            .setTouchValueColorResourceId(R.color.graph_touch_value_text_color)
            .setTouchLineStartColorResourceId(R.color.white)
            .setTouchLineEndColorResourceId(R.color.money_graph_touch_line_end_color)
    }

    /**
     * Clears the selection before super runs. Once labels exist, the next onDraw selects the last
     * label again, so a cleared chart shows the newest point.
     */
    override fun onClearState() {
        selectedIndex = -1
        super.onClearState()
    }

    /**
     * Picks the last label when nothing is selected, before super draws, so the overlay, the
     * tooltip and the info row have an index to show.
     */
    override fun onDraw(canvas: Canvas) {
        if (chartData != null && chartData.labels != null && chartData.labels.size > 0 && selectedIndex < 0) {
            selectedIndex = chartData.labels.size - 1
        }

        super.onDraw(canvas)
    }

    /**
     * Empty body, so nothing is drawn at this step.
     */
    override fun drawLines(canvas: Canvas) {
    }

    /**
     * Empty body, so nothing is drawn at this step.
     */
    override fun drawGrid(canvas: Canvas) {
    }

    protected override fun isDrawAllUpperYLines(): Boolean {
        return true
    }

    protected override fun isDrawAllLowerYLines(): Boolean {
        return true
    }

    /**
     * Built again on each call, so the portrait check picks 33 or 48 for the current orientation.
     */
    protected override fun getAttribute(): ChartStyle {
        val builder: ChartStyle.ChartStyleBuilder = ChartStyle.ChartStyleBuilder()
        builder.setFlags(true, true, true)
        builder.setArrays(
            intArrayOf(
                16, if (portrait) 33 else 48, 56, 10
            ), intArrayOf(4, 0, 4, 0), intArrayOf(0, 0)
        )
        builder.setStyles(false, true, true, true)
        builder.setEnabled(true)
        builder.setFlagA(true)
        return builder.build()
    }

    /**
     * Returns true for this chart.
     */
    protected override fun isBarLabelVisible(): Boolean {
        return true
    }

    /**
     * Returns true for this chart.
     */
    protected override fun isRoundedBars(): Boolean {
        return true
    }
}
