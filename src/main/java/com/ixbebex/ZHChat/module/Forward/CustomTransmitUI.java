/*
 * Forwarding screen variant whose handleTransmit creates a TransmitHelper on this activity and
 * returns false, so the inherited send click never finishes the screen. findCachedView memoizes
 * findViewById results in a map created on first use and emptied by clearViewCache.
 */
package com.ixbebex.ZHChat.module.Forward;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.List;

import transmit.TransmitHelper;

/**
 * 自定义转发界面
 */
public final class CustomTransmitUI extends MsgTransmitActivity {
    private HashMap viewCache;

    @Override
    protected boolean handleTransmit(Context context, List<Object> contacts, List<String> contactIds) {
        new TransmitHelper(this);
        return false;
    }


    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        // A null from findViewById is stored but reads back as null, so that id is looked up again
        // on every call.
        if ((view = (View)this.viewCache.get(id)) == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
