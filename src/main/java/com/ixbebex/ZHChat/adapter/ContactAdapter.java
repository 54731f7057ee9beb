/*
 * Binds a list of contacts and group chats to selectable rows in a RecyclerView, with sticky
 * section headers from the timehop library. The integer contactType, set in the constructor or in
 * setData, picks how each item of the generic list is cast, which header id and header text it
 * gets, and how its avatar, name, organisation and description are drawn, with blue spans over the
 * matched text ranges carried by the search beans. When a SelectionCallback is present, each bind
 * also sets the checkbox from the callback's isSelectable, greys out rows whose identifier is in
 * disabledIds, and reports clicks through onSelected.
 */
package com.ixbebex.ZHChat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.search.HeaderHolder;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.friendview.FriendGroupViewInfo;
import com.ixbebex.ZHChat.model.search.SearchGroupBean;
import com.ixbebex.ZHChat.model.search.SearchUserInfoBean;
import com.ixbebex.ZHChat.module.Forward.SelectionCallback;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.groupavatar.GroupAvatarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人列表
 */

public class ContactAdapter<T>  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        StickyRecyclerHeadersAdapter<HeaderHolder> {

    /**
     * Backing list, read by every bind and header call. It holds the caller's list by reference,
     * so edits made through that reference show only after a notify call.
     */
    private List<T> items = new ArrayList<>();
    private Context context;
    //列表类型，决定头部与条目的绑定方式
    private int contactType;

    /**
     * Identifiers of users or group chats that are shown greyed out and unclickable. Null means no
     * row is disabled.
     */
    private List<String> disabledIds;

    /**
     * Gives each row's checked state through isSelectable and receives clicks through onSelected.
     * When it is null, rows get no checkbox state and no per-bind click listener.
     */
    private SelectionCallback listener;


    /**
     * The list is stored as given. A null list is not replaced here, so getItemCount would fail
     * until setData supplies one.
     */
    public ContactAdapter(Context context, List<T> bean, int type, SelectionCallback select) {
        this.context = context;
        this.items = bean;
        this.contactType = type;
        this.listener = select;
    }


    /**
     * Maps an upper-cased first character to a section number: "A" to "Z" give 1 to 26 and "#"
     * gives 27. For example, a stored "b" becomes "B" and gives 2. Any other string gives 0, so
     * all such rows share one section. The item must be a SearchUserInfoBean whose user and first
     * character are non-null.
     */
    private int getLetterIndex(int position) {
        String itemChar = ((SearchUserInfoBean) items.get(position)).getUser().getFirstChar().toUpperCase();
        int ch = 0;
        switch (itemChar) {
            case "A":
                ch = 1;
                break;
            case "B":
                ch = 2;
                break;
            case "C":
                ch = 3;
                break;
            case "D":
                ch = 4;
                break;
            case "E":
                ch = 5;
                break;
            case "F":
                ch = 6;
                break;
            case "G":
                ch = 7;
                break;
            case "H":
                ch = 8;
                break;
            case "I":
                ch = 9;
                break;
            case "J":
                ch = 10;
                break;
            case "K":
                ch = 11;
                break;
            case "L":
                ch = 12;
                break;
            case "M":
                ch = 13;
                break;
            case "N":
                ch = 14;
                break;
            case "O":
                ch = 15;
                break;
            case "P":
                ch = 16;
                break;
            case "Q":
                ch = 17;
                break;
            case "R":
                ch = 18;
                break;
            case "S":
                ch = 19;
                break;
            case "T":
                ch = 20;
                break;
            case "U":
                ch = 21;
                break;
            case "V":
                ch = 22;
                break;
            case "W":
                ch = 23;
                break;
            case "X":
                ch = 24;
                break;
            case "Y":
                ch = 25;
                break;
            case "Z":
                ch = 26;
                break;
            case "#":
                ch = 27;
                break;
        }
        return ch;
    }

