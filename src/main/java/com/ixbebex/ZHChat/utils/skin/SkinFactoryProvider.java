/*
 * Declares a single getter through which implementers expose their SkinLayoutFactory.
 */
package com.ixbebex.ZHChat.utils.skin;

public interface SkinFactoryProvider {
    SkinLayoutFactory getSkinFactory();
}
