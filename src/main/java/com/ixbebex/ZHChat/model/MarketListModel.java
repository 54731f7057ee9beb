/*
 * Row model for a list, holding top, center, ratio and bottom strings, a centerIsShow flag and an
 * itemType. formatReferModel builds a row tagged with TYPE_REFER; other rows keep itemType 0
 * unless setItemType is called. setCenterIsShow returns this so it can be chained after
 * construction.
 */
package com.ixbebex.ZHChat.model;

public class MarketListModel {
    public static int TYPE_REFER = 1;
    
   private String top;
   private String center;
   private boolean centerIsShow;
   private String ratio;
   private String bottom;
   private int itemType;
    /**
     * Sets top and bottom from the arguments; ratio stays null, centerIsShow false and itemType 0.
     */
    public MarketListModel(String top, String bottom) {
        this.top = top;
        this.center = center;
        this.bottom = bottom;
    }

    /**
     * Builds a row with a null top and an empty bottom, then tags it with TYPE_REFER, whose value
     * is 1.
     */
    public static MarketListModel formatReferModel() {
        MarketListModel model = new MarketListModel(null,"");
        model.setItemType(TYPE_REFER);
        return model;
    }

    public String getBottom() {
        return bottom;
    }

    public String getCenter() {
        return center;
    }

    public int getItemType() {
        return itemType;
    }

    public String getRatio() {
        return ratio;
    }

    public String getTop() {
        return top;
    }

    public boolean isCenterIsShow() {
        return centerIsShow;
    }

    public void setBottom(String bottom) {
        this.bottom = bottom;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public MarketListModel setCenterIsShow(boolean centerIsShow) {
        this.centerIsShow = centerIsShow;
        return this;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setTop(String top) {
        this.top = top;
    }

    /**
     * itemType is left out of the printed text.
     */
    @Override
    public String toString() {
        return "MarketListModel{" +
                "top='" + top + '\'' +
                ", center='" + center + '\'' +
                ", centerIsShow=" + centerIsShow +
                ", ratio='" + ratio + '\'' +
                ", bottom='" + bottom + '\'' +
                '}';
    }
}
