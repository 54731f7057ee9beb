/*
 * Shows a five-column grid of bond-type checkboxes backed by a BondTypeAdapter that every
 * constructor creates. populateBondTypes must run first: it loads a fixed list of 15 bond types,
 * all unchecked. The check and uncheck methods then toggle every entry whose group number from
 * getType() matches, and getCheckedCodes reads the checked codes of one group. Click handling is
 * forwarded to the adapter's listener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.module.workstage.model.BONDTYPE;
import com.ixbebex.ZHChat.module.workstage.model.BondInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter.BondTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckBoxGroup extends RecyclerView {

    private BondTypeAdapter adapter;

    private List<BONDTYPE> bondTypes = new ArrayList<>();

    public CheckBoxGroup(Context context) {
        super(context);
        initAdapter(context);
    }

    public CheckBoxGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdapter(context);
    }

    public CheckBoxGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAdapter(context);
    }


    private void initAdapter(Context context) {
        setLayoutManager(new GridLayoutManager(context, 5));
        adapter = new BondTypeAdapter();
        // Attaches the adapter to this view, so the grid shows whatever data the adapter holds.
        adapter.bindToRecyclerView(this);
    }

    /**
     * 获取当前固收类型中选中的固收债券的类型
     */
    public List<String> getCheckedCodes(int type) {
        // Codes come back in adapter order; the list is empty when nothing in the group is checked
        // or before populateBondTypes has run.
        List<String> resultBondTypes = new ArrayList<>();
        for (BondInfo bondInfo : adapter.getData()) {
            if (bondInfo.getBondtype().getType() == type && bondInfo.isChecked()) {
                resultBondTypes.add(bondInfo.getBondtype().getCode());
            }
        }
        return resultBondTypes;
    }

    /**
     * 初始化债券的类别
     */
    public void populateBondTypes() {
        // Clearing first keeps repeated calls from duplicating types, and each call resets every
        // checkbox to unchecked.
        bondTypes.clear();
        bondTypes.add(BONDTYPE.BOND_RATE_GZ);
        bondTypes.add(BONDTYPE.BOND_RATE_YP);
        bondTypes.add(BONDTYPE.BOND_RATE_GK);
        bondTypes.add(BONDTYPE.BOND_RATE_JCKH);
        bondTypes.add(BONDTYPE.BOND_RATE_NFH);
        bondTypes.add(BONDTYPE.BOND_RATE_DFZ);
        bondTypes.add(BONDTYPE.BOND_CREDIT_DR);
        bondTypes.add(BONDTYPE.BOND_CREDIT_CDR);
        bondTypes.add(BONDTYPE.BOND_CREDIT_ZP);
        bondTypes.add(BONDTYPE.BOND_CREDIT_QYZ);
        bondTypes.add(BONDTYPE.BOND_CREDIT_PPN);
        bondTypes.add(BONDTYPE.BOND_CREDIT_NCD);
        bondTypes.add(BONDTYPE.BOND_CREDIT_ABS);
        bondTypes.add(BONDTYPE.BOND_CREDIT_CRM);
        bondTypes.add(BONDTYPE.BOND_CREDIT_QT);

        // This local list shadows the field, so the loop reads the enum list through
        // this.bondTypes.
        List<BondInfo> bondTypes = new ArrayList<>();
        for (BONDTYPE bondtype : this.bondTypes) {
            BondInfo bondInfo = new BondInfo();
            bondInfo.setChecked(false);
            bondInfo.setBondtype(bondtype);
            bondTypes.add(bondInfo);
        }
        adapter.setNewData(bondTypes);
    }

    /**
     * 勾选固收需求的固收类别
     *
     * @param type 债券的类型
     */
    public void checkAllOfType(int type) {
        for (BondInfo bondInfo : adapter.getData()) {
            if (bondInfo.getBondtype().getType() == type) {
                bondInfo.setChecked(true);
            }
        }
        // Several rows may change, so the whole list is rebound; uncheckAllOfType does the same.
        adapter.notifyDataSetChanged();
    }

    /**
     * 根据债券类型，对所有选中的固收进行取消选中
     *
     * @param type 债券的类型
     */
    public void uncheckAllOfType(int type) {
        for (BondInfo bondInfo : adapter.getData()) {
            if (bondInfo.getBondtype().getType() == type) {
                bondInfo.setChecked(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置点击事件到Adapter
     */
    public CheckBoxGroup setCheckListener(CommonListener<HashMap<String, Integer>> listener) {
        // The adapter is created in every constructor. The method returns this so calls can be
        // chained.
        if (adapter != null) {
            adapter.setListener(listener);
        }
        return this;
    }
}
