/*
 * Shows interest-rate swap curves in two modes that share one RecyclerView: quotation mode
 * (primaryCurveList, InterestRateQuotationAdapter) and fix/close mode (secondaryCurveList,
 * closeAdapter). curveType picks the request. At -1 the combined response names its own mode, and
 * postMarketEvent stores defaults that applyMarketFilter turns into request fields, so later
 * filter changes request one mode directly. Refresh, reloadData and initViews reset curveType to
 * -1. A scroll listener keeps the horizontally scrolled views of visible rows aligned: per group
 * in quotation mode, with one shared offset in fix/close mode.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragments;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.RateSwapMarket;
import com.ixbebex.ZHChat.model.RealTimeIncomeResponse;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.CurveHeadBean;
import com.ixbebex.ZHChat.model.benchmarket.CurveMarketModel;
import com.ixbebex.ZHChat.model.benchmarket.InterestRateSwapClosingRespnse;
import com.ixbebex.ZHChat.model.benchmarket.InterestRateSwapQutationRespnse;
import com.ixbebex.ZHChat.model.benchmarket.InterestRateSwapResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.BaseCurveFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter.InterestRateClosingAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter.InterestRateQuotationAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.util.FilterDialogHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 利率互换行情曲线
 */

public class InterestRateSwapCurveFragment extends BaseCurveFragment<InterestRateQuotationAdapter> {

    /**
     * Values of curveType. The value -1, which has no constant, means the combined request, whose
     * response decides the mode.
     */
    private final int MARKET_MODE = 1;
    private final int CLOSING_MODE = 2;
    /**
     * showCurveData casts the response record according to this value, so it must still match the
     * request that produced the response.
     */
    private int curveType = -1;
    /**
     * Quotation request parameters, taken from the filter's time and curve choice: "-1" for all
     * curves, "1" for FR007, "2" for Shibor3M.
     */
    private String marketTime;
    private String rateCurveFilter;
    /**
     * Fix/close request parameters: the curve code as a numeric string, and the flag for which "F"
     * is labelled 定盘 and any other value 收盘.
     */
    private String fixAndCloseCurveCode;
    private String fixAndClose;
    /**
     * Created on the first fix/close response and reused after that.
     */
    private InterestRateClosingAdapter closeAdapter;
    /**
     * 当前模式，true：行情曲线模式， false: 定盘/收盘曲线模式
     */
    boolean rateSwapMode;
    /**
     * Display mode given to closeAdapter. It is parsed from fixAndCloseCurveCode, and set back to
     * 1 when a combined response arrives in fix/close mode.
     */
    private int closeCurveCode = 1;

