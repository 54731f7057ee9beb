/*
 * Shows four rate tiles in a single grid row: two FDR codes and two SHIBOR tenors. setup first
 * fills the adapter with placeholders that have empty rates, then starts two independent requests.
 * Each response keeps only its own two codes and swaps them into the matching placeholders through
 * the adapter, posted onto the view's message queue. Each tile colors its change value by sign.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.CurrencyMarketBottomResponse;
import com.ixbebex.ZHChat.model.CurrencyMarketResponse;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurrencyMarketBottomRecyclerview extends RecyclerView {

    private Context context;

    private CurrencyMarketBottomRecyclerview.BottomRateAdapter adapter;

    public CurrencyMarketBottomRecyclerview(Context context) {
        this(context, null);
    }

    public CurrencyMarketBottomRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setup();
    }

    private void setup() {
        // A span count of 4 with exactly four seeded tiles puts every tile in one row.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        setLayoutManager(manager);
        adapter = new CurrencyMarketBottomRecyclerview.BottomRateAdapter(context);
        SkinUtils.skinListView(context, adapter);
        setAdapter(adapter);
        List<CurrencyMarketBottomResponse> items = new ArrayList<>();
        // This array fixes the tile order. Later updates find tiles with contains/indexOf, that
        // is, with equals, so a response replaces a placeholder only if equals treats the two as
        // the same item.
        String[] mTitles = new String[]{"FDR001", "FDR007", "SHIBOR O/N", "SHIBOR 1W"};
        for (int i = 0; i < mTitles.length; i++) {
            String name = mTitles[i];
            CurrencyMarketBottomResponse response = new CurrencyMarketBottomResponse();
            response.setInstrumentCode(name);
            response.setWeightedAveRate("");
            items.add(response);
        }
        adapter.refreshData(items);

        // The two loads are independent and may finish in either order, because each replaces only
        // its own two tiles.
        loadShiborRates();
        loadFdrRates();
    }

    public void loadShiborRates() {
        ApiSubscriber apiSubscriber = new ApiSubscriber<CurrencyMarketResponse<CurrencyMarketBottomResponse>>() {
            @Override
            public void onSuccess(CurrencyMarketResponse<CurrencyMarketBottomResponse> data) {
                if (data!=null && data.getCode() == 0) {
                    if (data.getData() != null) {
                        // For each wanted code the first matching response is taken. Codes missing
                        // from the response are skipped and their tiles keep their current values.
                        // For example, a response holding only SHIBOR O/N gives a one-item list.
                        String[] mTitles = new String[]{"SHIBOR O/N", "SHIBOR 1W"};
                        List<CurrencyMarketBottomResponse> items = new ArrayList<>();

                        List<CurrencyMarketBottomResponse> itemList = data.getData();
                        for (int i = 0; i < mTitles.length; i++) {
                            String keyName = mTitles[i];
                            for (int j = 0; j < itemList.size(); j++) {
                                CurrencyMarketBottomResponse response = itemList.get(j);
                                if (keyName.equals(response.getInstrumentCode())) {
                                    items.add(response);
                                    break;
                                }
                            }
                        }
                        refreshItems(items);
                    }
                }
            }

            @Override
            public void onError(String reason) {
                // nothing
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        // userFrom is a fixed constant here, whereas the money-market queries send the logged-in
        // user's type.
        params.put("userFrom", Constant.USER_FROM);
        ApiClient.getInstance().queryShiborRates(params, apiSubscriber);
    }

    public void loadFdrRates() {
        ApiSubscriber apiSubscriber = new ApiSubscriber<CurrencyMarketResponse<CurrencyMarketBottomResponse>>() {
            @Override
            public void onSuccess(CurrencyMarketResponse<CurrencyMarketBottomResponse> data) {
                if (data!=null && data.getCode() == 0) {
                    if (data.getData() != null) {
                        // Same selection as the SHIBOR load, limited to the two FDR codes.
                        String[] mTitles = new String[]{"FDR001", "FDR007"};
                        List<CurrencyMarketBottomResponse> items = new ArrayList<>();

                        List<CurrencyMarketBottomResponse> itemList = data.getData();
                        for (int i = 0; i < mTitles.length; i++) {
                            String keyName = mTitles[i];
                            for (int j = 0; j < itemList.size(); j++) {
                                CurrencyMarketBottomResponse response = itemList.get(j);
                                if (keyName.equals(response.getInstrumentCode())) {
                                    items.add(response);
                                    break;
                                }
                            }
                        }
                        refreshItems(items);
                    }
                }
            }

            @Override
            public void onError(String reason) {
                // nothing
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", Constant.USER_FROM);
        ApiClient.getInstance().queryFdrRates(params, apiSubscriber);
    }

    /**
     * Posting runs the adapter update on the view's UI-thread queue rather than directly in the
     * network callback.
     */
    public void refreshItems(List<CurrencyMarketBottomResponse> list) {
        post(() -> {
            if (adapter!=null) {
                adapter.updateItems(list);
            }
        });
    }

    private static class BottomRateAdapter extends BaseRecyclerAdapter<CurrencyMarketBottomResponse> {

        public BottomRateAdapter(Context context) {
            super(context);
        }

        /**
         * Each incoming item replaces the element equal to it, at the same index. Null items and
         * items with no equal element are ignored, so the list never grows beyond the four seeded
         * tiles. notifyDataSetChanged redraws every tile even when nothing was replaced.
         */
        public void updateItems(List<CurrencyMarketBottomResponse> list) {
            for (CurrencyMarketBottomResponse data : list) {
                if (mData != null && data != null && mData.contains(data)) {
                    mData.set(mData.indexOf(data), data);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        protected void toBindViewHolder(CommonViewHolder holder, int position, CurrencyMarketBottomResponse item) {
            TextView tv_name = holder.getView(R.id.item_currency_bottom_name);
            TextView tv_value = holder.getView(R.id.item_currency_bottom_averate);
            TextView tv_dp = holder.getView(R.id.item_currency_bottom_dp);
            ImageView tv_dp_img = holder.getView(R.id.item_currency_bottom_dp_img);
            tv_name.setText(item.getInstrumentCode());
            // The seeded placeholders have empty rates, so they show "- -" until data arrives.
            tv_value.setText(StringUtils.isEmptyText(item.getWeightedAveRate())?"- -":item.getWeightedAveRate());
            tv_dp.setText(!StringUtils.isEmptyText(item.getWeightedChange())?item.getWeightedChange():"- -");
            // "3" means neutral, "1" a rise shown in red, "2" a fall shown in green. For example
            // "0.52" gives "1", "-1.3" gives "2", and "0", an empty value or unparsable text stays
            // "3".
            String type = "3";
            if (!StringUtils.isEmptyText(item.getWeightedChange())) {
                try {
                    double value = Double.parseDouble(item.getWeightedChange());
                    if (value > 0) { // 上涨
                        type = "1";
                    } else if (value < 0) { // 下跌
                        type = "2";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ("1".equals(type)) {
                tv_dp.setTextColor(mContext.getResources().getColor(R.color.color_FE2F3E));
                tv_dp_img.setVisibility(VISIBLE);
                tv_dp_img.setImageResource(R.mipmap.icon_triangle_red);
            } else if ("2".equals(type)) {
                tv_dp.setTextColor(mContext.getResources().getColor(R.color.color_34C451));
                tv_dp_img.setVisibility(VISIBLE);
                tv_dp_img.setImageResource(R.mipmap.icon_triangle_green);
            } else {
                // Neutral values are white on a non-default skin and dark on the default skin or
                // when there are no options; the arrow image is hidden in both cases.
                Options options = this.options;
                if (options != null && !options.isDefaultState()) {
                    tv_dp.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    tv_dp.setTextColor(mContext.getResources().getColor(R.color.color_323435));
                }
                tv_dp_img.setVisibility(GONE);
            }
        }

        @Override
        protected int attachLayoutRes() {
            return R.layout.item_money_market_dark_currency_bottom;
        }
    }
}
