/*
 * Binds a flat mixed list of group headers, quote rows and footer rows, choosing the layout by
 * item type: 0 for a header, 1 for a quote row and 3 for a footer. Headers show a title, an arrow
 * turned by their expanded state, and a divider. Quote rows show prices, a broker icon and
 * optionally a mini trend chart. The owner sets brokerType, showChart, sortType and the two chart
 * collaborators through setters, and these are read on each bind.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.view;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseMultiItemQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.model.BrokerMarketGroup;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.model.BrokerMarketItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.permission.ChartDisplayRules;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.permission.ChartDataManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.permission.BrokerSubscribeManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.BrokerMarketUtils;

import java.util.List;

public class BrokerMarketAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Selects the broker icon on quote rows (1 to 6) and is also the first part of the chart path.
     */
    private int brokerType;

    /**
     * Charts are only offered for sort types 7, 8 and 9, and type 8 also appends the product code
     * to the chart path.
     */
    private int sortType;
    private ChartDataManager chartCallback;
    private BrokerSubscribeManager chartTracker;
    private boolean showChart;

    BrokerMarketAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.work_broker_public_market_parent_item);
        addItemType(1, R.layout.work_broker_public_market_item);
        addItemType(3, R.layout.work_broker_market_foot_item);
    }

    /**
     * Null, empty and the literal text "null" all show as the dash placeholder, so a missing price
     * never displays as the word null.
     */
    private String textOrDash(String value) {
        return (!TextUtils.isEmpty(value) && !"null".equals(value)) ? value : "- -";
    }

    @Override
    protected void convert(BaseViewHolder holder, final MultiItemEntity item) {
        // Keeps this holder out of the recycled pool, so its bound views are not handed to another
        // position.
        holder.setIsRecyclable(false);
        switch (item.getItemType()) {
            case 0:
                final BrokerMarketGroup brokerGroup = (BrokerMarketGroup) item;
                // A header layout without the title view is left unbound.
                if (holder.getView(cn.bertsir.zbar.R.id.title) == null) {
                    break;
                }
                // The group keyed "其他" never shows its new-item area or its divider, whatever its
                // expanded state.
                if ("其他".equals(brokerGroup.getGroupKey())) {
                    holder.setVisible(R.id.new_item_parent, false);
                } else {
                    holder.setVisible(R.id.new_item_parent, brokerGroup.isExpanded());
                    holder.setVisible(R.id.line, brokerGroup.isExpanded());
                }
                holder.setText(cn.bertsir.zbar.R.id.title, brokerGroup.getGroupKey());
                holder.addOnClickListener(R.id.title_parent);
                ImageView expand_view = holder.getView(R.id.expand_icon);
                expand_view.setImageResource(R.mipmap.broker_expand_icon_down);

                // The down arrow is turned 180 degrees while the group is expanded, so it points
                // up.
                if (brokerGroup.isExpanded()) {
                    expand_view.setRotation(180);
                } else {
                    expand_view.setRotation(0);
                }
                holder.setText(R.id.broker_currency_tv, brokerGroup.getGroupTitle());
                // Returning here skips the next-row divider check below, so this group's divider
                // stays hidden.
                if ("其他".equals(brokerGroup.getGroupKey())) {
                    holder.setVisible(R.id.line, false);
                    return;
                }
                // The divider is hidden when the next row starts a new group, for example a header
                // at 2 followed by a header at 3. On the last row, the visibility set earlier is
                // kept.
                int index = getItemPosition(item);
                if (index != mData.size() - 1) {
                    holder.setVisible(R.id.line, !(getItem(index + 1) instanceof BrokerMarketGroup));
                }
                break;
            case 3:
                holder.setText(R.id.error_line_content, ((BrokerMarketItem) item).getRemark());
                holder.setVisible(R.id.line, false);
                break;
            default:
                BrokerMarketItem subItem = (BrokerMarketItem) item;
                // The divider height is set to 2 pixels directly on the view's existing layout
                // params.
                holder.getView(R.id.line).getLayoutParams().height = 2;

                int index1 = getItemPosition(subItem);
                if (index1 != mData.size() - 1) {
                    holder.setVisible(R.id.line, !(getItem(index1 + 1) instanceof BrokerMarketGroup));
                }
                // Broker types outside 1 to 6 set no icon, which leaves the layout's own image.
                if (brokerType == 1) {
                    holder.setImageResource(R.id.broker_iv, R.mipmap.icon_broker_makter_gj);
                } else if (brokerType == 2) {
                    holder.setImageResource(R.id.broker_iv, R.mipmap.icon_broker_makter_gl);
                } else if (brokerType == 3) {
                    holder.setImageResource(R.id.broker_iv, R.mipmap.icon_broker_makter_pa);
                } else if (brokerType == 4) {
                    holder.setImageResource(R.id.broker_iv, R.mipmap.icon_broker_makter_zc);
                } else if (brokerType == 5) {
                    holder.setImageResource(R.id.broker_iv, R.mipmap.icon_broker_makter_xt);
                } else if (brokerType == 6) {
                    holder.setImageResource(R.id.broker_iv, R.mipmap.icon_broker_makter_st);
                }
                // A chart needs a chart sort type with showChart on, and also a product that
                // ChartDisplayRules accepts for that sort type.
                boolean show = (sortType == 7 || sortType == 9 || sortType == 8) && showChart;
                // 该品种是否显示迷你走势图
                boolean canRender = ChartDisplayRules.isChartSupported(sortType, subItem.getProductName());
                holder.setVisible(R.id.mini_line_chartview, show && canRender);
                if (show && canRender) {
                    BrokerAppMiniLineChartView miniLineChartView = holder.getView(R.id.mini_line_chartview);
                    // chartTracker is only reached inside this check, and setChartListeners sets
                    // both collaborators together. The path is the broker path plus the product
                    // name, with the product code added for sort 8. It is created, bound to this
                    // view, and then passed for subscription with the view's currency.
                    if (chartCallback != null) {
                        String path = BrokerMarketUtils.buildBrokerPath(brokerType, sortType) + subItem.getProductName();
                        if (sortType == 8) {
                            path += subItem.getProductCode();
                        }
                        chartCallback.createGraph(path);
                        chartCallback.bindView(path, miniLineChartView);
                        chartTracker.subscribeIfNeeded(path, sortType, brokerType, subItem, miniLineChartView.getCcy());
                        miniLineChartView.setCoin(subItem.getTenor());
                    }
                }
                holder.setText(R.id.broker_tenor_tv, textOrDash(subItem.getProductName()));
                holder.setText(R.id.broker_bid_tv, textOrDash(subItem.getBidPrice()));
                holder.setText(R.id.broker_ask_tv, textOrDash(subItem.getAskPrice()));
                holder.setText(R.id.broker_latest_tv, textOrDash(subItem.getLatestPrice()));
                holder.addOnClickListener(R.id.broker_iv);
                holder.addOnClickListener(R.id.broker_tenor_tv);
                holder.addOnClickListener(R.id.broker_bid_tv);
                holder.addOnClickListener(R.id.broker_ask_tv);
                holder.addOnClickListener(R.id.broker_latest_tv);
                holder.addOnClickListener(R.id.broker_bid_rmk);
                holder.addOnClickListener(R.id.broker_ask_rmk);
                // Both remark markers appear only when the row has a non-empty remark.
                holder.setVisible(R.id.broker_bid_rmk, !TextUtils.isEmpty(subItem.getRemark()));
                holder.setVisible(R.id.broker_ask_rmk, !TextUtils.isEmpty(subItem.getRemark()));
                // Only the three price cells take long clicks. The icon, name and remark markers
                // take plain clicks.
                holder.addOnLongClickListener(R.id.broker_bid_tv);
                holder.addOnLongClickListener(R.id.broker_ask_tv);
                holder.addOnLongClickListener(R.id.broker_latest_tv);
                break;
        }
    }

    /**
     * Both values are read only during binding, so rows already on screen keep their old icon and
     * chart state until they are bound again.
     */
    public void setBrokerType(int i, boolean showChart) {
        this.brokerType = i;
        this.showChart = showChart;
    }

    public void setChartListeners(ChartDataManager chartCallback, BrokerSubscribeManager chartTracker) {
        this.chartCallback = chartCallback;
        this.chartTracker = chartTracker;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }
}
