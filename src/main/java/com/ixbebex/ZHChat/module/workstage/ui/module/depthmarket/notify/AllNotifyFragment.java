/*
 * Shows the user's notification strategies grouped by product (instrument, currency pair, period,
 * quote type) in a paged RecyclerView, with an empty state when there are none. setupChildViews()
 * wires the views and adapter and issues the first query; the presenter answers through
 * showStrategies(), onSaveSuccess(), onDeleteSuccess() and showError(). The adapter callbacks
 * record the selected group, child and pending switches, and the presenter replies later read that
 * state, so each reply must follow the request that set it. EventBus events either reload page 1
 * or mark one strategy inactive. After a save or delete the fragment posts notifyEvent, carrying
 * the product type of the last item touched.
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

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.adapter.AllNetStrategyAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.AllNetStrategyModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NetStrategyDetailModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view.NotifyView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.x.LoadMoreScrollListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.y.StrategyListPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.search.SearchFragment;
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
 * 所有的提醒
 */
public class AllNotifyFragment extends NotifyBaseFragment<NotifyView, StrategyListPresenter> implements NotifyView, CometDManager.SessionMessageCallback, CometDManager.ChannelMessageCallback {

    private LinearLayout emptyView,notifyListLayout;
    private LinearLayout maskView;
    private RecyclerView recyclerView;
    private AllNetStrategyAdapter adapter;
    /**
     * -1 means nothing is selected. The delete callback sets these before a server request, and
     * onDeleteSuccess() reads them back when the reply arrives.
     */
    private int selectedGroupPos = -1;
    private int selectedChildPos = -1;
    /**
     * The strategy the delete dialog sets once OK is pressed.
     */
    private NetStrategyDetailModel selectedDetail;
    /**
     * Switched strategies waiting for the server, oldest first; onSaveSuccess() flips the oldest.
     */
    private final Deque<NetStrategyDetailModel> pendingSwitches = new ArrayDeque<>();
    /**
     * Group that owns the row being deleted or opened; the delete callback and header click set
     * it, and onDeleteSuccess() removes the child from its strategy list.
     */
    private AllNetStrategyModel selectedModel;
    private LoadMoreScrollListener loadMoreListener;
    /**
     * Set when a page brings back fewer than pageSize groups, or a null list; while true,
     * onLoadMore() sends no further queries.
     */
    private boolean noMoreData = false;
    /**
     * Page value passed to queryStrategies(); reload events reset it to 1.
     */
    private int pageNo = 1;
    /**
     * Sent as a string in every query, and also the threshold for noMoreData and for the refetch
     * after a delete.
     */
    private int pageSize = 5;
    private ImageView addNotifyIcon;
    protected int productType3;//1-即期；2-掉期

    /**
     * One event instance is reused for every post, and updateProductType() overwrites its message,
     * so subscribers see the product type of the last item touched.
     */
    private MessageEvent notifyEvent=new MessageEvent(MessageEvent.MARKET_NOTIFY_CHANGE_ALL);


    /**
     * Maps instrument SPOT to 1 and SWAP to 2; any other instrument leaves productType3 at its
     * previous value, yet the event message is still reset from it.
     */
    private void updateProductType(AllNetStrategyModel model) {
        if (model.getInstrmnt().equals("SPOT")) {
            productType3 = 1;
        } else if (model.getInstrmnt().equals("SWAP")) {
            productType3 = 2;
        }
        notifyEvent.setMessage(productType3);
    }

