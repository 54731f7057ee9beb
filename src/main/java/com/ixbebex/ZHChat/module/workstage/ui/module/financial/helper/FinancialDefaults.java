package com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper;

/**
 * No initializers, so the ints read 0 and the strings read null until something assigns them.
 */
public class FinancialDefaults {

    public static int defaultPageSize;

    public static String defaultSortField;

    public static String defaultSortOrder;

    public static int defaultMinValue;

    public static int defaultMaxValue;

    public static int adminType;

    public static String instnCfetsCd;

    public static String orgFullNm;

    public static int contactType;

    public static int rememberType;
}
