/*
 * Mutable pair of an int type and a long timestamp; setLabel and setHint accept a string but keep
 * nothing.
 */
package com.ixbebex.ZHChat.calendar;

public class CalendarState {
    private int type;
    private long timestamp;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLabel(String s) {

    }

    public void setHint(String s) {
    }
}