    /**
     * With hide false the status-bar spacer takes the title bar height; with true it collapses to
     * 0. The background is the skin drawable when skin options exist and are not in the default
     * state, otherwise a fixed light colour. Nothing happens without a callback handle, a status
     * bar view and an attached activity.
     */
    private void setImmersiveBar(boolean hide) {
        if (getCallBackHandle() != null) {
            ImmersiveStatusBarView statusBarView = getCallBackHandle().getImmersiveStatusBarView();
            if (statusBarView != null && getActivity() != null) {
                if (!hide) {
                    statusBarView.setImmersiveViewHeight(getTitleBar(),
                            true);
                } else {
                    statusBarView.setImmersiveViewHeight(0,
                            false);
                }
                if (options != null && !options.isDefaultState()) {
                    statusBarView.setImmersiveViewBgDrawable(options.getDrawable(getActivity(), R.drawable.depth_detail_immer_bg));
                } else {
                    statusBarView.setImmersiveViewBgColor(getActivity().getResources().getColor(R.color.color_FAFAFA));
                }
            }

        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_all_notify;
    }

    @Override
    protected boolean showNotifyHeader() {
        return false;
    }

    @Override
    protected boolean showHeadBar() {
        return false;
    }

    /**
     * Views and the adapter are wired before the first query, because showStrategies() writes into
     * them.
     */
    @Override
    protected void setupChildViews() {
        SkinUtils.skinBaseActivity(this);
        setImmersiveBar(false);
        emptyView = viewContent.findViewById(R.id.empty_view_all);
        notifyListLayout=viewContent.findViewById(R.id.ll_notify_list);
        addNotifyIcon = viewContent.findViewById(R.id.iv_add_notify);
        maskView = viewContent.findViewById(R.id.bg_black_all);
        recyclerView = viewContent.findViewById(R.id.recyclerView);
        adapter = new AllNetStrategyAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Zero durations and disabled change animations make notifyItemChanged() and
        // notifyDataSetChanged() redraw rows at once, with no fade or slide.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((androidx.recyclerview.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        loadMoreListener = new LoadMoreScrollListener(3) {
            @Override
            public void onLoadMore() {
                if (!noMoreData) {
                    // Cleared only when a non-null load-more page arrives in showStrategies().
                    loading = true;
                    // The page value comes from the number of loaded groups plus one, e.g. 5
                    // loaded groups give 6; with no list at all it is 0.
                    pageNo = adapter.getmData() == null ? 0 : adapter.getmData().size() + 1;
                    // The true flag makes showStrategies() append the page instead of replacing
                    // the list.
                    presenter.queryStrategies(addCommonParams(new HashMap<String, Object>()), pageNo, true);
                }
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);

        // First load, with pageNo 1 and isLoadMore false, so the reply replaces the list and sets
        // the empty state.
        presenter.queryStrategies(addCommonParams(new HashMap<String, Object>()), pageNo, false);
        addNotifyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchFragment fragment = new SearchFragment();
                showContentAtContainer(fragment);
            }
        });
        adapter.setListener(new AllNetStrategyAdapter.StrategyListener() {
            @Override
            public void onItemSwitch(AllNetStrategyModel model, int position, int groupPosition) {
                // Remembers the strategy so onSaveSuccess() flips this same item.
                NetStrategyDetailModel netStrategyModel = model.getStrategys().get(position);
                // Queued before the request so the matching onSaveSuccess() finds this row; the
                // row's vld_indctr stays unchanged until the server confirms.
                pendingSwitches.add(netStrategyModel);
                // addStrategyParams() sends the inverted vld_indctr, so this request asks for the
                // opposite of the row's current state.
                presenter.saveStrategy(addStrategyParams(new HashMap<String, Object>(), model, netStrategyModel));
                if (model.getInstrmnt().equals("SPOT")) {
                    productType3 = 1;
                } else if (model.getInstrmnt().equals("SWAP")) {
                    productType3 = 2;
                }
                updateProductType(model);
            }

            @Override
            public void onItemDelete(AllNetStrategyModel model, int position, int groupPosition) {
                // Recorded before the dialog opens so onDeleteSuccess() knows which group and
                // which child to remove.
                selectedModel = model;
                selectedGroupPos = groupPosition;
                selectedChildPos = position;
                DialogUtils.showNormalDialog(getActivity(),
                        AppContextHolder.getStringRes(R.string.notify_delete_message),
                        AppContextHolder.getStringRes(R.string.ok),
                        AppContextHolder.getStringRes(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedDetail = model.getStrategys().get(position);
                                int remindType;
                                // SPOT maps to remind type 1 and SWAP to 2; any other instrument
                                // also falls back to 1.
                                switch (model.getInstrmnt()) {
                                    case "SPOT":
                                        remindType = 1;
                                        break;
                                    case "SWAP":
                                        remindType = 2;
                                        break;
                                    default:
                                        remindType = 1;
                                }
                                presenter.deleteStrategy(selectedDetail.getStrategy_id(),
                                        remindType);
                            }
                        },
                        null);

                // Runs as soon as the dialog is shown, whether or not OK is pressed, so the event
                // message follows this item even after a cancel.
                updateProductType(model);
            }

            @Override
            public void onItemClick(final AllNetStrategyModel model, int position, int groupPosition) {
                selectedGroupPos = groupPosition;
                NetStrategyDetailModel netStrategyModel = model.getStrategys().get(position);
                Bundle bundle = new Bundle();
                AllNotifyFragment.this.fillBundle(bundle, model);
                // The modify screen gets the group's header data from fillBundle() plus this
                // strategy's dimension code.
                bundle.putInt("code", netStrategyModel.getCode().code);
                showContentAtContainer(NotifySetModifyFragment.newInstance(bundle, netStrategyModel));
            }

            @Override
            public void onHeaderClick(View v, int position) {
                // Opens the list of every strategy under the tapped group, built from the same
                // bundle fields as the modify screen.
                selectedModel = adapter.getStrategyAt(position);
                Bundle bundle = new Bundle();
                fillBundle(bundle, selectedModel);
                NotifyListFragment fragment = new NotifyListFragment();
                NotifyBaseFragment.attachArguments(bundle, fragment);
                showContentAtContainer(fragment);
            }
        });
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showShortToast(msg);
        // Pending switches are dropped, so a later success cannot flip a row whose save failed.
        pendingSwitches.clear();
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(getActivity());
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    protected String getTitleText() {//设置标题文字
        return getString(R.string.smart_notify);
    }

    /**
     * Adds login name, token and page size (as a string) to the given map and returns that same
     * map; the page number travels separately as a queryStrategies() argument.
     */
    protected Map<String, Object> addCommonParams(Map<String, Object> params) {
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("pageSize", String.valueOf(pageSize));
        return params;
    }

    /**
     * The 100JPY/CNY form is used only in headerName, while the currency extra keeps the raw pair.
     * SPOT headers read "pair quoteType" and SWAP adds the period, e.g. pair JPY/CNY, period 1M
     * and quote type Q give "100JPY/CNY 1M Q". Any other instrument writes no headerName and
     * reuses the previous productType3.
     */
    protected Bundle fillBundle(Bundle bundle, AllNetStrategyModel model) {
        String ccy_pair_cd = model.getCcy_pair_cd();
        if ("JPY/CNY".equals(ccy_pair_cd)) {
            ccy_pair_cd = "100JPY/CNY";
        }
        if (TextUtils.equals(model.getInstrmnt(), "SPOT")) {
            productType3 = 1;
            bundle.putString("headerName", String.format("%s %s", ccy_pair_cd, model.getQt_tp()));
        } else if (TextUtils.equals(model.getInstrmnt(), "SWAP")) {
            productType3 = 2;
            bundle.putString("headerName", String.format("%s %s %s", ccy_pair_cd, model.getPrd(), model.getQt_tp()));
        }
        bundle.putInt("prodouctType", productType3);
        bundle.putString("currency", model.getCcy_pair_cd());
        bundle.putString("deadline", model.getPrd());
        bundle.putString("method", model.getQt_tp());
        return bundle;
    }

    /**
     * Builds the save request for toggling one strategy from the group's fields plus the
     * strategy's own; null period, rd_tp_2, triger_cond and un become empty strings.
     */
    protected Map<String, Object> addStrategyParams(Map<String, Object> params, AllNetStrategyModel model, NetStrategyDetailModel strategyModel) {
        params.put("instrmnt", model.getInstrmnt());
        params.put("prd", model.getPrd() == null ? "" : model.getPrd());
        params.put("ccy_pair_cd", model.getCcy_pair_cd());
        params.put("qt_tp", model.getQt_tp());
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("strategy_id", strategyModel.getStrategy_id());
        params.put("strategy_code", strategyModel.getStrategy_code());
        params.put("rd_tp_1", strategyModel.getRd_tp_1());
        params.put("rd_tp_2", strategyModel.getRd_tp_2() == null ? "" : strategyModel.getRd_tp_2());
        params.put("triger_cond", strategyModel.getTriger_cond() == null ? "" : strategyModel.getTriger_cond());
        // The base-price dimension sends an empty remind_type; every other dimension sends its
        // frequency id.
        if (strategyModel.getStrategy_code() != NOTIFY_DIMENSION.BASE_PRICE_NOTIFY.code) {
            params.put("remind_type", strategyModel.getFrequence().getId());
        } else {
            params.put("remind_type", "");
        }
        params.put("un", strategyModel.getUn() == null ? "" : strategyModel.getUn());
        // Inverted on purpose: a currently valid row (1) is sent as 0, and any other value is sent
        // as 1.
        if (strategyModel.getVld_indctr() == 1) {
            params.put("vld_indctr", 0);
        } else {
            params.put("vld_indctr", 1);
        }
        params.put("remark", strategyModel.getRemark());
        return params;
    }

    /**
     * Delete, add/modify and change events all reload from page 1 and replace the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllNotifyChange(MessageEvent event) {
        if (event != null) {
            if (event.code == MessageEvent.MARKET_NOTIFY_DELETE) {
                pageNo = 1;
                presenter.queryStrategies(addCommonParams(new HashMap<String, Object>()), pageNo, false);
            } else if (event.code == MessageEvent.MARKET_NOTIFY_ADDORMODIFY) {
                pageNo = 1;
                presenter.queryStrategies(addCommonParams(new HashMap<String, Object>()), pageNo, false);
            }

            else if (event.code == MessageEvent.MARKET_NOTIFY_CHANGE) {
                pageNo = 1;
                presenter.queryStrategies(addCommonParams(new HashMap<String, Object>()), pageNo, false);
            }


            else if (event.code==MessageEvent.MARKET_NOTIFY_ONLY_ONE){//将匹配的提醒标记为失效
                // The message must be text with at least five comma-separated parts, in the order
                // strategy id, instrument, currency pair, quote type, period.
                int size = adapter.getItemCount();
                String strategyId=event.message.toString().split(",")[0];
                String instrmnt=event.message.toString().split(",")[1];
                String ccyPairCd=event.message.toString().split(",")[2];
                String qtTp=event.message.toString().split(",")[3];
                String prd=event.message.toString().split(",")[4];

                // Only loaded groups are searched. The loop stops at the first group matching all
                // four fields and, inside it, at the first strategy with that id, which it marks
                // inactive (vld_indctr 0) and redraws. TextUtils.equals treats two nulls as equal,
                // so a group with no period matches a null period.
                for (int i = 0; i <size ; i++) {
                    if (TextUtils.equals(instrmnt,adapter.getStrategyAt(i).getInstrmnt())&&TextUtils.equals(ccyPairCd,adapter.getStrategyAt(i).getCcy_pair_cd()) &&
                            TextUtils.equals(qtTp,adapter.getStrategyAt(i).getQt_tp())&&TextUtils.equals(prd,adapter.getStrategyAt(i).getPrd())){
                        for (int i1 = 0; i1 <adapter.getStrategyAt(i).getStrategys().size() ; i1++) {
                            if (TextUtils.equals(strategyId,adapter.getStrategyAt(i).getStrategys().get(i1).getStrategy_id())){
                               adapter.getStrategyAt(i).getStrategys().get(i1).setVld_indctr(0);
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                        break;
                    }
                }
            }

        }
    }


    @Override
    public void onDeleteSuccess() {
        // Removes the child recorded by the delete callback, using its stored position in the
        // group.
        selectedModel.getStrategys().remove(selectedChildPos);
        // When the remaining items fit within one page and the server may hold more, page 1 is
        // queried again to refill the list; e.g. with pageSize 5 and 4 items left, a reload is
        // sent.
        if (adapter.getItemCount() <= pageSize && !noMoreData) {
            presenter.queryStrategies(addCommonParams(new HashMap<String, Object>()), 1, false);//重新查询获取最新的数据
        }
        // A group with no strategies left is removed from the adapter data at its recorded group
        // position.
        if (selectedModel.getStrategys().size() <= 0) {
            adapter.getmData().remove(selectedGroupPos);
        }
        if (adapter.getItemCount() <= 0) {
            setEmptyState(true);
        }
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(notifyEvent);
    }

    @Override
    public void onSaveSuccess() {
        // Replies are matched in request order, so the oldest queued switch is taken; with none
        // queued nothing is flipped or posted.
        NetStrategyDetailModel switchedDetail = pendingSwitches.poll();
        if (switchedDetail == null) {
            return;
        }
        // Mirrors the inverted value that addStrategyParams() sent, so the row now matches the
        // server.
        if (switchedDetail.getVld_indctr() == 1) {
            switchedDetail.setVld_indctr(0);
        } else {
            switchedDetail.setVld_indctr(1);
        }
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(notifyEvent);
    }

    @Override
    public void showStrategies(List<AllNetStrategyModel> data, boolean isLoadMore) {
        if (data != null) {
            // A short page ends paging, e.g. 3 groups with pageSize 5; a full page of 5 allows
            // another load.
            noMoreData = data.size() < pageSize;
            if (isLoadMore) {
                adapter.addDataRefresh(data);
                loadMoreListener.loading = false;
            } else {
                // A refresh swaps the whole list, shows the empty state for zero groups and
                // scrolls back to the top.
                boolean isEmpty = data.size() > 0 ? false : true;
                setEmptyState(isEmpty);
                adapter.refreshData(data);
                recyclerView.scrollToPosition(0);
            }
        } else {
            // A null reply stops further paging and leaves the list and the empty state as they
            // were.
            noMoreData = true;
        }
    }

    @Override
    protected StrategyListPresenter createPresenter() {
        return new StrategyListPresenter();
    }

    /**
     * true shows the mask and empty view and hides the list; false does the reverse.
     */
    protected void setEmptyState(boolean state) {
        if (state) {
            maskView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            notifyListLayout.setVisibility(View.GONE);
        } else {
            maskView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            notifyListLayout.setVisibility(View.VISIBLE);
        }
    }
}
