/*
 * Runs a workbench screen with two modes: a main page (a banner plus a RecyclerView of apps inside
 * mGroup), and a custom area (mCustomLayout) that hosts one child fragment or view at a time.
 * WorkStagePresenter and WorkStageManager's shared app list feed the adapter, and app clicks go
 * through AppRegistry. EventBus messages and an intent extra carry action configs that open an
 * app, a web page, a broadcast or a target fragment in the custom area. currentContent records
 * what is on screen, and most UI switches are posted to mainHandler, so they run in the order they
 * were queued. Back presses, keyboard events and activity results go to the current page first;
 * when it does not consume a back press, control returns to the main page.
 */
package com.ixbebex.ZHChat.module.workstage.ui;

import com.imuxuan.floatingview.FloatingView;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseFragment;
import com.ixbebex.ZHChat.base.LazyFragment;
import com.ixbebex.ZHChat.comet.AdvertManager;
import com.ixbebex.ZHChat.comet.ImCometHelper;
import com.ixbebex.ZHChat.comet.RmbCometHelper;
import com.ixbebex.ZHChat.common.AccountTypeFunction;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.TitleBarConfig;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.commonview.adview.AdvertViewPager;
import com.ixbebex.ZHChat.commonview.adview.ImageClickListener;
import com.ixbebex.ZHChat.config.FeatureGate;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.module.broadcast.BroadcastDetailFragment;
import com.ixbebex.ZHChat.module.workstage.helper.TargetData;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionBuilder;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionConfig;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.action.WorkStageAction;
import com.ixbebex.ZHChat.module.workstage.ui.dialog.DefaultTipDialog;
import com.ixbebex.ZHChat.module.workstage.ui.dialog.TipDialog;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.LoginInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialDefaults;
import com.ixbebex.ZHChat.module.workstage.ui.module.richtext.RichTextWebFragment;
import com.ixbebex.ZHChat.module.workstage.ui.mvp.presenter.WorkStagePresenter;
import com.ixbebex.ZHChat.module.workstage.ui.mvp.view.FinancialView;
import com.ixbebex.ZHChat.module.workstage.ui.helper.AppRegistry;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.module.workstage.ui.view.base.WorkStagePage;
import com.ixbebex.ZHChat.module.workstage.ui.view.base.ToggleableView;
import com.ixbebex.ZHChat.module.workstage.ui.advert.AdvertWebFragment;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.SoftKeyboardHelper;
import com.ixbebex.ZHChat.utils.StatusBarUtils;
import com.ixbebex.ZHChat.utils.kotlin.DialogFactory;
import com.ixbebex.ZHChat.utils.kotlin.WorkStageAppFilter;
import com.ixbebex.ZHChat.utils.statistics.StatisticsUtil;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.web.args.WebPageBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工作台主View
 */
