/*
 * Lists the user's notify strategies in a paged RecyclerView and lets the user open, switch on or
 * off, delete or add one. Pages come from presenter.queryStrategyDetail and return through
 * showStrategyDetail. A create-time cursor of 0 reloads the list from scratch, and any other value
 * appends the page older than the oldest row held. Switches and deletes go through the presenter,
 * and the list is updated only when onSaveSuccess or onDeleteSuccess reports back. EventBus events
 * from other screens trigger reloads, and refreshEvent is posted after each successful change.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NetStrategyDetailModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view.NotifyView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.adapter.NetStrategyAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.x.LoadMoreScrollListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.y.StrategyDetailPresenter;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.AppContextHolder;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 智能推送展示所有提醒的Fragment
 */
public class NotifyListFragment extends NotifyBaseFragment<NotifyView2, StrategyDetailPresenter> implements NotifyView2 {

    /**
     * 提醒Item的适配器
     */
    private NetStrategyAdapter adapter;

    /**
     * Cursor for the next page: the smallest create_time among the loaded rows, taken from
     * getMinCreateTime just before each append query.
     */
    private long oldestCreateTime;

    /**
     * 是否没有更多数据
     */
    private boolean noMoreData = false;
    /**
     * Dark overlay shown together with the empty layout, and hidden whenever the list has rows.
     */
    private LinearLayout maskLayout;
    private LinearLayout notifyListLayout;
    private ImageView addNotifyButton;
    private LinearLayout emptyLayout;
    private RecyclerView recyclerView;

    /**
     * Its loading flag is set in onLoadMore and cleared by showStrategyDetail or showError, so the
     * listener stays busy for exactly one request at a time.
     */
    private LoadMoreScrollListener loadMoreListener;

    // 提醒点击某一项后的数据模型
    private NetStrategyDetailModel selectedStrategy;
    // 点击item的位置
    private int selectedPosition = -1;
    // Switched strategies waiting for the server, oldest first.
    private final Deque<NetStrategyDetailModel> pendingSwitches = new ArrayDeque<>();

    /**
     * Posted after a delete, a switch save or an add/modify event; setupChildViews fills its
     * message with productType so receivers can tell which product changed.
     */
    private MessageEvent refreshEvent = new MessageEvent(MessageEvent.MARKET_NOTIFY_CHANGE);

    /**
     * Title文本
     */
    @Override
    protected String getTitleText(){
        return getString(R.string.smart_notify);
    }

