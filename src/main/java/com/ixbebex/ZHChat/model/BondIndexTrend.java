/*
 * Holds one day's index market data as received (open, close, high, low, previous close, change
 * rate and traded quantity, all as Strings) and turns it into a chart entry. toMixedModel pairs a
 * CandleItem built from the four prices with a ValuePoint for the traded quantity, and wraps both
 * in a LabeledSeries labelled by mktDataUpdDt. Missing prices or a missing quantity are replaced
 * by marker values rather than skipped, so each call yields one series entry.
 */
package com.ixbebex.ZHChat.model;

import com.ixbebex.ZHChat.graph.base.CandleItem;
import com.ixbebex.ZHChat.graph.base.LabeledSeries;
import com.ixbebex.ZHChat.graph.base.ValuePoint;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

public class BondIndexTrend implements Serializable {

    /**
     * Shared pattern with six decimal places; for example, 1.5 formats as "1.500000". Being
     * static, it is not part of an instance's serialized state.
     */
    public static DecimalFormat format = new DecimalFormat("0.000000");

    private String clsngPrc; // 收盘价

    private String hghstPrc; // 最高价

    private String indxCtgry; // 指数类型

    private String indxTp; // 指数英文简称

    private String listDltRate; // 涨跌幅

    private String lwstPrc; // 最低价

    private String mktDataUpdDt; // 市场行情数据更新日期

    private String opngPrc; // 开盘价

    private String prvsClsngPrc; // 前一收盘价

    private String trdQnty; // 交易数量

    public String getClsngPrc() {
        return clsngPrc;
    }

    public String getHghstPrc() {
        return hghstPrc;
    }

    public String getIndxCtgry() {
        return indxCtgry;
    }

    public String getIndxTp() {
        return indxTp;
    }

    public String getListDltRate() {
        return listDltRate;
    }

    public String getLwstPrc() {
        return lwstPrc;
    }

    public String getMktDataUpdDt() {
        return mktDataUpdDt;
    }

    public String getOpngPrc() {
        return opngPrc;
    }

    public String getPrvsClsngPrc() {
        return prvsClsngPrc;
    }

    public String getTrdQnty() {
        return trdQnty;
    }

    public void setClsngPrc(String clsngPrc) {
        this.clsngPrc = clsngPrc;
    }

    public void setHghstPrc(String hghstPrc) {
        this.hghstPrc = hghstPrc;
    }

    public void setIndxCtgry(String indxCtgry) {
        this.indxCtgry = indxCtgry;
    }

    public void setIndxTp(String indxTp) {
        this.indxTp = indxTp;
    }

    public void setListDltRate(String listDltRate) {
        this.listDltRate = listDltRate;
    }

    public void setLwstPrc(String lwstPrc) {
        this.lwstPrc = lwstPrc;
    }

    public void setMktDataUpdDt(String mktDataUpdDt) {
        this.mktDataUpdDt = mktDataUpdDt;
    }

    public void setOpngPrc(String opngPrc) {
        this.opngPrc = opngPrc;
    }

    public void setPrvsClsngPrc(String prvsClsngPrc) {
        this.prvsClsngPrc = prvsClsngPrc;
    }

    public void setTrdQnty(String trdQnty) {
        this.trdQnty = trdQnty;
    }

    /**
     * 解释： 蜡烛和条形混合图源
     */
    public LabeledSeries toMixedModel() {
        LabeledSeries labeledSeries;
        // A real candle is built only when all four prices are non-empty. A record missing any one
        // of them falls to the placeholder branch.
        if (!LinkTextUtils.isEmptyText(opngPrc) &&
                !LinkTextUtils.isEmptyText(clsngPrc) &&
                !LinkTextUtils.isEmptyText(hghstPrc) &&
                !LinkTextUtils.isEmptyText(lwstPrc)) {
            // Float.parseFloat throws NumberFormatException for non-numeric text, so a non-empty
            // but malformed price ends the call with that exception.
            CandleItem candleItem = new CandleItem(Float.parseFloat(opngPrc), Float.parseFloat(clsngPrc),
                    Float.parseFloat(hghstPrc), Float.parseFloat(lwstPrc), mktDataUpdDt);
            ValuePoint valuePoint = new ValuePoint();
            valuePoint.setName(mktDataUpdDt);
            // Without a quantity, the bar gets value 0 and state -1000, the same marker this
            // method uses for a candle whose prices are missing.
            if (LinkTextUtils.isEmptyText(trdQnty)) {
                valuePoint.setRawValue("");
                valuePoint.setValueY(0.0);
                valuePoint.setState(-1000);
            } else {
                valuePoint.setRawValue(trdQnty);
                valuePoint.setValueY(Double.parseDouble(trdQnty));
                // With a quantity, the bar takes the candle's trend as its state, so the bar and
                // the candle carry the same state value.
                valuePoint.setState(candleItem.getTrend());
            }
            labeledSeries = new LabeledSeries(candleItem, valuePoint);
        } else {
            // 价格缺失时使用占位值
            CandleItem candleItem = new CandleItem(-9.999999E06F,
                    -9.999999E06F, -9.999999E06F, -9.999999E06F, mktDataUpdDt);
            // Trend -1000 marks this as a placeholder candle, matching the state given to an empty
            // quantity.
            candleItem.setTrend(-1000);
            ValuePoint valuePoint = new ValuePoint();
            valuePoint.setName(mktDataUpdDt);
            // Unlike the first branch, the raw value is stored as given here, so it may be null or
            // empty.
            valuePoint.setRawValue(trdQnty);
            if (LinkTextUtils.isEmptyText(trdQnty)) {
                // valueY is left unset in this case.
                valuePoint.setState(-1000);
            } else {
                valuePoint.setValueY(Double.parseDouble(trdQnty));
                // State 0 is used instead of a trend, because the placeholder candle has no real
                // trend to copy.
                valuePoint.setState(0);
            }
            labeledSeries = new LabeledSeries(candleItem, valuePoint);
        }
        return labeledSeries;
    }
}
