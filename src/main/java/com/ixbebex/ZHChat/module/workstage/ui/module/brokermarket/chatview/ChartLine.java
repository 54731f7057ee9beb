/*
 * Represents one named chart series with an id and a list of ChartPoint. addPoint appends to
 * whatever list is currently held, and setPoints replaces that list, as IDealChart does after
 * filtering. Points added afterwards go into the new list.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.chatview;

import java.util.ArrayList;
import java.util.List;

public class ChartLine {
    private List<ChartPoint> points = new ArrayList<>();
    private int lineId;
    private String name;

    public void addPoint(ChartPoint point) {
        points.add(point);
    }

    public int getLineId() {
        return lineId;
    }

    public String getName() {
        return name;
    }

    public List<ChartPoint> getPoints() {
        return points;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoints(List<ChartPoint> points) {
        this.points = points;
    }
}
