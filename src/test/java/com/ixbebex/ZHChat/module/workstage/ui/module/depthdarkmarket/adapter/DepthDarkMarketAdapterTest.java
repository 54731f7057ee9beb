package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.DepthMarketBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** A CCS or IRS quote row of the dark depth overview flashes its changed price once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DepthDarkMarketAdapterTest {

    /**
     * A latest price that rose flashes, is plain two seconds on, and stays plain when its row is
     * bound again.
     */
    @Test
    public void latestPriceFlashesOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        DepthDarkMarketAdapter adapter = new DepthDarkMarketAdapter(activity, 6);
        list.setAdapter(adapter);
        activity.setContentView(list);
        DepthMarketBean quote = new DepthMarketBean();
        quote.setCcy("USD.CNY");
        quote.setLatest("7.10/7.12");
        quote.setLatestdp("1");
        quote.setSHowLast(true);
        adapter.refreshData(new ArrayList<>(Collections.singletonList(quote)));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        TextView latest = row.itemView.findViewById(R.id.item_depth_market_latest);
        assertTrue(latest.isActivated());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        adapter.onBindViewHolder(row, 0);

        assertFalse(latest.isActivated());
    }

    /**
     * A bid that fell flashes when its row is bound, whatever the row's unchanged latest price
     * shows beside it.
     */
    @Test
    public void bidFlashesBesideAnUnchangedLatestPrice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        DepthDarkMarketAdapter adapter = new DepthDarkMarketAdapter(activity, 6);
        list.setAdapter(adapter);
        activity.setContentView(list);
        DepthMarketBean quote = new DepthMarketBean();
        quote.setCcy("USD.CNY");
        quote.setLatest("7.10/7.12");
        quote.setLatestdp("1");
        quote.setTab3("7.09");
        quote.setTab3dp("2");
        quote.setShowTab3(true);
        adapter.refreshData(new ArrayList<>(Collections.singletonList(quote)));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        TextView bid = row.itemView.findViewById(R.id.item_depth_market_bid_up);

        assertTrue(bid.isActivated());
    }
}
