/*
 * Appends session and device query parameters to web page URLs. buildUrl first ensures a scheme.
 * It then adds the full identity set for the portal host, or when the stored "local" setting is 1,
 * and only type, ip and version otherwise.
 */
package com.ixbebex.ZHChat.ui.toast;

import android.net.Uri;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.agentweb.utils.UriUtil;

import java.net.URLEncoder;

public class UrlBuilder {

    private static String tag = Logger.getSimpleClassName(UrlBuilder.class);
    public static UrlBuilder instance;

    public static UrlBuilder getInstance(){
        if(null==instance){
            instance = new UrlBuilder();
        }
        return instance;
    }

    public String buildUrl(String originalUrl){
        Logger.error(tag,"originalUrl====="+originalUrl);
        if(!originalUrl.startsWith("http")){
            originalUrl = "http://"+originalUrl;
        }
        StringBuilder url = new StringBuilder(originalUrl);
        // Stored setting, 2 when unset; it is also sent as the "type" parameter.
        int local = PreferenceUtils.getInt2("local", 2);
        // Either the portal host fragment or local equal to 1 selects the full parameter set.
        if (originalUrl.contains("://online1.portal.example/") || local == 1) {
            try {
                Uri webUri = Uri.parse(originalUrl);
                webUri = UriUtil.appendParameter(webUri, "account", MyApplication.getInstance().getLoginName());
                // The token and the display identifier are URL-encoded before being added.
                webUri = UriUtil.appendParameter(webUri, "token", URLEncoder.encode(MyApplication.getInstance().getToken(), "utf-8"));
                webUri = UriUtil.appendParameter(webUri, "loginName", MyApplication.getInstance().getLoginName());
                webUri = UriUtil.appendParameter(webUri, "username", URLEncoder.encode(MyApplication.getInstance().getIdentifier2(), "utf-8"));
                webUri = UriUtil.appendParameter(webUri, "instCode", MyApplication.getInstance().getUserInfo().getOrganizationBean().getCode());
                webUri = UriUtil.appendParameter(webUri, "type", String.valueOf(local));
                webUri = UriUtil.appendParameter(webUri, "deviceType", "Android");
                webUri = UriUtil.appendParameter(webUri, "VersionCode", String.valueOf(KeyboardUtils.getVersionCode(MyApplication.getInstance())));
                webUri = UriUtil.appendParameter(webUri, "ip", Constant.IP_PATH);
                webUri = UriUtil.appendParameter(webUri, "instName", MyApplication.getInstance().getUserInfo().getOrganizationBean().getName());
                url = new StringBuilder(webUri.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Outside any try, so a parse or append failure here propagates to the caller.
            Uri webUri = Uri.parse(originalUrl);
            webUri = UriUtil.appendParameter(webUri, "type", String.valueOf(local));
            webUri = UriUtil.appendParameter(webUri, "ip", Constant.IP_PATH);
            webUri = UriUtil.appendParameter(webUri, "VersionCode", String.valueOf(KeyboardUtils.getVersionCode(MyApplication.getInstance())));
            url = new StringBuilder(webUri.toString());
        }
        // Query parameters carry the session token, so they are left out of the log
        Logger.error(tag,"resultUrl=="+Uri.parse(url.toString()).buildUpon().clearQuery().build());
        return url.toString();
    }
}
