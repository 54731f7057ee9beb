/*
 * Shows iDeal contacts page by page through ContactListPresenter, which calls back
 * onContactsLoaded and hideLoading. Page 1 is requested on lazy load, on pull-to-refresh and
 * whenever the filter popup returns a result. Load-more asks for pageIndex + 1, and pageIndex
 * moves forward only when that page arrives. A ContactIdeal posted on EventBus replaces the
 * matching row in place. Taps on a row's edit or permission control open detail fragments through
 * the listener.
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
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsFooter;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.adapter.ContactIdealAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.ContactBaseResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.ContactIdeal;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.FilterIdealContactResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialDefaults;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.presenter.ContactListPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.ContactListView;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.FinancialFragmentCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.IdealContactFilterPopup;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.StatusBarUtils;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.GsonUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Paged list of iDeal contacts. Editing, pull-to-refresh and the empty view only work when
 * contactType is 1, 4 or 6.
 */
public class ContactManageIdealFragment extends WorkStageFragment2<ContactListView, ContactListPresenter> implements ContactListView {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_no_data)
    View rlNoData;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    /**
     * Set once in initViews from FinancialDefaults.contactType. It is also sent with every search
     * request and given to the adapter.
     */
    private boolean editable;
    private FinancialFragmentCallback listener;
    private IdealContactFilterPopup filterPopup;
    /**
     * The page number is 1-based. It resets to 1 on refresh or a new filter and rises by one
     * when a load-more page arrives.
     */
    private int pageIndex;
    private ContactIdealAdapter adapter;
    /**
     * Starts as a default filter and is replaced by each popup result. The first page and later
     * pages share it, so load-more keeps the active filter.
     */
    private FilterIdealContactResult filterResult = new FilterIdealContactResult();

    public static ContactManageIdealFragment newInstance(WorkStageApp app) {
        ContactManageIdealFragment fragment = new ContactManageIdealFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("WorkStageApp", app);
        fragment.setArguments(bundle);
        return fragment;
    }


    private void loadFirstPage() {
        // The counter resets before the request is made. A first-page response does not change it.
        pageIndex = 1;
        presenter.searchIdealContacts(false, 1, filterResult, editable);
    }

    /**
     * Does nothing when not editable. In that mode initViews has already left the no-data view
     * shown for good.
     */
    private void updateEmptyView(boolean isEmpty) {
        if (editable) {
            rlNoData.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            // The text is cleared, and an image background serves as the empty message.
            tvNoData.setText("");
            tvNoData.setBackgroundResource(R.mipmap.value_item_empty_view);
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The presenter exists by this point, so the first page can be requested.
        loadFirstPage();
    }

    @Override
    protected ContactListPresenter createPresenter() {
        return new ContactListPresenter();
    }

    @Override
    public void onContactsLoaded(boolean add, ContactBaseResponse bean) {
        // A null response or a missing list returns without changing the view. Finishing the
        // refresh or load-more animation is left to hideLoading.
        if (bean == null) return;
        ContactBaseResponse.ContactResponse contactResponse = bean.getContactQueryVo();
        if (contactResponse == null || contactResponse.getList() == null) return;

        // 判断是显示空状态还是数据
        updateEmptyView((contactResponse.getTotal() == 0));

        // count is the server's total across all pages, not the size of this page.
        int count = contactResponse.getTotal();
        // Load-more stays on only in editable mode, when the total is at least 20 and not every
        // item is loaded yet. For example, a total of 19 turns it off.
        int loaded = (add ? adapter.getData().size() : 0) + contactResponse.getList().size();
        // For example, with a total of 45: after two 20-item pages loaded is 40, so load-more
        // stays on. After the next 5 items loaded is 45 and it turns off.
        refreshLayout.setEnableLoadmore(editable && count >= 20 && loaded < count);


        // Round-trips the list through JSON with Gson so the items come back as ContactIdeal
        // objects, whatever element type the response holds.
        List<ContactIdeal> designers = GsonUtils.fromJson(GsonUtils.toJson(contactResponse.getList()), new TypeToken<List<ContactIdeal>>() {
        }.getType());
        if (add) {
            // The page number moves forward only when a page actually arrives. If a load-more
            // request gets no response, the next attempt asks for the same page.
            pageIndex++;
            adapter.addData(designers);
        } else {
            adapter.setNewData(designers);
        }
    }

    @Override
    public void onContactsRefreshed() {

    }

    @Override
    public void showLoading() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initViews.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registration happens here, so updateContactInfo events are received only after the views
        // are set up.
        EventBus.getDefault().register(this);
        int identifyStatus = FinancialDefaults.contactType;
        editable = (identifyStatus == 1 || identifyStatus == 6 || identifyStatus == 4);
        // When not editable, the no-data view stays visible and refresh and load-more are turned
        // off.
        if (!editable) {
            rlNoData.setVisibility(View.VISIBLE);
        }

        // RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ContactIdealAdapter(editable);
        // The lambda's first parameter shadows the field, so the row is read through this.adapter.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            ContactIdeal idealContact = this.adapter.getItem(position);
            if (idealContact == null) return;

            if (view.getId() == R.id.contact_edit) {
                if (null != listener) {
                    listener.attachFragment(ContactIdealEditFragment.newInstance(idealContact));
                }
            } else if (view.getId() == R.id.contact_admin_set) {
                if (null != listener) {
                    // A user cannot open the permission page for their own row. Their user ID is
                    // compared with the current user's, and a toast is shown instead.
                    if (idealContact.getUserId().equals(MyApplication.getInstance().getUserId2())) {
                        CustomToast.showAppToast("不可编辑自己的权限");
                        return;
                    }
                    listener.attachFragment(ContactIdealAuthFragment.newInstance(idealContact));
                }
            }

        });
        recyclerView.setAdapter(adapter);

        // SmartRefreshLayout
        refreshLayout.setEnableLoadmore(editable);
        // Refresh and load-more both follow editable. onContactsLoaded later narrows load-more by
        // the totals.
        refreshLayout.setEnableRefresh(editable);
        refreshLayout.setRefreshHeader(new NormalClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new NormalClassicsFooter(getActivity()));
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> loadFirstPage());
        refreshLayout.setOnLoadmoreListener(refreshLayout -> {
            // Asks for the next page without changing pageIndex. onContactsLoaded moves it forward
            // when the page comes back.
            presenter.searchIdealContacts(true, pageIndex + 1, filterResult, editable);
        });
    }

    public void setListener(FinancialFragmentCallback listener) {
        this.listener = listener;
    }

    /**
     * 更新单个联系人信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateContactInfo(ContactIdeal contact) {
        // adapter is still null before initViews runs, so early events are ignored.
        if (contact == null || adapter == null) return;

        // indexOf matches through ContactIdeal.equals. If no row matches, the contact is not among
        // the loaded rows and nothing changes.
        int position = adapter.getData().indexOf(contact);
        if (position != -1) {
            adapter.setData(position, contact);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_financial_contact_manage_ideal;
    }

    public void showFilterPopup(ImageView anchor) {
        // Any popup already showing is dismissed first, so only one is open at a time.
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }

        // The new popup starts from the current filter. Applying a result replaces the filter and
        // reloads from page 1.
        filterPopup = new IdealContactFilterPopup(getActivity(), filterResult);
        filterPopup.setResultListener(result -> {
            filterResult = result;
            loadFirstPage();
        });

        // 以顶部为基准，向下偏移标题栏与状态栏的高度
        int marginRight = (int) (getActivity().getResources().getDimension(R.dimen.dip_50));
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        // The offset is the dip_50 size in pixels, plus the status bar height, minus 4. For
        // example, 150 px plus 72 px minus 4 gives 218 px below the top.
        int yOffset = marginRight + statusBarHeight - 4;
        filterPopup.showAtLocation(anchor, Gravity.TOP, 0, yOffset);
    }


    @Override
    public void hideLoading() {
        // refreshLayout is null before the views are bound. Each running animation, refresh or
        // load-more, is finished on its own.
        if (null != refreshLayout) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
            }
        }
    }


}
