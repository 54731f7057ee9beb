/*
 * Builds a tabbed bond page whose sub tabs depend on the identity type passed to newInstance.
 * initViews reads that type, picks the SUB_TAB list, creates one child page per sub tab and wires
 * the pages to a ViewPager and a TabLayout. Pager and tab listeners both keep currentFragment
 * pointing at the shown page. The selected sub tab is restored from a per-user preference entry,
 * and saveTabState writes it back there. setDataCallback must be called before the views are
 * initialized, because the callback reaches the pages only when they are created.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond;

import android.os.Build;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.FragmentListPagerAdapter;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TabSave;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.SubTabListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.SubTabPositionProvider;
import com.ixbebex.ZHChat.module.workstage.ui.view.BaseWorkFragment;
import com.ixbebex.ZHChat.utils.PreferenceUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BondPageFragment extends BaseWorkFragment {
    private static final String FIELD_SCROLLABLE_TAB_MIN_WIDTH = "mScrollableTabMinWidth";

    /**
     * Read from the arguments in readArguments; 2, 3 and 4 select sub tab sets in loadSubTabs, and
     * any other value leaves both lists empty.
     */
    private int identityType;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewpager)
    MyViewPager viewpager;
    List<Fragment> pageFragments = new ArrayList<>();
    public int selectedIndex = 0;
    @BindView(com.ixbebex.ZHChat.R.id.tab_parent)
    View tab_parent;
    /**
     * Parallel to subTabs: entry i is the title of tab i and of page i.
     */
    private List<String> tabDescriptions;
    private List<SUB_TAB> subTabs;
    /**
     * Stays null when no saved sub tab matches, and saveTabState then falls back to the first
     * page.
     */
    Fragment currentFragment;
    /**
     * Passed to each page in createPageFragments; setting it later does not reach pages already
     * built.
     */
    private SubTabListener dataCallback;

    /**
     * Creates page fragments for the sub tabs
     */
    private void createPageFragments() {
        // Cleared first so that a second call rebuilds the list instead of appending duplicate
        // pages.
        pageFragments.clear();
        // Page order follows subTabs, so page i belongs to sub tab i.
        for (SUB_TAB subTab : subTabs) {
            int subTabCode = subTab.code;
            // The CDR level list gets its own fragment with nested tabs. Every other sub tab is
            // built by SubTabFragment.newInstance.
            if (subTabCode == SUB_TAB.CDR_LEVEL_LIST.code) {
                SubCdrTabFragment fragment = SubCdrTabFragment.newInstance(subTabCode);
                fragment.setDataCallback(dataCallback);
                pageFragments.add(fragment);
            } else {
                SubTabFragment fragment = SubTabFragment.newInstance(subTab.code);
                fragment.setBondListener(dataCallback);
                pageFragments.add(fragment);
            }
        }
    }

    /**
     * Load sub tabs
     */
    private void loadSubTabs() {
        // The order of additions is the tab order. For example, identity 3 yields five tabs with
        // CDR_LEVEL_LIST first, identity 2 yields four tabs, and identity 4 yields the single
        // NULL_ISSUER tab.
        subTabs = new ArrayList<>();
        switch (identityType) {
            case 4:
                subTabs.add(SUB_TAB.NULL_ISSUER);
                break;
            case 3:
                subTabs.add(SUB_TAB.CDR_LEVEL_LIST);
                subTabs.add(SUB_TAB.NEW_COUPON_LIST);
                subTabs.add(SUB_TAB.RELEASE_RESULT);
                subTabs.add(SUB_TAB.MY_SUBSCRIPTION);
                subTabs.add(SUB_TAB.MY_WINNING_BID);
                break;
            case 2:
                subTabs.add(SUB_TAB.INSTITUTION_COUPONS);
                subTabs.add(SUB_TAB.COUPON_SUMMARY);
                subTabs.add(SUB_TAB.WINNING_BID_LIST);
                subTabs.add(SUB_TAB.PUBLISH_RESULTS);
                break;
        }
        tabDescriptions = new ArrayList<>();
        for (SUB_TAB subTab : subTabs) {
            tabDescriptions.add(subTab.desc);
        }
    }

    /**
     * Sets TabLayout's private minimum width for scrollable tabs by reflection to a fifth of the
     * screen width; a screen 1080 px wide gives 216 px. If the field is missing or inaccessible,
     * the stack trace is printed and the default width stays.
     */
    private void setTabMinWidth(int count) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int content = metrics.widthPixels;
        int width = content / 5;
        Class<?> clazz = TabLayout.class;
        try {
            Field ScrollableTabMinWidth = clazz.getDeclaredField(FIELD_SCROLLABLE_TAB_MIN_WIDTH);
            ScrollableTabMinWidth.setAccessible(true);
            ScrollableTabMinWidth.set(tabLayout, width);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }



    /**
     * The identity type travels in the arguments Bundle, which the system keeps when it recreates
     * the fragment; initViews reads it back.
     */
    public static BondPageFragment newInstance(int identityType) {
        BondPageFragment fragment = new BondPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("identityType", identityType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void readArguments() {
        identityType = getArguments().getInt("identityType");
    }

    @Override
    protected int getLayoutId() {
        return com.ixbebex.ZHChat.R.layout.bond_page_view_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        readArguments();

        //prepare data
        loadSubTabs();
        createPageFragments();

        // The adapter serves pageFragments in list order through the child fragment manager, so
        // the pages are nested in this fragment.
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager(), pageFragments);
        viewpager.setAdapter(adapter);
        viewpager.setNoScroll(true);
        //根据TabLayout item的数量，控制是否允许滚动，tab不超过4个为false，其他为true
        if (tabDescriptions.size() == 1) {
            if (subTabs.get(0) == SUB_TAB.NULL_ISSUER) {
                tab_parent.setVisibility(View.GONE);
            }
        } else if (tabDescriptions.size() <= 4) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // Creates one tab per adapter page and links selection both ways; the custom views set
        // below replace the tab content, so this call must come first.
        tabLayout.setupWithViewPager(viewpager);
        setTabMinWidth(tabDescriptions.size());
        // 设置自定义Tab视图及字号
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // The root of this layout must be a TextView for the cast on the next line.
            tabLayout.getTabAt(i).setCustomView(com.ixbebex.ZHChat.R.layout.simple_bond_tabcontentview_item1);
            TextView textView = (TextView) tabLayout.getTabAt(i).getCustomView();
            // Titles longer than 4 characters get a smaller size: 12 sp instead of 13.5 sp below
            // Android O, and 9 sp instead of 14.5 sp from O on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (tabDescriptions.get(i).length() > 4) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5f);
                }
            } else {
                if (tabDescriptions.get(i).length() > 4) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0f);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.5f);
                }
            }
            textView.setText(tabDescriptions.get(i));
        }
        // Both listeners update currentFragment, so it follows swipes as well as tab clicks.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentFragment = pageFragments.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentFragment = pageFragments.get(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The key is a fixed prefix plus the user id, so each user has a separate saved tab. A
        // saved code that matches none of this identity's sub tabs leaves the pager on its current
        // item and currentFragment null.
        TabSave tabSave = PreferenceUtils.getObject("tier_bond_tab_tag" + MyApplication.getInstance().getUserId2(), TabSave.class);
        if (tabSave != null) {
            for (int i = 0; i < subTabs.size(); i++) {
                if (subTabs.get(i).code == tabSave.getSubTabCode()) {
                    viewpager.setCurrentItem(i);
                    currentFragment = pageFragments.get(i);
                    break;
                }
            }
        }else {
            // With nothing saved, identity 3 opens on index 1, NEW_COUPON_LIST, instead of the CDR
            // level list; every other identity opens on the first tab.
            if(identityType == 3){
                viewpager.setCurrentItem(1);
                currentFragment = pageFragments.get(1);
            }else {
                viewpager.setCurrentItem(0);
                currentFragment = pageFragments.get(0);
            }
        }

        Tier1BondApi.scaleTextSizes(rootView);
    }

    @Override
    public boolean handleBack(int requestCode) {
        return false;
    }

    /**
     * Returns the field itself, not a copy.
     */
    public List<Fragment> getPageFragments() {
        return pageFragments;
    }

    /**
     * save tab status to preferences
     */
    public void saveTabState() {
        // Stores the shown page's sub tab code and its getPosition as the tab type.
        // SubCdrTabFragment reports its inner page there, and its initViews compares that value
        // when restoring.
        TabSave tabSave = new TabSave();
        // The cast requires every page to implement SubTabPositionProvider.
        SubTabPositionProvider provider = (SubTabPositionProvider) currentFragment;
        // Falls back to the first page when nothing was selected; when there are no pages, nothing
        // is saved.
        if (provider == null) {
            if (pageFragments == null || pageFragments.size() <= 0) {
                return;
            }
            provider = (SubTabPositionProvider) pageFragments.get(0);
        }
        tabSave.setSubTabCode(provider.getSubTab().code);
        tabSave.setTabType(provider.getPosition());
        PreferenceUtils.putObject("tier_bond_tab_tag" + MyApplication.getInstance().getUserId2(), tabSave);
    }

    public void setDataCallback(SubTabListener dataCallback) {
        this.dataCallback = dataCallback;
    }
}
