package com.ixbebex.ZHChat.module.workstage.ui.module.certificate.data;

/**
 * The markets a certificate is filed for; code is the updateType sent with a submission.
 */
public enum SUB_TAB {
    MARKET_FOREX(1),
    MARKET_RMB(2),
    TRIAL(3);

    public final int code;

    SUB_TAB(int code) {
        this.code = code;
    }
}
