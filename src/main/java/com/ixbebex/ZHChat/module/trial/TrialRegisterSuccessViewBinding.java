/*
 * Binds the registration-success screen's two step tabs, three images, two tip text views and
 * three tip layouts to the activity, and sends clicks on the login view to the activity's
 * OnClickView. The constructor runs every lookup against source, and each one is required. unbind
 * nulls the ten target fields, detaches the login listener and clears target, after which another
 * call throws.
 */
package com.ixbebex.ZHChat.module.trial;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class TrialRegisterSuccessViewBinding<T extends TrialRegisterSuccessActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the login listener, because the target has no field for this
   * view.
   */
  private View viewLogin;

  public TrialRegisterSuccessViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tabView1 = finder.findRequiredView(source, R.id.schedule_rl1, "field 'tabView1'");
    target.tabView2 = finder.findRequiredView(source, R.id.schedule_rl2, "field 'tabView2'");
    target.imag1 = finder.findRequiredViewAsType(source, R.id.img1, "field 'imag1'", ImageView.class);
    target.imag2 = finder.findRequiredViewAsType(source, R.id.img2, "field 'imag2'", ImageView.class);
    target.imag3 = finder.findRequiredViewAsType(source, R.id.img3, "field 'imag3'", ImageView.class);
    target.mTipTv1 = finder.findRequiredViewAsType(source, R.id.success_tip1, "field 'mTipTv1'", TextView.class);
    target.tv3 = finder.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.register_tip_layout = finder.findRequiredView(source, R.id.register_tip_layout, "field 'register_tip_layout'");
    target.register_rmb_tip_layout = finder.findRequiredView(source, R.id.register_rmb_tip_layout, "field 'register_rmb_tip_layout'");
    target.register_fx_tip_layout = finder.findRequiredView(source, R.id.register_fx_tip_layout, "field 'register_fx_tip_layout'");
    // The handler here is OnClickView with a capital O, so renaming that method on the activity
    // must be matched here.
    view = finder.findRequiredView(source, R.id.trial_register_success_login, "method 'OnClickView'");
    viewLogin = view;
    // Debouncing drops a click that comes before clicks are re-enabled after the previous one, so
    // one quick tap reaches OnClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws if unbind already ran, since target is nulled at the end of that call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabView1 = null;
    target.tabView2 = null;
    target.imag1 = null;
    target.imag2 = null;
    target.imag3 = null;
    target.mTipTv1 = null;
    target.tv3 = null;
    target.register_tip_layout = null;
    target.register_rmb_tip_layout = null;
    target.register_fx_tip_layout = null;

    viewLogin.setOnClickListener(null);
    viewLogin = null;

    this.target = null;
  }
}
