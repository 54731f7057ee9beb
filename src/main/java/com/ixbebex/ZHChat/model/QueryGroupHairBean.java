/*
 * Holds the reply to a group-send query: a numeric code, a message text and one
 * CreateGroupHairBean.GroupDetail.
 */
package com.ixbebex.ZHChat.model;

import com.google.gson.annotations.SerializedName;

public class QueryGroupHairBean extends BaseResponse{

    private int code;
    private String message;
    /**
     * When reading, Gson fills this field from either a groupSend key or a data key. When writing,
     * it always uses the groupSend key.
     */
    @SerializedName(value = "groupSend" , alternate = {"data"})
    private CreateGroupHairBean.GroupDetail groupSend;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public CreateGroupHairBean.GroupDetail getGroupSend() {
        return groupSend;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setGroupSend(CreateGroupHairBean.GroupDetail groupSend) {
        this.groupSend = groupSend;
    }
}
