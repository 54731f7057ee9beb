/*
 * Result holds the filter state for one tab type: multi-select lists and single string fields,
 * each stored under a string key. Views and popups mutate one shared Result. getParams maps the
 * stored values to request parameter names per tab type, and isNullCondition reports whether they
 * still equal the defaults. The class is Serializable, so it can be passed between components.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter

import android.text.TextUtils

import com.ixbebex.ZHChat.module.workstage.ui.areafinance.AreaFinanceFragment
import com.ixbebex.ZHChat.utils.DateUtils

import java.io.Serializable

class Result (var tabType: Int): Serializable {

    companion object {
        fun create(tabType: Int) = Result(tabType)
    }

    /**
     * Defaults to -1 until a caller assigns it.
     */
    var childTabType = -1

    val conditionsMap = HashMap<String, ArrayList<String>>()

    val fieldMap = HashMap<String, String?>()

    /**
     * Creates and stores an empty list on first access, even for a read. The returned list is the
     * one stored, so add or clear on it changes the filter directly.
     */
    fun getConditionList(key: String): ArrayList<String> {
        initListKeyIfNot(key)
        return conditionsMap[key] ?: arrayListOf()
    }

    fun getField(key: String): String? {
        return fieldMap[key]
    }

    fun initListKeyIfNot(key: String) {
        if (!conditionsMap.containsKey(key)) {
            conditionsMap[key] = arrayListOf<String>()
        }
    }

    /**
     * A null value is stored under the key; getField returns null in that case, the same as for a
     * missing key.
     */
    fun putField(key: String, value: String?) {
        fieldMap[key] = value
    }

    /**
     * Puts the stored lists into the map as they are, not copied. Example: TAB_APPLY with key_term
     * ["1"] gives prd=["1"], productCode=[] and so on. Any other tabType returns an empty map.
     */
    fun getParams(): HashMap<String, Any?> {
        val map = hashMapOf<String, Any?>()
        when(tabType) {
            AreaFinanceFragment.TAB_OFFER, AreaFinanceFragment.TAB_DEAL -> {
                map["prd"] = getConditionList("key_term")
                map["status"] = getConditionList("key_states")
                map["dir"] = getConditionList("key_sender_direction")
                map["keyWord"] = getField("keyWord")
                map["startTime"] = getField("key_start_date_1")
                map["endTime"] = getField("key_end_date_1")
            }
            AreaFinanceFragment.TAB_APPLY -> {
                map["prd"] = getConditionList("key_term")
                map["dir"] = getConditionList("key_sender_direction")
                map["productCode"] = getConditionList("key_product_obj")
                map["keyWord"] = getField("keyWord")
                map["startTime"] = getField("key_start_date_1")
                map["endTime"] = getField("key_end_date_1")
                map["declareState"] = getConditionList("key_states")
            }
        }
        return map
    }

    /**
     * 是否初始条件
     */
    fun isNullCondition(): Boolean {
        // A date field counts as default when it is empty or equals today's date formatted
        // yyyy-MM-dd, so a range set to today still reports true. Reading each list creates an
        // empty entry as a side effect. An unknown tabType returns false.
        when (tabType) {
            AreaFinanceFragment.TAB_OFFER, AreaFinanceFragment.TAB_DEAL -> {
                return getConditionList("key_term").isEmpty() &&
                        getConditionList("key_states").isEmpty() &&
                        getConditionList("key_sender_direction").isEmpty() &&
                        TextUtils.isEmpty(getField("keyWord")) &&
                        (TextUtils.isEmpty(getField("key_start_date_1")) || TextUtils.equals(getField("key_start_date_1"), DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"))) &&
                        (TextUtils.isEmpty(getField("key_end_date_1")) || TextUtils.equals(getField("key_end_date_1"), DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")))
            }
            AreaFinanceFragment.TAB_APPLY -> {
                return getConditionList("key_term").isEmpty() &&
                        getConditionList("key_product_obj").isEmpty() &&
                        getConditionList("key_states").isEmpty() &&
                        getConditionList("key_sender_direction").isEmpty() &&
                        TextUtils.isEmpty(getField("keyWord")) &&
                        (TextUtils.isEmpty(getField("key_start_date_1")) || TextUtils.equals(getField("key_start_date_1"), DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"))) &&
                        (TextUtils.isEmpty(getField("key_end_date_1")) || TextUtils.equals(getField("key_end_date_1"), DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")))
            }
            else -> {
                return false
            }
        }
    }

}
