/*
 * Carries a group refresh event: an int type from the codes below plus a Groupbean, a
 * GroupHairBean or a group id for the group affected. Every constructor needs the type. Each
 * two-argument constructor fills one bean, while groupId and the other bean are set through
 * setters. The class holds data only.
 */
package com.ixbebex.ZHChat.model;

/**
 * 刷新单条群人数
 */
public class RefreshGroup {

    //单条群的信息
    public final static int RENAME_GROUP = 33;

    //邀请成员入群成功
    public final static int INVITE_GROUP_MEMBER = 34;


    /**
     * Codes 33 to 41, 48 and 49 cover ordinary groups, 64 to 69 cover research groups, and 70 and
     * 71 cover group-wide mute. Every value is distinct, so a new code must not reuse any of them.
     */
    public final static int DELETE_GROUP_MEMBER = 35;

    public final static int CHANGE_GROUP_OWNER = 36;

    public final static int FRESH_GROUP_AVATAR = 37;

    public final static int FRESH_GROUP_DISSOLVE = 38;

    public final static int FRESH_GROUP_NEW = 39;

    public final static int FRESH_GROUP_QUIT = 40;

    public final static int CHANGE_GROUP_MANAGER =41;

    public final static int CHANGE_GROUP_INFO_CHANGE = 48; //人救命群，信息修改

    public final static int FRESH_GROUP_SELF_QUIT = 49; //刷新

    public final static int GROUP_OPEN_BAN = 70; //群全员禁言

    public final static int GROUP_CLOSE_BAN = 71; //关闭全员禁言



    //投研群
    public static final int FRESH_GROUP_HAIR_NEW = 64; //刷新投研群

    public static final int INVITE_GROUP_HAIR_MEMBER = 65; //投研群添加成员

    public static final int DELETE_GROUP_HAIR_MEMBER = 66; //投研群删除群成员

    public static final int DISSLOVE_GROUP_HAIR = 67; //投研群解散

    public static final int MODIFY_GROUP_HAIR_NAME = 68; //投研群名字修改

    public static final int PULL_GROUP_HAIR_MEMBER = 69; //投研拉人进群








    /**
     * Set by every constructor; there is no no-argument constructor, so a RefreshGroup always
     * starts with a type.
     */
    private int  type;

    private Groupbean groupbean;
    private GroupHairBean groupHairBean;

    private String groupId;

    public RefreshGroup(int type) {
        this.type = type;
    }

    public GroupHairBean getGroupHairBean() {
        return groupHairBean;
    }

    public void setGroupHairBean(GroupHairBean groupHairBean) {
        this.groupHairBean = groupHairBean;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Groupbean getGroupbean() {
        return groupbean;
    }

    public int getType() {
        return type;
    }

    public void setGroupbean(Groupbean groupbean) {
        this.groupbean = groupbean;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * groupHairBean is not printed, so an event built with the GroupHairBean constructor logs its
     * groupbean as null.
     */
    @Override
    public String toString() {
        return "RefreshGroup{" +
                "type=" + type +
                ", groupbean=" + groupbean +
                ", groupId='" + groupId + '\'' +
                '}';
    }

    /**
     * This overload and the GroupHairBean one differ only in their second parameter, so a bare
     * null second argument is ambiguous and will not compile without a cast.
     */
    public RefreshGroup(int type, Groupbean groupbean) {
        this.type = type;
        this.groupbean = groupbean;
    }

    public RefreshGroup(int type, GroupHairBean groupHairBean) {
        this.type = type;
        this.groupHairBean = groupHairBean;
    }
}
