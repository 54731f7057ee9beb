/*
 * Builds SSLSocketFactory instances for the app's TLS connections. getSocketFactory opens a server
 * certificate from the assets. createSocketFactory places that certificate alone in an in-memory
 * trust store and pairs it with a client key store from the assets, so a connection presents a
 * client certificate and accepts only servers whose chain leads to that certificate. Failures on
 * this path are printed or logged, and the platform default factory is returned instead.
 * createTrustAllSocketFactory builds a TLS context whose one trust manager is
 * MiscUtils.TrustAllManager, and returns null if that setup throws.
 */
package com.ixbebex.ZHChat.utils;

import android.content.Context;

import com.ixbebex.ZHChat.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslSocketFactoryProvider {
    /**
     * Reads assets through MyApplication.appContext, so that context must already be set when this
     * is first called.
     */
    public static SSLSocketFactory getDefaultSocketFactory() {
        return getSocketFactory(MyApplication.appContext);
    }

    // 使用assets中的服务端证书创建SSLSocketFactory，读取失败时退回到系统默认的证书校验实现
    public static SSLSocketFactory getSocketFactory(Context context) {
        try {
            // Only an IOException from opening this asset is caught here; createSocketFactory
            // closes the stream once it has parsed it.
            InputStream caInput = context.getAssets().open("server.cer");
            return createSocketFactory(context, caInput);
        } catch (IOException e) {
            Logger.error("getSSLSocketFactory", "error:" + e.getLocalizedMessage());
            return (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
    }
    private static SSLSocketFactory createSocketFactory(Context context, InputStream... certificates) {
        try {
            CertificateFactory certificateFactory = CertificateFactory
                    .getInstance("X.509");
            // 初始化信任证书
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream initializes an empty key store, and entries cannot be
            // added to a key store that was never loaded.
            trustStore.load(null);
            if (certificates != null && certificates.length > 0) {
                int index = 0;
                for (InputStream certificate : certificates) {
                    // Each certificate's position becomes its alias, so the single server
                    // certificate is stored as "0".
                    String certificateAlias = Integer.toString(index++);
                    trustStore.setCertificateEntry(certificateAlias,
                            certificateFactory.generateCertificate(certificate));
                    try {
                        if (certificate != null)
                            certificate.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory tmfFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmfFactory.init(trustStore);
            //初始化keystore
            KeyStore keyStore = KeyStore.getInstance("BKS");
            // The client key store is BKS-format data from the assets, and the same password
            // unlocks both the store and its private keys.
            InputStream clientInput = context.getAssets().open("client.bks");
            try {
                keyStore.load(clientInput, "<client-keystore-password>".toCharArray());// 证书密码
            } finally {
                clientInput.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, "<client-keystore-password>".toCharArray());
            // The key managers supply the client certificate during the handshake, and the trust
            // managers check the server's chain against the one-entry trust store.
            sslContext.init(kmf.getKeyManagers(), tmfFactory.getTrustManagers(), new SecureRandom());

            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception above, such as a missing client.bks or a certificate
        // that cannot be parsed; callers get a factory either way and cannot tell it is the
        // fallback.
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
    public static SSLSocketFactory createTrustAllSocketFactory() {
        SSLSocketFactory ssf = null;
        // 创建一个不验证证书链的证书信任管理器。
        final TrustManager[] trustAllCerts = new TrustManager[]{new MiscUtils.TrustAllManager()};
        try {
            // 设置一个”ALL TRUST”策略
            final SSLContext sc = SSLContext.getInstance("TLS");

            // A null key manager array means no client certificate is offered, and the single
            // trust manager decides on every server chain.
            sc.init(null, trustAllCerts, new java.security.SecureRandom());

            // 创建一个SocketFactory
            ssf = sc.getSocketFactory();

        } catch (final Exception ex) {

            ex.printStackTrace();
        }
        // Null when getting or initializing the TLS context threw, so callers must check the
        // result.
        return ssf;
    }

}
