/*
 * Binds FindIMPasswordFragment's views by resource id, writing each into the fragment's fields.
 * Typed lookups check each view against EditText, TextView, Button or ScrollView. The send-code,
 * confirm and back views get debouncing click listeners that forward to the fragment's
 * onClickView, and those three views are kept here so unbind can detach them. unbind clears every
 * view field the constructor set, removes the three listeners, and may run only once.
 */
package com.ixbebex.ZHChat.module.multimodallogin.findimpassword;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

/**
 * FindIMPasswordFragment 的视图绑定与解绑
 */
public class FindIMPasswordFragmentUnbinder<T extends FindIMPasswordFragment> implements Unbinder {
  /**
   * Becomes null after unbind, which makes a second call fail fast.
   */
  protected T target;

  private View sendCodeView;

  private View sureView;

  private View backView;

  public FindIMPasswordFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType both finds the view and checks its type. A missing id or wrong class
    // fails with the quoted field name in the message.
    target.mAccountTv = finder.findRequiredViewAsType(source, R.id.fragment_find_im_pwd_account, "field 'mAccountTv'", EditText.class);
    target.mAccoutErrorTv = finder.findRequiredViewAsType(source, R.id.fragment_find_im_pwd_phone_error, "field 'mAccoutErrorTv'", TextView.class);
    target.mVerificationCodeEdt = finder.findRequiredViewAsType(source, R.id.fragment_find_im_pwd_verification_code_edt, "field 'mVerificationCodeEdt'", EditText.class);
    View view;
    // A view that needs both a field and a click listener is found untyped first. castView then
    // checks it as a Button, and the untyped reference is kept for clearing the listener.
    view = finder.findRequiredView(source, R.id.fragment_find_im_pwd_verification_code, "field 'mSendCodeBtn' and method 'onClickView'");
    target.mSendCodeBtn = finder.castView(view, R.id.fragment_find_im_pwd_verification_code, "field 'mSendCodeBtn'", Button.class);
    sendCodeView = view;
    // Each listener passes the clicked view to onClickView, which switches on its id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mCodeErrorTv = finder.findRequiredViewAsType(source, R.id.fragment_find_im_pwd_verification_codeerror, "field 'mCodeErrorTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.fragment_find_im_pwd_sure, "field 'mSureBtn' and method 'onClickView'");
    target.mSureBtn = finder.castView(view, R.id.fragment_find_im_pwd_sure, "field 'mSureBtn'", Button.class);
    sureView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mTypeHintTv = finder.findRequiredViewAsType(source, R.id.fragment_find_im_pwd_type_hint, "field 'mTypeHintTv'", TextView.class);
    target.mPhonemailTv = finder.findRequiredViewAsType(source, R.id.fragment_find_im_pwd_phonemail, "field 'mPhonemailTv'", TextView.class);
    target.scrollView = finder.findRequiredViewAsType(source, cn.bertsir.zbar.R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // anchorLayout is the view the image-code popup is anchored to when shown.
    target.anchorLayout = finder.findRequiredView(source, R.id.ll, "field 'll'");
    // The back view has no field in the fragment. It is bound only for its click, so this binder
    // alone holds the reference needed to remove its listener.
    view = finder.findRequiredView(source, R.id.fragment_find_im_pwd_back, "method 'onClickView'");
    backView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The check runs before any field is touched, so a repeated call cannot reach the listener
    // views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAccountTv = null;
    target.mAccoutErrorTv = null;
    target.mVerificationCodeEdt = null;
    target.mSendCodeBtn = null;
    target.mCodeErrorTv = null;
    target.mSureBtn = null;
    target.mTypeHintTv = null;
    target.mPhonemailTv = null;
    target.scrollView = null;
    target.anchorLayout = null;

    // Removing the listeners stops the click callbacks from calling back into an unbound fragment.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    sureView.setOnClickListener(null);
    sureView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
