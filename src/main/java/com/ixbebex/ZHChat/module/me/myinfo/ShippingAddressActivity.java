/*
 * Lists the signed-in user's shipping addresses loaded from the server, with swipe-to-delete rows
 * and an add button capped at 20 entries. Tapping a row or the button opens
 * ShippingAddressEditActivity. An address coming back in onActivityResult replaces its old copy
 * and is placed after the default one, or first. Deleting asks for confirmation, calls the server,
 * and removes the row only on a zero response code.
 */
package com.ixbebex.ZHChat.module.me.myinfo;

import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.CustomListener;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.model.ShippingAddress;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.base.ERSResponse3;
import com.ixbebex.ZHChat.model.base.ERSResponseList;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view.SlideRecyclerView;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.util.HashMap;
import java.util.List;

public class ShippingAddressActivity  extends BaseActivity {

    Button addAddressButton;
    SlideRecyclerView recyclerView;

    /**
     * Created in initViews before loadAddresses runs; the button and result handlers read its data
     * list.
     */
    private ShippingAddressAdapter adapter;

    private static class  ShippingAddressAdapter extends BaseQuickAdapter<ShippingAddress, BaseViewHolder> {

        public ShippingAddressAdapter(int layoutId) {
            super(layoutId);
        }

        /**
         * Sends login, token, user type and address id; the listener runs only on response code 0,
         * and errors just toast the message.
         */
        private void deleteAddress(String id, CustomListener<Boolean> listener) {
            ApiSubscriber<ERSResponse3<String>> subscriber = new ApiSubscriber<ERSResponse3<String>>() {
                @Override
                public void onSuccess(ERSResponse3<String> response) {
                    if (response != null && response.getCode() == 0) {
                        CustomToast.showAppToast(mContext.getString(R.string.delete_succeeded));
                        if(listener != null){
                            listener.onBack(true);
                        }
                    }
                }

                @Override
                public void onError(String ex) {
                    CustomToast.showAppToast(ex);
                }
            };

            HashMap<String, Object> map = new HashMap<>();
            map.put("userlogin", MyApplication.getInstance().getLoginName());
            map.put("token", MyApplication.getInstance().getToken());
            map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
            map.put("id", id);

            ApiClient.getInstance().deleteShippingAddress(map, subscriber);
        }


        @Override
        protected void convert(BaseViewHolder helper, ShippingAddress item) {
            // Draws the badge's outlined background on every bind, with dp sizes converted to
            // pixels.
            ViewDrawableHelper.setStrokedBackground(helper.getView(R.id.shipping_person_default), DensityUtil2.dpToPx(1), DensityUtil2.dpToPx(6),
                    Color.parseColor("#D38B4D"),  Color.WHITE);

            helper.setText(R.id.shipping_person_name, item.getName());
            helper.setText(R.id.shipping_person_phone, item.getTelephone());
            // The parts are joined with no separator, e.g. province "P", city "C", county "X" and
            // detail "D" give "PCXD".
            helper.setText(R.id.shipping_person_address, String.format("%s%s%s%s", item.getProvince(), item.getCity(), item.getCounty(), item.getDetailedAddress()));

            // The badge is shown only when defaultAddress is "1".
            helper.setVisible(R.id.shipping_person_default, "1".equals(item.getDefaultAddress()));

            helper.setOnClickListener(R.id.iv_delete_notify_item, v -> {
                SlideRecyclerView notifyView = (SlideRecyclerView) getRecyclerView();
                // Closes the slid-open menu before the confirmation dialog appears.
                notifyView.closeMenu();
                DialogUtils.showNormalDialog(mContext, mContext.getString(R.string.are_you_sure_to_delete_the_address), mContext.getString(R.string.dialog_confirm), mContext.getString(R.string.dialog_cancel), (confirmView)->{
                    deleteAddress(item.getId(), (deleted)->{
                        // The position is looked up when the delete succeeds, so rows that shifted
                        // meanwhile still resolve to this item.
                        remove(getItemPosition(item));
                    });
                }, null);

            });

            helper.getView(R.id.shipping_person_name).requestLayout();

        }
    }

    /**
     * Fetches the list and replaces the adapter data on the UI thread; a non-zero code leaves the
     * list as it was, with no message.
     */
    private void loadAddresses() {

        ApiSubscriber<ERSResponseList<ShippingAddress>> subscriber = new ApiSubscriber<ERSResponseList<ShippingAddress>>() {
            @Override
            public void onSuccess(ERSResponseList<ShippingAddress> response) {
                if (response != null && response.getCode() == 0) {
                    runOnUiThread(() -> {
                        adapter.setNewData(response.getData());
                    });
                }
            }

            @Override
            public void onError(String ex) {
                CustomToast.showAppToast(ex);
            }
        };

        HashMap<String, Object> map = new HashMap<>();
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // Without user info the request carries only the token.
        if (userInfo != null) {
            map.put("userlogin", userInfo.getLoginname());
            map.put("userFrom", userInfo.getUserType());
        }
        map.put("token", MyApplication.getInstance().getToken());

        ApiClient.getInstance().queryShippingAddressList(map, subscriber);
    }

    @Override
    protected void initViews() {

        setTitleBar(new TitleBarConfigBuilder().setTitle(LanguageHelper.getAppString(R.string.my_address))
                .setLeftClick((v) -> {finish();})
                .builder());


        addAddressButton = findViewById(R.id.add_address_btn);
        addAddressButton.setOnClickListener(v -> {
            // The capacity check uses the size of the loaded list; at exactly 20 a toast is shown
            // instead of opening the editor.
            int itemCount = adapter.getData().size();

            if (itemCount == 20) {
                CustomToast.showAppToast(getString(R.string.Reached_the_maximum_number_of_addresses));
            } else {
                // The second argument is true only when the list is empty, telling the editor this
                // is the first address.
                ShippingAddressEditActivity.start(this, itemCount == 0, null);
            }

        });

        recyclerView = findViewById(R.id.recyclerView);
        adapter = new ShippingAddressAdapter(R.layout.item_shipping_address_layout);
        adapter.bindToRecyclerView(recyclerView);

        // Closes any swiped row, then opens the editor with that row's address and false for the
        // first flag.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            recyclerView.closeMenu();
            ShippingAddressEditActivity.start(this, false, adapter.getItem(position));
        });
        loadAddresses();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result with an "address" extra is handled, whatever the request code.
        if (resultCode == RESULT_OK && data != null && data.getSerializableExtra("address") != null) {
            ShippingAddress address = (ShippingAddress) data.getSerializableExtra("address");
            List<ShippingAddress> addresses = adapter.getData();
            // Drops the first entry equal to the returned one by ShippingAddress.equals, so an
            // edit replaces its old row instead of adding another.
            addresses.remove(address);
            // A returned default clears the flag on all the rest, so only the returned address
            // stays marked default.
            if ("1".equals(address.getDefaultAddress())) {
                for (ShippingAddress item : addresses){
                    item.setDefaultAddress("0");
                }
            }

            // Inserted at 1 if the first remaining entry is the default, and otherwise at 0. For
            // example, [A default, B] with an edited B gives [A, B], while a new default C gives
            // [C, A, B].
            addresses.add(addresses.size() > 0 && "1".equals(addresses.get(0).getDefaultAddress()) ? 1 : 0, address);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    protected int setContentView() {
        return R.layout.activity_shipping_address;
    }
}
