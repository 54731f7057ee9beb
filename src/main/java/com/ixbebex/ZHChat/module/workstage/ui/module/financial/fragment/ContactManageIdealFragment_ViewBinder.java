/*
 * A ButterKnife ViewBinder for ContactManageIdealFragment. bind passes the target fragment, the
 * finder and the source object to a new ContactManageIdealFragmentUnbinder and returns it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ContactManageIdealFragment_ViewBinder implements ViewBinder<ContactManageIdealFragment> {
    @Override
    public Unbinder bind(Finder paramFinder, ContactManageIdealFragment paramT, Object paramObject) {
        return new ContactManageIdealFragmentUnbinder<>(paramT, paramFinder, paramObject);
    }
}