public class WorkStageFragment extends LazyFragment<FinancialView, WorkStagePresenter> implements FinancialView,
        WorkStageAdapter.OnAppClickListener, WorkStageView {

    private String logTag = (Logger.getSimpleClassName(WorkStageFragment.class));

    /**
     * Filled in onAttach only when the context is an Activity, so getHostActivity can still return
     * an activity while getActivity() is null.
     */
    private Activity hostActivity;

    /**
     * Sized in initBanner to a height of one third of the screen width.
     */
    @BindView(R.id.fragment_work_bannerview)
    AdvertViewPager mBannerView;

    /**
     * Holds the custom content added in onDataReady, either a child fragment tagged
     * "work_child_view" or a plain View; setVisibleViews shows it only while mGroup is hidden.
     */
    @BindView(R.id.custom_view_parent)
    FrameLayout mCustomLayout;

    //应用列表
    @BindView(R.id.fragment_work_recyclerView)
    RecyclerView mRecyclerView;

    /**
     * The child fragment manager taken in onCreate; onDataReady and removeChildFragments run all
     * child transactions through it.
     */
    private FragmentManager fragmentManager;

    /**
     * Created in initContentViews, so it is null until initViews runs; several callers check for
     * null and do nothing in that case.
     */
    private WorkStageAdapter adapter;
    /**
     * Groups the main page views; setVisibleViews switches it on and off against mCustomLayout,
     * and isGroupVisible reports its state.
     */
    @BindView(R.id.fragment_work_app_group)
    Group mGroup;

    /**
     * Read by isPageSwitching.
     */
    boolean isReturning;

    /**
     * Non-null only when the system recreated the fragment; it stops the promotion picture in
     * onLazyLoad and makes initViews look for the restored child fragment.
     */
    private Bundle savedState;

    /**
     * Set from outside through setStatusBarView and may stay null, so applyStatusBarStyle only
     * touches it after a null check.
     */
    private ImmersiveStatusBarView statusBarView;

    /**
     * Set through setMaskView; the keyboard listener shows it while the soft keyboard is open,
     * unless the current page intercepts the event.
     */
    private View maskView;

    /**
     * 当前展示的自定义内容
     */
    public Object currentContent;

    /**
     * Bound to the main looper; posted tasks run in FIFO order, so a task posted later, such as
     * the page-state event at the end of handleStageAction, runs after the content switches queued
     * before it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Sent as the payload of the 1009 page-state event at the end of every handled action config;
     * nothing in this class changes it.
     */
    private int defaultPageState = 2;

    /**
     * Created on first use by getTipDialog and reused afterwards; showMainPage dismisses it.
     */
    private TipDialog tipDialog;

    /**
     * 标题栏配置
     */
    private TitleBarConfig titleBarConfig;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The bundle is stored before the super call, so savedState is already set while the base
        // class's onCreate runs.
        this.savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
        fragmentManager = getChildFragmentManager();
    }

    @Override
    protected void onLazyLoad() {
        // The promotion picture is shown only on a fresh start that was not opened through a
        // workbench intent; a system restore (savedState non-null) skips it.
        if (!WorkStageManager.getInstance().isWorkStageIntent(getActivity()) && savedState == null) {
            presenter.showPromotionPicture(getActivity());
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_work_stage;
    }

    @Override
    protected WorkStagePresenter createPresenter() {
        return new WorkStagePresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are keyed by hashCode(), the same key loadInitialData passes to
        // registerCometDListeners, so only this instance's listeners are removed.
        RmbCometHelper.getInstance().removeListener(hashCode());
        ImCometHelper.getInstance().removeListener(hashCode());
        // Clears every sticky event on the default bus, not just the ones this fragment handled,
        // so the next registered instance does not receive them again.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

    @Override
    public ImmersiveStatusBarView getStatusBarView() {
        return statusBarView;
    }

    @Override
    protected void initViews() {
        // Hides the keyboard on entry and resizes the window for it, which the keyboard listener
        // below relies on to report heights.
        getHostActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The order matters: the adapter must exist before loadInitialData hands it to the
        // presenter, and registering on EventBus comes after both because sticky events are
        // delivered at once on register and their handlers use the adapter.
        initContentViews();
        initKeyboardListener();
        loadInitialData();
        EventBus.getDefault().register(this);
        // After a system restore, the child fragment may already be back under the
        // "work_child_view" tag. When it is, the custom area is shown again and its callback is
        // reconnected instead of rebuilding the main page.
        if (savedState != null) {
            final Fragment child = getChildFragmentManager().findFragmentByTag("work_child_view");
            Logger.info(logTag, "----被系统回收了----" + child);
            if (child != null) {
                setVisibleViews(mCustomLayout);
                currentContent = child;
                if (child instanceof WorkStageFragment2) {
                    ((WorkStageFragment2) child).setCallBack(this);
                }
            } else {
                showMainPage();
            }
        } else {
            showMainPage();
        }
        // An action config passed in the "work_stage_config" extra is reposted as event 1008.
        // Because registration has already happened, receiverMessage handles it through
        // handleStageAction.
        WorkStageActionConfig config = (WorkStageActionConfig) getHostActivity().getIntent().getSerializableExtra("work_stage_config");
        if (config != null) {
            EventBus.getDefault().post(new MessageEvent(1008, config));
        }
    }

    /**
     * 初始化控件
     */

    private void initContentViews() {
        initBanner();
        // Unless the screen was opened through a workbench intent, the shared app list is emptied
        // so that loadInitialData can rebuild it from scratch.
        if (!WorkStageManager.getInstance().isWorkStageIntent(getActivity())) {
            WorkStageManager.getInstance().appList.clear();
        }
        adapter = new WorkStageAdapter(getHostActivity(), this);
        mRecyclerView.setAdapter(adapter);
    }


    private void initBanner() {
        // Banner height is one third of the width; for example, a 1080-pixel-wide screen gives a
        // 360-pixel-high banner.
        int screenWidth = ScreenAdapter.getInstance(getContext()).getScreenWidth();
        int viewHeight = screenWidth / 3;
        Logger.debug(logTag, "[initialize] screenWidth:" + screenWidth + ",viewHeight:" + viewHeight);
        ConstraintLayout.LayoutParams stringLp = (ConstraintLayout.LayoutParams) mBannerView.getLayoutParams();
        // The existing layout params are copied so their constraints are kept, and only the height
        // is replaced.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(stringLp);
        params.height = viewHeight;
        List<String> stringList = new ArrayList<>();
        Integer[] workBannerList;
        // Exactly one banner image is used, and the account origin reported by Constant picks
        // which one.
        if (Constant.isFromLocal()) {

            workBannerList = new Integer[]{
                    R.mipmap.work_banner_composite_screen
            };
        } else {
            workBannerList = new Integer[]{
                    R.mipmap.work_banner1
            };
        }
        // The image views are copied into a local list that the click listener and the visibility
        // check below both read.
        List banners = new ArrayList<>(mBannerView.createImageViews(workBannerList));
        mBannerView.setLayoutParams(params);
        mBannerView.setCycle(false);
        mBannerView.setData(banners);
        mBannerView.setWheel(false);
        mBannerView.setImageViewClickListener(new ImageClickListener() {
            @Override
            public void onImageClick(int position) {
                if (position < banners.size()) {
                    if (banners.size() == 0) {
                        return;
                    }
                    // Only position 0 reacts to a click, and it opens a fixed app chosen by
                    // account origin through the same onAppClick path used by the app list.
                    if (Constant.isFromLocal() && position == 0) {
                        WorkStageApp app = WorkStageManager.getInstance().findAppById("fa14a02afae290f784a7382dcc44fe6bc7fdf3fb");
                        onAppClick(app);
                    } else if (Constant.isFromForeign() && position == 0) {
                        WorkStageApp rmbYearApp = WorkStageManager.getInstance().findAppById("11");
                        onAppClick(rmbYearApp);
                    }
                }
            }
        });
        mBannerView.setIndicatorVisible(false);
        mBannerView.setScrollable(false);
        // The banner is hidden when no image views were created.
        mBannerView.setVisibility(banners.size() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarView(ImmersiveStatusBarView statusBarView) {
        this.statusBarView = statusBarView;
    }

    private void initKeyboardListener() {
        SoftKeyboardHelper.attach(getHostActivity(), new SoftKeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // The current page gets the first say; shouldIntercept returning true leaves the
                // mask untouched. It is passed false when the keyboard appears and true when it
                // hides.
                if (currentContent != null && currentContent instanceof WorkStagePage) {
                    if (((WorkStagePage) currentContent).shouldIntercept(false, keyboardHeight)) {
                        return;
                    }
                }
                if (maskView != null) {
                    // Showing the mask is posted to the mask's queue rather than done at once.
                    maskView.post(() -> maskView.setVisibility(View.VISIBLE));
                }
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                if (currentContent != null && currentContent instanceof WorkStagePage) {
                    if (((WorkStagePage) currentContent).shouldIntercept(true, keyboardHeight)) {
                        return;
                    }
                }
                if (maskView != null) {
                    // GONE is set at once and posted again, so a VISIBLE post still queued from an
                    // earlier show event is overridden by the later GONE.
                    maskView.setVisibility(View.GONE);
                    maskView.post(() -> maskView.setVisibility(View.GONE));
                }
            }
        });
        // If the fragment is not visible to the user when the listener is attached, any open
        // keyboard is dismissed.
        if (!isVisibleToUser) {
            hideKeyboard();
        }
    }

    private void loadInitialData() {
        // Unless opened through a workbench intent, the shared list is rebuilt: default apps for
        // the user origin (Constant.USER_FROM, which must parse as an int), then, for local
        // accounts only, authorized app ids saved per user under "work_stage_rmb_app_auth" plus
        // the identifier.
        if (!WorkStageManager.getInstance().isWorkStageIntent(getActivity())) {
            WorkStageManager.getInstance().appList.clear();
            AppRegistry.addDefaultApps(getActivity(), WorkStageManager.getInstance().appList, Integer.parseInt(Constant.USER_FROM));
            List<String> rmbAppList = PreferenceUtils.getObject("work_stage_rmb_app_auth" + MyApplication.getInstance().getIdentifier2(), null);
            if (rmbAppList != null && Constant.isFromLocal()) {
                addAuthorizedApps(rmbAppList);
            }
        }
        if (presenter != null) {
            // Comet listeners are registered under this instance's hashCode; onDestroy removes
            // them with the same key.
            presenter.registerCometDListeners(this.hashCode(), adapter);
            presenter.loadPendingIssueCount();
            presenter.verifyUserAndReload();
        }
        // The anonymous AccountTypeFunction is created only for its callbacks; each override
        // starts the loading that fits one account kind, and each guards against a missing
        // presenter.
        new AccountTypeFunction() {
            @Override
            public void doLocal() {
                super.doLocal();
                if (presenter != null) {

                    presenter.loadShelfApps(adapter, getFragment());
                    presenter.loadUnreadCount();
                    // Local accounts without chat permission also load their account status flags.
                    if (!MyApplication.getInstance().hasChatPermission()) {
                        presenter.loadAccountStatusFlags();
                    }
                }
            }

            @Override
            public void doNormal() {
                if (presenter != null) {

                    presenter.checkPostTradeAuth(adapter, getFragment());
                }
            }

            @Override
            public void doForeign() {
                super.doForeign();
                if (presenter != null) {

                    presenter.checkRmbAuthAndAdd(adapter, getFragment());
                }
            }

            @Override
            public void doIM() {
                AdvertManager.getInstance().fetchImAdverts();
            }
        };
    }

    public void addAuthorizedApps(List<String> authIds) {
        // Nothing happens for a null or empty list, or before initContentViews has created the
        // adapter.
        if (authIds == null || authIds.size() <= 0) {
            return;
        }

        if (adapter == null) {
            return;
        }
        // Only eight fixed app ids are recognised, each only while FeatureGate is not restricted;
        // any other id leaves app null and is skipped.
        for (String appId : authIds) {
            WorkStageApp app = null;
            if (TextUtils.equals(appId, "5682d6a0b623a8a8") && !FeatureGate.isRestricted()) {
                app = WorkStageManager.getInstance().findAppById("5682d6a0b623a8a8");
            } else if (TextUtils.equals(appId, "5682d6a0b623a8a9") && !FeatureGate.isRestricted()) {
                app = WorkStageManager.getInstance().findAppById("5682d6a0b623a8a9");
            } else if (TextUtils.equals(appId, "f4f7d7f23efb7bfc0be04e3705e0361029a9b33a") && !FeatureGate.isRestricted()) {
                app = WorkStageManager.getInstance().findAppById("f4f7d7f23efb7bfc0be04e3705e0361029a9b33a");
            } else if (TextUtils.equals(appId, "ff64ad24b007b88433c05f3d9a1871f68eba7cbe") && !FeatureGate.isRestricted()) {
                app = WorkStageManager.getInstance().findAppById("ff64ad24b007b88433c05f3d9a1871f68eba7cbe");
            } else if (TextUtils.equals(appId, "eab75b0079b2b72bf98b006d7188e5d504293606") && !FeatureGate.isRestricted()) {
                app = WorkStageManager.getInstance().findAppById("eab75b0079b2b72bf98b006d7188e5d504293606");
            } else if (TextUtils.equals(appId, "77d76f05e777994fb819372fef340cf468d58a21") && !FeatureGate.isRestricted()) {
                app = WorkStageManager.getInstance().findAppById("77d76f05e777994fb819372fef340cf468d58a21");
            } else if (TextUtils.equals(appId, "ed15e5a38c67715af4afa0d07a78b7286fd9fc20") && !FeatureGate.isRestricted()) {
                app = WorkStageManager.getInstance().findAppById("ed15e5a38c67715af4afa0d07a78b7286fd9fc20");
            } else if (TextUtils.equals(appId, "22610cc1ee8509bf5d9e57a1d032a88dfb359b5f") && !FeatureGate.isRestricted()) {
                app = WorkStageManager.getInstance().findAppById("22610cc1ee8509bf5d9e57a1d032a88dfb359b5f");
            }
            if (app != null) {
                // A recognised app is marked authorized, and it is added only if it is online and
                // not already in the adapter's list; contains() relies on WorkStageApp.equals,
                // which prevents duplicates.
                app.setAppAuth(WorkStageApp.AppAuth.HAS_AUTH);
                if (app.isOnline() && app.isHasAuth() && !adapter.getData().contains(app)) {
                    adapter.getData().add(app);
                }
            }
        }
        // Sorts the adapter's list in place using WorkStageApp's natural order, before the IM
        // filtering and conflict removal.
        Collections.sort(adapter.getData());
        if (Constant.isFromIM()) {
            // For IM accounts, the apps that pass the filter for the "trial_account_type" account
            // types are appended through the adapter.
            adapter.appendApps(WorkStageAppFilter.Companion.filterApps(adapter.getData(), AppRegistry.getAccountTypes("trial_account_type")));
        }
        WorkStageManager.getInstance().removeConflictingApps(adapter.getData());
        // One full refresh is triggered after all changes, not one per app.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View getContentView() {
        // The title bar serves as the content view, which applyTitleBarStyle restyles.
        return getTitleBar();
    }

    @Override
    public void showMessage(String appId, int unreadCount) {
        if (mRecyclerView != null) {
            // The update is posted to the RecyclerView's queue so it runs on the main thread. An
            // appId the adapter does not hold is ignored.
            mRecyclerView.post(() -> {
                WorkStageApp updatedApp = adapter.findAppById(appId);
                if (updatedApp != null) {
                    updatedApp.setUnReadCount(unreadCount);
                    adapter.replaceApp(updatedApp);
                }
            });
        }
    }

    @Override
    public void showLoginInfo(LoginInfoModel model) {
        String adminType = model.getAdminType();
        // adminType must be a numeric string, or parseInt throws. Empty contact and remember types
        // fall back to 0.
        FinancialDefaults.adminType = Integer.parseInt(adminType);
        FinancialDefaults.instnCfetsCd = model.getInstnCfetsCd();
        FinancialDefaults.orgFullNm = model.getOrgFullNm();
        FinancialDefaults.contactType = TextUtils.isEmpty(model.getContactType()) ? 0 : Integer.parseInt(model.getContactType());
        FinancialDefaults.rememberType = !TextUtils.isEmpty(model.getRemeberType()) ? Integer.parseInt(model.getRemeberType()) : 0;
        WorkStageApp app = null;
        int userType = MyApplication.getInstance().getUserInfo().getUserType();
        // Picks app "28" for admin type "1" and app "29" for types "2" and "3", but only for user
        // types 1 and 2; for example, adminType "3" with userType 2 yields "29", and userType 3
        // yields nothing.
        if (adminType.equals("1")) {
            if (userType == 1 || userType == 2) {
                app = WorkStageManager.getInstance().findAppById("28");
            }
        } else if ((adminType.equals("2") || adminType.equals("3")) && (userType == 1 || userType == 2)) {
            app = WorkStageManager.getInstance().findAppById("29");
        }
        if (app != null) {
            // The app is appended, refreshed through replaceApp, and then the list is re-sorted in
            // place.
            adapter.getData().add(app);
            adapter.replaceApp(app);
            Collections.sort(adapter.getData());
        }
    }

    @Override
    public void onAppClick(WorkStageApp app) {
        // Clears the parent callback on any nested workbench fragment before a new app opens.
        addCustomView(null);

        // A local account without chat permission, while the manager has not finished loading, can
        // open only the listed ids; any other app shows a one-button dialog and stops here.
        if (Constant.isFromLocal() && !MyApplication.getInstance().hasChatPermission() && !WorkStageManager.getInstance().loaded) {
            String[] specialIds = new String[]{"fa14a02afae290f784a7382dcc44fe6bc7fdf3fb", "8", "17", "07cc68bd01b3ef36ef656d9ff2696bc8ad3fd937", "7", "6f041508ef1b0a2057a371bc2191a174c7bb4b75", "29", "28", "30", "31"};
            if (!Arrays.asList(specialIds).contains(app.getAppId())) {
                DialogFactory.Companion.showSingleButtonDialog(getActivity(), "需聊天及查看更多行情可联系本机构管理员。若有相关问题可联系iDeal场务，场务联系方式：support@service.example，000-00000000。", getString(R.string.Apply), null);
                return;
            }
        }

        // Title styling and the statistics report (with type "3") happen only when AppRegistry
        // reports that the app was launched.
        if (AppRegistry.launchApp(app, this)) {
            applyTitleBarStyle();
            StatisticsUtil.reportWorkbench(String.valueOf(3), null, app.getAppName());
        }
    }

    /**
     * 处理打开工作台的动作配置
     */
    public void handleStageAction(Object object) {
        if (object instanceof WorkStageActionConfig) {
            Logger.error(logTag, "receive open work stage action begin...");
            WorkStageActionConfig actionConfig = (WorkStageActionConfig) object;
            // A config flagged for a newly opened main UI is ignored unless the host intent's
            // action equals the manager's newOpenAction.
            if (actionConfig.isNewOpenMainUI() && !WorkStageManager.getInstance().newOpenAction.equals(getHostActivity().getIntent().getAction())) {
                Logger.error(logTag, "This UI is not new open,Will not do things");
                return;
            }
            // Stored before acting on it, so refreshTitle, onTabClick and showPage can read it
            // later.
            WorkStageManager.getInstance().setActionConfig(actionConfig);
            Logger.info(logTag, "Set a new actionConfig.");
            // Action type 1 opens an app. Apps "7" and "17" are created on the fly when the
            // adapter lacks them. Other missing ids fall back to the manager's list, or to a
            // placeholder WorkStageApp.
            if (actionConfig.getActionType() == 1) {
                if (adapter != null) {
                    String appId = actionConfig.getAppId();
                    WorkStageApp app = adapter.findAppById(appId);
                    if ((Objects.equals(appId, "17") || Objects.equals(appId, "7"))
                            && app == null) {
                        if (Objects.equals(appId, "7")) {
                            app = AppRegistry.createApp(appId, getString(R.string.work_app_Help_Feedback), R.mipmap.work_help_center_icon, 0, 101);
                        } else if (Objects.equals(appId, "17")) {
                            app = AppRegistry.createApp(appId, "健康运动", R.mipmap.work_health_sport, 0, 601);
                        }
                    }
                    if (app != null) {
                        WorkStageApp finalApp = app;
                        // Found apps are opened through a post to mainHandler. The fallback branch
                        // below calls onAppClick directly, so it runs before the final page-state
                        // post.
                        mainHandler.post(() -> onAppClick(finalApp));
                        Logger.info(logTag, "onMiniAppClick..." + app.getAppName());
                    } else {
                        if (!TextUtils.isEmpty(appId)) {
                            WorkStageApp finalApp = WorkStageManager.getInstance().findAppById(appId);
                            onAppClick(finalApp != null ? finalApp : new WorkStageApp(appId, "", -1, 1));
                        }
                        Logger.info(logTag, "app is null................");
                    }
                } else {
                    Logger.info(logTag, "adapter is null..........");
                }
            } else if (actionConfig.getActionType() == 2) {
                // Action type 2 shows a web page: the year page fragment when either the URL or
                // the data matches it, otherwise a rich-text fragment. In both cases getData()
                // must be a String or null for the casts to hold.
                mainHandler.post(() -> {
                    applyTitleBarStyle();
                    WorkStageFragment2 webFragment;
                    if (AdvertWebFragment.isRmbYearPage(actionConfig.getWebUrl()) || AdvertWebFragment.isRmbYearPage(String.valueOf(actionConfig.getData()))) {
                        WebPageBuilder builder = new WebPageBuilder();
                        builder.setContext(getHostActivity());
                        // A null web URL falls back to the fixed year-page path.
                        builder.setWebUrl(Objects.toString(actionConfig.getWebUrl(), "rmb-pages/rmb-source/rmb_year"));
                        builder.setTitle(actionConfig.getTitle());
                        builder.setType((String) actionConfig.getData());
                        builder.setAllowedShare(true);
                        webFragment = new AdvertWebFragment();
                        builder.applyTo(webFragment);
                    } else {
                        webFragment = RichTextWebFragment.newInstance(actionConfig.getAdvertId(), actionConfig.getTitle(), (String) actionConfig.getData());
                    }
                    onDataReady(webFragment);
                });
            } else if (actionConfig.getActionType() == 3) {
                // Action type 3 shows a broadcast detail, skipped when the fragment is no longer
                // attached to an activity by the time the post runs.
                mainHandler.post(() -> {
                    if (getActivity() != null) {
                        applyTitleBarStyle();
                        onDataReady(BroadcastDetailFragment.newInstance(actionConfig.getData()));
                    }
                });
            } else if (actionConfig.getActionType() == 4) {
                // Action type 4 asks the manager for a target fragment built from the app and the
                // config's TargetData. It shows that fragment and then refreshes it without
                // resetting.
                WorkStageApp app = adapter.findAppById(actionConfig.getAppId());
                BaseFragment targetFragment = WorkStageManager.getInstance().createTargetFragment(app, (TargetData) actionConfig.getData());
                if (targetFragment != null) {
                    mainHandler.post(() -> {
                        onDataReady(targetFragment);
                        refreshPage(false);
                    });
                }
            }
            // Posted last, so it runs after the content switches queued above.
            mainHandler.post(() -> setCustomViewVisibility(defaultPageState));
            Logger.error(logTag, "receive open work stage action end...");
        }
    }


    /**
     * 底部标签点击回调
     */
    public void onTabClick(int position) {
        Logger.error(logTag, "receive click tab button action begin... ,index:" + position);
        // The mode is stored on every tab click; the return action runs only when the config asks
        // to return to chat and its return index equals the clicked tab.
        WorkStageManager.getInstance().setMode(position);
        WorkStageActionConfig wConfig = WorkStageManager.getInstance().getActionConfig();
        if (wConfig == null) {
            return;
        }
        if (wConfig.getReturnIndexUI() == position && wConfig.isReturnChatUI()) {
            // Passes false here, where showPage passes true for the same presenter call.
            presenter.handleReturnAction(wConfig, false);
        }
        Logger.error(logTag, "receive click tab button action begin... ,index:" + position);
    }

    @Override
    public WorkStageFragment getFragment() {
        return this;
    }

    @Override
    public boolean isAppVisible(WorkStageApp app) {
        // True only when the current content is an added nested workbench fragment showing an
        // equal app. In that case, deeper nested content for that app is also trimmed as a side
        // effect.
        boolean visible = false;
        if (currentContent != null && currentContent instanceof WorkStageFragment2) {
            WorkStageFragment2 fragment = (WorkStageFragment2) currentContent;
            if (fragment.isAdded() && app != null && app.equals(fragment.getWorkStageApp())) {
                visible = true;
            }
            if (visible) {
                clearNestedContent(fragment, app.getAppId());
            }
        }
        return visible;
    }

    /**
     * 打开商务应用
     */
    @Override
    public void openApp(WorkStageApp app, String authAppId, WorkStageAction workStageAction) {
        // authAppId must match an app already in the adapter; otherwise a no-permission toast is
        // shown. The action receives the requested app, but the access check and the report use
        // the authorized app.
        if (adapter == null){
            return;
        }
        WorkStageApp rawApp = adapter.findAppById(authAppId);
        if (rawApp == null){
            CustomToast.showAppToast("暂无权限");
            return;
        }
        workStageAction.setApp(app);
        if(AppRegistry.checkAccess(rawApp, this, workStageAction)){
            StatisticsUtil.reportWorkbench(String.valueOf(3), null, rawApp.getAppName());
        }
    }

    @Override
    public void setPageState(int mission) {
        if (mRecyclerView != null){
            // Writes the given number as the unread count of app "7"; receiverMessage calls it
            // with 1 for event 1013.
            mRecyclerView.post(() -> {
                WorkStageApp app = adapter.findAppById("7");
                if (app != null){
                    app.setUnReadCount(mission);
                    adapter.replaceApp(app);
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only when the fragment becomes hidden, and then only normal accounts reload the unread
        // count.
        if (hidden) {
            new AccountTypeFunction() {
                @Override
                public void doLocal() {
                    super.doLocal();
                }

                @Override
                public void doIM() {

                }

                @Override
                public void doNormal() {
                    if (presenter != null) {
                        presenter.loadUnreadCount();
                    }
                }
            };
        }
    }

    /**清空当前嵌套的内容
     */
    private void clearNestedContent( WorkStageFragment2 fragment,String appId) {
        // Walks down a chain of nested workbench fragments while each one shows the same appId,
        // and removes the first one that shows a different app. For example, A(X) holding B(X)
        // holding C(Y), called on A with X, recurses into B and removes C. The walk stops at null
        // content or a null app.
        Object currentContent = fragment.getCurrentContent();
        if (currentContent == null){
            return;
        }
        if (currentContent != null && currentContent instanceof WorkStageFragment2 ){
            WorkStageFragment2 workFragment = (WorkStageFragment2) currentContent;
            if (workFragment.getWorkStageApp() == null){
                return;
            }
            if (workFragment.getWorkStageApp().getAppId().equals(appId)){
                clearNestedContent(workFragment, appId);
            } else{
                workFragment.removeFragmentSelf();
            }
        }
    }

    /**
     * 设置工作台标题栏样式
     */
    private void applyTitleBarStyle() {
        // Returns early when there is no title bar or the fragment is detached, because
        // getResources() needs an attached fragment.
        if (getContentView() == null || !isAdded()) {
            return;
        }
        getContentView().setVisibility(View.VISIBLE);
        getContentView().setBackgroundColor(getResources().getColor(R.color.color_FAFAFA));
        TextView titleText = getContentView().findViewById(R.id.tvTitle);
        titleText.setTextColor(getResources().getColor(R.color.base_text_dark_color));
        ImageView leftBtn = getContentView().findViewById(R.id.ivLeft);
        leftBtn.setImageResource(R.mipmap.icon_title_back);
        setLineVisibility(View.VISIBLE);
        applyStatusBarStyle();
    }

    private void applyStatusBarStyle() {
        // 竖屏
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        StatusBarUtils.setStatusBarDarkMode(getActivity(), true);
        if (statusBarView != null) {
            statusBarView.setImmersiveViewHeight(0, true);
            statusBarView.setImmersiveViewBgColor(getResources().getColor(R.color.color_FAFAFA));
        }
    }

    /**
     * 通过事件总线发送工作台页面状态
     */
    @Override
    public void setCustomViewVisibility(int visibility) {
        // Boxes the page state into event 1009 for subscribers elsewhere; this class does not
        // handle that code.
        EventBus.getDefault().post(new MessageEvent(1009, Integer.valueOf(visibility)));
    }

    /**
     * Sticky, so the latest sticky MessageEvent is delivered as soon as initViews registers. The
     * two code checks are independent, not else-branches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiverMessage(MessageEvent event) {
        if (event.code == 1013) {
            setPageState(1);
        }
        // Code 1008 carries the action config of an app, page or broadcast to open here.
        if (event.code == MessageEvent.ENTER_WORK_STAGE_ANDROID_OPEN_WEB) {
            handleStageAction(event.message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateAdverList(EventMessage message) {
        // Types 65555 and 65553 rebuild the banner only for user type 3. Type 65552 always
        // rebuilds it. Type 327685 reloads the app list and data and returns to the main page.
        // Other types are ignored.
        if (message.getType() != 65555 && message.getType() != 65553) {
            if (message.getType() == 65552) {
                initBanner();
            } else if (message.getType() == 327685) {
                if (!WorkStageManager.getInstance().isWorkStageIntent(getActivity())) {
                    WorkStageManager.getInstance().appList.clear();
                }
                if (adapter != null) {
                    adapter.reloadApps();
                }
                // Running loadInitialData again also registers comet listeners again under the
                // same hashCode key.
                loadInitialData();
                returnToMainPage();
            }
        } else if (MyApplication.getInstance().getUserInfo().getUserType() == 3) {
            initBanner();
        }
    }

    /**
     * 返回处理：子内容未消费时回到工作台主页面
     */
    @Override
    public boolean showPage(int index) {
        // The current page consumes the back action when it still has a visible section. Otherwise
        // the return action runs with true and the stored config is cleared. The method returns
        // true on every path.
        if ((currentContent != null && currentContent instanceof WorkStagePage && ((WorkStagePage) currentContent).isSectionVisible(index))) {
            return true;
        }
        presenter.handleReturnAction(WorkStageManager.getInstance().getActionConfig(), true);
        WorkStageManager.getInstance().setActionConfig(null);
        // Screens opened through a workbench intent keep their content; others go back to the main
        // page and reset the presenter's helper state.
        if (!WorkStageManager.getInstance().isWorkStageIntent(getActivity())) {
            returnToMainPage();
            presenter.resetHelperState();
        }
        return true;
    }

    public void setMaskView(View maskView) {
        this.maskView = maskView;
    }

    @Override
    public WorkStagePresenter getDataLoader() {
        return this.presenter;
    }

    @Override
    public TipDialog getTipDialog() {
        // Built on first request from getActivity() and reused afterwards.
        if (this.tipDialog == null) {
            this.tipDialog = new DefaultTipDialog(getActivity());
        }
        return this.tipDialog;
    }

    @Override
    public void addCustomView(WorkStagePage view) {
        // Forwards the page as the parent callback of a nested workbench fragment; onAppClick
        // passes null to clear it. Any other content ignores the call.
        if (currentContent != null && currentContent instanceof WorkStageFragment2) {
            ((WorkStageFragment2) currentContent).setParentCallBack(view);
        }
    }

    /**
     * 设置标题栏内容，已有左侧点击事件时沿用该事件
     */
    @Override
    public void setTitleBar(TitleBarConfig titleBarConfig) {
        // Reuses the left click of the stored config. showMainPage and refreshTitle assign the
        // field before calling here, so tempCf is then the same object and keeps its own click.
        TitleBarConfig tempCf = this.titleBarConfig;
        if (tempCf != null && tempCf.getLeftClick() != null) {
            titleBarConfig.setLeftClick(tempCf.getLeftClick());
        }
        super.setTitleBar(titleBarConfig);
    }

    public boolean isPageSwitching() {
        return isReturning;
    }

    public boolean isGroupVisible() {
        // False when the group view is not bound.
        return mGroup != null && mGroup.getVisibility() == View.VISIBLE;
    }



    /**
     * 显示工作台主页面
     */
    public void showMainPage() {
        // Posted, and skipped once the fragment is detached. Removing the child fragments clears
        // currentContent, and setVisibleViews then sets it to the view array. The left button of
        // the new title bar sends the user back through showPage(1).
        mainHandler.post(() -> {
            if (!isAdded()) {
                return;
            }
            getTipDialog().dismiss();
            removeChildFragments();
            setVisibleViews(mGroup);
            titleBarConfig = new TitleBarConfigBuilder().setLeftImgRes(-1).setLeftClick(view -> showPage(1)).setTitle(getString(R.string.work_table)).setTitleTextColor(R.color.base_text_dark_color).builder();
            setTitleBar(titleBarConfig);
            applyTitleBarStyle();
        });
    }

    public void returnToMainPage() {
        // Clears the stored action config and reloads unread counts at once, while the page switch
        // itself is posted by showMainPage.
        hideKeyboard();
        WorkStageManager.getInstance().setActionConfig(null);
        if (presenter != null) {
            presenter.loadUnreadCount();
        }
        showMainPage();
    }

    @Override
    public void refreshTitle() {
        // Posted; uses the stored config's title when present and the default workbench title
        // otherwise, with a WorkStageClickListener as the left click.
        mainHandler.post(() -> {
            WorkStageActionConfig workStageConfig = WorkStageManager.getInstance().getActionConfig();
            String title;
            if (workStageConfig == null || workStageConfig.getTitle() == null) {
                title = getString(R.string.work_table);
            } else {
                title = workStageConfig.getTitle();
            }
            titleBarConfig = new TitleBarConfigBuilder().setLeftClick(new WorkStageClickListener(this)).setTitle(title).builder();
            setTitleBar(titleBarConfig);
        });
    }

    public void setVisibleViews(View... views) {
        // Only mGroup and mCustomLayout are toggled, and null entries are skipped. A
        // ToggleableView's expanded state changes only when its visibility actually changes.
        View[] toggleViews = {mGroup, mCustomLayout};
        List<View> visibleViews = Arrays.asList(views);

        for (View v : toggleViews) {
            int visibility = visibleViews.contains(v) ? View.VISIBLE : View.GONE;
            if (v instanceof ToggleableView) {
                ToggleableView tv = (ToggleableView) v;
                if (v.getVisibility() != visibility) {
                    tv.setExpanded(visibleViews.contains(v));
                }
            }
            if (v != null) {
                v.setVisibility(visibility);
            }
        }
        // When the custom area is not shown, currentContent holds the varargs array itself; for
        // example, setVisibleViews(mGroup) stores [mGroup], so later Fragment or WorkStagePage
        // checks on it fail.
        if (!visibleViews.contains(mCustomLayout)) {
            currentContent = views;
        }
    }

    /**
     * 展示自定义界面（Fragment 或 View）
     */
    @Override
    public void onDataReady(Object content) {
        // Any floating view is removed first, then the previous fragment content in its own
        // transaction. commit() is asynchronous and throws IllegalStateException after the state
        // has been saved.
        FloatingView.get().remove();
        if (currentContent != null && currentContent instanceof Fragment) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove((Fragment) currentContent);
            ft.commit();
        }
        // Without the container, the method returns after the old fragment is removed, and
        // currentContent keeps the old value.
        if (mCustomLayout == null) {
            return;
        }
        currentContent = content;
        if (mCustomLayout.getChildCount() > 0) {
            mCustomLayout.removeAllViews();
        }
        if (content instanceof Fragment) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // The "work_child_view" tag is what initViews looks up after a system restore.
            ft.add(R.id.custom_view_parent, (Fragment) content, "work_child_view");
            ft.commit();
        } else if (content instanceof View) {
            mCustomLayout.addView((View) content);
        }
        // Pages are wired back to this fragment so they can call the workbench methods.
        if (content instanceof WorkStagePage) {
            ((WorkStagePage) content).setCallBack(this);
        }

        setVisibleViews(mCustomLayout);
    }

    private void removeChildFragments() {
        // Each child fragment is removed in its own transaction. Commits run later, so the list is
        // not changed while it is being looped over.
        if (null != fragmentManager && fragmentManager.getFragments().size() > 0) {
            for (Fragment childFragment : fragmentManager.getFragments()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(childFragment);
                ft.commit();
            }
        }
        currentContent = null;
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(getHostActivity());
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    public void hideLoading5() {
        // Behaves the same as hideLoading.
        hideLoading();
    }

    @Override
    public Activity getHostActivity() {
        // Falls back to the activity kept from onAttach, which onDetach clears.
        if (getActivity() != null) {
            return getActivity();
        }
        return hostActivity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; any other context leaves hostActivity unchanged.
        if (context instanceof Activity) {
            this.hostActivity = (Activity) context;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results reach only a nested workbench fragment shown as current content.
        if (currentContent != null && currentContent instanceof WorkStageFragment2) {
            ((WorkStageFragment2) currentContent).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 刷新当前的子页面；reset 为 true 时回到主页面并重置状态
     */
    public void refreshPage(boolean reset) {
        // Returns at once when getActivity() is null.
        boolean reselectApp = getActivity() == null ? true : false;
        if (reselectApp) {
            return;
        }
        // With reset, the screen goes to the main page and the presenter's helper state is
        // cleared. Without it, the current page and the child returned by asView() reload, and
        // each one not still loading gets the status bar style. A child fragment that is not added
        // is not reloaded.
        if (reset) {
            returnToMainPage();
            if (presenter != null) {
                presenter.resetHelperState();
            }
        } else {
            if (currentContent != null && currentContent instanceof WorkStagePage) {
                WorkStagePage workStageView = (WorkStagePage) currentContent;
                if (!workStageView.isLoading())
                    applyStatusBarStyle();
                WorkStagePage childWorkStageView = workStageView.asView();
                if (childWorkStageView != null && !childWorkStageView.isLoading())
                    applyStatusBarStyle();
                workStageView.reloadData();
                if (childWorkStageView != null) {
                    // A child that is a Fragment reloads only while added. Any other child reloads
                    // unconditionally.
                    boolean noDeep = childWorkStageView instanceof Fragment;
                    if (noDeep) {
                        Fragment fragment = (Fragment) childWorkStageView;
                        if (!fragment.isAdded())
                            return;
                    }
                    childWorkStageView.reloadData();
                }
            } else {
                // Any other content, including the view array left by the main page, only gets the
                // title bar restyled.
                applyTitleBarStyle();
            }
        }
    }
    @Override
    public void setTitleText(String title) {
        // Replaces the whole stored action config with one that carries only this title, so
        // earlier fields such as the return settings read by onTabClick are dropped before
        // refreshTitle reads it.
        WorkStageManager manager = WorkStageManager.getInstance();
        WorkStageActionBuilder builder = new WorkStageActionBuilder<>();
        builder.setTitle(title);
        manager.setActionConfig(builder.build());
        refreshTitle();
    }

}
