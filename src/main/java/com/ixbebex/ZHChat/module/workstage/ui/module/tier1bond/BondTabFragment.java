/*
 * Hosts a tab strip over a pager whose pages are chosen by the identityType passed to newInstance.
 * initViews reads that argument, builds the sub-tabs, titles and page fragments in matching order,
 * wires pager and tabs, sizes tab text, and restores the sub-tab last saved in preferences under a
 * key suffixed with the user identifier. currentFragment follows the visible page through pager
 * and tab callbacks, and saveCurrentTab writes its sub-tab code and inner position back under that
 * key. setListener has to come before initViews, because buildTabs hands the listener to each page
 * as it is created.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.TabPagerAdapter;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.SubTabListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.SubTabPositionProvider;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.calendar.NewCouponCalendarFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TabSave;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.PreferenceUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.com.chinamoney.ideal.rmb.R;

public class BondTabFragment extends WorkStageFragment2 {

    private MyViewPager viewPager;
    private TabLayout tabLayout;
    
    /**
     * Picks the tab set in buildTabs; 2, 3 and 4 have tab lists, and any other value yields no
     * tabs.
     */
    private int identityType;
    /**
     * Index i here matches index i in subTabs and fragments; all three describe the same page.
     */
    private List<String> tabTitles;
    List<Fragment> fragments = new ArrayList<>();
    /**
     * saveCurrentTab casts this to SubTabPositionProvider, so a page not implementing that
     * interface would make the cast throw.
     */
    Fragment currentFragment;
    /**
     * Key suffix so that each user identifier keeps its own saved tab; set in initViews.
     */
    private String identifier;
    /**
     * Handed to every page in buildTabs, so a listener set after initViews reaches none of them.
     */
    private SubTabListener listener;
    private View tabParent;

    private List<SUB_TAB> subTabs;

    @Override
    protected int getLayoutId() {
        return R.layout.bond_page_view_layout;
    }


    /**
     * The order of adds fixes tab order and pager index: identityType 2 gets four tabs, 3 gets six
     * and 4 gets one.
     */
    private void buildTabs() {
        subTabs = new ArrayList<>();
        switch (identityType) {
            case 2 :
                subTabs.add(SUB_TAB.INSTITUTION_COUPONS);
                subTabs.add(SUB_TAB.COUPON_SUMMARY);
                subTabs.add(SUB_TAB.WINNING_BID_LIST);
                subTabs.add(SUB_TAB.PUBLISH_RESULTS);
                break;
            case 3 :
                subTabs.add(SUB_TAB.CDR_LEVEL_LIST);
                subTabs.add(SUB_TAB.NEW_COUPON_CALENDAR);
                subTabs.add(SUB_TAB.NEW_COUPON_LIST);
                subTabs.add(SUB_TAB.RELEASE_RESULT);
                subTabs.add(SUB_TAB.MY_SUBSCRIPTION);
                subTabs.add(SUB_TAB.MY_WINNING_BID);
                break;
            case 4 :
                subTabs.add(SUB_TAB.NULL_ISSUER);
                break;
        }

        tabTitles = new ArrayList<>();
        for (SUB_TAB subTab : subTabs) {
            tabTitles.add(subTab.desc);
        }

        // Cleared so that a repeated build does not keep pages from an earlier one.
        fragments.clear();
        for (SUB_TAB subTab : subTabs) {
            // CDR level gets a host fragment with inner tabs, the calendar its own fragment, and
            // every other sub-tab a page from Tier1BondApi.getTabController.
            if (subTab.code == SUB_TAB.CDR_LEVEL_LIST.code) {
                BondTabHostFragment bondTabHostFragment = BondTabHostFragment.newInstance(subTab.code);
                bondTabHostFragment.setCallback(listener);
                fragments.add(bondTabHostFragment);
            } else if (subTab.code == SUB_TAB.NEW_COUPON_CALENDAR.code) {
                NewCouponCalendarFragment newCouponCalendarFragment = new NewCouponCalendarFragment();
                newCouponCalendarFragment.setListener(listener);
                fragments.add(newCouponCalendarFragment);
            } else {
                BondTabFragment2 bondTabFragment2 = Tier1BondApi.getTabController(subTab);
                bondTabFragment2.setTabCallback(listener);
                fragments.add(bondTabFragment2);
            }
        }
    }

    /**
     * Width is a fifth of the screen width, e.g. 1080 px gives 216 px; if the reflective write
     * fails the exception is printed and the default width stays.
     */
    private void adjustTabWidth(int count) {
        int w = getResources().getDisplayMetrics().widthPixels;
        w = w / 5;
        try {
            // writes a fifth of the screen width into TabLayout's private field "u"
            Field field = TabLayout.class.getDeclaredField("u");
            field.setAccessible(true);
            field.set(tabLayout, w);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    public static BondTabFragment newInstance(int identityType) {
        BondTabFragment fragment = new BondTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("identityType", identityType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void readIdentityType() {
        Bundle bundle = getArguments();
        // getArguments returns null for an instance not made by newInstance, and getInt would then
        // throw NullPointerException.
        identityType = bundle.getInt("identityType");
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewPager = (MyViewPager) findView(R.id.viewpager);
        tabLayout = (TabLayout) findView(R.id.tabLayout);
        tabParent = findView(R.id.tab_parent);

        readIdentityType();
        // Has to follow readIdentityType, since buildTabs switches on identityType.
        buildTabs();

        TabPagerAdapter mAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(mAdapter);
        viewPager.setNoScroll(true);

        // A single tab hides the strip only for the null-issuer set; up to four tabs use fixed
        // mode, more scroll. Example: identityType 3 has six tabs, so the strip scrolls.
        if (tabTitles.size() ==1) {
            if (subTabs.get(0) == SUB_TAB.NULL_ISSUER) {

                tabParent.setVisibility(View.GONE);
            }
        } else if (tabTitles.size() <=4) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        // Tabs are created here from the pager adapter; the loop below then gives each a custom
        // view with its own text.
        tabLayout.setupWithViewPager(viewPager);
        adjustTabWidth(tabTitles.size());
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(R.layout.simple_bond_tabcontentview_item1);
            TextView tv = (TextView) tabLayout.getTabAt(i).getCustomView();

            // Titles longer than four characters get smaller text: 12 or 13.5 sp below Android O,
            // 9 or 14.5 sp from O on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (tabTitles.get(i).length() > 4) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                } else {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5f);
                }
            } else {
                if (tabTitles.get(i).length() > 4) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                } else {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.5f);
                }
            }
            tv.setText(tabTitles.get(i));
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentFragment in step whenever the pager page changes, including
                // programmatic moves.
                currentFragment = fragments.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentFragment = fragments.get(tab.getPosition());
                // The calendar page reloads its current tab each time it is selected.
                if (currentFragment instanceof NewCouponCalendarFragment) {
                    ((NewCouponCalendarFragment)currentFragment).refreshCurrentTab();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        identifier = MyApplication.getInstance().getIdentifier2();
        // The saved tab is found by sub-tab code, not index; a code absent from this set selects
        // nothing, and saveCurrentTab later falls back to the first page.
        TabSave tabSave = PreferenceUtils.getObject("tier_bond_tab_tag" + identifier, TabSave.class);
        if (tabSave != null) {
            for (int i=0;i<subTabs.size(); i++) {
                if (subTabs.get(i).code == tabSave.getSubTabCode()) {
                    viewPager.setCurrentItem(i);
                    currentFragment = fragments.get(i);
                    break;
                }
            }
        } else {
            // With nothing saved, identityType 3 opens on index 2, the new coupon list, and others
            // on index 0.
            if (identityType == 3) {
                viewPager.setCurrentItem(2);
                currentFragment = fragments.get(2);
            } else {
                viewPager.setCurrentItem(0);
                currentFragment = fragments.get(0);
            }
        }
        Tier1BondApi.scaleTextSizes(rootView);
    }

    public void setListener(SubTabListener listener) {
        this.listener = listener;
    }

    /**
     * Saves the sub-tab code of the current page and its inner position; with no current page it
     * uses the first page, and with no pages it saves nothing.
     */
    public void saveCurrentTab() {
        TabSave tabSave = new TabSave();
        SubTabPositionProvider fragment = (SubTabPositionProvider) currentFragment;
        if (fragment == null) {
            if (fragments == null || fragments.size() <=0) {
                return;
             }
            fragment = (SubTabPositionProvider) fragments.get(0);
        }

        // The page's getPosition is stored as tabType.
        tabSave.setSubTabCode(fragment.getSubTab().code);
        tabSave.setTabType(fragment.getPosition());
        PreferenceUtils.putObject("tier_bond_tab_tag" + identifier, tabSave);
    }

    /**
     * Reports no section as visible for any index.
     */
    @Override
    public boolean isSectionVisible(int index) {
        return false;
    }
}
