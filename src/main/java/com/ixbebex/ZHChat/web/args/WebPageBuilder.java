/*
 * Collects web page settings through chained setters and packs them into a Bundle under "extra_"
 * keys, for use as a fragment's arguments. The context is only checked and is never put in the
 * bundle.
 */
package com.ixbebex.ZHChat.web.args;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class WebPageBuilder {
    private boolean allowedShare;
    private Context context;
    private String id;
    private String subTitle;
    private String title;
    private String type;
    /**
     * Unlike the other flags, this one defaults to true.
     */
    private boolean showActionBar = true;
    private boolean showTitle;
    private String webUrl;

    /**
     * Throws IllegalStateException when context is null or webUrl is null or empty; context is
     * checked first, so a builder missing both reports the context. Unset strings go in as null
     * and unset flags as false.
     */
    public Bundle toBundle() {
        if (this.context != null) {
            if (this.webUrl != null && this.webUrl.length() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_rawUrl", this.webUrl);
                bundle.putString("extra_title", this.title);
                bundle.putString("extra_sub_title", this.subTitle);
                bundle.putBoolean("extra_show_title", this.showTitle);
                bundle.putBoolean("extra_allowed_share", this.allowedShare);
                bundle.putString("extra_type", this.type);
                bundle.putString("extra_id", this.id);
                bundle.putBoolean("extra_actionbar", this.showActionBar);
                return bundle;
            }
            throw new IllegalStateException("The webUrl cannot null.");
        }
        throw new IllegalStateException("The context cannot null.");
    }

    /**
     * Builds the bundle before touching the fragment, so an invalid builder leaves the fragment's
     * arguments unchanged; returns the same fragment for chaining.
     */
    public Fragment applyTo(Fragment fragment) {
        fragment.setArguments(toBundle());
        return fragment;
    }

    public WebPageBuilder setAllowedShare(boolean allowedShare) {
        this.allowedShare = allowedShare;
        return this;
    }

    public WebPageBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public WebPageBuilder setId(String id) {
        this.id = id;
        return this;
    }

    public WebPageBuilder setType(String type) {
        this.type = type;
        return this;
    }

    public WebPageBuilder setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public WebPageBuilder setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public WebPageBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Must be non-empty by the time toBundle runs.
     */
    public WebPageBuilder setWebUrl(String webUrl) {
        this.webUrl = webUrl;
        return this;
    }
}
