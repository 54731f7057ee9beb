/*
 * Holds the work-stage state shared across the app through one lazily created instance: the app
 * list, the action config, a mode value and cached auth results. Network queries send the login
 * name and token from MyApplication to ApiClient, then report back through listener callbacks or
 * store the result in a field such as comStarAuth. findAppById, isAppAvailable and
 * removeConflictingApps read appList, so their answers reflect whatever that list holds when they
 * are called. createTargetFragment turns a target code and its payload into the fragment to show.
 * The intent action in newOpenAction is how work-stage activities are recognised and closed.
 */
package com.ixbebex.ZHChat.module.workstage.helper;

import android.app.Activity;
import android.content.Intent;

import com.ixbebex.ZHChat.ActivityTracker;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BaseFragment;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.common.CustomListener;
import com.ixbebex.ZHChat.model.ComStarAuthResponse;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.DepthMarketAction;
import com.ixbebex.ZHChat.model.DepthMarketBean;
import com.ixbebex.ZHChat.model.DepthMarketPermissionBean;
import com.ixbebex.ZHChat.model.DepthMarketPermissionResponse;
import com.ixbebex.ZHChat.model.base.ERSResponse2;
import com.ixbebex.ZHChat.model.base.ERSResponseList2;
import com.ixbebex.ZHChat.module.home.specialconverse.nafmii.InvestorDetailFragment;
import com.ixbebex.ZHChat.module.home.specialconverse.nafmii.model.InvestorNotify;
import com.ixbebex.ZHChat.module.workstage.model.WorkAppInfoResponse;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionConfig;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.advert.CharityCertFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.MarketDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketCache;
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeAuth;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr.CdrPurchaseFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TierBondDetailAction;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TierOrderAction;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TierPurchaseAction;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TierStaticsAction;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail.InterestRateDetailsFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail.PurchaseQuotationFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.Tier1BondFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.statistics.StatisticsFragment;
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.notice.PostTradeNoticeDetailFragment;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.workstage.callback.WorkStageCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkStageManager {

    /**
     * Created on the first getInstance call; every later call returns this same object, so all the
     * fields below are shared by every caller.
     */
    private static WorkStageManager instance;
    private WorkStageActionConfig actionConfig;
    /**
     * Stays -1 until setMode is called; getMode hands it back unchanged.
     */
    private int mode = -1;
    /**
     * Compared with an activity's intent action in isWorkStageIntent and
     * finishWorkStageActivities; an activity started with any other action is not treated as a
     * work-stage screen.
     */
    public String newOpenAction = "new_open_ui_and_load_web";

    public static WorkStageManager getInstance() {
        if (instance == null) {
            instance = new WorkStageManager();
        }
        return instance;
    }

    /**
     * Searched in order by findAppById, which returns the first entry whose id matches, so with
     * duplicate ids the earlier entry wins.
     */
    public List<WorkStageApp> appList = new ArrayList<>();
    public boolean loaded = false;
    /**
     * Replaced by each non-empty response body in fetchComStarAuth and reset to null when that
     * request fails.
     */
    public ComStarAuthResponse comStarAuth;
    public PostTradeAuth postTradeAuth;

    /**
     * Picks a fragment by the integer target and builds it from the payload in targetData. A null
     * targetData or an unmatched target returns null. Codes 1 to 4 check the payload type first
     * and fall through to null on a mismatch, while codes 6 to 9 cast the payload directly. For
     * example, target 2 with a TierBondDetailAction gives an InterestRateDetailsFragment flagged
     * as shown in the work stage, but target 2 with any other payload gives null.
     */
    public BaseFragment createTargetFragment(WorkStageApp appInfo, TargetData targetData) {
        if (targetData == null) return null;
        switch (targetData.getTarget()) {
            case 1: {
                if (targetData.getData() instanceof DepthMarketAction) {
                    DepthMarketAction action = (DepthMarketAction) targetData.getData();
                    DepthMarketBean bean = action.getBean();
                    return MarketDetailFragment.newInstance(appInfo,
                                                            action.getMarketTYpe(),
                                                            bean.getCcy(),
                                                            bean.getDeadline(),
                                                            0,
                                                            bean.getTrading());
                }
                break;
            }
            case 2: {
                if (targetData.getData() instanceof TierBondDetailAction) {
                    TierBondDetailAction bean = (TierBondDetailAction) targetData.getData();
                    InterestRateDetailsFragment fragment =
                            InterestRateDetailsFragment.newInstance(bean.getSubTab(),
                                                                    bean.getTabType(),
                                                                    bean.getModel());
                    fragment.setInWorkStage(true);
                    return fragment;
                }
                break;
            }
            case 3: {
                if (targetData.getData() instanceof TierStaticsAction) {
                    return StatisticsFragment.newInstance(((TierStaticsAction) targetData.getData()).getBondId(),
                                                          ((TierStaticsAction) targetData.getData()).getTabType());
                }
                break;
            }
            case 4: {
                if (targetData.getData() instanceof TierOrderAction) {
                    TierOrderAction tierOrderAction = (TierOrderAction) targetData.getData();
                    // A user type of 0 opens on the MY_SUBSCRIPTION sub-tab; any other value, such
                    // as 1, opens on COUPON_SUMMARY. The chosen tab's code is passed along
                    // together with the raw user type.
                    SUB_TAB type = tierOrderAction.getUserType() == 0 ? SUB_TAB.MY_SUBSCRIPTION : SUB_TAB.COUPON_SUMMARY;
                    return PurchaseQuotationFragment.newInstanceWithTab(tierOrderAction.getOrderModel(),
                                                                         tierOrderAction.getUserType(),
                                                                         tierOrderAction.getTabType(),
                                                                         type.code,
                                                                         tierOrderAction.getBondId(),
                                                                         1,
                                                                         tierOrderAction.getTabIndex());
                } else if (targetData.getData() instanceof TierPurchaseAction) {
                    TierPurchaseAction tierPurchaseAction = (TierPurchaseAction) targetData.getData();
                    return PurchaseQuotationFragment.newInstanceBySub(tierPurchaseAction.getSubId(),
                                                                      tierPurchaseAction.getUnderid(),
                                                                      tierPurchaseAction.getTabType(),
                                                                      tierPurchaseAction.getBondId(),
                                                                      tierPurchaseAction.getBondSource(),
                                                                      tierPurchaseAction.getTabIndex());
                }
                break;
            }
            case 5: {
                return new Tier1BondFragment();
            }
            // The fragment is created first and then handed to the companion's newInstance with a
            // null second argument and the payload string, so the same object that was set up is
            // the one returned.
            case 6: {
                PostTradeNoticeDetailFragment fragment = new PostTradeNoticeDetailFragment();
                PostTradeNoticeDetailFragment.Companion.newInstance(fragment, null, (String) targetData.getData());
                return fragment;
            }
            case 7: {
                return CdrPurchaseFragment.Companion.newInstanceByCdrNumber((String) targetData.getData(), true);
            }
            case 8: {
                return CharityCertFragment.CharityCertCompanion.newInstance((Boolean[]) targetData.getData());
            }
            case 9: {
                return InvestorDetailFragment.Companion.newInstance((InvestorNotify) targetData.getData());
            }
        }
        return null;
    }

    /**
     * 查询工作台应用列表中是否存在指定应用
     */
    public void queryAppExists(final String appId, final CommonListener<Boolean> callback) {
        // The fresh id is given to the subscriber, so each call to this method runs under its own
        // request id.
        String uuid = UuidUtils.randomUuid();
        ApiSubscriber subscriber = new ApiSubscriber<ERSResponseList2<WorkAppInfoResponse>>(uuid) {
            @Override
            public void onSuccess(ERSResponseList2<WorkAppInfoResponse> responseBean) {
                // When the response is missing, carries a non-zero error code or has no result
                // list, the method returns without calling the callback, so the caller gets no
                // answer at all in those cases.
                if (responseBean == null || responseBean.getError_code() != 0) {
                    return;
                }
                List<WorkAppInfoResponse> result = responseBean.getResult();
                if (result == null) {
                    return;
                }
                // Null entries are skipped and the loop stops at the first id match; a list with
                // no match reports false.
                boolean isExist = false;
                for (WorkAppInfoResponse bean : result) {
                    if (bean == null) {
                        continue;
                    }
                    if (appId.equals(bean.getAppId())) {
                        isExist = true;
                        break;
                    }
                }
                if (callback != null) {
                    callback.onBack(isExist);
                }
            }

            @Override
            public void onError(String msg) {
                // A transport error only shows the message as a toast, and the callback is not
                // invoked.
                CustomToast.showAppToast(msg);
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        ApiClient.getInstance().queryWorkAppList(params, subscriber);
    }

    public void fetchAppInfo(String appId, String queryInfo, WorkStageCallback<Integer> callback) {
        ApiSubscriber<ERSResponse2<WorkAppInfoResponse>> subscriber = new ApiSubscriber<ERSResponse2<WorkAppInfoResponse>>() {
            @Override
            public void onSuccess(ERSResponse2<WorkAppInfoResponse> appInfoResponseERSResponse2) {
                // In every branch, success or error, the callback fires exactly once, so a caller
                // waiting on it is always answered.
                if (appInfoResponseERSResponse2 == null) {
                    callback.onResult(null, -1);
                    return;
                }
                int errorCode = appInfoResponseERSResponse2.getError_code();
                if (appInfoResponseERSResponse2.getResult() != null && errorCode == 0) {
                    WorkAppInfoResponse result = appInfoResponseERSResponse2.getResult();
                    callback.onResult(new WorkStageApp(result.getAppId(), result.getAppName()), errorCode);
                } else {
                    // A zero error code with a null result is reported as -1. A non-zero code such
                    // as 5 is passed through as 5, together with a null app.
                    callback.onResult(null, errorCode != 0 ? errorCode : -1);
                }
            }

            @Override
            public void onError(String msg) {
                AppLogger.error(getClass().getName(), msg);
                callback.onResult(null, -1);
            }
        };

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userlogin", MyApplication.getInstance().getLoginName());
        parameters.put("token", MyApplication.getInstance().getToken());
        parameters.put("appId", appId);
        parameters.put("queryinfo", queryInfo);
        ApiClient.getInstance().queryWorkAppInfo(parameters, subscriber);
    }

    /**
     * 当2个彼此影响的ID出现时，去掉另一个取2个中的一个
     *
     * @param appList 应用列表
     */
    public void removeConflictingApps(List<WorkStageApp> appList) {
        if (appList == null) {
            return;
        }
        // These probe objects carry only an app id, so the contains and remove calls below match
        // list entries through WorkStageApp.equals.
        WorkStageApp closeConverseApp = new WorkStageApp("f4f7d7f23efb7bfc0be04e3705e0361029a9b33a");
        WorkStageApp depthMarket = new WorkStageApp("5682d6a0b623a8a8");
        // This looks up the manager's own appList, not the list passed in. If the first id is
        // known there but offline, only the first id is dropped from the given list, and the
        // either-or check below is skipped.
        WorkStageApp depthMarketApp = findAppById("f4f7d7f23efb7bfc0be04e3705e0361029a9b33a");
        if (depthMarketApp != null && !depthMarketApp.isOnline()) {
            appList.remove(closeConverseApp);
            return;
        }
        // When both ids are present, the first is kept and the second is removed, which leaves at
        // most one of the pair.
        if (appList.contains(closeConverseApp)) {
            appList.remove(depthMarket);
        } else if (appList.contains(depthMarket)) {
            appList.remove(closeConverseApp);
        }
    }

    public void fetchDepthMarketPermission(final CustomListener<DepthMarketPermissionBean> callback) {
        // Outside the isFromForeign case, no request is made and the callback is never called.
        if (!Constant.isFromForeign()) {
            return;
        }
        ApiSubscriber subscriber = new ApiSubscriber<DepthMarketPermissionResponse>() {
            @Override
            public void onSuccess(DepthMarketPermissionResponse responseBean) {
                if (responseBean.getError_code() == 0) {
                    // The permission is written to DepthMarketCache before the callback runs, so a
                    // listener that reads the cache sees the new value.
                    DepthMarketCache.getInstance(MyApplication.getInstance()).savePermission(responseBean.getResult());
                    if (callback != null) {
                        callback.onBack(responseBean.getResult());
                    }
                }
            }

            // Failures are dropped silently: the cache keeps its previous permission and the
            // callback is not invoked.
            @Override
            public void onError(String msg) {
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        ApiClient.getInstance().queryDepthMarketPermission(params, subscriber);
    }

    /**
     * 结束掉所有的工作台界面
     */
    public void finishWorkStageActivities() {
        List<Activity> activities = ActivityTracker.getActivities();
        List<Activity> activitiesNeedFinish = new ArrayList<>();
        boolean start = false;
        // The scan runs from the end of the tracked list toward its start. Activities reached
        // before any MainActivity are not collected. A MainActivity carrying the work-stage action
        // is collected and turns collecting on, and every later entry is added until a
        // MainActivity without that action is reached, where the scan stops. If the first
        // MainActivity found lacks the action, nothing is finished.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            boolean isWorkStage = newOpenAction.equals(activity.getIntent().getAction());
            if ("com.ixbebex.ZHChat.module.main.MainActivity".equals(activity.getComponentName().getClassName())) {
                if (isWorkStage) {
                    activitiesNeedFinish.add(activity);
                    start = true;
                    continue;
                }
                break;
            }
            if (start) {
                activitiesNeedFinish.add(activity);
            }
        }
        // Finishing is deferred until the scan is over, so the tracker's list is read in full
        // before any activity is asked to finish.
        for (int i = 0; i < activitiesNeedFinish.size(); i++) {
            activitiesNeedFinish.get(i).finish();
        }
    }

    public WorkStageActionConfig getActionConfig() {
        return actionConfig;
    }

    public int getMode() {
        return mode;
    }

    public WorkStageApp findAppById(String appId) {
        for (WorkStageApp workStageApp : appList) {
            if (Objects.equals(workStageApp.getAppId(), appId)) {
                return workStageApp;
            }
        }
        return null;
    }

    /**
     * An app counts as available only if it is in appList, is online and has auth; an id that is
     * not in the list gives false.
     */
    public boolean isAppAvailable(String appId) {
        WorkStageManager manager = WorkStageManager.getInstance();
        WorkStageApp workStageApp = manager.findAppById(appId);
        return workStageApp != null && workStageApp.isOnline() && workStageApp.isHasAuth();
    }

    /**
     * Always returns the constant 2, whatever the state of the manager.
     */
    public int getType() {
        return 2;
    }

    /**
     * A null activity, a null intent or an action other than newOpenAction all give false.
     */
    public boolean isWorkStageIntent(Activity activity) {
        boolean isWorkStage = false;
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null
                    && newOpenAction.equals(intent.getAction())) {
                isWorkStage = true;
            }
        }
        return isWorkStage;
    }

    public void setActionConfig(WorkStageActionConfig actionConfig) {
        this.actionConfig = actionConfig;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void fetchComStarAuth(CommonListener<Boolean> callback) {
        // Uses a plain Retrofit callback, so the response is handled here rather than through an
        // ApiSubscriber.
        Callback checkCallback = new Callback<ComStarAuthResponse>() {
            @Override
            public void onFailure(Call<ComStarAuthResponse> call, Throwable t) {
                WorkStageManager.this.comStarAuth = null;
            }

            @Override
            public void onResponse(Call<ComStarAuthResponse> call, Response<ComStarAuthResponse> response) {
                // A missing response or empty body leaves the previous comStarAuth untouched and
                // skips the callback, while a network failure clears the field instead.
                if (response == null || response.body() == null) {
                    return;
                }
                WorkStageManager.this.comStarAuth = response.body();
                if (callback != null) {
                    // The body is stored before the listener hears its isAuth flag, so a listener
                    // that reads comStarAuth sees this response.
                    callback.onBack(response.body().isAuth());
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        ApiClient.getInstance().queryComStarAuth(params, checkCallback);
    }
}
