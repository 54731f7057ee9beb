/*
 * Shows a popup with a bond quote snapshot and a contact list, lets the user pick contacts, and
 * sends them the snapshot. The constructor inflates the layout and runs initView before
 * setContacts, which needs the list view that initView finds. Selection lives in the adapter's
 * selectedUsers set, which row clicks, the send button state, message sending and the share
 * request all share. Sending is refused with a toast if the user's own login is selected.
 * Otherwise each selected contact with a known account gets a snapshot message, the popup closes,
 * the app returns to the main page, and the accounts are posted to the share API.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondSnapShotContact;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondSnapShotDetail;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quotefilter.BondQuoteFilterManager;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.view.RoundShadowDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BondSnapShotPopup extends BasePopupWindow {
    private final Context context;

    private RecyclerView contactList;

    private TextView cancelView;

    private TextView sendView;

    private ContactAdapter contactAdapter;

    private final BondMarketQuoteInfo quoteInfo;
    private final boolean isQuote;

    public BondSnapShotPopup(Context conext, BondMarketQuoteInfo quoteInfo, boolean isQuote, List<BondSnapShotContact> list) {
        super(conext);
        this.context = conext;
        this.quoteInfo = quoteInfo;
        this.isQuote = isQuote;
        setContentView(LayoutInflater.from(conext).inflate(R.layout.bond_market_foreign_pupop_snap_shot_view, null));
        // Width is the screen width capped at 360dp.
        setWidth(Math.min(DensityUtil2.getScreenWidth(), DensityUtil2.dpToPx(360)));
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setAnimationStyle(R.style.AlphaScaleAnim);
        RoundShadowDrawable.applyShadow(getContentView(),
                conext.getResources().getColor(R.color.white),
                DensityUtil2.dpToPx(15), Color.parseColor("#992274FF"), DensityUtil2.dpToPx(12), 0, 0);
        initView();
        setContacts(list);
    }

    /**
     * When enabled, cancel gets a blue outline and blue text, and send is filled blue. When
     * disabled, both use the grey color and send stops taking clicks. Send's text stays white
     * either way.
     */
    private void updateSendState(boolean isEnable) {
        if (cancelView == null || sendView == null || context == null) {
            return;
        }

        final int pt = DensityUtil2.dpToPx(1);
        int round = DensityUtil2.dpToPx(6);
        int main = Color.parseColor("#1890FF");
        int disable = context.getResources().getColor(R.color.color_C2C2C2);
        cancelView.setTextColor(isEnable ? main : disable);
        sendView.setTextColor(Color.WHITE);
        sendView.setEnabled(isEnable);

        ViewDrawableHelper.setStrokedBackground(cancelView, pt, round, isEnable ? main : disable, Color.WHITE);
        ViewDrawableHelper.setStrokedBackground(sendView, pt, round, isEnable ? main : disable, !isEnable ? disable : main);
    }

    private void initView() {
        contactList = getContentView().findViewById(R.id.recyclerView);

        BondMarketForeignSnapShotView shotView = getContentView().findViewById(R.id.bond_broker_snap_shot_view);

        cancelView = getContentView().findViewById(R.id.bond_snap_shot_cancel);
        sendView = getContentView().findViewById(R.id.bond_snap_shot_send);

        // sendQuoteToContacts returns early when the user's own login is selected, and this check
        // then skips the share call as well. A self-selection therefore sends nothing and leaves
        // the popup open.
        sendView.setOnClickListener(view -> {
            sendQuoteToContacts();
            if (!contactAdapter.getSelectedUsers().contains(MyApplication.getInstance().getLoginName())) {
                shareSnapShot();
            }
        });

        getContentView().findViewById(R.id.bond_snap_shot_close).setOnClickListener(v -> {
            dismiss();
        });

        getContentView().findViewById(R.id.bond_snap_shot_cancel).setOnClickListener(v -> {
            dismiss();
        });

        ViewGroup.LayoutParams layoutParams = contactList.getLayoutParams();
        // The list height is fixed at five 48dp rows.
        layoutParams.height = DensityUtil2.dpToPx(48) * 5;
        contactList.setLayoutParams(layoutParams);

        updateSendState(false);

        shotView.setBondTabName("iDeal优选");

        if (quoteInfo != null) {
            // The name and show code come from the filter manager's bond lookup by the quote's
            // show code. Both are null when no bond is found.
            BondBaseInfo info = BondQuoteFilterManager.getInstance().getBondBaseInfo(quoteInfo.getShowCode());
            shotView.setSnapShotDetail(info == null ? null : info.getBondShortName(),
                    info != null ? info.getShowCode() : null,
                    quoteInfo, isQuote);
        }
    }


    /**
     * The snapshot detail is built before the self-check. Selected logins missing from the current
     * list have no account and get no message. After sending, the popup dismisses and goes to main
     * page index 0. The click handler may still call shareSnapShot afterwards, reading the same
     * selection.
     */
    private void sendQuoteToContacts() {
        BondSnapShotDetail detail = BondQuoteFilterManager.getInstance().buildSnapshotDetail(quoteInfo, isQuote);

        boolean findMyLogin = false;
        for (String u : contactAdapter.getSelectedUsers()) {
            if (Objects.equals(u, MyApplication.getInstance().getLoginName())) {
                findMyLogin = true;
                break;
            }
        }
        if (findMyLogin) {
            CustomToast.showAppToast("不可向自己询价");
            return;
        }

        CustomToast.showAppToast("已发送");
        for (String userlogin : contactAdapter.getSelectedUsers()) {
            String account = contactAdapter.findAccount(userlogin);
            if (account != null) {
                BondQuoteFilterManager.getInstance().sendSnapshotMessage(context, detail, userlogin, account);
            }
        }
        dismiss();
        AppPagePresenter.backToMainActivityWithIndex(context, 0);
    }

    private void shareSnapShot() {
        // Both callbacks are empty, so the share result and any failure are ignored.
        Callback<JSONObject> callBack = new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
            }
        };

        // The request carries the caller's token, login and user source. Its data field holds the
        // selected contacts' accounts in selection order, with unmatched logins dropped.
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userlogin", MyApplication.getInstance().getLoginName());
        map.put("userFrom", Constant.USER_FROM);

        List<String> list = new ArrayList<>();

        for (String userlogin : contactAdapter.getSelectedUsers()) {
            String account = contactAdapter.findAccount(userlogin);
            if (account != null) {
                list.add(account);
            }
        }

        map.put("data", list.toArray(new String[0]));
        ApiClient.getInstance().shareSnapShot(map, callBack);
    }

    /**
     * Has no effect until initView has found the list. The adapter and its click listener are
     * created only once and reused later, so earlier selections remain. Contacts flagged as
     * checked are added to the selection, and the send state is recomputed before the new list is
     * shown.
     */
    public void setContacts(List<BondSnapShotContact> contacts) {
        if (contactList == null) {
            return;
        }

        if (contactAdapter == null) {
            contactAdapter = new ContactAdapter(new ArrayList<>());
            contactAdapter.bindToRecyclerView(contactList);

            // Clicking a row toggles its login in the selection and redraws that row. Send stays
            // enabled only while at least one login is selected.
            contactAdapter.setOnItemClickListener((adapter, view, position) -> {
                BondSnapShotContact contact = contactAdapter.getData().get(position);
                Set<String> selectedIds = contactAdapter.getSelectedUsers();
                if (selectedIds.contains(contact.getUserlogin())) {
                    selectedIds.remove(contact.getUserlogin());
                } else {
                    selectedIds.add(contact.getUserlogin());
                }
                contactAdapter.notifyItemChanged(position);

                updateSendState(selectedIds.size() > 0);
            });

        }

        if (contacts != null) {
            for (BondSnapShotContact contact : contacts) {
                if (contact.isChecked()) {
                    contactAdapter.getSelectedUsers().add(contact.getUserlogin());
                }
            }

            updateSendState(contactAdapter.getSelectedUsers().size() > 0);
        }
        contactAdapter.setNewData(contacts);
    }

    /**
     * The selection is kept as logins in a LinkedHashSet, so duplicates collapse and iteration
     * follows the order in which contacts were picked.
     */
    private static class ContactAdapter extends BaseQuickAdapter<BondSnapShotContact, BaseViewHolder> {
        final LinkedHashSet<String> selectedUsers = new LinkedHashSet<>();

        public ContactAdapter(List<BondSnapShotContact> data) {
            super(R.layout.item_bond_market_foreign_snap_shot_view, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, BondSnapShotContact item) {
            if (item == null) {
                return;
            }

            ImageLoadHelper.loadAvatarPrefixed(mContext, item.getUserimg(), (ImageView) helper.getView(R.id.bond_snap_shot_avatar));
            helper.setText(R.id.bond_snap_shot_name, item.getUsername());

            helper.setText(R.id.bond_snap_shot_dept, (TextUtils.isEmpty(item.getOrgname()) ? "" : "@" + item.getOrgname()));
            // An empty role type maps to 0. A non-numeric one is caught and printed, so the row
            // still renders without the role icon being set.
            try {
                int typ = 0;
                if (!TextUtils.isEmpty(item.getRoletype())) {
                    typ = Integer.parseInt(item.getRoletype());
                }
                helper.setImageResource(R.id.bond_snap_shot_role, getRoleIcon(typ));
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (selectedUsers.contains(item.getUserlogin())) {
                helper.itemView.setBackgroundColor(Color.parseColor("#1890FF"));
                helper.setTextColor(R.id.bond_snap_shot_name, Color.WHITE);
                helper.setTextColor(R.id.bond_snap_shot_dept, Color.WHITE);
            } else {
                helper.itemView.setBackground(null);
                helper.setTextColor(R.id.bond_snap_shot_name, mContext.getResources().getColor(R.color.color_5B75A0));
                helper.setTextColor(R.id.bond_snap_shot_dept, mContext.getResources().getColor(R.color.color_5B75A0));
            }

            // Hides the divider only on the last row.
            helper.setVisible(R.id.bond_snap_shot_line, getItemPosition(item) != (getData().size() - 1));
        }

        /**
         * Roles 1, 2 and 3 map to the small, big and normal badge icons. Any other value returns
         * 0, which is not a valid resource id.
         */
        private int getRoleIcon(int roleType) {
            switch (roleType) {
                case 1:
                    return R.mipmap.icon_small_v;
                case 2:
                    return R.mipmap.icon_big_v;
                case 3:
                    return R.mipmap.icon_normal_v;
            }
            return 0;
        }

        /**
         * Searches the current data in order by login and returns the first match's account, or
         * null when no row matches.
         */
        public String findAccount(String selectedId) {
            for (BondSnapShotContact c : mData) {
                if (selectedId.equals(c.getUserlogin())) {
                    return c.getAccount();
                }
            }
            return null;
        }


        /**
         * Returns the live set, not a copy, and callers add and remove through it directly.
         */
        public LinkedHashSet<String> getSelectedUsers() {
            return selectedUsers;
        }

        @Override
        public void setNewData(List<BondSnapShotContact> data) {
            super.setNewData(data);
        }
    }

}
