/*
 * Holds the details of a created group on top of the BaseResponse fields: the group's id, name,
 * type, creator id and name, and an invite-audit flag. The creation date is stored as text and
 * only turned into milliseconds when it is read. Getters and setters are plain field access except
 * for the date. The groupOrg and memberPhotos fields have no accessors and do not appear in
 * toString.
 */
package com.ixbebex.ZHChat.model;

import com.ixbebex.ZHChat.utils.DateUtils;

import java.util.List;

public class CreateGroupBean extends BaseResponse {
  private String create_date;
  private int groupType;
  private String group_id;
  private String group_name;
  private String user_id;
  private String user_name;
  private boolean inviteAudit;
  private String groupOrg;
  private List<String> memberPhotos;

  /**
   * Parses the stored text through DateUtils.parseMillis on every call, so it returns a long even
   * though the setter takes a String. What blank or unparseable text yields depends on that
   * helper.
   */
  public long getCreate_date() {
    return DateUtils.parseMillis(create_date);
  }

  public int getGroupType() {
    return groupType;
  }

  public String getGroup_id() {
    return group_id;
  }

  public String getGroup_name() {
    return group_name;
  }

  public String getUser_id() {
    return user_id;
  }

  public String getUser_name() {
    return user_name;
  }

  public boolean isInviteAudit() {
    return inviteAudit;
  }

  /**
   * Stores the raw date text unchanged; parsing is deferred until getCreate_date is called.
   */
  public void setCreate_date(String create_date) {
    this.create_date = create_date;
  }

  public void setGroupType(int groupType) {
    this.groupType = groupType;
  }

  public void setGroup_id(String group_id) {
    this.group_id = group_id;
  }

  public void setGroup_name(String group_name) {
    this.group_name = group_name;
  }

  public void setInviteAudit(boolean inviteAudit) {
    this.inviteAudit = inviteAudit;
  }

  public void setUser_id(String user_id) {
    this.user_id = user_id;
  }

  public void setUser_name(String user_name) {
    this.user_name = user_name;
  }

  @Override
  public String toString() {
    // Prints the raw date string rather than the parsed millis, then appends the superclass's own
    // toString after the closing brace.
    return "CreateGroupBean{" +
        "group_name='" + group_name + '\'' +
        ", group_id='" + group_id + '\'' +
        ", user_id='" + user_id + '\'' +
        ", user_name='" + user_name + '\'' +
        ", create_date='" + create_date + '\'' +
        ", inviteAudit=" + inviteAudit +
        ", groupType=" + groupType +
        "} " + super.toString();
  }
}
