/*
 * Opens a work-stage app chosen by its id. canOpen first turns away apps that canHandleApp
 * accepts. Otherwise createAppFragment maps the id to a page object, which is either attached
 * through the parent action or handed to the view. When no page matches, only id "17" does
 * anything: it launches a campaign whose callback starts an activity. The shouldSaveConfig field
 * carries a per-call flag from createAppFragment back to canOpen; while it stays true, a copy of
 * the manager's action config is stored, with the app name as a fallback title, and the
 * presenter's view refreshes its title.
 */
package com.ixbebex.ZHChat.module.workstage.ui.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.calendar.TradeCalendarFragment;
import com.ixbebex.ZHChat.common.CustomListener;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionConfig;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionBuilder;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.launcher.CampaignLauncher;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.BondCalculatorFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.BondMarketFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.BrokerAppFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.calculator.CalculatorFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.certificate.CertificateFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.DatumProductEntranceFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.DepthDarkMarketFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.DerivateMarketFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.FinancialManagementFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.AcademyFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.health.HealthCampaignActivity;
import com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter.HelpCenterFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.infoproduct.InfoProductOverView;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.MarketOverFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.MoneyMarketFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.Tier1BondFragment;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.module.workstage.ui.view.base.WorkStagePage;
import com.ixbebex.ZHChat.module.workstage.ui.advert.BrokerReportEntranceFragment;
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.AreaFinanceFragment;
import com.ixbebex.ZHChat.module.workstage.ui.bondbroker.CompositeScreenFragment;
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.PostTradeFragment;
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.PostTradeOrgManageFragment;

public class AppOpenHandler extends WorkStageAction {

    /**
     * This is an instance field and is reset to true at the start of each canOpen call. Branches
     * in createAppFragment may assign it, while ids 10, 13, 18 and the ff64… id keep that default.
     */
    private boolean shouldSaveConfig = true;

    @Override
    public boolean canOpen(WorkStageApp app, WorkStageView view) {
        // When the id is one of canHandleApp's listed ids and the view allows a preview, nothing
        // is opened and false is returned, so those ids reach createAppFragment only when
        // checkCanPreview is false.
        if (canHandleApp(app, view)) return false;

        // This must come before createAppFragment, because branches there overwrite the flag and a
        // value left by the previous call would otherwise decide whether this call saves the
        // config.
        shouldSaveConfig = true;
        Object page = createAppFragment(app, view);
        if (page != null) {
            // With a parent action the page goes through attachFragment, which acts only on
            // WorkStageFragment2 pages; without one the view opens the page directly.
            if (getParent() != null) {
                attachFragment(page, view);
            } else {
                view.openPage(page);
            }
        } else {
            // When no page matched, the config is not saved, and the fallback below acts only for
            // id "17".
            shouldSaveConfig = false;
            openHealthCampaign(app, view);
        }

        // The flag is still true here only for ids 10, 13, 18, 28 and 29, the ff64… id and the
        // 7b2e… id; every other page branch and the no-page path clear it.
        if (shouldSaveConfig) {
            BasePresenter presenter = view.getDataLoader();
            // The stored config is built from the manager's current one, so settings left by the
            // previously opened app carry over, and only an empty title is replaced.
            WorkStageActionConfig config = buildActionConfig(app);
            WorkStageManager.getInstance().setActionConfig(config);
            // The presenter's view must be a WorkStageView, or the cast below throws.
            if (presenter != null && presenter.getView() != null) {
                WorkStageView viewBind = (WorkStageView) presenter.getView();
                viewBind.refreshTitle();
            }
        }

        // True is returned for every app that passes the check at the top, even when no page is
        // created and the id is not "17".
        return true;
    }

    /**
     * True only when the id equals one of the seven listed ids and checkCanPreview also agrees; a
     * null id matches none of them.
     */
    private boolean canHandleApp(WorkStageApp app, WorkStageView view) {
        return (TextUtils.equals(app.getAppId(), "eab75b0079b2b72bf98b006d7188e5d504293606")
                || TextUtils.equals(app.getAppId(), "77d76f05e777994fb819372fef340cf468d58a21")//市场总览
                || TextUtils.equals(app.getAppId(), "ff64ad24b007b88433c05f3d9a1871f68eba7cbe")//基准产品
                || TextUtils.equals(app.getAppId(), "5682d6a0b623a8a8")
                || TextUtils.equals(app.getAppId(), "11")
                || TextUtils.equals(app.getAppId(), "6")
                || TextUtils.equals(app.getAppId(), "f4f7d7f23efb7bfc0be04e3705e0361029a9b33a")
        ) && view.checkCanPreview(app);
    }

