/*
 * Shows the detail screen for one derivative product: a header of quote figures and a ViewPager
 * holding a bid-trend page and a history page, switched by two tabs. initViews reads the
 * DerivateMarketInfo passed by newInstance, sets up the title bar, fills the header through
 * bindHeadData, and builds both pages around one shared ScrollLinearLayoutManager. Sticky EventBus
 * messages later replace or reset marketInfo and call bindHeadData again. Skin changes restyle the
 * tabs, header and title bar through attachThemeStyle and isLoading.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.BoldTextView;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager;
import com.ixbebex.ZHChat.graph.base.CustomScrollView;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.view.DarkMarketDetailHeadTopView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.OnPositionChangeListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.ScrollManagerCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.history.HistoryTrendFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateMarketInfo;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.DensityUtils;
import com.ixbebex.ZHChat.utils.StatusBarUtils;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe：衍生品交易详情界面
 */
public class DerivativeMarketDetailFragment extends WorkStageFragment2<Object, DerivativeMarketDetailPresenter> implements BaseView2 {

    /**
     * Snapshot shown in the header; null until initViews reads the "info" argument, and replaced
     * as a whole when a matching update event arrives.
     */
    private DerivateMarketInfo marketInfo;
    /**
     * Newest update time already displayed, so the shown time only moves forward; starts at 0 and
     * is never lowered.
     */
    private long lastUpdateTime;

    @BindView(R.id.derivate_head_top_view)
    DarkMarketDetailHeadTopView mDarkHeadView;

    /**
     * Pushes marketInfo into the header and the three statistic views, doing nothing while
     * marketInfo is null. Numeric strings go through BigDecimal before formatting, so a non-empty
     * non-numeric value throws NumberFormatException, while null or empty shows blank.
     */
    private void bindHeadData() {
        if (marketInfo == null) {
            return;
        }
        // An update time of 0 clears the time text but leaves lastUpdateTime unchanged, so a later
        // snapshot shows its time only if newer than the last one displayed.
        if (marketInfo.getUpdateTime() == 0) {
            mDarkHeadView.marketUptimeView.setText("");
        } else {
            // Older or equal times are ignored: once 1000 is shown, an event carrying 900 keeps
            // the 1000 text.
            if (marketInfo.getUpdateTime() > lastUpdateTime) {
                lastUpdateTime = marketInfo.getUpdateTime();
                mDarkHeadView.setMarketUptime( lastUpdateTime,"yyyy-MM-dd HH:mm");
            }
        }
        mDarkHeadView.setLatestPrice(TextUtils.isEmpty(marketInfo.getLtstPrc()) ? "" : TextFormatUtils2.formatFourDecimalsAlt(new BigDecimal(marketInfo.getLtstPrc()).doubleValue()) , marketInfo.getPrcChngIndctr());

        mDarkHeadView.setBid(TextUtils.isEmpty(marketInfo.getBidQtPrc()) ? "" :  TextFormatUtils2.formatFourDecimals( new BigDecimal(marketInfo.getBidQtPrc()).doubleValue()), marketInfo.getBidChngIndctr());
        // The second line with the 百万 unit is added only when an amount is present, so an empty
        // amount stays empty instead of showing the unit alone.
        String bidQtAmnt = marketInfo.getBidQtAmnt();
        if (!TextUtils.isEmpty(bidQtAmnt))
            bidQtAmnt += "\n百万";

        mDarkHeadView.setBidVolume1(bidQtAmnt);

        mDarkHeadView.setOfr(TextUtils.isEmpty(marketInfo.getAskQtPrc()) ? "" :  TextFormatUtils2.formatFourDecimals( new BigDecimal(marketInfo.getAskQtPrc()).doubleValue()), marketInfo.getAskChngIndctr());
        String askQtAmnt = marketInfo.getAskQtAmnt();
        if (!TextUtils.isEmpty(askQtAmnt))
            askQtAmnt += "\n百万";

        mDarkHeadView.setOfrVolume1(askQtAmnt);
        // Formats the spread to two decimals, strips any minus sign and appends bp; if the
        // formatter gives -1.25 the header shows 1.25bp.
        String diffVal = TextUtils.isEmpty(marketInfo.getDiffVal()) ? "" : TextFormatUtils2.formatTwoDecimals(new BigDecimal(marketInfo.getDiffVal()).floatValue());
        if (!TextUtils.isEmpty(diffVal)){
            diffVal = diffVal.replace("-" , "") ;
            diffVal += "bp";
        }
        mDarkHeadView.setLatestUp(TextUtils.isEmpty(diffVal) ? "" : diffVal, marketInfo.getPrcChngIndctr(), true);
        // Traded quantity passes null rather than an empty string when missing and gets the 亿
        // suffix otherwise; the indicator argument is the fixed value "3".
        mDarkHeadView.setLatestDown(TextUtils.isEmpty(marketInfo.getTrdQnty()) ? null : TextFormatUtils2.formatTwoDecimals(new BigDecimal(marketInfo.getTrdQnty()).floatValue()) + "亿", "3", true);
        setStatValue(tvMaxMum, TextUtils.isEmpty(marketInfo.getHghstPrc()) ? null : TextFormatUtils2.formatFourDecimals( new BigDecimal(marketInfo.getHghstPrc()).floatValue()));
        setStatValue(tvMinMum, TextUtils.isEmpty(marketInfo.getLwstPrc()) ? null : TextFormatUtils2.formatFourDecimals( new BigDecimal(marketInfo.getLwstPrc()).floatValue()));
        setStatValue(tvYesterdayNum, TextUtils.isEmpty(marketInfo.getYestDayCls()) ? null : TextFormatUtils2.formatFourDecimals( new BigDecimal(marketInfo.getYestDayCls()).floatValue()));

    }

