/*
 * Renders a mixed list of search results under sticky section headers: contacts, groups,
 * group-hair entries, a footer, a show-all row and an empty-state row. SearchResultTypeDelegate
 * maps each SearchResult to a view type, and convert branches on that type to fill either the
 * shared rv_search_item layout or a dedicated one. Matched text is highlighted using start and end
 * offsets carried by the result beans, passed through buildHighlightedText. Labels go into a
 * nested horizontal list managed by bindLabelRecycler. Because five types share one layout, the
 * branches show or hide the shared optional views they depend on, so recycled rows do not keep
 * another type's state.
 */
package com.ixbebex.ZHChat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.ixbebex.ZHChat.adapter.search.HeaderHolder;
import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager;
import com.ixbebex.ZHChat.model.GroupHairBean;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.SearchResult;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.UserLabelInfo;
import com.ixbebex.ZHChat.model.search.SearchGroupBean;
import com.ixbebex.ZHChat.model.search.SearchGroupHairBean;
import com.ixbebex.ZHChat.model.search.SearchUserInfoBean;
import com.ixbebex.ZHChat.module.home.expression.SpacingItemDecoration;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.recycler.CommonQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.util.MultiTypeDelegate;
import com.ixbebex.ZHChat.utils.BadgeUtils;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.groupavatar.GroupAvatarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述: 通用搜索结果展示
 */
public class SearchResultAdapter extends BaseQuickAdapter<SearchResult, BaseViewHolder> implements StickyRecyclerHeadersAdapter<HeaderHolder> {

    /**
     * Created once in the constructor and attached to every highlighted string this adapter
     * builds.
     */
    private final ForegroundColorSpan highlightSpan;
    private final Context context;

    /**
     * Starts with an empty list. The delegate is installed before any data arrives, so view types
     * resolve from the very first bind.
     */
    public SearchResultAdapter(Context context) {
        super(new ArrayList<>());
        setMultiTypeDelegate(new SearchResultTypeDelegate());
        this.context = context;
        highlightSpan = new ForegroundColorSpan(this.context.getResources().getColor(R.color.ytx_color_normal));
    }

    /**
     * 功能描述: 显示标签列表, 非高亮
     */
    private void bindLabelRecycler(RecyclerView recyclerView, List<UserLabelInfo> userLabelInfoList) {
        if (recyclerView == null) {
            return;
        }
        if (userLabelInfoList == null || userLabelInfoList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            RecyclerView.Adapter existingAdapter = recyclerView.getAdapter();
            if (existingAdapter == null) {
                ScrollLinearLayoutManager scrollLinearLayoutManager = new ScrollLinearLayoutManager(context);
                scrollLinearLayoutManager.setCanHorizontalScroll(false);
                scrollLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                recyclerView.setLayoutManager(scrollLinearLayoutManager);
                HashMap<String, Integer> decorationMap = new HashMap<>();
                decorationMap.put("right_decoration", DensityUtil2.dpToPx(6f));
                recyclerView.addItemDecoration(new SpacingItemDecoration(decorationMap));
                existingAdapter = new CommonQuickAdapter<UserLabelInfo>(R.layout.item_user_label_info, null) {
                    @Override
                    protected void convert(BaseViewHolder helper, UserLabelInfo item) {
                        // Label types "0" and "1" get one background and text color pair; every
                        // other type, including null, gets the other pair.
                        if ("0".equals(item.getLabelType()) || "1".equals(item.getLabelType())) {
                            helper.itemView.setBackgroundColor(Color.parseColor("#FFF0E6"));
                            helper.setTextColor(R.id.label_name, Color.parseColor("#FF8E3A"));
                        } else {
                            helper.itemView.setBackgroundColor(Color.parseColor("#E3F5FF"));
                            helper.setTextColor(R.id.label_name, Color.parseColor("#1FABF6"));
                        }
                        helper.setText(R.id.label_name, item.getLabelName());
                    }
                };
                recyclerView.setAdapter(existingAdapter);
            }
            // Only adapters of this kind are refreshed; setNewData replaces the labels shown.
            if (existingAdapter instanceof CommonQuickAdapter) {
                CommonQuickAdapter commonQuickAdapter = (CommonQuickAdapter) existingAdapter;
                commonQuickAdapter.setNewData(userLabelInfoList);
            }
        }
    }

