/*
 * Holds one group chat's data and presents it as a contact-list item. The remark, introduction,
 * member photos, org list and labels getters parse the JSON text in param1 on every call. The
 * anonymous and two-person flags come from the same text, but only when updateRelativeParam1 runs,
 * so it must be called again after param1 changes. Name search turns a case-insensitive substring
 * hit into character positions for highlighting. Groups sort newest first by lastOperationTime.
 */
package com.ixbebex.ZHChat.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixbebex.ZHChat.module.home.creategroup.adapter.ContactItem;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des：群数据
 */
public class Groupbean implements Serializable, Comparable<Groupbean>, ContactItem {
    /**
     * Returned by itemId as this item's identifier.
     */
    private String multiChatID;
    private String multiChatName; //群名称
    private String multiChatAvatar; //群头像
    private int status;
    private String universalInfo;
    private long lastOperationTime; //最新一条消息时间
    /**
     * Expected to hold JSON object text; an empty or unparsable value makes each param1 reader
     * fall back to its default.
     */
    private String param1;// 标签、群类型(普通群/双人群/匿名群)
    private String param2;
    private String param3;
    private String describe;
    private boolean wordsProhibited; // 禁言
    private boolean invitationAudit; // 入群邀请审核
    private int type;
    private int start;
    private int end;
    /**
     * This flag and isDoubleGroup are written by updateRelativeParam1 from param1's groupType, or
     * directly through their setters.
     */
    private boolean isAnonymity;    // 是否为匿名群
    private boolean isDoubleGroup;  // 是否为双人群
    private Setting setting;

    private List<GroupBeanResponse.GroupOrg> groupOrg;

    private List<String> memberPhotos;  // 群成员头像集合

    private String introduce; // 群介绍
    private String groupRemark; // 群备注

    private String applyEnterGroupOwner;

