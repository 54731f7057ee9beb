/*
 * Turns raw search lists into SearchResult rows for a sectioned list. Each kept item becomes a row
 * that shows a section header. When a list has more entries than the limit, it is cut to the limit
 * and one extra footer row is added with a "more" text. getHeadTitle maps the numeric data type to
 * a localized header or footer string, and both builders use it. buildSearchResultsWithLimit
 * accepts mixed search beans. buildUserSearchResults first converts plain User objects into
 * SearchUserInfoBean, using the heading text as the organization name.
 */
package com.ixbebex.ZHChat.module.selectcontact.w;

import android.content.Context;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.SearchResult;
import com.ixbebex.ZHChat.model.User;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.search.SearchGroupBean;
import com.ixbebex.ZHChat.model.search.SearchGroupHairBean;
import com.ixbebex.ZHChat.model.search.SearchOrganizationBean;
import com.ixbebex.ZHChat.model.search.SearchUserInfoBean;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchResultBuilder {

    /**
     * showHead true returns the section title and false returns the footer text. Types 1001 and
     * 1002 have only footer texts, so their header is "". Any unlisted type returns "" in both
     * cases.
     */
    public static String getHeadTitle(Context c, boolean showHead, int searchType) {
        if (showHead) {
            if (searchType == 7) {
                return c.getString(R.string.recent_contacts);
            } else if (searchType == 2) {
                return c.getString(R.string.friends);
            } else if (searchType == 3) {
                return c.getString(R.string.groups);
            } else if (searchType == 22) {
                return c.getString(R.string.group_hair_other_contacts);
            } else if (searchType == 1) {
                return c.getString(R.string.group_hair_institution_name);
            } else if (searchType == 8) {
                return c.getString(R.string.broadcast_message);
            } else if (searchType == 20) {
                return c.getString(R.string.str_blacklist);
            }
        } else {
            if (searchType == 7) {
                return c.getString(R.string.group_hair_more_recent_contacts);
            } else if (searchType == 2) {
                return c.getString(R.string.group_hair_more_friends);
            } else if (searchType == 3) {
                return c.getString(R.string.group_hair_more_group_chats);
            } else if (searchType == 22) {
                return c.getString(R.string.group_hair_more_other_contacts);
            } else if (searchType == 1) {
                return c.getString(R.string.view_more);
            } else if (searchType == 8) {
                return c.getString(R.string.more_broadcast_groups);
            } else if (searchType == 20) {
                return c.getString(R.string.view_more);
            } else if (searchType == 1001) {
                return c.getString(R.string.view_more);
            } else if (searchType == 1002) {
                return c.getString(R.string.view_more);
            }
        }
        return "";
    }

    /**
     * Uses a limit of 5 and adds no placeholder row, so a null or empty list gives an empty
     * result.
     */
    public static List<SearchResult> buildSearchResults(Context c, List list, int dataType) {
        return buildSearchResultsWithLimit(c, list, dataType, 5, false);
    }

    /**
     * Example with 7 items and a limit of 5: the list is cut to 5 and itemCount becomes 6, so rows
     * 0 to 4 hold items and row 5 is the footer. With exactly 5 items nothing is cut and no footer
     * is added.
     */
    public static List<SearchResult> buildSearchResultsWithLimit(Context c, List list, int dataType, int limitCount, boolean isNeedWithNoData) {
        List<SearchResult> mList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            int itemCount = list.size();
            if (itemCount > limitCount) {
                // subList is a view of the caller's list, not a copy.
                list = list.subList(0, limitCount);
                // One more than the kept items, so the loop's last pass builds the footer row.
                itemCount = list.size() + 1;
            }
            for (int i = 0; i < itemCount; i++) {
                SearchResult searchResult = new SearchResult();
                // When nothing was cut, itemCount is at most limitCount, so every pass takes this
                // branch.
                if (i < limitCount) {
                    Object obj = list.get(i);
                    if (obj instanceof SearchUserInfoBean) {
                        searchResult.setmSearchUserInfoBean((SearchUserInfoBean) obj);
                    } else if (obj instanceof SearchGroupBean) {
                        searchResult.setmSearchGroupBean((SearchGroupBean) obj);
                    } else if (obj instanceof SearchOrganizationBean) {
                        searchResult.setmSearchOrganizationBean((SearchOrganizationBean) obj);
                    } else if (obj instanceof SearchGroupHairBean) {
                        searchResult.setmSearchGroupHairBean((SearchGroupHairBean) obj);
                    } else if (obj instanceof SearchResult) {
                        searchResult = (SearchResult) obj;
                    }
                    searchResult.setNormalType(dataType);
                    searchResult.setHeadText(getHeadTitle(c, true, dataType));
                    searchResult.setShowHead(true);
                    searchResult.setShowFoot(false);
                } else {
                    searchResult.setShowFoot(true);
                    searchResult.setFootType(dataType);
                    searchResult.setFootText(getHeadTitle(c, false, dataType));
                }
                mList.add(searchResult);
            }
            return mList;
        }
        // The placeholder has normal type 9998 and a hidden header, yet still gets the header
        // text. singletonList is immutable, unlike the ArrayList returned elsewhere.
        if (isNeedWithNoData) {
            SearchResult searchResult = new SearchResult();
            searchResult.setNormalType(9998);
            searchResult.setShowHead(false);
            searchResult.setHeadText(getHeadTitle(c, true, dataType));
            searchResult.setShowFoot(false);
            return Collections.singletonList(searchResult);
        }
        return mList;
    }

    /**
     * 获取部门的联系人
     *
     * @param list          联系人列表
     * @param dataType      样式
     * @param isNeedLimit   是否需要限制数量
     * @param limitCount    限制的条数
     * @param headText      部门名称
     */
    public static List<SearchResult> buildUserSearchResults(List list, String headText, int dataType, boolean isNeedLimit, int limitCount) {
        List<SearchResult> mList = new ArrayList<>();

        if (list == null || list.isEmpty()) {
            return mList;
        }
        int itemCount = list.size();
        // With limiting off, every user gets a row and no footer is added. Example with limiting
        // on, 8 users and a limit of 5: 5 user rows plus one footer.
        if (isNeedLimit && itemCount > limitCount) {
            list = list.subList(0, limitCount);
            itemCount = list.size() + 1;
        }
        for (int i = 0; i < itemCount; i++) {
            SearchResult searchResult = new SearchResult();
            if (isNeedLimit && i >= limitCount) {
                searchResult.setShowFoot(true);
                searchResult.setFootType(dataType);
                // There is no Context parameter, so the footer text comes from the application
                // instance.
                searchResult.setFootText(getHeadTitle(MyApplication.getInstance(), false, dataType));
            } else {
                Object obj = list.get(i);
                // A non-User entry still becomes a row with header fields but no user bean.
                if (obj instanceof User) {
                    searchResult.setmSearchUserInfoBean(toSearchUserInfo((User) obj, headText));
                }
                searchResult.setNormalType(dataType);
                searchResult.setHeadText(headText);
                searchResult.setShowHead(true);
                searchResult.setShowFoot(false);
            }
            mList.add(searchResult);
        }
        return mList;
    }

    /**
     * The organization gets its ID from the user's org code and its name from headText. The bean
     * type is set to 100.
     */
    private static SearchUserInfoBean toSearchUserInfo(User user, String headText) {
        SearchUserInfoBean bean = new SearchUserInfoBean();
        bean.setUser(toUserInfo(user));
        OrganizationBean org = new OrganizationBean();
        org.setOrganizationID(user.getOrg_cd());
        org.setName(headText);
        bean.setOrganizationBean(org);
        bean.setType(100);
        return bean;
    }

    /**
     * Copies the account as identifier, the photo URL as avatar and the user name as nickname. The
     * role is set only when its text is non-empty, and Integer.parseInt throws
     * NumberFormatException on non-numeric text.
     */
    private static UserInfo toUserInfo(User contact) {
        UserInfo bean = new UserInfo();
        bean.setIdentifier(contact.getAccount());
        bean.setLoginname(contact.getLoginname());
        bean.setAvatar(contact.getPhotoUrl());
        bean.setSex(contact.getSex());
        if (!StringUtils.isEmptyText(contact.getRole())) {
            bean.setRole(Integer.parseInt(contact.getRole()));
        }
        bean.setNickName(contact.getUserName());
        return bean;
    }



}
