/*
 * Looks up the account manager screen's views in a source object, stores them in the target
 * activity's fields, and sends clicks on six bind buttons to the activity's single onClick(View).
 * The constructor does all the binding at once, and unbind undoes it exactly once. The unbinder
 * keeps its own references to the six clickable views so their listeners can be removed later.
 * Each bind button is paired with a text field showing the linked value, and both are required, so
 * a layout missing any of them fails during construction rather than on first use.
 */
package com.ixbebex.ZHChat.module.me.accountmanager;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

/**
 * T is bounded by AccountManagerActivity so the same binding code also works for its subclasses;
 * the target reference is the only marker of whether bindings are still live.
 */
public class AccountManagerActivityUnbinder<T extends AccountManagerActivity> implements Unbinder {
  protected T target;

  /**
   * Held separately from the activity's typed fields so unbind can still clear this view's
   * listener after those fields are set to null.
   */
  private View bbBindButtonView;

  private View whBindButtonView;

  private View phoneNumberBindButtonView;

  private View emailBindButtonView;

  private View ipassportBindButtonView;

  private View passwordBindButtonView;

  public AccountManagerActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string only feeds that error
    // message, naming the field and method that needed the view.
    view = finder.findRequiredView(source, R.id.tv_bb_bind_button, "field 'tvBbBindButton' and method 'onClick'");
    target.tvBbBindButton = finder.castView(view, R.id.tv_bb_bind_button, "field 'tvBbBindButton'", TextView.class);
    bbBindButtonView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so quick double taps reach onClick once; because all six buttons share onClick, the
    // activity has to tell them apart from the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvBbAccount = finder.findRequiredViewAsType(source, R.id.tv_bb_account, "field 'tvBbAccount'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_wh_bind_button, "field 'tvWhBindButton' and method 'onClick'");
    target.tvWhBindButton = finder.castView(view, R.id.tv_wh_bind_button, "field 'tvWhBindButton'", TextView.class);
    whBindButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvWhAccount = finder.findRequiredViewAsType(source, R.id.tv_wh_account, "field 'tvWhAccount'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_phone_number_bind_button, "field 'tvPhoneNumberBindButton' and method 'onClick'");
    target.tvPhoneNumberBindButton = finder.castView(view, R.id.tv_phone_number_bind_button, "field 'tvPhoneNumberBindButton'", TextView.class);
    phoneNumberBindButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvPhoneNumber = finder.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_email_bind_button, "field 'tvEmailBindButton' and method 'onClick'");
    target.tvEmailBindButton = finder.castView(view, R.id.tv_email_bind_button, "field 'tvEmailBindButton'", TextView.class);
    emailBindButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvEmail = finder.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_ipassport_bind_button, "field 'tvIpassportBindButton' and method 'onClick'");
    target.tvIpassportBindButton = finder.castView(view, R.id.tv_ipassport_bind_button, "field 'tvIpassportBindButton'", TextView.class);
    ipassportBindButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvIpassportAccount = finder.findRequiredViewAsType(source, R.id.tv_ipassport_account, "field 'tvIpassportAccount'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_password_bind_button, "field 'tvPasswordBindButton' and method 'onClick'");
    target.tvPasswordBindButton = finder.castView(view, R.id.tv_password_bind_button, "field 'tvPasswordBindButton'", TextView.class);
    passwordBindButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvPassword = finder.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time fails here, because the last step of unbind nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBbBindButton = null;
    target.tvBbAccount = null;
    target.tvWhBindButton = null;
    target.tvWhAccount = null;
    target.tvPhoneNumberBindButton = null;
    target.tvPhoneNumber = null;
    target.tvEmailBindButton = null;
    target.tvEmail = null;
    target.tvIpassportBindButton = null;
    target.tvIpassportAccount = null;
    target.tvPasswordBindButton = null;
    target.tvPassword = null;

    // Removing each listener matters: every anonymous listener captures target, so a button view
    // that outlives the activity would otherwise keep the activity reachable.
    bbBindButtonView.setOnClickListener(null);
    bbBindButtonView = null;
    whBindButtonView.setOnClickListener(null);
    whBindButtonView = null;
    phoneNumberBindButtonView.setOnClickListener(null);
    phoneNumberBindButtonView = null;
    emailBindButtonView.setOnClickListener(null);
    emailBindButtonView = null;
    ipassportBindButtonView.setOnClickListener(null);
    ipassportBindButtonView = null;
    passwordBindButtonView.setOnClickListener(null);
    passwordBindButtonView = null;

    this.target = null;
  }
}
