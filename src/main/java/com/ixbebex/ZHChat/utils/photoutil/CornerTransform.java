package com.ixbebex.ZHChat.utils.photoutil;

import android.content.Context;

/**
 * Rounded corners under the name the image loaders use; it is RoundedCornerTransformation.
 */
public class CornerTransform extends RoundedCornerTransformation {

    static final int DEFAULT_RADIUS_DP = 4;

    public CornerTransform(Context context) {
        this(context, DEFAULT_RADIUS_DP);
    }

    public CornerTransform(Context context, int radiusDp) {
        super(context, radiusDp);
    }
}
