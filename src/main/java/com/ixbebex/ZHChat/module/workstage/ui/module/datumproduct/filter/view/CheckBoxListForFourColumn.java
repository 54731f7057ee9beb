/*
 * A labelled group of check boxes laid out four to a row in a grid that does not scroll vertically
 * by itself. The data, the click listener and the enabled style are all passed on to a
 * CheckBoxListAdapter. The enabled flag also decides whether a later listener is attached at all,
 * so calling setViewEnabled before setItemClickListener matters.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.filter.view;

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
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvefilter.checkboxlist.CheckBoxListAdapter;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.view.GridSpacingItemDecoration;

import java.util.List;

public class CheckBoxListForFourColumn extends RelativeLayout{

    private TextView groupNameText;
    private RecyclerView recyclerView;

    private List<CheckBoxModel> datas;
    private CheckBoxListAdapter adapter;

    /**
     * Starts true. While it is false, setItemClickListener ignores new listeners, but a listener
     * set earlier stays on the adapter.
     */
    private boolean enabled = true;

    /**
     * Each constructor chains to the three-argument one, so initView runs once per instance.
     */
    public CheckBoxListForFourColumn(Context context) {
        this(context,null);
    }

    public CheckBoxListForFourColumn(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CheckBoxListForFourColumn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with this view as parent and attach set to true, so the layout's views become
        // children of this RelativeLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_check_box_list_view,this,true);
        groupNameText = view.findViewById(R.id.tv_group_name);
        recyclerView = view.findViewById(R.id.rv_list);

        // Vertical scrolling is turned off, so the grid never scrolls on its own.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CheckBoxListAdapter(context);
        recyclerView.setAdapter(adapter);
        // Spacing for four columns; the values 12dp and 10dp are converted to pixels for this
        // screen.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ScreenAdapter.dpToPxWithContext(context,12.0F),ScreenAdapter.dpToPxWithContext(context,10.0F)));
    }

    public void setDatas(List<CheckBoxModel> models){
        // Null or empty input is ignored, so the previous items stay shown and getDatas still
        // returns the old list.
        if(models == null || models.isEmpty()){
            return;
        }
        // Keeps the caller's list object, which getDatas then returns as is.
        this.datas = models;
        adapter.refreshData(models);
    }

    public List<CheckBoxModel> getDatas(){
        return this.datas;
    }

    public void setGroupName(String name){
        // Setting a name always makes the label visible again.
        setGroupNameVisibility(true);
        groupNameText.setText(name);
    }

    public void setGroupNameVisibility(boolean visibility){
        groupNameText.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setItemClickListener(BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> listener){
        // A null listener is ignored, so this method cannot clear an existing one.
        if(listener == null || !enabled){
            return;
        }
        adapter.setOnClickListener(listener);
    }

    public void setViewEnabled(boolean isEnabled){
        enabled = isEnabled;
        // The label's text color and background, and the adapter's style, all follow the new flag.
        if(enabled){
            groupNameText.setTextColor(0xFF5B75A0);
            groupNameText.setBackgroundResource(R.mipmap.ic_group_title_bg);
        }else{
            groupNameText.setTextColor(0xFFABACAC);
            groupNameText.setBackgroundResource(R.mipmap.ic_group_title_bg_grey);
        }
        adapter.setEnabledStyle(enabled);

    }

}
