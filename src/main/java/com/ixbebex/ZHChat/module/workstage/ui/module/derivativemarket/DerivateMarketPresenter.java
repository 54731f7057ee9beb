/*
 * Loads derivative market data for the attached view and changes the user's instrument
 * subscriptions. Each request sends the app's current token and login name in a parameter map.
 * Each reply reaches the view only when the server code is 0 and a view is still attached, so
 * replies that arrive after detaching are dropped. The market list request also shows a loading
 * dialog and dismisses it when the call ends.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket;

import android.content.Context;
import android.graphics.Color;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateMarketInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateMarketInfoListResponse;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.plugin.cometd.util.NetworkUtils;
import com.ixbebex.ZHChat.view.WhaleLoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DerivateMarketPresenter extends BasePresenter<DerivateMarketView>{

    /**
     * Subscribes when b is true and unsubscribes otherwise, sending the product's standardized
     * name as a one-element instrument code array. The view is told only on success with code 0,
     * and errors are ignored.
     */
    public  void switchSubscription(DerivateMarketInfo info, boolean b) {

        ApiSubscriber apiSubscriber=new ApiSubscriber<BaseResponse3>(requestTag) {
            @Override
            public void onSuccess(BaseResponse3 baseResponse) {
                if (baseResponse.getCode()==0&&null!=view)view.onSubscriptionChanged(info,b);
            }

            @Override
            public void onError(String errorMsg) {

            }
        };
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userLogin", MyApplication.getInstance().getLoginName());
        map.put("instrmntCds",new String[]{info.getStndrdzdPrdctNm()});
        if(b){
            ApiClient.getInstance().subscribeInstruments(map,apiSubscriber);
        }else{
            ApiClient.getInstance().unsubscribeInstruments(map,apiSubscriber);
        }
    }
    /**
     * 加载产品/行情列表
     */
    public void loadDerivateMarketList(Context context, boolean rlhasGroup) {
        // The dialog is created only when the network is available; with no connection the request
        // is still sent, but no dialog is shown or dismissed.
        WhaleLoadingDialog mPGDlg=null;
        if(NetworkUtils.isNetworkAvailable(context)){
            mPGDlg=new WhaleLoadingDialog(context);
            if(null!=mPGDlg.getWindow())mPGDlg.getWindow().setDimAmount(0.3f);
            mPGDlg.show();
            if(null!=mPGDlg.getDescView()){
                mPGDlg.getDescView().setText("正在加载...");
                // The text is dark when rlhasGroup is true and opaque white otherwise.
                int color=rlhasGroup?Color.parseColor("#323435"):0xFFFFFFFF;
                mPGDlg.getDescView().setTextColor(color);
            }
        }
        // mPGDlg is reassigned above, so this unchanged copy is the one the anonymous subscriber
        // can capture.
        WhaleLoadingDialog loadingDialog=mPGDlg;
        ApiSubscriber<DerivateMarketInfoListResponse> mSubscriber=new ApiSubscriber<DerivateMarketInfoListResponse>() {
            @Override
            public void onSuccess(DerivateMarketInfoListResponse response) {
                if(null!=loadingDialog)loadingDialog.dismiss();
                if (response.getCode()==0&&view!=null){
                    view.showQuoteList(response.getQuoteList());
                }
            }

            @Override
            public void onError(String errorMsg) {
                if(null!=loadingDialog)loadingDialog.dismiss();
                CustomToast.showAppToast(errorMsg);
            }
        };
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userLogin", MyApplication.getInstance().getLoginName());
        ApiClient.getInstance().getDerivateMarketList(map,mSubscriber);
    }

    /** 获取当前合约列表*/
    public void loadInstrumentCodes() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userLogin", MyApplication.getInstance().getLoginName());
        ApiClient.getInstance().getInstrumentCodes(map, new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response != null) {
                    JSONObject json = response.body();
                    // A missing body or a nonzero code leaves the view untouched.
                    if (json!=null&&json.getIntValue("code") == 0) {
                        List<String> list = new ArrayList<>();
                        // If data is not a list the view still receives an empty list. Elements
                        // without an instrmntCd key are skipped, so data
                        // [{"instrmntCd":"A"},{"x":1}] yields ["A"].
                        if(json.get("data") instanceof List) {
                            JSONArray jsonArray = json.getJSONArray("data");
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject.containsKey("instrmntCd")) {
                                    list.add(jsonObject.getString("instrmntCd"));
                                }
                            }
                        }
                        if (view != null) view.showInstrumentCodes(list);
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {

            }
        });
    }
}
