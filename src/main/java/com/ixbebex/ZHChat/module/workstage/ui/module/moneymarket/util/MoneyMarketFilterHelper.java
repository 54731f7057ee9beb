/*
 * Keeps, for each logged-in user, which varieties of five stock types are selected, as one JSON
 * object in a single CacheHelper row. initForCurrentUser builds that row's key from SELECT_KEY and
 * the user id, then initCache writes a default object if the row is missing. buildDefaultJson
 * makes that object from the nested enums' default varieties. getSelectedVarieties and
 * saveSelectedVarieties read and rewrite one stock type's comma-separated entry. Both use
 * cacheKey, so initForCurrentUser has to run before them, and resetKey clears the key again.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.CacheBean;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.ZHChat.utils.ValidateUtils;
import com.ixbebex.ZHChat.utils.database.CacheHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Singleton that keeps each user's money-market variety filter, stored per stock type as one JSON
 * row in CacheHelper.
 */
public class MoneyMarketFilterHelper {

    /**
     * Prefix of the cache key; initForCurrentUser appends "_" and the user id to it.
     */
    public static final String SELECT_KEY = "work_money_market_quote_select_key";
    private final String TAG = LogUtils.getTag(MoneyMarketFilterHelper.class);

    /**
     * Null until initForCurrentUser sets it, and again after resetKey; every cache read and write
     * in this class looks up the row by this value.
     */
    private String cacheKey;

    /**
     * Holds the raw comma-separated string that getSelectedVarieties last found for a stock type,
     * stored even when that string is empty.
     */
    private String selectedValues;

    public static MoneyMarketFilterHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The default is written only when no row exists yet, so a user's earlier choices are never
     * overwritten here.
     */
    public void initCache(Context context) {
        if (CacheHelper.findCacheBean(context, getInstance().getKey()) == null) {
            String data = getInstance().buildDefaultJson();
            CacheHelper.saveCacheBean(context, new CacheBean(getInstance().getKey(), 0, data));
        }
    }

    public void resetKey() {
        this.cacheKey = null;
    }

    /**
     * Same as getVarieties with isDef true: only constants whose defSelect is set.
     */
    public List<String> getDefaultVarieties(String stockType) {
        return getVarieties(stockType, true);
    }

    /**
     * Returns the matching enum's varieties in declaration order, all of them when isDef is false.
     * An unknown stockType gives an empty list. For example, "Repo" gives 11 strings from R001 to
     * R1Y. Every constant shown starts with defSelect true, so both modes give the same list
     * unless setDefSelect has changed one.
     */
    public List<String> getVarieties(String stockType, boolean isDef) {
        List<String> varieties = new ArrayList<>();
        // These five strings are matched exactly and are the same keys buildDefaultJson writes
        // into the stored JSON.
        if ("Repo".equals(stockType)) {
            for (MoneyRepo item : MoneyRepo.values()) {
                if (!isDef || item.isDefSelect()) {
                    varieties.add(item.getVariety());
                }
            }
        } else if ("Drepo".equals(stockType)) {
            for (MoneyDrepo item : MoneyDrepo.values()) {
                if (!isDef || item.isDefSelect()) {
                    varieties.add(item.getVariety());
                }
            }
        } else if ("X-Repo".equals(stockType)) {
            for (MoneyXRepo item : MoneyXRepo.values()) {
                if (!isDef || item.isDefSelect()) {
                    varieties.add(item.getVariety());
                }
            }
        } else if ("买断式回购".equals(stockType)) {
            for (MoneyBuyout item : MoneyBuyout.values()) {
                if (!isDef || item.isDefSelect()) {
                    varieties.add(item.getVariety());
                }
            }
        } else if ("同业拆借".equals(stockType)) {
            for (MoneyIBO item : MoneyIBO.values()) {
                if (!isDef || item.isDefSelect()) {
                    varieties.add(item.getVariety());
                }
            }
        }
        return varieties;
    }

    public String getKey() {
        return cacheKey;
    }

