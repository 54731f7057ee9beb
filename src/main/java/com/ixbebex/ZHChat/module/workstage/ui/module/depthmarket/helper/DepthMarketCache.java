/*
 * Keeps the depth-market screens' per-user selection lists, option filter, overview tab index and
 * permission flags in the default SharedPreferences as Gson JSON, and offers a static call that
 * fetches permissions from the server. Every key is suffixed with MyApplication's getIdentifier2
 * value, so each identifier keeps separate settings. Each getter reads and parses its key; when
 * nothing is stored, Gson yields null, so the getter builds a default from DepthMarketHelper or
 * DepthMarketProductHelper, writes it back through the matching saver and returns it. Many savers
 * also store the value in a field, and the getters that own a field overwrite it on every read
 * instead of consulting it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.model.DepthMarketPermissionBean;
import com.ixbebex.ZHChat.model.DepthMarketPermissionResponse;
import com.ixbebex.ZHChat.model.depth.DepthOptionModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateDeadLine;
import com.ixbebex.ZHChat.utils.UuidUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton: the constructor is private, so getInstance is the only way to obtain it,
 * and all reads and writes go through the same preferences object.
 */
public class DepthMarketCache {

    /**
     * Most recent list set by the matching getter or saver; getters always reparse preferences, so
     * these fields only mirror the last value handled.
     */
    private List<DerivateDeadLine> fclTreatyList;
    private List<DerivateDeadLine> fclDeadlineList;
    private List<DerivateDeadLine> goldTreatyList;
    private List<DerivateDeadLine> goldSpotDeadlineList;
    private List<DerivateDeadLine> goldSwapDeadlineList;
    /**
     * Set by savePermission and getPermission; getPermission rereads preferences each time rather
     * than returning this.
     */
    private DepthMarketPermissionBean permission;
    private DepthOptionModel optionFilter;
    private List<DerivateDeadLine> overviewSpotList;
    private List<DerivateDeadLine> overviewTenorList;
    private List<DerivateDeadLine> overviewSwapList;

    /**
     * Built with HTML escaping disabled, so characters such as <, >, & and = in names are written
     * into the JSON literally instead of as unicode escapes.
     */
    private Gson gson;
    /**
     * The application's default preferences file, obtained from the application context; every key
     * used here begins with "local_" and ends with the identifier suffix.
     */
    private SharedPreferences preferences;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly constructed object.
     */
    private static volatile DepthMarketCache instance;
    /**
     * Holds the application context of the first getInstance caller; later callers' contexts are
     * ignored. getOverviewProductList uses it to reach this same instance.
     */
    private static Context appContext;
    /**
     * The "2" lists for IRS and CCS use their own keys, also ending in "2", and have their own
     * defaults.
     */
    private List<DerivateDeadLine> irsDeadlineList2;
    private List<DerivateDeadLine> irsTreatyList2;
    private List<DerivateDeadLine> ccsDeadlineList2;
    private List<DerivateDeadLine> ccsTreatyList2;

    /**
     * Uses the application context so the preferences reference does not keep the caller's
     * Activity alive.
     */
    private DepthMarketCache(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        gson = new GsonBuilder().disableHtmlEscaping().create();
    }

    /**
     * Requests permissions for the logged-in user and reports through callback; a null callback
     * makes the result silently ignored. Only "SPOT" and "SWAP" types can ever reach onSuccess.
     */
    public static void fetchPermission(ResultCallback<DepthMarketPermissionResponse> callback, String type) {
        // Each call creates a new subscriber tagged with a fresh random UUID.
        ApiSubscriber<DepthMarketPermissionResponse> subscriber = new ApiSubscriber<DepthMarketPermissionResponse>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(DepthMarketPermissionResponse response) {
                if (response.getError_code() == 0) {
                    if (callback != null) {
                        // && binds tighter than ||, so this reads (SPOT and hasSpot) or (SWAP and
                        // hasSwap); for example type "SPOT" with hasSpot false falls to onFail
                        // even though error_code was 0.
                        if (TextUtils.equals("SPOT", type) && response.getResult().hasSpot() || TextUtils.equals("SWAP", type) && response.getResult().hasSwap()) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFail(-1, response.getError_msg());
                        }
                    }
                } else {
                    // A non-zero error_code is reported as failure code -1 with the server's
                    // message.
                    if (callback != null) {
                        callback.onFail(-1, response.getError_msg());
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                // Transport or parse errors also use code -1, carrying the subscriber's message.
                if (callback != null) {
                    callback.onFail(-1, errMsg);
                }
            }
        };
        // Login name and token are read at call time, so a request made after logout sends
        // whatever MyApplication then holds.
        Map<String, Object> params = new HashMap<>();
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        ApiClient.getInstance().getDepthMarketPermission(params, subscriber);
    }

