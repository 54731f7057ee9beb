/*
 * Finds where a search string hits a contact, using four text forms a subclass supplies: the
 * initials, the complete string, the full pinyin, and the same pinyin with syllables split by '#'.
 * getIndexOfAllHits first tries getIndexOfHits, which returns a [start, end) offset pair. If that
 * finds nothing it falls back to getPinYinIndexOfHits, which uses checkPinYin to return a [first,
 * end) range of syllable indexes, so the two paths return numbers in different units.
 */
package com.ixbebex.ZHChat.model.search;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索抽象基类
 *
 */
public abstract class AbstractSearch {


    /**
     * 获得全拼音
     *
     * @return 全拼音
     */
    public abstract String getPinYin();

    /**
     * 获得拼音分隔符
     *
     * @return 拼音分隔符
     */
    public abstract String getPinYinSeparator();

    /**
     * 获得拼音简写
     *
     * @return 拼音简写
     */
    public abstract String getPinYinSimple();

    /**
     * 获得完整码
     *
     * @return 完整码
     */
    public abstract String getComplete();

    /**
     * 检查当前的位置可以几个发音的起止范围
     *
     * @param pinYinIndex 当前的发音的索引位置
     * @param charPinYin  当前的字符对应的拼音
     * @return 发音的起止范围
     */
    private List<Integer> checkPinYin(int pinYinIndex, String charPinYin) {
        // Returns [first syllable, index after last syllable], or an empty list when the offset is
        // not a syllable start or no run of syllables holds the text. Example: separator form
        // "zhang#san#feng", offset 5, text "sanf": begin is 1, "san" is too short, and "sanfeng"
        // contains "sanf", so the result is [1, 3].
        List<Integer> checkPinyin = new ArrayList<Integer>();
        // Offsets are summed over syllables without the '#', so pinYinIndex lines up only if
        // getPinYin equals this form with the separators removed; a null separator form throws
        // here.
        String[] punys = getPinYinSeparator().toLowerCase().split("#");
        int temp = pinYinIndex, ii = 0, begin = -1;
        for (int i = 0; i < punys.length; i++) {
            if (ii == temp) {
                begin = i;
                break;
            }
            ii += punys[i].length();
        }
        if (begin == -1) {
            return checkPinyin;
        }
        checkPinyin.add(begin);
        temp = 0;
        String searchPY = "";
        for (int i = begin; i < punys.length; i++) {
            temp += punys[i].length();
            searchPY = String.format("%s%s", searchPY, punys[i]);
            if (temp >= charPinYin.length()) {
                if (searchPY.contains(charPinYin.toLowerCase())) {
                    checkPinyin.add(i + 1);
                    break;
                }
            }
        }
        // Only the start was added, so no run of syllables matched and the partial result is
        // dropped.
        if (checkPinyin.size() == 1) {
            checkPinyin.clear();
        }
        return checkPinyin;
    }

    /**
     * 获得字符串的命中的索引位置
     *
     * @param searchText 搜索的字符串
     * @return 命中的索引位置
     */
    public List<Integer> getIndexOfAllHits(String searchText) {
        List<Integer> hits = getIndexOfHits(searchText);
        if(hits==null||hits.isEmpty()){
            hits=getPinYinIndexOfHits(searchText);
        }
        return hits;

    }

    /**
     * 获得字符串的命中的索引位置(优先匹配简拼，没有则匹配汉字的起始、终止位置)
     *
     * @param searchText 搜索的字符串
     * @return 命中的索引位置
     */
    public List<Integer> getIndexOfHits(String searchText) {
        List<Integer> hits = new ArrayList<Integer>();
        String pyn = getPinYinSimple();
        if (pyn == null) {
            return hits;
        }

        // The initials check ignores case; empty search text matches at 0 and gives [0, 0].
        int index = pyn.toLowerCase().indexOf(searchText.toLowerCase());
        if (index != -1) {
            hits.add(index);
            hits.add(index + searchText.length());
        }

        if (hits.size() == 0) {
            // The complete string is read only when the initials miss, and this match is
            // case-sensitive.
            int index2 = getComplete().indexOf(searchText);
            if (index2 != -1) {
                hits.add(index2);
                hits.add(index2 + searchText.length());
            }
        }
        return hits;
    }

    /**
     * 获得字符串的命中的索引位置(取匹配到的拼音的起始、终止)
     *
     * @param searchText 搜索的字符串
     * @return 命中的索引位置
     */
    public List<Integer> getPinYinIndexOfHits(String searchText) {
        List<Integer> hits = new ArrayList<Integer>();
        String pyn = getPinYin();
        if (pyn == null) {
            return hits;
        }
        int index = pyn.toLowerCase().indexOf(searchText.toLowerCase());
        if (index != -1) {
            hits = checkPinYin(index, searchText);
        }
        return hits;
    }
}
