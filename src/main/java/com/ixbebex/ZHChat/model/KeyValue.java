package com.ixbebex.ZHChat.model;

/**
 * One labelled row of a detail list; state marks how the row is shown.
 */
public class KeyValue {
    private String key;
    private String value;
    private int state;
    private String id;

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

    public KeyValue setState(int state) {
        this.state = state;
        return this;
    }

    public String getId() {
        return id;
    }

    public KeyValue setId(String id) {
        this.id = id;
        return this;
    }
}
