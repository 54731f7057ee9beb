/*
 * Connects UpdateIPassportActivity's annotated fields to views in the layout and routes clicks on
 * the hint icon, confirm button and back button to its onViewClicked. The constructor fills the
 * fields from source through the Finder and keeps the three clickable views so unbind can detach
 * their listeners. unbind then clears both, after which the binding cannot be used again.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.ipassport.update;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class UpdateIPassportBinding<T extends UpdateIPassportActivity> implements Unbinder {

    protected T target;

    /**
     * Held only so unbind can remove the click listeners; the target's own fields are nulled
     * separately.
     */
    private View viewNewIpassportHint, viewIpassportSure, viewIpassportBack;

    public UpdateIPassportBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.tvActivityDesc = finder.findRequiredViewAsType(source, R.id.tv_activity_desc, "field 'tvActivityDesc'", TextView.class);
        target.tvIpassportOld = finder.findRequiredViewAsType(source, R.id.tv_ipassport_old, "field 'tvIpassportOld'", TextView.class);
        target.etNewIpasspor = finder.findRequiredViewAsType(source, R.id.et_new_ipasspor, "field 'etNewIpasspor'", EditText.class);
        View view;
        // Required lookups throw if the layout lacks the id, and the description string names the
        // field and method so the failure points at the right member.
        view = finder.findRequiredView(source, R.id.iv_new_ipassport_hint, "field 'ivNewIpassportHint' and method 'onViewClicked'");
        target.ivNewIpassportHint = finder.castView(view, R.id.iv_new_ipassport_hint, "field 'ivNewIpassportHint'", ImageView.class);
        this.viewNewIpassportHint = view;
        // DebouncingOnClickListener drops repeat clicks fired before the main thread has handled
        // the previous one, so a quick double tap on confirm sends one request, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvNewIpassportErr = finder.findRequiredViewAsType(source, R.id.tv_new_ipassport_err, "field 'tvNewIpassportErr'", TextView.class);
        view = finder.findRequiredView(source, R.id.btn_ipassport_sure, "field 'btnIpassportSure' and method 'onViewClicked'");
        target.btnIpassportSure = finder.castView(view, R.id.btn_ipassport_sure, "field 'btnIpassportSure'", Button.class);
        this.viewIpassportSure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_ipassport_back, "field 'btnIpassportBack' and method 'onViewClicked'");
        target.btnIpassportBack = finder.castView(view, R.id.btn_ipassport_back, "field 'btnIpassportBack'", Button.class);
        this.viewIpassportBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }


    @Override
    public void unbind() {
        // The target is copied to a local and checked, so a second unbind fails loudly instead of
        // silently nulling fields again.
        T t = this.target;
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        t.tvActivityDesc = null;
        t.tvIpassportOld = null;
        t.etNewIpasspor = null;
        t.ivNewIpassportHint = null;
        t.tvNewIpassportErr = null;
        t.btnIpassportSure = null;
        t.btnIpassportBack = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity after unbind.
        this.viewNewIpassportHint.setOnClickListener(null);
        this.viewNewIpassportHint = null;
        this.viewIpassportSure.setOnClickListener(null);
        this.viewIpassportSure = null;
        this.viewIpassportBack.setOnClickListener(null);
        this.viewIpassportBack = null;

        this.target = null;
    }
}
