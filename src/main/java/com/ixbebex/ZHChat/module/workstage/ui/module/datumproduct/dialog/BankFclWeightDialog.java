/*
 * A filter popup that offers two mutually exclusive options and keeps the choice for each user in
 * a cache record. createContentView inflates the two option views and wires their clicks. bindData
 * then reads the cached index, defaulting to 0, and marks the matching view. Clicks and reset
 * change only the in-memory index and the views' selected state. onConfirm reports "FCLRUSD0" or
 * "FCLRUSD1" to the select listener and writes the index back to the cache, so bindData must run
 * before onConfirm because it creates cacheBean.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.CacheBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.base.FilterPopupWindow;
import com.ixbebex.ZHChat.utils.database.CacheHelper;

public class BankFclWeightDialog extends FilterPopupWindow implements View.OnClickListener {

    // 选项选择回调接口
    public interface SelectListener {
        void onSelected(String selectedValue);
    }

    // 两个选项控件
    private TextView option0View;
    private TextView option1View;

    // 当前选中索引：0=FCLRUSD0，1=FCLRUSD1
    private int selectedIndex = -1;

    // 外部传入的选择回调
    SelectListener listener2;

    /**
     * 构造方法，初始化父类所需参数和回调
     *
     * @param activity 所属Activity
     * @param listener 确认按钮点击回调
     * @param listener2 选项选择结果回调
     */
    public BankFclWeightDialog(Activity activity, OnFilterConfirmListener listener, SelectListener listener2) {
        super(activity, "bench-curve-005", listener);
        this.listener2 = listener2;
    }

    // 获取当前用户唯一的缓存Key
    private String cacheKey() {
        // The fixed prefix plus the current user's identifier gives each account its own stored
        // choice.
        return "bankFclWeightSelect" + MyApplication.getInstance().getIdentifier2();
    }

    // 从缓存加载当前选中状态，并更新UI
    private void loadSelection() {
        cacheBean = CacheHelper.findCacheBean(activity, cacheKey());
        if (cacheBean != null) {
            // Any stored value other than 0 is shown as the second option by the branch below; for
            // example, data1 = 1 selects option1View.
            selectedIndex = cacheBean.getData1();
        } else {
            // 无缓存时默认选中FCLRUSD0（index=0）
            selectedIndex = 0;
            // This fresh bean is written to the cache only in onConfirm, so closing the popup
            // without confirming stores nothing.
            cacheBean = new CacheBean();
            cacheBean.setCacheId(cacheKey());
            cacheBean.setData1(0);
        }
        // The views are set directly here rather than through selectIndex, because selectIndex
        // returns early when the index already equals selectedIndex, which it always does at this
        // point.
        if (selectedIndex == 0) {
            option0View.setSelected(true);
            option1View.setSelected(false);
        } else {
            option0View.setSelected(false);
            option1View.setSelected(true);
        }
    }

    // 更新UI选中状态
    private void selectIndex(int index) {
        // Tapping the option that is already chosen changes nothing.
        if (selectedIndex == index) {
            return;
        }
        selectedIndex = index;
        // Any nonzero index counts as the second option.
        if (index == 0) {
            option0View.setSelected(true);
            option1View.setSelected(false);
        } else {
            option0View.setSelected(false);
            option1View.setSelected(true);
        }
    }

    // 缓存对象，用于保存当前选择状态
    CacheBean cacheBean;

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_select_bank_fcl_weight, null);
        option0View = (TextView) view.findViewById(R.id.tv_FCLRUSD0);
        option1View = (TextView) view.findViewById(R.id.tv_FCLRUSD1);
        option0View.setOnClickListener(this);
        option1View.setOnClickListener(this);
        return view;
    }

    @Override
    protected void bindData() {
        loadSelection();
    }

    @Override
    protected void onConfirm() {
        if (listener2 != null) {
            // The listener gets the option string before the index is saved, and the save still
            // happens when no listener was supplied.
            if (selectedIndex == 0) {
                listener2.onSelected("FCLRUSD0");
            } else {
                listener2.onSelected("FCLRUSD1");
            }
        }
        // cacheBean is the object loadSelection prepared, so confirming without a prior bindData
        // would have nothing to write to.
        cacheBean.setData1(selectedIndex);
        CacheHelper.saveCacheBean(activity, cacheBean);
    }

    @Override
    protected void onReset() {
        // Reset affects only the screen; the cached index changes only on confirm.
        selectIndex(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A click from any other view id leaves the selection untouched.
        if (id == R.id.tv_FCLRUSD0) {
            selectIndex(0);
        } else if (id == R.id.tv_FCLRUSD1) {
            selectIndex(1);
        }
    }
}
