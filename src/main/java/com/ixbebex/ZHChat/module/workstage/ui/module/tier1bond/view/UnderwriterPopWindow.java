/*
 * Bottom popup that lists underwriter institutions for a bond and lets the user pick a trader to
 * chat with or to subscribe through. showUnderwriters binds a new UnderwriterAdapter each time.
 * With exactly one institution it first fetches that institution's traders: a single trader is
 * handled directly without opening the popup, while more than one opens it with row 0 expanded.
 * Any other non-null list is shown as it is. Each row holds a nested trader list whose subscribe
 * button checks the operation status and passes a BondReceiver to the subscribe listener before
 * dismissing. setAnchorView must be called before showUnderwriters, because the anchor is used to
 * show the popup and to post the delayed scroll.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.TraderAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BaseBondInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondOperateStatusResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondReceiverResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TraderModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.UnderwriterInstitutionModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;

import java.util.HashSet;
import java.util.List;

public class UnderwriterPopWindow extends BasePopupWindow {
    private final Context context;
    private RecyclerView recyclerView;
    private View anchorView;
    private String logTag = "NewCouponPopView";
    /**
     * Passed to each row's TraderAdapter when the row is bound, so a change only affects rows
     * bound afterwards.
     */
    private boolean selectable = true;
    /**
     * Set by showUnderwriters and read by ExpandToggleListener through the adapter, so trader
     * fetches use the same tab.
     */
    SUB_TAB subTab;

    public UnderwriterPopWindow(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_tier_bond_new_coupon_view, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setAnimationStyle(R.style.AnimBottom);
        initViews(view);
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * flag only matters when one institution has exactly one trader: true opens a chat with that
     * trader and false runs the subscribe check.
     */
    public void showUnderwriters(List<UnderwriterInstitutionModel> popData, ICommonListener iCommonListener, boolean flag, SUB_TAB subTab) {
        this.subTab = subTab;
        // A fresh adapter, and so an empty expanded set, replaces any previous one on each call.
        UnderwriterAdapter underwritingAdapter = new UnderwriterAdapter();
        underwritingAdapter.bindToRecyclerView(recyclerView);
        underwritingAdapter.setSubscribeListener(iCommonListener);
        // Returns after binding the empty adapter, so null data never opens the popup.
        if (popData == null) {
            Logger.debug(logTag, "popdata is null");
            return;
        }

        // Only a single institution is resolved before showing. Any other size, including an empty
        // list, takes the else branch and opens the popup with that list.
        if (popData != null && popData.size() == 1) {
            UnderwriterInstitutionModel underwriterInstitutionModel = popData.get(0);
            Tier1BondApi.fetchTraderList(subTab, underwriterInstitutionModel.getBondID(), underwriterInstitutionModel.getInstnCd(), new ICommonListener() {
                @Override
                public void onSucceed(Object result) {
                    if (result instanceof TraderModel.TradersResponse) {
                        TraderModel.TradersResponse tradersResponse = (TraderModel.TradersResponse) result;
                        List<TraderModel> traderModels = tradersResponse.getUserList();
                        // A null list ends here. An empty list has size 0, so it falls to the else
                        // branch and opens the popup with row 0 expanded and no traders.
                        if (traderModels == null) {
                            CustomToast.showAppToast("暂无销售人员");
                            Logger.debug(logTag, "traderModels is null");
                            return;
                        }
                        if (traderModels.size() == 1) {
                            Logger.debug(logTag, "traderModels's size is 1'");
                            if (flag) {
                                // The popup is never shown on this path; the anchor only supplies
                                // a context for opening the chat.
                                Tier1BondApi.openChatWithUser(anchorView.getContext(), traderModels.get(0).getUserId());
                                return;
                            } else {
                                // The logged-in user cannot subscribe through themselves as the
                                // trader.
                                if (TextUtils.equals(MyApplication.getInstance().getLoginName(), traderModels.get(0).getUserId())) {
                                    CustomToast.showAppToast("不可以帮助自己认购");
                                    return;
                                }
                                // Status of this bond between the logged-in user and the trader.
                                // Only code 0 with bond info continues; other codes end silently
                                // and failures are shown as text.
                                Tier1BondApi.fetchOperateStatus(underwriterInstitutionModel.getBondID(), MyApplication.getInstance().getLoginName(), traderModels.get(0).getUserId(), new ICommonListener() {
                                    @Override
                                    public void onSucceed(Object result) {
                                        if (result instanceof BondOperateStatusResponse) {
                                            BondOperateStatusResponse bondOperateStatusResponse = (BondOperateStatusResponse) result;
                                            if (bondOperateStatusResponse.getCode() == 0) {
                                                BaseBondInfoModel bondInfoModel = bondOperateStatusResponse.getBondInfo();
                                                if (bondInfoModel != null) {
                                                    // A subscribe status of "1" means an order already
                                                    // exists, so the user is told to look at it instead
                                                    // of a new receiver being built.
                                                    if ("1".equals(bondInfoModel.getSubscribeStatus())) {
                                                        DialogUtils.showSingleButtonDialog(context, "该笔债券已存在申购订单，请查看原订单", "确定", null);
                                                    } else {
                                                        TraderModel model = tradersResponse.getUserList().get(0);
                                                        // Without a subscribe listener the check ends here
                                                        // and nothing is passed on.
                                                        if (iCommonListener != null) {
                                                            BondReceiverResponse.BondReceiver bondReceiver = new BondReceiverResponse.BondReceiver();
                                                            bondReceiver.setBondStatus(underwriterInstitutionModel.getBondStatus());
                                                            // The trader's user ID fills both the subscription
                                                            // ID and the user ID.
                                                            bondReceiver.setSubscId(model.getUserId());
                                                            bondReceiver.setUserId(model.getUserId());
                                                            bondReceiver.setUserDept(model.getUserDept());
                                                            bondReceiver.setUserName(model.getUserName());
                                                            bondReceiver.setBondId(underwriterInstitutionModel.getBondID());
                                                            iCommonListener.onSucceed(bondReceiver);
                                                            dismiss();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailed(Object result) {
                                        CustomToast.showAppToast(result.toString());
                                    }
                                });
                            }
                        } else {
                            // With no anchor set, the traders are fetched but nothing is shown.
                            if (anchorView != null) {
                                // Marked before the data is set, so the first bind of row 0 draws
                                // its arrow rotated and its trader list filled.
                                underwritingAdapter.addExpandedPosition(0);
                                // Stored on the model because convert binds the nested list from
                                // item.getTraderModels().
                                underwriterInstitutionModel.setTraderModels(traderModels);
                                underwritingAdapter.setNewData(popData);
                                showAtLocation(anchorView,
                                        Gravity.BOTTOM, 0, 0);
                                // After 150 ms the list is reset to its top. A null recyclerView
                                // makes the task do nothing.
                                anchorView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (recyclerView == null) return;
                                        recyclerView.scrollToPosition(0);
                                        recyclerView.scrollTo(0, 0);
                                    }
                                }, 150);
                            }
                        }
                    }
                }

                @Override
                public void onFailed(Object result) {
                    CustomToast.showAppToast(result.toString());

                }
            });

        } else {
            // This path dereferences anchorView, so it needs setAnchorView to have been called.
            // The data is set first, the 100 ms scroll reset is posted, and then the popup is
            // shown.
            underwritingAdapter.setNewData(popData);
            anchorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView == null) return;
                    recyclerView.scrollTo(0, 0);
                }
            }, 100);
            showAtLocation(anchorView,
                    Gravity.BOTTOM, 0, 0);
        }
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Adapter for the institution rows. It shares expandedPositions and the popup reference with
     * the row listeners in this package.
     */
    public class UnderwriterAdapter extends BaseQuickAdapter<UnderwriterInstitutionModel, com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder> {
        private ICommonListener subscribeListener;
        /**
         * Adapter positions of expanded rows. ExpandRowRunnable reads it when drawing the arrow,
         * and ExpandToggleListener adds to and removes from it.
         */
        HashSet<Integer> expandedPositions = new HashSet<>();
        // Enclosing popup, reached by the row listeners declared outside this class
        final UnderwriterPopWindow popup = UnderwriterPopWindow.this;

        public UnderwriterAdapter() {
            super(R.layout.item_tier_pur_pop_layout);
        }

        /**
         * Both null and empty values show as "".
         */
        private void setTextOrEmpty(TextView tv, String value) {
            if (TextUtils.isEmpty(value)) {
                tv.setText("");
            } else {
                tv.setText(value);
            }
        }

        /**
         * 提供UI展开指定项目
         */
        public void addExpandedPosition(int position) {
            expandedPositions.add(position);
        }

        @Override
        protected void convert(com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder helper, UnderwriterInstitutionModel item) {
            setTextOrEmpty((TextView) helper.getView(R.id.tv_value1), item.getInstnCnShortName());
            String value2 = item.getTenderRange();
            // A tender unit of "0" selects "%"; any other value, including null, selects "元".
            String unitSoundMark = TextUtils.equals(item.getTenderUnit(), "0") ? "%" : "元";
            String formatValue2 = Tier1BondApi.formatOrDashWithSuffix(value2, unitSoundMark);
            String reffrenceValue2 = String.format("建议投标区间 %s", formatValue2);
            // The color span runs from index 7, which skips the 6-character label and its space,
            // to the end, so only the range value is colored.
            helper.setText(R.id.tv_value_refrence, TextFormatUtils2.applyColorResSpan(reffrenceValue2, helper.itemView.getContext(), R.color.color_7E7E86, 7, reffrenceValue2.length(), 1.0f));

            // The follow icon is selected only for attention "1", the same rule
            // FollowResultListener applies after a toggle.
            helper.getView(R.id.iv_follow).setSelected(TextUtils.equals(item.getAttention(), "1"));
            helper.setVisible(R.id.iv_has_sbs, TextUtils.equals(item.getSubscribeStatus(), "1"));

            // Each bind creates a new trader adapter on the row's nested list. The nested list has
            // no item animator, so data swaps take effect without animation.
            TraderAdapter traderAdapter = new TraderAdapter();
            traderAdapter.setCheckable(selectable);
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recyclerView);
            recyclerView.setItemAnimator(null);
            traderAdapter.bindToRecyclerView(recyclerView);
            traderAdapter.setNewData(item.getTraderModels());
            traderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only the subscribe button is handled; other child clicks are ignored.
                    if (view.getId() == R.id.bond_subscribe_btn) {

                        // position indexes item.getTraderModels(), so the nested adapter must be
                        // showing that same list.
                        if (TextUtils.equals(MyApplication.getInstance().getLoginName(), item.getTraderModels().get(position).getUserId())) {
                            CustomToast.showAppToast("不可以帮助自己认购");
                            return;
                        }

                        Tier1BondApi.fetchOperateStatus(item.getBondID(), MyApplication.getInstance().getLoginName(), item.getTraderModels().get(position).getUserId(), new ICommonListener() {
                            @Override
                            public void onSucceed(Object result) {
                                if (result instanceof BondOperateStatusResponse) {
                                    BondOperateStatusResponse bondOperateStatusResponse = (BondOperateStatusResponse) result;
                                    if (bondOperateStatusResponse.getCode() == 0) {
                                        BaseBondInfoModel bondInfoModel = bondOperateStatusResponse.getBondInfo();
                                        if (bondInfoModel != null) {
                                            // Same rule as the single-trader path: a status of "1"
                                            // shows the existing-order dialog instead of
                                            // subscribing.
                                            if ("1".equals(bondInfoModel.getSubscribeStatus())) {
                                                DialogUtils.showSingleButtonDialog(mContext, "该笔债券已存在申购订单，请查看原订单", "确定", null);
                                            } else {
                                                TraderModel model = item.getTraderModels().get(position);
                                                if (subscribeListener != null) {
                                                    BondReceiverResponse.BondReceiver bondReceiver = new BondReceiverResponse.BondReceiver();
                                                    bondReceiver.setBondStatus(item.getBondStatus());
                                                    bondReceiver.setSubscId(model.getUserId());
                                                    bondReceiver.setUserId(model.getUserId());
                                                    bondReceiver.setUserDept(model.getUserDept());
                                                    bondReceiver.setUserName(model.getUserName());
                                                    bondReceiver.setBondId(item.getBondID());
                                                    subscribeListener.onSucceed(bondReceiver);
                                                    // Reaches the enclosing popup's dismiss, closing it
                                                    // once the receiver has been handed over.
                                                    dismiss();
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailed(Object result) {
                                CustomToast.showAppToast(result.toString());
                            }
                        });

                    }
                }
            });
            // Read at bind time and stored in the runnable, so it becomes the row's key in
            // expandedPositions.
            int position = helper.getAdapterPosition();
            RelativeLayout itemPanel = helper.getView(R.id.expand_layout1);
            LinearLayout expandContent = helper.getView(R.id.expand_content);
            ImageView arrow = helper.getView(R.id.iv_arrow);
            // Posted so the runnable measures and sets the arrow after the row has been laid out.
            recyclerView.post(new ExpandRowRunnable(this, expandContent, position, arrow, helper, item, traderAdapter));

            // The follow area is hidden for a row with no bond ID, though its click listener is
            // still set.
            helper.getView(R.id.follow_ly).setVisibility(TextUtils.isEmpty(item.getBondID()) ? View.GONE : View.VISIBLE);
            helper.getView(R.id.follow_ly).setOnClickListener(new FollowClickListener(this, item, helper));
        }


        public void setSubscribeListener(ICommonListener subscribeListener) {
            this.subscribeListener = subscribeListener;
        }
    }
}
