package com.ixbebex.ZHChat.adapter.header;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.ZHChat.adapter.ContactListAdapter;
import com.ixbebex.ZHChat.adapter.HeaderFooterAdapter;
import com.ixbebex.ZHChat.module.communicate.index.ContactListCallback;

/**
 * A contact list under header views: the letter sections of the contacts are answered for the
 * positions behind the headers, and the header rows have none.
 */
public class HeaderRecyclerAdapter extends HeaderFooterAdapter implements ContactListCallback<RecyclerView.ViewHolder> {
    private final ContactListAdapter contactAdapter;

    public HeaderRecyclerAdapter(ContactListAdapter adapter) {
        super(adapter);
        contactAdapter = adapter;
    }

    @Override
    public long getFirstCharAt(int position) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return -1;
        }
        return contactAdapter.getFirstCharAt(position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent) {
        return contactAdapter.createHeaderHolder(parent);
    }

    @Override
    public void bindHeaderHolder(RecyclerView.ViewHolder viewHolder, int position) {
        contactAdapter.bindHeaderHolder(viewHolder, position - getHeaderCount());
    }
}
