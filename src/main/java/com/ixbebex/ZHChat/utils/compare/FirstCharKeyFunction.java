package com.ixbebex.ZHChat.utils.compare;

import java.util.List;

/**
 * The items to sort and the text each is sorted by (its first character decides its group);
 * a ListTextSource whose text is getKey.
 */
public abstract class FirstCharKeyFunction<T> extends ListTextSource<T> {

    public FirstCharKeyFunction(List<T> items) {
        super(items);
    }

    public abstract String getKey(T model);

    @Override
    public String toText(T t) {
        return getKey(t);
    }
}
