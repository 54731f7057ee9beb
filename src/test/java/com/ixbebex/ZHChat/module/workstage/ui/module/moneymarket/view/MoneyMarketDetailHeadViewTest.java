package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.calculator.view.ExpandLayout;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.DepthMarketUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A tap on the more label of the collapsed header opens the panel, offers "收起" and tells the
 * panel listener that the panel is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoneyMarketDetailHeadViewTest {

    @Test
    public void moreLabelOpensThePanelAndReportsItShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MoneyMarketDetailHeadView head = new MoneyMarketDetailHeadView(activity);
        List<String> heard = new ArrayList<>();
        head.setListener(new DepthMarketUtils.PanelListener() {
            @Override
            public void onPanelShown() {
                heard.add("shown");
            }

            @Override
            public void onPanelHidden() {
                heard.add("hidden");
            }
        });
        TextView more = head.findViewById(R.id.tv_more);
        ExpandLayout panel = head.findViewById(R.id.expand_layout);

        more.performClick();
        assertTrue(panel.isExpanded());
        assertEquals("收起", more.getText().toString());
        assertEquals("[shown]", heard.toString());
    }
}
