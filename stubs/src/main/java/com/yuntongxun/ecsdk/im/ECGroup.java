/*
 * Stand-in for the Yuntongxun IM SDK's ECGroup: a group's detail as the IM server gives it (name,
 * member count, owner, and whether joining needs the owner's consent).
 */
package com.yuntongxun.ecsdk.im;

import org.json.JSONObject;

public class ECGroup {
    public enum Permission {
        AUTO_JOIN, NEED_AUTH
    }

    private final JSONObject fields;

    public ECGroup(JSONObject fields) {
        this.fields = fields;
    }

    public String getName() {
        return fields.optString("name");
    }

    /** The number of members. */
    public int getCount() {
        return fields.optInt("count");
    }

    public String getOwner() {
        return fields.optString("owner");
    }

    public Permission getPermission() {
        String permission = fields.optString("permission");
        return permission.isEmpty() ? null : Permission.valueOf(permission);
    }
}
