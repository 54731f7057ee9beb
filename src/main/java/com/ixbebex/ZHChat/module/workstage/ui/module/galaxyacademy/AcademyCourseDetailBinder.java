/*
 * Binds the course detail fragment's views into its fields and releases them again. The
 * constructor runs one required lookup per field against the given source, so each id must be
 * present in the inflated layout with a compatible type. unbind() nulls the same nine fields and
 * then drops the target, so it can be called at most once.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy;

import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BoldTextView;

public class AcademyCourseDetailBinder<T extends AcademyCourseDetailFragment> implements Unbinder {
  protected T target;

  /**
   * Each description string names the target field, so a failed lookup reports which field could
   * not be bound. mScrollView is fetched as a plain view with no class given, so its type is not
   * checked here.
   */
  public AcademyCourseDetailBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mCourseName = finder.findRequiredViewAsType(source, R.id.course_name, "field 'mCourseName'", BoldTextView.class);
    target.mCourseCollect = finder.findRequiredViewAsType(source, R.id.course_collect, "field 'mCourseCollect'", BoldTextView.class);
    target.mCourseLecturer = finder.findRequiredViewAsType(source, R.id.course_lecturer, "field 'mCourseLecturer'", BoldTextView.class);
    target.mCourseLecturerOrg = finder.findRequiredViewAsType(source, R.id.course_lecturer_org, "field 'mCourseLecturerOrg'", BoldTextView.class);
    target.mCourseInfoTv = finder.findRequiredViewAsType(source, R.id.course_info, "field 'mCourseInfoTv'", BoldTextView.class);
    target.mLecturerInfoTv = finder.findRequiredViewAsType(source, R.id.lecturer_info, "field 'mLecturerInfoTv'", BoldTextView.class);
    target.mVideoThumb = finder.findRequiredViewAsType(source, R.id.video_thumb, "field 'mVideoThumb'", ImageView.class);
    target.mCustomView = finder.findRequiredViewAsType(source, R.id.custom_view, "field 'mCustomView'", FrameLayout.class);
    target.mScrollView = finder.findRequiredView(source, cn.bertsir.zbar.R.id.scrollView, "field 'mScrollView'");
  }

  @Override
  public void unbind() {
    // The target is copied to a local first. A null here means unbind() already ran, because
    // clearing the target is its last step.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mCourseName = null;
    target.mCourseCollect = null;
    target.mCourseLecturer = null;
    target.mCourseLecturerOrg = null;
    target.mCourseInfoTv = null;
    target.mLecturerInfoTv = null;
    target.mVideoThumb = null;
    target.mCustomView = null;
    target.mScrollView = null;

    this.target = null;
  }
}
