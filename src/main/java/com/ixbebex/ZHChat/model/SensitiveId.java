/*
 * Response holding a single id; setId returns this so calls can chain, as in new
 * SensitiveId().setId(x).getId().
 */
package com.ixbebex.ZHChat.model;

public class SensitiveId extends BaseResponse {
    private String id;

    public String getId() {
        return id;
    }

    public SensitiveId setId(String id) {
        this.id = id;
        return this;
    }

}
