/*
 * A single boolean query, shouldInterceptBack, that implementers answer for their caller.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

public interface BackInterceptor {
    boolean shouldInterceptBack();
}