    /**
     * Each branch that constructs a fragment directly also calls WorkStageFragment2.withWorkApp on
     * it with the app. The remaining branches use newInstance factories, or, for id "4", a
     * constructor taking the app and the view. Any unknown or null id falls through every branch
     * and returns null.
     */
    private Object createAppFragment(WorkStageApp app, WorkStageView view) {
        if ("4".equals(app.getAppId())) {//信息产品
            shouldSaveConfig = false;
            return new InfoProductOverView(app, view);
        } else if ("77d76f05e777994fb819372fef340cf468d58a21".equals(app.getAppId())) {//市场总览
            shouldSaveConfig = false;
            return MarketOverFragment.newInstance(app);
        } else if ("6".equals(app.getAppId())) {
            shouldSaveConfig = false;
            return BrokerAppFragment.newInstance(app);
        } else if ("7".equals(app.getAppId())) {
            shouldSaveConfig = false;
            return HelpCenterFragment.newInstance(app);//帮助中心
        } else if ("eab75b0079b2b72bf98b006d7188e5d504293606".equals(app.getAppId())) {//衍生品市场
            shouldSaveConfig = false;
            return DerivateMarketFragment.newInstance(app);
        } else if ("22610cc1ee8509bf5d9e57a1d032a88dfb359b5f".equals(app.getAppId())) {//区域金融
            shouldSaveConfig = false;
            AreaFinanceFragment fragment = new AreaFinanceFragment();
            WorkStageFragment2.withWorkApp(fragment, app);
            return fragment;
        } else if ("10".equals(app.getAppId())) {
            return CalculatorFragment.newInstance(app);
        } else if ("11".equals(app.getAppId())) {
            shouldSaveConfig = false;
            return DepthDarkMarketFragment.newInstance(app);
        } else if ("13".equals(app.getAppId())) {
            BrokerReportEntranceFragment fragment = new BrokerReportEntranceFragment();
            WorkStageFragment2.withWorkApp(fragment, app);
            return fragment;
        } else if ("ff64ad24b007b88433c05f3d9a1871f68eba7cbe".equals(app.getAppId())) {//基准产品
            DatumProductEntranceFragment fragment = new DatumProductEntranceFragment();
            WorkStageFragment2.withWorkApp(fragment, app);
            return fragment;
        } else if ("18".equals(app.getAppId())) {//交易日历
            TradeCalendarFragment tradeCalendarFragment = new TradeCalendarFragment();
            WorkStageFragment2.withWorkApp(tradeCalendarFragment, app);
            return tradeCalendarFragment;
        } else if ("f4f7d7f23efb7bfc0be04e3705e0361029a9b33a".equals(app.getAppId())
                || "5682d6a0b623a8a8".equals(app.getAppId())) {
            shouldSaveConfig = false;
            return BondMarketFragment.newInstance(app);
        } else if ("5682d6a0b623a8a9".equals(app.getAppId())) {//资金面
            shouldSaveConfig = false;
            return MoneyMarketFragment.newInstance(app);
        } else if ("ed15e5a38c67715af4afa0d07a78b7286fd9fc20".equals(app.getAppId())) {//计算器
            shouldSaveConfig = false;
            BondCalculatorFragment fragment = new BondCalculatorFragment();
            WorkStageFragment2.withWorkApp(fragment, app);
            return fragment;
        } else if ("7b2e7fcd979798654b1764c62b19508f1641a191".equals(app.getAppId())) {//一级债市场
            // This is set explicitly even though canOpen already reset the flag to true before
            // this call.
            shouldSaveConfig = true;
            Tier1BondFragment fragment = new Tier1BondFragment();
            WorkStageFragment2.withWorkApp(fragment, app);
            return fragment;
        } else if ("07cc68bd01b3ef36ef656d9ff2696bc8ad3fd937".equals(app.getAppId())) {//银河大学
            shouldSaveConfig = false;
            AcademyFragment fragment = new AcademyFragment();
            WorkStageFragment2.withWorkApp(fragment, app);
            return fragment;
        } else if ("8".equals(app.getAppId())) {//业务资格证书
            shouldSaveConfig = false;
            CertificateFragment fragment = new CertificateFragment();
            WorkStageFragment2.withWorkApp(fragment, app);
            return fragment;
        } else if ("28".equals(app.getAppId())
                || "29".equals(app.getAppId())) {
            shouldSaveConfig = true;
            FinancialManagementFragment fragment = new FinancialManagementFragment();
            WorkStageFragment2.withWorkApp(fragment, app);
            return fragment;
        } else if ("30".equals(app.getAppId())) {
            shouldSaveConfig = false;
            PostTradeFragment fragment = new PostTradeFragment();
            WorkStageFragment2.withWorkApp(fragment, app);
            return fragment;
        } else if ("31".equals(app.getAppId())) {
            shouldSaveConfig = false;
            PostTradeOrgManageFragment fragment = new PostTradeOrgManageFragment();
            WorkStageFragment2.withWorkApp(fragment, app);
            return fragment;
        } else if ("fa14a02afae290f784a7382dcc44fe6bc7fdf3fb".equals(app.getAppId())) {//综合筛查
            shouldSaveConfig = false;
            CompositeScreenFragment fragment = new CompositeScreenFragment();
            WorkStageFragment2.withWorkApp(fragment, app);
            return fragment;
        }
        // canOpen treats null as no page and falls back to openHealthCampaign.
        return null;
    }

