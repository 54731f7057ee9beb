/*
 * Binds the login fragment's views by hand in the way ButterKnife does. The constructor looks up
 * each required view in the source, stores it in the fragment's fields, and attaches debouncing
 * click listeners that all call the fragment's onClickView. The clickable views are also kept
 * here, so that unbind can detach their listeners and then clear both the fragment fields and this
 * object. It can be unbound only once, because a second unbind finds target null and throws.
 */
package com.ixbebex.ZHChat.module.multimodallogin.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.cfca.mobile.sipedit.SipEditText;
import com.ixbebex.ZHChat.environment.view.GestureButton;
import com.ixbebex.ZHChat.view.ClearableEditText;

public class MultiLoginFragmentUnbinder<T extends MultiLoginFragment>
        implements Unbinder {
    /**
     * Holds the bound fragment between construction and unbind; null means the bindings are
     * already cleared.
     */
    protected T target;

    /**
     * The clickable views are kept so that unbind can remove their listeners; the two agreement
     * views exist only here, because the fragment has no fields for them.
     */
    private View loginView;

    private View clearPwdView;

    private View registerView;

    private View userAgreementView;

    private View privacyAgreementView;

    public MultiLoginFragmentUnbinder(final T fragment, Finder finder, Object source) {
        target = fragment;

        View view;
        // A required lookup throws if the id is missing from the source, and the text names the
        // field and method in the error.
        view = finder.findRequiredView(source, R.id.fragment_multi_login_login, "field 'mLoginBtn' and method 'onClickView'");
        fragment.mLoginBtn = (GestureButton) finder.castView(view, R.id.fragment_multi_login_login, "field 'mLoginBtn'", GestureButton.class);
        loginView = view;
        // The debouncing listener drops repeated clicks that come before the previous one is
        // handled, so fast taps on login do not start several logins.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                fragment.onClickView(view);
            }
        });
        fragment.mUserCET = finder.findRequiredViewAsType(source, R.id.fragment_multi_login_et_usertel, "field 'mUserCET'", ClearableEditText.class);
        fragment.mPwdSET = finder.findRequiredViewAsType(source, R.id.fragment_multi_login_password, "field 'mPwdSET'", SipEditText.class);
        view = finder.findRequiredView(source, R.id.fragment_multi_login_clear_text, "field 'mClearPwdImg' and method 'onClickView'");
        fragment.mClearPwdImg = (ImageView) finder.castView(view, R.id.fragment_multi_login_clear_text, "field 'mClearPwdImg'", ImageView.class);
        clearPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onClickView(view);
            }
        });

        view = finder.findRequiredView(source, R.id.fragment_multi_login_register, "field 'mRegisterView' and method 'onClickView'");
        // The register view is stored as a plain View with no cast, because only its click
        // matters.
        fragment.mRegisterView = view;
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onClickView(view);
            }
        });

        fragment.mCheckBox = finder.findRequiredViewAsType(source, R.id.user_agreement_agree_box, "field 'mCheckBox'", CheckBox.class);

        fragment.loginLayout = finder.findRequiredView(source, R.id.ll, "field 'loginLayout'");

        fragment.mAgreementTv = finder.findRequiredViewAsType(source, R.id.agreement_tv, "field 'mAgreementTv'", TextView.class);

        fragment.mTvWarnTips = finder.findRequiredViewAsType(source, R.id.tv_warn_tips, "field 'mTvWarnTips'", TextView.class);

        // This view gets a listener but no fragment field; onClickView has to tell it apart by its
        // id.
        view = finder.findRequiredView(source, R.id.user_agreement_user_tv, "method 'onClickView'");
        userAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                fragment.onClickView(view);
            }
        });

        view = finder.findRequiredView(source, R.id.user_agreement_privacy_tv, "method 'onClickView'");
        privacyAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                fragment.onClickView(view);
            }
        });
    }

    public void unbind() {
        T fragment = this.target;
        if (fragment == null) {
            // A second unbind, or an unbind after a failed construction, ends here.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            fragment.mLoginBtn = null;
            fragment.mUserCET = null;
            fragment.mPwdSET = null;
            fragment.mClearPwdImg = null;
            fragment.mRegisterView = null;
            fragment.mCheckBox = null;
            fragment.loginLayout = null;
            fragment.mAgreementTv = null;
            fragment.mTvWarnTips = null;

            // Removing the listeners drops the anonymous listeners, which hold the fragment, so
            // the views no longer keep it reachable.
            this.loginView.setOnClickListener((View.OnClickListener) null);
            this.loginView = null;

            this.clearPwdView.setOnClickListener((View.OnClickListener) null);
            this.clearPwdView = null;

            this.registerView.setOnClickListener((View.OnClickListener) null);
            this.registerView = null;

            this.userAgreementView.setOnClickListener((View.OnClickListener) null);
            this.userAgreementView = null;

            this.privacyAgreementView.setOnClickListener((View.OnClickListener) null);
            this.privacyAgreementView = null;

            // Clearing target last turns any later unbind into the exception above.
            this.target = null;
        }
    }
}
