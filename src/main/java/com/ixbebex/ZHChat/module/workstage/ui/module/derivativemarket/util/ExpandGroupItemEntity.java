package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util;

import java.util.List;
import java.util.Objects;

/**
 * One group of an expandable list: its header item (the parent), its rows (the child list) and
 * whether the group is open. Groups sort by their parents, which must then be Comparable.
 */
public class ExpandGroupItemEntity<P, C> implements Comparable<ExpandGroupItemEntity<P, C>> {
    private P parent;
    private List<C> childList;
    private boolean expand;

    public P getParent() {
        return parent;
    }

    public void setParent(P parent) {
        this.parent = parent;
    }

    public List<C> getChildList() {
        return childList;
    }

    public void setChildList(List<C> childList) {
        this.childList = childList;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /** Groups are the same when their parents are: a probe with only the parent finds its group. */
    @Override
    public boolean equals(Object o) {
        return o instanceof ExpandGroupItemEntity && Objects.equals(parent, ((ExpandGroupItemEntity<?, ?>) o).parent);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(parent);
    }

    /** Groups sort by their parents, which must be Comparable (FileBeanHead is). */
    @SuppressWarnings("unchecked")
    @Override
    public int compareTo(ExpandGroupItemEntity<P, C> other) {
        return ((Comparable<P>) parent).compareTo(other.parent);
    }
}
