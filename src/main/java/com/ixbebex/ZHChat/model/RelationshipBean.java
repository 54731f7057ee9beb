/*
 * Holds one row of a relationship table: an id, the main and sub ids the relation links, an int
 * relation form, an owner, a general info string, a last operation time in milliseconds and three
 * spare params. Identity is the pair of mainID and subID, because equals and hashCode use only
 * those two. Collections therefore treat beans with the same pair as one entry, whatever their
 * other fields hold.
 */
package com.ixbebex.ZHChat.model;

import android.text.TextUtils;

/**
 * 关系表bean类
 */

public class RelationshipBean {

    // RelationID	string	是	关系ID，关系表主键
    // MainID	string	否	主要关系体ID，关系产生的前置ID，非空
    // SubID	string	否	次要关系体ID，关系作用的目标ID，非空
    // RelationShip	int	否	关系形式，0或者空=标准关系，1=屏蔽，2=标记，其余数字为拓展
    // Owner	string	是	关系所属者，<MainID.SubID>=标准关系，非空

    private String relationShipID;
    private String mainID;
    private String subID;
    private int relationShip;
    private String owner;


    // UniversalInfo	string	是	通用信息<系统时间>
    // 例如数据归属用户字段，单位为毫秒数

    private String universalInfo;


    //   LastOperationTime	int	否	操作时间，毫秒数

    private long lastOperationTime;


    //   Param1	string	是	负责给群消息填充状态
    // Param2	string	是
    // Param3	string	是

    private String param1;
    private String param2;
    private String param3;

    /**
     * Two beans are equal when mainID and subID match under TextUtils.equals, which also counts
     * two nulls as equal; relationShipID, owner and the rest are ignored. For any other type it
     * falls back to Object.equals, which is identity and so returns false. Example: beans with
     * main "a", sub "b" and ids "1" and "2" are equal, so a HashSet keeps only the first.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RelationshipBean) {
            RelationshipBean other = ((RelationshipBean) obj);
            return TextUtils.equals(this.mainID, other.mainID) && TextUtils.equals(this.subID, other.subID);
        }
        return super.equals(obj);
    }

    /**
     * Matches equals by hashing only mainID and subID, with a null counting as 0. The result is 31
     * times the mainID hash plus the subID hash, so a bean with both ids null hashes to 0.
     * Changing either id while the bean sits in a HashSet or serves as a HashMap key loses track
     * of it.
     */
    @Override
    public int hashCode() {
        int result = mainID == null ? 0 : mainID.hashCode();
        result = 31 * result + (subID == null ? 0 : subID.hashCode());
        return result;
    }

    public long getLastOperationTime() {
        return lastOperationTime;
    }

    public String getMainID() {
        return mainID;
    }

    public String getOwner() {
        return owner;
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }

    public String getParam3() {
        return param3;
    }

    public int getRelationShip() {
        return relationShip;
    }

    public String getRelationShipID() {
        return relationShipID;
    }

    public String getSubID() {
        return subID;
    }

    public String getUniversalInfo() {
        return universalInfo;
    }

    public void setLastOperationTime(long lastOperationTime) {
        this.lastOperationTime = lastOperationTime;
    }

    public void setMainID(String mainID) {
        this.mainID = mainID;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public void setRelationShip(int relationShip) {
        this.relationShip = relationShip;
    }

    public void setRelationShipID(String relationShipID) {
        this.relationShipID = relationShipID;
    }

    public void setSubID(String subID) {
        this.subID = subID;
    }

    public void setUniversalInfo(String universalInfo) {
        this.universalInfo = universalInfo;
    }


    /**
     * Both constants are strings, so any comparison with them is textual, not numeric.
     */
    public static final String TYPE_GROUPVIEW_DEFAULT = "0";
    public static final String TYPE_GROUPVIEW_TOP = "-0X1000";
    
    
    @Override
    public String toString() {
        return "RelationshipBean{" +
                "relationShipID='" + relationShipID + '\'' +
                ", mainID='" + mainID + '\'' +
                ", subID='" + subID + '\'' +
                ", relationShip=" + relationShip +
                ", owner='" + owner + '\'' +
                ", universalInfo='" + universalInfo + '\'' +
                ", lastOperationTime=" + lastOperationTime +
                ", param1='" + param1 + '\'' +
                ", param2='" + param2 + '\'' +
                ", param3='" + param3 + '\'' +
                '}';
    }
}
