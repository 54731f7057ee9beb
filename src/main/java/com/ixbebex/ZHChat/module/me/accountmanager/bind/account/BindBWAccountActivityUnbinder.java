/*
 * Binds the bind-account screen's eighteen views into BindBWAccountActivity fields and routes
 * clicks on btnSure and btnBack to the activity's onViewClicked(View). All lookups happen in the
 * constructor, so a layout missing any id fails immediately. unbind clears every field and both
 * listeners, and it can run only once. Only the two clickable views are also kept in the unbinder,
 * because their listeners hold the activity and must be detached.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.cfca.mobile.sipedit.SipEditText;

/**
 * T lets subclasses of BindBWAccountActivity reuse these bindings; target stays non-null until
 * unbind runs.
 */
public class BindBWAccountActivityUnbinder<T extends BindBWAccountActivity> implements Unbinder {
  protected T target;

  private View btnSureView;

  private View btnBackView;

  public BindBWAccountActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvActivityDesc = finder.findRequiredViewAsType(source, R.id.tv_activity_desc, "field 'tvActivityDesc'", TextView.class);
    target.tvUnbindBwAccount = finder.findRequiredViewAsType(source, R.id.tv_unbind_bw_account, "field 'tvUnbindBwAccount'", TextView.class);
    target.etInputBwAccount = finder.findRequiredViewAsType(source, R.id.et_input_bw_account, "field 'etInputBwAccount'", EditText.class);
    target.tvInputBwAccountError = finder.findRequiredViewAsType(source, R.id.tv_input_bw_account_error, "field 'tvInputBwAccountError'", TextView.class);
    // findRequiredViewAsType checks the view's class, so this id must be a SipEditText in the
    // layout; changing the type in XML or here without the other throws at bind time.
    target.etInputBwPwd = finder.findRequiredViewAsType(source, R.id.et_input_bw_pwd, "field 'etInputBwPwd'", SipEditText.class);
    target.etInputBwPwdError = finder.findRequiredViewAsType(source, R.id.et_input_bw_pwd_error, "field 'etInputBwPwdError'", TextView.class);
    target.tvIpassportAccount = finder.findRequiredViewAsType(source, R.id.tv_ipassport_account, "field 'tvIpassportAccount'", TextView.class);
    target.llIpassportView = finder.findRequiredViewAsType(source, R.id.ll_ipassport_view, "field 'llIpassportView'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    btnSureView = view;
    // Both buttons call the same onViewClicked, so the activity distinguishes them by the clicked
    // view; the debouncing listener suppresses a second click that arrives before the first is
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imTitleBack = finder.findRequiredViewAsType(source, R.id.im_title_back, "field 'imTitleBack'", AppCompatImageView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imTitleLayout = finder.findRequiredViewAsType(source, R.id.im_title_layout, "field 'imTitleLayout'", RelativeLayout.class);
    target.llBindBwAccountView = finder.findRequiredViewAsType(source, R.id.ll_bind_bw_account_view, "field 'llBindBwAccountView'", LinearLayout.class);
    // The field names differ from their ids et_input_card_number and tv_input_card_number_error,
    // so renaming either side means updating these ids and strings together.
    target.etInputCardEndNumber = finder.findRequiredViewAsType(source, R.id.et_input_card_number, "field 'etInputCardEndNumber'", EditText.class);
    target.tvInputCardEndNumberErr = finder.findRequiredViewAsType(source, R.id.tv_input_card_number_error, "field 'tvInputCardEndNumberErr'", TextView.class);
    target.llCardEndNumberLayout = finder.findRequiredViewAsType(source, R.id.ll_input_card_end_number_layout, "field 'llCardEndNumberLayout'", LinearLayout.class);
    // Bound without a type check, so any view class under this id is accepted.
    target.ll = finder.findRequiredView(source, R.id.ll, "field 'll'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvActivityDesc = null;
    target.tvUnbindBwAccount = null;
    target.etInputBwAccount = null;
    target.tvInputBwAccountError = null;
    target.etInputBwPwd = null;
    target.etInputBwPwdError = null;
    target.tvIpassportAccount = null;
    target.llIpassportView = null;
    target.btnSure = null;
    target.btnBack = null;
    target.imTitleBack = null;
    target.tvTitle = null;
    target.imTitleLayout = null;
    target.llBindBwAccountView = null;
    target.etInputCardEndNumber = null;
    target.tvInputCardEndNumberErr = null;
    target.llCardEndNumberLayout = null;
    target.ll = null;

    // Clearing the listeners drops their captured reference to the activity, even if the button
    // views are still referenced elsewhere.
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
