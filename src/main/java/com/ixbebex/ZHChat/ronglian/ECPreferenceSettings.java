package com.ixbebex.ZHChat.ronglian;

/**
 * Preference keys of the IM settings, with their defaults.
 */
public enum ECPreferenceSettings {

    /**
     * Whether new messages show a system notification.
     */
    SETTINGS_SHOW_NOTIFY("com.ixbebex.ZHChat.setting_show_notify", Boolean.TRUE);

    private final String id;
    private final Object defaultValue;

    ECPreferenceSettings(String id, Object defaultValue) {
        this.id = id;
        this.defaultValue = defaultValue;
    }

    public String getId() {
        return id;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }
}
