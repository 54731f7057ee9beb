/*
 * Test screen for the emotion panel. initViews fills the panel's tab list and sets a package
 * adapter. dispatchTouchEvent ends any long-press preview whenever a finger lifts anywhere in the
 * window.
 */
package com.ixbebex.ZHChat.module.test;

import android.view.MotionEvent;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.model.DynamicGraph;
import com.ixbebex.ZHChat.module.home.expression.EmotionPanel;
import com.ixbebex.ZHChat.module.home.expression.LongClickShowRecyclerView;
import com.ixbebex.ZHChat.module.home.expression.PackageListBuilder;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

import java.util.ArrayList;
import java.util.List;

public class MarkEmotionTestActivity extends BaseActivity {

    @Override
    protected int setContentView() {
        return R.layout.viewpager_activity;
    }

    @Override
    protected void initViews() {

        EmotionPanel emotionPanel = (EmotionPanel) findViewById(R.id.emotionLayout);

        DynamicGraph.ResultBean resultBean = DataBaseUtil.getDynamicGraph(this, MyApplication
                .getInstance().getIdentifier2());

        // The two fixed tabs always come first. System topic URLs from the graph stored for the
        // current identifier follow, and none are added when nothing is stored.
        List<String> tabLayoutUrls = new ArrayList<>();
        tabLayoutUrls.add("small");
        tabLayoutUrls.add("user");
        if (resultBean != null && resultBean.getSystem() != null) {
            for (DynamicGraph.ResultBean.SystemBean bean : resultBean.getSystem()) {
                tabLayoutUrls.add(bean.getTopicUrl());
            }
        }
        emotionPanel.setTabLayoutUrls(tabLayoutUrls);
        emotionPanel.setBoardDataAdapter(new PackageListBuilder());


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The reset runs before super, so it happens even if a child view consumes the up event.
        // It clears the shared static long-press flag and dismisses the static popup if one
        // exists.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            AppLogger.log("onLong", "MarkEmotionTestActivity=====ACTION_UP==");
            LongClickShowRecyclerView.longPressing = false;
            if (LongClickShowRecyclerView.popupWindow != null) {
                LongClickShowRecyclerView.popupWindow.dismiss();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
