/*
 * Shows derivative market quotes in an expandable list with pinned group headers, grouped by
 * treaty, in the light theme. initViews reads a group skeleton from a bundled asset into
 * marketGroups, fills its children from a REST quote request matched by standardized product name,
 * and registers with the push manager for live updates. Push messages on the derivative channel
 * are parsed, then applied on the handler to both the adapter's data and marketGroups.
 * refreshMarketList builds the displayed list from marketGroups, keeping only children whose
 * deadline is in deadLines, so marketGroups, deadLines and the adapter data are the state these
 * paths share.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivatemarkewhite;

import android.graphics.Color;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.api.ApiCallback;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.base.BaseFragment;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.ronglian.util.ToastUtils;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageCallback;
import com.ixbebex.ZHChat.module.workstage.ui.titlebar.callback.TitleBarCallBack;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper.DerivateMarketPushManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper.DerivateLocalStore;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper.DerivateHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateDeadLine;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateMarketInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateMarketInfoListResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateTreaty;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.DerivativeMarketAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderDecoration;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderRecyclerView;
import com.ixbebex.ZHChat.module.workstage.ui.view.BaseWorkFragment;
import com.ixbebex.ZHChat.module.workstage.ui.view.handler.FragmentActionHandler;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.dialog.TipDialog;
import com.ixbebex.ZHChat.utils.DensityUtils2;
import com.ixbebex.ZHChat.utils.DrawableTintUtils;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.plugin.cometd.util.NetworkUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE;
import com.ixbebex.ZHChat.utils.file.AssetUtils;
import com.ixbebex.ZHChat.view.WhaleLoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the session and the channel callback of the push manager; it registers under its
 * hashCode, and the same key is used to unregister.
 */
