/*
 * Generic wrapper for a curve screen item: data is the payload, type pairs with ITEM_TYPE_CURVE or
 * ITEM_TYPE_CONTENT_LIST, and mInterRSQutation is a second int with its own accessors. Both ints
 * default to 0, which matches none of the constants.
 */
package com.ixbebex.ZHChat.model.benchmarket;

/**
 * 市场行情->曲线
 */

public class CurveMarketModel<T> {
    private T data;
    private int type;
    private int mInterRSQutation;

    public T getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public int getmInterRSQutation() {
        return mInterRSQutation;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setmInterRSQutation(int mInterRSQutation) {
        this.mInterRSQutation = mInterRSQutation;
    }

    /**
     * mInterRSQutation is left out of this string.
     */
    @Override
    public String toString() {
        return "CurveMarketModel{" +
                "data=" + data +
                ", type=" + type +
                '}';
    }

    /**
     * The two curve constants below reuse the values 1 and 2 of these constants, so an int on its
     * own does not say which set it belongs to.
     */
    public static final int ITEM_TYPE_CURVE = 1;

    public static final int ITEM_TYPE_CONTENT_LIST = 2;

    /***
     * 人民币利率互换定盘曲线 - fr007
     */
    public static final int ITEM_TYPE_CURVE_FR007 = 1;
    /**
     * 人民币利率互换定盘曲线 - Shibor3M
     *
     */
    public static final int ITEM_TYPE_CURVE_SHIBOR3M = 2;
}
