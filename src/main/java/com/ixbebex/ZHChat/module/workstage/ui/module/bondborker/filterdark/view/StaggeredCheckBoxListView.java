/*
 * Shows a titled group of checkable options laid out by FlexboxLayoutManager, so items of
 * different widths wrap onto new lines instead of sitting in fixed columns. It works like the grid
 * view in this package but uses the light layout and CheckBoxListAdapter. Callers reach the list
 * through the adapter returned by getAdapter. The enabled flag links setViewEnabled and
 * setItemClickListener in the same way as in the grid view.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view;

import android.content.Context;
import android.graphics.Color;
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
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view.adapter.CheckBoxListAdapter;

import java.util.List;

public class StaggeredCheckBoxListView extends RelativeLayout {
    private RecyclerView recyclerView;
    private TextView groupNameView;
    private CheckBoxListAdapter adapter;
    private List<CheckBoxModel> datas;
    /**
     * While false, setItemClickListener does not install a new listener, and a listener set
     * earlier stays in place.
     */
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
        View view = LayoutInflater.from(context).inflate(R.layout.layout_check_box_list_view, this, true);
        groupNameView = view.findViewById(R.id.tv_group_name);
        recyclerView = view.findViewById(R.id.rv_list);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CheckBoxListAdapter(context);
        recyclerView.setAdapter(adapter);
        // Removing the item animator makes a refresh redraw rows at once, without the default
        // change animation.
        recyclerView.setItemAnimator(null);
    }

    public CheckBoxListAdapter getAdapter() {
        return adapter;
    }

    public List<CheckBoxModel> getDatas() {
        return datas;
    }

    public void setGroupName(String name) {
        // Setting a name always makes the title visible again.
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

    /**
     * Restyles the title for the enabled or disabled state and passes the flag to the adapter.
     * Call it before setItemClickListener to keep a listener from being installed while the view
     * is disabled.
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
