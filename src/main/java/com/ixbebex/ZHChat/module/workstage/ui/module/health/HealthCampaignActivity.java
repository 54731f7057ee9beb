/*
 * Hosts the health campaign home screen: it asks for body-sensor permissions, uploads the device's
 * step count, and after a successful upload rebuilds a two-page ranking pager and asks the
 * presenter for energy records and the welfare amount. The permission result drives the flow. A
 * denial still syncs. A grant may first show a one-time guide dialog whose choices either sync at
 * once or set pendingPermissionRequest so onResume asks again. Energy records become a date-sorted
 * chart and set the step progress ring, EventBus messages reload single ranking pages, and the
 * launch extra state_param sets viewState, which decides whether the energy entry and rule link
 * are shown.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.health;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.common.CustomListener;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.OnCommonListener;
import com.ixbebex.ZHChat.commonview.BoldTextView;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.EnergyRecord;
import com.ixbebex.ZHChat.model.Welfare;
import com.ixbebex.ZHChat.common.WebViewActivity;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.module.workstage.ui.module.health.adapter.HealthPagerAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.health.step.HealthStepManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.health.view.RankingListView;
import com.ixbebex.ZHChat.ronglian.DeviceUtils;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.plugin.cometd.util.NetworkUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;
import com.ixbebex.ZHChat.widget.IDealNestedScrollView;
import com.ixbebex.ZHChat.widget.model.ItemGroup;
import com.ixbebex.ZHChat.widget.model.ItemValue;
import com.ixbebex.ZHChat.widget.sport.HeaderAnimationView;
import com.ixbebex.ZHChat.widget.sport.SportData;
import com.ixbebex.ZHChat.widget.sport.SportLine;
import com.ixbebex.ZHChat.widget.sport.StepProgressView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 健康活动首页
 */
public class HealthCampaignActivity extends BaseMVPActivity<HealthView, HealthPresenter> implements HealthView {

