/*
 * A serializable saved filter plan, whose display label is read from the JSON in projectContent.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model

import com.alibaba.fastjson2.JSON
import com.alibaba.fastjson2.JSONException
import java.io.Serializable

data class BondFilterPlan(
    val projectId: Int? = 0,
    val projectContent: String?,
    val projectName: String?
) : Serializable {
    /**
     * Returns the JSON "label" value. It falls back to projectName when projectContent is null or
     * blank, when parsing throws JSONException, or when the key is absent.
     */
    fun getLabel():String? {
        val projectContent = projectContent
        if (projectContent.isNullOrBlank()) {
            return projectName // 方案内容为空，退为显示方案名称
        }
        val jsonParse = try {
            JSON.parseObject(projectContent)
        } catch (e: JSONException) {
            e.printStackTrace()
            return projectName
        }
        if (jsonParse.containsKey("label"))
            return jsonParse.getString("label")
        else
            return projectName
    }
}
