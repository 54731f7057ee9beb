/*
 * Shows the CCS or IRS depth-market rows held in the bean map of the parent DepthMarketFragment,
 * chosen by the "type" argument (6 builds CCS, any other value builds IRS). initViews wires the
 * views and subscribes to sticky EventBus messages. loadData then reads the parent's map,
 * refreshList builds dataList and feeds the adapter, and updatePermissionVisibility picks between
 * the list, a no-permission view and a no-data view. Quote events patch single rows and advance
 * the latest-update time bar, while reload events repeat loadData and the permission check. A
 * header scroll view and each row's own horizontal scroll view are kept at one x offset, which is
 * stored in the adapter.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.DepthMarketAdapter;
import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.commonview.ScrollArrowHelper;
import com.ixbebex.ZHChat.model.DepthMarketBean;
import com.ixbebex.ZHChat.model.DepthMarketPermissionBean;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.ScrollListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketCache;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * CCS、IRS 二级列表界面，由父页面 {@link DepthMarketFragment} 加载
 */
public class DepthCSSOrIRSListFragment extends WorkStageFragment2 {
    @BindView(R.id.rv_depth)
    RecyclerView mRecyclerView;
    @BindView(R.id.custom_scroll_view)
    MyHorizontalScrollView scrollView;
    @BindView(R.id.tab1)
    View tab1View;
    @BindView(R.id.tab2)
    View tab2View;
    @BindView(R.id.containerView)
    View containerView;
    @BindView(R.id.leftIcon)
    View leftIconView;
    @BindView(R.id.rightIcon)
    View rightIcon;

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

    /**
     * Taken from the parent DepthMarketFragment on each loadData; if the parent is another kind of
     * fragment it is left as it was (null before the first read), and the helpers then receive
     * that value.
     */
    private Map<String, DepthMarketBean> depthMarketMap;
    private DepthMarketAdapter adapter;

    /**
     * 6 selects the CCS list and any other value the IRS list, but updatePermissionVisibility
     * grants permission only for 6 or 7.
     */
    int fragmentType;
    /**
     * Largest parsed update time over dataList; 0 means none, and the time bar is then hidden.
     */
    private long latestUpdateTime; //最新更新时间
    private DepthMarketCallback clickListener;
    /**
     * Set by 327715 events; the bar shows only while this is true and latestUpdateTime is above 0.
     */
    private boolean timeVisible = true; //时间是否显示

    private ScrollArrowHelper scrollHelper;

    Context context11;
    /**
     * Not null once refreshList has run, because a null result from the helpers is replaced by an
     * empty list.
     */
    List<DepthMarketBean> dataList; //展示在列表中的数据

