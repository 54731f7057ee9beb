/*
 * Describes one depth-market subscription. Static factories turn a market kind, currency pair,
 * tenor and trading mode into two topic paths: a DL path stored as lasetPath and a QT path stored
 * as quotePath. They return the bean, or null when the inputs are not handled. Price, precision,
 * volume and display-flag fields are then filled through setters, cleared together by clear(), and
 * read as floats by the sort helpers. equals matches beans by those paths, not by prices, so a
 * bean keeps its identity in collections while its quotes change.
 */
package com.ixbebex.ZHChat.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 深度行情数据实体类
 */
public class DepthMarketBean implements Serializable {
    private String ccy; // 币种符
    private String Latest; // 最新价
    private String Latestdp; // 最新价精度
    private String tab3; // 买价
    private String tab3dp; // 买价精度
    private String tab4; // 卖价
    private String tab4dp; // 卖价精度
    private String updateTime;
    /**
     * Compared by equals; for option beans of select type 1 it holds an empty string, so only
     * quotePath decides matches.
     */
    private String lasetPath;//最新价和精度路径
    private String quotePath;//买入和卖出价路径
    private int sort = 0; //点击币种的排序
    private int modelSort = 0; //点击料号的排序
    private int tenorSort = 0; //点击期限的排序
    private String deadline;//点击的Tenor期限
    private String trading;//点击的产品类型
    private String latestVolume;//最新成交量
    private String marketType;//区分市场，SPT 现货 SWP 掉期 OPN 期权
    private String optionType;//期权类型
    /**
     * Read by equals to choose which path to compare; any value other than 1 or 2 on an option
     * bean falls back to identity equality.
     */
    private int optionSelectType;//1：只设置报价路径，2：只设置最新价路径

    private boolean isSHowLast; //是否显示最新价
    private boolean isShowTab3; //是否显示买价
    private boolean isShowTab4; //是否显示卖价
    private String otherCCy;//选中的其他币种
    /**
     * Set only by the FXCCS and G7IRS factories, to the raw ccyName argument, which may be empty
     * even when the path used ccy instead.
     */
    private String ccyTopic;

    /**
     * Returns null for an empty ccy. The path segment is ccyName when non-empty, else ccy;
     * deadline is appended as is, so a null deadline becomes the text null. Example: ccy USD/CNY,
     * empty ccyName and deadline 1Y give /DEPTHMKT/OVRV/FXCCS/BIL/DL/USD/CNY/1Y, and the same path
     * with QT for quotePath. marketType is left unset.
     */
    public static DepthMarketBean transBeanByCCS(String ccy, String deadline, String ccyName, String trading) {
        if (!TextUtils.isEmpty(ccy)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("/DEPTHMKT/OVRV/FXCCS/BIL/DL/");
            buffer.append(TextUtils.isEmpty(ccyName) ? ccy : ccyName);
            buffer.append("/");
            buffer.append(deadline);


            StringBuffer buffer1 = new StringBuffer();
            buffer1.append("/DEPTHMKT/OVRV/FXCCS/BIL/QT/");
            buffer1.append(TextUtils.isEmpty(ccyName) ? ccy : ccyName);
            buffer1.append("/");
            buffer1.append(deadline);

            DepthMarketBean bean = new DepthMarketBean();
            bean.setCcy(ccy);
            bean.setDeadline(deadline);
            bean.setTrading(trading);
            bean.setLasetPath(buffer.toString());
            bean.setQuotePath(buffer1.toString());
            bean.setCcyTopic(ccyName);
            return bean;
        }
        return null;
    }

