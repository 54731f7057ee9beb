/*
 * Carries only headType, an int paired with ITEM_TYPE_HEAD_EMPTY (1) and ITEM_TYPE_HEAD (2). It
 * defaults to 0, which matches neither, until setHeadType is called.
 */
package com.ixbebex.ZHChat.model.benchmarket;

/**
 * 市场行情->曲线： 头部的 实体类
 */
public class CurveHeadBean {
    /**
     * 头部的类型
     *
     */
    public final static int ITEM_TYPE_HEAD_EMPTY = 1;
    public final static int ITEM_TYPE_HEAD = 2;
    /**
     * 头部的 类型
     */
    private int headType;

    public int getHeadType() {
        return headType;
    }

    public void setHeadType(int headType) {
        this.headType = headType;
    }

    @Override
    public String toString() {
        return "CurveHeadBean{" +
                "headType=" + headType +
                '}';
    }
}
