/*
 * Shows one page of broker price quotes in a one-page ViewPager and pages through the results on
 * the server through the presenter. The filter popup stores market type, counterparty and date
 * range in fields and then asks the presenter to query. getPriceParams turns those fields into a
 * first-page request. onPriceSaved keeps a parameter map that the paging arrows and the
 * page-number box resend with only page_number changed. Each response reaches updatePrice, which
 * converts it into a PricePageData, refreshes the header and page counters, and rebuilds the
 * adapter. currentPage and totalPages are shared between that handler and the paging controls.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.internal.LinkedTreeMap;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.MyPriceData;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.home.expression.EmotionPagerAdapter;
import com.ixbebex.ZHChat.module.workstage.model.PricePageData;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.view.MyPriceFilterPopup;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.cache.CacheMissListener;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 经纪商市场的-查行情页面
 */
public class FragmentPriceMarket extends WorkStageFragment2<MyPriceView, BrokerPricePresenter> implements MyPriceView, View.OnClickListener {

    @BindView(R.id.bottom_bar)
    LinearLayout bottomBar;
    @BindView(R.id.edit_layout)
    LinearLayout edit_layout;
    @BindView(R.id.total_page)
    TextView totalPage;
    @BindView(R.id.current_index)
    EditText nowIndex;
    @BindView(R.id.arrow_start)
    LinearLayout arrowStart;
    @BindView(R.id.arrow_left)
    LinearLayout arrowLeft;
    @BindView(R.id.arrow_right)
    LinearLayout arrowRight;
    @BindView(R.id.arrow_end)
    LinearLayout arrowEnd;


    @BindView(R.id.broker_filter_iv)
    ImageView mBrokerFilterIv;
    @BindView(R.id.broker_filter_scope)
    TextView mBrokerFilterScope;
    @BindView(R.id.broker_type_name)
    TextView mBrokerTypeName;
    @BindView(R.id.broker_market_uptime)
    TextView mMarketUptime;
    @BindView(R.id.broker_report)
    TextView mBrokerReport;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private String receiverId;/**对方机构ID*/
    /**
     * Set true only when the popup's chosen account is "~Y". getPriceParams reads it only when
     * receiverId is non-empty.
     */
    private boolean isOwnerAll;/**查询类型*/
    /**
     * Filled from the cached user in onLazyLoad and sent as org_code by buildPriceParams. It stays
     * null if the cache misses or the user has no organization.
     */
    private String orgCode;
    /**
     * getPriceParams sends market_type only for nonzero values.
     */
    int marketType = 0;/**查询市场，0：全市场*/
    private String startDate;/**起始日期*/
    private String endDate;/**结束日期*/
    private EmotionPagerAdapter pagerAdapter;
    /**
     * After each response this holds exactly one entry, which may be null. It is the input to
     * createPriceViews.
     */
    private final List<PricePageData> pageList = new ArrayList<>();
    /**
     * Assigned only through onPriceSaved. The paging handlers overwrite its page_number entry in
     * place before each resend.
     */
    HashMap<String, Object> requestParams;
    /**
     * One-based page index. It is taken from updatePrice's page argument, and reset to 1 by
     * getPriceParams and by empty responses.
     */
    int currentPage = 1;
    /**
     * Comes from total_count and is forced to 1 when the count is 0, so the end arrow and the
     * page-number clamp always have a valid target.
     */
    int totalPages = 1;
    @Override
    public boolean useChildManager() {
        return false;
    }

    @Override
    public boolean isSectionVisible(int section) {
        return super.isSectionVisible(section);
    }

