/*
 * Holds, in one instance reached through getInstance, the cached broker bond quotes and trades,
 * the tab names, the base bond info and the active filter, and filters, sorts and pages those
 * entries for the broker screens. The load methods copy a map's keys under the BaseBondStrategy
 * lock for that list, narrow them by selected ids, and pass each entry through matchesInfo.
 * matchesInfo chains matchesQuote, matchesBondInfo, the keyword and show-code checks, and records
 * rejected ids in filterIds. The static matchers read a select-parameter map that is built lazily
 * from the filter result and cached on the FilterBondInfoType. Snapshot chat messages are sent and
 * fetched through ApiClient, then written to the conversation's message table and synced.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.chat.MessageSyncHelper;
import com.ixbebex.ZHChat.model.BondBaseInfo;
import com.ixbebex.ZHChat.model.BondDetailInfo;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.LssuerModel;
import com.ixbebex.ZHChat.model.base.ERSResponseList2;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.BaseBondStrategy;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BondAttentionGroupInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BondFilterPlan;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BondSubjectGroupInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.FilterResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondBrokerDealInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondSnapShotDetail;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.FilterBondInfoType;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.BonderType;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.ListedLocation;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.PriceMethod;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.Special;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.Term;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.database.ChatMessageDb;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BondBrokerDataManager {

    public List<BondAttentionGroupInfo> attentionGroups;
    public List<BondSubjectGroupInfo> subjectGroups;
    public List<BondFilterPlan> filterPlans;
    public Set<String> attentionShowCodes = new HashSet<>();
    private final String TAG = Logger.getSimpleClassName(BondBrokerDataManager.class);

    private BondParseThread parseThread;
    public BondParseThread secondaryParseThread;

    /**
     * Insertion order is the order loadMoreData pages through, and its keys are compared with
     * getQuoteSoleId. volatile covers only the field reference, not the map's contents, so the
     * methods here walk it under BaseBondStrategy.SHARED_LOCK.
     */
    public volatile LinkedHashMap<String, BaseBondDetailInfo> optimalBonds = new LinkedHashMap<>(512);
    public volatile LinkedHashMap<String, BaseBondDetailInfo> optimalBondsBackup = new LinkedHashMap<>();
    /**
     * Read under BaseBondStrategy.LOCK in this class. For the deal list, a selected id is turned
     * into keys of the form "id_tabName" through tabNames before it is matched against these keys.
     */
    public volatile LinkedHashMap<String, BaseBondDetailInfo> dealBonds = new LinkedHashMap<>(512);
    public volatile LinkedHashMap<String, BaseBondDetailInfo> dealBondsBackup = new LinkedHashMap<>();

    /**
     * Maps a selected id to the names that, each joined to the id as "id_name", form keys of
     * dealBonds. loadFilteredList drops any selected id that has no entry here.
     */
    public volatile LinkedHashMap<String, String[]> tabNames = new LinkedHashMap<>(512);
    public volatile LinkedHashMap<String, String[]> tabNamesBackup = new LinkedHashMap<>();

    /**
     * Keyed "bondId_sourceIndex", as built by getBaseInfo. A bond with no quote source is stored
     * under index 0.
     */
    public volatile HashMap<String, BondBaseInfo> baseInfoMap = new HashMap<>(512);

    /**
     * An entry "sourceName_4" adds that source's tab to the optimal list, and "sourceName_5" adds
     * it to the deal list. loadFilteredList builds the tab names from these keys.
     */
    public volatile HashSet<String> quoteSourceKeys = new HashSet<>();

    /**
     * matchesInfo adds a quote's sole id when the quote is rejected, or when it is a revoked
     * deal-direction entry, and removes the id otherwise. resetFilter empties the set.
     */
    public volatile Set<String> filterIds = new HashSet<>();//行情过滤掉的券ID

    /**
     * Final and shared: resetFilter resets this object in place, so any code holding the reference
     * from getFilterBondInfoType sees the reset criteria.
     */
    private final FilterBondInfoType filterInfo = new FilterBondInfoType();

    /**
     * Only cleared by reset in this class. The load methods take their own selectedIds argument,
     * which shadows this field.
     */
    public Set<String> selectedIds = new HashSet<>();

    public long lastQueryTime = 0;


    /**
     * onLoaded gets a null list when there is no usable last item to continue from. Otherwise it
     * gets the new page, which may be empty.
     */
    public interface LoadCallback {
        void onLoaded(boolean isTodayOptimal, List<BaseBondDetailInfo> list);

    }

    /**
     * messageWhat is 0 for the optimal list and 1 for the deal list. It is -1 with a null map when
     * no id list was supplied. The map goes from tab name to at most 50 entries.
     */
    public interface FilterCallback {
        void onFilterResult(HashMap<String,List<BaseBondDetailInfo>> bondInfoListFilterResult, FilterBondInfoType filterInfo, int messageWhat);
    }

    public BondBrokerDataManager() {

    }

    /**
     * The instance is created on the first call, when the JVM initialises InstanceHolder, and the
     * same object is returned after that.
     */
    public static BondBrokerDataManager getInstance() {
       return InstanceHolder.INSTANCE;
    }

    public BondParseThread getParseThread() {
        return parseThread;
    }

    public void setParseThread(BondParseThread parseThread) {
        this.parseThread = parseThread;
    }

    public FilterBondInfoType getFilterBondInfoType() {
        return filterInfo;
    }

    /**
     * Returns "--" for null, for empty text and for the literal text "null", so "null" and "" both
     * show as "--", while "3.2" is returned unchanged.
     */
    public String valueOrDash(String value) {
        if("null".equals(value)) {
            return "--";
        }
        return TextUtils.isEmpty(value) ? "--" : value;
    }

    /**
     * These getters return the live fields, not copies, so callers that iterate them must take the
     * same lock the load methods use.
     */
    public HashMap<String, BondBaseInfo> getBaseInfoMap() {
        return baseInfoMap;
    }

    public LinkedHashMap<String, String[]> getTabNames() {
        return tabNames;
    }

    public LinkedHashMap<String, BaseBondDetailInfo> getDealBonds() {
        return dealBonds;
    }

    public LinkedHashMap<String, BaseBondDetailInfo> getOptimalBonds() {
        return optimalBonds;
    }

    public LinkedHashMap<String, String[]> getTabNamesBackup() {
        return tabNamesBackup;
    }

    public LinkedHashMap<String, BaseBondDetailInfo> getDealBondsBackup() {
        return dealBondsBackup;
    }

    public LinkedHashMap<String, BaseBondDetailInfo> getOptimalBondsBackup() {
        return optimalBondsBackup;
    }

    /**
     * "D" is read as days, "M" as 30 days each, and any other unit as 365 days each. For example
     * "6","M" gives 180 and "2","Y" gives 730. An empty term gives 0, and text that is not a
     * number throws NumberFormatException.
     */
    public static float termToDays(String term, String type) {
        if (TextUtils.isEmpty(term)) return 0;
        float days;
        if (TextUtils.equals(type, "D"))
            days = Float.parseFloat(term);
        else if (TextUtils.equals(type, "M"))
            days = Float.parseFloat(term) * 30f;
        else
            days = Float.parseFloat(term) * 365f;
        return days;
    }

    /**
     * Sorts the list in place. The sort code comes from the filter's optimalBondSort or
     * dealBondSort, depending on which list is being sorted.
     */
    public void sortBondList(boolean todayOptimal,List<BaseBondDetailInfo> bondDetailInfoList){
        // Reads the sort code from the singleton's filter, shadowing the field of the same name.
        FilterBondInfoType filterInfo = BondBrokerDataManager.getInstance().getFilterBondInfoType();
        int sort = 0;
        if(filterInfo != null) {
            sort = todayOptimal ? filterInfo.optimalBondSort : filterInfo.dealBondSort;
        }
        // Start of today, taken once so that every comparison in this sort uses the same maturity
        // threshold.
        long today = DateUtils.getDateOffset(0).getTime();
        // sort is reassigned above, so it is copied into a final local that the comparator lambda
        // can capture.
        final int count= sort;

        Collections.sort(bondDetailInfoList, (o1, o2) -> {
            int rst = 0;
            // A null on either side compares as equal, so the quote-time tie-break is also skipped
            // for it.
            if(o1==null || o2==null) return rst;

            // Code 1 sorts term ascending and code 2 sorts it descending.
            if (count == 1 || count == 2) {
                float termDay1 = o1.getTermDay();
                float termDay2 = o2.getTermDay();
                // A bond whose due time has passed gets 0.1 days, and a bond with term text but a
                // zero termDay gets 0.2. In ascending order, days 30, a matured bond and such a
                // bond come out as 0.1, 0.2, 30. A zero term with no text stays 0 and comes before
                // both.
                if (o1.getDueDateTime() > 0 && today >= o1.getDueDateTime()) {
                    termDay1 = 0.1f;
                } else if (termDay1 == 0 && !StringUtils.isEmptyText(o1.getTerm())) {
                    termDay1 = 0.2f;
                }
                if (o2.getDueDateTime() > 0 && today >= o2.getDueDateTime()) {
                    termDay2 = 0.1f;
                } else if (termDay2 == 0 && !StringUtils.isEmptyText(o2.getTerm())) {
                    termDay2 = 0.2f;
                }
                if(count==1){
                    rst = Float.compare(termDay1,termDay2);
                }else{
                    rst = Float.compare(termDay2,termDay1);
                }
            } else if (count == 3 || count ==7) {
                rst = Float.compare(o1.getSortBid(),o2.getSortBid());
            } else if (count == 4 || count == 8) {
                rst =  Float.compare(o2.getSortBid(),o1.getSortBid());
            } else if (count == 5) {
                rst = Float.compare( o1.getSortOfr(),o2.getSortOfr());
            } else if (count == 6) {
                rst =  Float.compare( o2.getSortOfr(),o1.getSortOfr());
            }

            // Ties go to the newer quote first, because o2 is compared before o1.
            if(rst == 0){
                rst = Long.compare(o2.getQuoteTimeSort(),o1.getQuoteTimeSort());
            }
            return rst ;
        });

    }

    /**
     * 复原filterInfo
     */
    public void resetFilter() {
        filterInfo.optimalBondSort = 0;
        filterInfo.dealBondSort = 0;
        filterInfo.reset();
        // The rejected-id set is emptied as well, so ids excluded under the old criteria are no
        // longer marked.
        filterIds.clear();
    }

    public Set<String> getFilterIds() {
        return filterIds;
    }

    //清除全部缓存
    public void clearAll() {
        // The maps are cleared in place, not replaced, so references already handed out by the
        // getters see the empty state. quoteSourceKeys and selectedIds are kept; only reset clears
        // them.
        baseInfoMap.clear();

        optimalBonds.clear();
        optimalBondsBackup.clear();
        dealBonds.clear();
        dealBondsBackup.clear();

        tabNames.clear();
        tabNamesBackup.clear();
        resetFilter();
    }
    /**
     * Goes further than clearAll: it also drops the parse thread reference and sets the group and
     * plan lists to null. Callers must then handle attentionGroups, subjectGroups and filterPlans
     * being null.
     */
    public void reset(){
        clearAll();
        parseThread = null;
        attentionGroups = null;
        subjectGroups = null;
        filterPlans   = null;
        selectedIds.clear();
        quoteSourceKeys.clear();
    }


    /**
     * Passing null ids keeps every key. The callback fires twice: first for the requested list and
     * then for the other one.
     */
    public void loadAll(boolean optimal, FilterCallback callback) {
        loadBothLists(optimal, null, callback);
    }

    /**
     * Filters only the requested list, over all of its ids. The keyword itself is read from the
     * shared filter inside matchesInfo.
     */
    public void filterByKeyword(boolean optimal, FilterCallback callback) {
        loadFilteredList(optimal, null, callback);
    }


    /**
     * Returns false for null info, and true when there is no filter result or the basic info is at
     * its default. Otherwise every criterion present in the select parameters must pass (AND
     * across groups), while inside a bitmask group any shared bit is enough (OR). matched is only
     * set by criteria that pass, so a call where no criterion applies returns false. type 2
     * enables the trade-market fallback to a BondMarketQuoteInfo. matchesInfo passes 3.
     */
    public static boolean matchesBondInfo(int type, FilterBondInfoType filterInfoType, BondBaseInfo info, BaseBondDetailInfo baseBondDetailInfo) {
        if (info == null) return false;
        FilterResult result = filterInfoType.getResult();
        if (result == null ||
                result.isBasicInfoDefault()) {
            return true;
        }
        boolean matched = false;
        Map<String,Object> selectParam = filterInfoType.getSelectParam();
        // Built once and cached on filterInfoType. While a cached map exists, later edits to the
        // result are not seen here.
        if(selectParam==null){
            selectParam = buildSelectParam(result);
            filterInfoType.setSelectParam(selectParam);
        }

        // A government-type bond-type filter combined with an industry or company-kind filter
        // rejects every bond at this point.
        if (!isNotExcludedType(selectParam)) return false;

        // A subject-bond set limits the match to bonds whose issuer is a member of that set.
        if(result.subjectBond != null) {
            if(!result.subjectBond.contains(info.getIssuer())) {
                return false;
            }
            matched = true;
        }

        // Here the term key only rejects bonds whose due time has already passed, measured against
        // the todayTime stored when the parameters were built. The term range itself is checked by
        // matchesTerm in matchesQuote.
        if (selectParam.containsKey("bondbroker_term")) {
            if (!StringUtils.isEmptyText(info.getDueDate())) {
                long today = (long) selectParam.get("todayTime");
                if (baseBondDetailInfo.getDueDateTime() > 0 && today >= baseBondDetailInfo.getDueDateTime()) {
                    return false;
                }
            }
            matched = true;
        }

        // The selected bits are ANDed with the bond's index. For example, a mask of 6 passes index
        // 2 and rejects index 1. A null bond type is rejected.
        if (selectParam.containsKey("bondbroker_type")) {
            int type_checkbox = (int) selectParam.get("bondbroker_type");
            if(info.getBondType() != null && (type_checkbox & info.getBondType().getIndex()) != 0) {
                matched = true;
            }else{
                return false;
            }

        }
        // "/" is changed to "-", then the text is split on "_". "A_B" gives a lower bound A and an
        // upper bound B. "A_" leaves ["A"] because split drops the trailing empty part, so only A
        // applies. "_B" gives ["", "B"], so the empty first part skips the lower bound. An empty
        // due date is rejected, as is compareDate returning -1 against the lower bound or 1
        // against the upper bound.
        if (selectParam.containsKey("bondbroker_due_date")) {
            String time_limit = (String) selectParam.get("bondbroker_due_date");
            String[] times = time_limit.replaceAll("/", "-").split("_");

            if (((times.length == 1 && !time_limit.startsWith("_")) || times.length == 2) && !TextUtils.isEmpty(times[0])) {
                if (StringUtils.isEmptyText(info.getDueDate()) ||
                        DateUtils.compareDate(info.getDueDate(),times[0],"yyyy-MM-dd") == -1) {
                    return false;
                }
                matched = true;
            }
            if ((times.length == 1 && time_limit.startsWith("_")) || times.length == 2) {
                int index = times.length == 2?1:0;
                if (StringUtils.isEmptyText(info.getDueDate()) ||
                        DateUtils.compareDate(info.getDueDate(),times[index],"yyyy-MM-dd") == 1) {
                    return false;
                }
                matched = true;
            }
        }


        // Subject type and debt type follow the same bitmask rule as bond type, and a null value
        // is rejected.
        if (selectParam.containsKey("bondbroker_main_part")) {
             int item1 = (int)selectParam.get("bondbroker_main_part");
             if(info.getSubjectType() != null && (item1 & info.getSubjectType().getIndex()) != 0) {
                 matched = true;
             }else{
                 return false;
             }
        }

        if (selectParam.containsKey("bondbroker_debt")) {
            int item1 = (int)selectParam.get("bondbroker_debt");
            if(info.getDebtType() != null && (item1 & info.getDebtType().getIndex()) != 0) {
                matched = true;
            }else{
                return false;
            }
        }
        // The checked issuer short names are joined with "_". The bond passes when its issuer
        // contains any one of them as a substring, and an empty issuer is rejected.
        if (selectParam.containsKey("bondbroker_issue_people")) {
             String item_text = (String)selectParam.get("bondbroker_issue_people");
             String[] str_list=item_text.split("_");
             boolean isContain=false;
             if(StringUtils.isEmptyText(info.getIssuer())){
                 return false;
             }
            for(String str:str_list){
                if(info.getIssuer().contains(str)){
                    isContain=true;
                    break;
                }
            }
            if(isContain){
                matched = true;
            }else {
                return false;
            }
        }
        // The industry mask is stored as text and parsed here. Even when the industry bit matches,
        // a null bond type or any of the five government-like bond types is rejected.
        if (selectParam.containsKey("bondbroker_trade")){
             String item0=(String)selectParam.get("bondbroker_trade");
             if(info.getIndustry() == null) return false;
             int i = info.getIndustry().getIndex();
            if((Integer.parseInt(item0) & i) != 0) {
                if(info.getBondType() == null || info.getBondType().getIndex() == BonderType.GOVERNMENT_LOAN.getIndex() ||
                        info.getBondType().getIndex() == BonderType.CENTRAL_BANK_BILL.getIndex() ||
                        info.getBondType().getIndex() == BonderType.NATION_OPEN.getIndex() ||
                        info.getBondType().getIndex() == BonderType.NO_NATION_OPEN.getIndex() ||
                        info.getBondType().getIndex() == BonderType.LOCAL_GOVERNMENT_DEBT.getIndex()) return false;
                matched = true;
            }else{
                return false;
            }

        }
        // The NCD filter first requires the bond type to be NCD. After that, the NCD subtype must
        // share a bit with the mask.
        if (selectParam.containsKey("bondbroker_ncd")){
             int item1=(int)selectParam.get("bondbroker_ncd");
             if(info.getBondType()!=BonderType.NCD){
                 return false;
             }
             if(info.getNcdType() != null && (item1&info.getNcdType().getIndex())!=0){
                 matched = true;
             }else {
                 return false;
             }
        }

        // Company kind uses the same parse-and-AND rule and the same government-type exclusion as
        // the industry filter.
        if (selectParam.containsKey("bondbroker_company_kind")){
             String item0=(String)selectParam.get("bondbroker_company_kind");
             if(info.getEnterprise() == null)  return false;
             int i = info.getEnterprise().getIndex();
            if((Integer.parseInt(item0) & i) != 0){
                if(info.getBondType() == null || info.getBondType().getIndex() == BonderType.GOVERNMENT_LOAN.getIndex() ||
                        info.getBondType().getIndex() == BonderType.CENTRAL_BANK_BILL.getIndex() ||
                        info.getBondType().getIndex() == BonderType.NATION_OPEN.getIndex() ||
                        info.getBondType().getIndex() == BonderType.NO_NATION_OPEN.getIndex() ||
                        info.getBondType().getIndex() == BonderType.LOCAL_GOVERNMENT_DEBT.getIndex()) return false;
                matched = true;
            }else {
                return false;
            }
        }

        // From here to the coupon-type and option checks, each filter is a mask stored as text.
        // The bond passes when its flag is non-null and shares a bit with the parsed mask.
        if (selectParam.containsKey("bondbroker_go_public")){
             String item0=(String)selectParam.get("bondbroker_go_public");
             if(info.getGoPublic() != null && (Integer.parseInt(item0) & info.getGoPublic().getIndex()) != 0){
                 matched = true;
             }else {
                 return false;
             }
        }
        if (selectParam.containsKey("bondbroker_sustained_bond")){
             String item0=(String)selectParam.get("bondbroker_sustained_bond");
             if(info.getSustainedBond() != null && (Integer.parseInt(item0) & info.getSustainedBond().getIndex()) != 0){
                 matched = true;
             }else {
                 return false;
             }
        }
        if (selectParam.containsKey("bondbroker_city_cast")){
            String item0=(String)selectParam.get("bondbroker_city_cast");
            if(info.getCityCast() != null && (Integer.parseInt(item0) & info.getCityCast().getIndex()) != 0){
                matched = true;
            }else {
                return false;
            }
        }

        if (selectParam.containsKey("bondbroker_exception")){
             String item0=(String)selectParam.get("bondbroker_exception");
             if(info.getOutlookType() != null && (Integer.parseInt(item0) & info.getOutlookType().getIndex()) != 0){
                 matched = true;
             }else {
                 return false;
             }
        }

        if (selectParam.containsKey("bondbroker_guarantee")){
             String item0=(String)    selectParam.get("bondbroker_guarantee");
             if(info.getGuaranteeFlag() != null && (Integer.parseInt(item0) & info.getGuaranteeFlag().getIndex()) != 0){
                 matched = true;
             }else {
                 return false;
             }
        }

        if (selectParam.containsKey("bondbroker_to_issue")){
             String item0=(String)  selectParam.get("bondbroker_to_issue");
             if(info.getPublishFlag() != null && (Integer.parseInt(item0) & info.getPublishFlag().getIndex()) != 0){
                 matched = true;
             }else {
                 return false;
             }
        }

        if (selectParam.containsKey("bondbroker_par_value")){
             String item0=(String)    selectParam.get("bondbroker_par_value");
             if(info.getCouponType() != null && (Integer.parseInt(item0) & info.getCouponType().getIndex()) != 0){
                 matched = true;
             }else {
                 return false;
             }
        }

        if (selectParam.containsKey("bondbroker_cum_rights")){
             String item0=(String)  selectParam.get("bondbroker_cum_rights");
             if(info.getOptionEmbdType() != null && (Integer.parseInt(item0) & info.getOptionEmbdType().getIndex()) != 0){
                 matched = true;
             }else {
                 return false;
             }
        }

        // The checked area names are joined with "_". The bond passes when its area text contains
        // any one of them, and an empty area is rejected.
        if (selectParam.containsKey("bondbroker_area")){
             String item0=(String)selectParam.get("bondbroker_area");
             String[] str_list=item0.split("_");
             boolean isContain=false;
             if(StringUtils.isEmptyText(info.getArea())){
                 return false;
             }
            for(String str:str_list){
                if(info.getArea().contains(str)){
                    isContain=true;
                    break;
                }
            }
            if(isContain) {
                matched = true;
            }else{
                return false;
            }
        }
        // The checked year names are matched as substrings of the issue date text, so a selected
        // name passes any issue date string that contains it.
        if (selectParam.containsKey("bondbroker_age_limit")){
            String item0=(String)selectParam.get("bondbroker_age_limit");
           String[] str_list=item0.split("_");
            boolean isContain=false;
            if(StringUtils.isEmptyText(info.getIssueDate())){
                return false;
            }
            for(String str:str_list){
                if(info.getIssueDate().contains(str)){
                    isContain=true;
                    break;
                }
            }
            if(isContain) {
                matched = true;
            }else{
                return false;
            }
        }
        // The bits are tried in the order INTER_BANK ("1"), EXCHANGE_SH ("3"), EXCHANGE_SZ ("4")
        // and then OTHER, and the first hit ends the search. For type 2 with a
        // BondMarketQuoteInfo, the quote's own trade market is checked when the base info does not
        // match.
        boolean listed_location_has_used = false;
        if (selectParam.containsKey("bondbroker_listed_location")){
            int item1=(int)selectParam.get("bondbroker_listed_location");
            if((item1 & ListedLocation.INTER_BANK.getIndex()) != 0) {
                listed_location_has_used = "1".equals(info.getTradeMarket());
                if(!listed_location_has_used && type == 2 && baseBondDetailInfo instanceof BondMarketQuoteInfo) {
                    listed_location_has_used = "1".equals(((BondMarketQuoteInfo)baseBondDetailInfo).getTradeMarket());
                }
            }
            if(!listed_location_has_used && (item1 & ListedLocation.EXCHANGE_SH.getIndex()) != 0) {
                listed_location_has_used = "3".equals(info.getTradeMarket());
                if(!listed_location_has_used && type == 2 && baseBondDetailInfo instanceof BondMarketQuoteInfo) {
                    listed_location_has_used = "3".equals(((BondMarketQuoteInfo)baseBondDetailInfo).getTradeMarket());
                }
            }
            if(!listed_location_has_used && (item1 & ListedLocation.EXCHANGE_SZ.getIndex()) != 0) {
                listed_location_has_used = "4".equals(info.getTradeMarket());
                if(!listed_location_has_used && type == 2 && baseBondDetailInfo instanceof BondMarketQuoteInfo) {
                    listed_location_has_used = "4".equals(((BondMarketQuoteInfo)baseBondDetailInfo).getTradeMarket());
                }
            }
            // OTHER passes any trade market that is not "1", "3" or "4", including null. For a
            // type 2 quote whose base trade market is empty, the quote's own value decides
            // instead.
            if(!listed_location_has_used && (item1 & ListedLocation.OTHER.getIndex()) != 0) {
                listed_location_has_used = !("3".equals(info.getTradeMarket()) || "4".equals(info.getTradeMarket()) || "1".equals(info.getTradeMarket()));
                if(type == 2 && baseBondDetailInfo instanceof BondMarketQuoteInfo && StringUtils.isEmptyText(info.getTradeMarket())) {
                    BondMarketQuoteInfo b = (BondMarketQuoteInfo)baseBondDetailInfo;
                    listed_location_has_used = !("3".equals(b.getTradeMarket()) || "4".equals(b.getTradeMarket()) || "1".equals(b.getTradeMarket()));
                }
            }
            if(listed_location_has_used) {
                matched = true;
            }else{
                return false;
            }
        }
        // NEW_LISTING compares the launch date with today and with the date five days ahead.
        // GREEN_DEBT, BREACH_DEBT and PANDA_DEBT test whether getBondIndicator contains "4", "5"
        // or "10". One passing bit is enough.
        if (selectParam.containsKey("bondbroker_special")) {

            int item = (int) selectParam.get("bondbroker_special");
            boolean special_has_used = false;
            int s = item;
            // 遍历所有位并减
            while (s != 0) {
                s = s&(s-1);
            }

            if ((item & Special.NEW_LISTING.getIndex()) != 0) {
                String today = DateUtils.dateFormat.get().format(DateUtils.getDateOffset(0).getTime());
                String end = DateUtils.dateFormat.get().format(DateUtils.getDateOffset(5).getTime());
                special_has_used = !StringUtils.isEmptyText(info.getLaunchDate()) &&
                        DateUtils.compareDate(info.getLaunchDate(),today,"yyyy-MM-dd") != 1 &&
                        DateUtils.compareDate(info.getLaunchDate(),end,"yyyy-MM-dd") != -1;

            }
            if (!special_has_used && (item & Special.GREEN_DEBT.getIndex()) != 0) {
                special_has_used = !StringUtils.isEmptyText(info.getBondIndicator()) && info.getBondIndicator().contains("4");
            }
            if (!special_has_used && (item & Special.BREACH_DEBT.getIndex()) != 0) {
                special_has_used = !StringUtils.isEmptyText(info.getBondIndicator()) && info.getBondIndicator().contains("5");
            }
            if (!special_has_used && (item & Special.PANDA_DEBT.getIndex()) != 0) {
                special_has_used = !StringUtils.isEmptyText(info.getBondIndicator()) && info.getBondIndicator().contains("10");
            }
            if(special_has_used) {
                matched = true;
            }else{
                return false;
            }
        }
        return matched;
    }

    /**
     * Adds a key only for criteria that differ from their defaults. Some masks are stored as
     * Integer and others as String, and matchesBondInfo casts each key to the matching type, so
     * changing a stored type here causes a ClassCastException there.
     */
    public static Map<String,Object> buildSelectParam(FilterResult result) {
        Map<String, Object> checkedItems = new HashMap<>();

        if (result.getItem1CheckedAll() != 0) {
            checkedItems.put("bondbroker_type", result.getItem1CheckedAll());
        }
        // "0_" is the untouched term value. Text containing "Y" or "D" gets a "0_" prefix so that
        // matchesTerm takes the custom-range path; for example "1_Y_3_Y" becomes "0_1_Y_3_Y".
        // todayTime is stored with it for the maturity check.
        if (!result.getItem2CheckedAll().equals("0_")) {
            String term = result.getItem2CheckedAll();
            if(term.contains("Y") || term.contains("D")) {
                term = "0_" + term;
            }
            checkedItems.put("bondbroker_term", term);
            checkedItems.put("todayTime", DateUtils.getDateOffset(0).getTime());
        }
        // "__" is the empty from/to expiry value, so only a range with at least one bound is
        // stored.
        if (!result.getExpiryDate().equals("__")) {
            checkedItems.put("bondbroker_due_date", String.valueOf(result.getExpiryDate()));
        }
        if (result.getItem3CheckedAll() != 0) {
            checkedItems.put("bondbroker_main_part", result.getItem3CheckedAll());
        }
        if (result.getItem4CheckedAll() != 0) {
            checkedItems.put("bondbroker_debt", result.getItem4CheckedAll());
        }
        // The key is added whenever the model list exists, even if no model is checked.
        if (result.getLssuerModels() != null) {
            List<String> lssuerPeople = new ArrayList<>();
            for(LssuerModel model : result.getLssuerModels()) {
                if(model.isChecked()) {
                    lssuerPeople.add(model.getBondShortName());
                }
            }
            checkedItems.put("bondbroker_issue_people", MiscUtils.joinList(lssuerPeople,"_"));
        }
        if (result.getItem5CheckedAll() != 0) {
            checkedItems.put("bondbroker_trade", String.valueOf(result.getItem5CheckedAll()));
        }
        if (result.getItemNcdCheckedAll() != 0) {
            checkedItems.put("bondbroker_ncd", result.getItemNcdCheckedAll());
        }
        if (result.getItem6CheckedAll() != 0) {
            checkedItems.put("bondbroker_company_kind", String.valueOf(result.getItem6CheckedAll()));
        }
        if (result.getItem7CheckedAll() != 0) {
            checkedItems.put("bondbroker_exception", String.valueOf(result.getItem7CheckedAll()));
        }
        if (result.getItem8Checked() != 0) {
            checkedItems.put("bondbroker_go_public", String.valueOf(result.getItem8Checked()));
        }

        if (result.getItem9Checked() != 0) {
            checkedItems.put("bondbroker_sustained_bond", String.valueOf(result.getItem9Checked()));
        }
        if (result.getItem10Checked() != 0) {
            checkedItems.put("bondbroker_city_cast", String.valueOf(result.getItem10Checked()));
        }
        if (result.getItem11Checked() != 0) {
            checkedItems.put("bondbroker_guarantee", String.valueOf(result.getItem11Checked()));
        }
        if (result.getItem12Checked() != 0) {
            checkedItems.put("bondbroker_to_issue", String.valueOf(result.getItem12Checked()));
        }
        if (result.getItem13CheckedAll() != 0) {
            checkedItems.put("bondbroker_par_value", String.valueOf(result.getItem13CheckedAll()));
        }
        if (result.getItem14Checked() != 0) {
            checkedItems.put("bondbroker_cum_rights", String.valueOf(result.getItem14Checked()));
        }
        // The area and years filters are compared against their literal default text. Only the
        // names of checked models are joined.
        if (!result.getArea().equals("不限_")) {
            List<CheckBoxModel> areaModels = result.getAreaModels();
            List<String> areaList = new ArrayList<>();
            for(CheckBoxModel model : areaModels) {
                if(model.isChecked()) {
                    areaList.add(model.getName());
                }
            }
            checkedItems.put("bondbroker_area", MiscUtils.joinList(areaList,"_"));
        }
        if (!result.getYears().equals("不限_")) {
            List<CheckBoxModel> yearModels = result.getYearsModels();
            List<String> areaList = new ArrayList<>();
            for(CheckBoxModel model : yearModels) {
                if(model.isChecked()) {
                    areaList.add(model.getName());
                }
            }
            checkedItems.put("bondbroker_age_limit", MiscUtils.joinList(areaList,"_"));
        }
        if (result.getItemListedCheckedAll() != 0) {
            checkedItems.put("bondbroker_listed_location", result.getItemListedCheckedAll());
        }

        if (result.getItem15CheckedAll() != 0) {
            checkedItems.put("bondbroker_special", result.getItem15CheckedAll());
        }
        return checkedItems;
    }

    /**
     * There are two forms. "0_from_unit_to_unit" is an inclusive range, and an empty bound leaves
     * that side open: "0_1_Y_3_Y" with termDay 400 passes, since 365 <= 400 <= 1095. Otherwise the
     * first part is a Term bitmask, and the bond passes when its termDay falls in any selected
     * bucket, each bucket being [start, end). A missing or empty key passes everything.
     */
    public static boolean matchesTerm(Map<String,Object> selectParams,BaseBondDetailInfo info) {
        if (!selectParams.containsKey("bondbroker_term")) return true;
        String time_limit = (String) selectParams.get("bondbroker_term");
        if(TextUtils.isEmpty(time_limit)) return true;
        String[] check = time_limit.split("_");
        if (check.length <= 0) return true;
        if(TextUtils.equals(check[0], "0")){
            String time_limit_from_type = check[2];
            String time_limit_to_type = check[4];
            if(!check[1].equals("") && info.getTermDay() < termToDays(check[1], time_limit_from_type)) return false;
            return check[3].equals("") || info.getTermDay() <= termToDays(check[3], time_limit_to_type);
        }

        // Parsing text that is not a number throws NumberFormatException.
        int time_limit_int = Integer.parseInt(check[0]);
        if ((time_limit_int & Term.TERM_3M.getIndex()) != 0) {
            if(info.getTermDay() >= Term.TERM_3M.getStartDay()  && info.getTermDay() < Term.TERM_3M.getEndDay()) return true;
        }
        if ((time_limit_int & Term.TERM_3_6M.getIndex()) != 0) {
            if(info.getTermDay() >= Term.TERM_3_6M.getStartDay()  && info.getTermDay() < Term.TERM_3_6M.getEndDay()) return true;
        }
        if ((time_limit_int & Term.TERM_6_9M.getIndex()) != 0) {
            if(info.getTermDay() >= Term.TERM_6_9M.getStartDay()  && info.getTermDay() < Term.TERM_6_9M.getEndDay()) return true;
        }
        if ((time_limit_int & Term.TERM_9_12M.getIndex()) != 0) {
            if(info.getTermDay() >= Term.TERM_9_12M.getStartDay()  && info.getTermDay() < Term.TERM_9_12M.getEndDay()) return true;
        }
        if ((time_limit_int & Term.TERM_1_3Y.getIndex()) != 0) {
            if(info.getTermDay() >= Term.TERM_1_3Y.getStartDay()  && info.getTermDay() < Term.TERM_1_3Y.getEndDay()) return true;
        }
        if ((time_limit_int & Term.TERM_3_5Y.getIndex()) != 0) {
            if(info.getTermDay() >= Term.TERM_3_5Y.getStartDay()  && info.getTermDay() < Term.TERM_3_5Y.getEndDay()) return true;
        }
        if ((time_limit_int & Term.TERM_5_7Y.getIndex()) != 0) {
            if(info.getTermDay() >= Term.TERM_5_7Y.getStartDay()  && info.getTermDay() < Term.TERM_5_7Y.getEndDay()) return true;
        }
        if ((time_limit_int & Term.TERM_7_10Y.getIndex()) != 0) {
            if(info.getTermDay() >= Term.TERM_7_10Y.getStartDay()  && info.getTermDay() < Term.TERM_7_10Y.getEndDay()) return true;
        }
        // TERM_10Y has no upper end: any termDay from its start day onward passes.
        if ((time_limit_int & Term.TERM_10Y.getIndex()) != 0) {
            if(info.getTermDay() >= Term.TERM_10Y.getStartDay()) return true;
        }

        return false;
    }

    /**
     * Returns false only when a bond-type filter is combined with an industry or company-kind
     * filter and the type mask contains any of the five government-like bits. In every other case
     * it returns true.
     */
    private static boolean isNotExcludedType(Map<String, Object> map) {
        if (!map.containsKey("bondbroker_type")) return true;
        if (!map.containsKey("bondbroker_trade") &&
                !map.containsKey("bondbroker_company_kind")) return true;
        int typeMask = (int) map.get("bondbroker_type");

        // 一旦命中任意排除类型，直接return false
        return (typeMask & BonderType.GOVERNMENT_LOAN.getIndex()     ) == 0 &&  // 政府债
                (typeMask & BonderType.CENTRAL_BANK_BILL.getIndex() ) == 0 &&  // 央票
                (typeMask & BonderType.NATION_OPEN.getIndex()       ) == 0 &&  // 国开
                (typeMask & BonderType.NO_NATION_OPEN.getIndex()     ) == 0 &&  // 非国开
                (typeMask & BonderType.LOCAL_GOVERNMENT_DEBT.getIndex() ) == 0;         // 地方政府债
    }

    /**
     * The lock depends on the list: SHARED_LOCK for optimal and LOCK for deals. Only the key
     * snapshot is taken under the lock, so the narrowing below works on a private copy.
     */
    private void loadFilteredList(boolean optimal, Set<String> selectedIds, FilterCallback callback) {
        Logger.debug(TAG, "filterBondDetailInfoList start.");
        LinkedList<String> validIds = new LinkedList<>();
        LinkedHashMap<String, BaseBondDetailInfo> bondMap ;
        LinkedList<String> list;
        Object lock = optimal?BaseBondStrategy.SHARED_LOCK:BaseBondStrategy.LOCK;
        synchronized (lock){
            //多线程处理
            bondMap = optimal ? BondBrokerDataManager.getInstance().getOptimalBonds(): BondBrokerDataManager.getInstance().getDealBonds();
            Set<String> idSet = bondMap.keySet();
            list = new LinkedList<>(idSet);
        }
        // For the deal list, a non-empty selection is expanded to "id_tabName" keys through
        // tabNames, while the optimal list uses the ids as they are. Either way the kept ids
        // follow the map's order. null keeps every key, and a non-null empty set keeps none.
        if (selectedIds != null && selectedIds.size() > 0) {
            Set<String> keySet = new HashSet<>();
            if(!optimal) {
                for (String key : selectedIds) {
                    LinkedHashMap<String, String[]> tabNames = getTabNames();
                    if (!tabNames.containsKey(key)) continue;
                    String[] tabName = tabNames.get(key);
                    if (tabName == null) continue;
                    for (String name : tabName) {
                        keySet.add(String.format("%s_%s", key, name));
                    }
                }
            }else {
                keySet.addAll(selectedIds);
            }

            for (String id : list) {
                if (keySet.contains(id)) {
                    validIds.add(id);
                }
            }
        } else if (selectedIds == null) {
            validIds.addAll(list);
        } else if (list.size() > selectedIds.size()) {
            for (String id : selectedIds) {
                if (list.contains(id)) {
                    validIds.add(id);
                }
            }
        } else
            for (String id : list) {
                if (selectedIds.contains(id)) {
                    validIds.add(id);
                }
            }


        if(Logger.debugEnabled){
            Logger.debug(TAG, "filterBondDetailInfoList filter valid id finish.validId size:" + validIds.size());
        }
        // Each list's tabs start with the all-sources tab, then add every QuoteFrom, in enum
        // order, that has a matching quoteSourceKeys entry. For example, with only "X_4" present,
        // the optimal tabs are the all tab and "X".
        List<String> sources = new ArrayList<>();
        BondBrokerHeler.QuoteFrom[] values = BondBrokerHeler.QuoteFrom.values();
        if (optimal) {

            sources.add("全部");
            for (BondBrokerHeler.QuoteFrom from : values) {
                if (quoteSourceKeys.contains(String.format("%s_%s", from.getName(), 4))) {
                    sources.add(from.getName());
                }
            }
        } else {

            sources.add("全部");
            for (BondBrokerHeler.QuoteFrom from : values) {
                if (quoteSourceKeys.contains(String.format("%s_%s", from.getName(), 5))) {
                    sources.add(from.getName());
                }
            }
        }

        filterDetailList(getFilterBondInfoType(), optimal, validIds, sources,bondMap, callback);
    }

    /**
     * Builds one list per tab, in id order, each capped at 50. A tab that reaches 50 is removed
     * from the working source list so that later ids skip it. The all tab takes every matching
     * bond that has a non-null source. Each bond runs through matchesInfo once per remaining tab,
     * so filterIds is updated as a side effect.
     */
    private void filterDetailList(FilterBondInfoType filterInfo, boolean optimal, LinkedList<String> bondIds, List<String> quoteSources, LinkedHashMap<String, BaseBondDetailInfo> bondInfoMap,FilterCallback callback) {
        Logger.debug(TAG,"simpleFilterBondDetailInfoList start.");
        if(bondIds==null){
            Logger.error(TAG,"simpleFilterBondDetailInfoList baseInfoSet is null.");
            if (callback != null) {
                callback.onFilterResult(null, filterInfo,-1);
            }
            return;
        }
        HashMap<String,List<BaseBondDetailInfo>> bondInfoListFilterResult = new HashMap<>();
        for (String quoteSource:quoteSources) {
            bondInfoListFilterResult.put(quoteSource, new ArrayList<>());
        }

        for (String bondId : bondIds) {
            if (StringUtils.isEmptyText(bondId))
                continue;
            // Every tab is full, so the remaining ids cannot add anything.
            if (quoteSources.size() == 0)
                break;
            Iterator<String> it = quoteSources.iterator();
            while (it.hasNext()) {
                String quoteSource = it.next();
                if (!bondInfoMap.containsKey(bondId))
                    continue;
                BaseBondDetailInfo bondInfo = bondInfoMap.get(bondId);
                if (bondInfo != null && matchesInfo(filterInfo, bondInfo)) {
                    if (bondInfo.getQuoteSource() != null && (quoteSource.equals(bondInfo.getQuoteSource().getName()) || quoteSource.equals("全部"))) {
                        List<BaseBondDetailInfo> tabList = bondInfoListFilterResult.get(quoteSource);
                        tabList.add(bondInfo);
                        // Removing the tab through the iterator edits the caller's local source
                        // list, which is allowed while iterating it.
                        if (tabList.size() == 50) {
                            it.remove();
                        }
                    }
                }
            }
        }
        Logger.debugFormat(TAG,"simpleFilterBondDetailInfoList finish,bondInfoListFilterResult optimal:%s", optimal);
        if (callback != null) {
            // A result is delivered even when every list is empty.
            callback.onFilterResult(bondInfoListFilterResult,filterInfo,optimal?0:1);
        }
    }

    public void loadBothLists(boolean optimal, Set<String> selectedIds, FilterCallback callback) {
        loadFilteredList(optimal, selectedIds, callback);
        loadFilteredList(!optimal, selectedIds, callback);
    }
    /**
     * Continues a list from its last shown entry, and page is the number of entries wanted. The
     * map is walked in insertion order up to and including the last item's key. After that, it
     * collects entries not already shown that pass matchesInfo, the source tab and the direction
     * rule, until page entries are found. If the last key is no longer in the map, nothing is
     * collected and an empty list is returned.
     */
    public void loadMoreData(Context context, int page, String quoteSource, boolean isTodayOptimal, List<BaseBondDetailInfo> lastList,FilterBondInfoType filterInfoType,LoadCallback callback) {
        Logger.debugFormat(TAG,"loadMoreData pageSize:%s,source:%s,isTodayOptimal:%s", page,quoteSource,isTodayOptimal);
        final BaseBondDetailInfo lastItem = lastList.size() > 0 ? lastList.get(lastList.size() - 1) : null;
        if (lastItem == null || StringUtils.isEmptyText(lastItem.getBondId())) {
            if (callback != null)
                callback.onLoaded(isTodayOptimal, null);
            return;
        }

        // Sole ids already on screen, used so the map walk does not add an entry twice.
        Set<String> loadedKeys = new HashSet<>();
        for(BaseBondDetailInfo bondDetailInfo : lastList){
            loadedKeys.add(bondDetailInfo.getQuoteSoleId());
        }
        LinkedHashMap<String, BaseBondDetailInfo> bondMap = isTodayOptimal ? BondBrokerDataManager.getInstance().getOptimalBonds() : BondBrokerDataManager.getInstance().getDealBonds();
        List<BaseBondDetailInfo> filteredPage = new ArrayList<>();
        boolean afterLast = false;
        Object lock = isTodayOptimal?BaseBondStrategy.SHARED_LOCK:BaseBondStrategy.LOCK;
        Iterator<Map.Entry<String, BaseBondDetailInfo>> iterator;
        // The iterator is created and walked under the lock. If creation
        // throws, the call is retried after 100 ms, but only when context is an Activity.
        // Otherwise the callback is never called.
        synchronized (lock) {
            try {
                iterator = bondMap.entrySet().iterator();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.printErrorStackTrace(TAG,e.getCause(),"loadMoreData...");
                if(context instanceof Activity) {
                    // new Handler() binds to the calling thread's Looper, so this retry path needs
                    // a thread that has one.
                    new Handler().postDelayed(() -> {
                        loadMoreData(context, page, quoteSource, isTodayOptimal, lastList, filterInfoType, callback);
                    }, 100);
                }

                return;
            }

        while (iterator.hasNext()) {
            Map.Entry<String, BaseBondDetailInfo> entry = iterator.next();
            String  key = entry.getKey();
            BaseBondDetailInfo value = entry.getValue();
            if (!afterLast) {
                if (key.equals(lastItem.getQuoteSoleId())) {
                    afterLast = true;
                }
                continue;
            }

            if (value.getQuoteSource() == null) continue;
            if(loadedKeys.contains(value.getQuoteSoleId())) {
                continue;
            }
            // matchesInfo also updates filterIds for every entry it sees here.
            if (!BondBrokerDataManager.this.matchesInfo(filterInfoType, value)){
                continue;
            }
            if (!value.getQuoteSource().getName().equals(quoteSource) && !quoteSource.equals("全部")) continue;
            // The optimal list takes only entries whose deal direction is false, and the deal list
            // takes only those where it is true.
            if (isTodayOptimal && !value.isDealDirection()) {
                filteredPage.add(value);
            } else if (!isTodayOptimal && value.isDealDirection()) {
                filteredPage.add(value);
            }
            // A page of 0 or less never triggers this stop, so the walk then runs to the end of
            // the map.
            if (filteredPage.size() == page) {
                break;
            }
        }
        }
        if (callback != null)
            callback.onLoaded(isTodayOptimal, filteredPage);
    }

    /**
     * Checks are applied in this order: the quote checks (skipped in keyword or bond-id mode), the
     * settlement speed on either side, attention membership, the base-info match, the keyword, the
     * show code, and the deal done state. When filterInfoType is null, everything matches. The
     * outcome is also recorded in filterIds.
     */
    public boolean matchesInfo(FilterBondInfoType filterInfoType,BaseBondDetailInfo info) {
        boolean matched = true;

        if (filterInfoType != null) {
            FilterResult filterInfo = filterInfoType.getResult();
            if (filterInfoType.isFilterKeyword() || filterInfoType.isFilterBondId() || filterInfo == null)
                matched = true;
            else
                matched = matchesQuote(filterInfoType, filterInfo, info);
            // This check runs even in keyword mode, and it can only turn the result to false. A
            // mask of 3 passes an entry whose bid speed is 1, even when the offer speed is 0.
            if(filterInfo!=null && filterInfo.getItemSettlementSpeed() != 0) {
                int selected = filterInfo.getItemSettlementSpeed();
                int bid = info.getSpeed(true);
                int ofr = info.getSpeed(false);
                if ((selected&bid) == 0 && (selected&ofr) == 0) {
                    matched = false;
                }
            }

            if(matched && filterInfo!=null && filterInfo.getAttentionBond()!=null){
                matched = filterInfo.getAttentionBond().contains(info.getShowCode());
            }
            if(matched && filterInfo!=null && !filterInfo.isBasicInfoDefault()){
                // The base info is looked up by bond id and source. A missing entry makes
                // matchesBondInfo return false.
                BondBaseInfo baseInfo = getBaseInfo(info.getBondId(),info.getQuoteSource());
                matched = matchesBondInfo(3,filterInfoType, baseInfo, info);
            }

            //关键字搜索
            String keyWord = filterInfoType.getKeyWord();
            if(matched && !StringUtils.isEmptyText(keyWord)) {
                BondBaseInfo baseInfo = getBaseInfo(info.getBondId(),info.getQuoteSource());
                // The keyword matches when it appears in the base info's show code or short name.
                // Missing base info rejects the entry.
                matched = baseInfo != null && (baseInfo.getShowCode().contains(keyWord) ||
                            baseInfo.getBondShortName().contains(keyWord));
            }

            // Unlike the steps above, this assignment does not check matched first. When a show
            // code is set, it alone decides the result up to the done-state check.
            String showCode = filterInfoType.getShowCode();
            if(!StringUtils.isEmptyText(showCode)) {
                matched = showCode.equals(info.getShowCode());
            }

            if(matched && info instanceof BondBrokerDealInfo) {
                matched = !"1".equals(((BondBrokerDealInfo)info).getDoneState());
            }
        }


        Set<String> filterIds = getFilterIds();
        // A revoked deal-direction entry is listed as filtered even when it matched, but the value
        // returned is still matched.
        if (!matched || (info.isDealDirection() && info.isRevoked())) {
            filterIds.add(info.getQuoteSoleId());
        }else{
            filterIds.remove(info.getQuoteSoleId());
        }


        return matched;
    }



    //行情是否符合
    public boolean matchesQuote(FilterBondInfoType filterInfoType,FilterResult filterInfo, BaseBondDetailInfo info) {
        // The term is only checked when basic filters are set. An entry that is not a
        // BondDetailInfo passes after that check.
        if (!filterInfo.isBasicInfoDefault()) {
            Map<String, Object> selectParams = filterInfoType.getSelectParam();
            if (selectParams == null) {
                selectParams = buildSelectParam(filterInfo);
                filterInfoType.setSelectParam(selectParams);
            }
            if (!matchesTerm(selectParams, info)) {
                return false;
            }
        }

        if (info instanceof BondDetailInfo) {
            BondDetailInfo quoteInfo = (BondDetailInfo) info;
            // A null bid or ask becomes "", and "-" is removed, so a value of "-" counts as empty.
            String bidValue = Objects.toString(quoteInfo.getBid(),"").replace("-", "");
            String ofrValue = Objects.toString(quoteInfo.getAsk(),"").replace("-", "");
            // "1_..." requires both sides to be priced with neither status at "2". If the second
            // part is not " ", it is a spread limit in bp: with bid 2.35, ofr 2.30 and limit 3,
            // (0.05 x 100) = 5 > 3, so the quote is rejected. A value that does not parse is
            // printed and lets the quote pass.
            if(filterInfo.getBilateral().startsWith("1_")) {
                if (StringUtils.isEmptyText(bidValue) || "2".equals(quoteInfo.getQuoteStatus()) ||
                        StringUtils.isEmptyText(ofrValue) || "2".equals(quoteInfo.getAskQuoteStatus()))
                    return false;
                String[] vals = filterInfo.getBilateral().split("_");
                if (!vals[1].equals(" ")) {
                    if (("0".equals(bidValue) || "0".equals(ofrValue)) ||
                            ( "0".equals(quoteInfo.getBidPriceType()) || "0".equals(quoteInfo.getAskPriceType()))) {
                        return false;
                    }
                    try {
                        int value = Integer.parseInt(vals[1]);
                        float i = (Float.parseFloat(bidValue) - Float.parseFloat(ofrValue)) * 100f;//bp
                        if (!(i <= value))
                            return false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The valid filter, or the FIRM_OFFER price-method bit, treats a side with status "2"
            // as blank. It rejects the quote when both sides are blank, unless a blank side has
            // price type "0" and a status other than "2".
            int itemPriceMethod = filterInfo.getItemPriceMethod();
            if(filterInfo.getValid().startsWith("1_") ||
                    (itemPriceMethod > 0 && (itemPriceMethod & PriceMethod.FIRM_OFFER.getIndex()) > 0)){
                if("2".equals(quoteInfo.getQuoteStatus()) && "2".equals(quoteInfo.getAskQuoteStatus())) {
                    return false;
                }
                bidValue = "2".equals(quoteInfo.getQuoteStatus()) ? "" : bidValue;
                ofrValue = "2".equals(quoteInfo.getAskQuoteStatus()) ? "" : ofrValue;
                if(StringUtils.isEmptyText(bidValue) && StringUtils.isEmptyText(ofrValue) &&
                        (!"0".equals(quoteInfo.getBidPriceType()) || "2".equals(quoteInfo.getQuoteStatus()))&&
                        (!"0".equals(quoteInfo.getAskPriceType()) || "2".equals(quoteInfo.getAskQuoteStatus()))) {
                    return false;
                }
            }

            // The range is "lo_hi", and " " leaves a side open. Both bounds are inclusive through
            // max and min: for "2.0_2.5", a bid of 2.6 fails because min(2.6, 2.5) != 2.6. The bid
            // used here may already have been blanked by the valid-filter step.
            if (!filterInfo.getBidValue().contains(" _ _")) {
                if (StringUtils.isEmptyText(bidValue) ||
                        "2".equals(quoteInfo.getQuoteStatus()) ||
                        "0".equals(quoteInfo.getBidPriceType()) ||
                        "0".equals(bidValue))
                    return false;
                float i = Float.parseFloat(bidValue);
                String[] vals = filterInfo.getBidValue().split("_");
                if (!vals[0].equals(" ") && Math.max(i, Float.parseFloat(vals[0])) != i) {
                    return false;
                } else if (!vals[1].equals(" ") && Math.min(i, Float.parseFloat(vals[1])) != i) {
                    return false;
                }
            }

            // The offer range follows the bid rules, using the ask status and ask price type.
            if (!filterInfo.getOfrValue().contains(" _ _")) {
                if (StringUtils.isEmptyText(ofrValue) ||
                        "2".equals(quoteInfo.getAskQuoteStatus()) ||
                        "0".equals(quoteInfo.getAskPriceType()) ||
                        "0".equals(ofrValue))
                    return false;
                float i = Float.parseFloat(ofrValue);
                String[] vals = filterInfo.getOfrValue().split("_");
                if (!vals[0].equals(" ") && Math.max(i, Float.parseFloat(vals[0])) != i) {
                    return false;
                } else if (!vals[1].equals(" ") && Math.min(i, Float.parseFloat(vals[1])) != i) {
                    return false;
                }
            }
            // The valuation ranges need a non-empty price and valuation on that side, a status
            // other than "2", and price type "10". The same inclusive bounds are then applied to
            // the valuation figure.
            String bidYTM = quoteInfo.getBidValuation();
            if (!filterInfo.getBidAssessValue().contains(" _ _")) {
                if(StringUtils.isEmptyText(quoteInfo.getBid()) ||
                        StringUtils.isEmptyText(bidYTM) ||
                        "2".equals(quoteInfo.getQuoteStatus()) ||
                        !"10".equals(quoteInfo.getBidPriceType()))
                    return false;

                float i = Float.parseFloat(bidYTM);
                String[] vals = filterInfo.getBidAssessValue().split("_");

                if (!vals[0].equals(" ") && Math.max(i, Float.parseFloat(vals[0])) != i) {
                    return false;
                }

                if (!vals[1].equals(" ") && Math.min(i, Float.parseFloat(vals[1])) != i) {
                    return false;
                }

            }

            String ofrYTM = quoteInfo.getOfrValuation();
            if (!filterInfo.getOfrAssessValue().contains(" _ _")) {
                if (StringUtils.isEmptyText(quoteInfo.getAsk()) ||
                        StringUtils.isEmptyText(ofrYTM) ||
                        "2".equals(quoteInfo.getAskQuoteStatus()) ||
                        !"10".equals(quoteInfo.getAskPriceType()))
                    return false;
                float i = Float.parseFloat(ofrYTM);
                String[] vals = filterInfo.getOfrAssessValue().split("_");
                if (!vals[0].equals(" ") && Math.max(i, Float.parseFloat(vals[0])) != i) {
                    return false;
                }

                if (!vals[1].equals(" ") && Math.min(i, Float.parseFloat(vals[1])) != i) {
                    return false;
                }
            }
            // The quote passes when either side's price method shares a bit with the selected
            // mask.
            if(filterInfo.getItemPriceMethod()>0) {
                int itemPriceMethod1 = filterInfo.getItemPriceMethod();
                int bidPriceMethod = quoteInfo.getBidPriceMethod();
                int ofrPriceMethod = quoteInfo.getOfrPriceMethod();
                if((bidPriceMethod & itemPriceMethod1) == 0 && (itemPriceMethod1 & ofrPriceMethod) == 0) return false;
            }
        }


        return true;
    }

    /**
     * Builds the baseInfoMap key: bond "B1" with source index 2 gives "B1_2", and a null source
     * gives "B1_0".
     */
    public BondBaseInfo getBaseInfo(String bondId,BondBrokerHeler.QuoteFrom quoteFrom) {
        int source = quoteFrom == null ? 0 :quoteFrom.getIndex();
        return getBaseInfoMap().get(bondId + "_" + source);
    }

    private static class InstanceHolder {
        private static final BondBrokerDataManager INSTANCE = new BondBrokerDataManager();
    }


    /**
     * The message content is parsed as a snapshot. If that gives null, the method returns without
     * sending and without updating the stored message. Every server reply, and any call failure,
     * ends in saveAndSyncMessage with success or failure.
     */
    public void sendBondSnapshot(Context context, ChatMessage message, String receiver) {
        BondSnapShotDetail snapShotDetail = GsonUtils.fromJson(message.getContent(), BondSnapShotDetail.class);
        if(snapShotDetail == null) return;
        HashMap<String, Object> param = new HashMap<>();
        param.put("token", MyApplication.getInstance().getToken());
        param.put("userlogin", MyApplication.getInstance().getLoginName());
        param.put("userFrom", Constant.USER_FROM);

        // The receiver is sent as a one-element brokerIds array.
        param.put("brokerIds",new String[]{receiver});
        param.put("clientMsgId", message.getLocalmessageid());
        param.put("srcMsgId", "");

        param.put("qtSrc", snapShotDetail.getQtSrc());
        param.put("bondID", snapShotDetail.getBondID());
        param.put("bondCode", snapShotDetail.getBondCode());
        param.put("showCode", snapShotDetail.getShowCode());
        param.put("bondShortName", snapShotDetail.getBondShortName());
        param.put("direction", snapShotDetail.getDirection());
        param.put("priceType", snapShotDetail.getPriceType());
        param.put("price", snapShotDetail.getPrice());
        param.put("priceRemark", snapShotDetail.getPriceRemark());
        param.put("volume", snapShotDetail.getVolume());
        param.put("volRemark", snapShotDetail.getVolRemark());



        ApiClient.getInstance().sendSnapshotMessage(param, new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response == null || response.body() == null) {
                    saveAndSyncMessage(context, message, false);
                    return;
                }
                JSONObject object = (JSONObject) response.body();

                // A reply with no error_code is treated as -1, which means failure.
                int error_code = -1;
                if (object.containsKey("error_code")) error_code = response.body().getIntValue("error_code");

                if (error_code == 0) {
                    // On success, the snapshotId returned by the server is written into the
                    // message content before it is saved.
                    String snapshotId = object.getString("snapshotId");
                    snapShotDetail.setSnapshotId(snapshotId);
                    message.setNetmessageid(null);
                    message.setContent(GsonUtils.toJson(snapShotDetail));
                    saveAndSyncMessage(context, message, true);
                } else {
                    // Codes 105 and 121 each add a tip message to the conversation before the
                    // message is marked failed. Other codes only mark it failed.
                    if (error_code == 105 || error_code == 121) {
                        String msg = "";
                        if (error_code == 105) msg = "该用户已被禁用";
                        else if (error_code == 121) msg = "您已被对方拉黑，无法成功发送消息";
                        MessageSyncHelper.sendTipMsg(context, message, msg);
                    }

                    saveAndSyncMessage(context, message, false);
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                saveAndSyncMessage(context, message, false);
            }
        });
    }

    /**
     * senderoperation is 3 on success and 4 on failure. The message is written to its
     * conversation's table and then synced. Being static synchronized, calls are serialised on the
     * class lock.
     */
    private static synchronized void saveAndSyncMessage(Context context, ChatMessage message, boolean success) {
        if (success) {
            message.setSenderoperation(3);
        } else {
            message.setSenderoperation(4);
        }

        String tableName = DataBaseUtil.getChatMessageTable(message.getLocalconversationID());
        DataBaseUtil.updateChatMessageByKey(context, tableName, message);
        MessageSyncHelper.syncMessage(MyApplication.appContext, message);
    }

    /**
     * Content without "snapshotId" is ignored, and content that is not valid JSON throws
     * JSONException. One snapshot is queried, and only the first result is used. Error replies and
     * call failures are dropped with no action.
     */
    public void fetchSnapshotMessage(Context context, org.json.JSONObject imMsg, String content) throws JSONException {
        org.json.JSONObject jsonObject = new org.json.JSONObject(content);
        if (!jsonObject.has("snapshotId")) return;
        HashMap<String, Object> params = new HashMap<>();
        List<String> snapshotIdList = new ArrayList<>();
        snapshotIdList.add(jsonObject.optString("snapshotId"));
        params.put("snapshotIds", snapshotIdList);
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("userFrom", Constant.USER_FROM);
        ApiClient.getInstance().querySnapshotDetail(params, new Callback<ERSResponseList2<BondSnapShotDetail>>() {
            @Override
            public void onResponse(Call<ERSResponseList2<BondSnapShotDetail>> call, Response<ERSResponseList2<BondSnapShotDetail>> response) {
                if (response == null || response.body() == null || response.body().getError_code() != 0) {
                    return;
                }

                List<BondSnapShotDetail> result = response.body().getResult();
                if (result == null || result.size() == 0) return;

                String clientMsgId = null;
                boolean foundMsg = false;
                ChatMessage chatMsg = null;
                String conversionTable = null;
                // With a clientMsgId, the existing local message is looked up in the
                // conversation's table so that it can be overwritten instead of duplicated.
                if (jsonObject.has("clientMsgId")) {
                    //已发送消息，重新覆盖
                    try {
                        String toUserid = imMsg.getString("msgReceiver");
                        String sender = imMsg.getString("msgSender");
                        clientMsgId = jsonObject.getString("clientMsgId");
                        // A receiver starting with "G" or "g" is treated as a group, and that
                        // choice picks the conversation key builder.
                        boolean isGroupMessage = toUserid.toUpperCase().startsWith("G");
                        String conversationId = isGroupMessage ?
                                AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), toUserid) :
                                AesUtil.buildPrivateConversationKeyForUser(sender, toUserid);
                        conversionTable = DataBaseUtil.getChatMessageTable(conversationId);
                        chatMsg = ChatMessageDb.findByLocalMessageId(context, conversionTable, clientMsgId);
                        foundMsg = chatMsg != null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (chatMsg == null) {
                    chatMsg = new ChatMessage();
                    chatMsg.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
                }
                chatMsg.setSenderoperation(3);

                try {
                    chatMsg.setContent(GsonUtils.toJson(result.get(0)));
                    chatMsg.setMessagetype(15);
                    chatMsg.setSender(imMsg.getString("msgSender"));
                    // The network id has the form "msgDateCreated|msgId".
                    chatMsg.setNetmessageid(String.format("%s|%s", imMsg.getString("msgDateCreated"), imMsg.getString("msgId")));
                    chatMsg.setReceiver(imMsg.getString("msgReceiver"));
                    chatMsg.setMessagetime(imMsg.getString("msgDateCreated"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                boolean isGroupMessage = chatMsg.getReceiver().toUpperCase().startsWith("G");

                // A conversation id is only derived when the message has none, using the same
                // group test on the receiver.
                if (StringUtils.isEmptyText(chatMsg.getLocalconversationID())) {
                    String conversationId = isGroupMessage
                            ? AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), chatMsg.getReceiver())
                            : AesUtil.buildPrivateConversationKeyForUser(chatMsg.getSender(), chatMsg.getReceiver());
                    chatMsg.setLocalconversationID(conversationId);
                }
                // Only a message found in the table is updated here. A new one is passed to
                // syncMessage without being written.
                if (foundMsg) {
                    ChatMessageDb.updateMessageByLocalId(context, conversionTable, chatMsg);
                }

                MessageSyncHelper.syncMessage(context,chatMsg);
            }

            @Override
            public void onFailure(Call<ERSResponseList2<BondSnapShotDetail>> call, Throwable t) {

            }
        });

    }

}
