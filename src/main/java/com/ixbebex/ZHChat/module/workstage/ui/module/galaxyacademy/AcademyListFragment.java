/*
 * Shows a two-column grid of academy courses for one course index, either as a short preview or,
 * when lookMore is set, as a refreshable list that loads page by page. Loads go through the
 * presenter, which calls back showCourses or showLoadError. Those callbacks update the adapter,
 * the next-page counter and the loadingMore guard. A tap first enrolls through the presenter and
 * then opens either a live web page or a detail fragment in the parent fragment's container.
 * removeCourse and EventBus course events change the rows that are already loaded.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.ChatClassicsHeader;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.recycler.loadmore.CustomLoadMoreView;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCliIndex;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCourse;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCourseResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.view.CourseSignUpDialog;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.photoutil.RoundedCornerTransformation;
import com.ixbebex.ZHChat.web.args.WebPageBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AcademyListFragment extends WorkStageFragment2<AcademyCourseView, AcademyCoursePresenter> implements AcademyCourseView {

    /**
     * In full mode pull to refresh is on and later pages are appended. In preview mode every
     * response replaces the shown data.
     */
    private boolean lookMore = false;
    private RecyclerView recyclerView;
    /**
     * The next page that load-more asks for. showCourses sets it to the response's current page
     * plus one, and reloadFirstPage resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Guards against overlapping load-more requests. showCourses and showLoadError clear it.
     */
    private boolean loadingMore = false;
    /**
     * True when the index title equals the literal tested in initViews. This tab loads recommended
     * courses, never pages, and its preview is cut to six items.
     */
    private boolean hotTab = false;

    @BindView(R.id.smart_refresh)
    SmartRefreshLayout mSmartRefreshLayout;
    private CourseAdapter adapter;
    /**
     * The adapter's backing list. After construction all reads and writes go through
     * adapter.getData().
     */
    private final List<AcademyCourse> courseList = new ArrayList<>();
    public AcademyCliIndex cliIndex;

    /**
     * initViews reads back the index stored under "tab_name" and the look_more flag.
     */
    public static AcademyListFragment newInstance(AcademyCliIndex cliIndex, int pagePosition, boolean lookMore) {
        AcademyListFragment fragment = new AcademyListFragment();
        Bundle args = new Bundle();
        args.putSerializable("tab_name", cliIndex);
        args.putBoolean("look_more", lookMore);
        args.putInt("pagePosition", pagePosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.work_galaxy_academy_list_layout;
    }

    @Override
    protected AcademyCoursePresenter createPresenter() {
        return new AcademyCoursePresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // This registration is paired with the unregister in onDestroyView, so updateAcademyCourse
        // only gets events while the view exists.
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            cliIndex = (AcademyCliIndex) bundle.getSerializable("tab_name");
            lookMore = bundle.getBoolean("look_more", false);
            bundle.getInt("pagePosition", 0);
            hotTab = cliIndex != null && "热门".equals(cliIndex.getTitle());
        }
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The adapter's flag gets hotTab. On the hot tab, rows that are not live show an empty
        // live-time line; on other tabs that line is hidden.
        adapter = new CourseAdapter(courseList, hotTab);
        adapter.bindToRecyclerView(recyclerView);
        // Opening a course takes three steps: a successful enrollCourse, the enlist dialog, and
        // then a confirm. openCourse reads the row again by the same position.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            AcademyCourse academyCourse = (AcademyCourse) adapter.getData().get(position);
            presenter.enrollCourse(academyCourse.getCourseId(), (success) -> {
                if (success) {
                    presenter.showEnlistDialog(getActivity(), academyCourse, confirmed -> {
                        if (confirmed) {
                            openCourse(position);
                        }
                    });
                }
            });
        });
        // Clicks on the sign-up button, which convert registers. A course that needs review and
        // has registration "0" gets the sign-up dialog. Every other combination opens the course
        // directly.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            AcademyCourse academyCourse = (AcademyCourse) adapter.getData().get(position);
            presenter.enrollCourse(academyCourse.getCourseId(), (success) -> {
                if (success) {
                    if ("1".equals(academyCourse.getSignUpForReview()) && "0".equals(academyCourse.getRegistration())) {
                        new CourseSignUpDialog(getActivity(), academyCourse).show();
                    } else {
                        openCourse(position);
                    }
                }
            });
        });
        // Only full mode can be pulled to refresh. A preview list has no refresh header movement.
        mSmartRefreshLayout.setEnableRefresh(lookMore);
        mSmartRefreshLayout.setEnableHeaderTranslationContent(lookMore);
        mSmartRefreshLayout.setRefreshHeader(new ChatClassicsHeader(getContext()));
        mSmartRefreshLayout.setEnableFooterTranslationContent(false);
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (lookMore) {
                // openLoadMore runs before the reload so that a list that reached its end can page
                // again after the refresh.
                adapter.openLoadMore();
                reloadFirstPage();
            }
        });
        // Load-more exists only for full lists that are not the hot tab. It starts disabled, and
        // showCourses switches it on once the loaded rows are fewer than the total.
        if (lookMore && !hotTab) {
            adapter.setLoadMoreView(new CustomLoadMoreView());
            adapter.setEnableLoadMore(false);
            adapter.setOnLoadMoreListener(() -> {
                // loadingMore is reset when showCourses or showLoadError runs. Until then, further
                // triggers are dropped.
                if (loadingMore) return;
                loadingMore = true;
                // The request runs 500 ms later, so the presenter is checked at that time. It asks
                // for currentPage with clearAll false, so showCourses appends the results.
                recyclerView.postDelayed(() -> {
                    if (presenter != null) {
                        presenter.loadCoursesByIndex(cliIndex, lookMore, currentPage, false);
                    }
                }, 500);
            }, recyclerView);
        }
    }

    /**
     * Course type "6" opens AcademyLiveWebFragment with the link, with the course stored under
     * "academy_course". Every other type opens the detail fragment. If getParentFragment() returns null, nothing
     * opens.
     */
    private void openCourse(int position) {
        AcademyCourse academyCourse = (AcademyCourse) adapter.getData().get(position);
        // The cast assumes the parent is a WorkStageFragment2. The course opens in that parent's
        // container, not in this fragment.
        WorkStageFragment2<AcademyCourseView, AcademyCoursePresenter> workStageFragment2 = (WorkStageFragment2<AcademyCourseView, AcademyCoursePresenter>) getParentFragment();
        if (workStageFragment2 == null) return;
        if ("6".equals(academyCourse.getCourseType())) {
            WebPageBuilder builder = new WebPageBuilder();
            builder.setContext(getActivity());
            builder.setWebUrl(academyCourse.getLink());
            builder.setTitle(academyCourse.getCourseName());
            builder.setId(academyCourse.getCourseId());
            builder.setShowTitle(true);
            AcademyLiveWebFragment fragment = new AcademyLiveWebFragment();
            builder.applyTo(fragment);
            // This uses the argument bundle that applyTo gave the web fragment and adds the course
            // to that same bundle.
            Bundle bundle = fragment.getArguments();
            bundle.putSerializable("academy_course", academyCourse);
            fragment.setArguments(bundle);
            // Only the live web path attaches the work-stage app. The detail fragment is built
            // from the course alone.
            withWorkApp(fragment, getWorkStageApp());
            workStageFragment2.showContentAtContainer(fragment);
        } else {
            AcademyCourseDetailFragment fragment = AcademyCourseDetailFragment.newInstance(academyCourse);
            workStageFragment2.showContentAtContainer(fragment);
        }
    }

    /**
     * The lookup uses a probe course that holds only the id, so matching depends on
     * AcademyCourse.equals. The work is posted to the view so that the adapter is changed on the
     * main thread.
     */
    public void removeCourse(String courseId) {
        if (recyclerView == null || adapter == null) return;
        recyclerView.post(() -> {
            AcademyCourse academyCourse = new AcademyCourse();
            academyCourse.setCourseId(courseId);
            // A preview list that holds the course reloads its first page so the gap is filled
            // again. A full list drops the row in place and keeps its page counter.
            if (adapter.getData().contains(academyCourse) && !lookMore) {
                reloadFirstPage();
            } else if (adapter.getData().indexOf(academyCourse) != -1) {
                adapter.getData().remove(academyCourse);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showCourses(AcademyCourseResponse response, List<AcademyCourse> courses, boolean clearAll) {
        // A null list is handled as a load failure.
        if (courses == null) {
            showLoadError();
            return;
        }
        if (recyclerView == null) return;
        recyclerView.post(() -> {
            if (lookMore && mSmartRefreshLayout.isRefreshing()) {
                mSmartRefreshLayout.finishRefresh();
            }
            // A preview always replaces its rows. A full list clears only when clearAll is true,
            // which reloadFirstPage passes.
            if (!lookMore || clearAll) {
                adapter.getData().clear();
            }
            // Example: 9 recommended courses become the first 6. The caller's list is changed in
            // place to hold only those.
            if (!lookMore && hotTab) {
                try {
                    if (courses.size() > 6) {
                        List<AcademyCourse> subList = new ArrayList<>(courses.subList(0, 6));
                        courses.clear();
                        courses.addAll(subList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Page 1 replaces the data through setNewData, and any later page is appended.
            if (response.getCurrent() == 1) {
                adapter.setNewData(courses);
            } else adapter.addData(courses);
            // Example: response current 2 gives currentPage 3 for the next load-more.
            currentPage = response.getCurrent() + 1;
            // Example: with total 25 and 20 rows loaded in full mode, load-more stays open. At 25
            // rows, or in preview mode, loadMoreEnd(true) runs.
            if (adapter.getData().size() < response.getTotal() && lookMore) {
                adapter.openLoadMore();
                adapter.loadMoreComplete();
            } else adapter.loadMoreEnd(true);
            // If no rows are left after the update, the empty layout is shown through
            // showLoadError.
            if (adapter.getData().size() == 0) {
                showLoadError();
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                findView(R.id.empty_layout).setVisibility(View.GONE);
            }
            // The guard is cleared only after the adapter has been updated, so a new load-more
            // cannot overlap this one.
            loadingMore = false;
        });
    }

    /**
     * Runs right away, not posted. It stops a running refresh and marks a pending load-more as
     * failed so it can be retried. It swaps in the empty layout only when no rows are loaded, so
     * rows already shown stay after a later page fails.
     */
    @Override
    public void showLoadError() {
        if (lookMore && mSmartRefreshLayout != null && mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }
        if (loadingMore) {
            loadingMore = false;
            if (adapter != null) adapter.loadMoreFail();
        }
        if (recyclerView != null && adapter.getData().size() == 0) {
            recyclerView.setVisibility(View.GONE);
            findView(R.id.empty_layout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        reloadFirstPage();
    }

    /**
     * Does nothing until initViews has built the list. The hot tab loads recommended courses, and
     * every other tab asks for page 1 with clearAll true.
     */
    public void reloadFirstPage() {
        if (recyclerView == null || adapter == null) return;
        if (presenter != null) {
            currentPage = 1;
            if (hotTab) {
                presenter.loadRecommendCourses();
            } else {
                presenter.loadCoursesByIndex(cliIndex, lookMore, 1, true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. The row found by equals gets only the collect and registration
     * values copied, and setData rebinds it so the sign-up button shows the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAcademyCourse(AcademyCourse academyCourse) {
        if (academyCourse != null && recyclerView != null && adapter != null) {
            List<AcademyCourse> courses = adapter.getData();
            int index = courses.indexOf(academyCourse);
            if (index != -1) {
                AcademyCourse course = courses.get(index);
                course.setCollect(academyCourse.getCollect());
                course.setRegistration(academyCourse.getRegistration());
                adapter.setData(index, course);
            }
        }
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(getActivity());
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    /**
     * Binds each course to the item layout. The lookMore flag decides whether rows that are not
     * live keep an empty live-time line.
     */
    private static class CourseAdapter extends BaseQuickAdapter<AcademyCourse, BaseViewHolder> {
        private final boolean lookMore;

        public CourseAdapter(List<AcademyCourse> data, boolean lookMore) {
            super(R.layout.work_galaxy_academy_item, data);
            this.lookMore = lookMore;
        }

        @Override
        protected void convert(BaseViewHolder helper, AcademyCourse item) {
            // Example: lecturer "ABCDEFG" with org "Org" becomes "ABCDE... | Org". Lecturer "Li"
            // with no org stays "Li". No lecturer shows only the org name.
            String lecturerText = Objects.toString(item.getLecturer(), "");
            if (lecturerText.length() > 0) {
                if (lecturerText.length() > 5 && !TextUtils.isEmpty(item.getOrgName())) {
                    lecturerText = lecturerText.substring(0, 5) + "...";
                }
                lecturerText = lecturerText + (TextUtils.isEmpty(item.getOrgName()) ? "" : " | ");
            }
            helper.setText(R.id.course_org, String.format("%s%s", lecturerText, Objects.toString(item.getOrgName(), "")));
            helper.setText(R.id.course_name, item.getCourseName());

            // A thumbnail that contains "http" is used as it is. Otherwise it is prefixed with
            // Constant.IP_PATH.
            com.bumptech.glide.DrawableTypeRequest courseImgReq = com.bumptech.glide.Glide.with(mContext)
                    .load(item.getThumbnail().contains("http") ? item.getThumbnail() : (Constant.IP_PATH + item.getThumbnail()));
            courseImgReq.crossFade();
            courseImgReq.centerCrop();
            courseImgReq.transform(new RoundedCornerTransformation(mContext, 4));
            courseImgReq.into((ImageView) helper.getView(R.id.course_img));

            // The button exists only for courses that need review. Registered courses get a
            // disabled outlined style.
            if ("1".equals(item.getSignUpForReview())) {
                helper.setVisible(R.id.sign_up_btn, true);
                helper.getView(R.id.sign_up_btn).setEnabled(true);
                if ("1".equals(item.getRegistration())) {
                    helper.setText(R.id.sign_up_btn, "已报名");
                    helper.getView(R.id.sign_up_btn).setBackground(ViewDrawableHelper.createStrokedDrawable(Color.TRANSPARENT, DensityUtil2.dpToPx(3.0F), 0xFFFFFFFF, Color.parseColor("#5EC5C9")));
                    helper.getView(R.id.sign_up_btn).setEnabled(false);
                } else {
                    helper.setText(R.id.sign_up_btn, "报名");
                    helper.getView(R.id.sign_up_btn).setBackground(ViewDrawableHelper.createStrokedDrawable(Color.TRANSPARENT, DensityUtil2.dpToPx(3.0F), 0xFFFFFFFF, Color.parseColor("#37A2FF")));
                }
                // A closed enlistment replaces any earlier background with grey and disables the
                // button, even when the course is not registered.
                if ("1".equals(item.getEnlistsEnd())) {
                    helper.getView(R.id.sign_up_btn).setBackground(ViewDrawableHelper.createStrokedDrawable(Color.TRANSPARENT, DensityUtil2.dpToPx(3.0F), 0xFFFFFFFF, mContext.getResources().getColor(R.color.color_C2C2C2)));
                    helper.getView(R.id.sign_up_btn).setEnabled(false);
                }
                // The child click listener is registered only on rows where the button is visible.
                helper.addOnClickListener(R.id.sign_up_btn);
            } else {
                helper.setVisible(R.id.sign_up_btn, false);
            }

            // Type "6" rows show the live start time and a mask image set by live status. A
            // finished live course also greys out and disables the sign-up button.
            if (lookMore || "6".equals(item.getCourseType())) {
                if ("6".equals(item.getCourseType())) {
                    helper.setText(R.id.course_live_time, "直播时间：" + item.getLiveStartDate());
                    String status = item.getLiveStatus();
                    if ("0".equals(status)) {
                        helper.setImageResource(R.id.course_mask, R.mipmap.icon_academy_course_live_not_start);
                        helper.setTextColor(R.id.course_live_time, Color.parseColor("#E1C87C"));
                    } else if ("1".equals(status)) {
                        helper.setImageResource(R.id.course_mask, R.mipmap.icon_academy_course_live);
                        helper.setTextColor(R.id.course_live_time, Color.parseColor("#EE5959"));
                    } else if ("2".equals(status)) {
                        helper.setImageResource(R.id.course_mask, R.mipmap.icon_academy_course_live_finish);
                        helper.setTextColor(R.id.course_live_time, Color.parseColor("#A8A8A8"));
                        helper.getView(R.id.sign_up_btn).setBackground(ViewDrawableHelper.createStrokedDrawable(Color.TRANSPARENT, DensityUtil2.dpToPx(3.0F), 0xFFFFFFFF, mContext.getResources().getColor(R.color.color_C2C2C2)));
                        helper.getView(R.id.sign_up_btn).setEnabled(false);
                    }
                    helper.setVisible(R.id.course_live_time, true);
                    helper.setVisible(R.id.course_mask, true);
                } else {
                    helper.setText(R.id.course_live_time, "");
                    helper.setVisible(R.id.course_mask, false);
                }
            } else {
                helper.setVisible(R.id.course_live_time, false);
                helper.setVisible(R.id.course_mask, false);
            }
        }
    }
}
