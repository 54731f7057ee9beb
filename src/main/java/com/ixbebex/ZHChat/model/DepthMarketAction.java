/*
 * Pairs an integer market type with a DepthMarketBean. Java serialization of this object also
 * serializes the bean, so a non-serializable bean fails at runtime with NotSerializableException.
 */
package com.ixbebex.ZHChat.model;

import java.io.Serializable;

public class DepthMarketAction implements Serializable {
    private int marketTYpe;
    private DepthMarketBean bean;

    public DepthMarketBean getBean() {
        return bean;
    }

    public int getMarketTYpe() {
        return marketTYpe;
    }

    public void setBean( DepthMarketBean bean ) {
        this.bean = bean;
    }

    public void setMarketTYpe( int marketTYpe ) {
        this.marketTYpe = marketTYpe;
    }
}
