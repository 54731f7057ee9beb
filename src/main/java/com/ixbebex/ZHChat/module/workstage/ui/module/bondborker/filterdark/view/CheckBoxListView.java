/*
 * Shows a titled group of checkable options in a four-column grid and works with callers through
 * the FilterPopupView contract. The constructor inflates the layout once and builds the title,
 * divider and list. setDatas stores the list and pushes it to the adapter. setViewEnabled restyles
 * the title and tells the adapter whether items can be selected. The enabled flag is shared with
 * setItemClickListener, so the order of those two calls matters.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view;

import android.content.Context;
import android.graphics.Color;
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
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view.adapter.DarkCheckBoxListAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.FilterPopupView;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.view.GridSpacingItemDecoration;

import java.util.List;

public class CheckBoxListView extends RelativeLayout implements FilterPopupView {
    private RecyclerView recyclerView;
    private TextView groupNameView;
    private DarkCheckBoxListAdapter adapter;
    private List<CheckBoxModel> datas;
    /**
     * Read by setItemClickListener: while false, a new listener is not handed to the adapter, but
     * a listener set earlier stays in place.
     */
    private boolean enabled = true;
    private View lineView;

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
        // Passing true attaches the inflated layout to this view, so the lookups below search its
        // children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_check_box_list_dark_view, this, true);
        groupNameView = view.findViewById(R.id.tv_group_name);
        lineView = view.findViewById(R.id.line);
        recyclerView = view.findViewById(R.id.rv_list);
        // Returning false from canScrollVertically stops the grid from scrolling on its own.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DarkCheckBoxListAdapter(context);
        recyclerView.setAdapter(adapter);
        // The spacing uses the same column count of 4 as the layout manager, with a 15 dp gap
        // converted to pixels for this screen.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ScreenAdapter.dpToPxWithContext(context, 15.0F), 0));
    }

    @Override
    public void setDatas(List<? extends CheckBoxModel> list) {
        // A null or empty list is ignored and the old data stays. For example, passing an empty
        // list after three items leaves those three shown and returned by getDatas.
        if (list != null && !list.isEmpty()) {
            datas = (List<CheckBoxModel>) list;
            adapter.refreshData((List<CheckBoxModel>) list);
        }
    }

    @Override
    public List<CheckBoxModel> getDatas() {
        // Returns the last non-empty list given to setDatas, or null if none has been given.
        return datas;
    }

    public void setGroupName(String name) {
        // Setting a name always makes the title visible, which undoes an earlier
        // setGroupNameVisibility(false).
        setGroupNameVisibility(true);
        groupNameView.setText(name);
    }

    public void setGroupNameVisibility(boolean isVisibly) {
        groupNameView.setVisibility(isVisibly ? View.VISIBLE : View.GONE);
    }

    public void setItemClickListener(BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> listener) {
        if (listener != null && enabled) {
            adapter.setOnClickListener(listener);
        }
    }

    public void setLineVisible(boolean isLineVisible) {
        // findViewById returns null when the layout has no view with this id, so the check avoids
        // a crash in that case.
        if (lineView != null) {
            lineView.setVisibility(isLineVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Calling this with false before setItemClickListener keeps that listener from being
     * installed. Calling it afterwards keeps the existing listener and leaves
     * adapter.setSelectable to block selection.
     */
    public void setViewEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            groupNameView.setTextColor(Color.parseColor("#5B75A0"));
            groupNameView.setBackgroundResource(R.mipmap.ic_group_title_bg);
        } else {
            groupNameView.setTextColor(Color.parseColor("#ABACAC"));
            groupNameView.setBackgroundResource(R.mipmap.ic_group_title_bg_grey);
        }
        adapter.setSelectable(enabled);
    }
}
