/*
 * Widens tabs by forcing a minimum tab width of one eighth of the screen width in each
 * constructor, set by reflection.
 */
package com.ixbebex.ZHChat.module.home.expression;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class NumTabLayout extends TabLayout {

    public NumTabLayout(Context context) {
        super(context);
        adjustTabMinWidth();
    }

    public NumTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        adjustTabMinWidth();
    }

    public NumTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adjustTabMinWidth();
    }

    private void adjustTabMinWidth() {
        // 获取屏幕宽度
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // 计算一个Tab的宽度，这里设置为屏幕宽度的1/8
        int tabWidth = screenWidth / 8;

        // 通过反射设置Tab的最小宽度
        try {
            // Writes the value into TabLayout's private field named u: a 1080 px screen gives 135.
            // A missing or inaccessible field prints the exception and the value goes unset.
            Field field = TabLayout.class.getDeclaredField("u");
            field.setAccessible(true);
            field.set(this, tabWidth);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
