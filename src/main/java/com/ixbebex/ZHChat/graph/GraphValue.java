package com.ixbebex.ZHChat.graph;

/**
 * One term group of a term line chart (CustomTermLineGraphView): the group is spacing pixels plus
 * (gapWeight + weight) weight units wide, and its points sit in the weight part.
 */
public class GraphValue {
    private final float weight;
    private final float gapWeight;
    private final float spacing;

    public GraphValue(float weight, float gapWeight, float spacing) {
        this.weight = weight;
        this.gapWeight = gapWeight;
        this.spacing = spacing;
    }

    public float getWeight() {
        return weight;
    }

    public float getGapWeight() {
        return gapWeight;
    }

    public float getSpacing() {
        return spacing;
    }
}
