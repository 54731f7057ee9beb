/*
 * A titled group of checkable items that wrap in rows by their own width, using a flexbox layout
 * manager instead of a grid. It follows the same flow as the grid group view: setDatas feeds
 * StaggeredCheckBoxAdapter, setViewEnabled restyles the title and the adapter, and the enabled
 * flag decides whether setItemClickListener attaches a listener. getAdapter exposes the adapter so
 * callers can act on it directly.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.view.adapter.StaggeredCheckBoxAdapter;

import java.util.List;

public class StaggeredCheckBoxListView extends RelativeLayout implements CheckBoxGroupView {

    private StaggeredCheckBoxAdapter adapter;
    /**
     * Same list object the caller passed; null before any non-empty setDatas call.
     */
    private List<CheckBoxModel> datas;
    private RecyclerView recyclerView;
    private TextView titleView;
    private boolean enabled = true;

    public StaggeredCheckBoxListView(Context context) {
        this(context, null);
    }

    public StaggeredCheckBoxListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaggeredCheckBoxListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_check_box_list_view, this, true);
        titleView = root.findViewById(R.id.tv_group_name);
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_list);
        // Flexbox places items left to right and wraps to a new line when the next item does not
        // fit, so each item's width comes from its label.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        recyclerView.setLayoutManager(flexboxLayoutManager);
        adapter = new StaggeredCheckBoxAdapter(context);
        recyclerView.setAdapter(adapter);
        // With no item animator, full rebinds such as the notifyDataSetChanged in setItemsEnabled
        // redraw items in place without change animations.
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void setDatas(List<CheckBoxModel> checkBoxModelList) {
        // Null or empty input returns early, so the old items stay on screen.
        if(checkBoxModelList == null || checkBoxModelList.isEmpty()){
            return;
        }
        this.datas = checkBoxModelList;
        adapter.refreshData(datas);
    }

    public StaggeredCheckBoxAdapter getAdapter() {
        return adapter;
    }

    @Override
    public List<CheckBoxModel> getDatas() {
        return datas;
    }

    @Override
    public void setGroupName(String groupName) {
        setGroupNameVisibility(true);
        titleView.setText(groupName);
    }

    @Override
    public void setItemClickListener(BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> listener) {
        // While disabled the listener is discarded rather than kept, and setViewEnabled(true) does
        // not restore it.
        if(listener != null && enabled){
            adapter.setOnClickListener(listener);
        }
    }

    public void setGroupNameVisibility(boolean visibility) {
        titleView.setVisibility(visibility ? VISIBLE : GONE);
    }
    public void setViewEnabled(boolean enabled){
        this.enabled = enabled;
        if(enabled){
            titleView.setTextColor(0xFF5B75A0);
            titleView.setBackgroundResource(R.mipmap.ic_group_title_bg);
        }else{
            titleView.setTextColor(0xFFABACAC);
            titleView.setBackgroundResource(R.mipmap.ic_group_title_bg_grey);
        }
        adapter.setItemsEnabled(enabled);
    }
}
