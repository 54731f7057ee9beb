/*
 * Butter Knife view binder for PublishFeedbackFragment: bind passes the fragment, finder and
 * source object to a new PublishFeedbackFragmentUnbinder and returns it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PublishFeedbackFragment_ViewBinder implements ViewBinder<PublishFeedbackFragment> {
    @Override
    public Unbinder bind(Finder finder, PublishFeedbackFragment publishFeedbackFragment, Object obj) {
        return new PublishFeedbackFragmentUnbinder<>(publishFeedbackFragment, finder, obj);
    }
}
