/*
 * Hosts a complete tab set inside a RecyclerView as one row. setTabData stores the titles,
 * fragment manager and fragments, and installs a one-element placeholder list. Binding that row
 * hands the stored values to the row's TabLayout.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.view.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MarketDetailTabAdapter extends BaseRecyclerAdapter<String> {
    private List<String> titles;
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;

    public MarketDetailTabAdapter(Context context) {
        super(context);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_market_detail;
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, final int position, String data) {
        // The row's string is ignored. setupTabs runs on every bind, so a rebind rebuilds the tabs
        // from the stored lists.
        TabLayout tabLayout = holder.itemView.findViewById(R.id.cv_tab_view);
        tabLayout.setupTabs(titles, fragmentManager, fragments);
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public void setTabData(List<String> titles, FragmentManager fragmentManager, List<Fragment> fragments) {
        // If any argument is null, the call is ignored and the earlier tab data stays in place.
        if (titles == null || fragmentManager == null || fragments == null) {
            return;
        }
        // 只有一个列表项，用来承载整个 TabLayout
        List<String> list = new ArrayList<>();
        // The placeholder's content is never read; it exists only so that exactly one row is
        // created.
        list.add("");
        mData = list;
        this.titles = titles;
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        notifyDataSetChanged();
    }
}
