package com.ixbebex.ZHChat.module.home.file.pool;

import androidx.core.f.g_2;

import com.ixbebex.ZHChat.module.home.file.OpenFileHolder;

/**
 * OpenFileHolder 对象池
 */
public class FilePool extends g_2<OpenFileHolder> {
    /**
     * maxPoolSize is passed unchanged to the parent pool as its capacity.
     */
    public FilePool(int maxPoolSize) {
        super(maxPoolSize);
    }
}
