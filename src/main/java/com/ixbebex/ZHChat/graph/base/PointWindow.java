package com.ixbebex.ZHChat.graph.base;

/**
 * Holds up to four chart points in named slots. Any slot is null until it is set.
 */
public class PointWindow {
    ChartPoint first;
    ChartPoint second;
    ChartPoint third;
    ChartPoint fourth;

    public ChartPoint getFourth() {
        return fourth;
    }

    public ChartPoint getSecond() {
        return second;
    }

    public ChartPoint getThird() {
        return third;
    }

    public ChartPoint getFirst() {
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
