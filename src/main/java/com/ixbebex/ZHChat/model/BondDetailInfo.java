/*
 * Extends the shared bond detail base with both sides of a broker quote: bid and ask prices, their
 * price types, volumes, update remarks, negotiation flags and the ask quote status, all kept as
 * Strings. getSortBid and getSortOfr turn those strings into floats for ordering, with fixed
 * values for estimated or missing prices. isRevoked combines getQuoteStatus() with the ask status,
 * depending on isDealDirection. getSortDeal always returns 0, so ordering by deal treats all
 * instances as equal.
 */
package com.ixbebex.ZHChat.model;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo;

public class BondDetailInfo extends BaseBondDetailInfo implements Cloneable {

    /**
     * 	卖方源最新净价卖价
     */
    private String ask;

    /**
     * 	卖方源最新价格时间
     */
    private String askPriceRemark;

    /**
     * 	卖方价格类型(0:估价，1:净价,2:全价,3:YTM)
     */
    private String askPriceType;

    /**
     * 卖方报价状态(0:开启,1:隐藏,2:撤销)
     */
    private String askQuoteStatus;

    /**
     * 卖方交易面额
     */
    private String askVol;

    /**
     * 卖方面额更新时间
     */
    private String askVolRemark;

    /**
     * 	买方源最新净价买价
     */
    private String bid;

    /**
     * 	买方源是否议价(0:否,1:是)
     */
    private String bidNegotiateFlag;

    /**
     * 	买方源最新净价时间
     */
    private String bidPriceRemark;
    /**
     * 买方价格类型(0:估价，1:净价,2:全价,3:YTM)
     */
    private String bidPriceType;

    /**
     * 买方源最新报价面额(万元)
     */
    private String bidVol;

    /**
     * 买方源最新面额更新时间
     */
    private String bidVolRemark;

    /**
     * 卖方源是否议价(0:否,1:是)
     */
    private String ofrNegotiateFlag;


    public BondDetailInfo() {
    }

    /**
     * Sets the id through setBondId, so any work that setter does also happens here. Every field
     * declared in this class starts as null.
     */
    public BondDetailInfo(String bondId) {
        this.setBondId(bondId);
    }

    /**
     * Shallow copy through Object.clone, in which fields from the base class are also copied by
     * reference. The catch returns null only if cloning is refused.
     */
    @Override
    public  BondDetailInfo clone(){
        BondDetailInfo result = null;
        try {
            result = (BondDetailInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return result;
    }
    public String getAsk() {
        return ask;
    }

    public String getAskPriceRemark() {
        return askPriceRemark;
    }

    public String getAskPriceType() {
        return askPriceType;
    }

    public String getAskQuoteStatus() {
        return askQuoteStatus;
    }

    public String getAskVol() {
        return askVol;
    }

    public String getAskVolRemark() {
        return askVolRemark;
    }

    public String getBid() {
        return bid;
    }

    public String getBidNegotiateFlag() {
        return bidNegotiateFlag;
    }

    public String getBidPriceRemark() {
        return bidPriceRemark;
    }

    public String getBidPriceType() {
        return bidPriceType;
    }

    public String getBidVol() {
        return bidVol;
    }

    public String getBidVolRemark() {
        return bidVolRemark;
    }

    public String getOfrNegotiateFlag() {
        return ofrNegotiateFlag;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public void setAskPriceRemark(String askPriceRemark) {
        this.askPriceRemark = askPriceRemark;
    }

    public void setAskPriceType(String askPriceType) {
        this.askPriceType = askPriceType;
    }

    public void setAskQuoteStatus(String askQuoteStatus) {
        this.askQuoteStatus = askQuoteStatus;
    }

    public void setAskVol(String askVol) {
        this.askVol = askVol;
    }

    public void setAskVolRemark(String askVolRemark) {
        this.askVolRemark = askVolRemark;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setBidNegotiateFlag(String bidNegotiateFlag) {
        this.bidNegotiateFlag = bidNegotiateFlag;
    }

    public void setBidPriceRemark(String bidPriceRemark) {
        this.bidPriceRemark = bidPriceRemark;
    }

    public void setBidPriceType(String bidPriceType) {
        this.bidPriceType = bidPriceType;
    }

    public void setBidVol(String bidVol) {
        this.bidVol = bidVol;
    }

    public void setBidVolRemark(String bidVolRemark) {
        this.bidVolRemark = bidVolRemark;
    }

    public void setOfrNegotiateFlag(String ofrNegotiateFlag) {
        this.ofrNegotiateFlag = ofrNegotiateFlag;
    }

    /**
     * Sort key for the bid side. Price type "0" (an estimate, per the field comment) returns
     * 0.0001f, which places it after empty bids at 0.0f and before any larger parsed price. For
     * example, bidPriceType "1" with bid "100.25" gives 100.25f. A non-numeric bid makes
     * Float.parseFloat throw NumberFormatException.
     */
    @Override
    public float getSortBid() {
        if ("0".equals(bidPriceType)){
            return 0.0001f;
        }
        // Reached only for non-estimate price types, so an estimated quote with no bid text still
        // sorts at 0.0001f.
        if (this.bid == null || bid.length() == 0){
            return  0.0f;
        }else{
            return  Float.parseFloat(this.bid);
        }
    }

    /**
     * Mirrors getSortBid on the ask side, using askPriceType and ask in place of the bid fields.
     */
    @Override
    public float getSortOfr() {
        if ("0".equals(askPriceType)){
            return 0.0001f;
        }
        if (this.ask == null || ask.length() == 0){
            return  0.0f;
        }else{
            return  Float.parseFloat(this.ask);
        }
    }

    /**
     * Status "2" means revoked, per the field comments. In the deal direction only
     * getQuoteStatus() counts. Otherwise both getQuoteStatus() and askQuoteStatus must be "2", so
     * a quote revoked on one side only is not treated as revoked.
     */
    @Override
    public boolean isRevoked(){
        if (isDealDirection()){
            return "2".equals(getQuoteStatus());
        }else{
            return   "2".equals(getQuoteStatus())
                    && "2".equals(getAskQuoteStatus());
        }
    }

    /**
     * Returns the constant 0 for every instance.
     */
    @Override
    public float getSortDeal() {
        return 0;
    }
}
