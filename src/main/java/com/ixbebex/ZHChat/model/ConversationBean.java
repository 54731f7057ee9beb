package com.ixbebex.ZHChat.model;

import com.ixbebex.ZHChat.chat.UnreadCounter;
import com.ixbebex.ZHChat.utils.SettingFlagUtils;

/**
 * One conversation in the list. Two beans are equal when their localconversationID matches. The
 * natural order puts pinned entries first, then the newest first.
 */
public class ConversationBean implements Comparable<ConversationBean> {
    /**
     * AT (1) and NEW_GROUP_ANNOUNCE (2) are separate bits, so both can be held in one int at once.
     */
    public static final int AT = 1;
    public static final int NEW_GROUP_ANNOUNCE = 1 << 1;
    private String localconversationID;//主
    private int conversationType;//主
    private String universalInfo;//主
    private String owner;
    private String otherPartID;//主
    private int unreadCount;//主
    private long lastOperationTime;//主
    private int state;
    private String draft;

    /**
     * Any nonzero value makes someoneAttractMeOrGroupAnnounce return true.
     */
    private int someoneAttractMe;

    /**
     * Only localconversationID is compared, so this bean's ID must be non-null before calling
     * equals or it throws a NullPointerException.
     */
    @Override
    public boolean equals( Object obj ) {
        if (obj instanceof ConversationBean) {
            ConversationBean conversationBean = (ConversationBean) obj;
            return localconversationID.equals(conversationBean.localconversationID);
        } else {
            // Object.equals is identity, so any other type never equals this bean.
            return super.equals(obj);
        }
    }

    private boolean topDisplay;
    private String param1;
    private String param2;
    private String param3;


    private UserInfo userInfo;
    private ChatMessage chatMessage;
    private Groupbean groupbean;
    private OrganizationBean organizationBean;
    private BroadcastInfo broadcastInfo;
    private Setting setting;

    private GroupHairBean groupHairBean;

    public GroupHairBean getGroupHairBean() {
        return groupHairBean;
    }

    public void setGroupHairBean( GroupHairBean groupHairBean ) {
        this.groupHairBean = groupHairBean;
    }

    public OrganizationBean getOrganizationBean() {
        return organizationBean;
    }

    public void setOrganizationBean( OrganizationBean organizationBean ) {
        this.organizationBean = organizationBean;
    }

    public BroadcastInfo getBroadcastInfo() {
        return broadcastInfo;
    }

    public void setBroadcastInfo( BroadcastInfo broadcastInfo ) {
        this.broadcastInfo = broadcastInfo;
    }

    public Setting getSetting() {
        return setting;
    }

    public void setSetting( Setting setting ) {
        this.setting = setting;
    }

    public Groupbean getGroupbean() {
        return groupbean;
    }

    public void setGroupbean( Groupbean groupbean ) {
        this.groupbean = groupbean;
    }

    public ChatMessage getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage( ChatMessage chatMessage ) {
        this.chatMessage = chatMessage;
    }


    public ConversationBean(String localconversationID, int conversationType, String universalInfo, String owner,
            String otherPartID, int unreadCount, long lastOperationTime) {
        this.localconversationID = localconversationID;
        this.conversationType = conversationType;
        this.universalInfo = universalInfo;
        this.owner = owner;
        this.otherPartID = otherPartID;
        this.unreadCount = unreadCount;
        this.lastOperationTime = lastOperationTime;
    }

    public ConversationBean() {
    }


    public String getLocalconversationID() {
        return localconversationID;
    }

    public int getConversationType() {
        return conversationType;
    }

    public String getUniversalInfo() {
        return universalInfo;
    }

    public String getOwner() {
        return owner;
    }

