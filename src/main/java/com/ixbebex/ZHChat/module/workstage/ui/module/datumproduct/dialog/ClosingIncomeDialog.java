/*
 * Builds a filter popup for a closing-income curve in which the user picks a bond type and,
 * depending on that type, an issuer rating, a floating-rate subtype and a benchmark rate. bindData
 * fills the bond-type list and replays a stored ClosingIncomeFilterResult through
 * applyFilterResult, which drives updateSubtypeViews. That method shows or hides the rating list,
 * the subtype list and the three benchmark TextViews, and installs fresh click listeners on them.
 * The int fields hold the current choices and remember the last rating or benchmark per bond type
 * or subtype, so switching away and back restores them. onConfirm reads the checked models,
 * uploads the result under the curve key, and on success saves it locally and closes.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.model.ClosingIncomeFilterResult;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.view.CheckBoxListView;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.base.FilterPopupWindow;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.util.FilterDialogHelper;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.cache.CacheMissListener;

import java.util.ArrayList;
import java.util.List;

/**
 * desp : 债券类型、主体评级与基准 筛选弹框
 */
public class ClosingIncomeDialog extends FilterPopupWindow implements View.OnClickListener {
    private CheckBoxListView bondTypeList;
    private CheckBoxListView floatingBondTypeList;
    private CheckBoxListView ratingList;

    private TextView datumGroupNameView;
    private TextView depo1YView;
    private TextView shibor3MView;
    private TextView shibor1YView;

    /**
     * Position of the checked item in bondTypeList, which equals its id minus one given the order
     * built in setupBondTypeList; it is -1 until bound and 0 after a reset.
     */
    private int selectedBondType = -1;
    /**
     * Last rating id picked for each bond-type position from 4 to 10, with 8A and 8B for floating
     * subtypes 2 and 3, read back when that position or subtype is chosen again; -1 means none,
     * and the rating list then falls back to its first item.
     */
    private int ratingForType4 = -1;
    private int ratingForType5 = -1;
    private int ratingForType6 = -1;
    private int ratingForType7 = -1;
    private int ratingForType8A = -1;
    private int ratingForType8B = -1;
    private int ratingForType9 = -1;
    private int ratingForType10 = -1;
    /**
     * Id of the checked floating-rate subtype, 1 to 3 from createBondTypeOptions; it only matters
     * while position 8 is selected.
     */
    private int floatingBondSubtype = -1;
    /**
     * Last benchmark chosen while floating subtype 1 or 2 was active, recorded by selectDatum for
     * indexes 1 and 2 only.
     */
    private int datumForSubtype1 = -1;
    private int datumForSubtype2 = -1;
    /**
     * Currently highlighted benchmark: 1 for the 1Y Depo view, 2 for Shibor 3M, 3 for Shibor 1Y,
     * and -1 for none.
     */
    private int selectedDatum = -1;

    /**
     * The curve key passed here is the same literal used for the upload and the listener callback
     * in onConfirm.
     */
    public ClosingIncomeDialog(Activity activity, OnFilterConfirmListener listener) {
        super(activity, "bench-curve-002", listener);
    }

    /**
     * Clears every remembered rating and benchmark so that a reset does not restore earlier picks;
     * selectedBondType goes to 0 to match the first bond-type item, which applyFilterResult checks
     * alongside this call.
     */
    private void resetSelections() {
        selectedBondType = 0;
        floatingBondSubtype = -1;
        ratingForType4 = -1;
        ratingForType5 = -1;
        ratingForType6 = -1;
        ratingForType7 = -1;
        ratingForType8A = -1;
        ratingForType8B = -1;
        ratingForType9 = -1;
        ratingForType10 = -1;
        datumForSubtype1 = -1;
        datumForSubtype2 = -1;
        selectedDatum = -1;
    }

