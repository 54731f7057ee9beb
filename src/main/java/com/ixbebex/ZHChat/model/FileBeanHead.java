/*
 * Heading for a group of files keyed by a timestamp string, with a TYPE_ constant from 1 to 5 and
 * a display string in formatTime. Equality and hashing use time alone, and ordering parses time as
 * a long and puts later times first, so a sorted list shows the newest groups first.
 */
package com.ixbebex.ZHChat.model;

import java.util.Objects;

public class FileBeanHead implements Comparable<FileBeanHead> {
    public static final int TYPE_TODAY = 1;
    public static final int TYPE_IN_MONTH = 2;
    public static final int TYPE_LAST_MONTH = 3;
    public static final int TYPE_IN_YEAR = 4;
    public static final int TYPE_OTHER_YEAR = 5;
    private int type;

    private String time;
    private String formatTime;


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Needs an exact class match rather than instanceof, so a subclass instance never equals a
        // FileBeanHead even with the same time.
        if (obj == null || FileBeanHead.class != obj.getClass()) return false;
        FileBeanHead fileBeanHead = (FileBeanHead) obj;
        // type and formatTime are ignored, so two heads with the same time collapse to one in a
        // HashSet.
        return Objects.equals(time, fileBeanHead.time);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(time);
    }

    public String getFormatTime() {
        return formatTime;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "FileBeanHead{" +
                "type=" + type +
                ", time='" + time + '\'' +
                ", formatTime='" + formatTime + '\'' +
                '}';
    }

    /**
     * 执行降序，越晚的日期越靠前
     */
    @Override
    public int compareTo(FileBeanHead o) {
        // Both times must be decimal longs; null or non-numeric text makes Long.parseLong throw
        // NumberFormatException. Example: this "200" against other "100" gives 100, so the result
        // is -1 and this sorts first; equal times give 0, matching equals.
        long compare = Long.parseLong(time) - Long.parseLong(o.getTime());
        if (compare > 0) {
            return -1;
        } else if (compare < 0) {
            return 1;
        }
        return 0;
    }
}
