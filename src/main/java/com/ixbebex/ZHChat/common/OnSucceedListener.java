/*
 * Callback receiving a string result on success; it has no failure method.
 */
package com.ixbebex.ZHChat.common;

public interface OnSucceedListener {

    void onSucceed(String data);
}
