/*
 * Concrete user search result that stores the text forms AbstractSearch searches: full pinyin, its
 * '#'-separated form, initials and the complete string. Each override just returns the stored
 * field, so a bean must be filled through the setters before any hit lookup. start and end are
 * only stored here; no shown method computes them.
 */
package com.ixbebex.ZHChat.model.search;

/**
 * 用户搜索结果基类
 */
public class SearchUserBean extends AbstractSearch {

    private long id;
    /**
     * 用户全路径名称
     */
    private String loginName;
    /**
     * 完整拼音
     */
    private String pinYin;
    /**
     * 拼音简写
     */
    private String simple;

    /**
     * 完整拼音分隔符
     */
    private String pinYinSeparator;

    /**
     * 完整码
     */
    private String complete;

    /**
     * 当前联系人命中的位置
     */
    private int start;
    /**
     * Pairs with start; both are set only by callers.
     */
    private int end;


    /**
     * Used by getIndexOfHits for a case-sensitive match when the initials miss.
     */
    @Override
    public String getComplete() {
        return complete;
    }

    public int getEnd() {
        return end;
    }

    public long getId() {
        return id;
    }

    public String getLoginName() {
        return loginName;
    }

    @Override
    public String getPinYin() {
        return pinYin;
    }

    @Override
    public String getPinYinSeparator() {
        // Must be split with '#' so checkPinYin can count syllable lengths.
        return pinYinSeparator;
    }

    @Override
    public String getPinYinSimple() {
        return simple;
    }

    /**
     * Same field as getPinYinSimple, exposed under a second name.
     */
    public String getSimple() {
        return simple;
    }

    public int getStart() {
        return start;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public void setPinYinSeparator(String pinYinSeparator) {
        this.pinYinSeparator = pinYinSeparator;
    }

    public void setSimple(String simple) {
        this.simple = simple;
    }

    public void setStart(int start) {
        this.start = start;
    }

    @Override
    public String toString() {
        // Prints every field, including the stored hit range.
        return "SearchUserBean{" +
                "id=" + id +
                ", loginName='" + loginName + '\'' +
                ", pinYin='" + pinYin + '\'' +
                ", simple='" + simple + '\'' +
                ", pinYinSeparator='" + pinYinSeparator + '\'' +
                ", complete='" + complete + '\'' +
                ", start=" + start +
                ", end=" + end +
                '}';
    }
}
