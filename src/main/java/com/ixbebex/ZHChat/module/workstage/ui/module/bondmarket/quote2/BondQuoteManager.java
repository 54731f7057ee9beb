/*
 * Holds live bond market quotes for each home tab and the bond static info they refer to, and
 * filters, pages and sorts those quotes for the list screens. Tab filtering runs filterTab,
 * filterAllTabs or filterBySelectedIds into filterDetailList, which picks a quote map and a
 * candidate id list. simpleFilterQuoteList then tests each quote with checkQuoteFilter and
 * matchesFilter and groups the passing quotes by tab label for a callback. checkQuoteFilter also
 * records each verdict in filteredIdsByTab, and loadMoreQuotes pages onward under the shared
 * static lock. Quotes can also be turned into snapshot details and sent as chat messages whose
 * local state follows the server answer.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.chat.MessageSyncHelper;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.model.BondBaseInfo;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.base.ERSResponseList;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.FilterResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondBrokerUserAuthResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondSnapShotContact;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondSnapShotDetail;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.FilterBondInfoType;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BaseBondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondIntentionQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondMarketPrivateGroup;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.cache.CacheMissListener;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

import java.util.ArrayList;
import java.util.Arrays;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BondQuoteManager {
    /**
     * Holder-class singleton: the JVM builds INSTANCE once, when getInstance first touches this
     * nested class, so no explicit locking is needed for creation.
     */
    private static class SingletonHolder {
        private static final BondQuoteManager INSTANCE = new BondQuoteManager();
    }

    public static BondQuoteManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Log tag shared by every debug and error call in this class.
     */
    private final String logTag = AppLogger.getSimpleClassName(BondQuoteManager.class);

    // 推送消息分类 start
    public static String pushCodeQuote = "100035";
    public static String pushCodeDeal = "100063";
    public static String pushCodeBond = "100036";
    public static String pushCodeRisk = "100013";
    public static String pushCodeAlert = "100147";
    public static String pushCodeNotice = "100066";
    public static String pushCodeTrade = "100662";
    public static String pushCodeSystem = "101891";
    // 推送消息分类 end

    /********* 各个tab分类存储  start ****************************************************************************/
    public volatile HashMap<Integer, Set<String>> receivedIdsByTab = new HashMap<>();
    /**
     * Main quote store, keyed by tab type (1 xBond, 2 standard, 4 intention, as filterTab's doc
     * lists) and then by quote id. LinkedHashMap keeps insertion order, which loadMoreQuotes
     * relies on to resume after the last shown quote. volatile covers only the outer map
     * reference, not the maps' contents.
     */
    public volatile HashMap<Integer, LinkedHashMap<String, BaseBondMarketQuoteInfo>> quoteMapsByTab = new HashMap<>();
    /**
     * Like quoteMapsByTab; in this class it is only created by getQuoteMapB and cleared by
     * clearTab and reset.
     */
    public volatile HashMap<Integer, LinkedHashMap<String, BaseBondMarketQuoteInfo>> quoteMapsByTabB = new HashMap<>();
    /**
     * Tab 1 quotes kept apart for settlement speed 1; selectQuoteMap returns this map when the
     * filter's speed is exactly 1.
     */
    public volatile HashMap<Integer, LinkedHashMap<String, BaseBondMarketQuoteInfo>> quoteMapsSpeedOne = new HashMap<>();
    /**
     * Like quoteMapsByTab; in this class it is only created by getQuoteMapC and cleared by
     * clearTab and reset.
     */
    public volatile HashMap<Integer, LinkedHashMap<String, BaseBondMarketQuoteInfo>> quoteMapsC = new HashMap<>();
    /**
     * Tab 1 quotes kept apart for settlement speed 2; selectQuoteMap returns this map when the
     * filter's speed is exactly 2.
     */
    public volatile HashMap<Integer, LinkedHashMap<String, BaseBondMarketQuoteInfo>> quoteMapsSpeedTwo = new HashMap<>();
    /**
     * Like quoteMapsByTab; in this class it is only created by getQuoteMapD and cleared by
     * clearTab and reset.
     */
    public volatile HashMap<Integer, LinkedHashMap<String, BaseBondMarketQuoteInfo>> quoteMapsD = new HashMap<>();

    /*存放经过过滤条件过滤掉的集合*/
    public volatile HashMap<Integer, Set<String>> filteredIdsByTab = new HashMap<>();
    //选中集合
    public volatile HashMap<Integer, Set<String>> selectedIdsByTab = new HashMap<>();
    /**
     * Lazily creates and stores the set, so callers can change the returned set in place and the
     * change stays in selectedIdsByTab.
     */
    public Set<String> getSelectedIds(int tab) {
        Set<String> set = selectedIdsByTab.get(tab);
        if (set == null) {
            set = new HashSet<>();
            selectedIdsByTab.put(tab, set);
        }
        return set;
    }
    /* 以债券代码为key的债券基础信息 */
    public volatile LinkedHashMap<String, BondBaseInfo> bondBaseInfos = new LinkedHashMap<>(512);
    /**
     * Static info for intention (tab 4) quotes, looked up by show code through getBondInfoAlt in
     * buildSnapshotDetail and checkQuoteFilter.
     */
    public volatile LinkedHashMap<String, BondBaseInfo> bondBaseInfosAlt = new LinkedHashMap<>(512);
    /* 报价集合迭代锁 */
    public static final Object lock = new Object();
    /********* 各个map存储  end ****************************************************************************/

    public interface SnapshotListener {
        void onDetailSelected(BaseBondDetailInfo info);
    }

    /**
     * Kept only for outside callers through the accessors; reset sets it back to null.
     */
    private SnapshotListener listener;

    public void setListener(SnapshotListener listener) {
        this.listener = listener;
    }

    public SnapshotListener getListener() {
        return listener;
    }
    /**
     * Set to null by reset; nothing else in this class reads or writes it.
     */
    public List<BondMarketPrivateGroup> privateGroups;
    /**
     * Private keys of the private quotes the user may see. checkQuoteFilter and
     * removePrivateQuotes drop tab 2 quotes with mktCondTp 1 whose private key is missing from
     * this set.
     */
    public HashSet<String> privateKeys = new HashSet<>();

    /**
     * Feature switch: asks WorkStageManager whether the app with this fixed id is available to the
     * user.
     */
    public boolean isIntentionFeatureEnabled() {
        return WorkStageManager.getInstance().isAppAvailable("f4f7d7f23efb7bfc0be04e3705e0361029a9b33a");
    }

    /**
     * Feature switch for quotes, done the same way as isIntentionFeatureEnabled but with another
     * fixed app id.
     */
    public boolean isQuoteFeatureEnabled() {
        return WorkStageManager.getInstance().isAppAvailable("5682d6a0b623a8a8");
    }

    /**
     * 是否为特殊机构
     */
    public boolean isSpecialOrganization() {
        // False when no user is logged in; otherwise true only if the user's organization id is
        // one of the six listed ids.
        final UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        final List<String> list = Arrays.asList("418968", "421771", "421772", "421773",
                "421770", "451057");
        return userInfo != null && list.contains(userInfo.getOrganizationId());
    }

    /**
     * 判断 是否跟各个报价方处于同一个机构
     *
     * @param marketMaker marketMaker
     * @return true 不一致 false 一致
     */
    public boolean isOtherOrganization(String marketMaker) {
        // Maps the maker codes "1", "3", "6", "7", "8" and "9" to the same six organization ids
        // used in isSpecialOrganization. Any other code maps to "", so the result is true for
        // every logged-in user whose organization id is not "". A null marketMaker throws
        // NullPointerException, since a switch on a null String does. Example: code "3" with a
        // user in organization "421771" gives false.
        String organization;
        switch (marketMaker) {
            case "1":
                organization = "418968";
                break;
            case "3":
                organization = "421771";
                break;
            case "6":
                organization = "421772";
                break;
            case "7":
                organization = "421773";
                break;
            case "8":
                organization = "421770";
                break;
            case "9":
                organization = "451057";
                break;
            default:
                organization = "";
                break;
        }
        // With no logged-in user the answer is false whatever the code is.
        final UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return userInfo != null && !organization.equals(userInfo.getOrganizationId());
    }

    /**
     * 判断 对应报价方的权限值是否不为 "1"
     *
     * @return 未获取到权限信息时为 false, 权限值不为 "1" 时为 true
     */
    public boolean isAuthorized(String marketMaker) {
        // Without loaded permissions the answer is false before any code is looked up.
        if (userAuth == null) {
            return false;
        }
        String organization;
        // Same maker codes as isOtherOrganization, each selecting one permission field of
        // userAuth.
        switch (marketMaker) {
            case "1":
                organization = userAuth.getAuthOne();
                break;
            case "3":
                organization = userAuth.getAuthTwo();
                break;
            case "6":
                organization = userAuth.getAuthTPSC();
                break;
            case "7":
                organization = userAuth.getAuthCBBJ();
                break;
            case "8":
                organization = userAuth.getAuthTJXT();
                break;
            case "9":
                organization = userAuth.getAuthUYMB();
                break;
            default:
                organization = "";
                break;
        }
        // True for any value other than "1", including null and the "" used for unknown codes.
        // Example: code "2" selects "" and returns true.
        return !"1".equals(organization);
    }

    /**
     * Permission response filled from outside; isAuthorized reads it and treats null as not yet
     * loaded.
     */
    public BondBrokerUserAuthResponse userAuth;

    /**
     * 从上一页最后一条报价之后继续加载一页符合条件的报价
     */
    public void loadMoreQuotes(Context context, int tabType, final String mmFilterType, final int pageSize,
                               List<BaseBondDetailInfo> quoteInfoList, FilterBondInfoType filterBondInfoType, LoadMoreCallback callback) {
        // Cursor paging: the last item of the shown list is the anchor. The method walks the
        // chosen map in insertion order and skips every entry up to and including the one whose
        // key equals the anchor's quote id. It then collects up to pageSize quotes that pass the
        // market-maker check, are not already shown and pass checkQuoteFilter. The map must
        // therefore be keyed by quote sole id.
        AppLogger.debugFormat(logTag, "loadMoreData pageSize:%s", pageSize);
        boolean isEmpty = false;
        BaseBondMarketQuoteInfo baseBondDetailInfo = null;
        // An empty list leaves the anchor null, so the callback gets null below.
        if (quoteInfoList.size() > 0) {
            // The cast requires the shown list to hold BaseBondMarketQuoteInfo items; anything
            // else throws ClassCastException.
            baseBondDetailInfo = (BaseBondMarketQuoteInfo) quoteInfoList.get(quoteInfoList.size() - 1);
        }
        // The callback gets null, not an empty list, when there is no anchor, the anchor has no
        // id, or the filter is pinned to one bond id. Callers must treat null as "nothing to
        // page".
        if (baseBondDetailInfo == null
                || StringUtils.isEmptyText(baseBondDetailInfo.getQuoteSoleId())
                || filterBondInfoType.isFilterBondId()) {
            if (callback != null) {
                callback.onLoaded(null);
            }
            return;
        }
        // Ids already on screen, used to skip entries that show up again after the anchor.
        final Set<String> quoteSoleIdSet = new HashSet<>();
        for (BaseBondDetailInfo baseDetail : quoteInfoList) {
            quoteSoleIdSet.add(baseDetail.getQuoteSoleId());
        }

        // For tab 1 this may be a speed-specific map, which must be the same map the first page
        // came from or the anchor will not be found.
        LinkedHashMap<String, BaseBondMarketQuoteInfo> quoteMap = selectQuoteMap(tabType, filterBondInfoType);
        List<BaseBondMarketQuoteInfo> loadQuoteList = new ArrayList<>();
        Iterator<Map.Entry<String, BaseBondMarketQuoteInfo>> iterator;
        // The lock covers the creation of the iterator and the walk below.
        synchronized (lock) {
            // If building the iterator throws, the call is retried after 100 ms, but only when the
            // context is an Activity; otherwise it returns without calling the callback. new
            // Handler() binds to the calling thread's Looper, so this path needs a Looper thread.
            // Returning here also releases the lock.
            try {
                iterator = quoteMap.entrySet().iterator();
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.printErrorStackTrace(logTag, e.getCause(), "loadMoreData...");
                if (context instanceof Activity) {
                    new Handler().postDelayed(() -> loadMoreQuotes(context, tabType, mmFilterType, pageSize, quoteInfoList, filterBondInfoType, callback), 100);
                }
                return;
            }

        // If the anchor key is never met, isEmpty stays false, every entry is skipped and the
        // callback gets an empty list.
        while (iterator.hasNext()) {
            Map.Entry<String, BaseBondMarketQuoteInfo> entry = iterator.next();
            String keyTmp = entry.getKey();
            BaseBondMarketQuoteInfo quoteInfo = entry.getValue();
            // 先跳过上一页最后一条及其之前的数据
            if (!isEmpty) {
                // The anchor itself is skipped too, because the loop continues right after the
                // flag is set.
                if (keyTmp.equals(baseBondDetailInfo.getQuoteSoleId())) {
                    isEmpty = true;
                }
                continue;
            }
            // Only market quotes are checked. Labels "做市商A" to "做市商H" stand for makers 1 to 8, and
            // a quote from any other maker is skipped. Any other label, such as "全部" or null, lets
            // every quote through, and intention quotes are never skipped here.
            if (quoteInfo instanceof BondMarketQuoteInfo
                    && (("做市商A".equals(mmFilterType) && 1 != ((BondMarketQuoteInfo) quoteInfo).getMarketMaker())
                    || ("做市商B".equals(mmFilterType) && 2 != ((BondMarketQuoteInfo) quoteInfo).getMarketMaker())
                    || ("做市商C".equals(mmFilterType) && 3 != ((BondMarketQuoteInfo) quoteInfo).getMarketMaker())
                    || ("做市商D".equals(mmFilterType) && 4 != ((BondMarketQuoteInfo) quoteInfo).getMarketMaker())
                    || ("做市商E".equals(mmFilterType) && 5 != ((BondMarketQuoteInfo) quoteInfo).getMarketMaker())
                    || ("做市商F".equals(mmFilterType) && 6 != ((BondMarketQuoteInfo) quoteInfo).getMarketMaker())
                    || ("做市商G".equals(mmFilterType) && 7 != ((BondMarketQuoteInfo) quoteInfo).getMarketMaker())
                    || ("做市商H".equals(mmFilterType) && 8 != ((BondMarketQuoteInfo) quoteInfo).getMarketMaker()))) {
                continue;
            }

            if (quoteSoleIdSet.contains(quoteInfo.getQuoteSoleId())) {
                continue;
            }
            // checkQuoteFilter also updates this tab's filtered-id set as a side effect while the
            // page is built.
            if (checkQuoteFilter(tabType, filterBondInfoType, quoteInfo) == 0) {
                loadQuoteList.add(quoteInfo);
                // The loop stops at exactly pageSize. With pageSize 0 the size after an add is at
                // least 1, so every matching quote is collected.
                if (loadQuoteList.size() == pageSize) {
                    break;
                }
            }
        }
        }
        // Runs after the synchronized block, so callback code does not hold the lock.
        if (callback != null) {
            callback.onLoaded(loadQuoteList);
        }
    }

    /**
     * 进入聊天页面
     *
     * @param activity 活动
     * @param userId   用户id
     */
    public void startChatWithUser(Activity activity, String userId) {
        // A missing or finishing activity ends the call before any server request.
        if (activity == null || activity.isFinishing()) return;

        // The user is fetched from the server; the result arrives later, so the activity state is
        // checked again inside the callback.
        UserInfoCache2.getInstance(activity).loadFromServer(userId, new CacheMissListener<UserInfo>() {
            @Override
            public void onCacheLoader(UserInfo cachedData) {
                if (cachedData == null || activity.isFinishing()) {
                    return;
                }
                // State 4 blocks the chat with a toast, and so does the user's own identifier;
                // only other active users open a chat screen.
                if (cachedData.getState() == 4) {
                    CustomToast.showAppToast("该用户已被禁用");
                } else {
                    if (Objects.equals(cachedData.getIdentifier(), MyApplication.getInstance().getIdentifier2())) {
                        CustomToast.showAppToast("不可向自己询价");
                    } else {
                        ChatMessageActivity.startChatWithContact(activity, cachedData);
                    }
                }
            }

            @Override
            public void onNoCacheLoader(String userIdNull) {
                // Shows a toast when no user could be loaded for the id.
                CustomToast.showAppToast("调起联系人失败");
            }
        });
    }

    /**
     * 报价实体转快照实体
     *
     * @param info Info
     * @param bid  买卖价
     * @return Snapshot Detail
     */
    public BondSnapShotDetail buildSnapshotDetail(BaseBondMarketQuoteInfo info, boolean bid) {
        // The snapshot id stays empty until sendSnapshot gets one from the server.
        BondSnapShotDetail bondSnapShotDetail = new BondSnapShotDetail();
        bondSnapShotDetail.setSnapshotId("");
        bondSnapShotDetail.setSenderId(MyApplication.getInstance().getIdentifier2());
        if (info != null) {
            BondBaseInfo bondInfo;
            // Intention quotes look up bond info in the alt map and all others in the main map,
            // both by show code.
            if (info instanceof BondIntentionQuoteInfo) {
                bondInfo = BondQuoteManager.getInstance().getBondInfoAlt(info.getShowCode());
            } else {
                bondInfo = BondQuoteManager.getInstance().getBondBaseInfo(info.getShowCode());
            }
            // Without bond info, the code, id, show code and short name fields stay unset.
            if (bondInfo != null) {
                bondSnapShotDetail.setBondCode(bondInfo.getBondCode());
                bondSnapShotDetail.setBondID(bondInfo.getBondId());
                bondSnapShotDetail.setShowCode(bondInfo.getShowCode());
                bondSnapShotDetail.setBondShortName(bondInfo.getBondShortName());
            }
            // Market time becomes the snapshot's creation time and update time is copied as is.
            bondSnapShotDetail.setCreateTime(info.getMarketTime());
            bondSnapShotDetail.setUpdateTime(info.getUpdateTime());
        }
        // A null info gives a detail holding only the sender id and the empty snapshot id.
        if (info != null) {
            // The bid flag picks which side's status, price type, price and volume are read.
            String qutStatus = bid ? info.getBidQuoteStatus() : info.getOfrQuoteStatus();
            bondSnapShotDetail.setDirection(bid ? "bid" : "ofr");
            String priceType = bid ? info.getBidPriceType() : info.getOfrPriceType();
            // Raw price type codes 106, 107 and 6 become the letters N, F and S; any other code
            // gives "".
            if ("106".equals(priceType)) { // N
                bondSnapShotDetail.setPriceType("N");
            } else if ("107".equals(priceType)) { // F
                bondSnapShotDetail.setPriceType("F");
            } else if ("6".equals(priceType)) { // S
                bondSnapShotDetail.setPriceType("S");
            } else {
                bondSnapShotDetail.setPriceType("");
            }
            // Price type "0" shows the side label "Bid" or "Ofr" instead of a number. Quote status
            // "2" empties both price and volume. Example: bid=true, type "5", status "2" gives
            // price "" and volume "".
            if ("0".equals(priceType)) {
                bondSnapShotDetail.setPrice(bid ? "Bid" : "Ofr");
            } else {
                bondSnapShotDetail.setPrice("2".equals(qutStatus) ? "" : (bid ? info.getBidPrice() : info.getOfrPrice()));
            }
            bondSnapShotDetail.setPriceRemark(bid ? info.getBidPriceRemark() : info.getOfrPriceRemark());
            bondSnapShotDetail.setVolume("2".equals(qutStatus) ? "" : (bid ? info.getBidAmount() : info.getOfrAmount()));
            bondSnapShotDetail.setVolRemark(bid ? info.getBidVolRemark() : info.getOfrVolRemark());
            // Defaults to "1". Market quotes from makers 1 to 8 get "4", "5" and then "15" to
            // "20"; any other maker keeps "1". Intention quotes get "99".
            bondSnapShotDetail.setQtSrc("1");
            if (info instanceof BondMarketQuoteInfo) {
                if (1 == ((BondMarketQuoteInfo) info).getMarketMaker()) {
                    bondSnapShotDetail.setQtSrc("4");
                } else if (2 == ((BondMarketQuoteInfo) info).getMarketMaker()) {
                    bondSnapShotDetail.setQtSrc("5");
                } else if (3 == ((BondMarketQuoteInfo) info).getMarketMaker()) {
                    bondSnapShotDetail.setQtSrc("15");
                } else if (4 == ((BondMarketQuoteInfo) info).getMarketMaker()) {
                    bondSnapShotDetail.setQtSrc("16");
                } else if (5 == ((BondMarketQuoteInfo) info).getMarketMaker()) {
                    bondSnapShotDetail.setQtSrc("17");
                } else if (6 == ((BondMarketQuoteInfo) info).getMarketMaker()) {
                    bondSnapShotDetail.setQtSrc("18");
                } else if (7 == ((BondMarketQuoteInfo) info).getMarketMaker()) {
                    bondSnapShotDetail.setQtSrc("19");
                } else if (8 == ((BondMarketQuoteInfo) info).getMarketMaker()) {
                    bondSnapShotDetail.setQtSrc("20");
                }
                bondSnapShotDetail.setMktCondTp(String.valueOf(((BondMarketQuoteInfo) info).getMktCondTp()));
            } else if (info instanceof BondIntentionQuoteInfo) {
                bondSnapShotDetail.setQtSrc("99");
                final BondIntentionQuoteInfo intentionQuoteInfo = (BondIntentionQuoteInfo) info;
                // Intention quotes keep the raw price type code, overwriting the N/F/S letter, so
                // the checks below compare raw codes such as "0".
                bondSnapShotDetail.setPriceType(priceType);
                bondSnapShotDetail.setQuotePerson(intentionQuoteInfo.getUserName() + "@" + intentionQuoteInfo.getUserOrgName());
                // The settlement speed side follows the quote's own direction, not the bid flag:
                // dir "1" reads the bid speed, any other dir the ofr speed. Codes 1 to 4 become
                // T+0, T+1, Tom+0 and 不限; other codes leave it unset.
                String stlmntSpd = "1".equals(intentionQuoteInfo.getDir()) ? intentionQuoteInfo.getBidSettlementSpeed() : intentionQuoteInfo.getOfrSettlementSpeed();
                if ("1".equals(stlmntSpd)) {
                    bondSnapShotDetail.setStlmntSpd("T+0");
                } else if ("2".equals(stlmntSpd)) {
                    bondSnapShotDetail.setStlmntSpd("T+1");
                } else if ("3".equals(stlmntSpd)) {
                    bondSnapShotDetail.setStlmntSpd("Tom+0");
                } else if ("4".equals(stlmntSpd)) {
                    bondSnapShotDetail.setStlmntSpd("不限");
                }
                // With neither price nor type, only the side matching the quote direction gets a
                // label. Example: dir "2" gives "Ofr" for bid=false and "" for bid=true.
                if (StringUtils.isEmptyText(bondSnapShotDetail.getPrice())
                        && StringUtils.isEmptyText(bondSnapShotDetail.getPriceType())) {
                    // 只有与报价方向一致的一边显示 Bid/Ofr
                    if (("1".equals(intentionQuoteInfo.getDir()) && bid)
                            || ("2".equals(intentionQuoteInfo.getDir()) && !bid)) {
                        bondSnapShotDetail.setPrice(bid ? "Bid" : "Ofr");
                    } else {
                        bondSnapShotDetail.setPrice("");
                    }
                } else if ("0".equals(bondSnapShotDetail.getPriceType())) {
                    bondSnapShotDetail.setPrice(bid ? "Bid" : "Ofr");
                }
            }
        }
        return bondSnapShotDetail;
    }

    /**
     * 对给定的id集合进行过滤，并按tab分组
     *
     * @param tabType            首页标签类型
     * @param validTabArray      过滤后要存放至哪个tab
     * @param filterResult       过滤条件
     * @param simpleFitterIds    待过滤的id
     * @param requestedFitterAll 是否按tab分组并限制每组条数
     * @param filterResultBack   过滤后数据回调
     */
    private void simpleFilterQuoteList(int tabType, String[] validTabArray, FilterBondInfoType filterResult
            , LinkedList<String> simpleFitterIds, boolean requestedFitterAll, LinkedHashMap<String, BaseBondMarketQuoteInfo> quoteMap
            , FilterResultCallback filterResultBack) {
        // Two modes. When requestedFitterAll is false, each passing quote goes into every label
        // list and failing quotes go into the fail list. When it is true, failing quotes are
        // dropped unreported and each label list holds at most 50 quotes. A full label is removed
        // from the working list, and the loop ends once none remain.
        AppLogger.debug(logTag, "simpleFilterBondQuoteInfoList start.");
        // A null id list still answers the callback, with null success map and null fail list.
        if (simpleFitterIds == null) {
            AppLogger.error(logTag, "simpleFilterBondQuoteInfoList is null.");
            if (filterResultBack != null) {
                filterResultBack.onFilterResult(tabType, null, null, filterResult);
            }
            return;
        }
        //过滤结果
        HashMap<String, List<BaseBondMarketQuoteInfo>> bondInfoListFilterResult = new HashMap<>();
        // Copied into an ArrayList because the list from Arrays.asList cannot remove elements, and
        // full labels are removed through the iterator.
        List<String> tabKeyList = new ArrayList<>(Arrays.asList(validTabArray));
        // Every label gets an empty list up front, so the get calls below never return null and
        // labels with no match still appear in the result.
        for (String tabKey : tabKeyList) {//预先构造对象
            bondInfoListFilterResult.put(tabKey, new ArrayList<>());
        }
        List<BaseBondMarketQuoteInfo> filterTrue = new ArrayList<>();
        //过滤
        for (String codeTmp : simpleFitterIds) {
            // Empty ids and ids with no entry in the map are skipped silently; this is where
            // expanded speed keys with no quote are dropped.
            if (StringUtils.isEmptyText(codeTmp) || !quoteMap.containsKey(codeTmp)) {
                continue;
            }
            //开始逐tab赋值
            BaseBondMarketQuoteInfo quoteInfo = quoteMap.get(codeTmp);
            // A fresh iterator for every id, over the labels that are not yet full.
            Iterator<String> iterator = tabKeyList.iterator();
            if (!requestedFitterAll) {
                int filterState = checkQuoteFilter(tabType, filterResult, quoteInfo);
                if (filterState != 0) { // 不符合过滤条件
                    filterTrue.add(quoteInfo);
                    continue;
                }
                while (iterator.hasNext()) {
                    String mmTmp = iterator.next();
                    bondInfoListFilterResult.get(mmTmp).add(quoteInfo);
                }
            } else {
                if (tabKeyList.size() == 0) {//所有tab已满，直接退出
                    break;
                }
                int state = checkQuoteFilter(tabType, filterResult, quoteInfo);
                if (state != 0) { // 不符合过滤条件
                    continue;
                }
                // Every caller in this class passes the single label "X-Bond" for tab 1, so each
                // passing quote is appended to it until it holds 50.
                if (tabType == 1) {// xBond，直接放入tabKeyList第一个数组中
                    while (iterator.hasNext()) {
                        String mmTmp = iterator.next();
                        List<BaseBondMarketQuoteInfo> dataList = bondInfoListFilterResult.get(mmTmp);
                        dataList.add(quoteInfo);
                        //每个key(Tab页)的数据,均不允许超过50条
                        if (dataList.size() == 50) {//移除当前数组,使之不再循环
                            iterator.remove();
                            break;
                        }
                    }
                } else {
                    while (iterator.hasNext()) {//遍历tab,赋值
                        String mmTmp = iterator.next();
                        List<BaseBondMarketQuoteInfo> dataList = bondInfoListFilterResult.get(mmTmp);
                        // Tab 2 assumes market quotes; the cast throws for any other type. A quote
                        // goes into "全部" and into the label whose letter matches maker 1 to 8, and
                        // each label is capped at 50 on its own. Example: maker 3 goes into "全部"
                        // and "做市商C".
                        if (tabType == 2) {
                            BondMarketQuoteInfo mm = (BondMarketQuoteInfo) quoteInfo;
                            if (mmTmp.equals("全部")
                                    || (1 == mm.getMarketMaker() && mmTmp.equals("做市商A"))
                                    || (2 == mm.getMarketMaker() && mmTmp.equals("做市商B"))
                                    || (3 == mm.getMarketMaker() && mmTmp.equals("做市商C"))
                                    || (4 == mm.getMarketMaker() && mmTmp.equals("做市商D"))
                                    || (5 == mm.getMarketMaker() && mmTmp.equals("做市商E"))
                                    || (6 == mm.getMarketMaker() && mmTmp.equals("做市商F"))
                                    || (7 == mm.getMarketMaker() && mmTmp.equals("做市商G"))
                                    || (8 == mm.getMarketMaker() && mmTmp.equals("做市商H"))) {
                                dataList.add(quoteInfo);
                                //每个key(Tab页)的数据,均不允许超过50条
                                if (dataList.size() == 50) {//移除当前数组,使之不再循环
                                    iterator.remove();
                                }
                            }
                        } else if (tabType == 4) {
                            dataList.add(quoteInfo);
                            //每个key(Tab页)的数据,均不允许超过50条
                            if (dataList.size() == 50) {//移除当前数组,使之不再循环
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
        AppLogger.debugFormat(logTag, "simpleFilterBondQuoteInfoList finish," +
                "bondInfoListFilterResult tabType:%s", tabType);
        // Success lists are keyed by label; the fail list is only filled in ungrouped mode.
        if (filterResultBack != null) {
            filterResultBack.onFilterResult(tabType, bondInfoListFilterResult, filterTrue, filterResult);
        }
    }

    /**
     * 确定待过滤的id集合后进行过滤
     *
     * @param tabType             首页标签类型
     * @param validTabArray       过滤后要存放至哪个tab
     * @param filterResult        过滤条件
     * @param fitterId            待求交集的id集合
     * @param requestedFitterAll  为0时按tab分组过滤
     * @param filterResultBack    过滤后数据回调
     */
    private void filterDetailList(int tabType, String[] validTabArray, FilterBondInfoType filterResult
            , Set<String> fitterId, int requestedFitterAll, FilterResultCallback filterResultBack) {
        // Picks the candidate ids, then hands them to simpleFilterQuoteList. A requestedFitterAll
        // of 0 turns on grouped mode, with its 50-per-label cap.
        AppLogger.debug(logTag, "filterBondDetailInfoList start.");
        // Map chosen by tab and, for tab 1, by settlement speed.
        LinkedHashMap<String, BaseBondMarketQuoteInfo> receiveShowCodeMap = selectQuoteMap(tabType, filterResult);
        // contains on a LinkedList is a linear scan, so the intersection below costs ids × map
        // size.
        LinkedList<String> validIdList = new LinkedList<>(receiveShowCodeMap.keySet());
        if (AppLogger.debugEnabled) {
            AppLogger.debug(logTag, "filterBondDetailInfoList receiveShowCodeMap size:" + validIdList.size());
        }
        LinkedList<String> fitterCodeSet = new LinkedList<>();
        // True only when the filter has a result with default basic info and neither a keyword nor
        // a pinned show code; a null result gives false.
        boolean bondCodeSetEmpty = filterResult.getResult() != null && filterResult.getResult().isBasicInfoDefault() &&
                StringUtils.isEmptyText(filterResult.getKeyWord()) && StringUtils.isEmptyText(filterResult.getShowCode());
        // With flag 0, the whole map is used when no ids were given or nothing narrows the filter,
        // so a given id set is then ignored.
        if ((fitterId == null || bondCodeSetEmpty) && requestedFitterAll == 0) { // 直接使用全部数据
            fitterCodeSet.addAll(receiveShowCodeMap.keySet());
        } else { //fitterId需要求交集
            // Tabs 2 and 4 take the given ids unchanged; ids that are not map keys are dropped
            // later in simpleFilterQuoteList.
            if (tabType == 2) {
                fitterCodeSet.addAll(fitterId);
            } else if (tabType == 4) {
                fitterCodeSet.addAll(fitterId);
            } else if (validIdList.size() > fitterId.size()) {
                for (String codeTmp : fitterId) {
                    if (validIdList.contains(codeTmp)) {
                        fitterCodeSet.add(codeTmp);
                    }
                }
            } else {
                for (String codeTmp : validIdList) {
                    if (fitterId.contains(codeTmp)) {
                        fitterCodeSet.add(codeTmp);
                    }
                }
            }
        }
        if (AppLogger.debugEnabled) {
            AppLogger.debug(logTag, String.format("filterBondDetailInfoList filter valid id finish." +
                    "validId tabType:%s,size:%s", tabType, fitterCodeSet.size()));
        }
        simpleFilterQuoteList(tabType, validTabArray, filterResult, fitterCodeSet, requestedFitterAll == 0,
                receiveShowCodeMap, filterResultBack);
    }

    /**
     * Clears the selection and all six quote maps of one tab, creating empty ones where missing;
     * received and filtered id sets are left as they are.
     */
    public void clearTab(int tab) {
        getSelectedIds(tab).clear();
        getQuoteMap(tab).clear();
        getQuoteMapB(tab).clear();
        getQuoteMapSpeedOne(tab).clear();
        getQuoteMapC(tab).clear();
        getQuoteMapSpeedTwo(tab).clear();
        getQuoteMapD(tab).clear();
    }

    /**
     * 按默认过滤条件过滤指定tab
     *
     * @param tabType 1: xBond 2：标准券 4:意向
     */
    public void filterTab(int tabType, FilterResultCallback callback) {
        // Uses the global filter with no id set and flag 0, so the whole map is filtered in
        // grouped mode. Tab types other than 1, 2 and 4 do nothing and never call the callback.
        if (tabType == 1) {
            String[] singleXbond = {"X-Bond"};
            filterDetailList(1, singleXbond, BondBrokerDataManager.getInstance().getFilterBondInfoType(), null, 0, callback);
        }
        if (tabType == 2) { // 标准券
            String[] standardBond = {"全部", "做市商A", "做市商B", "做市商C", "做市商D"
                    , "做市商E", "做市商F", "做市商G", "做市商H"};
            filterDetailList(2, standardBond, BondBrokerDataManager.getInstance().getFilterBondInfoType(), null, 0, callback);
        }
        if (tabType == 4) {// 意向报价
            String[] validInt = {"意向报价"};
            filterDetailList(4, validInt, BondBrokerDataManager.getInstance().getFilterBondInfoType(), null, 0, callback);
        }
    }

    /**
     * 按默认过滤条件过滤全部tab
     */
    public void filterAllTabs(FilterResultCallback callback) {
        // The callback runs three times in a row, for tabs 1, 2 and 4 in that order, since each
        // filter pass answers synchronously.
        String[] singleXbond = {"X-Bond"};
        filterDetailList(1, singleXbond, BondBrokerDataManager.getInstance().getFilterBondInfoType(), null, 0, callback);
        String[] standardBond = {"全部", "做市商A", "做市商B", "做市商C", "做市商D"
                , "做市商E", "做市商F", "做市商G", "做市商H"};
        filterDetailList(2, standardBond, BondBrokerDataManager.getInstance().getFilterBondInfoType(), null, 0, callback);
        String[] validInt = {"意向报价"};
        filterDetailList(4, validInt, BondBrokerDataManager.getInstance().getFilterBondInfoType(), null, 0, callback);
    }

    /* 根据当前tab 匹配过滤条件规则 */
    public boolean matchesFilter(int tabType, FilterBondInfoType filterBondInfo, FilterResult filterResult, BaseBondMarketQuoteInfo quote) {
        // With non-default basic info, the term selection is built once from the result and cached
        // on the filter object; later calls reuse the cached map.
        if (!filterResult.isBasicInfoDefault()) {
            Map<String, Object> selMap = filterBondInfo.getSelectParam();
            if (selMap == null) {
                selMap = BondBrokerDataManager.buildSelectParam(filterResult);
                filterBondInfo.setSelectParam(selMap);
            }
            if (!BondBrokerDataManager.matchesTerm(selMap, quote)) {
                return false;
            }
        }

        // The bilateral setting has the form "1_<max>". Both sides need a price that is not
        // cancelled (status "2").
        if (filterResult.getBilateral().startsWith("1_")) { // 过滤双边报价
            final String bidPrice = "2".equals(quote.getBidQuoteStatus()) ? "" : quote.getBidPrice();
            final String ofrPrice = "2".equals(quote.getOfrQuoteStatus()) ? "" : quote.getOfrPrice();
            if (StringUtils.isEmptyText(bidPrice) || StringUtils.isEmptyText(ofrPrice)) {
                return false;
            }
            String[] range1 = filterResult.getBilateral().split("_");
            // A second part of " " means no limit. Otherwise "0" prices or types are rejected, and
            // the spread (bid − ofr) × 100 must not exceed the limit. Example: limit 10, bid 2.35,
            // ofr 2.30 gives about 5 and is kept; bid 2.50 gives about 20 and is rejected. Parse
            // errors are caught and the quote is kept.
            if (!range1[1].equals(" ")) {//有效值区间
                if ("0".equals(quote.getBidPrice())
                        || "0".equals(quote.getOfrPrice())
                        || "0".equals(quote.getBidPriceType())
                        || "0".equals(quote.getOfrPriceType())) {
                    return false;
                }
                try {
                    float r = Float.parseFloat(range1[1]);//得到过滤区间最大值
                    float tmp = (Float.parseFloat(quote.getBidPrice()) - Float.parseFloat(quote.getOfrPrice())) * 100;
                    float range = Math.max(r, tmp);//获取最大值
                    if (range != r) {//过滤掉
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Intention quotes are rejected when the side named by their direction is cancelled; the
        // cast assumes tab 4 holds only intention quotes.
        if (tabType == 4) { // 意向
            if (("1".equals(((BondIntentionQuoteInfo) quote).getDir()) && "2".equals(quote.getBidQuoteStatus()))
                    || ("2".equals(((BondIntentionQuoteInfo) quote).getDir()) && "2".equals(quote.getOfrQuoteStatus()))) {
                return false;
            }
        } else {
            // When the tradable filter is on, through "1_" or the FIRM_OFFER bit of the price
            // method, a quote needs at least one usable side. A side with an empty price still
            // counts if its type is "0" and it is not cancelled.
            int priceMethod = filterResult.getItemPriceMethod();
            if (filterResult.getValid().startsWith("1_") // 是否过滤可成交报价
                    || (priceMethod > 0 && (priceMethod & BondBrokerHeler.PriceMethod.FIRM_OFFER.getIndex()) > 0)) {// 如果价格方式筛选了可成交，则进行过滤
                if ((quote.getBidPrice() == null || "2".equals(quote.getBidQuoteStatus()))
                        && (quote.getOfrPrice() == null || "2".equals(quote.getOfrQuoteStatus()))) {
                    return false;
                }
                final String bidPrice = "2".equals(quote.getBidQuoteStatus()) ? "" : quote.getBidPrice();
                final String ofrPrice = "2".equals(quote.getOfrQuoteStatus()) ? "" : quote.getOfrPrice();
                if (StringUtils.isEmptyText(bidPrice) && StringUtils.isEmptyText(ofrPrice)
                        && (!"0".equals(quote.getBidPriceType()) || "2".equals(quote.getBidQuoteStatus()))
                        && (!"0".equals(quote.getOfrPriceType()) || "2".equals(quote.getOfrQuoteStatus()))) {// 必须得有一方才可以
                    return false;
                }
            }
        }
        // " _ _" means the bid range is unset. Otherwise a missing, cancelled, type-"0" or "0" bid
        // is rejected, and range[0] and range[1] are inclusive bounds, with " " meaning open.
        // Example: "2.0_3.0" keeps bid 2.5 and rejects 3.5, since min(3.5, 3.0) ≠ 3.5. A
        // non-numeric price here throws NumberFormatException out of the method.
        if (!filterResult.getBidValue().contains(" _ _")) { // 是否过滤Bid, ' _ _' 表示未设置
            if (StringUtils.isEmptyText(quote.getBidPrice()) || "2".equals(quote.getBidQuoteStatus())
                    || "0".equals(quote.getBidPriceType()) || "0".equals(quote.getBidPrice())) {
                return false;
            } else {
                float r = Float.parseFloat(quote.getBidPrice());
                String[] range = filterResult.getBidValue().split("_");
                if (!range[0].equals(" ")) {//有效值区间
                    float moreThanNum = Math.max(r, Float.parseFloat(range[0]));//获取最大值
                    if (moreThanNum != r) {//过滤掉
                        return false;
                    }
                }
                if (!range[1].equals(" ")) {//有效值区间
                    if (Math.min(r, Float.parseFloat(range[1])) != r) {//获取最小值
                        return false;
                    }
                }
            }
        }
        // Same rules as the bid range, applied to the offer price.
        if (!filterResult.getOfrValue().contains(" _ _")) { // 是否过滤Ofr
            if (StringUtils.isEmptyText(quote.getOfrPrice()) || "2".equals(quote.getOfrQuoteStatus())
                    || "0".equals(quote.getOfrPriceType()) || "0".equals(quote.getOfrPrice())) {
                return false;
            } else {
                float r = Float.parseFloat(quote.getOfrPrice());
                String[] range = filterResult.getOfrValue().split("_");
                if (!range[0].equals(" ")) {//有效值区间
                    float moreThanNum = Math.max(r, Float.parseFloat(range[0]));//获取最大值
                    if (moreThanNum != r) {//过滤掉
                        return false;
                    }
                }
                if (!range[1].equals(" ")) {//有效值区间
                    if (Math.min(r, Float.parseFloat(range[1])) != r) {//获取最小值
                        return false;
                    }
                }
            }
        }
        // The bid valuation range needs a bid price and a valuation and no cancelled status. For
        // item type 2 the bid price type must also be "10". Bounds are applied to the valuation
        // the same way as to prices.
        final String bidAssess = quote.getBidValuation();
        if (!filterResult.getBidAssessValue().contains(" _ _")) { // 是否过滤Bid估值
            if (StringUtils.isEmptyText(quote.getBidPrice()) || StringUtils.isEmptyText(bidAssess)
                    || "2".equals(quote.getBidQuoteStatus())) {
                return false;
            }
            if (quote.getItemType() == 2 && !"10".equals(quote.getBidPriceType())) {
                return false;
            }
            float r = Float.parseFloat(bidAssess);
            String[] range = filterResult.getBidAssessValue().split("_");
            if (!range[0].equals(" ")) {//有效值区间
                float moreThanNum = Math.max(r, Float.parseFloat(range[0]));//获取最大值
                if (moreThanNum != r) {//过滤掉
                    return false;
                }
            }
            if (!range[1].equals(" ")) {//有效值区间
                if (Math.min(r, Float.parseFloat(range[1])) != r) {//获取最小值
                    return false;
                }
            }
        }
        // Same valuation rules for the offer side.
        final String ofrAssess = quote.getOfrValuation();
        if (!filterResult.getOfrAssessValue().contains(" _ _")) { // 是否过滤Ofr估值
            if (StringUtils.isEmptyText(quote.getOfrPrice()) || StringUtils.isEmptyText(ofrAssess)
                    || "2".equals(quote.getOfrQuoteStatus())) {
                return false;
            }
            if (quote.getItemType() == 2 && !"10".equals(quote.getOfrPriceType())) {
                return false;
            }
            float r = Float.parseFloat(ofrAssess);
            String[] range = filterResult.getOfrAssessValue().split("_");
            if (!range[0].equals(" ")) {//有效值区间
                float moreThanNum = Math.max(r, Float.parseFloat(range[0]));//获取最大值
                if (moreThanNum != r) {//过滤掉
                    return false;
                }
            }
            if (!range[1].equals(" ")) {//有效值区间
                if (Math.min(r, Float.parseFloat(range[1])) != r) {//获取最小值
                    return false;
                }
            }
        }
        // Bit masks: a quote is rejected only when neither side shares a bit with the chosen
        // methods. Example: filter 3 (0b011), bid 4 (0b100), ofr 1 (0b001) is kept because the
        // offer side matches.
        if (filterResult.getItemPriceMethod() > 0) {//过滤报价方式
            int priceMethod = filterResult.getItemPriceMethod();
            int bidPriceMethod = quote.getBidPriceMethod();
            int ofrPriceMethod = quote.getOfrPriceMethod();
            // 1,1-1,1 成立
            // 1,1-1,0 成立
            // 1,1-0,1 成立
            if ((bidPriceMethod & priceMethod) == 0 && (priceMethod & ofrPriceMethod) == 0) { // 只要有一方匹配即可
                return false;
            }
        }
        return true;
    }

    /**
     * 过滤掉不符合条件的数据
     *
     * @param filterBondInfoType 过滤条件
     * @param quoteInfo          过滤实体内容
     * @return 0 符合过滤条件, 非0 需要被过滤掉
     */
    public int checkQuoteFilter(int tabType, FilterBondInfoType filterBondInfoType, BaseBondMarketQuoteInfo quoteInfo) {
        // Returns 0 for a pass and 1 for a fail, plus -1 when settlement speed rejects the quote.
        // The -1 path returns before the filtered-id set is updated. Callers here only compare
        // with 0.
        boolean isFilter;
        if (filterBondInfoType != null) {
            FilterResult filterResult = filterBondInfoType.getResult();
            String selectShowCode = filterBondInfoType.getShowCode();// 点击外部列表导入
            isFilter = false;
            // Settlement speed is a bit mask. Tabs 2 and 4 skip it when a show code is pinned, and
            // otherwise need either side's speed to share a bit. Other tabs parse the quote's
            // speed text, with empty text counting as 10 (0b1010). Example: filter 2 passes an
            // empty speed and filter 1 rejects it.
            if (filterResult != null && filterResult.getItemSettlementSpeed() != 0) { // 根据结算速度进行过滤
                int itemSettlementSpeed = filterResult.getItemSettlementSpeed();
                if (tabType == 2 || tabType == 4) {
                    if (StringUtils.isEmptyText(selectShowCode)) {
                        int bidSpeed = quoteInfo.getSpeed(true);
                        int ofrSpeed = quoteInfo.getSpeed(false);
                        if ((bidSpeed & itemSettlementSpeed) == 0 && (itemSettlementSpeed & ofrSpeed) == 0) {
                            return -1;
                        }
                    }
                } else {
                    String speed = quoteInfo.getSettlementSpeed();
                    if ((itemSettlementSpeed & (StringUtils.isEmptyText(speed) ? 10 : Integer.parseInt(speed))) == 0) {
                        return -1;
                    }
                }
            }

            // Tab 2 market quotes only: when isFilterPrivate is set only mktCondTp 1 quotes stay,
            // and any mktCondTp 1 quote also needs its private key in privateKeys.
            boolean privateVisible = true;
            if (tabType == 2 && quoteInfo instanceof BondMarketQuoteInfo) {
                // 判断部分点亮
                privateVisible = !filterBondInfoType.isFilterPrivate || (((BondMarketQuoteInfo) quoteInfo).getMktCondTp() == 1);
                if (privateVisible) {
                    privateVisible = !(((BondMarketQuoteInfo) quoteInfo).getMktCondTp() == 1) || privateKeys.contains(((BondMarketQuoteInfo) quoteInfo).getPrivateKey());
                }
            }

            // 判断数据是否需要被过滤
            if (filterResult == null || matchesFilter(tabType, filterBondInfoType, filterResult, quoteInfo)) {
                isFilter = privateVisible;
            }
            // 关注债
            if (isFilter && filterResult != null && filterResult.getAttentionBond() != null) {
                isFilter = filterResult.getAttentionBond().contains(quoteInfo.getShowCode());
            }
            // 匹配静态信息
            if (isFilter && filterResult != null && !filterResult.isBasicInfoDefault()) {
                BondBaseInfo bondBaseInfoTmp = tabType == 4 ? getBondInfoAlt(quoteInfo.getShowCode()) : getBondBaseInfo(quoteInfo.getShowCode());
                isFilter = BondBrokerDataManager.matchesBondInfo(tabType, filterBondInfoType, bondBaseInfoTmp, quoteInfo);
            }
            // 点击外部列表导入
            if (isFilter && !StringUtils.isEmptyText(selectShowCode)) {
                isFilter = TextUtils.equals(selectShowCode, quoteInfo.getShowCode());
            }
            //债券代码或 债券简称 匹配搜索关键字
            String keyWord = filterBondInfoType.getKeyWord();
            String showCode = quoteInfo.getShowCode();
            if (isFilter && !StringUtils.isEmptyText(keyWord) && showCode != null) {
                isFilter = showCode.contains(keyWord);
                if (!isFilter) {
                    BondBaseInfo bondBaseInfoTmp = tabType == 4 ? getBondInfoAlt(quoteInfo.getShowCode()) : getBondBaseInfo(quoteInfo.getShowCode());
                    if (bondBaseInfoTmp != null && bondBaseInfoTmp.getBondShortName() != null) {
                        isFilter = bondBaseInfoTmp.getBondShortName().contains(keyWord);
                    }
                }
            }
        } else {
            // 如果过滤条件为空，则直接算符合过滤条件
            isFilter = true;
        }

        // Failing ids are added and passing ids removed, so the set holds the latest verdict for
        // each quote checked.
        Set<String> stringSet = getFilteredIds(tabType);
        if (!isFilter) {//添加到待过滤集合
            stringSet.add(quoteInfo.getQuoteSoleId());
        } else {
            stringSet.remove(quoteInfo.getQuoteSoleId());
        }
        return isFilter ? 0 : 1;
    }

    /**
     * 快照 速度code 扩展,用于过滤求交集
     *
     * @param requestType 1: xBond 其他：标准券
     * @return 需要过滤的 code集合
     */
    public Set<String> expandSpeedKeys(int requestType, Set<String> fitterId) {
        // Turns bond ids into quote map keys. Tab 1 adds the suffixes "speed0" to "speed2", and
        // any other tab adds "1" to "8". Example: "X" with tab 1 gives X_speed0, X_speed1 and
        // X_speed2; keys with no quote are dropped later.
        Set<String> receiveIdsTmp = new HashSet<>();
        if (requestType == 1) {

            for (String tmp : fitterId) {
                receiveIdsTmp.add(String.format("%s_%s", tmp, "speed0"));
                receiveIdsTmp.add(String.format("%s_%s", tmp, "speed1"));
                receiveIdsTmp.add(String.format("%s_%s", tmp, "speed2"));
            }
        } else {
            for (String tmp : fitterId) {
                receiveIdsTmp.add(String.format("%s_%s", tmp, "1"));
                receiveIdsTmp.add(String.format("%s_%s", tmp, "2"));
                receiveIdsTmp.add(String.format("%s_%s", tmp, "3"));
                receiveIdsTmp.add(String.format("%s_%s", tmp, "4"));
                receiveIdsTmp.add(String.format("%s_%s", tmp, "5"));
                receiveIdsTmp.add(String.format("%s_%s", tmp, "6"));
                receiveIdsTmp.add(String.format("%s_%s", tmp, "7"));
                receiveIdsTmp.add(String.format("%s_%s", tmp, "8"));
            }
        }
        return receiveIdsTmp;
    }

    /**
     * 查询快照联系人
     */
    public void fetchSnapshotContacts(FragmentActivity activity, BondMarketQuoteInfo quoteInfo, boolean bid, String defaultQuoteText, String defaultOfrText, String bondCode4, CommonListener<List<BondSnapShotContact>> listener) {
        // The listener gets the data only when error_code is 0 and null otherwise or on network
        // failure, so it must be non-null.
        Callback<ERSResponseList<BondSnapShotContact>> callback = new Callback<ERSResponseList<BondSnapShotContact>>() {
            @Override
            public void onResponse(Call<ERSResponseList<BondSnapShotContact>> call, Response<ERSResponseList<BondSnapShotContact>> response) {
                if (response != null && response.body() != null && response.body().getError_code() == 0) {
                    final ERSResponseList<BondSnapShotContact> body = response.body();
                    body.getData();
                    listener.onBack(body.getData());
                } else {
                    listener.onBack(null);
                }
            }

            @Override
            public void onFailure(Call<ERSResponseList<BondSnapShotContact>> call, Throwable t) {
                listener.onBack(null);
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("userFrom", Constant.USER_FROM);
        params.put("marketMaker", String.valueOf(quoteInfo.getMarketMaker()));
        final BondBaseInfo info = BondQuoteManager.getInstance().getBondBaseInfo(quoteInfo.getShowCode());
        // bondType is the bond type's ordinal plus one, or QITA's ordinal plus one when the bond
        // or its type is unknown; changing the enum order changes the value sent.
        params.put("bondType", info == null || info.getBondType() == null ? String.valueOf(BondBrokerHeler.BonderType.QITA.ordinal() + 1) : (info.getBondType().ordinal() + 1));
        ApiClient.getInstance().querySnapshotContacts(params, callback);
    }

    /**
     * 当前报价对应快照消息
     */
    private ChatMessage buildSnapshotMessage(Context context, BondSnapShotDetail detail, String contactId, String localmessageid) {
        // Builds the local pending message with sender operation 2 and the detail as JSON content.
        // The second type setter overwrites the first, so the type ends up 15.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setLocalmessageid(localmessageid);
        chatMessage.setMessagetype(4);
        chatMessage.setSenderoperation(2);
        chatMessage.setContent(GsonUtils.toJson(detail));
        chatMessage.setMessagetype(15);
        chatMessage.setSender(detail.getSenderId());
        chatMessage.setReceiver(contactId);
        chatMessage.setMessagetime(String.valueOf(System.currentTimeMillis()));
        // A receiver id starting with "G", in either case, gets a group conversation key; any
        // other id gets a private key built from sender and receiver.
        boolean isGroup = chatMessage.getReceiver().toUpperCase().startsWith("G");
        if (StringUtils.isEmptyText(chatMessage.getLocalconversationID())) {
            chatMessage.setLocalconversationID(isGroup ? AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), chatMessage.getReceiver()) : AesUtil.buildPrivateConversationKeyForUser(chatMessage.getSender(), chatMessage.getReceiver()));
        }
        // Synced right away, so the message shows before the server answers.
        MessageSyncHelper.syncMessage(context, chatMessage);
        return chatMessage;
    }

    /**
     * 保存快照消息
     */
    private static synchronized void saveSnapshotMessage(Context context, ChatMessage chatMessage, boolean isSucc) {
        // static synchronized uses the class lock, so callback updates are written one at a time.
        // Operation 3 marks success and 4 failure before the row is updated in the conversation's
        // table and synced.
        if (isSucc) {
            chatMessage.setSenderoperation(3);
        } else {
            chatMessage.setSenderoperation(4);
        }
        String tableName = DataBaseUtil.getChatMessageTable(chatMessage.getLocalconversationID());
        DataBaseUtil.updateChatMessageByKey(context, tableName, chatMessage);
        MessageSyncHelper.syncMessage(MyApplication.appContext, chatMessage);
    }

    /**
     * 发送快照
     */
    public void sendSnapshot(Context context, BondSnapShotDetail detail, String recommendId, String contactId) {
        // The clientMsgId from IdGenerator doubles as the local message id, which ties the server
        // request to the stored message.
        HashMap<String, Object> params = new HashMap<>(); // 快照消息体
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("userFrom", Constant.USER_FROM);
        params.put("clientMsgId", String.valueOf(IdGenerator.getInstance().nextId())); // 唯一标识
        params.put("brokerIds", new String[]{recommendId});
        params.put("srcMsgId", "");
        params.put("qtSrc", detail.getQtSrc());
        params.put("mktCondTp", detail.getMktCondTp());
        // qtSrc "98" sends period, sender and quote type; every other source sends the bond
        // identity and the side fields.
        if ("98".equals(detail.getQtSrc())) {
            params.put("prd", detail.getPrd());
            params.put("quotePerson", detail.getQuotePerson());
            params.put("quoteSender", detail.getQuoteSender());
            params.put("quoteType", detail.getQuoteType());
            params.put("volume", detail.getVolume());
            params.put("price", detail.getPrice());
            params.put("direction", detail.getDirection());
        } else {
            params.put("bondID", detail.getBondID());
            params.put("bondCode", detail.getBondCode());
            params.put("showCode", detail.getShowCode());
            params.put("bondShortName", detail.getBondShortName());

            params.put("direction", detail.getDirection()); // 方向(ofr、bid)
            params.put("price", detail.getPrice());
            params.put("priceType", detail.getPriceType());
            params.put("priceRemark", detail.getPriceRemark());
            params.put("volume", detail.getVolume());
            params.put("volRemark", detail.getVolRemark());
            params.put("quotePerson", detail.getQuotePerson());
            params.put("stlmntSpd", detail.getStlmntSpd());
        }
        // The message is stored and synced before the request, so it exists even when sending
        // fails.
        ChatMessage chatMessage = buildSnapshotMessage(context, detail, contactId, (String) params.get("clientMsgId"));
        Callback<JSONObject> callback = new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // A missing body or missing error_code counts as failure (-1).
                int errorCode = -1;
                if (response != null && response.body() != null && response.body().containsKey("error_code")) {
                    errorCode = response.body().getIntValue("error_code");
                }
                // On success the server's snapshotId goes into the detail, and the content is
                // serialized again so the stored message carries it.
                if (errorCode == 0) {
                    String snapshotId = response.body().getString("snapshotId");
                    detail.setSnapshotId(snapshotId);
                    chatMessage.setContent(GsonUtils.toJson(detail));
                    saveSnapshotMessage(context, chatMessage, true);
                } else {
                    saveSnapshotMessage(context, chatMessage, false);
                    // Codes 105 and 121 also add a tip message to the conversation after it is
                    // marked failed.
                    if (errorCode == 105 || errorCode == 121) {
                        String tip = errorCode == 105 ? "该用户已被禁用" : "您已被对方拉黑，无法成功发送消息";
                        MessageSyncHelper.sendTipMsg(context, chatMessage, tip);
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                saveSnapshotMessage(context, chatMessage, false);
            }
        };
        ApiClient.getInstance().sendSnapshot(params, callback);
    }

    /**
     * 排序
     */
    public void sortQuoteList(int tabType, List<BaseBondDetailInfo> quoteInfoList) {
        // The sort flag comes from the global filter for tabs 1, 2 and 4; any other tab, a missing
        // filter or an unknown flag sorts by quote time only.
        FilterBondInfoType filterBondInfoType = BondBrokerDataManager.getInstance().getFilterBondInfoType();
        int sortFlag = 0; // 表格字段排序：1 期限升序 2 期限降序 3 Bid升序 4Bid降序 5 Ofr升序 6 Ofr降序 7 成交升序 8 成交降序
        if (filterBondInfoType != null) {
            if (tabType == 1) {
                sortFlag = filterBondInfoType.xBondSort;
            } else if (tabType == 2) {
                sortFlag = filterBondInfoType.idealOptimalSort;
            } else if (tabType == 4) {
                sortFlag = filterBondInfoType.idealIntentionSort;
            }
        }
        // Reference time from DateUtils.getDate(0), used to decide whether a due date has passed.
        long timeInMillis = DateUtils.getDate(0).getTime();
        int finalSortFlag = sortFlag;

        Collections.sort(quoteInfoList, (o1, o2) -> {
            int result = 0;
            if (o1 == null || o2 == null) {
                return 0;
            }
            if (finalSortFlag == 1 || finalSortFlag == 2) {
                float termDay1 = o1.getTermDay();
                float termDay2 = o2.getTermDay();
                // Passed due dates become 0.1 days and terms with text but no day count become
                // 0.2. Ascending order is then: 0 days with no text, passed, unparsed, then real
                // terms.
                if (o1.getDueDateTime() > 0 && timeInMillis >= o1.getDueDateTime()) { // 已过期的
                    termDay1 = 0.1f;
                } else if (termDay1 == 0 && !StringUtils.isEmptyText(o1.getTerm())) { // 有期限数据，但没有换算出天数
                    termDay1 = 0.2f;
                }
                if (o2.getDueDateTime() > 0 && timeInMillis >= o2.getDueDateTime()) { // 已过期的
                    termDay2 = 0.1f;
                } else if (termDay2 == 0 && !StringUtils.isEmptyText(o2.getTerm())) {
                    termDay2 = 0.2f;
                }
                if (finalSortFlag == 1) {
                    result = Float.compare(termDay1, termDay2);
                } else {
                    result = Float.compare(termDay2, termDay1);
                }
            } else if (finalSortFlag == 3) {
                result = Float.compare(o1.getSortBid(), o2.getSortBid());
            } else if (finalSortFlag == 4) {
                result = Float.compare(o2.getSortBid(), o1.getSortBid());
            } else if (finalSortFlag == 5) {
                result = Float.compare(o1.getSortOfr(), o2.getSortOfr());
            } else if (finalSortFlag == 6) {
                result = Float.compare(o2.getSortOfr(), o1.getSortOfr());
            } else if (finalSortFlag == 7) {
                result = Float.compare(o1.getSortDeal(), o2.getSortDeal());
            } else if (finalSortFlag == 8) {
                result = Float.compare(o2.getSortDeal(), o1.getSortDeal());
            }
            // Ties go to the newer quote time first, and on tab 4 then to the higher sortId.
            // Collections.sort is stable, so remaining ties keep their order, as do nulls, which
            // compare as equal.
            if (result == 0) {
                result = Long.compare(o2.getQuoteTimeSort(), o1.getQuoteTimeSort());
            }
            if (result == 0 && tabType == 4) {
                result = Float.compare(o2.getSortId(), o1.getSortId());
            }
            return result;
        });
    }

    /**
     * 移除没有权限的私有报价
     */
    public void removePrivateQuotes() {
        // Only the main tab 2 map is pruned. Removing through the key iterator avoids
        // ConcurrentModificationException; the shared lock is not taken here.
        LinkedHashMap<String, BaseBondMarketQuoteInfo> quoteMap = getQuoteMap(2);
        Iterator<String> iterator = quoteMap.keySet().iterator();
        while (iterator.hasNext()) {
            BaseBondMarketQuoteInfo next = quoteMap.get(iterator.next());
            if (next instanceof BondMarketQuoteInfo) {
                if (((BondMarketQuoteInfo) next).getMktCondTp() == 1) {
                    if (!privateKeys.contains(((BondMarketQuoteInfo) next).getPrivateKey())) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * 转显示文本
     *
     * @param text 原始数据
     * @return 为空或 "null" 时返回 - -
     */
    public String displayOrDash(String text) {
        // Example: null, "" and "null" all give "- -"; any other text is returned unchanged.
        if ("null".equals(text) || TextUtils.isEmpty(text)) {
            return "- -";
        }
        return text;
    }

    /**
     * 构造一个 仅有bondId和showCode的 BondBaseInfo
     *
     * @return BondBaseInfo
     */
    public BondBaseInfo createDefaultBondInfo(String id) {
        // Placeholder for a bond with no static info: the id is used as both bond id and show
        // code, with the subject and debt categories set to OTHER.
        BondBaseInfo bondBaseInfo = new BondBaseInfo();
        bondBaseInfo.setBondId(id);
        bondBaseInfo.setShowCode(id);
        bondBaseInfo.setSubjectType(BondBrokerHeler.MainPart.OTHER);  // 设置为其他主体
        bondBaseInfo.setDebtType(BondBrokerHeler.Debt.OTHER);  // 设置为其他债项
        return bondBaseInfo;
    }

    public void reset() {

        // Clears every map and set this class owns, the listener and the private group data;
        // userAuth is left as is.
        receivedIdsByTab.clear();
        selectedIdsByTab.clear();
        quoteMapsByTab.clear();
        quoteMapsByTabB.clear();
        quoteMapsSpeedOne.clear();
        quoteMapsC.clear();
        quoteMapsSpeedTwo.clear();
        quoteMapsD.clear();
        bondBaseInfos.clear();
        bondBaseInfosAlt.clear();
        listener = null;
        privateGroups = null;
        privateKeys.clear();

        clearSelections();
    }

    /**
     * 按选中的债券过滤各tab
     */
    public void filterBySelectedIds(Set<String> ids, int requestFitterAll
            , FilterResultCallback callback) {
        // Runs three filter passes with the global filter, and the callback fires once for each of
        // tabs 1, 2 and 4.
        final FilterBondInfoType filterBondInfo = BondBrokerDataManager.getInstance().getFilterBondInfoType();
        // xBond
        String[] validIdXBond = {"X-Bond"};
        // Tabs 1 and 2 use the ids expanded into quote map keys.
        Set<String> xBondIds = BondQuoteManager.getInstance().expandSpeedKeys(1, ids);
        filterDetailList(1, validIdXBond, filterBondInfo, xBondIds, requestFitterAll, callback);
        //标准券
        String[] validIdStandard = {"全部", "做市商A", "做市商B", "做市商C", "做市商D", "做市商E", "做市商F", "做市商G", "做市商H"};
        filterDetailList(2, validIdStandard, filterBondInfo, BondQuoteManager.getInstance().expandSpeedKeys(2, ids), requestFitterAll, callback);
        //意向
        final Set<String> selectedForIntention = new HashSet<>();
        // Intention quotes are matched by show code instead, collecting the quote ids of every
        // intention quote whose show code is among the given ids (ids × quotes comparisons).
        final LinkedHashMap<String, BaseBondMarketQuoteInfo> receiveShowCodeMap = selectQuoteMap(4, filterBondInfo);
        LinkedList<BaseBondMarketQuoteInfo> allIntentionQuotes = new LinkedList<>(receiveShowCodeMap.values());
        for (String id : ids) {
            for (BaseBondDetailInfo bbdi : allIntentionQuotes) {
                if (Objects.equals(bbdi.getShowCode(), id)) {
                    selectedForIntention.add(bbdi.getQuoteSoleId());
                }
            }
        }
        String[] validIdIntention = {"意向报价"};
        filterDetailList(4, validIdIntention, filterBondInfo, selectedForIntention, requestFitterAll, callback);
    }

    public void clearSelections() {
        // Drops all filtered and selected id sets; the getters create new ones on demand.
        filteredIdsByTab.clear();
        selectedIdsByTab.clear();
    }

    public interface FilterResultCallback {
        /**
         * successMap is keyed by tab label and is null, as is failList, when no ids were given.
         */
        void onFilterResult(int tabType, HashMap<String, List<BaseBondMarketQuoteInfo>> successMap, List<BaseBondMarketQuoteInfo> failList, FilterBondInfoType filterBondInfoType);
    }

    public interface LoadMoreCallback {
        /**
         * Receives null when there is no anchor to page from, and otherwise a list of at most
         * pageSize quotes, possibly empty.
         */
        void onLoaded(List<BaseBondMarketQuoteInfo> dataList);
    }

    public BondBaseInfo getBondBaseInfo(String key) {
        return getBondInfoMap().get(key);
    }

    public String formatText(String text) { return displayOrDash(text); }

    public LinkedHashMap<String, BondBaseInfo> getBondInfoMap() {
        return bondBaseInfos;
    }

    public BondBaseInfo getBondInfoAlt(String key) {
        return bondBaseInfosAlt.get(key);
    }

    /**
     * 获取对应tab页接收到的报价id集合
     */
    public Set<String> getReceivedIds(int tabId) {
        // Lazily creates and stores the set, so the returned set is the live one for that tab.
        Set<String> receiveIds = receivedIdsByTab.get(tabId);
        if (receiveIds == null) {
            receiveIds = new HashSet<>();
            receivedIdsByTab.put(tabId, receiveIds);
        }
        return receiveIds;
    }

    /**
     * Lazily created like the received set; checkQuoteFilter fills it with the ids of quotes that
     * failed their last check.
     */
    public Set<String> getFilteredIds(int tabId) {
        Set<String> allIds = filteredIdsByTab.get(tabId);
        if (allIds == null) {
            allIds = new HashSet<>();
            filteredIdsByTab.put(tabId, allIds);
        }
        return allIds;
    }

    /**
     * Lazily creates a map with initial capacity 500 and stores it, so callers always get the live
     * map for the tab.
     */
    public LinkedHashMap<String, BaseBondMarketQuoteInfo> getQuoteMap(int tabType) {
        LinkedHashMap<String, BaseBondMarketQuoteInfo> map = quoteMapsByTab.get(tabType);
        if (map == null) {
            map = new LinkedHashMap<>(500);
            quoteMapsByTab.put(tabType, map);
        }
        return map;
    }

    public LinkedHashMap<String, BaseBondMarketQuoteInfo> getQuoteMapB(int tabType) {
        LinkedHashMap<String, BaseBondMarketQuoteInfo> map = quoteMapsByTabB.get(tabType);
        if (map == null) {
            map = new LinkedHashMap<>(500);
            quoteMapsByTabB.put(tabType, map);
        }
        return map;
    }

    public LinkedHashMap<String, BaseBondMarketQuoteInfo> getQuoteMapSpeedOne(int tabType) {
        LinkedHashMap<String, BaseBondMarketQuoteInfo> map = quoteMapsSpeedOne.get(tabType);
        if (map == null) {
            map = new LinkedHashMap<>(500);
            quoteMapsSpeedOne.put(tabType, map);
        }
        return map;
    }

    public LinkedHashMap<String, BaseBondMarketQuoteInfo> getQuoteMapC(int tabType) {
        LinkedHashMap<String, BaseBondMarketQuoteInfo> map = quoteMapsC.get(tabType);
        if (map == null) {
            map = new LinkedHashMap<>(500);
            quoteMapsC.put(tabType, map);
        }
        return map;
    }

    public LinkedHashMap<String, BaseBondMarketQuoteInfo> getQuoteMapSpeedTwo(int tabType) {
        LinkedHashMap<String, BaseBondMarketQuoteInfo> map = quoteMapsSpeedTwo.get(tabType);
        if (map == null) {
            map = new LinkedHashMap<>(500);
            quoteMapsSpeedTwo.put(tabType, map);
        }
        return map;
    }

    public LinkedHashMap<String, BaseBondMarketQuoteInfo> getQuoteMapD(int tabType) {
        LinkedHashMap<String, BaseBondMarketQuoteInfo> map = quoteMapsD.get(tabType);
        if (map == null) {
            map = new LinkedHashMap<>(500);
            quoteMapsD.put(tabType, map);
        }
        return map;
    }

    /**
     * Only tab 1 with a settlement speed of exactly 1 or 2 uses a speed map; combined masks such
     * as 3, and every other tab, use the main map.
     */
    public LinkedHashMap<String, BaseBondMarketQuoteInfo> selectQuoteMap(int tab, FilterBondInfoType filterBondInfoType) {
        final FilterResult result = filterBondInfoType.getResult();
        if (tab == 1 && result != null) {
            if (result.getItemSettlementSpeed() == 1) {
                return BondQuoteManager.getInstance().getQuoteMapSpeedOne(tab);
            } else if (result.getItemSettlementSpeed() == 2) {
                return BondQuoteManager.getInstance().getQuoteMapSpeedTwo(tab);
            }
        }
        return BondQuoteManager.getInstance().getQuoteMap(tab);
    }
}
