/*
 * Shows the user's favorited academy courses as a two-column grid with pull-to-refresh and paged
 * load-more. Pages are requested from the presenter. The view callbacks showCourses and
 * showLoadError apply each result, keep the next page index and the isLoadingMore guard up to
 * date, and switch between the list and the empty layout. Tapping a card runs an enrollment check
 * and then a dialog before the course detail opens, and toggling the collect icon drops the row.
 * Course changes are posted and received through EventBus, so the fragment registers in initViews
 * and unregisters in onDestroyView.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.ChatClassicsHeader;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.recycler.loadmore.CustomLoadMoreView;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCourse;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCourseResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.view.CourseSignUpDialog;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.photoutil.RoundedCornerTransformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AcademyFavoriteFragment extends WorkStageFragment2<AcademyCourseView, AcademyCoursePresenter> implements AcademyCourseView {

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;

    private CourseAdapter mAdapter;

    /**
     * Next page to ask for on load-more. refreshData resets it to 1, and showCourses sets it to
     * the returned page plus one, so after page 2 arrives it becomes 3.
     */
    private int pageIndex = 1;

    /**
     * Blocks repeated load-more requests. It is cleared inside showCourses once a page has been
     * applied, and in showLoadError when a load fails.
     */
    private boolean isLoadingMore = false;
    /**
     * Initial list handed to the adapter; the rest of the fragment reads and edits rows through
     * mAdapter.getData() instead.
     */
    private final List<AcademyCourse> courses = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.work_galaxy_academy_favorite_layout;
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
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle("我的收藏")
                .setLeftClick(v -> {
                    if (getCallBackHandle() != null) {
                        getCallBackHandle().isSectionVisible(1);
                    }
                })
                .builder());
        mRecyclerView = (RecyclerView) findView(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Two spans, so cards sit two per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        mAdapter = new CourseAdapter(courses);
        mAdapter.bindToRecyclerView(mRecyclerView);
        /**
         * 点击条目, 校验通过后进入课程详情
         */
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            AcademyCourse course = mAdapter.getData().get(position);
            presenter.enrollCourse(course.getCourseId(), isTrue -> {
                if (isTrue) {
                    presenter.showEnlistDialog(getActivity(), course, isTrue1 -> {
                        if (isTrue1) {
                            showContentAtContainer(AcademyCourseDetailFragment.newInstance(course));
                        }
                    });
                }
            });
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AcademyCourse item = mAdapter.getItem(position);
            if (item == null) {
                return;
            }
            if (view.getId() == R.id.course_collect) {
                String collect = item.getCollect();
                // Flips between "1" and "0". Any value other than "1", including null, becomes
                // "1".
                final String newCollect = "1".equals(collect) ? "0" : "1";
                presenter.setCourseCollected(item.getCourseId(), newCollect, isTrue -> {
                    if (isTrue) {
                        // The row's flag changes only after the server confirms. A clone is posted
                        // so subscribers such as updateAcademyCourse receive a separate object
                        // from the one held in the adapter.
                        item.setCollect(newCollect);
                        EventBus.getDefault().post(item.clone());
                        // On this page any successful toggle drops the row. It looks up the row's
                        // current position when the response arrives.
                        int index = adapter.getData().indexOf(item);
                        if (index != -1) {
                            adapter.getData().remove(index);
                            adapter.notifyItemRemoved(index);
                        }
                        if (adapter.getData().size() == 0) {
                            showLoadError();
                        }
                    }
                });
            } else if (view.getId() == R.id.sign_up_btn) {
                presenter.enrollCourse(item.getCourseId(), isTrue -> {
                    // The sign-up dialog opens only when the check passes, the course uses review
                    // sign-up ("1") and the user is not yet registered ("0").
                    if (isTrue && "1".equals(item.getSignUpForReview()) && "0".equals(item.getRegistration())) {
                        CourseSignUpDialog courseSignUpDialog = new CourseSignUpDialog(getActivity(), item);
                        courseSignUpDialog.show();
                    }
                });
            }
        });

        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableHeaderTranslationContent(true);
        mSmartRefreshLayout.setRefreshHeader(new ChatClassicsHeader(getContext()));
        mSmartRefreshLayout.setEnableFooterTranslationContent(false);
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Load-more may have been ended on the last page, so it is reopened before page 1 is
            // reloaded.
            mAdapter.openLoadMore();
            refreshData();
        });
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more starts disabled; showCourses opens it once a page arrives and more rows remain
        // to fetch.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnLoadMoreListener(() -> {
            // Drops repeat triggers until the pending page is applied or fails.
            if (isLoadingMore) {
                return;
            }
            isLoadingMore = true;
            // The request goes out 500 ms later, and presenter is checked again because the
            // callback runs after that delay.
            mRecyclerView.postDelayed(() -> {
                if (presenter != null) {
                    presenter.loadCourseList(pageIndex, false);
                }
            }, 500);

        }, mRecyclerView);

    }


    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The first lazy load always fetches page 1 as a pull.
        refreshData();
    }

    public void refreshData() {
        // Does nothing until initViews has built the list and adapter and a presenter exists.
        if (mRecyclerView == null || mAdapter == null || presenter == null) {
            return;
        }
        pageIndex = 1;
        // true marks a pull, which makes showCourses clear the existing rows first.
        presenter.loadCourseList(1, true);
    }

    @Override
    public void showCourses(AcademyCourseResponse response, List<AcademyCourse> courses, boolean isPull) {
        // A null list counts as a failure. An empty list is applied normally and ends in the empty
        // layout.
        if (courses == null) {
            showLoadError();
            return;
        }
        if (mRecyclerView != null) {
            // All adapter changes are posted to the RecyclerView, so they run on the UI thread.
            mRecyclerView.post(() -> {
                if (mSmartRefreshLayout.isRefreshing()) {
                    mSmartRefreshLayout.finishRefresh();
                }
                if (isPull) {
                    mAdapter.getData().clear();
                }
                // Page 1 replaces the data and later pages are appended.
                if (response.getCurrent() == 1) {
                    mAdapter.setNewData(courses);
                } else {
                    mAdapter.addData(courses);
                }
                pageIndex = response.getCurrent() + 1;
                // Example with total 25 and 10 rows per page: after page 2 the size is 20, so
                // load-more stays open; after page 3 the size is 25 >= 25, so loadMoreEnd is
                // called.
                if (mAdapter.getData().size() >= response.getTotal()) {
                    mAdapter.loadMoreEnd(true);
                } else {
                    mAdapter.openLoadMore();
                    mAdapter.loadMoreComplete();
                }
                if (mAdapter.getData().size() == 0) {
                    showLoadError();
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    findView(R.id.empty_layout).setVisibility(View.GONE);
                }
                isLoadingMore = false;
            });
        }
    }

    @Override
    public void showLoadError() {
        // Only a failed load-more marks the footer as failed; a failed refresh just stops the
        // header.
        if (isLoadingMore) {
            isLoadingMore = false;
            if (mAdapter != null) {
                mAdapter.loadMoreFail();
            }
        }
        if (mSmartRefreshLayout != null && mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }
        // The empty layout appears only when no rows remain, so a failed later page keeps the rows
        // already shown.
        if (mRecyclerView != null && mAdapter.getData().size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            findView(R.id.empty_layout).setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View[] getHideViews() {
        return Arrays.asList(new View[]{getTitleBar(), mSmartRefreshLayout}).toArray(new View[0]);
    }

    @Override
    public ViewGroup getContainerView() {
        return (ViewGroup) findView(R.id.custom_view);
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(getActivity());
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    private static class CourseAdapter extends BaseQuickAdapter<AcademyCourse, BaseViewHolder> {

        public CourseAdapter(List<AcademyCourse> dat) {
            super(R.layout.work_galaxy_academy_item, dat);
        }

        @Override
        protected void convert(BaseViewHolder helper, AcademyCourse item) {
            // A null lecturer becomes "", which skips the prefix entirely.
            String lecturer = Objects.toString(item.getLecturer(), "");
            if (lecturer.length() > 0) {
                // Example: lecturer "ABCDEFG" with org "X" gives "ABCDE... | X". With no org, the
                // full lecturer name is shown with no separator.
                if (lecturer.length() > 5 && !TextUtils.isEmpty(item.getOrgName())) {
                    lecturer = lecturer.substring(0, 5) + "...";
                }
                lecturer = lecturer + (!TextUtils.isEmpty(item.getOrgName()) ? " | " : "");
            }
            helper.setText(R.id.course_org, String.format("%s%s", lecturer, Objects.toString(item.getOrgName(), "")));
            helper.setText(R.id.course_name, item.getCourseName());
            if ("1".equals(item.getSignUpForReview())) {
                helper.setVisible(R.id.sign_up_btn, true);
                helper.getView(R.id.sign_up_btn).setEnabled(true);
                if ("1".equals(item.getRegistration())) {//已报名
                    helper.setText(R.id.sign_up_btn, "已报名");
                    helper.getView(R.id.sign_up_btn).setBackground(ViewDrawableHelper.createStrokedDrawable(0, DensityUtil2.dpToPx(3.0F), Color.WHITE, Color.parseColor("#5EC5C9")));
                    helper.getView(R.id.sign_up_btn).setEnabled(false);
                } else {
                    helper.setText(R.id.sign_up_btn, "报名");
                    helper.getView(R.id.sign_up_btn).setBackground(ViewDrawableHelper.createStrokedDrawable(0, DensityUtil2.dpToPx(3.0F), Color.WHITE, Color.parseColor("#37A2FF")));
                }
                // An ended sign-up overrides the background set above and disables the button,
                // whether or not the user is registered.
                if ("1".equals(item.getEnlistsEnd())) {//报名结束
                    helper.getView(R.id.sign_up_btn).setBackground(ViewDrawableHelper.createStrokedDrawable(0, DensityUtil2.dpToPx(3.0F), Color.WHITE, mContext.getResources().getColor(R.color.color_C2C2C2)));
                    helper.getView(R.id.sign_up_btn).setEnabled(false);
                }
                helper.addOnClickListener(R.id.sign_up_btn);
            } else {
                helper.setVisible(R.id.sign_up_btn, false);
            }
            com.bumptech.glide.DrawableTypeRequest request = Glide.with(mContext)
                    .load(item.getThumbnail().contains("http") ? item.getThumbnail() : Constant.IP_PATH + item.getThumbnail());
            request.crossFade();
            request.centerCrop();
            request.transform(new RoundedCornerTransformation(mContext, 4));
            request.into((ImageView) helper.getView(R.id.course_img));

            //是否直播
            helper.setVisible(R.id.course_live_time, false);
            // The live-time label and mask are always hidden here, while the collect icon is
            // always shown and clickable.
            helper.setVisible(R.id.course_mask, false);
            helper.setVisible(R.id.course_collect, true);
            helper.addOnClickListener(R.id.course_collect);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAcademyCourse(AcademyCourse course) {
        if (course != null && mRecyclerView != null && mAdapter != null) {
            List<AcademyCourse> data = mAdapter.getData();
            // indexOf matches the event object to a row through AcademyCourse.equals, so the
            // posted clone still finds its row.
            int index = data.indexOf(course);
            if (index != -1) {
                AcademyCourse current = data.get(index);
                // Only the collect and registration flags are copied over; setData then rebinds
                // that one position.
                current.setCollect(course.getCollect());
                current.setRegistration(course.getRegistration());
                mAdapter.setData(index, current);
            }
        }
    }


    /**
     * 删除收藏某一条数据
     */
    public void removeCourse(String courseId) {
        if (mRecyclerView != null && mAdapter != null) {
            mRecyclerView.post(() -> {
                // A probe holding only the courseId is built, and List.remove(Object) drops the
                // first row equal to it by AcademyCourse.equals. notifyDataSetChanged is used
                // because the removed index is not known.
                AcademyCourse tmp = new AcademyCourse();
                tmp.setCourseId(courseId);
                mAdapter.getData().remove(tmp);
                mAdapter.notifyDataSetChanged();
                if (mAdapter.getData().size() == 0) {
                    showLoadError();
                }
            });
        }
    }
}
