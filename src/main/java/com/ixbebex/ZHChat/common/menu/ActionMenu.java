package com.ixbebex.ZHChat.common.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * The menu a long press fills before the app's own menu pop-up shows it: each item has an id
 * and a title.
 */
@SuppressLint("RestrictedApi")
public class ActionMenu extends MenuBuilder implements ContextMenu {

    public interface OnActionMenuItemSelectedListener {
        void OnActionMenuSelected(MenuItem item, int position);
    }

    public interface OnBuildActionMenuTextListener {
        void OnBuildActionMenuText(TextView textView, MenuItem item);
    }

    public ActionMenu(Context context) {
        super(context);
    }

    public MenuItem add(int itemId, int titleRes) {
        return add(Menu.NONE, itemId, size(), titleRes);
    }

    public MenuItem add(int itemId, CharSequence title) {
        return add(Menu.NONE, itemId, size(), title);
    }

    @Override
    public ContextMenu setHeaderTitle(int titleRes) {
        setHeaderTitleInt(titleRes);
        return this;
    }

    @Override
    public ContextMenu setHeaderTitle(CharSequence title) {
        setHeaderTitleInt(title);
        return this;
    }

    @Override
    public ContextMenu setHeaderIcon(int iconRes) {
        setHeaderIconInt(iconRes);
        return this;
    }

    @Override
    public ContextMenu setHeaderIcon(Drawable icon) {
        setHeaderIconInt(icon);
        return this;
    }

    @Override
    public ContextMenu setHeaderView(View view) {
        setHeaderViewInt(view);
        return this;
    }
}
