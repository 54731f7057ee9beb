/*
 * Models one quote row for a derivative product and merges streamed updates into it. The product
 * name is a futures code, then "_", then a tenor. It is split on demand to resolve and cache the
 * contract and the tenor, which drive the validity check and ordering by tenor sort. Two merge
 * paths, one from a JSON message and one from another parsed quote, copy only the fields that are
 * present and branch on the market type. Before a price or indicator is overwritten, it is
 * compared with the incoming value, and a difference clears the matching show-active flag.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model;

import android.text.TextUtils;

import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper.DerivateHelper;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 报价列表实体类
 */

public class DerivateMarketInfo implements Comparable<DerivateMarketInfo>, Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Must be set before getTreaty, getDeadLine, setTreaty, setDeadLine, isLegalData or compareTo
     * runs, since each of them calls split on it.
     */
    private String stndrdzdPrdctNm;//期货及标准化产品名称，值=期货代码+“_”+远端期限
    //例如：T1803.CFE_3M(3个月）。
    private String mktType;// 型值类型 Q代表新价格 D：代表交易深度
    private String ltstPrc;// 最新价
    private String prcChngIndctr;// 最新价变化指示
    private String diffVal;// 最新价差值
    private String hghstPrc;// 最高价
    private String lwstPrc;// 最低价
    private String trdQnty;// 总成交量
    private String yestDayCls;// 昨收盘
    private String updateTime;
    private String bidQtPrc;// 买方报价
    private String bidQtAmnt;// 买数量
    private String bidChngIndctr;//买方报价变化指示
    private String bidDiffVal;//买方报价差值
    private String askQtPrc;// 卖方报价
    private String askQtAmnt;// 卖数量
    private String askChngIndctr;//卖方报价变化指示
    private String askDiffVal;//卖方报价差值
    /**
     * These start true; update clears them when an incoming indicator or price differs from the
     * stored one, and nothing in this class sets them back to true.
     */
    private boolean isShowNewPriceActive = true;
    private boolean isShowAskActive = true;
    private boolean isShowBidActive = true;
    /**
     * isUpdate marks a depth or last-price change and isAskOrBidUpdate marks a bid or ask change;
     * both start true, are raised by update and are cleared only by reset.
     */
    private boolean isUpdate = true;
    private boolean isAskOrBidUpdate = true;
    /**
     * Both are resolved lazily from the product name and then kept, so a later change to
     * stndrdzdPrdctNm does not resolve them again.
     */
    private DerivateTreaty treaty;
    private DerivateDeadLine deadLine;

    /**
     * Two quotes are equal when their product names match, with null matching null; an argument of
     * any other type falls back to identity.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof DerivateMarketInfo)
        {
            return TextUtils.equals(((DerivateMarketInfo) o).getStndrdzdPrdctNm(), getStndrdzdPrdctNm());
        }
        return super.equals(o);
    }

    /**
     * Spaces are stripped, so a stored " 1" reads as "1" in the update comparisons.
     */
    public String getAskChngIndctr()
    {
        return null == askChngIndctr ? null : askChngIndctr.replace(" ", "");  //过滤空格
    }

    public String getAskDiffVal()
    {
        return askDiffVal;
    }


    public String getAskQtAmnt()
    {
        return askQtAmnt;
    }

    public String getAskQtPrc()
    {
        return askQtPrc;
    }

    public String getBidChngIndctr()
    {
        return null == bidChngIndctr ? null : bidChngIndctr.replace(" ", "");  //过滤空格
    }

    public String getBidDiffVal()
    {
        return bidDiffVal;
    }


    public String getBidQtAmnt()
    {
        return bidQtAmnt;
    }

    public String getBidQtPrc()
    {
        return bidQtPrc;
    }

    /**
     * For "T1803.CFE_3M" the tenor text is "3M"; a name without "_" splits to a single element,
     * and the helper then receives an empty string. The result is cached in deadLine.
     */
    public DerivateDeadLine getDeadLine()
    {
        if (null == deadLine)
        {
            String[] tmp = stndrdzdPrdctNm.split("_");
            if (tmp.length > 0)
            {
                deadLine = DerivateHelper.createDeadLine(tmp.length > 1 ? tmp[1] : "");
            }
        }
        return deadLine;

    }

    public String getDiffVal()
    {
        return diffVal;
    }

    public String getHghstPrc()
    {
        return hghstPrc;
    }

    public String getLtstPrc()
    {
        return ltstPrc;
    }

    public String getLwstPrc()
    {
        return lwstPrc;
    }

    public String getMktType()
    {
        return mktType;
    }

    public String getPrcChngIndctr()
    {
        return null == prcChngIndctr ? null : prcChngIndctr.replace(" ", "");  //过滤空格
    }

    public String getStndrdzdPrdctNm()
    {
        return stndrdzdPrdctNm;
    }

    public String getTrdQnty()
    {
        return trdQnty;
    }

    /**
     * Takes the text before the first "_", for example "T1803.CFE" from "T1803.CFE_3M", or the
     * whole name when there is no "_", and caches the result.
     */
    public DerivateTreaty getTreaty()
    {
        if (null == treaty)
        {
            String[] tmp = stndrdzdPrdctNm.split("_");
            if (null != tmp && tmp.length > 0)
            {
                treaty = DerivateHelper.createTreaty(tmp[0]);
            }
        }
        return treaty;
    }

    /**
     * A null or empty stored time reads as 0; any other text must parse as a long, or parseLong
     * throws NumberFormatException.
     */
    public long getUpdateTime()
    {
        return TextUtils.isEmpty(updateTime) ? 0 : Long.parseLong(updateTime);
    }

    public String getYestDayCls()
    {
        return yestDayCls;
    }

    public boolean isAskOrBidUpdate()
    {
        return isAskOrBidUpdate;
    }

    /**
     * A quote is legal only when its name contains "_" and both the resolved contract and the
     * resolved tenor exist with a sort other than -1. Calling this also fills the treaty and
     * deadLine caches.
     */
    public boolean isLegalData()
    {
        return getStndrdzdPrdctNm().contains("_")
                && null != getTreaty()
                && getTreaty().getSort() != -1
                && null != getDeadLine()
                && getDeadLine().getSort() != -1;
    }

    public boolean isShowAskActive()
    {
        return isShowAskActive;
    }

    public boolean isShowBidActive()
    {
        return isShowBidActive;
    }

    public boolean isShowNewPriceActive()
    {
        return isShowNewPriceActive;
    }

    public boolean isUpdate()
    {
        return isUpdate;
    }

    /**
     * Blanks every price, amount and difference to "", sets the three change indicators to "0" and
     * clears both update flags. The name, market type, update time, show-active flags and the
     * cached contract and tenor are left unchanged.
     */
    public void reset()
    {
        setAskChngIndctr("0");
        setAskQtAmnt("");
        setAskQtPrc("");
        setAskDiffVal("");
        setBidChngIndctr("0");
        setBidQtAmnt("");
        setBidQtPrc("");
        setBidDiffVal("");
        setLtstPrc("");
        setPrcChngIndctr("0");
        setDiffVal("");
        setHghstPrc("");
        setLwstPrc("");
        setTrdQnty("");
        setYestDayCls("");
        setUpdate(false);
        setAskOrBidUpdate(false);
    }

    public void setAskChngIndctr(String askChngIndctr)
    {
        this.askChngIndctr = askChngIndctr;
    }

    public void setAskDiffVal(String askDiffVal)
    {
        this.askDiffVal = askDiffVal;
    }


    public void setAskOrBidUpdate(boolean isAskOrBidUpdate)
    {
        this.isAskOrBidUpdate = isAskOrBidUpdate;
    }

    public void setAskQtAmnt(String askQtAmnt)
    {
        this.askQtAmnt = askQtAmnt;
    }

    public void setAskQtPrc(String askQtPrc)
    {
        this.askQtPrc = askQtPrc;
    }

    public void setBidChngIndctr(String bidChngIndctr)
    {
        this.bidChngIndctr = bidChngIndctr;
    }

    public void setBidDiffVal(String bidDiffVal)
    {
        this.bidDiffVal = bidDiffVal;
    }

    public void setBidQtAmnt(String bidQtAmnt)
    {
        this.bidQtAmnt = bidQtAmnt;
    }

    public void setBidQtPrc(String bidQtPrc)
    {
        this.bidQtPrc = bidQtPrc;
    }

    /**
     * Fills the deadLine cache the same way getDeadLine does, without returning it; a value that
     * is already cached is kept.
     */
    public void setDeadLine()
    {
        if (null == deadLine)
        {
            String[] tmp = stndrdzdPrdctNm.split("_");
            if (tmp.length > 0)
            {
                deadLine = DerivateHelper.createDeadLine(tmp.length > 1 ? tmp[1] : "");
            }
        }
    }

    public void setDiffVal(String diffVal)
    {
        this.diffVal = diffVal;
    }

    public void setHghstPrc(String hghstPrc)
    {
        this.hghstPrc = hghstPrc;
    }

    public void setLtstPrc(String ltstPrc)
    {
        this.ltstPrc = ltstPrc;
    }

    public void setLwstPrc(String lwstPrc)
    {
        this.lwstPrc = lwstPrc;
    }

    public void setMktType(String mktType)
    {
        this.mktType = mktType;
    }

    public void setPrcChngIndctr(String prcChngIndctr)
    {
        this.prcChngIndctr = prcChngIndctr;
    }

    public void setShowAskActive(boolean isShowAskActive)
    {
        this.isShowAskActive = isShowAskActive;
    }

    public void setShowBidActive(boolean isShowBidActive)
    {
        this.isShowBidActive = isShowBidActive;
    }

    public void setShowNewPriceActive(boolean isShowNewPriceActive)
    {
        this.isShowNewPriceActive = isShowNewPriceActive;
    }

    public void setStndrdzdPrdctNm(String stndrdzdPrdctNm)
    {
        this.stndrdzdPrdctNm = stndrdzdPrdctNm;
    }

    public void setTrdQnty(String trdQnty)
    {
        this.trdQnty = trdQnty;
    }

    /**
     * Fills the treaty cache the same way getTreaty does; a value that is already cached is kept.
     */
    public void setTreaty()
    {
        if (null == treaty)
        {
            String[] tmp = stndrdzdPrdctNm.split("_");
            if (null != tmp && tmp.length > 0)
            {
                treaty = DerivateHelper.createTreaty(tmp[0]);
            }
        }
    }

    public void setUpdate(boolean isUpdate)
    {
        this.isUpdate = isUpdate;
    }

    public void setUpdateTime(String updateTime)
    {
        this.updateTime = updateTime;
    }

    public void setYestDayCls(String yestDayCls)
    {
        this.yestDayCls = yestDayCls;
    }

    @Override
    public String toString()
    {
        return "DerivateMarketInfo{" +
                "stndrdzdPrdctNm='" + stndrdzdPrdctNm + '\'' +
                ", mktType='" + mktType + '\'' +
                ", ltstPrc='" + ltstPrc + '\'' +
                ", prcChngIndctr='" + prcChngIndctr + '\'' +
                ", diffVal='" + diffVal + '\'' +
                ", hghstPrc='" + hghstPrc + '\'' +
                ", lwstPrc='" + lwstPrc + '\'' +
                ", trdQnty='" + trdQnty + '\'' +
                ", yestDayCls='" + yestDayCls + '\'' +
                ", bidQtPrc='" + bidQtPrc + '\'' +
                ", bidQtAmnt='" + bidQtAmnt + '\'' +
                ", bidChngIndctr='" + bidChngIndctr + '\'' +
                ", bidDiffVal='" + bidDiffVal + '\'' +
                ", askQtPrc='" + askQtPrc + '\'' +
                ", askQtAmnt='" + askQtAmnt + '\'' +
                ", askChngIndctr='" + askChngIndctr + '\'' +
                ", askDiffVal='" + askDiffVal + '\'' +
                ", treaty=" + treaty +
                ", deadLine=" + deadLine +
                ", isShowNewPriceActive=" + isShowNewPriceActive +
                ", isShowAskActive=" + isShowAskActive +
                ", isShowBidActive=" + isShowBidActive +
                '}';
    }

    /**
     * Applies a partial JSON message in which only the keys present are copied. A market type of
     * "Q" raises isAskOrBidUpdate and "D" raises isUpdate; neither flag is lowered here.
     */
    public void update(JSONObject object)
    {
        if (object.has("mktType"))
        {
            setMktType(object.optString("mktType"));
            if (TextUtils.equals(mktType, "Q")) //新价格
            {
                setAskOrBidUpdate(true);
            } else if (TextUtils.equals(mktType, "D")) //交易深度
            {
                setUpdate(true);
            }
        }
        if (object.has("stndrdzdPrdctNm"))
        {
            setStndrdzdPrdctNm(object.optString("stndrdzdPrdctNm"));
        }
        // This check has to run before ltstPrc and the indicator are overwritten below, so that it
        // sees the old values. optString gives "" for a missing ltstPrc, so a stored null price
        // combined with an absent key also clears the flag.
        if (object.has("prcChngIndctr"))
        {
            if (!TextUtils.equals(getPrcChngIndctr(), object.optString("prcChngIndctr"))
                    || !TextUtils.equals(getLtstPrc(), object.optString("ltstPrc")))
            {
                setShowNewPriceActive(false);
            }
            setPrcChngIndctr(object.optString("prcChngIndctr"));
        }
        if (object.has("ltstPrc"))
        {
            setLtstPrc(object.optString("ltstPrc"));
        }
        if (object.has("diffVal"))
        {
            setDiffVal(object.optString("diffVal"));
        }
        if (object.has("hghstPrc"))
        {
            setHghstPrc(object.optString("hghstPrc"));
        }
        if (object.has("lwstPrc"))
        {
            setLwstPrc(object.optString("lwstPrc"));
        }
        if (object.has("trdQnty"))
        {
            setTrdQnty(object.optString("trdQnty"));
        }
        if (object.has("yestDayCls"))
        {
            setYestDayCls(object.optString("yestDayCls"));
        }
        if (object.has("bidQtAmnt"))
        {
            setBidQtAmnt(object.optString("bidQtAmnt"));
        }
        // Runs before bidQtPrc is copied, so it compares against the old price. The stored
        // indicator has its spaces stripped by the getter but the incoming one does not, so an
        // incoming " 1" against a stored "1" counts as a change.
        if (object.has("bidChngIndctr"))
        {
            if (!TextUtils.equals(object.optString("bidChngIndctr"), getBidChngIndctr())
                    || !TextUtils.equals(getBidQtPrc(), object.optString("bidQtPrc")))
            {
                setShowBidActive(false);
            }
            setBidChngIndctr(object.optString("bidChngIndctr"));
        }
        if (object.has("bidQtPrc"))
        {
            setBidQtPrc(object.optString("bidQtPrc"));
        }
        if (object.has("bidDiffVal"))
        {
            setBidDiffVal(object.optString("bidDiffVal"));
        }
        // The ask side uses the same check and order as the bid side, run before askQtPrc is
        // copied.
        if (object.has("askChngIndctr"))
        {
            if (!TextUtils.equals(object.optString("askChngIndctr"), getAskChngIndctr())
                    || !TextUtils.equals(getAskQtPrc(), object.optString("askQtPrc")))
            {
                setShowAskActive(false);
            }
            setAskChngIndctr(object.optString("askChngIndctr"));
        }
        if (object.has("askQtPrc"))
        {
            setAskQtPrc(object.optString("askQtPrc"));
        }
        if (object.has("askQtAmnt"))
        {
            setAskQtAmnt(object.optString("askQtAmnt"));
        }
        if (object.has("askDiffVal"))
        {
            setAskDiffVal(object.optString("askDiffVal"));
        }
        if (object.has("stndrdzdPrdctNm"))
        {
            setStndrdzdPrdctNm(object.optString("stndrdzdPrdctNm"));
        }
        // Stored as raw text; getUpdateTime parses it when read.
        if (object.has("updateTime"))
        {
            setUpdateTime(object.optString("updateTime"));
        }
    }

    /**
     * Orders quotes by tenor sort, ascending: a tenor with sort 2 comes before one with sort 5 (2
     * - 5 = -3). Both quotes need a name with a resolvable tenor.
     */
    @Override
    public int compareTo(DerivateMarketInfo other)
    {
        return getDeadLine().getSort() - other.getDeadLine().getSort();
    }

    /**
     * Merges another parsed quote into this one: non-null fields overwrite and null fields keep
     * the current value, but the market type is always copied, even when it is null.
     */
    public void update(DerivateMarketInfo derivateMarketInfo)
    {

        if (!TextUtils.equals(derivateMarketInfo.getStndrdzdPrdctNm(), null))
        {
            setStndrdzdPrdctNm(derivateMarketInfo.getStndrdzdPrdctNm());
        }
        setMktType(derivateMarketInfo.getMktType());
        // Any type other than "Q", including null, takes the depth branch below.
        if (TextUtils.equals(derivateMarketInfo.getMktType(), "Q")) //新价格
        {
            setAskOrBidUpdate(true);
            // The incoming indicator is stored before the comparison, so both sides of the
            // indicator test hold the same value, and only a bid price that differs from the
            // stored one clears isShowBidActive.
            if (derivateMarketInfo.getBidChngIndctr() != null)
            {
                setBidChngIndctr(derivateMarketInfo.getBidChngIndctr());
                if (!TextUtils.equals(derivateMarketInfo.getBidChngIndctr(), getBidChngIndctr())
                        || !TextUtils.equals(getBidQtPrc(), derivateMarketInfo.getBidQtPrc()))
                {
                    setShowBidActive(false);
                }
            }
            if (derivateMarketInfo.getBidQtPrc() != null)
            {
                setBidQtPrc(derivateMarketInfo.getBidQtPrc());
            }
            if (derivateMarketInfo.getBidDiffVal() != null)
            {
                setBidDiffVal(derivateMarketInfo.getBidDiffVal());
            }
            if (derivateMarketInfo.getBidQtAmnt() != null)
            {
                setBidQtAmnt(derivateMarketInfo.getBidQtAmnt());
            }

            // The ask side follows the same order, so only an ask price that differs from the
            // stored one clears isShowAskActive.
            if (derivateMarketInfo.getAskChngIndctr() != null)
            {
                setAskChngIndctr(derivateMarketInfo.getAskChngIndctr());
                if (!TextUtils.equals(derivateMarketInfo.getAskChngIndctr(), getAskChngIndctr())
                        || !TextUtils.equals(getAskQtPrc(), derivateMarketInfo.getAskQtPrc()))
                {
                    setShowAskActive(false);
                }
            }

            if (derivateMarketInfo.getAskDiffVal() != null)
            {
                setAskDiffVal(derivateMarketInfo.getAskDiffVal());
            }
            if (derivateMarketInfo.getAskQtPrc() != null)
            {
                setAskQtPrc(derivateMarketInfo.getAskQtPrc());
            }
            if (derivateMarketInfo.getAskQtAmnt() != null)
            {
                setAskQtAmnt(derivateMarketInfo.getAskQtAmnt());
            }
            // diffVal is copied in both branches whenever the incoming value is non-null.
            if (derivateMarketInfo.getDiffVal() != null)
            {
                setDiffVal(derivateMarketInfo.getDiffVal());
            }

        } else //交易深度
        {
            setUpdate(true);
            // The same order applies here: prcChngIndctr is written first, so a change in the last
            // price is what clears isShowNewPriceActive.
            if (derivateMarketInfo.getPrcChngIndctr() != null)
            {
                setPrcChngIndctr(derivateMarketInfo.getPrcChngIndctr());
                if (!TextUtils.equals(getPrcChngIndctr(), derivateMarketInfo.getPrcChngIndctr())
                        || !TextUtils.equals(getLtstPrc(), derivateMarketInfo.getLtstPrc()))
                {
                    setShowNewPriceActive(false);
                }
            }
            if (derivateMarketInfo.getLtstPrc() != null)
            {
                setLtstPrc(derivateMarketInfo.getLtstPrc());
            }
            if (derivateMarketInfo.getDiffVal() != null)
            {
                setDiffVal(derivateMarketInfo.getDiffVal());
            }
            if (derivateMarketInfo.getHghstPrc() != null)
            {
                setHghstPrc(derivateMarketInfo.getHghstPrc());
            }
            if (derivateMarketInfo.getLwstPrc() != null)
            {
                setLwstPrc(derivateMarketInfo.getLwstPrc());
            }
            if (derivateMarketInfo.getTrdQnty() != null)
            {
                setTrdQnty(derivateMarketInfo.getTrdQnty());
            }
            if (derivateMarketInfo.getYestDayCls() != null)
            {
                setYestDayCls(derivateMarketInfo.getYestDayCls());
            }
            // The time only moves forward: a stored "100" and an incoming 150 give "150", while an
            // incoming empty time reads as 0 and never replaces a stored one.
            if (derivateMarketInfo.getUpdateTime() > getUpdateTime())
            {
                setUpdateTime(derivateMarketInfo.getUpdateTime() + "");
            }
        }
    }
}
