/*
 * Builds and shows the identity-switch dialog for the current user. The user type picks the
 * preselected option and the dialog constructor. Accounts of types 3, 2 and 1 are read once from
 * LocalAccountCache. The click handlers then either warn that the chosen account is disabled or
 * pass its type to MutiLoginHelper to switch.
 */
package com.ixbebex.ZHChat.common;

import android.app.Activity;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.cache.LocalAccount;
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache;
import com.ixbebex.ZHChat.view.SwitchStatusDialog;

public class SwitchUserStateHelper {


    /**
     * Precondition: MyApplication must already hold user info. Types 3 and 2 preselect BASE and
     * BENBI; any other type, including 1, preselects WAIHUI.
     */
    public static void showSwitchUserDignity(final Activity context) {
        SwitchStatusDialog.CheckStatus checkStatus ;
        int yhlx = MyApplication.getInstance().getUserInfo().getUserType();
        if (yhlx == 3) {
            checkStatus = SwitchStatusDialog.CheckStatus.BASE;
        } else if (yhlx == 2) {
            checkStatus = SwitchStatusDialog.CheckStatus.BENBI;
        } else {
            checkStatus = SwitchStatusDialog.CheckStatus.WAIHUI;
        }
        SwitchStatusDialog dialog = null;
        // Read once when the dialog opens, and the click handlers keep these captured references,
        // so they do not see cache changes made after show.
        final LocalAccount bbAccount = LocalAccountCache.getInstance(context).getLatestAccountByType(3);
        final LocalAccount rmbAccount = LocalAccountCache.getInstance(context).getLatestAccountByType(2);
        final LocalAccount whAccount = LocalAccountCache.getInstance(context).getLatestAccountByType(1);
        // Only a type-3 user gets the three-flag dialog that includes its own base account; other
        // users get the two-flag form.
        if (yhlx == 3) {
            dialog = new SwitchStatusDialog(context, checkStatus, bbAccount != null, rmbAccount != null, whAccount != null);
        } else {
            dialog = new SwitchStatusDialog(context, checkStatus, rmbAccount != null, whAccount != null);
        }
        dialog.setBaseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setBenbiClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null account makes the click do nothing. Status 0 means the account is usable;
                // any other status shows a non-cancelable warning instead of switching.
                if (rmbAccount != null) {
                    if (rmbAccount.getStatus() != 0) {

                        DialogUtils.showSingleButtonNonCancelableDialog(context, context
                                .getString(R.string.your_rmb_account_is_disabled), context
                                .getString(R.string.dialog_confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

                    } else {
                        MutiLoginHelper.doSwitchMultiLogin(context, rmbAccount.getAccountType());
                    }

                }
            }
        });
        dialog.setWaihuiClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same rule as the BENBI handler, using the FX account and its warning
                // string.
                if (whAccount != null) {
                    if (whAccount.getStatus() != 0) {

                        DialogUtils.showSingleButtonNonCancelableDialog(context, context
                                .getString(R.string.your_fx_account_is_disabled), context
                                .getString(R.string.dialog_confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

                    } else {
                        MutiLoginHelper.doSwitchMultiLogin(context, whAccount.getAccountType());
                    }
                }
            }
        });

        dialog.show();
    }
}
