/*
 * Shows a quote snapshot for one side (bid or ask) of a bond, together with a contact list the
 * user can select from, and sends the snapshot to each selected contact. The constructor builds
 * the views and then starts the contact request. Its reply is posted to the UI thread, where
 * showContacts builds the adapter and pre-selects the contacts flagged as checked. Toggling rows
 * turns the send button on or off. On send, each receiver gets a local chat message first; its
 * status is then updated from the server reply, and the receivers are reported. The broker name
 * chooses which endpoints are called and which codes are sent.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.chat.MessageSyncHelper;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.model.BondBaseInfo;
import com.ixbebex.ZHChat.model.BondDetailInfo;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.base.ERSResponseList;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondSnapShotContact;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondSnapShotDetail;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.SkinQuickAdapter;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;
import com.ixbebex.ZHChat.view.RoundShadowDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BondBrokerSnapShotPopup extends BasePopupWindow implements ThemeAware {
    private final Context context;
    private final BondDetailInfo bondDetail;
    private final String brokerName;
    /**
     * True takes every price and volume field from the bid side; false takes them from the ask
     * side.
     */
    private final boolean bidSide;
    private RecyclerView recyclerView;
    private BondBrokerSnapShotView snapShotView;
    private SnapShotContactAdapter adapter;
    /**
     * Shown when the loaded list is null or empty.
     */
    private TextView emptyView;

    private TextView cancelButton;
    private TextView sendButton;
    /**
     * Set only through setOptions. Every colour choice treats null or the default state as the
     * default palette.
     */
    private Options options;

    public BondBrokerSnapShotPopup(Context context, BondDetailInfo bondDetail, String brokerName, boolean bidSide) {
        super(context);
        this.context = context;

        this.bondDetail = bondDetail;
        this.brokerName = brokerName;
        this.bidSide = bidSide;

        setContentView(LayoutInflater.from(context).inflate(R.layout.bond_broker_pupop_snap_shot_view, null));
        SkinUtils.skinThemeAware(context, this);

        // Width is capped at 360dp; on a narrower screen the popup takes the full screen width.
        setWidth(Math.min(DensityUtil2.getScreenWidth(), DensityUtil2.dpToPx(360)));
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setAnimationStyle(R.style.AlphaScaleAnim);

        final int bgColor = (options != null && !options.isDefaultState()) ? Color.parseColor("#334071") : context.getResources().getColor(R.color.white);
        final int shadowColor = Color.parseColor((options != null && !options.isDefaultState()) ? "#E55CC0F6" : "#992274FF");
        RoundShadowDrawable.applyShadow(getContentView(), bgColor, DensityUtil2.dpToPx(15), shadowColor, DensityUtil2.dpToPx(12), 0, 0);

        initView();
        // Runs after initView, because the response handlers post to recyclerView and skip the
        // update when it was not found.
        loadContacts(this.bondDetail.getPrdctCd());
    }

    private void initView() {
        recyclerView = getContentView().findViewById(R.id.recyclerView);
        snapShotView = getContentView().findViewById(R.id.bond_broker_snap_shot_view);
        cancelButton = getContentView().findViewById(R.id.bond_snap_shot_cancel);
        emptyView = getContentView().findViewById(R.id.empty_tv);
        sendButton = getContentView().findViewById(R.id.bond_snap_shot_send);
        // The send button stays disabled until showContacts has built the adapter and something is
        // selected, so both calls below can use adapter. sendSnapShot runs first, then the
        // receivers are reported unless the user's own login was selected.
        sendButton.setOnClickListener(v -> {
            sendSnapShot();
            if (!adapter.getSelectedLogins().contains(MyApplication.getInstance().getLoginName())) {
                sendToBrokers();
            }
        });
        getContentView().findViewById(R.id.bond_snap_shot_close).setOnClickListener(v -> {
            dismiss();
        });
        getContentView().findViewById(R.id.bond_snap_shot_cancel).setOnClickListener(v -> {
            dismiss();
        });

        ViewGroup.LayoutParams recyclerViewLayoutParams = recyclerView.getLayoutParams();
        // Fixed height of five 48dp rows (240dp); longer lists scroll inside it.
        recyclerViewLayoutParams.height = DensityUtil2.dpToPx(48) * 5;
        recyclerView.setLayoutParams(recyclerViewLayoutParams);
        emptyView.setTextColor(Color.parseColor((options != null && !options.isDefaultState()) ? "#E9EDF6" : "#616161"));
        getContentView().findViewById(R.id.line).setBackgroundColor(Color.parseColor((options != null && !options.isDefaultState()) ? "#4D000000" : "#E0E0E0"));
        // Send starts disabled and is enabled only by a selection in showContacts.
        updateButtonState(false);

        // 设置行情快照内容
        if(bondDetail != null) {
            BondBaseInfo bondBaseInfo = BondBrokerDataManager.getInstance().getBaseInfo(bondDetail.getBondId(), bondDetail.getQuoteSource());
            // Missing base info still shows the quote, with null name and code.
            snapShotView.setSnapShotDetail((bondBaseInfo == null ? null : bondBaseInfo.getBondShortName()), bondBaseInfo != null ? bondBaseInfo.getShowCode() : null, bondDetail, bidSide);
        }

    }

    private void updateButtonState(boolean enable) {
        // Guards against calls before initView has found the buttons.
        if (cancelButton == null || sendButton == null || context == null) return;
        final int strokeSize = DensityUtil2.dpToPx(1);
        final int cornerSize = DensityUtil2.dpToPx(6);

        final boolean isDefault = (options == null || options.isDefaultState());
        final int blue = Color.parseColor(isDefault ? "#1890FF" : "#FF5CC0F6");
        final int gray = context.getResources().getColor(isDefault ? R.color.color_C2C2C2 : R.color.color_6D7DAB);

        cancelButton.setTextColor(enable ? blue : gray);
        // In the default theme the send text stays white in both states; only the other theme
        // changes the text colour with enable.
        sendButton.setTextColor(isDefault ? Color.WHITE : Color.parseColor( enable ? "#FF21294F" : "#FFB7B8BF"));

        sendButton.setEnabled(enable);
        ViewDrawableHelper.setStrokedBackground(
                cancelButton,
                strokeSize,
                cornerSize,
                enable ? blue : gray,
                Color.TRANSPARENT
        );
        ViewDrawableHelper.setStrokedBackground(
                sendButton,
                strokeSize,
                cornerSize,
                enable ? blue : gray,
                enable ? blue : gray
        );
    }


    /**
     * Builds the local chat record and syncs it at once, before the server request, so the message
     * exists locally while sending. It starts with sender operation 2, which updateMessageStatus
     * later replaces with 3 or 4.
     */
    private ChatMessage createChatMessage(Context mContext, BondSnapShotDetail bondSnapShotDetail, String receiverId, String localmessageId) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setLocalmessageid(localmessageId);
        chatMessage.setMessagetype(4);
        chatMessage.setSenderoperation(2);
        chatMessage.setContent(GsonUtils.toJson(bondSnapShotDetail));
        chatMessage.setMessagetype(15);
        chatMessage.setSender(bondSnapShotDetail.getSenderId());
        chatMessage.setReceiver(receiverId);
        chatMessage.setMessagetime(String.valueOf(System.currentTimeMillis()));

        // A receiver id starting with "G" in any case, such as "g42", is treated as a group and
        // gets a group conversation key; any other id gets a private key built from sender and
        // receiver.
        boolean isGroup = chatMessage.getReceiver().toUpperCase().startsWith("G");
        // The key is computed only when no conversation id is set yet.
        if (StringUtils.isEmptyText(chatMessage.getLocalconversationID())) {
            String localconversationID = isGroup ?
                    AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), chatMessage.getReceiver()) :
                    AesUtil.buildPrivateConversationKeyForUser(chatMessage.getSender(), chatMessage.getReceiver());
            chatMessage.setLocalconversationID(localconversationID);
        }

        MessageSyncHelper.syncMessage(mContext, chatMessage);
        return chatMessage;
    }

    /**
     * 发送快照到选中的联系人
     */
    private void sendSnapShot() {
        BondSnapShotDetail shotDetail = new BondSnapShotDetail();
        // Starts empty; the snapshotId from a successful send reply is written into this same
        // object, which is shared by every receiver.
        shotDetail.setSnapshotId("");
        shotDetail.setSenderId(MyApplication.getInstance().getIdentifier2());

        if(bondDetail != null) {
            BondBaseInfo bondBaseInfo = BondBrokerDataManager.getInstance().getBaseInfo(bondDetail.getBondId(), bondDetail.getQuoteSource());
            if (bondBaseInfo != null) {
                shotDetail.setBondCode(bondBaseInfo.getBondCode());
                shotDetail.setBondID(bondBaseInfo.getBondId());
                shotDetail.setShowCode(bondBaseInfo.getShowCode());
                shotDetail.setBondShortName(bondBaseInfo.getBondShortName());
            }

            shotDetail.setCreateTime(bondDetail.getQuoteTime());
            // The direction string is "bid" or "ofr", chosen from bidSide.
            shotDetail.setDirection(this.bidSide ? "bid" : "ofr");
            shotDetail.setPriceType(bidSide ? bondDetail.getBidPriceType() : bondDetail.getAskPriceType());
            shotDetail.setPrice(bidSide ? bondDetail.getBid() : bondDetail.getAsk());
            shotDetail.setPriceRemark(bidSide ? bondDetail.getBidPriceRemark() : bondDetail.getAskPriceRemark());
            shotDetail.setVolume(bidSide ? bondDetail.getBidVol() : bondDetail.getAskVol());
            shotDetail.setVolRemark(bidSide ? bondDetail.getBidVolRemark() : bondDetail.getAskVolRemark());
        }
        // If the user's own login is selected, the whole send stops with a toast: nothing is sent
        // and the popup stays open. The click handler then also skips sendToBrokers.
        boolean hasExist = false;
        for (String login : adapter.getSelectedLogins()) {
            if (Objects.equals(login, MyApplication.getInstance().getLoginName())) {
                hasExist = true;
                break;
            }
        }
        if (hasExist) {
            CustomToast.showAppToast("存在相同接收方用户");
            return;
        }
        // The toast appears before any request has returned.
        CustomToast.showAppToast("已发送");
        for (String login : adapter.getSelectedLogins()) {
            String account = adapter.getAccountByLogin(login);
            // A selected login with no matching contact in the current data is skipped.
            if (account != null) {
                sendToContact(shotDetail, login, account);
            }
        }
        // After queueing the sends, the popup closes and the app returns to tab 0 of the main
        // page.
        dismiss();
        AppPagePresenter.backToMainActivityWithIndex(context, 0);
    }

    /**
     * The parameter carries the bond's product code, sent as prdctCd.
     */
    private void loadContacts(final String bondType) {
        Callback<ERSResponseList<BondSnapShotContact>> callback = new Callback<ERSResponseList<BondSnapShotContact>>() {
            @Override
            public void onResponse(Call<ERSResponseList<BondSnapShotContact>> call, Response<ERSResponseList<BondSnapShotContact>> response) {
                // A null body or a non-zero error_code shows the empty state. onFailure does
                // nothing, so after a network failure the adapter is never built and send stays
                // disabled.
                if (response == null || response.body() == null || response.body().getError_code() != 0) {
                    // post runs showContacts on the UI thread through the list view's message
                    // queue.
                    if(recyclerView != null) recyclerView.post(() -> showContacts(null));
                } else {
                    final ERSResponseList<BondSnapShotContact> data = response.body();
                    if(recyclerView != null)
                        recyclerView.post(() -> showContacts(data.getData()));
                }
            }

            @Override
            public void onFailure(Call<ERSResponseList<BondSnapShotContact>> call, Throwable throwable) {
            }
        };
        final HashMap<String, Object> params = new HashMap<>();
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("userFrom", Constant.USER_FROM);
        params.put("prdctCd", bondType);
        // One broker name uses a separate endpoint without brokerType; any other name gets its own
        // digit, and an unknown name sends an empty brokerType.
        if("国际".equals(brokerName)) {
            ApiClient.getInstance().getSnapShotContacts(params, callback);
        } else {
            String brokerType = "";
            if("国际".equals(brokerName)) {
                brokerType = "1";
            } else if("平安".equals(brokerName)) {
                brokerType = "2";
            } else if("国利".equals(brokerName)) {
                brokerType = "5";
            } else if("中诚".equals(brokerName)) {
                brokerType = "3";
            } else if("信唐".equals(brokerName)) {
                brokerType = "4";
            } else if("上田".equals(brokerName)) {
                brokerType = "6";
            }
            params.put("brokerType", brokerType);
            ApiClient.getInstance().getBrokerSnapShotContacts(params, callback);
        }
    }

    /**
     * Synchronized on the class, because several send callbacks can update records at the same
     * time. true sets operation 3 and false sets 4; the record is then rewritten in its
     * conversation table and synced.
     */
    private static synchronized void updateMessageStatus(Context mContext, ChatMessage chatMessage, boolean status) {
        if (status) {
            chatMessage.setSenderoperation(3);
        } else {
            chatMessage.setSenderoperation(4);
        }
        DataBaseUtil.updateChatMessageByKey(mContext, DataBaseUtil.getChatMessageTable(chatMessage.getLocalconversationID()), chatMessage);
        MessageSyncHelper.syncMessage(MyApplication.appContext, chatMessage);
    }

    private void sendToContact(final BondSnapShotDetail bondSnapShotDetail, String login, String userName) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("userFrom", Constant.USER_FROM);
        // The same generated id becomes the local message id at the createChatMessage call, so the
        // server request and the local record share it.
        params.put("clientMsgId", String.valueOf(IdGenerator.getInstance().nextId()));
        if (adapter != null) {
            // Each call sends to exactly one broker, passed as a one-element array.
            params.put("brokerIds", new String[]{login});
        }

        if(bondDetail != null) {
            params.put("srcMsgId", "");

            // This qtSrc mapping is separate from the brokerType mapping: the same broker name can
            // give a different digit here than in loadContacts. An unknown name gives an empty
            // string.
            String cls = "";
            if ("国际".equals(brokerName)) {
                cls = "1";
            } else if ("平安".equals(brokerName)) {
                cls = "3";
            } else if ("国利".equals(brokerName)) {
                cls = "6";
            } else if ("中诚".equals(brokerName)) {
                cls = "7";
            } else if ("信唐".equals(brokerName)) {
                cls = "8";
            } else if ("上田".equals(brokerName)) {
                cls = "9";
            }

            params.put("qtSrc", cls);
            params.put("bondID", bondDetail.getBondId());
            BondBaseInfo bondBaseInfo = BondBrokerDataManager.getInstance().getBaseInfo(bondDetail.getBondId(), bondDetail.getQuoteSource());
            if (bondBaseInfo != null) {
                params.put("bondCode", bondBaseInfo.getBondCode());
                params.put("showCode", bondBaseInfo.getShowCode());
                params.put("bondShortName", bondBaseInfo.getBondShortName());
            }
            // Written into the shared detail before createChatMessage serializes it, so the stored
            // content includes qtSrc.
            bondSnapShotDetail.setQtSrc(cls);
            params.put("direction", bondSnapShotDetail.getDirection());
            params.put("priceType", bondSnapShotDetail.getPriceType());
            params.put("price", bondSnapShotDetail.getPrice());
            params.put("priceRemark", bondSnapShotDetail.getPriceRemark());
            params.put("volume", bondSnapShotDetail.getVolume());
            params.put("volRemark", bondSnapShotDetail.getVolRemark());
        }

        // The contact's account, not its login, becomes the message receiver.
        final ChatMessage chatMessage = createChatMessage(context, bondSnapShotDetail, userName, (String) params.get("clientMsgId"));

        Callback<JSONObject> callback = new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                int err = -1;
                // err stays -1 when there is no body or no error_code key, and -1 counts as a
                // failure.
                if (response != null && response.body() != null && response.body().containsKey("error_code")) {
                    err = response.body().getIntValue("error_code");
                }
                if (err == 0) {
                    String snapshotId = response.body().getString("snapshotId");
                    if (bondSnapShotDetail != null) {
                        bondSnapShotDetail.setSnapshotId(snapshotId);
                    }
                    if (chatMessage != null) {
                        // The content is serialized again so the stored message carries the
                        // snapshotId returned by the server.
                        chatMessage.setContent(GsonUtils.toJson(bondSnapShotDetail));
                        //发送成功 更新消息状态
                        updateMessageStatus(context, chatMessage, true);
                    }
                } else {
                    //失败 更新消息状态
                    updateMessageStatus(context, chatMessage, false);
                    // Only codes 105 and 121 add a tip message to the conversation: a
                    // user-disabled text for 105 and a blocked-by-receiver text for 121.
                    if (err == 105 || err == 121) {
                        String errText = err == 105 ? "该用户已被禁用" : "您已被对方拉黑，无法成功发送消息";
                        MessageSyncHelper.sendTipMsg(context, chatMessage, errText);
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable throwable) {
                //失败 更新消息状态
                updateMessageStatus(context, chatMessage, false);
            }
        };
        ApiClient.getInstance().sendBondSnapShot(params, callback);
    }

    /**
     * 上报已选择的接收方账号
     */
    private void sendToBrokers() {
        Callback<JSONObject> callback = new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
            }
            @Override
            public void onFailure(Call<JSONObject> call, Throwable throwable) {
            }
        };
        final HashMap<String, Object> params = new HashMap<>();
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("userFrom", Constant.USER_FROM);
        List<String> logins = new ArrayList<>();
        for (String login : adapter.getSelectedLogins()) {
            String accountByLogin = adapter.getAccountByLogin(login);
            if (accountByLogin != null) {
                logins.add(accountByLogin);
            }
        }
        params.put("data", logins.toArray(new String[0]));
        if("国际".equals(brokerName)) {
            // This broker name sends quoteSource "1" to its own endpoint and returns; every other
            // name goes through the brokerType mapping below.
            params.put("quoteSource", "1");
            ApiClient.getInstance().reportSnapShotReceivers(params, callback);
            return;
        }

        String brokerType = "";
        if("国际".equals(brokerName)) {
            brokerType = "1";
        } else if("平安".equals(brokerName)) {
            brokerType = "2";
        } else if("国利".equals(brokerName)) {
            brokerType = "5";
        } else if("中诚".equals(brokerName)) {
            brokerType = "3";
        } else if("信唐".equals(brokerName)) {
            brokerType = "4";
        } else if("上田".equals(brokerName)) {
            brokerType = "6";
        }
        params.put("brokerType", brokerType);
        ApiClient.getInstance().reportBrokerSnapShotReceivers(params, callback);
    }

    @Override
    public void setOptions(Options options) {
        this.options = options;
    }

    @Override
    public void attachThemeStyle() {

    }

    private static class SnapShotContactAdapter extends SkinQuickAdapter<BondSnapShotContact, BaseViewHolder> {
        /**
         * Keeps insertion order and holds each login once. It is not cleared by setNewData, so
         * selections stay across data reloads.
         */
        final LinkedHashSet<String> selectedLogins = new LinkedHashSet<>();

        public SnapShotContactAdapter(List<BondSnapShotContact> data) {
            super(R.layout.item_bond_broker_snap_shot_view, data);
        }

        @Override
        protected void bindSkinItem(BaseViewHolder helper, BondSnapShotContact item, THEMESTYLE theme) {
            if (item != null) {
                ImageLoadHelper.loadAvatarPrefixed(mContext, item.getUserimg(), (ImageView) helper.getView(R.id.bond_snap_shot_avatar));
                helper.setText(R.id.bond_snap_shot_name, item.getUsername());
                helper.setText(R.id.bond_snap_shot_dept, TextUtils.isEmpty(item.getOrgname()) ? "" : "@" + item.getOrgname());
                try {
                    // Always asks for level 3, so every row shows the icon_normal_v image.
                    helper.setImageResource(R.id.bond_snap_shot_role, getVipIconRes(3));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Selected rows get a filled background with white text; unselected rows clear the
                // background and use the theme's text colour.
                if (selectedLogins.contains(item.getUserlogin())) {
                    helper.itemView.setBackgroundColor(Color.parseColor("#1890FF"));
                    helper.setTextColor(R.id.bond_snap_shot_name, Color.WHITE);
                    helper.setTextColor(R.id.bond_snap_shot_dept, Color.WHITE);
                } else {
                    helper.itemView.setBackground(null);
                    if (theme == THEMESTYLE.STYLE_DEFAULT) {
                        helper.setTextColor(R.id.bond_snap_shot_name, mContext.getResources().getColor(R.color.color_5B75A0));
                        helper.setTextColor(R.id.bond_snap_shot_dept, mContext.getResources().getColor(R.color.color_5B75A0));
                    } else {
                        helper.setTextColor(R.id.bond_snap_shot_name, Color.parseColor("#E9EDF6"));
                        helper.setTextColor(R.id.bond_snap_shot_dept, Color.parseColor("#E9EDF6"));
                    }
                }

                // The divider is hidden on the last row only.
                helper.setVisible(R.id.bond_snap_shot_line, getItemPosition(item) != getData().size() - 1);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, BondSnapShotContact item) {

        }

        /**
         * Linear scan that returns the first contact whose login matches, or null if none does.
         * login must not be null.
         */
        public String getAccountByLogin(String login) {
            for (BondSnapShotContact contact : mData) {
                if (login.equals(contact.getUserlogin())) {
                    return contact.getAccount();
                }
            }
            return null;
        }

        public LinkedHashSet<String> getSelectedLogins() {
            return selectedLogins;
        }

        @Override
        public void setNewData(List<BondSnapShotContact> data) {
            super.setNewData(data);
        }

        @DrawableRes
        private int getVipIconRes(int vipLevel) {
            switch (vipLevel) {
                case 1:
                    return R.mipmap.icon_small_v;
                case 2:
                    return R.mipmap.icon_big_v;
                case 3:
                    return R.mipmap.icon_normal_v;
                default:
                    // Unknown levels return 0, which is not a drawable resource.
                    return 0;
            }
        }
    }

    /**
     * The adapter and its click listener are created once, on the first call. Later calls only add
     * pre-checked logins and swap the data. A null list leaves the button state unchanged and
     * shows the empty view.
     */
    public void showContacts(List<BondSnapShotContact> contacts) {
        if (recyclerView == null) return;
        if (adapter == null) {
            adapter = new SnapShotContactAdapter(new ArrayList<>());
            adapter.bindToRecyclerView(recyclerView);
            SkinUtils.skinAdapterView(context, adapter);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                // Uses the outer adapter field rather than the listener argument; both refer to
                // the same adapter once bound.
                BondSnapShotContact contact = adapter.getData().get(position);
                Set<String> selLogins = adapter.getSelectedLogins();
                if (selLogins.contains(contact.getUserlogin())) {
                    selLogins.remove(contact.getUserlogin());
                } else {
                    selLogins.add(contact.getUserlogin());
                }
                adapter.notifyItemChanged(position);
                // Send is enabled while at least one login is selected. Example: selecting and
                // then deselecting the only row disables it again.
                updateButtonState(selLogins.size() > 0);
            });
        }
        if(contacts != null) {
            for (BondSnapShotContact contact : contacts) {
                if (contact.isChecked()) {
                    // Contacts flagged as checked by the server are added to the selection before
                    // the data is shown.
                    adapter.getSelectedLogins().add(contact.getUserlogin());
                }
            }
            updateButtonState(adapter.getSelectedLogins().size() > 0);
        }
        emptyView.setVisibility((contacts != null && contacts.size() > 0) ? View.GONE : View.VISIBLE);
        adapter.setNewData(contacts);
    }
}
