package com.ixbebex.ZHChat.model;

import java.io.Serializable;
import java.util.Map;

/**
 * A map that can travel in an Intent.
 */
public class SerializableMap implements Serializable {
    private Map<String, Object> param;

    public Map<String, Object> getParam() {
        return param;
    }

    public void setParam(Map<String, Object> param) {
        this.param = param;
    }
}
