package com.ixbebex.ZHChat.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter with one page for each fragment of a list, in list order. The list is held, not
 * copied.
 */
public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {

    private final List<? extends Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments != null ? fragments : new ArrayList<Fragment>();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @SuppressWarnings("unchecked")
    public List<Fragment> getData() {
        return (List<Fragment>) fragments;
    }
}
