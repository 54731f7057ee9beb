/*
 * Records a key string with start and end offsets and a user name. Equality and hashing use
 * keyValue alone, so beans with the same key but different offsets count as duplicates in a set.
 */
package com.ixbebex.ZHChat.model;

import java.io.Serializable;
import java.util.Objects;

public class KeyBean implements Serializable {
    public KeyBean() {
    }

    public KeyBean(String keyValue, int start, int end, String userName) {
        this.keyValue = keyValue;
        this.start = start;
        this.end = end;
        this.userName = userName;
    }

    private String keyValue;
    private int start;
    private int end;
    private String userName;

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a KeyBean.
        if (o == null || KeyBean.class != o.getClass()) return false;
        KeyBean keyBean = (KeyBean) o;
        return Objects.equals(keyValue, keyBean.keyValue);
    }

    @Override
    public int hashCode() {
        // Hashes only keyValue, matching equals; a null keyValue is allowed by Objects.hash.
        return Objects.hash(keyValue);
    }
}
