package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.model.DepthMarketBean;
import com.ixbebex.ZHChat.model.DepthMarketPermissionBean;
import com.ixbebex.ZHChat.model.DepthNotifyResponse;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.adapter.DepthDarkMarketAdapter2;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.DepthMarketCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketCache;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One page of the dark depth market: spot (327688), swap (327689), FCL (327696) or gold (327697)
 * quotes from the parent's bean map, with the update time, the permission and no-data views and,
 * for spot and swap, sorting by the latest price (tap the sort header: descending, ascending,
 * off). Views are bound by DepthDarkMarketListFragment_ViewBinding.
 */
public class DepthDarkMarketListFragment extends WorkStageFragment2 {
    View mContainerView;
    RecyclerView mRecyclerView;
    FrameLayout mCustomLayout;
    View mNoDataView;
    View mNoPermissionView;
    View mNoDataTv;
    View mHead1;
    TextView mHead3;
    TextView mHead4;
    TextView mTimeTv;
    ImageView mDepthBrokerImg;
    View latestTitle;
    View mSortParent;
    ImageView mIvSortUp;
    ImageView mIvSortDown;

    private int type;
    private int fragmentType;
    private DepthMarketCallback listener;
    private DepthDarkMarketAdapter2 adapter;
    private Map<String, DepthMarketBean> depthMarketMap;
    private Map<String, DepthNotifyResponse.NotifyNetBean> notifyBeans;
    private List<DepthMarketBean> dataList;
    /** 0 unsorted, 1 descending, 2 ascending. */
    private int sortMode = 0;
    private boolean timeVisible = true;
    private long latestUpdateTime;

