package com.ixbebex.ZHChat.graph.base;

import android.graphics.Color;

/**
 * The style of a candle (K line) chart: the grid settings of AxisGrid, plus the chart mode, the
 * bar count and gap, the candle stroke width and the colours of rising, falling and flat bars.
 */
public class ChartStyle2 extends AxisGrid {
    public int mode;
    public int minCount;
    public int barCount = 30;
    public int maxCount;
    public int barGap;
    public float strokeWidth;
    public int textColor = Color.GRAY;
    public int riseColor = 0xffe94a4a;
    public int fallColor = 0xff2bb673;
    public int flatColor = Color.GRAY;

    /** Collects the fields of a ChartStyle2; build() hands them over. */
    public static class AttributeBuilder {
        private final ChartStyle2 style = new ChartStyle2();

        /** Which axis lines and labels show (AxisGrid flagA, flagB, flagC). */
        public AttributeBuilder setAxisVisible(boolean flagA, boolean flagB, boolean flagC) {
            style.flagA = flagA;
            style.flagB = flagB;
            style.flagC = flagC;
            return this;
        }

        /** Margins {left, top, right, bottom}, paddings {left, top, right, bottom}, label sizes, in dp. */
        public AttributeBuilder setMargins(int[] margins, int[] paddings, int[] labels) {
            style.firstArray = margins;
            style.secondArray = paddings;
            style.thirdArray = labels;
            return this;
        }

        /** The touch options (AxisGrid styleA to styleD). */
        public AttributeBuilder setTouchOptions(boolean styleA, boolean styleB, boolean styleC, boolean styleD) {
            style.styleA = styleA;
            style.styleB = styleB;
            style.styleC = styleC;
            style.styleD = styleD;
            return this;
        }

        /** The fewest bars shown when zoomed in, the bars shown, the gap between bars and the candle stroke. */
        public AttributeBuilder setScaleOptions(int minCount, int barCount, int barGap, float strokeWidth) {
            style.minCount = minCount;
            style.barCount = barCount;
            style.barGap = barGap;
            style.strokeWidth = strokeWidth;
            return this;
        }

        /** The most bars shown when zoomed out. */
        public AttributeBuilder setMaxCount(int maxCount) {
            style.maxCount = maxCount;
            return this;
        }

        /** The colours of rising, falling and flat bars and of the text. */
        public AttributeBuilder setColors(int riseColor, int fallColor, int flatColor, int textColor) {
            style.riseColor = riseColor;
            style.fallColor = fallColor;
            style.flatColor = flatColor;
            style.textColor = textColor;
            return this;
        }

        public AttributeBuilder setTextColor(int textColor) {
            style.textColor = textColor;
            return this;
        }

        public ChartStyle2 build() {
            if (style.maxCount < style.barCount) style.maxCount = style.barCount;
            return style;
        }
    }
}
