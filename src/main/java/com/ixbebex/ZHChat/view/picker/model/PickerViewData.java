package com.ixbebex.ZHChat.view.picker.model;

/**
 * An item of an options picker, shown by the text it gives.
 */
public interface PickerViewData {
    String getPickerViewText();
}
