/*
 * Shows a full-screen filter popup where the user ticks items in groups of type 1, 2 and 3, each
 * item identified by its bondString. Building the popup inflates the layout, styles the title bar,
 * builds the groups from MarketTopicRepository for the cache key, narrows them with the selection
 * stored under that key, and wires the back, reset and apply buttons. Apply collects the ticked
 * items per type, saves them and hands them to the listener, then dismisses. Every dismiss
 * rebuilds the list from storage, so unapplied ticks are dropped. showAt hides the given anchor
 * views while the popup is open, and dismiss makes them visible again.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.OnCommonListener;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.module.workstage.model.BondCheckItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.adapter.CcyGroupAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.filter.MarketTopicRepository;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MarketFilterPopup extends BasePopupWindow {

    private CcyGroupAdapter adapter;
    /**
     * Receives a map from group type (1, 2, 3) to the bondStrings ticked in that group; without a
     * listener, Apply neither reports nor saves.
     */
    private OnCommonListener<HashMap<Integer, List<String>>> listener;
    /**
     * Gates both saving on Apply and restoring from storage in setupRecycler and dismiss; field
     * initialisers run before the constructor body, so it is already true when setupViews runs.
     */
    private boolean useFilter = true;
    /**
     * Held only when showAt got a non-null argument; dismiss uses these fields to make the views
     * visible again.
     */
    private TextView anchorText;
    private View anchorView;
    /**
     * Selects both the item set the repository builds and the stored selection that is read and
     * written.
     */
    private String cacheKey;

    public MarketFilterPopup(Context context, String cacheKey) {
        // MATCH_PARENT for width and height makes the popup cover the window; setupViews later
        // reads this inflated layout back through getContentView.
        super(View.inflate(context, R.layout.pop_market_overview_dark, null), ViewGroup.LayoutParams.MATCH_PARENT
                ,ViewGroup.LayoutParams.MATCH_PARENT);
        this.cacheKey = cacheKey;
        setupViews(context, cacheKey);
    }

    /**
     * Reads check states straight from the adapter's current data, so it reflects unsaved taps and
     * resets. Example: group type 2 with A ticked and B not gives {1:[], 2:[A], 3:[]}.
     */
    private void confirmSelection() {
        if (adapter == null) return;

        if (listener != null) {
            final ArrayList<String> type1Bonds = new ArrayList<>();
            ArrayList<String> type2Ccys = new ArrayList<>();
            ArrayList<String> type3Ccys = new ArrayList<>();

            classifyItems(adapter.getData(), type1Bonds, type2Ccys, type3Ccys);

            HashMap<Integer, List<String>> selectedMap = new HashMap<>();
            selectedMap.put(1, type1Bonds);
            selectedMap.put(2, type2Ccys);
            selectedMap.put(3, type3Ccys);

            // Saving before the listener runs matters because the apply handler calls dismiss
            // next, and dismiss rebuilds the list from what was just stored.
            if(useFilter)
            MarketTopicRepository.saveSelectorMap(type1Bonds,type2Ccys,type3Ccys, cacheKey);
            listener.onSucceed(selectedMap);
        }
    }

    private void initPopup() {
        setAnimationStyle(R.style.loading_Animation);
        setOutsideTouchable(true);
        setLightOffAlpha(1f);//去除阴影
    }

    /**
     * Only ticked items are added, in adapter order, to the list for their group's type; groups
     * whose type is not 1, 2 or 3 are skipped, and repeated bondStrings are kept as repeats.
     */
    private void classifyItems(List<CcyGroupAdapter.GroupData> datas,
                               List<String> type1Bonds,
                               List<String> type2Ccys,
                               List<String> type3Ccys) {
        for (CcyGroupAdapter.GroupData data : datas) {
            for (BondCheckItem item : data.getCcyList()) {
                if (!item.isChecked()) continue;
                String bondString = item.getBond().bondString();
                switch (data.type()) {
                    case 1:
                        type1Bonds.add(bondString);
                        break;
                    case 2:
                        type2Ccys.add(bondString);
                        break;
                    case 3:
                        type3Ccys.add(bondString);
                        break;
                }
            }
        }
    }

    /**
     * Can only untick items, never tick them, so items keep the state buildSelectorItems gave them
     * unless a stored list for their type excludes them. Example: stored type 1 is [X] and the
     * group holds X and Y, so Y is unticked and X is left as built.
     */
    private void applyStoredFilter(List<CcyGroupAdapter.GroupData> datas, String cacheKey) {
        // The result is used without a null check, so the repository must return a map, possibly
        // empty.
        HashMap<Integer, List<String>> selectedMap = MarketTopicRepository.loadSelectorMap(cacheKey);

        HashMap<String, Boolean> type1Map = new HashMap<>();
        HashMap<String, Boolean> type2Map = new HashMap<>();
        HashMap<String, Boolean> type3Map = new HashMap<>();

        if (selectedMap.containsKey(1)) {
            for (String s : selectedMap.get(1)) {
                type1Map.put(s, true);
            }
        }
        if (selectedMap.containsKey(2)) {
            for (String s : selectedMap.get(2)) {
                type2Map.put(s, true);
            }
        }
        if (selectedMap.containsKey(3)) {
            for (String s : selectedMap.get(3)) {
                type3Map.put(s, true);
            }
        }

        for (CcyGroupAdapter.GroupData datum : datas) {
            switch (datum.type()) {
                case 1:
                    for (BondCheckItem ccy : datum.getCcyList()) {
                        String bondKey = ccy.getBond().bondString();
                        // An empty stored list for a type is treated the same as no stored list,
                        // so a group saved with nothing ticked comes back with its items as built.
                        if (!type1Map.isEmpty() && !type1Map.containsKey(bondKey)) {
                            ccy.setChecked(false);
                        }
                    }
                    break;
                case 2:
                    for (BondCheckItem ccy : datum.getCcyList()) {
                        String bondKey = ccy.getBond().bondString();
                        if (!type2Map.isEmpty() && !type2Map.containsKey(bondKey)) {
                            ccy.setChecked(false);
                        }
                    }
                    break;
                case 3:
                    for (BondCheckItem ccy : datum.getCcyList()) {
                        String bondKey = ccy.getBond().bondString();
                        if (!type3Map.isEmpty() && !type3Map.containsKey(bondKey)) {
                            ccy.setChecked(false);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Runs popup settings first, then the title bar and the list, and wires clicks last, once all
     * the views they touch exist.
     */
    private void setupViews(Context context, String cacheKey) {
        View contentView = getContentView();
        setContentView(contentView);

        initPopup();
        setupTitleBar(context, contentView);
        setupRecycler(contentView, cacheKey);
        bindClicks(contentView);
    }

    private void setupRecycler(View contentView, String cacheKey) {
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        // The adapter is created and bound before data arrives; setNewData below supplies the
        // rows.
        adapter = new CcyGroupAdapter(cacheKey);
        SkinUtils.skinAdapterView(contentView.getContext(), adapter);
        adapter.bindToRecyclerView(recyclerView);

        List<CcyGroupAdapter.GroupData> ccyList;
        ccyList = MarketTopicRepository.buildSelectorItems(cacheKey);

        // Filtering before setNewData means the first display already shows the stored selection.
        if(useFilter)
            applyStoredFilter(ccyList, cacheKey);
        adapter.setNewData(ccyList);
    }

    /**
     * Gives the title bar a fixed white title, a transparent background and no divider line, and
     * tints the back icon with a fixed colour.
     */
    private void setupTitleBar(Context ctx, View contentView) {
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
        tvTitle.setText("Filter");
        tvTitle.setTextColor(ctx.getResources().getColor(R.color.white));
        contentView.findViewById(R.id.titleBar).setBackgroundColor(Color.TRANSPARENT);
        contentView.findViewById(R.id.line).setVisibility(View.GONE);

        ImageView ivLeft = (ImageView) contentView.findViewById(R.id.ivLeft);
        Drawable leftDrawable = DrawableUtils.tintDrawable(ctx, ContextCompat.getDrawable(ctx, R.mipmap.icon_title_back), Color.parseColor("#57BEF5"));
        ivLeft.setImageDrawable(leftDrawable);
    }

    /**
     * Ticks every item in every group and redraws; nothing is saved or reported until Apply.
     */
    private void resetFilters() {
        if (adapter == null) return;

        for (CcyGroupAdapter.GroupData data : adapter.getData()) {
            for (BondCheckItem ccy : data.getCcyList()) {
                ccy.setChecked(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void bindClicks(View contentView) {
        // Back only dismisses, which discards unapplied changes because dismiss reloads the stored
        // selection.
        contentView.findViewById(R.id.ivLeft).setOnClickListener(v -> dismiss());
        contentView.findViewById(R.id.pop_reset).setOnClickListener(v -> resetFilters());
        contentView.findViewById(R.id.pop_apply).setOnClickListener(v -> {
            confirmSelection();
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        // Replacing the adapter's data with a fresh, stored-filtered build means the next showAt
        // displays the last applied selection, not leftover taps or a reset.
        if(useFilter){
            // 恢复已保存的筛选
            List<CcyGroupAdapter.GroupData> ccyList = MarketTopicRepository.buildSelectorItems(cacheKey);
            applyStoredFilter(ccyList, cacheKey);
            adapter.setNewData(ccyList);}
        super.dismiss();
        // The anchors are restored only after the popup itself has been dismissed.
        if (anchorText != null) anchorText.setVisibility(View.VISIBLE);
        if (anchorView != null) anchorView.setVisibility(View.VISIBLE);
    }

    public void setListener(OnCommonListener<HashMap<Integer, List<String>>> listener) {
        this.listener = listener;
    }

    public MarketFilterPopup showAt(View rootView, TextView anchorText, View anchorView) {
        // Shows at the top of the root view's window with zero offsets; the layout's MATCH_PARENT
        // size covers the rest.
        showAtLocation(rootView, Gravity.TOP, 0, 0);
        if (anchorText != null) {
            this.anchorText = anchorText;
            // INVISIBLE keeps the anchor's layout space, so the surrounding layout does not shift
            // while the popup is open; a null argument leaves any anchor stored by an earlier call
            // in place.
            anchorText.setVisibility(View.INVISIBLE);
        }
        if (anchorView != null) {
            this.anchorView = anchorView;
            anchorView.setVisibility(View.INVISIBLE);
        }
        return this;
    }


}
