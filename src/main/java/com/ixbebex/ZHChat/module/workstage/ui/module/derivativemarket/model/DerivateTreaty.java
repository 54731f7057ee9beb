package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model;

import java.io.Serializable;

/**
 * A derivative contract group, ordered by sort.
 */
public class DerivateTreaty implements Serializable, Comparable<DerivateTreaty> {
    private String name;
    private int sort;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int compareTo(DerivateTreaty other) {
        return Integer.compare(sort, other.sort);
    }
}
