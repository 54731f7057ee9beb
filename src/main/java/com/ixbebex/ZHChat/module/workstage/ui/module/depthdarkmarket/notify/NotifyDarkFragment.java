/*
 * Shows a paged list of notification strategies for the current productType, loaded through
 * StrategyDetailPresenter and drawn by NetStrategyDetailAdapter, with actions to toggle, delete,
 * edit and add a strategy. The first page is requested with time 0. Later pages use the oldest
 * loaded create_time as the cursor, and showStrategyDetail uses the time value to decide between
 * replacing and appending. Row actions store pendingPosition and selectedStrategy before calling
 * the presenter; onDeleteSuccess and onSaveSuccess then read them to update that row and post
 * notifyEvent on EventBus. onNotifyChange reloads or patches the list when other screens report
 * changes.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NetStrategyDetailModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.x.LoadMoreScrollListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.y.StrategyDetailPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view.NotifyView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.adapter.NetStrategyDetailAdapter;
import com.ixbebex.ZHChat.ronglian.util.ToastUtils;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.LoadingUtils;
import com.ixbebex.ZHChat.utils.AppContextHolder;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotifyDarkFragment extends NotifyDarkBaseFragment<NotifyView2, StrategyDetailPresenter> implements NotifyView2 {
    private NetStrategyDetailAdapter adapter;

    /**
     * A page that returns fewer than this many items is taken as the last page and sets
     * noMoreData.
     */
    private static final int PAGE_SIZE = 20;
    private boolean noMoreData = false;
    private long lastQueryTime;

    /**
     * Index of the row waiting for a delete or save response; -1 while none is pending.
     */
    private int pendingPosition = -1;
    private NetStrategyDetailModel selectedStrategy;
    /**
     * One shared event instance, posted after each local change.
     */
    private MessageEvent notifyEvent = new MessageEvent(MessageEvent.MARKET_NOTIFY_CHANGE);

    @Override
    protected StrategyDetailPresenter createPresenter() {
        return new StrategyDetailPresenter();
    }

    @Override
    protected int getContentLayoutRes() {
        return com.ixbebex.ZHChat.R.layout.fragment_notify_dark;
    }

    private LinearLayout notifyListLayout;
    private LinearLayout blackBackground;
    private ImageView addNotifyButton;
    private RecyclerView recyclerView;
    private LoadMoreScrollListener scrollListener;
    private LinearLayout emptyView;


    @Override
    protected void initContentViews() {
        emptyView = (LinearLayout) viewContent.findViewById(R.id.empty_view);
        notifyListLayout = (LinearLayout) viewContent.findViewById(com.ixbebex.ZHChat.R.id.ll_notify_list);
        blackBackground = (LinearLayout) viewContent.findViewById(com.ixbebex.ZHChat.R.id.bg_black);
        addNotifyButton = (ImageView) viewContent.findViewById(com.ixbebex.ZHChat.R.id.iv_add_notify);
        recyclerView = (RecyclerView) viewContent.findViewById(com.ixbebex.ZHChat.R.id.slide_recycler_view);

        // The first load is requested before the adapter is created; time 0 makes
        // showStrategyDetail replace the data rather than append.
        presenter.queryStrategyDetail(addRequestParams(new HashMap<>()), 0L);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new NetStrategyDetailAdapter(getContext());
        recyclerView.setAdapter(adapter);
        scrollListener = new LoadMoreScrollListener(5) {
            @Override
            public void onLoadMore() {
                // After a short page has set noMoreData, onLoadMore sends no more requests.
                if (!noMoreData) {
                    loading = true;
                    // The cursor is the oldest create_time loaded, not a page number. isLoading
                    // stays true until showStrategyDetail gets an appended page or showError runs.
                    lastQueryTime = getEarliestCreateTime();
                    presenter.queryStrategyDetail(addRequestParams(new HashMap<>()), lastQueryTime);
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
        adapter.setListener(new NetStrategyDetailAdapter.DetailActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                KeyboardUtils.hideSoftInput(getActivity());
                selectedStrategy = adapter.getItem(position);
                // The bundle is this fragment's own arguments, so putting "code" here also writes
                // into them before they are handed to the edit fragment.
                Bundle bundle = getArguments();
                bundle.putInt("code", selectedStrategy.getCode().code);
                showContentAtContainer(NotifyDeleteOrModifyDarkFragment.newInstance(bundle, selectedStrategy));
            }

            @Override
            public void onDelete(View view, int position) {
                DialogUtils.showConfirmDialog(getActivity(), AppContextHolder.getStringRes(com.ixbebex.ZHChat.R.string.notify_delete_message),
                        AppContextHolder.getStringRes(com.ixbebex.ZHChat.R.string.ok), AppContextHolder.getStringRes(com.ixbebex.ZHChat.R.string.cancel),
                        new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is read when the user confirms, using the position captured
                        // when the delete action fired.
                        selectedStrategy = adapter.getItem(position);
                        presenter.deleteStrategy(selectedStrategy.getStrategy_id(), productType);
                        pendingPosition = position;
                    }
                }, null);
            }

            @Override
            public void onSwitch(View view, int position) {
                // Set before the request so onSaveSuccess redraws this row.
                pendingPosition = position;
                selectedStrategy = adapter.getItem(position);
                presenter.saveStrategy(buildModifyParams(selectedStrategy));
            }
        });

        addNotifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(getActivity());
                Bundle bundle = getArguments();
                bundle.putBoolean("isSet", false);
                showContentAtContainer(withArguments(bundle, new AddNotifyDarkFragment()));
            }
        });

        // Every post of notifyEvent carries productType as its message.
        notifyEvent.setMessage(productType);
        SkinUtils.skinBaseActivity(this);
    }

    // Same strategy with its enabled flag inverted
    private Map<String, Object> buildModifyParams(NetStrategyDetailModel netStrategyDetailModel) {
        Map<String, Object> params = addRequestParams(new HashMap<>());
        params.put("strategy_id", netStrategyDetailModel.getStrategy_id());
        params.put("strategy_code", netStrategyDetailModel.getStrategy_code());
        params.put("rd_tp_1", netStrategyDetailModel.getRd_tp_1());
        params.put("rd_tp_2", netStrategyDetailModel.getRd_tp_2());
        params.put("triger_cond", netStrategyDetailModel.getTriger_cond());
        // Base-price strategies send an empty remind_type; every other strategy sends its
        // frequency id.
        if (netStrategyDetailModel.getStrategy_code() != NOTIFY_DIMENSION.BASE_PRICE_NOTIFY.code) {
            params.put("remind_type", netStrategyDetailModel.getFrequence().getId());
        } else {
            params.put("remind_type", "");
        }
        params.put("un", netStrategyDetailModel.getUn());
        // Example: a stored vld_indctr of 1 is sent as 0, and any other value is sent as 1. The
        // local model is flipped only in onSaveSuccess.
        if (netStrategyDetailModel.getVld_indctr() == 1) {
            params.put("vld_indctr", 0);
        } else {
            params.put("vld_indctr", 1);
        }
        params.put("remark", netStrategyDetailModel.getRemark());
        return params;
    }

    @Override
    protected String getTitleText() {
        return getString(com.ixbebex.ZHChat.R.string.smart_notify);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyChange(MessageEvent event){
        // A null event is ignored, and any code other than the three handled below does nothing.
        if (event==null){
            return;
        }
        if (event.code== MessageEvent.MARKET_NOTIFY_DELETE){
            // reload the list
            presenter.queryStrategyDetail(addRequestParams(new HashMap<>()), 0L);
        }else if (event.code== MessageEvent.MARKET_NOTIFY_ADDORMODIFY){
            // reload the list and tell listeners
            presenter.queryStrategyDetail(addRequestParams(new HashMap<>()), 0L);
            EventBus.getDefault().post(notifyEvent);
        }else if (event.code== MessageEvent.MARKET_NOTIFY_ONLY_ONE){
            // disable the strategy whose id leads the message
            int count = adapter.getItemCount();
            // For a message such as "abc,xyz", only "abc" is used. The loop returns after the
            // first matching row, so a later duplicate id is left unchanged.
            String id = event.message.toString().split(",")[0];
            for (int i=0;i<count;i++){
                if (TextUtils.equals(id,adapter.getItem(i).getStrategy_id())){
                    NetStrategyDetailModel model = adapter.getItem(i);
                    model.setVld_indctr(0);
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Override
    public void showStrategyDetail(List<NetStrategyDetailModel> list, long time) {
        if (list != null) {
            // Example: a page of 20 items leaves noMoreData false, and a page of 7 sets it true.
            noMoreData = list.size() < PAGE_SIZE;
            // With time 0, the list is replaced and scrolled to the top. Any other time appends
            // the page and clears the listener's loading flag. An empty appended page leaves the
            // empty state as it was.
            if (time == 0) {
                updateEmptyState(list.size()>0?false:true);
                adapter.refreshData(list);
                recyclerView.scrollToPosition(0);
            } else {
                adapter.addDataRefresh(list);
                if (list.size() > 0) {
                    updateEmptyState(false);
                }
                scrollListener.loading = false;
            }
            // Appended pages can overlap the rows already loaded. Deduplicating the adapter's
            // backing list in place, using the model's equals and hashCode, keeps the first copy
            // of each row in order before the full redraw.
            removeDuplicates(adapter.getmData());
            adapter.notifyDataSetChanged();
        } else {
            updateEmptyState(true);
        }

    }

    public List<NetStrategyDetailModel> removeDuplicates(List<NetStrategyDetailModel> list) {
        Set<NetStrategyDetailModel> set = new LinkedHashSet<>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    private long getEarliestCreateTime() {
        // An empty list returns Long.MAX_VALUE. Example: create times 500, 300 and 400 give 300.
        long earliestTime = Long.MAX_VALUE;
        for (int i = 0; i < adapter.getmData().size(); i++) {
            long createTime = adapter.getItem(i).getCreate_time();
            if (createTime < earliestTime) {
                earliestTime = createTime;
            }
        }
        return earliestTime;
    }

    @Override
    public void onDeleteSuccess() {
        adapter.removeItem(pendingPosition);
        // After a removal, if 20 or fewer rows remain and more pages exist, the next page is
        // fetched from the oldest remaining create_time to fill the list again.
        if (adapter.getItemCount() <= PAGE_SIZE && !noMoreData) {
            lastQueryTime = getEarliestCreateTime();
            presenter.queryStrategyDetail(addRequestParams(new HashMap<>()), lastQueryTime);
        }
        if (adapter.getItemCount() <= 0) {
            updateEmptyState(true);
        }
        EventBus.getDefault().post(notifyEvent);
        pendingPosition = -1;
    }

    @Override
    public void onSaveSuccess() {
        // Applies the same inversion that buildModifyParams sent, but only after the server
        // confirms, then redraws the recorded row.
        if (selectedStrategy.getVld_indctr() == 1) {
            selectedStrategy.setVld_indctr(0);
        } else {
            selectedStrategy.setVld_indctr(1);
        }
        adapter.notifyItemChanged(pendingPosition);
        pendingPosition = -1;
        EventBus.getDefault().post(notifyEvent);
    }

    protected void updateEmptyState(boolean isEmpty) {
        // The views are null until initContentViews runs; blackBackground is the only one checked
        // for this.
        if (blackBackground == null) return;
        if (isEmpty) {
            blackBackground.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            notifyListLayout.setVisibility(View.GONE);
            // notifyHeader comes from the base fragment and is null-checked before each use.
            if (notifyHeader!=null){
                notifyHeader.setVisibility(View.GONE);
            }
        } else {
            blackBackground.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            notifyListLayout.setVisibility(View.VISIBLE);
            if (notifyHeader!=null){
                notifyHeader.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showLoading() {
        LoadingUtils.showLoading(getActivity());
    }

    @Override
    public void hideLoading() {
        LoadingUtils.hideLoading();
    }

    @Override
    public void showError(String message) {
        // Clears the load-more flag so that scrolling can retry a page that failed. scrollListener
        // is null until initContentViews has run.
        if (scrollListener != null) {
            scrollListener.loading = false;
        }
        ToastUtils.show(message);
    }
}
