/*
 * Supplies a query that returns null, so each subclass falls back to null for any flag it does not
 * handle.
 */
package com.ixbebex.ZHChat.utils.search.source;

import com.ixbebex.ZHChat.utils.searcher.SearchSource;
import com.ixbebex.ZHChat.utils.search.option.SearchOption;

public abstract class SearchSourceBase<T> implements SearchSource<T> {

    @Override
    public T query(SearchOption option) {
        return null;
    }
}
