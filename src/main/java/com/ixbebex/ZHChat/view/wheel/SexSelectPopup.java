/*
 * Bottom popup that shows a wheel of strings and reports the highlighted one to an
 * OnValueSelectedListener when the confirm button is clicked. The default strings are the male and
 * female labels from resources. Both constructors settle the item array first and then call
 * initView, which inflates the layout, binds the wheel to that array and configures the window.
 * The confirm click and getSelectedItem both use the wheel's current index to read from that same
 * array. Releasing a touch above the content area dismisses the window.
 */
package com.ixbebex.ZHChat.view.wheel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BasePopupWindow;

public class SexSelectPopup extends BasePopupWindow implements OnWheelChangedListener {
    // 遮罩层View
    private View rootView;
    //确认键
    private TextView saveButton;
    // 选择器
    private WheelView wheelView;
    //选择器数值
    String[] items;

    /*
        index  : 需要默认定位的位置
     */
    public SexSelectPopup(Context context, OnValueSelectedListener listener, int index) {
        super(context);
        items = new String[] {context.getResources().getString(R.string.male), context.getResources().getString(R.string.female)};
        initView(context, listener, index);

    }

    /*
        items[] : 需要展示的元素字符串数组
        index  : 需要默认定位的位置
     */
    public SexSelectPopup(Context context, OnValueSelectedListener listener, int index, String[] items) {
        super(context);
        // A null or empty array falls back to the default items, male and female.
        if(items!= null && items.length>0) {
            this.items = items;
        } else {
            this.items = new String[] {context.getResources().getString(R.string.male), context.getResources().getString(R.string.female)};
        }
        initView(context, listener, index);

    }

    private void initView(Context context, OnValueSelectedListener listener, int index) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.sex_select_view_wheel, null);

        //确认键
        saveButton = rootView.findViewById(R.id.vw_tv_save);
        // The click only reports the value and does not dismiss the popup; with a null listener
        // the click does nothing.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onValueSelected(getSelectedItem());
                }
            }
        });

        // 滑块
        wheelView = (WheelView) rootView.findViewById(R.id.vw_wv);
        wheelView.setVisibleItems(3);
        wheelView.setAdapter(new ArrayWheelAdapter<String>(items));
        // The index goes straight to the wheel; with the default two items, 0 selects the first
        // label and 1 the second.
        wheelView.setCurrentItem(index);

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = rootView.findViewById(R.id.vw_rl_content).getTop();
                int y = (int) event.getY();
                // Only a finger release above the content's top edge dismisses the popup.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // For example, with the content's top at 400, releasing at y 250 dismisses the
                    // popup and releasing at y 520 does not.
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true for every event, ACTION_DOWN included, is what lets this listener
                // receive the later ACTION_UP, and it keeps touches on the root from reaching
                // anything behind the popup.
                return true;
            }
        });
    }

    public int getCurrentIndex() {
        // When there is no wheel this falls back to 0, so getSelectedItem returns the first item.
        return wheelView!=null?wheelView.getCurrentItem():0;
    }

    public String getSelectedItem() {
        return items[getCurrentIndex()];
    }

    public void setCurrentIndex(int index) {
        if(wheelView!=null) {
            wheelView.setCurrentItem(index);
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

    }
}
