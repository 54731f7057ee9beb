/*
 * Shows a live list of derivative market quotes grouped by treaty, filtered by the user's rate,
 * term and name settings, and kept current from a CometD push feed. initViews builds the title bar
 * and list, then loadLocalData parses a bundled JSON asset into groupList and restores the saved
 * filter, after which the presenter loads quotes and instrument codes and subscribeMarket joins
 * the push feed. groupList is the master data; selectedKeys, built from filterConfig by
 * buildFilterKeys, decides which children refreshGroups copies into the adapter. Messages on the
 * DERIVAT channel patch single rows, while the CMD channel clears every row. UI changes are posted
 * to a view so they run on the main thread, and each posted block re-checks that the view is still
 * bound.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.reflect.TypeToken;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.BoldTextView;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.bondbroker.CompositeScreenFragment;
import com.ixbebex.ZHChat.module.workstage.ui.dialog.TipDialog;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.DerivativeMarketDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.filter.DerivateQueryParams;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper.DerivateHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper.DerivateLocalStore;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper.DerivateMarketPushManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateMarketInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateTreaty;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.DerivativeMarketAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderDecoration;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderRecyclerView;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.view.DerivativeFilterHeaderView;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.module.workstage.ui.view.base.IdNamePair;
import com.ixbebex.ZHChat.module.workstage.ui.view.base.WorkStagePage;
import com.ixbebex.ZHChat.utils.asset.AssetReader;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.StatusBarUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;
import com.ixbebex.ZHChat.view.WhaleLoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own presenter view and as both CometD callbacks, and registers itself with the
 * push manager under hashCode().
 */
