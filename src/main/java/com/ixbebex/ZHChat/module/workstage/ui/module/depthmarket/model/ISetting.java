/*
 * Lets an implementer receive and apply a settings object of a chosen Setting subtype.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model;

public interface ISetting<T extends Setting> {
    void applySetting(T setting);
}
