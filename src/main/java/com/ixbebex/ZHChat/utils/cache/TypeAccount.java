/*
 * Serializable value holder for an account entry: identifier, account name, an unSqlReadNum count,
 * user source and account type. It has no logic beyond getters and setters. The strings start as
 * null and the ints as zero. No serialVersionUID is declared, so the JVM computes one from the
 * class's shape.
 */
package com.ixbebex.ZHChat.utils.cache;

import java.io.Serializable;

public class TypeAccount implements Serializable {
    private String identify;
    private String accountName;
    private int unSqlReadNum;
    private int userSource;
    private int accountType;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public int getUnSqlReadNum() {
        return unSqlReadNum;
    }

    public void setUnSqlReadNum(int unSqlReadNum) {
        this.unSqlReadNum = unSqlReadNum;
    }

    public int getUserSource() {
        return userSource;
    }

    public void setUserSource(int userSource) {
        this.userSource = userSource;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }
}
