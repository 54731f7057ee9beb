/*
 * Shows a list of bid rows, each with a tender marker and its unit, a reference rate and a
 * quantity, editable or read-only according to mode, status, the reference list and the bond info.
 * Text watchers attached at bind time write each box's text back into the TenderInfoList at the
 * bound position, and quantity edits recompute the total and report it through
 * TotalChangeListener. Typing a marker asks TenderCalculator for suggestions and shows them in one
 * shared SearchSpinnerPopup; picks are kept in selectedItems by position, and the suppressNext
 * flag stops the adapter's own text writes from reopening the popup. When a marker box loses focus
 * in gather mode with a positive value, the marker is reformatted and a reference rate is fetched
 * through Tier1BondApi. updateMarkers fills markerMap, which each bind reads to decide whether the
 * row's warning icon offers a remaining single-bid limit.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.common.KeyboardManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.PopItemDescribable;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.SearchSpinnerPopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view.NumberEditText;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.bidgather.BidGatherItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.bidgather.TenderCalculator;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BaseBondInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondDetailModelsResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.DetailUtils;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TenderInfoList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BidInfoAdapter extends RecyclerView.Adapter<BidInfoAdapter.BidViewHolder> {

    /**
     * Used to inflate rows, open the delete dialog, build the dropdown and hide the keyboard.
     */
    private Context context;

    /**
     * One row per TenderInfoList; the watchers edit these objects in place, and removeItem and
     * insertItem change this list itself, so a caller holding it sees the changes.
     */
    private List<TenderInfoList> tenderList;

    /**
     * When non-empty, marker and rate are shown as plain text and the delete button is hidden;
     * null and empty are treated the same.
     */
    private List<TenderInfoList> referenceList;

    /**
     * Null selects bindDefaultRow; "0" and "1" give editable quantities in bindRowForMode; "2",
     * "3" and "4", like status "2", give read-only rows and hide delete buttons and warning icons.
     */
    private String mode;

    /**
     * Set only by updateData, so null until then. Suggestions open only when status is empty or
     * mode is "0" or "1".
     */
    private String status;

    /**
     * Receives the new total after any quantity edit, insert or removal, and onItemRemoved after a
     * removal; may be null.
     */
    TotalChangeListener totalListener;

    /**
     * Told the adapter position of a quantity box when it loses focus.
     */
    private CommonListener<Integer> backListener;

    /**
     * Key is a value, "_" and the marker type: type "1" entries are found by a row's normalized
     * marker, type "2" entries by a row's normalized reference rate.
     */
    private HashMap<String, BondDetailModelsResponse.TenderMarker> markerMap = new HashMap<>();

    /**
     * Its quantity gates suggestions (1 or 2) and reference-rate lookups (1); it also supplies the
     * calculator factor and the order number and remark for the lookup.
     */
    private BidGatherItem bidGather;

    /**
     * Source, tender subject, issue way, tender type and coupon fields decide the unit and whether
     * a fixed coupon value replaces the marker box.
     */
    private BaseBondInfoModel bondInfo;

    /**
     * One calculator for all rows; its factor is reset from bidGather before each use.
     */
    private TenderCalculator suggester = new TenderCalculator();

    /**
     * Created on first use and shared by every row; its select and dismiss listeners are replaced
     * on each show so they act on the row that opened it.
     */
    SearchSpinnerPopup dropdown;
    /**
     * Keyed by adapter position, so removeItem shifts keys; in own-source mode the entry is what a
     * marker box falls back to when it loses focus empty or at zero.
     */
    HashMap<Integer, PopItemDescribable> selectedItems = new HashMap<>(); //记录选中的item
    /**
     * While false, the next showSuggestions call that reaches the flag check returns without
     * showing and sets it back to true; it is set false just before the adapter writes a chosen
     * value into a marker box, so that write does not reopen the popup.
     */
    boolean suppressNext = true; //跳过下一个

    /**
     * All rows are rebound after a removal because every row's listeners captured its old
     * position. selectedItems is keyed by position: the removed position's entry is dropped and
     * later entries move down by one.
     */
    public void removeItem(int position) {
        tenderList.get(position).setTenderQuantity("");
        tenderList.remove(position);
        selectedItems.remove(position);
        // Example: removing position 1 with entries at 0, 1 and 3 keeps 0, drops 1 and moves 3 to
        // 2.
        HashMap<Integer, PopItemDescribable> shifted = new HashMap<>();
        for (Map.Entry<Integer, PopItemDescribable> e : selectedItems.entrySet()) {
            shifted.put(e.getKey() > position ? e.getKey() - 1 : e.getKey(), e.getValue());
        }
        selectedItems.clear();
        selectedItems.putAll(shifted);
        notifyDataSetChanged();
        // The total is recomputed from the shrunk list before the listener hears of the removal.
        updateTotal();
        if (totalListener != null) {
            totalListener.onItemRemoved();
        }
    }

    /**
     * Returns this for chaining; rows pick up the new info only when they are next bound.
     */
    public BidInfoAdapter setBondInfo(BaseBondInfoModel bondInfo) {
        this.bondInfo = bondInfo;
        return this;
    }

    /**
     * onTotalChanged gets the sum as text with two decimals, e.g. "150.50".
     */
    public interface TotalChangeListener {
        void onItemRemoved();

        void onTotalChanged(String newTotal);
    }

    public void setTotalListener(TotalChangeListener totalListener) {
        this.totalListener = totalListener;
    }

    public void setBackListener(CommonListener<Integer> backListener) {
        this.backListener = backListener;
    }

    /**
     * Suggestions and reference-rate lookups do nothing while this is null.
     */
    public BidInfoAdapter setBidGather(BidGatherItem bidGather) {
        this.bidGather = bidGather;
        return this;
    }

    /**
     * 更新页面上的所有单一标位额度提示
     */
    public void updateMarkers(List<BondDetailModelsResponse<BondModel>.TenderMarker> markers) {
        // The map is rebuilt from scratch, so a marker absent from this call stops showing on
        // every row once rebound.
        markerMap.clear();
        if (markers != null) {
            for (BondDetailModelsResponse.TenderMarker tenderMarker : markers) {
                // The marker's value is stored as received and matched against a row's normalized
                // text, so it must already be in that form to match, e.g. "3.5%_1" for a type "1"
                // marker.
                markerMap.put(tenderMarker.getTndrMrkrOrTheRefYld() + "_" + tenderMarker.getType(), tenderMarker);
                for (TenderInfoList tenderInfoList : tenderList) {
                    // 情况2 标位为空时会使用参考收+标位
                    if (("2".equals(tenderMarker.getType()) && LinkTextUtils.isEmptyText(tenderInfoList.getTenderMarker())) || "--".equals(tenderInfoList.getTenderMarker())) {
                        String referenceRate = normalizeValue(tenderInfoList.getReferenceRate());
                        // Values are compared as text with String.compareTo, not as numbers; when
                        // the marker value is equal or sorts first, the entry is also filed under
                        // the row's own rate so that row finds it.
                        if (tenderMarker.getTndrMrkrOrTheRefYld().equals(referenceRate) || tenderMarker.getTndrMrkrOrTheRefYld().compareTo(referenceRate) < 0) {
                            markerMap.put(referenceRate + "_" + tenderMarker.getType(), tenderMarker);
                        }
                    }

                }

            }
        }

        // Rebinds the rows so each warning icon is recomputed from the new map.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tenderList.size();
    }

    /**
     * Rebinds all rows because positions captured by later rows shift, then republishes the total.
     */
    public void insertItem(int position, TenderInfoList item) {
        tenderList.add(position, item);
        notifyDataSetChanged();
        updateTotal();
    }

    /**
     * Sums every non-empty quantity from the list, not from the boxes; each must parse as a
     * BigDecimal.
     */
    public void updateTotal() {
        String total;
        BigDecimal totalResult = new BigDecimal("0");
        if (tenderList != null && tenderList.size() > 0) {
            for (int i = 0; i < tenderList.size(); i++) {
                //校验逻辑
                if (!LinkTextUtils.isEmptyText(tenderList.get(i).getTenderQuantity())) {
                    totalResult = totalResult.add(new BigDecimal(tenderList.get(i).getTenderQuantity()));
                }
            }
        }
        // ROUND_UNNECESSARY only pads: 100 plus 50.5 gives "150.50", an empty list gives "0.00",
        // and a sum with more than two decimal places throws ArithmeticException.
        total = totalResult.setScale(2, BigDecimal.ROUND_UNNECESSARY) + "";
        if (totalListener != null) {
            totalListener.onTotalChanged(total);
        }
    }

    /**
     * Also clears each row's other tip, which otherwise forces the warning icon on regardless of
     * markerMap.
     */
    public void clearMarkers() {
        markerMap.clear();
        for (TenderInfoList tenderInfoList : tenderList) {
            tenderInfoList.setOtherTip(null);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, which the watchers keep editing.
     */
    public List<TenderInfoList> getTenderList() {
        return tenderList;
    }

    @Override
    public void onBindViewHolder(BidViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Holders are kept out of the recycled pool, but notifyDataSetChanged still rebinds the
        // same holder, which is why each box's previous watcher is read from its tag and removed
        // below.
        holder.setIsRecyclable(false);
        Tier1BondApi.scaleTextSizes(holder.itemView);
        TenderInfoList item = tenderList.get(position);
        boolean isRef = referenceList != null && referenceList.size() > 0;

        // Captures the bound position, which stays right only because every insert or removal
        // rebinds all rows; the size check keeps a stale row from indexing past the end.
        BidTextWatcher tnvTextWatcher = new BidTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (tenderList != null && tenderList.size() > position) {
                    tenderList.get(position).setTenderQuantity(holder.volumeEdit.getText() + "");
                    updateTotal();
                }
            }

        };
        // Without removing the previous watcher, each rebind would add another, and all of them
        // would write and re-total on every keystroke.
        BidTextWatcher tnvWatcher = (BidTextWatcher) holder.volumeEdit.getTag();
        if (tnvWatcher != null) {
            holder.volumeEdit.removeTextChangedListener(tnvWatcher);
        }
        holder.volumeEdit.setTag(tnvTextWatcher);
        holder.volumeEdit.addTextChangedListener(tnvTextWatcher);
        // A view holds only one focus-change listener, so this replaces the one set on volumeEdit
        // in the BidViewHolder constructor. The box also loses focus when a layout takes it out, and
        // the list can't be changed during a layout, so the check runs after it, for the row's
        // position then (NO_POSITION, -1, for a row taken out: all rows are checked).
        holder.volumeEdit.setOnFocusChangeListener((vv, isFocus) -> {
            if (backListener != null && !isFocus) {
                vv.post(() -> backListener.onBack(holder.getAdapterPosition()));
            }
        });

        // Also fires when loadReferenceRate fills the hidden rate box, storing the fetched rate a
        // second time.
        BidTextWatcher tRateTextWatcher = new BidTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (tenderList != null && tenderList.size() > position) {
                    tenderList.get(position).setReferenceRate(holder.referenceEdit.getText() + "");
                }
            }

        };
        BidTextWatcher trWatcher = (BidTextWatcher) holder.referenceEdit.getTag();
        if (trWatcher != null) {
            holder.referenceEdit.removeTextChangedListener(trWatcher);
        }
        holder.referenceEdit.setTag(tRateTextWatcher);
        holder.referenceEdit.addTextChangedListener(tRateTextWatcher);


        // Stores the marker as the typed number followed by the current unit text. Whatever sets
        // the unit must do so before setting scaleEdit's text, or the stored marker gets the old
        // unit. A row no longer at its bound position (NO_POSITION once taken out) writes nothing:
        // its box, reset as it loses the focus, would write into the tender now at that position.
        BidTextWatcher marTextWatcher = new BidTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (holder.getAdapterPosition() != position) {
                    return;
                }
                if (tenderList != null && tenderList.size() > position) {
                    tenderList.get(position).setTenderMarker(holder.scaleEdit.getText() + "" + holder.unitText.getText());
                }

                // Runs after the marker is stored, with the current position, which the check
                // above has made equal to the bound one.
                showSuggestions(holder.scaleEdit.getText().toString(), holder.scaleEdit, holder.scaleEditLayout, holder.getAdapterPosition());
            }

        };
        BidTextWatcher tmWatcher = (BidTextWatcher) holder.scaleEdit.getTag();
        if (tmWatcher != null) {
            holder.scaleEdit.removeTextChangedListener(tmWatcher);
        }
        holder.scaleEdit.setTag(marTextWatcher);
        holder.scaleEdit.addTextChangedListener(marTextWatcher);

        // Binding runs after the watchers are attached, so each setText below also writes its
        // value back into the tender and, for the quantity box, re-totals; the marker watcher's
        // showSuggestions returns early unless the box holds focus.
        if (mode == null) {
            bindDefaultRow(holder, item);
        } else {
            bindRowForMode(holder, item);
        }
        // Deletes the position captured at bind once the user confirms; every row is then rebound
        // with its new position.
        holder.deleteLayout.setOnClickListener(v -> DialogUtils.showCustomAlertDialog(context, "", "是否删除该行数据？", v1 -> {
            removeItem(position);
        }));
        TenderInfoList data = tenderList.get(position);
        // Chooses which markerMap entry the icon uses. Example: marker "3.5%" gives "1"; marker
        // empty or "--" gives "2"; any non-empty other tip gives "3".
        String triesType;
        if (!LinkTextUtils.isEmptyText(data.getTenderMarker()) && !"--".equals(data.getTenderMarker())) {
            triesType = "1"; //标位模式
        } else {
            triesType = "2"; // 收益率模式
        }

        if (!LinkTextUtils.isEmptyText(data.getOtherTip())) {
            triesType = "3"; // 其他弹窗
        }
        switch (triesType) {
            case "1":
                // Stored markers carry their unit, e.g. "3.5000%"; normalizeValue gives the form
                // updateMarkers' keys are matched in.
                String tndrMrkrOrTheRefYld = normalizeValue(data.getTenderMarker());
                //情况1 tenderMarker有标位信息
                if (markerMap.containsKey(tndrMrkrOrTheRefYld + "_" + triesType)) {
                    BondDetailModelsResponse.TenderMarker tenderMarker = markerMap.get(tndrMrkrOrTheRefYld + "_" + triesType);
                    // The tag is the text the icon shows when tapped; INVISIBLE rather than GONE
                    // keeps the icon's space in the row.
                    holder.warnIcon.setTag("投标标位：" + tndrMrkrOrTheRefYld + "的单一标位额度剩余（万元）：" + tenderMarker.getResidueSingleBidLimit());
                    holder.warnIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.warnIcon.setTag(null);
                    holder.warnIcon.setVisibility(View.INVISIBLE);
                }
                break;

            case "2":

                // 情况2 标位为空时会使用参考收+标位
                tndrMrkrOrTheRefYld = normalizeValue(data.getReferenceRate());
                if (markerMap.containsKey(tndrMrkrOrTheRefYld + "_" + triesType)) {
                    holder.warnIcon.setVisibility(View.VISIBLE);
                    BondDetailModelsResponse.TenderMarker tenderMarker = markerMap.get(tndrMrkrOrTheRefYld + "_" + triesType);
                    // The tip names the marker's value, which may differ from the row's rate it
                    // was found under.
                    holder.warnIcon.setTag("参考收益率：" + tenderMarker.getTndrMrkrOrTheRefYld() + "的单一标位额度剩余（万元）：" + tenderMarker.getResidueSingleBidLimit());
                } else {
                    holder.warnIcon.setTag(null);
                    holder.warnIcon.setVisibility(View.INVISIBLE);
                }

                break;
            case "3":
                // An other tip is shown as is, ahead of any marker entry.
                holder.warnIcon.setVisibility(View.VISIBLE);
                holder.warnIcon.setTag(data.getOtherTip());
                break;

        }

        // The delete button is hidden with a reference list, when only one row is left so the last
        // row cannot be deleted from it, and in read-only states; INVISIBLE keeps its space.
        if (isRef) {
            holder.deleteLayout.setVisibility(View.INVISIBLE);
        } else {
            if (getItemCount() == 1) {
                holder.deleteLayout.setVisibility(View.INVISIBLE);
            } else {
                if (TextUtils.equals("2", status) || TextUtils.equals("2", mode) || TextUtils.equals("3", mode) || TextUtils.equals("4", mode)) {
                    holder.deleteLayout.setVisibility(View.INVISIBLE);
                    holder.warnIcon.setVisibility(View.GONE);
                } else {
                    holder.deleteLayout.setVisibility(View.VISIBLE);
                }
            }

        }
        // Read-only states hide the icon whatever the switch chose, with or without a reference
        // list.
        if (TextUtils.equals("2", status) || TextUtils.equals("2", mode) || TextUtils.equals("3", mode) || TextUtils.equals("4", mode)) {
            holder.warnIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the marker watcher on every change: it leaves when the box is unfocused or
     * suggestions are blocked, consumes a pending skip, requires bidGather with quantity 1 or 2,
     * then offers the calculator's non-zero results below srcLayout.
     */
    private void showSuggestions(String before, EditText src, View srcLayout, int position) {
        // Unfocused means the text was set by bind or by reformatting on focus loss, not typed;
        // any pending skip is dropped.
        if (!src.isFocused()) {
            suppressNext = true;
            return;
        }
        // Empty text, or a non-empty status with a mode other than "0" and "1", closes any open
        // dropdown instead.
        if (LinkTextUtils.isEmptyText(before) || !(LinkTextUtils.isEmptyText(status) || "0".equals(mode) || "1".equals(mode))) {
            if (dropdown != null && dropdown.isShowing()) {
                // When the box was emptied, the dismiss listener is detached first; otherwise
                // onDismiss could put the selected suggestion back into the box the user just
                // cleared.
                if (LinkTextUtils.isEmptyText(before)) {
                    dropdown.setOnDismissListener(null);
                }
                dropdown.dismiss();
            }
            return;
        }
        //跳过一次
        if (!suppressNext) {
            suppressNext = true;
            return;
        }
        if(bidGather==null){
            return;
        }
        if(bidGather.getQuantity() != 1 && bidGather.getQuantity() != 2){
            return;
        }
        if (!LinkTextUtils.isEmptyText(before)) {
            suggester.setFactor(bidGather);
            String dst = before;
            // A trailing point is dropped while typing, so "3." is calculated as "3".
            if (dst.endsWith(".")) {
                dst = dst.substring(0, dst.length() - 1);
            }
            Set<String> results = suggester.calculate(dst);
            if (results != null && !results.isEmpty()) {
                List<PopItemDescribable> suggestions = new ArrayList<>();
                for (String s : results) {
                    // Zero results are not offered; if nothing is left, the method returns without
                    // showing or closing the dropdown.
                    if (!TextUtils.equals(s, "0")) {
                        suggestions.add(new PopItemDescription(s));
                    }
                }
                if (suggestions.isEmpty()) {
                    return;
                }
                // The keyboard listener is registered only here, with the row that first opened
                // the dropdown, and closes the dropdown when the keyboard goes down.
                if (dropdown == null) {
                    dropdown = new SearchSpinnerPopup<>(context, (pos, item) -> {
                    }, 1);
                    dropdown.setParentBackground(R.drawable.pop_select_border_bg);
                    // 键盘收起时关闭弹窗
                    KeyboardManager.createKeyboardListenerOnPage(srcLayout, src, new KeyboardManager.OnKeyboardChangeListener() {
                        @Override
                        public void onKeyboardUp() {

                        }

                        @Override
                        public void onKeyboardDown() {
                            if (dropdown != null) {
                                if (dropdown.isShowing()) {
                                    dropdown.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onGlobalLayout(boolean keyboardVisible) {

                        }
                    });
                }
                // Replaced on every show so the callback captures this call's box, layout and
                // position.
                dropdown.setOnItemSelectListener(new SearchSpinnerPopup.OnItemSelectListener<PopItemDescribable>() {
                    @Override
                    public void onItemSelected(int pos, PopItemDescribable item) {
                        final String des = item.getPopItemDes();
                        if (LinkTextUtils.isEmptyText(des)) {
                            return;
                        }
                        BigDecimal res = new BigDecimal(des);
                        // Values of 1000 or more are refused with a toast and the box keeps its
                        // text: "1000.0000" is refused, "999.9999" is taken.
                        if (res.compareTo(new BigDecimal("1000")) >= 0) {
                            //1000及以上时提示
                            CustomToast.showAppToast("该债券投标标位超出限制范围");
                            return;
                        }
                        // Storing the pick and setting the skip before setText lets the watcher
                        // store the padded value while its showSuggestions call stops at the skip;
                        // clearing the focus then runs the marker box's own reformatting.
                        selectedItems.put(position, item);
                        suppressNext = false;
                        src.setText(TextFormatUtils2.padDecimalPlaces(4, item.getPopItemDes()));
                        src.clearFocus();
                        srcLayout.requestFocus();
                        KeyboardUtils.hideSoftInput(context, src);
                    }
                });
                dropdown.setItems(suggestions);
                int popOffsetY = ScreenAdapter.dpToPxWithContext(context, 4.0F);
                dropdown.show(srcLayout, -popOffsetY, popOffsetY / 2, popOffsetY);
                // On dismiss with no pick for this position the box is emptied, leaving only the
                // unit as the stored marker; with a pick, its value without unit is written back
                // the same way as on selection.
                dropdown.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (!selectedItems.containsKey(position)) {
                            src.setText("");
                        } else {
                            suppressNext = false;
                            src.setText(TextFormatUtils2.padDecimalPlaces(4, stripUnit(selectedItems.get(position).getPopItemDes())));
                            src.clearFocus();
                            srcLayout.requestFocus();
                        }
                    }
                });
            }
        }
    }

    /**
     * Removes "元" if present, else "%"; null gives "". Example: "3.5%" gives "3.5".
     */
    private String stripUnit(String des) {
        if (des != null) {
            if (des.contains("元")) {
                return des.replace("元", "");
            } else if (des.contains("%")) {
                return des.replace("%", "");
            }
            return des;
        }
        return "";
    }

    /**
     * 汇总项数量是否为1
     *
     * @return true:数量为1
     */
    private boolean isGatherMode() {
        // Gates the read-only rate display in bind and the reference-rate lookup.
        return bidGather != null && bidGather.getQuantity() == 1;
    }

    /**
     * 来源为"0"且模式为空、"0"或"1"
     *
     * @return true:满足条件
     */
    private boolean isOwnSourceMode() {
        // Used by the marker box's focus listener to decide whether a selected suggestion is
        // restored.
        return isManualSource() && (LinkTextUtils.isEmptyText(mode) || TextUtils.equals("0", mode) || TextUtils.equals("1", mode));
    }

    /**
     * 来源为"0"且投标标的为"1"或"2"
     *
     * @return true:满足条件
     */
    private boolean isManualSource() {
        // When true, the unit button does nothing and an empty marker's unit follows the tender
        // subject in formatMarkerValue.
        return bondInfo != null && TextUtils.equals("0", bondInfo.getSource()) && (TextUtils.equals("1", bondInfo.getTenderSubject()) || TextUtils.equals("2", bondInfo.getTenderSubject()));
    }

    /**
     * 来源为"0"、发行方式为"1"且招标方式为"4"时使用票面利率
     */
    private boolean hasCouponRate() {
        // When true, bind replaces the marker box with a read-only coupon value whose unit comes
        // from the coupon type.
        if (bondInfo == null) {
            return false;
        }
        return TextUtils.equals("0", bondInfo.getSource()) && TextUtils.equals("1", bondInfo
                .getIssueWay()) && TextUtils.equals("4", bondInfo.getTenderType());
    }

    /**
     * Fetches a reference rate for the given marker text and, on success, stores it in the tender
     * at position and shows it in both rate views; runs only in gather mode outside read-only
     * states, and failures are ignored.
     */
    private void loadReferenceRate(final TextView referenceValue, EditText referenceRateValue, String rate, int
            position) {
        if (!TextUtils.equals("2", status) && !TextUtils.equals("2", mode) && !TextUtils.equals("3", mode) && !TextUtils.equals("4", mode) && isGatherMode()) {
            if (bidGather == null) {
                return;
            }
            if (bidGather.getQuantity() != 1) {
                return;
            }
            Tier1BondApi.fetchReferenceRate(bidGather.getOrderNo(), rate, bidGather.getRemark(), new ICommonListener() {
                @Override
                public void onSucceed(Object o) {
                    if (o != null && referenceValue != null) {
                        // The position was captured when the marker box lost focus and the list
                        // may have changed before the reply, so it is bounds-checked; the views
                        // belong to the holder that asked.
                        if (tenderList != null && position >= 0 && tenderList.size() > position) {
                            tenderList.get(position).setReferenceRate(o.toString());
                        }
                        // Setting the hidden box also fires its watcher, which stores the rate
                        // again at that holder's bound position.
                        referenceRateValue.setText(o.toString());
                        referenceValue.setText(DetailUtils.getformatInfo(o.toString()));
                    }
                }

                @Override
                public void onFailed(Object failedMsg) {

                }
            });
        }
    }

    /**
     * Binds a row when mode is null: with a reference list, marker and rate are plain text;
     * otherwise the marker is editable, the rate shows in gather mode and a coupon bond shows its
     * fixed value. The quantity box is editable in both cases.
     */
    private void bindDefaultRow(BidViewHolder holder, TenderInfoList item) {
        holder.volumeText.setVisibility(View.GONE);
        if (referenceList != null && referenceList.size() > 0) {
            holder.referenceLayout.setVisibility(View.VISIBLE);
            holder.referenceEdit.setVisibility(View.GONE);
            holder.referenceText.setVisibility(View.VISIBLE);
            holder.referenceText.setText(DetailUtils.getformatInfo(item.getReferenceRate()));

            holder.scaleLayout.setVisibility(View.VISIBLE);
            holder.scaleEditLayout.setVisibility(View.GONE);
            holder.scaleText.setVisibility(View.VISIBLE);
            holder.scaleText.setText(DetailUtils.getformatInfo(item.getTenderMarker()));
        } else {
            holder.referenceLayout.setVisibility(View.GONE);
            holder.scaleLayout.setVisibility(View.VISIBLE);
            holder.scaleEditLayout.setVisibility(View.VISIBLE);
            // formatMarkerValue sets the unit before returning, so the watcher stores the marker
            // with the matching unit.
            holder.scaleEdit.setText(formatMarkerValue(item.getTenderMarker(), holder));

            holder.scaleText.setVisibility(View.GONE);

            if (isGatherMode()) {
                holder.referenceLayout.setVisibility(View.VISIBLE);
                holder.referenceText.setVisibility(View.VISIBLE);
                holder.referenceEdit.setVisibility(View.GONE);
                // The hidden rate box is filled too, so its watcher stores the same rate back into
                // the tender.
                if (tenderList != null && tenderList.size() > holder.getAdapterPosition()) {
                    holder.referenceEdit.setText(tenderList.get(holder.getAdapterPosition()).getReferenceRate());
                    holder.referenceText.setText(DetailUtils.getformatInfo(tenderList.get(holder.getAdapterPosition()).getReferenceRate()));
                }
            }
            if (hasCouponRate()) {
                holder.scaleLayout.setVisibility(View.VISIBLE);
                holder.scaleEditLayout.setVisibility(View.GONE);
                // This first write stores the coupon rate with whatever unit formatMarkerValue
                // left; each branch below sets the unit and then the text again, so for coupon
                // types "0", "1" and "3" the stored marker ends with the matching unit.
                holder.scaleEdit.setText(bondInfo.getCouponRate());
                if (TextUtils.equals("0", bondInfo.getCouponType())) {
                    holder.unitText.setText("%");
                    holder.isYuan = true;
                    holder.scaleEdit.setText(bondInfo.getCouponRate());
                    holder.scaleText.setText(bondInfo.getCouponRate() + "%");
                } else if (TextUtils.equals("1", bondInfo.getCouponType())) {
                    holder.unitText.setText("元");
                    holder.isYuan = false;
                    // For coupon type "1" the marker is fixed at "100" with unit 元.
                    holder.scaleEdit.setText("100");
                    holder.scaleText.setText("100元");
                } else if (TextUtils.equals("3", bondInfo.getCouponType())) {
                    holder.unitText.setText("元");
                    holder.isYuan = false;
                    holder.scaleEdit.setText(bondInfo.getTrdCdIssuePrc());
                    holder.scaleText.setText(bondInfo.getTrdCdIssuePrc() + "元");
                }
                holder.scaleText.setVisibility(View.VISIBLE);
                holder.referenceLayout.setVisibility(View.GONE);


            }

        }
        holder.volumeLayout.setVisibility(View.VISIBLE);
        holder.volumeText.setText(item.getTenderQuantity());
        holder.volumeEdit.setVisibility(View.VISIBLE);
        holder.volumeEdit.setText(item.getTenderQuantity());
    }

    /**
     * Takes the unit from the stored marker, sets the unit view and isYuan to match, and returns
     * the number through padDecimalPlaces(4, …); e.g. "3.5元" sets 元. A marker with neither unit
     * keeps the current unit, and an empty one takes its unit from the tender subject for source
     * "0".
     */
    private String formatMarkerValue(String editTxt, BidViewHolder holder) {
        if (!LinkTextUtils.isEmptyText(editTxt)) {
            if (editTxt.contains("%")) {
                holder.unitText.setText("%");
                holder.isYuan = true;
                editTxt = editTxt.replace("%", "");
            } else if (editTxt.contains("元")) {
                holder.unitText.setText("元");
                holder.isYuan = false;
                editTxt = editTxt.replace("元", "");
            }
            // A marker that was only a unit, such as "%", is now empty and is not padded.
            if (!LinkTextUtils.isEmptyText(editTxt)) {
                editTxt = TextFormatUtils2.padDecimalPlaces(4, editTxt);
            }
        } else {
            if (bondInfo != null && TextUtils.equals("0", bondInfo.getSource())) {
                if (TextUtils.equals("1", bondInfo.getTenderSubject())) {
                    holder.unitText.setText("元");
                    holder.isYuan = false;
                } else if (TextUtils.equals("2", bondInfo.getTenderSubject())) {
                    holder.unitText.setText("%");
                    holder.isYuan = true;
                }
            }
        }
        return editTxt;
    }

    /**
     * Binds rows for a non-null mode: "0" and "1" keep the quantity editable, with the marker
     * editable only without a reference list; "2"–"4" or status "2" show every value as text; any
     * other mode shows marker and quantity as text and hides the rate.
     */
    private void bindRowForMode(BidViewHolder holder, TenderInfoList item) {
        if (TextUtils.equals("0", mode) || TextUtils.equals("1", mode)) {
            if (referenceList != null && referenceList.size() > 0) {
                holder.scaleLayout.setVisibility(View.VISIBLE);
                holder.scaleText.setVisibility(View.VISIBLE);
                holder.scaleText.setText(DetailUtils.getformatInfo(item.getTenderMarker()));
                holder.scaleEditLayout.setVisibility(View.GONE);

                holder.referenceLayout.setVisibility(View.VISIBLE);
                holder.referenceText.setVisibility(View.VISIBLE);
                holder.referenceText.setText(DetailUtils.getformatInfo(item.getReferenceRate()));
                holder.referenceEdit.setVisibility(View.GONE);

                holder.volumeLayout.setVisibility(View.VISIBLE);
                holder.volumeText.setVisibility(View.GONE);
                holder.volumeEdit.setVisibility(View.VISIBLE);
                holder.volumeEdit.setText(item.getTenderQuantity());

                if (hasCouponRate()) {
                    holder.scaleLayout.setVisibility(View.VISIBLE);
                    holder.scaleEditLayout.setVisibility(View.GONE);
                    if (TextUtils.equals("0", bondInfo.getCouponType())) {
                        holder.unitText.setText("%");
                        holder.isYuan = true;
                        holder.scaleEdit.setText(bondInfo.getCouponRate());
                        holder.scaleText.setText(bondInfo.getCouponRate() + "%");
                    } else if (TextUtils.equals("1", bondInfo.getCouponType())) {
                        holder.unitText.setText("元");
                        holder.isYuan = false;
                        holder.scaleEdit.setText("100");
                        holder.scaleText.setText("100元");
                    } else if (TextUtils.equals("3", bondInfo.getCouponType())) {
                        holder.unitText.setText("元");
                        holder.isYuan = false;
                        holder.scaleEdit.setText(bondInfo.getTrdCdIssuePrc());
                        holder.scaleText.setText(bondInfo.getTrdCdIssuePrc() + "元");
                    }
                    holder.scaleText.setVisibility(View.VISIBLE);
                    holder.referenceLayout.setVisibility(View.GONE);


                }
            } else {
                holder.scaleLayout.setVisibility(View.VISIBLE);
                holder.scaleText.setVisibility(View.GONE);
                holder.scaleEditLayout.setVisibility(View.VISIBLE);
                holder.scaleEdit.setText(formatMarkerValue(item.getTenderMarker(), holder));

                holder.referenceLayout.setVisibility(View.GONE);
                if (isGatherMode()) {
                    holder.referenceLayout.setVisibility(View.VISIBLE);
                    holder.referenceText.setVisibility(View.VISIBLE);
                    holder.referenceText.setText(DetailUtils.getformatInfo(item.getReferenceRate()));
                    holder.referenceEdit.setVisibility(View.GONE);
                }
                if (hasCouponRate()) {
                    holder.scaleLayout.setVisibility(View.VISIBLE);
                    holder.scaleEditLayout.setVisibility(View.GONE);
                    holder.scaleEdit.setText(bondInfo.getCouponRate());
                    if (TextUtils.equals("0", bondInfo.getCouponType())) {
                        holder.unitText.setText("%");
                        holder.isYuan = true;
                        holder.scaleEdit.setText(bondInfo.getCouponRate());
                        holder.scaleText.setText(bondInfo.getCouponRate() + "%");
                    } else if (TextUtils.equals("1", bondInfo.getCouponType())) {
                        holder.unitText.setText("元");
                        holder.isYuan = false;
                        holder.scaleEdit.setText("100");
                        holder.scaleText.setText("100元");
                    } else if (TextUtils.equals("3", bondInfo.getCouponType())) {
                        holder.unitText.setText("元");
                        holder.isYuan = false;
                        holder.scaleEdit.setText(bondInfo.getTrdCdIssuePrc());
                        holder.scaleText.setText(bondInfo.getTrdCdIssuePrc() + "元");
                    }
                    holder.scaleText.setVisibility(View.VISIBLE);
                    holder.referenceLayout.setVisibility(View.GONE);
                }
                holder.volumeLayout.setVisibility(View.VISIBLE);
                holder.volumeText.setVisibility(View.GONE);
                holder.volumeEdit.setVisibility(View.VISIBLE);
                holder.volumeEdit.setText(item.getTenderQuantity());

            }

        } else {
            if (TextUtils.equals("2", status) || TextUtils.equals("2", mode) || TextUtils.equals("3", mode) || TextUtils.equals("4", mode)) {
                if (referenceList != null && referenceList.size() > 0) {
                    holder.deleteLayout.setVisibility(View.GONE);
                    holder.scaleLayout.setVisibility(View.VISIBLE);
                    holder.scaleEditLayout.setVisibility(View.GONE);
                    holder.scaleText.setVisibility(View.VISIBLE);
                    holder.scaleText.setText(DetailUtils.getformatInfo(item.getTenderMarker()));


                    holder.referenceLayout.setVisibility(View.VISIBLE);
                    holder.referenceEdit.setVisibility(View.GONE);
                    holder.referenceText.setVisibility(View.VISIBLE);
                    holder.referenceText.setText(DetailUtils.getformatInfo(item.getReferenceRate()));


                    holder.volumeLayout.setVisibility(View.VISIBLE);
                    holder.volumeText.setVisibility(View.VISIBLE);
                    holder.volumeText.setText(DetailUtils.getformatInfo(item.getTenderQuantity()));
                    holder.volumeEdit.setVisibility(View.GONE);

                } else {
                    holder.deleteLayout.setVisibility(View.GONE);
                    holder.scaleLayout.setVisibility(View.VISIBLE);
                    holder.scaleEditLayout.setVisibility(View.GONE);
                    holder.scaleText.setVisibility(View.VISIBLE);
                    holder.scaleText.setText(DetailUtils.getformatInfo(item.getTenderMarker()));


                    holder.referenceLayout.setVisibility(View.GONE);
                    if (isGatherMode()) {
                        holder.referenceLayout.setVisibility(View.VISIBLE);
                        holder.referenceText.setVisibility(View.VISIBLE);
                        holder.referenceText.setText(DetailUtils.getformatInfo(item.getReferenceRate()));
                        holder.referenceEdit.setVisibility(View.GONE);
                    }

                    holder.volumeLayout.setVisibility(View.VISIBLE);
                    holder.volumeText.setVisibility(View.VISIBLE);
                    holder.volumeText.setText(DetailUtils.getformatInfo(item.getTenderQuantity()));
                    holder.volumeEdit.setVisibility(View.GONE);

                }
            } else {
                holder.scaleLayout.setVisibility(View.VISIBLE);
                holder.scaleEditLayout.setVisibility(View.GONE);
                holder.scaleText.setVisibility(View.VISIBLE);
                holder.scaleText.setText(DetailUtils.getformatInfo(item.getTenderMarker()));

                holder.referenceLayout.setVisibility(View.GONE);

                holder.volumeLayout.setVisibility(View.VISIBLE);
                holder.volumeText.setVisibility(View.VISIBLE);
                holder.volumeText.setText(DetailUtils.getformatInfo(item.getTenderQuantity()));
                holder.volumeEdit.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public BidViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bid_info, parent, false);
        return new BidViewHolder(view);
    }

    /**
     * referenceList and status stay null until updateData; a null status counts as empty, so
     * suggestions are allowed.
     */
    public BidInfoAdapter(Context context, List<TenderInfoList> tenderList, String mode) {
        this.context = context;
        this.tenderList = tenderList;
        this.mode = mode;
    }

    /**
     * Both held lists are cleared in place before being replaced, so a list passed here must not
     * be the one already held, or it is emptied. A null tenderList keeps the old, now empty, list;
     * a null referenceList is stored as is.
     */
    public void updateData(List<TenderInfoList> tenderList, List<TenderInfoList> referenceList, String mode, String status) {
        if (this.tenderList != null) {
            this.tenderList.clear();
        }
        if (tenderList != null) {
            this.tenderList = tenderList;
        }

        if (this.referenceList != null) {
            this.referenceList.clear();
        }
        this.referenceList = referenceList;

        this.mode = mode;
        this.status = status;
        notifyDataSetChanged();
    }

    /**
     * Looks up a row's views once; isYuan is true while the unit shows "%" and false for "元".
     */
    class BidViewHolder extends RecyclerView.ViewHolder {

        LinearLayout scaleLayout;
        TextView scaleText;
        NumberEditText scaleEdit;
        LinearLayout scaleEditLayout;
        TextView unitText;

        LinearLayout referenceLayout;
        EditText referenceEdit;
        TextView referenceText;

        LinearLayout volumeLayout;
        NumberEditText volumeEdit;
        TextView volumeText;

        LinearLayout deleteLayout;

        ImageView warnIcon;
        boolean isYuan = true;

        public BidViewHolder(View itemView) {
            super(itemView);
            scaleLayout = itemView.findViewById(R.id.scale_ly);
            scaleText = itemView.findViewById(R.id.scale_tv);
            scaleEditLayout = itemView.findViewById(R.id.scale_et_tv_ly);
            scaleEdit = itemView.findViewById(R.id.scale_et);
            scaleEdit.setInputLimit(1);
            scaleEdit.setIntegerLimit(3);
            scaleEdit.setPointLimit(4);

            unitText = itemView.findViewById(R.id.company_tv);

            referenceLayout = itemView.findViewById(R.id.reference_ly);
            referenceText = itemView.findViewById(R.id.reference_tv);
            referenceEdit = itemView.findViewById(R.id.reference_et);


            volumeLayout = itemView.findViewById(R.id.tender_volume_ly);
            volumeText = itemView.findViewById(R.id.tender_volume_tv);
            volumeEdit = itemView.findViewById(R.id.tender_volume_et);
            volumeEdit.setInputLimit(1);
            volumeEdit.setPointLimit(2);

            ImageView deleteButton = itemView.findViewById(R.id.delete);
            deleteLayout = itemView.findViewById(R.id.delete_ly);

            warnIcon = itemView.findViewById(R.id.iv_i_warn);

            // Flips the unit between "%" and "元" and clears the marker, which through the watcher
            // stores just the new unit as the marker; manual-source bonds keep the unit the tender
            // subject set.
            unitText.setOnClickListener(v -> {

                if (isManualSource()) {
                    return;
                }
                if (isYuan) {
                    isYuan = false;
                    unitText.setText("元");
                } else {
                    isYuan = true;
                    unitText.setText("%");
                }
                scaleEdit.setText("");
            });

            volumeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String txt = volumeEdit.getText() + "";
                        if (!LinkTextUtils.isEmptyText(txt)) {
                            if (Double.valueOf(txt) <= 0) {
                                volumeEdit.setText("");
                            } else {
                                volumeEdit.setText(TextFormatUtils2.padDecimalPlaces(2, txt));
                            }
                        }
                    }
                }
            });
            // On focus loss, a zero or negative value or an empty box takes back the row's
            // selected suggestion in own-source mode; otherwise a zero or negative value is
            // cleared and a positive one goes through padDecimalPlaces(4, …) and starts a
            // reference-rate lookup.
            scaleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String txt = scaleEdit.getText().toString();
                        if (!LinkTextUtils.isEmptyText(txt)) {
                            // A following setText drops this skip, since its showSuggestions call
                            // finds the box unfocused; if no setText follows, the skip may stay
                            // set and the next typed change is not offered suggestions.
                            suppressNext = false;
                            if (Double.valueOf(txt) <= 0) {
                                // 值不大于0时恢复已选中的建议值
                                if (isOwnSourceMode() && selectedItems.containsKey(getAdapterPosition())) {
                                    scaleEdit.setText(TextFormatUtils2.padDecimalPlaces(4, selectedItems.get(getAdapterPosition()).getPopItemDes()));
                                    return;
                                }
                                scaleEdit.setText("");
                            } else {
                                if ("%".equals(unitText.getText())) {
                                    scaleEdit.setText(TextFormatUtils2.padDecimalPlaces(4, txt));
                                } else {
                                    scaleEdit.setText(TextFormatUtils2.padDecimalPlaces(4, txt));
                                }
                                // The reformatted text is read back so the lookup uses the padded
                                // marker.
                                outerAdapter().loadReferenceRate(referenceText, referenceEdit, scaleEdit.getText().toString(), getAdapterPosition());
                            }
                        } else {
                            if (isOwnSourceMode() && selectedItems.containsKey(getAdapterPosition())) {
                                scaleEdit.setText(TextFormatUtils2.padDecimalPlaces(4, selectedItems.get(getAdapterPosition()).getPopItemDes()));
                            }
                        }
                    }
                }
            });

            // Shows the tip the last bind stored in the tag; a null or empty tag shows nothing.
            warnIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tip = (String) v.getTag();
                    if (!LinkTextUtils.isEmptyText(tip)) {
                        Tier1BondApi.showWarnTip(v, tip);
                    }

                }
            });

        }

        BidInfoAdapter outerAdapter() {
            return BidInfoAdapter.this;
        }

    }

    /**
     * Splits off a trailing 元 or %, passes the number through trimTrailingZeros and appends the
     * unit again; empty or null input is returned unchanged. Both bind and updateMarkers build
     * their keys through it.
     */
    private String normalizeValue(String value) {
        if (!LinkTextUtils.isEmptyText(value)) {
            String symbol = value.endsWith("元") ? "元" : value.endsWith("%") ? "%" : "";
            value = TextFormatUtils2.trimTrailingZeros(value.replace(symbol, "")) + symbol;
        }
        return value;
    }

    /**
     * Lets the watchers above define only afterTextChanged; it is also the type each box's tag is
     * cast back to when its old watcher is removed.
     */
    private abstract class BidTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Empty implementation to be overridden by subclasses if needed.
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty implementation to be overridden by subclasses if needed.
        }
    }
}
