/*
 * Holds a NOTIFY_DIMENSION together with an int icon id, both fixed at construction since there
 * are no setters; toString prints both values.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data;

public class AddNotifyModel {
    private NOTIFY_DIMENSION NOTIFYDIMENSION;
    private int iconId;

    public AddNotifyModel(NOTIFY_DIMENSION notifyDimension, int iconId) {
        this.NOTIFYDIMENSION = notifyDimension;
        this.iconId = iconId;
    }

    public int getIconId() {
        return iconId;
    }

    public NOTIFY_DIMENSION getDimension() {
        return NOTIFYDIMENSION;
    }

    @Override
    public String toString() {
        return "AddNotifyModel{" +
                "NOTIFYDIMENSION=" + NOTIFYDIMENSION +
                ", iconId=" + iconId +
                '}';
    }
}
