/*
 * Wires BindPassportPwdActivity's fields to the views of its password layout. These are the
 * old-account label, the old-password, new-password and confirm-password SipEditText inputs with
 * their error labels, two hint icons, the confirm and back buttons, and two containers. The four
 * clickable views all route to the activity's onViewClicked through debounced listeners and are
 * kept here so unbind can detach them. unbind nulls every field it set and then the target, so it
 * can run once per binding.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.password;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.cfca.mobile.sipedit.SipEditText;

public class BindPassportPwdBinding<T extends BindPassportPwdActivity> implements Unbinder {

    protected T target;

    /**
     * References to the four clickable views, used only by unbind to clear their listeners.
     */
    private View viewBindViewPwdHint, viewBindViewConfirmPwdHint, viewSure, viewBack;

    public BindPassportPwdBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.tvActivityDesc = finder.findRequiredViewAsType(source, R.id.tv_activity_desc, "field 'tvActivityDesc'", TextView.class);
        target.tvUpdateViewIpassportOldAccount = finder.findRequiredViewAsType(source, R.id.tv_update_view_ipassport_old_account, "field 'tvUpdateViewIpassportOldAccount'", TextView.class);
        // The password inputs are looked up as SipEditText from the CFCA library, so the layout
        // must declare that view type at these ids or the typed lookup throws.
        target.etUpdateViewOldPwd = finder.findRequiredViewAsType(source, R.id.et_update_view_old_pwd, "field 'etUpdateViewOldPwd'", SipEditText.class);
        target.tvUpdateViewOldPwdErr = finder.findRequiredViewAsType(source, R.id.tv_update_view_old_pwd_err, "field 'tvUpdateViewOldPwdErr'", TextView.class);
        target.llUpdatePwdView = finder.findRequiredViewAsType(source, R.id.ll_update_pwd_view, "field 'llUpdatePwdView'", LinearLayout.class);
        target.etBindViewPwd = finder.findRequiredViewAsType(source, R.id.et_bind_view_pwd, "field 'etBindViewPwd'", SipEditText.class);
        View view;
        // Each clickable view is found once, cast to the field's type, stored for unbind and then
        // given its listener. This order lets one lookup serve both the field and the click
        // binding.
        view = finder.findRequiredView(source, R.id.iv_bind_view_pwd_hint, "field 'ivBindViewPwdHint' and method 'onViewClicked'");
        target.ivBindViewPwdHint = finder.castView(view, R.id.iv_bind_view_pwd_hint, "field 'ivBindViewPwdHint'", ImageView.class);
        this.viewBindViewPwdHint = view;
        // Every listener forwards the clicked view to the same onViewClicked, so the handler has
        // only the view's id to tell the four sources apart.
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
        this.viewBindViewConfirmPwdHint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvBindViewConfirmPwdErr = finder.findRequiredViewAsType(source, R.id.tv_bind_view_confirm_pwd_err, "field 'tvBindViewConfirmPwdErr'", TextView.class);
        view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
        target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
        this.viewSure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
        this.viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The ll container is looked up without a type, so the field receives a plain View.
        target.ll = finder.findRequiredView(source, R.id.ll, "field 'll'");
    }


    @Override
    public void unbind() {
        T t = this.target;
        // A second call throws because target was set to null at the end of the first.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        t.tvActivityDesc = null;
        t.tvUpdateViewIpassportOldAccount = null;
        t.etUpdateViewOldPwd = null;
        t.tvUpdateViewOldPwdErr = null;
        t.llUpdatePwdView = null;
        t.etBindViewPwd = null;
        t.ivBindViewPwdHint = null;
        t.tvBindViewPwdErr = null;
        t.etBindViewConfirmPwd = null;
        t.ivBindViewConfirmPwdHint = null;
        t.tvBindViewConfirmPwdErr = null;
        t.btnSure = null;
        t.btnBack = null;
        t.ll = null;

        // Listeners were set only on these four views, so only they are cleared; the other views
        // need only their field nulled.
        this.viewBindViewPwdHint.setOnClickListener(null);
        this.viewBindViewPwdHint = null;
        this.viewBindViewConfirmPwdHint.setOnClickListener(null);
        this.viewBindViewConfirmPwdHint = null;
        this.viewSure.setOnClickListener(null);
        this.viewSure = null;
        this.viewBack.setOnClickListener(null);
        this.viewBack = null;

        this.target = null;
    }
}
