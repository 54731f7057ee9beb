/*
 * Butter Knife view binder for FeedbackChatFragment: bind passes the fragment, finder and source
 * object to a new FeedbackChatFragmentUnbinder and returns it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedbackChatFragment_ViewBinder implements ViewBinder<FeedbackChatFragment> {
    @Override
    public Unbinder bind(Finder finder, FeedbackChatFragment feedbackChatFragment, Object obj) {
        return new FeedbackChatFragmentUnbinder<>(feedbackChatFragment, finder, obj);
    }
}
