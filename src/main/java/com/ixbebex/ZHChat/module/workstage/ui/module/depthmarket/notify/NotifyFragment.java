/*
 * Lists the user's notification strategies for one product type, pages them from the presenter by
 * create-time cursor, and lets each row be opened, deleted or switched on and off. setupChildViews
 * finds the views, requests the first page with cursor 0, and installs the scroll, row and
 * add-button listeners. The presenter then calls back into showStrategyDetail, onDeleteSuccess,
 * onSaveSuccess or showError. Deletes and switches are matched to their answers through
 * pendingPosition and the pendingSwitches queue. Confirmed changes post notifyEvent, and
 * onNotifyChange reloads or patches the list when other screens report changes.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.chinamoney.ideal.rmb.R;
import com.ixbebex.ZHChat.utils.KeyboardUtils;

import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.adapter.NetStrategyAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NetStrategyDetailModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.x.LoadMoreScrollListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.y.StrategyDetailPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view.NotifyView2;
import com.ixbebex.ZHChat.ronglian.util.ToastUtils;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.LoadingUtils;
import com.ixbebex.ZHChat.utils.ResourceUtils;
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

public class NotifyFragment extends NotifyBaseFragment<NotifyView2, StrategyDetailPresenter> implements NotifyView2 {

    /**
     * Rows per page; a response shorter than this marks the end of the data, so a page of 15 rows
     * sets noMoreData.
     */
    private static final int PAGE_SIZE = 20;
    private RecyclerView recyclerView;
    private NetStrategyAdapter adapter;
    private LinearLayout notifyListLayout;
    private ImageView addButton;
    /**
     * The row last opened or confirmed for deletion.
     */
    private NetStrategyDetailModel selectedModel;
    private LoadMoreScrollListener scrollListener;
    /**
     * Set from the size of the latest page; while true, neither scrolling nor deleting requests
     * another page.
     */
    private boolean noMoreData = false;
    private long lastCreateTime;
    private LinearLayout emptyView;
    /**
     * Index of the row whose delete was confirmed, read by onDeleteSuccess; -1 when no delete is
     * pending.
     */
    private int pendingPosition = -1;
    /**
     * Models whose switch save is outstanding, oldest first; onSaveSuccess takes from the head and
     * showError empties it.
     */
    private final Deque<NetStrategyDetailModel> pendingSwitches = new ArrayDeque<> ();
    /**
     * This single event instance is tagged with productType in setupChildViews and posted after
     * each confirmed delete, switch or external add/modify.
     */
    private MessageEvent notifyEvent = new MessageEvent(MessageEvent.MARKET_NOTIFY_CHANGE);
    private LinearLayout bgBlackLayout;


    /**
     * Finds the oldest create time among the loaded rows, which serves as the cursor for the next
     * page. For times 300, 100 and 200 it returns 100; an empty list gives Long.MAX_VALUE.
     */
    private long getMinCreateTime () {
        long minTime = Long.MAX_VALUE;
        for (int i = 0; i < adapter.getmData().size (); i++) {
            NetStrategyDetailModel detail = adapter.getStrategyAt (i);
            final long createTime = detail.getCreate_time ();
            if (createTime < minTime) {
                minTime = createTime;
            }
        }
        return minTime;
    }


    /**
     * Builds the save request that toggles a strategy. It copies the model's fields onto the base
     * parameters from decorateParams but sends the inverted vld_indctr, so the local model stays
     * unchanged until onSaveSuccess confirms the save.
     */
    private Map<String, Object> buildRequestParams (NetStrategyDetailModel model) {
        Map<String, Object> params = decorateParams (new HashMap<> ());
        params.put ("strategy_id", model.getStrategy_id ());
        params.put ("strategy_code", model.getStrategy_code ());
        params.put ("rd_tp_1", model.getRd_tp_1 ());
        params.put ("rd_tp_2", model.getRd_tp_2 ());
        params.put ("triger_cond", model.getTriger_cond ());
        // Base-price strategies send an empty remind_type; all others send their frequency's id.
        if (model.getStrategy_code () != NOTIFY_DIMENSION.BASE_PRICE_NOTIFY.code) {
            params.put ("remind_type", model.getFrequence ().getId ());
        } else {
            params.put ("remind_type", "");
        }
        params.put ("un", model.getUn ());
        // request the opposite of the current on/off state
        if (model.getVld_indctr () == 1) {
            params.put ("vld_indctr", 0);
        } else {
            params.put ("vld_indctr", 1);
        }


        params.put ("remark", model.getRemark ());
        return params;
    }

    @Override
    protected StrategyDetailPresenter createPresenter () {
        return new StrategyDetailPresenter ();
    }

    /**
     * Drops repeated models in place and keeps the first of each in its original order, with
     * equality as defined by the model's equals and hashCode; returns the same list instance.
     */
    public List<NetStrategyDetailModel> removeDuplicates (List<NetStrategyDetailModel> data) {
        Set<NetStrategyDetailModel> set = new LinkedHashSet<> ();
        set.addAll (data);
        data.clear ();
        data.addAll (set);
        return data;
    }


    /**
     * Swaps between the empty state and the list; returns early while bgBlackLayout is still null,
     * before setupChildViews has found the views.
     */
    protected void showEmptyView (boolean isShow) {
        if (bgBlackLayout == null) {
            return;
        }
        if (isShow) {
            bgBlackLayout.setVisibility (View.VISIBLE);
            emptyView.setVisibility (View.VISIBLE);
            notifyListLayout.setVisibility (View.GONE);
            if (notifyHeader != null) {
                notifyHeader.setVisibility (View.GONE);
            }
        } else {
            bgBlackLayout.setVisibility (View.GONE);
            emptyView.setVisibility (View.GONE);
            notifyListLayout.setVisibility (View.VISIBLE);
            if (notifyHeader != null) {
                notifyHeader.setVisibility (View.VISIBLE);
            }
        }
    }


    @Override
    public void showLoading () {
        LoadingUtils.show (getActivity ());
    }

    @Override
    public void onDeleteSuccess () {
        // Removes the row recorded when the delete was confirmed in the dialog.
        adapter.removeAt (pendingPosition);
        // When 20 or fewer rows remain and more exist on the server, the next page is fetched from
        // the oldest loaded create time so the list is topped up.
        if (adapter.getItemCount () <= PAGE_SIZE && !noMoreData) {
            lastCreateTime = getMinCreateTime ();
            presenter.queryStrategyDetail (decorateParams (new HashMap<> ()), lastCreateTime);
        }
        if (adapter.getItemCount () <= 0) {
            showEmptyView (true);
        }
        // Tells other screens that strategies of this productType changed.
        EventBus.getDefault ().post (notifyEvent);
        pendingPosition = -1;
    }

    @Override
    public void hideLoading () {
        LoadingUtils.hide ();
    }

    @Override
    protected void setupChildViews () {

        emptyView = viewContent.findViewById (R.id.empty_view);
        notifyListLayout = viewContent.findViewById (com.ixbebex.ZHChat.R.id.ll_notify_list);
        addButton = viewContent.findViewById (com.ixbebex.ZHChat.R.id.iv_add_notify);
        recyclerView = viewContent.findViewById (com.ixbebex.ZHChat.R.id.slide_recycler_view);
        bgBlackLayout = viewContent.findViewById (com.ixbebex.ZHChat.R.id.bg_black);
        // A cursor of 0 asks for the first page. showStrategyDetail treats 0 as "replace the list".
        presenter.queryStrategyDetail (decorateParams (new HashMap<> ()), 0);
        LinearLayoutManager llManager = new LinearLayoutManager (getContext ());
        recyclerView.setLayoutManager (llManager);
        adapter = new NetStrategyAdapter (getContext ());
        recyclerView.setAdapter (adapter);
        scrollListener = new LoadMoreScrollListener (5) {
            @Override
            public void onLoadMore () {
                // isLoading is cleared again in showStrategyDetail once the next page arrives.
                if (!noMoreData) {
                    // showError also clears this flag if the request fails, so scrolling can
                    // retry.
                    loading = true;
                    lastCreateTime = getMinCreateTime ();
                    presenter.queryStrategyDetail (decorateParams (new HashMap<> ()), lastCreateTime);
                }
            }
        };
        recyclerView.addOnScrollListener (scrollListener);

        adapter.setListener (new NetStrategyAdapter.ItemActionListener () {
            @Override
            public void onItemContentClick (View view, int position) {
                KeyboardUtils.hideSoftInput (getActivity ());
                selectedModel = adapter.getStrategyAt (position);
                // The fragment's own arguments bundle is modified and handed on, with the row's
                // code added for the detail screen.
                Bundle pushFragment = getArguments ();
                pushFragment.putInt ("code", selectedModel.getCode ().code);
                showContentAtContainer (NotifyDeleteOrModifyFragment.newInstance (pushFragment, selectedModel));
            }

            @Override
            public void onItemDeleteClick (View view, int position) {
                DialogUtils.showConfirmDialog (getActivity (), ResourceUtils.getString (com.ixbebex.ZHChat.R.string
                                .notify_delete_message), ResourceUtils.getString (com.ixbebex.ZHChat.R.string
                                .ok), ResourceUtils.getString (com.ixbebex.ZHChat.R.string.cancel),
                        new View.OnClickListener () {
                            @Override
                            public void onClick (View view) {
                                // The row is looked up when OK is pressed, using the position
                                // captured from the click.
                                selectedModel = adapter.getStrategyAt (position);
                                presenter.deleteStrategy (selectedModel.getStrategy_id (), productType);
                                pendingPosition = position;
                            }
                        }, null);
            }

            @Override
            public void onItemSwitchClick (View view, int position) {
                // Remembered so onSaveSuccess can update this row when the server answers.
                NetStrategyDetailModel switchModel = adapter.getStrategyAt (position);
                pendingSwitches.add (switchModel);
                presenter.saveStrategy (buildRequestParams (switchModel));
            }
        });
        addButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View view) {
                KeyboardUtils.hideSoftInput (getActivity ());
                // Reuses this fragment's arguments, with isSet false, to open the add screen.
                Bundle pushFragment = getArguments ();
                pushFragment.putBoolean ("isSet", false);
                showContentAtContainer (NotifyBaseFragment.attachArguments(pushFragment, new AddNotifyFragment ()));

            }
        });
        // The event carries this screen's productType, so receivers can tell which list changed.
        notifyEvent.setMessage (this.productType);


        SkinUtils.skinBaseActivity(this);
    }

    @Override
    public void showError (String msg) {
        ToastUtils.show (msg);
        // Pending switches are dropped, so a later success cannot flip a row whose save failed.
        pendingSwitches.clear ();
        // scrollListener is null until setupChildViews creates it.
        if (scrollListener != null) {
            scrollListener.loading = false;
        }
    }


    @Override
    public void onSaveSuccess () {
        // Pairs this success with the oldest outstanding switch; a success with nothing queued
        // changes nothing.
        NetStrategyDetailModel switchModel = pendingSwitches.poll ();
        if (switchModel == null) {
            return;
        }
        // Mirrors the inverted value sent by buildRequestParams, so 1 becomes 0. The row is then
        // redrawn if it is still in the list.
        if (switchModel.getVld_indctr () == 1) {
            switchModel.setVld_indctr (0);
        } else {
            switchModel.setVld_indctr (1);
        }
        int index = adapter.getmData ().indexOf (switchModel);
        if (index >= 0) {
            adapter.notifyItemChanged (index);
        }
        EventBus.getDefault ().post (notifyEvent);
    }

    @Override
    protected String getTitleText () {
        return getString (com.ixbebex.ZHChat.R.string.smart_notify);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyChange (MessageEvent event) {
        if (event != null) {
            // Delete and add-or-modify events both reload from the first page with cursor 0.
            switch (event.code) {
                case MessageEvent.MARKET_NOTIFY_DELETE:
                    presenter.queryStrategyDetail (decorateParams (new HashMap<> ()), 0);
                    break;
                case MessageEvent.MARKET_NOTIFY_ADDORMODIFY:
                    presenter.queryStrategyDetail (decorateParams (new HashMap<> ()), 0);
                    // Re-posts this screen's change event so listeners keyed on productType also
                    // refresh.
                    EventBus.getDefault ().post (notifyEvent);
                    break;
                case MessageEvent.MARKET_NOTIFY_ONLY_ONE: {
                    int originDataSize = adapter.getItemCount ();
                    // The message is comma-separated, and its first part is the strategy id. The
                    // matching row is switched off locally, without a server request.
                    String deleteId = event.message.toString ().split (",")[0];
                    for (int i = 0; i < originDataSize; i++) {
                        if (TextUtils.equals (deleteId, adapter.getStrategyAt (i).getStrategy_id ())) {
                            NetStrategyDetailModel m = adapter.getStrategyAt (i);
                            m.setVld_indctr (0);
                            adapter.notifyItemChanged (i);
                            break;
                        }
                    }
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void showStrategyDetail (List<NetStrategyDetailModel> response, long lastCreateTime) {
        if (response != null) {
            // The lastCreateTime parameter is the cursor this request used, and it shadows the
            // field.
            noMoreData = response.size () < PAGE_SIZE;
            // Cursor 0 replaces the list and scrolls to the top; any other cursor appends and
            // frees the scroll listener for the next load.
            if (lastCreateTime == 0) {
                showEmptyView (response.size () > 0 ? false : true);
                adapter.refreshData (response);
                recyclerView.scrollToPosition (0);
            } else {
                adapter.addDataRefresh (response);
                scrollListener.loading = false;
            }
            // Rows repeated across pages are dropped after merging, and then the whole list is
            // redrawn.
            removeDuplicates (adapter.getmData ());
            adapter.notifyDataSetChanged ();
        } else {
            // A null first-page response is shown as an empty list.
            scrollListener.loading = false;
            if (lastCreateTime == 0) {
                showEmptyView (true);
            }
        }
    }

    @Override
    protected int getContentLayout () {
        return com.ixbebex.ZHChat.R.layout.fragment_notify;
    }
}
