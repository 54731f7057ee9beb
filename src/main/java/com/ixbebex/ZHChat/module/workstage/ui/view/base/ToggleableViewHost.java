package com.ixbebex.ZHChat.module.workstage.ui.view.base;

/**
 * Workbench content that holds other toggleable content.
 */
public interface ToggleableViewHost extends WorkStagePage {
}
