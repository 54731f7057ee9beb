/*
 * Serializable wrapper around one list of GroupAnnounceResponse; the field is package-private, so
 * code in the same package can reach it without the accessors.
 */
package com.ixbebex.ZHChat.model.groupannounce;

import com.ixbebex.ZHChat.model.GroupAnnounceResponse;

import java.io.Serializable;
import java.util.List;

public class GroupAnnounceListResponse implements Serializable {
    List<GroupAnnounceResponse> announceInfos;

    public List<GroupAnnounceResponse> getAnnounceInfos() {
        return announceInfos;
    }

    public void setAnnounceInfos(List<GroupAnnounceResponse> announceInfos) {
        this.announceInfos = announceInfos;
    }
}
