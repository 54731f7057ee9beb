package com.ixbebex.ZHChat.model;

/**
 * One labelled row of a detail list; state marks how the row is shown.
 */
public class KeyValue {
    private String key;
    private String value;
    private int state;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
