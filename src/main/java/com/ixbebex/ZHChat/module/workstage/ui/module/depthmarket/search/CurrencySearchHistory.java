/*
 * Keeps a newest-first list of up to six depth-market search records in preferences and turns them
 * back into DepthMarketBean objects. Each record is the bean's ccy, trading, deadline and
 * marketType joined by underscores. The list is stored as one comma-joined string under a key
 * prefixed with the application's getIdentifier2() value. addHistory and removeHistory read
 * through loadHistory, edit the list and write all of it back, while toBeans reads through
 * loadHistory and splitKey.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.search;

import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.DepthMarketBean;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CurrencySearchHistory {

    public static void addHistory(DepthMarketBean bean,List<String> currencySearchHistory) {
        List<String> s = loadHistory(currencySearchHistory);
        // String.format writes a null field as the text "null", so a bean with a null deadline
        // gives a key such as "USD_SPOT_null_1", and nonEmptyOrNull maps that part back to null
        // when it is read.
        String key = String.format("%s_%s_%s_%s",bean.getCcy(),bean.getTrading(),bean.getDeadline(),bean.getMarketType());
        // Removing before inserting at index 0 moves a repeated search to the front instead of
        // listing it twice.
        s.remove(key);
        s.add(0,key);
        // Only the six newest records are kept, so a seventh distinct addition drops the oldest.
        if(s.size() > 6)
            s.subList(6,s.size()).clear();
        PreferenceUtils.putString2(MyApplication.getInstance().getIdentifier2()+"currency_search_history_key", MiscUtils.joinList(s,","));
    }

    public static void removeHistory(DepthMarketBean bean,List<String> currencySearchHistory) {
        List<String> s = loadHistory(currencySearchHistory);
        String key = String.format("%s_%s_%s_%s",bean.getCcy(),bean.getTrading(),bean.getDeadline(),bean.getMarketType());
        s.remove(key);
        PreferenceUtils.putString2(MyApplication.getInstance().getIdentifier2()+"currency_search_history_key", MiscUtils.joinList(s,","));
    }

    public static void clearHistory() {
        PreferenceUtils.putString2(MyApplication.getInstance().getIdentifier2()+"currency_search_history_key", null);
    }

    /**
     * A non-null list passed in is returned as it is, without reading preferences, so addHistory
     * and removeHistory edit the caller's list too. Otherwise the stored string is parsed, and a
     * missing value gives a new empty list.
     */
    public static List<String> loadHistory(List<String> currencySearchHistory) {
        if(currencySearchHistory != null) {
            return currencySearchHistory;
        }
        String s = PreferenceUtils.getString2(MyApplication.getInstance().getIdentifier2()+"currency_search_history_key", null);
        if (s == null) {
            return new ArrayList<>();
        }
        List<String> ss = currencySearchHistory == null ? new ArrayList<String>() : currencySearchHistory;
        ss.addAll(Arrays.asList(s.split(",")));
        return ss;
    }

    /**
     * 按下划线分割记录 key
     *
     * @return 返回的数组至少包含 4 个元素。如果从字符串分割得到的元素不够 4 个，则用空串补足。
     */
    public static String[] splitKey(String key) {
        if (StringUtils.isEmptyText(key)) {
            return new String[]{"", "", "", ""};
        }

        // String.split drops trailing empty parts, so "USD_SPOT__" yields only two parts and is
        // padded to {"USD","SPOT","",""}. A key made only of underscores yields zero parts.
        String[] tmp = key.split("_");
        if (tmp.length >= 4) {
            // With more than four parts, all of them are returned, and toBeans reads only the
            // first four.
            return tmp;
        } else if(tmp.length >= 3) {
            return new String[] { tmp[0], tmp[1] ,tmp[2],""};
        } else if (tmp.length >= 2) {
            return new String[] { tmp[0], tmp[1],"",""};
        } else if(tmp.length == 1) {
            return new String[] {tmp[0], "", "", ""};
        } else {
            return new String[] { "", "" , "", ""};
        }

    }

    public static  List<DepthMarketBean> toBeans(List<String> currencySearchHistory){
        List<DepthMarketBean> tmp = new ArrayList<>();
        List<String> records = loadHistory(currencySearchHistory);
        if(records != null && records.size() > 0){
            for(int i =0;i<records.size();i++){
                String record = records.get(i);
                String[] strings = splitKey(record);
                if(strings != null && strings.length >= 4){
                    // A record whose four parts are all empty or "null" gives no bean, so blank
                    // entries are skipped.
                    if(nonEmptyOrNull(strings[0]) != null
                            || nonEmptyOrNull(strings[1]) != null
                            || nonEmptyOrNull(strings[2]) != null
                            || nonEmptyOrNull(strings[3]) != null){

                        DepthMarketBean bean = new DepthMarketBean();
                        bean.setCcy(nonEmptyOrNull(strings[0]));
                        bean.setTrading(nonEmptyOrNull(strings[1]));
                        bean.setDeadline(nonEmptyOrNull(strings[2]));
                        bean.setMarketType(nonEmptyOrNull(strings[3]));
                        tmp.add(bean);
                    }
                }
            }
        }
        return tmp;
    }

    private static String nonEmptyOrNull(String s) {
        if (TextUtils.isEmpty(s) || TextUtils.equals(s, "null")) {
            s = null;
        }
        return s;
    }
}