    /**
     * Floating-rate subtype options; ids 2 and 3 get rating lists in
     * updateDatumForFloatingSubtype, and id 1 does not.
     */
    private List<CheckBoxModel> createBondTypeOptions() {
        List<CheckBoxModel> options = new ArrayList<>();
        options.add(new CheckBoxModel(1, "政金债"));
        options.add(new CheckBoxModel(2, "企业债"));
        options.add(new CheckBoxModel(3, "中票"));
        return options;
    }

    /**
     * Rating choices are keyed by bond-type position, not by id, and ids are shared across
     * positions so a remembered rating id can be reselected with selectCheckBoxById. Position 8
     * has a list here, but updateSubtypeViews builds the floating-rate ratings in
     * updateDatumForFloatingSubtype instead; any other position yields an empty list.
     */
    private List<CheckBoxModel> createRatingOptions(int bondType) {
        List<CheckBoxModel> options = new ArrayList<>();
        if (bondType == 4) {
            options.add(new CheckBoxModel(1, "AAA+"));
            options.add(new CheckBoxModel(2, "AAA"));
        } else if (bondType == 5) {
            options.add(new CheckBoxModel(1, "AAA+"));
            options.add(new CheckBoxModel(2, "AAA"));
            options.add(new CheckBoxModel(3, "AAA-"));
            options.add(new CheckBoxModel(4, "AA+"));
            options.add(new CheckBoxModel(5, "AA"));
            options.add(new CheckBoxModel(6, "AA-"));
            options.add(new CheckBoxModel(7, "A+"));
            options.add(new CheckBoxModel(8, "A"));
            options.add(new CheckBoxModel(9, "A-"));
        } else if (bondType == 6) {
            options.add(new CheckBoxModel(1, "AAA+"));
            options.add(new CheckBoxModel(2, "AAA"));
            options.add(new CheckBoxModel(4, "AA+"));
            options.add(new CheckBoxModel(5, "AA"));
            options.add(new CheckBoxModel(6, "AA-"));
        } else if (bondType == 7) {
            options.add(new CheckBoxModel(1, "AAA+"));
            options.add(new CheckBoxModel(2, "AAA"));
            options.add(new CheckBoxModel(4, "AA+"));
            options.add(new CheckBoxModel(5, "AA"));
            options.add(new CheckBoxModel(6, "AA-"));
            options.add(new CheckBoxModel(10, "AAA2"));
            options.add(new CheckBoxModel(11, "AA+2"));
            options.add(new CheckBoxModel(12, "AA2"));
            options.add(new CheckBoxModel(13, "AA-2"));
        } else if (bondType == 8) {
            options.add(new CheckBoxModel(2, "AAA"));
            options.add(new CheckBoxModel(4, "AA+"));
            options.add(new CheckBoxModel(5, "AA"));
            options.add(new CheckBoxModel(6, "AA-"));
        } else if (bondType == 9) {
            options.add(new CheckBoxModel(1, "AAA+"));
            options.add(new CheckBoxModel(2, "AAA"));
            options.add(new CheckBoxModel(4, "AA+"));
        } else if (bondType == 10) {
            options.add(new CheckBoxModel(14, "不减税"));
            options.add(new CheckBoxModel(15, "减税"));
        }
        return options;
    }

