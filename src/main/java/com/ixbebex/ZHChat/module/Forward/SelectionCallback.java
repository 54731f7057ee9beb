/*
 * Callback that receives a selected result and reports whether an identifier may be selected.
 */
package com.ixbebex.ZHChat.module.Forward;

/**
 * selection callback
 */

public interface SelectionCallback {
    void onSelected(Object result);

    boolean isSelectable(String identify);
}
