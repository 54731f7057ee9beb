/*
 * Wraps a list of FriendViewInfoResponse on top of BaseResponse3; the field is named data, but its
 * accessors are getResult and setResult.
 */
package com.ixbebex.ZHChat.model.friendview;

import com.ixbebex.ZHChat.model.BaseResponse3;

import java.io.Serializable;
import java.util.List;

public class FriendViewResponseList extends BaseResponse3 implements Serializable {

    private List<FriendViewInfoResponse> data;

    public List<FriendViewInfoResponse> getResult() {
        return data;
    }

    public void setResult(List<FriendViewInfoResponse> data) {
        this.data = data;
    }

}
