/*
 * Reads the saved tab order from preferences and exposes the broker and optimize tab titles. Both
 * getters go through findSortByBrokerType, which parses a JSON list of BrokerTabSort stored under
 * a key built from work_bond_market_tab_sort and identifier2. Each identifier2 therefore keeps its
 * own order. Broker titles come from brokerType "3" and optimize titles from "2". Either getter
 * returns null when nothing is saved, the JSON parses to null, or no entry matches.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util

import com.google.gson.reflect.TypeToken
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BrokerTabSort
import com.ixbebex.ZHChat.utils.GsonUtils
import com.ixbebex.ZHChat.utils.PreferenceUtils

class BrokerTabTitles {
   companion object{
       private fun findSortByBrokerType(brokerType: String): BrokerTabSort? {
           // For example, identifier2 "abc" gives the key work_bond_market_tab_sort_abc.
           val key = java.lang.String.format("%s_%s", "work_bond_market_tab_sort", MyApplication.getInstance().identifier2)
           val tabListStr = PreferenceUtils.getString2(key, null)
           if (tabListStr != null) {
               val tabList = GsonUtils.fromJson<List<BrokerTabSort>>(tabListStr, object : TypeToken<List<BrokerTabSort>>() {}.type)
               if (tabList != null) {
                   // Returns the first entry whose brokerType matches.
                   for (item in tabList) {
                       if (brokerType == item.brokerType) {
                           return item
                       }
                   }
               }
           }
           return null
       }

       /**
        * 获取经纪人的tab
        */
       val brokerTitles: Array<String>?
           get() {
               val item: BrokerTabSort? = findSortByBrokerType("3")
               if (item != null) {
                   return item.getBrokerTitle() as Array<String>?
               }
               return null
           }

       /**
        * 获取债券加工tab
        */
       val optimizeTitles: Array<String>?
           get() {
               val item = findSortByBrokerType("2")
               if (item != null) {
                   return item.getOptimizeTitle() as Array<String>?
               }
               return null
           }
   }
}
