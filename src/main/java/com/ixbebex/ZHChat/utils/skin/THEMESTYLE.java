/*
 * Lists the supported themes, each pairing a numeric code with the resource-name prefix that
 * SkinResources puts before entry names; STYLE_DEFAULT's prefix is empty, so it looks up the
 * unprefixed names.
 */
package com.ixbebex.ZHChat.utils.skin;

public enum THEMESTYLE {
    /**
     * 默认主题
     */
    STYLE_DEFAULT(0, ""),

    /**
     * 深度黑色 主题
     */
    STYLE_DEPTH_BLACK(1, "depth_black_");

    public int code; //style的代码

    public String prefix;

    THEMESTYLE(int code, String prefix) {
        this.code = code;
        this.prefix = prefix;
    }

    /**
     * 根据style代码获取主题，找不到时返回null
     */
    public static THEMESTYLE getThemeStyleFromCode(int code) {
        // A linear scan over all constants: code 1 gives STYLE_DEPTH_BLACK, and an unknown code
        // such as 5 gives null.
        THEMESTYLE[] styleEnums = THEMESTYLE.values();
        for (THEMESTYLE styleEnum : styleEnums) {
            if (styleEnum.code == code) {
                return styleEnum;
            }
        }
        return null;
    }
}
