/*
 * Drives the profile tab: a RecyclerView whose HeaderFooterAdapter wraps an InfoItemAdapter and
 * carries a footer of setting items, plus a separate UserInfoHeaderView above it. initViews builds
 * this adapter chain, inflates the footer and registers for EventBus, and every method that looks
 * up footer views depends on that having run first. User data arrives through setUserInfo, from
 * onResume, the presenter's cached load or EventBus messages, and refreshViews then redraws header
 * and footer and posts an account-number update. MePresenter fills in medals, points and the
 * annual-inspection entry through the MeView callbacks, and onDestroy unregisters from EventBus.
 */
package com.ixbebex.ZHChat.module.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter.ItemClickListener;
import com.ixbebex.ZHChat.adapter.HeaderFooterAdapter;
import com.ixbebex.ZHChat.adapter.search.InfoItemAdapter;
import com.ixbebex.ZHChat.base.LazyFragment;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.MutiLoginHelper;
import com.ixbebex.ZHChat.common.SwitchUserStateHelper;
import com.ixbebex.ZHChat.commonview.PerfectUserInfoDialog;
import com.ixbebex.ZHChat.commonview.SettingItem;
import com.ixbebex.ZHChat.config.FeatureGate;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.InfoBean;
import com.ixbebex.ZHChat.model.UpLoadUserAvatarBean;
import com.ixbebex.ZHChat.model.UserConfig;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.UserIntegrationResponse;
import com.ixbebex.ZHChat.model.UserMedal;
import com.ixbebex.ZHChat.module.me.ThemeSettings.ThemeSettingsActivity;
import com.ixbebex.ZHChat.module.me.accountmanager.AccountManagerActivity;
import com.ixbebex.ZHChat.module.me.myinfo.MyInfoActivity;
import com.ixbebex.ZHChat.module.me.password.ModifyPasswordActivity;
import com.ixbebex.ZHChat.module.me.setting.SettingAboutUSActivity;
import com.ixbebex.ZHChat.module.user.MySettingActivity;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionBuilder;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionConfig;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.cache.LocalAccount;
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;
import com.ixbebex.ZHChat.view.component.ChatInputActions;
import com.ixbebex.ZHChat.view.component.UserInfoHeaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends LazyFragment<MeView, MePresenter> implements MeView {

    @BindView(R.id.rv_me)
    RecyclerView rv_me;
    /**
     * Not bound by ButterKnife; initViews looks it up from rootView, so it is null until then and
     * every header call below assumes initViews has run.
     */
    UserInfoHeaderView headerView;
    private List<InfoBean> infoList = new ArrayList<>();
    private InfoItemAdapter infoAdapter;
    HeaderFooterAdapter headerFooterAdapter;
    /**
     * Last user handed to setUserInfo; onResume fills it once from MyApplication while it is still
     * null, and the annual-inspection link reads its login name.
     */
    private UserInfo userInfo;
    private String tag = MeFragment.class.getSimpleName();
    /**
     * Held in fields so each anonymous onClick can dismiss the dialog it belongs to; a new
     * instance replaces the field on every show.
     */
    private PerfectUserInfoDialog perfectInfoDialog;
    private PerfectUserInfoDialog perfectAvatarDialog;
    /**
     * Created lazily by resetMenuDialog and reused by all badge callbacks of the header.
     */
    private PerfectUserInfoDialog menuDialog;
    /**
     * Footer inflated in initViews and attached to headerFooterAdapter; it holds the setting
     * items, the sign-out text and the annual-inspection item.
     */
    private View footView;



    @Override
    protected void onLazyLoad() {

    }

    /**
     * Redraws the header from userInfo, rewires the footer items and notifies the adapter, and
     * only then posts UPDATE_ACCOUNT_NUMBER, so other listeners react after the views are current.
     */
    private void refreshViews(){
        setupHeaderView(userInfo);
        setupSettingItems(userInfo);
        headerFooterAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_ACCOUNT_NUMBER));
    }


    /**
     * Builds a fresh dialog on each call: the perfect button closes it and opens MyInfoActivity,
     * cancel only closes it, and the badge is TYPE_AVATAR with the header's isAvatarOff state.
     */
    private void showPerfectInfoDialog(){
        perfectInfoDialog = new PerfectUserInfoDialog(context){

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.perfect_userinf_cancle:
                        perfectInfoDialog.dismiss();
                        break;
                    case R.id.perfect_userinf_perfect:
                        perfectInfoDialog.dismiss();
                        startActivity(new Intent(getActivity(), MyInfoActivity.class));
                        break;
                }
            }
        };
        perfectInfoDialog.showBadge(PerfectUserInfoDialog.TYPE_AVATAR, headerView.isAvatarOff());
        perfectInfoDialog.show();

    }
    /**
     * Same flow as showPerfectInfoDialog but badged with TYPE_PROFILE and the header's
     * isInfoMedalOff state; the header's onRefresh callback opens it.
     */
    private void showPerfectAvatarDialog(){
        perfectAvatarDialog = new PerfectUserInfoDialog(context){

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.perfect_userinf_cancle:
                        perfectAvatarDialog.dismiss();
                        break;
                    case R.id.perfect_userinf_perfect:
                        perfectAvatarDialog.dismiss();
                        startActivity(new Intent(getActivity(), MyInfoActivity.class));
                        break;
                }
            }
        };
        perfectAvatarDialog.showBadge(PerfectUserInfoDialog.TYPE_PROFILE, headerView.isInfoMedalOff());
        perfectAvatarDialog.show();
    }
    /**
     * Non-cancelable confirmation, so back or outside taps do not close it and only the two
     * buttons do; confirm hands the logout to MutiLoginHelper with true as its flag.
     */
    private void showLogoutDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.log_out))
                .setMessage(getResources().getString(R.string.log_out_dialog_info))
                .setCancelable(false)
                .setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getResources().getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MutiLoginHelper.updateMultiAfterModifyPassportPWD(getActivity(), true);
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();

        // AlertDialog creates its buttons when shown, so getButton and the colour changes below
        // must come after show(); before it the buttons are null.
        int color_e24545 = getResources().getColor(R.color.color_E24545);
        int color_212121 = getResources().getColor(R.color.color_212121);

        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(color_e24545);
        // setAllCaps(false) keeps the label's own casing instead of the button style's uppercase.
        positiveButton.setAllCaps(false);

        Button neutralButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        neutralButton.setTextColor(color_212121);
        neutralButton.setAllCaps(false);
    }

    /**
     * Runs each time the tab becomes visible: outside mode one the last-3 honor logo is hidden,
     * medals are reloaded for the login name, and the points area is shown and loaded only in mode
     * two.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if(!MyApplication.isModeOne()){
            this.headerView.setLast3HonorLogoState(false);
        }
        presenter.loadUserMedal(MyApplication.getInstance().getLoginName());
        if (MyApplication.isModeTwo()) {
            headerView.setPointsVisible(true);
            presenter.loadUserIntegration();
        } else {
            headerView.setPointsVisible(false);
        }
    }

    /**
     * Pairs with EventBus.getDefault().register(this) in initViews, and runs before super.onDestroy().
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void showPointContent(UserIntegrationResponse resp) {
        // The presenter's points value is shown as plain text, e.g. 120 becomes "120".
        headerView.setPointContent(String.valueOf(resp.getIntegration()));
    }

    /**
     * Rewires every footer item on each call, replacing earlier listeners, and sets visibilities
     * from the current session source and the application's user.
     */
    public View setupSettingItems(UserInfo user) {
        SettingItem switchStatusItem = (SettingItem) footView.findViewById(R.id.me_switch_status_item);
        SettingItem accountManagerItem = (SettingItem) footView.findViewById(R.id.me_account_manage_item);
        SettingItem modifyPWDItem = (SettingItem) footView.findViewById(R.id.me_modify_pwd_item);
        SettingItem helpItem = (SettingItem) footView.findViewById(R.id.me_helper_item);
        SettingItem marketThemeItem = (SettingItem) footView.findViewById(R.id.me_market_theme_item);
        SettingItem settingItem = (SettingItem) footView.findViewById(R.id.me_setting_item);
        SettingItem aboutIdealItem = (SettingItem) footView.findViewById(R.id.me_about_ideal_item);

        TextView signOutText = footView.findViewById(R.id.tv_sign_out);
        // The label is pic_quit only when the session comes from IM and
        // LanguageHelper.usesQuitText() is true; every other combination shows log_out.
        signOutText.setText(getString(Constant.isFromIM() && LanguageHelper.usesQuitText() ? R.string.pic_quit : R.string.log_out));
        signOutText.setOnClickListener(v -> showLogoutDialog());

        switchStatusItem.setOnClickListener(v -> {
            SwitchUserStateHelper.showSwitchUserDignity(getActivity());
        });
        accountManagerItem.setOnClickListener(v -> {
            AccountManagerActivity.startAccountManager(getActivity());
        });
        modifyPWDItem.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ModifyPasswordActivity.class));
        });
        marketThemeItem.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ThemeSettingsActivity.class));
        });
        helpItem.setOnClickListener(v -> {
            ToastUtil.showToast(getResources().getString(R.string.coming_soon));
        });
        settingItem.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), MySettingActivity.class));
        });
        aboutIdealItem.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), SettingAboutUSActivity.class));
        });
        // Shows on the right the version label, a space and the app's
        // version name.
        aboutIdealItem.setCheckText(String.format("%s %s", getResources().getString(R.string.version), MiscUtils.getVersionNameSafe(getActivity())), Gravity.END);
        aboutIdealItem.setVisibility(Constant.isFromIM() ? View.GONE : View.VISIBLE);

        ((SettingItem) footView.findViewById(R.id.me_check_url_item)).getCheckedTextView()
                .setPadding(DensityUtil2.dpToPx(8.0F), 0, 0, 0);
        // User type is read from MyApplication's user, not the argument. Type 3 hides switch
        // status, account manager, password and settings; any other type shows the first three and
        // settings, and the password item follows the latest cached account: user source 2 hides
        // it, otherwise it shows only in mode one. With no cached account the password item keeps
        // its current visibility.
        if (MyApplication.getInstance().getUserInfo().getUserType() != 3) {
            settingItem.setVisibility(View.VISIBLE);
            switchStatusItem.setVisibility(View.VISIBLE);
            accountManagerItem.setVisibility(View.VISIBLE);
            LocalAccount currentAccount = LocalAccountCache.getInstance(getActivity()).getLatestAccount();
            if (null != currentAccount) {
                if (2 == currentAccount.getUserSource()) {
                    modifyPWDItem.setVisibility(View.GONE);
                } else {
                    modifyPWDItem.setVisibility(MyApplication.isModeOne() ? View.VISIBLE : View.GONE);
                }
            }

        } else {
            switchStatusItem.setVisibility(View.GONE);
            accountManagerItem.setVisibility(View.GONE);
            modifyPWDItem.setVisibility(View.GONE);
            settingItem.setVisibility(View.GONE);
        }
        // Visible only for local sessions; a click builds a work-stage config with app id "7",
        // action type 1 and return index 3 and posts it for another subscriber to open.
        SettingItem helpCenterItem = footView.findViewById(R.id.me_help_center_item);
        helpCenterItem.setVisibility(Constant.isFromLocal() ? View.VISIBLE : View.GONE);
        helpCenterItem.setOnClickListener(v -> {
            WorkStageActionBuilder builder = new WorkStageActionBuilder<>(getActivity());
            builder.setAppId("7");
            builder.setActionType(1);
            builder.setReturnIndexUI(3);
            WorkStageActionConfig config = builder.build();
            EventBus.getDefault().post(new MessageEvent(MessageEvent.ENTER_WORK_STAGE_ANDROID_OPEN_WEB, config));
        });
        SettingItem madicnalMall = footView.findViewById(R.id.me_health_campaign_item);
        // Hidden when FeatureGate is restricted or the session is not local; a click posts the
        // same kind of work-stage event as the help center, with app id "17".
        madicnalMall.setVisibility((FeatureGate.isRestricted() || !Constant.isFromLocal()) ? View.GONE : View.VISIBLE);
        madicnalMall.setOnClickListener(v -> {
            WorkStageActionBuilder builder = new WorkStageActionBuilder<>(getActivity());
            builder.setAppId("17");
            builder.setActionType(1);
            builder.setReturnIndexUI(3);
            WorkStageActionConfig config = builder.build();
            EventBus.getDefault().post(new MessageEvent(MessageEvent.ENTER_WORK_STAGE_ANDROID_OPEN_WEB, config));
        });
        return footView;
    }

    @Override
    public void showAnnualInspectEntry(UserConfig config){

        // The checks short-circuit left to right so each get runs only on a non-null parent; the
        // entry is hidden when config, its map, the annual_inspect_url value or that value's text
        // is missing or empty.
        if (config == null || config.getConfig() == null || config.getConfig().get("annual_inspect_url") == null || TextUtils.isEmpty(config.getConfig().get("annual_inspect_url").toString())) {
            footView.findViewById(R.id.me_check_url_item).setVisibility(View.GONE);
        } else {
            footView.findViewById(R.id.me_check_url_item).setVisibility(View.VISIBLE);
            footView.findViewById(R.id.me_check_url_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // URL and user are read at click time, so a later change to MyApplication's
                    // user affects the next click.
                    String baseUrl = (String) config.getConfig().get("annual_inspect_url");
                    String yearCheckUrl = baseUrl;
                    UserInfo userInfo = MyApplication.getInstance().getUserInfo();
                    // Credentials are appended only when the application user's annual-inspect
                    // auth is "1": a base B becomes B?usrCd=<fragment user's login
                    // name>&authTkn=<token>&source=ideal; otherwise B is opened unchanged.
                    if (userInfo != null && "1".equals(userInfo.getAnnualInspectAuth())) {
                        yearCheckUrl = yearCheckUrl + "?usrCd=" + MeFragment.this.userInfo.getLoginname() + "&authTkn=" + MyApplication.getInstance().getToken() + "&source=ideal";
                    }
                    // the auth token is kept out of the log
                    Logger.info(MeFragment.this.tag,"yearCheckUrl: "+baseUrl);
                    AppPagePresenter.openSysWebClient(getActivity(), yearCheckUrl);
                }
            });
        }
    }

    /**
     * Returns null without touching the view when user is null; otherwise sets 33dp top padding,
     * installs the header callbacks, resets the state to 0 and refreshes.
     */
    public View setupHeaderView(UserInfo user) {
        if (user == null) {
            return null;
        }
        headerView.findViewById(R.id.ll).setPadding(0, ScreenAdapter.dpToPxWithContext(getContext(), 33), 0, 0);
        // ChatInputActions methods act as header events here: onRefresh and onScrollBottom open
        // the two completion dialogs, onLoadMore and onScrollTop open MyInfoActivity except for IM
        // sessions, onEmpty shows the integral rules, onRetry opens account management, the set
        // methods show menuDialog with a badge type, and onError does nothing.
        headerView.setUserInfoHeaderEnvent(new ChatInputActions() {
            @Override
            public void onRefresh() {
                showPerfectAvatarDialog();
            }
            // Creates the shared menu dialog on first use as cancelable, and closes it if already
            // showing so the following updateBadge and show start from a closed dialog.
            private void resetMenuDialog(){
                if (menuDialog == null){
                    menuDialog = new PerfectUserInfoDialog(getActivity());
                    menuDialog.setCancelable(true);
                }if (menuDialog.isShowing()){
                    menuDialog.dismiss();
                }
            }
            @Override
            public void setRefreshEnabled(boolean enabled) {
                resetMenuDialog();
                menuDialog.updateBadge(PerfectUserInfoDialog.TYPE_SOCIAL,enabled,true,false);
                menuDialog.show();
            }

            @Override
            public void onLoadMore() {
                if(Constant.isFromIM()){
                    return;
                }
                startActivity(new Intent(getActivity(), MyInfoActivity.class));
            }

            @Override
            public void setLoadMoreEnabled(boolean enabled) {
                resetMenuDialog();
                menuDialog.updateBadge(PerfectUserInfoDialog.TYPE_DEALER,enabled,true,false);
                menuDialog.show();
            }

            @Override
            public void setItemVisible(int tag, boolean enabled) {
                // Unlike the fixed-type callbacks, the badge type comes from the caller's tag.
                resetMenuDialog();
                menuDialog.updateBadge(tag,enabled,true,false);
                menuDialog.show();
            }

            @Override
            public void onEmpty() {
                DialogUtils.showIntegralRuleDialog(getActivity());
            }

            @Override
            public void setEmptyVisible(boolean enabled) {
                resetMenuDialog();
                menuDialog.updateBadge(PerfectUserInfoDialog.TYPE_CHARITY,enabled,true,false);
                menuDialog.show();
            }

            @Override
            public void onRetry() {
                AccountManagerActivity.startAccountManager(getActivity());
            }

            @Override
            public void onScrollTop() {
                if(Constant.isFromIM()){
                    return;
                }
                startActivity(new Intent(getActivity(), MyInfoActivity.class));
            }

            @Override
            public void onScrollBottom() {
                showPerfectInfoDialog();
            }

            @Override
            public void setInputEnabled(boolean enabled) {
                resetMenuDialog();
                menuDialog.updateBadge(PerfectUserInfoDialog.TYPE_ACTIVE,enabled,true,false);
                menuDialog.show();
            }

            @Override
            public void onError() {

            }
        });
        headerView.setState(0);
        headerView.refresh();
        return headerView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected MePresenter createPresenter() {
        return new MePresenter();
    }

    @Override
    public void showMedal(UserMedal userMedal) {
        headerView.updateHonor(userMedal);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fills userInfo from MyApplication only while the field is empty and the header exists;
        // the header refresh runs on every resume.
        if (null != headerView && null == userInfo) {
            this.userInfo = MyApplication.getInstance().getUserInfo();
            setUserInfo(userInfo);
        }
        if (headerView != null) {
            headerView.refresh();
        }
    }

    /**
     * Loads the thumbnail straight into the header's avatar view, then rebinds the header from
     * MyApplication's user rather than from url.
     */
    public void updateAvatar(String url) {
        Logger.error("mutiLoginAvatar",url);
        ImageLoadHelper.loadThumbImage(getActivity(), url, headerView.getAvatar());
        headerView.bindUserInfo(MyApplication.getInstance().getUserInfo());
    }

    /**
     * Null is ignored, so the last user and the views stay as they are.
     */
    public void setUserInfo(UserInfo userInfo) {
        if (null == userInfo) {
            return;
        }
        this.userInfo = userInfo;

        refreshViews();
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(getActivity());
    }
    /**
     * Only type 327685 is handled. It reapplies the source-dependent footer rules from
     * setupSettingItems: local sessions reload user config through the presenter, others hide the
     * annual-inspection item by passing null. The health item test is the negated form of the one
     * in setupSettingItems, e.g. restricted false and local true gives VISIBLE in both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountSwitch(EventMessage message) {

        if (null == message) {
            return;
        }
        if (message.getType() == 327685) {
            if (Constant.isFromLocal()) {
                presenter.loadUserConfig(getActivity());
            } else {
                showAnnualInspectEntry(null);
            }
            ((SettingItem)footView.findViewById(R.id.me_help_center_item)).setVisibility(Constant.isFromLocal() ? View.VISIBLE : View.GONE);
            ((SettingItem)footView.findViewById(R.id.me_health_campaign_item)).setVisibility((!FeatureGate.isRestricted() && Constant.isFromLocal()) ? View.VISIBLE : View.GONE);

            ((SettingItem)footView.findViewById(R.id.me_about_ideal_item)).setVisibility(Constant.isFromIM() ? View.GONE : View.VISIBLE);
            ((TextView) footView.findViewById(R.id.tv_sign_out)).setText(getString(Constant.isFromIM() && LanguageHelper.usesQuitText() ? R.string.pic_quit : R.string.log_out));
            return;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOut(MessageEvent messageEvent) {
        // Only RL_LOGIN_OUT_SUCCEED_CODE is acted on; the loading dialog is closed before the
        // activity is passed to MutiLoginHelper.dealLogin.
        if (null != messageEvent && messageEvent.code == MessageEvent.RL_LOGIN_OUT_SUCCEED_CODE) {
            hideLoading();
            MutiLoginHelper.dealLogin(getActivity());
        }
    }


    @Override
    protected void initViews() {
        // Locale is applied first so strings loaded while building the views use it.
        LanguageHelper.applyLocale(getContext());
        headerView = (UserInfoHeaderView) rootView.findViewById(R.id.mHeadView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv_me.setLayoutManager(layoutManager);
        infoAdapter = new InfoItemAdapter(getActivity(), infoList);
        headerFooterAdapter = new HeaderFooterAdapter(infoAdapter);
        // Inflated with no parent, so the footer root's layout parameters are not applied here; it
        // is added as footer before the adapter is set on rv_me.
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.rv_me_foot_item, null, false);
        headerFooterAdapter.addFooterView(footView);
        infoAdapter.setOnClickListener(new ItemClickListener<InfoBean>() {
            @Override
            public void onItemClick(InfoBean object, int position) {

                // Each row click wraps the clicked bean in a new InfoItemClickListener and calls
                // onClick(null), since that listener does not read its View.
                InfoItemClickListener listener = new InfoItemClickListener(getActivity(), object);
                listener.onClick(null);
            }
        });
        rv_me.setAdapter(headerFooterAdapter);
        // Registered after headerView, footView and the adapter exist, because an earlier sticky
        // code-400 MessageEvent is delivered during register and reaches setUserInfo, which uses
        // all three.
        EventBus.getDefault().register(this);
        // This checks the fragment field; the local userInfo below shadows it and reads
        // MyApplication's user, whose type 2 triggers a config load.
        if (null == userInfo) {
            presenter.loadCachedUserInfo(getActivity());
        }
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            if (userInfo.getUserType() == 2) {
                presenter.loadUserConfig(getActivity());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserAvatar(MessageEvent message) {
        // Every MessageEvent reaches all three MessageEvent subscribers here and each filters by
        // code; this one handles 10, whose payload is an UpLoadUserAvatarBean.
        if (10 == message.code) {
            Logger.debug("Mefragment-refreshUserAvatar");
            UpLoadUserAvatarBean bean = (UpLoadUserAvatarBean) message.message;
            String imgurl = bean.getImgurl();
            updateAvatar(imgurl);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(EventMessage em){
        if(null == em){
            return;
        }
        // Type 327683 reloads from MyApplication's user: avatar first, then the full refresh
        // through setUserInfo; a null user is skipped.
        if (em.getType() == 327683) {
            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
            if (userInfo != null) {
                Logger.error("mutiLoginAvatar","updateUserInfoEM");
                updateAvatar(userInfo.getAvatar());
                setUserInfo(userInfo);
            }
        }
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }


    /**
     * Sticky, so a code-400 event posted before registration is still delivered when initViews
     * registers. The payload is the UserInfo itself, and views refresh before the avatar, the
     * opposite order of the EventMessage handler.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateUserInfo(MessageEvent message) {
        if (400 == message.code) {
            UserInfo userInfo = (UserInfo) message.message;
            if (userInfo != null) {
                Logger.error("mutiLoginAvatar","updateUserInfo");
                setUserInfo(userInfo);
                updateAvatar(userInfo.getAvatar());

            }
        }
    }
}
