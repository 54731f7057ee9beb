/*
 * Keeps per-key chart state for line charts: a point store, one ChartController per key and at
 * most one bound LineGraphBaseView per key. Subclasses make controllers through createGraph, which
 * initChannels calls for each key. bindView then links a view to that key's controller, records
 * the key on the view under the store_key tag so a later bind can detach it from its old key, and
 * posts a redraw. bindView ignores keys with no controller, so initChannels has to run first;
 * releaseAll recycles every controller and forgets all views.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.chart

import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.graph.base.ChartController
import com.ixbebex.ZHChat.graph.base.ChartPoint
import com.ixbebex.ZHChat.graph.base.LineGraphBaseView

/**
 * 折线图缓存基类：维护按键（store key）到 [ChartController] 与 [LineGraphBaseView] 的映射，
 * 负责图表与视图的绑定、图例色处理及资源释放。
 */
abstract class AbstractGraphCache<T : ChartPoint> {

    /**
     * Hex colors that subclasses assign to a line's colorHex for rise, unchanged and fall; only
     * neutralColor is a var and can be replaced.
     */
    val riseColor = "#FE2F3E"
    var neutralColor = "#ABAFC1"
    val fallColor = "#34C451"

    /** 数据仓库 */
    val pointsByKey = HashMap<String, ArrayList<T>>()


    /** graph */
    val graphsByKey = HashMap<String, ChartController>()

    /** view */
    private val viewsByKey = HashMap<String, LineGraphBaseView>()

    /**
     * 清空所有图表：对每个 [ChartController] 调用 [ChartController.clearAll]。
     */
    fun clearAllGraphs() {
        for((_, entry) in graphsByKey) {
            entry.clearAll()
        }
    }

    /**
     * initChannels discards the return value, so an implementation must store the controller in
     * graphsByKey itself, or findView and bindView will treat the key as unknown.
     */
    abstract fun createGraph(key: String): ChartController

    /**
     * 根据存储键查找已绑定的 [LineGraphBaseView]。
     *
     * @param key 图表缓存键
     * @return 对应视图；未注册或映射为空时为 `null`
     */
    fun findView(key: String) : LineGraphBaseView?{
        // A view still held in viewsByKey is returned only while its key has a controller, so keys
        // dropped by initChannels hide their old views.
        return if (graphsByKey[key] == null) null else viewsByKey[key]
    }

    /**
     * 初始化 N 个图表
     */
    fun initChannels(channelList: List<String>) {
        // Only controllers are dropped here; viewsByKey and pointsByKey keep their entries.
        graphsByKey.clear()
        for (key in channelList) {
            createGraph(key)
        }
    }

    /**
     * 将视图绑定到指定图表键：从控制器解绑旧视图、绑定新视图并触发 [ChartController.notifyChanged]。
     */
    fun bindView(key: String?, view: LineGraphBaseView?){
        if(key.isNullOrEmpty() || view == null)
            return
        val controller = graphsByKey[key] ?: return

        // The view is already registered with this controller, so it is not registered again; a
        // redraw is posted only if its tag names a different key.
        if(controller.contains(view)){
            val lastKey = view.getTag(R.id.store_key)
            if(lastKey != null && lastKey != key){
                view.post {
                    controller.notifyChanged()
                }
            }
            return
        }

        // One view per key: the view bound before is unregistered before the new one takes the
        // slot.
        val lastView = viewsByKey[key]
        lastView?.let { controller.unRegister(lastView) }

        // A view moving over from another key is removed from that key's controller first.
        val previousKey = view.getTag(R.id.store_key) as? String
        if (previousKey != null && previousKey != key) {
            graphsByKey[previousKey]?.unRegister(view)
            if (viewsByKey[previousKey] === view) viewsByKey.remove(previousKey)
        }

        // The tag lets a later bindView to another key find this key and detach the view from it.
        view.setTag(R.id.store_key, key)
        viewsByKey[key] = view
        controller.register(view)
        // Deferred through the view's message queue instead of being called inline.
        view.post {
            controller.notifyChanged()
        }
    }

    /**
     * 释放所有图表与视图映射，并回收 [graphsByKey] 内的控制器。
     */
    fun releaseAll(){
        // Each controller is recycled before the map is cleared, so none is dropped without
        // recycle.
        graphsByKey.run {
            for((_, value) in this){
                value.recycle()
            }
            clear()
        }
        viewsByKey.clear()
    }
}
