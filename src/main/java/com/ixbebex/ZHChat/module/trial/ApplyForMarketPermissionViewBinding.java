/*
 * Binds the views of the market-permission application screen to fields on the activity and routes
 * clicks on nine of them to the activity's single onClickView handler. The constructor looks up
 * each view by resource id in source through the Finder and stores it on target. For each
 * clickable view it also keeps a private reference, so unbind can later detach the listener.
 * unbind is meant to be called once after construction: it nulls every field it set on target,
 * removes each listener and drops target, and a second call throws.
 */
package com.ixbebex.ZHChat.module.trial;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

/**
 * T lets one binding serve ApplyForMarketPermissionActivity and its subclasses, since every lookup
 * writes into fields that the activity type declares.
 */
public class ApplyForMarketPermissionViewBinding<T extends ApplyForMarketPermissionActivity> implements Unbinder {
  /**
   * Set by the constructor and held until unbind, where setting it to null marks the binding as
   * cleared.
   */
  protected T target;

  /**
   * Each private View field keeps one clickable view so unbind can remove its listener after the
   * matching target field is nulled; the cancel view has no target field at all, so its private
   * field is its only reference.
   */
  private View viewLocalChat;

  private View viewScanLocalTip;

  private View viewUpload;

  private View viewWhFile;

  private View viewSubmit;

  private View viewSubmitMask;

  private View viewDeleteFile;

  private View viewCancel;

  private View viewFileName;

