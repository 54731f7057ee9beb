/*
 * One page of IssueFeedback records plus paging counts; only the records and the current page
 * number have getters.
 */
package com.ixbebex.ZHChat.module.workstage.model;

import java.util.List;

public class PagedIssueFeedback {
    private List<IssueFeedback> records;
    private int total;
    private int size;
    private int current;
    private int pages;
    private boolean searchCount;

    public int getCurrent() {
        return current;
    }

    public List<IssueFeedback> getRecords() {
        return records;
    }
}
