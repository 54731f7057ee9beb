/*
 * Serializable description of a navigation action: which tab to open, an integer parameter read
 * according to that tab, a sub-tab index, and optional unread cache data.
 */
package com.ixbebex.ZHChat.model;

import java.io.Serializable;

public class BenchMarketAction implements Serializable{

    /**
     * [TabType: 0 http模块, 1 消息中心, 2工作台, 3联系人，4 单聊天窗口，5 群聊聊天窗口, 6 个人中心, 7 账号登录
     * intParam1: 对应TabType
     *    0 Web模块 -> 对应模块id
     *    1 -> _IMActivity.Fragment, 未读模块：使用CacheBean对象
     *    2 -> Fragment_chat
     *    3 -> Fragment_AddressList
     *    4 -> 聊天模块(对应最新策略的消息id)
     *    5 -> 聊天模块(对应最新策略的消息id)
     * ]
     */

    private int benchTabType;
    /**
     * Starts at -1 rather than 0, so an action whose parameter was never set is distinct from one
     * pointing at id 0.
     */
    private int intParam1 = -1;
    private int subTab; //0:发起,1:许可,2搜索,3:查找,4:更多,5:设置,6:编辑,7:更改
    /**
     * Java serialization of this object also serializes this field, so it succeeds only if the
     * CacheBean held here is serializable or null.
     */
    private CacheBean cacheBean;

    public int getBenchTabType() {
        return benchTabType;
    }

    public void setBenchTabType(int benchTabType) {
        this.benchTabType = benchTabType;
    }

    public CacheBean getCacheBean() {
        return cacheBean;
    }

    public void setCacheBean(CacheBean cacheBean) {
        this.cacheBean = cacheBean;
    }

    public int getIntParam1() {
        return intParam1;
    }

    public void setIntParam1(int intParam1) {
        this.intParam1 = intParam1;
    }

    public int getSubTab() {
        return subTab;
    }

    public void setSubTab(int subTab) {
        this.subTab = subTab;
    }
}
