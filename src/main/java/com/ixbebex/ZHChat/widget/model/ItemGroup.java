/*
 * Named, ordered list of ItemValue entries; items are appended and then read by position.
 */
package com.ixbebex.ZHChat.widget.model;

import java.util.ArrayList;

public class ItemGroup {
    private String name;
    private ArrayList<ItemValue> items = new ArrayList<>();

    public void addItem(ItemValue value) {
        items.add(value);
    }

    public String getName() {
        return name;
    }

    public ItemValue getItem(int position) {
        // A position past the end returns the first item instead; on an empty group that read
        // throws IndexOutOfBoundsException, as a negative position does.
        if ((position) > items.size() - 1) {
            return items.get(0);
        }
        return items.get(position);
    }

    public ArrayList<ItemValue> getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }

    public void setName(String name) {
        this.name = name;
    }
}