    @Override
    protected void initViews() {
        super.initViews();
        context11 = getContext();
        // The subscription is sticky, so registering here replays the last sticky EventMessage
        // into update() before loadData below has run; fragmentType is read first so that a
        // replayed reload builds this page's list.
        fragmentType = getArguments().getInt("type");
        EventBus.getDefault().register(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((androidx.recyclerview.widget.DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        scrollHelper = new ScrollArrowHelper(containerView, scrollView, tab1View, leftIconView, tab2View, rightIcon);
        // A header scroll refreshes the arrow icons, stores the offset in the adapter so rows
        // bound later can read it, and pushes the offset to each held row.
        scrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
            @Override
            public void onCustomScrollChange(MyHorizontalScrollView view, int scrollX, int scrollY, int oldScrollX,
                    int oldScrollY) {
                resetScrollHelper();
                if (adapter != null) {
                    adapter.setOffestX(scrollX);
                }
                syncHorizontalScroll(scrollX);
            }
        });
        // Vertical scrolling brings other rows on screen, so the offset stored in the adapter is
        // applied again to every held row to keep its columns under the header.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                resetScrollHelper();
                syncHorizontalScroll(adapter.getOffestX());
            }
        });
        SkinUtils.skinBaseActivity(this);
        // loadData must come before updatePermissionVisibility, which reads dataList to choose
        // between the list and the no-data text.
        loadData();
        updatePermissionVisibility();
        applyTimeTheme(); //时间view theme适配
    }

    /**
     * The parent's map is read again on each call, so a reload event works on whatever map the
     * parent returns at that moment.
     */
    private void loadData() {
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof DepthMarketFragment) {
            depthMarketMap = ((DepthMarketFragment)fragment).getMarketBeanMap();
        }
        refreshList();
    }

    private void resetScrollHelper() {
        if (scrollHelper != null) {
            scrollHelper.refreshArrows();
        }
    }

    /**
     * Keeps the maximum; an empty string counts as 0, so times "5", "" and "12" give 12, and a
     * list with no times gives 0, which hides the bar. Non-empty values must parse as a long, or
     * parseLong throws.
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
     * The scroll and click listeners are attached only when the adapter is first created; later
     * calls just hand it the new list.
     */
    private void refreshList() {
        if (fragmentType == 6) { //CCS
            dataList = DepthMarketHelper.getCcsMarketBeans(context11, depthMarketMap);
        } else { //IRS
            dataList = DepthMarketHelper.getIrsMarketBeans(context11, depthMarketMap);
        }
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        updateLatestTime();
        if (adapter == null) {
            adapter = new DepthMarketAdapter(getContext(), fragmentType);
            mRecyclerView.setAdapter(adapter);
            SkinUtils.skinGridView(getContext(), adapter);
            adapter.refreshData(dataList);
            // A row scrolled sideways moves the header scroll view to the same x, so the header
            // and the rows keep one shared offset.
            adapter.setScrollListener(new ScrollListener() {
                @Override
                public void onScroll(int scrollX) {
                    scrollView.scrollTo(scrollX, 0);
                }
            });
            // Taps are forwarded with this page's fragmentType; before setListener is called they
            // do nothing.
            adapter.setItemClickListener(new DepthMarketAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, DepthMarketBean bean) {
                    if (clickListener != null) {
                        clickListener.onMarketDataChanged(fragmentType, 0, bean);
                    }
                }
            });
        } else {
            adapter.refreshData(dataList);
        }
    }

    /**
     * Type 6 needs hasCCS and type 7 needs hasIRS; any other type counts as unpermitted. Without
     * permission the header is hidden and the no-data layout shows its no-permission view. With
     * permission but an empty dataList, the no-data text shows in place of the header. The null
     * check covers the case where those views are not bound.
     */
    private void updatePermissionVisibility() {
        DepthMarketPermissionBean dp = DepthMarketCache.getInstance(getContext()).getPermission();
        boolean status = false;
        if (fragmentType == 6) {
            status = dp.hasCCS();
        }
        else if (fragmentType == 7) {
            status = dp.hasIRS();
        }

        if (mContainerView != null && mNoPermissionView != null) {
            if (status == false) { //无权限显示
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

    //同步滚动
    private void syncHorizontalScroll(int scrollX) {
        // Scrolls the tab scroll view of each view holder the adapter keeps to scrollX; holders of
        // any other type are skipped.
        List<RecyclerView.ViewHolder> list = adapter.getmViewHolderList();
        if (list == null || list.size() < 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            RecyclerView.ViewHolder holder = list.get(i);
            if (holder != null && holder instanceof DepthMarketAdapter.DepthMarketViewHolder) {
                HorizontalScrollView hsv = ((DepthMarketAdapter.DepthMarketViewHolder)holder).tabScrollView;
                if (hsv != null) {
                    hsv.scrollTo(scrollX, 0);
                }
            }
        }
    }

    /**
     * The text is set even while the bar is hidden, and with latestUpdateTime 0 the bar stays gone
     * whatever timeVisible says.
     */
    private void updateTimeView() {
        if (mTImeLL == null) {
            return;
        }
        if (timeVisible && latestUpdateTime > 0) {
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

    /**
     * applyTimeTheme sets its colors directly on the views, so it is run again on each theme
     * change.
     */
    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        applyTimeTheme(); //更新 时间 theme
    }

    /**
     * Runs on the main thread, and being sticky it also receives the last event posted before
     * registration. Types 327714, 327713 and 327699 rebuild the list from the parent's map and
     * redo the permission check. 327698 patches one row, 327715 sets the time bar's visibility,
     * and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void update(EventMessage event) {
        int type = event.getType();
        if (type != 327714 && type != 327713 && type != 327699) {
            if (type == 327698) { //行情（深度数据）变化
                DepthMarketBean bean = (DepthMarketBean)event.getData();
                // dataList is not null here, because update is only reached after refreshList has
                // set it.
                if(bean != null && adapter != null) {
                    // indexOf relies on DepthMarketBean.equals. The time bar only advances for
                    // beans in this list, while the row update goes to the adapter regardless. An
                    // empty update time (a bean cleared before its first quote) leaves the time
                    // bar as it is; any other value must be a numeric string, or parseLong throws.
                    if (dataList.indexOf(bean) >= 0 && !TextUtils.isEmpty(bean.getUpdateTime()) && latestUpdateTime < Long.parseLong(bean.getUpdateTime())) { //更新最新时间
                        latestUpdateTime = Long.parseLong(bean.getUpdateTime());
                        updateTimeView();
                    }
                    adapter.updateItem(bean); //更新列表
                }
            } else if (type == 327714) {
                if(adapter != null){
                    adapter.refreshVisibleItems(mRecyclerView);
                }
            } else if (type == 327715) { //时间条显示与隐藏
                // The payload must be a Boolean; unboxing a null payload throws.
                boolean value = (Boolean) event.getData();
                timeVisible = value;
                updateTimeView();
            }
        } else {
            loadData();
            updatePermissionVisibility();
        }
    }

    /**
     * The click listener reads this field at tap time, so it can be set before or after initViews.
     */
    public void setListener(DepthMarketCallback listener) {
        this.clickListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_depth_css_irs_list;
    }
}
