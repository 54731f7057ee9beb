/*
 * Represents one conversation entry: session and contact ids, the last message's content, type,
 * time and send status, unread count, draft, and flags for pinning and notices. getContent returns
 * the stored text, or, when that is empty, a localized label that getMsgSnippet picks from the
 * message type through the application context. The full constructor fills eighteen of the fields;
 * the rest are filled only through setters.
 */
package com.ixbebex.ZHChat.model.rlmodel;

import android.content.Context;

import cn.com.chinamoney.ideal.rmb.R;

import com.yuntongxun.ecsdk.ECMessage;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.utils.MiscUtils;

public class RXConversation {
    private boolean at;
    private int boxType;
    private int burnAfterRead;
    private String contactId;
    private String content;
    private long dateTime;
    private String departmentName;
    /**
     * Kept apart from content, so getContent never returns the draft text.
     */
    private String draft;
    /**
     * A boxed Long that can be null, for example after the no-argument constructor; unboxing a
     * null getId() into a long throws NullPointerException.
     */
    private Long id;
    private boolean isNotice;
    private String lastMsgId;
    /**
     * Compared in getMsgSnippet against ECMessage.Type ordinals, so it must hold such an ordinal
     * for a label to be found.
     */
    private int msgType;
    private String orgInfo;
    private int sendStatus;
    private String sessionId;
    private boolean showDisplayName;
    private boolean stickyTop;
    private int sum;
    private String topUpdateTime;
    private int type;
    private int unreadCount;
    private String userData;
    private int userRole;
    private String username;

    /**
     * Leaves every field at its default: null references, zero numbers and false flags; getContent
     * then depends on which ECMessage.Type has ordinal 0.
     */
    public RXConversation() {
    }

    /**
     * Arguments are positional, so swapping two ints such as boxType and sendStatus compiles
     * silently; at, showDisplayName, topUpdateTime, departmentName, orgInfo and userRole are not
     * parameters and keep their defaults.
     */
    public RXConversation(Long id, String sessionId, String contactId, int unreadCount, String content, String username, boolean isNotice, int msgType, long dateTime, int boxType, int sendStatus, int type, int sum, int burnAfterRead, String lastMsgId, boolean stickyTop, String draft, String userData) {
        this.id = id;
        this.sessionId = sessionId;
        this.contactId = contactId;
        this.unreadCount = unreadCount;
        this.content = content;
        this.username = username;
        this.isNotice = isNotice;
        this.msgType = msgType;
        this.dateTime = dateTime;
        this.boxType = boxType;
        this.sendStatus = sendStatus;
        this.type = type;
        this.sum = sum;
        this.burnAfterRead = burnAfterRead;
        this.lastMsgId = lastMsgId;
        this.stickyTop = stickyTop;
        this.draft = draft;
        this.userData = userData;
    }

    public int getBoxType() {
        return this.boxType;
    }

    public int getBurnAfterRead() {
        return this.burnAfterRead;
    }

    public String getContactId() {
        return this.contactId;
    }

    /**
     * The label is computed on every call and never stored, for example null content with msgType
     * equal to IMAGE's ordinal returns the R.string.app_pic text.
     */
    public String getContent() {
        if (MiscUtils.isEmpty(this.content)) {
            return getMsgSnippet();
        }
        return this.content;
    }

    public long getDateTime() {
        return this.dateTime;
    }

    public String getDepartmentName() {
        return this.departmentName;
    }

    public String getDraft() {
        return this.draft;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Named getIsNotice to pair with setIsNotice, so JavaBeans introspection sees a property
     * called isNotice.
     */
    public boolean getIsNotice() {
        return this.isNotice;
    }

    public String getLastMsgId() {
        return this.lastMsgId;
    }

    /**
     * Reads the static MyApplication.appContext, so that context must be set before this runs; six
     * types are checked in turn, and each match returns its string resource.
     */
    public String getMsgSnippet() {
        Context context = MyApplication.appContext;
        // Matching on ordinal() ties stored msgType values to the enum's declaration order rather
        // than to a fixed code.
        if (this.msgType == ECMessage.Type.VOICE.ordinal()) {
            return context.getString(R.string.app_voice);
        } else if (this.msgType == ECMessage.Type.VIDEO.ordinal()) {
            return context.getString(R.string.app_video);
        } else if (this.msgType == ECMessage.Type.IMAGE.ordinal()) {
            return context.getString(R.string.app_pic);
        } else if (this.msgType == ECMessage.Type.LOCATION.ordinal()) {
            return context.getString(R.string.app_location);
        } else if (this.msgType == ECMessage.Type.FILE.ordinal()) {
            return context.getString(R.string.app_file);
        }
        // Any type outside the six checked, and any value that is not an ordinal, yields an empty
        // string, so getContent can return an empty string.
        return this.msgType == ECMessage.Type.RICH_TEXT.ordinal() ? context.getString(R.string.app_rich) : "";
    }

    public int getMsgType() {
        return this.msgType;
    }

    public String getOrgInfo() {
        return this.orgInfo;
    }

    public int getSendStatus() {
        return this.sendStatus;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public boolean getShowDisplayName() {
        return this.showDisplayName;
    }

    public int getSum() {
        return this.sum;
    }

    public String getTopUpdateTime() {
        return this.topUpdateTime;
    }

    public int getType() {
        return this.type;
    }

    public int getUnreadCount() {
        return this.unreadCount;
    }

    public String getUserData() {
        return this.userData;
    }

    public int getUserRole() {
        return this.userRole;
    }

    public String getUsername() {
        return this.username;
    }

    public boolean isAt() {
        return this.at;
    }

    public boolean isStickyTop() {
        return this.stickyTop;
    }

    public void setAt(boolean at) {
        this.at = at;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public void setBurnAfterRead(int burnAfterRead) {
        this.burnAfterRead = burnAfterRead;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    /**
     * Storing null or empty content makes getContent fall back to the label derived from msgType.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsNotice(boolean isNotice) {
        this.isNotice = isNotice;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    /**
     * Changing the type also changes what getContent returns whenever content is empty.
     */
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setOrgInfo(String orgInfo) {
        this.orgInfo = orgInfo;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setShowDisplayName(boolean showDisplayName) {
        this.showDisplayName = showDisplayName;
    }

    public void setStickyTop(boolean stickyTop) {
        this.stickyTop = stickyTop;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public void setTopUpdateTime(String topUpdateTime) {
        this.topUpdateTime = topUpdateTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
