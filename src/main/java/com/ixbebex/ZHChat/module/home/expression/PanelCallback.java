/*
 * Declares no methods; it is the parameter type of PackageFragmentFactory.setCallback.
 */
package com.ixbebex.ZHChat.module.home.expression;

public interface PanelCallback {
}
