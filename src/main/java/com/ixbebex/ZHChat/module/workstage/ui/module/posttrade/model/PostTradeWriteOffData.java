/*
 * Mutable holder that pairs a calendar with a list of write-off registrations; both fields start
 * null, and the getters return exactly the references last set, with no copying or checks.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model;

import java.util.Calendar;
import java.util.List;

public final class PostTradeWriteOffData {
    private Calendar calendar;
    private List<PostTradeWriteOffRegistration> registrations;

    public final Calendar getCalendar() {
        return calendar;
    }

    public final void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public final List<PostTradeWriteOffRegistration> getRegistrations() {
        return registrations;
    }

    public final void setRegistrations(List<PostTradeWriteOffRegistration> registrations) {
        this.registrations = registrations;
    }
}
