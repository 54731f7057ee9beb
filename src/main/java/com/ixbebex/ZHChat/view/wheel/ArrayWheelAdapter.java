package com.ixbebex.ZHChat.view.wheel;

/**
 * Wheel rows taken from an array, shown with toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private final Object[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    public ArrayWheelAdapter(java.util.List<T> items) {
        this.items = items == null ? null : items.toArray();
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public String getItem(int index) {
        if (items == null || index < 0 || index >= items.length) {
            return null;
        }
        return String.valueOf(items[index]);
    }

    @Override
    public int getMaxLength() {
        int max = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            String item = getItem(i);
            max = Math.max(max, item == null ? 0 : item.length());
        }
        return max;
    }
}