    /**
     * The first caller's context fixes both preferences and appContext; later contexts are
     * ignored.
     */
    public static DepthMarketCache getInstance(Context context) {
        if (instance == null) {
            synchronized (DepthMarketCache.class) {
                if (instance == null) {
                    // Set inside the lock, once, before the instance is published.
                    appContext = context.getApplicationContext();
                    instance = new DepthMarketCache(context);
                }
            }
        }
        return instance;
    }


    /**
     * Writes with commit, which blocks until the value is on disk, so a getPermission right
     * afterwards sees it.
     */
    public void savePermission(DepthMarketPermissionBean permissionBean) {
        this.permission = permissionBean;
        String json = gson.toJson(permissionBean);
        preferences.edit()
                .putString("local_gold_depth_marker_permission" + MyApplication.getInstance().getIdentifier2(), json)
                .commit();
    }

    /**
     * Unlike most savers here, it writes only preferences; fclDeadlineList is refreshed on the
     * next getFclDeadlines.
     */
    public void saveFclDeadlines(List<DerivateDeadLine> list) {
        String json = gson.toJson(list);
        preferences.edit()
                .putString("local_fcl_depth_marker_deadline" + MyApplication.getInstance().getIdentifier2(), json)
                .commit();
    }

    public void saveFclTreaties(List<DerivateDeadLine> list) {
        this.fclTreatyList = list;
        String json = gson.toJson(list);
        preferences.edit()
                .putString("local_fcl_depth_marker_treaty" + MyApplication.getInstance().getIdentifier2(), json)
                .commit();
    }

    public void saveGoldSpotDeadlines(List<DerivateDeadLine> list) {
        this.goldSpotDeadlineList = list;
        String json = gson.toJson(list);
        preferences.edit()
                .putString("local_gold_depth_marker_spot_deadline" + MyApplication.getInstance().getIdentifier2(), json)
                .commit();
    }

    public void saveGoldSwapDeadlines(List<DerivateDeadLine> list) {
        this.goldSwapDeadlineList = list;
        String json = gson.toJson(list);
        preferences.edit()
                .putString("local_gold_depth_marker_swap_deadline" + MyApplication.getInstance().getIdentifier2(), json)
                .commit();
    }

    public void saveGoldTreaties(List<DerivateDeadLine> list) {
        this.goldTreatyList = list;
        String json = gson.toJson(list);
        preferences.edit()
                .putString("local_gold_depth_marker_treaty" + MyApplication.getInstance().getIdentifier2(), json)
                .commit();
    }

    public void saveIrsDeadlines2(List<DerivateDeadLine> deadLines) {
        this.irsDeadlineList2 = deadLines;
        String json = gson.toJson(deadLines);
        preferences.edit()
                .putString("local_irs_depth_marker_deadline2" + MyApplication.getInstance().getIdentifier2(), json)
                .commit();
    }

    public void saveIrsTreaties2(List<DerivateDeadLine> treaties) {
        this.irsTreatyList2 = treaties;
        String json = gson.toJson(treaties);
        preferences.edit()
                .putString("local_irs_depth_marker_treaty2" + MyApplication.getInstance().getIdentifier2(), json)
                .commit();
    }

