package com.ixbebex.ZHChat.module.workstage.ui.module.calculator;

/**
 * A single text label, used for table headers and row captions.
 */
public interface DescribedItem {
  public String description();
}
