/*
 * Wires RegisterFragment's layout to its fields and handlers, and takes the wiring apart on
 * unbind. The constructor finds each required view through the Finder, casting it where the field
 * has a narrower type, then attaches listeners. The phone number and both password fields forward
 * focus changes to onViewFocusChange. The send-code, register and back buttons, both password
 * hints and both agreement links forward debounced clicks to onClickView. Views that carry a
 * listener are also kept in private fields, so unbind can detach them after nulling the target's
 * fields; a second unbind throws.
 */
package com.ixbebex.ZHChat.module.register.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.cfca.mobile.sipedit.SipEditText;

public class RegisterFragmentUnbinder<T extends RegisterFragment> implements Unbinder {
  protected T target;

  private View phoneNumView;

  private View sendCodeView;

  private View passwordView;

  private View confirmPasswordView;

  private View registerView;

  private View backView;

  private View passwordHintView;

  private View confirmPasswordHintView;

  private View userAgreementView;

  private View privacyAgreementView;

  public RegisterFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.fragment_register_iphone_phonenum, "field 'mPhoneNumEdt' and method 'onViewFocusChange'");
    // The untyped view is kept for the listener and the cast view goes to the field; castView
    // rejects a view of any other class.
    target.mPhoneNumEdt = finder.castView(view, R.id.fragment_register_iphone_phonenum, "field 'mPhoneNumEdt'", EditText.class);
    phoneNumView = view;
    // A plain focus listener with no debouncing, so every gain and loss of focus reaches
    // onViewFocusChange with its hasFocus flag.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onViewFocusChange(v, hasFocus);
      }
    });
    // Field binding only, so this view needs no listener and no private reference.
    target.mVerificationCodeEdt = finder.findRequiredViewAsType(source, R.id.fragment_register_iphone_verification_code_edt, "field 'mVerificationCodeEdt'", EditText.class);
    view = finder.findRequiredView(source, R.id.fragment_register_iphone_verification_code, "field 'mSendCodeBtn' and method 'onClickView'");
    target.mSendCodeBtn = finder.castView(view, R.id.fragment_register_iphone_verification_code, "field 'mSendCodeBtn'", Button.class);
    sendCodeView = view;
    // Debounced, so a rapid repeat tap does not reach onClickView twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_register_iphone_password_edt, "field 'mPasswordEdt' and method 'onViewFocusChange'");
    // The password fields are cast to SipEditText, not EditText, so the layout must hold that
    // widget under this id.
    target.mPasswordEdt = finder.castView(view, R.id.fragment_register_iphone_password_edt, "field 'mPasswordEdt'", SipEditText.class);
    passwordView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onViewFocusChange(v, hasFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_register_iphone_confirm_password_edt, "field 'mConfirmPasswordEdt' and method 'onViewFocusChange'");
    target.mConfirmPasswordEdt = finder.castView(view, R.id.fragment_register_iphone_confirm_password_edt, "field 'mConfirmPasswordEdt'", SipEditText.class);
    confirmPasswordView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onViewFocusChange(v, hasFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_register_iphone_register, "field 'mRegisterBtn' and method 'onClickView'");
    // Stored as a plain View, so no cast is needed.
    target.mRegisterBtn = view;
    registerView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_register_iphone_back, "field 'mBackView' and method 'onClickView'");
    target.mBackView = view;
    backView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mCheckBox = finder.findRequiredViewAsType(source, R.id.user_agreement_agree_box, "field 'mCheckBox'", CheckBox.class);
    target.mCodeErrorRv = finder.findRequiredViewAsType(source, R.id.fragment_register_iphone_codeerror, "field 'mCodeErrorRv'", TextView.class);
    target.mPhoneErrorTv = finder.findRequiredViewAsType(source, R.id.fragment_register_iphone_error, "field 'mPhoneErrorTv'", TextView.class);
    target.mConfirmPwdErrorTv = finder.findRequiredViewAsType(source, R.id.fragment_register_iphone_confirmpwderror, "field 'mConfirmPwdErrorTv'", TextView.class);
    target.mPwdErrorTv = finder.findRequiredViewAsType(source, R.id.fragment_register_iphone_pwderror, "field 'mPwdErrorTv'", TextView.class);
    // The scroll view's id is read from the cn.bertsir.zbar R class rather than the app's own R.
    target.scrollView = finder.findRequiredViewAsType(source, cn.bertsir.zbar.R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.ll = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.mAgreementTv = finder.findRequiredViewAsType(source, R.id.agreement_tv, "field 'mAgreementTv'", TextView.class);
    // A click-only binding with no field: the private reference is the only handle unbind has to
    // remove this listener.
    view = finder.findRequiredView(source, R.id.fragment_register_iphone_password_hint, "method 'onClickView'");
    passwordHintView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_register_iphone_confirm_password_hint, "method 'onClickView'");
    confirmPasswordHintView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The agreement links bind by method only, like the two hint views above.
    view = finder.findRequiredView(source, R.id.user_agreement_user_tv, "method 'onClickView'");
    userAgreementView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.user_agreement_privacy_tv, "method 'onClickView'");
    privacyAgreementView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Fields are nulled first, so the fragment holds no view references once unbound.
    target.mPhoneNumEdt = null;
    target.mVerificationCodeEdt = null;
    target.mSendCodeBtn = null;
    target.mPasswordEdt = null;
    target.mConfirmPasswordEdt = null;
    target.mRegisterBtn = null;
    target.mBackView = null;
    target.mCheckBox = null;
    target.mCodeErrorRv = null;
    target.mPhoneErrorTv = null;
    target.mConfirmPwdErrorTv = null;
    target.mPwdErrorTv = null;
    target.scrollView = null;
    target.ll = null;
    target.mAgreementTv = null;

    // Listeners are removed through the private copies, since the target's fields are already
    // null.
    phoneNumView.setOnFocusChangeListener(null);
    phoneNumView = null;
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    passwordView.setOnFocusChangeListener(null);
    passwordView = null;
    confirmPasswordView.setOnFocusChangeListener(null);
    confirmPasswordView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    backView.setOnClickListener(null);
    backView = null;
    passwordHintView.setOnClickListener(null);
    passwordHintView = null;
    confirmPasswordHintView.setOnClickListener(null);
    confirmPasswordHintView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    privacyAgreementView.setOnClickListener(null);
    privacyAgreementView = null;

    // Cleared last, which makes the guard at the top throw on any later call.
    this.target = null;
  }
}
