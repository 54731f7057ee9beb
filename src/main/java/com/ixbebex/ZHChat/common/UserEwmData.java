/*
 * Plain holder of three strings, account, userFrom and userName, each with a getter and setter;
 * fields start null and setters accept any value unchecked.
 */
package com.ixbebex.ZHChat.common;

public class UserEwmData {
    private String account;
    private String userFrom;
    private String userName;

    public String getAccount() {
        return account;
    }

    public String getUserFrom() {
        return userFrom;
    }

    public String getUserName() {
        return userName;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setUserFrom(String userFrom) {
        this.userFrom = userFrom;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
