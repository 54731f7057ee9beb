package com.ixbebex.agentweb.jsinterface.model;

/**
 * The names under which the app's objects are put into a page's JavaScript.
 */
public enum JsScriptName {
    IDEAL_BRIDGE("idealBridge"),
    IDEAL_WEBKIT("idealWebkit");

    private final String scriptName;

    JsScriptName(String scriptName) {
        this.scriptName = scriptName;
    }

    public String getScriptName() {
        return scriptName;
    }
}