    public static DepthDarkMarketListFragment newInstance(int type, DepthMarketCallback listener) {
        DepthDarkMarketListFragment fragment = new DepthDarkMarketListFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_depth_dark_market_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        type = getArguments().getInt("type");
        EventBus.getDefault().register(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadData();
        updatePermissionVisibility();
        mHead3.setText(type == 327696 ? "Borrow" : "Bid");
        mHead4.setText(type == 327696 ? "Lend" : "Ask");
        boolean sortable = type == 327688 || type == 327689;
        mSortParent.setVisibility(sortable ? View.VISIBLE : View.GONE);
        mSortParent.setOnClickListener(v -> {
            sortMode = (sortMode + 1) % 3;
            updateSortIcons();
            if (adapter != null) {
                sortList(adapter.getmData());
                adapter.notifyDataSetChanged();
            }
        });
        updateSortIcons();
        mDepthBrokerImg.setOnClickListener(v -> {
            if (listener != null) listener.onTabSelected(3);
        });
        SkinUtils.skinBaseActivity(this);
    }

    private void updateSortIcons() {
        mIvSortUp.setAlpha(sortMode == 2 ? 1f : 0.3f);
        mIvSortDown.setAlpha(sortMode == 1 ? 1f : 0.3f);
    }

    private void loadData() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof DepthDarkMarketFragment) {
            depthMarketMap = ((DepthDarkMarketFragment) fragment).getMarketBeanMap();
        }
        if (type == 327688) {
            dataList = DepthMarketHelper.getSpotMarketBeans(getActivity(), depthMarketMap);
        } else if (type == 327689) {
            dataList = DepthMarketHelper.getSwapMarketBeans(getActivity(), depthMarketMap);
        } else if (type == 327696) {
            dataList = DepthMarketHelper.getFclMarketBeans(getActivity(), depthMarketMap);
        } else if (type == 327697) {
            dataList = DepthMarketHelper.getGoldMarketBeans(getActivity(), depthMarketMap);
        }
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        updateLatestTime();
        sortList(dataList);
        if (adapter == null) {
            adapter = new DepthDarkMarketAdapter2(getContext(), type);
            mRecyclerView.setAdapter(adapter);
            adapter.addDataRefresh(dataList);
            if (notifyBeans != null) adapter.setNotifyMap(notifyBeans);
            adapter.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener<DepthMarketBean>() {
                @Override
                public void onItemClick(DepthMarketBean bean, int position) {
                    if (listener != null) {
                        listener.onMarketDataChanged(fragmentType, 0, bean);
                    }
                }
            });
        } else {
            adapter.refreshData(dataList);
        }
    }

    private void updatePermissionVisibility() {
        DepthMarketPermissionBean permission = DepthMarketCache.getInstance(getContext()).getPermission();
        String value = "1";
        if (type == 327688) {
            value = permission.getSpot();
            fragmentType = 1;
        } else if (type == 327689) {
            value = permission.getSwap();
            fragmentType = 2;
        } else if (type == 327696) {
            value = permission.getFcl();
            fragmentType = 3;
        } else if (type == 327697) {
            value = permission.getGold();
            fragmentType = 4;
        }
        boolean hasPermission = !TextUtils.isEmpty(value) && (Integer.parseInt(value) & 7) != 0;
        if (!hasPermission) {
            mContainerView.setVisibility(View.GONE);
            mNoPermissionView.setVisibility(View.VISIBLE);
            mNoDataTv.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
        } else if (dataList == null || dataList.isEmpty()) {
            mContainerView.setVisibility(View.GONE);
            mNoPermissionView.setVisibility(View.GONE);
            mNoDataTv.setVisibility(View.VISIBLE);
            mNoDataView.setVisibility(View.VISIBLE);
        } else {
            mContainerView.setVisibility(View.VISIBLE);
            mNoDataView.setVisibility(View.GONE);
        }
    }

    private void updateLatestTime() {
        latestUpdateTime = 0L;
        for (DepthMarketBean bean : dataList) {
            long time = TextUtils.isEmpty(bean.getUpdateTime()) ? 0L : Long.parseLong(bean.getUpdateTime());
            if (latestUpdateTime < time) latestUpdateTime = time;
        }
        updateTimeView();
    }

    private void updateTimeView() {
        if (mTimeTv == null) return;
        mTimeTv.setVisibility(timeVisible && latestUpdateTime > 0 ? View.VISIBLE : View.GONE);
        mTimeTv.setText(DateUtils.formatTime(latestUpdateTime, "yyyy-MM-dd HH:mm"));
    }

    private void sortList(List<DepthMarketBean> list) {
        if (list == null || (type != 327688 && type != 327689)) return;
        Collections.sort(list, (o1, o2) -> {
            int value = 0;
            if (o1 != null && o2 != null) {
                if (sortMode == 1) {
                    value = Float.compare(o2.getLatestSort(-100000000f), o1.getLatestSort(-100000000f));
                } else if (sortMode == 2) {
                    value = Float.compare(o1.getLatestSort(100000000f), o2.getLatestSort(100000000f));
                }
                if (value == 0) value = Long.compare(o1.getSort(), o2.getSort());
                if (value == 0) value = Long.compare(o1.getTenorSort(), o2.getTenorSort());
            }
            return value;
        });
    }

    /** The notices set per quote key; the rows show a mark for those. */
    public void setNotifyBeans(Map<String, DepthNotifyResponse.NotifyNetBean> notifyBeans) {
        this.notifyBeans = notifyBeans;
        if (adapter != null) {
            adapter.setNotifyMap(notifyBeans);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void update(EventMessage event) {
        int action = event.getType();
        if (action == type || action == 327699) {
            loadData();
            updatePermissionVisibility();
        } else if (action == 327698) {
            DepthMarketBean bean = (DepthMarketBean) event.getData();
            if (bean != null && adapter != null && dataList.indexOf(bean) >= 0) {
                long time = TextUtils.isEmpty(bean.getUpdateTime()) ? 0L : Long.parseLong(bean.getUpdateTime());
                if (latestUpdateTime < time) {
                    latestUpdateTime = time;
                    updateTimeView();
                }
                adapter.updateItem(bean);
                sortList(adapter.getmData());
                adapter.notifyDataSetChanged();
            }
        } else if (action == 327714) {
            if (adapter != null) {
                sortList(adapter.getmData());
                adapter.notifyVisibleRange(mRecyclerView);
            }
        } else if (action == 327715) {
            timeVisible = (Boolean) event.getData();
            updateTimeView();
        }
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
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
