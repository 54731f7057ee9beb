/*
 * Serializable record of one snapshot entry: twenty-three String fields, each with a getter that
 * returns it and a setter that stores the argument as given, with no parsing, defaults or checks.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model;

import java.io.Serializable;

public class BondSnapShotDetail implements Serializable
{
    /**
     * A fixed serialVersionUID keeps the stream identifier stable, so after a field is added,
     * older serialized copies still load and the new field is left null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field is a String, numeric-looking ones included, so the class holds no numbers or
     * dates itself and callers must parse any value they compute with.
     */
    private String bondCode;
    private String bondID;
    private String bondShortName;
    /**
     * createTime and updateTime are plain text; this class does no ordering or comparison on them.
     */
    private String createTime;
    private String direction;
    private String draft;
    private String mktCondTp;
    private String prd;
    /**
     * price and volume keep whatever text was set, including empty or non-numeric text; nothing
     * here turns them into numbers.
     */
    private String price;
    private String priceRemark;
    private String priceType;
    private String qtSrc;
    private String quotePerson;
    private String quoteSender;
    private String quoteType;
    private String senderId;
    private String showCode;
    /**
     * snapshotId and srcMsgId are stored separately from bondID and showCode, and no method here
     * links them to one another.
     */
    private String snapshotId;
    private String srcMsgId;
    private String stlmntSpd;
    private String updateTime;
    private String volRemark;
    private String volume;

    /**
     * Getters return the stored reference, which is null for any field never set.
     */
    public String getBondCode()
    {
        return bondCode;
    }

    public String getBondID()
    {
        return bondID;
    }

    public String getBondShortName()
    {
        return bondShortName;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public String getDirection()
    {
        return direction;
    }

    public String getDraft()
    {
        return draft;
    }

    public String getMktCondTp()
    {
        return mktCondTp;
    }

    public String getPrd()
    {
        return prd;
    }

    public String getPrice()
    {
        return price;
    }

    public String getPriceRemark()
    {
        return priceRemark;
    }

    public String getPriceType()
    {
        return priceType;
    }

    public String getQtSrc()
    {
        return qtSrc;
    }

    public String getQuotePerson()
    {
        return quotePerson;
    }

    public String getQuoteSender()
    {
        return quoteSender;
    }

    public String getQuoteType()
    {
        return quoteType;
    }

    public String getSenderId()
    {
        return senderId;
    }

    public String getShowCode()
    {
        return showCode;
    }

    public String getSnapshotId()
    {
        return snapshotId;
    }

    public String getSrcMsgId()
    {
        return srcMsgId;
    }

    public String getStlmntSpd()
    {
        return stlmntSpd;
    }

    public String getUpdateTime()
    {
        return updateTime;
    }

    public String getVolRemark()
    {
        return volRemark;
    }

    public String getVolume()
    {
        return volume;
    }

    /**
     * Setters assign the argument directly, so setting null clears a field and setting the same
     * value twice has no further effect.
     */
    public void setBondCode(String bondCode)
    {
        this.bondCode = bondCode;
    }

    public void setBondID(String bondID)
    {
        this.bondID = bondID;
    }

    public void setBondShortName(String bondShortName)
    {
        this.bondShortName = bondShortName;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public void setDirection(String direction)
    {
        this.direction = direction;
    }

    public void setDraft(String draft)
    {
        this.draft = draft;
    }

    public void setMktCondTp(String mktCondTp)
    {
        this.mktCondTp = mktCondTp;
    }

    public void setPrd(String prd)
    {
        this.prd = prd;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public void setPriceRemark(String priceRemark)
    {
        this.priceRemark = priceRemark;
    }

    public void setPriceType(String priceType)
    {
        this.priceType = priceType;
    }

    public void setQtSrc(String qtSrc)
    {
        this.qtSrc = qtSrc;
    }

    public void setQuotePerson(String quotePerson)
    {
        this.quotePerson = quotePerson;
    }

    public void setQuoteSender(String quoteSender)
    {
        this.quoteSender = quoteSender;
    }

    public void setQuoteType(String quoteType)
    {
        this.quoteType = quoteType;
    }

    public void setSenderId(String senderId)
    {
        this.senderId = senderId;
    }

    public void setShowCode(String showCode)
    {
        this.showCode = showCode;
    }

    public void setSnapshotId(String snapshotId)
    {
        this.snapshotId = snapshotId;
    }

    public void setSrcMsgId(String srcMsgId)
    {
        this.srcMsgId = srcMsgId;
    }

    public void setStlmntSpd(String stlmntSpd)
    {
        this.stlmntSpd = stlmntSpd;
    }

    public void setUpdateTime(String updateTime)
    {
        this.updateTime = updateTime;
    }

    public void setVolRemark(String volRemark)
    {
        this.volRemark = volRemark;
    }

    /**
     * volume and volRemark are set independently, so a caller that updates one leaves the other as
     * it was.
     */
    public void setVolume(String volume)
    {
        this.volume = volume;
    }
}
