package com.ixbebex.agentweb.jsinterface.model;

/**
 * The namespaces of the bridge's methods: a page calls "user.getUserInfo", and a path without a
 * namespace goes to DEFAULT.
 */
public enum JsNameSpace {
    DEFAULT("app"),
    CHAT("chat"),
    USER("user");

    private final String namespace;

    JsNameSpace(String namespace) {
        this.namespace = namespace;
    }

    public String getNamespace() {
        return namespace;
    }
}
