/*
 * Shows the sign-in confirmation after a scan and opens scanned links in a web view, through one
 * shared instance. Dialogs attach to the scanner screen while it is open, and otherwise to the
 * caller's context.
 */
package com.ixbebex.ZHChat.module.me.ewm;

import android.content.Context;

import cn.bertsir.zbar.QRActivity;

import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.model.SignActiveBean;
import com.ixbebex.ZHChat.common.WebViewActivity;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;

public class QrActionHelper {

    /**
     * Created lazily by the first getInstance call.
     */
    private static QrActionHelper instance;

    private QrActionHelper() {}

    public  static QrActionHelper getInstance() {
        if (instance == null) {
            instance = new QrActionHelper();
        }
        return instance;
    }

    public void showSignConfirm(Context context, SignActiveBean result) {

        // Unless the stored "local" preference is exactly 1 (it reads as -1 when unset), the user
        // only gets a notice and no sign-in happens.
        int localMode = PreferenceUtils.getInt2("local", -1);
        if (localMode != 1) {
            Context qrActivity = QRActivity.instance;
            if (qrActivity == null) {
                qrActivity = context;
            }
            DialogUtils.showSingleButtonDialog(qrActivity, "请使用外汇账号扫码", "确定", null);
            return;
        }
        if (result != null) {
            Context qrActivity = QRActivity.instance;
            if (qrActivity == null) {
                qrActivity = context;
            }

            // Confirming calls checkSign with the original context, not the dialog host; a null
            // result shows nothing at all.
            DialogUtils.showCustomConfirmDialog(qrActivity, null, "是否确认签到", (v) -> {
                android.content.Context context2 = context;
                AppPagePresenter.checkSign(context2,result);
            });
        }

    }

    public void openWebPage(Context context, String content) {
        WebViewActivity.newIntent(context, content);

    }

}
