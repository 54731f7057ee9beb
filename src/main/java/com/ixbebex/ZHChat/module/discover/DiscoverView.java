package com.ixbebex.ZHChat.module.discover;

/**
 * View side of the discover tab; the tab shows its layout only, so there are no callbacks.
 */
public interface DiscoverView {
}
