/*
 * Shows a horizontally scrollable quote list for the market type passed as the "type" argument.
 * Type 6 uses the CCS helper, the CCS permission and a broker button; any other type uses the IRS
 * helper. The quote map comes from a parent DepthDarkMarketFragment, is turned into marketList and
 * is fed to one DepthDarkMarketAdapter. EventBus events then replace the list, patch single rows,
 * or change the status code and the time label. Moving the header scroll view or any row moves
 * every other row to the same x offset.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.comet.MessageSequence;
import com.ixbebex.ZHChat.comet.TradeDateCache;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.commonview.ScrollArrowHelper;
import com.ixbebex.ZHChat.model.DepthMarketBean;
import com.ixbebex.ZHChat.model.DepthMarketPermissionBean;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.ScrollListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.adapter.DepthDarkMarketAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.DepthMarketCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketCache;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DepthDarkCSSOrIRSListFragment extends WorkStageFragment2 {
    @BindView(R.id.ll_no_data)
    View mNoDataView;
    @BindView(R.id.tv_no_data)
    View mNoDataTv;
    @BindView(R.id.sv_content)
    View mNoPermissionView;
    @BindView(R.id.ll_content)
    View mContainerView;

    @BindView(R.id.tv_datetime)
    TextView mTimeTv;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.img_depth_qu)
    ImageView mDepthBrokerImg;


    @BindView(R.id.containerView)
    View containerView;
    @BindView(R.id.tab1View)
    View tab1View;
    @BindView(R.id.leftIconView)
    View leftIconView;
    @BindView(R.id.tab2View)
    View tab2View;
    @BindView(R.id.rightIcon)
    View rightIcon;
    @BindView(R.id.scrollView)
    MyHorizontalScrollView scrollView;



    /**
     * Last sequence from a MKT_ST_CMD_CHANNEL_NOTIFY event; it picks the label in
     * getUpdateTimeText, and its starting 0 gives an empty label.
     */
    private int statusCode;
    /**
     * Largest parsed bean update time seen; 0 means none, which hides an "Updated" label.
     */
    private long lastUpdateTime;
    private DepthDarkMarketAdapter adapter;
    private DepthMarketCallback listener;
    private Map<String, DepthMarketBean> depthMarketMap;
    /**
     * Rebuilt by refreshAdapter and never null after its first run; before that, getUpdateTimeText
     * would fail on it.
     */
    List<DepthMarketBean> marketList;
    int marketType;
    /**
     * Set by event 327715; it only hides the "Updated" label, because other labels are forced
     * visible.
     */
    private boolean showUpdateTime = true;

    /**
     * Pairs with the register call in initViews, so a destroyed fragment gets no more events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_depth_dark_css_irs_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        context10=getContext();
        // Registering also delivers any sticky EventMessage right away, before reloadData2 has
        // made the adapter; a sticky 327698 is then dropped by its null check.
        EventBus.getDefault().register(this);
        // Needs the "type" set by newInstance; without arguments this line throws.
        marketType = getArguments().getInt("type");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((androidx.recyclerview.widget.DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


        scrollHelper = new ScrollArrowHelper(containerView, scrollView, tab1View, leftIconView, tab2View, rightIcon, false,
                new View[0]);
        // A header scroll stores x in the adapter, so rows bound later can use it, and moves the
        // rows already bound.
        scrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
            @Override
            public void onCustomScrollChange(MyHorizontalScrollView view, int x, int y, int oldX, int oldY) {
                resetScrollHelper();
                if (adapter != null) {
                    adapter.setOffestX(x);
                }
                syncHeaderScroll(x);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                resetScrollHelper();
                syncHeaderScroll(adapter.getOffestX());
            }
        });
        if (marketType == 6) {
            mDepthBrokerImg.setVisibility(View.VISIBLE);
            mDepthBrokerImg.setOnClickListener(v-> {
                if (listener != null) {
                    listener.onTabSelected(3);
                }
            });
        }

        // Must run before refreshPermissionView, which reads marketList to choose between the
        // empty view and the content view.
        reloadData2();
        refreshPermissionView();

    }


    private ScrollArrowHelper scrollHelper;

    private void resetScrollHelper() {
        if (scrollHelper != null) {
            scrollHelper.refreshArrows();
        }
    }

    /**
     * Takes the quote map from getParentFragment() only when that is a DepthDarkMarketFragment. Otherwise the
     * previous map is reused, which is null at first.
     */
    private void reloadData2() {
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            if (fragment instanceof DepthDarkMarketFragment) {
                depthMarketMap = ((DepthDarkMarketFragment) fragment).getMarketBeanMap();
            }
        }
        // Runs even when no map was found; marketList then falls back to an empty list if the
        // helper returns null.
        refreshAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveData(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }
        if (messageEvent.code == MessageEvent.MKT_ST_CMD_CHANNEL_NOTIFY) {
            MessageSequence sequence = (MessageSequence) messageEvent.message;
            if (sequence == null) {
                return;

            }
            statusCode = sequence.getSequence();
            computeLatestUpdateTime();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void update(EventMessage message) {
        int type = message.getType();
        // Types 327713, 327699 and 327714 rebuild the list and the permission views; 327698
        // patches one bean; 327715 toggles the time label.
        if (type != 327714 && type != 327713 && type != 327699) {
            if (type == 327698) {
                DepthMarketBean bean = (DepthMarketBean) message.getData();
                if (bean == null || adapter == null) {
                    return;
                }
                // indexOf depends on DepthMarketBean equality, so only a bean already listed can
                // raise lastUpdateTime; the adapter gets the bean either way.
                int index = marketList.indexOf(bean);
                if (index >= 0) {
                    // updateTime holds a decimal long; empty counts as 0, and text that is not a
                    // number throws NumberFormatException.
                    long datumTime = TextUtils.isEmpty(bean.getUpdateTime()) ? 0 : Long.parseLong(bean.getUpdateTime());
                    if (lastUpdateTime < datumTime) {
                        lastUpdateTime = datumTime;
                        refreshUpdateTime();
                    }
                }
                adapter.updateBean(bean);
            } else if (type == 327714) {
                if (adapter != null) {
                    adapter.refreshVisibleItems(mRecyclerView);
                }
            } else if (type == 327715) {
                // The payload must be a Boolean; any other type throws ClassCastException.
                showUpdateTime = (boolean) message.getData();
                refreshUpdateTime();
            }
        } else {
            reloadData2();
            refreshPermissionView();
        }
    }

    Context context10;

    /**
     * The adapter and its two listeners are created only once; later calls just hand the new list
     * to refreshData.
     */
    private void refreshAdapter() {
        if (marketType == 6) {
            marketList = DepthMarketHelper.getCcsMarketBeans(context10, depthMarketMap);
        } else {
            marketList = DepthMarketHelper.getIrsMarketBeans(context10, depthMarketMap);
        }
        if (marketList == null) {
            marketList = new ArrayList<>();
        }
        computeLatestUpdateTime();
        if (adapter == null) {
            adapter = new DepthDarkMarketAdapter(getContext(), marketType);

            mRecyclerView.setAdapter(adapter);
            adapter.refreshData(marketList);
            adapter.setScrollListener(new ScrollListener() {
                @Override
                public void onScroll(int offestX) {
                    // Moving the header fires its scroll listener, which then aligns every other
                    // row.
                    scrollView.scrollTo(offestX, 0);//再联动滑动顶部title
                }
            });
            adapter.setItemClickListener(new DepthDarkMarketAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int type, DepthMarketBean marketBean) {
                    if (listener != null) {
                        // Passes the current statusCode with the bean, so the receiver sees the
                        // status at the moment of the click.
                        listener.onMarketDataChanged(marketType, statusCode, marketBean);
                    }
                }
            });
        } else {
            adapter.refreshData(marketList);
        }
    }

    /**
     * Visibility first follows showUpdateTime and lastUpdateTime, but any label other than
     * "Updated" is then forced visible; for example, statusCode 2 with an empty date shows the
     * view with empty text.
     */
    private void refreshUpdateTime() {
        // The views can be unbound when events arrive, so the method stops early.
        if (mTimeTv == null) {return;}
        if (showUpdateTime && lastUpdateTime > 0) {
            mTimeTv.setVisibility(View.VISIBLE);
        } else {
            mTimeTv.setVisibility(View.GONE);
        }
        String text = getUpdateTimeText(statusCode);
        if (text.startsWith("Updated")) {
            // Example: label "Updated " and time 1700000000000 give "Updated " followed by that
            // time as yyyy-MM-dd HH:mm.
            mTimeTv.setText(String.format("%s%s", text, DateUtils.formatDate(lastUpdateTime, "yyyy-MM-dd HH:mm")));
        } else {
            mTimeTv.setText(text);
            mTimeTv.setVisibility(View.VISIBLE);
        }
    }

    // Label for the time view, chosen by the market status code.
    private String getUpdateTimeText(int statusCode) {
        // Example for codes 1 and 2: with type 8 and no ccy containing "CNY", both give "Closed
        // <date> 23:30"; with type 6, code 1 gives "Updated " and code 2 gives "Closed <date>
        // 03:00".
        switch (statusCode) {
            case 1:
            case 2:
                boolean isHaveCFXOrCCS = false;
                for (DepthMarketBean bean : marketList) {
                    // getCcy must not be null here, or contains throws.
                    if (bean != null && bean.getCcy().contains("CNY")) {
                        isHaveCFXOrCCS = true;
                        break;
                    }
                }
                if (marketType == 6 || marketType == 7) {
                    isHaveCFXOrCCS = true;
                }
                if (isHaveCFXOrCCS) {
                    if (statusCode == 1) {
                        return "Updated ";
                    }
                    String dateTime = TradeDateCache.Companion.getDisplayDate(true);
                    // With no display date the label is empty, and refreshUpdateTime still forces
                    // the view visible.
                    if (TextUtils.isEmpty(dateTime)) {

                        return "";
                    }
                    return "Closed " + dateTime + " 03:00";
                }
                String dateTime = TradeDateCache.Companion.getDisplayDate(false);
                if (TextUtils.isEmpty(dateTime)) {
                    return "";
                }
                return "Closed " + dateTime + " 23:30";
            case 900:
            case 700:
            case 1930:
                return  "Updated ";
        }
        return "";
    }

    /**
     * Resets to 0 and then keeps the maximum; for example, update times "5", "" and "12" give 12.
     * A non-numeric time throws.
     */
    private void computeLatestUpdateTime() {
        lastUpdateTime = 0;
        if (marketList != null && marketList.size() > 0) {
            for (DepthMarketBean marketBean : marketList) {
                long time = TextUtils.isEmpty(marketBean.getUpdateTime()) ? 0 : Long.parseLong(marketBean.getUpdateTime());
                if (lastUpdateTime < time) {
                    lastUpdateTime = time;
                }
            }
        }
        refreshUpdateTime();
    }

    /**
     * Permission is read before the view checks, so the cache is consulted even when the views are
     * unbound; types other than 6 and 7 always get the no-permission layout.
     */
    private void refreshPermissionView() {
        DepthMarketPermissionBean permissionBean = DepthMarketCache.getInstance(getContext()).getPermission();
        boolean hasPermission = false;
        if (marketType == 6) {
            hasPermission = permissionBean.hasCCS();
        } else if (marketType == 7) {
            hasPermission = permissionBean.hasIRS();
        }
        if (mContainerView == null || mNoPermissionView == null) {
            return;
        }
        if (!hasPermission) {
            mContainerView.setVisibility(View.GONE);
            mNoPermissionView.setVisibility(View.VISIBLE);
            mNoDataTv.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
        } else {
            // With permission, an empty list shows the no-data text; a non-empty list shows the
            // content and leaves mNoPermissionView as it was.
            if (marketList == null || marketList.size() <= 0) {
                mContainerView.setVisibility(View.GONE);
                mNoPermissionView.setVisibility(View.GONE);
                mNoDataTv.setVisibility(View.VISIBLE);
                mNoDataView.setVisibility(View.VISIBLE);
            } else {
                mContainerView.setVisibility(View.VISIBLE);
                mNoDataView.setVisibility(View.GONE);
            }
        }
    }

    public void setListener(DepthMarketCallback listener) {
        this.listener = listener;
    }

    /**
     * The listener is set on this instance, not stored in the arguments, so a fragment the system
     * recreates has a null listener; every use checks for null.
     */
    public static DepthDarkCSSOrIRSListFragment newInstance(int type, DepthMarketCallback listener) {

        DepthDarkCSSOrIRSListFragment fragment = new DepthDarkCSSOrIRSListFragment();
        fragment.setListener(listener);

        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    //顶部同步滑动
    private void syncHeaderScroll(int offset) {
        // Only CssIrsViewHolder rows are scrolled; other holder types are skipped.
        List<RecyclerView.ViewHolder> holders = adapter.getmViewHolderList();
        if (holders != null && holders.size() >= 0) {
            for (int i = 0; i < holders.size(); i++) {
                RecyclerView.ViewHolder viewHolder = holders.get(i);
                if (viewHolder != null && viewHolder instanceof DepthDarkMarketAdapter.CssIrsViewHolder) {
                    HorizontalScrollView scrollView = ((DepthDarkMarketAdapter.CssIrsViewHolder) viewHolder).scrollView;
                    if (scrollView != null) {
                        scrollView.scrollTo(offset, 0);
                    }
                }
            }
        }
    }


}