public class DerivateMarketFragment extends WorkStageFragment2<DerivateMarketView, DerivateMarketPresenter>
        implements CometDManager.SessionMessageCallback, CometDManager.ChannelMessageCallback, DerivateMarketView
{
    @BindView(R.id.pinrcyl)
    PinnedHeaderRecyclerView recyclerView;

    @BindView(R.id.fragment_derivative)
    FrameLayout mCustomLayout;

    @BindView(R.id.time_tv)
    TextView mTimeTv;

    @BindView(R.id.derivative_filter_header)
    DerivativeFilterHeaderView filterHeaderView;

    @BindView(R.id.header_parent)
    View headerParent;

    @BindView(R.id.empty_layout)
    View emptyLayout;
    @BindView(R.id.bottom_line)
    View bottomLine;
    @BindView(R.id.tip)
    TextView tip;
    LinearLayoutManager layoutManager;
    DerivativeMarketAdapter adapter;
    private PinnedHeaderDecoration decoration;
    /**
     * A child row is shown only when "<treaty name>_<deadline name>" is in this list;
     * loadLocalData fills it before the first refreshGroups call.
     */
    private List<String> selectedKeys;
    /**
     * Sorted master list parsed from the asset; refreshGroups builds new group entities for the
     * adapter whose child lists reference the same info objects held here.
     */
    List<ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo>> groupList;
    /**
     * May be null when nothing was saved; buildFilterKeys then uses defaults, and
     * onSubscriptionChanged and showInstrumentCodes do nothing.
     */
    private DerivateQueryParams filterConfig;
    /**
     * Newest update time shown in mTimeTv; it only moves forward, except that resetMarketData sets
     * it back to 0.
     */
    private long lastUpdateTime;

    public static WorkStageFragment2 newInstance(WorkStageApp app) {
        WorkStageFragment2 fragment = new DerivateMarketFragment();
        withWorkApp(fragment, app);
        return fragment;
    }

    /**
     * Runs on the push callback thread: it parses the JSON, drops data failing isLegalData and
     * posts the row update to the list's thread; the second null check matters because the view
     * can be unbound between posting and running.
     */
    private synchronized void onDerivateMessage(JSONObject data) {
        try {
            DerivateMarketInfo marketInfo = DerivateHelper.parseMarketInfo(data);
            if (marketInfo.isLegalData() && recyclerView != null) {
                recyclerView.post(() -> {
                    if (recyclerView != null){
                        updateMarketInfo(marketInfo, data);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the row by equality: a probe entity holding only the treaty goes through indexOf,
     * which uses equals, so it finds a group only if equality matches on the parent. The row is
     * then found by indexOf on the child list and updated in both the adapter data and groupList.
     */
    private synchronized void updateMarketInfo(DerivateMarketInfo marketInfo, JSONObject data) {
        if (adapter != null && adapter.getData() != null && marketInfo != null) {
            List<ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo>> data1 = adapter.getData();
            ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo> entity = new ExpandGroupItemEntity<>();
            entity.setParent(marketInfo.getTreaty());
            // Updates whose treaty or deadline is missing or has sort -1 are dropped before any
            // lookup.
            if (marketInfo.getTreaty() == null
                || marketInfo.getTreaty().getSort() == -1) return;
            if(marketInfo.getDeadLine() == null
                    || marketInfo.getDeadLine().getSort() == -1)
                return;
            int position = data1.indexOf(entity);
            if (position >= 0) {
                ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo> entity1 = data1.get(position);
                List<DerivateMarketInfo> childList = entity1.getChildList();
                int index = childList.indexOf(marketInfo);
                if (index >= 0) {
                    DerivateMarketInfo item = childList.get(index);
                    // The adapter's row takes the raw JSON, and the updated item is sent on
                    // EventBus for other subscribers before the list redraws.
                    item.update(data);
                    EventBus.getDefault().post(new EventMessage<>(327687, item));
                    childList.set(index, item);
                    entity1.setChildList(childList);
                    data1.set(position, entity1);
                    adapter.notifyDataSetChanged();
                    // Moves the footer time only if this row's time is newer than the one shown.
                    updateTimeText(item.getUpdateTime());
                }
            }
            // groupList is what refreshGroups rebuilds from, so it gets the same change, here
            // copied from the parsed marketInfo rather than from the JSON.
            int index1 = groupList.indexOf(entity);
            if (index1 >= 0) {
                ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo> expandGroupItemEntity1 = groupList.get(index1);
                List<DerivateMarketInfo> list1 = expandGroupItemEntity1.getChildList();
                int index2 = list1.indexOf(marketInfo);
                if (index2 >= 0) {
                    DerivateMarketInfo item = list1.get(index2);
                    item.update(marketInfo);
                    list1.set(index2, item);
                    expandGroupItemEntity1.setChildList(list1);
                    groupList.set(index1, expandGroupItemEntity1);
                }
            }
        }

    }

    /**
     * Rebuilds the shown list from groupList: for example, a treaty with 1Y and 2Y children and
     * only "<treaty>_1Y" selected yields one group holding just the 1Y row, and treaties with no
     * selected child are left out. Group order follows groupList.
     */
    private synchronized void refreshGroups() {
        // With no master data it returns before posting, so the adapter keeps whatever it showed
        // before.
        if (groupList == null || groupList.size() == 0) {
            return;
        }
        List<ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo>> list = new ArrayList<>();
        for (ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo> treatyItem : groupList) {
            List<DerivateMarketInfo> childList = treatyItem.getChildList();
            List<DerivateMarketInfo> marketNumList = new ArrayList<>();
            if (childList != null && childList.size() != 0) {
                for (DerivateMarketInfo child : childList) {
                    String key = String.format("%s_%s", treatyItem.getParent().getName(), child.getDeadLine().getName());
                    if (selectedKeys.contains(key)) {
                        marketNumList.add(child);
                    }
                }
                if (marketNumList.size() > 0) {
                    ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo> newTreatyItem = new ExpandGroupItemEntity<>();
                    newTreatyItem.setParent(treatyItem.getParent());
                    // The expand state is taken from the adapter's current matching group so a
                    // refresh keeps what the user opened or closed; groups not shown yet fall back
                    // to groupList's state.
                    if (adapter.getData() != null) {
                        int index = adapter.getData().indexOf(treatyItem);
                        if (index >= 0) {
                            ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo> groupEntity = adapter.getData().get(index);
                            newTreatyItem.setExpand(groupEntity.isExpand());
                        } else {
                            newTreatyItem.setExpand(treatyItem.isExpand());
                        }
                    } else {
                        newTreatyItem.setExpand(treatyItem.isExpand());
                    }
                    newTreatyItem.setChildList(marketNumList);
                    list.add(newTreatyItem);
                }
            }
        }
        // The swap is posted so the adapter and visibility change on the main thread; the adapter
        // gets the current filterConfig together with the data.
        if (recyclerView != null) {
            recyclerView.post(() -> {
                if (recyclerView != null && adapter != null) {
                    adapter.queryParams = filterConfig;
                    adapter.setData(list);
                    // An empty result hides the list and the time and shows the empty layout; any
                    // row reverses that.
                    if (list.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        mTimeTv.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        mTimeTv.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_derivate_market;
    }
    @Override
    protected void initViews() {
        super.initViews();
        SkinUtils.skinBaseActivity(DerivateMarketFragment.this);
        setLineVisibility(View.GONE);
        // Left click sends the host to page 1; right click shows a 500 ms tip dialog and then
        // toggles the theme by its id.
        TitleBarConfigBuilder titleConfig = new TitleBarConfigBuilder()
                .setTitle(getString(R.string.work_app_Derivatives_market))
                .setLeftClick(v -> {
                    WorkStageView handler = getWorkStageCallback();
                    if (handler != null) {
                        handler.showPage(1);
                    }
                })
                .setRightImgRes(isDefaultSkin() ? R.mipmap.icon_change_skin_white : R.mipmap.icon_change_skin_black)
                .setRightClick(v -> {
                    if (getWorkStageCallback() != null) {
                        TipDialog presenter = getWorkStageCallback().getPresenter();
                        if (presenter != null) {
                            presenter.show("正在切换主题", 500L);
                            if (presenter.getDialog() instanceof WhaleLoadingDialog) {
                                // The dialog's description color follows the skin active at the
                                // time of the click.
                                int descColor = isDefaultSkin() ?
                                        Color.WHITE : Color.parseColor("#323435");
                                ((WhaleLoadingDialog) presenter.getDialog()).getDescView().setTextColor(descColor);
                            }
                        }

                    }
                    SkinUtils.toggleThemeById("5682d6a0b623a8a9");
                });
        WorkStageApp app = WorkStageManager.getInstance()
                .findAppById("fa14a02afae290f784a7382dcc44fe6bc7fdf3fb");
        // The second right button appears only when the app with this id is known and online.
        if (app != null && app.isOnline()) {
            titleConfig.setRightImgResAnother(isDefaultSkin() ? R.mipmap.icon_composite_screen_white :
                            R.mipmap.icon_composite_screen_black)
                    .setRightClickAnother(v -> {
                        // If getParentFragment() is already a CompositeScreenFragment, this fragment removes
                        // itself instead of opening another one.
                        if (getParentFragment() instanceof CompositeScreenFragment) {
                            removeFragmentSelf();
                        } else {
                            CompositeScreenFragment nextFragment = new CompositeScreenFragment();
                            withWorkApp(nextFragment, app);
                            showContentAtContainer(nextFragment);
                        }
                    });
        }
        setTitleBar(titleConfig.builder());
        ((TextView) findView(R.id.tvTitle)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        TextView textView = (TextView) findView(R.id.tvTitle);
        if (textView instanceof BoldTextView) {
            ((BoldTextView) textView).setBoldText(true);
            textView.setTypeface(ResourcesCompat.getFont(getActivity(),
                    R.font.sourcehansanscn_normal));
            textView.setIncludeFontPadding(false);
        }

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        decoration = new PinnedHeaderDecoration();
        // The decoration starts with the current theme options; attachThemeStyle passes new ones
        // later.
        decoration.setOptions(options);
        recyclerView.addItemDecoration(decoration);
        adapter = new DerivativeMarketAdapter(getContext());
        SkinUtils.skinThemeAware(getContext(), adapter);
        recyclerView.setAdapter(adapter);
        // Tapping a pinned header scrolls that position to the top of the list.
        recyclerView.setOnPinnedHeaderClickListener(position -> layoutManager.scrollToPositionWithOffset(position, 0));

        adapter.setItemListener(new DerivativeMarketAdapter.DerivativeItemListener() {
            @Override
            public void onGroupClick(DerivateTreaty parent) {

            }

            @Override
            public void onAttentionClick(DerivateMarketInfo item) {
                // Removes the product when its name is already in filterConfig's names and adds it
                // otherwise; with no config or no names list it always adds.
                boolean isAdd = true;
                if (filterConfig != null) {
                    List<String> subscriptions = filterConfig.getNames();
                    if (subscriptions != null){
                        isAdd = !subscriptions.contains(item.getStndrdzdPrdctNm());
                    }
                }
                if (presenter != null)
                    ((DerivateMarketPresenter) presenter).switchSubscription(item, isAdd);
            }

            @Override
            public void onClickItem(DerivateMarketInfo item) {
                WorkStageFragment2 fragment = DerivativeMarketDetailFragment.newInstance(getWorkStageApp(), item);
                showContentAtContainer(fragment);
            }
        });
        // A filter change replaces filterConfig, rebuilds selectedKeys from it and refreshes the
        // list.
        filterHeaderView.setCommonListener(queryParams -> {
            filterConfig = queryParams;
            selectedKeys = buildFilterKeys(queryParams);
            refreshGroups();
        });
        // Must run before the presenter calls and subscribeMarket, since showQuoteList,
        // showInstrumentCodes and the push handlers read groupList, filterConfig and selectedKeys.
        loadLocalData();
        if (presenter != null) {
            ((DerivateMarketPresenter) presenter).loadDerivateMarketList(getActivity(), isDefaultSkin());
            presenter.loadInstrumentCodes();
        }
        subscribeMarket();
    }

    /**
     * Picks footer and tip colors by whether options is in its default state, then calls isLoading
     * to restyle the title bar and status bar to match.
     */
    private void applyThemeColors() {
        if (recyclerView == null) return;
        if (options != null && !options.isDefaultState()) {
            tip.setTextColor(getResources().getColor(R.color.color_5CC0F6));
            bottomLine.setBackgroundResource(R.drawable.bg_ltrtr3_solid_color_5cc0f6);
            mTimeTv.setTextColor(Color.parseColor("#6C6C7B"));
        } else {
            tip.setTextColor(getResources().getColor(R.color.color_0089CE));
            bottomLine.setBackgroundResource(R.drawable.bg_ltrtr3_solid_color_0089ce);
            mTimeTv.setTextColor(Color.parseColor("#49545A"));
        }
        isLoading();
    }
    /**
     * For example, with 1000 shown, a time of 900 changes nothing and 1200 replaces it; dates are
     * shown to the minute.
     */
    private void updateTimeText(long time) {
        if (mTimeTv == null) return;
        if (lastUpdateTime < time) {
            lastUpdateTime = time;
            mTimeTv.setText(DateUtils.formatTime(lastUpdateTime, "yyyy-MM-dd HH:mm"));
        }
    }

    /**
     * Called for CMD channel messages: on the main thread it clears the time, resets every child
     * in groupList and refreshes. The EventBus message is posted right away from the calling
     * thread, outside that block, so it can arrive before the reset runs.
     */
    private void resetMarketData() {
            if(mTimeTv != null){
                mTimeTv.post(() -> {
                    lastUpdateTime = 0L;
                    if (mTimeTv != null) {
                        mTimeTv.setText("");
                    }
                    for (int i = 0; i < groupList.size(); i++) {
                        ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo> group = groupList.get(i);
                        List<DerivateMarketInfo> children = group.getChildList();
                        for (DerivateMarketInfo child : children) {
                            child.reset();
                        }
                    }
                    refreshGroups();
                });
                EventBus.getDefault().post(new EventMessage<>(331783));
            }
    }
    @Override
    protected DerivateMarketPresenter createPresenter() {
        return new DerivateMarketPresenter();
    }
    /**
     * Builds the shown keys from the config, with null treated as a new default config. pageIndex
     * is a bit mask over DerivativeRate indexes, 0 meaning every rate; for example 3 keeps the
     * rates whose index shares bit 1 or 2. Without tenors each chosen rate yields nine keys, or
     * ten for FR007 and FDR007, which also get 3M. pageSize then filters the keys by names.
     */
    private List<String> buildFilterKeys(DerivateQueryParams config) {
        if (config == null) {
            config = new DerivateQueryParams();
        }
        List<String> keys = new ArrayList<>();
        List<DerivateHelper.DerivativeRate> rateList = new ArrayList<>();
        int rateFlag = config.getPageIndex();
        for (DerivateHelper.DerivativeRate derivativeRate : DerivateHelper.DerivativeRate.values()) {
            if (rateFlag == 0 || (derivativeRate.getIndex() & rateFlag) != 0) {
                rateList.add(derivativeRate);
            }
        }
        // Given tenors become the keys as they stand, so the rate selection has no effect on the
        // result.
        if (config.getTenors() != null && !config.getTenors().isEmpty()) {
            keys.addAll(config.getTenors());
        } else {
            String[] pList = new String[]{"3M", "6M", "9M", "1Y", "2Y", "3Y", "4Y", "5Y", "7Y", "10Y"};
            for (DerivateHelper.DerivativeRate tmp : rateList) {
                for (int number = 0; number < pList.length; number++) {
                    String p = pList[number];
                    String key = String.format("%s_%s", tmp.getKey(), p);
                    // the 3M term is only listed for FR007 and FDR007
                    if (p.equals("3M")) {
                        if (tmp == DerivateHelper.DerivativeRate.FR007 || tmp == DerivateHelper.DerivativeRate.FDR007) {
                            keys.add(key);
                        }
                    } else {
                        keys.add(key);
                    }
                }
            }
        }
        int dataMode = config.getPageSize();
        // pageSize 0 leaves the keys unfiltered.
        if (dataMode != 0) {
            List<String> dataList = config.getNames();
            // A null names list counts as empty: mode 1 then keeps no keys and shows nothing,
            // while other modes remove none.
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            Iterator<String> iterator = keys.iterator();
            // mode 1 keeps only listed keys, any other mode removes them
            if (dataMode == 1) {
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (!dataList.contains(key)) {
                        iterator.remove();
                    }
                }
            } else {
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (dataList.contains(key)) {
                        iterator.remove();
                    }
                }
            }
        }
        return keys;
    }

    /**
     * Any earlier connection is dropped before registering. The registration key is hashCode(),
     * and onDestroyView unregisters with the same key.
     */
    private void subscribeMarket() {
        DerivateMarketPushManager.getInstance().disconnect();
        DerivateMarketPushManager.getInstance().register(hashCode(), this, this);
        // Subscribing comes after registering so the callbacks are already in place when messages
        // start.
        DerivateMarketPushManager.getInstance().subscribe(getContext());
    }
    @Override
    public void onSubscriptionChanged(DerivateMarketInfo marketNum, boolean isAdd) {
        if (filterConfig != null && filterHeaderView != null) {
            List<String> subscriptions = filterConfig.getNames();
            if (subscriptions == null) {
                subscriptions = new ArrayList<>();
                filterConfig.setNames(subscriptions);
            }
            if (isAdd) {
                if (!subscriptions.contains(marketNum.getStndrdzdPrdctNm())) {
                    subscriptions.add(marketNum.getStndrdzdPrdctNm());
                }
            } else {
                subscriptions.remove(marketNum.getStndrdzdPrdctNm());
            }
            DerivateLocalStore.getInstance(getActivity()).saveDeadLineConfig(filterConfig);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Reads the bundled asset into groupList and restores the saved config. pageIndex and pageSize
     * are set to 0 and tenors to null, and that is saved back, so every start shows all rates and
     * default terms with no name filtering.
     */
    private void loadLocalData() {
        String marketJson = AssetReader.readString(getActivity(), "market/market_derivate.json");
        groupList = GsonUtils.fromJson(marketJson, new TypeToken<List<ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo>>>() {
        }.getType());
        filterConfig = DerivateLocalStore.getInstance(getActivity()).loadDeadLineConfig();
        if (filterConfig != null) {
            filterConfig.setPageIndex(0);
            filterConfig.setPageSize(0);
            filterConfig.setTenors(null);
            DerivateLocalStore.getInstance(getActivity()).saveDeadLineConfig(filterConfig);
        }
        selectedKeys = buildFilterKeys(filterConfig);
        // Sorting uses the group entity's natural order, and that order becomes the display order
        // because refreshGroups keeps it.
        Collections.sort(groupList);
        refreshGroups();
    }
    @Override
    public void showQuoteList(List<DerivateMarketInfo> list) {
        // A null mTimeTv means the view is gone, so nothing is touched.
        if (mTimeTv == null) return;
        if (null != list && list.size() > 0) {
            // Indexes the quotes by product name, with later duplicates winning, then replaces
            // matching children in groupList with these new objects; push updates found by
            // equality then act on them.
            Map<String, DerivateMarketInfo> map = new HashMap<>();
            for (DerivateMarketInfo info : list) {
                if(info.getUpdateTime() > lastUpdateTime){
                    lastUpdateTime = info.getUpdateTime();
                }
                mTimeTv.setText(DateUtils.formatTime(lastUpdateTime, "yyyy-MM-dd HH:mm"));
                map.put(info.getStndrdzdPrdctNm(), info);
            }
            for (ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo> group : groupList) {
                if (group.getChildList() == null) continue;
                for (int i = 0; i < group.getChildList().size(); i++) {
                    DerivateMarketInfo info = group.getChildList().get(i);
                    if (map.containsKey(info.getStndrdzdPrdctNm())) {
                        group.getChildList().set(i, map.get(info.getStndrdzdPrdctNm()));
                    }
                }
            }
        }
        // Refreshes even for a null or empty list, which redraws the current data.
        refreshGroups();
    }

    @Override
    public View[] getHideViews()
    {
        return new View[] {
                getTitleBarView(),
                headerParent,
                recyclerView,
                mTimeTv,
                filterHeaderView
        };
    }
    @Override
    public ViewGroup getContainerView()
    {
        return mCustomLayout;
    }

    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        applyThemeColors();
        if (decoration != null)
            decoration.setOptions(options);
    }
    /**
     * Without a WorkStagePage host, this styles the title bar and status bar for the current
     * skin. With one, it hands off to that host's isLoading. It returns false only when the status
     * bar view or getActivity() is null.
     */
    @Override
    public boolean isLoading()
    {
        if (getCurrentContent() == null) {
            WorkStageView workStageView = getWorkStageCallback();
            if (workStageView != null) {
                ImmersiveStatusBarView barView = workStageView.getStatusBarView();
                if (barView == null || getActivity() == null) {
                    return false;
                }
                // Makes the title bar transparent and gives the immersive status view zero height
                // before coloring icons and text for the active skin.
                getTitleBarView().setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                barView.setImmersiveViewHeight(0, true);
                if (options != null && !options.isDefaultState()) {
                    StatusBarUtils.setStatusBarDarkMode(getActivity(), false);
                    ((ImageView) getTitleBarView().findViewById(R.id.ivLeft)).setImageDrawable(DrawableUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back), Color.parseColor("#57BEF5")));
                    ((ImageView) getTitleBarView().findViewById(R.id.ivRigth)).setImageResource(R.mipmap.icon_change_skin_black);
                    ((ImageView) getTitleBarView().findViewById(R.id.ivRigth2)).setImageResource(R.mipmap.icon_composite_screen_black);
                    ((TextView) getTitleBarView().findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources().getColor(R.color.white));
                    barView.setImmersiveViewBgColor(getResources().getColor(R.color.color_333F71));
                } else {
                    StatusBarUtils.setStatusBarDarkMode(getActivity(), true);
                    ((ImageView) getTitleBarView().findViewById(R.id.ivLeft)).setImageDrawable(DrawableUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back), Color.parseColor("#0089CE")));
                    ((ImageView) getTitleBarView().findViewById(R.id.ivRigth)).setImageResource(R.mipmap.icon_change_skin_white);
                    ((ImageView) getTitleBarView().findViewById(R.id.ivRigth2)).setImageResource(R.mipmap.icon_composite_screen_white);
                    ((TextView) getTitleBarView().findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources().getColor(R.color.color_323435));
                    barView.setImmersiveViewBgColor(getResources().getColor(R.color.white));
                }
            }
            return true;
        }
        // When a content page is shown, the cast assumes it is a WorkStagePage, and styling is
        // left to it.
        WorkStagePage page = (WorkStagePage) getCurrentContent();
        if (page != null) {
            page.isLoading();
        }
        return true;
    }

    @Override
    public void showInstrumentCodes(List<String> codes) {
        if (filterConfig == null || filterHeaderView == null) return;
        filterConfig.setNames(codes);
        DerivateLocalStore.getInstance(getActivity()).saveDeadLineConfig(filterConfig);
        selectedKeys = buildFilterKeys(filterConfig);
        refreshGroups();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The theme is applied before super is called, so everything created in that call uses it.
        SkinUtils.applyThemeById("5682d6a0b623a8a9");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unsubscribes from the push feed when the fragment is destroyed; the callback
        // registration and connection are dropped earlier, in onDestroyView.
        DerivateMarketPushManager.getInstance().unsubscribe();
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        // Unregisters with the same hashCode() key used in subscribeMarket, then disconnects.
        DerivateMarketPushManager.getInstance().unregister(hashCode());
        DerivateMarketPushManager.getInstance().disconnect();
        super.onDestroyView();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onMessage(Message message) {

    }

    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        if(Logger.debugEnabled){
            Logger.debug("marketonMessage", String.valueOf(message.getData()));
        }
        String channelName = message.getChannel();
        Object data = message.getData();
        if (data == null) return;
        JSONObject jsonObject = null;
        try {
            if (data instanceof String) {
                jsonObject = new JSONObject((String) data);
            }
            if (TextUtils.equals(channelName, "/RMB/IRS/PUB/DERIVAT")) {
                onDerivateMessage(jsonObject);
            } else if (TextUtils.equals(channelName, "/RMB/IRS/PUB/CMD")) {
                resetMarketData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallBackEvent(IdNamePair idNamePair) {
        super.onCallBackEvent(idNamePair);
        if (idNamePair != null) {
            if (idNamePair.getType() == 1
                && Objects.equals(idNamePair.getId(), "fa14a02afae290f784a7382dcc44fe6bc7fdf3fb"))
            {
                View view = findView(R.id.ivRigth2);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

}