    /**
     * Rows with equal ids that sit next to each other share one sticky header. Types 7, 3 and 21
     * return a constant, so the whole list sits under one header. Type 2 groups rows by initial
     * letter. Types 23 and 1 group rows by the user's group id. Any unlisted type returns -1.
     */
    @Override
    public long getHeaderId(int position) {
        long headId = -1;
        switch (this.contactType) {
            // A group id that contains the not-set id maps to Integer.MAX_VALUE, so all those rows
            // form one section. Any other id maps to its string hash, so rows of the same group
            // share a header. A missing user or group id falls back to 23.
            case 23:
                SearchUserInfoBean b = (SearchUserInfoBean) items.get(position);
                if (b.getUser() != null) {
                    String groupId = b.getUser().getGroupId();
                    if (groupId != null) {
                        if (groupId.contains(FriendGroupViewInfo.Companion.getNOT_SET_ID())) {
                            return Integer.MAX_VALUE;
                        } else {
                            return groupId.hashCode();
                        }
                    }
                }
                headId = 23;
                break;
            case 7:
                headId = 7;
                break;
            case 2:
                headId = getLetterIndex(position);
                break;
            case 3:
                headId = 3;
                break;
            case 21:
                headId = 21;
                break;
            // The group id is expected to have the form of the identifier from getIdentifier2, a
            // plus sign, then digits. If getIdentifier2 returns "u1", then "u1+42" becomes 42.
            // Whatever is left after the removal must be numeric, or parseLong throws
            // NumberFormatException.
            case 1:
                SearchUserInfoBean userInfoResult = (SearchUserInfoBean) items.get(position);
                if (userInfoResult.getUser() != null) {
                    String groupId = userInfoResult.getUser().getGroupId();
                    if (userInfoResult.getUser().getGroupId() != null) {
                        // replace removes every occurrence of the identifier-plus text, not only a
                        // leading one.
                        String replace = groupId.replace(MyApplication.getInstance().getIdentifier2() + "+", "");
                        return Long.parseLong(replace);
                    }
                }
                headId = 1;
        }
        return headId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The header is bound from the row at the given position, so the text comes from the first row
     * of each run of equal header ids.
     */
    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        switch (this.contactType) {
            case 7:
                holder.headerText.setText(context.getString(R.string.recent_contacts));
                break;
            // The header shows the first character as stored, while getLetterIndex upper-cases it.
            // Rows starting with "a" and "A" therefore share one section, which is labelled by
            // whichever comes first.
            case 2:
                String host = ((SearchUserInfoBean) items.get(position)).getUser().getFirstChar();
                holder.headerText.setText(host);
                break;
            case 3:
                holder.headerText.setText(context.getString(R.string.contacts_group_chats));
                break;
            case 21:
                holder.headerText.setText(context.getString(R.string.group_hair_other_contacts));
                break;
            // The resource text is a fallback. A non-empty group name replaces it with the name
            // and member count, so "Sales" with 4 contacts shows "Sales(4)".
            case 1:
                holder.headerText.setText(context.getString(R.string.group_hair_support));
                SearchUserInfoBean userInfoResult = (SearchUserInfoBean) items.get(position);
                if (userInfoResult.getUser() != null) {
                    String groupName = userInfoResult.getUser().getGroupName();
                    if (!TextUtils.isEmpty(groupName)) {
                        holder.headerText.setText(groupName + "(" + userInfoResult.getUser().getGroupContactSizes() + ")");
                    }
                }
                break;
            case 23:
                holder.headerText.setText(context.getString(R.string.friend_groups));
                SearchUserInfoBean userInfoResult2 = (SearchUserInfoBean) items.get(position);
                if (userInfoResult2.getUser() != null) {
                    String groupName = userInfoResult2.getUser().getGroupName();
                    if (!TextUtils.isEmpty(groupName)) {
                        holder.headerText.setText(groupName + "(" + userInfoResult2.getUser().getGroupContactSizes() + ")");
                    }
                }
                    break;
        }
    }

