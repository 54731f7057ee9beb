/*
 * Holds one historical point: closing price and traded quantity as strings, update time, id and
 * contract name. It converts itself to a DataPoint for line charts and to a BarPointModel for bar
 * charts, and parses the strings through BigDecimal for numeric getters. Equality and hashing use
 * only quoteId and tolerate a null id.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model;

import android.text.TextUtils;

import com.ixbebex.ZHChat.graph.base.PointConvertible;
import com.ixbebex.ZHChat.graph.base.BarPointModel;
import com.ixbebex.ZHChat.graph.point.DataPoint;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 历史点
 */
public class HistoryBean implements Serializable, PointConvertible<DataPoint> {
    private String clsngPrc;
    private String trdQnty;
    private long updTm;
    private String quoteId;
    private String contractName;

    @Override
    public boolean equals(Object o) {
        if (o instanceof HistoryBean) {
            HistoryBean bean = (HistoryBean) o;
            // TextUtils.equals treats two null ids as equal, matching hashCode, which gives 0 for
            // null.
            return TextUtils.equals(quoteId, bean.quoteId);
        }
        return super.equals(o);
    }

    public double getClsngPrc() {
        if (TextUtils.isEmpty(clsngPrc)) {
            // Writes "0" back into the field, so later getOrignalClsngPrc and toPoint see "0"
            // rather than an empty value.
            clsngPrc = "0";
        }
        // A non-numeric string throws NumberFormatException from the BigDecimal constructor.
        return new BigDecimal(clsngPrc).doubleValue();
    }

    public String getContractName() {
        return contractName;
    }

    public String getOrignalClsngPrc() {
        return clsngPrc;
    }

    public String getOrignalTrdQnty() {
        return trdQnty;
    }

    public String getQuoteId() {
        return quoteId;
    }

    /**
     * Unlike getClsngPrc, an empty quantity returns 0 without changing the field.
     */
    public double getTrdQnty() {
        if (TextUtils.isEmpty(trdQnty)) {
            return 0;
        }
        return new BigDecimal(trdQnty).doubleValue();
    }

    public long getUpdTm() {
        return updTm;
    }

    @Override
    public int hashCode() {
        return quoteId == null ? 0 : quoteId.hashCode();
    }

    public void setClsngPrc(String clsngPrc) {
        this.clsngPrc = clsngPrc;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    public void setTrdQnty(String trdQnty) {
        this.trdQnty = trdQnty;
    }

    public void setUpdTm(long updTm) {
        this.updTm = updTm;
    }

    /**
     * 转为柱状图用bean
     */
    public BarPointModel toBarPointModel() {
        BarPointModel barPointModel = new BarPointModel();
        // An empty quantity draws as "--", even if getTrdQnty ran first.
        if (TextUtils.isEmpty(trdQnty)) {
            // The value -9999999 and status -1000 mark the missing quantity; a present one gets
            // status 0.
            barPointModel.setValue(-9999999);
            barPointModel.setValueText("--");
            barPointModel.setStatus(-1000);
        } else {
            // For trdQnty "12.5" the bar gets value 12.5, text "12.5" and status 0.
            barPointModel.setValue(Double.parseDouble(trdQnty));
            barPointModel.setValueText(trdQnty);
            barPointModel.setStatus(0);
        }
        // The key is the update time as text, e.g. "1500", the same way BidBean keys its points.
        barPointModel.setKey(updTm + "");
        return barPointModel;
    }

    @Override
    public String toString() {
        return "HistoryBean{" +
                "clsngPrc=" + clsngPrc +
                ", trdQnty=" + trdQnty +
                ", updTm=" + updTm +
                ", quoteId='" + quoteId + '\'' +
                ", contractName='" + contractName + '\'' +
                '}';
    }

    @Override
    public DataPoint toPoint() {
        // Passes the raw price string, which is null or empty unless getClsngPrc already replaced
        // it with "0".
        return new DataPoint(clsngPrc, updTm);
    }
}
