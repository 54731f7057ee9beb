/*
 * Both sections of a settings page; either may be null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model

data class SettingPageData(var realTime: Setting.RealTime?,var history:Setting.History? = null)