@Deprecated
public class DerivateMarketFragment extends BaseWorkFragment
        implements CometDManager.SessionMessageCallback,CometDManager.ChannelMessageCallback {

    @BindView(R.id.header_parent)
    View headerParent;
    @BindView(R.id.fragment_derivative)
    FrameLayout mCustomLayout;
    @BindView(R.id.pinrcyl)
    PinnedHeaderRecyclerView recyclerView;
    @BindView(R.id.derivate_market_type)
    ImageView mSelectImg;

    /**
     * Time of the last accepted tap on the skin button, used for a 700 ms debounce.
     */
    private long lastClickTime = 0;

    LinearLayoutManager layoutManager;
    DerivativeMarketAdapter adapter;
    /**
     * Full, unfiltered group list; the adapter shows a filtered copy built by refreshMarketList,
     * whose sublists hold the same item objects as this list.
     */
    List<ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo>> marketGroups;

    private SelectListener filterPopup;
    /**
     * Deadlines chosen in the filter popup; a child is displayed only when this list contains its
     * deadline.
     */
    private List<DerivateDeadLine> deadLines;
    /**
     * Bound to the looper of the thread that creates the fragment; adapter updates and pushed
     * quotes are posted through it.
     */
    Handler handler = new Handler();



    /**
     * The earlier connection is dropped first, and register comes before subscribe so this
     * fragment is already a listener when the subscription starts delivering messages.
     */
    private void initDerivateHelper() {
        DerivateMarketPushManager.getInstance().disconnect();
        DerivateMarketPushManager.getInstance().register(hashCode(), this, this);
        DerivateMarketPushManager.getInstance().subscribe(getContext());
    }
    /**
     * Replaces marketGroups with the asset contents, so quotes merged earlier are lost; the sort
     * follows the entity's own compareTo order.
     */
    private List<ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo>> loadLocalMarketData() {
        marketGroups = GsonUtils.fromJson(AssetUtils.readAsset(getActivity(), "market/market_derivate.json"),
                new TypeToken<List<ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo>>>() {
                }.getType());
        Collections.sort(marketGroups);
        // refreshMarketList reads deadLines and adapter, so both must be set before this runs, as
        // initViews does.
        refreshMarketList();
        return marketGroups;
    }

    /**
     * Selecting deadlines stores the list, switches the icon and rebuilds the displayed list; the
     * visibility listener hides the divider line while the popup is open and shows it again when
     * it closes.
     */
    private void initFilterPopup() {
        filterPopup = new SelectListener(getActivity());
        filterPopup.setCallback(new SelectListener.DeadLineCallback() {
            @Override
            public void onDeadLinesSelected(List<DerivateDeadLine> list) {
                mSelectImg.setImageResource(R.mipmap.icon_selected);
                deadLines = list;
                refreshMarketList();
            }
        });
        filterPopup.setOnVisibilityChangeListener(show -> {
            WorkStageCallback callback = getCallBack2();
            // With no callback attached, the divider line is left unchanged.
            if (callback == null) return;
            BaseWorkFragment fragment = DerivateMarketFragment.this;
            if (show) {
                fragment.setLineVisibility(View.INVISIBLE);
            } else {
                fragment.setLineVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns the dark-theme fragment from the other package when the app has no theme style or
     * uses the deep black style, and this light fragment otherwise.
     */
    public static BaseFragment createInstance(WorkStageApp app) {
        THEMESTYLE style = SkinUtils.getThemeStyleById(app.getAppId());
        if (style == null || style == THEMESTYLE.STYLE_DEPTH_BLACK) {
            return com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.DerivateMarketFragment.newInstance(app);
        } else {
            return BaseWorkFragment.withWorkStageApp(new DerivateMarketFragment(), app);
        }
    }


    /**
     * With no nested content shown, the title bar style is reapplied; otherwise the call is passed
     * on to the content, which is cast to FragmentActionHandler. Returns true in both cases.
     */
    @Override
    public boolean shouldShowBackButton() {
        if (getCurrentContent() == null) {
            applyTitleBarStyle();
        } else {
            FragmentActionHandler fragmentActionHandler = (FragmentActionHandler) getCurrentContent();
            if (fragmentActionHandler != null) {
                fragmentActionHandler.shouldShowBackButton();
            }
        }
        return true;
    }



    @Override
    public void onMessage(Message message) {

    }

    /**
     * An empty or missing data array resets the local store and redraws. Otherwise each element is
     * parsed with Gson and posted on the event bus; a legal item replaces the child equal to it in
     * its treaty group, marked as updated with all highlight flags on. Items whose group or child
     * is not found are not added, and an element that fails to parse is skipped.
     */
    private synchronized void handleMarketUpdate(JSONObject object) {
        JSONArray array = object.optJSONArray("data");
        if (array == null || array.length() <= 0) {
            DerivateLocalStore.getInstance(getActivity()).reset();
            refreshMarketList();
            return;
        }
        if (marketGroups == null) {
            marketGroups = new ArrayList<>();
        }
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject c = array.getJSONObject(i);
                DerivateMarketInfo marketInfo = new Gson().fromJson(c.toString(), DerivateMarketInfo.class);
                EventBus.getDefault().post(new EventMessage<>(327687, marketInfo));
                if(marketInfo != null && marketInfo.isLegalData()) {
                    ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo> groupItemEntity = new ExpandGroupItemEntity<>();
                    groupItemEntity.setParent(marketInfo.getTreaty());
                    if (marketGroups != null && marketGroups.size() > 0) {
                        // The probe entity carries only the treaty, so the match depends on
                        // ExpandGroupItemEntity.equals.
                        int index = marketGroups.indexOf(groupItemEntity);
                        if (index >= 0) {
                            List<DerivateMarketInfo> europeList = marketGroups.get(index).getChildList();
                            int position = europeList.indexOf(marketInfo);
                            if (position >= 0) {
                                DerivateMarketInfo compare = europeList.get(position);
                                marketInfo.setUpdate(true);
                                marketInfo.setShowAskActive(true);
                                marketInfo.setShowNewPriceActive(true);
                                marketInfo.setShowBidActive(true);
                                marketInfo.setAskOrBidUpdate(true);
                                europeList.set(position, marketInfo);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtils.info("marketonMessage", marketGroups.toString());
        refreshMarketList();
    }


    /**
     * Parses the message into one market item and, when it is legal, hands it with the raw JSON to
     * updateMarketInfo through the handler, so the list changes run on the handler's thread; a
     * parse failure is logged and dropped.
     */
    private synchronized void handleDerivateMessage(JSONObject object) {
        try {
            final DerivateMarketInfo derivateMarketInfo = DerivateHelper.parseMarketInfo(object);
            if (derivateMarketInfo != null && derivateMarketInfo.isLegalData()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateMarketInfo(derivateMarketInfo, object);
                    }
                });

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View[] getHiddenViews() {
        // Views hidden while nested content covers the page.
        return new View[]{getTitleBarView(), headerParent, recyclerView};
    }

    @Override
    public ViewGroup getContentContainer() {
        return mCustomLayout;
    }

    /**
     * The filter popup is anchored to the tapped selector view.
     */
    @OnClick({R.id.derivate_select_ll})
    public void onClickView(View view) {
        if(view.getId() == R.id.derivate_select_ll){
            filterPopup.show(view);
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribes here, after onDestroyView has already unregistered and disconnected.
        DerivateMarketPushManager.getInstance().unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unregisters by the same hashCode key used in initDerivateHelper.
        DerivateMarketPushManager.getInstance().unregister(hashCode());
        DerivateMarketPushManager.getInstance().disconnect();
        super.onDestroyView();
    }


    /**
     * The loading dialog is created only when the network is available, so both callbacks check
     * for null before dismissing it. A response with code 0 updates the quotes; any other code
     * just closes the dialog, and an error shows its message as a toast.
     */
    private void requestMarketList() {
        WhaleLoadingDialog loadingDialog = null;
        if(NetworkUtils.isNetworkAvailable(getActivity())) {
            loadingDialog = new WhaleLoadingDialog(getActivity());
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setDimAmount(0.3f);
            }
            loadingDialog.show();
            if (loadingDialog.getDescView() != null) {
                loadingDialog.getDescView().setText("正在加载...");
                loadingDialog.getDescView().setTextColor(Color.WHITE);
            }
        }
        // Effectively final copy, needed for capture by the anonymous callback.
        WhaleLoadingDialog finalLoadingDialog = loadingDialog;
        ApiCallback<DerivateMarketInfoListResponse> callback = new ApiCallback<DerivateMarketInfoListResponse>() {
            @Override
            public void onSuccess(DerivateMarketInfoListResponse result) {
                if (finalLoadingDialog != null) {
                    finalLoadingDialog.dismiss();
                }

                if (result.getCode() == 0) {
                    updateQuoteList(result.getQuoteList());
                }
            }
            @Override
            public void onError(String errorMsg) {
                if (finalLoadingDialog != null) {
                    finalLoadingDialog.dismiss();
                }
                ToastUtils.show(errorMsg);
            }
        };
        HashMap<String, Object> queryMap = new HashMap<>();
        // The request carries the token and login of the current user, taken from the application
        // object.
        queryMap.put("token", MyApplication.getInstance().getToken());
        queryMap.put("userLogin", MyApplication.getInstance().getUserLogin());
        ApiClient.getInstance().queryMarketList(queryMap, callback);
    }

    /**
     * Data is logged only when debug logging is on, and null data is ignored. A String payload is
     * parsed as JSON, and only messages on the derivative publish channel are passed on; a
     * malformed payload is logged and dropped.
     */
    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        if(LogUtils.debugEnabled){
            LogUtils.debug("marketonMessage", String.valueOf(message.getData()));
        }

        String channelId = message.getChannel();
        Object data = message.getData();
        if (data == null)
            return;

        JSONObject object = null;
        try {
            if (data instanceof String)
                object = new JSONObject((String) data);
             if (TextUtils.equals(channelId, "/RMB/IRS/PUB/DERIVAT"))
                 handleDerivateMessage(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_derivate_market_white;
    }

    @Override
    protected boolean useCustomTitleBar() {
        return true;
    }

    /**
     * 处理标题栏显示
     */
    public boolean applyTitleBarStyle() {
        // Returns false without changes when there is no callback, status bar view or activity.
        // Otherwise it sets a transparent bar with a 48 dp immersive header, and tints the back
        // icon and title white.
        if(getCallBack2() == null){
            return false;
        }
        ImmersiveStatusBarView immersiveStatusBarView = getCallBack2().getImmersiveStatusBar();
        if (immersiveStatusBarView == null || getActivity() == null) {
            return false;
        }
        getTitleBarView().setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        getTitleBarView().setVisibility(View.VISIBLE);
        immersiveStatusBarView.setImmersiveViewHeight(DensityUtils2.dpToPx(48.0f), true);
        immersiveStatusBarView.setImmersiveViewBgResource(R.mipmap.bond_market_bar_bg);
        ((ImageView) getTitleBarView().findViewById(cn.com.chinamoney.ideal.rmb.R.id.ivLeft)).setImageDrawable(DrawableTintUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back), ContextCompat.getColor(getContext(), R.color.white)));
        ((TextView) getTitleBarView().findViewById(R.id.tvTitle)).setTextColor(getContext().getResources().getColor(R.color.white));
        return true;
    }

    @Override
    protected void initViews() {
        // Any tip dialog still open on the work stage view is dismissed here, with getCallBack2
        // cast to WorkStageView. The REST request and push registration come after the local
        // skeleton is loaded, so incoming quotes have groups and children to match.
        super.initViews();
        initFilterPopup();
        applyTitleBarStyle();
        TipDialog toast = ((WorkStageView) getCallBack2()).getPresenter();
        if(toast != null){
            toast.dismiss();
        }
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle(getString(R.string.work_app_Derivatives_market))
                .setTitleTextColor(R.color.white)
                .setLeftClick(v -> {
                    // Back from the title bar goes to the callback with request code 1 when one is
                    // attached.
                    WorkStageCallback callback = getCallBack2();
                    if(callback != null){
                        callback.handleBack(1);
                    }
                })
                .setRightImgRes(R.mipmap.icon_change_skin)
                .setRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap counts only if more than 700 ms have passed since the last
                        // accepted tap, because lastClickTime moves only on accepted taps. For
                        // example, taps at 1000, 1500 and 1800 ms are accepted, ignored (500 ms)
                        // and accepted (800 ms).
                        if(System.currentTimeMillis() - lastClickTime > 700) {
                            lastClickTime = System.currentTimeMillis();
                            // Toggles the stored theme for the fixed app id, then shows a progress
                            // tip with white text.
                            SkinUtils.toggleThemeById("eab75b0079b2b72bf98b006d7188e5d504293606");
                            TipDialog toast = ((WorkStageView) getCallBack2()).getPresenter();
                            if (toast != null) {
                                toast.show("正在切换主题", 0L);
                                if (toast.getDialog() instanceof WhaleLoadingDialog) {
                                    ((WhaleLoadingDialog) toast.getDialog()).getDescView().setTextColor(Color.WHITE);
                                }
                            }

                            // After 300 ms the default container shows the dark-theme fragment for
                            // the same app.
                            mSelectImg.postDelayed(() -> {
                                getCallBack2().showInDefaultContainer(com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.DerivateMarketFragment.newInstance(getWorkStageApp()));
                            }, 300);
                        }
                    }
                }).builder());
        ImageView rightImg = (ImageView) getTitleBarView().findViewById(R.id.ivRigth);
        // The right icon is tinted white to match the white title on the transparent bar.
        rightImg.setImageDrawable(DrawableTintUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.icon_change_skin), Color.WHITE));
        // Loaded before loadLocalMarketData, because refreshMarketList filters by deadLines.
        deadLines = DerivateLocalStore.getInstance(getContext()).getDeadLines();
        recyclerView.setLayoutManager(this.layoutManager = new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new PinnedHeaderDecoration());
        // Created before loadLocalMarketData, because refreshMarketList reads the adapter's data
        // and posts setData to it.
        this.adapter = new DerivativeMarketAdapter(getContext());
        loadLocalMarketData();
        recyclerView.setAdapter(this.adapter);
        // Tapping a pinned header toggles that group and scrolls it to the top with zero offset.
        recyclerView.setOnPinnedHeaderClickListener(new PinnedHeaderRecyclerView.OnPinnedHeaderClickListener() {
            @Override
            public void onHeaderClick(int parentPosition) {
                adapter.switchExpand(parentPosition);
                layoutManager.scrollToPositionWithOffset(parentPosition, 0);
            }
        });
        adapter.setItemListener(new DerivativeMarketAdapter.DerivativeItemListener() {
            @Override
            public void onGroupClick(DerivateTreaty treaty) {
            }

            @Override
            public void onClickItem(DerivateMarketInfo content) {
                // Tapping a quote opens its detail page in the default container; group and
                // attention clicks do nothing.
                showInDefaultContainer(DerivativeMarketDetailFragment.newInstance(getWorkStageApp(), content));
            }

            @Override
            public void onAttentionClick(DerivateMarketInfo info) {
            }
        });
        requestMarketList();
        initDerivateHelper();
        // The selector icon shows whether the stored depth filter is selected.
        if(DerivateLocalStore.getInstance(getContext()).isDepthSelected()){
            mSelectImg.setImageResource(R.mipmap.icon_depth_select);
        }else {
            mSelectImg.setImageResource(R.mipmap.icon_selected);
        }
    }


    /**
     * 遍历所有数据，更新列表
     */
    private void updateQuoteList(List<DerivateMarketInfo> list) {
        // Indexes the fetched quotes by standardized product name, where a later duplicate name
        // overwrites an earlier one, then replaces each child in marketGroups whose name is in the
        // map. Children without a match keep their old object, and fetched quotes with no matching
        // child are not added; for example, fetched A and C against children A and B replace A and
        // leave B. The list is redrawn even when the input is null or empty.
        if (list != null && list.size() > 0) {
            HashMap<String, DerivateMarketInfo> cacheMap = new HashMap<>();
            for (DerivateMarketInfo item : list) {
                cacheMap.put(item.getStndrdzdPrdctNm(), item);
            }
            for (ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo> item : marketGroups) {
                if (item.getChildList() == null) continue;
                for (int i = 0; i < item.getChildList().size(); i++) {
                    DerivateMarketInfo entity = item.getChildList().get(i);
                    if (cacheMap.containsKey(entity.getStndrdzdPrdctNm())) {
                        item.getChildList().set(i, cacheMap.get(entity.getStndrdzdPrdctNm()));
                    }
                }
            }
        }
        refreshMarketList();
    }

    /**
     * Applies a pushed quote in two places. In the adapter's displayed list, the matching child
     * merges the raw JSON and is posted on the event bus before the adapter is notified. In
     * marketGroups, the matching child merges the parsed item. Items whose treaty or deadline is
     * missing or has sort -1 are ignored.
     */
    private synchronized void updateMarketInfo(DerivateMarketInfo target, JSONObject object) {

        if (adapter == null || adapter.getData() == null || target == null) return;
        List<ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo>> list = adapter.getData();
        ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo> item = new ExpandGroupItemEntity<>();
        item.setParent(target.getTreaty());
        if(target.getTreaty() == null || target.getTreaty().getSort() == -1){
            return;
        }
        if(target.getDeadLine() == null || target.getDeadLine().getSort() == -1){
            return;
        }
        // Matching uses indexOf on a probe entity for the group and on the item for the child, so
        // it depends on their equals methods.
        int index = list.indexOf(item);
        if (index >= 0) {

            ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo> deriva = list.get(index);
            List<DerivateMarketInfo> europeList = deriva.getChildList();
            int position = europeList.indexOf(target);
            if (position >= 0) {

                DerivateMarketInfo originalAll = europeList.get(position);
                originalAll.update(object);
                EventBus.getDefault().post(new EventMessage<>(327687, originalAll));
                europeList.set(position, originalAll);
                deriva.setChildList(europeList);
                list.set(index, deriva);
                adapter.notifyDataSetChanged();
            }
        }
        index = marketGroups.indexOf(item);
        if(index >= 0){
            ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo> groupItemEntity = marketGroups.get(index);
            List<DerivateMarketInfo> list2 = groupItemEntity.getChildList();
            int indexInGroup = list2.indexOf(target);
            if(indexInGroup >= 0){
                DerivateMarketInfo derivateMarketInfo = list2.get(indexInGroup);
                derivateMarketInfo.update(target);
                list2.set(indexInGroup, derivateMarketInfo);
                groupItemEntity.setChildList(list2);
                marketGroups.set(index, groupItemEntity);

            }
        }
    }

    int pendingCount = 0;

    /**
     * 按所选期限过滤各分组并刷新列表
     */
    private synchronized void refreshMarketList() {
        // Groups with no children, or with no child whose deadline is selected, are left out; for
        // example, a group holding 1M and 3M items with only 1M selected is shown with its one 1M
        // item. Each kept group takes its expand state from the equal group now in the adapter,
        // falling back to the stored one, so refiltering does not collapse open groups.
        if (marketGroups == null || marketGroups.size() <= 0) {
            return;
        }
        final List<ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo>> result = new ArrayList<>();
        for (int i = 0; i < marketGroups.size(); i++) {
            ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo> item = marketGroups.get(i);
            List<DerivateMarketInfo> parentList = item.getChildList();
            if (parentList == null || parentList.size() <= 0) {
                continue;
            }
            List<DerivateMarketInfo> subList = new ArrayList<>();
            for (DerivateMarketInfo info : parentList) {
                if (deadLines.contains(info.getDeadLine())) {
                    subList.add(info);
                }
            }
            if (subList != null && subList.size() > 0) {
                ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo> entity = new ExpandGroupItemEntity<>();
                entity.setParent(item.getParent());
                if (adapter.getData() != null) {
                    int oldIndex = adapter.getData().indexOf(item);
                    if (oldIndex >= 0) {
                        entity.setExpand(adapter.getData().get(oldIndex).isExpand());
                    } else {
                        entity.setExpand(item.isExpand());
                    }
                } else {
                    entity.setExpand(item.isExpand());
                }
                entity.setChildList(subList);
                result.add(entity);
            }
        }
        // setData is posted to the handler so the adapter changes on the handler's thread, after
        // the result list is fully built.
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.setData(result);
            }
        });
    }

    /**
     * Groups the legal items of the array by treaty into tempList, with a repeated item replacing
     * the earlier one. Then, for each group in marketGroups that is also in tempList, children
     * absent from the new data are reset; groups absent from the new data get their children back
     * from a fresh read of the asset. A parse failure ends the loop and keeps the items read so
     * far.
     */
    private void mergeMarketData(JSONArray array) {
        List<ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo>> tempList = new ArrayList<>();
        JSONObject c;
        try {
            for (int i = 0; i < array.length(); i++) {
                c = array.getJSONObject(i);
                DerivateMarketInfo marketInfo = new Gson().fromJson(c.toString(), DerivateMarketInfo.class);
                if(marketInfo != null && marketInfo.isLegalData()) {
                    ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo> groupItemEntity = new ExpandGroupItemEntity<>();
                    groupItemEntity.setParent(marketInfo.getTreaty());

                    if (tempList.size() > 0) {
                        int index = tempList.indexOf(groupItemEntity);
                        if (index >= 0) {
                            ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo> item = tempList.get(index);
                            List<DerivateMarketInfo> europeList = item.getChildList();
                            int position = europeList.indexOf(marketInfo);
                            if (position >= 0) {
                                europeList.set(position, marketInfo);
                            } else {
                                europeList.add(marketInfo);
                            }
                            tempList.set(index, item);
                        } else {
                            List<DerivateMarketInfo> europeList = new ArrayList<>();
                            europeList.add(marketInfo);
                            groupItemEntity.setChildList(europeList);
                            tempList.add(groupItemEntity);
                        }
                    } else {
                        List<DerivateMarketInfo> europeList = new ArrayList<>();
                        europeList.add(marketInfo);
                        groupItemEntity.setChildList(europeList);
                        tempList.add(groupItemEntity);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Nothing changes when no legal item was read.
        if (tempList.size() > 0) {
            List<ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo>> allList = GsonUtils.fromJson(AssetUtils.readAsset(getActivity(), "market/market_derivate.json"),
                    new TypeToken<List<ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo>>>() {

                    }.getType());
            for(ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo> entity : marketGroups){
                int index = tempList.indexOf(entity);
                if(index >= 0){
                    List<DerivateMarketInfo> dataList = tempList.get(index).getChildList();
                    List<DerivateMarketInfo> methList = entity.getChildList();
                    for(DerivateMarketInfo derivateMarketInfo : methList){
                        int position = dataList.indexOf(derivateMarketInfo);
                        if(position < 0){
                            derivateMarketInfo.reset();
                        }
                    }
                }else {
                    entity.setChildList(allList.get(allList.indexOf(entity)).getChildList());
                }
            }
        }
    }

    @Override
    public void showContent(@NonNull ViewGroup vgRoot, @NonNull Object content, boolean showAnimator) {
        super.showContent(vgRoot, content, showAnimator);
    }

    @Override
    public void removeContent(@NonNull ViewGroup vgRoot, @NonNull Object content, boolean showAnimator) {
        // Removing nested content restores this page's title bar style.
        super.removeContent(vgRoot, content, showAnimator);
        applyTitleBarStyle();
    }

    @Override
    public boolean handleBack(int requestCode) {
        // Back first closes an open filter popup. When the base class handles back, the title text
        // is reset to the app's display name.
        if (filterPopup.isShowing()) {
            filterPopup.dismiss();
            return true;
        }

        if (super.handleBack(requestCode)) {
            //回到该页面，刷新Title
            TitleBarCallBack titleBarCallBack = getCallBack2();
            if (titleBarCallBack != null && getWorkStageApp() != null) {
                ((TextView) titleBarCallBack.getTitleBarView().findViewById(R.id.tvTitle)).setText(getWorkStageApp().getDisplayName());
            }
            return true;
        }

        return super.handleBack(requestCode);
    }
}
