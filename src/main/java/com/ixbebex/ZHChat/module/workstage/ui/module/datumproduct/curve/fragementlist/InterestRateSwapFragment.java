/*
 * Shows interest rate swap data in one RecyclerView that switches between two adapters: quotation
 * rows built into primaryCurveList, and fix/close rows held in secondaryCurveList. curveType
 * chooses which presenter request loadData sends. The value -1 sends the default request, whose
 * response reports its own curve type and is cached into FilterDialogHelper.rateSwapMarket;
 * loadParam then copies that model back into the request fields. showCurveData fills the list that
 * matches the mode and swaps the adapter. initViews must build both seed lists before the first
 * load, because the fix/close branches read secondaryCurveList.get(1).
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragementlist;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;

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
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderItemDecoration;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 利率互换的类
 *
 */
public class InterestRateSwapFragment extends BaseCurveFragment<InterestRateQuotationAdapter> {
    /**
     * Created on the first non-empty fix/close response and reused after that; until then it is
     * null, which the scroll listener and syncFixScrollPositions check for.
     */
    private InterestRateClosingAdapter closeAdapter;

    /**
     * -1 means the default request, TYPE_RATE the quotation request and TYPE_FIX_AND_CLOSE the
     * fix/close request. Pull-to-refresh, reloadData and initViews reset it to -1, and loadParam
     * sets it from the cached filter.
     */
    private int curveType = -1;//当前刷新类的类型

    /**
     * Time sent with the quotation request, taken from the cached filter model.
     */
    private String time;
    /**
     * Curve code sent with the quotation request: filter choices "1", "2" and "3" become "-1", "1"
     * and "2".
     */
    private String rateCurveParam;
    /**
     * Parsed from fixCloseCurveId. It picks the closing adapter's display mode and, through
     * rateTypeName, the curve name in the hint.
     */
    private int fixAndCloseType = 1;
    private String fixCloseCurveId;
    /**
     * Sent with the fix/close request. "F" makes the hint read 定盘, and any other value makes it
     * read 收盘.
     */
    private String fixAndClose;
    /**
     * True while the quotation adapter is attached, so the scroll listener syncs per-group
     * offsets; false selects the closing adapter's single offset.
     */
    boolean rateMode;


    /**
     * Copies the filter stored in FilterDialogHelper.rateSwapMarket into the request fields and the
     * filter title. A missing model or an unknown curve type leaves curveType at -1, so the next
     * load is the default request.
     */
    private void loadParam() {
        curveType = -1;
        RateSwapMarket marketModel= FilterDialogHelper.rateSwapMarket;
        if(marketModel!=null){
            String mCurveType=marketModel.getCurveType();
            if(TextUtils.equals(mCurveType,"1")){
                curveType=TYPE_RATE;
                time=marketModel.getTime();
                String mRateCurveParam=marketModel.getRateMarketCurve();
                // A rate curve choice outside "1" to "3" leaves rateCurveParam and the hint as
                // they were before this call.
                if(TextUtils.equals(mRateCurveParam,"1")){
                    rateCurveParam="-1";
                    setHintText("全部 行情");
                }else if(TextUtils.equals(mRateCurveParam,"2")){
                    rateCurveParam="1";
                    setHintText("FR007 行情");
                }else if(TextUtils.equals(mRateCurveParam,"3")){
                    rateCurveParam="2";
                    setHintText("Shibor3M 行情");
                }
            }else if(TextUtils.equals(mCurveType,"2")){
                curveType=TYPE_FIX_AND_CLOSE;
                fixCloseCurveId= marketModel.getRateFixAndCloseCurve();
                fixAndClose=marketModel.getFixAndClose();
                // Throws NumberFormatException if the stored curve id is null or not a number.
                fixAndCloseType=Integer.parseInt(fixCloseCurveId);
                // For example, id "2" with fixAndClose "F" gives the hint "FR007 定盘".
                setHintText(""+rateTypeName(fixAndCloseType)+" "+(TextUtils.equals(fixAndClose,"F")?"定盘":"收盘"));
            }else{
                curveType=-1;
            }
        }else {
            curveType=-1;
        }
    }

