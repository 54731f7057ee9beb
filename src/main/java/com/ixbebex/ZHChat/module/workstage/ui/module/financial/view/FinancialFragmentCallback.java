/*
 * Callback pair a financial screen implements: refresh, and attach a Fragment.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.view;

import androidx.fragment.app.Fragment;

public interface FinancialFragmentCallback {
    void refresh();

    void attachFragment(Fragment fragment);
}
