package com.ixbebex.ZHChat.module.login;

/**
 * A screen that can be left by a back action of its own.
 */
public interface BackNavigable {
    void goBack();
}
