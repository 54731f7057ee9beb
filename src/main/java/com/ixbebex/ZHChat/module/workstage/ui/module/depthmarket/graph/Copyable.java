/*
 * Declares a single copy method that returns another Copyable instance.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph;

public interface Copyable {

    Copyable copy();

}
