/*
 * Turns a list of items into one ExpressionPageFragment per item. A subclass configures each
 * fragment in attachFragment.
 */
package com.ixbebex.ZHChat.module.home.expression;

import androidx.fragment.app.Fragment;

import com.ixbebex.ZHChat.module.home.expression.ui.ExpressionPageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment创建工厂
 */
public abstract class FragmentFactory<T> {
    /**
     * Page type tags stored as EmotionGroup.parentType: default, favorite, recent and downloaded
     * package.
     */
    public static int TYPE_DEFAULT = 10;
    public static int TYPE_FAVORITE = 11;
    public static int TYPE_RECENT = 20;
    public static int TYPE_PACKAGE = 30;

    /**
     * Must be set through setItems before createFragments runs, which iterates it directly.
     */
    private List<T> items;

    /**
     * 通过传入的不同类型对其进行包装后创建Fragment列表
     */
    public List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        int index = 0;

        for (T item : getItems()) {
            ExpressionPageFragment fragment = new ExpressionPageFragment();
            // The index is the item's position in the list, so a fragment's position matches its
            // item's. The returned fragment is not used; the one created here is added.
            attachFragment(item, fragment, index);
            fragments.add(fragment);
            index ++;
        }

        return fragments;
    }

    public abstract Fragment attachFragment(T item, Fragment fragment, int index);

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
