/*
 * Shows the academy course list screen: a title bar with search and favorite shortcuts, a looping
 * banner of recommended courses, and a tabbed pager with one course list per category. initViews
 * wires the click, refresh and popup handlers, then asks the presenter for three things: category
 * indexes, which setupTabs turns into tabs; recommended courses, which showCourses turns into the
 * banner; and course calculations, shown as a toast and a dialog. The courses list and
 * pagerAdapter are shared by the presenter callbacks, the comet listener on the course channel and
 * the EventBus handler, and they stay null until their data has loaded. onDestroyView undoes the
 * comet listener and EventBus registration made in initViews.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSON;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixbebex.ZHChat.adapter.TabPagerAdapter2;
import com.ixbebex.ZHChat.comet.RmbCometHelper;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.commonview.adview.AdvertViewPager;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.ChatClassicsHeader;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCliIndex;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCourse;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCourseCalculation;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCourseResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.view.AcademyClassPopup;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.web.args.WebPageBuilder;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.TabLayoutUtils;
import com.ixbebex.ZHChat.utils.kotlin.DialogFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Desc: 学堂课程——列表页面
 */
@SuppressLint("NonConstantResourceId")
public class AcademyFragment extends WorkStageFragment2<AcademyCourseView, AcademyCoursePresenter> implements AcademyCourseView {

    @BindView(R.id.banner_view)
    AdvertViewPager mBannerView;

    @BindView(R.id.more_btn)
    AppCompatTextView mMoreBtn;