    /**
     * 功能描述: 构建高亮
     */
    private SpannableStringBuilder buildHighlightedText(String targetInfo, int start, int end) {
        // Highlights characters start to end-1, but only when end is positive and fits within the
        // text; otherwise the text is returned plain. Example: "Alice" with start 1 and end 3
        // highlights "li", while end 0 or end 6 leaves it unhighlighted. start itself is not
        // checked, so callers must keep 0 <= start <= end.
        SpannableStringBuilder spannable = new SpannableStringBuilder(targetInfo);
        if (end > 0 && spannable.length() >= end) {
            spannable.setSpan(highlightSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }


    @Override
    protected void convert(BaseViewHolder helper, SearchResult item) {
        // The view type is recomputed from the item's position, so the same delegate decision
        // drives both the layout choice and this binding.
        int itemViewType = getItemViewType(getItemPosition(item));
        // All three contact types share one branch because they use the same layout and the same
        // bean.
        if (itemViewType == SearchResultTypeDelegate.SEARCH_USER_INFO || itemViewType == SearchResultTypeDelegate.SEARCH_STARTUTIAL || itemViewType == SearchResultTypeDelegate.SEARCH_COWORKER) {
            // 清除群组ID的显示
            helper.setVisible(R.id.search_group_id_tv, false);
            // 联系人搜索
            SearchUserInfoBean searchUserInfoBean = item.getmSearchUserInfoBean();
            if (searchUserInfoBean != null && searchUserInfoBean.getUser() != null) {
                // 获得用户
                UserInfo target = searchUserInfoBean.getUser();
                OrganizationBean organizationBean = searchUserInfoBean.getOrganizationBean();
                // Contacts never use the description line. The badge and organization views are
                // shown first, and the badge may be hidden again just below.
                helper.setVisible(R.id.ll_desc_view, false);
                helper.setVisible(R.id.user_role, true);
                helper.setVisible(R.id.user_org_name, true);
                ImageLoadHelper.loadAvatarPrefixed(context, target.getAvatar(), helper.getView(R.id.iv_header));
                BadgeUtils.showMedalBadge(helper.getView(R.id.iv_header), target.getMedalType());
                // 认证标识
                Drawable drawable = BadgeUtils.getVerifiedBadgeDrawable(context, target.getRole());
                if (drawable != null) {
                    helper.setVisible(R.id.user_role, true);
                    helper.setImageDrawable(R.id.user_role, drawable);
                } else {
                    helper.setVisible(R.id.user_role, false);
                }
                // Type 100 highlights the nickname, 110 the organization, and 120 both. The
                // nickname is first set plain so that type 110 still shows a name. Other types
                // skip the name, organization and label binding.
                if (100 == searchUserInfoBean.getType()
                        || 110 == searchUserInfoBean.getType()
                        || 120 == searchUserInfoBean.getType()) {
                    helper.setText(R.id.tv_name, target.getNickName());
                    // 用户是不是需要高亮显示
                    if (100 == searchUserInfoBean.getType()
                            || 120 == searchUserInfoBean.getType()) {
                        // 需要高亮的昵称
                        helper.setText(R.id.tv_name, buildHighlightedText(target.getNickName(), searchUserInfoBean.getUserStart(), searchUserInfoBean.getUserEnd()));
                        helper.setText(R.id.user_org_name, organizationBean != null ? organizationBean.getNameAddAt() : "");
                    }
                    // 用户隶属部门是否需要高亮显示
                    if (110 == searchUserInfoBean.getType()
                            || 120 == searchUserInfoBean.getType()) {
                        // 需要高亮的部门
                        helper.setText(R.id.user_org_name, buildHighlightedText(organizationBean != null ? organizationBean.getNameAddAt() : "", searchUserInfoBean.getOrgStart() + 1, searchUserInfoBean.getOrgEnd() + 1));
                    }
                    // 查看标签信息并且处理
                    bindLabelRecycler(helper.getView(R.id.labelRecycler), searchUserInfoBean.getSearchLabelInfo());
                }
            }
        } else if (itemViewType == SearchResultTypeDelegate.SEARCH_GROUPINFODOT) {
            // 群组搜索
            SearchGroupBean searchGroupBean = item.getmSearchGroupBean();
            if (searchGroupBean != null) {
                Groupbean target = searchGroupBean.getGroupbean();
                if (target != null) {
                    // 隐藏用户的职位以及部门
                    helper.setVisible(R.id.user_role, false);
                    helper.setVisible(R.id.user_org_name, false);
                    // Padding and background on the shared avatar view are cleared so group
                    // avatars fill the view.
                    helper.getView(R.id.iv_header).setPadding(0, 0, 0, 0);
                    helper.setBackgroundRes(R.id.iv_header, 0);
                    // Without a group avatar URL, the image is composed from member photos; a null
                    // member list leaves the view untouched.
                    if (TextUtils.isEmpty(target.getMultiChatAvatar())) {
                        List<String> avatarList = target.getMemberPhotos();
                        if (avatarList != null) {
                            GroupAvatarUtil.Companion.composeAvatar((ArrayList<String>) avatarList, (ImageView) helper.getView(R.id.iv_header));
                        }
                    } else {
                        // 设置群组头像
                        ImageLoadHelper.loadGroupImageRounded(context, target.getMultiChatAvatar(), helper.getView(R.id.iv_header));
                    }
                    // 群组名高亮
                    if (200 == searchGroupBean.getType()) {
                        // 隐藏描述信息View
                        helper.setVisible(R.id.ll_desc_view, false);
                        helper.setText(R.id.tv_name, buildHighlightedText(target.getMultiChatName(), searchGroupBean.getStart(), searchGroupBean.getEnd()));
                        // 查看标签信息并且处理
                        bindLabelRecycler(helper.getView(R.id.labelRecycler), searchGroupBean.getSearchLabelInfo());
                    } else if (211 == searchGroupBean.getType()) {
                        // 显示描述信息View
                        helper.setVisible(R.id.ll_desc_view, true);
                        bindLabelRecycler(helper.getView(R.id.labelRecycler), searchGroupBean.getSearchLabelInfo());
                        UserInfo groupSearchInfo = searchGroupBean.getUserInfo();
                        if (groupSearchInfo != null) {
                            //  需要弄出那个联系人
                            helper.setText(R.id.tv_name, target.getMultiChatName());
                            helper.setText(R.id.tv_desc, buildHighlightedText(groupSearchInfo.getNickName(), searchGroupBean.getStart(), searchGroupBean.getEnd()));
                        }
                    }
                    // The group id is shown on every group row, highlighted by its own offsets;
                    // String.format turns it into text whatever its type.
                    helper.setText(R.id.search_group_id_tv, buildHighlightedText(String.format("%s", target.getMultiChatID()), searchGroupBean.getGroupIdStart(), searchGroupBean.getGroupIdEnd()));
                    helper.getView(R.id.search_group_id_tv).setBackground(ViewDrawableHelper.createStrokedDrawable(0, DensityUtil2.dpToPx(15f), 0, Color.parseColor("#EDEDED")));
                    helper.setVisible(R.id.search_group_id_tv, true);
                }
            }
        } else if (itemViewType == SearchResultTypeDelegate.SEARCH_GROUP_HAIR) {
            // 群发助手搜索
            SearchGroupHairBean searchGroupHairBean = item.getmSearchGroupHairBean();
            if (searchGroupHairBean != null) {
                // 群发助手信息
                GroupHairBean target = searchGroupHairBean.getGroupHairBean();
                if (target != null) {
                    // 隐藏用户的职位
                    helper.setVisible(R.id.user_role, false);
                    helper.setVisible(R.id.user_org_name, true);
                    helper.setText(R.id.user_org_name, context.getString(R.string.broadcast_groups));
                    helper.getView(R.id.iv_header).setPadding(0, 0, 0, 0);
                    helper.setBackgroundRes(R.id.iv_header, 0);
                    helper.setImageResource(R.id.iv_header, R.mipmap.icon_group_hair50);
                    helper.setVisible(R.id.search_group_id_tv, false);
                    bindLabelRecycler(helper.getView(R.id.labelRecycler), null);
                    // 400 means the entry's name matched. 411 means a member matched, and that
                    // member is highlighted in the description under the plain name.
                    if (400 == searchGroupHairBean.getType()) {
                        // 隐藏描述信息View
                        helper.setVisible(R.id.ll_desc_view, false);
                        // 高亮显示群发助手名称
                        helper.setText(R.id.tv_name, buildHighlightedText(target.getGroupHairName(), searchGroupHairBean.getStart(), searchGroupHairBean.getEnd()));
                    } else if (411 == searchGroupHairBean.getType()) {
                        // 显示描述信息View
                        helper.setVisible(R.id.ll_desc_view, true);
                        UserInfo groupHairInfo = searchGroupHairBean.getUserInfo();
                        if (groupHairInfo != null) {
                            //  需要弄出那个联系人
                            helper.setText(R.id.tv_name, target.getGroupHairName());
                            // 需要高亮的昵称
                            helper.setText(R.id.tv_desc, buildHighlightedText(groupHairInfo.getNickName(), searchGroupHairBean.getStart(), searchGroupHairBean.getEnd()));
                        }
                    }
                }
            }
        } else if (itemViewType == SearchResultTypeDelegate.SEARCH_FOOTER_VIEW) {
            // The footer row shows the text supplied by the item itself.
            helper.setText(R.id.iv_load_desc, item.getFootText());
        } else if (itemViewType == SearchResultTypeDelegate.SEARCH_STRANGE_VIEW) {
            // The show-all row always shows the same string resource, whatever the item holds.
            helper.setText(R.id.search_content, context.getString(R.string.show_aLL));
            helper.getView(R.id.search_content).requestLayout();
        } else if (itemViewType == SearchResultTypeDelegate.SEARCH_EMPTY_VIEW) {
            // The empty-state row uses the item's header text as its message.
            helper.setText(R.id.tv_header, item.getHeadText());
        }
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        // Text is set only for items flagged to show a head. Those are the only positions with a
        // non-negative header id, so other positions get no header drawn.
        SearchResult target = getItem(position);
        if (target != null && target.isShowHead()) {
            holder.headerText.setText(target.getHeadText());
        }
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_contact_item_head_main, parent, false);
        return new HeaderHolder(headerView);
    }

    /**
     * Headers are grouped by normalType, so consecutive flagged items of the same type share one
     * header. Unflagged items return -1, which the sticky-headers library treats as having no
     * header.
     */
    @Override
    public long getHeaderId(int position) {
        SearchResult target = getItem(position);
        if (target != null && target.isShowHead()) {
            return target.getNormalType();
        }
        return -1;
    }

    /**
     * Maps results to view types and layouts. The five content types share rv_search_item, while
     * the footer, show-all and empty rows each have their own layout. The constant values are also
     * compared directly against SearchResult.getNormalType().
     */
    public static class SearchResultTypeDelegate extends MultiTypeDelegate<SearchResult> {
        // 显示数据Type
        public static final int SEARCH_USER_INFO = 2;
        public static final int SEARCH_GROUPINFODOT = 3;
        public static final int SEARCH_FOOTER_VIEW = 999;
        public static final int SEARCH_STRANGE_VIEW = 9999;
        public static final int SEARCH_EMPTY_VIEW = 9998;
        public static final int SEARCH_GROUP_HAIR = 8;

        public static final int SEARCH_STARTUTIAL = 7;
        public static final int SEARCH_COWORKER = 20;

        public SearchResultTypeDelegate() {
            registerItemType(SEARCH_USER_INFO, R.layout.rv_search_item);
            registerItemType(SEARCH_GROUPINFODOT, R.layout.rv_search_item);
            registerItemType(SEARCH_GROUP_HAIR, R.layout.rv_search_item);
            registerItemType(SEARCH_STARTUTIAL, R.layout.rv_search_item);
            registerItemType(SEARCH_COWORKER, R.layout.rv_search_item);
            registerItemType(SEARCH_FOOTER_VIEW, R.layout.rv_search_common_foot_item_main);
            registerItemType(SEARCH_STRANGE_VIEW, R.layout.rv_search_strange_item);
            registerItemType(SEARCH_EMPTY_VIEW, R.layout.rv_search_empty_item);
        }

        /**
         * Checks run in a fixed order: the footer flag wins over everything, then the show-all and
         * empty codes, then the presence of a group bean; only after that is normalType used as
         * the type directly. Example: an item with normalType 2 and a group bean becomes
         * SEARCH_GROUPINFODOT (3), while normalType 8 with no group bean becomes
         * SEARCH_GROUP_HAIR.
         */
        @Override
        protected int getItemType(SearchResult data) {
            // 首先是要查询按钮
            if (data.isShowFoot()) {
                return SEARCH_FOOTER_VIEW;
            } else if (data.getNormalType() == SEARCH_STRANGE_VIEW) {
                return SEARCH_STRANGE_VIEW;
            } else if (data.getNormalType() == SEARCH_EMPTY_VIEW) {
                return SEARCH_EMPTY_VIEW;
            } else if (data.getmSearchGroupBean() != null) {
                return SEARCH_GROUPINFODOT;
            } else {
                return data.getNormalType();
            }
        }
    }
}
