/*
 * Binds the sync screen's twelve view fields and its two button clicks, then releases them. The
 * constructor finds each view by id, assigns it to the activity, and hooks apply and cancel to
 * onClickBtn through debounced listeners. The button views are kept so unbind can detach those
 * listeners. unbind nulls every field and listener and may be called only once.
 */
package com.ixbebex.ZHChat.module.me.syncho;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class SynchoInfoUnbinder<T extends SynchoInfoActivity> implements Unbinder {

    protected T target;

    public SynchoInfoUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mSexTv = finder.findRequiredViewAsType(source, R.id.sex_tv, "field 'mSexTv'", TextView.class);
        target.mSexCk = finder.findRequiredViewAsType(source, R.id.sex_ck, "field 'mSexCk'", CheckBox.class);
        target.mIphontv = finder.findRequiredViewAsType(source, R.id.iphone_tv, "field 'mIphontv'", TextView.class);
        target.mIphoneck = finder.findRequiredViewAsType(source, R.id.iphone_ck, "field 'mIphoneck'", CheckBox.class);
        target.mFixPhoneck = finder.findRequiredViewAsType(source, R.id.fix_iphone_ck, "field 'mFixPhoneck'", CheckBox.class);
        target.mFixPhoneTv = finder.findRequiredViewAsType(source, R.id.fix_iphone_tv, "field 'mFixPhoneTv'", TextView.class);
        target.mAddressTv = finder.findRequiredViewAsType(source, R.id.address_tv, "field 'mAddressTv'", TextView.class);
        target.mAddressCk = finder.findRequiredViewAsType(source, R.id.address_ck, "field 'mAddressCk'", CheckBox.class);
        target.mEmailTv = finder.findRequiredViewAsType(source, R.id.email_tv, "field 'mEmailTv'", TextView.class);
        target.mEmailCk = finder.findRequiredViewAsType(source, R.id.email_ck, "field 'mEmailCk'", CheckBox.class);
        // The buttons use a plain required lookup and a separate cast because the same view also
        // gets a click listener; the description names both the field and the method for error
        // messages.
        View view = finder.findRequiredView(source, R.id.btn_apply, "field 'mApplyBtn' and method 'onClickBtn'");
        target.mApplyBtn = finder.castView(view, R.id.btn_apply, "field 'mApplyBtn'", Button.class);
        applyBtnView = view;
        // The debounced listener drops rapid repeat taps, so a quick double tap does not call
        // onClickBtn twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtn(v);
            }
        });
        view = finder.findRequiredView(source, R.id.synchoinfo_cancle_btn, "field 'mCancleBtn' and method 'onClickBtn'");
        target.mCancleBtn = finder.castView(view, R.id.synchoinfo_cancle_btn, "field 'mCancleBtn'", Button.class);
        cancelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtn(v);
            }
        });
    }

    /**
     * Kept only so unbind can remove the listener from this view.
     */
    private View applyBtnView;

    private View cancelBtnView;

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSexTv = null;
        target.mSexCk = null;
        target.mIphontv = null;
        target.mIphoneck = null;
        target.mFixPhoneck = null;
        target.mFixPhoneTv = null;
        target.mAddressTv = null;
        target.mAddressCk = null;
        target.mEmailTv = null;
        target.mEmailCk = null;
        target.mApplyBtn = null;
        target.mCancleBtn = null;

        // The listeners are removed before the references are dropped, so the views no longer
        // reach the activity through target.onClickBtn.
        applyBtnView.setOnClickListener(null);
        applyBtnView = null;
        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;

        this.target = null;
    }
}
