/*
 * One holiday entry prepared for display, holding a numeric holidayDate, the affected currencies
 * as both an integer set and a list of helper beans, the holiday type and five param fields.
 * Entries sort by holidayDate through compareTo. The fold flag starts true. The two
 * instanceNewModel methods copy every field except isFold, one into a new object and one into this
 * object, and both share the set and the list instead of copying them.
 */
package com.ixbebex.ZHChat.model;

import com.ixbebex.ZHChat.model.tradeholiday.TradeHolidayHelpBean;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;

public class TradeHolidayDateModel implements Serializable, Comparable<TradeHolidayDateModel> {
    private String userFrom;
    /**
     * 当前holiday日期
     */
    private long holidayDate;
    /**
     * 总共需要显示的holiday的币种
     */
    private HashSet<Integer> ccy;
    /**
     * 当前holiday种类
     */
    private String holidayType;
    /**
     * 当前holiday和今天的天数差
     */
    private int param1;
    /**
     * 当前holiday对应的周几
     */
    private String param2;
    /**
     * true 代表 holiday在今天之后,false 代表当前 holiday 在今天之前
     */

    private boolean param3;
    private String param4;
    /**
     * 冲抵日期,如 20170212
     */
    private String param5;

    /**
     * 由于同一个holiday对应多个币种,所以此处锁存对应的币种,侧拉展开用
     */
    private List<TradeHolidayHelpBean> holidayCcyList;
    /**
     * Starts true for every new object, including ones made by instanceNewModel(), because neither
     * copy method transfers it.
     */
    private boolean isFold = true;


    public HashSet<Integer> getCcy() {
        return ccy;
    }

    public List<TradeHolidayHelpBean> getHolidayCcyList() {
        return holidayCcyList;
    }

    public long getHolidayDate() {
        return holidayDate;
    }

    /**
     * Joins the currency of at most the first three entries of holidayCcyList into a two-line
     * label and adds an ellipsis when there are four or more entries; a null or empty list gives
     * an empty string. For entries USD, CAD, JPY, EUR the loop appends USD and a space, CAD and a
     * newline, JPY and a space, then the tail adds the ellipsis, giving USD CAD on the first line
     * and JPY followed by the ellipsis on the second.
     */
    public String getHolidayOverStrings() {
        if (holidayCcyList != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < Math.min(3, holidayCcyList.size()); i++) {
                stringBuilder.append(holidayCcyList.get(i).getCcy());
                // Even indexes 0 and 2 get a trailing space and index 1 gets the line break
                // instead, so the first line holds two currencies and the second at most one.
                if (i % 2 == 0) {
                    stringBuilder.append(" ");
                }
                if (i == 1) {
                    stringBuilder.append("\n");
                }
            }
            // The check uses four, not three, so a list of exactly three shows all three with no
            // ellipsis.
            if (holidayCcyList.size() >= 4) {
                stringBuilder.append("...");
            }
            return stringBuilder.toString();
        }

        return "";
    }

    public String getHolidayType() {
        return holidayType;
    }

    public int getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }


    public String getParam4() {
        return param4;
    }

    public String getParam5() {
        return param5;
    }

    public String getUserFrom() {
        return userFrom;
    }

    /**
     * Returns a new model with the same values; ccy and holidayCcyList are shared references, so
     * changing the set or list through either model changes both.
     */
    public TradeHolidayDateModel instanceNewModel() {
        TradeHolidayDateModel model = new TradeHolidayDateModel();
        model.setHolidayDate(this.holidayDate);
        model.setUserFrom(this.userFrom);
        model.setCcy(this.ccy);
        model.setHolidayType(this.holidayType);
        model.setParam1(this.param1);
        model.setParam2(this.param2);
        model.setParam3(this.param3);
        model.setParam4(this.param4);
        model.setParam5(this.param5);
        model.setHolidayCcyList(this.holidayCcyList);
        return model;

    }

    public boolean isFold() {
        return isFold;
    }

    public boolean isParam3() {
        return param3;
    }

    public void setCcy(HashSet<Integer> ccy) {
        this.ccy = ccy;
    }

    public void setFold(boolean fold) {
        isFold = fold;
    }

    public void setHolidayCcyList(List<TradeHolidayHelpBean> holidayCcyList) {
        this.holidayCcyList = holidayCcyList;
    }

    public void setHolidayDate(long holidayDate) {
        this.holidayDate = holidayDate;
    }

    public void setHolidayType(String holidayType) {
        this.holidayType = holidayType;
    }

    public void setParam1(int param1) {
        this.param1 = param1;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public void setParam3(boolean param3) {
        this.param3 = param3;
    }

    public void setParam4(String param4) {
        this.param4 = param4;
    }

    public void setParam5(String param5) {
        this.param5 = param5;
    }

    public void setUserFrom(String userFrom) {
        this.userFrom = userFrom;
    }

    @Override
    public String toString() {
        return "TradeHolidayDateModel{" +
                "userFrom='" + userFrom + '\'' +
                ", holidayDate='" + holidayDate + '\'' +
                ", ccy=" + ccy +
                ", holidayType='" + holidayType + '\'' +
                ", param1=" + param1 +
                ", param2='" + param2 + '\'' +
                ", param3=" + param3 +
                ", param4='" + param4 + '\'' +
                ", param5='" + param5 + '\'' +
                ", holidayCcyList=" + holidayCcyList +
                '}';
    }

    @Override
    public int compareTo(TradeHolidayDateModel tradeHolidayDateModel) {
        // Orders ascending by holidayDate and reduces the difference to -1, 0 or 1; for example
        // 20170308 against 20170212 gives a positive difference and returns 1.
        long discrepancy = this.holidayDate - tradeHolidayDateModel.getHolidayDate();
        if (discrepancy > 0) {
            return 1;
        } else if (discrepancy == 0) {
            return 0;
        } else {
            return -1;
        }

    }

    /**
     * Overwrites this object's fields from model, sharing its set and list, while this object
     * keeps its own isFold value.
     */
    public void instanceNewModel(TradeHolidayDateModel model) {

        this.holidayDate = model.getHolidayDate();
        this.userFrom = model.getUserFrom();
        this.ccy = model.getCcy();
        this.holidayType = model.getHolidayType();
        this.holidayCcyList = model.getHolidayCcyList();
        this.param1 = model.getParam1();
        this.param2 = model.getParam2();
        this.param3 = model.isParam3();
        this.param4 = model.getParam4();
        this.param5 = model.getParam5();
    }
}
