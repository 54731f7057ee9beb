/*
 * Wires the set-new-password activity to its layout. The constructor looks up two password inputs,
 * two error labels and a confirm button and stores them in the target's fields. It routes clicks
 * from the confirm button, both hint views and the back view to the target's single onClickVew
 * handler. The four clickable views are also kept in this object so unbind can detach their
 * listeners and clear every reference. Bind once, and unbind once.
 */
package com.ixbebex.ZHChat.module.multimodallogin.setnewpwd;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.cfca.mobile.sipedit.SipEditText;

public class SetNewImPwdActivity_ViewBinding<T extends SetNewImPwdActivity> implements Unbinder {
    protected T target;
    /**
     * Clickable views held here, not on the target, so unbind can remove their listeners after the
     * target's fields are cleared.
     */
    private View sureView;
    private View passwordHintView;
    private View confirmPwdHintView;
    private View backView;

    public SetNewImPwdActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.mPwdSET = finder.findRequiredViewAsType(source, R.id.activity_set_im_newpwd_password_edt, "field 'mPwdSET'", SipEditText.class);
        target.mPwdErrorTv = finder.findRequiredViewAsType(source, R.id.activity_set_im_newpwd_pwderror, "field 'mPwdErrorTv'", TextView.class);
        target.mConfirmpwdSeET = finder.findRequiredViewAsType(source, R.id.activity_set_im_newpwd_confirm_password_edt, "field 'mConfirmpwdSeET'", SipEditText.class);
        target.mConfirmPwdErrorTv = finder.findRequiredViewAsType(source, R.id.activity_set_im_newpwd_confirmpwderror, "field 'mConfirmPwdErrorTv'", TextView.class);
        // The confirm button is looked up once and reused both as the typed mSureBtn field and as
        // the click source, so the field and the listener refer to the same view.
        View view = finder.findRequiredView(source, R.id.activity_set_im_newpwd_sure, "field 'mSureBtn' and method 'onClickVew'");
        target.mSureBtn = finder.castView(view, R.id.activity_set_im_newpwd_sure, "field 'mSureBtn'", Button.class);
        sureView = view;
        // The debouncing listener collapses rapid repeat taps, so a double tap on confirm does not
        // trigger two submissions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four click routes go to the same handler, so onClickVew must tell the views
                // apart by the id of v.
                target.onClickVew(v);
            }
        });
        view = finder.findRequiredView(source, R.id.activity_set_im_newpwd_password_hint, "method 'onClickVew'");
        passwordHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickVew(v);
            }
        });
        view = finder.findRequiredView(source, R.id.activity_set_im_newpwd_confirm_password_hint, "method 'onClickVew'");
        confirmPwdHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickVew(v);
            }
        });
        view = finder.findRequiredView(source, R.id.activity_set_im_newpwd_back, "method 'onClickVew'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickVew(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so callers must pair each bind
        // with exactly one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPwdSET = null;
        target.mPwdErrorTv = null;
        target.mConfirmpwdSeET = null;
        target.mConfirmPwdErrorTv = null;
        target.mSureBtn = null;
        // Removing each listener drops the anonymous objects that capture target, so the activity
        // is not held through its views after unbinding.
        sureView.setOnClickListener(null);
        sureView = null;
        passwordHintView.setOnClickListener(null);
        passwordHintView = null;
        confirmPwdHintView.setOnClickListener(null);
        confirmPwdHintView = null;
        backView.setOnClickListener(null);
        backView = null;
        this.target = null;
    }
}