    /**
     * mode must be non-null, since mode.equals would throw; any value other than "SPOT" or "SWAP"
     * stores nothing. getMode1 reads the same keys.
     */
    public void saveMode1(String mode, List<DerivateDeadLine> treaties) {
        String key = null;
        if (mode.equals("SPOT")) {
            key = "local_spot_depth_marker_mode1";
        } else if (mode.equals("SWAP")) {
            key = "local_swap_depth_marker_mode1";
        }
        if (key == null) {
            return;
        }
        // The identifier is appended directly, with no separator, matching getMode1.
        saveList(key + MyApplication.getInstance().getIdentifier2(), treaties);
    }

    public void saveOptionFilter(DepthOptionModel select) {
        this.optionFilter = select;
        String json = gson.toJson(select);
        preferences.edit()
                .putString("local_option_depth_marker_filter" + MyApplication.getInstance().getIdentifier2(), json)
                .commit();
    }

    /**
     * getOverviewIndex returns 0 when this has never been called for the current identifier.
     */
    public void saveOverviewIndex(int index) {
        preferences.edit()
                .putInt("local_over_view_depth_marker_index" + MyApplication.getInstance().getIdentifier2(), index)
                .commit();
    }

    public void saveOverviewProductList(int index, List<DerivateDeadLine> list) {
        String json = gson.toJson(list);
        // Underscores separate the index from the identifier; index 2 gives
        // "local_over_view_depth_marker_product_2_" followed by the identifier, the same key
        // getOverviewProductList reads.
        String key = "local_over_view_depth_marker_product_" + index + "_" + MyApplication.getInstance().getIdentifier2();
        preferences.edit()
                .putString(key, json)
                .commit();
    }

    /**
     * Stores the full candidate list for type, narrowed to the entries that tenorList contains, so
     * the saved order is the helper's order, not the caller's.
     */
    public void saveOverviewSpot2(List<DerivateDeadLine> tenorList, String type) {
        List<DerivateDeadLine> spotDeadLineTypes = DepthMarketHelper.getSpotDeadLineTypes(true, type);
        Iterator<DerivateDeadLine> iterator = spotDeadLineTypes.iterator();
        // Removing through the iterator avoids ConcurrentModificationException; contains uses
        // DerivateDeadLine.equals. Example: candidates [A, B, C] with tenorList [C, A] store [A,
        // C].
        while (iterator.hasNext()) {
            DerivateDeadLine deadLine = iterator.next();
            if (!tenorList.contains(deadLine)) {
                iterator.remove();
            }
        }
        // Replaces the field with the filtered list, which is what getOverviewSpot2 returns on its
        // first, default-building call.
        overviewSpotList = spotDeadLineTypes;
        String json = gson.toJson(spotDeadLineTypes);
        preferences.edit()
                .putString("local_over_view_depth_marker_spot2_" + type + "_" + MyApplication.getInstance().getIdentifier2(), json)
                .commit();
    }

    public void saveOverviewSwap2(List<DerivateDeadLine> tenorList, String type) {
        // Candidates come from the helper with a null type, while the storage key still includes
        // type.
        List<DerivateDeadLine> swapDeadLineTypes = DepthMarketHelper.getSwapDeadLineTypes(true, null);
        Iterator<DerivateDeadLine> iterator = swapDeadLineTypes.iterator();
        while (iterator.hasNext()) {
            DerivateDeadLine deadLine = iterator.next();
            if (!tenorList.contains(deadLine)) {
                iterator.remove();
            }
        }
        // The filtered list becomes overviewSwapList, overriding whatever getOverviewSwap2
        // assigned before calling this.
        overviewSwapList = swapDeadLineTypes;
        String json = gson.toJson(swapDeadLineTypes);
        preferences.edit()
                .putString("local_over_view_depth_marker_swap2_" + type + "_" + MyApplication.getInstance().getIdentifier2(), json)
                .commit();
    }

