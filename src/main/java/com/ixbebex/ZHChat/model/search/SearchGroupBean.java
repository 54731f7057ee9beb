/*
 * Carries a group search result on top of the user fields from SearchUserBean: the group, a user,
 * an organization and labels, each with their own stored hit ranges. getIndexOfHitsByGroupId finds
 * the search text in the group's multi-chat ID and returns a [start, end) offset pair. For type
 * 200, equals and hashCode key on that ID, so sets and maps treat two such beans for the same
 * group as one entry; any other bean keeps identity equality.
 */
package com.ixbebex.ZHChat.model.search;

import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.UserLabelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组搜索结果类
 */
public class SearchGroupBean extends SearchUserBean{
    //多群ID的起始位置
    private int groupIdStart;
    //多群ID的结束位置
    private int groupIdEnd;

    private Groupbean groupbean;
    private UserInfo userInfo;
    /**
     * The value 200 switches equals and hashCode to the multi-chat ID.
     */
    private int type;
    private int orgStart;
    private int orgEnd;
    private OrganizationBean organizationBean;

    /**
     * Label list kept as given by the setter; no method here reads it.
     */
    private List<UserLabelInfo> mSearchLabelInfo;
    @Override
    public boolean equals(Object o){
        // When both beans are type 200 and both carry a groupbean, they compare by multi-chat
        // ID. Any other case falls to super.equals, which
        // SearchUserBean does not override, so it is identity.
        if(o instanceof SearchGroupBean){
            SearchGroupBean bean=(SearchGroupBean)o;
            if(200==type && 200==bean.getType() && groupbean!=null && bean.getGroupbean()!=null){
                return groupbean.getMultiChatID().equals(bean.getGroupbean().getMultiChatID());
            }
        }
        return super.equals(o);
    }

    @Override
    public int hashCode(){
        // Matches equals: two type-200 beans with equal IDs get the same hash. When the ID or
        // groupbean is missing, the identity hash is used instead.
        if(200==type && groupbean!=null && groupbean.getMultiChatID()!=null){
            return groupbean.getMultiChatID().hashCode();
        }
        return super.hashCode();
    }


    public int getGroupIdEnd() {
        return groupIdEnd;
    }

    public int getGroupIdStart() {
        return groupIdStart;
    }

    public Groupbean getGroupbean() {
        return groupbean;
    }

    public List<Integer> getIndexOfHitsByGroupId(String searchText) {
        List<Integer> index = new ArrayList<>();
        // Without a groupbean the ID counts as "", so only empty search text matches, giving [0,
        // 0].
        String multiChatID= groupbean != null ? groupbean.getMultiChatID() : "";
        // Case-insensitive. Example: ID "Team42" and text "M4" give index 3, so [3, 5].
        int indexTemp = multiChatID.toLowerCase().indexOf(searchText.toLowerCase());
        if (indexTemp != -1) {
            index.add(indexTemp);
            index.add(indexTemp + searchText.length());
        }
        return index;
    }

    public int getOrgEnd() {
        return orgEnd;
    }

    public int getOrgStart() {
        return orgStart;
    }

    public OrganizationBean getOrganizationBean() {
        return organizationBean;
    }

    public List<UserLabelInfo> getSearchLabelInfo() {
        return mSearchLabelInfo;
    }

    public int getType() {
        return type;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setGroupIdEnd(int groupIdEnd) {
        this.groupIdEnd = groupIdEnd;
    }

    public void setGroupIdStart(int groupIdStart) {
        this.groupIdStart = groupIdStart;
    }

    public void setGroupbean(Groupbean groupbean) {
        this.groupbean = groupbean;
    }

    public void setOrgEnd(int orgEnd) {
        this.orgEnd = orgEnd;
    }

    public void setOrgStart(int orgStart) {
        this.orgStart = orgStart;
    }

    public void setOrganizationBean(OrganizationBean organizationBean) {
        this.organizationBean = organizationBean;
    }

    public void setSearchLabelInfo(List<UserLabelInfo> mSearchLabelInfo) {
        this.mSearchLabelInfo = mSearchLabelInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
