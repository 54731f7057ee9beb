/*
 * Source-retained annotation defining two int tab constants, CREDIT_DEBT 0 and RATE_DEBT 1.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TabType {
    int CREDIT_DEBT = 0;
    int RATE_DEBT = 1;
}
