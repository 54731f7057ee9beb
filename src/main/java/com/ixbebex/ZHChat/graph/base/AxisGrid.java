package com.ixbebex.ZHChat.graph.base;

/**
 * The grid and axis settings a chart style carries: which lines and labels show, their spacing,
 * the label limit and the per-axis arrays (divisions, margins, paddings).
 */
public class AxisGrid {
    public boolean flagA;
    public boolean flagB;
    public boolean flagC;
    public boolean styleA;
    public boolean styleB;
    public boolean styleC;
    public boolean styleD;
    public int spacing;
    public int limit;
    public int[] firstArray;
    public int[] secondArray;
    public int[] thirdArray;
    public int count;
    /** Whether the panel's frame and highlight are drawn. */
    public boolean enabled;
}
