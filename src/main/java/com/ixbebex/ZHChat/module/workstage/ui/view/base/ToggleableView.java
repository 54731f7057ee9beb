package com.ixbebex.ZHChat.module.workstage.ui.view.base;

/**
 * Workbench content that is told when the workbench shows (expanded) or hides it.
 */
public interface ToggleableView extends WorkStagePage {

    void setExpanded(boolean expanded);
}
