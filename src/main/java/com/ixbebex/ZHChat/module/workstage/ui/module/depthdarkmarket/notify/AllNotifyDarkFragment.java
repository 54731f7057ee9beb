/*
 * Shows the user's reminder strategies as a paged list of groups, each group holding the
 * strategies for one instrument, currency pair, quote type and period. initContentViews sets up
 * the views, the adapter and a load-more scroll listener, then asks StrategyListPresenter for the
 * first page. The presenter answers through the NotifyView callbacks (showStrategies,
 * onDeleteSuccess, onSaveSuccess, showError), which update the adapter in place. Row clicks store
 * the chosen group and strategy indices in fields that onDeleteSuccess reads later, and switch
 * saves are queued in pendingSwitches until onSaveSuccess consumes them. After a change,
 * refreshEvent is posted on EventBus; events posted elsewhere reload page 1 or mark one strategy
 * invalid.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.adapter.AllNetNotifyAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.search.SearchDarkFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.AllNetStrategyModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NetStrategyDetailModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view.NotifyView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.x.LoadMoreScrollListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.y.StrategyListPresenter;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.AppContextHolder;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description：所有提醒列表
 */

public class AllNotifyDarkFragment extends NotifyDarkBaseFragment<NotifyView, StrategyListPresenter>
                                    implements NotifyView, CometDManager.SessionMessageCallback,CometDManager.ChannelMessageCallback {
    /**
     * Views below are looked up from viewContent in initContentViews, so they stay null until that has
     * run.
     */
    private LinearLayout notifyListLayout;
    private ImageView addNotifyButton;
    private LinearLayout emptyLayout;
    private LinearLayout blackMaskLayout;
    private AllNetNotifyAdapter adapter;
    private RecyclerView recyclerView;
    private LoadMoreScrollListener scrollListener;
    //有没有更多数据
    private boolean noMoreData = false;
    //提醒列表页码
    private int pageNum = 1;
    //提醒列表每页条数
    private int pageSize = 5;
    /**
     * One shared event instance is posted after every successful delete or switch;
     * updateProductType rewrites its message with the product type of the last group acted on.
     */
    private MessageEvent refreshEvent = new MessageEvent(MessageEvent.MARKET_NOTIFY_CHANGE_ALL);
    private NetStrategyDetailModel currentDetail;
    // Switched strategies waiting for the server, oldest first.
    private final Deque<NetStrategyDetailModel> pendingSwitches = new ArrayDeque<>();
    /**
     * Position of the clicked group in the adapter, used by onDeleteSuccess to drop the group once
     * its last strategy is gone; -1 until a row is clicked.
     */
    private int currentModelIndex = -1;
    /**
     * 1 for SPOT, 2 for SWAP; other instrument values leave the previous value in place.
     */
    protected int productType2;
    /**
     * Index of the clicked strategy inside currentModel's strategy list, removed by
     * onDeleteSuccess.
     */
    private int currentDetailIndex = -1;

    private AllNetStrategyModel currentModel;
    /**
     * Maps the group's instrument to a product type and stores it in refreshEvent, so the event
     * posted after the server call carries it; the instrument must be non-null because equals is
     * called on it.
     */
    private void updateProductType(AllNetStrategyModel model){
        if (model.getInstrmnt().equals("SPOT")){
            productType2 = 1;
        }else if (model.getInstrmnt().equals("SWAP")){
            productType2 = 2;
        }
        refreshEvent.setMessage(productType2);
    }
    /**
     * With show true the immersive bar collapses to height 0; with false it takes the title bar
     * height and is shown. The skin drawable is used when a non-default skin is active, and the
     * fixed colour otherwise. Nothing happens without a callback handle or an attached activity.
     */
    private void updateImmersiveBar(boolean show) {
        if (getCallBackHandle() != null) {
            ImmersiveStatusBarView immersiveStatusBarView = getCallBackHandle().getImmersiveStatusBarView();
            if (immersiveStatusBarView != null && getActivity() != null) {
                if (show) {
                    immersiveStatusBarView.setImmersiveViewHeight(0, false);
                } else {
                    immersiveStatusBarView.setImmersiveViewHeight(getTitleBar(), true);
                }
                if (options != null && !options.isDefaultState()) {
                    immersiveStatusBarView.setImmersiveViewBgDrawable(options.getDrawable(getActivity(), R.drawable.depth_detail_immer_bg));
                } else {
                    immersiveStatusBarView.setImmersiveViewBgColor(getActivity().getResources().getColor(R.color.color_FAFAFA));
                }
            }
        }
    }

    @Override
    protected void initContentViews() {
        SkinUtils.skinBaseActivity(this);
        updateImmersiveBar(false);

        emptyLayout = viewContent.findViewById(R.id.empty_view_all);
        notifyListLayout = viewContent.findViewById(R.id.ll_notify_list);
        addNotifyButton = viewContent.findViewById(R.id.iv_add_notify);
        blackMaskLayout = viewContent.findViewById(R.id.bg_black_all);
        recyclerView = viewContent.findViewById(R.id.recyclerView);
        adapter = new AllNetNotifyAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Item animations are turned off so that the frequent in-place refreshes after toggles and
        // deletes repaint at once without row animations.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        scrollListener = new LoadMoreScrollListener(3) {
            @Override
            public void onLoadMore() {
                // Once a short or null page has set noMoreData, scrolling sends no further
                // requests until a full page arrives again.
                if (!noMoreData) {
                    // Set before the request. It is cleared only when a load-more result arrives
                    // in showStrategies.
                    loading = true;
                    pageNum = adapter.getmData() == null ? 0 : adapter.getmData().size() + 1;
                    presenter.queryStrategies(putCommonParams(new HashMap<>()),pageNum,true);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // The first page is requested with isLoadMore false, so showStrategies replaces the
        // adapter data and sets the empty view.
        presenter.queryStrategies(putCommonParams(new HashMap<>()),pageNum,false);

        addNotifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button opens the search screen, from which a new reminder is created.
                showContentAtContainer(new SearchDarkFragment());
            }
        });
        adapter.setListener(new AllNetNotifyAdapter.AllNetActionListener() {
            @Override
            public void onDelete(AllNetStrategyModel model,int position,int pos) {
                NetStrategyDetailModel strategy = model.getStrategys().get(position);
                // Strategies are queued in click order, and onSaveSuccess takes the oldest one.
                // Each success is therefore matched with the first save still waiting for a reply.
                pendingSwitches.add(strategy);
                // putStrategyParams sends the inverted vld_indctr, so this save toggles the
                // strategy on or off. onSaveSuccess then flips the oldest pending one to match.
                presenter.saveStrategy(putStrategyParams(new HashMap<>(), model, strategy));

                if (model.getInstrmnt().equals("SPOT")){
                    productType2 = 1;
                }else if (model.getInstrmnt().equals("SWAP")){
                    productType2 = 2;
                }
                // Records this group's product type in refreshEvent before onSaveSuccess posts it.
                updateProductType(model);
            }

            @Override
            public void onItemClick(final AllNetStrategyModel model,final int position,final int pos) {
                // The group and indices are stored before the confirmation dialog because
                // onDeleteSuccess, called later by the presenter, needs them to remove the right
                // strategy and, if it empties, the right group.
                currentModel = model;
                currentModelIndex = pos;
                currentDetailIndex = position;
                DialogUtils.showNormalDialog(getActivity(),
                        AppContextHolder.getStringRes(R.string.notify_delete_message),
                        AppContextHolder.getStringRes(R.string.ok),
                        AppContextHolder.getStringRes(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                currentDetail = model.getStrategys().get(position);
                                // Instruments other than SPOT and SWAP are deleted with product
                                // type 1.
                                int productType = 1;
                                switch (model.getInstrmnt()){
                                    case "SPOT":
                                        productType = 1;
                                        break;
                                    case "SWAP":
                                        productType = 2;
                                        break;
                                }
                                presenter.deleteStrategy(currentDetail.getStrategy_id(),productType);
                            }
                        },null);

                updateProductType(model);
            }

            @Override
            public void onHeadClick(View view,final int pos) {
                // The group is read from the adapter by position, and the header screen gets the
                // same arguments that putStrategyArgs builds for the other screens.
                currentModel = adapter.getItem(pos);

                Bundle bundle = new Bundle();
                putStrategyArgs(bundle, currentModel);
                SmartNotifyFragment fragment = new SmartNotifyFragment();
                NotifyDarkBaseFragment.withArguments(bundle, fragment);
                showContentAtContainer(fragment);
            }

            @Override
            public void onSwitch(AllNetStrategyModel model, int position, int pos) {
                // Opens the settings screen for the chosen strategy, passing its dimension code
                // alongside the group arguments.
                currentModelIndex = pos;
                NetStrategyDetailModel strategy = model.getStrategys().get(position);
                Bundle bundle = new Bundle();
                putStrategyArgs(bundle, model);
                bundle.putInt("code", strategy.getCode().code);
                showContentAtContainer(DarkNotifySetFragment.newInstance(bundle,strategy));
            }
        });
    }

    /**
     * Fills the arguments shared by the detail screens. For example, a JPY/CNY pair is shown in
     * the header as 100JPY/CNY, while "currency" keeps the raw code. headerName is set only for
     * SPOT and SWAP. The key "prodouctType" is written as spelled, so readers must use the same
     * key.
     */
    protected Bundle putStrategyArgs(Bundle bundle, AllNetStrategyModel model) {
        String ccy_pair_cd = model.getCcy_pair_cd();
        String currencyName = "JPY/CNY";
        if (currencyName.equals(ccy_pair_cd)) {
            ccy_pair_cd = "100JPY/CNY";
        }

        if (TextUtils.equals(model.getInstrmnt(), "SPOT")) {
            productType2 = 1;

            bundle.putString("headerName", ccy_pair_cd);
        } else if (TextUtils.equals(model.getInstrmnt(), "SWAP")) {
            productType2 = 2;
            bundle.putString("headerName", ccy_pair_cd);
        }
        bundle.putInt("prodouctType", productType2);
        bundle.putString("currency", model.getCcy_pair_cd());
        bundle.putString("deadline", model.getPrd());
        bundle.putString("method", model.getQt_tp());

        return bundle;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.smart_notify);
    }

    @Override
    public void showError(String message) {
        ToastUtil.showShortToast(message);
        // Pending switches are dropped, so a later success cannot flip a row whose save failed.
        pendingSwitches.clear();
    }

    @Override
    public void showLoading() {
        // Paired with hideLoading.
        LoadingDialogUtil.showLoading(getActivity());
    }


    @Override
    public void onDeleteSuccess() {
        currentModel.getStrategys().remove(currentDetailIndex);
        if (adapter.getItemCount() <=pageSize && !noMoreData){
            presenter.queryStrategies(putCommonParams(new HashMap<>()),1,false);
        }
        if (currentModel.getStrategys().size() <=0){
            adapter.getmData().remove(currentModelIndex);
        }
        if (adapter.getItemCount() <= 0){
            showEmptyView(true);
        }
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(refreshEvent);
    }

    @Override
    public void onSaveSuccess() {
        // Null when the queue was cleared by showError, or when no switch is waiting; the reply is
        // then ignored.
        NetStrategyDetailModel switched = pendingSwitches.poll();
        if (switched == null) {
            return;
        }
        // Flips the local state the same way putStrategyParams inverted it for the request: 1
        // becomes 0, and any other value becomes 1.
        if (switched.getVld_indctr() == 1){
            switched.setVld_indctr(0);
        }else {
            switched.setVld_indctr(1);
        }
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(refreshEvent);

    }

    @Override
    public void showStrategies(List<AllNetStrategyModel> list, boolean isLoadMore) {
        if (list != null){
            // A page shorter than pageSize ends paging. For example, 3 items with a page size of 5
            // sets noMoreData, so onLoadMore stops requesting.
            noMoreData = list.size() < pageSize;
            if (isLoadMore){
                adapter.addDataRefresh(list);
                // Clears the flag that onLoadMore set, allowing the next load-more.
                scrollListener.loading = false;
            }else {
                // A replacing load shows the empty view for an empty list and scrolls back to the
                // top.
                showEmptyView(list.size() > 0?false:true);
                adapter.refreshData(list);
                recyclerView.scrollToPosition(0);
            }

        }else {
            // A null list also stops paging; the adapter data and the load-more flag are left
            // untouched.
            noMoreData = true;
        }
    }

    @Override
    protected StrategyListPresenter createPresenter() {
        return new StrategyListPresenter();
    }

    @Override
    protected boolean shouldShowTitleHeader() {
        return false;
    }

    @Override
    protected boolean shouldShowNotifyHeader() {
        return false;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_all_notify_dark;
    }

    /**
     * Adds login, token and page size to the given map and returns the same map; the page number
     * is passed separately to queryStrategies.
     */
    protected Map<String, Object> putCommonParams(Map<String, Object> params) {
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("pageSize", String.valueOf(pageSize));

        return params;
    }

    /**
     * Builds the save request for one strategy. Optional text fields that are null are sent as
     * empty strings, and remind_type is filled only for strategies that are not base-price
     * reminders. vld_indctr is sent inverted (1 becomes 0, anything else becomes 1), so each save
     * toggles the strategy's state.
     */
    protected Map<String, Object> putStrategyParams(Map<String, Object> params, AllNetStrategyModel model, NetStrategyDetailModel strategy) {
        params.put("instrmnt", model.getInstrmnt());
        String prd = model.getPrd();
        if (null == prd) {
            prd = "";
        } else {
            prd = model.getPrd();
        }

        params.put("prd", prd);
        params.put("ccy_pair_cd", model.getCcy_pair_cd());
        params.put("qt_tp", model.getQt_tp());
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("strategy_id", strategy.getStrategy_id());

        params.put("strategy_code", strategy.getStrategy_code());
        params.put("rd_tp_1", strategy.getRd_tp_1());
        if (strategy.getRd_tp_2() == null) {
            params.put("rd_tp_2", "");
        } else {
            params.put("rd_tp_2", strategy.getRd_tp_2());
        }
        if (strategy.getTriger_cond() == null) {
            params.put("triger_cond", "");
        } else {
            params.put("triger_cond", strategy.getTriger_cond());
        }

        if (strategy.getStrategy_code() != NOTIFY_DIMENSION.BASE_PRICE_NOTIFY.code) {
            // Frequence must be non-null for these strategy codes, because its id is read
            // directly.
            params.put("remind_type", strategy.getFrequence().getId());
        } else {
            params.put("remind_type", "");
        }
        if (strategy.getUn() != null) {
            params.put("un", strategy.getUn());
        } else {
            params.put("un", "");
        }
        if (strategy.getVld_indctr() == 1) {
            params.put("vld_indctr", 0);
        }else {
            params.put("vld_indctr", 1);
        }

        params.put("remark", strategy.getRemark());

        return params;
    }

    /**
     * 提醒列表变化事件处理
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllNotifyChange(MessageEvent event) {
        // Delete, add-or-modify and change events all reload from page 1 as a replacing load.
        if (event != null) {
            if (event.code == MessageEvent.MARKET_NOTIFY_DELETE) {
                pageNum = 1;
                presenter.queryStrategies(putCommonParams(new HashMap<>()),pageNum,false);
            }else if (event.code == MessageEvent.MARKET_NOTIFY_ADDORMODIFY){
                pageNum = 1;
                presenter.queryStrategies(putCommonParams(new HashMap<>()),pageNum,false);
            } else if (event.code == MessageEvent.MARKET_NOTIFY_CHANGE) {
                pageNum = 1;
                presenter.queryStrategies(putCommonParams(new HashMap<>()),pageNum,false);
            } else if (event.code == MessageEvent.MARKET_NOTIFY_ONLY_ONE) {
                // The message must hold at least five comma-separated fields in the order
                // strategy_id, instrmnt, ccy_pair_cd, qt_tp, prd; fewer fields throw on indexing.
                int count = adapter.getItemCount();
                String strategy_id = event.message.toString().split(",")[0];
                String instrmnt = event.message.toString().split(",")[1];
                String ccy_pair_cd = event.message.toString().split(",")[2];
                String qt_tp = event.message.toString().split(",")[3];
                String prd = event.message.toString().split(",")[4];
                // Finds the first group matching all four keys (TextUtils.equals treats two nulls
                // as equal), then the strategy with that id. That strategy is marked invalid (0)
                // and only its row is redrawn.
                for (int pos = 0; pos<count;pos++){
                    if (TextUtils.equals(instrmnt,adapter.getItem(pos).getInstrmnt())){
                        if (TextUtils.equals(ccy_pair_cd,adapter.getItem(pos).getCcy_pair_cd())){
                            if (TextUtils.equals(qt_tp,adapter.getItem(pos).getQt_tp())){
                                if (TextUtils.equals(prd,adapter.getItem(pos).getPrd())){
                                    for (int m=0;m<adapter.getItem(pos).getStrategys().size();m++){
                                        if (TextUtils.equals(strategy_id,adapter.getItem(pos).getStrategys().get(m).getStrategy_id())){
                                            adapter.getItem(pos).getStrategys().get(m).setVld_indctr(0);
                                            adapter.notifyItemChanged(pos);
                                            return;
                                        }
                                    }
                                    // Stops at the first matching group even when the id is not
                                    // found in it.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The black mask and the empty layout are shown or hidden together, always opposite to the
     * list layout.
     */
    protected void showEmptyView(boolean show) {
        if (show) {
            blackMaskLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            notifyListLayout.setVisibility(View.GONE);
        } else {
            blackMaskLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            notifyListLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }
}
