/*
 * Shows the notification types available for the instrument described in the arguments. Tapping
 * one copies the arguments, adds that type's code and opens NotifySetModifyFragment. When the
 * child returns result -1, this fragment passes -1 to its own caller and closes. The base class
 * reads productType and currency before setupChildViews runs, and those two values decide whether
 * the base-price entry appears.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.adapter.AddNotifyAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.AddNotifyModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment inherit from  @{@link NotifyBaseFragment}; lists the notify types,
 * picking one opens {@link NotifySetModifyFragment}.
 */
public class AddNotifyFragment extends NotifyBaseFragment {
    RecyclerView recyclerView;


    private AddNotifyAdapter adapter;
    private List<AddNotifyModel> notifyItems;


    /**
     * Reuses the same list object: it is cleared and then refilled, so calling this again never
     * duplicates rows. Four entries are always added. A fifth is added only for productType 1 with
     * a currency containing "CNY": "USD/CNY" gives five rows, "EUR/USD" gives four, and a null
     * currency gives four.
     */
    private void initNotifyItems() {
        if (notifyItems == null) notifyItems = new ArrayList<>();
        notifyItems.clear();
        notifyItems.add(new AddNotifyModel(NOTIFY_DIMENSION.DEAL_TRACK, R.mipmap.icon_notify_ideal));
        notifyItems.add(new AddNotifyModel(NOTIFY_DIMENSION.UP_DOWN_TRACK, R.mipmap.icon_notify_updown));
        notifyItems.add(new AddNotifyModel(NOTIFY_DIMENSION.QUOTATION_TRACK, R.mipmap.icon_notify_quotation));
        notifyItems.add(new AddNotifyModel(NOTIFY_DIMENSION.STOP_PROFIT_TRACK, R.mipmap.icon_notyify_profit_track));
        if (productType == 1 && currency != null && currency.contains("CNY"))
            notifyItems.add(new AddNotifyModel(NOTIFY_DIMENSION.BASE_PRICE_NOTIFY, R.mipmap.icon_notify_base_price));

    }


    @Override
    public boolean isSectionVisible(int requestCode) {
        return super.isSectionVisible(requestCode);
    }


    @Override
    protected void setupChildViews() {
        recyclerView = viewContent.findViewById(R.id.fragment_notify_rc);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        initNotifyItems();
        adapter = new AddNotifyAdapter(getHostContext(), notifyItems);
        SkinUtils.skinBaseActivity(this);
        SkinUtils.skinListView(getHostContext(), adapter);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickListener((item, pos) -> {
            onItemSelected();
            // Writes "code" into this fragment's own argument bundle, so a later tap overwrites
            // that key. attachArguments then gives the child a cloned copy, which later edits here
            // do not reach.
            Bundle bd = getArguments();
            bd.putInt("code", item.getDimension().code);
            NotifySetModifyFragment fg = new NotifySetModifyFragment();
            attachArguments(bd, fg);
            onItemAction(fg, 0);
        });
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Only -1 closes this list. Any other result code leaves it open so the user can pick
        // another type.
        if (resultCode == -1) {
            setResultCode(-1);
            removeFragmentSelf();
        }
    }

    @Override
    protected boolean showNotifyHeader() {
        return false;
    }

    @Override
    protected String getTitleText() {
        // The title falls back to add_notify when there are no arguments or the "isSet" key is
        // absent.
        boolean isSet = false;
        if (getArguments() != null && getArguments().containsKey("isSet")) {
            isSet = getArguments().getBoolean("isSet");
        }
        return getString(isSet
                ? R.string.smart_notify : R.string.add_notify);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.add_notify_fragment;
    }
}
