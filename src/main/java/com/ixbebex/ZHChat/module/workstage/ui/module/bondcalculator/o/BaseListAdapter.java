/*
 * Base for list and grid adapters over an ArrayList of one item type; subclasses add only getView
 * and work through getItems.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.o;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * Created lazily; setItems copies the caller's elements into this list, so later changes to
     * the passed list do not reach the adapter.
     */
    public ArrayList<T> items;
    protected Context context;

    public BaseListAdapter(Context context) {
        this.context = context;
    }
    //获取对象的集合
    public ArrayList<T> getItems() {
        if (items==null){
            items = new ArrayList<T>();
        }
        return items;
    }
    //设置对象的集合
    public void setItems(ArrayList<T> items) {
        if (this.items==null){
            this.items = new ArrayList<T>();
        }else {
            this.items.clear();
        }
        // A null argument leaves the list empty and still refreshes the view.
        if (items==null){
            this.items.clear();
            notifyDataSetChanged();
            return;
        }
        this.items.addAll(items);

        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Reads the field directly, so items must first be created through getItems or setItems.
        return items.size();
    }
    @Override
    public T getItem(int i) {
        return (T) items.get(i);
    }
    @Override
    public long getItemId(int i) {
        // The position doubles as the ID, so IDs change when setItems reorders the data.
        return i;
    }
}
