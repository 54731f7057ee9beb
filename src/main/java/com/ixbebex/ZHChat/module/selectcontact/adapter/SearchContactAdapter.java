/*
 * Adapts a list of search beans into contact or group rows for a RecyclerView and supplies sticky
 * section headers for them. Each row's view type comes from the nested delegate, which also holds
 * one shared display item per type. convert looks that item up, initialises it once and lets it
 * bind the row. Header ids and texts depend on listType, which setContacts stores before it
 * replaces the data, so callers must load rows through setContacts for headers to match them.
 */
package com.ixbebex.ZHChat.module.selectcontact.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.com.chinamoney.ideal.rmb.R;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.search.HeaderHolder;
import com.ixbebex.ZHChat.model.search.SearchGroupBean;
import com.ixbebex.ZHChat.model.search.SearchUserBean;
import com.ixbebex.ZHChat.model.search.SearchUserInfoBean;
import com.ixbebex.ZHChat.module.selectcontact.v.ContactFilter;
import com.ixbebex.ZHChat.module.selectcontact.item.BaseContactDataItem;
import com.ixbebex.ZHChat.module.selectcontact.item.GroupContactDataItem;
import com.ixbebex.ZHChat.module.selectcontact.item.UserContactDataItem;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.util.MultiTypeDelegate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchContactAdapter<T extends SearchUserBean> extends BaseQuickAdapter<T,
        BaseContactDataItem.AbsViewHolder> implements StickyRecyclerHeadersAdapter<HeaderHolder> {
    /**
     * Selects the header scheme used by getHeaderId and onBindHeaderViewHolder; values without a
     * case in getHeaderId, such as 7, yield the id -1.
     */
    private int listType;
    private final ContactFilter contactSelector;
    private final boolean selectable;

    public SearchContactAdapter(ContactFilter contactSelector, boolean selectable) {
        // The base constructor gets the default row layout and an empty list; the real rows arrive
        // later through setContacts.
        super(R.layout.search_contact_item, new ArrayList<T>());
        // typeDelegate is declared below, but its field initialiser runs before this constructor
        // body, so a non-null delegate is registered here.
        setMultiTypeDelegate(this.typeDelegate);
        this.contactSelector = contactSelector;
        this.selectable = selectable;
    }

    private final ItemTypeDelegate<T> typeDelegate = new ItemTypeDelegate();

    /**
     * Maps a row to the display item for its view type; the result is null only if that type has
     * no entry in itemsByType.
     */
    private BaseContactDataItem resolveItem(T item) {
        BaseContactDataItem dataItem = null;
        if (typeDelegate != null) {
            int type = typeDelegate.getItemType(item);
            dataItem = typeDelegate.itemsByType.get(type);
        }
        return dataItem;
    }

    @Override
    protected void convert(BaseContactDataItem.AbsViewHolder helper, T item) {
        BaseContactDataItem dataItem = resolveItem(item);
        if (dataItem != null) {
            // 首次绑定时初始化 item
            if (dataItem.highlighted == false) {
                dataItem.initSpan(mContext);
                dataItem.setSelectionState(this.contactSelector);
                dataItem.highlighted = true;
            }
            // selectMode is reapplied on every bind because the same item object serves all rows
            // of the type.
            dataItem.selectMode = selectable;
            dataItem.bindView(mContext, helper, item);
        }
    }

    /**
     * Type 0 pairs the contact layout with UserContactDataItem and type 1 pairs the group layout
     * with GroupContactDataItem; the SparseArray keys must match the registered type ids or
     * resolveItem returns null.
     */
    public static class ItemTypeDelegate<T extends SearchUserBean> extends MultiTypeDelegate<T> {
        private final SparseArray<BaseContactDataItem> itemsByType;

        public ItemTypeDelegate() {
            this.registerItemType(0, R.layout.search_contact_item);
            this.registerItemType(1, R.layout.search_group_item);
            itemsByType = new SparseArray<>();
            itemsByType.put(0, new UserContactDataItem());
            itemsByType.put(1, new GroupContactDataItem());
        }

        @Override
        protected int getItemType(T value) {
            // Any SearchGroupBean row becomes type 1; every other SearchUserBean, including
            // SearchUserInfoBean rows, is type 0.
            if (value instanceof SearchGroupBean) {
                return 1;
            }
            return 0;
        }
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        // With exactly one adapter header view, position 0 is that view and gets no section text;
        // getHeaderId gives it -1.
        if (position == 0 && getHeaderLayoutCount() == 1) {
            return;
        }
        // Converts the RecyclerView position into a data index by skipping the adapter's header
        // views, e.g. position 3 with one header view reads item 2.
        position = position - getHeaderLayoutCount();
        // List types 1 and 2 require SearchUserInfoBean items and type 3 requires SearchGroupBean
        // items, otherwise the casts below throw.
        switch (listType) {
            case 1:
                // Starts from the fixed string and replaces it with name(count) only when the
                // group name is non-empty, e.g. a group named Sales with 12 contacts shows
                // Sales(12).
                viewholder.headerText.setText(mContext.getString(R.string.group_hair_support));
                int index = position;
                SearchUserInfoBean bean = (SearchUserInfoBean) getItem(index);
                if (bean != null && bean.getUser() != null) {
                    String group = bean.getUser().getGroupName();
                    if (!TextUtils.isEmpty(group)) {
                        viewholder.headerText.setText(String.format("%s(%s)", group, bean.getUser().getGroupContactSizes()));
                    }
                }
				break;
            case 2:
                int groupPosition = position;
                SearchUserInfoBean info = (SearchUserInfoBean) getItem(groupPosition);
                if (info != null && info.getUser() != null) {
                    viewholder.headerText.setText(String.format("%s(%s)", info.getUser().getGroupName(), info.getUser().getGroupContactSizes()));
                }
				break;
            case 3:
                SearchGroupBean searchGroupBean = (SearchGroupBean) getItem(position);
                if (searchGroupBean != null && searchGroupBean.getGroupbean() != null) {
                    // param1 is parsed as JSON; optString yields an empty string for a missing
                    // groupViewName or groupViewCount, and a parse error only logs the stack
                    // trace, leaving the text unchanged.
                    String json = searchGroupBean.getGroupbean().getParam1();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        viewholder.headerText.setText(String.format("%s(%s)", jsonObject.optString("groupViewName"), jsonObject.optString("groupViewCount")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
				break;
            case 7:
                viewholder.headerText.setText(mContext.getString(R.string.recent_contacts));
				break;
            case 22:
                viewholder.headerText.setText(mContext.getString(R.string.group_hair_other_contacts));
				break;
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Returning -1 keeps the adapter header view out of every section, since the sticky-header
        // library shows no header for negative ids.
        if (position == 0 && getHeaderLayoutCount() == 1) {
            return -1;
        }
        position = position - getHeaderLayoutCount();
        int groupId;
        switch (listType) {
            case 1:
                int groupPosition = position;
                long group;
                SearchUserInfoBean boss = (SearchUserInfoBean) getItem(groupPosition);
                if (boss != null && boss.getUser() != null) {
                    // The group id is expected to be the application's identifier2, a plus sign,
                    // then digits; stripping that prefix leaves the number used as header id, e.g.
                    // prefix X and id X+42 give 42. A missing bean, user or group id falls back to
                    // 1.
                    String userId = boss.getUser().getGroupId();
                    if (boss.getUser().getGroupId() != null) {
                        group = Long.parseLong(userId.replace(MyApplication.getInstance().getIdentifier2() + "+", ""));
                    } else {
                        group = 1;
                    }
                } else {
                    group = 1;
                }
                return group;
            case 2:
                SearchUserInfoBean orgInfo = (SearchUserInfoBean) getItem(position);
                if (orgInfo != null && orgInfo.getUser() != null) {
                    if (orgInfo.getUser().getGroupId() != null) {
                        // The string hash becomes the id; positive hashes are kept and others are
                        // flipped with bitwise NOT, e.g. -7 becomes 6. Rows with the same group id
                        // share a hash and therefore one header.
                        long id = orgInfo.getUser().getGroupId().hashCode();
                        return Long.MAX_VALUE >= id && id > 0 ? id : ~id;
                    }
                }
                return -1;
            case 3:
                SearchGroupBean searchGroupBean = (SearchGroupBean) getItem(position);
                if (searchGroupBean != null && searchGroupBean.getGroupbean() != null) {
                    String json = searchGroupBean.getGroupbean().getParam1();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Same hashing as list type 2, applied to groupViewId from the JSON; a
                        // parse error falls through to -1.
                        groupId = jsonObject.optString("groupViewId").hashCode();
                        return Integer.MAX_VALUE >= groupId && groupId > 0 ? groupId : ~groupId;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return -1;
            // These list types place every row under one header with a fixed id.
            case 21:
                return 21L;
            case 22:
                return 22L;
            case 1001:
                return 1001L;
            case 1002:
                return 1002L;
        }
        return -1;
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Inflates with the parent for layout params but without attaching, since RecyclerView
        // attaches header views itself.
        return new HeaderHolder((LayoutInflater.from(mContext).inflate(R.layout.rv_contact_item_head, parent, false)));
    }

    public void setContacts(List<T> friendUserList, int flag) {
        // listType is stored before the data is replaced so header lookups for the new list use
        // the matching scheme.
        this.listType = flag;
        super.setNewData(friendUserList);
    }
}
