/*
 * Base adapter for bond lists that keeps the newest items at the top. insertAtTop records the
 * item's unique key as highlighted, removes any older row with the same key, and adds the item at
 * position 0. When a row is bound, convert scales its text and, if the key is still highlighted,
 * removes the key and tints the card for five seconds. highlightKeys is shared by the insert, bind
 * and clear methods and is created in the constructor. Lookups by key scan mData linearly and
 * compare unique() values with TextUtils.equals.
 */
package com.ixbebex.ZHChat.module.workstage.ui.bond.list;

import android.text.TextUtils;
import android.view.View;

import androidx.cardview.widget.CardView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.HashMap;
import java.util.HashSet;

/**
 * base adapter for tier1 bond list
 * 该类实现 1、重复项移除 2、高亮标记 3、文字大小调整
 */
public abstract class BondListAdapter<T extends BondDataItem> extends BaseQuickAdapter<T, BaseViewHolder> {
    private final String tag = getClass().getSimpleName();

    // 高亮项标记
    private HashSet<String> highlightKeys;

    // 是否删除重复项
    private boolean isDedupEnabled() {
        // Always true, so every insertAtTop drops an older row with the same key before adding.
        return true;
    }

    /**
     * 对新插入的项添加高亮标记
     */
    private void markHighlight(String key) {
        highlightKeys.add(key);
    }

    /**
     * 刷新高亮项
     *
     * @param view view
     * @param item cur item
     */
    private void flashIfHighlighted(View view, T item) {
        if (highlightKeys.size() <= 0) {
            return;
        }
        // The key is removed once it has flashed, so binding the same row again on scroll does not
        // flash it again.
        if (highlightKeys.contains(item.unique())) {
            highlightKeys.remove(item.unique());
            flashBackground(view);
        }
    }

    /**
     * 移除重复项
     *
     * @param item new item
     */
    private void removeDuplicate(T item) {
        for (int i = 0; i < mData.size(); i++) {
            T candidate = mData.get(i);
            if (candidate == null) {
                continue;
            }
            // 根据业务标识判断是否是过期项
            if (TextUtils.equals(candidate.unique(), item.unique())) {
                // Only the first match is removed, and then the loop stops; null rows are skipped.
                remove(i);
                return;
            }
        }
    }

    /**
     * 用于对高亮的item做短暂的背景色标记
     */
    private void flashBackground(final View view) {
        if (view instanceof CardView) {
            ((CardView) view).setCardBackgroundColor(view.getResources().getColor(R.color.color_99FFE7C3));
        }
        // The reset is posted for any view but only acts on a CardView; after 5000 ms the card
        // goes back to white.
        view.postDelayed(() -> {
            if (view instanceof CardView) {
                ((CardView) view).setCardBackgroundColor(view.getResources().getColor(R.color.white));
            }
        }, 5000);
    }

    /**
     * 把新的数据项插入到list-top
     *
     * @param item new item
     */
    public void insertAtTop(T item) {
        if (item == null) {
            return;
        }
        // 标记高亮项
        markHighlight(item.unique());

        // 移除列表中的重复项
        if (isDedupEnabled()) {
            removeDuplicate(item);
        }
        // add to top
        addData(0, item);
    }

    /**
     * 清空全部高亮项
     */
    public void clearHighlights() {
        highlightKeys.clear();
    }

    /**
     * 移除单个高亮项
     */
    public void unmarkHighlight(String key) {
        highlightKeys.remove(key);
    }

    public BondListAdapter(int layoutResId) {
        super(layoutResId);
        highlightKeys = new HashSet<>();
    }

    /**
     * 绑定数据
     *
     * @param helper view holder
     * @param item   data bean
     */
    @Override
    protected void convert(BaseViewHolder helper, T item) {
        Tier1BondApi.scaleTextSizes(helper.itemView);
        flashIfHighlighted(helper.itemView, item);
    }

    /**
     * 根据指定标识符删除列表中的项,关键字为必须设置信息
     *
     * @param unique bond business key
     */
    public void removeByUnique(String unique) {
        if (TextUtils.isEmpty(unique)) {
            return;
        }
        // An empty or null key returns early, and a missing key only logs a warning, so the list
        // stays unchanged in both cases.
        int pos = findPositionByUnique(unique);
        if (pos < 0) {
            Logger.warn(tag + "-BondListAdapter", "find no info from list by unique ~~~");
            return;
        }
        remove(pos);
    }

    /**
     * 获取列表最底端的item对应的业务参数的键值对
     */
    public HashMap<String, Object> getLastItemParams() {
        // The two map keys come from the bottom item's own uniqueKey() and timeKey(); an empty
        // list yields an empty map, not null.
        if (mData != null && mData.size() > 0) {
            T last = mData.get(mData.size() - 1);
            HashMap<String, Object> param = new HashMap<>();
            param.put(last.uniqueKey(), last.unique());
            param.put(last.timeKey(), last.updateTime());
            return param;
        }
        return new HashMap<>();
    }

    /**
     * 根据唯一标识查询指定item的位置
     */
    public int findPositionByUnique(String unique) {
        // Returns -1 for a null key or null data, otherwise the first matching index: for keys
        // [a,b,a], "a" gives 0.
        if (unique == null) {
            return -1;
        }
        if (mData == null) {
            return -1;
        }

        if (mData.size() > 5000) {
            for (int i = 0; i < mData.size(); i++) {
                T v = mData.get(i);
                if (TextUtils.equals(unique, v.unique())) {
                    return i;
                }
            }
            return -1;
        }

        // default way
        for (int i = 0; i < mData.size(); i++) {
            T v = mData.get(i);
            if (TextUtils.equals(unique, v.unique())) {
                return i;
            }
        }
        return -1;
    }

    public abstract String getTitle();
}
