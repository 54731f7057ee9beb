/*
 * Draws a one-day intraday chart: an upper line for a single series placed by timestamp across a
 * fixed 8:30–20:30 window, and an optional lower volume bar panel, both built on the layout and
 * drawing hooks of LineMixedView. resetTimeRange fixes the window for the current day and, when
 * the midday stop is hidden, shortens it by 90 minutes so getBarX can shift later points left.
 * calcBarLayout and layoutBars set bar width, gap and step, and calculateRange pads the value and
 * volume ranges. selectedIndex is shared by the tooltip and header code: onDraw defaults it to the
 * last label and onClearState resets it to -1. showBar switches the panel split in layoutRects and
 * turns off the lower-panel hooks here.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.graph.base.AxisGrid
import com.ixbebex.ZHChat.graph.base.ChartLine
import com.ixbebex.ZHChat.graph.base.ChartPoint
import com.ixbebex.ZHChat.graph.base.ChartStyle
import com.ixbebex.ZHChat.graph.base.LineMixedView
import com.ixbebex.ZHChat.graph.base.ValuePoint
import com.ixbebex.ZHChat.graph.point.DataPoint
import com.ixbebex.ZHChat.graph.point.TextLabel
import com.ixbebex.ZHChat.graph.point.TextLabelList
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.DateUtils
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Calendar

class BondTrendTodayLineMixedView : LineMixedView {

    private val axisTextColor2 = -0x928d76
    private val gridTextColor = -0x5d5b4f
    private var barName = "成交量"
    /**
     * 89 minutes (5,400,000 − 60,000 ms) that getBarX subtracts from timestamps at or after
     * midStopEndTime. This is one minute less than the 90 minutes that resetTimeRange removes from
     * timeSpan.
     */
    private val midStopDuration = 5400000L - 60000L
    /**
     * Four-decimal format for the upper Y labels. initDefaults creates it together with
     * valueFormat2, and both are used with !!, so drawing depends on initDefaults having run.
     */
    private var valueFormat4: DecimalFormat? = null
    private var hideMidStopTime: Boolean = false // 是否隐藏中间断点的时间
    /**
     * startTime, endTime and timeSpan are epoch milliseconds, all recomputed by resetTimeRange.
     * timeSpan is the divisor in getBarX.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var timeSpan: Long = 0
    /**
     * Set to 13:30 of the current day. When hideMidStopTime is set, getBarX shifts timestamps from
     * this moment on.
     */
    private var midStopEndTime: Long = 0

    private var valueFormat2: DecimalFormat? = null
    /**
     * Read by layoutRects and by each lower-panel draw hook in this view.
     */
    private var showBar: Boolean = true
    /**
     * Whether drawPoints draws the tip bitmap before the portrait legend.
     */
    private var showBarTip: Boolean = true

    private val commonPaint = Paint()
    private var paintTouchText = Paint(Paint.ANTI_ALIAS_FLAG)
    private var touchRectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var touchRectColor = 0
    private var textInset = 0
    /**
     * Reset to 0 at the start of each drawData pass.
     */
    private var curveColorIndex = 0

    /** The widest item step that a pinch may give. */
    private val maxBarStep: Float = dp10 * 3f

    /**
     * Format for the series value in the tooltip and the landscape header, returned through
     * getWidthDecimalFormat.
     */
    var widthDecimalFormat1: DecimalFormat = DecimalFormat(createFormatPattern("0.0000"))

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {}

    constructor(context: Context?, attributeSet: AttributeSet?, i: Int) : super(
        context,
        attributeSet,
        i
    ) {
    }

    /**
     * Draws a one-line header above the plot for the item at selectedIndex, used in landscape. The
     * time goes at the left edge, the series name and value near one third of the width, and the
     * bar name and volume near two thirds. The item is read from series 0 and from labels at the
     * same index, so both lists need at least selectedIndex + 1 entries. A state of -1000 on
     * either part shows "--".
     */
    private fun drawTouchLabels(canvas: Canvas) {
        if (chartData != null && chartData.series != null && chartData.series.size > 0) {
            if ((chartData.series[0] as ChartLine).points.size > 0) {
                if (selectedIndex < 0) return
                val chartPoint =
                    (chartData.series[0] as ChartLine).points[selectedIndex] as ChartPoint
                val valuePoint = chartData.labels[selectedIndex] as ValuePoint
                val formatTimestamp =
                    DateUtils.timeFormat.format(chartPoint.originalKey().toLong())
                // 避免重复绘制上一个交易日的数据
                if (chartPoint.state() == -1000 && valuePoint.state == -1000) {
                    return
                }
                val content = arrayOf(
                    (chartData.series[0] as ChartLine).name(),
                    if (chartPoint.state() == -1000) "--" else getWidthDecimalFormat().format(
                        chartPoint.valueY()
                    )
                )
                val barStr = arrayOf(
                    barName,
                    if (valuePoint.state == -1000) "--" else valuePoint.rawValue + "万",
                )
                val tipX = plotRect.left
                val tipY = plotRect.top - dp5 * 3

                // Worked case, taking dp10 as 30 px: with plotRect from 40 to 940 px, count = 900
                // / 3 + 40 − 60 = 280. nameX then adds tipX again, giving 320.
                var count = plotRect.width() / 3 + tipX - dp10 * 2
                commonPaint.reset()
                commonPaint.isAntiAlias = true
                commonPaint.typeface = ResourcesCompat.getFont(context, R.font.sora_light)
                commonPaint.textSize = dp10 * 2f
                commonPaint.color = Color.parseColor("#6C6C7B")
                canvas.drawText(formatTimestamp, tipX, tipY.toFloat(), commonPaint)
                val nameX: Float = tipX + count
                commonPaint.typeface =
                    ResourcesCompat.getFont(context, R.font.source_hansanscn_light)
                commonPaint.color = (chartData.series[0] as ChartLine).color
                canvas.drawText(content[0], nameX, tipY.toFloat(), commonPaint)

                // The value starts dp5 past the measured name. The name is measured while its own
                // font is still set, so the spacing matches what was drawn.
                val valueX: Float = nameX + (dp5 + commonPaint.measureText(content[0]))
                commonPaint.typeface = ResourcesCompat.getFont(context, R.font.sora_light)
                commonPaint.color = Color.WHITE
                canvas.drawText(content[1], valueX, tipY.toFloat(), commonPaint)
                commonPaint.measureText(content[1])

                val rect = plotRect
                // Second column: plotRect.left plus two thirds of its width minus dp20. With the
                // numbers above, 40 + 600 − 60 = 580 px.
                count =
                    rect.left + rect.width() * 2 / 3 - dp10 * 2
                commonPaint.typeface =
                    ResourcesCompat.getFont(context, R.font.source_hansanscn_light)
                commonPaint.color = this.barColor
                canvas.drawText(barStr[0], count, tipY.toFloat(), commonPaint)

                val barValueX: Float = count + (dp5 + commonPaint.measureText(barStr[0]))
                commonPaint.typeface = ResourcesCompat.getFont(context, R.font.sora_light)
                commonPaint.color = Color.WHITE
                canvas.drawText(barStr[1], barValueX, tipY.toFloat(), commonPaint)
            }
        }
    }


    /**
     * Fits bars to the current label count across useageWidth and narrows them until the gap is at
     * least getDefaultBarGap. It runs after updateOffsetForCount. It does nothing for fewer than
     * two labels, or once the count reaches maxBarCount (50 in portrait, 90 in landscape, set in
     * layoutRects).
     */
    private fun layoutBars() {
        if (chartData == null || chartData.labels == null || chartData.labels.size <= 0) {
            return
        }
        val difValue = chartData.labels.size
        if (difValue <= 1 || difValue >= maxBarCount) {
            return
        }
        // Starts from half the spacing between bar centres. Example: 900 px over 10 labels gives
        // 900 / 9 / 2 = 50 px, which is then clamped to [dp5, dp5 * 2].
        var barSize = useageWidth / (difValue - 1) / 2
        if (barSize > getMaxBarWidth()) {
            barSize = getMaxBarWidth()
        }

        // 限制宽度不小于 dp5
        if (barSize < dp5) {
            barSize = dp5.toFloat()
        }

        // The gap fills the remaining width. Example: 900 px holding 10 bars of 10 px gives (900 −
        // 100) / 9 ≈ 88.9 px.
        barGap = (useageWidth - barSize * difValue) / (difValue - 1)
        // Shrinks bars 1 px at a time until the gap reaches the default. Each step widens the gap
        // by difValue/(difValue − 1) px, so the loop always ends, even if barSize goes below
        // dp5.
        while (barGap < getDefaultBarGap()) {
            barSize += -1f
            barGap = (useageWidth - barSize * difValue) / (difValue - 1)
        }

        barWidth = (useageWidth - (difValue - 1) * barGap) / difValue

        val data: Long = timeSpan / 1000
        barWidth = (useageWidth - (data - 1) * barGap) / data
        // The step between items is the gap plus the bar width. clampOffset runs with the new
        // step, and postInvalidate requests a redraw from any thread.
        pointSpacing = barGap + barWidth
        barStepX = pointSpacing
        barStepX = barStepX


        clampOffset()
        postInvalidate()
    }

    /**
     * Upper limit of dp10 for the bar width in layoutBars.
     */
    private fun getMaxBarWidth(): Float {
        return dp5 * 2.0f
    }

    /**
     * Sets the item cap and the height split between the line and volume panels. These values have
     * to be in place before super.layoutRects lays out the rects. With bars shown, the panels get
     * ratios 65 and 35 and are separated by dp50. Without bars, the line panel takes all the
     * height and the top axis margins are replaced.
     */
    override fun layoutRects() {
        maxBarCount = if (portrait) 50 else 90
        if (showBar) {
            upperRatio = 65F
            lowerRatio = 35F
            gapHeight = dp10 * 5
        } else {
            upperRatio = 100F
            lowerRatio = 0F
            gapHeight = 0
            topAxisConfig?.firstArray = intArrayOf(16, 0, 10, 24)
        }
        super.layoutRects()
    }

    /**
     * Skips the crosshair while nothing is selected. After onClearState, selectedIndex stays -1
     * until onDraw picks the last label again.
     */
    override fun drawCrosshair(canvas: Canvas) {
        if (selectedIndex < 0) return
        super.drawCrosshair(canvas)
    }

    /**
     * Builds an axis style with a count of 3 and enabled set to false for the lower axis.
     */
    override fun createBottomAxisConfig(): AxisGrid {
        val hy = ChartStyle.ChartStyleBuilder()
        hy.setFlags(true, true, true)
        hy.setArrays(
            intArrayOf(0, 10, 0, 0),
            intArrayOf(0, 0, 0, 0),
            intArrayOf(0, 3)
        )
        hy.setStyles(false, true, false, true)
        hy.setEnabled(false)
        hy.setCount(3)
        hy.setLimit(Color.BLACK)
        return hy.build()
    }

    /**
     * Builds an axis style with a count of 4 for the upper axis. drawPoints splits the value range
     * into count − 1 steps when placing the Y labels.
     */
    override fun createTopAxisConfig(): ChartStyle {
        val hy = ChartStyle.ChartStyleBuilder()
        hy.setFlags(true, true, true)
        hy.setArrays(
            intArrayOf(16, 0, 10, 0),
            intArrayOf(0, 0, 0, 0),
            intArrayOf(0, 4)
        )
        hy.setStyles(false, true, true, true)
        hy.setEnabled(true)
        hy.setCount(4)
        hy.setLimit(Color.BLACK)
        return hy.build()
    }

    /**
     * The lower grid, lower highlight and bar layer are all skipped when showBar is false, which
     * leaves the lower area empty.
     */
    override fun drawLowerGrid(canvas: Canvas) {
        if (!showBar) return
        super.drawLowerGrid(canvas)
    }

    /**
     * The x of item i is read from the pointF already stored on labels[i], not from an even step.
     * i must therefore be a valid label index.
     */
    override fun getXPosition(i: Int): Float {
        return (chartData.labels[i] as ValuePoint).pointF.x
    }

    override fun drawLowerHighlight(canvas: Canvas) {
        if (!showBar) return
        super.drawLowerHighlight(canvas)
    }

    override fun drawBarLayer(canvas: Canvas) {
        if (!showBar) return
        super.drawBarLayer(canvas)
    }

    /**
     * Sets colors and the inset before super.initPaints. After that call it creates the touch
     * paints and restyles the base paints. paintTouchText and touchRectPaint draw the portrait
     * tooltip box in drawLabels.
     */
    override fun initPaints() {
        backgroundColor = Color.WHITE
        textColor = -0xe4dcbc
        touchRectColor = -0x51000000
        textInset = dp5
        super.initPaints()
        paintTouchText = Paint(Paint.ANTI_ALIAS_FLAG)
        paintTouchText.color = Color.parseColor("#0C0C0C")
        paintTouchText.style = Paint.Style.FILL
        paintTouchText.strokeWidth = 1f
        paintTouchText.textSize = dp10.toFloat()

        touchRectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        // applyDefaultStyle later replaces this color according to the skin state.
        touchRectPaint.color = Color.parseColor("#bb101427")
        touchRectPaint.style = Paint.Style.FILL
        titlePaint.color = gridTextColor
        gridPaint.strokeWidth = 1f
        gridPaint.alpha = 250

        titlePaint.color = gridTextColor
        xLabelPaint.color = axisTextColor2
        xLabelPaint.style = Paint.Style.FILL
        xLabelPaint.strokeWidth = 1f
        xLabelPaint.typeface = ResourcesCompat.getFont(context, R.font.sora_light)
        yLabelPaint.typeface = ResourcesCompat.getFont(context, R.font.sora_light)
        titlePaint.typeface = ResourcesCompat.getFont(context, R.font.source_hansanscn_light)
        touchRectPaint.typeface = ResourcesCompat.getFont(context, R.font.source_hansanscn_light)

    }

    /**
     * Minimum gap of dp4 between bars. calcBarLayout starts from it, and layoutBars narrows bars
     * until the gap reaches it.
     */
    override fun getDefaultBarGap(): Float {
        return dp4.toFloat()
    }

    /**
     * Fixes the time window for today first, then sets colors, the padding factors that
     * calculateRange uses, and the value formats.
     */
    override fun initDefaults() {
        super.initDefaults()
        resetTimeRange()
        backgroundColor = Color.WHITE
        textColor = -0xe4dcbc
        zoomDeltas = floatArrayOf(0.25f, 0.25f)
        scaleFactors = floatArrayOf(0.2f, 0f)
        barColor = -0xa13f0b
        // The formats are created once and reused. HALF_UP makes 0.125 format as "0.13" instead of
        // the default half-even "0.12". This runs before drawing, because valueFormat2 and
        // valueFormat4 are dereferenced with !!.
        if (valueFormat4 == null) {
            this.valueFormat4 = DecimalFormat("0.0000")
            this.valueFormat2 = DecimalFormat("0.00")
        }
        this.valueFormat4!!.setRoundingMode(RoundingMode.HALF_UP)
        this.valueFormat2!!.setRoundingMode(RoundingMode.HALF_UP)
    }


    /**
     * Sets fixed bar geometry: the step is gap plus width, dp4 + dp2, and pointSpacing copies it
     * through getBarStepX. plotHeight is the lower plot height minus two padding entries of
     * bottomAxisConfig, each converted by dpToPx.
     */
    override fun calcBarLayout() {
        barGap = getDefaultBarGap()

        upperPlotRect.height()
        dpToPx(topAxisConfig.secondArray[1])
        dpToPx(topAxisConfig.secondArray[3])
        plotHeight =
            lowerPlotRect.height() - dpToPx(bottomAxisConfig.secondArray[1]) - dpToPx(bottomAxisConfig.secondArray[3])
        val useageWidth = this.useageWidth
        AppLogger.debug(className, "getUseageWidth:$useageWidth")
        AppLogger.debug(className, "111barSpace:$barGap")
        // Bars are half of dp4 wide, with a gap of the full dp4.
        barWidth = dp4 / 2f
        AppLogger.debug(className, "111barWidth:$barWidth")
        barStepX = barGap + barWidth
        pointSpacing = getBarStepX()
        AppLogger.debug(className, "111currentIntervalX:$pointSpacing")

        // Offset by half a bar so originX is the centre of the first bar.
        originX = offsetX + contentRect.left + chartPaddingLeft + barWidth / 2f
    }


    /**
     * Draws the volume panel title and its Y labels, and returns at once when showBar is false.
     * The labels run from minBarY at lowerRect.bottom up to maxBarY at the top in count − 1 equal
     * steps, each centred on its line. Example: count 3, minBarY 0 and maxBarY 200 give 0.00,
     * 100.00 and 200.00 at the bottom, middle and top.
     */
    override fun drawBackground(canvas: Canvas) {
        if (!showBar) return

        yLabelPaint.color = Color.parseColor("#6D728A")
        canvas.drawText(
            "成交量(万)",
            upperPlotRect.right.toFloat() - xLabelPaint.measureText("成交量(万)"),
            lowerRect.top.toFloat() - dp5,
            xLabelPaint
        )

        yLabelPaint.color = Color.parseColor("#7E7E86")
        /// 画成交量Y轴文本
        if (chartData == null || chartData.labels.size <= 0 || bottomAxisConfig.thirdArray[1] <= 2) {
            return
        }
        for (label in chartData.labels) {
            if (label.state != -1000) {
                label.rawValue
                break
            }
        }
        val intervalRange = (maxBarY - minBarY) / (bottomAxisConfig.count - 1)
        val h = lowerRect.height() / (bottomAxisConfig.count - 1)
        yLabelPaint.color = gridTextColor
        // isRightAligned always returns false, so the labels start dp10 right of upperPlotRect.
        var textX = upperPlotRect.right.toFloat() + dp10
        if (isRightAligned()) {
            textX = rightAxisX + dp10
        }

        for (i in 0 until bottomAxisConfig.count) {
            val anchor = valueFormat2!!.format(minBarY + intervalRange * i.toDouble())
            canvas.drawText(
                anchor,
                textX,
                (lowerRect.bottom.toFloat() - (h * i)) + measureTextHeight(yLabelPaint, anchor) / 2.0f,
                yLabelPaint
            )
        }
    }


    /**
     * Maps a touch x to an index in series 0. It returns -1 without data and 0 at or left of
     * originX. At or past the x of the last point it returns the last index, but only when both
     * coordinates of that point's pointF are non-zero. Any other x is passed to searchIndex over
     * the whole list.
     */
    override fun getIndexAtX(x: Float): Int {
        if (chartData == null || chartData.series == null || chartData.series.size <= 0 || chartData.labels.size <= 0) {
            return -1
        }
        if (x <= originX) {
            return 0
        }
        val pointList: MutableList<*> = (chartData.series[0] as ChartLine).points
        val pointF = ((chartData.series[0] as ChartLine).points[((chartData.series[0] as ChartLine)
            .points).size - 1] as ChartPoint).pointF()

        if (x >= pointF.x && (pointF.x != 0f) && (pointF.y != 0f)
        ) {
            return (chartData.series[0] as ChartLine).points.size - 1
        }
        return searchIndex(0, pointList.size, x)
    }

    override fun parseAttributes(context: Context, attrs: AttributeSet?) {
        super.parseAttributes(context, attrs)
    }

    override fun getWidthDecimalFormat(): DecimalFormat {
        return widthDecimalFormat1
    }

    /**
     * Draws text and header items rather than data points. In portrait it draws the series legend,
     * with the optional tip bitmap. In landscape, while not touching, it draws the header from
     * drawTouchLabels. It then draws the window's start and end times under the upper plot, and
     * last the upper Y labels. The Y labels need points in series 0 and a topAxisConfig
     * third-array value above 2.
     */
    override fun drawPoints(canvas: Canvas) {
        if (chartData != null && seriesList.size > 0 && portrait) {
            val drawX = plotRect.left
            val drawY = plotRect.top - 4 * dp5
            val rectHeight = dp10
            val names = TextLabelList()
            val nameSize = seriesList.size
            for (i in 0 until nameSize) {
                val chartSeries = seriesList[i]
                val color = chartSeries.color
                val name = chartSeries.name()
                names.add(TextLabel(color, name))
            }
            var legendStartX = drawX
            if (showBarTip) {
                // The tip box is dp20 tall (dp10 + rectHeight). Its centre sits half a text height
                // above drawY.
                val textHeight = measureTextHeight(titlePaint, "Q")
                val tipHeight = dp10 + rectHeight
                val tipTopA: Int = (drawY - textHeight / 2).toInt()
                val tipTopB = tipTopA - tipHeight / 2
                val tipBitmap = BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.icon_composite_screen_tip_broker
                )

                // srcRect is the destination box on the canvas, dp30 wide from legendStartX.
                // dstRect covers the whole bitmap, so drawBitmap scales the full image into that
                // box.
                val srcRect = Rect(
                    legendStartX.toInt(),
                    tipTopB,
                    legendStartX.toInt() + dp10 * 3,
                    tipHeight + tipTopB
                )
                val dstRect = Rect(
                    0,
                    0, tipBitmap.width, tipBitmap.height
                )

                canvas.drawBitmap(
                    tipBitmap,
                    dstRect,
                    srcRect,
                    titlePaint
                )
                // The legend moves right by the bitmap's own pixel width plus dp10, not by the
                // dp30 box width.
                legendStartX += tipBitmap.width + dp10
            }
            drawLegend(canvas, titlePaint, legendStartX, drawY, names, rectHeight)
        }
        /// 画触摸值
        if (!portrait && !touching) {
            if (chartData != null && chartData.series != null && chartData.series.size > 0) {
                if ((chartData.series[0] as ChartLine).points.size > 0) {
                    drawTouchLabels(canvas)
                }
            }
        }
        // 绘制X轴起始时间文本
        val formatAMTimeOnXAxis = DateUtils.timeFormat.format(startTime).toString()
        canvas.drawText(
            formatAMTimeOnXAxis,
            this.plotRect.left,
            upperPlotRect.bottom + measureTextHeight(xLabelPaint, formatAMTimeOnXAxis) + 2 * dp5,
            this.xLabelPaint
        )
        // 绘制X轴结束时间文本
        val formatPMTimeOnXAxis = DateUtils.timeFormat.format(endTime).toString()
        canvas.drawText(
            formatPMTimeOnXAxis,
            plotRect.right - this.xLabelPaint.measureText(formatPMTimeOnXAxis),
            upperPlotRect.bottom + measureTextHeight(xLabelPaint, formatPMTimeOnXAxis) + 2 * dp5,
            this.xLabelPaint
        )
        // 绘制Y轴文本
        if (chartData != null && seriesList.size > 0 && seriesList[0].points.size > 0) {
            if (topAxisConfig.thirdArray[1] <= 2) {
                return
            }
        } else {
            return
        }

        // xL starts dp10 right of the plot. The first loop then moves it left so the widest label
        // ends at least limitOffset before the view's right edge, and all labels share that x.
        this.xLabelPaint.alpha = 255
        val intervalRange: Double = (maxYValue - minYValue) / (topAxisConfig.count - 1)
        val h: Float = upperPlotRect.height() / (topAxisConfig.count - 1)
        var xL = upperPlotRect.right + dp10.toFloat()
        if (isRightAligned()) {
            xL = rightAxisX + dp10.toFloat()
        }
        val limitOffset = (if (portrait) dp10 else dp10).toFloat()
        for (i2 in 0 until topAxisConfig.count) {
            val yTextWidth =
                this.yLabelPaint.measureText(
                    valueFormat4!!.format(minYValue + intervalRange * i2.toDouble())
                        .replace(".00", "")
                )
            if (yTextWidth + xL > getRight() - limitOffset) {
                val limitOffsetX = getRight() - yTextWidth - limitOffset
                if (limitOffsetX < xL) {
                    xL = limitOffsetX
                }
            }
        }

        for (i2 in 0 until topAxisConfig.count) {
            // The lowest and highest values are skipped, so only interior lines get a label.
            // Example: count 4 over 1.75–3.25 gives a step of 0.5, so 2.2500 and 2.7500 are drawn
            // at one and two thirds of the height.
            if (i2 == 0 || i2 == topAxisConfig.count - 1) continue
            var text: String = valueFormat4!!.format(minYValue + intervalRange * i2.toDouble())
            text = text.replace(".00", "")
            canvas.drawText(
                text,
                xL,
                (upperPlotRect.bottom.toFloat() - (h * i2)) + measureTextHeight(
                    this.yLabelPaint,
                    text
                ) / 2.0f,
                this.yLabelPaint
            )
        }
    }

    /**
     * Maps the point's timestamp linearly onto useageWidth, starting from startTime. The point
     * must be a DataPoint. With the midday stop hidden, 14:00 becomes 12:31, and (12:31 − 8:30) /
     * 10.5 h = 241 / 630 ≈ 0.383 of the width. With the stop shown, the same point gives 330 / 720
     * ≈ 0.458.
     */
    override fun getBarX(point: ChartPoint, pos: Int): Float {
        val chartPoint = point as DataPoint
        var timestamp = chartPoint.timestamp
        if (hideMidStopTime && timestamp >= midStopEndTime) {
            timestamp -= midStopDuration
        }
        val scale = (timestamp - startTime) / timeSpan.toDouble()

        val width = useageWidth
        return upperPlotRect.left + chartPaddingLeft + width * scale.toFloat()
    }

    /**
     * Draws the tooltip for selectedIndex. In portrait it draws a box at the point's x with rows
     * for the time, the series value and "成交方向" (taken from the point's userData). The bar row is
     * added only when showBar is set. In landscape it draws the one-line header from
     * drawTouchLabels. Rows whose state is -1000 show "--".
     */
    override fun drawLabels(canvas: Canvas) {
        if (portrait) {
            if (chartData == null || chartData.series == null || chartData.series.size <= 0 || (chartData.series[0] as ChartLine).points.size <= 0) {
                return
            }
            if (selectedIndex < 0) return
            val chartPoint =
                (chartData.series[0] as ChartLine).points[selectedIndex] as ChartPoint
            val valuePoint = chartData.labels[selectedIndex] as ValuePoint

            // 避免重复绘制上一个交易日的数据
            if (chartPoint.state() == -1000 && valuePoint.state == -1000) {
                return
            }
            val posX = chartPoint.pointF().x
            if (showBar) {
                drawTooltip(
                    canvas, touchRectPaint, paintTouchText,
                    posX,
                    buildLegendItems(
                        arrayOf(
                            "时间",
                            "" + DateUtils.dateFormat
                                .format(chartPoint.originalKey().toLong())
                        ),
                        arrayOf(
                            (chartData.series[0] as ChartLine).name(),
                            if (chartPoint.state() == -1000) "--" else (getWidthDecimalFormat().format(
                                chartPoint.valueY()
                            ))
                        ),
                        arrayOf(
                            "成交方向",
                            if (chartPoint.state() == -1000) "--" else (chartPoint as DataPoint).userData?.toString(),
                        ),
                        arrayOf(
                            barName,
                            if (valuePoint.state == -1000) "--" else valuePoint.rawValue + "万",
                        )
                    )
                )
            } else {
                drawTooltip(
                    canvas, touchRectPaint, paintTouchText,
                    posX,
                    buildLegendItems(
                        arrayOf(
                            "时间",
                            "" + DateUtils.dateFormat
                                .format(chartPoint.originalKey().toLong())
                        ),
                        arrayOf(
                            (chartData.series[0] as ChartLine).name(),
                            if (chartPoint.state() == -1000) "--" else (getWidthDecimalFormat().format(
                                chartPoint.valueY()
                            ))
                        ),
                        arrayOf(
                            "成交方向",
                            if (chartPoint.state() == -1000) "--" else (chartPoint as DataPoint).userData?.toString(),
                        )
                    )
                )
            }
        } else {
            drawTouchLabels(canvas)
        }


    }


    /**
     * Returns when skinOptions is null. Otherwise it picks the bar and tooltip-box colors by
     * skinOptions.isDefaultState. It then registers the color resources for grid, axes, text and
     * touch line through the chained setters on skinOptions.
     */
    override fun applyDefaultStyle() {
        if (skinOptions == null) return
        barColor = if (skinOptions.isDefaultState) -0xff7632 else -0xb5ab93
        if (skinOptions.isDefaultState) {
            if (touchRectPaint != null) {
                touchRectPaint.color = Color.parseColor("#abDEEAF7")
            }
        } else {
            if (touchRectPaint != null) {
                touchRectPaint.color = Color.parseColor("#bb101427")
            }
        }

        skinOptions
            .setHorizontalGridColorResourceId(R.color.money_graph_line_horizontal_color)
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
     * curveColorIndex restarts at 0 for each data pass.
     */
    override fun drawData(canvas: Canvas) {
        curveColorIndex = 0
        super.drawData(canvas)
    }

    /**
     * After the base class updates the offset for the item count, the bars are refitted to that
     * count.
     */
    override fun updateOffsetForCount() {
        super.updateOffsetForCount()
        this.layoutBars()
    }

    /**
     * Left empty, so drawGrid draws nothing in this view.
     */
    override fun drawGrid(canvas: Canvas) {

    }

    /**
     * Left empty, so drawLines draws nothing in this view.
     */
    override fun drawLines(canvas: Canvas) {
    }

    /**
     * An unset selection defaults to the last label, so the tooltip or header shows the latest
     * item until another is chosen. Any exception from the base draw is printed and swallowed, so
     * the frame may be left partly drawn instead of onDraw throwing.
     */
    override fun onDraw(canvas: Canvas) {
        // selectedIndex 默认使用最后一个元素的 position
        if (chartData != null && chartData.labels != null && chartData.labels.size > 0 && selectedIndex < 0) {
            selectedIndex = chartData.labels.size - 1

        }
        try {
            super.onDraw(canvas)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    fun setBarName(barName: String) {
        this.barName = barName
    }


    /**
     * Recomputes timeSpan and midStopEndTime at once, because getBarX reads both together with
     * this flag.
     */
    fun setHideMidStopTime(hideMidStopTime: Boolean) {
        this.hideMidStopTime = hideMidStopTime
        resetTimeRange()
    }


    /**
     * Re-runs layoutRects only once topAxisConfig is non-null.
     */
    fun setShowBar(showBar: Boolean, showBarTip: Boolean) {
        this.showBar = showBar
        this.showBarTip = showBarTip
        topAxisConfig?.let { layoutRects() }
    }


    /**
     * Sets the window to 8:30–20:30 of the current day in the default time zone. The span is
     * 43,200,000 ms, or 37,800,000 ms when the 90-minute midday stop is hidden. It also sets
     * midStopEndTime to 13:30 and resets scrollX to 0.
     */
    fun resetTimeRange() {
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 8
        calendar[Calendar.MINUTE] = 30
        calendar[Calendar.SECOND] = 0
        val startT: Long = calendar.timeInMillis
        calendar[Calendar.HOUR_OF_DAY] = 20
        calendar[Calendar.MINUTE] = 30
        calendar[Calendar.SECOND] = 0
        val endT = calendar.timeInMillis
        this.startTime = startT
        this.endTime = endT
        this.timeSpan = this.endTime - this.startTime
        val baseLineSpan = timeSpan
        if (hideMidStopTime) {
            timeSpan = baseLineSpan - 5400000L
        }

        calendar[Calendar.HOUR_OF_DAY] = 12
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        calendar.timeInMillis

        calendar[Calendar.HOUR_OF_DAY] = 13
        calendar[Calendar.MINUTE] = 30
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        midStopEndTime = calendar.timeInMillis

        scrollX = 0
    }


    /**
     * Drops the selection. onDraw selects the last label again on the next draw.
     */
    override fun onClearState() {
        selectedIndex = -1
        super.onClearState()
    }

    /**
     * Pads the value and volume ranges. A negative value range resets to 0–100. A flat range is
     * first widened by 10 each way and then padded. Example: 5.0–5.0 becomes −5–15, and 25%
     * padding of 20 turns that into −10–20.
     */
    override fun calculateRange() {
        val rangeY = maxYValue - minYValue
        if (rangeY < 0.0) {
            maxYValue = 100.0
            minYValue = 0.0
        } else {
            var diff = rangeY
            if (diff == 0.0) {
                maxYValue += 10.0
                minYValue -= 10.0
                diff = (maxYValue - minYValue)
            }
            // Padding uses zoomDeltas from initDefaults: 25% of the range on each side. Example:
            // 2.0–3.0 becomes 1.75–3.25.
            maxYValue =
                maxYValue + (zoomDeltas[0] * diff)
            minYValue -= (diff * zoomDeltas[1]).toDouble()
        }
        // Volume range: a negative range only sets maxBarY to 10 and leaves minBarY as it is. A
        // flat range adds 10 to the top. In both non-negative cases the top then grows by
        // scaleXValue of the range, while minBarY stays fixed.
        val rangeY1 = maxBarY - minBarY
        if (rangeY1 < 0.0) {
            maxBarY = 10.0
        } else {
            var diff = rangeY1

            if (diff == 0.0) {
                maxBarY =
                    (maxBarY + 10.0
                            )
                diff = maxBarY - minBarY
            }

            maxBarY =
                (maxBarY + scaleXValue(diff.toFloat())
                        )
        }
    }


    /** One tooltip line for each row of key and value texts. */
    private fun buildLegendItems(vararg rows: Array<String?>): Array<TextLabelList> =
        rows.map { createLabelList(it) }.toTypedArray()

    override fun clampScale() {
        // Keeps the step between 1 px and maxBarStep.
        if (pointSpacing > maxBarStep) {
            pointSpacing = maxBarStep.toFloat()
        }
        if (pointSpacing < 1) pointSpacing = 1f
    }

    /**
     * Builds the ChartStyle returned to the base class. Only the second entry of the first array
     * depends on orientation: 33 in portrait and 48 in landscape.
     */
    override fun getAttribute(): ChartStyle {
        val cy = ChartStyle.ChartStyleBuilder()
        cy.setFlags(true, true, true)
        cy.setArrays(
            intArrayOf(
                16,
                if (portrait) 33 else 48,
                56,
                10
            ),
            intArrayOf(
                4,
                0,
                4,
                0
            ),
            intArrayOf(
                0,
                0
            )
        )
        cy.setStyles(false, true, true, true)
        cy.setEnabled(true)
        cy.setFlagA(true)
        return cy.build()
    }

    /**
     * Left empty, so this view makes no range adjustment here.
     */
    override fun adjustRange() {

    }

    /**
     * These flags turn on all upper and lower Y lines, all upper X lines, rounded bars and bar
     * labels.
     */
    override fun isDrawAllUpperYLines(): Boolean {
        return true
    }

    override fun isDrawAllLowerYLines(): Boolean {
        return true
    }

    override fun isRoundedBars(): Boolean {
        return true
    }

    override fun isDrawAllUpperXLines(): Boolean {
        return true
    }

    override fun isBarLabelVisible(): Boolean {
        return true
    }

    /**
     * Always false, so the Y labels in drawPoints and drawBackground start from
     * upperPlotRect.right.
     */
    fun isRightAligned(): Boolean {
        return false
    }


}
