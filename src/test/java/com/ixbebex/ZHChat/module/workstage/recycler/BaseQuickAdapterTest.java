package com.ixbebex.ZHChat.module.workstage.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The list rules the workbench screens rest on: header offsets, click positions, load-more. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseQuickAdapterTest {

    private RecyclerView recyclerView;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1,
                new ArrayList<>(Arrays.asList("a", "b", "c"))) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(android.R.id.text1, item);
            }
        };
        adapter.bindToRecyclerView(recyclerView);
        adapter.addHeaderView(new TextView(activity));
        layout();
    }

    private void layout() {
        recyclerView.measure(1080, 1920);
        recyclerView.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clicksReportDataPositionsBehindTheHeader() {
        final List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((a, view, position) -> clicked.add(position));
        adapter.notifyDataSetChanged();
        layout();

        assertEquals(4, adapter.getItemCount());
        RecyclerView.ViewHolder row = recyclerView.findViewHolderForLayoutPosition(2);
        row.itemView.performClick();

        assertEquals(Arrays.asList(1), clicked);
        assertSame("b", adapter.getItem(clicked.get(0)));
        assertEquals("b", ((TextView) adapter.getViewByPosition(1, android.R.id.text1)).getText().toString());
    }

    @Test
    public void loadMoreAsksOnceAndEndRemovesTheRow() {
        final int[] requests = {0};
        adapter.setOnLoadMoreListener(() -> requests[0]++, recyclerView);
        adapter.notifyDataSetChanged();
        layout();

        assertEquals(5, adapter.getItemCount());
        assertEquals(1, requests[0]);
        layout();
        assertEquals(1, requests[0]);

        adapter.addData(Arrays.asList("d"));
        adapter.loadMoreEnd(true);
        layout();
        assertEquals(5, adapter.getItemCount());
        assertEquals(1, requests[0]);
    }
}
