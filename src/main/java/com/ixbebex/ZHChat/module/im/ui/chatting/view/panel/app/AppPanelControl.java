package com.ixbebex.ZHChat.module.im.ui.chatting.view.panel.app;

import android.content.Context;

import cn.com.chinamoney.ideal.rmb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of the chat's attach panel. An {@link Item} names one entry by its type: 1 pictures
 * (two cells, the gallery and the camera), 0 files, 2 the notice on what may be sent, 3 a red
 * packet. Each cell is a {@link PanelAppItem}: its title and its action (one of the ACTION_
 * values).
 */
public class AppPanelControl {

    public static final int ACTION_GALLERY = 0;
    public static final int ACTION_CAMERA = 1;
    public static final int ACTION_FILE = 2;
    public static final int ACTION_NOTICE = 3;
    public static final int ACTION_RED_PACKET = 4;

    public static class Item {
        private final int type;

        public Item(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    static List<PanelAppItem> cellsOf(Context context, Item item) {
        List<PanelAppItem> cells = new ArrayList<>();
        switch (item.getType()) {
            case 0:
                cells.add(new PanelAppItem(context.getString(R.string.app_panel_file), ACTION_FILE));
                break;
            case 1:
                cells.add(new PanelAppItem(context.getString(R.string.app_panel_gallery), ACTION_GALLERY));
                cells.add(new PanelAppItem(context.getString(R.string.app_panel_camera), ACTION_CAMERA));
                break;
            case 2:
                cells.add(new PanelAppItem(context.getString(R.string.app_panel_notice), ACTION_NOTICE));
                break;
            case 3:
                cells.add(new PanelAppItem(context.getString(R.string.app_panel_red_packet), ACTION_RED_PACKET));
                break;
            default:
                break;
        }
        return cells;
    }
}
