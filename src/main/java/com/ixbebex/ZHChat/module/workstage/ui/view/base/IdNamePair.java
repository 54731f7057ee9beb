package com.ixbebex.ZHChat.module.workstage.ui.view.base;

/**
 * An event passed down to workbench pages: a type or id number with a name.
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
}
