/*
 * ViewPager subclass whose two constructors pass straight to ViewPager, adding no paging behavior
 * of their own.
 */
package com.ixbebex.ZHChat.module.home.expression;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 用于嵌套ViewPager 父类ViewPager 加载的子类ViewPager
 */

public class ChildViewPager extends ViewPager {

    public ChildViewPager(Context context) {
        super(context);

    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotal(int total) {
    }
}
