/*
 * A filter popup for choosing one of four fixed currency pairs. The choice is kept for each user
 * in a cache record as the JSON of the chosen CheckBoxModel. bindData builds the list and then
 * restores the selection, either by parsing the cached model and highlighting by its id or by
 * falling back to the first pair with a new, unsaved bean. Item taps and reset update
 * selectedModel and the highlight. onConfirm serializes selectedModel into the bean, saves it, and
 * passes the pair's name to the callback.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.model.CacheBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.base.FilterPopupWindow;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.util.FilterDialogHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.filter.view.CheckBoxListForFourColumn;
import com.ixbebex.ZHChat.utils.database.CacheHelper;

import java.util.ArrayList;
import java.util.List;

public class CurrencyPairDialog extends FilterPopupWindow {

    // 缓存键前缀
    private String cacheKeyPrefix = "bankReferRate";

    // 缓存Bean
    private CacheBean cacheBean;

    // 选中项
    private CheckBoxModel selectedModel;

    // 货币列表视图
    private CheckBoxListForFourColumn currencyGroup;

    public CurrencyPairDialog(Activity activity,
                              OnFilterConfirmListener listener,
                              BankFclWeightDialog.SelectListener callback) {
        // "bench-curve-001" is the curve id for the superclass; the cache key is built separately
        // from cacheKeyPrefix.
        super(activity, "bench-curve-001", listener);
        this.callback = callback;
    }

    // 回调接口
    BankFclWeightDialog.SelectListener callback;

    // 初始化货币列表
    private void setupCurrencyList() {
        currencyGroup.setGroupName("货币对：");

        List<CheckBoxModel> datas = new ArrayList<>();
        datas.add(new CheckBoxModel(1, "USD.CNY", true));
        datas.add(new CheckBoxModel(2, "EUR.CNY"));
        datas.add(new CheckBoxModel(3, "100JPY.CNY"));
        datas.add(new CheckBoxModel(4, "GBP.CNY"));
        currencyGroup.setDatas(datas);

        currencyGroup.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel data, int index) {
                // Ids are compared, so tapping the current pair does nothing; a different pair
                // becomes selectedModel and is highlighted by its id.
                if (selectedModel.getId() != data.getId()) {
                    selectedModel = data;
                    FilterDialogHelper.selectColumnById(selectedModel.getId(), currencyGroup);
                }
            }
        });
    }

    // 恢复选择
    private void restoreSelection() {
        cacheBean = CacheHelper.findCacheBean(activity, getCacheKey());
        if (cacheBean != null) {
            Gson gson = new Gson();
            // The stored JSON is a whole CheckBoxModel; its id drives the highlight here, and its
            // name is what the callback later receives.
            selectedModel = gson.fromJson(cacheBean.getData2(), CheckBoxModel.class);
            FilterDialogHelper.selectColumnById(selectedModel.getId(), currencyGroup);
        } else {
            cacheBean = new CacheBean();
            cacheBean.setCacheId(getCacheKey());
            // Index 0 is "USD.CNY" from setupCurrencyList, which is why bindData must build the
            // list before restoring.
            selectedModel = (CheckBoxModel) currencyGroup.getDatas().get(0);

            Gson gson = new Gson();
            // The default is placed in the bean but is saved only when the user confirms.
            cacheBean.setData2(gson.toJson(selectedModel));
        }
    }

    // 初始化选择
    private void initSelection() {
        restoreSelection();
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_foreign_currency_swaps, null);

        currencyGroup = view.findViewById(R.id.cv_button_group);
        return view;
    }

    @Override
    protected void bindData() {
        setupCurrencyList();
        initSelection();
    }

    @Override
    protected void onConfirm() {
        // 更新缓存
        Gson gson = new Gson();
        // Serializing before the save means the next restoreSelection brings back this pair.
        cacheBean.setData2(gson.toJson(selectedModel));
        CacheHelper.saveCacheBean(activity, cacheBean);

        // 回调选择结果
        if (callback != null) {
            // The pair name, for example "EUR.CNY", is forwarded as the selected value.
            callback.onSelected(selectedModel.getName());
        }
    }

    @Override
    protected void onReset() {
        // Reset returns to the first pair in memory only; the cache keeps the old choice until
        // confirm.
        selectedModel = (CheckBoxModel) currencyGroup.getDatas().get(0);
        FilterDialogHelper.selectColumnById(selectedModel.getId(), currencyGroup);
    }

    // 获取缓存Key
    public String getCacheKey() {
        return cacheKeyPrefix + MyApplication.getInstance().getIdentifier2();
    }
}
