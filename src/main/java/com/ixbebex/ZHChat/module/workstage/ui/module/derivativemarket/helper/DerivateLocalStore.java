/*
 * Keeps derivative-market settings in the default SharedPreferences as Gson JSON, through one
 * instance for the whole process. The selected terms are stored per user identifier, cached in
 * memory, and reloaded whenever that identifier changes. The market list is stored under a single
 * key, seeded from a bundled asset on first run and written back at once. The query config has its
 * own per-user key and is read fresh on every call.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.filter.DerivateQueryParams;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateDeadLine;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateMarketInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateTreaty;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.asset.AssetReader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DerivateLocalStore {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DerivateLocalStore instance;

    private final Gson gson;
    private final SharedPreferences preferences;
    private List<DerivateDeadLine> deadlines; //预设期限列表
    private String deadlinesUser; // identifier the term list was loaded or saved for
    private List<ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo>> marketInfos; //行情列表

    public static DerivateLocalStore getInstance(Context context) {
        if (instance == null) {
            synchronized (DerivateLocalStore.class) {
                if (instance == null) {
                    instance = new DerivateLocalStore(context);
                }
            }
        }
        return instance;
    }

    private DerivateLocalStore(Context context) {
        // Uses the application context, so the long-lived instance does not hold on to the
        // caller's context.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // HTML escaping is off, so characters such as < or = are stored as written.
        this.gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();
        // Both lists are read during construction, so the first getInstance call does the
        // preference reads and may read the asset.
        loadDeadLines();
        loadMarketInfos();
    }

    private List<DerivateDeadLine> loadDeadLines() {
        deadlinesUser = String.valueOf(MyApplication.getInstance().getIdentifier2());
        // With nothing saved, the "" default parses to null under Gson, which leads to the
        // defaults below.
        String json = preferences.getString("local_derivate_marker_deadline" + deadlinesUser, "");
        Type type = new TypeToken<List<DerivateDeadLine>>(){}.getType();
        deadlines = gson.fromJson(json, type);
        if(deadlines == null){
            deadlines = new ArrayList<>();
            // The defaults are not written back here, so the preferences stay empty for this user
            // until saveDeadLines runs.
            deadlines =  DerivateHelper.defaultDeadLines();
        }
        return deadlines;
    }

    private List<ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo>> loadMarketInfos(){
        // This key has no user suffix, so every user on the device shares the market list.
        String json = preferences.getString("local_derivate_marker_info", "");
        Type type = new TypeToken<List<ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo>>>(){}.getType();
        marketInfos = gson.fromJson(json, type);
        if(marketInfos == null){
            marketInfos = new ArrayList<>();
            marketInfos = GsonUtils.fromJson(AssetReader.readString(MyApplication.getInstance(), "market/market_derivate.json"), new TypeToken<List<ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo>>>(){}.getType());
            // Saving right after seeding means later loads read from preferences instead of the
            // asset.
            saveMarketInfos(marketInfos);
        }
        return marketInfos;
    }

    /**
     * The terms the white derivatives list shows: the saved selection, or the ten defaults.
     */
    public List<DerivateDeadLine> getDeadLines() {
        // Reloads when the current identifier differs from the cached one, so switching accounts
        // shows that account's terms.
        if (!String.valueOf(MyApplication.getInstance().getIdentifier2()).equals(deadlinesUser)) {
            loadDeadLines();
        }
        return deadlines;
    }

    public void saveDeadLines(List<DerivateDeadLine> deadLines) {
        this.deadlines = deadLines;
        this.deadlinesUser = String.valueOf(MyApplication.getInstance().getIdentifier2());
        // apply writes in the background; the in-memory list was set first, so reads right after
        // this see the new value.
        preferences.edit().putString("local_derivate_marker_deadline" + deadlinesUser, gson.toJson(deadLines)).apply();
    }

    /**
     * Back to the ten default terms, in place, so a list taken from getDeadLines sees them.
     */
    public void reset() {
        // Calling getDeadLines first reloads a changed user's list before it is cleared. The
        // cached list must be mutable.
        getDeadLines().clear();
        deadlines.addAll(DerivateHelper.defaultDeadLines());
        saveDeadLines(deadlines);
    }

    /**
     * Whether the saved selection leaves out any of the ten default terms.
     */
    public boolean isDepthSelected() {
        // containsAll ignores order and extra entries and relies on DerivateDeadLine equality, so
        // only a missing default makes this true.
        return !getDeadLines().containsAll(DerivateHelper.defaultDeadLines());
    }

    /**
     * 衍生品市场期限设置
     */
    public DerivateQueryParams loadDeadLineConfig(){
        String json = preferences.getString("local_derivate_marker_deadline3" + MyApplication.getInstance().getIdentifier2(), "");
        if(!StringUtils.isEmptyText(json)){
            // An empty value and a parse failure both return a new DerivateQueryParams.
            try {
                return gson.fromJson(json, DerivateQueryParams.class);
            } catch (Exception e) {
                e.printStackTrace();
                return new DerivateQueryParams();
            }
        } else {
            return new DerivateQueryParams();
        }
    }

    /**
     * 存储衍生品市场交易行情
     */
    public void saveMarketInfos(List<ExpandGroupItemEntity<DerivateTreaty, DerivateMarketInfo>> marketInfos){
        this.marketInfos = marketInfos;
        String json = gson.toJson(this.marketInfos);
        preferences.edit()
                .putString("local_derivate_marker_info", json)
                .commit(); //同步
    }

    public void saveDeadLineConfig(DerivateQueryParams deadLineConfig){
        // A null config is ignored, which leaves the saved one in place.
        if(deadLineConfig != null){
            String json = gson.toJson(deadLineConfig);
            preferences.edit().putString("local_derivate_marker_deadline3" + MyApplication.getInstance().getIdentifier2(), json).apply();
        }
    }


}
