/*
 * Binds the views of BindEmailActivity for ButterKnife. The constructor looks up each required
 * view in source by resource id, stores it in a field of the target activity, and attaches
 * debounced click listeners that all forward to target.onViewClicked. The five clickable views are
 * also kept in private fields so that unbind can detach their listeners later. unbind reverses the
 * work: it nulls every activity field it assigned, removes the listeners and drops the target. The
 * binding must be created after the layout is present in source.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.email;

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

public class BindEmailActivityBinding<T extends BindEmailActivity> implements Unbinder {
    /**
     * Activity whose fields are filled here. unbind sets it to null, and a null value marks the
     * bindings as already cleared.
     */
    protected T target;

    /**
     * Clickable views held only so unbind can remove the listeners set on them. unbind nulls the
     * activity's own fields first, so it cannot rely on those.
     */
    private View getEmailCodeView;
    private View pwdHintView;
    private View confirmPwdHintView;
    private View sureView;
    private View backView;

    /**
     * Each findRequiredViewAsType call throws IllegalStateException if the id is absent from
     * source or the view has another type, and names the field from the description string. A
     * layout missing any of these ids therefore fails at bind time rather than later with a
     * NullPointerException.
     */
    public BindEmailActivityBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.tvActivityDesc = finder.findRequiredViewAsType(source, R.id.tv_activity_desc, "field 'tvActivityDesc'", TextView.class);
        target.tvUpdateViewOldEmail = finder.findRequiredViewAsType(source, R.id.tv_update_view_old_email, "field 'tvUpdateViewOldEmail'", TextView.class);
        target.llUpdateEmailView = finder.findRequiredViewAsType(source, R.id.ll_update_email_view, "field 'llUpdateEmailView'", LinearLayout.class);
        target.llCardEndNumberLayout = finder.findRequiredViewAsType(source, R.id.ll_input_card_end_number_layout, "field 'llCardEndNumberLayout'", LinearLayout.class);
        target.etInputEmail = finder.findRequiredViewAsType(source, R.id.et_input_email, "field 'etInputEmail'", EditText.class);
        target.tvInputEmailErr = finder.findRequiredViewAsType(source, R.id.tv_input_email_err, "field 'tvInputEmailErr'", TextView.class);
        target.tvInputEmaiCodelErr = finder.findRequiredViewAsType(source, R.id.tv_input_email_code_err, "field 'tvInputEmaiCodelErr'", TextView.class);
        // Clickable views are found untyped first so the same instance can be cast into the field
        // and also kept for listener removal. The description names both the field and the handler
        // for the error message.
        View view = finder.findRequiredView(source, R.id.btn_get_email_code_button, "field 'btnGetEmailCodeButton' and method 'onViewClicked'");
        target.btnGetEmailCodeButton = finder.castView(view, R.id.btn_get_email_code_button, "field 'btnGetEmailCodeButton'", Button.class);
        getEmailCodeView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous debounced click
        // has been processed, so a quick double tap reaches onViewClicked once. Every listener
        // passes the clicked view, so onViewClicked must tell the five sources apart by the view
        // it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etInputEmailCode = finder.findRequiredViewAsType(source, R.id.et_input_email_code, "field 'etInputEmailCode'", EditText.class);
        target.etInputCardEndNumber = finder.findRequiredViewAsType(source, R.id.et_input_card_end_number, "field 'etInputCardEndNumber'", EditText.class);
        target.tvInputCardEndNumberErr = finder.findRequiredViewAsType(source, R.id.tv_input_card_number_error, "field 'tvInputCardEndNumberErr'", TextView.class);
        target.tvBindViewIpassportOldAccount = finder.findRequiredViewAsType(source, R.id.tv_bind_view_ipassport_old_account, "field 'tvBindViewIpassportOldAccount'", TextView.class);
        // Password inputs are SipEditText rather than EditText. The class passed here must match
        // the layout's element, or binding fails.
        target.etBindViewPwd = finder.findRequiredViewAsType(source, R.id.et_bind_view_pwd, "field 'etBindViewPwd'", SipEditText.class);
        view = finder.findRequiredView(source, R.id.iv_bind_view_pwd_hint, "field 'ivBindViewPwdHint' and method 'onViewClicked'");
        target.ivBindViewPwdHint = finder.castView(view, R.id.iv_bind_view_pwd_hint, "field 'ivBindViewPwdHint'", ImageView.class);
        pwdHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvBindViewPwdErr = finder.findRequiredViewAsType(source, R.id.tv_bind_view_pwd_err, "field 'tvBindViewPwdErr'", TextView.class);
        target.etBindViewConfirmPwd = finder.findRequiredViewAsType(source, R.id.et_bind_view_confirm_pwd, "field 'etBindViewConfirmPwd'", SipEditText.class);
        view = finder.findRequiredView(source, R.id.iv_bind_view_confirm_pwd_hint, "field 'ivBindViewConfirmPwdHint' and method 'onViewClicked'");
        target.ivBindViewConfirmPwdHint = finder.castView(view, R.id.iv_bind_view_confirm_pwd_hint, "field 'ivBindViewConfirmPwdHint'", ImageView.class);
        confirmPwdHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvBindViewConfirmPwdErr = finder.findRequiredViewAsType(source, R.id.tv_bind_view_confirm_pwd_err, "field 'tvBindViewConfirmPwdErr'", TextView.class);
        target.llBindEmailPassportPwdView = finder.findRequiredViewAsType(source, R.id.ll_bind_email_passport_pwd_view, "field 'llBindEmailPassportPwdView'", LinearLayout.class);
        target.llEmailLayout = finder.findRequiredViewAsType(source, R.id.ll_email_layout, "field 'llEmailLayout'", LinearLayout.class);
        view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
        target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
        sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ll and parentLayout are bound as plain View with no cast, so any view type in the layout
        // is accepted.
        target.ll = finder.findRequiredView(source, R.id.ll, "field 'll'");
        target.parentLayout = finder.findRequiredView(source, R.id.parentLayout, "field 'parentLayout'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since the first one nulls target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the view fields stops the activity from holding the view tree. Activity code
        // that reads these fields after unbind gets null.
        target.tvActivityDesc = null;
        target.tvUpdateViewOldEmail = null;
        target.llUpdateEmailView = null;
        target.llCardEndNumberLayout = null;
        target.etInputEmail = null;
        target.tvInputEmailErr = null;
        target.tvInputEmaiCodelErr = null;
        target.btnGetEmailCodeButton = null;
        target.etInputEmailCode = null;
        target.etInputCardEndNumber = null;
        target.tvInputCardEndNumberErr = null;
        target.tvBindViewIpassportOldAccount = null;
        target.etBindViewPwd = null;
        target.ivBindViewPwdHint = null;
        target.tvBindViewPwdErr = null;
        target.etBindViewConfirmPwd = null;
        target.ivBindViewConfirmPwdHint = null;
        target.tvBindViewConfirmPwdErr = null;
        target.llBindEmailPassportPwdView = null;
        target.llEmailLayout = null;
        target.btnSure = null;
        target.btnBack = null;
        target.ll = null;
        target.parentLayout = null;

        // Each anonymous listener captures target, so detaching it keeps the views from holding
        // the activity reachable through their listeners.
        getEmailCodeView.setOnClickListener(null);
        getEmailCodeView = null;
        pwdHintView.setOnClickListener(null);
        pwdHintView = null;
        confirmPwdHintView.setOnClickListener(null);
        confirmPwdHintView = null;
        sureView.setOnClickListener(null);
        sureView = null;
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