    /**
     * Same narrowing as saveOverviewSpot2, over the combined spot-and-tenor candidates, under a
     * single key with no type.
     */
    public void saveOverviewTenor2(List<DerivateDeadLine> tenorList) {
        List<DerivateDeadLine> spotAndTenorList = DepthMarketHelper.getSpotAndTenorList(true);
        Iterator<DerivateDeadLine> iterator = spotAndTenorList.iterator();
        while (iterator.hasNext()) {
            DerivateDeadLine deadLine = iterator.next();
            if (!tenorList.contains(deadLine)) {
                iterator.remove();
            }
        }
        overviewTenorList = spotAndTenorList;
        String json = gson.toJson(spotAndTenorList);
        preferences.edit()
                .putString("local_over_view_depth_marker_tenor2" + MyApplication.getInstance().getIdentifier2(), json)
                .commit();
    }

    /**
     * mode is concatenated directly before the identifier; getSpotDeadlines builds the identical
     * key, so both must keep this format.
     */
    public void saveSpotDeadlines(String mode, List<DerivateDeadLine> ccyPairList) {
        saveList("local_spot_depth_marker_deadline_" + mode + MyApplication.getInstance().getIdentifier2(), ccyPairList);
    }

    public void saveSwapDeadlines(List<DerivateDeadLine> tenors) {
        saveList("local_swap_depth_marker_deadline" + MyApplication.getInstance().getIdentifier2(), tenors);
    }

    /**
     * Key shape "local_swap_depth_marker_treaty1" + mode + identifier, matching getSwapTreaties1.
     */
    public void saveSwapTreaties1(String mode, List<DerivateDeadLine> tenors) {
        saveList("local_swap_depth_marker_treaty1" + mode + MyApplication.getInstance().getIdentifier2(), tenors);
    }




    /**
     * Never returns null: with nothing stored, a default bean is built, persisted and returned.
     */
    public DepthMarketPermissionBean getPermission() {
        String json = preferences.getString("local_gold_depth_marker_permission" + MyApplication.getInstance().getIdentifier2(), "");
        Type type = new TypeToken<DepthMarketPermissionBean>() {
        }.getType();
        // Gson returns null for the empty-string default, which is what routes a first read into
        // the default branch.
        this.permission = gson.fromJson(json, type);
        if (this.permission == null) {
            this.permission = new DepthMarketPermissionBean();
            // 默认都有
            permission.setSpot("7");
            // All flags are numeric strings; getOverviewProductList parses spot with
            // Integer.parseInt, so these must stay integer text.
            permission.setSwap("3");
            permission.setFcl("7");
            permission.setGold("3");
            permission.setFxo("1");
            permission.setCcs("1");
            permission.setIrs("1");
            // Persisting the default means later reads parse it instead of rebuilding it.
            savePermission(permission);
        }
        return this.permission;
    }

    public int getOverviewIndex() {
        // Zero is the fallback for a fresh identifier.
        return preferences.getInt("local_over_view_depth_marker_index" + MyApplication.getInstance().getIdentifier2(), 0);
    }

    /**
     * Reads the CCS tenor list, persisting DepthMarketHelper's default CCS tenors on first use.
     */
    public List<DerivateDeadLine> getCcsDeadlines2() {
        String json = preferences.getString("local_ccs_depth_marker_deadline2" + MyApplication.getInstance().getIdentifier2(), "");
        Type type = new TypeToken<List<DerivateDeadLine>>() {
        }.getType();
        this.ccsDeadlineList2 = gson.fromJson(json, type);
        if (this.ccsDeadlineList2 == null) {
            // The empty list is replaced two lines later by the default list; saveCcsDeadlines2
            // also assigns the field.
            this.ccsDeadlineList2 = new ArrayList<>();
            List<DerivateDeadLine> defaultList = DepthMarketHelper.getDefaultCcsTenorList();
            saveCcsDeadlines2(defaultList);
            this.ccsDeadlineList2 = defaultList;
        }
        return ccsDeadlineList2;
    }

