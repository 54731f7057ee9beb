package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket;

/**
 * One trading session of a market on its trade day (epoch milliseconds): open, midday close (0
 * when the session has none), close, and the trade day it was built for.
 */
public class TimeRange {
    public final long start;
    public final long middle;
    public final long end;
    public final long tradeDay;

    public TimeRange(long start, long middle, long end, long tradeDay) {
        this.start = start;
        this.middle = middle;
        this.end = end;
        this.tradeDay = tradeDay;
    }
}
