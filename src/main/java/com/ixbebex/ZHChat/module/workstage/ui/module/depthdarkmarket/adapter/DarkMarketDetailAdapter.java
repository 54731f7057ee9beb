/*
 * Shows one row holding a MyTabLayout. setTabData stores the tab titles, FragmentManager and
 * fragments, then swaps the data for a single placeholder entry and refreshes. toBindViewHolder
 * passes the stored values to that row's tab view, so tabs appear only after setTabData has run.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.view.MyTabLayout;

import java.util.ArrayList;
import java.util.List;

public class DarkMarketDetailAdapter  extends BaseRecyclerAdapter<String> {

    private List<String> tabTitles;

    private FragmentManager fragmentManager;

    private List<Fragment> fragments;

    public DarkMarketDetailAdapter(Context context) {
        super(context);
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public void setTabData(List<String> tabTitles, FragmentManager fragmentManager, List<Fragment> fragments) {
        // If any argument is null, nothing changes: the old data, titles and fragments stay and no
        // refresh happens.
        if (tabTitles == null || fragmentManager == null || fragments == null) return;
        List<String> temp = new ArrayList<>();
        // The entry's value is never read; it only gives the adapter one item to bind.
        temp.add("");
        this.mData = temp;
        this.tabTitles = tabTitles;
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_dark_market_detail;
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, String item) {
        MyTabLayout tabL = (MyTabLayout) holder.itemView.findViewById(R.id.cv_tab_view);
        // The bound String is ignored. The tab view gets the fields kept by the last successful
        // setTabData, which are null before that call.
        tabL.setupTabs(tabTitles, fragmentManager, fragments);
    }
}
