/*
 * Shows a popup in which the user picks contacts and sends them a snapshot of one bond quote for
 * the buy or sell side. The constructor inflates the layout, styles it from the skin options and
 * wires the views in initView, then loads the contacts through setContacts, which needs those
 * views already found. The selection lives in the adapter's login set: row taps toggle it and it
 * drives the send button's enabled look. On send it is read twice, once to push a snapshot to each
 * receiver and once to report their accounts to the server, and the whole send is refused if the
 * user's own login is selected.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.model.BondBaseInfo;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondSnapShotContact;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondSnapShotDetail;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view.BondBrokerSnapShotView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BondSnapShotPopupWindow extends BasePopupWindow implements ThemeAware {

    private final Context context;
    /**
     * Each options check in this class treats null or the default state as the light palette.
     */
    private Options options;
    private RecyclerView contactRecyclerView;
    private ContactAdapter contactAdapter;
    private TextView sendButton;
    private TextView cancelButton;
    private TextView emptyTextView;
    private final BondMarketQuoteInfo quoteInfo;
    /**
     * Passed unchanged to both the snapshot view and the snapshot builder, so the preview and the
     * sent snapshot describe the same side.
     */
    private final boolean isBuySide;

    public BondSnapShotPopupWindow(Context context, BondMarketQuoteInfo quoteInfo, boolean isBuySide, List<BondSnapShotContact> contactInfoList) {
        super(context);
        this.context = context;
        this.quoteInfo = quoteInfo;
        this.isBuySide = isBuySide;
        View contentView = LayoutInflater.from(context).inflate(R.layout.bond_market_pupop_snap_shot_view, null);
        setContentView(contentView);
        SkinUtils.skinThemeAware(context, this);
        // The width is the screen width capped at 360dp, so a screen narrower than that is filled
        // edge to edge.
        setWidth(Math.min(DensityUtil2.getScreenWidth(), DensityUtil2.dpToPx(360.0F)));
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setAnimationStyle(R.style.AlphaScaleAnim);
        int backgroundColor;
        int shadowColor;
        // Options are read at this point, so the card colours depend on whether setOptions ran
        // before here; otherwise a white card with a blue shadow is used.
        if (options == null || options.isDefaultState()) {
            backgroundColor = context.getResources().getColor(R.color.white);
            shadowColor = Color.parseColor("#992274FF");
        } else {
            backgroundColor = Color.parseColor("#334071");
            shadowColor = Color.parseColor("#E55CC0F6");
        }
        RoundShadowDrawable.applyShadow(getContentView(), backgroundColor, DensityUtil2.dpToPx(15.0F), shadowColor, DensityUtil2.dpToPx(12.0F), 0, 0);
        // initView must run before setContacts, because setContacts returns at once while
        // contactRecyclerView is still null.
        initView();
        setContacts(contactInfoList);

    }

    /**
     * Restyles both buttons for the selection state. When enabled, send is clickable and both
     * outlines take the theme colour, with send also filled in it. When disabled, both use the
     * grey border colour and send stops responding. Returns silently if the buttons have not been
     * found yet.
     */
    private void updateSendState(boolean enabled){
        if (cancelButton == null || sendButton == null || context == null) return;
        int strokeWidth = DensityUtil2.dpToPx(1.0F);
        int cornerRadius = DensityUtil2.dpToPx(6.0F);

        int themeColor;
        int textColorSelected;
        int borderColor;
        boolean defaultState = options == null || options.isDefaultState();
        if (defaultState) {
            themeColor = Color.parseColor("#1890FF");
            borderColor = context.getResources().getColor(R.color.color_C2C2C2);
            cancelButton.setTextColor(enabled ? themeColor : borderColor);
            sendButton.setTextColor(Color.WHITE);
        } else {
            themeColor = Color.parseColor("#FF5CC0F6");
            textColorSelected =  Color.parseColor("#FF21294F");
            int textColorNotSelect =  Color.parseColor("#FFB7B8BF");
            borderColor = context.getResources().getColor(R.color.color_6D7DAB);
            cancelButton.setTextColor(enabled ? themeColor : borderColor);
            sendButton.setTextColor(enabled ? textColorSelected : textColorNotSelect);
        }
        sendButton.setEnabled(enabled);
        ViewDrawableHelper.setStrokedBackground(cancelButton, strokeWidth, cornerRadius,  enabled ? themeColor : borderColor, 0);
        ViewDrawableHelper.setStrokedBackground(sendButton, strokeWidth, cornerRadius,  enabled ? themeColor : borderColor, enabled ? themeColor : borderColor);
    }

    private void initView() {
        contactRecyclerView = getContentView().findViewById(R.id.recyclerView);
        BondBrokerSnapShotView snapShotView = getContentView().findViewById(R.id.bond_broker_snap_shot_view);
        cancelButton = getContentView().findViewById(R.id.bond_snap_shot_cancel);
        sendButton = getContentView().findViewById(R.id.bond_snap_shot_send);
        emptyTextView = getContentView().findViewById(R.id.empty_tv);
        // submitSnapShot runs after sendSnapShot unless sendSnapShot returned early for a self
        // receiver. Both read the same current selection.
        sendButton.setOnClickListener(v -> {
            sendSnapShot();
            if (!contactAdapter.getSelectedLogins().contains(MyApplication.getInstance().getLoginName())) {
                submitSnapShot();
            }
        });
        getContentView().findViewById(R.id.bond_snap_shot_close).setOnClickListener(v -> dismiss());
        getContentView().findViewById(R.id.bond_snap_shot_cancel).setOnClickListener(v -> dismiss());
        // recyclerView 固定为 5 行的高度
        ViewGroup.LayoutParams layoutParams = contactRecyclerView.getLayoutParams();
        // Five rows of 48dp give 240dp, and a longer list scrolls inside this fixed height.
        layoutParams.height = 5 * DensityUtil2.dpToPx(48.0F);
        contactRecyclerView.setLayoutParams(layoutParams);
        emptyTextView.setTextColor((options != null && !options.isDefaultState()) ?  Color.parseColor("#E9EDF6") : Color.parseColor("#616161"));
        getContentView().findViewById(R.id.line).setBackgroundColor((options != null && !options.isDefaultState()) ?  Color.parseColor("#4D000000") : Color.parseColor("#E0E0E0"));
        // Starts disabled; setContacts enables it again when any contact is preselected.
        updateSendState(false);
        snapShotView.setBondTabName("iDeal优选");
        // Without a quote, the snapshot view keeps its layout defaults. A missing base info entry
        // passes a null name and code but still shows the quote.
        if (quoteInfo != null) {
            BondBaseInfo bondBaseInfo = BondQuoteManager.getInstance().getBondBaseInfo(quoteInfo.getShowCode());
            snapShotView.setSnapShotDetail(bondBaseInfo == null ? null : bondBaseInfo.getBondShortName(),
                    bondBaseInfo != null ? bondBaseInfo.getShowCode() : null,
                    quoteInfo,
                    isBuySide);
        }

    }

    /**
     * Builds one snapshot and sends it to each selected login, in the order the logins were
     * selected. If the user's own login is among them, nothing is sent, a toast explains why and
     * the popup stays open. Otherwise it shows a toast, sends, dismisses the popup and returns to
     * the main activity at index 0.
     */
    private void sendSnapShot() {
        BondSnapShotDetail snapshot = BondQuoteManager.getInstance().buildSnapshotDetail(quoteInfo, isBuySide);
        // 自己给自己询价的情况
        boolean existsSelfReceiver = false;
        for (String login : contactAdapter.getSelectedLogins()) {
            if (Objects.equals(login, MyApplication.getInstance().getLoginName())) {
                existsSelfReceiver = true;
                break;
            }
        }
        if (existsSelfReceiver) {
            CustomToast.showAppToast("不可向自己询价");
            return;
        }
        CustomToast.showAppToast("已发送");

        for (String selectedLogin : contactAdapter.getSelectedLogins()) {
            String userAccount = contactAdapter.getAccountByLogin(selectedLogin);
            // A selected login with no matching row in the current list is skipped without notice.
            if (userAccount!=null) {
                BondQuoteManager.getInstance().sendSnapshot(context, snapshot, selectedLogin, userAccount);
            }
        }
        dismiss();
        AppPagePresenter.backToMainActivityWithIndex(context, 0);
    }

    /**
     * Reports the send to the server with the user's token, login, source and the accounts of the
     * selected contacts. The callback ignores both responses and failures, so the popup's flow
     * never waits on it. For example, selected logins a and b, where only a appears in the list
     * with account X, give data = [X].
     */
    private void submitSnapShot() {
        Callback<JSONObject> callback = new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {

            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {

            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("userFrom", Constant.USER_FROM);
        // 从当前选中的联系人集合中  取出account集合
        List<String> selectedContactAccounts = new ArrayList<>();
        for (String selectedLogin : contactAdapter.getSelectedLogins()) {
            String selectedAccount = contactAdapter.getAccountByLogin(selectedLogin);
            if (selectedAccount!=null) {
                selectedContactAccounts.add(selectedAccount);
            }
        }
        params.put("data", selectedContactAccounts.toArray(new String[0]));
        ApiClient.getInstance().recordSnapShotSend(params, callback);
    }

    /**
     * Creates the adapter only on the first call, then adds default selections and replaces the
     * shown rows. Selections are never cleared here, so logins chosen in an earlier call stay in
     * the set even if the new list lacks them.
     */
    public void setContacts(List<BondSnapShotContact> contacts) {
        if (contactRecyclerView == null) return;
        if (contactAdapter == null) {
            contactAdapter = new ContactAdapter(new ArrayList<>());
            SkinUtils.skinAdapterView(context, contactAdapter);
            contactAdapter.bindToRecyclerView(contactRecyclerView);
            // A tap toggles that row's login in the shared set, redraws only that row and
            // re-evaluates the send button from the set's size.
            contactAdapter.setOnItemClickListener((adapter, view, position) -> {
                BondSnapShotContact contact = contactAdapter.getData().get(position);
                LinkedHashSet<String> selectedLogins = contactAdapter.getSelectedLogins();
                if (selectedLogins.contains(contact.getUserlogin())) {
                    selectedLogins.remove(contact.getUserlogin());
                } else {
                    selectedLogins.add(contact.getUserlogin());
                }
                contactAdapter.notifyItemChanged(position);
                updateSendState(selectedLogins.size()>0);
            });
        }
        if (contacts != null) {
            for (BondSnapShotContact contact : contacts) {
                // 默认勾选
                if (contact.isChecked() || contacts.size() == 1) {
                    contactAdapter.getSelectedLogins().add(contact.getUserlogin());
                }
            }
            // The button is re-evaluated only for a non-null list; a null list leaves it as it
            // was.
            updateSendState(contactAdapter.getSelectedLogins().size() > 0);
        }
        // A null or empty list shows the empty text instead of rows.
        emptyTextView.setVisibility((contacts != null && contacts.size() > 0) ? View.GONE : View.VISIBLE);
        contactAdapter.setNewData(contacts);
    }

    @Override
    public void setOptions(Options options) {
        // The options are only stored here. Colours already applied by the constructor and
        // initView are not redone, and attachThemeStyle does nothing.
        this.options = options;
    }

    @Override
    public void attachThemeStyle() {

    }

    /**
     * Adapter for the contact rows that also owns the selection, keyed by user login.
     */
    private static class ContactAdapter extends SkinQuickAdapter<BondSnapShotContact, BaseViewHolder> {

        /**
         * Keeps insertion order and collapses duplicates, so each receiver is sent to once, in tap
         * or preselection order.
         */
        final LinkedHashSet<String> selectedLogins = new LinkedHashSet<>();

        /**
         * Scans the current rows and returns the account of the first matching row, or null when
         * no row has that login. The login must be non-null, since equals is called on it.
         */
        public String getAccountByLogin(String login) {
            for (BondSnapShotContact contact : mData) {
                if (login.equals(contact.getUserlogin())) {
                    return contact.getAccount();
                }
            }
            return null;
        }

        public ContactAdapter(List<BondSnapShotContact> data) {
            super(R.layout.item_bond_broker_snap_shot_view, data);
        }

        /**
         * Row binding is done in bindSkinItem instead, which also receives the theme style.
         */
        @Override
        protected void convert(BaseViewHolder helper, BondSnapShotContact item) {

        }

        @Override
        protected void bindSkinItem(BaseViewHolder helper, BondSnapShotContact item, THEMESTYLE themeStyle) {
            if (item != null) {
                ImageLoadHelper.loadAvatarPrefixed(mContext, item.getUserimg(), (ImageView) helper.getView(R.id.bond_snap_shot_avatar));
                helper.setText(R.id.bond_snap_shot_name, item.getUsername());
                helper.setText(R.id.bond_snap_shot_dept, TextUtils.isEmpty(item.getOrgname()) ? "" : "@" + item.getOrgname());
                // A roletype that is not an integer throws here. The exception is only printed,
                // and the role icon is left as the layout set it.
                try {
                    helper.setImageResource(R.id.bond_snap_shot_role, getRoleIcon(TextUtils.isEmpty(item.getRoletype()) ? 0 : Integer.parseInt(item.getRoletype())));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Selected rows get a blue background with white text in every theme. Unselected
                // rows clear the background and take a text colour that depends on the theme.
                if (selectedLogins.contains(item.getUserlogin())) {
                    helper.itemView.setBackgroundColor(Color.parseColor("#1890FF"));
                    helper.setTextColor(R.id.bond_snap_shot_name, 0xffffffff);
                    helper.setTextColor(R.id.bond_snap_shot_dept, 0xffffffff);
                } else {
                    helper.itemView.setBackground(null);
                    if (themeStyle == THEMESTYLE.STYLE_DEFAULT) {
                        helper.setTextColor(R.id.bond_snap_shot_name, mContext.getResources().getColor(R.color.color_5B75A0));
                        helper.setTextColor(R.id.bond_snap_shot_dept, mContext.getResources().getColor(R.color.color_5B75A0));
                    } else {
                        helper.setTextColor(R.id.bond_snap_shot_name, Color.parseColor("#E9EDF6"));
                        helper.setTextColor(R.id.bond_snap_shot_dept, Color.parseColor("#E9EDF6"));
                    }
                }

                // Hides the divider only on the last row: with three contacts, the item at
                // position 2 gets none.
                helper.setVisible(R.id.bond_snap_shot_line, getItemPosition(item) != getData().size() - 1);

            }
        }

        /**
         * Returns the live set, not a copy; the popup's click handler and setContacts change it
         * directly.
         */
        public LinkedHashSet<String> getSelectedLogins() {
            return selectedLogins;
        }

        @Override
        public void setNewData(List<BondSnapShotContact> data) {
            super.setNewData(data);

        }

        /**
         * Maps roles 1, 2 and 3 to their badge icons. Any other value, including the 0 used for an
         * empty roletype, gives 0.
         */
        private int getRoleIcon(int role) {
            switch (role) {
                case 1:
                    return R.mipmap.icon_small_v;
                case 2:
                    return R.mipmap.icon_big_v;
                case 3:
                    return R.mipmap.icon_normal_v;
                default:
                    return 0;
            }
        }


    }
}
