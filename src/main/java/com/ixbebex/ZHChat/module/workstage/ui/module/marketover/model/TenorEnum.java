/*
 * Declares seven fixed tenor constants; their ordinals follow declaration order.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketover.model;

public enum TenorEnum {
    T1D, T5D, T1M, T6M, TYTD, T1Y, TMAX;
}