    /**
     * Only SPOT and FCL are handled; any other depthMarketCcy, including null, returns null. For
     * SPOT, ccy and trading together pick the mode segment as traced in the branches below, and an
     * empty trading is stored as BIL.
     */
    public static DepthMarketBean transBeanByCCy(String depthMarketCcy, String ccy, String trading) {
        if (TextUtils.equals(depthMarketCcy, "SPOT")) {
            StringBuffer lasetBuilder = new StringBuffer();
            StringBuffer quoteBuilder = new StringBuffer();
            // For USD/CNY, ODM and BIL build paths from ccy. Any other trading, null included,
            // gets the fixed MXD paths, while a null or empty trading is still stored as BIL.
            if (TextUtils.equals(ccy, "USD/CNY")) {
                if (TextUtils.equals(trading, "ODM")) {
                    lasetBuilder.append("/DEPTHMKT/OVRV/SPOT/ODM/DL/");
                    lasetBuilder.append(ccy);
                    quoteBuilder.append("/DEPTHMKT/OVRV/SPOT/ODM/QT/");
                    quoteBuilder.append(ccy);
                } else if (TextUtils.equals(trading, "BIL")) {
                    lasetBuilder.append("/DEPTHMKT/OVRV/SPOT/BIL/DL/");
                    lasetBuilder.append(ccy);
                    quoteBuilder.append("/DEPTHMKT/OVRV/SPOT/BIL/QT/");
                    quoteBuilder.append(ccy);
                } else {//MXD
                    lasetBuilder.append("/DEPTHMKT/OVRV/SPOT/MXD/DL/USD/CNY");
                    quoteBuilder.append("/DEPTHMKT/OVRV/SPOT/MXD/QT/USD/CNY");
                }
            } else if (TextUtils.equals(ccy, "100JPY/CNY")) {
                lasetBuilder.append("/DEPTHMKT/OVRV/SPOT/BIL/DL/");
                lasetBuilder.append("JPY/CNY");
                quoteBuilder.append("/DEPTHMKT/OVRV/SPOT/BIL/QT/");
                quoteBuilder.append("JPY/CNY");
            } else {
                if (TextUtils.equals(trading, "ODM")) {
                    lasetBuilder.append("/DEPTHMKT/OVRV/SPOT/ODM/DL/");
                    lasetBuilder.append(ccy);
                    quoteBuilder.append("/DEPTHMKT/OVRV/SPOT/ODM/QT/");
                    quoteBuilder.append(ccy);
                } else {
                    lasetBuilder.append("/DEPTHMKT/OVRV/SPOT/BIL/DL/");
                    lasetBuilder.append(ccy);
                    quoteBuilder.append("/DEPTHMKT/OVRV/SPOT/BIL/QT/");
                    quoteBuilder.append(ccy);
                }
            }

            DepthMarketBean bean = new DepthMarketBean();
            bean.setCcy(ccy);
            if (!TextUtils.isEmpty(trading)) {
                bean.setTrading(trading);
            } else {
                bean.setTrading("BIL");
            }
            bean.setLasetPath(lasetBuilder.toString());
            bean.setQuotePath(quoteBuilder.toString());
            bean.setMarketType("SPT");
            return bean;
        } else if (TextUtils.equals(depthMarketCcy, "FCL")) {
            StringBuffer lasetBuilder = new StringBuffer();
            lasetBuilder.append("/DEPTHMKT/OVRV/FCL/DL/" + ccy + "/" + trading);

            StringBuffer quoteBuilder = new StringBuffer();
            quoteBuilder.append("/DEPTHMKT/OVRV/FCL/QT/" + ccy + "/" + trading);

            DepthMarketBean bean = new DepthMarketBean();
            bean.setCcy(ccy);
            bean.setDeadline(trading);
            bean.setTrading("BIL");
            bean.setLasetPath(lasetBuilder.toString());
            bean.setQuotePath(quoteBuilder.toString());
            return bean;
        }
        return null;
    }

