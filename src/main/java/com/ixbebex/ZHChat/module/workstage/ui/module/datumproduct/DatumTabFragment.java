/*
 * Switches between four child fragments in a single container by tab, replacing the visible one
 * rather than paging. initViews creates a benchmark fragment, a valuation fragment and two
 * DatumEmptyView fragments. It commits the valuation one at once as the starting content, then
 * adds four tabs and a listener that bolds the chosen tab's text and calls selectTab.
 * currentFragment tracks what the container shows, so each replacement knows which fragment to
 * take out.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class DatumTabFragment extends WorkStageFragment2 {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private List<WorkStageFragment2> fragments;
    /**
     * Index into fragments of the page committed first in initViews.
     */
    private int defaultTab = 1;

    @BindView(R.id.h_fragment)
    FrameLayout h_fragment;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * Tracks the fragment currently shown in h_fragment; selectTab moves it on after each replace.
     */
    protected WorkStageFragment2 currentFragment;


    /**
     * The switch builds a new fragment only when its slot holds null. Slots 2 and 3 both fall back
     * to DatumEmptyView.
     */
    private void selectTab(int tabIndex) {
        WorkStageFragment2 targetFragment = fragments.get(tabIndex);

        switch (tabIndex) {
            case 0:
                if (targetFragment == null) {
                    targetFragment = new BenchFragment();
                    WorkStageFragment2.withWorkApp(targetFragment, this.getWorkStageApp());
                }
                break;
            case 1:
                if (targetFragment == null) {
                    targetFragment = new ValueAssessmentFragment();
                    WorkStageFragment2.withWorkApp(targetFragment, this.getWorkStageApp());
                }
                break;
            case 2:
                if (targetFragment == null) {
                    targetFragment = new DatumEmptyView();
                    WorkStageFragment2.withWorkApp(targetFragment, this.getWorkStageApp());
                }
                break;

            case 3:
                if (targetFragment == null) {
                    targetFragment = new DatumEmptyView();
                    WorkStageFragment2.withWorkApp(targetFragment, this.getWorkStageApp());
                }
                break;
            default:
                break;
        }

        if (targetFragment != null) {
            // Swaps from the old currentFragment to the target before the field moves on, so the
            // base class receives the fragment to take out.
            replaceChildFragments(targetFragment, currentFragment);
            currentFragment = targetFragment;
        }
    }

    @Override
    public ViewGroup getContainerView() {
        // Gives the base class h_fragment as this fragment's container view.
        return h_fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.datum_tab_fragment;
    }

    @Override
    protected void initViews() {
        WorkStageFragment2 fragment;

        fragments = new ArrayList<>();
        fragment = new BenchFragment();
        WorkStageFragment2.withWorkApp(fragment, this.getWorkStageApp());

        fragments.add(0, fragment);
        fragment = new ValueAssessmentFragment();
        WorkStageFragment2.withWorkApp(fragment, this.getWorkStageApp());
        fragments.add(1, fragment);
        fragment = new DatumEmptyView();
        WorkStageFragment2.withWorkApp(fragment, this.getWorkStageApp());
        fragments.add(2, fragment);
        fragment = new DatumEmptyView();
        WorkStageFragment2.withWorkApp(fragment, this.getWorkStageApp());
        fragments.add(3, fragment);

        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Because the transaction is on the back stack, a back press can pop this first fragment
        // out of the container.
        fragmentTransaction.add(R.id.h_fragment, fragments.get(defaultTab));
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        currentFragment = fragments.get(defaultTab);

        TabLayout.Tab benchTab = tabLayout.newTab();
        benchTab.setText("基准");
        tabLayout.addTab(benchTab);
        TabLayout.Tab valueTab = tabLayout.newTab();
        valueTab.setText("估值");
        tabLayout.addTab(valueTab);
        TabLayout.Tab curveTab = tabLayout.newTab();
        curveTab.setText("曲线");
        tabLayout.addTab(curveTab);
        TabLayout.Tab indexTab = tabLayout.newTab();
        indexTab.setText("指数");
        tabLayout.addTab(indexTab);

        // Adding the first tab to an empty TabLayout selects it before the listener exists, so tab
        // 0 keeps plain text and no selectTab runs for it.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Object value = tab.getText();
                // toString drops any earlier span, so bold and normal styles replace each other
                // rather than pile up. The span covers the whole trimmed text.
                SpannableString styledString = new SpannableString(value.toString().trim());
                styledString.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        0,
                        styledString.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tab.setText(styledString);

                // Runs after the style change; the tab position is used directly as the index into
                // fragments.
                selectTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Object value = tab.getText();
                SpannableString styledString = new SpannableString(value.toString().trim());
                styledString.setSpan(
                        new StyleSpan(Typeface.NORMAL),
                        0,
                        styledString.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tab.setText(styledString);
            }
        });
        // Moves the selection from tab 0 to tab 2, which fires the listener. This replaces the
        // valuation fragment committed above with the DatumEmptyView in slot 2, so the screen
        // opens on slot 2.
        tabLayout.getTabAt(2).select();
    }
}
