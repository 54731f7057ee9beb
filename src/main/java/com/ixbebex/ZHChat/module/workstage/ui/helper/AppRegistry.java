/*
 * Builds the list of workstage apps shown to the current user and picks the handler that opens
 * one. addDefaultApps fills a list with a fixed catalogue for source 1, 2 or 3. Some entries
 * depend on FeatureGate restriction, the user's role, the latest cached account's user source and
 * the environment code. populateApps fills WorkStageManager's shared appList with that catalogue
 * only while it is empty, copies chosen entries by id into the caller's list, removes nulls and
 * sorts. launchApp chooses a WorkStageAction from the app type and passes it to checkAccess.
 */
package com.ixbebex.ZHChat.module.workstage.ui.helper;

import android.content.Context;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.config.FeatureGate;
import com.ixbebex.ZHChat.environment.helper.EnvironmentHelper;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.action.AlwaysOpenAction;
import com.ixbebex.ZHChat.module.workstage.ui.action.AppClickAction;
import com.ixbebex.ZHChat.module.workstage.ui.action.AppOpenHandler;
import com.ixbebex.ZHChat.module.workstage.ui.action.AppStatusHandler;
import com.ixbebex.ZHChat.module.workstage.ui.action.WorkStageAction;
import com.ixbebex.ZHChat.utils.cache.LocalAccount;
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class AppRegistry {

    /**
     * Ids walked in order by populateApps for source 2; the order only sets insertion order,
     * because the result is sorted afterwards.
     */
    public static String[] appIds;

    static {
        appIds = new String[]{"c03230f005926125", "6f041508ef1b0a2057a371bc2191a174c7bb4b75", "07cc68bd01b3ef36ef656d9ff2696bc8ad3fd937", "f4f7d7f23efb7bfc0be04e3705e0361029a9b33a",
                "7b2e7fcd979798654b1764c62b19508f1641a191", "eab75b0079b2b72bf98b006d7188e5d504293606",
                "ed15e5a38c67715af4afa0d07a78b7286fd9fc20", "31780fd0b42248567bd5b38e612ca4b26dc36786",
                "5682d6a0b623a8a9", "ff64ad24b007b88433c05f3d9a1871f68eba7cbe",
                "8e2c76433855e1a5cc5c58e0d014dd2a06d503d0", "b2d35e41a0644232be0ddb6b2b5b0306", "22610cc1ee8509bf5d9e57a1d032a88dfb359b5f", "fa14a02afae290f784a7382dcc44fe6bc7fdf3fb"};
    }

    /**
     * Returns a new one-element set {"8"} only for the exact string "trial_account_type". Any
     * other value, including null, returns null, so callers must check for null. Calling equals on
     * the literal keeps a null argument from throwing.
     */
    public static HashSet<String> getAccountTypes(String userSource) {
        if ("trial_account_type".equals(userSource)) {
            HashSet<String> accountType = new HashSet<>();
            accountType.add("8");
            return accountType;
        }
        return null;
    }

    /**
     * Builds an app with an empty URL, HAS_AUTH and ONLINE.
     */
    public static WorkStageApp createApp(String appId, String name, int icon, int type, int sort) {
        return buildApp(appId, name, "", icon, type, sort, WorkStageApp.AppAuth.HAS_AUTH, WorkStageApp.AppStatus.ONLINE);
    }

    /**
     * Same defaults as createApp, but with a caller-supplied URL.
     */
    public static WorkStageApp createAppWithUrl(String appId, String name, String url, int icon, int type, int sort) {
        return buildApp(appId, name, url, icon, type, sort, WorkStageApp.AppAuth.HAS_AUTH, WorkStageApp.AppStatus.ONLINE);
    }

    /**
     * The caller chooses the auth level; status is still ONLINE. Of the helpers here, only
     * buildApp lets the caller pick a status.
     */
    public static WorkStageApp createAppWithAuth(String appId, String name, String url, int icon, int type, int sort, WorkStageApp.AppAuth auth) {
        return buildApp(appId, name, url, icon, type, sort, auth, WorkStageApp.AppStatus.ONLINE);
    }

    /**
     * Every create helper ends here, so the WorkStageApp constructor is called in one place only.
     */
    public static WorkStageApp buildApp(String appId, String name, String url, int icon, int type, int sort, WorkStageApp.AppAuth auth, WorkStageApp.AppStatus onLine) {
        return new WorkStageApp(appId, name, url, icon, type, sort, auth, onLine);
    }

    /**
     * Appends the apps for the given source to workStageApps, which may already hold entries.
     * Lookups go through WorkStageManager's shared appList, not through the caller's list.
     */
    public static void populateApps(Context context, List<WorkStageApp> workStageApps, int source, int sourceTest) {
        WorkStageManager workStageManager = WorkStageManager.getInstance();

        // The catalogue is built only when the shared list is empty. Later calls reuse it even
        // with a different source, so its contents follow the source of the call that first filled
        // it.
        if (workStageManager.appList.size() == 0) {
            addDefaultApps(context, workStageManager.appList, source);
        }

        LocalAccountCache localAccountCache = LocalAccountCache.getInstance(MyApplication.getInstance());
        // The cached account may be null; each later check on it tests for null first.
        LocalAccount localAccount = localAccountCache.getLatestAccount();
        if (source == 1) {

            // Entries are looked up by id. Any lookup that yields null, such as "13" when it was
            // never created, is removed by the removeAll call at the end.
            workStageApps.add(workStageManager.findAppById("4"));
            workStageApps.add(workStageManager.findAppById("7"));
            workStageApps.add(workStageManager.findAppById("10"));
            workStageApps.add(workStageManager.findAppById("11"));

            // Matches the role-3 check in addDefaultApps that decides whether "13" exists at all.
            if (MyApplication.getInstance().getCurrentUser() != null && MyApplication.getInstance().getCurrentUser().getRole() == 3) {
                workStageApps.add(workStageManager.findAppById("13"));
            }

            workStageApps.add(workStageManager.findAppById("ff64ad24b007b88433c05f3d9a1871f68eba7cbe"));

            workStageApps.add(workStageManager.findAppById("18"));

            // Under restriction these four entries are left out of the list, even though
            // addDefaultApps creates three of them regardless.
            if (!FeatureGate.isRestricted()) {
                workStageApps.add(workStageManager.findAppById("6"));

                workStageApps.add(workStageManager.findAppById("eab75b0079b2b72bf98b006d7188e5d504293606"));
                workStageApps.add(workStageManager.findAppById("f4f7d7f23efb7bfc0be04e3705e0361029a9b33a"));

                workStageApps.add(workStageManager.findAppById("5682d6a0b623a8a9"));
            }

            workStageApps.add(workStageManager.findAppById("30"));
            workStageApps.add(workStageManager.findAppById("31"));

            // addDefaultApps creates "8" for source 1 without checking restriction, so the
            // restriction check is applied here.
            if (!FeatureGate.isRestricted() && localAccount != null && localAccount.getUserSource() == 2) {
                workStageApps.add(workStageManager.findAppById("8"));
            }
        } else if (source == 2) {
            if (!FeatureGate.isRestricted() && localAccount != null && localAccount.getUserSource() == 2) {
                workStageApps.add(workStageManager.findAppById("8"));
            }
            // 仅添加已上线且有权限的应用，综合屏除外
            for (String agentId : appIds) {
                // An app is kept only if it was found, is online and has auth. The id tested on
                // the next line is then excluded even though it appears in appIds.
                WorkStageApp app = workStageManager.findAppById(agentId);
                if (app != null && app.isOnline()) {
                    if (app.isHasAuth()) {
                        if(!"fa14a02afae290f784a7382dcc44fe6bc7fdf3fb".equals(app.getAppId()))
                        workStageApps.add(workStageManager.findAppById(agentId));
                    }
                }
            }

            // "30" and "31" are added after the loop without the online or authorisation checks.
            // They are not in appIds, so they cannot be added twice.
            workStageApps.add(workStageManager.findAppById("30"));
            workStageApps.add(workStageManager.findAppById("31"));

        } else if (source == 3) {
            // Source 3 can contribute at most this one app.
            if (!FeatureGate.isRestricted() && localAccount != null && localAccount.getUserSource() == 2) {
                workStageApps.add(workStageManager.findAppById("8"));
            }
        }
        // Removing by a singleton of null drops every null entry, not only the first.
        workStageApps.removeAll(Collections.singleton(null));
        // Orders by WorkStageApp's own compareTo, so the order the entries were added in does not
        // matter.
        Collections.sort(workStageApps);
    }

    public static void addDefaultApps(Context context, List<WorkStageApp> apps, int source) {
        // This starting value is kept only when the environment code is 10, because that case
        // breaks without reassigning it.
        String dc = "https://203.0.113.10:28443/mobl/index.html";
        LocalAccountCache localAccountCache = LocalAccountCache.getInstance(MyApplication.getInstance());
        LocalAccount localAccount = localAccountCache.getLatestAccount();

        // Source 1 catalogue. The last number in each call is the sort value passed to
        // WorkStageApp, for example 1401 for "6".
        if (source == 1) {
            apps.add(createAppWithUrl("6", context.getString(R.string.work_app_FX_Broker_Quotes), Constant.IP_PATH + "/cfetsmessenger/fxpush/cometd", R.mipmap.work_broker_qutation_icon, 0, 1401));
            apps.add(createApp("eab75b0079b2b72bf98b006d7188e5d504293606", context.getString(R.string.work_app_Derivative_Market), R.mipmap.icon_derivate_market, 0, 901));
            apps.add(createApp("10", context.getString(R.string.work_app_IRP_Calculator), R.mipmap.ic_calculator, 0, 501));
            apps.add(createAppWithAuth("11", context.getString(R.string.work_app_FX_Overview), "", R.mipmap.icon_depth_market, 0, 1501, WorkStageApp.AppAuth.HAS_AUTH));
            // Same role-3 condition that populateApps uses before looking up "13".
            if (MyApplication.getInstance().getCurrentUser() != null && MyApplication.getInstance().getCurrentUser().getRole() == 3) {
                apps.add(createApp("13", context.getString(R.string.work_app_Broker_Record), R.mipmap.work_broker_report, 0, 801));
            }
            apps.add(createApp("18", context.getString(R.string.work_app_Trading_Calendar), R.mipmap.work_trade_calendar_icon, 0, 1201));
            apps.add(createApp("ff64ad24b007b88433c05f3d9a1871f68eba7cbe", context.getString(R.string.work_app_Benchmarks), R.mipmap.work_info_bench_market_icon, 0, 701));
            apps.add(createApp("5682d6a0b623a8a9", context.getString(R.string.work_app_Money_Market), R.mipmap.work_money_market_icon, 0, 1101));
            // Under restriction this entry is never created, so the lookup in populateApps could
            // not find it anyway.
            if (!FeatureGate.isRestricted()) {
                apps.add(createApp("f4f7d7f23efb7bfc0be04e3705e0361029a9b33a", context.getString(R.string.work_app_Bond_Market), R.mipmap.work_bond_market_icon, 0, 1001));
            }

            apps.add(createApp("7", context.getString(R.string.work_app_Help_Feedback), R.mipmap.work_help_center_icon, 0, 300));

            // Environment code 40 picks the first document URL; any other code builds it from
            // Constant.IP_PATH.
            apps.add(createAppWithUrl("4", context.getString(R.string.work_app_iData), EnvironmentHelper.current.getCode() == 40 ? "https://ideal.example/download/信息产品许可表.doc" : Constant.IP_PATH + "/download/信息产品许可表.doc"
                    , R.mipmap.work_info_product_icon, 0, 601));

            // 按运行环境选择 ComStar 地址
            switch (EnvironmentHelper.current.getCode()) {
                case 20:
                    dc = "http://203.0.113.10:28080/mobl/index.html";
                    break;
                case 10:
                    break;
                case 30:
                    dc = "https://203.0.113.20:20443/mobl/index.html";
                    break;
                default:
                    dc = "https://comstarmobile.example/mobl/index.html";
                    break;
            }

            // Created with type 1, so launchApp opens it through AppClickAction. Source 2 creates
            // the same id with a different icon and sort value.
            apps.add(createAppWithUrl("6f041508ef1b0a2057a371bc2191a174c7bb4b75", "ComStar", dc, R.mipmap.work_comstar_icon_fx, 1 , 500));

            // "28" and "29" share the same label string and the sort value 403; only their icons
            // differ.
            apps.add(createApp("28", context.getString(R.string.work_app_cost_information_management), R.mipmap.work_financial_management, 0, 403));
            apps.add(createApp("29", context.getString(R.string.work_app_cost_information_management), R.mipmap.work_cost_information_management_icon, 0, 403));

            // "30" and "31" are looked up by populateApps without online or auth checks.
            apps.add(createApp("30", context.getString(R.string.work_app_post_tarde), R.mipmap.work_post_trade_icon, 0, 370));

            //显示事后复核管理的工作台信息。权限默认打开。
            apps.add(createApp("31", context.getString(R.string.work_app_post_tarde_manage), R.mipmap.work_post_trade_manage_icon, 0, 368));

            // The user-source check only; populateApps adds the FeatureGate check before showing
            // it.
            if (localAccount != null && localAccount.getUserSource() == 2) {
                apps.add(createApp("8", context.getString(R.string.work_app_verification_center), R.mipmap.work_verification_center, 0, 350));
            }
        } else if (source == 2) {
            if (!FeatureGate.isRestricted()) {
                // Source 2 catalogue: mostly entries with explicit auth levels, labelled with
                // literal strings rather than resources.
                apps.add(createApp("7b2e7fcd979798654b1764c62b19508f1641a191", "债券一级", R.mipmap.work_tierbond_icon, 0, 920));

            }

            // A second, separate restriction check that guards one entry only.
            if (!FeatureGate.isRestricted()) {
                apps.add(createAppWithAuth("8e2c76433855e1a5cc5c58e0d014dd2a06d503d0", "掌上见智", "https://appideal.lhseer.com/#/iDeal", R.mipmap.work_lhseer_icon, 1, 450, WorkStageApp.AppAuth.HAS_AUTH));
            }

            // Entries created with NO_AUTH still count as ONLINE; whether they are shown depends
            // on the auth test in the populateApps loop.
            apps.add(createAppWithAuth("5682d6a0b623a8a8", "债券市场行情", "", R.mipmap.work_bond_market_icon, 0, 1201, WorkStageApp.AppAuth.NO_AUTH));
            apps.add(createAppWithAuth("5682d6a0b623a8a9", "货币市场行情", "", R.mipmap.work_money_market_icon, 0, 1401, WorkStageApp.AppAuth.NO_AUTH));
            apps.add(createAppWithAuth("f4f7d7f23efb7bfc0be04e3705e0361029a9b33a", "债券市场行情", "", R.mipmap.work_bond_market_icon, 0, 1301, WorkStageApp.AppAuth.NO_AUTH));
            apps.add(createAppWithAuth("ff64ad24b007b88433c05f3d9a1871f68eba7cbe", "基准产品", "", R.mipmap.work_info_bench_market_icon, 0, 960, WorkStageApp.AppAuth.NO_AUTH));
            apps.add(createAppWithAuth("eab75b0079b2b72bf98b006d7188e5d504293606", "衍生品行情", "", R.mipmap.icon_derivate_market, 0, 1101, WorkStageApp.AppAuth.NO_AUTH));
            apps.add(createAppWithAuth("22610cc1ee8509bf5d9e57a1d032a88dfb359b5f", "农信金融服务", "", R.mipmap.work_area_finance_icon, 0, 935, WorkStageApp.AppAuth.NO_AUTH));
            apps.add(createAppWithAuth("77d76f05e777994fb819372fef340cf468d58a21", "外汇市场行情", Constant.IP_PATH + "/cfetsmessenger/fxpush/cometd", R.mipmap.icon_depth_market, 0, 1001, WorkStageApp.AppAuth.HAS_AUTH));
            apps.add(createAppWithAuth("ed15e5a38c67715af4afa0d07a78b7286fd9fc20", "计算器", "", R.mipmap.bond_calculator, 0, 930, WorkStageApp.AppAuth.NO_AUTH));

            // Type 1 entries with full URLs are opened through AppClickAction.
            apps.add(createAppWithAuth("c03230f005926125", "eBOND", "https://www.ebond.cn/ideal/", R.mipmap.work_ebond_icon, 1, 460, WorkStageApp.AppAuth.HAS_AUTH));

            apps.add(createApp("07cc68bd01b3ef36ef656d9ff2696bc8ad3fd937", "银河大讲堂", R.mipmap.work_galaxy_academy_icon, 0, 900));

            // 按运行环境选择 ComStar 地址
            switch (EnvironmentHelper.current.getCode()) {
                case 20:
                    dc = "http://203.0.113.10:28080/mobl/index.html";
                    break;
                case 10:
                    break;
                case 30:
                    dc = "https://203.0.113.20:20443/mobl/index.html";
                    break;
                default:
                    dc = "https://comstarmobile.example/mobl/index.html";
                    break;
            }

            apps.add(createAppWithUrl("6f041508ef1b0a2057a371bc2191a174c7bb4b75", "ComStar", dc, R.mipmap.work_comstar_icon, 1, 420));

            // Environment code 40 selects the first URL; every other code selects the second.
            apps.add(createAppWithUrl("31780fd0b42248567bd5b38e612ca4b26dc36786", "民生证券CM",
                    EnvironmentHelper.current.getCode() == 40
                            ? "https://cm.mszq.com/mobile?source=idealApp"
                            : "https://cmtest.mszq.com/mobile?source=idealApp",
                    R.mipmap.work_minsheng_icon, 1, 410));

            // Same code-40 choice between two URLs, with HAS_AUTH set explicitly.
            apps.add(createAppWithAuth("b2d35e41a0644232be0ddb6b2b5b0306", "中金固收", EnvironmentHelper.current.getCode() == 40
                    ? "https://eficc.cicconline.com/fiapp#/idealHome" : "http://10.50.80.10:8001/fiapp-dev#/idealHome", R.mipmap.work_cicc_icon, 1, 408, WorkStageApp.AppAuth.HAS_AUTH));

            // Like source 1, "28" and "29" share a label and a sort value, here 502 and NO_AUTH.
            apps.add(createAppWithAuth("28", context.getString(R.string.work_app_cost_information_management), "", R.mipmap.work_financial_management, 0, 502, WorkStageApp.AppAuth.NO_AUTH));
            apps.add(createAppWithAuth("29", context.getString(R.string.work_app_cost_information_management), "", R.mipmap.work_cost_information_management_icon, 0, 502, WorkStageApp.AppAuth.NO_AUTH));

            // No FeatureGate check here; populateApps applies it when it adds "8" for source 2.
            if (localAccount != null && localAccount.getUserSource() == 2) {
                apps.add(createApp("8", context.getString(R.string.work_app_verification_center), R.mipmap.work_verification_center, 0, 110));
            }

            // Sort values 480 and 478 differ from the 370 and 368 used for source 1, so these two
            // sit at different positions in each list.
            apps.add(createApp("30", context.getString(R.string.work_app_post_tarde), R.mipmap.work_post_trade_icon, 0, 480));

            //显示事后复核管理的工作台信息。权限默认打开。
            apps.add(createApp("31", context.getString(R.string.work_app_post_tarde_manage), R.mipmap.work_post_trade_manage_icon, 0, 478));

            //综合屏的工作台模块
            apps.add(createApp("fa14a02afae290f784a7382dcc44fe6bc7fdf3fb", context.getString(R.string.work_app_composite_screen), R.mipmap.work_composite_screen_icon, 0, 1501));

        } else if (source == 3) {
            // Source 3 creates only "8", with the same conditions populateApps checks before
            // adding it.
            if (!FeatureGate.isRestricted() && localAccount != null && localAccount.getUserSource() == 2) {
                apps.add(createApp("8", context.getString(R.string.work_app_verification_center), R.mipmap.work_verification_center, 0, 110));
            }
        }
        // Keeps the catalogue in WorkStageApp's natural order, the same order populateApps applies
        // to its result.
        Collections.sort(apps);
    }

    /**
     * Type 2 uses AlwaysOpenAction, type 1 uses AppClickAction bound to this view, type 0 uses
     * AppOpenHandler, and any other value falls back to AppStatusHandler. A new action object is
     * created on every call.
     */
    public static boolean launchApp(WorkStageApp app, WorkStageView workStageView) {
        WorkStageAction action = app.getAppType() == 2 ? new AlwaysOpenAction()
                : app.getAppType() == 1 ? new AppClickAction(workStageView)
                : app.getAppType() == 0 ? new AppOpenHandler()
                : new AppStatusHandler();
        // The chosen handler opens the app for this view and reports whether it did.
        return checkAccess(app, workStageView, action);
    }

    /**
     * Passes the app and view straight to the action and returns its canOpen answer unchanged, so
     * how access is decided belongs to each action class.
     */
    public static boolean checkAccess(WorkStageApp app, WorkStageView workStageView, WorkStageAction action) {
        return action.canOpen(app, workStageView);
    }
}
