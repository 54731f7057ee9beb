/*
 * Fills BindPhoneOrEmailActivity's eleven @BindView fields from a layout source through
 * ButterKnife's Finder, and clears them again. The constructor looks up each view by resource id
 * and casts it to the field's type; unbind nulls every field and then the target, so unbinding
 * twice throws.
 */
package com.ixbebex.ZHChat.module.multimodallogin.doublefactor;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class BindPhoneOrEmailActivityUnbinder<T extends BindPhoneOrEmailActivity> implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which marks the bindings as cleared.
   */
  protected T target;

  public BindPhoneOrEmailActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field description is what ButterKnife names in its error when a required view is
    // missing or has the wrong type.
    target.doubleFactorVerifyArrow = finder.findRequiredViewAsType(source, R.id.double_factor_verify_arrow, "field 'doubleFactorVerifyArrow'", ImageView.class);
    target.mEditBindAccount = finder.findRequiredViewAsType(source, R.id.edit_bind_account, "field 'mEditBindAccount'", EditText.class);
    target.mVerifyAccountTip = finder.findRequiredViewAsType(source, R.id.verify_account_tip, "field 'mVerifyAccountTip'", TextView.class);
    target.mEditVerifyCode = finder.findRequiredViewAsType(source, R.id.edit_verify_code, "field 'mEditVerifyCode'", EditText.class);
    target.mVerifyCodeTiming = finder.findRequiredViewAsType(source, R.id.verify_code_timing, "field 'mVerifyCodeTiming'", Button.class);
    target.mVerifyEmailCodeTiming = finder.findRequiredViewAsType(source, R.id.verify_email_code_timing, "field 'mVerifyEmailCodeTiming'", Button.class);
    target.mVerifyCodeTip = finder.findRequiredViewAsType(source, R.id.verify_code_tip, "field 'mVerifyCodeTip'", TextView.class);
    target.mEditIdCard = finder.findRequiredViewAsType(source, R.id.edit_id_card, "field 'mEditIdCard'", EditText.class);
    target.mVerifyIdCardTip = finder.findRequiredViewAsType(source, R.id.verify_id_card_tip, "field 'mVerifyIdCardTip'", TextView.class);
    target.mBindConfirmBtn = finder.findRequiredViewAsType(source, R.id.bind_confirm_btn, "field 'mBindConfirmBtn'", Button.class);
    target.mBindCancelBtn = finder.findRequiredViewAsType(source, R.id.bind_cancel_btn, "field 'mBindCancelBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this point the activity's view fields are null, which is why its methods check for
    // null before touching views.
    target.doubleFactorVerifyArrow = null;
    target.mEditBindAccount = null;
    target.mVerifyAccountTip = null;
    target.mEditVerifyCode = null;
    target.mVerifyCodeTiming = null;
    target.mVerifyEmailCodeTiming = null;
    target.mVerifyCodeTip = null;
    target.mEditIdCard = null;
    target.mVerifyIdCardTip = null;
    target.mBindConfirmBtn = null;
    target.mBindCancelBtn = null;

    this.target = null;
  }
}