    @BindView(R.id.smart_refresh)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.viewpager)
    MyViewPager mViewPager;

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;

    @BindView(R.id.academy_course_expand)
    ImageView mAcademyCourseExpand;

    @BindView(R.id.banner_group)
    Group mBannerGroup;

    /**
     * Courses behind the current banner. It is null until showCourses first runs, and comet
     * removals and registration updates change it in place.
     */
    private List<AcademyCourse> courses;
    /**
     * Titles of the tabs that were actually created. Their positions match the pager pages, not
     * cliIndexes, because setupTabs skips some entries.
     */
    List<String> tabTitles = new ArrayList<>();
    /**
     * Created in setupTabs and null before the category indexes arrive, so the refresh and comet
     * handlers return early while it is null.
     */
    private TabPagerAdapter2 pagerAdapter;

    /**
     * Every category index as received, including those not shown as tabs; handed to
     * AcademyMoreFragment.
     */
    private final ArrayList<AcademyCliIndex> cliIndexes = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.work_galaxy_academy_layout;
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @Override
    protected AcademyCoursePresenter createPresenter() {
        return new AcademyCoursePresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Paired with the unregister in onDestroyView; updateAcademyCourse receives the posted
        // AcademyCourse events.
        EventBus.getDefault().register(this);

        setTitleBar(new TitleBarConfigBuilder()
                .setTitle(this.getWorkStageApp().getAppName())
                .setLeftClick(v -> {
                    // Back is delegated to the callback handle; without one the click does
                    // nothing.
                    if (null != getCallBackHandle()) {
                        getCallBackHandle().isSectionVisible(1);
                    }
                })
                .setRightImgResAnother(R.mipmap.canteen_search_icon)
                .setRightClickAnother(v -> {
                    // Search, favorite and "more" screens open inside the container returned by
                    // getContainerView.
                    ViewGroup container = getContainerView();
                    AcademyCourseSearchFragment fragment = new AcademyCourseSearchFragment();
                    WorkStageFragment2.ensureArguments(fragment);
                    showContent(container, fragment);
                }).setRightImgRes(R.mipmap.icon_academy_course_favorite)
                .setRightClick(v -> {
                    ViewGroup container = getContainerView();
                    AcademyFavoriteFragment fragment = new AcademyFavoriteFragment();
                    WorkStageFragment2.ensureArguments(fragment);
                    showContent(container, fragment);
                }).builder());

        // Zeroes the margins of the second right-hand title icon, but only when it exists and has
        // LinearLayout params.
        View actionView = getTitleBar().findViewById(R.id.ivRigth2);
        if (actionView != null) {
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) actionView.getLayoutParams();
            if (layoutParam != null) {
                layoutParam.setMargins(0, 0, 0, 0);
            }
        }

        mMoreBtn.setOnClickListener(v -> {
            // Does nothing until loadCliIndexes has delivered categories.
            if (cliIndexes.isEmpty()) {
                return;
            }
            ViewGroup container = getContainerView();
            Fragment fragment = AcademyMoreFragment.newInstance(this, cliIndexes, mViewPager.getCurrentItem());
            showContent(container, fragment);
        });

        mSmartRefreshLayout.setRefreshHeader(new ChatClassicsHeader(getContext()));
        mSmartRefreshLayout.setEnableFooterTranslationContent(false);
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // With no tabs there is nothing to reload, so the spinner stops at once. Otherwise
            // showCourses or showLoadError finishes it.
            if (null == pagerAdapter) {
                mSmartRefreshLayout.finishRefresh();
                return;
            }
            if (null != presenter) {
                ((AcademyCoursePresenter) presenter).loadRecommendCourses();
            }
            // Only the visible tab reloads its first page; other tabs keep their loaded data,
            // while the banner is reloaded through loadRecommendCourses.
            final Fragment fragment = pagerAdapter.getItem(mViewPager.getCurrentItem());
            if (fragment instanceof AcademyListFragment) {
                ((AcademyListFragment) fragment).reloadFirstPage();
            }
        });

        mAcademyCourseExpand.setOnClickListener(v -> {
            if (cliIndexes.isEmpty()) {
                return;
            }

            // Highlights the expand icon while the popup is open; the dismiss listener below
            // restores white and the normal icon.
            mAcademyCourseExpand.setBackgroundColor(Color.parseColor("#FFE9F4FD"));
            mAcademyCourseExpand.setImageResource(R.mipmap.icon_academy_course_expand_pressed);
            // The popup marks the title of the current pager page as selected.
            final AcademyClassPopup academyClassPopup = new AcademyClassPopup(getContext(), tabTitles, tabTitles.get(mViewPager.getCurrentItem()));
            academyClassPopup.showBelowAnchor(v);
            // Picking a category opens AcademyMoreFragment at that index and also moves the pager
            // to the same position.
            academyClassPopup.setSelectListener(index -> {
                ViewGroup container = getContainerView();
                Fragment fragment = AcademyMoreFragment.newInstance(this, cliIndexes, index);
                showContent(container, fragment);
                mViewPager.setCurrentItem(index, true);
            });
            academyClassPopup.setOnDismissListener(() -> {
                mAcademyCourseExpand.setBackgroundColor(Color.WHITE);
                mAcademyCourseExpand.setImageResource(R.mipmap.icon_academy_course_expand);
            });
        });

        // The banner starts empty and hidden until recommended courses arrive.
        resetBanner();

        if (null != presenter) {
            // setupTabs is the callback, so the tabs are built only after the indexes load.
            presenter.loadCliIndexes(this::setupTabs);
            presenter.loadRecommendCourses();
            ((AcademyCoursePresenter) presenter).loadCourseCalculations("3", null, courseCalculations -> {
                AcademyCourseCalculation newCalculation = null;
                AcademyCourseCalculation oldCalculation = null;
                for (AcademyCourseCalculation calculation : courseCalculations) {
                    if ("3".equals(calculation.getType())) {
                        newCalculation = calculation;
                    }
                    if ("4".equals(calculation.getType())) {
                        oldCalculation = calculation;
                    }
                }
                if (null != newCalculation) {
                    CustomToast.showAppToast("欢迎登录银河大讲堂，i豆值+" + newCalculation.getValue());
                }
                if (null != oldCalculation) {
                    String classNum = oldCalculation.getClasses();
                    String value = oldCalculation.getValue();
                    String labelValue = String.format("您上月已观看%s节课程，i豆值+%s", classNum, value);
                    DialogFactory.Companion.showSingleButtonDialog(requireActivity(), labelValue, "确认", null);
                }

            });

        }

        // Subscribed only after every view and handler above is ready.
        subscribeCourseUpdates();
    }

    /**
     * Subscribes to the channel and registers a listener keyed by hashCode().
     * onDestroyView removes the listener under the same key.
     */
    private void subscribeCourseUpdates() {
        // Subscribes to the course publish channel; onDestroyView calls refreshSubscriptions for
        // the same channel.
        RmbCometHelper.getInstance().subscribe("/RMB/APPSTORE/COURSE/PUB");
        // The first callback is empty; only the message callback acts.
        RmbCometHelper.getInstance().addListener(hashCode(), channel -> {

        }, (channel, message) -> {
            // Messages from any other channel are ignored.
            if (message.getChannel().equals("/RMB/APPSTORE/COURSE/PUB")) {
                // Once the pager reference is null the message is dropped.
                if (null == mViewPager) {
                    return;
                }
                JSONObject data = null;
                // If parsing fails, the stack trace is printed and the message is dropped by the
                // null check below.
                try {
                    data = JSON.parseObject((String) message.get("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null == data) {
                    return;
                }

                // Dispatches on the message type. "course_status" removes one course, "hot_delete"
                // does nothing, "hot_delete_batch" trims the banner and "course_status_batch"
                // trims the lists.
                if ("course_status".equals(data.getString("type"))) {
                    final JSONObject jsonData = data.getJSONObject("data");
                    if (jsonData.containsKey("course_id")) {
                        int status = jsonData.getIntValue("status");
                        // Only statuses 0 and 2 cause removal; any other status leaves everything
                        // unchanged.
                        if (status != 0 && status != 2) {
                            return;
                        }
                        if (null == pagerAdapter) {
                            return;
                        }
                        // Removes the course from each page list held by the adapter, then from
                        // the favorites screen if that is the content currently shown.
                        SparseArray<Fragment> fragments = pagerAdapter.getFragments();
                        for (int index = 0; index < fragments.size(); index++) {
                            Fragment fragment = fragments.get(index);
                            if (fragment instanceof AcademyListFragment) {
                                ((AcademyListFragment) fragment).removeCourse(jsonData.getString("course_id"));
                            }
                        }
                        Object fragment = getCurrentContent();
                        if (fragment instanceof AcademyFavoriteFragment) {
                            ((AcademyFavoriteFragment) fragment).removeCourse(jsonData.getString("course_id"));
                        }

                        if (jsonData.containsKey("course_id")) {
                            if (null != courses && null != mBannerView) {
                                // Posted to the banner view so the list change and the banner
                                // rebuild run on the UI thread.
                                mBannerView.post(() -> {
                                    // A placeholder holding only the id is passed to remove, so a
                                    // course is removed only if AcademyCourse equality matches on
                                    // course id.
                                    AcademyCourse course = new AcademyCourse();
                                    course.setCourseId(jsonData.getString("course_id"));
                                    this.courses.remove(course);
                                    // Rebuilds the banner from the trimmed list and also ends any
                                    // active refresh.
                                    showCourses(null, courses, false);
                                });
                            }
                        }
                    }
                } else if ("hot_delete".equals(data.getString("type"))) {

                } else if ("hot_delete_batch".equals(data.getString("type"))) {
                    // For this type, "data" is an array of course ids rather than an object.
                    JSONArray ids = data.getJSONArray("data");
                    if (ids.size() > 0) {
                        if (null != courses && null != mBannerView) {
                            mBannerView.post(() -> {

                                // Removes every id in the batch from courses, last to first, and
                                // then rebuilds the banner once.
                                int index = ids.size() - 1;
                                while (index >= 0) {
                                    AcademyCourse course = new AcademyCourse();
                                    course.setCourseId(ids.getString(index));
                                    this.courses.remove(course);
                                    index--;
                                }
                                showCourses(null, courses, false);
                            });
                        }
                    }
                } else if ("course_status_batch".equals(data.getString("type"))) {
                    final JSONObject jsonData = data.getJSONObject("data");
                    // The batch carries its ids under courseIdList, and the same status rule of 0
                    // or 2 applies.
                    if (jsonData.containsKey("courseIdList")) {
                        int status = jsonData.getIntValue("status");
                        if (status != 0 && status != 2) {
                            return;
                        }
                        if (null == pagerAdapter) {
                            return;
                        }
                        final JSONArray courseIdList = jsonData.getJSONArray("courseIdList");
                        if (null == courseIdList) {
                            return;
                        }
                        // For each id, last to first, it removes the course from every page list
                        // and from the favorites screen if shown. Unlike "course_status", this
                        // branch leaves courses and the banner unchanged.
                        int index = courseIdList.size() - 1;
                        while (index >= 0) {
                            SparseArray<Fragment> fragments = pagerAdapter.getFragments();
                            for (int index2 = 0; index2 < fragments.size(); index2++) {
                                Fragment fragment = fragments.get(index2);
                                if (fragment instanceof AcademyListFragment) {
                                    ((AcademyListFragment) fragment).removeCourse(courseIdList.getString(index));
                                }
                            }
                            Object fragment = getCurrentContent();
                            if (fragment instanceof AcademyFavoriteFragment) {
                                ((AcademyFavoriteFragment) fragment).removeCourse(courseIdList.getString(index));
                            }
                            index--;
                        }
                    }
                }
            }
        });
    }

    private void setupTabs(final List<AcademyCliIndex> cliIndices) {
        // cliIndexes receives every entry, including the ones skipped as tabs below.
        cliIndexes.addAll(cliIndices);
        pagerAdapter = new TabPagerAdapter2(requireActivity(), getChildFragmentManager(), mViewPager);
        pagerAdapter.getFragments().clear();
        for (int index = 0; index < cliIndices.size(); index++) {
            final AcademyCliIndex cliIndex = cliIndices.get(index);
            // Skips course type "8" and entries with state 0. The index given to newInstance is
            // the position in cliIndices, so it can skip numbers: if entry 1 is skipped, the
            // second tab gets index 2.
            if ("8".equals(cliIndex.getCourseTypeId())) {
                continue;
            }
            if (cliIndex.getState() == 0) {
                continue;
            }
            tabTitles.add(cliIndex.getTitle());
            pagerAdapter.addFragment(AcademyListFragment.newInstance(cliIndex, index, false));
        }
        // The adapter is notified before setupTabs so TabLayout sees every page.
        pagerAdapter.notifyDataSetChanged();
        pagerAdapter.setupTabs(tabTitles.toArray(new String[0]), mTabLayout);
        // Sets the offscreen limit to the page count, so every page stays created for the comet
        // removals.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // All three callbacks are empty.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Each tab TextView gets fake bold text from a 1.2f fill-and-stroke, a selector
        // background, zero top padding and 6dp bottom padding.
        List<View> within = TabLayoutUtils.getTabViews(mTabLayout);
        for (View view : within) {
            if(view instanceof TextView){
                TextPaint tp = ((TextView) view).getPaint();
                tp.setStrokeWidth(1.2f);
                tp.setStyle(Paint.Style.FILL_AND_STROKE);
                view.setBackgroundResource(R.drawable.work_market_over_tab_selector);
                view.setPadding(view.getPaddingStart(),0, view.getPaddingEnd(),DensityUtil2.dp2px(6f));
            }
        }
    }

    /**
     * bannerViews is always empty here, so wheel and scrolling are off and the banner is GONE; the
     * banner allows at most 20 items.
     */
    private void resetBanner() {
        List<View> bannerViews = new ArrayList<>();
        mBannerView.setCycle(true);
        mBannerView.setData(new ArrayList<>());
        mBannerView.setWheel(bannerViews.size() > 1);
        mBannerView.setIndicatorCenter();
        mBannerView.setScrollable(bannerViews.size() > 1);
        mBannerView.setVisibility(bannerViews.size() > 0 ? View.VISIBLE : View.GONE);
        mBannerView.setMaxCount(20);
    }

    @Override
    public void showCourses(AcademyCourseResponse response, List<AcademyCourse> courses, boolean isLoadMore) {
        // The list is stored before the size check. An empty list leaves the banner as it was.
        this.courses = courses;
        // A pull-to-refresh that fetched this list ends here, whether or not the list is empty.
        if (null != mSmartRefreshLayout && mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }
        if (null != mBannerView && courses.size() > 0) {
            // 首尾各补一页，供循环轮播使用
            List<View> bannerViews = new ArrayList<>();
            // With courses A, B, C the banner holds C, A, B, C, A.
            bannerViews.add(createBannerView(courses.get(courses.size() - 1)));
            for (int index = 0; index < courses.size(); index++) {
                bannerViews.add(createBannerView(courses.get(index)));
            }
            bannerViews.add(createBannerView(courses.get(0)));
            mBannerView.setData(bannerViews);
            // One or more courses always give at least three views, so wheel, indicator and
            // scrolling are always on in this branch.
            mBannerView.setWheel(bannerViews.size() > 1);
            mBannerView.setIndicatorVisible(bannerViews.size() > 1);
            mBannerView.setScrollable(bannerViews.size() > 1);
            mBannerView.setVisibility(View.VISIBLE);
            mBannerView.setImageViewClickListener(position -> {
                // Click positions include the leading copy, so position 1 maps to courses[0]. With
                // 3 courses, position 4 (the trailing copy) gives pos 3, and the check below
                // returns without action.
                int pos = position - 1;
                if (pos >= bannerViews.size() || bannerViews.size() == 0) {
                    return;
                }
                if (pos >= courses.size() || courses.size() == 0) {
                    return;
                }
                final AcademyCourse course = courses.get(pos);
                ((AcademyCoursePresenter) presenter).enrollCourse(course.getCourseId(), registed -> {
                    if (registed) {
                        ((AcademyCoursePresenter) presenter).showEnlistDialog(getActivity(), course, cancel -> {
                            if (cancel) {
                                // Type "6" (live) opens AcademyLiveWebFragment, which
                                // WebPageBuilder sets up with the link, name and id. Every other
                                // type opens AcademyCourseDetailFragment.
                                if ("6".equals(course.getCourseType())) {
                                    WebPageBuilder builder = new WebPageBuilder();
                                    builder.setContext(this.getActivity());
                                    builder.setWebUrl(course.getLink());
                                    builder.setTitle(course.getCourseName());
                                    builder.setId(course.getCourseId());
                                    builder.setShowTitle(true);
                                    final Fragment webFragment = new AcademyLiveWebFragment();
                                    final WorkStageFragment2 webFragment2 = (WorkStageFragment2) webFragment;
                                    builder.applyTo(webFragment2);
                                    // Adds the course under "academy_course" to the arguments that
                                    // applyTo set.
                                    final Bundle bundle = webFragment2.getArguments();
                                    bundle.putSerializable("academy_course", course);
                                    webFragment2.setArguments(bundle);
                                    withWorkApp(webFragment2, this.getWorkStageApp());
                                    showContentAtContainer(webFragment2);
                                } else {
                                    showContentAtContainer(AcademyCourseDetailFragment.newInstance(course));
                                }
                            }
                        });
                    }
                });

            });
        }
    }


    private View createBannerView(final AcademyCourse course) {
        // Inflated with no parent, so the banner adapter attaches the view later.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.work_galaxy_academy_banner_item_layout, null);
        ImageLoadHelper.loadBannerImage(getActivity(), course.getHotPicture(), view.findViewById(R.id.academy_banner_iv));
        // Type "6" shows the mask with an icon picked by liveStatus 0, 1 or 2. Any other status
        // keeps the mask visible with the layout's own image.
        if ("6".equals(course.getCourseType())) {
            View mask = view.findViewById(R.id.academy_banner_mask);
            view.findViewById(R.id.academy_banner_mask).setVisibility(View.VISIBLE);

            String stateString = course.getLiveStatus();
            if ("0".equals(stateString)) {
                ((ImageView) mask).setImageResource(R.mipmap.icon_academy_course_live_not_start);
            } else if ("1".equals(stateString)) {
                ((ImageView) mask).setImageResource(R.mipmap.icon_academy_course_live);
            } else if ("2".equals(stateString)) {
                ((ImageView) mask).setImageResource(R.mipmap.icon_academy_course_live_finish);
            }
        } else {
            view.findViewById(R.id.academy_banner_mask).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.show(getActivity());
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismiss();
    }

    @Override
    public void showLoadError() {
        // Errors only stop the refresh spinner; the banner and tabs keep what they already show.
        if (null != mSmartRefreshLayout && mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Uses the same hashCode key as addListener, so this fragment's listener is the one
        // removed.
        RmbCometHelper.getInstance().refreshSubscriptions("/RMB/APPSTORE/COURSE/PUB");
        RmbCometHelper.getInstance().removeListener(hashCode());
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAcademyCourse(AcademyCourse course) {

        // Ignores events that arrive before the banner courses exist.
        if (null == course || null == mBannerView || null == this.courses) {
            return;
        }
        // Matches by AcademyCourse equality. Only the registration value is copied onto the stored
        // object, and the banner views are not rebuilt.
        int index = this.courses.indexOf(course);
        if (index != -1) {
            AcademyCourse orign = this.courses.get(index);
            orign.setRegistration(course.getRegistration());
            this.courses.set(index, orign);
        }
    }

    @Override
    public View[] getHideViews() {
        // Collects the list screen's own views, from the pager and banner group to the title bar
        // and refresh layout.
        return Arrays.asList(mViewPager, mBannerGroup, findView(R.id.header_parent), mAcademyCourseExpand, findView(R.id.line2), getTitleBar(), mSmartRefreshLayout).toArray(new View[0]);
    }

    @Override
    public ViewGroup getContainerView() {
        // The custom_view container hosts the search, favorite, more and detail screens opened
        // from this fragment.
        return (ViewGroup) findView(R.id.custom_view);
    }

    @Override
    public void removeContentIn(ViewGroup container, Object fragment, boolean isRemoveOld) {
        super.removeContentIn(container, fragment, isRemoveOld);
        if (null != mSmartRefreshLayout) {
            //重置焦点
            mSmartRefreshLayout.setFocusableInTouchMode(true);
            mSmartRefreshLayout.setFocusable(true);
        }
    }
}
