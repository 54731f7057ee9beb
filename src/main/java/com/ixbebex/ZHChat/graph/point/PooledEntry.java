package com.ixbebex.ZHChat.graph.point;

/**
 * A legend entry with a value: the colour of its line mark, its name and the name's colour, its
 * value and the value's colour. A colour of 0 draws nothing for that part.
 */
public class PooledEntry {

    private final int markColor;
    private final int nameColor;
    private final String name;
    private final int valueColor;
    private final String value;

    public PooledEntry(int markColor, int nameColor, String name, int valueColor, String value) {
        this.markColor = markColor;
        this.nameColor = nameColor;
        this.name = name;
        this.valueColor = valueColor;
        this.value = value;
    }

    public int getMarkColor() {
        return markColor;
    }

    public int getNameColor() {
        return nameColor;
    }

    public String getName() {
        return name;
    }

    public int getValueColor() {
        return valueColor;
    }

    public String getValue() {
        return value;
    }
}
