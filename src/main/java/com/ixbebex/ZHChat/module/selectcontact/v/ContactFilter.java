/*
 * Declares two per-account checks: one against a filter, one against an exclusion.
 */
package com.ixbebex.ZHChat.module.selectcontact.v;

public interface ContactFilter {
    boolean matchesFilter(String account);

    boolean matchesExclusion(String account);
}
