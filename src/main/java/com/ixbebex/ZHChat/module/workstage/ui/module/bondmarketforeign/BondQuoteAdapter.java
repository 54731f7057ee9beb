/*
 * Multi-type RecyclerView adapter for bond quote rows: item types 0, 1 and 2 map to three row
 * layouts, and each row is drawn by a BondMarketItemRenderer. The renderer is built lazily from
 * the first item type seen, configured with the shared filter manager and this adapter's column
 * type, and reused afterwards. formatDisplayPrice turns trade and bond flags into the text shown
 * in a price cell.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseMultiItemQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quoteitem.BondMarketItemRenderer;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quoteitem.BondMarketLendingRenderer;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quoteitem.BondQuoteRenderer;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quoteitem.BondTradeRenderer;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quotefilter.BondQuoteFilterManager;

import java.util.List;

public class BondQuoteAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private BondMarketItemRenderer renderer;
    /**
     * Passed to the renderer on every bind; setHighlighted changes it for rows bound afterwards.
     */
    private boolean highlighted = true;
    private final BondQuoteFilterManager filterManager;
    private final int columnType;

    public BondQuoteAdapter(List list, int columnType) {
        super(list);
        addItemType(0, R.layout.item_bond_market_foreign_lend_layout);
        addItemType(1, R.layout.item_bond_market_foreign_layout);
        addItemType(2, R.layout.item_bond_market_foreign_ccb_layout);
        this.columnType = columnType;
        this.filterManager = BondQuoteFilterManager.getInstance();
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item == null) {
            return;
        }
        BondMarketItemRenderer uiRenderer = getRenderer(item.getItemType());
        if (uiRenderer != null) {
            // The renderer's own highlighted flag only records that attachContext has run, so the
            // context is attached once per renderer.
            if (!uiRenderer.highlighted) {
                uiRenderer.attachContext(mContext);
                uiRenderer.highlighted = true;
            }
            uiRenderer.bind(mContext, this, helper, highlighted, item);
        }
    }

    public BondMarketItemRenderer getRenderer(int itemType) {
        // Only one renderer is kept: once created, it is returned whatever itemType is passed. An
        // itemType outside 0 to 2 with no renderer yet gives null, and convert then draws nothing.
        if (renderer != null) {
            return renderer;
        }
        if (itemType == 0) {
            renderer = new BondMarketLendingRenderer(itemType);
        } else if (itemType == 1) {
            renderer = new BondTradeRenderer(itemType);
        } else if (itemType == 2) {
            renderer = new BondQuoteRenderer(itemType);
        }
        if (renderer != null) {
            renderer.setup(filterManager, columnType);
        }
        return renderer;
    }

    public String formatDisplayPrice(String tradeType, String bondType, String settleFlag, boolean isBuy) {
        String displayValue;
        if ("0".equals(tradeType) || "0".equals(settleFlag)) {
            displayValue = isBuy ? "Bid" : "Ofr";
        } else {
            displayValue = tradeType;
        }
        // Bond type "2" blanks the text even after the Bid/Ofr choice. For example, tradeType "0",
        // bondType "1" and isBuy true give "Bid", but bondType "2" passes "" to displayOrDash.
        if ("2".equals(bondType)) {
            displayValue = "";
        }
        return filterManager.displayOrDash(displayValue);
    }

    public void setHighlighted(boolean isHighlight) {
        highlighted = isHighlight;
    }
}
