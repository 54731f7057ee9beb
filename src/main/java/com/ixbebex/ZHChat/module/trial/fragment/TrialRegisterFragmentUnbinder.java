/*
 * Binds the views of a TrialRegisterFragment layout to the fragment's fields, routes every click
 * to the fragment's onClickView, and undoes all of it on request. The constructor does all the
 * work up front. For each id it looks the view up through the Finder, casts it where the field
 * needs a narrower type, and stores it on the target. For clickable views it also installs a
 * listener that calls target.onClickView(v), and keeps that view in this object's own fields so
 * unbind can detach the listener later. unbind clears the target's view fields, removes every
 * listener and drops the target, and may run only once.
 */
package com.ixbebex.ZHChat.module.trial.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.bertsir.zbar.R;

import com.cfca.mobile.sipedit.SipEditText;

public class TrialRegisterFragmentUnbinder<T extends TrialRegisterFragment> implements Unbinder {
  /**
   * The fragment being bound. It is set once in the constructor and set to null at the end of
   * unbind, so null here means the bindings are already cleared.
   */
  protected T target;

  /**
   * Each View field from here down holds a view that got a click listener in the constructor, kept
   * so unbind can remove that listener. This one and the ten after it are also stored in a field
   * of the target.
   */
  private View typeClickView;

  private View sendCodeView;

  private View frontDeleteView;

  private View frontPhotoView;

  private View sideDeleteView;

  private View sidePhotoView;

  private View workCardDeleteView;

  private View workCardView;

  private View organRevokeView;

  private View organHintView;

  private View nextView;

  /**
   * The views kept from here on are bound only for their click listener; the target gets no field
   * for them, so these fields are the only way unbind reaches them.
   */
  private View credentialHipView;

  private View credentialHip1View;

  private View credentialTypeIconView;

  private View passwordHintView;

  private View confirmPasswordHintView;

  private View credentialInfiniteView;

  private View frontBtnView;

  private View sideBtnView;

  private View workCardBtnView;

  private View backView;

