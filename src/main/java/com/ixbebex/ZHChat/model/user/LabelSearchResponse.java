/*
 * Holds a label search result: a count and the matching LabelInfoSearch entries.
 */
package com.ixbebex.ZHChat.model.user;

import java.io.Serializable;
import java.util.List;

public final class LabelSearchResponse implements Serializable {
    /**
     * Starts at 0 rather than null, but setCount can still store null.
     */
    private Integer count = 0;

    private List<LabelInfoSearch> labels;

    public final Integer getCount() {
        return this.count;
    }

    public final List<LabelInfoSearch> getLabels() {
        return this.labels;
    }

    public final void setCount(Integer count) {
        this.count = count;
    }

    public final void setLabels(List<LabelInfoSearch> labels) {
        this.labels = labels;
    }
}
