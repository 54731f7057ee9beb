/*
 * Shows the white-theme detail screen for one derivative market quote. initViews reads a
 * DerivateMarketInfo from the arguments, styles the title bar, and fills the header views through
 * updateMarketViews. It then puts a bid-trend page and a history page into a pager that is
 * switched by two tab views. Between registration in initViews and unregistration in onDestroy,
 * sticky EventBus messages for the same product replace marketInfo and redraw the header. The
 * status bar and title colours come from the theme options through applyImmersiveStyle or
 * shouldShowBackButton.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivatemarkewhite;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.BoldTextView;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivative.DerivativeMarketPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivative.DerivativeMarketView;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.BidTrendFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.history.HistoryTrendFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateMarketInfo;
import com.ixbebex.ZHChat.module.workstage.ui.view.BaseWorkFragment;
import com.ixbebex.ZHChat.utils.NumberFormatUtils;
import com.ixbebex.ZHChat.utils.skin.Options;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tips：白色主题的衍生品行情详情
 */

public class DerivativeMarketDetailFragment extends BaseWorkFragment<DerivativeMarketView, DerivativeMarketPresenter> implements DerivativeMarketView {

    @BindView(R.id.tv_latest_price)//最新行情价格
            BoldTextView tvLatestPrice;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.tv_bp)//点差值
            BoldTextView tvBp;
    @BindView(R.id.tv_volume)//交易量
            BoldTextView tvVolume;
    @BindView(R.id.tv_bid_price)//报价价格
            BoldTextView tvBidPrice;
    @BindView(R.id.tv_bid_price_num)//报价数量
            BoldTextView tvBidPriceNum;
    @BindView(R.id.tv_ask_price)//询价价格
            BoldTextView tvAskPrice;
    @BindView(R.id.tv_ask_price_num)//询价数量
            BoldTextView tvAskPriceNum;
    @BindView(R.id.tv_max_mum)//最高价
            BoldTextView tvMaxMum;
    @BindView(R.id.tv_min_mum)//最低价
            BoldTextView tvMinMum;
    @BindView(R.id.tv_yesterday_num)//昨日收盘价
            BoldTextView tvYesterdayNum;
    @BindView(R.id.tv_bid_tab)//买价趋势Tab
            TextView tvBidTab;
    @BindView(R.id.tv_history_tab)//历史行情Tab
            TextView tvHistoryTab;
    @BindView(R.id.vp_fragment)//趋势fragment
            MyViewPager vpFragment;

    /**
     * Holds the two child pages built in initViews, in order: position 0 is bid trend and position
     * 1 is history.
     */
    private DetailPagerAdapter pagerAdapter;

    //衍生品行情信息
    private DerivateMarketInfo marketInfo;

    /**
     * Redraws every header view from marketInfo, and does nothing if no info has arrived. Empty or
     * null fields show the "— —" placeholder through the setters below. Numeric fields are parsed
     * with BigDecimal, so a non-numeric string throws NumberFormatException here. It runs from
     * initViews and again on each matching event.
     */
    private void updateMarketViews() {
        if (marketInfo == null) return;

        // The latest price is shown as the raw string, at 34dip, with no number formatting.
        setSizedPriceText(tvLatestPrice, marketInfo.getLtstPrc(), 34, TypedValue.COMPLEX_UNIT_DIP);

        String diffVal = null;//变化基点数值
        if (!TextUtils.isEmpty(marketInfo.getDiffVal())) {
            diffVal = NumberFormatUtils.formatNumber(new BigDecimal(marketInfo.getDiffVal()).floatValue());
        } else {
            diffVal = "--";
        }

        // The change indicator picks both colour and sign. "2" gives green and a "-" prefix, "1"
        // gives red and a "+" prefix, and anything else (including "0" or null) gives gray with no
        // sign. For example, indicator "1" with formatted value X shows "+Xbp". An empty diff
        // value passes null, so the placeholder appears instead.
        if (TextUtils.equals("2", marketInfo.getPrcChngIndctr())) {//行情变化指示.1：变涨，2：变跌，0：平盘
            tvLatestPrice.setTextColor(getResources().getColor(R.color.color_28AB35));
            setSizedPriceText(tvBp, TextUtils.isEmpty(marketInfo.getDiffVal()) ? null : "-" + diffVal + "bp", 11, TypedValue.COMPLEX_UNIT_DIP);
            tvBp.setTextColor(getResources().getColor(R.color.color_28AB35));
        } else if (TextUtils.equals("1", marketInfo.getPrcChngIndctr())) {
            tvLatestPrice.setTextColor(getResources().getColor(R.color.color_FFEA4949));
            setSizedPriceText(tvBp, TextUtils.isEmpty(marketInfo.getDiffVal()) ? null : "+" + diffVal + "bp", 11, TypedValue.COMPLEX_UNIT_DIP);
            tvBp.setTextColor(getResources().getColor(R.color.color_FFEA4949));
        } else {
            tvLatestPrice.setTextColor(getResources().getColor(R.color.color_434343));
            setSizedPriceText(tvBp, TextUtils.isEmpty(marketInfo.getDiffVal()) ? null : diffVal + "bp", 11, TypedValue.COMPLEX_UNIT_DIP);
            tvBp.setTextColor(getResources().getColor(R.color.color_434343));

        }

        //交易量，单位是亿
        setSizedPriceText(tvVolume, TextUtils.isEmpty(marketInfo.getTrdQnty()) ? null : NumberFormatUtils.formatNumber(new BigDecimal(marketInfo.getTrdQnty()).floatValue()) + "亿", 11, TypedValue.COMPLEX_UNIT_DIP);

        //买入价
        setPriceText(tvBidPrice, TextUtils.isEmpty(marketInfo.getBidQtPrc()) ? null : marketInfo.getBidQtPrc(), 18);
        // The bid and ask amounts are shown unformatted at 14sp, while their prices are set here
        // only as plain text and are drawn again further down.
        setPriceText(tvBidPriceNum, TextUtils.isEmpty(marketInfo.getBidQtAmnt()) ? null : marketInfo.getBidQtAmnt(), 14);
        //卖入价
        setPriceText(tvAskPrice, TextUtils.isEmpty(marketInfo.getAskQtPrc()) ? null : marketInfo.getAskQtPrc(), 18);
        setPriceText(tvAskPriceNum, TextUtils.isEmpty(marketInfo.getAskQtAmnt()) ? null : marketInfo.getAskQtAmnt(), 14);
        //最大值
        setPriceText(tvMaxMum, TextUtils.isEmpty(marketInfo.getHghstPrc()) ? null : NumberFormatUtils.formatPrice(new BigDecimal(marketInfo.getHghstPrc()).floatValue()), 16);
        //最小值
        setPriceText(tvMinMum, TextUtils.isEmpty(marketInfo.getLwstPrc()) ? null : NumberFormatUtils.formatPrice(new BigDecimal(marketInfo.getLwstPrc()).floatValue()), 16);
        //昨日价格
        setPriceText(tvYesterdayNum, TextUtils.isEmpty(marketInfo.getYestDayCls()) ? null : NumberFormatUtils.formatPrice(new BigDecimal(marketInfo.getYestDayCls()).floatValue()), 16);

        //最高、最低、昨收三个控件统一使用其中最大的高度
        tvYesterdayNum.post(() -> {
            // This runs in post(), after layout, so real heights are known. The tallest of the
            // three wins: for heights 40, 52 and 48 the value is 52.
            int height = Math.max(tvYesterdayNum.getHeight(), Math.max(tvMaxMum.getHeight(), tvMinMum.getHeight()));
            // Before measurement the heights are 0, so resizing is skipped rather than collapsing
            // the views.
            if (height <= 0) return;
            // A single LayoutParams object, taken from tvMaxMum, is set on all three views. A
            // later change to it affects all of them.
            ViewGroup.LayoutParams params = tvMaxMum.getLayoutParams();
            params.height = height;
            tvMaxMum.setLayoutParams(params);
            tvMinMum.setLayoutParams(params);
            tvYesterdayNum.setLayoutParams(params);
        });

        //单独的控制Bid和Ask的背景，图片，字体变色
        int bidColor = R.color.color_434343;
        // Bid change indicator: "2" is green, "1" is red, and anything else is gray. It sets the
        // text colour, the spray image behind the price and the amount background. bidColor is
        // kept for the price span below.
        if (TextUtils.equals("2", marketInfo.getBidChngIndctr())) {
            bidColor = R.color.color_28AB35;
            tvBidPrice.setTextColor(getResources().getColor(R.color.color_28AB35));//买入价绿色
            tvBidPrice.setBackgroundResource(R.mipmap.ic_green_spray);
            tvBidPriceNum.setBackgroundColor(getResources().getColor(R.color.color_5BA665));
        } else if (TextUtils.equals("1", marketInfo.getBidChngIndctr())) {
            bidColor = R.color.color_FFEA4949;
            tvBidPrice.setTextColor(getResources().getColor(R.color.color_FFEA4949));
            tvBidPrice.setBackgroundResource(R.mipmap.ic_red_spray);
            tvBidPriceNum.setBackgroundColor(getResources().getColor(R.color.color_DF5656));
        } else {
            bidColor = R.color.color_434343;
            tvBidPrice.setTextColor(getResources().getColor(R.color.color_434343));
            tvBidPrice.setBackgroundResource(R.mipmap.ic_gray_spray);
            tvBidPriceNum.setBackgroundColor(getResources().getColor(R.color.color_85909C));
        }
        // Replaces the plain bid price set earlier with formatted, styled text. The last two
        // characters get bidColor and a 1.6f scale. For example, formatted "2.3450" styles the
        // range length-2 to length, which is "50". The formatted text needs at least two
        // characters for that range to be valid.
        String bid2 = marketInfo.getBidQtPrc();
        if (!TextUtils.isEmpty(marketInfo.getBidQtPrc())) {
            double doubleValue2 = new BigDecimal(bid2).doubleValue();
            bid2 = NumberFormatUtils.formatPrice(doubleValue2);
            SpannableStringBuilder spannableStringBuilder;
            spannableStringBuilder = NumberFormatUtils.buildSpannable(bid2, getActivity(), bidColor, bid2.length() - 2, bid2.length(), 1.6f, true, false);
            setRichPriceText(tvBidPrice, spannableStringBuilder, 18);
        } else {
            setPriceText(tvBidPrice, null, 18);
        }

        // Applies the same indicator rules as the bid block to the ask side, and keeps askColor
        // for the ask price span.
        int askColor = R.color.color_434343;
        if (TextUtils.equals("2", marketInfo.getAskChngIndctr())) {
            askColor = R.color.color_28AB35;
            tvAskPrice.setTextColor(getResources().getColor(R.color.color_28AB35));
            tvAskPrice.setBackgroundResource(R.mipmap.ic_green_spray);
            tvAskPriceNum.setBackgroundColor(getResources().getColor(R.color.color_5BA665));
        } else if (TextUtils.equals("1", marketInfo.getAskChngIndctr())) {
            askColor = R.color.color_FFEA4949;
            tvAskPrice.setTextColor(getResources().getColor(R.color.color_FFEA4949));
            tvAskPrice.setBackgroundResource(R.mipmap.ic_red_spray);
            tvAskPriceNum.setBackgroundColor(getResources().getColor(R.color.color_DF5656));
        } else {
            askColor = R.color.color_434343;
            tvAskPrice.setTextColor(getResources().getColor(R.color.color_434343));
            tvAskPrice.setBackgroundResource(R.mipmap.ic_gray_spray);
            tvAskPriceNum.setBackgroundColor(getResources().getColor(R.color.color_85909C));
        }


        // Applies the same formatting and last-two-character span as the bid price, using
        // askColor.
        String ask2 = marketInfo.getAskQtPrc();
        if (!TextUtils.isEmpty(marketInfo.getAskQtPrc())) {
            double doubleValue3 = new BigDecimal(ask2).doubleValue();
            ask2 = NumberFormatUtils.formatPrice(doubleValue3);
            SpannableStringBuilder spannableStringBuilder;
            spannableStringBuilder = NumberFormatUtils.buildSpannable(ask2, getActivity(), askColor, ask2.length() - 2, ask2.length(), 1.6f, true, false);
            setRichPriceText(tvAskPrice, spannableStringBuilder, 18);
        } else {
            setPriceText(tvAskPrice, null, 18);
        }

    }

    /**
     * Builds a fragment that carries the app and the quote in its arguments.
     */
    public static BaseWorkFragment newInstance(WorkStageApp app, DerivateMarketInfo info) {
        return putArguments(new DerivativeMarketDetailFragment(), app, info);
    }

    /**
     * Stores the app under "work_app" and the quote under "info"; initViews reads the quote back
     * only by the "info" key. The passed fragment gets these arguments and is returned.
     */
    public static BaseWorkFragment putArguments(BaseWorkFragment fragment, @NonNull WorkStageApp app, DerivateMarketInfo info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("work_app", app);
        bundle.putSerializable("info", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 根据数据信息来控制背景图片
     */
    @Override
    public boolean shouldShowBackButton() {
        //判断是否是主题包内容，如果不是使用默认的内容即可展示
        if (getCurrentContent() == null) {
            applyImmersiveStyle();
        } else {

            ImmersiveStatusBarView immersiveView = null;
            if (getCallBack2() != null) {
                immersiveView = getCallBack2().getImmersiveStatusBarView();
                // With no immersive view there is nothing to style, so true is returned at once.
                if (immersiveView == null) return true;

                //设置沉浸式区域高度
                immersiveView.setImmersiveViewHeight(0, true);

                //设置背景图片
                Options options = this.options;
                if (options == null || options.isDefaultState()) {
                    immersiveView.setImmersiveViewBgColor(getActivity().getResources().getColor(R.color.color_FAFAFA));
                    TextView titleView = getTitleBarView().findViewById(R.id.tvTitle);
                    titleView.setTextColor(getContext().getResources().getColor(R.color.color_212121));

                } else {
                    immersiveView.setImmersiveViewBgDrawable(this.options.getDrawable(getActivity(), R.drawable.depth_detail_immer_bg));
                }
            }
        }
        return true;
    }

    /**
     * Gives a transparent title bar, an FAFAFA status area, the back icon and a dark title. It
     * returns quietly when there is no callback, no immersive view or no activity.
     */
    private void applyImmersiveStyle() {
        if (getCallBack2() == null) return;
        ImmersiveStatusBarView immersiveView = getCallBack2().getImmersiveStatusBarView();
        if (immersiveView == null || getActivity() == null) return;
        getTitleBarView().setBackgroundColor(getResources().getColor(R.color.transparent));
        immersiveView.setImmersiveViewBgColor(getActivity().getResources().getColor(R.color.color_FAFAFA));

        ImageView leftImage = getTitleBarView().findViewById(cn.com.chinamoney.ideal.rmb.R.id.ivLeft);
        leftImage.setImageResource(R.mipmap.icon_title_back);
        TextView textView = getTitleBarView().findViewById(R.id.tvTitle);
        textView.setTextColor(getContext().getResources().getColor(R.color.color_212121));
    }

    /**
     * Like setSizedPriceText, but for styled text. It uses the one-argument setTextSize, and a
     * null or empty builder shows the size-10 placeholder.
     */
    private void setRichPriceText(@NonNull BoldTextView tvPrice, SpannableStringBuilder text, int textSize) {

        if (text == null || TextUtils.isEmpty(text.toString())) {
            tvPrice.setTextSize(10);
            tvPrice.setTextWidth(0);
            tvPrice.setText("— —");
        } else {
            tvPrice.setTextSize(textSize);
            tvPrice.setTextWidth(0);
            tvPrice.setText(text);
        }
    }

    /**
     * Shortcut that sizes the text in sp.
     */
    private void setPriceText(@NonNull BoldTextView tvPrice, String price, int textSize) {
        setSizedPriceText(tvPrice, price, textSize, TypedValue.COMPLEX_UNIT_SP);
    }

    /**
     * Shows the price at the given size and unit. A null or empty price shows "— —" at size 10
     * instead, set through the one-argument setTextSize whatever unitType is.
     */
    private void setSizedPriceText(@NonNull BoldTextView tvPrice, String price, int textSize, int unitType) {

        if (TextUtils.isEmpty(price)) {
            tvPrice.setTextSize(10);
            tvPrice.setTextWidth(0);
            tvPrice.setText("— —");
        } else {
            tvPrice.setTextSize(unitType, textSize);
            tvPrice.setTextWidth(0);
            tvPrice.setText(price);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Styles the bars before the title bar config is set below.
        applyImmersiveStyle();

        // marketInfo has to be read before EventBus registration, because sticky events delivered
        // on register are matched against its product name.
        if (getArguments() != null) {
            if (getArguments().containsKey("info")) {
                marketInfo = (DerivateMarketInfo) getArguments().getSerializable("info");
            }
        }
        // As a sticky subscriber, this may get a stored matching event right away, during this
        // call.
        EventBus.getDefault().register(this);

        // The title is the product name with underscores turned into spaces, or empty when no info
        // was passed.
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle(marketInfo != null ? marketInfo.getStndrdzdPrdctNm().replace("_", " ") : "")
                .setLeftClick(v -> {
                    // Back is handed to the work stage callback if one is attached; otherwise the
                    // click does nothing.
                    WorkStageCallback workStageCallback = getCallBack2();
                    if (workStageCallback != null)
                        workStageCallback.handleBack(1);
                })
                .builder()
        );

        // The header is drawn before the pager is built, so the quote shows even if child pages
        // load later.
        updateMarketViews();
        // Both child pages get the marketInfo that was current at this point.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(BidTrendFragment.newInstance(marketInfo));
        fragments.add(HistoryTrendFragment.newInstance(marketInfo));

        pagerAdapter = new DetailPagerAdapter(getChildFragmentManager(), fragments);
        vpFragment.setAdapter(pagerAdapter);
        // Page changes happen through the tab clicks below; this pager is set to no-scroll.
        vpFragment.setNoScroll(true);
        // Marks the bid tab as selected to match the pager's starting page 0.
        tvBidTab.setSelected(true);
        // Keeps the tab selection in step with whichever page becomes current.
        vpFragment.addOnPageChangeListener(pageChangeListener);
        tvBidTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vpFragment.setCurrentItem(0);
            }
        });
        tvHistoryTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vpFragment.setCurrentItem(1);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        // The white-theme layout that holds every view bound above.
        return R.layout.activity_derivative_market_detail_white;
    }

    /**
     * 使用自定义的TitleBar,用以进行沉浸式主题的使用
     */
    @Override
    protected boolean useCustomTitleBar() {
        // A custom title bar is needed for the immersive styling in applyImmersiveStyle and
        // shouldShowBackButton.
        return true;
    }

    @Override
    public DerivativeMarketPresenter createPresenter() {
        return new DerivativeMarketPresenter();
    }

    /**
     * The presenter's loading and result callbacks are empty, because this screen takes its data
     * from arguments and events.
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
     * 收到同一产品的行情数据后刷新详情
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateAdverList(EventMessage message) {
        // Only messages with this type code are handled, and all others are ignored.
        if (message.getType() == 327687) {
            DerivateMarketInfo data = (DerivateMarketInfo) message.getData();
            // The update is applied only when a quote is already shown and the product names
            // match, so quotes for other products are ignored.
            if (marketInfo != null && TextUtils.equals(data.getStndrdzdPrdctNm(), marketInfo.getStndrdzdPrdctNm())) {
                marketInfo = data;
                updateMarketViews();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This clears every sticky event on the default bus, not only the market ones, so other
        // subscribers registering later won't get them.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Serves the fixed list of child pages through the child fragment manager. A null list gives a
     * count of 0.
     */
    private class DetailPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public DetailPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return null == fragments ? null : fragments.get(position);
        }

        @Override
        public int getCount() {
            return null == fragments ? 0 : fragments.size();
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Positions other than 0 and 1 leave both tabs unchanged.
            switch (i) {
                case 0:
                    tvBidTab.setSelected(true);
                    tvHistoryTab.setSelected(false);
                    break;
                case 1:
                    tvHistoryTab.setSelected(true);
                    tvBidTab.setSelected(false);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
}