    /**
     * Seeds primaryCurveList with a header group holding one type-1 child, plus an empty data group.
     * It also creates secondaryCurveList if that is still null.
     */
    private void  initRateLists(){
        if(primaryCurveList==null){
            primaryCurveList=new ArrayList<>();
        }
        if(secondaryCurveList==null){
            secondaryCurveList=new ArrayList<>();
        }
        // These groups fill the list only until data arrives, because the quotation branches of
        // showCurveData clear primaryCurveList before adding groups.
        ExpandGroupItemEntity<CurveHeadBean,CurveMarketModel> rateExpandItem=new ExpandGroupItemEntity<>();
        CurveHeadBean head=new CurveHeadBean();
        head.setHeadType(1);
        rateExpandItem.setExpand(true);
        rateExpandItem.setParent(head);
        List<CurveMarketModel> childDataList=new ArrayList<>();
        CurveMarketModel<RealTimeIncomeResponse> twoCurve=new CurveMarketModel<>();
        RealTimeIncomeResponse model=new RealTimeIncomeResponse();
        twoCurve.setData(model);
        twoCurve.setType(1);
        childDataList.add(twoCurve);
        rateExpandItem.setChildList(childDataList);
        primaryCurveList.add(rateExpandItem);

        ExpandGroupItemEntity<CurveHeadBean,CurveMarketModel> rateExpandItem2=new ExpandGroupItemEntity<>();
        CurveHeadBean head2=new CurveHeadBean();
        head2.setHeadType(2);
        rateExpandItem2.setExpand(true);
        rateExpandItem2.setParent(head2);
        List<CurveMarketModel> childDataList2=new ArrayList<>();
        rateExpandItem2.setChildList(childDataList2);
        primaryCurveList.add(rateExpandItem2);
    }


    /**
     * Appends two groups to secondaryCurveList: a header group at index 0, and a data group at
     * index 1 with 20 rows whose fields hold their own index as text. showCurveData relies on the
     * group at index 1 and swaps its child list for the response rows.
     */
    private void initCloseLists(){
        if(secondaryCurveList==null){
            secondaryCurveList=new ArrayList<>();
        }
        ExpandGroupItemEntity<CurveHeadBean,CurveMarketModel> rateExpandItem=new ExpandGroupItemEntity<>();
        CurveHeadBean head=new CurveHeadBean();
        head.setHeadType(1);
        rateExpandItem.setExpand(true);
        rateExpandItem.setParent(head);
        List<CurveMarketModel> childDataList=new ArrayList<>();
        CurveMarketModel<RealTimeIncomeResponse> twoCurve=new CurveMarketModel<>();
        RealTimeIncomeResponse model=new RealTimeIncomeResponse();
        twoCurve.setData(model);
        twoCurve.setType(1);
        childDataList.add(twoCurve);
        rateExpandItem.setChildList(childDataList);
        secondaryCurveList.add(rateExpandItem);
        ExpandGroupItemEntity<CurveHeadBean,CurveMarketModel> closeExpandItem=new ExpandGroupItemEntity<>();
        CurveHeadBean head2=new CurveHeadBean();
        head2.setHeadType(2);
        closeExpandItem.setExpand(true);
        closeExpandItem.setParent(head2);
        List<CurveMarketModel> childDataList2=new ArrayList<>();
        for(int i=0;i<20;i++){
            CurveMarketModel<InterestRateSwapClosingRespnse.ClosingBean> closeCurve=new CurveMarketModel<>();
            closeCurve.setType(2);
            InterestRateSwapClosingRespnse.ClosingBean bean=new InterestRateSwapClosingRespnse.ClosingBean();
            bean.setBuyRate(""+i);
            bean.setPrd(""+i);
            bean.setSellRate(""+i);
            bean.setCrvName(""+i);
            closeCurve.setData(bean);
            childDataList2.add(closeCurve);
        }
        closeExpandItem.setChildList(childDataList2);
        secondaryCurveList.add(closeExpandItem);
    }

