/*
 * Binds the views of CreateIPassportActivity for ButterKnife. The constructor fetches the passport
 * and password inputs and their error labels into activity fields, then sets debounced click
 * listeners on five views that all forward to target.clickView. Only the create button is also
 * stored in an activity field; the back view and the three hint views are kept only in this
 * binding's private fields so unbind can remove their listeners. unbind nulls the activity fields,
 * detaches all listeners and clears target, so calling it twice throws.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.ipassport;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.cfca.mobile.sipedit.SipEditText;

public class CreateIPassportActivityBinding<T extends CreateIPassportActivity> implements Unbinder {
    /**
     * Set to null by unbind; a null value means the bindings were already cleared.
     */
    protected T target;

    /**
     * Views carrying click listeners, kept only so unbind can detach them.
     */
    private View createBtnView;
    private View backView;
    private View passportHintView;
    private View confirmPasswordHintView;
    private View passwordHintView;

    public CreateIPassportActivityBinding(T target, Finder finder, Object source) {
        this.target = target;

        // A missing id or a view of the wrong type makes these lookups throw
        // IllegalStateException, naming the field from the description.
        target.mPassportEdt = finder.findRequiredViewAsType(source, R.id.activity_create_ipassport_passport_edt, "field 'mPassportEdt'", EditText.class);
        target.mPassportErr = finder.findRequiredViewAsType(source, R.id.activity_create_ipassport_ipassport_err, "field 'mPassportErr'", TextView.class);
        target.mPwdSET = finder.findRequiredViewAsType(source, R.id.activity_create_ipassport_password_edt, "field 'mPwdSET'", SipEditText.class);
        target.mPWDErrorTv = finder.findRequiredViewAsType(source, R.id.activity_create_ipassport_pwderror, "field 'mPWDErrorTv'", TextView.class);
        target.mConfirmSET = finder.findRequiredViewAsType(source, R.id.activity_create_ipassport_confirm_password_edt, "field 'mConfirmSET'", SipEditText.class);
        target.mConfirmPwdErrorTv = finder.findRequiredViewAsType(source, R.id.activity_create_ipassport_confirmpwderror, "field 'mConfirmPwdErrorTv'", TextView.class);
        View view = finder.findRequiredView(source, R.id.activity_create_ipassport_sure, "field 'mCreateBtn' and method 'clickView'");
        target.mCreateBtn = finder.castView(view, R.id.activity_create_ipassport_sure, "field 'mCreateBtn'", Button.class);
        createBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        // The back and hint views are bound for their click only. The description names just the
        // method because no activity field receives them.
        view = finder.findRequiredView(source, R.id.activity_create_ipassport_back, "method 'clickView'");
        backView = view;
        // Debouncing drops a click that arrives before the previous debounced click is processed.
        // clickView receives the clicked view and must tell the five sources apart by that view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.activity_create_ipassport_passport_hint, "method 'clickView'");
        passportHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.activity_create_ipassport_confirm_password_hint, "method 'clickView'");
        confirmPasswordHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.activity_create_ipassport_password_hint, "method 'clickView'");
        passwordHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPassportEdt = null;
        target.mPassportErr = null;
        target.mPwdSET = null;
        target.mPWDErrorTv = null;
        target.mConfirmSET = null;
        target.mConfirmPwdErrorTv = null;
        target.mCreateBtn = null;

        // The listeners capture target, so they are detached before target is dropped to keep the
        // views from holding the activity reachable.
        createBtnView.setOnClickListener(null);
        createBtnView = null;
        backView.setOnClickListener(null);
        backView = null;
        passportHintView.setOnClickListener(null);
        passportHintView = null;
        confirmPasswordHintView.setOnClickListener(null);
        confirmPasswordHintView = null;
        passwordHintView.setOnClickListener(null);
        passwordHintView = null;

        this.target = null;
    }
}
