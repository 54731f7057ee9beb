/*
 * Keeps one two-line chart controller per key, and lets callers refill its points or recolour its
 * second line from a rise/fall flag. createGraph has to run for a key first, because every other
 * method looks the key up in graphsByKey and does nothing when it is missing. Both lines start in
 * neutralColor, and only lines[1] is recoloured here.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.chart

import android.text.TextUtils
import com.ixbebex.ZHChat.graph.base.ChartController
import com.ixbebex.ZHChat.graph.base.ChartData
import com.ixbebex.ZHChat.graph.base.ChartLine
import com.ixbebex.ZHChat.graph.base.LineGraphBaseView
import com.ixbebex.ZHChat.graph.base.LineSeries2
import com.ixbebex.ZHChat.graph.point.LabelPoint
import com.ixbebex.ZHChat.module.workstage.ui.compositescreen.push.RiseDropSetting

/**
 * 行情走势图数据
 */
class ChartDataSource : AbstractGraphCache<LabelPoint>() {


    /**
     * Returns the cached controller when the key is already present, so repeated calls reuse one
     * controller and keep its points.
     */
    override fun createGraph(key: String): ChartController {
        var graph = graphsByKey[key]
        if (graph == null) {
            val askSeries = LineSeries2(neutralColor, "", false, 0, ArrayList())
            val buySeries = LineSeries2(neutralColor, "", false, 1, ArrayList())
            val data = SeriesPair(askSeries, buySeries)
            graph = ChartController.create()
            graph!!.chartData = data
            graphsByKey.put(key,graph)
        }
        return graph as ChartController
    }

    fun refreshRange(key: String, upAndDown: Int) {
        val graph = graphsByKey[key]
        if (graph != null) {

            // Flags -1, 0 and 1 pick the fall, neutral and rise colour. Any other value leaves the
            // colour unchanged, yet notifyChanged still runs.
            val buySeries = graph.chartData.lines[1]
            if (buySeries is LineSeries2) {
                if (upAndDown == -1) {
                    buySeries.colorHex = fallColor
                } else if (upAndDown == 0) {
                    buySeries.colorHex = neutralColor
                } else if (upAndDown == 1) {
                    buySeries.colorHex = riseColor
                }
            }
            graph.notifyChanged()
        }
    }

    /**
     * Clears both lines, then passes the i-th item of each list together to addPoints. points2
     * must hold at least points1.size items, and any extra items in it are ignored.
     */
    fun setPoints(key: String, points1: ArrayList<LabelPoint>, points2: ArrayList<LabelPoint>) {
        val graph = graphsByKey[key]
        if (graph != null) {

            graph.chartData.lines[0].points?.clear()
            graph.chartData.lines[1].points?.clear()
            val size = points1.size
            for (i in 0 until size) {
                graph.addPoints(points1[i], points2[i])
            }
            graph.notifyChanged()
        }
    }


    /**
     *  更新label
     *  颜色改变时刷新view
     */
    fun updateLabel(key: String, upAndDownFlag: Int, view: LineGraphBaseView?, ccyPairType: Int) {
        val chartController = graphsByKey[key]
        if (chartController != null) {
            val buySeries = chartController.chartData.lines[1]
            var colorHex = neutralColor;
            if (buySeries is LineSeries2) {
                // redRise maps flag 1 to riseColor and -1 to fallColor, while every other pair
                // type swaps them. A flag outside -1..1 keeps the initial neutralColor.
                if (ccyPairType == RiseDropSetting.redRise) {
                    if (upAndDownFlag == -1) {
                        colorHex = fallColor;
                    } else if (upAndDownFlag == 0) {
                        colorHex = neutralColor;
                    } else if (upAndDownFlag == 1) {
                        colorHex = riseColor;
                    }
                } else {
                    if (upAndDownFlag == -1) {
                        colorHex = riseColor;
                    } else if (upAndDownFlag == 0) {
                        colorHex = neutralColor;
                    } else if (upAndDownFlag == 1) {
                        colorHex = fallColor;
                    }
                }

                // Redraws only when the colour actually changes, so repeated pushes with the same
                // flag cost nothing. With a null view the colour is still stored.
                if (!TextUtils.equals(buySeries.colorHex, colorHex)) {
                    buySeries.colorHex = colorHex;
                    view?.postInvalidate()
                }
            }
        }

    }

    /**
     * getLines builds a new list on each call, always ordered first then second.
     */
    private class SeriesPair(private val first: LineSeries2, private val second: LineSeries2) : ChartData {
        override fun getLines(): List<ChartLine> {
            return listOf(first, second)
        }
    }
}
