/*
 * Supplies a RecyclerView with a single row that hosts a TabAndViewPagerLayout. setTabs stores the
 * titles, fragment manager and page fragments, and each bind passes them, with the adapter's
 * options, into that row's layout. Until setTabs succeeds, the row has nothing to show.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.detail;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MarketDetailTabAdapter extends BaseRecyclerAdapter<String> {
    private FragmentManager fragmentManager;
    private List<String> tabTitles;
    private List<Fragment> fragments;

    public MarketDetailTabAdapter(Context context) {
        super(context);
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * Returns without change if any argument is null. The data list holds one empty string only so
     * the list has exactly one row; the real content is the stored tabs and fragments.
     */
    public void setTabs(List<String> titles, FragmentManager fragmentManager, List<Fragment> fragments) {
        if (titles == null || fragmentManager == null || fragments == null)
            return;

        List<String> data = new ArrayList<>();
        data.add("");
        mData = data;
        this.tabTitles = titles;
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder commonViewHolder, int position, String item) {
        TabAndViewPagerLayout cv_tab_view = commonViewHolder.itemView.findViewById(R.id.cv_tab_view);
        // Options must go in before setupTabs, because the layout picks tab colours from them
        // during setup.
        cv_tab_view.setOptions(options);
        cv_tab_view.setupTabs(tabTitles, fragmentManager, fragments);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_market_detail2;
    }


}
