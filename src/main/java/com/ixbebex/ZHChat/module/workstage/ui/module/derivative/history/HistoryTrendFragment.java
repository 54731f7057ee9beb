/*
 * Shows a product's closing-price history on a chart as one line with bars. When the arguments
 * carry a product, initViews initialises DerivativeDataHelper for it and draws what the helper
 * already holds; it then asks the presenter for history. onHistoryLoaded sorts the answer by
 * update time, keeps today's newest entry in lastBean and writes the list into the helper. Every
 * redraw goes through refreshChart, which reads from the helper and runs on the first draw, on
 * failure, on an empty answer and on HISTORY_BID_PRICE_DATA_CHANGE.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivative.history;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.base.BaseMVPFragment;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager;
import com.ixbebex.ZHChat.graph.base.Dataset;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.GraphController;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.ChartHeightListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.DepthGraphFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.GraphBannerView;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.data.DerivativeDataHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model.HistoryBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.history.HistoryTrendPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.history.HistoryView;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model.HistoryList;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.view.BidTrendHistoryLineMixedView;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateMarketInfo;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DensityUtils;
import com.ixbebex.ZHChat.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Closing-price history for one product. Drawn from DerivativeDataHelper, plus today's newest quote
 * when there is one.
 */
public class HistoryTrendFragment extends BaseMVPFragment<HistoryView, HistoryTrendPresenter> implements HistoryView,
		DepthGraphFragment, ChartHeightListener {
	@BindView(R.id.hcv_view)
	BidTrendHistoryLineMixedView hcvView;
	private List<HistoryBean> historyList = new ArrayList<>();
	private ScrollLinearLayoutManager layoutManager;
	/**
	 * Today's newest quote from the last answer; refreshChart appends it when the helper's list
	 * lacks it.
	 */
	private HistoryBean lastBean;
	private int chartHeight;

	/**
	 * Both fields start at the pixel size for 240 dp; defaultHeight is the floor applied in
	 * onChartHeightChanged.
	 */
	int defaultHeight = chartHeight = DensityUtils.dp2px(MyApplication.getInstance(), 240.0F);
	GraphController graphController;
	Dataset dataSet;
	/**
	 * Registers hcvView with the controller from GraphController.getInstance and sets one
	 * closing-price series at index 0; refreshChart reuses the same dataSet.
	 */
	private void initChart() {
		graphController= GraphController.getInstance();
		graphController.register(hcvView);
		dataSet=new Dataset();
		ChartLine buyPrice = ChartFactory.createSeriesItemWithColor("收盘价",0, "#5EC0F5");
		dataSet.getSeries().add(buyPrice);
		graphController.setData(dataSet);
		// The refresh and the offset update are queued on the view, so they run after the current
		// UI work; updateOffsetForCount is skipped if the view is gone by then.
		hcvView.post(new Runnable() {
			@Override
			public void run() {
				graphController.refresh();
				if (hcvView != null) {
					hcvView.updateOffsetForCount();
				}
			}
		});
	}

	private DerivateMarketInfo derivateInfo;

	public static HistoryTrendFragment newInstance(DerivateMarketInfo info) {
		HistoryTrendFragment fragment = new HistoryTrendFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", info);
		fragment.setArguments(bundle);
		return fragment;
	}


	private void updateChartHeight() {
		if (null != hcvView) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, chartHeight);
			hcvView.setLayoutParams(params);
		}
	}

	@Override
	public void onChartHeightChanged(int chartHeight) {
		this.chartHeight = chartHeight;
		// With a default of 720 px, 500 becomes 720, 900 stays 900, and MATCH_PARENT (-1) is kept.
		if (this.chartHeight < defaultHeight && chartHeight != ViewGroup.LayoutParams.MATCH_PARENT) {
			this.chartHeight = defaultHeight;
		}
		updateChartHeight();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_history_trend;
	}

	/**
	 * Rebuilds the chart from the cache. lastBean, when set and not cached, is added after the cached points.
	 */
	private void refreshChart() {
		historyList = DerivativeDataHelper.getInstance().getHistoryList();
		if (historyList == null) {
			historyList = new ArrayList<>();
		} else {
			// A copy, so appending lastBean changes only this fragment's list.
			historyList = new ArrayList<>(historyList);
		}
		// contains relies on HistoryBean's equals to tell whether the helper already holds today's
		// entry.
		if (lastBean != null && !historyList.contains(lastBean)) {
			historyList.add(lastBean);
		}
		dataSet.clear();
		for(HistoryBean historyBean:historyList){
			// Each bean gives a one-point list plus its bar model, so points and bars stay one to
			// one.
			List points=new ArrayList<>();
			points.add(historyBean.toPoint());
			dataSet.addPoints(points,historyBean.toBarPointModel());
		}
		graphController.setData(dataSet).refresh();
		if (hcvView != null) {
			hcvView.post(new Runnable() {
				@Override
				public void run() {
					if (hcvView != null) {
						hcvView.updateOffsetForCount();
					}
				}
			});
		}
	}


	@Override
	protected void initViews() {
		EventBus.getDefault().register(this);
		initChart();
		if (null != getArguments() && getArguments().containsKey("info")) {
			derivateInfo = (DerivateMarketInfo) getArguments().getSerializable("info");
			// The helper must be initialised with the product before refreshChart reads its
			// history list, so the chart shows cached data before any answer arrives.
			DerivativeDataHelper.getInstance().init(getActivity(), 1021, derivateInfo.getStndrdzdPrdctNm());
			refreshChart();
		}
		hcvView.setOnSimpleClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the landscape chart with the product name; that screen draws from the same
				// DerivativeDataHelper data.
				HorizontalHistoryChartActivity.start(getActivity(), derivateInfo.getStndrdzdPrdctNm());
			}
		});

		updateChartHeight();
		// Runs after initChart, so dataSet exists by the time an answer or a failure calls
		// refreshChart.
		presenter.requestHistory();
		hcvView.setManager(layoutManager);
	}


	@Override
	protected HistoryTrendPresenter createPresenter() {
		return new HistoryTrendPresenter();
	}

	@Override
	public HashMap<String, Object> getRequestParams() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("stndrdzdPrdctNm", null != derivateInfo ? derivateInfo.getStndrdzdPrdctNm() : "");
		map.put("token", MyApplication.getInstance().getToken());
		map.put("userLogin", MyApplication.getInstance().getUserLogin());
		return map;
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void onHistoryFailed(BaseResponse3 response) {
		if (null != response) {
			LogUtils.error(response.getMessage());
		}
		// A failure redraws the cached history, so the chart is not left blank.
		refreshChart();
	}

	@Override
	public void hideLoading() {

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataChange(MessageEvent event) {
		if (null == event) {
			return;
		}
		if (event.code == MessageEvent.HISTORY_BID_PRICE_DATA_CHANGE) {
			refreshChart();
		}
	}

	@Override
	public void onDestroy() {
		// The helper's data is reset when the fragment goes away; the next screen starts again
		// from init.
		DerivativeDataHelper.getInstance().reset();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}


	@Override
	public void onHistoryLoaded(HistoryList list) {
		// A missing or empty answer redraws from the cache unchanged.
		if (null == list || null == list.getHisQuoteList() || list.getHisQuoteList().isEmpty()) {
			refreshChart();
		} else {
			List<HistoryBean> history = list.getHisQuoteList();
			// Sorts oldest first by the sign of the difference, avoiding a long-to-int cast: 1000
			// against 400 gives 600 and returns 1.
			Collections.sort(history, new Comparator<HistoryBean>() {
				@Override
				public int compare(HistoryBean o1, HistoryBean o2) {
					long diff = o1.getUpdTm() - o2.getUpdTm();
					if (diff > 0) {
						return 1;
					} else if (diff < 0) {
						return -1;
					}
					return 0;
				}
			});
			// The newest entry is kept as lastBean only when it is from today; an older newest
			// entry leaves lastBean unchanged.
			if (DateUtils.isSameDay(history.get(history.size() - 1).getUpdTm(), System.currentTimeMillis())) {
				lastBean = history.get(history.size() - 1);
			}
			historyList.addAll(history);
			// The chart is not redrawn here; the new data appears when refreshChart next runs, for
			// instance on HISTORY_BID_PRICE_DATA_CHANGE.
			DerivativeDataHelper.getInstance().insertOrUpdate(history);
		}

	}

	public GraphBannerView getBannerView() {
		return null;
	}

	@Override
	public void setLayoutManager(ScrollLinearLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
		if (null != hcvView) {
			this.hcvView.setManager(layoutManager);
		}

	}

}
