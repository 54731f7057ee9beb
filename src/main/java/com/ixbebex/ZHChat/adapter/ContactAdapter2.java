/*
 * Feeds a RecyclerView with sticky section headers from one generic list, where the integer mode
 * set in the constructor or setData decides how each element is cast, which header it falls under
 * and how its row is filled. Modes 1, 2, 20 and 23 read every element as a SearchUserInfoBean and
 * mode 3 as a SearchGroupBean. Mode 7 accepts a mix of UserInfo, Groupbean and both search bean
 * types, told apart with instanceof. onBindViewHolder fills avatar, badge and texts, colours the
 * matched text range blue, and takes checkbox state from the SelectionCallback, to which clicks
 * report the unwrapped UserInfo or Groupbean. Data and mode must be changed together, since an
 * element that does not match the mode's cast throws ClassCastException.
 */
package com.ixbebex.ZHChat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.search.SearchGroupBean;
import com.ixbebex.ZHChat.model.search.SearchUserInfoBean;
import com.ixbebex.ZHChat.module.Forward.SelectionCallback;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter2<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<HeaderHolder> {

    /**
     * Used to inflate both layouts, resolve strings and drawables, and load avatars.
     */
    private Context context;
    /**
     * Replaced wholesale by setData and clearData and never copied, so the adapter shows whatever
     * list instance it was last given.
     */
    private List<T> data;
    /**
     * Users whose rows get the fixed checkbox background in onBindViewHolder; stays null until
     * setUserList is called, and while null no row gets that background. Matching goes through
     * List.contains, so it depends on UserInfo equality.
     */
    private List<UserInfo> userList;
    /**
     * Handled values are 1, 2, 3, 7, 20 and 23; any other value gives header id -1, leaves the
     * row's content unset, and makes a click report a plain Object.
     */
    private int mode;
    /**
     * May be null; then onBindViewHolder sets no checkbox state and installs no per-bind click
     * handler.
     */
    private SelectionCallback listener;

    /**
     * data must not be null here, because getItemCount calls size on it directly; setData is the
     * path that tolerates null.
     */
    public ContactAdapter2(Context context, List<T> data, int mode, SelectionCallback listener) {
        this.context = context;
        this.data = data;
        this.mode = mode;
        this.listener = listener;
    }

    // Section id of the item's first letter: A..Z give 1..26, '#' gives 27, anything else 0
    private int getSectionForFirstChar(int position) {
        // Only valid in mode 2, the only caller, since any other element type fails this cast.
        // Upper-casing puts "m" and "M" in the same section 13, and a first-char string longer
        // than one character, such as "AB", matches no case and gets 0.
        String letter = ((SearchUserInfoBean) data.get(position)).getUser().getFirstChar().toUpperCase();

        switch (letter) {
            case "A":
                return 1;
            case "B":
                return 2;
            case "C":
                return 3;
            case "D":
                return 4;
            case "E":
                return 5;
            case "F":
                return 6;
            case "G":
                return 7;
            case "H":
                return 8;
            case "I":
                return 9;
            case "J":
                return 10;
            case "K":
                return 11;
            case "L":
                return 12;
            case "M":
                return 13;
            case "N":
                return 14;
            case "O":
                return 15;
            case "P":
                return 16;
            case "Q":
                return 17;
            case "R":
                return 18;
            case "S":
                return 19;
            case "T":
                return 20;
            case "U":
                return 21;
            case "V":
                return 22;
            case "W":
                return 23;
            case "X":
                return 24;
            case "Y":
                return 25;
            case "Z":
                return 26;
            case "#":
                return 27;
            default:
                return 0;
        }
    }

    /**
     * Assigns a new empty list instead of clearing the old one, so the caller's list is left
     * intact; mode keeps its value.
     */
    public void clearData() {
        data = new ArrayList();
        notifyDataSetChanged();
    }

    @Override
    public long getHeaderId(int position) {
        // The sticky header decoration starts a new header wherever the id changes between rows,
        // so a constant id puts every row of a mode under one header. In mode 2 rows with first
        // chars "B", "b", "C" get ids 2, 2, 3 and so two headers, which also means the data must
        // already be ordered by first letter or a letter's header repeats.
        switch (mode) {
            case 1:
                return 1;
            case 20:
                return 20;
            case 23:
                return 23;
            case 2:
                return getSectionForFirstChar(position);
            case 3:
                return 3;
            case 7:
                return 7;
            default:
                return -1;
        }
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        // Header text follows the same mode split as getHeaderId. Mode 2 shows the first char as
        // stored, without upper-casing, so a section grouped under id 2 can be titled "b". An
        // unhandled mode sets no text.
        switch (mode) {
            case 1:
                holder.headerText.setText(context.getString(R.string.group_hair_support));
                break;
            case 2:
                SearchUserInfoBean convertModel = (SearchUserInfoBean) data.get(position);
                String name = convertModel.getUser().getFirstChar();
                holder.headerText.setText(name);
                break;
            case 3:
                holder.headerText.setText(context.getString(R.string.contacts_group_chats));
                break;
            case 7:
                holder.headerText.setText(context.getString(R.string.recent_contacts));
                break;
            case 20:
                holder.headerText.setText(context.getString(R.string.group_hair_other_contacts));
                break;
            case 23:
                holder.headerText.setText(context.getString(R.string.friend_groups));
                break;
        }
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Inflating against parent without attaching gives the header the parent's layout params
        // while leaving its placement to the header decoration.
        View view = LayoutInflater.from(context).inflate(R.layout.rv_contact_item_head, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: users and groups share one row layout, and onBindViewHolder shows
        // or hides its parts per case.
        View view = LayoutInflater.from(context).inflate(R.layout.rv_recent_contact_item, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * A null list becomes an empty one, so getItemCount returns 0 instead of throwing. Mode
     * changes in the same call as data, keeping the casts in onBindViewHolder and the header
     * methods consistent, and notifyDataSetChanged rebinds rows and headers alike.
     */
    public void setData(List<T> data, int mode) {
        if (data == null) {
            this.data = new ArrayList<>();
            this.mode = mode;
        } else {
            this.data = data;
            this.mode = mode;
        }
        notifyDataSetChanged();
    }

    /**
     * Triggers no rebind, so rows already on screen keep their checkbox background until they are
     * bound again; calling it before setData lets the list apply to the first bind.
     */
    public void setUserList(List<UserInfo> u) {
        userList = u;
    }

    /**
     * Inner class, not static, so its click handler can reach the adapter's listener and data.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView avatarView;
        public TextView nameView;
        public TextView descView;
        public ImageView roleView;
        public TextView orgNameView;

        public ContactViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_select);
            avatarView = itemView.findViewById(R.id.iv_header);
            nameView = itemView.findViewById(R.id.tv_name);
            descView = itemView.findViewById(R.id.tv_name_desc);
            roleView = itemView.findViewById(R.id.user_role);
            orgNameView = itemView.findViewById(R.id.user_org_name);

            // Reports the raw list element at the clicked position. Whenever listener is non-null,
            // onBindViewHolder replaces this handler with one that reports the unwrapped UserInfo
            // or Groupbean instead.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelected(data.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is created by onCreateViewHolder, so this cast always holds.
        ContactViewHolder contactHolder = (ContactViewHolder) holder;
        // A row whose bean or user cannot be resolved keeps these defaults, so the click still
        // passes a non-null Object while isSelectable receives a null id.
        Object object = new Object();
        String multiChatID = null;
        switch (mode) {
            case 1:
            case 2:
            case 20:
            case 23: {
                // The four user modes share one binding; only header id and header text differ
                // between them.
                SearchUserInfoBean userBean = (SearchUserInfoBean) data.get(position);
                if (userBean != null) {
                    UserInfo userInfo = userBean.getUser();
                    object = userInfo;
                    OrganizationBean orgBean = userBean.getOrganizationBean();
                    if (userInfo != null) {
                        // Visibility is set explicitly on every path because holders are recycled
                        // between user and group rows, which hide these views.
                        contactHolder.descView.setVisibility(View.GONE);
                        contactHolder.roleView.setVisibility(View.VISIBLE);
                        contactHolder.orgNameView.setVisibility(View.VISIBLE);

                        ImageLoadHelper.loadAvatarPrefixed(context, userInfo.getAvatar(), contactHolder.avatarView);
                        // Role picks the badge: 1 small, 2 big, 3 normal, anything else hides the
                        // badge.
                        switch (userInfo.getRole()) {
                            case 1:
                                contactHolder.roleView.setVisibility(View.VISIBLE);
                                contactHolder.roleView.setImageResource(R.mipmap.icon_small_v);
                                break;
                            case 2:
                                contactHolder.roleView.setVisibility(View.VISIBLE);
                                contactHolder.roleView.setImageResource(R.mipmap.icon_big_v);
                                break;
                            case 3:
                                contactHolder.roleView.setVisibility(View.VISIBLE);
                                contactHolder.roleView.setImageResource(R.mipmap.icon_normal_v);
                                break;
                            default:
                                contactHolder.roleView.setVisibility(View.GONE);
                                break;
                        }

                        ForegroundColorSpan span = new ForegroundColorSpan(Color.BLUE);
                        // Type 100 colours the nickname from userStart up to, but not including,
                        // userEnd, for example start 0 and end 3 on "Li Ming" colour "Li ". Type
                        // 110 shows both texts uncoloured, and type 120 colours both nickname and
                        // organisation text. Offsets must lie within the text or setSpan throws.
                        if (100 == userBean.getType()) {
                            //名字
                            SpannableStringBuilder builder = new SpannableStringBuilder(userInfo.getNickName());
                            builder.setSpan(span, userBean.getUserStart(), userBean.getUserEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            contactHolder.nameView.setText(builder);
                            contactHolder.orgNameView.setText(orgBean != null ? orgBean.getNameAddAt() : "");
                        } else if (110 == userBean.getType()) {
                            contactHolder.nameView.setText(userInfo.getNickName());
                            contactHolder.orgNameView.setText(orgBean != null ? orgBean.getNameAddAt() : "");
                        } else if (110 == userBean.getType()) {
                            contactHolder.nameView.setText(userInfo.getNickName());
                            SpannableStringBuilder builder;
                            builder = new SpannableStringBuilder(orgBean != null ? orgBean.getNameAddAt() : "");
                            // Organisation offsets are shifted right by one, so orgStart 0 and
                            // orgEnd 3 colour characters 1 to 3 of the text from getNameAddAt.
                            builder.setSpan(span, userBean.getOrgStart() + 1, userBean.getOrgEnd() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            contactHolder.orgNameView.setText(builder);
                        } else if (120 == userBean.getType()) {
                            SpannableStringBuilder builder;
                            //名字
                            builder = new SpannableStringBuilder(userInfo.getNickName());
                            builder.setSpan(span, userBean.getUserStart(), userBean.getUserEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            contactHolder.nameView.setText(builder);
                            builder = new SpannableStringBuilder(orgBean != null ? orgBean.getNameAddAt() : "");
                            // Same one-character shift as the organisation highlight above, for
                            // example orgStart 2 and orgEnd 5 colour characters 3 to 5.
                            builder.setSpan(span, userBean.getOrgStart() + 1, userBean.getOrgEnd() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            contactHolder.orgNameView.setText(builder);
                        }
                    }

                    // The user's identifier becomes the key passed to isSelectable below.
                    multiChatID = userInfo != null ? userInfo.getIdentifier() : null;
                }
                break;
            }
            case 3:
                // Group search rows: badge and organisation line are hidden, and the description
                // line is shown only for type 211.
                SearchGroupBean groupBean = (SearchGroupBean) data.get(position);
                if (groupBean != null) {
                    Groupbean groupInfo = groupBean.getGroupbean();
                    if (groupInfo != null) {
                        contactHolder.roleView.setVisibility(View.GONE);
                        contactHolder.orgNameView.setVisibility(View.GONE);
                        ImageLoadHelper.loadAvatar(context, groupInfo.getMultiChatAvatar(), contactHolder.avatarView);
                        ImageLoadHelper.loadAvatar(context, groupInfo.getMultiChatAvatar(), contactHolder.avatarView);

                        // Type 200 colours the matched part of the group name. Type 211 keeps the
                        // name plain and shows the contains string followed by the member's
                        // nickname, with the match shifted by three characters, so a member match
                        // at 0 to 2 colours characters 3 and 4. This lines up with the nickname
                        // only when the contains string is three characters long.
                        if (200 == groupBean.getType()) {
                            contactHolder.descView.setVisibility(View.GONE);
                            SpannableStringBuilder builder;
                            builder = new SpannableStringBuilder(groupInfo.getMultiChatName());
                            builder.setSpan(new ForegroundColorSpan(Color.BLUE), groupBean.getStart(), groupBean.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            contactHolder.nameView.setText(builder);
                        } else if (211 == groupBean.getType()) {
                            contactHolder.descView.setVisibility(View.VISIBLE);
                            UserInfo info = groupBean.getUserInfo();
                            if (info != null) {
                                contactHolder.nameView.setText(groupInfo.getMultiChatName());

                                SpannableStringBuilder builder;
                                builder = new SpannableStringBuilder(context.getString(R.string.contains) + info.getNickName());
                                builder.setSpan(new ForegroundColorSpan(Color.BLUE), groupBean.getStart() + 3, groupBean.getEnd() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                contactHolder.descView.setText(builder);
                            }
                        }
                        // The group id serves as the selection key, and the Groupbean itself
                        // becomes the click payload.
                        multiChatID = groupInfo.getMultiChatID();
                        object = groupInfo;
                    }
                }
                break;
            case 7:
                // Recent rows may mix four element types; an element of any other type leaves the
                // row content unset and the defaults for object and multiChatID in place.
                T cObj = data.get(position);
                if (cObj instanceof UserInfo) {
                    UserInfo userInfo = (UserInfo) cObj;
                    object = userInfo;
                    multiChatID = userInfo.getIdentifier();
                    if (userInfo != null) {
                        contactHolder.descView.setVisibility(View.GONE);
                        contactHolder.roleView.setVisibility(View.VISIBLE);
                        contactHolder.orgNameView.setVisibility(View.VISIBLE);

                        ImageLoadHelper.loadAvatarPrefixed(context, userInfo.getAvatar(), contactHolder.avatarView);
                        switch (userInfo.getRole()) {
                            case 1:
                                contactHolder.roleView.setVisibility(View.VISIBLE);
                                contactHolder.roleView.setImageResource(R.mipmap.icon_small_v);
                                break;
                            case 2:
                                contactHolder.roleView.setVisibility(View.VISIBLE);
                                contactHolder.roleView.setImageResource(R.mipmap.icon_big_v);
                                break;
                            case 3:
                                contactHolder.roleView.setVisibility(View.VISIBLE);
                                contactHolder.roleView.setImageResource(R.mipmap.icon_normal_v);
                                break;
                            default:
                                contactHolder.roleView.setVisibility(View.GONE);
                                break;
                        }

                        // Raw UserInfo rows carry no match offsets, so name and organisation are
                        // shown without highlighting.
                        contactHolder.nameView.setText(userInfo.getNickName());
                        // Unlike the search beans, which carry their own OrganizationBean, a raw
                        // UserInfo supplies its organisation itself; a missing one clears the text
                        // so a recycled row does not keep an old value.
                        OrganizationBean organizationBean = userInfo.getOrganizationBean();
                        if (organizationBean != null) {
                            contactHolder.orgNameView.setText(organizationBean.getNameAddAt());
                        } else {
                            contactHolder.orgNameView.setText("");
                        }
                        multiChatID = userInfo.getIdentifier();
                    }
                } else if (cObj instanceof Groupbean) {
                    Groupbean groupInfo = (Groupbean) cObj;
                    object = groupInfo;
                    multiChatID = groupInfo.getMultiChatID();
                    // A plain group row hides every secondary view and shows only avatar and name.
                    contactHolder.descView.setVisibility(View.GONE);
                    contactHolder.roleView.setVisibility(View.GONE);
                    contactHolder.orgNameView.setVisibility(View.GONE);
                    ImageLoadHelper.loadAvatar(context, groupInfo.getMultiChatAvatar(), contactHolder.avatarView);
                    contactHolder.nameView.setText(groupInfo.getMultiChatName());
                } else if (cObj instanceof SearchUserInfoBean) {
                    // Binds exactly like the user search modes above, including type codes and
                    // offset shifts.
                    SearchUserInfoBean userBean = (SearchUserInfoBean) cObj;
                    if (userBean != null) {
                        UserInfo userInfo = userBean.getUser();
                        object = userInfo;
                        OrganizationBean organizationBean = userBean.getOrganizationBean();
                        if (userInfo != null) {
                            contactHolder.descView.setVisibility(View.GONE);
                            contactHolder.roleView.setVisibility(View.VISIBLE);
                            contactHolder.orgNameView.setVisibility(View.VISIBLE);
                            ImageLoadHelper.loadAvatarPrefixed(context, userInfo.getAvatar(), contactHolder.avatarView);
                            switch (userInfo.getRole()) {
                                case 1:
                                    contactHolder.roleView.setVisibility(View.VISIBLE);
                                    contactHolder.roleView.setImageResource(R.mipmap.icon_small_v);
                                    break;
                                case 2:
                                    contactHolder.roleView.setVisibility(View.VISIBLE);
                                    contactHolder.roleView.setImageResource(R.mipmap.icon_big_v);
                                    break;
                                case 3:
                                    contactHolder.roleView.setVisibility(View.VISIBLE);
                                    contactHolder.roleView.setImageResource(R.mipmap.icon_normal_v);
                                    break;
                                default:
                                    contactHolder.roleView.setVisibility(View.GONE);
                                    break;
                            }

                            ForegroundColorSpan span = new ForegroundColorSpan(Color.BLUE);

                            if (100 == userBean.getType()) {
                                //名字
                                SpannableStringBuilder builder = new SpannableStringBuilder(userInfo.getNickName());
                                builder.setSpan(span, userBean.getUserStart(), userBean.getUserEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                contactHolder.nameView.setText(builder);
                                contactHolder.orgNameView.setText(organizationBean != null ? organizationBean.getNameAddAt() : "");
                            } else if (110 == userBean.getType()) {
                                contactHolder.nameView.setText(userInfo.getNickName());
                                contactHolder.orgNameView.setText(organizationBean != null ? organizationBean.getNameAddAt() : "");
                            } else if (110 == userBean.getType()) {
                                contactHolder.nameView.setText(userInfo.getNickName());
                                SpannableStringBuilder builder = new SpannableStringBuilder(organizationBean != null ? organizationBean.getNameAddAt() : "");
                                builder.setSpan(span, userBean.getOrgStart() + 1, userBean.getOrgEnd() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                contactHolder.orgNameView.setText(builder);
                            } else if (120 == userBean.getType()) {
                                SpannableStringBuilder builder;
                                //名字
                                builder = new SpannableStringBuilder(userInfo.getNickName());
                                builder.setSpan(span, userBean.getUserStart(), userBean.getUserEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                contactHolder.nameView.setText(builder);
                                builder = new SpannableStringBuilder(organizationBean != null ? organizationBean.getNameAddAt() : "");
                                builder.setSpan(span, userBean.getOrgStart() + 1, userBean.getOrgEnd() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                contactHolder.orgNameView.setText(builder);
                            }
                        }

                        multiChatID = userInfo != null ? userInfo.getIdentifier() : null;
                    }
                } else if (cObj instanceof SearchGroupBean) {
                    // Binds exactly like mode 3, including the three-character shift for member
                    // matches.
                    SearchGroupBean groupBean2 = (SearchGroupBean) cObj;
                    if (groupBean2 != null) {
                        Groupbean groupInfo = groupBean2.getGroupbean();
                        if (groupInfo != null) {
                            contactHolder.roleView.setVisibility(View.GONE);
                            contactHolder.orgNameView.setVisibility(View.GONE);
                            ImageLoadHelper.loadAvatar(context, groupInfo.getMultiChatAvatar(), contactHolder.avatarView);
                            ImageLoadHelper.loadAvatar(context, groupInfo.getMultiChatAvatar(), contactHolder.avatarView);
                            if (200 == groupBean2.getType()) {
                                contactHolder.descView.setVisibility(View.GONE);
                                SpannableStringBuilder builder;
                                builder = new SpannableStringBuilder(groupInfo.getMultiChatName());
                                builder.setSpan(new ForegroundColorSpan(Color.BLUE), groupBean2.getStart(), groupBean2.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                contactHolder.nameView.setText(builder);
                            } else if (211 == groupBean2.getType()) {
                                contactHolder.descView.setVisibility(View.VISIBLE);
                                UserInfo info = groupBean2.getUserInfo();
                                if (info != null) {
                                    contactHolder.nameView.setText(groupInfo.getMultiChatName());

                                    SpannableStringBuilder builder;
                                    builder = new SpannableStringBuilder(context.getString(R.string.contains) + info.getNickName());
                                    builder.setSpan(new ForegroundColorSpan(Color.BLUE), groupBean2.getStart() + 3, groupBean2.getEnd() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    contactHolder.descView.setText(builder);
                                }
                            }
                            multiChatID = groupInfo.getMultiChatID();
                            object = groupInfo;
                        }
                    }
                }
                break;
        }

        // Effectively final copy so the anonymous click handler can capture the payload chosen
        // above.
        final Object clicked = object;
        if (listener != null) {
            // Only these modes can hold SearchUserInfoBean elements, so only they are checked
            // against userList; mode 3 and unhandled modes go straight to the default checkbox
            // setup.
            if (mode == 2 || mode == 7 || mode == 1 || mode == 23 || mode == 20) {
                if (data.get(position) instanceof SearchUserInfoBean) {
                    SearchUserInfoBean converUserInfo = (SearchUserInfoBean) data.get(position);
                    if (converUserInfo != null) {
                        UserInfo info = converUserInfo.getUser();
                        // users already in the user list get the fixed background
                        if (info != null && !(userList == null) && userList.contains(info)) {
                            contactHolder.checkBox.setBackground(context.getResources().getDrawable(R.mipmap.ck_contact_false));
                            // Both branches keep the checkbox and the row enabled; they differ
                            // only in background and in whether the checked state is refreshed
                            // from the callback.
                            contactHolder.checkBox.setEnabled(true);
                            contactHolder.itemView.setEnabled(true);
                        } else {
                            // Checked state comes from the callback for this row's identifier,
                            // which is null for rows that did not resolve.
                            contactHolder.checkBox.setChecked(listener.isSelectable(multiChatID));
                            contactHolder.checkBox.setEnabled(true);
                            contactHolder.checkBox.setBackground(context.getResources().getDrawable(R.drawable.choose_style));
                            contactHolder.itemView.setEnabled(true);
                        }
                    } else {
                        contactHolder.checkBox.setChecked(listener.isSelectable(multiChatID));
                        contactHolder.checkBox.setEnabled(true);
                        contactHolder.checkBox.setBackground(context.getResources().getDrawable(R.drawable.choose_style));
                        contactHolder.itemView.setEnabled(true);
                    }
                } else {
                    contactHolder.checkBox.setChecked(listener.isSelectable(multiChatID));
                    contactHolder.checkBox.setEnabled(true);
                    contactHolder.checkBox.setBackground(context.getResources().getDrawable(R.drawable.choose_style));
                    contactHolder.itemView.setEnabled(true);
                }
            } else {
                contactHolder.checkBox.setChecked(listener.isSelectable(multiChatID));
                contactHolder.checkBox.setEnabled(true);
                contactHolder.checkBox.setBackground(context.getResources().getDrawable(R.drawable.choose_style));
                contactHolder.itemView.setEnabled(true);
            }

            // Set on every bind, replacing the handler installed in the holder's constructor so
            // the click reports the unwrapped object from this bind, not the raw list element.
            contactHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelected(clicked);
                    }
                }
            });
        }
    }
}
