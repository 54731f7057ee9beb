package com.ixbebex.ZHChat.graph.point;

/**
 * A piece of tooltip or legend text in its colour.
 */
public class TextLabel {

    private final int color;
    private final String text;

    public TextLabel(int color, String text) {
        this.color = color;
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public String getText() {
        return text;
    }
}
