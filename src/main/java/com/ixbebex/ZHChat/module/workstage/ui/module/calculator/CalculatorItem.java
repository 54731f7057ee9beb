package com.ixbebex.ZHChat.module.workstage.ui.module.calculator;

/**
 * A grid cell: its raw value string and its display type code.
 */
public interface CalculatorItem {
  String getValue();

  public int type();
}
