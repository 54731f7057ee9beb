/*
 * Builds the dark-themed add-reminder screen: a vertical list of reminder types, each with its
 * icon. Tapping a row opens DarkNotifySetFragment with this screen's arguments plus the chosen
 * type's code. When that child reports RESULT_OK, this screen reports RESULT_OK to its own caller
 * and closes itself. The base class reads productType and currency before calling
 * initContentViews, and initNotifyItems depends on those fields.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.adapter.AddNotifyAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.AddNotifyModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加提醒
 */

public class AddNotifyDarkFragment extends NotifyDarkBaseFragment {
    RecyclerView recyclerView;

    private List<AddNotifyModel> notifyItems;
    private AddNotifyAdapter adapter;


    /**
     * The list is cleared and refilled in place rather than replaced, so an adapter already
     * holding this instance sees the new rows. The add order is the display order. Four rows are
     * always added. For example, productType 1 with "USD/CNY" gives five rows, while productType 2
     * or a currency such as "EUR/USD" gives four.
     */
    private void initNotifyItems() {
        if (notifyItems == null)
            notifyItems = new ArrayList<>();
        else
            notifyItems.clear();

        notifyItems.add(new AddNotifyModel(NOTIFY_DIMENSION.DEAL_TRACK, R.mipmap.icon_notify_ideal_dark));
        notifyItems.add(new AddNotifyModel(NOTIFY_DIMENSION.UP_DOWN_TRACK, R.mipmap.icon_notify_updown_dark));
        notifyItems.add(new AddNotifyModel(NOTIFY_DIMENSION.QUOTATION_TRACK, R.mipmap.icon_notify_quotation_dark));
        notifyItems.add(new AddNotifyModel(NOTIFY_DIMENSION.STOP_PROFIT_TRACK, R.mipmap.icon_notyify_profit_track_dark));
        if (productType == 1 && currency != null && currency.contains("CNY")) {
            //基准价提醒,只能在即期 && 币种中含有CNY的情况下才可以设置
            notifyItems.add(new AddNotifyModel(NOTIFY_DIMENSION.BASE_PRICE_NOTIFY, R.mipmap.icon_notify_base_price_dark));
        }

    }

    @Override
    public boolean isSectionVisible(int rightSection) {
        return super.isSectionVisible(rightSection);
    }

    @Override
    protected void initContentViews() {

        recyclerView = viewContent.findViewById(R.id.fragment_notify_rc);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initNotifyItems();
        adapter = new AddNotifyAdapter(getContext(), notifyItems);
        SkinUtils.skinBaseActivity(this);
        SkinUtils.skinListView(getContext(), adapter);
        recyclerView.setAdapter(adapter);
        // The "code" key is written into this fragment's own argument Bundle, and withArguments
        // then hands the child a clone of it. The child therefore gets every original argument
        // plus the selected dimension's code, and a later tap overwrites the earlier code.
        adapter.setOnClickListener((item, position) -> {
            onBeforeNavigate();
            Bundle extra = getArguments();
            extra.putInt("code", item.getDimension().code);
            DarkNotifySetFragment targetFragment = new DarkNotifySetFragment();
            onItemAction(withArguments(extra, targetFragment), 0);
        });

    }


    @Override
    protected String getTitleText() {
        // The title is smart_notify only when an "isSet" key exists and holds true. Null
        // arguments, a missing key or false all give add_notify.
        return getString(((getArguments() != null && getArguments().containsKey("isSet"))
                ? getArguments().getBoolean("isSet") : false)
                ? R.string.smart_notify : R.string.add_notify);
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        if (resultCode == Activity.RESULT_OK) {
            setResultCode(Activity.RESULT_OK);
            removeFragmentSelf();
        }
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.add_notify_fragment_dark;
    }

    /**
     * Returning false makes the base class hide the market-data header and skip creating the
     * channel subscriber, so no live price messages reach this screen.
     */
    @Override
    protected boolean shouldShowNotifyHeader() {
        return false;
    }
}