  /**
   * Runs every lookup in order against source. A missing id or a wrong view type makes the Finder
   * throw IllegalStateException with the description string in the message. Fields are assigned as
   * the lookups go, so a throw midway leaves the target with some fields set and returns no
   * Unbinder that could clear them.
   */
  public TrialRegisterFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // The scrollView id is taken from a different R class than every other id here; the layout
    // passed in as source must still hold a view under that id value.
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // One local is reused for each view that needs a listener, with or without a field; it is
    // reassigned before every use.
    View view;
    // The description names both the field and onClickView; it is the text that appears in the
    // exception if tv_type is absent.
    view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.tv_type, "field 'mTypeTv' and method 'onClickView'");
    // castView reuses the view already found instead of looking it up a second time, and throws if
    // tv_type is not a TextView.
    target.mTypeTv = finder.castView(view, cn.com.chinamoney.ideal.rmb.R.id.tv_type, "field 'mTypeTv'", TextView.class);
    typeClickView = view;
    // Butter Knife's DebouncingOnClickListener ignores clicks that arrive before it re-enables
    // itself after the previous click, which filters out rapid repeat taps; every listener below
    // uses the same class.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener passes the clicked view itself, so onClickView must tell the controls
        // apart by v's id; adding a clickable view here means handling its id there.
        target.onClickView(v);
      }
    });
    // Views bound only as fields use findRequiredViewAsType, which finds and casts in one call;
    // they get no listener and are not tracked for unbind beyond clearing the field.
    target.mPhoneTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_iphone_phonenum, "field 'mPhoneTv'", EditText.class);
    target.mPhoneErrorTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_iphone_error, "field 'mPhoneErrorTv'", TextView.class);
    target.verificationCodeEdt = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_iphone_verification_code_edt, "field 'verificationCodeEdt'", EditText.class);
    // The send-code control follows the tv_type pattern: it gets both a field on the target and a
    // click listener.
    view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_iphone_verification_code, "field 'mSendCodeBtn' and method 'onClickView'");
    target.mSendCodeBtn = finder.castView(view, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_iphone_verification_code, "field 'mSendCodeBtn'", Button.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.verCodeErrorTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_iphone_codeerror, "field 'verCodeErrorTv'", TextView.class);
    // Both password inputs are bound as SipEditText rather than EditText, so the views at these
    // ids must be of that type or the cast here throws.
    target.pwdSET = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_iphone_password_edt, "field 'pwdSET'", SipEditText.class);
    target.pwdErrorTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_iphone_pwderror, "field 'pwdErrorTv'", TextView.class);
    target.confirmPwdSET = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_iphone_confirm_password_edt, "field 'confirmPwdSET'", SipEditText.class);
    target.nameEdt = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_name, "field 'nameEdt'", EditText.class);
    target.mNameErrorTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_name_error, "field 'mNameErrorTv'", TextView.class);
    target.organTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_organ, "field 'organTv'", EditText.class);
    // mCredentialTypell is stored as a plain View with no cast, as are ll_parent and
    // mCredentialLineView further down.
    target.mCredentialTypell = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_credential_ll, "field 'mCredentialTypell'");
    target.credentialTypeTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_credential_type, "field 'credentialTypeTv'", TextView.class);
    target.mCredentialNumTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_credential_num, "field 'mCredentialNumTv'", EditText.class);
    target.mCredentialErrorTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_credential_num_error, "field 'mCredentialErrorTv'", TextView.class);
    // Each date gets two bindings from separate ids: a RelativeLayout row and a TextView.
    target.mStartDataRL = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_credential_star_date_rl, "field 'mStartDataRL'", RelativeLayout.class);
    target.startDateTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_credential_star_date, "field 'startDateTv'", TextView.class);
    target.mEndDataRL = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_credential_end_date_rl, "field 'mEndDataRL'", RelativeLayout.class);
    target.endDateTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_credential_end_date, "field 'endDateTv'", TextView.class);
    target.mCheckBox = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.user_agreement_agree_box, "field 'mCheckBox'", CheckBox.class);
    target.mAgreementTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.agreement_tv, "field 'mAgreementTv'", TextView.class);
    // The front, side and work card groups each bind an ImageView delete control and a TextView
    // photo control. Both are stored on the target and both are wired to onClickView.
    view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_front_cretification_delete, "field 'mFrontCertificateDeleteImg' and method 'onClickView'");
    target.mFrontCertificateDeleteImg = finder.castView(view, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_front_cretification_delete, "field 'mFrontCertificateDeleteImg'", ImageView.class);
    frontDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_front_cretification, "field 'mFrontPhotoTv' and method 'onClickView'");
    target.mFrontPhotoTv = finder.castView(view, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_front_cretification, "field 'mFrontPhotoTv'", TextView.class);
    frontPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_side_cretification_delete, "field 'mSideCertificateDeleteImg' and method 'onClickView'");
    target.mSideCertificateDeleteImg = finder.castView(view, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_side_cretification_delete, "field 'mSideCertificateDeleteImg'", ImageView.class);
    sideDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_side_cretification, "field 'mSidePhotoTv' and method 'onClickView'");
    target.mSidePhotoTv = finder.castView(view, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_side_cretification, "field 'mSidePhotoTv'", TextView.class);
    sidePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_work_card_delete, "field 'mWorkCardDeleteImg' and method 'onClickView'");
    target.mWorkCardDeleteImg = finder.castView(view, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_work_card_delete, "field 'mWorkCardDeleteImg'", ImageView.class);
    workCardDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_work_card, "field 'mWorkCardTv' and method 'onClickView'");
    target.mWorkCardTv = finder.castView(view, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_work_card, "field 'mWorkCardTv'", TextView.class);
    workCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The revoke view is assigned as the found View directly, with no castView, and still gets a
    // listener.
    view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_organ_revoke, "field 'mSearchOrgRevokeView' and method 'onClickView'");
    target.mSearchOrgRevokeView = view;
    organRevokeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // Same pattern as the revoke view: an uncast View field plus a listener.
    view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_organ_hint, "field 'mSearchOrgView' and method 'onClickView'");
    target.mSearchOrgView = view;
    organHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // ll_parent is bound as a plain View with no listener.
    target.ll_parent = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.ll_parent, "field 'll_parent'");
    target.mSearchOrgOtherTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_organ_other, "field 'mSearchOrgOtherTv'", TextView.class);
    view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_next, "field 'mNextBtn' and method 'onClickView'");
    target.mNextBtn = finder.castView(view, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_next, "field 'mNextBtn'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mCredentialLineView = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_credential_line, "field 'mCredentialLineView'");
    target.mPwdAndCPwdErrorTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_iphone_confirmpwderror, "field 'mPwdAndCPwdErrorTv'", TextView.class);
    // The description names only the method. This view gets a listener but no field on the target,
    // and credentialHipView is its only reference here.
    view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_credential_hip, "method 'onClickView'");
    credentialHipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_credential_hip1, "method 'onClickView'");
    credentialHip1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_credential_type_icon, "method 'onClickView'");
    credentialTypeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_iphone_password_hint, "method 'onClickView'");
    passwordHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_iphone_confirm_password_hint, "method 'onClickView'");
    confirmPasswordHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_credential_infinite, "method 'onClickView'");
    credentialInfiniteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The three _btn views are click targets separate from the photo TextViews above, whose ids
    // are similar; both sets forward to onClickView.
    view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_front_cretification_btn, "method 'onClickView'");
    frontBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_side_cretification_btn, "method 'onClickView'");
    sideBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_work_card_btn, "method 'onClickView'");
    workCardBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The back control is the last lookup. If any earlier lookup threw, this view has no listener.
    view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.fragment_register_iphone_back, "method 'onClickView'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  /**
   * Reverses the constructor in three stages: it clears the target's view fields, detaches and
   * forgets each listener view, then drops the target.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws here. This happens before the listener
    // view fields below, already null by then, would be dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each of the 36 fields the constructor assigned on the target is set to null, so the fragment
    // holds no views after unbinding. Fragment code that reads them later gets null.
    target.scrollView = null;
    target.mTypeTv = null;
    target.mPhoneTv = null;
    target.mPhoneErrorTv = null;
    target.verificationCodeEdt = null;
    target.mSendCodeBtn = null;
    target.verCodeErrorTv = null;
    target.pwdSET = null;
    target.pwdErrorTv = null;
    target.confirmPwdSET = null;
    target.nameEdt = null;
    target.mNameErrorTv = null;
    target.organTv = null;
    target.mCredentialTypell = null;
    target.credentialTypeTv = null;
    target.mCredentialNumTv = null;
    target.mCredentialErrorTv = null;
    target.mStartDataRL = null;
    target.startDateTv = null;
    target.mEndDataRL = null;
    target.endDateTv = null;
    target.mCheckBox = null;
    target.mAgreementTv = null;
    target.mFrontCertificateDeleteImg = null;
    target.mFrontPhotoTv = null;
    target.mSideCertificateDeleteImg = null;
    target.mSidePhotoTv = null;
    target.mWorkCardDeleteImg = null;
    target.mWorkCardTv = null;
    target.mSearchOrgRevokeView = null;
    target.mSearchOrgView = null;
    target.ll_parent = null;
    target.mSearchOrgOtherTv = null;
    target.mNextBtn = null;
    target.mCredentialLineView = null;
    target.mPwdAndCPwdErrorTv = null;

    // Each listener captured target from the constructor's final parameter, so it keeps the
    // fragment reachable even after this.target is cleared. Removing the listener from the view
    // breaks that link, and then the binder's own reference to the view is dropped.
    typeClickView.setOnClickListener(null);
    typeClickView = null;
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    frontDeleteView.setOnClickListener(null);
    frontDeleteView = null;
    frontPhotoView.setOnClickListener(null);
    frontPhotoView = null;
    sideDeleteView.setOnClickListener(null);
    sideDeleteView = null;
    sidePhotoView.setOnClickListener(null);
    sidePhotoView = null;
    workCardDeleteView.setOnClickListener(null);
    workCardDeleteView = null;
    workCardView.setOnClickListener(null);
    workCardView = null;
    organRevokeView.setOnClickListener(null);
    organRevokeView = null;
    organHintView.setOnClickListener(null);
    organHintView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    credentialHipView.setOnClickListener(null);
    credentialHipView = null;
    credentialHip1View.setOnClickListener(null);
    credentialHip1View = null;
    credentialTypeIconView.setOnClickListener(null);
    credentialTypeIconView = null;
    passwordHintView.setOnClickListener(null);
    passwordHintView = null;
    confirmPasswordHintView.setOnClickListener(null);
    confirmPasswordHintView = null;
    credentialInfiniteView.setOnClickListener(null);
    credentialInfiniteView = null;
    frontBtnView.setOnClickListener(null);
    frontBtnView = null;
    sideBtnView.setOnClickListener(null);
    sideBtnView = null;
    workCardBtnView.setOnClickListener(null);
    workCardBtnView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Cleared last; this null is what the check at the top of unbind reads to reject a repeat
    // call.
    this.target = null;
  }
}
