/*
 * Stand-in for the Yuntongxun IM SDK's ECInviteMember: one member named in a group notice's list.
 */
package com.yuntongxun.ecsdk.im.group;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ECInviteMember {
    private final JSONObject fields;

    ECInviteMember(JSONObject fields) {
        this.fields = fields;
    }

    public String getMember() {
        return fields.optString("member");
    }

    public String getNickName() {
        return fields.optString("nickName");
    }

    /** The members of a notice's "list" array. */
    static List<ECInviteMember> listOf(JSONObject notice) {
        List<ECInviteMember> members = new ArrayList<>();
        JSONArray list = notice.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            members.add(new ECInviteMember(list.optJSONObject(i)));
        }
        return members;
    }
}