    /**
     * Returns null for an empty ccy. The mode segment maps C-Lending to CLD and Mixed to MXD and
     * passes any other trading through, but the stored trading keeps the unmapped value. Example:
     * USD, 1M, C-Lending gives /DEPTHMKT/OVRV/FCL/CLD/DL/USD/1M.
     */
    public static DepthMarketBean transBeanByFcl(String ccy, String deadline, String trading) {
        if (!TextUtils.isEmpty(ccy)) {
            StringBuffer lasetBuilder = new StringBuffer();
            lasetBuilder.append("/DEPTHMKT/OVRV/FCL/" + (TextUtils.equals(trading, "C-Lending") ? "CLD" : (TextUtils.equals(trading, "Mixed") ? "MXD" : trading)) + "/DL/" + ccy + "/" + deadline);

            StringBuffer quoteBuilder = new StringBuffer();
            quoteBuilder.append("/DEPTHMKT/OVRV/FCL/" + (TextUtils.equals(trading, "C-Lending") ? "CLD" : (TextUtils.equals(trading, "Mixed") ? "MXD" : trading)) + "/QT/" + ccy + "/" + deadline);

            DepthMarketBean bean = new DepthMarketBean();
            bean.setCcy(ccy);
            bean.setDeadline(deadline);
            bean.setTrading(trading);
            bean.setLasetPath(lasetBuilder.toString());
            bean.setQuotePath(quoteBuilder.toString());
            return bean;
        }
        return null;
    }

    /**
     * Builds paths the same way as transBeanByCCS, under the G7IRS/BIL prefix, including the
     * ccyName fallback and the null result for an empty ccy.
     */
    public static DepthMarketBean transBeanByIRS(String ccy, String deadline, String ccyName, String trading) {
        if (!TextUtils.isEmpty(ccy)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("/DEPTHMKT/OVRV/G7IRS/BIL/DL/");
            buffer.append(TextUtils.isEmpty(ccyName) ? ccy : ccyName);
            buffer.append("/");
            buffer.append(deadline);


            StringBuffer buffer1 = new StringBuffer();
            buffer1.append("/DEPTHMKT/OVRV/G7IRS/BIL/QT/");
            buffer1.append(TextUtils.isEmpty(ccyName) ? ccy : ccyName);
            buffer1.append("/");
            buffer1.append(deadline);

            DepthMarketBean bean = new DepthMarketBean();
            bean.setCcy(ccy);
            bean.setDeadline(deadline);
            bean.setTrading(trading);
            bean.setLasetPath(buffer.toString());
            bean.setQuotePath(buffer1.toString());
            bean.setCcyTopic(ccyName);
            return bean;
        }
        return null;
    }

    /**
     * Returns null for an empty ccy and marks the bean SWP. BIL trading selects the BIL segment
     * and any other value, null included, selects CSWAP; 100JPY/CNY is written into the path as
     * JPY/CNY. Example: 100JPY/CNY, 1W, BIL gives /DEPTHMKT/OVRV/SWAP/BIL/DL/JPY/CNY/1W.
     */
    public static DepthMarketBean transBeanBySWap(String ccy, String deadline, String trading) {
        if (!TextUtils.isEmpty(ccy)) {
            StringBuffer lasetBuilder = new StringBuffer();
            StringBuffer quoteBuilder = new StringBuffer();
            if (TextUtils.equals(ccy, "100JPY/CNY")) {
                if (TextUtils.equals(trading, "BIL")) {
                    lasetBuilder.append("/DEPTHMKT/OVRV/SWAP/BIL/DL/");
                    lasetBuilder.append("JPY/CNY");
                    lasetBuilder.append("/");
                    lasetBuilder.append(deadline);
                    quoteBuilder.append("/DEPTHMKT/OVRV/SWAP/BIL/QT/");
                    quoteBuilder.append("JPY/CNY");
                    quoteBuilder.append("/");
                    quoteBuilder.append(deadline);
                } else {
                    lasetBuilder.append("/DEPTHMKT/OVRV/SWAP/CSWAP/DL/");
                    lasetBuilder.append("JPY/CNY");
                    lasetBuilder.append("/");
                    lasetBuilder.append(deadline);
                    quoteBuilder.append("/DEPTHMKT/OVRV/SWAP/CSWAP/QT/");
                    quoteBuilder.append("JPY/CNY");
                    quoteBuilder.append("/");
                    quoteBuilder.append(deadline);
                }
            } else {
                if (TextUtils.equals(trading, "BIL")) {
                    lasetBuilder.append("/DEPTHMKT/OVRV/SWAP/BIL/DL/");
                    lasetBuilder.append(ccy);
                    lasetBuilder.append("/");
                    lasetBuilder.append(deadline);
                    quoteBuilder.append("/DEPTHMKT/OVRV/SWAP/BIL/QT/");
                    quoteBuilder.append(ccy);
                    quoteBuilder.append("/");
                    quoteBuilder.append(deadline);
                } else {
                    lasetBuilder.append("/DEPTHMKT/OVRV/SWAP/CSWAP/DL/");
                    lasetBuilder.append(ccy);
                    lasetBuilder.append("/");
                    lasetBuilder.append(deadline);
                    quoteBuilder.append("/DEPTHMKT/OVRV/SWAP/CSWAP/QT/");
                    quoteBuilder.append(ccy);
                    quoteBuilder.append("/");
                    quoteBuilder.append(deadline);
                }
            }

            DepthMarketBean bean = new DepthMarketBean();
            bean.setCcy(ccy);
            bean.setDeadline(deadline);
            bean.setTrading(trading);
            bean.setLasetPath(lasetBuilder.toString());
            bean.setQuotePath(quoteBuilder.toString());
            bean.setMarketType("SWP");
            return bean;
        }
        return null;
    }

