/*
 * Shows each displayable course index as a tab that holds a full-mode AcademyListFragment. Page
 * changes are copied to the parent AcademyFragment's pager, and course status pushes take courses
 * out of the loaded tabs. initViews reads the index list, builds the title bar and fills the pager
 * in setupTabs before it subscribes to the comet channel, so pagerAdapter exists before any
 * message is handled. The listener is removed in onDestroyView under the same hashCode key. The
 * search button shows the search fragment inside the custom_view container.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSON;
import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.adapter.TabPagerAdapter2;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.comet.RmbCometHelper;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCliIndex;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.TabLayoutUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class AcademyMoreFragment extends WorkStageFragment2<AcademyCourseView, AcademyCoursePresenter> {

    @BindView(R.id.viewpager)
    MyViewPager mViewPager;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    /**
     * Tab titles, added in the same order as their fragments so that title i labels page i.
     */
    List<String> titleList = new ArrayList<>();
    private TabPagerAdapter2 pagerAdapter;
    private ArrayList<AcademyCliIndex> cliIndexes;

    /**
     * The parent's work-stage app goes under "work_app". setupTabs reads "currentPosition" to pick
     * the first tab, and initViews reads "cliIndexList".
     */
    public static AcademyMoreFragment newInstance(AcademyFragment academyFragment, ArrayList<AcademyCliIndex> cliIndexes, int tab) {
        AcademyMoreFragment fragment = new AcademyMoreFragment();
        Bundle args = new Bundle();
        args.putParcelable("work_app", academyFragment.getWorkStageApp());
        args.putInt("currentPosition", tab);
        args.putParcelableArrayList("cliIndexList", cliIndexes);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener is keyed by hashCode, and onDestroyView removes it with the same key. Only course_status
     * and course_status_batch messages on the course channel are handled. Status 0 or 2 removes
     * the listed courses from every loaded list tab. Data that fails to parse is ignored.
     */
    private void subscribeCourseStatus() {
        // The first callback is empty; only the second one handles messages.
        RmbCometHelper.getInstance().addListener(this.hashCode(), (message -> {
        }), ((channel, message) -> {
            if (message.getChannel().equals("/RMB/APPSTORE/COURSE/PUB")) {
                if (mViewPager == null) return;
                JSONObject object = null;
                try {
                    // The message carries its payload as a JSON string under "data". If parsing
                    // fails, object stays null and the message is dropped.
                    object = JSON.parseObject((String) message.get("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (object == null) return;
                if ("course_status".equals(object.getString("type"))) {
                    JSONObject data = object.getJSONObject("data");
                    if (data.containsKey("course_id")) {
                        int status = data.getIntValue("status");
                        if (status == 0 || status == 2) {
                            SparseArray<Fragment> fragments = pagerAdapter.getFragments();
                            for (int i = 0; i < fragments.size(); i++) {
                                Fragment fragment = fragments.get(i);
                                if (fragment instanceof AcademyListFragment) {
                                    ((AcademyListFragment) fragment).removeCourse(data.getString("course_id"));
                                }
                            }
                        }
                    }
                } else if ("course_status_batch".equals(object.getString("type"))) {
                    JSONObject data = object.getJSONObject("data");
                    if (data.containsKey("courseIdList")) {
                        int status = data.getIntValue("status");
                        if (status == 0 || status == 2) {
                            if (pagerAdapter == null) return;
                            JSONArray jsonArray = data.getJSONArray("courseIdList");
                            if (jsonArray == null) return;
                            // Each id in the list is passed to removeCourse on every
                            // AcademyListFragment in the adapter.
                            for (int i = jsonArray.size() - 1; i >= 0; i--) {
                                SparseArray<Fragment> fragments = pagerAdapter.getFragments();
                                for (int j = 0; j < fragments.size(); j++) {
                                    Fragment fragment = fragments.get(j);
                                    if (fragment instanceof AcademyListFragment) {
                                        ((AcademyListFragment) fragment).removeCourse(jsonArray.getString(i));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }));
    }

    /**
     * An index gets a tab only when its course type id is not "8" and its state is not 0. The
     * position passed to each fragment is its place in cliIndexes, so if index 2 is skipped, index
     * 3 becomes tab 2 but is given position 3.
     */
    private void setupTabs() {
        pagerAdapter = new TabPagerAdapter2(getActivity(), getChildFragmentManager(), mViewPager);
        pagerAdapter.getFragments().clear();
        for (int i = 0; i < cliIndexes.size(); i++) {
            AcademyCliIndex index = cliIndexes.get(i);
            if (!"8".equals(index.getCourseTypeId()) && index.getState() != 0) {
                titleList.add(index.getTitle());
                pagerAdapter.addFragment(AcademyListFragment.newInstance(index, i, true));
            }
        }
        pagerAdapter.notifyDataSetChanged();
        pagerAdapter.setupTabs(titleList.toArray(new String[0]), mTabLayout);
        // Setting the offscreen limit to the tab count keeps every tab's fragment alive while the
        // user changes pages.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Fragment fragment = getParentFragment();
                if (fragment instanceof AcademyFragment) {
                    ViewPager viewPager = ((AcademyFragment) fragment).mViewPager;
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener is added before the starting tab is set, so a move to a different starting
        // tab also reaches the parent pager.
        mViewPager.setCurrentItem(getArguments().getInt("currentPosition", 0));
        // A stroke width of 1.2 with FILL_AND_STROKE thickens each tab's text. The bottom padding
        // is 6 dp and the top padding is 0.
        for (View v : TabLayoutUtils.getTabViews(mTabLayout)) {
            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                Paint paint = textView.getPaint();
                paint.setStrokeWidth(1.2f);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                v.setBackgroundResource(R.drawable.work_market_over_tab_selector);
                v.setPadding(v.getPaddingStart(), 0, v.getPaddingEnd(), DensityUtil2.dpToPx(6.0F));
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before super tears the view down, so no later message reaches a
        // view that is gone.
        RmbCometHelper.getInstance().removeListener(this.hashCode());
        super.onDestroyView();
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.work_galaxy_academy_more_layout;
    }

    @Override
    protected AcademyCoursePresenter createPresenter() {
        return new AcademyCoursePresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // This must run before setupTabs, which loops over cliIndexes.
        cliIndexes = getArguments().getParcelableArrayList("cliIndexList");

        setTitleBar(new TitleBarConfigBuilder()
                .setTitle(getWorkStageApp().getAppName())
                .setLeftClick(view -> {
                    // When a callback handle is set, the back button passes 1 to isSectionVisible.
                    if (getCallBackHandle() != null) {
                        getCallBackHandle().isSectionVisible(1);
                    }
                })
                .setRightImgRes(R.mipmap.canteen_search_icon)
                .setRightClick(view -> {
                    // The search fragment is shown inside custom_view, the container returned by
                    // getContainerView.
                    ViewGroup container = getContainerView();
                    AcademyCourseSearchFragment fragment = new AcademyCourseSearchFragment();
                    ensureArguments(fragment);
                    showContent(container, fragment);
                })
                .builder());

        setupTabs();

        subscribeCourseStatus();
    }

    @Override
    public ViewGroup getContainerView() {
        return (ViewGroup) findView(R.id.custom_view);
    }

    @Override
    public View[] getHideViews() {
        return Arrays.asList(new View[]{mViewPager,
                findView(R.id.header_parent),
                findView(R.id.line2),
                getTitleBar()}).toArray(new View[0]);
    }

}
