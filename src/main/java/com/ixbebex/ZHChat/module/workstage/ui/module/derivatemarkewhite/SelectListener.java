package com.ixbebex.ZHChat.module.workstage.ui.module.derivatemarkewhite;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper.DerivateHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper.DerivateLocalStore;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateDeadLine;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.view.DeadLineAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The term filter of the white derivatives list: a full-screen popup of the ten preset terms with
 * the saved selection checked. Apply saves the checked terms, in preset order, in
 * DerivateLocalStore and hands them to the callback; reset checks every term again.
 */
public class SelectListener {

    public interface DeadLineCallback {
        void onDeadLinesSelected(List<DerivateDeadLine> list);
    }

    public interface OnVisibilityChangeListener {
        void onVisibilityChange(boolean show);
    }

    private final Activity activity;
    private final BasePopupWindow popupWindow;
    private final List<DerivateDeadLine> allLines = DerivateHelper.defaultDeadLines();
    private final List<DerivateDeadLine> selectedLines = new ArrayList<>();
    private DeadLineAdapter adapter;
    private DeadLineCallback callback;
    private OnVisibilityChangeListener visibilityListener;

    public SelectListener(Activity activity) {
        this.activity = activity;
        View contentView = View.inflate(activity, R.layout.pop_depth_dark_market_overview_product, null);
        popupWindow = new BasePopupWindow(contentView, -1, -1);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> {
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(false);
            }
        });
        ((TextView) contentView.findViewById(R.id.tvTitle)).setText("Tenor");
        contentView.findViewById(R.id.ivLeft).setOnClickListener(v -> dismiss());
        contentView.findViewById(R.id.pop_depth_market_reset1).setOnClickListener(v -> {
            selectedLines.clear();
            selectedLines.addAll(allLines);
            adapter.setSelectedList(selectedLines);
        });
        contentView.findViewById(R.id.pop_depth_marke_apply1).setOnClickListener(v -> {
            List<DerivateDeadLine> list = new ArrayList<>(allLines);
            list.retainAll(selectedLines);
            DerivateLocalStore.getInstance(activity).saveDeadLines(list);
            dismiss();
            if (callback != null) {
                callback.onDeadLinesSelected(list);
            }
        });
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.pop_depth_market_ccy_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        adapter = new DeadLineAdapter(activity, allLines, selectedLines);
        adapter.setSelectMode(1);
        adapter.setOnSelectListener(new DeadLineAdapter.OnSelectListener() {
            @Override
            public void onSelected(DerivateDeadLine deadLine) {
                selectedLines.add(deadLine);
            }

            @Override
            public void onUnselected(DerivateDeadLine deadLine) {
                selectedLines.remove(deadLine);
            }

            @Override
            public boolean interceptSelect(DerivateDeadLine deadLine, Boolean selected) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setCallback(DeadLineCallback callback) {
        this.callback = callback;
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * Shows the popup below the anchor with the saved terms checked; changes closed without apply
     * are dropped at the next show.
     */
    public void show(View anchor) {
        selectedLines.clear();
        selectedLines.addAll(DerivateLocalStore.getInstance(activity).getDeadLines());
        adapter.setSelectedList(selectedLines);
        popupWindow.showAsDropDown(anchor);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(true);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
