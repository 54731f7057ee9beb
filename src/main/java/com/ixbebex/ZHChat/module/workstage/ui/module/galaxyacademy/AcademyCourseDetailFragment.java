/*
 * Course detail screen: reads an AcademyCourse from its arguments, fills the title bar, lecturer
 * and info texts and the collect button, and embeds a WorkStageWebFragment that loads the course
 * link. It subscribes to a comet channel so that a push giving this course status 0 or 2 sends the
 * web view back and shows a dialog that closes the fragment. When the course has a nonzero
 * duration, a timer fires once at half that time to load and show a watch reward. The record id
 * from getCourseStatus is kept so onDestroyView can report the play. onDestroyView also cancels
 * the timer and removes the comet listener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSON;
import com.ixbebex.ZHChat.comet.RmbCometHelper;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.BoldTextView;
import com.ixbebex.ZHChat.module.workstage.ui.web.WorkStageWebFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCourse;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCourseCalculation;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCourseResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.video.VideoLayoutHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.view.CourseDetailPopup;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.kotlin.DialogFactory;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class AcademyCourseDetailFragment extends WorkStageFragment2<AcademyCourseView, AcademyCoursePresenter>
        implements AcademyCourseView {
    @BindView(R.id.custom_view)
    FrameLayout mCustomView;
    @BindView(R.id.video_thumb)
    ImageView mVideoThumb;
    @BindView(R.id.course_name)
    BoldTextView mCourseName;
    @BindView(R.id.course_lecturer)
    BoldTextView mCourseLecturer;
    @BindView(R.id.course_lecturer_org)
    BoldTextView mCourseLecturerOrg;
    @BindView(R.id.lecturer_info)
    BoldTextView mLecturerInfoTv;
    @BindView(R.id.course_info)
    BoldTextView mCourseInfoTv;
    @BindView(R.id.course_collect)
    BoldTextView mCourseCollect;
    @BindView(R.id.scrollView)
    View mScrollView;
    private AcademyCourse course;
    /**
     * Set asynchronously by getCourseStatus; if that callback has not run before the view is
     * destroyed, no play is reported.
     */
    private String recordId;
    private WorkStageWebFragment webFragment;
    private CountDownTimer rewardTimer;
    /**
     * Set once a push marks this course invalid, so later pushes neither repeat the dialog nor go
     * back again.
     */
    private boolean invalidated;

    /**
     * The argument key must match the one read in initViews.
     */
    public static AcademyCourseDetailFragment newInstance(AcademyCourse course) {
        AcademyCourseDetailFragment fragment = new AcademyCourseDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("academy_course", course);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * init is called before getVideoHeight, which supplies the container height; the existing
     * params object is changed in place.
     */
    private void setupWebView() {
        VideoLayoutHelper.init(getActivity());
        ViewGroup.LayoutParams params = mCustomView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = VideoLayoutHelper.getVideoHeight();
        webFragment = new WorkStageWebFragment();
        Bundle arguments = new Bundle();
        arguments.putString("extra_rawUrl", course.getLink());
        webFragment.setArguments(arguments);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        withWorkApp(webFragment, getWorkStageApp());
        transaction.add(R.id.custom_view, webFragment);
        transaction.commit();
        // Loading is posted to a later main-thread pass because commit() only schedules the
        // transaction, so the web fragment is not yet attached at this point.
        mCustomView.post(() -> {
            webFragment.loadWebUrl(course.getLink());
        });
    }

    private void refreshCollectButton() {
        // Courses of type 6 have no collect button
        if ("6".equals(course.getCourseType())) {
            mCourseCollect.setVisibility(View.GONE);
            return;
        }

        mCourseCollect.setVisibility(View.VISIBLE);
        // collected is captured when the button is bound, and the click handler sends its
        // opposite. On success the model is updated and the button rebound, which installs a
        // handler with the new state. For example, collect "1" sends "0", and after success the
        // next click sends "1".
        boolean collected = "1".equals(course.getCollect());
        ViewDrawableHelper.setStrokedBackground(mCourseCollect,
                0, DensityUtil2.dpToPx(2.0F), 0, Color.parseColor(collected ? "#F0F4F7" : "#37A2FF"));
        mCourseCollect.setText(collected ? "已收藏" : "收藏");
        mCourseCollect.setTextColor(collected ? Color.parseColor("#58697C") : Color.WHITE);
        Drawable icon = getResources().getDrawable(collected
                ? R.mipmap.icon_academy_course_collect : R.mipmap.icon_academy_course_collect_normal);
        mCourseCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
        mCourseCollect.setOnClickListener(v -> {
            String status = collected ? "0" : "1";
            presenter.setCourseCollected(course.getCourseId(), status, success -> {
                if (success) {
                    course.setCollect(status);
                    // The clone of the updated course is posted on the default EventBus after the
                    // local model has changed.
                    EventBus.getDefault().post(course.clone());
                    refreshCollectButton();
                    // Un-collecting while hosted in AcademyFavoriteFragment also removes the
                    // course from that parent's list.
                    if (status.equals("0")) {
                        Fragment f = getParentFragment();
                        if (f instanceof AcademyFavoriteFragment) {
                            ((AcademyFavoriteFragment) f).removeCourse(course.getCourseId());
                        }
                    }
                }
            });
        });
    }

    /**
     * Pushes on other channels are ignored, as are pushes that arrive before course is set and
     * pushes whose data is not a JSON string.
     */
    private void listenCourseStatus() {
        // The listener is keyed by this fragment's hashCode. removeListener below and in onDestroyView() must
        // use the same key.
        RmbCometHelper.getInstance().addListener(this.hashCode(), channelId -> {
        }, (channel, message) -> {

            String id = message.getChannel();
            if (id.equals("/RMB/APPSTORE/COURSE/PUB")) {
                if (course == null) {
                    return;
                }
                // A parse failure or non-string data is caught and leaves json null, which ends
                // handling.
                JSONObject json = null;
                try {
                    Object msg = message.get("data");
                    json = JSON.parseObject((String) msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (json == null) {
                    return;
                }
                // Single-course message: the course is invalidated only when course_id equals this
                // course's id and status is 0 or 2. For example,
                // {"type":"course_status","data":{"course_id":"42","status":2}} matches a course
                // with id "42".
                if ("course_status".equals(json.getString("type")) && !invalidated) {
                    JSONObject data = json.getJSONObject("data");
                    if (data.containsKey("course_id") && data.getString("course_id").equals(course.getCourseId())) {
                        int status = data.getIntValue("status");
                        if (status != 0 && status != 2) {
                            return;
                        }
                        // The flag and the listener removal happen before the UI post, so pushes
                        // that follow are dropped even before the dialog appears.
                        invalidated = true;
                        RmbCometHelper.getInstance().removeListener(this.hashCode());

                        // UI work is posted through runOnUiThread: the web view goes back, then a
                        // dialog that ignores outside touches closes this fragment on OK.
                        getActivity().runOnUiThread(() -> {
                            webFragment.getAgentWeb().back();
                            DialogUtils.showSingleButtonDialog(getActivity(), "该条链接已失效", getString(R.string.ok), v -> {
                                removeFragmentSelf();
                            }).setCanceledOnTouchOutside(false);
                        });
                    }
                } else if ("course_status_batch".equals(json.getString("type")) && !invalidated) {
                    // Batch message: the same status rule applies, then the course is invalidated
                    // if its id appears in courseIdList, scanned from the end; a null list ends
                    // handling.
                    JSONObject data = json.getJSONObject("data");
                    if (data.containsKey("courseIdList")) {
                        int status = data.getIntValue("status");
                        if (status != 0 && status != 2) {
                            return;
                        }
                        JSONArray courseIds = data.getJSONArray("courseIdList");
                        if (courseIds == null) {
                            return;
                        }
                        for (int i = courseIds.size() - 1; i >= 0; i--) {
                            if (Objects.equals(courseIds.getString(i), course.getCourseId())) {
                                invalidated = true;
                                RmbCometHelper.getInstance().removeListener(this.hashCode());
                                getActivity().runOnUiThread(() -> {
                                    webFragment.getAgentWeb().back();
                                    DialogUtils.showSingleButtonDialog(getActivity(), "该条链接已失效", getString(R.string.ok), v -> {
                                        removeFragmentSelf();
                                    }).setCanceledOnTouchOutside(false);
                                });
                            }
                        }
                    }
                }
            }

        });
    }

    /**
     * Called from initViews once course is known to be non-null; it ends by setting up the web
     * view, the comet listener and the status request, in that order.
     */
    private void bindCourseInfo() {
        TitleBarConfigBuilder builder = new TitleBarConfigBuilder()
                .setTitle(course.getCourseName())
                .setLeftClick(view -> {
                    isSectionVisible(1);
                });

        setTitleBar(builder.builder());
        ViewDrawableHelper.setStrokedBackground(mCourseLecturer,
                0, DensityUtil2.dpToPx(2.0F), getResources().getColor(R.color.white), Color.parseColor("#10B0815D"));
        ViewDrawableHelper.setStrokedBackground(mCourseLecturerOrg,
                0, DensityUtil2.dpToPx(2.0F), getResources().getColor(R.color.white), Color.parseColor("#10EE5959"));
        mCourseName.setText(course.getCourseName());
        String lectuer = Objects.toString(course.getLecturer(), "");
        // The lecturer is cut to five characters plus "..." only when an org name is shown beside
        // it, so "ABCDEFG" becomes "ABCDE..."; the long-click popups always show the full text.
        if (lectuer.length() > 5 && !StringUtils.isEmptyText(course.getOrgName())) {
            lectuer = lectuer.substring(0, 5) + "...";
        }
        mCourseLecturer.setText(lectuer);
        mCourseLecturer.setVisibility(StringUtils.isEmptyText(lectuer) ? View.GONE : View.VISIBLE);
        mCourseLecturer.setOnLongClickListener(view -> {
            CourseDetailPopup pop = new CourseDetailPopup(getContext(), course.getLecturer());
            pop.showAboveAnchor(view);
            // Returning false leaves the long-click unconsumed.
            return false;
        });
        mCourseLecturerOrg.setText(course.getOrgName());
        mCourseLecturerOrg.setVisibility(StringUtils.isEmptyText(course.getOrgName()) ? View.GONE : View.VISIBLE);
        mCourseLecturerOrg.setOnLongClickListener(view -> {
            CourseDetailPopup pop = new CourseDetailPopup(getContext(), course.getOrgName());
            pop.showAboveAnchor(view);
            return false;
        });
        // Each text goes with its label (the group that holds both) when it is empty.
        SpannableString lecturerInfo = new SpannableString(Objects.toString(course.getLecturerInfo(), ""));
        mLecturerInfoTv.setText(lecturerInfo);
        ((View) mLecturerInfoTv.getParent()).setVisibility(StringUtils.isEmptyText(lecturerInfo) ? View.GONE : View.VISIBLE);

        SpannableString courseInfo = new SpannableString(Objects.toString(course.getCourseInfo(), ""));
        mCourseInfoTv.setText(courseInfo);
        ((View) mCourseInfoTv.getParent()).setVisibility(StringUtils.isEmptyText(courseInfo) ? View.GONE : View.VISIBLE);

        ViewDrawableHelper.setStrokedBackground(mLecturerInfoTv,
                0, DensityUtil2.dpToPx(2.0F), 0, Color.parseColor("#1037A2FF"));
        ViewDrawableHelper.setStrokedBackground(mCourseInfoTv,
                0, DensityUtil2.dpToPx(2.0F), 0, Color.parseColor("#1037A2FF"));

        refreshCollectButton();
        setupWebView();
        listenCourseStatus();
        // With no presenter, recordId is never set and onDestroyView reports nothing.
        if (presenter != null) {
            presenter.getCourseStatus(course.getCourseId(), recordId -> {
                this.recordId = recordId;
            });
        }
    }

    /**
     * The embedded web fragment answers first; the base class handles the key code only when that
     * fragment is absent, not added, or declines it.
     */
    @Override
    public boolean isSectionVisible(int keyCode) {
        if (webFragment != null && webFragment.isAdded() && webFragment.isSectionVisible(keyCode)) {
            return true;
        }
        return super.isSectionVisible(keyCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.work_galaxy_academy_detail_layout;
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A missing course leaves the screen unbound and starts no timer.
        course = (AcademyCourse) getArguments().getSerializable("academy_course");
        if (course == null) {
            return;
        }
        bindCourseInfo();

        // The duration is passed as milliseconds and halved, so 600000 gives a single onFinish
        // after 300000 ms (five minutes). Ticks do nothing, and a duration of 0 starts no timer.
        if (course.getCourseDuration() != 0) {
            long val = (course.getCourseDuration() / 2);
            rewardTimer = new CountDownTimer(val, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (presenter != null) {
                        presenter.loadCourseCalculations("1", course.getCourseId(), (list) -> {
                            // Only the first calculation's value is shown in the reward dialog.
                            AcademyCourseCalculation calculation = list.get(0);
                            DialogFactory.Companion.showSingleButtonDialog(
                                    getActivity(), "已成功领取观看奖励，i豆值+" + calculation.getValue(), "确认", null);
                        });
                    }
                }
            };
            rewardTimer.start();
        }
    }

    @Override
    protected AcademyCoursePresenter createPresenter() {
        return new AcademyCoursePresenter();
    }

    @Override
    public void showCourses(AcademyCourseResponse response, List<AcademyCourse> courses, boolean loadAll) {
        // Only a null list is acted on, and showLoadError does nothing in this fragment.
        if (courses == null) {
            this.showLoadError();
        }
    }

    @Override
    public void showLoadError() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDestroyView() {
        // Cancelling keeps onFinish from loading the reward after the view is gone.
        if (rewardTimer != null) {
            rewardTimer.cancel();
            rewardTimer = null;
        }
        // The play is reported only once getCourseStatus has delivered a record id.
        if (presenter != null && !StringUtils.isEmptyText(recordId)) {
            presenter.reportPlay(recordId);
        }
        // Uses the same hashCode key as listenCourseStatus, covering the case where the course was
        // never invalidated.
        RmbCometHelper.getInstance().removeListener(this.hashCode());
        super.onDestroyView();
    }
}