    /**
     * Same pattern for CCS currencies, defaulting to DepthMarketHelper.getDefaultCcsCcyList.
     */
    public List<DerivateDeadLine> getCcsTreaties2() {
        String json = preferences.getString("local_ccs_depth_marker_treaty2" + MyApplication.getInstance().getIdentifier2(), "");
        Type type = new TypeToken<List<DerivateDeadLine>>() {
        }.getType();
        this.ccsTreatyList2 = gson.fromJson(json, type);
        if (this.ccsTreatyList2 == null) {
            this.ccsTreatyList2 = new ArrayList<>();
            List<DerivateDeadLine> defaultList = DepthMarketHelper.getDefaultCcsCcyList();
            saveCcsTreaties2(defaultList);
            this.ccsTreatyList2 = defaultList;
        }
        return ccsTreatyList2;
    }

    /**
     * Shared read-or-default helper for keys that have no field. The default is copied into a new
     * ArrayList before saving, so changes to the returned list do not alter the helper's list; the
     * stored key is written only when absent.
     */
    public List<DerivateDeadLine> getOrCreateList(String localKey, List<DerivateDeadLine> defaultList) {
        String json = preferences.getString(localKey, "");
        Type type = new TypeToken<List<DerivateDeadLine>>() {
        }.getType();
        List<DerivateDeadLine> deadLines = gson.fromJson(json, type);
        if (deadLines == null) {
            deadLines = new ArrayList<>(defaultList);
            saveList(localKey, deadLines);
        }
        return deadLines;
    }

    /**
     * The FCL treaty default comes from getUsdOnlyList; unlike getOrCreateList, the helper's list
     * is returned and stored without copying.
     */
    public List<DerivateDeadLine> getFclTreaties() {
        String json = preferences.getString("local_fcl_depth_marker_treaty" + MyApplication.getInstance().getIdentifier2(), "");
        Type type = new TypeToken<List<DerivateDeadLine>>() {
        }.getType();
        this.fclTreatyList = gson.fromJson(json, type);
        if (this.fclTreatyList == null) {
            this.fclTreatyList = new ArrayList<>();
            List<DerivateDeadLine> defaultList = DepthMarketHelper.getUsdOnlyList();
            saveFclTreaties(defaultList);
            this.fclTreatyList = defaultList;
        }
        return fclTreatyList;
    }

    /**
     * FCL tenors default to DepthMarketHelper.getOptionTenorList.
     */
    public List<DerivateDeadLine> getFclDeadlines() {
        String json = preferences.getString("local_fcl_depth_marker_deadline" + MyApplication.getInstance().getIdentifier2(), "");
        Type type = new TypeToken<List<DerivateDeadLine>>() {
        }.getType();
        this.fclDeadlineList = gson.fromJson(json, type);
        if (this.fclDeadlineList == null) {
            this.fclDeadlineList = new ArrayList<>();
            List<DerivateDeadLine> defaultList = DepthMarketHelper.getOptionTenorList();
            saveFclDeadlines(defaultList);
            this.fclDeadlineList = defaultList;
        }
        return fclDeadlineList;
    }

    /**
     * Gold spot tenors default to getSpotList; gold swap tenors below default to getOvernightList.
     */
    public List<DerivateDeadLine> getGoldSpotDeadlines() {
        String json = preferences.getString("local_gold_depth_marker_spot_deadline" + MyApplication.getInstance().getIdentifier2(), "");
        Type type = new TypeToken<List<DerivateDeadLine>>() {
        }.getType();
        this.goldSpotDeadlineList = gson.fromJson(json, type);
        if (this.goldSpotDeadlineList == null) {
            this.goldSpotDeadlineList = new ArrayList<>();
            List<DerivateDeadLine> defaultList = DepthMarketHelper.getSpotList();
            saveGoldSpotDeadlines(defaultList);
            this.goldSpotDeadlineList = defaultList;
        }
        return goldSpotDeadlineList;
    }

    public List<DerivateDeadLine> getGoldSwapDeadlines() {
        String json = preferences.getString("local_gold_depth_marker_swap_deadline" + MyApplication.getInstance().getIdentifier2(), "");
        Type type = new TypeToken<List<DerivateDeadLine>>() {
        }.getType();
        this.goldSwapDeadlineList = gson.fromJson(json, type);
        if (this.goldSwapDeadlineList == null) {
            this.goldSwapDeadlineList = new ArrayList<>();
            List<DerivateDeadLine> defaultList = DepthMarketHelper.getOvernightList();
            saveGoldSwapDeadlines(defaultList);
            this.goldSwapDeadlineList = defaultList;
        }
        return goldSwapDeadlineList;
    }

