/*
 * Holds one broker quote board and builds the flat list of groups and rows that
 * getBrokerMarketInfos exposes. The market type code (7, 8, 9 or 10) picks the default groups in
 * buildDefaultItems, how a quote is routed in findGroupForPrd and the row order in sortSubItems,
 * so setMarketType has to be called before initNormalData or either parser. New-channel messages
 * go through parseMessage straight into mBrokerMarketList. Old-channel messages go through
 * parseOldMessage into a separate, fully pre-built mOldBrokerMarketList, and a flattened copy
 * replaces the shown list only when the message is not older than sendTime. flattenItems sorts the
 * rows and inserts each expanded group's rows right after that group.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.model;

import android.text.TextUtils;

import com.ixbebex.ZHChat.module.workstage.recycler.entity.AbstractExpandableItem;
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.permission.ChartDisplayRules;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: 经纪商 公共来源
 */
public class BrokerPublicMarket implements Serializable {

    /**
     * Market type code; only 7, 8, 9 and 10 have branches. Any other value builds no groups,
     * routes every quote to null (so it is dropped) and leaves rows unsorted.
     */
    private int mMarketType;

    /**
     * 消息生成时间
     */
    private String sendTime;
    private String msgVersion;

    /**
     * 发送机构简称
     */
    private String senderOrgName;
    /**
     * 发送人ID
     */
    private String senderId;
    /**
     * 发送人
     */
    private String senderName;
    /**
     * true：盘口数据；false：非盘口数据
     */
    private boolean isMarket;
    /**
     * 是否是老渠道 默认为 false
     */
    private boolean isOldChannelData;
    //币对
    private String instrmnt;
    //币种
    private String ccyCd;

    /**
     * 默认结构
     */
    private List<MultiItemEntity> mBrokerMarketList = new ArrayList<>();

    /**
     * 老渠道数据
     */
    private List<MultiItemEntity> mOldBrokerMarketList;

    /**
     * mMarketType starts at 0, which matches no branch, so nothing is built or routed until
     * setMarketType is called.
     */
    public BrokerPublicMarket() {
    }

    /**
     * Expects a list of groups without their rows already inserted. Calling it on an already
     * flattened list inserts the rows a second time. parseMessage removes non-group entries first,
     * and parseOldMessage flattens a fresh copy each time.
     */
    private void flattenItems(List<MultiItemEntity> data) {
        if (data == null) return;
        // 设置组标题并初始化子项列表
        for (int i = 0; i < data.size(); i++) {
            MultiItemEntity multiItemEntity = data.get(i);
            if (multiItemEntity instanceof BrokerMarketGroup) {
                // For types 7, 9 and 8 this overrides any title set earlier: a null ccyCd becomes
                // "USD/CNY" and any other value is used as it is.
                if (mMarketType == 7 || mMarketType == 9 || mMarketType == 8) {
                    ((BrokerMarketGroup) multiItemEntity).setGroupTitle(ccyCd == null ? "USD/CNY" : ccyCd);
                }
                // parseMessage later calls clear() on every group's row list without a null check.
                // This keeps that call from failing on groups that were built with no rows, such
                // as the type 10 groups.
                if (((BrokerMarketGroup) multiItemEntity).getSubItems() == null) {
                    ((BrokerMarketGroup) multiItemEntity).setSubItems(new ArrayList<>());
                }
            }
        }
        // 从后向前展开组， 防止index 对不齐
        for (int i = data.size() - 1; i >= 0; i--) {
            // Walking backwards means the rows inserted after position i are never visited, and
            // positions below i do not move. Two expanded groups A and B with two rows each: i=1
            // gives [A,B,b1,b2], then i=0 gives [A,a1,a2,B,b1,b2].
            MultiItemEntity multiItemEntity = data.get(i);
            // 排序子项
            sortSubItems(multiItemEntity);
            if (multiItemEntity instanceof BrokerMarketGroup && ((BrokerMarketGroup) multiItemEntity).isExpanded()) {
                if (((BrokerMarketGroup) multiItemEntity).getSubItems() != null && ((BrokerMarketGroup) multiItemEntity).getSubItems().size() > 0) {
                    // indexOf returns the first position of this group. Because only later
                    // positions have changed so far, that position still equals i.
                    int index = data.indexOf(multiItemEntity);
                    if (index != -1)
                        data.addAll(index + 1, ((BrokerMarketGroup) multiItemEntity).getSubItems());
                }
            }
        }
    }

