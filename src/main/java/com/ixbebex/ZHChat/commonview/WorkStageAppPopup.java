/*
 * Shows a three-column grid of work-stage apps in a popup placed directly above an anchor tab, and
 * turns a tap on an app into an event that opens it. The constructor fills the list by user type,
 * measures the popup to cache its height, and listens on a comet channel that removes apps pushed
 * with status 1. applyAppIds and the EventBus handler rebuild the list from defaultAppIds, keeping
 * apps that have auth and are online. The touch interceptor reads visibleRect and anchorOffset, so
 * captureVisibleRect and showAt must run before touches arrive; fetchAuthorizedAppIds supplies the
 * id list applyAppIds takes.
 */
package com.ixbebex.ZHChat.commonview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.comet.RmbCometHelper;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.config.FeatureGate;
import com.ixbebex.ZHChat.model.AppNewAuthList;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionBuilder;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionConfig;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkStageAppPopup {

    private BasePopupWindow popupWindow;
    private Activity activity;
    private View popupView;
    private RecyclerView recyclerView;
    private WorkStageAppAdapter adapter;
    /** 点击应用时传给动作配置的返回页面索引 */
    private int sourceType;


    /**
     * 可在弹窗中展示的应用appId
     */
    private final String[] defaultAppIds = {"fa14a02afae290f784a7382dcc44fe6bc7fdf3fb",
            "5682d6a0b623a8a9", "f4f7d7f23efb7bfc0be04e3705e0361029a9b33a",
            "5682d6a0b623a8a8", "eab75b0079b2b72bf98b006d7188e5d504293606",
            "77d76f05e777994fb819372fef340cf468d58a21",
            "ff64ad24b007b88433c05f3d9a1871f68eba7cbe"};

    /**
     * Backing list handed to the adapter; every rebuild clears and refills this same instance
     * rather than replacing it.
     */
    private List<WorkStageApp> appList;

    /**
     * 锚点视图的可见区域，触摸落在其中时收起弹窗
     */
    Rect visibleRect;
    /**
     * Holds the anchor's screen x and y from getLocationOnScreen, filled on each showAt.
     */
    int[] location = new int[2];
    /**
     * Natural height of the popup content, re-measured after every list change so showAt can place
     * the popup exactly above the anchor.
     */
    int popupHeight;
    /**
     * Screen y of the popup's top edge (anchor y minus popupHeight); the interceptor adds it to a
     * touch's local y to get a screen y.
     */
    int anchorOffset;
    /**
     * Set when a touch on the anchor area dismissed the popup, so an immediately following showAt
     * does not reopen it; showAt clears it every time.
     */
    private boolean touchedInside;

    public WorkStageAppPopup(Activity activity, List<String> value) {

        this.activity = activity;

        // popupWindow is unset when a new instance is built, so this setup block runs for each
        // instance.
        if (popupWindow == null) {
            // Registration lets updateList receive EventMessage posts.
            EventBus.getDefault().register(this);
            appList = new ArrayList<>();
            popupView = View.inflate(this.activity, R.layout.pop_main_qutaion, null);
            popupWindow = new BasePopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.AnimBottom);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setLightOffAlpha(1f);

            // Focus is dropped on every dismiss.
            popupWindow.setOnDismissListener(() -> popupWindow.setFocusable(false));

            // 触摸纵坐标加上弹窗的屏幕偏移，判断是否落在锚点区域内
           popupWindow.setTouchInterceptor((v, event) -> {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Example: anchor top at 1800 and popupHeight 400 put the popup top at 1400; a
                // touch at local y 450 becomes realY 1850, which falls inside the anchor rect.
                int realY = anchorOffset + y;
                Logger.error("location", "event.getAction() == MotionEvent.ACTION_OUTSIDE  -->" + (event.getAction() == MotionEvent.ACTION_OUTSIDE) + "\n"
                        + "rect.contains(x, y)==>" + visibleRect.contains(x, realY) + "\n"
                        + "x-->" + x + "\n" + "y-->" + realY);
                // Returning true consumes the touch after dismissing; returning false lets the
                // popup handle it normally.
                if (visibleRect.contains(x, realY)) {
                    touchedInside = true;
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    return true;
                } else {
                    touchedInside = false;
                    popupWindow.setFocusable(false);
                    return false;
                }
            });
            recyclerView = popupView.findViewById(R.id.recycler_content);
            recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 3));
            adapter = new WorkStageAppAdapter(this.activity);
            recyclerView.setAdapter(adapter);
            // Type 3 gets a fixed list of up to two apps with clicks disabled, type 2 uses the
            // passed ids, type 1 loads a fixed local set; any other type leaves the list empty.
            int userType = MyApplication.getInstance().getUserInfo().getUserType();
            if (userType == 3) {
                if (!FeatureGate.isRestricted()) {
                    // Added only when the feature gate is not restricted, so this branch may hold
                    // one app.
                    appList.add(new WorkStageApp("5682d6a0b623a8a8",
                            activity.getString(R.string.work_app_RMB_Overview),
                            Constant.IP_PATH + "/cfetsmessenger/fxpush/cometd",
                            R.mipmap.icon_bond_broker,
                            0));
                }
                appList.add(new WorkStageApp("77d76f05e777994fb819372fef340cf468d58a21",
                        activity.getString(R.string.work_app_FX_Overview),
                        Constant.IP_PATH + "/cfetsmessenger/fxpush/cometd",
                        R.mipmap.icon_depth_market,
                        0));
                // With clicks disabled a tap only dismisses the popup and shows a "Coming soon"
                // style toast.
                adapter.setClickEnabled(false);
            } else if (userType == 2) {
                if (value != null && value.size() > 0) {
                    // A null or empty value leaves appList empty for this user type.
                    applyAppIds(value);
                }
            } else if (userType == 1) {
                loadLocalApps();
            }


            adapter.refreshData(appList);
            // An UNSPECIFIED spec with size 0 lets the content take its natural size, so the
            // measured height reflects the current number of grid rows.
            popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            popupHeight = popupView.getMeasuredHeight();

            // The listener is keyed by this instance's hash code, so each popup instance registers
            // its own.
            RmbCometHelper.getInstance().addListener(this.hashCode(), null, (channel, message) -> {
                if (RmbCometHelper.getInstance().isRmbChannel(message.getChannel())) {
                    JSONObject data = null;
                    try {
                        // The payload must be a JSON string; a non-string payload or malformed
                        // JSON leaves data null and the message is dropped below.
                        data = new JSONObject((String) message.getData());
                    } catch (JSONException | ClassCastException e) {
                        e.printStackTrace();
                    }

                    if (data == null || !data.has("appId")) {
                        return;
                    }

                    String appId = data.optString("appId");
                    // optInt yields 0 when appStatus is missing, so only an explicit status of 1
                    // leads to removal; e.g. {"appId":"x","appStatus":1} removes app x.
                    int appStatus = data.optInt("appStatus");

                    if (adapter == null ||
                            appStatus != 1 ||
                            popupView == null) {
                        return;
                    }

                    // View.post moves the list change onto the UI thread, where the adapter and
                    // measuring may be used.
                    popupView.post(() -> {
                        WorkStageApp  change = adapter.findAppById(appId);
                        if (change == null) {
                            return;
                        }
                        // Index lookup guards against the app leaving the list between the find
                        // and the removal.
                        int index = adapter.getmData().indexOf(change);

                        if (index == -1) {
                            return;
                        }

                        adapter.getmData().remove(index);
                        adapter.notifyDataSetChanged();
                        // Re-measured so the next showAt uses the smaller height after a row may
                        // have disappeared.
                        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        popupHeight = popupView.getMeasuredHeight();
                    });
                }
            });
        }
    }

    /**
     * Builds the local-user list from fixed ids in a fixed order; one id is skipped when the
     * feature gate is restricted, giving four or five entries. Lookups that return null are still
     * added, and toBindViewHolder binds nothing for them.
     */
    private void loadLocalApps() {

        if (appList == null) {
            appList = new ArrayList<>();
        }
        appList.clear();
        appList.add(WorkStageManager.getInstance().findAppById("11"));
        appList.add(WorkStageManager.getInstance().findAppById("6"));
        appList.add(WorkStageManager.getInstance().findAppById("5682d6a0b623a8a9"));
        if (!FeatureGate.isRestricted()) {
            appList.add(WorkStageManager.getInstance().findAppById("f4f7d7f23efb7bfc0be04e3705e0361029a9b33a"));
        }
        appList.add(WorkStageManager.getInstance().findAppById("eab75b0079b2b72bf98b006d7188e5d504293606"));
    }

    /**
     * 请求当前用户有权限的应用appId，失败时回退到本地缓存
     */
    public static void fetchAuthorizedAppIds(CacheLoadListener<List<String>> listener) {
        // Runs only when USER_FROM is "2"; otherwise it returns without ever calling the listener.
        if (!String.valueOf(2).equals(Constant.USER_FROM)) {
            return;
        }

        String requestId = UuidUtils.randomUuid();
        ApiSubscriber<AppNewAuthList> subscriber = new ApiSubscriber<AppNewAuthList>(requestId) {
            @Override
            public void onSuccess(AppNewAuthList t) {
                // A null response or non-zero error code falls back to the ids cached per user
                // identifier; the listener is called only if such a cache exists.
                if (t == null || t.getError_code() != 0) {
                    List<String> appCache =
                            PreferenceUtils.getObject("work_stage_rmb_app_auth" + MyApplication.getInstance().getIdentifier2(), null);
                    if (listener != null && appCache != null) {
                        listener.onCacheLoader(appCache);
                    }
                    return;
                }
                List<String> appIds = t.getAppIds();
                // An empty successful result is neither cached nor delivered, so the previous
                // cache stays and the listener is not called.
                if (appIds == null || appIds.size() <= 0) {
                    return;
                }
                // Stored under the same per-identifier key that both fallback paths read.
                PreferenceUtils.putObject("work_stage_rmb_app_auth" +MyApplication.getInstance().getIdentifier2(), appIds);
                if (listener != null) {
                    listener.onCacheLoader(appIds);
                }
            }

            @Override
            public void onError(String msg) {
                Logger.error(getClass().getName(), msg);
                // On network or server error the last cached ids are delivered instead, if any.
                List<String> appCache = PreferenceUtils.getObject("work_stage_rmb_app_auth" + MyApplication.getInstance().getIdentifier2(), null);
                if (listener != null && appCache != null) {
                    listener.onCacheLoader(appCache);
                }
            }
        };
        // The request identifies the caller by login name, token and user type, with a fixed
        // system code.
        Map<String, Object> params = new HashMap<>();
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        params.put("syscode", "MOBILE");
        ApiClient.getInstance().requestAppNewAuthList(params, subscriber);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Reports false when no popup window has been created.
     */
    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    /**
     * Non-static inner class so item taps can read sourceType and call the outer dismiss.
     */
    private class WorkStageAppAdapter extends BaseRecyclerAdapter<WorkStageApp> {

        /**
         * Set to false only for user type 3 in the constructor.
         */
        private boolean clickEnabled = true;

        public WorkStageAppAdapter(Context mContext) {
            super(mContext);
        }

        /**
         * 根据appId查找应用
         */
        public WorkStageApp findAppById(String appId) {
            // Linear scan that skips null entries; appId itself must not be null because equals is
            // called on it.
            for (WorkStageApp app : mData) {
                if (app != null && appId.equals(app.getAppId())) {
                    return app;
                }
            }
            return null;
        }

        @Override
        protected int attachLayoutRes() {
            return R.layout.item_main_pop_qutation;
        }

        public void setClickEnabled(boolean clickEnabled) {
            this.clickEnabled = clickEnabled;
        }

        @Override
        protected void toBindViewHolder(CommonViewHolder holder, int position, WorkStageApp bean) {
            TextView textView = holder.getView(R.id.work_app_name);
            ImageView imageView = holder.getView(R.id.work_app_image);
            WorkStageApp app = mData.get(position);
            if (app != null) {
                // One id gets a fixed label and four others have "行情" stripped from their names,
                // e.g. "X行情" becomes "X"; the rest show their name unchanged.
                if (app.getAppId().equals("fa14a02afae290f784a7382dcc44fe6bc7fdf3fb")) {
                    textView.setText("固收综合");
                } else if (app.getAppId().equals("5682d6a0b623a8a9")
                        || app.getAppId().equals("f4f7d7f23efb7bfc0be04e3705e0361029a9b33a")
                        || app.getAppId().equals("eab75b0079b2b72bf98b006d7188e5d504293606")
                        || app.getAppId().equals("77d76f05e777994fb819372fef340cf468d58a21")
                ) {
                    textView.setText(app.getAppName().replace("行情", ""));
                } else {
                    textView.setText(app.getAppName());
                }

                imageView.setImageResource(app.getAppResId());

                // The listener is reattached on every bind, so a recycled item always acts on its
                // current bean.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickEnabled) {
                            // The tap is ignored without dismissing when the source is local, the
                            // user lacks chat permission, the manager has not loaded and the app
                            // is not the one specific id; all four must hold.
                            if (Constant.isFromLocal()
                                    && !MyApplication.getInstance().hasChatPermission()
                                    && !WorkStageManager.getInstance().loaded
                                    && !"fa14a02afae290f784a7382dcc44fe6bc7fdf3fb".equals(bean.getAppId())) {
                                return;
                            }

                            EventBus eventBus = EventBus.getDefault();
                            Activity activity = (Activity) mContext;
                            WorkStageActionBuilder<Activity> builder = new WorkStageActionBuilder<>(activity);
                            builder.setAppId(bean.getAppId());
                            builder.setActionType(1);
                            // Passes the value set through setSourceType as the page index to
                            // return to.
                            builder.setReturnIndexUI(sourceType);
                            WorkStageActionConfig config = builder.build();
                            // Opening the app is left to whichever subscriber handles this
                            // MessageEvent; the popup then closes.
                            eventBus.post(new MessageEvent(MessageEvent.ENTER_WORK_STAGE_ANDROID_OPEN_WEB, config));
                            dismiss();
                            return;
                        } else {
                            dismiss();
                            CustomToast.showAppToast(LanguageHelper.isChineseLocale() ? "敬请期待" : "Coming soon");
                        }
                    }
                });
            }
        }
    }

    /**
     * The passed ids act only as a gate: null or empty leaves the current list as is. Otherwise
     * the list is rebuilt from defaultAppIds in their declared order, keeping apps that exist,
     * have auth and are online.
     */
    public void applyAppIds(List<String> appIds) {
        if (appIds == null || appIds.size() <= 0) {
            return;
        }
        appList.clear();
        for (String app : defaultAppIds) {
            WorkStageApp value = WorkStageManager.getInstance().findAppById(app);
            if (value == null) {
                continue;
            }
            boolean available = value.isHasAuth() && value.isOnline();
            if (available) {
                appList.add(value);
            }
        }
        // The filtered list goes through removeConflictingApps before it reaches the adapter.
        WorkStageManager.getInstance().removeConflictingApps(appList);
        adapter.refreshData(appList);
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupHeight = popupView.getMeasuredHeight();
    }


    /**
     * Read when an app is tapped, so it should be set before the popup is shown.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Records the anchor's visible area in global coordinates for the touch interceptor; a null
     * tab keeps the previous rect.
     */
    public void captureVisibleRect(View tab) {
        if (tab != null) {
            visibleRect = new Rect();
            Point p = new Point();
            tab.getGlobalVisibleRect(visibleRect, p);
        }
    }

    public void showAt(View tab) {
        if (popupWindow != null && !touchedInside) {
            tab.getLocationOnScreen(location);
            // The popup's bottom edge meets the anchor's top; e.g. anchor y 1800 and height 400
            // show it at y 1400.
            anchorOffset = location[1] - popupHeight;
            popupWindow.showAtLocation(tab, Gravity.NO_GRAVITY, location[0], location[1] - popupHeight);
        }
        // Cleared even when showing was skipped, so only one showAt after an anchor touch is
        // suppressed.
        touchedInside = false;
    }

    /**
     * Delivered on the main thread, so the adapter and view measuring can be used directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateList(EventMessage eventMessage) {
        // Acts only on work-stage app notifications and only when the source is local.
        if (eventMessage.getType() == EventMessage.TYPE_WORK_STAGE_APP_NOTIFY && Constant.isFromLocal()) {
            List<WorkStageApp> list = new ArrayList<>();
            for (String app : defaultAppIds) {
                WorkStageApp value = WorkStageManager.getInstance().findAppById(app);
                if (value == null) {
                    continue;
                }
                boolean available = value.isHasAuth() && value.isOnline();
                if (available) {
                    list.add(value);
                }
            }
            // The new list is built first and applied only if the adapter exists, using the same
            // filter and conflict removal as applyAppIds.
            if (adapter != null) {
                appList.clear();
                appList.addAll(list);
                WorkStageManager.getInstance().removeConflictingApps(appList);
                adapter.refreshData(appList);
                popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                popupHeight = popupView.getMeasuredHeight();
            }
        }
    }

}