    /**
     * Gold treaties default to getAuxList.
     */
    public List<DerivateDeadLine> getGoldTreaties() {
        String json = preferences.getString("local_gold_depth_marker_treaty" + MyApplication.getInstance().getIdentifier2(), "");
        Type type = new TypeToken<List<DerivateDeadLine>>() {
        }.getType();
        this.goldTreatyList = gson.fromJson(json, type);
        if (this.goldTreatyList == null) {
            this.goldTreatyList = new ArrayList<>();
            List<DerivateDeadLine> defaultList = DepthMarketHelper.getAuxList();
            saveGoldTreaties(defaultList);
            this.goldTreatyList = defaultList;
        }
        return goldTreatyList;
    }

    /**
     * IRS tenors and currencies default to getIrsTenorList and getIrsCcyList, under the "2" keys.
     */
    public List<DerivateDeadLine> getIrsDeadlines2() {
        String json = preferences.getString("local_irs_depth_marker_deadline2" + MyApplication.getInstance().getIdentifier2(), "");
        Type type = new TypeToken<List<DerivateDeadLine>>() {
        }.getType();
        this.irsDeadlineList2 = gson.fromJson(json, type);
        if (this.irsDeadlineList2 == null) {
            this.irsDeadlineList2 = new ArrayList<>();
            List<DerivateDeadLine> defaultList = DepthMarketHelper.getIrsTenorList();
            saveIrsDeadlines2(defaultList);
            this.irsDeadlineList2 = defaultList;
        }
        return irsDeadlineList2;
    }

    public List<DerivateDeadLine> getIrsTreaties2() {
        String json = preferences.getString("local_irs_depth_marker_treaty2" + MyApplication.getInstance().getIdentifier2(), "");
        Type type = new TypeToken<List<DerivateDeadLine>>() {
        }.getType();
        this.irsTreatyList2 = gson.fromJson(json, type);
        if (this.irsTreatyList2 == null) {
            this.irsTreatyList2 = new ArrayList<>();
            List<DerivateDeadLine> defaultList = DepthMarketHelper.getIrsCcyList();
            saveIrsTreaties2(defaultList);
            this.irsTreatyList2 = defaultList;
        }
        return irsTreatyList2;
    }

    /**
     * mode must be non-null. "SPOT" and "SWAP" map to the same keys as saveMode1, defaulting to
     * getBilateralOnlyTypes.
     */
    public List<DerivateDeadLine> getMode1(String mode) {
        String key = null;
        if (mode.equals("SPOT")) {
            key = "local_spot_depth_marker_mode1";
        } else if (mode.equals("SWAP")) {
            key = "local_swap_depth_marker_mode1";
        }
        if (key == null) {
            // Unknown modes get a fresh empty list that is not persisted.
            return new ArrayList<>();
        }
        return getOrCreateList(key + MyApplication.getInstance().getIdentifier2(), DepthMarketHelper.getBilateralOnlyTypes());
    }

    /**
     * Builds a default filter with separate quotation and deal selections, each holding currency,
     * tenor and option-type lists from DepthMarketHelper, then persists it.
     */
    public DepthOptionModel getOptionFilter() {
        String json = preferences.getString("local_option_depth_marker_filter" + MyApplication.getInstance().getIdentifier2(), "");
        Type type = new TypeToken<DepthOptionModel>() {
        }.getType();
        this.optionFilter = gson.fromJson(json, type);
        if (this.optionFilter == null) {
            this.optionFilter = new DepthOptionModel();
            // Select type 1 is the stored default; other values come only from a saved filter.
            optionFilter.setSelectType(1);

            DepthOptionModel.Select select1 = new DepthOptionModel.Select();
            select1.setCcyList(DepthMarketHelper.getDefaultOptionQuoteCcyList());
            select1.setTenorList(DepthMarketHelper.getDefaultOptionQuoteTenorList());
            select1.setOptionTypeList(DepthMarketHelper.getDefaultOptionQuoteOptionTypeList());
            optionFilter.setQutationSelect(select1);

            DepthOptionModel.Select select2 = new DepthOptionModel.Select();
            select2.setCcyList(DepthMarketHelper.getDefaultOptionDealCcyList());
            select2.setTenorList(DepthMarketHelper.getDefaultOptionDealTenorList());
            select2.setOptionTypeList(DepthMarketHelper.getDefaultOptionDealOptionTypeList());
            optionFilter.setDealSelect(select2);

            saveOptionFilter(optionFilter);
        }
        return optionFilter;
    }

