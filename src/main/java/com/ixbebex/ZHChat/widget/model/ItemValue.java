/*
 * Labelled float value with public lower and upper bounds; the value starts at 0 and the setter
 * stores any float as given.
 */
package com.ixbebex.ZHChat.widget.model;

public class ItemValue {
    private String label;
    public float minBound;
    public float maxBound;
    private float value = 0f;

    public String getLabel() {
        return label;
    }

    public float getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(float value) {
        this.value = value;
    }


}
