/*
 * Four-column grid that shows money-market rates. The constructor sets up the grid and adapter and
 * immediately requests data with the user's login, token and source. On success the response is
 * filtered to four instrument codes in a fixed order, and that list goes to the adapter.
 * setBottomData later merges updated entries on the UI thread, replacing only entries that are
 * already present. Each cell colours its rate and change red, green or grey, with a matching
 * arrow, depending on the direction of the move.
 */
package com.ixbebex.ZHChat.commonview;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.api.ApiCallback;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.CurrencyMarketBottomResponse;
import com.ixbebex.ZHChat.model.CurrencyMarketResponse;
import com.ixbebex.ZHChat.utils.RequestContextProvider;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 货币行情首页底部view
 */

public class CurrencyMarketBottomRecycleview extends RecyclerView {

    private CurrencyMarketBottomAdapter bottomAdapter;
    private Context hostContext;

    public CurrencyMarketBottomRecycleview(Context context) {
        this(context,null);
    }

    public CurrencyMarketBottomRecycleview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        hostContext = context;
        setupRecycler();
    }

    private void setupRecycler(){
        // Four columns, one for each instrument code that loadBottomData keeps.
        setLayoutManager(new GridLayoutManager(hostContext,4));
        bottomAdapter = new CurrencyMarketBottomAdapter(hostContext);
        setAdapter(bottomAdapter);
        // Loading starts in the constructor, so each construction of this view sends one request.
        loadBottomData();
    }

    public void loadBottomData(){
        String requestTag = RequestContextProvider.getRequestTag();
        ApiCallback<CurrencyMarketResponse<CurrencyMarketBottomResponse>> bottomCallback = new ApiCallback<CurrencyMarketResponse<CurrencyMarketBottomResponse>>(requestTag)
        {
            @Override
            public void onSuccess(final CurrencyMarketResponse<CurrencyMarketBottomResponse> data) {
                // Only a code of 0 with non-null data updates the grid; any other response, like
                // an error, leaves the current list as it is.
                if (null != data && data.getCode() == 0 && data.getData() != null) {
                    String[] bottomInstrumenrCodes = {"DR001", "DR007","SHIBOR O/N","SHIBOR 1W"};
                    List<CurrencyMarketBottomResponse> renewData = new ArrayList<>();
                    final List<CurrencyMarketBottomResponse> responseData = data.getData();
                    // The outer loop over the wanted codes fixes the display order. The inner
                    // break keeps only the first matching item for each code, and codes missing
                    // from the response are skipped, so the grid can show fewer than four cells.
                    // For example, a response holding SHIBOR 1W then DR001 yields DR001 first and
                    // SHIBOR 1W second.
                    for (int i = 0;i < bottomInstrumenrCodes.length;i++){
                        for (int j = 0; j < responseData.size(); j++) {
                            String bottomCode = bottomInstrumenrCodes[i];
                            CurrencyMarketBottomResponse newData = responseData.get(j);
                            if(bottomCode.equals(newData.getInstrumentCode())){
                                renewData.add(newData);
                                break;
                            }
                        }
                    }

                    bottomAdapter.refreshData(renewData);
                }
            }

            // Errors are ignored, and the grid keeps whatever it was showing.
            @Override
            public void onError(String message) {

            }
        };
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("userlogin", MyApplication.getInstance().getUserLogin());
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", Constant.USER_FROM);
        ApiClient.getInstance().requestCurrencyMarketBottom(map,bottomCallback);
    }

    public void setBottomData(final List<CurrencyMarketBottomResponse> bottomResponse){

        // Posted to the view's message queue, so the adapter changes on the UI thread no matter
        // which thread calls this.
        post(() -> bottomAdapter.mergeData(bottomResponse));
    }

    private class CurrencyMarketBottomAdapter extends BaseRecyclerAdapter<CurrencyMarketBottomResponse> {

        public CurrencyMarketBottomAdapter(Context context) {
            super(context);
        }

        public void mergeData(List<CurrencyMarketBottomResponse> bottoms){
            for (CurrencyMarketBottomResponse bottom : bottoms) {
                // contains and indexOf use the model's equals, so an incoming item replaces the
                // stored item it equals. Items with no match are dropped rather than added, and a
                // null adapter list leaves everything unchanged.
                if(mData != null && bottom != null && mData.contains(bottom)){
                    mData.set(mData.indexOf(bottom),bottom);
                }
            }

            notifyDataSetChanged();
        }

        @Override
        protected int attachLayoutRes() {
            return R.layout.item_currency_bottom;
        }

        @Override
        protected void toBindViewHolder(CommonViewHolder holder, int position, CurrencyMarketBottomResponse model) {
            TextView dp = (TextView) holder.getView(R.id.item_currency_bottom_name);
            TextView averate = (TextView) holder.getView(R.id.item_currency_bottom_averate);
            TextView gainValue = (TextView) holder.getView(R.id.item_currency_bottom_dp);
            ImageView ditchImg = (ImageView) holder.getView(R.id.item_currency_bottom_dp_img);
            dp.setText(model.getInstrumentCode());
            averate.setText( StringUtils.isEmpty(model.getWeightedAveRate()) ? "--" : model.getWeightedAveRate());
            gainValue.setText(!StringUtils.isEmpty(model.getWeightedChange()) ? model.getWeightedChange() : "--");
            // "3" means flat, "1" up and "2" down; the value picks the colour and the arrow below.
            String symbol="3";
            //涨跌标识
            if("DR001".equals(model.getInstrumentCode()) || "DR007".equals(model.getInstrumentCode())){

                // DR001 and DR007 compare the current weighted average rate with the previous one; a
                // rate of 2.15 against a previous rate of 2.10 counts as up.
                if(!StringUtils.isEmpty(model.getWeightedChange()) && !StringUtils.isEmpty(model.getPreWeightedAveRate())){
                    double change = 0.0,average = 0.0;
                    // symbol is set only after both values parse, so a parse failure leaves the
                    // cell flat.
                    try {
                        change = Double.parseDouble(model.getWeightedAveRate());
                        average = Double.parseDouble(model.getPreWeightedAveRate());
                        if (change - average > 0) {
                            //涨
                            symbol = "1";
                        } else if(change - average < 0) {
                            //跌
                            symbol = "2";
                        }//不涨不跌默认平
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else{
                //其他的
                if(!StringUtils.isEmpty(model.getWeightedChange())){
                    // A change that fails to parse stays 0.0 and shows as flat; a change of -0.03
                    // shows as down.
                    double change=0.0;
                    try {
                        change=Double.parseDouble(model.getWeightedChange());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(change>0){
                        //涨
                        symbol = "1";
                    }else if(change<0){
                        //跌
                        symbol = "2";
                    }//不涨不跌默认平
                }
            }

            // Up is red and down is green, each with an arrow; flat is grey with the arrow hidden.
            // The rate and change texts always take the same colour.
            if("1".equals(symbol)){
                //涨
                gainValue.setTextColor(mContext.getResources().getColor(R.color.color_EA4949));
                averate.setTextColor(mContext.getResources().getColor(R.color.color_EA4949));
                ditchImg.setVisibility(VISIBLE);
                ditchImg.setImageResource(R.mipmap.icon_trigle_red);
            }else if ("2".equals(symbol)){
                //跌
                gainValue.setTextColor(mContext.getResources().getColor(R.color.color_219730));
                averate.setTextColor(mContext.getResources().getColor(R.color.color_219730));
                ditchImg.setVisibility(VISIBLE);
                ditchImg.setImageResource(R.mipmap.icon_trigle_green);
            }else{
                //平
                gainValue.setTextColor(mContext.getResources().getColor(R.color.color_5E5E5E));
                averate.setTextColor(mContext.getResources().getColor(R.color.color_5E5E5E));
                // GONE also clears the arrow from a recycled holder that showed one earlier.
                ditchImg.setVisibility(GONE);
            }
        }
    }
}
