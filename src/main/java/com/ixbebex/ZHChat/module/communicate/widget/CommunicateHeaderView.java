/*
 * A RelativeLayout that inflates the rv_contact_head layout into itself in every constructor and
 * turns taps on its five rows into screen launches. Rows answer taps only after initListeners is
 * called. Each row handler calls that screen's launch helper and then runs any extra listener
 * registered through setItemClickListener under the row's view ID. The verification row works the
 * other way round: its listener runs first. The grouping row is shown only when
 * Constant.isFromLocal() returns true.
 */
package com.ixbebex.ZHChat.module.communicate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.module.communicate.contactgroups.ContactGroupsUI;
import com.ixbebex.ZHChat.module.communicate.verify.VerifyMessageActivity;
import com.ixbebex.ZHChat.module.grouphair.GroupHairListActivity;
import com.ixbebex.ZHChat.module.home.groupview.FriendGroupActivity;
import com.ixbebex.ZHChat.module.home.groupview.MultipleChatGroupActivity;

import java.util.HashMap;

public class CommunicateHeaderView extends RelativeLayout {

    /**
     * Keyed by row view ID. Created lazily on the first setItemClickListener call, so it stays
     * null until then, which is why every open method checks it for null.
     */
    private HashMap<Integer, View.OnClickListener> clickListeners;

    public CommunicateHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }
    /**
     * Registering the same ID twice replaces the earlier listener. The listener is later called
     * with this header view as its argument, not the tapped row.
     */
    public void setItemClickListener(int itemID, View.OnClickListener listener) {
        if (clickListeners == null) {
            clickListeners = new HashMap<>();
        }
        clickListeners.put(itemID, listener);

    }

    void openFriendGroup() {
        FriendGroupActivity.Companion.start(this.getContext());
        // The listener runs only if one was registered under this row's ID.
        if (clickListeners != null && clickListeners.get(R.id.layout_friend_item) != null)
            clickListeners.get(R.id.layout_friend_item).onClick(this);
    }

    void openGroupChat() {
        MultipleChatGroupActivity.Companion.launch(this.getContext());
        if (clickListeners != null && clickListeners.get(R.id.layout_group_chat_item) != null)
            clickListeners.get(R.id.layout_group_chat_item).onClick(this);
    }

    void openGroupHair() {
        GroupHairListActivity.newIntent(this.getContext());
        if (clickListeners != null && clickListeners.get(R.id.layout_group_hair_item) != null)
            clickListeners.get(R.id.layout_group_hair_item).onClick(this);
    }

    /**
     * The screen is started first, and then the listener set for layout_grouping_item is called.
     */
    void openContactGroups() {
        ContactGroupsUI.Companion.start(this.getContext());
        if (clickListeners != null && clickListeners.get(R.id.layout_grouping_item) != null)
            clickListeners.get(R.id.layout_grouping_item).onClick(this);
    }

    void openVerifyMessage() {
        // Unlike the other rows, the registered listener runs before the screen's helper is
        // called.
        if (clickListeners != null && clickListeners.get(R.id.verify_msg_item) != null)
            clickListeners.get(R.id.verify_msg_item).onClick(this);
        VerifyMessageActivity.newIntent(this.getContext());
    }

    /**
     * Visibility of the grouping row is decided once, here, so a later change in
     * Constant.isFromLocal() shows only if this is called again.
     */
    public void initListeners() {
        findViewById(R.id.verify_msg_item).setOnClickListener(v -> openVerifyMessage());
        findViewById(R.id.layout_group_chat_item).setOnClickListener(v -> openGroupChat());
        findViewById(R.id.layout_group_hair_item).setOnClickListener(v -> openGroupHair());
        findViewById(R.id.layout_friend_item).setOnClickListener(v -> openFriendGroup());
        findViewById(R.id.layout_grouping_item).setOnClickListener(v -> openContactGroups());
        findViewById(R.id.layout_grouping_item).setVisibility(Constant.isFromLocal() ? VISIBLE : GONE);
    }

    /**
     * Exposes the verification row so callers can work with it directly.
     */
    public View getVerifyMsgView() {
        return findViewById(R.id.verify_msg_item);
    }

    void inflateLayout(Context context) {
        // Passing this as the root attaches the inflated views as children of this layout.
        inflate(context, R.layout.rv_contact_head, this);
    }


    public CommunicateHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    public CommunicateHeaderView(Context context) {
        super(context);
        inflateLayout(context);
    }
}