    @Override
    protected InterestRateQuotationAdapter createAdapter() {
        return new InterestRateQuotationAdapter(mRecyclerView);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    /**
     * Each branch calls a different presenter load, and the result arrives in showCurveData, which
     * branches on the same curveType.
     */
    public void requestCurveData() {
        if (curveType == MARKET_MODE) {
            presenter.loadInterestRateSwapQuotation(marketTime, rateCurveFilter);
        } else if (curveType == CLOSING_MODE) {
            presenter.loadInterestRateSwapClosing(fixAndCloseCurveCode,
                    fixAndClose);

        } else {
            presenter.loadInterestRateSwap();
        }

    }

    @Override
    public void showCurveData(CBSResponse response, boolean isRefresh) {

        // The quotation list is rebuilt from scratch, and each non-empty curve adds a chart group
        // and a list group. Example: FR007 with 10 points and Shibor3M empty gives 2 groups; both
        // empty gives 0, and the content is hidden.
        if (curveType == MARKET_MODE) {
            rateSwapMode = true;
            InterestRateSwapQutationRespnse respnse = (InterestRateSwapQutationRespnse) response.getRecord();
            setTimeText(respnse.getMktTm());

            primaryCurveList.clear();

            addQuotationGroup(response, respnse.getCrvFR007(), 1);
            addQuotationGroup(response, respnse.getCrvShibor3M(), 2);
            if (primaryCurveList.size() > 0) {
                setContentVisible(true);
                if (adapter == null) {
                    adapter = new InterestRateQuotationAdapter(mRecyclerView);
                    ((InterestRateQuotationAdapter) adapter).resetRefreshPara(primaryCurveList);
                }

                // The adapter is set again because fix/close mode may have replaced it on the
                // RecyclerView. The empty offset map starts every group unscrolled.
                mRecyclerView.setAdapter(adapter);
                ((InterestRateQuotationAdapter) adapter).resetRefreshPara(primaryCurveList);
                ((InterestRateQuotationAdapter) adapter).setGroupOffsets(new HashMap<Integer, Integer>());
                // Resets any closing-adapter holders to offset 0.
                syncClosingScroll(0);
            } else {
                setContentVisible(false);
            }


        } else if (curveType == CLOSING_MODE) {

            // Index 1 of secondaryCurveList is the list group from initClosingGroups. Its rows are
            // replaced by one type-2 row per ClosingBean, and a null list counts as empty and
            // hides the content.
            setCurveData(curveType, response);
            rateSwapMode = false;
            InterestRateSwapClosingRespnse rateSwapClosingRespnse = (InterestRateSwapClosingRespnse) response.getRecord();
            ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> group =
                    secondaryCurveList.get(1);
            List<InterestRateSwapClosingRespnse.ClosingBean> bestList = rateSwapClosingRespnse.getCrvFixAndClose();
            setTimeText(rateSwapClosingRespnse.getMktTm());
            if (bestList == null) bestList = new ArrayList<>();
            List<CurveMarketModel> childs = new ArrayList<>();
            if (bestList != null && bestList.size() > 0) {
                setContentVisible(true);
                for (int i = 0; i < bestList.size(); i++) {
                    CurveMarketModel dataModel = new CurveMarketModel();
                    dataModel.setType(2);
                    dataModel.setData(bestList.get(i));
                    childs.add(dataModel);
                }
                group.setChildList(childs);

                if (closeAdapter == null) {

                    closeAdapter = new InterestRateClosingAdapter(mRecyclerView);
                    closeAdapter.setData(secondaryCurveList);
                }
                // The display mode comes from closeCurveCode as set by applyMarketFilter. The
                // horizontal offset goes back to 0 and visible rows are scrolled to match.
                closeAdapter.setDisplayMode(closeCurveCode);
                closeAdapter.resetRefreshPara(secondaryCurveList);
                mRecyclerView.setAdapter(closeAdapter);

                closeAdapter.setOffestX(0);
                syncClosingScroll(0);

            } else {
                setContentVisible(false);
            }

        } else {
            // Combined response: postMarketEvent runs first, so the shared filter and curveType
            // already reflect this response before it is drawn. The response's own curve type then
            // chooses the quotation ("1") or fix/close ("2") handling. Any other value only sets
            // the time text.
            InterestRateSwapResponse swapResponse = (InterestRateSwapResponse) response.getRecord();

            postMarketEvent(swapResponse);

            setTimeText(swapResponse.getMktTm());
            String mode = swapResponse.getCurveType();
            if (TextUtils.equals(mode, "1")) {
                setTimeText(swapResponse.getMktTm());
                rateSwapMode = true;

                primaryCurveList.clear();

                addQuotationGroup(response, swapResponse.getCrvFR007(), 1);
                addQuotationGroup(response, swapResponse.getCrvShibor3M(), 2);
                if (primaryCurveList.size() > 0) {
                    setContentVisible(true);
                    if (adapter == null) {
                        adapter = new InterestRateQuotationAdapter(mRecyclerView);
                        ((InterestRateQuotationAdapter) adapter).resetRefreshPara(primaryCurveList);
                    }

                    mRecyclerView.setAdapter(adapter);
                    ((InterestRateQuotationAdapter) adapter).resetRefreshPara(primaryCurveList);
                    ((InterestRateQuotationAdapter) adapter).setGroupOffsets(new HashMap<Integer, Integer>());
                    syncClosingScroll(0);
                } else {
                    setContentVisible(false);
                }
            } else if (TextUtils.equals(mode, "2")) {
                rateSwapMode = false;

                // When the response's type is "2", postMarketEvent has already switched curveType
                // to CLOSING_MODE, so that is the value passed here.
                setCurveData(curveType, response);
                ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> group =
                        secondaryCurveList.get(1);
                List<InterestRateSwapClosingRespnse.ClosingBean> bestList = swapResponse.getCrvFixAndClose();
                if (bestList == null) bestList = new ArrayList<>();
                List<CurveMarketModel> childs = new ArrayList<>();
                if (bestList != null && bestList.size() > 0) {
                    setContentVisible(true);
                    for (int i = 0; i < bestList.size(); i++) {
                        CurveMarketModel dataModel = new CurveMarketModel();
                        dataModel.setType(2);
                        dataModel.setData(bestList.get(i));
                        childs.add(dataModel);
                    }
                    group.setChildList(childs);

                    if (closeAdapter == null) {

                        closeAdapter = new InterestRateClosingAdapter(mRecyclerView);
                        closeAdapter.resetRefreshPara(secondaryCurveList);
                    }
                    // Matches the "1" that postMarketEvent wrote as the default fix/close curve.
                    closeCurveCode = 1;
                    closeAdapter.setDisplayMode(1);

                    mRecyclerView.setAdapter(closeAdapter);

                    closeAdapter.resetRefreshPara(secondaryCurveList);

                    closeAdapter.setOffestX(0);
                    syncClosingScroll(0);
                } else {
                    setContentVisible(false);
                }

            }


        }

        // Every branch, including those that hide the content, ends with the list scrolled back to
        // its first item.
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Reads the filter from FilterDialogHelper.rateSwapMarket; the argument is not used.
     */
    public void onMarketChanged(Object filter) {
        applyMarketFilter();
        requestCurveData();
    }

    /**
     * Example: type "1" with curve "3" gives MARKET_MODE, rateCurveFilter "2" and the hint
     * "Shibor3M 行情". Type "2" with code "2" and "F" gives CLOSING_MODE, closeCurveCode 2 and the
     * hint "FR007 定盘". A missing filter or unknown type leaves -1. An unknown quotation curve code
     * keeps the previous rateCurveFilter and hint.
     */
    private void applyMarketFilter() {
        curveType = -1;
        RateSwapMarket filterData = FilterDialogHelper.rateSwapMarket;

        if (filterData != null) {

            String mode = filterData.getCurveType();
            if (TextUtils.equals(mode, "1")) {
                curveType = MARKET_MODE;
                marketTime = filterData.getTime();
                String curve = filterData.getRateMarketCurve();
                if (TextUtils.equals(curve, "1")) {
                    rateCurveFilter = "-1";
                    setHintText("全部 行情");
                } else if (TextUtils.equals(curve, "2")) {
                    rateCurveFilter = "1";
                    setHintText("FR007 行情");
                } else if (TextUtils.equals(curve, "3")) {
                    rateCurveFilter = "2";
                    setHintText("Shibor3M 行情");
                }

            } else if (TextUtils.equals(mode, "2")) {
                curveType = CLOSING_MODE;
                fixAndCloseCurveCode = filterData.getRateFixAndCloseCurve();
                fixAndClose = filterData.getFixAndClose();
                // Integer.parseInt throws NumberFormatException when the code is null or not
                // numeric.
                closeCurveCode = Integer.parseInt(fixAndCloseCurveCode);
                setHintText(rateIndexName(closeCurveCode) + " " +
                        (TextUtils.equals(fixAndClose, "F") ? "定盘" : "收盘"));

            } else {
                curveType = -1;
            }

        } else {
            curveType = -1;
        }
    }

    /**
     * @param type 利率互换曲线中的类型，1：FR007，2：Shibor3M
     */
    private void addQuotationGroup(CBSResponse response, List<InterestRateSwapQutationRespnse.QutationBean> guotationBeans,
                                   int type) {
        // Does nothing for a null or empty list. Otherwise it appends a chart group whose one row
        // ends up holding the whole response, with type recording the curve it charts, and a list
        // group with one type-2 row per quotation bean.
        List<InterestRateSwapQutationRespnse.QutationBean> qutationBeans = guotationBeans;
        if (qutationBeans != null && qutationBeans.size() > 0) {
            ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> entity = new ExpandGroupItemEntity<>();
            CurveHeadBean headBean = new CurveHeadBean();
            headBean.setHeadType(1);
            entity.setExpand(true);

            entity.setParent(headBean);
            List<CurveMarketModel> childs = new ArrayList<>();
            {
                CurveMarketModel model = new CurveMarketModel();
                model.setData(new RealTimeIncomeResponse());
                model.setType(1);
                model.setmInterRSQutation(type);
                model.setData(response);
                childs.add(model);
            }
            entity.setChildList(childs);
            primaryCurveList.add(entity);

            {
                ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> secondEntity = new ExpandGroupItemEntity<>();
                CurveHeadBean secondHeadBean = new CurveHeadBean();
                secondHeadBean.setHeadType(2);
                secondEntity.setExpand(true);

                secondEntity.setParent(secondHeadBean);
                List<CurveMarketModel> secondChilds = new ArrayList<>();
                for (int i = 0; i < qutationBeans.size(); i++) {
                    CurveMarketModel dataModel = new CurveMarketModel();
                    dataModel.setType(2);
                    dataModel.setData(qutationBeans.get(i));
                    secondChilds.add(dataModel);
                }
                secondEntity.setChildList(secondChilds);
                primaryCurveList.add(secondEntity);
            }
        }
    }

    /**
     * Uses the fix/close curve codes, where 1 is Shibor3M, unlike the quotation type, where 1 is
     * FR007. Codes outside 1 to 5 give an empty name.
     */
    private String rateIndexName(int curveType) {
        switch (curveType) {


            case 1:
                return "Shibor3M";
            case 2:
                return "FR007";
            case 3:
                return "ShiborON";
            case 4:
                return "Shibor1W";
            case 5:
                return "一年定存(年付)";
            default:
                return "";
        }
    }


    @Override
    public void reloadData() {
        // Reloading always goes back to the combined request.
        curveType = -1;
        requestCurveData();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new PinnedHeaderItemDecoration();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both group lists are built before the first request, because fix/close handling reads
        // secondaryCurveList.get(1).
        initRateSwapGroups();
        initClosingGroups();

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh returns to the combined request, whose defaults from postMarketEvent
                // replace the previous filter choice.
                curveType = -1;
                requestCurveData();
            }
        });
        mSmartRefreshLayout.setEnableLoadmore(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Rows bound during a scroll are moved to the stored horizontal offset so they
                // line up with the others, and rateSwapMode decides which adapter's holders to
                // align.
                if (rateSwapMode) {
                    Map<Integer, Integer> offsets = ((InterestRateQuotationAdapter) adapter).getGroupOffsets();
                    syncScrollOffsets(offsets);
                } else if (closeAdapter != null) {
                    syncClosingScroll(closeAdapter.getOffestX());
                }
            }


        });

        curveType = -1;
        requestCurveData();
    }

    /**
     * Adds a chart group with one placeholder row and an empty list group, both of which the first
     * quotation response clears. It also creates secondaryCurveList when missing, so
     * initClosingGroups can append to it.
     */
    private void initRateSwapGroups() {

        if (primaryCurveList == null) {
            primaryCurveList = new ArrayList<>();
        }
        if (secondaryCurveList == null) {
            secondaryCurveList = new ArrayList<>();
        }
        {
            ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> entity = new ExpandGroupItemEntity<>();
            CurveHeadBean headBean = new CurveHeadBean();
            headBean.setHeadType(1);
            entity.setExpand(true);

            entity.setParent(headBean);
            List<CurveMarketModel> childs = new ArrayList<>();
            CurveMarketModel model = new CurveMarketModel();
            model.setData(new RealTimeIncomeResponse());
            model.setType(1);
            childs.add(model);
            entity.setChildList(childs);
            primaryCurveList.add(entity);
        }
        {
            ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> entity = new ExpandGroupItemEntity<>();
            CurveHeadBean headBean = new CurveHeadBean();
            headBean.setHeadType(2);
            entity.setExpand(true);

            entity.setParent(headBean);
            List<CurveMarketModel> childs = new ArrayList<>();
            entity.setChildList(childs);
            primaryCurveList.add(entity);
        }
    }

    /**
     * Index 0 is a chart group with one placeholder row. Index 1 holds 20 placeholder ClosingBeans
     * whose fields carry their row number as text, "0" to "19"; the first fix/close response
     * replaces them.
     */
    private void initClosingGroups() {
        if (secondaryCurveList == null) {
            secondaryCurveList = new ArrayList<>();
        }
        {
            ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> entity = new ExpandGroupItemEntity<>();
            CurveHeadBean headBean = new CurveHeadBean();
            headBean.setHeadType(1);
            entity.setExpand(true);

            entity.setParent(headBean);
            List<CurveMarketModel> childs = new ArrayList<>();
            CurveMarketModel model = new CurveMarketModel();
            model.setData(new RealTimeIncomeResponse());
            model.setType(1);
            childs.add(model);
            entity.setChildList(childs);
            secondaryCurveList.add(entity);


        }

        {
            ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> entity = new ExpandGroupItemEntity<>();
            CurveHeadBean headBean = new CurveHeadBean();
            headBean.setHeadType(2);
            entity.setExpand(true);

            entity.setParent(headBean);
            List<CurveMarketModel> childs = new ArrayList<>();

            for (int i = 0; i < 20; i++) {
                CurveMarketModel model = new CurveMarketModel();
                model.setType(2);
                InterestRateSwapClosingRespnse.ClosingBean closingBean = new InterestRateSwapClosingRespnse.ClosingBean();
                closingBean.setBuyRate(i + "");
                closingBean.setPrd(i + "");
                closingBean.setSellRate(i + "");
                closingBean.setCrvName(i + "");
                model.setData(closingBean);
                childs.add(model);

            }
            entity.setChildList(childs);
            secondaryCurveList.add(entity);

        }


    }

    /**
     * A null response returns with nothing changed. Otherwise it builds the defaults, with the
     * account identifier, the response's time and fix/close lists, and both curve choices set to
     * "1". It stores them in FilterDialogHelper.rateSwapMarket, applies them, and posts them on
     * the default EventBus with code 327702.
     */
    private void postMarketEvent(InterestRateSwapResponse swapResponse) {
        if (swapResponse == null) return;
        RateSwapMarket market = new RateSwapMarket();
        market.setAccount(MyApplication.getInstance().getIdentifier2());
        market.setTime(swapResponse.getTime());
        market.setFixAndCloseList(swapResponse.getFixAndCloseList());
        market.setCurveType(swapResponse.getCurveType());
        market.setTimeList(swapResponse.getTimeList());
        market.setRateMarketCurve("1");
        market.setFixAndClose(swapResponse.getFixAndClose());
        market.setRateFixAndCloseCurve("1");
        FilterDialogHelper.rateSwapMarket = market;
        //按新的筛选条件刷新请求参数
        applyMarketFilter();
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(327702, market));
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * 同步各个分组中的所有滚动条
     */
    private void syncScrollOffsets(Map<Integer, Integer> offsets) {
        // Groups without holders are skipped, and a group missing from the offset map uses 0.
        // Example: offsets {0: 150} with holders in groups 0 and 1 leaves group 0 rows at x=150
        // and group 1 rows at x=0.
        Map<Integer, List<RecyclerView.ViewHolder>> data
                = ((InterestRateQuotationAdapter) adapter).getViewHoldersByGroup();
        if (data == null || data.size() <= 0) {
            return;
        }
        for (Integer groupIndex : data.keySet()) {
            List<RecyclerView.ViewHolder> holders = data.get(groupIndex);
            int offset = 0;
            if (offsets.get(groupIndex) != null) {
                offset = offsets.get(groupIndex);
            }
            if (holders == null || holders.size() <= 0) {
                continue;
            }
            for (int i = 0; i < holders.size(); i++) {
                RecyclerView.ViewHolder holder = holders.get(i);
                if (holder instanceof InterestRateQuotationAdapter.QuotationViewHolder) {
                    ((InterestRateQuotationAdapter.QuotationViewHolder) holder).scrollView.scrollTo(offset, 0);
                } else if (holder instanceof InterestRateQuotationAdapter.HeadViewHolder) {
                    ((InterestRateQuotationAdapter.HeadViewHolder) holder).scrollView.scrollTo(offset, 0);
                }
            }

        }

    }

    /**
     * 同步收盘时各个分组中的所有滚动条
     */
    private void syncClosingScroll(int offset) {
        // Returns when there is no adapter or holder. Otherwise every closing row and head gets
        // the same x offset, and other holder types are left alone.
        if (closeAdapter == null)
            return;
        List<RecyclerView.ViewHolder> holders = closeAdapter.getmViewHolderList();

        if (holders == null || holders.size() <= 0)
            return;
        for (int i = 0; i < holders.size(); i++) {
            RecyclerView.ViewHolder holder = holders.get(i);
            if (holder instanceof InterestRateClosingAdapter.ClosingViewHolder) {
                ((InterestRateClosingAdapter.ClosingViewHolder) holder).scrollView.scrollTo(offset, 0);
            } else if (holder instanceof InterestRateClosingAdapter.HeadViewHolder) {
                ((InterestRateClosingAdapter.HeadViewHolder) holder).scrollView.scrollTo(offset, 0);
            }
        }
    }
}
