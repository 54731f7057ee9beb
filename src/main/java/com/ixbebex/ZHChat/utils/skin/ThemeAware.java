package com.ixbebex.ZHChat.utils.skin;

/**
 * 需要监听皮肤变化的view需要实现如下内容
 */
public interface ThemeAware {

    /**
     * 搜集皮肤元素，可重复调用
     */
    void attachThemeStyle();

    /**
     * 设置皮肤信息
     */
    void setOptions(Options options);

}
