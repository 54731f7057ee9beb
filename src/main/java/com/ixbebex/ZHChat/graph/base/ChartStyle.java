/*
 * Copies flags, styles, spacing, a limit, three int arrays and a count into inherited AxisGrid
 * fields. The nested builder collects the same values and build passes them to the constructor.
 */
package com.ixbebex.ZHChat.graph.base;

/**
 * Plain value holder; all fields come from AxisGrid.
 */
public class ChartStyle extends AxisGrid {

    public ChartStyle(boolean flagA, boolean flagB, boolean flagC, boolean styleA, boolean styleB, boolean styleC, int spacing, boolean styleD, boolean enabled, int limit, int[] firstArray, int[] secondArray, int[] thirdArray, int count) {
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
        this.styleA = styleA;
        this.styleB = styleB;
        this.styleC = styleC;
        this.spacing = spacing;
        this.styleD = styleD;
        this.enabled = enabled;
        this.limit = limit;
        // The arrays are stored as given, not copied, so later changes by the caller show in this
        // style.
        this.firstArray = firstArray;
        this.secondArray = secondArray;
        this.thirdArray = thirdArray;
        this.count = count;
    }

    public static class ChartStyleBuilder extends AxisGrid {
        /**
         * Declared here, so inside the builder it hides any inherited enabled. setEnabled and
         * build both use this field.
         */
        public boolean enabled;

        /**
         * Each call makes a new ChartStyle from the current values, so one builder can produce
         * several styles.
         */
        public ChartStyle build() {
            return new ChartStyle(flagA, flagB, flagC, styleA, styleB, styleC, spacing, styleD, enabled, limit, firstArray, secondArray, thirdArray, count);
        }

        public ChartStyleBuilder setArrays(int[] firstArray, int[] secondArray, int[] thirdArray) {
            this.firstArray = firstArray;
            this.secondArray = secondArray;
            this.thirdArray = thirdArray;
            return this;
        }

        public ChartStyleBuilder setFlags(boolean flagA, boolean flagB, boolean flagC) {
            this.flagA = flagA;
            this.flagB = flagB;
            this.flagC = flagC;
            return this;
        }

        public ChartStyleBuilder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        /**
         * Changes only flagB. setFlags sets all three flags at once.
         */
        public ChartStyleBuilder setFlagB(boolean flagB) {
            this.flagB = flagB;
            return this;
        }

        public ChartStyleBuilder setSpacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public ChartStyleBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ChartStyleBuilder setFlagA(boolean flagA) {
            this.flagA = flagA;
            return this;
        }

        /**
         * The only setter that covers styleD.
         */
        public ChartStyleBuilder setStyles(boolean styleA, boolean styleB, boolean styleC, boolean styleD) {
            this.styleA = styleA;
            this.styleB = styleB;
            this.styleC = styleC;
            this.styleD = styleD;
            return this;
        }

        public ChartStyleBuilder setCount(int count) {
            this.count = count;
            return this;
        }
    }
}