    /**
     * Turns a default-request response into the filter model shared through
     * FilterDialogHelper.rateSwapMarket, with both curve choices reset to "1". It then runs
     * loadParam so the request fields follow the model, and posts an EventMessage with code 327702
     * carrying it. For example, curve type "2" with fixAndClose "F" leaves curveType at
     * TYPE_FIX_AND_CLOSE, fixCloseCurveId at "1" and the hint at "Shibor3M 定盘". A null response
     * changes nothing.
     */
    private void cacheSwapMarket(InterestRateSwapResponse closingIncomeResponse){
        if(closingIncomeResponse==null){
            return;
        }
        RateSwapMarket marketModel=new RateSwapMarket();
        marketModel.setAccount(MyApplication.getInstance().getAccount());
        marketModel.setTime(closingIncomeResponse.getTime());
        marketModel.setFixAndCloseList(closingIncomeResponse.getFixAndCloseList());
        marketModel.setCurveType(closingIncomeResponse.getCurveType());
        marketModel.setTimeList(closingIncomeResponse.getTimeList());
        marketModel.setRateMarketCurve("1");
        marketModel.setFixAndClose(closingIncomeResponse.getFixAndClose());
        marketModel.setRateFixAndCloseCurve("1");
        FilterDialogHelper.rateSwapMarket=marketModel;
        loadParam();
        EventBus.getDefault().post(new EventMessage<>(327702,marketModel));
    }
    @Override
    protected void initViews() {
        super.initViews();
        // The lists are built before loadData so that the first fix/close response finds
        // secondaryCurveList.get(1).
        initRateLists();
        initCloseLists();
        // Pull-to-refresh always sends the default request, and its response overwrites the cached
        // filter through cacheSwapMarket.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                curveType=-1;
                loadData();
            }
        });
        mSmartRefreshLayout.setEnableLoadmore(false);
        // Rows bound during a vertical scroll would start at x 0. Re-applying the stored
        // horizontal offset on every scroll step keeps them lined up with the other rows.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(rateMode) {
                    Map<Integer, Integer> mPositionAndOffsets = adapter.getGroupOffsets();
                    syncRateScrollPositions(mPositionAndOffsets);
                }else if(closeAdapter!=null){
                    // Fix/close mode uses one offset for all rows, read from the closing adapter.
                    syncFixScrollPositions(closeAdapter.getOffestX());
                }
            }
        });
        curveType=-1;
        loadData();
    }
    /**
     * 复制 recyclerview的 滚动
     */
    private void syncRateScrollPositions(Map<Integer, Integer> mPositionAndOffsets) {
        Map<Integer, List<RecyclerView.ViewHolder>> holderList = adapter.getViewHoldersByGroup();
        if (holderList != null && holderList.size() > 0) {
            // Each key is a group whose offset comes from mPositionAndOffsets; a group with no
            // entry scrolls to x 0.
            for (Integer key : holderList.keySet()) {
                List<RecyclerView.ViewHolder> holder = holderList.get(key);
                int itemTranX = 0;
                if (mPositionAndOffsets.get(key) != null) {
                    itemTranX = mPositionAndOffsets.get(key);
                }
                if (holder != null && holder.size() > 0) {
                    for (int i = 0; i < holder.size(); i++) {
                        RecyclerView.ViewHolder curHolder = holder.get(i);
                        // Only quotation rows and headers have a scroll view, so other holder
                        // types are skipped.
                        if (curHolder instanceof InterestRateQuotationAdapter.QuotationViewHolder) {
                            ((InterestRateQuotationAdapter.QuotationViewHolder) curHolder).scrollView.scrollTo(itemTranX, 0);
                        } else if (curHolder instanceof InterestRateQuotationAdapter.HeadViewHolder) {
                            ((InterestRateQuotationAdapter.HeadViewHolder) curHolder).scrollView.scrollTo(itemTranX, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Scrolls every tracked closing-adapter holder, row or header, to the same x offset.
     * showCurveData passes 0 after attaching an adapter so that rows start at the left edge.
     */
    private void syncFixScrollPositions(int offestX) {
        if (closeAdapter == null) {
            return;
        }
        List<RecyclerView.ViewHolder> mHolderList=closeAdapter.getmViewHolderList();
        if (mHolderList != null && mHolderList.size() > 0) {
            for (int i = 0; i < mHolderList.size(); i++) {
                RecyclerView.ViewHolder curHolder =mHolderList.get(i);
                if (curHolder instanceof InterestRateClosingAdapter.ClosingViewHolder) {
                    ((InterestRateClosingAdapter.ClosingViewHolder) curHolder).scrollView.scrollTo(offestX, 0);
                } else if (curHolder instanceof InterestRateClosingAdapter.HeadViewHolder) {
                    ((InterestRateClosingAdapter.HeadViewHolder) curHolder).scrollView.scrollTo(offestX, 0);
                }
            }
        }
    }

    /**
     * A null or empty list adds nothing, so if both curves are empty, primaryCurveList stays empty and
     * the empty view is shown. Otherwise this adds a header group, whose single type-1 child
     * carries the response and qutationType, then a group with one type-2 row per bean. For
     * example, 3 FR007 and 4 Shibor3M quotes give 4 groups: header, 3 rows, header, 4 rows.
     */
    private void addCurveGroups(CBSResponse cbsResponse,List<InterestRateSwapQutationRespnse.QutationBean> list,int qutationType){
        if(list!=null&&list.size()>0){
            ExpandGroupItemEntity<CurveHeadBean,CurveMarketModel> rateExpandItem=new ExpandGroupItemEntity<>();
            CurveHeadBean head=new CurveHeadBean();
            head.setHeadType(1);
            rateExpandItem.setExpand(true);
            rateExpandItem.setParent(head);
            List<CurveMarketModel> childDataList=new ArrayList<>();
            CurveMarketModel twoCurve=new CurveMarketModel<>();
            RealTimeIncomeResponse model=new RealTimeIncomeResponse();
            twoCurve.setData(model);
            twoCurve.setType(1);
            // Tells the header which curve it belongs to: showCurveData passes TYPE_RATE for FR007
            // and 2 for Shibor3M.
            twoCurve.setmInterRSQutation(qutationType);
            twoCurve.setData(cbsResponse);
            childDataList.add(twoCurve);
            rateExpandItem.setChildList(childDataList);
            primaryCurveList.add(rateExpandItem);

            ExpandGroupItemEntity<CurveHeadBean,CurveMarketModel> rateDataExpandItem=new ExpandGroupItemEntity<>();
            CurveHeadBean rateDataHead=new CurveHeadBean();
            rateDataHead.setHeadType(2);
            rateDataExpandItem.setExpand(true);
            rateDataExpandItem.setParent(rateDataHead);
            List<CurveMarketModel> rateDataList=new ArrayList<>();
            // Rows keep the response order, and each bean is wrapped as a type-2 child.
            for(int i=0;i<list.size();i++){
                CurveMarketModel<InterestRateSwapQutationRespnse.QutationBean> twoRateData=new CurveMarketModel<>();
                twoRateData.setType(2);
                InterestRateSwapQutationRespnse.QutationBean qutationBean=list.get(i);
                twoRateData.setData(qutationBean);
                 rateDataList.add(twoRateData);
            }
            rateDataExpandItem.setChildList(rateDataList);
            primaryCurveList.add(rateDataExpandItem);
        }
    }


    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new PinnedHeaderItemDecoration();
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * Resets to the default request, which sends no filter fields; the filter is rebuilt when that
     * response is cached.
     */
    @Override
    public void reloadData() {
        curveType=-1;
        loadData();
    }

        /**
         * The event object is not read. The new filter is taken from
         * FilterDialogHelper.rateSwapMarket, so loadParam must run before loadData.
         */
        public void onFilterChanged(Object event) {
        loadParam();
        loadData();
    }

    /**
     * Chooses a branch from curveType. Quotation and fix/close responses fill their own list
     * directly, while a default response is cached first and then handled by the curve type it
     * reports. Each branch hides the content when the response brings no rows, and every path ends
     * by scrolling back to the top.
     */
    @Override
    public void showCurveData(CBSResponse cbsResponse, boolean isSuccess) {
        if(curveType==TYPE_RATE){
            rateMode=true;
            InterestRateSwapQutationRespnse rateSwapQutationRespnse=(InterestRateSwapQutationRespnse) cbsResponse.getRecord();
            setTimeText(rateSwapQutationRespnse.getMktTm());
            // Cleared so that the groups added below replace the seed groups and any earlier
            // response.
            primaryCurveList.clear();
            addCurveGroups(cbsResponse,rateSwapQutationRespnse.getCrvFR007(),TYPE_RATE);
            addCurveGroups(cbsResponse,rateSwapQutationRespnse.getCrvShibor3M(),2);
            if(primaryCurveList.size()>0){
                setContentVisible(true);
                // The adapter is created once, and later responses reuse it with the rebuilt list.
                if(adapter==null){
                    adapter=new InterestRateQuotationAdapter(mRecyclerView);
                    adapter.resetRefreshPara(primaryCurveList);
                }
                mRecyclerView.setAdapter(adapter);
                adapter.resetRefreshPara(primaryCurveList);
                // An empty offset map puts every group back at x 0, and syncFixScrollPositions(0)
                // does the same for any closing holders still tracked.
                adapter.setGroupOffsets(new HashMap<>());
                syncFixScrollPositions(0);
            }else{
                setContentVisible(false);
            }
        }else if(curveType==TYPE_FIX_AND_CLOSE){
            setCurveData(curveType,cbsResponse);
            rateMode=false;
            InterestRateSwapClosingRespnse interestRateSwapClosingRespnse=(InterestRateSwapClosingRespnse) cbsResponse.getRecord();
            // Index 1 is the data group created by initCloseLists; the header group at index 0 is
            // kept as it is.
            ExpandGroupItemEntity<CurveHeadBean,CurveMarketModel> closeExpandItem=secondaryCurveList.get(1);
            List<InterestRateSwapClosingRespnse.ClosingBean> closingBeanList=interestRateSwapClosingRespnse.getCrvFixAndClose();
            setTimeText(interestRateSwapClosingRespnse.getMktTm());
            // A missing list is treated as empty, which hides the content and leaves the old rows
            // in the data group.
            if(closingBeanList==null){
                closingBeanList=new ArrayList<>();
            }
            List<CurveMarketModel> childDataList2=new ArrayList<>();
            if(closingBeanList!=null&&closingBeanList.size()>0){
                setContentVisible(true);
                for(int i=0;i<closingBeanList.size();i++){
                    CurveMarketModel<InterestRateSwapClosingRespnse.ClosingBean> closeCurve=new CurveMarketModel<>();
                    closeCurve.setType(2);
                    InterestRateSwapClosingRespnse.ClosingBean bean=closingBeanList.get(i);
                    closeCurve.setData(bean);
                    childDataList2.add(closeCurve);
                }
                closeExpandItem.setChildList(childDataList2);
                if( closeAdapter==null){
                    closeAdapter=new InterestRateClosingAdapter(mRecyclerView);
                    closeAdapter.setData(secondaryCurveList);
                }
                // The display mode follows the curve chosen in the filter, as parsed by loadParam.
                closeAdapter.setDisplayMode(fixAndCloseType);
                closeAdapter.resetRefreshPara(secondaryCurveList);
                mRecyclerView.setAdapter(closeAdapter);
                closeAdapter.setOffestX(0);
                syncFixScrollPositions(0);
            }else{
                setContentVisible(false);
            }
        }else {
            // Caching runs first, so loadParam has already moved curveType to the reported type
            // before the branches below pass it to setCurveData.
            InterestRateSwapResponse rateSwapQutationRespnse=(InterestRateSwapResponse) cbsResponse.getRecord();
            cacheSwapMarket(rateSwapQutationRespnse);
            setTimeText(rateSwapQutationRespnse.getMktTm());
            // A curve type other than "1" or "2" updates only the time text and leaves the list
            // and adapter as they were.
            String curveMode=rateSwapQutationRespnse.getCurveType();
            if(TextUtils.equals(curveMode,"1")){
                setTimeText(rateSwapQutationRespnse.getMktTm());
                rateMode=true;
                primaryCurveList.clear();
                addCurveGroups(cbsResponse,rateSwapQutationRespnse.getCrvFR007(),TYPE_RATE);
                addCurveGroups(cbsResponse,rateSwapQutationRespnse.getCrvShibor3M(),2);
                if(primaryCurveList.size()>0){
                    setContentVisible(true);
                    if(adapter==null){
                        adapter=new InterestRateQuotationAdapter(mRecyclerView);
                        adapter.resetRefreshPara(primaryCurveList);
                    }
                    mRecyclerView.setAdapter(adapter);
                    adapter.resetRefreshPara(primaryCurveList);
                    adapter.setGroupOffsets(new HashMap<>());
                    syncFixScrollPositions(0);
                }else{
                    setContentVisible(false);
                }
            }else if(TextUtils.equals(curveMode,"2")){
                rateMode=false;
                setCurveData(curveType,cbsResponse);
                ExpandGroupItemEntity<CurveHeadBean,CurveMarketModel> closeExpandItem=secondaryCurveList.get(1);
                List<InterestRateSwapClosingRespnse.ClosingBean> closingBeanList=rateSwapQutationRespnse.getCrvFixAndClose();
                if(closingBeanList==null){
                    closingBeanList=new ArrayList<>();
                }
                List<CurveMarketModel> childDataList2=new ArrayList<>();
                if(closingBeanList!=null&&closingBeanList.size()>0){
                    setContentVisible(true);
                    for(int i=0;i<closingBeanList.size();i++){
                        CurveMarketModel<InterestRateSwapClosingRespnse.ClosingBean> closeCurve=new CurveMarketModel<>();
                        closeCurve.setType(2);
                        InterestRateSwapClosingRespnse.ClosingBean bean=closingBeanList.get(i);
                        closeCurve.setData(bean);
                        childDataList2.add(closeCurve);
                    }
                    closeExpandItem.setChildList(childDataList2);
                    if( closeAdapter==null){
                        closeAdapter=new InterestRateClosingAdapter(mRecyclerView);
                        closeAdapter.resetRefreshPara(secondaryCurveList);
                    }
                    // Forced to 1 to match the fix/close curve "1" that cacheSwapMarket stored.
                    fixAndCloseType=1;
                    closeAdapter.setDisplayMode(fixAndCloseType);
                    mRecyclerView.setAdapter(closeAdapter);
                    closeAdapter.resetRefreshPara(secondaryCurveList   );
                    closeAdapter.setOffestX(0);
                    syncFixScrollPositions(0);
                }else{
                    setContentVisible(false);
                }
            }
        }
        // Every response scrolls the list back to its first item.
        layoutManager.scrollToPositionWithOffset(0,0);
    }

    /**
     * TYPE_RATE also serves as the FR007 quotation type passed to addCurveGroups.
     */
    public static final int TYPE_RATE=1;
    public static final int TYPE_FIX_AND_CLOSE=2;
    @Override
    protected InterestRateQuotationAdapter createAdapter() {
        return new InterestRateQuotationAdapter(mRecyclerView);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    /**
     * Sends the request that matches curveType, and its response comes back through showCurveData.
     */
    public void loadData(){
        if(curveType==TYPE_RATE){
            presenter.loadInterestRateSwapQuotation(time,rateCurveParam);
        }else if(curveType==TYPE_FIX_AND_CLOSE){
            presenter.loadInterestRateSwapClosing(fixCloseCurveId,fixAndClose);
        }else{
            presenter.loadInterestRateSwap();
        }
    }
    /**
     * Maps a fix/close curve id to its display name; for example, 3 gives "ShiborON". Ids outside
     * 1 to 5 give an empty name, so the hint then starts with a space.
     */
    private String rateTypeName(int fixAndCloseType){
        switch (fixAndCloseType){
            case 1:
                return "Shibor3M";
            case 2:
                return "FR007";
            case 3:
                return "ShiborON";
            case 4:
                return "Shibor1W";
            case  5:
                return "一年定存(年付)";
            default:
                return "";
        }
    }
}