    /**
     * Returns the saved product list for overview tab index; on first read, the default symbols
     * for that tab are wrapped as DerivateDeadLine entries and persisted.
     */
    public List<DerivateDeadLine> getOverviewProductList(int index) {
        String key = "local_over_view_depth_marker_product_" + index + "_" + MyApplication.getInstance().getIdentifier2();
        String json = preferences.getString(key, "");
        Type type = new TypeToken<List<DerivateDeadLine>>() {
        }.getType();
        List<DerivateDeadLine> list = gson.fromJson(json, type);
        if (list == null) {
            list = new ArrayList<>();
            String[] products = null;
            // Any index outside 0 to 3 leaves products null, so an empty list is saved and every
            // later read returns that empty list.
            switch (index) {
                case 0:
                    products = DepthMarketProductHelper.Companion.getInstance().getMajorCnyPairs();
                    break;
                case 1:
                    products = DepthMarketProductHelper.Companion.getInstance().getUsdMajorPairs();
                    break;
                case 2:
                    // Goes through appContext to the same singleton; getPermission may itself
                    // write the default permission bean first.
                    DepthMarketPermissionBean permission = DepthMarketCache.getInstance(appContext).getPermission();
                    // Example: the default spot "7" gives 7 & 1 = 1, so the B pairs are used; "4"
                    // gives 4 & 1 = 0 and 4 & 2 = 0, so the C pairs are used. A non-integer value
                    // throws NumberFormatException.
                    int spotFlag = Integer.parseInt(permission.getSpot());
                    // without either of the two lowest spot permission bits, the reduced product set is used
                    if ((spotFlag & 1) == 0 && (spotFlag & 2) == 0) {
                        products = DepthMarketProductHelper.Companion.getInstance().getSwapCnyPairsC();
                    } else {
                        products = DepthMarketProductHelper.Companion.getInstance().getSwapCnyPairsB();
                    }
                    break;
                case 3:
                    products = DepthMarketProductHelper.Companion.getInstance().getShortTenors();
                    break;
            }
            if (products != null) {
                // Each symbol becomes a bean carrying only its name.
                for (String symbolId : products) {
                    DerivateDeadLine newBean = new DerivateDeadLine();
                    newBean.setName(symbolId);
                    list.add(newBean);
                }
            }
            // Saved even when empty, so the defaults are built once per index and identifier.
            saveOverviewProductList(index, list);
        }
        return list;
    }

    /**
     * On first read, the returned list is the one built in saveOverviewSpot2, because that call
     * reassigns overviewSpotList after this method sets it.
     */
    public List<DerivateDeadLine> getOverviewSpot2(String type) {
        String json = preferences.getString("local_over_view_depth_marker_spot2_" + type + "_" + MyApplication.getInstance().getIdentifier2(), "");
        Type listType = new TypeToken<List<DerivateDeadLine>>() {
        }.getType();
        this.overviewSpotList = gson.fromJson(json, listType);
        if (this.overviewSpotList == null) {
            List<DerivateDeadLine> spotDeadLineTypes = DepthMarketHelper.getSpotDeadLineTypes(false, type);
            List<DerivateDeadLine> defaultList = spotDeadLineTypes;
            this.overviewSpotList = defaultList;
            // Passing the non-full candidate list as the selection means the saved result is the
            // full list narrowed to those defaults.
            saveOverviewSpot2(defaultList, type);
        }
        return overviewSpotList;
    }

