/*
 * Shows the detail page for one derivative market quote. The fragment reads a DerivateMarketInfo
 * from its arguments and fills the header view and the high, low and previous-close fields from
 * it. It also hosts two child fragments, bid trend and history trend, in a pager that two tabs
 * switch between. Fresh quotes arrive as sticky EventBus messages on the main thread: a matching
 * product replaces marketInfo, refreshHeadView redraws from it, and lastUpdateTime keeps the
 * newest timestamp shown. The fragment registers with the bus in initViews, unregisters in
 * onDestroy, and styles the status bar and title bar according to whether the skin options are in
 * their default state.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivative;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.BoldTextView;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager;
import com.ixbebex.ZHChat.graph.base.CustomScrollView;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.view.DarkMarketDetailHeadTopView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.ChartHeightListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.DepthGraphFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivative.bid.BidTrendFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivative.history.HistoryTrendFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateMarketInfo;
import com.ixbebex.ZHChat.module.workstage.ui.view.BaseWorkFragment;
import com.ixbebex.ZHChat.utils.DensityUtils;
import com.ixbebex.ZHChat.utils.NumberFormatUtils;
import com.ixbebex.ZHChat.utils.DrawableTintUtils;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.ZHChat.utils.skin.Options;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Detail page of a derivative market quote.
 */

public class DerivativeMarketDetailFragment extends BaseWorkFragment<DerivativeMarketView, DerivativeMarketPresenter> implements DerivativeMarketView{


	@BindView(R.id.tv_history_tab)
	TextView tvHistoryTab;
	@BindView(R.id.tv_bid_tab)
	TextView tvBidTab;

	@BindView(R.id.vp_fragment)
	MyViewPager vpFragment;

	@BindView(R.id.ideal_nested_scrollview)
	CustomScrollView scrollView;



	@BindView(R.id.derivate_head_top_view)
	DarkMarketDetailHeadTopView mDarkHeadView;

	@BindView(R.id.tv_min_mum)
	BoldTextView tvMinMum;

	@BindView(R.id.tv_max_mum)
	BoldTextView tvMaxMum;

	@BindView(R.id.tv_yesterday_num)
    BoldTextView tvYesterdayNum;


	/**
	 * Shared by the scroll view and the chart-height-listening child fragments, so they all work
	 * on one layout manager.
	 */
	private ScrollLinearLayoutManager scrollLayoutManager;
	private DerivativeMarketDetailFragment.FragmentListAdapter pagerAdapter;
	private DerivateMarketInfo marketInfo;
	/**
	 * Newest update time shown so far; it stays 0 until a quote carries a nonzero time.
	 */
	private long lastUpdateTime;

