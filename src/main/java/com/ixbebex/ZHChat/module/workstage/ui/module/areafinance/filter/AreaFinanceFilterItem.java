/*
 * Contract for a filter option, exposing a display description and an integer code.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter;

public interface AreaFinanceFilterItem {

    String getDesc1();

    int getCode();

}