    public List<DerivateDeadLine> getOverviewSwap2(String type) {
        String json = preferences.getString("local_over_view_depth_marker_swap2_" + type + "_" + MyApplication.getInstance().getIdentifier2(), "");
        Type listType = new TypeToken<List<DerivateDeadLine>>() {
        }.getType();
        this.overviewSwapList = gson.fromJson(json, listType);
        if (this.overviewSwapList == null) {
            // Defaults use type here, while saveOverviewSwap2 narrows its null-type candidates by
            // this list.
            List<DerivateDeadLine> swapDeadLineTypes = DepthMarketHelper.getSwapDeadLineTypes(false, type);
            List<DerivateDeadLine> defaultList = swapDeadLineTypes;
            this.overviewSwapList = defaultList;
            saveOverviewSwap2(defaultList, type);
        }
        return overviewSwapList;
    }

    public List<DerivateDeadLine> getOverviewTenor2() {
        String json = preferences.getString("local_over_view_depth_marker_tenor2" + MyApplication.getInstance().getIdentifier2(), "");
        Type type = new TypeToken<List<DerivateDeadLine>>() {
        }.getType();
        this.overviewTenorList = gson.fromJson(json, type);
        if (this.overviewTenorList == null) {
            // 默认都选上
            List<DerivateDeadLine> defaultList = DepthMarketHelper.getSpotAndTenorList(false);
            this.overviewTenorList = defaultList;
            saveOverviewTenor2(defaultList);
        }
        return overviewTenorList;
    }

    /**
     * "Bilateral" defaults to the helper's currency-pair list; any other mode, including null,
     * defaults to a single USD/CNY entry.
     */
    public List<DerivateDeadLine> getSpotDeadlines(String mode) {
        List<DerivateDeadLine> defaultList;
        if ("Bilateral".equals(mode)) {
            defaultList = DepthMarketHelper.getCcyPairList();
        } else {
            defaultList = new ArrayList<>();
            defaultList.add(DepthMarketHelper.buildCcyDeadLine("USD/CNY"));
        }

        // mode is part of the key, so each mode keeps its own stored list.
        return getOrCreateList("local_spot_depth_marker_deadline_" + mode + MyApplication.getInstance().getIdentifier2(), defaultList);
    }

    public List<DerivateDeadLine> getSwapDeadlines() {
        // Swap tenors default to getSwapTenorList, copied by getOrCreateList.
        return getOrCreateList("local_swap_depth_marker_deadline" + MyApplication.getInstance().getIdentifier2(), DepthMarketHelper.getSwapTenorList());
    }

    public List<DerivateDeadLine> getSwapTreaties1(String mode) {
        // Defaults to the USD/CNY-only list for every mode, each under its own key.
        return getOrCreateList("local_swap_depth_marker_treaty1" + mode + MyApplication.getInstance().getIdentifier2(), DepthMarketHelper.getUsdCnyOnlyList());
    }

    /**
     * Writes the CCS tenors and updates the field; getCcsDeadlines2 also calls this to persist its
     * default.
     */
    public void saveCcsDeadlines2(List<DerivateDeadLine> deadLines) {
        this.ccsDeadlineList2 = deadLines;
        String json = gson.toJson(deadLines);
        preferences.edit()
                .putString("local_ccs_depth_marker_deadline2" + MyApplication.getInstance().getIdentifier2(), json)
                .commit();
    }

    /**
     * Writes the CCS currencies and updates the field; getCcsTreaties2 also calls this to persist
     * its default.
     */
    public void saveCcsTreaties2(List<DerivateDeadLine> treaties) {
        this.ccsTreatyList2 = treaties;
        String json = gson.toJson(treaties);
        preferences.edit()
                .putString("local_ccs_depth_marker_treaty2" + MyApplication.getInstance().getIdentifier2(), json)
                .commit();
    }

    /**
     * Generic writer used by getOrCreateList and the key-only savers; key must already include the
     * identifier suffix, since none is added here.
     */
    public void saveList(String key, List<DerivateDeadLine> list) {
        String json = gson.toJson(list);
        preferences.edit()
                .putString(key, json)
                .commit();
    }
}
