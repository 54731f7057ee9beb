/*
 * Pairs a message timestamp with an index. Both are set once in the constructor and exposed
 * read-only.
 */
package com.ixbebex.ZHChat.model;

public class CustomMsgData {

    private long time;//消息时间戳
    private int index;

    public CustomMsgData( long time, int index ) {
        this.time = time;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public long getTime() {
        return time;
    }
}
