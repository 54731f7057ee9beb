/*
 * Wraps three independently set lists of the same element type T — data, rateList and amountList —
 * on top of BaseResponse3. Any of them stays null unless set.
 */
package com.ixbebex.ZHChat.model;

import java.util.List;

public class CurrencyMarketResponse<T> extends BaseResponse3 {
  private List<T> data;
  private List<T> rateList;
  private List<T> amountList;

  public List<T> getAmountList() {
    return amountList;
  }

  public List<T> getData() {
    return data;
  }

  public List<T> getRateList() {
    return rateList;
  }

  public void setAmountList(List<T> amountList) {
    this.amountList = amountList;
  }

  public void setData(List<T> data) {
    this.data = data;
  }

  public void setRateList(List<T> rateList) {
    this.rateList = rateList;
  }

  /**
   * Prints each list through its own toString, so the element type's toString decides how entries
   * appear.
   */
  @Override
  public String toString() {
    return "CurrencyMarketResponse{" +
        "data=" + data +
        ", rateList=" + rateList +
        ", amountList=" + amountList +
        '}';
  }
}
