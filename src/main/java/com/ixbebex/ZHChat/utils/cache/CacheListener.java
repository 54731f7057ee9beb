package com.ixbebex.ZHChat.utils.cache;

/**
 * Told of the data a cache loaded, under the name these callers use; it is a CacheLoadListener.
 */
public interface CacheListener<T> extends CacheLoadListener<T> {
}
