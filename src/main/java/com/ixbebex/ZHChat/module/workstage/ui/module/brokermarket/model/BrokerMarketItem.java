/*
 * Row model for one product line in the broker market list, holding display strings for prices,
 * remark, tenor and tags. Equality uses both name and code, while hashing uses the name alone, so
 * equal items always hash alike. Rows default to item type 1, which keeps them apart from the
 * group header's type 0.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.model;

import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BrokerMarketItem implements MultiItemEntity {
    private String productName;
    /**
     * Defaults to 1; only the constructor that takes a name and a type overrides it.
     */
    private int itemType = 1;
    private String askPrice;
    private String bidPrice;
    private String latestPrice;
    private String remark;

    private String productCode;

    private String tenor;

    private List<String> tags;

    public BrokerMarketItem(String productCode, String productName) {
        super();
        this.productCode = productCode;
        this.productName = productName;
    }

    public BrokerMarketItem(String productName) {
        super();
        this.productName = productName;
    }

    /**
     * Sets the four display strings to empty rather than null, so the TextUtils.isEmpty checks in
     * the long-click handler treat a cleared row as having no price.
     */
    public void clearPrices() {
        latestPrice = "";
        askPrice = "";
        bidPrice = "";
        remark = "";
    }

    /**
     * Returns the bidPrice field, which is also the field setAskPrice writes, so ask values
     * round-trip through this pair; bid values likewise live in the askPrice field.
     */
    public String getAskPrice() {
        return bidPrice;
    }

    public String getBidPrice() {
        return askPrice;
    }

    public String getTenor() {
        return tenor;
    }

    public String getLatestPrice() {
        return latestPrice;
    }

    public BrokerMarketItem(String productName, int itemType) {
        super();
        this.productName = productName;
        // Only this constructor starts the remark as a copy of the product name.
        this.remark = productName;
        this.itemType = itemType;
    }

    public void ignoreUpdate(String productName) {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        BrokerMarketItem that = (BrokerMarketItem) o;
        return Objects.equals(productName, that.productName) &&
                Objects.equals(productCode, that.productCode);
    }

    public void setProductName(String content) {
        this.productName = content;
    }

    public String getProductName() {
        return productName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Creates the list on first access, so callers get a non-null mutable list they can add to
     * directly.
     */
    public List<String> getTags() {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }

    @Override
    public int hashCode() {
        // Hashing by name alone stays consistent with equals, because equal items always share a
        // name.
        return productName.hashCode();
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setAskPrice(String price) {
        bidPrice = price;
    }

    public void setBidPrice(String price) {
        askPrice = price;
    }

    public void setTenor(String tenor) {
        this.tenor = tenor;
    }

    public void setLatestPrice(String price) {
        this.latestPrice = price;
    }
}
