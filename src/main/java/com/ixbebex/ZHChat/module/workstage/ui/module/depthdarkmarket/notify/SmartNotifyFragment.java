/*
 * Lists the user's notify strategies in a paged RecyclerView and handles deleting, opening, adding
 * and switching them on or off. The first page is requested with a create time of 0. Later pages
 * pass the earliest create_time the adapter holds, and showStrategyDetail replaces or appends rows
 * depending on that value. Delete and switch results arrive later through onDeleteSuccess and
 * onSaveSuccess, which use selectedPosition and the pendingSwitches queue to find their row.
 * EventBus events from other screens trigger reloads or switch a row off, and list changes post
 * refreshEvent tagged with productType.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.adapter.NetStrategyDetailAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NetStrategyDetailModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.x.LoadMoreScrollListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.y.StrategyDetailPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view.NotifyView2;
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
 * 通知设置列表主页面
 */
public class SmartNotifyFragment extends NotifyDarkBaseFragment<NotifyView2, StrategyDetailPresenter> implements NotifyView2 {
    // RecyclerView 用于显示策略通知列表
    private RecyclerView recyclerView;
    // 数据适配器，管理与显示策略通知的数据
    private NetStrategyDetailAdapter adapter;
    // 显示通知列表的容器
    private LinearLayout notifyListLayout;
    // 空视图，用于在没有数据时显示
    private LinearLayout emptyView;
    // 新增通知按钮
    private ImageView addButton;
    // 显示黑色背景
    private LinearLayout blackBackground;
    // 是否已到最后一页数据加载
    private boolean noMoreData = false;
    /**
     * -1 means no delete is pending. It is set when the request goes out, read by
     * onDeleteSuccess, then reset to -1.
     */
    private int selectedPosition = -1;
    private long lastCreateTime; //记录当前加载的最后记录create_time,作为下次加载的参数
    private LoadMoreScrollListener scrollListener; // 用于监听滚动事件并加载更多数据
    private MessageEvent refreshEvent = new MessageEvent(MessageEvent.MARKET_NOTIFY_CHANGE); //列表变化后发出的刷新事件
    private NetStrategyDetailModel selectedModel; //当前点击的model
    // Switched strategies waiting for the server, oldest first.
    private final Deque<NetStrategyDetailModel> pendingSwitches = new ArrayDeque<>();

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_notify_dark;
    }

    @Override
    protected void initContentViews() {
        // 初始化各个视图控件
        emptyView = viewContent.findViewById(R.id.empty_view);
        notifyListLayout = viewContent.findViewById(R.id.ll_notify_list);
        addButton = viewContent.findViewById(R.id.iv_add_notify);
        recyclerView = viewContent.findViewById(R.id.slide_recycler_view);
        blackBackground = (LinearLayout) viewContent.findViewById(R.id.bg_black);

        // 初始化时获取策略列表数据
        HashMap<String, Object> params = new HashMap<>();
        addRequestParams(params);
        // A create time of 0 marks a first-page load. showStrategyDetail replaces the list for 0 and
        // appends for any other value.
        presenter.queryStrategyDetail(params, 0);

        // 设置列表布局与适配器
        LinearLayoutManager quoteLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(quoteLayoutManager);
        adapter = new NetStrategyDetailAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // The loading flag set in onLoadMore belongs to LoadMoreScrollListener and is cleared by
        // showStrategyDetail for appended pages and by showError, so another load-more cannot
        // start while a page request is still open.
        scrollListener = new LoadMoreScrollListener(5) {
            @Override
            public void onLoadMore() {
                // 加载更多数据
                if (!noMoreData) {
                    // Stays true until showStrategyDetail gets an appended page or showError runs.
                    loading = true;
                    // Pages go back in time: the oldest create_time among the loaded rows is the
                    // cursor for the next request, and it is also stored in lastCreateTime.
                    lastCreateTime = findEarliestCreateTime();
                    HashMap<String, Object> params = new HashMap<>();
                    addRequestParams(params);
                    presenter.queryStrategyDetail(params, lastCreateTime);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        adapter.setListener(new NetStrategyDetailAdapter.DetailActionListener() {
            @Override
            public void onDelete(View view, int position) {
                DialogUtils.showNormalDialog(getActivity(), AppContextHolder.getStringRes(R.string.notify_delete_message),
                        AppContextHolder.getStringRes(R.string.ok), AppContextHolder.getStringRes(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The row is looked up when the user confirms, not when the dialog
                                // opens, so the id sent is that of the row at this position at
                                // confirm time.
                                selectedModel = adapter.getItem(position);
                                presenter.deleteStrategy(selectedModel.getStrategy_id(), productType);
                                // onDeleteSuccess reads this to remove the row, and only one
                                // position is held, so a later confirm replaces an earlier one.
                                selectedPosition = position;
                            }
                        }, null);
            }

            @Override
            public void onItemClick(View view, int position) {
                onBeforeNavigate();
                selectedModel = adapter.getItem(position);
                // This requires the fragment to have been created with arguments. The code value
                // is written into this fragment's own Bundle, which is then passed to the detail
                // screen.
                Bundle bundle = getArguments();
                bundle.putInt("code", selectedModel.getCode().code);
                showContentAtContainer(DarkNotifySetFragment.newInstance(bundle, selectedModel));
            }

            @Override
            public void onSwitch(View view, int position) {
                NetStrategyDetailModel switchModel = adapter.getItem(position);
                // The row is queued before the request goes out, so onSaveSuccess can match each
                // result to a tap in the order the requests were made.
                pendingSwitches.add(switchModel);
                // The request carries the inverted vld_indctr from buildRequestParams. The local
                // model keeps its old value until onSaveSuccess flips it.
                presenter.saveStrategy(buildRequestParams(switchModel));
            }
        });

        // 设置新增通知按钮的点击事件
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBeforeNavigate();
                Bundle bundle = getArguments();
                // isSet false is written into this fragment's own arguments Bundle, which is then
                // handed to the add screen.
                bundle.putBoolean("isSet", false);
                AddNotifyDarkFragment fragment = new AddNotifyDarkFragment();
                NotifyDarkBaseFragment.withArguments(bundle, fragment);
                showContentAtContainer(fragment);
            }
        });

        // refreshEvent carries productType, so every post of it names the product whose list
        // changed.
        refreshEvent.setMessage(productType);
        SkinUtils.skinBaseActivity(this);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.smart_notify);
    }

    @Override
    public void showStrategyDetail(List<NetStrategyDetailModel> strategyDetailModelList, long creat_time) {
        if (strategyDetailModelList != null) {

            // A page with fewer than 20 rows is taken as the last one; for example, 20 rows leave
            // paging open, while 19 stop it.
            noMoreData = strategyDetailModelList.size() < 20;

            // For a first page, the data is replaced, the empty state is updated and the list
            // scrolls to the top. Appended pages show the list when they bring rows and release the
            // load-more flag.
            if(creat_time == 0){
                // 首次加载，刷新列表
                showEmptyState(strategyDetailModelList.size() > 0 ? false : true);
                adapter.refreshData(strategyDetailModelList);
                recyclerView.scrollToPosition(0);
            }else {
                adapter.addDataRefresh(strategyDetailModelList);
                if (strategyDetailModelList.size() > 0) {
                    showEmptyState(false);
                }
                scrollListener.loading = false;
            }
            // The adapter's backing list is deduplicated in place after both replace and append,
            // and then the whole list is redrawn once.
            removeDuplicates(adapter.getmData());
            adapter.notifyDataSetChanged();

        } else {
            // 没有查到数据，显示空视图
            showEmptyState(true);
        }
    }


    @Override
    public void showError(String errorMessage) {
        // The null check covers an error that arrives before initContentViews has created the
        // listener, because the first query is sent before the listener exists.
        if (scrollListener != null) {
            scrollListener.loading = false;
        }
        // Pending switches are dropped, so a later success cannot flip a row whose save failed.
        pendingSwitches.clear();
        ToastUtil.showShortToast(errorMessage);
    }

    @Override
    protected StrategyDetailPresenter createPresenter() {
        return new StrategyDetailPresenter();
    }

    /**
     * Copies the row's fields into a save request with vld_indctr inverted: 1 sends 0, and any
     * other value sends 1. Base-price strategies send an empty remind_type instead of a frequency
     * id.
     */
    private Map<String, Object> buildRequestParams(NetStrategyDetailModel item) {
        Map<String, Object> params = new HashMap<>();
        addRequestParams(params);
        params.put("strategy_id", item.getStrategy_id());
        params.put("strategy_code", item.getStrategy_code());
        params.put("rd_tp_1", item.getRd_tp_1());
        params.put("rd_tp_2", item.getRd_tp_2());
        params.put("triger_cond", item.getTriger_cond());
        if (item.getStrategy_code() != NOTIFY_DIMENSION.BASE_PRICE_NOTIFY.code) {
            params.put("remind_type", item.getFrequence().getId());
        } else {
            params.put("remind_type", "");
        }
        params.put("un", item.getUn());
        if (item.getVld_indctr() == 1) {
            params.put("vld_indctr", 0);
        } else {
            params.put("vld_indctr", 1);
        }
        params.put("remark", item.getRemark());

        return params;
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(getActivity());
    }

    /**
     * 用于去除重复数据
     *
     * @param originalList 显示要去重的数据
     * @return 去重后的数据
     */
    public List<NetStrategyDetailModel> removeDuplicates(List<NetStrategyDetailModel> originalList) {
        // Equality follows NetStrategyDetailModel's equals and hashCode. LinkedHashSet keeps the
        // first of each duplicate in its original order, and the same list object is refilled and
        // returned.
        Set<NetStrategyDetailModel> set = new LinkedHashSet<>(); // 使用 LinkedHashSet 保持插入顺序
        set.addAll(originalList); // 将列表中的元素添加到 Set 中，自动去重
        originalList.clear(); // 清空原列表
        originalList.addAll(set); // 将去重后的元素重新添加到原列表
        return originalList; // 返回去重后的列表
    }

    protected void showEmptyState(boolean isEmpty) {
        // Nothing happens until the background view is bound, so calls made before the views exist
        // are ignored.
        if (blackBackground == null) {
            return;
        }
        if (isEmpty) {
            // 如果数据为空，显示空视图，隐藏列表
            blackBackground.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            notifyListLayout.setVisibility(View.GONE);
            // notifyHeader comes from the base class and may be absent, since this screen can turn
            // off its header.
            if(notifyHeader != null) {
                notifyHeader.setVisibility(View.GONE);
            }
        } else {
            // 如果有数据，显示列表，隐藏空视图
            blackBackground.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            notifyListLayout.setVisibility(View.VISIBLE);
            if(notifyHeader != null) {
                notifyHeader.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyChange(MessageEvent event) {
        if (event != null) {
            // Delete and add-or-modify events both reload the first page, but only add-or-modify
            // posts refreshEvent again.
            if (event.code == MessageEvent.MARKET_NOTIFY_DELETE) {
                HashMap<String, Object> params = new HashMap<>();
                addRequestParams(params);
                presenter.queryStrategyDetail(params, 0);
            } else if (event.code == MessageEvent.MARKET_NOTIFY_ADDORMODIFY) {
                HashMap<String, Object> params = new HashMap<>();
                addRequestParams(params);
                presenter.queryStrategyDetail(params, 0);
                EventBus.getDefault().post(refreshEvent);
            } else if (event.code == MessageEvent.MARKET_NOTIFY_ONLY_ONE) {
                int size = adapter.getItemCount();
                // The message is split on commas and its first part is taken as the strategy id.
                // The first matching row is switched off and only that row is redrawn; if no row
                // matches, nothing changes.
                String[] res = event.message.toString().split(",");
                String id = res[0];
                for (int i = 0; i < size; i++) {
                    if (TextUtils.equals(id, adapter.getItem(i).getStrategy_id())) {
                        adapter.getItem(i).setVld_indctr(0);
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onDeleteSuccess() {
        // The row removed is the one at the position recorded when the delete was confirmed.
        adapter.removeItem(selectedPosition);
        // If 20 or fewer rows remain and more pages exist, the page older than the oldest row is
        // fetched; for example, 20 loaded rows with one deleted leave 19, which triggers a fetch.
        if (adapter.getItemCount() <= 20 && !noMoreData) {
            lastCreateTime = findEarliestCreateTime();
            HashMap<String, Object> params = new HashMap<>();
            addRequestParams(params);
            presenter.queryStrategyDetail(params, lastCreateTime);
        }
        // When the last row is gone, the empty state replaces the list.
        if (adapter.getItemCount() <= 0) {
            showEmptyState(true);
        }
        EventBus.getDefault().post(refreshEvent);
        selectedPosition = -1;
    }

    @Override
    public void onSaveSuccess() {
        // Each success takes the oldest queued tap, and a success that finds the queue empty is
        // ignored. Only the local value is flipped here, to match the inverted value sent in the
        // request.
        NetStrategyDetailModel switchModel = pendingSwitches.poll();
        if (switchModel == null) {
            return;
        }
        if (switchModel.getVld_indctr() == 1) { //成功后转换
            switchModel.setVld_indctr(0);
        } else {
            switchModel.setVld_indctr(1);
        }
        // The row is found by equality in the current list, because rows may have moved since the
        // tap. A row that is no longer present is still flipped but not redrawn.
        int index = adapter.getmData().indexOf(switchModel);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
        EventBus.getDefault().post(refreshEvent);
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    private long findEarliestCreateTime() {
        // The scan starts at Long.MAX_VALUE, so an empty adapter returns Long.MAX_VALUE and that
        // becomes the paging cursor.
        long earliestCreateTime = Long.MAX_VALUE; // 初始值设置为较大的数字
        for (int i = 0; i < adapter.getmData().size(); i++) {
            long currentCreateTime = adapter.getItem(i).getCreate_time(); // 获取当前对象的 create_time
            if (currentCreateTime < earliestCreateTime) {
                earliestCreateTime = currentCreateTime; // 更新最早时间
            }
        }

        return earliestCreateTime; // 返回找到的最早时间
    }

}