    @Override
    protected void setupChildViews() {
        emptyLayout = viewContent.findViewById(R.id.empty_view); //无提醒显示布局
        notifyListLayout = viewContent.findViewById(R.id.ll_notify_list); //提醒列表Layout
        addNotifyButton = viewContent.findViewById(R.id.iv_add_notify); //添加提醒顶部按钮
        recyclerView = viewContent.findViewById(R.id.slide_recycler_view);
        maskLayout = viewContent.findViewById(R.id.bg_black);

        // First page load. Cursor 0 makes showStrategyDetail replace the list rather than append
        // to it.
        Map<String, Object> params = new HashMap<>();
        decorateParams(params);
        // Issued before the adapter exists; this relies on the presenter answering asynchronously,
        // after the rest of setupChildViews has run.
        presenter.queryStrategyDetail(params, 0);

        // 设置layoutmanager
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NetStrategyAdapter(getContext());
        recyclerView.setAdapter(adapter);

        loadMoreListener = new LoadMoreScrollListener(5) {
            @Override
            public void onLoadMore() {
                // Once a short page has set noMoreData, further scrolling to the end sends no
                // request.
                if (!noMoreData) {
                    loading = true;
                    // On an empty list getMinCreateTime returns Long.MAX_VALUE, which becomes the
                    // cursor.
                    oldestCreateTime = getMinCreateTime();
                    Map<String, Object> params = new HashMap<>();
                    decorateParams(params);
                    presenter.queryStrategyDetail(params, oldestCreateTime);
                }
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);

        adapter.setListener(new NetStrategyAdapter.ItemActionListener() {
            @Override
            public void onItemContentClick(View content, int position) {
                // 取消选中
                onItemSelected();
                selectedStrategy = adapter.getStrategyAt(position);

                Bundle args = getArguments();
                // The strategy's dimension code is written into the arguments bundle before it is
                // handed to the modify screen.
                args.putInt("code", selectedStrategy.getCode().code);

                showContentAtContainer(NotifySetModifyFragment.newInstance(args, selectedStrategy));
            }

            @Override
            public void onItemSwitchClick(View switchButton, int position) {
                // Kept so onSaveSuccess knows which row to redraw after the save succeeds.
                NetStrategyDetailModel switchStrategy = adapter.getStrategyAt(position);
                // Queued before the request is sent; onSaveSuccess polls from the front, so each
                // success is matched to the oldest outstanding switch.
                pendingSwitches.add(switchStrategy);
                presenter.saveStrategy(buildNotifyParams(switchStrategy));
            }

            @Override
            public void onItemDeleteClick(View deleteButton, final int position) {
                DialogUtils.showNormalDialog(getActivity(), AppContextHolder.getStringRes(R.string.notify_delete_message), AppContextHolder.getStringRes(R.string.ok), AppContextHolder.getStringRes(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is looked up only when the user confirms, using the position
                        // captured when the dialog opened; selectedPosition keeps it for
                        // onDeleteSuccess.
                        selectedStrategy = adapter.getStrategyAt(position);
                        presenter.deleteStrategy(selectedStrategy.getStrategy_id(), productType);
                        selectedPosition = position;
                    }
                },null);
            }
        });

        // 点击添加提醒
        addNotifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 取消选中
                onItemSelected();

                Bundle args = getArguments();
                args.putBoolean("isSet", false);
                AddNotifyFragment addFragment = new AddNotifyFragment();
                NotifyBaseFragment.attachArguments(args, addFragment);
                showContentAtContainer(addFragment);
            }
        });
        // Must run before any change can post refreshEvent, otherwise the event would carry no
        // product type.
        refreshEvent.setMessage(productType);
        SkinUtils.skinBaseActivity(this);
    }

    /**
     * 查询列表后的回调
     */
    @Override
    public void showStrategyDetail(List<NetStrategyDetailModel> strategies, long createTime) {
        if(strategies != null){
            // A page of fewer than 20 rows ends paging; for example, 15 rows sets noMoreData and
            // 20 rows leaves it false.
            noMoreData = strategies.size() < 20;
            if(createTime == 0){
                setEmptyState(strategies.size() <= 0);
                adapter.refreshData(strategies);
                // After a full reload the view jumps back to the first row, so it is not left at a
                // scroll offset from the old list.
                recyclerView.scrollToPosition(0);
            } else{
                adapter.addDataRefresh(strategies);
                loadMoreListener.loading = false;
            }
            // 列表去重
            List<NetStrategyDetailModel> mData = adapter.getmData();
            // The adapter's own list is deduplicated in place, so a row returned on two pages is
            // shown once; notifyDataSetChanged then redraws the merged list.
            removeDuplicates(mData);
            adapter.notifyDataSetChanged();
        } else if (createTime == 0) {
            setEmptyState(true);
        } else {
            loadMoreListener.loading = false;
        }
    }

    @Override
    public void showError(String content) {
        ToastUtil.showShortToast(content);
        // Pending switches are dropped, so a later success cannot flip a row whose save failed.
        pendingSwitches.clear();
        // Releasing the flag lets the next scroll to the end retry a page that failed.
        loadMoreListener.loading = false;
    }

    @Override
    protected StrategyDetailPresenter createPresenter() {
        return new StrategyDetailPresenter();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_notify;
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(getActivity());
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    /**
     * 显示无提醒/有提醒Layout
     */
    protected void setEmptyState(boolean isEmpty) {
        // maskLayout is null until setupChildViews has run, so an early call changes nothing.
        if(maskLayout == null) return;

        if (isEmpty) {
            maskLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            notifyListLayout.setVisibility(View.GONE);
            if(notifyHeader != null) notifyHeader.setVisibility(View.GONE);
        } else {
            maskLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            notifyListLayout.setVisibility(View.VISIBLE);
            if(notifyHeader != null) notifyHeader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 事件通知，刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyChange(MessageEvent event) {
        if (event == null) {
            return;
        }
        switch (event.code) {
            case MessageEvent.MARKET_NOTIFY_DELETE: {
                Map<String, Object> params = new HashMap<>();
                decorateParams(params);
                presenter.queryStrategyDetail(params, 0);
                break;
            }
            case MessageEvent.MARKET_NOTIFY_ADDORMODIFY: {
                Map<String, Object> params = new HashMap<>();
                decorateParams(params);
                presenter.queryStrategyDetail(params, 0);
                EventBus.getDefault().post(refreshEvent);
                break;
            }
            case MessageEvent.MARKET_NOTIFY_ONLY_ONE:
                // 将对应策略置为有效状态0
                int listSize = adapter.getItemCount();
                // Only the text before the first comma is used as the strategy id; for "a,b" the
                // id is "a". Only the first matching row is updated.
                String current_id = event.message.toString().split(",")[0];
                for(int i = 0; i < listSize; i++){
                    if(TextUtils.equals(current_id, adapter.getStrategyAt(i).getStrategy_id())){
                        adapter.getStrategyAt(i).setVld_indctr(0);
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
                break;
        }
    }

    /**
     * 列表Item删除成功回调
     */
    @Override
    public void onDeleteSuccess(){
        // Removes the row recorded when the delete was confirmed.
        adapter.removeAt(selectedPosition);
        // If 20 rows or fewer remain and the server may hold more, the next older page is fetched
        // so the list fills up again after the removal.
        if (adapter.getItemCount() <= 20 && !noMoreData) {
            oldestCreateTime = getMinCreateTime();
            Map<String, Object> params = new HashMap<>();
            decorateParams(params);
            presenter.queryStrategyDetail(params, oldestCreateTime);
        }
        // Deleting the last row switches the screen to the empty state.
        if(adapter.getItemCount() <= 0){
            setEmptyState(true);
        }
        EventBus.getDefault().post(refreshEvent);
        // Reset to -1 so a later success callback does not reuse a stale position.
        selectedPosition = -1;
    }

    /**
     * 列表中Item有效与失效更新修改后回调
     */
    @Override
    public void onSaveSuccess() {
        // With no queued switch, for example after showError cleared the queue, the success is
        // ignored.
        NetStrategyDetailModel switchStrategy = pendingSwitches.poll();
        if (switchStrategy == null) {
            return;
        }
        // The local flag is flipped the same way buildNotifyParams flipped it in the request, 1 to
        // 0 and any other value to 1, so the row matches what was saved.
        if (switchStrategy.getVld_indctr() == 1) {
            switchStrategy.setVld_indctr(0);
        } else {
            switchStrategy.setVld_indctr(1);
        }
        // The row is found again by equality, not by its old position, because paging or deletes
        // may have moved it; a row that has since left the list is only skipped.
        int index = adapter.getmData().indexOf(switchStrategy);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
        EventBus.getDefault().post(refreshEvent);
    }

    /**
     * Builds the save request for the switch action: every field is copied from the model except
     * vld_indctr, which is sent flipped.
     */
    private Map<String, Object> buildNotifyParams(NetStrategyDetailModel strategyDetailModel) {
        Map<String, Object> params= new HashMap<>();
        decorateParams(params);
        params.put("strategy_id", strategyDetailModel.getStrategy_id()); //策略id
        params.put("strategy_code", strategyDetailModel.getStrategy_code());
        params.put("rd_tp_1", strategyDetailModel.getRd_tp_1());
        params.put("rd_tp_2", strategyDetailModel.getRd_tp_2());
        params.put("triger_cond", strategyDetailModel.getTriger_cond());
        // Base-price strategies send an empty remind_type, and every other dimension sends the id
        // of its frequency.
        if(strategyDetailModel.getStrategy_code() != NOTIFY_DIMENSION.BASE_PRICE_NOTIFY.code){
            params.put("remind_type", strategyDetailModel.getFrequence().getId()); //频率
        } else {
            params.put("remind_type", ""); //频率
        }
        params.put("un", strategyDetailModel.getUn());
        // 有效标识取反
        if(strategyDetailModel.getVld_indctr() == 1){
            params.put("vld_indctr", 0);
        } else {
            params.put("vld_indctr", 1);
        }
        params.put("remark", strategyDetailModel.getRemark());
        return params;
    }

    /**
     * Linear scan over all loaded rows, returning Long.MAX_VALUE when there are none; for create
     * times 300, 100 and 200 it returns 100.
     */
    private long getMinCreateTime() {
        long minTime = Long.MAX_VALUE;
        for (int i = 0; i< adapter.getmData().size(); i++) {
            long createTime = adapter.getStrategyAt(i).getCreate_time();
            if (createTime < minTime) {
                minTime = createTime;
            }
        }
        return minTime;
    }

    /**
     * 去重返回一个无重复的List
     */
    public List<NetStrategyDetailModel> removeDuplicates(List<NetStrategyDetailModel> list) {
        // LinkedHashSet drops later duplicates under the model's equals and hashCode and keeps the
        // order in which rows were first seen; the list passed in is rewritten and then returned.
        Set<NetStrategyDetailModel> set = new LinkedHashSet<>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

}
