/*
 * Shows a list of BondInfo entries as checkable cells in a five-column grid, backed by a
 * BondSelectAdapter that init creates and binds. setNewBonds wraps each bond in a BondCheckItem
 * and replaces the adapter data. getCheckedCodes and clearBondChecks then read or reset the check
 * state of those items, filtered by bond type.
 */
package com.ixbebex.ZHChat.calendar.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.ZHChat.calendar.BondInfo;
import com.ixbebex.ZHChat.calendar.k.BondSelectAdapter;
import com.ixbebex.ZHChat.module.workstage.model.BondCheckItem;

import java.util.ArrayList;
import java.util.List;

public class BaseCheckBoxGroup extends RecyclerView {
    private BondSelectAdapter adapter;

    /**
     * Overrides RecyclerView.getAdapter with the narrower type, so callers can reach getData
     * without a cast.
     */
    @Override
    public BondSelectAdapter getAdapter() {
        return adapter;
    }

    private void init(Context context) {
        setLayoutManager(new GridLayoutManager(context, 5));
        adapter = new BondSelectAdapter();
        adapter.bindToRecyclerView(this);
    }

    public BaseCheckBoxGroup(Context context) {
        super(context);
        new ArrayList<>();
        init(context);
    }

    public BaseCheckBoxGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ArrayList<>();
        init(context);
    }

    public BaseCheckBoxGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new ArrayList<>();
        init(context);
    }

    /**
     * Collects code() of items that are both checked and of the given type, in adapter order;
     * returns an empty list when none match.
     */
    public List<Integer> getCheckedCodes(int type) {
        List<Integer> cs = new ArrayList<>();
        for (BondCheckItem item : adapter.getData()) {
            if (item.getBond().bondType() == type && item.isChecked()) {
                cs.add(item.getBond().code());
            }
        }
        return cs;
    }

    /**
     * Only items of the given type are unchecked, and notifyDataSetChanged then redraws every cell
     * because any of them may have changed.
     */
    public void clearBondChecks(int type) {
        for (BondCheckItem item : adapter.getData()) {
            if (item.getBond().bondType() == type) {
                item.setChecked(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setNewBonds(List<? extends BondInfo> bonds) {
        List<BondCheckItem> checkItems = new ArrayList<>();
        for (BondInfo bond : bonds) {
            BondCheckItem item = new BondCheckItem();
            // Entries whose bondString is exactly "CNY" start checked and all others start
            // unchecked, so each call builds fresh items and carries over no earlier selection.
            if (bond.bondString().equals("CNY")) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }
            item.setBond(bond);
            checkItems.add(item);
        }
        adapter.setNewData(checkItems);
    }
}
