/*
 * Holds the settings of a top title bar: left and right images, a second right image, title and
 * side texts, their colors, and click listeners for the left, right and second right slots.
 * Instances come from TitleBarConfigBuilder, since the constructor has package access, and stay
 * mutable through public setters afterward.
 */
package com.ixbebex.ZHChat.common;

import android.graphics.Color;
import android.view.View;

/**
 * 顶部title bar配置
 */
public class TitleBarConfig {
    /**
     * Image resource ids stay 0 when never set, since int fields default to zero.
     */
    private int    leftImgRes;                            //左图片res
    private int    rightImgRes;                           //右图片res
    private int    rightImgResAnother;                    //右另一个图片res
    private String title;                                 //标题文本
    private String rightText;                             //右边按钮文本
    private String leftText;                              //左边按钮文本
    /**
     * White here is only a field initializer; the constructor always overwrites all three colors,
     * so the white default that callers see comes from the builder.
     */
    private int    titleTextColor = Color.WHITE;          //标题文本颜色
    private int    rightTextColor = Color.WHITE;          //右文本颜色
    private int    leftTextColor  = Color.WHITE;          //左文本颜色
    private View.OnClickListener leftClick;               //左图片点击事件
    private View.OnClickListener rightClick;              //右图片点击事件
    private View.OnClickListener rightClickAnother;       //右另一图片点击事件

    /**
     * Parameter order differs from field order: titleTextColor follows title, and rightText and
     * leftText come before rightTextColor and leftTextColor; swapping two arguments of the same
     * type still compiles, so keep the builder call in step with this order.
     */
    TitleBarConfig(int leftImgRes,
                   int rightImgRes,
                   int rightImgResAnother,
                   String title,
                   int titleTextColor,
                   String rightText,
                   String leftText,
                   int rightTextColor,
                   int leftTextColor,
                   View.OnClickListener leftClick,
                   View.OnClickListener rightClick,
                   View.OnClickListener rightClickAnother
    ) {
        // Each argument is stored as given with no checks, so null texts or listeners and zero
        // resource ids pass through unchanged.
        this.leftImgRes = leftImgRes;
        this.rightImgRes = rightImgRes;
        this.rightImgResAnother = rightImgResAnother;
        this.title = title;
        this.titleTextColor = titleTextColor;
        this.rightText = rightText;
        this.rightTextColor = rightTextColor;
        this.leftClick = leftClick;
        this.rightClick = rightClick;
        this.rightClickAnother = rightClickAnother;
        this.leftText = leftText;
        this.leftTextColor = leftTextColor;
    }


    /**
     * Getters return the stored values directly; a null listener or text means that slot was never
     * given one.
     */
    public View.OnClickListener getLeftClick() {
        return leftClick;
    }

    public int getLeftImgRes() {
        return leftImgRes;
    }

    public String getLeftText() {
        return leftText;
    }

    public int getLeftTextColor() {
        return leftTextColor;
    }

    public View.OnClickListener getRightClick() {
        return rightClick;
    }

    public View.OnClickListener getRightClickAnother() {
        return rightClickAnother;
    }

    public int getRightImgRes() {
        return rightImgRes;
    }

    public int getRightImgResAnother() {
        return rightImgResAnother;
    }

    public String getRightText() {
        return rightText;
    }

    public int getRightTextColor() {
        return rightTextColor;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    /**
     * Setters change this object in place, so any holder of the same instance sees the new value;
     * none of them validates input.
     */
    public void setLeftClick(View.OnClickListener leftClick) {
        this.leftClick = leftClick;
    }

    public void setLeftImgRes(int leftImgRes) {
        this.leftImgRes = leftImgRes;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setLeftTextColor(int leftTextColor) {
        this.leftTextColor = leftTextColor;
    }

    public void setRightClick(View.OnClickListener rightClick) {
        this.rightClick = rightClick;
    }

    public void setRightClickAnother(View.OnClickListener rightClickAnother) {
        this.rightClickAnother = rightClickAnother;
    }

    public void setRightImgRes(int rightImgRes) {
        this.rightImgRes = rightImgRes;
    }

    public void setRightImgResAnother(int rightImgResAnother) {
        this.rightImgResAnother = rightImgResAnother;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }
}
