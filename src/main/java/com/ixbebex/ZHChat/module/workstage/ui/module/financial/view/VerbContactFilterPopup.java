/*
 * Builds a drop-down filter panel with a search box and one single-choice business-scope group. It
 * edits a FilterVerbContactResult that is created lazily on the first click or keystroke. The
 * group's click handler and the search watcher both write into that shared field and recompute
 * from isChanged() whether reset is enabled. Confirm passes the field to the listener only when it
 * exists. Reset clears it and the search text, rebuilds the group and reports the field. Each
 * button closes through dismiss, which hides the soft keyboard first.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.FilterVerbContactResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.FinCheckBoxModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialFilterHelper;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.view.ClearableEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VerbContactFilterPopup extends BasePopupWindow {

    /**
     * Working filter state; null until the first edit when the popup opened without a filter, and
     * set back to null by reset.
     */
    private FilterVerbContactResult result;
    private VerbContactResultListener  resultListener;

    private FilterCheckBoxListView businessScopeList;
    private TextView               resetButton;
    private ClearableEditText searchBar;
    private final Context context;

    public VerbContactFilterPopup(Context context, FilterVerbContactResult result) {
        super(LayoutInflater.from(context).inflate(R.layout.financial_fileter_contact_verb_pop, null));
        this.context = context;
        // Edits go to the object returned by clone() rather than the passed instance.
        this.result = result != null ? result.clone() : null;
        initView(context);
    }



    private void setupBusinessScopeFilter() {
        businessScopeList.setVisibility(View.VISIBLE);
        businessScopeList.setGroupName("业务范围:");
        List<FinCheckBoxModel> businessScopeData = new ArrayList<>();
        // With no result, the row described as "全部" is checked. Rows are matched by description,
        // so a result with a null scope checks no row with a non-null description.
        String       typeId       = result == null ? "全部" : result.getBusinessScope();
        for (FinancialFilterHelper.businessScopeType mode : FinancialFilterHelper.businessScopeType.values()) {
            FinCheckBoxModel finBusinessScopeModel = new FinCheckBoxModel(mode.getCode(), mode.getDesc(), Objects.equals(typeId, mode.getDesc()));
            businessScopeData.add(finBusinessScopeModel);
        }
        businessScopeList.setDatas(businessScopeData);
        businessScopeList.setItemClickListener((item, pos) -> {
            FinancialFilterHelper.selectItem(pos, businessScopeList);
            if (result == null) {
                result = new FilterVerbContactResult();
            }
            // The display name is stored, not the code, and "全部" is kept as a value rather than
            // cleared to null.
            result.setBusinessScope(item.getName());
            resetButton.setEnabled(result.isChanged());
        });
    }

    private void initView(final Context context) {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimTop);
        // Focusable lets the search box inside the PopupWindow take keyboard input; pan mode with
        // the hidden state keeps the keyboard closed on open.
        this.setFocusable(true);

        View content             = getContentView();
        LinearLayout searchParent = content.findViewById(R.id.search_parent);
        searchBar = content.findViewById(cn.bertsir.zbar.R.id.search_bar);
        ViewDrawableHelper.setStrokedBackground(searchParent, DensityUtil2.dpToPx(1.0F), 100, context.getResources().getColor(R.color.color_E0E0E0), context.getResources().getColor(R.color.white));
        businessScopeList = content.findViewById(R.id.business_scope_item);
        resetButton = content.findViewById(R.id.btn_reset);
        TextView okButton      = content.findViewById(R.id.btn_ok);

        searchParent.setVisibility(View.VISIBLE);
        // Reset starts disabled when no filter came in.
        resetButton.setEnabled(result == null ? false : result.isChanged());
        // Search text is restored before the watcher is attached at the end, so restoring it does
        // not write into result.
        if (result != null && !TextUtils.isEmpty(result.getSearchParm())) {
            searchBar.setText(result.getSearchParm());
            searchBar.setSelection(searchBar.getText().length());
        }

        // Built after resetButton is looked up because the group's click handler toggles that
        // button.
        setupBusinessScopeFilter();

        resetButton.setOnClickListener((v) -> {
            if (result != null) {
                result = null;
            }
            // This setText runs with the search watcher attached; the group is then rebuilt from
            // whatever result holds at that point.
            searchBar.setText("");

            setupBusinessScopeFilter();

            if (resultListener != null) {
                resultListener.onResult(result);
            }
            dismiss();
        });
        // Nothing is reported when no result exists, for example when the popup opened with null
        // and closed without edits.
        okButton.setOnClickListener((v) -> {
            if (result != null) {
                if (resultListener != null) {
                    resultListener.onResult(result);
                }
            }
            dismiss();
        });
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke, including clearing the box, stores the whole current text as
                // searchParm.
                if (result == null) {
                    result = new FilterVerbContactResult();
                }
                result.setSearchParm(s.toString());
                resetButton.setEnabled(result.isChanged());
            }
        });
    }

    @Override
    public void dismiss() {
        // Hides the keyboard for searchBar before the window closes; both buttons close through
        // this method.
        KeyboardUtils.hideSoftInput(context, searchBar);
        super.dismiss();
    }

    public void setResultListener(VerbContactResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * Callback through which the popup hands back its working result on confirm or reset.
     */
    public interface VerbContactResultListener {
        void onResult(FilterVerbContactResult result);
    }
}
