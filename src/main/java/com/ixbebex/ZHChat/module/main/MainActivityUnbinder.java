/*
 * Binds MainActivity's pager, bottom-tab views and status bar view into its fields through
 * ButterKnife's Finder, and clears them again on unbind. The constructor looks up each view by id
 * in source with findRequiredViewAsType, which casts it to the given class. mQutationView is the
 * exception and is fetched as a plain View. unbind nulls each field the constructor assigned, then
 * the target reference, so a second call finds target null and throws IllegalStateException. The
 * field lists in both methods must stay in step, or a view stays referenced after unbind.
 */
package com.ixbebex.ZHChat.module.main;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.commonview.MyViewPager;

public class MainActivityUnbinder<T extends MainActivity> implements Unbinder {
  /**
   * This is null after unbind and serves as the "already cleared" marker.
   */
  protected T target;

  /**
   * target's fields are written directly, so they must be visible from this package.
   */
  public MainActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted string names the field in the error that is reported when a required view is
    // missing.
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpage, "field 'mViewPager'", MyViewPager.class);
    target.mTxtHome = finder.findRequiredViewAsType(source, R.id.txt_home, "field 'mTxtHome'", TextView.class);
    target.mCommunicate = finder.findRequiredViewAsType(source, R.id.txt_comm, "field 'mCommunicate'", TextView.class);
    target.mTxtMe = finder.findRequiredViewAsType(source, R.id.txt_me, "field 'mTxtMe'", TextView.class);
    target.mImgHome = finder.findRequiredViewAsType(source, R.id.img_home, "field 'mImgHome'", ImageView.class);
    target.mLinlayoutHome = finder.findRequiredViewAsType(source, R.id.linlayout_home, "field 'mLinlayoutHome'", LinearLayout.class);
    target.mImgCommun = finder.findRequiredViewAsType(source, R.id.img_commun, "field 'mImgCommun'", ImageView.class);
    target.mLinlayoutCommun = finder.findRequiredViewAsType(source, R.id.linlayout_commun, "field 'mLinlayoutCommun'", LinearLayout.class);
    target.mImgDiscover = finder.findRequiredViewAsType(source, R.id.img_discover, "field 'mImgDiscover'", ImageView.class);
    target.mTxtDiscover = finder.findRequiredViewAsType(source, R.id.txt_discover, "field 'mTxtDiscover'", TextView.class);
    target.mLinlayoutDiscover = finder.findRequiredViewAsType(source, R.id.linlayout_discover, "field 'mLinlayoutDiscover'", LinearLayout.class);
    target.mImgWorkStage = finder.findRequiredViewAsType(source, R.id.img_workstage, "field 'mImgWorkStage'", ImageView.class);
    target.mTxtWorkStage = finder.findRequiredViewAsType(source, R.id.txt_workstage, "field 'mTxtWorkStage'", TextView.class);
    target.mLinlayoutWorkstage = finder.findRequiredViewAsType(source, R.id.linlayout_workstage, "field 'mLinlayoutWorkstage'", LinearLayout.class);
    target.mImgMe = finder.findRequiredViewAsType(source, R.id.img_me, "field 'mImgMe'", ImageView.class);
    target.mLinlayoutMe = finder.findRequiredViewAsType(source, R.id.linlayout_me, "field 'mLinlayoutMe'", LinearLayout.class);
    target.mStatusBarView = finder.findRequiredViewAsType(source, R.id.status_bar_view, "field 'mStatusBarView'", ImmersiveStatusBarView.class);
    // This view is looked up without a cast or type check.
    target.mQutationView = finder.findRequiredView(source, R.id.linlayout_qutation, "field 'mQutationView'");
  }

  @Override
  public void unbind() {
    // The local copy is checked and used, so the field itself can be nulled at the end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mTxtHome = null;
    target.mCommunicate = null;
    target.mTxtMe = null;
    target.mImgHome = null;
    target.mLinlayoutHome = null;
    target.mImgCommun = null;
    target.mLinlayoutCommun = null;
    target.mImgDiscover = null;
    target.mTxtDiscover = null;
    target.mLinlayoutDiscover = null;
    target.mImgWorkStage = null;
    target.mTxtWorkStage = null;
    target.mLinlayoutWorkstage = null;
    target.mImgMe = null;
    target.mLinlayoutMe = null;
    target.mStatusBarView = null;
    target.mQutationView = null;

    // This is cleared last, so a repeated unbind fails fast instead of silently nulling fields
    // again.
    this.target = null;
  }
}
