package com.ixbebex.agentweb.utils;

import android.net.Uri;

/**
 * Query parameters of the pages the app opens: setting one replaces an earlier value of the same
 * name, so a link never carries a name twice; a null value leaves the link as it is.
 */
public class UriUtil {

    public static Uri replaceQueryParameter(Uri uri, String name, String value) {
        if (value == null) {
            return uri;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String key : uri.getQueryParameterNames()) {
            if (!key.equals(name)) {
                for (String old : uri.getQueryParameters(key)) {
                    builder.appendQueryParameter(key, old);
                }
            }
        }
        return builder.appendQueryParameter(name, value).build();
    }

    public static Uri appendQueryParameter(Uri uri, String name, String value) {
        return replaceQueryParameter(uri, name, value);
    }

    public static Uri appendQueryParam(Uri uri, String name, String value) {
        return replaceQueryParameter(uri, name, value);
    }

    public static Uri appendParameter(Uri uri, String name, String value) {
        return replaceQueryParameter(uri, name, value);
    }
}
