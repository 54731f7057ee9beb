/*
 * Binds mixed search results, covering contacts, groups, organisations and load-more footers, to
 * RecyclerView rows and groups them under sticky headers. Each SearchResult picks a view type in
 * the nested delegate, which also owns one shared display item per type. convert either fills a
 * footer row or unwraps the result's bean and hands it to that item. Header ids and texts come
 * straight from each result's own fields.
 */
package com.ixbebex.ZHChat.module.selectcontact.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.com.chinamoney.ideal.rmb.R;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.ixbebex.ZHChat.adapter.search.HeaderHolder;
import com.ixbebex.ZHChat.model.SearchResult;
import com.ixbebex.ZHChat.module.selectcontact.v.ContactFilter;
import com.ixbebex.ZHChat.module.selectcontact.item.BaseContactDataItem;
import com.ixbebex.ZHChat.module.selectcontact.item.EmptyContactDataItem;
import com.ixbebex.ZHChat.module.selectcontact.item.GroupContactDataItem;
import com.ixbebex.ZHChat.module.selectcontact.item.UserContactDataItem;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.util.MultiTypeDelegate;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseQuickAdapter<SearchResult, BaseContactDataItem.AbsViewHolder>
        implements StickyRecyclerHeadersAdapter<HeaderHolder> {
    private final ContactFilter contactSelector;
    private final boolean selectable;

    public SearchResultAdapter(ContactFilter contactSelector, boolean selectable) {
        super(R.layout.search_contact_item, new ArrayList<SearchResult>());
        // The delegate field is initialised before this constructor body runs, so it is registered
        // non-null.
        setMultiTypeDelegate(typeDelegate);
        this.contactSelector = contactSelector;
        this.selectable = selectable;
    }

    private final ResultTypeDelegate typeDelegate = new ResultTypeDelegate();

    private BaseContactDataItem resolveItem(SearchResult item) {
        BaseContactDataItem contactDataItem = null;
        if (typeDelegate != null) {
            int type = typeDelegate.getItemType(item);
            contactDataItem = typeDelegate.itemsByType.get(type);
        }
        return contactDataItem;
    }

    @Override
    protected void convert(BaseContactDataItem.AbsViewHolder viewholder, SearchResult item) {
        BaseContactDataItem contactDataItem = resolveItem(item);
        // Footer rows show the result's foot text and register ll_load_more for child clicks
        // instead of going through a display item.
        if (contactDataItem instanceof EmptyContactDataItem) {
            viewholder.setText(R.id.iv_load_desc, item.getFootText());
            viewholder.addOnClickListener(R.id.ll_load_more);
        } else if (contactDataItem != null) {
            // 首次绑定时初始化 item
            if (contactDataItem.highlighted == false) {
                contactDataItem.initSpan(mContext);
                contactDataItem.setSelectionState(this.contactSelector);
                contactDataItem.highlighted = true;
            }
            contactDataItem.selectMode = selectable;
            // Passes the first non-null bean in the order user info, group, organisation; with
            // none set, bindView receives null.
            Object object = null;
            if (item.getmSearchUserInfoBean() != null) {
                object = item.getmSearchUserInfoBean();
            } else if (item.getmSearchGroupBean() != null) {
                object = item.getmSearchGroupBean();
            } else if (item.getmSearchOrganizationBean() != null) {
                object = item.getmSearchOrganizationBean();
            }
            contactDataItem.bindView(mContext, viewholder, object);
        }
    }

    /**
     * Registers the footer as type 999 beside the user (0) and group (1) types, each paired with
     * one display item kept for the delegate's lifetime.
     */
    public static class ResultTypeDelegate extends MultiTypeDelegate<SearchResult> {
        private final SparseArray<BaseContactDataItem> itemsByType;

        public ResultTypeDelegate() {
            this.registerItemType(999, R.layout.rv_search_common_foot_item_main);
            this.registerItemType(0, R.layout.search_contact_item);
            this.registerItemType(1, R.layout.search_group_item);
            itemsByType = new SparseArray<>();
            itemsByType.put(999, new EmptyContactDataItem());
            itemsByType.put(0, new UserContactDataItem());
            itemsByType.put(1, new GroupContactDataItem());
        }

        @Override
        protected int getItemType(SearchResult value) {
            // The footer check comes first, so a footer row is type 999 even if it also carries a
            // group bean; any other row without a group bean, including organisation rows, is type
            // 0.
            if (value.isShowFoot()) {
                return 999;
            } else if (value.getmSearchGroupBean() != null) {
                return 1;
            }
            return 0;
        }
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        SearchResult searchResult = getItem(position);
        if (searchResult == null) {
            return;
        }

        // Every normal type, listed or not, takes its text from the result's head text.
        int currentType = searchResult.getNormalType();
        switch (currentType) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 20:
            case 22:
                holder.headerText.setText(searchResult.getHeadText());
                break;
            default:
                holder.headerText.setText(searchResult.getHeadText());
                break;
        }
    }

    @Override
    public long getHeaderId(int position) {
        SearchResult searchResult = getItem(position);
        // Missing rows and rows flagged not to show a head get -1 and thus no header.
        if (searchResult == null || !searchResult.isShowHead()) {
            return -1;
        }
        // Adjacent rows with the same normal type share an id and so share one sticky header.
        return searchResult.getNormalType();
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Inflates from the parent's context, attaching is left to RecyclerView.
        return new HeaderHolder((LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_contact_item_head, parent, false)));
    }
}
