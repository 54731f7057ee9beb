/*
 * Holds an organization search result and finds a search string in the organization's name.
 * getIndexOfHits tries the name initials, ignoring case, and then the name itself, matching case.
 * Both return every covered character index. getPinYinIndexOfHits finds the text in the name's
 * pinyin and uses checkPinYin to turn that offset into syllable indexes. A null organization gives
 * an empty list from both search methods.
 */
package com.ixbebex.ZHChat.model.search;

import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索组织类
 *
 */
public class SearchOrganizationBean {
    /**
     * 组织命中的起始位置
     */
    private int start;

    /**
     * 组织命中的结束位置
     */
    private int end;
    private UserInfo userInfo;
    private OrganizationBean organizationBean;


    private List<Integer> checkPinYin(int index, String charPinYin) {
        List<Integer> check = new ArrayList<Integer>();
        // Rebuilds the '#'-separated pinyin from the name, so the offset from getNamePinyin lines
        // up only if that string equals this one without separators.
        String[] punys = Pinyin.toPinyin(organizationBean.getName(), "#").toLowerCase().split("#");
        // The loop has no break, so the last syllable start equal to index wins; if none matches,
        // begin stays 0.
        int temp = 0, ii = 0, begin = 0;
        for (int i = 0; i < punys.length; i++) {
            if (index == ii) {
                begin = i;
            }
            ii += punys[i].length();
        }
        check.add(begin);
        // Adds i+1 for each syllable that the text runs past. Example: "bei#jing#da#xue", index 3,
        // text "jingd" of length 5: begin is 1; after "jing" the total is 4 < 5, so 2 is added;
        // after "da" the total is 6, so nothing more. The result is [1, 2].
        for (int i = begin; i < punys.length; i++) {
            temp += punys[i].length();
            if (charPinYin.length() > temp) {
                check.add(i + 1);
            }
        }
        return check;
    }

    private List<Integer> checkSimpleOrComplete(int index, String charPinYin) {
        List<Integer> check = new ArrayList<Integer>();
        for (int i = 0; i < charPinYin.length(); i++) {
            check.add(index + i);
        }
        return check;
    }

    public List<Integer> getIndexOfHits(String searchText) {
        List<Integer> index = new ArrayList<Integer>();
        if (organizationBean == null) {
            return index;
        }

        // Both lookups run before either is used, so getNameSimple and getName must both be
        // non-null.
        int indexTemp = organizationBean.getNameSimple().toLowerCase().indexOf(searchText.toLowerCase());

        int aa = organizationBean.getName().indexOf(searchText);

        if (indexTemp != -1) {
            // A hit in the initials takes priority. Example: initials "bjdx" and text "JD" give
            // [1, 2].
            index = checkSimpleOrComplete(indexTemp, searchText);
        } else if (aa != -1) {
            index = checkSimpleOrComplete(aa, searchText);
        }
        return index;
    }

    public int getEnd() {
        return end;
    }

    public OrganizationBean getOrganizationBean() {
        return organizationBean;
    }

    public List<Integer> getPinYinIndexOfHits(String searchText) {

        List<Integer> index = new ArrayList<Integer>();
        if (organizationBean == null) {
            return index;
        }
        int indexTemp = organizationBean.getNamePinyin().toLowerCase().indexOf(searchText.toLowerCase());
        if (indexTemp != -1) {
            index = checkPinYin(indexTemp, searchText);
        }
        return index;
    }

    public int getStart() {
        return start;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setOrganizationBean(OrganizationBean organizationBean) {
        this.organizationBean = organizationBean;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
