/*
 * Holds an int array of auths; the getter returns the array itself.
 */
package com.ixbebex.ZHChat.model;

public class TrialChatPermission {
    private int[] auths;

    public int[] getAuths() {
        return auths;
    }

    public void setAuths(int[] auths) {
        this.auths = auths;
    }
}
