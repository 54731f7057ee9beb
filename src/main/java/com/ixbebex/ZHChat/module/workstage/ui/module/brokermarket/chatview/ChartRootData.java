/*
 * Carries what one chart render needs: a corner label, a title and two ChartLine series.
 * ChartDataModel holds and edits one instance, and IDealChart.update reads it. Both lines start as
 * null until they are set.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.chatview;

public class ChartRootData {
    private String corner;
    private ChartLine line1;
    private ChartLine line2;
    private String title;

    public String getCorner() {
        return corner;
    }

    public ChartLine getLine1() {
        return line1;
    }

    public ChartLine getLine2() {
        return line2;
    }

    public String getTitle() {
        return title;
    }

    public void setCorner(String corner) {
        this.corner = corner;
    }

    public void setLine1(ChartLine line1) {
        this.line1 = line1;
    }

    public void setLine2(ChartLine line2) {
        this.line2 = line2;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * ChartLine does not override toString, so the two lines print as default object identities.
     */
    @Override
    public String toString() {
        return "ChartRootData{" +
                "title='" + title + '\'' +
                ", corner='" + corner + '\'' +
                ", line1=" + line1 +
                ", line2=" + line2 +
                '}';
    }
}
