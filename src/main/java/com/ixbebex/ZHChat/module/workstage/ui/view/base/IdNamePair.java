package com.ixbebex.ZHChat.module.workstage.ui.view.base;

/**
 * An event passed down to workbench pages (onCallBackEvent): a type number and the id of the app
 * it concerns.
 */
public class IdNamePair {

    private final int id;
    private final String name;

    public IdNamePair(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAppId() {
        return name;
    }
}