    /**
     * The stockType must match one of the JSON keys written by buildDefaultJson. A missing row or
     * key, or an empty saved value, gives a new empty ArrayList. A hit gives the fixed-size list from Arrays.asList, so
     * callers cannot add to it or remove from it.
     */
    public List<String> getSelectedVarieties(Context context, String stockType) {
        CacheBean data = CacheHelper.findCacheBean(context, cacheKey);
        if (data != null) {
            // The whole JSON row is parsed on every call; the value is not cached in memory
            // between calls.
            JSONObject obj = JSON.parseObject(data.getData2());
            if (obj.containsKey(stockType)) {
                this.selectedValues = obj.getString(stockType);
                String tempValue = obj.getString(stockType);
                if (TextUtils.isEmpty(tempValue)) {
                    return new ArrayList<>();
                }
                // For example, a stored "R001,R007" splits into the two entries R001 and R007.
                List<String> results = Arrays.asList(tempValue.split(","));
                return results;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Returns the text unchanged unless it is null, empty or the literal four-letter string
     * "null". In those cases it returns the dash placeholder, so "null" and "" both display the
     * same.
     */
    public String emptyToDash(String text) {
        if (!"null".equals(text) && !TextUtils.isEmpty(text)) {
            return text;
        }
        return "——";
    }

    public void initForCurrentUser(Context context) {
        // For example, a user id of 42 gives the key work_money_market_quote_select_key_42, so
        // each user gets their own row.
        cacheKey = String.format("%s_%s", SELECT_KEY, MyApplication.getInstance().getUserId2());
        // Creates the row right away, so later reads and saves under this key find it.
        initCache(context);
    }

    /**
     * Builds one JSON property per stock type, each holding that type's default varieties joined
     * with commas, for example "Repo" mapped to "R001,R007,…,R1Y".
     */
    public String buildDefaultJson() {
        JSONObject result = new JSONObject();
        List<String> tempList = getVarieties("Repo", true);
        String tempData = ValidateUtils.join(tempList, ",");
        result.put("Repo", tempData);

        tempList = getVarieties("Drepo", true);
        tempData = ValidateUtils.join(tempList, ",");
        result.put("Drepo", tempData);

        tempList = getVarieties("X-Repo", true);
        tempData = ValidateUtils.join(tempList, ",");
        result.put("X-Repo", tempData);

        tempList = getVarieties("买断式回购", true);
        tempData = ValidateUtils.join(tempList, ",");
        result.put("买断式回购", tempData);

        tempList = getVarieties("同业拆借", true);
        tempData = ValidateUtils.join(tempList, ",");
        result.put("同业拆借", tempData);
        return result.toJSONString();
    }

    /**
     * Read-modify-write of one property: the other stock types' entries in the row are kept as
     * stored. If the row does not exist, nothing is written and no error is raised.
     */
    public void saveSelectedVarieties(Context context, String stockType, List<String> selectedVarieties) {
        CacheBean data = CacheHelper.findCacheBean(context, cacheKey);
        if (data != null) {
            JSONObject obj = JSON.parseObject(data.getData2());
            if (obj != null) {
                String tempData = ValidateUtils.join(selectedVarieties, ",");
                obj.put(stockType, tempData);
                data.setData2(obj.toJSONString());
                CacheHelper.saveCacheBean(context, data);

            }
        }
    }

    /**
     * Each constant pairs the string that is stored and compared (variety) with whether it is in
     * the default selection. The setters change the constant itself for the whole process, so they
     * also change later getVarieties and buildDefaultJson results.
     */
    public enum MoneyRepo {

        R001("R001", true),
        R007("R007", true),
        R014("R014", true),
        R021("R021", true),
        R1M("R1M", true),
        R2M("R2M", true),
        R3M("R3M", true),
        R4M("R4M", true),
        R6M("R6M", true),
        R9M("R9M", true),
        R1Y("R1Y", true);
        private String variety;
        private boolean defSelect;

        public String getVariety() {
            return variety;
        }

        public boolean isDefSelect() {
            return defSelect;
        }

        public void setDefSelect(boolean defSelect) {
            this.defSelect = defSelect;
        }

        public void setVariety(String variety) {
            this.variety = variety;
        }

        MoneyRepo(String variety, boolean defSelect) {
            this.variety = variety;
            this.defSelect = defSelect;
        }
    }

    /**
     * Several constant names differ from their variety strings; for example, R021 holds "DR021".
     * Only getVariety is stored, so the names play no part in the saved data.
     */
    public enum MoneyDrepo {
        DR001("DR001", true),
        DR007("DR007", true),
        DR014("DR014", true),
        R021("DR021", true),
        DR1M("DR1M", true),
        R2M("DR2M", true),
        R3M("DR3M", true),
        R4M("DR4M", true),
        R6M("DR6M", true),
        R9M("DR9M", true),

        R1Y("DR1Y", true);

        private String variety;
        private boolean defSelect;

        public String getVariety() {
            return variety;
        }

        public boolean isDefSelect() {
            return defSelect;
        }

        public void setDefSelect(boolean defSelect) {
            this.defSelect = defSelect;
        }

        public void setVariety(String variety) {
            this.variety = variety;
        }

        MoneyDrepo(String variety, boolean defSelect) {
            this.variety = variety;
            this.defSelect = defSelect;
        }
    }

    /**
     * Fifteen varieties, each plain tenor followed where present by its _mini counterpart; this
     * order is the order of the saved default string.
     */
    public enum MoneyXRepo {
        R001("R001", true),
        R001_mini("R001_mini", true),
        R002("R002", true),
        R003("R003", true),
        R004("R004", true),
        R007("R007", true),
        R007_mini("R007_mini", true),
        R014("R014", true),
        R014_mini("R014_mini", true),
        R021("R021", true),
        R021_mini("R021_mini", true),
        R01M("R01M", true),
        R01M_mini("R01M_mini", true),
        R03M("R03M", true),
        R03M_mini("R03M_mini", true);

        private String variety;
        private boolean defSelect;

        public String getVariety() {
            return variety;
        }

        public boolean isDefSelect() {
            return defSelect;
        }

        public void setDefSelect(boolean defSelect) {
            this.defSelect = defSelect;
        }

        public void setVariety(String variety) {
            this.variety = variety;
        }

        MoneyXRepo(String variety, boolean defSelect) {
            this.variety = variety;
            this.defSelect = defSelect;
        }
    }

    /**
     * Varieties for the "买断式回购" stock type, in the order used for its default string.
     */
    public enum MoneyBuyout {

        OR001("OR001", true),
        OR007("OR007", true),
        OR014("OR014", true),
        OR021("OR021", true),
        OR1M("OR1M", true),
        OR2M("OR2M", true),
        OR3M("OR3M", true),
        OR4M("OR4M", true),
        OR6M("OR6M", true),
        OR9M("OR9M", true),
        OR1Y("OR1Y", true);

        private String variety;
        private boolean defSelect;

        public String getVariety() {
            return variety;
        }

        public boolean isDefSelect() {
            return defSelect;
        }

        public void setDefSelect(boolean defSelect) {
            this.defSelect = defSelect;
        }

        public void setVariety(String variety) {
            this.variety = variety;
        }

        MoneyBuyout(String variety, boolean defSelect) {
            this.variety = variety;
            this.defSelect = defSelect;
        }
    }

    /**
     * Varieties for the "同业拆借" stock type, in the order used for its default string.
     */
    public enum MoneyIBO {
        IBO001("IBO001", true),
        IBO007("IBO007", true),
        IBO014("IBO014", true),
        IBO021("IBO021", true),
        IBO1M("IBO1M", true),
        IBO2M("IBO2M", true),
        IBO3M("IBO3M", true),
        IBO4M("IBO4M", true),
        IBO6M("IBO6M", true),
        IBO9M("IBO9M", true),
        IBO1Y("IBO1Y", true);

        private String variety;
        private boolean defSelect;

        public String getVariety() {
            return variety;
        }

        public boolean isDefSelect() {
            return defSelect;
        }

        public void setDefSelect(boolean defSelect) {
            this.defSelect = defSelect;
        }

        public void setVariety(String variety) {
            this.variety = variety;
        }

        MoneyIBO(String variety, boolean defSelect) {
            this.variety = variety;
            this.defSelect = defSelect;
        }
    }

    /**
     * INSTANCE is created when InstanceHolder is first loaded, which happens on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private final static MoneyMarketFilterHelper INSTANCE = new MoneyMarketFilterHelper();
    }
}
