/*
 * One kind of search: query returns matches directly; search fills a shared SearchResult2 and is
 * given the interrupt flag and subscriber.
 */
package com.ixbebex.ZHChat.utils.searcher;

import com.ixbebex.ZHChat.utils.search.option.SearchOption;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscriber;

public interface SearchSource<T> {

    T query(SearchOption option);

    void search(SearchOption option, SearchResult2 result, AtomicBoolean interrupted, Subscriber<? super SearchResult2> subscriber);
}
