/*
 * Pool of reusable OpenFileHolder objects that keeps at most maxPoolSize released instances for
 * later acquire calls.
 */
package com.ixbebex.ZHChat.module.home.file.pool;

import androidx.core.util.Pools;

import com.ixbebex.ZHChat.module.home.file.OpenFileHolder;

/**
 * OpenFileHolder 对象池
 */
public class FilePool extends Pools.SimplePool<OpenFileHolder> {
    public FilePool(int maxPoolSize) {
        super(maxPoolSize);
    }
}
