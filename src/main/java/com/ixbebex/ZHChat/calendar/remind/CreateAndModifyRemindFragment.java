/*
 * Form for adding or editing one trade reminder with its text, date-time and push flag. The
 * factory used picks the mode: newEditInstance stores a reminder bean and newAddInstance stores a
 * display date, and initViews fills the form from whichever is present. tv_date shows the display
 * form (2018年11月21日 08:00), and the presenter is sent the storage form (2018/11/21 08:00);
 * toDisplayDate and toStorageDate convert between the two. Confirm reads tv_date and calls the
 * presenter's add or update. onSuccess or onFail then re-enables the button, and on success the
 * calendar reloads that day's reminders.
 */
package com.ixbebex.ZHChat.calendar.remind;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.comet.TradeCalendarManager;
import com.ixbebex.ZHChat.model.TradeRemindResponse;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CreateAndModifyRemindFragment extends WorkStageFragment2<RemindView, RemindPresenter> implements RemindView {
    @BindView(R.id.date_layout)
    RelativeLayout date_layout;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.icon_check)
    CheckBox icon_check;
    @BindView(R.id.remind_layout)
    EditText remind_layout;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.remind_parent_layout)
    RelativeLayout remind_parent_layout;
    /**
     * Same pattern as todayStr, which is used to detect whether a new reminder is being added for
     * today.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Storage-form time set once in initViews. It seeds the date picker, while confirm reads the
     * date from tv_date instead.
     */
    private String remindTime;
    private String pickerTime;
    private String curDateString;
    private Date today = new Date();
    private TradeRemindResponse.TradeRemindInnerBean remindBean;
    private DateSelectPopup datePopup;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_add_and_modify_remind;
    }

    @Override
    protected RemindPresenter createPresenter() {
        return new RemindPresenter();
    }

    /**
     * Returns " HH:mm" one hour ahead of now with zero padding, so 8:07 gives " 09:07" and 14:30
     * gives " 15:30". During hour 23 the next hour would be 24, so the result is capped at "
     * 23:59".
     */
    private String currentTimeSuffix() {

        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        h += 1;
        int min = Calendar.getInstance().get(Calendar.MINUTE);

        if (h == 24) {
            return " 23:59";
        }
        String hourStr;
        if (h < 10) {
            hourStr = "0" + h;
        } else {
            hourStr = h + "";
        }
        String minStr;
        if (min < 10) {
            minStr = "0" + min;
        } else {
            minStr = min + "";
        }

        return " " + hourStr + ":" + minStr;
    }

    //convert date to storage format(2018/11/21 00:00)
    private String toStorageDate(String originDate) {

        // Text without 年, 月 or 日 passes through unchanged.
        return originDate.replaceFirst("年", "/").replace("月", "/").replace("日", "");
    }

    //convert date to display format(2018年11月21日 00:00)
    private String toDisplayDate(String originDate) {

        // Trace: "2018/11/21 10:10" becomes "2018年11/21 10:10", then "2018年11月21 10:10", then each
        // space gains a preceding 日. Without a space, no 日 is added.
        return originDate.replaceFirst("/", "年").replace("/", "月").replace(" ", "日 ");
    }

    /**
     * Edit mode: the bean travels as a Serializable argument and is read back in initViews.
     */
    public static WorkStageFragment2 newEditInstance(WorkStageApp app, TradeRemindResponse.TradeRemindInnerBean remindBean) {

        WorkStageFragment2 fragment = new CreateAndModifyRemindFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("trade_remind", remindBean);
        fragment.setArguments(bundle);
        WorkStageFragment2.withWorkApp(fragment, app);
        return fragment;
    }

    /**
     * Add mode: curDate is a display-form date without a time, such as 2018年11月21日, and initViews
     * appends the time.
     */
    public static WorkStageFragment2 newAddInstance(WorkStageApp app, String curDate) {

        WorkStageFragment2 fragment = new CreateAndModifyRemindFragment();
        Bundle bundle = new Bundle();
        bundle.putString("curDateString", curDate);
        fragment.setArguments(bundle);
        WorkStageFragment2.withWorkApp(fragment, app);
        return fragment;
    }

    @Override
    protected void initViews() {

        super.initViews();

        String todayStr = dateFormat.format(today);
        // When the keyboard opens, the window pans instead of resizing, and the keyboard starts
        // hidden.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        remindBean = (TradeRemindResponse.TradeRemindInnerBean) getArguments().getSerializable("trade_remind");
        curDateString = getArguments().getString("curDateString");
        // A present bean selects edit mode, and curDateString is then overwritten from the bean's
        // time.
        if (remindBean != null) {//edit remind

            setTitleBar(new TitleBarConfigBuilder()
                    .setTitle("编辑提醒")
                    .setTitleTextColor(R.color.color_212121)
                    .builder());

            remind_layout.setText(remindBean.getRemind());

            remindTime = remindBean.getRemindTime();
            curDateString = toDisplayDate(remindTime);
            tv_date.setText(curDateString);

            // Push is on only for the exact string "1".
            icon_check.setChecked(remindBean.getIsPush().equals("1"));

        } else {//add remind

            setTitleBar(new TitleBarConfigBuilder()
                    .setTitle("新增提醒")
                    .setTitleTextColor(R.color.color_212121)
                    .builder());

            tv_confirm.setEnabled(false);//描述未填写禁止按钮点击

            // For the comparison, curDateString is rewritten to yyyy-MM-dd, so 2018年11月21日 becomes
            // 2018-11-21. Today gets a time one hour ahead of now and other days get 08:00. When
            // no date was passed, remindTime stays null.
            if (curDateString != null) {
                if (todayStr.equals(curDateString.replace("年", "-").replace("月", "-").replace("日", ""))) {//当天新增提醒时间不能选择过去时刻
                    curDateString += currentTimeSuffix();
                } else {
                    curDateString += " 08:00";
                }
                tv_date.setText(curDateString);
                remindTime = toStorageDate(curDateString);//2018/11/21 10:10
            }
        }


        remind_layout.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // In both modes, confirm is enabled only while the reminder text is non-empty.
                tv_confirm.setEnabled(remind_layout.getText().toString().length() > 0);
            }
        });

        date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens with curDateString, which a picked date does not update.
                showDatePicker(tv_date, curDateString);
            }
        });


        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tv_confirm.setEnabled(false);//避免重复提交

                String remind = remind_layout.getText().toString();
                // This local shadows the field. The date sent is whatever tv_date shows now,
                // including a date chosen in the picker, converted to storage form.
                String remindTime = toStorageDate(tv_date.getText().toString());
                String isPush = "0";
                if (icon_check.isChecked()) {
                    isPush = "1";
                }
                if (remindBean == null) {//add remind
                    presenter.addRemind(remind, remindTime, isPush);
                } else {//edit remind
                    presenter.updateRemind(remindBean.getId(), remind, remindTime, isPush);
                }
            }
        });

        remind_parent_layout.setOnClickListener(null);//拦截点击事件，防止穿透
    }


    private void showDatePicker(final TextView dateView, String curDate) {

        // The picker takes the time with dashes, so 2018/11/21 10:10 becomes 2018-11-21 10:10.
        pickerTime = remindTime.replace("/", "-");

        datePopup = new DateSelectPopup(dateView, getContext(), curDate, pickerTime);
        datePopup.setFocusable(true);
        datePopup.setOutsideTouchable(true);
        // A PopupWindow dismisses on outside touch only when it has a background, so an empty
        // BitmapDrawable is set.
        datePopup.setBackgroundDrawable(new BitmapDrawable());
        datePopup.showAtLocation(dateView, Gravity.BOTTOM, 0, 0);
        //日期选择回调
        datePopup.setDateSelectListener(new DateSelectPopup.DateSelectListener() {
            @Override
            public void onDateSelected(String dateString) {
                // Only the label changes; confirm later reads the chosen value back from tv_date.
                dateView.setText(dateString);
            }
        });
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(getActivity());
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    public void onSuccess(String tag) {

        // Confirm disabled the button before the request, so any reply turns it back on.
        tv_confirm.setEnabled(true);

        // Tag "0" means success. substring(0, 10) takes the date part, e.g. "2018/11/21", from the
        // saved time shown in tv_date.
        if (tag.equals("0")) {

            //update calendard if success add or modify
            TradeCalendarManager.getInstance().requestReminders(toStorageDate(tv_date.getText().toString()).substring(0, 10));

            // If the host registered a callback handle, it is told with code 1.
            if (getCallBackHandle() != null) {
                getCallBackHandle().onCallBack(1);
            }
        }
    }

    @Override
    public void onFail(String tag, String msg) {

        tv_confirm.setEnabled(true);

        // Only failures tagged 109 show their message; any other tag just re-enables the button.
        if (tag.equals("109")) {
            ToastUtil.showShortToast(msg);
        }
    }
}
