/*
 * Binds the views of a BindPhoneNumberActivity (or a subclass) when constructed and releases them
 * in unbind. The constructor looks up each required view in source through the Finder and writes
 * it into the target's fields. It attaches a debounced click listener to five of them, and all
 * five forward to target.onViewClicked, so the activity tells the clicks apart by view. Those five
 * views are also kept in private fields so unbind can detach their listeners later. unbind may run
 * only once per instance.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.phone;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.cfca.mobile.sipedit.SipEditText;

/**
 * {@link BindPhoneNumberActivity} 的控件绑定类，
 * 为 {@link BindPhoneNumberActivity} 内部的控件变量赋值并注册点击监听，unbind 时清除
 */
public class BindPhoneNumberActivityUnbinder<T extends BindPhoneNumberActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; a null value means the bindings are
   * already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; the target's btnGetPhoneCodeButton field is
   * cleared separately, and the four fields below follow the same pattern.
   */
  private View btnGetPhoneCodeView;
  private View pwdHintView;
  private View confirmPwdHintView;
  private View sureView;
  private View backView;

  /**
   * Each lookup fails at once if the id is absent from source or the view is not of the requested
   * type, and the quoted string names the field and method in that error message. This must run
   * before any code reads the target's view fields.
   */
  public BindPhoneNumberActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;
    //为变量赋值
    target.tvActivityDesc = finder.findRequiredViewAsType(source, R.id.tv_activity_desc, "field 'tvActivityDesc'", TextView.class);
    target.tvUpdateViewOldPhone = finder.findRequiredViewAsType(source, R.id.tv_update_view_old_phone, "field 'tvUpdateViewOldPhone'", TextView.class);
    target.llUpdatePhoneNumberView = finder.findRequiredViewAsType(source, R.id.ll_update_phone_number_view, "field 'llUpdatePhoneNumberView'", LinearLayout.class);
    target.llCardEndNumberLayout = finder.findRequiredViewAsType(source, R.id.ll_input_card_end_number_layout, "field 'llCardEndNumberLayout'", LinearLayout.class);
    target.etInputPhoneNumber = finder.findRequiredViewAsType(source, R.id.et_input_phone_number, "field 'etInputPhoneNumber'", EditText.class);
    target.tvInputPhoneNumberErr = finder.findRequiredViewAsType(source, R.id.tv_input_phone_number_err, "field 'tvInputPhoneNumberErr'", TextView.class);
    target.etInputCardEndNumber = finder.findRequiredViewAsType(source, R.id.et_input_card_end_number, "field 'etInputCardEndNumber'", EditText.class);
    target.tvInputCardEndNumberErr = finder.findRequiredViewAsType(source, R.id.tv_input_card_number_error, "field 'tvInputCardEndNumberErr'", TextView.class);
    // The raw View is stored in btnGetPhoneCodeView before it is cast to Button, so the same
    // object gets the listener here and loses it in unbind.
    target.btnGetPhoneCodeButton = finder.castView(btnGetPhoneCodeView = finder.findRequiredView(source, R.id.btn_get_phone_code_button, "field 'btnGetPhoneCodeButton' and method 'onViewClicked'"), R.id.btn_get_phone_code_button, "field 'btnGetPhoneCodeButton'", Button.class);
    //setOnClickListener
    btnGetPhoneCodeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures target, so it keeps the activity reachable until unbind
        // sets this listener to null.
        target.onViewClicked(v);
      }
    });

    target.tvInputPhoneCodeErr = finder.findRequiredViewAsType(source, R.id.tv_input_phone_code_err, "field 'tvInputPhoneCodeErr'", TextView.class);
    target.etInputPhoneCode = finder.findRequiredViewAsType(source, R.id.et_input_phone_code, "field 'etInputPhoneCode'", EditText.class);
    target.tvBindViewIpassportOldAccount = finder.findRequiredViewAsType(source, R.id.tv_bind_view_ipassport_old_account, "field 'tvBindViewIpassportOldAccount'", TextView.class);
    // The password fields are requested as SipEditText rather than EditText; the requested class
    // must match the view class in the layout or the cast fails.
    target.etBindViewPwd = finder.findRequiredViewAsType(source, R.id.et_bind_view_pwd, "field 'etBindViewPwd'", SipEditText.class);
    // Same pattern as the phone code button: keep the View, cast it, then register a listener that
    // routes to onViewClicked.
    target.ivBindViewPwdHint = finder.castView(pwdHintView = finder.findRequiredView(source, R.id.iv_bind_view_pwd_hint, "field 'ivBindViewPwdHint' and method 'onViewClicked'"), R.id.iv_bind_view_pwd_hint, "field 'ivBindViewPwdHint'", ImageView.class);
    pwdHintView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBindViewPwdErr = finder.findRequiredViewAsType(source, R.id.tv_bind_view_pwd_err, "field 'tvBindViewPwdErr'", TextView.class);
    target.etBindViewConfirmPwd = finder.findRequiredViewAsType(source, R.id.et_bind_view_confirm_pwd, "field 'etBindViewConfirmPwd'", SipEditText.class);
    target.ivBindViewConfirmPwdHint = finder.castView(confirmPwdHintView = finder.findRequiredView(source, R.id.iv_bind_view_confirm_pwd_hint, "field 'ivBindViewConfirmPwdHint' and method 'onViewClicked'"), R.id.iv_bind_view_confirm_pwd_hint, "field 'ivBindViewConfirmPwdHint'", ImageView.class);
    confirmPwdHintView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBindViewConfirmPwdErr = finder.findRequiredViewAsType(source, R.id.tv_bind_view_confirm_pwd_err, "field 'tvBindViewConfirmPwdErr'", TextView.class);
    target.llBindPhonePassportPwdView = finder.findRequiredViewAsType(source, R.id.ll_bind_phone_passport_pwd_view, "field 'llBindPhonePassportPwdView'", LinearLayout.class);
    target.btnSure = finder.castView(sureView = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'"), R.id.btn_sure, "field 'btnSure'", Button.class);
    sureView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.btnBack = finder.castView(backView = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'"), R.id.btn_back, "field 'btnBack'", Button.class);
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Plain View lookups with no cast, so a view of any type with these ids is accepted.
    target.ll = finder.findRequiredView(source, R.id.ll, "field 'll'");
    // This id comes from the R class of the cn.bertsir.zbar package, not from the app's own R, so
    // the layout must contain a view with that library id.
    target.line1 = finder.findRequiredView(source, cn.bertsir.zbar.R.id.line1, "field 'line1'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second call: after the first unbind, target is null and any further call
    // throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    //清除变量
    target.tvActivityDesc = null;
    target.tvUpdateViewOldPhone = null;
    target.llUpdatePhoneNumberView = null;
    target.llCardEndNumberLayout = null;
    target.etInputPhoneNumber = null;
    target.tvInputPhoneNumberErr = null;
    target.etInputCardEndNumber = null;
    target.tvInputCardEndNumberErr = null;
    target.btnGetPhoneCodeButton = null;
    target.tvInputPhoneCodeErr = null;
    target.etInputPhoneCode = null;
    target.tvBindViewIpassportOldAccount = null;
    target.etBindViewPwd = null;
    target.ivBindViewPwdHint = null;
    target.tvBindViewPwdErr = null;
    target.etBindViewConfirmPwd = null;
    target.ivBindViewConfirmPwdHint = null;
    target.tvBindViewConfirmPwdErr = null;
    target.llBindPhonePassportPwdView = null;
    target.btnSure = null;
    target.btnBack = null;
    target.ll = null;
    target.line1 = null;

    //移除点击监听
    btnGetPhoneCodeView.setOnClickListener(null);
    btnGetPhoneCodeView = null;
    pwdHintView.setOnClickListener(null);
    pwdHintView = null;
    confirmPwdHintView.setOnClickListener(null);
    confirmPwdHintView = null;
    sureView.setOnClickListener(null);
    sureView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Cleared last, after all fields and listeners, so the guard above rejects any later call.
    this.target = null;
  }
}
