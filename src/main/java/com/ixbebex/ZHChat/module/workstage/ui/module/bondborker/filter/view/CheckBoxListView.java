/*
 * A titled group of checkable items laid out in a fixed five-column grid that never scrolls on its
 * own, so it can sit inside a scrolling parent. Callers push models through setDatas, which hands
 * them to CheckBoxAdapter for drawing. setViewEnabled greys out the title and tells the adapter to
 * redraw every item in its disabled style. The enabled flag is shared with setItemClickListener,
 * so the group must be enabled before a listener is registered.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.view.adapter.CheckBoxAdapter;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.view.GridSpacingItemDecoration;

import java.util.List;

public class CheckBoxListView extends RelativeLayout implements CheckBoxGroupView {

    private CheckBoxAdapter adapter;
    /**
     * Holds the caller's list as passed; stays null until the first non-empty setDatas call.
     */
    private List<CheckBoxModel> datas;
    private RecyclerView recyclerView;
    private TextView titleView;
    private boolean enabled = true;

    public CheckBoxListView(Context context) {
        this(context, null);
    }

    public CheckBoxListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBoxListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true the layout becomes this view's child and inflate returns this
        // view, so the lookups below search inside it.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_check_box_list_view, this, true);
        titleView = root.findViewById(R.id.tv_group_name);
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5) {
            @Override
            public boolean canScrollVertically() {
                //列表自身不纵向滚动
                return false;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new CheckBoxAdapter(context);
        recyclerView.setAdapter(adapter);
        // The span count of 5 must match the layout manager's column count; the spacing is 12dp
        // converted to pixels for this screen.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(5, ScreenAdapter.dpToPxWithContext(context, 12.0F), 0));
    }

    @Override
    public void setDatas(List<CheckBoxModel> checkBoxModelList) {
        // Null or empty input is ignored, leaving the previous items and datas unchanged.
        if(checkBoxModelList == null || checkBoxModelList.isEmpty()){
            return;
        }
        this.datas = checkBoxModelList;
        adapter.refreshData(datas);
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
        // A listener passed while disabled is dropped, not stored, so re-enabling later does not
        // attach it; the caller must set it again.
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
