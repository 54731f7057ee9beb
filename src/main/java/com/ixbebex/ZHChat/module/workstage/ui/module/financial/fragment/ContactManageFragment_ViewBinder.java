/*
 * A ButterKnife ViewBinder for ContactManageFragment. bind wraps the target fragment, the finder
 * and the source object in a new ContactManageFragmentUnbinder and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ContactManageFragment_ViewBinder implements ViewBinder<ContactManageFragment> {
    @Override
    public Unbinder bind(Finder paramFinder, ContactManageFragment paramT, Object paramObject) {
        return new ContactManageFragmentUnbinder<>(paramT, paramFinder, paramObject);
    }
}
