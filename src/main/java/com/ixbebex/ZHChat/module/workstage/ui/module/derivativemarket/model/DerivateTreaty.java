package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model;

import java.io.Serializable;
import java.util.Objects;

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

    /** The same contract whatever object holds it: a pushed quote's treaty finds its group. */
    @Override
    public boolean equals(Object o) {
        return o instanceof DerivateTreaty && Objects.equals(name, ((DerivateTreaty) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public int compareTo(DerivateTreaty other) {
        return Integer.compare(sort, other.sort);
    }
}
