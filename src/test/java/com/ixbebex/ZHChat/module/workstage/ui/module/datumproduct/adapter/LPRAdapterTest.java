package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.ixbebex.ZHChat.model.benchmarket.BenchHeadBean;
import com.ixbebex.ZHChat.model.benchmarket.BenchMarketModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Benchmarks: the benchmark list's groups (LPR, Shibor, ...) open and close over their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LPRAdapterTest {

    private static ExpandGroupItemEntity<BenchHeadBean, BenchMarketModel> group(BenchHeadBean.BenchHeadEnum kind, int rows, boolean open) {
        BenchHeadBean head = new BenchHeadBean();
        head.setId(kind.getId());
        head.setName(kind.getName());
        List<BenchMarketModel> children = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            BenchMarketModel model = new BenchMarketModel();
            model.setMarketType(kind.getId());
            model.setItemType(BenchMarketModel.ITEM_TYPE_ITEM);
            children.add(model);
        }
        ExpandGroupItemEntity<BenchHeadBean, BenchMarketModel> entity = new ExpandGroupItemEntity<>();
        entity.setParent(head);
        entity.setChildList(children);
        entity.setExpand(open);
        return entity;
    }

    @Test
    public void openGroupsShowTheirRowsUnderTheirHeader() {
        List<ExpandGroupItemEntity<BenchHeadBean, BenchMarketModel>> groups = new ArrayList<>();
        groups.add(group(BenchHeadBean.BenchHeadEnum.LPR, 2, true));
        groups.add(group(BenchHeadBean.BenchHeadEnum.SHIBOR, 8, false));
        groups.add(group(BenchHeadBean.BenchHeadEnum.BUYBACK_ORDER, 1, true));
        LPRAdapter adapter = new LPRAdapter(RuntimeEnvironment.getApplication(), groups);

        assertEquals(1 + 2 + 1 + 1 + 1, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(LPRAdapter.LPR_VIEW_TYPE_ITEM_CONTENT, adapter.getItemViewType(1));
        assertEquals(LPRAdapter.LPR_VIEW_TYPE_ITEM_CONTENT, adapter.getItemViewType(2));
        assertEquals(0, adapter.getItemViewType(3));
        assertEquals(LPRAdapter.BUYBACK_VIEW_TYPE_ITEM_CONTENT, adapter.getItemViewType(5));
        assertTrue(adapter.isPinnedPosition(3));
        assertFalse(adapter.isPinnedPosition(5));
        assertEquals(2, adapter.getIndexMap().get(5).getGroupIndex());

        // opening Shibor puts its eight rows between its header and the repo group
        groups.get(1).setExpand(true);
        assertEquals(1 + 2 + 1 + 8 + 1 + 1, adapter.getItemCount());
        assertEquals(LPRAdapter.SHIBOR_VIEW_TYPE_ITEM_CONTENT, adapter.getItemViewType(4));
        assertEquals(7, adapter.getIndexMap().get(11).getChildIndex());
        assertEquals(0, adapter.getItemViewType(12));
    }
}