    /**
     * Each header is inflated from one layout. The text is filled in later by
     * onBindHeaderViewHolder.
     */
    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout
                .rv_contact_item_head, parent, false);
        return new HeaderHolder(view);
    }

    /**
     * getItemViewType is not overridden, so viewType is always the same and every row uses one
     * layout.
     */
    @Override
    public ContactAdapter<T>.ContactViewHolder onCreateViewHolder(ViewGroup parent,
                                                                  int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rv_recent_contact_item, parent,
                false);
        return new ContactViewHolder(view);
    }

    /**
     * Swaps in a new empty list instead of clearing the current one, so a list the caller passed
     * in earlier is left as it was.
     */
    public void clearData() {
        items = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * A null list becomes an empty one, so getItemCount and the header callbacks never see null.
     * The type is updated in both branches before the refresh, because every bind depends on it.
     */
    public void setData(List<T> bean, int contactType) {
        if (bean == null) {
            this.items = new ArrayList<>();
            this.contactType = contactType;
        } else {
            this.items = bean;
            this.contactType = contactType;
        }


        notifyDataSetChanged();
    }

    /**
     * Only stored, with no refresh. The new ids take effect for rows bound after this call.
     */
    public void setDisabledIds(List<String> disabledIds) {
        this.disabledIds = disabledIds;
    }

    /**
     * Each case fills the row and sets two values. identify is the id passed to isSelectable, and
     * item is the object handed to onSelected. Cases 1, 2, 21 and 23 expect SearchUserInfoBean.
     * Case 3 expects SearchGroupBean. Case 7 accepts four item classes. Any other type draws
     * nothing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContactViewHolder viewHolder = ((ContactViewHolder) holder);
        // When no branch assigns it, the row reports this plain Object to onSelected and a null
        // identify to isSelectable.
        Object item = new Object();
        String identify = null;
        switch (this.contactType) {
            case 1:
            case 2:
            case 21:
            case 23:

                SearchUserInfoBean user = (SearchUserInfoBean) items.get(position);
                if (user != null) {
                    //当为用户信息时
                    UserInfo userInfo = user.getUser();

                    // Type 1 takes the organisation from the user itself. The other user types
                    // take it from the search bean wrapping the user.
                    OrganizationBean userOrgInfo = contactType == 1
                            ? (userInfo != null ? userInfo.getOrganizationBean() : null)
                            : user.getOrganizationBean();
                    // The description line is hidden and the role and organisation lines are shown
                    // again here, because a recycled holder may have last shown a group row, which
                    // hides them.
                    if (userInfo != null) {
                        viewHolder.descText.setVisibility(View.GONE);
                        viewHolder.roleIcon.setVisibility(View.VISIBLE);
                        viewHolder.orgNameText.setVisibility(View.VISIBLE);

                        ImageLoadHelper.loadAvatarPrefixed(context, userInfo.getAvatar(),
                                viewHolder.avatar);
                        // Roles 3, 2 and 1 each get their own badge. Any other role hides the
                        // badge, overriding the VISIBLE set above.
                        switch (userInfo.getRole()) {
                            case 3:
                                viewHolder.roleIcon.setVisibility(View.VISIBLE);
                                viewHolder.roleIcon.setImageResource(R.mipmap.icon_normal_v);
                                break;
                            case 2:
                                viewHolder.roleIcon.setVisibility(View.VISIBLE);
                                viewHolder.roleIcon.setImageResource(R.mipmap.icon_big_v);
                                break;
                            case 1:
                                viewHolder.roleIcon.setVisibility(View.VISIBLE);
                                viewHolder.roleIcon.setImageResource(R.mipmap.icon_small_v);
                                break;
                            default:
                                viewHolder.roleIcon.setVisibility(View.GONE);
                        }

                        SpannableStringBuilder userBuilder;
                        SpannableStringBuilder organizeBuilder;
                        ForegroundColorSpan color = new ForegroundColorSpan(Color.BLUE);

                        // The type code says what the search matched. 100 colours the nickname,
                        // 110 colours the organisation name, and 120 colours both. The start and
                        // end offsets must lie within the coloured text, or setSpan throws. Any
                        // other code sets neither text.
                        if (100 == user.getType()) {
                            userBuilder = new SpannableStringBuilder(userInfo.getNickName());
                            userBuilder.setSpan(color, user.getUserStart(), user.getUserEnd(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            viewHolder.nameText.setText(userBuilder);
                            viewHolder.orgNameText.setText(userOrgInfo != null ? userOrgInfo.getNameAddAt() : "");
                        } else if (110 == user.getType()) {
                            viewHolder.nameText.setText(userInfo.getNickName());
                            userBuilder = new SpannableStringBuilder(userOrgInfo != null ?
                                    userOrgInfo.getNameAddAt() : "");
                            userBuilder.setSpan(color, user.getOrgStart(), user.getOrgEnd(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            viewHolder.orgNameText.setText(userBuilder);
                        } else if (120 == user.getType()) {
                            //用户和机构都选中
                            userBuilder = new SpannableStringBuilder(userInfo.getNickName());
                            userBuilder.setSpan(color, user.getUserStart(), user.getUserEnd(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            viewHolder.nameText.setText(userBuilder);

                            organizeBuilder = new SpannableStringBuilder(userOrgInfo != null ?
                                    userOrgInfo.getNameAddAt() : "");
                            organizeBuilder.setSpan(color, user.getOrgStart(), user.getOrgEnd(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            viewHolder.orgNameText.setText(organizeBuilder);
                        }
                        // The user identifier is used both for the disabled check and for
                        // isSelectable in bindEnabled.
                        identify = userInfo.getIdentifier();
                        item = userInfo;
                    }
                }
                break;
            case 3:
                // Group rows hide the role badge and the organisation line. The name gets a span
                // only for type codes 200 and 211.
                SearchGroupBean b = (SearchGroupBean) items.get(position);
                if (b != null) {
                    Groupbean group = b.getGroupbean();
                    if (group != null) {
                        //_____________________更新头像
                        viewHolder.roleIcon.setVisibility(View.GONE);
                        viewHolder.orgNameText.setVisibility(View.GONE);
                        // With no stored group avatar, a picture is built from member photos. The
                        // photo list must actually be an ArrayList because of the cast. If that
                        // list is null, the avatar view is left unchanged.
                        if (TextUtils.isEmpty(group.getMultiChatAvatar())) {
                            List<String> memberPhotoList = group.getMemberPhotos();
                            if (memberPhotoList != null) {
                                GroupAvatarUtil.instance.createGroupAvatar((ArrayList<String>) memberPhotoList, bitmap -> {
                                    if (viewHolder.avatar != null) {
                                        // The bitmap arrives through a callback. post queues
                                        // setImageBitmap on the view's UI thread, applied only
                                        // while the holder is still bound to this row.
                                        viewHolder.avatar.post(() -> {
                                            if (viewHolder.getAdapterPosition() == position) {
                                                viewHolder.avatar.setImageBitmap(bitmap);
                                            }
                                        });
                                    }
                                });
                            }
                        } else {
                            ImageLoadHelper.loadGroupImage(context, group.getMultiChatAvatar(),
                                    viewHolder.avatar);
                        }

                        //__________________更新名称
                        if (200 == b.getType()) {
                            // Code 200 means the group name itself matched, so the span offsets
                            // apply directly to the name.
                            viewHolder.descText.setVisibility(View.GONE);
                            SpannableStringBuilder groupBuilder
                                    = new SpannableStringBuilder(group.getMultiChatName());
                            ForegroundColorSpan color = new ForegroundColorSpan(Color.BLUE);
                            groupBuilder.setSpan(color, b.getStart(), b.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            viewHolder.nameText.setText(groupBuilder);
                        } else if (211 == b.getType()) {
                            // Code 211 means a member's nickname matched. The plain group name is
                            // shown, and a description line names the member with the match
                            // coloured.
                            viewHolder.descText.setVisibility(View.VISIBLE);
                            UserInfo info = b.getUserInfo();
                            if (info != null) {
                                viewHolder.nameText.setText(group.getMultiChatName());

                                SpannableStringBuilder descBuilder = new SpannableStringBuilder(
                                        context.getString(R.string.contains) + info.getNickName());
                                ForegroundColorSpan color = new ForegroundColorSpan(Color.BLUE);
                                //文字前加了contains字样，所以染色位置后移3位
                                descBuilder.setSpan(color, b.getStart() + 3, b.getEnd() + 3,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                viewHolder.descText.setText(descBuilder);
                            }
                        }
                        identify = group.getMultiChatID();
                        item = group;
                    }
                }
                break;

            // Recent items can be search beans or plain model objects, so the class is tested at
            // runtime. A class other than the four handled leaves the row unbound.
            case 7:
                //最近联系人界面
                T recentItem = items.get(position);
                if (recentItem instanceof SearchUserInfoBean) {
                    SearchUserInfoBean searchUser = (SearchUserInfoBean) recentItem;
                    if (searchUser != null) {
                        //用户信息
                        UserInfo userInfo = searchUser.getUser();
                        item = userInfo;
                        OrganizationBean userOrgInfo = userInfo != null ? userInfo.getOrganizationBean() : null;
                        if (userInfo != null) {
                            viewHolder.descText.setVisibility(View.GONE);
                            viewHolder.roleIcon.setVisibility(View.VISIBLE);
                            viewHolder.orgNameText.setVisibility(View.VISIBLE);
                            ImageLoadHelper.loadAvatarPrefixed(context, userInfo.getAvatar(),
                                    viewHolder.avatar);
                            switch (userInfo.getRole()) {
                                case 3:
                                    viewHolder.roleIcon.setVisibility(View.VISIBLE);
                                    viewHolder.roleIcon.setImageResource(R.mipmap.icon_normal_v);
                                    break;
                                case 2:
                                    viewHolder.roleIcon.setVisibility(View.VISIBLE);
                                    viewHolder.roleIcon.setImageResource(R.mipmap.icon_big_v);
                                    break;
                                case 1:
                                    viewHolder.roleIcon.setVisibility(View.VISIBLE);
                                    viewHolder.roleIcon.setImageResource(R.mipmap.icon_small_v);
                                    break;
                                default:
                                    viewHolder.roleIcon.setVisibility(View.GONE);
                            }

                            SpannableStringBuilder userBuilder;
                            SpannableStringBuilder organizeBuilder;
                            ForegroundColorSpan color = new ForegroundColorSpan(Color.BLUE);

                            if (100 == searchUser.getType()) {
                                userBuilder = new SpannableStringBuilder(userInfo.getNickName());
                                userBuilder.setSpan(color, searchUser.getUserStart(), searchUser.getUserEnd(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                viewHolder.nameText.setText(userBuilder);
                                viewHolder.orgNameText.setText(userOrgInfo != null ? userOrgInfo.getNameAddAt() : "");
                            } else if (110 == searchUser.getType() && userOrgInfo == null) {
                                // An organisation match with no organisation shows plain text with
                                // empty organisation text. No span is set, because any non-zero
                                // offsets would be out of range on an empty string.
                                viewHolder.nameText.setText(userInfo.getNickName());
                                userBuilder = new SpannableStringBuilder("");
                                viewHolder.orgNameText.setText(userOrgInfo != null ? userOrgInfo.getNameAddAt() : "");
                            } else if (110 == searchUser.getType()) {
                                viewHolder.nameText.setText(userInfo.getNickName());
                                userBuilder = new SpannableStringBuilder(userOrgInfo != null ?
                                        userOrgInfo.getNameAddAt() : "");
                                // Here the organisation offsets are moved one position to the
                                // right, while type 1 uses them unchanged. orgStart 2 and orgEnd 5
                                // colour indices 3 to 5.
                                userBuilder.setSpan(color, searchUser.getOrgStart() + 1, searchUser.getOrgEnd() + 1,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                viewHolder.orgNameText.setText(userBuilder);
                            } else if (120 == searchUser.getType()) {
                                //用户和机构都选中
                                userBuilder = new SpannableStringBuilder(userInfo.getNickName());
                                userBuilder.setSpan(color, searchUser.getUserStart(), searchUser.getUserEnd(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                viewHolder.nameText.setText(userBuilder);

                                organizeBuilder = new SpannableStringBuilder(userOrgInfo != null ?
                                        userOrgInfo.getNameAddAt() : "");
                                organizeBuilder.setSpan(color, searchUser.getOrgStart() + 1, searchUser.getOrgEnd() + 1,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                viewHolder.orgNameText.setText(organizeBuilder);
                            }
                        }
                        // A bean without a user leaves identify null, but item is still set to
                        // that null user.
                        identify = userInfo != null ? userInfo.getIdentifier() : null;
                    }
                } else if (recentItem instanceof SearchGroupBean) {
                    // Same drawing as case 3, including the position check before the composed
                    // avatar is applied.
                    SearchGroupBean searchGroup = (SearchGroupBean) recentItem;
                    if (searchGroup != null) {
                        Groupbean groupInfo = searchGroup.getGroupbean();
                        if (groupInfo != null) {
                            //_____________________更新头像
                            viewHolder.roleIcon.setVisibility(View.GONE);
                            viewHolder.orgNameText.setVisibility(View.GONE);
                            if (TextUtils.isEmpty(groupInfo.getMultiChatAvatar())) {
                                List<String> memberPhotoList = groupInfo.getMemberPhotos();
                                if (memberPhotoList != null) {
                                    GroupAvatarUtil.instance.createGroupAvatar((ArrayList<String>) memberPhotoList, bitmap -> {
                                        if (viewHolder.avatar != null) {
                                            viewHolder.avatar.post(() -> {
                                                if (viewHolder.getAdapterPosition() == position) {
                                                    viewHolder.avatar.setImageBitmap(bitmap);
                                                }
                                            });
                                        }
                                    });
                                }
                            } else {
                                ImageLoadHelper.loadGroupImage(context, groupInfo.getMultiChatAvatar(),
                                        viewHolder.avatar);
                            }

                            //__________________更新名称
                            if (200 == searchGroup.getType()) {
                                viewHolder.descText.setVisibility(View.GONE);
                                SpannableStringBuilder groupBuilder
                                        = new SpannableStringBuilder(groupInfo.getMultiChatName());
                                ForegroundColorSpan color = new ForegroundColorSpan(Color.BLUE);
                                groupBuilder.setSpan(color, searchGroup.getStart(), searchGroup.getEnd(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                viewHolder.nameText.setText(groupBuilder);
                            } else if (211 == searchGroup.getType()) {
                                viewHolder.descText.setVisibility(View.VISIBLE);
                                UserInfo info = searchGroup.getUserInfo();
                                if (info != null) {
                                    viewHolder.nameText.setText(groupInfo.getMultiChatName());

                                    SpannableStringBuilder descBuilder = new SpannableStringBuilder(
                                            context.getString(R.string.contains) + info.getNickName());
                                    ForegroundColorSpan color = new ForegroundColorSpan(Color.BLUE);
                                    descBuilder.setSpan(color, searchGroup.getStart() + 3, searchGroup.getEnd() + 3,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    viewHolder.descText.setText(descBuilder);
                                }
                            }
                            identify = groupInfo.getMultiChatID();
                            item = groupInfo;
                        }
                    }
                } else if (recentItem instanceof UserInfo) {
                    //用户信息
                    UserInfo userInfo = (UserInfo) recentItem;
                    // Plain users show the nickname and organisation name with no highlighting.
                    item = userInfo;
                    identify = userInfo.getIdentifier();
                    if (userInfo != null) {
                        viewHolder.descText.setVisibility(View.GONE);
                        viewHolder.roleIcon.setVisibility(View.VISIBLE);
                        viewHolder.orgNameText.setVisibility(View.VISIBLE);
                        ImageLoadHelper.loadAvatarPrefixed(context, userInfo.getAvatar(),
                                viewHolder.avatar);
                        switch (userInfo.getRole()) {
                            case 3:
                                viewHolder.roleIcon.setVisibility(View.VISIBLE);
                                viewHolder.roleIcon.setImageResource(R.mipmap.icon_normal_v);
                                break;
                            case 2:
                                viewHolder.roleIcon.setVisibility(View.VISIBLE);
                                viewHolder.roleIcon.setImageResource(R.mipmap.icon_big_v);
                                break;
                            case 1:
                                viewHolder.roleIcon.setVisibility(View.VISIBLE);
                                viewHolder.roleIcon.setImageResource(R.mipmap.icon_small_v);
                                break;
                            default:
                                viewHolder.roleIcon.setVisibility(View.GONE);
                        }
                        viewHolder.nameText.setText(userInfo.getNickName());
                        OrganizationBean organizationBean = userInfo.getOrganizationBean();
                        if (organizationBean != null) {
                            viewHolder.orgNameText.setText(organizationBean.getNameAddAt());
                        } else {
                            viewHolder.orgNameText.setText("");
                        }
                    }
                } else if (recentItem instanceof Groupbean) {
                    //群组信息
                    Groupbean groupInfo = (Groupbean) recentItem;
                    // Plain groups are loaded with loadAvatar on the stored avatar, with no
                    // composed picture from member photos.
                    item = groupInfo;

                    identify = groupInfo.getMultiChatID();
                    viewHolder.descText.setVisibility(View.GONE);
                    viewHolder.roleIcon.setVisibility(View.GONE);
                    viewHolder.orgNameText.setVisibility(View.GONE);
                    ImageLoadHelper.loadAvatar(context, groupInfo.getMultiChatAvatar(),
                            viewHolder.avatar);
                    viewHolder.nameText.setText(groupInfo.getMultiChatName());
                }
                break;
            default:
        }
        // Checkbox state and clicks are wired only when a callback exists. bindEnabled calls the
        // listener without its own null check, so it must stay inside this block.
        if (this.listener != null) {
            // Type 20 appears here but not in the drawing switch, so rows of that type only get a
            // checkbox state. A user row is disabled when its identifier is listed. A bean without
            // a user is always enabled.
            if (items.get(position) instanceof SearchUserInfoBean && ((contactType == 2 || contactType == 23 || contactType == 7 || contactType == 1 || contactType == 20))) {
                SearchUserInfoBean userInfo = (SearchUserInfoBean) items.get(position);
                if (userInfo != null) {
                    UserInfo info = userInfo.getUser();
                    if (info != null) {
                        if (this.disabledIds != null && this.disabledIds.contains(info.getIdentifier())) {
                            bindDisabled(viewHolder);
                        } else {
                            bindEnabled(viewHolder, identify);
                        }
                    } else {
                        //用户信息为空
                        bindEnabled(viewHolder, identify);
                    }
                } else {
                    bindEnabled(viewHolder, identify);
                }

            } else if (items.get(position) instanceof SearchGroupBean && (contactType == 3)) {
                // Group rows are checked against disabledIds by their chat id, and only for type
                // 3.
                SearchGroupBean searchGroupBean = (SearchGroupBean) items.get(position);
                // groupbean中有其群id
                if (searchGroupBean != null && searchGroupBean.getGroupbean() != null) {
                    String groupId = searchGroupBean.getGroupbean().getMultiChatID();
                    if (groupId != null && this.disabledIds != null && this.disabledIds.contains(groupId)) {
                        bindDisabled(viewHolder);
                    } else {
                        bindEnabled(viewHolder, identify);
                    }
                } else {
                    bindEnabled(viewHolder, identify);
                }
            } else {
                // Every other combination is enabled, including recent group rows, plain models
                // and types not covered above.
                bindEnabled(viewHolder, identify);
            }


            // A copy for the listener, since item is reassigned above and a lambda cannot capture
            // a variable that changes.
            Object finalItem = item;
            // This replaces the listener set in the holder's constructor, so onSelected gets the
            // unwrapped UserInfo or Groupbean rather than the list element. On a disabled row the
            // view is disabled, so this listener is not fired by taps.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSelected(finalItem);
                    }
                }
            });
        }
    }

    /**
     * Shows the disabled checkbox background and disables both the checkbox and the row. The
     * checked state is left as it was.
     */
    private void bindDisabled(ContactAdapter<T>.ContactViewHolder viewHolder) {
        viewHolder.checkBox.setBackground(context.getResources().getDrawable(R.mipmap.ck_contact_false));
        viewHolder.checkBox.setEnabled(false);
        viewHolder.itemView.setEnabled(false);
    }

    /**
     * Resets the background and enabled flags as well as the checked state, because a recycled
     * holder may last have been bound as disabled.
     */
    private void bindEnabled(ContactAdapter<T>.ContactViewHolder viewHolder, String identifier) {
        // A null identifier is passed through when the row bound no id, and the callback decides
        // the state.
        viewHolder.checkBox.setChecked(listener.isSelectable(identifier));
        viewHolder.checkBox.setEnabled(true);
        viewHolder.checkBox.setBackground(context.getResources().getDrawable(R.drawable
                .choose_style));
        viewHolder.itemView.setEnabled(true);
    }

    /**
     * An inner class, so the click handler can read the adapter's current items and listener.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView avatar;
        public TextView nameText;
        public TextView descText;
        public ImageView roleIcon;
        public TextView orgNameText;

        /**
         * All six views are looked up once per holder from the single row layout, and every bind
         * reuses them.
         */
        public ContactViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_select);
            avatar = itemView.findViewById(R.id.iv_header);
            nameText = itemView.findViewById(R.id.tv_name);
            descText = itemView.findViewById(R.id.tv_name_desc);
            roleIcon = itemView.findViewById(R.id.user_role);
            orgNameText = itemView.findViewById(R.id.user_org_name);

            // This default handler passes the raw list element. onBindViewHolder replaces it
            // whenever a listener exists, so it is only left in place while the listener is null,
            // and then it does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSelected(items.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

}
