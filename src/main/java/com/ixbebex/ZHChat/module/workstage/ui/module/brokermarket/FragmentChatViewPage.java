/*
 * A screen that charts Bid and Ask prices for one broker product and lists market contacts.
 * onLazyLoad asks the presenter for pre-trade data. showPreTrade stores it, sets the chart's time
 * ranges and requests history. showHistory turns that history into a ChartRootData off the main
 * thread, and handleQuotesJson appends live quotes for productId. These paths and the tv2/tv3
 * buttons all share chartController, which initViews creates. setParams and setWorkStageApp must
 * run before initViews, because it reads the title, subtitle and marketType they store and
 * dereferences the app.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.LazyFragment;
import com.ixbebex.ZHChat.calendar.CalendarUtils;
import com.ixbebex.ZHChat.common.BaseRecycleAdapter;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.model.MarketContacts;
import com.ixbebex.ZHChat.model.QuotationHistory;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.chatview.ChartRootData;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.chatview.ChartLine;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.chatview.ChartPoint;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.chatview.IDealChart;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.chatview.ChartDataModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.model.BrokerPreTrade;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentChatViewPage extends LazyFragment<BrokerQuotationView, BrokerTradePresenter> implements BrokerQuotationView,BackInterceptor {

	@BindView(R.id.ivLeft)
	AppCompatImageView mIvLeft;

	/**
	 * Chosen from marketType in initProductCode and sent as "prdct_cd". It stays null while
	 * marketType is never 7, 8 or 9.
	 */
	private String                     productCode;
	/**
	 * These two lists become the point lists of the Bid and Ask lines, but only when the
	 * controller is first created.
	 */
	private List<ChartPoint> bidPoints = new ArrayList<>();
	private List<ChartPoint> askPoints = new ArrayList<>();

	/**
	 * Created once in initViews and reused if initViews runs again. It is dereferenced without a
	 * null check in the button handlers, showHistory and handleQuotesJson, so those must not run
	 * before initViews.
	 */
	private ChartDataModel chartController;

	@BindView(R.id.chatview)
	IDealChart chartView;


	@BindView(R.id.et1)
	EditText et1;

	@BindView(R.id.et2)
	EditText et2;

	@BindView(R.id.recycler_view)
	RecyclerView recycler_view;

	@BindView(R.id.tv1)
	TextView tv1;

	@BindView(R.id.tv2)
	TextView tv2;

	@BindView(R.id.tv3)
	TextView tv3;

	int brokerId;
	int marketType;

	private String title      = "";
	private String subtitle   = "";
	private String currencyCode = "";

	private String productId = "";
	private String productType = "";

	private WorkStageApp workStageApp;
	private BrokerPreTrade preTrade;
	/**
	 * Becomes true the first time a quote's send_time reaches 09:30 of the next trade date and
	 * never resets. The time-range switch in handleQuotesJson therefore happens at most once per
	 * instance.
	 */
	private boolean tradeStarted;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_chat_view_page;
	}

	@Override
	protected BrokerTradePresenter createPresenter() {
		return new BrokerTradePresenter();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The check is needed because onDestroy can run before initViews has created the
		// controller.
		if (chartController != null) {
			chartController.unRegister(chartView);
		}
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	/**
	 * Only market_type and broker go into the arguments bundle; the other values are kept in
	 * fields only. A missing bundle is replaced by a new one before setArguments is called.
	 */
	protected void setParams(int marketType, int brokerId, String subtitle, String title, String currencyCode, String productId, String productType) {
		this.brokerId = brokerId;
		this.marketType = marketType;
		this.subtitle = subtitle;
		this.title = title;
		this.currencyCode = currencyCode;
		this.productId = productId;
		this.productType = productType;
		BrokerMarketUtils.buildBrokerPath(brokerId, marketType);
		Bundle bundle = getArguments();
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putInt("market_type", marketType);
		bundle.putInt("broker", brokerId);
		setArguments(bundle);
	}


	protected WorkStageApp getWorkStageApp() {
		return workStageApp;
	}

	/**
	 * initViews calls getAppName on this value, so this setter must run before the views are
	 * built.
	 */
	protected void setWorkStageApp(WorkStageApp workStageApp) {
		this.workStageApp = workStageApp;
		Bundle bundle = getArguments();
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putParcelable("work_app", workStageApp);
	}


	@Override
	protected void initViews() {
		//添加标题
		setTitleBar(new TitleBarConfigBuilder()
				.setTitle(getWorkStageApp().getAppName())
				.setLeftClick(v -> {
					// The cast requires the parent to be a BrokerAppFragment or null. Any other
					// parent type throws ClassCastException when the back arrow is tapped.
					BrokerAppFragment parentFragment = (BrokerAppFragment) getParentFragment();
					if (parentFragment != null) {
						parentFragment.isSectionVisible(1);
					}
				})
				.builder());
		setLineVisibility(View.GONE);
		getTitleBar().setBackgroundColor(getResources().getColor(R.color.transparent));

		mIvLeft.setImageDrawable(DrawableUtils.tintDrawable(getContext(),
				androidx.core.content.ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back),
				Color.parseColor("#57BEF5")));
		TextView textView = getTitleBar().findViewById(R.id.tvTitle);
		textView.setTextColor(getActivity().getResources().getColor(R.color.white));

		tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-running initViews keeps the existing chartController and its data,
				// registers it again on chartView, and sets every listener again.
				chartController.refresh();
				initViews();
			}
		});

		tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adds one random point to each line: bid in [0, 10047) and ask in [0, 548). Each
				// is rounded half-up to four decimals, so "123.456789…" becomes 123.4568.
				String dateText = DateUtils.formatDateText(System.currentTimeMillis());
				String codeText = DateUtils.formatCodeText(System.currentTimeMillis());

				ChartPoint p1 = new ChartPoint();
				ChartPoint p2 = new ChartPoint();

				String bid = ""+Math.random() * 10047;
				String ask = ""+Math.random() * 548;

				if (TextUtils.isEmpty(bid) || PREFIX_NULL.equals(bid)) {
					p1.setPrice(-56.7891F);
				} else {
					float rate = new BigDecimal(bid).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
					p1.setPrice(rate);
					p1.setValueText(String.valueOf(rate));
				}

				if (TextUtils.isEmpty(ask) || PREFIX_NULL.equals(ask)) {
					p2.setPrice(-56.7891F);
				} else {
					float rate = new BigDecimal(ask).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
					p2.setPrice(rate);
					p2.setValueText(String.valueOf(rate));
				}

				p1.setTimestamp(System.currentTimeMillis());
				p1.setCode(codeText);
				p1.setDateText(dateText);

				p2.setTimestamp(System.currentTimeMillis());
				p2.setCode(codeText);
				p2.setDateText(dateText);

				// Both points are added first, and a single dispatchUpdate(1) then redraws the
				// chart.
				chartController.addPoints(p1, p2);
				chartController.dispatchUpdate(1);
			}
		});

		tv3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String dateText = DateUtils.formatDateText(System.currentTimeMillis());
				String codeText = DateUtils.formatCodeText(System.currentTimeMillis());

				ChartPoint p1 = new ChartPoint();
				ChartPoint p2 = new ChartPoint();

				// Text that is neither empty nor "null" goes straight to BigDecimal. Non-numeric
				// input throws NumberFormatException inside the click handler. Unlike tv2, no
				// value text is set on these points.
				String bid = et1.getText().toString();
				String ask = et2.getText().toString();

				if (TextUtils.isEmpty(bid) || PREFIX_NULL.equals(bid)) {
					p1.setPrice(-56.7891F);
				} else {
					float rate = new BigDecimal(bid).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
					p1.setPrice(rate);
				}

				if (TextUtils.isEmpty(ask) || PREFIX_NULL.equals(ask)) {
					p2.setPrice(-56.7891F);
				} else {
					float rate = new BigDecimal(ask).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
					p2.setPrice(rate);
				}

				p1.setTimestamp(System.currentTimeMillis());
				p1.setCode(codeText);
				p1.setDateText(dateText);

				p2.setTimestamp(System.currentTimeMillis());
				p2.setCode(codeText);
				p2.setDateText(dateText);

				chartController.addPoints(p1, p2);
				chartController.dispatchUpdate(1);
			}
		});

		initProductCode();

		ChartLine line1 = new ChartLine();
		line1.setName("Bid");
		line1.setLineId(Color.parseColor("#5CC0F6"));
		line1.setPoints(bidPoints);

		ChartLine line2 = new ChartLine();
		line2.setName("Ask");
		line2.setLineId(Color.parseColor("#F2950A"));
		line2.setPoints(askPoints);

		List<ChartPoint> points = new ArrayList<>();
		points.addAll(bidPoints);
		points.addAll(askPoints);

		// On a later run the existing controller is registered again on the current chartView and
		// keeps its data. Title, corner and lines are set only when the controller is first
		// created.
		if (chartController != null) {
			chartController.unRegister(chartView);
			chartController.register(chartView);
		} else {
			chartController = new ChartDataModel();
			chartController.register(chartView);
			chartController.setTitle(title);
			chartController.setCorner(subtitle);
			chartController.setLine1(line1);
			chartController.setLine2(line2);
		}
		chartController.refresh();


		//市场联系人
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

		recycler_view.setLayoutManager(layoutManager);
		// The adapter starts with a null list. Tapping a row builds a private conversation key
		// from the logged-in identifier and the contact's usr_cd, then opens that chat.
		BaseRecycleAdapter<MarketContacts.MarketContact> adapter = new BaseRecycleAdapter<MarketContacts.MarketContact>(getActivity(), null, R.layout.item_market_contact_layout, false) {


			@Override
			protected void initData(BaseRecycleAdapter<MarketContacts.MarketContact>.MyViewHolder holder, int position, MarketContacts.MarketContact contact) {
				holder.setText(R.id.name, contact.getName());
				holder.setText(R.id.tel, contact.getTel());
			}

			@Override
			protected void setPositionClick(int position, MarketContacts.MarketContact contact) {
				String convKey = AesUtil.buildPrivateConversationKeyForUser(
						MyApplication.getInstance().getIdentifier2(), contact.getUsr_cd());
				ChatMessageActivity.startChatById(FragmentChatViewPage.this.getActivity(), convKey, 1);
			}
		};
		recycler_view.setAdapter(adapter);
	}

	/**
	 * Maps 9 to "fxf", 8 to "fxo" and 7 to "fxswp". Any other market type leaves productCode
	 * unchanged.
	 */
	private void initProductCode() {
		if (marketType == 9) {
			productCode = "fxf";
		} else if (marketType == 8) {
			productCode = "fxo";
		} else if (marketType == 7) {
			productCode = "fxswp";
		}
		Random random = new Random();
	}

	@Override
	protected void onLazyLoad() {
		Logger.debug("FragmentChatViewPage", "-----------------------------------");
		// Starts the load chain: requestPreTrade, then showPreTrade, then requestQuotationHistory,
		// then showHistory.
		presenter.requestPreTrade();
	}

	/**
	 * Compared with rate strings so that the literal text "null" gets the fixed price -56.7891F
	 * instead of being parsed.
	 */
	private static final String PREFIX_NULL = "null";

	@Override
	public void showHistory(QuotationHistory history) {
		// The map step runs on a new thread and the result is applied on the main thread. Any
		// exception while mapping, such as a non-numeric timestamp, reaches the error action,
		// which only prints it, so the chart keeps its previous data.
		rx.Observable.just(history)
				.map(new rx.functions.Func1<QuotationHistory, ChartRootData>() {
					@Override
					public ChartRootData call(QuotationHistory his) {
						ChartRootData rootData = new ChartRootData();
						rootData.setTitle(title);
						rootData.setCorner(subtitle);

						// A null history still yields a ChartRootData that carries only title and
						// corner, with no lines set.
						if (his != null) {
							List<QuotationHistory.Quotation> objs = his.getData();

							ChartLine line1 = new ChartLine();
							line1.setName("Bid");
							line1.setLineId(Color.parseColor("#5CC0F6"));

							ChartLine line2 = new ChartLine();
							line2.setName("Ask");
							line2.setLineId(Color.parseColor("#F2950A"));

							if (objs != null) {
								for (QuotationHistory.Quotation item : objs) {
									long lt = Long.parseLong(item.getTimestamp());
									String dateText = DateUtils.formatDateFromMillisText(lt + "");
									String codeText = DateUtils.formatCodeText(lt);

									ChartPoint p1 = new ChartPoint();
									ChartPoint p2 = new ChartPoint();

									// Here only an empty rate gets the fixed price. Any other text
									// is parsed by BigDecimal, and a non-number ends the mapping
									// in the error action.
									if (TextUtils.isEmpty(item.getBid_rate())) {
										p1.setPrice(-56.7891F);
									} else {
										float rate = new BigDecimal(item.getBid_rate()).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
										p1.setPrice(rate);
										// The price is rounded, but the value text keeps the
										// original string: "1.234567" gives price 1.2346f and text
										// "1.234567".
										p1.setValueText(item.getBid_rate());
									}

									if (TextUtils.isEmpty(item.getAsk_rate())) {
										p2.setPrice(-56.7891F);
									} else {
										float rate = new BigDecimal(item.getAsk_rate()).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
										p2.setPrice(rate);
										p2.setValueText(item.getAsk_rate());
									}

									p1.setTimestamp(lt);
									p2.setTimestamp(lt);

									p1.setCode(codeText);
									p1.setDateText(dateText);

									p2.setCode(codeText);
									p2.setDateText(dateText);

									line1.addPoint(p1);
									line2.addPoint(p2);
								}
							}

							rootData.setLine1(line1);
							rootData.setLine2(line2);
						}
						return rootData;
					}
				})
				.subscribeOn(rx.schedulers.Schedulers.newThread())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new rx.functions.Action1<ChartRootData>() {
					@Override
					public void call(ChartRootData data) {
						// setData replaces whatever the controller held, including live points
						// added before the history arrived.
						chartController.setData(data);
						chartController.refresh();
					}
				}, new rx.functions.Action1<Throwable>() {
					@Override
					public void call(Throwable e) {
						e.printStackTrace();
					}
				});
	}

	/**
	 * Seconds precision is used for the next trade's 09:30 start, and minute precision for a
	 * quote's send_time.
	 */
	private static final String SECOND_FORMAT = "yyyy/MM/dd HH:mm:ss";
	private static final String INPUT_FORMAT = "yyyy/MM/dd HH:mm";

	/**
	 * Collects entries of content.quotes[].content[] whose "prd" equals productId, so an empty
	 * productId matches nothing. A JSONException, for example a missing "content" or "prd", stops
	 * the scan, but entries found before it are still used.
	 */
	public void handleQuotesJson(JSONObject response) {

		List<JSONObject> items = new ArrayList<>();
		try {
			JSONObject jsonObject = response.getJSONObject("content");
			JSONArray quotes = jsonObject.optJSONArray("quotes");
			if (quotes != null && quotes.length() > 0) {
				int quodesLen = quotes.length();
				for (int i = 0; i < quodesLen; i++) {
					Object quotesObject = quotes.get(i);
					if (quotesObject instanceof JSONObject) {
						JSONArray content = ((JSONObject) quotesObject).optJSONArray("content");
						if (content != null && content.length() != 0) {
							int contentLen = content.length();
							for (int j = 0; j < contentLen; j++) {
								Object contentObject = content.get(j);
								if (contentObject instanceof JSONObject) {
									JSONObject obj = (JSONObject) contentObject;
									String prd = obj.getString("prd");
									if (!TextUtils.isEmpty(productId) &&
											productId.equals(prd)) {
										items.add(obj);
									}
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (items.size() <= 0) {
			return;
		}
		String send_time = response.optString("send_time");

		// The window runs from 09:30 on the trade date to 03:00 the next day, where 86400000 ms is
		// one day. For trade date D it covers D 09:30 through D+1 03:00.
		long todayScopeStart = CalendarUtils.getTradeDateMillisEarly();

		// 人民币报价只保留 9:30 至次日 3:00 之间的数据
		long startWorkTime = CalendarUtils.getDateAt(todayScopeStart, 9, 30, 0);
		long endWorkTime = CalendarUtils.getDateAt(todayScopeStart + 86400000L, 3, 0, 0);
		// The check needs preTrade, so quotes that arrive before showPreTrade never trigger the
		// switch. The recompute is posted to the UI thread.
		if (!tradeStarted && null != preTrade) {
			String trade = preTrade.getNextTrade();
			long nextSeconds = DateUtils.parseToMillis(trade + " 09:30:00", SECOND_FORMAT);
			long seconds = DateUtils.parseToMillis(send_time, INPUT_FORMAT);
			if (seconds >= nextSeconds) {
				tradeStarted = true;
				if (getActivity() != null) {
					getActivity().runOnUiThread(() -> {
						if (chartController != null && chartView != null) {
							chartView.computeTimeRanges(preTrade, true);
						}
					});
				}
			}
		}

		for (JSONObject item : items) {
			// Every item in one response gets the same timestamp, parsed from the shared
			// send_time. If send_time is empty, no points are added, but the update is still
			// dispatched.
			if (!TextUtils.isEmpty(send_time)) {
				String ask_rate = item.optString("ask_rate");
				String bid_rate = item.optString("bid_rate");
				String prd = item.optString("prd");

				long lt = DateUtils.parseToMillis(send_time, INPUT_FORMAT);

				// Only currency codes containing "cny", in any case, are limited to the window.
				// Quotes for other currencies are kept at any time.
				if (currencyCode != null
						&& currencyCode.toLowerCase().contains("cny")) {
					if (lt < startWorkTime || lt > endWorkTime) {
						Logger.warn("FragmentChatViewPage", "data is over [9.30,3,00] scope!");
						continue;
					}
				}


				String dateText = DateUtils.formatDateText(lt);
				String codeText = DateUtils.formatCodeText(lt);

				ChartPoint p1 = new ChartPoint();
				ChartPoint p2 = new ChartPoint();

				if (TextUtils.isEmpty(bid_rate) || PREFIX_NULL.equals(bid_rate)) {
					p1.setPrice(-56.7891F);
				} else {
					float rate = new BigDecimal(bid_rate).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
					p1.setPrice(rate);
					p1.setValueText(bid_rate);
				}

				if (TextUtils.isEmpty(ask_rate) || PREFIX_NULL.equals(ask_rate)) {
					p2.setPrice(-56.7891F);
				} else {
					float rate = new BigDecimal(ask_rate).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
					p2.setPrice(rate);
					p2.setValueText(ask_rate);
				}

				p1.setTimestamp(lt);
				p1.setCode(codeText);
				p1.setDateText(dateText);

				p2.setTimestamp(lt);
				p2.setCode(codeText);
				p2.setDateText(dateText);

				// Points are only queued here, and the chart is redrawn once after the loop.
				chartController.addPoints(p1, p2);
			}
		}

		// Without an activity the redraw is skipped, but the points stay in the controller.
		if (getActivity() != null) {
			getActivity().runOnUiThread(() -> {
				chartController.dispatchUpdate(1);
			});

		}
	}

	@Override
	public HashMap<String, Object> getQueryParams() {
		HashMap<String, Object> param = new HashMap<>();

		param.put("prdct_cd", productCode);
		param.put("broker", brokerId);
		param.put("ccy_cd", currencyCode);
		param.put("prd", productId);
		param.put("prd_tp", productType);

		param.put("userlogin", MyApplication.getInstance().getLoginName());
		param.put("token", MyApplication.getInstance().getToken());


		return param;
	}

	@Override
	public void showPreTrade(BrokerPreTrade brokerPreTrade) {
		this.preTrade = brokerPreTrade;
		if (chartController != null && chartView != null) {
			chartView.computeTimeRanges(preTrade, false);
			this.chartController.refresh();
		}
		if (presenter != null) {
			((BrokerTradePresenter) presenter).requestQuotationHistory();
		}
	}

	@Override
	public boolean shouldInterceptBack() {
		Fragment f = this.getParentFragment();
		Fragment result = null;
		if (f != null) {
			while (!(f instanceof BrokerAppFragment)) {
				f = f.getParentFragment();
				if (f == null) {
					break;
				}
			}
			if (f instanceof BrokerAppFragment) {
				result = f;
			} else {
				return false;
			}
			if (result != null) {
				BrokerAppFragment parent = (BrokerAppFragment) result;
				if (parent != null) {
					ViewGroup container = parent.rootView.findViewById(R.id.container_framelayout);
					parent.removeContent(container, this);
				}
				return true;
			}
		}
		return false;
	}


}
