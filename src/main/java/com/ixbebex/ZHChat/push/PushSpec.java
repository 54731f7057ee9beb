/*
 * Contract that turns a payload into a notification's text, grouping id, recipient tag and sender
 * title.
 */
package com.ixbebex.ZHChat.push;

import java.io.Serializable;

public abstract class PushSpec<T extends Serializable> {

    /**
     * 获取推送通知内容
     *
     * @return 推送通知内容
     */
    public abstract String  getSummary(T data);

    public abstract int  getGroupKey(T data);

    public abstract String  getRecipient(T data);

    public abstract String  getSenderName(T data);
    
}
