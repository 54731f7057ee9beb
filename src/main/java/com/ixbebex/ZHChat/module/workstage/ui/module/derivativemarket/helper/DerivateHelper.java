/*
 * Builds the model objects for the derivative market: the default term list, terms and contract
 * kinds with fixed sort positions, a quote parsed from JSON, and an enum of five standard rate
 * contracts. All methods are static and keep no state. defaultDeadLines calls createDeadLine once
 * per label, so the list order matches the sort values 0 to 9 that createDeadLine assigns.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper;

import android.text.TextUtils;

import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateDeadLine;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateMarketInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateTreaty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static factories and the nested enum.
 */
public class DerivateHelper {

    /**
     * Returns a new ArrayList on each call, so callers may change it freely; its order 3M to 10Y
     * lines up with sort values 0 to 9.
     */
    public static List<DerivateDeadLine> defaultDeadLines(){
        List<DerivateDeadLine> derivateDeadLines = new ArrayList<>();
        derivateDeadLines.add(createDeadLine("3M"));
        derivateDeadLines.add(createDeadLine("6M"));
        derivateDeadLines.add(createDeadLine("9M"));
        derivateDeadLines.add(createDeadLine("1Y"));
        derivateDeadLines.add(createDeadLine("2Y"));
        derivateDeadLines.add(createDeadLine("3Y"));
        derivateDeadLines.add(createDeadLine("4Y"));
        derivateDeadLines.add(createDeadLine("5Y"));
        derivateDeadLines.add(createDeadLine("7Y"));
        derivateDeadLines.add(createDeadLine("10Y"));
        return derivateDeadLines;
    }

    /**
     * 创建期限
     */
    public static DerivateDeadLine createDeadLine(String name){
        // A null or empty name gives null, not a term, so a caller that adds the result to a list
        // can insert null.
        if(TextUtils.isEmpty(name)) return null;
        DerivateDeadLine deadLine = new DerivateDeadLine();
        deadLine.setName(name);
        // Maps the label to its place in the default list by exact, case-sensitive match. For
        // example, "2Y" fails four tests and gets 4, while "2y" or "6Y" gets -1.
        int sort = TextUtils.equals("3M", name) ? 0 :
                TextUtils.equals("6M", name) ? 1 :
                        TextUtils.equals("9M", name) ? 2 :
                                TextUtils.equals("1Y", name) ? 3 :
                                        TextUtils.equals("2Y", name) ? 4 :
                                                TextUtils.equals("3Y", name) ? 5 :
                                                        TextUtils.equals("4Y", name) ? 6 :
                                                                TextUtils.equals("5Y", name) ? 7 :
                                                                        TextUtils.equals("7Y", name) ? 8 :
                                                                                TextUtils.equals("10Y", name) ? 9 : -1;
        deadLine.setSort(sort);
        return deadLine;
    }

    /**
     * 创建种类
     */
    public static DerivateTreaty createTreaty(String name){
        // A null or empty name gives null, as in createDeadLine.
        if(TextUtils.isEmpty(name)) return null;
        DerivateTreaty treaty = new DerivateTreaty();
        treaty.setName(name);
        // The sort values are FR007 0, SHIBOR3M 1, LPR1Y 3, LPR5Y 4 and FDR007 5. The match is
        // exact, so "SHIBOR_3M" gets -1.
        int sort = TextUtils.equals("FR007", name) ? 0 :
                TextUtils.equals("SHIBOR3M", name) ? 1 :
                        TextUtils.equals("FDR007", name) ? 5 :
                                TextUtils.equals("LPR1Y", name) ? 3 :
                                        TextUtils.equals("LPR5Y", name) ? 4 : -1;
        treaty.setSort(sort);
        return treaty;
    }

