/*
 * Gives the text used to classify and collate an item; the sorter treats null text as empty.
 */
package com.ixbebex.ZHChat.utils.compare;

public interface TextProvider<T> {
    String toText(T t);
}
