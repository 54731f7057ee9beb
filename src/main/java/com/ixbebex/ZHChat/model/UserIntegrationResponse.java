package com.ixbebex.ZHChat.model;

/**
 * The user's integration points.
 */
public class UserIntegrationResponse extends BaseResponse3 {
    private int integration;

    public int getIntegration() {
        return integration;
    }
}
