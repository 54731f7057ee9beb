/*
 * Binding factory for the set-new-password screen: given a finder, target activity and source, it
 * returns a new SetNewImPwdActivity_ViewBinding that performs the view lookups.
 */
package com.ixbebex.ZHChat.module.multimodallogin.setnewpwd;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SetNewImPwdActivity_ViewBinder implements ViewBinder<SetNewImPwdActivity> {
    @Override
    public Unbinder bind(Finder finder, SetNewImPwdActivity target, Object source) {
        return new SetNewImPwdActivity_ViewBinding<>(target, finder, source);
    }
}
