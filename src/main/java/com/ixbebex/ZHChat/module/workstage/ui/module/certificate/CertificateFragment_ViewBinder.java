/*
 * Gives ButterKnife the binding for CertificateFragment: bind builds a CertificateFragmentBinding
 * from the target, finder and source, and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.certificate;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CertificateFragment_ViewBinder implements ViewBinder<CertificateFragment> {
    @Override public Unbinder bind(Finder finder, CertificateFragment target, Object source) {
        return new CertificateFragmentBinding<>(target, finder, source);
    }
}
