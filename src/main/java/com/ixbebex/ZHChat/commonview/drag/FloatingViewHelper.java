package com.ixbebex.ZHChat.commonview.drag;

import cn.com.chinamoney.ideal.rmb.R;

import com.imuxuan.floatingview.FloatingView;
import com.imuxuan.floatingview.Movement;
import com.ixbebex.ZHChat.module.workstage.ui.view.BaseWorkFragment;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

/**
 * The floating workbench button over a {@link BaseWorkFragment} page: it shows the page's app icon
 * and, when tapped, closes the page.
 */
public final class FloatingViewHelper {

    private FloatingViewHelper() {
    }

    public static void bind(final BaseWorkFragment fragment) {
        FloatingView floatingView = FloatingView.get();
        floatingView.customView(R.layout.drag_view_bench);
        floatingView.icon(fragment.getStageApp() != null ? fragment.getStageApp().getAppResId() : R.mipmap.app_launcher);
        floatingView.add();
        floatingView.listener(magnetView -> {
            FloatingView.get().remove();
            fragment.removeSelfFromParent();
        });
        floatingView.movement(Movement.LEFT);
        int marginLeft = ScreenAdapter.dpToPxWithContext(fragment.getContext(), 84.0F);
        int marginTop = ScreenAdapter.getInstance(fragment.getContext()).getScreenHeight() - marginLeft / 2;
        floatingView.margins(marginLeft, marginTop);
    }
}
