/*
 * A checkbox group with an optional group title and a RecyclerView of FinCheckBoxModel items laid
 * out by a FlexboxLayoutManager, so items wrap onto new lines. The list given to setDatas is kept
 * by reference and shared with the adapter and FinancialFilterHelper, which changes its flags in
 * place and passes it back to refresh. The enabled flag controls both the styling and whether a
 * click listener can be attached.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.ixbebex.ZHChat.common.listener.ItemClickListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.adapter.FilterCheckBoxAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.FinCheckBoxModel;

import java.util.List;

public class FilterCheckBoxListView extends RelativeLayout {

    private TextView groupNameView;
    private RecyclerView listView;

    private FilterCheckBoxAdapter adapter;

    /**
     * Read only by setItemClickListener, so the order of calls matters: disable before attaching a
     * listener to keep clicks off.
     */
    private boolean enabled = true;

    /**
     * Null or empty input is ignored, so an empty list never clears items already shown.
     */
    public void setDatas(List<FinCheckBoxModel> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        this.datas = list;

        adapter.refreshData(list);
    }

    private List<FinCheckBoxModel> datas;

    public FilterCheckBoxAdapter getAdapter() {
        return adapter;
    }

    public List<FinCheckBoxModel> getDatas() {
        return datas;
    }

    public FilterCheckBoxListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_no_title_bg_check_box_list_view, this, true);

        groupNameView = view.findViewById(R.id.tv_group_name);

        listView = view.findViewById(R.id.rv_list);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        listView.setLayoutManager(flexboxLayoutManager);

        adapter = new FilterCheckBoxAdapter(context);

        listView.setAdapter(adapter);
        // Without an item animator, rechecking items redraws without change animations.
        listView.setItemAnimator(null);
    }

    public FilterCheckBoxListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterCheckBoxListView(Context context) {
        this(context, null);
    }

    /**
     * Setting a name also makes the title visible, even if it was hidden before.
     */
    public void setGroupName(String groupName) {
        setGroupNameVisibility(true);

        groupNameView.setText(groupName);
    }

    public void setGroupNameVisibility(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        groupNameView.setVisibility(visibility);
    }

    public void setItemClickListener(ItemClickListener<FinCheckBoxModel> listener) {
        if (listener == null) {
            return;
        }

        // A listener offered while disabled is dropped, and enabling later does not attach it;
        // disabling after attaching does not remove it.
        if (!enabled) {
            return;
        }

        adapter.setOnClickListener(listener::onItemClick);
    }

    /**
     * Changes the title colour and background and the adapter's check style; the disabled look
     * uses grey 0xFFABACAC and the grey background image.
     */
    public void setViewEnabled(boolean enabled) {
        this.enabled = enabled;

        if (enabled) {
            groupNameView.setTextColor(0xFF5B75A0);
            groupNameView.setBackgroundResource(R.mipmap.ic_group_title_bg);
        } else {
            groupNameView.setTextColor(0xFFABACAC);
            groupNameView.setBackgroundResource(R.mipmap.ic_group_title_bg_grey);
        }

        adapter.setCheckedStyle(enabled);
    }

}
