/*
 * Full-screen filter popup for the user's own broker prices. It collects a product type, a
 * receiver and an expiry date range, and passes them to a FilterListener on confirm. initView
 * inflates and styles the layout, wires the product, receiver and date pickers, and finally calls
 * resetFilter so every field starts at 全部 and today's date. The receiver picker queries the
 * presenter as the user types and rebuilds its list from each response, with two marked entries on
 * top. Confirm checks that the start is not after the end and that the range is at most three
 * months before it notifies and dismisses.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.commonview.BoldTextView;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.model.PriceReceiver;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.BrokerPricePresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.DatePickerHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.PopItemDescribable;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.compare.ClassifySorter;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyPriceFilterPopup extends BasePopupWindow {

    private Context context;

    /**
     * Created in initReceiverPicker; its own item-click callback reads this field to clear focus
     * from the search box.
     */
    SearchSpinnerPopup<PriceReceiver.ReceiverBean> receiverPopup;

    private final BrokerPricePresenter searchProvider;
    private List<PriceReceiver.ReceiverBean> receivers = new ArrayList<>();
    private int productType;
    /**
     * Null means no receiver filter. It is set to null by reset, by choosing the ~X entry and by
     * any edit to the search text while searching.
     */
    private PriceReceiver.ReceiverBean selectedReceiver;
    /**
     * Gates the text watcher: true after the picker is opened, false once an item is chosen, so
     * later edits to the search box neither query nor clear the selection until the picker is
     * opened again.
     */
    private boolean searchEnabled = true;
    /**
     * Label of the chosen product; null after reset, and passed unchanged as the first onConfirm
     * argument.
     */
    private String productDes;

    private FilterListener filterListener;

    public MyPriceFilterPopup(Context context, BrokerPricePresenter searchProvider) {
        super(context);
        this.searchProvider = searchProvider;
        initView(context);
    }

    public void setFilterListener(FilterListener listener) {
        this.filterListener = listener;
    }

    /**
     * Resets selections and labels only; the date labels go back to today in the same yyyy-MM-dd
     * form that confirm parses.
     */
    private void resetFilter() {
        productType = 0;
        productDes = null;
        selectedReceiver = null;
        ((TextView) getContentView().findViewById(R.id.tv_trade_text)).setText("全部");
        ((TextView) getContentView().findViewById(R.id.tv_send_text)).setText("全部");
        TextView minText = getContentView().findViewById(R.id.tv_min_expiry_date_text);
        TextView maxText = getContentView().findViewById(R.id.tv_max_expiry_date_text);
        minText.setText(DateUtils.formatDate(new Date(), "yyyy-MM-dd"));
        maxText.setText(DateUtils.formatDate(new Date(), "yyyy-MM-dd"));
    }

    private void initDatePickers() {
        View minDateParent = getContentView().findViewById(R.id.rl_min_expiry_date_parent);
        TextView minDateText = getContentView().findViewById(R.id.tv_min_expiry_date_text);
        View maxDateParent = getContentView().findViewById(R.id.rl_max_expiry_date_parent);
        TextView maxDateText = getContentView().findViewById(R.id.tv_max_expiry_date_text);
        minDateText.setText(DateUtils.formatDate(new Date(), "yyyy-MM-dd"));
        maxDateText.setText(DateUtils.formatDate(new Date(), "yyyy-MM-dd"));
        // Shared close callback for both date pickers; it moves focus onto the start-date text.
        View.OnClickListener dismissListener = v -> {
            minDateText.setFocusable(true);
            minDateText.requestFocus();
        };

        minDateParent.setOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(context, v);
            Calendar currentDate = Calendar.getInstance();
            currentDate.setTime(new Date());
            // When the label carries a Date tag, that date replaces today as the picker's initial
            // date.
            if (minDateText.getTag() != null) {
                currentDate.setTime((Date) minDateText.getTag());
            }
            DatePickerHelper.createDatePicker(context, (RelativeLayout) getContentView(), currentDate, dismissListener)
                    .show(minDateText);
        });
        maxDateParent.setOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(context, v);
            Calendar currentDate = Calendar.getInstance();
            currentDate.setTime(new Date());
            if (maxDateText.getTag() != null) {
                currentDate.setTime((Date) maxDateText.getTag());
            }

            // When a start date is tagged, the end picker is bounded from that start to three
            // months later, capped at now. For example, a start four weeks ago gives a cap of now,
            // and a start five months ago caps the end at two months ago.
            if (minDateText.getTag() != null) {
                Calendar startDate = Calendar.getInstance();
                Calendar maxDate = Calendar.getInstance();
                startDate.setTime((Date) minDateText.getTag());
                maxDate.setTime((Date) minDateText.getTag());
                maxDate.add(Calendar.MONTH, 3);
                if (maxDate.getTimeInMillis() > System.currentTimeMillis()) {
                    maxDate.setTime(new Date());
                }

                DatePickerHelper
                        .buildDatePicker(context, (RelativeLayout) getContentView(), currentDate, startDate, maxDate, dismissListener)
                        .show(maxDateText);
            } else {
                // Without a start tag, this code opens the end picker with no range bounds.
                DatePickerHelper
                        .createDatePicker(context, (RelativeLayout) getContentView(), currentDate, dismissListener)
                        .show(maxDateText);
            }
        });
    }

    private void initReceiverPicker() {
        View sendParent = getContentView().findViewById(R.id.rl_send_parent);
        TextView sendText = getContentView().findViewById(R.id.tv_send_text);
        // 接收池先加一个"全部"，全部账号标记为~X
        this.receiverPopup = new SearchSpinnerPopup<>(context, (position, item) -> {
            // Choosing an item ends the search session: search is disabled, and focus and the
            // keyboard are dropped.
            searchEnabled = false;
            receiverPopup.getSearchEdit().clearFocus();
            KeyboardUtils.hideKeyboard(context, sendParent);
            // The ~Y entry stands for the whole market and is kept as the selection; any other
            // entry is shown as name@institution.
            if (item.getAccount().equals("~X")) { // 全部 账号 ~X
                selectedReceiver = null;
                sendText.setText("全部");
            } else if (item.getAccount().equals("~Y")) {
                selectedReceiver = item;
                sendText.setText("全市场");
            } else {
                sendText.setText(String.format("%s@%s", item.getUserName(), item.getInstn_cn_shrt_nm()));
                selectedReceiver = item;
            }
        });
        receiverPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        receiverPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        receiverPopup.setItems(receivers);

        // Runs on each presenter response; a null response is ignored and leaves the list as it
        // was.
        CommonListener<PriceReceiver> priceReceiverListener = t -> {
            if (t != null) {
                receivers = t.getResult();
                if (receivers != null && receivers.size() > 0) {
                    // Sorting runs before the marked entries are inserted, so they stay on top.
                    // Inserting ~X and then ~Y at index 0 leaves ~Y first, ~X second, then the
                    // sorted receivers.
                    ClassifySorter.sort(new ReceiverNameComparator(this, receivers));
                    // 前面加一个特意标记的"全部"
                    PriceReceiver.ReceiverBean all = new PriceReceiver.ReceiverBean();
                    all.setUserName("全部");
                    all.setAccount("~X");
                    receivers.add(0, all);

                    PriceReceiver.ReceiverBean allMarket = new PriceReceiver.ReceiverBean();
                    allMarket.setAccount("~Y");
                    allMarket.setUserName("全市场");
                    receivers.add(0, allMarket);
                } else {
                    receivers = new ArrayList<>();
                    PriceReceiver.ReceiverBean all = new PriceReceiver.ReceiverBean();
                    all.setAccount("~X");
                    all.setUserName("全部");
                    receivers.add(0, all);

                    PriceReceiver.ReceiverBean allMarket = new PriceReceiver.ReceiverBean();
                    allMarket.setAccount("~Y");
                    allMarket.setUserName("全市场");
                    receivers.add(0, allMarket);
                }
                // Each response replaces the list and reopens the picker below the send row.
                receiverPopup.setItems(receivers);
                receiverPopup.showSearch();
                receiverPopup.showBelowView(sendParent);
            }
        };
        receiverPopup.getSearchEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit while searching drops the current receiver and queries with the full
                // search text; the listener then refreshes the list.
                if (searchEnabled) {
                    selectedReceiver = null;
                    searchProvider.queryPrice(receiverPopup.getSearchEdit().getText().toString(), priceReceiverListener);
                }
            }
        });
        sendParent.setOnClickListener(v -> {
            // Opening re-enables search and queries with an empty string. The popup shows at once,
            // and again when the response arrives.
            searchEnabled = true;
            searchProvider.queryPrice("", priceReceiverListener);
            receiverPopup.showSearch();
            receiverPopup.showBelowView(sendParent);
        });
    }

    private void initProductPicker() {
        final List<PopItemDescribable> popData = new ArrayList<>();
        PopItemDescribable itemAll = () -> "全部";
        PopItemDescribable itemSwap = () -> "SWAP";
        PopItemDescribable itemForward = () -> "FORWARD";
        PopItemDescribable itemOption = () -> "OPTION";
        PopItemDescribable itemCcs = () -> "CCS";
        popData.add(itemAll);
        popData.add(itemSwap);
        popData.add(itemForward);
        popData.add(itemOption);
        popData.add(itemCcs);
        View tradeParent = getContentView().findViewById(R.id.rl_trade_product);
        TextView tradeText = getContentView().findViewById(R.id.tv_trade_text);
        final SearchSpinnerPopup<PopItemDescribable> productPopup = new SearchSpinnerPopup<>(context, (position, item) -> {
            tradeText.setText(item.getPopItemDes());
            // Labels map to product codes: SWAP 7, OPTION 8, FORWARD 9, CCS 10, and 全部 or anything
            // else 0.
            if (item.getPopItemDes().contains("SWAP")) {
                productType = 7;
            } else if (item.getPopItemDes().contains("OPTION")) {
                productType = 8;
            } else if (item.getPopItemDes().contains("FORWARD")) {
                productType = 9;
            } else if (item.getPopItemDes().contains("CCS")) {
                productType = 10;
            } else {
                productType = 0;
            }
            productDes = item.getPopItemDes();
        });
        productPopup.setItems(popData);

        tradeParent.setOnClickListener(productPopup::showBelowView);
        // The label starts as 全部 to match the productType 0 that resetFilter sets.
        tradeText.setText(popData.get(0).getPopItemDes());
    }

    private void initView(
            Context context
    ) {
        this.context = context;
        // Inflated without a parent; the later (RelativeLayout) casts of getContentView() depend
        // on this layout's root being a RelativeLayout.
        View popView = View.inflate(context, R.layout.broker_market_my_price_filter_pop, null);
        setShowMask(false);
        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.AlphaScaleAnim);
        setOutsideTouchable(true);

        setBackgroundDrawable(null);
        // Focusable so the popup receives touches and key input; the receiver popup overrides the
        // input method mode to needed for its own search box.
        setFocusable(true);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        TextView titleView = popView.findViewById(R.id.tvTitle);
        titleView.setText("Filter");
        titleView.setTextColor(MyApplication.appContext.getResources().getColor(R.color.white));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        if (titleView instanceof BoldTextView) {
            ((BoldTextView) titleView).setBoldText(true);
            titleView.setTypeface(ResourcesCompat.getFont(MyApplication.appContext, R.font.sourcehansanscn_normal));
            titleView.setIncludeFontPadding(false);
        }
        popView.findViewById(R.id.titleBar).setBackgroundColor(Color.TRANSPARENT);
        popView.findViewById(R.id.ivLeft).setVisibility(View.VISIBLE);
        popView.findViewById(R.id.line).setVisibility(View.INVISIBLE);
        ImageView leftImageView = popView.findViewById(R.id.ivLeft);
        Drawable leftDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_title_back);
        leftDrawable = DrawableUtils.tintDrawable(context, leftDrawable, Color.parseColor("#57BEF5"));
        leftImageView.setImageDrawable(leftDrawable);
        popView.findViewById(R.id.leftPane).setOnClickListener(v -> {
            dismiss();
        });
        // With no FilterListener set, confirm does nothing, not even dismiss.
        popView.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            if (filterListener != null) {
                TextView minDate = getContentView().findViewById(R.id.tv_min_expiry_date_text);
                TextView maxDate = getContentView().findViewById(R.id.tv_max_expiry_date_text);
                String minStr = minDate.getText().toString();
                String maxStr = maxDate.getText().toString();
                Calendar minCalendar = Calendar.getInstance();
                // If a label fails to parse, the stack trace is printed and that calendar keeps
                // the current time.
                try {
                    minCalendar.setTime(DateUtils.parseDate(minStr));
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
                Calendar maxCalendar = Calendar.getInstance();
                try {
                    maxCalendar.setTime(DateUtils.parseDate(maxStr));
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
                // A start after the end is rejected with a toast, and the popup stays open.
                if (minCalendar.getTimeInMillis() > maxCalendar.getTimeInMillis()) {
                    ToastUtil.showShortToast("开始日期不能大于结束日期，请重新选择");
                    return;
                }
                // Adding three months to the start checks the span. For example, a start on the
                // 10th of one month accepts an end up to the 10th three months later, and an end
                // on the 11th is rejected.
                minCalendar.add(Calendar.MONTH, 3);
                if (minCalendar.getTimeInMillis() < maxCalendar.getTimeInMillis()) {
                    ToastUtil.showShortToast("最长时间范围为三个月，请重新选择时间范围");
                    return;
                }
                // The dates passed on are the label strings, not the parsed calendars.
                filterListener.onConfirm(productDes, productType, selectedReceiver, minDate.getText().toString(), maxDate.getText().toString());
                dismiss();
            }
        });
        popView.findViewById(R.id.tv_reset).setOnClickListener(v -> resetFilter());

        initProductPicker();

        initReceiverPicker();

        initDatePickers();

        // Runs last, so every label and field starts in the same state as after pressing reset.
        resetFilter();
    }

    /**
     * Receives the product label and its code, the selected receiver (or null for all receivers)
     * and the two yyyy-MM-dd date strings.
     */
    public interface FilterListener {
        void onConfirm(String selectedItem, int productType, PriceReceiver.ReceiverBean receiver, String startDate, String endDate);
    }
}
