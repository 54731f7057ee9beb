/*
 * Stand-in for the Yuntongxun IM SDK's ECGroupManager: asks the backend stand-in for a group's
 * detail (POST /ecsdk/group/detail) and removes members (POST /ecsdk/group/deleteMembers). Both
 * answers come from the run's or test's data. The callbacks run on the main thread.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class ECGroupManager {
    public interface OnGetGroupDetailListener {
        void onGetGroupDetailComplete(ECError error, ECGroup group);
    }

    public interface OnDeleteGroupMembersListener {
        void onDeleteGroupMembersComplete(ECError error, String groupId, String members);
    }

    ECGroupManager() {
    }

    public void getGroupDetail(String groupId, OnGetGroupDetailListener listener) {
        String request = request(groupId, null);
        ECDevice.background(() -> {
            JSONObject answer = ECDevice.post("/ecsdk/group/detail", request);
            ECError error = ECDevice.error(answer);
            ECGroup group = error.errorCode == 200 ? new ECGroup(answer) : null;
            ECHandlerHelper.postRunnOnUI(() -> listener.onGetGroupDetailComplete(error, group));
        });
    }

    /** The listener gets the removed members joined with commas. */
    public void deleteGroupMembers(String groupId, String[] members, OnDeleteGroupMembersListener listener) {
        String request = request(groupId, members);
        ECDevice.background(() -> {
            ECError error = ECDevice.error(ECDevice.post("/ecsdk/group/deleteMembers", request));
            ECHandlerHelper.postRunnOnUI(() -> listener.onDeleteGroupMembersComplete(error, groupId,
                    String.join(",", members)));
        });
    }

    private static String request(String groupId, String[] members) {
        try {
            JSONObject json = new JSONObject().put("groupId", groupId);
            if (members != null) {
                json.put("members", new JSONArray(Arrays.asList(members)));
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
