/*
 * Shows the floating bench icon for a workstage fragment through the FloatingView singleton. It
 * sets the custom layout and icon and adds the view. It then attaches a click listener that
 * removes both the floating view and the fragment, docks the view to the left, and places it with
 * margins derived from the screen height.
 */
package com.ixbebex.ZHChat.commonview.drag;

import cn.com.chinamoney.ideal.rmb.R;

import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.imuxuan.floatingview.MagnetViewListener;
import com.imuxuan.floatingview.Movement;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

public class BenchFloatingHelper {
    /**
     * 中央工作台展示悬浮的iConBtn
     */
    public static void showFloatingBench(WorkStageFragment2 fragment) {
        // Nothing is shown when the singleton returns null.
        if (FloatingView.get()!=null){
            FloatingView.get().customView(R.layout.drag_view_bench);

            // Without a stage app field the app launcher icon is used instead of the app's own
            // icon.
            if(fragment.getStageAppField()!=null)
                FloatingView.get().icon(fragment.getStageAppField().getAppResId());
            else
                FloatingView.get().icon(R.mipmap.app_launcher);

            FloatingView.get().add();
            FloatingView.get().listener(new MagnetViewListener() {
                @Override
                public void onClick(FloatingMagnetView magnetView) {
                    // The floating view is removed before the fragment, so the icon disappears
                    // even if the fragment is already gone.
                    FloatingView.get().remove();
                    if(fragment!=null){
                        fragment.removeFragmentSelf();
                    }
                }
            });
            FloatingView.get().movement(Movement.LEFT);

            int marginLeft=ScreenAdapter.dpToPxWithContext(fragment.getHostContext(),84.0F);
            // marginTop is the screen height minus half of marginLeft; for example, a marginLeft
            // of 168 on a 1920 screen gives 1836.
            int  marginTop = ScreenAdapter.getInstance(fragment.getHostContext()).getScreenHeight()-marginLeft/2;

            FloatingView.get().margins(marginLeft, marginTop);
        }
    }

}
