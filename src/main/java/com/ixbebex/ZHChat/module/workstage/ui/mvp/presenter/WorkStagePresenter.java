package com.ixbebex.ZHChat.module.workstage.ui.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.comet.RmbCometHelper;
import com.ixbebex.ZHChat.common.OnUniversalListener;
import com.ixbebex.ZHChat.commonview.WorkStageAppPopup;
import com.ixbebex.ZHChat.model.Advert;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.TrialChatPermission;
import com.ixbebex.ZHChat.module.trial.register.TrialRegisterHelper;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionConfig;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.advert.AdvertDialog;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.CommonResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.LoginInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.presenter.ContactEditPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.mvp.view.FinancialView;
import com.ixbebex.ZHChat.utils.cache.LocalAccount;
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache;
import com.ixbebex.ZHChat.utils.database.AdvertDao;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Loads what the workbench grid shows beside the default apps: the apps the user is authorised
 * for, app changes pushed on /RMB/APPSTORE/MESSAGE, the chat permission that unlocks the grid and
 * the ComStar authorisation; and shows the pop-up advert.
 */
public class WorkStagePresenter extends BasePresenter<FinancialView> {

    private final WorkStageFragment host;

    public WorkStagePresenter(WorkStageFragment host) {
        this.host = host;
    }

    /** Shows the first valid advert with an Android picture, unless "don't show today" was chosen. */
    public void showPromotionPicture(Activity activity) {
        if (activity == null || AdvertDialog.AdvertDialogCompanion.wasShownToday()) {
            return;
        }
        List<Advert> adverts = AdvertDao.getValidAdverts(activity);
        if (adverts == null) {
            return;
        }
        for (Advert advert : adverts) {
            if (!TextUtils.isEmpty(advert.getImageUrlAndroid())) {
                AdvertDialog.AdvertDialogCompanion.showAdvert(activity, advert.getImageUrlAndroid());
                return;
            }
        }
    }

    /**
     * Listens under key for app-store pushes: {"appId", "appStatus", "unReadCount"}. Status 1 takes
     * the app off the grid; an unread count is shown on the app.
     */
    public void registerCometDListeners(int key, final WorkStageAdapter adapter) {
        RmbCometHelper.getInstance().addListener(key, null, (channel, message) -> {
            if (message == null || !RmbCometHelper.getInstance().isRmbChannel(message.getChannel())) {
                return;
            }
            JSONObject data;
            try {
                data = new JSONObject(String.valueOf(message.getData()));
            } catch (JSONException e) {
                return;
            }
            final String appId = data.optString("appId", null);
            if (appId == null || adapter == null) {
                return;
            }
            if (data.optInt("appStatus") == 1) {
                host.getHostActivity().runOnUiThread(() -> {
                    WorkStageApp app = adapter.findAppById(appId);
                    if (app != null && adapter.getData().remove(app)) {
                        adapter.notifyDataSetChanged();
                    }
                });
            } else if (data.has("unReadCount")) {
                host.showMessage(appId, data.optInt("unReadCount"));
            }
        });
    }

    /** Re-reads the help-centre state: the help app "7" loses its badge until a push sets one. */
    public void loadPendingIssueCount() {
        host.setPageState(0);
    }

    /** Fetches the ComStar authorisation that the ComStar app checks before it opens. */
    public void verifyUserAndReload() {
        WorkStageManager.getInstance().fetchComStarAuth(null);
    }

    /**
     * Adds the market apps this RMB user is authorised for (cached list when offline), and the cost
     * app that the user's cost-system login grants.
     */
    public void loadShelfApps(WorkStageAdapter adapter, WorkStageFragment fragment) {
        WorkStageAppPopup.fetchAuthorizedAppIds(appIds -> {
            if (fragment != null && adapter != null) {
                fragment.addAuthorizedApps(appIds);
            }
        });
        loadFinancialLogin();
    }

    /** Logs into the cost-information system; the view keeps the user's cost rights and shows the app they grant. */
    public void loadFinancialLogin() {
        ApiClient.getInstance().loginFinancial(ContactEditPresenter.getBaseParams(), new ApiSubscriber<CommonResponse<LoginInfoModel>>() {
            @Override
            public void onSuccess(CommonResponse<LoginInfoModel> response) {
                if (response.getData() != null) {
                    host.showLoginInfo(response.getData());
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /** Clears the unread badges; pushes set them again. */
    public void loadUnreadCount() {
        for (WorkStageApp app : WorkStageManager.getInstance().appList) {
            if (app != null && app.getUnReadCount() > 0) {
                host.showMessage(app.getAppId(), 0);
            }
        }
    }

    /**
     * Asks whether this user may chat; the grid's locked apps open once the answer is in
     * (WorkStageManager.loaded).
     */
    public void loadAccountStatusFlags() {
        final LocalAccount account = LocalAccountCache.getInstance(MyApplication.getInstance()).getLatestAccount();
        if (account == null) {
            WorkStageManager.getInstance().loaded = true;
            return;
        }
        TrialRegisterHelper.queryChatPermission(account.getIdentify(), account.getToken(), account.getAccountType(),
                new OnUniversalListener<TrialChatPermission>() {
                    @Override
                    public void onSuccess(TrialChatPermission data) {
                        int[] auths = data == null ? null : data.getAuths();
                        account.setChatPermission(auths != null && auths.length > 0 && auths[0] == 1);
                        WorkStageManager.getInstance().loaded = true;
                    }

                    @Override
                    public void onFail(String errCode, String message) {
                    }
                });
    }

    /** Normal users: the post-trade apps come with the grid; their rights are fetched on opening. */
    public void checkPostTradeAuth(WorkStageAdapter adapter, WorkStageFragment fragment) {
    }

    /** Foreign users: adds the RMB market apps they are authorised for. */
    public void checkRmbAuthAndAdd(WorkStageAdapter adapter, WorkStageFragment fragment) {
        if (Constant.isFromForeign()) {
            loadShelfApps(adapter, fragment);
        }
    }

    /**
     * Called on back (fromBack) or on a tab click: a workbench opened from a chat returns to the
     * chat tab it came from.
     */
    public void handleReturnAction(WorkStageActionConfig config, boolean fromBack) {
        if (config == null || !config.isReturnChatUI()) {
            return;
        }
        Activity activity = host.getHostActivity();
        if (fromBack && activity != null) {
            activity.onBackPressed();
        }
    }

    /** Forgets the action that opened the workbench. */
    public void resetHelperState() {
        WorkStageManager.getInstance().setActionConfig(null);
    }

    /** Refreshes the help-centre badge after the user read feedback. */
    public void refresh() {
        loadPendingIssueCount();
    }
}
