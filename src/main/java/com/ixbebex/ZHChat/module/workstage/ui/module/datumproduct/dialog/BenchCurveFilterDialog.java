/*
 * Filter popup for the "bench-curve-001" curve. It lets the user pick exactly one bond type and
 * shows a single fixed AAA rating only for two of the types. On each show, bindData rebuilds both
 * lists with their defaults and then applies a saved RealTimeIncomeFilterResult, if there is one.
 * Confirm builds a new result from the checked bond type and uploads it with
 * FilterDialogHelper.uploadFilterSetting. Only on response code 0 does it save the result locally,
 * notify the listener and dismiss; any other outcome shows a toast and keeps the popup open.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.model.RealTimeIncomeFilterResult;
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

public class BenchCurveFilterDialog extends FilterPopupWindow {
    /**
     * Assigned in createContentView during the superclass constructor; they have no initialisers,
     * so those assignments survive.
     */
    private CheckBoxListView bondTypeListView, ratingListView;

    public BenchCurveFilterDialog(Activity activity, FilterPopupWindow.OnFilterConfirmListener listener) {
        super(activity, "bench-curve-001", listener);
    }

    private void initBondTypeFilter() {
        bondTypeListView.setGroupName("债券类型：");
        List<CheckBoxModel> list = new ArrayList<>();
        // Ids run from 1 to 6 in list order, so position equals id minus one, and "国债" is checked
        // by default.
        list.add(new CheckBoxModel(1, "国债", true));
        list.add(new CheckBoxModel(2, "国开"));
        list.add(new CheckBoxModel(3, "非国开"));
        list.add(new CheckBoxModel(4, "短融"));
        list.add(new CheckBoxModel(5, "中票"));
        list.add(new CheckBoxModel(6, "央票"));
        bondTypeListView.setDatas(list);
        bondTypeListView.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel itemData, int position) {
                // A click on the already-checked item is ignored, and so is every click when no
                // item is checked, because selectedModel is then null.
                CheckBoxModel selectedModel = FilterDialogHelper.getCheckedModel(bondTypeListView);
                if (itemData == null || selectedModel == null || itemData.getId() == selectedModel.getId()) {
                    return;
                }
                FilterDialogHelper.selectCheckBoxByIndex(position, bondTypeListView);
                List<CheckBoxModel> ratingDatas = ratingListView.getDatas();
                // Positions 3 and 4 are ids 4 and 5 (短融, 中票), the same ids onConfirm pairs with a
                // rating. For example, clicking 中票 at position 4 checks the lone AAA item and
                // shows the rating list, and any other type unchecks and hides it.
                if (position == 3 || position == 4) {
                    if (ratingDatas != null && ratingDatas.size() == 1) {
                        ratingDatas.get(0).setChecked(true);
                    }
                    ratingListView.setVisibility(View.VISIBLE);
                    // The same list is set again so the changed checked flag is redrawn.
                    ratingListView.setDatas(ratingDatas);
                } else {
                    if (ratingDatas != null && ratingDatas.size() == 1) {
                        ratingDatas.get(0).setChecked(false);
                    }
                    ratingListView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initRatingFilter() {
        // The rating group always holds just one AAA entry with id 1, checked by default.
        ratingListView.setGroupName("主体评级：");
        List<CheckBoxModel> list = new ArrayList<>();
        list.add(new CheckBoxModel(1, "AAA", true));
        ratingListView.setDatas(list);
    }

    private void applyFilterResult(RealTimeIncomeFilterResult model) {
        if (model == null) {
            // With no saved filter, the defaults are the first bond type with the rating hidden.
            FilterDialogHelper.selectCheckBoxByIndex(0, bondTypeListView);
            ratingListView.setVisibility(View.GONE);
        } else {
            boolean isRequiredOption = true;
            int bondType = model.getBondType();
            if (bondType > 0) {
                // The saved type is applied by id. A bondType of 0 or below, or a false return
                // from selectCheckBoxById, falls back to index 0: saved 5 selects 中票, and saved -1
                // selects 国债.
                isRequiredOption = !FilterDialogHelper.selectCheckBoxById(bondType, bondTypeListView);
            }
            if (isRequiredOption) {
                FilterDialogHelper.selectCheckBoxByIndex(0, bondTypeListView);
            }
            int rating = model.getRating();
            // A rating of -1 means none was saved; onConfirm stores 1 only for types 4 and 5, so a
            // saved 短融 reopens with the rating shown.
            if (rating > -1) {
                ratingListView.setVisibility(View.VISIBLE);
            } else {
                ratingListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_real_time_income, null);
        bondTypeListView = view.findViewById(R.id.cv_bond_type);
        ratingListView = view.findViewById(R.id.cv_rating);
        return view;
    }

    @Override
    protected void bindData() {
        // Both lists are rebuilt from scratch on every show, which discards any clicks that were
        // not confirmed.
        initBondTypeFilter();
        initRatingFilter();
        if (filterData == null) {
            applyFilterResult(null);
        } else if (filterData instanceof RealTimeIncomeFilterResult) {
            RealTimeIncomeFilterResult model = (RealTimeIncomeFilterResult) filterData;
            AppLogger.debug("queryFilter:" + model.toString());
            applyFilterResult(model);
        }
    }

    @Override
    protected void onConfirm() {
        CheckBoxModel bondTypeModel = FilterDialogHelper.getCheckedModel(bondTypeListView);
        String ratingAndRatingStr = "", bondTypeStr = "";
        // -1 marks "no bond type" and "no rating" when nothing is checked.
        int rating = -1, bondType = -1;
        if (bondTypeModel != null) {
            bondType = bondTypeModel.getId();
            bondTypeStr = bondTypeModel.getName();
            // 短融、中票带主体评级
            if (bondType == 4 || bondType == 5) {
                // Rating 1 matches the id of the only AAA entry in the rating list.
                rating = 1;
                ratingAndRatingStr = "AAA";
            }
        }
        final RealTimeIncomeFilterResult filter = new RealTimeIncomeFilterResult();
        filter.setAccount(MyApplication.getInstance().getIdentifier2());
        filter.setBondType(bondType);
        filter.setBondTypeStr(bondTypeStr);
        filter.setRating(rating);
        filter.setRatingStr(ratingAndRatingStr);
        // The setting is uploaded first; the local save, the listener call and the dismiss happen
        // only after the server returns code 0.
        FilterDialogHelper.uploadFilterSetting("bench-curve-001", filter, new CacheMissListener<CBSResponse<Object>>() {
            @Override
            public void onCacheLoader(CBSResponse<Object> object) {
                if (object != null && object.getCode() == 0) {
                    // 保存过滤器设置
                    FilterDialogHelper.saveRealTimeIncomeFilter(activity, filter);

                    if (listener != null) {
                        listener.onConfirm("bench-curve-001");
                    }
                    dismiss();
                } else {
                    AppLogger.debug(object.getMessage());
                    // A non-zero code gets a generic toast and the popup stays open, so the user
                    // can retry.
                    ToastUtil.showShortToast("未知错误，请稍后重试");
                }
            }

            @Override
            public void onNoCacheLoader(String message) {
                // When no response is available, its message is shown and nothing is saved
                // locally.
                ToastUtil.showShortToast(message);
            }
        });
    }

    @Override
    protected void onReset() {
        // Reset only changes what is displayed; nothing is saved or uploaded until confirm
        // succeeds.
        FilterDialogHelper.selectCheckBoxByIndex(0, bondTypeListView);
        ratingListView.setVisibility(View.GONE);
    }
}
