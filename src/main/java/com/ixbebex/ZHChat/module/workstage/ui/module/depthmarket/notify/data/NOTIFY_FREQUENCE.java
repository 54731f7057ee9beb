/*
 * Lists the notify frequencies, each with a numeric id and two labels taken from string resources.
 * The id is what the list screen sends as remind_type.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.utils.AppContextHolder;

// 通知频率
public enum NOTIFY_FREQUENCE implements DescribedItem {
    ONLY_ONCE(2, AppContextHolder.getStringRes(R.string.notify_only_once), AppContextHolder.getStringRes(R.string.notify_only_once2)),
    ONCE_ADAY(1, AppContextHolder.getStringRes(R.string.notify_once_aday), AppContextHolder.getStringRes(R.string.notify_once_aday2)),
    EACH(3, AppContextHolder.getStringRes(R.string.notify_each), AppContextHolder.getStringRes(R.string.notify_each2));

    /**
     * Ids are 2, 1 and 3 in declaration order, so the order of values() does not follow the ids.
     */
    public int id;
    public String dec;
    /**
     * The second label has no getter and is read only through this public field; getDec and
     * getPopItemDes both return dec.
     */
    public String dec2;

    NOTIFY_FREQUENCE(int id, String dec, String dec2) {
        this.id = id;
        this.dec = dec;
        this.dec2 = dec2;
    }

    /**
     * Returns null for ids other than 1, 2 or 3.
     */
    public static NOTIFY_FREQUENCE getTypeFromId(int id){
        for (NOTIFY_FREQUENCE type: NOTIFY_FREQUENCE.values()) {
            if (type.getId() == id) {
                return type;
            }
        }
        return null;
    }

    @Override
    public String getPopItemDes() {
        return getDec();
    }

    @Override
    public String getDec() {
        return dec;
    }

    public int getId() {
        return id;
    }
}
