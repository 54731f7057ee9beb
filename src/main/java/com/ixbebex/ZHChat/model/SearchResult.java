/*
 * Describes one row of a search result list: layout codes for a head, a normal body and a foot,
 * flags for whether the head and foot show, their texts, and slots for six kinds of search bean.
 * The bean slots are user info, private chat, group chat, organization, group and research group.
 * The class only keeps values and does not check that a bean slot fits normalType or that a
 * flagged head or foot has text. The code that fills it must set these consistently.
 */
package com.ixbebex.ZHChat.model;

import com.ixbebex.ZHChat.model.search.SearchGroupBean;
import com.ixbebex.ZHChat.model.search.SearchGroupChatBean;
import com.ixbebex.ZHChat.model.search.SearchGroupHairBean;
import com.ixbebex.ZHChat.model.search.SearchOrganizationBean;
import com.ixbebex.ZHChat.model.search.SearchPrivateChatBean;
import com.ixbebex.ZHChat.model.search.SearchUserInfoBean;

public class SearchResult {

    /**
     * headType, normalType and footType are plain ints that default to 0; their meanings come from
     * the code that sets and reads them.
     */
    private int headType;

    private int normalType;

    private int footType;

    /**
     * Both flags default to false, so isShowHead and isShowFoot report false until setShowHead or
     * setShowFoot is called.
     */
    private boolean isShowHead;

    private boolean isShowFoot;

    private String headText;

    private String footText;

    private SearchUserInfoBean mSearchUserInfoBean;

    private SearchPrivateChatBean mSearchPrivateChatBean;

    private SearchGroupChatBean mSearchGroupChatBean;

    private SearchOrganizationBean mSearchOrganizationBean;

    private SearchGroupBean mSearchGroupBean;


    private SearchGroupHairBean mSearchGroupHairBean;


    public int getFootType() {
        return footType;
    }

    public int getHeadType() {
        return headType;
    }

    public int getNormalType() {
        return normalType;
    }

    public String getFootText() {
        return footText;
    }



    /**
     * The bean-slot accessors keep the m prefix after get and set, as in getmSearchGroupHairBean,
     * so callers and any name-based mapping must use these exact names.
     */
    public SearchGroupHairBean getmSearchGroupHairBean() {
        return mSearchGroupHairBean;
    }

    public void setmSearchGroupHairBean(SearchGroupHairBean mSearchGroupHairBean) {
        this.mSearchGroupHairBean = mSearchGroupHairBean;
    }

    public String getHeadText() {
        return headText;
    }

    public SearchGroupBean getmSearchGroupBean() {
        return mSearchGroupBean;
    }

    public SearchGroupChatBean getmSearchGroupChatBean() {
        return mSearchGroupChatBean;
    }

    public SearchOrganizationBean getmSearchOrganizationBean() {
        return mSearchOrganizationBean;
    }

    public SearchPrivateChatBean getmSearchPrivateChatBean() {
        return mSearchPrivateChatBean;
    }

    public SearchUserInfoBean getmSearchUserInfoBean() {
        return mSearchUserInfoBean;
    }

    public boolean isShowFoot() {
        return isShowFoot;
    }

    public boolean isShowHead() {
        return isShowHead;
    }

    public void setFootText(String footText) {
        this.footText = footText;
    }

    public void setFootType(int footType) {
        this.footType = footType;
    }

    public void setHeadText(String headText) {
        this.headText = headText;
    }

    public void setHeadType(int headType) {
        this.headType = headType;
    }

    public void setNormalType(int normalType) {
        this.normalType = normalType;
    }

    /**
     * setShowFoot and setShowHead write the isShowFoot and isShowHead fields, following the
     * is-prefix accessor convention for booleans.
     */
    public void setShowFoot(boolean showFoot) {
        isShowFoot = showFoot;
    }

    public void setShowHead(boolean showHead) {
        isShowHead = showHead;
    }

    public void setmSearchGroupBean(SearchGroupBean mSearchGroupBean) {
        this.mSearchGroupBean = mSearchGroupBean;
    }

    public void setmSearchGroupChatBean(SearchGroupChatBean mSearchGroupChatBean) {
        this.mSearchGroupChatBean = mSearchGroupChatBean;
    }

    public void setmSearchOrganizationBean(SearchOrganizationBean mSearchOrganizationBean) {
        this.mSearchOrganizationBean = mSearchOrganizationBean;
    }

    public void setmSearchPrivateChatBean(SearchPrivateChatBean mSearchPrivateChatBean) {
        this.mSearchPrivateChatBean = mSearchPrivateChatBean;
    }

    public void setmSearchUserInfoBean(SearchUserInfoBean mSearchUserInfoBean) {
        this.mSearchUserInfoBean = mSearchUserInfoBean;
    }
}