    /**
     * 解析衍生品交易行情
     */
    public static DerivateMarketInfo parseMarketInfo(JSONObject data) throws JSONException {
        // Each field is set only when its key is present, so a partial message leaves the other
        // fields as a new DerivateMarketInfo holds them. data must not be null.
        DerivateMarketInfo marketInfo = new DerivateMarketInfo();
        if (data.has("stndrdzdPrdctNm")) {
            // optString turns a numeric value into text, so 2.35 is stored as "2.35"; every quote
            // field is kept as a string.
            marketInfo.setStndrdzdPrdctNm(data.optString("stndrdzdPrdctNm"));
        }
        if (data.has("mktType")) {
            marketInfo.setMktType(data.optString("mktType"));
        }
        if (data.has("ltstPrc")) {
            marketInfo.setLtstPrc(data.optString("ltstPrc"));
        }
        if (data.has("prcChngIndctr")) {
            marketInfo.setPrcChngIndctr(data.optString("prcChngIndctr"));
        }
        if (data.has("diffVal")) {
            marketInfo.setDiffVal(data.optString("diffVal"));
        }
        if (data.has("hghstPrc")) {
            marketInfo.setHghstPrc(data.optString("hghstPrc"));
        }
        if (data.has("lwstPrc")) {
            marketInfo.setLwstPrc(data.optString("lwstPrc"));
        }
        if (data.has("trdQnty")) {
            marketInfo.setTrdQnty(data.optString("trdQnty"));
        }
        if (data.has("yestDayCls")) {
            marketInfo.setYestDayCls(data.optString("yestDayCls"));
        }
        if (data.has("bidQtPrc")) {
            marketInfo.setBidQtPrc(data.optString("bidQtPrc"));
        }
        if (data.has("bidQtAmnt")) {
            marketInfo.setBidQtAmnt(data.optString("bidQtAmnt"));
        }
        if (data.has("bidChngIndctr")) {
            marketInfo.setBidChngIndctr(data.optString("bidChngIndctr"));
        }
        if (data.has("bidDiffVal")) {
            marketInfo.setBidDiffVal(data.optString("bidDiffVal"));
        }
        if (data.has("askQtPrc")) {
            marketInfo.setAskQtPrc(data.optString("askQtPrc"));
        }
        if (data.has("askQtAmnt")) {
            marketInfo.setAskQtAmnt(data.optString("askQtAmnt"));
        }
        if (data.has("askChngIndctr")) {
            marketInfo.setAskChngIndctr(data.optString("askChngIndctr"));
        }
        if (data.has("askDiffVal")) {
            marketInfo.setAskDiffVal(data.optString("askDiffVal"));
        }
        if (data.has("updateTime")) {
            marketInfo.setUpdateTime(data.optString("updateTime"));
        }
        return marketInfo;
    }

    /**
     * 标准化合约
     */
    public enum DerivativeRate {
        /**
         * Index values are distinct powers of two (1, 2, 4, 8, 16). Lookups by index test for
         * equality, so a summed value such as 3 finds no constant.
         */
        FR007("FR007", "FR007", 1 << 0),
        /**
         * This is the only constant whose name and key differ: the name has an underscore, while
         * the key matches the label createTreaty expects.
         */
        SHIBOR_3M("SHIBOR_3M", "SHIBOR3M", 1 << 1),
        LPR1Y("LPR1Y", "LPR1Y", 1 << 2),
        LPR5Y("LPR5Y", "LPR5Y", 1 << 3),
        FDR007("FDR007", "FDR007", 1 << 4);
        private String name;
        private String key;
        private int index;

        DerivativeRate(String name, String key, int index) {
            this.name = name;
            this.key = key;
            this.index = index;
        }

        public String getName() {
            return name;
        }

        /**
         * Enum constants are single shared instances, so this changes the name everywhere in the
         * process, including what the getName lookups match and return.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getKey() {
            return key;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Like setName, this changes the shared constant, so getObject and getName(int) then find
         * it under the new index.
         */
        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * Matches the argument against the name field rather than the key. getName("SHIBOR_3M")
         * returns SHIBOR_3M, while getName("SHIBOR3M") returns null. equals is called on the
         * stored name, so a null argument gives null.
         */
        public static DerivativeRate getName(String key) {
            for (DerivativeRate templates : DerivativeRate.values()) {
                if (templates.getName().equals(key)) {
                    return templates;
                }
            }
            return null;
        }

        /**
         * Returns the name field of the constant whose index equals the argument; for example, 4
         * gives "LPR1Y", and an unknown value gives null.
         */
        public static String getName(int index) {
            for (DerivativeRate templates : DerivativeRate.values()) {
                if (templates.getIndex() == index) {
                    return templates.name;
                }
            }
            return null;
        }

        /**
         * Runs the same search as getName(int) but returns the constant itself; for example, 16
         * gives FDR007.
         */
        public static DerivativeRate getObject(int index) {
            for (DerivativeRate templates : DerivativeRate.values()) {
                if (templates.getIndex() == index) {
                    return templates;
                }
            }
            return null;
        }
    }

}