    /**
     * Fills the bond-type list with ids 1 to 11 in order, so a click position equals the id minus
     * one, and wires the handler that switches the dependent views.
     */
    private void setupBondTypeList() {
        bondTypeList.setGroupName("债券类型：");
        List<CheckBoxModel> datas = new ArrayList<>();
        datas.add(new CheckBoxModel(1, "国债"));
        datas.add(new CheckBoxModel(2, "央票"));
        datas.add(new CheckBoxModel(3, "非国开"));
        datas.add(new CheckBoxModel(4, "国开"));
        datas.add(new CheckBoxModel(5, "超短融"));
        datas.add(new CheckBoxModel(6, "短融"));
        datas.add(new CheckBoxModel(7, "中票"));
        datas.add(new CheckBoxModel(8, "企业债"));
        datas.add(new CheckBoxModel(9, "浮息债"));
        datas.add(new CheckBoxModel(10, "NCD"));
        datas.add(new CheckBoxModel(11, "其他"));
        bondTypeList.setDatas(datas);
        bondTypeList.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel data, int position) {
                CheckBoxModel selectedBondTypeModel = FilterDialogHelper.getCheckedModel(bondTypeList);
                // Ignores a tap on the already checked item, so re-tapping a type keeps its
                // sub-choices; it also does nothing when no item is checked.
                if (data == null || selectedBondTypeModel == null || data.getId() == selectedBondTypeModel.getId()) {
                    return;
                }
                FilterDialogHelper.selectCheckBoxByIndex(position, bondTypeList);
                selectedBondType = position;
                // Gathers the rating and benchmark last remembered for the new position. For
                // position 8 they depend on the floating subtype: subtype 3 is always on benchmark
                // 1, and any other subtype uses the stored subtype-1 benchmark.
                int ratingValue = -1;
                int datumValue = -1;
                if (position == 4) {
                    ratingValue = ratingForType4;
                } else if (position == 5) {
                    ratingValue = ratingForType5;
                } else if (position == 6) {
                    ratingValue = ratingForType6;
                } else if (position == 7) {
                    ratingValue = ratingForType7;
                } else if (position == 8) {
                    if (floatingBondSubtype == 2) {
                        ratingValue = ratingForType8A;
                        datumValue = datumForSubtype2;
                    } else if (floatingBondSubtype == 3) {
                        ratingValue = ratingForType8B;
                        datumValue = 1;
                    } else {
                        datumValue = datumForSubtype1;
                    }
                } else if (position == 9) {
                    ratingValue = ratingForType9;
                } else if (position == 10) {
                    ratingValue = ratingForType10;
                }
                updateSubtypeViews(position, floatingBondSubtype, ratingValue, datumValue);
            }
        });
    }

    /**
     * Shows the controls for a bond-type position and preselects rating, subtype and benchmark
     * from the arguments. Positions 0 to 3 hide all of them, positions 4 to 7 and 9 to 10 show
     * only ratings, and position 8 shows the floating subtype list, which then decides ratings and
     * benchmarks. Each call replaces the rating list's data and its click listener, so the
     * listener always writes to the field for the current position.
     */
    private void updateSubtypeViews(int bondType, int subType, int rating, int datum) {
        if (bondType < 4) {
            floatingBondTypeList.setVisibility(View.GONE);
            ratingList.setVisibility(View.GONE);
            setDatumViewsVisible(false, false, false, false);
        } else if (bondType > 3 && bondType < 8) {
            floatingBondTypeList.setVisibility(View.GONE);
            setDatumViewsVisible(false, false, false, false);
            ratingList.setVisibility(View.VISIBLE);
            ratingList.setGroupName("主体评级：");
            ratingList.setDatas(createRatingOptions(bondType));
            ratingList.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
                @Override
                public void onItemClick(CheckBoxModel data, int position) {
                    FilterDialogHelper.selectCheckBoxByIndex(position, ratingList);
                    if (data != null) {
                        if (selectedBondType == 4) {
                            ratingForType4 = data.getId();
                        } else if (selectedBondType == 5) {
                            ratingForType5 = data.getId();
                        } else if (selectedBondType == 6) {
                            ratingForType6 = data.getId();
                        } else if (selectedBondType == 7) {
                            ratingForType7 = data.getId();
                        }
                    }
                }
            });
            // Preselects the remembered rating if the new list contains it; for example, position
            // 4 holds ids 1 and 2, so a rating of 5 is not found and the first item, id 1, is
            // checked.
            if (!FilterDialogHelper.selectCheckBoxById(rating, ratingList)) {
                FilterDialogHelper.selectCheckBoxByIndex(0, ratingList);
            }
        } else if (bondType == 8) {
            floatingBondTypeList.setVisibility(View.VISIBLE);
            floatingBondTypeList.setGroupName("浮息债券类型：");
            // The subtype listener is set before setDatas; choosing a subtype restores that
            // subtype's remembered rating and benchmark the same way the bond-type handler does.
            floatingBondTypeList.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
                @Override
                public void onItemClick(CheckBoxModel data, int position) {
                    if (data != null) {
                        FilterDialogHelper.selectCheckBoxByIndex(position, floatingBondTypeList);
                        floatingBondSubtype = data.getId();
                        int ratingValue = -1;
                        int datumValue = -1;
                        if (floatingBondSubtype == 2) {
                            ratingValue = ratingForType8A;
                            datumValue = datumForSubtype2;
                        } else if (floatingBondSubtype == 3) {
                            ratingValue = ratingForType8B;
                            datumValue = 1;
                        } else {
                            datumValue = datumForSubtype1;
                        }
                        updateDatumForFloatingSubtype(floatingBondSubtype, ratingValue, datumValue);
                    }
                }
            });
            floatingBondTypeList.setDatas(createBondTypeOptions());
            // Only subtypes 2 and 3 are restored; any other value, including -1 after a reset,
            // defaults to subtype 1.
            if (subType == 2 || subType == 3) {
                floatingBondSubtype = subType;
            } else {
                floatingBondSubtype = 1;
            }
            FilterDialogHelper.selectCheckBoxById(floatingBondSubtype, floatingBondTypeList);
            updateDatumForFloatingSubtype(floatingBondSubtype, rating, datum);
        } else if (bondType == 9 || bondType == 10) {
            floatingBondTypeList.setVisibility(View.GONE);
            setDatumViewsVisible(false, false, false, false);
            ratingList.setVisibility(View.VISIBLE);
            ratingList.setGroupName("主体评级：");
            ratingList.setDatas(createRatingOptions(bondType));
            ratingList.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
                @Override
                public void onItemClick(CheckBoxModel data, int position) {
                    FilterDialogHelper.selectCheckBoxByIndex(position, ratingList);
                    if (selectedBondType == 9) {
                        ratingForType9 = data.getId();
                    } else if (selectedBondType == 10) {
                        ratingForType10 = data.getId();
                    }
                }
            });
            if (!FilterDialogHelper.selectCheckBoxById(rating, ratingList)) {
                FilterDialogHelper.selectCheckBoxByIndex(0, ratingList);
            }
        }
    }

    /**
     * Sets up the rating list and benchmark views for a floating subtype. Subtype 2 offers AAA and
     * AA+ and lets the rating decide the benchmarks, subtype 3 offers four ratings with only the
     * 1Y Depo benchmark, and subtype 1 hides ratings and offers 1Y Depo and Shibor 3M.
     */
    private void updateDatumForFloatingSubtype(final int subType, final int rating, final int datum) {
        if (subType == 2 || subType == 3) {
            ratingList.setVisibility(View.VISIBLE);
            ratingList.setGroupName("主体评级：");
            List<CheckBoxModel> datas = new ArrayList<>();
            if (subType == 2) {
                datas.add(new CheckBoxModel(2, "AAA"));
                datas.add(new CheckBoxModel(4, "AA+"));
                // The listener captures the datum passed to this call, so a later rating change
                // reapplies that value rather than the current selection.
                ratingList.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
                    @Override
                    public void onItemClick(CheckBoxModel data, int position) {
                        FilterDialogHelper.selectCheckBoxByIndex(position, ratingList);
                        if (selectedBondType == 8) {
                            ratingForType8A = data.getId();
                            if (data != null) {
                                updateDatumForBondType(data.getId(), datum);
                            }
                        }
                    }
                });
                ratingList.setDatas(datas);
                // Only AA+ (id 4) is restored; any other rating checks AAA, the first item.
                if (rating == 4) {
                    FilterDialogHelper.selectCheckBoxById(rating, ratingList);
                } else {
                    FilterDialogHelper.selectCheckBoxByIndex(0, ratingList);
                }
                // Passes the rating id as the first argument. For example, rating 4 shows only
                // Shibor 1Y and selects benchmark 3, while rating 2 or -1 shows 1Y Depo and Shibor
                // 3M.
                updateDatumForBondType(rating, datum);
            } else {
                datas.add(new CheckBoxModel(2, "AAA"));
                datas.add(new CheckBoxModel(4, "AA+"));
                datas.add(new CheckBoxModel(5, "AA"));
                datas.add(new CheckBoxModel(6, "AA-"));
                ratingList.setDatas(datas);
                ratingList.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
                    @Override
                    public void onItemClick(CheckBoxModel data, int position) {
                        FilterDialogHelper.selectCheckBoxByIndex(position, ratingList);
                        if (selectedBondType == 8) {
                            ratingForType8B = data.getId();
                        }
                    }
                });
                // Ids 4, 5 and 6 are restored by id; any other value, including 2 and -1, checks
                // AAA, the first item.
                if (rating == 4 || rating == 5 || rating == 6) {
                    FilterDialogHelper.selectCheckBoxById(rating, ratingList);
                } else {
                    FilterDialogHelper.selectCheckBoxByIndex(0, ratingList);
                }
                setDatumViewsVisible(true, true, false, false);
                // Subtype 3 always uses benchmark 1, and selectDatum does not remember it under
                // either subtype field.
                selectDatum(1);
            }
        } else {
            ratingList.setVisibility(View.GONE);
            setDatumViewsVisible(true, true, true, false);
            // A stored benchmark other than 1 or 2, such as 3 from an AA+ subtype-2 pick, falls
            // back to 1Y Depo because Shibor 1Y is hidden here.
            if (1 != datum && 2 != datum) {
                selectDatum(1);
            } else {
                selectDatum(datum);
            }
        }
    }

    /**
     * Restores the views from a stored result; with null, it returns every list to its first item
     * and hides the dependent controls.
     */
    private void applyFilterResult(ClosingIncomeFilterResult result) {
        if (result == null) {
            FilterDialogHelper.selectCheckBoxByIndex(0, bondTypeList);
            FilterDialogHelper.selectCheckBoxByIndex(0, floatingBondTypeList);
            floatingBondTypeList.setVisibility(View.GONE);
            ratingList.setVisibility(View.GONE);
            setDatumViewsVisible(false, false, false, false);
            resetSelections();
        } else {
            int bondType = result.getBondType();
            boolean hasBondType = false;
            if (bondType > 0) {
                hasBondType = FilterDialogHelper.selectCheckBoxById(bondType, bondTypeList);
            }
            if (hasBondType) {
                // Stored ids start at 1 while positions start at 0; for example, a stored id of 9
                // checks the ninth item and sets position 8, the floating-rate branch.
                bondType--;
                selectedBondType = bondType;
            } else {
                selectedBondType = 0;
                FilterDialogHelper.selectCheckBoxByIndex(0, bondTypeList);
            }
            updateSubtypeViews(selectedBondType, result.getFloatingInterstBondType(), result.getRating(), result.getDatum());
        }
    }

    /**
     * The first argument is compared with 4, and both callers pass a rating id. So AA+ shows
     * Shibor 1Y alone, while other ratings offer 1Y Depo and Shibor 3M with the given benchmark,
     * or 1 if none is given.
     */
    private void updateDatumForBondType(int bondType, int datum) {
        if (bondType == 4) {
            setDatumViewsVisible(true, false, false, true);
            selectDatum(3);
        } else {
            setDatumViewsVisible(true, true, true, false);
            if (1 != datum && 2 != datum) {
                selectDatum(1);
            } else {
                selectDatum(datum);
            }
        }
    }

    /**
     * Highlights exactly one of the three benchmark views. Indexes outside 1 to 3 are ignored, and
     * reselecting the current index does nothing, so the remembered fields are written only on an
     * actual change.
     */
    private void selectDatum(int index) {
        if (index <= -1 || index >= 4) {
            return;
        }
        if (index == 1) {
            if (selectedDatum != 1) {
                depo1YView.setSelected(true);
                shibor3MView.setSelected(false);
                shibor1YView.setSelected(false);
                selectedDatum = 1;
                // Remembered per floating subtype 1 or 2, so switching subtypes and back restores
                // this choice.
                if (floatingBondSubtype == 1) {
                    datumForSubtype1 = 1;
                } else if (floatingBondSubtype == 2) {
                    datumForSubtype2 = 1;
                }
            }
        } else if (index == 2) {
            if (selectedDatum != 2) {
                shibor3MView.setSelected(true);
                depo1YView.setSelected(false);
                shibor1YView.setSelected(false);
                selectedDatum = 2;
                if (floatingBondSubtype == 1) {
                    datumForSubtype1 = 2;
                } else if (floatingBondSubtype == 2) {
                    datumForSubtype2 = 2;
                }
            }
        } else if (selectedDatum != 3) {
            shibor1YView.setSelected(true);
            depo1YView.setSelected(false);
            shibor3MView.setSelected(false);
            selectedDatum = 3;
        }
    }

    /**
     * Each flag independently toggles between VISIBLE and GONE, so hidden benchmarks take no
     * space.
     */
    private void setDatumViewsVisible(boolean groupVisible, boolean depo1YVisible, boolean shibor3MVisible, boolean shibor1YVisible) {
        datumGroupNameView.setVisibility(groupVisible ? View.VISIBLE : View.GONE);
        depo1YView.setVisibility(depo1YVisible ? View.VISIBLE : View.GONE);
        shibor3MView.setVisibility(shibor3MVisible ? View.VISIBLE : View.GONE);
        shibor1YView.setVisibility(shibor1YVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected View createContentView() {
        // Inflates the layout and caches the views that every other method uses, so this must run
        // before bindData and any selection method.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_closing_income, null);
        bondTypeList = contentView.findViewById(R.id.cv_bond_type);
        floatingBondTypeList = contentView.findViewById(R.id.cv_floating_interest_bond_type);
        ratingList = contentView.findViewById(R.id.cv_rating);
        datumGroupNameView = contentView.findViewById(R.id.tv_datum_group_name);
        depo1YView = contentView.findViewById(R.id.tv_1Y_Depo);
        shibor3MView = contentView.findViewById(R.id.tv_Shibor_3M);
        shibor1YView = contentView.findViewById(R.id.tv_Shibor_1Y);
        // The three benchmark views share this class's onClick, which maps each view id to a
        // selectDatum index.
        depo1YView.setOnClickListener(this);
        shibor3MView.setOnClickListener(this);
        shibor1YView.setOnClickListener(this);
        return contentView;
    }

    @Override
    protected void bindData() {
        // The bond-type list is filled first because applyFilterResult checks its items by id and
        // position.
        setupBondTypeList();
        // Filter data of any other type is not applied at all.
        if (filterData != null) {
            if (filterData instanceof ClosingIncomeFilterResult) {
                ClosingIncomeFilterResult filterResult = (ClosingIncomeFilterResult) filterData;
                Logger.debug("queryFilter:" + filterResult.toString());
                applyFilterResult(filterResult);
            }
        } else {
            applyFilterResult(null);
        }
    }

    @Override
    public void dismiss() {
        // Resets the views and remembered choices before closing, so the next bind starts from the
        // stored filter or the defaults.
        onReset();
        super.dismiss();
    }

    @Override
    protected void onConfirm() {
        // Reads the choices from the checked list items rather than from the position fields.
        CheckBoxModel bondTypeModel = FilterDialogHelper.getCheckedModel(bondTypeList);
        int bondType = -1;
        int rating = -1;
        int floatingBondType = -1;
        String bondTypeStr = "";
        String ratingStr = "";
        String floatingBondTypeStr = "";
        String datumStr = "";
        if (bondTypeModel != null) {
            bondType = bondTypeModel.getId();
            bondTypeStr = bondTypeModel.getName();
            // A rating is read only for ids above 4, which are positions 4 to 10 where the rating
            // list is shown; lower ids keep rating -1 and an empty label.
            if (bondType > 4) {
                CheckBoxModel ratingModel = FilterDialogHelper.getCheckedModel(ratingList);
                if (ratingModel != null) {
                    rating = ratingModel.getId();
                    ratingStr = ratingModel.getName();
                }
                if (bondType == 9) {
                    CheckBoxModel floatingBondTypeListModel = FilterDialogHelper.getCheckedModel(floatingBondTypeList);
                    if (floatingBondTypeListModel != null) {
                        floatingBondType = floatingBondTypeListModel.getId();
                        floatingBondTypeStr = floatingBondTypeListModel.getName();
                        // 浮息债子类型 1 不带名称和评级 id
                        if (floatingBondType == 1) {
                            floatingBondTypeStr = "";
                            rating = -1;
                            ratingStr = "";
                        }
                    }
                }
            }
        }
        final ClosingIncomeFilterResult closingIncomeFilterResult = new ClosingIncomeFilterResult();
        closingIncomeFilterResult.setAccount(MyApplication.getInstance().getAccount());
        closingIncomeFilterResult.setBondType(bondType);
        closingIncomeFilterResult.setBondTypeStr(bondTypeStr);
        closingIncomeFilterResult.setFloatingInterstBondType(floatingBondType);
        closingIncomeFilterResult.setFloatingInterstBondTypeStr(floatingBondTypeStr);
        closingIncomeFilterResult.setRating(rating);
        closingIncomeFilterResult.setRatingStr(ratingStr);
        // The benchmark is sent only for the floating-rate type, id 9; any other type sends -1
        // with an empty label.
        closingIncomeFilterResult.setDatum(bondType == 9 ? selectedDatum : -1);
        if (bondType == 9 && selectedDatum > 0) {
            if (selectedDatum == 1) {
                datumStr = "1Y_Depo";
            } else if (selectedDatum == 2) {
                datumStr = "Shibor_3M";
            } else if (selectedDatum == 3) {
                datumStr = "Shibor_1Y";
            }
        }
        closingIncomeFilterResult.setDatumStr(datumStr);
        Logger.debugWithTag("ClosingIncomeDialog", closingIncomeFilterResult.toString());
        // The local save, listener notification and dismiss happen only on a response with code 0,
        // so a failed upload leaves the popup open with the current choices.
        FilterDialogHelper.uploadFilterSetting("bench-curve-002", closingIncomeFilterResult, new CacheMissListener<CBSResponse<Object>>() {
            @Override
            public void onCacheLoader(CBSResponse<Object> cbsResponse) {
                if (cbsResponse != null && cbsResponse.getCode() == 0) {
                    FilterDialogHelper.saveClosingIncomeFilter(activity, closingIncomeFilterResult);
                    if (listener != null) {
                        listener.onConfirm("bench-curve-002");
                    }
                    dismiss();
                } else {
                    if (cbsResponse != null) {
                        Logger.debug(cbsResponse.getMessage());
                    }
                    ToastUtil.showShortToast("未知错误，请稍后重试");
                }
            }

            @Override
            public void onNoCacheLoader(String errorMsg) {
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    @Override
    protected void onReset() {
        // Restores the defaults through the same path used when binding with no stored filter.
        applyFilterResult(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_1Y_Depo:
                selectDatum(1);
                break;
            case R.id.tv_Shibor_3M:
                selectDatum(2);
                break;
            case R.id.tv_Shibor_1Y:
                selectDatum(3);
                break;
            default:
                break;
        }
    }
}
