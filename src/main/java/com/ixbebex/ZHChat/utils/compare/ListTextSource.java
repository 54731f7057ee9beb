/*
 * Pairs the list to be sorted with the toText mapping; the sorter clears and refills items in
 * place, so it must be a modifiable list.
 */
package com.ixbebex.ZHChat.utils.compare;

import java.util.List;

public abstract class ListTextSource<T> implements TextProvider<T> {
    List<T> items;

    public ListTextSource(List<T> items) {
        this.items = items;
    }

}