    @BindView(R.id.tv_max_mum)
    BoldTextView tvMaxMum;
    @BindView(R.id.tv_min_mum)
    BoldTextView tvMinMum;
    @BindView(R.id.tv_yesterday_num)
    BoldTextView tvYesterdayNum;

    @BindView(R.id.vp_fragment)
    MyViewPager vpFragment;
    @BindView(R.id.tv_bid_tab)
    TextView tvBidTab;
    @BindView(R.id.tv_history_tab)
    TextView tvHistoryTab;
    @BindView(R.id.ideal_nested_scrollview)
    CustomScrollView scrollView;

    /**
     * Stores the app under "work_app" and the product under "info"; initViews reads only "info"
     * and casts it to DerivateMarketInfo.
     */
    public static WorkStageFragment2<Object, DerivativeMarketDetailPresenter> newInstance(WorkStageApp app, DerivateMarketInfo marketInfo) {
        DerivativeMarketDetailFragment fragment = new DerivativeMarketDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("work_app", app);
        bundle.putSerializable("info", marketInfo);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Keeps tab selection and fonts in step with the visible page, whichever way the page changed.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Position 0 is the bid page and 1 the history page, matching the order pages are
            // added in initViews.
            if (position == 0) {
                updateTabFonts(true);
                tvBidTab.setSelected(true);
                tvHistoryTab.setSelected(false);
            } else if (position == 1) {
                updateTabFonts(false);
                tvHistoryTab.setSelected(true);
                tvBidTab.setSelected(false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Gives the selected tab the medium font and the other the light one; both fonts are loaded
     * from resources on every call, so getContext must be non-null.
     */
    private void updateTabFonts(boolean isFirst) {
        Typeface typefaceMedium = androidx.core.content.res.ResourcesCompat.getFont(getContext(), R.font.source_hansanscn_medium);
        Typeface typefaceLight = androidx.core.content.res.ResourcesCompat.getFont(getContext(), R.font.source_hansanscn_light);
        tvBidTab.setTypeface(isFirst ? typefaceMedium : typefaceLight);
        tvHistoryTab.setTypeface(isFirst ? typefaceLight : typefaceMedium);
    }

    /**
     * Restyles the title bar and status bar for the current skin. Returns false without changes
     * when there is no status bar view or no activity, and true otherwise, including when there is
     * no callback handle.
     */
    @Override
    public boolean isLoading() {
        if (null != getCallBackHandle()) {
            ImmersiveStatusBarView statusBarView = getCallBackHandle().getStatusBarView();
            if (statusBarView == null) return false;
            Activity activity = getActivity();
            if (null == activity) {
                return false;
            }
            getTitleBar().setBackgroundColor(getResources().getColor(R.color.transparent));
            statusBarView.setImmersiveViewHeight(0, true);
            Options options1 = options;
            // A non-default skin turns status bar dark mode off and uses white title text with a
            // dark immersive background; a null options object is styled like the default skin.
            if (null != options1 && !options1.isDefaultState()) {
                StatusBarUtils.setStatusBarDarkMode(activity, false);
                ImageView ivLeft = getTitleBar().findViewById(R.id.ivLeft);
                ivLeft.setImageDrawable(DrawableUtils.tintDrawable(
                        getContext(),
                        androidx.core.content.ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back),
                        Color.parseColor("#57BEF5")));
                ((TextView) getTitleBar().findViewById(R.id.tvTitle)).setTextColor(activity.getResources().getColor(R.color.white));
                statusBarView.setImmersiveViewBgColor(getResources().getColor(R.color.color_333F71));
            } else {
                StatusBarUtils.setStatusBarDarkMode(activity, true);
                ImageView ivLeft = getTitleBar().findViewById(R.id.ivLeft);
                ivLeft.setImageDrawable(DrawableUtils.tintDrawable(
                        getContext(),
                        androidx.core.content.ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back),
                        Color.parseColor("#0089CE")));
                ((TextView) getTitleBar().findViewById(R.id.tvTitle)).setTextColor(activity.getResources().getColor(R.color.color_323435));
                statusBarView.setImmersiveViewBgColor(getResources().getColor(R.color.white));
            }
        }
        return true;
    }

    /**
     * Clears every sticky event on the default bus, so a reopened screen does not get the last
     * update replayed, then unregisters the subscriber added in initViews.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Re-applies skin resources to the header, both tab selectors and tab text colours, then calls
     * isLoading so the title bar follows the same skin.
     */
    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        // mDarkHeadView is null before binding and after unbind, so the header is skipped then;
        // the tab views have no such check.
        if (null != mDarkHeadView) {
            mDarkHeadView.setOptions(options);
            mDarkHeadView.attachThemeStyle();
        }

        if (isDefaultSkin()) {
            tvBidTab.setBackgroundResource(R.drawable.selector_dark_history_tab_title_bg_white);
            tvHistoryTab.setBackgroundResource(R.drawable.selector_dark_history_tab_title_bg_white);
            tvBidTab.setTextColor(getColorStateList2(R.color.color_c323435_n434e54));
            tvHistoryTab.setTextColor(getColorStateList2(R.color.color_c323435_n434e54));
        } else {
            tvBidTab.setBackgroundResource(R.drawable.selector_dark_history_tab_title_bg);
            tvHistoryTab.setBackgroundResource(R.drawable.selector_dark_history_tab_title_bg);
            tvBidTab.setTextColor(getColorStateList2(R.color.color_cwhite_n6d728a));
            tvHistoryTab.setTextColor(getColorStateList2(R.color.color_cwhite_n6d728a));
        }
        isLoading();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public DerivativeMarketDetailPresenter createPresenter() {
        return new DerivativeMarketDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_derivative_market_detail;
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    /**
     * Order matters: marketInfo must be read from the arguments before the title and bindHeadData
     * use it, and the pages list must exist before the scroll manager is bound and the delayed
     * sizing runs.
     */
    @Override
    protected void initViews() {
        super.initViews();
        // Paired with unregister in onDestroy; EventBus throws if the same subscriber registers
        // twice, so this must run once between creation and onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        SkinUtils.skinThemeAware(getActivity(), this);
        setLineVisibility(View.GONE);
        if (getArguments() != null && getArguments().containsKey("info")) {
            marketInfo = (DerivateMarketInfo) getArguments().getSerializable("info");
        }
        TitleBarConfigBuilder titleBar = new TitleBarConfigBuilder();
        // A null marketInfo gives an empty title; otherwise underscores become spaces, so A_B
        // shows as A B.
        titleBar.setTitle(marketInfo != null ? marketInfo.getStndrdzdPrdctNm().replace("_", " ") : "");
        // Back asks the hosting WorkStageView to show page 1; with no host the click does nothing.
        titleBar.setLeftClick(leftView -> {
            WorkStageView callBackHandle = getCallBackHandle();
            if (callBackHandle != null) {
                callBackHandle.showPage(1);
            }
        });
        setTitleBar(titleBar.builder());
        TextView tvBct = (TextView) findView(R.id.tvTitle);
        tvBct.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        TextView view = getTitleBar().findViewById(R.id.tvTitle);
        if (view instanceof BoldTextView) {
            ((BoldTextView) view).setBoldText(true);
            view.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(getActivity(), R.font.sourcehansanscn_normal));
            view.setIncludeFontPadding(false);
        }

        bindHeadData();

        // One ScrollLinearLayoutManager is shared by the scroll view and by every page
        // implementing ScrollManagerCallback, bound in the loop below.
        ScrollLinearLayoutManager scrollLinearLayout = new ScrollLinearLayoutManager(getActivity());
        scrollView.setLinearLayoutManager(scrollLinearLayout);
        List<Fragment> pages = new ArrayList<>();
        pages.add(BidTrendFragment.newInstance(marketInfo));
        pages.add(HistoryTrendFragment.newInstance(marketInfo));
        TrendPagerAdapter pagerAdapter = new TrendPagerAdapter(getChildFragmentManager(), pages);
        vpFragment.setAdapter(pagerAdapter);
        vpFragment.setNoScroll(true);
        // Initial tab state is set by hand because the page listener is added afterwards and is
        // not called for the first page.
        tvBidTab.setSelected(true);

        updateTabFonts(true);
        vpFragment.addOnPageChangeListener(pageChangeListener);

        tvBidTab.setOnClickListener(v -> vpFragment.setCurrentItem(0));
        tvHistoryTab.setOnClickListener(v -> vpFragment.setCurrentItem(1));
        mDarkHeadView.setOpenState(true);
        mDarkHeadView.setBidOfrDesc("报买价","报卖价",12);

        for(Fragment fragment:pages){
            if(fragment instanceof ScrollManagerCallback){
                ((ScrollManagerCallback) fragment).bindScrollManager(scrollLinearLayout);
            }
        }

        // Sizing runs in a posted runnable so it happens after the current pass; scrollView may be
        // null by then if the views were unbound, hence the check.
        scrollView.postDelayed(()-> {
            if (scrollView == null) {
                return;
            }

            // 按屏幕尺寸计算 ViewPager 高度，并限制在 250dp~285dp 之间
            int divideHeight = ScreenAdapter.dp2px(getActivity(),285);
            int divideMiniHeight = ScreenAdapter.dp2px(getActivity(),250);
            // Height is screen width times 350/447, clamped to the 250dp and 285dp pixel values; a
            // 1080px width gives 1080*350/447 = 845 by integer division, kept if the bounds come
            // out as 750 and 855.
            int placeHeight = DensityUtils.getScreenSize(getActivity()).getWidth() * 350 / 447;

            if (placeHeight < divideMiniHeight) {
                placeHeight = divideMiniHeight;
            }

            if (placeHeight > divideHeight) {
                placeHeight = divideHeight;
            }

            vpFragment.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, placeHeight));
            Logger.debug("LazyFragment","vpFragment.getBottom():"+vpFragment.getBottom());
            Logger.debug("LazyFragment","vpFragment.getTop():"+vpFragment.getTop());
            Logger.debug("LazyFragment","height:"+placeHeight);

            for(Fragment fragment:pages){
                if(fragment instanceof OnPositionChangeListener){
                    ((OnPositionChangeListener) fragment).onPositionChanged(placeHeight);
                }
            }
        },0);

    }

    /**
     * Shows "- -" at size 10 for a null or empty value and the value at 12dp otherwise; text width
     * is reset to 0 in both cases.
     */
    private void setStatValue(BoldTextView textView, String value) {
        if (TextUtils.isEmpty(value)) {
            textView.setTextSize(10);
            textView.setTextWidth(0);
            textView.setText("- -");
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            textView.setTextWidth(0);
            textView.setText(value);
        }
    }

    /**
     * Sticky main-thread subscriber, so the last posted EventMessage is delivered on registration
     * as well as later ones. Type 327687 carries a DerivateMarketInfo and type 331783 triggers a
     * reset; other types are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateAdverList(EventMessage message) {
        // 局部更新
        if (message.getType() == 327687) {
            DerivateMarketInfo messageValue = (DerivateMarketInfo) message.getData();
            // An update applies only when its product name equals the current one;
            // TextUtils.equals treats two null names as equal.
            if (marketInfo != null && TextUtils.equals(messageValue.getStndrdzdPrdctNm(), marketInfo.getStndrdzdPrdctNm())) {
                marketInfo = messageValue;
                bindHeadData();
            }
        } else if (message.getType() == 331783) {
            if (marketInfo != null) {
                if (mDarkHeadView != null) {
                    mDarkHeadView.marketUptimeView.setText("");
                    marketInfo.reset();
                    bindHeadData();
                }
            }

        }
    }

    public static class TrendPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        private final List<Fragment> pages;

        public TrendPagerAdapter(FragmentManager fm, List<Fragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int position) {
            // With a null list getCount is 0; otherwise an index outside the list throws.
            return pages == null ? null : pages.get(position);
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }
    }
}
