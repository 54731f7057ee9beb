/*
 * Carries a user search result on top of the SearchUserBean fields. It adds separate stored hit
 * ranges for the user and for an organization, a type value, labels and the organization itself,
 * all written through setters. It does not override equals or hashCode, so the inherited identity
 * equality applies.
 */
package com.ixbebex.ZHChat.model.search;

import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.UserLabelInfo;

import java.util.List;

/**
 * 用户信息搜索结果类
 */
public class SearchUserInfoBean extends SearchUserBean{
    /**
     * 命中范围的起始
     */
    private int userStart;
    /**
     * 命中范围的结束
     */
    private int userEnd;

    /**
     * Hit range for the organization, set by callers like the user range.
     */
    private int orgStart;
    private int orgEnd;
    private UserInfo user;
    /**
     * Stored as given; unlike the group beans, this class does not use type in equality.
     */
    private int type;
    //用户标签集合
    private List<UserLabelInfo> mSearchLabelInfo;
    private OrganizationBean organizationBean;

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

    public UserInfo getUser() {
        return user;
    }

    public int getUserEnd() {
        return userEnd;
    }

    public int getUserStart() {
        return userStart;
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

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public void setUserEnd(int userEnd) {
        this.userEnd = userEnd;
    }

    public void setUserStart(int userStart) {
        this.userStart = userStart;
    }
}