    public String getOtherPartID() {
        return otherPartID;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public long getLastOperationTime() {
        return lastOperationTime;
    }


    public int getState() {
        return state;
    }

    public String getDraft() {
        return draft;
    }

    public int getSomeoneAttractMe() {
        return someoneAttractMe;
    }

    public boolean getTopDisplay() {
        return topDisplay;
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }

    public String getParam3() {
        return param3;
    }

    public void setLocalconversationID( String localconversationID ) {
        this.localconversationID = localconversationID;
    }

    public void setConversationType( int conversationType ) {
        this.conversationType = conversationType;
    }

    public void setUniversalInfo( String universalInfo ) {
        this.universalInfo = universalInfo;
    }

    public void setOwner( String owner ) {
        this.owner = owner;
    }

    public void setOtherPartID( String otherPartID ) {
        this.otherPartID = otherPartID;
    }

    public void setUnreadCount( int unreadCount ) {
        this.unreadCount = unreadCount;
    }

    public void setLastOperationTime( long lastOperationTime ) {
        this.lastOperationTime = lastOperationTime;
    }

    public void setState( int state ) {
        this.state = state;
    }

    public void setDraft( String draft ) {
        this.draft = draft;
    }

    public void setSomeoneAttractMe( int someoneAttractMe ) {
        this.someoneAttractMe = someoneAttractMe;
    }

    public void setTopDisplay( boolean topDisplay ) {
        this.topDisplay = topDisplay;
    }

    public void setParam1( String param1 ) {
        this.param1 = param1;
    }

    public void setParam2( String param2 ) {
        this.param2 = param2;
    }

    public void setParam3( String param3 ) {
        this.param3 = param3;
    }


    /**
     * Clears both the local count and the shared UnreadCounter entry under this ID, so both show
     * zero.
     */
    public void setClearUnreadCount() {
        setUnreadCount(0);
        UnreadCounter.resetCount(localconversationID);
    }

    /**
     * Sets the local count to 1 so the entry shows as unread, and calls UnreadCounter under the
     * same ID.
     */
    public void hasReadToUnRead() {
        setUnreadCount(1);
        UnreadCounter.markRead(localconversationID);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo( UserInfo userInfo ) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "ConversationBean{"
                + "localconversationID='" + localconversationID + '\''
                + ", conversationType=" + conversationType
                + ", universalInfo='" + universalInfo + '\''
                + ", owner='" + owner + '\''
                + ", otherPartID='" + otherPartID + '\''
                + ", unreadCount=" + unreadCount
                + ", lastOperationTime=" + lastOperationTime
                + ", state=" + state
                + ", draft='" + draft + '\''
                + ", someoneAttractMe=" + someoneAttractMe
                + ", topDisplay=" + topDisplay
                + ", param1='" + param1 + '\''
                + ", param2='" + param2 + '\''
                + ", param3='" + param3 + '\''
                + ", userInfo=" + userInfo
                + ", chatMessage=" + chatMessage
                + ", groupbean=" + groupbean
                + ", organizationBean=" + organizationBean
                + ", broadcastInfo=" + broadcastInfo
                + ", setting=" + setting
                + '}';
    }

    /**
     * Uses the message time when chatMessage is set, else lastOperationTime. An entry with flag 4
     * of setting1 comes before one without, whatever their times. Within the same group the larger
     * time comes first, e.g. 2000 against 1000 returns -1.
     */
    @Override
    public int compareTo( ConversationBean o ) {
        long thisTime = lastOperationTime;
        if (chatMessage != null) {
            // Long.parseLong throws NumberFormatException if the message time is null or not a
            // decimal number.
            thisTime = Long.parseLong(chatMessage.getMessagetime());
        }

        long targetTime = o.lastOperationTime;
        if (o.getChatMessage() != null) {
            targetTime = Long.parseLong(o.getChatMessage().getMessagetime());
        }

        long comparedValue = thisTime - targetTime;
        // A null setting counts as not pinned.
        boolean hasTopFLag = this.setting != null && SettingFlagUtils.isFlag4Set(setting.getSetting1());
        boolean oHasTopFLag = o.getSetting() != null && SettingFlagUtils.isFlag4Set(o.getSetting().getSetting1());

        // Both pinned: fall back to newest first.
        if (hasTopFLag && oHasTopFLag) {
            if (comparedValue > 0) {
                return -1;
            } else if (comparedValue == 0) {
                return 0;
            } else {
                return 1;
            }
        } else if (hasTopFLag) {
            return -1;
        } else if (oHasTopFLag) {
            return 1;
        }

        // Neither pinned: newest first. Equal times return 0, so the sort decides their order.
        if (comparedValue > 0) {
            return -1;
        } else if (comparedValue == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Tests the whole int, so AT, NEW_GROUP_ANNOUNCE or both all give true.
     */
    public boolean someoneAttractMeOrGroupAnnounce() {
        return someoneAttractMe != 0;
    }
}
