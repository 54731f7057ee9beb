/*
 * Copies each item of a source list into a target list when the subclass's matches accepts it for
 * the given mode; a null source adds nothing.
 */
package com.ixbebex.ZHChat.module.find.filter;

import java.util.List;

abstract class FilterBase<T> {
    public void filterInto(List<T> source, List<T> target, int accept) {
        if (source == null) {
            return;
        }
        for (T item : source) {
            if (matches(item, accept)) {
                target.add(item);
            }
        }
    }
    abstract boolean matches(T item, int accept);
}
