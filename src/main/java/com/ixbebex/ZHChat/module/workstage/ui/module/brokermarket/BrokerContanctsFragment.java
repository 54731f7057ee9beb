/*
 * Shows a broker contacts list inside the broker market screen. initViews reads the fragment
 * arguments, wires a RecyclerView adapter and fills it with eight sample contacts sorted by
 * ord_flag. Tapping a row shows a short toast. On back, the fragment finds its BrokerAppFragment
 * ancestor and removes itself from that fragment's container_framelayout.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.base.LazyFragment;
import com.ixbebex.ZHChat.common.BaseRecycleAdapter;
import com.ixbebex.ZHChat.model.MarketContacts;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrokerContanctsFragment extends LazyFragment<Object,BrokerEmptyBase> implements BackInterceptor, BaseView2 {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    BaseRecycleAdapter<MarketContacts.MarketContact> contactsAdapter;

    @Override
    protected BrokerEmptyBase createPresenter() {return new BrokerEmptyBase();}

    @Override protected int getLayoutId() {
        return R.layout.broker_contancts_fragment;
    }

    /**
     * Reads broker, market_type and prdct_cd; getInt yields 0 for any key the bundle lacks, and a
     * null bundle skips the reads.
     */
    void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getInt("broker");
            bundle.getInt("market_type");
            bundle.getInt("prdct_cd");
        }
    }

    /**
     * Generates contacts name0 to name7 with ord_flag "0" to "7"; the sort compares ord_flag as
     * strings, which matches numeric order only while all flags have the same digit count, e.g.
     * "10" would sort before "2".
     */
    void loadContacts() {
       List<MarketContacts.MarketContact > marketContacts =  new ArrayList<>();
        for (int i = 0; i<8; i++) {
            MarketContacts.MarketContact marketContact = new MarketContacts.MarketContact();
            marketContact.setName("name"+i);
            marketContact.setTel("021-888888"+i);
            marketContact.setOrd_flag(""+i);
            marketContact.setUsr_cd("deng lu zhang hao"+i);
            marketContacts.add(marketContact);
        }

        //按照ord_flag  对 contacts 进行排序
        Collections.sort(marketContacts,(i, j) -> i.getOrd_flag().compareTo(j.getOrd_flag()));

        // Replaces the adapter's list and redraws every row; contactsAdapter must already exist,
        // which initViews ensures by creating it first.
        contactsAdapter.setList(marketContacts);
        contactsAdapter.notifyDataSetChanged();
    }

    @Override protected void initViews() {
        readArguments();
        //配置 recycle_view
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(layoutManager);
        // The adapter starts with no list and is stored in contactsAdapter within this expression,
        // before loadContacts fills it.
        recycler_view.setAdapter(contactsAdapter = new BaseRecycleAdapter<MarketContacts.MarketContact>(getActivity(), (List) null, R.layout.item_market_contact_layout, false) {
            @Override
            protected void initData(MyViewHolder holder, int position, MarketContacts.MarketContact contactItem) {
                holder.setText(R.id.name, contactItem.getName());
                holder.setText(R.id.tel, contactItem.getTel());
            }

            @Override
            protected void setPositionClick(int position, MarketContacts.MarketContact itemClicked) {
                ToastUtil.showShortToast("去聊天");
            }
        });
        loadContacts();
    }

    /**
     * Follows getParentFragment() upward until a BrokerAppFragment is found. It then removes this fragment from
     * container_framelayout and consumes the back press. Returns false when no such ancestor
     * exists.
     */
    @Override public boolean shouldInterceptBack() {
        // Find broker fragment
        Fragment bf = getParentFragment();
        while (bf != null && !(bf instanceof BrokerAppFragment) ) bf = bf.getParentFragment();
        if (bf != null && bf instanceof BrokerAppFragment) {
            BrokerAppFragment brf = (BrokerAppFragment) bf;
            // rootView belongs to the ancestor, so the container is searched in the broker
            // screen's view tree, not in this fragment's.
            if (brf != null ) brf.removeContent((ViewGroup) brf.rootView.findViewById(R.id.container_framelayout), this);
            // Back is consumed as soon as an ancestor is found, whatever removeContent does.
            return true;
        }
        return false;
    }

    @Override public void showLoading() {

    }

    @Override public void hideLoading() {

    }

    @Override
    protected void onLazyLoad() {

    }
}
