/*
 * Carries a conversation refresh event: an int type taken from the constants below, the
 * ConversationBean it concerns, and three flags for nickname display, notification and pinning. It
 * is built either with the two-argument constructor or with the empty one plus setters. Nothing
 * here ties a type to the fields it uses, and the flags stay false unless set.
 */
package com.ixbebex.ZHChat.model;

/**
 * 刷新单条会话从单聊或者群聊跳转到会话栏
 */
public class RefreshConversation {

    //刷新当前停留在会话的页面
    public final static int REFRSH_CONVERSATION=1;
    //当前在消息页面会话结束之后刷新列表
    public final static int REFRSH_ITEM_CONVERSATION=2;
    //删除消息
    public final static int DELETE_CONVERSATION=3;
    //设置消息为置顶
    public final static int SETTING_TOP=4;
    //是否显示昵称
    public final static int SETTING_DISPLAY_NICKNAME=5;
    //是否关闭通知
    public final static int SETTING_DISPLAY_NOTIFICATION=6;

    /**
     * Sits well apart from the 1 to 6 codes, so it cannot clash with them; like the others, it is
     * only a value for type.
     */
    public static final int SETTING_LIST_NOTIFY = 999;



    /**
     * type defaults to 0 with the no-argument constructor, and 0 matches none of the constants
     * until setType is called.
     */
    private int type;
    private ConversationBean conversationBean;
    private boolean displayNickname;
    private boolean displayNotification;
    private boolean displayTop;

    public RefreshConversation(){}

    public ConversationBean getConversationBean() {
        return conversationBean;
    }

    public int getType() {
        return type;
    }

    public boolean isDisplayNickname() {
        return displayNickname;
    }

    public boolean isDisplayNotification() {
        return displayNotification;
    }

    public boolean isDisplayTop() {
        return displayTop;
    }

    public void setConversationBean(ConversationBean conversationBean) {
        this.conversationBean = conversationBean;
    }

    public void setDisplayNickname(boolean displayNickname) {
        this.displayNickname = displayNickname;
    }

    public void setDisplayNotification(boolean displayNotification) {
        this.displayNotification = displayNotification;
    }

    public void setDisplayTop(boolean displayTop) {
        this.displayTop = displayTop;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints only type and conversationBean; the three display flags are left out, so log lines do
     * not show them.
     */
    @Override
    public String toString() {
        return "RefreshConversation{" +
                "type=" + type +
                ", conversationBean=" + conversationBean +
                '}';
    }

    public RefreshConversation(int type, ConversationBean conversationBean) {
        this.type = type;
        this.conversationBean = conversationBean;
    }
}
