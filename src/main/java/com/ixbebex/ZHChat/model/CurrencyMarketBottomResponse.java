/*
 * Holds one currency-market row for a multi-type list: an instrument code, the weighted average
 * rate and its change, the previous rate, and a market time, all kept as strings. Two rows are
 * equal exactly when their instrument codes are, so lists and sets match rows by instrument
 * whatever their rates. Every instance reports item type 2.
 */
package com.ixbebex.ZHChat.model;

import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity;

import java.util.Objects;

public class CurrencyMarketBottomResponse implements MultiItemEntity {
  private String instrumentCode;
  private String weightedAveRate;
  private String weightedChange;
  private String marketTime;
  private String preWeightedAveRate;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The exact getClass comparison makes a subclass instance never equal to this class, even with
    // the same instrumentCode.
    if (o == null || CurrencyMarketBottomResponse.class != o.getClass()) return false;
    CurrencyMarketBottomResponse that = (CurrencyMarketBottomResponse) o;
    // Only instrumentCode is compared, null-safely; two rows with null codes are equal.
    return Objects.equals(instrumentCode, that.instrumentCode);
  }

  @Override
  public int hashCode() {
    // Hashes the same single field that equals compares, giving 0 for a null code, so hash-based
    // collections stay consistent with equals.
    return Objects.hashCode(instrumentCode);
  }

  public String getInstrumentCode() {
    return instrumentCode;
  }

  public String getMarketTime() {
    return marketTime;
  }

  public String getPreWeightedAveRate() {
    return preWeightedAveRate;
  }

  public String getWeightedAveRate() {
    return weightedAveRate;
  }

  public String getWeightedChange() {
    return weightedChange;
  }

  public void setInstrumentCode(String instrumentCode) {
    this.instrumentCode = instrumentCode;
  }

  public void setMarketTime(String marketTime) {
    this.marketTime = marketTime;
  }

  public void setPreWeightedAveRate(String preWeightedAveRate) {
    this.preWeightedAveRate = preWeightedAveRate;
  }

  public void setWeightedAveRate(String weightedAveRate) {
    this.weightedAveRate = weightedAveRate;
  }

  public void setWeightedChange(String weightedChange) {
    this.weightedChange = weightedChange;
  }

  @Override
  public String toString() {
    return "CurrencyMarketBottomResponse{" +
        "instrumentCode='" + instrumentCode + '\'' +
        ", weightedAveRate='" + weightedAveRate + '\'' +
        ", weightedChange='" + weightedChange + '\'' +
        ", marketTime='" + marketTime + '\'' +
        ", preWeightedAveRate='" + preWeightedAveRate + '\'' +
        '}';
  }

  /**
   * Returns the constant 2 for every instance, whatever the field contents.
   */
  @Override
  public int getItemType() {
    return 2;
  }
}
