/*
 * Gathers local search results into five lists of SearchContent, one each for organizations,
 * groups, contacts, group chat records and private chat records.
 */
package com.ixbebex.ZHChat.model;

import java.util.List;

/**
 * Desc  获取本地查找结果
 */
public class SearchLocal {

    /**
     * The fields have no access modifier, so other classes in this package can read and replace
     * the lists directly as well as through the accessors. Each list is null until assigned.
     */
    List<SearchContent> organization;


    List<SearchContent> group;


    List<SearchContent> contact;

    List<SearchContent> groupChatRecord;

    List<SearchContent> privateChatRecord;

    public List<SearchContent> getContact() {
        return contact;
    }

    public List<SearchContent> getGroup() {
        return group;
    }

    public List<SearchContent> getGroupChatRecord() {
        return groupChatRecord;
    }

    public List<SearchContent> getOrganization() {
        return organization;
    }

    public List<SearchContent> getPrivateChatRecord() {
        return privateChatRecord;
    }

    public void setContact(List<SearchContent> contact) {
        this.contact = contact;
    }

    public void setGroup(List<SearchContent> group) {
        this.group = group;
    }

    public void setGroupChatRecord(List<SearchContent> groupChatRecord) {
        this.groupChatRecord = groupChatRecord;
    }

    public void setOrganization(List<SearchContent> organization) {
        this.organization = organization;
    }

    public void setPrivateChatRecord(List<SearchContent> privateChatRecord) {
        this.privateChatRecord = privateChatRecord;
    }
}
