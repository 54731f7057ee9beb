package com.ixbebex.ZHChat.module.home.file.data;

import java.io.Serializable;
import java.util.Set;

/**
 * What IDealFileSelectorActivity offers: only the phone's storage (no chat files), the file
 * extensions shown there, and how many files may be picked.
 */
public class FileConfig implements Serializable {
    private final boolean onlySdcard;
    private final Set<String> extraFilter;
    private final Integer limitCount;

    public FileConfig(boolean onlySdcard, Set<String> extraFilter, Integer limitCount) {
        this.onlySdcard = onlySdcard;
        this.extraFilter = extraFilter;
        this.limitCount = limitCount;
    }

    public boolean getOnlySdcard() {
        return onlySdcard;
    }

    public Set<String> getExtraFilter() {
        return extraFilter;
    }

    public Integer getLimitCount() {
        return limitCount;
    }
}
