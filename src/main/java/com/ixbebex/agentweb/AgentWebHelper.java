package com.ixbebex.agentweb;

import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebStorage;

/**
 * What the app's web pages share: the answer to a page's certificate error, and the clearing of
 * the pages' cookies and storage when the user logs out.
 */
public class AgentWebHelper {

    public interface SslErrorCallback {
        void onSslError(SslErrorHandler handler);
    }

    /** Decides a page's certificate error; with none set, the page load is cancelled. */
    public static SslErrorCallback sslErrorHandler;

    public static void handleSslError(SslErrorHandler handler) {
        if (sslErrorHandler != null) {
            sslErrorHandler.onSslError(handler);
        } else if (handler != null) {
            handler.cancel();
        }
    }

    public static void clearCache() {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        WebStorage.getInstance().deleteAllData();
    }
}
