/*
 * Options with no extra keys; its constructor only binds the context and skin factory.
 */
package com.ixbebex.ZHChat.utils.skin;

import android.content.Context;

public class AdapterOptions extends Options{

    public AdapterOptions(Context context, SkinLayoutFactory skinFactory){
        setFactory(context, skinFactory);
    }
}