    private void openHealthCampaign(WorkStageApp app, WorkStageView view) {
        CampaignLauncher launcher = CampaignLauncher.getInstance();
        // For any other id this method does nothing.
        if ("17".equals(app.getAppId())) {
            launcher.launch(app, view);
            // The callback is registered after launch; it passes the Integer it receives, together
            // with the view's host context, to HealthCampaignActivity.start.
            launcher.setCallback(new CustomListener<Integer>() {
                @Override
                public void onBack(Integer data) {
                    HealthCampaignActivity.start(view.getHostContext(), data);
                }
            });
        }
    }

    /**
     * Merges this action's extras into the fragment's arguments, then hands the fragment to the
     * parent action at this action's index. A page that is not a WorkStageFragment2 is ignored
     * here, so when a parent exists canOpen shows nothing for it.
     */
    private void attachFragment(Object o, WorkStageView view) {
        if (o instanceof WorkStageFragment2) {
            WorkStageFragment2 workFragment = ((WorkStageFragment2) o);
            Bundle bundle = workFragment.getArguments();
            // With no existing arguments, extras itself becomes the argument bundle, which may be
            // null.
            if (bundle == null) {
                workFragment.setArguments(extras);
            } else {
                if (extras != null) {
                    // putAll lets keys from extras overwrite same-named keys already in the
                    // bundle.
                    bundle.putAll(extras);
                }
                workFragment.setArguments(bundle);
            }
            if (getParent() != null) {
                // The fragment must also implement WorkStagePage, or this cast throws.
                view.setCurrentPage((WorkStagePage) o);
                // The first argument turns the floating view on when a source app is present.
                workFragment.setFloatingConfig(getApp() != null, getApp());
                getParent().onItemAction((WorkStageFragment2) o, getIndex());
            }
        }
    }

    /**
     * Starts from a clone of the manager's current config, or from a freshly built default when
     * none is stored, so the title is set on the copy. For example, a stored config with an empty
     * title and an app named "Calendar" gives a copy titled "Calendar", while a non-empty stored
     * title is kept.
     */
    private WorkStageActionConfig buildActionConfig(WorkStageApp app) {
        WorkStageActionConfig workStageActionConfig = WorkStageManager.getInstance().getActionConfig();
        WorkStageActionConfig config;
        if (workStageActionConfig != null) {
            config = workStageActionConfig.clone();
        } else {
            config = new WorkStageActionBuilder<>().build();
        }
        if (TextUtils.isEmpty(config.getTitle())) {
            config.setTitle(app.getAppName());
        }

        return config;
    }
}
