/*
 * A filter popup for picking one index type from three fixed choices. It restores the previous
 * choice from filterData and uploads the new one on confirm. bindData fills the list first and
 * then restores a checked item, so the lookups in restoreFilter have items to search. onConfirm
 * builds a DatumFilterCommonResult with the user account, item id and item name and uploads it
 * through FilterDialogHelper. Only a response code of 0 leads to a local save, the confirm
 * callback and dismissal; any other result shows a toast and leaves the popup open.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.model.DatumFilterCommonResult;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.view.CheckBoxListView;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.base.FilterPopupWindow;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.util.FilterDialogHelper;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.cache.CacheMissListener;

import java.util.ArrayList;
import java.util.List;

public class BondIndexDialog extends FilterPopupWindow {

    /** 指数类型选择列表组件 */
    private CheckBoxListView indexGroup;

    /**
     * 恢复筛选条件的选中状态
     */
    private void restoreFilter(DatumFilterCommonResult queryFilter) {
        // No saved filter means the first item ("全部") is checked.
        if (queryFilter == null) {
            FilterDialogHelper.selectCheckBoxByIndex(0, indexGroup);
        } else {
            int selectId = queryFilter.getCurrentSelectId();
            boolean found = false;

            // 优先按ID选中，如果ID为正数
            if (selectId > 0) {
                // This returns whether an item with that id exists; an id outside 1 to 3, say 5,
                // leaves found false.
                found = FilterDialogHelper.selectCheckBoxById(selectId, indexGroup);
            }

            // 如果ID选中失败，默认选中第一项
            if (!found) {
                FilterDialogHelper.selectCheckBoxByIndex(0, indexGroup);
            }
        }
    }

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_bond_index, null);
        indexGroup = contentView.findViewById(R.id.cv_button_group);
        return contentView;
    }

    @Override
    protected void bindData() {
        // 初始化列表
        setupIndexList();

        // 恢复筛选条件
        if (filterData == null) {
            restoreFilter(null);
        } else if (filterData instanceof DatumFilterCommonResult) {
            DatumFilterCommonResult result = (DatumFilterCommonResult) filterData;
            AppLogger.debug("queryFilter:" + result.toString());
            restoreFilter(result);
        }
    }

    @Override
    protected void onConfirm() {
        // 获取选中的模型
        CheckBoxModel selectedModel = FilterDialogHelper.getCheckedModel(indexGroup);
        // These defaults, -1 and an empty name, are what gets uploaded when no item is checked.
        int currentId = -1;
        String currentName = "";

        if (selectedModel != null) {
            currentId = selectedModel.getId();
            currentName = selectedModel.getName();
        }

        // 创建结果对象
        DatumFilterCommonResult result = new DatumFilterCommonResult();
        // The account identifier ties this setting to the current user.
        result.setAccount(MyApplication.getInstance().getIdentifier2());
        result.setCurrentSelectId(currentId);
        result.setCurrentSelectIdStr(currentName);

        // 保存筛选设置
        FilterDialogHelper.uploadFilterSetting(curveId, result, new CacheMissListener<CBSResponse<Object>>() {

            @Override
            public void onCacheLoader(CBSResponse<Object> response) {
                // A code of 0 counts as success; on failure the local filter is unchanged and the
                // popup stays open for another try.
                if (response != null && response.getCode() == 0) {
                    // The local save uses FILTER_CURVE_ID, the same value this class passes to the
                    // superclass as its curve id.
                    FilterDialogHelper.saveDatumFilter(activity, BondIndexDialog.FILTER_CURVE_ID, result);
                    if (listener != null) {
                        listener.onConfirm(curveId);
                    }
                    dismiss();
                } else {
                    AppLogger.debug(response.getMessage());
                    ToastUtil.showShortToast("未知错误，请稍后重试");
                }
            }

            @Override
            public void onNoCacheLoader(String msg) {
                // The message supplied by the loader is shown as is.
                ToastUtil.showShortToast(msg);
            }
        });
    }

    /**
     * One id serves as both the curve id given to the superclass and the key for the local filter
     * save.
     */
    private static final String FILTER_CURVE_ID = "bench-index-002";

    @Override
    protected void onReset() {
        // Reset changes only the checked item; nothing is uploaded until confirm.
        FilterDialogHelper.selectCheckBoxByIndex(0, indexGroup);
    }

    /**
     * 构造函数
     */
    public BondIndexDialog(Activity activity,
                           OnFilterConfirmListener listener) {
        super(activity, FILTER_CURVE_ID, listener);
    }

    /**
     * Ids 1 to 3 are the values restoreFilter looks up by id, so changing them would break
     * restoring saved filters.
     */
    protected void setupIndexList() {
        indexGroup.setGroupName("指数类型：");
        List<CheckBoxModel> datas = new ArrayList<>();
        datas.add(new CheckBoxModel(1, "全部"));
        datas.add(new CheckBoxModel(2, "全价"));
        datas.add(new CheckBoxModel(3, "净价"));

        indexGroup.setDatas(datas);

        indexGroup.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel data, int position) {
                CheckBoxModel model = FilterDialogHelper.getCheckedModel(indexGroup);
                // A null item or a tap on the item that is already checked returns early, so this
                // stays single-choice and cannot be cleared by tapping again.
                if (data == null || (model != null && model != null && data.getId() == model.getId())) {
                    return;
                }
                // The item is selected by adapter position, which matches the order of datas
                // above.
                FilterDialogHelper.selectCheckBoxByIndex(position, indexGroup);
            }
        });
    }
}
