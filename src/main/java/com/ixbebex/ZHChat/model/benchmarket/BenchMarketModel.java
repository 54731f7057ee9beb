/*
 * Generic list-item wrapper: data holds a payload of type T, and itemType pairs with
 * ITEM_TYPE_HEAD, ITEM_TYPE_ITEM and ITEM_TYPE_BOTTOM (1, 2, 3). The setter accepts any int, and
 * the default is 0, which matches none of them.
 */
package com.ixbebex.ZHChat.model.benchmarket;

/**
 * 功能描述：基准市场的 模块
 */

public class BenchMarketModel<T> {
    /**
     * 首页： item 类型的 描述
     **/
    public static final int ITEM_TYPE_HEAD = 1;
    public static final int ITEM_TYPE_ITEM = 2;
    public static final int ITEM_TYPE_BOTTOM = 3;

    private T data;
    private int itemType;
    private int marketType;

    public T getData() {
        return data;
    }

    public int getItemType() {
        return itemType;
    }

    public int getMarketType() {
        return marketType;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setMarketType(int marketType) {
        this.marketType = marketType;
    }
}
