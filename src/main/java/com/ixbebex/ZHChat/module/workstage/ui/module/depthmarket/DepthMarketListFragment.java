/*
 * Shows one of four depth-market lists (spot bonds, interest rate swaps, foreign currency lending
 * or gold), chosen by the "type" argument and built from the bean map held by the parent
 * DepthMarketFragment. initViews reads type and subscribes to sticky EventBus messages. Then
 * loadData fetches the parent's map, refreshList builds and sorts dataList into a
 * DepthMarketAdapter2, and the permission check maps type to a permission string and a
 * fragmentType and chooses between the list, a no-permission view and a no-data view. Quote events
 * patch a row, re-sort it and advance the time bar. An event whose type equals this page's type,
 * or the type 327699, rebuilds everything.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.DepthMarketAdapter2;
import com.ixbebex.ZHChat.model.DepthMarketBean;
import com.ixbebex.ZHChat.model.DepthMarketPermissionBean;
import com.ixbebex.ZHChat.model.DepthNotifyResponse;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketCache;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DepthMarketListFragment extends WorkStageFragment2 {
    @BindView(R.id.rv_depth_market)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_list_container)
    FrameLayout mCustomLayout;
    private DepthMarketCallback clickListener;

    @BindView(R.id.tv_time_container)
    View mTImeLL;
    @BindView(R.id.tv_time)
    TextView mTimeTv;

    @BindView(R.id.layout_header)
    View mContainerView;
    @BindView(R.id.layout_no_data_view)
    View mNoPermissionView;
    @BindView(R.id.tv_no_data)
    View mNoDataTv;
    @BindView(R.id.layout_no_data)
    View mNoDataView;

    @BindView(R.id.tv_head_1)
    View mHead1;
    @BindView(R.id.tv_head_3)
    TextView mHead3;
    @BindView(R.id.tv_head_4)
    TextView mHead4;

    /**
     * The event type taken from the arguments; update also compares incoming event types against
     * it.
     */
    private int type; //现券、利率互换、外币拆借、黄金
    /**
     * Set only by updatePermissionVisibility, to 1 through 4 for the four known types and left at
     * 0 otherwise; row taps pass it to the callback.
     */
    int fragmentType;
    private DepthMarketAdapter2 adapter;
    /**
     * Permission string for the current type; an unknown type gets "1", which passes the check.
     */
    private String permissionValue;
    private Activity activity;
    private int sortMode = 0; //0 默认不排序, 1逆序(降序), 2顺序(升序)
    private boolean timeVisible = true; //时间是否显示
    private long latestUpdateTime; //最新更新时间

    private Map<String, DepthMarketBean> depthMarketMap;
    private List<DepthMarketBean> dataList; //展示在列表中的数据

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_depth_market_detail;
    }

    @Override
    protected void initViews() {
        activity = getActivity();
        // Read before register, because the sticky replay can call update, and its reload path
        // builds the list from type.
        type = getArguments().getInt("type");

        EventBus.getDefault().register(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((androidx.recyclerview.widget.DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // loadData runs refreshList, which creates the adapter on its first run, so the adapter is
        // not null when the click listener is attached below.
        loadData();
        updatePermissionVisibility();
        updateHeaderTitles();
        adapter.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener<DepthMarketBean>() {
            @Override
            public void onItemClick(DepthMarketBean o, int position) {
                if (clickListener != null) {
                    clickListener.onMarketDataChanged(fragmentType, 0, o);
                }
            }
        });

        // The first header column gets weight 1.4 for swap, gold and spot, and 1.2 for any other
        // type.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHead1.getLayoutParams();
        if (type == 327689 || type == 327697 || type == 327688) {
            lp.weight = 1.4f;
        } else {
            lp.weight = 1.2f;
        }
        mHead1.setLayoutParams(lp);

        SkinUtils.skinBaseActivity(this);
        applyTimeTheme(); //时间view theme适配
    }

    /**
     * The map is read from the parent again on every load; a parent of any other kind leaves the
     * previous map in place.
     */
    private void loadData() {
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof DepthMarketFragment) { //取出父页面的map(父页面封装了数据)
            depthMarketMap = ((DepthMarketFragment)fragment).getMarketBeanMap();
        }
        refreshList();
    }

    /**
     * Same scan as the CSS/IRS page: the largest update time wins, empty strings count as 0, and a
     * result of 0 hides the time bar.
     */
    private void updateLatestTime() {
        latestUpdateTime = 0L;
        if (dataList != null && dataList.size() > 0) {
            for (DepthMarketBean bean : dataList) {
                long updateTime = TextUtils.isEmpty(bean.getUpdateTime()) ? 0L : Long.parseLong(bean.getUpdateTime());
                if (latestUpdateTime < updateTime) {
                    latestUpdateTime = updateTime;
                }
            }
        }
        updateTimeView();
    }

    /**
     * Each known type reads its own permission string and sets fragmentType. The string must parse
     * as an int, and the page counts as permitted when any of its lowest three bits is set. For
     * example "4" gives 4 & 7 = 4 and shows data, while "8" gives 8 & 7 = 0 and shows the
     * no-permission view.
     */
    private void updatePermissionVisibility() {
        DepthMarketPermissionBean dp = DepthMarketCache.getInstance(getContext()).getPermission();
        if (type == 327688) { //现券
            permissionValue = dp.getSpot();
            fragmentType = 1;
        } else if (type == 327689) { //利率互换
            permissionValue = dp.getSwap();
            fragmentType = 2;
        } else if (type == 327696) { //外币拆借
            permissionValue = dp.getFcl();
            fragmentType = 3;
        } else if (type == 327697) { //黄金
            permissionValue = dp.getGold();
            fragmentType = 4;
        } else {
            permissionValue = "1";
        }
        int perm = Integer.parseInt(permissionValue);
        if (mContainerView != null && mNoPermissionView != null) {
            if ((perm & 7) == 0) { //无权限显示
                mContainerView.setVisibility(View.GONE);
                mNoPermissionView.setVisibility(View.VISIBLE);
                mNoDataTv.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
            } else { //有权限则显示数据
                if (dataList != null && dataList.size() > 0) {
                    mContainerView.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                } else {
                    mContainerView.setVisibility(View.GONE);
                    mNoPermissionView.setVisibility(View.GONE);
                    mNoDataTv.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * For an unknown type dataList keeps its previous value, which is an empty list on the first
     * run. The first call creates the adapter, links it to the RecyclerView and loads it through
     * addDataRefresh. Later calls re-sort and call refreshData.
     */
    private void refreshList() {
        if (type == 327688) { //现券
            dataList = DepthMarketHelper.getSpotMarketBeans(activity, depthMarketMap);
        } else if (type == 327689) { //利率互换
            dataList = DepthMarketHelper.getSwapMarketBeans(activity, depthMarketMap);
        } else if (type == 327696) { //外币拆借
            dataList = DepthMarketHelper.getFclMarketBeans(activity, depthMarketMap);
        } else if (type == 327697) { //黄金
            dataList = DepthMarketHelper.getGoldMarketBeans(activity, depthMarketMap);
        }
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        updateLatestTime();
        if (adapter == null) {
            adapter = new DepthMarketAdapter2(getContext(), type); //现券、利率互换、外币拆借、黄金
            adapter.setRecyclerView(mRecyclerView);
            SkinUtils.skinListView(getContext(), adapter);
            mRecyclerView.setAdapter(adapter);
            sortList(dataList);
            adapter.addDataRefresh(dataList);
        } else {
            sortList(dataList);
            adapter.refreshData(dataList);
        }
    }

    //设置表头title
    private void updateHeaderTitles() {
        // Foreign currency lending labels the price columns Borrow and Lend; every other type uses
        // Bid and Ask.
        if (type == 327696) { //外币拆借
            mHead3.setText("Borrow");
            mHead4.setText("Lend");
        } else { //非外币拆借
            mHead3.setText("Bid");
            mHead4.setText("Ask");
        }
    }

    private void updateTimeView() {
        // The text is set even while the bar is hidden; a latestUpdateTime of 0 keeps the bar
        // gone.
        if (timeVisible == true && latestUpdateTime > 0) {
            mTImeLL.setVisibility(View.VISIBLE);
        } else {
            mTImeLL.setVisibility(View.GONE);
        }
        mTimeTv.setText(DateUtils.formatTime(latestUpdateTime, "yyyy-MM-dd HH:mm"));
    }

    //更新 时间 theme
    private void applyTimeTheme() {
        if (options != null && !options.isDefaultState()) {
            mTimeTv.setTextColor(Color.WHITE);
            Drawable drawable = getResources().getDrawable(R.mipmap.clock_white);
            mTimeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            mTImeLL.setBackgroundColor(Color.parseColor("#800D1337"));
        } else {
            mTimeTv.setTextColor(getResources().getColor(R.color.color_2B2B2B));
            Drawable drawable = DrawableUtils.tintDrawable(getContext(),
                    ContextCompat.getDrawable(getContext(), R.mipmap.clock_white), Color.parseColor("#191919"));
            mTimeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            mTImeLL.setBackgroundColor(Color.WHITE);
        }
    }

    //根据项的数据排序: 仅现券和利率互换
    private void sortList(List<DepthMarketBean> list) {
        if (list == null) {
            return;
        }
        if (type != 327688 && type != 327689) { //现券、利率互换再排序
            return;
        }
        Collections.sort(list, (o1, o2) -> {
            int value = 0;
            if (o1 != null && o2 != null) {
                //1降序
                if (sortMode == 1) {
                    value = Float.compare(o2.getLatestSort(-100000000f), o1.getLatestSort(-100000000f));
                    if (value == 0) {
                        value = Float.compare(o2.getLatestDpSort(-100000000f), o1.getLatestDpSort(-100000000f));
                    }
                } else if (sortMode == 2) {//2升序
                    value = Float.compare(o1.getLatestSort(100000000f), o2.getLatestSort(100000000f));
                    if (value == 0) {
                        value = Float.compare(o1.getLatestDpSort(100000000f), o2.getLatestDpSort(100000000f));
                    }
                }
                if (value == 0) {
                    value = Long.compare(o1.getSort(), o2.getSort()); //根据类别排序
                }
                if (value == 0) {
                    if (sortMode != 0) {
                        value = Long.compare(o1.getModelSort(), o2.getModelSort()); //根据次级类别排序
                    }
                }
                if (value == 0) {
                    value = Long.compare(o1.getTenorSort(), o2.getTenorSort()); //根据期限排序
                }
            }
            return value;
        });
    }

    /**
     * Unregistering stops the bus from delivering to this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View[] getHideViews() {
        return new View[]{mRecyclerView, mNoDataView};
    }

    @Override
    public ViewGroup getContainerView() {
        return mCustomLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.warn("onResume");
    }

    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        applyTimeTheme(); //更新 时间 theme
    }

    public void setListener(DepthMarketCallback listener) {
        clickListener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void update(EventMessage event) {
        int action = event.getType();
        if (action != type && action != 327699) {
            if (action == 327698) { //行情（深度数据）变化
                DepthMarketBean bean = (DepthMarketBean)event.getData();
                // indexOf depends on DepthMarketBean.equals, so only beans belonging to this
                // page's list are applied. The bean's update time must then be a numeric string,
                // or parseLong throws.
                if (dataList != null && dataList.indexOf(bean) >= 0 && bean != null && adapter != null) {
                    if (latestUpdateTime < Long.parseLong(bean.getUpdateTime())) { //更新最新时间
                        latestUpdateTime = Long.parseLong(bean.getUpdateTime());
                        updateTimeView();
                    }
                    adapter.updateItem(bean); //更新列表
                    // An updated value can move the row, so the adapter's list is re-sorted and
                    // fully redrawn instead of changing a single item.
                    sortList(adapter.getmData()); //更新后排序
                    adapter.notifyDataSetChanged();
                }
            } else if (action == 327714) { //行情（深度数据）刷新
                if(adapter != null) {
                    // The list is re-sorted first so that the redrawn visible rows reflect the new
                    // order.
                    sortList(adapter.getmData());
                    adapter.notifyVisibleRange(mRecyclerView);
                }
            } else if (action == 327715) { //时间条显示与隐藏
                // The payload must be a Boolean; unboxing a null payload throws.
                timeVisible = (Boolean) event.getData();
                updateTimeView();
            }
        } else {
            loadData();
            updatePermissionVisibility();
        }
    }

    //更新 通知情况 数据
    public void updateNotifyData(Map<String, DepthNotifyResponse.NotifyNetBean> map) {
        if (adapter != null) {
            adapter.setNotifyMap(map);
        }
    }
}
