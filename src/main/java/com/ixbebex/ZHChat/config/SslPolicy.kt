/*
 * Chooses TLS handling by checking whether Constant.IP_PATH equals one fixed server address. For
 * that address, getHostnameVerifier returns MiscUtils.AllowAllHostnameVerifier and handleSslError
 * proceeds; for any other address it returns OkHostnameVerifier.INSTANCE and cancels.
 */
package com.ixbebex.ZHChat.config

import android.webkit.SslErrorHandler
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.utils.MiscUtils
import okhttp3.internal.tls.OkHostnameVerifier
import javax.net.ssl.HostnameVerifier

class SslPolicy {

    companion object {
        private fun isTrustedIp(): Boolean {
            return !isNotTrustedIp()
        }

        @JvmStatic
        fun getHostnameVerifier(): HostnameVerifier {
            return if (isTrustedIp()) {
                MiscUtils.AllowAllHostnameVerifier()
            } else OkHostnameVerifier.INSTANCE
        }

        /**
         * The match is an exact string comparison, so a trailing slash or port in IP_PATH counts
         * as a different address.
         */
        fun isNotTrustedIp(): Boolean {
            return "https://203.0.113.10" != Constant.IP_PATH
        }

        // SSL errors are only ignored when IP_PATH points at the fixed server address.
        @JvmStatic
        fun handleSslError(handler: SslErrorHandler?) {
            // A null handler is skipped in both branches, so the call then does nothing.
            if (isNotTrustedIp()) {
                if (handler != null) {
                    handler.cancel()
                }
            } else {
                if (handler != null) {
                    handler.proceed()
                }
            }
        }
    }
}
