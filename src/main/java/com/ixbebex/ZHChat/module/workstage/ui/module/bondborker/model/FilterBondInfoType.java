/*
 * Holds the active bond filter and its sort settings. Each criterion setter calls reset first, so
 * only one criterion is active at a time, and filterType records which: 0 none, 1 result, 2
 * keyword, 3 show code. initFilter, setKeyWord and setShowCode also zero the sort fields, but
 * setResult keeps them.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.FilterResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.FilterHelper;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FilterBondInfoType implements Serializable {

    private int filterType;

    private FilterResult mResult;
    private String mKeyWord;
    private String mShowCode;
    private String extra;
    public int type;
    public int optimalBondSort;
    public int dealBondSort;
    public int xBondSort;
    public int idealOptimalSort;
    public int idealIntentionSort;
    /**
     * Because the field is final, reset clears this map in place, and references taken from
     * getKeyWordBondIds keep seeing the same map.
     */
    private final HashMap<String, Boolean> mKeyWordBondIds = new HashMap<>();
    /**
     * This field is public and reassignable, but reset clears the current set in place rather than
     * swapping it, so code holding the reference sees it emptied.
     */
    public volatile Set<String> mFilterAccordBondId=new HashSet<>();
    public Map<String, Object> selectParam;
    /**
     * Only initFilter sets this back to false; reset leaves it unchanged.
     */
    public boolean isFilterPrivate=false;



    public String getExtra() {
        return extra;
    }

    public Set<String> getFilterAccordBondId() {
        return mFilterAccordBondId;
    }

    public String getKeyWord() {
        return mKeyWord;
    }

    public HashMap<String, Boolean> getKeyWordBondIds() {
        return mKeyWordBondIds;
    }

    public FilterResult getResult() {
        return mResult;
    }

    public Map<String, Object> getSelectParam() {
        return selectParam;
    }

    public String getShowCode() {
        return mShowCode;
    }

    public void initFilter(FilterResult filterResult) {
        reset();
        resetSort();
        filterType = 0;
        mResult = filterResult;
        isFilterPrivate=false;
    }

    /**
     * Tests mShowCode rather than filterType, so it holds only while setShowCode's text passes
     * StringUtils.isEmptyText as non-empty, and it turns false after any reset.
     */
    public boolean isFilterBondId() {
        return !StringUtils.isEmptyText(mShowCode);
    }

    public boolean isFilterKeyword() {
        return filterType == 2;
    }

    public boolean isFilterResult() {
        return filterType == 1;
    }

    public void reset() {
        filterType = 0;
        // After reset, mResult holds the FilterHelper default instead of the previous result.
        this.mResult = FilterHelper.createDefaultFilterResult();
        this.selectParam=null;
        this.mKeyWord = null;
        this.mShowCode = null;
        this.extra=null;
        mKeyWordBondIds.clear();
        mFilterAccordBondId.clear();
    }

    public void resetSort(){
        type=0;
        optimalBondSort=0;
        dealBondSort=0;
        xBondSort=0;
        idealOptimalSort=0;
        idealIntentionSort=0;
    }

    /**
     * setExtra and setSelectParam do not call reset. Every criterion setter nulls extra and
     * selectParam, so call these after the criterion setter or their values are lost.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setKeyWord(String keyWord) {
        reset();
        resetSort();
        filterType = 2;
        mKeyWord = keyWord;
    }

    public void setResult(FilterResult mResult) {
        reset();
        this.filterType = 1;
        this.mResult = mResult;
    }

    public void setSelectParam(Map<String, Object> selectParam) {
        this.selectParam = selectParam;
    }

    public void setShowCode(String showCode) {
        reset();
        resetSort();
        filterType=3;
        mShowCode=showCode;
    }
}