	/**
	 * The info is stored as a Serializable under "info", which initViews reads back, and the
	 * WorkStageApp as a Parcelable under "work_app".
	 */
	public static BaseWorkFragment newInstance(WorkStageApp workApp, DerivateMarketInfo info) {
		return attachArguments(new DerivativeMarketDetailFragment(), workApp,info);
	}
	/**
	 * Replaces any arguments the fragment already had with a new Bundle, so call it before the
	 * fragment is added.
	 */
	public static BaseWorkFragment attachArguments(BaseWorkFragment fragment, @NonNull WorkStageApp workStageApp, DerivateMarketInfo info){
		Bundle args = new Bundle();
		args.putParcelable("work_app", workStageApp);
		args.putSerializable("info", info);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Restyles the status bar as a side effect and always returns true. With no current content it
	 * runs the full applyImmersiveStatusBar. Otherwise it only resets the bar height and
	 * background, and in the default skin it also turns the title text white.
	 */
	@Override
	public boolean shouldShowBackButton() {


		if(getCurrentContent() == null ){
			applyImmersiveStatusBar();

		}else{

			if(getCallBack2() != null ){

				ImmersiveStatusBarView immersiveStatusBarView = getCallBack2().getImmersiveStatusBarView();

				if(immersiveStatusBarView != null ){
					immersiveStatusBarView.setImmersiveViewHeight(0,true);
					if(options!= null && !options.isDefaultState()){
						immersiveStatusBarView.setImmersiveViewBgDrawable(options.getDrawable(getActivity(),R.drawable.depth_detail_immer_bg));
					}else{
						immersiveStatusBarView.setImmersiveViewBgColor(getActivity().getResources().getColor(R.color.color_FAFAFA));
						TextView tvTitle = getTitleBarView().findViewById(R.id.tvTitle);
						tvTitle.setTextColor(getContext().getResources().getColor(R.color.white));
					}
				}
			}

		}
		return true;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Registering delivers a pending sticky event at once, but marketInfo is not read until
		// below, so the subscriber's null checks skip such an event.
		EventBus.getDefault().register(this);
		applyImmersiveStatusBar();

		setLineVisibility(View.GONE);

		// Without arguments marketInfo stays null, the title becomes empty and refreshHeadView
		// does nothing.
		if(getArguments()!= null && getArguments().containsKey("info")){
			marketInfo = (DerivateMarketInfo) getArguments().getSerializable("info");
		}

		TitleBarConfigBuilder titleBarConfigBuilder = new TitleBarConfigBuilder();
		// Underscores in the product name become spaces, so "A_B" is shown as "A B".
		setTitleBar(titleBarConfigBuilder.setTitle(marketInfo != null ? marketInfo.getStndrdzdPrdctNm().replace("_", " ") : "")
				.setLeftClick(
						this::onLeftClick
				).builder());

		TextView tvTitle = (TextView) findView(R.id.tvTitle);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);



		// Only a BoldTextView title gets the bold flag, the normal font and no font padding.
		TextView tvBidTitle = (TextView) getTitleBarView().findViewById(R.id.tvTitle);
		if(tvBidTitle instanceof BoldTextView){
			((BoldTextView) tvBidTitle).setBoldText(true);
			tvBidTitle.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.sourcehansanscn_normal));
			tvBidTitle.setIncludeFontPadding(false);
		}


		refreshHeadView();


		scrollLayoutManager = new ScrollLinearLayoutManager(getActivity());
		scrollView.setLinearLayoutManager(scrollLayoutManager);

		// List order fixes the page indexes: 0 is bid trend and 1 is history trend, matching the
		// tab click handlers and onPageSelected.
		List<Fragment> fragments = new ArrayList<>();
		fragments.add(BidTrendFragment.newInstance(marketInfo));
		fragments.add(HistoryTrendFragment.newInstance(marketInfo));
		pagerAdapter = new DerivativeMarketDetailFragment.FragmentListAdapter(getChildFragmentManager(), fragments);
		vpFragment.setAdapter(pagerAdapter);
		vpFragment.setNoScroll(true);

		// Page 0 is shown first, so the bid tab starts selected without waiting for
		// onPageSelected.
		tvBidTab.setSelected(true);
		updateTabTypeface(true);

		vpFragment.addOnPageChangeListener(pageChangeListener);

		tvBidTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vpFragment.setCurrentItem(0);
			}
		});

		tvHistoryTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vpFragment.setCurrentItem(1);
			}
		});

		mDarkHeadView.setOpenState(true);
		mDarkHeadView.setBidOfrDesc("报买价","报卖价",12);

		for (Fragment fragment: fragments) {
			if(fragment instanceof ChartHeightListener){
				((ChartHeightListener) fragment).setLayoutManager(scrollLayoutManager);
			}
		}

		// Posted with zero delay so that sizing runs from the message queue after initViews
		// returns; the view may be gone by then, hence the null check.
		scrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (scrollView == null) {
					return;
				}
				// minHeight, 285dp, is the upper cap and defaultHeight, 250dp, the lower one.
				int minHeight = DensityUtils.dp2px(getActivity(), 285);
				int defaultHeight = DensityUtils.dp2px(getActivity(), 250);

				// pager height: screen height scaled by 350/447, kept between 250dp and 285dp
				int scaleHeight = DensityUtils.getScreenSize(getActivity()).getHeight() * 350 / 447;


				// Integer math truncates. For example, a 1920px screen gives 1920*350/447 =
				// 1503px; at density 3 the caps are 750px and 855px, so the pager gets 855px.
				if (scaleHeight < defaultHeight) {
					scaleHeight = defaultHeight;
				}
				if (scaleHeight > minHeight) {
					scaleHeight = minHeight;
				}

				vpFragment.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scaleHeight));

				LogUtils.log("LazyFragment", "vpFragment.getBottom():" + vpFragment.getBottom());
				LogUtils.log("LazyFragment", "vpFragment.getTop():" + vpFragment.getTop());
				LogUtils.log("LazyFragment", "height:" + scaleHeight);


				// Only DepthGraphFragment instances are told the new height.
				for (Fragment fragment : fragments) {
					if (fragment instanceof DepthGraphFragment) {
						((DepthGraphFragment) fragment).onChartHeightChanged(scaleHeight);
					}
				}
			}
		}, 0L);




	}

	/**
	 * Back arrow handler; it asks the host callback to handle back with argument 1 and does
	 * nothing when there is no callback.
	 */
	private void onLeftClick(View v){
		WorkStageCallback workStageCallback = getCallBack2();
		if(workStageCallback != null){
			workStageCallback.handleBack(1);
		}

	}




	/**
	 * Makes the title bar transparent and the immersive bar zero height. Skinned mode uses the
	 * skin drawable and a white back arrow; default mode uses a fixed dark background, a
	 * light-blue tinted back arrow and a white title. It does nothing without a callback, a status
	 * bar view or an activity.
	 */
	private void applyImmersiveStatusBar(){


		if(getCallBack2() == null) return;

		ImmersiveStatusBarView immersiveStatusBarView = getCallBack2().getImmersiveStatusBarView();

		if (immersiveStatusBarView != null && getActivity() != null){

			getTitleBarView().setBackgroundColor(getResources().getColor(R.color.transparent));


			immersiveStatusBarView.setImmersiveViewHeight(0,true);

			if(options!= null && !options.isDefaultState()){
				immersiveStatusBarView.setImmersiveViewBgDrawable(options.getDrawable(getActivity(),R.drawable.depth_detail_immer_bg));

				ImageView ivLeft = (ImageView) getTitleBarView().findViewById(cn.com.chinamoney.ideal.rmb.R.id.ivLeft);

				ivLeft.setImageDrawable(DrawableTintUtils.tint(getContext(),(ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back)),ContextCompat.getColor(getContext(), R.color.white)));

			}else{
				immersiveStatusBarView.setImmersiveViewBgColor(getResources().getColor(R.color.color_333F71));
				ImageView ivLeft = (ImageView) getTitleBarView().findViewById(cn.com.chinamoney.ideal.rmb.R.id.ivLeft);

				ivLeft.setImageDrawable(DrawableTintUtils.tint(getContext(),(ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back)), Color.parseColor("#57BEF5")));

				TextView tvTitle = (TextView) getTitleBarView().findViewById(R.id.tvTitle);

				tvTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
			}
		}


	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_derivative_market_detail;
	}

	@Override
	protected boolean useCustomTitleBar() {
		return true;
	}

	@Override
	public DerivativeMarketPresenter createPresenter() {
		return new DerivativeMarketPresenter();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears every sticky event on the default bus, not just this fragment's, before
		// unregistering.
		EventBus.getDefault().removeAllStickyEvents();
		EventBus.getDefault().unregister(this);
	}


	/**
	 * Sticky and main-thread, so the last posted message reaches the fragment when it registers
	 * and UI calls run on the main thread. Two message types are handled and all others are
	 * ignored.
	 */
	@Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
	public void updateAdverList(EventMessage eventMessage) {

		if(eventMessage.getType() == 327687){
			DerivateMarketInfo info = (DerivateMarketInfo) eventMessage.getData();


			// Updates only for the same product name; a quote for another product is dropped.
			if( marketInfo != null && TextUtils.equals(info.getStndrdzdPrdctNm(),marketInfo.getStndrdzdPrdctNm()))
			{
				marketInfo = info;
				refreshHeadView();
			}


		}else if (eventMessage.getType() == 331783){

			// Clears the shown update time, resets the held info, then redraws the header from the
			// reset values.
			if(marketInfo != null && mDarkHeadView!= null){
				mDarkHeadView.marketUptimeView.setText("");
				marketInfo.reset();
				refreshHeadView();

			}


		}


	}


	/**
	 * Redraws the header and the three price fields from marketInfo. Non-empty price and amount
	 * fields are parsed with BigDecimal, so they must be numeric strings. Empty fields become an
	 * empty string or a dash placeholder.
	 */
	private void refreshHeadView(){


		if(marketInfo == null ) return;

		// lastUpdateTime only moves forward. With a last value of 1000, an update of 900 is
		// ignored and 1000 stays shown; an update time of 0 redisplays the last one.
		if(marketInfo.getUpdateTime() == 0) {

			mDarkHeadView.setMarketUptime(lastUpdateTime,"yyyy-MM-dd HH:mm");
		}else {

			if( marketInfo.getUpdateTime()> lastUpdateTime) {

				lastUpdateTime = marketInfo.getUpdateTime();
				mDarkHeadView.setMarketUptime(lastUpdateTime,"yyyy-MM-dd HH:mm");
			}
		}

		String price = TextUtils.isEmpty(marketInfo.getLtstPrc())? "" : NumberFormatUtils.formatLatestPrice(new BigDecimal(marketInfo.getLtstPrc()).doubleValue());
		mDarkHeadView.setLatestPrice(price, marketInfo.getPrcChngIndctr());

		String bid = TextUtils.isEmpty(marketInfo.getBidQtPrc()) ? "" : NumberFormatUtils.formatQuotePrice(new BigDecimal(marketInfo.getBidQtPrc()).doubleValue());
		mDarkHeadView.setBid(bid, marketInfo.getBidChngIndctr());

		// A non-empty amount gets a line break and a unit label, so it shows on two lines.
		String bidQtAmnt = marketInfo.getBidQtAmnt();
		if(!TextUtils.isEmpty(bidQtAmnt)){
			bidQtAmnt +="\n百万";
		}
		mDarkHeadView.setBidVolume1(bidQtAmnt);

		String ofr = TextUtils.isEmpty(marketInfo.getAskQtPrc()) ? "" : NumberFormatUtils.formatQuotePrice(new BigDecimal(marketInfo.getAskQtPrc()).doubleValue());
		mDarkHeadView.setOfr(ofr, marketInfo.getAskChngIndctr());

		String askQtAmnt = marketInfo.getAskQtAmnt();
		if(!TextUtils.isEmpty(askQtAmnt)){
			askQtAmnt +="\n百万";
		}
		mDarkHeadView.setOfrVolume1(askQtAmnt);

		String diffVal = TextUtils.isEmpty(marketInfo.getDiffVal()) ? "" : NumberFormatUtils.formatDecimal(new BigDecimal(marketInfo
				.getDiffVal()).floatValue());
		// The minus sign is dropped and "bp" is appended, while direction comes from the price
		// change indicator; a difference of -1.5 shows as 1.5bp after formatting.
		mDarkHeadView.setLatestUp(TextUtils.isEmpty(diffVal)? "" : diffVal.replace("-", "") + "bp", marketInfo.getPrcChngIndctr(), true);

		// Null rather than empty when missing; a present quantity gets a unit suffix after
		// formatting.
		String trdQnty = TextUtils.isEmpty(marketInfo.getTrdQnty()) ? null : NumberFormatUtils.formatDecimal(new BigDecimal(marketInfo.getTrdQnty()).floatValue()) + "亿";
		mDarkHeadView.setLatestDown(trdQnty, "3", true);


		// High, low and previous close are parsed to float and show a dash when missing.
		String hghstPrc = TextUtils.isEmpty(marketInfo.getHghstPrc()) ? null : NumberFormatUtils.formatQuotePrice(new BigDecimal(marketInfo.getHghstPrc()).floatValue());
		setTextOrDash(tvMaxMum,hghstPrc,12);

		String lwstPrc = TextUtils.isEmpty(marketInfo.getLwstPrc()) ? null : NumberFormatUtils.formatQuotePrice(new BigDecimal(marketInfo.getLwstPrc()).floatValue());
		setTextOrDash(tvMinMum,lwstPrc,12);


		String ytsDayCls = TextUtils.isEmpty(marketInfo.getYestDayCls()) ? null : NumberFormatUtils.formatQuotePrice(new BigDecimal(marketInfo.getYestDayCls()).floatValue());
		setTextOrDash(tvYesterdayNum,ytsDayCls,12);

	}


	/**
	 * Empty text gives a 10sp em-dash placeholder; otherwise the text is shown at the given size
	 * in sp. The text width is reset to 0 in both cases.
	 */
	private void setSpannableTextOrDash(@NonNull BoldTextView textView,SpannableStringBuilder text,  int textSizeSp) {
		if (text == null || TextUtils.isEmpty(text.toString())) {
			textView.setTextSize(10f);
			textView.setTextWidth(0f);
			textView.setText("— —");
		} else {
			textView.setTextSize(textSizeSp);
			textView.setTextWidth(0f);
			textView.setText(text);
		}
	}

	private void setTextOrDash(@NonNull BoldTextView textView, String text,  int textSizeSp) {
		setTextWithSizeOrDash(textView, text, textSizeSp, TypedValue.COMPLEX_UNIT_DIP);
	}

	/**
	 * Empty or null text shows a 10sp dash placeholder whatever the size and unit; otherwise the
	 * size is applied in the given unit.
	 */
	private void setTextWithSizeOrDash(@NonNull BoldTextView textView, String text, int size, int unit) {
		if (TextUtils.isEmpty(text)) {
			textView.setTextSize(10f);
			textView.setTextWidth(0f);
			textView.setText("- -");
		} else {
			textView.setTextSize(unit, size);
			textView.setTextWidth(0f);
			textView.setText(text);
		}
	}


	/**
	 * Fonts are looked up on every call; the selected tab gets the medium face and the other tab
	 * the light face.
	 */
	private void updateTabTypeface(boolean isBidSelected) {
		Typeface selectedTf = ResourcesCompat.getFont(getContext(), R.font.source_hansanscn_medium);
		Typeface normalTf = ResourcesCompat.getFont(getContext(),R.font.source_hansanscn_light);
		tvBidTab.setTypeface(isBidSelected ? selectedTf : normalTf);
		tvHistoryTab.setTypeface(isBidSelected ? normalTf : selectedTf);
	}


	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		// Keeps tab selection and fonts in step with the current page, however it was changed;
		// positions above 1 change nothing.
		@Override
		public void onPageSelected(int position) {
			switch (position) {
				case 0: {
					updateTabTypeface(true);
					tvBidTab.setSelected(true);
					tvHistoryTab.setSelected(false);
					break;
				}
				case 1: {
					updateTabTypeface(false);
					tvHistoryTab.setSelected(true);
					tvBidTab.setSelected(false);
					break;
				}
			}
		}
	};

	/**
	 * The presenter's view callbacks are left empty; the page is filled from arguments and bus
	 * events.
	 */
	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void onDataLoaded() {

	}

	@Override
	public void onDataFailed() {

	}


	/**
	 * Serves the child fragments from a fixed list; a null list reports zero pages.
	 */
	public class FragmentListAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragments;


		public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
            return this.fragments == null ? null : this.fragments.get(position);
		}

		@Override
		public int getCount() {
			return this.fragments == null ? 0 : this.fragments.size();
		}
	}
}
