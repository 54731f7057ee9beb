package com.ixbebex.agentweb.jsinterface.model;

/**
 * What a bridge method checks before it runs: APP_ID needs a mini-app id registered by the page.
 */
public enum ElementType {
    APP_ID
}
