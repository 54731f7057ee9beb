/*
 * Holds one filter option as three strings: its type, the text to show, and the value it stands
 * for. Each has a plain getter and setter with no checks. Any of them may be null until set, and
 * toString lists all three for logging.
 */
package com.ixbebex.ZHChat.model;

public class DatumFilterCommonResp {
  private String filterType;
  private String filterText;
  private String filterValue;

  public String getFilterText() {
    return filterText;
  }

  public String getFilterType() {
    return filterType;
  }

  public String getFilterValue() {
    return filterValue;
  }

  public void setFilterText(String filterText) {
    this.filterText = filterText;
  }

  public void setFilterType(String filterType) {
    this.filterType = filterType;
  }

  public void setFilterValue(String filterValue) {
    this.filterValue = filterValue;
  }

  @Override
  public String toString() {
    return "DatumFilterCommonResp{" +
        "filterType='" + filterType + '\'' +
        ", filterText='" + filterText + '\'' +
        ", filterValue='" + filterValue + '\'' +
        '}';
  }
}
