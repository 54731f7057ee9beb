package com.ixbebex.ZHChat.common.helper;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ixbebex.ZHChat.common.menu.ActionMenu;
import com.ixbebex.ZHChat.common.pop.ZHAbstractMenuPopWindow;
import com.ixbebex.ZHChat.common.pop.ZHBottomListPopWindow;
import com.ixbebex.ZHChat.common.pop.ZHGridMenuPopWindow;
import com.ixbebex.ZHChat.common.pop.ZHListPopWindow;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The long-press menu of a view: the caller fills an ActionMenu, and its items show in a list,
 * grid or bottom-sheet pop-up; a tap on one closes the pop-up and tells the caller.
 */
public class ZHContentMenuPopHelper {

    public enum ListType {
        LIST, GRID, GRID2, BOTTOM_LIST
    }

    private final Context context;
    private final ZHAbstractMenuPopWindow listPop;
    private View anchorView;
    private View.OnCreateContextMenuListener menuCreator;
    private ActionMenu.OnActionMenuItemSelectedListener itemSelectedListener;
    private ActionMenu.OnBuildActionMenuTextListener buildTextListener;

    public ZHContentMenuPopHelper(Context context) {
        this(context, ListType.LIST);
    }

    public ZHContentMenuPopHelper(Context context, ListType listType) {
        this.context = context;
        switch (listType) {
            case GRID:
            case GRID2:
                listPop = new ZHGridMenuPopWindow(context, listType);
                break;
            case BOTTOM_LIST:
                listPop = new ZHBottomListPopWindow(context);
                break;
            default:
                listPop = new ZHListPopWindow(context);
                break;
        }
    }

    public ZHAbstractMenuPopWindow getListPop() {
        return listPop;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /** The view the menu belongs to, who fills the menu, and who hears which item was chosen. */
    public void registerListenerForView(View view, View.OnCreateContextMenuListener creator,
                                        ActionMenu.OnActionMenuItemSelectedListener listener) {
        this.anchorView = view;
        this.menuCreator = creator;
        this.itemSelectedListener = listener;
    }

    public void setOnBuildActionMenuTextListener(ActionMenu.OnBuildActionMenuTextListener listener) {
        this.buildTextListener = listener;
    }

    /** Fills a new menu and shows it by the anchor view; an empty menu shows nothing. */
    public void show() {
        ActionMenu menu = new ActionMenu(context);
        if (menuCreator != null) {
            menuCreator.onCreateContextMenu(menu, anchorView, null);
        }
        final List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                items.add(menu.getItem(i));
            }
        }
        if (items.isEmpty()) {
            return;
        }
        final ZHAbstractMenuPopWindow.BuildMenuItemView itemView = listPop.mBuildMenuItemView;
        BaseQuickAdapter<MenuItem, BaseViewHolder> adapter = new BaseQuickAdapter<MenuItem, BaseViewHolder>(itemView.getItemLayoutId(), items) {
            @Override
            protected void convert(BaseViewHolder holder, MenuItem item) {
                itemView.convert(this, holder, item);
                if (buildTextListener != null) {
                    buildTextListener.OnBuildActionMenuText((TextView) holder.getView(itemView.getTitleViewId()), item);
                }
            }
        };
        listPop.setAdapter(adapter);
        listPop.setOnItemClickListener((quickAdapter, view, position) -> {
            listPop.dismiss();
            if (itemSelectedListener != null) {
                itemSelectedListener.OnActionMenuSelected(items.get(position), position);
            }
        });
        // the question the caller asks over the items (setHeaderTitle), shown above them
        listPop.setTitle(menu.getHeaderTitle());
        listPop.setAnchorView(anchorView);
        listPop.show();
    }
}
