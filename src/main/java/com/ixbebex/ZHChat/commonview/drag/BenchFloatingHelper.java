package com.ixbebex.ZHChat.commonview.drag;

import cn.com.chinamoney.ideal.rmb.R;

import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.Movement;
import com.imuxuan.floatingview.b;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

public class BenchFloatingHelper {
    /**
     * 中央工作台展示悬浮的iConBtn
     */
    public static void showFloatingBench(WorkStageFragment2 fragment) {
        if (com.imuxuan.floatingview.a.l()!=null){
            com.imuxuan.floatingview.a.l().h(R.layout.drag_view_bench);

            // Without a stage app field, the launcher icon is used.
            if(fragment.getStageAppField()!=null)
                com.imuxuan.floatingview.a.l().p(fragment.getStageAppField().getIconResId());
            else
                com.imuxuan.floatingview.a.l().p(R.mipmap.app_launcher);

            com.imuxuan.floatingview.a.l().d();
            com.imuxuan.floatingview.a.l().q(new b() {
                @Override
                public void a(FloatingMagnetView magnetView) {
                    com.imuxuan.floatingview.a.l().t();
                    if(fragment!=null){
                        fragment.removeFragmentSelf();
                    }
                }
            });
            com.imuxuan.floatingview.a.l().r(Movement.LEFT);

            int marginLeft=ScreenAdapter.dpToPxWithContext(fragment.getHostContext(),84.0F);
            // marginTop is the screen height minus half the 84dp value, e.g. at 3x density 252 px
            // gives screenHeight - 126.
            int  marginTop = ScreenAdapter.getInstance(fragment.getHostContext()).getScreenHeight()-marginLeft/2;

            com.imuxuan.floatingview.a.l().s(marginLeft, marginTop);
        }
    }

}
