/*
 * Shows search results in a RecyclerView with sticky section headers. Each SearchResult is either
 * a result row (a user or a group, chosen by its normalType) or a footer row (chosen by its
 * footType). Headers are grouped by normalType through getHeaderId, and onBindHeaderViewHolder
 * fills in their text. When a SelectionCallback is supplied, every result row gets a checkbox
 * state based on selectedIds and the callback, and a tap hands the bound user or group to the
 * callback. Footer taps report their footType to an OnFootClickListener. The results list is
 * swapped through refreshData and clearData, and each swap redraws everything.
 */
package com.ixbebex.ZHChat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.ixbebex.ZHChat.adapter.search.HeaderHolder;
import com.ixbebex.ZHChat.adapter.search.LoadMoreHolder;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.SearchResult;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.search.SearchGroupBean;
import com.ixbebex.ZHChat.model.search.SearchUserInfoBean;
import com.ixbebex.ZHChat.module.Forward.SelectionCallback;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.groupavatar.GroupAvatarUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<HeaderHolder> {

    /**
     * Type defin.
     */
    private static final int TAG_NORMAL_ITEM = 10000;
    /**
     * Values compared with SearchUserInfoBean.getType(). 100 colours the matched part of the
     * nickname and 110 the matched part of the organisation text. The value 120, compared as a
     * bare literal below, colours both.
     */
    private static final int TAG_ORG_ADMIN = 100;
    private static final int TAG_ORG_SONS = 110;
    /**
     * Values compared with SearchGroupBean.getType(). 200 colours the matched part of the group
     * name. 211 adds a description line naming the matching member and colours that line instead.
     */
    private static final int TAG_FRIENDS_GROUP = 200;
    private static final int TAG_GROUP_FRIEND_CONTENT_CONTAINS = 211;
    /**
     * Held by reference. refreshData may empty this list in place before replacing it, so it is
     * shared with whoever passed it in.
     */
    private List<SearchResult> results;
    /**
     * Receives the footType of tapped footer rows.
     */
    private OnFootClickListener clickListener;
    /**
     * Used to load avatars and to look up strings and drawables while binding.
     */
    private Context context;

    /**
     * Stores the reference only and does not redraw. Rows show the new ids only when they are next
     * bound, for example after refreshData.
     */
    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds = selectedIds;
    }


    /**
     * Ids of users or groups whose rows are shown as already chosen and disabled. Null means no
     * row is disabled this way.
     */
    private List<String> selectedIds;

    /**
     * When null, result rows get no checkbox update and no click handler, and only the content is
     * bound.
     */
    private final SelectionCallback forwardCallback;


    public SearchResultAdapter2(Context context,List<SearchResult> results, SelectionCallback forwardCallback) {
        this.context = context;
        this.results = results;
        this.forwardCallback = forwardCallback;
    }

    /**
     * getHeaderId：用来获取对应下标的吸顶索引
     */
    @Override
    public long getHeaderId(int position) {
        if (results == null || results.isEmpty()) {
            return -1;
        }
        SearchResult request = results.get(position);
        if (request.isShowHead()) {
            return request.getNormalType();
        } else {
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        return results != null ? results.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (results == null) {
            return TAG_NORMAL_ITEM;
        }
        SearchResult result = results.get(position);
        if (result == null) {
            return TAG_NORMAL_ITEM;
        }
        int footType = result.getFootType();
        switch (footType) {
            // footer item types
            case 10:
            case 21:
            case 12:
            case 13:
            case 15:
            case 16:
            case 17:
                return footType;
            default:
                return TAG_NORMAL_ITEM;
        }
    }

    /**
     * onBindHeaderViewHolder：可以在这里绑定吸顶内部的View；
     */
    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, final int position) {
        // Header text is set only for section types 1, 2, 3, 5, 6, 7 and 20. For any other type
        // the header text is left as it was.
        if (results == null) {
            return;
        }

        SearchResult result = results.get(position);
        int normalType = result.getNormalType();
        switch (normalType) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 20:
                holder.headerText.setText(result.getHeadText());
                break;
            default:
                break;
        }
    }

    /**
     * 对应吸顶布局
     */
    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {

        // Each sticky header is inflated from rv_contact_item_head.
        return new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_contact_item_head, parent, false));
    }

    public void setOnFootClickListener(OnFootClickListener listener) {
        clickListener = listener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (results == null) {
            return;
        }
        SearchResult result = results.get(position);
        if (holder instanceof SearchResultViewHolder) {
            SearchResultViewHolder searchResultViewHolder = (SearchResultViewHolder) holder;
            // A fresh token for each bind lets the asynchronous group-avatar callbacks below check
            // whether this holder still shows the row they were started for.
            final Object avatarToken = new Object();
            searchResultViewHolder.avatarToken = avatarToken;
            // target starts as a plain Object and id as null. They are replaced only when a user
            // or group is actually bound, and are later passed to the click callback and to
            // enableItem.
            Object target = new Object();
            String id = null;
            switch (result.getNormalType()) {
                // user results
                case 2:
                case 20:
                    // Types 2 and 20 bind a user row from the SearchUserInfoBean. Nothing is drawn
                    // when the bean or its user is null.
                    SearchUserInfoBean searchUserInfoBean = results.get(position).getmSearchUserInfoBean();
                    if (searchUserInfoBean != null) {
                        UserInfo user = searchUserInfoBean.getUser();
                        OrganizationBean organizationBean = searchUserInfoBean.getOrganizationBean();
                        if (user != null) {
                            // User rows hide the description line and show the org line. The role
                            // view is made visible here and then set again by the role switch,
                            // where 1, 2 and 3 pick an icon and any other value hides it.
                            searchResultViewHolder.descView.setVisibility(View.GONE);
                            searchResultViewHolder.roleView.setVisibility(View.VISIBLE);
                            searchResultViewHolder.orgView.setVisibility(View.VISIBLE);
                            ImageLoadHelper.loadAvatarPrefixed(context, user.getAvatar(), searchResultViewHolder.avatarView);
                            switch (user.getRole()) {
                                case 1:
                                    searchResultViewHolder.roleView.setVisibility(View.VISIBLE);
                                    searchResultViewHolder.roleView.setImageResource(R.mipmap.icon_small_v);
                                    break;
                                case 2:
                                    searchResultViewHolder.roleView.setVisibility(View.VISIBLE);
                                    searchResultViewHolder.roleView.setImageResource(R.mipmap.icon_big_v);
                                    break;
                                case 3:
                                    searchResultViewHolder.roleView.setVisibility(View.VISIBLE);
                                    searchResultViewHolder.roleView.setImageResource(R.mipmap.icon_normal_v);
                                    break;
                                default:
                                    searchResultViewHolder.roleView.setVisibility(View.GONE);
                                    break;
                            }
                            // One blue span is created per bind. Whichever type branch applies
                            // attaches it to exactly one string.
                            ForegroundColorSpan span = new ForegroundColorSpan(Color.BLUE);
                            if (TAG_ORG_ADMIN == searchUserInfoBean.getType()) {
                                SpannableStringBuilder name = new SpannableStringBuilder(user.getNickName());
                                // userStart and userEnd index into the nickname and must lie
                                // within it, or setSpan throws. For example, with a nickname of
                                // length 5, start 1 and end 3 colour the second and third
                                // characters.
                                name.setSpan(span, searchUserInfoBean.getUserStart(), searchUserInfoBean.getUserEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                searchResultViewHolder.nameView.setText(name);
                                searchResultViewHolder.orgView.setText(organizationBean != null ? organizationBean.getNameAddAt() : "");
                            } else if (TAG_ORG_SONS == searchUserInfoBean.getType()) {
                                searchResultViewHolder.nameView.setText(user.getNickName());
                                // Org offsets are shifted by one. Stored offsets 0..2 colour
                                // characters 1..3 of the displayed organisation text, so that text
                                // must be at least orgEnd + 1 characters long. A null organisation
                                // gives an empty string.
                                SpannableStringBuilder org = new SpannableStringBuilder(organizationBean != null ? organizationBean.getNameAddAt() : "");
                                org.setSpan(span, searchUserInfoBean.getOrgStart() + 1, searchUserInfoBean.getOrgEnd() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                searchResultViewHolder.orgView.setText(org);
                            } else if (searchUserInfoBean.getType() == 120) {
                                SpannableStringBuilder name = new SpannableStringBuilder(user.getNickName());
                                name.setSpan(span, searchUserInfoBean.getUserStart(), searchUserInfoBean.getUserEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                searchResultViewHolder.nameView.setText(name);
                                SpannableStringBuilder org = new SpannableStringBuilder(organizationBean != null ? organizationBean.getNameAddAt() : "");
                                org.setSpan(span, searchUserInfoBean.getOrgStart() + 1, searchUserInfoBean.getOrgEnd() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                searchResultViewHolder.orgView.setText(org);
                            }
                            // A bound user becomes the click target, and its identifier becomes
                            // the id passed to enableItem.
                            target = user;
                            id = user.getIdentifier();
                        }
                    }
                    break;
                // user or group results
                case 7:
                    // Type 7 mixes users and groups. A row with a user bean is bound exactly like
                    // types 2 and 20. Otherwise its group bean, if present, is bound like type 3.
                    if (results.get(position).getmSearchUserInfoBean() != null) {
                        SearchUserInfoBean searchUserInfoBean1 = results.get(position).getmSearchUserInfoBean();
                        if (searchUserInfoBean1 != null) {
                            UserInfo user = searchUserInfoBean1.getUser();
                            OrganizationBean organizationBean = searchUserInfoBean1.getOrganizationBean();
                            if (user != null) {
                                searchResultViewHolder.descView.setVisibility(View.GONE);
                                searchResultViewHolder.roleView.setVisibility(View.VISIBLE);
                                searchResultViewHolder.orgView.setVisibility(View.VISIBLE);
                                ImageLoadHelper.loadAvatarPrefixed(context, user.getAvatar(), searchResultViewHolder.avatarView);
                                switch (user.getRole()) {
                                    case 1:
                                        searchResultViewHolder.roleView.setVisibility(View.VISIBLE);
                                        searchResultViewHolder.roleView.setImageResource(R.mipmap.icon_small_v);
                                        break;
                                    case 2:
                                        searchResultViewHolder.roleView.setVisibility(View.VISIBLE);
                                        searchResultViewHolder.roleView.setImageResource(R.mipmap.icon_big_v);
                                        break;
                                    case 3:
                                        searchResultViewHolder.roleView.setVisibility(View.VISIBLE);
                                        searchResultViewHolder.roleView.setImageResource(R.mipmap.icon_normal_v);
                                        break;
                                    default:
                                        searchResultViewHolder.roleView.setVisibility(View.GONE);
                                        break;
                                }
                                ForegroundColorSpan span = new ForegroundColorSpan(Color.BLUE);
                                if (TAG_ORG_ADMIN == searchUserInfoBean1.getType()) {
                                    SpannableStringBuilder name = new SpannableStringBuilder(user.getNickName());
                                    name.setSpan(span, searchUserInfoBean1.getUserStart(), searchUserInfoBean1.getUserEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    searchResultViewHolder.nameView.setText(name);
                                    searchResultViewHolder.orgView.setText(organizationBean != null ? organizationBean.getNameAddAt() : "");
                                } else if (TAG_ORG_SONS == searchUserInfoBean1.getType()) {
                                    searchResultViewHolder.nameView.setText(user.getNickName());
                                    SpannableStringBuilder org = new SpannableStringBuilder(organizationBean != null ? organizationBean.getNameAddAt() : "");
                                    org.setSpan(span, searchUserInfoBean1.getOrgStart() + 1, searchUserInfoBean1.getOrgEnd() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    searchResultViewHolder.orgView.setText(org);
                                } else if (searchUserInfoBean1.getType() == 120) {
                                    SpannableStringBuilder name = new SpannableStringBuilder(user.getNickName());
                                    name.setSpan(span, searchUserInfoBean1.getUserStart(), searchUserInfoBean1.getUserEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    searchResultViewHolder.nameView.setText(name);
                                    SpannableStringBuilder org = new SpannableStringBuilder(organizationBean != null ? organizationBean.getNameAddAt() : "");
                                    org.setSpan(span, searchUserInfoBean1.getOrgStart() + 1, searchUserInfoBean1.getOrgEnd() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    searchResultViewHolder.orgView.setText(org);
                                }
                                target = user;
                                id = user.getIdentifier();
                            }
                        }
                    } else if (results.get(position).getmSearchGroupBean() != null) {
                        SearchGroupBean searchGroupBean = results.get(position).getmSearchGroupBean();
                        if (searchGroupBean != null) {
                            Groupbean groupbean = searchGroupBean.getGroupbean();
                            if (groupbean != null) {
                                // Group rows have no role badge or org line.
                                searchResultViewHolder.roleView.setVisibility(View.GONE);
                                searchResultViewHolder.orgView.setVisibility(View.GONE);
                                // A non-empty group avatar URL is loaded as a rounded image.
                                // Otherwise a composite avatar is built from member photos, and
                                // with no member list the avatar is left untouched.
                                if (!TextUtils.isEmpty(groupbean.getMultiChatAvatar())) {
                                    ImageLoadHelper.loadGroupImageRounded(context, groupbean.getMultiChatAvatar(), searchResultViewHolder.avatarView);
                                } else{
                                    List<String> members = groupbean.getMemberPhotos();
                                    if(members != null ){
                                        // The image is cleared first, so the recycled holder does
                                        // not keep showing the previous row's avatar while the
                                        // composite is built. The member list must really be an
                                        // ArrayList for the cast to succeed.
                                        searchResultViewHolder.avatarView.setImageDrawable(null);
                                        GroupAvatarUtil.Companion.loadAvatarBitmap((ArrayList<String>) members, bitmap ->{
                                            if(searchResultViewHolder.avatarView != null){
                                                // The bitmap is posted to the view's thread and
                                                // applied only if the holder's token is still the
                                                // one made for this bind. For example, a holder
                                                // binds group A with token a, is rebound to group B
                                                // with token b, and then A's bitmap arrives. Since a
                                                // is not b, A's bitmap is dropped.
                                                searchResultViewHolder.avatarView.post(()->{
                                                    if (searchResultViewHolder.avatarToken == avatarToken) {
                                                        searchResultViewHolder.avatarView.setImageBitmap(bitmap);
                                                    }
                                                });
                                            }
                                        });

                                    }
                                }
                                if (TAG_FRIENDS_GROUP == searchGroupBean.getType()) {
                                    searchResultViewHolder.descView.setVisibility(View.GONE);
                                    SpannableStringBuilder name = new SpannableStringBuilder(groupbean.getMultiChatName());
                                    ForegroundColorSpan span = new ForegroundColorSpan(Color.BLUE);
                                    // For a group-name match, start and end index into the group
                                    // name and must lie within it.
                                    name.setSpan(span, searchGroupBean.getStart(), searchGroupBean.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    searchResultViewHolder.nameView.setText(name);

                                } else if (TAG_GROUP_FRIEND_CONTENT_CONTAINS == searchGroupBean.getType()) {
                                    searchResultViewHolder.descView.setVisibility(View.VISIBLE);
                                    UserInfo userInfo = searchGroupBean.getUserInfo();
                                    if (userInfo != null) {
                                        searchResultViewHolder.nameView.setText(groupbean.getMultiChatName());
                                        // The description is the "contains" string followed by the
                                        // member's nickname. The match offsets are shifted by
                                        // three, so a nickname match at 0..2 is coloured at 3..5
                                        // of this text.
                                        SpannableStringBuilder name = new SpannableStringBuilder(context.getString(R.string.contains) + userInfo.getNickName());
                                        ForegroundColorSpan span = new ForegroundColorSpan(Color.BLUE);
                                        name.setSpan(span, searchGroupBean.getStart() + 3, searchGroupBean.getEnd() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        searchResultViewHolder.descView.setText(name);
                                    }
                                }
                                // A bound group becomes the click target, and its multiChatID
                                // becomes the id.
                                target = groupbean;
                                id = groupbean.getMultiChatID();
                            }
                        }
                    }
                    break;
                // group results
                case 3:
                    // Type 3 binds a group row with the same steps as the group branch of type 7,
                    // including the token-checked composite avatar.
                    SearchGroupBean searchGroupBean = results.get(position).getmSearchGroupBean();
                    if (searchGroupBean != null) {
                        Groupbean groupbean = searchGroupBean.getGroupbean();
                        if (groupbean != null) {
                            searchResultViewHolder.roleView.setVisibility(View.GONE);
                            searchResultViewHolder.orgView.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(groupbean.getMultiChatAvatar())) {
                                ImageLoadHelper.loadGroupImageRounded(context, groupbean.getMultiChatAvatar(), searchResultViewHolder.avatarView);
                            } else{
                                List<String> members = groupbean.getMemberPhotos();
                                if(members != null ){
                                    searchResultViewHolder.avatarView.setImageDrawable(null);
                                    GroupAvatarUtil.Companion.loadAvatarBitmap((ArrayList<String>) members, bitmap ->{
                                        if(searchResultViewHolder.avatarView != null){
                                            searchResultViewHolder.avatarView.post(()->{
                                                if (searchResultViewHolder.avatarToken == avatarToken) {
                                                    searchResultViewHolder.avatarView.setImageBitmap(bitmap);
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                            if (TAG_FRIENDS_GROUP == searchGroupBean.getType()) {
                                searchResultViewHolder.descView.setVisibility(View.GONE);
                                SpannableStringBuilder name = new SpannableStringBuilder(groupbean.getMultiChatName());
                                ForegroundColorSpan span = new ForegroundColorSpan(Color.BLUE);
                                name.setSpan(span, searchGroupBean.getStart(), searchGroupBean.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                searchResultViewHolder.nameView.setText(name);
                            } else if (TAG_GROUP_FRIEND_CONTENT_CONTAINS == searchGroupBean.getType()) {
                                searchResultViewHolder.descView.setVisibility(View.VISIBLE);
                                UserInfo userInfo = searchGroupBean.getUserInfo();
                                if (userInfo != null) {
                                    searchResultViewHolder.nameView.setText(groupbean.getMultiChatName());
                                    SpannableStringBuilder name = new SpannableStringBuilder(context.getString(R.string.contains) + userInfo.getNickName());
                                    ForegroundColorSpan span = new ForegroundColorSpan(Color.BLUE);
                                    name.setSpan(span, searchGroupBean.getStart() + 3, searchGroupBean.getEnd() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    searchResultViewHolder.descView.setText(name);
                                }
                            }
                            target = groupbean;
                            id = groupbean.getMultiChatID();
                        }
                    }
                    break;
                default:
                    break;
            }
            // Every path below ends in exactly one call to enableItem or disableItem. A recycled
            // holder's checkbox and enabled state are therefore always reset for the row now
            // bound.
            if (forwardCallback != null) {
                int normalType = result.getNormalType();
                // For these types, a row is disabled when its user id is already in selectedIds.
                // Group hits under type 7 carry no user bean, so they are matched on their group id.
                if (normalType == 2 ||
                        normalType == 7 ||
                        normalType == 1 ||
                        normalType == 20) {
                    SearchUserInfoBean searchUserInfoBean = results.get(position).getmSearchUserInfoBean();
                    if (searchUserInfoBean != null) {
                        UserInfo userInfo = searchUserInfoBean.getUser();
                        if (userInfo != null) {
                            // User rows are matched on the user's identifier. It equals id
                            // whenever a user was bound above.
                            if (selectedIds != null && selectedIds.contains(userInfo.getIdentifier())) {
                                disableItem(searchResultViewHolder);
                            } else {
                                enableItem(searchResultViewHolder, id);
                            }
                        } else {
                            enableItem(searchResultViewHolder, id);
                        }
                    } else if (normalType == 7 && results.get(position).getmSearchGroupBean() != null
                            && id != null && selectedIds != null && selectedIds.contains(id)) {
                        disableItem(searchResultViewHolder);
                    } else {
                        enableItem(searchResultViewHolder, id);
                    }
                } else if (normalType == 3) {
                    SearchGroupBean searchGroupBean = results.get(position).getmSearchGroupBean();
                    if (searchGroupBean != null) {
                        Groupbean gbean = searchGroupBean.getGroupbean();
                        if (gbean != null) {
                            String multiChatID = gbean.getMultiChatID();
                            if (multiChatID != null) {
                                if (selectedIds != null && selectedIds.contains(multiChatID)) {
                                    disableItem(searchResultViewHolder);
                                } else {
                                    enableItem(searchResultViewHolder, id);
                                }
                            } else {
                                enableItem(searchResultViewHolder, id);
                            }
                        } else {
                            enableItem(searchResultViewHolder, id);
                        }
                    } else {
                        enableItem(searchResultViewHolder, id);
                    }
                } else {
                    enableItem(searchResultViewHolder, id);
                }
                // Copied to an effectively final local so the listener can capture it. A tap
                // passes the bound user or group, or the plain placeholder Object when nothing was
                // bound.
                Object finalTarget = target;
                searchResultViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (forwardCallback != null) {
                            forwardCallback.onSelected(finalTarget);
                        }
                    }
                });
            }
        } else if (holder instanceof LoadMoreHolder) {
            LoadMoreHolder loadMoreHolder = (LoadMoreHolder) holder;
            // Footer text is set for the same footType values that getItemViewType turns into
            // footer view types.
            switch (result.getFootType()) {
                case 10:
                case 21:
                case 12:
                case 13:
                case 15:
                case 16:
                case 17:
                    loadMoreHolder.descView.setText(result.getFootText());
                    break;
                default:
                    break;
            }
            // A footer tap reports the row's footType as the filterId argument. The listener is
            // read at tap time and may be null.
            loadMoreHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onFootClick(result.getFootType());
                    }
                }
            });
        }
    }

    /**
     * Shows a row as already chosen. It gets the unselectable checkbox background, and both the
     * checkbox and the row are disabled, so the row's tap handler is not triggered. The checked
     * flag is left as it was.
     */
    private void disableItem(SearchResultViewHolder searchResultViewHolder) {
        searchResultViewHolder.checkBox.setBackground(context.getResources().getDrawable(R.mipmap.ck_contact_false));
        searchResultViewHolder.checkBox.setEnabled(false);
        searchResultViewHolder.itemView.setEnabled(false);
    }

    /**
     * Reverses what disableItem changes, which is needed because holders are recycled between
     * rows. The checked state comes from forwardCallback.isSelectable(id), where id may be null if
     * the row bound no user or group. It is only called when forwardCallback is non-null.
     */
    private void enableItem(SearchResultViewHolder searchResultViewHolder, String id) {
        searchResultViewHolder.checkBox.setChecked(forwardCallback.isSelectable(id));
        searchResultViewHolder.checkBox.setEnabled(true);
        searchResultViewHolder.checkBox.setBackground(context.getResources().getDrawable(R.drawable.choose_style));
        searchResultViewHolder.itemView.setEnabled(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            // footer item types
            case 10:
            case 21:
            case 12:
            case 13:
            case 15:
            case 16:
            case 17:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_search_common_foot_item, parent, false);
                return new LoadMoreHolder(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_recent_contact_item, parent, false);
                return new SearchResultViewHolder(view);
        }
    }

    /**
     * There are three cases. Null installs a new empty list and leaves the old one intact. A
     * different list first empties the old list in place, so other holders of it see it cleared,
     * then takes the new one by reference. The same list is kept and only redrawn.
     */
    public void refreshData(List<SearchResult> incays) {
        if (incays == null) {
            results = new ArrayList<>();
        } else {
            if (results != incays) {
                results.clear();
            }
            results = incays;
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new empty list without emptying the old one, unlike refreshData given a different
     * list.
     */
    public void clearData() {
        results = new ArrayList<>();
        notifyDataSetChanged();
    }

    public interface OnFootClickListener {
        void onFootClick(int filterId);
    }

    public class SearchResultViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView roleView;
        public ImageView avatarView;
        public TextView nameView;
        public TextView descView;
        public TextView orgView;
        /**
         * Identity of this holder's latest bind. Avatar callbacks compare it by reference only.
         */
        private Object avatarToken;

        public SearchResultViewHolder(View itemView) {
            super(itemView);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            this.avatarView = (ImageView) itemView.findViewById(R.id.iv_header);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            this.descView = (TextView) itemView.findViewById(R.id.tv_name_desc);
            this.roleView = (ImageView) itemView.findViewById(R.id.user_role);
            this.orgView = (TextView) itemView.findViewById(R.id.user_org_name);
        }
    }
}
