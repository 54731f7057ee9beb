package com.ixbebex.ZHChat.module.communicate.decoration;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.ZHChat.module.communicate.index.ContactListCallback;
import com.ixbebex.ZHChat.stickyheader.StickyHeaderAdapter;
import com.ixbebex.ZHChat.stickyheader.StickyHeaderDecoration;

/**
 * Draws a sticky letter header above each group of a contact list, one group per first letter.
 */
public class GroupItemDecoration extends StickyHeaderDecoration {

    public <VH extends RecyclerView.ViewHolder> GroupItemDecoration(final ContactListCallback<VH> callback) {
        super(new StickyHeaderAdapter<VH>() {
            @Override
            public long getHeaderId(int position) {
                return callback.getFirstCharAt(position);
            }

            @Override
            public VH createHolder(ViewGroup parent) {
                return callback.createHeaderHolder(parent);
            }

            @Override
            public void bindHolder(VH holder, int position) {
                callback.bindHeaderHolder(holder, position);
            }
        });
    }
}