  /**
   * source is the root that the Finder searches. Every lookup is required, so a missing id or a
   * wrong view type fails right here, with the quoted field description in the error, before any
   * later view is bound.
   */
  public ApplyForMarketPermissionViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tab2View = finder.findRequiredView(source, R.id.schedule_rl2, "field 'tab2View'");
    target.tab1View = finder.findRequiredView(source, R.id.schedule_rl1, "field 'tab1View'");
    target.imag1 = finder.findRequiredViewAsType(source, R.id.img1, "field 'imag1'", ImageView.class);
    target.mApplyForeignCk = finder.findRequiredViewAsType(source, R.id.apply_check_foreign, "field 'mApplyForeignCk'", CheckBox.class);
    target.mForeignChatTv = finder.findRequiredViewAsType(source, R.id.apply_check_chat_tv1, "field 'mForeignChatTv'", TextView.class);
    // The local view holds each clickable lookup just long enough to set both the target field and
    // the private copy.
    view = finder.findRequiredView(source, R.id.apply_permission_bb_chat_ll, "field 'mLocalChatLL' and method 'onClickView'");
    target.mLocalChatLL = view;
    viewLocalChat = view;
    // DebouncingOnClickListener drops a click that arrives before clicks are re-enabled on the
    // main thread after the previous one. Every handler forwards to the same onClickView, which
    // must branch on the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mApplyLocalCk = finder.findRequiredViewAsType(source, R.id.apply_check_local, "field 'mApplyLocalCk'", CheckBox.class);
    view = finder.findRequiredView(source, R.id.apply_permission_bb_hip_img, "field 'scanLocalTipView' and method 'onClickView'");
    target.scanLocalTipView = view;
    viewScanLocalTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.localChatTipTv = finder.findRequiredView(source, R.id.apply_permission_bb_hip, "field 'localChatTipTv'");
    target.mLocalChatTv = finder.findRequiredViewAsType(source, R.id.apply_check_chat_tv, "field 'mLocalChatTv'", TextView.class);
    target.localPermissionTv = finder.findRequiredViewAsType(source, R.id.apply_permission_bb_chat, "field 'localPermissionTv'", TextView.class);
    target.mCertificateNoEdt = finder.findRequiredViewAsType(source, R.id.tv_certificate_no, "field 'mCertificateNoEdt'", EditText.class);
    target.mBrandInfoEdt = finder.findRequiredViewAsType(source, R.id.tv_branch_information, "field 'mBrandInfoEdt'", EditText.class);
    target.mDepartmentEdt = finder.findRequiredViewAsType(source, R.id.tv_department, "field 'mDepartmentEdt'", EditText.class);
    view = finder.findRequiredView(source, R.id.apply_permission_wh_file_btn, "field 'uploadView' and method 'onClickView'");
    target.uploadView = view;
    viewUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_permission_wh_chat_ll, "field 'mWHFileLL' and method 'onClickView'");
    target.mWHFileLL = view;
    viewWhFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_permission_wh_file_tv, "field 'mFileNameTv' and method 'onClickView'");
    // The file-name view is found untyped so the listener can be attached, then cast to TextView
    // for the field; castView fails with the description if the layout gives it another type.
    target.mFileNameTv = finder.castView(view, R.id.apply_permission_wh_file_tv, "field 'mFileNameTv'", TextView.class);
    viewFileName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.whPermissionTv = finder.findRequiredViewAsType(source, R.id.apply_permission_wh_chat, "field 'whPermissionTv'", TextView.class);
    target.whArrowImg = finder.findRequiredViewAsType(source, R.id.apply_permission_wh_arrow, "field 'whArrowImg'", ImageView.class);
    target.bbArrowImg = finder.findRequiredViewAsType(source, R.id.apply_permission_bb_arrow, "field 'bbArrowImg'", ImageView.class);
    view = finder.findRequiredView(source, R.id.fragment_apply_submit, "field 'mSubmitBtn' and method 'onClickView'");
    // The submit view is cast to Button the same way; the field keeps the typed view and the
    // private copy keeps it for unbinding.
    target.mSubmitBtn = finder.castView(view, R.id.fragment_apply_submit, "field 'mSubmitBtn'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit_mask, "field 'btn_submit_mask' and method 'onClickView'");
    target.btn_submit_mask = view;
    viewSubmitMask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_permission_wh_file_delete, "field 'mDeleteFileView' and method 'onClickView'");
    target.mDeleteFileView = view;
    viewDeleteFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.ll_all_view = finder.findRequiredViewAsType(source, R.id.ll_all_view, "field 'll_all_view'", LinearLayout.class);
    target.apply_permission_bottom = finder.findRequiredViewAsType(source, R.id.apply_permission_bottom, "field 'apply_permission_bottom'", LinearLayout.class);
    target.rootView = finder.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    // The cancel view is bound only for its click, so the target gets no field for it.
    view = finder.findRequiredView(source, R.id.apply_permission_cancel, "method 'onClickView'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first call set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tab2View = null;
    target.tab1View = null;
    target.imag1 = null;
    target.mApplyForeignCk = null;
    target.mForeignChatTv = null;
    target.mLocalChatLL = null;
    target.mApplyLocalCk = null;
    target.scanLocalTipView = null;
    target.localChatTipTv = null;
    target.mLocalChatTv = null;
    target.localPermissionTv = null;
    target.mCertificateNoEdt = null;
    target.mBrandInfoEdt = null;
    target.mDepartmentEdt = null;
    target.uploadView = null;
    target.mWHFileLL = null;
    target.mFileNameTv = null;
    target.whPermissionTv = null;
    target.whArrowImg = null;
    target.bbArrowImg = null;
    target.mSubmitBtn = null;
    target.btn_submit_mask = null;
    target.mDeleteFileView = null;
    target.ll_all_view = null;
    target.apply_permission_bottom = null;
    target.rootView = null;

    // Removing the listeners stops the anonymous handlers, which capture target, from calling
    // onClickView after unbinding, and stops them from keeping the activity reachable through its
    // views.
    viewLocalChat.setOnClickListener(null);
    viewLocalChat = null;
    viewScanLocalTip.setOnClickListener(null);
    viewScanLocalTip = null;
    viewUpload.setOnClickListener(null);
    viewUpload = null;
    viewWhFile.setOnClickListener(null);
    viewWhFile = null;
    viewFileName.setOnClickListener(null);
    viewFileName = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewSubmitMask.setOnClickListener(null);
    viewSubmitMask = null;
    viewDeleteFile.setOnClickListener(null);
    viewDeleteFile = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;

    // Clearing target last means any later call fails the check above.
    this.target = null;
  }
}
