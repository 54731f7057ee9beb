/*
 * ContentObserver subclass with no callbacks overridden, built without a Handler.
 */
package com.ixbebex.ZHChat.module.register;

import android.database.ContentObserver;

public class RegisterContentObserver extends ContentObserver {
    protected RegisterContentObserver() {
        super(null);
    }

}
