/*
 * Collects title bar settings through chained setters, each of which stores one value and returns
 * this same builder, then builder() turns the current values into a TitleBarConfig. Defaults match
 * the config: colors white, texts and listeners null, image ids 0.
 */
package com.ixbebex.ZHChat.common;

import android.graphics.Color;
import android.view.View;

/**
 * 顶部title bar 配置
 */
public class TitleBarConfigBuilder {
    private int leftImgRes;                            //左图片res
    private int rightImgRes;                           //右图片res
    private int rightImgResAnother;                    //右另一个图片res
    private String title;                              //标题文本
    private String rightText;                          //右边按钮文本
    private String leftText;                           //左边按钮文本
    /**
     * These white initial values are what the config receives for any color whose setter is never
     * called.
     */
    private int titleTextColor = Color.WHITE;          //标题文本颜色
    private int rightTextColor = Color.WHITE;          //右文本颜色
    private int leftTextColor = Color.WHITE;           //左文本颜色
    private View.OnClickListener leftClick;            //左图片点击事件
    private View.OnClickListener rightClick;           //右图片点击事件
    private View.OnClickListener rightClickAnother;    //右另一图片点击事件

    /**
     * Each call makes a new TitleBarConfig from the values held now, so one builder can produce
     * several configs; later setter calls do not touch configs already built, though listener
     * objects are shared by reference.
     */
    public TitleBarConfig builder() {
        // Arguments follow the constructor's order, not the field order here: titleTextColor comes
        // right after title, and the two side texts come before the two side colors.
        return new TitleBarConfig(leftImgRes, rightImgRes, rightImgResAnother, title, titleTextColor, rightText, leftText,
                                  rightTextColor, leftTextColor, leftClick, rightClick, rightClickAnother);
    }

    /**
     * Calling a setter twice keeps only the last value; passing null clears the listener.
     */
    public TitleBarConfigBuilder setLeftClick(View.OnClickListener leftClick) {
        this.leftClick = leftClick;
        return this;
    }

    public TitleBarConfigBuilder setLeftImgRes(int leftImgRes) {
        this.leftImgRes = leftImgRes;
        return this;
    }

    public TitleBarConfigBuilder setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public TitleBarConfigBuilder setLeftTextColor(int leftTextColor) {
        this.leftTextColor = leftTextColor;
        return this;
    }

    public TitleBarConfigBuilder setRightClick(View.OnClickListener rightClick) {
        this.rightClick = rightClick;
        return this;
    }

    public TitleBarConfigBuilder setRightClickAnother(View.OnClickListener rightClickAnother) {
        this.rightClickAnother = rightClickAnother;
        return this;
    }

    public TitleBarConfigBuilder setRightImgRes(int rightImgRes) {
        this.rightImgRes = rightImgRes;
        return this;
    }

    public TitleBarConfigBuilder setRightImgResAnother(int rightImgResAnother) {
        this.rightImgResAnother = rightImgResAnother;
        return this;
    }

    public TitleBarConfigBuilder setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public TitleBarConfigBuilder setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
        return this;
    }

    public TitleBarConfigBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public TitleBarConfigBuilder setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }
}
