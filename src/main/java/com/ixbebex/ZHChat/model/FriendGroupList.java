/*
 * Response type that adds a list of FriendGroupInfo entries to the fields of BaseResponse;
 * setResult keeps the given list itself, without copying it.
 */
package com.ixbebex.ZHChat.model;

import java.io.Serializable;
import java.util.List;

public class FriendGroupList extends BaseResponse implements Serializable {
    private List<FriendGroupInfo> result;

    public List<FriendGroupInfo> getResult() {
        return result;
    }

    public void setResult(List<FriendGroupInfo> result) {
        this.result = result;
    }
}
