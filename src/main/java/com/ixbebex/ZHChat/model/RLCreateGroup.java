/*
 * Holds the reply to a group-creation request: the new group's id and a status code.
 */
package com.ixbebex.ZHChat.model;

/**
 * 创建群组实体类
 */

public class RLCreateGroup extends BaseResponse{

    private String groupId;
    /**
     * statusCode is a String, so checking it means comparing text with equals rather than ==, and
     * a missing value is null rather than 0.
     */
    private String statusCode;

    public String getGroupId() {
        return groupId;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "RLCreateGroup{" +
                "groupId='" + groupId + '\'' +
                ", statusCode='" + statusCode + '\'' +
                '}';
    }
}
