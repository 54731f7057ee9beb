/*
 * Turns a sub-tab code into one paged list request and hands the result to the attached
 * BondListView. loadList merges the view's query parameters and auth parameters into the caller's
 * map, fills defaults for some tabs, and calls one query method chosen by the sub-tab and, for two
 * tabs, by modelTag. Each query method builds an ApiSubscriber whose error callback hides loading
 * and whose success callback hides loading and usually passes the response's list, with the append
 * flag, to showItems. refreshList is loadList with append false.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond;

import android.util.Log;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.base.ERSResponseList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModelResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.CdrOrderInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuanceModelResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuerRs;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.NewCouponCalendarResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderModelResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TenderResultModelResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.ui.toast.CustomToast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BondListPresenter extends BasePresenter<BondListView> {

    /**
     * Adds defaults only for keys not yet present, so a filter already chosen wins: issue-date
     * filtering, empty rate and term arrays, and bondSource "1". The same map is mutated and
     * returned; loadList ignores the return value and relies on the mutation.
     */
    protected Map<String, Object> fillInstitutionCouponParams(Map<String, Object> params) {
        if (!params.containsKey("filterDateField")) {
            params.put("filterDateField", BondFilterHelper.date.ISSUE_DATE.getParam());
        }
        // With no rate filter chosen, an empty String array goes into the request rather than
        // leaving the key out.
        if ( !params.containsKey("corporateRateList")) {
            params.put("corporateRateList", new String[0]);
        }

        if ( !params.containsKey("termList")) {
            params.put("termList", new String[0]);
        }

        if ( ! params.containsKey("bondSource")) {
            params.put("bondSource", "1");
        }
        return params;
    }

    /**
     * Same defaults as fillInstitutionCouponParams except bondSource; keys already present are
     * left untouched.
     */
    protected Map<String, Object> fillNewCouponListParams(Map<String, Object> params) {
        if (!params.containsKey("filterDateField")) {
            params.put("filterDateField", BondFilterHelper.date.ISSUE_DATE.getParam());
        }
        if ( !params.containsKey("corporateRateList")) {
            params.put("corporateRateList", new String[0]);
        }

        if ( !params.containsKey("termList")) {
            params.put("termList", new String[0]);
        }
        return params;
    }

    /**
     * Same defaults as fillNewCouponListParams, used for the issuance-result tabs.
     */
    protected Map<String, Object> fillIssuanceParams(Map<String, Object> params) {
        if (!params.containsKey("filterDateField")) {
            params.put("filterDateField", BondFilterHelper.date.ISSUE_DATE.getParam());
        }
        if ( !params.containsKey("corporateRateList")) {
            params.put("corporateRateList", new String[0]);
        }

        if ( !params.containsKey("termList")) {
            params.put("termList", new String[0]);
        }
        return params;
    }

    /**
     * This default takes getCode() of ISSUE_DATE rather than getParam(), and no rate or term
     * defaults are added.
     */
    protected Map<String, Object> fillTenderResultParams(Map<String, Object> params) {
        if (!params.containsKey("filterDateField")) {
            params.put("filterDateField", BondFilterHelper.date.ISSUE_DATE.getCode());
        }

        return params;
    }


    /**
     * On success the bond list is shown with the given append flag; on error loading is hidden,
     * the message is logged and showItems is not called.
     */
    public void queryNewCouponList(Map<String, Object> params, final boolean append) {

        ApiSubscriber
                <BondModelResponse> subscriber = new ApiSubscriber<BondModelResponse>(view, requestTag) {

            @Override
            public void onSuccess(BondModelResponse response) {
                ((BondListView) BondListPresenter.this.view).hideLoading();

                ((BondListView) BondListPresenter.this.view).showItems(response.getBondList(), append);
            }

            @Override
            public void onError(String msg) {
                ((BondListView) BondListPresenter.this.view).hideLoading();
                // This log tag is also used by queryInstitutionCoupons.
                Log.e("queryBondList", msg);
            }
        };
        ApiClient.getInstance().fetchNewCouponList(params, subscriber);
    }



    /**
     * Reached for the CDR level tab when modelTag is 1; the response's data list is shown, and on
     * error showItems is not called.
     */
    public void queryCdrLevelList(Map<String, Object> params, final boolean append) {

        ApiSubscriber
                <ERSResponseList<CdrOrderInfo>> subscriber = new ApiSubscriber<ERSResponseList<CdrOrderInfo>>(view, requestTag) {

            @Override
            public void onSuccess(ERSResponseList<CdrOrderInfo> response) {
                ((BondListView) BondListPresenter.this.view).hideLoading();

                ((BondListView) BondListPresenter.this.view).showItems(response.getData(), append);
            }

            @Override
            public void onError(String msg) {
                ((BondListView) BondListPresenter.this.view).hideLoading();
            }
        };
        ApiClient.getInstance().fetchCdrLevelList(params, subscriber);
    }

    /**
     * Reached for the null-issuer tab when modelTag is not 1.
     */
    public void queryNullIssuerList(Map<String, Object> params, final boolean append) {

        ApiSubscriber
                <ERSResponseList<IssuerRs>> subscriber = new ApiSubscriber<ERSResponseList<IssuerRs>>(view, requestTag) {

            @Override
            public void onSuccess(ERSResponseList<IssuerRs> response) {
                ((BondListView) BondListPresenter.this.view).hideLoading();

                ((BondListView) BondListPresenter.this.view).showItems(response.getData(), append);
            }

            @Override
            public void onError(String msg) {
                ((BondListView) BondListPresenter.this.view).hideLoading();
            }
        };
        ApiClient.getInstance().fetchNullIssuerList(params, subscriber);
    }

    /**
     * Reached for the null-issuer tab when modelTag is 1, with the same handling as
     * queryCdrLevelList.
     */
    public void queryNullIssuerCdrOrders(Map<String, Object> params, final boolean append) {

        ApiSubscriber
                <ERSResponseList<CdrOrderInfo>> subscriber = new ApiSubscriber<ERSResponseList<CdrOrderInfo>>(view, requestTag) {

            @Override
            public void onSuccess(ERSResponseList<CdrOrderInfo> response) {
                ((BondListView) BondListPresenter.this.view).hideLoading();

                ((BondListView) BondListPresenter.this.view).showItems(response.getData(), append);
            }

            @Override
            public void onError(String msg) {
                ((BondListView) BondListPresenter.this.view).hideLoading();
            }
        };
        ApiClient.getInstance().fetchNullIssuerCdrOrders(params, subscriber);
    }

    public void queryNewCouponCalendar(Map<String, Object> params, final boolean append) {

        ApiSubscriber
                <NewCouponCalendarResponse> subscriber = new ApiSubscriber<NewCouponCalendarResponse>(view, requestTag) {

            @Override
            public void onSuccess(NewCouponCalendarResponse response) {
                ((BondListView) BondListPresenter.this.view).hideLoading();
                // A successful response with a non-zero code hides loading but shows nothing and
                // gives the user no message.
                if (response.getCode() == 0)
                   ((BondListView) BondListPresenter.this.view).showItems(response.getBondList(), append);
            }

            @Override
            public void onError(String msg) {
                ((BondListView) BondListPresenter.this.view).hideLoading();
            }
        };
        ApiClient.getInstance().fetchNewCouponCalendar(params, subscriber);
    }

    /**
     * Sends the map after fillInstitutionCouponParams has added bondSource and the other defaults.
     */
    public void queryInstitutionCoupons(Map<String, Object> params, final boolean append) {
            ApiSubscriber<BondModelResponse> subscriber = new ApiSubscriber<BondModelResponse>(view, requestTag) {
                @Override
                public void onSuccess(BondModelResponse response) {
                    ((BondListView) BondListPresenter.this.view).hideLoading();
                    ((BondListView) BondListPresenter.this.view).showItems(response.getBondList(), append);
                }

                @Override
                public void onError(String msg) {
                    ((BondListView) BondListPresenter.this.view).hideLoading();
                    Log.e("queryBondList", msg);
                }
            };
            ApiClient.getInstance().fetchInstitutionCoupons(params, subscriber);
    }

    /**
     * Issuance results arrive in getIssuersltList, which is what the view receives.
     */
    public void queryIssuanceList(Map<String, Object> params, final boolean append) {
        ApiSubscriber<IssuanceModelResponse> subscriber = new ApiSubscriber<IssuanceModelResponse>(view, requestTag) {
            @Override
            public void onSuccess(IssuanceModelResponse response) {
                ((BondListView) BondListPresenter.this.view).hideLoading();
                ((BondListView) BondListPresenter.this.view).showItems(response.getIssuersltList(), append);
            }

            @Override
            public void onError(String msg) {
                ((BondListView) BondListPresenter.this.view).hideLoading();
                Log.e("queryIssuanceList", msg);
            }
        };
        ApiClient.getInstance().fetchIssuanceList(params, subscriber);

    }

    public void queryOrderList(Map<String, Object> params, final boolean append) {
        ApiSubscriber<OrderModelResponse> subscriber = new ApiSubscriber<OrderModelResponse>(view, requestTag) {
            @Override
            public void onSuccess(OrderModelResponse response) {
                ((BondListView) BondListPresenter.this.view).hideLoading();
                // A business failure is shown as a toast with the response's own message, while
                // transport errors are only logged.
                if (response.isSucceed()) {
                    ((BondListView) BondListPresenter.this.view).showItems(response.getOrderList(), append);
                } else {
                    CustomToast.showAppToast(response.msg());
                }
            }

            @Override
            public void onError(String msg) {
                ((BondListView) BondListPresenter.this.view).hideLoading();
                Log.e("queryOrderList", msg);
            }
        };
        ApiClient.getInstance().fetchOrderList( params, subscriber);
    }


    /**
     * Used for both tender-result tabs; the tender result info list is shown.
     */
    public void queryTenderResultList(Map<String, Object> params, final boolean append) {
        ApiSubscriber<TenderResultModelResponse> subscriber = new ApiSubscriber<TenderResultModelResponse>(view, requestTag) {
            @Override
            public void onSuccess(TenderResultModelResponse response) {
                ((BondListView) BondListPresenter.this.view).hideLoading();
                ((BondListView) BondListPresenter.this.view).showItems(response.getTenderResultInfoList(), append);
            }

            @Override
            public void onError(String msg) {
                ((BondListView) BondListPresenter.this.view).hideLoading();
                Log.e("queryTenderList", msg);
            }
        };
        ApiClient.getInstance().fetchTenderResultList( params, subscriber);
    }

    /**
     * 查询债券/发行人列表接口
     */
    public void refreshList(int subTab, int modelTag, HashMap<String, Object> param) {
        // A refresh never appends; append false is passed on to showItems.
        loadList(subTab, modelTag, param, false);

    }


    /**
     * Mutates the caller's map, so the same map reused across calls keeps earlier keys and
     * defaults.
     */
    public void loadList(int subTab, int modelTag, HashMap<String, Object> param, boolean append) {
        // View parameters overwrite same-named keys the caller passed.
        param.putAll(((BondListView)view).getQueryParams());
        // Auth parameters go in last, so they override same-named keys from the caller or the
        // view.
        param.putAll(Tier1BondApi.buildAuthParams());
        // Sub-tabs are matched by code; a code matching no branch sends no request.
        if (subTab == SUB_TAB.COUPON_SUMMARY.code ||
                subTab == SUB_TAB.MY_SUBSCRIPTION.code) {
            // Order-based tabs are sent with no defaults filled.
            queryOrderList(param, append);
        } else if (subTab == SUB_TAB.WINNING_BID_LIST.code ||
                subTab == SUB_TAB.MY_WINNING_BID.code)  {
            // Fill methods run after both merges, so they only default keys that neither the
            // caller, the view nor auth supplied.
            fillTenderResultParams(param);
            queryTenderResultList(param, append);
        } else if (subTab == SUB_TAB.INSTITUTION_COUPONS.code) {
            fillInstitutionCouponParams(param);
            queryInstitutionCoupons(param, append);
        } else if (subTab == SUB_TAB.NEW_COUPON_LIST.code) {
            // 新券汇总
            fillNewCouponListParams(param);
            queryNewCouponList(param, append);
        } else if (subTab == SUB_TAB.PUBLISH_RESULTS.code ||
                subTab == SUB_TAB.RELEASE_RESULT.code) {
            // 发行结果
            fillIssuanceParams(param);
            queryIssuanceList(param, append);
        } else if (subTab == SUB_TAB.CDR_LEVEL_LIST.code && modelTag == 1) {
            // term codes in "timeLimits" are sent as their descriptions
            HashMap<String, Object> httpParam = new HashMap<>();
            // timeLimits must hold numeric strings; each is read with Integer.parseInt, so a
            // non-numeric entry throws NumberFormatException before any request. Example: an entry
            // "3" is replaced by BondFilterHelper.term.getInstance(3).getDesc().
            if (param.containsKey("timeLimits")) {
                // The entries are copied into a new list, so the collection held in param is not
                // rewritten.
                List terms = new ArrayList();
                terms.addAll((Collection<? extends String>) param.get("timeLimits"));
                for (int i = 0, size = terms.size(); i < size; i++) {
                    BondFilterHelper.term term = BondFilterHelper.term.getInstance(Integer.parseInt((String) terms.get(i)));
                    terms.set(i, term.getDesc());
                }
                // param is copied first and timeLimits replaced afterwards, so param keeps the
                // numeric codes while httpParam carries the descriptions.
                httpParam.putAll(param);
                httpParam.put("timeLimits", terms);
            } else {
                httpParam.putAll(param);
            }

            queryCdrLevelList(httpParam, append);
        } else if (subTab == SUB_TAB.NULL_ISSUER.code) {
            // 空仓发行人
            param.put("pageSize", 20);
            // pageSize was forced to 20 on param just above, overriding any value from the caller,
            // view or auth, and the copy carries it along.
            HashMap<String, Object> httpParam = new HashMap<>();
            // Same code-to-description conversion of timeLimits as in the CDR level branch.
            if (param.containsKey("timeLimits")) {
                List terms = new ArrayList();
                terms.addAll((Collection<? extends String>) param.get("timeLimits"));
                for (int i = 0, size = terms.size(); i < size; i++) {
                    BondFilterHelper.term term = BondFilterHelper.term.getInstance(Integer.parseInt((String) terms.get(i)));
                    terms.set(i, term.getDesc());
                }
                httpParam.putAll(param);
                httpParam.put("timeLimits", terms);
            } else {
                httpParam.putAll(param);
            }
            // modelTag 1 selects the CDR order list; any other value selects the issuer list.
            if (modelTag == 1) {
                queryNullIssuerCdrOrders(httpParam, append);
            } else {
                queryNullIssuerList(httpParam, append);
            }
        } else if (subTab == SUB_TAB.NEW_COUPON_CALENDAR.code) {
            // The calendar request carries only the merged parameters, with no defaults filled.
            queryNewCouponCalendar(param, append);
        }



    }




}