    /**
     * Sorts a group's rows in place by the tenor order of the current market type. Rows of the
     * "畸零期限" and "其他" groups keep their arrival order.
     */
    private void sortSubItems(MultiItemEntity multiItemEntity) {
        if (!(multiItemEntity instanceof BrokerMarketGroup)) return;
        if ("畸零期限".equals(((BrokerMarketGroup) multiItemEntity).getGroupKey()) ||
                "其他".equals(((BrokerMarketGroup) multiItemEntity).getGroupKey())) return;
        List<BrokerMarketItem> subItems = ((BrokerMarketGroup) multiItemEntity).getSubItems();
        if (subItems != null && subItems.size() > 0) {
            // Rank is the position of the tenor inside the delimited tenor string, and tenors not
            // found go after every listed tenor. Market types without a branch compare
            // all rows as equal, so the stable sort keeps input order.
            Collections.sort(subItems, (o1, o2) -> {
                int compare = 0;
                if (mMarketType == 7) {
                    String f1 = "ON、TN、SN、1W、2W、3W、1M、2M、3M、4M、5M、6M、9M、1Y、18M、2Y、3Y、4Y、5Y、6Y、7Y、8Y、9Y、10Y";
                    // indexOf matches substrings, so a name found only inside a listed tenor (for
                    // example "8M" inside "18M") takes that tenor's position. Each tenor occupies
                    // three characters here: "SN" is at 6 and "1W" at 9, so SN sorts before 1W.
                    int i = f1.indexOf(o1.getProductName());
                    int i2 = f1.indexOf(o2.getProductName());
                    compare =  Integer.compare(i == -1 ? 1000 : i, i2 == -1 ? 1000 : i2);
                    // Composite tenors such as "1M*3M" are not in the string, so both get 1000.
                    // They are then ordered by number of legs, then leg by leg: "1M*3M" precedes
                    // "1M*6M", and "1W*1M" precedes "1W*1M*3M".
                    if (compare == 0 && o1.getProductName().contains("*") && o2.getProductName().contains("*")) {
                        String[] i3 = o1.getProductName().split("\\*");
                        String[] i4 = o2.getProductName().split("\\*");
                        compare = Integer.compare(i3.length, i4.length);
                        if (compare == 0) {
                            // Both arrays have the same length here, so indexing i4[j] is within
                            // bounds. For "1M*3M" against "1M*6M", the first legs both rank 18,
                            // then "3M" at 24 beats "6M" at 33.
                            for (int j = 0; j < i3.length; j++) {
                                int ii = f1.indexOf(i3[j]);
                                int ii1 = f1.indexOf(i4[j]);
                                ii = (ii == -1 ? 1000 : ii);
                                ii1 = (ii1 == -1 ? 1000 : ii1);
                                compare = Integer.compare(ii, ii1);
                                if (compare != 0)
                                   break;
                            }

                         }
                    }
                }
                else if (mMarketType == 9) {
                    String f1 = "1D、SN、1W、2W、3W、1M、2M、3M、4M、5M、6M、9M、1Y、18M、2Y、3Y、4Y、5Y、6Y、7Y、8Y、9Y、10Y";
                    int i = f1.indexOf(o1.getProductName());
                    int i2 = f1.indexOf(o2.getProductName());
                    // The fallback of 100 is above every index in this string, so unknown tenors
                    // sort last.
                    compare =  Integer.compare(i == -1 ? 100 : i, i2 == -1 ? 100 : i2);
                }
                else if (mMarketType == 8) {
                    String f1 = "1D、1W、2W、3W、1M、2M、3M、6M、9M、1Y、18M、2Y、3Y、4Y、5Y、7Y、10Y";
                    int i = f1.indexOf(o1.getProductName());
                    int i2 = f1.indexOf(o2.getProductName());
                    compare =  Integer.compare(i == -1 ? 100 : i, i2 == -1 ? 100 : i2);
                }
                return compare;
            });
        }
    }

    /**
     * 清空价格
     */
    public void clearData() {
        clearSubItems(false);
        clearSubItems(true);
        // A null sendTime makes the next message of either channel pass the time check.
        this.sendTime = null;
    }

