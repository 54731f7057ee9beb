/*
 * Fills MultiLoginActivity's view fields from the given source through Finder and sends clicks on
 * five views, the three tab rows, the forget-password link and the language link, to the
 * activity's onClickView. Each clickable view is also kept in its own field so unbind can detach
 * its listener later. unbind must run once, after binding; it clears the activity's fields,
 * removes the listeners and drops the target, and a second call throws.
 */
package com.ixbebex.ZHChat.module.multimodallogin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MeasureViewpager;

public class MultiLoginActivityUnbinder<T extends MultiLoginActivity> implements Unbinder {
    protected T target;

    /**
     * Views that got click listeners, set in the constructor and nulled by unbind after their
     * listeners are removed.
     */
    private View forgetPwdClickView;
    private View bbTabClickView;
    private View imTabClickView;
    private View whTabClickView;
    private View languageClickView;

    /**
     * Each required lookup throws if the id is missing or of the wrong type; the quoted text names
     * the field or method in that error.
     */
    public MultiLoginActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mViewPager = finder.findRequiredViewAsType(source, R.id.activity_multi_login_viewpage, "field 'mViewPager'", MeasureViewpager.class);
        target.mTitleView = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleView'");
        target.mImageView = finder.findRequiredViewAsType(source, R.id.activity_multi_login_imageview, "field 'mImageView'", ImageView.class);
        target.mContanierView = finder.findRequiredView(source, R.id.activity_multi_login_imageview_container, "field 'mContanierView'");
        target.mImageView1 = finder.findRequiredViewAsType(source, R.id.activity_multi_login_imageview1, "field 'mImageView1'", ImageView.class);
        target.mTitleImg = finder.findRequiredViewAsType(source, R.id.activity_multi_login_title_img, "field 'mTitleImg'", ImageView.class);
        target.mBgImageView1 = finder.findRequiredViewAsType(source, R.id.activity_multi_login_bgimageview1, "field 'mBgImageView1'", ImageView.class);
        // The forget-password view is both a bound field and a click target, so one lookup serves
        // both and its description names both.
        View forgetPwdView = finder.findRequiredView(source, R.id.fragment_multi_login_forget_view, "field 'mForgetPwdView' and method 'onClickView'");
        target.mForgetPwdView = forgetPwdView;
        forgetPwdClickView = forgetPwdView;
        // DebouncingOnClickListener drops repeated clicks that arrive before its reset runs, and
        // doClick forwards the rest to onClickView, which switches on the view id.
        forgetPwdView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.bbTv = finder.findRequiredViewAsType(source, R.id.text_bb, "field 'bbTv'", TextView.class);
        target.bbLineView = finder.findRequiredView(source, R.id.text_bb_line, "field 'bbLineView'");
        target.imTv = finder.findRequiredViewAsType(source, R.id.text_im, "field 'imTv'", TextView.class);
        target.imLineView = finder.findRequiredView(source, R.id.text_im_line, "field 'imLineView'");
        target.whTv = finder.findRequiredViewAsType(source, R.id.text_wh, "field 'whTv'", TextView.class);
        target.whLineView = finder.findRequiredView(source, R.id.text_wh_line, "field 'whLineView'");
        // The three tab rows are click targets only; the tab title and line views above are bound
        // as fields without listeners.
        View bbTabView = finder.findRequiredView(source, R.id.text_bb_ll, "method 'onClickView'");
        bbTabClickView = bbTabView;
        bbTabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        View imTabView = finder.findRequiredView(source, R.id.text_im_ll, "method 'onClickView'");
        imTabClickView = imTabView;
        imTabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        View whTabView = finder.findRequiredView(source, R.id.text_wh_ll, "method 'onClickView'");
        whTabClickView = whTabView;
        whTabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        View languageView = finder.findRequiredView(source, R.id.fragment_multi_login_setting_language, "method 'onClickView'");
        languageClickView = languageView;
        languageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws, so bindings are cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViewPager = null;
        target.mTitleView = null;
        target.mImageView = null;
        target.mContanierView = null;
        target.mImageView1 = null;
        target.mTitleImg = null;
        target.mBgImageView1 = null;
        target.mForgetPwdView = null;
        target.bbTv = null;
        target.bbLineView = null;
        target.imTv = null;
        target.imLineView = null;
        target.whTv = null;
        target.whLineView = null;

        // Listeners are removed before each field is nulled, so the views no longer call into the
        // activity.
        forgetPwdClickView.setOnClickListener(null);
        forgetPwdClickView = null;
        bbTabClickView.setOnClickListener(null);
        bbTabClickView = null;
        imTabClickView.setOnClickListener(null);
        imTabClickView = null;
        whTabClickView.setOnClickListener(null);
        whTabClickView = null;
        languageClickView.setOnClickListener(null);
        languageClickView = null;

        // Dropping the target last marks the binder as cleared for the check above.
        this.target = null;
    }
}
