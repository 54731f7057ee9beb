/*
 * Shows a bottom popup that lists the receivers for one bond, in one of two modes set by showSelf.
 * Mode 0 hides the search bar, switch and header, and never pages. Mode 1 shows them and pages
 * results by lastRowId, which a search or a switch tap resets to 0. Rows come first from
 * cachedData, which is used once, then from Tier1BondApi.fetchBondReceivers. showSubscribers
 * builds the adapter lazily on the UI thread and either replaces or appends rows, and a subscribe
 * pick ends in PopupDismissListener, which dismisses and forwards to callback.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.recycler.loadmore.CustomLoadMoreView;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondReceiverResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionPopup extends BasePopupWindow {

    /**
     * Paging cursor holding the row id of the last receiver shown, sent with each fetch. A value
     * of 0 requests the first page, and the cursor moves only when a non-empty page arrives.
     */
    private int lastRowId = 0;
    private final Context context;
    /**
     * 0 when showSelf is true, otherwise 1. The same value selects the data in getData, goes to
     * the fetch and becomes the adapter's type.
     */
    private final int mode;
    private final int bondType;
    private final String bondCode;
    /**
     * Package-visible so PopupDismissListener can forward the chosen receiver. Null means picks
     * only close the popup.
     */
    final ICommonListener callback;
    private RecyclerView recyclerView;
    private ImageView switchView;
    private EditText searchBar;
    private SubscriptionAdapter adapter;
    /**
     * A preloaded response shown in place of the first fetch. It is cleared after use, so every
     * later load goes to the network.
     */
    private Object cachedData;
    /**
     * When false, the adapter greys out and disables the row buttons.
     */
    private boolean editable;

    public SubscriptionPopup(Context context, String fgCrdCd, int bondType, boolean showSelf, Object data, boolean editable, ICommonListener callback) {
        super(context);
        this.context = context;
        this.mode = !showSelf ? 1 : 0;
        this.bondType = bondType;
        bondCode = fgCrdCd;
        this.callback = callback;
        cachedData = data;
        this.editable = editable;

        View view = LayoutInflater.from(context).inflate(R.layout.pop_tier_bond_subscription_view, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the search bar take keyboard input inside the popup.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(null);
        this.setAnimationStyle(R.style.AnimBottom);
        // Runs last because it reads mode, cachedData and editable, which are set above, and it
        // starts the first load.
        initViews();
    }

    private void initViews() {
        Resources resources = context.getResources();
        ViewDrawableHelper.setStrokedBackground(getContentView().findViewById(cn.bertsir.zbar.R.id.search_bar), DensityUtil2.dpToPx(1.0F), 100, resources.getColor(R.color.color_E0E0E0), resources.getColor(R.color.white));
        getContentView().findViewById(R.id.tier_look_self_parent).setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        getContentView().findViewById(R.id.tier_subscribe_head).setVisibility(mode == 0 ? View.GONE : View.VISIBLE);

        recyclerView = getContentView().findViewById(R.id.recyclerView);
        switchView = getContentView().findViewById(R.id.tier_look_self_switch);
        // Flipping the switch restarts paging from the first page with the current search text.
        // The new selected state is the flag the fetch sends.
        switchView.setOnClickListener(v -> {
            lastRowId = 0;
            v.setSelected(!v.isSelected());
            loadSubscribers(searchBar.getText().toString(), true, false);
        });
        searchBar = getContentView().findViewById(cn.bertsir.zbar.R.id.search_bar);
        searchBar.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        searchBar.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchBar.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                lastRowId = 0;
                loadSubscribers(searchBar.getText().toString(), true, false);
            }
            // Returning false leaves the editor's default action handling in place after the
            // search starts.
            return false;
        });

        Tier1BondApi.scaleTextSizes(getContentView());

        // The first load uses no keyword and refreshes, so cachedData is used here if it holds
        // data for this mode.
        loadSubscribers(null, true, false);
    }

    /**
     * refresh replaces the list, while loadMore marks a paging request so that a failure can flag
     * the footer. cachedData is used only while it is a BondReceiverResponse with data for the
     * current mode.
     */
    private void loadSubscribers(String keyWord, boolean refresh, boolean loadMore) {
        if ((cachedData instanceof BondReceiverResponse) && ((BondReceiverResponse) cachedData).getData(mode) != null) {
            showSubscribers(((BondReceiverResponse) cachedData).getData(mode), refresh, loadMore);
            // Cleared so that search, switch and load-more fetch fresh pages instead of showing
            // the cache again.
            this.cachedData = null;
            return;
        }
        // The results are applied through recyclerView.post, so the list changes on the UI thread
        // whatever thread runs this callback.
        Tier1BondApi.fetchBondReceivers(mode, bondType, bondCode, keyWord, switchView.isSelected(), lastRowId, new ICommonListener() {
            @Override
            public void onSucceed(Object data) {
                // A success payload of any other type is ignored.
                if (data instanceof BondReceiverResponse) {
                    BondReceiverResponse response = (BondReceiverResponse) data;
                    if (null != response.getData(mode)) {
                        List<BondReceiverResponse.BondReceiver> content = response.getData(mode);
                        showSubscribers(content, refresh, loadMore);
                    } else {
                        // A successful reply with no data for this mode counts as an empty page,
                        // which ends load-more.
                        showSubscribers(new ArrayList<>(), refresh, loadMore);
                    }
                }
            }

            // On failure the list and cursor stay as they were. A pending load-more is marked failed.
            @Override
            public void onFailed(Object data) {
                recyclerView.post(() -> {
                    if (loadMore && null != adapter) {
                        adapter.loadMoreFail();
                    }
                });

            }
        });
    }

    /**
     * Does nothing until initViews has bound recyclerView.
     */
    public void showSubscribers(List<BondReceiverResponse.BondReceiver> list, boolean refresh, boolean loadMore) {
        if (null == recyclerView) {
            return;
        }
        recyclerView.post(() -> {
            if (null == adapter) {
                // The adapter is created once, from the first page. Load-more stays off until a
                // page suggests more may follow.
                adapter = new SubscriptionAdapter(list, mode, this.bondCode, editable, new PopupDismissListener(this));
                adapter.bindToRecyclerView(recyclerView);
                adapter.setLoadMoreView(new CustomLoadMoreView());
                adapter.setEnableLoadMore(false);
                // Load-more always sends the current search text and appends the next page.
                adapter.setOnLoadMoreListener(() -> loadSubscribers(searchBar.getText().toString(), false, true), recyclerView);
            }
            // refresh swaps in the whole list. Otherwise the page is added to the adapter's
            // backing list, and the notifyDataSetChanged below redraws it.
            if (refresh) {
                adapter.setNewData(list);
            } else {
                adapter.getData().addAll(list);
            }
            // In mode 1, a page of 5 or more rows keeps paging open, so a 5-row page calls
            // loadMoreComplete. A 4-row page, or any page in mode 0, calls loadMoreEnd(true)
            // instead.
            if (list.size() >= 5 && mode != 0) {
                adapter.openLoadMore();
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd(true);
            }
            if (list.size() > 0) {
                // The last row's id becomes the cursor for the next load-more fetch. An empty page
                // keeps the old cursor.
                lastRowId = list.get(list.size() - 1).getRowId();
            }
            adapter.notifyDataSetChanged();
        });

    }


    /**
     * Binds each receiver row, with type equal to the popup mode choosing between two layouts of
     * the same item view. Every item is cast to BondReceiver in convert.
     */
    static class SubscriptionAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
        private final int type;
        /**
         * Package-visible because SubscribeResultListener calls it after the status check.
         */
        final ICommonListener listener;
        private final String bondCode;
        private final boolean editable;

        public SubscriptionAdapter(List<T> data, int type, String bondCode, boolean editable, ICommonListener listener) {
            super(R.layout.item_tier_bond_subscription_view, data);
            this.type = type;
            this.listener = listener;
            this.bondCode = bondCode;
            this.editable = editable;
        }

        @Override
        protected void convert(BaseViewHolder helper, T item) {
            // A null item hides its row instead of binding empty text.
            if (null == item) {
                helper.itemView.setVisibility(View.GONE);
                return;
            }
            Tier1BondApi.scaleTextSizes(helper.itemView);
            // Restores visibility, because a recycled view may have been hidden by an earlier null
            // item.
            helper.itemView.setVisibility(View.VISIBLE);
            BondReceiverResponse.BondReceiver bean = (BondReceiverResponse.BondReceiver) item;
            helper.setOnClickListener(R.id.bond_chat, (v) -> {
                Tier1BondApi.openChatWithUser(mContext, bean.getSubscId());
            });
            // The self view has no attention icon or trade name. The button sits at the end, and
            // the name stretches across the row with a 12dp left margin.
            if (type == 0) {
                helper.setVisible(R.id.bond_subscribe_attention, false);
                helper.setVisible(R.id.bond_local_trade_name, false);
                LinearLayout linearLayout = helper.getView(R.id.bond_subscribe_btn_container);
                linearLayout.setGravity(Gravity.END);
                linearLayout.setLayoutParams(linearLayout.getLayoutParams());

                View subName = helper.getView(R.id.bond_subscribe_name);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subName.getLayoutParams();
                layoutParams.leftMargin = DensityUtil2.dpToPx(12);
                layoutParams.weight = 1;
                subName.setLayoutParams(layoutParams);
                // Shows the user name, followed by "@" and the organisation's short name when that
                // is non-empty.
                helper.setText(R.id.bond_subscribe_name, bean.getSubscUsrNm() + (TextUtils.isEmpty(bean.getSubscOrgChShrtNm()) ? "" : ("@" + bean.getSubscOrgChShrtNm())));
                helper.setOnClickListener(R.id.bond_subscribe_btn, v -> {
                    // A tap on the logged-in user's own row stops at a toast. Other rows get a
                    // status check first, and SubscribeResultListener decides whether to pass the
                    // row on.
                    if (TextUtils.equals(MyApplication.getInstance().getLoginName(), bean.getSubscId())) {
                        CustomToast.showAppToast("不可以帮助自己认购");
                        return;
                    }
                    Tier1BondApi.fetchOperateStatus(bondCode, MyApplication.getInstance().getLoginName(), bean.getSubscId(), new SubscribeResultListener(this, bean));
                });
                // Read-only popups get a flat grey button, and disabling it stops it from
                // delivering clicks.
                if (!editable) {
                    ViewDrawableHelper.setStrokedBackground(helper.getView(R.id.bond_subscribe_btn), 0, DensityUtil2.dpToPx(5), 0, mContext.getResources().getColor(R.color.base_text_light_color));
                    helper.getView(R.id.bond_subscribe_btn).setEnabled(false);
                }
            } else {
                // In the other view the icon follows the bean's attention flag. The subscribe
                // button skips the status fetch and checks the row's own subscribe status.
                helper.setVisible(R.id.bond_subscribe_attention, true);
                helper.setVisible(R.id.bond_local_trade_name, true);
                helper.setImageResource(R.id.bond_subscribe_attention, "1".equals(bean.getAttention()) ? R.mipmap.icon_attention_selected : R.mipmap.icon_attention_normal);
                helper.setText(R.id.bond_subscribe_name, bean.getSubscUsrNm() + (TextUtils.isEmpty(bean.getSubscOrgChShrtNm()) ? "" : ("@" + bean.getSubscOrgChShrtNm())));
                helper.setText(R.id.bond_local_trade_name, bean.getUnderwriterList());
                helper.setOnClickListener(R.id.bond_subscribe_btn, v -> {
                    if (listener != null) {
                        // An already-subscribed row shows the existing-order dialog. Confirming it
                        // sends null, which only dismisses the popup.
                        if ("1".equals(bean.getSubscribeStatus())) {
                            DialogUtils.showSingleButtonDialog(mContext, "该笔债券已存在申购订单，请查看原订单", "确定", view -> {
                                listener.onSucceed(null);
                            });
                        } else {
                            listener.onSucceed(bean);
                        }

                    }
                });
                helper.setOnClickListener(R.id.bond_subscribe_attention, v -> {
                    // A flag of "0" means not followed, so the tap follows. Any other value, null
                    // included, unfollows. The bean changes only when the reply succeeds.
                    boolean follow = "0".equals(bean.getAttention());
                    Tier1BondApi.setBondAttention(bondCode, follow, MyApplication.getInstance().getLoginName(), bean.getSubscId(), new AttentionResultListener(this, bean, follow, item));
                });
                if (!editable) {
                    // This replaces the attention icon set above with the disabled icon, whatever
                    // the attention flag is.
                    helper.setImageResource(R.id.bond_subscribe_attention, R.mipmap.icon_attention_disabled_solid);
                    helper.getView(R.id.bond_subscribe_attention).setEnabled(false);
                    ViewDrawableHelper.setStrokedBackground(helper.getView(R.id.bond_subscribe_btn), 0, DensityUtil2.dpToPx(5), 0, mContext.getResources().getColor(R.color.base_text_light_color));
                    helper.getView(R.id.bond_subscribe_btn).setEnabled(false);
                }
            }

        }

        @Override
        public void setNewData(List<T> data) {
            super.setNewData(data);
        }
    }
}
