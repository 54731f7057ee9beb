/*
 * Base adapter for bond lists. Before an item is inserted at the top, any existing row with the
 * same unique() key is removed. Inserted or upserted rows flash briefly, and the last row supplies
 * the paging cursor. Inserting or upserting records the item's key in highlightKeys; the next bind
 * of a matching row consumes that key and tints the card for ten seconds. Pending tint reverts are
 * tracked per row view, so a recycled view is reset before it shows other data. Lookups and
 * removals match on unique() by scanning mData in order.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.cardview.widget.CardView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 一级债券列表adapter父父类 支持list去重 不允许entity为空
 */

public abstract class BondListAdapter<T extends BondDataItem> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * Runtime subclass name, so log tags read for example "SubscriptionAdapter-BondListAdapter".
     */
    private final String tag = getClass().getSimpleName();
    /**
     * Keys waiting to flash. Each is removed when a row with that key is bound, so a row flashes
     * only on its first bind after insertion.
     */
    private HashSet<String> highlightKeys = new HashSet<>();
    /**
     * Pending color reverts, keyed by the row view they were posted on.
     */
    private final WeakHashMap<View, Runnable> pendingReverts = new WeakHashMap<>();

    /**
     * Read by buildPagingParams to choose the cursor fields and set through setTabInfo. A null tab
     * takes the generic branch there.
     */
    public SUB_TAB currentTab;
    public int tabIndex;

    public BondListAdapter(int layoutResId) {
        super(layoutResId);
    }

    private void addHighlight(String key) {
        highlightKeys.add(key);
    }

    /**
     * Runs on every bind. Any revert still pending on this row view is first cancelled and run at
     * once, so a view reused from a tinted row turns white before new data shows. The row is then
     * tinted only if its key is waiting.
     */
    private void highlightItem(View itemView, T data) {
        Runnable pending = pendingReverts.remove(itemView);
        if (pending != null) {
            itemView.removeCallbacks(pending);
            pending.run();
        }
        if (highlightKeys.size() <= 0) return;
        if (highlightKeys.contains(data.unique())) {
            // Removing the key first means a later rebind of the same row, for example after
            // scrolling, does not flash it again.
            highlightKeys.remove(data.unique());
            flashBackground(itemView);
        }
    }

    /**
     * 不允许相同数据
     *
     * @param t
     */
    private void removeExisting(T t) {
        // Only the first row with an equal key is removed, and null entries are skipped.
        // TextUtils.equals treats two null keys as equal.
        for (int i = 0; i < mData.size(); i++) {
            T data = mData.get(i);
            if (data == null) continue;
            if (TextUtils.equals(data.unique(), t.unique())) {
                remove(i);
                break;
            }
        }
    }


    /**
     * Returns the index of the first row whose unique() equals the key. It returns -1 for a null
     * key, a null list or no match.
     */
    private int findPosition(String unique) {
        int position = -1;

        if (unique == null) return position;

        if (mData == null) return position;

        if (mData.size() > 5000) {
            for (int i = 0; i < mData.size(); i++) {
                if (TextUtils.equals(unique, mData.get(i).unique())) {
                    position = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < mData.size(); i++) {
                if (TextUtils.equals(unique, mData.get(i).unique())) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Only a CardView is tinted, but a revert is scheduled and tracked for any view type.
     */
    private void flashBackground(View itemView) {
        if (itemView instanceof CardView) {
            ((CardView) itemView).setCardBackgroundColor(itemView.getResources().getColor(R.color.color_99FFE7C3));
        }

        // The revert drops its own map entry first, so a finished revert is not run again by
        // highlightItem.
        Runnable revert = () -> {
            pendingReverts.remove(itemView);
            if (itemView instanceof CardView) {
                ((CardView) itemView).setCardBackgroundColor(itemView.getResources().getColor(R.color.white));
            }
        };
        pendingReverts.put(itemView, revert);
        // Fires after 10 * 1000 = 10,000 ms, ten seconds, unless highlightItem cancels it and runs
        // it early when the view is rebound.
        itemView.postDelayed(revert, 10 * 1000);
    }

    /**
     * Marks the key before the list changes so the row's next bind can flash it. An item whose key
     * already sits in the third row is removed from there and placed at position 0.
     */
    public void insertTop(T t) {
        if (t == null) return;

        addHighlight(t.unique());


        if (isDedupEnabled()) {
            removeExisting(t);
        }

        addData(0, t);


    }

    /**
     * Marks every non-null key and removes each incoming item's existing copy from mData, then
     * passes the whole list to addData at position 0. Duplicates within the incoming list are not
     * checked against each other. Null entries are skipped only for marking and removal.
     */
    public synchronized void insertAllTop(List<T> list) {
        if (list == null) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            T t = list.get(i);
            if (t == null) continue;
            addHighlight(t.unique());
        }



        if (isDedupEnabled()) {
            for (int i = 0; i < list.size(); i++) {
                T t = list.get(i);
                if (t == null) continue;
                removeExisting(t);
            }
        }

        addData(0, list);

    }


    /**
     * Rows that are already tinted keep their tint until their pending revert runs.
     */
    public void clearHighlights() {
        highlightKeys.clear();
    }

    public void removeHighlight(String key) {
        highlightKeys.remove(key);
    }

    /**
     * Subclasses call this first, so text scaling and highlight handling happen before their own
     * binding.
     */
    @Override
    protected void convert(BaseViewHolder helper, T item) {
        Tier1BondApi.scaleTextSizes(helper.itemView);
        highlightItem(helper.itemView, item);
    }

    /**
     * An empty or null key returns at once; an unknown key is only logged.
     */
    public void removeByUnique(String unique) {

        if (TextUtils.isEmpty(unique)) {
            return;
        }

        int index = findPosition(unique);

        if (index < 0) {
            Logger.warn(tag + "-BondListAdapter", "find no info from list by unique ~~~");
            return;
        }

        remove(index);

    }

    /**
     * Builds the next-page cursor from the last row in mData. An empty list yields an empty map.
     */
    public HashMap<String, Object> buildPagingParams() {
        HashMap<String, Object> params;

        if (mData == null || mData.size() <= 0) return new HashMap<>();

        BondDataItem lastInfo = mData.get(mData.size() - 1);

        params = new HashMap<>();

        // These two tabs send fixed names, lastTime and lastCd, instead of the item's own key
        // names.
        if (currentTab == SUB_TAB.CDR_LEVEL_LIST || currentTab == SUB_TAB.NULL_ISSUER) {
            params.put("lastTime", lastInfo.updateTime());
            params.put("lastCd", lastInfo.unique());
            return params;
        }

        // SubscriptionAdapter rows keyed by "orderID" send OrderModel.getId() under "id" instead
        // of the unique value.
        if (this instanceof SubscriptionAdapter) {
            if (TextUtils.equals("orderID", lastInfo.uniqueKey())) {
                params.put("id", ((OrderModel) lastInfo).getId());
            } else {
                params.put(lastInfo.uniqueKey(), lastInfo.unique());
            }
        } else {
            params.put(lastInfo.uniqueKey(), lastInfo.unique());
        }
        params.put(lastInfo.timeKey(), lastInfo.updateTime());

        if (currentTab == SUB_TAB.NEW_COUPON_LIST) {

            // On this tab the last row must be a BondModel, or the cast throws ClassCastException.
            BondModel lastInfo1 = (BondModel) lastInfo;
            params.put("lastType", lastInfo1.getBondSource());
            params.put("lastId", lastInfo.unique());
            params.put("lastSendMethod", lastInfo1.getSendMethod());
        }
        if (currentTab == SUB_TAB.NEW_COUPON_CALENDAR) {
            params.put("lastId", lastInfo.unique());
            // Written after timeKey(), so this value wins if timeKey() is also "updateTime".
            params.put("updateTime", lastInfo.updateTime());

        }


        return params;
    }

    /**
     * update or insert data info
     *
     * @param data
     */
    public void upsertItem(T data) {
        // An empty list takes the insert path. A non-empty list only replaces a row with the same
        // key; an item with a new key is logged and not added.
        if (data == null) return;

        if (mData == null || mData.size() <= 0) {
            insertTop(data);
            return;
        }

        String unique = data.unique();

        int index = findPosition(unique);

        if (index < 0) {
            Logger.warn(tag + "-BondListAdapter", "find no info from list by unique ~~~");
            return;
        }
        // Only this path marks the row to flash; updateItem replaces the row without a highlight.
        addHighlight(data.unique());

        mData.set(index, data);
        notifyItemChanged(index);


    }

    public void updateItem(T data) {
        if (data == null) return;

        if (mData == null || mData.size() <= 0) return;

        String unique = data.unique();

        int index = findPosition(unique);

        if (index < 0) {
            Logger.warn(tag + "-BondListAdapter", "find no info from list by unique ~~~");
            return;
        }

        mData.set(index, data);
        notifyItemChanged(index);
    }

    public abstract String getEmptyText();

    public void setTabInfo(SUB_TAB currentTab, int index) {
        this.currentTab = currentTab;
        this.tabIndex = index;
    }


    /**
     * Constant true, so insertTop and insertAllTop always remove existing rows with the same key.
     */
    private boolean isDedupEnabled() {
        return true;
    }


}
