/*
 * Binds FileListActivity's views from a source by ID through a ButterKnife Finder, and sends
 * clicks on the delete icon, send button, search hint and back view to the activity's one
 * onClickView handler. The constructor does all lookups and listener wiring. unbind undoes it: it
 * nulls the activity's fields, detaches the four listeners and drops the target. A second unbind
 * call throws.
 */
package com.ixbebex.ZHChat.module.home.innerfile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderRecyclerView;

public class FileListActivityUnbinder<T extends FileListActivity> implements Unbinder {
    protected T target;
    /**
     * These views are kept only so unbind can detach their click listeners. The back view has no
     * activity field, so this is its only reference.
     */
    private View deleteIconView;
    private View sendButtonView;
    private View searchHintClickView;
    private View backButtonView;

    public FileListActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.file_search_rcy, "field 'mRecyclerView'", PinnedHeaderRecyclerView.class);
        target.mContainerView = finder.findRequiredView(source, R.id.fragment_container, "field 'mContainerView'");
        target.mSearchEdt = finder.findRequiredViewAsType(source, R.id.file_search_edt, "field 'mSearchEdt'", EditText.class);
        // The description names both the field and the handler, so a missing-view error from the
        // Finder says what the view was for. Required lookups fail instead of returning null.
        View view = finder.findRequiredView(source, R.id.create_group_search_delete_icon, "field 'mDeleteView' and method 'onClickView'");
        target.mDeleteView = view;
        this.deleteIconView = view;
        // ButterKnife's debouncing listener ignores rapid repeat clicks, so one tap reaches
        // onClickView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        View sendBtnView = finder.findRequiredView(source, R.id.file_send_btn, "field 'mSendBtn' and method 'onClickView'");
        // castView checks that this same view is a Button before storing it. The uncast view is
        // kept so its listener can be removed.
        target.mSendBtn = finder.castView(sendBtnView, R.id.file_send_btn, "field 'mSendBtn'", Button.class);
        this.sendButtonView = sendBtnView;
        sendBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.searchHintView = finder.findRequiredView(source, R.id.file_seatch_hint_view, "field 'searchHintView' and method 'onClickView'");
        this.searchHintClickView = target.searchHintView;
        target.searchHintView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.searchContentView = finder.findRequiredView(source, R.id.file_seatch_view, "field 'searchContentView'");

        View backBtnView = finder.findRequiredView(source, R.id.file_back_view, "method 'onClickView'");
        this.backButtonView = backBtnView;
        backBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, and clearing twice is treated as a caller error.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mRecyclerView = null;
            target.mContainerView = null;
            target.mSearchEdt = null;
            target.mDeleteView = null;
            target.mSendBtn = null;

            target.searchHintView = null;
            target.searchContentView = null;


            // Listeners are removed before the references are dropped. Otherwise the anonymous
            // classes, which capture target, would keep the activity reachable through these
            // views.
            this.deleteIconView.setOnClickListener(null);
            this.deleteIconView = null;
            this.sendButtonView.setOnClickListener(null);
            this.sendButtonView = null;

            this.searchHintClickView.setOnClickListener(null);
            this.searchHintClickView = null;

            this.backButtonView.setOnClickListener(null);
            this.backButtonView = null;
            this.target = null;
        }
    }
}
