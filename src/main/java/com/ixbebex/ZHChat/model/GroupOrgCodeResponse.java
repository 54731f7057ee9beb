package com.ixbebex.ZHChat.model;

import java.util.List;

/**
 * The organisation codes of a group.
 */
public class GroupOrgCodeResponse extends BaseResponse3 {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
