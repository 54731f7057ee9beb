/*
 * Runs the course search screen. The user types a query or taps a saved history tag. performSearch
 * then resets paging for a new query and asks the presenter for a page. showCourses computes
 * highlight ranges on each course and either fills or extends the list. Query history holds at
 * most ten entries per application identifier, is stored as one comma-joined preference string and
 * is redrawn as tags by refreshHistory. Tapping a result enrolls through the presenter and, after
 * confirmation, opens a web page or a detail fragment; EventBus events patch the matching row in
 * place.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.BoldTextView;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.module.home.expression.EmojiconEditText;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.recycler.loadmore.CustomLoadMoreView;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCourse;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCourseResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.view.CourseSignUpDialog;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.view.HistoryFlowLayout;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.photoutil.RoundedCornerTransformation;
import com.ixbebex.ZHChat.web.args.WebPageBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AcademyCourseSearchFragment extends WorkStageFragment2<AcademyCourseView, AcademyCoursePresenter> implements AcademyCourseView {

    @BindView(R.id.search_bar)
    EmojiconEditText mSearchBar;
    @BindView(R.id.search_btn)
    BoldTextView mSearchBtn;

    @BindView(R.id.history_parent)
    View mHistoryParent;
    @BindView(R.id.clear_history)
    BoldTextView mClearHistory;
    @BindView(R.id.history_flow_layout)
    HistoryFlowLayout mHistoryFlowLayout;

    @BindView(R.id.recycler_group)
    Group mRecyclerGroup;
    @BindView(R.id.search_number)
    BoldTextView mSearchNumber;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private SearchResultAdapter resultAdapter;

    /**
     * Base preference key. initViews appends "_" plus the application identifier once, so each
     * identifier keeps its own history; identifier "abc" gives
     * "work_academy_course_search_history_key_abc".
     */
    private String historyKey = "work_academy_course_search_history_key";
    private String currentQuery;
    /**
     * Page to request next. performSearch sets it to 1 for a new query, and showCourses sets it to
     * the shown page plus one.
     */
    private int pageNumber = 1;
    /**
     * Text of the previous request. performSearch compares against it so that the same text
     * without reset continues paging instead of clearing results.
     */
    private String lastQuery;
    private List<String> historyList = new ArrayList<>();
    /**
     * True while a load-more request is pending. The load-more listener sets it, and showCourses
     * or showLoadError clear it.
     */
    private boolean loadingMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.work_galaxy_academy_search_list_layout;
    }

    @Override
    public ViewGroup getContainerView() {
        return (ViewGroup) findView(R.id.custom_view);
    }

    @Override
    public View[] getHideViews() {
        return new View[]{getTitleBar(), mRecyclerGroup, findView(R.id.search_parent)};
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(getContext());
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    public void showLoadError() {
        // Only a failed load-more is handled here. Clearing the flag lets the next scroll retry,
        // and the adapter shows its failure footer. A failed first-page search leaves the list
        // unchanged.
        if (loadingMore) {
            loadingMore = false;
            if (resultAdapter != null) resultAdapter.loadMoreFail();
        }
    }

    @Override
    protected AcademyCoursePresenter createPresenter() {
        return new AcademyCoursePresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Unregistered in onDestroyView, so updateAcademyCourse receives events only while the
        // view exists.
        EventBus.getDefault().register(this);

        setTitleBar(new TitleBarConfigBuilder()
                .setTitle("搜索")
                .setLeftClick(v -> isSectionVisible(1))
                .builder());

        resultAdapter = new SearchResultAdapter();
        resultAdapter.bindToRecyclerView(mRecyclerView);
        resultAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more starts off. showCourses opens it after a page when more results remain.
        resultAdapter.setEnableLoadMore(false);
        resultAdapter.setOnLoadMoreListener(() -> {
            // Blocks a second page request while one is pending; showCourses clears the flag once
            // the page is applied, and showLoadError when the request fails.
            if (loadingMore) {
                return;
            } else {
                loadingMore = true;
            }
            performSearch(false);
        }, mRecyclerView);
        // A tap first calls enrollCourse. The confirmation dialog appears only if enrolling
        // succeeds, and navigation happens only after the user confirms.
        resultAdapter.setOnItemClickListener((adapter, view, position) -> {
            AcademyCourse course = resultAdapter.getData().get(position);
            presenter.enrollCourse(course.getCourseId(), isSuccess -> {
                if (isSuccess) {
                    presenter.showEnlistDialog(getContext(), course, isConfirm -> {
                        if (isConfirm) {
                            // Courses with type "6" open in AcademyLiveWebFragment using their
                            // link; every other type opens AcademyCourseDetailFragment.
                            if ("6".equals(course.getCourseType())) {
                                WebPageBuilder builder = new WebPageBuilder();
                                builder.setContext(getContext());
                                builder.setWebUrl(course.getLink());
                                builder.setTitle(course.getCourseName());
                                builder.setId(course.getCourseId());
                                builder.setShowTitle(true);
                                AcademyLiveWebFragment fragment = new AcademyLiveWebFragment();
                                builder.applyTo(fragment);
                                WorkStageFragment2 with = (WorkStageFragment2) fragment;

                                // The course is added under "academy_course" to the arguments that
                                // applyTo filled, before the work app is attached and the fragment
                                // is shown.
                                Bundle bundle = with.getArguments();
                                bundle.putSerializable("academy_course", course);
                                with.setArguments(bundle);

                                WorkStageFragment2.withWorkApp(with, getWorkStageApp());

                                showContentAtContainer(with);
                            } else {
                                showContentAtContainer(AcademyCourseDetailFragment.newInstance(course));
                            }
                        }
                    });
                }
            });
        });
        // Handles the sign-up button that convert registers. The sign-up dialog opens only when
        // enrolling succeeds, review is "1" and registration is "0".
        resultAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AcademyCourse course = resultAdapter.getItem(position);
            if (course == null) return;

            if (view.getId() == R.id.sign_up_btn) {
                presenter.enrollCourse(course.getCourseId(), isSuccess -> {
                    if (isSuccess && "1".equals(course.getSignUpForReview()) && "0".equals(course.getRegistration()))
                        new CourseSignUpDialog(getContext(), course).show();
                });
            }
        });

        ViewDrawableHelper.setStrokedBackground(mSearchBar, 0, DensityUtil2.dpToPx(15.0F), getResources().getColor(R.color.white), Color.parseColor("#F2F2F2"));
        mSearchBar.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // An empty query consumes the search action without searching. Non-empty text
                // hides the keyboard and searches from page 1, then returns false so default
                // handling still runs.
                if (mSearchBar.getText().toString().isEmpty()) {
                    return true;
                }
                hideKeyboard();
                performSearch(true);
            }
            return false;
        });

        mSearchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box empties the results and brings back the history section.
                if (TextUtils.isEmpty(s.toString())) {
                    resultAdapter.setNewData(new ArrayList<>());
                    mRecyclerGroup.setVisibility(View.GONE);
                    mHistoryParent.setVisibility(View.VISIBLE);
                    refreshHistory();
                }
            }
        });

        mSearchBtn.setOnClickListener(v -> {
            performSearch(true);
        });

        historyKey = historyKey + "_" + MyApplication.getInstance().getIdentifier2();
        String historyValue = PreferenceUtils.getString2(historyKey, null);
        // History is split on commas, so an entry that itself contains a comma comes back as two
        // entries.
        if (!TextUtils.isEmpty(historyValue))
            historyList.addAll(Arrays.asList(historyValue.split(",")));
        // Draws the loaded history and writes it back under the per-identifier key.
        refreshHistory();
    }

    /**
     * Does nothing when the text is empty or there is no presenter. For a new query, or when reset
     * is true, it sets page 1 and moves the query to the head of history, removing any earlier
     * copy so it appears once. It also hides history and clears the results. The same text without
     * reset keeps pageNumber, and that is how load-more fetches the next page. Example: after page
     * 1 of "bond" is shown, pageNumber is 2, so performSearch(false) requests page 2.
     */
    private void performSearch(boolean reset) {
        currentQuery = mSearchBar.getText().toString();
        if (!TextUtils.isEmpty(currentQuery) && presenter != null) {
            if (!Objects.equals(currentQuery, lastQuery) || reset) {
                pageNumber = 1;
                historyList.remove(currentQuery);
                historyList.add(0, currentQuery);
                refreshHistory();
                mHistoryParent.setVisibility(View.GONE);
                mSearchNumber.setText("");
                resultAdapter.setNewData(new ArrayList<>());
                mRecyclerGroup.setVisibility(View.VISIBLE);
            }
            presenter.searchCourses(currentQuery, pageNumber);
            // Recorded after the request is sent; the next call compares against it.
            lastQuery = mSearchBar.getText().toString();
        }
    }

    /**
     * Marks where the query matches each course. Returns early on a null list and leaves the
     * adapter untouched.
     */
    @Override
    public void showCourses(AcademyCourseResponse response, List<AcademyCourse> list, boolean searchSuccess) {
        if (list == null) return;

        for (AcademyCourse course : list) {
            String lecturer = Objects.toString(course.getLecturer(), "");
            // Cut to five characters, the same cut convert applies to long lecturer names, so hit
            // indices fall inside the visible prefix.
            if (lecturer.length() > 5)
                lecturer = lecturer.substring(0, 5);
            List<Integer> lecturerHits = course.getIndexOfHits(lecturer, currentQuery);
            if (lecturerHits != null && !lecturerHits.isEmpty()) {
                int size = lecturerHits.size();
                // The first hit index becomes the start and the last hit plus one becomes the
                // exclusive end. Hits [3, 4, 5] give the range 3 to 6.
                course.setLecturerStart(lecturerHits.get(0));
                course.setLecturerEnd(lecturerHits.get(size - 1) + 1);
            }

            List<Integer> hitTitle = course.getIndexOfHits(course.getCourseName(), currentQuery);
            if (hitTitle != null && !hitTitle.isEmpty()) {
                int size = hitTitle.size();
                course.setCourseStart(hitTitle.get(0));
                course.setCourseEnd(hitTitle.get(size - 1) + 1);
            }
        }

        if (mRecyclerView != null)
            mRecyclerView.post(() -> {
                if (mRecyclerGroup != null)
                    mRecyclerGroup.setVisibility(View.VISIBLE);
                // Page 1 replaces the data and sets the result-count text; later pages are
                // appended.
                if (response.getCurrent() == 1) {
                    mSearchNumber.setText(String.format("为您找到相关结果%s个", response.getTotal()));
                    resultAdapter.setNewData(list);
                } else {
                    resultAdapter.addData(list);
                }
                pageNumber = (response.getCurrent() + 1);
                // Load-more ends once the loaded rows reach the reported total; otherwise it stays
                // open for the next page. Example: total 25 after two pages of 10 leaves 20 rows,
                // so load-more stays open with pageNumber 3.
                if (resultAdapter.getData().size() >= response.getTotal())
                    resultAdapter.loadMoreEnd(true);
                else {
                    resultAdapter.openLoadMore();
                    resultAdapter.loadMoreComplete();
                }
                resultAdapter.notifyDataSetChanged();
                // Cleared only after the page is applied, so the next scroll can request another
                // page.
                loadingMore = false;
            });
    }

    /**
     * Rebuilds the history tags and caps the list at ten entries. Each tag click copies its text
     * into the search box and searches with reset. The list is saved to preferences on every call,
     * and the section is hidden when the list is empty. Every history change goes through this
     * method, so storage and view stay in step.
     */
    public void refreshHistory() {
        if (mHistoryFlowLayout != null) {
            mHistoryFlowLayout.removeAllViews();
        }
        if (historyList.size() > 10) {
            // Keeps the first ten entries, which are the newest because performSearch inserts at
            // index 0.
            historyList = historyList.subList(0, 10);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 5, 10, 5);
        for (int i = 0; i < historyList.size(); i++) {
            View historyView = View.inflate(getContext(), R.layout.work_galaxy_academy_search_tag_layout, null);
            ViewDrawableHelper.setStrokedBackground(historyView, 0, DensityUtil2.dpToPx(15.0F), 0, Color.parseColor("#F2F2F2"));
            BoldTextView content = historyView.findViewById(R.id.history_content);
            content.setText(historyList.get(i));
            content.setOnClickListener(v -> {
                mSearchBar.setText(content.getText());
                // Puts the cursor after the copied text before searching.
                mSearchBar.setSelection(content.getText().length());
                performSearch(true);
            });
            historyView.findViewById(R.id.history_del).setOnClickListener(v -> {
                historyList.remove(content.getText());
                refreshHistory();
            });
            mHistoryFlowLayout.addView(historyView, layoutParams);
        }
        // Clear empties the list; the following refreshHistory stores the empty list and hides the
        // section.
        mClearHistory.setOnClickListener(v -> {
            historyList.clear();
            refreshHistory();
        });
        PreferenceUtils.putString2(historyKey, MiscUtils.joinList(historyList, ","));
        mHistoryParent.setVisibility(historyList.size() <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    /**
     * Delivered on the main thread. The row is found with indexOf, so AcademyCourse equality
     * decides the match. Collect and registration are copied onto the existing object, then
     * setData redraws that row. A course not among the current results is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAcademyCourse(AcademyCourse course) {
        if (course != null && mRecyclerView != null && resultAdapter != null) {
            List<AcademyCourse> courseList = resultAdapter.getData();
            int index = courseList.indexOf(course);
            if (index != -1) {
                AcademyCourse oldCourse = courseList.get(index);
                oldCourse.setCollect(course.getCollect());
                oldCourse.setRegistration(course.getRegistration());
                resultAdapter.setData(index, oldCourse);
            }
        }
    }

    /**
     * Builds each result row from an AcademyCourse: highlighted name, lecturer and organization
     * line, sign-up button state and a rounded thumbnail.
     */
    private static class SearchResultAdapter extends BaseQuickAdapter<AcademyCourse, BaseViewHolder> {

        public SearchResultAdapter() {
            super(R.layout.work_galaxy_academy_search_item, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder helper, AcademyCourse item) {
            ForegroundColorSpan highlightWord = new ForegroundColorSpan(Color.parseColor("#EE5959"));
            SpannableStringBuilder builder = new SpannableStringBuilder(item.getCourseName());
            // The span is applied only when the end index from showCourses fits inside the name.
            if (item.getCourseEnd() <= builder.length())
                builder.setSpan(highlightWord, item.getCourseStart(), item.getCourseEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.course_name, builder);

            String lecturer = item.getLecturer();
            lecturer = Objects.toString(lecturer, "");
            if (lecturer.length() > 0) {
                // A lecturer longer than five characters is cut to five plus "..." only when an
                // organization name follows, with " | " between them. Lecturer "ABCDEFG" and
                // organization "X" give "ABCDE... | X". The highlight indices lie within the first
                // five characters, so they stay valid.
                if (lecturer.length() > 5 && !TextUtils.isEmpty(item.getOrgName()))
                    lecturer = lecturer.substring(0, 5) + "...";
                lecturer += !TextUtils.isEmpty(item.getOrgName()) ? " | " : "";
            }

            SpannableStringBuilder orgBuilder = new SpannableStringBuilder(String.format("%s%s", lecturer, Objects.toString(item.getOrgName(), "")));
            if (item.getLecturerEnd() <= orgBuilder.length())
                orgBuilder.setSpan(highlightWord, item.getLecturerStart(), item.getLecturerEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.course_org, orgBuilder);

            // The button shows only when review is "1". Registration "1" shows a disabled,
            // teal-outlined state. EnlistsEnd "1" then greys out and disables the button either
            // way.
            if ("1".equals(item.getSignUpForReview())) {
                helper.setVisible(R.id.sign_up_btn, true);
                helper.getView(R.id.sign_up_btn).setEnabled(true);
                if ("1".equals(item.getRegistration())) {
                    helper.setText(R.id.sign_up_btn, "已报名");
                    helper.getView(R.id.sign_up_btn).setBackground(ViewDrawableHelper.createStrokedDrawable(0, DensityUtil2.dpToPx(3.0F), Color.WHITE, Color.parseColor("#5EC5C9")));
                    helper.getView(R.id.sign_up_btn).setEnabled(false);
                } else {
                    helper.setText(R.id.sign_up_btn, "报名");
                    helper.getView(R.id.sign_up_btn).setBackground(ViewDrawableHelper.createStrokedDrawable(0, DensityUtil2.dpToPx(3.0F), Color.WHITE, Color.parseColor("#37A2FF")));
                }
                if ("1".equals(item.getEnlistsEnd())) {
                    helper.getView(R.id.sign_up_btn).setBackground(ViewDrawableHelper.createStrokedDrawable(0, DensityUtil2.dpToPx(3.0F), Color.WHITE, mContext.getResources().getColor(R.color.color_C2C2C2)));
                    helper.getView(R.id.sign_up_btn).setEnabled(false);
                }
                helper.addOnClickListener(R.id.sign_up_btn);
            } else {
                helper.setVisible(R.id.sign_up_btn, false);
            }

            // A thumbnail containing "http" loads as is; any other value is prefixed with
            // Constant.IP_PATH.
            com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(mContext)
                    .load(item.getThumbnail().contains("http") ? item.getThumbnail() : Constant.IP_PATH + item.getThumbnail());
            request.crossFade();
            request.centerCrop();
            request.transform(new RoundedCornerTransformation(mContext, 4));
            request.into((ImageView) helper.getView(R.id.course_img));
        }
    }

}
