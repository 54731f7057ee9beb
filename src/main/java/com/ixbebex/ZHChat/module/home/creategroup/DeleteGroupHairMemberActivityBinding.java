/*
 * Binds the delete-group-hair-member screen's views into a DeleteGroupHairMemberActivity and sends
 * clicks on six rows to its onClickView, with the same bind-then-unbind lifecycle as the create
 * screen's binding. The constructor fills the target's fields from source through the Finder and
 * remembers each clickable row so unbind can detach its listener. unbind clears everything once
 * and throws on a second call. It differs in three places: the contact-groups row is stored
 * without a cast, ivLeft is bound late, and the other-contacts row gets a listener but no field.
 */
package com.ixbebex.ZHChat.module.home.creategroup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.view.CharIndexView;
import com.ixbebex.ZHChat.view.GroupHairMultiSelectContactView;

/**
 * Whether target is null is the unbound flag checked at the top of unbind.
 */
public class DeleteGroupHairMemberActivityBinding<T extends DeleteGroupHairMemberActivity> implements Unbinder {

    protected T target;

    private View recentContactsView;


    private View customerServiceView;


    private View contactsView;

    private View contactGroupsView;


    private View groupChatView;


    private View otherContactsView;

    /**
     * Every id used here must exist in the activity's layout; the Finder throws, naming the quoted
     * field, on the first one that is missing or of the wrong class, leaving the fields bound
     * before it already set.
     */
    public DeleteGroupHairMemberActivityBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mData_rl = finder.findRequiredViewAsType(source, R.id.data_rl, "field 'mData_rl'", RelativeLayout.class);
        target.mItem_ll = finder.findRequiredViewAsType(source, R.id.item_ll, "field 'mItem_ll'", LinearLayout.class);
        target.mSelectView = finder.findRequiredViewAsType(source, R.id.et_multi_select, "field 'mSelectView'", GroupHairMultiSelectContactView.class);
        target.mEmptyLayout = finder.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'mEmptyLayout'", TextView.class);
        target.mAllContact_rl = finder.findRequiredViewAsType(source, R.id.all_contact_rl, "field 'mAllContact_rl'", RelativeLayout.class);
        target.mIv_main = finder.findRequiredViewAsType(source, R.id.iv_main, "field 'mIv_main'", CharIndexView.class);
        target.tv_index = finder.findRequiredViewAsType(source, R.id.tv_index, "field 'tv_index'", TextView.class);

        target.mRvRecentCotact = finder.findRequiredViewAsType(source, R.id.rv_recent_contact, "field 'mRvRecentCotact'", RecyclerView.class);
        target.mRvSearch = finder.findRequiredViewAsType(source, R.id.rv_search, "field 'mRvSearch'", RecyclerView.class);

        View view;
        view = finder.findRequiredView(source, R.id.recent_contacts_rl, "field 'mRecentContacts_rl' and method 'onClickView'");
        target.mRecentContacts_rl = finder.castView(view, R.id.recent_contacts_rl, "field 'mRecentContacts_rl'", RelativeLayout.class);
        recentContactsView = view;
        // The debouncing listener lets one click through and ignores an immediate repeat;
        // onClickView receives the clicked row and is shared by all six.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = finder.findRequiredView(source, R.id.customer_service_field_service_rl, "field 'mCustomerServiceFieldService_rl' and method 'onClickView'");
        target.mCustomerServiceFieldService_rl = finder.castView(view, R.id.customer_service_field_service_rl, "field 'mCustomerServiceFieldService_rl'", RelativeLayout.class);
        customerServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = finder.findRequiredView(source, R.id.contacts_rl, "field 'mContacts_rl' and method 'onClickView'");
        target.mContacts_rl = finder.castView(view, R.id.contacts_rl, "field 'mContacts_rl'", RelativeLayout.class);
        contactsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = finder.findRequiredView(source, R.id.contact_groups_rl, "field 'mContactGroupsRl' and method 'onClickView'");
        // Assigned as the raw View without castView, so no class check is made and
        // mContactGroupsRl is typed no narrower than View.
        target.mContactGroupsRl = view;
        contactGroupsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mContactGroupsLine = finder.findRequiredView(source, R.id.contact_groups_line, "field 'mContactGroupsLine'");
        view = finder.findRequiredView(source, R.id.group_chat_rl, "field 'mGroupChat_rl' and method 'onClickView'");
        target.mGroupChat_rl = finder.castView(view, R.id.group_chat_rl, "field 'mGroupChat_rl'", RelativeLayout.class);
        groupChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // ivLeft is looked up after the rows, so a missing id earlier in the sequence stops
        // binding before this field is set.
        target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);

        // Only the method is bound for other_contacts_rl: the view is kept for unbind, but no
        // target field receives it, so unbind has no field to clear for this row.
        view = finder.findRequiredView(source, R.id.other_contacts_rl, "method 'onClickView'");
        otherContactsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise fail on the listener views nulled
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mData_rl = null;
        target.mItem_ll = null;
        target.mSelectView = null;
        target.mEmptyLayout = null;
        target.mAllContact_rl = null;
        target.mIv_main = null;
        target.tv_index = null;
        target.mRvRecentCotact = null;
        target.mRvSearch = null;
        target.mRecentContacts_rl = null;
        target.mCustomerServiceFieldService_rl = null;
        target.mContacts_rl = null;
        target.mContactGroupsRl = null;
        target.mContactGroupsLine = null;
        target.mGroupChat_rl = null;
        target.ivLeft = null;

        // Each anonymous listener holds target; setting the listener to null drops that link from
        // the view tree back to the activity.
        recentContactsView.setOnClickListener(null);
        recentContactsView = null;


        customerServiceView.setOnClickListener(null);
        customerServiceView = null;


        contactsView.setOnClickListener(null);
        contactsView = null;


        contactGroupsView.setOnClickListener(null);
        contactGroupsView = null;


        groupChatView.setOnClickListener(null);
        groupChatView = null;


        otherContactsView.setOnClickListener(null);
        otherContactsView = null;


        // Clearing target last arms the check at the top for any later call.
        this.target = null;
    }
}
