/*
 * Shows today's buy and sell quotes for one derivative product as two lines on a chart. initViews
 * reads the product from the arguments, asks the presenter for bids and sets up the
 * ChartController. Each onBidListLoaded keeps only bids stamped inside today's time window, merges
 * them into bidSet and redraws through refreshChart, which sorts by numeric quote id and remembers
 * the newest id. getRequestParams sends that id back on the next request, and an EventMessage for
 * the same product triggers that request through refreshHandler unless a load is still running.
 * Chart height follows the host through onChartHeightChanged and never drops below the default,
 * except for MATCH_PARENT.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivative.bid;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.base.BaseMVPFragment;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager;
import com.ixbebex.ZHChat.graph.base.ChartController;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.ChartHeightListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.DepthGraphFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.GraphBannerView;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model.BidBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model.BidList;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.view.BidTrendLineGraphView;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.BidListPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.BidListView;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.DerivativeTrendListSupplier;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateMarketInfo;
import com.ixbebex.ZHChat.ronglian.util.ToastUtils;
import com.ixbebex.ZHChat.utils.DensityUtils;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class BidTrendFragment extends BaseMVPFragment<BidListView, BidListPresenter> implements BidListView,
		DepthGraphFragment, ChartHeightListener {


	@BindView(R.id.bt_view)
	BidTrendLineGraphView btView;
	private ScrollLinearLayoutManager layoutManager;
	private ChartController graphController;
	/**
	 * Holds every in-window bid received so far across loads; bidList is rebuilt from it, so each
	 * load adds to the held bids rather than replacing them.
	 */
	private HashSet<BidBean> bidSet = new HashSet<>();
	/**
	 * Ordered copy that refreshChart draws; the set keeps no order, so this list is sorted again
	 * before each draw.
	 */
	private List<BidBean> bidList = new ArrayList<>();
	/**
	 * Quote id of the newest held bid, set by refreshChart and sent as "quoteId" in
	 * getRequestParams; it is null until the first non-empty draw.
	 */
	private String quoteId;
	private DerivateMarketInfo derivateInfo;
	/**
	 * True when the last onBidListLoaded left no bids; even with an empty quoteId, this still lets
	 * updateAdverList start a reload.
	 */
	private boolean isEmptyData;
	/**
	 * Set in showLoading4 and cleared when a result or error comes back; updateAdverList skips
	 * reloads while it is true, so requests do not overlap.
	 */
	private boolean isLoading = false;
	private int chartHeight;//用户描述图标当前高度
	private Calendar endTime;
	private Calendar startTime;

	/**
	 * Both fields start at the pixel size DensityUtils gives for 240 dp; defaultHeight stays fixed
	 * as the lower bound used by onChartHeightChanged.
	 */
	int defaultHeight = chartHeight = DensityUtils.dp2px(MyApplication.getInstance(), 240.0F);

	/**
	 * Registers btView with a new controller and gives it two series, buy price at index 1 and
	 * sell price at index 2, wrapped in a DerivativeTrendListSupplier.
	 */
	private void initChart() {
		graphController = ChartController.create();
		graphController.register(btView);
		List<ChartLine> chartSeries = new ArrayList<>();
		ChartLine buyPrice = ChartFactory.createSeriesItem("#CFE423", "报买价", 1);
		chartSeries.add(buyPrice);
		ChartLine sellPrice = ChartFactory.createSeriesItem("#19D9DB", "报卖价", 2);
		chartSeries.add(sellPrice);
		DerivativeTrendListSupplier chartBidData = new DerivativeTrendListSupplier(chartSeries);
		graphController.setChartData(chartBidData);
		// The first notifyChanged is queued on the view, so it runs after the current UI work,
		// once the view can draw.
		btView.post(() -> graphController.notifyChanged());
	}

	/**
	 * The key "info" must match the one initViews reads back.
	 */
	public static BidTrendFragment newInstance(DerivateMarketInfo info) {
		BidTrendFragment fragment = new BidTrendFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", info);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Replaces btView's layout params with full width and the current chartHeight; it does nothing
	 * before the view is bound.
	 */
	private void updateChartHeight() {
		if (null != btView) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, chartHeight);
			btView.setLayoutParams(params);
		}
	}


	/**
	 * Redraws every held bid; callers update bidList first.
	 */
	private void refreshChart() {
		if (null == bidList) {
			bidList = new ArrayList<>();
		}
		// Ids are compared as numbers, not strings: "99", "101", "105" sort to 99, 101, 105,
		// whereas string order would put "99" last. A pair with a non-numeric id compares as equal
		// and gets no fixed order.
		Collections.sort(bidList, new Comparator<BidBean>() {
			@Override
			public int compare(BidBean first, BidBean second) {

				try {
					long id1 = Long.parseLong(first.getQuoteId());
					long id2 = Long.parseLong(second.getQuoteId());
					return Long.compare(id1, id2);
				} catch (NumberFormatException e) {
					return 0;
				}
			}
		});
		// After sorting, the last element has the largest id, so quoteId becomes "105" in the
		// example above; an empty list leaves the previous quoteId in place.
		if (bidList.size() > 0) {
			quoteId = bidList.get(bidList.size() - 1).getQuoteId();
		}
		// The controller is cleared and refilled, so each call draws the full list once, with one
		// bid point and one ask point per bean.
		graphController.clearAll();
		for (BidBean bean : bidList) {
			graphController.addPoints(bean.toBid(), bean.toAsk());
		}
		graphController.notifyChanged();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_bid_trend;
	}

	@Override
	protected void initViews() {
		// 当日 8:30 至 17:31 的报价时间范围
		startTime = Calendar.getInstance();
		startTime.setTimeInMillis(System.currentTimeMillis());
		// Both bounds are fixed once, from the device clock, when the view is built;
		// onBidListLoaded treats the start as inclusive and the end as exclusive.
		startTime.set(startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH), startTime.get(Calendar.DAY_OF_MONTH), 8, 30, 0);
		startTime.set(Calendar.MILLISECOND, 0);
		endTime = Calendar.getInstance();
		endTime.setTimeInMillis(System.currentTimeMillis());
		endTime.set(endTime.get(Calendar.YEAR), endTime.get(Calendar.MONTH), endTime.get(Calendar.DAY_OF_MONTH), 17, 31, 0);
		endTime.set(Calendar.MILLISECOND, 0);

		// Registered here as well as in onStart; onStart checks isRegistered first because
		// EventBus rejects a second registration of the same subscriber.
		EventBus.getDefault().register(this);
		// derivateInfo must be read before loadBidList, since getRequestParams builds the request
		// from it.
		if (null != getArguments() && getArguments().containsKey("info")) {
			derivateInfo = (DerivateMarketInfo) getArguments().getSerializable("info");
		}
		if (null != derivateInfo && null != derivateInfo.getStndrdzdPrdctNm()) {
			// Underscores in the product name are shown as hyphens, so "A_B" becomes "A-B".
			btView.setContractText(derivateInfo.getStndrdzdPrdctNm().replace("_", "-"));
		}

		presenter.loadBidList();
		initChart();
		updateChartHeight();
		// Applies a layout manager that setLayoutManager may have stored before the view existed.
		btView.setManager(layoutManager);
	}

	@Override
	protected BidListPresenter createPresenter() {
		return new BidListPresenter();
	}

	@Override
	public void showLoading4() {
		isLoading = true;

	}

	@Override
	public HashMap<String, Object> getRequestParams() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("stndrdzdPrdctNm", null != derivateInfo ? derivateInfo.getStndrdzdPrdctNm() : "");
		map.put("token", MyApplication.getInstance().getToken());
		map.put("userLogin", MyApplication.getInstance().getUserLogin());
		map.put("quoteId", quoteId);
		return map;
	}


	@Override
	public void onBidListError(BaseResponse3 response) {
		isLoading = false;
		if (null != response) {
			LogUtils.error(response.getMessage());
			ToastUtils.show(response.getMessage());
		}
		refreshChart();

	}

	@Override
	public void onBidListLoaded(BidList list) {
		// A null or empty answer redraws what is held without changing it.
		if (null == list || null == list.getQuoteList() || list.getQuoteList().isEmpty()) {
			isLoading = false;
			refreshChart();
		} else {
			List<BidBean> quoteList = list.getQuoteList();
			List<BidBean> newBids=new ArrayList<>();
			Observable.from(quoteList).filter(new Func1<BidBean, Boolean>() {

				@Override
				public Boolean call(BidBean bidBean) {
					// Keeps bids with start <= updTm < end: a bid at exactly 17:31:00 is dropped,
					// while one at exactly 8:30:00 is kept.
					if (bidBean.getUpdTm() >= startTime.getTimeInMillis() && bidBean.getUpdTm() < endTime.getTimeInMillis()) {
						return true;
					} else {
						return false;
					}
				}
			}).subscribe(new Action1<BidBean>() {
				@Override
				public void call(BidBean bidBean) {

					newBids.add(bidBean);
					LogUtils.debug("BidTrend","---------------------------------------"+bidBean.getQuoteId());
				}
			});
			LogUtils.debug("BidTrend","aaaaaaaaaaaaaaaaaaaaaaaaaaaa");
			int size = bidSet.size();
			// Adding to the set merges this load with earlier ones; whether a repeated bid is
			// dropped depends on BidBean's equals and hashCode.
			bidSet.addAll(newBids);
			bidList.clear();
			bidList.addAll(bidSet);
			isLoading = false;
			refreshChart();
		}
		// Evaluated after either branch, so an empty answer with no earlier bids also marks the
		// data as empty.
		isEmptyData = bidList.size()==0 ? true : false;
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataChange(MessageEvent event) {
		if (null == event) {
			return;
		}
		if (event.code == MessageEvent.BID_PRICE_DATA_CHANGE) {

			if (btView == null) {
				return;
			}
			refreshChart();

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Sticky events are dropped from the whole default bus, so subscribers that register later
		// will not receive them either.
		EventBus.getDefault().removeAllStickyEvents();
	}

	public GraphBannerView getBannerView() {
		return null;
	}

	@Override
	public void onStop() {
		super.onStop();
		// While stopped, the fragment is off the bus, so events such as reload requests are not
		// handled until onStart registers it again.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void setLayoutManager(ScrollLinearLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
		if (null != btView) {
			this.btView.setManager(layoutManager);
		}
	}


	@Override
	public void onChartHeightChanged(int chartHeight) {
		this.chartHeight = chartHeight;
		if (this.chartHeight < defaultHeight && chartHeight != ViewGroup.LayoutParams.MATCH_PARENT) {
			this.chartHeight = defaultHeight;
		}
		updateChartHeight();
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateAdverList(EventMessage message) {
		if (message.getType() == 327687) {
			if (message.getData() instanceof DerivateMarketInfo) {
				DerivateMarketInfo info = (DerivateMarketInfo) message.getData();
				if (TextUtils.equals(derivateInfo.getStndrdzdPrdctNm(), info.getStndrdzdPrdctNm())) {
					// 刷新数据
					if (!StringUtils.isEmpty(quoteId) || isEmptyData) {
						if (isLoading) {
							return;
						} else {
							LogUtils.info("BidTrend", "updateAdverList mQuoteId1 == %s,isEmptyData:%s ", quoteId, isEmptyData);
							// The request goes through refreshHandler, so loadBidList runs on a
							// later turn of the looper rather than inside the event callback.
							refreshHandler.sendMessage(refreshHandler.obtainMessage(0));
						}
					}
				}
			}

		} else if (message.getType() == 331783) {
			if (graphController == null || btView == null) {
				return;
			}
			graphController.clearAll();
		}
	}

	/**
	 * A message with what 0 triggers loadBidList, and other values are ignored; the Handler uses
	 * the looper of the thread that creates the fragment.
	 */
	Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				presenter.loadBidList();
			}
		}
	};

}