    /**
     * Reads groupRemark from param1. An empty or unparsable param1 gives "", and optString also
     * gives "" when the key is missing.
     */
    public String getGroupRemark() {
        if(!TextUtils.isEmpty(param1)) {
            try {
                JSONObject param1Json = new JSONObject(param1);
                return param1Json.optString("groupRemark");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Same parsing and fallbacks as getGroupRemark, but reads the introduce key.
     */
    public String getIntroduce() {
        if(!TextUtils.isEmpty(param1)) {
            try {
                JSONObject param1Json = new JSONObject(param1);
                return param1Json.optString("introduce");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Builds a new list from param1's memberPhotos array on each call. It returns null, not an
     * empty list, when param1 is empty or unparsable or the array is missing or empty, so callers
     * must null-check.
     */
    public List<String> getMemberPhotos() {

        if(!TextUtils.isEmpty(param1)) {
            try {
                JSONObject param1Json = new JSONObject(param1);
                JSONArray jsonArray = param1Json.optJSONArray("memberPhotos");

                if (jsonArray != null && jsonArray.length() > 0) {
                    List<String> list = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String str = jsonArray.optString(i);
                        list.add(str);
                    }

                    return list;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Returns match.length() consecutive positions starting at the index passed as type. For
     * example, type 3 and match "ab" give [3, 4], and an empty match gives an empty list.
     */
    private List<Integer> checkSimpleOrComplete(int type, String match) {
        final List<Integer> resultIndexList = new ArrayList<Integer>();

        int matchIndex;
        int startIndex = type;

        for (int index = 0; index < match.length(); index++) {

            matchIndex = (startIndex + index);
            resultIndexList.add(matchIndex);
        }

        return resultIndexList;
    }

    /**
     * Finds the first case-insensitive occurrence of match in the raw name field, not the
     * localized getter, and lists the indexes of its characters. For example, "Team Alpha" with
     * "al" hits at 5 and gives [5, 6]. No hit gives an empty list.
     */
    public List<Integer> getIndexOfHits(String match) {
        String srcStr = multiChatName;
        List<Integer> resultIndexList = new ArrayList<Integer>();
        int index = srcStr.toLowerCase().indexOf(match.toLowerCase());

        if (index != -1) {
            return checkSimpleOrComplete(index, match);
        }

        return resultIndexList;
    }

    /**
     * 是否群组被禁言
     */
    public boolean isWordsProhibited() {
        return wordsProhibited;
    }

    public void setWordsProhibited(boolean wordsProhibited) {
        this.wordsProhibited = wordsProhibited;
    }

    public boolean isInvitationAudit() {
        return this.invitationAudit;
    }

    public void setInvitationAudit(boolean invitationAudit) {
        this.invitationAudit = invitationAudit;
    }

    /**
     * Builds GroupOrg objects from param1's groupOrg array, copying orgCode and orgName; a missing
     * key becomes "". Like getMemberPhotos, it returns null when param1 is empty or unparsable or
     * the array is missing or empty.
     */
    public List<GroupBeanResponse.GroupOrg> getGroupOrg() {
        if(!TextUtils.isEmpty(param1)) {
            try {
                JSONObject param1Json = new JSONObject(param1);
                JSONArray jsonArray = param1Json.optJSONArray("groupOrg");

                if (jsonArray != null && jsonArray.length() > 0) {
                    List<GroupBeanResponse.GroupOrg> list = new ArrayList<GroupBeanResponse.GroupOrg>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        GroupBeanResponse.GroupOrg orgBean = new GroupBeanResponse.GroupOrg();
                        orgBean.setOrgCode(jsonObject.optString("orgCode"));
                        orgBean.setOrgName(jsonObject.optString("orgName"));
                        list.add(orgBean);
                    }

                    return list;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public void setGroupOrg(List<GroupBeanResponse.GroupOrg> groupOrg) {
        this.groupOrg = groupOrg;
    }

    public String getApplyEnterGroupOwner() {
        return applyEnterGroupOwner;
    }

    public void setApplyEnterGroupOwner(String applyEnterGroupOwner) {
        this.applyEnterGroupOwner = applyEnterGroupOwner;
    }

    /**
     * Every Groupbean reports item type 1 to ContactItem consumers.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public String itemPhotoUrl() {
        return getMultiChatAvatar();
    }

    @Override
    public String itemName() {
        return getMultiChatName();
    }

    /**
     * Groups have no separate mark name here, so the display name is reused, including its
     * "Unnamed" mapping.
     */
    @Override
    public String itemMarkName() {
        return getMultiChatName();
    }

    @Override
    public String itemId() {
        return getMultiChatID();
    }

    /**
     * The avatar value also serves as the local path.
     */
    @Override
    public String itemLocalPath() {
        return getMultiChatAvatar();
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAnonymity() {
        return isAnonymity;
    }

    public void setAnonymity(boolean anonymity) {
        isAnonymity = anonymity;
    }

    public String getDescribe() {
        return this.describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public long getLastOperationTime() {
        return lastOperationTime;
    }

    public void setLastOperationTime(long lastOperationTime) {
        this.lastOperationTime = lastOperationTime;
    }

    public String getUniversalInfo() {
        return universalInfo;
    }

    public void setUniversalInfo(String universalInfo) {
        this.universalInfo = universalInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMultiChatAvatar() {
        return multiChatAvatar;
    }

    public void setMultiChatAvatar(String multiChatAvatar) {
        this.multiChatAvatar = multiChatAvatar;
    }

    /**
     * Outside a Chinese locale, the placeholder name 未命名 is returned as "Unnamed". Any other name,
     * including null, is returned unchanged.
     */
    public String getMultiChatName() {
        return (!LanguageHelper.isChineseLocale() && TextUtils.equals("未命名", multiChatName)) ? "Unnamed" : multiChatName;
    }

    public void setMultiChatName(String multiChatName) {
        this.multiChatName = multiChatName;
    }

    public String getMultiChatID() {
        return multiChatID;
    }

    public void setMultiChatID(String multiChatID) {
        this.multiChatID = multiChatID;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof Groupbean) {
            Groupbean data = (Groupbean) obj;
            return TextUtils.equals(multiChatAvatar, data.multiChatAvatar);
        }

        // A non-Groupbean argument, including null, gives false here, because Object.equals
        // compares identity.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes the same avatar field that equals compares, so equal groups share a hash; a null
        // avatar hashes to 0.
        return multiChatAvatar == null ? 0 : multiChatAvatar.hashCode();
    }

    public Setting getSetting() {
        return setting;
    }

    public void setSetting(Setting setting) {
        this.setting = setting;
    }

    @Override
    public String toString() {
        // Prints the raw name field rather than the localized one, and leaves out setting,
        // groupOrg and the other extras.
        return "Groupbean{" +
                "multiChatID='" + multiChatID + '\'' +
                ", multiChatName='" + multiChatName + '\'' +
                ", multiChatAvatar='" + multiChatAvatar + '\'' +
                ", status=" + status +
                ", universalInfo='" + universalInfo + '\'' +
                ", lastOperationTime=" + lastOperationTime +
                ", param1='" + param1 + '\'' +
                ", param2='" + param2 + '\'' +
                ", param3='" + param3 + '\'' +
                ", describe='" + describe + '\'' +
                ", wordsProhibited=" + wordsProhibited +
                ", invitationAudit=" + invitationAudit +
                ", type=" + type +
                ", start=" + start +
                ", end=" + end +
                ", isAnonymity=" + isAnonymity +
                ", isDoubleGroup=" + isDoubleGroup +
                '}';
    }

    /**
     * 根据param1中的groupType更新匿名群、双人群标记
     */
    public void updateRelativeParam1() {
        // An empty param1, or one that fails to parse, leaves the earlier flag values in place.
        if (TextUtils.isEmpty(param1)) return;

        try {
            JSONObject jsonObject = new JSONObject(param1);
            // A missing groupType reads as 0, which clears both flags below.
            final int groupType = jsonObject.optInt("groupType"); // 55匿名群, 56双人群

            // The two codes are distinct, so at most one of the two flags ends up true.
            setAnonymity(groupType == 55);
            setDoubleGroup(groupType == 56);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否双人群
     */
    public boolean isDoubleGroup() {
        return isDoubleGroup;
    }

    public void setDoubleGroup(boolean doubleGroup) {
        isDoubleGroup = doubleGroup;
    }

    /**
     * 获取群组标签数据
     */
    public List<UserLabelInfo> getLabels() {
        // Unlike the other param1 readers, this one never returns null. An empty param1, a missing
        // labels key, any parse failure or a null Gson result all give a new empty list.
        if(param1 != null && !param1.isEmpty()) {
            try {
                JSONObject param1Json = new JSONObject(param1);
                if(param1Json.has("labels")) {
                    // optString turns a stored JSON array back into its text, so GsonUtils
                    // receives JSON it can parse as a list.
                    String infoStr = param1Json.optString("labels");

                    List<UserLabelInfo> labelList = GsonUtils.fromJson(
                            infoStr,
                            new TypeToken<List<UserLabelInfo>>(){}.getType()
                    );

                    return labelList == null ? new ArrayList<UserLabelInfo>() : labelList;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    // 按最后操作时间倒序
    @Override
    public int compareTo(Groupbean other) {
        // Larger (newer) times sort first. For example, this at 200 and other at 100 give a diff
        // of 100 and a result of -1. The method returns only the sign because the long diff cannot
        // be returned as an int directly.
        long diff = lastOperationTime - other.lastOperationTime;
        if (diff > 0L) {
            return -1;
        }
        if (diff == 0L) {
            return 0;
        }
        return 1;
    }
}
