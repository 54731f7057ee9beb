/*
 * Callback interface whose one method receives an int position when invoked.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph;

public interface OnPositionChangeListener {

    void onPositionChanged(int position);

}
