/*
 * Holds six curve path strings that share one prefix: a CFR set and a CCS_S3 set, each with LB, LA
 * and L0 variants. Every field is public, static and not final.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket;

//曲线
public class CurveUrls {
    public static String CFR_LB_PATH = "/DEPTHMKT/DTLS/FXCCS/CURVE/CCSCFRLB";
    public static String CFR_LA_PATH = "/DEPTHMKT/DTLS/FXCCS/CURVE/CCSCFRLA";
    public static String CFR_L0_PATH = "/DEPTHMKT/DTLS/FXCCS/CURVE/CCSCFRL0";
    public static String CCS_S3_LB_PATH = "/DEPTHMKT/DTLS/FXCCS/CURVE/CCSCS3LB";
    public static String CCS_S3_LA_PATH = "/DEPTHMKT/DTLS/FXCCS/CURVE/CCSCS3LA";
    public static String CCS_S3_L0_PATH = "/DEPTHMKT/DTLS/FXCCS/CURVE/CCSCS3L0";
}
