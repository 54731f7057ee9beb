/*
 * Serializable holder of two corner titles, two DescribedItem lists named left and top, a
 * CalculatorItem content list and three boolean change flags. Every setter returns this, so a bean
 * is built in one chained expression. Java serialization of the bean also needs the stored lists
 * and their elements to be serializable; otherwise writeObject throws NotSerializableException.
 */
package com.ixbebex.ZHChat.model;

import com.ixbebex.ZHChat.module.workstage.ui.module.calculator.CalculatorItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.calculator.DescribedItem;

import java.io.Serializable;
import java.util.List;

public class DoubleSlideBean implements Serializable {

    private String cornerTitle;
    private List<DescribedItem> left;
    private List<DescribedItem> top;
    private List<CalculatorItem> content;
    /**
     * The three flags are primitive booleans, so they read false until their setters are called.
     */
    private boolean isRmbRateChange;
    private boolean isUsaRateChange;
    private String cornerTitle2;
    private boolean isDQPointChange;

    public List<CalculatorItem> getContent() {
        return content;
    }

    public String getCornerTitle() {
        return cornerTitle;
    }

    public String getCornerTitle2() {
        return cornerTitle2;
    }

    public List<DescribedItem> getLeft() {
        return left;
    }

    public List<DescribedItem> getTop() {
        return top;
    }

    public boolean isDQPointChange() {
        return isDQPointChange;
    }

    public boolean isRmbRateChange() {
        return isRmbRateChange;
    }

    public boolean isUsaRateChange() {
        return isUsaRateChange;
    }

    /**
     * Returns this so calls chain, e.g. new
     * DoubleSlideBean().setCornerTitle(t).setLeft(l).setTop(tp).setContent(c).
     */
    public DoubleSlideBean setContent(List<CalculatorItem> content) {
        this.content = content;
        return this;
    }

    public DoubleSlideBean setCornerTitle(String cornerTitle) {
        this.cornerTitle = cornerTitle;
        return this;
    }

    public DoubleSlideBean setCornerTitle2(String cornerTitle2) {
        this.cornerTitle2 = cornerTitle2;
        return this;
    }

    public DoubleSlideBean setDQPointChange(boolean DQPointChange) {
        isDQPointChange = DQPointChange;
        return this;
    }

    public DoubleSlideBean setLeft(List<DescribedItem> left) {
        this.left = left;
        return this;
    }

    public DoubleSlideBean setRmbRateChange(boolean rmbRateChange) {
        isRmbRateChange = rmbRateChange;
        return this;
    }

    public DoubleSlideBean setTop(List<DescribedItem> top) {
        this.top = top;
        return this;
    }

    public DoubleSlideBean setUsaRateChange(boolean usaRateChange) {
        isUsaRateChange = usaRateChange;
        return this;
    }
}
