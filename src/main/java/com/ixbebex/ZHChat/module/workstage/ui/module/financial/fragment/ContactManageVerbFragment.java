/*
 * Shows a paged, pull-to-refresh list of contacts, but only to users whose
 * FinancialDefaults.contactType allows it, and opens detail or edit screens through a
 * FinancialFragmentCallback. Each request goes through ContactListPresenter.searchContacts with
 * the current filter. Results come back to onContactsLoaded, which either replaces the list for a
 * first page or, for load-more, appends it and advances pageNo. A filter popup and two EventBus
 * subscriptions trigger a reload from page 1, and a ContactVerb event can also update one row in
 * place. Item taps open nothing until setListener has been called, because every navigation path
 * checks the listener for null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.utils.StatusBarUtils;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsFooter;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.adapter.ContactVerbAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.ContactBaseResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.ContactVerb;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.FilterVerbContactResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialDefaults;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.presenter.ContactListPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.ContactListView;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.FinancialFragmentCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.VerbContactFilterPopup;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.GsonUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactManageVerbFragment extends WorkStageFragment2<ContactListView, ContactListPresenter> implements ContactListView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_no_data)
    View rlNoData;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    private ContactVerbAdapter adapter;

    /**
     * Host callback that pushes the detail and edit fragments and is asked to refresh after a
     * deletion; it stays null until setListener is called.
     */
    private FinancialFragmentCallback listener;
    private VerbContactFilterPopup filterPopup;
    /**
     * Last page shown. requestFirstPage resets it to 1, and it is raised only when a load-more
     * result arrives.
     */
    private int pageNo;


    /**
     * Current search filter. It starts as a default-constructed object, so the first request needs
     * no null check, and the popup result replaces it as a whole.
     */
    private FilterVerbContactResult filterParams = new FilterVerbContactResult();

    /**
     * Set once in initViews. It decides whether requestFirstPage sends anything and whether the
     * pull gestures are enabled.
     */
    private boolean hasPermission;


    /**
     * Stores the WorkStageApp in the arguments under the key "WorkStageApp" before the fragment is
     * used.
     */
    public static ContactManageVerbFragment newInstance(WorkStageApp item) {
        Bundle args = new Bundle();
        args.putParcelable("WorkStageApp", item);
        ContactManageVerbFragment fragment = new ContactManageVerbFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ContactListPresenter createPresenter() {
        return new ContactListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_financial_contact_manage_verb;
    }

    /**
     * The first fetch runs from the lazy-load hook, not from initViews.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        requestFirstPage();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Only these permission levels may view the contact list
        hasPermission = FinancialDefaults.contactType == 1
                || FinancialDefaults.contactType == 6
                || FinancialDefaults.contactType == 2;
        // Without permission the empty view shows at once and no request is ever sent, because
        // requestFirstPage returns early and both pull gestures are disabled below.
        if (!hasPermission) {
            rlNoData.setVisibility(View.VISIBLE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ContactVerbAdapter();

        // The lambda parameter shadows the adapter field, so this.adapter is used to reach the
        // typed ContactVerbAdapter. The edit button opens the contact in edit mode, and the delete
        // button asks for confirmation first.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            ContactVerb verb = this.adapter.getItem(position);
            if (verb == null) {
                return;
            }
            if (view.getId() == R.id.contact_edit) {
                if (listener != null) {
                    ChargeContactDetailFragment fragment = ChargeContactDetailFragment.Companion.newInstance(verb, ChargeContactDetailFragment.Companion.getMODE_EDIT());
                    listener.attachFragment(fragment);
                }
            } else if (view.getId() == R.id.contact_delete) {
                // Confirming calls the presenter. The row at the captured position is removed only
                // when the callback reports deleted as true, so a failed delete leaves the list as
                // it was.
                DialogUtils.showNormalDialog(getActivity(), String.format("是否确认删除%s？", verb.getContactName()), getString(R.string.apply), getString(R.string.cancel),
                        view1 -> presenter.deleteContactVerb(verb, deleted -> {
                            if(deleted){
                                this.adapter.remove(position);
                            }
                        }), null);
            }
        });

        recyclerView.setAdapter(adapter);
        // A tap on the row body opens the same detail fragment, this time in MODE_DETAIL rather
        // than MODE_EDIT.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            ContactVerb verb = (ContactVerb) adapter.getItem(position);
            if (verb == null) {
                return;
            }
            if (listener != null) {
                ChargeContactDetailFragment fragment = ChargeContactDetailFragment.Companion.newInstance(verb, ChargeContactDetailFragment.Companion.getMODE_DETAIL());
                listener.attachFragment(fragment);
            }
        });
        // The pull gestures follow hasPermission. onContactsLoaded then reconsiders load-more
        // after every page.
        refreshLayout.setEnableLoadmore(hasPermission);
        refreshLayout.setEnableRefresh(hasPermission);
        refreshLayout.setRefreshHeader(new NormalClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new NormalClassicsFooter(getActivity()));
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setOnRefreshListener(refreshLayout1 -> requestFirstPage());
        // The next page is asked for, and pageNo rises only when it arrives, so the first
        // load-more asks for page 2 after requestFirstPage has set it to 1. The current filter is
        // reused for every page.
        refreshLayout.setOnLoadmoreListener(refreshLayout12 -> presenter.searchContacts(true, pageNo + 1, filterParams.getSearchParm(),filterParams.getBusinessScope()));
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onContactsLoaded(boolean page, ContactBaseResponse response) {
        if (response == null) {
            return;
        }
        ContactBaseResponse.ContactResponse innerResponse = response.getOfflineContactQueryVoList();
        if (innerResponse == null || innerResponse.getList() == null) {
            return;
        }
        // Load-more stays enabled only while the received page holds at least 20 items. For
        // example, a page of 12 turns it off.
        refreshLayout.setEnableLoadmore(innerResponse.getList().size() >= 20);
        // The empty view follows the total reported by the server, not the size of this page.
        showNoData(innerResponse.getTotal() == 0);
        // The list is serialized back to JSON and parsed as List<ContactVerb>, which turns
        // whatever element type getList returns into ContactVerb objects.
        List<ContactVerb> list = (List<ContactVerb>) GsonUtils.fromJson(GsonUtils.toJson(innerResponse.getList()), new TypeToken<List<ContactVerb>>() {
        }.getType());
        // Load-more appends and advances pageNo. A first-page result replaces every row, including
        // rows from earlier pages.
        if (page) {
            pageNo++;
            adapter.addData(list);
        } else {
            adapter.setNewData(list);
        }
    }

    /**
     * The text is cleared and the empty-state image is set on every call, whichever way b goes.
     */
    private void showNoData(boolean b) {
        rlNoData.setVisibility(b ? View.VISIBLE : View.GONE);
        tvNoData.setText("");
        tvNoData.setBackgroundResource(R.mipmap.value_item_empty_view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberListUpdate(MessageEvent event) {
        if (event == null) {
            return;
        }
        if (event.code == MessageEvent.CHARGE_CONTACT_LIST_UPDATE) {
            requestFirstPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateContactInfo(ContactVerb contactVerb) {
        if (contactVerb == null || adapter == null) {
            return;
        }
        if (contactVerb.getId() == ContactVerb.DELETE_TAG) {
            if (listener != null) {
                listener.refresh();
            }
            requestFirstPage();
            return;
        }
        // indexOf matches through ContactVerb.equals. When no row matches, the event is dropped
        // and nothing is reloaded.
        int pos = adapter.getData().indexOf(contactVerb);
        if (pos != -1) {
            adapter.setData(pos, contactVerb);
        }
    }

    @Override
    public void onContactsRefreshed() {

    }

    /**
     * Sets pageNo to 1 so that a later load-more asks for page 2. The page flag is false, so the
     * response replaces the list.
     */
    private void requestFirstPage() {
        if (!hasPermission) {
            return;
        }
        this.pageNo = 1;
        presenter.searchContacts(false, 1, filterParams.getSearchParm(),filterParams.getBusinessScope());
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
            }
        }
    }

    public void setListener(FinancialFragmentCallback listener) {
        this.listener = listener;
    }

    /**
     * Any open popup is dismissed and a new one is built from filterParams, so it opens showing
     * the active filter. Confirming replaces filterParams and reloads page 1.
     */
    public void showFilterPopup(ImageView targetView) {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }
        filterPopup = new VerbContactFilterPopup(getActivity(), filterParams);
        filterPopup.setResultListener(result -> {
            filterParams = result;
            requestFirstPage();
        });
        int offsetPx = (int) getActivity().getResources().getDimension(R.dimen.dip_50);
        int statusHeightPx = StatusBarUtils.getStatusBarHeight(getActivity());
        // The y offset is the dip_50 dimension plus the status bar height, minus 4 px. For
        // example, 150 px and 72 px give 218.
        filterPopup.showAtLocation(targetView, Gravity.TOP, 0, offsetPx + statusHeightPx - 4);

    }

}
