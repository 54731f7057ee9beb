/*
 * Bottom sheet dialog for picking issuers from a searchable list, with the selection kept apart
 * from the list on screen. Each user edit in the search box is passed to OnSearchListener. setData
 * and applyFilter take a new list and merge it with selectedDatas through FilterHelper before
 * showing it. Ticks add items to selectedDatas or remove them, up to 99 items. Save passes
 * selectedDatas to OnConfirmListener, while cancel, back and an outside touch refill selectedDatas
 * from originalDatas. The suppressSearch flag stops the programmatic clearing of the box from
 * firing a search.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.LssuerModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.FilterHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view.adapter.LssuerCheckBoxAdapter;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LssuerSelectDialog extends Dialog implements View.OnClickListener,ThemeAware {

    private OnSearchListener searchListener;

    private OnConfirmListener confirmListener;

    private TextView cancelView;

    private EditText searchEdit;

    private TextView saveView;

    private RecyclerView recyclerView;

    private LssuerCheckBoxAdapter adapter;

    private List<LssuerModel> datas;
    /**
     * The selection that cancel returns to. setData replaces it whenever it is given a non-null
     * list.
     */
    private List<LssuerModel> originalDatas = new ArrayList<>();
    /**
     * The current ticks, changed by the check listener. This same list object is what
     * OnConfirmListener receives.
     */
    private List<LssuerModel> selectedDatas = new ArrayList<>();
    /**
     * clearSearch sets this just before it empties the box, and the next onTextChanged resets it,
     * so exactly one text change skips the search callback.
     */
    private boolean suppressSearch;
    private Options options;
    private WeakReference<Context> contextRef;
    public LssuerSelectDialog(Context context) {
        this(context, null);
    }

    public LssuerSelectDialog(Context context, List<LssuerModel> datas) {
        super(context, R.style.BottomPushOutDialogStyle);
        contextRef = new WeakReference<>(context);
        if (datas == null || datas.isEmpty()) {
            this.datas = new ArrayList<>();
        } else {
            this.datas = datas;
        }
    }

    private void clearSearch() {
        // The flag is raised only when there is text to clear. That way the clearing consumes it,
        // and it is not left set to swallow the user's next keystroke.
        if (!StringUtils.isEmptyText(searchEdit.getText().toString())) {
            suppressSearch = true;
            searchEdit.setText("");
        }
        // Dropping focus here keeps the cleared box from staying active after the dialog closes.
        if (searchEdit.isFocusable()) {
            searchEdit.clearFocus();
        }
    }

    public void setData(List<LssuerModel> datas, List<LssuerModel> originalDatas) {
        this.datas = datas;
        // With a non-null originalDatas, selectedDatas is refilled from it, so ticks start from
        // that list. With null, the current selection is kept and only the shown list changes.
        if (originalDatas != null) {
            this.originalDatas = originalDatas;
            if (selectedDatas != null) {
                selectedDatas.clear();
            }
            selectedDatas.addAll(originalDatas);
        }
        List<LssuerModel> prepareDatas = FilterHelper.mergeLssuerChecked(datas, selectedDatas);
        // Before onCreate the adapter is null; onCreate then builds the adapter from datas
        // instead.
        if (adapter != null) {
            adapter.refreshData(prepareDatas);
        }
    }

    public void applyFilter(List<LssuerModel> datas) {
        // Unlike setData, this keeps the current selection and stores the merged list in datas,
        // which the check listener indexes by position.
        this.datas = FilterHelper.mergeLssuerChecked(datas, selectedDatas);
        if (adapter != null) {
            adapter.refreshData(this.datas);
        }
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Cancel clears the search text without a callback, hides the keyboard, then
                // refills selectedDatas from originalDatas. This drops the ticks made since
                // setData.
                clearSearch();
                KeyboardUtils.hideKeyboard(getContext(), searchEdit);
                if (selectedDatas != null) {
                    selectedDatas.clear();
                }
                if (originalDatas != null && !originalDatas.isEmpty()) {
                    selectedDatas.addAll(originalDatas);
                }
                dismiss();
                break;
            case R.id.tv_sava:
                // Save passes the live selectedDatas list to the listener and only then dismisses
                // the dialog.
                clearSearch();
                KeyboardUtils.hideKeyboard(getContext(), searchEdit);
                if (confirmListener != null) {
                    confirmListener.onConfirm(selectedDatas);
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (contextRef != null && contextRef.get() != null) {
            SkinUtils.skinThemeAware(contextRef.get(), this);
        }

        setContentView(R.layout.dialog_area_dark_layout);

        cancelView = findViewById(R.id.tv_cancel);
        ImageView searchView = findViewById(R.id.search_icon);
        searchEdit = findViewById(R.id.et_lssuer);
        saveView = findViewById(R.id.tv_sava);
        recyclerView = findViewById(R.id.rv_list);

        cancelView.setOnClickListener(this);
        saveView.setOnClickListener(this);

        // With non-default skin options the icon is shown as it is. Otherwise it is tinted with
        // color_323435.
        if (options != null && !options.isDefaultState()) {
            searchView.setImageResource(R.mipmap.ico_search_blue_disable);
        } else {
            searchView.setImageDrawable(DrawableUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.ico_search_blue_disable), getContext().getResources().getColor(R.color.color_323435)));
        }
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (suppressSearch) {
                    suppressSearch = false;
                    return;
                }
                if (searchListener != null) {
                    searchListener.onSearch(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key is consumed and does nothing else. The search itself runs as the
                // text changes.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }
                return false;
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        adapter = new LssuerCheckBoxAdapter(getContext(), datas);

        if (contextRef != null && contextRef.get() != null) {
            SkinUtils.skinListView(contextRef.get(), adapter);
        }

        recyclerView.setAdapter(adapter);
        adapter.setCheckListener(new LssuerCheckBoxAdapter.OnLssuerCheckedListener() {
            @Override
            public void onChecked(int position, LssuerModel lssuerModel, boolean isChecked) {
                if (datas == null) {
                    return;
                }
                LssuerModel lssuerBox = datas.get(position);
                if (lssuerBox == null) {
                    return;
                }
                // Suppose 99 issuers are already selected: a 100th tick is undone. The item is
                // unchecked, its row is redrawn and a toast is shown, and selectedDatas stays at
                // 99.
                if (isChecked) {
                    //打勾动作才计算选中总数,取消的时候不需要考虑
                    if (selectedDatas.size() >= 99) {
                        lssuerModel.setChecked(false);
                        adapter.notifyItemChanged(position);
                        ToastUtil.showToast("最多支持多选99个发行人");
                        return;
                    }
                }
                // The item from datas gets the flag, while the adapter's item is added to or
                // removed from selectedDatas. List.remove matches by equals, so removal depends on
                // how LssuerModel defines equality.
                lssuerBox.setChecked(isChecked);
                if (isChecked) {
                    selectedDatas.add(lssuerModel);
                } else {
                    selectedDatas.remove(lssuerModel);
                }
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        // Closing by an outside touch goes through cancel(), which resets selectedDatas and the
        // search text like the cancel button.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void cancel() {
        // Back press and outside touch land here and drop unsaved ticks like the cancel button.
        if (cancelView != null) {
            onClick(cancelView);
        }
        super.cancel();
    }

    @Override
    public void setOptions(Options options) {
        // Stored for onCreate, where it decides how the search icon is drawn. A call made after
        // onCreate has no visible effect.
        this.options = options;
    }

    @Override
    public void attachThemeStyle() {

    }

    /**
     * Called with the full text of the search box on each user edit, including when the user
     * empties the box.
     */
    public interface OnSearchListener {
        /**
         * 搜索器数据
         *
         * @param key 关键字
         */
        void onSearch(String key);
    }

    /**
     * Called by the save button with selectedDatas, before the dialog is dismissed.
     */
    public interface OnConfirmListener {
        /**
         * 确认数据
         *
         * @param items 勾选的数据
         */
        void onConfirm(List<LssuerModel> items);
    }
}
