package com.ixbebex.ZHChat.graph.point;

import com.ixbebex.ZHChat.graph.config.ChartFactory;

/**
 * A point of a segmented tenor axis: its segment (type or group index), its place inside the
 * segment (rate or group offset) and its tenor.
 */
public class TemplatePoint extends SimplePoint {

    private final int type;
    private String category;

    public TemplatePoint(int type, float rate, String value, String tenor) {
        super(rate, tenor);
        this.type = type;
        setDisplayValue(value);
    }

    /**
     * A quote of one tenor, named by its series ("Ask", "Latest"...), at that tenor's place on the axis the
     * curves were last built with; an empty value is empty.
     */
    public static TemplatePoint create(String name, String tenor, String value) {
        TemplatePoint slot = ChartFactory.pointMap.get(tenor);
        TemplatePoint point = new TemplatePoint(slot == null ? 0 : slot.getType(), slot == null ? 0f : slot.getRate(), value, tenor);
        point.setName(name);
        if (isNumber(value)) {
            point.setValueY(Double.parseDouble(value.trim()));
            point.setState(0);
        }
        return point;
    }

    public int getType() {
        return type;
    }

    public int getGroupIndex() {
        return type;
    }

    public float getRate() {
        return getRawValue();
    }

    public float getGroupOffset() {
        return getRawValue();
    }

    public String getTenor() {
        return getKey();
    }

    public String getTerm() {
        return getKey();
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
