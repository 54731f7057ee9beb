/*
 * Fetches a bond's basic info, deal list, quote trend and detail through ApiClient, each with the
 * query map taken from the attached view, and hands results back through the view's show methods.
 * Each loader builds an anonymous ApiSubscriber tagged with a fresh random UUID. Each callback
 * checks view again before touching it, since view can be null by the time the response arrives.
 * The loaders differ in how they treat non-zero codes and errors: some report failure to the view,
 * others only log.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.detail;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.ronglian.util.ToastUtils;
import com.ixbebex.ZHChat.model.base.ERSResponse3;
import com.ixbebex.ZHChat.model.base.ERSResponseList;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketBasicInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketDealInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketInfoDetail;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketTrendInfoResponse;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.UuidUtils;

public class BondMarketDetailPresenter extends BasePresenter<BondMarketDetailView> {

    static {
        AppLogger.getTag(BondMarketDetailPresenter.class);
    }

    /**
     * 加载基本信息
     */
    public void loadBasicInfo() {
        // Returning early also skips the request, so nothing is sent while no view is attached.
        if (null == view) {
            return;
        }
        String reqTag = UuidUtils.randomUuid();
        ApiSubscriber<ERSResponse3<BondMarketBasicInfo>> apiSubscriber = new ApiSubscriber<ERSResponse3<BondMarketBasicInfo>>(reqTag) {
            @Override
            public void onSuccess(ERSResponse3<BondMarketBasicInfo> response) {
                if (null == response) {
                    return;
                }
                int code = response.getCode();
                if (null == view) {
                    return;
                }
                // The body is passed with success true whatever code the server returned; only a
                // null response is dropped.
                view.showBasicInfo(true, response.getBody());
            }

            @Override
            public void onError(String msg) {
                AppLogger.error(getClass().getName(), msg);
                if (null == view) {
                    return;
                }
                // On failure the view still receives a non-null, freshly constructed info object,
                // so it can render empty fields.
                view.showBasicInfo(false, new BondMarketBasicInfo());
            }
        };
        ApiClient.getInstance().requestBondBasicInfo(view.getParams(), apiSubscriber);
    }

    /**
     * 加载交易信息
     */
    public void loadDeals() {
        String reqTag = UuidUtils.randomUuid();
        ApiSubscriber<ERSResponseList<BondMarketDealInfo>> apiSubscriber = new ApiSubscriber<ERSResponseList<BondMarketDealInfo>>(reqTag) {
            @Override
            public void onSuccess(ERSResponseList<BondMarketDealInfo> response) {
                if (null == response) {
                    return;
                }
                int code = response.getCode();
                // Any code other than 0 is dropped without calling the view, so the deal list it
                // shows stays as it was.
                if (code != 0) {
                    return;
                }
                if (null == view) {
                    return;
                }
                view.showDeals(true, response.getData());
            }

            @Override
            public void onError(String msg) {
                AppLogger.error(getClass().getName(), msg);
            }
        };
        ApiClient.getInstance().requestBondDeals(view.getParams(), apiSubscriber);
    }

    /**
     * 加载行情趋势
     */
    public void loadTrend() {
        String reqTag = UuidUtils.randomUuid();
        ApiSubscriber<BondMarketTrendInfoResponse> apiSubscriber = new ApiSubscriber<BondMarketTrendInfoResponse>(reqTag) {
            @Override
            public void onSuccess(BondMarketTrendInfoResponse response) {
                if (null == response) {
                    return;
                }
                int code = response.getCode();
                // Unlike loadDeals, a non-zero code shows the server's message as a toast before
                // returning, and the view is not notified.
                if (code != 0) {
                    ToastUtils.showAppToast(response.getMessage());
                    return;
                }
                if (null == view) {
                    return;
                }
                view.showTrend(true, response.getBuyPriceList(), response.getSellPriceList());
            }

            @Override
            public void onError(String msg) {
                AppLogger.error(getClass().getName(), msg);
            }
        };
        ApiClient.getInstance().requestBondTrend(view.getParams(), apiSubscriber);
    }

    /**
     * 加载债券详情
     */
    public void loadDetail(boolean refresh) {
        // refresh plays no part in the request. Both callbacks capture it and hand it back
        // unchanged to showDetail, on success and on failure alike.
        if (null == view) {
            return;
        }
        String mTag = UuidUtils.randomUuid();
        ApiSubscriber<ERSResponse3<BondMarketInfoDetail>> mApiSubscriber = new ApiSubscriber<ERSResponse3<BondMarketInfoDetail>>(mTag) {
            @Override
            public void onSuccess(ERSResponse3<BondMarketInfoDetail> response) {
                if (null == response) {
                    return;
                }
                int code = response.getCode();
                if (null == view) {
                    return;
                }
                view.showDetail(true, response.getBody(), refresh);
            }

            @Override
            public void onError(String msg) {
                AppLogger.error(getClass().getName(), msg);
                if (null == view) {
                    return;
                }
                // Failure passes a null detail, unlike loadBasicInfo's empty object, so showDetail
                // must accept null when success is false.
                view.showDetail(false, null, refresh);
            }
        };
        ApiClient.getInstance().requestBondDetail(view.getParams(), mApiSubscriber);
    }

}