    /**
     * Only SPOT and SWAP are handled, otherwise null, and depthMarketCcy is stored as trading. The
     * SPOT paths omit the deadline although it is still stored; SWAP appends it and marks the bean
     * SWP instead of SPT.
     */
    public static DepthMarketBean transGoldBeanByCCy(String ccy, String depthMarketCcy, String deadline) {
        if (TextUtils.equals(depthMarketCcy, "SPOT")) {
            StringBuffer lasetBuilder = new StringBuffer();
            lasetBuilder.append("/DEPTHMKT/OVRV/GOLD/SPOT/DL/" + ccy);
            StringBuffer quoteBuilder = new StringBuffer();
            quoteBuilder.append("/DEPTHMKT/OVRV/GOLD/SPOT/QT/" + ccy);

            DepthMarketBean bean = new DepthMarketBean();
            bean.setCcy(ccy);
            bean.setTrading(depthMarketCcy);
            bean.setDeadline(deadline);
            bean.setLasetPath(lasetBuilder.toString());
            bean.setQuotePath(quoteBuilder.toString());
            bean.setMarketType("SPT");
            return bean;
        } else if (TextUtils.equals(depthMarketCcy, "SWAP")) {
            StringBuffer lasetBuilder = new StringBuffer();
            lasetBuilder.append("/DEPTHMKT/OVRV/GOLD/SWAP/DL/" + ccy + "/" + deadline);
            StringBuffer quoteBuilder = new StringBuffer();
            quoteBuilder.append("/DEPTHMKT/OVRV/GOLD/SWAP/QT/" + ccy + "/" + deadline);

            DepthMarketBean bean = new DepthMarketBean();
            bean.setCcy(ccy);
            bean.setDeadline(deadline);
            bean.setTrading(depthMarketCcy);
            bean.setLasetPath(lasetBuilder.toString());
            bean.setQuotePath(quoteBuilder.toString());
            bean.setMarketType("SWP");
            return bean;
        }
        return null;
    }

    /**
     * Never returns null and does not check ccy. Type 1 fills only quotePath and type 2 only
     * lasetPath, with the other set to an empty string so equals compares just the relevant path;
     * any other type leaves both paths null. The given trading is kept as optionType and trading
     * is fixed to BIL.
     */
    public static DepthMarketBean transOptionByCCy(int optionSelectType, String ccy, String deadline, String trading) {
        DepthMarketBean bean = new DepthMarketBean();
        StringBuffer lasetBuilder = new StringBuffer();
        StringBuffer quoteBuilder = new StringBuffer();
        // trading must not be null here. Spaces are removed and the result is upper-cased for the
        // path, so Custom Strategy becomes CUSTOMSTRATEGY.
        String tradingPath = trading.replace(" ", "");
        if (optionSelectType == 1) {
            quoteBuilder.append("/DEPTHMKT/OVRV/OPTION/BIL/QT/" + tradingPath.toUpperCase() + "/" + ccy + "/" + deadline);
            bean.setQuotePath(quoteBuilder.toString());
            bean.setLasetPath("");
        }
        if (optionSelectType == 2) {
            // Custom Strategy DL paths end at ccy with no deadline; every other option trading
            // appends the deadline.
            if (TextUtils.equals(trading, "Custom Strategy")) {
                lasetBuilder.append("/DEPTHMKT/OVRV/OPTION/BIL/DL/" + tradingPath.toUpperCase() + "/" + ccy);
            } else {
                lasetBuilder.append("/DEPTHMKT/OVRV/OPTION/BIL/DL/" + tradingPath.toUpperCase() + "/" + ccy + "/" + deadline);
            }
            bean.setLasetPath(lasetBuilder.toString());
            bean.setQuotePath("");
        }
        bean.setOptionSelectType(optionSelectType);
        bean.setCcy(ccy);
        bean.setDeadline(deadline);
        bean.setTrading("BIL");
        bean.setOptionType(trading);
        bean.setMarketType("OPN");
        return bean;
    }

