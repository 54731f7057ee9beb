/*
 * Shows one bond's detail page: a title, a header of quote and deal figures, rows of basic info,
 * and a two-page pager with a trend chart and a deal list. initViews reads the quote passed
 * through newInstance, builds the header and pager, asks the presenter for detail, basic info,
 * deals and trend, and subscribes to this bond's deal push channel. The presenter answers through
 * the show methods, and pushed deal arrays go to updateDealList. Matching quotes are held in
 * pendingQuoteInfo and drawn on the next deal-flagged onQuoteInfoReceived call. onPause drops the
 * push listener, and later onVisible calls reload and resubscribe.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.detail;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.TabPagerAdapter2;
import com.ixbebex.ZHChat.comet.RmbCometHelper;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.BondMarketFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketBasicInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketDealInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketInfoDetail;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketTrendInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quotefilter.BondQuoteFilterManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.view.BondMarketDetailBasicItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.view.BondMarketDetailHeadBinder;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.view.DarkMarketDetailHeadGroupView;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.DrawableUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

// 单个债券详情页。
@SuppressLint("NonConstantResourceId")
public class BondMarketDetailFragment extends WorkStageFragment2<BondMarketDetailView, BondMarketDetailPresenter> implements BondMarketDetailView {
    public static final String TAG = AppLogger.getSimpleClassName(BondMarketDetailFragment.class);
    @BindView(R.id.bond_short_name)
    TextView mBondNameTv;
    @BindView(R.id.ivLeft)
    ImageView mIvLeft;
    @BindView(R.id.cv_market_detail_head)
    DarkMarketDetailHeadGroupView mDetailHeadGroupView;

    @BindView(R.id.rl_custom_title_bar)
    View mTitleBar;
    @BindView(R.id.viewpager)
    MyViewPager mViewPager;

    @BindView(R.id.quote_trend)
    RadioButton mQuoteTrendBtn;
    @BindView(R.id.quote_deal)
    RadioButton mQuoteDealBtn;
    @BindView(R.id.market_detail_radio_group)
    RadioGroup mRadioGroup;
    /**
     * Created in initViews only when a quote was passed, so every header update checks it for null
     * first.
     */
    private BondMarketDetailHeadBinder headView;
    /**
     * The quote from the arguments; it supplies the bond code and settlement speed for request
     * params, the channel name and the matching test in onQuoteInfoReceived.
     */
    private BondMarketQuoteInfo quoteInfo;
    private BondMarketDetailTrendFragment trendFragment;
    private BondMarketDetailDealFragment dealFragment;
    /**
     * Holds only the prefix until initViews appends the bond code; subscribe, the handshake
     * resubscribe and onPause all use whatever value it has at that moment.
     */
    private String channelName = BondMarketFragment.dealChannelPrefix;
    /**
     * Latest matching quote waiting for a deal call; it is read, written and cleared under a lock
     * on this fragment.
     */
    private BondMarketQuoteInfo pendingQuoteInfo;
    /**
     * Lets onVisible skip the first show, which initViews already covers.
     */
    private boolean firstResume = true;
    /**
     * The quote is stored as a Serializable under "extraQuoteInfo", the same key initViews reads
     * it back from.
     */
    public static BondMarketDetailFragment newInstance(BondMarketQuoteInfo quoteInfo) {
        final BondMarketDetailFragment fragment = new BondMarketDetailFragment();
        final Bundle args = new Bundle();
        args.putSerializable("extraQuoteInfo", quoteInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tints the back icon with a fixed blue and always returns true; initViews calls it once to
     * apply the tint.
     */
    @Override
    public boolean isLoading() {
        mIvLeft.setImageDrawable(
            DrawableUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), cn.com.chinamoney.ideal.rmb.R.mipmap.icon_title_back), Color.parseColor("#57BEF5"))
        );
        return true;
    }

    private void subscribeQuoteChannel() {
        // The listener is keyed by this fragment's hashCode, the same key onPause removes it with;
        // the first callback handles meta messages, the second channel data.
        RmbCometHelper.getInstance()
            .addListener(hashCode(), message -> {
                if (AppLogger.debugEnabled) AppLogger.info(TAG, (String) message.get("subscription"));
                if (message.isSuccessful()) {
                    // 握手成功后重新订阅成交频道
                    if (message.getChannel().equals("/meta/handshake")) {
                        RmbCometHelper.getInstance().refreshSubscriptions(channelName);
                        RmbCometHelper.getInstance().subscribe(channelName);
                    }
                }
            }, (channel, message) -> {
                if (AppLogger.debugEnabled)
                    AppLogger.infoFormat(TAG, "Channel Name:%s", message.getChannel());
                // Only messages on this bond's deal channel are handled, and their data is read as
                // a JSON array string.
                if (channelName.equals(message.getChannel())) {
                    JSONArray dealInfos = JSON.parseArray((String) message.getData());
                    updateDealList(dealInfos);
                }
            });
        RmbCometHelper.getInstance().subscribe(channelName);
    }

    private void setupViewPager() {
        // Fixes the pager height at 250 dp, converted to pixels.
        ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
        lp.height = DensityUtil2.dpToPx(250.0F);
        mViewPager.setLayoutParams(lp);
        final TabPagerAdapter2 tabPagerAdapter = new TabPagerAdapter2(getActivity(), getChildFragmentManager(), mViewPager);
        trendFragment = BondMarketDetailTrendFragment.newInstance();
        dealFragment = BondMarketDetailDealFragment.newInstance();
        tabPagerAdapter.addFragments(trendFragment,dealFragment);
        // A limit equal to the page count, two here, keeps both child pages alive when off screen.
        mViewPager.setOffscreenPageLimit(tabPagerAdapter.getCount());
        // Swiping is off, so pages change through the radio group.
        mViewPager.setNoScroll(true);
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            boolean isTrend = checkedId == mQuoteTrendBtn.getId();
            // Trend maps to page 0 and anything else to the last page, index 1 with two pages;
            // both buttons then get selected state and a medium or light font to match.
            mViewPager.setCurrentItem(isTrend ? 0 : tabPagerAdapter.getCount() - 1);
            mQuoteTrendBtn.setSelected(isTrend);
            mQuoteTrendBtn.setTypeface(ResourcesCompat.getFont(getActivity(), isTrend ? cn.com.chinamoney.ideal.rmb.R.font.source_hansanscn_medium : cn.com.chinamoney.ideal.rmb.R.font.source_hansanscn_light));
            mQuoteDealBtn.setSelected(!isTrend);
            mQuoteDealBtn.setTypeface(ResourcesCompat.getFont(getActivity(), isTrend ? cn.com.chinamoney.ideal.rmb.R.font.source_hansanscn_light : cn.com.chinamoney.ideal.rmb.R.font.source_hansanscn_medium));
        });
        // Checking trend here fires the listener above, so the first page and the button styles
        // are set at start.
        mRadioGroup.check(mQuoteTrendBtn.getId());
    }

    /**
     * initViews already loads everything on first show, so the first call only clears the flag.
     * Later shows reload the detail without clearing it, reload the deals and subscribe again.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if (firstResume == false) {
            if (this.presenter != null && quoteInfo != null) {
                this.presenter.loadDetail(false);
                this.presenter.loadDeals();
                subscribeQuoteChannel();
            }
        }

        if (firstResume) {
            firstResume = false;
        }
    }

    /**
     * Loading, hiding and empty-result callbacks do nothing on this page.
     */
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    public void onEmptyResult() {

    }

    @Override
    protected int getLayoutId() {
        return cn.com.chinamoney.ideal.rmb.R.layout.fragment_bond_market_foreign_detail;
    }

    @Override
    public void onPause() {
        // Removes the push listener by the same hashCode key used in subscribeQuoteChannel and
        // refreshes subscriptions for the channel; onVisible adds both back on a later show.
        super.onPause();
        RmbCometHelper.getInstance().removeListener(this.hashCode());
        RmbCometHelper.getInstance().refreshSubscriptions(channelName);
    }

    /**
     * A non-deal call only caches a quote matching this page's bond code and settlement speed; a
     * deal call flushes that cache to the header and trend chart. Example: two quote calls then a
     * deal call draw only the second quote, and a second deal call draws nothing because the cache
     * was emptied.
     */
    public void onQuoteInfoReceived(boolean clear, boolean isDeal, BondMarketQuoteInfo quoteInfo) {
        // The unlocked null check is a quick exit; the value is taken again under the lock and
        // checked once more, since another call may have taken it in between.
        if (isDeal && pendingQuoteInfo != null) {
            // Without the header binder or view nothing is drawn, and the cached quote stays for a
            // later deal call.
            if (headView == null || mDetailHeadGroupView == null) return;
            final BondMarketQuoteInfo pending;
            synchronized (this) {
                pending = pendingQuoteInfo;
                pendingQuoteInfo = null;
            }
            if (pending == null) return;
            // Posting moves the header and chart update onto the UI thread. The cache is cleared
            // before posting, and the update uses the quote taken from it.
            mDetailHeadGroupView.post(() -> {
                headView.updateQuote(clear, pending);
                updateTrendChart(pending);
            });
            return;
        }

        // 同一债券、同一清算速度的报价先缓存，待成交推送时再刷新
        if (isDeal == false && quoteInfo != null && this.quoteInfo != null) {
            // TextUtils.equals treats two nulls as equal, so a quote lacking code or speed still
            // matches a page quote that lacks them too.
            if (TextUtils.equals(quoteInfo.getBondCode(), this.quoteInfo.getBondCode())
                && TextUtils.equals(this.quoteInfo.getSettlementSpeed(), quoteInfo.getSettlementSpeed())) {
                synchronized (this) {
                    pendingQuoteInfo = quoteInfo;
                }
            }
        }

    }

    @Override
    public void showDeals(boolean clear, List<BondMarketDealInfo> dealInfos) {
        // The whole list is replaced, and it is dropped if the deal page is not attached.
        if (dealFragment != null && dealFragment.isAdded()) {
            dealFragment.resetDeals(dealInfos);
        }
    }

    /**
     * Turns a pushed JSON array into deal objects, one per element in order, and applies them to
     * the deal page as updates rather than a reset; a null array or a detached deal page means
     * nothing is applied.
     */
    public void updateDealList(JSONArray array) {
        if (array == null) return;
        List<BondMarketDealInfo> dealInfos = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            BondMarketDealInfo dealInfo = new BondMarketDealInfo();
            dealInfo.parse(array.getJSONObject(i));
            dealInfos.add(dealInfo);
        }

        if (dealFragment != null && dealFragment.isAdded()) {
            dealFragment.applyDealUpdates(dealInfos);
        }

    }


    public void updateTrendChart(BondMarketQuoteInfo quoteInfo) {
        // Forwards a quote to the trend page only when that page is attached and the quote is not
        // null.
        if (trendFragment != null && trendFragment.isAdded() && quoteInfo != null) {
            trendFragment.onQuoteUpdate(quoteInfo);
        }
    }

    @Override
    public void showBasicInfo(boolean update, BondMarketBasicInfo basicInfo) {
        // Skipped before the activity exists or before the title view is bound; the rest runs on
        // the UI thread.
        if (getActivity() == null || mBondNameTv == null) return;
        getActivity().runOnUiThread(() -> {
            if (headView != null) {
                headView.updateBasicInfo(basicInfo);
            }
            // With update set, the title becomes "name / code", each part taken from basic info
            // and, when empty, from the page quote, then passed through displayOrDash.
            if (update) {
                String name = basicInfo.getBondShortName();
                if (TextUtils.isEmpty(name)) {
                    if (quoteInfo != null) name = Objects.toString(quoteInfo.getBondShortName(), "");
                }
                String code = basicInfo.getBondCode();
                if (TextUtils.isEmpty(code)) {
                    if (quoteInfo != null) code = Objects.toString(quoteInfo.getBondCode(), "");
                }
                mBondNameTv.setText(String.format("%s / %s",
                    BondQuoteFilterManager.getInstance().displayOrDash(name),
                    BondQuoteFilterManager.getInstance().displayOrDash(code)));
            }

            // Rows for names, codes, totals and a few other fields show raw text with null turned
            // into empty; the others go through displayOrDash.
            BondQuoteFilterManager filterManager = BondQuoteFilterManager.getInstance();
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_bond_type)).setDetailText(filterManager.displayOrDash(basicInfo.getBondType()));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_bond_name)).setDetailText(Objects.toString(basicInfo.getBondShortName(), ""));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_bond_code)).setDetailText(Objects.toString(basicInfo.getBondCode(), ""));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_bond_issuer)).setDetailText(filterManager.displayOrDash(basicInfo.getIssuer()));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_bond_issuer_price)).setDetailText(filterManager.displayOrDash(basicInfo.getIssuePrice()));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_bond_coupon)).setDetailText(filterManager.displayOrDash(basicInfo.getCoupon()));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_bond_issuer_date)).setDetailText(filterManager.displayOrDash(basicInfo.getIssueDate()));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_bond_coupon_rate)).setDetailText(filterManager.displayOrDash(basicInfo.getCouponRate()));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_bond_expire_date)).setDetailText(filterManager.displayOrDash(basicInfo.getExpireDate()));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_bond_total)).setDetailText(Objects.toString(basicInfo.getTotalCirculation(), ""));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_bond_prod)).setDetailText(Objects.toString(basicInfo.getProd(), ""));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_bond_term)).setDetailText(Objects.toString(basicInfo.getTerm(), ""));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_bond_delisting)).setDetailText(filterManager.displayOrDash(basicInfo.getDelistingDate()));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_bond_weighted)).setDetailText(filterManager.displayOrDash(basicInfo.getWeightedType()));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_bond_industry)).setDetailText(filterManager.displayOrDash(basicInfo.getIndustry()));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_valuation)).setDetailText(filterManager.displayOrDash(basicInfo.getValuationDate()));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_cfets_value)).setDetailText(Objects.toString(basicInfo.getCfetsValue(), ""));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_bond_subject_debt)).setDetailText(Objects.toString(basicInfo.getSubjectDebt(), ""));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_bond_rating_instn)).setDetailText(filterManager.displayOrDash(basicInfo.getRatingInstn()));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_bond_outlook)).setDetailText(filterManager.displayOrDash(basicInfo.getOutlook()));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_bond_coupon_type)).setDetailText(filterManager.displayOrDash(basicInfo.getCouponType()));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_interest_payment)).setDetailText(filterManager.displayOrDash(basicInfo.getPayInterestFrequency()));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_interest_basis)).setDetailText(filterManager.displayOrDash(basicInfo.getInterestBasis()));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_value_date)).setDetailText(filterManager.displayOrDash(basicInfo.getValueDate()));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_first_interest_pay)).setDetailText(filterManager.displayOrDash(basicInfo.getFirstInterestPayDate()));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_base_rate)).setDetailText(filterManager.displayOrDash(basicInfo.getBaseRate()));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_current_base_rate)).setDetailText(filterManager.displayOrDash(basicInfo.getCurrentBaseRate()));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_benmark_spread)).setDetailText(filterManager.displayOrDash(basicInfo.getBenmarkSpread()));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_current_interest_rate)).setDetailText(filterManager.displayOrDash(basicInfo.getCurrentInterestRate()));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_recent_exercise_date)).setDetailText(filterManager.displayOrDash(basicInfo.getRecentExerciseDate()));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_recent_exercise_price)).setDetailText(filterManager.displayOrDash(basicInfo.getRecentExercisePrice()));
            ((BondMarketDetailBasicItem) findView(R.id.market_basic_advanced_repay_date)).setDetailText(filterManager.displayOrDash(basicInfo.getAdvancedRepayDate()));
        });
    }

    @Override
    public void showTrend(boolean clear, List<BondMarketTrendInfo> shScore, List<BondMarketTrendInfo> szScore) {
        // Trend lists are applied only when clear is set and the trend page is attached; a false
        // clear leaves the chart as it is.
        if (trendFragment != null) {
            if (!trendFragment.isAdded()) return;
            if (clear) {
                trendFragment.onTrendUpdate(shScore, szScore);
            }

        }
    }

    @Override
    public void showDetail(boolean clear, BondMarketInfoDetail marketInfoDetail, boolean isDeal) {
        // Nothing happens when neither flag is set. With clear the given detail is shown; with
        // only isDeal an empty detail is sent instead, e.g. clear false and isDeal true pass new
        // BondMarketInfoDetail().
        if (clear == false && isDeal == false) {
            return;
        }

        if (headView != null) {
            headView.updateDetail(clear ? marketInfoDetail : new BondMarketInfoDetail(), isDeal);
        }
    }

    @OnClick
    public void onClick(View view) {
        // The handle is read before posting, and the switch to page 1 runs after the click is
        // handled.
        WorkStageView handle = getCallBackHandle();
        // Only the left pane is handled; clicks on other views do nothing.
        if (view.getId() == cn.com.chinamoney.ideal.rmb.R.id.leftPane) {
            view.post(() -> {
                if (handle != null) handle.showPage(1);
            });
        }
    }

    @Override
    public HashMap<String, Object> getParams() {
        // Login name and token are always sent; settlement speed and bond code only when a quote
        // was passed.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        if (quoteInfo != null) {
            params.put("settlementSpeed", quoteInfo.getSettlementSpeed());
            params.put("bondCode", quoteInfo.getBondCode());
        }
        return params;
    }

    @Override
    protected BondMarketDetailPresenter createPresenter() {
        return new BondMarketDetailPresenter();
    }

    @Override
    protected void initViews() {
        // Order matters: the quote is read before showBasicInfo so the title can fall back to it,
        // and channelName gets the bond code before subscribing.
        super.initViews();
        isLoading();

        this.quoteInfo = (BondMarketQuoteInfo) getArguments().getSerializable("extraQuoteInfo");

        // An empty basic info fills the rows with blanks or displayOrDash output until real data
        // arrives; headView is still null here, so the header is left alone.
        showBasicInfo(true, new BondMarketBasicInfo());

        setupViewPager();


        if (quoteInfo != null) {
            // Overwrites the title just set, this time with the raw bond code rather than
            // displayOrDash output.
            mBondNameTv.setText(String.format("%s / %s", Objects.toString(quoteInfo.getBondShortName(), ""), quoteInfo.getBondCode()));

            headView = new BondMarketDetailHeadBinder(getContext());
            headView.bindGroupView(mDetailHeadGroupView);

            headView.setQuoteInfo(quoteInfo);
            headView.updateSettlementSpeed(null);
        }

        // Loads and the subscription happen only with both a presenter and a quote; without a
        // quote the page keeps its placeholder rows.
        if (this.presenter != null && quoteInfo != null) {
            this.presenter.loadDetail(true);
            this.presenter.loadBasicInfo();
            this.presenter.loadDeals();
            this.presenter.loadTrend();
            channelName = BondMarketFragment.dealChannelPrefix + quoteInfo.getBondCode();
            subscribeQuoteChannel();
        }
    }
}
