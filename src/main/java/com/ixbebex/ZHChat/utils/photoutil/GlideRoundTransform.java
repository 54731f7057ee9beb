package com.ixbebex.ZHChat.utils.photoutil;

import android.content.Context;

/**
 * Rounded corners under the name the announcement screen uses; it is RoundedCornerTransformation.
 */
public class GlideRoundTransform extends RoundedCornerTransformation {

    public GlideRoundTransform(Context context, int radiusDp) {
        super(context, radiusDp);
    }
}
