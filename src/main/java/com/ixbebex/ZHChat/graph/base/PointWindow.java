package com.ixbebex.ZHChat.graph.base;

/**
 * Holds up to four chart points in named slots: MA5, MA10, MA20 and the central parity, in that
 * order (DepthMarketKLineBean fills them). Any slot is null until it is set.
 */
public class PointWindow {
    ChartPoint first;
    ChartPoint second;
    ChartPoint third;
    ChartPoint fourth;

    public ChartPoint getCentralParity() {
        return fourth;
    }

    public ChartPoint getMa10() {
        return second;
    }

    public ChartPoint getMa20() {
        return third;
    }

    public ChartPoint getMa5() {
        return first;
    }

    public void setFourth(ChartPoint fourth) {
        this.fourth = fourth;
    }

    public void setSecond(ChartPoint second) {
        this.second = second;
    }

    public void setThird(ChartPoint third) {
        this.third = third;
    }

    public void setFirst(ChartPoint first) {
        this.first = first;
    }
}
