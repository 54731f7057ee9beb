package com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper;

/**
 * The login info of the financial module, set by WorkStageFragment.showLoginInfo. No
 * initializers, so the ints read 0 and the strings read null until then. adminType 1 is the global
 * administrator; rememberType 0 means no right to edit invoice information.
 */
public class FinancialDefaults {

    public static int adminType;

    public static String instnCfetsCd;

    public static String orgFullNm;

    public static int contactType;

    public static int rememberType;
}