    public DepthMarketBean() {
    }

    /**
     * Resets only the quote values and show flags. ccy, paths, tenor, sort orders, latestVolume
     * and option fields stay, so after clearing the bean still equals the same subscription.
     */
    public void clear() {
        this.Latest = null;
        this.Latestdp = null;
        this.tab3 = null;
        this.tab3dp = null;
        this.tab4 = null;
        this.tab4dp = null;
        this.isSHowLast = false;
        this.isShowTab3 = false;
        this.isShowTab4 = false;
    }

    public String getOptionType() {
        return optionType;
    }

    public String getMarketType() {
        return marketType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public String getLatestVolume() {
        return latestVolume;
    }

    public void setLatestVolume(String latestVolume) {
        this.latestVolume = latestVolume;
    }

    public String getLatestdp() {
        return Latestdp;
    }

    public void setLatestdp(String latestdp) {
        Latestdp = latestdp;
    }

    public void setModelSort(int modelSort) {
        this.modelSort = modelSort;
    }

    public int getModelSort() {

        return modelSort;
    }

    public int getSort() {
        return sort;
    }


    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getTenorSort() {
        return tenorSort;
    }

    public void setTenorSort(int tenorSort) {
        this.tenorSort = tenorSort;
    }

    public String getTrading() {
        return trading;
    }

    public void setTrading(String trading) {
        this.trading = trading;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getQuotePath() {
        return quotePath;
    }

    public void setQuotePath(String quotePath) {
        this.quotePath = quotePath;
    }

    public String getLasetPath() {
        return lasetPath;
    }

    public void setLasetPath(String lasetPath) {
        this.lasetPath = lasetPath;
    }

    /**
     * 最新价精度比较排序
     */
    public float getLatestDpSort(float defaultValue) {
        // A literal null string is treated as missing and written back to the field as empty, so
        // this getter changes state. A non-numeric value throws NumberFormatException. Example: 4
        // returns 4.0, while null or empty returns defaultValue.
        if ("null".equals(Latestdp)) {
            Latestdp = "";
        }
        return (Latestdp != null && Latestdp.length() != 0) ? Float.parseFloat(Latestdp) : defaultValue;
    }

    /**
     * 最新成交量比较排序
     */
    public float getLatestSort(float defaultValue) {
        // Same handling as getLatestDpSort, applied to latestVolume: the text null is replaced by
        // an empty string, and then defaultValue is returned.
        if ("null".equals(latestVolume)) {
            latestVolume = "";
        }
        return (latestVolume != null && latestVolume.length() != 0) ? Float.parseFloat(latestVolume) : defaultValue;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getOtherCCy() {
        return otherCCy;
    }

    public void setOtherCCy(String otherCCy) {
        this.otherCCy = otherCCy;
    }

    public boolean isSHowLast() {
        return isSHowLast;
    }

    public void setSHowLast(boolean SHowLast) {
        isSHowLast = SHowLast;
    }

    public boolean isShowTab3() {
        return isShowTab3;
    }

    public void setShowTab3(boolean showTab3) {
        isShowTab3 = showTab3;
    }

    public boolean isShowTab4() {
        return isShowTab4;
    }

    public void setShowTab4(boolean showTab4) {
        isShowTab4 = showTab4;
    }

    public String getTab3dp() {
        return tab3dp;
    }

    public void setTab3dp(String tab3dp) {
        this.tab3dp = tab3dp;
    }

    public String getTab4dp() {
        return tab4dp;
    }

    public void setTab4dp(String tab4dp) {
        this.tab4dp = tab4dp;
    }

    public String getCcyTopic() {
        return ccyTopic;
    }

    public void setCcyTopic(String ccyTopic) {
        this.ccyTopic = ccyTopic;
    }

    public int getOptionSelectType() {
        return optionSelectType;
    }

    public void setOptionSelectType(int optionSelectType) {
        this.optionSelectType = optionSelectType;
    }

    public String getCcy() {
        return ccy;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public String getLatest() {
        return Latest;
    }

    public void setLatest(String latest) {
        this.Latest = latest;
    }

    public String getTab3() {
        return tab3;
    }

    public void setTab3(String tab3) {
        this.tab3 = tab3;
    }

    public String getTab4() {
        return tab4;
    }

    public void setTab4(String tab4) {
        this.tab4 = tab4;
    }

    /**
     * 将非空且不为3的买卖价精度重置为3
     */
    public void resetTab3AndTab4() {
        // Each precision is checked on its own, so one can be set to 3 while the other stays
        // empty.
        if (!TextUtils.isEmpty(getTab3dp()) && !TextUtils.equals(getTab3dp(), "3")) {
            setTab3dp("3");
        }
        if (!TextUtils.isEmpty(getTab4dp()) && !TextUtils.equals(getTab4dp(), "3")) {
            setTab4dp("3");
        }
    }

    @Override
    public boolean equals(Object other) {
        // Non-option beans match when either path is equal. TextUtils.equals treats two nulls as
        // equal, so two beans that both have a null path also match. Option beans match only on
        // the path chosen by this bean's optionSelectType.
        if (other instanceof DepthMarketBean) {
            if (TextUtils.isEmpty(optionType)) {
                if (TextUtils.equals(lasetPath, ((DepthMarketBean) other).getLasetPath()) || TextUtils.equals(quotePath, ((DepthMarketBean) other).getQuotePath())) {
                    return true;
                } else {
                    return false;
                }
            } else {
                if (optionSelectType == 1) {
                    return TextUtils.equals(quotePath, ((DepthMarketBean) other).getQuotePath());
                } else if (optionSelectType == 2) {
                    return TextUtils.equals(lasetPath, ((DepthMarketBean) other).getLasetPath());
                }
            }

        }
        // Reached for other types and for option beans whose optionSelectType is neither 1 nor 2,
        // giving identity comparison.
        return super.equals(other);
    }

    /**
     * A match on either path alone makes two beans equal, so neither path can feed the hash on its
     * own; a constant keeps every pair of equal beans in the same bucket.
     */
    @Override
    public int hashCode() {
        return 0;
    }


    @Override
    public String
    toString() {
        // Omits the three sort fields and latestVolume.
        return "DepthMarketBean{" +
                "ccy='" + ccy + '\'' +
                ", Latest='" + Latest + '\'' +
                ", Latestdp='" + Latestdp + '\'' +
                ", tab3='" + tab3 + '\'' +
                ", tab3dp='" + tab3dp + '\'' +
                ", tab4='" + tab4 + '\'' +
                ", tab4dp='" + tab4dp + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", lasetPath='" + lasetPath + '\'' +
                ", quotePath='" + quotePath + '\'' +
                ", deadline='" + deadline + '\'' +
                ", trading='" + trading + '\'' +
                ", marketType='" + marketType + '\'' +
                ", optionType='" + optionType + '\'' +
                ", optionSelectType=" + optionSelectType +
                ", isSHowLast=" + isSHowLast +
                ", isShowTab3=" + isShowTab3 +
                ", isShowTab4=" + isShowTab4 +
                ", otherCCy='" + otherCCy + '\'' +
                ", ccyTopic='" + ccyTopic + '\'' +
                '}';
    }
}
