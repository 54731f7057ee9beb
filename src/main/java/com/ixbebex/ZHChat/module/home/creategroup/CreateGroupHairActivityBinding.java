/*
 * Binds the create-group-hair screen's views into the fields of a CreateGroupHairActivity and
 * sends clicks on six row layouts to its onClickView. The constructor looks up each required view
 * in source through the Finder and stores it on the target. For each clickable row it also keeps
 * the view in a private field, so unbind can detach the listener later. unbind is the only
 * teardown: it runs once, leaves the target fields and listener views null, and throws on a second
 * call.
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
 * T is bounded to the activity so the constructor can write its view fields and call onClickView
 * directly; whether target is null is also the flag that says unbind has run.
 */
public class CreateGroupHairActivityBinding<T extends CreateGroupHairActivity> implements Unbinder {

    protected T target;

    /**
     * Each of these six fields holds a clickable row and exists only so unbind can remove its
     * click listener; they are non-null from construction until unbind.
     */
    private View recentContactsView;


    private View customerServiceView;


    private View contactsView;


    private View contactGroupsView;


    private View groupChatView;


    private View otherContactsView;

    /**
     * Each findRequired call throws, naming the quoted field, when the id is missing from the
     * layout or the view has the wrong class, so the layout must contain every id used here; a
     * failure stops binding partway, with earlier fields already set.
     */
    public CreateGroupHairActivityBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mData_rl = finder.findRequiredViewAsType(source, R.id.data_rl, "field 'mData_rl'", RelativeLayout.class);
        target.mItem_ll = finder.findRequiredViewAsType(source, R.id.item_ll, "field 'mItem_ll'", LinearLayout.class);
        target.mSelectView = finder.findRequiredViewAsType(source, R.id.et_multi_select, "field 'mSelectView'", GroupHairMultiSelectContactView.class);
        target.mEmptyLayout = finder.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'mEmptyLayout'", TextView.class);
        target.mAllContact_rl = finder.findRequiredViewAsType(source, R.id.all_contact_rl, "field 'mAllContact_rl'", RelativeLayout.class);
        target.mIv_main = finder.findRequiredViewAsType(source, R.id.iv_main, "field 'mIv_main'", CharIndexView.class);
        target.tv_index = finder.findRequiredViewAsType(source, R.id.tv_index, "field 'tv_index'", TextView.class);
        target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);

        target.mRvRecentCotact = finder.findRequiredViewAsType(source, R.id.rv_recent_contact, "field 'mRvRecentCotact'", RecyclerView.class);
        target.mRvSearch = finder.findRequiredViewAsType(source, R.id.rv_search, "field 'mRvSearch'", RecyclerView.class);

        // view is reused for each clickable row: it is looked up once, cast into the typed field,
        // kept for unbind, and then given a listener.
        View view;
        view = finder.findRequiredView(source, R.id.recent_contacts_rl, "field 'mRecentContacts_rl' and method 'onClickView'");
        target.mRecentContacts_rl = finder.castView(view, R.id.recent_contacts_rl, "field 'mRecentContacts_rl'", RelativeLayout.class);
        recentContactsView = view;
        // DebouncingOnClickListener ignores a click that arrives right after another, so a rapid
        // double tap reaches onClickView once; all six rows share onClickView, which must tell
        // them apart by v's id.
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
        target.mContactGroupsRl = finder.castView(view, R.id.contact_groups_rl, "field 'mContactGroupsRl'", RelativeLayout.class);
        contactGroupsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The divider under the contact-groups row is bound as a plain View with no listener, so
        // unbind only nulls its field.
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
        view = finder.findRequiredView(source, R.id.other_contacts_rl, "field 'mOtherContacts_rl' and method 'onClickView'");
        target.mOtherContacts_rl = finder.castView(view, R.id.other_contacts_rl, "field 'mOtherContacts_rl'", RelativeLayout.class);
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
        // A null target means unbind already ran; throwing here keeps a second call from
        // dereferencing the cleared listener views below.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mData_rl = null;
        target.mItem_ll = null;
        target.mSelectView = null;
        target.mEmptyLayout = null;
        target.mAllContact_rl = null;
        target.mIv_main = null;
        target.tv_index = null;
        target.ivLeft = null;
        target.mRvRecentCotact = null;
        target.mRvSearch = null;
        target.mRecentContacts_rl = null;
        target.mCustomerServiceFieldService_rl = null;
        target.mContacts_rl = null;
        target.mContactGroupsRl = null;
        target.mContactGroupsLine = null;
        target.mGroupChat_rl = null;
        target.mOtherContacts_rl = null;

        // The anonymous listeners hold target, so removing them from the views breaks the link
        // from the view tree back to the activity.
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


        // Clearing target last marks the binding as spent for the check at the top of unbind.
        this.target = null;
    }
}
