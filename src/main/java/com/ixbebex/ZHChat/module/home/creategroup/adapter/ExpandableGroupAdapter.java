/*
 * A two-level list adapter: group headers (type 0) and child rows (type 1), with a click on a
 * header expanding or collapsing its group. Subclasses supply the header's clickable view id, the
 * child layout and the binding for each row. convert records the adapter positions of headers
 * bound while expanded. A header click collapses every recorded group before expanding the clicked
 * one, so at most one group stays open. toggleExpand offers the same switch by data index for
 * callers. It also saves the open group's id, or a marker on collapse, in UserStatusCache under a
 * key that depends on the subclass.
 */
package com.ixbebex.ZHChat.module.home.creategroup.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.UserStatusCache;
import com.ixbebex.ZHChat.module.home.groupview.data.GroupViewItem;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseMultiItemQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.recycler.ExpandableCeilingRecyclerView;
import com.ixbebex.ZHChat.module.workstage.recycler.entity.AbstractExpandableItem;
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ExpandableGroupAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    // 需要缓存展开的位置，字相当于单选的效果
    private List<Integer> expandedPositions = new ArrayList<>();

    /**
     * childItemLayoutResource runs during construction, before subclass field initialisers, so it
     * must return a value that does not depend on subclass fields.
     */
    public ExpandableGroupAdapter(List<MultiItemEntity> data) {
        super(data);
        // 0 为分组头，1 为子项
        addItemType(0, R.layout.multiple_chat_group_parent_item_layout);
        addItemType(1, childItemLayoutResource());
    }


    /**
     * Only resets the bookkeeping of open headers; nothing is collapsed.
     */
    public void clearExpandedPositions(){
        expandedPositions.clear();
    }




    public void bindToRecyclerView(ExpandableCeilingRecyclerView recyclerView) {
        super.bindToRecyclerView(recyclerView);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 0:
                convertHeaderItem(helper, item);
                // get the HeaderView by headerViewId
                View headerClick = helper.itemView.findViewById(headerViewId());
                if (headerClick == null) {
                    Logger.error(BaseQuickAdapter.TAG, "headerViewId is wrong config");
                }

                if (item instanceof AbstractExpandableItem) {
                    AbstractExpandableItem header = (AbstractExpandableItem) item;

                    // Positions accumulate as expanded headers are bound, and are reset only when
                    // a header click or toggleExpand expands or collapses a group.
                    if( header.isExpanded())expandedPositions.add(helper.getAdapterPosition());

                    headerClick.setOnClickListener(v -> {
                        // A header with no children ignores the click entirely, including the item
                        // click listener.
                        if (!header.hasSubItem()) {

                            return;
                        }

                        //这个是adapter中头的position  不是数据的index
                        int pos = helper.getAdapterPosition();

                        // The item click listener is told before the expand state changes.
                        if (getOnItemClickListener() != null ) {
                            getOnItemClickListener().onItemClick(this, helper.itemView, pos);

                        }

                        boolean expanded = header.isExpanded();
                        // Collapse the others
                        if (!expanded) {
                            onExpandStateChanged(helper, item, true);
                            // 先收缩 已打开的list，从后往前收缩，避免位置偏移
                            Collections.sort(expandedPositions, Collections.reverseOrder());
                            for(int i1 =0 ; i1 < expandedPositions.size();i1++){
                                collapse(expandedPositions.get(i1));
                                notifyItemChanged(expandedPositions.get(i1));
                            }
                            expandedPositions.clear();

                            //计算要展开的list实际位置
                            int index = -1;
                            // Collapsing may have moved the clicked header, so its data index is
                            // found again by group id. For example, a header at 9 lands at 5 once
                            // the group at 2 loses its 4 children.
                            for (MultiItemEntity temp : mData){
                                index++;

                                if( temp instanceof GroupViewItem && (TextUtils.equals(((GroupViewItem) temp).getGroupViewInfo().id(),  ((GroupViewItem) item).getGroupViewInfo().id())) ){
                                    break;
                                }
                            }

                            if(index>-1)expand(index);
                        } else {
                            // Collapsing uses the header's adapter position, not a data index.
                            onExpandStateChanged(helper, item, false);
                            expandedPositions.clear();
                            collapse(pos);

                        }
                    });

                }

                break;

            case 1:
                convertChildItem(helper, item);
                break;

            default:
                break;
        }
    }

    /**
     * Returns the data index of the first GroupViewItem whose id matches, or -1 if none does.
     */
    public int findGroupPosition(String groupId){
        for(int i=0;i<mData.size();i++){
            MultiItemEntity temp =mData.get(i);
            if( temp instanceof GroupViewItem && TextUtils.equals(((GroupViewItem) temp).getGroupViewInfo().id(),  groupId )  ){
              return i;
            }
        }

        return -1;
    }


    /**
     * The position is a data index; out-of-range values return before any state change or cache
     * write.
     */
    public void toggleExpand(int position){
        Logger.debug(BaseQuickAdapter.TAG, "position:" + position);
        if (position < 0) {
            return;
        }
        if(position >= mData.size() ){
            return;
        }

        MultiItemEntity item =getData().get(position);
        String buryKey;
        // Friend lists and group views keep their remembered expand state under separate keys.
        if( this instanceof FriendContactAdapter){
            buryKey = UserStatusCache.Companion.getFRIEND_GROUP_EXPAND_KEY();
        }else {
            buryKey = UserStatusCache.Companion.getGROUP_VIEW_EXPAND_KEY();
        }
        if( item instanceof GroupViewItem ){
            GroupViewItem viewItem = (GroupViewItem)item;

            if (viewItem.isExpanded()) {

                clearExpandedPositions();
                collapse(position);

                // On collapse the key itself is stored as the value; on expand the group id is
                // stored instead.
                UserStatusCache.Companion.putCache(buryKey, buryKey);
            } else {

                expand(position);
                UserStatusCache.Companion.putCache(buryKey, viewItem.getGroupViewInfo().id());
            }
        }

        ((ExpandableCeilingRecyclerView) getRecyclerView()).refreshOverHeader(getRecyclerView());
    }

    /**
     * The view inside the header layout that receives clicks; convert attaches its listener to
     * this view.
     */
    abstract int headerViewId();

    abstract void convertHeaderItem(BaseViewHolder helper, MultiItemEntity item);

    abstract int childItemLayoutResource();

    abstract void convertChildItem(BaseViewHolder helper, MultiItemEntity item);

    /**
     * Hook run with true just before a group expands and with false before it collapses from a
     * header click; empty by default.
     */
    void onExpandStateChanged(BaseViewHolder helper, MultiItemEntity item, boolean isExpanded) {}


}
