/*
 * Wraps a fixed string that description() returns unchanged; the text cannot change after
 * construction.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.calculator;

/**
 * 字符串描述
 */

public final class StringDescription implements DescribedItem {
  public final String text;

  public StringDescription(String text) {
    this.text = text;
  }

  @Override public final String description() {
    return this.text;
  }
}
