/*
 * Binds the language screen's radio group and its confirm and cancel buttons in the way
 * ButterKnife does. Both buttons get debouncing listeners that call the activity's onClickView,
 * and the button views are kept here so unbind can detach them. Unbind clears everything once, and
 * a second call throws.
 */
package com.ixbebex.ZHChat.module.multimodallogin.language;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class LanguageSettingActivityUnbinder<T extends LanguageSettingActivity>
        implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    protected T target;

    private View sureView;

    private View cancelView;

    public LanguageSettingActivityUnbinder(final T activity, Finder finder, Object source) {
        target = activity;

        // A missing radio_group id throws here, before any listener is attached.
        activity.radioGroup = finder.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);

        View view;
        view = finder.findRequiredView(source, R.id.sure, "method 'onClickView'");
        sureView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View view) {
                activity.onClickView(view);
            }
        });
        view = finder.findRequiredView(source, R.id.cancel, "method 'onClickView'");
        cancelView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View view) {
                activity.onClickView(view);
            }
        });

    }

    public void unbind() {
        T activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            activity.radioGroup = null;

            // Detaching the listeners drops the anonymous listeners that hold the activity.
            this.sureView.setOnClickListener((View.OnClickListener) null);
            this.sureView = null;
            this.cancelView.setOnClickListener((View.OnClickListener) null);
            this.cancelView = null;

            // Clearing target last makes any later unbind throw.
            this.target = null;
        }
    }
}
