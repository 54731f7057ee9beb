/*
 * Holds one point of a bond price trend and turns it into a chart point labelled with its market
 * time. The buy price is used when present, otherwise the sell price; an empty value is still
 * plotted, but at zero and with a low overlay order.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model;

import android.graphics.PointF;

import com.ixbebex.ZHChat.graph.point.TimeLinePoint;
import com.ixbebex.ZHChat.graph.point.TimeLinePointSource;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

import java.io.Serializable;

public class BondMarketTrendInfo implements Serializable, TimeLinePointSource {

    private long createTime;
    private long marketTime;
    private String sellPrice;
    private String buyPrice;

    public String getBuyPrice() {
        return buyPrice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getMarketTime() {
        return marketTime;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public boolean isBuy() {
        // Decides which price toTimeLinePoint plots. Any non-empty buyPrice wins, even when
        // sellPrice is also set.
        return !LinkTextUtils.isEmptyText(buyPrice);
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setMarketTime(long marketTime) {
        this.marketTime = marketTime;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    @Override
    public TimeLinePoint toTimeLinePoint() {
        String value = isBuy() ? getBuyPrice() : getSellPrice();
        int overlyingOrder = 0;

        if (LinkTextUtils.isEmptyText(value)) {
            // An empty price gets overlay order -1000, below the 0 given to real prices.
            overlyingOrder = -1000;
        }


        if (LinkTextUtils.isEmptyText(value)) {
            // A y value of 0f is used because an empty value cannot be parsed. The label is
            // marketTime written in decimal.
            return new TimeLinePoint(String.valueOf(getMarketTime()), value, 0f, overlyingOrder, new PointF());
        }

        // The chosen price must parse as a float. For example "101.25" becomes 101.25f, while text
        // that is not numeric makes Float.parseFloat throw NumberFormatException.
        return new TimeLinePoint(String.valueOf(getMarketTime()), value, Float.parseFloat(value), overlyingOrder, new PointF());
    }
}
