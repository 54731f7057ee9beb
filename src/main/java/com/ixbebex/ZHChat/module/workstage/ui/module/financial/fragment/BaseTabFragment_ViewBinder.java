/*
 * A ButterKnife ViewBinder for BaseTabFragment. bind passes the target, the finder and the source
 * object to a new BaseTabFragmentBinder and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseTabFragment_ViewBinder implements ViewBinder<BaseTabFragment> {
    @Override
    public Unbinder bind(Finder paramFinder, BaseTabFragment paramT, Object paramObject) {
        return new BaseTabFragmentBinder<>(paramT, paramFinder, paramObject);
    }
}
