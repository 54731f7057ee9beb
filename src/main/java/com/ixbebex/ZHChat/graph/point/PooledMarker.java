package com.ixbebex.ZHChat.graph.point;

/**
 * A legend entry above a chart: the colour of its line mark, the colour of its text, its text.
 */
public class PooledMarker {

    private int left;
    private int top;
    private String label;

    public static PooledMarker obtain() {
        return new PooledMarker();
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
