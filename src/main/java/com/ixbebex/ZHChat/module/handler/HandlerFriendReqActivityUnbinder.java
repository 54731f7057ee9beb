package com.ixbebex.ZHChat.module.handler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixbebex.ZHChat.R;

/**
 * Binds the @BindView fields of HandlerFriendReqActivity and its @OnClick views; unbind() clears them.
 */
public class HandlerFriendReqActivityUnbinder<T extends HandlerFriendReqActivity> implements Unbinder {
  protected T target;
  private View viewBtnAgree;
  private View viewBtnDisagree;
  private View viewBtnSendMsg;

  public HandlerFriendReqActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.iv_user_img = finder.findRequiredViewAsType(source, R.id.iv_user_img, "field 'iv_user_img'", ImageView.class);
    target.iv_user_role = finder.findRequiredViewAsType(source, R.id.iv_user_role, "field 'iv_user_role'", ImageView.class);
    target.tv_user_name = finder.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_desc = finder.findRequiredViewAsType(source, R.id.tv_user_desc, "field 'tv_user_desc'", TextView.class);
    target.tv_user_org_name = finder.findRequiredViewAsType(source, R.id.tv_user_org_name, "field 'tv_user_org_name'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_agree, "field 'btn_agree' and method 'btnOnclick'");
    target.btn_agree = finder.castView(view, R.id.btn_agree, "field 'btn_agree'", TextView.class);
    viewBtnAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_disagree, "field 'btn_disagree' and method 'btnOnclick'");
    target.btn_disagree = finder.castView(view, R.id.btn_disagree, "field 'btn_disagree'", TextView.class);
    viewBtnDisagree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_sendMsg, "field 'btn_sendMsg' and method 'btnOnclick'");
    target.btn_sendMsg = finder.castView(view, R.id.btn_sendMsg, "field 'btn_sendMsg'", TextView.class);
    viewBtnSendMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOnclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_user_img = null;
    target.iv_user_role = null;
    target.tv_user_name = null;
    target.tv_user_desc = null;
    target.tv_user_org_name = null;
    target.btn_agree = null;
    target.btn_disagree = null;
    target.btn_sendMsg = null;

    viewBtnAgree.setOnClickListener(null);
    viewBtnAgree = null;

    viewBtnDisagree.setOnClickListener(null);
    viewBtnDisagree = null;

    viewBtnSendMsg.setOnClickListener(null);
    viewBtnSendMsg = null;

    this.target = null;
  }
}
