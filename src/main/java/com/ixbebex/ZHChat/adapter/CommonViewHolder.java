/*
 * Generic RecyclerView holder that inflates a row layout and finds child views by id, caching each
 * lookup so repeated binds of a recycled row skip findViewById.
 */
package com.ixbebex.ZHChat.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    private View rootView;
    private SparseArray<View> viewCache;

    public CommonViewHolder(Context context, View rootView, ViewGroup parent) {
        super(rootView);
        this.rootView = rootView;
        viewCache = new SparseArray<>();
    }

    public static CommonViewHolder createFromLayout(Context context, ViewGroup parent, int layoutId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false, so RecyclerView adds the view itself while the parent's layout
        // params still apply.
        View rootView = inflater.inflate(layoutId, parent, false);
        CommonViewHolder result = new CommonViewHolder(context, rootView, parent);
        return result;
    }

    public CommonViewHolder setText2(int id, CharSequence text) {
        TextView tv = getView(id);
        tv.setText(text);
        return this;
    }

    /**
     * Unchecked cast: the caller's expected type must match the view, or a ClassCastException is
     * thrown where the result is used. An id that is not found caches null and is searched again
     * on the next call.
     */
    public <T extends View> T getView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return (T) view;

    }

}
