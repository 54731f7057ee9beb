/*
 * Converts the first group in a successful server reply into a Groupbean with its conversation
 * setting, then hands it to the listener held by the GroupFetchCallback that created this task.
 * Fields the reply lacks are set to fixed defaults, and extra group details are packed as JSON
 * into param1.
 */
package com.ixbebex.ZHChat.utils.cache;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.DataListResponse;
import com.ixbebex.ZHChat.model.GroupBeanResponse;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.Setting;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.SettingFlagUtils;

import java.util.HashMap;
import java.util.Map;

class GroupParseTask implements Runnable {
    final GroupFetchCallback owner;
    final DataListResponse response;

    GroupParseTask(GroupFetchCallback owner, DataListResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        // Nothing happens, and the listener is not called, when the reply is null, unsuccessful or
        // empty; only element 0 is used when several groups come back.
        if (response != null && response.isSucceed() && response.getData() != null && response.getData().size() > 0) {
            GroupBeanResponse groupBean = (GroupBeanResponse) response.getData().get(0);
            if (groupBean != null) {
                Groupbean groupbean = new Groupbean();
                groupbean.setMultiChatID(groupBean.getGroupId());
                groupbean.setMultiChatName(groupBean.getGroupName());
                groupbean.setMultiChatAvatar(groupBean.getGroupPhoto());
                groupbean.setUniversalInfo("");
                groupbean.setParam3("");
                groupbean.setParam2("");
                groupbean.setParam1("");
                groupbean.setStatus(0);
                // joinTime must be a numeric string; otherwise Long.parseLong throws and the task
                // ends without calling the listener.
                groupbean.setLastOperationTime(Long.parseLong(groupBean.getJoinTime()));
                groupbean.setInvitationAudit(groupBean.getPermission() == 2);
                groupbean.setWordsProhibited(false);
                Map<String, Object> temp = new HashMap<>();
                temp.put("introduce", groupBean.getIntroduce());
                temp.put("memberPhotos", groupBean.getMemberPhotos());
                temp.put("groupOrg", groupBean.getGroupOrg());
                temp.put("groupType", groupBean.getGroupType());
                temp.put("labels", groupBean.getLabels());
                if (groupBean.getGroupType() == 56) {
                    groupbean.setDoubleGroup(true);
                }
                // Replaces the empty param1 set above; updateRelativeParam1 is called only after
                // the JSON is in place.
                groupbean.setParam1(new Gson().toJson(temp));
                groupbean.updateRelativeParam1();
                Setting setting = new Setting();
                setting.setSettingkey(AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), groupbean.getMultiChatID()));
                // setting1 is set to 1 first, so computeFlag2 receives a setting whose setting1 is
                // already 1, and its result then replaces that value.
                setting.setSetting1(1);
                setting.setSetting1(SettingFlagUtils.computeFlag2(groupBean.getNotice() == 2, setting));
                setting.setSetting2("");
                setting.setParam3("");
                groupbean.setSetting(setting);
                owner.listener.onCacheLoader(groupbean);
            }
        }
    }
}
