/*
 * Holds a filter outcome as an account plus the selected id kept twice, once as an int and once as
 * a String, with plain accessors.
 */
package com.ixbebex.ZHChat.model;

/**
 * 筛选结果
 */
public class DatumFilterCommonResult {
  private String account;
  /**
   * Independent of currentSelectIdStr: setting one never updates the other, and this int reads 0
   * when unset while the string stays null.
   */
  private int currentSelectId;
  private String currentSelectIdStr;


  public String getAccount() {
    return account;
  }

  public int getCurrentSelectId() {
    return currentSelectId;
  }

  public String getCurrentSelectIdStr() {
    return currentSelectIdStr;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public void setCurrentSelectId(int currentSelectId) {
    this.currentSelectId = currentSelectId;
  }

  public void setCurrentSelectIdStr(String currentSelectIdStr) {
    this.currentSelectIdStr = currentSelectIdStr;
  }

  @Override
  public String toString() {
    return "DatumFilterCommonResult{" +
        "account='" + account + '\'' +
        ", currentSelectId=" + currentSelectId +
        ", currentSelectIdStr='" + currentSelectIdStr + '\'' +
        '}';
  }
}
