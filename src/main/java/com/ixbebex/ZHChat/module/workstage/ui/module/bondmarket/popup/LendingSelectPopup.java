/*
 * Shows a full-width popup with one checkbox per LendVariety. The checked set is saved per user in
 * preferences as a comma-joined list of names. OK dismisses the popup, saves the checked names and
 * passes them to the listener. Reset clears the saved value and reloads the list with every item
 * checked, without notifying the listener. At least one item always stays checked. The reset
 * button's styling reflects whether any item is unchecked.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.FilterPopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.CheckBoxListAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.CheckBoxListView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondMarketLending;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LendingSelectPopup extends FilterPopup {

    /**
     * Receives the checked names when OK is pressed. If it is null, OK only dismisses the popup.
     */
    private CommonListener<List<String>> listener;

    private CheckBoxListView listView;

    public LendingSelectPopup(Context context) {
        super(context);
        initView(context);
    }

    /**
     * hasUnchecked switches between an emphasised state (medium font) and a muted state (light
     * font, grey text). Non-default popup options change the background colour in both states. The
     * method reads the button through getContentView, so it needs setContentView to have run
     * first.
     */
    private void updateResetButton(boolean hasUnchecked) {
        TextView btnRestView = getContentView().findViewById(R.id.btn_reset);
        if (hasUnchecked) {
            if (this.getOptions() != null && !this.getOptions().isDefaultState()) {
                btnRestView.setTextColor(Color.WHITE);
                btnRestView.setBackgroundColor(this.getHostContext().getResources().getColor(R.color.color_6D7DAB));
            } else {
                btnRestView.setTextColor(this.getHostContext().getResources().getColor(R.color.color_3C474C));
                btnRestView.setBackgroundColor(this.getHostContext().getResources().getColor(R.color.color_EAF2F7));
            }
            btnRestView.setTypeface(ResourcesCompat.getFont(this.getHostContext(), R.font.source_hansanscn_medium));
        } else {
            if (this.getOptions() != null && !this.getOptions().isDefaultState()) {
                btnRestView.setTextColor(this.getHostContext().getResources().getColor(R.color.color_B7B8BF));
                btnRestView.setBackgroundColor(this.getHostContext().getResources().getColor(R.color.color_6D7DAB));
            } else {
                btnRestView.setTextColor(this.getHostContext().getResources().getColor(R.color.color_B7B8BF));
                btnRestView.setBackgroundColor(this.getHostContext().getResources().getColor(R.color.color_EAF2F7));
            }
            btnRestView.setTypeface(ResourcesCompat.getFont(this.getHostContext(), R.font.source_hansanscn_light));
        }

    }

    private void initView(Context context) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setShowMask(false);
        // The mask view inside the layout closes the popup, since outside touches and the
        // background drawable are configured separately above.
        View v = View.inflate(context, R.layout.bond_market_lending_selected_pop, null);

        SkinUtils.skinThemeAware(getHostContext(), this);
        v.findViewById(R.id.mask)
                .setOnClickListener(view -> dismiss());
        v.findViewById(R.id.btn_ok)
                .setOnClickListener(view -> {
                    // The popup is dismissed before the selection is collected. If the list data
                    // is null, nothing is saved and the listener is not called.
                    dismiss();
                    if (this.listener != null && this.listView != null) {
                        List<CheckBoxModel> datas = this.listView.getDatas();
                        if (datas != null) {
                            List<String> list = new ArrayList<>();
                            for (CheckBoxModel checkBoxModel : datas) {
                                if (checkBoxModel.isChecked()) {
                                    list.add(checkBoxModel.getName());
                                }
                            }
                            // The key includes the user identifier, so each user keeps their own
                            // selection.
                            PreferenceUtils.putString2("work_bond_market_lend_select_key_" + MyApplication.getInstance().getIdentifier2(), MiscUtils.joinList(list, ","));
                            this.listener.onBack(list);
                        }
                    }
                });
        v.findViewById(R.id.btn_reset)
                .setOnClickListener(view -> {
                    // Storing null makes loadSelection fall back to "all checked". The listener is
                    // not called until OK is pressed.
                    PreferenceUtils.putString2("work_bond_market_lend_select_key_" + MyApplication.getInstance().getIdentifier2(), null);
                    loadSelection();
                });

        // listView and the content view must both be set before loadSelection. It uses the list,
        // and updateResetButton reads the reset button from the content view.
        listView = v.findViewById(R.id.cv_verity_item);
        setContentView(v);
        loadSelection();
    }

    /**
     * Rebuilds the checkbox list from LendVariety, using each item's index as its id. Without a
     * saved value, every item is checked. With a saved value such as "A,B", only items whose names
     * appear in it are checked. Saved names that match no variety are ignored.
     */
    private void loadSelection() {
        List<String> src = new ArrayList<>();
        List<CheckBoxModel> menus = new ArrayList<>();

        for (BondMarketLending.LendVariety mode : BondMarketLending.LendVariety.values()) {
            menus.add(new CheckBoxModel(menus.size(), mode.getLend()));
            src.add(mode.getLend());
        }
        String lastSelection = PreferenceUtils.getString2("work_bond_market_lend_select_key_" + MyApplication.getInstance().getIdentifier2(), null);
        if (lastSelection != null) {
            src = Arrays.asList(lastSelection.split(","));
        }
        for (CheckBoxModel menu : menus) {
            menu.setChecked(src.contains(menu.getName()));
        }
        CheckBoxListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            adapter.setMinHeight(DensityUtil2.dpToPx(28.0F));
        }
        listView.setDatas(menus);
        // The click handler is replaced on every load. It refuses to uncheck the last checked
        // item, so OK can never save an empty selection from this list.
        listView.setItemClickListener((data, position) -> {
            if (data.isChecked()) {
                int checkedCount = 0;
                for (CheckBoxModel item : listView.getDatas()) {
                    if (item.isChecked()) {
                        checkedCount++;
                    }
                }
                // the last checked item cannot be unchecked
                if (checkedCount == 1) {
                    return;
                }
            }
            data.setChecked(!data.isChecked());
            // Passing the same list back to setDatas refreshes the views after the toggle.
            listView.setDatas(listView.getDatas());
            boolean hasUnchecked = false;
            for (CheckBoxModel item : listView.getDatas()) {
                if (!item.isChecked()) {
                    hasUnchecked = true;
                    break;
                }
            }
            updateResetButton(hasUnchecked);
        });

        // The initial reset-button state compares counts. For example, 3 saved names out of 5
        // varieties marks the button as having unchecked items.
        updateResetButton(src.size() != menus.size());
    }

    /**
     * Returns this, so the listener can be set in the same expression that creates the popup.
     */
    public LendingSelectPopup setListener(CommonListener<List<String>> listener) {
        this.listener = listener;
        return this;
    }
}
