/*
 * Two-tab screen that pages between a friend search fragment and a group search fragment in a
 * ViewPager. initViews builds the fragment list and sets the adapter. The friend page sits at
 * index 0 and gets the optional keyword extra; the group page sits at index 1. pageChangeListener
 * keeps the two tab labels' selected state in step with the current page, while tapping a tab only
 * moves the pager. onActivityResult uses the same list, by index, to hand label results to the
 * right page, so the order must not change.
 */
package com.ixbebex.ZHChat.module.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.module.find.friend.AddFriendFragment;
import com.ixbebex.ZHChat.module.find.group.AddGroupFragment;

import java.util.ArrayList;
import java.util.List;

public class FindFriendsOrGroupsActivity extends BaseActivity {

    /**
     * Launches without a keyword, so the friend page's arguments hold a null "keyword".
     */
    public static void newIntent(Context context) {
        context.startActivity(new Intent(context, FindFriendsOrGroupsActivity.class));
    }

    /**
     * Index 0 is the friend page and index 1 the group page; onActivityResult depends on this
     * order.
     */
    private List<Fragment> fragments;
    private FragmentPagerAdapter pagerAdapter;
    @BindView(R.id.left_pane)
    LinearLayout left_pane;
    @BindView(R.id.tv_user_tab)
    TextView tv_user_tab;
    @BindView(R.id.tv_group_tab)
    TextView tv_group_tab;
    @BindView(R.id.vp_fragment)
    ViewPager vp_fragment;

    @Override
    protected void initViews() {

        // The left pane acts as a back button and closes the screen.
        left_pane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fragments = new ArrayList<>();
        AddFriendFragment addFriendFragment = new AddFriendFragment();
        Bundle bundle = new Bundle();
        // getStringExtra returns null when no keyword was passed, and that null is stored as is.
        bundle.putString("keyword",getIntent().getStringExtra("keyword"));
        addFriendFragment.setArguments(bundle);
        fragments.add(addFriendFragment);
        fragments.add(new AddGroupFragment());
        pagerAdapter = new FragmentsAdapter(getSupportFragmentManager(), fragments);
        vp_fragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        vp_fragment.setAdapter(pagerAdapter);
        // The listener only reacts to page changes, so the starting tab is marked selected
        // directly.
        tv_user_tab.setSelected(true);
        vp_fragment.addOnPageChangeListener(pageChangeListener);
        tv_user_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving the pager fires onPageSelected, which updates the highlight, so the tab
                // click handlers never touch selection themselves.
                vp_fragment.setCurrentItem(0);
            }
        });
        tv_group_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp_fragment.setCurrentItem(1);
            }
        });
    }

    /**
     * Initialized when the activity object is built, so it is already non-null when initViews
     * registers it. Example: swiping to page 1 selects the group tab and deselects the user tab.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    tv_user_tab.setSelected(true);
                    tv_group_tab.setSelected(false);

                    break;
                case 1:
                    tv_group_tab.setSelected(true);
                    tv_user_tab.setSelected(false);
                    break;
                // With two pages only positions 0 and 1 occur.
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };


    /**
     * Holds the activity's own list reference, not a copy, so getItem and getCount see the same
     * two fragments that onActivityResult indexes.
     */
    private class FragmentsAdapter extends FragmentPagerAdapter {
        // Fragments
        private List<Fragment> fragments;

        public FragmentsAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;

        }

        @Override
        public Fragment getItem(int position) {
            // Returns null only when the list itself is null.
            return fragments == null ? null : fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 12 is forwarded to the friend page and 13 to the group page, and only while
        // that fragment is attached. The data intent, which the platform may deliver as null, is
        // passed on unchanged.
        if (requestCode == 12) {
            Fragment f1 = fragments.get(0);
            if (f1.isAdded() && (f1 instanceof AddFriendFragment)) {
                ((AddFriendFragment) f1).onLabelsSelected(data);
            }
        } else if (requestCode == 13) {
            Fragment f1 = fragments.get(1);
            if (f1.isAdded() && (f1 instanceof AddGroupFragment)) {
                ((AddGroupFragment) f1).handleLabelResult(data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the tab-sync listener before the base class tears the screen down.
        vp_fragment.removeOnPageChangeListener(pageChangeListener);
        super.onDestroy();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_find_frieds_or_groups;
    }

    /**
     * Same launch with a keyword, which initViews forwards to the friend page's arguments under
     * "keyword".
     */
    public static void newIntent(Context context, String keyword) {
        Intent intent = new Intent(context, FindFriendsOrGroupsActivity.class);
        intent.putExtra("keyword",keyword);
        context.startActivity(intent);
    }
}
