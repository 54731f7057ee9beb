/*
 * Bottom sheet dialog that lists checkable options vertically and hands the whole list back when
 * the user saves. The list given to the constructor or to setDatas is edited in place: each tick
 * sets the checked flag on the item of datas at that position, so the save listener receives those
 * same objects in their new states. The views and the adapter exist only after onCreate runs.
 * Cancel only dismisses the dialog and does not reset flags that were already changed.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view.adapter.CheckBoxDialogAdapter;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CheckBoxSelectDialog extends Dialog implements View.OnClickListener, ThemeAware {

    private OnSaveListener saveListener;

    private TextView titleView;

    private TextView cancelView;

    private TextView saveView;

    private RecyclerView recyclerView;

    private CheckBoxDialogAdapter adapter;

    private List<CheckBoxModel> datas;
    /**
     * Held weakly so the dialog does not keep the context alive. Each use first checks that the
     * context is still reachable.
     */
    private WeakReference<Context> contextRef;

    public CheckBoxSelectDialog(Context context) {
        this(context, null);
    }

    public CheckBoxSelectDialog(Context context, List<CheckBoxModel> datas) {
        super(context, R.style.BottomPushOutDialogStyle);
        contextRef = new WeakReference<>(context);
        // A null or empty list is replaced by a new empty list, so onCreate always has a non-null
        // list for the adapter.
        if (datas == null || datas.isEmpty()) {
            this.datas = new ArrayList<>();
        } else {
            this.datas = datas;
        }
    }

    /**
     * This uses adapter, which is created in onCreate, so call it only after the dialog has been
     * created.
     */
    public void setDatas(List<CheckBoxModel> datas) {
        this.datas = datas;
        adapter.refreshData(datas);
    }

    public void setOnSaveListener(OnSaveListener listener) {
        this.saveListener = listener;
    }

    public void setTitle(String title) {
        // Blank titles are skipped. A call made before onCreate is also dropped, because titleView
        // is still null then.
        if (StringUtils.isEmptyText(title)) {
            return;
        }
        if(titleView!=null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            // tv_sava is the save button. The listener gets the full list with each item's current
            // checked flag, not only the ticked items.
            case R.id.tv_sava:
                if (saveListener != null) {
                    saveListener.onSave(datas);
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (contextRef != null && contextRef.get() != null) {
            // The dialog is given to the skin hook as a ThemeAware before any view is inflated.
            // Its attachThemeStyle and setOptions do nothing here.
            SkinUtils.skinThemeAware(contextRef.get(), this);
        }

        setContentView(R.layout.dialog_years_dark_layout);

        titleView = findViewById(R.id.tv_title);
        cancelView = findViewById(R.id.tv_cancel);
        saveView = findViewById(R.id.tv_sava);
        recyclerView = findViewById(R.id.rv_list);

        cancelView.setOnClickListener(this);
        saveView.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        adapter = new CheckBoxDialogAdapter(getContext(), datas);

        if (contextRef != null && contextRef.get() != null) {
            SkinUtils.skinListView(contextRef.get(), adapter);
        }

        recyclerView.setAdapter(adapter);
        // The listener looks up items in datas by the adapter's position, so it relies on the
        // adapter showing datas in the same order.
        adapter.setCheckListener(new CheckBoxDialogAdapter.OnCheckBoxCheckedListener() {
            @Override
            public void onChecked(int position, CheckBoxModel checkBoxModel, boolean isChecked) {
                if (datas == null) {
                    return;
                }
                CheckBoxModel checkBox = datas.get(position);
                if (checkBox == null) {
                    return;
                }
                // The flag is written to the element of datas, so onSave later receives this
                // change.
                checkBox.setChecked(isChecked);
            }
        });

        // Full width, content height and bottom gravity place the dialog as a sheet along the
        // bottom edge of the screen.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        // Touches outside the dialog are ignored. Only the two buttons, or back, close it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void attachThemeStyle() {

    }

    @Override
    public void setOptions(Options options) {

    }

    /**
     * Called by the save button before the dialog is dismissed.
     */
    public interface OnSaveListener {
        /**
         * 处理保存数据
         *
         * @param items 数据
         */
        void onSave(List<CheckBoxModel> items);
    }
}