    @BindView(R.id.energy_value)
    BoldTextView mEnergyValue;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.home_ranking_root_view)
    LinearLayout llHomeRankingRootView;
    @BindView(R.id.scrollView)
    IDealNestedScrollView scrollView;
    @BindView(R.id.step_view)
    StepProgressView stepProgressView;
    @BindView(R.id.header_animation)
    HeaderAnimationView header_animation;
    @BindView(R.id.sport_line)
    SportLine sportLine;
    @BindView(R.id.tv_rule)
    BoldTextView tv_rule;
    @BindView(R.id.tv_welfare_descript)
    TextView tv_welfare_descript;
    @BindView(R.id.left_pane)
    View leftPane;
    @BindView(R.id.right_pane)
    View rightPane;
    @BindView(R.id.dot1)
    View dot1;
    @BindView(R.id.dot2)
    View dot2;
    @BindView(R.id.viewpager)
    MyViewPager viewpager;
    @BindView(R.id.energy_parnet)
    View mEnergyParent;
    /**
     * Created anew each time setupRankingPages runs and null until the first successful sync,
     * which is why onActivityResult and updateData return early when it is null.
     */
    HealthPagerAdapter rankingAdapter;
    /**
     * Only its size matters: setupRankingPages fills it with two empty strings, giving one ranking
     * page per entry.
     */
    List<String> pageItems = new ArrayList<>();
    /**
     * Index of the page the pager last selected; setupRankingPages restores it after a rebuild and
     * onActivityResult refreshes that page.
     */
    private int currentPage = 0;
    /**
     * 1 全部展示
     * 2 隐藏能量入口和规则
     */
    private int viewState = 1;
    /**
     * Set when the user accepts a guide dialog and leaves to authorize or install the health app;
     * onResume then asks for the permissions again and clears it.
     */
    private boolean pendingPermissionRequest;


    /**
     * 同步步数
     */
    private void syncHealthData() {
        // Uploads steps, and only in the success callback records the upload time and reloads the
        // screen; the view work is posted with runOnUiThread so it runs on the UI thread whichever
        // thread calls back.
        HealthStepManager.getInstance().publishStepsWithListener(true, true, new OnCommonListener() {
            @Override
            public void onSucceed(Object result) {
                PreferenceUtils.putObject("tag_health_last_upload_time", System.currentTimeMillis());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupRankingPages();
                        // The guard skips both loads when no presenter is attached instead of
                        // throwing.
                        if (presenter != null) {
                            presenter.loadEnergyRecords();
                            presenter.loadWelfare();
                        }
                    }
                });
            }
        });
    }


    /**
     * Rebuilds the ranking pager from scratch with two RankingListView pages, wires drag and tap
     * handling for the left and right hint panes and the two page dots, then returns to
     * currentPage. It returns at once when the ranking root view is not bound.
     */
    private void setupRankingPages() {
        if (llHomeRankingRootView == null) {
            return;
        }
        llHomeRankingRootView.setVisibility(View.VISIBLE);
        rankingAdapter = new HealthPagerAdapter();
        viewpager.setAdapter(rankingAdapter);

        pageItems.clear();
        // Two placeholder entries give two pages: index 0 queries type 1 and index 1 type 2, and
        // the hint texts mark page 0 as the daily list and page 1 as the cumulative one.
        pageItems.add("");
        pageItems.add("");

        final List<View> pages = new ArrayList<>();
        if (pageItems.size() > 0) {
            for (int i = 0; i < pageItems.size(); i++) {
                RankingListView rankingListView = new RankingListView(getActivity());
                rankingListView.setActiveState(viewState);
                rankingListView.setFrom(0);
                if (i == 0) {
                    rankingListView.setQueryType(1);
                } else {
                    rankingListView.setQueryType(2);
                }
                // Each page starts its first ranking request as soon as it is built, with the same
                // viewState as the screen.
                rankingListView.requestRanking(0);
                rankingListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                pages.add(rankingListView);
            }
        }
        //设置页码
        int margin = ScreenAdapter.getInstance(getActivity()).dpToPx(5);
        // The pages are handed over before notifyDataSetChanged so the pager picks up both views.
        rankingAdapter.setPages(pages);
        rankingAdapter.notifyDataSetChanged();
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // On page 0 the pixel offset grows as the user drags toward page 1. Past
                // MIN_DISTANCE the right pane fades out, and the left pane reappears only within
                // MIN_DISTANCE of a full screen width. For example, if 24dp is 72px on a 1080px
                // screen, offsets 73 to 1007 hide both panes, while 1008 or more shows the left
                // one. Position 1 is not handled here, so the final pane state comes from
                // onPageSelected.
                int MIN_DISTANCE = ScreenAdapter.getInstance(getActivity()).dpToPx(24);
                if (position == 0) {
                    if (positionOffsetPixels > MIN_DISTANCE) {
                        //向左滑
                        rightPane.setAlpha(0);
                        if (positionOffsetPixels < ScreenAdapter.getInstance(getActivity()).getScreenWidth() - MIN_DISTANCE) {
                            leftPane.setAlpha(0);
                        } else {
                            leftPane.setAlpha(1.0f);
                        }
                    } else {
                        //向右滑
                        rightPane.setAlpha(1.0f);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Stores the selection so a later rebuild or activity result targets the same
                // page. The active dot is 30x8dp and the inactive one 8x8dp, and the 5dp margin
                // always goes on the second dot, so the gap stays the same whichever dot is
                // active.
                currentPage = position;
                if (position == 0) {
                    //正在向左滑
                    tvDesc.setText("向左滑动，查看累计排行榜");
                    rightPane.setVisibility(View.VISIBLE);
                    leftPane.setVisibility(View.GONE);

                    dot1.setSelected(true);
                    dot2.setSelected(false);

                    LinearLayout.LayoutParams activeLp = new LinearLayout.LayoutParams(ScreenAdapter.getInstance(getActivity()).dpToPx(30),
                            ScreenAdapter.getInstance(getActivity()).dpToPx(8));
                    LinearLayout.LayoutParams normalLp = new LinearLayout.LayoutParams(ScreenAdapter.getInstance(getActivity()).dpToPx(8),
                            ScreenAdapter.getInstance(getActivity()).dpToPx(8));
                    dot1.setLayoutParams(activeLp);
                    normalLp.leftMargin = margin;
                    dot2.setLayoutParams(normalLp);
                } else if (position == 1) {
                    tvDesc.setText("向右滑动，查看今日排行榜");
                    rightPane.setVisibility(View.GONE);
                    leftPane.setVisibility(View.VISIBLE);

                    LinearLayout.LayoutParams activeLp = new LinearLayout.LayoutParams(ScreenAdapter.getInstance(getActivity()).dpToPx(30),
                            ScreenAdapter.getInstance(getActivity()).dpToPx(8));
                    LinearLayout.LayoutParams normalLp = new LinearLayout.LayoutParams(ScreenAdapter.getInstance(getActivity()).dpToPx(8),
                            ScreenAdapter.getInstance(getActivity()).dpToPx(8));
                    activeLp.leftMargin = margin;
                    dot1.setLayoutParams(normalLp);
                    dot2.setLayoutParams(activeLp);

                    dot1.setSelected(false);
                    dot2.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tapping a hint pane switches pages: the left pane, shown only on page 1, goes to page 0,
        // and the right pane, shown only on page 0, goes to page 1.
        leftPane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(0);
            }
        });
        rightPane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(1);
            }
        });

        // The page-0 hint, panes and dots are set by hand because selecting page 0 while it is
        // already current fires no onPageSelected; when currentPage is 1, the final setCurrentItem
        // goes through the listener and switches everything to page 1.
        tvDesc.setText("向左滑动，查看累计排行榜");
        rightPane.setVisibility(View.VISIBLE);
        leftPane.setVisibility(View.GONE);
        // A limit of 2 keeps both pages alive, so swiping never destroys and recreates a list.
        viewpager.setOffscreenPageLimit(2);

        dot1.setSelected(true);
        dot2.setSelected(false);

        LinearLayout.LayoutParams activeLp = new LinearLayout.LayoutParams(ScreenAdapter.getInstance(getActivity()).dpToPx(30),
                ScreenAdapter.getInstance(getActivity()).dpToPx(8));
        LinearLayout.LayoutParams normalLp = new LinearLayout.LayoutParams(ScreenAdapter.getInstance(getActivity()).dpToPx(8),
                ScreenAdapter.getInstance(getActivity()).dpToPx(8));
        dot1.setLayoutParams(activeLp);
        normalLp.leftMargin = margin;
        dot2.setLayoutParams(normalLp);
        viewpager.setCurrentItem(currentPage);
    }

    private void startHeaderAnimation() {
        header_animation.setInterpolatorType(9);
        header_animation.setAnimator();
    }

    /**
     * Launches the screen; initViews reads state back as viewState, where 1 shows everything and 2
     * hides the energy entry and rule link.
     */
    public static void start(Context context, int state) {
        Intent intent = new Intent(context, HealthCampaignActivity.class);
        intent.putExtra("state_param", state);
        context.startActivity(intent);
    }

    /**
     * Ignores its flag and always syncs; called when the user declines the health app
     * authorization dialog.
     */
    private void syncHealthDataOnDenied(boolean isOpenSuccess) {
        syncHealthData();
    }

    /**
     * Hides the given views only when viewState is 2; state 1 and any other value leave them as
     * laid out.
     */
    private void hideViewsByState(View... views) {
        if (viewState == 1) {
            return;
        } else if (viewState == 2) {
            for (View view : views) {
                view.setVisibility(View.GONE);
            }
        }
    }

    private void setSportLineData(ItemGroup group) {
        if (sportLine == null) {
            return;
        }
        sportLine.setChartData(group);
        sportLine.invalidate();
    }

    /**
     * Shows a toast when steps reach 30000, at most once per day per account. The last display
     * time is stored under a key suffixed with the account identifier, and a missing time or one
     * from an earlier day shows the toast again. The ring is then filled against a fixed goal of
     * 10000 steps, and the header shows smiles when the view reports the goal complete.
     */
    private void updateStepProgress(final int steps) {
        if (steps >= 30000) {
            Long showOverStepTime = PreferenceUtils.getObject("tag_health_show_over_step_time" + MyApplication.getInstance().getIdentifier2(), Long.class);
            if (showOverStepTime == null
                    || !DateUtils.isSameDay(showOverStepTime, System.currentTimeMillis())) {
                PreferenceUtils.putLong2("tag_health_show_over_step_time" + MyApplication.getInstance().getIdentifier2(), System.currentTimeMillis());
                CustomToast.showAppToast("今日步数已达上限");
            }
        }

        // The toast check runs before this guard, so it still fires when the ring view is not
        // bound.
        if (stepProgressView == null) {
            return;
        }
        stepProgressView.setData(new SportData() {
            @Override
            public int getSteps() {
                return steps;
            }

            @Override
            public int getGoal() {
                return 10000;
            }
        });
        stepProgressView.refresh();

        header_animation.setShowSmiles(stepProgressView.isComplete());
    }

    /**
     * Supplies the current account identifier and token as the request parameters.
     */
    @Override
    public HashMap<String, Object> getRequestParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("account", MyApplication.getInstance().getIdentifier2());
        map.put("token", MyApplication.getInstance().getToken());
        return map;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing intent or extra keeps state 1, showing everything.
            viewState = intent.getIntExtra("state_param", 1);
        }
        // Android 10 and later also request ACTIVITY_RECOGNITION. From API 20 only BODY_SENSORS is
        // requested. Below API 20 that permission does not exist, so steps sync at once without
        // any request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestPermission(new String[]{Manifest.permission.BODY_SENSORS, Manifest.permission.ACTIVITY_RECOGNITION}, 1);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            requestPermission(new String[]{Manifest.permission.BODY_SENSORS}, 1);
        } else {
            syncHealthData();
        }
        setTitle(getString(R.string.app_health_campaign));
        // Like the hardware back key in onKeyDown, the title-bar back first posts an event
        // selecting main tab index 3 when Constant.isFromLocal() is true.
        setLeftBackImageView((view -> {
            if (Constant.isFromLocal()) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.SWITCH_MAIN_UI_TAB_INDEX, 3));
            }
            finish();
        }));
        mEnergyValue.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "font/DINCond-Bold.otf"));
        // Runs after the intent is read, so viewState is already set.
        hideViewsByState(mEnergyParent, tv_rule);
        tv_welfare_descript.setText(TextFormatUtils2.applyColorResSpan("公益金" + "(元)", getActivity(), R.color.color_7D9BEF, 3, 6, 0.8f));

        startHeaderAnimation();

        // Registered here and unregistered in onDestroy; updateData receives events on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void showLoading() {
        // Both loading methods post to the UI thread, so they can be called from any thread,
        // including network callbacks.
        runOnUiThread(() -> {
            LoadingDialogUtil.showLoading(HealthCampaignActivity.this);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 refreshes only the currently visible ranking page, calling
        // requestRanking with 0 and then with 1.
        if (requestCode == 10) {
            if (rankingAdapter == null) {
                return;
            }
            final List<View> pages = rankingAdapter.getPages();
            if (pages != null) {
                RankingListView topView = (RankingListView) pages.get(currentPage);
                topView.requestRanking(0);//从0开始
                topView.requestRanking(1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Constant.isFromLocal()) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.SWITCH_MAIN_UI_TAB_INDEX, 3));
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs when the user comes back from the authorization or install flow; the flag is
        // cleared even below API 20, where nothing is requested.
        if (pendingPermissionRequest) {
            // 重新申请权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                requestPermission(new String[]{Manifest.permission.BODY_SENSORS, Manifest.permission.ACTIVITY_RECOGNITION}, 1);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                requestPermission(new String[]{Manifest.permission.BODY_SENSORS}, 1);
            }
            pendingPermissionRequest = false;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_health_campaign_layout;
    }

    @Override
    public HealthPresenter createPresenter() {
        return new HealthPresenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(MessageEvent msg) {
        int what = msg.code;
        switch (what) {
            case MessageEvent.HEALTH_THUMB_NOTIFY:
                HashMap map = (HashMap) msg.message;
                if (rankingAdapter == null) {
                    return;
                }
                final List<View> pages = rankingAdapter.getPages();
                if (pages != null) {
                    for (int i = 0; i < pages.size(); i++) {
                        View it = pages.get(i);
                        if (((int) map.get("queryType") == 1) && (i == 0)) {
                            RankingListView topView = (RankingListView) it;
                            topView.requestRanking((int) map.get("from"));
                        } else if (((int) map.get("queryType") == 2) && (i == 1)) {
                            RankingListView bottomView = (RankingListView) it;
                            bottomView.requestRanking((int) map.get("from"));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.energy_parnet, R.id.energy_value, R.id.tv_rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.energy_parnet:
            case R.id.energy_value: {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    showLoading();
                }
                HealthApiRequests.queryWelfare(new CustomListener<Welfare>() {
                    @Override
                    public void onBack(Welfare bean) {
                        hideLoading();
                        MyWelfareActivity.start(getActivity(), bean);
                    }
                });
            }
            break;
            case R.id.tv_rule: {
                String url = "https://portal.example/messenger/ad/app/app-walking/index02.html";
                WebViewActivity.startWithUseH5Title(getActivity(), url, true);
            }
            break;
        }
    }

    @Override
    public void showWelfare(String welfare) {
        // Null shows 0.0, and the empty-energy background is used only when the text reads exactly
        // 0.0 or 0, so a text such as 0.00 still gets the filled background.
        mEnergyValue.setText(welfare == null ? "0.0" : welfare);
        if (mEnergyParent != null) {
            CharSequence value = mEnergyValue.getText();
            if (value == null || value.equals("0.0") || value.equals("0")) {
                mEnergyParent.setBackgroundResource(R.mipmap.health_campaign_home_energy_empty_icon);
            } else {
                mEnergyParent.setBackgroundResource(R.mipmap.health_campaign_home_energy_icon);
            }
        }
    }

    @Override
    public void permissionFail(int requestCode, String[] perms) {
        super.permissionFail(requestCode, perms);
        if (requestCode == 1) {
            syncHealthData();
        }
    }

    @Override
    public void permissionSuccess(int requestCode, String[] perms) {
        // Both guide flags are read before this branch writes them, so the final sync decision
        // uses their values from before this call. If the health app is installed, the install
        // guide is marked as shown, and devices passing the DeviceUtils check see the
        // authorization guide once; accepting starts authorization and sets
        // pendingPermissionRequest, while declining syncs. Otherwise such devices get a one-time
        // install prompt. At the end, other devices always sync, and checked devices sync only if
        // the install guide had already been shown.
        super.permissionSuccess(requestCode, perms);
        boolean hasShowHiHealthGuide = PreferenceUtils.getBoolean2("tag_has_show_hihealth_guide", false);
        boolean hasShowHWInstallGuide = PreferenceUtils.getBoolean2("tag_has_show_install_hw_guide", false);
        if (requestCode == 1) {

            if (KeyboardUtils.isHiHealthInstalled(getActivity())) {
                PreferenceUtils.putBoolean2("tag_has_show_install_hw_guide", true);
                if (!hasShowHiHealthGuide && DeviceUtils.isHuawei()) {
                    DialogUtils.showNormalDialog(getActivity(), getString(R.string.sport_health_permission_tips), getString(R.string.permit), getString(R.string.not_allow), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HiHealthStepQuery.requestAuthorization(getActivity());
                            PreferenceUtils.putBoolean2("tag_has_show_hihealth_guide", true);
                            pendingPermissionRequest = true;
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.showShortToast(getString(R.string.user_cancel_permission));
                            PreferenceUtils.putBoolean2("tag_has_show_hihealth_guide", true);
                            pendingPermissionRequest = false;
                            syncHealthDataOnDenied(false);
                        }
                    });
                }
            } else {
                // ask to install hui wei
                if (DeviceUtils.isHuawei()) {
                    if (!hasShowHWInstallGuide) {
                        DialogUtils.showNormalDialog(getActivity(),
                                getString(R.string.sport_health_guide_download_tips),
                                getString(R.string.install_immediately),
                                getString(R.string.not_install),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Uri uri = Uri.parse("market://details?id=com.huawei.health");
                                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                        // Without a market app, startActivity throws; the
                                        // exception is caught so the flags below are still saved.
                                        try {
                                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(it);
                                        } catch (Exception e) {
                                        }
                                        PreferenceUtils.putBoolean2("tag_has_show_install_hw_guide", true);
                                        pendingPermissionRequest = true;
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pendingPermissionRequest = false;
                                        PreferenceUtils.putBoolean2("tag_has_show_install_hw_guide", true);
                                        syncHealthData();
                                    }
                                }
                        );
                    }
                }
            }
            if (DeviceUtils.isHuawei()) {
                if (hasShowHWInstallGuide) {
                    syncHealthData();
                }
            } else {
                /**
                 * 开始同步步数
                 */
                syncHealthData();
            }
        }
    }

    @Override
    public void showEnergyRecords(List<EnergyRecord> items) {
        // A null or empty list changes nothing. Otherwise the list is sorted in place, oldest
        // first, by walkDay parsed as yyyy-MM-dd, and each record becomes one chart point labeled
        // with the text after the last dash, so a walkDay ending in -07 gives label 07. An empty
        // walkCount charts as 0, and negative counts are clamped to 0. The last and most recent
        // record also sets the step progress, unless its count is empty.
        if (items != null && items.size() > 0) {
            Collections.sort(items, new Comparator<EnergyRecord>() {
                @Override
                public int compare(EnergyRecord beanThis, EnergyRecord beanOther) {
                    long thisTime = DateUtils.parseToMillis(beanThis.getWalkDay(), "yyyy-MM-dd");
                    long otherTime = DateUtils.parseToMillis(beanOther.getWalkDay(), "yyyy-MM-dd");
                    if (thisTime > otherTime) {
                        return 1;
                    } else if (thisTime < otherTime) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
            ItemGroup itemGroup = new ItemGroup();
            itemGroup.setName("#0FAEFD");
            for (int i = 0; i < items.size(); i++) {
                ItemValue itemValue = new ItemValue();
                String txt = items.get(i).getWalkDay();
                itemValue.setLabel(txt.substring(txt.lastIndexOf("-") + 1));
                float value = 0;
                if (!TextUtils.isEmpty(items.get(i).getWalkCount())) {
                    int steps = Integer.parseInt(items.get(i).getWalkCount());
                    value = steps;
                    if (i == items.size() - 1) {
                        updateStepProgress(steps);
                    }
                }
                if (value < 0) {
                    value = 0;
                }
                itemValue.setValue(value);
                itemGroup.addItem(itemValue);
            }
            setSportLineData(itemGroup);
        }
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> {
            LoadingDialogUtil.dismissLoading();
        });
    }
}