    @Override
    public void updatePrice(MyPriceData data, int section, int page) {
        currentPage = page;
        // No scheduler is applied, so map and subscribe run synchronously on the thread that calls
        // updatePrice. Both steps touch views.
        Observable.just(data)
                .map(new Func1<MyPriceData, PricePageData>() {
                    @Override
                    public PricePageData call(MyPriceData data) {
                        // Returns null in RxJava 1 style; the subscriber below treats null as an
                        // empty result.
                        if (data == null || data.getResult() == null) {
                            return null;
                        }
                        MyPriceData.PriceData dataX = data.getResult();
                        PricePageData pageData = new PricePageData();
                        String marketName = data.getResult().getMarket_name();
                        // Each known market name, Chinese or English, becomes an English title and
                        // a numeric market type. For example, "外汇掉期" gives the title "SWAP" and
                        // type 7. Any other name keeps its text as the title and the market type
                        // is left unset.
                        if ("外汇远期".equals(marketName) || "FORWARD".equals(marketName)) {
                            pageData.setMarketType(9);
                            marketName = "FORWARD";
                        } else if ("外汇掉期".equals(marketName) || "SWAP".equals(marketName)) {
                            pageData.setMarketType(7);
                            marketName = "SWAP";
                        } else if ("外汇期权".equals(marketName) || "OPTION".equals(marketName)) {
                            pageData.setMarketType(8);
                            marketName = "OPTION";
                        } else if ("货币掉期".equals(marketName) || "CCS".equals(marketName)) {
                            pageData.setMarketType(10);
                            marketName = "CCS";
                        }
                        pageData.setTitle(marketName);
                        pageData.setTime(dataX.getSend_time());
                        // Plain string concatenation, so a null part shows as "null", for example
                        // "null@ABC".
                        pageData.setName(dataX.getReceiver_name() + "@" + dataX.getReceiver_instn_cn_shrt_nm());
                        pageData.setIsOwnerAll(dataX.getIsOwnerAll());
                        pageData.setIssyncmarket(dataX.getIssyncmarket());
                        pageData.setErrorLine(dataX.getError_line());
                        pageData.setCcy_cd(dataX.getCcy_cd());
                        // Every content element of every quote group becomes one item tagged with
                        // its group's vltlty_tp.
                        List<MyPriceData.PriceData.QuoteData> listData = dataX.getQuote();
                        List<PricePageData.PriceItemData> listPriceData = new ArrayList<>();
                        if (listData != null) {
                            for (int i = 0; i < listData.size(); i++) {
                                MyPriceData.PriceData.QuoteData quoteData = listData.get(i);
                                String rateUs = quoteData.getVltlty_tp();
                                ArrayList rateData = quoteData.getContent();
                                if (rateData != null) {
                                    for (int j = 0; j < rateData.size(); j++) {
                                        PricePageData.PriceItemData priceItemData = new PricePageData.PriceItemData();
                                        try {
                                            Object object = rateData.get(j);
                                            // Gson reads untyped JSON objects as LinkedTreeMap, so
                                            // an object element is treated as a rate row. Any
                                            // other element becomes a key-only item from its
                                            // toString. The page type is overwritten for each
                                            // element, so the last element processed decides
                                            // between 1 and 0.
                                            if (object instanceof LinkedTreeMap) {
                                                pageData.setType(1);
                                                LinkedTreeMap rateDataTree = (LinkedTreeMap) object;
                                                // A non-String value here throws ClassCastException.
                                                // The catch below swallows it and drops that
                                                // element.
                                                String bid_rate = (String) rateDataTree.get("bid_rate");
                                                String ask_rate = (String) rateDataTree.get("ask_rate");
                                                String rmk = (String) rateDataTree.get("rmk");
                                                String prd = (String) rateDataTree.get("prd");
                                                priceItemData.setAsk_rate(ask_rate);
                                                priceItemData.setBid_rate(bid_rate);
                                                priceItemData.setRmk(rmk);
                                                priceItemData.setPrd(prd);
                                            } else {
                                                pageData.setType(0);
                                                String key = object.toString();
                                                priceItemData.setKey(key);
                                            }
                                            priceItemData.setVltlty_tp(rateUs);
                                            listPriceData.add(priceItemData);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                        pageData.setList(listPriceData);
                        totalPages = data.getTotal_count();
                        // A total_count of 0 still displays one page.
                        if (data.getTotal_count() == 0) {
                            totalPages = 1;
                            totalPage.setText(String.valueOf(1));
                        } else {
                            totalPage.setText(String.valueOf(data.getTotal_count()));
                        }
                        return pageData;
                    }
                })
                .subscribe(new Action1<PricePageData>() {
                    @Override
                    public void call(PricePageData pricePageData) {
                        mBrokerFilterScope.setVisibility(View.VISIBLE);
                        // Covers both the null returned by map and a page with no items.
                        if (pricePageData == null || pricePageData.getList() == null || pricePageData.getList().size() <= 0) {
                            currentPage = 1;
                            nowIndex.setText("1");
                            totalPage.setText("1");
                            nowIndex.setSelection(nowIndex.getText().length());
                            // A negative section suppresses the header clearing and the "no
                            // results" dialog. initViews passes -1 for the first load.
                            if (section >= 0) {
                                mBrokerTypeName.setText("");
                                mBrokerFilterScope.setText("");
                                mMarketUptime.setText("");
                                mBrokerReport.setVisibility(View.GONE);
                                DialogUtils.showSingleButtonDialog(getActivity(), "没有符合条件的结果", "确认", null);
                            }
                        } else {
                            nowIndex.setText(String.valueOf(currentPage));
                            nowIndex.setSelection(nowIndex.getText().length());
                            // An isOwnerAll value of "1" shows the whole-market label; otherwise
                            // the "receiver@short name" string is shown.
                            mBrokerFilterScope.setText("1".equals(pricePageData.getIsOwnerAll()) ? "全市场" : pricePageData.getName());
                            mBrokerTypeName.setText(pricePageData.getTitle());
                            mMarketUptime.setText(pricePageData.getTime());
                            // The report tag is visible only when both issyncmarket and isOwnerAll
                            // are "1".
                            mBrokerReport.setVisibility("1".equals(pricePageData.getIssyncmarket()) && "1".equals(pricePageData.getIsOwnerAll())? View.VISIBLE : View.GONE);
                        }
                        // The list is replaced and a new adapter is built instead of notifying the
                        // old one. An empty response still adds its page, possibly null, so the
                        // pager shows one view.
                        pageList.clear();
                        pageList.add(pricePageData);
                        pagerAdapter = new EmotionPagerAdapter(createPriceViews(pageList));
                        viewPager.setAdapter(pagerAdapter);
                    }
                });
    }

    @Override
    public void deletePrice(MyPriceData data, int section, int page) {
        // A dialog appears only for non-null data that has an error message and a non-negative
        // section.
        if (data == null || section < 0 || TextUtils.isEmpty(data.getError_msg())) {
            return;
        }
        DialogUtils.showSingleButtonDialog(getActivity(), data.getError_msg(), "确认", null);
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return false;
    }

    @Override
    protected void onLazyLoad() {
        // The user is looked up by the application's second identifier. Exceptions from a missing
        // organization are swallowed, which leaves orgCode unchanged.
        UserInfoCache2.getInstance(getActivity()).loadUser(MyApplication.getInstance().getIdentifier2(), new CacheMissListener<UserInfo>() {
            @Override
            public void onCacheLoader(UserInfo obj) {
                try {
                    orgCode = obj.getOrganizationBean().getOrganizationID();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onNoCacheLoader(String key) {
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ecnomic_market_b;
    }

    @Override
    public HashMap<String, Object> buildPriceParams(String queryKey) {
        // The keys follow the query-key lookup contract. orgCode may still be null here if
        // onLazyLoad has not filled it.
        HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("org_code", orgCode);
        queryMap.put("queryKey", queryKey);
        queryMap.put("account", MyApplication.getInstance().getLoginName());
        return queryMap;
    }

    @Override
    public void onInvisible() {
        super.onInvisible();

    }

    @Override
    public HashMap<String, Object> getPriceParams() {
        String receiverIdX = this.receiverId;
        String startDateX = this.startDate;
        String endDateX = this.endDate;
        if (TextUtils.isEmpty(startDateX)) {
            ToastUtil.showShortToast("请选择起始日期");
            return null;
        }
        if (TextUtils.isEmpty(endDateX)) {
            ToastUtil.showShortToast("请选择结束日期");
            return null;
        }
        HashMap<String, Object> param = new HashMap<>();
        // Counterparty keys are sent only when one was chosen. For account "~Y", receiverId is
        // "~Y" and isOwnerAll is true, so only isOwnerAll=1 is sent with no receiver_id.
        if (!TextUtils.isEmpty(receiverIdX)) {
            if (this.isOwnerAll) {
                param.put("isOwnerAll", "1");
            } else {
                param.put("isOwnerAll", "0");
                param.put("receiver_id", receiverIdX);
            }
        }
        if (marketType != 0) {
            param.put("market_type", marketType);
        }
        param.put("start_date", startDateX);
        param.put("end_date", endDateX);
        // Every new filter query starts again from the first page.
        currentPage = 1;
        param.put("page_number", 1);
        param.put("userlogin", MyApplication.getInstance().getLoginName());
        param.put("token", MyApplication.getInstance().getToken());
        return param;
    }

    /**
     * Registered on the pager in initViews; every callback is empty.
     */
    ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onPriceSaved(HashMap<String, Object> params) {
        // Keeps the reference rather than a copy. Later page_number writes change this same map.
        this.requestParams = params;
    }

    @Override
    public void onClick(View v) {
        // Moves within the adapter's pages, clamped to [0, count-1]. With one page, "left" from
        // item 0 computes -1 and stays at 0.
        switch (v.getId()) {
            case R.id.arrow_start: //跳到第一页
                if (pagerAdapter.getCount() > 0) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.arrow_left: //向左移动一页
                if (pagerAdapter.getCount() > 0) {
                    int index = viewPager.getCurrentItem() - 1;
                    if (index < 0) {
                        index = 0;
                    }
                    viewPager.setCurrentItem(index);
                }
                break;
            case R.id.arrow_end: //跳到最后一页
                if (pagerAdapter.getCount() > 0) {
                    viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
                }
                break;
            case R.id.arrow_right: //向右移动一页
                if (pagerAdapter.getCount() > 0) {
                    int index = viewPager.getCurrentItem() + 1;
                    if (index > pagerAdapter.getCount() - 1) {
                        index = pagerAdapter.getCount() - 1;
                    }
                    viewPager.setCurrentItem(index);
                }
                break;
        }
    }

    @Override
    protected void initViews() {
        // The popup gets the presenter directly, and its callback writes the filter fields before
        // querying.
        mBrokerFilterIv.setOnClickListener(view -> {
            MyPriceFilterPopup popup = new MyPriceFilterPopup(getActivity(), presenter);
            popup.setFilterListener((queryType, marketType, rspData, startDate, endDate) -> {
                FragmentPriceMarket.this.marketType = marketType;
                // An absent account or "~X" clears receiverId. Any other account, including "~Y",
                // becomes the receiver id.
                receiverId = rspData != null && !TextUtils.equals("~X", rspData.getAccount()) ? rspData.getAccount() : "";
                isOwnerAll = rspData != null && TextUtils.equals("~Y", rspData.getAccount());
                FragmentPriceMarket.this.startDate = startDate;
                FragmentPriceMarket.this.endDate = endDate;
                presenter.queryMyPrice();
            });
            popup.showAsDropDown(view);
        });
        mBrokerReport.setBackground(ViewDrawableHelper.createStrokedDrawable(0, DensityUtil2.dpToPx(1.0F), 0, Color.parseColor("#404E82")));

        //底部bar的布局及事件
        arrowStart.setOnClickListener(this);
        arrowLeft.setOnClickListener(this);
        arrowEnd.setOnClickListener(this);
        arrowRight.setOnClickListener(this);
        // The first adapter is built from the still-empty pageList, so the pager starts with no
        // views.
        pagerAdapter = new EmotionPagerAdapter(createPriceViews(pageList));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pagerListener);
        edit_layout.setOnClickListener(v -> {
            //使其中的输入框获得焦点，显示键盘
            nowIndex.requestFocus();
            //输入框光标定位到最右侧
            Editable etext = nowIndex.getText();
            nowIndex.setSelection(etext.toString().length());
            //键盘弹出
            KeyboardUtils.showKeyboard(getActivity(), nowIndex);

        });
        // Server-side paging needs requestParams to have been stored by onPriceSaved first. Each
        // handler compares against currentPage and totalPages before changing page_number.
        arrowStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage == 1) {
                    ToastUtil.showShortToast("已经是第一页");
                    return;
                }
                requestParams.put("page_number", 1);
                presenter.queryMyPriceByParams(requestParams);
            }
        });
        arrowEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With totalPages 5 and currentPage 3, this requests page 5.
                if (currentPage == totalPages) {
                    ToastUtil.showShortToast("已经是最后一页");
                    return;
                }
                requestParams.put("page_number", totalPages);
                presenter.queryMyPriceByParams(requestParams);
            }
        });

        //左右进行页面的切换
        arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage == 1) {
                    ToastUtil.showShortToast("已经是第一页");
                    return;
                }
                // With currentPage 3, this requests page 2.
                requestParams.put("page_number", currentPage - 1);
                presenter.queryMyPriceByParams(requestParams);
            }
        });
        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage == totalPages) {
                    ToastUtil.showShortToast("已经是最后一页");
                    return;
                }
                requestParams.put("page_number", currentPage + 1);
                presenter.queryMyPriceByParams(requestParams);
            }
        });

        //输入键盘搜索键的点击事件
        nowIndex.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts only to the keyboard's search action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    int targetIndex;
                    if (!nowIndex.getText().toString().isEmpty()) {
                        targetIndex = Integer.parseInt(nowIndex.getText().toString());
                    } else {
                        // Empty text gives 0, which the clamp below raises to 1.
                        targetIndex = 0;
                    }
                    //隐藏掉
                    KeyboardUtils.hideKeyboard(getActivity(), nowIndex);
                    //页码限制在有效范围内
                    if (targetIndex > totalPages) {
                        // Entering 9 with totalPages 5 requests page 5.
                        targetIndex = totalPages;
                    }
                    if (targetIndex < 1) {
                        targetIndex = 1;
                    }
                    requestParams.put("page_number", targetIndex);
                    presenter.queryMyPriceByParams(requestParams);
                }
                // Returning false lets the editor's default action handling run as well.
                return false;
            }
        });
        nowIndex.clearFocus();
        // Both dates default to today, so the first getPriceParams call passes its date checks.
        startDate = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
        endDate = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
        presenter.queryMyPriceByPage(-1);//首次加载不弹出无结果提示
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected BrokerPricePresenter createPresenter() {
        return new BrokerPricePresenter();
    }

    /**
     * Builds one PriceView per page entry, each in my-price mode. A null list returns null.
     */
    public List<View> createPriceViews(List<PricePageData> pageList) {
        if (pageList != null) {
            List<View> vList = new ArrayList<>();
            for (PricePageData pageItem : pageList) {
                PriceView priceView = new PriceView(getActivity());
                priceView.setMyPrice(true);
                priceView.setPriceData(pageItem);
                vList.add(priceView);
            }
            return vList;
        } else {
            return null;
        }
    }
}
