/*
 * Holds one chart sample: a code, a date label, a timestamp, price, high and low values, and
 * display text. IDealChart uses the timestamp to decide which time window the point falls in. The
 * display text of a line's last point becomes that line's latest value.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.chatview;

import com.ixbebex.ZHChat.utils.StringUtils;

public class ChartPoint {
    private String code;
    private String dateText;
    private long timestamp;
    private float price;
    private String valueText;
    private float high;
    private float low;

    public String getDateText() {
        return dateText;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getCode() {
        return code;
    }

    public float getPrice() {
        return price;
    }

    /**
     * Null or empty text, as judged by StringUtils.isEmptyText, reads as "--". This is the same
     * placeholder IDealChart shows for an empty line.
     */
    public String getValueText() {
        if (StringUtils.isEmptyText(valueText)) {
            return "--";
        }
        return valueText;
    }

    public float getHigh() {
        return high;
    }

    public float getLow() {
        return low;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    /**
     * The value is compared with range bounds built by adding 24 * 60 * 60 * 1000 to parsed times,
     * so it must be in epoch milliseconds.
     */
    public void setTimestamp(long dateNum) {
        this.timestamp = dateNum;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setValueText(String valueText) {
        this.valueText = valueText;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public void setLow(float low) {
        this.low = low;
    }
}