    /**
     * Keeps every group and row in place and only blanks the prices through clearPrices. The old
     * flag selects mOldBrokerMarketList, otherwise mBrokerMarketList is used. Reaching rows
     * through the groups' lists also reaches the flattened copies, because the flat list holds the
     * same row objects.
     */
    private void clearSubItems(boolean old) {
        if (!old) {
            if (mBrokerMarketList != null) {
                for (MultiItemEntity multiItemEntity : mBrokerMarketList) {
                    if (multiItemEntity instanceof BrokerMarketGroup) {
                        List<BrokerMarketItem> subItems = ((BrokerMarketGroup) multiItemEntity).getSubItems();
                        if (subItems != null) {
                            for (BrokerMarketItem subItem : subItems) {
                                subItem.clearPrices();
                            }
                        }
                    }
                }
            }
        } else {
            if (mOldBrokerMarketList != null) {
                for (MultiItemEntity multiItemEntity : mOldBrokerMarketList) {
                    if (multiItemEntity instanceof BrokerMarketGroup) {
                        List<BrokerMarketItem> subItems = ((BrokerMarketGroup) multiItemEntity).getSubItems();
                        if (subItems != null) {
                            for (BrokerMarketItem subItem : subItems) {
                                subItem.clearPrices();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first group whose key equals title, or null if there is none. title must not be
     * null; the type 8 and type 10 branches of findGroupForPrd check for that before calling.
     */
    private BrokerMarketGroup findGroupItem(String title, List<MultiItemEntity> data) {
        for (MultiItemEntity datum : data) {
            if (datum instanceof BrokerMarketGroup) {
                if (title.equals(((BrokerMarketGroup) datum).getGroupKey())) {
                    return (BrokerMarketGroup) datum;
                }
            }
        }
        return null;
    }

    /**
     * 根据 期限查找item
     */
    private BrokerMarketGroup findGroupForPrd(String title, JSONObject value, List<MultiItemEntity> data) {
        // optString gives "" when "prd" is absent.
        String prd = value.optString("prd");
        // 是否在标准期限中
        boolean isRight = ChartDisplayRules.isStandardTenor(mMarketType, prd);
        // Type 7 ignores the incoming title and groups by tenor shape. A standard tenor goes to
        // 标准期限. A "*"-joined tenor whose legs are all standard goes to 结构期限. Anything else goes to
        // 畸零期限.
        if (mMarketType == 7) {
            if (isRight) {
                title = "标准期限";
            } else if (prd.contains("*")) {
                boolean isChengData = true;
                for (String s : prd.split("\\*")) {
                    if (!ChartDisplayRules.isStandardTenor(mMarketType, s)) {
                        isChengData = false;
                        break;
                    }
                }
                title = isChengData ? "结构期限" : "畸零期限";
            } else {
                title = "畸零期限";
            }
            return findGroupItem(title, data);
        } else if (mMarketType == 9) {
            return findGroupItem("标准期限", data);
        } else if (mMarketType == 8) {
            BrokerMarketGroup brokerMarketGroup = title == null ? null : findGroupItem(title, data);
            return brokerMarketGroup == null ? findGroupItem("其他", data) : brokerMarketGroup;
        } else  if (mMarketType == 10) {
            BrokerMarketGroup brokerMarketGroup = title == null ? null : findGroupItem(title, data);
            return brokerMarketGroup == null ? findGroupItem("其他", data) : brokerMarketGroup;
        }
        return null;
    }

    /**
     * 添加默认的 分组
     */
    private void buildDefaultItems(List<MultiItemEntity> data, boolean isAll) {
        // With isAll, rows are pre-created for every default tenor so they exist before any quote
        // arrives. The old channel passes true and the new channel passes false. Type 8 builds
        // five groups of nine rows each (45 rows). Type 10 builds three empty groups. Every type
        // ends with a 其他 group.
        if (mMarketType == 7) {
            BrokerMarketGroup brokerMarketGroup = new BrokerMarketGroup("标准期限", "");
            if (isAll) {
                String[] prds = new String[]{"ON", "TN", "SN", "1W", "2W", "3W", "1M", "2M", "3M", "4M", "5M", "6M", "9M", "1Y",
                        "18M", "2Y", "3Y", "4Y", "5Y", "6Y", "7Y", "8Y", "9Y", "10Y"};
                List<BrokerMarketItem> brokerMarketItems = new ArrayList<>();
                for (int i = 0; i < prds.length; i++) {
                    String prd = prds[i];
                    BrokerMarketItem brokerMarketItem = new BrokerMarketItem(prd);
                    brokerMarketItems.add(brokerMarketItem);
                }
                brokerMarketGroup.setSubItems(brokerMarketItems);
            }
            data.add(brokerMarketGroup);
            data.add(new BrokerMarketGroup("结构期限", ""));
            data.add(new BrokerMarketGroup("畸零期限", ""));
            data.add(new BrokerMarketGroup("其他", ""));
        } else if (mMarketType == 9) {
            String[] prds = new String[]{"SN", "1W", "2W", "3W", "1M", "2M", "3M", "4M", "5M", "6M", "9M", "1Y",
                    "2Y", "3Y", "4Y", "5Y"};
            List<BrokerMarketItem> brokerMarketItems = new ArrayList<>();
            if (isAll) {
                for (String s : prds) {
                    BrokerMarketItem brokerMarketItem = new BrokerMarketItem(s);
                    brokerMarketItems.add(brokerMarketItem);
                }
            }
            BrokerMarketGroup brokerMarketGroup = new BrokerMarketGroup("标准期限", "Tenor");
            brokerMarketGroup.setSubItems(brokerMarketItems);
            data.add(brokerMarketGroup);
            data.add(new BrokerMarketGroup("其他", "Tenor"));
        } else if (mMarketType == 8) {
            String[] groups = new String[]{"ATM", "10D RR", "10D BF", "25D RR", "25D BF"};
            String[] prds = new String[]{"1W", "2W", "3W", "1M", "2M", "3M", "6M", "1Y", "2Y"};
            for (String group : groups) {
                BrokerMarketGroup brokerMarketGroup = new BrokerMarketGroup(group, "Tenor");
                if (isAll) {
                    for (String prd : prds) {
                        brokerMarketGroup.addSubItem(new BrokerMarketItem(group, prd));
                    }
                }
                data.add(brokerMarketGroup);
            }
            data.add(new BrokerMarketGroup("其他", "Tenor"));
        } else if (mMarketType == 10) {
            String[] groups = new String[]{"CNY 3M SHIBOR VS USD SOFR", "CNY 7D REPO VS USD SOFR", "CNY FIXED VS USD SOFR"};
            for (String group : groups) {
                BrokerMarketGroup brokerMarketGroup = new BrokerMarketGroup(group, "Tenor");
                data.add(brokerMarketGroup);
            }
            data.add(new BrokerMarketGroup("其他", "Tenor"));
        }
    }

    /**
     * 更新行情数据
     */
    private void updateQuote(String title, JSONObject value, BrokerMarketGroup brokerMarketGroup, boolean isOld) {
        // Merges one quote object into the row matched by title and prd. The lookup uses
        // BrokerMarketItem equality through contains and indexOf.
        if (brokerMarketGroup == null) return;
        List<BrokerMarketItem> brokerMarketItems = brokerMarketGroup.getSubItems();
        String bid;
        if (brokerMarketItems == null) {
            brokerMarketGroup.setSubItems(new ArrayList<>());
            brokerMarketItems = brokerMarketGroup.getSubItems();
        }
        String prd = value.optString("prd");
        bid = value.optString("bid_rate");
        String ask = value.optString("ask_rate");
        String rmk = value.optString("rmk");
        String ltst_prc = value.optString("ltst_prc");
        // 拿出正在显示的item 对项
        BrokerMarketItem locItem = new BrokerMarketItem(title, prd);
        // A new-channel quote with no matching row adds a new row. An old-channel quote with no
        // pre-built row is ignored, so the old board only ever shows its default rows.
        if (brokerMarketItems.contains(locItem)) {
            locItem = brokerMarketItems.get(brokerMarketItems.indexOf(locItem));
        } else {
            if (!isOld) {
                brokerMarketItems.add(locItem);
            } else {
                return;
            }
        }
        if (locItem == null) return;

        locItem.setProductName(prd);
        // A change is tagged only when the row already had a price. A row with bid "2.10"
        // receiving "2.15" gets "bid_rate"; an empty row being filled for the first time gets no
        // tag.
        if (!TextUtils.isEmpty(locItem.getBidPrice())) {
            if (!Objects.equals(locItem.getBidPrice(), bid)) {
                locItem.getTags().add("bid_rate");
            }
        }
        // The literal string "null" from the payload is stored as an empty price.
        locItem.setBidPrice("null".equals(bid) ? "" : bid);
        if (!TextUtils.isEmpty(locItem.getAskPrice())) {
            if (!Objects.equals(locItem.getAskPrice(), ask)) {
                locItem.getTags().add("ask_rate");
            }
        }
        locItem.setProductCode("null".equals(title) ? "" : title);
        locItem.setAskPrice("null".equals(ask) ? "" : ask);
        locItem.setLatestPrice("null".equals(ltst_prc) ? "" : ltst_prc);
        locItem.setRemark("null".equals(rmk) ? "" : rmk);
        locItem.ignoreUpdate(brokerMarketGroup.getGroupKey());

        // The row receives the currency code through setTenor, not the product name.
        locItem.setTenor(ccyCd);
    }

    /**
     * 初始化正常盘口数据
     */
    public void initNormalData() {
        // Resets the shown list to the empty default groups for the current type. parseMessage
        // iterates this list without creating it and routes quotes only into groups found here, so
        // this must run first.
        if (mBrokerMarketList == null) mBrokerMarketList = new ArrayList<>();
        mBrokerMarketList.clear();
        buildDefaultItems(mBrokerMarketList, false);
        for (MultiItemEntity datum : mBrokerMarketList) {
            if (datum instanceof BrokerMarketGroup) {
                // flattenItems right after this replaces the title again, using "USD/CNY" when
                // ccyCd is null.
                if (mMarketType == 7 || mMarketType == 9 || mMarketType == 8) {
                    ((BrokerMarketGroup) datum).setGroupTitle(ccyCd);
                }
            }
        }
        flattenItems(mBrokerMarketList);
    }

    /**
     * 是否是老渠道数据
     */
    public boolean isOldChannelData() {
        return isOldChannelData;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getSenderOrgName() {
        return senderOrgName;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public boolean isMarket() {
        return isMarket;
    }

    public String getInstrmnt() {
        return instrmnt;
    }

    public String getCcyCd() {
        return ccyCd;
    }

    /**
     * Returns the live list. Both parsers change it in place.
     */
    public List<MultiItemEntity> getBrokerMarketInfos() {
        return mBrokerMarketList;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSenderOrgName(String senderOrgName) {
        this.senderOrgName = senderOrgName;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setIsMarket(boolean market) {
        isMarket = market;
    }

    /**
     * parseMessage iterates this list without a null check, so a null list makes it fail there.
     */
    public void setBrokerMarketInfos(List<MultiItemEntity> brokerMarketInfos) {
        this.mBrokerMarketList = brokerMarketInfos;
    }

    public void setInstrmnt(String instrmnt) {
        this.instrmnt = instrmnt;
    }

    /**
     * Does not rebuild existing groups. initNormalData builds the new-channel groups for the
     * current type, while the old-channel groups are built only once, on the first parseOldMessage
     * call.
     */
    public void setMarketType(int marketType) {
        mMarketType = marketType;
    }

    /**
     * JSON消息解析
     */
    public void parseMessage(JSONObject data) {
        try {
            // Set before the time check, so even a message dropped as stale marks the data as
            // new-channel.
            isOldChannelData = false;
            String sendTime = data.optString("send_time");
            // Drops the message when the stored time is strictly later. Equal minutes are
            // accepted, and an empty time on either side always passes.
            if (!TextUtils.isEmpty(this.sendTime) && !TextUtils.isEmpty(sendTime) && DateUtils.parseTime(this.sendTime, "yyyy/MM/dd HH:mm") > DateUtils.parseTime(sendTime, "yyyy/MM/dd HH:mm")) {
                return;
            }
            // Removes the flattened rows and empties every group, so the board is rebuilt from
            // this message alone.
            Iterator<MultiItemEntity> iterator = mBrokerMarketList.iterator();
            while (iterator.hasNext()) {
                MultiItemEntity multiItemEntity = iterator.next();
                if (multiItemEntity instanceof BrokerMarketGroup) {
                    ((BrokerMarketGroup) multiItemEntity).getSubItems().clear();
                } else {
                    iterator.remove();
                }
            }
            this.sendTime = sendTime;
            senderOrgName = data.optString("sender_instn_cn_shrt_nm");
            senderName = data.optString("sender_name");
            senderId = data.optString("sender_id");
            isMarket = "1".equals(data.optString("isMarket"));

            // getJSONObject throws when "content" is missing. By then the board has already been
            // emptied and sendTime replaced.
            JSONObject content = data.getJSONObject("content");
            ccyCd = content.optString("ccy_cd");
            // Each non-blank entry of error_line becomes a row in the 其他 group. Blank entries are
            // skipped.
            if (content.opt("error_line") instanceof JSONArray) {
                JSONArray errorLine = content.getJSONArray("error_line");
                BrokerMarketGroup brokerMarketGroup = findGroupItem("其他", mBrokerMarketList);
                for (int i = 0; i < errorLine.length(); i++) {
                    // 过滤空字符串
                    if (TextUtils.isEmpty(errorLine.optString(i).trim())) continue;
                    if (brokerMarketGroup != null)
                        brokerMarketGroup.addSubItem(new BrokerMarketItem(errorLine.optString(i), 3));
                }
            }
            instrmnt = content.optString("instrmnt");
            int isCNYG10 = 0;
            if (data.has("isCnyG10")) {
                isCNYG10 = data.optInt("isCnyG10");
            }
            /**
             * 是否是清空币对 0：保留，1:清空
             */
            int isClear = data.optInt("clear");

            // A clear message for market data stops here and leaves the board emptied. Old-channel
            // prices are blanked only for a mismatch: isCnyG10 1 with a currency lacking "cny", or
            // isCnyG10 2 with one containing it. For example, 1 with "EUR/USD" clears them.
            // flattenItems is not run on this path.
            if (isClear == 1 && isMarket) {
                if (ccyCd == null) ccyCd = "";
                if ((isCNYG10 == 1 && !ccyCd.toLowerCase().contains("cny"))
                        || (isCNYG10 == 2 && ccyCd.toLowerCase().contains("cny"))) {
                    clearSubItems(true);
                }
                return;
            }
            JSONArray quotes = content.optJSONArray("quotes");
            if (quotes != null && quotes.length() > 0) {
                for (int i = 0; i < quotes.length(); i++) {
                    if (quotes.get(i) instanceof JSONObject) {
                        String title = ((JSONObject) quotes.get(i)).optString("vltlty_tp");
                        // Any of these three titles empties sendTime, ccyCd and the 其他 group, and
                        // stops processing the remaining quotes. Quotes handled before it stay
                        // applied, and the empty sendTime lets the next message through.
                        if ("CNY 3M SHIBOR VS USD 3M LIBOR".equals(title) || "CNY 7D REPO VS USD 3M LIBOR".equals(title) ||
                                "CNY FIXING VS USD 3M LIBOR".equals(title)) {
                            this.sendTime = "";
                            this.ccyCd = "";
                            BrokerMarketGroup brokerMarketGroup = findGroupItem("其他", mBrokerMarketList);
                            if (brokerMarketGroup != null && brokerMarketGroup.getSubItems() != null) {
                                brokerMarketGroup.getSubItems().clear();
                            }
                            break;
                        }
                        JSONArray value = ((JSONObject) quotes.get(i)).optJSONArray("content");
                        if (value != null && value.length() > 0) {
                            for (int j = 0; j < value.length(); j++) {
                                if (value.get(j) instanceof JSONObject) {
                                    // isOld is false, so tenors without a row are appended to
                                    // their group.
                                    BrokerMarketGroup brokerMarketGroup = findGroupForPrd(title, (JSONObject) value.get(j), mBrokerMarketList);
                                    updateQuote(title, (JSONObject) value.get(j), brokerMarketGroup, false);
                                }
                            }
                        }
                    }
                }
            }
            // Sorts the rows and inserts those of expanded groups into the shown list.
            flattenItems(mBrokerMarketList);
        } catch (JSONException e) {
            // Only printed, so the board may be left partly updated.
            e.printStackTrace();
        }
    }

    /**
     * 老渠道数据 解析
     */
    public boolean parseOldMessage(JSONObject quotes) {
        // Returns whether the message is at least as recent as the stored sendTime.
        boolean isNew = true;
        if (mBrokerMarketList == null) mBrokerMarketList = new ArrayList<>();
        // Built once, with every default row pre-created and every group expanded. Later calls
        // only update prices in these rows.
        if (mOldBrokerMarketList == null) {
            mOldBrokerMarketList = new ArrayList<>();
            //老渠道构造默认数据
            buildDefaultItems(mOldBrokerMarketList, true);
            for (MultiItemEntity multiItemEntity : mOldBrokerMarketList) {
                if (multiItemEntity instanceof BrokerMarketGroup) {
                    ((BrokerMarketGroup) multiItemEntity).setExpanded(true);
                }
            }
        }
        try {
            String sendTime = quotes.optString("update_time");
            // Unlike parseMessage, an older message is still merged into mOldBrokerMarketList
            // below. isNew only decides whether the shown list and sendTime are refreshed.
            isNew = TextUtils.isEmpty(this.sendTime) || DateUtils.parseTime(this.sendTime, "yyyy/MM/dd HH:mm") <= DateUtils.parseTime(sendTime, "yyyy/MM/dd HH:mm");
            if (isNew) {
                this.sendTime = sendTime;
                this.isOldChannelData = true;
                this.ccyCd = "USD/CNY";
                this.isMarket = true;
            }

            /**
             * 是否是清空币对 0：保留，1:清空
             */
            int isClear = quotes.optInt("clear");
            // full_push or clear blanks every old-channel price before the new values are applied,
            // but keeps the rows.
            if (quotes.optInt("full_push") == 1 || isClear == 1) {
                clearSubItems(true);
            }
            // Two payload shapes are handled. An array is routed with a null title, which sends
            // type 8 and type 10 quotes to 其他. An object keyed by group name is the other shape,
            // and getJSONObject throws when "data" is neither.
            JSONArray data = quotes.optJSONArray("data");
            if (data != null && data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    // can not find title
                    if (data.get(i) instanceof JSONObject) {
                        BrokerMarketGroup brokerMarketGroup = findGroupForPrd(null,
                                (JSONObject) data.get(i), mOldBrokerMarketList);
                        updateQuote(null, (JSONObject) data.get(i), brokerMarketGroup, true);
                    }
                }
            } else {
                JSONArray names = quotes.getJSONObject("data").names();
                if (names != null && names.length() > 0) {
                    // ATM、25DRR、10DRR、25DBF、10DBF
                    for (int i = 0; i < names.length(); i++) {
                        // Maps compact keys to the spaced group names built for type 8. Other
                        // keys, such as "ATM", pass through unchanged.
                        String title = String.valueOf(names.get(i));
                        if ("10DRR".equals(title)) {
                            title = "10D RR";
                        }
                        if ("10DBF".equals(title)) {
                            title = "10D BF";
                        }
                        if ("25DRR".equals(title)) {
                            title = "25D RR";
                        }
                        if ("25DBF".equals(title)) {
                            title = "25D BF";
                        }
                        // 根据title key 取值
                        JSONArray jsonArray = quotes.getJSONObject("data").getJSONArray(String.valueOf(names.get(i)));
                        // The lookup above uses the original key, while the mapped title is used
                        // for grouping and matching.
                        for (int j = 0; j < jsonArray.length(); j++) {
                            if (jsonArray.get(j) instanceof JSONObject) {
                                BrokerMarketGroup brokerMarketGroup = findGroupForPrd(title,
                                        (JSONObject) jsonArray.get(j), mOldBrokerMarketList);
                                updateQuote(title, (JSONObject) jsonArray.get(j), brokerMarketGroup, true);
                            }
                        }
                    }
                }
            }
            if (isNew) {
                // Flattens a copy, so mOldBrokerMarketList keeps only its groups and is not
                // expanded again on the next call.
                List<MultiItemEntity> list = new ArrayList<>(mOldBrokerMarketList);
                flattenItems(list);
                for (MultiItemEntity multiItemEntity : list) {
                    if (multiItemEntity instanceof BrokerMarketGroup) {
                        // Never null here, because flattenItems gives every group a row list.
                        List<BrokerMarketItem> subItems = ((BrokerMarketGroup) multiItemEntity).getSubItems();
                        for (BrokerMarketItem item : subItems) {
                            item.setTenor(ccyCd);
                        }
                    }
                }
                // Replaced in place, so a reference obtained from getBrokerMarketInfos sees the
                // new content.
                mBrokerMarketList.clear();
                mBrokerMarketList.addAll(list);
            }
        } catch (JSONException e) {
            // The isNew computed before the failure is still returned.
            e.printStackTrace();
        }
        return isNew;
    }

}
