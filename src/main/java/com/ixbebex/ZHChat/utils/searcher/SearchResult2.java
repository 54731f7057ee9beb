/*
 * Collects the outcome of one search, with one list per kind of hit: name and pinyin matches,
 * contacts, groups, group mentions, organizations, chat records, and the candidate and hit user
 * lists. Lazy getters create and store an empty list on first use, so a source can add to the
 * returned list and those additions stay in the result. Setters replace a list outright, for
 * example with a capped subList view.
 */
package com.ixbebex.ZHChat.utils.searcher;

import com.ixbebex.ZHChat.model.search.SearchChatBean;
import com.ixbebex.ZHChat.model.search.SearchGroupBean;
import com.ixbebex.ZHChat.model.search.SearchGroupHairBean;
import com.ixbebex.ZHChat.model.search.SearchOrganizationBean;
import com.ixbebex.ZHChat.model.search.SearchUserBean;
import com.ixbebex.ZHChat.model.search.SearchUserInfoBean;

import java.util.ArrayList;
import java.util.List;

public class SearchResult2 {
    private List<SearchUserInfoBean> userInfoCandidates;
    //姓名拼音搜索
    private List<SearchUserBean> users;
    //全搜索
    private List<SearchUserInfoBean> userInfos;
    //群提词
    private List<SearchGroupHairBean> groupHairs;
    //全搜索 + 群
    private List<SearchGroupBean> groups;
    //全搜索 + 组织架构
    private List<SearchOrganizationBean> organizations;
    //聊天记录
    public List<SearchChatBean> chats;
    //通信录
    private List<SearchUserInfoBean> hitUsers;

    /**
     * After a setter stores null, the next getter call creates a fresh empty list, so these
     * getters never return null.
     */
    public List<SearchUserInfoBean> getUserInfoCandidates() {
        if (userInfoCandidates == null) {
            userInfoCandidates = new ArrayList<>();
        }
        return userInfoCandidates;
    }

    public List<SearchUserBean> getUsers() {
        if (users == null) {
            users = new ArrayList<>();
        }
        return users;
    }

    public List<SearchUserInfoBean> getUserInfos() {
        if (userInfos == null) {
            userInfos = new ArrayList<>();
        }
        return userInfos;
    }

    public List<SearchGroupHairBean> getGroupHairs() {
        if (groupHairs == null) {
            groupHairs = new ArrayList<>();
        }
        return groupHairs;
    }

    public List<SearchGroupBean> getGroups() {
        if (groups == null) {
            groups = new ArrayList<>();
        }
        return groups;
    }

    /**
     * Organizations has no setter; it can only be filled through the list this getter returns.
     */
    public List<SearchOrganizationBean> getOrganizations() {
        if (organizations == null) {
            organizations = new ArrayList<>();
        }
        return organizations;
    }

    public List<SearchUserInfoBean> getHitUsers() {
        if (hitUsers == null) {
            hitUsers = new ArrayList<>();
        }
        return hitUsers;
    }

    /**
     * Setters store the given list itself, so later changes the caller makes to that list show up
     * in the result.
     */
    public void setUserInfoCandidates(List<SearchUserInfoBean> userInfoCandidates) {
        this.userInfoCandidates = userInfoCandidates;
    }

    public void setUsers(List<SearchUserBean> users) {
        this.users = users;
    }

    public void setUserInfos(List<SearchUserInfoBean> userInfos) {
        this.userInfos = userInfos;
    }

    public void setGroupHairs(List<SearchGroupHairBean> groupHairs) {
        this.groupHairs = groupHairs;
    }

    public void setGroups(List<SearchGroupBean> groups) {
        this.groups = groups;
    }

    public void setHitUsers(List<SearchUserInfoBean> hitUsers) {
        this.hitUsers = hitUsers;
    }

}
